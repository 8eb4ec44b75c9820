/*
 * Paged deposit list for one project: page one adds the project and total header rows, and every
 * page appends each deposit record as a two-line text row.
 */
package com.mobile.cloudcubic.home.finance.owner.deposit;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.finance.FinanceListActivity;

/**
 * 项目保证金列表：费用台账的项目列表点一个项目打开（id 为项目），显示项目的保证金合计与各笔收退记录
 */
public class ProjectDepositListActivity extends FinanceListActivity {

    @Override
    protected String getUrl() {
        // The project id is read as an int extra with 0 as fallback, so a missing id asks for
        // projectid=0.
        return "/newmobilehandle/Finance.ashx?action=djlist&projectid=" + getIntent().getIntExtra("id", 0);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return textRowsAdapter();
    }

    @Override
    protected void bind(JSONObject data, boolean firstPage) {
        // Header rows only on the first page; the total always shows because its "¥" prefix keeps
        // it non-empty.
        if (firstPage) {
            addRow("项目", data.getString("projectFullName"));
            addRow("保证金合计", "¥" + data.getString("allPrice"));
        }
        JSONArray rows = data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject deposit = rows.getJSONObject(i);
            // Top line shows title and amount; the second shows company, creation time and state,
            // separated by two spaces.
            addTextRow(deposit.getString("title") + "  ¥" + deposit.getString("money"),
                    deposit.getString("companyName") + "  " + deposit.getString("createTime") + "  " + deposit.getString("stateStr"));
        }
    }

    @Override
    protected String setTitleString() {
        return "项目保证金";
    }
}
