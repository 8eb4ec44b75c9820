package com.mobile.cloudcubic.home.design.details;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 设计可视节点详情
 */
public class ProgressDetailsActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/designphase/designSchemeHandle.ashx?action=detail&id=" + getIntent().getIntExtra("cspId", 0)
                + "&projectid=" + getIntent().getIntExtra("projectId", 0) + "&type=" + getIntent().getIntExtra("type", 0);
    }

    @Override
    protected String setTitleString() {
        return "节点详情";
    }
}
