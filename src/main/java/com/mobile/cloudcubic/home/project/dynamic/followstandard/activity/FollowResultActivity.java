package com.mobile.cloudcubic.home.project.dynamic.followstandard.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 跟进结果
 */
public class FollowResultActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "跟进结果";
    }
}
