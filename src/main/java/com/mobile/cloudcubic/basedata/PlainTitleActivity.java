/*
 * Title-only page with a fixed layout that adds itself to SysApplication and may replace its title
 * from the launching intent; its request and click callbacks do nothing.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;

/**
 * 只有标题栏的页面: 子类只给出标题, 打开者可用 extra "title"(或 Bundle "data" 里的 title)换掉它
 */
public abstract class PlainTitleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        // A data bundle takes precedence even when it holds no title, and then the plain title
        // extra is not read; an empty or missing title keeps the default.
        String title = data != null ? data.getString("title") : getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleContent(title);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.plain_title_chat_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object result, int requestCode) {
    }
}
