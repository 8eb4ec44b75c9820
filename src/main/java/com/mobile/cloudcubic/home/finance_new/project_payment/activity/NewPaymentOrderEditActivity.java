/*
 * Loads an existing payment bill (billType 1) or payment application (billType 2) from the server,
 * lets the user change its payee, accounts, invoice, discount, fee, line entries and images, and
 * saves it back. onCreate posts GetEditInfo under event 357; onSuccess hands that result to
 * getDateList and then asks whether an approval workflow is enabled (event 355). Picker screens
 * report back through onActivityResult, which updates shared state such as payeeId, mList,
 * invoiceRelateList and mateScreens. Saving runs onClick, then _submit, which validates and
 * uploads images (event 20840), then setloadpath, which builds the JSON and posts PostEditPaid
 * (event 20872). calculationMaterial recomputes the displayed total after every row change.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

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
 * Serves as its own click listener, list-item listener and
 * NewPaymentOrderListAdapter.PurchaseCount callback, so the adapter reports row edits, deletions
 * and detail requests straight back into this activity.
 */
public class NewPaymentOrderEditActivity extends BaseActivity implements View.OnClickListener, NewPaymentOrderListAdapter.PurchaseCount, AdapterView.OnItemClickListener {

    private SideslipListView gencenter_list;
    private NewPaymentOrderListAdapter materialAdapter;
    private RelativeLayout nocontent_img;
    private ImageSelectView mSelectView;
    /**
     * Handed to the adapter at construction, so the rows are changed in place with add, remove and
     * set, and each change is followed by notifyDataSetChanged.
     */
    private List<BillReceipt> mateScreens = new ArrayList<BillReceipt>(); //项目清单列表数据
    private TextView selectMaterialMoney;
    private LinearLayout purchaseMaterialLinear;
    private LinearLayout purchaseBottomLinear;
    private Switch switch_view;
    /**
     * Guards against a double save: _submit clears it when the upload starts, and it is set again
     * on the save response, on any failure, or when the reviewer-selection path takes over.
     */
    private Boolean sumbittype = true;
    private LinearLayout checkProcessRela;
    private TextView checkProcess;
    /**
     * Holds the split payment accounts; a non-empty list makes the account row open the
     * multi-account screen and makes setloadpath send account type 1 instead of a single account
     * id.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    /**
     * Invoice relations read from the loaded account object; picking a single invoice clears it,
     * which makes setloadpath fall back to billReceiptId and nowPayAmount.
     */
    private ArrayList<BillReceipt> invoiceRelateList = new ArrayList<>();
    /**
     * Holds image URLs that already carry a domain (server images); the camera handler rebuilds it
     * before each selection, and the selector result is appended after it.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private int billId;
    private int billType;
    private int billReceiptId;
    /**
     * Only assigned from the invoice picker result, so it stays null until an invoice is chosen in
     * this session.
     */
    private String nowPayAmount;
    private int discountAccountId;
    /**
     * Compared against the literal "100000000" in several places to switch on platform-account
     * handling; getDateList replaces the default with the loaded buId.
     */
    private String payeeId = "0";
    private int serviceChargeTypeId;
    private boolean isFactorage;
    /**
     * processId is the workflow currently chosen, while processOldId keeps the one loaded with the
     * bill; setloadpath compares them to decide which range-person flag applies.
     */
    private int processId;
    private int processOldId;
    private int myWorkFlowId;
    private int workFlowCount;
    private String msgStr;
    private String djNum;
    private int receivingBranchId;
    /**
     * 1 when the 355 response reports the workflow as enabled; it then makes the approval row
     * visible and requires a workflow before saving.
     */
    private int isChonseFlow;
    /**
     * isRangePerson comes from the approval picker result and isOldRangePerson from the loaded
     * bill; either one set to 1 routes the save through reviewer selection.
     */
    private int isRangePerson;
    private int isOldRangePerson;
    /**
     * Account type returned by the payment account popup; a value of 1 hides the payment amount
     * row, which also turns off the amount check in _submit.
     */
    private int platformAccount;
    /**
     * It also turns off the missing-project check in _submit.
     */
    private int isFromQK;//1时不允许选源单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application-wide activity list kept by SysApplication.
        SysApplication.getInstance().addActivity(this);
        billId = getIntent().getIntExtra("billId", 0);
        billType = getIntent().getIntExtra("billType", 0);
        // The bill type picks the title; a payment application (type 2) hides the payment account
        // row and sends no account block on save.
        if (billType == 1) {
            setTitleContent("编辑付款单");
        } else if (billType == 2) {
            setTitleContent("编辑付款申请");
            findViewById(R.id.payment_account_linear).setVisibility(View.GONE);
        }
        findViewById(R.id.payee_linear).setOnClickListener(this);
        findViewById(R.id.payment_account_linear).setOnClickListener(this);
        findViewById(R.id.receiving_company_linear).setOnClickListener(this);
        findViewById(R.id.receiving_account_linear).setOnClickListener(this);
        findViewById(R.id.bill_receipt_linear).setOnClickListener(this);
        findViewById(R.id.discount_account_linear).setOnClickListener(this);
        findViewById(R.id.service_charge_type_linear).setOnClickListener(this);

        findViewById(R.id.materials_order_screen_tx).setOnClickListener(this); //订单筛选
        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);//审批流程
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        findViewById(R.id.save_btn).setOnClickListener(this);//保存

        // Only the payee view is hidden; the payee row keeps its click listener.
        findViewById(R.id.payee_view).setVisibility(View.GONE);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        // Splits the current images into server URLs, kept in gallPics, and local paths, passed as
        // the initial selection, so only local images can be reselected. The selector limit is 9
        // minus the server count. Example: 3 server and 2 local images let the selector hold 6 and
        // preselect the 2 local ones; the result (request 732) is appended after gallPics.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> mArrayList = new ArrayList<String>();//本地图片的地址
                int HttpCount = 0;//已上传到服务器数量
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        //未带域名的为本地图片
                        mArrayList.add(mSelectView.getResults().get(i));
                    } else {
                        HttpCount++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(NewPaymentOrderEditActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - HttpCount);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100 * 1000);//最小100KB
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mArrayList);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);

        TextView nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_tx.setText("暂无单据");
        Button nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_btn.setText("选源单");
        nocontent_btn.setVisibility(View.VISIBLE);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // The empty-state area takes the full screen width and 58% of the screen height.
        int nocontent_image_width = DynamicView.dynamicWidth(this);
        int nocontent_image_height = (int) (DynamicView.dynamicHeight(this) * 0.58);//设置高度为屏幕的百分之多少
        DynamicView.dynamicSizeLinear(nocontent_image_width, nocontent_image_height, nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        // Row callbacks (input, end, edit, delete, itemIntent and others) come back through
        // setPurchaseCountListener, because the activity implements PurchaseCount.
        materialAdapter = new NewPaymentOrderListAdapter(this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        initSwipeMenu();

        switch_view = (Switch) findViewById(R.id.switch_view);
        // Keeps isFactorage in step with the switch and shows or hides the fee row; getDateList's
        // setChecked also triggers this when the loaded value differs from the current state.
        switch_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isFactorage = isChecked;
                if (isChecked) {
                    findViewById(R.id.service_charge_linear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.service_charge_linear).setVisibility(View.GONE);
                }
            }
        });
        purchaseMaterialLinear.setVisibility(View.VISIBLE);
        // The loading dialog opened here is closed by the 357 branch of onSuccess or by onFailure.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/GetEditInfo", 357, mapParameter(put("id", billId)), this);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "新增付款单";
    }

    @Override
    public void onSuccess(String result, int whevent) {
        // A successful load is followed by the workflow-enabled check, with type 48 for bills and
        // 57 for applications. Any other billType sends no check, so isChonseFlow stays 0 and the
        // workflow checks in onClick and _submit never block. The network event id 357 is separate
        // from request code 357 used for the discount-account picker in onActivityResult.
        if (whevent == 357) {
            setLoadingDiaLog(false);
            getDateList(result);
            if (billType == 1) {
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=48&projectid=", 355, this);//流程是否启用
            } else if (billType == 2) {
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=57&projectid=", 355, this);//流程是否启用
            }
        } else if (whevent == 355) {
            setLoadingDiaLog(false);
            // On status 200 it stores the workflow count, the message shown when no workflow
            // exists, and the enabled flag; status 500 only shows the server message.
            JSONObject jso = Utils.jsonIsTrue(result);
            if (jso.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jso.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                isChonseFlow = object.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
            } else if (jso.getIntValue("status") == 500) {
                DialogBox.alert(this, jso.getString("msg"));
            }
        } else if (whevent == 20872) {
            // Releases the save guard before inspecting the status, so a rejected save can be
            // retried after the alert.
            setLoadingDiaLog(false);
            sumbittype = true;
            JSONObject jso = Utils.jsonIsTrue(result);
            if (jso.getIntValue("status") == 200) {
                // On success it posts "AllPaymentOrder" on the event bus and broadcasts
                // "project_payment_order_details" so other screens can refresh, then closes this
                // screen.
                EventBus.getDefault().post("AllPaymentOrder");
                BRConstants.sendBroadcastActivity(this, new String[]{"project_payment_order_details"});
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "保存成功");
                finish();
            } else {
                DialogBox.alert(NewPaymentOrderEditActivity.this, jso.getString("msg"));
            }

        } else if (whevent == 20840) {
            // The upload response is the path string that setloadpath merges into the file field
            // before it posts the save.
            setloadpath(result);//图片上传
        }
    }

    @Override
    public void onFailure(Object paramObject, int whichEvent) {
        // Any failure, whether upload, load or save, hides the loading dialog and releases the
        // save guard so the user can press save again.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (whichEvent == 20840) {
            Config.setRequestFailure(this, paramObject);
        } else {
            Config.setRequestFailure(NewPaymentOrderEditActivity.this, paramObject);
        }
    }

    /**
     * Fills the form from the GetEditInfo response; any non-200 status shows the message with
     * alertFins instead. When the data object is null it returns before touching any field, so the
     * form stays empty.
     */
    private void getDateList(String result) {
        JSONObject jso = Utils.jsonIsTrue(result);
        if (jso.getIntValue("status") == 200) {
            // Parses the data field again from the raw result string instead of reusing jso.
            JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (object == null)
                return;
            isFromQK = object.getIntValue("isFromQK");
            djNum = object.getString("costCode");

            getTextView(R.id.order_number_tx).setText(object.getString("costCode"));//单据编码
            payeeId = object.getString("buId");
            getTextView(R.id.payee_tv).setText(object.getString("contactName"));//收款人
            discountAccountId = object.getIntValue("disCountProject");
            getTextView(R.id.discount_account_tv).setText(object.getString("disCountProjectName"));//折*（*%）抵*账款账户
            // setChecked fires the switch listener, which shows or hides the fee row to match the
            // loaded flag.
            isFactorage = object.getBooleanValue("isFactorage");
            switch_view.setChecked(isFactorage);//是否随充值单填写手续费
            serviceChargeTypeId = object.getIntValue("factorageProject");
            getTextView(R.id.service_charge_type_tv).setText(object.getString("factorageProjectName"));//手续费类型
            ((EditText) findViewById(R.id.input_amount_ed)).setText(object.getString("factorage"));//输入手续费金额

            ((EditText) findViewById(R.id.input_payee_ed)).setText(object.getString("paymentUser"));//输入 付款人
            ((EditText) findViewById(R.id.remark_added_edit)).setText(object.getString("description"));//输入 备注

            billReceiptId = object.getIntValue("invoice");
            getTextView(R.id.bill_receipt_tv).setText(object.getString("invoiceBillNo"));//关联发票

            // Server keys are crossed on purpose: dataId takes "id" and id takes "dataId".
            // setloadpath writes them back crossed the same way, so a row survives a load-and-save
            // round trip unchanged.
            JSONArray mMaterial = JSON.parseArray(object.getString("entries"));
            if (mMaterial != null) {
                for (int i = 0; i < mMaterial.size(); i++) {
                    JSONObject obj = JSON.parseObject(mMaterial.get(i).toString());
                    if (obj != null) {
                        BillReceipt mAI = new BillReceipt();
                        mAI.dataId = obj.getIntValue("id"); //分项id
                        mAI.id = obj.getIntValue("dataId");  //所属项目id
                        mAI.cId = obj.getIntValue("projectInfo"); //所属清单id
                        mAI.datalocalid = obj.getIntValue("datalocalid"); //datalocalid
                        mAI.projectId = obj.getIntValue("navid");  //源单id
                        mAI.projectName = obj.getString("nav"); //所属清单名称
                        mAI.level = obj.getIntValue("level"); //级别
                        mAI.byType = obj.getIntValue("byTypeID"); //类型id
                        mAI.title = obj.getString("byType"); //类型名称
                        mAI.name = obj.getString("projectAddress"); //项目名称
                        mAI.paidStr = obj.getString("allprice");//含税价
                        mAI.receivablePrice = obj.getString("receivablePrice"); //应收金额
                        mAI.VATAmountStr = obj.getString("realPrice"); //实收金额
                        mAI.unpaidStr = obj.getString("noPrice"); //未收金额
                        mAI.preparerStr = obj.getString("discountPrice"); //折扣金额
                        mAI.savePrice = obj.getString("savePrice"); //本次应收
                        mAI.thisInputMoney = obj.getDoubleValue("nowCheck");//本次收款
                        mAI.discountPrice = obj.getDoubleValue("zkPrice");//折扣金额
                        mAI.remark = obj.getString("remarks"); //备注
                        mateScreens.add(mAI);
                    }
                }
            }
            // The empty-state view and the list swap visibility based on row count; the same block
            // is repeated after each add or removal.
            materialAdapter.notifyDataSetChanged();
            if (mateScreens.size() == 0) {
                //当集合的大小等于0 显示无内容
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
            calculationMaterial();
            // Both ids start equal, so unless the user picks another workflow, setloadpath uses
            // isOldRangePerson to choose the save path.
            processId = object.getIntValue("workFlow");
            processOldId = object.getIntValue("workFlow");
            myWorkFlowId = object.getIntValue("myWorkFlowId");
            isOldRangePerson = object.getIntValue("isRangePerson");
            checkProcess.setText(object.getString("workFlowName"));

            // Account type 0 shows one account name and stores its id as the view tag, which save
            // reads back. Any other type rebuilds mList and shows the names joined by "<br/>" as
            // HTML. For example, accounts A and B display as two lines.
            JSONObject account = JSON.parseObject(object.getString("account"));
            if (account.getIntValue("type") == 0) {
                getTextView(R.id.payment_account_tv).setText(account.getString("accountName"));
                getTextView(R.id.payment_account_tv).setTag(account.getString("account"));
            } else {
                mList.clear();
                JSONArray mAccList = JSON.parseArray(account.getString("accountList"));
                if (mAccList != null) {
                    for (int i = 0; i < mAccList.size(); i++) {
                        JSONObject obj = JSON.parseObject(mAccList.get(i).toString());
                        if (obj != null) {
                            CostStructure data = new CostStructure();
                            data.id = obj.getIntValue("acctId");
                            data.name = obj.getString("acctName");
                            data.money = obj.getString("price");
                            data.remark = obj.getString("remarks");
                            mList.add(data);
                        }
                    }
                }
                String s = "";
                for (int i = 0; i < mList.size(); i++) {
                    if (TextUtils.isEmpty(s))
                        s = mList.get(i).name;
                    else {
                        s = s + "<br/>" + mList.get(i).name;
                    }
                }
                getTextView(R.id.payment_account_tv).setText(Utils.isContentHtml(s));
            }

            // Each stored path becomes a full image URL, so these count as server images (domain
            // present) in the camera handler and in setloadpath.
            JSONArray file = JSON.parseArray(object.getString("file"));
            if (file != null) {
                for (int i = 0; i < file.size(); i++) {
                    JSONObject obj = JSON.parseObject(file.get(i).toString());
                    if (obj != null) {
                        gallPics.add(Utils.getImageFileUrl(obj.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }

            // The invoice relations are read from inside the account object, not from the
            // top-level data.
            invoiceRelateList.clear();
            JSONArray invoice = JSON.parseArray(account.getString("invoiceRelate"));
            if (invoice != null) {
                for (int i = 0; i < invoice.size(); i++) {
                    JSONObject obj = JSON.parseObject(invoice.get(i).toString());
                    if (obj != null) {
                        BillReceipt data = new BillReceipt();
                        data.id = obj.getIntValue("invoice");
                        data.title = obj.getString("invoiceNo");
                        data.nowPayAmount = obj.getString("amount");
                        invoiceRelateList.add(data);
                    }
                }
            }
        } else {
            DialogBox.alertFins(this, jso.getString("msg"));
        }


    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_add_pay_order_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Source documents cannot be picked for bills where isFromQK is 1. For the "100000000"
            // payee, a platform-type account must be chosen first. The picker receives the payee,
            // the platform type and the account id taken from the payment account tag, and returns
            // with request 339.
            case R.id.materials_order_screen_tx:
            case R.id.nocontent_btn:
                if (isFromQK == 1)
                    return;
                if (payeeId.equals("100000000") && platformAccount == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择平台账户类型的付款账户");
                    return;
                }
                startActivityForResult(new Intent(this, SelectSourceDocActivity.class).putExtra("payeeId", payeeId).putExtra("platformAccount", platformAccount)
                        .putExtra("accountId",Utils.setInteger((String) getTextView(R.id.payment_account_tv).getTag())), 339);
                break;

            // When split accounts exist, the multi-account screen edits them (request 1586).
            // Otherwise the popup is used: for the "100000000" payee its callback stores the type,
            // id tag and name and toggles the payment amount row, while for other payees the text
            // view is passed to the popup and the callback keeps only the type.
            case R.id.payment_account_linear://付款账户
                if (mList.size() > 0) {
                    startActivityForResult(new Intent(this, OverpaymentAccountActivity.class).putExtra("billType", 1).putExtra("mList", mList), 1586);
                } else {
                    if (payeeId.equals("100000000")) {
                        new SelectPaymentAccountPopup(NewPaymentOrderEditActivity.this).builder(false).getShareDialog(new SelectPaymentAccountPopup.OperationPayment() {
                            @Override
                            public void submit(int id, int type, String name) {
                                platformAccount = type;
                                if (platformAccount == 1) {
                                    findViewById(R.id.payment_amount_linear).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.payment_amount_linear).setVisibility(View.VISIBLE);
                                }
                                getTextView(R.id.payment_account_tv).setTag(id + "");
                                getTextView(R.id.payment_account_tv).setText(name);
                            }
                        }, 1).show();
                    } else {
                        new SelectPaymentAccountPopup(NewPaymentOrderEditActivity.this).builder(true).getShareDialog(getTextView(R.id.payment_account_tv), 1, new SelectPaymentAccountPopup.OperationPayment() {
                            @Override
                            public void submit(int id, int type, String name) {
                                platformAccount = type;
                            }
                        }).show();
                    }
                }
                break;
            case R.id.receiving_company_linear://收款单位
                // Picking a company (result 293) clears the receiving account, because that
                // account list depends on receivingBranchId.
                startActivityForResult(new Intent(this, ChoseReceivingBranchActivity.class), 5430);
                break;
            case R.id.receiving_account_linear://收款账户
                // Loads the accounts of receivingBranchId into the popup and writes the choice
                // into receiving_account_tv; setloadpath reads its tag as receiveAccount.
                new SelectPaymentAccountPopup(NewPaymentOrderEditActivity.this).builder(false).getUrl("/api/CommanManage/GetAccontlist", receivingBranchId).getShareDialog(getTextView(R.id.receiving_account_tv), 0, new SelectPaymentAccountPopup.OperationPayment() {
                    @Override
                    public void submit(int id, int type, String name) {

                    }
                }).show();
                break;
            case R.id.bill_receipt_linear://关联发票
                // Requires a non-empty payeeId, since the invoice list is filtered by payee.
                if (payeeId.equals("")) {
                    ToastUtils.showShortCenterToast(this, "请先选择收款人");
                } else {
                    startActivityForResult(new Intent(this, SelectBillReceiptActivity.class).putExtra("payeeId", payeeId), 356);
                }
                break;
            case R.id.discount_account_linear: //抵扣账款账户
                // The same selector serves discount accounts (type 1, request 357) and fee types
                // (type 2, request 358); both return the id in "projectNameId".
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class)
                        .putExtra("type", 1), 357);
                break;
            case R.id.service_charge_type_linear: //手续费类型
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class)
                        .putExtra("type", 2), 358);
                break;
            case R.id.check_process_rela: //审批流程
                Intent Intent_CheckProcess;
                // Project id 0 with type 43 for bills or 51 for applications; the chosen workflow
                // comes back with result code 293.
                Intent_CheckProcess = new Intent(this, CheckProcessActivity.class);
                Intent_CheckProcess.putExtra("projectId", 0);
                if (billType == 1) {
                    Intent_CheckProcess.putExtra("type", 43);
                } else if (billType == 2) {
                    Intent_CheckProcess.putExtra("type", 51);
                }
                startActivityForResult(Intent_CheckProcess, 296);
                break;
            case R.id.save_btn://保存
                // These are the same two workflow checks _submit repeats; running them here stops
                // before _submit syncs rows or shows other messages.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(NewPaymentOrderEditActivity.this, msgStr);
                    return;
                }
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }
                _submit();
                break;
        }
    }


    private void _submit() {
        // Copies the amounts typed into the visible rows into mateScreens before validating, so
        // the checks below see what is on screen when every row is laid out.
        _GetViewContent();
        if (billType == 1 && TextUtils.isEmpty(getTextView(R.id.payment_account_tv).getText().toString())) {
            ToastUtils.showShortToast(this, "请选择付款账户");
            return;
        }
        // For the "100000000" payee the payment account text must be non-empty whatever the
        // billType, which also covers applications where that row is hidden.
        if (payeeId.equals("100000000") && TextUtils.isEmpty(getTextView(R.id.payment_account_tv).getText().toString())) {
            ToastUtils.showShortToast(this, "请选择收款账户");
            return;
        }
        // The amount is only required while its row is visible, which platformAccount 1 turns off;
        // only a value parsed as exactly 0 is rejected here.
        if (findViewById(R.id.payment_amount_linear).getVisibility() == View.VISIBLE) {
            if (Utils.setDouble(((EditText) findViewById(R.id.input_payment_amount_ed)).getText().toString()) == 0) {
                ToastUtils.showShortCenterToast(this, "请输入付款金额并且大于0");
                return;
            }
        }
        //本次支付不能为空
        boolean isCheckEmpty = false;
        //本次支付正负判断
        boolean isCheckPosterive = false;
        //项目是否为空
        boolean isHasProject = false;
        boolean discountEmpty = false;

        // The loop stops at the first row with a problem, so later rows are not examined. A
        // discount row is noted and checking goes on. The checks per row run in this order: empty
        // amount, sign mismatch, discount present, missing source document.
        for (int m = 0; m < mateScreens.size(); m++) {
            // A row with an amount of zero stops the loop first. Example rows (amount 100,
            // discount 5, source 7) and (amount 50, discount 0, source 0): the first sets
            // discountEmpty, and the second sets isHasProject and stops. With isFromQK 0 the user
            // is asked for a project; with isFromQK 1 the discount-account check runs next.
            if (mateScreens.get(m).thisInputMoney == 0) {
                isCheckEmpty = true;
                break;
            }
            // Amount and discount must not have opposite signs, for example amount 100 with
            // discount -5; a discount of 0 passes with either sign.
            if ((mateScreens.get(m).discountPrice < 0 && mateScreens.get(m).thisInputMoney > 0)
                    || (mateScreens.get(m).discountPrice > 0 && mateScreens.get(m).thisInputMoney < 0)) {
                isCheckPosterive = true;
                break;
            }
            if (mateScreens.get(m).discountPrice != 0) {
                discountEmpty = true;
            }
            if (mateScreens.get(m).projectId == 0) {
                isHasProject = true;
                break;
            }
        }
        if (isCheckEmpty) {
            ToastUtils.showShortToast(this, "本次支付为必填");
            return;
        }
        if (isCheckPosterive) {
            ToastUtils.showShortToast(this, "本次支付金额为正数时请输入正数折扣，否则请输入负数折扣！");
            return;
        }
        if (isFromQK == 0 && isHasProject) {
            ToastUtils.showShortToast(this, "请选择付款项目");
            return;
        }
        if (discountEmpty && discountAccountId == 0) {
            ToastUtils.showShortToast(this, "请选择折扣账户");
            return;
        }
        // Fee type and a fee amount above zero are only required while the fee switch is on.
        if (isFactorage) {
            if (serviceChargeTypeId == 0) {
                ToastUtils.showShortToast(this, "请选择手续费类型");
                return;
            }
            if (Utils.setDouble(((EditText) findViewById(R.id.input_amount_ed)).getText().toString()) <= 0) {
                ToastUtils.showShortToast(this, "请输入手续费金额");
                return;
            }
        }

        if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(NewPaymentOrderEditActivity.this, msgStr);
            return;
        }
        if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(this, "请选择一项审批流程");
            return;
        }

        // The guard blocks a second save while one is in progress. The upload always runs, even
        // with no images, because the save itself is only sent from the 20840 success callback via
        // setloadpath.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                //修改提示信息
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * Builds the save payload once the upload has returned; loadpath is the upload response that
     * gets merged into the file field.
     */
    public void setloadpath(String loadpath) {
        if (mSelectView.getResults().size() > 0) {
            //修改提示信息
            setLoadingContent("数据提交中");
        }
        JSONObject mJO = new JSONObject();
        mJO.put("id", billId);

        // The account block is only sent for bills (type 1): type 1 with the split account list,
        // or type 0 with the single account id taken from the view tag.
        if (billType == 1) {
            JSONObject account = new JSONObject();
            if (mList.size() > 0) {
                account.put("type", 1);
                JSONArray mAccountList = new JSONArray();
                for (int i = 0; i < mList.size(); i++) {
                    JSONObject entries = new JSONObject();
                    entries.put("acctId", mList.get(i).id);
                    entries.put("price", mList.get(i).money);
                    entries.put("remarks", mList.get(i).remark);
                    mAccountList.add(entries);
                }
                account.put("accountList", mAccountList);
            } else {
                account.put("type", 0);
                account.put("account", Utils.setInteger((String) getTextView(R.id.payment_account_tv).getTag()));
            }
            mJO.put("account", account);
        }

        JSONArray mArray = new JSONArray();
        // Server-loaded invoice relations are sent back unchanged. Otherwise a single entry is
        // built from billReceiptId, the displayed invoice number and nowPayAmount, which is null
        // unless an invoice was picked in this session.
        if (invoiceRelateList.size() > 0) {
            for (int m = 0; m < invoiceRelateList.size(); m++) {
                JSONObject mObj2 = new JSONObject();
                mObj2.put("invoice", invoiceRelateList.get(m).id);
                mObj2.put("invoiceNo", invoiceRelateList.get(m).title);
                mObj2.put("amount", invoiceRelateList.get(m).nowPayAmount);
                mArray.add(mObj2);
            }
        } else {
            JSONObject mObj2 = new JSONObject();
            mObj2.put("invoice", billReceiptId);
            mObj2.put("invoiceNo", getTextView(R.id.bill_receipt_tv).getText().toString());
            mObj2.put("amount", nowPayAmount);
            mArray.add(mObj2);
        }
        mJO.put("invoiceRelate", mArray);

        // Each row is written with the keys getDateList reads, keeping the crossed id/dataId
        // mapping; "tid" carries the row index as its sort order.
        JSONArray mItemsList = new JSONArray();
        for (int m = 0; m < mateScreens.size(); m++) {
            //读取 每个  分项 的 数额 以及备注
            JSONObject entries = new JSONObject();
            entries.put("projectInfo", mateScreens.get(m).cId);  //所属清单id
            entries.put("id", mateScreens.get(m).dataId); //分项id
            entries.put("datalocalid", mateScreens.get(m).datalocalid); //datalocalid
            entries.put("dataId", mateScreens.get(m).id); //项目分配id
            entries.put("level", mateScreens.get(m).level); //级别
            entries.put("byType", mateScreens.get(m).title); //类型名称
            entries.put("byTypeID", mateScreens.get(m).byType); //类型id
            entries.put("zkPrice", mateScreens.get(m).discountPrice); //折扣金额
            entries.put("tid", m); //排序
            entries.put("navid", mateScreens.get(m).projectId);  //所属源单id
            entries.put("nav", mateScreens.get(m).projectName); //所属源单名称
            entries.put("receivablePrice", mateScreens.get(m).receivablePrice); //应收金额
            entries.put("allprice", mateScreens.get(m).paidStr); //含税价
            entries.put("nowCheck", mateScreens.get(m).thisInputMoney); //本次收款
            entries.put("remarks", mateScreens.get(m).remark); //备注
            entries.put("applyDetail", 0);
            mItemsList.add(entries);
        }
        mJO.put("entries", mItemsList);


        mJO.put("isNewVersion", 1);
        // Maps billType 1 to 0 and 2 to 1.
        mJO.put("transType", billType - 1);

        mJO.put("buId", payeeId);//收款人id
        mJO.put("contactName", getTextView(R.id.payee_tv).getText().toString());//收款人名称
        mJO.put("paymentUser", ((EditText) findViewById(R.id.input_payee_ed)).getText().toString());//付款人名称
        mJO.put("invoice", billReceiptId);//关联发票
        mJO.put("disCountProject", discountAccountId);//折（*%）抵*账款账户

        mJO.put("description", ((EditText) findViewById(R.id.remark_added_edit)).getText().toString());//备注
        mJO.put("isFactorage", isFactorage);//是否随充值填写手续费
        mJO.put("factorageProject", isFactorage);
        mJO.put("factorageProject", serviceChargeTypeId);//手续费类型
        mJO.put("workFlow", processId);//所属流程
        mJO.put("factorage", ((EditText) findViewById(R.id.input_amount_ed)).getText().toString());//手续费金额
        //付款申请单多的字段
        mJO.put("receiveAccount", Utils.setInteger((String) getTextView(R.id.receiving_account_tv).getTag()));//收款账户
        mJO.put("transferAmount", ((EditText) findViewById(R.id.input_payment_amount_ed)).getText().toString());//转账金额


        // Joins the images that carry a domain with commas and then adds loadpath. Examples:
        // server images a and b with loadpath "c" give "a,b,c"; no server images give "c"; an
        // empty loadpath gives "a,b".
        String fujian = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (fujian.equals("")) {
                    fujian = fujian + mSelectView.getResults().get(i);
                } else {
                    fujian = fujian + "," + mSelectView.getResults().get(i);
                }
            }
        }
        //原始图片地址添加
        if (loadpath.equals("")) {
            //原始的图片已经是完整链接
            mJO.put("file", fujian);
        } else {
            mJO.put("file", fujian.equals("") ? loadpath : fujian + "," + loadpath);
        }

        int status = 0; //判断--如果没有流程或者流程执行到了我，那就走原有逻辑。否则需要重新走新的审批流程。
        //判断审批流程范围人员
        if (processId == processOldId) {//选择原来的流程，需要旧的判断
            if (isOldRangePerson == 1)
                status = 1;
        } else {
            if (isRangePerson == 1)
                status = 1;
        }
        /**
         * 流程
         */
        if (status == 1) {
            //新的流程
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerJsonManager.getInstance().
                    SelectNodeReviewerInit(this, getLoadingDialog(), 0, processId, myWorkFlowId, 33).getView("/api/Financial/PostEditPaid", mapParameter(put("With_array", mJO)), 20872);
        } else {
            // The direct path sends the payload as a JSON string under "With_array".
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/PostEditPaid", 20872, mapParameter(put("With_array", mJO.toString())), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the image list as gallPics (server images) followed by every selector result,
        // since count stays 0. Example: gallPics [r1] and selection [l1, l2] give [r1, l1, l2].
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                int count = 0;
                ArrayList<String> mUrl = data.getStringArrayListExtra("selector_results");
                ArrayList<String> listALL = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    listALL.add(gallPics.get(i));
                }
                for (int x = count; x < mUrl.size(); x++) {
                    listALL.add(mUrl.get(x));
                }
                mSelectView.setResults(listALL);
            }
        } else if (requestCode == 296) { //来自审批页面
            if (resultCode == 293) {
                processId = data.getIntExtra("processId", 0);
                isRangePerson = data.getIntExtra("isRangePerson", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 10001 && resultCode == 256) {//收款人
            payeeId = data.getStringExtra("addId");
            if (payeeId.equals("100000000")) {
                findViewById(R.id.account_platform_linear).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.account_platform_linear).setVisibility(View.GONE);
            }
            getTextView(R.id.payee_tv).setText(data.getStringExtra("addName"));
        } else if (requestCode == 5430 && resultCode == 293) {//收款单位
            receivingBranchId = data.getIntExtra("id", 0);
            getTextView(R.id.receiving_company_tv).setText(data.getStringExtra("name"));
            getTextView(R.id.receiving_account_tv).setText("");
            getTextView(R.id.receiving_account_tv).setTag("");
        } else if (requestCode == 356 && resultCode == 293) {//关联发票
            invoiceRelateList.clear();
            billReceiptId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.bill_receipt_tv).setText(data.getStringExtra("projectName"));
            nowPayAmount = data.getStringExtra("nowPayAmount");
        } else if (requestCode == 357 && resultCode == 293) {//抵扣账款账户
            discountAccountId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.discount_account_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 358 && resultCode == 293) {//手续费类型
            serviceChargeTypeId = data.getIntExtra("projectNameId", 0);
            getTextView(R.id.service_charge_type_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 1586 && resultCode == 295) {//付款账户
            mList.clear();
            mList.addAll((ArrayList<CostStructure>) data.getSerializableExtra("mData"));
            String s = "";
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.isEmpty(s))
                    s = mList.get(i).name;
                else {
                    s = s + "<br/>" + mList.get(i).name;
                }
            }
            getTextView(R.id.payment_account_tv).setText(Utils.isContentHtml(s));
        } else if (requestCode == 339 && resultCode == 291) {//选源单
            if (TextUtils.isEmpty(payeeId)) {
                payeeId = data.getStringExtra("payeeId");
                getTextView(R.id.payee_tv).setText(data.getStringExtra("payeeName"));
            }

            mateScreens.addAll((List<BillReceipt>) data.getSerializableExtra("mData"));
            materialAdapter.notifyDataSetChanged();
            if (mateScreens.size() == 0) {
                //当集合的大小等于0 显示无内容
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
            calculationMaterial();
        } else if (requestCode == 4149 && resultCode == 360) {//详情编辑
            BillReceipt mAI = mateScreens.get(data.getIntExtra("position", 0));
            mAI.projectId = data.getIntExtra("projectId", 0);  //所属源单id
            mAI.projectName = data.getStringExtra("projectName"); //所属源单名称
            mAI.thisInputMoney = data.getDoubleExtra("thisInputMoney", 0);//本次付款金额
            mAI.discountPrice = data.getDoubleExtra("discountPrice", 0); //折扣金额
            mAI.remark = data.getStringExtra("remark"); //备注
            mateScreens.set(data.getIntExtra("position", 0), mAI);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 359 && resultCode == 293) {//选择项目
            // Copies the typed amounts into the rows before notifyDataSetChanged redraws them from
            // mateScreens.
            _GetViewContent();
            BillReceipt mAI = mateScreens.get(data.getIntExtra("position", 0));
            mAI.projectId = data.getIntExtra("projectId", 0);  //项目id
            mAI.projectName = data.getStringExtra("projectName"); //项目名称
            mateScreens.set(data.getIntExtra("position", 0), mAI);
            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row only hides the soft keyboard.
        InputMethodManager mIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (mIMM.isActive()) {
            View views = getWindow().peekDecorView();
            if (views != null) {
                mIMM.hideSoftInputFromWindow(views.getWindowToken(), 0);
            }
        }
    }


    @Override
    public void itemIntent(int position) {
        _GetViewContent();
        InputMethodManager mIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (mIMM.isActive()) {
            View views = getWindow().peekDecorView();
            if (views != null) {
                mIMM.hideSoftInputFromWindow(views.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        if (mateScreens.size() <= position) {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
            return;
        }
        Intent mIntent = new Intent(this, SourceListDetailsActivity.class);
        mIntent.putExtra("title", mateScreens.get(position).title);     //类型
        mIntent.putExtra("name", mateScreens.get(position).name);     //名称
        mIntent.putExtra("paidStr", mateScreens.get(position).paidStr);  //含税金额
        mIntent.putExtra("VATAmountStr", mateScreens.get(position).VATAmountStr);  //实收金额
        mIntent.putExtra("savePrice", mateScreens.get(position).savePrice);  //本次可收
        mIntent.putExtra("projectId", mateScreens.get(position).projectId);  //所属项目id
        mIntent.putExtra("projectName", mateScreens.get(position).projectName); //所属项目name
        mIntent.putExtra("thisInputMoney", mateScreens.get(position).thisInputMoney);  //本次收款
        mIntent.putExtra("discountPrice", mateScreens.get(position).discountPrice);  //折扣金额
        mIntent.putExtra("remark", mateScreens.get(position).remark);  //备注
        mIntent.putExtra("position", position);
        startActivityForResult(mIntent, 4149);
    }

    /**
     * 获取到已存在的子布局
     */
    private void _GetViewContent() {
        // Runs only when every row has a child view, meaning the whole list is laid out; otherwise
        // nothing is copied and rows keep the values the adapter callbacks stored. Child i maps to
        // row i.
        if (mateScreens.size() == gencenter_list.getChildCount()) {
            for (int i = 0; i < gencenter_list.getChildCount(); i++) {
                if (mateScreens.size() != gencenter_list.getChildCount()) {
                    break;
                }
                // Relies on the row layout: the swipe layout's first child, then the item layout,
                // its fourth child (index 3), and within that the discount block first and the
                // amount block second. Reordering the item layout breaks these casts.
                SwipeMenuLayout mSwipeMenuLayout = (SwipeMenuLayout) gencenter_list.getChildAt(i);
                LinearLayout mLinearLayout = (LinearLayout) mSwipeMenuLayout.getChildAt(0);
                LinearLayout itemLinear = (LinearLayout) mLinearLayout.findViewById(R.id.materials_list_item_relative);//材料item
                LinearLayout top = (LinearLayout) itemLinear.getChildAt(3);
                LinearLayout discountLinear = (LinearLayout) top.getChildAt(0);//折扣
                LinearLayout payAmountLinear = (LinearLayout) top.getChildAt(1);//本次付款
                EditText discountMoney = (EditText) discountLinear.findViewById(R.id.discount_money);
                EditText paymentOrderAmountTx = (EditText) payAmountLinear.findViewById(R.id.material_number);
                BillReceipt mAI = mateScreens.get(i);
                mAI.discountPrice = Utils.setDouble(discountMoney.getText().toString());
                mAI.thisInputMoney = Utils.setDouble(paymentOrderAmountTx.getText().toString());
                mateScreens.set(i, mAI);
            }
        }
    }

    @Override
    public void delete(final int position) {
        // Asks for confirmation, then removes the row, refreshes the empty state and recomputes
        // the total.
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该单据？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mateScreens.remove(position);
                        materialAdapter.notifyDataSetChanged();
                        if (mateScreens.size() == 0) {
                            //当集合的大小等于0 显示无内容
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
        // The position argument is used as a mode code: 1 does nothing, 2 only recomputes, and any
        // other value hides the keyboard, recomputes and shows the bottom bar.
        switch (position) {
            case 1:
                break;
            case 2:
                calculationMaterial();
                break;
            default:
                InputMethodManager mIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (mIMM.isActive()) {
                    View views = getWindow().peekDecorView();
                    if (views != null) {
                        mIMM.hideSoftInputFromWindow(views.getWindowToken(), 0);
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
    public void input(int position, String content) {
        if (!TextUtils.isEmpty(content)) {
            BillReceipt mAI = mateScreens.get(position);
            try {
                mAI.thisInputMoney = Double.valueOf(content);
                mateScreens.set(position, mAI);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void end(int position, String content) {
        if (!TextUtils.isEmpty(content)) {
            BillReceipt mAI = mateScreens.get(position);
            try {
                mAI.thisInputMoney = Double.valueOf(content);
                mateScreens.set(position, mAI);
            } catch (Exception e) {

            }
        }
    }

    //金额合计
    private void calculationMaterial() {
        // Sums every row's thisInputMoney with DoubleArithUtil.add and shows it through Java's
        // double-to-string conversion. For example 100 and 50.5 show "150.5", 100 and 50 show
        // "150.0", and an empty list shows "0.0".
        try {
            double money = 0;//金额
            for (int i = 0; i < mateScreens.size(); i++) {
                money = DoubleArithUtil.add(money, mateScreens.get(i).thisInputMoney);
            }
            selectMaterialMoney.setText(money + "");
        } catch (Exception e) {
        }
    }

    /**
     * Gives each row one red "删除" (delete) swipe item, 100 dp wide.
     */
    void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);//第一条
            }

            private void createMenu(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(NewPaymentOrderEditActivity.this, 100));//100
                // set item title
                deleteItem.setTitle("删除");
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
                // Unlike delete(), the swipe action removes the row at once with no confirmation,
                // then refreshes the list, the total and the empty state.
                mateScreens.remove(position);

                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    //当集合的大小等于0 显示无内容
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
