package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 合作单位详情（data：id 公司，pageid 1 我合作的单位 2 与项目合作的单位）：Logo、名称、电话、地址、简介、评分，
 * 可查看该单位的用户点评
 */
public class CompanyDepositdeActivity extends BaseActivity implements View.OnClickListener {

    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_companydepositde_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getBundleExtra("data").getInt("id");
        findViewById(R.id.score_btn).setOnClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=detail&id=" + id, Config.GETDATA_CODE, this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, CompanyScoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONObject obj = JSON.parseObject(json.getString("data"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(obj.getString("logo"), (ImageView) findViewById(R.id.company_logo), R.mipmap.icon_default_company_logo_nor);
        ((TextView) findViewById(R.id.company_name_tx)).setText(obj.getString("companyName"));
        ((TextView) findViewById(R.id.company_mobile_tx)).setText("电话：" + obj.getString("tel"));
        ((TextView) findViewById(R.id.company_address_tx)).setText("地址：" + obj.getString("address"));
        ((TextView) findViewById(R.id.company_intro_tx)).setText(obj.getString("intro"));
        ((TextView) findViewById(R.id.company_score_tx)).setText("综合评分：" + obj.getString("avgscoreAll") + "  点评 " + obj.getIntValue("commentCount") + " 条");
    }

    @Override
    public void onFailure(Object error, int requestCode) {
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
        return "合作单位";
    }
}
