/*
 * Collects a new gesture password by having the user draw the same pattern twice on the NineView
 * grid, then posts it to the server and stores it locally. NineView hands each finished pattern to
 * result(). On the first pass, result() previews the pattern in NineSmallView and, through
 * setHandler, switches to confirm mode. On the second pass, a match triggers the POST and a
 * mismatch sends the screen back to the first pass. Every error path reuses setHandler message 1
 * to start over.
 */
package com.mobile.cloudcubic.security.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.NineSmallView;
import com.mobile.cloudcubic.widget.view.NineView;

import java.util.HashMap;
import java.util.Map;

public class GesturePasswordActivity extends BaseActivity implements NineView.CompleteListener,View.OnClickListener {

    private NineView nineView;
    private NineSmallView nineSmallView;
    private TextView resetTv;
    /**
     * True while waiting for the first drawing, false while waiting for the confirming one; only
     * setHandler changes it.
     */
    private boolean isfirstSet = true;
    /**
     * First drawing, kept so the second drawing can be compared with it.
     */
    private String lastPass;
    private String password;
    private String TAG = "GesturePassword";
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_gesture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        nineView = (NineView) findViewById(R.id.nine_view);
        nineSmallView = (NineSmallView) findViewById(R.id.nine_small_view);
        resetTv = (TextView) findViewById(R.id.tv_reset);
        resetTv.setOnClickListener(this);
        nineView.setCompleteListener(this);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        setHandler.sendEmptyMessage(1);
    }

    @Override
    protected String setTitleString() {
        return "设置手势密码";
    }

    @Override
    public void onSuccess(String result, int code) {
        Log.e(TAG, "onSuccess: " + result);
        setLoadingDiaLog(false);
        // fastjson's getIntValue yields 0 when status is absent, so a missing status is treated as
        // a failure: the message is shown and setup restarts.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if(jsonObject.getIntValue("status") != 200){
            DialogBox.alert(GesturePasswordActivity.this,jsonObject.getString("msg"));
            setHandler.sendEmptyMessage(1);
            return;
        }
        if(code == 20872) {
            // Saves the pattern and an "open" flag under keys suffixed with the current username,
            // so each account on the device keeps its own gesture setting.
            SharePreferencesUtils.setBasePreferencesStr(GesturePasswordActivity.this, "permission_params_mine_gesture_cipher" + Utils.getUsername(GesturePasswordActivity.this),password);
            SharePreferencesUtils.setBasePreferencesStr(GesturePasswordActivity.this, "permission_params_mine_is_gesture_cipher" + Utils.getUsername(GesturePasswordActivity.this), "open");
            ToastUtils.showShortToast(GesturePasswordActivity.this, "密码设置成功");
            finish();
        }

    }


    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        setHandler.sendEmptyMessage(1);
        Config.setRequestFailure(GesturePasswordActivity.this, error);
    }

    /**
     * Message 1 returns to the first drawing and clears the preview; message 2 enters confirm
     * mode. Both end by clearing the big grid for the next drawing.
     */
    Handler setHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    isfirstSet = true;
                    nineSmallView.reset();
                    setTitleContent("设置手势密码");
                    break;
                case 2:
                    isfirstSet = false;
                    setTitleContent("确认手势密码");
                    break;
            }
            nineView.reset();
        }
    };

    @Override
    public void result(String str) {
        // Patterns shorter than four characters are rejected without touching any state, so the
        // user simply redraws the same step.
        if(str.length() < 4){
            ToastUtils.showShortToast(this, "密码不能小于三位！");
            return;
        }
        Log.e(TAG, "result");
        if(isfirstSet){
            nineSmallView.setSelectPoint(str);
            lastPass = str;
            // The 100 ms delay lets the finished pattern stay visible briefly before message 2
            // clears the grid.
            setHandler.sendEmptyMessageDelayed(2, 100);
        }else{
            if(str.equals(lastPass)){
                password = str;
                Map<String, String>param = new HashMap<>();
                param.put("password", str);
                param.put("respassword", password);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setgesturepassword", 20872, param, this);
            }else{
                ToastUtils.showShortToast(this, "两次密码不同，请重新设置");
                // The mismatch stays marked as an error for 500 ms, then message 1 restarts from
                // the first drawing and clears the preview.
                nineView.setError();
                setHandler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clears only the drawing grid; isfirstSet and lastPass are untouched, so a confirm step
        // in progress continues.
        nineView.reset();
    }
}
