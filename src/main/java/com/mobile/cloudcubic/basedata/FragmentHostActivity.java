/*
 * Shows one fragment from newFragment in the shared content layout under the title bar and adds
 * the page to SysApplication; its request callbacks and intent click do nothing.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;

/**
 * 标题栏下只放一个 Fragment 的页面：子类由 newFragment 给出带好参数的 Fragment
 */
public abstract class FragmentHostActivity extends BaseFragmentActivity {

    protected abstract Fragment newFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Only on a fresh start, because after recreation the FragmentManager restores the earlier
        // fragment and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, newFragment()).commit();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.all_fragment_content_activity);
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
