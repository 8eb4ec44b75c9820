package com.mobile.cloudcubic.home.customer.addcustom.news;

/**
 * 报备到店（客户转为 projectType 3）：同一录入页，报备转单读 projectId、projectType、clerkId/clerkName、maxBaoBeiDate
 * 并按 projectType 提交；只标题不同
 */
public class NewReportToStoreActivity extends NewReportTransferActivity {

    @Override
    protected String setTitleString() {
        return "报备到店";
    }
}
