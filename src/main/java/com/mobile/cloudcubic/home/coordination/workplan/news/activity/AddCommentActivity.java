package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 评论
 */
public class AddCommentActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "评论";
    }
}
