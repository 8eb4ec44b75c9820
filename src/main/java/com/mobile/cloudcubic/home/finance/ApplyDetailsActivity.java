/*
 * Detail screen on the shared row-based detail base: getUrl builds the request from the bundle's
 * id, and bind turns the answer's fields into labelled rows.
 */
package com.mobile.cloudcubic.home.finance;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 备用金申请详情：备用金列表点一条打开（Bundle "data"：id 为申请 id，num 为付款状态），显示申请内容、金额与审批
 */
public class ApplyDetailsActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        // Bundle.getInt returns 0 when the bundle has no id, so the request then asks for rId=0.
        return "/mobileHandle/projectreservegold/projectreservegold.ashx?action=rDetail&rId=" + getIntent().getBundleExtra("data").getInt("id");
    }

    @Override
    protected void bind(JSONObject data) {
        // A null data object adds no rows; otherwise rows are added in this fixed order, and both
        // amounts get a "¥" prefix in front of the raw text.
        if (data == null) {
            return;
        }
        addRow("申请事由", data.getString("title"));
        addRow("项目", data.getString("pInfo"));
        addRow("申请金额", "¥" + data.getString("applyPrice"));
        addRow("已批金额", "¥" + data.getString("realPrice"));
        addRow("状态", data.getString("payMentStateStr"));
        addRow("申请人", data.getString("applyUser"));
        addRow("申请时间", data.getString("addtime"));
        addRow("审批意见", data.getString("auditRemark"));
        addRow("备注", data.getString("remark"));
    }

    @Override
    protected String setTitleString() {
        return "备用金申请详情";
    }
}
