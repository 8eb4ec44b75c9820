package com.mobile.cloudcubic.home.coordination.attendance.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 部门详情
 */
public class DepartmentDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "部门详情";
    }
}
