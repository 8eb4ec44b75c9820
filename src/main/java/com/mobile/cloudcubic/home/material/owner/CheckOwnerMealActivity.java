package com.mobile.cloudcubic.home.material.owner;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:选择套餐页面
 */
public class CheckOwnerMealActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "选择套餐";
    }
}
