/*
 * Shows one contract of a project and acts on it: it loads the contract detail JSON, then fills
 * the header, the e-signature block, the field rows, an attachment grid, the review opinions and a
 * bottom bar whose buttons depend on the contract status. Each network call passes this fragment
 * as its callback with an integer tag, and onSuccess branches on that tag; most actions that
 * succeed call getData again so the screen reloads. Submitting with a chosen approval flow takes
 * three steps: a flow-list request, a selection dialog whose item clicks ask whether that flow
 * needs reviewer selection, and a confirm button that sends the flow. Photos come back through a
 * registered broadcast receiver, get uploaded, and the uploaded paths are then posted to the
 * contract. The current status, flow ids and permission flags are kept in fields that each detail
 * load overwrites.
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.ChargeBackActivity;
import com.mobile.cloudcubic.home.design.details.ChargeBackApprovalProcessActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ContactUpLoadImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditAuxiliaryContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.news.CreatedContractDefinedEditActivity;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.e_sign_treasure.ESignPDFWebViewActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.ToExamineDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the pull-to-refresh listener, the click listener for its own views and the flow dialog's
 * confirm button, the item listener for the flow list, and the upload callback of the attachment
 * grid, so all of these events arrive in this one instance.
 */
public class NewContractInfoFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener, AdapterView.OnItemClickListener, ContactUpLoadImgItemAdapter.ClickUpload {

    private RecyclerView mRecyclerGird;
    /**
     * Rebuilt on every detail load around imageRows, with this fragment set as its upload click
     * handler.
     */
    private ContactUpLoadImgItemAdapter mGridAdapter;
    private MeasureOpinionAdapter mOpinionAdapter;
    private ListViewScroll mOpinionList;
    /**
     * Read from the fragment arguments that newInstance writes; typeId selects the contract kind
     * and decides which endpoints, flow types and chargeback types are used.
     */
    private int projectId, id, typeId;
    private View mViewLine, mEditView, mExamineView;
    private LinearLayout pics_img_linear, mEditLinear, mExamineLinear, mProcessDiabg, top_total_linear;
    private LinearLayout mDeleteLinear;
    private TextView mSubmitTx, mEditTx, mExamineTx, mChargeBackTx, mRevokeApproveTx;
    private RelativeLayout mMeasureAntiAuditOpinionRela, procedureRela, chargebackRela;
    private LinearLayout detailsLinear;
    private TextView procedureNameTx, chargebackNameTx;
    private View mMeasureAntiIcon;
    private Activity mContext;
    private BroadCast mBroadReceiver;
    /**
     * Shared with mOpinionAdapter: the adapter keeps this list, so the list is refilled in place
     * and the adapter notified, not replaced.
     */
    private List<MeasureOpinion> opinionsList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Attachment entries for the grid; after each load the last entry is the upload tile, marked
     * by fileType 1.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    /**
     * Integer flags copied from the detail response, where 1 means on; isShowButton == 1 blocks
     * delete, edit, review and submit with a toast, and mContractStatus chooses the bottom-bar
     * layout.
     */
    private int isShowButton, mContractStatus, isChonseFlow, isManager, isReturn, isOldRangePerson, isShowMoney, isRangePerson, returnStatus, isChonseDJTDFlow;
    /**
     * Created only once a flow list has at least one entry; while it is non-null, a later submit
     * shows it again without requesting the flow list.
     */
    private Dialog mProcessDialog;
    private ListView companyList;
    private Button mChoiseProcessBtn;
    private List<GroupEdition> editionlist = new ArrayList<>();
    private GroupEditionAdapter editionAdapter;
    /**
     * E-signature state from the detail response; 0, 1 and 2 pick the seal icon, and 2 also blocks
     * reverse review and chargeback.
     */
    private int esignStatus;
    private TextView mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx;
    private TextView mInstallmentPaymentHint, mFixedCollectionHint, mAggregateCollectionHint;
    private LinearLayout mESignLinear, mFixedCollectionLinear, mAggregateCollectionLinear;
    private TextView mESignNameTx, mESignSealTx, mCreatedTime, mContractType, mInitiatingSignatureTx;
    private View mESignSealView;
    /**
     * AccountStatus and AccountMsg come from the last detail load, and templateId from the last
     * template picked; all three are passed to the PDF viewer after a PDF is created.
     */
    private int AccountStatus;
    private String AccountMsg;
    private int templateId;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments leave projectId, id and typeId at 0, and those zeros then go into
        // every request URL.
        View root = inflater.inflate(R.layout.home_design_details_fragment_contract_fragment_contractinfo_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            id = bundle.getInt("id");
            typeId = bundle.getInt("type");
        }

        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        // The receiver listens for a detail-refresh action and a photo-result action; it is
        // registered as not exported, so only broadcasts from this app reach it, and it must be
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("design_contract_details");
        filter.addAction("Photo_callback");
        ContextCompat.registerReceiver(mContext, mBroadReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Views must be bound before getData, because the response handler writes into them.
        initView(root);

        getData();

        return root;
    }

    /**
     * Loads the contract detail under tag 357; a success goes to getDateList, and a failure closes
     * the host activity.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagementNew.ashx?action=detail&v=1&projectId=" + projectId + "&id=" + id + "&type="
                + typeId, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the stored rangePersonnodeId to 0 so a value kept for this contract does not
        // carry over to the next screen that reads it.
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "rangePersonnodeId", 0);
        // Pairs with the registration in onCreate; skipping it would leave the receiver tied to
        // the activity after the fragment is gone.
        mContext.unregisterReceiver(mBroadReceiver);
    }

    private void initView(View root) {
        top_total_linear = (LinearLayout) root.findViewById(R.id.top_total_linear);
        // Hidden from the start; the detail handler only hides it again when isShowMoney is 0.
        top_total_linear.setVisibility(View.GONE);
        //合同名称
        mContractType = (TextView) root.findViewById(R.id.contract_type);
        //创建日期
        mCreatedTime = (TextView) root.findViewById(R.id.created_time);
        //电子合同
        mESignLinear = (LinearLayout) root.findViewById(R.id.e_sign_linear);
        mESignLinear.setOnClickListener(this);
        //电子合同名称
        mESignNameTx = (TextView) root.findViewById(R.id.e_sign_name_tx);
        //电子合同签章文字
        mESignSealTx = (TextView) root.findViewById(R.id.e_sign_seal_tx);
        //电子合同签章视图
        mESignSealView = root.findViewById(R.id.e_sign_seal_view);
        //发起签章
        mInitiatingSignatureTx = (TextView) root.findViewById(R.id.initiating_signature_tx);
        mInitiatingSignatureTx.setOnClickListener(this);
        //收款方式
        //分期收款
        mInstallmentPaymentTx = (TextView) root.findViewById(R.id.installment_payment_tx);
        mInstallmentPaymentHint = (TextView) root.findViewById(R.id.installment_payment_hint);
        //定额收款
        mFixedCollectionTx = (TextView) root.findViewById(R.id.fixed_collection_tx);
        mFixedCollectionHint = (TextView) root.findViewById(R.id.fixed_collection_hint);
        //总价
        mAggregateCollectionTx = (TextView) root.findViewById(R.id.aggregate_collection_tx);
        mAggregateCollectionHint = (TextView) root.findViewById(R.id.aggregate_collection_hint);
        //定额布局和总价布局
        mFixedCollectionLinear = (LinearLayout) root.findViewById(R.id.fixed_collection_linear);
        mAggregateCollectionLinear = (LinearLayout) root.findViewById(R.id.aggregate_collection_linear);


        procedureRela = (RelativeLayout) root.findViewById(R.id.procedure_rela);
        procedureNameTx = (TextView) root.findViewById(R.id.procedure_name_tx);
        procedureRela.setOnClickListener(this);
        chargebackRela = (RelativeLayout) root.findViewById(R.id.chargeback_rela);
        chargebackNameTx = (TextView) root.findViewById(R.id.chargeback_name_tx);
        chargebackRela.setOnClickListener(this);

        detailsLinear = (LinearLayout) root.findViewById(R.id.details_linear);

        pics_img_linear = (LinearLayout) root.findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) root.findViewById(R.id.listview_contractinfo_rl);

        mMeasureAntiAuditOpinionRela = (RelativeLayout) root.findViewById(R.id.contract_anti_audit_opinion_rela);
        mMeasureAntiIcon = root.findViewById(R.id.contract_anti_icon);
        mOpinionList = (ListViewScroll) root.findViewById(R.id.contract_anti_list);
        mMeasureAntiAuditOpinionRela.setOnClickListener(this);

        mOpinionAdapter = new MeasureOpinionAdapter(mContext, opinionsList);
        mOpinionList.setAdapter(mOpinionAdapter);

        mScrollView = (PullToRefreshScrollView) root.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled: a pull down reloads the detail, and a pull up only
        // ends the refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        mViewLine = root.findViewById(R.id.view1);
        mEditView = root.findViewById(R.id.measure_edit_view);
        mExamineView = root.findViewById(R.id.measure_examine_view);
        mDeleteLinear = (LinearLayout) root.findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) root.findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout) root.findViewById(R.id.measure_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = (TextView) root.findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) root.findViewById(R.id.measure_examine_tx);
        mSubmitTx = (TextView) root.findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);

        mChargeBackTx = (TextView) root.findViewById(R.id.topayfor_chargeback_tx);
        mChargeBackTx.setOnClickListener(this);
        // Hidden until a detail load finds the user is a manager and no chargeback exists yet.
        mChargeBackTx.setVisibility(View.GONE);
        mRevokeApproveTx = (TextView) root.findViewById(R.id.revoke_approve_tx);
        mRevokeApproveTx.setOnClickListener(this);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Nothing is paged here, so a pull up just ends the refresh indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Every response, whatever its tag, first hides the loading dialog and ends any pull
        // refresh, so neither stays on screen after a reply.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject;
        switch (tag) {

            // Result of the photo upload: the raw response is posted unchanged as pathstr to the
            // contract upload endpoint, with typeId - 1 as the type (for example typeId 2 is sent
            // as 1), and that reply comes back under tag 20872.
            case 20840:
                final Map<String, Object> map = new HashMap<>();
                map.put("pathstr", result);
                _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=uploadv1&id=" +
                        id + "&type=" + (typeId - 1) + "&projectId=" + projectId, 20872, map, this);
                break;

            case 357:
                getDateList(result);
                break;

            // Delete reply: on status 200 it broadcasts a refresh to the contract list and closes
            // the activity, because the contract no longer exists.
            case 732:
                jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    BRConstants.sendBroadcastActivity(mContext, new String[]{"design_contract"}, true);
                    ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
                    mContext.finish();
                } else {
                    ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
                }
                break;

            // Shared reply for direct submit, attachment posting and revoking approval; on success
            // it notifies the contract list and reloads this detail.
            case 20872:
                jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    BRConstants.sendBroadcastActivity(mContext, new String[]{"design_contract"}, true);
                    ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
                    getData();
                } else {
                    ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
                }
                break;

            // Reply to PDF creation: it opens the PDF viewer with the returned name, PDF path and
            // HTML path, plus the account fields and templateId, then reloads the detail so the
            // signature state is current on return.
            case 6450:
                jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                    startActivity(new Intent(mContext, ESignPDFWebViewActivity.class)
                            .putExtra("title", jsonObject1.getString("pdfName"))
                            .putExtra("downPath", jsonObject1.getString("pdfPath"))
                            .putExtra("path", jsonObject1.getString("htmlPath"))
                            .putExtra("typeId", typeId)
                            .putExtra("module", 1)
                            .putExtra("id", id)
                            .putExtra("AccountStatus", AccountStatus)
                            .putExtra("AccountMsg", AccountMsg)
                            .putExtra("projectId", projectId)
                            .putExtra("templateId", templateId));

                    getData();
                } else {
                    ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
                }
                break;

            // Flow-list reply; on success setProcessData builds and shows the flow selection
            // dialog.
            case 5682:
                jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    setProcessData(result);
                } else {
                    ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
                }
                break;

            // Reply to submitting with a chosen flow; on success only the detail reloads, with no
            // broadcast.
            case 355:
                jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    getData();
                } else {
                    ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
                }
                break;

            // Upload permission check; only on status 200 does a sheet offer continuous camera
            // capture or album picking, each capped at 9 images with request code 732.
            case 4707:
                jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    new ActionSheetDialog(mContext).builder().setTitle("选择照片来源").setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(mContext, ContinuityCameraNewActivity.class);
                                            intent.putExtra("selector_max_image_number", 9);
                                            intent.putExtra("selector_min_image_size", 100000);
                                            intent.putExtra("selector_show_camera", true);// show camera or not(true by default)
                                            intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());// records selected images
                                            intent.putExtra("isWaterMark", 0);//加图片水印 0 否 1 是
                                            // The camera is started from the activity, while the
                                            // album picker below is started from the fragment, so
                                            // each result goes to a different onActivityResult.
                                            mContext.startActivityForResult(intent, 732);
                                        }
                                    })
                            .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(mContext, ImagesSelectorActivity.class);
                                            intent.putExtra("selector_max_image_number", 9);
                                            intent.putExtra("selector_min_image_size", 100000);
                                            intent.putExtra("selector_show_camera", true);// show camera or not(true by default)
                                            intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());// records selected images
                                            startActivityForResult(intent, 732);
                                        }
                                    }).show();

                } else {
                    ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
                }

                break;

            // Template list reply: each row becomes a sheet item, and the sheet cannot be
            // cancelled by touch or back, so the user must pick a template.
            case 5411:
                jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                    JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("rows"));
                    if (jsonArray != null) {
                        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder().setCancelable(false)
                                .setCanceledOnTouchOutside(false);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // obj is final so each item's click handler keeps its own row.
                            final JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                            if (obj != null) {
                                actionSheetDialog.addSheetItem(obj.getString("name"), ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                setLoadingDiaLog(true);
                                                // Stored before the request so the 6450 handler can
                                                // pass this template to the PDF viewer.
                                                templateId = obj.getIntValue("contractIndex");
                                                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=createpdf&module=1&type=" + typeId +
                                                        "&projectId=" + projectId + "&templateId=" + obj.getIntValue("contractIndex") + "&id=" + id, 6450, NewContractInfoFragment.this);
                                            }
                                        });
                            }
                        }
                        actionSheetDialog.show();
                    }
                } else {
                    ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
                }
                break;

            // Reply to the reviewer check for a picked flow: it stores rangePersonnodeId and sets
            // isRangePerson, which the confirm button reads when the picked flow differs from the
            // contract's current one.
            case 5717:
                jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                    SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "rangePersonnodeId", jsonObject1.getIntValue("rangePersonnodeId"));
                    isRangePerson = jsonObject1.getIntValue("isRangePerson");
                } else {
                    DialogBox.alert(getActivity(), jsonObject.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed detail load closes the screen because nothing can be shown; a failure on any
        // other tag only shows a toast.
        if (tag == 357) {
            mContext.finish();
        }
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * Parses the detail response and redraws the whole screen; on a non-200 status it shows a
     * message through alertFins instead, and a missing data object returns without changing
     * anything.
     */
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject dataObj = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (dataObj == null) {
                return;
            }
            /** 合同权限 */
            SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "rangePersonnodeId", dataObj.getIntValue("rangePersonnodeId"));
            isShowMoney = dataObj.getIntValue("isShowMoney");
            if (isShowMoney == 0) {
                top_total_linear.setVisibility(View.GONE);
            }
            //流程（流程ID）
            processId = dataObj.getIntValue("workFlow");
            processOldId = dataObj.getIntValue("workFlow");
            myWorkFlowId = dataObj.getIntValue("myWorkFlowId");
            isOldRangePerson = dataObj.getIntValue("isRangePerson");

            isReturn = dataObj.getIntValue("isReturn");
            isManager = dataObj.getIntValue("isManager");

            //是否显示定金通道选择
            isChonseDJTDFlow = dataObj.getIntValue("isChonseDJTDFlow");


            returnStatus = dataObj.getIntValue("returnStatus");
            // isReturn == 1 shows the chargeback status row; the chargeback button is shown only
            // to managers when isReturn is 0, so at most one of the two appears.
            if (isReturn == 1) {
                chargebackRela.setVisibility(View.VISIBLE);
            } else {
                chargebackRela.setVisibility(View.GONE);
            }
            chargebackNameTx.setText(dataObj.getString("returnStatusStr"));

            if (isManager == 1 && isReturn == 0) {
                mChargeBackTx.setVisibility(View.VISIBLE);
            } else {
                mChargeBackTx.setVisibility(View.GONE);
            }

            try {
                // returnStatus 2 uses one text color and every other value uses another; the catch
                // keeps a failed color lookup from ending the rest of the redraw.
                if (returnStatus == 2) {
                    chargebackNameTx.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
                } else {
                    chargebackNameTx.setTextColor(getActivity().getResources().getColor(R.color.wuse388));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (dataObj.getIntValue("isShowesignbutton") == 1) {
                mInitiatingSignatureTx.setVisibility(View.VISIBLE);
            } else {
                mInitiatingSignatureTx.setVisibility(View.GONE);
            }

            if (dataObj.getIntValue("isShowesign") == 1) {
                mESignLinear.setVisibility(View.VISIBLE);
                mESignSealView.setVisibility(View.VISIBLE);
            } else {
                mESignLinear.setVisibility(View.GONE);
                mESignSealView.setVisibility(View.GONE);
            }

            mESignNameTx.setText(dataObj.getString("pdfName"));
            // The tags hold the HTML and PDF paths so the e-sign row click can open the viewer
            // without another request.
            mESignNameTx.setTag(dataObj.getString("htmlPath"));

            mESignSealTx.setText(dataObj.getString("esignStatusStr"));
            mESignSealTx.setTag(dataObj.getString("pdfPath"));

            AccountMsg = dataObj.getString("AccountMsg");
            AccountStatus = dataObj.getIntValue("AccountStatus");


            esignStatus = dataObj.getIntValue("esignStatus");
            // Only 0, 1 and 2 have icons; any other value leaves the seal background as it was.
            if (esignStatus == 0) {
                mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status1);
            } else if (esignStatus == 1) {
                mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status2);
            } else if (esignStatus == 2) {
                mESignSealView.setBackgroundResource(R.mipmap.icon_esign_seal_status3);
            }


            // Cleared first because each refresh adds every row again; without this the rows would
            // appear twice.
            detailsLinear.removeAllViews();

            mContractType.setText(dataObj.getString("contractName"));
            mCreatedTime.setText("创建日期:" + dataObj.getString("createTime"));

            JSONArray jsonArray = JSON.parseArray(dataObj.getString("systemList"));
            if (jsonArray != null) {
                // System fields are added as a label with a colon, the value, then a thin indented
                // divider.
                for (int i = 0; i < jsonArray.size(); i++) {
                    final JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                    if (obj != null) {
                        detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, obj.getString("title") + "：", obj.getString("value")));
                        detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));
                    }
                }
            }

            // A thicker divider separates the system fields from the custom fields.
            detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, 0, 10));

            JSONArray customList = JSON.parseArray(dataObj.getString("customList"));
            if (customList != null) {
                for (int j = 0; j < customList.size(); j++) {
                    final JSONObject obj = JSON.parseObject(customList.get(j).toString());
                    if (obj != null) {
                        // Custom fields put the divider before the row and show the remark, not a
                        // value.
                        detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));
                        detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, obj.getString("title") + "：", obj.getString("remark")));
                    }
                }
            }

            // The flow row is shown only when a workflow instance exists, since tapping it opens
            // that instance.
            if (dataObj.getIntValue("myWorkFlowId") == 0) {
                procedureRela.setVisibility(View.GONE);
            } else {
                procedureRela.setVisibility(View.VISIBLE);
            }
            procedureNameTx.setText(dataObj.getString("nodeName"));

            // Vertical scrolling is turned off so the three-column grid grows to full height
            // inside the pull-to-refresh scroll view.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRecyclerGird.setLayoutManager(layoutManager);
            imageRows.clear();

            JSONArray array = JSON.parseArray(dataObj.getString("rows"));
            if (array != null) {
                imageRows.clear();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jsonObject1 = array.getJSONObject(i);
                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                    fileProjectDynamic.url = jsonObject1.getString("path");
                    fileProjectDynamic.fileName = jsonObject1.getString("title");
                    imageRows.add(fileProjectDynamic);
                }
            }

            // trailing upload entry
            FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
            fileProjectDynamic.fileType = 1;
            fileProjectDynamic.url = Utils.getHost();
            imageRows.add(fileProjectDynamic);

            mGridAdapter = new ContactUpLoadImgItemAdapter(mContext, imageRows);
            mGridAdapter.setClickUpload(this);
            mRecyclerGird.setAdapter(mGridAdapter);

            if (imageRows.size() == 0) {
                pics_img_linear.setVisibility(View.GONE);
            } else {
                pics_img_linear.setVisibility(View.VISIBLE);
            }

            //审核意见
            JSONArray jsonArray1 = JSON.parseArray(dataObj.getString("dataLogRows"));
            // The opinion list is cleared and refilled only when dataLogRows is present in the
            // response.
            if (jsonArray1 != null) {
                opinionsList.clear();
                for (int i = 0; i < jsonArray1.size(); i++) {
                    JSONObject object = jsonArray1.getJSONObject(i);
                    if (object != null) {
                        MeasureOpinion opinion = new MeasureOpinion();
                        opinion.name = object.getString("actionUserName");
                        opinion.headImg = object.getString("actionUserAvatars");
                        opinion.time = object.getString("actionUserTime");
                        opinion.opinion = object.getString("description");
                        opinionsList.add(opinion);
                    }

                }
            }
            mOpinionAdapter.notifyDataSetChanged();

            // With no opinions both the header and the list are hidden; with some, the header
            // shows and the list keeps its current expanded state.
            if (opinionsList.size() > 0) {
                mMeasureAntiAuditOpinionRela.setVisibility(View.VISIBLE);
            } else {
                mMeasureAntiAuditOpinionRela.setVisibility(View.GONE);
                mOpinionList.setVisibility(View.GONE);
            }


            isShowButton = dataObj.getIntValue("isShowButton");
            isChonseFlow = dataObj.getIntValue("isChonseFlow");
            // The submit text only tells the user whether a flow must be chosen; the submit click
            // reads isChonseFlow itself.
            if (isChonseFlow == 1) {
                mSubmitTx.setText("提交审批");
            } else {
                mSubmitTx.setText("立即提交");
            }


            // Hidden first; only the branch for statuses outside 0 to 4 may show it again.
            mRevokeApproveTx.setVisibility(View.GONE);
            mContractStatus = dataObj.getIntValue("status");
            try {
                // Statuses 0 and 4 show the edit, delete and submit buttons; 1 and 3 relabel the
                // edit slot as reject and show review; 2 shows only reverse review; any other
                // status hides every bottom button.
                if (mContractStatus == 0) {
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    // Through setBottomButton, (1, 1, 1, 0, 1, 0) leaves edit, delete and submit
                    // visible and review hidden.
                    setBottomButton(1, 1, 1, 0, 1, 0);
                } else if (mContractStatus == 1) {
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    mExamineLinear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.wuse37));

                    // (1, 0, 0, 1, 1, 1) leaves the edit slot visible, now labeled reject, and
                    // review visible, with delete and submit hidden.
                    setBottomButton(1, 0, 0, 1, 1, 1);
                } else if (mContractStatus == 2) {
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(ContextCompat.getColor(getActivity(), R.color.wuse48));
                    mExamineLinear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_white));
                    // (0, 0, 0, 1, 0, 1) hides the edit slot and shows the review slot, labeled
                    // reverse review.
                    setBottomButton(0, 0, 0, 1, 0, 1);
                } else if (mContractStatus == 3) {
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    mExamineLinear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.wuse37));

                    setBottomButton(1, 0, 0, 1, 1, 1);
                } else if (mContractStatus == 4) {
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 1, 0);
                } else {
                    if (dataObj.getIntValue("isShowRevokeBth") == 1) {//是否显示撤销按钮
                        mRevokeApproveTx.setVisibility(View.VISIBLE);
                    } else {
                        mRevokeApproveTx.setVisibility(View.GONE);
                    }
                    setBottomButton(0, 0, 0, 0, 0, 0);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        } else {
            DialogBox.alertFins(mContext, jsonObject.getString("msg"));
        }
    }

    /**
     * Each argument set to 1 shows its view and any other value hides it; reject sets the same
     * views as edit, and noExamine the same view as examine, and because they run later they
     * decide the final state. For example (1, 0, 0, 1, 0, 1) ends with edit hidden and review
     * shown.
     */
    private void setBottomButton(int edit, int delete, int submit, int examine, int reject, int noExamine) {
        if (edit == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if (delete == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }

        if (submit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }

        if (examine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }

        if (reject == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (noExamine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches by view id for this fragment's views and the flow dialog's confirm button;
        // most actions first check isShowButton or esignStatus and return early with a toast.
        switch (v.getId()) {


            case R.id.e_sign_linear://电子签章
                // Uses the paths stored as tags on the last detail load; a load that returned no
                // paths passes null.
                startActivity(new Intent(mContext, ESignPDFWebViewActivity.class)
                        .putExtra("title", mESignNameTx.getText().toString())
                        .putExtra("path", (String) mESignNameTx.getTag())
                        .putExtra("downPath", (String) mESignSealTx.getTag())
                        .putExtra("typeId", typeId)
                );
                break;
            case R.id.initiating_signature_tx:
                setLoadingDiaLog(true);
                // Asks for signature templates; the reply under 5411 lets the user pick one, which
                // then creates the PDF.
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=templatelist&type=" + typeId + "&projectId=" + projectId, 5411, this);
                break;

            case R.id.chargeback_rela:
                //退单
                intent = new Intent(getActivity(), ChargeBackApprovalProcessActivity.class);
                // Contract types 1, 2, 8 and 9 map to chargeback types 2, 3, 9 and 10; for any
                // other typeId no type extra is added.
                if (typeId == 1) {
                    intent.putExtra("type", 2);
                } else if (typeId == 2) {
                    intent.putExtra("type", 3);
                } else if (typeId == 8) {
                    intent.putExtra("type", 9);
                } else if (typeId == 9) {
                    intent.putExtra("type", 10);
                }
                intent.putExtra("id", id);
                intent.putExtra("isShowMoney", isShowMoney);
                startActivity(intent);
                break;

            case R.id.procedure_rela:
                startActivity(new Intent(mContext, ApprovalDetailsNewActivity.class)
                        .putExtra("id", myWorkFlowId).putExtra("intentType", 1));
                break;


            case R.id.contract_anti_audit_opinion_rela:
                // Toggles the opinion list and turns the arrow to match: 180 degrees when open, 0
                // when closed.
                if (mOpinionList.getVisibility() == View.VISIBLE) {
                    mMeasureAntiIcon.setRotation(0);
                    mOpinionList.setVisibility(View.GONE);
                } else {
                    mMeasureAntiIcon.setRotation(180);
                    mOpinionList.setVisibility(View.VISIBLE);
                }
                break;


            case R.id.measure_delete_linear://删除
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                // Deletion needs confirmation; the reply comes back under tag 732, which closes
                // the screen on success.
                new AlertDialog(mContext).builder().setMsg("确定删除该合同？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=deletev1&projectId=" + projectId
                                        + "&id=" + id + "&type=" + typeId, 732, NewContractInfoFragment.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.measure_edit_linear://编辑
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                // Statuses 0 and 4 open an editor: types 6 and 7 use the auxiliary contract editor
                // and every other type uses the general one. In the other statuses this slot is
                // labeled reject, so it opens the review dialog with the actiontype 2 and 4 URLs.
                if (mContractStatus == 0 || mContractStatus == 4) {
                    if (typeId == 6 || typeId == 7) {
                        intent = new Intent(mContext, EditAuxiliaryContractActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("type", typeId);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mContext, CreatedContractDefinedEditActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("type", typeId);
                        intent.putExtra("id", id);
                        intent.putExtra("isShowMoney", isShowMoney);
                        startActivity(intent);
                    }
                } else {
                    new ToExamineDialog(getContext()).builder()
                            .setChannel(1).setToExamine(1)
                            .setUrl("/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" +
                                    id + "&projectid=" + projectId + "&type=" + typeId + "&actiontype=2",
                                    "/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" +
                                            id + "&projectid=" + projectId + "&type=" + typeId + "&actiontype=4")
                            .setCanceledOnTouchOutside(false).show();
                }
                break;
            case R.id.measure_examine_linear://审核
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                // Status 2 means reverse review with actiontype 3, which is refused once the
                // contract is sealed (esignStatus 2); any other status opens the normal review
                // with the actiontype 2 and 4 URLs.
                if (mContractStatus == 2) {
                    if (esignStatus == 2) {
                        ToastUtils.showShortCenterToast(mContext, "该项目合同已签署盖章，无法反审核。");
                        return;
                    }
                    new ToExamineDialog(getContext()).builder()
                            .setChannel(1).setToExamine(3)
                            .setUrl("/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" +
                                    id + "&projectid=" + projectId + "&type=" + typeId + "&actiontype=3")
                            .setCanceledOnTouchOutside(false).show();
                } else {
                    new ToExamineDialog(getContext()).builder()
                            .setChannel(1).setToExamine(2)
                            .setUrl("/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" +
                                    id + "&projectid=" + projectId + "&type=" + typeId + "&actiontype=2",
                                    "/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" +
                                            id + "&projectid=" + projectId + "&type=" + typeId + "&actiontype=4")
                            .setCanceledOnTouchOutside(false).show();
                }
                break;
            case R.id.measure_submit_tx://立即提交
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                // With isChonseFlow set, the user must pick a flow: a dialog built earlier is
                // shown again; otherwise, for a saved contract (id > 0), the flow list is
                // requested under 5682.
                if (isChonseFlow == 1) {
                    if (mProcessDialog != null) {
                        mProcessDialog.show();
                    } else {
                        if (id > 0) {
                            setLoadingDiaLog(true);
                            // Contract types map to flow-list types: 1 and 6 to 5, 2 and 7 to 6, 8
                            // to 35, 9 and 11 to 36, 10 to 39.
                            if (typeId == 1 || typeId == 6) {
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=5", 5682, this);
                            } else if (typeId == 2 || typeId == 7) {
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=6", 5682, this);
                            } else if (typeId == 8) {
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=35", 5682, this);
                            } else if (typeId == 9) {
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=36", 5682, this);
                            } else if (typeId == 10) {
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=39", 5682, this);
                            } else if (typeId == 11) {
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=36", 5682, this);
                            }
                        }
                    }
                } else {
                    // Without flow selection the contract is submitted directly with actiontype 1,
                    // and the reply is handled under 20872.
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submitv1&projectId=" +
                            projectId + "&id=" + id + "&type=" + typeId + "&actiontype=1", 20872, this);
                }
                break;
            // Confirm button of the flow dialog, bound in mProcessBuilder.
            case R.id.determine_btn:
                if (processId == 0) {
                    ToastUtils.showShortToast(getActivity(), "请先选择一项审批流程");
                    return;
                }
                boolean isRangePerson1;
                // Picks which reviewer flag applies: if the contract was on flow 12 and the user
                // keeps 12, isOldRangePerson from the detail is used; if the user picked 15,
                // isRangePerson from the 5717 reply for 15 is used.
                if (processId == processOldId) {
                    isRangePerson1 = isOldRangePerson == 1 ? true : false;
                } else {
                    isRangePerson1 = isRangePerson == 1 ? true : false;
                }
                if (isRangePerson1) {
                    // When the flow needs a chosen reviewer, the reviewer manager shows its own
                    // screen and sends the same submitflow URL under tag 355; otherwise the
                    // request goes out directly.
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(getActivity(), getLoadingDialog(), projectId, processId, myWorkFlowId, 4, this)
                            .getView("/newmobilehandle/ContractManagement.ashx?action=submitflow&type=" + typeId + "&id=" + id + "&flowid="
                                            + processId + "&projectId=" + projectId,
                                    new HashMap<String, Object>(), 355);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submitflow&type=" + typeId + "&id=" + id + "&flowid="
                            + processId + "&projectId=" + projectId, 355, this);
                }
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;

            // Revokes the current approval by posting JSON with the contract id, type and workflow
            // instance id; the 20872 reply reloads the screen.
            case R.id.revoke_approve_tx://收回审批
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/CommanManage/ContractManagementRevokeFlow", 20872, mapParameter(
                        put("id", id), put("type", typeId),
                        put("myWorkFlowId", myWorkFlowId)), this);
                break;

            case R.id.nocontent_btn:
                intent = new Intent(mContext, CreatedReceivablesPlanActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("id", id);
                intent.putExtra("type", typeId);
                // Starts the receivables plan editor with a total amount of "0".
                intent.putExtra("totalAmount", "0");
                startActivity(intent);
                break;


            case R.id.topayfor_chargeback_tx://退单
                // A sealed contract (esignStatus 2) cannot be charged back; the type mapping that
                // follows matches the one used for the chargeback status row.
                if (esignStatus == 2) {
                    ToastUtils.showShortCenterToast(mContext, "该项目合同已签署盖章，无法退单。");
                    return;
                }
                intent = new Intent(getActivity(), ChargeBackActivity.class);
                intent.putExtra("id", id);
                if (typeId == 1) {
                    intent.putExtra("type", 2);
                } else if (typeId == 2) {
                    intent.putExtra("type", 3);
                } else if (typeId == 8) {
                    intent.putExtra("type", 9);
                } else if (typeId == 9) {
                    intent.putExtra("type", 10);
                }
                //是否显示定金通道选择
                intent.putExtra("isChonseDJTDFlow", isChonseDJTDFlow);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Flow the user has picked; set from the detail load and changed by taps in the flow dialog.
     */
    private int processId;
    private int processOldId;//原流程id
    private int myWorkFlowId;//审批的流程id

    /**
     * Builds a new flow selection dialog around editionlist; the list is 0.5 of the UI size tall
     * and the dialog panel is 85% of the screen width.
     */
    private void mProcessBuilder() {
        View diaog = LayoutInflater.from(getActivity()).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) diaog.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) diaog.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) diaog.findViewById(R.id.determine_btn);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.5d));
        companyList.setLayoutParams(params);

        editionAdapter = new GroupEditionAdapter(getActivity(), R.layout.home_groupedition_dialog_item, editionlist);
        mProcessDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        mProcessDialog.setContentView(diaog);
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);

        FrameLayout.LayoutParams params_diacenter = new FrameLayout.LayoutParams(
                (int) (DynamicView.dynamicWidth(getActivity()) * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mProcessDiabg.setLayoutParams(params_diacenter);

        companyList.setAdapter(editionAdapter);
        // This fragment handles both the confirm tap and list item taps, which route to onClick
        // and onItemClick.
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * Rebuilds editionlist from the data's row array with nothing checked; an empty list shows a
     * toast and returns before any dialog is built, so mProcessDialog stays null and the next
     * submit requests the flow list again.
     */
    private void setProcessData(String result) {
        editionlist.clear();
        JSONObject obj = Utils.jsonIsTrue(result);
        JSONObject dataObj = JSON.parseObject(obj.getString("data"));

        JSONArray jsonArray = JSON.parseArray(dataObj.getString("row"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                GroupEdition groupEdition = new GroupEdition();
                groupEdition.ischeck = false;
                groupEdition.id = jsonObject.getIntValue("id");
                groupEdition.isRangePerson = jsonObject.getIntValue("isRangePerson");
                groupEdition.company = jsonObject.getString("name");
                editionlist.add(groupEdition);
            }
        }

        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(getActivity(), "暂无相关流程");
            return;
        }

        // The dialog is built only here, after the list is filled, so the adapter it creates
        // starts with the current entries.
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        processId = editionlist.get(position).id;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId=" + projectId + "&flowId=" + processId + "&contractType=" + typeId + "&id=" + id, 5717, this);
        // Clears every check before setting the tapped one, so at most one flow appears selected.
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition groupEdition = editionlist.get(i);
            groupEdition.ischeck = false;
            editionlist.set(i, groupEdition);
        }
        GroupEdition groupEdition = editionlist.get(position);
        groupEdition.ischeck = true;
        editionlist.set(position, groupEdition);
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the arguments under the same keys that onCreate reads; type becomes typeId.
     */
    public static NewContractInfoFragment newInstance(int projectId, int id, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        NewContractInfoFragment auditOpinionFragment = new NewContractInfoFragment();
        auditOpinionFragment.setArguments(bundle);
        return auditOpinionFragment;
    }

    @Override
    protected void executeLoad() {

    }

    /************************************ 图片上传点击 ********************************************/
    @Override
    public void click(int position) {
        if (imageRows.get(position).fileType == 1) {
            setLoadingDiaLog(true);
            String URL;
            // Contract type 1 checks one upload permission and every other type checks another;
            // the reply under 4707 opens the photo source sheet.
            if (typeId == 1) {
                URL = "/newmobilehandle/checkPower.ashx?action=checkisccupload&projectId=" + projectId;
            } else {
                URL = "/newmobilehandle/checkPower.ashx?action=checkisdcupload&projectId=" + projectId;
            }
            _Volley().volleyRequest_GET(URL, 4707, this);
        } else {
            // The upload tile is left out of the preview list; since it is always last, the tapped
            // position still points at the same file.
            List<FileProjectDynamic> listFile = new ArrayList<>();
            for (int i = 0; i < imageRows.size(); i++) {
                if (imageRows.get(i).fileType != 1) {
                    listFile.add(imageRows.get(i));
                }
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(listFile, position, "附件预览");
        }
    }


    /************************************ 广播 ********************************************/
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_contract_details")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    getData();
                }
            } else if (intent.getAction().equals("Photo_callback")) {
                // The selected image paths are uploaded under tag 20840, whose reply then posts
                // them to the contract.
                final ArrayList<String> list = intent
                        .getStringArrayListExtra("selector_results");
                setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(list, 20840, NewContractInfoFragment.this);

            }
        }
    }
}
