/*
 * Lists my subordinates in the business chain by pointing the shared record list at the children
 * action, using level num from the "data" bundle (1 if absent).
 */
package com.mobile.cloudcubic.home.push;

import com.mobile.cloudcubic.event.RecordListActivity;

/**
 * 我的下级: 业务链上由我推荐的人 (data 的 num 为层级, 1 为直接下级)
 */
public class MySubordinatesActivity extends RecordListActivity {

    @Override
    protected String getListUrl() {
        // The "data" bundle extra must be present.
        return "/mobileHandle/project/bussionesschain.ashx?action=children&num=" + getIntent().getBundleExtra("data").getInt("num", 1);
    }

    @Override
    protected String setTitleString() {
        return "我的下级";
    }
}
