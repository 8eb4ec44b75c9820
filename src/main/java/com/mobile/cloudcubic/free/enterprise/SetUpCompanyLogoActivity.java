package com.mobile.cloudcubic.free.enterprise;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 企业LOGO
 */
public class SetUpCompanyLogoActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "企业LOGO";
    }
}
