package com.mobile.cloudcubic.home.coordination.workreport.activity;

/**
 * 添加任务，与工作计划中的添加任务相同
 */
public class AddMissionActivity extends com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddMissionActivity {
}
