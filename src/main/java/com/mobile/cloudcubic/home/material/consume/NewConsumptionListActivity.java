package com.mobile.cloudcubic.home.material.consume;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能: 新增消耗单
 */
public class NewConsumptionListActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, EditConsumptionListAdapter.SubcribeCount, AdapterView.OnItemClickListener {
    //头部
    private TextView matebeizhu_ed,//备注
            checkProcess,//选择审批流程名称
            projectNameTx,//选择项目
            supplierTitleTx, //选择的职务标题
            supplierTx,//选择的人名
            contractTx;//选择合同
    private RelativeLayout checkProcessRela;//选择审批流程布局
    private TextView djnumber_tx;//单据号
    //主要信息
    private LinearLayout mProjectLinear,//选择项目
            mSupplierLinear,//供应商
            mContractLinear,//合同
            mBatchLinear;//批量修改
    private TextView selectMaterialCount,//选择数量
            selectMaterialMoney;//选择的金额
    private LinearLayout purchaseBottomLinear;//选择的数据数量，总金额   批量修改税率
    private ImageSelectView720Panorama mSelectView;//照片
    //其它
    private Switch mOpenMeasureSw;//启用审批流程
    private LinearLayout mSupplierSwitchLinear;//切换供应商，承包方
    private Button update_tijiao, submit_bt;//提交  审核提交
    //列表
    private SideslipListView mListView;
    private RelativeLayout nocontent_img;//暂无数据
    private Button nocontent_btn;//新增
    private TextView nocontent_tx;//暂无数据的提示信息
    private EditConsumptionListAdapter materialAdapter;
    //
    private View purchase_material_project_view;//选择项目是否启用布局
    /**
     * Row model shared with the adapter: the same list instance is passed to
     * EditConsumptionListAdapter, so every in-place add, set or remove here must be followed by
     * notifyDataSetChanged for the list to show it.
     */
    private List<MachineInfo> allScreens = new ArrayList<>();
    /**
     * Row ids as strings, appended when rows are loaded or arrive by EventBus and removed by index
     * together with allScreens, so its positions line up with the rows only while both lists are
     * changed in step.
     */
    private ArrayList<String> goodids = new ArrayList<>();//传递出去的数组
    /**
     * True while no submission is running; it is set false just before the image upload starts and
     * set true again on the 20872 reply, on any request failure, and when the reviewer selector
     * takes over the request.
     */
    private Boolean sumbittype = true;
    /**
     * djNum is the bill number sent as billNo; mCompanyCode is passed on to the row picker; msgStr
     * is the message shown when no approval flow can be chosen.
     */
    private String djNum, mCompanyCode, msgStr;
    private int contractId //合同id
            , supplierId //供应商/承包方/工人id
            , pid //项目id
            , processId//流程Id
            , isChonseFlow//是否选择流程
            , detailsId//详情id
            , fromType//0=领料转单 ,1=部门消耗单
            , confirmPop = 0//二次确认标识，0=正常 1=二次确认标识
            , isSubmit//1=审核 0=不审核
            , isSupplier;//供应商 = 0，工人=2,承包方=1
    /**
     * Set from a 801 submit reply; while it is 1 and a flow is chosen, setloadpath hands the
     * request to SelectNodeReviewerManager instead of posting directly.
     */
    private int isRangePerson;//1=当前流程启动指定多人，特殊处理
    /**
     * Becomes 1 only after the excess-reason dialog is confirmed and is then appended to every
     * submit URL as isExcess.
     */
    private int isExcess;//1=超额审批提交
    /**
     * Sent as the excessReason form field; stays empty unless the excess dialog was filled in.
     */
    private String excessReason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with the application's activity list, then with EventBus so onEventMainThread
        // can receive row lists; both registrations are undone in onDestroy.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);//标题栏的添加图标
        //传递进来的数据
        fromType = getIntent().getIntExtra("fromType", 0);
        confirmPop = getIntent().getIntExtra("confirmPop", 0);
        pid = getIntent().getIntExtra("projectId", 0);//传递信息
        detailsId = getIntent().getIntExtra("detailsId", 0);//传递信息
        //注册广播
        ContextCompat.registerReceiver(this, broad = new BroadReceiver(), new IntentFilter("updateConsumption"), ContextCompat.RECEIVER_NOT_EXPORTED);//注册广播
        /**头部**/
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);//备注
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);//单据号
        projectNameTx = (TextView) findViewById(R.id.purchase_material_project_bt);//项目
        purchase_material_project_view = findViewById(R.id.purchase_material_project_view);//项目是否启用
        supplierTitleTx = (TextView) findViewById(R.id.purchase_material_supplier_switch_tx);//供应商,承包方
        supplierTx = (TextView) findViewById(R.id.purchase_material_supplier_bt);//供应商
        passView = findViewById(R.id.pass_view);//供应商-单选按钮
        noPassView = findViewById(R.id.no_pass_view);//承包方-单选按钮
        noWorkerView = findViewById(R.id.no_worker_view);//工人-单选按钮
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);//供应商
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);//承包方
        findViewById(R.id.no_worker_added_follow_up).setOnClickListener(this);//工人
        contractTx = (TextView) findViewById(R.id.purchase_material_member_bt);//合同
        /***主列表***/
        mProjectLinear = (LinearLayout) findViewById(R.id.purchase_material_project_linear);//选择项目
        mSupplierLinear = (LinearLayout) findViewById(R.id.purchase_material_supplier_linear);//供应商
        mContractLinear = (LinearLayout) findViewById(R.id.purchase_material_member_linear);//合同
        mBatchLinear = (LinearLayout) findViewById(R.id.update_tax_rate_batch_linear);//批量修改
        // With no project passed in, the project row becomes clickable; with a project id the name
        // is shown, the row is left without a listener and its indicator is hidden, so the project
        // cannot be changed here.
        if (pid == 0) {
            this.mProjectLinear.setOnClickListener(this);//项目
        }else {
            projectNameTx.setText(getIntent().getStringExtra("projectName"));
            purchase_material_project_view.setVisibility(View.INVISIBLE);
        }
        this.mSupplierLinear.setOnClickListener(this);//供应商
        this.mContractLinear.setOnClickListener(this);//合同
        mBatchLinear.setOnClickListener(this);
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);//数量
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);//总金额
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);//底部数量、总金额
        update_tijiao = (Button) findViewById(R.id.update_tijiao);//提交
        submit_bt = (Button) findViewById(R.id.submit_bt);//审核提交
        /****照片****/
        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        // Caps the photo grid at nine images, matching the selector limit passed below.
        mSelectView.setGridNum(9);//9张照片
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // Opens the image selector with the current photos preselected; its result comes
                // back through onActivityResult with code 732, which is a separate channel from
                // the network reply with the same code in onSuccess.
                Intent intent = new Intent(NewConsumptionListActivity.this, WaterMarkImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);//选择的图片大小
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list",
                        mSelectView.getResults());
                // start image selector activity with request code
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {

            }
        });
        /*****底部******/
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);//启用审批流程按钮
        mOpenMeasureSw.setOnCheckedChangeListener(this);//启用按钮 选择审批流程
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);//选择审批流程
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        //列表
        mListView = (SideslipListView) findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        //滑动item
        initSwipeMenu();
        //设置暂无数据的view
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);//字体
        nocontent_tx.setMinLines(6);//先锁定显示为6行
        // The adapter reports row actions back through the SubcribeCount callbacks implemented
        // below (itemIntent, delete, input, end and others).
        materialAdapter = new EditConsumptionListAdapter(this, allScreens);
        materialAdapter.setPurchaseCountListener(this);
        mListView.setAdapter(materialAdapter);
        mListView.setOnItemClickListener(this);//item的点击事件
        nocontent_btn.setText("添加劳务");
        nocontent_tx.setText("暂无劳务\n请添加");

        update_tijiao.setOnClickListener(this);//提交
        submit_bt.setOnClickListener(this);//审核提交
        //获取流水号
        _Volley().volleyRequest_GET("/newmobilehandle/LaborExpendHandler.ashx?action=getcode&version=1&projectId=" + pid, 357, this);
        // The form starts on the empty state; the list is shown only once rows exist.
        nocontent_img.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);

        //转单进来时，详情
        if (detailsId > 0) {
            setLoadingDiaLog(true);
            if (fromType == 0) {
                _Volley().volleyRequest_GET("/newmobilehandle/LaborExpendHandler.ashx?action=detailslistbyrequestorder&id=" + detailsId, 732, this);
            }else if (fromType ==1){
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/GetLaborExpandInfoByDG", 732,
                        mapParameter(put("projectId", pid), put("id", detailsId), put("confirmPop", confirmPop)), this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Stores the bill number and company code and shows or hides the flow picker row from
        // isChonse; a value of 1 also makes submit require a processId. Any parse error is
        // swallowed.
        if (requestCode == 357) {//获取流水号
            setLoadingDiaLog(false);
            JSONObject resultObject = Utils.jsonIsTrue(result);
            try {
                if (resultObject.getIntValue("status") == 200) {
                    djNum = resultObject.getString("num");
                    djnumber_tx.setText(djNum);
                    mCompanyCode = resultObject.getString("companycode");
                    isChonseFlow = resultObject.getIntValue("isChonse");
                    if (isChonseFlow == 1) {
                        checkProcessRela.setVisibility(View.VISIBLE);
                    } else {
                        checkProcessRela.setVisibility(View.GONE);
                    }
                } else {
                    DialogBox.alertFins(this, resultObject.getString("msg"));
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 355) {//判断是否需要选择审批流程
            // Reads the flow settings: workFlowCount (0 means the picker shows msgStr instead of
            // opening), the enable flag, and a default flow whose id and name are applied at once.
            JSONObject resultObject = Utils.jsonIsTrue(result);
            if (resultObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(resultObject.getString("data"));
                WorkFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = data.getIntValue("workFlowId");//默认审批流程后，处理数据
                checkProcess.setText(data.getString("workFlowName"));
            } else {//获取数据失败
                if (resultObject.getIntValue("status") == 500) {
                    DialogBox.alert(this, resultObject.getString("msg"));
                }
            }
        } else if (requestCode == 20872) {//提交服务器请求后
            // The submit reply first re-enables submission and clears isRangePerson, so every
            // outcome below leaves the form ready for another attempt.
            setLoadingDiaLog(false);
            sumbittype = true;
            isRangePerson = 0;
            JSONObject resultObject = Utils.jsonIsTrue(result);
            if (resultObject.getIntValue("status") == 200) {
                //刷新数据
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(this, new String[]{"ConsumptionListFragment"}, true);//新增后刷新消耗单
                // A submit-for-review closes with result 293 after the message; a plain save opens
                // the details screen for the new id returned in data, in state 0, once the message
                // is acknowledged.
                if (isSubmit == 1) {//审核提交
                    setResult(293, new Intent());
                    DialogBox.alertFins(this, resultObject.getString("msg"));
                } else {
                    JSONObject jsonObject = JSON.parseObject(resultObject.getString("data"));
                    Intent intent = new Intent(this, ConsumptionListSDetailsActivity.class);
                    intent.putExtra("id", jsonObject.getIntValue("id"));
                    intent.putExtra("state", 0);
                    DialogBox.alertIntent(this, resultObject.getString("msg"), intent);
                }
            } else {
                //审批流程走指定多人接口
                if (resultObject.getIntValue("status") == 801) {//当前流程启动指定多人
                    // Status 801 asks for reviewers: the flag and node id are saved, then submit
                    // runs again, which re-uploads images and, with isRangePerson now 1 and a flow
                    // chosen, makes setloadpath route through SelectNodeReviewerManager.
                    isRangePerson = resultObject.getIntValue("isRangePerson");
                    SharePreferencesUtils.setBasePreferencesInteger(this,
                            "rangePersonnodeId", resultObject.getIntValue("rangePersonnodeId"));//选择审批流程需要提交的流程id
                    submit();
                }//超额审批
                else if (resultObject.getIntValue("status") == 509) {
                    // Status 509 means the order exceeds its allowance: the message is kept for
                    // the dialog and the type 45 flow check is requested, whose reply under 5682
                    // opens the excess dialogs.
                    dialogMsgStr = resultObject.getString("msg");
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=45&projectid=" + pid, 5682, this);//判断是否需要选择审批流程,为0的时候需要弹窗
                }else {
                    DialogBox.alert(this, resultObject.getString("msg"));
                }
            }
        } else if (requestCode == 20840) {//上传图片
            // The upload reply body is passed on as the image path string for the form fields.
            setloadpath(result);
        } else if (requestCode == 732) {
            // Handles the detail reply from onCreate, from the 601 confirmation and from a chosen
            // template (onActivityResult 291).
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject obj = jsonObject.getJSONObject("data");
                projectNameTx.setText(obj.getString("projectName"));
                if (fromType==1){//部门消耗单转单
                    // Only department records (fromType 1) carry a counterparty and contract;
                    // userType is mapped onto the same 0/1/2 scheme that the radio buttons use, so
                    // the title and hint match the loaded party.
                    isSupplier = obj.getIntValue("userType");
                    supplierId = obj.getIntValue("userId");
                    if (isSupplier == 0) {
                        supplierTitleTx.setText("供应商");
                        supplierTx.setHint("请选择供应商");
                    } else if (isSupplier == 1) {
                        supplierTitleTx.setText("承包方");
                        supplierTx.setHint("请选择承包方");
                    } else if (isSupplier == 2) {
                        supplierTitleTx.setText("工人");
                        supplierTx.setHint("请选择工人");
                    }
                    supplierTx.setText(obj.getString("userName"));
                    contractId = obj.getIntValue("contractId");
                    contractTx.setText(obj.getString("contractName"));
                    matebeizhu_ed.setText(obj.getString("remark"));
                }

                //列表详情
                JSONArray jsonArray = obj.getJSONArray("rows");
                // The rows are cleared first so a reload replaces the list rather than appending
                // to it; the row ids in goodids are appended without a clear.
                allScreens.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    MachineInfo entity = new MachineInfo();
                    // Two ids are kept per row: labourDetailId from the record's id, and id from
                    // stockerDetailInfo; setloadpath sends them back as "id" and "stockerId".
                    entity.labourDetailId = object.getIntValue("id");
                    entity.id = object.getIntValue("stockerDetailInfo");
                    entity.machineName = object.getString("name");
                    entity.machineModel = object.getString("quotaType");
                    entity.machineClassify = object.getString("typeName");
                    entity.machineNumber = object.getString("number");
                    entity.unit = object.getString("unitName");
                    entity.totalMoney = object.getString("totalAmount");
                    // The price is stored with a leading ¥ because calculationMaterial strips that
                    // sign before summing; the recalculation below overwrites totalMoney and
                    // machinePrice from unitPrice, taxrate and count.
                    entity.machinePrice = "¥" + object.getString("summation");
                    entity.taxrate = object.getString("taxrate");
                    entity.unitPrice = object.getString("unitPrice");
                    entity.salesPrice = object.getString("salesPrice");
                    entity.spec = object.getString("spec");
                    entity.count = object.getDoubleValue("qty");
                    entity.workName = object.getString("exname");
                    entity.workId = object.getString("exid");
                    entity.remark = object.getString("tRemark");
                    entity.salesAmount = object.getString("salesAmount");
                    entity.consumedCount = object.getDoubleValue("consumedCount");
                    entity.requestedCount = object.getDoubleValue("requestedCount");
                    entity.profits = object.getString("profits");
                    allScreens.add(entity);
                }
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add(allScreens.get(i).id + "");
                }
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();

                // Swaps between the empty block and the list depending on whether any row was
                // loaded.
                if (allScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }else if (jsonObject.getIntValue("status") == 601) {
                // Status 601 asks for a second confirmation: "no" finishes the screen, "yes"
                // resends the JSON POST request with confirmPop 1, whose reply comes back to this
                // same branch.
                AlertDialog alert = new AlertDialog(this);
                alert.builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(jsonObject.getString("msg"))
                        .setCancelable(false).setNegativeButton("否",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmPop = 0;
                                finish();
                            }
                        }).setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmPop = 1;
                        _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/GetLaborExpandInfoByDG", 732,
                                mapParameter(put("projectId", pid), put("id", detailsId), put("confirmPop", confirmPop)), NewConsumptionListActivity.this);
                    }
                }).show();
            } else {
                // Any other status shows the message and closes the screen once it is
                // acknowledged.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 5682) {//判断是否需要弹出选择审批流程
            // Builds two dialogs in sequence: the first shows the saved 509 message, and
            // confirming it opens a second with a reason field and a flow row created with view id
            // 1313, which onClick handles by opening the type 40 flow picker.
            setLoadingDiaLog(false);
            JSONObject resultObject = Utils.jsonIsTrue(result);
            if (resultObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(resultObject.getString("data"));
                WorkFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                // The default flow from this reply is preselected, so the second dialog can be
                // submitted without opening the picker when a default exists.
                processId = data.getIntValue("workFlowId");//默认审批流程后，处理数据
                workFlowName = data.getString("workFlowName");
                AlertDialog alert = new AlertDialog(this);
                alert.builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(dialogMsgStr)
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final LinearLayout consumptionLinear = new LinearLayout(NewConsumptionListActivity.this);
                                consumptionLinear.setOrientation(LinearLayout.VERTICAL);
                                final EditText consumptionReason_ed = new EditText(NewConsumptionListActivity.this);
                                consumptionReason_ed.setMinLines(5);
                                consumptionReason_ed.setHint("请输入超额原因");
                                consumptionReason_ed.setTextSize(14);
                                consumptionReason_ed.setGravity(Gravity.START);
                                consumptionReason_ed.setPadding(10, 10, 10, 10);
                                consumptionReason_ed.setTextColor(ContextCompat.getColor(NewConsumptionListActivity.this, R.color.purpose_important_color_212121));
                                consumptionReason_ed.setBackgroundResource(0);
                                consumptionLinear.addView(consumptionReason_ed, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                RelativeLayout chosePro = ControlGroupUtils.getChoiceExcessGroup(NewConsumptionListActivity.this, 1313, workTextId,
                                        ViewUtils.getDrawView(NewConsumptionListActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
                                chosePro.setBackgroundColor(Color.TRANSPARENT);
                                chosePro.setPadding(0, ViewUtils.dip2px(NewConsumptionListActivity.this, 15), 0, ViewUtils.dip2px(NewConsumptionListActivity.this, 15));
                                consumptionLinear.addView(chosePro);
                                // Kept as a field so onActivityResult code 297 can write the
                                // chosen flow name into this dialog's row.
                                textView = (TextView) chosePro.findViewById(workTextId);
                                textView.setText(workFlowName + "");
                                final AlertDialog alertDg = new AlertDialog(NewConsumptionListActivity.this).builder();
                                alertDg.setTitle("提交申购超额审批")
                                        .setView(consumptionLinear)
                                        .setCancelable(false)
                                        .setPositiveButton("提交审批", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Both a non-empty reason and a non-zero processId
                                                // are required; only then does the excess submission
                                                // restart the upload, under the same sumbittype
                                                // guard as submit, and the dialog is dismissed.
                                                if (TextUtils.isEmpty(consumptionReason_ed.getText().toString())) {
                                                    ToastUtils.showShortCenterToast(NewConsumptionListActivity.this, "请输入超额原因");
                                                } else if (processId == 0) {
                                                    ToastUtils.showShortCenterToast(NewConsumptionListActivity.this, "请选择审批流程");
                                                } else {
                                                    isExcess = 1;
                                                    excessReason = consumptionReason_ed.getText().toString();
                                                    if (sumbittype) {
                                                        sumbittype = false;
                                                        if (mSelectView.getResults().size() > 0) {
                                                            setLoadingContent("上传图片中");
                                                        }
                                                        setLoadingDiaLog(true);
                                                        _Volley().volleyUpload(mSelectView.getResults(), 20840, NewConsumptionListActivity.this);
                                                    }
                                                    alertDg.dismiss();
                                                }
                                            }
                                        }, 1)
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Cancelling clears the chosen flow, so a later
                                                // plain submit starts without one.
                                                processId = 0;
                                                checkProcess.setText("");
                                            }
                                        })
                                        .show();
                                DynamicView.dynamicSizeRela(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, consumptionLinear);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        processId = 0;
                        checkProcess.setText("");
                    }
                })
                        .show();
            } else {//获取数据失败
                if (resultObject.getIntValue("status") == 500) {
                    DialogBox.alert(this, resultObject.getString("msg"));
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request clears the loading dialog and re-enables submission before the error
        // is reported.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (requestCode == 20840) {//上传图片
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_consume_newcomsumptionlist_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "新增消耗单";
    }

    @Override
    protected void onIntentClick(View view) {
        //跳到选择页面 AddSubcribeActivity
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            ids.add(allScreens.get(i).id + "");
        }
        Intent intent = new Intent(this, AddSubcribeActivity.class);
        intent.putExtra("mCompanyCode", mCompanyCode);
        intent.putExtra("createPurchase", 1);
        intent.putStringArrayListExtra("goodids", ids);//选中的数据
        intent.putExtra("mates", (Serializable) allScreens);//已选的数据
        intent.putExtra("projectId", pid);//项目id
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three counterparty buttons act as one radio group: each one marks its own icon,
            // sets isSupplier (0 supplier, 1 contractor, 2 worker) and clears the shown name, so
            // the submit and contract checks require a new pick.
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                isSupplier = 0;
                supplierTitleTx.setText("供应商");
                supplierTx.setHint("请选择供应商");
                supplierTx.setText("");
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                isSupplier = 1;
                supplierTitleTx.setText("承包方");
                supplierTx.setHint("请选择承包方");
                supplierTx.setText("");
                break;
            case R.id.no_worker_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                isSupplier = 2;
                supplierTitleTx.setText("工人");
                supplierTx.setHint("请选择工人");
                supplierTx.setText("");
                break;
            case R.id.nocontent_btn://暂无数据时新增
                // Same launch as onIntentClick, reached from the button in the empty-state block.
                ArrayList<String> ids = new ArrayList<>();//id集合
                for (int i = 0; i < allScreens.size(); i++) {
                    ids.add(allScreens.get(i).id + "");
                }
                Intent intent = new Intent(this, AddSubcribeActivity.class);
                intent.putExtra("mCompanyCode", mCompanyCode);
                intent.putExtra("createPurchase", 1);
                intent.putStringArrayListExtra("goodids", ids);//选中的数据
                intent.putExtra("mates", (Serializable) allScreens);
                intent.putExtra("projectId", pid);//项目id
                startActivity(intent);//跳转到选择页面
                break;
            case R.id.purchase_material_project_linear://选择项目
                intent = new Intent(this, ChoseProjectActivity.class);
                intent.putExtra("isSign", 2);
                startActivityForResult(intent, 14424);
                break;
            //选择供应商
            case R.id.purchase_material_supplier_linear:
                // Picking a counterparty needs a project; the screen opened depends on isSupplier,
                // and each uses its own request code (355, 16, 258) that onActivityResult maps
                // back to supplierId and the shown name.
                if (pid == 0) {
                    ToastUtils.showShortToast(NewConsumptionListActivity.this, "请选择施工项目");
                    return;
                }
                if (isSupplier == 0) {
                    intent = new Intent(NewConsumptionListActivity.this, SelectSupplierActivity.class);
                    intent.putExtra("projectId", pid);
                    startActivityForResult(intent, 355);//选择供应商
                } else if (isSupplier == 1) {
                    intent = new Intent(NewConsumptionListActivity.this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 5);
                    bundle.putInt("id", pid);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, 16);//选择承包方
                } else if (isSupplier == 2) {
                    intent = new Intent(NewConsumptionListActivity.this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 24);
                    bundle.putInt("id", pid);
                    intent.putExtra("data", bundle);
                    intent.putExtra("module", 3);
                    startActivityForResult(intent, 258);//选择工人
                }
                break;
            case R.id.purchase_material_member_linear://选择合同
                // A contract can only be chosen for a supplier or contractor that is already
                // picked; the picker is filtered by project, user type and user id.
                if (TextUtils.isEmpty(projectNameTx.getText().toString())) {
                    ToastUtils.showShortToast(NewConsumptionListActivity.this, "请选择施工项目");
                    return;
                }
                if (isSupplier == 2) {
                    ToastUtils.showShortToast(NewConsumptionListActivity.this, "请选择供应商或者承包方");
                    return;
                }
                if (TextUtils.isEmpty(supplierTx.getText().toString())) {
                    ToastUtils.showShortToast(NewConsumptionListActivity.this, "请选择" + supplierTitleTx.getText().toString());
                    return;
                }
                startActivityForResult(new Intent(NewConsumptionListActivity.this, SelectPurchaseOrderContractActivity.class).putExtra("projectId", pid).
                        putExtra("isConsume", 1).putExtra("userType", isSupplier).putExtra("userId", supplierId), 356);//选择合同
                break;
            case R.id.startDate_bt://开始时间
                ControlGroupUtils.showDataTimeDialog(NewConsumptionListActivity.this, R.id.startDate_bt);
                break;
            case R.id.stopDate_bt://结束时间
                ControlGroupUtils.showDataTimeDialog(NewConsumptionListActivity.this, R.id.stopDate_bt);
                break;
            case R.id.update_tax_rate_batch_linear://选择税率页面 ChoseTaxTateActivity
                // Batch tax needs at least one row; request code 357 is reused here, but this
                // result is matched in onActivityResult with resultCode 5414, apart from the
                // bill-number reply in onSuccess.
                if (allScreens.size() == 0) {
                    ToastUtils.showShortToast(NewConsumptionListActivity.this, "请先选择工料机");
                    return;
                }
                startActivityForResult(new Intent(this, ChoseTaxTateActivity.class).putExtra("projectId", pid), 357);
                break;
            case R.id.update_tijiao: //提交
                // isSubmit must be set before submit, because setloadpath reads it later in the
                // asynchronous chain to choose the endpoint.
                isSubmit = 0;
                submit();
                break;
            case R.id.submit_bt://审核提交
                isSubmit = 1;
                submit();
                break;
            case R.id.check_process_rela:// 选择审批流程
                // Flow picker for the normal form (type 29); its choice returns with code 296.
                intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 29);
                startActivityForResult(intent, 296);
                break;
            case 1313: {//超额弹窗中选择审批流程
                // With no flows available msgStr is shown instead; otherwise the type 40 picker
                // returns with code 297 into the excess dialog.
                if (WorkFlowCount == 0) {
                    ToastUtils.showShortCenterToast(NewConsumptionListActivity.this, msgStr);
                } else {
                    startActivityForResult(new Intent(NewConsumptionListActivity.this, CheckProcessActivity.class)
                            .putExtra("projectId", pid).putExtra("type", 40), 297);
                }
            }
            break;
        }
    }

    /*****申请提交*****/
    private void submit() {
        // The checks run in order: project, counterparty, then a flow when the project requires
        // one, then the first row with a zero count. For example counts 2, 0, 5 set flag to 1 and
        // name the second row.
        if (TextUtils.isEmpty(projectNameTx.getText().toString())) {
            ToastUtils.showShortToast(NewConsumptionListActivity.this, "请选择施工项目");
            return;
        }
        if (TextUtils.isEmpty(supplierTx.getText().toString())) {
            ToastUtils.showShortToast(NewConsumptionListActivity.this, "请选择" + supplierTitleTx.getText().toString());
            return;
        }
        //当项目启用审批流程时，需要选择一项审批流程
        if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(NewConsumptionListActivity.this, "请选择一项审批流程");
            return;
        }
        //判断 数量为0
        int flag = -1;
        for (int i = 0; i < allScreens.size(); i++) {
            if (allScreens.get(i).count == 0) {
                flag = i;
                break;
            }
        }
        if (flag >= 0) {
            try {
                ToastUtils.showShortCenterToast(NewConsumptionListActivity.this, allScreens.get(flag).machineName + "，数量不能为0");
            } catch (Exception e) {
                ToastUtils.showShortCenterToast(NewConsumptionListActivity.this, "数量不能为0");
            }
        } else {
            // The upload always runs, even with no photos, because its 20840 reply is what
            // triggers setloadpath and the actual form post.
            if (sumbittype) {
                sumbittype = false;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, NewConsumptionListActivity.this);
            }
        }
    }

    /**
     * 上传图片后接口
     * @param path
     */
    public void setloadpath(String path) {
        // Called with the upload reply; it assembles the form fields and the row JSON, then
        // chooses the endpoint from isSubmit, processId and isRangePerson.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remarkStr = matebeizhu_ed.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("billNo", djNum);//单号
        map.put("projectId", pid + "");
        map.put("userType", isSupplier + "");
        map.put("userId", supplierId + "");
        map.put("contactId", contractId + "");
        map.put("remark", remarkStr);//备注
        map.put("imagePath", path);//上传的图片路径
        map.put("excessReason", excessReason);//超额原因
        // The row array is built by hand with every value quoted as a string. A row with
        // labourDetailId 0, count 2.0 and id 15 yields
        // {"id":"0","num":"2.0","stockerId":"15",...}; null worker id, price and tax become "",
        // and only tRemark passes through JSON.toJSONString so quotes in it are escaped.
        StringBuilder goodJson = new StringBuilder();//加入集合中
        goodJson.append("[");
        for (int i = 0; i < allScreens.size(); i++) {
            if (i > 0) {
                goodJson.append(",");
            }
            goodJson.append("{");
            goodJson.append("\"id\":" + "\"" + allScreens.get(i).labourDetailId + "\",");
            goodJson.append("\"num\":" + "\"" + allScreens.get(i).count + "\",");
            goodJson.append("\"stockerId\":" + "\"" + allScreens.get(i).id + "\",");
            goodJson.append("\"workerId\":" + "\"" + (allScreens.get(i).workId == null ? "" : (allScreens.get(i).workId)) + "\",");
            goodJson.append("\"price\":" + "\"" + (allScreens.get(i).unitPrice == null ? "" : (allScreens.get(i).unitPrice)) + "\",");
            goodJson.append("\"tax\":" + "\"" + (allScreens.get(i).taxrate == null ? "" : (allScreens.get(i).taxrate)) + "\",");
            goodJson.append("\"tRemark\":" + JSON.toJSONString(allScreens.get(i).remark == null ? "" : (allScreens.get(i).remark)));
            goodJson.append("}");
        }
        goodJson.append("]");
        //物资列表
        map.put("json", goodJson.toString());

        //单据提交 ，保存并提交接口
        if (isSubmit == 1) {
            if (processId > 0) {
                //判断是否需要走指定多人接口
                if (isRangePerson == 1) {
                    // In the selector path the manager sends the request itself with code 20872,
                    // so the loading dialog and the submit guard are released here first.
                    setLoadingDiaLog(false);
                    sumbittype = true;
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(NewConsumptionListActivity.this,
                            getLoadingDialog(), pid, processId, 18).getView("/newmobilehandle/LaborExpendHandler.ashx?action=saveandsubmitflow&projectId=" + pid + "&flowId=" + processId + "&v=1&version=1&isExcess=" + isExcess + "&fromType=" + fromType, map, 20872);
                } else {
                    _Volley().volleyStringRequest_POST("/newmobilehandle/LaborExpendHandler.ashx?action=saveandsubmitflow&projectId=" + pid + "&flowId=" + processId + "&v=1&version=1&isExcess=" + isExcess + "&fromType=" + fromType, 20872, map, this);//保存并提交审批
                }
            } else {
                _Volley().volleyStringRequest_POST("/newmobilehandle/LaborExpendHandler.ashx?action=add&projectId=" + pid + "&flowId=" + processId + "&saveandsubmit=1" + "&v=1&version=1&isExcess=" + isExcess + "&fromType=" + fromType, 20872, map, this);//保存并提交
            }
        } else {
            if (processId > 0 && isRangePerson == 1) {//启用审批流程 && 当前流程启动指定多人
                setLoadingDiaLog(false);
                sumbittype = true;
                //选择节点后走接口
                SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(NewConsumptionListActivity.this,
                        getLoadingDialog(), pid, processId, 18).getView("/newmobilehandle/LaborExpendHandler.ashx?action=add&projectId=" + pid + "&flowId=" + processId + "&v=1&version=1&isExcess=" + isExcess + "&fromType=" + fromType, map, 20872);
            } else {
                _Volley().volleyStringRequest_POST("/newmobilehandle/LaborExpendHandler.ashx?action=add&projectId=" + pid + "&flowId=" + processId + "&v=1&version=1&isExcess=" + isExcess + "&fromType=" + fromType, 20872, map, this);//新增
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 732 here is the image selector returning the chosen paths, unrelated to the network
        // request with the same number.
        if (requestCode == 732) {
            // get selector echo results data from returned intent data
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(results);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Code 1 merges files from a file picker into the existing photos; each path becomes a
            // file URI, which on KitKat and later is resolved through AboutUsActivity.getPath.
            HashSet<FileInfo> list = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator<FileInfo> iterator = list.iterator();
            ArrayList<String> results = new ArrayList<>();//选择图片后，转换为对应的数组
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                results.add(mSelectView.getResults().get(i));
            }
            while (iterator.hasNext()) {
                Uri uri = Uri.parse("file://" + iterator.next().getFilePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    results.add(AboutUsActivity.getPath(this, uri));
                } else {
                    results.add(uri.getPath());
                }
            }
            mSelectView.setResults(results);
        } /*新增时的审批流程取值*/ else if (requestCode == 296 && resultCode == 293) {
            // The normal flow picker sets processId and its label; the 297 branch below writes
            // into the excess dialog's text view instead.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } /*弹窗超额后的审批流程取值*/else if (requestCode == 297 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            textView.setText(data.getStringExtra("name"));
        } //选择模板后查询详情
        else if (requestCode == 291 && resultCode == 4691) {
            // A chosen template loads its goods through the same 732 reply branch, which replaces
            // the current rows.
            setLoadingDiaLog(true);
            //查询详情
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId"), 732, NewConsumptionListActivity.this);
        } //AddOrEditMachineActivity编辑返回
        else if (requestCode == 4149 && resultCode == 25426) {
            // The editor returns the row index as "position" (it was sent as "orderId") along with
            // the edited count, remark and worker fields; the row is changed in place and the
            // totals recomputed.
            int id = data.getIntExtra("position", 0);
            MachineInfo lEntity = allScreens.get(id);
            lEntity.count = data.getDoubleExtra("count", 0);
            lEntity.remark = data.getStringExtra("remark");
            lEntity.workId = data.getStringExtra("workId");
            lEntity.workName = data.getStringExtra("workName");
            lEntity.workImg = data.getStringExtra("workImg");
            allScreens.set(data.getIntExtra("position", 0), lEntity);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } /*选择的工人*/ else if (requestCode == 257 && resultCode == 256) {
            // Sets the worker on the row whose index was sent in the bundle by checkWork; skipped
            // when the list is empty.
            if (allScreens.size() > 0) {
                MachineInfo entity = allScreens.get(data.getIntExtra("position", 0));
                entity.workId = data.getStringExtra("addId");
                entity.workName = data.getStringExtra("addName");
                entity.workImg = data.getStringExtra("img");
                allScreens.set(data.getIntExtra("position", 0), entity);
                materialAdapter.notifyDataSetChanged();
            }
        } /*选择项目*/ else if (requestCode == 14424 && resultCode == 5414) {
            // A newly picked project replaces pid, which later supplier, contract and submit
            // requests use.
            pid = data.getIntExtra("projectId", 0);
            projectNameTx.setText(data.getStringExtra("projectName"));
        } //选择供应商
        else if (requestCode == 355 && resultCode == 293) {
            // Suppliers come back as an int extra, while contractors and workers below come back
            // as a string id that is parsed; a non-numeric id leaves the previous supplierId in
            // place.
            supplierId = data.getIntExtra("projectNameId", 0);
            supplierTx.setText(data.getStringExtra("projectName"));
        } //选择承包方
        else if (requestCode == 16 && resultCode == 256) {
            try {
                supplierId = Integer.parseInt(data.getStringExtra("addId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            supplierTx.setText(data.getStringExtra("addName"));
        } //选择人
        else if (requestCode == 258 && resultCode == 256) {
            try {
                supplierId = Integer.parseInt(data.getStringExtra("addId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            supplierTx.setText(data.getStringExtra("addName"));
        } //选择合同
        else if (requestCode == 356 && resultCode == 293) {
            contractId = data.getIntExtra("projectNameId", 0);
            contractTx.setText(data.getStringExtra("projectName"));
        } //选择批量修改税率
        else if (requestCode == 357 && resultCode == 5414) {
            // Applies the chosen tax rate label, for example "13%", to every row;
            // calculationMaterial strips the % sign when it uses it.
            int taxId = data.getIntExtra("id", 0);//选择税点Id
            //循环数据
            for (int i = 0; i < allScreens.size(); i++) {
                MachineInfo machineInfo = allScreens.get(i);
                machineInfo.taxrate = data.getStringExtra("name");
                allScreens.set(i, machineInfo);
            }
            //计算
            calculationMaterial();
            materialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * (switch)启动审批流程按钮
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off also clears the chosen flow and the reviewer flag, so setloadpath
        // no longer sends a flowId.
        if (isChecked) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            processId = 0;
            isRangePerson = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the stored reviewer node id so a later screen does not reuse it, then undoes the
        // EventBus and receiver registrations made in onCreate.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);//选择的人员Id
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broad);
    }

    /**
     * EventBus delivers picked rows here on the main thread; they are appended after the existing
     * rows without removing duplicates, then the totals and the empty state are refreshed.
     */
    public void onEventMainThread(List<MachineInfo> result) {
        if (result != null) {
            allScreens.addAll(result);
            for (int i = 0; i < result.size(); i++) {
                goodids.add(result.get(i).id + "");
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
        // Tapping a row only hides the soft keyboard; opening the editor goes through itemIntent.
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
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        // The index can be stale if a row was removed while the adapter still held the old
        // position, so it is checked against the list size before use.
        if (allScreens.size() <= position) {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
        } else {
            //编辑页面 AddOrEditMachineActivity
            Intent intent = new Intent(this, AddOrEditMachineActivity.class);
            // Opens the editor in edit mode (type 2) with the row index as orderId; the result
            // returns with code 4149 and is applied by index.
            intent.putExtra("type", 2);//type：1=添加    2=编辑    3=由编辑复制为新一条信息
            intent.putExtra("orderId", position);//数据的下标
            intent.putExtra("projectId", pid);//项目id
            intent.putExtra("isAdd", 1);
            intent.putExtra("createPurchase", 1);
            intent.putExtra("workId", allScreens.get(position).workId);
            intent.putExtra("workName", allScreens.get(position).workName);
            intent.putExtra("workImg", allScreens.get(position).workImg);
            intent.putExtra("machieid", allScreens.get(position).id);
            intent.putExtra("count", allScreens.get(position).count);
            intent.putExtra("remark", allScreens.get(position).remark);
            startActivityForResult(intent, 4149);
        }
    }

    @Override
    public void inputMoney(int position) {
        NewConsumptionListInputUtils inputDialog = new NewConsumptionListInputUtils(this);
        // Opens the input dialog for this row, passing the row and its index.
        inputDialog.builder().getShareDialog(allScreens.get(position), position).show();
    }

    @Override
    public void checkWork(int position) {
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 24);
        bundle.putInt("id", pid);
        // The index travels in the bundle so the 257 result can assign the worker to the right
        // row.
        bundle.putInt("position", position);//选择工人后 的去向
        intent.putExtra("data", bundle);
        intent.putExtra("module", 3);
        startActivityForResult(intent, 257);//选择人
    }

    @Override
    public void delete(final int position) {
        AlertDialog alert = new AlertDialog(this);
        alert.builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该劳务？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After confirmation the row is removed from both lists at the same index
                        // and the totals recomputed.
                        goodids.remove(position);
                        allScreens.remove(position);
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void edit(int position) {
        // The adapter sends 1 to hide the totals bar and 2 to recompute and show it; any other
        // value also hides the keyboard, recomputes and redraws the list.
        if (position == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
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
    public void subtract(final int position) {
        // The adapter has already changed the count; this only recomputes the totals and redraws.
        calculationMaterial();
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void operation(final int position) {
        calculationMaterial();
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void input(final int postion, String input) {
        // Typed text becomes the row count; text that is not a number is ignored and the old count
        // stays. Totals are not recomputed here.
        if (!TextUtils.isEmpty(input)) {
            MachineInfo entity = allScreens.get(postion);
            try {
                entity.count = Double.valueOf(input);
                allScreens.set(postion, entity);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void end(final int postion, String end) {
        // Same parsing as input; text that is not a number leaves the count unchanged.
        if (!TextUtils.isEmpty(end)) {
            MachineInfo entity = allScreens.get(postion);
            try {
                entity.count = Double.valueOf(end);
                allScreens.set(postion, entity);
            } catch (Exception e) {
            }
        }
    }

    /*****计算总数量和总金额******/
    private void calculationMaterial() {
        // For each row, totalMoney is price times count and machinePrice adds price times rate/100
        // times count. With unitPrice "10", count 3 and taxrate "13%" this gives 30 plus 3.9,
        // shown as "¥33.9". A row whose price or rate does not parse is left out of the money sum,
        // but its count is still added.
        try {
            double moneyCount = 0, countSum = 0;
            for (int i = 0; i < allScreens.size(); i++) {
                MachineInfo entity = allScreens.get(i);
                countSum = DoubleArithUtil.add(countSum, entity.count);//总数量
                try {
                    entity.totalMoney = "" + DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), entity.count);
                    //总价=未税总价+税额总和
                    entity.machinePrice = "¥" + DoubleArithUtil.add(Double.valueOf(entity.totalMoney), DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")), 100)), entity.count));
                    moneyCount = DoubleArithUtil.add(moneyCount, Double.valueOf(allScreens.get(i).machinePrice.replace("¥", "")));//总标准金额
                } catch (Exception e) {
                }
            }
            selectMaterialCount.setText(countSum + "");
            selectMaterialMoney.setText("¥" + moneyCount);
        } catch (Exception e) {
        }
    }

    void initSwipeMenu() {
        // Each row gets a single red delete item 100dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                item.setWidth(Utils.dp2px(NewConsumptionListActivity.this, 100));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // A swipe delete removes the row at once, with no confirmation, from both lists,
                // recomputes the totals and switches to the empty state when no rows are left.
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

    /**
     * Replaces the row at the broadcast position with the serialized entity, then hides the
     * keyboard after a 100 ms delay.
     */
    private class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateConsumption")) {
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
     * Set when the excess dialog is built and read only by the 297 branch of onActivityResult.
     */
    private TextView textView;
    private BroadReceiver broad;
    private View passView, noPassView, noWorkerView;
    /**
     * Created on the looper of the thread that builds the activity, which the receiver uses for
     * its delayed keyboard hide.
     */
    private Handler handler = new Handler(Looper.myLooper());

    //审批流程
    private int WorkFlowCount;//可选审批流程数量，0时提示msgStr
    /**
     * dialogMsgStr holds the 509 message shown in the first excess dialog; workFlowName is the
     * default flow label put into the second.
     */
    private String dialogMsgStr = "", workFlowName;//弹窗提示信息值
    /**
     * View id given to the flow text inside the excess dialog's picker row, so findViewById can
     * locate it there.
     */
    int workTextId = 100001049;
}
