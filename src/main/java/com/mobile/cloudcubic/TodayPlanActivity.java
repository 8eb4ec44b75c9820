package com.mobile.cloudcubic;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 今日计划（消息通知 10032 打开）
 */
public class TodayPlanActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "今日计划";
    }
}
