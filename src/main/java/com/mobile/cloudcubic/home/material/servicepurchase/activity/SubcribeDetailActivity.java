package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:申购详情页面
 */
public class SubcribeDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "申购详情";
    }
}
