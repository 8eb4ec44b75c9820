/*
 * Shows and edits one project's construction disclosure record, and drives saving it, submitting
 * it into an approval flow, or approving and rejecting it. Loading is a chain of requests. getData
 * posts to GetDetail (357), getDateList fills the screen and then asks whether a flow applies
 * (5682), and setProcessData records that flow and runs the range-person check (5717). Saving
 * starts in _submit, which validates the form and uploads images (20840); submitBase then posts
 * the JSON to save or submit (20872), and a successful reply reloads the record. Every reply
 * arrives in onSuccess keyed by request code, and fields such as processId, processOldId,
 * isRangePerson and mOtherList carry state from one step to the next.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectPersonBean;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.AddRepairOrderAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.RepairCustomerData;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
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
import com.mobile.cloudcubic.widget.dialog.ToExamineJsonDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工交底详情
 */
public class DiscloseDetailsFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener,
        AddRepairOrderAdapter.AddCustomerItemClickListener {
    /**
     * Pull-to-refresh container. Pulling down reloads the whole record; pulling up only ends the
     * gesture because nothing is paged.
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * Root view kept so that getDateList, _submit and submitBase can look up the date, remark and
     * payment text views after onCreate has returned.
     */
    private View view;
    private int projectId;//项目id
    private LinearLayout mPaymentInfoLinear;//款项
    private LinearLayout detailsLinear;//基本信息
    private LinearLayout customLinear;//显示自定义数据
    private EditText remarkEd;
    private LinearLayout procedureLinear;
    private TextView procedureNameTx;
    private TextView projectPersonNum;
    private LinearLayout mHorizontalView;//横向容器
    private LinearLayout mMoreLinear;//审核更多
    private LinearLayout mNoExamineLinear;//不同意
    private LinearLayout mExamineLinear;//同意
    private TextView mSubmitTx;//提交按钮
    private TextView mEditTx;//保存
    private AddRepairOrderAdapter mOtherAdapter;//自定义数据适配器
    private RecyclerViewRelease mOtherRecycler;//自定义详情
    /**
     * Flow id sent as flowId on submit. It is first set from the detail, then overwritten by the
     * flow check in setProcessData, and again by a pick in the flow dialog.
     */
    private int processId;//流程Id
    /**
     * Flow id exactly as loaded with the detail. submitBase compares processId with it to decide
     * which range-person flag applies.
     */
    private int processOldId;//流程Id
    /**
     * Id of the existing approval record. Zero hides the approval-process row; otherwise it is
     * passed to the approval screen and to the reviewer manager.
     */
    private int myWorkFlowId;//审批流程id
    /**
     * Set to false in _submit just before the upload and set back to true at the start of both
     * onSuccess and onFailure, so a second tap while a request is pending does nothing.
     */
    private Boolean mSubmitType = true;//防止重复提交
    /**
     * Backing list of mOtherAdapter. The adapter is built on this same list, so changes made here
     * appear after a notify call.
     */
    private List<CustomAttrs> mOtherList = new ArrayList<>();//其他信息
    private ImageSelectView mSelectView;//图片
    /**
     * Images already on the server, meaning entries that Utils.mIncluteDomainUrl accepts.
     * onActivityResult places these first and appends the newly picked paths after them.
     */
    private ArrayList<String> gallPics = new ArrayList<>();//图片集合
    /**
     * Any value above 0 makes the form read-only in getDateList and makes the date row ignore
     * taps.
     */
    private int mDiscloseStatus;//施工发布状态    0待提交  1待审核  2 已完成   3  被驳回  4.反审核
    /**
     * Read by submitBase: 0 posts to the save endpoint with no flow fields, 1 posts to the submit
     * endpoint together with flow data.
     */
    private int isSubmit;//是否提交操作   0仅保存，不走流程  1 保存并提交
    /**
     * Number of candidate flows reported by the flow check. A value above 1 means the user must
     * choose one in mProcessDialog before the submit goes ahead.
     */
    private int workFlowCount;
    //修改流程
    private GroupEditionAdapter editionAdapter;
    private Dialog mProcessDialog;//选择对话框
    private List<GroupEdition> mEditionList = new ArrayList();//选择集合
    /**
     * Index of the custom-field row touched most recently. The people-picker event and
     * RepairCustomerData write their results back into this row.
     */
    private int position;
    private BroadCast mBroadReceiver;
    /**
     * Set to 3 when a custom-field row is clicked. onEventMainThread(CopyPeople) applies a picked
     * person only when this field is 3.
     */
    private int checkPeopleIndex;//选择人员类型
    private int rangePersonnodeId;
    /**
     * Range-person flag returned by the last 5717 check. It is used when the chosen flow differs
     * from processOldId.
     */
    private int isRangePerson;//是否指定人员
    /**
     * Range-person flag of the flow loaded with the detail. It is used while processId still
     * equals processOldId.
     */
    private int isOldRangePerson;//是否指定人员
    /**
     * 1 when submitting must go through an approval flow. It comes from the detail first and is
     * then replaced by isEnable from the flow check.
     */
    private int isChonseFlow;//是否触发流程
    private boolean mAllowInput=false;

    /**
     * Inflates the layout and reads projectId from the arguments, falling back to 0 when there are
     * none. It also registers the refresh receiver, which onDestroy unregisters, and stores the
     * view before initView so later lookups through it work.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_commencement_disclosure_fragment, container,false);
        Bundle data = getArguments();//获得从activity中传递过来的值
        if (data != null) {
            projectId = data.getInt("projectId", 0);
        }
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("project_Disclose_details");
        // Any broadcast carrying this action calls getData, so other screens can force this record
        // to reload.
        getActivity().registerReceiver(mBroadReceiver, filter);
        this.view = view;
        initView(view);
        return view;
    }

    /**
     * First load, shown with the loading dialog. The reply reaches onSuccess as request 357.
     */
    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        getData();
    }

    /**
     * Binds the views and wires their listeners only. No data is loaded here; everything shown
     * arrives later through getDateList.
     */
    private void initView(View view) {
        mPaymentInfoLinear = view.findViewById(R.id.payment_info_linear);
        detailsLinear = view.findViewById(R.id.details_linear);
        customLinear = view.findViewById(R.id.custom_linear);
        remarkEd = view.findViewById(R.id.remark_ed);
        mScrollView = view.findViewById(R.id.pullScrollview);//模块交底详情界面
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
        // Both pull directions are enabled, but only the pull-down handler fetches data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        procedureLinear = (LinearLayout) view.findViewById(R.id.procedure_rela);//审批流程
        procedureLinear.setOnClickListener(this);
        procedureNameTx = (TextView) view.findViewById(R.id.procedure_name_tx);//审批流程
        projectPersonNum = (TextView) view.findViewById(R.id.project_person_num);//关联人员数

        mHorizontalView = view.findViewById(R.id.tab_correlation_people);//关联人员视图

        view.findViewById(R.id.repair_type_linear).setOnClickListener(this);//开工交底日期

        mOtherRecycler = view.findViewById(R.id.other_details_recycler);//自定义详情
        // Vertical list nested inside the scroll view. Nested scrolling is turned off so that the
        // outer scroll view does all the scrolling.
        mOtherRecycler.setLinearLayoutManager(getActivity(), 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        mOtherAdapter = new AddRepairOrderAdapter(getActivity(), mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);

        mSelectView = (ImageSelectView) view.findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setWaterMark(1);
        // Opens the image picker. Results already on the server are counted and kept in gallPics,
        // while local paths are passed back as the initial selection so the picker shows them as
        // chosen.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                int choiseSize = 0;
                gallPics.clear();
                ArrayList<String> urlPics = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        urlPics.add(mSelectView.getResults().get(i));
                    } else {
                        choiseSize++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(getContext(), ImagesSelectorActivity.class);
                // The pick limit is the maximum minus the server images, and it cannot go below
                // zero. With a maximum of 9 and 3 server images, 9 - 3 = 6 may be picked; with 10
                // server images the maximum becomes 10, so 0 may be picked.
                int maxSImageNumber = (choiseSize >=  Config.fileMaxSize
                        ?  choiseSize  : Config.fileMaxSize );
                // 最大可选择图片数量
                intent.putExtra("selector_max_image_number",
                        maxSImageNumber - choiseSize);
                // 最小可选择图片大小
                intent.putExtra("selector_min_image_size", 100000);
                // 是否显示拍摄图片
                intent.putExtra("selector_show_camera", true);
                // 设置初始选中的图片
                intent.putStringArrayListExtra("selector_initial_selected_list",
                        urlPics);
                // Request code 732 is matched in onActivityResult.
                startActivityForResult(intent, 732);
            }
        });
        mExamineLinear = view.findViewById(R.id.measure_examine_linear);//同意
        mNoExamineLinear = view.findViewById(R.id.measure_no_examine_linear);//不同意
        mMoreLinear = view.findViewById(R.id.measure_more_linear);//更多
        mExamineLinear.setOnClickListener(this);
        mNoExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);
        mSubmitTx = view.findViewById(R.id.measure_submit_tx);//提交按钮
        mSubmitTx.setOnClickListener(this);
        mEditTx = view.findViewById(R.id.measure_edit_tx);//保存按钮
        mEditTx.setOnClickListener(this);
    }

    /**
     * Routes every button tap. The submit path may first fetch the flow list or show the flow
     * dialog instead of saving straight away.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.procedure_rela:
                startActivity(new Intent(getActivity(), ApprovalDetailsNewActivity.class)
                        .putExtra("id", myWorkFlowId).putExtra("intentType", 1));
                break;
            case R.id.repair_type_linear://开工交底日期
                // The date cannot be changed once the record has left the draft state, meaning its
                // status is above 0.
                if(mDiscloseStatus>0){
                    return;
                }
                ControlGroupUtils.showDataTimeDialog(getActivity(),R.id.chose_type);
                break;
            case R.id.measure_submit_tx://提交
                isSubmit = 1;
                // Fetches the flow list (5475) when a flow is required and either no flow is set,
                // or several flows exist but none has been listed yet. setProcessList then opens
                // the dialog, and the user continues through determine_btn.
                if (isChonseFlow == 1 && (processId == 0 || (workFlowCount > 1 && mEditionList.size() == 0))) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist" +
                            "&projectId=" + projectId + "&type=53", 5475, this);
                    return;
                }
                // If several flows are already listed, the choice dialog is shown again instead of
                // submitting. With a single flow, the code falls through to a direct submit.
                if (isChonseFlow == 1) {
                    if (workFlowCount > 1) {
                        if (mProcessDialog != null) {
                            mProcessDialog.show();
                        }
                        return;
                    }
                }
                _submit();
                break;
            case R.id.measure_edit_tx://保存
                // Save only. submitBase sends this to the save endpoint without any flow fields.
                isSubmit = 0;
                _submit();
                break;
            // The three review actions post to the same submit endpoint. They differ only in
            // submitype (2, 3 or 4) and in the dialog's mode value, and the dialog sends the
            // request itself.
            case R.id.measure_examine_linear://通过
                new ToExamineJsonDialog(getActivity())
                        .builder()
                        .setChannel(12)
                        .setToExamine(2403)
                        .setUrl("/api/ProjectDisclose/submit")
                        .setMap(mapParameter(
                                put("projectId", projectId),
                                put("submitype", 2)
                        ))
                        .setCanceledOnTouchOutside(false)
                        .show();
                break;
            case R.id.measure_no_examine_linear://驳回
                new ToExamineJsonDialog(getActivity())
                        .builder()
                        .setChannel(12)
                        .setToExamine(3)
                        .setUrl("/api/ProjectDisclose/submit")
                        .setMap(mapParameter(
                                put("projectId", projectId),
                                put("submitype", 3)
                        ))
                        .setCanceledOnTouchOutside(false)
                        .show();
                break;
            case R.id.measure_more_linear://更多
                new ToExamineJsonDialog(getActivity())
                        .builder()
                        .setChannel(12)
                        .setToExamine(1)
                        .setUrl("/api/ProjectDisclose/submit")
                        .setMap(mapParameter(
                                put("projectId", projectId),
                                put("submitype", 4)
                        ))
                        .setCanceledOnTouchOutside(false)
                        .show();
                break;
            // Confirm button of the flow dialog. It submits with whatever processId the last list
            // click set, then closes the dialog.
            case R.id.determine_btn://流程处理
                isSubmit = 1;
                _submit();
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the whole record through the same chain as the first load.
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is paged, so pulling up only ends the gesture.
        mScrollView.onRefreshComplete();
    }
    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply first resets the duplicate-submit guard, hides the loading dialog and ends
        // any refresh, and only then dispatches by request code.
        mSubmitType = true;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 20840) {
            submitBase(result);
        } else if (requestCode == 357) {
            getDateList(result);
            // Asks whether a flow applies (5682) only after the detail has been shown, because
            // setProcessData overwrites the processId and isChonseFlow values that getDateList has
            // just set.
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=53" +
                    "&projectid=" + projectId, 5682, this);
        }else if (requestCode == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getData();
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }else if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getData();
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (requestCode == 5682) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
            }
        } else if (requestCode == 5475) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setProcessList(result);
            } else {
                ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
            }
        } else if (requestCode == 5717) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The range-person node id is kept in preferences. The flag goes into
                // isRangePerson, not isOldRangePerson, so it describes the flow that was just
                // checked.
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"rangePersonnodeId", jsonObject1.getIntValue("rangePersonnodeId"));
                isRangePerson = jsonObject1.getIntValue("isRangePerson");
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Failure resets the same state as success so the user can try again.
        mSubmitType = true;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), error);
    }

    /**
     * Fills every part of the screen from the detail reply and decides the read-only state and
     * which buttons show. A non-200 status or missing data returns early and leaves the previous
     * contents in place.
     */
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (object == null)
            return;
        // An isShowMoneyInfo of 0 hides the payment block, but its three texts are still filled
        // either way.
        if (object.getIntValue("isShowMoneyInfo") == 0)
            mPaymentInfoLinear.setVisibility(View.GONE);
        else mPaymentInfoLinear.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.this_payment_tx)).setText(object.getString("totalAmount"));//应收款项
        ((TextView) view.findViewById(R.id.amount_payable_tx)).setText(object.getString("firstPrice"));//首次付款
        ((TextView) view.findViewById(R.id.cumulative_payment_tx)).setText(object.getString("paidPrice"));//累计付款

        // Cleared first because this runs on every reload. Rows alternate with blank spacers of 12
        // or 8 dp, and paired fields share one row through ContractConfigView.
        detailsLinear.removeAllViews();
        detailsLinear.addView(getLinesView(getActivity(), 12));
        detailsLinear.addView(getDetailsGroup(getActivity(), "项目名称：", object.getString("projectName")));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        detailsLinear.addView(getDetailsGroup(getActivity(), "项目地址：", object.getString("projectAddress")));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        detailsLinear.addView(getDetailsGroup(getActivity(), "派单公司：", object.getString("companyName")));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(getActivity(),
                getDetailsGroup(getActivity(), "业主姓名：", object.getString("clientName")),
                getDetailsGroup(getActivity(), "房屋面积：", object.getString("area"))));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(getActivity(),
                getDetailsGroup(getActivity(), "联系电话：", object.getString("mobile")),
                getDetailsGroup(getActivity(), "装修风格：", object.getString("projectStyle"))));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(getActivity(),
                getDetailsGroup(getActivity(), "楼号：", object.getString("floorCode")),
                getDetailsGroup(getActivity(), "房号：", object.getString("roomCode"))));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        detailsLinear.addView(ViewUtils.getLinesView(getActivity(), 0));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(getActivity(),
                getDetailsGroup(getActivity(), "合同开工：", object.getString("beginDate")),
                getDetailsGroup(getActivity(), "合同工期：", object.getString("planDay"))));
        detailsLinear.addView(getLinesView(getActivity(), 8));
        detailsLinear.addView(getDetailsGroup(getActivity(), "合同竣工：", object.getString("endDate")));
        detailsLinear.addView(getLinesView(getActivity(), 8));

        ((TextView) view.findViewById(R.id.chose_type)).setText(object.getString("date"));//交底日期
        // 备注信息
        ((TextView) view.findViewById(R.id.remark_ed)).setText(object.getString("remark"));
        Utils.setEditCursorLast(remarkEd);
        // processId and processOldId start out equal. Later, setProcessData or a pick in the
        // dialog may change processId on its own.
        processId = object.getIntValue("workFlow");
        processOldId = object.getIntValue("workFlow");
        myWorkFlowId = object.getIntValue("myWorkFlow");
        isChonseFlow = object.getIntValue("isChonseFlow");
        isOldRangePerson = object.getIntValue("isRangePerson");
        rangePersonnodeId = object.getIntValue("rangePersonnodeId");
        procedureNameTx.setText(object.getString("nodeName"));//流程名称
        // When there is no approval record, the row that opens the approval screen is hidden.
        if (object.getIntValue("myWorkFlow") == 0) {
            procedureLinear.setVisibility(View.GONE);
        } else {
            procedureLinear.setVisibility(View.VISIBLE);
        }
        List<ProjectPersonBean> projectPersonList = new ArrayList<>();
        // Each non-null entry becomes a person card. The count label shows the total, so three
        // entries give "(3人)".
        JSONArray userArray = JSON.parseArray(object.getString("userRows"));
        for (int k = 0; k < userArray.size(); k++) {
            JSONObject userInfo = userArray.getJSONObject(k);
            if (userInfo != null) {
                ProjectPersonBean personBean = new ProjectPersonBean();
                personBean.shenfen = userInfo.getString("roleName");
                personBean.realName = userInfo.getString("userName");
                personBean.avatar = userInfo.getString("avatars");
                personBean.mobile = userInfo.getString("mobile");
                projectPersonList.add(personBean);
            }
        }
        projectPersonNum.setText("(" + projectPersonList.size() + "人)");
        mHorizontalView.removeAllViews();
        if (projectPersonList.size() > 0) {
            setData(projectPersonList);
            mHorizontalView.setVisibility(View.VISIBLE);
        } else {
            mHorizontalView.setVisibility(View.GONE);
        }
        // Server images are rebuilt from imageRows as full URLs. When imageRows is absent, the
        // image view keeps its previous results.
        gallPics.clear();
        JSONArray imageArray = JSON.parseArray(object.getString("imageRows"));
        if (imageArray != null) {
            for (int k = 0; k < imageArray.size(); k++) {
                JSONObject imgObject = JSON.parseObject(imageArray.get(k).toString());
                if (imgObject != null)
                    gallPics.add(Utils.getImageFileUrl(imgObject.getString("path")));
            }
            mSelectView.setResults(gallPics);
        }
        // Each custom field is built twice: as a read-only text row in customLinear and as an
        // editable CustomAttrs in mOtherList. The status check below decides which of the two is
        // visible.
        mOtherList.clear();
        customLinear.removeAllViews();
        JSONArray otherArray = JSON.parseArray(object.getString("customlabels"));
        if (otherArray != null) {
            for (int k = 0; k < otherArray.size(); k++) {
                JSONObject otherObject = JSON.parseObject(otherArray.get(k).toString());
                if (otherObject != null) {
                    customLinear.addView(getLinesView(getActivity(), 8));
                    customLinear.addView(getDetailsGroup(getActivity(), otherObject.getString("title") + "：", otherObject.getString("remark")));
                    CustomAttrs mCustomAttrs = new CustomAttrs();
                    mCustomAttrs.id = otherObject.getIntValue("id");
                    mCustomAttrs.name = otherObject.getString("title");
                    mCustomAttrs.inputHint = otherObject.getString("defaultContent");
                    mCustomAttrs.type = otherObject.getIntValue("type");
                    // isinput becomes 1 for types 1, 2 and 9 and equals the type number otherwise.
                    // Only those three types therefore have their EditText text read back in
                    // _submit.
                    mCustomAttrs.isinput = getType(otherObject.getIntValue("type"), 1);
                    mCustomAttrs.auIcon = getDefineTypeIcon(mCustomAttrs.type);
                    mCustomAttrs.auStr = "";
                    mCustomAttrs.inputStr = "";
                    mCustomAttrs.isRequired = otherObject.getIntValue("checkNull");
                    mCustomAttrs.ishide = otherObject.getIntValue("status");
                    mCustomAttrs.number = otherObject.getIntValue("number");
                    mCustomAttrs.customLabelDataID = otherObject.getIntValue("customLabelDataID");
                    mCustomAttrs.choiseId = otherObject.getIntValue("customLableItemInfo");
                    mCustomAttrs.choiseIdStr = otherObject.getString("muliteItemID");
                    mCustomAttrs.code = otherObject.getString("code");
                    // inputStr is cleared a few lines above and then set to the stored remark, so
                    // the editor starts from the saved value.
                    mCustomAttrs.inputStr=otherObject.getString("remark");
                    mCustomAttrs.childList = new ArrayList<>();
                    // Child rows are copied as they are, keeping each one's check flag, remark,
                    // code and selected label data.
                    JSONArray childArray = otherObject.getJSONArray("childRows");
                    if (childArray != null && childArray.size() > 0) {
                        for (int m = 0; m < childArray.size(); m++) {
                            JSONObject childObj = childArray.getJSONObject(m);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = childObj.getIntValue("id");
                            childBean.checkStatus = childObj.getIntValue("isCheck");
                            childBean.remark = childObj.getString("remark");
                            childBean.code = childObj.getString("code");
                            childBean.labelData = childObj.getString("selectCustomLabelData");
                            mCustomAttrs.childList.add(childBean);
                        }
                    }
                    mOtherList.add(mCustomAttrs);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();
        //状态   0待提交  1待审核  2 已完成   3  被驳回
        mDiscloseStatus = object.getIntValue("status");
        // Status above 0 (pending, done, rejected, reverse-reviewed): images become view-only, the
        // text rows replace the editors and the remark cannot take focus. Status 0 makes the form
        // editable and focuses the remark.
        if(mDiscloseStatus>0){
            mSelectView.setClientUrlStyle();
            mOtherRecycler.setVisibility(View.GONE);
            customLinear.setVisibility(View.VISIBLE);
            mAllowInput=true;
            remarkEd.setFocusable(false);
            remarkEd.setFocusableInTouchMode(false);
        }else{
            mSelectView.setEditUrlStyle();
            mOtherRecycler.setVisibility(View.VISIBLE);
            customLinear.setVisibility(View.GONE);
            mAllowInput=false;
            remarkEd.setFocusable(true);
            remarkEd.setFocusableInTouchMode(true);
            remarkEd.requestFocus();
        }
        // Chooses the buttons by status; the arguments are edit, submit, agree, reject and
        // reviewed. A draft with id 0 has never been saved, so only the save button shows,
        // relabelled as create. Once the draft is saved, the submit button appears as well.
        if (mDiscloseStatus == 0) {
            if(object.getIntValue("id")==0){
                mEditTx.setText("创建交底");
                setBottomButton(1,0,0,0,0);
            }else{
                mEditTx.setText("保存");
                setBottomButton(1,1,0,0,0);
            }
        } else if (mDiscloseStatus == 1) {
            // A pending record with isSubmitFlow 1 shows no buttons; otherwise the agree and
            // reject flags are set.
            if(object.getIntValue("isSubmitFlow")==1){
                setBottomButton(0,0,0,0,0);
            }else{
                setBottomButton(0,0,1,1,0);
            }
        } else if (mDiscloseStatus == 2) {
            setBottomButton(0,0,0,0,1);
        } else if (mDiscloseStatus == 3) {
            setBottomButton(0,0,1,1,0);
        }else if (mDiscloseStatus == 4) {
            setBottomButton(1,1,0,0,0);
        }else{
            setBottomButton(0,0,0,0,0);
        }
    }
    /**
     * A flag of 1 shows its view only when the pack check also passes: pack type not 13 with a
     * condition other than 1, or pack type 13 with condition 2. If the check fails, every view is
     * hidden. isReject controls mMoreLinear and isHaveReviewed controls mNoExamineLinear.
     */
    private void setBottomButton(int isEdit,int isSubmit, int isAgree,int isReject,int isHaveReviewed){
        if (isEdit == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mEditTx.setVisibility(View.VISIBLE);
        } else {
            mEditTx.setVisibility(View.GONE);
        }
        if (isSubmit == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (isAgree == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (isReject == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mMoreLinear.setVisibility(View.VISIBLE);
        } else {
            mMoreLinear.setVisibility(View.GONE);
        }
        if (isHaveReviewed == 1 && ((ProjectDisUtils.getAppPackType() != 13 && ProjectDisUtils.getHaierCondition() != 1)
                || (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {
            mNoExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mNoExamineLinear.setVisibility(View.GONE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra("selector_results");
            ArrayList<String> glistImg = new ArrayList<>();
            for (int i = 0; i < gallPics.size(); i++)
                glistImg.add(gallPics.get(i));
            for (int i = 0; i < results.size(); i++)
                glistImg.add(results.get(i));
            mSelectView.setResults(glistImg);
        }
    }

    /**
     * 构建流程选择对话框
     **/
    private void mProcessBuilder() {
        // A new dialog is built each time the flow list arrives and is bound to mEditionList. The
        // list takes the height returned by Utils.getUISize for 0.5, and the dialog is 85% of the
        // screen width. It cannot be cancelled, so the only way out is the confirm button.
        View mProcessView = LayoutInflater.from(getActivity()).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        LinearLayout mProcessGroupLin = (LinearLayout) mProcessView.findViewById(R.id.lLayout_diabg);
        ListView mListView = (ListView) mProcessView.findViewById(R.id.company_list);
        Button Mcancel = (Button) mProcessView.findViewById(R.id.determine_btn);
        int height = Utils.getUISize(getActivity(), 0.5);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        editionAdapter = new GroupEditionAdapter(getActivity(), R.layout.home_groupedition_dialog_item, mEditionList);
        mProcessDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        mProcessDialog.setContentView(mProcessView);
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        int dialogWidth = (int) (DynamicView.dynamicWidth(getActivity()) * 0.85);
        int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mProcessGroupLin.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight));
        mListView.setAdapter(editionAdapter);
        // The confirm button reaches onClick as determine_btn, and list rows reach
        // onItemClick(AdapterView).
        Mcancel.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 选择流程
     **/
    private void setProcessData(String result) {
        // Applies the flow check: records the flow count and whether a flow applies, labels the
        // submit button, takes the default workFlowId as processId, and then runs the range-person
        // check (5717) for it. mEditionList is cleared so the next submit fetches a fresh list
        // when several flows exist.
        mEditionList.clear();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
        workFlowCount = dataObject.getIntValue("workFlowCount");
        isChonseFlow = dataObject.getIntValue("isEnable");//是否触发流程
        if (isChonseFlow == 1) {
            mSubmitTx.setText("提交审批");
        } else {
            mSubmitTx.setText("立即提交");
        }
        processId = dataObject.getIntValue("workFlowId");
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId=" + projectId
                + "&flowId=" + processId + "&type=53", 5717, this);

        // When a flow is required but none is configured, the server's message is shown.
        if (workFlowCount == 0 && isChonseFlow == 1) {
            DialogBox.alert(getActivity(), dataObject.getString("msgStr"));
        }
    }
    /**
     * 流程集合信息
     **/
    private void setProcessList(String result) {
        // Builds the flow choices with none pre-selected. An empty list shows a toast and returns
        // without building the dialog, so the next submit fetches the list again.
        mEditionList.clear();
        JSONObject object = Utils.jsonIsTrue(result);
        JSONObject dataObject = JSON.parseObject(object.getString("data"));
        JSONArray jsonArray = JSON.parseArray(dataObject.getString("row"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject mObject = JSON.parseObject(jsonArray.get(i).toString());
                GroupEdition mGroupEdition = new GroupEdition();
                mGroupEdition.ischeck = false;
                mGroupEdition.id = mObject.getIntValue("id");
                mGroupEdition.isRangePerson = mObject.getIntValue("isRangePerson");
                mGroupEdition.company = mObject.getString("name");
                mEditionList.add(mGroupEdition);
            }
        }
        if (mEditionList.size() == 0) {
            ToastUtils.showShortCenterToast(getActivity(), "暂无相关流程");
            return;
        }
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    /**
     * 添加项目关联人员
     */
    private void setData(final List<ProjectPersonBean> data) {
        // 得到每个ITEM的宽
        final int itemWidth = (int) getResources().getDimension(R.dimen.project_correlation_person_width);
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(getActivity()).
                    inflate(R.layout.home_project_dynamic_project_correlation_people_view, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout person_click = (LinearLayout) view.findViewById(R.id.person_click);
            CircleImageView remind_headView = (CircleImageView) view.findViewById(R.id.person_head);
            TextView person_name = (TextView) view.findViewById(R.id.person_name);
            TextView person_post = (TextView) view.findViewById(R.id.person_post);
            ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(data.get(i).avatar, remind_headView, R.drawable.userhead_portrait);
            person_name.setText(data.get(i).realName);
            person_post.setText(data.get(i).shenfen);

            // The loop index is copied into a final local so that the listeners below can use it.
            final int finalI = i;
            person_click.setOnClickListener(new View.OnClickListener() {//点击拨打电话或发送短信
                @Override
                public void onClick(View view1) {
                    ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(getActivity())
                            .builder().setCancelable(false)
                            .setCanceledOnTouchOutside(false);
                    // 添加项
                    mActionSheetDialog.addSheetItem("拨打电话", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    try {
                                        // For pack types below 2, calling needs the call-log
                                        // permission. If it is missing, it is requested and this
                                        // tap ends, so the user has to tap again after granting
                                        // it.
                                        if (ProjectDisUtils.getAppPackType() < 2) {
                                            if (ActivityCompat.checkSelfPermission(getActivity(), "android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
                                                PermissionUtils.requestCustomerMultiPermissions(getActivity(), new String[]{"android.permission.READ_CALL_LOG"}, null);
                                                return;
                                            }
                                        }
                                        // The dial helper receives this fragment and projectId
                                        // along with the number.
                                        DialPhoneConstants.getInstance().setDial(getActivity(), data.get(finalI).mobile,
                                                DiscloseDetailsFragment.this, projectId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    mActionSheetDialog.addSheetItem("发送短信", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    try {
                                        // Opens a text-message composer addressed through the
                                        // smsto scheme with an empty body. Any exception is only
                                        // logged.
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("smsto:" + data.get(finalI).mobile));
                                        intent.putExtra("sms_body", "");
                                        getActivity().startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    mActionSheetDialog.show();
                }
            });
            mHorizontalView.addView(view);
        }
    }
    /**
     * 定义跳转类型
     **/
    private void getDefineTypeIntent(int type, int defineId, String title, List<CustomAttrs> mInfoList, AddRepairOrderAdapter mAdapter) {
        // Both branches make the same call, using the field position as the row index, so defineId
        // and title do not change the outcome.
        if (defineId > 0) {
            switch (title) {
                default:
                    RepairCustomerData.getDefineTypeIntent(type, defineId, mInfoList, mAdapter, position, getActivity());
            }
        } else {
            RepairCustomerData.getDefineTypeIntent(type, defineId, mInfoList, mAdapter, position, getActivity());
        }
    }
    /**
     * 选择人员
     */
    public void onEventMainThread(CopyPeople mPeople) {
        try {
            // Ignores a null person or one with an empty name or id. It applies the pick only
            // after a custom-field row click, storing the id string and name in the row at
            // position and refreshing just that row.
            if (mPeople != null && !TextUtils.isEmpty(mPeople.name) && !TextUtils.isEmpty(mPeople.stringId)) {
                if (checkPeopleIndex == 3) {
                    CustomAttrs mCustomAttrs = mOtherList.get(position);
                    mCustomAttrs.choiseIdStr = mPeople.stringId;
                    mCustomAttrs.inputStr = mPeople.name;
                    mOtherList.set(position, mCustomAttrs);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(getActivity(), "选取人员失败");
        }
    }
    /**
     * 刷新
     **/
    public void onEventMainThread(String result) {
        // A "Refresh" string event reloads the record; any other string is ignored.
        if (!TextUtils.isEmpty(result) && result.equals("Refresh")) {
            getData();
        }
    }

    private void _submit() {
        // The disclosure date is required and is the first thing checked.
        if (TextUtils.isEmpty(((TextView) view.findViewById(R.id.chose_type)).getText().toString())) {
            ToastUtils.showShortCenterToast(getActivity(), "请选择开工交底日期");
            return;
        }
        setLoadingDiaLog(true);
        //保存自定义内容信息
        try {
            // Editors are matched to list entries by index, so text is copied only while the child
            // count equals the list size. Otherwise the loop stops at once and keeps the text that
            // onInputContent captured earlier.
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() != mOtherRecycler.getChildCount()) break;
                if (mOtherList.get(i).isinput == 1) {
                    // Expects each row's second child to be a LinearLayout containing input_edit.
                    // A different row layout throws, and the catch below shows an alert and stops.
                    EditText eText = (EditText) ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(1)).findViewById(R.id.input_edit);
                    CustomAttrs mCustomAttrs = mOtherList.get(i);
                    mCustomAttrs.inputStr = eText.getText().toString();
                    mOtherList.set(i, mCustomAttrs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(getActivity(), "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        //自定义数据必填项验证
        boolean flag = false;
        String alertInfo = "";
        for (int i = 0; i < mOtherList.size(); i++) {
            // Both isRequired values 1 and 2 count as required. The first empty one stops the save
            // with a generic message and hides the loading dialog again.
            if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) && TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                flag = true;
                alertInfo = "必填项不能为空！";
                break;
            }
        }
        if (flag) {
            ToastUtils.showShortCenterToast(getActivity(), alertInfo);
            setLoadingDiaLog(false);
            return;
        }

        // The upload runs even when there are no images; only the loading label depends on having
        // some. Its reply, 20840, calls submitBase with the response text.
        if (mSubmitType) {
            mSubmitType = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }
    /**
     * 数据提交
     **/
    private void submitBase(String imgPath) {
        // Builds the payload from the project, date, remark, images and custom fields. imgPath is
        // the raw upload reply. By the time this runs, onSuccess has already reset the loading
        // dialog and the guard.
        JSONObject sendJson = new JSONObject();
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        sendJson.put("projectId", projectId);//项目id
        sendJson.put("date", ((TextView) view.findViewById(R.id.chose_type)).getText().toString());//交底日期
        // 备注信息
        sendJson.put("remark", ((TextView) view.findViewById(R.id.remark_ed)).getText().toString());
        // 添加图片数据
        String mPavilionIcon = "";
        // Server images have the host removed and are joined with commas, then the uploaded paths
        // are appended. Kept "a.jpg" and "b.jpg" plus an uploaded "c.jpg" give
        // "a.jpg,b.jpg,c.jpg". With no kept images only imgPath is sent, and with an empty imgPath
        // only the kept list is sent.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (mPavilionIcon.equals("")) {
                    mPavilionIcon += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    mPavilionIcon += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (imgPath.equals("")) {
            sendJson.put("imagePath", mPavilionIcon);//现场图片，上传图片后生成的图片集合
        } else {
            sendJson.put("imagePath", mPavilionIcon.equals("") ? imgPath : mPavilionIcon + "," + imgPath);//现场图片，上传图片后生成的图片集合
        }
        //处理自定义数据
        JSONArray mCustomerArrays;
        try {
            // If building the custom array throws, a toast is shown and nothing is sent.
            mCustomerArrays = getDefineCustomerArray(mOtherList);
            sendJson.put("customLabels", mCustomerArrays.toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(getActivity(), "数据获取失败");
            e.printStackTrace();
            return;
        }
        // The save path posts the payload serialised as a string under With_array.
        if (isSubmit == 0) {//仅保存，不走流程
            setLoadingDiaLog(true);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectDisclose/save", 20872,
                    mapParameter(put("With_array", sendJson.toString())), this);
        } else {//走流程提交
            //添加流程必要处理
            sendJson.put("submitype", 1);
            //判断是否修改流程
            sendJson.put("flowId", processId);
            sendJson.put("description", "");

            // Picks the range-person flag that applies. While processId still equals processOldId,
            // the loaded flow's flag is used; otherwise the flag from the last 5717 check is used.
            // For example, a loaded flow with isOldRangePerson 1 goes through
            // SelectNodeReviewerJsonManager. If the user picks another flow whose check returned
            // 0, the code posts directly instead. The manager receives the JSON object itself
            // rather than its string and reports back under 20872.
            if (processId == processOldId ? (isOldRangePerson == 1) : (isRangePerson == 1)) {
                SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(getActivity(), getLoadingDialog(
                ), projectId, processId, myWorkFlowId, 35, DiscloseDetailsFragment.this).getView("/api/ProjectDisclose/submit",
                        mapParameter(put("With_array", sendJson)), 20872);
            } else {
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectDisclose/submit",
                        20872,
                        mapParameter(put("With_array", sendJson.toString())), this);
            }
        }
    }

    /**
     * Converts the custom fields to the server format and skips entries whose keyId is above 0.
     * For types 1, 2, 8 and 9 the remark is choiseIdStr followed by inputStr; for every other type
     * it is choiseIdStr alone.
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList) {
        JSONArray mCustomerArrays = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs mCustomAttrs = mInfoList.get(i);
            if (!(mCustomAttrs.keyId > 0)) {
                JSONObject object = new JSONObject();
                object.put("ID", mCustomAttrs.customLabelDataID);
                object.put("number", mCustomAttrs.number);
                object.put("type", mCustomAttrs.type);
                object.put("title", mCustomAttrs.name);
                object.put("customLableInfo", mCustomAttrs.id);
                object.put("customLableItemInfo", mCustomAttrs.choiseId);

                if (mCustomAttrs.type == 1 || mCustomAttrs.type == 2 || mCustomAttrs.type == 8 || mCustomAttrs.type == 9) {
                    object.put("remark", mCustomAttrs.choiseIdStr + mCustomAttrs.inputStr);
                } else {
                    object.put("remark", mCustomAttrs.choiseIdStr);
                }
                mCustomerArrays.add(object);
            }
        }
        return mCustomerArrays;
    }

    /**
     * Builds a label and value row. The label gets the fixed id 100000003, and the value sits to
     * its right, vertically centred and cut off at the end. The click listener casts the activity
     * to View.OnClickListener, so the host activity must implement that interface.
     */
    private RelativeLayout getDetailsGroup(Activity context, String infoTitle, String infoDetails) {
        RelativeLayout relalayout = ViewUtils.getRelaLayout(context, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        relalayout.setBackgroundResource(R.drawable.all_bg_tran);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relalayout.addView(ViewUtils.getHintTextView(context, 100000003, context.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, infoTitle), params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textPerson = ViewUtils.getTextView(context, 10000005, context.getResources().getColor(R.color.purpose_important_color_212121),
                14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, infoDetails);
        textPerson.setText(infoDetails);
        textPerson.setEllipsize(TextUtils.TruncateAt.END);
        relalayout.addView(textPerson, params);
        relalayout.setOnClickListener((View.OnClickListener) context);
        return relalayout;
    }

    /**
     * Blank spacer whose height is given in dp and converted through Utils.dip2px. For example, 8
     * gives an 8 dp gap.
     */
    private View getLinesView(Activity context, int height) {
        View linesView = new View(context);
        linesView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (Utils.dip2px(context, height))));
        return linesView;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {//自定义流程
        processId = mEditionList.get(index).id;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId=" + projectId
                + "&flowId=" + processId + "&type=53", 5717, this);
        for (int i = 0; i < mEditionList.size(); i++) {
            GroupEdition groupEdition = mEditionList.get(i);
            groupEdition.ischeck = false;
            mEditionList.set(i, groupEdition);
        }
        GroupEdition groupEdition = mEditionList.get(index);
        groupEdition.ischeck = true;
        mEditionList.set(index, groupEdition);
        editionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerViewRelease recyclerView, int index) {
        position = index;
        try {
            switch (recyclerView.getId()) {
                case R.id.other_details_recycler://自定义信息
                    checkPeopleIndex = 3;
                    getDefineTypeIntent(mOtherList.get(index).type, mOtherList.get(index).keyId, mOtherList.get(index).keyName, mOtherList, mOtherAdapter);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease recyclerView, int index) {
        // Only records the row so that later results are written back to it.
        position = index;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease recyclerView, int index, String mobile) {
        position = index;
    }

    @Override
    public void onInputContent(RecyclerViewRelease recyclerView, int index, String content) {
        try {
            switch (recyclerView.getId()) {
                case R.id.other_details_recycler://自定义信息
                    for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                        if (mOtherList.size() != mOtherRecycler.getChildCount()) break;
                        if (mOtherList.get(i).isinput == 1) {
                            EditText eText = (EditText) ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(1)).findViewById(R.id.input_edit);
                            CustomAttrs mCustomAttrs = mOtherList.get(i);
                            mCustomAttrs.inputStr = eText.getText().toString();
                            mOtherList.set(i, mCustomAttrs);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(getActivity(), "填写信息获取失败，请检查数据格式！");
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the event bus subscription and the receiver registered on the same activity
        // in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(mBroadReceiver);
    }

    /**
     * Reloads the record when a project_Disclose_details broadcast arrives.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_Disclose_details")) {
                getData();
            }
        }
    }
    /**
     * Posts projectId to GetDetail; reply 357 starts the load chain. It is called by the first
     * load, pull-down, the broadcast, the Refresh event and every successful save.
     */
    private void getData(){
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectDisclose/GetDetail", 357,
                mapParameter(put("projectId",projectId)), this);
    }
    /**
     * Factory that stores projectId and projectName in the arguments, though onCreate reads only
     * projectId.
     */
    public static DiscloseDetailsFragment newInstance(int projectId, String projectName) {
        Bundle bundle=new Bundle();
        bundle.putInt("projectId",projectId);
        bundle.putString("projectName",projectName);
        DiscloseDetailsFragment contractFragment=new DiscloseDetailsFragment();
        contractFragment.setArguments(bundle);
        return contractFragment;
    }
    /**
     * 自定义icon
     **/
    private int getDefineTypeIcon(int type) {
        // Chooses the row icon by type: types 3 to 7 and 13 get the more arrow, type 8 gets the
        // time icon, and every other type is transparent.
        switch (type) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 13:
                return R.mipmap.icon_all_more;
            case 8:
                return R.mipmap.time2;
            case 1:
            case 2:
            case 9:
            default:
                return R.drawable.transparent;
        }
    }

    private int getType(int type, int isHide) {
        // Returns 1 for types 1, 2 and 9 when isHide is non-zero, and 0 when it is zero. Every
        // other type is returned unchanged, so type 3 gives 3 and is never treated as a text
        // input.
        switch (type) {
            case 1:
            case 2:
            case 9:
                if (isHide == 0) {
                    return 0;
                }
                return 1;
            default:
                return type;
        }
    }

}
