package com.mobile.cloudcubic.home.coordination.process;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 提醒督办
 */
public class ApprovalUrgeNoticeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "提醒督办";
    }
}
