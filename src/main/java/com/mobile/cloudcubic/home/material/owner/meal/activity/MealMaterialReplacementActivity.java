package com.mobile.cloudcubic.home.material.owner.meal.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:更换材料页面
 */
public class MealMaterialReplacementActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "更换材料";
    }
}
