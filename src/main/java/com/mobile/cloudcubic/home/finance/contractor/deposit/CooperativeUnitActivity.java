/*
 * Paged list of partner units on the shared finance list base. Each page's units are kept as raw
 * JSON and also turned into two-line text rows, so a tapped position maps to both. Tapping opens
 * the deposit details screen with the unit's code and stop-application state.
 */
package com.mobile.cloudcubic.home.finance.contractor.deposit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.finance.DepositDetailsActivity;
import com.mobile.cloudcubic.home.finance.FinanceListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 往来单位（模块 1091200）：合作单位及其联系人、应收应付，点一家看押金详情（与合作保证金相同）
 */
public class CooperativeUnitActivity extends FinanceListActivity {
    /**
     * Runs parallel to the base's text rows: entry i here is row i on screen, which holds because
     * both lists are cleared on page one and appended together.
     */
    private final List<JSONObject> mUnits = new ArrayList<>();

    @Override
    protected String getUrl() {
        return "/newmobilehandle/Finance.ashx?action=cooperativeunitlist";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return textRowsAdapter();
    }

    @Override
    protected void bind(JSONObject data, boolean firstPage) {
        if (firstPage) {
            mUnits.clear();
        }
        JSONArray rows = data.getJSONArray("rows");
        // The null check sits in the loop condition, so a page without a rows array adds nothing
        // and the list still refreshes.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject unit = rows.getJSONObject(i);
            mUnits.add(unit);
            // Second line example: contact and phone, then a new line with "应收：¥" and "应付：¥"
            // followed by the amounts as text.
            addTextRow(unit.getString("companyName"), "联系人：" + unit.getString("contactName") + "  " + unit.getString("tel")
                    + "\n应收：¥" + unit.getString("receivable") + "  应付：¥" + unit.getString("payable"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The unit code travels under the key "id" as a string, and getIntValue gives 0 when
        // applystopstate is absent.
        bundle.putString("id", mUnits.get(position).getString("companyCode"));
        bundle.putInt("applystopstate", mUnits.get(position).getIntValue("applystopstate"));
        startActivity(new Intent(this, DepositDetailsActivity.class).putExtra("data", bundle));
    }

    @Override
    protected String setTitleString() {
        return "往来单位";
    }
}
