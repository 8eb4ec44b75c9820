/*
 * Lets the user assign staff to one customer project, one role at a time. onCreate reads per-role
 * permission flags from the launching intent, labels each role entry with a configured name and
 * hides entries whose flag is 0. A tap stores a role code in checkSend and then does one of three
 * things: it opens the personnel picker under request 16, it opens the auxiliary assignment
 * screen, or, when resingle is 9, it first POSTs a cooperation check (type 357) whose success in
 * onSuccess opens the picker or auxiliary screen. onActivityResult turns a picked person (result
 * 256) or a reset (result 257) into a distribution GET (type 20872). The supervision entry can
 * instead load approval flows (5475) into a chooser dialog and submit the chosen flow (563); on
 * success the activity closes.
 */
package com.mobile.cloudcubic.home.customer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 介绍：我的客户——详情——分配人员
 */
public class CustomerDistributionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Role code shared by onClick, onActivityResult and onSuccess, and sent to the server as
     * resingle. 0 business, 1 design, 2 service, 3 material clerk, 4 to 7 managers, 8 budget, 9 to
     * 11 auxiliary business, design and service, 14 supervision (sent as 9), 15 budget manager.
     */
    private int checkSend;

    /**
     * One clickable entry per assignable role. Each entry's label is the prefix "分配" or "分配辅助"
     * joined to a name taken from the app's custom settings.
     */
    private TextView businessTx,designTx,serviceTx,materialclerkTx,mBusinesManagerTx,mDesignManagerTx,mServiceManagerTx,mProjectManagerTx;
    private TextView mBudgetTx,mAssignGcsupervisionTx;
    private TextView mAuxiliaryBusinessTx,mAuxiliaryDesignTx,mAuxiliaryServiceTx;
    private TextView mBudgetManagerTx;
    /**
     * Permission flags from the launching intent. A value of 0 hides the matching entry in
     * onCreate. A missing extra also reads as 0, so an absent flag hides its entry.
     */
    private int assignClerk,assignDesign,assignFZClerk,assignFZDesign,assignFZService,assignService,assignMaterialclerk,assignJL,assignYWJL,assignSJJL,assignKFJL,assignGCJL,assignYSY,assignGcsupervision;
    /**
     * When resingle is 9, the business and design entries and their auxiliary entries run a server
     * check before anything opens. isSqpd picks the supervision behaviour: 1 asks for confirmation
     * and loads flows, 2 only shows a message, and any other value opens the picker.
     */
    private int resingle, projectId, isSqpd;
    /**
     * Message shown for both isSqpd 1 and 2. getStringExtra replaces the "" default with null when
     * the extra is absent.
     */
    private String isSqpdStr = "";
    /**
     * Id string returned by the picker under "addId". It is sent unchanged as the userId of the
     * distribution request.
     */
    private String exId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将该活动加入活动队列中
        SysApplication.getInstance().addActivity(this);

        // Every int extra below defaults to 0, and 0 is the value that hides an entry.
        this.isSqpd = getIntent().getIntExtra("isSqpd", 0);
        this.isSqpdStr = getIntent().getStringExtra("isSqpdStr");
        this.assignClerk = getIntent().getIntExtra("assignClerk", 0);
        this.assignDesign = getIntent().getIntExtra("assignDesign", 0);
        this.assignFZClerk = getIntent().getIntExtra("assignFZClerk", 0);
        this.assignFZDesign = getIntent().getIntExtra("assignFZDesign", 0);
        this.assignFZService = getIntent().getIntExtra("assignFZService", 0);
        this.assignService = getIntent().getIntExtra("assignService", 0);
        this.assignMaterialclerk = getIntent().getIntExtra("assignMaterialclerk", 0);
        this.assignJL = getIntent().getIntExtra("assignJL", 0);
        this.assignYWJL = getIntent().getIntExtra("assignYWJL", 0);
        this.assignSJJL = getIntent().getIntExtra("assignSJJL", 0);
        this.assignKFJL = getIntent().getIntExtra("assignKFJL", 0);
        this.assignGCJL = getIntent().getIntExtra("assignGCJL", 0);
        this.assignYSY = getIntent().getIntExtra("assignYSY", 0);
        this.assignGcsupervision = getIntent().getIntExtra("assignGcsupervision", 0);
        this.projectId = getIntent().getIntExtra("projectId", 0);
        this.resingle = getIntent().getIntExtra("resingle", 0);

        businessTx = findViewById(R.id.distribution_business_Tx);
        designTx = findViewById(R.id.distribution_design_Tx);
        serviceTx = findViewById(R.id.distribution_service_Tx);
        materialclerkTx = findViewById(R.id.distribution_materialclerk_Tx);
        mAuxiliaryBusinessTx = findViewById(R.id.auxiliary_business_Tx);
        mAuxiliaryDesignTx = findViewById(R.id.auxiliary_design_Tx);
        mAuxiliaryServiceTx = findViewById(R.id.auxiliary_service_Tx);
        // Labels are set before visibility is decided, so hidden entries are labelled too.
        mAuxiliaryBusinessTx.setText("分配辅助" + Utils.getCustomName(this, "custom_params_clerkStr"));
        mAuxiliaryDesignTx.setText("分配辅助" + Utils.getCustomName(this, "custom_params_designStr"));
        mAuxiliaryServiceTx.setText("分配辅助" + Utils.getCustomName(this, "custom_params_serviceStr"));

        businessTx.setText("分配" + Utils.getCustomName(this, "custom_params_clerkStr"));
        designTx.setText("分配" + Utils.getCustomName(this, "custom_params_designStr"));
        serviceTx.setText("分配" + Utils.getCustomName(this, "custom_params_serviceStr"));
        materialclerkTx.setText("分配" + Utils.getCustomName(this, "custom_params_materialsStr"));

        //设置经理
        mBusinesManagerTx = findViewById(R.id.distribution_busines_manager_Tx);
        mDesignManagerTx = findViewById(R.id.distribution_design_manager_Tx);
        mServiceManagerTx = findViewById(R.id.distribution_service_manager_Tx);
        mProjectManagerTx = findViewById(R.id.distribution_project_manager_Tx);
        mBusinesManagerTx.setText("分配" + Utils.getCustomName(this, "custom_params_clerkManagerStr"));
        mDesignManagerTx.setText("分配" + Utils.getCustomName(this, "custom_params_designManagerStr"));
        mServiceManagerTx.setText("分配" + Utils.getCustomName(this, "custom_params_serviceManagerStr"));
        mProjectManagerTx.setText("分配" + Utils.getCustomName(this, "custom_params_gcManagerStr"));
        //设置预算
        mBudgetTx = findViewById(R.id.budget_Tx);
        mBudgetTx.setText("分配" + Utils.getCustomName(this, "custom_params_budget"));
        mAssignGcsupervisionTx = findViewById(R.id.assignGcsupervision_Tx);
        mAssignGcsupervisionTx.setText("分配" + Utils.getCustomName(this, "custom_params_gcStr"));
        mBudgetManagerTx = findViewById(R.id.budget_manager_Tx);
        // The budget manager label is fixed text. It has no permission flag, so this code never
        // hides the entry.
        mBudgetManagerTx.setText("分配预算经理");
        // Each flag controls only its own entry.
        if (assignClerk == 0) {
            businessTx.setVisibility(View.GONE);
        }
        if (assignDesign == 0) {
            designTx.setVisibility(View.GONE);
        }
        if (assignFZClerk == 0) {
            mAuxiliaryBusinessTx.setVisibility(View.GONE);
        }
        if (assignFZDesign == 0) {
            mAuxiliaryDesignTx.setVisibility(View.GONE);
        }
        if (assignFZService == 0) {
            mAuxiliaryServiceTx.setVisibility(View.GONE);
        }
        if (assignService == 0) {
            serviceTx.setVisibility(View.GONE);
        }
        if (assignMaterialclerk == 0) {
            materialclerkTx.setVisibility(View.GONE);
        }
        if (assignYSY == 0) {
            mBudgetTx.setVisibility(View.GONE);
        }
        if (assignGcsupervision == 0) {
            mAssignGcsupervisionTx.setVisibility(View.GONE);
        }
        if (assignYWJL == 0) {
            mBusinesManagerTx.setVisibility(View.GONE);
        }
        if (assignSJJL == 0) {
            mDesignManagerTx.setVisibility(View.GONE);
        }
        if (assignKFJL == 0) {
            mServiceManagerTx.setVisibility(View.GONE);
        }
        if (assignGCJL == 0) {
            mProjectManagerTx.setVisibility(View.GONE);
        }

        // All fourteen entries share this activity as their listener. onClick tells them apart by
        // view id.
        businessTx.setOnClickListener(this);
        designTx.setOnClickListener(this);
        serviceTx.setOnClickListener(this);
        materialclerkTx.setOnClickListener(this);
        mBusinesManagerTx.setOnClickListener(this);
        mDesignManagerTx.setOnClickListener(this);
        mServiceManagerTx.setOnClickListener(this);
        mProjectManagerTx.setOnClickListener(this);
        mBudgetTx.setOnClickListener(this);
        mAssignGcsupervisionTx.setOnClickListener(this);
        mAuxiliaryBusinessTx.setOnClickListener(this);
        mAuxiliaryDesignTx.setOnClickListener(this);
        mAuxiliaryServiceTx.setOnClickListener(this);
        mBudgetManagerTx.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate looks up.
        setContentView(R.layout.home_customer_custmerdistribution_main);
    }

    @Override
    protected String setTitleString() {
        return "客户分配";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The map carries only projectid and is used only by the cooperation-check POSTs. The
        // intent and bundle are filled only on the picker branches.
        Map<String, String> mapList = new HashMap<String, String>();
        mapList.put("projectid", projectId + "");
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        Bundle datato = new Bundle();
        switch (view.getId()) {
            case R.id.distribution_business_Tx:
                checkSend = 0;
                // With resingle 9 the picker is not opened yet. The check is POSTed with checktype
                // equal to checkSend (0 here), and a 200 reply of type 357 opens the picker from
                // onSuccess. That picker is started without the empty_distribution extra.
                if (resingle == 9) {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=checkcooperationassign&checktype=" + checkSend, 357, mapList, this);
                } else {
                    // The picker gets num 25, the project id and the role code inside a "data"
                    // bundle. Request code 16 is what onActivityResult matches.
                    datato.putInt("num", 25);
                    datato.putInt("id", projectId);
                    datato.putInt("checkSend", checkSend);
                    intent.putExtra("data", datato);
                    intent.putExtra("empty_distribution", 1);//人员选择默认为空
                    startActivityForResult(intent, 16);
                }
                break;
            case R.id.distribution_design_Tx:
                checkSend = 1;
                if (resingle == 9) {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=checkcooperationassign&checktype=" + checkSend, 357, mapList, this);
                } else {
                    datato.putInt("num", 25);
                    datato.putInt("id", projectId);
                    datato.putInt("checkSend", checkSend);
                    intent.putExtra("data", datato);
                    intent.putExtra("empty_distribution", 1);//人员选择默认为空
                    startActivityForResult(intent, 16);
                }
                break;
            // Service and the roles below it skip the resingle check and go straight to the
            // picker.
            case R.id.distribution_service_Tx:
                checkSend = 2;
                datato.putInt("num", 25);
                datato.putInt("id", projectId);
                datato.putInt("checkSend", checkSend);
                intent.putExtra("data", datato);
                intent.putExtra("empty_distribution", 1);//人员选择默认为空
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_materialclerk_Tx:
                checkSend = 3;
                datato.putInt("num", 25);
                datato.putInt("id", projectId);
                datato.putInt("checkSend", checkSend);
                intent.putExtra("data", datato);
                intent.putExtra("empty_distribution", 1);//人员选择默认为空
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_busines_manager_Tx:
                checkSend = 4;
                datato.putInt("num", 25);
                datato.putInt("id", projectId);
                datato.putInt("checkSend", checkSend);
                intent.putExtra("data", datato);
                intent.putExtra("empty_distribution", 1);//人员选择默认为空
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_design_manager_Tx:
                checkSend = 5;
                datato.putInt("num", 25);
                datato.putInt("id", projectId);
                datato.putInt("checkSend", checkSend);
                intent.putExtra("data", datato);
                intent.putExtra("empty_distribution", 1);//人员选择默认为空
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_service_manager_Tx:
                checkSend = 6;
                datato.putInt("num", 25);
                datato.putInt("id", projectId);
                datato.putInt("checkSend", checkSend);
                intent.putExtra("data", datato);
                intent.putExtra("empty_distribution", 1);//人员选择默认为空
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_project_manager_Tx:
                checkSend = 7;
                datato.putInt("num", 25);
                datato.putInt("id", projectId);
                datato.putInt("checkSend", checkSend);
                intent.putExtra("data", datato);
                intent.putExtra("empty_distribution", 1);//人员选择默认为空
                startActivityForResult(intent, 16);
                break;
            case R.id.budget_Tx:
                checkSend = 8;
                datato.putInt("num", 25);
                datato.putInt("id", projectId);
                datato.putInt("checkSend", checkSend);
                intent.putExtra("data", datato);
                intent.putExtra("empty_distribution", 1);//人员选择默认为空
                startActivityForResult(intent, 16);
                break;
            case R.id.assignGcsupervision_Tx:
                // Supervision has three outcomes chosen by isSqpd; only the last one opens the
                // picker.
                if (isSqpd == 1) {
                    // The dialog title is the app name in brackets. Confirming GETs the project's
                    // flow list with type=28 under request type 5475, which onSuccess hands to
                    // setProcessList. Cancelling does nothing.
                    new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg(isSqpdStr)
                            .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=28", 5475, CustomerDistributionActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else if (isSqpd == 2) {
                    DialogBox.alert(this, isSqpdStr);
                } else {
                    // Code 14 is kept only on this side. Just before sending, onActivityResult
                    // rewrites it to 9.
                    checkSend = 14;
                    datato.putInt("num", 25);
                    datato.putInt("id", projectId);
                    datato.putInt("checkSend", checkSend);
                    intent.putExtra("data", datato);
                    intent.putExtra("empty_distribution", 1);//人员选择默认为空
                    startActivityForResult(intent, 16);
                }
                break;
            case R.id.auxiliary_business_Tx:
                // checkSend is 9, but the check goes out with checktype=0, the same as the
                // business entry. The design auxiliary entry below likewise checks with
                // checktype=1. onSuccess uses checkSend 9 or 10 to open the auxiliary screen after
                // the check.
                checkSend = 9;
                if (resingle == 9) {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=checkcooperationassign&checktype=0", 357, mapList, this);
                } else {
                    // The auxiliary screen is started without expecting a result, so nothing comes
                    // back through onActivityResult. addType 1, 2 and 3 mark business, design and
                    // service.
                    startActivity(new Intent(this, CustomerDistributionAuxiliaryActivity.class)
                            .putExtra("title", mAuxiliaryBusinessTx.getText().toString())
                            .putExtra("projectId", projectId)
                            .putExtra("checkSend", checkSend)
                            .putExtra("addType", 1));
                }
                break;
            case R.id.auxiliary_design_Tx:
                checkSend = 10;
                if (resingle == 9) {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=checkcooperationassign&checktype=1", 357, mapList, this);
                } else {
                    startActivity(new Intent(this, CustomerDistributionAuxiliaryActivity.class)
                            .putExtra("title", mAuxiliaryDesignTx.getText().toString())
                            .putExtra("projectId", projectId)
                            .putExtra("checkSend", checkSend)
                            .putExtra("addType", 2));
                }
                break;
            // Auxiliary service has no resingle check.
            case R.id.auxiliary_service_Tx:
                checkSend = 11;
                startActivity(new Intent(this, CustomerDistributionAuxiliaryActivity.class)
                        .putExtra("title", mAuxiliaryServiceTx.getText().toString())
                        .putExtra("projectId", projectId)
                        .putExtra("checkSend", checkSend)
                        .putExtra("addType", 3));
                break;
            case R.id.budget_manager_Tx:
                checkSend = 15;
                datato.putInt("num", 25);
                datato.putInt("id", projectId);
                datato.putInt("checkSend", checkSend);
                intent.putExtra("data", datato);
                intent.putExtra("empty_distribution", 1);//人员选择默认为空
                startActivityForResult(intent, 16);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 16 is handled. Result 256 means a person was picked and 257 means a reset;
        // any other result, such as a cancel, is ignored.
        if (requestCode == 16 && resultCode == 256) {
            // Assumes the picker returned an intent whenever it reports 256.
            exId = data.getStringExtra("addId");
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您确定要分配该人员？")
                    .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadingDiaLog(true);
                    // The field itself is rewritten, so checkSend stays 9 after a supervision
                    // assignment.
                    if (checkSend == 14)
                        checkSend = 9;
                    // The role code goes as resingle and the picked id as userId. The reply comes
                    // back as type 20872.
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=distribution&projectid=" + projectId + "&resingle=" + checkSend + "&userId=" + exId, 20872, CustomerDistributionActivity.this);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else if (requestCode == 16 && resultCode == 257) {
            // A reset is sent straight away, with no confirmation and no loading dialog. It uses
            // isreset=1 in place of a userId. Supervision (14) goes as resingle 9, as for a pick.
            if (checkSend == 14)
                checkSend = 9;
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=distribution&projectid=" + projectId + "&resingle=" + checkSend + "&isreset=1", 20872, this);
        }
    }

    @Override
    public void onSuccess(String result, int type) {
        // The loading dialog is dismissed for every reply, including replies to the reset request
        // that never showed it.
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (type == 357) {
            if (json.getIntValue("status") == 200) {
                // checkSend is read when the reply arrives, so a tap on another entry before the
                // reply changes which screen opens. Codes 0 and 1 open the picker, 9 and 10 open
                // the auxiliary screen, and any other code does nothing.
                if (checkSend == 0 || checkSend == 1) {
                    Intent intent = new Intent(this, XZPersonnelActivity.class);
                    Bundle datato = new Bundle();
                    datato.putInt("num", 25);
                    datato.putInt("id", projectId);
                    datato.putInt("checkSend", checkSend);
                    intent.putExtra("data", datato);
                    startActivityForResult(intent, 16);
                } else if (checkSend == 9) {
                    startActivity(new Intent(this, CustomerDistributionAuxiliaryActivity.class)
                            .putExtra("title", mAuxiliaryBusinessTx.getText().toString())
                            .putExtra("projectId", projectId)
                            .putExtra("checkSend", checkSend)
                            .putExtra("addType", 1));
                } else if (checkSend == 10) {
                    startActivity(new Intent(this, CustomerDistributionAuxiliaryActivity.class)
                            .putExtra("title", mAuxiliaryDesignTx.getText().toString())
                            .putExtra("projectId", projectId)
                            .putExtra("checkSend", checkSend)
                            .putExtra("addType", 2));
                }
            } else if (json.getIntValue("status") == 580) {
                DialogBox.alert(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (type == 20872) {
            // On success the server message is shown through alertFins, and on failure through
            // alert.
            if (json.getIntValue("status") == 200) {
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }else if (type==5475){
            JSONObject dict = Utils.jsonIsTrue(result);
            if (dict.getIntValue("status") == 200) {
                // The raw result is passed on, and setProcessList parses it again.
                setProcessList(result);

            }else {
                ToastUtils.showShortToast(this, dict.getString("msg"));
            }
        }else if (type == 563){
            JSONObject dict = Utils.jsonIsTrue(result);
            if (dict.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, dict.getString("msg"));
                // The check covers a 563 reply arriving before any chooser dialog was built. After
                // a successful submit the dialog is closed and the activity finishes.
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                finish();
            }else {
                DialogBox.alert(this,dict.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int type) {
        setLoadingDiaLog(false);
        // Failure display for every request type is left to Config.setRequestFailure.
        Config.setRequestFailure(this, result);
    }

    //************************************************流程页面**********************************/
    private List<GroupEdition> editionlist = new ArrayList<>();
    private GroupEditionAdapter editionAdapter;
    private ListView companyList;
    private Button mChoiseProcessBtn;
    private Dialog mProcessDialog;
    /**
     * The currently selected flow. Both values come from the first row when the list loads and
     * from the tapped row afterwards. The confirm button reads them when it is clicked.
     */
    private int processId, isRangePerson;
    private LinearLayout mProcessDiabg;

    private void setProcessList(String result) {
        // Clearing first keeps repeated loads from duplicating rows.
        editionlist.clear();
        JSONObject dict = Utils.jsonIsTrue(result);
        // The reply holds "data" as JSON text whose "row" field is itself the JSON text of the
        // array. A null array leaves the list empty, which the size check below handles.
        JSONArray array = JSON.parseArray(JSON.parseObject(dict.getString("data")).getString("row"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                GroupEdition groupEdition = new GroupEdition();
                JSONObject obj= JSON.parseObject(array.get(i).toString());
                // The first row is preselected and becomes the current choice, so confirming
                // without a tap submits it. For example, with rows {id 5, isRangePerson 0} and {id
                // 8, isRangePerson 1}, processId becomes 5 and confirm sends flowid=5 as a plain
                // GET.
                if (i == 0) {
                    isRangePerson = obj.getIntValue("isRangePerson");
                    processId = obj.getIntValue("id");
                    groupEdition.ischeck = true;
                } else {
                    groupEdition.ischeck = false;
                }
                groupEdition.id = obj.getIntValue("id");
                groupEdition.isRangePerson = obj.getIntValue("isRangePerson");
                groupEdition.company = obj.getString("name");
                editionlist.add(groupEdition);
            }
        }
        // With no flows, only a toast is shown and no dialog is built.
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
            return;
        }
        // A new dialog and adapter are built on every load, and the field then points to the
        // newest dialog.
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }
    private void mProcessBuilder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) view.findViewById(R.id.determine_btn);
        // The list height comes from Utils.getUISize with factor 0.5.
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5)));
        List<GroupEdition> list = editionlist;
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, list);
        // The dialog cannot be cancelled by back or by an outside touch. In this code it is
        // dismissed only after a successful 563 reply.
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        // The dialog background is 0.85 of DynamicView.dynamicWidth wide.
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isRangePerson 1 sends the submit through SelectNodeReviewerManager, passing the
                // same URL and type 563. Any other value sends it directly as a GET with the
                // loading dialog shown.
                boolean isStart = isRangePerson == 1 ? true : false;
                if (isStart) {
                    SelectNodeReviewerManager nodeReviewerManager = SelectNodeReviewerManager.getInstance();
                    nodeReviewerManager.SelectNodeReviewerInit(CustomerDistributionActivity.this, getLoadingDialog(), projectId, processId,
                            0, 7).getView("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submitflowsq&flowid="+ processId + "&projectId=" + projectId,
                            new HashMap<String, String>(), 563);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submitflowsq&flowid="+ processId + "&projectId=" + projectId,563,
                            CustomerDistributionActivity.this);
                }
            }
        });
        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long itemId) {
                // The tapped row becomes the current choice. All rows are then unchecked and only
                // the tapped one is checked again, so exactly one row shows as checked.
                processId = editionlist.get(position).id;
                isRangePerson = editionlist.get(position).isRangePerson;
                for (int i = 0; i < editionlist.size(); i++) {
                    GroupEdition groupEdition = editionlist.get(i);
                    groupEdition.ischeck = false;
                    editionlist.set(i, groupEdition);
                }
                GroupEdition groupEdition = editionlist.get(position);
                groupEdition.ischeck = true;
                editionlist.set(position, groupEdition);
                // Redraws the list so the check marks follow the new selection.
                editionAdapter.notifyDataSetChanged();
            }
        });
    }
}
