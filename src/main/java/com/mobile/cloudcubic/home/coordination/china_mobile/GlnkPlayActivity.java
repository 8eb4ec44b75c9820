package com.mobile.cloudcubic.home.coordination.china_mobile;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 视频监控
 */
public class GlnkPlayActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "视频监控";
    }
}
