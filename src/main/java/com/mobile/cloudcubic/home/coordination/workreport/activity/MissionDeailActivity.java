package com.mobile.cloudcubic.home.coordination.workreport.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 任务详情
 */
public class MissionDeailActivity extends PlainTitleActivity {
    // 评论或编辑后返回时刷新
    public static int isRefreshData;

    @Override
    protected String setTitleString() {
        return "任务详情";
    }
}
