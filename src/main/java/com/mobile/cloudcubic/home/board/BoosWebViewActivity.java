package com.mobile.cloudcubic.home.board;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * BOSS看板
 */
public class BoosWebViewActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "BOSS看板";
    }
}
