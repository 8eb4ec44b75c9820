package com.mobile.cloudcubic.home.project.dynamic.common_words;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 添加常用语
 */
public class MoreAddCommonLanguageActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "添加常用语";
    }
}
