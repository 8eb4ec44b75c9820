package com.mobile.cloudcubic.free.department;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 部门管理
 */
public class DepartmentManagementActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "部门管理";
    }
}
