/*
 * Collects a project, an inspector and a planned date through child screens and a date dialog,
 * then posts them with the remark as an inspection dispatch. The fields that onActivityResult
 * fills are the state the top-right action checks before sending. The project row is tappable only
 * when no projectId came in. On success, it broadcasts to the project dispatch tab, returns
 * RESULT_OK with the project id and closes.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.DateDialog;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 巡检派单: 选巡检项目(项目页进来时即本项目)、巡检人、计划巡检日期, 填说明后派单; 成功后以 RESULT_OK 返回
 */
public class InspectionDispatchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0 means no project has been chosen yet. The value comes either from the intent or from the
     * project picker.
     */
    private int projectId;
    /**
     * Empty until a person is picked. It then holds the picker's "addId" text, which is sent
     * unchanged as userId.
     */
    private String userId = "";
    private TextView projectTx, personTx, dateTx;
    private EditText remarkEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("派单");
        projectId = getIntent().getIntExtra("projectId", 0);
        projectTx = findViewById(R.id.project_tx);
        personTx = findViewById(R.id.person_tx);
        dateTx = findViewById(R.id.date_tx);
        remarkEdit = findViewById(R.id.remark_edit);
        // A projectId above 0 fixes the project to the current one. The project row then gets no
        // listener, so it cannot be changed.
        if (projectId > 0) {
            projectTx.setText("本项目");
        } else {
            findViewById(R.id.project_linear).setOnClickListener(this);
        }
        findViewById(R.id.person_linear).setOnClickListener(this);
        dateTx.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_accep_dispatch_inspectiondispatch_activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_linear:
                startActivityForResult(new Intent(this, InspectionDispatchProjectActivity.class), 5475);
                break;
            case R.id.person_linear:
                Bundle bundle = new Bundle();
                // num 1 is none of the picker's special codes, so it lists in-service staff for
                // this project. If no project is chosen yet, id is 0 and the list is requested
                // with projectid=0.
                bundle.putInt("num", 1);
                bundle.putInt("id", projectId);
                startActivityForResult(new Intent(this, XZPersonnelActivity.class).putExtra("data", bundle), 10001);
                break;
            case R.id.date_tx:
                new DateDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        dateTx.setText(dateTime);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onIntentClick(View view) {
        // Checked in order, and the first missing field shows a toast without sending anything.
        // The remark is optional and may go out empty.
        if (projectId == 0) {
            ToastUtils.showShortToast(this, "请选择巡检项目");
        } else if (TextUtils.isEmpty(userId)) {
            ToastUtils.showShortToast(this, "请选择巡检人");
        } else if (TextUtils.isEmpty(dateTx.getText())) {
            ToastUtils.showShortToast(this, "请选择计划巡检日期");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("projectId", projectId + "");
            map.put("userId", userId);
            map.put("planDate", dateTx.getText().toString());
            map.put("remark", remarkEdit.getText().toString());
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/newmobilehandle/applyAccept.ashx?action=savecheck&v=1.0", 20872, map, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result codes must match those the child screens set: 5414 from the project picker
        // and 256 from the personnel picker. Any other result, such as a back press, leaves the
        // fields as they were.
        if (requestCode == 5475 && resultCode == 5414) {
            // Replaces the project, so the id later returned with RESULT_OK is the picked one.
            projectId = data.getIntExtra("projectId", 0);
            projectTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 10001 && resultCode == 256) {
            userId = data.getStringExtra("addId");
            personTx.setText(data.getStringExtra("addName"));
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is turned on only for the submit, so this is the one response handled
        // here.
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        ToastUtils.showShortToast(this, json.getString("msg"));
        // 项目“派单”页签收此广播刷新；派单列表由返回结果刷新
        sendBroadcast(new Intent("DistributeLeafletsFragment"));
        // Sends back the final projectId, which may come either from the intent or from the
        // picker.
        setResult(RESULT_OK, new Intent().putExtra("projectId", projectId));
        finish();
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "巡检派单";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
