/*
 * Lock screen that closes only when the drawn gesture matches the one saved for the current user.
 * NineView reports each finished drawing to result, which compares it with the stored value. A
 * mismatch shows a toast, marks the pattern as wrong and clears it half a second later. Back
 * controls are disabled so the lock cannot be skipped.
 */
package com.mobile.cloudcubic.security.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.NineView;

/**
 * 手势密码解锁：绘制的图案与保存的手势密码一致才放行，返回键不能跳过
 */
public class SetGusetureActivity extends BaseActivity implements NineView.CompleteListener {

    private NineView nineView;
    private Handler handler = new Handler();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_gesture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        findViewById(R.id.all_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.nine_small_view).setVisibility(View.GONE);
        findViewById(R.id.tv_reset).setVisibility(View.GONE);
        nineView = (NineView) findViewById(R.id.nine_view);
        nineView.setCompleteListener(this);
    }

    @Override
    public void result(String str) {
        // The pattern is stored per user, under a key that ends with the username.
        String cipher = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_mine_gesture_cipher" + Utils.getUsername(this));
        // An empty saved value never matches, so when no pattern is saved no drawing can unlock.
        if (!cipher.equals("") && str.equals(cipher)) {
            finish();
        } else {
            ToastUtils.showShortToast(this, "手势密码错误，请重新绘制");
            nineView.setError();
            // The 500 ms delay keeps the error state visible before the grid is cleared.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nineView.reset();
                }
            }, 500);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so the lock is still on top
        // when the app returns.
        moveTaskToBack(true);
    }

    @Override
    protected void onBackClick(View view) {
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "请绘制手势密码";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }
}
