/*
 * Opens the gallery screen by setting a layout and placing a MapImageFragment in
 * R.id.fragment_content; all UI and back handling stay in that fragment.
 */
package com.mobile.cloudcubic.information;

import android.os.Bundle;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BottomFragmentActivity;
import com.mobile.cloudcubic.fragment.MapImageFragment;

/**
 * 图库: 装修效果图的瀑布流 (套图/单图, 按风格、区域、空间、颜色筛选), 界面与返回键都在 MapImageFragment 中
 */
public class MapImageStaggeredActivity extends BottomFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mation_mapimage_activity);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new MapImageFragment()).commit();
        }
    }
}
