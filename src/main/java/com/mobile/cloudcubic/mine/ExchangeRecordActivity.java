/*
 * Lists the user's exchange records through the shared prize-record list, using the exchangeRecord
 * action.
 */
package com.mobile.cloudcubic.mine;

/**
 * 兑换记录: 在积分商城兑换的奖品及其状态
 */
public class ExchangeRecordActivity extends PrizeRecordListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/users/exchange.ashx?action=exchangeRecord";
    }

    @Override
    protected String setTitleString() {
        return "兑换记录";
    }
}
