package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择投诉分类（返回 291：type、questionId、questionName）
 */
public class ComplaintSelectClassify extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/client/myclientadvice.ashx?action=getcategoryv1&projectid=" + getIntent().getIntExtra("projectId", 0) + (getIntent().getIntExtra("isService", 0) == 1 ? "&fromtype=1" : "");
    }

    @Override
    protected void onCheck(JSONObject row) {
        setResult(291, new Intent().putExtra("type", row.getIntValue("type"))
                .putExtra("questionId", row.getIntValue("id")).putExtra("questionName", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "投诉分类";
    }
}
