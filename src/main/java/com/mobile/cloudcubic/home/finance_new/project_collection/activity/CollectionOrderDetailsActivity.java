package com.mobile.cloudcubic.home.finance_new.project_collection.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 收款单详情
 */
public class CollectionOrderDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "收款单详情";
    }
}
