/*
 * Paged payment detail for one project: page one adds six summary header rows from the answer, and
 * each page appends its payments as two-line text rows through the base, which clears them on
 * refresh.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.finance.FinanceListActivity;

/**
 * 项目付款详情：项目付款列表（及审批中的项目付款单）按项目 id 打开，显示造价、已付、未付与各笔付款
 */
public class ProjectPaymentDetailsActivity extends FinanceListActivity {

    @Override
    protected String getUrl() {
        // A missing "id" extra becomes 0, so the request then names projectid=0.
        return "/newmobilehandle/Finance.ashx?action=projectpaydetail&projectid=" + getIntent().getIntExtra("id", 0);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return textRowsAdapter();
    }

    @Override
    protected void bind(JSONObject data, boolean firstPage) {
        // Summary rows come only with the first page; the base has removed old header views just
        // before this bind. The four amount rows carry a "¥" prefix, so they are always shown,
        // while project and company rows are dropped when empty.
        if (firstPage) {
            addRow("项目", data.getString("projectFullName"));
            addRow("合作单位", data.getString("companyName"));
            addRow("当前造价", "¥" + data.getString("yfPrice"));
            addRow("合同造价", "¥" + data.getString("allmoney"));
            addRow("已付款项", "¥" + data.getString("realPrice"));
            addRow("未付款项", "¥" + data.getString("wk"));
        }
        JSONArray rows = data.getJSONArray("rows");
        // Looping while rows is non-null and in range means an answer with no rows array still
        // shows the summary with an empty list.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject pay = rows.getJSONObject(i);
            addTextRow(pay.getString("title") + "  ¥" + pay.getString("money"),
                    pay.getString("payee") + "  " + pay.getString("payDate") + "  " + pay.getString("stateStr"));
        }
    }

    @Override
    protected String setTitleString() {
        return "项目付款详情";
    }
}
