/*
 * Lists points records through the shared prize-record list using the detailed action, under a
 * fixed title.
 */
package com.mobile.cloudcubic.mine;

/**
 * 积分明细: 积分的每一笔获得与消耗 (标题由打开者在 data 里给出)
 */
public class GeneralDetailedActivity extends PrizeRecordListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/users/exchange.ashx?action=detailed";
    }

    @Override
    protected String setTitleString() {
        return "积分明细";
    }
}
