/*
 * Launches a project's detail screen for the incoming projectId and, while that screen is open,
 * fetches company settings into shared preferences before closing itself. The first onResume picks
 * the target activity from a stored preference and sends the request with code 357. The next
 * onResume, when the user comes back, finishes this activity, and any response or failure also
 * finishes it.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 跳转详情方法
 */
public class ProjectGetWaterMarkCompanyNameActivity extends BaseActivity {


    /**
     * Stays 1 until the first onResume launches the target. Clearing it there makes a return to
     * this screen close it instead of launching again.
     */
    private int isInit = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_myconstructionsitelist_activity);
    }

    @Override
    protected void onIntentClick(View intentView) {

    }

    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestPort) {

        // Only a 357 response with status 200 stores values: the two company names and
        // isBuildProjectQrCode go under fixed preference keys. Every branch ends in finish().
        if (requestPort == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject data = json.getJSONObject("data");
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_companyname", data.getString("choseChilCompanyName"));
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_ex_companyname", data.getString("companyName"));
                SharePreferencesUtils.setBasePreferencesInteger(this,"isBuildProjectQrCode",data.getIntValue("isBuildProjectQrCode"));
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int requestPort) {
        finish();
    }


    @Override
    protected String setTitleString() {
        return "";
    }


    @Override
    protected void onResume() {

        super.onResume();
        if (isInit == 1) {
            isInit = 0;
            // A stored permission_params_projecthome of 1 selects ProjectDetailsActivity with
            // pd_details 1. Any other value selects ProjectSummaryNewActivity, which receives the
            // user's mobile number, the version name and a "from" value defaulting to 3.
            if (SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_projecthome") == 1) {
                Intent intent = new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("projectId", getIntent().getIntExtra("projectId", 0));
                intent.putExtra("pd_details", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ProjectSummaryNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("requestMobile", Utils.usermobile);//请求手机号码
                intent.putExtra("versionname", Utils.versionname);//版本号
                intent.putExtra("projectId", getIntent().getIntExtra("projectId", 0));
                intent.putExtra("from",getIntent().getIntExtra("from", 3));
                // If mGoodsId is absent, getStringExtra returns null and length() throws. The
                // catch lets the launch go ahead with whatever fileId was already set. A non-empty
                // mGoodsId replaces any forwarded fileId with 2.
                try {
                    if (getIntent().getIntExtra("fileId", 0) > 0) {
                        //获取文件ID
                        intent.putExtra("fileId", getIntent().getIntExtra("fileId", 0));
                    }
                    if (getIntent().getStringExtra("mGoodsId").length() > 0) {
                        intent.putExtra("fileId", 2);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                startActivity(intent);
            }
            // The request is sent after startActivity, so its response can arrive while the target
            // screen is on top. finish() then removes this activity from behind it.
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectdetail&projectId=" + getIntent().getIntExtra("projectId", 0), 357, this);
        } else {
            finish();
        }
    }
}
