package com.mobile.cloudcubic.home.coordination.workreport.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 写汇报
 */
public class AddReportActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "写汇报";
    }
}
