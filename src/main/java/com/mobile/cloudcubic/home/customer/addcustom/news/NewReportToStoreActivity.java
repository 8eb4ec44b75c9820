package com.mobile.cloudcubic.home.customer.addcustom.news;

/**
 * 报备到店（与报备转单同一录入页，projectType 3）
 */
public class NewReportToStoreActivity extends NewReportTransferActivity {
}
