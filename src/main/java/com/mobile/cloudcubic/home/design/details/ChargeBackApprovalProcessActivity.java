/*
 * Shows the charge-back approval flow by supplying only the chargebackflow URL, built from the id
 * and type extras, and a title; all display is left to DetailRowsActivity.
 */
package com.mobile.cloudcubic.home.design.details;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 退单审批流程
 */
public class ChargeBackApprovalProcessActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/designphase/letterInfoHandle.ashx?action=chargebackflow&id=" + getIntent().getIntExtra("id", 0)
                + "&type=" + getIntent().getIntExtra("type", 0);
    }

    @Override
    protected String setTitleString() {
        return "退单流程";
    }
}
