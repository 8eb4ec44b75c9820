package com.mobile.cloudcubic.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 通用模块列表：标题与左、中、右三个页签由 "data" Bundle 传入
 */
public class AllModularListActivity extends BaseActivity {
    private Bundle data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        data = getIntent().getBundleExtra("data");
        if (data == null) {
            data = new Bundle();
        }
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ((RadioButton) findViewById(R.id.modular_tab_left)).setText(data.getString("left"));
        ((RadioButton) findViewById(R.id.modular_tab_center)).setText(data.getString("center"));
        ((RadioButton) findViewById(R.id.modular_tab_right)).setText(data.getString("right"));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_allmodular_list_activity);
    }

    @Override
    protected String setTitleString() {
        String title = data.getString("title");
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("title");
        }
        return title == null ? "" : title;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int flag) {
    }

    @Override
    public void onFailure(Object error, int flag) {
    }
}
