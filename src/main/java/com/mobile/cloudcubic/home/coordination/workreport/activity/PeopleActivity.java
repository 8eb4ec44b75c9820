package com.mobile.cloudcubic.home.coordination.workreport.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 人员
 */
public class PeopleActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "人员";
    }
}
