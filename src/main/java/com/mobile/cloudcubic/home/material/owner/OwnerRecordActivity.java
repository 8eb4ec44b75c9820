package com.mobile.cloudcubic.home.material.owner;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:选材记录页面
 */
public class OwnerRecordActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "选材记录";
    }
}
