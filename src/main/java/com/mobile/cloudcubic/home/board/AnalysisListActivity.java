package com.mobile.cloudcubic.home.board;

import android.text.TextUtils;

import com.mobile.cloudcubic.home.report_form.business.BusinessReportFormActivity;

/**
 * 运营分析：与业务类报表为同一界面，标题由入口传入
 */
public class AnalysisListActivity extends BusinessReportFormActivity {

    @Override
    protected String setTitleString() {
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? super.setTitleString() : title;
    }
}
