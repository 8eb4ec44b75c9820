/*
 * Reuses the prize record list screen and supplies only the my-prize endpoint and the title;
 * loading and display come from the parent class.
 */
package com.mobile.cloudcubic.event;

import com.mobile.cloudcubic.mine.PrizeRecordListActivity;

/**
 * 我的奖品: 抽奖、签到等活动中获得的奖励 (实物奖品显示领取状态)
 */
public class PrizeActivity extends PrizeRecordListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/active/myprize.ashx?action=myPrize";
    }

    @Override
    protected String setTitleString() {
        return "我的奖品";
    }
}
