/*
 * Shows the outcome of one node's assessment. onCreate binds a two-line SimpleAdapter to the rows
 * list and sends a GET keyed by the cspId extra. onSuccess puts the overall verdict in the title
 * and rebuilds rows from the response, mapping title to the first line and resultStr plus any
 * remark to the second. A failed request closes the loading dialog and passes to Config.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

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
 * 考核结果: 节点(cspId)考核评价提交后的结果, 总评与各考核项的合格与否、说明
 */
public class AssessResultActivity extends BaseActivity {

    /**
     * The adapter reads this list, so it is changed in place rather than replaced to keep the same
     * reference bound.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAdapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "result"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.simple_list)).setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // cspId defaults to 0 when the extra is missing; request code 355 returns through
        // onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=accessappraiseresult&id="
                + getIntent().getIntExtra("cspId", 0), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status but 200 shows the message in a dialog and leaves the title and list
        // untouched.
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        setTitleContent("考核结果：" + data.getString("totalStr"));
        // Cleared before refilling so a repeated response replaces the rows instead of appending;
        // a missing rows array leaves the list empty.
        rows.clear();
        JSONArray items = data.getJSONArray("rows");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            Map<String, String> row = new HashMap<>();
            row.put("title", item.getString("title"));
            String remark = item.getString("remark");
            // The remark is added after two spaces only when non-empty, so resultStr Pass with
            // remark fixed gives "Pass  fixed", and a null remark gives just "Pass".
            row.put("result", item.getString("resultStr") + (remark == null || remark.isEmpty() ? "" : "  " + remark));
            rows.add(row);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "考核结果";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
