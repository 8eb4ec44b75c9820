package com.mobile.cloudcubic.home.coordination.videocamera.news;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 设备充值
 */
public class DeviceRechargeNewActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "设备充值";
    }
}
