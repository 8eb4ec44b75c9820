/*
 * Builds and submits a new payment document, either a payment order (billType 1) or a payment
 * application (billType 2), from source-document rows the user picks or from rows passed in by a
 * plan list. onCreate sets up the views and fetches the order number and workflow settings. Result
 * screens fill in the payee, accounts, receipt, discount and fee choices, and the rows in
 * mateScreens. The adapter's callbacks keep each row's amount and the on-screen total in step. On
 * save, _submit validates the form, uploads the images, and sends the JSON payload to PostAddPaid.
 * The result comes back through onSuccess under request code 20872.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.finance_new.project_payment.adapter.NewPaymentOrderListAdapter;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.home.pick.ApprovalPickGroupActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 添加付款单（新）
 * billType 2 新增付款申请
 * payment_plan 1 从计划列表制单
 */


public class NewPaymentOrderActivity extends BaseActivity implements View.OnClickListener, NewPaymentOrderListAdapter.PurchaseCount, AdapterView.OnItemClickListener {
    private ImageSelectView mSelectView;
    private LinearLayout checkProcessRela;
    private TextView checkProcess;
    /**
     * Adapter over mateScreens; it reports row taps, edits, deletes and amount input back through
     * the PurchaseCount callbacks implemented below.
     */
    private NewPaymentOrderListAdapter materialAdapter;
    private RelativeLayout nocontent_img;
    private SideslipListView gencenter_list;
    /**
     * Source-document rows of the bill. The list view, the total and the submitted entries all
     * read this one list, so every add or remove must be followed by notifyDataSetChanged and
     * calculationMaterial.
     */
    private List<BillReceipt> mateScreens = new ArrayList<BillReceipt>();
    private TextView selectMaterialMoney;
    private LinearLayout purchaseMaterialLinear, purchaseBottomLinear;
    /**
     * Receipt id chosen on the bill-receipt screen (result 356), sent both inside invoiceRelate
     * and as the top-level invoice.
     */
    private int mBillReceiptId;
    /**
     * Amount string returned with the chosen receipt; stays null until a receipt is picked and is
     * sent as-is in invoiceRelate.
     */
    private String nowPayAmount;
    /**
     * Discount account id from the result of request code 357; zero means none chosen, which
     * blocks saving when any row carries a discount.
     */
    private int mDiscountAccountId;
    /**
     * Service-charge type id from the result of request code 358; required only while the fee
     * switch is on.
     */
    private int mServiceChargeTypeId;
    /**
     * Document number returned by the GetCode request and shown in the order-number field.
     */
    private String djNum;
    /**
     * Workflow id and reviewer flag, first set by the 355 response and overwritten when the user
     * picks a process (request 296); isRangePerson 1 routes saving through reviewer selection.
     */
    private int processId, isRangePerson;
    /**
     * Mirrors the fee switch; it controls the fee validation in _submit and is sent as
     * isFactorage.
     */
    private boolean isFactorage;
    /**
     * Submit guard. It is cleared when an upload starts and set back on any failure, on the save
     * response, or before reviewer selection, so a second tap on save cannot start a second
     * upload.
     */
    private Boolean sumbittype = true;
    /**
     * Receiving company id; the receiving-account popup lists accounts for this id, so it must be
     * chosen first.
     */
    private int receivingBranchId;
    /**
     * Account type reported by the payment-account popup; 0 means none reported yet, which blocks
     * source-document selection for billType 1 with payee 100000000.
     */
    private int platformAccount;
    /**
     * Split payment accounts returned by OverpaymentAccountActivity (result 295). When non-empty,
     * the payload sends them as an accountList instead of a single account.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    /**
     * Payee id as a string. "0" or "" means no payee yet, and the value 100000000 switches on the
     * platform-account section and the receiving-account requirement.
     */
    private String payeeId = "0";
    /**
     * billType selects titles, workflow types and payload fields. isChonseFlow is the isEnable
     * flag from the 355 response, and 1 makes a chosen workflow mandatory.
     */
    private int billType, isChonseFlow;
    /**
     * Message from the 355 response, shown when a workflow is required but workFlowCount is zero.
     */
    private String msgStr;
    /**
     * Number of available workflows from the 355 response; zero with isChonseFlow 1 blocks saving.
     */
    private int workFlowCount;
    private int payment_plan;//1为从计划列表跳转过来制单
    private int operateUserType;//为2时分开制单，收款人由上个页面带入

    /**
     * Reads the launch mode from the intent, wires the click listeners and the image picker, and
     * starts two requests: the order number (357) and the workflow check (355). In plan mode it
     * also preloads rows from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // All three extras default to 0, so a launch without them behaves as a plain order without
        // plan rows; only billType 1 or 2 changes the title.
        billType = this.getIntent().getIntExtra("billType", 0);
        payment_plan = this.getIntent().getIntExtra("payment_plan", 0);
        operateUserType = this.getIntent().getIntExtra("operateUserType", 0);
        if (billType == 1) {
            this.setTitleContent("新增付款单");
        } else if (billType == 2) {
            this.setTitleContent("新增付款申请");
            findViewById(R.id.payment_account_linear).setVisibility(View.GONE);
        }

        findViewById(R.id.payee_linear).setOnClickListener(this);
        findViewById(R.id.payment_account_linear).setOnClickListener(this);
        findViewById(R.id.receiving_company_linear).setOnClickListener(this);
        findViewById(R.id.receiving_account_linear).setOnClickListener(this);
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
        // Allows up to nine images, matching the selector_max_image_number passed to the picker
        // below.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {

                Intent intent = new Intent(NewPaymentOrderActivity.this, ImagesSelectorActivity.class);
                /* 一系列定制操作 */
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // The current picks are passed as the initial selection, and the picker's result
                // (request 732) replaces them wholesale in onActivityResult.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);

        TextView view = (TextView) findViewById(R.id.nocontent_tx);
        view.setText("暂无单据");
        Button button = (Button) findViewById(R.id.nocontent_btn);
        button.setOnClickListener(this);
        button.setText("选源单");
        button.setVisibility(View.VISIBLE);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Sizes the empty-state view to the full width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        view.setTextSize(14f);
        view.setMinLines(6);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        // The adapter holds the same list instance as mateScreens, so in-place changes to the list
        // show after notifyDataSetChanged.
        materialAdapter = new NewPaymentOrderListAdapter(this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        initSwipeMenu();

        Switch mSwitch = (Switch) findViewById(R.id.switch_view);
        // Toggling the switch only shows or hides the fee section. Values already typed stay and
        // are still read into the payload.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isFactorage = isChecked;
                if (isChecked) {
                    findViewById(R.id.service_charge_linear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.service_charge_linear).setVisibility(View.GONE);
                }
            }
        });

        purchaseMaterialLinear.setVisibility(View.VISIBLE);
        // xmlsort is the billType, so a payment order and an application each get their own
        // numbering; the response arrives in onSuccess under 357.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/CommanManage/GetCode?xmlsort=" + billType, 357, NewPaymentOrderActivity.this);

        // The workflow check uses type 48 for orders and 57 for applications, while the process
        // picker later uses 43 and 51. Any other billType sends no check, and isChonseFlow stays
        // 0.
        if (billType == 1) {
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=48&projectid=", 355, NewPaymentOrderActivity.this);
        } else if (billType == 2) {
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=57&projectid=", 355, NewPaymentOrderActivity.this);
        }

        // Starts with the empty state; the plan-mode branch below switches to the list when rows
        // were passed in.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        // Plan mode for applications: rows come from the plan list in the mData extra. With
        // operateUserType 2 the payee is fixed from the intent, and its id is turned into a string
        // so that the comparisons with "100000000" work.
        if (billType == 2 && payment_plan == 1) {
            if (operateUserType == 2) {
                payeeId = getIntent().getIntExtra("userInfoId", 0) + "";
                if (payeeId.equals("100000000")) {
                    findViewById(R.id.account_platform_linear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.account_platform_linear).setVisibility(View.GONE);
                }
                getTextView(R.id.payee_tv).setText(getIntent().getStringExtra("userInfoName"));
                findViewById(R.id.payee_view).setVisibility(View.GONE);
            }
            //计划跳转过来 开始有数据添加
            mateScreens.addAll((List<BillReceipt>) getIntent().getSerializableExtra("mData"));
            materialAdapter.notifyDataSetChanged();

            // Same empty/list toggle used after every change to mateScreens; the total is
            // recomputed afterwards so the footer matches the preloaded rows.
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
            calculationMaterial();
        }
    }

    /**
     * Dispatches network responses by request code: 357 order number, 355 workflow settings, 20840
     * finished image upload, 20872 save result.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 357) {//获取单号
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            try {
                int status = jsonObject.getIntValue("status");
                // Only status 200 sets djNum. Any other status shows the message, and a parse
                // error is swallowed, leaving the number field empty.
                if (status == 200) {
                    djNum = jsonObject.getString("msg");
                    getTextView(R.id.order_number_tx).setText(djNum + "");
                } else {
                    DialogBox.alertFins(NewPaymentOrderActivity.this, jsonObject.getString("msg"));
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 355) {//判断是否需要选择流程
            setLoadingDiaLog(false);
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // The workflow settings are nested as a JSON string under data, so they are parsed
                // a second time.
                JSONObject data = JSON.parseObject(obj.getString("data"));

                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                // Only isEnable 1 shows the process row; the default workflow id, reviewer flag
                // and name are stored either way.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = data.getIntValue("workFlowId");
                isRangePerson = data.getIntValue("isRangePerson");
                checkProcess.setText(data.getString("workFlowName"));
            } else if (obj.getIntValue("status") == 500) {
                DialogBox.alert(NewPaymentOrderActivity.this, obj.getString("msg"));
            }
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            // Re-enables saving whatever the outcome, so a rejected save can be corrected and sent
            // again.
            sumbittype = true;
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(NewPaymentOrderActivity.this, R.mipmap.icon_prompt_one_nor, "保存成功");
                // In plan mode the plan list is refreshed and the saved application opens by its
                // new id with billType 2; this screen stays open. Otherwise, listeners of
                // "AllPaymentOrder" are notified and the screen closes.
                if (payment_plan == 1) {
                    //更新工作计划列表
                    BRConstants.sendBroadcastActivity(NewPaymentOrderActivity.this, new String[]{"project_workers_plan"}, true);
                    JSONObject data = JSON.parseObject(obj.getString("data"));
                    Intent intent = new Intent(this, PaymentOrderActivity.class);
                    intent.putExtra("id", data.getIntValue("id"));
                    intent.putExtra("billType", 2);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post("AllPaymentOrder");
                    finish();
                }
            } else {
                DialogBox.alert(NewPaymentOrderActivity.this, obj.getString("msg"));
            }
        } else if (requestCode == 20840) {
            // The upload response is handed on as the file value of the payload, so the save
            // request always follows the upload.
            setloadpath(result);
        }
    }

    /**
     * Any failed request hides the loading dialog and re-enables saving; both branches report the
     * error the same way.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        sumbittype = true;
        if (requestCode == 20840) {
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_add_pay_order_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增付款单";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }


    @Override
    protected void onIntentClick(View v) {
    }


    /**
     * Each row opens a picker whose result code is handled in onActivityResult, except the account
     * rows, which use popups with callbacks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", 0);
                if (billType == 1) {
                    intent.putExtra("type", 43);
                } else if (billType == 2) {
                    intent.putExtra("type", 51);
                }
                startActivityForResult(intent, 296);
                break;
            case R.id.save_btn:
                // Runs the same workflow checks as _submit before calling it, so the message
                // appears without reading the list rows first.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(NewPaymentOrderActivity.this, msgStr);
                } else if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(NewPaymentOrderActivity.this, "请选择一项审批流程");
                } else {
                    _submit();
                }
                break;
            case R.id.payee_linear:
                // Outside plan mode the payee locks once rows exist, because the source documents
                // were chosen for that payee. In split plan mode it is always locked.
                if (payment_plan == 0) {
                    if (mateScreens.size() > 0) {//有源单不能改变收款人
                        return;
                    }
                } else if (payment_plan == 1 && operateUserType == 2) {//分开制单 收款人本身就是有值的
                    return;
                }
                // Single-choice person picker; its result returns with code 256 under request
                // 10001.
                Intent intent1 = new Intent(this, ApprovalPickGroupActivity.class)
                        .putExtra("isMultiple", false)
                        .putExtra("isJson", 1)
                        .putExtra("jsonCheckTab", 1);
                startActivityForResult(intent1, 10001);
                break;
            case R.id.receiving_company_linear:
                // Changing the company clears the receiving account in onActivityResult, since
                // accounts are listed per company.
                startActivityForResult(new Intent(this, ChoseReceivingBranchActivity.class), 5430);
                break;
            case R.id.payment_account_linear:
                // If split accounts were already chosen, the split editor reopens with them.
                // Otherwise a single-account popup is shown.
                if (mList.size() > 0) {
                    startActivityForResult(new Intent(this, OverpaymentAccountActivity.class).putExtra("billType", 1).putExtra("mList", mList), 1586);
                } else {
                    // For payee 100000000 the popup reports the account type. Type 1 hides the
                    // payment amount, which also skips the amount check in _submit. The chosen id
                    // is kept in the text view's tag for the payload.
                    if (payeeId.equals("100000000")) {
                        new SelectPaymentAccountPopup(this).builder(false).getShareDialog(new SelectPaymentAccountPopup.OperationPayment() {
                            @Override
                            public void submit(int id, int accountType, String name) {
                                platformAccount = accountType;
                                if (accountType == 1) {//平台账户时隐藏付款金额
                                    findViewById(R.id.payment_amount_linear).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.payment_amount_linear).setVisibility(View.VISIBLE);
                                }
                                getTextView(R.id.payment_account_tv).setTag(id + "");
                                getTextView(R.id.payment_account_tv).setText(name);
                            }
                        }, 1).show();
                    } else {
                        // For other payees the popup is given the text view to fill itself, and
                        // the callback only records the account type.
                        new SelectPaymentAccountPopup(this).builder(true).getShareDialog(getTextView(R.id.payment_account_tv), 1, new SelectPaymentAccountPopup.OperationPayment() {
                            @Override
                            public void submit(int id, int accountType, String name) {
                                platformAccount = accountType;
                            }
                        }).show();
                    }

                }
                break;
            case R.id.receiving_account_linear:
                // Lists receiving accounts for receivingBranchId; the popup fills the
                // receiving-account text view, and its tag is read later as receiveAccount.
                new SelectPaymentAccountPopup(this).builder(false).getUrl("/api/CommanManage/GetAccontlist", receivingBranchId).getShareDialog(getTextView(R.id.receiving_account_tv), 0, new SelectPaymentAccountPopup.OperationPayment() {
                    @Override
                    public void submit(int id, int accountType, String name) {

                    }
                }).show();
                break;
            case R.id.bill_receipt_linear:
                // Receipts are listed per payee, so a payee must be picked first.
                if (payeeId.equals("") || payeeId.equals("0")) {//未选收款人
                    ToastUtils.showShortCenterToast(NewPaymentOrderActivity.this, "请先选择收款人");
                    return;
                }
                startActivityForResult(new Intent(this, SelectBillReceiptActivity.class).putExtra("payeeId", payeeId), 356);
                break;
            case R.id.discount_account_linear:
                // Request codes 357 and 358 here are activity results, separate from the network
                // request 357 handled in onSuccess.
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type", 1), 357);
                break;
            case R.id.service_charge_type_linear:
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type", 2), 358);
                break;
            case R.id.materials_order_screen_tx:
            case R.id.nocontent_btn:
                // In plan mode the rows come only from the plan, so picking source documents is
                // disabled.
                if (payment_plan == 1) return;
                // For billType 1 and payee 100000000 an account type must be chosen first;
                // platformAccount 0 means none has been chosen yet.
                if (billType == 1 && payeeId.equals("100000000") && platformAccount == 0) {
                    ToastUtils.showShortCenterToast(NewPaymentOrderActivity.this, "请选择平台账户类型的付款账户");
                    return;
                }
                // The payment-account id comes from the text view tag. Row results return with
                // code 291 under request 339 and are appended to the list.
                startActivityForResult(new Intent(this, SelectSourceDocActivity.class).putExtra("payeeId", payeeId).putExtra("platformAccount", platformAccount).putExtra("accountId", Utils.setInteger((String) getTextView(R.id.payment_account_tv).getTag())), 339);
                break;

        }
    }

    //校验后上传图片并提交
    private void _submit() {
        // Copies the discount and amount typed in the visible rows into mateScreens before any
        // check reads them.
        _GetViewContent();
        // Flags for the row checks. The messages below are shown in a fixed priority, whichever
        // row set them.
        boolean isPayAmount = false, isProject = false, isDiscountType = false, isDiscountMoney = false;
        // Only payment orders require a payment account; applications hide that row in onCreate.
        if (billType == 1 && TextUtils.isEmpty(getTextView(R.id.payment_account_tv).getText().toString())) {
            ToastUtils.showShortToast(this, "请选择付款账户");
            return;
        }
        // For payee 100000000 a receiving account is required as well.
        if (payeeId.equals("100000000") && TextUtils.isEmpty(getTextView(R.id.receiving_account_tv).getText().toString())) {
            ToastUtils.showShortToast(this, "请选择收款账户");
            return;
        }
        // The amount is required only while its row is visible. For example, an input of "0" or an
        // empty field reads as 0 through Utils.setDouble and is rejected.
        if (findViewById(R.id.payment_amount_linear).getVisibility() == View.VISIBLE && Utils.setDouble(((EditText) findViewById(R.id.input_payment_amount_ed)).getText().toString()) == 0) {
            ToastUtils.showShortCenterToast(this, "请输入付款金额并且大于0");
            return;
        }
        // Each row is checked in branch order, and the loop stops at the first row with a problem.
        // A discount row is noted and checking goes on.
        for (int i = 0; i < mateScreens.size(); i++) {
            if (mateScreens.get(i).thisInputMoney == 0) {
                isPayAmount = true;
                break;
            } else if (mateScreens.get(i).discountPrice < 0 && mateScreens.get(i).thisInputMoney > 0 || mateScreens.get(i).discountPrice > 0 && mateScreens.get(i).thisInputMoney < 0) {
                isDiscountType = true;
                break;
            } else if (mateScreens.get(i).discountPrice != 0) {
                isDiscountMoney = true;
            } else if (mateScreens.get(i).projectId == 0) {
                isProject = true;
                break;
            }
        }
        // A missing amount is reported before a missing project, then a discount sign problem,
        // then a discount without a discount account.
        if (isPayAmount) {
            ToastUtils.showShortToast(this, "本次支付为必填");
            return;
        } else if (isProject) {
            ToastUtils.showShortToast(this, "付款项目为必填");
            return;
        } else if (isDiscountType) {
            ToastUtils.showShortToast(this, "本次支付金额为正数时请输入正数折扣，否则请输入负数折扣！");
            return;
        } else if (isDiscountMoney && mDiscountAccountId == 0) {
            ToastUtils.showShortToast(this, "请选择折扣账户");
            return;
        }

        // With the fee switch on, both a fee type and a positive fee amount are needed; "0", blank
        // or negative values are rejected.
        if (isFactorage) {
            if (mServiceChargeTypeId == 0) {
                ToastUtils.showShortToast(this, "请选择手续费类型");
                return;
            } else if (Utils.setDouble(((EditText) findViewById(R.id.input_amount_ed)).getText().toString()) <= 0) {
                ToastUtils.showShortToast(this, "请输入手续费金额");
                return;
            }
        }

        if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(NewPaymentOrderActivity.this, msgStr);
            return;
        }
        if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(NewPaymentOrderActivity.this, "请选择一项审批流程");
            return;
        }

        // The images upload first, even when none are picked, and the response (20840) triggers
        // setloadpath; sumbittype stays false until a response or failure returns.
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
     * Builds the PostAddPaid payload from the form and the rows, using the upload response as the
     * file field. It then either hands off to reviewer selection or posts directly; both paths end
     * in the 20872 response.
     */
    public void setloadpath(String avatars) {
        //开始提交
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        JSONObject paramObject = new JSONObject();
        // id 0 marks a new document, and every entry below also sends id 0.
        paramObject.put("id", 0);
        // Only payment orders send an account block: type 1 with an accountList of the split
        // accounts, or type 0 with the single account id from the tag.
        if (billType == 1) {
            JSONObject jsonObject = new JSONObject();
            if (mList.size() > 0) {
                jsonObject.put("type", 1);
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < mList.size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("acctId", mList.get(i).id);
                    jsonObject1.put("price", mList.get(i).money);
                    jsonObject1.put("remarks", mList.get(i).remark);
                    jsonArray1.add(jsonObject1);
                }
                jsonObject.put("accountList", jsonArray1);
            } else {
                jsonObject.put("type", 0);
                jsonObject.put("account", Utils.setInteger((String) getTextView(R.id.payment_account_tv).getTag()));
            }
            paramObject.put("account", jsonObject);
        }
        // invoiceRelate always carries exactly one entry, even when no receipt was picked (invoice
        // 0 and a null amount).
        JSONArray jsonArray2 = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("invoice", mBillReceiptId);
        jsonObject.put("invoiceNo", getTextView(R.id.bill_receipt_tv).getText().toString());
        jsonObject.put("amount", nowPayAmount);
        jsonArray2.add(jsonObject);
        paramObject.put("invoiceRelate", jsonArray2);
        JSONArray jsonArray3 = new JSONArray();
        // One entry per row in list order. tid is the row index, so after a deletion the remaining
        // rows are numbered 0, 1, 2 again.
        for (int i = 0; i < mateScreens.size(); i++) {
            JSONObject paramObject2 = new JSONObject();
            paramObject2.put("projectInfo", mateScreens.get(i).cId);

            paramObject2.put("id", 0);
            paramObject2.put("dataId", mateScreens.get(i).id);
            paramObject2.put("datalocalid", mateScreens.get(i).datalocalid);
            paramObject2.put("level", 0);
            paramObject2.put("byType", mateScreens.get(i).title);
            paramObject2.put("byTypeID", mateScreens.get(i).byType);
            paramObject2.put("zkPrice", mateScreens.get(i).discountPrice);
            paramObject2.put("tid", i);
            paramObject2.put("navid", mateScreens.get(i).projectId);
            paramObject2.put("nav", mateScreens.get(i).projectName);
            paramObject2.put("receivablePrice", mateScreens.get(i).receivablePrice);
            paramObject2.put("allprice", mateScreens.get(i).paidStr);
            paramObject2.put("nowCheck", mateScreens.get(i).thisInputMoney);
            paramObject2.put("remarks", mateScreens.get(i).remark);
            paramObject2.put("applyDetail", 0);
            jsonArray3.add(paramObject2);
        }
        paramObject.put("entries", jsonArray3);
        paramObject.put("isNewVersion", 1);
        // transType is derived from billType: an order (1) sends 0 and an application (2) sends 1.
        paramObject.put("transType", billType - 1);
        paramObject.put("buId", payeeId);
        paramObject.put("contactName", getTextView(R.id.payee_tv).getText().toString());
        paramObject.put("paymentUser", ((EditText) findViewById(R.id.input_payee_ed)).getText().toString());
        paramObject.put("invoice", mBillReceiptId);
        paramObject.put("disCountProject", mDiscountAccountId);
        paramObject.put("description", ((EditText) findViewById(R.id.remark_added_edit)).getText().toString());
        paramObject.put("isFactorage", isFactorage);
        paramObject.put("factorageProject", isFactorage);
        paramObject.put("factorageProject", mServiceChargeTypeId);
        paramObject.put("workFlow", processId);
        paramObject.put("factorage", ((EditText) findViewById(R.id.input_amount_ed)).getText().toString());
        // The receiving account tag may be "" after a company change; the value goes through
        // Utils.setInteger like the payment-account tag.
        paramObject.put("receiveAccount", Utils.setInteger((String) getTextView(R.id.receiving_account_tv).getTag()));
        paramObject.put("transferAmount", ((EditText) findViewById(R.id.input_payment_amount_ed)).getText().toString());
        paramObject.put("file", avatars);
        // fromModule tells the server where the document came from: 1 for the plan list, 3
        // otherwise.
        if (payment_plan == 1) {
            paramObject.put("fromModule", 1);
        } else {
            paramObject.put("fromModule", 3);
        }

        // With reviewer selection, loading and the submit guard are released first. The payload
        // object itself goes to the reviewer manager, which posts it under 20872 later.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(NewPaymentOrderActivity.this, getLoadingDialog(), 0, processId, 33)
                    .getView("/api/Financial/PostAddPaid", mapParameter(put("With_array", paramObject)), 20872);
        } else {
            // Without reviewer selection, the payload is posted as a string directly, and the
            // answer arrives in onSuccess under 20872.
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/PostAddPaid", 20872, mapParameter(put("With_array", paramObject.toString())), NewPaymentOrderActivity.this);
        }
    }


    /**
     * Each request code is paired with the result code its screen returns; a mismatched pair is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mData = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mData);
            }
        } else if (requestCode == 296 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 10001 && resultCode == 256) {
            payeeId = data.getStringExtra("addId");
            if (payeeId.equals("100000000")) {
                findViewById(R.id.account_platform_linear).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.account_platform_linear).setVisibility(View.GONE);
            }
            getTextView(R.id.payee_tv).setText(data.getStringExtra("addName"));
        } else if (requestCode == 5430 && resultCode == 293) {
            receivingBranchId = data.getIntExtra("id", 0);
            getTextView(R.id.receiving_company_tv).setText(data.getStringExtra("name"));
            // Clears the receiving account, which belonged to the previous company.
            getTextView(R.id.receiving_account_tv).setText("");
            getTextView(R.id.receiving_account_tv).setTag("");
        } else if (requestCode == 356 && resultCode == 293) {
            mBillReceiptId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.bill_receipt_tv).setText(data.getStringExtra("projectName"));
            nowPayAmount = data.getStringExtra("nowPayAmount");
        } else if (requestCode == 357 && resultCode == 293) {
            mDiscountAccountId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.discount_account_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 358 && resultCode == 293) {
            mServiceChargeTypeId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.service_charge_type_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 1586 && resultCode == 295) {
            mList.clear();
            mList.addAll((ArrayList<CostStructure>) data.getSerializableExtra("mData"));
            String paymentAmount = "";
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.isEmpty(paymentAmount)) {
                    paymentAmount = mList.get(i).name;
                } else {
                    paymentAmount = paymentAmount + "<br/>" + mList.get(i).name;
                }
            }
            getTextView(R.id.payment_account_tv).setText(Utils.isContentHtml(paymentAmount));
        } else if (requestCode == 339 && resultCode == 291) {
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
        } else if (requestCode == 4149 && resultCode == 360) {
            BillReceipt materialScreen = mateScreens.get(data.getIntExtra("position", 0));
            materialScreen.projectId = data.getIntExtra("projectId", 0);
            materialScreen.projectName = data.getStringExtra("projectName");
            materialScreen.thisInputMoney = data.getDoubleExtra("thisInputMoney", 0);
            materialScreen.discountPrice = data.getDoubleExtra("discountPrice", 0);
            materialScreen.remark = data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position", 0), materialScreen);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 359 && resultCode == 293) {
            _GetViewContent();
            BillReceipt materialScreen = mateScreens.get(data.getIntExtra("position", 0));
            materialScreen.projectId = data.getIntExtra("projectId", 0);
            materialScreen.projectName = data.getStringExtra("projectName");

            mateScreens.set(data.getIntExtra("position", 0), materialScreen);
            materialAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A row tap only dismisses the keyboard; opening details goes through itemIntent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View localView = getWindow().peekDecorView();
            if (null != localView)
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    /**
     * Saves the typed values, hides the keyboard and opens the row detail screen. The position is
     * checked against the list because the row may have been removed in the meantime.
     */
    @Override
    public void itemIntent(int position) {
        _GetViewContent();

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View localView = getWindow().peekDecorView();
            if (null != localView) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                calculationMaterial();
            }
        }

        // A position past the end means the row is gone, so only a message is shown.
        if (mateScreens.size() <= position) {
            ToastUtils.showShortCenterToast(NewPaymentOrderActivity.this, "数据已移除，请重新尝试进入详情");
        } else {
            Intent intent = new Intent(this, SourceListDetailsActivity.class);
            intent.putExtra("title", mateScreens.get(position).title);
            intent.putExtra("name", mateScreens.get(position).name);
            intent.putExtra("paidStr", mateScreens.get(position).paidStr);
            intent.putExtra("VATAmountStr", mateScreens.get(position).VATAmountStr);
            intent.putExtra("savePrice", mateScreens.get(position).savePrice);
            intent.putExtra("projectId", mateScreens.get(position).projectId);
            intent.putExtra("projectName", mateScreens.get(position).projectName);
            intent.putExtra("thisInputMoney", mateScreens.get(position).thisInputMoney);
            intent.putExtra("discountPrice", mateScreens.get(position).discountPrice);
            intent.putExtra("remark", mateScreens.get(position).remark);
            intent.putExtra("position", position);

            // The detail screen returns with 360 under 4149, and the returned position selects the
            // row to update.
            startActivityForResult(intent, 4149);
        }
    }

    //把列表中输入的折扣和本次支付金额存回数据
    private void _GetViewContent() {
        // Maps the visible child views onto mateScreens by index, so values are copied only when
        // every row is laid out. If the counts differ, the loop stops on its first pass and
        // nothing is copied.
        for (int i = 0; i < gencenter_list.getChildCount(); i++) {
            if (mateScreens.size() != gencenter_list.getChildCount()) {
                break;
            }
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) gencenter_list.getChildAt(i);
            LinearLayout content = (LinearLayout) swipeMenuLayout.getChildAt(0);
            LinearLayout relative = (LinearLayout) content.findViewById(R.id.materials_list_item_relative);
            // Depends on the row layout: the fourth child of the item container holds the discount
            // field in its first child and the amount field in its second.
            LinearLayout linear = (LinearLayout) relative.getChildAt(3);
            LinearLayout linear2 = (LinearLayout) linear.getChildAt(0);
            LinearLayout linear3 = (LinearLayout) linear.getChildAt(1);
            EditText dis_money = (EditText) linear2.findViewById(R.id.discount_money);
            EditText dis_number = (EditText) linear3.findViewById(R.id.material_number);
            BillReceipt listBean = mateScreens.get(i);
            // Blank or unparseable input is stored as whatever Utils.setDouble returns for it;
            // these values feed both the checks and the payload.
            listBean.discountPrice = Utils.setDouble(dis_money.getText().toString());
            listBean.thisInputMoney = Utils.setDouble(dis_number.getText().toString());
            mateScreens.set(i, listBean);
        }
    }


    /**
     * Deletes the row only after confirmation, then refreshes the list, the empty state and the
     * total.
     */
    @Override
    public void delete(final int position) {
        new AlertDialog(NewPaymentOrderActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该单据？")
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

    /**
     * The position argument is used as a case code: 2 only recomputes the total, 1 does nothing,
     * and any other value hides the keyboard, recomputes, and shows the bottom bar.
     */
    @Override
    public void edit(int position) {
        if (position == 2) {
            calculationMaterial();
        } else if (position != 1) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                View localView = getWindow().peekDecorView();
                if (null != localView) {
                    imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                    calculationMaterial();
                }
            }

            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the row's amount with its unpaid balance less its discount, reading the typed values
     * first so the current discount is used.
     */
    @Override
    public void subtract(int position) {
        _GetViewContent();
        BillReceipt listBean = mateScreens.get(position);
        try {
            // For example, unpaidStr "1000" and discountPrice 50 give thisInputMoney 950. An
            // exception leaves the row unchanged.
            listBean.thisInputMoney = Utils.setDouble(listBean.unpaidStr) - listBean.discountPrice;

            mateScreens.set(position, listBean);
        } catch (Exception e) {
        }
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void operation(int position) {
        calculationMaterial();
    }

    /**
     * Stores the typed amount as soon as it changes; empty text is ignored and unparseable text
     * leaves the old value. The total is not recomputed here.
     */
    @Override
    public void input(int position, String content) {
        if (!TextUtils.isEmpty(content)) {
            BillReceipt bean = mateScreens.get(position);
            try {
                bean.thisInputMoney = Double.valueOf(content);
                mateScreens.set(position, bean);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same parsing as input, run when editing ends; empty or invalid text keeps the previous
     * amount.
     */
    @Override
    public void end(int position, String content) {
        if (!TextUtils.isEmpty(content)) {
            BillReceipt bean = mateScreens.get(position);
            try {
                bean.thisInputMoney = Double.valueOf(content);
                mateScreens.set(position, bean);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sums thisInputMoney over all rows with DoubleArithUtil.add and shows the double as text. For
     * example, rows 100.5 and 49.5 show "150.0", and an empty list shows "0.0".
     */
    private void calculationMaterial() {
        try {
            double thisPayAmount = 0;
            for (int i = 0; i < mateScreens.size(); i++) {
                thisPayAmount = DoubleArithUtil.add(thisPayAmount, mateScreens.get(i).thisInputMoney);
            }
            selectMaterialMoney.setText(thisPayAmount + "");
        } catch (Exception e) {
        }
    }


    /**
     * 侧滑删除
     */
    void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds the same single delete item for every row.
            @Override
            public void create(SwipeMenu menu) {

                createMenu(menu);

            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem deteleItem = new SwipeMenuItem(
                        getApplicationContext());
                deteleItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deteleItem.setWidth(Utils.dp2px(NewPaymentOrderActivity.this, 100));
                deteleItem.setTitle("删除");
                deteleItem.setTitleSize(18);
                deteleItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deteleItem);

            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);
        // Swipe delete removes the row immediately without the confirmation used by delete. It
        // also shows the payee marker only when the list becomes empty.
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                           int index) {
                // In plan mode at least one row must remain, so the last row cannot be swiped
                // away.
                if (payment_plan == 1 && mateScreens.size() == 1) {
                    ToastUtils.showShortCenterToast(NewPaymentOrderActivity.this, "明细已是最后一项，无法删除");
                } else {
                    mateScreens.remove(position);
                    materialAdapter.notifyDataSetChanged();
                    calculationMaterial();

                    if (mateScreens.size() == 0) {
                        nocontent_img.setVisibility(View.VISIBLE);
                        gencenter_list.setVisibility(View.GONE);
                        findViewById(R.id.payee_view).setVisibility(View.VISIBLE);
                    } else {
                        nocontent_img.setVisibility(View.GONE);
                        gencenter_list.setVisibility(View.VISIBLE);
                        findViewById(R.id.payee_view).setVisibility(View.GONE);
                    }
                }
                // Returning false lets the swipe menu close after the tap.
                return false;
            }
        });


    }

}
