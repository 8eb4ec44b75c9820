package com.mobile.cloudcubic.home.project.accep_dispatch;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 新增巡检派单
 */
public class InspectionDispatchActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "新增巡检派单";
    }
}
