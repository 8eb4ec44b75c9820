package com.mobile.cloudcubic.free.staff.worker;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 工种详情
 */
public class SelectWorkerTypeDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "工种详情";
    }
}
