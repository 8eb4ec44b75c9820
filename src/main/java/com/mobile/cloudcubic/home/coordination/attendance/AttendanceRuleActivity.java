package com.mobile.cloudcubic.home.coordination.attendance;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 考勤规则
 */
public class AttendanceRuleActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "考勤规则";
    }
}
