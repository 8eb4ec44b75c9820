/*
 * Shows one consumption bill. onCreateView fetches it by the id extra. onSuccess fills a text
 * header with the bill fields and turns each detail row into a MachineInfo for
 * ConsumptionListDetailsAdapter. The parsed data object is kept in a field so onIntentClick can
 * pass its project values to the edit page. The edit button only appears when the state extra is
 * 0, and clicks are ignored until the bill has loaded.
 */
package com.mobile.cloudcubic.home.material.consume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.consume.adapter.ConsumptionListDetailsAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:消耗单详情（单据信息及消耗明细，明细由 ConsumptionListDetailsAdapter 显示）；
 * 未提交的单据（state 0）可编辑
 */
public class ConsumptionListSDetailsActivity extends BaseActivity {
    private ListView gencenter_list;
    private JSONObject data;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_chose_list_activity);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        // The id extra defaults to 0 when absent. Request code 732 is passed along, but onSuccess
        // never checks it because this page sends only one request.
        _Volley().volleyRequest_GET("/newmobilehandle/LaborExpendHandler.ashx?action=detailslist&id=" + getIntent().getIntExtra("id", 0), 732, this);
    }

    @Override
    public void onSuccess(String obj, int op) {
        // The loading dialog is hidden before the status check, so it also closes on a rejected
        // reply.
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(obj);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // data is only assigned after a status 200 reply, so onIntentClick does nothing while the
        // request is pending or after it failed.
        data = JSON.parseObject(json.getString("data"));
        // The state extra defaults to 0, so a caller that omits it gets an editable page.
        if (getIntent().getIntExtra("state", 0) == 0) {
            setOperationContent("编辑");
        }
        TextView header = new TextView(this);
        header.setPadding(24, 24, 24, 24);
        header.setText("单号：" + data.getString("billNo") + "\n项目：" + data.getString("projectName") + "\n劳务/供应商："
                + data.getString("userName") + "\n合同：" + data.getString("contractName") + "\n备注：" + data.getString("remark"));
        // Passing false for isSelectable keeps the header from reacting to taps like a detail row.
        gencenter_list.addHeaderView(header, null, false);
        // 消耗明细：名称、工种类别、规格、单位、单价与数量
        List<MachineInfo> details = new ArrayList<>();
        JSONArray rows = data.getJSONArray("rows");
        // A missing rows array leaves the list empty instead of throwing.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            MachineInfo detail = new MachineInfo();
            detail.machineName = row.getString("name");
            detail.machineClassify = row.getString("typeName");
            detail.machineModel = row.getString("spec");
            detail.unit = row.getString("unitName");
            detail.machineReferencePrice = row.getString("unitPrice");
            // qty is read as a double, which is 0 when absent, and formatted by
            // Utils.setExcludeZero before it is shown.
            detail.machineCount = Utils.setExcludeZero(row.getDoubleValue("qty"));
            detail.workName = row.getString("exname");
            details.add(detail);
        }
        gencenter_list.setAdapter(new ConsumptionListDetailsAdapter(this, details));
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

    /** 编辑消耗单，保存后编辑页重新打开本详情 */
    @Override
    protected void onIntentClick(View v) {
        // Covers both the not-yet-loaded case and bills whose state is not 0.
        if (data == null || getIntent().getIntExtra("state", 0) != 0) {
            return;
        }
        // The bill id is passed as detailsId, and the project id and name come from the loaded
        // bill rather than from this page's intent.
        startActivity(new Intent(this, NewConsumptionListEditActivity.class)
                .putExtra("detailsId", getIntent().getIntExtra("id", 0))
                .putExtra("projectId", data.getIntValue("projectId"))
                .putExtra("projectName", data.getString("projectName")));
    }

    @Override
    protected String setTitleString() {
        return "消耗单详情";
    }
}
