/*
 * Runs the form for creating a payment bill (billType 1) or a payment application (billType 2).
 * The payee and the first source-bill rows come from the launching intent. On start the screen
 * requests a bill number (357) and approval-flow settings (355). Accounts, invoice, discount and
 * fee subjects are picked in child screens, and their results come back through onActivityResult
 * keyed by request code. The rows in mateScreens are shared by the adapter, the row callbacks and
 * _GetViewContent, and calculationMaterial sums them into the total label. Saving validates in
 * _submit, uploads images (20840), then setloadpath posts the JSON; the 20872 reply opens the
 * saved bill, and sumbittype blocks a second submit until a reply or failure arrives.
 */
package com.mobile.cloudcubic.home.finance_new.payment.activity;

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
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.ChoseReceivingBranchActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.OverpaymentAccountActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.PaymentOrderActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectBillReceiptActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectOrderBaseActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectPaymentAccountPopup;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectSourceDocActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SourceListDetailsActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.adapter.NewPaymentOrderListAdapter;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.home.pick.ApprovalPickGroupActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 新增付款单
 */
public class NewPaymentActivity extends BaseActivity implements View.OnClickListener, NewPaymentOrderListAdapter.PurchaseCount, AdapterView.OnItemClickListener {

    /**
     * Row adapter over mateScreens; this activity is its PurchaseCount listener, so row edits,
     * deletes and detail taps call back into input, end, edit, delete and itemIntent here.
     */
    private NewPaymentOrderListAdapter materialAdapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged; _GetViewContent relies on this order matching the list's child views.
     */
    private List<BillReceipt> mateScreens = new ArrayList<>();

    private LinearLayout purchaseMaterialLinear, purchaseBottomLinear;    //选择原材料控件

    /**
     * Shows the sum of each row's thisInputMoney; only calculationMaterial writes it.
     */
    private TextView selectMaterialMoney;//累计付款金额
    private ImageSelectView mSelectView;//添加照片
    /**
     * Empty-state block, kept in step with gencenter_list: shown exactly when mateScreens is
     * empty, each time rows are added or removed.
     */
    private RelativeLayout nocontent_img;//显示选择原材料控件
    private SideslipListView gencenter_list;//物料列表
    /**
     * Filled by the 357 reply and shown in order_number_tx; setloadpath does not put it in the
     * payload.
     */
    private String djNum;  // 单据号型
    //全局保存和提交的属性
    private Boolean sumbittype = true;

    //供应商付款账户
    private ArrayList<CostStructure> mList = new ArrayList<>();

    /**
     * Chosen through SelectOrderBaseActivity with type 2 (request 358); 0 means none chosen, which
     * _submit rejects only while the fee switch is on.
     */
    private int mServiceChargeTypeId;//手续费类型 -1
    /**
     * Chosen through request 357; it must be non-zero once any row carries a non-zero discount,
     * and it is sent as disCountProject.
     */
    private int mDiscountAccountId;// 折扣账户ID -2
    /**
     * Chosen through request 356 and sent as invoice; it stays 0 if no invoice is picked.
     */
    private int mBillReceiptId;// 发票ID -3

    /**
     * Written by the payment-account popup callbacks; a value of 1 hides the transfer-amount row,
     * and 0 blocks source selection for payment bills with the payee id "100000000".
     */
    private int platformAccount; //选择账户的类型是平台账户还是普通账户 0-普通账户，1-平台账户

    /**
     * Set from the 355 reply or from CheckProcessActivity (296); while the flow is enabled, a
     * value of 0 blocks saving, and it is sent as workFlow.
     */
    private int processId;//审批id
    /**
     * Node count from the 355 reply; 0 with the flow enabled makes save show msgStr and stop.
     */
    private int workFlowCount;
    private String msgStr;
    /**
     * isChonseFlow 1 shows the flow picker and turns on the flow checks; isRangePerson 1 sends the
     * submission through node-reviewer selection instead of a direct post.
     */
    private int isChonseFlow, isRangePerson;

    private TextView checkProcess;
    private LinearLayout checkProcessRela;

    /**
     * Drives the title, the flow type codes sent to the server (48/57 and 43/51), whether a
     * payment account is required, and transType, which is billType minus 1.
     */
    private int billType;//1-付款款，2-付款申请，
    /**
     * The default "0" is replaced in onCreate by the intent extra and later by the payee picker
     * (10001); while it is "0", invoice selection is refused.
     */
    private String payeeId = "0";//收款人Id

    /**
     * Set by ChoseReceivingBranchActivity (5430) and passed to the receiving-account popup so that
     * its list is fetched for this company.
     */
    private int receivingBranchId;//收款公司Id

    /**
     * Mirrors the fee switch; when true, _submit needs a fee type and a positive fee amount.
     */
    private boolean isFactorage;//启用手续费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is expected to call onCreateView first, so the findViewById calls below
        // resolve against the payment layout.
        super.onCreate(savedInstanceState);
        // Registers this screen in the application's activity list.
        SysApplication.getInstance().addActivity(this);
        // Missing extra gives 0, which matches neither branch, so the title and the
        // payment-account row are left as they are.
        billType = getIntent().getIntExtra("billType", 0);
        if (billType == 1) {
            setTitleContent("\u65b0\u589e\u4ed8\u6b3e\u5355");
        } else if (billType == 2) {
            setTitleContent("\u65b0\u589e\u4ed8\u6b3e\u7533\u8bf7");
            // Payment applications do not pick a payment account, and _submit skips that check for
            // billType 2.
            findViewById(R.id.payment_account_linear).setVisibility(View.GONE);
        }


        findViewById(R.id.payee_linear).setOnClickListener(this); //收款人
        findViewById(R.id.payment_account_linear).setOnClickListener(this); //付款账户
        findViewById(R.id.receiving_company_linear).setOnClickListener(this); //收款公司
        findViewById(R.id.receiving_account_linear).setOnClickListener(this); //收款账户
        findViewById(R.id.bill_receipt_linear).setOnClickListener(this); //发票
        findViewById(R.id.discount_account_linear).setOnClickListener(this); //优惠

        findViewById(R.id.service_charge_type_linear).setOnClickListener(this); //手续费类型

        findViewById(R.id.materials_order_screen_tx).setOnClickListener(this);


        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        findViewById(R.id.save_btn).setOnClickListener(this); //保存


        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine slots, matching the selector's maximum below.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        // The camera tile opens the multi-image selector preloaded with the current picks; its
        // result (732) replaces the whole selection.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewPaymentActivity.this, ImagesSelectorActivity.class);
                // 设置最大显示图片数量
                intent.putExtra("selector_max_image_number", 9);
                // 设置最小显示图片尺寸
                intent.putExtra("selector_min_image_size", 100000);
                // 显示拍摄按钮
                intent.putExtra("selector_show_camera", true);
                // 已选择的图片路径
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                //开始激活
                startActivityForResult(intent, 732);
            }
        });

        mSelectView.clearStyle(R.color.white);

        TextView temporarilyNo = (TextView) findViewById(R.id.nocontent_tx);
        temporarilyNo.setText("\u6682\u65e0\u5355\u636e");
        Button nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        // The empty-state button doubles as the source-bill picker and shares its onClick branch
        // with materials_order_screen_tx.
        nocontent_btn.setText("\u9009\u6e90\u5355");
        nocontent_btn.setVisibility(View.VISIBLE);

        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        int width = DynamicView.dynamicWidth(this);
        // Placeholder height is 58% of the dynamic height; for example, 1000 gives (int) 580.0 =
        // 580.
        int height = (int) (DynamicView.dynamicHeight(this) * (0.58));
        DynamicView.dynamicSizeLinear(width, height, nocontent_img);
        temporarilyNo.setTextSize(14);
        temporarilyNo.setMinLines(6);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        materialAdapter = new NewPaymentOrderListAdapter(this, mateScreens);
        // Row edits report back through the PurchaseCount methods below.
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);


        // Must run after the adapter is set on gencenter_list, because it installs the swipe
        // delete action on that list.
        initSwipeMenu();

        Switch switch_view = (Switch) findViewById(R.id.switch_view);
        switch_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The flag is read only at submission; the fee section is shown or hidden to
                // match.
                isFactorage = isChecked;

                if (isChecked) {
                    findViewById(R.id.service_charge_linear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.service_charge_linear).setVisibility(View.GONE);
                }

            }
        });

        purchaseMaterialLinear.setVisibility(View.VISIBLE);
        // The bill-number request is keyed by billType as xmlsort; the 357 reply fills
        // order_number_tx.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/CommanManage/GetCode" + "?xmlsort=" + billType, 357, this);

        // Payment bills request flow type 48 and applications request 57, both with an empty
        // projectid; other billType values skip the request, leaving the flow disabled.
        if (billType == 1)
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + 48 + "&projectid=", 355, this); //审批流程接口
        else if (billType == 2)
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + 57 + "&projectid=", 355, this);//审批流程接口

        // Replaces the "0" default with the caller's payee; the "100000000" comparisons below and
        // elsewhere call equals on this value.
        payeeId = getIntent().getStringExtra("payeeId");

        // For this payee id the platform-account section is shown; the same id also changes the
        // payment-account popup, the source-selection guard and the receiving-account requirement.
        if (payeeId.equals("100000000")) {
            findViewById(R.id.account_platform_linear).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.account_platform_linear).setVisibility(View.GONE);
        }

        // The payee name comes from the intent, and the payee_view element is hidden here.
        getTextView(R.id.payee_tv).setText(getIntent().getStringExtra("payeeName"));
        findViewById(R.id.payee_view).setVisibility(View.GONE);

        mateScreens.clear();
        // Initial rows arrive as a serializable list under "mBillList" and are copied into the
        // shared list, so the adapter sees them.
        mateScreens.addAll((List) getIntent().getSerializableExtra("mBillList"));
        materialAdapter.notifyDataSetChanged();
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        // The total label reflects the preloaded rows from the start.
        calculationMaterial();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // 357 carries the bill number; any exception while reading it is swallowed, leaving the
        // number blank.
        if (requestCode == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            try {
                // Non-200 statuses show the server message through alertFins.
                if (jsonObject.getIntValue("status") == 200) {
                    djNum = jsonObject.getString("msg");
                    getTextView(R.id.order_number_tx).setText(djNum + "");

                } else
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
            } catch (Exception e) {
            }
        } else if (requestCode == 355) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only status 200 and 500 are handled; any other status leaves the flow fields at
            // their defaults, so the flow stays disabled.
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject mJson = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = mJson.getIntValue("workFlowCount");//流程节点数量
                msgStr = mJson.getString("msgStr");//流程节点数量提示
                //审核流程
                isChonseFlow = mJson.getIntValue("isEnable");//0-禁用，1-启用
                // The picker row is shown only for an enabled flow, and only then do the save
                // checks on workFlowCount and processId apply.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // The server's default flow id and name are preselected; the user can change them
                // through request 296.
                processId = mJson.getIntValue("workFlowId");//审批流程id（传递后台参数）
                isRangePerson = mJson.getIntValue("isRangePerson");//选择审批节点是否限制审批人（1启用，0未启用）
                checkProcess.setText(mJson.getString("workFlowName"));//单元格右边值

            } else if (jsonObject.getIntValue("status") == 500) {
                // A 500 reply shows its message and leaves the flow disabled.
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            // The submit lock is released before the status is read, so a rejected save can be
            // retried.
            setLoadingDiaLog(false);
            sumbittype = true;

            JSONObject jsonObject = Utils.jsonIsTrue(result);

            if (jsonObject.getIntValue("status") == 200) {

                // Two string events tell listing screens that a payment was added.
                EventBus.getDefault().post("AllPayment");
                EventBus.getDefault().post("AllPaymentOrder");


                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "\u4fdd\u5b58\u6210\u529f");

                JSONObject mJson = JSON.parseObject(jsonObject.getString("data"));
                Intent intent = new Intent(this, PaymentOrderActivity.class);
                intent.putExtra("id", mJson.getIntValue("id"));
                // The server's gatheringsType is zero-based while this screen's billType is
                // one-based; for example, 0 becomes billType 1.
                intent.putExtra("billType", mJson.getIntValue("gatheringsType") + 1);
                startActivity(intent);
                // Closing the form means Back from the opened bill does not return to a filled
                // form.
                finish();
            } else
                DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (requestCode == 20840) {
            // The upload finished; its result string becomes the file field, and the loading
            // dialog stays up while the bill is posted.
            setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Any failed request, upload or post closes the dialog and re-enables saving.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (requestCode == 20840)
            Config.setRequestFailure(this, result);
        else
            Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout shared by both bill types.
        setContentView(R.layout.home_finance_new_project_payment_activity_add_pay_order_activity);
    }

    @Override
    protected String setTitleString() {
        // Default title; onCreate replaces it for billType 1 and 2.
        return "\u65b0\u589e\u4ed8\u6b3e\u5355";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        // Leaves without a confirmation prompt, discarding the entered data.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.payee_linear:

                // Once a payee name is shown and rows exist, the tap does nothing, so the payee
                // cannot change while source rows are present.
                if (!TextUtils.isEmpty(getTextView(R.id.payee_tv).getText().toString()) && mateScreens.size() > 0)
                    return;

                // Single-choice payee picker; its result arrives as request 10001 with result code
                // 256.
                startActivityForResult(new Intent(this, ApprovalPickGroupActivity.class).putExtra("isMultiple", false).putExtra("isJson", 1).putExtra("jsonCheckTab", 1), 10001);
                break;
            case R.id.payment_account_linear:

                // After a multi-account split is chosen (mList not empty), the tap reopens the
                // split editor with the current list instead of the popup; the result arrives as
                // request 1586.
                if (mList.size() > 0) {
                    startActivityForResult(new Intent(this, OverpaymentAccountActivity.class).putExtra("billType", 1).putExtra("mList", mList),1586);
                    return;
                }

                if (payeeId.equals("100000000")) {

                    // For this payee id the popup is built with false and does not fill a view, so
                    // the callback stores the id as a string tag and the text itself and hides the
                    // amount row for accountType 1.
                    new SelectPaymentAccountPopup(this).builder(false).getShareDialog(new SelectPaymentAccountPopup.OperationPayment() {
                        @Override
                        public void submit(int id, int accountType, String info) {
                            platformAccount = accountType;
                            if (platformAccount == 1) {
                                findViewById(R.id.payment_amount_linear).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.payment_amount_linear).setVisibility(View.VISIBLE);
                            }

                            getTextView(R.id.payment_account_tv).setTag(id + "");
                            getTextView(R.id.payment_account_tv).setText(info);
                        }
                    }, 1).show();
                } else {
                    // Here the popup is given payment_account_tv to fill, so the callback only
                    // records the account type.
                    new SelectPaymentAccountPopup(this).builder(true).getShareDialog(getTextView(R.id.payment_account_tv), 1, new SelectPaymentAccountPopup.OperationPayment() {
                        @Override
                        public void submit(int id, int accountType, String info) {
                            platformAccount = accountType;
                        }
                    }).show();
                }
                break;
            case R.id.receiving_company_linear:
                // The result arrives as request 5430 with result code 293.
                startActivityForResult(new Intent(this, ChoseReceivingBranchActivity.class), 5430);
                break;
            case R.id.receiving_account_linear:
                // The receiving-account list is fetched for receivingBranchId, and the popup fills
                // receiving_account_tv, whose tag becomes receiveAccount at submission.
                new SelectPaymentAccountPopup(this).builder(false).getUrl("/api/CommanManage/GetUserAccountlist", receivingBranchId).getShareDialog(getTextView(R.id.receiving_account_tv), 0, new SelectPaymentAccountPopup.OperationPayment() {
                    @Override
                    public void submit(int id, int accountType, String info) {

                    }
                }).show();
                break;

            case R.id.bill_receipt_linear:
                // Invoices are listed per payee, so a payee must be chosen first.
                if (payeeId.equals("0")) {
                    ToastUtils.showShortCenterToast(this, "\u8bf7\u5148\u9009\u62e9\u6536\u6b3e\u4eba");
                    return;
                }
                startActivityForResult(new Intent(this, SelectBillReceiptActivity.class).putExtra("payeeId", payeeId), 356);
                break;
            case R.id.discount_account_linear:
                // This activity request code 357 is separate from the network request 357, since
                // each arrives through its own callback.
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type", 1), 357);
                break;
            case R.id.service_charge_type_linear:
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type", 2), 358);
                break;
            case R.id.check_process_rela:   //选择审核流程
                // The flow list is fetched with project 0 and type 43 for bills or 51 for
                // applications; the choice returns as request 296 with result code 293.
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", 0);
                if (billType == 1) {
                    intent.putExtra("type", 43);
                } else if (billType == 2) {
                    intent.putExtra("type", 51);
                }
                startActivityForResult(intent, 296);
                break;
            case R.id.save_btn: {           //保存
                // The same flow checks repeat at the end of _submit; running them here reports a
                // flow problem before any form validation.
                if (isChonseFlow == 1 && workFlowCount == 0) { //启用审批流程，且无审批节点，显示msgStr提示信息
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                } else if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "\u8bf7\u9009\u62e9\u4e00\u9879\u5ba1\u6279\u6d41\u7a0b");
                    return;
                }

                _submit();
                break;
            }
            case R.id.materials_order_screen_tx:
            case R.id.nocontent_btn: {
                // For billType 1 and this payee id, a payment account with accountType other than 0
                // must be chosen before source bills can be added.
                if (billType == 1 && payeeId.equals("100000000") && platformAccount == 0) {
                    ToastUtils.showShortCenterToast(this, "\u8bf7\u9009\u62e9\u5e73\u53f0\u8d26\u6237\u7c7b\u578b\u7684\u4ed8\u6b3e\u8d26\u6237");
                    return;
                }
                // The source-bill picker is filtered by payee; its result (339) appends rows
                // rather than replacing them.
                startActivityForResult(new Intent(this, SelectSourceDocActivity.class).putExtra("payeeId", payeeId), 339);
                break;
            }

        }
    }

    private void _submit() {
        // Copies the typed amounts from the row EditTexts into mateScreens first, so the row
        // checks below see what is on screen.
        _GetViewContent(); //判断是否能够录入金额
        // Each failed check shows a toast and returns before sumbittype is cleared, so nothing is
        // sent and the user can fix it and save again.
        if (billType == 1 && TextUtils.isEmpty(getTextView(R.id.payment_account_tv).getText().toString())) {
            ToastUtils.showShortToast(this, "\u8bf7\u9009\u62e9\u4ed8\u6b3e\u8d26\u6237");
            return;
        }

        // This payee id requires a receiving account.
        if (payeeId.equals("100000000") && TextUtils.isEmpty(getTextView(R.id.receiving_account_tv).getText().toString())) {
            ToastUtils.showShortToast(this, "\u8bf7\u9009\u62e9\u6536\u6b3e\u8d26\u6237");
            return;
        }

        // The transfer-amount row is visible unless a platform account (type 1) was picked; while
        // it is visible, a parsed amount of exactly 0 is refused.
        if (findViewById(R.id.payment_amount_linear).getVisibility() == View.VISIBLE && Utils.setDouble(((EditText) findViewById(R.id.input_payment_amount_ed)).getText().toString()) == 0) {
            ToastUtils.showShortCenterToast(this, "\u8bf7\u8f93\u5165\u4ed8\u6b3e\u91d1\u989d\u5e76\u4e14\u5927\u4e8e0");
            return;
        }

        //        标识是否提交，提交操作会判断该标识
        boolean isSubmit = false, isOrRule = false, isDiscount = false, isPlus = false;

        // The loop stops at the first row with a problem, so only that row's problem is
        // reported. A discount row is noted and checking continues. With an empty list nothing
        // is flagged and the bill is posted with no entries.
        for (int i = 0; i < mateScreens.size(); i++) {
            // Example: rows (pay 100, discount 5, project 3) then (pay -50, discount 5) set
            // isDiscount on the first row and isPlus on the second, which ends the loop.
            if (mateScreens.get(i).thisInputMoney != 0) {
                //付款金额符合|折扣金额符合不分比对出错
                if (mateScreens.get(i).discountPrice < 0 && mateScreens.get(i).thisInputMoney > 0 || mateScreens.get(i).discountPrice > 0 && mateScreens.get(i).thisInputMoney < 0) {
                    isPlus = true;
                    break;
                } else {
                    if (mateScreens.get(i).discountPrice != 0) {
                        //获取不为零有折扣金额符合判断的数据
                        isDiscount = true;
                    } else if (mateScreens.get(i).projectId == 0) {
                        //未选择付款项目时对集合标记
                        isOrRule = true;
                        break;
                    }
                }
            } else {
                // A row with a zero payment stops the loop. Each other flag also breaks, so at
                // most one of isSubmit, isOrRule and isPlus ends up set, and only isDiscount can
                // be set alongside it.
                isSubmit = true;
                break;
            }
        }

        //满足为true 不让提交
        if (isSubmit) {
            ToastUtils.showShortToast(this, "\u672c\u6b21\u652f\u4ed8\u4e3a\u5fc5\u586b");
            return;
        }
        if (isOrRule) {
            ToastUtils.showShortToast(this, "\u4ed8\u6b3e\u9879\u76ee\u4e3a\u5fc5\u586b");
            return;
        }
        if (isPlus) {
            ToastUtils.showShortToast(this, "\u672c\u6b21\u652f\u4ed8\u91d1\u989d\u4e3a\u6b63\u6570\u65f6\u8bf7\u8f93\u5165\u6b63\u6570\u6298\u6263\uff0c\u5426\u5219\u8bf7\u8f93\u5165\u8d1f\u6570\u6298\u6263\uff01");
            return;
        }
        // The discount account is needed as soon as any checked row has a non-zero discount.
        if (isDiscount) {
            if (mDiscountAccountId == 0) {
                ToastUtils.showShortToast(this, "\u8bf7\u9009\u62e9\u6298\u6263\u8d26\u6237");
                return;
            }
        }
        // With the fee switch on, a fee type and a fee amount above 0 are both required.
        if (isFactorage) {
            if (mServiceChargeTypeId == 0) {
                ToastUtils.showShortToast(this, "\u8bf7\u9009\u62e9\u624b\u7eed\u8d39\u7c7b\u578b");
                return;
            }
            if (Utils.setDouble(((EditText) findViewById(R.id.input_amount_ed)).getText().toString()) <= 0) {
                ToastUtils.showShortToast(this, "\u8bf7\u8f93\u5165\u624b\u7eed\u8d39\u91d1\u989d");
                return;
            }
        }

//        如果都没有问题，开始提交之前，如果  流程节点已启用且流程节点数量不为0，且流程id不为0，都满足后才可以进行提交
        if (isChonseFlow == 1 && workFlowCount == 0) { //启用审批流程，且无审批节点，显示msgStr提示信息
            ToastUtils.showShortCenterToast(this, msgStr);
            return;
        } else if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(this, "\u8bf7\u9009\u62e9\u4e00\u9879\u5ba1\u6279\u6d41\u7a0b");
            return;
        }

        //提交保存
        if (sumbittype) {
            // The lock stays off until onSuccess(20872) or onFailure, or until the reviewer
            // hand-off in setloadpath, turns it back on.
            sumbittype = false;
            //       保存 只进行一次的操作，防止重复提交数据
            // 先上传图片，上传完成后再提交单据
            if (mSelectView.getResults().size() > 0)
                setLoadingContent("\u4e0a\u4f20\u56fe\u7247\u4e2d");

            setLoadingDiaLog(true);
            // The upload call is made even with no images; its 20840 reply is what moves the flow
            // on to setloadpath.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * Builds the save payload from the fields and rows; str is the upload result and is sent as
     * file.
     */
    public void setloadpath(String str) {

        // Changes the loading text only if images were uploaded.
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("\u6570\u636e\u63d0\u4ea4\u4e2d");

        JSONObject parm = new JSONObject();
        // The bill id and each entry's id are both fixed at 0 in this payload.
        parm.put("id", 0);

        // Only payment bills carry an account object: type 1 with accountList from the split
        // (mList), or type 0 with the single account id taken from the text view's tag.
        if (billType == 1) { //付款单
            JSONObject jsonObject = new JSONObject();
            if (mList.size() > 0) {
                jsonObject.put("type", 1);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < mList.size(); i++) {
                    JSONObject mJson = new JSONObject();
                    mJson.put("acctId", mList.get(i).id);
                    mJson.put("price", mList.get(i).money);
                    mJson.put("remarks", mList.get(i).remark);
                    jsonArray.add(mJson);
                }
                jsonObject.put("accountList", jsonArray);
            } else {
                jsonObject.put("type", 0);
                // The popups store the id as a string tag, and Utils.setInteger turns it back into
                // a number.
                jsonObject.put("account", Utils.setInteger((String) getTextView(R.id.payment_account_tv).getTag()));
            }

            parm.put("account", jsonObject);
        }

        JSONArray jsonArray = new JSONArray();
        // One entry per row, in list order; tid is the row's index, so the first row gets 0.
        for (int i = 0; i < mateScreens.size(); i++) {
            JSONObject Optional = new JSONObject();

            Optional.put("projectInfo", mateScreens.get(i).cId);

            Optional.put("id", 0);
            Optional.put("dataId", mateScreens.get(i).id);
            Optional.put("datalocalid", mateScreens.get(i).datalocalid);
            Optional.put("level", 0);
            Optional.put("byType", mateScreens.get(i).title); //源单类型
            Optional.put("byTypeID", mateScreens.get(i).byType); //源单类型ID
            // 折扣金额
            Optional.put("zkPrice", mateScreens.get(i).discountPrice);
            Optional.put("tid", i);
            Optional.put("navid", mateScreens.get(i).projectId);
            Optional.put("nav", mateScreens.get(i).projectName);
            Optional.put("receivablePrice", mateScreens.get(i).receivablePrice);
            Optional.put("allprice", mateScreens.get(i).paidStr); //已付金额
            Optional.put("nowCheck", mateScreens.get(i).thisInputMoney); //本次付款金额
            Optional.put("remarks", mateScreens.get(i).remark);
            Optional.put("applyDetail", 0);
            jsonArray.add(Optional);

        }

        parm.put("entries", jsonArray);
        parm.put("isNewVersion", 1); //是否是新版本，输入1
        // Example: a payment bill (1) is sent as 0 and an application (2) as 1.
        parm.put("transType", billType - 1); //单据类型 0——付款单 1-付款申请 由于该参数0和1都有，故用billType减一
        parm.put("buId", payeeId);//收款人Id
        parm.put("contactName", getTextView(R.id.payee_tv).getText().toString());//收款人
        parm.put("paymentUser", ((EditText) findViewById(R.id.input_payee_ed)).getText().toString());//付款人
        parm.put("invoice", mBillReceiptId);//发票ID
        parm.put("disCountProject", mDiscountAccountId);   //折扣账户
        parm.put("description", ((EditText) findViewById(R.id.remark_added_edit)).getText().toString());//单据说明
        parm.put("isFactorage", isFactorage);//启用手续费
        parm.put("factorageProject", isFactorage);//收取方式
        parm.put("factorageProject", mServiceChargeTypeId);//手续费科目ID
        parm.put("workFlow", processId);  //审批流程 （关联的审批流程id）
        parm.put("factorage", ((EditText) findViewById(R.id.input_amount_ed)).getText().toString());//手续费金额
        // The tag is cleared to "" when the receiving company changes, so an account from the
        // previous company is not sent.
        parm.put("receiveAccount", Utils.setInteger((String) getTextView(R.id.receiving_account_tv).getTag()));//收款账户ID
        parm.put("transferAmount", ((EditText) findViewById(R.id.input_payment_amount_ed)).getText().toString());//转账金额
        parm.put("file", str);
        parm.put("fromModule", 2); //来源单据

        // When reviewers must be chosen per node, the dialog is closed and the lock released
        // first, then the manager collects reviewers and posts to the same endpoint with request
        // code 20872.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), 0, processId, 33)   //选择节点审批人
                    .getView("/api/Financial/PostAddPaid", mapParameter(put("With_array", parm)), 20872);  // 提交跳转审核界面
        } else {
            // Otherwise the payload is posted directly as a string, and the 20872 reply opens the
            // saved bill.
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/PostAddPaid", 20872, mapParameter(put("With_array", parm.toString())), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs both the request code and the result code that the child screen
        // returns (293, 256, 295, 291 or 360); any other pair, including a cancel, is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {// 选择图片激活
            if (resultCode == RESULT_OK) {
                // The returned list replaces the whole selection, so images deselected in the
                // picker are dropped.
                ArrayList<String> arrayList = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(arrayList);
            }
        } else if (requestCode == 296 && resultCode == 293) {                            //选择审批流程
            // A newly chosen flow also updates isRangePerson, which decides the submission path in
            // setloadpath.
            processId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);//是否限定审批人员
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 10001 && resultCode == 256) {
            // Changing the payee re-evaluates the platform section; existing rows and chosen
            // accounts are kept.
            payeeId = data.getStringExtra("addId"); //收款人

            if (payeeId.equals("100000000")) {
                findViewById(R.id.account_platform_linear).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.account_platform_linear).setVisibility(View.GONE);
            }
            getTextView(R.id.payee_tv).setText(data.getStringExtra("addName"));

        } else if (requestCode == 5430 && resultCode == 293) {
            // The receiving account text and tag are cleared below, so a receiving account from
            // the previous company is not sent.
            receivingBranchId = data.getIntExtra("id", 0);
            getTextView(R.id.receiving_company_tv).setText(data.getStringExtra("name"));    //收款公司

            getTextView(R.id.receiving_account_tv).setText("");
            getTextView(R.id.receiving_account_tv).setTag("");

        } else if (requestCode == 356 && resultCode == 293) {

            mBillReceiptId = data.getIntExtra("projectNameId", 0); //发票ID
            getTextView(R.id.bill_receipt_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 357 && resultCode == 293) {

            mDiscountAccountId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.discount_account_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 358 && resultCode == 293) {

            mServiceChargeTypeId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.service_charge_type_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 1586 && resultCode == 295) {//选择付款账户

            // The edited split replaces the old one; names are joined with <br/> and rendered as
            // HTML, so A and B become A<br/>B on two lines.
            mList.clear();
            mList.addAll((ArrayList<CostStructure>) data.getSerializableExtra("mData"));
            String accountNames = "";
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.isEmpty(accountNames))
                    accountNames = mList.get(i).name;
                else
                    accountNames = accountNames + "<br/>" + mList.get(i).name;
            }

            getTextView(R.id.payment_account_tv).setText(Utils.isContentHtml(accountNames));
        } else if (requestCode == 339 && resultCode == 291) { //源单添加
            // Picked source bills are appended with no duplicate check, then the empty state and
            // total are refreshed.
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
            //源单详情添加项目数据回传
            BillReceipt item = mateScreens.get(data.getIntExtra("position", 0));

            // The detail screen returns the row's position with its edited project, amounts and
            // remark; a missing position defaults to row 0.
            item.projectId = data.getIntExtra("projectId", 0);
            item.projectName = data.getStringExtra("projectName");
            item.thisInputMoney = data.getDoubleExtra("thisInputMoney", 0);
            item.discountPrice = data.getDoubleExtra("discountPrice", 0);
            item.remark = data.getStringExtra("remark");

            // The same object is set back at its index; notifyDataSetChanged then redraws the row
            // with the new values.
            mateScreens.set(data.getIntExtra("position", 0), item);

            materialAdapter.notifyDataSetChanged();
            // The total changes because thisInputMoney may have been edited in the detail screen.
            calculationMaterial();


        } else if (requestCode == 359 && resultCode == 293) {
            //选择项目
            _GetViewContent();
            // _GetViewContent has already copied the typed amounts into the rows, so the redraw
            // below keeps them while the project fields are replaced.
            BillReceipt item = mateScreens.get(data.getIntExtra("position", 0));

            item.projectId = data.getIntExtra("projectId", 0);
            item.projectName = data.getStringExtra("projectName");

            mateScreens.set(data.getIntExtra("position", 0), item);

            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /***
     * 点击条目 关闭输入法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tapping a row only hides the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View vs = getWindow().peekDecorView();
            if (vs != null) {
                imm.hideSoftInputFromWindow(vs.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {

        // Saves the typed amounts before leaving, so the detail screen receives what is on screen.
        _GetViewContent();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View vs = getWindow().peekDecorView();
            if (vs != null) {
                imm.hideSoftInputFromWindow(vs.getWindowToken(), 0);
                // The total is recomputed here only when the keyboard was active and a decor view
                // exists.
                calculationMaterial();
            }
        }
        // A position can outlive its row after a delete, so a stale index shows a toast instead of
        // crashing in get.
        if (mateScreens.size() <= position) {
            ToastUtils.showShortCenterToast(this, "\u6570\u636e\u5df2\u79fb\u9664\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5\u8fdb\u5165\u8be6\u60c5");
            return;
        }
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

        // Edits come back as request 4149 with result code 360 and are written into this row.
        startActivityForResult(intent, 4149);

    }


    /**
     * Copies the discount and payment EditText values from the on-screen rows into mateScreens. It
     * maps child i to row i, so it acts only when the child count equals the row count; otherwise
     * nothing is copied. It depends on the row layout: under the SwipeMenuLayout, the
     * materials_list_item_relative block's fourth child holds the discount layout first and the
     * payment layout second.
     */
    private void _GetViewContent() {
        for (int i = 0; i < gencenter_list.getChildCount(); i++) {
            //      判断清单数和微调是否一致
            if (mateScreens.size() == gencenter_list.getChildCount()) {
                //微调按钮
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) gencenter_list.getChildAt(i);
                LinearLayout itemLayout = (LinearLayout) swipeMenuLayout.getChildAt(0);
                itemLayout = (LinearLayout) itemLayout.findViewById(R.id.materials_list_item_relative);
                LinearLayout linearLayout = (LinearLayout) itemLayout.getChildAt(3);

                LinearLayout discount_money_LL = (LinearLayout) linearLayout.getChildAt(0);
                LinearLayout money_LL = (LinearLayout) linearLayout.getChildAt(1);

                EditText discount_money = (EditText) discount_money_LL.findViewById(R.id.discount_money);
                EditText price = (EditText) money_LL.findViewById(R.id.material_number);


                BillReceipt item = mateScreens.get(i);

                // Both values are overwritten from the fields, so a cleared field replaces the
                // stored amount with whatever Utils.setDouble returns for empty text.
                item.discountPrice = Utils.setDouble(discount_money.getText().toString());

                item.thisInputMoney = Utils.setDouble(price.getText().toString());
                //修改对象
                mateScreens.set(i, item);
            }
        }
    }


    /**
     * 删除item
     */
    @Override
    public void delete(final int position) {

        // Removal happens only on confirm; position is the value captured when the dialog opened.
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("\u60a8\u786e\u5b9a\u8981\u5220\u9664\u8be5\u5355\u636e\uff1f").setCancelable(false).setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After removal, the empty state and total are refreshed the same way as after
                // adding rows.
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
        }).setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 编辑item
     */
    @Override
    public void edit(int position) {


        // Code 1 does nothing, 2 recomputes the total, and any other value hides the keyboard,
        // recomputes, and shows the bottom bar.
        switch (position) {
            case 1: //完成
                break;
            case 2: //更新金额
                calculationMaterial();
                break;
            default:
//                创建输入法管理器
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //判断输入法是否处于激活状态
                if (imm.isActive()) {
                    //得到焦点的视图（输入框）
                    View vs = getWindow().peekDecorView();
                    if (vs != null) {
                        //关闭输入法
                        imm.hideSoftInputFromWindow(vs.getWindowToken(), 0);
                        calculationMaterial();
                    }
                }
//                更新数量底部可操作
                calculationMaterial();
                purchaseBottomLinear.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void subtract(int position) {
        // Any quantity change from the adapter refreshes the total.
        calculationMaterial();
    }

    @Override
    public void operation(int position) {
        calculationMaterial();

    }

    @Override
    public void input(int position, String num) {
        // Empty text and text Double.valueOf cannot parse are ignored, so the row keeps its
        // previous amount; the total is not recomputed here.
        if (!TextUtils.isEmpty(num)) {
            BillReceipt item = mateScreens.get(position);
            try {
                item.thisInputMoney = Double.valueOf(num);
                mateScreens.set(position, item);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void end(int position, String num) {
        // Same update as input, applied when editing ends; the total still waits for another
        // callback or a call to calculationMaterial.
        if (!TextUtils.isEmpty(num)) {
            BillReceipt item = mateScreens.get(position);
            try {
                item.thisInputMoney = Double.valueOf(num);
                mateScreens.set(position, item);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 计算本次付款总金额
     */
    private void calculationMaterial() {
        try {
            // Sums with DoubleArithUtil.add; for example, rows of 100.5 and 20 show "120.5", and
            // no rows show "0.0".
            double materialMoney = 0;
            for (int i = 0; i < mateScreens.size(); i++)
                materialMoney = DoubleArithUtil.add(materialMoney, mateScreens.get(i).thisInputMoney); //本次付款总金额
            String material = materialMoney + "";
            selectMaterialMoney.setText(material);
        } catch (Exception e) {
        }
    }


    /**
     * 初始化滑动菜单
     */
    void initSwipeMenu() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            /**
             * 创建菜单
             */
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // The swipe menu has a single red delete item, 100 dp wide.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(NewPaymentActivity.this, 100));
                // set item title
                deleteItem.setTitle("\u5220\u9664");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

// set creator
        gencenter_list.setMenuCreator(creator);

// step 2. listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Swipe delete removes the row at once with no confirmation, unlike the adapter's
                // delete dialog.
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                    // Only this delete path shows payee_view again when the list becomes empty,
                    // and hides it while rows remain.
                    findViewById(R.id.payee_view).setVisibility(View.VISIBLE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                    findViewById(R.id.payee_view).setVisibility(View.GONE);
                }
                // Returning false hands the menu-close behaviour back to SwipeMenuListView.
                return false;
            }
        });

    }

}
