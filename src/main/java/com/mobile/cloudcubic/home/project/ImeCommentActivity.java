package com.mobile.cloudcubic.home.project;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 评论
 */
public class ImeCommentActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "评论";
    }
}
