package com.mobile.cloudcubic.home.project.dynamic.node.worker;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 选择施工节点
 */
public class SelectProgressNodeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "选择施工节点";
    }
}
