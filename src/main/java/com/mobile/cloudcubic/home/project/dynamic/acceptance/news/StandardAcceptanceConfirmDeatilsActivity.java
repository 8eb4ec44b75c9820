package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

/**
 * 确认详情（id、cspId、projectId）
 */
public class StandardAcceptanceConfirmDeatilsActivity extends AcceptanceConfirmDeatilsActivity {
}
