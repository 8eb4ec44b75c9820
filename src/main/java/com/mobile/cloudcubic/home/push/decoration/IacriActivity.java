/*
 * Shows a company's ICP filing details through DetailRowsActivity, using the id in the "data"
 * bundle.
 */
package com.mobile.cloudcubic.home.push.decoration;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * ICP 备案: 公司的备案信息 (data 的 id 为公司)
 */
public class IacriActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/company/company.ashx?action=icp&id=" + getIntent().getBundleExtra("data").getInt("id");
    }

    @Override
    protected String setTitleString() {
        return "ICP备案";
    }
}
