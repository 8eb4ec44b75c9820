/*
 * Loads the company list into the picker and finishes with the tapped company's id and displayed
 * name as the result.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;

/**
 * 批量转移_选择公司（回传 projectNameId、projectName，结果码 293）
 */
public class SelectCompanyActivity extends PickerListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/client/myclientlist.ashx?action=companylist";
    }

    @Override
    protected String getRowName(JSONObject row) {
        return row.getString("name");
    }

    @Override
    protected String setTitleString() {
        return "选择公司";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // mRows and mNames share indexes, so position picks the same company from both: the id
        // comes from the row and the name from the shown text.
        intent.putExtra("projectNameId", mRows.get(position).getIntValue("id"));
        intent.putExtra("projectName", mNames.get(position));
        setResult(293, intent);
        finish();
    }
}
