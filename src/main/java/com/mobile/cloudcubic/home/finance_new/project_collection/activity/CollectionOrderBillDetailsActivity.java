package com.mobile.cloudcubic.home.finance_new.project_collection.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 详情
 */
public class CollectionOrderBillDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "详情";
    }
}
