package com.mobile.cloudcubic.free.template.design;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 编辑节点
 */
public class EditDesignProgressNodeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "编辑节点";
    }
}
