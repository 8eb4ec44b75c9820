package com.mobile.cloudcubic.home.material.owner;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:业主选材页面
 */
public class OwnerSelectionActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "业主选材";
    }
}
