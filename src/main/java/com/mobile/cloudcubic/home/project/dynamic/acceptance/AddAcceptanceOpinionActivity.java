package com.mobile.cloudcubic.home.project.dynamic.acceptance;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 添加验收意见
 */
public class AddAcceptanceOpinionActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "添加验收意见";
    }
}
