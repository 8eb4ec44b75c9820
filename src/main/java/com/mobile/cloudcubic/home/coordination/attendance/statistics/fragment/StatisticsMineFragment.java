package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment.FieldStatisticsCountFragment;

/**
 * 考勤统计“我的”页，与外勤统计页相同
 */
public class StatisticsMineFragment extends FieldStatisticsCountFragment {
}
