package com.mobile.cloudcubic.home.material.owner.meal_new;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:材料详情页面
 */
public class StandardMealConfirmDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "材料详情";
    }
}
