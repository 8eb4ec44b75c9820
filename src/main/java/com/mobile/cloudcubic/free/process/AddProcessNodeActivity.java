/*
 * Lets the user build or edit the ordered list of process nodes handed in under "nodelist", each
 * node with a name and an auditor, and returns it with result code 2104 once every node passes
 * validation. Rows are added, deleted or sent to an auditor picker through the adapter callbacks.
 * When groupId is 1 the picker is DesignatedPersonCheckActivity, and its pick comes back as an
 * "AddProcessNode" broadcast. Otherwise it is AuditRolesActivity, whose pick arrives in
 * onActivityResult. Before every rebind, text typed into the visible rows is copied back into
 * mList so that notifyDataSetChanged does not redraw rows with old values.
 */
package com.mobile.cloudcubic.free.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.ProcessNodeAdapter;
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 添加流程节点
 *
 */
public class AddProcessNodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tapping this row appends a blank node in onClick.
     */
    private LinearLayout mAddNodeLinear;
    /**
     * Each row view holds the node_name_edit EditText and the approval_role_name_tx TextView,
     * which are read back into mList before rebinding.
     */
    private ListViewScroll childList;
    //自定义适配器
    private ProcessNodeAdapter mAdapter = null;
    /**
     * Shared with the adapter and edited in place. It is received from the caller and returned
     * whole on save.
     */
    private ArrayList<ProcessEntity> mList;
    private int flowId;
    /**
     * Chooses the auditor picker. With 1, DesignatedPersonCheckActivity replies by broadcast. With
     * any other value, AuditRolesActivity replies for request code 2150.
     */
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        flowId = getIntent().getIntExtra("flowId", 0);
        groupId = getIntent().getIntExtra("groupId", 0);
        // Unchecked cast of the caller's list. With no extra the screen starts with zero nodes,
        // and saving an empty list passes validation.
        mList = (ArrayList<ProcessEntity>) getIntent().getSerializableExtra("nodelist");
        if (mList == null) {
            mList = new ArrayList<>();
        }
        setOperationContent("保存");
        //实例化对象
        childList = (ListViewScroll) findViewById(R.id.child_list);

        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);

        //实例化适配器
        mAdapter = new ProcessNodeAdapter(this, mList);
        //设置节点操作监听
        mAdapter.setOprationListener(new ProcessNodeAdapter.OperationProcessNode() {

            @Override
            public void delete(int position) {
                // Removes by adapter position, so every later node's index shifts down by one.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
            }

            // The row index travels as "positionId" and is echoed back by the picker, so the reply
            // updates this same node.
            @Override
            public void edit(int position) {
                //修改节点信息
                if(groupId==1){
                    Intent intentExa = new Intent(AddProcessNodeActivity.this, DesignatedPersonCheckActivity.class);
                    intentExa.putExtra("positionId", position);
                    startActivity(intentExa);
                }else {
                    Intent intentExa = new Intent(AddProcessNodeActivity.this, AuditRolesActivity.class);
                    intentExa.putExtra("positionId", position);
                    // Request code 2150 is matched in onActivityResult together with result code
                    // 2102 from AuditRolesActivity.
                    startActivityForResult(intentExa, 2150);
                }
            }
        });

        //绑定adapter
        childList.setAdapter(mAdapter);

        //注册广播
        regFilter();
    }

    /**
     * Receives picks from DesignatedPersonCheckActivity, which is started without a result
     * request. It acts only for "AddProcessNode" while groupId is 1.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context content, Intent data) {
            String action = data.getAction();
            if (action.equals("AddProcessNode") && groupId==1) {
                // Saves typed node names into mList first so the rebind below keeps them. The copy
                // is skipped entirely when the visible row count differs from the list size.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                        EditText editText = (EditText) linear.findViewById(R.id.node_name_edit);
                        ProcessEntity entity = mList.get(i);
                        entity.nodeName = editText.getText().toString();
                        mList.set(i, entity);
                    }
                }
                // A missing positionId defaults to 0, which would update the first node.
                int positionOft = data.getIntExtra("positionId", 0);
                ProcessEntity entity1 = mList.get(positionOft);
                // memberId becomes userId, typeId becomes processType, and memberName becomes the
                // auditor label shown in the row.
                entity1.userId = data.getIntExtra("memberId", 0);
                entity1.processType=data.getIntExtra("typeId",0);
                entity1.addAuditStatus = data.getStringExtra("memberName");
                mList.set(positionOft, entity1);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_addprocessnode_activity);
    }

    @Override
    protected String setTitleString() {
        return "流程节点";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Save action. It copies names and auditor labels from the rows, validates the nodes, then
     * returns the list.
     */
    @Override
    protected void onIntentClick(View view) {
        boolean isClick = false;
        for (int i = 0; i < childList.getChildCount(); i++) {
            if (mList.size() == childList.getChildCount()) {
                LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                EditText editText = (EditText) linear.findViewById(R.id.node_name_edit);
                TextView nameText = (TextView) linear.findViewById(R.id.approval_role_name_tx);
                ProcessEntity entity = mList.get(i);
                entity.nodeName = editText.getText().toString();
                entity.addAuditStatus = nameText.getText().toString();
                mList.set(i, entity);
            }
        }

        // Nodes are checked in order, with the name before the auditor, and the first failure
        // stops the loop. Example: with nodes ("A", "") and ("", "x"), the first node's empty
        // auditor shows "审核人不能为空".
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).nodeName.equals("")) {
                ToastUtils.showShortToast(this, "节点名称不能为空");
                isClick = true;
                break;
            } else if (mList.get(i).addAuditStatus.equals("")) {
                ToastUtils.showShortToast(this, "审核人不能为空");
                isClick = true;
                break;
            }
        }
        if (isClick) {
            return;
        }
        Intent intentOk = new Intent();
        // The list is sent as a Serializable ArrayList, matching getSerializableExtra in onCreate,
        // so ProcessEntity must be serializable.
        intentOk.putExtra("nodelist", mList);
        setResult(2104, intentOk);
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Request 355 loads node rows into the list and 732 only reports a message. In both cases
        // a status other than 200 shows the server's msg in a dialog.
        if (requestCode == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(json.getString("data"));
                Bind(object);
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject jsonAuth = Utils.jsonIsTrue(result);
            if (jsonAuth.getIntValue("status") == 200) {
                //更新ui
                ToastUtils.showShortToast(AddProcessNodeActivity.this, jsonAuth.getString("msg"));
            } else {
                DialogBox.alertFins(this, jsonAuth.getString("msg"));
            }
        }
    }

    /**
     * Replaces the list contents rather than appending. If "rows" is absent the list ends up
     * empty, and elements that parse to null are skipped.
     */
    public void Bind(JSONObject object) {
        mList.clear();
        JSONArray JSONArray = JSON.parseArray(object.getString("rows"));
        if (JSONArray != null) {
            for (int i = 0; i < JSONArray.size(); i++) {
                //json装换实体类
                JSONObject JsonCust = JSON.parseObject(JSONArray.get(i).toString());
                if (JsonCust != null) {
                    ProcessEntity entity = new ProcessEntity();
                    entity.id = JsonCust.getIntValue("id");
                    entity.nodeName = JsonCust.getString("nodeName");
                    entity.addAuditStatus = JsonCust.getString("addAuditStatus");
                    entity.userId = JsonCust.getIntValue("userId");
                    // The server's "type" field maps to processType, the same field the pickers
                    // fill from typeId.
                    entity.processType = JsonCust.getIntValue("type");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 当请求失败时调用
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        // Hides the loading dialog before Config reports the error.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                // Copies both node names and auditor labels back, so the rebind for the new row
                // keeps everything already typed.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                        EditText editText = (EditText) linear.findViewById(R.id.node_name_edit);
                        TextView nameText = (TextView) linear.findViewById(R.id.approval_role_name_tx);
                        ProcessEntity entity = mList.get(i);
                        entity.nodeName = (editText.getText().toString());
                        entity.addAuditStatus = nameText.getText().toString();
                        mList.set(i, entity);
                    }
                }
                // The new node has id 0 and an empty name and auditor, so save rejects it until
                // both are filled.
                ProcessEntity entitys = new ProcessEntity();
                entitys.id = 0;
                entitys.nodeName = "";
                entitys.addAuditStatus = "";
                mList.add(entitys);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed AuditRolesActivity reply (2150 / 2102) is applied. Closing the picker
        // without confirming leaves the list untouched.
        if (requestCode == 2150 && resultCode == 2102) {
            // Only the names are copied here, because the chosen node's auditor fields are
            // overwritten just below.
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() == childList.getChildCount()) {
                    LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                    EditText editText = (EditText) linearLayout.findViewById(R.id.node_name_edit);
                    ProcessEntity entity = mList.get(i);
                    entity.nodeName = editText.getText().toString();
                    mList.set(i, entity);
                }
            }

            Intent intent = data;
            int positionOft = intent.getIntExtra("positionId", 0);
            ProcessEntity entity1 = mList.get(positionOft);
            entity1.userId = intent.getIntExtra("memberId", 0);
            entity1.processType=intent.getIntExtra("typeId",0);
            entity1.addAuditStatus = intent.getStringExtra("memberName");
            mList.set(positionOft, entity1);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in regFilter, which runs from onCreate.
        unregisterReceiver(mReceiver);
    }

    public void regFilter() {
        IntentFilter intentFilter_refresh = new IntentFilter();
        intentFilter_refresh.addAction("AddProcessNode");
        registerReceiver(mReceiver, intentFilter_refresh);
    }
}
