/*
 * Loads one invoicing or receipt-invoice bill by id and shows its detail rows, invoice header,
 * attachment strip and action buttons. It also drives the bill's approval actions. onCreate reads
 * billId, billType and projectId from the intent, registers a receiver that reloads on
 * "invoicing_details", and calls getData. Every network reply reaches onSuccess or onFailure and
 * is routed by its request code. A detail reply fills the views through getDateList and then
 * triggers a flow-settings request; setProcessData uses that result to decide how the submit
 * button behaves. Button clicks set submitType and call _getSubmit, which posts audit, submit or
 * re-audit; the single reply code that comes back can reload the bill, open a reviewer selector,
 * or ask for confirmation, so fields such as processId, isRangePerson and submitType carry state
 * between these callbacks.
 */
package com.mobile.cloudcubic.home.finance_new.invoicing.activity;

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
import android.widget.GridView;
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
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.CollectionOrderActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.PaymentOrderActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh, click and item-click listener, so onClick and onItemClick tell
 * their sources apart by view id.
 */
public class InvoicingBillingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    private BroadCast mBroadReceiver; // 广播声明
    private int billId;             //数据id
    private int mBillType;          //当前保存的详情类型：1-开票申请 2-收票申请
    private int projectId;          //当前保存项目ID
    private String reminderStr;     //头部提示文字
    private int isRangePerson;     //1-提交审批选择审批人
    /**
     * Zero means the bill has no running workflow, and getDateList then hides the progress row.
     * Otherwise the id is passed to the approval detail screen and to the reviewer selector.
     */
    private int myWorkFlowId;      //当前正在审批的流程id
    private int mDelayStatus;       //单据状态
    /**
     * Starts as the bill's flowId in getDateList. The flow-settings reply then replaces it with
     * workFlowId, and picking a flow in the dialog replaces it again.
     */
    private int processId;          //当前流程ID
    /**
     * Keeps the flowId from the detail reply, so _getSubmit can tell whether the flow picked in
     * the dialog is the bill's original one.
     */
    private int processOldId;       //原始流程ID
    /**
     * Both set by setProcessData from the flow-settings reply; together with processId they choose
     * what the submit button does.
     */
    private int workFlowCount;     //可选流程数量
    private int isChonseFlow;      //是否启用流程选择 1-启用
    private int isOldRangePerson; //1-提交审批选择审批人
    /**
     * _getSubmit reads it, so it must be set before each call. It keeps its last value, and the
     * status 503 dialog reuses that value when it resubmits.
     */
    private int submitType;         //1-审核 2-提交审批 3-重审 4-选择流程后提交审批
    /**
     * Set by the two buttons of the status 503 confirmation dialog.
     */
    private int confirmInvoicePop;  // 是否确认生成发票弹框 0-取消 1-确定
    //底部弹框
    private Dialog mProcessDialog;
    /**
     * Flow choices for the selection dialog. Both setProcessData and setProcessList clear it, only
     * setProcessList fills it, and onItemClick edits it in place so one entry is checked.
     */
    private List<GroupEdition> mEditionList = new ArrayList<>();
    private GroupEditionAdapter editionAdapter; // 流程适配器

    //控件声明
    private PullToRefreshScrollView mScrollView;
    private LinearLayout detailsLinear;
    private LinearLayout invoiceDetailsLinear;
    private TextView annex_size_tx;
    private GridView mGridView;
    private RelativeLayout procedureRela;
    private TextView procedureNameTx;
    private View mDeleteLine, mEditView, mExamineView, mMoreView;
    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear, mNoExamineLinear, mMoreLinear;
    private TextView mDeleteTx, mEditTx, mSubmitTx, mExamineTx, mMoreTx;
    /**
     * Rebuilt on every detail load; onItemClick also copies its URLs into the preview list.
     */
    private ArrayList<PicsItems> imageRows = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing extras default to 0; billType and projectId are overwritten later from the
        // detail reply.
        billId = getIntent().getIntExtra("billId", 0);
        mBillType = getIntent().getIntExtra("billType", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Type 1 labels the screen as invoicing and any other value as receipt; reminderStr is
        // reused in the delete confirmation text.
        if(mBillType == 1){
            reminderStr = "开票";
        } else {
            reminderStr = "收票";
        }
        setTitleContent(reminderStr+"详情");
        mBroadReceiver = new BroadCast();
        // Any broadcast with this action reruns getData; the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter("invoicing_details");
        this.registerReceiver(mBroadReceiver, filter);
        // initView runs before getData because the reply handlers write into the views it looks
        // up.
        initView();
        getData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only a pull-down reloads; a pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);//初始化设置上拉与下拉的状态
        mScrollView.setOnRefreshListener(this);

        detailsLinear = findViewById(R.id.details_linear);
        invoiceDetailsLinear = findViewById(R.id.invoice_details_linear);
        annex_size_tx = findViewById(R.id.annex_size_tx);
        mGridView = findViewById(R.id.annex_grid);
        procedureRela = findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        procedureNameTx = findViewById(R.id.procedure_name_tx);

        mDeleteLine = findViewById(R.id.measure_delete_view);
        mEditView = findViewById(R.id.measure_edit_view);
        mExamineView = findViewById(R.id.measure_examine_view);
        mMoreView = findViewById(R.id.measure_more_view);
        mDeleteLinear = findViewById(R.id.measure_delete_linear);
        mEditLinear = findViewById(R.id.measure_edit_linear);
        mExamineLinear = findViewById(R.id.measure_examine_linear);
        mNoExamineLinear = findViewById(R.id.measure_no_examine_linear);
        mMoreLinear = findViewById(R.id.measure_more_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mNoExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);
        mDeleteTx = findViewById(R.id.measure_delete_tx);
        mEditTx = findViewById(R.id.measure_edit_tx);
        mSubmitTx = findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);
        mExamineTx = findViewById(R.id.measure_examine_tx);
        mMoreTx = findViewById(R.id.measure_more_tx);
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // The reply comes back under code 357, which onSuccess turns into the detail views and
        // onFailure turns into closing the screen.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/GetDetail", 357, mapParameter(put("id", billId)), this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply, whatever its code, hides the loading dialog and ends a running pull
        // refresh.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            getDateList(result);
            // Sent after every detail reply, even when getDateList stopped early on a bad status.
            // Bill type 1 sends type 49 and any other sends 50. Its reply, code 5682, replaces
            // processId, so the flowId read in getDateList survives only in processOldId.
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + (mBillType == 1 ? 49 : 50) + "&projectid=" + projectId, 5682, this);
        } else if (code == 732) {
            // Reply to the delete request. On status 200 it posts "AllInvoicing" on the event bus
            // for listening screens and shows the message through alertFins; otherwise it shows a
            // plain alert.
            JSONObject mJsonObject = Utils.jsonIsTrue(result);
            if (mJsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("AllInvoicing");
                DialogBox.alertFins(this, mJsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, mJsonObject.getString("msg"));
            }
        } else if (code == 20872) {//审核 提交审批 重审
            JSONObject mJsonObject = Utils.jsonIsTrue(result);
            // On success, listeners are notified and the bill is reloaded, so the state and
            // buttons follow the new status.
            if (mJsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("AllInvoicing");
                ToastUtils.showShortCenterToast(InvoicingBillingActivity.this, mJsonObject.getString("msg"));
                getData();
            } else if (mJsonObject.getIntValue("status") == 801) {// 需要选择审批人后再提交
                JSONObject dataJson = JSON.parseObject(mJsonObject.getString("data"));
                isRangePerson = dataJson.getIntValue("isRangePerson");
                isOldRangePerson = dataJson.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(InvoicingBillingActivity.this, "rangePersonnodeId", dataJson.getIntValue("rangePersonnodeId"));
                SelectNodeReviewerJsonManager
                        .getInstance()
                        .SelectNodeReviewerInit(InvoicingBillingActivity.this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33)
                        .getView("/api/Invoice/SubmitReceipt",
                                mapParameter(put("id", billId), put("flowId", processId)),
                                20872);
                // Both flags are cleared right after the selector opens. A later submit therefore
                // skips the selector until a flow is picked in the dialog or the bill is reloaded.
                isRangePerson = 0;
                isOldRangePerson = 0;
            } else if (mJsonObject.getIntValue("status") == 503) {// 是否生成发票弹框
                AlertDialog dialog = new AlertDialog(InvoicingBillingActivity.this);
                dialog.builder();
                dialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(mJsonObject.getString("msg"))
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
                DialogBox.alert(this, mJsonObject.getString("msg"));
            }
        } else if (code == 5682) {//判断提交审批是否选择流程
            JSONObject mJsonObject = Utils.jsonIsTrue(result);
            // Only a 200 reply updates the flow settings; any other status leaves the previous
            // settings and shows a toast.
            if (mJsonObject.getIntValue("status") == 200) {// 赋值流程基础信息
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(this, mJsonObject.getString("msg"));
            }
        } else if (code == 5475) {//获取流程列表(弹窗选择)
            JSONObject mJsonObject = Utils.jsonIsTrue(result);
            // Flow-list reply. It is requested from the submit button only when flow choice is on,
            // no flow is preset and more than one flow exists.
            if (mJsonObject.getIntValue("status") == 200) {// 弹窗展示列表
                setProcessList(result);
            } else {
                ToastUtils.showShortToast(this, mJsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed detail load closes the screen because there is nothing to show; other failed
        // requests keep it open. The failure is reported in both cases.
        if (code == 357) {
            finish();
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout whose ids initView and getDateList look up.
        setContentView(R.layout.home_finance_new_invoicing_activity_invoicing_billing_activity);
    }

    /**
     * 列表数据
     *
     * @param result
     */
    private void getDateList(String result) {
        JSONObject mJsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the message through alertFins and returns before any view is
        // cleared, so the previous content stays.
        if (mJsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, mJsonObject.getString("msg"));
            return;
        }

        // The data object is parsed again from the raw reply; a missing data field leaves every
        // view as it was.
        JSONObject mData = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (mData == null) {
            return;
        }
        // The reply's billType replaces the intent extra. It selects the project or payee row
        // below and the target screen of source links, but the title and reminderStr from onCreate
        // are not updated.
        mBillType = mData.getIntValue("billType"); //当前保存的详情类型：1-开票申请 2-收票申请
        // The container is cleared first, so a reload rebuilds the rows instead of appending
        // duplicates.
        detailsLinear.removeAllViews();
        detailsLinear.addView(getLinesView(this, 12));
        detailsLinear.addView(getDetailsGroup(this, "开票编号：", mData.getString("invoiceApplyNo")));
        detailsLinear.addView(getLinesView(this, 8));
        JSONArray mInvoiceSource = JSON.parseArray(mData.getString("invoiceSource"));
        if (mInvoiceSource != null) {
            // Each invoice source becomes a tappable row. The first uses the visible label; later
            // ones pass a label that getDetailsGroupIntent makes transparent, so their values line
            // up under the first value.
            for (int i=0;i<mInvoiceSource.size();i++) {
                JSONObject mItemData = mInvoiceSource.getJSONObject(i);
                if (i == 0) {
                    detailsLinear.addView(getDetailsGroupIntent(this, "开票来源：", mItemData.getString("name"), mItemData.getIntValue("id"), mItemData.getIntValue("type")));
                } else {
                    detailsLinear.addView(getDetailsGroupIntent(this, "开票多源：", mItemData.getString("name"), mItemData.getIntValue("id"), mItemData.getIntValue("type")));
                }
                detailsLinear.addView(getLinesView(this, 8));
            }
        }
        if (mBillType == 1) {
            detailsLinear.addView(getDetailsGroup(this, "施工项目：", mData.getString("projectAddress")));
        } else {
            detailsLinear.addView(getDetailsGroup(this, "收款人：", mData.getString("accountName")));
        }
        detailsLinear.addView(getLinesView(this, 8));
        // Amounts are shown with a yuan sign in front. A missing field reads as "¥null", because
        // getString returns null and string concatenation prints it.
        detailsLinear.addView(getDetailsGroup(this, "本次收款：", "¥" + mData.getString("bencishoufukuan")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "未开票金额：", "¥" + mData.getString("weikaijine")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "已开金额：", "¥" + mData.getString("yikaijine")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "本次开票金额：", "¥" + mData.getString("amount")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "开票日期：", mData.getString("billingDate")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "增值税金额：", "¥" + mData.getString("vat")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "税率：", mData.getString("taxRate")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "发票编号：", mData.getString("invoiceNumber")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "开票类型：", mData.getString("invoiceTypeStr")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "有效期：", mData.getString("expirationDate")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "归档类别：", mData.getString("archiveTypeStr")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "备注：", mData.getString("remark")));
        detailsLinear.addView(getLinesView(this, 8));

        invoiceDetailsLinear.removeAllViews();
        invoiceDetailsLinear.addView(getLinesView(this, 12));
        invoiceDetailsLinear.addView(getDetailsGroup(this, "抬头类型：", mData.getString("headerTypeStr")));
        invoiceDetailsLinear.addView(getLinesView(this, 8));
        invoiceDetailsLinear.addView(getDetailsGroup(this, "开票抬头：", mData.getString("invoiceHeader")));
        invoiceDetailsLinear.addView(getLinesView(this, 8));
        invoiceDetailsLinear.addView(getDetailsGroup(this, "开户银行：", mData.getString("bank")));
        invoiceDetailsLinear.addView(getLinesView(this, 8));
        invoiceDetailsLinear.addView(getDetailsGroup(this, "纳税识别号：", mData.getString("taxIdentificationNumber")));
        invoiceDetailsLinear.addView(getLinesView(this, 8));
        invoiceDetailsLinear.addView(getDetailsGroup(this, "开户账号：", mData.getString("bankAccount")));
        invoiceDetailsLinear.addView(getLinesView(this, 8));
        invoiceDetailsLinear.addView(getDetailsGroup(this, "开户地址：", mData.getString("bankAddress")));
        invoiceDetailsLinear.addView(getLinesView(this, 8));

        //附件
        imageRows.clear();
        // Each attachment path is trimmed and turned into a full URL by Utils.getImageFileUrl; a
        // null or missing list leaves the strip empty, and the strip is then hidden.
        JSONArray mAttachList = JSON.parseArray(mData.getString("attachList"));
        if (mAttachList != null) {
            for (int i=0;i<mAttachList.size();i++) {
                JSONObject object = mAttachList.getJSONObject(i);
                PicsItems item = new PicsItems();
                item.setImg_url(Utils.getImageFileUrl(object.getString("path").trim()));
                imageRows.add(item);
            }
        }

        if (imageRows != null && imageRows.size() > 0) {
            findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
            // The overlay background and its container appear only when there are three or more
            // attachments.
            if (imageRows.size() >= 3) {
                findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                findViewById(R.id.annex_rela).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                findViewById(R.id.annex_rela).setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
            int count = 1;
            // Multiplier of the screen width: 1 for up to 3 images, 2 for 4 to 6, 3 for 7 to 9, 4
            // beyond 9. Each image then takes off 25dp.
            int width = imageRows.size() > 3 ? (imageRows.size() > 6 ? (imageRows.size() > 9 ? 4 : 3) : 2) : count;
            int full = DynamicView.dynamicWidth(this) * width;
            full = full - imageRows.size() * Utils.dp2px(this, 25);
            // Counts not divisible by three use a third of the screen width per image. For
            // example, 4 images give width/3×4 minus 4×25dp. Counts of 3 or 6 use the value above;
            // 6 images give 2×width minus 6×25dp.
            if (imageRows.size() % 3 != 0) {
                int wid = DynamicView.dynamicWidth(this) / 3 * imageRows.size();
                wid = wid - imageRows.size() * Utils.dp2px(this, 25);
                params.width = wid;
            } else {
                params.width = full;
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(this, 60), Utils.getUISize(this, 0.255), findViewById(R.id.annex_bg_view));
            mGridView.setLayoutParams(params);
            // One column per image keeps all thumbnails in a single horizontal row whose width was
            // set above.
            mGridView.setNumColumns(imageRows.size()); // 设置列数量=列表集合数
            // 设置列表项横向间距
            mGridView.setHorizontalSpacing(10);
            mGridView.setAdapter(new ImgGridAdapter(this, imageRows));
            mGridView.setOnItemClickListener(this);
            annex_size_tx.setText("共 " + imageRows.size() + " 张");
        } else {
            findViewById(R.id.annex_linear).setVisibility(View.GONE);
        }

        //进度
        procedureNameTx.setText(mData.getString("currentNodeName"));
        // The progress row is shown only when a workflow is running, since its click opens that
        // workflow.
        if (mData.getIntValue("myWorkFlowId") == 0) {
            procedureRela.setVisibility(View.GONE);
        } else {
            procedureRela.setVisibility(View.VISIBLE);
        }
        //底部按钮
        projectId = mData.getIntValue("projectId");
        processId = mData.getIntValue("flowId");
        processOldId = mData.getIntValue("flowId");
        myWorkFlowId = mData.getIntValue("myWorkFlowId");
        isOldRangePerson = mData.getIntValue("isRangePerson");
        mDelayStatus = mData.getIntValue("state");
        // State 0 offers edit, delete and submit; state 2 offers only re-audit; state 3 hides
        // every button. Any other state leaves the buttons as an earlier load set them.
        if (mDelayStatus == 0) {
            setBottomButton(1, 1, 1, 0, 0, 0);
        } else if (mDelayStatus == 2) {
            setBottomButton(0, 0, 0, 0, 0, 1);
        } else if (mDelayStatus == 3) {
            setBottomButton(0, 0, 0, 0, 0, 0);
        }
    }

    /**
     * 赋值底部按钮
     *
     * @param edit     编辑
     * @param delete   删除
     * @param submit   提交审批
     * @param examine  审核
     * @param reject   更多
     * @param noexamine 重审
     */
    private void setBottomButton(int edit, int delete, int submit, int examine, int reject, int noexamine) {
        // Each button shows only when its flag is 1 and the build check passes. The check passes
        // for package type other than 13 with condition not 1, or for package type 13 with
        // condition 2. Package type 13 with condition 1, for example, hides every button.
        if (edit == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1) || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (delete == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1) || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (submit == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1) || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (examine == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1) || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // The reject flag controls the "more" container.
        if (reject == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1) || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mMoreLinear.setVisibility(View.VISIBLE);
        } else {
            mMoreLinear.setVisibility(View.GONE);
        }
        if (noexamine == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1) || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mNoExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mNoExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm button of the flow dialog. It submits with the picked flow as submitType 4,
            // then closes the dialog.
            case R.id.determine_btn://确定 提交审批
                submitType = 4;
                _getSubmit();
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
            case R.id.procedure_rela: //进度
                // Opens the approval detail screen for the running workflow id.
                startActivity(new Intent(this, ApprovalDetailsNewActivity.class).putExtra("id", myWorkFlowId).putExtra("intentType", 1));
                break;
            case R.id.measure_delete_linear: //删除
                // The delete request runs only after "确定"; its reply arrives under code 732.
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("确定删除该" + reminderStr + "吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/DeleteInvoice", 732, mapParameter(put("id", billId)), InvoicingBillingActivity.this);
                            }
                        }).setNegativeButton("取消", ContextCompat.getColor(this, R.color.purpose_important_color_212121), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.measure_edit_linear://编辑
                // The edit screen receives the id and the billType from the latest detail reply.
                startActivity(new Intent(this, NewInvoicingEditActivity.class)
                        .putExtra("billId", billId)
                        .putExtra("billType", mBillType));
                break;
            case R.id.measure_submit_tx://提交审批
                // No preset flow while flow choice is on. With more than one flow, the list is
                // fetched (5475) and setProcessList opens the dialog; with 0 or 1 flows no request
                // is made.
                if (processId == 0 && isChonseFlow == 1) {
                    if (workFlowCount > 1) {// 手动选择流程
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=" + (mBillType == 1 ? 49 : 50), 5475, this);
                    }
                } else {
                    // A flow is preset or choice is off. With several flows, the dialog built by
                    // an earlier list fetch is shown again. The toast appears when the list is
                    // empty, e.g. when the list was never fetched, because setProcessData clears
                    // it.
                    if (isChonseFlow == 1) {
                        if (workFlowCount > 1) {// 手动选择流程
                            if (mEditionList.size() == 0) {
                                ToastUtils.showShortCenterToast(this, "暂无相关流程");
                                return;
                            }
                            if (mProcessDialog != null) {
                                mProcessDialog.show();
                            }
                        } else {// 选择默认流程
                            // With a single flow, the preset processId is submitted directly.
                            submitType = 2;
                            _getSubmit();
                        }
                    } else {// 未启用流程 直接审核
                        // With flow choice off, the button reads "立即审核" and audits right away.
                        submitType = 1;
                        _getSubmit();
                    }
                }
                break;
            case R.id.measure_no_examine_linear://重审
                submitType = 3;
                _getSubmit();
                break;
            case R.id.measure_examine_linear://审核
                submitType = 1;
                _getSubmit();
                break;
        }
    }

    /**
     * 审核或提交
     */
    private void _getSubmit() {
        // Every branch posts under code 20872, so all replies pass through the same branch of
        // onSuccess; a submitType outside 1 to 4 sends nothing.
        if (submitType == 1) {//审核
            setLoadingDiaLog(true);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/AuditInvoice", 20872, mapParameter(put("id", billId)), this);
        } else if (submitType == 2) {//提交审批
            // The reviewer selector opens only when isRangePerson is 1; only onItemClick and the
            // 801 reply set that flag.
            if (isRangePerson == 1) {
                SelectNodeReviewerJsonManager
                        .getInstance()
                        .SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33)
                        .getView("/api/Invoice/SubmitReceipt",
                                mapParameter(put("id", billId), put("flowId", processId)),
                                20872);
            } else {
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/SubmitReceipt", 20872, mapParameter(put("id", billId), put("flowId", processId)), this);
            }
        }else if (submitType == 3) {//重审
            setLoadingDiaLog(true);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/ReAuditInvoice", 20872, mapParameter(put("id", billId)), this);
        }else if (submitType == 4) {//选择流程后提交审批
            // If the picked flow is the bill's original one, the flag from the detail reply
            // decides; otherwise the flag of the flow picked in the dialog decides. Example: the
            // bill's flow is 7 and flow 9 is picked with isRangePerson 1, so the selector opens.
            if((processId == processOldId ? isOldRangePerson == 1 : isRangePerson == 1)){//需要选择审批人
                SelectNodeReviewerJsonManager
                        .getInstance()
                        .SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 33)
                        .getView("/api/Invoice/SubmitReceipt",
                                mapParameter(put("id", billId), put("flowId", processId)),
                                20872);
            }else {
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/SubmitReceipt", 20872, mapParameter(put("id", billId), put("flowId", processId)), this);
            }
        }
    }

    /**
     * 弹出框选择流程
     */
    private void mProcessBuilder() {
        // Called on every flow-list reply, so the adapter and the dialog are replaced each time.
        // The confirm button and list taps report back to onClick and onItemClick.
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        LinearLayout LinearDialogbg = view.findViewById(R.id.lLayout_diabg);
        ListView companyLv = view.findViewById(R.id.company_list);
        Button mDeterminBtn = view.findViewById(R.id.determine_btn);
        // The list height is fixed at half the UI size, so long flow lists scroll inside the
        // dialog.
        int gridMaxHeight = Utils.getUISize(this, 0.500);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridMaxHeight);
        companyLv.setLayoutParams(layoutParams);
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, mEditionList);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        // 设置返回可取消
        mProcessDialog.setCancelable(true);
        // 设置点击外部可取消
        mProcessDialog.setCanceledOnTouchOutside(true);
        // 设置弹框宽度
        FrameLayout.LayoutParams xParams = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearDialogbg.setLayoutParams(xParams);
        companyLv.setAdapter(editionAdapter);
        mDeterminBtn.setOnClickListener(this);
        companyLv.setOnItemClickListener(this);
    }

    /**
     * 请求流程数据并返回做处理
     *
     * @param result
     */
    private void setProcessData(String result) {
        // Clearing the list means that a dialog shown later from the submit button has no entries
        // until the list is fetched again.
        mEditionList.clear();
        JSONObject mJsonObject = Utils.jsonIsTrue(result);
        JSONObject mData = JSON.parseObject(mJsonObject.getString("data"));
        workFlowCount = mData.getIntValue("workFlowCount");
        // isEnable switches the button text between submitting for approval and immediate audit,
        // and the click logic follows the same flag.
        isChonseFlow = mData.getIntValue("isEnable");
        if (isChonseFlow == 1) {
            mSubmitTx.setText("提交审批");
        } else {
            mSubmitTx.setText("立即审核");
        }
        // Replaces the flowId from getDateList. A value of 0 means no preset flow, which sends the
        // submit button to the list fetch.
        processId = mData.getIntValue("workFlowId");
        // Flow choice is on but no flow exists, so the server's message is shown.
        if (workFlowCount == 0 && isChonseFlow == 1) {//流程为0  弹出错误提示
            DialogBox.alert(this, mData.getString("msgStr"));
        }
    }

    /**
     * 请求流程列表并返回做处理
     *
     * @param result
     */
    private void setProcessList(String result) {
        mEditionList.clear();
        JSONObject mJsonObject = Utils.jsonIsTrue(result);
        JSONObject mResult = JSON.parseObject(mJsonObject.getString("data"));
        // The "row" array holds the choices. Each entry starts unchecked and keeps its own
        // approver flag for onItemClick.
        JSONArray mList = JSON.parseArray(mResult.getString("row"));
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                JSONObject mObject = JSON.parseObject(mList.get(i).toString());
                GroupEdition mData = new GroupEdition();
                mData.ischeck = false;
                mData.id = mObject.getIntValue("id");
                mData.isRangePerson = mObject.getIntValue("isRangePerson");
                mData.company = mObject.getString("name");
                mEditionList.add(mData);
            }
        }
        // With no rows, no dialog is built or shown.
        if (mEditionList.size() == 0) {
            return;
        }
        // The builder must run first, because it creates editionAdapter and mProcessDialog, which
        // the next two lines use.
        mProcessBuilder();//流程列表
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    /**
     * 添加详情行布局
     *
     * @param context
     * @param hint    描述文字
     * @param text    描述数据
     * @return
     */
    private RelativeLayout getDetailsGroup(Activity context, String hint, String text) {
        //每行布局
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        // The label and value get fixed ids; the value is placed right of id 100000003, which only
        // needs to be unique among this row's children.
        mRelativeLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeLayout.addView(ViewUtils.getHintTextView(context, 100000003, context.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, hint), hintParams);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView mTextView = ViewUtils.getTextView(context, 10000005, context.getResources().getColor(R.color.purpose_important_color_212121), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, text);
        mTextView.setText(text);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mRelativeLayout.addView(mTextView, textParams);
        // The listener is the context cast to View.OnClickListener, so the context passed in must
        // implement it, as this activity does.
        mRelativeLayout.setOnClickListener((View.OnClickListener) context);
        return mRelativeLayout;
    }

    /**
     * 添加详情行布局 并做跳转 带跳转参数
     *
     * @param context
     * @param hint    描述文字
     * @param text    描述数据
     * @param id     数据id
     * @param type   数据类型
     * @return
     */
    private RelativeLayout getDetailsGroupIntent(final Activity context, String hint, String text, final int id, final int type) {
        //每行布局
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        mRelativeLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mHintTextView = ViewUtils.getHintTextView(context, 100000003, context.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, hint);
        // Only the first source row shows its label; later rows keep an invisible label of the
        // same width so the values stay aligned.
        if (!hint.contains("开票来源")) {
            mHintTextView.setTextColor(ContextCompat.getColor(context, R.color.transparent));
        }
        mRelativeLayout.addView(mHintTextView, hintParams);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView mTextView = ViewUtils.getTextView(context, 10000005, context.getResources().getColor(R.color.purpose_important_color_212121), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, text);
        mTextView.setText(text);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // A positive id marks the value as a link in blue, and the click below acts only in that
        // case.
        if (id > 0) {
            mTextView.setTextColor(ContextCompat.getColor(context, R.color.purpose_important_blue_color_1f79ff));
        }
        mRelativeLayout.addView(mTextView, textParams);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id > 0) {
                    // Bill type 1 opens a collection order and any other type opens a payment
                    // order. Source type 1 maps to billType 2 with the advance or request label,
                    // and any other type maps to billType 1.
                    if (mBillType == 1) {
                        Intent mIntent = new Intent(context, CollectionOrderActivity.class);
                        mIntent.putExtra("id", id);
                        if (type == 1) {
                            mIntent.putExtra("billType", 2);
                            mIntent.putExtra("reminderStr", "预收款单");
                        } else {
                            mIntent.putExtra("billType", 1);
                            mIntent.putExtra("reminderStr", "收款单");
                        }
                        startActivity(mIntent);
                    } else {
                        Intent mIntent = new Intent(context, PaymentOrderActivity.class);
                        mIntent.putExtra("id", id);
                        if (type == 1) {
                            mIntent.putExtra("billType", 2);
                            mIntent.putExtra("reminderStr", "付款申请");
                        } else {
                            mIntent.putExtra("billType", 1);
                            mIntent.putExtra("reminderStr", "付款单");
                        }
                        startActivity(mIntent);
                    }
                }
            }
        });
        return mRelativeLayout;
    }

    /**
     * 分割线
     *
     * @param context
     * @param height
     * @return
     */
    private View getLinesView(Activity context, int height) {
        // Blank spacer of the given height in dp: 12 before the first row and 8 between rows.
        LinearLayout.LayoutParams pLineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(context, height));
        View view = new View(context);
        view.setLayoutParams(pLineParams);
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The attachment grid and the flow dialog list both report here, told apart by parent id.
        if (parent.getId() == R.id.annex_grid) {//点击附件跳转
            // The preview list is rebuilt from imageRows on every tap and opens at the tapped
            // position.
            List<FileProjectDynamic> imgList = new ArrayList<>();
            for (int i = 0; i < imageRows.size(); i++) {
                FileProjectDynamic object = new FileProjectDynamic();
                object.url = imageRows.get(i).getImg_url();
                imgList.add(object);
            }
            FileLoaderUtil.getInstance(this).mFindFile(imgList, position, "附件预览");
        } else {
            // Picking a flow stores its id and approver flag for submitType 4, then unchecks all
            // entries and checks the tapped one, so one entry stays checked.
            processId = mEditionList.get(position).id;
            isRangePerson = mEditionList.get(position).isRangePerson;
            for (int i = 0; i < mEditionList.size(); i++) {
                GroupEdition mGroup = mEditionList.get(i);
                mGroup.ischeck = false;
                mEditionList.set(i, mGroup);
            }
            GroupEdition mCurrentGroup = mEditionList.get(position);
            mCurrentGroup.ischeck = true;
            mEditionList.set(position, mCurrentGroup);
            editionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        // The visible title is set through setTitleContent in onCreate instead.
        return "";
    }

    /**
     * 广播接收器
     *
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in onCreate triggers the reload, which rebuilds every
            // view through getData.
            String action = intent.getAction();
            if (action.equals("invoicing_details")) {
                getData();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the approval node id saved on an 801 reply, then unregisters the receiver
        // registered in onCreate.
        SharePreferencesUtils.setBasePreferencesInteger(InvoicingBillingActivity.this, "rangePersonnodeId", 0);
        this.unregisterReceiver(mBroadReceiver);
    }
}
