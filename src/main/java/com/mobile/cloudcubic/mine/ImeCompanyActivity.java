package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 公司详情
 */
public class ImeCompanyActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "公司详情";
    }
}
