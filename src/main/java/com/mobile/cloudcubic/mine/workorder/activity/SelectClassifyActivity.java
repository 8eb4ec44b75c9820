/*
 * Two-pane category picker. A GET request returns categories, each with its child items; the left
 * list shows the categories and the right list shows the children of the chosen one. mChildrenOf
 * holds one child list per category, index-aligned with mClassifies. click(i) copies entry i into
 * mChildren, the list the right adapter draws. select opens CreateOrderActivity with the child's
 * id and name and closes this page, and the "type" extra decides whether an existing creation page
 * is brought back.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.adapter.OrderChildAdapter;
import com.mobile.cloudcubic.mine.workorder.adapter.OrderClassifyAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单问题分类：左侧大类、右侧小类，选中小类后创建工单(type 0 从工单列表打开新的创建页，
 * type 1 从创建页来，回到原创建页并换上所选分类)
 */
public class SelectClassifyActivity extends BaseActivity implements OrderClassifyAdapter.SelectionListener, OrderChildAdapter.SelectionListener {
    private List<WorkOrderInfo> mClassifies = new ArrayList<WorkOrderInfo>();
    /**
     * Entry i holds the children of mClassifies entry i. onSuccess appends to both in the same
     * iteration, which keeps them aligned.
     */
    private List<List<ChildOrderInfo>> mChildrenOf = new ArrayList<List<ChildOrderInfo>>();
    /**
     * The right adapter holds this same list object, so click replaces its contents rather than
     * the list itself.
     */
    private List<ChildOrderInfo> mChildren = new ArrayList<ChildOrderInfo>();
    private OrderClassifyAdapter mClassifyAdapter;
    private OrderChildAdapter mChildAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mClassifyAdapter = new OrderClassifyAdapter(this, mClassifies);
        mClassifyAdapter.setListener(this);
        RecyclerView classify = (RecyclerView) findViewById(R.id.recyv_classify);
        classify.setLayoutManager(new LinearLayoutManager(this));
        classify.setAdapter(mClassifyAdapter);
        mChildAdapter = new OrderChildAdapter(this, mChildren);
        mChildAdapter.setSelectionListener(this);
        RecyclerView children = (RecyclerView) findViewById(R.id.recyv_child);
        children.setLayoutManager(new LinearLayoutManager(this));
        children.setAdapter(mChildAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(OrderHead.head + "/workorder.ashx?action=categorylist", Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_select_classify_activity);
    }

    /** 大类选中：右侧换成它的小类 */
    @Override
    public void click(int i) {
        mChildren.clear();
        // This guards indexes past the loaded data, so click(0) after an empty response just
        // leaves the right pane empty.
        if (i < mChildrenOf.size()) {
            mChildren.addAll(mChildrenOf.get(i));
        }
        mChildAdapter.notifyDataSetChanged();
    }

    /** 小类选中：创建该分类的工单 */
    @Override
    public void select(int position) {
        Intent intent = new Intent(this, CreateOrderActivity.class);
        // position indexes mChildren, the children currently displayed.
        intent.putExtra("id", mChildren.get(position).id);
        intent.putExtra("name", mChildren.get(position).name);
        if (getIntent().getIntExtra("type", 0) == 1) {
            // With CLEAR_TOP and SINGLE_TOP, an existing CreateOrderActivity in the task is
            // brought to the front and receives this intent, and any activities above it are
            // finished. With type 0 or no extra, a new creation page starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
        // The picker closes in both cases, so pressing back on the creation page does not return
        // here.
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // A category without "childRows" still gets an empty child list, so the two lists stay the
        // same length.
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            WorkOrderInfo classify = new WorkOrderInfo();
            classify.id = row.getIntValue("id");
            classify.name = row.getString("name");
            mClassifies.add(classify);
            List<ChildOrderInfo> children = new ArrayList<ChildOrderInfo>();
            JSONArray childRows = row.getJSONArray("childRows");
            for (int j = 0; childRows != null && j < childRows.size(); j++) {
                ChildOrderInfo child = new ChildOrderInfo();
                child.id = childRows.getJSONObject(j).getIntValue("id");
                child.name = childRows.getJSONObject(j).getString("name");
                children.add(child);
            }
            mChildrenOf.add(children);
        }
        mClassifyAdapter.notifyDataSetChanged();
        // Shows the first category's children once the data has arrived.
        click(0);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "知识库分类";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
