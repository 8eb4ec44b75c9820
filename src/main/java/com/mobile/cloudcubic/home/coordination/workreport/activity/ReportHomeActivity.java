package com.mobile.cloudcubic.home.coordination.workreport.activity;

import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkReportHomeActivity;

/**
 * 日程例会（模块 1030401）：同一页面，工作汇报首页读 title、isRegular(1 例会页签)、projectId、projectName，tabIndex 0 即默认页签
 */
public class ReportHomeActivity extends WorkReportHomeActivity {
}
