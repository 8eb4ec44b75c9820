package com.mobile.cloudcubic.home.coordination.process;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 审批申请指引
 */
public class ApprovalGuidelinesActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "审批申请指引";
    }
}
