/*
 * Lets a subclass reuse CircleRecordActivity with its own endpoint by writing that endpoint into
 * the launch intent.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;

/**
 * 人员记录列表 (头像、姓名、说明、时间), 与中奖记录同一界面, 子类给出列表接口与标题
 */
public abstract class RecordListActivity extends CircleRecordActivity {

    /** 列表接口 (中奖记录以 data 里的 url 取得) */
    protected abstract String getListUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The url is put into the data bundle before super.onCreate runs. A missing bundle is
        // replaced with a new one, and an existing bundle keeps its other keys.
        Bundle data = getIntent().getBundleExtra("data") == null ? new Bundle() : getIntent().getBundleExtra("data");
        data.putString("url", getListUrl());
        getIntent().putExtra("data", data);
        super.onCreate(savedInstanceState);
    }
}
