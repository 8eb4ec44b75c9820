package com.mobile.cloudcubic.home.coordination.attendance.statistics;

import com.mobile.cloudcubic.home.coordination.attendance.go_field.FieldPunchTheClockStatisticsActivity;

/**
 * 考勤打卡/统计，与外勤签到/统计为同一界面
 */
public class PunchTheClockStatisticsActivity extends FieldPunchTheClockStatisticsActivity {
}
