package com.mobile.cloudcubic.home.project;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 查看文件
 */
public class SeeFileActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "查看文件";
    }
}
