/*
 * Reuses the new-log form to submit a charge-back reason. It passes the type extra as num and the
 * id in a data bundle, and hides the state text and next-date field.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;

/**
 * 退单（定金 type 1 / 合同）：填写退单原因提交
 */
public class ChargeBackActivity extends AddNewLogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putInt("num", getIntent().getIntExtra("type", 0));
        bundle.putInt("id", getIntent().getIntExtra("id", 0));
        getIntent().putExtra("data", bundle);
        super.onCreate(savedInstanceState);
        setTitleContent("退单");
        findViewById(R.id.state_tx).setVisibility(View.GONE);
        findViewById(R.id.next_date_edit).setVisibility(View.GONE);
    }

    @Override
    protected String getSubmitUrl(int num, int id, int replyId) {
        // The num value becomes the type query parameter, and projectId is read straight from the
        // intent rather than the bundle; a missing extra gives 0.
        return "/mobileHandle/designphase/letterInfoHandle.ashx?action=chargeback&id=" + id + "&type=" + num
                + "&projectid=" + getIntent().getIntExtra("projectId", 0);
    }
}
