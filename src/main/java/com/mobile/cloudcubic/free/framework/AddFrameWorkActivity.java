/*
 * Adds a department, or edits the one given by id when isAdd is 1; in edit mode it first loads
 * that department (request 357) to fill in name, category and parent. The category comes back
 * through onActivityResult with result code 0x738, and the parent comes back through the
 * "AddSetUp" broadcast. Save posts to add or edit; delete asks for confirmation and then calls
 * delete. Both use request code 20872 and share one success branch. depttypeId and pid start at 0
 * and are sent as 0 if nothing is picked or loaded.
 */
package com.mobile.cloudcubic.free.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.department.CheckDepartmentActivity;
import com.mobile.cloudcubic.free.department.ChoseDepartmentTypeActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加/编辑部门：部门名称、部门类别（ChoseDepartmentTypeActivity，结果码 0x738）、
 * 上级部门（CheckDepartmentActivity，广播 AddSetUp）；保存或删除后发 "FrameWork" 事件刷新组织架构与部门列表
 */
public class AddFrameWorkActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNameEdit;
    private TextView mTypeTx, mSuperiorTx;
    /** isAdd 为 1 时编辑 id 对应的部门 */
    private int isAdd, id, typeId, companyId, depttypeId, pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so setTitleString sees it even if the base class builds the
        // title during super.onCreate.
        isAdd = getIntent().getIntExtra("isAdd", 0);
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        companyId = getIntent().getIntExtra("companyId", 0);
        setOperationContent("保存");
        mNameEdit = (EditText) findViewById(R.id.department_name_edit);
        mTypeTx = (TextView) findViewById(R.id.depttype_tx);
        mSuperiorTx = (TextView) findViewById(R.id.superior_tx);
        String companyName = getIntent().getStringExtra("companyName");
        // Until a parent is picked or loaded, the parent label shows the company name, or "无" when
        // none was passed.
        mSuperiorTx.setText(TextUtils.isEmpty(companyName) ? "无" : companyName);
        findViewById(R.id.depttype_linear).setOnClickListener(this);
        findViewById(R.id.superior_linear).setOnClickListener(this);
        View deleteBtn = findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        // Delete is offered only when editing an existing department.
        deleteBtn.setVisibility(isAdd == 1 ? View.VISIBLE : View.GONE);
        // Registered for the activity's lifetime and paired with unregisterReceiver in onDestroy;
        // removing either side leaks the receiver or throws on unregister.
        registerReceiver(mReceiver, new IntentFilter("AddSetUp"));
        if (isAdd == 1) {
            setLoadingDiaLog(true);
            // Request 357 fills the form; until it returns, the fields keep their empty defaults.
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=detail&id=" + id, 357, this);
        }
    }

    /** 上级部门选择页以广播 AddSetUp 交回 departmentId、name */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without departmentId sets pid to 0.
            pid = intent.getIntExtra("departmentId", 0);
            mSuperiorTx.setText(intent.getStringExtra("name"));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.depttype_linear:
                // The request code is not checked on return; onActivityResult matches on the
                // result code 0x738 instead.
                startActivityForResult(new Intent(this, ChoseDepartmentTypeActivity.class), 0x738);
                break;
            case R.id.superior_linear:
                // Passes this department's id, which is 0 when adding; the pick returns by
                // broadcast, not as a result.
                startActivity(new Intent(this, CheckDepartmentActivity.class).putExtra("departmentId", id));
                break;
            case R.id.delete_btn:
                new AlertDialog(this).builder().setMsg("确定要删除该部门？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setLoadingDiaLog(true);
                                // Shares code 20872 with save, so a successful delete ends in the
                                // same branch as a save.
                                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=delete&id=" + id, 20872, AddFrameWorkActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 部门类别页以结果码 0x738 返回
        if (resultCode == 0x738 && data != null) {
            depttypeId = data.getIntExtra("depttypeId", 0);
            mTypeTx.setText(data.getStringExtra("depttypeName"));
        }
    }

    /** 保存 */
    @Override
    protected void onIntentClick(View view) {
        String name = mNameEdit.getText().toString().trim();
        // Only the name is required; category and parent may stay 0.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this, "请输入部门名称");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("depttypeId", depttypeId + "");
        map.put("pid", pid + "");
        map.put("companyId", companyId + "");
        // branchOfficeInfo is passed straight through from the intent, 0 if it is absent.
        map.put("branchOfficeInfo", getIntent().getIntExtra("branchOfficeInfo", 0) + "");
        map.put("typeId", typeId + "");
        setLoadingDiaLog(true);
        // The id goes in the URL only for edit; add relies on the body fields alone.
        String url = isAdd == 1 ? "/newmobilehandle/department.ashx?action=edit&id=" + id : "/newmobilehandle/department.ashx?action=add";
        _Volley().volleyStringRequest_POST(url, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status shows msg for any request code, so a failed detail load leaves the form
        // at its defaults.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
        } else if (code == 357) {
            JSONObject data = object.getJSONObject("data");
            mNameEdit.setText(data.getString("name"));
            depttypeId = data.getIntValue("depttypeId");
            mTypeTx.setText(data.getString("depttypeName"));
            // The loaded pid is kept so saving without picking again keeps the current parent.
            pid = data.getIntValue("pid");
            // An empty pidName keeps the company-name or "无" label set in onCreate.
            if (!TextUtils.isEmpty(data.getString("pidName"))) {
                mSuperiorTx.setText(data.getString("pidName"));
            }
        } else if (code == 20872) {
            // Save and delete both end here with the server message and the "FrameWork" tag.
            DialogBox.alertFins(this, object.getString("msg"), "FrameWork");
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_framework_addframework_activity);
    }

    @Override
    protected String setTitleString() {
        return isAdd == 1 ? "编辑部门" : "添加部门";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
