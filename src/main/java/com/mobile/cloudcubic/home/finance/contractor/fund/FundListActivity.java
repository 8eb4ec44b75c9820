package com.mobile.cloudcubic.home.finance.contractor.fund;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 资金账户
 */
public class FundListActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "资金账户";
    }
}
