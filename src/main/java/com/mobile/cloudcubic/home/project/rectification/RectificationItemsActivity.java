package com.mobile.cloudcubic.home.project.rectification;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.ProjectPickListActivity;

/**
 * 整改项目
 */
public class RectificationItemsActivity extends ProjectPickListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&type=" + getIntent().getIntExtra("type", 0) + "&fromtype=" + getIntent().getIntExtra("type", 0);
    }

    @Override
    protected String nameKey() {
        return "remark";
    }

    @Override
    protected String setTitleString() {
        return "整改项目";
    }

    @Override
    protected void onPick(JSONObject row) {
        Intent intent = new Intent();
        intent.putExtra("name", row.getString("remark"));
        setResult(4902, intent);
        finish();
    }
}
