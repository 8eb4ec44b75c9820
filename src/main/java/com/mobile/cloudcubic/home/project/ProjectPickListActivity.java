/*
 * Base for single-choice lists. onCreate attaches an ArrayAdapter and loads getUrl(). onSuccess
 * fills two parallel lists, and a tap passes the matching JSON row to onPick. rows keeps the full
 * objects and names keeps the display text. Both are filled together so a list position points
 * straight at its row.
 */
package com.mobile.cloudcubic.home.project;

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

/**
 * 单选列表：GET getUrl()，data 下 rowsKey() 数组（或 data 本身为数组），按 nameKey() 显示，点击交给 onPick
 */
public abstract class ProjectPickListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected ArrayList<JSONObject> rows = new ArrayList<>();
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then notified.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    protected abstract String getUrl();

    protected abstract void onPick(JSONObject row);

    protected String rowsKey() {
        return "rows";
    }

    protected String nameKey() {
        return "name";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListView listView = findViewById(R.id.listview);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // The reply is read in onSuccess, which handles only this one request.
        _Volley().volleyRequest_GET(getUrl(), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_simple_list_activity);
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
        String data = json.getString("data");
        // The data text is trimmed before the '[' test. So " [..]" is parsed as the array itself,
        // while "{\"rows\":[..]}" is parsed as an object and its rowsKey() field is read. A null
        // data gives a null array.
        JSONArray array = data == null ? null : data.trim().startsWith("[") ? JSON.parseArray(data) : JSON.parseArray(JSON.parseObject(data).getString(rowsKey()));
        rows.clear();
        names.clear();
        // A null array leaves both lists empty, so a missing data field shows an empty list.
        for (int i = 0; array != null && i < array.size(); i++) {
            addRow(array.getJSONObject(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Protected, so a subclass can override it to filter or reshape rows. An override must add to
     * rows and names together, or taps would pick the wrong row.
     */
    protected void addRow(JSONObject row) {
        rows.add(row);
        names.add(row.getString(nameKey()));
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes rows directly, which works only while both lists stay in
        // step.
        onPick(rows.get(position));
    }
}
