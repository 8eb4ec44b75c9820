/*
 * Reuses the equipment tracking-log screen for an order, feeding it the order id that the caller
 * passed as projectId.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.os.Bundle;

import com.mobile.cloudcubic.home.material.equipment.EquipmentTrackingLogActivity;

/**
 * 订单跟踪日志：与设备的跟踪日志同一页面（ordertrackinglist），订单页把订单 id 放在 projectId 中
 */
public class OrderTrackingLogActivity extends EquipmentTrackingLogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the extra already exists when the parent screen builds; a
        // missing projectId gives 0.
        getIntent().putExtra("orderId", getIntent().getIntExtra("projectId", 0));
        super.onCreate(savedInstanceState);
    }
}
