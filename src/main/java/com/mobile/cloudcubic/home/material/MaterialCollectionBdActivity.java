package com.mobile.cloudcubic.home.material;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:材料进出单页面
 */
public class MaterialCollectionBdActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "材料进出单";
    }
}
