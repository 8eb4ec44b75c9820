/*
 * Fetches one payable bill using four ids from the opening intent. Its category, parties and
 * amounts are shown as label and value rows, in the order bind adds them.
 */
package com.mobile.cloudcubic.home.finance_new.payment.activity;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 应付款详情：按列表行的 billId、dataId、datalocalid、bytypeId 取应付单据，显示单据、项目、申请人与各项金额
 */
public class PaymentDetailsActivity extends DetailRowsActivity {

    @Override
    protected void load() {
        setLoadingDiaLog(true);
        // Each extra defaults to 0 when the opener did not set it. The intent key bytypeId is sent
        // as the request field byType.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Y_Payable/GetPayBillDetail", 357, mapParameter(
                put("id", getIntent().getIntExtra("billId", 0)),
                put("dataId", getIntent().getIntExtra("dataId", 0)),
                put("datalocalid", getIntent().getIntExtra("datalocalid", 0)),
                put("byType", getIntent().getIntExtra("bytypeId", 0))), this);
    }

    @Override
    protected void bind(JSONObject data) {
        if (data == null) {
            return;
        }
        // The payee and the payment applicant come from two different fields, sqrUserName and
        // fksqrUserName.
        addRow("单据", data.getString("appendTitle"));
        addRow("单据类别", data.getString("byTypeStr"));
        addRow("项目", data.getString("projectName"));
        addRow("收款方", data.getString("sqrUserName"));
        addRow("付款申请人", data.getString("fksqrUserName"));
        addRow("总金额", "¥" + data.getString("allprice"));
        addRow("已付金额", "¥" + data.getString("realPrice"));
        addRow("未付金额", "¥" + data.getString("noPrice"));
        addRow("折扣金额", "¥" + data.getString("discountPrice"));
        addRow("处理中金额", "¥" + data.getString("savePrice"));
        addRow("创建时间", data.getString("createTime"));
        addRow("备注", data.getString("remark"));
    }

    @Override
    protected String setTitleString() {
        return "应付款详情";
    }
}
