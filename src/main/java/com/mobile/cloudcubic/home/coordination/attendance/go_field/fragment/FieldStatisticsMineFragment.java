package com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment;

/**
 * 外勤统计“我的”页，与统计页相同
 */
public class FieldStatisticsMineFragment extends FieldStatisticsCountFragment {
}
