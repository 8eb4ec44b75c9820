package com.mobile.cloudcubic.home.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择人员（单选）：返回 256，addId、addName、type、mobile
 */
public class XZPersonnelActivity extends BaseActivity implements XzPersonAdapter.OnCopyClickListener {
    private List<Plan> mList = new ArrayList<>();
    private XzPersonAdapter mAdapter;
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        projectId = bundle != null ? bundle.getInt("id") : getIntent().getIntExtra("projectId", 0);
        mAdapter = new XzPersonAdapter(this, mList, new HashMap<String, Integer>(), new String[]{}, true);
        ((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
        mAdapter.setOnCityClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&projectid=" + projectId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_simple_list_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONArray array = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("userList"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                Plan item = new Plan(object.getIntValue("id"), object.getString("personnelName"), object.getString("pinyin"), object.getString("avatar"), object.getString("type"));
                item.mobile = object.getString("mobile");
                mList.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onCopyClick(String id, String name, String type) {
        if ("0".equals(id)) {
            return;
        }
        String mobile = "";
        for (Plan p : mList) {
            if (id.equals("" + p.getId())) {
                mobile = p.mobile;
                break;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("addId", id);
        intent.putExtra("addName", name);
        intent.putExtra("type", type);
        intent.putExtra("mobile", mobile);
        setResult(256, intent);
        finish();
    }
}
