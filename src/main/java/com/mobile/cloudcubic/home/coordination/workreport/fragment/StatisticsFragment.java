package com.mobile.cloudcubic.home.coordination.workreport.fragment;

/**
 * 我的任务统计，按“我的”页签显示全部任务
 */
public class StatisticsFragment extends AllTasksFragment {
}
