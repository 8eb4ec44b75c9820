/*
 * Shows one construction template's nodes as a two-level expandable tree loaded from the node-list
 * endpoint, and sends every add action to GetProgressNodeActivity with the id of the chosen
 * parent. onCreate wires the views, registers on EventBus and loads. onSuccess then rebuilds mList
 * in place and notifies the adapter that received mList when it was created. A "TemplateNode"
 * event reloads the tree, and an event starting with "TemplateNodeSet" renames the title, so other
 * screens can keep this one current without a result callback. The registration in onCreate is
 * paired with the unregistration in onDestroy.
 */
package com.mobile.cloudcubic.free.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.TemplateNodeExpandAdapter;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.home.material.owner.OwnerTemplateSetActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 施工进度模板的节点：两级节点（TemplateNodeExpandAdapter），点节点为它添加下级节点、“添加节点”添加一级节点
 * （GetProgressNodeActivity），“模板设置”改名或删除模板（OwnerTemplateSetActivity）；
 * 节点添加后（"TemplateNode"）重新加载，改名后（"TemplateNodeSet"+名称）换标题
 */
public class TemplateNodeActivity extends BaseActivity implements View.OnClickListener, TemplateNodeExpandAdapter.TemplateNodeLisneren {
    private PullToRefreshScrollView mScrollView;
    private TextView mPathTx;
    private TemplateNodeExpandAdapter mAdapter;
    /**
     * This same list object is handed to the adapter, so it is only cleared and refilled, never
     * replaced.
     */
    private List<TemplateNode> mList = new ArrayList<TemplateNode>();
    /**
     * Template id from the "tempateId" extra, 0 if absent; it is sent with every node-list
     * request, every add and the settings screen.
     */
    private int tempateId;
    /**
     * Current title, updated by rename events so the top-level add and the settings button pass
     * the latest name.
     */
    private String templateTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        tempateId = getIntent().getIntExtra("tempateId", 0);
        templateTitle = getIntent().getStringExtra("templateTitle");
        setTitleContent(templateTitle);
        // Paired with unregister in onDestroy; without this call onEventMainThread would never
        // receive the add or rename events.
        EventBus.getDefault().register(this);
        MyExpandListView tree = (MyExpandListView) findViewById(R.id.expandnode_list);
        mPathTx = (TextView) findViewById(R.id.company_name_tx);
        ((Button) findViewById(R.id.set_template_btn)).setText("模板设置");
        findViewById(R.id.set_template_btn).setOnClickListener(this);
        findViewById(R.id.add_template_btn).setOnClickListener(this);
        mAdapter = new TemplateNodeExpandAdapter(this, tree, mList);
        mAdapter.setTemplateNodeLisneren(this);
        tree.setAdapter(mAdapter);
        ScrollConstants.setListViewTextEmpty(tree, this, "当前模板无进度项，请添加");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull-down only. A pull calls getData, which also shows the loading dialog.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // Both onSuccess and onFailure hide this dialog and end the pull-to-refresh state.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&templateid=" + tempateId, 355, this);
    }

    /**
     * Runs on the main thread for every posted String. Example: "TemplateNodeSetPlan" sets the
     * title to "Plan", while exactly "TemplateNode" reloads the tree. Any other string is ignored.
     */
    public void onEventMainThread(String event) {
        if (event.equals("TemplateNode")) {
            getData();
        } else if (event.startsWith("TemplateNodeSet")) {
            templateTitle = event.substring("TemplateNodeSet".length());
            setTitleContent(templateTitle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Only these two buttons get this listener, so any other id here is the add button. It
        // adds a first-level node (parent 0) labelled with the template title.
        if (view.getId() == R.id.set_template_btn) {
            startActivity(new Intent(this, OwnerTemplateSetActivity.class).putExtra("tempateId", tempateId).putExtra("templateTitle", templateTitle));
        } else {
            addNode(0, templateTitle);
        }
    }

    /** 在 parentId 节点下添加节点 */
    private void addNode(int parentId, String name) {
        // The new node goes under parentId; name is the parent's label, or the template title when
        // parentId is 0.
        startActivity(new Intent(this, GetProgressNodeActivity.class).putExtra("tempateId", tempateId).putExtra("parentId", parentId).putExtra("name", name));
    }

    @Override
    public void groupSrceen(int position) {
        // Tapping a first-level node adds a child under it, passing that node's id and name.
        addNode(mList.get(position).id, mList.get(position).name);
    }

    @Override
    public void childSrceen(int groupPos, int childPos) {
        // Tapping a second-level node adds under that child; the index pair is resolved through
        // the group's chilList.
        TemplateNode child = mList.get(groupPos).chilList.get(childPos);
        addNode(child.id, child.name);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // On a non-200 status the previous tree stays on screen and only the server message is
        // shown.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        // Cleared only after the status check, so a reply with an error status never empties the
        // tree.
        mList.clear();
        JSONObject data = object.getJSONObject("data");
        mPathTx.setText(data.getString("nodePath"));
        JSONArray rows = data.getJSONArray("rows");
        // A missing "rows" array yields an empty tree.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            TemplateNode node = node(row);
            // Each first-level node gets a fresh, possibly empty chilList; the second-level nodes
            // built by node() get none here.
            node.chilList = new ArrayList<TemplateNode>();
            JSONArray children = row.getJSONArray("chilRows");
            for (int j = 0; children != null && j < children.size(); j++) {
                node.chilList.add(node(children.getJSONObject(j)));
            }
            mList.add(node);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the fields shared by both levels. fastjson's getIntValue yields 0 for a missing id,
     * leve or chilCount.
     */
    private static TemplateNode node(JSONObject row) {
        TemplateNode node = new TemplateNode();
        node.id = row.getIntValue("id");
        node.name = row.getString("name");
        node.leve = row.getIntValue("leve");
        node.chilCount = row.getIntValue("chilCount");
        return node;
    }

    @Override
    public void onFailure(Object error, int code) {
        // Like onSuccess, ends the dialog and the pull state so the list can be pulled again.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_templatenode_activity);
    }

    @Override
    protected String setTitleString() {
        // Empty because onCreate sets the title from the "templateTitle" extra.
        return "";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
