/*
 * Reuses the region product list page unchanged except for where its title comes from.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.os.Bundle;

/**
 * 描述:业主选材（审批中查看阶段巡查，旧版按区域选材）：与选材阶段打开的区域选材页同一页面，
 * 审批只给出阶段名称 stagename，作为标题
 */
public class OwnerSelectionActivity extends OwnerMaterialRegionProductListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // stagename is copied into title only when no title extra exists, and this happens before
        // super.onCreate runs, so an explicit title always wins.
        if (getIntent().getStringExtra("title") == null) {
            getIntent().putExtra("title", getIntent().getStringExtra("stagename"));
        }
        super.onCreate(savedInstanceState);
    }
}
