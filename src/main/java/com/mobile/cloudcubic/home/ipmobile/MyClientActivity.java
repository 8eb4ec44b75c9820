/*
 * Fetches the client categories once on creation and shows them in a three-column grid. Each
 * category row becomes a ClientEntity with a cycling icon. A reply with any status other than 200
 * shows the server message instead.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.adapter.MyClientItemAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户（云客）：客户分类，点选进入该类客户列表拨打电话
 */
public class MyClientActivity extends BaseActivity {
    /**
     * Nine icons, handed out in turn by row index.
     */
    private static final int[] ICONS = {R.mipmap.clienticon1, R.mipmap.clienticon2, R.mipmap.clienticon3, R.mipmap.clienticon4,
            R.mipmap.clienticon5, R.mipmap.clienticon6, R.mipmap.clienticon7, R.mipmap.clienticon8, R.mipmap.clienticon9};
    private List<ClientEntity> mList = new ArrayList<>();
    private MyClientItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A title passed in the intent, when present, replaces the default title from
        // setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new MyClientItemAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // Code 355 tags this request, though onSuccess handles every reply the same way without
        // checking it.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mobileflowup.ashx?action=myclient", 355, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // On a failure status, the grid keeps whatever it showed before.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        mList.clear();
        JSONObject data = obj.getJSONObject("data");
        // A missing data object or rows array yields an empty grid, because the list was already
        // cleared above.
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ClientEntity entity = new ClientEntity();
            entity.name = row.getString("name");
            entity.num = row.getString("num");
            entity.clientCount = row.getString("clientCount");
            // isFree is read from the data object, not from the row, so every category carries the
            // same value.
            entity.isFree = data.getIntValue("isFree");
            // Icons repeat after nine rows: row 0 gets the first icon, and row 9 gets it again
            // because 9 % 9 is 0.
            entity.icon = ICONS[i % ICONS.length];
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_myclient_activity);
    }

    @Override
    protected String setTitleString() {
        return "我的客户";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
