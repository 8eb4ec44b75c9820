package com.mobile.cloudcubic.home.project.dynamic.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 项目文件
 */
public class ProjectDetailsFileMoreActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "项目文件";
    }
}
