package com.mobile.cloudcubic.home.project.dynamic.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 动态详情
 */
public class ProjectDynamicDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "动态详情";
    }
}
