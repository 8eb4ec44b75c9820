/*
 * Shows the settlement detail of one project. onCreate reads int "id" from the "data" bundle,
 * builds an sDetail path and sends a GET without showing a loading dialog first. onSuccess hides
 * the dialog and calls Bind only when the response's tabIndex value equals 200; otherwise msg is
 * alerted. Bind parses the response again, checks tabIndex again, and writes an address line, the
 * company name and eight amounts into text views.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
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

/**
 * Description: 流水 结算
 */
public class SettlementActivity extends BaseActivity {

    private TextView title_fang_tx,name_title_tx;
    /**
     * money_tx1 to money_tx8 are bound to the views money1_tx to money8_tx. Bind fills them in
     * this order: contract, petty, paragraph, maintenance, award, fine, other and final payment
     * amounts.
     */
    private TextView money_tx1,money_tx2,money_tx3,money_tx4,
            money_tx5,money_tx6,money_tx7,money_tx8;

    private String url;
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("data");//获取Bundle
        id = data.getInt("id");  //从bundle数据包中取出数据
        title_fang_tx=(TextView)findViewById(R.id.title_fang_tx);
        name_title_tx =(TextView)findViewById(R.id.name_title_tx);
        money_tx1=(TextView)findViewById(R.id.money1_tx);
        money_tx2=(TextView)findViewById(R.id.money2_tx);
        money_tx3=(TextView)findViewById(R.id.money3_tx);
        money_tx4=(TextView)findViewById(R.id.money4_tx);
        money_tx5=(TextView)findViewById(R.id.money5_tx);
        money_tx6=(TextView)findViewById(R.id.money6_tx);
        money_tx7=(TextView)findViewById(R.id.money7_tx);
        money_tx8=(TextView)findViewById(R.id.money8_tx);
        // For example, id 7 gives "...action=sDetail&pId=7".
        url="/mobileHandle/financial/Settlement.ashx?action=sDetail&pId="+id;
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int action_id) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Success is decided by tabIndex, not status. getIntValue gives 0 when tabIndex is absent,
        // which takes the alert branch.
        if(jsonObject.getIntValue("tabIndex") == 200){
            Bind(result);
        }else{
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int action_id) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onIntentClick(View v) {}

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_settlementdetails_main);
    }
    @Override
    protected void onBackClick(View v) {finish();}

    @Override
    protected String setTitleString() {
        return "结算详情";
    }

    public void Bind(String result){
        JSONObject jsonObjectResult = JSON.parseObject(result);
        if(jsonObjectResult.getIntValue("tabIndex") == 200) {
            JSONObject data = JSON.parseObject(jsonObjectResult.getString("data"));
            int ID= data.getIntValue("ID");
            String paccountID=data.getString("paccountID");
            String pstate=data.getString("state");
            String pactPrice=data.getString("pactPrice");
            int realPrice=data.getIntValue("realprice");
            String pettyPrice =data.getString("pettyPrice");
            String maintainPrice=data.getString("maintainPrice");
            String paragraphPrice=data.getString("paragraphPrice");
            String finePrice=data.getString("finePrice");
            String sumotherPrice=data.getString("sumotherPrice");
            String catotherPrice=data.getString("catotherPrice");
            String otherPrice=data.getString("otherPrice");
            String awardPrice=data.getString("awardPrice");
            String endPayPrice=data.getString("endPayPrice");
            String isConfirm =data.getString("isConfirm");

            String companyName=data.getString("companyname");
            String projectname=data.getString("projectname");

            String propertyName=data.getString("propertyName");
            String floorCode=data.getString("floorCode");
            String roomCode=data.getString("roomCode");

            String clientName=data.getString("clientName");
            String clientMobile=data.getString("clientMobile");

            /*-------------------------------------填充数据到页面上------------------------------------*/
            title_fang_tx.setText(""+propertyName+floorCode+roomCode);
            name_title_tx.setText(""+companyName);
            // All eight amounts must be present, since replace is called on each one. Only the
            // exact text ".00000" is removed, so "5000.00000" shows as "5000".
            money_tx1.setText(""+pactPrice.replace(".00000",""));
            money_tx2.setText(""+pettyPrice.replace(".00000",""));
            money_tx3.setText(""+paragraphPrice.replace(".00000",""));
            money_tx4.setText(""+maintainPrice.replace(".00000",""));
            money_tx5.setText(""+awardPrice.replace(".00000",""));
            money_tx6.setText(""+finePrice.replace(".00000",""));
            money_tx7.setText(""+otherPrice.replace(".00000",""));
            money_tx8.setText(""+endPayPrice.replace(".00000",""));

        } else {
            DialogBox.alert(SettlementActivity.this, jsonObjectResult.getString("msg"));
        }
    }

}
