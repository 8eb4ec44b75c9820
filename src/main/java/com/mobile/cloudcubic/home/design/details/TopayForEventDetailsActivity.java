/*
 * Shows the activities a deposit takes part in, as detail rows the base activity loads from the
 * activity list URL for the id extra.
 */
package com.mobile.cloudcubic.home.design.details;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 定金参与活动详情
 */
public class TopayForEventDetailsActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/designphase/letterInfoHandle.ashx?action=activitylist&id=" + getIntent().getIntExtra("id", 0);
    }

    @Override
    protected String setTitleString() {
        return "参与活动";
    }
}
