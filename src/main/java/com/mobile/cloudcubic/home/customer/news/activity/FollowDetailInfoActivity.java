package com.mobile.cloudcubic.home.customer.news.activity;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 跟进详情
 */
public class FollowDetailInfoActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/client/mymerchandisdetail.ashx?action=detail&id=" + getIntent().getIntExtra("id", 0)
                + "&projectid=" + getIntent().getIntExtra("projectid", 0);
    }

    @Override
    protected String setTitleString() {
        return "跟进详情";
    }
}
