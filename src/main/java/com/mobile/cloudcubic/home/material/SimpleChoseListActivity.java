package com.mobile.cloudcubic.home.material;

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
 * 描述:单选列表页面（home_material_chose_list_activity），子类只给出请求、列表字段和回传
 */
public abstract class SimpleChoseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView gencenter_list;
    private List<JSONObject> rows = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    /** 发出列表请求（请求码 355） */
    protected abstract void request();

    /** 选中一行后回传 */
    protected abstract void onCheck(JSONObject item);

    /** 列表数据：默认取 data.rows */
    protected JSONArray getRows(JSONObject json) {
        return JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
    }

    /** 列表显示的字段 */
    protected String getNameKey() {
        return "name";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_chose_list_activity);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        gencenter_list.setOnItemClickListener(this);
        request();
    }

    @Override
    public void onSuccess(String obj, int op) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(obj);
        if (json.getIntValue("status") == 200) {
            JSONArray array = getRows(json);
            rows.clear();
            names.clear();
            for (int i = 0; array != null && i < array.size(); i++) {
                rows.add(array.getJSONObject(i));
                names.add(array.getJSONObject(i).getString(getNameKey()));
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
        onCheck(rows.get(i));
        finish();
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
