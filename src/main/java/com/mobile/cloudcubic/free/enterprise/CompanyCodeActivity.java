/*
 * Looks up one company by the id extra, shows its name and code, and offers a button that copies
 * the code to the clipboard. The request starts in onCreate after the views are bound, and
 * onSuccess fills the two text views. The copy button reads the code back from its text view, so
 * copying before the response arrives copies whatever text the view holds at that moment.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 公司代码（extra：id 公司）：显示公司名称与公司代码，可复制给同事加入或登录时填写
 */
public class CompanyCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameTv;
    private TextView codeTv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_companycode_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        nameTv = (TextView) findViewById(R.id.company_name_tx);
        codeTv = (TextView) findViewById(R.id.company_code_tx);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        setLoadingDiaLog(true);
        // A missing id extra falls back to 0, which is still sent.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + getIntent().getIntExtra("id", 0), Config.GETDATA_CODE, this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so no view id check is needed.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("companyCode", codeTv.getText()));
        ToastUtils.showShortToast(this, "公司代码已复制");
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // On a non-200 status, the server message goes to DialogBox.alertFins and both fields stay
        // unfilled.
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        // data is read as text and then parsed, which works whether the server sends it as a JSON
        // object or as a string holding JSON.
        JSONObject obj = JSON.parseObject(json.getString("data"));
        nameTv.setText(obj.getString("companyName"));
        codeTv.setText(obj.getString("companyCode"));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Closes the loading dialog and leaves reporting to Config.setRequestFailure.
        setLoadingDiaLog(false);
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
        return "公司代码";
    }
}
