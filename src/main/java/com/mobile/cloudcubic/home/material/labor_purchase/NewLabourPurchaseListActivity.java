/*
 * Builds a new labour purchase order: the user picks a project, a counterparty (supplier,
 * contractor or worker), a contract, images and a list of labour lines, then submits it. When
 * started with a detailsId, it first loads an existing order as the starting data, then fetches
 * the approval-flow settings. The list in allScreens is shared by the adapter, the broadcast
 * receiver, the EventBus handler and the activity-result handlers, and calculationMaterial
 * recomputes line amounts and totals after each change. Submitting runs submit, then an image
 * upload, then setloadpath, which posts the save. Save replies can loop back through reviewer
 * selection or an over-budget approval dialog, and sumbittype blocks a second submit while one is
 * in flight.
 */
package com.mobile.cloudcubic.home.material.labor_purchase;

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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.material.labor_purchase.adapter.EditLabourPurchaseListAdapter;
import com.mobile.cloudcubic.home.material.labor_purchase.adapter.EditLabourPurchaseListAdapter.SubcribeCount;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 功 能: 劳务订购单
 */

public class NewLabourPurchaseListActivity extends BaseActivity implements OnClickListener, SubcribeCount, OnItemClickListener {
    private LinearLayout mBatchLinear, purchaseBottomLinear, checkProcessRela, mSupplierLinear, mContractLinear;
    private TextView selectMaterialCount, selectMaterialMoney, checkProcess, supplierTitleTx, projectNameTx,
            supplierTx, contractTx, order_number_tx, remark_added_edit, textView;
    private Button submit_bt;
    /**
     * Adapter over allScreens that reports row actions back through the SubcribeCount callbacks
     * implemented below (itemIntent, delete, edit, input and the rest).
     */
    private EditLabourPurchaseListAdapter materialAdapter;
    private ImageSelectView720Panorama mSelectView;//添加图片
    private SideslipListView mListView;
    /**
     * Order lines. The same list instance is handed to the adapter and is never reassigned, so
     * every add, set or remove on it must be followed by notifyDataSetChanged to keep the rows in
     * step.
     */
    private List<MachineInfo> allScreens = new ArrayList<>();
    /**
     * pid starts from the "projectId" extra and can be replaced by the project picker (request
     * 14424). detailsId > 0 means an existing order is loaded in onCreate to prefill the form.
     */
    private int pid, detailsId;
    /**
     * Bill number taken from a loaded order. It stays null for a blank form and is sent as billNo
     * either way.
     */
    private String djNum;
    /**
     * contractId comes from the loaded order's cghtId or from the contract picker (request 356).
     * buId is only ever filled from a loaded order.
     */
    private int contractId, buId;
    /**
     * Id of whichever counterparty was picked; its meaning depends on isSupplier, and setloadpath
     * routes it into supplierId, exterId or workId accordingly.
     */
    private int supplierId;
    private View passView, noPassView, noWorkerView;
    /**
     * isSupplier is 0 for supplier, 1 for contractor and 2 for worker, as set by the three radio
     * rows. workFlowCount and isChonseFlow come from the flow check. processId is the chosen
     * approval flow, where 0 means none.
     */
    private int isSupplier, workFlowCount, isChonseFlow, processId;
    /**
     * msgStr is shown when no workflow is available. workFlowName pre-fills the flow row of the
     * over-budget dialog.
     */
    private String msgStr, workFlowName;
    /**
     * Set from a status 801 save reply. When it is 1, setloadpath sends the payload through the
     * reviewer-selection manager instead of posting directly. It is reset to 0 on every save
     * reply.
     */
    private int isRangePerson;
    private BroadReceiver broad;
    private EditText inputPaymentAmountEd;
    /**
     * Ids of the lines, appended when an order is loaded or lines arrive by EventBus, and removed
     * by the same index as allScreens on delete.
     */
    private ArrayList<String> goodIds = new ArrayList<>();
    /**
     * True while no upload or save is in flight. It is cleared just before the upload starts and
     * set back on a save reply, on any request failure, or before handing off to reviewer
     * selection.
     */
    private Boolean sumbittype = true;
    private int isSupplierVoid; //1:供应商、承包方、工人 不能选择 0：能选择
    /**
     * dialogMsgStr holds the server message from a status 509 reply, shown in the over-budget
     * dialog. mCompanyCode comes from a loaded order and is passed on to the line picker.
     */
    private String dialogMsgStr = "", mCompanyCode;
    /**
     * tenderingId is copied from a loaded order and sent back on save. isExcess is set to 1 when
     * an over-budget reason is submitted.
     */
    private int tenderingId, isExcess;
    /**
     * Sent with every save; it stays empty unless the over-budget dialog was confirmed with a
     * reason.
     */
    private String excessReason = "";
    /**
     * View id handed to the flow-choice row built in the over-budget dialog, so its text view can
     * be found afterwards with findViewById.
     */
    int workTextId = 100001049;
    /**
     * Bound to the looper of the thread that creates the activity; the broadcast receiver uses it
     * to hide the keyboard after a short delay.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * Wires every view and listener, registers with EventBus and a not-exported
     * "updateConsumption" receiver (both undone in onDestroy), and starts the detail load when
     * detailsId is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        pid = getIntent().getIntExtra("projectId", 0);
        detailsId = getIntent().getIntExtra("detailsId", 0);
        broad = new BroadReceiver();
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action; in-app senders use
        // it to replace a single line.
        ContextCompat.registerReceiver(this, broad, new IntentFilter("updateConsumption"), ContextCompat.RECEIVER_NOT_EXPORTED);
        remark_added_edit = (TextView) findViewById(R.id.remark_added_edit);
        order_number_tx = (TextView) findViewById(R.id.order_number_tx);
        projectNameTx = (TextView) findViewById(R.id.purchase_material_project_bt);
        supplierTitleTx = (TextView) findViewById(R.id.purchase_material_supplier_switch_tx);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        noWorkerView = findViewById(R.id.no_worker_view);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_worker_added_follow_up).setOnClickListener(this);
        supplierTx = (TextView) findViewById(R.id.purchase_material_supplier_bt);
        contractTx = (TextView) findViewById(R.id.purchase_material_member_bt);
        mSupplierLinear = (LinearLayout) findViewById(R.id.purchase_material_supplier_linear);
        mContractLinear = (LinearLayout) findViewById(R.id.purchase_material_member_linear);
        mBatchLinear = (LinearLayout) findViewById(R.id.update_tax_rate_batch_linear);
        projectNameTx.setText(getIntent().getStringExtra("projectName"));
        mSupplierLinear.setOnClickListener(this);
        mContractLinear.setOnClickListener(this);
        mBatchLinear.setOnClickListener(this);
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        submit_bt = (Button) findViewById(R.id.submit_bt);
        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        // Image grid capped at 9, matching the maximum passed to the picker below.
        mSelectView.setGridNum(9);
        mSelectView.setPanoramaStr("");
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin(0, 0, 0, 0);
        mSelectView.clearStyle(R.color.white);
        //新增 或者删除照片
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // Opens the image picker with the current images pre-selected. The result comes
                // back with request 732 and replaces the grid contents.
                Intent intent = new Intent(NewLabourPurchaseListActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {
            }
        });
        inputPaymentAmountEd = (EditText) findViewById(R.id.input_payment_amount_ed);
        findViewById(R.id.order_date_linear).setOnClickListener(this);
        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        mListView = (SideslipListView) findViewById(R.id.gencenter_list);
        // Sets the empty-state view for the list; its "nocontent_btn" click lands in onClick and
        // opens the line picker.
        ScrollConstants.setListViewEmpty(mListView, this);
        initSwipeMenu();
        materialAdapter = new EditLabourPurchaseListAdapter(this, allScreens);
        materialAdapter.setPurchaseCountListener(this);
        mListView.setAdapter(materialAdapter);
        mListView.setOnItemClickListener(this);
        submit_bt.setOnClickListener(this);
        // Only an existing order is fetched; the reply is handled by the code-732 branch of
        // onSuccess. Because setloadpath always sends id 0, the loaded data becomes the template
        // for a new order, not an edit of the old one.
        if (detailsId > 0) {
            setLoadingDiaLog(true);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/GetLaborOrderInfoBysSG", 732, mapParameter(put("projectId", pid), put("id", detailsId)), this);
        }
    }

    /**
     * Dispatches every network reply by request code: 355 flow settings, 20872 save, 20840 image
     * upload, 732 order detail, and 5682 flow data for the over-budget case.
     */
    @Override
    public void onSuccess(String response, int code) {
        // Flow check for an order: an isEnable of 1 shows the approval-flow row (and makes a flow
        // mandatory in submit), and the server's default workFlowId becomes processId.
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(response);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = jsonObject2.getIntValue("workFlowCount");
                msgStr = jsonObject2.getString("msgStr");
                isChonseFlow = jsonObject2.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = jsonObject2.getIntValue("workFlowId");
                checkProcess.setText(jsonObject2.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {//保存劳务订购单
            setLoadingDiaLog(false);
            sumbittype = true;
            isRangePerson = 0;
            JSONObject jsonObject = Utils.jsonIsTrue(response);
            if (jsonObject.getIntValue("status") == 200) {
                // On success, the new order id from data.id is passed to the details screen, which
                // opens once the user dismisses the message.
                Intent intent = new Intent(this, LabourPurchaseDetailsActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("id", JSON.parseObject(jsonObject.getString("data")).getIntValue("id"));
                DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
            } else if (jsonObject.getIntValue("status") == 801) {
                isRangePerson = jsonObject.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", jsonObject.getIntValue("rangePersonnodeId"));
                submit();
            } else if (jsonObject.getIntValue("status") == 509) {
                dialogMsgStr = jsonObject.getString("msg");
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=51&projectid=" + pid, 5682, this);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));//错误提示语
            }
        } else if (code == 20840) {//上传图片
            // Upload finished; the raw response string is passed on as the imagePath value of the
            // save payload.
            setloadpath(response);
        } else if (code == 732) {//获取订购单详情
            // Order-detail reply: it fills the header fields, rebuilds allScreens from
            // laborOrderDetails, then chains the flow check.
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(response);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                djNum = jsonObject1.getString("billNo");
                order_number_tx.setText(djNum);
                mCompanyCode = jsonObject1.getString("companyCode");
                projectNameTx.setText(jsonObject1.getString("contactName"));
                getTextView(R.id.order_date_bt).setText(jsonObject1.getString("date"));
                getTextView(R.id.paid_money_tx).setText("");
                tenderingId = jsonObject1.getIntValue("tenderingId");
                buId = jsonObject1.getIntValue("buId");
                contractId = jsonObject1.getIntValue("cghtId");
                contractTx.setText(jsonObject1.getString("cghtName"));
                supplierId = jsonObject1.getIntValue("supplierId");
                // A preset counterparty locks the three type rows through isSupplierVoid, so the
                // type and the pick cannot change. isSupplier keeps its value, which is 0
                // (supplier) unless a type row was tapped before the load finished.
                if (supplierId > 0) {
                    isSupplierVoid = 1;
                }
                supplierTx.setText(jsonObject1.getString("supplierName"));
                remark_added_edit.setText(jsonObject1.getString("description"));
                JSONArray jsonArray2 = jsonObject1.getJSONArray("laborOrderDetails");
                // The list is cleared before refilling so a repeated load does not duplicate
                // lines; goodIds is only appended to.
                allScreens.clear();
                for (int i = 0; i < jsonArray2.size(); i++) {
                    JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                    MachineInfo info = new MachineInfo();
                    info.labourDetailId = jsonObject2.getIntValue("srcOrderEntryId");
                    info.tid = jsonObject2.getIntValue("tid");
                    info.id = jsonObject2.getIntValue("invId");
                    info.machineName = jsonObject2.getString("stocker");
                    info.machineClassify = jsonObject2.getString("stockerCategoryName");
                    info.machineNumber = jsonObject2.getString("number");
                    info.unit = jsonObject2.getString("unitName");
                    info.totalMoney = jsonObject2.getString("amount");
                    // machinePrice carries a "¥" prefix for display; setloadpath and
                    // calculationMaterial strip it before using the number.
                    info.machinePrice = "¥" + jsonObject2.getString("taxAmount");
                    info.taxrate = jsonObject2.getString("taxRate");
                    info.salesPrice = jsonObject2.getString("salesPrice");
                    info.unitPrice = jsonObject2.getString("price");
                    info.spec = jsonObject2.getString("spec");
                    // Quantity is a double; a line whose quantity is exactly 0 blocks submit.
                    info.count = jsonObject2.getDoubleValue("qty");
                    info.remark = jsonObject2.getString("description");
                    info.salesAmount = jsonObject2.getString("salesAmount");
                    info.profits = jsonObject2.getString("profits");
                    info.costPrice = jsonObject2.getString("costPrice");
                    allScreens.add(info);
                }
                for (int i = 0; i < allScreens.size(); i++) {
                    goodIds.add(allScreens.get(i).id + "");
                }
                materialAdapter.notifyDataSetChanged();
                // Recomputes amount and tax-inclusive price from price, tax rate and quantity,
                // overwriting the server's amount and taxAmount values on each line.
                calculationMaterial();
                // The flow settings are fetched only after the order has loaded, with the reply
                // going to the code-355 branch.
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=51&projectid=" + pid, 355, this);
            } else {
                // A failed load is reported through alertFins, not the plain alert used elsewhere.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (code == 5682) {//获取流程数据(超支)
            // Over-budget flow data: it stores the flow count, the default flow and its name, then
            // shows a two-step dialog. The first dialog shows the 509 message; confirming it opens
            // a second dialog that asks for a reason and a flow.
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(response);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = jsonObject2.getIntValue("workFlowCount");
                msgStr = jsonObject2.getString("msgStr");
                processId = jsonObject2.getIntValue("workFlowId");
                workFlowName = jsonObject2.getString("workFlowName");
                AlertDialog alertDialog = new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(dialogMsgStr)
                        .setCancelable(false)
                        .setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reason box and the flow row are built in code and stacked
                                // vertically inside the second dialog.
                                LinearLayout layout = new LinearLayout(NewLabourPurchaseListActivity.this);
                                layout.setOrientation(LinearLayout.VERTICAL);
                                final EditText editText = new EditText(NewLabourPurchaseListActivity.this);
                                editText.setMinLines(5);
                                editText.setHint("请输入超额原因");
                                editText.setTextSize(14f);
                                editText.setGravity(Gravity.START);
                                editText.setPadding(10, 10, 10, 10);
                                editText.setTextColor(ContextCompat.getColor(NewLabourPurchaseListActivity.this, R.color.purpose_important_color_212121));
                                editText.setBackgroundResource(0);
                                layout.addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                //选择流程
                                RelativeLayout mChoiceExcessGroup = ControlGroupUtils.getChoiceExcessGroup(NewLabourPurchaseListActivity.this, 1313,
                                        workTextId, ViewUtils.getDrawView(NewLabourPurchaseListActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose),
                                        "选择审批流程", "请选择");
                                mChoiceExcessGroup.setBackgroundColor(0);
                                mChoiceExcessGroup.setPadding(0, ViewUtils.dip2px(NewLabourPurchaseListActivity.this, 15f), 0, ViewUtils.dip2px(NewLabourPurchaseListActivity.this, 15f));
                                layout.addView(mChoiceExcessGroup);
                                // Kept in a field so the request-297 result in onActivityResult
                                // can update this row after the dialog has been built.
                                textView = (TextView) mChoiceExcessGroup.findViewById(workTextId);
                                textView.setText("" + workFlowName);
                                final AlertDialog alertExcess = new AlertDialog(NewLabourPurchaseListActivity.this).builder();
                                alertExcess.setTitle("提交申购超额审批").setView(layout).setCancelable(false).setPositiveButton("提交审批", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A reason and a non-zero processId are both required; the
                                        // dialog stays open until both are supplied.
                                        if (TextUtils.isEmpty(editText.getText().toString())) {
                                            ToastUtils.showShortCenterToast(NewLabourPurchaseListActivity.this, "请输入超额原因");
                                            return;
                                        }
                                        if (processId == 0) {
                                            ToastUtils.showShortCenterToast(NewLabourPurchaseListActivity.this, "请选择审批流程");
                                            return;
                                        }
                                        isExcess = 1;
                                        excessReason = editText.getText().toString();
                                        // Follows the same guarded upload path as submit but skips
                                        // submit's field checks; the save that follows carries the
                                        // reason in excessReason.
                                        if (sumbittype) {
                                            sumbittype = false;
                                            if (mSelectView.getResults().size() > 0) {
                                                setLoadingContent("上传图片中");
                                            }
                                            setLoadingDiaLog(true);
                                            _Volley().volleyUpload(mSelectView.getResults(), 20840, NewLabourPurchaseListActivity.this);
                                        }
                                        // The dialog closes even when the guard blocked a new
                                        // upload because one was already running.
                                        alertExcess.dismiss();
                                    }
                                }, 1).setNegativeButton("取消", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancelling clears the chosen flow and the main flow
                                        // label, so a later submit needs a flow again when one is
                                        // required.
                                        processId = 0;
                                        checkProcess.setText("");
                                    }
                                });
                                alertExcess.show();
                                // The custom layout is resized after show, once the dialog has
                                // attached it.
                                DynamicView.dynamicSizeRela(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, layout);
                            }
                        }).setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                processId = 0;
                                checkProcess.setText("");
                            }
                        });

                // Only the first dialog is shown here; the second appears only after the user
                // confirms.
                alertDialog.show();
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));//错误提示语
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Any failed request hides the loading dialog and re-enables submit so the user can retry.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (code == 20840) {// 上传图片
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_labour_purchase_newlabourpurchaselist_main);
    }


    @Override
    protected void onBackClick(View v) {
        finish();
    }


    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "新建劳务订购单";
    }

    /**
     * Routes clicks for the static views and for the dynamically built flow row (id 1313).
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.submit_bt://提交按钮
                submit();
                break;
            case R.id.pass_added_follow_up://供应商
                // The three type rows do nothing once a counterparty was preset by a loaded order.
                if (isSupplierVoid > 0) return;
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                // Switching type clears the displayed name but not supplierId, so submit's
                // non-empty check forces a new pick for the new type.
                isSupplier = 0;
                supplierTitleTx.setText("供应商");
                supplierTx.setHint("请选择供应商");
                supplierTx.setText("");
                break;
            case R.id.no_pass_added_follow_up://承包方
                if (isSupplierVoid > 0) return;
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                isSupplier = 1;
                supplierTitleTx.setText("承包方");
                supplierTx.setHint("请选择承包方");
                supplierTx.setText("");
                break;
            case R.id.no_worker_added_follow_up://工人
                if (isSupplierVoid > 0) return;
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                isSupplier = 2;
                supplierTitleTx.setText("工人");
                supplierTx.setHint("请选择工人");
                supplierTx.setText("");
                break;
            case R.id.nocontent_btn://添加框
                // This local list shadows the goodIds field and is rebuilt from allScreens, so the
                // picker sees exactly the current lines.
                List<String> goodIds = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodIds.add(allScreens.get(i).id + "");
                }
                intent = new Intent(this, AddSubcribeActivity.class);
                intent.putExtra("mCompanyCode", mCompanyCode);
                intent.putExtra("createPurchase", 1);
                intent.putStringArrayListExtra("goodids", (ArrayList<String>) goodIds);
                // Current lines go to the picker as a Serializable; newly chosen lines come back
                // through EventBus into onEventMainThread, not through onActivityResult.
                intent.putExtra("mates", (Serializable) allScreens);
                intent.putExtra("projectId", pid);
                startActivity(intent);
                break;
            case R.id.purchase_material_project_linear://项目
                intent = new Intent(this, ChoseProjectActivity.class);
                intent.putExtra("isSign", 2);
                startActivityForResult(intent, 14424);
                break;
            case R.id.purchase_material_supplier_linear://供应商
                // A counterparty can only be chosen after a project, because each picker is scoped
                // by pid.
                if (pid == 0) {
                    ToastUtils.showShortToast(this, "请选择施工项目");
                    return;
                }
                if (isSupplierVoid > 0) return;
                // Each counterparty type uses its own picker and request code (355, 16, 258),
                // which onActivityResult maps back into supplierId and supplierTx.
                if (isSupplier == 0) {
                    intent = new Intent(this, SelectSupplierActivity.class);
                    intent.putExtra("projectId", pid);
                    startActivityForResult(intent, 355);
                } else if (isSupplier == 1) {
                    intent = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 5);//承包方
                    bundle.putInt("id", pid);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, 16);
                } else if (isSupplier == 2) {
                    intent = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 24);//工人
                    bundle.putInt("id", pid);
                    intent.putExtra("data", bundle);
                    intent.putExtra("module", 3);
                    startActivityForResult(intent, 258);
                }
                break;
            case R.id.purchase_material_member_linear://合同
                // A contract needs a project and a picked counterparty; the worker type is
                // refused. For example, with isSupplier 1 and supplierId 57, the picker receives
                // userType 1 and userId 57.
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
                intent = new Intent(this, SelectPurchaseOrderContractActivity.class);
                intent.putExtra("projectId", pid);//项目id
                intent.putExtra("isConsume", 1);
                intent.putExtra("userType", isSupplier);
                intent.putExtra("userId", supplierId);
                startActivityForResult(intent, 356);
                break;
            case R.id.update_tax_rate_batch_linear: //批量修改
                // Batch tax editing needs at least one line; the chosen rate comes back with
                // request 357.
                if (allScreens.size() == 0) {
                    ToastUtils.showShortToast(this, "请先选择工料机");
                    return;
                }
                startActivityForResult(new Intent(this, NewChoseTaxTateActivity.class).putExtra("projectId", pid), 357);
                break;
            case R.id.startDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.startDate_bt);
                break;
            case R.id.stopDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.stopDate_bt);
                break;
            // The date picker writes its result straight into order_date_bt, which setloadpath
            // later reads as the order date.
            case R.id.order_date_linear:
                ControlGroupUtils.showDataTimeDialog(this, R.id.order_date_bt);
                break;
            // Picks the main approval flow; the result returns with request 296 and resultCode
            // 293.
            case R.id.check_process_rela://流程
                intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 46);
                startActivityForResult(intent, 296);
                break;
            case 1313://选择审批流程
                // With no workflow available, the server's explanation in msgStr is shown instead
                // of opening the picker.
                if (workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                startActivityForResult(new Intent(this, CheckProcessActivity.class).putExtra("projectId", pid).putExtra("type", 40), 297);
                break;
        }
    }

    //提交
    private void submit() {
        // Checks run in order: project, counterparty name, a flow when one is required, then the
        // first line with quantity 0, and the first failure stops the submit.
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
        // Only the first zero-quantity line is reported; for example, lines with quantities 2, 0
        // and 0 report the second line's name.
        int position = -1;
        for (int i = 0; i < allScreens.size(); i++) {
            if (allScreens.get(i).count == 0d) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            // The try falls back to a generic message if reading the line's name throws.
            try {
                ToastUtils.showShortCenterToast(this, allScreens.get(position).machineName + "，数量不能为0");
            } catch (Exception e) {
                ToastUtils.showShortCenterToast(this, "数量不能为0");
            }
            return;
        }
        // A second tap is ignored while a submit is in flight. The upload is requested even when
        // the image list is empty, and its code-20840 reply is what calls setloadpath.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, NewLabourPurchaseListActivity.this);
        }
    }

    //图片上传后提交数据
    public void setloadpath(String path) {
        // Builds and posts the save payload once the upload reply arrives; path is the upload
        // response and is stored as imagePath.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String payRemark = remark_added_edit.getText().toString();
        JSONObject jsonObject = new JSONObject();
        // id 0 makes the server create a new order, even when the form was prefilled from an
        // existing one.
        jsonObject.put("id", 0);
        jsonObject.put("billNo", djNum);
        jsonObject.put("projectId", pid + "");
        jsonObject.put("imprest", inputPaymentAmountEd.getText().toString());
        jsonObject.put("description", payRemark);
        jsonObject.put("excessReason", excessReason);
        jsonObject.put("imagePath", path);
        jsonObject.put("flowId", processId);
        jsonObject.put("cghtId", contractId);
        // supplierId goes into exactly one of three keys, chosen by isSupplier. For example, type
        // 2 with id 57 sends supplierId 0, exterId 0 and workId 57; any value other than 0 or 1
        // falls into the worker branch.
        if (isSupplier == 0) {
            jsonObject.put("supplierId", supplierId);
            jsonObject.put("exterId", 0);
            jsonObject.put("workId", 0);
        } else if (isSupplier == 1) {
            jsonObject.put("supplierId", 0);
            jsonObject.put("exterId", supplierId);
            jsonObject.put("workId", 0);
        } else {
            jsonObject.put("supplierId", 0);
            jsonObject.put("exterId", 0);
            jsonObject.put("workId", supplierId);
        }
        jsonObject.put("tenderingId", tenderingId);
        jsonObject.put("buId", buId);
        jsonObject.put("date", getTextView(R.id.order_date_bt).getText().toString());
        // One detail object per line, in list order. The quantity and amounts come from the values
        // last written by calculationMaterial or by the edit handlers.
        JSONArray jsonArray1 = new JSONArray();
        for (int i = 0; i < allScreens.size(); i++) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("tid", allScreens.get(i).tid);
            jsonObject1.put("grgsId", allScreens.get(i).grgsId);
            jsonObject1.put("srcOrderEntryId", allScreens.get(i).labourDetailId);
            jsonObject1.put("invId", allScreens.get(i).id);
            jsonObject1.put("qty", allScreens.get(i).count);
            jsonObject1.put("amount", allScreens.get(i).totalMoney + "");
            // The display prefix is removed so taxAmount is sent as a plain number string.
            jsonObject1.put("taxAmount", allScreens.get(i).machinePrice.replace("¥", ""));
            jsonObject1.put("price", allScreens.get(i).unitPrice);
            jsonObject1.put("taxRate", allScreens.get(i).taxrate);
            jsonObject1.put("externalStaffId", allScreens.get(i).externalStaffId);
            jsonObject1.put("qingId", allScreens.get(i).qingId);
            jsonObject1.put("source", allScreens.get(i).source);
            jsonObject1.put("description", allScreens.get(i).remark);
            jsonArray1.add(jsonObject1);
        }
        jsonObject.put("laborOrderDetails", jsonArray1);
        // After a status 801 reply, the payload goes to the reviewer-selection manager, which
        // takes over the save request with code 20872; the loading dialog and guard are released
        // first. Otherwise the JSON is posted as a string.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), 0, processId, 33)
                    .getView("/api/LaborOrder/Save", mapParameter(put("With_array", jsonObject)), 20872);
        } else {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/Save", 20872, mapParameter(put("With_array", jsonObject.toString())), this);
        }
    }

    /**
     * Applies results from pickers and editors; each branch matches both the request code it
     * launched with and the result code that picker returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker's selection replaces the grid contents entirely, removals included.
        if (requestCode == 732) {//选择图片
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(images);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            HashSet<FileInfo> sendSelectedFiles = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator<FileInfo> it = sendSelectedFiles.iterator();
            ArrayList<String> results = new ArrayList<>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                results.add(mSelectView.getResults().get(i));
            }
            while (it.hasNext()) {
                Uri uri = Uri.parse("file://" + it.next().getFilePath());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    results.add(uri.getPath());
                } else {
                    results.add(AboutUsActivity.getPath(NewLabourPurchaseListActivity.this, uri));
                }
            }
            mSelectView.setResults(results);
        } else if (requestCode == 296 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 297 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            textView.setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 4691) {//进入新的方法获取工料机
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId"), 732, this);
        } else if (requestCode == 4149 && resultCode == (25420 + 6)) {//修改数量、备注
            MachineInfo info = allScreens.get(data.getIntExtra("position", 0));
            info.count = data.getDoubleExtra("count", 0);
            info.remark = data.getStringExtra("remark");
            info.workId = data.getStringExtra("workId");
            info.workName = data.getStringExtra("workName");
            info.workImg = data.getStringExtra("workImg");
            allScreens.set(data.getIntExtra("position", 0), info);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 0x000101 && resultCode == 0x000100) {//工人清单
            // Worker-list result: it sets only the worker fields on the line and refreshes the
            // rows without recomputing amounts.
            MachineInfo info = allScreens.get(data.getIntExtra("position", 0));
            info.workId = data.getStringExtra("addId");
            info.workName = data.getStringExtra("addName");
            info.workImg = data.getStringExtra("img");
            allScreens.set(data.getIntExtra("position", 0), info);
            materialAdapter.notifyDataSetChanged();
        } else if (requestCode == 14424 && resultCode == (4444 + 970)) {//改变项目
            // Changing the project keeps the current counterparty and contract selections as they
            // are.
            pid = data.getIntExtra("projectId", 0);
            projectNameTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 355 && resultCode == 293) {//供应商
            supplierId = data.getIntExtra("projectNameId", 0);
            supplierTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 16 && resultCode == 256) {//承包方
            // Contractor and worker pickers return the id as a string. A malformed value keeps the
            // previous supplierId while the displayed name still changes.
            try {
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
            // Contract choice: its id is sent as cghtId on save.
            contractId = data.getIntExtra("projectNameId", 0);
            contractTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 357 && resultCode == 5414) {//批量修改
            data.getIntExtra("id", 0);
            // The chosen rate text from the "name" extra is applied to every line, then amounts
            // are recomputed with the new rate.
            for (int i = 0; i < allScreens.size(); i++) {
                MachineInfo info = allScreens.get(i);
                info.taxrate = data.getStringExtra("name");
                allScreens.set(i, info);
            }
            calculationMaterial();
            materialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The stored reviewer node id is reset so a later screen does not reuse it, and the EventBus
     * registration and receiver from onCreate are undone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broad);
    }

    //接收新增的工料机数据
    public void onEventMainThread(List<MachineInfo> list) {
        if (list != null) {
            allScreens.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                goodIds.add(list.get(i).id + "");
            }
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }
    }

    //点击监听器
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

        }
    }

    //item里面点击进去编辑
    @Override
    public void itemIntent(int ItemPosition) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                calculationMaterial();
            }

        }
        if (allScreens.size() <= ItemPosition) {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
            return;
        }

        Intent intent = new Intent(this, AddOrEditMachineActivity.class);
        intent.putExtra("type", 2);//数量备注编辑
        intent.putExtra("orderId", ItemPosition);
        intent.putExtra("projectId", pid);
        intent.putExtra("isAdd", 1);//是否是新增
        intent.putExtra("createPurchase", 1);//是否创建采购订单
        intent.putExtra("workId", allScreens.get(ItemPosition).workId);
        intent.putExtra("workName", allScreens.get(ItemPosition).workName);
        intent.putExtra("workImg", allScreens.get(ItemPosition).workImg);
        intent.putExtra("machieid", allScreens.get(ItemPosition).id);
        intent.putExtra("count", allScreens.get(ItemPosition).count);
        intent.putExtra("remark", allScreens.get(ItemPosition).remark);
        startActivityForResult(intent, 4149);
    }

    @Override
    public void inputMoney(int ItemPosition) {
        NewLabourPurchaseListInputUtils utils = new NewLabourPurchaseListInputUtils(NewLabourPurchaseListActivity.this);
        utils.builder().getShareDialog(allScreens.get(ItemPosition), ItemPosition).show();
    }

    @Override
    public void checkWork(int ItemPosition) {//选择工人
        NewLabourPurchaseListInputUtils utils = new NewLabourPurchaseListInputUtils(NewLabourPurchaseListActivity.this);
        utils.builder().getShareDialog(allScreens.get(ItemPosition), ItemPosition).show();
    }

    @Override
    public void delete(final int position) {
        AlertDialog alertDialog = new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该劳务？")
                .setCancelable(false)
                .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goodIds.remove(position);
                        allScreens.remove(position);
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                    }
                }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        alertDialog.show();
    }

    @Override
    public void edit(int pos) {
        if (pos == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (pos == 2) {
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
    public void subtract(int pos) {
        // Quantity changed through the adapter: totals are recomputed first, so the rows redraw
        // with the new amounts.
        calculationMaterial();
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void operation(int pos) {
        calculationMaterial();
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void input(int pos, String content) {
        if (!TextUtils.isEmpty(content)) {
            MachineInfo machineInfo = allScreens.get(pos);
            try {
                machineInfo.count = Double.valueOf(content);
                allScreens.set(pos, machineInfo);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void end(int pos, String content) {
        if (!TextUtils.isEmpty(content)) {
            MachineInfo machineInfo = allScreens.get(pos);
            try {
                machineInfo.count = Double.valueOf(content);
                allScreens.set(pos, machineInfo);
            } catch (Exception e) {
            }
        }
    }

    //计算金额
    private void calculationMaterial() {
        try {
            double machineMon = 0;
            double machineCount = 0;
            for (int i = 0; i < allScreens.size(); i++) {
                MachineInfo info = allScreens.get(i);
                info.totalMoney = DoubleArithUtil.mul(Double.valueOf(info.unitPrice), info.count) + "";
                // The tax rate is stored as text, possibly ending in "%", which is stripped before
                // dividing by 100.
                double price = DoubleArithUtil.div(Double.valueOf(info.taxrate.replace("%", "")), 100);//百分比
                info.machinePrice = "¥" + (Double.valueOf(info.totalMoney) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(info.unitPrice), price), info.count));
                // Both the half-width "¥" and the full-width "￥" prefixes are stripped before the
                // price is added to the total.
                machineMon = DoubleArithUtil.add(machineMon, Double.valueOf(allScreens.get(i).machinePrice.replace("¥", "").replace("￥", "")));
                machineCount = DoubleArithUtil.add(machineCount, info.count);
            }
            selectMaterialCount.setText("已选：" + machineCount + "个，");
            selectMaterialMoney.setText(machineMon + "");
        } catch (Exception e) {
        }
    }

    //左滑删除
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                item1.setWidth(Utils.dp2px(NewLabourPurchaseListActivity.this, 100));
                item1.setTitle("删除");
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }
        };

        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                           int index) {
                // The last remaining line cannot be swiped away. The row delete dialog in delete()
                // has no such limit.
                if (allScreens.size() == 1) {
                    ToastUtils.showShortCenterToast(NewLabourPurchaseListActivity.this, "工料机信息不能为空！");
                    return false;
                }
                goodIds.remove(position);
                allScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                return false;
            }
        });
    }

    //广播
    private class BroadReceiver extends BroadcastReceiver {
        /**
         * Replaces one line with the MachineInfo sent in the broadcast, then refreshes the rows
         * and totals. An out-of-range position or an entity of the wrong type is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("updateConsumption".equals(intent.getAction())) {
                int position = intent.getIntExtra("position", 0);
                if (position < 0 || position >= allScreens.size()) {
                    return;
                }
                Serializable entity = intent.getSerializableExtra("entity");
                if (!(entity instanceof MachineInfo)) {
                    return;
                }
                allScreens.set(position, (MachineInfo) entity);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                //列表刷新后延时隐藏键盘
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //隐藏键盘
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
}
