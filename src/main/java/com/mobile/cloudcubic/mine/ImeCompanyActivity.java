/*
 * onClick checks that a rating and non-blank text were given. It then posts the company id, num,
 * optional companyCode, whole-number grade and remark, taken from the "data" bundle and the form.
 * onSuccess shows a success or error dialog.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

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
 * 点评公司（data：id 公司，num 1 公司点评页 2 业主评价页，companyCode）：评分与点评内容，提交后关闭
 */
public class ImeCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extras kept for onClick; missing int keys read as 0.
     */
    private Bundle data;
    private RatingBar ratingBar;
    private EditText remarkEt;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_imecompany_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        data = getIntent().getBundleExtra("data");
        ratingBar = (RatingBar) findViewById(R.id.score_rating);
        remarkEt = (EditText) findViewById(R.id.remark_ed);
        // The submit button is the only view given this listener, so onClick does not check the
        // view id.
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An untouched bar reads 0 and blocks submission.
        if (ratingBar.getRating() == 0) {
            DialogBox.alert(this, "请先评分");
            return;
        }
        String remark = remarkEt.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(remark)) {
            DialogBox.alert(this, "请输入点评内容");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("companyid", String.valueOf(data.getInt("id")));
        params.put("num", String.valueOf(data.getInt("num")));
        // Sent only when the opener put the key in the bundle; otherwise the request has no
        // companyCode field at all.
        if (data.containsKey("companyCode")) {
            params.put("companyCode", data.getString("companyCode"));
        }
        // The cast drops the fraction: a rating of 3.5 is sent as 3.
        params.put("grade", String.valueOf((int) ratingBar.getRating()));
        params.put("remark", remark);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/project/companycomment.ashx?action=add", Config.SUBMIT_CODE, params, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // Fixed success text; the server's msg is shown only when the status is not 200.
            DialogBox.alertFins(this, "点评成功");
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Network failures are handed to Config.setRequestFailure.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "点评公司";
    }
}
