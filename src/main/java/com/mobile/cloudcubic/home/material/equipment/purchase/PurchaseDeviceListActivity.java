package com.mobile.cloudcubic.home.material.equipment.purchase;

import android.os.Bundle;

/**
 * 描述:设备申购单详情（与申购详情同一页面；调用方以 orderId 传单据id，详情页读取 oderId）
 */
public class PurchaseDeviceListActivity extends PurchaseDeviceDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("oderId", getIntent().getIntExtra("orderId", 0));
        super.onCreate(savedInstanceState);
    }
}
