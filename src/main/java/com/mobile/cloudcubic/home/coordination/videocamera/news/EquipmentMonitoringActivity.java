package com.mobile.cloudcubic.home.coordination.videocamera.news;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 设备监控
 */
public class EquipmentMonitoringActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "设备监控";
    }
}
