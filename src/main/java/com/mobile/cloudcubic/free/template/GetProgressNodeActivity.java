package com.mobile.cloudcubic.free.template;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 进度节点
 */
public class GetProgressNodeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "进度节点";
    }
}
