/*
 * Reuses the copy-recipient picker for choosing approval people. It accepts the picker's
 * parameters as flat intent extras and packs them into a "data" bundle before the parent's
 * onCreate runs.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;

/**
 * 审批选择人员：与添加抄送人员相同，参数直接放在 Intent 中（num、addId、addName、addAvtar、MemberType），
 * 以 10001 返回 addId、addName、addAvtar
 */
public class ApprovalSelectPeopleActivity extends AddCopyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The bundle is built only when the caller did not already supply one, and this happens
        // before super.onCreate. A missing num defaults to 1, and missing strings become empty
        // text.
        if (intent.getBundleExtra("data") == null) {
            Bundle data = new Bundle();
            data.putInt("num", intent.getIntExtra("num", 1));
            data.putString("addId", intent.getStringExtra("addId") == null ? "" : intent.getStringExtra("addId"));
            data.putString("addName", intent.getStringExtra("addName") == null ? "" : intent.getStringExtra("addName"));
            data.putString("addAvtar", intent.getStringExtra("addAvtar") == null ? "" : intent.getStringExtra("addAvtar"));
            intent.putExtra("data", data);
        }
        super.onCreate(savedInstanceState);
    }
}
