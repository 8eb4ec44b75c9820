/*
 * Shows one design dynamic by supplying only a detail URL, built from the cspId, projectId and
 * module extras (each 0 when missing), plus a title.
 */
package com.mobile.cloudcubic.home.design.details;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 设计动态详情
 */
public class DesignDynamicDetailsActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/designphase/designDynamic.ashx?action=detail&cspId=" + getIntent().getIntExtra("cspId", 0)
                + "&projectid=" + getIntent().getIntExtra("projectId", 0) + "&module=" + getIntent().getIntExtra("module", 0);
    }

    @Override
    protected String setTitleString() {
        return "动态详情";
    }
}
