/*
 * Shows one labour purchase order fetched by id, lists its lines, and drives its approval actions:
 * delete, edit, submit, audit, reject and generating a consumption bill. Every server reply
 * arrives in onSuccess or onFailure and is routed by the integer request code passed with the
 * call, so loading the details (357) always triggers a second check (5682) of whether an approval
 * flow must be chosen. The fields processId, processOldId, isRangePerson, isOldRangePerson,
 * isChonseFlow and workFlowCount are shared state. Those replies, the flow-picker dialog,
 * onItemClick and onActivityResult write them, and the submit buttons read them. A broadcast with
 * the details action, a pull-down, or cancelling the excess dialog reloads everything through
 * getData.
 */
package com.mobile.cloudcubic.home.material.labor_purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.material.consume.NewConsumptionListActivity;
import com.mobile.cloudcubic.home.material.labor_purchase.adapter.LabourPurchaseDetailsAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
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

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 劳务订购单详情
 */
public class LabourPurchaseDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Listens for the "project_labour_purchase_details" action; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadCast mBroadReceiver;
    private int billId;     //劳务订购单Id
    private int projectId;  //项目Id
    private PullToRefreshScrollView mScrollView;
    private SideslipListView mListView;//外层listView
    private LabourPurchaseDetailsAdapter mAdapter;
    /**
     * Rows shown by mAdapter. The adapter is built on this same list object, so getDateList clears
     * and refills it in place and then notifies the adapter instead of replacing the list.
     */
    private List<MachineInfo> mList = new ArrayList<>();//机械信息集合

    private TextView mDeleteTx, mEditTx, mSubmitTx, mExamineTx, mMoreTx;
    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear, mNoExamineLinear, mMoreLinear;
    private View mDeleteLine, mEditView, mExamineView, mMoreView;

    /**
     * Bill status from the detail reply. In getDateList, 0, 1 and 2 each pick a button set; any
     * other value leaves the buttons as they were.
     */
    private int mDelayStatus;//当前状态

    /**
     * Taken from isEnable in the 5682 reply. A value of 1 makes the submit button go through flow
     * selection; anything else makes it call the Audit endpoint directly.
     */
    private int isChonseFlow;//是否选择流程
    /**
     * From workFlowCount in the 5682 reply. Above 1 means the user picks from a list, 1 means
     * submit with processId as it is, and 0 with choice enabled shows the server message.
     */
    private int workFlowCount; //工作流程数量
    /**
     * Flow sent as flowId on submit. getDateList, setProcessData, setProcessList, onItemClick, the
     * 509 excess reply and onActivityResult all write it, so its value is whatever the last of
     * those left.
     */
    private int processId;        //工作流Id
    private Dialog mProcessDialog;//流程弹框对象
    private GroupEditionAdapter editionAdapter;//流程弹框适配器

    /**
     * Sent with submits from the excess dialog and again on the 801 reviewer path. It stays empty,
     * and isExcess stays 0, until the excess dialog is confirmed.
     */
    private String excessReason = ""; //超额原因
    private int isExcess;//是否超额
    /**
     * Text view inside the excess dialog that shows the chosen flow name; onActivityResult writes
     * the name returned by CheckProcessActivity into it.
     */
    private TextView textView;//流程文本控件
    /**
     * View id given to that text view by ControlGroupUtils.getChoiceExcessGroup, so it can be
     * found again with findViewById.
     */
    int workTextId = 100001049; //超额流程名字Id
    private int myWorkFlowId; //流程子id
    /**
     * Set from an 801 reply or from the tapped flow row; it decides whether submitting first opens
     * node-reviewer selection.
     */
    private int isRangePerson;//常规工作流是否进行范围人审批0不是1是
    private int isOldRangePerson;//常规工作流是否进行范围人审批0不是1是
    private String workFlowName; //流程名字
    /**
     * Flow stored on the bill, from the detail reply or a 509 reply. The determine button compares
     * processId with it to choose between isOldRangePerson and isRangePerson.
     */
    private int processOldId;//详情中旧的流程id

    /**
     * Reads the bill id and project id extras (0 when missing), registers the reload receiver
     * before building views, and starts the first load. The projectId extra is later replaced by
     * the one in the detail reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        billId = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("project_labour_purchase_details");
        registerReceiver(mBroadReceiver, filter);
        initView();
        getData();
    }

    /**
     * Binds the pull-to-refresh scroll view, the line list and the bottom action bar. Each action
     * button sends its clicks to this activity's onClick.
     */
    private void initView() {
        mScrollView = findViewById(R.id.pullScrollview);
        // Pulling works in both directions: pulling down reloads, pulling up only ends the
        // refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        findViewById(R.id.bill_click_view).setVisibility(View.GONE);//详情不可以点击
        findViewById(R.id.bill_click_linear).setOnClickListener(this);

        mListView = findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(mListView, this);
        mListView.setOnItemClickListener(this);
        mAdapter = new LabourPurchaseDetailsAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        // This listener replaces the activity that was set as listener just above. A tap on a bill
        // line opens LabourPurchaseMaterialDetailsActivity with that MachineInfo passed as a
        // Serializable extra; the activity's own onItemClick is used only by the flow dialog list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LabourPurchaseDetailsActivity.this, LabourPurchaseMaterialDetailsActivity.class);
                intent.putExtra("entity", (Serializable) mList.get(position));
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
        mSubmitTx.setOnClickListener(this);
        mExamineTx = (TextView) findViewById(R.id.measure_examine_tx);

        mMoreTx = (TextView) findViewById(R.id.measure_more_tx);
    }

    /**
     * Posts the bill id to GetDetail under code 357 with the loading dialog shown. onSuccess and
     * onFailure both hide it and end the refresh.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/GetDetail", 357,
                mapParameter(put("id", billId)), this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    /**
     * Pull-up has nothing more to load, so it only ends the refresh animation.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * Routes each reply by its request code: 357 detail, 732 delete, 20872 submit or audit, 5682
     * flow-choice check, and 5475 flow list.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            // getDateList runs first so that the check below uses the projectId from the bill. It
            // also means setProcessData, which runs later, has the final say over processId, while
            // processOldId keeps the bill's flow.
            getDateList(result);
            //劳务订购是否选择流程
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx" +
                            "?action=checkischonse&type=51&projectid=" + projectId,
                    5682, this);
        } else if (code == 732) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // After a successful delete, receivers of "project_delay" are notified before the
                // result message is shown.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                DialogBox.alertFins(this, obj.getString("msg"));
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (code == 20872) {//审核或提交
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // On success an "OrderDetails" event is posted on the EventBus, and the bill
                // reloads so the buttons follow the new status.
                EventBus.getDefault().post("OrderDetails");
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                getData();
            } else if (object.getIntValue("status") == 801) {//需要选择节点审批人
                // The reply data carries isRangePerson and rangePersonnodeId. The node id is
                // stored in shared preferences under rangePersonnodeId and reset to 0 in
                // onDestroy.
                JSONObject json = JSON.parseObject(object.getString("data"));
                isRangePerson = json.getIntValue("isRangePerson");
                isOldRangePerson = json.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", json.getIntValue("rangePersonnodeId"));
                // Opens node-reviewer selection. It then posts to Submit under code 20872 with the
                // same five fields as the excess submit: id, flow, excess reason, excess flag and
                // project.
                SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(
                        this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33).getView(
                        "/api/LaborOrder/Submit",
                        mapParameter(put("id", billId), put("flowId", processId), put("excessReason", excessReason), put("isExcess", isExcess), put("projectId", projectId)),
                        20872);
                // Both flags go back to 0 once the selector is opened, so a later determine-button
                // press submits directly unless a new 801 reply or row tap sets them again.
                isRangePerson = 0;
                isOldRangePerson = 0;
            } else if (object.getIntValue("status") == 509) {//超额需走超额流程
                // An excess reply supplies the flow to use. Writing it into both processId and
                // processOldId makes the determine button treat it as the bill's own flow.
                processOldId = object.getIntValue("workFlow");
                processId = object.getIntValue("workFlow");
                myWorkFlowId = object.getIntValue("myWorkFlow");
                workFlowName = object.getString("workFlowName");
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(object
                        .getString("msg")).setCancelable(false).setPositiveButton
                        ("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // The second dialog is built in code: a five-line reason field above a
                    // tappable flow row with id 1313, whose click reaches case 1313 in onClick.
                    LinearLayout layout = new LinearLayout(LabourPurchaseDetailsActivity.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    final EditText editText = new EditText(LabourPurchaseDetailsActivity.this);
                    editText.setMinLines(5);
                    editText.setHint("请输入超额原因");
                    editText.setTextSize(14);
                    editText.setGravity(Gravity.START);
                    editText.setPadding(10, 10, 10, 10);
                    editText.setTextColor(ContextCompat.getColor(LabourPurchaseDetailsActivity.this,
                            R.color.purpose_important_color_212121));
                    editText.setBackgroundResource(0);
                        layout.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        //分组
                        RelativeLayout choiceExcessGroup = ControlGroupUtils.getChoiceExcessGroup(LabourPurchaseDetailsActivity.this, 1313,
                            workTextId, ViewUtils.getDrawView(LabourPurchaseDetailsActivity.this, 100564654, 20, 20,
                            R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
                        choiceExcessGroup.setBackgroundColor(0);
                        choiceExcessGroup.setPadding(0, ViewUtils.dip2px(LabourPurchaseDetailsActivity.this, 15), 0, ViewUtils.dip2px
                            (LabourPurchaseDetailsActivity.this, 15));

                        layout.addView(choiceExcessGroup);

                        textView = ((TextView) choiceExcessGroup.findViewById(workTextId));
                        // Shows the flow name from the 509 reply until a flow is chosen in
                        // CheckProcessActivity.
                        textView.setText("" + workFlowName);
                        final AlertDialog AlertDg = new AlertDialog(LabourPurchaseDetailsActivity.this).builder();
                        AlertDg.setTitle("提交申购超额审批").setView(layout).setCancelable(false).setPositiveButton
                            ("提交审批", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both checks return before any request and leave the dialog open:
                                // an empty reason and a processId of 0 are each refused with a
                                // toast.
                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                    ToastUtils.showShortCenterToast(LabourPurchaseDetailsActivity.this, "请输入超额原因");
                                    return;
                                }
                                if (processId == 0) {
                                    ToastUtils.showShortCenterToast(LabourPurchaseDetailsActivity.this, "请选择审批流程");
                                    return;
                                }
                                // isExcess and excessReason are kept in fields so that an 801
                                // reply to this submit can resend them through the reviewer
                                // selector.
                                isExcess = 1;
                                excessReason = editText.getText().toString();
                                setLoadingDiaLog(true);
                                _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/Submit",
                                        20872,
                                        mapParameter(put("id", billId), put("flowId", processId), put("excessReason", excessReason), put("isExcess", isExcess), put("projectId", projectId)),
                                        LabourPurchaseDetailsActivity.this);
                                AlertDg.dismiss();
                            }
                        }, 1).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling at either step reloads the detail, which resets
                                // processId and processOldId from the bill.
                                getData();
                            }
                        });
                        AlertDg.show();
                            // Passes match-parent width and wrap-content height for the custom
                            // layout to DynamicView.dynamicSizeRela after the dialog is shown.
                            DynamicView.dynamicSizeRela(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, layout);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                }).show();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (code == 5682) {//劳务订购是否选择流程
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // An error status only shows a short toast, so the submit button keeps its
                // previous label and flow state.
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(this, obj.getString("msg"));
            }
        } else if (code == 5475) {//劳务订购单流程列表
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // setProcessList builds and shows the picker only when the list has rows.
                setProcessList(result);
            } else {
                ToastUtils.showShortToast(this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed detail load closes the screen; other failed calls keep it open. Both paths pass
        // the result to Config.setRequestFailure.
        if (code == 357) {
            finish();
        }
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_labour_purchase_labour_purchase_details_activity);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "劳务订购";
    }

    /**
     * A non-200 status shows the message and stops before any field changes. A missing data object
     * also returns early, leaving the list and buttons untouched.
     */
    private void getDateList(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (object == null) {
            return;
        } else {
            getTextView(R.id.bill_name_tx).setText(object.getString("contactName"));//供应商名称
            getTextView(R.id.bill_code_tx).setText(object.getString("billNo"));//单号
            getTextView(R.id.bill_time_tx).setText(object.getString("date"));//日期
        }
        //今次申购
        getTextView(R.id.this_payment_tx).setText(object.getString("showTotalAmount"));
        //申购合计
        getTextView(R.id.amount_payable_tx).setText(object.getString("showTypeCount"));
        //累计申购
        getTextView(R.id.cumulative_payment_tx).setText(object.getString("showQtyCount"));
        // The list is cleared only once data is known to be present, so a reload that fails keeps
        // the old rows.
        mList.clear();
        JSONArray array = JSON.parseArray(object.getString("laborOrderDetailsByDetail"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is parsed again from its string form. Null elements are skipped, so
                // the row count can be lower than the array size.
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj == null) {
                    continue;
                } else {
                    MachineInfo info = new MachineInfo();
                    info.grgsId = obj.getIntValue("grgsId");
                    info.qingId = obj.getIntValue("qingId");
                    info.source = obj.getIntValue("source");
                    info.externalStaffId = obj.getIntValue("externalStaffId");

                    // Line fields are renamed on the way in: srcOrderEntryId becomes
                    // labourDetailId, invId becomes id, and qty is read as a double, so "2.5"
                    // gives 2.5. Missing numeric keys read as 0 and missing text reads as null.
                    info.labourDetailId = obj.getIntValue("srcOrderEntryId");
                    info.tid = obj.getIntValue("tid");

                    info.id = obj.getIntValue("invId");
                    info.machineName = obj.getString("stocker");
                    info.machineModel = obj.getString("stockerModuleName");
                    info.machineClassify = obj.getString("stockerCategoryName");
                    info.machineNumber = obj.getString("stockerNumber");
                    info.unit = obj.getString("unitName");
                    info.totalMoney = obj.getString("taxAmount");
                    info.machinePrice = obj.getString("amount");
                    info.taxrate = obj.getString("taxRate");
                    info.tax = obj.getString("tax");
                    info.salesPrice = obj.getString("salesPrice");
                    info.unitPrice = obj.getString("price");
                    info.spec = obj.getString("spec");
                    info.count = obj.getDoubleValue("qty");
                    info.remark = obj.getString("description");
                    info.salesAmount = obj.getString("salesAmount");
                    info.profits = obj.getString("profits");
                    info.costPrice = obj.getString("costPrice");
                    mList.add(info);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

        // These are read after the list is built. The projectId here replaces the intent extra and
        // is used by the 5682 check and by every later request.
        projectId = object.getIntValue("projectId");
        processId = object.getIntValue("workflow");
        processOldId = object.getIntValue("workflow");
        myWorkFlowId = object.getIntValue("myWorkFlowId");
        mDelayStatus = object.getIntValue("status");
        // Status 0 shows edit, delete and submit. Status 1 shows reject, plus the consumption-bill
        // button when isShowExpandBtn is 1. Status 2 hides all six.
        if (mDelayStatus == 0) {
            setBottomButton(1, 1, 1, 0, 0, 0);
        } else if (mDelayStatus == 1) {
            if (object.getIntValue("isShowExpandBtn") == 1) {
                setBottomButton(0, 0, 0, 0, 1, 1);
            } else {
                setBottomButton(0, 0, 0, 0, 0, 1);
            }
        } else if (mDelayStatus == 2) {
            setBottomButton(0, 0, 0, 0, 0, 0);
        }
        // The more button is always relabelled as the consumption-bill action, whether or not it
        // is visible.
        mMoreView.setBackgroundResource(R.mipmap.icon_owner_purchase);
        mMoreTx.setText("生成消耗单");

    }

    /**
     * A flag of 1 shows its button only when the app-pack check also passes: either the pack type
     * is not 13 and the condition value is not 1, or the pack type is 13 and the condition is 2.
     * With pack type 13 and condition 1 both halves are false, so every button is hidden whatever
     * the flags. With pack type 5 and condition 0 the flags alone decide. A flag of 0 always hides
     * its button.
     */
    private void setBottomButton(int iseditvis, int isdelvis, int isseartvis, int ischeckvis, int ismoreshow, int isnocheckvis) {
        if (iseditvis == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (isdelvis == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (isseartvis == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (ischeckvis == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mExamineLinear.setVisibility(View.VISIBLE);
            // Showing the audit button also sets its icon and label.
            mExamineView.setBackgroundResource(R.mipmap.icon_rectification_to_examine);
            mExamineTx.setText("审核");
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (ismoreshow == 1 && (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mMoreLinear.setVisibility(View.VISIBLE);
        } else {
            mMoreLinear.setVisibility(View.GONE);
        }
        if (isnocheckvis == 1&& (ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1 ||
                ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2)) {
            mNoExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mNoExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the action bar, the flow dialog's determine button and the excess dialog's flow row
     * (1313). The two dialog views send their clicks here because they are given this activity as
     * their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure_delete_linear://删除
                new AlertDialog(LabourPurchaseDetailsActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("确定删除该劳务订购单吗？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming deletion sends the bill id under 732; the cancel listener is
                        // empty.
                        setLoadingDiaLog(true);
                        _Volley().ok_http_netCodeRequest_GET_JSON("/api/LaborOrder/Delete?id=" + billId,
                                732, LabourPurchaseDetailsActivity.this);
                    }
                }).setNegativeButton("取消", ContextCompat.getColor(this, R.color.purpose_important_color_212121), new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.measure_edit_linear://编辑
                // Opens the edit screen with the bill id and project. It passes as projectName the
                // text of bill_name_tx, which getDateList fills from contactName.
                startActivity(new Intent(LabourPurchaseDetailsActivity.this, NewLabourPurchaseListEditActivity.class)
                        .putExtra("detailsId", billId)
                        .putExtra("projectId", projectId)
                        .putExtra("projectName", getTextView(R.id.bill_name_tx).getText().toString()));
                break;
            case R.id.measure_submit_tx://提交
                // With flow choice enabled and no flow yet (processId 0), more than one flow
                // fetches the list under 5475, and the picker opens when it arrives; with one or
                // no flow nothing is sent. The early return keeps the code below from submitting
                // with flow 0.
                if (processId == 0 && isChonseFlow == 1) {
                    if (workFlowCount > 1) {
                        //弹出框选择流程
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist" +
                                "&projectId=" + projectId + "&type=51", 5475, this);
                    }
                    return;
                }
                if (isChonseFlow == 1) {
                    if (workFlowCount > 1) {
                        // mEditionList is filled only by setProcessList and cleared by each 5682
                        // reply. When it is empty, this toast is shown and nothing is sent.
                        if (mEditionList.size() == 0) {
                            ToastUtils.showShortCenterToast(this, "暂无相关流程");
                            return;
                        }
                        if (mProcessDialog != null) {
                            mProcessDialog.show();
                        }
                    } else {
                        // With a single flow, isRangePerson decides whether the reviewer selector
                        // opens first; only an 801 reply or a row tap sets it. These calls send
                        // just id and flowId.
                        boolean isFlow = isRangePerson == 1;
                        if (isFlow) {
                            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(
                                    this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33).getView(
                                    "/api/LaborOrder/Submit",
                                    mapParameter(put("id", billId), put("flowId", processId)),
                                    20872);
                        } else {
                            setLoadingDiaLog(true);
                            _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/Submit",
                                    20872,
                                    mapParameter(put("id", billId), put("flowId", processId)),
                                    LabourPurchaseDetailsActivity.this);
                        }
                    }
                } else {
                    // Without flow choice the button audits directly. Both this call (operateType
                    // 1) and the reject button below (operateType 2) go to Audit under code 20872.
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/Audit", 20872,
                            mapParameter(put("id", billId), put("operateType", 1)), this);
                }
                break;
            case R.id.measure_no_examine_linear://不通过
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/Audit", 20872,
                        mapParameter(put("id", billId), put("operateType", 2)),
                        this);
                break;
            case R.id.measure_more_linear://生成消耗单
                // Opens the consumption-bill screen for this bill with fromType 1, confirmPop 0,
                // and the contactName text as projectName.
                Intent intent = new Intent(LabourPurchaseDetailsActivity.this, NewConsumptionListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("detailsId", billId);
                intent.putExtra("projectName", getTextView(R.id.bill_name_tx).getText().toString());
                intent.putExtra("fromType", 1);
                intent.putExtra("confirmPop", 0);
                startActivity(intent);
                break;
            case R.id.determine_btn://确定流程
                boolean isFlow;

                // The chosen flow is compared with processOldId, the flow stored on the bill.
                // Keeping that flow uses isOldRangePerson; picking another uses isRangePerson.
                // Both flags are set by an 801 response and reset to 0 right after it; picking a
                // flow in the dialog also sets isRangePerson.
                isFlow = processId == processOldId ?isOldRangePerson == 1 : isRangePerson==1;
                if (isFlow) {
                    // The project id is added to both requests here, unlike the single-flow submit
                    // above.
                    SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(
                            this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33).getView(
                            "/api/LaborOrder/Submit",
                            mapParameter(put("id", billId), put("flowId", processId), put("projectId", projectId)),
                            20872);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/LaborOrder/Submit",
                            20872,
                            mapParameter(put("id", billId), put("flowId", processId), put("projectId", projectId)),
                            LabourPurchaseDetailsActivity.this);
                }
                // The dialog is closed right after the request starts, whichever path was taken.
                // It exists only once setProcessList has built it.
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
            case 1313://选择流程
                // Opens the flow chooser with type 53 under request code 297; onActivityResult
                // reads the answer.
                startActivityForResult(new Intent(this, CheckProcessActivity.class).putExtra(
                        "projectId", projectId).putExtra("type", 53), 297);
                break;
        }
    }

    /**
     * 流程选择
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 297 with result code 293 is used. The returned processId replaces the
        // current one, and the returned name is shown in the excess dialog's flow row; any other
        // result leaves both as they were.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 297:
                if (resultCode == 293) {
                    processId = data.getIntExtra("processId", 0);
                    textView.setText(data.getStringExtra("name"));
                }
                break;
        }
    }

    //弹框中提交流程
    private void mProcessBuilder() {
        // Inflates a new picker dialog on each call, so a second flow-list reply replaces the
        // earlier dialog. The list height comes from Utils.getUISize with factor 0.5. The dialog
        // width is 0.85 of DynamicView.dynamicWidth, so 1080 gives 918 after the int cast.
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        ListView mListView = (ListView) view.findViewById(R.id.company_list);
        Button mDetermineBtn = (Button) view.findViewById(R.id.determine_btn);

        int height = Utils.getUISize(LabourPurchaseDetailsActivity.this, 0.5);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, mEditionList);

        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);
        double rate = 0.85;
        int dialogWidth = (int) (rate * DynamicView.dynamicWidth(this));
        mLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
        mListView.setAdapter(editionAdapter);
        // The determine button and row taps are both wired to this activity, which is why onClick
        // has a determine_btn case and onItemClick serves this list.
        mDetermineBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void setProcessData(String result) {
        // Clears the previous flow list on every check reply.
        mEditionList.clear();
        JSONObject json = Utils.jsonIsTrue(result);
        JSONObject obj = JSON.parseObject(json.getString("data"));
        workFlowCount = obj.getIntValue("workFlowCount");
        isChonseFlow = obj.getIntValue("isEnable");
        if (isChonseFlow == 1) {
            // The label shows which path submit will take: choose a flow and submit when enabled,
            // direct audit otherwise.
            mSubmitTx.setText("提交审批");
        } else {
            mSubmitTx.setText("立即审核");
        }
        // Overwrites the flow read from the bill. A value of 0 here, with choice enabled, sends
        // the next submit press to the flow-list fetch.
        processId = obj.getIntValue("workFlowId");
        // When choice is enabled but there are no flows, only the server's message is shown. The
        // submit button stays visible and, with processId 0, sends nothing.
        if (workFlowCount == 0 && isChonseFlow == 1) {
            DialogBox.alert(this, obj.getString("msgStr"));
        }
    }

    private void setProcessList(String result) {
        mEditionList.clear();
        JSONObject json = Utils.jsonIsTrue(result);
        JSONObject obj = JSON.parseObject(json.getString("data"));

        // Each row becomes an unchecked GroupEdition with its id, name and isRangePerson.
        // processId is written on every row, so after the loop it holds the last row's id: rows 7,
        // 9 and 12 leave it at 12 until the user taps a row.
        JSONArray array = JSON.parseArray(obj.getString("row"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                GroupEdition info = new GroupEdition();
                processId = jsonObject.getIntValue("id");
                info.ischeck = false;
                info.id = jsonObject.getIntValue("id");
                info.isRangePerson = jsonObject.getIntValue("isRangePerson");
                info.company = jsonObject.getString("name");
                mEditionList.add(info);
            }
        }
        // With no rows the picker is neither built nor shown, and processId is left unchanged.
        if (mEditionList.size() == 0) {
            return;
        }
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        // 条件弹框提示选择
        mProcessDialog.show();
    }

    /**
     * Rows of the flow picker. The same list object is handed to GroupEditionAdapter, so in-place
     * changes show after notifyDataSetChanged.
     */
    private List<GroupEdition> mEditionList = new ArrayList<GroupEdition>();

    //超额原因中的流程
    private RelativeLayout getDetailsGroup(Activity mContext, String leftStr, String content) {
        RelativeLayout mLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mLayout.setBackgroundResource(R.drawable.all_bg_tran);//灰色点击背景
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftId = 100000003;
        mLayout.addView(ViewUtils.getHintTextView(mContext, leftId,
                mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                leftStr), param1);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.RIGHT_OF, leftId);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView mText = ViewUtils.getTextView(mContext, 10000005,
                mContext.getResources().getColor(R.color.purpose_important_color_212121), 14,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, content);
        mText.setText(content);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        mLayout.addView(mText, param);
        mLayout.setOnClickListener((View.OnClickListener) mContext);
        return mLayout;
    }

    /**
     * Returns a blank full-width view whose height is given in dp and converted to pixels by
     * Utils.dip2px.
     */
    private View getLinesView(Activity mContext, int height) {
        View mView = new View(mContext);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height)));
        return mView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single choice: every row is unchecked and then the tapped one checked. processId and
        // isRangePerson are taken from the row.
        processId = mEditionList.get(position).id;
        isRangePerson = mEditionList.get(position).isRangePerson;
        for (int i = 0; i < mEditionList.size(); i++) {
            GroupEdition bean = mEditionList.get(i);
            bean.ischeck = false;
            mEditionList.set(i, bean);
        }
        GroupEdition bean = mEditionList.get(position);
        bean.ischeck = true;
        mEditionList.set(position, bean);
        // The rows are changed in place, so the adapter has to be told to redraw the check marks.
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the bill only for the details action, which is the same action the receiver is
     * registered with in onCreate.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_labour_purchase_details")) {
                getData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the rangePersonnodeId preference, which an 801 reply writes, to 0, and
        // unregisters the receiver registered in onCreate.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        unregisterReceiver(mBroadReceiver);
    }
}
