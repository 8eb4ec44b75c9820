/*
 * Lists common phrases through ProjectPickListActivity, taking each row's remark as its name; a
 * pick returns that remark in the name extra with result code 293 and closes.
 */
package com.mobile.cloudcubic.home.project.dynamic.common_words;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.ProjectPickListActivity;

/**
 * 常用语
 */
public class MoreCommonWordsPagerActivity extends ProjectPickListActivity {

    @Override
    protected String getUrl() {
        // The same intent value, read from the extra named by typeKey and defaulting to 0, fills
        // both type and fromtype.
        return "/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&type=" + getIntent().getIntExtra(typeKey(), 0) + "&fromtype=" + getIntent().getIntExtra(typeKey(), 0);
    }

    /** 打开者传类型用的 extra 名 */
    protected String typeKey() {
        return "module";
    }

    /** 选中后返回的结果码 */
    protected int pickResultCode() {
        return 293;
    }

    @Override
    protected String nameKey() {
        return "remark";
    }

    @Override
    protected String setTitleString() {
        return "常用语";
    }

    @Override
    protected void onPick(JSONObject row) {
        Intent intent = new Intent();
        intent.putExtra("name", row.getString("remark"));
        setResult(pickResultCode(), intent);
        finish();
    }
}
