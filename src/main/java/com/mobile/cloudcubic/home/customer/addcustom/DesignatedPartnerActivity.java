/*
 * Assigns the business, design and construction cooperating branch offices for the project passed
 * in the projectId extra. onCreate loads the current assignment with tag 355. onSuccess then fills
 * in each role's cooperation company name and resolves each assigned office id to a display name
 * by scanning branchOfficeList. Tapping a role row opens DesignatedPartnerCheckActivity with
 * request code 16, 17 or 18, and onActivityResult writes the chosen id and name back into that
 * role. Submit saves all three ids with tag 20872. It first asks for confirmation when none of the
 * three matches the logged-in user's branch office.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

/**
 * 功能描述：指定合作公司
 */
public class DesignatedPartnerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Going by its click handling, materialclerkTx serves as the submit button. The three hint
     * views show the cooperation company names returned for each role.
     */
    private TextView businessTx,  // 业务公司
            designTx,    // 设计公司
            serviceTx,   // 施工公司
            materialclerkTx, //提交
            business_hint_tx,design_hint_tx,construction_hint_tx;
    private LinearLayout business_linear, design_linear, service_linear;

    @Override
    protected String setTitleString() {
        return "指定合作公司";
    }

    /**
     * These hold the selected branch office id for each role. They start at 0, are set from the
     * load response, can be replaced by picker results, and are sent unchanged on save.
     */
    private int assignClerk,assignDesign,assignService;
    private int projectId;//项目ID
    /**
     * This is the current login's branch office as reported by the load response. Submit compares
     * it against the three assigned ids.
     */
    private int loginBranchOffice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // If the caller passes no projectId, it falls back to 0, and that value goes into both the
        // load and save URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        business_linear = (LinearLayout) findViewById(R.id.business_linear);
        design_linear = (LinearLayout) findViewById(R.id.design_linear);
        service_linear = (LinearLayout) findViewById(R.id.service_linear);
        businessTx = (TextView) findViewById(R.id.distribution_business_Tx);
        designTx = (TextView) findViewById(R.id.distribution_design_Tx);
        serviceTx = (TextView) findViewById(R.id.distribution_service_Tx);
        materialclerkTx = (TextView) findViewById(R.id.submit_Tx);
        business_hint_tx = (TextView) findViewById(R.id.business_hint_tx);
        design_hint_tx = (TextView) findViewById(R.id.design_hint_tx);
        construction_hint_tx = (TextView) findViewById(R.id.construction_hint_tx);
        business_linear.setOnClickListener(this);
        design_linear.setOnClickListener(this);
        service_linear.setOnClickListener(this);
        materialclerkTx.setOnClickListener(this);
        // Tag 355 sends the response into the loading branch of onSuccess.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=loadcooperationcompany&projectid=" + projectId,
                355,DesignatedPartnerActivity.this);
    }

    @Override
    public void onSuccess(String result, int get_sign) {
        setLoadingDiaLog(false);
        // This parse is used only by the save branch. The load branch parses the same string again
        // on its own.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if(get_sign==355){//指定合作公司
            JSONObject  jsonObject1 = Utils.jsonIsTrue(result);
            if(jsonObject1.getIntValue("status") == 200){
                JSONObject  jsonObject2 = JSON.parseObject(jsonObject1.getString("data"));
                business_hint_tx.setText(jsonObject2.getString("clerkCooperationCompanyName"));
                design_hint_tx.setText(jsonObject2.getString("designCooperationCompanyName"));
                construction_hint_tx.setText(jsonObject2.getString("workCooperationCompanyName"));
                loginBranchOffice = jsonObject2.getIntValue("loginBranchOffice");
                assignClerk = jsonObject2.getIntValue("clerkBranchOffice");
                assignDesign = jsonObject2.getIntValue("designBranchOffice");
                assignService = jsonObject2.getIntValue("workBranchOffice");
                // For each office, the nested ifs set the name on every role whose id matches, so
                // one office can fill several roles. For example, with clerk=5, design=5 and
                // service=7, office 5 fills business and design, and office 7 falls through to the
                // service branch. A role whose id matches no office keeps its previous text.
                JSONArray branchOfficeList = JSON.parseArray(jsonObject2.getString("branchOfficeList"));
                if(branchOfficeList!=null&&branchOfficeList.size()>0){
                    for(int i=0;i<branchOfficeList.size();i++){
                        JSONObject branchOfficeListObject = JSON.parseObject(branchOfficeList.get(i).toString());
                        if(branchOfficeListObject!=null){
                            if(assignClerk == branchOfficeListObject.getIntValue("id")){
                                businessTx.setText(branchOfficeListObject.getString("name"));
                                if(assignDesign == branchOfficeListObject.getIntValue("id")){
                                    designTx.setText(branchOfficeListObject.getString("name"));
                                }
                                if(assignService == branchOfficeListObject.getIntValue("id")){
                                    serviceTx.setText(branchOfficeListObject.getString("name"));
                                }
                            }else if(assignDesign == branchOfficeListObject.getIntValue("id")){
                                designTx.setText(branchOfficeListObject.getString("name"));
                                if(assignService == branchOfficeListObject.getIntValue("id")){
                                    serviceTx.setText(branchOfficeListObject.getString("name"));
                                }
                            }else if(assignService == branchOfficeListObject.getIntValue("id")){
                                serviceTx.setText(branchOfficeListObject.getString("name"));
                            }
                        }
                    }
                }

            }else {
                DialogBox.alert(DesignatedPartnerActivity.this, jsonObject1.getString("msg"));
            }
        }else if(get_sign == 20872){//保存
            // A successful save shows the server message with alertFins, while a failure uses a
            // plain alert.
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alertFins(DesignatedPartnerActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(DesignatedPartnerActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int get_sign) {
        // On failure, this screen reports the error but stays open.
        setLoadingDiaLog(false);
        Config.setRequestFailure(DesignatedPartnerActivity.this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_designatedpartner_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // The intent is built for every click, including submit, but it is started only for the
        // three role rows.
        Intent intent = new Intent(DesignatedPartnerActivity.this, DesignatedPartnerCheckActivity.class);
        switch (v.getId()) {
            case R.id.business_linear:  // 选择业务公司
                // Each picker receives the project id under the key "id". The request code alone
                // records which role is being chosen.
                intent.putExtra("id",projectId);
                startActivityForResult(intent, 16);
                break;
            case R.id.design_linear:   // 选择设计公司
                intent.putExtra("id",projectId);
                startActivityForResult(intent, 17);
                break;
            case R.id.service_linear:  // 选择施工公司
                intent.putExtra("id",projectId);
                startActivityForResult(intent, 18);
                break;
            case R.id.submit_Tx:  // 提交
                // If at least one role remains with the login's branch office, the save goes
                // through directly. For example, with login=3 and clerk=3, design=8, service=8, it
                // saves at once. With all three set to 8, the confirmation dialog appears first.
                if(assignClerk==loginBranchOffice||assignDesign==loginBranchOffice||assignService==loginBranchOffice){
                    setLoadingDiaLog(true);
                    // The three ids travel as query parameters, and the reply is handled by tag
                    // 20872.
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=savecooperationcompany&projectid=" + projectId
                                    + "&clerkBranchOffice=" + assignClerk + "&designBranchOffice=" + assignDesign + "&workBranchOffice=" + assignService ,
                            20872,DesignatedPartnerActivity.this);
                }else{
                    new AlertDialog(DesignatedPartnerActivity.this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("业务、设计、施工公司全部指定为其他公司后，该项目则与原来公司没有任何关系，是否继续？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    // Confirming sends exactly the same save request as the direct
                                    // path above.
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=savecooperationcompany&projectid=" + projectId
                                                    + "&clerkBranchOffice=" + assignClerk + "&designBranchOffice=" + assignDesign + "&workBranchOffice=" + assignService,
                                            20872,DesignatedPartnerActivity.this);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 293 is accepted, and it must come with an Intent holding id and name.
        // Any other result leaves the role unchanged. A missing id becomes 0.
        if (requestCode == 16 && resultCode == 293) {   // 选择业务公司
            assignClerk = data.getIntExtra("id", 0);
            businessTx.setText(data.getStringExtra("name"));
        } else if (requestCode == 17 && resultCode == 293) {   // 选择设计公司
            assignDesign = data.getIntExtra("id", 0);
            designTx.setText(data.getStringExtra("name"));
        } else if (requestCode == 18 && resultCode == 293) {  // 选择施工公司
            assignService = data.getIntExtra("id", 0);
            serviceTx.setText(data.getStringExtra("name"));
        }
    }

}
