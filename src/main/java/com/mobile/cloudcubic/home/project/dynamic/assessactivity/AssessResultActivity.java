package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 评价结果
 */
public class AssessResultActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "评价结果";
    }
}
