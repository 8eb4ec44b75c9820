package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 测量详情
 */
public class MeasureDetailActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/designphase/measurementHandle.ashx?action=detailv1&id=" + getIntent().getIntExtra("id", 0)
                + "&projectid=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected String setTitleString() {
        return "测量详情";
    }
}
