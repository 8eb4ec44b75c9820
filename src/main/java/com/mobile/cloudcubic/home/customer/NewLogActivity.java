/*
 * Reuses the AddNewLogActivity form to add a remark, hiding the state and next-date fields.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;

/**
 * 新增备注意见
 */
public class NewLogActivity extends AddNewLogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContent("新增备注");
        findViewById(com.mobile.cloudcubic.R.id.state_tx).setVisibility(android.view.View.GONE);
        findViewById(com.mobile.cloudcubic.R.id.next_date_edit).setVisibility(android.view.View.GONE);
    }

    @Override
    protected String getSubmitUrl(int num, int id, int replyId) {
        // The caller's id and num become the id and type query values. replyId is not used.
        return "/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=addremarks&id=" + id + "&type=" + num;
    }
}
