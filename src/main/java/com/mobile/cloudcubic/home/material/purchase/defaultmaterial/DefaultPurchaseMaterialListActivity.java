package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:模板材料页面
 */
public class DefaultPurchaseMaterialListActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "模板材料";
    }
}
