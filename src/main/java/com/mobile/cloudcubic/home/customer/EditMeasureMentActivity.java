/*
 * Reuses the AddNewLogActivity form to edit a measurement record, hides state_tx and posts to the
 * measurement edit endpoint.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;

/**
 * 编辑测量记录
 */
public class EditMeasureMentActivity extends AddNewLogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContent("编辑测量");
        findViewById(com.mobile.cloudcubic.R.id.state_tx).setVisibility(android.view.View.GONE);
    }

    @Override
    protected String getSubmitUrl(int num, int id, int replyId) {
        // Ignores the num, id and replyId arguments. It reads id and projectId from the "data"
        // bundle instead.
        Bundle bundle = getIntent().getBundleExtra("data");
        return "/mobileHandle/myproject/measurement.ashx?action=edit&id=" + bundle.getInt("id") + "&projectid=" + bundle.getInt("projectId");
    }
}
