/*
 * Shows one source line of a collection order without any network request. Every value is a string
 * extra the opener put in the intent, and amount rows get a currency prefix.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 收款单中一条源单的详情：打开者（收款单、销售单）把该行各值放在 extras 里，逐行显示
 */
public class CollectionOrderBillDetailsActivity extends DetailRowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are added after super.onCreate so the base activity's view is in place. The order
        // of these calls is the order shown on screen.
        addRow("业务类别", getIntent().getStringExtra("byType"));
        addRow("项目", getIntent().getStringExtra("projectName"));
        addRow("收入项目", getIntent().getStringExtra("incomeProject"));
        addRow("单据金额", "¥" + getIntent().getStringExtra("billPrice"));
        addRow("已收金额", "¥" + getIntent().getStringExtra("receivePrice"));
        addRow("未收金额", "¥" + getIntent().getStringExtra("noReceivePrice"));
        addRow("本次收款", "¥" + getIntent().getStringExtra("currentPrice"));
        addRow("折扣金额", "¥" + getIntent().getStringExtra("discountPrice"));
        addRow("备注", getIntent().getStringExtra("remark"));
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }
}
