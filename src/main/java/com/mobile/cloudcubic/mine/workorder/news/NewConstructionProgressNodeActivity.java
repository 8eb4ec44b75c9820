package com.mobile.cloudcubic.mine.workorder.news;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 施工进度
 */
public class NewConstructionProgressNodeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "施工进度";
    }
}
