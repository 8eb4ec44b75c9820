/*
 * Monitoring dashboard. A top grid offers recharge and add-device entries through
 * VideoMonitoringAccountItemAdapter, a lower frame hosts VideoMonitoringFragment, and a text line
 * shows the remaining add count. The count comes from the same getmonitorapicount request used by
 * the recharge screen. It is fetched on create and again whenever the EventBus string
 * "DeviceAccount" arrives. Each result is saved under "residuecount", passed to the grid adapter
 * and shown on screen.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.VideoMonitoringAccountItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.fragment.VideoMonitoringFragment;
import com.mobile.cloudcubic.home.sms.bean.HomeItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备监控（模块 1040900）：上方为监控账户（剩余添加次数，设备充值、添加设备），下方为全部监控设备列表
 * （VideoMonitoringFragment：搜索、直播、回放、分享）；添加设备后（EventBus "DeviceAccount"）重取剩余次数
 */
public class EquipmentMonitoringActivity extends BaseActivity {
    private VideoMonitoringAccountItemAdapter mAccountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A non-empty intent "title" replaces the default title; a missing or empty one keeps
        // 设备监控.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // 账户宫格：第 0 项充值，第 1 项添加设备（适配器按位置打开）
        List<HomeItem> items = new ArrayList<>();
        items.add(item("设备充值", R.mipmap.icon_video_nor));
        items.add(item("添加设备", R.mipmap.icon_all_add));
        RecyclerView accountRecycler = findViewById(R.id.account_recycler);
        // Four columns, so both entries sit on one row.
        accountRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        mAccountAdapter = new VideoMonitoringAccountItemAdapter(this, items);
        accountRecycler.setAdapter(mAccountAdapter);
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.monitoring_frame, new VideoMonitoringFragment()).commit();
        }
        // Registered before the first fetch and unregistered in onDestroy; the bus delivers to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        getAccountCount();
    }

    private static HomeItem item(String name, int icon) {
        HomeItem item = new HomeItem();
        item.name = name;
        item.icon = icon;
        return item;
    }

    private void getAccountCount() {
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getmonitorapicount", 357, this);
    }

    /**
     * Receives every String event; only "DeviceAccount" causes a refetch.
     */
    public void onEventMainThread(String event) {
        if ("DeviceAccount".equals(event)) {
            getAccountCount();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // The request code is not checked because the count request is the only one this activity
        // sends with itself as callback. A non-200 status or missing data leaves the previous
        // values in place.
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200 && json.getJSONObject("data") != null) {
            // Stored as text: a count of 3 becomes "3" and displays as 剩余添加次数：3次.
            String count = json.getJSONObject("data").getIntValue("count") + "";
            // 添加设备页先显示这里记下的次数
            SharePreferencesUtils.setBasePreferencesStr(this, "residuecount", count);
            mAccountAdapter.setResiduecount(count);
            ((TextView) findViewById(R.id.residue_count_tx)).setText("剩余添加次数：" + count + "次");
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_equipmentmonitoring_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "设备监控";
    }
}
