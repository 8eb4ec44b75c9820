package com.mobile.cloudcubic.home.project.dynamic.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 跟进详情
 */
public class DynamicFollowDetailInfoActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "跟进详情";
    }
}
