package com.mobile.cloudcubic.home.project.rectification;

import com.mobile.cloudcubic.home.project.rectification.news.RectificationNewDetailsActivity;

/**
 * 整改通知书详情（id、projectId）
 */
public class NoticeOfRectificationDetailsActivity extends RectificationNewDetailsActivity {
}
