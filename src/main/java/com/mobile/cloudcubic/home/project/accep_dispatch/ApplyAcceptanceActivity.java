package com.mobile.cloudcubic.home.project.accep_dispatch;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 申请验收
 */
public class ApplyAcceptanceActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "申请验收";
    }
}
