/*
 * Hosts two tabs for field sign-in: a sign-in fragment and a statistics fragment. Both receive the
 * isProject value from the launching intent, and the sign-in one also receives projectName. On
 * create it asks the server whether the user may set sign-in places; a Result of 1 shows a "设置"
 * action that opens FieldSignSetUpActivity. It also relays activity results to its fragments as
 * broadcasts, and passes touch events to a list of registered TouchListeners.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.config.FragmentTabAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.AttendanceRuleActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignSetUpActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment.FragmentFieldStatistics;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment.FragmentPunchTheClockField;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤签到/统计
 */
public class FieldPunchTheClockStatisticsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private List<Fragment> fragments;
    private RadioGroup rgs;
    private RadioButton tabra;
    private RadioButton tabrb;
    private int isProject;
    /**
     * Stays 0 until request 355 succeeds with status 200, so the settings action is unavailable
     * until then.
     */
    private int isAddSite;//是否可设置打卡地点(1可设置)
    private String projectName;//当前用户所在工程名称
    /**
     * Static, so the value is shared by all instances and outlives any one of them.
     */
    public static double longitude;// 当前选中经度
    public static double latitude;// 当前选中纬度
    // wifi设置广播
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Is_SetWifi")) {
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Is_SetWifi");//wifi服务
        // Registered here and unregistered in onDestroy.
        registerReceiver(mReceiver, intentFilter);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }

        // Defaults to 0 when the extra is absent; the same value is sent as projectid in the
        // request below.
        isProject = getIntent().getIntExtra("isProject", 0);
        projectName = getIntent().getStringExtra("projectName");
        // 底部按钮tab
        rgs = (RadioGroup) this.findViewById(R.id.tabs_rg);
        tabra = (RadioButton) findViewById(R.id.tab_rb_a);
        tabra.setText("签到");
        tabrb = (RadioButton) findViewById(R.id.tab_rb_b);
        // The list order, sign-in then statistics, is the order handed to FragmentTabAdapter.
        fragments = new ArrayList<Fragment>();
        FragmentPunchTheClockField fragment1 = new FragmentPunchTheClockField();
        Bundle bundle = new Bundle();
        bundle.putInt("isProject", isProject);
        bundle.putString("projectName", projectName);
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        Fragment fragment2 = newStatisticsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("isProject", isProject);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);
        rgsDrawable();
        new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
        // Task id 355 ties this request to the branch in onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/Fieldcheckin.ashx?action=check&projectid=" + isProject, 355, this);
    }

    /** 统计页：外勤统计(考勤打卡页换成考勤统计) */
    protected Fragment newStatisticsFragment() {
        return new FragmentFieldStatistics();
    }

    private void rgsDrawable() {
        Drawable draTop = getResources().getDrawable(
                R.drawable.selector_sign_punchtheclock);
        // Each icon is 7.7% by 6.0% of DynamicView.dynamicWidth, truncated to int: a width of 1080
        // gives 83 by 64 pixels.
        draTop.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f),
                (int) (DynamicView.dynamicWidth(this) * 0.060f));
        Drawable draThree = getResources().getDrawable(
                R.drawable.selector_sign_statistics);
        draThree.setBounds(0, 0,
                (int) (DynamicView.dynamicWidth(this) * 0.077f),
                (int) (DynamicView.dynamicWidth(this) * 0.060f));
        tabra.setCompoundDrawables(null, draTop, null, null);
        tabrb.setCompoundDrawables(null, draThree, null, null);

        // A RadioButton still toggles before its click listener runs, so every tap on this tab
        // both checks it and sends the refresh broadcast, even when it is already selected.
        tabra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View rb) {
                // 刷新签到接口
                BRConstants.sendBroadcastActivity(FieldPunchTheClockStatisticsActivity.this, new String[]{"SignRefresh"});
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attendance_tx://考勤规则
                startActivity(new Intent(this, AttendanceRuleActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // 加载布局
        setContentView(R.layout.home_coordination_attendance_statistics_punchtheclockstatistics_activity);
    }

    @Override
    protected String setTitleString() {
        return "外勤签到";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Taps do nothing unless the server allowed setting places.
        if (isAddSite == 1) {
            startActivity(new Intent(this, FieldSignSetUpActivity.class));
        }
    }

    @Override
    public void onSuccess(String result, int taskid) {
        setLoadingDiaLog(false);
        if (taskid == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            // On any other status the method returns, leaving isAddSite and the operation text as
            // they were.
            if (object.getIntValue("status") != 200) {
                return;
            }
            isAddSite = JSON.parseObject(object.getString("data")).getIntValue("Result");
            // Any Result other than 1 clears the operation text.
            if (isAddSite == 1) {
                setOperationContent("设置");
            } else {
                setOperationContent("");
            }
        }
    }

    @Override
    public void onFailure(Object error, int tasked) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is tested first regardless of requestCode, so a successful result from request
        // 65536 also broadcasts Photo_callback. GPSLocation is sent only when request 65536 is
        // cancelled, and every other outcome broadcasts File_callback.
        if (resultCode == RESULT_OK) {// 拍照
            Intent intent = new Intent();
            intent.setAction("Photo_callback");
            sendBroadcast(intent);
        } else if (requestCode == 65536 && resultCode == RESULT_CANCELED) {// 常用地点
            Intent intent = new Intent();
            intent.setAction("GPSLocation");
            sendBroadcast(intent);
        } else {// 文件
            Intent intent = new Intent();
            intent.setAction("File_callback");
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the catch keeps that from
        // crashing teardown.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 触摸事件传递
     *
     */
    public interface TouchListener {
        public void onTouchEvent(MotionEvent event);

        public void onDispatchTouchEvent(MotionEvent ev);
    }

    /**
     * 保存TouchListener接口的列表
     */
    private ArrayList<TouchListener> mTouchListeners = new ArrayList<TouchListener>();

    /**
     * 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
     *
     */
    public void registerMyTouchListener(TouchListener listener) {
        // Adding the same listener twice makes it receive each event twice; unRegister removes one
        // entry per call.
        mTouchListeners.add(listener);
    }

    /**
     * 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
     *
     */
    public void unRegisterMyTouchListener(TouchListener listener) {
        mTouchListeners.remove(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Listeners are told first, then the default handling decides the return value, so they
        // observe events but cannot consume them.
        for (TouchListener listener : mTouchListeners) {
            listener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event the activity dispatches, before any view sees it.
        for (TouchListener listener : mTouchListeners) {
            listener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
