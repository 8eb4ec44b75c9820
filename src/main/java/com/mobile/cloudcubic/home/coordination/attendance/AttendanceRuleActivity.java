/*
 * Supplies TwoLineRowsActivity with the attendance-rule endpoint and a mapping that turns each
 * JSON row into two lines: its name, then its value.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.TwoLineRowsActivity;

/**
 * 考勤规则：本人所在考勤组的规则(班次时间、工作日、打卡范围、考勤 WiFi...)，逐项列出
 */
public class AttendanceRuleActivity extends TwoLineRowsActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/myproject/mysinginnew.ashx?action=attendancerule";
    }

    @Override
    protected String[] lines(JSONObject row) {
        return new String[]{row.getString("name"), row.getString("value")};
    }

    @Override
    protected String setTitleString() {
        return "考勤规则";
    }
}
