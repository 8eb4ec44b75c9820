package com.mobile.cloudcubic.basedata;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有页面的底层基类（BaseActivity、BaseObjectActivity 及直接继承的页面）
 */
public abstract class BottomActivity extends AppCompatActivity {
}
