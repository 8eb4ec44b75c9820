/*
 * A form that posts one reply text. onCreate reads id and num from the "data" bundle, and num
 * picks the endpoint. For num 1 and 2 it is the calendar programme addReply action, and for num 3
 * and 4 it is the house resource comment_add action. Values 2 and 4 also add a replyId, and any
 * other value leaves url null. Submitting rejects an empty field, and the canSubmit flag blocks
 * repeat posts while a request is pending. A 200 status sets Utils.ISDISCIP to 1 and shows the
 * server message through alertFins.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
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

public class PostReplyActivity extends BaseActivity implements View.OnClickListener {
    private EditText identbeizhu_ed;
    private Button submitBtn;
    /**
     * Cleared when a post is sent. It is restored on a 404 or 500 status or on a request failure,
     * and stays false after a 200.
     */
    private boolean canSubmit = true;
    private int id;
    private int num;
    private int replyId;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        num = bundle.getInt("num");
        identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        SpannableString ss = new SpannableString("请输入内容");
        // Shrinks the hint text to 13 dip; the true argument makes the size density-independent.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        identbeizhu_ed.setHint(new SpannedString(ss));

        if (num == 2) {
            replyId = bundle.getInt("replyId");
            url = "/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id=" + id + "&replyId=" + replyId;
        } else if (num == 1) {
            url = "/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id=" + id;
        } else if (num == 3) {
            url = "/mobileHandle/houseresource/houseresuorce.ashx?action=comment_add&id=" + id;
        } else if (num == 4) {
            replyId = bundle.getInt("replyId");
            url = "/mobileHandle/houseresource/houseresuorce.ashx?action=comment_add&id=" + id + "&replyId=" + replyId;
        }
    }

    @Override
    public void onSuccess(String returnData, int resultCode) {
        setLoadingDiaLog(false);
        JSONObject responseJson = Utils.jsonIsTrue(returnData);
        // A status other than 404, 200 or 500 shows nothing and leaves submission blocked.
        if (responseJson.getIntValue("status") == 404) {
            DialogBox.alert(this, responseJson.getString("msg"));
            canSubmit = true;
        } else if (responseJson.getIntValue("status") == 200) {
            Utils.ISDISCIP = 1;
            DialogBox.alertFins(this, responseJson.getString("msg"));
        } else if (responseJson.getIntValue("status") == 500) {
            DialogBox.alert(this, responseJson.getString("msg"));
            canSubmit = true;
        }
    }

    @Override
    public void onFailure(Object error, int resultCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        canSubmit = true;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_feedback_main);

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
        return "发表回复";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn: {
                // Only an exactly empty field is rejected, so whitespace-only text is posted.
                if (identbeizhu_ed.getText().toString().equals("")) {
                    DialogBox.alert(this, "回复不能为空！");
                    return;
                } else {
                    if (canSubmit) {
                        canSubmit = false;
                        feedTiJiao();
                    }
                }
                break;
            }
        }

    }

    /**
     * Sends the field text as the replyContent POST parameter to the url chosen in onCreate, using
     * request code 20872, which onSuccess does not check.
     */
    private void feedTiJiao() {
        String replyContent = identbeizhu_ed.getText().toString();
        Map<String, String> param = new HashMap<String, String>();
        param.put("replyContent", replyContent);
        _Volley().volleyStringRequest_POST(url, 20872, param, this);
    }
}
