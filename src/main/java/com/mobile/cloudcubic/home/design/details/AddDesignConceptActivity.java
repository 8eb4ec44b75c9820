/*
 * Reuses the new-log form for a design concept by packing the id and cspId extras into a data
 * bundle, then hiding the state text and the next-date field.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;

/**
 * 添加设计理念
 */
public class AddDesignConceptActivity extends AddNewLogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle goes on the intent before super.onCreate so it is already there if the base
        // class reads data during its own creation; cspId is stored under the key replyId.
        Bundle bundle = new Bundle();
        bundle.putInt("id", getIntent().getIntExtra("id", 0));
        bundle.putInt("replyId", getIntent().getIntExtra("cspId", 0));
        getIntent().putExtra("data", bundle);
        super.onCreate(savedInstanceState);
        setTitleContent(getTitleName());
        // Hiding comes after super.onCreate, once the base layout has created these views.
        findViewById(R.id.state_tx).setVisibility(View.GONE);
        findViewById(R.id.next_date_edit).setVisibility(View.GONE);
    }

    protected String getTitleName() {
        return "设计理念";
    }

    @Override
    protected String getSubmitUrl(int num, int id, int cspId) {
        return "/mobileHandle/designphase/designSchemeHandle.ashx?action=addconcept&id=" + id + "&cspId=" + cspId;
    }
}
