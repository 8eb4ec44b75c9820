/*
 * Shows the detail page for a project's worker contract and drives its create, accept, edit,
 * delete, submit and audit actions. Data comes either from the goResult JSON passed in the
 * arguments or from a GET request with code 357, and getDateList renders it into rows, a personnel
 * list, attachments, a workflow row and a status-driven bottom bar. Every request reports back to
 * onSuccess or onFailure, which branch on the request code. Flags saved by the last load (status,
 * isSqpd, isChonseFlow, workflow ids) steer the click handlers, and any reply with code 20872, a
 * pull-down refresh or a matching broadcast reloads the page.
 */
package com.mobile.cloudcubic.home.project.workers.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersActivity;
import com.mobile.cloudcubic.home.project.workers.EditWorkersActivity;
import com.mobile.cloudcubic.home.project.workers.adapter.PersonnelAdapter;
import com.mobile.cloudcubic.home.project.workers.entity.PersonnelEntity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.ToExamineDialog;
import com.mobile.cloudcubic.widget.view.AttachedPictorialView;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkersContractInfoFragment extends SingleBaseFragment implements
        PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Project whose contract is shown; read from the arguments and appended to every request URL
     * and to the intents this page starts.
     */
    private int projectId;
    private String projectName;
    /**
     * Hosting activity, captured in onCreate; used to register and unregister the receiver and to
     * finish the page after some replies.
     */
    private Activity mContext;
    private LinearLayout total_linear;//工程总金额
    private LinearLayout top_total_linear;//工程总金额
    private LinearLayout subcontract_linear;//工程分包金额
    private TextView mInstallmentPaymentTx;
    private TextView mInstallmentPaymentHint;
    private TextView mAggregateCollectionTx;
    private TextView mAggregateCollectionHint;
    private LinearLayout detailsLinear;
    private LinearLayout pics_img_linear;
    private AttachedPictorialView mRecyclerGird;//施工附件信息//图片内容
    private ArrayList<PicsItems> imageRows = new ArrayList<>();
    private LinearLayout procedureRela;//流程审批
    private TextView procedureNameTx;//当前流程
    private TextView projectPersonNum;//项目关联人员数量
    private LinearLayout mHorizontalView;//展示的关联人员
    private TextView remarkTx;
    private PullToRefreshScrollView mScrollView;

    private View workersView;//接单信息
    private View mEditView;//修改
    private View mExamineView;//审核
    private LinearLayout bottomLinear;
    private TextView mCreateWorkersTx;//立即创建
    private TextView mConnectToWorkTx;//接单
    private LinearLayout mDeleteLinear;//删除
    private LinearLayout mEditLinear;//修改
    private LinearLayout mExamineLinear;//审核
    private LinearLayout mMoreLinear;
    private TextView mEditTx;
    private TextView mExamineTx;
    private TextView mSubmitTx;//提交
    /**
     * Contract status from the last load: -1 not created, 0 pending submission, 1 pending audit, 2
     * approved; 4 is only checked by the edit handler. It decides which bottom buttons show and
     * what the edit and examine clicks do.
     */
    private int mContractStatus;
    private int myWorkFlowId;//选择节点id
    /**
     * Workflow picked in the process dialog; starts equal to processOldId after each load and
     * changes in onItemClick, and the confirm button submits it.
     */
    private int processId;
    /**
     * Workflow id from the last load, kept so the confirm button can tell whether the user picked
     * a different flow from the stored one.
     */
    private int processOldId;
    private String goResult;
    /**
     * Registered in onCreate and unregistered in onDestroy, so each fragment instance owns exactly
     * one registration.
     */
    private BroadCast mBroadReceiver;
    private int isChonseFlow;//是否选择工作流
    /**
     * Range-person flag of the stored workflow, used when the picked flow still equals
     * processOldId.
     */
    private int isOldRangePerson;
    /**
     * Range-person flag of a newly picked flow, filled by the 38450 reply; it stays at its
     * previous value (0 at first) when isSqpd is 1 because no request is sent then.
     */
    private int isRangePerson;
    private String isSqpdStr;
    /**
     * When 1, create, delete, edit, examine and submit all divert to the isSqpd() prompt instead
     * of their normal action.
     */
    private int isSqpd;

    private int hasPiePay;
    private int planDay;//计划天数
    // 开始时间 结束时间
    private String durationStart,durationEnd;
    private String contractAmount;// 合同额
    private String fenbao;// 分包金额
    private String area;
    /**
     * Count of assigned roles, rebuilt on each load: calculationCount adds one only when the
     * role's id is positive.
     */
    private int personnelCount;//项目关联人员数量
    private ListViewScroll mOpinionList;//项目关联人员
    private View mMeasureAntiIcon;

    private int isManager;//是否是项目经理 1 是
    private int isShowTemplateType;//是否展示施工进度
    /**
     * When 1, the more and non-approved examine clicks only show an under-review toast instead of
     * opening the audit dialog.
     */
    private int isShowButton;//底部按钮显示

    private Button mChoiseProcessBtn;
    private GroupEditionAdapter editionAdapter;
    private List<GroupEdition> editionlist = new ArrayList<>();
    private LinearLayout mProcessDiabg;
    /**
     * Rebuilt by mProcessBuilder each time a workflow list arrives; the confirm handler dismisses
     * it after sending the submit request.
     */
    private Dialog mProcessDialog;
    private ListView companyList;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-empty goResult makes the first render use that JSON directly and skips the initial
        // network request; otherwise getData fetches with code 357.
        View view = inflater.inflate(R.layout.home_project_workers_fragment_contractinfo_fragment,container,false);
        Bundle bundle = getArguments();
        if (bundle != null){
            projectId = bundle.getInt("projectId");
            goResult = bundle.getString("goResult");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("project_workers_details");
        // Listens for the "project_workers_details" broadcast so other screens can make this page
        // reload.
        mContext.registerReceiver(mBroadReceiver, filter);
        // initView must run before rendering because getDateList writes into the views it looks
        // up.
        initView(view);
        if (TextUtils.isEmpty(goResult)){
            getData();
        }else {
            getDateList(goResult);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the stored "rangePersonnodeId" written by a 38450 reply so a value from this page
        // does not linger once it is gone.
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"rangePersonnodeId",0);
        // Unregisters with the same activity used in onCreate, pairing the registration one to
        // one.
        mContext.unregisterReceiver(mBroadReceiver);
    }

    private void initView(View view){
        top_total_linear = view.findViewById(R.id.top_total_linear);
        total_linear = view.findViewById(R.id.total_linear);
        subcontract_linear = view.findViewById(R.id.subcontract_linear);
        mInstallmentPaymentTx = view.findViewById(R.id.installment_payment_tx);
        mInstallmentPaymentHint = view.findViewById(R.id.installment_payment_hint);
        mAggregateCollectionTx = view.findViewById(R.id.aggregate_collection_tx);
        mAggregateCollectionHint = view.findViewById(R.id.aggregate_collection_hint);
        detailsLinear = view.findViewById(R.id.details_linear);
        pics_img_linear = view.findViewById(R.id.pics_img_linear);
        mRecyclerGird = view.findViewById(R.id.listview_contractinfo_rl);
        procedureRela = view.findViewById(R.id.procedure_linear);
        procedureNameTx = view.findViewById(R.id.procedure_name_tx);
        procedureRela.setOnClickListener(this);
        projectPersonNum = view.findViewById(R.id.project_person_num);
        mHorizontalView = view.findViewById(R.id.tab_correlation_people);
        remarkTx = view.findViewById(R.id.remark_tx);
        mScrollView = view.findViewById(R.id.pullScrollview);
        // BOTH lets the scroll view report pull-down and pull-up; pull-down reloads, pull-up only
        // closes the indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);

        workersView = view.findViewById(R.id.workers_view);
        mEditView = view.findViewById(R.id.measure_edit_view);
        mExamineView = view.findViewById(R.id.measure_examine_view);
        bottomLinear = view.findViewById(R.id.bottom_linear);
        mCreateWorkersTx = view.findViewById(R.id.create_workers_tx);
        mCreateWorkersTx.setOnClickListener(this);
        mConnectToWorkTx = view.findViewById(R.id.connect_to_work_tx);
        mConnectToWorkTx.setOnClickListener(this);

        mDeleteLinear = view.findViewById(R.id.measure_delete_linear);
        mEditLinear = view.findViewById(R.id.measure_edit_linear);
        mExamineLinear = view.findViewById(R.id.measure_examine_linear);
        mMoreLinear = view.findViewById(R.id.measure_more_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);
        mEditTx = view.findViewById(R.id.measure_edit_tx);
        mExamineTx = view.findViewById(R.id.measure_examine_tx);
        mSubmitTx = view.findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No paging exists here, so pull-up just ends the refresh animation at once.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Loading and refresh indicators are closed before branching so every request code leaves
        // the UI idle.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 357 is the detail load, whose whole body goes to getDateList, which does its own status
        // check.
        if (code == 357){
            getDateList(result);
        }else if (code == 5682){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setProcessData(result);
            }else {
                ToastUtils.showShortToast(getActivity(),jsonObject.getString("msg"));
            }
        }else if (code == 732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_plan"},true);
                ToastUtils.showShortCenterToast(mContext,jsonObject.getString("msg"));
                mContext.finish();
            }else {
                DialogBox.alert(mContext,jsonObject.getString("msg"));
            }
        }else if (code == 20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_plan"},true);
                ToastUtils.showShortCenterToast(mContext,jsonObject.getString("msg"));
                getData();
            }else {
                DialogBox.alert(mContext,jsonObject.getString("msg"));
            }
        }else if (code == 355){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getData();
            }else {
                DialogBox.alert(getActivity(),jsonObject.getString("msg"));
            }
        }else if (code == 38450){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"rangePersonnodeId",object.getIntValue("rangePersonnodeId"));
                isRangePerson = object.getIntValue("isRangePerson");
            }else {
                DialogBox.alert(getActivity(),jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object t, int errorNo) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed detail load (357) leaves nothing to show, so the activity is finished; the
        // failure toast still shows for every code.
        if (errorNo == 357){
            mContext.finish();
        }
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * Renders the contract detail JSON into the page; called with a fresh 357 reply or with the
     * preloaded goResult.
     */
    private void getDateList(String result){
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message through alertFins and stops before
        // any view is touched.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(mContext, jsonObject.getString("msg"));
            return;
        }
        JSONObject object = JSONObject.parseObject(JSON.parseObject(result).getString("data"));
        // A missing data object leaves the previous render untouched.
        if (object==null){
            return;
        }
        // The detail rows are rebuilt from scratch on each load, so old rows must be removed
        // first.
        detailsLinear.removeAllViews();
        if (object.getIntValue("isShowConstuctionMoney") == 1){//是否展示工程总造价
            total_linear.setVisibility(View.VISIBLE);
        }else {
            total_linear.setVisibility(View.GONE);
        }
        isSqpd = object.getIntValue("isSqpd");
        isSqpdStr = object.getString("isSqpdStr");
        isShowTemplateType = object.getIntValue("isShowTemplateType");
        isShowButton = object.getIntValue("isShowButton");
        isManager = object.getIntValue("isManager");
        if (isManager == 0){//施工方
            subcontract_linear.setVisibility(View.GONE);
        }else {//工程方
            subcontract_linear.setVisibility(View.VISIBLE);
        }
        // The header strip hides only when both amount blocks are hidden; for example
        // isShowConstuctionMoney 1 with isManager 0 keeps it visible with only the total shown.
        if (total_linear.getVisibility() == View.GONE && subcontract_linear.getVisibility() == View.GONE){
            top_total_linear.setVisibility(View.GONE);
        }else {
            top_total_linear.setVisibility(View.VISIBLE);
        }
        // App pack type 13 always hides the amount strip, overriding the check above.
        if (ProjectDisUtils.getAppPackType() == 13){
            top_total_linear.setVisibility(View.GONE);
        }
        mInstallmentPaymentHint.setText("施工总造价");
        mAggregateCollectionHint.setText("分包金额");
        // These values are kept in fields because the create button passes them on to the creation
        // screen.
        contractAmount = object.getString("contractAmount");
        fenbao = object.getString("fenbao");
        area = object.getString("area");
        hasPiePay = object.getIntValue("hasPiePay");
        planDay = object.getIntValue("planDay");
        durationStart = object.getString("durationStart");
        durationEnd = object.getString("durationEnd");
        mInstallmentPaymentTx.setText(object.getString("contractAmount"));
        mAggregateCollectionTx.setText(object.getString("fenbao"));
        projectName = object.getString("propertyName");
        // getLinesView only adds vertical spacing of the given dp height between rows.
        detailsLinear.addView(getLinesView(getActivity(), 12));
        //项目名称
        if(object.getIntValue("isLinkContract") == 0){
            detailsLinear.addView(getDetailsGroup(mContext,"项目名称：",object.getString("propertyName")));
        }else{
            RelativeLayout lineView1 = ContractConfigView.getChoiceGroup(getActivity(), 10001038, 100001038,
                    ViewUtils.getDrawView(getActivity(), 0, 15, 15, R.mipmap.icon_all_more), "项目名称：",
                    object.getString("propertyName"),
                    1);
            lineView1.setOnClickListener(this);
            // Padding is zeroed after the choice row is built so it lines up with the plain detail
            // rows.
            lineView1.setPadding(0, 0, 0, 0);
            detailsLinear.addView(lineView1);
        }

        detailsLinear.addView(getLinesView(getActivity(), 8));
        //业主姓名  /  栋号
        detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext,
                getDetailsGroup(mContext,"业主姓名：", object.getString("clientname")),
                getDetailsGroup(mContext,"栋号：", object.getString("floorCode"))
        ));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        //业主电话  /  房号
        detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext,
                getDetailsGroup(mContext,"业主电话：", object.getString("clientMobile")),
                getDetailsGroup(mContext,"房号：", object.getString("roomCode"))
        ));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        //派工公司
        detailsLinear.addView(getDetailsGroup(mContext,"派工公司：", object.getString("companyname")));
        detailsLinear.addView(getLinesView(getActivity(), 12));
        // Width comes from Utils.getUISize with 0.03 and is passed to ViewUtils.getLeftLinesView,
        // splitting the owner block from the schedule block.
        detailsLinear.addView(ViewUtils.getLeftLinesView(mContext,Utils.getUISize(mContext, 0.03)));
        detailsLinear.addView(getLinesView(getActivity(), 12));
        //开始日期  /  房屋面积
        detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext,
                getDetailsGroup(mContext,"开始日期：", object.getString("durationStart")),
                getDetailsGroup(mContext,"房屋面积：", (!TextUtils.isEmpty(object.getString("area")))?object.getString("area")+"㎡":"---- -- --")
        ));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        //结束日期  /  计划天数
        detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext,
                getDetailsGroup(mContext,"结束日期：", object.getString("durationEnd")),
                getDetailsGroup(mContext,"计划天数：", object.getString("planDay"))
        ));
        // The progress-template row is added only when templateTypeId is positive.
        if (object.getIntValue("templateTypeId")>0){
            detailsLinear.addView(getLinesView(getActivity(), 8));
            detailsLinear.addView(getDetailsGroup(mContext,"施工进度：", object.getString("templateTypeName")));
        }
        detailsLinear.addView(getLinesView(getActivity(), 12));

        // Personnel rendering is wrapped so an exception there is only printed and the remark,
        // images and buttons below still render.
        try {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.home_project_workers_fragment_contractinfo_item, null);
            RelativeLayout mOpinionRela = view.findViewById(R.id.contract_anti_audit_opinion_rela);
            mOpinionRela.setOnClickListener(this);
            mMeasureAntiIcon = view.findViewById(R.id.contract_anti_icon);
            mOpinionList = view.findViewById(R.id.contract_anti_list);
            List<PersonnelEntity> mlist = new ArrayList<>();
            // Reset before the calls below because calculationCount only increments; without it
            // counts would add up across reloads.
            personnelCount = 0;
            // Each call adds one entry whether or not the role is assigned, so the list holds one
            // entry per call; labels come from Utils.getCustomName with the key shown.
            calculationCount(mlist, Utils.getCustomName(getActivity(),"custom_params_jlStr")+"：", object.getIntValue("jlid"), object.getString("jlName"), object.getString("jlMobile"));
            calculationCount(mlist, Utils.getCustomName(getActivity(),"custom_params_exStr")+"：", object.getIntValue("exid"), object.getString("projectmaster"), object.getString("exMobile"));
            calculationCount(mlist, Utils.getCustomName(getActivity(),"custom_params_gcStr")+"：", object.getIntValue("gcid"), object.getString("gcName"), object.getString("gcMobile"));
            calculationCount(mlist, Utils.getCustomName(getActivity(),"custom_params_gcManagerStr")+"：", object.getIntValue("gcManagerid"), object.getString("gcManagerName"), object.getString("gcManagerMobile"));
            calculationCount(mlist, Utils.getCustomName(getActivity(),"custom_params_clerkStr")+"：", object.getIntValue("clerkid"), object.getString("clerkName"), object.getString("clerkMobile"));
            calculationCount(mlist, Utils.getCustomName(getActivity(),"custom_params_designStr")+"：", object.getIntValue("designerid"), object.getString("designerName"), object.getString("designerMobile"));
            // Pack type 13 drops the materials role, so that build gets one entry fewer.
            if(ProjectDisUtils.getAppPackType() != 13){
                calculationCount(mlist, Utils.getCustomName(getActivity(),"custom_params_materialsStr")+"：", object.getIntValue("clid"), object.getString("clName"), object.getString("clMobile"));
            }
            // The last two roles take their labels from the server JSON instead of custom names.
            calculationCount(mlist, object.getString("szServerName") + "：", object.getIntValue("onSaleServerUserId"), object.getString("onSaleServerUserName"), object.getString("onSaleServerUserMobile"));
            calculationCount(mlist, object.getString("serviceNameText") + "：", object.getIntValue("serviceID"), object.getString("serviceName"), object.getString("serviceMobile"));

            TextView textView = view.findViewById(R.id.personnelcount_tx);
            textView.setText(""+personnelCount);
            PersonnelAdapter adapter = new PersonnelAdapter(getContext(), mlist);
            mOpinionList.setAdapter(adapter);
            mOpinionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An entry with no mobile number does nothing when tapped.
                    if (TextUtils.isEmpty(mlist.get(position).mobile)) {
                        return;
                    }
                    // A number containing "*" goes through the setDial overload that takes the
                    // number twice; a full number uses the overload that takes this fragment and
                    // projectId.
                    if (mlist.get(position).mobile.contains("*")) {
                        DialPhoneConstants.getInstance().setDial(mlist.get(position).mobile, getActivity(), mlist.get(position).mobile);
                    } else {
                        DialPhoneConstants.getInstance().setDial(getActivity(), mlist.get(position).mobile, WorkersContractInfoFragment.this, projectId);
                    }
                }
            });
            // For example only jlid 5 positive and every other id 0 gives "(1人)", though every
            // role row is still listed.
            projectPersonNum.setText("(" + personnelCount + "人)");

            // Old avatar cards are removed first because setData only appends.
            mHorizontalView.removeAllViews();
            if (mlist.size() > 0) {
                setData(mlist);
                mHorizontalView.setVisibility(View.VISIBLE);
            } else {
                mHorizontalView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // An empty remark hides the text view; the text is set in both cases.
        if(TextUtils.isEmpty(object.getString("remark"))){
            remarkTx.setVisibility(View.GONE);
        }else {
            remarkTx.setVisibility(View.VISIBLE);
        }
        remarkTx.setText(object.getString("remark"));
        // Cleared so images from the previous load are not kept; a missing or null "imagesrows"
        // leaves the grid empty.
        imageRows.clear();
        JSONArray array = JSON.parseArray(object.getString("imagesrows"));
        if (array!=null){
            for(int i =0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                PicsItems item = new PicsItems();
                item.setImg_url(json.getString("path"));
                imageRows.add(item);
            }
        }
        mRecyclerGird.setData(imageRows);
        pics_img_linear.setVisibility(View.VISIBLE);
        // processId and processOldId start equal after every load; a later pick in onItemClick
        // makes them differ, which the confirm handler uses to choose the range-person flag.
        processId = object.getIntValue("workFlow");
        processOldId = object.getIntValue("workFlow");
        myWorkFlowId = object.getIntValue("myWorkFlowId");
        isOldRangePerson = object.getIntValue("isRangePerson");
        // The approval row shows only when myWorkFlowId is nonzero, because its click opens
        // approval details for that id.
        if (object.getIntValue("myWorkFlowId") == 0){
            procedureRela.setVisibility(View.GONE);
        }else {
            procedureRela.setVisibility(View.VISIBLE);
        }
        procedureNameTx.setText(object.getString("nodeName"));

        // Decides whether submit first asks for a workflow (flow list, code 5682) or submits
        // directly (code 20872).
        isChonseFlow = object.getIntValue("isChonseFlow");
        if (isChonseFlow == 1){//是否选择工作流  1 是 0 否
            mSubmitTx.setText("提交审批");
        }else {
            mSubmitTx.setText("立即提交");
        }

        mContractStatus = object.getIntValue("status");// -1 未创建
        // Status -1 means nothing is created yet, so only the create button shows and the action
        // bar is hidden.
        if (mContractStatus == -1){
            mCreateWorkersTx.setVisibility(View.VISIBLE);
            bottomLinear.setVisibility(View.GONE);
        }else {
            mCreateWorkersTx.setVisibility(View.GONE);
            bottomLinear.setVisibility(View.VISIBLE);
        }

        int isAccept = object.getIntValue("isaccept");//是否接单 1 是
        int isShowAccept = object.getIntValue("isShowAccept");//是否显示接单（0、接单按钮不显示，1、显示）
        if (isAccept == 1){
            workersView.setVisibility(View.VISIBLE);
        }else {
            workersView.setVisibility(View.GONE);
        }
        if (isShowAccept == 1){
            mConnectToWorkTx.setVisibility(View.VISIBLE);
        }else {
            mConnectToWorkTx.setVisibility(View.GONE);
        }
        // Everything is hidden first so buttons from a previous load do not stay visible when the
        // status has no case below (for example 3, or 2 without the unaudit role).
        setBottomButton(0,0,0,0,0,0);
        if (mContractStatus == 0){//待审批
            // Pending submission: edit, delete and submit.
            setBottomButton(1,1,1,0,0,0);
        }else if (mContractStatus == 1){//待审核
            mExamineTx.setText("审核");
            mExamineView.setBackgroundResource(R.mipmap.icon_rectification_to_examine);
            // Pending audit: examine and more; the examine label and icon are reset here because a
            // previous approved load may have switched them.
            setBottomButton(0,0,0,1,1,1);
        }else if (mContractStatus ==2){//审核通过
            if (object.getIntValue("isUnAuditRole")==1){//是否有反审核角色 0 否 1 有
                mExamineTx.setText("反审核");
                mExamineView.setBackgroundResource(R.mipmap.icon_rectification_de_approval);
                // Approved with unaudit role: the examine button is relabeled for unaudit, and the
                // examine click then takes the mContractStatus == 2 branch.
                setBottomButton(0,0,0,1,0,1);
            }
        }
    }

    /**
     * Each argument is 1 to show a button and anything else to hide it; mExamineLinear is set from
     * both the fourth and sixth argument, so the sixth decides its final state.
     */
    private void setBottomButton(int editVisibility,int deleteVisibility,int submitVisibility,
                                 int examineVisibility,int moreVisibility,int examineMoreVisibility){
        if (editVisibility == 1){
            mEditLinear.setVisibility(View.VISIBLE);
        }else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (deleteVisibility == 1){
            mDeleteLinear.setVisibility(View.VISIBLE);
        }else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (submitVisibility == 1){
            mSubmitTx.setVisibility(View.VISIBLE);
        }else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (examineVisibility == 1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (moreVisibility == 1) {
            mMoreLinear.setVisibility(View.VISIBLE);
        }else {
            mMoreLinear.setVisibility(View.GONE);
        }
        if (examineMoreVisibility == 1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one personnel entry per call and counts it only when id is positive; an empty name
     * shows the unassigned placeholder while the id stays as given.
     */
    private void calculationCount(List<PersonnelEntity> mlist, String hint, int id, String name, String mobile) {
        if (id > 0) {
            personnelCount++;
        }
        PersonnelEntity entity = new PersonnelEntity();
        entity.id = id;
        entity.hint = hint;
        entity.name = TextUtils.isEmpty(name) ? "未分派" : name;
        entity.mobile = mobile;
        mlist.add(entity);
    }

    /**
     * Shown when isSqpd is 1: confirming requests the workflow list with type=28 (code 5682), so
     * the picker dialog runs the isSqpd submit path; cancel does nothing.
     */
    private void isSqpd(){
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                .setMsg(isSqpdStr).setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=28",
                                5682,WorkersContractInfoFragment.this);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }
    @Override
    public void onClick(View view) {
        // Click ids come from the inflated layout, the picker dialog and fixed ids given to views
        // built in code, such as 10001038.
        switch (view.getId()){
            case 10001038://项目名称查看原项目
                // Stores the project name through Config.setCameraProjectAddress before opening
                // the summary screen.
                Config.setCameraProjectAddress(getActivity(),projectName);
                Intent intents = new Intent(getContext(), DesignSummaryActivity.class);
                // CLEAR_TOP brings back an existing summary screen in the task instead of stacking
                // another.
                intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intents.putExtra("projectId", projectId);
                intents.putExtra("isContractIntent", 1);
                startActivity(intents);
                break;
            case R.id.create_workers_tx://立即创建
                // The isSqpd check runs before each guarded action and returns, so the action
                // itself is not run while that flag is 1.
                if (isSqpd == 1){
                    isSqpd();
                    return;
                }
                Intent intent = new Intent(mContext, CreatedWorkersActivity.class);
                intent.putExtra("projectId",projectId);
                // The creation screen receives the values saved by the last load, so it must run
                // after getDateList; before a load they are 0 or null.
                intent.putExtra("hasPiePay",hasPiePay);
                intent.putExtra("planDay",planDay);
                intent.putExtra("durationStart",durationStart);
                intent.putExtra("durationEnd",durationEnd);
                intent.putExtra("contractAmount",contractAmount);
                intent.putExtra("fenbao",fenbao);
                intent.putExtra("area",area);
                intent.putExtra("isManager",isManager);//是否是项目经理 1 是
                intent.putExtra("isShowTemplateType",isShowTemplateType);//是否展示施工进度 1 是
                startActivity(intent);
                break;
            case R.id.connect_to_work_tx://接单
                setLoadingDiaLog(true);
                // Accept uses the shared 20872 code, so success reloads the page and shows the
                // server message.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=update&projectId="+projectId,
                        20872,WorkersContractInfoFragment.this);
                break;
            case R.id.measure_delete_linear://删除
                if (isSqpd == 1){
                    isSqpd();
                    return;
                }
                // Deletion needs confirmation; its reply comes through 20872 like the other
                // actions.
                new AlertDialog(mContext).builder().setMsg("确定删除该合同吗？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=delete&projectId="+projectId,
                                        20872,WorkersContractInfoFragment.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.measure_edit_linear://修改
                if (isSqpd == 1){
                    isSqpd();
                    return;
                }
                // Editing opens only for status 0 or 4; other statuses make the click do nothing.
                if (mContractStatus == 0 || mContractStatus == 4){
                    Intent intentEdit = new Intent(mContext, EditWorkersActivity.class);
                    intentEdit.putExtra("isManager",isManager);//是否是项目经理 1 是
                    intentEdit.putExtra("hasPiePay",hasPiePay);
                    intentEdit.putExtra("projectId",projectId);
                    intentEdit.putExtra("isShowTemplateType",isShowTemplateType);
                    startActivity(intentEdit);
                }
                break;
            case R.id.measure_more_linear:
                if (isShowButton == 1){
                    ToastUtils.showShortCenterToast(getActivity(),"工程派单正在审核中");
                    return;
                }
                // Opens the audit dialog in mode 1 with audit and return URLs; setChannel and
                // setToExamine values are passed through as given.
                new ToExamineDialog(getContext()).builder().
                        setChannel(9).
                        setToExamine(1).
                        setUrl("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=audit&v=2.0&projectId="+projectId,
                                "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=return&v=1.0&projectId="+projectId).
                        setCanceledOnTouchOutside(false).show();
                break;
            case R.id.measure_examine_linear://审核
                if (isSqpd == 1){
                    isSqpd();
                    return;
                }
                // An approved contract turns this button into unaudit, using a single URL and mode
                // 3, and returns before the isShowButton check.
                if (mContractStatus==2){
                    new ToExamineDialog(getContext()).builder()
                            .setChannel(9)
                            .setToExamine(3)
                            .setUrl("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=unaudit&v=1.0&projectId="+projectId)
                            .setCanceledOnTouchOutside(false)
                            .show();
                    return;
                }
                if (isShowButton == 1){
                    ToastUtils.showShortCenterToast(getActivity(),"工程派单正在审核中");
                    return;
                }
                // Same audit and return URLs as the more button, but opened in mode 2.
                new ToExamineDialog(getContext()).builder().
                        setChannel(9).
                        setToExamine(2).
                        setUrl("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=audit&v=2.0&projectId="+projectId,
                                "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=return&v=1.0&projectId="+projectId).
                        setCanceledOnTouchOutside(false).show();
                break;
            case R.id.measure_submit_tx://提交
                if (isSqpd == 1){
                    isSqpd();
                    return;
                }
                // With workflow selection the flow list is fetched (type=19) and the submit
                // happens later from the picker's confirm button.
                if (isChonseFlow == 1){//是否选择工作流  1 是 0 否
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=19",
                            5682,WorkersContractInfoFragment.this);
                }else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submit&v=1.0&projectId="+projectId,
                            20872,WorkersContractInfoFragment.this);
                }
                break;
            case R.id.contract_anti_audit_opinion_rela:
                // Toggles the personnel list and turns the arrow 180 degrees while it is open.
                if (mOpinionList.getVisibility() == View.VISIBLE) {
                    mMeasureAntiIcon.setRotation(0);
                    mOpinionList.setVisibility(View.GONE);
                } else {
                    mMeasureAntiIcon.setRotation(180);
                    mOpinionList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.procedure_linear://流程审批

                // intentType 1 is passed to the approval details screen along with the workflow id
                // from the last load.
                startActivity(new Intent(getContext(), ApprovalDetailsNewActivity.class).putExtra("id", myWorkFlowId).putExtra("intentType", 1));
                break;
            // Confirm button of the workflow picker; submits processId, the flow chosen in
            // onItemClick or the stored workFlow if none was tapped.
            case R.id.determine_btn:
                boolean isCheckOld = false;
                // Unchanged flow uses the flag from the detail load; a newly picked flow uses the
                // flag from the 38450 reply. For example stored flow 3 with isRangePerson 1, then
                // picking flow 5 whose reply gave 0, sends the plain request.
                if (processId == processOldId){
                    if(isOldRangePerson == 1){
                        isCheckOld = true;
                    }
                }else {
                    if(isRangePerson == 1){
                        isCheckOld = true;
                    }
                }
                // isSqpd 1 submits with action=submitflowsq and reviewer mode 7; otherwise
                // action=submitflow and mode 6. Both replies return through 20872.
                if (isSqpd == 1){
                    if (isCheckOld) {//有选择节点
                        // The reviewer manager receives an empty parameter map together with the
                        // submit URL and the 20872 code.
                        HashMap<String, String> MapFour = new HashMap<>();
                        SelectNodeReviewerManager.getInstance()
                                .SelectNodeReviewerInit(getActivity(), getLoadingDialog(), projectId, processId, myWorkFlowId, 7, WorkersContractInfoFragment.this)
                                .getView("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submitflowsq&flowid="+processId+"&projectId="+projectId, MapFour,
                                        20872);
                    }else {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submitflowsq&flowid="+processId+"&projectId="+projectId,
                                20872,WorkersContractInfoFragment.this);
                    }
                }else {
                    if (isCheckOld) {//有选择节点
                        HashMap<String, String> MapFour = new HashMap<>();
                        SelectNodeReviewerManager.getInstance()
                                .SelectNodeReviewerInit(getActivity(), getLoadingDialog(), projectId, processId, myWorkFlowId, 6, WorkersContractInfoFragment.this)
                                .getView("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submitflow&flowid="+processId+"&projectId="+projectId, MapFour,
                                        20872);
                    }else {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submitflow&flowid="+processId+"&projectId="+projectId,
                                20872,WorkersContractInfoFragment.this);
                    }
                }
                // The dialog is closed after the request is sent, in every branch.
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Loads the contract detail with code 357; onSuccess sends the body to getDateList.
     */
    private void getData(){
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&v=1.0&projectId="+projectId,
                357,WorkersContractInfoFragment.this);
    }

    /**
     * Builds the fragment with projectId and an optional preloaded detail JSON; a null or empty
     * goResult makes onCreate fetch from the server.
     */
    public static WorkersContractInfoFragment newInstance(int projectId, String goResult) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId",projectId);
        bundle.putString("goResult",goResult);
        WorkersContractInfoFragment workersContractInfoFragment = new WorkersContractInfoFragment();
        workersContractInfoFragment.setArguments(bundle);
        return workersContractInfoFragment;
    }
    /**
     * Inflates a fresh picker dialog bound to editionlist each time it is called; the list height
     * is 0.5 of Utils.getUISize and the panel width is 85% of the dynamic width.
     */
    private void mProcessBuilder() {
        View layout = LayoutInflater.from(getActivity()).inflate(
                R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = layout.findViewById(R.id.lLayout_diabg);
        companyList = layout.findViewById(R.id.company_list);
        mChoiseProcessBtn = layout.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.
                LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.5)));
        editionAdapter = new GroupEditionAdapter(getActivity(), R.layout.home_groupedition_dialog_item, editionlist);
        //创建自定义样式dialog
        mProcessDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        mProcessDialog.setContentView(layout);
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);
        //调整dialog背景大小
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(getActivity()) * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);//点击事件
        // The fragment handles both list taps (onItemClick) and the confirm button (onClick,
        // determine_btn).
        companyList.setOnItemClickListener(this);
    }
    /**
     * Parses the 5682 reply, already checked for status 200, into picker rows all unchecked, then
     * builds and shows the dialog.
     */
    private void setProcessData(String result){
        editionlist.clear();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        JSONArray array = JSON.parseArray(object.getString("row"));
        if (array != null){
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = JSON.parseObject(array.get(i).toString());
                GroupEdition group = new GroupEdition();
                group.ischeck = false;
                group.id = json.getIntValue("id");
                group.isRangePerson = json.getIntValue("isRangePerson");
                group.company = json.getString("name");
                editionlist.add(group);
            }
        }
        // An empty or missing "row" array only shows a no-workflow toast and shows no dialog.
        if (editionlist.size() == 0){
            ToastUtils.showShortCenterToast(getActivity(),"暂无相关流程");
            return;
        }
        // The dialog and adapter are built after the list is filled, so the adapter sees the new
        // rows.
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    /**
     * Records the tapped workflow and marks it as the only checked row; for example tapping
     * position 2 of 4 leaves rows 0, 1 and 3 unchecked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processId = editionlist.get(position).id;

        // Only with isSqpd 0 is the range-person flag of the new flow asked for (code 38450); with
        // isSqpd 1 isRangePerson keeps its previous value.
        if (isSqpd == 0){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId="+projectId+"&flowId="+processId+"&type=19",
                    38450, this);
        }
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition group = editionlist.get(i);
            group.ischeck = false;
            editionlist.set(i, group);
        }
        GroupEdition group = editionlist.get(position);
        group.ischeck = true;
        editionlist.set(position, group);
        editionAdapter.notifyDataSetChanged();
    }
    /**
     * 设置水平滚动
     */
    private void setData(final List<PersonnelEntity> lists) {
        int width = (int) getResources().getDimension(R.dimen.project_correlation_person_width);
        for (int i = 0; i < lists.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_dynamic_project_correlation_people_view, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout personClick = view.findViewById(R.id.person_click);
            CircleImageView headImg = view.findViewById(R.id.person_head);
            TextView nameTx = view.findViewById(R.id.person_name);
            TextView postTx = view.findViewById(R.id.person_post);
            // Loads each card's avatar, falling back to the default head image.
            ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(lists.get(i).avatar, headImg, R.drawable.userhead_portrait);
            nameTx.setText(lists.get(i).name);
            postTx.setText(lists.get(i).hint);
            // Copied to a final local so the anonymous listeners capture this card's index rather
            // than the loop variable.
            final int finalI = i;
            personClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false);
                    dialog.addSheetItem("拨打电话", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            try {
                                // For pack types below 2, a missing READ_CALL_LOG permission
                                // triggers a request and returns, so the user must tap call again
                                // after granting it.
                                if (ProjectDisUtils.getAppPackType() < 2) {
                                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                                        PermissionUtils.requestCustomerMultiPermissions(getActivity(), new String[]{Manifest.permission.READ_CALL_LOG}, null);
                                        return;
                                    }
                                }
                                DialPhoneConstants.getInstance().setDial(getActivity(), lists.get(finalI).mobile, WorkersContractInfoFragment.this, projectId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.addSheetItem("发送短信", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                // Opens an SMS composer addressed through a "smsto:" URI with an
                                // empty body; failures such as no handling app are caught and
                                // printed.
                                intent.setData(Uri.parse("smsto:" + lists.get(finalI).mobile));
                                intent.putExtra("sms_body", "");
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }
            });
            mHorizontalView.addView(view);
        }
    }
    /**
     * Builds a title and value row; the value sits right of the title through id 100000003, which
     * only has to be unique inside this RelativeLayout.
     */
    private RelativeLayout getDetailsGroup(Activity mContext,String title,String hint) {
        RelativeLayout detailsRela = ViewUtils.getRelaLayout(mContext, RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        detailsRela.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        TextView nameTx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14,
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, title);
        detailsRela.addView(nameTx, lineParams);

        RelativeLayout.LayoutParams hintRelaParams = new RelativeLayout.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        hintRelaParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        hintRelaParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView numberTx = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14,
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, hint);
        numberTx.setText(hint);
        // Long values are cut with an ellipsis at the end.
        numberTx.setEllipsize(TextUtils.TruncateAt.END);
        detailsRela.addView(numberTx, hintRelaParams);
        // The row's click goes to the passed activity, which must implement View.OnClickListener
        // or this cast throws ClassCastException.
        detailsRela.setOnClickListener((View.OnClickListener) mContext);
        return detailsRela;
    }
    /**
     * Returns an empty full-width view whose height is the given dp converted to pixels, used as a
     * vertical gap.
     */
    private View getLinesView(Activity mContext, int height) {
        View linesView = new View(mContext);
        linesView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height)));
        return linesView;
    }

    @Override
    protected void executeLoad() {

    }
    /**
     * Reloads the page when a "project_workers_details" broadcast carries isRefresh true; without
     * that extra it does nothing.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_workers_details")){
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }
}
