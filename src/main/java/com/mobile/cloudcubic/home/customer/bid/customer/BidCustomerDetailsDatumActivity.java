/*
 * Shows a tender customer's profile rows, requesting them by the intent's clientId and type, each
 * defaulting to 0.
 */
package com.mobile.cloudcubic.home.customer.bid.customer;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 投标客户资料
 */
public class BidCustomerDetailsDatumActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobilehandle/tender/tenderClient.ashx?action=datum&clientId=" + getIntent().getIntExtra("clientId", 0)
                + "&type=" + getIntent().getIntExtra("type", 0);
    }

    @Override
    protected String setTitleString() {
        return "客户资料";
    }
}
