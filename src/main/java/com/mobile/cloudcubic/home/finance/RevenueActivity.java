/*
 * Shows the detail of one finance flow entry. onCreate reads the int extras "id" and "posinum"
 * from the "data" bundle and builds a fwDetail path with them as payId and typeId. It then shows
 * the loading dialog and sends a GET. On status 200, onSuccess hands the response to Bind, which
 * writes seven fields into text views; any other status, or a failed request, ends in an alert.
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
 * Description: 收支明细
 */
public class RevenueActivity extends BaseActivity {

    /**
     * Seven detail views, each filled once by Bind from one field of the response data.
     */
    private TextView repairtype_text,repairname_text,repairtime_text,
            repaircharge_text,bucklemoney_text,custpayment_text,
    repaircost_text;

    private String url;
    /**
     * Both come from the "data" bundle. getInt gives 0 for a missing key, so an absent posinum is
     * sent as typeId=0.
     */
    private int id,posinum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("data");//获取Bundle
        id = data.getInt("id");  //从bundle数据包中取出数据
        posinum = data.getInt("posinum");
        repairtype_text=(TextView)findViewById(R.id.repairtype_text);
        repairname_text=(TextView)findViewById(R.id.repairname_text);
        repairtime_text=(TextView)findViewById(R.id.repairtime_text);
        repaircharge_text=(TextView)findViewById(R.id.repaircharge_text);
        bucklemoney_text=(TextView)findViewById(R.id.bucklemoney_text);
        custpayment_text=(TextView)findViewById(R.id.custpayment_text);
        repaircost_text=(TextView)findViewById(R.id.repaircost_text);
        // For example, id 15 and posinum 2 give "...action=fwDetail&payId=15&typeId=2".
        url="/mobileHandle/financial/financialWater.ashx?action=fwDetail&payId="+id+"&typeId="+posinum;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int action_id) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if(jsonObject.getIntValue("status") == 200){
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
        setContentView(R.layout.home_finance_revenuedetails_main);
    }
    @Override
    protected void onBackClick(View v) {finish();}

    @Override
    protected String setTitleString() {
        return "收支明细";
    }

    /**
     * Parses the response again, checks status once more, then reads the data object and copies
     * selected fields to the views.
     */
    public void Bind(String result){
        JSONObject jsonObjectResult = JSON.parseObject(result);
        if(jsonObjectResult.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(jsonObjectResult.getString("data"));
            int ID = data.getIntValue("ID");
            String byType = data.getString("byType");
            String byTypeName = data.getString("byTypeName");
            String createTime = data.getString("createTime");
            // The local names cross the JSON keys: allprice is held in realprice, and realPrice in
            // reportmoney. custpayment_text shows the allprice value.
            String realprice = data.getString("allprice");
            String repairType = data.getString("repairType");
            String reportmoney = data.getString("realPrice");
            String ye = data.getString("ye");
            String createBy = data.getString("createBy");
            String remarks = data.getString("remarks");
            String costCode = data.getString("costCode");

            String companyName = data.getString("companyname");

            /*-------------------------------------填充数据到页面上------------------------------------*/
            repairtype_text.setText(""+byTypeName);
            repairname_text.setText(""+companyName);
            repairtime_text.setText(""+createBy);
            repaircharge_text.setText(""+createTime);
            bucklemoney_text.setText(""+costCode);
            // allprice must be present because replace is called on it, so "880.00000" shows as
            // "880". The other fields print as null when absent.
            custpayment_text.setText(""+realprice.replace(".00000",""));
            repaircost_text.setText(""+remarks);

        } else {
            DialogBox.alert(RevenueActivity.this, jsonObjectResult.getString("msg"));
        }
    }
}
