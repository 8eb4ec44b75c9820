package com.mobile.cloudcubic.home.project.dynamic.nailsupply;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:甲供材料详情页面
 */
public class NailSupplyDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "甲供材料详情";
    }
}
