package com.mobile.cloudcubic.free.information;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 资讯详情
 */
public class NewsDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "资讯详情";
    }
}
