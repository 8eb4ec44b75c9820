/*
 * Shows one guide image and a start button. The click stores a flag in the private cloudguide
 * preferences, hands off to the common main-entry launcher and closes the guide without a
 * transition.
 */
package com.mobile.cloudcubic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 第一次使用的引导页，"立即体验" 后记下已引导，进入首页（登录页在上）
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        ((ImageView) findViewById(R.id.guide_image)).setImageBitmap(Utils.readBitMap(this, R.mipmap.home_page));
        findViewById(R.id.guide_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before this screen starts the
                // next one and finishes.
                getSharedPreferences("cloudguide", Activity.MODE_PRIVATE).edit()
                        .putString("guide", "Not_for_the_first_time").commit();
                ProjectDisUtils.startIntentMainInit(GuideActivity.this);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
}
