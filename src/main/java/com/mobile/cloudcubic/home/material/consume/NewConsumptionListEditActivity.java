/*
 * Edits an existing labor consumption bill. On create it loads the bill by detailsId with network
 * request 732. It fills the form, the image grid and the item rows held in allScreens, then
 * recomputes the totals. The user changes the counterparty type (isSupplier), project, contract,
 * approval flow and rows through child screens whose results arrive in onActivityResult; more rows
 * arrive as EventBus lists and single-row edits arrive as the "updateConsumption" broadcast.
 * Saving or submitting runs submit(), which validates and uploads the images (20840);
 * submit(String) then posts the form, and response 20872 may send the flow back through the 801
 * reviewer retry or the 509 over-limit dialog (via 5682) into another upload. sumbittype blocks a
 * second upload until a submit response or a failure arrives.
 */
package com.mobile.cloudcubic.home.material.consume;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.consume.adapter.EditConsumptionListAdapter;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderContractActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.AddOrEditMachineActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.AddSubcribeActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.inspection.news.SelectSupplierActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 消耗单编辑
 * */
public class NewConsumptionListEditActivity extends BaseActivity implements OnClickListener,OnCheckedChangeListener, EditConsumptionListAdapter.SubcribeCount, OnItemClickListener {

    /**
     * Shown inside nocontent_img whenever allScreens is empty, with the list hidden in its place.
     */
    private TextView nocontent_tx;//暂无数据显示内容
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;
    private TextView selectMaterialCount, selectMaterialMoney;
    /**
     * submit_bt is hidden in onCreate, so the visible path is update_tijiao, which saves with
     * isSubmit 0. submit_bt would call submit() with isSubmit 1.
     */
    private Button submit_bt, update_tijiao;

    private SideslipListView mListView;
    private LinearLayout mBatchLinear;
    private TextView contractTx;//合同名字
    private TextView checkProcess;//审批流程
    /**
     * Filled from the loaded bill and from the contract picker (result 356). It is posted under
     * the key "contactId".
     */
    private int contractId;//合同id
    private TextView matebeizhu_ed;//备注
    private TextView djnumber_tx;
    /**
     * Starts from the intent extra and is then overwritten by the loaded bill's projectId. The
     * project picker (14424) can change it again. A value of 0 blocks opening the counterparty
     * picker.
     */
    private int pid;//项目id
    private Switch mOpenMeasureSw;
    private EditConsumptionListAdapter materialAdapter;
    /**
     * String form of each row's id. It is appended alongside allScreens when rows load or arrive
     * by EventBus and removed by the same index when a row is deleted. onIntentClick and
     * nocontent_btn build their own fresh list from allScreens instead of reading this one.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * True while no upload or submit is running. submit() and the over-limit dialog flip it to
     * false before uploading. The 20872 response, onFailure and the reviewer-selection branches of
     * submit(String) set it back to true.
     */
    private Boolean sumbittype = true;
    /**
     * 1 makes submit(String) post action=saveandsubmitflow and 0 makes it post action=edit.
     * submit(String) resets it to 0 right after reading it.
     */
    private int isSubmit;//是否有提交审批
    /**
     * The currently chosen approval flow, where 0 means none. submit() rejects 0 while
     * isChonseFlow is 1. It is set by the load, by the 355 and 5682 responses and by flow picker
     * results 296 and 297, and it is cleared when the switch is turned off.
     */
    private int processId;// 审批流程ID
    /**
     * The flow stored with the bill, taken from the load or from a 509 response. submit(String)
     * compares processId with it to decide which range-person flag applies.
     */
    private int processOldId;
    /**
     * Comes from an 801 response and is used only when the chosen flow differs from processOldId.
     * It is reset to 0 at the start of every 20872 response.
     */
    private int isRangePerson;// 是否选择流程后选择审批人
    /**
     * 1 shows the flow row and makes a flow mandatory in submit(). Any other value hides the row.
     */
    private int isChonseFlow;// 是否选择流程
    private RelativeLayout checkProcessRela;//布局
    private ImageSelectView720Panorama mSelectView;
    /**
     * Image paths that already point to the server. On each camera click it is rebuilt from the
     * grid entries that contain the domain. Picker results (activity result 732) are then placed
     * after these entries.
     */
    private ArrayList<String> gallPics = new ArrayList<>();//网络图片
    /**
     * Toast text shown when the user taps the flow row in the over-limit dialog while
     * workFlowCount is 0.
     */
    private String msgStr;//判断弹框的提示语
    private String workFlowName;// 审批流程名称
    /**
     * When 0, tapping the flow row in the over-limit dialog (view id 1313) shows msgStr instead of
     * opening the picker.
     */
    private int workFlowCount;// 是否选择审批流程
    /**
     * Message from a 509 response. It is shown in the first over-limit dialog once the 5682 check
     * returns.
     */
    private String dialogMsgStr = "";//弹出框信息

    /**
     * Hidden by edit(1) and shown again by edit(2) or any other edit value.
     */
    private LinearLayout purchaseBottomLinear;//编辑布局
    private BroadReceiver broad;


    /**
     * 项目名称
     */
    private TextView projectNameTx;
    private View purchase_material_project_view;
    /**
     * 供应商名称
     */
    private TextView supplierTitleTx, supplierTx;
    /**
     * The project row acts as a picker only when the intent carried no projectId.
     */
    private LinearLayout mProjectLinear,mSupplierLinear,mContractLinear;
    /**
     * 供应商内容区域
     */
    private View passView, noPassView, noWorkerView;

    private LinearLayout mSupplierSwitchLinear;
    /**
     * The id of the chosen supplier, contractor or worker, posted as userId. It is set from the
     * loaded bill and from pickers 355, 16 and 258. Switching the counterparty type clears only
     * the visible name, not this id.
     */
    private int supplierId;//工作人员ID
    /**
     * Range-person flag tied to processOldId. It is read from the load, the 509 response or an 801
     * response.
     */
    private int isOldRangePerson;
    /**
     * Taken from the loaded bill and passed to AddSubcribeActivity when adding rows.
     */
    private String mCompanyCode;
    /**
     * It also chooses which picker the counterparty row opens and is posted as userType. A value
     * of 2 blocks contract selection.
     */
    private int isSupplier=0;//0是供应商1是承包方2是工人
    /**
     * View id given to the flow text inside the over-limit dialog. The dialog code uses it to find
     * that text view and keep it in textView.
     */
    int workTextId = 100001049;

    /**
     * Bill number from the loaded bill. It is shown on screen and posted back unchanged as billNo.
     */
    private String djNum;
    /**
     * Stays 0 unless the user confirms the over-limit dialog, which sets it to 1. It is sent as
     * the isExcess query parameter on every save or submit URL.
     */
    private int isExcess;//是的购买超额的1超额
    /**
     * Empty unless the over-limit dialog was confirmed with a reason. It is posted on every save
     * or submit.
     */
    private String excessReason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Lets onEventMainThread receive MachineInfo lists posted on the bus. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);
        pid = getIntent().getIntExtra("projectId", 0);
        // Id of the bill being edited. Both the detail load and the edit URL depend on it.
        detailsId = getIntent().getIntExtra("detailsId", 0);
        broad = new BroadReceiver();
        // Registered as not exported, so only broadcasts from this app with the
        // "updateConsumption" action reach BroadReceiver. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, broad, new IntentFilter("updateConsumption"), ContextCompat.RECEIVER_NOT_EXPORTED);

        //表单
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        projectNameTx = (TextView) findViewById(R.id.purchase_material_project_bt);
        purchase_material_project_view = findViewById(R.id.purchase_material_project_view);
        supplierTitleTx = (TextView) findViewById(R.id.purchase_material_supplier_switch_tx);
        supplierTx = (TextView) findViewById(R.id.purchase_material_supplier_bt);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        noWorkerView = findViewById(R.id.no_worker_view);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_worker_added_follow_up).setOnClickListener(this);
        contractTx = (TextView) findViewById(R.id.purchase_material_member_bt);

        mProjectLinear = (LinearLayout) findViewById(R.id.purchase_material_project_linear);
        mSupplierLinear = (LinearLayout) findViewById(R.id.purchase_material_supplier_linear);
        mContractLinear = (LinearLayout) findViewById(R.id.purchase_material_member_linear);
        mBatchLinear = (LinearLayout) findViewById(R.id.update_tax_rate_batch_linear);

        // With no project passed in, the project row becomes clickable. Otherwise the passed name
        // is shown and the row's indicator is hidden. Either way, the bill load later replaces pid
        // and the project name.
        if (pid == 0) {
            mProjectLinear.setOnClickListener(this);
        } else {
            projectNameTx.setText(getIntent().getStringExtra("projectName"));
            purchase_material_project_view.setVisibility(View.INVISIBLE);
        }
        mSupplierLinear.setOnClickListener(this);
        mContractLinear.setOnClickListener(this);
        mBatchLinear.setOnClickListener(this);

        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);//编辑布局
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        submit_bt = (Button) findViewById(R.id.submit_bt);
        submit_bt.setVisibility(View.GONE);

        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        // The grid holds at most 9 images. The camera click below keeps the picker within that
        // limit.
        mSelectView.setGridNum(9);
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        // Splits the current grid into server images (kept in gallPics and counted in netNum) and
        // local paths (preselected in the picker). The picker may return at most 9 minus netNum
        // images. Example: 3 server images and 2 local ones give a picker limit of 6 with the 2
        // local paths preselected.
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> results = new ArrayList<>();
                int netNum = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        results.add(mSelectView.getResults().get(i));
                    } else {
                        netNum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(NewConsumptionListEditActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - netNum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", results);
                // This activity result 732 is handled in onActivityResult, apart from network
                // request 732, which arrives in onSuccess.
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {
            }
        });

        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        mListView = (SideslipListView) findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        initSwipeMenu();
        int width = DynamicView.dynamicWidth(this);
        // The empty-state block takes the full width and 58% of the screen height. For example, a
        // 2000 px tall screen gives a 1160 px block.
        int height = (int) (DynamicView.dynamicHeight(this) * 0.58);
        DynamicView.dynamicSizeLinear(width, height, nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter is given allScreens itself, so any change to that list appears after
        // notifyDataSetChanged. allScreens is initialised with the object, before onCreate runs.
        materialAdapter = new EditConsumptionListAdapter(this, allScreens);
        // Row actions reach this activity through the SubcribeCount callbacks below: itemIntent,
        // inputMoney, checkWork, delete, edit, subtract, operation, input and end.
        materialAdapter.setPurchaseCountListener(this);
        mListView.setAdapter(materialAdapter);
        mListView.setOnItemClickListener(this);
        nocontent_btn.setText("添加劳务");
        nocontent_tx.setText("暂无劳务\n请添加");
        update_tijiao.setOnClickListener(this);
        submit_bt.setOnClickListener(this);
        // The empty state shows until the load response fills the rows.
        nocontent_img.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        setLoadingDiaLog(true);
        // Loads the bill under request code 732. onSuccess fills the whole screen from the
        // response.
        _Volley().volleyRequest_GET("/newmobilehandle/LaborExpendHandler.ashx?action=detailslist&id=" + detailsId, 732, this);

    }

    /**
     * Dispatches each network response by its request code. The codes are: 20872 for save or
     * submit, 20840 for image upload, 732 for the first load, 5717 for the flow-only reload, 5682
     * for the over-limit flow check, and 355 for a flow check.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        // Copies the flow settings from the response: whether flows exist, the toast text, whether
        // a flow is required, and the default flow id and name.
        if (requestCode == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(json.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                isChonseFlow = object.getIntValue("isEnable");
                if (isChonseFlow == 1) {//默认是开启审批流程,否则是关闭
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = object.getIntValue("workFlowId");
                checkProcess.setText(object.getString("workFlowName"));
            } else if (json.getIntValue("status") == 500) {// 未启用审批流程
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (requestCode == 20872) {//数据提交
            setLoadingDiaLog(false);
            // Both are reset before the status is read, so another attempt can start and an
            // earlier range-person flag does not carry into this one.
            sumbittype = true;
            isRangePerson = 0;
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // On success this closes any open details screen, posts true on EventBus, sets
                // result 293 and broadcasts to ConsumptionListFragment. It then shows an alert
                // that opens the details of the returned id with state 0.
                SysApplication.getInstance().removeActivity(ConsumptionListSDetailsActivity.class);
                EventBus.getDefault().post(true);//通知消耗单刷新列表
                setResult(293, new Intent());

                BRConstants.sendBroadcastActivity(NewConsumptionListEditActivity.this, new String[]{"ConsumptionListFragment"}, true);
                JSONObject data = JSON.parseObject(json.getString("data"));
                Intent intent = new Intent(this, ConsumptionListSDetailsActivity.class);
                intent.putExtra("id", data.getIntValue("id"));
                intent.putExtra("state", 0);
                DialogBox.alertIntent(this, json.getString("msg"), intent);
            } else if (json.getIntValue("status") == 801) {//当前审批人没有设置审批人,需要用户自己设置审批人,在没有改流程审批人的情况下
                // The server asks for reviewers to be chosen. Both flags take the returned value,
                // so the comparison in submit(String) yields it whichever flow is chosen. The node
                // id is stored in preferences, and submit() repeats validation and upload; because
                // the flag is now 1, the repeat ends in SelectNodeReviewerManager whenever a flow
                // is set.
                isRangePerson = json.getIntValue("isRangePerson");
                isOldRangePerson = json.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", json.getIntValue("rangePersonnodeId"));
                submit();
            } else if (json.getIntValue("status") == 509) {//判断是否超额购买,弹出窗口
                // Keeps the over-limit message and the server's flow values. It then asks (request
                // 5682, type 45) whether flows are available for the project before showing any
                // dialog.
                dialogMsgStr = json.getString("msg");
                processOldId = json.getIntValue("workFlow");
                myWorkFlowId = json.getIntValue("myWorkFlow");
                isOldRangePerson = json.getIntValue("isRangePerson");
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=45&projectid=" + pid, 5682, this);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (requestCode == 20840) {
            // The upload response body is passed on as the path string that submit(String) adds to
            // imagePath.
            setloadpath(result);
        } else if (requestCode == 732 || requestCode == 5717) {//请求数据编辑数据
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject data = json.getJSONObject("data");
                // Flow fields are refreshed for both codes. This undoes the processId that the
                // 5682 response put in place.
                mCompanyCode=data.getString("companycode");
                isChonseFlow = data.getIntValue("isChonseFlow");
                if (isChonseFlow == 1) {//默认是开启审批流程,否则是关闭
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = data.getIntValue("workFlow");
                processOldId = data.getIntValue("workFlow");
                myWorkFlowId = data.getIntValue("myWorkFlowId");
                isOldRangePerson = data.getIntValue("isRangePerson");
                checkProcess.setText(data.getString("workFlowName"));
                // A 5717 reload stops here, so the form, images and rows the user has edited stay
                // as they are.
                if(requestCode==5717){return;}
                pid = data.getIntValue("projectId");

                // All three type icons are reset first, then only the one matching userType is
                // marked. A userType outside 0 to 2 leaves none marked.
                isSupplier = data.getIntValue("userType");
                supplierId = data.getIntValue("userId");
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                if (isSupplier == 0) {
                    passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                    supplierTitleTx.setText("供应商");
                    supplierTx.setHint("请选择供应商");
                } else if (isSupplier == 1) {
                    noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                    supplierTitleTx.setText("承包方");
                    supplierTx.setHint("请选择承包方");
                } else if (isSupplier == 2) {
                    noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                    supplierTitleTx.setText("工人");
                    supplierTx.setHint("请选择工人");
                }
                contractId = data.getIntValue("contractId");
                projectNameTx.setText(data.getString("projectName"));
                supplierTx.setText(data.getString("userName"));
                contractTx.setText(data.getString("contractName"));
                matebeizhu_ed.setText(data.getString("remark"));

                djNum=data.getString("billNo");
                djnumber_tx.setText(djNum);

                // Each stored image path is turned into a full URL and added to gallPics. The grid
                // then shows the bill's images, and later picker results are appended after them.
                JSONArray imageRows_Arr = JSON.parseArray(data.getString("imageRows"));
                if (imageRows_Arr != null) {
                    for (int i = 0; i < imageRows_Arr.size(); i++) {
                        JSONObject object = JSON.parseObject(imageRows_Arr.get(i).toString());
                        if (object != null) {
                            gallPics.add(Utils.getImageFileUrl(object.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
                // Rows are rebuilt from scratch. Each row's id holds the stock detail id and
                // labourDetailId holds the row id; submit(String) posts them as stockerId and id.
                JSONArray rows_arr = data.getJSONArray("rows");
                allScreens.clear();
                for (int k = 0; k < rows_arr.size(); k++) {
                    JSONObject object = rows_arr.getJSONObject(k);
                    MachineInfo screeninfo = new MachineInfo();
                    screeninfo.id = object.getIntValue("stockerDetailInfo");
                    screeninfo.labourDetailId = object.getIntValue("id");
                    screeninfo.machineName = object.getString("name");//劳务
                    screeninfo.machineModel = object.getString("quotaType");//定额
                    screeninfo.machineClassify = object.getString("typeName");//工种分类
                    screeninfo.machineNumber = object.getString("number");
                    screeninfo.unit = object.getString("unitName");
                    screeninfo.totalMoney = object.getString("totalAmount");
                    // The "¥" prefix is stripped again when calculationMaterial adds the amounts.
                    // That method also overwrites totalMoney and machinePrice from price, count
                    // and tax rate.
                    screeninfo.machinePrice = "¥" + object.getString("summation");
                    screeninfo.taxrate = object.getString("taxrate");// 税率
                    screeninfo.unitPrice = object.getString("unitPrice");
                    screeninfo.salesPrice = object.getString("salesPrice");// 不含税价
                    screeninfo.spec = object.getString("spec");
                    screeninfo.count = object.getDoubleValue("qty");//数量
                    screeninfo.workName = object.getString("exname");
                    screeninfo.workId = object.getString("exid");
                    screeninfo.consumedCount = object.getDoubleValue("consumedCount");
                    screeninfo.requestedCount = object.getDoubleValue("requestedCount");
                    screeninfo.remark=object.getString("tRemark");
                    allScreens.add(screeninfo);
                }
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add("" + allScreens.get(i).id);
                }
                materialAdapter.notifyDataSetChanged();
                // Totals are recomputed locally instead of taken from the server.
                calculationMaterial();
                if (allScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (requestCode == 5682) {//判断是否有审批流程
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(json.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                // processId takes the server's default flow, so the second dialog step starts with
                // that flow chosen.
                processId = object.getIntValue("workFlowId");
                workFlowName = object.getString("workFlowName");
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(dialogMsgStr)
                        .setCancelable(false)
                        .setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 设置你的操作事项
                                final LinearLayout layout = new LinearLayout(NewConsumptionListEditActivity.this);
                                layout.setOrientation(LinearLayout.VERTICAL);
                                final EditText editText = new EditText(NewConsumptionListEditActivity.this);
                                editText.setMinLines(5);
                                editText.setHint("请输入超额原因");
                                editText.setTextSize(14);
                                editText.setGravity(Gravity.START);
                                editText.setPadding(10, 10, 10, 10);
                                editText.setTextColor(ContextCompat.getColor(NewConsumptionListEditActivity.this, R.color.purpose_important_color_212121));
                                editText.setBackgroundResource(0);
                                layout.addView(editText, -1, -2);

                                // onClick handles a view with id 1313 by opening the flow picker
                                // with request 297 when flows exist.
                                RelativeLayout choiceExcessGroup = ControlGroupUtils.getChoiceExcessGroup(NewConsumptionListEditActivity.this, 1313, workTextId, ViewUtils.getDrawView(NewConsumptionListEditActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
                                choiceExcessGroup.setBackgroundColor(0);
                                choiceExcessGroup.setPadding(0, ViewUtils.dip2px(NewConsumptionListEditActivity.this, 15), 0, ViewUtils.dip2px(NewConsumptionListEditActivity.this, 15));
                                layout.addView(choiceExcessGroup);
                                // Kept in a field so that result 297 in onActivityResult can write
                                // the chosen flow name into this dialog.
                                textView = (TextView) choiceExcessGroup.findViewById(workTextId);
                                textView.setText("" + workFlowName);

                                final AlertDialog alertDg = new AlertDialog(NewConsumptionListEditActivity.this).builder();
                                alertDg.setTitle("提交申购超额审批").setView(layout)
                                        .setCancelable(false)
                                        .setPositiveButton("提交审批", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Confirming needs a non-empty reason and a chosen
                                                // flow. The upload then restarts like submit() but
                                                // without its form checks.
                                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                                    ToastUtils.showShortCenterToast(NewConsumptionListEditActivity.this, "请输入超额原因");
                                                    return;
                                                }
                                                if (processId==0) {
                                                    ToastUtils.showShortCenterToast(NewConsumptionListEditActivity.this, "请选择审批流程");
                                                    return;
                                                }
                                                isExcess = 1;
                                                excessReason = editText.getText().toString();
                                                if (sumbittype) {
                                                    sumbittype = false;
                                                    if (mSelectView.getResults().size() > 0) {
                                                        setLoadingContent("上传图片中");
                                                    }
                                                    setLoadingDiaLog(true);
                                                    // Uploads every grid entry, even when there are
                                                    // none. Response 20840 then continues into
                                                    // submit(String) with isExcess set to 1.
                                                    _Volley().volleyUpload(mSelectView.getResults(), 20840, NewConsumptionListEditActivity.this);
                                                }
                                                alertDg.dismiss();
                                            }
                                        }, 1)
                                        .setNegativeButton("取消", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Cancelling reloads only the flow fields. This
                                                // restores the processId that the 5682 response
                                                // replaced.
                                                setLoadingDiaLog(true);
                                                _Volley().volleyRequest_GET("/newmobilehandle/LaborExpendHandler.ashx?action=detailslist&id=" + detailsId, 5717, NewConsumptionListEditActivity.this);
                                            }
                                        }).show();
                                // Stretches the dialog content to full width.
                                DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, layout);
                            }
                        })
                        .setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/LaborExpendHandler.ashx?action=detailslist&id=" + detailsId, 5717, NewConsumptionListEditActivity.this);
                            }
                        }).show();
            } else if (json.getIntValue("status") == 500) {// 未启用审批流程
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    /**
     * Assigned only once the over-limit dialog has been built.
     */
    private TextView textView;//审批流程

    @Override
    public void onFailure(Object object, int requestCode) {
        // Any failed request hides the loading dialog and allows submitting again.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (requestCode == 20840) {
            Config.setRequestFailure(this, object);
        } else {
            Config.setRequestFailure(this, object);
        }
    }

    @Override
    protected String setTitleString() {
        return "编辑消耗单";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_consume_newcomsumptionlist_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Title-bar add button set up in onCreate. It sends the current rows, their id list, the
     * project and the company code to AddSubcribeActivity.
     */
    @Override
    protected void onIntentClick(View v) {//添加劳务
        ArrayList<String> goodids = new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add("" + allScreens.get(i).id);
        }
        Intent intent = new Intent(NewConsumptionListEditActivity.this, AddSubcribeActivity.class);
        intent.putExtra("mCompanyCode",mCompanyCode);
        intent.putExtra("createPurchase", 1);
        intent.putStringArrayListExtra("goodids", goodids);
        // allScreens is created as an ArrayList, so the cast to Serializable holds for the list
        // itself.
        intent.putExtra("mates", (Serializable) allScreens);
        intent.putExtra("projectId", pid);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1313://超额审批选择流程
                // The flow row inside the over-limit dialog. It opens the picker only when the
                // 5682 check reported flows.
                if (workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                // Result 297 is written into the over-limit dialog's text view.
                startActivityForResult(new Intent(this, CheckProcessActivity.class).putExtra("projectId", pid).putExtra("type", 40), 297);
                break;
            case R.id.check_process_rela: {//选择流程
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 29);
                // Result 296 updates the flow row on the form.
                startActivityForResult(intent, 296);
                break;
            }
            case R.id.no_pass_added_follow_up://承包方
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                // Switching the type clears the visible name, so submit() requires a new
                // counterparty to be picked. supplierId keeps its old value until then.
                isSupplier = 1;
                supplierTitleTx.setText("承包方");
                supplierTx.setHint("请选择承包方");
                supplierTx.setText("");
                break;
            case R.id.no_worker_added_follow_up://工人
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                isSupplier = 2;
                supplierTitleTx.setText("工人");
                supplierTx.setHint("请选择工人");
                supplierTx.setText("");
                break;
            case R.id.nocontent_btn: {//添加劳务
                ArrayList<String> goodids = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add("" + allScreens.get(i).id);
                }
                Intent intent = new Intent(this, AddSubcribeActivity.class);
                intent.putExtra("mCompanyCode", mCompanyCode);
                intent.putExtra("createPurchase", 1);
                intent.putStringArrayListExtra("goodids", goodids);
                intent.putExtra("mates", (Serializable) allScreens);
                intent.putExtra("projectId", pid);
                startActivity(intent);
                break;
            }
            case R.id.pass_added_follow_up://供应商
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                isSupplier = 0;
                supplierTitleTx.setText("供应商");
                supplierTx.setHint("请选择供应商");
                supplierTx.setText("");
                break;
            case R.id.purchase_material_member_linear://合同
                // A contract can be picked only with a project, a supplier or contractor type (not
                // worker), and a chosen counterparty. The picker filters by project, type and
                // counterparty id.
                if (TextUtils.isEmpty(projectNameTx.getText().toString())) {
                    ToastUtils.showShortToast(this, "请选择施工项目");
                    return;
                }
                if (isSupplier == 2) {
                    ToastUtils.showShortToast(this, "请选择供应商或者承包方");
                    return;
                }
                if (TextUtils.isEmpty(supplierTx.getText().toString())) {
                    ToastUtils.showShortToast(this, "请选择" + supplierTitleTx.getText().toString());
                    return;
                }
                startActivityForResult(new Intent(this, SelectPurchaseOrderContractActivity.class)
                        .putExtra("projectId", pid).putExtra("isConsume", 1).putExtra("userType", isSupplier)
                        .putExtra("userId", supplierId), 356);
                break;
            case R.id.purchase_material_project_linear: {//项目
                Intent intent = new Intent(this, ChoseProjectActivity.class);
                intent.putExtra("isSign", 2);
                startActivityForResult(intent, 14424);
                break;
            }
            // Opens the picker that matches isSupplier. Results come back as 355 for a supplier,
            // 16 for a contractor and 258 for a worker.
            case R.id.purchase_material_supplier_linear: {//供应商、承包方、工人
                if (pid == 0) {
                    ToastUtils.showShortToast(this, "请选择施工项目");
                    return;
                }
                if (isSupplier == 0) {
                    Intent intent = new Intent(this, SelectSupplierActivity.class);
                    intent.putExtra("projectId", pid);
                    startActivityForResult(intent, 355);
                } else if (isSupplier == 1) {
                    Intent intent = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 5);
                    bundle.putInt("id", pid);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, 16);
                } else if (isSupplier == 2) {
                    Intent intent = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 24);
                    bundle.putInt("id", pid);
                    intent.putExtra("data", bundle);
                    intent.putExtra("module", 3);
                    startActivityForResult(intent, 258);
                }
                break;
            }
            case R.id.startDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.startDate_bt);
                break;
            case R.id.stopDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.stopDate_bt);
                break;
            // 1 makes submit(String) post action=saveandsubmitflow.
            case R.id.submit_bt://提交
                isSubmit = 1;
                submit();
                break;
            case R.id.update_tax_rate_batch_linear://批量修改税率
                // A batch tax change needs at least one row. The chosen rate comes back as result
                // 357.
                if (allScreens.size() == 0) {
                    ToastUtils.showShortToast(this, "请先选择工料机");
                    return;
                }
                startActivityForResult(new Intent(this, ChoseTaxTateActivity.class).putExtra("projectId", pid), 357);
                break;
            case R.id.update_tijiao://保存
                // 0 makes submit(String) post action=edit.
                isSubmit = 0;
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: project name, counterparty name, a flow when isChonseFlow is 1, and no
     * row with a count of 0. The first failure shows a toast and stops. Only then does it start
     * the image upload, whose response reaches submit(String).
     */
    private void submit() {
        if (TextUtils.isEmpty(projectNameTx.getText().toString())) {
            ToastUtils.showShortToast(this, "请选择施工项目");
            return;
        }
        if (TextUtils.isEmpty(supplierTx.getText().toString())) {
            ToastUtils.showShortToast(this, "请选择" + supplierTitleTx.getText().toString());
            return;
        }
        if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(this, "请选择一项审批流程");
            return;
        }
        // -1 means every row has a count. Example: counts 2, 0, 5 give num = 1, and the toast
        // names the second row.
        int num = -1;
        for (int i = 0; i < allScreens.size(); i++) {
            if (allScreens.get(i).count == 0) {
                num = i;
                break;
            }
        }
        if (num >= 0) {
            try {
                ToastUtils.showShortCenterToast(this, allScreens.get(num).machineName + "，数量不能为0");
            } catch (Exception e) {
                ToastUtils.showShortCenterToast(this, "数量不能为0");
            }
            return;
        }
        // The upload is sent even with no images; the loading text changes only when images exist.
        // A second tap while sumbittype is false does nothing.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    // 数据提交
    private void submit(String path) {
        // Builds the form map from the screen fields and the upload result, and picks the endpoint
        // and reviewer handling from isSubmit, processId and the range-person flags.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String content = matebeizhu_ed.getText().toString();
        Map<String, String> maps = new HashMap<>();
        maps.put("billNo", djNum);
        maps.put("projectId", pid+"");
        maps.put("userType", isSupplier+"");
        maps.put("userId", supplierId+"");
        maps.put("contactId", contractId+"");
        maps.put("remark", content);
        // Joins the grid entries that contain the domain, with the host stripped, using commas.
        // Example: host/a.jpg, a local path and host/c.jpg give "/a.jpg,/c.jpg".
        String netPath="";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                if(netPath.equals("")){
                    netPath+=mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }else{
                    netPath+=","+mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }
            }
        }
        // Adds the uploaded path after the server images. Example: netPath "/a.jpg" and path "x"
        // give "/a.jpg,x". An empty netPath sends just "x", and an empty path sends netPath alone.
        if(path.equals("")){
            maps.put("imagePath", netPath);
        }else{
            maps.put("imagePath", netPath.equals("") ? path : netPath+","+path);
        }
        maps.put("excessReason",excessReason);
        // The rows are written by hand as a JSON array in which every value is a quoted string.
        // Only tRemark goes through JSON.toJSONString, which escapes quotes. Example row:
        // {"id":"12","num":"2.0","stockerId":"34","workerId":"","price":"10","tax":"6%","tRemark":"ok"};
        // num shows "2.0" because count is a double.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i=0;i<allScreens.size();i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("{");
            builder.append("\"id\":\"" + allScreens.get(i).labourDetailId + "\",");//id
            builder.append("\"num\":\"" + allScreens.get(i).count + "\",");//count
            builder.append("\"stockerId\":\"" +allScreens.get(i).id +"\",");
            builder.append("\"workerId\":\""+(allScreens.get(i).workId==null?"":allScreens.get(i).workId)+"\",");
            builder.append("\"price\":\""+(allScreens.get(i).unitPrice==null?"":allScreens.get(i).unitPrice)+"\",");
            builder.append("\"tax\":\""+(allScreens.get(i).taxrate==null?"":allScreens.get(i).taxrate)+"\",");
            builder.append("\"tRemark\":"+JSON.toJSONString(allScreens.get(i).remark==null?"":allScreens.get(i).remark));
            builder.append("}");
        }
        builder.append("]");
        maps.put("json", builder.toString());

        //请求数据
        if (isSubmit == 1) {
            // Cleared at once, so the next submit() call defaults to save unless the submit button
            // sets it again.
            isSubmit = 0;
            boolean superType;
            // If the flow is still the bill's own, the flag from the load or 509 applies;
            // otherwise the flag from 801 applies. Example: processOldId 7, chosen 9 and
            // isRangePerson 0 give a direct POST.
            if (processId == processOldId) {// 流程服与否一样
                superType = isOldRangePerson == 1;
            } else {
                superType = isRangePerson == 1;
            }
            if (superType) {
                // SelectNodeReviewerManager is given the URL, map and request code 20872, so this
                // screen drops its loading dialog and allows submitting again.
                setLoadingDiaLog(false);
                sumbittype = true;
                SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), pid, processId, 18)
                        .getView("/newmobilehandle/LaborExpendHandler.ashx?action=saveandsubmitflow&projectId=" + pid + "&flowId=" + processId + "&v=1&version=1&isExcess=" + isExcess, maps, 20872);
            } else {//提交
                _Volley().volleyStringRequest_POST("/newmobilehandle/LaborExpendHandler.ashx?action=saveandsubmitflow&projectId=" + pid + "&flowId=" + processId + "&v=1&version=1&isExcess=" + isExcess, 20872, maps, this);
            }
        } else {//保存
            // Without a flow, a save always posts straight to action=edit and never asks for
            // reviewers.
            if (processId > 0) {
                boolean superType;
                if (processId == processOldId) {// 流程服与否一样
                    superType = isOldRangePerson == 1;
                } else {
                    superType = isRangePerson == 1;
                }
                if (superType) {
                    setLoadingDiaLog(false);
                    sumbittype = true;
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), pid, processId, 18)
                            .getView("/newmobilehandle/LaborExpendHandler.ashx?action=edit&projectId=" + pid + "&flowId=" + processId + "&v=1&id=" + detailsId + "&version=1&isExcess=" + isExcess, maps, 20872);
                } else {//提交
                    _Volley().volleyStringRequest_POST("/newmobilehandle/LaborExpendHandler.ashx?action=edit&projectId=" + pid + "&flowId=" + processId + "&v=1&id=" + detailsId + "&version=1&isExcess=" + isExcess, 20872, maps, this);
                }
            } else {
                _Volley().volleyStringRequest_POST("/newmobilehandle/LaborExpendHandler.ashx?action=edit&projectId=" + pid + "&flowId=" + processId + "&id=" + detailsId + "&v=1&version=1&isExcess=" + isExcess, 20872, maps, this);
            }
        }
    }

    /**
     * Id of the bill being edited, from the intent. It is used by the detail loads (732 and 5717)
     * and by the action=edit URLs.
     */
    private int detailsId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid becomes the server images followed by the picker's results. Local paths chosen
        // earlier were preselected in the picker, so they come back in its results. A cancelled
        // picker leaves the grid unchanged.
        if (requestCode == 732) {//多张图片处理
            List<String> paths = null;
            if (resultCode == Activity.RESULT_OK) {
                paths = data.getStringArrayListExtra("selector_results");
                ArrayList<String> results = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    results.add(gallPics.get(i));
                }
                for (int i = 0; i < paths.size(); i++) {
                    results.add(paths.get(i));
                }
                mSelectView.setResults(results);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Appends the returned files after the current grid entries. On KitKat and later each
            // path goes through AboutUsActivity.getPath; otherwise the file URI's path is used.
            HashSet<FileInfo> fileInfos = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            ArrayList<String> path = new ArrayList<>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                path.add(mSelectView.getResults().get(i));
            }
            for (FileInfo fileInfo : fileInfos) {
                Uri uri = Uri.parse("file://" + fileInfo.getFilePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path.add(AboutUsActivity.getPath(this, uri));
                } else {
                    path.add(uri.getPath());
                }
            }
            mSelectView.setResults(path);
        } else if (requestCode == 296 && resultCode == 293) {//选择流程
            // 296 comes from the form's flow row and 297 from the over-limit dialog; both replace
            // processId. 297 writes the name into that dialog's text view.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 297 && resultCode == 293) {//选择流程
            processId = data.getIntExtra("processId", 0);
            textView.setText(data.getStringExtra("name"));
        } else if (requestCode == 4149 && resultCode == 25426) {
            // Result from the row editor started in itemIntent. The position extra defaults to 0.
            // Count, remark and worker fields are replaced, then totals are recomputed.
            MachineInfo screeninfo = allScreens.get(data.getIntExtra("position", 0));
            screeninfo.count = data.getDoubleExtra("count", 0);// 购买数量
            screeninfo.remark = data.getStringExtra("remark");
            screeninfo.workId = data.getStringExtra("workId");
            screeninfo.workName = data.getStringExtra("workName");
            screeninfo.workImg = data.getStringExtra("workImg");
            allScreens.set(data.getIntExtra("position", 0), screeninfo);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 257 && resultCode == 256) {
            // Worker chosen for one row through checkWork. Only worker fields change, so totals
            // are not recomputed.
            MachineInfo screeninfo = allScreens.get(data.getIntExtra("position", 0));
            screeninfo.workId = data.getStringExtra("addId");
            screeninfo.workName = data.getStringExtra("addName");
            screeninfo.workImg = data.getStringExtra("img");
            allScreens.set(data.getIntExtra("position", 0), screeninfo);
            materialAdapter.notifyDataSetChanged();
        } else if (requestCode == 14424 && resultCode == 5414) {//项目
            // Replaces the project. The counterparty and contract already chosen are not cleared.
            pid = data.getIntExtra("projectId", 0);
            projectNameTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 355 && resultCode == 293) {//供应商
            supplierId = data.getIntExtra("projectNameId", 0);
            supplierTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 16 && resultCode == 256) {//承包方
            try {
                // If addId is not a number, the previous supplierId stays while the shown name
                // still changes.
                supplierId = Integer.parseInt(data.getStringExtra("addId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            supplierTx.setText(data.getStringExtra("addName"));
        } else if (requestCode == 258 && resultCode == 256) {//工人
            try {
                supplierId = Integer.parseInt(data.getStringExtra("addId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            supplierTx.setText(data.getStringExtra("addName"));
        } else if (requestCode == 356 && resultCode == 293) {//合同
            contractId = data.getIntExtra("projectNameId", 0);
            contractTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 357 && resultCode == 5414) {//批量修改税率
            // Writes the same rate string into every row's taxrate, then recomputes, so each row's
            // tax part follows the new rate.
            int id = data.getIntExtra("id", 0);
            for (int i = 0; i < allScreens.size(); i++) {
                MachineInfo screeninfo = allScreens.get(i);
                screeninfo.taxrate =data.getStringExtra("name");
                allScreens.set(i, screeninfo);
            }
            calculationMaterial();
            materialAdapter.notifyDataSetChanged();
        }
    }

    public void setloadpath(String path) {
        // Called with the upload response so the form is posted only after the images are
        // uploaded.
        submit(path);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off hides the flow row and clears processId. A later save then posts
        // flowId=0 and skips reviewer selection.
        if (isChecked) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            checkProcessRela.setVisibility(View.GONE);
            processId = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the reviewer node id stored by an 801 response, so a later screen does not start
        // with it.
        SharePreferencesUtils.setBasePreferencesInteger(NewConsumptionListEditActivity.this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broad);
    }

    /**
     * Appends rows posted on EventBus and their ids. A null list is ignored. An empty list only
     * refreshes the views, and totals are recomputed in every other case.
     */
    public void onEventMainThread(List<MachineInfo> mate) {
        if (mate != null) {
            allScreens.addAll(mate);
            for (int i = 0; i < mate.size(); i++) {
                goodids.add("" + mate.get(i).id);
            }
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
            if (allScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row only hides the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Totals are recomputed here only when the keyboard is active and a window view exists.
        if (imm.isActive()) {
            View v = getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        // The position can be stale if the row was removed meanwhile, so the method stops before
        // indexing allScreens.
        if (allScreens.size() <= position) {// 数据有可能被移除、这样就直接提示刷新后进入详情
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
            return;
        }
        Intent intent = new Intent(this, AddOrEditMachineActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("orderId", position);
        // The "id" extra carries labourDetailId, while "labourDetailId" and "machieid" carry the
        // row's id field. Edits come back as result 4149.
        intent.putExtra("id", allScreens.get(position).labourDetailId);
        intent.putExtra("projectId", pid);

        intent.putExtra("isAdd", 1);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("labourDetailId", allScreens.get(position).id);
        intent.putExtra("workId", allScreens.get(position).workId);
        intent.putExtra("workName", allScreens.get(position).workName);
        intent.putExtra("workImg", allScreens.get(position).workImg);

        intent.putExtra("machieid", allScreens.get(position).id);
        intent.putExtra("count", allScreens.get(position).count);
        intent.putExtra("remark", allScreens.get(position).remark);
        startActivityForResult(intent, 4149);
    }

    @Override
    public void inputMoney(int position) {
        // Opens NewConsumptionListInputUtils' dialog for this row and position.
        new NewConsumptionListInputUtils(this)
                .builder().getShareDialog(allScreens.get(position),position).show();
    }

    @Override
    public void checkWork(int position) {
        // Worker picker for one row. The bundle carries the row position, and the choice returns
        // as result 257.
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 24);
        bundle.putInt("id", pid);
        bundle.putInt("position", position);
        intent.putExtra("data", bundle);
        intent.putExtra("module", 3);
        startActivityForResult(intent, 257);
    }

    @Override
    public void delete(final int position) {
        // Asks for confirmation, then removes the row and its id by the same index and recomputes
        // totals.
        new AlertDialog(this)
                .builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该劳务？")
                .setCancelable(false)
                .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 设置你的操作事项
                        goodids.remove(position);
                        allScreens.remove(position);
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                    }
                })
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    public void edit(int position) {
        // The adapter's edit codes are: 1 hides the bottom bar, 2 recomputes and shows it, and any
        // other value also hides the keyboard and refreshes the list.
        if (position == 1) {//清除编辑
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                View v = getWindow().peekDecorView();
                if (null != v) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void subtract(int position) {
        // Quantity changes made in the adapter only need totals recomputed and the list redrawn.
        calculationMaterial();
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void operation(int position) {
        calculationMaterial();
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void input(int position, String value) {
        // Updates only the row's count. Empty or non-numeric text leaves the old count, and totals
        // are not recomputed here.
        if (!TextUtils.isEmpty(value)) {
            MachineInfo mi = allScreens.get(position);
            try {
                mi.count = Double.valueOf(value);
                allScreens.set(position, mi);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void end(int position, String value) {
        // Same as input: the typed count is kept when it parses, and totals wait for the next
        // recompute.
        if (!TextUtils.isEmpty(value)) {
            MachineInfo mi = allScreens.get(position);
            try {
                mi.count = Double.valueOf(value);
                allScreens.set(position, mi);
            } catch (Exception e) {

            }
        }
    }

    /**
     * For each row, totalMoney = unitPrice × count, and machinePrice = "¥" + totalMoney +
     * unitPrice × taxrate/100 × count. It then sums counts and amounts. Example: price "10", count
     * 3, rate "6%" give 30.0 + 1.8 = "¥31.8". A null or non-numeric price or rate stops the loop;
     * rows after it and both labels keep their old values.
     */
    private void calculationMaterial() {
        try {
            double count = 0, dataCount = 0;
            for (int i = 0; i < allScreens.size(); i++) {
                MachineInfo mi = allScreens.get(i);
                mi.totalMoney = "" + DoubleArithUtil.mul(Double.valueOf(mi.unitPrice), mi.count);
                mi.machinePrice = "¥" + DoubleArithUtil.add(Double.valueOf(mi.totalMoney), DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(mi.unitPrice), DoubleArithUtil.div(Double.valueOf(mi.taxrate.replace("%", "")), 100)), mi.count));
                dataCount = DoubleArithUtil.add(dataCount, Double.valueOf(allScreens.get(i).machinePrice.replace("¥", "")));
                count = DoubleArithUtil.add(count, mi.count);
            }
            // Shows the sum of all row quantities, not the number of rows.
            selectMaterialCount.setText("" + count);
            selectMaterialMoney.setText("¥" + dataCount);
        } catch (Exception e) {
        }
    }

    /**
     * The list handed to the adapter in onCreate. Every row change goes through this same list.
     */
    private List<MachineInfo> allScreens = new ArrayList<>();

    /**
     * Adds one red delete action, 100 dp wide, to each list row's swipe menu.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // 删除按钮
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item.setWidth(Utils.dp2px(NewConsumptionListEditActivity.this, 100));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);

            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        // listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // 设置你的操作事项
                goodids.remove(position);
                allScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (allScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    private class BroadReceiver extends BroadcastReceiver {
        /**
         * 接收广播事件.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateConsumption")) {
                // Replaces the row at the broadcast position (default 0) with the sent entity,
                // then recomputes. The keyboard is hidden 100 ms later, after the list redraws.
                allScreens.set(intent.getIntExtra("position", 0), (MachineInfo) intent.getSerializableExtra("entity"));
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            View v = getWindow().peekDecorView();
                            if (null != v) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Set from the loaded bill and from a 509 response.
     */
    private int myWorkFlowId;//我的审批流程ID
    /**
     * Bound to the looper of the thread that creates the activity. BroadReceiver uses it for the
     * delayed keyboard hide.
     */
    private Handler handler = new Handler(Looper.myLooper());
}
