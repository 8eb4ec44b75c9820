/*
 * Collects free-text feedback from one text field and posts it to the server. Tapping submit
 * clears canSubmit, shows a loading dialog and sends the text. onSuccess and onFailure both close
 * the dialog and set canSubmit back, so a new submission can start only after the previous request
 * has answered. On success the server's msg field is shown in an alert, whatever the status.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * Title:意见反馈界面
 */

public class FeedbackActivity extends BaseActivity implements OnClickListener {
    private Button submitBtn;
    private EditText identbeizhu_ed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }


    @Override
    protected void  onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_feedback_main);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "投诉举报";
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        canSubmit = true;
        // Only the msg field is read, so success and error replies are shown the same way in an
        // alert.
        DialogBox.alert(this, jsonObject.getString("msg"));
    }

    @Override
    public void onFailure(Object data, int code) {
        canSubmit = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, data);
    }
    // guards against submitting again while a request is pending
    private boolean canSubmit=true;
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {

            case R.id.submit_btn:
                if(canSubmit){
                    canSubmit=false;
                    // The text is sent as typed, with no length check, so an empty field still
                    // produces a request.
                    String content = identbeizhu_ed.getText().toString();
                    Map<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("content", content);
                    setLoadingDiaLog(true);
                    setLoadingContent("数据提交中");
                    // The reply comes back through this activity's onSuccess or onFailure. Request
                    // code 20872 is passed along, but neither callback checks it.
                    _Volley().volleyStringRequest_POST("/mobileHandle/appFeedback.ashx", 20872, hashMap, this);
                }
                break;
            default:
                break;
        }
    }

}
