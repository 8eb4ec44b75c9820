/*
 * Shows per-status node counts for one or several projects and lists the construction nodes of the
 * chosen status. onCreate sends the count request under code 20872; its reply fills the status
 * grid, pads it to whole rows of four and then calls getNodes, whose reply under code 357 fills
 * the node list. Tapping a grid cell stores its status id in ids and fetches that status's nodes
 * again. ids starts from the caller's extra, so the first list shows the status picked before
 * opening.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.project.dynamic.adapter.PorjectProgressTitleItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressChildAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进度统计: 项目(或"我的工地"的全部项目, projectId 以逗号分隔)各状态的节点数,
 * 点选一个状态(ids, 项目详情的统计格子传入)列出该状态的施工节点, 点节点打开单项计划详情
 */
public class ProjectProgressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Comma-separated project ids exactly as passed in; both requests send this text unchanged.
     */
    private String projectIds;
    /**
     * Selected status id: starts from the ids extra, 0 when absent, and changes on each grid tap.
     */
    private int ids;
    private GridView mStatusGrid;
    private View mNoContent;
    /**
     * Both lists are bound to adapters once and refilled in place on each reply, so notifying the
     * adapter is enough to show new rows.
     */
    private ArrayList<ChangeScreen> mStatusList = new ArrayList<>();
    private List<ChildNode> mNodeList = new ArrayList<>();
    private ProgressChildAdapter mNodeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectIds = getIntent().getStringExtra("projectId");
        ids = getIntent().getIntExtra("ids", 0);
        mStatusGrid = (GridView) findViewById(R.id.projectprogress_grid);
        mStatusGrid.setOnItemClickListener(this);
        mNoContent = findViewById(R.id.nocontent_img);
        RecyclerView nodeList = (RecyclerView) findViewById(R.id.recycler_refresh);
        nodeList.setLayoutManager(new LinearLayoutManager(this));
        // Only a single numeric id reaches the node adapter; a comma list or null yields 0, e.g.
        // "12" gives 12 and "12,15" gives 0. The length check is needed because an empty string
        // passes isDigitsOnly.
        int projectId = projectIds != null && TextUtils.isDigitsOnly(projectIds) && projectIds.length() > 0 ? Integer.parseInt(projectIds) : 0;
        mNodeAdapter = new ProgressChildAdapter(this, mNodeList, projectId);
        nodeList.setAdapter(mNodeAdapter);
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("projectids", projectIds + "");
        // The counts reply comes back under code 20872, and onSuccess then chains the node
        // request.
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getconstructionscduleprojectstatusmodulecount", 20872, params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_projectprogress_activity);
    }

    /** 某状态下的节点 */
    private void getNodes() {
        // Shows the loading dialog; onSuccess or onFailure hides it again.
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("projectids", projectIds + "");
        // ids names the status whose nodes are wanted; the reply arrives under code 357.
        params.put("id", ids + "");
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getconstructionscduleprojectstatusmodulelist", 357, params, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 补齐的空格子不响应
        if (position < mStatusList.size()) {
            // The tapped status becomes ids, so getNodes requests it and the title shows its name.
            ids = mStatusList.get(position).id;
            setTitleContent("进度统计(" + mStatusList.get(position).name + ")");
            getNodes();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Loading is hidden first so neither an error alert nor a successful reply leaves the
        // dialog open.
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and skips both list updates, so the
        // previous rows stay.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
        // rows is null when data or its rows array is missing; the loops below then add nothing
        // and the lists end up empty.
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        if (requestCode == 20872) {
            mStatusList.clear();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject jb = rows.getJSONObject(i);
                ChangeScreen cs = new ChangeScreen();
                cs.id = jb.getIntValue("id");
                // An empty count string is displayed as "0".
                cs.count = TextUtils.isEmpty(jb.getString("totalCountStr")) ? "0" : jb.getString("totalCountStr");
                cs.name = jb.getString("fliterStr");
                mStatusList.add(cs);
                // The row matching the incoming ids names the title, e.g. ids 3 and a row with id
                // 3 shows that row's fliterStr in brackets.
                if (cs.id == ids) {
                    setTitleContent("进度统计(" + cs.name + ")");
                }
            }
            // Rounds the cell count up to a multiple of four so the grid has full rows: 6 statuses
            // give 6 + (4 - 2) = 8 cells, 8 give 8, 0 give 0.
            int cells = mStatusList.size() % 4 == 0 ? mStatusList.size() : mStatusList.size() + (4 - mStatusList.size() % 4);
            mStatusGrid.setAdapter(new PorjectProgressTitleItemAdapter(this, R.layout.home_project_projectprogress_title_item, mStatusList, cells));
            // Nodes are fetched only after the statuses arrive, so the first node list uses the
            // ids from the intent.
            getNodes();
        } else if (requestCode == 357) {
            mNodeList.clear();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject jb = rows.getJSONObject(i);
                ChildNode node = new ChildNode();
                node.id = jb.getIntValue("id");
                node.projectId = jb.getIntValue("projectId");
                node.name = jb.getString("name");
                node.chilCount = jb.getIntValue("chilCount");
                // With a project name the line reads name, two spaces, status, which tells nodes
                // of several projects apart; otherwise it is just the status.
                node.statusStr = TextUtils.isEmpty(jb.getString("projectName")) ? jb.getString("statusStr")
                        : jb.getString("projectName") + "  " + jb.getString("statusStr");
                mNodeList.add(node);
            }
            mNodeAdapter.notifyDataSetChanged();
            // The empty image is shown only when the reply held no nodes.
            mNoContent.setVisibility(mNodeList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        // A failure of either request only hides loading and reports it; both lists keep their old
        // rows.
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "进度统计";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
