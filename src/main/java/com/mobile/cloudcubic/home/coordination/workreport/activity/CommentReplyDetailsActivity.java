package com.mobile.cloudcubic.home.coordination.workreport.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 回复详情
 */
public class CommentReplyDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "回复详情";
    }
}
