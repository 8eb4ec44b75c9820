/*
 * Offers five fixed audit-role options, of which the user selects one by tapping a row. Some roles
 * need a further pick: a project job, a project-related person, or a designated person. On confirm
 * the selected role must have a non-empty auditRole. It is then returned with the caller's
 * positionId as memberId (roleId), typeId (approvalId) and memberName (auditRole) under result
 * code 2102. Job and related-person picks return through onActivityResult, while designated-person
 * picks arrive by the "AddProcessNode" broadcast.
 */
package com.mobile.cloudcubic.free.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.AuditRolesAdapter;
import com.mobile.cloudcubic.free.entity.AuditRoles;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 请选择审核角色
 */
public class AuditRolesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled once by initData. Indices here are sent to the sub-pickers as positionId.
     */
    private ArrayList<AuditRoles> mList = new ArrayList<>();
    //自定义适配器
    private AuditRolesAdapter mAdapter = null;
    private ListViewScroll childList;
    /**
     * Index of the node on the calling screen. It is only passed through into the result so the
     * caller updates the right node.
     */
    private int positionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        positionId = getIntent().getIntExtra("positionId", 0);

        setOperationContent("确定");
        childList = (ListViewScroll) findViewById(R.id.child_list);
        // Builds the options before the adapter is created so the adapter sees all five items.
        initData();
        //注册广播
        regFilter();
        //实例化适配器
        mAdapter = new AuditRolesAdapter(this, mList);
        //设置角色操作监听
        mAdapter.setOprationListener(new AuditRolesAdapter.OperationAuditRole() {
            @Override
            public void edit(int position) {
                //修改节点信息
                AuditRoles entity = mList.get(position);
                // A tap on a row's edit control is ignored unless that role is the currently
                // selected one.
                if (entity.isSelect == 1) {
                    // Chooses the sub-picker by role name: "项目岗位" uses request 1589, "项目关联人" uses
                    // 1333, and every other name goes to DesignatedPersonCheckActivity.
                    if (entity.name.equals("项目岗位")) {
                        Intent intentjob = new Intent(AuditRolesActivity.this, CheckProjectJobActivity.class);
                        // Sends this role's index, not the caller's node index, so the reply
                        // updates this role.
                        intentjob.putExtra("positionId", position);
                        startActivityForResult(intentjob, 1589);
                    } else if (entity.name.equals("项目关联人")) {
                        Intent intentRelated = new Intent(AuditRolesActivity.this, CheckProjectRelatedPersonActivity.class);
                        intentRelated.putExtra("positionId", position);
                        startActivityForResult(intentRelated, 1333);
                    } else {
                        // Started without a result request. The pick comes back through mReceiver
                        // instead.
                        Intent intentAuditRole = new Intent(AuditRolesActivity.this, DesignatedPersonCheckActivity.class);
                        intentAuditRole.putExtra("positionId", position);
                        startActivity(intentAuditRole);
                    }
                }
            }
        });

        //绑定adapter
        childList.setAdapter(mAdapter);
        childList.setOnItemClickListener(this);
    }

    /**
     * Stores a designated person's pick: memberId becomes roleId and memberName becomes auditRole
     * for the role at positionId.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context content, Intent data) {
            String action = data.getAction();
            if (action.equals("AddProcessNode")) {
                int positionOft = data.getIntExtra("positionId", 0);
                AuditRoles entity = mList.get(positionOft);
                entity.roleId = data.getIntExtra("memberId", 0);
                entity.auditRole = data.getStringExtra("memberName");
                mList.set(positionOft, entity);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_auditroles_activity);
    }

    @Override
    protected String setTitleString() {
        return "审核角色";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Confirm action. It validates the selected role, then returns it.
     */
    @Override
    protected void onIntentClick(View view) {
        boolean isAudRole = false;
        for (int i = 0; i < mList.size(); i++) {
            AuditRoles entity = mList.get(i);
            if (entity.isSelect == 1) {
                // Only selected roles are checked. "公司上级" and "项目上级" start with auditRole equal to
                // their names, so they pass without any pick.
                if (entity.auditRole.equals("")) {
                    if (entity.name.equals("项目岗位")) {
                        ToastUtils.showShortToast(this, "请选择项目岗位");
                    } else {
                        ToastUtils.showShortToast(this, "请选择指定人");
                    }
                    isAudRole = true;
                    break;
                }
            }
        }
        if (isAudRole) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("positionId", positionId);
        // onItemClick leaves exactly one role selected, and the first selected role found is
        // returned. Example: the default "公司上级" gives memberId 0, typeId 0 and memberName "公司上级".
        for (int i = 0; i < mList.size(); i++) {
            AuditRoles entity = mList.get(i);
            if (entity.isSelect == 1) {
                intent.putExtra("memberId", entity.roleId);
                intent.putExtra("typeId", entity.approvalId);
                intent.putExtra("memberName", entity.auditRole);
                break;
            }
        }
        // 2102 is the result code AddProcessNodeActivity checks for request 2150.
        setResult(2102, intent);
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Both outcomes of request 20872 show the server message in the same alert.
        if (requestCode == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                DialogBox.alert(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    /**
     * 当请求失败时调用
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Clears every selection and then selects the tapped row, keeping the choice single.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < mList.size(); i++) {
            AuditRoles entity = mList.get(i);
            entity.isSelect = 0;
            mList.set(i, entity);
        }
        AuditRoles entitys = mList.get(position);
        entitys.isSelect = 1;
        mList.set(position, entitys);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A project job pick stores jobId as roleId and jobName as the shown auditor.
        if (requestCode == 1589 && resultCode == 1848) {
            int positionOft = data.getIntExtra("positionId", 0);
            AuditRoles entity1 = mList.get(positionOft);
            entity1.roleId = data.getIntExtra("jobId", 0);
            entity1.auditRole = data.getStringExtra("jobName");
            mList.set(positionOft, entity1);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1333 && resultCode == 1848) {
            int positionOft = data.getIntExtra("positionId", 0);
            AuditRoles entity1 = mList.get(positionOft);
            entity1.roleId = 0;
            entity1.approvalId = data.getIntExtra("jobId", 0);
            entity1.auditRole = data.getStringExtra("jobName");
            mList.set(positionOft, entity1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the five options in a fixed order, and that order fixes their indices. approvalId
     * values 0, 2, 3 and 1 become the returned typeId, while "项目关联人" gets its value only from a
     * pick. Roles with isCheck 1 start with an empty auditRole and a roleHint prompt. Only "公司上级"
     * is preselected.
     */
    private void initData() {
        AuditRoles company = new AuditRoles();
        company.isCheck = 0;
        company.approvalId = 0;
        company.isSelect = 1;
        company.roleId = 0;
        company.name = "公司上级";
        company.auditRole = "公司上级";
        company.roleHint = "";
        mList.add(company);

        AuditRoles Project = new AuditRoles();
        Project.isCheck = 0;
        Project.approvalId = 2;
        Project.roleId = 0;
        Project.name = "项目上级";
        Project.auditRole = "项目上级";
        Project.roleHint = "";
        mList.add(Project);

        AuditRoles job = new AuditRoles();
        job.isCheck = 1;
        job.approvalId = 3;
        job.name = "项目岗位";
        job.auditRole = "";
        job.roleHint = "请选择项目岗位";
        mList.add(job);

        AuditRoles designate = new AuditRoles();
        designate.isCheck = 1;
        designate.approvalId = 1;
        designate.name = "指定人";
        designate.auditRole = "";
        designate.roleHint = "请选择指定人";
        mList.add(designate);

        AuditRoles projectLinked = new AuditRoles();
        projectLinked.isCheck = 1;
        projectLinked.name = "项目关联人";
        projectLinked.auditRole = "";
        projectLinked.roleHint = "请选择指定人";
        mList.add(projectLinked);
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
