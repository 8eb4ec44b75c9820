/*
 * Lists main material sales per project, one page at a time, through the shared finance list base.
 * bind clears mList on the first page, appends each later page, and the material cost adapter
 * draws it.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.finance.FinanceListActivity;
import com.mobile.cloudcubic.home.listadapter.MaterialCostAdapter;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主材销售（模块 1091500）：各项目的主材销售数量与金额
 */
public class MainMaterialSalesListActivity extends FinanceListActivity {
    private final List<ProjectGen> mList = new ArrayList<>();

    @Override
    protected String getUrl() {
        return "/newmobilehandle/Finance.ashx?action=mainmateriallist";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MaterialCostAdapter(this, mList, R.layout.home_push_redenvelope_item);
    }

    @Override
    protected void bind(JSONObject data, boolean firstPage) {
        if (firstPage) {
            mList.clear();
        }
        // 行上的"n/总数"取 Utils.TOTALCOUNT
        Utils.TOTALCOUNT = data.getIntValue("totalCount");
        List<ProjectGen> page = JSON.parseArray(data.getString("rows"), ProjectGen.class);
        if (page != null) {
            mList.addAll(page);
        }
    }

    @Override
    protected String setTitleString() {
        return "主材销售";
    }
}
