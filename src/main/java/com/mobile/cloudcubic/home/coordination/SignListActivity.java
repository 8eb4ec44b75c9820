/*
 * Lists the sign-in records the server returns for the project and sign method passed in the
 * "data" bundle, shown through a two-line SimpleAdapter over mList. The list is requested in
 * onResume, so it reloads every time the screen comes back, including after a sign-in is added
 * from the top-right action. id and num, read once in onCreate, feed both the request and the
 * screen for adding a sign-in. Tapping a row opens that record's location.
 */
package com.mobile.cloudcubic.home.coordination;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
 * 签到列表（工地签证）：签到记录，点击查看位置，右上角新增签到
 */
public class SignListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private SimpleAdapter mAdapter;
    private Bundle data;
    private int id, num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // data is read before super.onCreate and is never left null, so setTitleString can read it
        // whenever it is called; a missing bundle gives id 0, num 0 and the default title.
        data = getIntent().getBundleExtra("data");
        if (data == null) {
            data = new Bundle();
        }
        // id 为项目id（num 1 时），num 为签到方式
        id = data.getInt("id");
        num = data.getInt("num");
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("签到");
        ListView listView = (ListView) findViewById(R.id.simple_list);
        // Maps each row's "title" and "address" keys to the two text lines of the platform's
        // simple_list_item_2 layout; the "id" key is used only when a row is clicked.
        mAdapter = new SimpleAdapter(this, mList, android.R.layout.simple_list_item_2,
                new String[]{"title", "address"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        // Request code 355 is passed, but onSuccess does not check the code, so any response is
        // parsed as this list.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mysignindetail.ashx?action=list&projectId=" + id + "&num=" + num, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // On a non-200 status the message is shown and the current list stays as it was.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Cleared only after a good response, so each reload replaces rows instead of appending
        // them.
        mList.clear();
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        // The null check in the loop condition turns a missing rows array into an empty list.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Map<String, String> item = new HashMap<String, String>();
            item.put("id", row.getString("id"));
            // User name and sign time are joined with two spaces, e.g. userName "A" and signTime
            // "09:02" give "A  09:02".
            item.put("title", row.getString("userName") + "  " + row.getString("signTime"));
            item.put("address", row.getString("address"));
            mList.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // 查看签到位置
        Bundle bundle = new Bundle();
        // The location screen is opened with num 3 and the record's id, as a string, under
        // "signid".
        bundle.putInt("num", 3);
        bundle.putString("signid", mList.get(position).get("id"));
        startActivity(new Intent(this, GeocoderActivity.class).putExtra("data", bundle));
    }

    @Override
    protected void onIntentClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        // A num of 0, meaning none was passed, is sent as 2, and any other value passes through
        // unchanged; isInner is forwarded, with -1 when the caller gave none.
        bundle.putInt("num", num == 0 ? 2 : num);
        startActivity(new Intent(this, SignAMapProjecCustActivity.class).putExtra("data", bundle)
                .putExtra("isInner", getIntent().getIntExtra("isInner", -1)));
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        // An empty or missing title in the bundle falls back to the default.
        String title = data.getString("title");
        return TextUtils.isEmpty(title) ? "签到列表" : title;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
