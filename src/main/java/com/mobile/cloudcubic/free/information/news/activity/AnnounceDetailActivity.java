package com.mobile.cloudcubic.free.information.news.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 公告详情
 */
public class AnnounceDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "详情";
    }
}
