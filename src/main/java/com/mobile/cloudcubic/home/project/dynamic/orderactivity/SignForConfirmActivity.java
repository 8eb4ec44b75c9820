/*
 * Turns one material's sign-off into the multi-material confirm screen by building a one-item list
 * from the extras and setting signType 1 before the parent starts.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.os.Bundle;

import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;

import java.util.ArrayList;

/**
 * 单项签收（材料详情的签收）：材料确认页的定制确认，只含这一项材料（orderdetailId，发货数 numberCount，订单数 orderCount）
 */
public class SignForConfirmActivity extends MaterilsSignForConfirmActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Quantities come from float extras, so a missing one reads as 0; with no numberCount the
        // item has postQty 0.
        CommodityInfo item = new CommodityInfo();
        item.id = getIntent().getIntExtra("orderdetailId", 0);
        item.postQty = getIntent().getFloatExtra("numberCount", 0);
        item.qty = getIntent().getFloatExtra("orderCount", 0);
        ArrayList<CommodityInfo> one = new ArrayList<>();
        one.add(item);
        getIntent().putExtra("signType", 1).putExtra("materilslist", one);
        super.onCreate(savedInstanceState);
    }
}
