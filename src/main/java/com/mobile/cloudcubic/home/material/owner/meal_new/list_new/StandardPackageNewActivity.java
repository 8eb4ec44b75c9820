package com.mobile.cloudcubic.home.material.owner.meal_new.list_new;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:标准套餐页面
 */
public class StandardPackageNewActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "标准套餐";
    }
}
