package com.mobile.cloudcubic.home.coordination.workplan.old;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 工作计划
 */
public class JobDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "工作计划";
    }
}
