package com.mobile.cloudcubic.home.project.dynamic.small_single_fee;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:小单费确认页面
 */
public class ConfirmSmallSingleFeeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "小单费确认";
    }
}
