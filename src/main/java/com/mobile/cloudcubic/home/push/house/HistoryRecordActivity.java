/*
 * A feed of one publisher's listings. It reuses HousingFeedActivity's list and paging, swaps in a
 * history URL keyed by createby, hides the feed header and titles the page with the nickname.
 */
package com.mobile.cloudcubic.home.push.house;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;

/**
 * 历史房源: 发布人 (data: title 为昵称, createby 为其编号; 没有 createby 时为自己) 发布过的房源
 */
public class HistoryRecordActivity extends HousingFeedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.housing_head).setVisibility(View.GONE);
        setTitleContent(getIntent().getBundleExtra("data").getString("title") + "的房源");
    }

    @Override
    protected String getListUrl() {
        // A missing createby reads as 0 from getInt, so the URL then carries createby=0.
        return "/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=history&createby="
                + getIntent().getBundleExtra("data").getInt("createby");
    }

    @Override
    protected String setTitleString() {
        return "历史房源";
    }
}
