package com.mobile.cloudcubic.home.finance.owner.deposit;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 费用台账
 */
public class ProjectDepositListActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "费用台账";
    }
}
