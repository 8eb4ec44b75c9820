package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

/**
 * 标准验收的确认详情（id 为验收记录、cspId、projectId）：同一页面，确认详情读这三个值并显示业主确认，调用方不读回结果
 */
public class StandardAcceptanceConfirmDeatilsActivity extends AcceptanceConfirmDeatilsActivity {
}
