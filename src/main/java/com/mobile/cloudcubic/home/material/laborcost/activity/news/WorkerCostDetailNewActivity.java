package com.mobile.cloudcubic.home.material.laborcost.activity.news;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:工人工费详情页面
 */
public class WorkerCostDetailNewActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "工人工费详情";
    }
}
