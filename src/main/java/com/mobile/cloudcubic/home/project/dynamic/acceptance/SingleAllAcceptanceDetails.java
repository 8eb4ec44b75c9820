package com.mobile.cloudcubic.home.project.dynamic.acceptance;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 验收详情
 */
public class SingleAllAcceptanceDetails extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "验收详情";
    }
}
