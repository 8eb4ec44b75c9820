package com.mobile.cloudcubic.home.project.rectification;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 整改详情
 */
public class RectificationInfoDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "整改详情";
    }
}
