package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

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
 * 描述:选择材料模板页面
 */
public class MaterialTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView gencenter_list;
    private List<JSONObject> rows = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_chose_list_activity);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        gencenter_list.setOnItemClickListener(this);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=goodstemplatelist&id=" + getIntent().getIntExtra("projectId", 0), 355, this);
    }

    @Override
    public void onSuccess(String obj, int op) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(obj);
        if (json.getIntValue("status") == 200) {
            JSONArray array = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("row"));
            rows.clear();
            names.clear();
            for (int i = 0; array != null && i < array.size(); i++) {
                rows.add(array.getJSONObject(i));
                names.add(array.getJSONObject(i).getString("templateName"));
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
        JSONObject item = rows.get(i);
        Intent intent = new Intent();
        intent.putExtra("templateId", item.getString("id"));
        setResult(4691, intent);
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
        return "选择材料模板";
    }
}
