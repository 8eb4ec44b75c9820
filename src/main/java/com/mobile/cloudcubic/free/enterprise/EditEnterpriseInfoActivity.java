package com.mobile.cloudcubic.free.enterprise;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 企业信息
 */
public class EditEnterpriseInfoActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "企业信息";
    }
}
