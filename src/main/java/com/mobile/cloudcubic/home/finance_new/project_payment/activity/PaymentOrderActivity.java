/*
 * Shows one payment bill or payment request bill, with its amounts and line items, and runs its
 * approval actions. getData sends request 357, and onSuccess fills the views through getDateList.
 * It then asks whether a selectable workflow is enabled (5682), and setProcessData turns the
 * answer into workFlowCount, isChonseFlow and processId. When several flows exist and none is
 * fixed, submit fetches a list (5475) and builds a dialog in mProcessBuilder; onItemClick sets
 * processId and isRangePerson before confirm posts. Submit, audit and unaudit responses all return
 * under code 20872, where status 801 hands off to a reviewer picker.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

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
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.home.finance_new.project_payment.adapter.DocumentDetailsAdapter;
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
import java.util.HashMap;
import java.util.List;

/*********************************
 * 描述：付款单详情
 **********************************/
public class PaymentOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Pull-to-refresh container: pulling down reloads the bill, and pulling up only ends the
     * refresh indicator.
     */
    private PullToRefreshScrollView mScrollView;

    /**
     * Line-item list backed by mList; tapping a row opens PaymentOrderBillDetailsActivity for that
     * item.
     */
    private SideslipListView mListView;

    private DocumentDetailsAdapter mAdapter;

    /**
     * Bottom action buttons. Only setBottomButton sets their visibility, and onClick handles their
     * clicks.
     */
    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear, mNoExamineLinear, mMoreLinear;

    private TextView mDeleteTx, mEditTx, mSubmitTx, mExamineTx, mMoreTx;

    private View mDeleteLine, mEditView, mExamineView, mMoreView;

    /**
     * Line items parsed from the details array and shared with mAdapter. getDateList clears and
     * refills it on each load, so a refresh does not duplicate rows.
     */
    private List<BillReceipt> mList = new ArrayList<>();

    private int mDelayStatus;//审核状态
    private int billId, mBillType;//详情id，bill类型
    private int projectId = 0;//项目id
    private int processId, processOldId;//审核环节id，原始审核环节id
    private int myWorkFlowId;//我的选择的审批流程id
    private int isOldRangePerson, isRangePerson, workFlowCount;//是否限定范围，审批流程数
    private int isChonseFlow;//是否自选流程，默认否
    private BroadCast mBroadReceiver;// 广播接收者

    //提交审核弹窗
    private Dialog mProcessDialog;

    /**
     * Workflow choices for the submit dialog. setProcessData and setProcessList both empty it, and
     * only setProcessList fills it, so it stays empty until a flow list (5475) has loaded.
     */
    private List<GroupEdition> mEditionList = new ArrayList<>();

    /**
     * Created in mProcessBuilder, so it stays null until the first flow list with at least one row
     * arrives; onItemClick calls it on every tap.
     */
    private GroupEditionAdapter editionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Missing extras default to 0. billId drives every request, and mBillType picks the title
        // and the workflow type (1 gives 48, 2 gives 57). projectId is later replaced by the value
        // in the loaded bill.
        billId = getIntent().getIntExtra("id", 0);
        mBillType = getIntent().getIntExtra("billType", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Any bill type other than 1 gets the payment request title.
        if (mBillType == 1) {
            setTitleContent("付款单");
        } else {
            setTitleContent("付款申请单");
        }

        // Registered here and unregistered in onDestroy, and the two calls must stay paired:
        // unregistering a receiver that was never registered throws.
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("project_payment_order_details");
        registerReceiver(mBroadReceiver, filter);

        // initView must run before getData, because the response writes into the views and adapter
        // that initView creates.
        initView();
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_payment_order_activity);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);//滚动视图
        // Mode BOTH enables both pull directions; onPullDownToRefresh and onPullUpToRefresh handle
        // them.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // Makes the bill header tappable; onClick opens PaymentOrderDetailsActivity for this
        // billId.
        findViewById(R.id.bill_click_view).setVisibility(View.VISIBLE);
        findViewById(R.id.bill_click_linear).setOnClickListener(this);

        mListView = (SideslipListView) findViewById(R.id.gencenter_list); // 列表
        ScrollConstants.setListViewEmpty(mListView, this);

        // The anonymous listener set just below replaces this one, because a ListView holds a
        // single item-click listener. The activity's own onItemClick therefore serves only the
        // workflow dialog list.
        mListView.setOnItemClickListener(this);
        mAdapter = new DocumentDetailsAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the tapped line item's id and the bill type under the extra keys billId
                // and mBillType.
                Intent intent = new Intent(PaymentOrderActivity.this, PaymentOrderBillDetailsActivity.class);
                intent.putExtra("billId",mList.get(position).id);
                intent.putExtra("mBillType",mBillType);
                startActivity(intent);
            }
        });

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
        mExamineTx = (TextView) findViewById(R.id.measure_examine_tx);
        mMoreTx = (TextView) findViewById(R.id.measure_more_tx);

        // Submit is a text view rather than a linear layout. setProcessData switches its label
        // between submit-for-approval and immediate audit.
        mSubmitTx.setOnClickListener(this);
    }

    //获取数据
    private void getData() {
        // Shows the loading dialog; onSuccess and onFailure both hide it and end any pull refresh.
        setLoadingDiaLog(true);
        // Request code 357 routes the response to getDateList in onSuccess. It is also the only
        // code whose failure closes the screen.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/GetPaidDetailItem", 357, mapParameter(put("id", billId)), this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so pull-up only stops the indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int mothCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The workflow check is sent after getDateList, so it uses the projectId just read from
        // the bill. Bill types other than 1 and 2 send no check, which leaves isChonseFlow at 0,
        // so submit posts PostAudit directly.
        if (mothCode == 357) {
            getDateList(result);
            if (mBillType == 1) {
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=48&projectid=" + projectId, 5682, this);
            } else if (mBillType == 2) {
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=57&projectid=" + projectId, 5682, this);
            }
        } else if (mothCode == 732) {
            // Delete result: on status 200, other screens are notified with the project_delay
            // broadcast before the message shows.
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                DialogBox.alertFins(this, obj.getString("msg"));
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (mothCode == 20872) {//提交审核
            // PostSubmitPaid, PostAudit and PostUnAudit all answer under this code, so a
            // successful submit, audit or unaudit each reloads the bill to refresh its status and
            // buttons.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            String msgStr = jsonObject.getString("msg");
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                ToastUtils.showShortCenterToast(this, msgStr);
                getData();//刷新
            } else if (jsonObject.getIntValue("status") == 801) {
                JSONObject dataobj = JSON.parseObject(jsonObject.getString("data"));
                isRangePerson = dataobj.getIntValue("isRangePerson");//是否限定范围，1是，0否
                isOldRangePerson = dataobj.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", dataobj.getIntValue("rangePersonnodeId"));
                SelectNodeReviewerJsonManager
                        .getInstance()
                        .SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33)//下一节点审核人员
                        .getView("/api/Financial/PostSubmitPaid", mapParameter(put("id", billId), put("flowId", processId)), 20872);
                // 限定范围标识只用于本次选择，用后重置
                isRangePerson = 0;
                isOldRangePerson = 0;
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (mothCode == 5682) {//检查是否存在自选流程
            // Only status 200 updates the workflow state; on any other status isChonseFlow,
            // workFlowCount and processId keep their previous values.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (mothCode == 5475) {//自选流程列表
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setProcessList(result);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int mothCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Without the bill details there is nothing to show, so a failed 357 closes the screen;
        // any other failure only reports the error.
        if (mothCode == 357) {
            finish();
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "付款单";
    }

    /**
     * Parses the detail response, fills the header and line items, then sets the approval state
     * and bottom buttons. Example: auditState 2 on bill type 1 with invoiceBtnType 2 shows the
     * invoice and unaudit buttons; with invoiceBtnType 1 only unaudit shows.
     */
    private void getDateList(String result) {

        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the message and returns before any view or field is touched.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // A missing data object leaves the previous contents and approval state unchanged.
        if(object == null){
            return;
        }

        getTextView(R.id.bill_time_tx).setText(object.getString("createTime"));//日期
        getTextView(R.id.bill_code_tx).setText(object.getString("costCode"));//单据编号
        getTextView(R.id.payee_name_tx).setText(object.getString("bankUser"));//收款人名称
        getTextView(R.id.this_payment_tx).setText(object.getString("realPrice"));//本次付款
        getTextView(R.id.amount_payable_tx).setText(object.getString("allprice"));//原应付金额
        getTextView(R.id.cumulative_payment_tx).setText(object.getString("allRealPrice"));//累计付款


        mList.clear();
        String array = object.getString("details");
        JSONArray josnArray = JSON.parseArray(array);
        if (josnArray != null) {
            for (int i = 0; i < josnArray.size(); i++) {
                JSONObject jsondetails = JSON.parseObject(josnArray.get(i).toString());
                if (jsondetails != null) {
                    BillReceipt billReceipt = new BillReceipt();
                    // Each BillReceipt field holds the server value named on its line, not what
                    // the field name suggests; for example, name holds receivablePrice.
                    billReceipt.id = jsondetails.getIntValue("ID");

                    billReceipt.title = jsondetails.getString("appendtitle");//付款标题
                    billReceipt.numberStr = jsondetails.getString("gatheringProject");//收款事由
                    billReceipt.name = jsondetails.getString("receivablePrice");//应付金额
                    billReceipt.money = jsondetails.getString("allRealPrice");//付款金额
                    billReceipt.paidStr = jsondetails.getString("discountPrice");//已付金额
                    billReceipt.VATAmountStr = jsondetails.getString("realPrice");//本次付款

                    mList.add(billReceipt);
                }
            }
        }
        // Called once after the whole list is rebuilt, including when details is missing and the
        // list stays empty.
        mAdapter.notifyDataSetChanged();
        // processId and processOldId both start at flowId. setProcessData may later replace
        // processId, and the dialog confirm compares the two to pick which range flag applies.
        projectId = object.getIntValue("projectId");
        processId = object.getIntValue("flowId");//当前审批流程id
        processOldId = object.getIntValue("flowId");//保留原始流程id
        myWorkFlowId = object.getIntValue("myWorkFlowId");//审批流程id
        mDelayStatus = object.getIntValue("auditState");//单据状态

        //单据状态:(0:待审核，1:审核通过，2:驳回，3:撤审)
        if(mDelayStatus ==0){//待审核
            // Pending: edit, delete and submit are shown. Status 1 and unknown values make no call
            // here, so the buttons keep their layout default or the visibility from an earlier
            // load.
            setBottomButton(1, 1, 1, 0, 0, 0);//底部按钮
        }else if(mDelayStatus ==2){//2:驳回
            // Rejected: unaudit always shows, and the invoice button appears only for bill type 1
            // when invoiceBtnType is 2.
            if(mBillType ==1){
                if(object.getIntValue("invoiceBtnType") ==2){//收票按钮类型
                    setBottomButton(0, 0, 0, 0, 1, 1);
                }else{
                    setBottomButton(0, 0, 0, 0, 0, 1);
                }
            }else{
                setBottomButton(0, 0, 0, 0, 0, 1);
            }
        }else if(mDelayStatus ==3){//撤审
            // Withdrawn: every action is hidden.
            setBottomButton(0, 0, 0, 0, 0, 0);//底部按钮
        }

        // Both bill types use the same icon and differ only in the label; onClick acts on this
        // button only for bill type 1.
        if (mBillType == 1) {//收票
            mMoreView.setBackgroundResource(R.mipmap.icon_rectification_initiate_signature);
            mMoreTx.setText("收票");
        } else {//生成付款单
            mMoreView.setBackgroundResource(R.mipmap.icon_rectification_initiate_signature);
            mMoreTx.setText("生成付款单");
        }
    }

    /**
     * @param editType     编辑 1 是，0否
     * @param deleteType   删除 1 是，0否
     * @param submitType   提交审核 1 是，0否
     * @param examineType  审核 1 是，0否
     * @param rejectType   驳回 1 是，0否
     * @param noexamineType 撤审  1 是，0否
     * @Description 设置底部选项按钮
     */
    private void setBottomButton(int editType, int deleteType, int submitType, int examineType, int rejectType,int noexamineType) {
        // A button shows only when its flag is 1 and the build allows actions. That means pack
        // type not 13 with the ProjectDisUtils condition value not 1, or pack type 13 with that
        // value equal to 2. Example: pack type 13 with condition 1 hides every button, whatever
        // the flags are.
        if (editType == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (deleteType == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (submitType == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        // The examine button's icon and label are set again each time it is shown.
        if (examineType == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mExamineLinear.setVisibility(View.VISIBLE);
            mExamineView.setBackgroundResource(R.mipmap.icon_rectification_to_examine);
            mExamineTx.setText("审核");
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // rejectType controls mMoreLinear, which holds the invoice or generate-payment button, not
        // a reject button.
        if (rejectType == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mMoreLinear.setVisibility(View.VISIBLE);
        } else {
            mMoreLinear.setVisibility(View.GONE);
        }
        // noexamineType controls the unaudit button.
        if (noexamineType == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1
                || ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mNoExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mNoExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bill_click_linear:
                intent = new Intent(this, PaymentOrderDetailsActivity.class);
                intent.putExtra("billId", billId);
                intent.putExtra("mBillType", mBillType);
                startActivity(intent);
                break;
            // Confirm button of the workflow dialog. If processId still equals processOldId,
            // isOldRangePerson decides; otherwise the chosen flow's isRangePerson does. Example:
            // processOldId 12 and a picked flow 15 with isRangePerson 1 open the reviewer picker,
            // which posts the submit itself. With 0, the submit posts directly.
            case R.id.determine_btn:
                boolean issub = (processId == processOldId ? (isOldRangePerson == 1 ? true : false) : (isRangePerson == 1 ? true : false));
                if (issub) {//设置范围判断
                    SelectNodeReviewerJsonManager
                            .getInstance()
                            .SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33)//下一节点审核人员
                            .getView("/api/Financial/PostSubmitPaid", mapParameter(put("id", billId), put("flowId", processId)), 20872);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/PostSubmitPaid", 20872, mapParameter(put("id", billId), put("flowId", processId)), this);
                }
                // The dialog closes after either path has started.
                if (mProcessDialog != null)
                    mProcessDialog.dismiss();
                break;
            case R.id.measure_delete_linear:
                // Deletion posts only after confirmation, and its result returns under code 732.
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("确定删除该付款单吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/DeletePaid", 732, mapParameter(put("id", billId)), PaymentOrderActivity.this);
                            }
                        })
                        .setNegativeButton("取消", ContextCompat.getColor(this, R.color.purpose_important_color_212121), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.measure_edit_linear:
                // The edit screen receives billId and billType.
                startActivity(new Intent(this, NewPaymentOrderEditActivity.class).putExtra("billId", billId).putExtra("billType", mBillType));
                break;
            case R.id.measure_more_linear:
                if (mBillType == 1) {
                    // Here billId is passed as a string, while the other screens receive an int.
                    startActivity(new Intent(this, NewInvoicingActivity.class).putExtra("billType", 2).putExtra("intentType", 2).putExtra("isPaymentType", 2).putExtra("billId", billId + ""));
                }
                break;
            case R.id.measure_no_examine_linear:
                // Unaudit reuses code 20872, so a successful unaudit reloads the bill just like a
                // submit.
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/PostUnAudit", 20872, mapParameter(put("id", billId)), PaymentOrderActivity.this);
                break;
            case R.id.measure_submit_tx:
                // The selectable workflow is enabled but no flow is fixed yet. With more than one
                // flow the list is fetched (5475) and setProcessList shows it; with one or none,
                // nothing is sent. Either way this branch returns.
                if (processId == 0 && isChonseFlow == 1) {
                    if (workFlowCount > 1) {
                        setLoadingDiaLog(true);
                        if (mBillType == 1) {
                            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=48", 5475, this);
                        } else if (mBillType == 2) {
                            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=57", 5475, this);
                        }
                    }
                    return;
                }
                if (isChonseFlow == 1) {
                    if (workFlowCount > 1) {
                        // Only a 5475 response fills the dialog list, and setProcessData empties
                        // it. So this toast shows whenever no flow list has loaded since the last
                        // workflow check.
                        if (mEditionList.size() == 0) {
                            ToastUtils.showShortCenterToast(this, "暂无相关流程");
                            return;
                        }
                        if (mProcessDialog != null)
                            mProcessDialog.show();
                    } else {
                        // With a single flow, isRangePerson decides between the reviewer picker
                        // and a direct submit. The value comes from an 801 response or a dialog
                        // choice.
                        if (isRangePerson == 1) {
                            SelectNodeReviewerJsonManager
                                    .getInstance()
                                    .SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33)//下一节点审核人员
                                    .getView("/api/Financial/PostSubmitPaid", mapParameter(put("id", billId), put("flowId", processId)), 20872);
                        } else {
                            setLoadingDiaLog(true);
                            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/PostSubmitPaid", 20872, mapParameter(put("id", billId), put("flowId", processId)), this);
                        }
                    }
                } else {
                    // The selectable workflow is disabled, so this audits directly with PostAudit;
                    // the response still returns under 20872.
                    setLoadingDiaLog(true);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", billId);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/PostAudit", 20872, map, this);
                }
                break;
        }
    }

    // 提交审核（自选流程）
    private void mProcessBuilder() {

        // Builds a new dialog for each flow list. The local list view and button shadow the fields
        // of the same names and belong only to the dialog.
        View inflate = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        LinearLayout lLayout_diabg = (LinearLayout) inflate.findViewById(R.id.lLayout_diabg);
        ListView mListView = (ListView) inflate.findViewById(R.id.company_list);
        Button mSubmitTx = (Button) inflate.findViewById(R.id.determine_btn);
        // The list height comes from Utils.getUISize with factor 0.5, and the dialog width is 85%
        // of DynamicView.dynamicWidth. A long flow list therefore scrolls inside a fixed-height
        // box.
        int height = Utils.getUISize(this, 0.5);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, mEditionList);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(inflate);
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        lLayout_diabg.setLayoutParams(layout);
        mListView.setAdapter(editionAdapter);

        // Confirm goes to the determine_btn case in onClick, and row taps go to onItemClick, which
        // records the chosen flow.
        mSubmitTx.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Reads the workflow check: isEnable becomes isChonseFlow and sets the submit label, and
     * workFlowId replaces the processId taken from the bill. Example: isEnable 1 with
     * workFlowCount 0 labels the button for approval and shows the server's msgStr.
     */
    private void setProcessData(String result) {
        mEditionList.clear();
        JSONObject objdata = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        workFlowCount = objdata.getIntValue("workFlowCount");//流程数量
        isChonseFlow = objdata.getIntValue("isEnable");
        if (isChonseFlow == 1) {
            mSubmitTx.setText("提交审批");
        } else {
            mSubmitTx.setText("立即审核");
        }
        processId = objdata.getIntValue("workFlowId");
        if (workFlowCount == 0 && isChonseFlow == 1) {
            DialogBox.alert(this, objdata.getString("msgStr"));
        }
    }

    /**
     * Fills mEditionList from data.row with every entry unchecked. processId is set from each row
     * in turn, so it ends as the last row's id until the user taps a row. With no rows it returns
     * before building or showing the dialog.
     */
    private void setProcessList(String result) {
        mEditionList.clear();
        JSONObject objdata = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));

        String array = objdata.getString("row");
        JSONArray josnArray = JSON.parseArray(array);
        if (josnArray != null) {
            for (int i = 0; i < josnArray.size(); i++) {
                JSONObject object = JSON.parseObject(josnArray.get(i).toString());
                GroupEdition entity = new GroupEdition();

                processId = object.getIntValue("id");
                entity.ischeck = false; //默认不选中
                entity.id = object.getIntValue("id");//流程
                entity.isRangePerson = object.getIntValue("isRangePerson");//是否限定范围，1是，0否
                entity.company = object.getString("name");
                mEditionList.add(entity);
            }
        }
        if (mEditionList.size() == 0)
            return;
        // mProcessBuilder must run before notifyDataSetChanged and show, because it creates
        // editionAdapter and mProcessDialog.
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    /**
     * 生成公共界面布局
     */
    private RelativeLayout getDetailsGroup(Activity context, String title, String submitStr) {
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        relativeLayout.setBackgroundResource(R.drawable.all_bg_tran);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = ViewUtils.getHintTextView(context, 100000003, context.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, title);

        relativeLayout.addView(textView, layout);

        layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layout.addRule(RelativeLayout.CENTER_VERTICAL);
        textView = ViewUtils.getTextView(context, 10000005, context.getResources().getColor(R.color.purpose_important_color_212121),
                14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, submitStr);
        textView.setText(submitStr);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        relativeLayout.addView(textView, layout);

        relativeLayout.setOnClickListener((View.OnClickListener) context);
        return relativeLayout;
    }

    /**
     * 获取分割线view
     */
    private View getLinesView(Activity context, int height) {
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, height)));
        return view;
    }

    /**
     * Single selection in the workflow dialog. It records the row's flow id and range flag for the
     * confirm button, clears every check mark, then marks the tapped row, so tapping the same row
     * twice leaves it selected.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        processId = mEditionList.get(position).id;
        isRangePerson = mEditionList.get(position).isRangePerson;
        for (int i = 0; i < mEditionList.size(); i++) {
            GroupEdition entity = mEditionList.get(i);
            entity.ischeck = false;
            mEditionList.set(i, entity);
        }
        GroupEdition entity = mEditionList.get(position);
        entity.ischeck = true;
        mEditionList.set(position, entity);
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the bill when the project_payment_order_details action arrives, the only action in
     * its filter.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_payment_order_details")) {
                getData();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the reviewer node id stored by an 801 response to 0, so the value does not
        // outlive this screen.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);//清除本地记录的实际选择节点审核人ID
        unregisterReceiver(mBroadReceiver);
    }
}
