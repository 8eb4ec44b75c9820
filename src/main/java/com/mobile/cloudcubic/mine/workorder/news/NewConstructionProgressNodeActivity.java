/*
 * Form page for adding a progress node to a work order. The user types a name and a remark, picks
 * start and end dates in date dialogs, and submit posts them. The target ids come from the launch
 * intent's "id", "projectId" and "cspId" extras, read at submit time. A 200 response shows the
 * server message, sends the "work_order_details" broadcast and closes the page; any other status
 * only shows the message.
 */
package com.mobile.cloudcubic.mine.workorder.news;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 施工进度(工单创建任务)：为工单(id)在项目(projectId)的进度节点(cspId)下新增一个施工进度节点，
 * 填名称、计划起止日期与说明后提交，工单详情随之刷新
 */
public class NewConstructionProgressNodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEt, remarkEt;
    private TextView beginTx, endTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        nameEt = (EditText) findViewById(R.id.et_node_name);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        beginTx = (TextView) findViewById(R.id.tv_begin_date);
        endTx = (TextView) findViewById(R.id.tv_end_date);
        // Both date fields and the submit button share one click handler, which tells them apart
        // by view id.
        beginTx.setOnClickListener(this);
        endTx.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_new_construction_progress_node_activity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            submit();
            return;
        }
        // Every registered view other than submit is one of the two date TextViews, so the cast
        // holds. The picked date is written to whichever field was tapped.
        final TextView target = (TextView) v;
        // The dialog opens on today's date each time, not on a date chosen earlier.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are 0-based, so month index 2 becomes "03". Day 5 is
                // zero-padded to "05", giving year-month-day text.
                target.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        // The name is trimmed before the empty check and before sending, so a name made only of
        // spaces is rejected.
        if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
            ToastUtils.showShortCenterToast(this, "请填写节点名称");
            return;
        }
        // Both dates must be picked before anything is sent.
        if (TextUtils.isEmpty(beginTx.getText()) || TextUtils.isEmpty(endTx.getText())) {
            ToastUtils.showShortCenterToast(this, "请选择计划开始和完成日期");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("nodeName", nameEt.getText().toString().trim());
        map.put("beginDate", beginTx.getText().toString());
        map.put("endDate", endTx.getText().toString());
        // The remark is sent untrimmed and may be empty.
        map.put("remark", remarkEt.getText().toString());
        setLoadingDiaLog(true);
        // Each extra defaults to 0 when missing. The three ids go in the query string, while the
        // form fields go in the POST body map.
        _Volley().volleyStringRequest_POST("/mobileHandle/workorder/workorderhandler.ashx?action=addnode&workorderid="
                + getIntent().getIntExtra("id", 0) + "&projectid=" + getIntent().getIntExtra("projectId", 0)
                + "&cspid=" + getIntent().getIntExtra("cspId", 0), Config.SUBMIT_CODE, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        ToastUtils.showShortCenterToast(this, json.getString("msg"));
        // The "work_order_details" broadcast goes out only after a 200 status, and the page then
        // closes.
        BRConstants.sendBroadcastActivity(this, new String[]{"work_order_details"}, true);
        finish();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "施工进度";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
