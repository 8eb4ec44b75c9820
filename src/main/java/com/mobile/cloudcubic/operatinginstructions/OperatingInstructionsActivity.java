package com.mobile.cloudcubic.operatinginstructions;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 操作说明（打开者带 base、value：模块的说明键）
 */
public class OperatingInstructionsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "操作说明";
    }
}
