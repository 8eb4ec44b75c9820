/*
 * Shows one contract's details by building its detail URL from intent extras and filling rows from
 * the returned JSON in bind. The type extra chooses between the construction-contract fields and
 * the design-contract fields, and it also picks the title. The edit action appears only when the
 * server reports isEdit 1. A "ContractDetails" string posted on EventBus after editing makes the
 * screen load again.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

import io.rong.eventbus.EventBus;

/**
 * 合同详情（合同管理列表打开：projectId、id、type 1 施工合同 / 2 设计合同、status）：显示合同内容与附件，
 * 可编辑时“编辑”进入 EditContractActivity，编辑保存后（EventBus "ContractDetails"）重新加载
 */
public class ContractDetailsActivity extends DetailRowsActivity {
    private int projectId, id, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the fields are already set if the base
        // class calls getUrl or setTitleString during its own creation; a missing extra becomes 0.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; without it the save event from
        // the edit screen would never reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getUrl() {
        return "/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + type;
    }

    @Override
    protected void bind(JSONObject data) {
        addRow("合同编号", data.getString("clientContractCode"));
        addRow("审核状态", data.getString("statusStr"));
        // Only type 1 uses the construction layout; any other value, including 0 from a missing
        // extra, falls to the design layout.
        if (type == 1) {
            addRow("合同总价", data.getString("totalAmount"));
            addRow("设计费", data.getString("designCost"));
            addRow("施工首付款", data.getString("firstPrice"));
            addRow("保修期限", data.getString("servicingDate"));
            addRow("计划工期", data.getString("planDay"));
            addRow("计划开工", data.getString("durationStart"));
            addRow("计划完工", data.getString("durationEnd"));
            addRow("签单日期", data.getString("billDate"));
            addRow("房屋面积", data.getString("area"));
            addRow("承包范围", data.getString("contractScope"));
            addRow("合同补充条款", data.getString("memo"));
        } else {
            addRow("总金额", data.getString("totalAmount"));
            addRow("签单日期", data.getString("billDate"));
            addRow("首付款", data.getString("firstPrice"));
            addRow("设计单价", data.getString("price"));
            addRow("设计说明", data.getString("memo"));
        }
        addImages(data.getJSONArray("rows"), "合同附件");
        // The empty operation text is what disables the click in onIntentClick, so isEdit 0 leaves
        // the button blank and inactive.
        setOperationContent(data.getIntValue("isEdit") == 1 ? "编辑" : "");
    }

    @Override
    protected void onIntentClick(View view) {
        if (!TextUtils.isEmpty(getOperationContent())) {
            startActivity(new Intent(this, EditContractActivity.class).putExtra("projectId", projectId)
                    .putExtra("id", id).putExtra("type", type));
        }
    }

    /** 编辑合同保存后刷新 */
    public void onEventMainThread(String event) {
        // Any other string posted on the bus is ignored.
        if ("ContractDetails".equals(event)) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return type == 1 ? "施工合同详情" : "设计合同详情";
    }
}
