package com.mobile.cloudcubic.home.project.dynamic.fragment;

/**
 * 项目概况 可视（定制版进度）
 */
public class HaierProgressFragment extends ProgressFragment {
}
