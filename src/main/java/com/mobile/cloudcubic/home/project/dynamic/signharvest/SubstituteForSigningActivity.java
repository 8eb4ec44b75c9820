package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 代签收
 */
public class SubstituteForSigningActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "代签收";
    }
}
