/*
 * Adapts the generic add-log screen to order tracking: it repacks the incoming extras into a data
 * bundle before the parent starts, then builds the order-tracking submit URL from them.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.os.Bundle;

import com.mobile.cloudcubic.home.customer.AddNewLogActivity;

/**
 * 新增跟单 / 回复跟踪日志（logType 1 跟进，2 回复 replyId）：projectId 为订单（或设备）id，submitType 为单据类型，
 * 与跟踪日志列表 ordertrackinglist 同一接口文件
 */
public class OrderTrackingLogAddActivity extends AddNewLogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle must be attached before super.onCreate runs; logType defaults to 1 and both
        // ids to 0.
        Bundle bundle = new Bundle();
        bundle.putInt("num", getIntent().getIntExtra("logType", 1));
        bundle.putInt("id", getIntent().getIntExtra("projectId", 0));
        bundle.putInt("replyId", getIntent().getIntExtra("replyId", 0));
        getIntent().putExtra("data", bundle);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getSubmitUrl(int num, int id, int replyId) {
        // num 2 sends a reply carrying replyId, any other value adds a follow-up; e.g. num 1, id
        // 7, submitType 3 gives action=addordertracking&orderid=7&type=3.
        return "/newmobilehandle/projectdynamic.ashx?action=" + (num == 2 ? "replyordertracking&replyId=" + replyId : "addordertracking")
                + "&orderid=" + id + "&type=" + getIntent().getIntExtra("submitType", 0);
    }
}
