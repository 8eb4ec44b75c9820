package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

/**
 * 标准验收（cspId、typeId、projectId）
 */
public class StandardAcceptanceListActivity extends StandardAcceptanceListOldActivity {
}
