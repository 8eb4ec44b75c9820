/*
 * Fetches one collection receipt or advance receipt by its billId. It lists the number, dates,
 * payer, amounts, account and audit fields as label and value rows.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.activity;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 收款单（mBillType 2 为预收款单）的单据详情：按 billId 取单据，显示单据号、时间、付款方、金额、账户与审核
 */
public class CollectionOrderDetailsActivity extends DetailRowsActivity {

    @Override
    protected void load() {
        setLoadingDiaLog(true);
        // Only the bill id is sent, and it defaults to 0 when the opener passed no billId.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/GetDetail", 357,
                mapParameter(put("id", getIntent().getIntExtra("billId", 0))), this);
    }

    @Override
    protected void bind(JSONObject data) {
        if (data == null) {
            return;
        }
        addRow("单据号码", data.getString("costCode"));
        addRow("单据时间", data.getString("createTime"));
        addRow("付款方", data.getString("paymentUser"));
        addRow("本次收款", "¥" + data.getString("realPrice"));
        addRow("应收金额", "¥" + data.getString("allprice"));
        addRow("累计已收", "¥" + data.getString("allRealPrice"));
        addRow("收款账户", data.getString("bankName"));
        addRow("创建人", data.getString("createUserName"));
        addRow("审核人", data.getString("auditUserName"));
        addRow("审核日期", data.getString("auditDate"));
        addRow("单据状态", data.getString("auditStateStr"));
        addRow("备注", data.getString("remarks"));
    }

    @Override
    protected String setTitleString() {
        // mBillType 2 selects the advance receipt title; any other value, including a missing
        // extra, gives the ordinary receipt title.
        return getIntent().getIntExtra("mBillType", 0) == 2 ? "预收款单详情" : "收款单详情";
    }
}
