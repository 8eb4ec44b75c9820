package com.mobile.cloudcubic.free.template.design;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 添加节点
 */
public class AddDesignProgressNodeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "添加节点";
    }
}
