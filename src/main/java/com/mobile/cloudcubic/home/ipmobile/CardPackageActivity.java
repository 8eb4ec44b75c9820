package com.mobile.cloudcubic.home.ipmobile;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 充值中心（装企通卡包）
 */
public class CardPackageActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "充值中心";
    }
}
