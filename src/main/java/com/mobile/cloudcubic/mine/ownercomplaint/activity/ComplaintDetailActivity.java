/*
 * Reuses the service complaint detail page but returns 0 from getFromType, so the detail request
 * asks for fromtype=0.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import com.mobile.cloudcubic.mine.ownercomplaint.service.ServiceComplaintDetailActivity;

/**
 * 投诉详情（业主投诉，通知 fromtype=0）：与客服投诉详情相同的页面，按 fromtype 0 加载
 */
public class ComplaintDetailActivity extends ServiceComplaintDetailActivity {

    @Override
    protected int getFromType() {
        return 0;
    }
}
