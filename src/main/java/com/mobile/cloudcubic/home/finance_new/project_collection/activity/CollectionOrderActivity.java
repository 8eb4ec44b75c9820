/*
 * Shows one receipt bill, looked up by the id passed in the launching intent. It lists the bill's
 * detail rows and shows bottom actions that depend on the bill's audit state. onCreate reads the
 * extras, registers a reload receiver and calls getData. Every network reply arrives in onSuccess,
 * which routes it by request code: 357 fills the screen through getDateList and then sends 5682,
 * which setProcessData uses to record whether a workflow applies; 5475 fills the workflow picker
 * dialog; 732 handles delete; 20872 handles all submit and audit calls. The submit button and the
 * picker set submitType, processId and isRangePerson, and _getSubmit reads those fields to pick
 * the endpoint, so they must be set before it runs.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.activity;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
 * @desc //收款单 - 详情
 */
public class CollectionOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Registered in onCreate and unregistered in onDestroy; any broadcast it receives reloads the
     * bill.
     */
    private BroadCast mBroadReceiver;
    private PullToRefreshScrollView mScrollView;
    private SideslipListView mListView;
    private CollectionDocumentDetailsAdapter mAdapter;
    /**
     * Shared by reference with mAdapter, so after any change to it notifyDataSetChanged must be
     * called for the list to redraw.
     */
    private List<BillReceipt> mList = new ArrayList<>();
    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear, mNoExamineLinear, mMoreLinear;
    private TextView mDeleteTx, mEditTx, mSubmitTx, mExamineTx, mMoreTx;
    private View mDeleteLine, mEditView, mExamineView, mMoreView;
    private Dialog mProcessDialog;

    /**
     * Workflow state filled from the detail and workflow replies: processId is the flow to submit
     * with, and processOldId keeps the bill's own flow so a flow picked in the dialog can be told
     * apart from it; submitType picks the branch in _getSubmit; confirmInvoicePop is sent with
     * every submit and becomes 1 once the user confirms the 503 prompt.
     */
    private int billId, mBillType, projectId, myWorkFlowId, processOldId,
            isChonseFlow, processId, isRangePerson, isOldRangePerson, workFlowCount, confirmInvoicePop, submitType;
    private GroupEditionAdapter editionAdapter;
    private List<GroupEdition> mEditionList = new ArrayList<>();
    private String reminderStr;
    private int mDelayStatus;//0草稿，2：审核中，3同意

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra gives 0, which is then sent as the id to GetInfo.
        billId = getIntent().getIntExtra("id", 0);
        mBillType = getIntent().getIntExtra("billType", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        reminderStr = getIntent().getStringExtra("reminderStr");
        // The same string is used as the title and inside the delete confirmation text.
        setTitleContent(reminderStr);
        mBroadReceiver = new BroadCast();
        IntentFilter intentFilter = new IntentFilter("project_collection_order_details");
        registerReceiver(mBroadReceiver, intentFilter);
        initView();
        // Runs after initView because the reply handler uses mScrollView and mAdapter.
        getData();
    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        findViewById(R.id.bill_click_view).setVisibility(View.VISIBLE);
        findViewById(R.id.bill_click_linear).setOnClickListener(this);

        mListView = (SideslipListView) findViewById(R.id.gencenter_list);
        // Sets up the list's empty view before the adapter is attached.
        ScrollConstants.setListViewEmpty(mListView, this);
        mListView.setOnItemClickListener(this);
        mAdapter = new CollectionDocumentDetailsAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        // Passes the tapped row's fields to the line-detail screen. The extra names match the JSON
        // keys, which getDateList stored in reused BillReceipt fields, so title carries byType and
        // name carries billPrice.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(CollectionOrderActivity.this, CollectionOrderBillDetailsActivity.class)
                        .putExtra("mBillType", mBillType)
                        .putExtra("byType", mList.get(position).title)
                        .putExtra("projectName", mList.get(position).projectName)
                        .putExtra("receivePrice", mList.get(position).money)
                        .putExtra("noReceivePrice", mList.get(position).takeNoPrice)
                        .putExtra("incomeProject", mList.get(position).numberStr)
                        .putExtra("billPrice", mList.get(position).name)
                        .putExtra("currentPrice", mList.get(position).VATAmountStr)
                        .putExtra("discountPrice", mList.get(position).paidStr)
                        .putExtra("remark", mList.get(position).remark)
                );
            }
        });

        // Views of the bottom action bar; setBottomButton shows or hides them, and all but the
        // submit text send taps to onClick.
        mDeleteLine = findViewById(R.id.measure_delete_view);
        mEditView = findViewById(R.id.measure_edit_view);
        mExamineView = findViewById(R.id.measure_examine_view);
        mMoreView = findViewById(R.id.measure_more_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.measure_examine_linear);
        mNoExamineLinear = (LinearLayout) findViewById(R.id.measure_no_examine_linear);
        mMoreLinear = (LinearLayout) findViewById(R.id.measure_more_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mNoExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);

        mDeleteTx = (TextView) findViewById(R.id.measure_delete_tx);
        mEditTx = (TextView) findViewById(R.id.measure_edit_tx);
        mSubmitTx = (TextView) findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);
        mExamineTx = (TextView) findViewById(R.id.measure_examine_tx);
        mMoreTx = (TextView) findViewById(R.id.measure_more_tx);
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Request code 357 sends the reply to getDateList in onSuccess, and a failed 357 closes
        // the screen in onFailure.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/FinancialGetReceive/GetInfo?id=" + billId, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_collection_activity_collection_order_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // There is no paging, so a pull-up only ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    /**
     * Fills the header and the detail list from a GetInfo reply and chooses the bottom buttons
     * from auditState. Any status other than 200 shows the server message and leaves the screen
     * unchanged.
     */
    private void getDateList(String value) {
        JSONObject object = Utils.jsonIsTrue(value);
        if (object.getIntValue("status") != 200) {
            DialogBox.alertFins(this, object.getString("msg"));
            return;
        }

        // Parses the raw reply a second time to get its data object; a null data object ends the
        // method before the list or buttons change.
        object = JSON.parseObject(JSON.parseObject(value).getString("data"));
        if (object == null) return;
        getTextView(R.id.bill_time_tx).setText(object.getString("projectName"));
        getTextView(R.id.bill_code_tx).setText(object.getString("costCode"));

        getTextView(R.id.payee_name_tx).setText(object.getString("clientName"));
        getTextView(R.id.this_payment_tx).setText(object.getString("currentReceiveMoney"));
        getTextView(R.id.amount_payable_tx).setText(object.getString("shouldReceiveMoney"));
        getTextView(R.id.cumulative_payment_tx).setText(object.getString("totalReceiveMoney"));

        // Clears the list first so that a refresh replaces the rows rather than adding them twice.
        mList.clear();
        JSONArray array = JSON.parseArray(object.getString("detailArray"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonobject = JSON.parseObject(array.get(i).toString());
                // A null array entry is skipped rather than added as an empty row.
                if (jsonobject == null) continue;
                // The server fields go into reused BillReceipt fields (byType into title,
                // incomeProject into numberStr, billPrice into name, receivePrice into money, and
                // so on), and the row click handler reads them back by the same mapping.
                BillReceipt details = new BillReceipt();
                details.id = jsonobject.getIntValue("id");
                details.projectName = jsonobject.getString("projectName");
                details.title = jsonobject.getString("byType");
                details.numberStr = jsonobject.getString("incomeProject");
                details.name = jsonobject.getString("billPrice");
                details.money = jsonobject.getString("receivePrice");
                details.takeNoPrice = jsonobject.getString("noReceivePrice");
                details.paidStr = jsonobject.getString("discountPrice");
                details.VATAmountStr = jsonobject.getString("currentPrice");
                details.remark = jsonobject.getString("remark");
                details.byType = mBillType;
                mList.add(details);
            }
        }
        mAdapter.notifyDataSetChanged();
        // projectId is overwritten with the server value, and the 5682 workflow check sent next
        // uses it.
        projectId = object.getIntValue("projectId");
        processId = object.getIntValue("flowId");
        // Both processId and processOldId start from flowId. setProcessData then replaces
        // processId, and _getSubmit with submitType 4 compares the two to decide which
        // isRangePerson flag applies.
        processOldId = object.getIntValue("flowId");
        myWorkFlowId = object.getIntValue("myWorkFlowId");
        isOldRangePerson = object.getIntValue("isRangePerson");

        mDelayStatus = object.getIntValue("auditState");//0草稿，2：审核中，3同意
        // Draft (0) shows edit, delete and submit. Under review (2) shows the audit button, plus
        // the invoice button only when invoiceBtnType is 2. Approved (3) hides all of them. Any
        // other value leaves the buttons as they were.
        if (mDelayStatus == 0) {
            //未提交
            setBottomButton(1, 1, 1, 0, 0, 0);
        } else if (mDelayStatus == 2) {
            //审核中
            if (object.getIntValue("invoiceBtnType") == 2) {
                setBottomButton(0, 0, 0, 0, 1, 1);
            } else {
                setBottomButton(0, 0, 0, 0, 0, 1);
            }
        } else if (mDelayStatus == 3) {
            //已通过
            setBottomButton(0, 0, 0, 0, 0, 0);
        }
        // Runs after the state switch, so the invoice button always has this icon and label,
        // whether or not it is visible.
        mMoreView.setBackgroundResource(R.mipmap.icon_rectification_initiate_signature);
        mMoreTx.setText("开票");
    }

    /**
     * 设置底部按钮
     */
    private void setBottomButton(int edit, int delete, int submit, int examine, int reject, int noexamine) {
        // Shows each action only when its flag is 1 and the pack condition holds: pack type not 13
        // with Haier condition not 1, or pack type 13 with Haier condition 2. For example, pack
        // type 13 with condition 1 hides all six, and pack type 5 with condition 0 shows whichever
        // flags are 1.
        if (edit == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (delete == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (submit == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        // The examine flag shows the examine slot relabeled as a refund action.
        if (examine == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mExamineLinear.setVisibility(View.VISIBLE);
            mExamineView.setBackgroundResource(R.mipmap.icon_finace_refund);
            mExamineTx.setText("退款");
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // The reject flag controls the invoice slot, and the noexamine flag controls the slot that
        // sends submitType 3.
        if (reject == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mMoreLinear.setVisibility(View.VISIBLE);
        } else {
            mMoreLinear.setVisibility(View.GONE);
        }
        if (noexamine == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mNoExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mNoExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm button of the workflow picker dialog: submits with submitType 4 and the
            // processId chosen in onItemClick, then closes the dialog.
            case R.id.determine_btn:
                submitType = 4;
                _getSubmit();
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
            // Opens the full bill detail screen.
            case R.id.bill_click_linear:
                Intent intent = new Intent(this, CollectionOrderDetailsActivity.class);
                intent.putExtra("billId", billId);
                intent.putExtra("mBillType", mBillType);
                startActivity(intent);
                break;
            case R.id.measure_delete_linear:
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("确定删除该" + reminderStr + "吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // The delete request uses code 732; on a 200 reply onSuccess
                                // broadcasts and shows the message.
                                _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/DeleteReceipt", 732, mapParameter(put("id", billId)), CollectionOrderActivity.this);
                            }
                        })
                        .setNegativeButton("取消", ContextCompat.getColor(this, R.color.purpose_important_color_212121), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            // The edit screen gets the same bill id and type.
            case R.id.measure_edit_linear:
                startActivity(new Intent(this, NewCollectionOrderEditActivity.class)
                        .putExtra("billId", billId)
                        .putExtra("billType", mBillType));
                break;
            case R.id.measure_submit_tx:
                // With no flow id while a workflow is enabled, the flow list is fetched (code
                // 5475) only when more than one flow exists; if there is one flow or none, this
                // tap does nothing.
                if (processId == 0 && isChonseFlow == 1) {
                    if (workFlowCount > 1) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=47", 5475, CollectionOrderActivity.this);//获取集团版本列表
                    }
                } else {
                    if (isChonseFlow == 1) {
                        if (workFlowCount > 1) {
                            // mEditionList is filled only by setProcessList and emptied by each
                            // setProcessData, so this branch shows the toast unless a flow list
                            // has been loaded since the last workflow check.
                            if (mEditionList.size() == 0) {
                                ToastUtils.showShortCenterToast(CollectionOrderActivity.this, "暂无相关流程");
                                return;
                            }
                            //弹出层显示版本选择框
                            if (mProcessDialog != null) {
                                mProcessDialog.show();
                            }
                        } else {
                            // A single enabled workflow is submitted directly with the current
                            // processId.
                            submitType = 2;
                            _getSubmit();
                        }
                    } else {
                        // With no workflow enabled, the bill is audited at once (operatetype 1).
                        submitType = 1;
                        _getSubmit();
                    }
                }
                break;
            case R.id.measure_no_examine_linear:
                // The audit button posts AuditReceipt with operatetype 2.
                submitType = 3;
                _getSubmit();
                break;
            case R.id.measure_more_linear:
                // The bill id is passed as a string, and the client name is taken from the header
                // text that getDateList set.
                startActivity(new Intent(this, NewInvoicingActivity.class)
                        .putExtra("billType", 1)
                        .putExtra("intentType", 2)
                        .putExtra("isPaymentType", 1)
                        .putExtra("billId", billId + "")
                        .putExtra("clientName", getTextView(R.id.payee_name_tx).getText().toString())
                );
                break;
        }
    }

    /**
     * Sends the submit or audit request chosen by the submitType field. Every branch uses request
     * code 20872, so all replies are handled in one place. Because submitType stays in a field,
     * the 503 prompt can call this method again and repeat the same request with confirmInvoicePop
     * set to 1.
     */
    private void _getSubmit() {
        if (submitType == 1) {
            setLoadingDiaLog(true);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/AuditReceipt", 20872,
                    mapParameter(put("id", billId),
                            put("operatetype", 1),
                            put("confirmInvoicePop", confirmInvoicePop)), this);
        } else if (submitType == 2) {
            // When the flow needs reviewer selection, SelectNodeReviewerJsonManager first shows
            // its reviewer picker and then posts SubmitReceipt with the same parameters and code.
            if (isRangePerson == 1) {
                SelectNodeReviewerJsonManager.getInstance()
                        .SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33)
                        .getView("/api/FinancialGetReceive/SubmitReceipt", mapParameter(
                                put("id", billId),
                                put("flowId", processId),
                                put("confirmInvoicePop", confirmInvoicePop)), 20872);
            } else {
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/SubmitReceipt", 20872,
                        mapParameter(put("id", billId),
                                put("flowId", processId),
                                put("confirmInvoicePop", confirmInvoicePop)), this);
            }
        } else if (submitType == 3) {
            setLoadingDiaLog(true);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/AuditReceipt", 20872,
                    mapParameter(put("id", billId),
                            put("operatetype", 2),
                            put("confirmInvoicePop", confirmInvoicePop)), this);
        } else if (submitType == 4) {
            //按所选流程提交
            boolean rangePerson;
            // If the dialog choice equals the bill's own flow, the flag from the detail reply
            // applies; if another flow was picked, the flag from the picked row applies.
            if (processId == processOldId) {
                rangePerson = isOldRangePerson == 1;//原流程
            } else {
                rangePerson = isRangePerson == 1;//新选流程
            }
            if (rangePerson) {
                SelectNodeReviewerJsonManager.getInstance()
                        .SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33)
                        .getView("/api/FinancialGetReceive/SubmitReceipt", mapParameter(
                                put("id", billId),
                                put("flowId", processId),
                                put("confirmInvoicePop", confirmInvoicePop)), 20872);
            } else {
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/SubmitReceipt", 20872,
                        mapParameter(put("id", billId),
                                put("flowId", processId),
                                put("confirmInvoicePop", confirmInvoicePop)), this);
            }
        }
    }

    @Override
    public void onSuccess(String values, int requesCode) {
        // Every reply first clears the loading dialog and any pull refresh, whatever its code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requesCode == 357) {
            getDateList(values);
            // The workflow check runs only after getDateList, because it needs the projectId taken
            // from the detail reply.
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=47&projectid=" + projectId, 5682, this);
        } else if (requesCode == 732) {
            JSONObject object = Utils.jsonIsTrue(values);
            if (object.getIntValue("status") == 200) {
                // Tells other screens listening for "project_delay" that this bill changed.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requesCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(values);
            if (object.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                // Reloads after a successful submit so that the audit state and buttons update.
                getData();
            } else if (object.getIntValue("status") == 801) {
                // Status 801 means reviewer selection is needed. The node id is saved to
                // preferences for the reviewer picker (onDestroy resets it to 0), the picker is
                // opened, and both range flags are then reset to 0.
                JSONObject jsonobject = JSON.parseObject(object.getString("data"));
                isRangePerson = jsonobject.getIntValue("isRangePerson");
                isOldRangePerson = jsonobject.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(CollectionOrderActivity.this, "rangePersonnodeId", jsonobject.getIntValue("rangePersonnodeId"));
                SelectNodeReviewerJsonManager.getInstance()
                        .SelectNodeReviewerInit(CollectionOrderActivity.this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33)
                        .getView("/api/FinancialGetReceive/SubmitReceipt", mapParameter(
                                put("id", billId),
                                put("flowId", processId),
                                put("confirmInvoicePop", confirmInvoicePop)), 20872);
                isRangePerson = 0;
                isOldRangePerson = 0;
            } else if (object.getIntValue("status") == 503) {
                // Status 503 asks the user to confirm. "Yes" sets confirmInvoicePop to 1 and
                // repeats the last submit. "No" sets it to 0 and does not resend.
                AlertDialog dialog = new AlertDialog(CollectionOrderActivity.this);
                dialog.builder();
                dialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(object.getString("msg"))
                        .setCancelable(false)
                        .setNegativeButton("否", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmInvoicePop = 0;
                            }
                        })
                        .setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmInvoicePop = 1;
                                _getSubmit();
                            }
                        });
                dialog.show();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requesCode == 5682) {
            // The reply to the workflow check sent after each detail load.
            JSONObject jsonobject = Utils.jsonIsTrue(values);
            if (jsonobject.getIntValue("status") == 200) {
                setProcessData(values);
            } else {
                ToastUtils.showShortToast(CollectionOrderActivity.this, jsonobject.getString("msg"));
            }
        } else if (requesCode == 5475) {
            // The reply to the flow-list request from the submit button; setProcessList then shows
            // the picker.
            JSONObject jsonobject = Utils.jsonIsTrue(values);
            if (jsonobject.getIntValue("status") == 200) {
                setProcessList(values);
            } else {
                ToastUtils.showShortToast(CollectionOrderActivity.this, jsonobject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object volleyError, int requesCode) {
        // Any failure of a detail load (357) closes the screen, including a failed
        // pull-to-refresh; other failures only report the error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requesCode == 357) finish();
        Config.setRequestFailure(this, volleyError);
    }

    /**
     * Reads whether the project uses a workflow and how many flows it has, labels the submit
     * button to match, and replaces processId with the server's workFlowId. processOldId keeps the
     * bill's flowId.
     */
    private void setProcessData(String values) {
        mEditionList.clear();
        JSONObject object = JSON.parseObject(Utils.jsonIsTrue(values).getString("data"));
        workFlowCount = object.getIntValue("workFlowCount");//1只有一条流程   >1是多条流程
        isChonseFlow = object.getIntValue("isEnable");//1是流程   0不是流程
        if (isChonseFlow == 1) {
            mSubmitTx.setText("提交审批");
        } else {
            mSubmitTx.setText("立即审核");
        }
        processId = object.getIntValue("workFlowId");
        // A workflow that is enabled but has zero flows shows the server's msgStr; the submit
        // button stays visible.
        if (workFlowCount == 0 && isChonseFlow == 1) {
            DialogBox.alert(CollectionOrderActivity.this, object.getString("msgStr"));
        }
    }

    /**
     * 设置工作流选择
     */
    private void setProcessList(String values) {
        mEditionList.clear();
        JSONObject object = JSON.parseObject(Utils.jsonIsTrue(values).getString("data"));
        JSONArray array = JSON.parseArray(object.getString("row"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonobject = JSON.parseObject(array.get(i).toString());
                GroupEdition edition = new GroupEdition();
                edition.ischeck = false;
                edition.id = jsonobject.getIntValue("id");
                edition.isRangePerson = jsonobject.getIntValue("isRangePerson");
                edition.company = jsonobject.getString("name");
                mEditionList.add(edition);
            }
        }
        if (mEditionList.size() == 0) return;
        // Builds a new dialog and adapter each time the list loads, so a dialog from an earlier
        // load is not reused.
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    /**
     * Inflates the picker layout. The list height comes from Utils.getUISize with 0.5, and the
     * dialog width is 85 percent of DynamicView.dynamicWidth. For example, a width of 1000 gives
     * 850. The adapter holds mEditionList itself, so changes from onItemClick show once it is
     * notified.
     */
    private void mProcessBuilder() {
        // 自定义dialog
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        LinearLayout diaLayout = (LinearLayout) layout.findViewById(R.id.lLayout_diabg);
        ListView dialistview = (ListView) layout.findViewById(R.id.company_list);
        Button button = (Button) layout.findViewById(R.id.determine_btn);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, (double) 0.5f));
        dialistview.setLayoutParams(param1);

        List<GroupEdition> editionlist = mEditionList;
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);

        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(layout);
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        diaLayout.setLayoutParams(params);
        dialistview.setAdapter(editionAdapter);
        // The confirm button and the list rows both report to this activity, through onClick
        // (determine_btn) and onItemClick.
        button.setOnClickListener(this);
        dialistview.setOnItemClickListener(this);
    }

    /**
     * 展示条目
     */
    private RelativeLayout getDetailsGroup(Activity context, String fontStr, String contentStr) {
        //添加最外层
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);
        //添加文字类
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relaLayout.addView(ViewUtils.getHintTextView(context, 100000003, context.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, fontStr), textParams);
        //展示数据
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView detailsView = ViewUtils.getTextView(context, 10000005, context.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, contentStr);
        detailsView.setText(contentStr);
        detailsView.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(detailsView, contentParams);

        relaLayout.setOnClickListener((View.OnClickListener) context);
        return relaLayout;
    }

    /**
     * 线条
     */
    private View getLinesView(Activity context, int heightDip) {
        View view = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, heightDip));
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Picker row tap: takes the row's flow id and range flag, clears every check and then checks
     * only this row. Tapping index 1 of 3 leaves index 1 checked and processId set to that row's
     * id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processId = mEditionList.get(position).id;
        isRangePerson = mEditionList.get(position).isRangePerson;
        for (int i = 0; i < mEditionList.size(); i++) {
            GroupEdition edition = mEditionList.get(i);
            edition.ischeck = false;
            mEditionList.set(i, edition);
        }
        GroupEdition edition = mEditionList.get(position);
        edition.ischeck = true;
        mEditionList.set(position, edition);
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the stored reviewer node id to 0 and unregisters the receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharePreferencesUtils.setBasePreferencesInteger(CollectionOrderActivity.this, "rangePersonnodeId", 0);
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * Reloads the bill when a broadcast with this action arrives, for example one sent by another
     * screen after it changes the bill.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_collection_order_details")) {
                getData();
            }
        }
    }
}
