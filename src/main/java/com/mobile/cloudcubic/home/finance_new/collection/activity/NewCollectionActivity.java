/*
 * Builds and saves a new receipt document in one of two modes chosen by billType. In mode 1 the
 * user edits source bills picked on another screen; in mode 2 the user edits advance-receipt rows,
 * each tied to an income project. Picker screens report back through onActivityResult, which
 * stores ids in fields and rows of mateScreens. List rows report typed amounts through listener
 * callbacks, and _GetViewContent or _GetAdvanceViewContent copies them out of the row EditTexts
 * before any list change. Saving validates in _submit, uploads attachments under tag 20840, then
 * setloadpath posts the JSON under tag 20872, while sumbittype blocks a second submit.
 */
package com.mobile.cloudcubic.home.finance_new.collection.activity;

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
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.AdvanceCollectionSourceListDetailsActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.CollectionOrderActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.CollectionSourceListDetailsActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.SelectBillDocumentActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.SelectCollectionSourceDocActivity;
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

//新增收款单
public class NewCollectionActivity extends BaseActivity implements View.OnClickListener, NewCollectionOrderListAdapter.PurchaseCount,AdapterView.OnItemClickListener {

    /**
     * Shows one row per mateScreens entry; it is hidden in favour of nocontent_img whenever the
     * list is empty.
     */
    private SideslipListView gencenter_list;
    /**
     * Rows of the document, each sent as one sourceInfo entry on save. Typed amounts reach it only
     * through a _Get...ViewContent call, an input or end callback, or a detail screen result.
     */
    private List<BillReceipt> mateScreens = new ArrayList<>();
    /**
     * Holds one of two adapter classes, picked by billType in onCreate; shared code only calls
     * notifyDataSetChanged on it.
     */
    private BaseAdapter materialAdapter;
    private TextView checkProcess,selectMaterialMoney;
    private LinearLayout checkProcessRela;
    private RelativeLayout nocontent_img;
    private LinearLayout purchaseMaterialLinear, purchaseBottomLinear;
    /**
     * cId must be non-zero before sources can be picked or the document saved. The account, bill
     * and fee ids stay 0 until a picker returns. isFactorage is 1 or 0 and follows the fee switch.
     */
    private int cId,billType,projectId,mBillReceiptId,mDiscountAccountId,mServiceChargeTypeId,isFactorage;
    /**
     * True while no save is in flight. _submit sets it false before uploading, and the save reply
     * or any failure sets it back to true.
     */
    private Boolean sumbittype = true;
    /**
     * Several receiving accounts with amounts, returned by OverpaymentAccountActivity. When it is
     * non-empty, tapping the account row reopens that editor, and the save sends an accountList
     * instead of a single accountId.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();//收款账户
    /**
     * Reads billType first because the title, the adapter type and the number request all depend
     * on it. It wires the pickers and the attachment grid, picks the list adapter, loads the
     * project and bills passed in the intent, and then requests the document number and the
     * approval-flow settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        billType = getIntent().getIntExtra("billType",0);
        // Only values 1 and 2 get a title; any other value falls through to the advance adapter
        // below.
        if (1 == billType) {
            setTitleContent("新增收款单");
        } else if (2 == billType) {
            setTitleContent("新增预收款单");
            getTextView(R.id.materials_order_screen_tx).setText("批量选择收入项目");
        }
        // Every picker row is routed to onClick, which starts the matching picker screen for
        // result.
        findViewById(R.id.payee_linear).setOnClickListener(this);
        findViewById(R.id.payment_account_linear).setOnClickListener(this);//收款账户
        findViewById(R.id.bill_receipt_linear).setOnClickListener(this);//开票单据
        findViewById(R.id.discount_account_linear).setOnClickListener(this);//折扣账户
        findViewById(R.id.service_charge_type_linear).setOnClickListener(this);//手续费类型
        findViewById(R.id.materials_order_screen_tx).setOnClickListener(this);

        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);//底部合计布局

        findViewById(R.id.save_btn).setOnClickListener(this);
        //附件
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // The grid allows 9 images, the same limit that is passed to the selector below.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewCollectionActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current selection lets the selector open with the images already
                // chosen, so the result list replaces the old one as a whole.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        //无数据的提示与按钮
        TextView nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_tx.setText("暂无单据");
        Button nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_btn.setText("选源单");
        nocontent_btn.setVisibility(View.VISIBLE);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Sizes the empty-state panel to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        //列表
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);

        // Mode 1 starts empty, with the "select source" panel showing, until bills arrive. The
        // order adapter reports back through this activity's PurchaseCount methods.
        if (1 == billType) {
            materialAdapter = new NewCollectionOrderListAdapter(this, mateScreens);
            ((NewCollectionOrderListAdapter) materialAdapter).setPurchaseCountListener(this);
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            // Advance mode starts with one blank row of byType 32, titled 预收款, so the list has a
            // row to type into.
            BillReceipt mMargin = new BillReceipt();
            mMargin.byType = 32;
            mMargin.title = "预收款";
            mateScreens.add(mMargin);
            materialAdapter = new AdvanceCollectionAdapter(this, mateScreens);
            ((AdvanceCollectionAdapter) materialAdapter).setOprationListener(new AdvanceCollectionAdapter.OperationCostStructure() {
                @Override
                public void add(int position) {
                    _GetAdvanceViewContent();
                    BillReceipt mMargin = new BillReceipt();
                    mMargin.byType = 32;
                    mMargin.title = "预收款";
                    mateScreens.add(mMargin);
                    materialAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFocus() {
                    calculationMaterial();
                }

                @Override
                public void itemIntent(int position) {
                    // Takes the typed values first so the detail screen gets the current amounts.
                    // Hiding the keyboard also recalculates the footer total.
                    _GetAdvanceViewContent();
                    //隐藏软键盘
                    InputMethodManager manager = ((InputMethodManager) NewCollectionActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                    if (manager.isActive()) {
                        View localView = NewCollectionActivity.this.getWindow().peekDecorView();
                        if (null != localView) {
                            manager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                            calculationMaterial();
                        }
                    }
                    // Guards against a position that no longer exists, for example a row removed
                    // just before the tap.
                    if (mateScreens.size() <= position) {
                        ToastUtils.showShortCenterToast(NewCollectionActivity.this,"数据已移除，请重新尝试进入详情");
                        return;
                    }
                    //详情
                    Intent Details = new Intent(NewCollectionActivity.this, AdvanceCollectionSourceListDetailsActivity.class);
                    Details.putExtra("thisOrderMoney", mateScreens.get(position).thisOrderMoney);
                    Details.putExtra("dataId", mateScreens.get(position).id);
                    Details.putExtra("byType", mateScreens.get(position).byType);
                    Details.putExtra("title", mateScreens.get(position).title);
                    Details.putExtra("name", mateScreens.get(position).name);
                    Details.putExtra("paidStr", mateScreens.get(position).takeReceivablePrice);
                    Details.putExtra("VATAmountStr", mateScreens.get(position).takeNoPrice);
                    Details.putExtra("takeRealPrice", mateScreens.get(position).takeRealPrice);
                    Details.putExtra("projectId", mateScreens.get(position).projectId);
                    Details.putExtra("projectName", mateScreens.get(position).projectName);
                    Details.putExtra("thisInputMoney", mateScreens.get(position).thisInputMoney);
                    Details.putExtra("discountPrice", mateScreens.get(position).discountPrice);
                    Details.putExtra("remark", mateScreens.get(position).remark);
                    Details.putExtra("isShowYSHXBtn", mateScreens.get(position).isShowYSHXBtn);
                    Details.putExtra("cId", cId);
                    Details.putExtra("position", position);
                    // The detail screen answers with request 4149 and result 360, and
                    // onActivityResult then writes the edited fields back into this row.
                    startActivityForResult(Details, 4149);
                }

                @Override
                public void edit(int position) {
                    // Opens the income-project picker for one row; the position travels with it
                    // and comes back under request 361.
                    startActivityForResult(new Intent(NewCollectionActivity.this, SelectOrderBaseActivity.class).putExtra("type", 5).putExtra("baseType", 1).putExtra("position", position), 361);
                }

                @Override
                public void delete(int position) {

                }

                @Override
                public void input(int position,String str) {
                    // Empty text is ignored, so clearing a field keeps the previous amount. Text
                    // that does not parse as a double is swallowed by the catch and also leaves
                    // the old value.
                    if (!TextUtils.isEmpty(str)) {
                        BillReceipt mData = mateScreens.get(position);
                        try {
                            mData.thisInputMoney = Double.valueOf(str);
                            mateScreens.set(position, mData);
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void end(int position,String str) {
                    if (!TextUtils.isEmpty(str)) {
                        BillReceipt mData = mateScreens.get(position);
                        try {
                            mData.thisInputMoney = Double.valueOf(str);
                            mateScreens.set(position, mData);
                        } catch (Exception e) {

                        }
                    }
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
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shows the fee type and fee amount inputs only while the switch is on; _submit
                // checks them only when isFactorage is 1.
                if (isChecked) {
                    isFactorage = 1;
                    findViewById(R.id.service_charge_linear).setVisibility(View.VISIBLE);
                } else {
                    isFactorage = 0;
                    findViewById(R.id.service_charge_linear).setVisibility(View.GONE);
                }
            }
        });
        // cId and projectId come from the caller. A cId of 0 later blocks source selection and
        // saving.
        cId = getIntent().getIntExtra("cId", 0);//项目Id
        projectId = getIntent().getIntExtra("projectId", 0);//项目Id
        getTextView(R.id.payee_tv).setText(getIntent().getStringExtra("projectName"));
        findViewById(R.id.payee_view).setVisibility(View.GONE);
        // Replaces the list contents, including any placeholder row added above, with the bills
        // passed as "mBillList".
        mateScreens.clear();
        mateScreens.addAll((List<BillReceipt>) getIntent().getSerializableExtra("mBillList"));
        materialAdapter.notifyDataSetChanged();
        // The same empty/non-empty toggle is repeated wherever the list changes: the empty panel
        // and the list are never both visible.
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        calculationMaterial();
        purchaseMaterialLinear.setVisibility(View.VISIBLE);
        //单据编号与流程
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/FinancialGetReceive/GetReceiptNumber?type=" + (billType - 1), 357, this);
        // Requests the approval-flow settings under tag 355; the reply decides whether a flow must
        // be chosen.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=47&projectid=", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_collection_activity_add_collection_order_activity);
    }

    @Override
    public void onSuccess(String result, int tag) {
        if (tag == 357) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            try {
                if (object.getIntValue("status") == 200) {
                    // Keeps the server-issued number in djNum, which setloadpath later sends as
                    // "dataId".
                    djNum = object.getString("data");
                    getTextView(R.id.order_number_tx).setText(""+djNum);
                } else {
                    DialogBox.alertFins(this,object.getString("msg"));
                }
            } catch (Exception e) {

            }
        }else if (tag == 355) {
            setLoadingDiaLog(false);
            JSONObject object=Utils.jsonIsTrue(result);
            // When isEnable is 1 the flow row is shown and _submit requires a flow. workFlowCount
            // and msgStr let _submit refuse with the server's message when no flow exists. The
            // default flow id and its isRangePerson flag are preselected.
            if (object.getIntValue("status")==200) {
                JSONObject flowObject=JSON.parseObject(object.getString("data"));
                workFlowCount=flowObject.getIntValue("workFlowCount");
                msgStr=flowObject.getString("msgStr");
                isChonseFlow=flowObject.getIntValue("isEnable");
                if (1==isChonseFlow) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId=flowObject.getIntValue("workFlowId");
                isRangePerson=flowObject.getIntValue("isRangePerson");
                checkProcess.setText(flowObject.getString("workFlowName"));
            }else if (object.getIntValue("status")==500) {
                DialogBox.alert(this,object.getString("msg"));
            }
        }else if (tag == 20872) {
            setLoadingDiaLog(false);
            // Re-enables submitting before the status is checked, so every outcome of the save
            // allows another try.
            sumbittype = true;
            JSONObject object=Utils.jsonIsTrue(result);
            if (object.getIntValue("status")==200) {
                // On success it posts the string event "AllCollection" on the default EventBus,
                // opens the saved document by its returned id and closes this screen.
                EventBus.getDefault().post("AllCollection");
                ToastUtils.showShortCenterToast(this,R.mipmap.icon_prompt_one_nor,"保存成功");
                JSONObject object1=JSON.parseObject(object.getString("data"));
                Intent intent = new Intent(this, CollectionOrderActivity.class);
                intent.putExtra("id",object1.getIntValue("id"));
                intent.putExtra("reminderStr","收款单");
                intent.putExtra("billType",1);
                startActivity(intent);
                finish();
            }else if (object.getIntValue("status")==503) {
                final AlertDialog dialog=new AlertDialog(this);
                dialog.builder();
                dialog.setTitle("["+getResources().getString(R.string.activity_name)+"]").setMsg(object.getString("msg"))
                        .setCancelable(false)
                        .setNegativeButton("否",  new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//取消
                                confirmInvoicePop=0;
                            }
                        })
                        .setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmInvoicePop=1;
                                _submit();
                            }
                        });
                dialog.show();
            }else {
                DialogBox.alert(this,object.getString("msg"));
            }
        }else if (tag == 20840) {
            // The upload reply is passed on unchanged and sent as "imagePath" in the save request.
            setloadpath(result);//图片上传完成后提交
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Any failure, whether on the upload or on another request, clears the loading dialog and
        // re-enables submitting.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (tag==20840) {
            Config.setRequestFailure(this, error);
        }else {
            Config.setRequestFailure(this, error);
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
            case R.id.nocontent_btn://选源单
            case R.id.materials_order_screen_tx://选源单
                if (1==billType) {
                    // Mode 1 needs a project before sources can be chosen. Typed values are copied
                    // into the rows first, because the current list is passed as "mData" and comes
                    // back replaced under request 339.
                    if (0==cId) {
                        ToastUtils.showShortCenterToast(this,"请先选择项目名称");
                        return;
                    }
                    _GetViewContent();//获取view里面的值
                    startActivityForResult(new Intent(NewCollectionActivity.this, SelectCollectionSourceDocActivity.class).putExtra("mData", (Serializable) mateScreens).putExtra("cId", cId), 339);
                }else if (2==billType) {
                    // In advance mode this button picks one income project, and result 360 applies
                    // it to every row.
                    startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type",5).putExtra("baseType",1),360);
                }
                break;
            case R.id.bill_receipt_linear://开票单据
                // The bill picker returns under request 356. Besides the bill id it also
                // overwrites cId, projectId and the project name.
                startActivityForResult(new Intent(this, SelectBillDocumentActivity.class).putExtra("projectId",projectId),356);
                break;
            case R.id.check_process_rela:// 审批流程
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 42);//类型
                // The flow chooser returns a flow id, a name and an isRangePerson flag under
                // request 296.
                startActivityForResult(intent, 296);
                break;
            case R.id.payment_account_linear://收款账户
                // When several accounts are already set, they are edited as a list. Otherwise a
                // popup is given payment_account_tv; _submit checks that view's text, and
                // setloadpath reads its tag as the single accountId.
                if (mList.size()>0) {
                    startActivityForResult(new Intent(this, OverpaymentAccountActivity.class).putExtra("mList",mList),1586);
                    return;
                }
                new SelectPaymentAccountPopup(this).builder(true).getShareDialog(getTextView(R.id.payment_account_tv), 0, new SelectPaymentAccountPopup.OperationPayment() {
                    @Override
                    public void submit(int paymentId, int platformId, String platformName) {

                    }
                }).show();
                break;
            case R.id.discount_account_linear://折扣账户
                // Discount account and fee type share SelectOrderBaseActivity; they differ only by
                // the "type" extra (1 or 2) and by the request codes 357 and 358.
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type",1),357);
                break;
            case R.id.service_charge_type_linear://手续费类型
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type",2),358);
                break;
            case R.id.save_btn:
                _submit();
                break;
            default:
                break;
        }
    }
    //校验并提交
    private void _submit() {
        // Copies the typed amounts for the current mode into the rows and refreshes the total
        // first, so the checks below see what is on screen. Checks then run in a fixed order, and
        // each failure shows one message and returns.
        if (1==billType) {
            _GetViewContent();//获取view里面的值
        }else {
            _GetAdvanceViewContent();//获取view里面的值
        }
        calculationMaterial();
        if (0 == cId) {
            ToastUtils.showShortCenterToast(this,"请先选择项目名称");
            return;
        }
        if (TextUtils.isEmpty(getTextView(R.id.payment_account_tv).getText().toString())) {
            ToastUtils.showShortToast(this,"请选择收款账户");
            return;
        }
        // orderMoney marks a missing amount, receiptMoney marks a sign mismatch, and
        // discountAccount marks that some row has a discount.
        boolean orderMoney = false, receiptMoney = false, discountAccount = false;
        //判断是否有为空
        for (int i = 0; i < mateScreens.size(); i++) {
            // Mode 1 needs a non-zero payment on each row. Mode 2 also needs a non-zero order
            // amount. The loop stops at the first offending row.
            if ((1==billType&&0 == mateScreens.get(i).thisInputMoney)||
                    (2==billType&&0 == mateScreens.get(i).thisOrderMoney)||
                    (2==billType&&0 == mateScreens.get(i).thisInputMoney)) {
                orderMoney = true;
                break;
            }
            // A discount and a payment must have the same sign. A payment of 100 with a discount
            // of -5 fails; 100 with 5 passes. A discount of 0 passes with any payment.
            if ((mateScreens.get(i).discountPrice < 0 && mateScreens.get(i).thisInputMoney > 0)||
                    (mateScreens.get(i).discountPrice > 0 && mateScreens.get(i).thisInputMoney < 0)) {
                receiptMoney = true;
                break;
            }
            // Any row with a non-zero discount requires a discount account, which is checked after
            // the loop.
            if (0 != mateScreens.get(i).discountPrice) {//折扣(元)不为空，则验证 discountAccount
                discountAccount = true;
            }
        }
        if (orderMoney) {
            if (1==billType) {
                ToastUtils.showShortToast(this,"本次收款为必填");
            }else {
                ToastUtils.showShortToast(this,"单据金额与本次收款为必填");
            }
            return;
        }
        if (receiptMoney) {
            ToastUtils.showShortToast(this,"本次支付金额为正数时请输入正数折扣，否则请输入负数折扣！");
            return;
        }
        if (discountAccount && 0 == mDiscountAccountId) {
            ToastUtils.showShortToast(this,"请选择折扣账户");
            return;
        }

        // With fees switched on, a fee type must be picked and the typed fee must parse to more
        // than 0, so empty or 0 is refused.
        if (1==isFactorage) {
            if (0==mServiceChargeTypeId) {
                ToastUtils.showShortToast(this,"请选择手续费类型");
                return;
            }

            if (Utils.setDouble(((EditText)findViewById(R.id.input_amount_ed)).getText().toString())<=0) {
                ToastUtils.showShortToast(this,"请输入手续费金额");
                return;
            }
        }
        // If a flow is required but the server reported none, the server's own message is shown.
        // Otherwise a flow must have been chosen.
        if (1==isChonseFlow&&workFlowCount==0) {
            ToastUtils.showShortCenterToast(this,msgStr);return;
        }
        if (1==isChonseFlow&&processId==0) {
            ToastUtils.showShortToast(this,"请选择一项审批流程");return;
        }
        // The empty-list check comes after all the others, so their messages take precedence.
        if (mateScreens.size() == 0) {
            ToastUtils.showShortToast(this,"请选择源单");
            return;
        }
        // Submitting is locked here. The upload is started even with no images, because its reply
        // at tag 20840 is what triggers setloadpath.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size()>0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            //上传图片
            _Volley().volleyUpload(mSelectView.getResults(),20840,this);
        }
    }
    //上传图片成功接下来操作
    public void setloadpath(String str) {
        // Builds the save request from the rows, pickers and inputs after the upload reply. An
        // "id" of 0 marks a new document. confirmInvoicePop is whatever the 503 dialog last
        // stored, 0 if it never appeared.
        if (mSelectView.getResults().size()>0) {
            setLoadingContent("数据提交中");
        }
        JSONObject object=new JSONObject();
        object.put("confirmInvoicePop",confirmInvoicePop);
        object.put("id",0);
        object.put("dataId",djNum);
        JSONObject mReceive=new JSONObject();
        // Account info type 1 carries each chosen account's id, amount and remark. Type 0 carries
        // a single accountId parsed from the tag on payment_account_tv.
        if (mList.size()>0) {
            mReceive.put("type",1);
            JSONArray jsonArray=new JSONArray();
            for (int i = 0; i < mList.size(); i++) {
                JSONObject mData=new JSONObject();
                mData.put("accountId",mList.get(i).id);
                mData.put("price",mList.get(i).money);
                mData.put("remark",mList.get(i).remark);
                jsonArray.add(mData);
            }
            mReceive.put("accountList",jsonArray);
        }else {
            mReceive.put("type",0);
            mReceive.put("accountId",Utils.setInteger((String) getTextView(R.id.payment_account_tv).getTag()));
        }
        object.put("receiveAccountInfo",mReceive);//收款账户
        JSONArray jsonArray=new JSONArray();
        // One sourceInfo entry per row, with "tid" set to the row index. Mode 1 sends the bill's
        // receivable price as receivablePrice, while advance mode sends the typed order amount.
        for (int i = 0; i < mateScreens.size(); i++) {
            JSONObject mData=new JSONObject();
            mData.put("id",0);
            mData.put("gatheringProject",mateScreens.get(i).projectId);
            mData.put("byTypeId",mateScreens.get(i).byType);
            mData.put("byTypeStr",mateScreens.get(i).title);
            if (1==billType) {
                mData.put("receivablePrice",mateScreens.get(i).takeReceivablePrice);
            }else {
                mData.put("receivablePrice",mateScreens.get(i).thisOrderMoney);
            }
            mData.put("zkPrice",mateScreens.get(i).discountPrice);
            mData.put("nowCheck",mateScreens.get(i).thisInputMoney);
            mData.put("remark",mateScreens.get(i).remark);
            mData.put("tid",i);
            // The same invoice id goes on every row and again at the top level as "invoice".
            mData.put("invoiceId",mBillReceiptId);//开票单据
            mData.put("invoiceDataId",0);
            mData.put("invoiceByType",0);
            mData.put("dataId",mateScreens.get(i).id);
            mData.put("custmoUserID",mateScreens.get(i).sqr);
            mData.put("gatheringType",mateScreens.get(i).gatheringType);
            mData.put("projectGathering",mateScreens.get(i).projectGathering);
            mData.put("realPrice",mateScreens.get(i).takeRealPrice);
            mData.put("allprice",mateScreens.get(i).allprice);
            jsonArray.add(mData);
        }
        object.put("sourceInfo",jsonArray);
        // Uses the same billType minus 1 mapping as the number request.
        object.put("type",billType-1);
        object.put("customDetailId",cId);//项目id
        object.put("paymentUser",((EditText)findViewById(R.id.input_payee_ed)).getText().toString());//付款人
        object.put("invoice",mBillReceiptId);//开票单据id
        object.put("discountAccountId",mDiscountAccountId);//折扣账户id
        object.put("remark",((EditText)findViewById(R.id.remark_added_edit)).getText().toString());
        object.put("isFactorage",isFactorage);
        object.put("factorageProjectId",mServiceChargeTypeId);
        // The fee amount is sent as raw text, even when fees are switched off.
        object.put("factoragePrice",((EditText)findViewById(R.id.input_amount_ed)).getText().toString());
        object.put("flowId",processId);
        object.put("imagePath",str);
        // When the flow lets reviewers be picked per node, the loading state and the submit lock
        // are released here. The request is handed to SelectNodeReviewerJsonManager with the flow
        // id, the save URL and tag 20872, so its reply still arrives in onSuccess.
        if (1==isRangePerson) {
            setLoadingDiaLog(false);
            sumbittype=true;
            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(this,getLoadingDialog(),0,processId,33)
                    .getView("/api/FinancialGetReceive/SaveReceipt",mapParameter(put("With_array",object)), 20872);
        }else {
            // Otherwise it posts directly; the object is serialized to text here, while the
            // reviewer path receives the JSONObject itself.
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/SaveReceipt", 20872, mapParameter(put("With_array",object.toString())), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                //获取选择器返回的数据
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                // The selector's list replaces the attachments as a whole, because it was opened
                // with the current selection.
                mSelectView.setResults(images);
            }
        }else if (296==requestCode&&293==resultCode) {//审批流程
            processId = data.getIntExtra("processId", 0);// 流程id
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));// 流程名称
        }else if (355 == requestCode && 293 == resultCode) {//项目名称
            cId = data.getIntExtra("projectNameId", 0);// 项目Id
            projectId = data.getIntExtra("projectId", 0);// 项目Id
            getTextView(R.id.payee_tv).setText(data.getStringExtra("projectName"));
        }else if (356 == requestCode && 293 == resultCode) {//开票单据
            // The bill picker also resets the project, so picking a bill can change cId, which the
            // source picker and the save both use.
            cId = data.getIntExtra("projectNameId", 0);// 项目Id
            projectId = data.getIntExtra("projectId", 0);// 项目Id
            getTextView(R.id.payee_tv).setText(data.getStringExtra("projectName"));

            mBillReceiptId = data.getIntExtra("BillingId", 0);// 开票单据id
            getTextView(R.id.bill_receipt_tv).setText(data.getStringExtra("BillingName"));
        }else if (357 == requestCode && 293 == resultCode) {//折扣账户
            mDiscountAccountId = data.getIntExtra("projectNameId", 0);// 折扣账户id
            getTextView(R.id.discount_account_tv).setText(data.getStringExtra("projectName"));
        }else if (358 == requestCode && 293 == resultCode) {//手续费类型
            mServiceChargeTypeId = data.getIntExtra("projectNameId", 0);// 手续费类型id
            getTextView(R.id.service_charge_type_tv).setText(data.getStringExtra("projectName"));
        }else if (1586 == requestCode && 295 == resultCode) {// 收款账户
            // Replaces the account list and shows the names joined by <br/> as HTML; for example
            // "A" and "B" display on two lines.
            mList.clear();
            mList.addAll((ArrayList<CostStructure>) data.getSerializableExtra("mData"));
            String accountNames="";
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.isEmpty(accountNames)) {
                    accountNames=mList.get(i).name;
                }else {
                    accountNames+="<br/>"+mList.get(i).name;
                }
            }
            getTextView(R.id.payment_account_tv).setText(Utils.isContentHtml(accountNames));
        }else if (339==requestCode&&291==resultCode) {//选源单
            // The source picker returns the full new list: rows are replaced, not merged, and then
            // the empty state and the total are refreshed.
            findViewById(R.id.payee_view).setVisibility(View.GONE);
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
        }else if (4149 == requestCode&& 360 ==resultCode) {//收款列表点击进入
            // Writes the detail screen's edits into the row at the returned position, which
            // defaults to 0 if missing, and then refreshes the total.
            BillReceipt mData = mateScreens.get(data.getIntExtra("position", 0));
            mData.projectId=data.getIntExtra("projectId",0);
            mData.projectName=data.getStringExtra("projectName");
            mData.thisOrderMoney=data.getDoubleExtra("thisOrderMoney",0);
            mData.thisInputMoney=data.getDoubleExtra("thisInputMoney",0);
            mData.discountPrice=data.getDoubleExtra("discountPrice",0);
            mData.remark=data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position",0),mData);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }else if (359 == requestCode && 293 == resultCode) {
            // Saves the typed values first, because notifyDataSetChanged below rebinds the rows;
            // then it sets the project of a single row.
            _GetViewContent();//获取view里面的值
            BillReceipt mData = mateScreens.get(data.getIntExtra("position", 0));
            mData.projectId=data.getIntExtra("projectId",0);
            mData.projectName=data.getStringExtra("projectName");
            mateScreens.set(data.getIntExtra("position",0),mData);
            materialAdapter.notifyDataSetChanged();
        }else if (360 == requestCode && 293 == resultCode) {//预收款批量选择收入项目
            // Applies one income project to every advance row after saving the typed values.
            _GetAdvanceViewContent();//获取view里面的值
            for (int i = 0; i < mateScreens.size(); i++) {
                BillReceipt mData = mateScreens.get(i);
                mData.projectId=data.getIntExtra("projectId",0);
                mData.projectName=data.getStringExtra("projectName");
                mateScreens.set(i,mData);
            }
            materialAdapter.notifyDataSetChanged();
        }else if (361 == requestCode&& 293 == resultCode) {// 修改源单收入项目
            // Changes the income project of the one row whose position was sent with request 361.
            _GetAdvanceViewContent();//获取view里面的值
            BillReceipt mOldData = mateScreens.get(data.getIntExtra("position", 0));
            mOldData.projectId = data.getIntExtra("projectId", 0);
            mOldData.projectName = data.getStringExtra("projectName");
            mateScreens.set(data.getIntExtra("position", 0), mOldData);
            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    /**
     * Only hides the keyboard; opening a row's details goes through itemIntent instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager.isActive()) {
            View localView = this.getWindow().peekDecorView();
            if (null != localView) {
                manager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {
        _GetViewContent();//获取view里面的值
        //隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager.isActive()) {
            View localView = this.getWindow().peekDecorView();
            if (null != localView) {
                manager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        if (mateScreens.size() <= position) {
            ToastUtils.showShortCenterToast(NewCollectionActivity.this,"数据已移除，请重新尝试进入详情");
            return;
        }
        //详情
        Intent Details = new Intent(NewCollectionActivity.this, CollectionSourceListDetailsActivity.class);
        Details.putExtra("dataId", mateScreens.get(position).id);
        Details.putExtra("byType", mateScreens.get(position).byType);
        Details.putExtra("title", mateScreens.get(position).title);
        Details.putExtra("name", mateScreens.get(position).name);
        Details.putExtra("paidStr", mateScreens.get(position).takeReceivablePrice);
        Details.putExtra("VATAmountStr", mateScreens.get(position).takeNoPrice);
        Details.putExtra("takeRealPrice", mateScreens.get(position).takeRealPrice);
        Details.putExtra("projectId", mateScreens.get(position).projectId);
        Details.putExtra("projectName", mateScreens.get(position).projectName);
        Details.putExtra("thisInputMoney", mateScreens.get(position).thisInputMoney);
        Details.putExtra("discountPrice", mateScreens.get(position).discountPrice);
        Details.putExtra("remark", mateScreens.get(position).remark);
        Details.putExtra("isShowYSHXBtn", mateScreens.get(position).isShowYSHXBtn);
        Details.putExtra("cId", cId);
        Details.putExtra("position", position);
        startActivityForResult(Details, 4149);
    }
    /**
     * 读取列表中输入的折扣与本次收款
     */
    private void _GetViewContent() {
        // Reads the discount and payment EditTexts straight from the visible row views. It copies
        // only when the number of visible children equals the number of rows, so child i maps to
        // row i. If some rows are scrolled off, nothing is copied. It relies on the row layout
        // nesting; empty or bad text goes through Utils.setDouble.
        for (int i = 0; i < gencenter_list.getChildCount(); i++) {
            if (mateScreens.size() == gencenter_list.getChildCount()) {
                SwipeMenuLayout onelinear = (SwipeMenuLayout) gencenter_list.getChildAt(i);//第一个layout
                LinearLayout two = (LinearLayout) onelinear.getChildAt(0);//第一个layout
                LinearLayout threeF = (LinearLayout) two.findViewById(R.id.materials_list_item_relative);
                final LinearLayout loadLinear = (LinearLayout) threeF.getChildAt(3);//第4个layout
                LinearLayout loadLinear_One = (LinearLayout) loadLinear.getChildAt(0);//第0个layout
                LinearLayout loadLinear_Tow = (LinearLayout) loadLinear.getChildAt(1);//第1个layout
                EditText input_discount_money = (EditText) loadLinear_One.findViewById(R.id.discount_money);//折扣
                EditText material_number = (EditText) loadLinear_Tow.findViewById(R.id.material_number);//本次收款

                BillReceipt mData = mateScreens.get(i);
                mData.discountPrice = Utils.setDouble(input_discount_money.getText().toString());
                mData.thisInputMoney = Utils.setDouble(material_number.getText().toString());
                mateScreens.set(i, mData);
            }
        }
    }
    private void _GetAdvanceViewContent() {
        // Advance-row version, with a different view path that also reads the order amount; it has
        // the same rule that every row must be on screen.
        for (int i = 0; i < gencenter_list.getChildCount(); i++) {
            if (mateScreens.size() == gencenter_list.getChildCount()) {
                SwipeMenuLayout onelinear = (SwipeMenuLayout) gencenter_list.getChildAt(i);//第一个layout
                LinearLayout two = (LinearLayout) onelinear.getChildAt(0);//第一个layout
                LinearLayout threeF = (LinearLayout) two.getChildAt(1);//第二个layout
                LinearLayout threeT = (LinearLayout) threeF.getChildAt(1);
                LinearLayout threeTh = (LinearLayout) threeF.getChildAt(2);
                LinearLayout threeFo = (LinearLayout) threeT.getChildAt(1);
                LinearLayout threeFi = (LinearLayout) threeTh.getChildAt(0);
                LinearLayout threeSi = (LinearLayout) threeTh.getChildAt(1);

                EditText order_money = (EditText) threeFo.findViewById(R.id.order_money);//单据金额
                EditText discount_money = (EditText) threeFi.findViewById(R.id.discount_money);//折扣
                EditText material_number = (EditText) threeSi.findViewById(R.id.material_number);//本次收款

                BillReceipt mData = mateScreens.get(i);
                mData.thisOrderMoney = Utils.setDouble(order_money.getText().toString());
                mData.discountPrice = Utils.setDouble(discount_money.getText().toString());
                mData.thisInputMoney = Utils.setDouble(material_number.getText().toString());
                mateScreens.set(i, mData);
            }
        }
    }
    /**
     * Adapter-driven delete after a confirmation dialog: it removes the row, toggles the empty
     * state and refreshes the total.
     */
    @Override
    public void delete(final int position) {
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该单据？").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {// 确定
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
                })
                .setNegativeButton("取消", new View.OnClickListener() {// 取消
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * The adapter passes a code here rather than a row: 1 does nothing, 2 recalculates, and any
     * other value hides the keyboard, recalculates and shows the bottom total bar.
     */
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
                InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
                if (manager.isActive()) {
                    View localView = this.getWindow().peekDecorView();
                    if (null != localView) {
                        manager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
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
    public void input(int position,String str) {
        if (!TextUtils.isEmpty(str)) {
            BillReceipt mData = mateScreens.get(position);
            try {
                mData.thisInputMoney=Double.valueOf(str);
                mateScreens.set(position,mData);
            }catch (Exception e) {
            }
        }
    }

    @Override
    public void end(int position,String str) {
        if (!TextUtils.isEmpty(str)) {
            BillReceipt mData = mateScreens.get(position);
            try {
                mData.thisInputMoney=Double.valueOf(str);
                mateScreens.set(position,mData);
            }catch (Exception e) {
            }
        }
    }
    //计算本次收款合计金额
    private void calculationMaterial() {
        // Sums thisInputMoney over all rows with DoubleArithUtil.add and shows the plain double
        // text; for example, rows of 100 and 50 show "150.0". An empty list shows "0.0".
        double number = 0.00;
        try {
            for (int i = 0; i < mateScreens.size(); i++) {
                number = DoubleArithUtil.add(number, mateScreens.get(i).thisInputMoney);//合计总金额
            }
            String statusStr = "" + number;
            selectMaterialMoney.setText(statusStr);//总金额
        } catch (Exception e) {
        }
    }
    /**
     * Set by the flow settings or the flow chooser; 1 routes the save through the reviewer picker.
     */
    private int isRangePerson;
    /**
     * Chosen flow id; 0 blocks saving when a flow is required and is sent as "flowId".
     */
    private int processId;
    private ImageSelectView mSelectView;
    /**
     * isChonseFlow and workFlowCount come from the flow reply; confirmInvoicePop is 0 until the
     * 503 dialog sets it.
     */
    private int isChonseFlow,workFlowCount,confirmInvoicePop;
    private String msgStr,djNum;
    //左滑删除列表
    void initSwipeMenu() {
        // Each row gets one red delete action, 100dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));// 背景颜色
                openItem.setWidth(Utils.dp2px(NewCollectionActivity.this, 100));// 宽度
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);// 字体颜色
                menu.addMenuItem(openItem);// 添加删除按钮
            }
        };
        gencenter_list.setMenuCreator(creator);// 创建
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Advance mode always keeps at least one row. Other deletes first save the typed
                // values, so the remaining rows keep their amounts after the rebind. When the list
                // becomes empty, the payee view is shown again.
                if (2==billType&&mateScreens.size()==1) {
                    ToastUtils.showShortCenterToast(NewCollectionActivity.this,"预收款已是最后一项，无法删除");
                }else {
                    if (1==billType) {
                        _GetViewContent();//获取view里面的值
                    }else {
                        _GetAdvanceViewContent();//获取view里面的值
                    }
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
                return false;
            }
        });
    }
}
