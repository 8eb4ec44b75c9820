package com.mobile.cloudcubic.home.project.accep_dispatch;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 巡检派单详情
 */
public class InspectionDispatchDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "巡检派单详情";
    }
}
