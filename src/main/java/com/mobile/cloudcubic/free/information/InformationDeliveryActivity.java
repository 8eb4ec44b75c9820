/*
 * Loads the list of news types once in onCreate, then builds one tab and one FragmentInformation
 * page for each row, in server order, so tab i always matches page i. TabLayout and ViewPager are
 * wired to each other in both directions before the data arrives. A non-empty "title" extra
 * replaces the default title.
 */
package com.mobile.cloudcubic.free.information;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;

/**
 * 信息发布: 按资讯类型分页, 每页为该类型的资讯列表 (FragmentInformation), 点一条打开资讯详情
 */
public class InformationDeliveryActivity extends BaseFragmentActivity {

    private TabLayout tabLayout;
    private ViewPager pager;
    private final ArrayList<Fragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        tabLayout = (TabLayout) findViewById(R.id.information_tab);
        pager = (ViewPager) findViewById(R.id.information_pager);
        // These two listeners keep tab and page selection in sync in both directions; without
        // either one, swiping or tapping would stop updating the other.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=typeList", Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // A missing "data" object throws here; a missing "rows" array is handled by the loop's
        // null check.
        JSONArray rows = obj.getJSONObject("data").getJSONArray("rows");
        // A null or empty rows array adds no tabs, and an empty adapter is still set.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            tabLayout.addTab(tabLayout.newTab().setText(row.getString("name")));
            // Added in the same pass as its tab so the indexes stay aligned.
            pages.add(FragmentInformation.newInstance(row.getIntValue("id"), row.getString("name")));
        }
        pager.setAdapter(new AppFragmentAdapter(getSupportFragmentManager(), pages));
        // Keeps every page alive. ViewPager does not accept a limit below 1, so an empty type list
        // still passes 1; with 4 types the limit is 4.
        pager.setOffscreenPageLimit(Math.max(1, pages.size()));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_information_delivery_activity);
    }

    @Override
    protected String setTitleString() {
        return "信息发布";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
