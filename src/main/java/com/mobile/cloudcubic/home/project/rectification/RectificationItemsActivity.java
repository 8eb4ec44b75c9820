/*
 * Sets up MoreCommonWordsPagerActivity for rectification items: the type key is "type", a pick
 * returns result code 4902, and the title is "整改项目".
 */
package com.mobile.cloudcubic.home.project.rectification;

import com.mobile.cloudcubic.home.project.dynamic.common_words.MoreCommonWordsPagerActivity;

/**
 * 整改项目
 */
public class RectificationItemsActivity extends MoreCommonWordsPagerActivity {

    @Override
    protected String typeKey() {
        return "type";
    }

    @Override
    protected int pickResultCode() {
        return 4902;
    }

    @Override
    protected String setTitleString() {
        return "整改项目";
    }
}
