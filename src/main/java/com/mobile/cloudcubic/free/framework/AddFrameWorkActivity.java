package com.mobile.cloudcubic.free.framework;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 添加部门
 */
public class AddFrameWorkActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "添加部门";
    }
}
