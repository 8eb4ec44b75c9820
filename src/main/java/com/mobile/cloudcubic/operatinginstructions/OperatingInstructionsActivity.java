/*
 * Text page showing usage instructions, with the page address built from the optional base and
 * value intent extras.
 */
package com.mobile.cloudcubic.operatinginstructions;

import android.net.Uri;

import com.mobile.cloudcubic.basedata.TextPageActivity;

/**
 * 操作说明（extra：base、value 模块的说明键，如 client/WDKH；不带时为总的操作说明）
 */
public class OperatingInstructionsActivity extends TextPageActivity {

    @Override
    protected String pageUrl() {
        String base = getIntent().getStringExtra("base");
        String value = getIntent().getStringExtra("value");
        // Missing extras become empty parameters, and both are URL-encoded; for example, base
        // client and value WDKH give ...&base=client&value=WDKH.
        return "/mobileHandle/publicHandler.ashx?action=operatinginstructions&base=" + Uri.encode(base == null ? "" : base)
                + "&value=" + Uri.encode(value == null ? "" : value);
    }

    @Override
    protected String defaultTitle() {
        return "操作说明";
    }
}
