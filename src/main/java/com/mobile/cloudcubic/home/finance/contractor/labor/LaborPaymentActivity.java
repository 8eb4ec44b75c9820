/*
 * Paged per-project labour payment list: the project id comes from the intent, page one adds
 * summary header rows, and every page appends one two-line text row per payment to the base's
 * shared rows.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.finance.FinanceListActivity;

/**
 * 人工付款详情：人工付款列表点一个项目打开（id 为项目），显示项目的人工总额、已付、未付与各笔人工付款
 */
public class LaborPaymentActivity extends FinanceListActivity {

    @Override
    protected String getUrl() {
        // getIntExtra falls back to 0, so opening this screen without an id requests projectid=0.
        return "/newmobilehandle/Finance.ashx?action=laowupaylist&projectid=" + getIntent().getIntExtra("id", 0);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return textRowsAdapter();
    }

    @Override
    protected void bind(JSONObject data, boolean firstPage) {
        // The summary is added only for the first page, since later pages would repeat it; the
        // base removes it before each page-one bind. Amount rows always carry "¥", so addRow never
        // skips them.
        if (firstPage) {
            addRow("项目", data.getString("projectFullName"));
            addRow("人工总额", "¥" + data.getString("allPrice"));
            addRow("已付", "¥" + data.getString("realPrice"));
            addRow("未付", "¥" + data.getString("noPrice"));
        }
        JSONArray rows = data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject pay = rows.getJSONObject(i);
            // Top line joins title and amount, e.g. "title  ¥500"; the second line joins payee,
            // pay date and state, each separated by two spaces.
            addTextRow(pay.getString("title") + "  ¥" + pay.getString("money"),
                    pay.getString("payee") + "  " + pay.getString("payDate") + "  " + pay.getString("stateStr"));
        }
    }

    @Override
    protected String setTitleString() {
        return "人工付款详情";
    }
}
