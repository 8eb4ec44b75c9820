/*
 * A menu page for the user's business chain: when it opens it fetches two status flags, and four
 * rows lead to the superior page, the subordinates page, the business rules page and the
 * friend-invite page. Bind stores parentstatus and childrenstatus. onClick reads them to decide
 * whether the superior and subordinate rows open their pages or only show an alert. Both flags
 * start at 0, so until a reply is bound, or after a failed request, both rows show the alert.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 我的业务链
 */
public class ServiceChainActivity extends  BaseActivity implements View.OnClickListener {
    private RelativeLayout topji_cust,bottomji_cust,blueji_cust,frenji_cust;
    private String url;
    /**
     * Any non-zero value counts as present.
     */
    private int parentstatus,childrenstatus;//上级，下级状态 0-没有上级/下级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initview();
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_servicechain_main);
    }
    @Override
    protected String setTitleString() {
        return "业务链";
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected void onIntentClick(View v) {

    }
    //初始化页面
    private void initview(){
        topji_cust=(RelativeLayout)findViewById(R.id.topji_cust);
        bottomji_cust=(RelativeLayout)findViewById(R.id.bottomji_cust);
        blueji_cust=(RelativeLayout)findViewById(R.id.blueji_cust);
        frenji_cust=(RelativeLayout)findViewById(R.id.frenji_cust);
        url = "/mobileHandle/project/bussionesschain.ashx";

        topji_cust.setOnClickListener(this);
        bottomji_cust.setOnClickListener(this);
        blueji_cust.setOnClickListener(this);
        frenji_cust.setOnClickListener(this);

        // The request goes out as soon as the rows are set up; taps made before the reply read the
        // default flags.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        Bind(result);
    }
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // The flags are left unchanged on failure.
        Config.setRequestFailure(this, error);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topji_cust://上级
                if (parentstatus == 0) {
                    DialogBox.alert(this, "已经没有上级！");
                } else {
                    Intent turnSuperior = new Intent(this, MySuperiorActivity.class);
                    startActivity(turnSuperior);
                }
                break;
            case R.id.bottomji_cust://下级
                if (childrenstatus == 0) {
                    DialogBox.alert(this, "已经没有下级！");
                } else {
                    Intent turnsubordinate = new Intent(this, MySubordinatesActivity.class);
                    Bundle data = new Bundle();
                    // The subordinates page is opened with a data bundle whose num is 1.
                    data.putInt("num",1);
                    turnsubordinate.putExtra("data", data);
                    startActivity(turnsubordinate);
                }
                break;
            case R.id.blueji_cust://业务规则
                Intent turnrules = new Intent(this, BusinessRulesActivity.class);
                startActivity(turnrules);
                break;
            case R.id.frenji_cust://推荐好友
                Intent turnrecommended = new Intent(this, RecommendedFriendsActivity.class);
                startActivity(turnrecommended);
                break;

        }
    }

    /**
     * Reads both flags from the top level of the reply, with no status check. getIntValue gives 0
     * for a missing key, which the taps treat as having none.
     */
    public  void Bind(String result){
        JSONObject resobj = JSON.parseObject(result);
        parentstatus = resobj.getIntValue("parentstatus");  // 上级
        childrenstatus = resobj.getIntValue("childrenstatus");// 下级
    }
}
