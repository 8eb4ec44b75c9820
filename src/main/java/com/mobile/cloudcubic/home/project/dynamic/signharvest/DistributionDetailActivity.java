package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 配送详情
 */
public class DistributionDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "配送详情";
    }
}
