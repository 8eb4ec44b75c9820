package com.mobile.cloudcubic.free.enterprise;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 企业编码
 */
public class CompanyCodeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "企业编码";
    }
}
