/*
 * Shows the business-chain ranking by pointing the shared record list at the ranking action.
 */
package com.mobile.cloudcubic.home.push;

import com.mobile.cloudcubic.event.RecordListActivity;

/**
 * 龙虎榜单: 业务链上推荐成交的排行
 */
public class ProaZuanActivity extends RecordListActivity {

    @Override
    protected String getListUrl() {
        return "/mobileHandle/project/bussionesschain.ashx?action=ranking";
    }

    @Override
    protected String setTitleString() {
        return "龙虎榜单";
    }
}
