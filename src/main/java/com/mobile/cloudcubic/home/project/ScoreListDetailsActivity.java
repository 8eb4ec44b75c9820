package com.mobile.cloudcubic.home.project;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 评分详情
 */
public class ScoreListDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "评分详情";
    }
}
