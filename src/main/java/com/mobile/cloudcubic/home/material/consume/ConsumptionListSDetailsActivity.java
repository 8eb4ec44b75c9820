package com.mobile.cloudcubic.home.material.consume;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:消耗单详情（单据信息及消耗明细）
 */
public class ConsumptionListSDetailsActivity extends BaseActivity {
    private ListView gencenter_list;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_chose_list_activity);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        _Volley().volleyRequest_GET("/newmobilehandle/LaborExpendHandler.ashx?action=detailslist&id=" + getIntent().getIntExtra("id", 0), 732, this);
    }

    @Override
    public void onSuccess(String obj, int op) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(obj);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(json.getString("data"));
        List<String> lines = new ArrayList<>();
        lines.add("单号：" + data.getString("billNo"));
        lines.add("项目：" + data.getString("projectName"));
        lines.add("劳务/供应商：" + data.getString("userName"));
        lines.add("合同：" + data.getString("contractName"));
        lines.add("备注：" + data.getString("remark"));
        JSONArray rows = data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            lines.add(row.getString("name") + "  " + Utils.setExcludeZero(row.getDoubleValue("qty")) + row.getString("unitName")
                    + "  ¥" + row.getString("totalAmount"));
        }
        gencenter_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    @Override
    public void onFailure(Object string, int error) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, string);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "消耗单详情";
    }
}
