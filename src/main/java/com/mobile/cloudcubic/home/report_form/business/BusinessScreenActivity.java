/*
 * Collects report filters: two date fields filled from a date picker, a customer source chosen in
 * a child screen, and a page configuration screen. Each child screen replies through
 * onActivityResult, using 293 or 338 as both request and result code. On submit, the dates and
 * source id go out in a confirm_marking broadcast and the screen closes. The title-bar operation
 * button, labelled reset, clears every filter. No network request is made here, so onSuccess and
 * onFailure stay empty.
 */
package com.mobile.cloudcubic.home.report_form.business;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * 业务类报表筛选：起止日期、客户来源(BusinessReportFormListActivity 以 293 返回 choseId/choseName)、
 * 页面配置(PageConfigurationActivity 以 338 返回)；确定后以 confirm_marking 广播交给报表页
 */
public class BusinessScreenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Submit reads whatever text these fields show, so a date never picked is sent as its current
     * text.
     */
    private TextView beginTx, endTx, sourceTx;
    /**
     * Source id from the source screen; it stays 0 until a choice returns, and reset sets it back
     * to 0.
     */
    private int sourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("重置");
        beginTx = (TextView) findViewById(R.id.begin_time_tx);
        endTx = (TextView) findViewById(R.id.end_time_tx);
        sourceTx = (TextView) findViewById(R.id.source_tx);
        beginTx.setOnClickListener(this);
        endTx.setOnClickListener(this);
        sourceTx.setOnClickListener(this);
        findViewById(R.id.page_configuration_tx).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_report_from_business_businessscreen_activity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.begin_time_tx || v.getId() == R.id.end_time_tx) {
            // Captures the tapped view, so one handler serves both date fields and writes into
            // whichever one was tapped.
            final TextView target = (TextView) v;
            // The picker always opens on today's date, not on the date already shown.
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // Calendar months start at 0, so month + 1 is printed: picking the first month
                    // and day 5 gives the year followed by -01-05.
                    target.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v.getId() == R.id.source_tx) {
            // The source screen must reply with result code 293 and the extras choseId and
            // choseName, or onActivityResult ignores the reply.
            startActivityForResult(new Intent(this, BusinessReportFormListActivity.class), 293);
        } else if (v.getId() == R.id.page_configuration_tx) {
            startActivityForResult(new Intent(this, PageConfigurationActivity.class), 338);
        } else if (v.getId() == R.id.submit_btn) {
            // Receivers of confirm_marking get beginTime, endTime and sourceId; finish runs right
            // after, so the filter screen closes once it has sent.
            Intent confirm = new Intent("confirm_marking");
            confirm.putExtra("beginTime", beginTx.getText().toString());
            confirm.putExtra("endTime", endTx.getText().toString());
            confirm.putExtra("sourceId", sourceId);
            sendBroadcast(confirm);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 293 and data must be present; a cancelled pick leaves the previous
        // source unchanged.
        if (requestCode == 293 && resultCode == 293 && data != null) {
            sourceId = data.getIntExtra("choseId", 0);
            sourceTx.setText(data.getStringExtra("choseName"));
        } else if (requestCode == 338 && resultCode == 338) {
            // When the configuration screen returns 338, only a chose_marking broadcast is
            // relayed; nothing is read from its result.
            sendBroadcast(new Intent("chose_marking"));
        }
    }

    @Override
    protected void onIntentClick(View view) {
        // Reset empties both dates and the source text and sets sourceId to 0, the same state as
        // before any choice.
        beginTx.setText("");
        endTx.setText("");
        sourceTx.setText("");
        sourceId = 0;
    }

    @Override
    protected String setTitleString() {
        return "筛选";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object result, int requestCode) {
    }
}
