package com.mobile.cloudcubic.home.project.dynamic.fragment;

/**
 * 项目概况的进度页签（定制版 pack 13）：同一页面，与通用版一样只带 projectId
 */
public class HaierProgressFragment extends ProgressFragment {
}
