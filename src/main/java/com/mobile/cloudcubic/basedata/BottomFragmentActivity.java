package com.mobile.cloudcubic.basedata;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 带 Fragment 页面的底层基类（getSupportFragmentManager）
 */
public abstract class BottomFragmentActivity extends AppCompatActivity {
}
