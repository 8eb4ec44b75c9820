package com.mobile.cloudcubic.mine.workorder.news;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 进度详情
 */
public class DevelopmentProgressDetailsFindActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "进度详情";
    }
}
