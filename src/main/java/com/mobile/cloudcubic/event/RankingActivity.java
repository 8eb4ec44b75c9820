package com.mobile.cloudcubic.event;

import android.os.Bundle;

/**
 * 签到排行: 本月累计签到天数的排行, 行与中奖记录相同 (头像、姓名、说明、时间)
 */
public class RankingActivity extends CircleRecordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle data = new Bundle();
        data.putString("url", "/mobileHandle/active/activesign.ashx?action=signRanking");
        getIntent().putExtra("data", data);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitleString() {
        return "签到排行";
    }
}
