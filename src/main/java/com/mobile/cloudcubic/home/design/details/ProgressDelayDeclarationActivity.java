/*
 * Shows a design delay declaration as detail rows that DetailRowsActivity loads from the URL given
 * here, under a fixed title.
 */
package com.mobile.cloudcubic.home.design.details;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 设计延期申报详情
 */
public class ProgressDelayDeclarationActivity extends DetailRowsActivity {

    @Override
    protected String getUrl() {
        // Missing id or projectId extras fall back to 0 and are still sent in the query.
        return "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=detail&id=" + getIntent().getIntExtra("id", 0)
                + "&projectid=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected String setTitleString() {
        return "延期申报";
    }
}
