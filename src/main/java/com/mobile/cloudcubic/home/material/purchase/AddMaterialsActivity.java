package com.mobile.cloudcubic.home.material.purchase;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:新增材料页面
 */
public class AddMaterialsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "新增材料";
    }
}
