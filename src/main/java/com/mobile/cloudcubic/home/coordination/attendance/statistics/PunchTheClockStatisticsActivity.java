/*
 * Keeps all the behaviour of FieldPunchTheClockStatisticsActivity and changes only the statistics
 * page, supplied as FragmentStatisticsField, and the title.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.home.coordination.attendance.go_field.FieldPunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment.FragmentStatisticsField;

/**
 * 考勤打卡/统计(模块 1040100)：打卡页在此直接签到、签退(FragmentPunchTheClockField 按考勤组规则拍照或直接提交)，
 * 统计页为考勤统计(日统计、月统计、我的)；考勤规则、拍照回传等同外勤签到页
 */
public class PunchTheClockStatisticsActivity extends FieldPunchTheClockStatisticsActivity {

    /**
     * Each call returns a new fragment instance.
     */
    @Override
    protected Fragment newStatisticsFragment() {
        return new FragmentStatisticsField();
    }

    @Override
    protected String setTitleString() {
        return "考勤打卡";
    }
}
