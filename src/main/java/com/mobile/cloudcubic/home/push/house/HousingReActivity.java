/*
 * The main housing feed. It extends HousingFeedActivity with an all-listings URL filtered by the
 * chosen subway station. Two buttons open MyListingsActivity in mode 1 (own listings) or mode 2
 * (collections). A metro button starts MetroActivity; the station it returns is written to the
 * button and the list is reloaded from page one.
 */
package com.mobile.cloudcubic.home.push.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 房圈: 全部房源动态; 可进入我的房圈 (发布、管理自己的房源)、房圈收藏, 按地铁站筛选 (地铁页以结果码 10012 带回站名)
 */
public class HousingReActivity extends HousingFeedActivity implements View.OnClickListener {

    private static final int METRO_CODE = 10012;
    /**
     * Empty until a station is chosen, which leaves the URL ending in "subway=".
     */
    private String subway = "";
    private Button metroBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.mylisting_btn).setOnClickListener(this);
        findViewById(R.id.collect_btn).setOnClickListener(this);
        metroBtn = (Button) findViewById(R.id.metro_btn);
        metroBtn.setOnClickListener(this);
    }

    @Override
    protected String getListUrl() {
        return "/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=all&subway=" + subway;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 我的房圈里有改动 (发布、删除、置顶…) 后回到这里时重新加载
        if (Utils.ISHOUSERE == 1) {
            Utils.ISHOUSERE = 0;
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.mylisting_btn) {
            bundle.putInt("num", 1);
            startActivity(new Intent(this, MyListingsActivity.class).putExtra("data", bundle));
        } else if (v.getId() == R.id.collect_btn) {
            bundle.putInt("num", 2);
            startActivity(new Intent(this, MyListingsActivity.class).putExtra("data", bundle));
        } else if (v.getId() == R.id.metro_btn) {
            bundle.putString("city", SharePreferencesUtils.getBasePreferencesStr(this, "city"));
            // METRO_CODE serves here as the request code and in onActivityResult as the expected
            // result code.
            startActivityForResult(new Intent(this, MetroActivity.class).putExtra("data", bundle), METRO_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. A null data intent, for example after pressing back,
        // keeps the current filter.
        if (resultCode == METRO_CODE && data != null) {
            subway = data.getStringExtra("subway");
            metroBtn.setText(subway);
            reload();
        }
    }

    @Override
    protected String setTitleString() {
        return "房圈";
    }
}
