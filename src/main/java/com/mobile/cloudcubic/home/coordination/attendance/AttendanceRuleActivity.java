package com.mobile.cloudcubic.home.coordination.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤规则：本人所在考勤组的规则(班次时间、工作日、打卡范围、考勤 WiFi...)，逐项列出
 */
public class AttendanceRuleActivity extends BaseActivity {
    private List<Map<String, String>> mRules = new ArrayList<Map<String, String>>();
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAdapter = new SimpleAdapter(this, mRules, android.R.layout.simple_list_item_2,
                new String[]{"name", "value"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.simple_list)).setAdapter(mAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=attendancerule", Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            Map<String, String> rule = new HashMap<String, String>();
            rule.put("name", rows.getJSONObject(i).getString("name"));
            rule.put("value", rows.getJSONObject(i).getString("value"));
            mRules.add(rule);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "考勤规则";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
