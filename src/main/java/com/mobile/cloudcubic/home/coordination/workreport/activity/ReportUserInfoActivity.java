package com.mobile.cloudcubic.home.coordination.workreport.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 汇报详情
 */
public class ReportUserInfoActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "汇报详情";
    }
}
