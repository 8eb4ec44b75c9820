package com.mobile.cloudcubic.free.template;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 模板节点
 */
public class TemplateNodeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "模板节点";
    }
}
