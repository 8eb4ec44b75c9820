/*
 * Edits an existing labour purchase order. It loads the order by id, lets the user change the
 * project, party, contract, approval flow, images and line items, then saves the order back. Line
 * items live in allScreens, with their ids mirrored in goodids, and calculationMaterial recomputes
 * every row's amounts and the footer totals after each change. Saving takes two network steps: an
 * image upload, whose reply goes to setloadpath, which then posts the order. A save reply of 801
 * or 509 leads back into that same upload-then-save path, and sumbittype blocks a second submit
 * until a reply or failure arrives.
 */
package com.mobile.cloudcubic.home.material.labor_purchase;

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
 * Acts as the click listener for the form and for the list, and as the adapter's SubcribeCount
 * callback for row actions such as open, delete, quantity input and tax edits.
 */
public class NewLabourPurchaseListEditActivity extends BaseActivity implements View.OnClickListener, EditLabourPurchaseListAdapter.SubcribeCount, AdapterView.OnItemClickListener {

    /**
     * Line items shown by the list. The adapter, the broadcast receiver, the EventBus subscriber
     * and the result handlers all read or change this list by position, so positions must stay
     * stable between a launch and its result.
     */
    private List<MachineInfo> allScreens = new ArrayList<>();
    /**
     * Row ids as strings, appended in the same order as allScreens. Both delete paths remove the
     * same position from this list and from allScreens so the two stay index-aligned.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    private TextView remark_added_edit, order_number_tx, projectNameTx, supplierTitleTx, supplierTx,
            contractTx, checkProcess, selectMaterialCount, selectMaterialMoney;
    private EditText inputPaymentAmountEd;
    private View passView, noPassView, noWorkerView;
    private String mCompanyCode, djNum;
    private BroadReceiver broad;
    private LinearLayout purchaseBottomLinear, mSupplierLinear, mContractLinear, mBatchLinear, checkProcessRela;
    /**
     * Submit guard: set to false when an upload starts and back to true on the final save reply,
     * on any failure, or when the reviewer-selection path takes over.
     */
    private Boolean sumbittype = true;

    /**
     * isSupplier selects the party type (0 supplier, 1 contractor, 2 worker), and supplierId holds
     * the id of whichever type is active. isChonseFlow 1 makes a chosen approval flow mandatory.
     * isRangePerson 1 routes the next save through reviewer selection.
     */
    private int supplierId, pid, tenderingId, buId, contractId, isChonseFlow, processId, isExcess, isSupplier, isRangePerson, workFlowCount,
            detailsId;
    /**
     * dialogMsgStr keeps the server message from a 509 reply until the over-limit dialog shows it.
     * excessReason stays empty until that dialog is confirmed, and it is sent with every save.
     */
    private String dialogMsgStr = "", workFlowName, msgStr, excessReason = "";
    /**
     * Passed as the view id of the flow-name text inside the over-limit dialog, so the text can be
     * found again with findViewById and later updated from the request 297 result.
     */
    int workTextId = 100001049;//审批流程文本控件id
    private EditLabourPurchaseListAdapter materialAdapter;
    private ImageSelectView720Panorama mSelectView;
    private Button submit_bt;
    private SideslipListView mListView;
    private TextView textView;
    /**
     * Images that already carry a server URL. The picker keeps these out of its preselection and
     * puts them back in front of the newly picked files.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();
    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread. It is
     * used only to delay hiding the keyboard after a broadcast update.
     */
    private Handler handler = new Handler(Looper.myLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        // A detailsId of 0 means no load request is sent, so the form stays empty apart from the
        // project name from the intent.
        pid = getIntent().getIntExtra("projectId", 0);
        detailsId = getIntent().getIntExtra("detailsId", 0);

        broad = new BroadReceiver();
        // Not exported, so only this app's "updateConsumption" broadcasts reach BroadReceiver. It
        // must be unregistered in onDestroy.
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
        findViewById(R.id.paid_money_linear).setVisibility(View.VISIBLE);
        mSupplierLinear.setOnClickListener(this);
        mContractLinear.setOnClickListener(this);
        mBatchLinear.setOnClickListener(this);
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        submit_bt = (Button) findViewById(R.id.submit_bt);

        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        // Caps the grid at 9 images. The picker limit in click() is derived from the same number.
        mSelectView.setGridNum(9);
        mSelectView.setPanoramaStr("");
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin(0, 0, 0, 0);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void clickPanorama() {

            }

            @Override
            public void click() {
                // Splits the current images into local paths and already-uploaded URLs. Only the
                // local ones are preselected in the picker, and the uploaded ones are counted
                // against the 9-image cap. For example, 3 uploaded plus 2 local images lets the
                // picker hold 6, with the 2 local ones preselected.
                gallPics.clear();
                ArrayList<String> paths = new ArrayList<>();
                int small = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        paths.add(mSelectView.getResults().get(i));
                    } else {
                        small++;
                        //已经上传的图片
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(NewLabourPurchaseListEditActivity.this, WaterMarkImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - small);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", paths);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        inputPaymentAmountEd = (EditText) findViewById(R.id.input_payment_amount_ed);
        findViewById(R.id.order_date_linear).setOnClickListener(this);
        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        // The list is assigned inside this call, so mListView must not be used before this line.
        // initSwipeMenu depends on it.
        ScrollConstants.setListViewEmpty(mListView = (SideslipListView) findViewById(R.id.gencenter_list), this);//设置listview的加载样式
        initSwipeMenu();
        materialAdapter = new EditLabourPurchaseListAdapter(NewLabourPurchaseListEditActivity.this, allScreens);
        materialAdapter.setPurchaseCountListener(this);
        mListView.setAdapter(materialAdapter);
        mListView.setOnItemClickListener(this);
        submit_bt.setOnClickListener(this);
        if (detailsId > 0) {
            setLoadingDiaLog(true);
            // The reply arrives in onSuccess under flag 732, which fills the whole form.
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/GetEditDetail", 732, mapParameter(put("id", detailsId)), this);
        }
    }

    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            // Each row gets a single red delete action 100dp wide. Its index in the menu is
            // therefore always 0, so the click handler ignores the index.
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item;
                item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0XF9, 0X3F, 0X25)));
                item.setWidth(Utils.dp2px(NewLabourPurchaseListEditActivity.this, 100));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Refuses to swipe-delete the last remaining row, so at least one line item is
                // kept. Returning false in both branches leaves menu closing to the list view.
                if (allScreens.size() == 1) {
                    ToastUtils.showShortCenterToast(NewLabourPurchaseListEditActivity.this, "工料机信息不能为空！");
                    return false;
                }
                // Removes the same position from goodids and allScreens to keep them aligned, then
                // refreshes the list and the totals.
                goodids.remove(position);
                allScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String result, int flag) {
        if (flag == 20840) {//多图提交
            // The upload reply string is handed on as the list of new image paths to merge into
            // the save payload.
            setloadpath(result);
        } else if (flag == 20872) {//最终提交
            setLoadingDiaLog(false);
            // Any save reply re-enables submitting and clears the reviewer flag first. An 801
            // reply then sets the flag again before resubmitting.
            sumbittype = true;
            isRangePerson = 0;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On success it notifies other screens by an EventBus event and a broadcast, and
                // returns result code 293 to the caller before showing the final message.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(NewLabourPurchaseListEditActivity.this, new String[]{"project_labour_purchase_details"}, true);
                setResult(293, new Intent());
                DialogBox.alertFins(NewLabourPurchaseListEditActivity.this, jsonObject.getString("msg"));
            } else if (jsonObject.getIntValue("status") == 801) {//走审批流程
                // Status 801 means a reviewer must be chosen. isRangePerson is read in setloadpath
                // and is reset to 0 when the submit reply arrives.
                isRangePerson = jsonObject.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(NewLabourPurchaseListEditActivity.this, "rangePersonnodeId", jsonObject.getIntValue("rangePersonnodeId"));//保存指定审批人的人员id
                // Runs the full validation and the upload again. setloadpath then sees
                // isRangePerson and may hand the save to reviewer selection.
                submit();
            } else if (jsonObject.getIntValue("status") == 509) {//超额处理
                // Keeps the over-limit message for the 5682 dialog, then asks whether this project
                // (type 51) requires an approval flow.
                dialogMsgStr = jsonObject.getString("msg");
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=51&projectid=" + pid, 5682, this);
            } else {
                DialogBox.alert(NewLabourPurchaseListEditActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 732) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsondata = jsonObject.getJSONObject("data");
                // isOpen 1 shows the approval-flow row, and submit then requires a non-zero
                // processId.
                isChonseFlow = jsondata.getIntValue("isOpen");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = jsondata.getIntValue("workflow");
                checkProcess.setText(jsondata.getString("workflowName"));

                // The project id from the server replaces the one from the intent. The displayed
                // project name comes from contactName.
                pid = jsondata.getIntValue("projectId");
                djNum = jsondata.getString("billNo");
                order_number_tx.setText(djNum);
                mCompanyCode = jsondata.getString("companyCode");
                projectNameTx.setText(jsondata.getString("contactName"));
                getTextView(R.id.order_date_bt).setText(jsondata.getString("date"));
                inputPaymentAmountEd.setText(jsondata.getString("imprest"));//预付款
                getTextView(R.id.paid_money_tx).setText(jsondata.getString("paymentImprest"));//已付款
                tenderingId = jsondata.getIntValue("tenderingId");
                buId = jsondata.getIntValue("buId");
                contractId = jsondata.getIntValue("cghtId");
                contractTx.setText(jsondata.getString("cghtName"));
                supplierId = jsondata.getIntValue("supplierId");

                // Resets all three party radio icons before selecting the one that matches the
                // stored party.
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);

                // Picks the party type from the first positive id in this order: supplierId,
                // exterId, workId. For example, supplierId 0 and exterId 12 gives isSupplier 1 and
                // supplierId 12. If both are 0, supplierId takes workId, even when that is also 0.
                if (supplierId > 0) {
                    isSupplier = 0;
                    passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                    supplierTx.setText(jsondata.getString("supplierName"));
                } else if ((supplierId = jsondata.getIntValue("exterId")) > 0) {
                    isSupplier = 1;
                    noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                    supplierTx.setText(jsondata.getString("exterName"));
                } else {
                    isSupplier = 2;
                    noWorkerView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                    supplierId = jsondata.getIntValue("workId");
                    supplierTx.setText(jsondata.getString("workName"));
                }
                remark_added_edit.setText(jsondata.getString("description"));
                // Attachment paths are turned into image URLs, collected in gallPics and shown in
                // the image grid. Attachments are read only when attachList parses to an array.
                JSONArray attaches = JSON.parseArray(jsondata.getString("attachList"));
                if (attaches != null) {
                    for (int i = 0; i < attaches.size(); i++) {
                        JSONObject attach = JSON.parseObject(attaches.get(i).toString());
                        if (attach != null) {
                            gallPics.add(Utils.getImageFileUrl(attach.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }

                JSONArray objectList = jsondata.getJSONArray("laborOrderDetailsByEditDetail");
                // Rebuilds the rows from the server detail list. The server's srcOrderEntryId is
                // stored as labourDetailId and invId as id, and setloadpath sends them back under
                // the same keys.
                allScreens.clear();
                for (int i = 0; i < objectList.size(); i++) {
                    JSONObject entity = objectList.getJSONObject(i);
                    MachineInfo machineInfo = new MachineInfo();
                    machineInfo.grgsId = entity.getIntValue("grgsId");
                    machineInfo.qingId = entity.getIntValue("qingId");
                    machineInfo.source = entity.getIntValue("source");
                    machineInfo.externalStaffId = entity.getIntValue("externalStaffId");
                    machineInfo.labourDetailId = entity.getIntValue("srcOrderEntryId");
                    machineInfo.tid = entity.getIntValue("tid");
                    machineInfo.id = entity.getIntValue("invId");
                    machineInfo.machineName = entity.getString("stocker");
                    machineInfo.machineClassify = entity.getString("stockerCategoryName");
                    machineInfo.machineNumber = entity.getString("number");
                    machineInfo.unit = entity.getString("unitName");
                    machineInfo.totalMoney = entity.getString("amount");
                    // The tax-inclusive amount is stored with a currency prefix. setloadpath and
                    // calculationMaterial strip it before using the number.
                    machineInfo.machinePrice = "\u00A5" + entity.getString("taxAmount");
                    machineInfo.taxrate = entity.getString("taxRate");
                    machineInfo.tax = entity.getString("tax");
                    machineInfo.salesPrice = entity.getString("salesPrice");
                    machineInfo.unitPrice = entity.getString("price");
                    machineInfo.spec = entity.getString("spec");
                    machineInfo.count = entity.getDoubleValue("qty");
                    machineInfo.remark = entity.getString("description");
                    machineInfo.salesAmount = entity.getString("salesAmount");
                    machineInfo.profits = entity.getString("profits");
                    machineInfo.costPrice = entity.getString("costPrice");
                    allScreens.add(machineInfo);
                }
                // Appends each loaded row id to goodids in row order.
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add(allScreens.get(i).id + "");
                }
                materialAdapter.notifyDataSetChanged();
                // Recomputes every row from unitPrice, count and taxrate, so the server's amount
                // and taxAmount are replaced by locally computed values.
                calculationMaterial();
            } else {
                DialogBox.alertFins(NewLabourPurchaseListEditActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 5682) {//查询是否走审批流程
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject jsondata = JSON.parseObject(object.getString("data"));
                // workFlowCount 0 makes the flow chooser show msgStr instead of opening. The
                // server's default flow id and name preselect processId and the label.
                workFlowCount = jsondata.getIntValue("workFlowCount");
                msgStr = jsondata.getString("msgStr");
                processId = jsondata.getIntValue("workFlowId");
                workFlowName = jsondata.getString("workFlowName");
                new AlertDialog(NewLabourPurchaseListEditActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(dialogMsgStr).setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds the second dialog by hand: a multi-line reason field
                                // above a flow chooser row whose view id 1313 is the one handled
                                // in onClick.
                                LinearLayout linear = new LinearLayout(NewLabourPurchaseListEditActivity.this);
                                linear.setOrientation(LinearLayout.VERTICAL);
                                final EditText editText = new EditText(NewLabourPurchaseListEditActivity.this);
                                editText.setMinLines(5);
                                editText.setHint("请输入超额原因");
                                editText.setTextSize(14);
                                editText.setGravity(Gravity.START);
                                editText.setPadding(10, 10, 10, 10);
                                editText.setTextColor(ContextCompat.getColor(NewLabourPurchaseListEditActivity.this, R.color.purpose_important_color_212121));
                                editText.setBackgroundResource(0);
                                linear.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                RelativeLayout secondaryApprovingView = ControlGroupUtils.getChoiceExcessGroup(NewLabourPurchaseListEditActivity.this, 1313, workTextId, ViewUtils.getDrawView(
                                        NewLabourPurchaseListEditActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
                                secondaryApprovingView.setBackgroundColor(0);
                                secondaryApprovingView.setPadding(0, ViewUtils.dip2px(NewLabourPurchaseListEditActivity.this, 15),
                                        0, ViewUtils.dip2px(NewLabourPurchaseListEditActivity.this, 15));
                                linear.addView(secondaryApprovingView);
                                textView = (TextView) secondaryApprovingView.findViewById(workTextId);
                                textView.setText(workFlowName + "");
                                final AlertDialog alertDg = new AlertDialog(NewLabourPurchaseListEditActivity.this).builder();
                                alertDg.setTitle("提交申购超额审批").setView(linear).setCancelable(false)
                                        .setPositiveButton("提交审批", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Submitting needs both a reason and a flow. On
                                                // success it sets excessReason and starts the same
                                                // upload step as submit(), so setloadpath includes
                                                // the reason in the next save.
                                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                                    ToastUtils.showShortCenterToast(NewLabourPurchaseListEditActivity.this, "请输入超额原因");
                                                } else if (processId == 0) {
                                                    ToastUtils.showShortCenterToast(NewLabourPurchaseListEditActivity.this, "请选择审批流程");
                                                } else {
                                                    isExcess = 1;
                                                    excessReason = editText.getText().toString();
                                                    // Uploads only if no other submission is in flight.
                                                    // The dialog closes either way.
                                                    if (sumbittype) {
                                                        sumbittype = false;
                                                        if (mSelectView.getResults().size() > 0) {
                                                            setLoadingContent("上传图片中");
                                                        }
                                                        setLoadingDiaLog(true);
                                                        _Volley().volleyUpload(mSelectView.getResults(), 20840, NewLabourPurchaseListEditActivity.this);
                                                    }
                                                    alertDg.dismiss();
                                                }
                                            }
                                        }, 1).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancelling either dialog clears the chosen flow and the
                                        // main flow label. submit() will then demand a flow again
                                        // if isChonseFlow is 1.
                                        processId = 0;
                                        checkProcess.setText("");
                                    }
                                });
                                alertDg.show();
                                DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, linear);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                processId = 0;
                                checkProcess.setText("");
                            }
                        }).show();
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(NewLabourPurchaseListEditActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Every failure clears the loading state and the submit guard, so the user can retry. Both
        // branches report the error the same way.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (flag == 20840) {
            Config.setRequestFailure(NewLabourPurchaseListEditActivity.this, error);
        } else {
            Config.setRequestFailure(NewLabourPurchaseListEditActivity.this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_labour_purchase_newlabourpurchaselist_main);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Type 46 lists the flows for the main form. The result under request 296 sets
            // processId and the main label.
            case R.id.check_process_rela://选择审批流程
                Intent checkIntent = new Intent(NewLabourPurchaseListEditActivity.this, CheckProcessActivity.class);
                checkIntent.putExtra("projectId", pid);
                checkIntent.putExtra("type", 46);
                startActivityForResult(checkIntent, 296);
                break;
            // Id 1313 is the flow chooser inside the over-limit dialog. It uses type 40 and
            // request 297, whose result updates the dialog's own text view.
            case 1313:
                if (workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(NewLabourPurchaseListEditActivity.this, msgStr);
                } else {
                    startActivityForResult(new Intent(NewLabourPurchaseListEditActivity.this, CheckProcessActivity.class)
                            .putExtra("projectId", pid)
                            .putExtra("type", 40), 297);
                }
                break;
            case R.id.order_date_linear:
                ControlGroupUtils.showDataTimeDialog(NewLabourPurchaseListEditActivity.this, R.id.order_date_bt);
                break;
            case R.id.purchase_material_project_linear:
                Intent intent = new Intent(NewLabourPurchaseListEditActivity.this, ChoseProjectActivity.class);
                intent.putExtra("isSign", 2);
                startActivityForResult(intent, 14424);
                break;
            case R.id.purchase_material_supplier_linear:
                // A project must be chosen first. The picker then depends on the party type: the
                // supplier list (355), contractor staff with num 5 (16), or workers with num 24
                // and module 3 (258).
                if (pid == 0) {
                    ToastUtils.showShortToast(NewLabourPurchaseListEditActivity.this, "请选择施工项目");
                    return;
                }

                if (isSupplier == 0) {
                    Intent intent1 = new Intent(NewLabourPurchaseListEditActivity.this, SelectSupplierActivity.class);
                    intent1.putExtra("projectId", pid);
                    startActivityForResult(intent1, 355);
                } else if (isSupplier == 1) {
                    //外协
                    Intent mainIntent = new Intent(NewLabourPurchaseListEditActivity.this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 5);
                    bundle.putInt("id", pid);
                    mainIntent.putExtra("data", bundle);
                    startActivityForResult(mainIntent, 16);
                } else if (isSupplier == 2) {
                    Intent mainIntent = new Intent(NewLabourPurchaseListEditActivity.this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 24);
                    bundle.putInt("id", pid);
                    mainIntent.putExtra("data", bundle);
                    mainIntent.putExtra("module", 3);
                    startActivityForResult(mainIntent, 258);
                }
                break;
            case R.id.purchase_material_member_linear:

                // The contract picker needs a project name and a chosen party, and is refused for
                // workers. Validation reads the displayed text, not the ids.
                if (TextUtils.isEmpty(projectNameTx.getText().toString())) {
                    ToastUtils.showShortToast(NewLabourPurchaseListEditActivity.this, "请选择施工项目");
                    return;
                }

                if (this.isSupplier == 2) {//工人，没有合同
                    ToastUtils.showShortToast(NewLabourPurchaseListEditActivity.this, "请选择供应商或者承包方");
                    return;
                }

                if (TextUtils.isEmpty(supplierTx.getText().toString())) {
                    ToastUtils.showShortToast(NewLabourPurchaseListEditActivity.this, "请选择" + supplierTitleTx.getText().toString());
                    return;
                }

                Intent mainIntent = new Intent(NewLabourPurchaseListEditActivity.this, SelectPurchaseOrderContractActivity.class);
                mainIntent.putExtra("projectId", pid);
                mainIntent.putExtra("isConsume", 1);
                // Passes the party type and id so the contract list can be filtered to that party.
                mainIntent.putExtra("userType", isSupplier);
                mainIntent.putExtra("userId", supplierId);
                startActivityForResult(mainIntent, 356);
                break;
            case R.id.update_tax_rate_batch_linear:
                // The tax-rate batch screen needs at least one row, because its result is applied
                // to every row.
                if (allScreens.size() == 0) {
                    ToastUtils.showShortToast(NewLabourPurchaseListEditActivity.this, "请先选择工料机");
                    return;
                }

                startActivityForResult(new Intent(NewLabourPurchaseListEditActivity.this, NewChoseTaxTateActivity.class)
                        .putExtra("projectId", pid), 357);
                break;
            case R.id.startDate_bt:
                ControlGroupUtils.showDataTimeDialog(NewLabourPurchaseListEditActivity.this, R.id.startDate_bt);
                break;
            case R.id.stopDate_bt:
                ControlGroupUtils.showDataTimeDialog(NewLabourPurchaseListEditActivity.this, R.id.stopDate_bt);
                break;
            case R.id.nocontent_btn://添加采购物资
                // Builds a fresh id list from allScreens for the add screen; this local list
                // shadows the goodids field. The screen is started without a result code, and rows
                // coming back through EventBus are appended by onEventMainThread.
                ArrayList<String> goodids = new ArrayList<String>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add(allScreens.get(i).id + "");
                }
                Intent intent2 = new Intent(NewLabourPurchaseListEditActivity.this, AddSubcribeActivity.class);
                intent2.putExtra("mCompanyCode", mCompanyCode);
                intent2.putExtra("createPurchase", 1);
                intent2.putStringArrayListExtra("goodids", goodids);
                intent2.putExtra("mates", (Serializable) allScreens);
                intent2.putExtra("projectId", pid);
                startActivity(intent2);
                break;
            case R.id.submit_bt:
                submit();
                break;

            // Switching party type updates the radio icons, title and hint, and clears the
            // displayed name. Because submit checks that text, a new party has to be picked.
            // supplierId itself is not reset here.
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
            default:
                break;
        }
    }

    private void submit() {
        // Checks run in this order: project, party, then flow (only if required). After that, the
        // first row with quantity 0 blocks submission, and only that row is reported.
        if (TextUtils.isEmpty(projectNameTx.getText().toString())) {
            ToastUtils.showShortToast(NewLabourPurchaseListEditActivity.this, "请选择施工项目");
            return;
        }

        if (TextUtils.isEmpty(supplierTx.getText().toString())) {
            ToastUtils.showShortToast(NewLabourPurchaseListEditActivity.this, "请选择" + supplierTitleTx.getText().toString());
            return;
        }
        //1:是，0：否
        if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(NewLabourPurchaseListEditActivity.this, "请选择一项审批流程");
            return;
        }

        //判断是否有数量为0的项
        int index = -1;
        for (int i = 0; i < allScreens.size(); i++) {
            if (allScreens.get(i).count == 0) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            try {
                // Falls back to the plain message if building the named one throws.
                ToastUtils.showShortCenterToast(NewLabourPurchaseListEditActivity.this, allScreens.get(index).machineName + "，" + "数量不能为0");
            } catch (Exception e) {
                ToastUtils.showShortCenterToast(NewLabourPurchaseListEditActivity.this, "数量不能为0");
            }
            return;
        }

        // Starts the upload even with no images. Its reply always triggers setloadpath, which
        // sends the actual save.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, NewLabourPurchaseListEditActivity.this);
        }
    }

    public void setloadpath(final String avatars) {
        //点击提交按钮的时候有多张图片就出现正在提交的弹出框，没有图片不会出现
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remark = remark_added_edit.getText().toString();

        JSONObject mapDate = new JSONObject();
        // detailsId identifies the order being edited. billNo is sent back unchanged from the load
        // reply.
        mapDate.put("id", detailsId);
        mapDate.put("billNo", djNum);
        mapDate.put("projectId", pid + "");
        mapDate.put("imprest", inputPaymentAmountEd.getText().toString());
        mapDate.put("description", remark);
        mapDate.put("excessReason", excessReason);

        String mAvatar = "";
        // Keeps only images that already carry a server URL, strips the host prefix and joins them
        // with commas. Locally picked images are covered by the upload reply instead.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (mAvatar.equals("")) {
                    mAvatar += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    mAvatar += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }

        // Merges kept and new paths. For example, kept "/a.jpg" and an upload reply "b.jpg" give
        // "/a.jpg,b.jpg". An empty reply sends only the kept list, and no kept images sends only
        // the reply.
        if (avatars.equals("")) {
            mapDate.put("imagePath", mAvatar);
        } else {
            mapDate.put("imagePath", mAvatar.equals("") ? avatars : mAvatar + "," + avatars);
        }

        mapDate.put("flowId", processId);//审批流程
        mapDate.put("cghtId", contractId);//采购合同
        // Exactly one of supplierId, exterId and workId carries the chosen party id, and the other
        // two are sent as 0. Any isSupplier value other than 0 or 1 is treated as a worker.
        if (isSupplier == 0) {
            mapDate.put("supplierId", supplierId);//供应商
            mapDate.put("exterId", 0);//承包方
            mapDate.put("workId", 0);//工人
        } else if (isSupplier == 1) {
            mapDate.put("supplierId", 0);//供应商
            mapDate.put("exterId", supplierId);//承包方
            mapDate.put("workId", 0);//工人
        } else {
            mapDate.put("supplierId", 0);//供应商
            mapDate.put("exterId", 0);//承包方
            mapDate.put("workId", supplierId);//工人
        }
        mapDate.put("tenderingId", tenderingId);
        mapDate.put("buId", buId);

        mapDate.put("date", getTextView(R.id.order_date_bt).getText().toString());
        JSONArray goods = new JSONArray();
        for (int i = 0; i < allScreens.size(); i++) {
            JSONObject good = new JSONObject();
            good.put("tid", allScreens.get(i).tid);
            good.put("grgsId", allScreens.get(i).grgsId);
            good.put("srcOrderEntryId", allScreens.get(i).labourDetailId);
            good.put("invId", allScreens.get(i).id);
            good.put("qty", allScreens.get(i).count);
            good.put("amount", allScreens.get(i).totalMoney + "");

            // The row's tax-inclusive amount is sent without its currency prefix.
            good.put("taxAmount", allScreens.get(i).machinePrice.replace("\u00A5", ""));
            good.put("price", allScreens.get(i).unitPrice);
            good.put("taxRate", allScreens.get(i).taxrate);

            good.put("externalStaffId", allScreens.get(i).externalStaffId);//外协信息的id
            good.put("qingId", allScreens.get(i).qingId);//外协信息的qingId
            good.put("source", allScreens.get(i).source);//外协信息的source
            good.put("description", allScreens.get(i).remark);
            goods.add(good);
        }
        mapDate.put("laborOrderDetails", goods);

        // When the server asked for a reviewer, the payload object goes to the reviewer-selection
        // manager with the same save URL and flag. The guard and loading state are released here
        // because that manager drives the request. Otherwise the payload is posted directly as a
        // JSON string.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), 0, processId, 33).getView("/api/LaborOrder/Save", mapParameter(put("With_array", mapDate)), 20872);
        } else {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/Save", 20872, mapParameter(put("With_array", mapDate.toString())), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new picker results are appended after the already-uploaded images kept in gallPics,
        // so uploaded images stay first in the grid.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                ArrayList<String> paths = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    paths.add(gallPics.get(i));
                }
                for (int i = 0; i < path.size(); i++) {
                    paths.add(path.get(i));
                }
                mSelectView.setResults(paths);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Files chosen here are turned into file URIs and then into local paths, which are
            // appended to the current images. On KitKat and above the path is resolved through
            // AboutUsActivity.getPath, and otherwise the URI path is used directly.
            HashSet<FileInfo> files = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator it = files.iterator();
            ArrayList<String> path = new ArrayList<String>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                path.add(mSelectView.getResults().get(i));
            }
            while (it.hasNext()) {
                FileInfo info = (FileInfo) it.next();
                String str = "file://" + info.getFilePath();
                Uri uris = Uri.parse(str);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path.add(AboutUsActivity.getPath(NewLabourPurchaseListEditActivity.this, uris));
                } else {
                    path.add(uris.getPath());
                }
            }
            mSelectView.setResults(path);
        } else if (requestCode == 296 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 297 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            // Updates the flow label inside the over-limit dialog rather than the main form label.
            textView.setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 4691) {
            setLoadingDiaLog(true);
            // The template reply reuses flag 732, so it goes through the same load branch as the
            // order detail and must have the same shape.
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId"), 732, this);
        } else if (requestCode == 4149 && resultCode == 25426) {//从AddOrEditMachineActivity页面返回
            // Applies the edit screen's result to the row at the returned position, which defaults
            // to 0 when missing, and then recomputes totals because the count may have changed.
            MachineInfo machineInfo = allScreens.get(data.getIntExtra("position", 0));
            machineInfo.count = data.getDoubleExtra("count", 0);
            machineInfo.remark = data.getStringExtra("remark");
            machineInfo.workId = data.getStringExtra("workId");
            machineInfo.workName = data.getStringExtra("workName");
            machineInfo.workImg = data.getStringExtra("workImg");
            allScreens.set(data.getIntExtra("position", 0), machineInfo);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 257 && resultCode == 256) {
            // Only the worker fields change here, so the totals are not recomputed.
            MachineInfo machineInfo = allScreens.get(data.getIntExtra("position", 0));
            machineInfo.workId = data.getStringExtra("addId");
            machineInfo.workName = data.getStringExtra("addName");
            machineInfo.workImg = data.getStringExtra("img");
            allScreens.set(data.getIntExtra("position", 0), machineInfo);
            materialAdapter.notifyDataSetChanged();
        } else if (requestCode == 14424 && resultCode == 5414) {
            pid = data.getIntExtra("projectId", 0);
            projectNameTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 355 && resultCode == 293) {
            supplierId = data.getIntExtra("projectNameId", 0);
            supplierTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 16 && resultCode == 256) {
            // A non-numeric addId leaves supplierId unchanged, but the displayed name is still
            // updated.
            try {
                supplierId = Integer.parseInt(data.getStringExtra("addId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            supplierTx.setText(data.getStringExtra("addName"));
        } else if (requestCode == 258 && resultCode == 256) {
            try {
                supplierId = Integer.parseInt(data.getStringExtra("addId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            supplierTx.setText(data.getStringExtra("addName"));
        } else if (requestCode == 356 && resultCode == 293) {
            contractId = data.getIntExtra("projectNameId", 0);
            contractTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 357 && resultCode == 5414) {
            data.getIntExtra("id", 0);
            // The chosen tax-rate name is written to every row. calculationMaterial parses it
            // after removing "%", so a non-numeric name leaves the totals unchanged.
            for (int i = 0; i < allScreens.size(); i++) {
                MachineInfo entity = allScreens.get(i);
                entity.taxrate = data.getStringExtra("name");
                allScreens.set(i, entity);
            }
            calculationMaterial();
            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        SharePreferencesUtils.setBasePreferencesInteger(NewLabourPurchaseListEditActivity.this, "rangePersonnodeId", 0);//清除指定审批人的人员id
        EventBus.getDefault().unregister(this);
        // Pairs with the registration in onCreate. Skipping it would leak the receiver.
        unregisterReceiver(broad);
    }

    //订阅方法（List<MachineInfo> mates）
    public void onEventMainThread(List<MachineInfo> mates) {
        if (mates != null) {
            allScreens.addAll(mates);
            for (int i = 0; i < mates.size(); i++) {
                goodids.add(mates.get(i).id + "");
            }
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row only hides the soft keyboard.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            View localView = getWindow().peekDecorView();
            if (localView != null) {
                manager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }

    /**
     * 基础信息
     **/
    @Override
    public void itemIntent(int index) {
        // Hides the keyboard and recomputes totals only when a decor view exists. The index check
        // then guards against a row removed since the tap.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            View localView = getWindow().peekDecorView();
            if (localView != null) {
                manager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        if (allScreens.size() <= index) {
            ToastUtils.showShortCenterToast(NewLabourPurchaseListEditActivity.this, "数据已移除，请重新尝试进入详情");
        } else {
            Intent println = new Intent(NewLabourPurchaseListEditActivity.this, AddOrEditMachineActivity.class);
            println.putExtra("type", 2);
            // The index is sent as orderId. The 4149 result handler reads the row back from the
            // returned position extra.
            println.putExtra("orderId", index);
            println.putExtra("projectId", pid);
            println.putExtra("isAdd", 1);
            println.putExtra("createPurchase", 1);
            println.putExtra("workId", allScreens.get(index).workId);//工人id
            println.putExtra("workName", allScreens.get(index).workName);//工人名称
            println.putExtra("workImg", allScreens.get(index).workImg);//工人头像
            println.putExtra("machieid", allScreens.get(index).id);//工料机id
            println.putExtra("count", allScreens.get(index).count);//数量
            println.putExtra("remark", allScreens.get(index).remark);//备注
            startActivityForResult(println, 4149);
        }
    }

    /**
     * 填写金额
     **/
    @Override
    public void inputMoney(int index) {
        // Opens the amount dialog for the row at index. checkWork opens the same dialog.
        new NewLabourPurchaseListInputUtils(NewLabourPurchaseListEditActivity.this).builder().getShareDialog(allScreens.get(index), index).show();
    }

    /**
     * 查看工人
     **/
    @Override
    public void checkWork(int index) {
        new NewLabourPurchaseListInputUtils(NewLabourPurchaseListEditActivity.this).builder().getShareDialog(allScreens.get(index), index).show();
    }

    /**
     * 删除事件
     **/
    @Override
    public void delete(final int position) {
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("\u60a8\u786e\u5b9a\u8981\u5220\u9664\u8be5\u52b3\u52a1\uff1f").setCancelable(false)
                .setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the confirmed position from both parallel lists. Unlike the
                        // swipe menu, this path does not keep a last row.
                        goodids.remove(position);
                        allScreens.remove(position);
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * 上下切换
     **/
    @Override
    public void edit(int index) {
        // Index 1 hides the bottom total bar, index 2 recomputes and shows it, and any other value
        // also hides the keyboard and refreshes the list.
        if (index == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                View localView = getWindow().peekDecorView();
                if (localView != null) {
                    manager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void subtract(int index) {
        calculationMaterial();
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void operation(int index) {
        calculationMaterial();
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void input(int index, String num) {
        // Typed quantities update the row's count only when they parse as a number. Totals are not
        // recomputed here but on the later edit, subtract or operation callbacks.
        if (!TextUtils.isEmpty(num)) {
            MachineInfo entity = allScreens.get(index);
            try {
                entity.count = Double.valueOf(num);
                allScreens.set(index, entity);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void end(int index, String num) {
        // Same parsing as input: an empty or unparsable value leaves the count unchanged.
        if (!TextUtils.isEmpty(num)) {
            MachineInfo entity = allScreens.get(index);
            try {
                entity.count = Double.valueOf(num);
                allScreens.set(index, entity);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 计算价格
     **/
    private void calculationMaterial() {
        // Each row's totalMoney is unitPrice times count, and machinePrice adds unitPrice times
        // taxrate/100 times count. For example, price 10, count 3 and rate "9%" give 30.0 and a
        // tax-inclusive amount of 32.7. The footer shows the summed counts and summed
        // tax-inclusive amounts.
        try {
            double num = 0;
            double price = 0;
            for (int i = 0; i < allScreens.size(); i++) {
                MachineInfo entity = allScreens.get(i);
                entity.totalMoney = (DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), entity.count) + "");
                entity.machinePrice = "\u00A5" + (Double.valueOf(entity.totalMoney) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")), 100)), entity.count));
                // Reads the amount back after stripping both currency-sign forms. Any parse
                // failure ends the loop, and the footer keeps its previous text.
                price = DoubleArithUtil.add(price, Double.valueOf(allScreens.get(i).machinePrice.replace("\u00A5", "").replace("￥", "")));
                num = DoubleArithUtil.add(num, entity.count);
            }
            selectMaterialCount.setText("已选：" + num + "个，");
            selectMaterialMoney.setText(price + "");
        } catch (Exception e) {

        }
    }

    private class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("updateConsumption")) {
                int position = intent.getIntExtra("position", 0);
                Serializable entity = intent.getSerializableExtra("entity");
                // Ignores updates with an out-of-range position or a non-MachineInfo extra. A
                // valid update replaces the whole row.
                if (position < 0 || position >= allScreens.size() || !(entity instanceof MachineInfo)) {
                    return;
                }
                allScreens.set(position, (MachineInfo) entity);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                // Hides the keyboard 100 ms after the list refresh, once the list has been
                // redrawn.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (manager.isActive()) {
                            View localView = getWindow().peekDecorView();
                            if (localView != null) {
                                manager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                            }
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    protected String setTitleString() {
        return "编辑劳务订购单";
    }
}
