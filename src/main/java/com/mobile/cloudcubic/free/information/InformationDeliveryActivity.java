package com.mobile.cloudcubic.free.information;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 信息投递
 */
public class InformationDeliveryActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "信息投递";
    }
}
