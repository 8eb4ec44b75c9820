package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 公司详情
 */
public class CompanyDepositdeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "公司详情";
    }
}
