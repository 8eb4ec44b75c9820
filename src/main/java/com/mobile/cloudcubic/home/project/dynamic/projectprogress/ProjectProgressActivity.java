package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 进度统计
 */
public class ProjectProgressActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "进度统计";
    }
}
