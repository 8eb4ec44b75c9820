/*
 * Abstract picker that loads rows from getUrl() and lists them by name. Each JSON row goes into
 * mRows and its label from getRowName into mNames at the same index. The labels are shown in a
 * single-line or multiple-choice ArrayAdapter, depending on isMultiple(). Subclasses handle taps
 * through onItemClick and may override request, getRows and onRowsLoaded.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
 * 客户模块通用选择列表：加载 data.rows，点选后由子类回传结果
 */
public abstract class PickerListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected ListView mListView;
    /**
     * mRows and mNames run in parallel, so a clicked position p maps to mRows.get(p).
     */
    protected List<JSONObject> mRows = new ArrayList<>();
    protected List<String> mNames = new ArrayList<>();
    protected ArrayAdapter<String> mAdapter;

    /** 列表接口 */
    protected abstract String getUrl();

    /** 行显示的名称 */
    protected abstract String getRowName(JSONObject row);

    /** 多选时用 simple_list_item_multiple_choice */
    protected boolean isMultiple() {
        return false;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_picker_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mListView = (ListView) findViewById(R.id.picker_list);
        // isMultiple() picks both the item layout and the choice mode here, so the checkboxes and
        // the list's choice tracking agree.
        mAdapter = new ArrayAdapter<>(this, isMultiple() ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, mNames);
        mListView.setChoiceMode(isMultiple() ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        request();
    }

    /** 发出列表请求：默认 GET getUrl() */
    protected void request() {
        // A null URL sends no request, and the list stays empty.
        if (getUrl() != null) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(getUrl(), Config.GETDATA_CODE, this);
        }
    }

    /** 列表数据：data 本身为数组时取 data，否则取 data.rows */
    protected JSONArray getRows(JSONObject json) {
        Object data = json.get("data");
        // Accepts data:[...] directly or data:{rows:[...]}. Any other or missing data gives null,
        // which leaves the list empty.
        return data instanceof JSONArray ? (JSONArray) data : data instanceof JSONObject ? ((JSONObject) data).getJSONArray("rows") : null;
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONArray rows = getRows(json);
        // Both lists are cleared together so their indices stay aligned, even when rows is null.
        mRows.clear();
        mNames.clear();
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Null entries are skipped in both lists. Adapter positions can then differ from
                // the server's array indices, but mRows and mNames still match.
                if (row == null) continue;
                mRows.add(row);
                mNames.add(getRowName(row));
            }
        }
        mAdapter.notifyDataSetChanged();
        // Runs after the adapter is notified, so subclasses can check the restored selections on
        // the new positions.
        onRowsLoaded();
    }

    /** 数据加载完成（多选回显） */
    protected void onRowsLoaded() {
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
