package com.mobile.cloudcubic.home.coordination.process;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 审批详情
 */
public class ApprovalDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "审批详情";
    }
}
