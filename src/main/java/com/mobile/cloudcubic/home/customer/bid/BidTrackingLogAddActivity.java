/*
 * Adapts the generic add-log screen to tender tracking. onCreate packs the intent's logType,
 * projectId and replyId into a "data" bundle before super.onCreate runs, and getSubmitUrl picks
 * the reply or the add endpoint.
 */
package com.mobile.cloudcubic.home.customer.bid;

import android.os.Bundle;

import com.mobile.cloudcubic.home.customer.AddNewLogActivity;

/**
 * 投标_添加跟踪日志 / 回复（logType 1 跟进，2 回复）
 */
public class BidTrackingLogAddActivity extends AddNewLogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle is built before super.onCreate so it is already on the intent when the base
        // screen starts; logType defaults to 1 and both ids default to 0.
        Bundle bundle = new Bundle();
        bundle.putInt("num", getIntent().getIntExtra("logType", 1));
        bundle.putInt("id", getIntent().getIntExtra("projectId", 0));
        bundle.putInt("replyId", getIntent().getIntExtra("replyId", 0));
        getIntent().putExtra("data", bundle);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getSubmitUrl(int num, int id, int replyId) {
        // num 2 gives action=replytracking with the replyId; any other num gives addtracking, so
        // num 1 with id 7 yields action=addtracking&projectId=7.
        return "/mobilehandle/tender/tenderProject.ashx?action=" + (num == 2 ? "replytracking&replyId=" + replyId : "addtracking")
                + "&projectId=" + id;
    }
}
