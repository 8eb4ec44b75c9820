/*
 * Points the shared record list at the sign-in ranking endpoint and sets the title; everything
 * else is inherited.
 */
package com.mobile.cloudcubic.event;

/**
 * 签到排行: 本月累计签到天数的排行
 */
public class RankingActivity extends RecordListActivity {

    @Override
    protected String getListUrl() {
        return "/mobileHandle/active/activesign.ashx?action=signRanking";
    }

    @Override
    protected String setTitleString() {
        return "签到排行";
    }
}
