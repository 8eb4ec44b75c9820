package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:订单详情页面
 */
public class OrderDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "订单详情";
    }
}
