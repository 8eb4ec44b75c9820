/*
 * Loads an existing collection bill (billType 1) or advance-collection bill (billType 2) by
 * billId, lets the user change its source rows, accounts, fees, approval flow and images, and
 * saves it back. onCreate posts the edit-info request under code 357, and its success runs
 * getDateList to fill the form and mateScreens before a second request under code 355 reads the
 * approval-flow settings for the loaded projectId. While the user edits, adapter callbacks write
 * typed amounts into mateScreens and calculationMaterial sums them into the total. _submit copies
 * the on-screen row fields into mateScreens, validates, and uploads the images under code 20840.
 * setloadpath then builds the JSON and posts SaveReceipt under code 20872, either directly or
 * through the reviewer-selection manager. The sumbittype flag blocks a second submit until that
 * request ends.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.finance_new.project_collection.adapter.AdvanceCollectionAdapter;
import com.mobile.cloudcubic.home.finance_new.project_collection.adapter.NewCollectionOrderListAdapter;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.OverpaymentAccountActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectOrderBaseActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectPaymentAccountPopup;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuLayout;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:编辑收款单
 */
public class NewCollectionOrderEditActivity extends BaseActivity implements View.OnClickListener, NewCollectionOrderListAdapter.PurchaseCount, AdapterView.OnItemClickListener {

    /**
     * Image grid that holds both remote URLs loaded with the bill and local paths picked later;
     * setloadpath tells the two apart with Utils.mIncluteDomainUrl.
     */
    private ImageSelectView mSelectView;
    /**
     * Source rows of the bill. The same list instance goes to the adapter, so every change here
     * must be followed by notifyDataSetChanged, and _submit and setloadpath read amounts only from
     * these objects.
     */
    private List<BillReceipt> mateScreens = new ArrayList<>();
    /**
     * Holds a NewCollectionOrderListAdapter when billType is 1 and an AdvanceCollectionAdapter
     * otherwise; code that casts it must follow the same billType test.
     */
    private BaseAdapter materialAdapter;
    private SideslipListView gencenter_list;
    private RelativeLayout nocontent_img;
    /**
     * cId is the bill's customDetailId from the server. Picking a source document, and _submit,
     * refuse to go on while it is 0. projectId feeds the approval-flow lookup and the invoice and
     * flow pickers.
     */
    private int projectId, cId;//选中的项目id
    private Switch switch_view;
    /**
     * Set both by the switch listener and by getDateList; when 1, _submit requires a fee type and
     * a fee amount above zero.
     */
    private int isFactorage;//是否收取手续费 0=否  1=是
    private int mDiscountAccountId;//折扣账户ID
    private int mServiceChargeTypeId;//服务费类型ID
    private int mBillReceiptId;//发票ID
    private TextView selectMaterialMoney;
    private LinearLayout purchaseBottomLinear, purchaseMaterialLinear;
    /**
     * Submit guard: cleared just before the image upload, and set again in onFailure, in the 20872
     * success handler and in setloadpath's reviewer branch.
     */
    private Boolean sumbittype = true;
    private int billId, billType;//1=收款单,2=预收款
    private TextView checkProcess;//审批流程
    /**
     * Both start as the loaded flowId. setloadpath compares them to decide whether the loaded or
     * the newly picked range-person flag applies.
     */
    private int processId, processOldId;//审批流程ID
    private int myWorkFlowId;
    /**
     * djNum is the bill number echoed back as dataId on save; msgStr is the server text shown when
     * approval is on but workFlowCount is 0.
     */
    private String djNum, msgStr;
    /**
     * Sent with every save. It stays 0 until the user answers "yes" to the 503 confirmation dialog
     * in onSuccess, which then submits again with 1.
     */
    private int confirmInvoicePop;//是否确认提交流程  0=否   1=是
    private LinearLayout checkProcessRela;
    /**
     * isChonseFlow is first set from the bill's isOpen in getDateList and then overwritten by
     * isEnable from the 355 response. Whichever arrives last decides whether _submit demands a
     * flow.
     */
    private int workFlowCount, isOldRangePerson, isRangePerson, isChonseFlow;//是否开启 流程审批功能
    /**
     * Multiple receiving accounts. When it is non-empty, the account row opens the multi-account
     * editor and setloadpath sends account type 1 with this list; when it is empty, a single
     * account is read from the TextView tag.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();

    /**
     * Builds the screen for the bill type from the intent, wires the pickers and the list, and
     * then starts loading the saved bill. A billType other than 1 or 2 keeps the default title but
     * still gets the advance adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        billId = getIntent().getIntExtra("billId", 0);
        billType = getIntent().getIntExtra("billType", 0);
        if (billType == 1) {
            setTitleContent("编辑收款单");
        } else if (billType == 2) {
            setTitleContent("编辑预收款单");
            // Advance bills reuse the source-document link as a batch project picker, handled in
            // onClick under request code 360.
            getTextView(R.id.materials_order_screen_tx).setText("批量选择收入项目");
        }
        findViewById(R.id.payee_linear).setOnClickListener(this);//收款人
        findViewById(R.id.payment_account_linear).setOnClickListener(this);//收款账户
        findViewById(R.id.bill_receipt_linear).setOnClickListener(this);//发票
        findViewById(R.id.discount_account_linear).setOnClickListener(this);//折扣账户
        findViewById(R.id.service_charge_type_linear).setOnClickListener(this);//手续费类型
        findViewById(R.id.materials_order_screen_tx).setOnClickListener(this);//关联源单
        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);//审批流程
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        findViewById(R.id.save_btn).setOnClickListener(this);//提交

        // The payee picker row is hidden here. Project and invoice changes arrive only through the
        // invoice picker result (356), which also rewrites cId and projectId.
        findViewById(R.id.payee_view).setVisibility(View.GONE);//收款人
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine is the image limit; the camera callback subtracts the remote images already shown
        // from it.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        //选择图片返回
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> mSelectPath = new ArrayList<>();
                int size = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        mSelectPath.add(mSelectView.getResults().get(i));
                    } else {
                        size++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(NewCollectionOrderEditActivity.this, ImagesSelectorActivity.class);
                // 最大的图片数量
                intent.putExtra("selector_max_image_number", 9 - size);
                // 最小图片文件的大小
                intent.putExtra("selector_min_image_size", 100000);
                // 显示拍照按钮
                intent.putExtra("selector_show_camera", true);
                // 设置已经选择好的图片列表，最终会在返回的数据中返回
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectPath);
                // 指定此请求码以便在Activity的onActivityResult方法中识别
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);

        TextView nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_tx.setText("暂无单据");
        Button nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);//选源单
        nocontent_btn.setText("选源单");
        nocontent_btn.setVisibility(View.VISIBLE);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Sizes the empty-state block to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (0.58 * DynamicView.dynamicHeight(this)), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        // Collection bills use this activity as the PurchaseCount listener, so its delete, edit,
        // input, end and itemIntent methods serve those rows. Advance bills get the anonymous
        // listener below instead.
        if (billType == 1) {
            materialAdapter = new NewCollectionOrderListAdapter(this, mateScreens);
            ((NewCollectionOrderListAdapter) materialAdapter).setPurchaseCountListener(this);
        } else {
            materialAdapter = new AdvanceCollectionAdapter(this, mateScreens);
            ((AdvanceCollectionAdapter) materialAdapter).setOprationListener(new AdvanceCollectionAdapter.OperationCostStructure() {
                @Override
                public void delete(int position) {

                }

                @Override
                public void add(int position) {
                    // Typed values are copied into mateScreens first, because notifyDataSetChanged
                    // rebinds every row from the list and any amount not yet stored would be lost.
                    // The new row gets byType 32 and the advance title, with zero amounts, so
                    // _submit will reject it until amounts are entered.
                    _GetAdvanceViewContent();
                    BillReceipt billReceipt = new BillReceipt();
                    billReceipt.byType = 32;
                    billReceipt.title = "预收款";
                    mateScreens.add(billReceipt);
                    materialAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFocus() {
                    // Keeps the bottom total in step whenever a row field gains or loses focus.
                    calculationMaterial();
                }

                @Override
                public void edit(int position) {
                    //修改项目
                    startActivityForResult(new Intent(NewCollectionOrderEditActivity.this, SelectOrderBaseActivity.class).putExtra("type", 5).putExtra("baseType", 1).putExtra("position", position), 361);
                }

                @Override
                public void input(int position, String end) {
                    // An empty or unparsable entry keeps the row's previous thisInputMoney. Parse
                    // errors are swallowed, so no message is shown.
                    if (!TextUtils.isEmpty(end)) {
                        BillReceipt operate = mateScreens.get(position);
                        try {
                            operate.thisInputMoney = Double.valueOf(end);
                            mateScreens.set(position, operate);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void end(int position, String end) {
                    // Same parsing as input, run when editing of the field finishes.
                    if (!TextUtils.isEmpty(end)) {
                        BillReceipt operate = mateScreens.get(position);
                        try {
                            operate.thisInputMoney = Double.valueOf(end);
                            mateScreens.set(position, operate);
                        } catch (Exception e) {
                        }
                    }
                }

                /**
                 * 关联源单
                 * @param position
                 */
                @Override
                public void itemIntent(int position) {
                    // Stores the typed amounts and hides the keyboard before leaving the screen.
                    // The total is recalculated only when the keyboard was active and the window
                    // has a decor view.
                    _GetAdvanceViewContent();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            calculationMaterial();
                        }
                    }
                    // The position may point past the end of the list after a row was removed, so
                    // the row is read only when it still exists.
                    if(mateScreens.size() <= position){
                        ToastUtils.showShortCenterToast(NewCollectionOrderEditActivity.this,"数据已移除，请重新尝试进入详情");
                        return;
                    }
                    Intent intent = new Intent(NewCollectionOrderEditActivity.this, AdvanceCollectionSourceListDetailsActivity.class);
                    // Unlike the collection detail screen, the advance detail screen also gets
                    // thisOrderMoney. The 4149 result with resultCode 360 writes project, order
                    // money, amounts and remark back into the same position.
                    intent.putExtra("thisOrderMoney", mateScreens.get(position).thisOrderMoney);
                    intent.putExtra("dataId", mateScreens.get(position).id);
                    intent.putExtra("byType", mateScreens.get(position).byType);
                    intent.putExtra("title", mateScreens.get(position).title);
                    intent.putExtra("name", mateScreens.get(position).name);
                    intent.putExtra("paidStr", mateScreens.get(position).takeReceivablePrice);
                    intent.putExtra("VATAmountStr", mateScreens.get(position).takeNoPrice);
                    intent.putExtra("takeRealPrice", mateScreens.get(position).takeRealPrice);
                    intent.putExtra("projectId", mateScreens.get(position).projectId);
                    intent.putExtra("projectName", mateScreens.get(position).projectName);
                    intent.putExtra("thisInputMoney", mateScreens.get(position).thisInputMoney);
                    intent.putExtra("discountPrice", mateScreens.get(position).discountPrice);
                    intent.putExtra("remark", mateScreens.get(position).remark);
                    intent.putExtra("isShowYSHXBtn", mateScreens.get(position).isShowYSHXBtn);
                    intent.putExtra("cId", cId);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 4149);
                }
            });
        }
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        initSwipeMenu();
        // The switch listener is the only place the fee section is shown or hidden. getDateList
        // calls setChecked, and Android fires this listener only when the checked state actually
        // changes.
        switch_view = (Switch) findViewById(R.id.switch_view);
        switch_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isFactorage = 1;
                    findViewById(R.id.service_charge_linear).setVisibility(View.VISIBLE);//服务费类型
                } else {
                    isFactorage = 0;
                    findViewById(R.id.service_charge_linear).setVisibility(View.GONE);//服务费类型
                }
            }
        });
        purchaseMaterialLinear.setVisibility(View.VISIBLE);
        // Request code 357 here marks the edit-info load in onSuccess. The same number is used for
        // the discount-account picker, whose result comes through onActivityResult instead, so the
        // two do not collide.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/GetEditInfo", 357, mapParameter(put("id", billId)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_collection_activity_add_collection_order_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Each picker is started with its own request code, and onActivityResult matches that code
     * together with the picker's result code.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_process_rela://审批流程
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 42);
                // CheckProcessActivity is opened with type 42; the 296/293 result sets processId,
                // isRangePerson and the shown flow name.
                startActivityForResult(intent, 296);
                break;
            case R.id.save_btn:
                //保存
                _submit();
                break;
            case R.id.payment_account_linear://收款账户
                //收款账户
                if (mList.size() > 0) {
                    startActivityForResult(new Intent(NewCollectionOrderEditActivity.this, OverpaymentAccountActivity.class).putExtra("mList", mList), 1586);
                } else {
                    new SelectPaymentAccountPopup(this).builder(true).getShareDialog(getTextView(R.id.payment_account_tv), 0, new SelectPaymentAccountPopup.OperationPayment() {
                        @Override
                        public void submit(int payAccountId, int payType, String content) {

                        }
                    }).show();
                }
                break;
            case R.id.bill_receipt_linear://发票
                // The invoice picker result (356) replaces the project (cId, projectId and the
                // payee label) as well as the invoice id.
                startActivityForResult(new Intent(this, SelectBillDocumentActivity.class).putExtra("projectId", projectId), 356);
                break;
            case R.id.discount_account_linear://折扣账户
                startActivityForResult(new Intent(NewCollectionOrderEditActivity.this, SelectOrderBaseActivity.class).putExtra("type", 1), 357);
                break;
            case R.id.service_charge_type_linear://服务费类型
                startActivityForResult(new Intent(NewCollectionOrderEditActivity.this, SelectOrderBaseActivity.class).putExtra("type", 2), 358);
                break;
            case R.id.nocontent_btn://选源单
            case R.id.materials_order_screen_tx://关联源单
                // For collection bills, the current rows, with typed amounts stored first, go to
                // the source-document picker. The 339/291 result then replaces the whole list with
                // its returned mData.
                if (billType == 1) {
                    //收款时
                    if (cId == 0) {
                        ToastUtils.showShortCenterToast(this, "请先选择项目名称");
                        return;
                    }
                    _GetViewContent();
                    startActivityForResult(new Intent(NewCollectionOrderEditActivity.this, SelectCollectionSourceDocActivity.class).putExtra("mData", (Serializable) mateScreens).putExtra("cId", cId), 339);
                } else if (billType == 2) {
                    //预收款时批量选择收入项目
                    startActivityForResult(new Intent(NewCollectionOrderEditActivity.this, SelectOrderBaseActivity.class).putExtra("type", 5).putExtra("baseType", 1), 360);
                }
                break;
        }
    }

    /**
     * 提交数据
     */
    private void _submit() {
        // Runs the checks in a fixed order and shows one message at the first failure. Row amounts
        // are copied from the views and the total refreshed before any check, so the checks see
        // what is on screen.
        if (billType == 1) {
            _GetViewContent();
        } else {
            _GetAdvanceViewContent();
        }
        calculationMaterial();
        if (cId == 0) {
            ToastUtils.showShortCenterToast(NewCollectionOrderEditActivity.this, "请先选择项目名称");
            return;
        }
        // The account check looks only at the label text, not at the id held in the tag or in
        // mList.
        if (TextUtils.isEmpty(getTextView(R.id.payment_account_tv).getText().toString())) {
            ToastUtils.showShortToast(this, "请选择收款账户");
            return;
        }
        boolean isSourceAmount = false;//单据金额与本次收款是否未填
        boolean isDifferentSymbol = false;//本次收款与本次折扣是否符号不同
        boolean isDiscountAccount = false;//是否选择折扣账户
        // The loop stops at the first row that is empty or has mismatched signs. A row with a
        // non-zero discount is noted and the scan goes on.
        for (int i = 0; i < mateScreens.size(); i++) {
            // Collection rows need a non-zero thisInputMoney. Advance rows need both
            // thisOrderMoney and thisInputMoney to be non-zero. A negative amount passes this
            // test.
            if ((billType == 1 && mateScreens.get(i).thisInputMoney == 0) || (billType == 2 && mateScreens.get(i).thisOrderMoney == 0) || (billType == 2 && mateScreens.get(i).thisInputMoney == 0)) {
                //判断添加源单是否输入单据金额与本次收款
                isSourceAmount = true;
                break;
            } else if ((mateScreens.get(i).discountPrice < 0 && (mateScreens.get(i).thisInputMoney > 0))
                    || (mateScreens.get(i).discountPrice > 0 && (mateScreens.get(i).thisInputMoney < 0))) {
                //本次收款与本次折扣是否符号不同
                isDifferentSymbol = true;
                break;
            } else if (mateScreens.get(i).discountPrice != 0) {
                isDiscountAccount = true;
            }
        }
        if (isSourceAmount) {
            //单据金额与本次收款项不得为空
            if (billType == 1) {
                ToastUtils.showShortToast(this, "本次收款为必填");
            } else {
                ToastUtils.showShortToast(this, "单据金额与本次收款为必填");
            }
            return;
        }
        if (isDifferentSymbol) {
            ToastUtils.showShortToast(this, "本次支付金额为正数时请输入正数折扣，否则请输入负数折扣！");
            return;
        }
        // The discount account is demanded only when some row checked before the loop stopped had
        // a non-zero discount.
        if (isDiscountAccount && mDiscountAccountId == 0) {
            ToastUtils.showShortToast(this, "请选择折扣账户");
            return;
        }
        if (isFactorage == 1) {
            //服务费
            if (mServiceChargeTypeId == 0) {
                ToastUtils.showShortToast(NewCollectionOrderEditActivity.this, "请选择手续费类型");
                return;
            }
            // Utils.setDouble turns the fee text into a number, so a fee of 0 or a negative fee is
            // refused while the fee switch is on.
            if (Utils.setDouble(((EditText) findViewById(R.id.input_amount_ed)).getText().toString()) <= 0) {
                ToastUtils.showShortToast(NewCollectionOrderEditActivity.this, "请输入手续费金额");
                return;
            }
        }
        // isChonseFlow and workFlowCount come from the 355 response. With approval enabled but no
        // workflows defined, the server's msgStr is shown; otherwise a flow must be picked.
        if (isChonseFlow == 1 && workFlowCount == 0) {
            //未开启审批功能
            ToastUtils.showShortCenterToast(this, msgStr);
            return;
        } else if (isChonseFlow == 1 && processId == 0) {
            //审批流程
            ToastUtils.showShortToast(this, "请选择一项审批流程");
            return;
        }
        // Checked after all the field checks, so with no rows the user may first see messages
        // about accounts or the approval flow.
        if (mateScreens.size() == 0) {
            ToastUtils.showShortToast(NewCollectionOrderEditActivity.this, "请选择源单");
            return;
        }
        // The upload runs even when there are no images; its result string goes to setloadpath
        // through onSuccess 20840, which does the actual save.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * 上传图片成功回调 提交数据
     *
     * @param jsonStr
     */
    public void setloadpath(String jsonStr) {
        // Builds the SaveReceipt body from mateScreens and the form fields, after the upload has
        // finished. jsonStr is the upload response, used as the new images' path list.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("confirmInvoicePop", confirmInvoicePop);
        jsonObject.put("id", billId);
        jsonObject.put("dataId", djNum);
        //收款账户信息
        JSONObject jsonObject1 = new JSONObject();
        // A non-empty mList means multi-account mode (type 1) with id, price and remark per
        // account. Otherwise type 0 sends a single accountId parsed from the tag set in
        // getDateList or by the account popup.
        if (mList.size() > 0) {
            jsonObject1.put("type", 1);//多类型
            JSONArray jsonArray2 = new JSONArray();
            for (int i = 0; i < mList.size(); i++) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("accountId", mList.get(i).id);
                jsonObject2.put("price", mList.get(i).money);
                jsonObject2.put("remark", mList.get(i).remark);
                jsonArray2.add(jsonObject2);
            }
            jsonObject1.put("accountList", jsonArray2);
        } else {
            jsonObject1.put("type", 0);//单类型
            jsonObject1.put("accountId", Utils.setInteger((String) getTextView(R.id.payment_account_tv).getTag()));
        }
        jsonObject.put("receiveAccountInfo", jsonObject1);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mateScreens.size(); i++) {
            JSONObject jsonObject2 = new JSONObject();
            // The swap is deliberate: getDateList stored the server's id in dataId and the
            // server's dataId in id, so sending them back crossed restores the original fields.
            jsonObject2.put("id", mateScreens.get(i).dataId);
            jsonObject2.put("byTypeId", mateScreens.get(i).byType);
            jsonObject2.put("gatheringProject", mateScreens.get(i).projectId);
            jsonObject2.put("byTypeStr", mateScreens.get(i).title);
            // Collection rows send the receivable as the string loaded from the server. Advance
            // rows send the editable thisOrderMoney, which the user can change in the advance
            // row's order-money field.
            if (billType == 1) {
                jsonObject2.put("receivablePrice", mateScreens.get(i).takeReceivablePrice);
            } else {
                jsonObject2.put("receivablePrice", mateScreens.get(i).thisOrderMoney);
            }
            jsonObject2.put("zkPrice", mateScreens.get(i).discountPrice);
            jsonObject2.put("nowCheck", mateScreens.get(i).thisInputMoney);
            jsonObject2.put("remark", mateScreens.get(i).remark);
            // tid is just the row's index in the current list, so it changes when rows are removed
            // or reordered.
            jsonObject2.put("tid", i);
            jsonObject2.put("invoiceId", mBillReceiptId);
            jsonObject2.put("invoiceDataId", mateScreens.get(i).invoiceDataId);
            jsonObject2.put("invoiceByType", mateScreens.get(i).invoiceByType);
            jsonObject2.put("dataId", mateScreens.get(i).id);//源单ID
            jsonObject2.put("custmoUserID", mateScreens.get(i).sqr);//申请人
            jsonObject2.put("gatheringType", mateScreens.get(i).gatheringType);//收入类型
            jsonObject2.put("projectGathering", mateScreens.get(i).projectGathering);//所属分公司
            jsonObject2.put("realPrice", mateScreens.get(i).takeRealPrice);//实际收款
            jsonObject2.put("allprice", mateScreens.get(i).allprice);//关联出库单总金额
            jsonArray.add(jsonObject2);
        }
        jsonObject.put("sourceInfo", jsonArray);
        // Maps billType 1 to 0 and billType 2 to 1 for the server.
        jsonObject.put("type", billType - 1);
        jsonObject.put("customDetailId", cId);
        jsonObject.put("paymentUser", ((EditText) findViewById(R.id.input_payee_ed)).getText().toString());
        jsonObject.put("invoice", mBillReceiptId);
        jsonObject.put("discountAccountId", mDiscountAccountId);
        jsonObject.put("remark", ((EditText) findViewById(R.id.remark_added_edit)).getText().toString());
        jsonObject.put("isFactorage", isFactorage);
        jsonObject.put("factorageProjectId", mServiceChargeTypeId);
        // The fee amount is sent as raw text even though _submit checked it numerically.
        jsonObject.put("factoragePrice", ((EditText) findViewById(R.id.input_amount_ed)).getText().toString());
        jsonObject.put("flowId", processId);
        String strimagePath = "";
        // Keeps only remote URLs, comma-joined, because local paths were just uploaded and are
        // represented by jsonStr.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (strimagePath.equals("")) {
                    strimagePath += mSelectView.getResults().get(i);
                } else {
                    strimagePath = strimagePath + "," + mSelectView.getResults().get(i);
                }
            }
        }
        // Example: remote "a","b" and upload result "c" give "a,b,c". With no remote images only
        // "c" is sent, and with an empty upload result only "a,b" is sent.
        if (jsonStr.equals("")) {
            jsonObject.put("imagePath", strimagePath);
        } else {
            jsonObject.put("imagePath", strimagePath.equals("") ? jsonStr : strimagePath + "," + jsonStr);
        }
        // If the flow was not changed, the loaded isOldRangePerson applies; after picking a new
        // flow, the isRangePerson from the flow picker applies. Example: flowId 7 loaded and 7
        // still selected means the loaded flag decides.
        boolean issum = processId == processOldId ? isOldRangePerson == 1 : isRangePerson == 1;
        if (issum) {
            setLoadingDiaLog(false);
            sumbittype = true;
            // Here the reviewer manager owns the request, so the loading dialog is closed and the
            // submit guard released first. The manager is given the JSONObject itself, not its
            // string form, under the same 20872 code.
            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33).getView("/api/FinancialGetReceive/SaveReceipt", mapParameter(put("With_array", jsonObject)), 20872);
        } else {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/SaveReceipt", 20872, mapParameter(put("With_array", jsonObject.toString())), this);
        }
    }

    /**
     * Each branch matches a request code together with the result code the picker returns. A
     * result with any other pair is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Remote images kept in gallPics come first, then the newly selected paths, and
                // the grid is replaced with the combined list.
                ArrayList<String> mSelectPath2 = data.getStringArrayListExtra("selector_results");
                ArrayList<String> mSelectPath3 = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    mSelectPath3.add(gallPics.get(i));
                }
                for (int i = 0; i < mSelectPath2.size(); i++) {
                    mSelectPath3.add(mSelectPath2.get(i));
                }
                mSelectView.setResults(mSelectPath3);
            }
        } else if (requestCode == 296 && resultCode == 293) {//审核流程
            processId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 355 && resultCode == 293) {//选择项目名称
            cId = data.getIntExtra("projectNameId", 0);
            projectId = data.getIntExtra("projectId", 0);
            getTextView(R.id.payee_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 356 && resultCode == 293) {//收票据
            cId = data.getIntExtra("projectNameId", 0);
            projectId = data.getIntExtra("projectId", 0);
            getTextView(R.id.payee_tv).setText(data.getStringExtra("projectName"));
            mBillReceiptId = data.getIntExtra("BillingId", 0);
            getTextView(R.id.bill_receipt_tv).setText(data.getStringExtra("BillingName"));
        } else if (requestCode == 357 && resultCode == 293) {//编辑界面 折扣账户
            // The discount-account picker returns its id under the key projectNameId, the same key
            // the project picker uses.
            mDiscountAccountId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.discount_account_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 358 && resultCode == 293) {//编辑界面 服务费类型
            mServiceChargeTypeId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.service_charge_type_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 1586 && resultCode == 295) {//多个收款账户
            // The returned account list replaces mList. Its names are joined with <br/> and shown
            // as HTML, one account per line.
            mList.clear();
            mList.addAll((ArrayList<CostStructure>) data.getSerializableExtra("mData"));
            String typeName = "";
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.isEmpty(typeName)) {
                    typeName = mList.get(i).name;
                } else {
                    typeName = typeName + "<br/>" + mList.get(i).name;
                }
            }
            getTextView(R.id.payment_account_tv).setText(Utils.isContentHtml(typeName));
        } else if (requestCode == 339 && resultCode == 291) {//关联源单
            // The picker returns the full new row set. The empty view and the list swap visibility
            // depending on whether any rows remain.
            mateScreens.clear();
            mateScreens.addAll((List<BillReceipt>) data.getSerializableExtra("mData"));
            materialAdapter.notifyDataSetChanged();
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
            calculationMaterial();
        } else if (requestCode == 4149 && resultCode == 360) {//ListView的item条目点击
            // Writes the detail screen's edits back into the row the detail was opened for. If
            // position is missing, the result falls back to row 0.
            BillReceipt operate = mateScreens.get(data.getIntExtra("position", 0));
            operate.projectId = data.getIntExtra("projectId", 0);
            operate.projectName = data.getStringExtra("projectName");
            operate.thisOrderMoney = data.getDoubleExtra("thisOrderMoney", 0.0);
            operate.thisInputMoney = data.getDoubleExtra("thisInputMoney", 0.0);
            operate.discountPrice = data.getDoubleExtra("discountPrice", 0.0);
            operate.remark = data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position", 0), operate);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 359 && resultCode == 293) {//修改单项项目
            // Typed amounts are stored before notifyDataSetChanged, because the rebind would
            // otherwise reset the visible fields from stale row values.
            _GetViewContent();
            BillReceipt operate = mateScreens.get(data.getIntExtra("position", 0));
            operate.projectId = data.getIntExtra("projectId", 0);
            operate.projectName = data.getStringExtra("projectName");
            mateScreens.set(data.getIntExtra("position", 0), operate);
            materialAdapter.notifyDataSetChanged();
        } else if (requestCode == 360 && resultCode == 293) {//预收款批量设置全部项目
            _GetAdvanceViewContent();
            // Applies the one picked income project to every advance row.
            for (int i = 0; i < mateScreens.size(); i++) {
                BillReceipt operate = mateScreens.get(i);
                operate.projectId = data.getIntExtra("projectId", 0);
                operate.projectName = data.getStringExtra("projectName");
                mateScreens.set(i, operate);
            }
            materialAdapter.notifyDataSetChanged();
        } else if (requestCode == 361 && resultCode == 293) {//修改单项项目
            _GetAdvanceViewContent();
            BillReceipt operate = mateScreens.get(data.getIntExtra("position", 0));
            operate.projectId = data.getIntExtra("projectId", 0);
            operate.projectName = data.getStringExtra("projectName");
            mateScreens.set(data.getIntExtra("position", 0), operate);
            materialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化数据
     */
    private void getDateList(String str) {
        // Fills the form, rows, accounts, flow fields and images from the edit-info response. A
        // non-200 status shows the server message through DialogBox.alertFins. A missing data
        // object leaves the form as laid out.
        JSONObject jsonObject = Utils.jsonIsTrue(str);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }
        JSONObject object = JSON.parseObject(JSON.parseObject(str).getString("data"));
        if (object == null) {
            return;
        }
        djNum = object.getString("dataId");
        getTextView(R.id.order_number_tx).setText(object.getString("dataId"));
        getTextView(R.id.payee_tv).setText(object.getString("projectName"));
        projectId = object.getIntValue("projectId");
        cId = object.getIntValue("customDetailId");
        mDiscountAccountId = object.getIntValue("discountAccountId");
        getTextView(R.id.discount_account_tv).setText(object.getString("discountAccountName"));
        isFactorage = object.getIntValue("isFactorage");
        // Calling setChecked fires the switch listener only when the state changes. isFactorage is
        // also assigned directly just above, so the fee flag is right either way.
        if (isFactorage == 1) {
            switch_view.setChecked(true);
        } else {
            switch_view.setChecked(false);
        }
        mServiceChargeTypeId = object.getIntValue("factorageProjectId");//服务费类型
        getTextView(R.id.service_charge_type_tv).setText(object.getString("factorageProjectName"));
        ((EditText) findViewById(R.id.input_amount_ed)).setText(object.getString("factoragePrice"));
        ((EditText) findViewById(R.id.input_payee_ed)).setText(object.getString("paymentUser"));
        ((EditText) findViewById(R.id.remark_added_edit)).setText(object.getString("remark"));
        mBillReceiptId = object.getIntValue("invoice");//发票
        getTextView(R.id.bill_receipt_tv).setText(object.getString("invoiceApplyNo"));
        // Rows are appended without clearing mateScreens. onSuccess 357 is the one caller, and it
        // runs once after onCreate.
        JSONArray jsonArray = JSON.parseArray(object.getString("sourceInfo"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object1 = JSON.parseObject(jsonArray.get(i).toString());
                if (object1 == null) {
                    continue;
                }
                BillReceipt billReceipt = new BillReceipt();
                // The server's row id goes into dataId and its source-document id into id;
                // setloadpath swaps them back when saving.
                billReceipt.dataId = object1.getIntValue("id");
                billReceipt.id = object1.getIntValue("dataId");
                billReceipt.title = object1.getString("byTypeStr");
                billReceipt.byType = object1.getIntValue("byTypeId");
                billReceipt.isShowYSHXBtn = object1.getIntValue("isShowYSHXBtn");
                billReceipt.sqr = object1.getIntValue("custmoUserID");//申请人
                billReceipt.projectId = object1.getIntValue("gatheringProject");//收款项目ID
                billReceipt.projectName = object1.getString("gatheringProjectName");//收款项目名称
                billReceipt.gatheringType = object1.getIntValue("gatheringType");//收入类型
                billReceipt.projectGathering = object1.getIntValue("projectGathering");//所属分公司
                billReceipt.invoiceDataId = object1.getIntValue("invoiceDataId");//发票ID
                billReceipt.invoiceByType = object1.getIntValue("invoiceByType");//发票类型
                billReceipt.name = object1.getString("projectName");
                // receivablePrice is read twice: as text for the collection rows and as a double
                // for the advance rows' editable order money.
                billReceipt.takeReceivablePrice = object1.getString("receivablePrice");
                billReceipt.takeRealPrice = object1.getString("realPrice");
                billReceipt.discountPrice = object1.getDoubleValue("zkPrice");
                billReceipt.thisInputMoney = object1.getDoubleValue("nowCheck");
                billReceipt.thisOrderMoney = object1.getDoubleValue("receivablePrice");
                billReceipt.takeNoPrice = object1.getString("noPrice");
                billReceipt.allprice = object1.getString("allprice");
                billReceipt.remark = object1.getString("remark");
                mateScreens.add(billReceipt);
            }
        }
        materialAdapter.notifyDataSetChanged();
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        // The total is recomputed from the loaded nowCheck values before the flow fields are read.
        calculationMaterial();
        // processId and processOldId start equal, so until another flow is picked, setloadpath
        // uses the loaded isRangePerson.
        processId = object.getIntValue("flowId");//审批流程
        processOldId = object.getIntValue("flowId");
        myWorkFlowId = object.getIntValue("myWorkFlowId");//审批流程ID
        isOldRangePerson = object.getIntValue("isRangePerson");
        checkProcess.setText(object.getString("flowName"));
        //是否开启审批流程
        isChonseFlow = object.getIntValue("isOpen");
        if (isChonseFlow == 1) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            checkProcessRela.setVisibility(View.GONE);
        }
        JSONObject accountObject = JSON.parseObject(object.getString("receiveAccountInfo"));
        // Type 0 is a single account, whose id is kept as a String tag for setloadpath. Any other
        // type fills mList and shows every bank name on its own line.
        if (accountObject.getIntValue("type") == 0) {
            getTextView(R.id.payment_account_tv).setText(accountObject.getString("bankName"));
            getTextView(R.id.payment_account_tv).setTag(accountObject.getString("accountId"));
        } else {
            mList.clear();
            JSONArray array = JSON.parseArray(accountObject.getString("accountList"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object1 = JSON.parseObject(array.get(i).toString());
                    if (object1 == null) {
                        continue;
                    }
                    CostStructure costStructure = new CostStructure();
                    costStructure.id = object1.getIntValue("accountId");
                    costStructure.name = object1.getString("bankName");
                    costStructure.money = object1.getString("price");
                    costStructure.remark = object1.getString("remark");
                    mList.add(costStructure);
                }
            }
            String typeName = "";
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.isEmpty(typeName)) {
                    typeName = mList.get(i).name;
                } else {
                    typeName = typeName + "<br/>" + mList.get(i).name;
                }
            }
            getTextView(R.id.payment_account_tv).setText(Utils.isContentHtml(typeName));
        }

        //图片
        JSONArray pickUpArray = JSON.parseArray(object.getString("imageList"));
        if (pickUpArray != null) {
            for (int i = 0; i < pickUpArray.size(); i++) {
                JSONObject pickUpObject = JSON.parseObject(pickUpArray.get(i).toString());
                if (pickUpObject == null) {
                    continue;
                }
                gallPics.add(Utils.getImageFileUrl(pickUpObject.getString("path")));
            }
            mSelectView.setResults(gallPics);
        }
    }

    //添加图片
    private ArrayList<String> gallPics = new ArrayList<>();

    /**
     * Handles each request by its code: 357 edit info, 355 approval-flow settings, 20840 image
     * upload and 20872 save.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 357) {
            setLoadingDiaLog(false);
            getDateList(result);
            // This check needs projectId, so it is sent only after getDateList has filled it in.
            // Its result overrides the isChonseFlow that getDateList set.
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=47&projectid=" + projectId, 355, this);
        } else if (requestCode == 355) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object1 = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = object1.getIntValue("workFlowCount");
                msgStr = object1.getString("msgStr");
                //是否开启审批流程
                isChonseFlow = object1.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On success, the list screens are notified by event and broadcast before the
                // screen closes.
                EventBus.getDefault().post("AllCollectionOrder");
                BRConstants.sendBroadcastActivity(NewCollectionOrderEditActivity.this, new String[]{"project_collection_order_details"});
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "保存成功");
                finish();
            } else if (jsonObject.getIntValue("status") == 503) {
                //需确认后再次提交
                AlertDialog dialog = new AlertDialog(this);
                dialog.builder();
                dialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(jsonObject.getString("msg")).setCancelable(false).setNegativeButton("否", new View.OnClickListener() {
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
                dialog.show();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20840) {
            //上传图片
            setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object msg, int requestCode) {
        // Every failure closes the loading dialog and releases the submit guard so the user can
        // try again.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (requestCode == 20840) {
            Config.setRequestFailure(this, msg);
        } else {
            Config.setRequestFailure(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view2 = getWindow().peekDecorView();
            if (view2 != null) {
                imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {//进入详情
        // Detail entry for collection rows. It matches the advance version, except that it opens
        // CollectionSourceListDetailsActivity and does not pass thisOrderMoney; the result comes
        // back as 4149/360.
        _GetViewContent();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view = getWindow().peekDecorView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        if(mateScreens.size() <= position){
            ToastUtils.showShortCenterToast(NewCollectionOrderEditActivity.this,"数据已移除，请重新尝试进入详情");
            return;
        }
        Intent intent = new Intent(NewCollectionOrderEditActivity.this, CollectionSourceListDetailsActivity.class);
        intent.putExtra("dataId", mateScreens.get(position).id);
        intent.putExtra("byType", mateScreens.get(position).byType);
        intent.putExtra("title", mateScreens.get(position).title);
        intent.putExtra("name", mateScreens.get(position).name);
        intent.putExtra("paidStr", mateScreens.get(position).takeReceivablePrice);
        intent.putExtra("VATAmountStr", mateScreens.get(position).takeNoPrice);
        intent.putExtra("takeRealPrice", mateScreens.get(position).takeRealPrice);
        intent.putExtra("projectId", mateScreens.get(position).projectId);
        intent.putExtra("projectName", mateScreens.get(position).projectName);
        intent.putExtra("thisInputMoney", mateScreens.get(position).thisInputMoney);
        intent.putExtra("discountPrice", mateScreens.get(position).discountPrice);
        intent.putExtra("remark", mateScreens.get(position).remark);
        intent.putExtra("isShowYSHXBtn", mateScreens.get(position).isShowYSHXBtn);
        intent.putExtra("cId", cId);
        intent.putExtra("position", position);
        startActivityForResult(intent, 4149);
    }

    /**
     * 传入参数
     */
    private void _GetViewContent() {
        // Copies discount and receipt amounts from the visible collection rows into mateScreens by
        // walking fixed child positions of the row layout. It does nothing unless every row has a
        // child view. With 8 rows and 5 on screen, nothing is read, and the rows keep the values
        // stored by input and end. Changing the row layout breaks these casts.
        for (int i = 0; i < gencenter_list.getChildCount(); i++) {
            if (mateScreens.size() != gencenter_list.getChildCount()) {
                break;
            }
            SwipeMenuLayout linearLayout = (SwipeMenuLayout) gencenter_list.getChildAt(i);
            LinearLayout contentLayout = (LinearLayout) linearLayout.getChildAt(0);
            LinearLayout purchaseRelative = (LinearLayout) contentLayout.findViewById(R.id.materials_list_item_relative);
            // Child 3 of the row container holds two tabs: the first contains the discount field
            // and the second the receipt field.
            LinearLayout tableClickLinear = (LinearLayout) purchaseRelative.getChildAt(3);
            LinearLayout tab1Linear = (LinearLayout) tableClickLinear.getChildAt(0);
            LinearLayout tab2Linear = (LinearLayout) tableClickLinear.getChildAt(1);

            EditText discount_money = (EditText) tab1Linear.findViewById(R.id.discount_money);
            EditText material_number = (EditText) tab2Linear.findViewById(R.id.material_number);
            BillReceipt operate = mateScreens.get(i);
            operate.discountPrice = Utils.setDouble(discount_money.getText().toString());
            operate.thisInputMoney = Utils.setDouble(material_number.getText().toString());
            mateScreens.set(i, operate);
        }
    }

    /**
     * 传入参数
     */
    private void _GetAdvanceViewContent() {
        // Advance-row version of _GetViewContent. It also reads the order-money field, and it
        // depends on a deeper fixed child path through the AdvanceCollectionAdapter row layout.
        for (int i = 0; i < gencenter_list.getChildCount(); i++) {
            if (mateScreens.size() != gencenter_list.getChildCount()) {
                break;
            }
            SwipeMenuLayout linearLayout = (SwipeMenuLayout) gencenter_list.getChildAt(i);
            LinearLayout layout1 = (LinearLayout) linearLayout.getChildAt(0);
            LinearLayout contentLayout = (LinearLayout) layout1.getChildAt(1);
            LinearLayout order_money = (LinearLayout) contentLayout.getChildAt(1);
            LinearLayout discount_money = (LinearLayout) contentLayout.getChildAt(2);
            LinearLayout order_money_linear = (LinearLayout) order_money.getChildAt(1);//应收金额
            LinearLayout discount_money_linear1 = (LinearLayout) discount_money.getChildAt(0);//折扣金额
            LinearLayout discount_money_linear2 = (LinearLayout) discount_money.getChildAt(1);//本次收款

            EditText order_money_ed = (EditText) order_money_linear.findViewById(R.id.order_money);
            EditText discount_money_ed = (EditText) discount_money_linear1.findViewById(R.id.discount_money);
            EditText material_number_ed = (EditText) discount_money_linear2.findViewById(R.id.material_number);
            BillReceipt operate = mateScreens.get(i);
            operate.thisOrderMoney = Utils.setDouble(order_money_ed.getText().toString());
            operate.discountPrice = Utils.setDouble(discount_money_ed.getText().toString());
            operate.thisInputMoney = Utils.setDouble(material_number_ed.getText().toString());
            mateScreens.set(i, operate);
        }
    }

    /**
     * Confirmed delete from the collection adapter. Unlike the swipe-menu delete, it does not
     * store the other rows' typed amounts before the list is rebound.
     */
    @Override
    public void delete(final int position) {
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该单据？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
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
        if (position == 1) {
        } else if (position == 2) {
            calculationMaterial();
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                View view = getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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

    @Override
    public void input(int position, String money) {
        // Same rule as the advance listener: empty or unparsable text leaves thisInputMoney
        // unchanged.
        if (!TextUtils.isEmpty(money)) {
            BillReceipt operate = mateScreens.get(position);
            try {
                operate.thisInputMoney = Double.valueOf(money);
                mateScreens.set(position, operate);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void end(int position, String money) {
        if (!TextUtils.isEmpty(money)) {
            BillReceipt operate = mateScreens.get(position);
            try {
                operate.thisInputMoney = Double.valueOf(money);
                mateScreens.set(position, operate);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 计算合计费用
     */
    private void calculationMaterial() {
        // Sums only thisInputMoney; discounts and order money are not included. Example: rows of
        // 100.5 and 20.25 show "120.75", and no rows show "0.0". Any exception leaves the previous
        // total on screen.
        try {
            double money = 0;
            for (int i = 0; i < mateScreens.size(); i++) {
                money = DoubleArithUtil.add(money, mateScreens.get(i).thisInputMoney);
            }
            selectMaterialMoney.setText(money + "");
        } catch (Exception e) {
        }
    }

    /**
     * 滑动菜单
     */
    void initSwipeMenu() {
        // Adds a single red, 100dp-wide delete item to every row's swipe menu.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item.setWidth(Utils.dp2px(NewCollectionOrderEditActivity.this, 100));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // An advance bill must keep at least one row, so deleting its last row is refused
                // with a message.
                if(billType == 2){
                    //预收款需保留最后一项，无法删除
                    if(mateScreens.size() == 1){
                        ToastUtils.showShortCenterToast(NewCollectionOrderEditActivity.this,"预收款已是最后一项，无法删除");
                        return false;
                    }
                }
                // The other rows' typed amounts are stored before removal, because the rebind
                // after remove would reset them from mateScreens.
                if (billType == 1) {
                    _GetViewContent();
                } else {
                    _GetAdvanceViewContent();
                }
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                // The handler returns false both after deleting and when a delete is refused.
                return false;
            }
        });
    }
}
