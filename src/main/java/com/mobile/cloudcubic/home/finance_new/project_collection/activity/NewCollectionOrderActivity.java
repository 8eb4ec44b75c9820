/*
 * Builds and saves a new receipt order (billType 1) or advance receipt order (billType 2) from one
 * screen. Rows live in mateScreens, which the list adapter shares. Child selection screens return
 * the project, accounts, invoice, discount account, fee type, approval flow and source rows
 * through onActivityResult. Amounts typed into visible rows are copied back into mateScreens
 * before the list is redrawn or sent. Saving runs _submit for checks and the image upload (request
 * 20840), then setloadpath builds the JSON and posts it to SaveReceipt (request 20872); a 503
 * reply asks for confirmation and submits again.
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
 * Implements NewCollectionOrderListAdapter.PurchaseCount so the receipt-order adapter can report
 * row edits, deletes and detail taps back here. The advance-order adapter uses its own anonymous
 * listener instead.
 */
public class NewCollectionOrderActivity extends BaseActivity implements View.OnClickListener, NewCollectionOrderListAdapter.PurchaseCount, AdapterView.OnItemClickListener {
    private ImageSelectView mSelectView;
    private RelativeLayout nocontent_img;
    private SideslipListView gencenter_list;
    private LinearLayout purchaseMaterialLinear;
    private BaseAdapter materialAdapter;
    private TextView selectMaterialMoney;
    private LinearLayout purchaseBottomLinear;
    /**
     * Invoice id from the invoice picker (request 356). It is sent both as the top-level invoice
     * and as invoiceId on every source row.
     */
    private int mBillReceiptId;
    /**
     * Chosen discount account id. _submit requires it to be non-zero once any row has a non-zero
     * discount.
     */
    private int mDiscountAccountId;
    /**
     * Fee type id from request 358. It is required only while isFactorage is 1.
     */
    private int mServiceChargeTypeId;
    /**
     * 1 while the fee switch is on, else 0. It decides whether _submit checks the fee type and fee
     * amount.
     */
    private int isFactorage;
    /**
     * Project name id returned by the payee or invoice picker. It is sent as customDetailId, and
     * both choosing receipt source rows and saving stop while it is 0.
     */
    private int cId;
    /**
     * Taken from the launching intent. The server receives billType - 1, so 1 becomes 0 and 2
     * becomes 1.
     */
    private int billType;
    /**
     * Order number fetched on create; setloadpath sends it as dataId.
     */
    private String djNum;
    /**
     * Row data shared with whichever adapter is built in onCreate. Changes here show only after
     * notifyDataSetChanged.
     */
    private List<BillReceipt> mateScreens = new ArrayList<>();
    /**
     * Submit guard. Cleared before the image upload so repeated taps do nothing, and set back on
     * any failure, on the save reply, or when the reviewer picker takes over.
     */
    private Boolean sumbittype = true;
    /**
     * Approval flow id, first from the 355 response and later from the flow picker. A value of 0
     * blocks saving while a flow is enabled.
     */
    private int processId;
    private TextView checkProcess;
    private LinearLayout checkProcessRela;
    /**
     * When 1, setloadpath routes the save through SelectNodeReviewerJsonManager instead of posting
     * directly.
     */
    private int isRangePerson;
    /**
     * Multiple receiving accounts returned by request 1586. A non-empty list switches the account
     * payload to a type 1 list and makes the account row reopen the multi-account screen.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    /**
     * Sent with every save. It starts at 0 and becomes 1 only when the user accepts the 503
     * prompt, which then resubmits.
     */
    private int confirmInvoicePop;
    private int projectId;
    /**
     * isEnable from the 355 response. When it is 1, the flow row is shown and a flow must exist
     * and be chosen before saving.
     */
    private int isChonseFlow;
    /**
     * Number of flows the server reports. 0 with flows enabled makes _submit show msgStr and stop.
     */
    private int workFlowCount;
    private String msgStr;

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Any value other than 1, including the default 0, takes the advance-order branch when the
        // adapter is built below.
        billType = getIntent().getIntExtra("billType", 0);
        if (billType == 1)
            setTitleContent("新增收款单");
        else if (billType == 2) {
            setTitleContent("新增预收款单");
            getTextView(R.id.materials_order_screen_tx).setText("批量选择收入项目");
        }

        findViewById(R.id.payee_linear).setOnClickListener(this);
        findViewById(R.id.payment_account_linear).setOnClickListener(this);
        findViewById(R.id.bill_receipt_linear).setOnClickListener(this);
        findViewById(R.id.discount_account_linear).setOnClickListener(this);
        findViewById(R.id.service_charge_type_linear).setOnClickListener(this);
        findViewById(R.id.materials_order_screen_tx).setOnClickListener(this);
        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);

        findViewById(R.id.save_btn).setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        // The picker opens with the current images already ticked, at most 9. Its result comes
        // back under request 732 and replaces the whole selection.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {

            @Override
            public void click() {
                Intent intent = new Intent(NewCollectionOrderActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        TextView textView = (TextView) findViewById(R.id.nocontent_tx);
        textView.setText("暂无单据");
        Button button = (Button) findViewById(R.id.nocontent_btn);
        button.setOnClickListener(this);
        button.setText("选源单");
        button.setVisibility(View.VISIBLE);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Sizes the empty-state panel to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        textView.setTextSize(14);
        textView.setMinLines(6);


        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        // A receipt order starts with no rows, so the empty panel and its source-picking button
        // are shown. Row events come back through the PurchaseCount methods of this activity.
        if (billType == 1) {
            materialAdapter = new NewCollectionOrderListAdapter(this, mateScreens);
            ((NewCollectionOrderListAdapter) materialAdapter).setPurchaseCountListener(this);
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            // An advance order always starts with one preset row of byType 32. The swipe delete
            // refuses to remove the last such row, so the list is never emptied that way.
            BillReceipt receipt = new BillReceipt();
            receipt.byType = 32;
            receipt.title = "预收款";
            mateScreens.add(receipt);
            materialAdapter = new AdvanceCollectionAdapter(this, mateScreens);
            ((AdvanceCollectionAdapter) materialAdapter).setOprationListener(new AdvanceCollectionAdapter.OperationCostStructure() {
                @Override
                public void add(int position) {
                    // Copies the typed values from the visible rows into mateScreens first,
                    // because the refresh redraws the rows from mateScreens.
                    _GetAdvanceViewContent();
                    BillReceipt receipt = new BillReceipt();
                    receipt.byType = 32;
                    receipt.title = "预收款";
                    mateScreens.add(receipt);
                    materialAdapter.notifyDataSetChanged();
                }

                @Override
                public void delete(int position) {


                }

                @Override
                public void onFocus() {
                    // Recomputes the total shown at the bottom whenever a row field takes focus.
                    calculationMaterial();
                }

                @Override
                public void edit(int position) {
                    // Picks a project for this single row. Request 361 writes it back to the row
                    // at the passed position.
                    startActivityForResult(new Intent(NewCollectionOrderActivity.this, SelectOrderBaseActivity.class).putExtra("type", 5).putExtra("baseType", 1).putExtra("position", position), 361);
                }

                @Override
                public void input(int position, String text) {
                    // Stores typed text as the row amount. Empty text leaves the stored value as
                    // it was, and text that fails Double.valueOf is ignored.
                    if (!TextUtils.isEmpty(text)) {
                        BillReceipt receipt = mateScreens.get(position);
                        try {
                            receipt.thisInputMoney = Double.valueOf(text);
                            mateScreens.set(position, receipt);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void end(int position, String text) {
                    // Same parsing as input, applied when editing of the field ends.
                    if (!TextUtils.isEmpty(text)) {
                        BillReceipt receipt = mateScreens.get(position);
                        try {
                            receipt.thisInputMoney = Double.valueOf(text);
                            mateScreens.set(position, receipt);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void itemIntent(int position) {
                    // Saves the typed values, then hides the keyboard and refreshes the total only
                    // when a decor view exists. The size check stops a stale position from
                    // indexing past the list.
                    _GetAdvanceViewContent();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            calculationMaterial();
                        }
                    }
                    if (mateScreens.size() <= position) {
                        ToastUtils.showShortCenterToast(NewCollectionOrderActivity.this, "数据已移除，请重新尝试进入详情");
                        return;
                    }

                    // Passes every editable field of the row to the detail screen. A reply to
                    // request 4149 with result code 360 writes the edited values back to the same
                    // position.
                    Intent intent = new Intent(NewCollectionOrderActivity.this, AdvanceCollectionSourceListDetailsActivity.class);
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
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }

        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);

        initSwipeMenu();

        ((Switch) findViewById(R.id.switch_view)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Shows or hides the fee section and sets the flag that _submit and setloadpath
                // read. Turning it off keeps any fee text already typed.
                if (isChecked) {
                    isFactorage = 1;
                    findViewById(R.id.service_charge_linear).setVisibility(View.VISIBLE);
                } else {
                    isFactorage = 0;
                    findViewById(R.id.service_charge_linear).setVisibility(View.GONE);
                }

            }
        });
        purchaseMaterialLinear.setVisibility(View.VISIBLE);
        // Fetches the next order number. The reply arrives in onSuccess under 357, which is
        // separate from the discount picker's 357 that arrives in onActivityResult.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/FinancialGetReceive/GetReceiptNumber?type=" + (billType - 1), 357, this);
        // Loads the approval-flow settings with an empty project id. The reply is handled in
        // onSuccess under 355, separately from the payee picker's result.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=47&projectid=", 355, this);

    }

    @Override
    public void onSuccess(String s, int requestCode) {
        // A status of 200 gives the order number that is displayed and later sent as dataId. Any
        // exception while reading the reply is swallowed.
        if (requestCode == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(s);
            try {
                if (jsonObject.getIntValue("status") == 200) {
                    djNum = jsonObject.getString("data");
                    getTextView(R.id.order_number_tx).setText("" + djNum);
                } else {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 355) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(s);
            // Stores the flow settings that _submit checks: enabled flag, flow count, message,
            // default flow id and the reviewer-range flag.
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject projectPurchaseObject = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = projectPurchaseObject.getIntValue("workFlowCount");
                msgStr = projectPurchaseObject.getString("msgStr");
                isChonseFlow = projectPurchaseObject.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = projectPurchaseObject.getIntValue("workFlowId");
                isRangePerson = projectPurchaseObject.getIntValue("isRangePerson");
                checkProcess.setText(projectPurchaseObject.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            // Reply to the save post. The guard is reset first so another attempt is possible
            // whatever the outcome.
            setLoadingDiaLog(false);
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(s);
            if (jsonObject.getIntValue("status") == 200) {
                // On success, posts the string event "AllCollectionOrder" on the default EventBus
                // for its subscribers, then closes the screen.
                EventBus.getDefault().post("AllCollectionOrder");
                ToastUtils.showShortCenterToast(NewCollectionOrderActivity.this, R.mipmap.icon_prompt_one_nor, "保存成功");
                finish();
            } else if (jsonObject.getIntValue("status") == 503) {
                AlertDialog alertDialog = new AlertDialog(this);
                alertDialog.builder();
                alertDialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(jsonObject.getString("msg"))
                        .setCancelable(false)
                        .setNegativeButton("否", new View.OnClickListener() {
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
            } else {
                DialogBox.alert(NewCollectionOrderActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20840) {
            setloadpath(s);
        }
    }

    @Override
    public void onFailure(Object o, int requestCode) {
        // Any failed request, upload or save, closes the loading dialog and re-enables saving.
        // Both branches report the failure the same way.
        this.setLoadingDiaLog(false);
        sumbittype = true;
        if (requestCode == 20840)
            Config.setRequestFailure(this, o);
        else Config.setRequestFailure(this, o);
    }

    @Override
    protected void onCreateView(Bundle paramBundle) {
        this.setContentView(R.layout.home_finance_new_project_collection_activity_add_collection_order_activity);
    }

    @Override
    protected String setTitleString() {
        // The title is set in onCreate through setTitleContent instead.
        return "";

    }

    @Override
    protected void onBackClick(View paramView) {
        finish();

    }

    @Override
    protected void onIntentClick(View paramView) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Flow picker. A reply to request 296 with result code 293 replaces processId,
            // isRangePerson and the flow name.
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 42);
                startActivityForResult(intent, 296);
                break;
            case R.id.payee_linear:  //收款单位

                // Once a receipt order has rows, the project cannot be changed here, because those
                // rows were picked for the current cId.
                if (billType == 1 && mateScreens.size() > 0) {
                    return;
                }
                startActivityForResult(new Intent(NewCollectionOrderActivity.this, SelectOrderBaseActivity.class).putExtra("type", 4), 355);
                break;

            case R.id.payment_account_linear://收款账户

                // With several accounts already chosen, the multi-account screen is reopened with
                // them. Otherwise the single-account popup is given payment_account_tv, whose text
                // _submit checks and whose tag setloadpath reads as the account id.
                if (mList.size() > 0) {
                    startActivityForResult(new Intent(this, OverpaymentAccountActivity.class).putExtra("mList", mList), 1586);
                } else {
                    new SelectPaymentAccountPopup(this).builder(true)
                            .getShareDialog(getTextView(R.id.payment_account_tv), 0, new SelectPaymentAccountPopup.OperationPayment() {
                                @Override
                                public void submit(int id, int platformId, String name) {

                                }
                            }).show();
                }
                break;
            case R.id.bill_receipt_linear://发票

                // The invoice picker also returns the project, so a reply to 356 overwrites cId,
                // projectId and the payee text as well as the invoice.
                startActivityForResult(new Intent(this, SelectBillDocumentActivity.class).putExtra("projectId", projectId), 356);
                break;
            case R.id.discount_account_linear://折扣账户

                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type", 1), 357
                );
                break;
            case R.id.service_charge_type_linear://手续费类型

                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type", 2), 358);
                break;
            case R.id.save_btn:

                _submit();
                break;

            case R.id.materials_order_screen_tx://选择源单
            case R.id.nocontent_btn://选择源单

                // Receipt source rows need a project first. The current rows, with typed values
                // saved, are passed so the picker starts from them, and a reply to 339 with result
                // code 291 replaces the whole list.
                if (billType == 1) {
                    if (cId == 0) {
                        ToastUtils.showShortCenterToast(this, "请先选择项目名称");
                        return;
                    }

                    _GetViewContent();

                    startActivityForResult(new Intent(this, SelectCollectionSourceDocActivity.class).putExtra("mData", (Serializable) mateScreens).putExtra("cId", cId), 339);
                } else if (billType == 2) {
                    // For an advance order this picks a project, and a reply to 360 assigns it to
                    // every row.
                    startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type", 5).putExtra("baseType", 1), 360);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with a toast. The order is:
     * project, account, per-row amounts and signs, discount account, fee, approval flow, and
     * finally at least one row. Only then does the upload start.
     */
    private void _submit() {
        // Typed values are read back first so the checks below and the total see what is on
        // screen.
        if (billType == 1) {
            _GetViewContent();
        } else {
            _GetAdvanceViewContent();
        }
        calculationMaterial();

        if (cId == 0) {
            ToastUtils.showShortCenterToast(NewCollectionOrderActivity.this, "请先选择项目名称");
            return;
        }

        if (TextUtils.isEmpty(getTextView(R.id.payment_account_tv).getText().toString())) {
            ToastUtils.showShortToast(this, "请选择收款账户");
            return;
        }

        boolean amountNull = false; //是否未填写金额
        boolean isNegative = false; //折扣金额与本次支付金额是否正负不一致
        boolean isDiscount = false; //是否填写了折扣金额
        // Scans rows until the first bad one. The amount check comes before the sign check.
        // Example: discount 5 with a receipt amount of 0 is reported as a missing amount. Discount
        // -10 with amount 100, or 10 with -100, sets isNegative.
        for (int i = 0; i < mateScreens.size(); i++) {
            if (billType == 1 && mateScreens.get(i).thisInputMoney == 0) {  //收款单
                amountNull = true;
                break;
            } else if (billType == 2 && mateScreens.get(i).thisOrderMoney == 0) {  //预收款单
                amountNull = true;
                break;
            } else if (billType == 2 && mateScreens.get(i).thisInputMoney == 0) {  //预收款单
                amountNull = true;
                break;
            }

            if (mateScreens.get(i).discountPrice < 0 && mateScreens.get(i).thisInputMoney > 0) {
                isNegative = true;
                break;
            } else if (mateScreens.get(i).discountPrice > 0 && mateScreens.get(i).thisInputMoney < 0) {
                isNegative = true;
                break;
            }

            // Any non-zero discount, positive or negative, requires a discount account below.
            if (mateScreens.get(i).discountPrice != 0) {
                isDiscount = true;
            }
        }


        if (amountNull) {  //金额为空
            if (billType == 1)
                ToastUtils.showShortToast(this, "本次收款为必填");
            else
                ToastUtils.showShortToast(this, "单据金额与本次收款为必填");
            return;
        } else if (isNegative) {
            ToastUtils.showShortToast(this, "本次支付金额为正数时请输入正数折扣，否则请输入负数折扣！");
            return;
        } else if (isDiscount && mDiscountAccountId == 0) {
            ToastUtils.showShortToast(this, "请选择折扣账户");
            return;
        }
        if (isFactorage == 1) {
            if (mServiceChargeTypeId == 0) {
                ToastUtils.showShortToast(this, "请选择手续费类型");
                return;
            } else if (Utils.setDouble(((EditText) findViewById(R.id.input_amount_ed)).getText().toString()) <= 0) {
                ToastUtils.showShortToast(this, "请输入手续费金额");
                return;
            }
        }

        if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(this, msgStr);
            return;
        } else if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(this, "请选择一项审批流程");
            return;
        }

        // An empty list passes the row loop untouched, so it is caught here after the other
        // checks.
        if (mateScreens.size() == 0) {
            ToastUtils.showShortToast(this, "请选择源单");
            return;
        }

        // The upload runs even with no images; only the loading text differs. Its result continues
        // in onSuccess under 20840, then in setloadpath.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0)
                setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * Builds the save payload from the screen state and the upload reply s. It sends it either
     * through the reviewer picker or as a direct POST, both under request code 20872.
     */
    public void setloadpath(String s) {
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        //数据结构
        JSONObject jsonObject = new JSONObject();
        // id 0 marks a new order. dataId carries the fetched order number.
        jsonObject.put("confirmInvoicePop", confirmInvoicePop);
        jsonObject.put("id", 0);
        jsonObject.put("dataId", djNum);

        JSONObject receiveAccountInfo = new JSONObject();
        // Multiple accounts are sent as a type 1 list of id, amount and remark. Otherwise a type 0
        // single accountId is taken from the account view's tag.
        if (mList.size() > 0) {
            receiveAccountInfo.put("type", 1);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mList.size(); i++) {
                JSONObject paidObject = new JSONObject();
                paidObject.put("accountId", mList.get(i).id);
                paidObject.put("price", mList.get(i).money);
                paidObject.put("remark", mList.get(i).remark);
                jsonArray.add(paidObject);
            }
            receiveAccountInfo.put("accountList", jsonArray);
        } else {
            receiveAccountInfo.put("type", 0);
            receiveAccountInfo.put("accountId", Utils.setInteger((String) getTextView(R.id.payment_account_tv).getTag()));
        }
        jsonObject.put("receiveAccountInfo", receiveAccountInfo);

        JSONArray jsonArray = new JSONArray();
        // One entry per row. tid is the row's index in mateScreens, and each row carries the same
        // invoice id.
        for (int i = 0; i < mateScreens.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("id", 0);
            object.put("gatheringProject", mateScreens.get(i).projectId);
            object.put("byTypeId", mateScreens.get(i).byType);
            object.put("byTypeStr", mateScreens.get(i).title);
            // A receipt row reports its receivable amount from the source document, while an
            // advance row reports the order amount typed by the user.
            if (billType == 1) {
                object.put("receivablePrice", mateScreens.get(i).takeReceivablePrice);
            } else {
                object.put("receivablePrice", mateScreens.get(i).thisOrderMoney);
            }
            object.put("zkPrice", mateScreens.get(i).discountPrice);
            object.put("nowCheck", mateScreens.get(i).thisInputMoney);
            object.put("remark", mateScreens.get(i).remark);
            object.put("tid", i);
            object.put("invoiceId", mBillReceiptId);
            object.put("invoiceDataId", 0);
            object.put("invoiceByType", 0);
            object.put("dataId", mateScreens.get(i).id);
            object.put("custmoUserID", mateScreens.get(i).sqr);
            object.put("gatheringType", mateScreens.get(i).gatheringType);
            object.put("projectGathering", 0);
            object.put("realPrice", mateScreens.get(i).takeRealPrice);
            object.put("allprice", mateScreens.get(i).allprice);
            jsonArray.add(object);
        }
        jsonObject.put("sourceInfo", jsonArray);
        // Same mapping as the number request: billType 1 is sent as 0, and 2 as 1.
        jsonObject.put("type", billType - 1);
        jsonObject.put("customDetailId", cId);
        jsonObject.put("paymentUser", ((EditText) findViewById(R.id.input_payee_ed)).getText().toString());
        jsonObject.put("invoice", mBillReceiptId);
        jsonObject.put("discountAccountId", mDiscountAccountId);
        jsonObject.put("remark", ((EditText) findViewById(R.id.remark_added_edit)).getText().toString());
        jsonObject.put("isFactorage", isFactorage);
        jsonObject.put("factorageProjectId", mServiceChargeTypeId);
        // The fee amount is sent as the raw field text, even when isFactorage is 0.
        jsonObject.put("factoragePrice", ((EditText) findViewById(R.id.input_amount_ed)).getText().toString());
        jsonObject.put("flowId", processId);

        jsonObject.put("imagePath", s);
        // When reviewers must be picked, loading and the guard are released here and the picker
        // receives the JSON object. The direct path sends it as a string instead.
        if (isRangePerson == 1) {
            this.setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(NewCollectionOrderActivity.this, this.getLoadingDialog(), 0, processId, 33).getView("/api/FinancialGetReceive/SaveReceipt", this.mapParameter(put("With_array", jsonObject)), 20872);
        } else {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/SaveReceipt", 20872, this.mapParameter(put("With_array", jsonObject.toString())), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result replaces the image selection; cancelling keeps the current images.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> imagesResult = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(imagesResult);
            }
        } else if (requestCode == 296 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 355 && resultCode == 293) {
            cId = data.getIntExtra("projectNameId", 0);
            projectId = data.getIntExtra("projectId", 0);
            getTextView(R.id.payee_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 356 && resultCode == 293) {
            cId = data.getIntExtra("projectNameId", 0);
            projectId = data.getIntExtra("projectId", 0);
            getTextView(R.id.payee_tv).setText(data.getStringExtra("projectName"));
            mBillReceiptId = data.getIntExtra("BillingId", 0);
            getTextView(R.id.bill_receipt_tv).setText(data.getStringExtra("BillingName"));
        } else if (requestCode == 357 && resultCode == 293) {
            mDiscountAccountId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.discount_account_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 358 && resultCode == 293) {
            mServiceChargeTypeId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.service_charge_type_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 1586 && resultCode == 295) {
            mList.clear();
            mList.addAll((ArrayList) data.getSerializableExtra("mData"));
            String text = "";
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.isEmpty(text)) {
                    text = mList.get(i).name;
                } else {
                    text += "<br/>" + mList.get(i).name;
                }
            }
            getTextView(R.id.payment_account_tv).setText(Utils.isContentHtml(text));
        } else if (requestCode == 339 && resultCode == 291) {
            findViewById(R.id.payee_view).setVisibility(View.GONE);
            mateScreens.clear();
            mateScreens.addAll((List) data.getSerializableExtra("mData"));
            materialAdapter.notifyDataSetChanged();
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
            calculationMaterial();
        } else if (requestCode == 4149 && resultCode == 360) {
            BillReceipt receipt = mateScreens.get(data.getIntExtra("position", 0));
            receipt.projectId = data.getIntExtra("projectId", 0);
            receipt.projectName = data.getStringExtra("projectName");
            receipt.thisOrderMoney = data.getDoubleExtra("thisOrderMoney", 0);
            receipt.thisInputMoney = data.getDoubleExtra("thisInputMoney", 0);
            receipt.discountPrice = data.getDoubleExtra("discountPrice", 0);
            receipt.remark = data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position", 0), receipt);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 359 && resultCode == 293) {
            _GetViewContent();
            BillReceipt receipt = mateScreens.get(data.getIntExtra("position", 0));
            receipt.projectId = data.getIntExtra("projectId", 0);
            receipt.projectName = data.getStringExtra("projectName");
            mateScreens.set(data.getIntExtra("position", 0), receipt);
            materialAdapter.notifyDataSetChanged();
        } else if (requestCode == 360 && resultCode == 293) {
            // Applies the one chosen project to every advance row.
            _GetAdvanceViewContent();
            for (int i = 0; i < mateScreens.size(); i++) {
                BillReceipt receipt = mateScreens.get(i);
                receipt.projectId = data.getIntExtra("projectId", 0);
                receipt.projectName = data.getStringExtra("projectName");
                mateScreens.set(i, receipt);
            }
            materialAdapter.notifyDataSetChanged();
        } else if (requestCode == 361 && resultCode == 293) {
            _GetAdvanceViewContent();
            BillReceipt receipt = mateScreens.get(data.getIntExtra("position", 0));
            receipt.projectId = data.getIntExtra("projectId", 0);
            receipt.projectName = data.getStringExtra("projectName");
            mateScreens.set(data.getIntExtra("position", 0), receipt);
            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View forceView = getWindow().peekDecorView();
            if (forceView != null) {
                imm.hideSoftInputFromWindow(forceView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {
        _GetViewContent();
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view = getWindow().peekDecorView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        if (mateScreens.size() <= position) {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
            return;
        }

        Intent intent = new Intent(NewCollectionOrderActivity.this, CollectionSourceListDetailsActivity.class);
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
     * Copies the discount and receipt amount EditTexts of each receipt row into mateScreens. It
     * does this only when the list has exactly one child per row, so child i maps to row i;
     * otherwise nothing is copied. It depends on the fixed view nesting of the receipt row layout.
     */
    private void _GetViewContent() {
        for (int i = 0; i < gencenter_list.getChildCount() && mateScreens.size() == gencenter_list.getChildCount(); i++) {
            LinearLayout oprationLinear = (LinearLayout) ((SwipeMenuLayout) gencenter_list.getChildAt(i)).getChildAt(0);
            LinearLayout linearLayout = (LinearLayout) oprationLinear.findViewById(R.id.materials_list_item_relative);
            LinearLayout editLinear = (LinearLayout) linearLayout.getChildAt(3);
            LinearLayout linear1 = (LinearLayout) editLinear.getChildAt(0);
            LinearLayout linear2 = (LinearLayout) editLinear.getChildAt(1);
            EditText discount_money = (EditText) linear1.findViewById(R.id.discount_money);
            EditText material_number = (EditText) linear2.findViewById(R.id.material_number);
            BillReceipt receipt = mateScreens.get(i);
            receipt.discountPrice = Utils.setDouble(discount_money.getText().toString());
            receipt.thisInputMoney = Utils.setDouble(material_number.getText().toString());
            mateScreens.set(i, receipt);
        }
    }

    private void _GetAdvanceViewContent() {
        // Advance-row version. It reads the order amount, discount and receipt amount from the
        // advance row layout's fixed child positions, with the same one-child-per-row condition.
        for (int i = 0; i < gencenter_list.getChildCount() && mateScreens.size() == gencenter_list.getChildCount(); i++) {
            LinearLayout oprationLinear = (LinearLayout) ((SwipeMenuLayout) gencenter_list.getChildAt(i)).getChildAt(0);
            LinearLayout linearLayout = (LinearLayout) oprationLinear.getChildAt(1);
            LinearLayout soureLinear = (LinearLayout) linearLayout.getChildAt(1);
            LinearLayout inputLinear = (LinearLayout) linearLayout.getChildAt(2);
            LinearLayout orderLinear = (LinearLayout) soureLinear.getChildAt(1);
            LinearLayout discountLinear = (LinearLayout) inputLinear.getChildAt(0);
            LinearLayout editLinear = (LinearLayout) inputLinear.getChildAt(1);
            EditText order_money = (EditText) orderLinear.findViewById(R.id.order_money);
            EditText discount_money = (EditText) discountLinear.findViewById(R.id.discount_money);
            EditText material_number = (EditText) editLinear.findViewById(R.id.material_number);
            BillReceipt receipt = mateScreens.get(i);
            receipt.thisOrderMoney = Utils.setDouble(order_money.getText().toString());
            receipt.discountPrice = Utils.setDouble(discount_money.getText().toString());
            receipt.thisInputMoney = Utils.setDouble(material_number.getText().toString());
            mateScreens.set(i, receipt);

        }
    }

    @Override
    public void delete(final int position) {
        new AlertDialog(this).builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该单据？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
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
        switch (position) {
            case 1:

                break;
            case 2:
                calculationMaterial();
                break;
            default:
                //隐藏软键盘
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
                break;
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
    public void input(int position, String text) {
        if (!TextUtils.isEmpty(text)) {
            BillReceipt receipt = mateScreens.get(position);
            try {
                receipt.thisInputMoney = Double.valueOf(text);
                mateScreens.set(position, receipt);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void end(int position, String text) {
        if (!TextUtils.isEmpty(text)) {
            BillReceipt receipt = mateScreens.get(position);
            try {
                receipt.thisInputMoney = Double.valueOf(text);
                mateScreens.set(position, receipt);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Sums thisInputMoney over all rows with DoubleArithUtil.add and shows the double as text.
     * Discounts are not included. For example, rows of 100.5 and 20 show "120.5". An empty list
     * shows "0.0", and any exception leaves the old text.
     */
    private void calculationMaterial() {
        //计算总价格
        try {
            double totalPrices = 0;
            for (int i = 0; i < mateScreens.size(); i++) {
                totalPrices = DoubleArithUtil.add(totalPrices, mateScreens.get(i).thisInputMoney);
            }
            String endStr = totalPrices + "";
            selectMaterialMoney.setText(endStr);
        } catch (Exception e) {
        }

    }

    /**
     * Gives every row a single swipe-out delete button 100dp wide.
     */
    void initSwipeMenu() {
        //创建菜单选单列表
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem shareItem = new SwipeMenuItem(getApplicationContext());
                shareItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63, 37)));
                shareItem.setWidth(Utils.dp2px(NewCollectionOrderActivity.this, 100));
                shareItem.setTitle("删除");
                shareItem.setTitleSize(18);
                shareItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(shareItem);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Keeps at least one advance row. The returned false is the same value the normal
                // path below returns.
                if (billType == 2 && mateScreens.size() == 1) {
                    ToastUtils.showShortCenterToast(NewCollectionOrderActivity.this, "预收款已是最后一项，无法删除");
                    return false;
                }
                // Saves typed values before removal, because the refresh redraws the remaining
                // rows from mateScreens.
                if (billType == 1) {
                    _GetViewContent();
                } else {
                    _GetAdvanceViewContent();
                }

                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                // An empty list shows the empty panel and the payee row again. Otherwise the payee
                // row stays hidden.
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                    findViewById(R.id.payee_view).setVisibility(View.VISIBLE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                    findViewById(R.id.payee_view).setVisibility(View.GONE);
                }
                return false;
            }
        });
    }


}
