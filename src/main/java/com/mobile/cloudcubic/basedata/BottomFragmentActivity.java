/*
 * Base for fragment-hosting pages that stores each newly created instance in the shared
 * ExitthEApplication.mContext field.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.cloudcubic.ExitthEApplication;

/**
 * 带 Fragment 页面的底层基类（getSupportFragmentManager）
 */
public abstract class BottomFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与 BaseActivity 相同: IM 掉线等回调以最近创建的界面为 context
        ExitthEApplication.mContext = this;
    }
}
