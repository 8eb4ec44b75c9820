package com.mobile.cloudcubic.home.material.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:选择设备归属页面（数据取自设备筛选树的 storehouseRows）
 */
public class CheckEquipmentBelongingToActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView gencenter_list;
    private List<Integer> ids = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_chose_list_activity);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        gencenter_list.setOnItemClickListener(this);
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=filtertotree&type=0", 355, this);
    }

    @Override
    public void onSuccess(String obj, int op) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(obj);
        if (json.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(json.getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("storehouseRows"));
            ids.clear();
            names.clear();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject item = rows.getJSONObject(i);
                ids.add(item.getIntValue("id"));
                names.add(item.getString("name"));
            }
            gencenter_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object string, int error) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, string);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.putExtra("choseId", ids.get(i));
        intent.putExtra("choseName", names.get(i));
        setResult(293, intent);
        finish();
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "选择设备归属";
    }
}
