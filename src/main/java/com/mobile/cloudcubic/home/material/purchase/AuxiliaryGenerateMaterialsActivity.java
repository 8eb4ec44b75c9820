package com.mobile.cloudcubic.home.material.purchase;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:生成申购单页面
 */
public class AuxiliaryGenerateMaterialsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "生成申购单";
    }
}
