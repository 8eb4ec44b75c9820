package com.mobile.cloudcubic.home.coordination.workreport.activity;

import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkReportHomeActivity;

/**
 * 日程例会（项目汇报），与工作汇报首页相同
 */
public class ReportHomeActivity extends WorkReportHomeActivity {
}
