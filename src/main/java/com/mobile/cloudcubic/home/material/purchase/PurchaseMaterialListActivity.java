package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;
import android.os.Bundle;

/**
 * 描述:申购单详情（与申购详情同一页面；调用方以 orderId 传单据id，详情页读取 oderId）
 */
public class PurchaseMaterialListActivity extends PurchaseMaterialsDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int orderId = intent.getIntExtra("orderId", 0);
        if (orderId == 0 && intent.getStringExtra("orderIdStr") != null) {
            try {
                orderId = Integer.parseInt(intent.getStringExtra("orderIdStr").trim());
            } catch (NumberFormatException e) {
                orderId = 0;
            }
        }
        intent.putExtra("oderId", orderId);
        super.onCreate(savedInstanceState);
    }
}
