/*
 * Shows a project's worker payment plan on a pull-to-refresh screen and runs its approval actions.
 * getData fetches the plan under request code 355. getDateList then fills the cost and proportion
 * lists, the header texts and the bottom buttons, and it stores the plan status that later decides
 * what each click may do. Click handlers send delete, submit, audit, unaudit, return, workflow and
 * payment-request calls, and onSuccess routes every reply by its request code, reloading after
 * successful changes. Picking proportion rows locks the selection to one row status, and a
 * project_workers_plan broadcast with isRefresh true also reloads the screen.
 */
package com.mobile.cloudcubic.home.project.workers.fragment;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.NewPaymentOrderActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.home.project.workers.CreatePressForMoneyActivity;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersReceivablesPlanActivity;
import com.mobile.cloudcubic.home.project.workers.EditWorkersReceivablesPlanActivity;
import com.mobile.cloudcubic.home.project.workers.adapter.PaymentInfoAdapter;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersCostStructureAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 	派工财务应收计划
 */
public class WorkersReceivablesPlanFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Host activity, taken in onCreate; the receiver is registered and unregistered on this same
     * instance, and toasts and dialogs use it as their context.
     */
    private Activity mContext;
    private LinearLayout mReceivablesPlanLinear;
    private PullToRefreshScrollView mScrollView;
    /**
     * Read from the arguments in onCreate; it stays 0 when no arguments were set, and every
     * request URL and every started screen includes it.
     */
    private int projectId;           //项目ID
    private ListViewScroll mCostList,mProportionList;
    /**
     * The adapter holds this same list object, so getDateList clears and refills it in place and
     * then only has to call notifyDataSetChanged.
     */
    private List<CostStructure> costList = new ArrayList<>();          //费用项构成
    /**
     * Shared in the same way with mProportionAdapter; onItemClick flips the isCheck flag on these
     * items, and the review button reads those flags back.
     */
    private List<ProportionInfo> proportionList = new ArrayList<>();          //占比情况
    private WorkersCostStructureAdapter mCostAdapter;
    private TextView mContractMoneyNameTx,mContractSumPrice,mHirePurchase,mReceivablesPlan,mInstallmentPaymentTx;
    private TextView mFixedCollectionTx,mAggregateCollectionTx;
    private PaymentInfoAdapter mProportionAdapter;
    /**
     * Lives from onCreate to onDestroy, which is longer than the view, so a refresh broadcast can
     * arrive whenever the fragment exists.
     */
    private BroadCast mBroadReceiver;
    /**
     * choseCount is the number of rows with isCheck 1, and choseStatus is the status of the first
     * row picked while that count is above zero; getDateList resets the count to 0 on every
     * reload.
     */
    private int choseStatus,choseCount;           //第一次选会占比情况状态

    /**
     * Reads projectId, registers the refresh receiver and binds the views; the first fetch is left
     * to executeLoad.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.home_project_workers_fragment_receivablesplan_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        IntentFilter ft = new IntentFilter("project_workers_plan");
        mContext.registerReceiver(mBroadReceiver, ft);
        initView(view);
        return view;
    }

    /**
     * Base-class load hook; it only starts the first plan request, whose reply comes back as code
     * 355.
     */
    @Override
    protected void executeLoad() {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate and uses the same activity, so the
        // receiver is released only after the fragment itself is destroyed.
        mContext.unregisterReceiver(mBroadReceiver);
    }

    private void initView(View view) {
        mReceivablesPlanLinear = view.findViewById(R.id.receivablesplan_linear);          //应收款项
        mNocontentRela = view.findViewById(R.id.nocontent_linear);                 //无内容
        mNocontentTx = view.findViewById(R.id.nocontent_tx);
        mNocontentBtn = view.findViewById(R.id.nocontent_btn);
        mNocontentBtn.setOnClickListener(this);
        // The empty state is visible from the start, and only a reply with at least one cost item
        // hides it.
        mNocontentTx.setText("暂无付款计划\n请创建");
        mNocontentRela.setVisibility(View.VISIBLE);
        mContractMoneyNameTx = view.findViewById(R.id.contract_money_name_tx);         //合同金额名称
        mContractSumPrice = view.findViewById(R.id.contract_sumprice);                 //合同总金额
        mHirePurchase = view.findViewById(R.id.hire_purchase);         //(分认期数)
        mReceivablesPlan = view.findViewById(R.id.receivables_plan);        //应收计划
        mInstallmentPaymentTx = view.findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = view.findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = view.findViewById(R.id.aggregate_collection_tx);
        // Workflow row; getDateList shows or hides it on each reply from the isShowWorkflow flag.
        mProcedureRela = view.findViewById(R.id.procedure_rela);
        mProcedureRela.setOnClickListener(this);

        // Bottom action bar; onItemClick swaps it with the review button while rows are selected,
        // and getDateList decides which of its buttons show.
        mBottomLinear = view.findViewById(R.id.bottom_linear);            //底部按钮
        mEditView=view.findViewById(R.id.measure_edit_view);
        mExamineView=view.findViewById(R.id.measure_examine_view);
        mDeleteLinear = view.findViewById(R.id.measure_delete_linear);
        mEditLinear = view.findViewById(R.id.measure_edit_linear);
        mExamineLinear = view.findViewById(R.id.measure_examine_linear);
        mMoreLinear = view.findViewById(R.id.measure_more_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);
        mEditTx=view.findViewById(R.id.measure_edit_tx);
        mExamineTx=view.findViewById(R.id.measure_examine_tx);
        mSubmitTx =view.findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);

        mReviewTx= view.findViewById(R.id.review_button_tx);
        mReviewTx.setOnClickListener(this);

        mCostList = view.findViewById(R.id.cost_info_list);
        mProportionList = view.findViewById(R.id.proportion_info_list);
        mScrollView = view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but pull-up only stops the indicator because the plan
        // has no further pages.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mCostAdapter = new WorkersCostStructureAdapter(mContext, costList);
        mCostList.setAdapter(mCostAdapter);
        // This adapter also gets projectId, unlike the cost adapter.
        mProportionAdapter = new PaymentInfoAdapter(mContext, proportionList,projectId);
        mProportionList.setAdapter(mProportionAdapter);
        mProportionList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProportionInfo proportionInfo=proportionList.get(position);
        // With nothing selected, the clicked row sets the lock: status 0 labels the button 我要催款,
        // and any other status labels it 我要请款.
        if(choseCount==0){
            choseStatus=proportionInfo.status;
            if(choseStatus==0){
                mReviewTx.setText("我要催款");
            }else{
                mReviewTx.setText("我要请款");
            }
        }
        // A row whose status differs from the lock is refused with a toast. For example, if the
        // first pick had status 0 and a row with status 2 is then clicked, the toast reads 已选择未审核项
        // and nothing changes.
        if(choseStatus!=proportionInfo.status){
            ToastUtils.showShortCenterToast(requireActivity(),"已选择"+(choseStatus==0?"未审核":"已审核")+"项");
        }else {
            // Flips the row's flag and keeps choseCount in step, so unchecking the last row brings
            // the count back to 0 and the next click sets a new lock.
            if (proportionInfo.isCheck == 1) {
                proportionInfo.isCheck = 0;
                choseCount--;
            } else {
                proportionInfo.isCheck = 1;
                choseCount++;
            }
            // Puts the same object back and redraws the list so the check marks follow isCheck.
            proportionList.set(position, proportionInfo);
            mProportionAdapter.notifyDataSetChanged();
            // With no selection the bottom bar comes back; with any selection it is hidden and the
            // review button is shown instead.
            if (choseCount == 0) {
                mReviewTx.setVisibility(View.GONE);
                mBottomLinear.setVisibility(View.VISIBLE);
            } else {
                mReviewTx.setVisibility(View.VISIBLE);
                mBottomLinear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    /**
     * 上拉
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Only ends the refresh animation; no data is requested.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {                // 付款计划详情
            getDateList(result);
        } else if (requestCode == 20872) {                // 删除、提交、审核、反审核、退回
            // Code 20872 covers delete, submit, audit, unaudit and return. On status 200 it posts
            // AllManagementList on the EventBus, broadcasts project_workers_details, shows the
            // message and reloads; any other status shows the message in a dialog.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_details"}, true);
                ToastUtils.showShortCenterToast(mContext,jsonObject.getString("msg"));
                getData();
            }else{
                DialogBox.alert(mContext,jsonObject.getString("msg"));
            }
        }else if(requestCode==732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getData();
                ToastUtils.showShortCenterToast(mContext,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(mContext,jsonObject.getString("msg"));
            }
        }else if(requestCode==5717){                // 审核流程
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Code 5717 builds an action sheet with one item per workflow entry; tapping an
                // item opens ApprovalDetailsNewActivity with that entry's id.
                ActionSheetDialog builder = new ActionSheetDialog(requireActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true);
                JSONArray listData = JSON.parseArray(jsonObject.getString("data"));
                if (listData != null) {
                    for (int i = 0; i < listData.size(); i++) {
                        JSONObject typeObj = JSON.parseObject(listData.get(i).toString());
                        if (typeObj != null) {
                            // The lambda captures the typeObj of this iteration, so each item
                            // opens its own id and not the last one in the list.
                            builder.addSheetItem(typeObj.getString("name"), ActionSheetDialog.SheetItemColor.Grad, which -> {
                                Intent intent = new Intent(requireActivity(), ApprovalDetailsNewActivity.class);
                                intent.putExtra("id", typeObj.getIntValue("id"));
                                startActivity(intent);
                            });
                        }
                    }
                    // An empty or missing data array shows no sheet and gives the user no message.
                    if (listData.size() > 0) builder.show();
                }
            }else{
                DialogBox.alert(mContext,jsonObject.getString("msg"));
            }
        }else if(requestCode==357){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
                // Code 357 opens the payment order screen with billType 2 and payment_plan 1 in
                // every case, then adds payer details and the source bills.
                Intent intent = new Intent(requireActivity(), NewPaymentOrderActivity.class)
                        .putExtra("billType", 2)
                        .putExtra("payment_plan", 1);
                // operateUserType 1 passes only the type. Type 2 also passes the id and userName
                // of userInfo. Any other value adds no type extra.
                if (obj.getIntValue("operateUserType") == 1) {//业主
                    intent.putExtra("operateUserType", obj.getIntValue("operateUserType"));
                } else if (obj.getIntValue("operateUserType") == 2) {//施工单位
                    intent.putExtra("operateUserType", obj.getIntValue("operateUserType"));
                    JSONObject object = JSON.parseObject(obj.getString("userInfo"));
                    intent.putExtra("userInfoId", object.getIntValue("id"));
                    intent.putExtra("userInfoName", object.getString("userName"));
                }
                // Each sourceBillDetail entry becomes one BillReceipt. Several fields use keys
                // with other names, such as numberStr from sqrUserName, VATAmountStr from
                // realPrice and unpaidStr from noPrice.
                List<BillReceipt> list = new ArrayList<>();
                JSONArray sourceBillArray = JSON.parseArray(obj.getString("sourceBillDetail"));
                if (sourceBillArray != null) {
                    for (int i = 0; i < sourceBillArray.size(); i++) {
                        JSONObject sourceObj = JSON.parseObject(sourceBillArray.get(i).toString());
                        if (sourceObj != null) {
                            BillReceipt bill = new BillReceipt();
                            bill.id = sourceObj.getIntValue("dataId");
                            bill.datalocalid = sourceObj.getIntValue("datalocalid");
                            bill.title = sourceObj.getString("appendTitle");
                            bill.byType = sourceObj.getIntValue("byType");
                            bill.sqr = sourceObj.getIntValue("sqr");
                            bill.numberStr = sourceObj.getString("sqrUserName");
                            bill.cId = sourceObj.getIntValue("projectInfo");
                            bill.name = sourceObj.getString("projectName");
                            bill.paidStr = sourceObj.getString("allprice");
                            bill.receivablePrice = sourceObj.getString("receivablePrice");
                            bill.VATAmountStr = sourceObj.getString("realPrice");
                            bill.unpaidStr = sourceObj.getString("noPrice");
                            bill.discountPrice = sourceObj.getDoubleValue("discountPrice");
                            bill.savePrice = sourceObj.getString("savePrice");
                            bill.remark = sourceObj.getString("remark");
                            // The amount entered for this bill is the unpaid amount minus the
                            // discount; for example, noPrice 1000 and discountPrice 150 give 850.
                            // An exception here leaves thisInputMoney at its default.
                            try {
                                double noPriceT = sourceObj.getDoubleValue("noPrice");
                                //未收款-应收款
                                double discountPriceT = sourceObj.getDoubleValue("discountPrice");
                                //优惠金额
                                bill.thisInputMoney = noPriceT - discountPriceT;
                            } catch (Exception e) {
                            }
                            list.add(bill);
                        }
                    }
                }
                // A List is not Serializable in the type system, so the cast picks the
                // Serializable overload of putExtra.
                intent.putExtra("mData", (Serializable) list);
                startActivity(intent);
            }else{
                DialogBox.alert(mContext,jsonObject.getString("msg"));
            }
        }
    }

    /**
     * 获取接口失败回调
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * Filled from contractAmount on each plan reply and passed to both the create and the edit
     * screens; it stays empty until the first successful load.
     */
    private String totalAmount="";
    /**
     * Filled from fenbaoAmount and passed only to the create screen; it is null before the first
     * load.
     */
    private String mSubcontractingAmount;

    /**
     * Parses a code-355 reply into the header texts, the cost list, the proportion list, the
     * stored status and the bottom buttons. The status check uses Utils.jsonIsTrue, and the data
     * object is parsed again from the raw result.
     */
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonTypeObj = JSON.parseObject(result);
            JSONObject dataobj = JSON.parseObject(jsonTypeObj.getString("data"));
            // A missing data object returns at once, so the lists, selection and buttons from the
            // previous load stay on screen.
            if(dataobj==null) return;
            // A failure in the header block is only printed, and the code goes on to rebuild the
            // lists and buttons.
            try {
                totalAmount=dataobj.getString("contractAmount");
                mSubcontractingAmount=dataobj.getString("fenbaoAmount");
                // isEx 0 shows contractAmount labelled 施工总造价; any other value shows the fenbao key
                // labelled 分包金额.
                if(dataobj.getIntValue("isEx")==0){
                    mContractMoneyNameTx.setText("施工总造价");          //合同金额名称
                    mContractSumPrice.setText(""+dataobj.getString("contractAmount"));              //合同总金额
                }else{
                    mContractMoneyNameTx.setText("分包金额");          //合同金额名称
                    mContractSumPrice.setText(""+dataobj.getString("fenbao"));              //合同总金额
                }
                mHirePurchase.setText("(分"+dataobj.getIntValue("number")+"期付款)");             //(分认期数)
                mReceivablesPlan.setText(dataobj.getString("propsedName"));         //应收计划
                mInstallmentPaymentTx.setText("¥ "+dataobj.getString("fenqitotal"));
                mFixedCollectionTx.setText("¥ "+dataobj.getString("jianjietotal"));
                mAggregateCollectionTx.setText("¥ "+dataobj.getString("total"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read outside the try, so the stored status is updated even when the header texts
            // fail. onClick checks it for create, edit and audit, and the button rules below use
            // it too.
            status=dataobj.getIntValue("status");                       //状态
            if(dataobj.getIntValue("isShowWorkflow")==1){
                mProcedureRela.setVisibility(View.VISIBLE);
            }else{
                mProcedureRela.setVisibility(View.GONE);
            }
            JSONArray piePays = JSON.parseArray(dataobj.getString("piePays"));
            costList.clear();
            if (piePays != null) {
                for (int i = 0; i < piePays.size(); i++) {
                    JSONObject obj = piePays.getJSONObject(i);
                    CostStructure costStructure = new CostStructure();
                    costStructure.id = obj.getIntValue("id");                  //数据Id
                    costStructure.name = obj.getString("costName");                //费用项名称
                    costStructure.money = obj.getString("cost");                 //费用金额
                    costStructure.remark = obj.getString("remark");                  //备注
                    // The period name is followed by padding spaces and the 费用金额 label, so the
                    // adapter can show the label in the same text.
                    costStructure.hirePurchase=obj.getString("payNumberName")+"     费用金额：";
                    costList.add(costStructure);
                }
            }

            // The rows are rebuilt with new objects and default flags, so the selection count and
            // review button are reset to match.
            choseCount=0;
            mReviewTx.setVisibility(View.GONE);
            JSONArray pieDetailList = JSON.parseArray(dataobj.getString("pieDetailList"));
            proportionList.clear();
            if (pieDetailList != null) {
                for (int i = 0; i < pieDetailList.size(); i++) {
                    JSONObject obj = pieDetailList.getJSONObject(i);
                    ProportionInfo proportionInfo = new ProportionInfo();
                    proportionInfo.id = obj.getIntValue("id");                  //数据Id
                    proportionInfo.Proportion = obj.getString("payNumber");
                    proportionInfo.remark = obj.getString("remark");
                    proportionInfo.hirePurchase = obj.getString("rate");
                    proportionInfo.installmentPayment = obj.getString("fenqi");
                    proportionInfo.fixedCollection = obj.getString("guding");
                    proportionInfo.aggregateCollection = obj.getString("total");
                    // Each row's own status and amounts sit in its nested fkjhInfo object. The
                    // status read here is the value onItemClick compares.
                    JSONObject fkjhInfoObj = JSON.parseObject(obj.getString("fkjhInfo"));
                    proportionInfo.status=fkjhInfoObj.getIntValue("status");
                    proportionInfo.statusStr=fkjhInfoObj.getString("statusStr");
                    proportionInfo.statusFontColor=fkjhInfoObj.getString("statusFontColor");
                    proportionInfo.zjAmount=fkjhInfoObj.getString("zjAmount");
                    proportionInfo.jjAmount=fkjhInfoObj.getString("jjAmount");
                    proportionInfo.bgPrice=fkjhInfoObj.getString("bgPrice");
                    proportionInfo.sfPrice=fkjhInfoObj.getString("sfPrice");
                    proportionInfo.clPrice=fkjhInfoObj.getString("clPrice");
                    proportionInfo.lwPrice=fkjhInfoObj.getString("lwPrice");
                    proportionInfo.gfAmount=fkjhInfoObj.getString("gfAmount");
                    proportionInfo.xdfAmount=fkjhInfoObj.getString("xdfAmount");
                    proportionInfo.wxAmount=fkjhInfoObj.getString("wxAmount");

                    // Reminder nodes, when present, are added to the row's own mList in server
                    // order.
                    JSONArray fkRemindNodeArray = JSON.parseArray(fkjhInfoObj.getString("fkRemindNodeArray"));
                    if(fkRemindNodeArray!=null){
                        for (int j = 0; j < fkRemindNodeArray.size(); j++) {
                            JSONObject job = fkRemindNodeArray.getJSONObject(j);
                            ProgressNodeBean progressNodeBean=new ProgressNodeBean();
                            progressNodeBean.id = job.getIntValue("id");    //节点流程ID
                            progressNodeBean.name = job.getString("name");    //节点流程
                            progressNodeBean.status = job.getIntValue("status");
                            proportionInfo.mList.add(progressNodeBean);
                        }
                    }
                    proportionList.add(proportionInfo);
                }
            }

            // Only the cost list decides between the plan view and the empty state; proportion
            // rows are not shown without at least one cost item.
            if (costList.size() > 0) {            // 显示应收计划
                mReceivablesPlanLinear.setVisibility(View.VISIBLE);
                mNocontentRela.setVisibility(View.GONE);
                mBottomLinear.setVisibility(View.VISIBLE);
            } else {                                // 无内容
                mReceivablesPlanLinear.setVisibility(View.GONE);
                mNocontentRela.setVisibility(View.VISIBLE);
                mBottomLinear.setVisibility(View.GONE);
            }
            mCostAdapter.notifyDataSetChanged();
            mProportionAdapter.notifyDataSetChanged();

            // All buttons are hidden first, and then only the ones for this status are shown; a
            // status that matches no branch below leaves the bar empty.
            setBottomButton(0, 0, 0,0,0,0);
            // With status 0, hasPropsed 0 shows edit, delete and submit; any other hasPropsed
            // value shows only delete and submit.
            if (status == 0) {
                if(dataobj.getIntValue("hasPropsed")==0){
                    setBottomButton(1, 1, 1,0,0,0);
                }else{
                    setBottomButton(0, 1, 1,0,0,0);
                }
            } else if (status == 1) {
                mExamineTx.setText("审核");
                mExamineView.setBackgroundResource(R.mipmap.icon_rectification_to_examine);
                setBottomButton(0, 0, 0,1,1,1);
            } else if (status == 2 && dataobj.getIntValue("isUnAuditRole") == 1) {
                mExamineTx.setText("反审核");
                mExamineView.setBackgroundResource(R.mipmap.icon_rectification_de_approval);
                setBottomButton(0, 0, 0,1,0,1);
            }
        }else{
            DialogBox.alert(mContext,jsonObject.getString("msg"));
        }
    }

    //删除 编辑 提交 审核 更多
    private int status;  // 状态
    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear,mMoreLinear;
    private TextView mEditTx, mExamineTx,mSubmitTx,mReviewTx;
    private RelativeLayout mProcedureRela,mNocontentRela;
    private Button mNocontentBtn;
    private TextView mNocontentTx;
    private LinearLayout mBottomLinear;
    private View mEditView,mExamineView;

    /**
     * Each flag shows its view when it is 1 and hides it otherwise. mExamineLinear is written
     * twice, first by examineTag and then by unTag, so unTag decides its final state; for example
     * (0,0,0,1,0,1) leaves only the examine button visible.
     */
    private void setBottomButton(int editTag, int deleteTag, int submitTag,int examineTag, int moreTag, int unTag) {
        if (editTag == 1) {
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (deleteTag == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if(submitTag==1){
            mSubmitTx.setVisibility(View.VISIBLE);
        }else{
            mSubmitTx.setVisibility(View.GONE);
        }
        if(examineTag==1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else{
            mExamineLinear.setVisibility(View.GONE);
        }
        if (moreTag == 1) {
            mMoreLinear.setVisibility(View.VISIBLE);
        } else {
            mMoreLinear.setVisibility(View.GONE);
        }
        if (unTag == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件的监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Routes clicks on the workflow row, the empty-state create button, the bottom actions and
        // the review button. Each network action shows the loading dialog and returns through
        // onSuccess.
        switch (v.getId()) {
            case R.id.procedure_rela:               // 审核流程
                setLoadingDiaLog(true);
                // Posts projectId as JSON, and the reply is handled as code 5717.
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/GetFBCKMyWorkFlowInfo",5717 , mapParameter(put("projectId",projectId)),this);
                break;
            case R.id.nocontent_btn:
                // Creation is allowed only when the stored status is 0. A status of -1 or any
                // other nonzero value shows a toast and returns before the create screen starts.
                // The status starts at 0 until a reply sets it.
                if(status==-1){
                    ToastUtils.showShortCenterToast(getContext(),"派工未创建");
                    return;
                }else if(status!=0){
                    ToastUtils.showShortCenterToast(getContext(),"派工已提交");
                    return;
                }
                // The create screen gets the amounts from the last load, so before any successful
                // reply totalAmount is empty and the subcontract amount is null.
                Intent intent1 = new Intent(mContext, CreatedWorkersReceivablesPlanActivity.class);
                intent1.putExtra("projectId", projectId);
                intent1.putExtra("totalAmount", totalAmount);
                intent1.putExtra("mSubcontractingAmount", mSubcontractingAmount);
                startActivity(intent1);
                break;
            case R.id.measure_delete_linear:           // 删除
                // Deletion asks for confirmation first; the cancel button only closes the dialog.
                new AlertDialog(mContext).builder().setMsg("确定删除该付款计划？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // Sent only after confirmation; its reply is handled as code
                                // 20872.
                                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=deletepayplan&projectId=" + projectId, 20872, WorkersReceivablesPlanFragment.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.measure_edit_linear:             // 编辑
                // Editing opens only for status 0 or 4; a click in any other status does nothing.
                if (status == 0 ||status==4){
                    Intent intent = new Intent(mContext, EditWorkersReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("totalAmount", totalAmount);
                    startActivity(intent);
                }
                break;
            case R.id.measure_submit_tx:             // 提交
                setLoadingDiaLog(true);
                // The reply is handled as code 20872, which reloads the plan on success.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submit&v=1.0&projectId=" + projectId, 20872, this);
                break;
            case R.id.measure_examine_linear:             // 审核
                // The stored status picks the action: status 2 sends unaudit, and any other status
                // sends audit. Both replies use code 20872.
                if (status == 2) {//反审核
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=unaudit&v=1.0&projectId=" + projectId, 20872, this);
                } else {//正常审核
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=audit&v=1.0&projectId=" + projectId, 20872, this);
                }
                break;
            case R.id.measure_more_linear:             // 更多
                setLoadingDiaLog(true);
                // Sends the return action at once, with no confirmation, and its reply is also
                // handled as code 20872.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=return&v=1.0&projectId=" + projectId, 20872, this);
                break;
            case R.id.review_button_tx:           // 我要催款或我要请款
                // Joins the ids of the checked rows with commas in list order; for example, rows
                // with ids 5 and 9 checked give "5,9", and no checked rows give an empty string.
                String propsedIds="";
                for (int i = 0; i < proportionList.size(); i++) {
                    if (proportionList.get(i).isCheck == 1) {
                        if (TextUtils.isEmpty(propsedIds)) {
                            propsedIds = proportionList.get(i).id + "";
                        } else {
                            propsedIds = propsedIds + "," + proportionList.get(i).id;
                        }
                    }
                }
                // The branch follows the label set in onItemClick. 我要请款 posts the joined ids and
                // is answered as code 357. The other label opens CreatePressForMoneyActivity with
                // only projectId, and the selected ids are not passed.
                if(mReviewTx.getText().toString().equals("我要请款")){
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/InitPaidApplyFormByQingKuan",357, mapParameter(put("id",propsedIds)),this);
                }else{
                    startActivity(new Intent(requireActivity(), CreatePressForMoneyActivity.class)
                            .putExtra("projectId", projectId));
                }
                break;
            default:
                break;
        }
    }

    // ======================加载信息网络请求======================
    private void getData() {
        // Shows the loading dialog, which onSuccess or onFailure clears; the reply is handled as
        // code 355 by getDateList.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplan&projectId=" + projectId, 355, this);
    }

    /**
     * Reloads the plan only for the project_workers_plan action with isRefresh true; a false or
     * missing extra is ignored.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_workers_plan")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    getData();
                }
            }
        }
    }

    /**
     * Puts projectId, which onCreate reads back, and totalAmount into the fragment's arguments
     * before returning it.
     */
    public static WorkersReceivablesPlanFragment newInstance(int projectId, String totalAmount) {
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        args.putString("totalAmount", totalAmount);
        WorkersReceivablesPlanFragment fragment = new WorkersReceivablesPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
