package com.mobile.cloudcubic.home.coordination.videocamera;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 项目联系人
 */
public class AddProjectContactActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "项目联系人";
    }
}
