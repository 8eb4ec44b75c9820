package com.mobile.cloudcubic.home.project.change;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 跟进详情
 */
public class ChangeFollowInfoDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "跟进详情";
    }
}
