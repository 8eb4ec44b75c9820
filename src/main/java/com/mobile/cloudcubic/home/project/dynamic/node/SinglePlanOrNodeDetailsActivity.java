package com.mobile.cloudcubic.home.project.dynamic.node;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 单项计划详情
 */
public class SinglePlanOrNodeDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "单项计划详情";
    }
}
