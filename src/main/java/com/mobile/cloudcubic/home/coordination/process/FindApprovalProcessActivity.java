package com.mobile.cloudcubic.home.coordination.process;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 审批流程
 */
public class FindApprovalProcessActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "审批流程";
    }
}
