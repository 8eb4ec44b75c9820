package com.mobile.cloudcubic.home.coordination.workreport.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 下级设置
 */
public class NextLevelSettingActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "下级设置";
    }
}
