/*
 * Lists invoices issued to owners and opens the billing sheet for a tapped one. Each page's rows
 * are kept as raw JSON in mTickets and turned into two-line text rows through the base class's
 * text adapter. Both are appended in the same loop iteration, so a list position points at the
 * same invoice in each.
 */
package com.mobile.cloudcubic.home.finance.owner.ticketopening;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.finance.FinanceListActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.InvoicingBillingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票（模块 1091000）：给业主开出的发票（项目、发票号、金额、开票日期、状态），点一张看开票单
 */
public class TicketOpeningListActivity extends FinanceListActivity {
    private final List<JSONObject> mTickets = new ArrayList<>();

    @Override
    protected String getUrl() {
        return "/newmobilehandle/Finance.ashx?action=ticketopeninglist";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return textRowsAdapter();
    }

    @Override
    protected void bind(JSONObject data, boolean firstPage) {
        if (firstPage) {
            mTickets.clear();
        }
        // A missing rows array adds nothing, so the list stays as it was after the optional
        // first-page clear.
        JSONArray rows = data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject ticket = rows.getJSONObject(i);
            mTickets.add(ticket);
            addTextRow(ticket.getString("projectName"), "发票号：" + ticket.getString("invoiceNo") + "  ¥" + ticket.getString("money")
                    + "\n" + ticket.getString("invoiceDate") + "  " + ticket.getString("stateStr"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Bill type 1 is always sent from this list. billId and projectId come from the raw row at
        // the clicked position, which is the row added alongside that text row.
        startActivity(new Intent(this, InvoicingBillingActivity.class).putExtra("billId", mTickets.get(position).getIntValue("id"))
                .putExtra("billType", 1).putExtra("projectId", mTickets.get(position).getIntValue("projectId")));
    }

    @Override
    protected String setTitleString() {
        return "开票";
    }
}
