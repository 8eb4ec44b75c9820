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
        return "/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&type=" + getIntent().getIntExtra("module", 0) + "&fromtype=" + getIntent().getIntExtra("module", 0);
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
        setResult(293, intent);
        finish();
    }
}
