/*
 * Shows a paged list of financial flow entries and opens the revenue and expense detail for a
 * tapped row. The shared finance list base requests getUrl and calls bind once per page, and the
 * flowing-water adapter draws mList. mRows holds the same rows as raw JSON at the same indexes, so
 * a click position can reach the id and byType fields.
 */
package com.mobile.cloudcubic.home.finance.owner.financialflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.FinanceListActivity;
import com.mobile.cloudcubic.home.finance.RevenueActivity;
import com.mobile.cloudcubic.home.listadapter.FianFlowingAdapter;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;

import java.util.ArrayList;
import java.util.List;

/**
 * 财务流水（模块 1091100）：按月份列出收支流水（类别、项目、单位、余额、金额），点一条看收支明细
 */
public class FinancialFlowListActivity extends FinanceListActivity {
    private final List<FianFlowingWater> mList = new ArrayList<>();
    // 各行的流水 id 与类别，收支明细按它们取
    private final List<JSONObject> mRows = new ArrayList<>();

    @Override
    protected String getUrl() {
        return "/mobileHandle/financial/financialWater.ashx?action=fwList";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new FianFlowingAdapter(this, mList, R.layout.home_all_modularlist_item3);
    }

    @Override
    protected void bind(JSONObject data, boolean firstPage) {
        if (firstPage) {
            mList.clear();
            mRows.clear();
        }
        // The rows string is parsed twice: once into entities for the adapter, and once into raw
        // objects for click lookup. Both additions sit under one null check, so the two lists
        // always stay the same length.
        String rows = data.getString("rows");
        List<FianFlowingWater> page = JSON.parseArray(rows, FianFlowingWater.class);
        if (page != null) {
            mList.addAll(page);
            mRows.addAll(JSON.parseArray(rows, JSONObject.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", mRows.get(position).getIntValue("id"));
        bundle.putInt("posinum", mRows.get(position).getIntValue("byType"));
        startActivity(new Intent(this, RevenueActivity.class).putExtra("data", bundle));
    }

    @Override
    protected String setTitleString() {
        return "财务流水";
    }
}
