/*
 * Edits an existing purchase order: it loads the order header and its material rows from the
 * server, lets the user change the header fields, images and per-row quantities and prices, and
 * posts the whole order back. Rows live in two lists. allScreens is the full set that gets
 * submitted, and mateScreens is the subset shown for the active tab or filter; both hold the same
 * row objects. Server replies return through onSuccess and picker screens through
 * onActivityResult, each dispatched by request code. Saving runs in a fixed chain: _submit
 * validates and uploads images (20840), setloadpath builds the form and posts it (20872), and that
 * reply's status can loop back into _submit or start the excess-approval dialogs.
 */
package com.mobile.cloudcubic.home.material.purchase.purchase_order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.owner.entity.Material.AuxiliaryPurchaseMaterialList;
import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.SelectBillTypeActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditPurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.utils.assist.TwoDoubleArithUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the click handler, the class implements EditPurchaseMaterialListAdapter.PurchaseCount,
 * so row edits, deletes, count changes and detail taps from the list adapter are reported back to
 * the methods near the end of this class.
 */
public class EditPurchaseOrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EditPurchaseMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener {

    private TextView purchaseOrderTypeBt, order_type_bt, supplier_bt, warehouse_bt, contract_bt, materialsOrderScreenTx;
    private EditText money_edit, consignee_name_bt, consignee_mobile_bt;
    private TextView stopDate_bt, djnumber_tx, select_material_count, select_material_money, discount_amount_tx, matebeizhu_ed;
    private LinearLayout stopDateLinear;
    private LinearLayout mOrderTypeLinear;
    private View mFindOrderDetailsView;
    private LinearLayout mFindOrderDetailsLinear;
    private LinearLayout mMoreLinear;
    private LinearLayout mSupplierLinear;
    private LinearLayout mContactLinear;
    private LinearLayout mWarehouseLinear;
    private LinearLayout mMaterialsOrderScreenLinear;
    private LinearLayout consigneeLinear;
    private Button update_tijiao;
    private ImageSelectView mSelectView;
    private Switch mOpenMeasureSw;
    private TextView checkProcess;
    private LinearLayout checkProcessRela;
    private Button principalAllBtn, principalBtn, auxiliaryBtn;
    private Button nocontent_btn;
    private TextView nocontent_tx;
    private RelativeLayout nocontent_img;
    private SideslipListView gencenter_list;
    private EditPurchaseMaterialListAdapter materialAdapter;
    /**
     * mateScreens is the list the adapter is built on. It is refilled with references taken from
     * allScreens, so a change made to a row through mateScreens is also seen in allScreens, and
     * allScreens is the list that setloadpath serialises.
     */
    private List<AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();
    private List<AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();
    /**
     * Holds the id field of each row as a string. Bind rebuilds it from allScreens,
     * onEventMainThread appends to it, and the delete paths remove from it by list position.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * index is the active tab: 0 shows every row, 1 shows rows with j_property 0, and 2 shows rows
     * with j_property 1. processOldId keeps the order's own flow so setloadpath can tell whether
     * processId was changed. isExcess and confirmInvoicePop are appended to the edit URL.
     */
    private int mPosition, index, oderId, pid, processId, processOldId, myWorkFlowId, isExcess, contract, warehouse, orderType, viewPrice, isQYGoodsOrderDiscount, workFlowCount, isChonseFlow, submitType, isRangePerson, isOldRangePerson, confirmInvoicePop, supplierlocalid;
    /**
     * Submit guard. It is cleared when an image upload starts and set back to true on the 20872
     * reply, on any failure, and before the reviewer chooser takes over. While it is false,
     * _submit and the excess dialog skip a second upload.
     */
    private Boolean sumbittype = true;
    private LinearLayout purchaseMaterialLinear, purchaseBottomLinear;
    /**
     * url is the auto-filter endpoint returned with the order. ids is the comma-joined localid of
     * the loaded rows, which the filter request sends. billType is the id posted as billType.
     */
    private String url = "", ids = "", billType = "";
    private String mCompanyCode, djNum;
    private ArrayList<String> gallPics = new ArrayList<>();
    private TextView textView;
    /**
     * msgStr is the server message shown when no approval flow is available. dialogMsgStr holds
     * the 509 message for the excess dialog, and excessReason is the text the user typed there,
     * which is posted with the form.
     */
    private String msgStr, dialogMsgStr = "", excessReason = "", workFlowName;
    private int supplier;
    /**
     * View id given to the flow-name text inside the excess-approval group. The group is found
     * with this id when the dialog is built, and it is updated again when the flow picker returns
     * 297.
     */
    int workTextId = 100001049;

    @Override
    protected String setTitleString() {
        return "编辑采购订单";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Only inflates the layout. The view lookups and wiring happen in onCreate after
        // super.onCreate.
        setContentView(R.layout.home_material_purchase_order_newpurchase_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration is paired with the unregister in onDestroy. While registered,
        // onEventMainThread receives lists of materials to append.
        EventBus.getDefault().register(this);
        // Both extras default to 0 when absent, and every request below embeds them in its URL as
        // they are.
        pid = getIntent().getIntExtra("projectId", 0);
        oderId = getIntent().getIntExtra("oderId", 0);
        matebeizhu_ed = findViewById(R.id.matebeizhu_ed);
        mOrderTypeLinear = findViewById(R.id.order_type_linear);
        mOrderTypeLinear.setOnClickListener(this);
        mFindOrderDetailsView = findViewById(R.id.find_order_details_view);
        mFindOrderDetailsLinear = findViewById(R.id.find_order_details_linear);
        mFindOrderDetailsLinear.setOnClickListener(this);
        mMoreLinear = findViewById(R.id.more_linear);
        mSupplierLinear = findViewById(R.id.supplier_linear);
        mContactLinear = findViewById(R.id.contact_linear);
        mWarehouseLinear = findViewById(R.id.warehouse_linear);
        consigneeLinear = findViewById(R.id.consignee_linear);
        mMaterialsOrderScreenLinear = findViewById(R.id.materials_order_screen_linear);
        mSupplierLinear.setOnClickListener(this);
        mContactLinear.setOnClickListener(this);
        mWarehouseLinear.setOnClickListener(this);
        mMaterialsOrderScreenLinear.setOnClickListener(this);
        consigneeLinear.setOnClickListener(this);

        findViewById(R.id.purchase_order_type_linear).setOnClickListener(this);
        purchaseOrderTypeBt = findViewById(R.id.purchase_order_type_bt);
        order_type_bt = findViewById(R.id.order_type_bt);
        supplier_bt = findViewById(R.id.supplier_bt);
        warehouse_bt = findViewById(R.id.warehouse_bt);
        contract_bt = findViewById(R.id.contact_bt);
        materialsOrderScreenTx = findViewById(R.id.materials_order_screen_tx);
        money_edit = findViewById(R.id.money_edit);
        consignee_name_bt = findViewById(R.id.consignee_name_bt);
        consignee_mobile_bt = findViewById(R.id.consignee_mobile_bt);
        // Placeholder only. Bind replaces it from the order's type once the detail reply arrives.
        order_type_bt.setText("入仓库");
        stopDateLinear = findViewById(R.id.stopDate_linear);
        stopDateLinear.setOnClickListener(this);
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = findViewById(R.id.djnumber_tx);
        select_material_count = findViewById(R.id.select_material_count);
        select_material_money = findViewById(R.id.select_material_money);
        discount_amount_tx = findViewById(R.id.discount_amount_tx);
        purchaseMaterialLinear = findViewById(R.id.purchase_material_linear); //物料
        purchaseBottomLinear = findViewById(R.id.purchase_bottom_linear);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        mSelectView = findViewById(R.id.imgage_select_view);
        // The grid allows 9 images, and the camera handler below uses the same 9 as its cap.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images into already-uploaded ones, for which
                // Utils.mIncluteDomainUrl returns true and which are kept in gallPics, and local
                // paths, which are handed to the picker as preselected. The picker may add up to 9
                // minus the uploaded count. For example, with 3 server images it allows 6 more. On
                // return, onActivityResult 732 rebuilds the list as gallPics followed by the
                // picker's results.
                gallPics.clear();
                ArrayList<String> arrayList = new ArrayList<String>();
                int picNumber = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)) == false) {
                        arrayList.add(mSelectView.getResults().get(i));
                    } else {
                        picNumber++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent photoIntent = new Intent(EditPurchaseOrderActivity.this, ImagesSelectorActivity.class);
                photoIntent.putExtra("selector_max_image_number", 9 - picNumber);
                photoIntent.putExtra("selector_min_image_size", 100000);
                photoIntent.putExtra("selector_show_camera", true);
                photoIntent.putStringArrayListExtra("selector_initial_selected_list", arrayList);
                // Code 732 is also the tag of the detail request. The two cannot clash because
                // activity results arrive in onActivityResult and request replies arrive in
                // onSuccess.
                startActivityForResult(photoIntent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        nocontent_tx = findViewById(R.id.nocontent_tx);
        nocontent_btn = findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = findViewById(R.id.nocontent_linear);
        // Sizes the empty-state view to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        nocontent_btn.setVisibility(View.GONE);
        nocontent_tx.setText("暂无材料");
        // The PurchaseOrder preference stays 1 for as long as this screen exists, and onDestroy
        // sets it back to 0.
        SharePreferencesUtils.setBasePreferencesInteger(this, "PurchaseOrder", 1);//置为1

        initSwipeMenu();
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        purchaseMaterialLinear.setVisibility(View.VISIBLE);
        // Asks whether an approval flow may be chosen (type=18), handled under 355. The reply only
        // fills processId if it is still 0. Bind, however, sets processId unconditionally, so when
        // the detail reply arrives second it overwrites the default taken here.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=18&projectid=" + pid, 355, this);
        nocontent_img.setVisibility(View.VISIBLE);

        // The list stays hidden and the empty view stays shown until Bind knows whether the tab
        // has any rows. The detail request asks for up to 1000 rows on a single page.
        gencenter_list.setVisibility(View.GONE);
        _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=editdetail&id=" + oderId + "&projectId=" + pid + "&pageIndex=1&pageSize=1000", 732, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {

        // All request replies come here and are told apart only by the request code that was
        // passed when the request was sent.
        if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = json.getIntValue("workFlowCount");
                msgStr = json.getString("msgStr");
                isChonseFlow = json.getIntValue("isEnable");
                // isEnable 1 both shows the flow row and makes _submit require a flow and offer
                // the save-and-submit option.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                if (processId == 0) {
                    processId = json.getIntValue("workFlowId");
                    checkProcess.setText(json.getString("workFlowName"));
                }
            }else if(jsonObject.getIntValue("status")==500){
                DialogBox.alert(EditPurchaseOrderActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {//主表
            setLoadingDiaLog(false);
            // Cleared before the status is checked, so each branch below, including the ones that
            // call _submit again, can start a new upload.
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(EditPurchaseOrderActivity.this, new String[]{"order_details"}, true);
                ToastUtils.showShortCenterToast(EditPurchaseOrderActivity.this, R.mipmap.icon_prompt_one_nor,"保存成功");
                finish();
            } else if (jsonObject.getIntValue("status") == 801) {
                isRangePerson = jsonObject.getIntValue("isRangePerson");
                isOldRangePerson = jsonObject.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", jsonObject.getIntValue("rangePersonnodeId"));
                _submit();
            } else if (jsonObject.getIntValue("status") == 601) {
                AlertDialog alertDialog = new AlertDialog(EditPurchaseOrderActivity.this);
                alertDialog.builder();
                alertDialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(jsonObject.getString("msg"))
                        .setCancelable(false).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmInvoicePop = 0;
                    }
                }).setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmInvoicePop = 1;
                        _submit();
                    }
                });
                alertDialog.show();

            } else if (jsonObject.getIntValue("status") == 509) {
                dialogMsgStr = jsonObject.getString("msg");
                processOldId = jsonObject.getIntValue("workFlow");
                myWorkFlowId = jsonObject.getIntValue("myWorkFlow");
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=41&projectid=" + pid, 5682, EditPurchaseOrderActivity.this);
            } else {
                DialogBox.alert(EditPurchaseOrderActivity.this, jsonObject.getString("msg"));
            }

        } else if (requestCode == 20840) {//图片
            // The upload reply is passed on unchanged, and setloadpath appends it to the image
            // paths it already holds.
            setloadpath(result);

        } else if (requestCode == 732 || requestCode == 5717) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result, requestCode);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 1543) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            if (jsonObject.getIntValue("status") == 200) {
                goodids.remove(mPosition);
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).id == mateScreens.get(mPosition).id) {
                        allScreens.remove(i);
                        break;
                    }
                }
                mateScreens.remove(mPosition);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == 5667) {//自动过滤

            setLoadingDiaLog(false);

            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A non-empty id is a comma list of matching localids. Rows are kept in the order
                // of that list: for each id, every allScreens row whose localid prints the same is
                // added. The label switches to 取消过滤, so the next tap on the filter row reloads the
                // rows instead of filtering.
                if (!TextUtils.isEmpty(jsonObject.getString("id"))) {
                    materialsOrderScreenTx.setText("取消过滤");
                    String[] ss = jsonObject.getString("id").split(",");
                    mateScreens.clear();
                    for (int i = 0; i < ss.length; i++) {
                        for (int j = 0; j < allScreens.size(); j++) {
                            if (("" + allScreens.get(j).localid).equals(ss[i])) {
                                mateScreens.add(allScreens.get(j));
                            }
                        }
                    }
                    principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                    principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                    principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                    principalBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
                    auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                    auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
                    // Filtering always lands on the All tab. index is reset and the buttons are
                    // recoloured to match, then _clear rebinds the adapter.
                    index = 0;
                    _clear();

                    AlertDialog alertDialog = new AlertDialog(EditPurchaseOrderActivity.this).builder();
                    // The counts are taken before allScreens is replaced. For example, with 10
                    // loaded rows and a reply of "3,7,9", the message reports 3 matched and 7
                    // filtered out.
                    alertDialog.setTitle("自动过滤成功").setMsg("该供应商匹配的材料有" + mateScreens.size() + "个，已过滤掉" + (allScreens.size() - ss.length) + "个。").setCancelable(false).setNegativeButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                    // After the filter, allScreens is narrowed to the matched rows, so the rows
                    // that were filtered out are neither shown nor submitted unless the order is
                    // reloaded.
                    allScreens.clear();
                    allScreens.addAll(mateScreens);
                } else {
                    // With no match, the dialog offers a new supplier pick through the same picker
                    // and result code (355) as the supplier row.
                    AlertDialog alertDialog = new AlertDialog(EditPurchaseOrderActivity.this).builder();
                    alertDialog.setTitle("自动过滤无匹配").setMsg("该供应商没有匹配的材料报价，请重新选择新的供应商或在ERP重新选择材料新增采购订单。").setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("重选供应商", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(EditPurchaseOrderActivity.this, SelectPurchaseOrderSupplierActivity.class).putExtra("projectId", pid);
                            startActivityForResult(intent, 355);
                        }
                    });
                    alertDialog.show();
                }

            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        }
        //超额流程获取
        else if (requestCode == 5682) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = json.getIntValue("workFlowCount");
                msgStr = json.getString("msgStr");
                processId = json.getIntValue("workFlowId");
                workFlowName = json.getString("workFlowName");
                new AlertDialog(EditPurchaseOrderActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(dialogMsgStr).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout linearLayout = new LinearLayout(EditPurchaseOrderActivity.this);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        final EditText editText = new EditText(EditPurchaseOrderActivity.this);
                        editText.setMinLines(5);
                        editText.setHint("请输入超额原因");
                        editText.setTextSize(14);
                        editText.setGravity(Gravity.START);
                        editText.setPadding(10, 10, 10, 10);
                        editText.setTextColor(ContextCompat.getColor(EditPurchaseOrderActivity.this, R.color.purpose_important_color_212121));//字体颜色
                        editText.setBackgroundResource(0);
                        linearLayout.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The group's click id 1313 is routed to the 1313 case in onClick, which
                        // opens the excess flow picker. Its text view gets workTextId so it can be
                        // fetched just below and updated from onActivityResult 297.
                        RelativeLayout choiceExcessGroup = ControlGroupUtils.getChoiceExcessGroup(EditPurchaseOrderActivity.this, 1313, workTextId, ViewUtils.getDrawView(EditPurchaseOrderActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
                        choiceExcessGroup.setBackgroundColor(Color.TRANSPARENT);
                        choiceExcessGroup.setPadding(0, ViewUtils.dip2px(EditPurchaseOrderActivity.this, 15), 0, ViewUtils.dip2px(EditPurchaseOrderActivity.this, 15));
                        linearLayout.addView(choiceExcessGroup);
                        textView = choiceExcessGroup.findViewById(workTextId);
                        textView.setText("" + workFlowName);
                        AlertDialog alertDg = new AlertDialog(EditPurchaseOrderActivity.this).builder();
                        alertDg.setTitle("提交申购超额审批").setView(linearLayout)
                                .setCancelable(false)
                                .setPositiveButton("提交审批", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Both a reason and a flow are required. After these
                                        // checks the upload starts directly, not through _submit,
                                        // so _submit's date, warehouse, phone and zero-quantity
                                        // checks are not run again on this path.
                                        if (TextUtils.isEmpty(editText.getText().toString())) {
                                            ToastUtils.showShortCenterToast(EditPurchaseOrderActivity.this, "请输入超额原因");
                                            return;
                                        }

                                        if (processId == 0) {
                                            ToastUtils.showShortCenterToast(EditPurchaseOrderActivity.this, "请选择审批流程");
                                            return;
                                        }
                                        // isExcess stays 1 for the rest of this screen, so any
                                        // later save also sends isExcess=1 and the stored reason.
                                        isExcess = 1;
                                        excessReason = editText.getText().toString();
                                        if (sumbittype) {
                                            sumbittype = false;
                                            if (mSelectView.getResults().size() > 0) {
                                                setLoadingContent("上传图片中");
                                            }
                                            setLoadingDiaLog(true);
                                            _Volley().volleyUpload(mSelectView.getResults(), 20840, EditPurchaseOrderActivity.this);//上传图片
                                        }
                                        // The dialog closes even when no upload started because
                                        // one was already in progress.
                                        alertDg.dismiss();
                                    }
                                }, 1)
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancelling reloads the order under 5717. Bind then
                                        // restores processId, processOldId, myWorkFlowId and the
                                        // flow name from the order, which undoes the excess flow
                                        // set by the 5682 reply, and leaves the edited rows and
                                        // fields alone.
                                        setLoadingDiaLog(true);
                                        //重新获取采购订单主表详情
                                        _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=editdetail&id=" + oderId + "&projectId=" + pid + "&pageIndex=1&pageSize=1000", 5717, EditPurchaseOrderActivity.this);
                                    }
                                });
                        alertDg.show();
                        DynamicView.dynamicSizeRela(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, linearLayout);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        //重新获取采购订单主表详情
                        _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=editdetail&id=" + oderId + "&projectId=" + pid + "&pageIndex=1&pageSize=1000", 5717, EditPurchaseOrderActivity.this);
                    }
                }).show();
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(EditPurchaseOrderActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request, including the upload and the save, hides the loader and re-enables
        // submitting. Both branches below call the same helper.
        setLoadingDiaLog(false);
        sumbittype = true;//可以提交
        if (requestCode == 20840) {
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    /**
     * The flow fields are set before the 5717 check, so the reload after an excess cancel still
     * restores them even though it returns early.
     */
    public void Bind(String result, int code) {
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));


        processId = jsonObject.getIntValue("workFlow");
        processOldId = jsonObject.getIntValue("workFlow");
        myWorkFlowId = jsonObject.getIntValue("myWorkFlowId");
        checkProcess.setText(jsonObject.getString("workFlowName"));

        // 5717 is only used to undo the excess flow. Everything below would replace the rows
        // and form fields the user edited.
        if (code == 5717) {
            return;
        }
        // Rows, ids and server images are rebuilt from scratch, so a reload under 732 replaces any
        // rows added or edited since the last load.
        allScreens.clear();
        ids = "";
        gallPics.clear();

        url = jsonObject.getString("url");
        orderType = jsonObject.getIntValue("type");
        // Type 0 is warehouse delivery and shows the warehouse row. Any other value is treated as
        // site delivery and hides it. _submit only requires a warehouse when orderType is 0.
        if (orderType == 0) {
            order_type_bt.setText("入仓库");
            mWarehouseLinear.setVisibility(View.VISIBLE);
        } else {
            order_type_bt.setText("送工地");
            mWarehouseLinear.setVisibility(View.GONE);
        }
        billType = jsonObject.getString("billType");
        purchaseOrderTypeBt.setText(jsonObject.getString("billTypeName"));
        supplier = jsonObject.getIntValue("supplierId");
        supplier_bt.setText(jsonObject.getString("supplierName"));
        contract = jsonObject.getIntValue("shopContactId");
        contract_bt.setText(jsonObject.getString("shopContactName"));
        warehouse = jsonObject.getIntValue("storehouseId");
        warehouse_bt.setText(jsonObject.getString("storehouseName"));
        stopDate_bt.setText(jsonObject.getString("sendDate"));
        money_edit.setText(jsonObject.getString("imprest"));
        consignee_name_bt.setText(jsonObject.getString("consigneeUser"));
        consignee_mobile_bt.setText(jsonObject.getString("consigneeIphone"));
        matebeizhu_ed.setText(jsonObject.getString("remark"));
        // A missing or bad bill number or company code is ignored, so the rest of the order still
        // binds. djNum is later posted as orderNo.
        try {
            djNum = jsonObject.getString("billNo");
            djnumber_tx.setText("" + djNum);
            mCompanyCode = jsonObject.getString("companycode");
        } catch (Exception e) {

        }
        viewPrice = jsonObject.getIntValue("viewPrice");
        isQYGoodsOrderDiscount = jsonObject.getIntValue("isQYGoodsOrderDiscount");
        // The same two flags control the isdiscount form field in setloadpath and the isOrder
        // extra in itemIntent.
        if (viewPrice == 1 && isQYGoodsOrderDiscount == 1) {
            findViewById(R.id.discount_linear).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.discount_linear).setVisibility(View.GONE);
        }

        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject detailJson = JSON.parseObject(jsonArray.get(i).toString());
                if (detailJson != null) {
                    AuxiliaryPurchaseMaterialList screen = new AuxiliaryPurchaseMaterialList();
                    // The names are swapped on purpose. screen.goodsId holds the order line's id
                    // and screen.id holds the material's goodsId. setloadpath writes them back
                    // under the same swap, and the delete paths and goodids compare screen.id.
                    screen.goodsId = detailJson.getIntValue("id");
                    screen.id = detailJson.getIntValue("goodsId");
                    screen.localid = detailJson.getIntValue("localid");
                    screen.viewPrice = jsonObject.getIntValue("viewPrice");
                    screen.isQYGoodsOrderDiscount = jsonObject.getIntValue("isQYGoodsOrderDiscount");
                    screen.originalPrice = detailJson.getString("originalPrice");
                    screen.originalAmount = detailJson.getString("originalAmount");
                    screen.discountRate = detailJson.getString("discountRate");
                    screen.deduction = detailJson.getString("deduction");

                    // Builds the comma list sent to the auto-filter. For example, rows with
                    // localid 12, 15 and 20 give "12,15,20".
                    if (TextUtils.isEmpty(ids)) {
                        ids = detailJson.getIntValue("localid") + "";
                    } else {
                        ids = ids + "," + detailJson.getIntValue("localid");
                    }
                    screen.j_property = detailJson.getIntValue("j_property");
                    screen.name = detailJson.getString("goodsName");
                    screen.spec = detailJson.getString("spec");
                    screen.imgPath = detailJson.getString("imagePath");
                    screen.barCode = detailJson.getString("brandCode");
                    screen.j_salePrice = detailJson.getString("amount");
                    screen.supplierHint = "唯一商家：";
                    screen.supplierName = detailJson.getString("supplierName");
                    screen.remark = detailJson.getString("remarks");
                    screen.count = detailJson.getDoubleValue("qty");
                    screen.proposedId = detailJson.getIntValue("proposedId");
                    allScreens.add(screen);
                }
            }
        }

        // mateScreens is refilled for the current index, so a reload keeps the tab the user had.
        // The tab button colours are not touched here.
        mateScreens.clear();
        goodids.clear();
        if (index == 0) mateScreens.addAll(allScreens);
        else if (index == 1) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 0) {
                    mateScreens.add(allScreens.get(i));
                }
            }
        } else if (index == 2) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 1) {
                    mateScreens.add(allScreens.get(i));
                }
            }
        }

        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add("" + allScreens.get(i).id);
        }
        materialAdapter.notifyDataSetChanged();
        calculationMaterial();
        // The empty view shows when the active tab has no rows, even if other tabs still hold
        // rows.
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        // Runs after calculationMaterial, so right after a load the server's totals are shown
        // until the next local recalculation replaces them.
        select_material_count.setText(jsonObject.getString("totalNum"));
        select_material_money.setText("¥" + jsonObject.getString("totalAmount"));
        // Server images are turned into full URLs with Utils.getImageFileUrl and kept in gallPics.
        // The camera handler and onActivityResult 732 keep them in front of any new picks.
        JSONArray imgPathJson = JSON.parseArray(jsonObject.getString("imageRows"));
        if (imgPathJson != null) {
            for (int i = 0; i < imgPathJson.size(); i++) {
                JSONObject urlJson = JSON.parseObject(imgPathJson.get(i).toString());
                if (urlJson != null) {
                    gallPics.add(Utils.getImageFileUrl(urlJson.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }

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
        switch (v.getId()) {
            // Opens the excess flow picker (type 36). Its result returns under 297 and updates the
            // excess dialog's text. The picker is blocked with the server message when no flow
            // exists.
            case 1313://超额审批流程选择
                if (workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                startActivityForResult(new Intent(this, CheckProcessActivity.class).putExtra("projectId", pid).putExtra("type", 36), 297);
                break;
            case R.id.order_type_linear:
                // The sheet only changes local state. Nothing is sent until save, and switching to
                // warehouse delivery makes a warehouse mandatory in _submit.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(EditPurchaseOrderActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(true);
                actionSheetDialog.addSheetItem("入仓库", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        orderType = 0;
                        order_type_bt.setText("入仓库");
                        mWarehouseLinear.setVisibility(View.VISIBLE);
                    }
                });
                actionSheetDialog.addSheetItem("送工地", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        orderType = 1;
                        order_type_bt.setText("送工地");
                        mWarehouseLinear.setVisibility(View.GONE);
                    }
                }).show();
                break;
            case R.id.find_order_details_linear:
                if (mMoreLinear.getVisibility() == View.GONE) {
                    mMoreLinear.setVisibility(View.VISIBLE);
                    mFindOrderDetailsView.setBackgroundResource(R.mipmap.icon_project_dynamics_schedule_switch_up_n);
                } else {
                    mMoreLinear.setVisibility(View.GONE);
                    mFindOrderDetailsView.setBackgroundResource(R.mipmap.icon_project_dynamics_schedule_switch_down_n);
                }
                break;
            // The supplier and warehouse rows open the same picker. The warehouse call adds type
            // 1, and the two are told apart by result codes 355 and 357. Contacts use their own
            // picker under 356.
            case R.id.supplier_linear:
                Intent intent = new Intent(EditPurchaseOrderActivity.this, SelectPurchaseOrderSupplierActivity.class).putExtra("projectId", pid);
                startActivityForResult(intent, 355);
                break;
            case R.id.contact_linear:
                Intent intent_two = new Intent(EditPurchaseOrderActivity.this, SelectPurchaseOrderContractActivity.class).putExtra("projectId", pid);
                startActivityForResult(intent_two, 356);
                break;
            case R.id.warehouse_linear:
                Intent intent_three = new Intent(EditPurchaseOrderActivity.this, SelectPurchaseOrderSupplierActivity.class).putExtra("projectId", pid).putExtra("type", 1);
                startActivityForResult(intent_three, 357);
                break;
            // Personnel picker for the consignee. The result under 256 fills both the name and the
            // phone field.
            case R.id.consignee_linear:
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", pid);
                startActivityForResult(new Intent(EditPurchaseOrderActivity.this, XZPersonnelActivity.class).putExtra("data", bundle), 256);
                break;

            // Main flow picker (type 19). Its result under 296 sets processId and the shown name.
            case R.id.check_process_rela:
                Intent in_c = new Intent(this, CheckProcessActivity.class);
                in_c.putExtra("projectId", pid);
                in_c.putExtra("type", 19);
                startActivityForResult(in_c, 296);
                break;
            case R.id.stopDate_bt:
            case R.id.stopDate_linear:
                ControlGroupUtils.showDataTimeDialog(EditPurchaseOrderActivity.this, R.id.stopDate_bt);
                break;
            case R.id.startDate_bt:
                ControlGroupUtils.showDataTimeDialog(EditPurchaseOrderActivity.this, R.id.startDate_bt);
                break;
            // The three tab cases share one pattern: recolour the buttons, set index, refill
            // mateScreens from allScreens, then rebind through _clear so totals and the empty view
            // follow the tab.
            case R.id.purchase_all://全部
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
                index = 0;
                mateScreens.clear();
                mateScreens.addAll(allScreens);
                _clear();
                break;
            case R.id.purchase_principal://主材
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
                index = 1;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                _clear();
                break;
            case R.id.purchase_auxiliary://辅材
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
                index = 2;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                _clear();
                break;
            // The save-and-submit choice (submitType 1) is only offered when flow choice is
            // enabled. submitType is posted as isSaveSubmit.
            case R.id.update_tijiao:
                if (isChonseFlow == 1) {
                    new ActionSheetDialog(EditPurchaseOrderActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(true).
                            addSheetItem("保存并提交审批", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    submitType = 1;
                                    _submit();
                                }
                            })
                            .addSheetItem("保存", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            submitType = 0;
                                            _submit();
                                        }
                                    }
                            ).show();
                } else {
                    new ActionSheetDialog(EditPurchaseOrderActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(true).
                            addSheetItem("保存", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            submitType = 0;
                                            _submit();
                                        }
                                    }
                            ).show();
                }
                break;
            case R.id.nocontent_btn:
                List<String> goodids = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add("" + allScreens.get(i).id);
                }
                Intent intent_e = new Intent(EditPurchaseOrderActivity.this, AuxiliaryMaterialsActivity.class);
                intent_e.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_e.putExtra("createPurchase", 1);
                intent_e.putExtra("projectId", pid);
                intent_e.putExtra("companycode", mCompanyCode);
                intent_e.putStringArrayListExtra("goodids", (ArrayList<String>) goodids);
                intent_e.putExtra("mates", (Serializable) allScreens);
                startActivity(intent_e);
                break;
            // Bill type picker, started with an empty preselection list. Its result under 5687
            // sets billType and the shown name.
            case R.id.purchase_order_type_linear:
                startActivityForResult(new Intent(this, SelectBillTypeActivity.class).putExtra("projectId", pid).putExtra("selectId", new ArrayList()), 5687);
                break;
            case R.id.materials_order_screen_linear:
                // The label decides the mode. 取消过滤 reloads the order's rows from the server under
                // 732 and resets the tab to All. Otherwise the filter needs a supplier and, for
                // warehouse delivery, a warehouse, and then sends the filter URL with
                // supplierlocalid and ids under 5667.
                if (materialsOrderScreenTx.getText().toString().equals("取消过滤")) {
                    materialsOrderScreenTx.setText("自动过滤");
                    principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                    principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                    principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                    principalBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
                    auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                    auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
                    index = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getordergoodslistv1&orderId=" + oderId + "&tabIndex=-1&pageIndex=1&pageSize=1000&type=1", 732, this);
                } else {
                    if (supplier == 0) {
                        ToastUtils.showShortToast(this, "自动过滤前请先选择供应商");
                        return;
                    }
                    if (warehouse == 0 && orderType == 0) {
                        ToastUtils.showShortToast(EditPurchaseOrderActivity.this, "自动过滤前请先选择材料仓库");
                        return;
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_GET(url + "&sulier=" + supplierlocalid + "&ids=" + ids, 5667, this);
                }
                break;
        }
    }

    /**
     * Builds a new adapter around mateScreens instead of notifying the old one, then recomputes
     * totals and switches between the list and the empty view.
     */
    private void _clear() {
        materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        calculationMaterial();
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
    }

    private void _submit() {
        // Checks run in this order and stop at the first failure: date chosen, a flow available
        // and chosen (only when flow choice is enabled), warehouse for type 0, phone format when a
        // phone is entered, no row with quantity 0.
        if (stopDate_bt.getText().toString().equals("")) {
            ToastUtils.showShortToast(EditPurchaseOrderActivity.this, "请选择日期");
            return;
        }
        if (isChonseFlow == 1) {
            if (workFlowCount == 0) {
                ToastUtils.showShortCenterToast(this, msgStr);
                return;
            }
        }
        if (isChonseFlow == 1) {
            if (processId == 0) {
                ToastUtils.showShortToast(EditPurchaseOrderActivity.this, "请选择一项审批流程");
                return;
            }
        }
        if (warehouse == 0 && orderType == 0) {
            ToastUtils.showShortToast(EditPurchaseOrderActivity.this, "保存前请先选择材料仓库");
            return;
        }
        if (!TextUtils.isEmpty(consignee_mobile_bt.getText().toString()) && !Validator.isMobile(consignee_mobile_bt.getText().toString())) {
            ToastUtils.showShortToast(EditPurchaseOrderActivity.this, "请检查收货人电话格式");
            return;
        }
        // The scan covers allScreens rather than mateScreens, so a zero row hidden by the current
        // tab still blocks the save. Only the first zero row is named.
        int zeroCount = -1;
        for (int i = 0; i < allScreens.size(); i++) {
            if (allScreens.get(i).count == 0) {
                zeroCount = i;
                break;
            }
        }

        if (zeroCount >= 0) {
            try {
                ToastUtils.showShortCenterToast(EditPurchaseOrderActivity.this, "" + allScreens.get(zeroCount).name + "，数量不能为0");
            } catch (Exception e) {
                ToastUtils.showShortCenterToast(EditPurchaseOrderActivity.this, "数量不能为0");
            }
            return;
        }
        // The upload is sent even when the image list is empty. Only the loader text depends on
        // having images. The reply under 20840 continues in setloadpath.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, EditPurchaseOrderActivity.this);//上传图片
        }
    }

    /**
     * Joins the already-uploaded image URLs with commas and then adds the upload reply. For
     * example, existing "a,b" plus reply "c" gives "a,b,c". With no existing URLs the reply is
     * used alone, and an empty reply leaves only the existing ones.
     */
    public void setloadpath(String result) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remark = matebeizhu_ed.getText().toString();
        String sendDate = stopDate_bt.getText().toString();

        Map<String, String> param = new HashMap<String, String>();
        String imagePath = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)) == true) {
                if (imagePath.equals("")) {
                    imagePath += mSelectView.getResults().get(i);
                } else {
                    imagePath += "," + mSelectView.getResults().get(i);
                }
            }
        }
        if (result.equals("")) {
            param.put("imagePath", imagePath);
        } else {
            param.put("imagePath", imagePath.equals("") ? result : imagePath + "," + result);
        }
        // The header fields are read from the current views and ids, so any edit made after Bind
        // is what gets posted.
        param.put("orderNo", djNum);
        param.put("sendDate", sendDate);
        param.put("consigneeUser", consignee_name_bt.getText().toString());
        param.put("consigneeIphone", consignee_mobile_bt.getText().toString());
        param.put("remark", remark);
        param.put("billType", billType);
        param.put("sourceId", "" + oderId);
        param.put("type", "" + orderType);
        param.put("supplierId", "" + supplier);
        param.put("storehouseId", "" + warehouse);
        param.put("shopContactId", "" + contract);
        param.put("flowId", "" + processId);
        param.put("excessReason", excessReason);
        param.put("isSaveSubmit", "" + submitType);

        param.put("imprest", money_edit.getText().toString());
        if (viewPrice == 1 && isQYGoodsOrderDiscount == 1) {
            param.put("isdiscount", "1");
        }
        // goodsjson is built by hand from allScreens, so rows hidden by the tab are still sent.
        // Every value is quoted. Only the remark passes through JSON.toJSONString, so its quotes
        // and backslashes are escaped. A count prints as a double, for example "2.0".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < allScreens.size(); i++) {
            if (i > 0) builder.append(",");
            builder.append("{");
            builder.append("\"id\":" + "\"" + allScreens.get(i).goodsId + "\",");
            builder.append("\"goodsId\":" + "\"" + allScreens.get(i).id + "\",");
            builder.append("\"goodsNum\":" + "\"" + allScreens.get(i).count + "\",");
            builder.append("\"proposedId\":" + "\"" + allScreens.get(i).proposedId + "\",");
            builder.append("\"price\":" + "\"" + allScreens.get(i).j_salePrice + "\",");
            builder.append("\"discountRate\":" + "\"" + allScreens.get(i).discountRate + "\",");
            builder.append("\"deduction\":" + "\"" + allScreens.get(i).deduction + "\",");
            builder.append("\"goodsRemark\":" + JSON.toJSONString(allScreens.get(i).remark == null ? "" : allScreens.get(i).remark));
            builder.append("}");
        }
        builder.append("]");
        param.put("goodsjson", builder.toString());

        // If the flow is still the order's own, isOldRangePerson decides; otherwise isRangePerson
        // does. Both flags are cleared before the handoff, so the next save after reviewers are
        // picked posts directly. The loader and guard are reset because the reviewer chooser takes
        // over the request, tagged 20872.
        boolean isChooseReviewer = processId == processOldId ? isOldRangePerson == 1 : isRangePerson == 1;
        if (isChooseReviewer) {
            isRangePerson = 0;
            isOldRangePerson = 0;
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(EditPurchaseOrderActivity.this, getLoadingDialog(), pid, processId, myWorkFlowId, 18).getView("/newmobilehandle/newGoodsOrder.ashx?action=edit&projectId=" + pid + "&flowId=" + processId + "&v=1&isnew=1&version=1&isExcess=" + isExcess + "&id=" + oderId + "&isconfirm=" + confirmInvoicePop, param, 20872);
        } else {
            _Volley().volleyStringRequest_POST("/newmobilehandle/newGoodsOrder.ashx?action=edit&projectId=" + pid + "&flowId=" + processId + "&v=1&isnew=1&version=1&isExcess=" + isExcess + "&id=" + oderId + "&isconfirm=" + confirmInvoicePop, 20872, param, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the images as the server ones in gallPics followed by the picker results, which
        // replaces any local picks made earlier.
        if (requestCode == 732) {//图片
            if (resultCode == RESULT_OK) {
                ArrayList<String> arrayList = data.getStringArrayListExtra("selector_results");
                ArrayList<String> imgPath = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    imgPath.add(gallPics.get(i));
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    imgPath.add(arrayList.get(i));
                }
                mSelectView.setResults(imgPath);
            }
        } else if (requestCode == 296 && resultCode == 293) {//审批流程回传选择的值
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 297 && resultCode == 293) {//超额审批流程
            processId = data.getIntExtra("processId", 0);
            textView.setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 4691) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId"), 732, EditPurchaseOrderActivity.this);
        } else if (requestCode == 355 && resultCode == 293) {
            supplier = data.getIntExtra("projectNameId", 0);
            supplierlocalid = data.getIntExtra("supplierlocalid", 0);
            supplier_bt.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 356 && resultCode == 293) {
            contract = data.getIntExtra("projectNameId", 0);
            contract_bt.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 357 && resultCode == 293) {
            warehouse = data.getIntExtra("projectNameId", 0);
            warehouse_bt.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 256 && resultCode == 256) {
            consignee_name_bt.setText(data.getStringExtra("addName"));
            consignee_mobile_bt.setText(data.getStringExtra("mobile"));
        } else if (requestCode == 4149 && resultCode == 25426) {
            AuxiliaryPurchaseMaterialList model = mateScreens.get(data.getIntExtra("position", 0));
            model.j_salePrice = data.getStringExtra("price");
            model.count = data.getDoubleExtra("count", 0.0);
            model.remark = data.getStringExtra("remark");
            model.discountRate = data.getStringExtra("discountRate");
            model.deduction = data.getStringExtra("deduction");
            mateScreens.set(data.getIntExtra("position", 0), model);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 5687 && resultCode == 256) {
            billType = data.getStringExtra("billId");
            purchaseOrderTypeBt.setText(data.getStringExtra("billName"));
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Turning the switch off clears the chosen flow and the reviewer flag, so a later save
        // sends flowId 0 unless a flow is chosen again.
        if (isChecked) {//开启打开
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
        // Resets both preferences this screen sets and unregisters from EventBus, matching the
        // registration in onCreate.
        SharePreferencesUtils.setBasePreferencesInteger(this, "PurchaseOrder", 0);//置为0
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives material lists posted through EventBus on the main thread. The new rows are
     * appended to allScreens, mateScreens is refilled for the current tab, their ids are appended
     * to goodids, and the totals and empty view are refreshed.
     */
    public void onEventMainThread(List<AuxiliaryPurchaseMaterialList> auxiliarmaterials) {
        if (auxiliarmaterials != null) {
            mateScreens.clear();
            allScreens.addAll(auxiliarmaterials);

            if (index == 0) mateScreens.addAll(allScreens);
            else if (index == 1) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            } else if (index == 2) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            }

            for (int i = 0; i < auxiliarmaterials.size(); i++) {
                goodids.add("" + auxiliarmaterials.get(i).id);
            }
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tapping a row only hides the keyboard. The detail screen is opened through itemIntent from
     * the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = EditPurchaseOrderActivity.this.getWindow().peekDecorView();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void clickInput(int position) {

    }

    /**
     * Hides the keyboard and recomputes the totals so a just-typed count is included. The position
     * is checked against mateScreens because the list may have shrunk since the adapter reported
     * the tap. The detail screen returns its edits under 4149 with the same position.
     */
    @Override
    public void itemIntent(int position) {
        //关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = EditPurchaseOrderActivity.this.getWindow().peekDecorView();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                calculationMaterial();
            }
        }

        if (mateScreens.size() <= position) {
            ToastUtils.showShortCenterToast(EditPurchaseOrderActivity.this, "数据已移除，请重新尝试进入详情");
            return;
        }

        Intent intent = new Intent(EditPurchaseOrderActivity.this, PurchaseMaterialDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("status", 0);
        intent.putExtra("id", mateScreens.get(position).goodsId);
        intent.putExtra("goodsId", mateScreens.get(position).id);
        intent.putExtra("property", mateScreens.get(position).j_property);
        intent.putExtra("count", mateScreens.get(position).count);
        intent.putExtra("remark", mateScreens.get(position).remark);
        intent.putExtra("originalPrice", mateScreens.get(position).originalPrice);
        intent.putExtra("originalAmount", mateScreens.get(position).originalAmount);
        intent.putExtra("discountRate", mateScreens.get(position).discountRate);
        intent.putExtra("deduction", mateScreens.get(position).deduction);
        intent.putExtra("j_salePrice", Utils.setDouble(mateScreens.get(position).j_salePrice));
        intent.putExtra("oderId", oderId);
        intent.putExtra("position", position);
        intent.putExtra("projectId", pid);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("isNailSupply", 1);
        intent.putExtra("type", 1);
        intent.putExtra("isAdd", false);
        // isOrder is 1 only when both price viewing and order discount are enabled, the same
        // condition that shows the discount row.
        intent.putExtra("isOrder", viewPrice == 1 && isQYGoodsOrderDiscount == 1 ? 1 : 0);
        startActivityForResult(intent, 4149);
    }

    /**
     * Asks before deleting. Rows are matched by id, removing the first allScreens row with that
     * value, and the mateScreens row is removed last because the search reads it.
     */
    @Override
    public void delete(final int position) {
        new AlertDialog(EditPurchaseOrderActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodids.remove(position);
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).id == mateScreens.get(position).id) {
                        allScreens.remove(i);
                        break;
                    }
                }
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * position is used here as a mode, not a row. 1 hides the bottom bar while typing, 2
     * recomputes and shows the bar again, and any other value hides the keyboard, recomputes and
     * shows the bar.
     */
    @Override
    public void edit(int position) {
        if (position == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            //关闭键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                View v = EditPurchaseOrderActivity.this.getWindow().peekDecorView();
                if (v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void subtract(int position) {
        calculationMaterial();
    }

    @Override
    public void operation(int position) {
        calculationMaterial();
    }

    /**
     * Parses the typed count into the row. Empty or unparsable text leaves the previous count.
     * Totals are not recomputed here; they follow on edit, subtract, operation or itemIntent.
     */
    @Override
    public void input(int position, String content) {
        if (!TextUtils.isEmpty(content)) {
            AuxiliaryPurchaseMaterialList model = mateScreens.get(position);
            try {
                model.count = Double.valueOf(content);
                mateScreens.set(position, model);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Same parsing as input, used when editing ends. It also leaves recalculation to the other
     * callbacks.
     */
    @Override
    public void end(int position, String content) {
        if (!TextUtils.isEmpty(content)) {
            AuxiliaryPurchaseMaterialList model = mateScreens.get(position);
            try {
                model.count = Double.valueOf(content);
                mateScreens.set(position, model);
            } catch (Exception e) {

            }

        }
    }

    /**
     * 计算金额和数量的方法
     **/
    private void calculationMaterial() {
        // Totals are summed over mateScreens. The discount is the original amount minus the
        // current amount for each row. For example, originalPrice "15", price "12.5" and count 2
        // add 25 to the money and 30 − 25 = 5 to the discount. Any exception leaves the previous
        // texts in place.
        try {
            double totalMoney = 0;
            double totalCount = 0;
            String discountAmount = "0.00";
            for (int i = 0; i < mateScreens.size(); i++) {
                // Totals cover only mateScreens, so they follow the active tab. The price is read
                // through Utils.setDouble, the same way as the discount amount below.
                totalMoney = DoubleArithUtil.add(totalMoney, DoubleArithUtil.mul(Utils.setDouble(mateScreens.get(i).j_salePrice), mateScreens.get(i).count));
                totalCount = DoubleArithUtil.add(totalCount, mateScreens.get(i).count);
                //优惠金额 amount=原金额-当前金额
                double amount = TwoDoubleArithUtil.sub(TwoDoubleArithUtil.mul(Utils.setDouble(mateScreens.get(i).originalPrice), mateScreens.get(i).count), TwoDoubleArithUtil.mul(Utils.setDouble(mateScreens.get(i).j_salePrice), mateScreens.get(i).count));
                // The running discount is kept as text and parsed again on each pass with
                // Utils.setDouble.
                discountAmount = "" + DoubleArithUtil.add(Utils.setDouble(discountAmount), amount);
            }
            // Shown as a plain double string, so 25 appears as "25.0", unlike the server's
            // totalAmount that Bind displays.
            String stringAmount = "" + totalMoney;
            select_material_count.setText("" + totalCount);
            select_material_money.setText("¥" + stringAmount);
            discount_amount_tx.setText(discountAmount);
        } catch (Exception e) {

        }
    }


    //设置菜单滑动按钮
    void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {

                // Each row's swipe menu gets one red delete item, 100dp wide with white 18sp text.
                SwipeMenuItem Item = new SwipeMenuItem(getApplicationContext());
                Item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                Item.setWidth(Utils.dp2px(EditPurchaseOrderActivity.this, 100));
                // set item title
                Item.setTitle("删除");
                // set item title size
                Item.setTitleSize(18);
                // set item title color
                Item.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(Item);

            }
        };

        // set creator
        gencenter_list.setMenuCreator(creator);

        // step 2. listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe delete removes the row at once without asking, unlike delete().
                // mPosition records the row, and the same removal order as delete() is used:
                // goodids, then the first allScreens row with the same id, then mateScreens.
                mPosition = position;
                goodids.remove(mPosition);
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).id == mateScreens.get(mPosition).id) {
                        allScreens.remove(i);
                        break;
                    }
                }
                mateScreens.remove(mPosition);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
    }
}
