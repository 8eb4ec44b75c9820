package com.mobile.cloudcubic.home.material.purchase;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:材料申购页面
 */
public class MaterialPurchaseActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "材料申购";
    }
}
