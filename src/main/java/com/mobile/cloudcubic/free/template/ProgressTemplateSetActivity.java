package com.mobile.cloudcubic.free.template;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 进度模板
 */
public class ProgressTemplateSetActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "进度模板";
    }
}
