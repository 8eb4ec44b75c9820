/*
 * Shows one sale bill or sale order of a project and lets the user delete, edit, invoice, submit
 * or reject it. onCreate reads the bill id, bill type and project id from the intent and calls
 * getData. The response to getData (code 357) fills the header and goods rows in getDateList, then
 * starts a flow check (5682) that records whether approval flows are enabled and how many exist.
 * Submitting goes through the submit branch of onClick, which may first load a flow list (5475)
 * into a picker dialog, and then through _getSubmit, which posts with code 20872. onSuccess routes
 * every response by its request code, and processId, the range-person flags and confirmInvoicePop
 * carry state between these steps.
 */
package com.mobile.cloudcubic.home.project.dynamic.sale;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.NewInvoicingActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.CollectionOrderBillDetailsActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.NewCollectionOrderEditActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.adapter.CollectionDocumentDetailsAdapter;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the bottom buttons and the flow dialog's confirm button report to this activity's onClick.
 * Item taps on the flow list in the dialog reach onItemClick, while the goods list is given its
 * own listener in initView.
 */
public class SaleDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener,
        AdapterView.OnItemClickListener{
    /**
     * Registered in onCreate and unregistered in onDestroy; it reloads the page when an edit
     * screen broadcasts project_collection_order_details.
     */
    private BroadCast mBroadReceiver;   //广播
    /**
     * Set first from the intent, then replaced by the projectId in each detail response. The flow
     * check and the flow-list requests use whichever value is current.
     */
    private int projectId;  //项目id
    private int billId;     //单据id
    private int mDelayStatus;   //审核状态
    /**
     * A value of 1 selects the bill endpoints and labels; any other value selects the order
     * endpoints. The same value goes to the edit, row-detail and header-detail screens.
     */
    private int mBillType;       //单号类型

    private PullToRefreshScrollView mScrollView;
    private SideslipListView mListView; 		//明细信息
    /**
     * The same list instance is handed to mAdapter, so getDateList clears and refills it in place
     * and then calls notifyDataSetChanged.
     */
    private List<BillReceipt> mList = new ArrayList<>();
    private CollectionDocumentDetailsAdapter mAdapter;

    private View mDeleteLine;
    private LinearLayout mDeleteLinear;     //删除
    private View mEditView;
    private LinearLayout mEditLinear;       //编辑
    private View mExamineView;
    private TextView mSubmitTx;             //提交审批
    private TextView mDeleteTx;
    private TextView mEditTx;
    private LinearLayout mExamineLinear;
    private LinearLayout mNoExamineLinear;  //不同意
    private TextView mExamineTx;
    private View mMoreView;
    private LinearLayout mMoreLinear;       //开票
    private TextView mMoreTx;

    /**
     * Flow sent as flowId on submit. getDateList loads it from the bill's flowId, the flow check
     * then replaces it with workFlowId, and a tap in the flow dialog replaces it again.
     */
    private int processId;     //选择审批流程id
    /**
     * Keeps the bill's own flowId so that submitType 4 can tell whether the user kept the original
     * flow or picked another one.
     */
    private int processOldId;     //原流程选择审批流程id
    /**
     * Range flag belonging to the bill's own flow. It is read from the detail response and used
     * when the chosen flow equals processOldId.
     */
    private int isOldRangePerson;    //原流程是否是指定人员
    /**
     * Range flag of the flow tapped in the dialog. When it is 1, _getSubmit hands the request to
     * the reviewer-selection manager instead of posting directly.
     */
    private int isRangePerson;      //是否指定人员
    private int submitType;        //1立即审核,2提交审批,3审核未通过,4按所选流程提交
    private int isChonseFlow;     //是否开启流程：0否，1是
    /**
     * Filled by the flow check. A value above 1 makes the submit button open the flow picker
     * instead of submitting directly.
     */
    private int workFlowCount;  //有效流程数量
    private Dialog mProcessDialog;

    /**
     * Backing list of the flow picker, shared with editionAdapter. setProcessData and
     * setProcessList both clear it, and an empty list makes the submit button fetch it again.
     */
    private ArrayList<GroupEdition> mEditionList = new ArrayList<GroupEdition>();
    private GroupEditionAdapter editionAdapter;
    private int myWorkFlowId;    //默认流程id

    private String reminderStr;
    /**
     * Sent with every audit or submit request. It becomes 1 only when the user answers yes to a
     * status-503 prompt, and it stays 1 for later submits on this screen unless a later prompt is
     * answered no.
     */
    private int confirmInvoicePop;   //是否弹窗强制选择关联发票 0否 1是
    /**
     * Supplies the layout. The title is set later in onCreate from the reminderStr extra.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_sale_sale_details_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    /**
     * Registers the activity with SysApplication and reads the extras. The receiver is registered
     * before the first load, so a broadcast sent during loading still triggers a reload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        billId = getIntent().getIntExtra("id",0);
        mBillType = getIntent().getIntExtra("billType",0);
        projectId = getIntent().getIntExtra("projectId",0);
        reminderStr = getIntent().getStringExtra("reminderStr");
        setTitleContent(reminderStr);
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("project_collection_order_details");
        registerReceiver(mBroadReceiver, filter);
        initView();
        getData();
    }

    private void initView() {
        //下拉刷新
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Enables pulling in both directions. Pulling up has nothing to load and only ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);

        // Makes the header tappable. A tap opens SaleOrderDetailsActivity through the
        // bill_click_linear case in onClick.
        findViewById(R.id.bill_click_view).setVisibility(View.VISIBLE);
        findViewById(R.id.bill_click_linear).setOnClickListener(this);

        //列表
        mListView = (SideslipListView)findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(mListView,this);
        // A ListView keeps only one item listener, so the anonymous listener set just below is the
        // one that handles taps on goods rows.
        mListView.setOnItemClickListener(this);
        mAdapter = new CollectionDocumentDetailsAdapter(this,mList);
        mListView.setAdapter(mAdapter);
        // Forwards the tapped row to the detail screen. Each extra key matches the JSON key the
        // field was read from in getDateList; for example, row.name holds billPrice and
        // row.paidStr holds discountPrice.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SaleDetailsActivity.this,CollectionOrderBillDetailsActivity.class);
                intent.putExtra("mBillType",mBillType);
                intent.putExtra("byType",mList.get(position).title);
                intent.putExtra("projectName",mList.get(position).projectName);
                intent.putExtra("receivePrice",mList.get(position).money);
                intent.putExtra("noReceivePrice",mList.get(position).takeNoPrice);
                intent.putExtra("incomeProject",mList.get(position).numberStr);
                intent.putExtra("billPrice",mList.get(position).name);
                intent.putExtra("currentPrice",mList.get(position).VATAmountStr);
                intent.putExtra("discountPrice",mList.get(position).paidStr);
                intent.putExtra("remark",mList.get(position).remark);
                startActivity(intent);
            }
        });

        mDeleteLine = findViewById(R.id.measure_delete_view);
        mEditView = findViewById(R.id.measure_edit_view);
        mExamineView = findViewById(R.id.measure_examine_view);
        mMoreView = findViewById(R.id.measure_more_view);

        //下方操作
        mDeleteLinear = (LinearLayout)findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout)findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout)findViewById(R.id.measure_examine_linear);
        mNoExamineLinear = (LinearLayout)findViewById(R.id.measure_no_examine_linear);
        mMoreLinear = (LinearLayout)findViewById(R.id.measure_more_linear);

        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mNoExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);

        mDeleteTx = (TextView)findViewById(R.id.measure_delete_tx);
        mEditTx = (TextView)findViewById(R.id.measure_edit_tx);
        mSubmitTx = findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);
        mExamineTx = (TextView)findViewById(R.id.measure_examine_tx);
        mMoreTx = (TextView)findViewById(R.id.measure_more_tx);
    }

    /**
     * Request code 357 covers both endpoints, so onSuccess and onFailure handle a bill and an
     * order the same way. Because the call uses projectId, after the first response it uses the
     * project id returned by the server.
     */
    private void getData() {
        setLoadingDiaLog(true);
        if (mBillType==1){
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectSale/GetSaleBillDetail", 357,
                    mapParameter(put("id",billId),put("projectId",projectId)), this);
        }else {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectSale/GetSaleOrderDetail", 357,
                    mapParameter(put("id",billId),put("projectId",projectId)), this);
        }

    }

    //下拉
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }



    //上拉
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No paging is done, so pulling up only closes the refresh header.
        mScrollView.onRefreshComplete();
    }


    @Override
    public void onSuccess(String result, int code) {
        // Each response first ends the loading dialog and the pull-to-refresh state, then branches
        // on the request code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357){
            // The bill or order response is parsed into the header and rows, then the flow check
            // follows.
            getDateList(result);
            //判断是否开启流程，是否有多个默认流程
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=47&projectid=" + projectId, 5682, this);
        }else if (code ==732){
            // Result of the delete request from onClick. On success other screens are notified
            // with project_delay.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") ==200){
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                DialogBox.alertFins(this,object.getString("msg"));
            }else {
                DialogBox.alert(this,object.getString("msg"));
            }

        }else if (code == 20872){
            // Result of every audit or submit, whether it comes from _getSubmit or from the
            // reviewer-selection manager, which is also given code 20872. On success the page is
            // reloaded so the new audit state redraws the buttons.
            JSONObject object =  Utils.jsonIsTrue(result);
            if (object.getIntValue("status")==200){
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
                getData();

            }else if (object.getIntValue("status")==801){
                // Status 801 means the server needs reviewers chosen. The node id is kept in
                // preferences under rangePersonnodeId, which onDestroy resets to 0, and the same
                // submit parameters are passed to the reviewer-selection manager.
                JSONObject data = JSON.parseObject(object.getString("data"));
                isRangePerson = data.getIntValue("isRangePerson");
                isOldRangePerson = data.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this,"rangePersonnodeId",data.getIntValue("rangePersonnodeId"));
                SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(this,getLoadingDialog(),projectId,processId,myWorkFlowId,33)
                        .getView("/api/FinancialGetReceive/SubmitReceipt",mapParameter(put("id",billId),put("flowId",processId),put("confirmInvoicePop",confirmInvoicePop)),20872);
                // Both range flags end at 0 after the hand-off to the reviewer-selection manager.
                isRangePerson = 0;
                isOldRangePerson = 0;
            }else if (object.getIntValue("status")==503){
               // Status 503 asks the user to confirm invoice linking. Answering yes resends
               // through _getSubmit with the same submitType and confirmInvoicePop set to 1;
               // answering no sends nothing and sets the flag back to 0.
               AlertDialog builder = new AlertDialog(SaleDetailsActivity.this);
                builder.builder();
                builder.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(object.getString("msg")).setCancelable(false).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmInvoicePop =0;
                    }
                }).setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmInvoicePop =1;
                        _getSubmit();
                    }
                });
                builder.show();
            }else {
                DialogBox.alert(this,object.getString("msg"));
            }
        }else if (code == 5682){
            // Answer to the flow check sent after each detail load.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status")==200){
                setProcessData(result);
            }else {
                ToastUtils.showShortToast(this,object.getString("msg"));
            }
        }else if (code == 5475){
            // Answer to the flow-list request that the submit button sends when several flows
            // exist. A non-200 status leaves mEditionList as it was.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status")==200){
                setProcessList(result);
            }else {
                ToastUtils.showShortToast(this,object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed detail load closes the screen, since there is nothing to show. Other failed
        // requests only report the error through Config.setRequestFailure.
        if (code == 357){
            finish();
        }
        Config.setRequestFailure(this,obj);
    }


    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * 设置数据显示
     */
    private void getDateList(String result){
        // A non-200 status shows the message and leaves the previous rows, buttons and flow state
        // unchanged.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status")!=200){
            DialogBox.alertFins(this,object.getString("msg"));
            return;
        }
        // The body is parsed a second time from the raw result to get data. A null data object
        // also returns before any field is updated.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (jsonObject == null)return;
        getTextView(R.id.bill_time_tx).setText(jsonObject.getString("projectName"));
        getTextView(R.id.bill_code_tx).setText(jsonObject.getString("billNo"));
        getTextView(R.id.submit_date_tx).setText(jsonObject.getString("deliveryDate"));
        // Bills show the received amount in the shared customer slot, while orders show their
        // storehouse status text there.
        if (mBillType ==1){
            getTextView(R.id.customer_name).setText("已收金额：");
            getTextView(R.id.customer_value_tx).setText(jsonObject.getString("realPrice"));
        }else {
            getTextView(R.id.customer_name).setText("订单状态：");
            getTextView(R.id.customer_value_tx).setText(jsonObject.getString("storehousestatusStr"));
        }

        getTextView(R.id.this_payment_tx).setText(jsonObject.getString("totalAmountStr"));
        getTextView(R.id.amount_payable_tx).setText(jsonObject.getString("totalTaxAmountStr"));
        getTextView(R.id.cumulative_payment_tx).setText(jsonObject.getString("imprestStr"));
        getTextView(R.id.real_payment_tx).setText(jsonObject.getString("imprestRealPriceStr"));

        // Rows are rebuilt from goodsRows. Array entries that parse to null are skipped, and if
        // goodsRows is missing the list stays empty.
        mList.clear();
        JSONArray array1 = JSON.parseArray(jsonObject.getString("goodsRows"));
        if (array1!=null){
            for (int i = 0 ;i <array1.size();i++){
                JSONObject object1 = JSON.parseObject(array1.get(i).toString());
                if (object1 != null) {
                    BillReceipt row = new BillReceipt();
                    row.id = object1.getIntValue("id");
                    row.projectName = object1.getString("projectName");
                    row.title = object1.getString("byType");
                    row.numberStr = object1.getString("incomeProject");
                    row.name = object1.getString("billPrice");
                    row.money = object1.getString("receivePrice");
                    row.takeNoPrice = object1.getString("noReceivePrice");
                    row.paidStr = object1.getString("discountPrice");
                    row.VATAmountStr = object1.getString("currentPrice");
                    row.remark = object1.getString("remark");
                    row.byType = mBillType;
                    mList.add(row);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // These values are read after the rows are filled. The flow check sent next in onSuccess
        // then uses this projectId and replaces processId with the default flow.
        projectId = jsonObject.getIntValue("projectId");
        processId = jsonObject.getIntValue("flowId");
        processOldId = jsonObject.getIntValue("flowId");
        myWorkFlowId = jsonObject.getIntValue("myWorkFlowId");
        isOldRangePerson = jsonObject.getIntValue("isRangePerson");
        // Chooses the buttons. For example, auditState 2 with invoiceBtnType 2 shows invoice and
        // disagree, state 0 shows edit, delete and submit, and state 3 hides all. Any other state
        // leaves the buttons as they were.
        int mAuditState = jsonObject.getIntValue("auditState");
        mDelayStatus = mAuditState;
        if (mAuditState== 0){  //未提交
            //  编辑、删除、提交审批
            setBottomButton(1,1,1,0,0,0);
        }else if (mAuditState==2){
            if (jsonObject.getIntValue("invoiceBtnType")==2){
                //开票、未同意
                setBottomButton(0,0,0,0,1,1);
            }else {
                //未同意
                setBottomButton(0,0,0,0,0,1);
            }

        }else if (mAuditState==3){
            setBottomButton(0,0,0,0,0,0);
        }
        // The icon and the invoice label are applied on every successful load, whatever the audit
        // state.
        mMoreView.setBackgroundResource(R.mipmap.icon_rectification_initiate_signature);
        mMoreTx.setText("开票");
    }

    /**
     * 初始化底部按钮，点击事件显示
     * @param mEditState 编辑
     * @param mDeletState 删除
     * @param mSubmitState 提交审核
     * @param mRevertState 审核
     * @param mUpState 开票
     * @param mDownState 不同意
     */
    private void setBottomButton(int mEditState, int mDeletState, int mSubmitState, int mRevertState, int mUpState, int mDownState){
        //编辑
        if (mEditState == 1 && (ProjectDisUtils.getAppPackType()!=13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)){
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        //删除
        if (mDeletState == 1 && (ProjectDisUtils.getAppPackType()!=13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)){
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        //提交审核
        if (mSubmitState == 1 && (ProjectDisUtils.getAppPackType()!=13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)){
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        //审核
        if (mRevertState == 1 && (ProjectDisUtils.getAppPackType()!=13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)){
            mExamineLinear.setVisibility(View.VISIBLE);
            // The audit button's icon is set only when that button is shown.
            mExamineView.setBackgroundResource(R.mipmap.icon_finace_refund);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        //开票
        if (mUpState == 1 && (ProjectDisUtils.getAppPackType()!=13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)){
            mMoreLinear.setVisibility(View.VISIBLE);
        } else {
            mMoreLinear.setVisibility(View.GONE);
        }
        //不同意
        if (mDownState == 1 && (ProjectDisUtils.getAppPackType()!=13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)){
            mNoExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mNoExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bill_click_linear:
                // SaleOrderDetailsActivity reads billId and mBillType to show the full header of
                // the same bill.
                Intent intent = new Intent(this, SaleOrderDetailsActivity.class);
                intent.putExtra("billId",billId);
                intent.putExtra("mBillType",mBillType);
                startActivity(intent);
                break;
            case R.id.measure_delete_linear:
                // Nothing is sent until the user confirms. The endpoint then follows mBillType,
                // and the answer comes back under code 732.
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) +"]")
                        .setMsg("确定删除该"+reminderStr+"吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                String url ="/api/ProjectSale/SaleBillDelete";
                                if (mBillType!=1){
                                    url = "/api/ProjectSale/SaleOrderDelete";
                                }
                                _Volley().ok_http_netCodeRequest_POST_JSON(url, 732,
                                        mapParameter(put("id",billId)), SaleDetailsActivity.this);
                            }
                        }).setNegativeButton("取消",
                        ContextCompat.getColor(this, R.color.purpose_important_color_212121) ,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.measure_edit_linear:
                // After saving, the edit screen can trigger the project_collection_order_details
                // broadcast, which reloads this page through BroadCast.
                startActivity(new Intent(this, NewCollectionOrderEditActivity.class).putExtra("billId",billId).putExtra("billType",mBillType));
                break;
            // The audit button has no action here; setBottomButton is never asked to show it in
            // the shown states.
            case R.id.measure_examine_linear:
                break;
            case R.id.measure_no_examine_linear:
                // submitType 3 posts AuditReceipt with operatetype 2, the reject path.
                submitType = 3;
                _getSubmit();
                break;
            case R.id.measure_more_linear:
                // The invoicing screen gets the bill id as a string and the text currently shown
                // in payee_name_tx as the client name.
                startActivity(new Intent(this, NewInvoicingActivity.class).putExtra("billType",1).putExtra("intentType",2).putExtra("isPaymentType",1).putExtra("billId",""+billId).putExtra("clientName", getTextView(R.id.payee_name_tx).getText().toString()));
                break;
            case R.id.measure_submit_tx:   //提交确认
                // Flows are on but no default flow is known. With more than one flow, the list is
                // fetched and setProcessList opens the picker; with one or no flow, the click
                // returns without sending anything.
                if (processId == 0 && isChonseFlow==1) {
                    if (workFlowCount > 1) {    //多个默认流程
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=47", 5475, SaleDetailsActivity.this);
                    }
                    return;
                }
                // When flows are off, submitType 1 audits at once. When only one flow exists,
                // submitType 2 submits with the current processId.
                if (isChonseFlow==1){ //开启流程
                    if (workFlowCount >1){   //多个流程,选择
                        // Several flows and one already set: reopen the dialog built earlier. With
                        // no entries loaded, the flow list is requested first.
                        if (mEditionList.size()==0){
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=47", 5475, SaleDetailsActivity.this);
                            return;
                        }
                        // The dialog is built only in setProcessList, so it can be null here.
                        if (mProcessDialog!=null){
                            mProcessDialog.show();
                        }
                    }else {
                        submitType = 2;
                        _getSubmit();
                    }

                }else {
                    submitType =1;
                    _getSubmit();
                }
                break;
            case R.id.determine_btn: //流程确认
                // Sends the flow picked in the dialog. If no item was tapped, processId keeps its
                // earlier value. The dialog is dismissed after the request is started.
                submitType =4;
                _getSubmit();
                if (mProcessDialog!=null){
                    mProcessDialog.dismiss();
                }
                break;
        }
    }

    /**
     *审核，提交
     */
    private void _getSubmit(){
        // Each type either posts directly under code 20872 or, when reviewers must be chosen, lets
        // SelectNodeReviewerJsonManager post the same SubmitReceipt parameters under that code.
        if (submitType==1){   //立即审核
            setLoadingDiaLog(true);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/AuditReceipt", 20872,
                    mapParameter(put("id",billId),put("operatetype",1),put("confirmInvoicePop",confirmInvoicePop)), SaleDetailsActivity.this);
        }else if (submitType ==2){    //提交审批
            // isRangePerson is set only by a dialog tap or by the 801 handler, so this path uses
            // the flag of the last tapped flow.
            if (isRangePerson==1){
                SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(SaleDetailsActivity.this,getLoadingDialog(),projectId,processId,myWorkFlowId,33)
                        .getView("/api/FinancialGetReceive/SubmitReceipt",mapParameter(put("id",billId),put("flowId",processId),put("confirmInvoicePop",confirmInvoicePop)),20872);
            }else {
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/SubmitReceipt", 20872,
                        mapParameter(put("id",billId),put("flowId",processId),put("confirmInvoicePop",confirmInvoicePop)), SaleDetailsActivity.this);
            }

        }else if (submitType ==3){ //审核未通过
            setLoadingDiaLog(true);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/AuditReceipt", 20872,
                    mapParameter(put("id",billId),put("operatetype",2),put("confirmInvoicePop",confirmInvoicePop)), SaleDetailsActivity.this);
        }else if (submitType==4){   //按所选流程提交
            boolean isRangeId = false;
            // Uses the flag that belongs to the flow being sent. For example, if the bill's flow
            // is 12 and the user picks 15, whose isRangePerson is 1, the reviewer-selection path
            // is taken; if the user picks 12 again, isOldRangePerson from the detail decides.
            if (processId==processOldId){
                isRangeId = isOldRangePerson ==1;
            }else {
                isRangeId = isRangePerson ==1;
            }
            if (isRangeId){
                SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(SaleDetailsActivity.this,getLoadingDialog(),projectId,processId,myWorkFlowId,33)
                        .getView("/api/FinancialGetReceive/SubmitReceipt",mapParameter(put("id",billId),put("flowId",processId),put("confirmInvoicePop",confirmInvoicePop)),20872);
            }else {
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/SubmitReceipt", 20872,
                        mapParameter(put("id",billId),put("flowId",processId),put("confirmInvoicePop",confirmInvoicePop)), SaleDetailsActivity.this);
            }
        }
    }

    /**
     * 流程选择对话框
     */
    private void mProcessBuilder(){
        // A new dialog and adapter are made on each call, each bound to the shared mEditionList.
        // The confirm button and item taps both route back to this activity.
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog,null);
        LinearLayout mDiaBgLinear = (LinearLayout)view.findViewById(R.id.lLayout_diabg);
        ListView mListView = (ListView)view.findViewById(R.id.company_list);
        Button mDetermineBtn = (Button)view.findViewById(R.id.determine_btn);
        // The list gets a fixed height from Utils.getUISize, so a long flow list scrolls inside
        // the dialog.
        int listSafeH = Utils.getUISize(this,0.5);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,listSafeH));

        editionAdapter = new GroupEditionAdapter(this,R.layout.home_groupedition_dialog_item,mEditionList);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);//创建Dialog并设置样式主题
        mProcessDialog.setContentView(view);//设置布局
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        double dialogBgLinearW = DynamicView.dynamicWidth(this);
        // The dialog body is set to 85% of the width returned by DynamicView.dynamicWidth.
        dialogBgLinearW*=0.85;
        mDiaBgLinear.setLayoutParams(new FrameLayout.LayoutParams((int)dialogBgLinearW, FrameLayout.LayoutParams.WRAP_CONTENT));
        mListView.setAdapter(editionAdapter);
        mDetermineBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

    }

    //数据处理
    private void setProcessData(String result){
        // Clearing the list here means that, after each reload, a multi-flow submit fetches the
        // flow list again rather than showing a stale dialog.
        mEditionList.clear();
        JSONObject object = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        workFlowCount = object.getIntValue("workFlowCount");
        isChonseFlow = object.getIntValue("isEnable");

        // The submit label follows isEnable: with flows on, the button submits for approval; with
        // flows off, it audits at once.
        if (isChonseFlow==1){
            mSubmitTx.setText("提交审批");
        }else {
            mSubmitTx.setText("立即审核");
        }
        processId = object.getIntValue("workFlowId");

        // Flows are on but none is usable, so the server's message is shown. The submit branch in
        // onClick will then send nothing.
        if (workFlowCount ==0 && isChonseFlow ==1){
            DialogBox.alert(SaleDetailsActivity.this,object.getString("msgStr"));
            return;
        }
    }

    //流程数据处理
    private void setProcessList(String result){
        mEditionList.clear();
        // Flows come from data.row. Each one starts unchecked and keeps its own range flag for use
        // in onItemClick.
        JSONArray array = com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.parseObject(Utils.jsonIsTrue(result).getString("data")).getString("row"));
        if (array != null){
            for (int i = 0; i < array.size() ; i++){
                JSONObject object = JSON.parseObject(array.get(i).toString());
                GroupEdition groupEdition = new GroupEdition();
                groupEdition.ischeck = false;
                groupEdition.id = object.getIntValue("id");
                groupEdition.isRangePerson = object.getIntValue("isRangePerson");
                groupEdition.company = object.getString("name");
                mEditionList.add(groupEdition);
            }
        }

        // With no flows, no dialog is built or shown and the loading dialog has already been
        // closed in onSuccess.
        if (mEditionList.size()==0){
            return;
        }
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    /**
     * Builds a label-and-value row. The value is placed right of the title by the id given to the
     * title view and is ellipsized at its end. Clicks go to mContext, which must implement
     * View.OnClickListener or the cast fails.
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String titleStr,String contentStr) {

        RelativeLayout groupRLayout = ViewUtils.getRelaLayout(mContext, AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        groupRLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        final TextView titleTx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT, titleStr);
        groupRLayout.addView(titleTx, params2);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        final TextView tx1 = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT, contentStr);
        tx1.setText(contentStr);
        tx1.setEllipsize(TextUtils.TruncateAt.END);
        groupRLayout.addView(tx1, params1);
        groupRLayout.setOnClickListener((View.OnClickListener) mContext);
        return groupRLayout;
    }


    /**
     * Makes a full-width spacer whose height is heightNum in dp, converted to pixels by
     * Utils.dip2px.
     */
    private View getLinesView(Activity mContext,int heightNum) {
        View lineView = new View(mContext);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(mContext,heightNum)));
        return lineView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processId = mEditionList.get(position).id;
        isRangePerson = mEditionList.get(position).isRangePerson;
        for (int i = 0;i<mEditionList.size();i++){
            GroupEdition editionGrade = mEditionList.get(i);
            editionGrade.ischeck =false;
            mEditionList.set(i,editionGrade);
        }
        GroupEdition grade = mEditionList.get(position);
        grade.ischeck =true;
        mEditionList.set(position, grade);
        editionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the node id that the 801 handler stored, so it does not carry over to another
        // screen's reviewer selection.
        SharePreferencesUtils.setBasePreferencesInteger(SaleDetailsActivity.this,"rangePersonnodeId",0);
        unregisterReceiver(mBroadReceiver);
    }

    //广播
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_collection_order_details")) {
                getData();
            }
        }
    }
}
