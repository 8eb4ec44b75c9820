/*
 * Lists questions under three tabs that map to list types 1 to 3. load marks the selected tab and
 * GETs the list for the current type; tab clicks and pull-to-refresh both go through it. onSuccess
 * replaces the questions and a parallel ids list in the same order. A tapped row's position is
 * then looked up in ids to open KnowLedgeActivity with that id and a fixed title. Optional bundle
 * keys can rename the tabs and the title.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.adapter.KnowLedgeAdapter;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 知识问答: 三个分栏 (data 的 left/center/right, 如 最新提问/等待回答/我的问答) 的问题列表 (KnowLedgeAdapter),
 * 点一条打开问答详情
 */
public class QuizKnowLedgeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String URL = "/mobileHandle/users/questionhandler.ashx?action=list&type=";
    private final ArrayList<FianFlowingWater> questions = new ArrayList<>();
    /**
     * Parallel to questions: ids.get(i) is the server id of questions.get(i). Both lists are
     * cleared and filled together so positions stay aligned.
     */
    private final ArrayList<Integer> ids = new ArrayList<>();
    private KnowLedgeAdapter adapter;
    private PullToRefreshScrollView mScrollView;
    private Button[] tabs;
    /**
     * 1-based type of the selected tab: tab index 0 is type 1, index 2 is type 3; the left tab is
     * the default.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        tabs = new Button[]{(Button) findViewById(R.id.left_btn), (Button) findViewById(R.id.center_btn), (Button) findViewById(R.id.right_btn)};
        String[] names = {"left", "center", "right"};
        for (int i = 0; i < tabs.length; i++) {
            // A tab keeps its layout text unless the bundle supplies a label for its key.
            if (data != null && data.getString(names[i]) != null) {
                tabs[i].setText(data.getString(names[i]));
            }
            tabs[i].setOnClickListener(this);
        }
        if (data != null && data.getString("title") != null) {
            setTitleContent(data.getString("title"));
        }
        ListViewScroll list = (ListViewScroll) findViewById(R.id.question_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull only from the start: this list refreshes but has no pull-up loading of more rows.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        ScrollConstants.setListViewEmpty(list, this);
        adapter = new KnowLedgeAdapter(this, questions, R.layout.mation_knowledge_item);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                load();
            }
        });
        load();
    }

    private void load() {
        for (int i = 0; i < tabs.length; i++) {
            // With type 2 only the center tab is selected and the others are cleared.
            tabs[i].setSelected(i + 1 == type);
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(URL + type, Config.GETDATA_CODE, this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Clicking the tab that is already selected still reloads it.
            if (v == tabs[i]) {
                type = i + 1;
                load();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "知识问答");
        // The position indexes ids directly, relying on ids matching the adapter's row order.
        bundle.putInt("id", ids.get(position));
        startActivity(new Intent(this, KnowLedgeActivity.class).putExtra("data", bundle));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The pull indicator is stopped on both success and failure; otherwise it would keep
        // spinning after a refresh.
        mScrollView.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // Both lists are cleared before the status check passes to the rows, so a failed status
        // leaves the old rows in place.
        questions.clear();
        ids.clear();
        // A missing rows array yields an empty list.
        JSONArray rows = obj.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            FianFlowingWater question = new FianFlowingWater();
            question.setQuestiontitle(row.getString("questiontitle"));
            // Missing point and state become "0", and missing img_src and labels become "", so the
            // adapter gets values there; the other fields may stay null.
            question.setPoint(row.getString("point") == null ? "0" : row.getString("point"));
            question.setImg_src(row.getString("img_src") == null ? "" : row.getString("img_src"));
            question.setLabels(row.getString("labels") == null ? "" : row.getString("labels"));
            question.setState(row.getString("state") == null ? "0" : row.getString("state"));
            question.setAvatars(row.getString("avatars"));
            question.setFromnow(row.getString("fromnow"));
            question.setReplycount(row.getString("replycount"));
            question.setCheckcount(row.getString("checkcount"));
            question.setNickname(row.getString("nickname"));
            questions.add(question);
            // getIntValue gives 0 when a row has no id.
            ids.add(row.getIntValue("id"));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Stops the pull indicator just as onSuccess does.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_quizknowledge_activity);
    }

    @Override
    protected String setTitleString() {
        return "知识问答";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
