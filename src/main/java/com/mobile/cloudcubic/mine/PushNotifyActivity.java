/*
 * Shows one on/off switch per notification module and saves each toggle to the server. onCreate
 * requests the module list with LIST_CODE, and onSuccess replaces the shared modules list from
 * data.rows and refreshes the adapter. Flipping a switch calls submit, which writes isopen into
 * the same JSONObject the row shows and then posts the new state with SUBMIT_CODE. If the server
 * rejects either request, its message is shown, and a rejected submit reloads the list so the
 * switches match the server again.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知：各类系统通知的开关（isopen 1 开 0 关），切换后按通知页同样的方式提交 (add_openorclose)
 */
public class PushNotifyActivity extends BaseActivity {

    /**
     * Rows from the last list reply. The adapter reads this list by position, and submit edits its
     * objects in place, so a redrawn row keeps the toggled state without a reload.
     */
    private final List<JSONObject> modules = new ArrayList<>();
    private NotifyAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_pushnotify_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        adapter = new NotifyAdapter();
        ((ListView) findViewById(R.id.notify_list)).setAdapter(adapter);
        setLoadingDiaLog(true);
        // The first list load is shown with the loading dialog, which onSuccess or onFailure
        // closes.
        _Volley().volleyRequest_GET("/mobileHandle/users/mymessage.ashx?action=list", Config.LIST_CODE, this);
    }

    /**
     * Updates the cached row first, so the switch keeps its new state when the row is redrawn, and
     * then posts moduleId and isopenorclose. For example, turning module 7 off sends moduleId=7
     * and isopenorclose=0.
     */
    private void submit(JSONObject module, boolean open) {
        module.put("isopen", open ? 1 : 0);
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("moduleId", module.getString("moduleId"));
        parameter.put("isopenorclose", open ? "1" : "0");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose", Config.SUBMIT_CODE, parameter, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Any non-200 status ends here. A failed submit fetches the list again because the cached
        // isopen was already changed before the post.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            if (requestCode == Config.SUBMIT_CODE) {
                _Volley().volleyRequest_GET("/mobileHandle/users/mymessage.ashx?action=list", Config.LIST_CODE, this);
            }
            return;
        }
        // A successful SUBMIT_CODE reply needs nothing more, since submit already updated the
        // cached row.
        if (requestCode == Config.LIST_CODE) {
            modules.clear();
            // The data field holds a JSON string that is parsed a second time. A reply without a
            // rows array leaves the list empty.
            JSONArray rows = JSON.parseObject(json.getString("data")).getJSONArray("rows");
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    modules.add(rows.getJSONObject(i));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Transport failures close the dialog and pass the error to Config.setRequestFailure; the
        // list is not reloaded here.
        Config.setRequestFailure(this, error);
    }

    private class NotifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return modules.size();
        }

        @Override
        public Object getItem(int position) {
            return modules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PushNotifyActivity.this).inflate(R.layout.mine_pushnotify_item, parent, false);
            }
            // This is the object the listener below submits for this position, even after the view
            // is recycled for another row.
            final JSONObject module = modules.get(position);
            ((TextView) convertView.findViewById(R.id.notify_name_tx)).setText(module.getString("name"));
            Switch sw = (Switch) convertView.findViewById(R.id.notify_sw);
            // The old listener is cleared before setChecked so that binding a recycled row does
            // not fire it and post a toggle nobody made.
            sw.setOnCheckedChangeListener(null);
            // Only an isopen of 1 counts as on. A value of 0, a missing key or any other value
            // shows the switch as off.
            sw.setChecked(module.getIntValue("isopen") == 1);
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    submit(module, isChecked);
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "消息通知";
    }
}
