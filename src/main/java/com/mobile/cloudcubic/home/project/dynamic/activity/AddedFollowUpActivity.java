package com.mobile.cloudcubic.home.project.dynamic.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 新增跟进
 */
public class AddedFollowUpActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "新增跟进";
    }
}
