package com.mobile.cloudcubic.home.customer;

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
import com.mobile.cloudcubic.home.customer.addcustom.news.ChoseFollowUpStatusActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加跟进 / 回复跟进（num 1 客户跟进，2 回复，3 测量）
 */
public class AddNewLogActivity extends BaseActivity implements View.OnClickListener {
    private EditText memoEdit, nextDateEdit;
    private TextView stateTx;
    private int id, num, replyId, stateId;
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            num = bundle.getInt("num");
            id = bundle.getInt("id", bundle.getInt("projectId"));
            replyId = bundle.getInt("replyId");
        }
        memoEdit = (EditText) findViewById(R.id.memo_edit);
        nextDateEdit = (EditText) findViewById(R.id.next_date_edit);
        stateTx = (TextView) findViewById(R.id.state_tx);
        stateTx.setOnClickListener(this);
        if (num == 2) {
            setTitleContent("回复");
            stateTx.setVisibility(View.GONE);
        }
        setOperationContent("提交");
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(this, ChoseFollowUpStatusActivity.class).putExtra("projectId", id), 293);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 293 && resultCode == 293) {
            stateId = data.getIntExtra("choseId", 0);
            stateTx.setText(data.getStringExtra("choseName"));
        }
    }

    @Override
    protected void onIntentClick(View view) {
        String memo = memoEdit.getText().toString();
        if (TextUtils.isEmpty(memo.trim())) {
            ToastUtils.showShortCenterToast(this, "请输入跟进内容");
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        Map<String, String> map = new HashMap<>();
        map.put("memo", memo);
        map.put("nextTrackingDate", nextDateEdit.getText().toString());
        map.put("trackingState", stateId + "");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(getSubmitUrl(num, id, replyId), 355, map, this);
    }

    /** 提交接口 */
    protected String getSubmitUrl(int num, int id, int replyId) {
        return "/mobileHandle/client/mymerchandisdetail.ashx?action=" + (num == 2 ? "reply&replyId=" + replyId : "add")
                + "&projectId=" + id + "&num=" + num;
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        submitting = false;
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            Utils.ISDISCIP = 1;
            ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            finish();
        } else {
            DialogBox.alert(this, obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        submitting = false;
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addnewlog_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加跟进";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
