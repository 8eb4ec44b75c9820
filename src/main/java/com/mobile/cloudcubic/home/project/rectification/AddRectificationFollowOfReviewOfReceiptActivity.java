package com.mobile.cloudcubic.home.project.rectification;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 整改回执
 */
public class AddRectificationFollowOfReviewOfReceiptActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "整改回执";
    }
}
