/*
 * Registers one camera device with GlnkClient and reports whether it comes online. onCreate takes
 * the device from the mDevice extra, makes this activity the client's status listener, adds the
 * gid and starts a timeout. onChanged for that gid cancels the timeout and shows an online or
 * offline message; if the timeout fires first, it shows a not-connected message. onDestroy stops
 * the timeout and passes the client's single listener slot to another open activity that
 * implements the listener interface.
 */
package com.mobile.cloudcubic.home.coordination.china_mobile;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.china_mobile.entity.ChinaMobileDevice;

import glnk.client.GlnkClient;
import glnk.io.OnDeviceStatusChangedListener;

/**
 * 和目设备观看：按 "mDevice"（gid、名称、账号）向摄像头客户端登记设备并等它报在线；
 * 限时内未报在线则提示设备未连接。离开时把状态回调交还给监控列表
 */
public class GlnkPlayActivity extends BaseActivity implements OnDeviceStatusChangedListener {
    /** 等设备报在线的时长 */
    static final long CONNECT_TIMEOUT_MS = 15 * 1000;
    private ChinaMobileDevice mDevice;
    private TextView mStateTx;
    /**
     * Bound to the main looper so the timeout runnable can touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            showState("设备未连接，请检查设备网络后重试", false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mDevice = (ChinaMobileDevice) getIntent().getSerializableExtra("mDevice");
        mStateTx = findViewById(R.id.play_state_tx);
        // A missing device or gid stops here, before the listener, gid or timeout are set up.
        if (mDevice == null || TextUtils.isEmpty(mDevice.gid)) {
            showState("设备信息有误", false);
            return;
        }
        setTitleContent(mDevice.name);
        showState("正在连接设备…", true);
        // Takes over the client's status callbacks; onDestroy hands them on again.
        GlnkClient.getInstance().setOnDeviceStatusChangedListener(this);
        GlnkClient.getInstance().addGID(mDevice.gid);
        mHandler.postDelayed(mTimeout, CONNECT_TIMEOUT_MS);
    }

    private void showState(String state, boolean loading) {
        mStateTx.setText(state);
        findViewById(R.id.ll_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChanged(String gid, int status) {
        // Reports for other gids are ignored, as are all reports when onCreate stopped early with
        // no device.
        if (mDevice == null || !mDevice.gid.equals(gid)) {
            return;
        }
        // Any report for this device, online or not, ends the wait, so the timeout message cannot
        // overwrite it.
        mHandler.removeCallbacks(mTimeout);
        // 1、2 为在线，-2、0 为离线（与监控列表相同）
        if (status == 1 || status == 2) {
            showState("设备在线，正在打开画面…", true);
        } else {
            showState("设备不在线", false);
        }
    }

    @Override
    protected void onDestroy() {
        // Keeps the timeout from updating a destroyed activity.
        mHandler.removeCallbacks(mTimeout);
        // 状态回调只有一个：交还给仍在的监控列表
        OnDeviceStatusChangedListener previous = null;
        // Walks the app's activity list and keeps the last other matching activity, because each
        // match overwrites the one before; with no match the client's listener is set to null.
        for (Activity activity : SysApplication.getInstance().getmList()) {
            if (activity != this && activity instanceof OnDeviceStatusChangedListener) {
                previous = (OnDeviceStatusChangedListener) activity;
            }
        }
        GlnkClient.getInstance().setOnDeviceStatusChangedListener(previous);
        super.onDestroy();
    }

    @Override
    public void onStAuthResult(String gid) {
    }

    @Override
    public void onPushSvrInfo(String gid, String ip, int port) {
    }

    @Override
    public void onDevStVersion(String gid, int stVersion) {
    }

    @Override
    public void onDevVersion(String gid, String version) {
    }

    @Override
    public void onDevFunInfo(String gid, String funInfo) {
    }

    @Override
    public void onDevLbsSvrTimeStamp(String gid, int timeStamp) {
    }

    @Override
    public void onDevNewLbs(String gid, int count) {
    }

    @Override
    public void onStDevList(String gid, String devList) {
    }

    @Override
    public void onDevDoorDellWebDomain(String gid, String domain, int port) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object error, int code) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_play_activity);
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
        return "视频监控";
    }
}
