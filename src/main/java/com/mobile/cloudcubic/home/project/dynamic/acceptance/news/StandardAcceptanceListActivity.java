package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

/**
 * 标准验收（cspId、typeId、projectId）：同一页面，各入口只传这三个值，正是该页所读
 */
public class StandardAcceptanceListActivity extends StandardAcceptanceListOldActivity {
}
