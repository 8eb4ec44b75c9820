/*
 * Screen that loads a partner unit's paid deposit by its code and lets the user send a return
 * request with a written reason, or withdraw one already sent. onCreate reads the code and return
 * state from the bundle, shows one of two buttons, and fires the detail request tagged 355. The
 * button fires the return request tagged 357, and onSuccess tells the two answers apart by that
 * tag.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.math.BigDecimal;

/**
 * 查看押金（合作保证金"已终止"页签）：显示合作单位已交押金；未申请时可填写说明申请退还押金，已申请时可撤销。
 * Bundle "data"：id、returnstate、stopstate、CompanyCode
 */
public class ApplyDepositDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String companyCode;
    private int returnState;
    private EditText mReasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        companyCode = bundle.getString("CompanyCode");
        // Bundle.getInt yields 0 when the key is absent, so a missing return state counts as "not
        // yet applied" and the apply button is shown.
        returnState = bundle.getInt("returnstate");
        mReasonEdit = findViewById(R.id.depobeizhu_ed);
        mReasonEdit.setHint("请填写退还押金的说明");
        // Only the chosen button gets text, visibility and the click listener; the other is left
        // untouched here, so each state offers exactly one action.
        Button action = findViewById(returnState == 0 ? R.id.update_stop : R.id.cancel_stop);
        action.setText(returnState == 0 ? "申请退还押金" : "撤销退还申请");
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/financial/deposit.ashx?action=exDetail&companycode=" + companyCode, 355, this);
    }

    @Override
    public void onClick(View v) {
        // Both applying and withdrawing need reason text. Only the length is checked, so a reason
        // made only of spaces passes.
        if (mReasonEdit.getText().length() == 0) {
            DialogBox.alert(this, "请填写您的宝贵意见");
            return;
        }
        // The reason is URI-encoded before it is appended, so a space or an "&" in the text cannot
        // split or add query parameters.
        setLoadingDiaLog(true);
        // 与终止合作（exStop）相同：申请与撤销同一接口
        _Volley().volleyRequest_GET("/mobileHandle/financial/deposit.ashx?action=exReturn&companycode=" + companyCode
                + "&reason=" + Uri.encode(mReasonEdit.getText().toString()), 357, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and stops, whichever request it
        // answers, so a failed detail load leaves the amount text as it was.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (code == 355) {
            JSONObject data = json.getJSONObject("data");
            // The paid amount is parsed with BigDecimal and rounded half-up to two places, e.g.
            // "1200.5" shows as 1200.50 and "99.995" as 100.00. A missing data object or field
            // skips the update.
            if (data != null && data.getString("paidDeposit") != null) {
                ((TextView) findViewById(R.id.jinum_text)).setText("已交押金：￥ "
                        + new BigDecimal(data.getString("paidDeposit")).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        } else {
            // 与终止合作相同：回到合作保证金列表并重新加载
            SysApplication.getInstance().removeActivity(DepositActivity.class);
            DialogBox.alertIntent(this, json.getString("msg"), new Intent(this, DepositActivity.class));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // A failure only hides the loading dialog and reports the error; the reason text and
        // button stay as they were, so the user can try again.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_depositdetails_main);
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
        return "押金详情";
    }
}
