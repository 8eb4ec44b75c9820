package com.mobile.cloudcubic.event;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 排行榜
 */
public class RankingActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "排行榜";
    }
}
