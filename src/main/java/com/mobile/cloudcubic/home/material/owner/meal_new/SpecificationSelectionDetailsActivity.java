package com.mobile.cloudcubic.home.material.owner.meal_new;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:规格选择页面
 */
public class SpecificationSelectionDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "规格选择";
    }
}
