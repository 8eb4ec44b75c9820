/*
 * Lets the user pick one bidding unit under the title passed in the intent (default 选择单位), and
 * returns the unit's ID and shown name.
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;

/**
 * 投标_选择单位（投标单位、公告中标单位、参与竞标单位，单选）
 */
public class ParticipatingUnitsActivity extends PickerListActivity {

    @Override
    protected String getUrl() {
        String idsStr = getIntent().getStringExtra("idsStr");
        // A missing idsStr sends an empty ids parameter instead of the text null.
        return "/mobilehandle/tender/tenderProject.ashx?action=competitorlist&ids=" + (idsStr == null ? "" : idsStr);
    }

    @Override
    protected String getRowName(JSONObject row) {
        // Shows the row's title when it is non-empty, and its name otherwise.
        return TextUtils.isEmpty(row.getString("title")) ? row.getString("name") : row.getString("title");
    }

    @Override
    protected String setTitleString() {
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? "选择单位" : title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The id is read from the upper-case ID key, and the name comes from the displayed text,
        // so it may be the title.
        intent.putExtra("projectId", mRows.get(position).getIntValue("ID"));
        intent.putExtra("projectName", mNames.get(position));
        setResult(5414, intent);
        finish();
    }
}
