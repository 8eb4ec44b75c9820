package com.mobile.cloudcubic.home.finance;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 维修单详情：维修详情列表点一条打开（Bundle "data" 中 id 为维修单），显示报修内容、人员与费用
 */
public class RepairActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rDetail&rId=" + getIntent().getBundleExtra("data").getInt("id");
    }

    @Override
    protected void bind(JSONObject data) {
        if (data == null) {
            return;
        }
        addRow("维修类型", data.getString("repairType"));
        addRow("维修内容", data.getString("content"));
        addRow("接待人", data.getString("receptionPeople"));
        addRow("维修人", data.getString("maintainer"));
        addRow("报修日期", data.getString("repairDate"));
        addRow("维修费用", "¥" + data.getString("repairAmount"));
        addRow("客户已付", "¥" + data.getString("paidAmount"));
        addRow("扣款", "¥" + data.getString("duesAmount"));
        addRow("备注", data.getString("remarks"));
    }

    @Override
    protected String setTitleString() {
        return "维修单详情";
    }
}
