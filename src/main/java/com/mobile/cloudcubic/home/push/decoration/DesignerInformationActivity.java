package com.mobile.cloudcubic.home.push.decoration;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 设计师
 */
public class DesignerInformationActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "设计师";
    }
}
