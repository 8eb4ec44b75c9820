package com.mobile.cloudcubic.home.project.workers;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:派工页面
 */
public class ChoseDistributionActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "派工";
    }
}
