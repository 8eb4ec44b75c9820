package com.mobile.cloudcubic.home.project.change;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 新增跟进
 */
public class AddFollowUpActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "新增跟进";
    }
}
