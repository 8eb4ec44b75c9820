package com.mobile.cloudcubic.home.project.inspection.news;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 赏罚详情
 */
public class RewardDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "赏罚详情";
    }
}
