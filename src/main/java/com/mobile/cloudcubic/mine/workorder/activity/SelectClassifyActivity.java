package com.mobile.cloudcubic.mine.workorder.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 知识库分类
 */
public class SelectClassifyActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "知识库分类";
    }
}
