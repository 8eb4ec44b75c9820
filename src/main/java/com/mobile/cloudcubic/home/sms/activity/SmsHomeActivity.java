/*
 * Shows the remaining message quota and past send records, reloading both from the list endpoint
 * every time the screen resumes, and opens the send screen with the current quota. onSuccess
 * refills the list the adapter reads, then notifies it. onFailure only closes the loading dialog
 * and reports the error.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsChildAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信平台：剩余条数、发送记录，发送短信
 */
public class SmsHomeActivity extends BaseActivity implements View.OnClickListener {
    private TextView mSurplusTx;
    /**
     * Handed to the adapter by reference, so it is refilled in place on each response rather than
     * replaced.
     */
    private List<SmsDetailBean> mList = new ArrayList<SmsDetailBean>();
    private SmsChildAdapter mAdapter;
    /**
     * Latest quota from the server; it is 0 until the first successful response and is passed to
     * the send screen.
     */
    private int smsSurplus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSurplusTx = (TextView) findViewById(R.id.sms_surplus_tx);
        ListView listView = (ListView) findViewById(R.id.sms_record_list);
        mAdapter = new SmsChildAdapter(this, mList);
        listView.setAdapter(mAdapter);
        findViewById(R.id.sms_send_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        // Runs on every resume, so coming back from sending refreshes the quota and records.
        // Request code 355 is the only request this screen makes.
        _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=list", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_home_activity);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and keeps the previous quota and
        // list.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // A missing count reads as 0.
        smsSurplus = data.getIntValue("residuecount");
        mSurplusTx.setText("剩余短信：" + smsSurplus + "条");
        mList.clear();
        JSONArray rows = data.getJSONArray("rows");
        // A missing rows array leaves the list empty instead of failing.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            SmsDetailBean bean = new SmsDetailBean();
            bean.id = row.getIntValue("id");
            bean.title = row.getString("title");
            bean.content = row.getString("content");
            bean.sendTime = row.getString("sendTime");
            bean.sendCount = row.getIntValue("sendCount");
            bean.isDetails = row.getIntValue("isDetails");
            mList.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sms_send_btn) {
            // The send screen's static selection is cleared first, so recipients picked on an
            // earlier visit are not carried over.
            SmsSendActivity.allSelectList.clear();
            // Both flags are false, and the current quota goes along to the send screen.
            startActivity(new Intent(this, SmsSendActivity.class).putExtra("isCustomer", false)
                    .putExtra("isReceiver", false).putExtra("smsSurplus", smsSurplus));
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        String title = getIntent().getStringExtra("title");
        // An empty or missing title extra falls back to 短信平台.
        return TextUtils.isEmpty(title) ? "短信平台" : title;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
