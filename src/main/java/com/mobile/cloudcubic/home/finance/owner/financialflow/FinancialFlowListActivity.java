package com.mobile.cloudcubic.home.finance.owner.financialflow;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 财务流水
 */
public class FinancialFlowListActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "财务流水";
    }
}
