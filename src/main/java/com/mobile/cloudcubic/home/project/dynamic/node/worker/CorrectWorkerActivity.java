/*
 * Shows a project's worker dispatch form. It loads stocker rows and budget data from the server,
 * lets the user pick workers, progress nodes and budget subjects in picker screens, and posts the
 * assignments back. onCreate sends request tag 355, which onSuccess hands to Bind. Bind fills the
 * budget header and rebuilds mList, the list the adapter also holds. Picker results come back
 * through onActivityResult, which first copies on-screen names into the items with
 * _GetViewContent, then patches the chosen item and redraws. The confirm button validates and
 * calls requestSubmitData, whose reply arrives as tag 20872.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.worker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.worker.entity.CorrectWorker;
import com.mobile.cloudcubic.home.project.dynamic.node.worker.entity.CorrectWorkerItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 工人修正
 *
 */
public class CorrectWorkerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * budgetNameHintTx's visibility also serves as the "budget is editable" flag that onClick
     * checks before opening the picker and before requiring a selection.
     */
    private TextView budgetNameTx, budgetNameHintTx, feeApplicationTx;
    private View budgetNameView;//关联预算分割线
    /**
     * The same list instance is given to CorrectWorkerAdapter, so changes made here appear after a
     * notify call, and changes made by the adapter are seen here.
     */
    private ArrayList<CorrectWorker> mList = new ArrayList<>();//数据源
    private RecyclerView mRecyclerView;
    private CorrectWorkerAdapter mAdapter = null;//适配器
    /**
     * Falls back to 0 when the extra is missing, and is appended to every request URL.
     */
    private int projectId;
    /**
     * Holds comma-joined propose ids; it starts empty, so the first detail request sends an empty
     * proposeIds.
     */
    private String selectIds = "";//选择的预算科目ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        budgetNameTx = findViewById(R.id.budget_name_tx);
        budgetNameHintTx = findViewById(R.id.budget_name_hint_tx);
        feeApplicationTx = findViewById(R.id.fee_application_tx);
        budgetNameView = findViewById(R.id.budget_name_view);
        mRecyclerView = findViewById(R.id.recyv);
        mAdapter = new CorrectWorkerAdapter(this, mList, projectId);
        // Returning false stops this outer list from scrolling vertically by itself.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.item_view).setOnClickListener(this);
        findViewById(R.id.save_collection_plan_tx).setOnClickListener(this);
        // Initial detail load; the reply comes back under tag 355 and is passed to Bind.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("proposeIds", selectIds);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=cspstockerdetail&projectId=" + projectId, 355, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_node_workers_correctworker_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "工人派单";
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Tag 355 is the detail load, sent both at start and after a budget pick; tag 20872 is the
        // submit reply. A status of 200 means success, and any other status shows the server's
        // msg.
        if (tag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(JSON.parseObject(object.getString("data")));
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    /**
     * Redraws the header and list from the detail data. Each "rows" entry becomes one expanded
     * group titled "分配" plus the stocker name, holding one item copied from that row's fields.
     */
    public void Bind(JSONObject jsonData) {
        // When the data is null, the screen is left unchanged.
        if(jsonData==null){return;}
        // A value of 1 shows the hint and divider, which turns on the budget picker in onClick;
        // any other value hides them and fills the budget text from proposeRows.
        if (jsonData.getIntValue("isEditPropose") ==1) {//存在预算
            budgetNameTx.setText("关联预算");
            budgetNameTx.setTextColor(ContextCompat.getColor(this, R.color.purpose_auxiliary_color_9e9e9e));
            budgetNameHintTx.setVisibility(View.VISIBLE);
            budgetNameView.setVisibility(View.VISIBLE);
        } else {//不存在预算
            budgetNameTx.setTextColor(ContextCompat.getColor(this, R.color.purpose_important_color_212121));
            budgetNameHintTx.setVisibility(View.GONE);
            budgetNameView.setVisibility(View.GONE);
            // Server defaults are used only while selectIds is still empty, so ids from an earlier
            // load are not overwritten. For example, rows {proposeId "3", name "A"} and {proposeId
            // "7", name "B"} give selectIds "3,7" and the text "A\nB".
            if (TextUtils.isEmpty(selectIds)) {//返回的时候没有选择
                JSONArray array = JSON.parseArray(jsonData.getString("proposeRows"));
                if (array != null) {
                    if (array.size() > 0) {
                        String name = "";
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject order = array.getJSONObject(j);
                            if (order != null) {
                                if (TextUtils.isEmpty(selectIds)) {
                                    selectIds = order.getString("proposeId");
                                    name = order.getString("proposeName");
                                } else {
                                    selectIds += "," + order.getString("proposeId");
                                    name += "\n" + order.getString("proposeName");
                                }
                            }
                        }
                        budgetNameTx.setText(name);
                    } else {
                        // An empty array shows "无"; a missing or unparsable array leaves the text
                        // as it was.
                        budgetNameTx.setText("无");
                    }
                }
            }
        }
        feeApplicationTx.setText(jsonData.getString("memo"));
        JSONArray array = JSON.parseArray(jsonData.getString("rows"));
        // The list is cleared before refilling, so a reload replaces the groups instead of adding
        // to them.
        mList.clear();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    CorrectWorker correctWorker = new CorrectWorker();
                    correctWorker.id = object.getIntValue("stockerId");
                    correctWorker.title = "分配" + object.getString("stockerName");
                    correctWorker.isExpanded = true;
                    CorrectWorkerItem correctWorkerItem = new CorrectWorkerItem();
                    correctWorkerItem.name = object.getString("stockerName");
                    correctWorkerItem.workerId = object.getString("workerId");
                    correctWorkerItem.workerName = object.getString("workerName");
                    correctWorkerItem.mid = object.getIntValue("mid");
                    correctWorkerItem.ysStockerId = object.getString("ysStockerId");
                    correctWorkerItem.ysStockerName = object.getString("ysStockerName");
                    correctWorkerItem.budgetAmount = object.getString("budgetAmount");
                    correctWorkerItem.nodeName = object.getString("cspName");
                    correctWorkerItem.isAdd = object.getIntValue("isAddMore");
                    correctWorkerItem.isApplyFee = object.getIntValue("isApplyFee");
                    correctWorkerItem.isforbidEdit = object.getIntValue("isforbidEdit");
                    correctWorkerItem.isforbidEditStr = object.getString("isforbidEditStr");
                    correctWorker.mList.add(correctWorkerItem);
                    mList.add(correctWorker);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_view://关联预算
                // The picker opens only when the hint is visible, that is, when isEditPropose was
                // 1; its result returns as request 341.
                if (budgetNameHintTx.getVisibility() == View.VISIBLE) {//存在预算
                    Intent intent = new Intent(this, SelectProposedBookActivity.class);
                    intent.putExtra("selectIds", selectIds);
                    intent.putExtra("projectId", projectId);
                    startActivityForResult(intent, 341);
                }
                break;
            case R.id.save_collection_plan_tx://确认修改
                // A budget selection is required only in the editable-budget mode.
                if (TextUtils.isEmpty(selectIds) && budgetNameHintTx.getVisibility() == View.VISIBLE) {
                    ToastUtils.showShortCenterToast(this, "请选择预算");
                } else {
                    // Passing true both syncs the shown names into the items and stops scanning
                    // further groups once an item with no node is found.
                    boolean isAdd = _GetViewContent(true);
                    if (isAdd) {//必填项不能为空
                        ToastUtils.showShortCenterToast(this, "必填项不能为空");
                    } else {
                        requestSubmitData();
                    }
                }
                break;
        }
    }

    /**
     * 提交数据
     */
    private void requestSubmitData() {
        // Builds two payloads. postData2 joins "stockerId|workerId|mid" from each group's first
        // item, for example "5|12|0,8||4" when group 8 has no worker. The json payload lists every
        // item's workerId and nodeId per stocker, with nulls sent as "". Each group must hold at
        // least one item, because item 0 is read.
        JSONArray postData1 = new JSONArray();
        String postData2 = "";
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.isEmpty(postData2)) {
                postData2 = mList.get(i).id + "|" + (TextUtils.isEmpty(mList.get(i).mList.get(0).workerId) ? "" : mList.get(i).mList.get(0).workerId) + "|" + mList.get(i).mList.get(0).mid;
            } else {
                postData2 += "," + mList.get(i).id + "|" + (TextUtils.isEmpty(mList.get(i).mList.get(0).workerId) ? "" : mList.get(i).mList.get(0).workerId) + "|" + mList.get(i).mList.get(0).mid;
            }
            JSONObject order = new JSONObject();
            order.put("stockerId", mList.get(i).id);
            JSONArray array = new JSONArray();
            for (int j = 0; j < mList.get(i).mList.size(); j++) {
                JSONObject item = new JSONObject();
                item.put("workerId", TextUtils.isEmpty(mList.get(i).mList.get(j).workerId) ? "" : mList.get(i).mList.get(j).workerId);
                item.put("cspidStr", TextUtils.isEmpty(mList.get(i).mList.get(j).nodeId) ? "" : mList.get(i).mList.get(j).nodeId);
                array.add(item);
            }
            order.put("workerRow", array);
            postData1.add(order);
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        map.put("json", postData1.toString());
        map.put("proposeIds", selectIds);
        map.put("postData", postData2);
        // The reply is routed by tag 20872 in onSuccess.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=addworkpersonbatch&projectId=" + projectId, 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Worker picker result (257/256): sets the chosen worker id and name on the item at the
        // returned group and child indices, which default to 0 when absent.
        if (requestCode == 257 && resultCode == 256) {//工人
            // The names shown in the rows are saved into the items first, because
            // notifyDataSetChanged rebinds the rows from the items.
            _GetViewContent(false);
            int position = data.getIntExtra("position", 0);
            int positionChild = data.getIntExtra("positionChild", 0);
            CorrectWorker order = mList.get(position);
            CorrectWorkerItem item = order.mList.get(positionChild);
            item.workerId = data.getStringExtra("addId");
            item.workerName = data.getStringExtra("addName");
            mList.set(position, order);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 309 && resultCode == 5414) {//进度节点
            _GetViewContent(false);
            int position = data.getIntExtra("positionId", 0);
            int positionChild = data.getIntExtra("positionChildId", 0);
            CorrectWorker order = mList.get(position);
            CorrectWorkerItem items = order.mList.get(positionChild);
            items.nodeId = data.getStringExtra("nodeId");
            items.nodeName = data.getStringExtra("nodeName");
            mList.set(position, order);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 341 && resultCode == 5414) {//选择预算科目
            selectIds = data.getStringExtra("nodeId");
            budgetNameHintTx.setText(data.getStringExtra("nodeName"));
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<>();
            map.put("proposeIds", data.getStringExtra("nodeId"));
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=cspstockerdetail&projectId=" + projectId, 355, map, this);
        } else if (requestCode == 732 && resultCode == 10001) {//添加
            _GetViewContent(false);
            int position = data.getIntExtra("positionId", 0);
            try {
                CorrectWorker correctWorker = mList.get(position);
                String[] str = data.getStringExtra("addId").split(",");
                String[] strName = data.getStringExtra("addName").split(",");
                for (int j = 0; j < str.length; j++) {
                    CorrectWorkerItem correctWorkerItem = new CorrectWorkerItem();
                    correctWorkerItem.name = correctWorker.title;
                    correctWorkerItem.workerId = str[j];
                    correctWorkerItem.workerName = strName[j];
                    correctWorker.mList.add(correctWorkerItem);
                }
                mList.set(position, correctWorker);
                mAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 获取输入的当前内容
     *
     * @param isHint 是否在发现必填项为空时停止读取
     * @return 是否存在为空的进度节点
     */
    private boolean _GetViewContent(boolean isHint) {
        // Walks the outer list's child views by index, assuming child i shows group i. It copies
        // each row's shown worker and node names into the matching item. It returns true when an
        // item in a group of two or more has no nodeId; for example, a group of 2 whose second
        // item lacks a node returns true, while a single-item group never counts.
        boolean isAdd = false;
        for (int i = 0; i < mList.size(); i++) {
            if (isAdd && isHint) {//提交的时候验证必填项
                break;
            }
            // This view path follows the row layout: the first child of the row, then its second
            // child, a RelativeLayout that holds the inner recyv.
            LinearLayout contactView = (LinearLayout) mRecyclerView.getChildAt(i);
            LinearLayout topView = (LinearLayout) contactView.getChildAt(0);
            RelativeLayout relativeView = (RelativeLayout) topView.getChildAt(1);
            RecyclerView itemRecyv = relativeView.findViewById(R.id.recyv);
            for (int j = 0; j < itemRecyv.getChildCount(); j++) {
                // Items are read only when the inner list shows exactly as many rows as the group
                // has items.
                if (mList.get(i).mList.size() == itemRecyv.getChildCount()) {
                    if (TextUtils.isEmpty(mList.get(i).mList.get(j).nodeId) && mList.get(i).mList.size() != 1) {//必填项不能为空
                        isAdd = true;
                    }
                    LinearLayout nameLinear = ((LinearLayout) itemRecyv.getChildAt(j)).findViewById(R.id.item_view);
                    LinearLayout workerNamelinear = nameLinear.findViewById(R.id.worker_name_linear);
                    TextView workerNameTx = workerNamelinear.findViewById(R.id.worker_name_tx);
                    LinearLayout nodeNamelinear = nameLinear.findViewById(R.id.node_name_linear);
                    // The node text sits inside the second child of node_name_linear.
                    LinearLayout nodeNamelinear2 = (LinearLayout) nodeNamelinear.getChildAt(1);
                    TextView nodeNameTx = nodeNamelinear2.findViewById(R.id.node_name_tx);
                    CorrectWorkerItem correctWorker = mList.get(i).mList.get(j);
                    correctWorker.workerName = workerNameTx.getText().toString();
                    correctWorker.nodeName = nodeNameTx.getText().toString();
                    mList.get(i).mList.set(j, correctWorker);
                }
            }
        }
        return isAdd;
    }
}
