package com.mobile.cloudcubic.home.finance_new.collection.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 收款单详情
 */
public class CollectionDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "收款单详情";
    }
}
