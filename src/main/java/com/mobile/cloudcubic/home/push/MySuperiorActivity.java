/*
 * Lists my superiors in the business chain by pointing the shared record list at the parent
 * action.
 */
package com.mobile.cloudcubic.home.push;

import com.mobile.cloudcubic.event.RecordListActivity;

/**
 * 我的上级: 业务链上我的推荐人, 逐级向上
 */
public class MySuperiorActivity extends RecordListActivity {

    @Override
    protected String getListUrl() {
        return "/mobileHandle/project/bussionesschain.ashx?action=parent";
    }

    @Override
    protected String setTitleString() {
        return "我的上级";
    }
}
