package com.mobile.cloudcubic.free.template.design;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 设计进度节点
 */
public class GeDesigntProgressNodeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "设计进度节点";
    }
}
