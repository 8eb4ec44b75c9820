/*
 * Loads one stage's evaluation detail by project, node id and type. It shows the stage name and
 * its overall, construction and service scores, and lists each assessment item with its state and
 * score. Two parallel lists hold the display rows and the matching assessment ids, so a tapped
 * row's position maps straight to its id. Tapping a row opens the evaluation screen and the
 * top-right action opens the standard screen. An "AssessContent" string on the event bus re-runs
 * the same request, so this page reloads when either screen reports a save.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.assessactivity.AssessAddEvaluationActivity;
import com.mobile.cloudcubic.home.project.dynamic.assessactivity.AssessAddStandardActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评分详情：项目"评价"页签中一个阶段（id 为节点 cspId、type、projectId）的得分与考核项；
 * 点考核项进入考核评价，右上"添加"选考核标准，两处保存后（EventBus "AssessContent"）重新加载
 */
public class ScoreListDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Read once from the launching intent. Each one defaults to 0 when the extra is missing and is
     * sent to the server as is.
     */
    private int cspId, type, projectId;
    /**
     * Kept index-aligned with mAssessIds: each row added here adds its assessId at the same
     * position in the other list.
     */
    private final List<Map<String, String>> mRows = new ArrayList<>();
    private final List<Integer> mAssessIds = new ArrayList<>();
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        cspId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        setOperationContent("添加");
        ListView list = findViewById(R.id.assess_list);
        ScrollConstants.setListViewEmpty(list, this);
        // Built-in two-line item: text1 shows the "title" entry and text2 shows the "result" entry
        // of each row map.
        mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2,
                new String[]{"title", "result"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        // Paired with the unregister in onDestroy. Without that unregister, the bus would keep
        // delivering events to a finished screen.
        EventBus.getDefault().register(this);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/MyConstructionSite/GetEvaluationDetail", 357,
                mapParameter(put("projectId", projectId), put("id", cspId), put("type", type)), this);
    }

    /** 考核评价或考核标准保存后重新加载 */
    public void onEventMainThread(String event) {
        // Events are plain strings, and any other string posted on the bus is ignored here.
        if ("AssessContent".equals(event)) {
            getData();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // When the status is anything other than 200, the server message is shown and the current
        // header and list stay as they were.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // With no data, the loading dialog is already closed and the previous header and rows stay
        // on screen.
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.stage_name_tx)).setText(data.getString("cspName"));
        ((TextView) findViewById(R.id.stage_score_tx)).setText("综合评分：" + data.getString("score")
                + "    施工：" + data.getString("constructionScore") + "    服务：" + data.getString("serviceScore"));
        // Both lists are cleared together before the refill. This way a reload replaces the rows
        // instead of appending to them, and positions still line up with ids.
        mRows.clear();
        mAssessIds.clear();
        JSONArray rows = data.getJSONArray("rows");
        // A missing "rows" array leaves both lists empty, so the list view shows its empty state.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Map<String, String> item = new HashMap<>();
            item.put("title", row.getString("title"));
            // Example: stateStr "已评" and score "8" give the second line "已评    得分：8".
            item.put("result", row.getString("stateStr") + "    得分：" + row.getString("score"));
            mRows.add(item);
            // getIntValue yields 0 when "assessId" is absent, so the row still gets an id slot and
            // the alignment holds.
            mAssessIds.add(row.getIntValue("assessId"));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mAssessIds directly, which works only because the two lists are
        // filled in step.
        startActivity(new Intent(this, AssessAddEvaluationActivity.class)
                .putExtra("cspId", cspId).putExtra("assessId", mAssessIds.get(position)));
    }

    @Override
    protected void onIntentClick(View view) {
        // Only the node id is passed. The standard screen reports its save through the
        // "AssessContent" event, which triggers the reload here.
        startActivity(new Intent(this, AssessAddStandardActivity.class).putExtra("cspId", cspId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_scorelistdetails_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "评分详情";
    }
}
