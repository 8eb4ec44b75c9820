package com.mobile.cloudcubic.home.finance.contractor.deposit;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 往来单位
 */
public class CooperativeUnitActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "往来单位";
    }
}
