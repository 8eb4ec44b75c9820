package com.mobile.cloudcubic.home.project.change;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 审批流程
 */
public class ChangeApprovalProcessActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "审批流程";
    }
}
