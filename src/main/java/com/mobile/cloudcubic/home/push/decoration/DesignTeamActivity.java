package com.mobile.cloudcubic.home.push.decoration;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 设计团队
 */
public class DesignTeamActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "设计团队";
    }
}
