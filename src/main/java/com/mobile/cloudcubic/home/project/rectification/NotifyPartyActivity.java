/*
 * Prepares the intent for PersonSelectorActivity before it reads it. It forces multi-select,
 * passes plans as the preselected list, and fills projectId from the data bundle when none was
 * given.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.os.Bundle;

import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;

/**
 * 选择通知方（多选）：返回 256，partyId、partyDepartId、partyName、plans
 */
public class NotifyPartyActivity extends PersonSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle data = getIntent().getBundleExtra("data");
        getIntent().putExtra("isMultiple", true).putExtra("mSelectedList", getIntent().getSerializableExtra("plans"));
        // A projectId already in the intent takes priority over the one in the bundle.
        if (data != null && !getIntent().hasExtra("projectId")) {
            getIntent().putExtra("projectId", data.getInt("projectId"));
        }
        super.onCreate(savedInstanceState);
    }
}
