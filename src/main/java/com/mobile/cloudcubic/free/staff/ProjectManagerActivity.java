package com.mobile.cloudcubic.free.staff;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 项目经理
 */
public class ProjectManagerActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "项目经理";
    }
}
