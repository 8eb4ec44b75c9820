/*
 * Loads the ranking once in onCreate and shows it in a list through the field-statistics count
 * adapter, which shares mList. On success, the data.rows array is mapped straight into BillBoard
 * objects. A non-200 status shows the server's msg, and a failed request goes to the common
 * failure handler. The header's operation button does nothing.
 */
package com.mobile.cloudcubic.home.customer.billboard;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.adapter.FieldStatisticsCountAdapter;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBoard;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 龙虎榜（帮助编码 LHB）：员工的客户业绩排行，每行头像、姓名、职位、数量与进度条（BillBoard 行，
 * 与外勤统计同一行布局与适配器）
 */
public class BillBoardActivity extends BaseActivity {
    private List<BillBoard> mList = new ArrayList<>();
    private FieldStatisticsCountAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Reuses the picker layout's list to show the ranking.
        ListView listView = (ListView) findViewById(R.id.picker_list);
        mAdapter = new FieldStatisticsCountAdapter(this, mList);
        listView.setAdapter(mAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientlist.ashx?action=billboard", Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // Cleared before refilling so the new rows replace any earlier result; a missing data
        // object or rows array gives an empty list.
        mList.clear();
        JSONObject data = obj.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        if (rows != null) {
            // Goes through a JSON string so fastjson can bind each row to BillBoard by field name.
            mList.addAll(JSON.parseArray(rows.toJSONString(), BillBoard.class));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, int flag) {
        // The loading dialog is closed in both callbacks, so it closes however the request ends.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_picker_activity);
    }

    @Override
    protected String setTitleString() {
        return "龙虎榜";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
