package com.mobile.cloudcubic.home.design.details;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 节点跟进详情
 */
public class ProgressTranslateFollowUpActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/designphase/designSchemeHandle.ashx?action=tracking&id=" + getIntent().getIntExtra("id", 0)
                + "&type=" + getIntent().getIntExtra("type", 0);
    }

    @Override
    protected String setTitleString() {
        return "跟进详情";
    }
}
