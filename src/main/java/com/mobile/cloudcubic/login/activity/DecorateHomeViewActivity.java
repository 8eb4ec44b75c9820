/*
 * Landing screen with a swipeable page area and buttons that lead to registration or login.
 * initViews inflates a single page into the list passed to HomePagerAdapter and points both
 * buttons at one shared click listener. That listener starts the matching activity by view id and
 * leaves this screen open beneath it.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.apapter.HomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DecorateHomeViewActivity extends AppCompatActivity {
    private ViewPager homePager;
    private HomePagerAdapter homePagerAdapter;
    private TextView registerTv, loginTv;
    private List<View> views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the SysApplication instance before the layout is set.
        SysApplication.getInstance().addActivity(this);
        // Makes the status bar translucent so the layout can extend beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.login_decorate_home_view_layout);
        initViews();
    }

    private void initViews() {
        registerTv = (TextView) findViewById(R.id.tv_register);
        loginTv = (TextView) findViewById(R.id.tv_login);
        registerTv.setOnClickListener(onClickListener);
        loginTv.setOnClickListener(onClickListener);
        views = new ArrayList<View>();
        // Only one page is added, so the pager shows a single page; inflating with a null parent
        // leaves its layout params to the pager.
        views.add(LayoutInflater.from(this).inflate(R.layout.login_decorate_page1, null));
        homePager = (ViewPager) findViewById(R.id.vp_home);
        homePagerAdapter = new HomePagerAdapter(views);
        homePager.setAdapter(homePagerAdapter);
    }

    /**
     * Shared by both buttons; it is already assigned when initViews runs, because field
     * initialisers run before onCreate.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_register) {
                startActivity(new Intent(DecorateHomeViewActivity.this, DecorateRegisterActivity.class));
            } else if (id == R.id.tv_login) {
                // Login is started with loginEntrance set to 1, while registration is started with
                // no extras.
                startActivity(new Intent(DecorateHomeViewActivity.this, DecorateLoginActivity.class)
                        .putExtra("loginEntrance", 1)//从首页进入登录页
                );
            }
        }
    };
}
