/*
 * Steps through a list of customers handed over by the customer list screen, one at a time by
 * mIndex. For the current customer it loads follow-up logs and call records, dials, posts quick
 * notes and plays call recordings. When Next reaches the end, it sets mWaitNext and posts an event
 * so the list screen loads more; the longer list arrives by broadcast and replaces mCustomers.
 * Every change of customer goes through showCustomer, which fills the header and reloads both
 * lists. At most one MediaPlayer exists, released on each new play, on stop and on destroy.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallRecordsAdapter;
import com.mobile.cloudcubic.home.ipmobile.adapter.IpMobileLogAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.CallRecords;
import com.mobile.cloudcubic.home.ipmobile.entity.IpMobileLog;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 客户跟进（云客，IP 电话模式下点客户列表的行）：逐个跟进列表中的客户，拨打电话（拨出后记通话跟进）、
 * 快速记录跟进，显示该客户的跟进日志与通话记录（可听录音）；到列表末尾时请列表加载下一页
 * （EventBus "AllCustomerList"），列表以 com.cloudcubic.mobile.refresh.list 广播交回整页客户
 */
public class CustomerFollowActivity extends BaseActivity implements View.OnClickListener, CallRecordsAdapter.PlayRecord {
    public static final String REFRESH_LIST = "com.cloudcubic.mobile.refresh.list";
    /**
     * Not final, because a broadcast can replace the whole list with a longer one holding more
     * pages.
     */
    private ArrayList<AllCustomerList> mCustomers = new ArrayList<>();
    /**
     * Index of the shown customer. When it is not below the list size, current() returns null and
     * both showCustomer and onClick do nothing.
     */
    private int mIndex;
    /**
     * Set when Next is pressed at the last customer and cleared when a matching list arrives.
     * While it is set, that incoming list advances the index by one.
     */
    private boolean mWaitNext;
    private final List<IpMobileLog> mLogs = new ArrayList<>();
    private final ArrayList<CallRecords> mCalls = new ArrayList<>();
    private IpMobileLogAdapter mLogAdapter;
    private CallRecordsAdapter mCallAdapter;
    private EditText mLogEdit;
    private MediaPlayer mPlayer;

    private final BroadcastReceiver mListReceiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("unchecked")
        public void onReceive(Context context, Intent intent) {
            ArrayList<AllCustomerList> list = (ArrayList<AllCustomerList>) intent.getSerializableExtra("customerList");
            // 只接受本列表的续页（当前位置仍是当前客户）
            if (list == null || list.size() <= mIndex || current() == null || list.get(mIndex).id != current().id) {
                return;
            }
            // The check above guarantees the new list is longer than mIndex and still holds the
            // current customer at mIndex, so the index stays valid after the swap.
            mCustomers = list;
            // For example, at customer 10 of 10 (mIndex 9) with Next pending, a list of 20 moves
            // to mIndex 10 and shows 11/20. A list still of 10 only shows the last-customer toast.
            if (mWaitNext) {
                mWaitNext = false;
                if (mIndex + 1 < mCustomers.size()) {
                    mIndex++;
                    showCustomer();
                } else {
                    ToastUtils.showShortCenterToast(CustomerFollowActivity.this, "已经是最后一个客户");
                }
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ArrayList<AllCustomerList> list = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("customerList");
        if (list != null) {
            mCustomers = list;
        }
        mIndex = getIntent().getIntExtra("mChoiseIndex", 0);
        mLogEdit = (EditText) findViewById(R.id.log_edit);
        mLogAdapter = new IpMobileLogAdapter(this, mLogs);
        ((ListView) findViewById(R.id.log_list)).setAdapter(mLogAdapter);
        mCallAdapter = new CallRecordsAdapter(this, mCalls);
        mCallAdapter.setPlayListen(this);
        ((ListView) findViewById(R.id.call_list)).setAdapter(mCallAdapter);
        findViewById(R.id.prev_tx).setOnClickListener(this);
        findViewById(R.id.next_tx).setOnClickListener(this);
        findViewById(R.id.call_tx).setOnClickListener(this);
        findViewById(R.id.log_submit_tx).setOnClickListener(this);
        // Registered as not exported, so broadcasts from other apps are not delivered to it. It is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, mListReceiver, new IntentFilter(REFRESH_LIST), ContextCompat.RECEIVER_NOT_EXPORTED);
        showCustomer();
    }

    private AllCustomerList current() {
        // Returns null when the index is past the end, for instance with an empty list or a start
        // index beyond its size.
        return mIndex < mCustomers.size() ? mCustomers.get(mIndex) : null;
    }

    private void showCustomer() {
        AllCustomerList customer = current();
        if (customer == null) {
            return;
        }
        ((TextView) findViewById(R.id.customer_name_tx)).setText(customer.customerName);
        ((TextView) findViewById(R.id.customer_mobile_tx)).setText(customer.customerMobile);
        ((TextView) findViewById(R.id.project_name_tx)).setText(customer.projectName);
        // The title position is one-based: mIndex 0 in a list of 5 customers reads 1/5.
        setTitleContent("客户跟进（" + (mIndex + 1) + "/" + mCustomers.size() + "）");
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The customer id is sent as projectId, and the reply comes back under code 355.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mobileflowup.ashx?action=followlog&projectId=" + current().id, 355, this);
    }

    @Override
    public void onClick(View v) {
        AllCustomerList customer = current();
        if (customer == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.prev_tx:
                // At the first customer, going back requests nothing and only shows a toast.
                if (mIndex == 0) {
                    ToastUtils.showShortCenterToast(this, "已经是第一个客户");
                } else {
                    mIndex--;
                    showCustomer();
                }
                break;
            case R.id.next_tx:
                if (mIndex + 1 < mCustomers.size()) {
                    mIndex++;
                    showCustomer();
                } else {
                    // 列表加载下一页后以广播交回
                    mWaitNext = true;
                    // This string event asks the list screen to load its next page. Until the
                    // broadcast comes back, the index does not move.
                    EventBus.getDefault().post("AllCustomerList");
                }
                break;
            case R.id.call_tx:
                // A missing mobile number is passed as an empty string. The customer id and this
                // activity are passed along with it.
                DialPhoneConstants.getInstance().setDial(this, customer.customerMobile == null ? "" : customer.customerMobile, this, customer.id);
                break;
            case R.id.log_submit_tx:
                String remark = mLogEdit.getText().toString();
                // A note of only whitespace counts as empty, but a valid note is sent untrimmed.
                if (TextUtils.isEmpty(remark.trim())) {
                    ToastUtils.showShortCenterToast(this, "请输入跟进内容");
                    return;
                }
                // 与客户详情的跟进相同的字段
                Map<String, String> map = new HashMap<>();
                map.put("remarks", remark);
                map.put("path", "");
                setLoadingDiaLog(true);
                // The customer id goes in the URL as projectid, and code 5717 marks this post for
                // onSuccess.
                _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + customer.id, 5717, map, this);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // A failure status on any request shows the server message and leaves the typed note in
        // the box.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // A saved note (5717), or code 0x1253, which none of this class's own requests use, clears
        // the note box and reloads logs and calls for the current customer.
        if (flag == 5717 || flag == 0x1253) {
            mLogEdit.setText("");
            getData();
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        // Both lists are cleared before refilling, so a missing data object or array shows empty
        // lists rather than the previous customer's records.
        mLogs.clear();
        mCalls.clear();
        JSONArray logs = data == null ? null : data.getJSONArray("logRows");
        if (logs != null) {
            mLogs.addAll(JSON.parseArray(logs.toJSONString(), IpMobileLog.class));
        }
        JSONArray calls = data == null ? null : data.getJSONArray("callRows");
        if (calls != null) {
            mCalls.addAll(JSON.parseArray(calls.toJSONString(), CallRecords.class));
        }
        mLogAdapter.notifyDataSetChanged();
        mCallAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    /** 播放通话录音 */
    @Override
    public void setUrl(int pos, String url) {
        // Any recording already playing is released first, so at most one MediaPlayer exists at a
        // time.
        stopPlayer();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(Utils.getImageFileUrl(url));
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs without blocking the UI thread, and playback starts in the prepared
            // callback.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "录音播放失败");
        }
    }

    @Override
    public void stopPlay(int pos) {
        stopPlayer();
        // Only this row's play flag is reset, so pos must be a valid index in mCalls.
        mCalls.get(pos).isPlay = 0;
        mCallAdapter.notifyDataSetChanged();
    }

    private void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and the list receiver that was registered in onCreate.
        stopPlayer();
        unregisterReceiver(mListReceiver);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_customerfollow_activity);
    }

    @Override
    protected String setTitleString() {
        return "客户跟进";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
