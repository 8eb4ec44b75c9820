package com.mobile.cloudcubic.home.ipmobile;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 充值中心（装企通卡包）
 */
public class CardPackageActivity extends DetailRowsActivity {

    @Override
    protected String setTitleString() {
        return "充值中心";
    }
}
