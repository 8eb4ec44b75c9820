package com.mobile.cloudcubic.home.material.owner;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:材料确认详情页面
 */
public class OwnerMaterialConfirmDeatilsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "材料确认详情";
    }
}
