package com.mobile.cloudcubic.home.material.owner.meal_new;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:标准套餐页面
 */
public class StandardPackageActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "标准套餐";
    }
}
