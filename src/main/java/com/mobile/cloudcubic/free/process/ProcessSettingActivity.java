package com.mobile.cloudcubic.free.process;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 审批设置
 */
public class ProcessSettingActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "审批设置";
    }
}
