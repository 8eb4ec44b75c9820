/*
 * Shows the sign-off confirmation records of order materials by handing the OrderConfirmRemark
 * list straight to the materials details adapter, adding no behaviour of its own.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.project.dynamic.nailsupply.adapter.MaterilsDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;

import java.util.List;

/**
 * 订单材料的签收确认记录：与甲供材料签收记录相同
 */
public class CommodityDetailsAdapter extends MaterilsDetailsAdapter {

    public CommodityDetailsAdapter(Context context, List<OrderConfirmRemark> list) {
        super(context, list);
    }
}
