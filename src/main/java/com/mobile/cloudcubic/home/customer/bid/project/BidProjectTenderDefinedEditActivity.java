/*
 * Loads the turn-to-tender registration form for one project, lets the user fill four field
 * sections, attachment rows, participating units, a remark and images, then posts it back. The
 * load reply on port 355 fills the row lists in Bind, and each list backs one adapter built in
 * initSwap. A row click records position and checkPeopleIndex and may set choiseMould before a
 * list request or a child activity, so the later reply or result lands on that row. Saving runs
 * through the handler into _submit, which uploads images (20840); submitBase then posts the form
 * (20872), and the bottom button adds a flow submit (732).
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.utils.BidProjectOperation;
import com.mobile.cloudcubic.home.customer.bid.adapter.BidFileAttachmentAdapter;
import com.mobile.cloudcubic.home.customer.bid.adapter.BidProjectDefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.bid.customer.CheckLiaisonActivity;
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomAttrs;
import com.mobile.cloudcubic.home.customer.bid.entity.ParticipatingUnits;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投标登记添加信息
 */
public class BidProjectTenderDefinedEditActivity  extends BaseActivity implements View.OnClickListener,
        BidProjectDefinedAddAdapter.AddCustomerItemClickListener, BidFileAttachmentAdapter.AddCustomerItemClickListener{
    /**
     * Header save action. Clicking it starts the same save as the bottom button but does not touch
     * isAddType, so whether the flow step follows a successful save depends on whether the bottom
     * button set isAddType to 1 before.
     */
    private TextView mSaveAddProjectTx;
    /**
     * Bottom save button. It sets isAddType to 1 before saving, so a successful save reply also
     * submits the approval flow on port 732.
     */
    private Button mCustomerAddBtn;
    private EditText mRemarkInputEdit;
    /**
     * mCheckUnitCountTx shows the participating unit count as text ending in 个. It is refreshed
     * from the load reply and from result 291, but not from result 293, which only reorders the
     * units.
     */
    private TextView mEditSortTx,mCheckUnitCountTx,mCheckUnitMoreTx,mCheckProcessTx;
    /**
     * Five lists: project, bidding, bid and other sections, plus attachments. onItemClick and
     * onInputContent tell them apart by view id, and _submit reads typed text back out of their
     * child views.
     */
    private RecyclerViewRelease mProjectDetails,mBiddingRecycler,mBidRecyclers,mOtherRecycler,mAttachmentRecy;
    /**
     * One adapter per section list. Each holds the same list object as the matching field, so the
     * in-place edits made by Bind, the pickers and the activity results show after a notify call.
     */
    private BidProjectDefinedAddAdapter mDetailsAdapter,mBiddingAdapter,mBidAdapter,mOtherAdapter;
    private BidFileAttachmentAdapter mAdapter;
    /**
     * Rows of the four form sections. Pickers and results change the row objects in place.
     * submitBase reads the first three into one JSON object and sends the fourth as a separate
     * custom entity array.
     */
    private List<BidCustomAttrs> mDetailsList = new ArrayList<>(),mBiddingList = new ArrayList<>(),mBidList = new ArrayList<>(),mOtherList = new ArrayList<>();
    /**
     * Attachment category rows built from filesRows. Each row's choiseIdStr, imageRows and
     * inputStr are filled by the BidMakeImageFileActivity result (request 4097), and getFileObject
     * sends choiseIdStr under the row's keyName.
     */
    private List<BidCustomAttrs> imageRows = new ArrayList<>();
    /**
     * isAddType is 1 once the bottom button is used; the save reply then submits the flow instead
     * of showing a dialog. projectId comes from the intent and goes into every request URL. flowId
     * starts as the loaded workFlow and changes with result 296. myWorkFlowId is passed to the
     * reviewer picker.
     */
    private int isAddType,projectId,myWorkFlowId,flowId;//type=0编辑   type=1添加
    /**
     * Submit guard: _submit clears it before uploading, and it is set back to true by the 20872
     * and 732 replies, by onFailure and before the reviewer picker opens, so a second tap while an
     * upload is pending does nothing.
     */
    private Boolean sumbittype = true;
    /**
     * Sent as the companycode parameter of the save request.
     */
    private String mCompanyCode = "";
    /**
     * Participating units. They are replaced as a whole by results 291 and 293, and their list
     * order sets the sort value that getUnitsArray sends.
     */
    private List<ParticipatingUnits> mProjectMore = new ArrayList<>();//参与单位
    /**
     * Image grid whose results mix server images, which carry a domain URL, and local paths picked
     * in the selector. _submit and submitBase split them by that test.
     */
    private ImageSelectView mSelectView;
    /**
     * oldFlowId keeps the loaded flow so that comparing it with flowId picks which range flag
     * applies. checkPeopleIndex marks the clicked section: 1 project, 2 bidding, 4 bid, 6 other.
     * choiseMould picks the target of a list reply. position is the last clicked row in any
     * section, and every result writes to that index.
     */
    private int oldFlowId,checkPeopleIndex,choiseMould,position;//流程默认值
    /**
     * Flags for whether the next approval node needs a chosen reviewer. isRangePerson applies when
     * the user changed the flow and isOldRangePerson when the flow is still the loaded one. Both
     * are set from a 801 reply and set back to 0 once the picker has been opened.
     */
    private int isRangePerson, isOldRangePerson;
    /**
     * Handler created on the main thread. handleMessage ignores the message's what value, so every
     * message sent here, such as the 294 sent by both save clicks, runs _submit on the main looper
     * after the click handler returns.
     */
    private Handler mHander = new Handler () {
        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EventBus registration lets the two onEventMainThread methods receive picked people
        // and refresh strings. onDestroy unregisters it.
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Defaults to 0 when the extra is missing. The load, save and flow URLs all carry this
        // value.
        projectId = getIntent().getIntExtra("projectId",0);
        mSaveAddProjectTx = findViewById(R.id.save_add_project_tx);
        mSaveAddProjectTx.setVisibility(View.VISIBLE);
        mSaveAddProjectTx.setOnClickListener(this);
        mCustomerAddBtn = findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mRemarkInputEdit = findViewById(R.id.remark_input_edit);//备注输入
        mEditSortTx = findViewById(R.id.edit_sort_tx);//批量排序
        mCheckUnitCountTx = findViewById(R.id.check_unit_count_tx);//参与单位
        mCheckUnitMoreTx = findViewById(R.id.check_unit_more_tx);//互评明细
        mEditSortTx.setOnClickListener(this);
        mCheckUnitCountTx.setOnClickListener(this);
        mCheckUnitMoreTx.setOnClickListener(this);
        mCheckProcessTx = findViewById(R.id.check_process_tx);//申请流程
        mCheckProcessTx.setOnClickListener(this);
        mProjectDetails = findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(BidProjectTenderDefinedEditActivity.this, 1);
        mProjectDetails.setNestedScrollingEnabled(false);
        mBiddingRecycler = findViewById(R.id.project_bidding_recycler);
        mBiddingRecycler.setLinearLayoutManager(BidProjectTenderDefinedEditActivity.this, 1);
        mBiddingRecycler.setNestedScrollingEnabled(false);
        mBidRecyclers = findViewById(R.id.bid_details_recycler);
        mBidRecyclers.setLinearLayoutManager(BidProjectTenderDefinedEditActivity.this, 1);
        mBidRecyclers.setNestedScrollingEnabled(false);
        mOtherRecycler = findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(BidProjectTenderDefinedEditActivity.this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        mAttachmentRecy = findViewById(R.id.attachment_recy);
        mAttachmentRecy.setLinearLayoutManager(BidProjectTenderDefinedEditActivity.this, 1);
        mAttachmentRecy.setNestedScrollingEnabled(false);
        // The adapters must exist before getData's reply reaches Bind, which calls
        // notifyDataSetChanged on each of them.
        initSwap();
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine cells. The same 9 sets the selector limit in the camera click below, so server and
        // newly picked images together stay within the grid.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // gallPics is rebuilt here to hold only the images already on the server. Local
                // paths go to the selector as its preselection, so reselected files are not added
                // twice when the result comes back.
                gallPics.clear();
                //相册初始数据
                ArrayList<String> initallResult = new ArrayList<>();
                int imgCount = 0;//网络图片数量
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        initallResult.add(mSelectView.getResults().get(i));
                    } else {
                        imgCount++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(BidProjectTenderDefinedEditActivity.this, ImagesSelectorActivity.class);
                // Only the free slots are offered. For example, with 5 images of which 3 are
                // server URLs, imgCount is 3, so the selector allows 6 picks, and the 2 local
                // paths start out selected.
                int gridNums = 9-imgCount;
                //最大图片选择数量
                intent.putExtra("selector_max_image_number", gridNums);
                //设置图片选择的最小尺寸，单位是byte
                intent.putExtra("selector_min_image_size", 100*1000);
                //设置是否显示拍摄图片
                intent.putExtra("selector_show_camera", true);
                //默认选择图片
                intent.putStringArrayListExtra("selector_initial_selected_list", initallResult);
                // Request code 732 is an activity result handled in onActivityResult. It is a
                // different channel from network port 732 in onSuccess, even though the number is
                // the same.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // Fetches the form after the views, adapters and image grid are ready, because Bind writes
        // into all of them.
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_bidprojecttenderdefinedadd_activity);
    }

    @Override
    protected String setTitleString() {
        return "转投标登记信息";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both save entries only post to the handler. The reading of typed text, the checks and
        // the upload all happen later, in _submit.
        switch (v.getId()){
            case R.id.customer_add_btn://保存

                //先获取所有的信息，然后最后一起提交
                isAddType = 1;
                mHander.sendEmptyMessage(294);
                break;
            case R.id.save_add_project_tx:
                //先获取所有的信息，然后最后一起提交
                mHander.sendEmptyMessage(294);
                break;
            case R.id.edit_sort_tx://编辑排名
                // Opens the ranking editor with the current units. Result 293 with resultCode 4691
                // replaces mProjectMore with the new order.
                startActivityForResult(new Intent(BidProjectTenderDefinedEditActivity.this, BidCheckCompanyActivity.class).putExtra("projectMore", (Serializable) mProjectMore),293);
                break;
            case R.id.check_unit_count_tx://参与单位
            case R.id.check_unit_more_tx://详情按钮
                // Both entries open the same unit list with moretype 1. onActivityResult applies
                // the returned list only when moretype comes back as 1.
                startActivityForResult(new Intent(this, BidCheckParticipatingUnitsActivity.class).putExtra("projectMore",(Serializable)mProjectMore).putExtra("moretype", 1),291);
                break;
            case R.id.check_process_tx://流程审批
                Intent intent3 = new Intent(this, CheckProcessActivity.class);
                intent3.putExtra("projectId", projectId);//查询审批流 业务分类
                intent3.putExtra("type", 25);//查询审批流 业务分类  25转投标
                // Result 296 with resultCode 293 stores the chosen processId in flowId and its
                // name in mCheckProcessTx.
                startActivityForResult(intent3, 296);
                break;
        }
    }

    /**
     * The save and flow replies re-enable saving. Every reply hides the loading dialog before being
     * dispatched by port.
     */
    @Override
    public void onSuccess(String result, int requestPort) {
        if (requestPort == 20872 || requestPort == 732) {
            sumbittype = true;
        }
        setLoadingDiaLog(false);
        // Load reply: a status of 200 fills the form through Bind. Any other status shows the
        // message in an alert.
        if (requestPort == 355){
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200){
                Bind(result);
            }else {
                DialogBox.alertFins(this,object.getString("msg"));
            }
        }else if (requestPort == 20872){
            JSONObject mJson = Utils.jsonIsTrue(result);
            if (mJson.getIntValue("status") == 200) {
                // Once the save succeeds, other screens are told to refresh: an EventBus post plus
                // broadcasts naming the four detail sections.
                EventBus.getDefault().post("BidAllProjectList");
                BRConstants.sendBroadcastActivity(BidProjectTenderDefinedEditActivity.this,new String[]{"BidProjectInfo",
                        "BidProjectLiaison",
                        "BidProjectBidInfo",
                        "BidProjectOpeningInfo"});
                //判断是否需要选择下一节点审批人
                boolean isNeedPicker = flowId == oldFlowId ? isOldRangePerson == 1 : isRangePerson == 1;
                // The bottom button (isAddType 1) follows the save with a flow submit on port 732.
                // The header action only shows the message.
                if (isAddType == 1) {
                    if (isNeedPicker) {
                        setLoadingDiaLog(false);
                        sumbittype = true;

                        //调取选取下一步审批人
                        SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, flowId, myWorkFlowId, 26).
                                getView("/mobilehandle/tender/tenderProject.ashx?action=zrtbsubmitflow&projectId=" + projectId + "&flowId=" + flowId, new HashMap<String, String>(), 732);
                    } else {
                        // No reviewer needed: the flow submit goes straight to port 732, whose
                        // reply also resets sumbittype.
                        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=zrtbsubmitflow&projectId=" + projectId + "&flowId=" + flowId, 732, BidProjectTenderDefinedEditActivity.this);
                    }
                    // This toast is the save message. It shows right away, while the flow request
                    // is still pending.
                    ToastUtils.showShortCenterToast(BidProjectTenderDefinedEditActivity.this, mJson.getString("msg"));
                } else {
                    DialogBox.alertFins(BidProjectTenderDefinedEditActivity.this, mJson.getString("msg"));
                }
            }else {
                ToastUtils.showShortCenterToast(BidProjectTenderDefinedEditActivity.this,mJson.getString("msg"));
            }
        }else if (requestPort == 732){//校验请求下一部审批人
            // Reply to the flow submit, whether it was sent directly or through the reviewer
            // picker.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                DialogBox.alertFins(this, json.getString("msg"));
            } else if (json.getIntValue("status") == 801) {
                setLoadingDiaLog(false);
                isRangePerson = json.getIntValue("isRangePerson");
                isOldRangePerson = json.getIntValue("isRangePerson");
                //本地保存节点ID
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", json.getIntValue("rangePersonnodeId"));
                //调取选取下一步审批人
                SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, flowId, myWorkFlowId, 26).
                        getView("/mobilehandle/tender/tenderProject.ashx?action=zrtbsubmitflow&projectId=" + projectId + "&flowId=" + flowId, new HashMap<String, String>(), 732);
                isRangePerson = 0;
                isOldRangePerson = 0;
            } else {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }
        }else if (requestPort == 20840){//提交表单请求
            // result is the upload reply, passed on as the new image paths. submitBase merges it
            // with the server images that are kept.
            submitBase(result);
        }else if (requestPort == 357){
            JSONObject json = Utils.jsonIsTrue(result);
            // Only failures are shown here. A status of 200 needs no action.
            if(json.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this,json.getString("msg"));
            }
        }else if (requestPort == 390){//使用默认模式编辑信息
            getDesignType(result);
        }else if (requestPort == 391){//使用默认模式编辑信息
            getUnitType(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestPort) {
        // A failure on any port re-enables saving and hides the loading dialog before the error is
        // reported.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(BidProjectTenderDefinedEditActivity.this,error);
        // Without the load reply there is no form to edit, so the screen closes.
        if (requestPort==355){
            finish();
        }
    }

    /**
     * Builds parallel name and id arrays from the list reply and opens a single choice for the row
     * at position. choiseMould picks the target list and title: 0 and 1 the clicked section, 2 to
     * 5 project info, 6 to 8 bidding info, 9 and 10 bid info. Any other value shows nothing.
     * Missing rows give no feedback; an empty array shows the empty toast.
     */
    private void getDesignType(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
            // A reply without rows ends here with no message. Only an empty array reaches the
            // empty toast below.
            if (rows != null){
                int length = rows.size();
                String[] designName = new String[length];
                // The two arrays have the same length, and index i in one matches index i in the
                // other, so a choice made by name can be read back as its id.
                Integer[] designId = new Integer[rows.size()];
                for (int i=0;i<rows.size();i++){
                    JSONObject item = rows.getJSONObject(i);
                    designId[i] = item.getIntValue("id");
                    designName[i] = item.getString("name");
                }
                if (designName.length == 0){
                    ToastUtils.showShortCenterToast(BidProjectTenderDefinedEditActivity.this, "暂无内容可选");
                    return;
                }
                if (choiseMould == 0 || choiseMould == 1) {
                    // The dialog title is 请选择 followed by the clicked row's own name. The list and
                    // adapter come from checkPeopleIndex, so keyId 3 and 5 work in any section.
                    BidProjectOperation.choiseSingleData(getClickedList(),getClickedAdapter(),designName,designId,"请选择" + getClickedList().get(position).name,position,this);
                } else if (choiseMould == 2) {
                    BidProjectOperation.choiseSingleData(mDetailsList,mDetailsAdapter,designName,designId,"请选择招标方式",position,this);
                } else if (choiseMould == 3){
                    //种类选择
                    BidProjectOperation.choiseSingleData(mDetailsList,mDetailsAdapter,designName,designId,"请选择报名方式",position,this);
                }else if (choiseMould == 4){
                    BidProjectOperation.choiseSingleData(mDetailsList,mDetailsAdapter,designName,designId,"请选择投标单位",position,this);
                }else if (choiseMould == 5){
                    //种类选择
                    BidProjectOperation.choiseSingleData(mDetailsList,mDetailsAdapter,designName,designId,"请选择合作方式",position,this);
                }else if (choiseMould == 6){
                    BidProjectOperation.choiseSingleData(mBiddingList,mBiddingAdapter,designName,designId,"请选择招标内容",position,this);
                }else if (choiseMould == 7){
                    //种类选择
                    BidProjectOperation.choiseSingleData(mBiddingList,mBiddingAdapter,designName,designId,"请选择招标范围",position,this);
                }else if (choiseMould == 8){
                    BidProjectOperation.choiseSingleData(mBiddingList,mBiddingAdapter,designName,designId,"请选择中标法则",position,this);
                }else if (choiseMould == 9){
                    //种类选择
                    BidProjectOperation.choiseSingleData(mBidList,mBidAdapter,designName,designId,"请选择保证金方式",position,this);
                }else if (choiseMould == 10){
                    BidProjectOperation.choiseSingleData(mBidList,mBidAdapter,designName,designId,"请选择开户银行",position,this);
                }
            }
        }
    }

    /**
     * Like getDesignType, but ids are read as strings from "ID". It acts only when choiseMould is
     * 4 or 11.
     */
    private void getUnitType(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
            if (rows != null){
                int length = rows.size();
                String[] unitName = new String[length];
                String[] unitId = new String[rows.size()];
                for (int i=0;i<rows.size();i++){
                    JSONObject item = rows.getJSONObject(i);
                    // Ids are taken as strings from the capitalised "ID" key, not from "id" as in
                    // getDesignType.
                    unitId[i] = item.getString("ID");
                    unitName[i] = item.getString("name");
                }
                if (unitName.length == 0){
                    ToastUtils.showShortCenterToast(BidProjectTenderDefinedEditActivity.this, "暂无内容可选");
                    return;
                }
                if (choiseMould == 4) {
                    BidProjectOperation.choiseSingleData(mDetailsList,mDetailsAdapter,unitName,unitId,"请选择投标单位",position,this);
                } else if (choiseMould == 11) {
                    // Competitor choices (keyId 41, port 391) go to whichever section was clicked,
                    // taken from checkPeopleIndex.
                    BidProjectOperation.choiseSingleData(getClickedList(),getClickedAdapter(),unitName,unitId,"请选择竞争对手",position,this);
                }
            }
        }
    }

    /**
     * Maps the section marker to its list: 2 bidding, 4 bid, 6 other. Any other value, 1 included,
     * falls back to the project section.
     */
    private List<BidCustomAttrs> getClickedList() {
        return checkPeopleIndex == 2 ? mBiddingList : checkPeopleIndex == 4 ? mBidList : checkPeopleIndex == 6 ? mOtherList : mDetailsList;
    }

    /**
     * The same mapping as getClickedList, for the adapter, so the list and the adapter always
     * belong to the same section.
     */
    private BidProjectDefinedAddAdapter getClickedAdapter() {
        return checkPeopleIndex == 2 ? mBiddingAdapter : checkPeopleIndex == 4 ? mBidAdapter : checkPeopleIndex == 6 ? mOtherAdapter : mDetailsAdapter;
    }
    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Loads the form with type=0 for this project. The reply on port 355 goes to Bind, and a
        // failure closes the screen.
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=getturndetailform&type=0&projectId=" + projectId, 355, this);
    }

    /**
     * Rebuilds every part of the form from the data object: it clears all lists, fills each
     * section in order and notifies its adapter. flowId and oldFlowId get the same value here, so
     * until result 296 changes the flow, isOldRangePerson is the flag that decides.
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result) ;
        JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
        //解析数据
        flowId = dataJson.getIntValue("workFlow");
        oldFlowId = dataJson.getIntValue("workFlow");
        myWorkFlowId = dataJson.getIntValue("myWorkFlow");
        mCheckProcessTx.setText(dataJson.getString("workFlowName"));
        mDetailsList.clear();
        mBiddingList.clear();
        mBidList.clear();
        mOtherList.clear();
        imageRows.clear();
        mProjectMore.clear();
        // The count starts at 0个 and is overwritten below by a unit row's value when unitRows has
        // one.
        mCheckUnitCountTx.setText(mProjectMore.size() + "个");
        JSONArray reportRows = JSON.parseArray(dataJson.getString("reportRows"));
        if (reportRows != null) {
            for (int i = 0; i < reportRows.size(); i++) {
                JSONObject item = JSON.parseObject(reportRows.get(i).toString());
                if(item!=null) {
                    BidCustomAttrs customerInfo = new BidCustomAttrs();
                    customerInfo.id = item.getIntValue("ID");
                    customerInfo.keyId = item.getIntValue("keyId");
                    customerInfo.name = item.getString("title");
                    customerInfo.keyName = item.getString("keyName");
                    customerInfo.inputHint = item.getString("placeholder");
                    customerInfo.type = item.getIntValue("type");
                    // Types 1, 2 and 9 become isinput 1, which marks the row as typed text. Only
                    // those rows are read back from their EditText by _submit and onInputContent.
                    customerInfo.isinput = getType(item.getIntValue("type"));
                    customerInfo.auIcon = getDefineTypeIcon(customerInfo.type, customerInfo.keyId);//辅助键
                    customerInfo.auStr = "";
                    customerInfo.inputStr = item.getString("value");
                    // String concatenation turns a missing valueid into the text "null" rather
                    // than a Java null.
                    customerInfo.choiseIdStr = "" + item.getString("valueid");
                    customerInfo.isRequired = item.getIntValue("checkNull");
                    customerInfo.ishide = item.getIntValue("status");
                    customerInfo.number = item.getIntValue("number");
                    customerInfo.category = item.getIntValue("category");//类别
                    mDetailsList.add(customerInfo);
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();
        JSONArray zbRows = JSON.parseArray(dataJson.getString("zbRows"));
        if (zbRows != null) {
            for (int i = 0; i < zbRows.size(); i++) {
                JSONObject item = JSON.parseObject(zbRows.get(i).toString());
                if(item!=null) {
                    BidCustomAttrs customerInfo = new BidCustomAttrs();
                    customerInfo.id = item.getIntValue("ID");
                    customerInfo.keyId = item.getIntValue("keyId");
                    customerInfo.name = item.getString("title");
                    customerInfo.keyName = item.getString("keyName");
                    customerInfo.inputHint = item.getString("placeholder");
                    customerInfo.type = item.getIntValue("type");
                    customerInfo.isinput = getType(item.getIntValue("type"));
                    customerInfo.auIcon = getDefineTypeIcon(customerInfo.type, customerInfo.keyId);//辅助键
                    customerInfo.auStr = "";
                    customerInfo.inputStr = item.getString("value");
                    customerInfo.choiseIdStr = "" + item.getString("valueid");
                    customerInfo.isRequired = item.getIntValue("checkNull");
                    customerInfo.ishide = item.getIntValue("status");
                    customerInfo.number = item.getIntValue("number");
                    customerInfo.category = item.getIntValue("category");//类别
                    mBiddingList.add(customerInfo);
                }
            }
        }
        mBiddingAdapter.notifyDataSetChanged();
        JSONArray tbRows = JSON.parseArray(dataJson.getString("tbRows"));
        if (tbRows != null) {
            for (int i = 0; i < tbRows.size(); i++) {
                JSONObject item = JSON.parseObject(tbRows.get(i).toString());
                if(item!=null) {
                    BidCustomAttrs customerInfo = new BidCustomAttrs();
                    customerInfo.id = item.getIntValue("ID");
                    customerInfo.keyId = item.getIntValue("keyId");
                    customerInfo.name = item.getString("title");
                    customerInfo.keyName = item.getString("keyName");
                    customerInfo.inputHint = item.getString("placeholder");
                    customerInfo.type = item.getIntValue("type");
                    customerInfo.isinput = getType(item.getIntValue("type"));
                    customerInfo.auIcon = getDefineTypeIcon(customerInfo.type, customerInfo.keyId);//辅助键
                    customerInfo.auStr = "";
                    customerInfo.inputStr = item.getString("value");
                    customerInfo.choiseIdStr = "" + item.getString("valueid");
                    customerInfo.isRequired = item.getIntValue("checkNull");
                    customerInfo.ishide = item.getIntValue("status");
                    customerInfo.number = item.getIntValue("number");
                    customerInfo.category = item.getIntValue("category");//类别
                    // Bid rows carry checkbox children from chilrows. Each child's name goes into
                    // remark, and code and labelData are blank.
                    customerInfo.childList = new ArrayList<>();
                    JSONArray chilrows = item.getJSONArray("chilrows");
                    if (chilrows != null && chilrows.size()>0){
                        for (int j=0;j<chilrows.size();j++){
                            JSONObject jsonObject1 = chilrows.getJSONObject(j);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = jsonObject1.getIntValue("id");
                            bean.checkStatus = jsonObject1.getIntValue("isCheck");
                            bean.remark = jsonObject1.getString("name");
                            bean.code = "";
                            bean.labelData = "";
                            customerInfo.childList.add(bean);
                        }
                    }
                    mBidList.add(customerInfo);
                }
            }
        }
        mBidAdapter.notifyDataSetChanged();
        JSONArray labels = JSON.parseArray(dataJson.getString("labels"));
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                JSONObject item = JSON.parseObject(labels.get(i).toString());
                if(item!=null) {
                    BidCustomAttrs customerInfo = new BidCustomAttrs();
                    customerInfo.id = item.getIntValue("id");
                    customerInfo.name = item.getString("title");//value标题
                    // Rows from labels are flagged as coming from the related table. Their ids
                    // come from the lowercase id key, and keyId is not read from the reply.
                    customerInfo.isEditSource = 1;//是否是关联表来的信息
                    customerInfo.inputHint = item.getString("defaultContent");//placeholder
                    customerInfo.type = item.getIntValue("type");
                    customerInfo.isinput = getType(item.getIntValue("type"));
                    customerInfo.auIcon = getDefineTypeIcon(customerInfo.type, customerInfo.keyId);//辅助键
                    customerInfo.auStr = "";
                    customerInfo.inputStr = item.getString("value");
                    customerInfo.choiseIdStr = "" + item.getString("valueid");
                    customerInfo.isRequired = item.getIntValue("checkNull");
                    customerInfo.ishide = item.getIntValue("status");
                    customerInfo.number = item.getIntValue("number");//没有值为0
                    customerInfo.customLabelDataID = item.getIntValue("customLabelDataID");
                    customerInfo.choiseId = item.getIntValue("customLableItemInfo");
                    // This overrides the valueid assignment above, so choiseIdStr ends up as
                    // muliteItemID, and in the same way inputStr ends up as remark a few lines
                    // below.
                    customerInfo.choiseIdStr = item.getString("muliteItemID");//复选框
                    customerInfo.code = item.getString("code");//list 编码
                    customerInfo.inputStr = item.getString("remark");
                    customerInfo.childList = new ArrayList<>();
                    JSONArray chilrows = item.getJSONArray("childRows");
                    if (chilrows != null && chilrows.size()>0){
                        for (int j=0;j<chilrows.size();j++){
                            JSONObject jsonObject1 = chilrows.getJSONObject(j);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = jsonObject1.getIntValue("id");
                            bean.checkStatus = jsonObject1.getIntValue("isCheck");
                            bean.remark = jsonObject1.getString("remark");
                            bean.code = jsonObject1.getString("code");
                            // Unlike the bid rows, children here keep their code and the
                            // selectCustomLabelData value.
                            bean.labelData = jsonObject1.getString("selectCustomLabelData");
                            customerInfo.childList.add(bean);
                        }
                    }
                    mOtherList.add(customerInfo);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();
        JSONArray unitRows = JSON.parseArray(dataJson.getString("unitRows"));
        if (unitRows != null) {
            for (int i = 0; i < unitRows.size(); i++) {
                JSONObject item = JSON.parseObject(unitRows.get(i).toString());
                if(item!=null) {
                    // Each unit row overwrites the count text, so the last row's value is the one
                    // shown.
                    mCheckUnitCountTx.setText(item.getString("value"));
                    JSONArray chilrows = JSON.parseArray(item.getString("chilrows"));
                    if (chilrows!= null) {
                        for (int j = 0; j < chilrows.size(); j++) {
                            JSONObject itemChil = chilrows.getJSONObject(j);
                            if (itemChil != null) {
                                ParticipatingUnits units = new ParticipatingUnits();
                                units.id = itemChil.getString("ID");
                                units.name = itemChil.getString("name");
                                units.bidder = itemChil.getString("bidder");
                                // The sort read here is not sent back: getUnitsArray numbers the
                                // units by their list position.
                                units.sort = itemChil.getIntValue("sort");
                                units.tenderPrice = itemChil.getString("tenderPrice");
                                units.tenderDuration = itemChil.getString("tenderDuration");
                                units.businessScore = itemChil.getString("businessScore");
                                units.creditScore = itemChil.getString("creditScore");
                                units.skillScore = itemChil.getString("skillScore");
                                units.totalScore = itemChil.getString("totalScore");
                                units.remark = itemChil.getString("remark");
                                mProjectMore.add(units);
                            }
                        }
                    }
                }
            }
        }
        JSONArray otherRows = JSON.parseArray(dataJson.getString("otherRows"));
        if (otherRows != null) {
            for (int i = 0; i < otherRows.size(); i++) {
                JSONObject item = JSON.parseObject(otherRows.get(i).toString());
                if(item!=null) {
                    // Each row overwrites the remark, so the last otherRows value is the one left
                    // in the field.
                    mRemarkInputEdit.setText(item.getString("value"));
                }
            }
        }
        JSONArray filesRows = JSON.parseArray(dataJson.getString("filesRows"));
        if (filesRows != null) {
            for (int i = 0; i < filesRows.size(); i++) {
                JSONObject item = JSON.parseObject(filesRows.get(i).toString());
                if(item!=null) {
                    BidCustomAttrs customerInfo = new BidCustomAttrs();
                    customerInfo.id = item.getIntValue("ID");
                    customerInfo.keyId = item.getIntValue("keyId");
                    customerInfo.name = item.getString("title");
                    customerInfo.keyName = item.getString("keyName");
                    customerInfo.inputHint = item.getString("placeholder");
                    customerInfo.type = item.getIntValue("type");
                    customerInfo.isinput = getType(item.getIntValue("type"));
                    customerInfo.auIcon = getDefineTypeIcon(customerInfo.type, customerInfo.keyId);//辅助键
                    customerInfo.auStr = "";
                    // Attachment rows start with blank text. Result 4097 fills it with the file
                    // count, for example 3个.
                    customerInfo.inputStr = "";
                    customerInfo.isRequired = item.getIntValue("checkNull");
                    customerInfo.ishide = item.getIntValue("status");
                    customerInfo.number = item.getIntValue("number");
                    customerInfo.category = item.getIntValue("category");
                    imageRows.add(customerInfo);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Server images are rebuilt from the reply and passed through Utils.getImageFileUrl before
        // being shown, so earlier images from the grid do not carry over into a reload.
        gallPics.clear();
        // The local imageRows array shadows the attachment field of the same name within the rest
        // of Bind. It is the otherfiles array nested inside the imageRows object.
        JSONArray imageRows = JSON.parseArray(JSON.parseObject(dataJson.getString("imageRows")).getString("otherfiles"));
        if (imageRows != null) {
            for (int i = 0; i < imageRows.size(); i++) {
                JSONObject item = JSON.parseObject(imageRows.get(i).toString());
                if(item!=null) {
                    gallPics.add(Utils.getImageFileUrl(item.getString("path")));
                }
            }
            // The grid is reset only when the reply has an otherfiles array. Otherwise it keeps
            // its current contents.
            mSelectView.setResults(gallPics);
        }
    }

    /**
     * Each adapter gets the activity as its listener for clicks and input, and the RecyclerView it
     * is attached to, which comes back as mRecyView in those callbacks.
     */
    private void initSwap(){
        //项目信息
        mDetailsAdapter = new BidProjectDefinedAddAdapter(this,mDetailsList,mProjectDetails);//项目信息
        mDetailsAdapter.setOnItemClickListener(this);
        mProjectDetails.setAdapter(mDetailsAdapter);
        //招标信息
        mBiddingAdapter = new BidProjectDefinedAddAdapter(this,mBiddingList,mBiddingRecycler);//招标信息
        mBiddingAdapter.setOnItemClickListener(this);
        mBiddingRecycler.setAdapter(mBiddingAdapter);
        //投标信息
        mBidAdapter = new BidProjectDefinedAddAdapter(this,mBidList,mBidRecyclers);//投标信息
        mBidAdapter.setOnItemClickListener(this);
        mBidRecyclers.setAdapter(mBidAdapter);
        //其他信息
        mOtherAdapter = new BidProjectDefinedAddAdapter(this,mOtherList,mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
        //附件信息
        mAdapter = new BidFileAttachmentAdapter(this, imageRows,mAttachmentRecy);
        mAdapter.setOnItemClickListener(this);
        mAttachmentRecy.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selector result: the kept server images in gallPics come first, then every path the
        // selector returned. For example, 3 server URLs plus 4 returned paths give a grid of 7.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                ArrayList<String> lastGallPics = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    lastGallPics.add(gallPics.get(i));
                }
                for (int i = 0; i < results.size(); i++) {
                    lastGallPics.add(results.get(i));
                }
                mSelectView.setResults(lastGallPics);
            }
        }else {
            // A result with mobile and name: the mobile, with spaces removed, goes into the first
            // project row with keyId 11, and the name goes into the clicked project row.
            if (requestCode==297 && resultCode==294){//添加相关单位
                for (int i=0;i<mDetailsList.size();i++){
                    if (mDetailsList.get(i).keyId == 11){
                        BidCustomAttrs singleBeam = mDetailsList.get(i);
                        singleBeam.inputStr = data.getStringExtra("mobile").replace(" ","");
                        mDetailsList.set(i,singleBeam);
                        break;
                    }
                }
                BidCustomAttrs singleBeam = mDetailsList.get(position);
                singleBeam.inputStr = data.getStringExtra("name");
                mDetailsList.set(position,singleBeam);
                try {
                    mDetailsAdapter.notifyDataSetChanged();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }else if (requestCode == 257 && resultCode == 5414){//联系人选取列表
                BidCustomAttrs singleBeam = mDetailsList.get(position);
                singleBeam.choiseIdStr = data.getStringExtra("liaisonId");
                singleBeam.inputStr = data.getStringExtra("liaisonName");
                mDetailsList.set(position,singleBeam);
                mDetailsAdapter.notifyItemChanged(position);
            }else if(requestCode==256 && resultCode==256){
                BidCustomAttrs singleBeam = mDetailsList.get(position);
                singleBeam.choiseIdStr = data.getStringExtra("addId");
                singleBeam.inputStr = data.getStringExtra("addName");
                mDetailsList.set(position,singleBeam);
                mDetailsAdapter.notifyItemChanged(position);
            }else if (requestCode==4097 && resultCode==5426){//点击文件关联
                // Attachment row result: choiseIdStr takes the result string that getFileObject
                // later sends, imageRows keeps the files for the next time the row is opened, and
                // inputStr shows the count.
                BidCustomAttrs attrs = imageRows.get(position);
                attrs.choiseIdStr = data.getStringExtra("result");
                attrs.imageRows = (ArrayList) data.getSerializableExtra("imageRows");
                attrs.inputStr = data.getIntExtra("size",0)+"个";
                imageRows.set(position,attrs);
                mAdapter.notifyItemChanged(position);
            }else if (requestCode == 291 && resultCode == 4691){//同步参与单位数据
                // A missing extra counts as 1, so the list is replaced unless the child activity
                // returns another moretype.
                int moretype = data.getIntExtra("moretype",1);
                if (moretype == 1) {
                    mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
                    mCheckUnitCountTx.setText(mProjectMore.size() + "个");
                }
            }else if (requestCode == 293 && resultCode == 4691){//同步参与单位数据
                // Only the order matters here. The count does not change, so the text is left as
                // it is.
                mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
            }else if (requestCode == 296 && resultCode == 293){//审批流设置
                // A missing processId gives 0. Any value other than oldFlowId makes isRangePerson
                // the deciding flag at save time.
                flowId = data.getIntExtra("processId",0);
                mCheckProcessTx.setText(data.getStringExtra("name"));
            }else if (requestCode==294 && resultCode==5414){//添加项目
                BidCustomAttrs customerInfo = mDetailsList.get(position);
                customerInfo.choiseId = data.getIntExtra("projectId",0);
                customerInfo.choiseIdStr = ""+data.getIntExtra("projectId",0);
                customerInfo.inputStr = data.getStringExtra("projectName");
                mDetailsList.set(position,customerInfo);
                mDetailsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // position is stored before the dispatch because list replies, activity results and picked
        // people all arrive later and write to this index.
        this.position = position;
        try {
            if (mRecyView.getId()==R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                getDefineTypeIntent(mDetailsList.get(position).type,mDetailsList.get(position).keyId,mDetailsList,mDetailsAdapter);
            }else if (mRecyView.getId()==R.id.project_bidding_recycler) {
                checkPeopleIndex = 2;
                getDefineTypeIntent(mBiddingList.get(position).type,mBiddingList.get(position).keyId,mBiddingList,mBiddingAdapter);
            }else if (mRecyView.getId()==R.id.bid_details_recycler) {
                checkPeopleIndex = 4;
                getDefineTypeIntent(mBidList.get(position).type,mBidList.get(position).keyId,mBidList,mBidAdapter);
            }else if (mRecyView.getId()==R.id.other_details_recycler) {
                checkPeopleIndex = 6;
                getDefineTypeIntent(mOtherList.get(position).type,mOtherList.get(position).keyId,mOtherList,mOtherAdapter);
            }else if (mRecyView.getId()==R.id.attachment_recy){
                startActivityForResult(new Intent(this, BidMakeImageFileActivity.class).
                        putExtra("title",imageRows.get(position).name).putExtra("imageRows",imageRows.get(position).imageRows),4097);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Only the clicked position is recorded. No other action follows.
        this.position = position;
        try {
            if (mRecyView.getId()==R.id.project_details_recycler) {
                int keyId = mDetailsList.get(position).keyId;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String telList) {
        // Only the row position is recorded. The number list is not used here.
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String inputContent) {
        // Copies typed text from the clicked section's visible rows into their row objects. It
        // does this only when the list size equals the RecyclerView child count, so child i can be
        // matched to row i; otherwise nothing is copied.
        try {
            if (mRecyView.getId()==R.id.project_details_recycler) {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {
                            // This depends on the row layout: each child is a LinearLayout whose
                            // first child is a LinearLayout holding input_edit. A failed cast or
                            // lookup reaches the catch and shows the format alert.
                            LinearLayout linear = (LinearLayout) mProjectDetails.getChildAt(i);
                            linear = (LinearLayout) linear.getChildAt(0);
                            EditText input_edit = (EditText) linear.findViewById(R.id.input_edit);
                            BidCustomAttrs singleBeam = mDetailsList.get(i);
                            singleBeam.inputStr = input_edit.getText().toString();
                            mDetailsList.set(i, singleBeam);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.project_bidding_recycler) {
                for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                    if (mBiddingList.size() == mBiddingRecycler.getChildCount()) {
                        if (mBiddingList.get(i).isinput == 1) {
                            LinearLayout mLinearLayout = (LinearLayout) mBiddingRecycler.getChildAt(i);
                            mLinearLayout = (LinearLayout) mLinearLayout.getChildAt(0);
                            EditText input_edit = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                            BidCustomAttrs projectTender = mBiddingList.get(i);
                            projectTender.inputStr = input_edit.getText().toString();
                            mBiddingList.set(i, projectTender);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.bid_details_recycler) {
                for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                    if (mBidList.size() == mBidRecyclers.getChildCount()) {
                        if (mBidList.get(i).isinput == 1) {
                            LinearLayout mLinearLayout = (LinearLayout) mBidRecyclers.getChildAt(i);
                            mLinearLayout = (LinearLayout) mLinearLayout.getChildAt(0);
                            EditText input_edit = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                            BidCustomAttrs projectTender = mBidList.get(i);
                            projectTender.inputStr = input_edit.getText().toString();
                            mBidList.set(i, projectTender);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.other_details_recycler) {
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                        if (mOtherList.get(i).isinput == 1) {
                            LinearLayout mLinearLayout = (LinearLayout) mOtherRecycler.getChildAt(i);
                            mLinearLayout = (LinearLayout) mLinearLayout.getChildAt(0);
                            EditText input_edit = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                            BidCustomAttrs projectTender = mOtherList.get(i);
                            projectTender.inputStr = input_edit.getText().toString();
                            mOtherList.set(i, projectTender);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.attachment_recy) {
                for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                    if (imageRows.size() == mAttachmentRecy.getChildCount()) {
                        if (imageRows.get(i).isinput == 1) {
                            LinearLayout mLinearLayout = (LinearLayout) mAttachmentRecy.getChildAt(i);
                            mLinearLayout = (LinearLayout) mLinearLayout.getChildAt(0);
                            EditText input_edit = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                            BidCustomAttrs filesInfo = imageRows.get(i);
                            filesInfo.inputStr = input_edit.getText().toString();
                            imageRows.set(i, filesInfo);
                        }
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * Rows with a positive keyId are fixed fields handled by keyId. Custom rows (keyId 0 or below)
     * are passed to BidProjectOperation by type. A positive keyId with no branch below does
     * nothing on click.
     */
    private void getDefineTypeIntent(int type, int keyId, List<BidCustomAttrs> mList, BidProjectDefinedAddAdapter mAdapter) {
        if (keyId > 0) {//默认类型
            if (keyId == 1){
                Intent intent = new Intent(this,CheckCustomerActivity.class);
                // Opens the customer picker with request 305.
                startActivityForResult(intent,305);
            }else if (keyId == 3 ){
                //种类选择
                choiseMould = 0;
                setLoadingDiaLog(true);
                // Each configlist type goes with its own choiseMould: type 1 gives 0, types 2 and
                // 3 give 2 and 3, type 4 gives 5, and types 5 to 7 give 6 to 8. All of these
                // replies come in on port 390.
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=1", 390, BidProjectTenderDefinedEditActivity.this);
            }else if (keyId==5){//选择信息来源
                //情况选择
                choiseMould = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=sourcelist", 390, BidProjectTenderDefinedEditActivity.this);
            }else if (keyId==13){
                choiseMould = 2;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=2", 390, BidProjectTenderDefinedEditActivity.this);
            }else if (keyId==14){
                choiseMould = 3;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=3", 390, BidProjectTenderDefinedEditActivity.this);
            }else if (keyId == 15) {
                choiseMould = 4;
                // keyId 15 fetches no list. The unit picker's result comes back as request 294
                // with resultCode 5414.
                startActivityForResult(new Intent(this, ParticipatingUnitsActivity.class).putExtra("title", "投标单位"), 294);
            }else if (keyId == 16){
                choiseMould = 5;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=4", 390, BidProjectTenderDefinedEditActivity.this);
            }else if (keyId == 17){//选择人员
                Intent intent = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 256);
            }else if (keyId == 47){
                startActivityForResult(new Intent(this, CheckLiaisonActivity.class),257);
            }else if (keyId == 27){
                choiseMould = 6;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=5", 390, BidProjectTenderDefinedEditActivity.this);
            }else if (keyId == 28){
                choiseMould = 7;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=6", 390, BidProjectTenderDefinedEditActivity.this);
            }else if (keyId == 29){
                choiseMould = 8;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=7", 390, BidProjectTenderDefinedEditActivity.this);
            }else if (keyId == 32) {
                choiseMould = 9;
                // keyId 32 sets choiseMould 9 and then hands the row to BidProjectOperation by its
                // type, as is done for custom rows.
                BidProjectOperation.getDefineTypeIntent(type,mList,mAdapter,this,position);
            }else if (keyId == 35){
                //种类选择
                choiseMould = 10;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=banklist", 390, BidProjectTenderDefinedEditActivity.this);
            }else if (keyId == 41){
                //种类选择
                choiseMould = 11;
                setLoadingDiaLog(true);
                // Competitors come from a separate port, 391, because getUnitType reads their ids
                // as strings.
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=competitorlist", 391, BidProjectTenderDefinedEditActivity.this);
            }else if (keyId == 44 || keyId == 36 || keyId == 12 || keyId == 18 || keyId == 19 || keyId == 20 || keyId == 21 || keyId == 22 || keyId == 23){
                //日期选择
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // position is read when the date is set, not when the dialog
                                // opens. mList and mAdapter are the clicked section's list and
                                // adapter.
                                BidCustomAttrs singleBeam = mList.get(position);
                                singleBeam.inputStr = year+"-"+(month+1)+"-"+dayOfMonth;
                                mList.set(position,singleBeam);
                                mAdapter.notifyItemChanged(position);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus keeps the picker's inner text fields from taking
                // focus, so the date can only be set by scrolling.
                datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialog.show();
            }
        }else {
            // Custom rows have no fixed keyId, so their handling depends only on their type.
            BidProjectOperation.getDefineTypeIntent(type,mList,mAdapter,this,position);
        }
    }

    /**
     * The trailing icon depends only on type: 3 to 7 get the arrow, 8 gets time2, and 1, 2, 9 and
     * unknown types get the transparent drawable.
     */
    private int getDefineTypeIcon(int type, int keyId) {
        if (type==1||type==2||type==9){
            return R.drawable.transparent;
        }else if (type==3||type==4||type==5||type==6||type==7){
            return R.drawable.arrow;
        }else if (type==8){
            return R.mipmap.time2;
        }
        return R.drawable.transparent;
    }

    //类型转换
    private int getType(int type) {
        // Types 1, 2 and 9 are all typed input and become 1. Other types keep their number, so
        // they never match the isinput == 1 test.
        if (type == 1||type==2||type==9){
            return 1;
        }
        return type;
    }

    /**
     * Receives a person from the picker through EventBus. It is applied only when both name and
     * stringId are non-empty, and only to the project (1) or other (6) section at position; clicks
     * in other sections are ignored here.
     */
    public void onEventMainThread(CopyPeople info) {
        try {
            if (info != null && !TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.stringId)) {//获取选取的人员
                if (checkPeopleIndex == 1){
                    BidCustomAttrs customerInfo = mDetailsList.get(position);
                    customerInfo.choiseIdStr = info.stringId;
                    customerInfo.inputStr = info.name;
                    mDetailsList.set(position, customerInfo);
                    mDetailsAdapter.notifyItemChanged(position);
                }else if (checkPeopleIndex == 6){
                    BidCustomAttrs customerInfo = mOtherList.get(position);
                    customerInfo.choiseIdStr = info.stringId;
                    customerInfo.inputStr = info.name;
                    mOtherList.set(position, customerInfo);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShortCenterToast(BidProjectTenderDefinedEditActivity.this,"选取人员失败");
        }
    }

    /**
     * A "Refresh" event reloads the whole form through getData. Other strings, such as the
     * BidAllProjectList this screen posts itself, are ignored.
     */
    public void onEventMainThread(String anInt) {
        if (!TextUtils.isEmpty(anInt) && anInt.equals("Refresh")) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the rangePersonnodeId stored on a 801 reply back to 0.
        SharePreferencesUtils.setBasePreferencesInteger(BidProjectTenderDefinedEditActivity.this,"rangePersonnodeId",0);
        EventBus.getDefault().unregister(this);
        mDetailsList.clear();
        // Drops any pending save message so that _submit does not run after the activity is gone.
        mHander.removeCallbacksAndMessages(null);
        System.gc();
    }

    /**
     * The server images of the grid. The camera click and Bind rebuild it, and the selector result
     * puts it before the newly picked paths.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * 获取提交信息
     */
    private void _submit(){
        // The loading dialog stays up until the required check fails, a read fails, or the upload
        // or save reply hides it.
        setLoadingDiaLog(true);
        try {
            // Before the check, typed text is copied from every visible row of all five lists. The
            // same rule as in onInputContent applies: a list is read only when its size equals its
            // child count.
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size()==mProjectDetails.getChildCount()){
                    if (mDetailsList.get(i).isinput ==1) {
                        LinearLayout linear = (LinearLayout) mProjectDetails.getChildAt(i);
                        linear = (LinearLayout) linear.getChildAt(0);
                        EditText input_edit = (EditText) linear.findViewById(R.id.input_edit);
                        BidCustomAttrs singleBeam = mDetailsList.get(i);
                        singleBeam.inputStr = input_edit.getText().toString();
                        mDetailsList.set(i, singleBeam);
                    }
                }
            }
            for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                if (mBiddingList.size()==mBiddingRecycler.getChildCount()){
                    if (mBiddingList.get(i).isinput ==1) {
                        LinearLayout mLinearLayout = (LinearLayout) mBiddingRecycler.getChildAt(i);
                        mLinearLayout = (LinearLayout) mLinearLayout.getChildAt(0);
                        EditText input_edit = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                        BidCustomAttrs projectTender = mBiddingList.get(i);
                        projectTender.inputStr = input_edit.getText().toString();
                        mBiddingList.set(i, projectTender);
                    }
                }
            }

            for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                if (mBidList.size()==mBidRecyclers.getChildCount()){
                    if (mBidList.get(i).isinput ==1) {
                        LinearLayout mLinearLayout = (LinearLayout) mBidRecyclers.getChildAt(i);
                        mLinearLayout = (LinearLayout) mLinearLayout.getChildAt(0);
                        EditText input_edit = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                        BidCustomAttrs projectTender = mBidList.get(i);
                        projectTender.inputStr = input_edit.getText().toString();
                        mBidList.set(i, projectTender);
                    }
                }
            }

            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size()==mOtherRecycler.getChildCount()){
                    if (mOtherList.get(i).isinput ==1) {
                        LinearLayout mLinearLayout = (LinearLayout) mOtherRecycler.getChildAt(i);
                        mLinearLayout = (LinearLayout) mLinearLayout.getChildAt(0);
                        EditText input_edit = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                        BidCustomAttrs projectTender = mOtherList.get(i);
                        projectTender.inputStr = input_edit.getText().toString();
                        mOtherList.set(i, projectTender);
                    }
                }
            }

            for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                if (imageRows.size()==mAttachmentRecy.getChildCount()){
                    if (imageRows.get(i).isinput ==1) {
                        LinearLayout mLinearLayout = (LinearLayout) mAttachmentRecy.getChildAt(i);
                        mLinearLayout = (LinearLayout) mLinearLayout.getChildAt(0);
                        EditText input_edit = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                        BidCustomAttrs filesInfo = imageRows.get(i);
                        filesInfo.inputStr = input_edit.getText().toString();
                        imageRows.set(i, filesInfo);
                    }
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // Any empty required row in the four sections blocks the save. Attachment rows are not
        // checked.
        boolean ismust = false;//是否显示必填项
        String hintContent = "必填项不能为空！";

        for (int i = 0; i < mDetailsList.size(); i++) {
            // isRequired 1 and 2 both count as required. For example, a row with isRequired 2 and
            // empty inputStr sets ismust, and break leaves only this loop, but the toast still
            // follows.
            if (mDetailsList.get(i).isRequired==1||mDetailsList.get(i).isRequired==2){
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)){
                    ismust = true;
                    break;
                }
            }
        }

        for (int i = 0; i < mBiddingList.size(); i++) {
            if (mBiddingList.get(i).isRequired==1||mBiddingList.get(i).isRequired==2){
                if (TextUtils.isEmpty(mBiddingList.get(i).inputStr)){
                    ismust = true;
                    break;
                }
            }
        }

        for (int i = 0; i < mBidList.size(); i++) {
            if (mBidList.get(i).isRequired==1||mBidList.get(i).isRequired==2){
                if (TextUtils.isEmpty(mBidList.get(i).inputStr)){
                    ismust = true;
                    break;
                }
            }
        }

        for (int i = 0; i < mOtherList.size(); i++) {
            if (mOtherList.get(i).isRequired==1||mOtherList.get(i).isRequired==2){
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)){
                    ismust = true;
                    break;
                }
            }
        }

        if (ismust){//提示必填项
            ToastUtils.showShortCenterToast(BidProjectTenderDefinedEditActivity.this,hintContent);
            setLoadingDiaLog(false);
            return;
        }

        // sumbittype blocks a second upload while one is in flight. It is cleared here and set
        // back to true by the save or flow reply and by onFailure.
        if (sumbittype) {
            sumbittype = false;
            //图片上传附件
            if (mSelectView.getResults().size()>0){
                setLoadingContent("上传图片中");
            }
            // Every grid entry is handed to the upload, server URLs included. submitBase then adds
            // the server ones back to the list itself.
            _Volley().volleyUpload(mSelectView.getResults(),20840,BidProjectTenderDefinedEditActivity.this);
        }
    }
    /**
     * 创建项目提交
     */
    private void submitBase(String imgpath) {
        // Runs on the upload reply. It builds the request map and either opens the reviewer picker
        // or posts the form.
        if (mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        //客户实体内容信息
        getDefineCustomerObject(mDetailsList,object);//项目信息
        getDefineCustomerObject(mBiddingList,object);//招标信息
        getDefineCustomerObject(mBidList,object);//投标信息
        getFileObject(imageRows,object);//附件信息
        object.put("clientDescription", mRemarkInputEdit.getText().toString()); //备注描述
        // Images that already carry a domain URL are on the server. They go back with the host
        // stripped, comma-joined, followed by the new upload paths. For example, "H/a.jpg",
        // "H/b.jpg" plus an upload reply "c.jpg", where Utils.getHost() is "H", give
        // "/a.jpg,/b.jpg,c.jpg". When the upload reply is empty, only the kept server images are
        // sent.
        String addImgpath = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
             if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                 if (addImgpath.equals("")){
                     addImgpath += mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                 }else{
                     addImgpath += "," + mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                 }
             }
        }
        if (TextUtils.isEmpty(imgpath))
            object.put("otherfiles", addImgpath);
        else if (addImgpath.equals(""))
            object.put("otherfiles", imgpath);
        else
            object.put("otherfiles", addImgpath + "," + imgpath);
        try {
            // If building the units or the other section throws, a toast is shown and the map goes
            // out without json and customEntityStr.
            object.put("units",getUnitsArray(mProjectMore));
            String jsonString = object.toString();
            // The other section is sent on its own as customEntityStr. Only its custom rows are
            // included, as built by getDefineCustomerArray.
            String entity = getDefineCustomerArray(mOtherList).toString();//非默认信息
            if(TextUtils.isEmpty(jsonString)){
                jsonString = "";
            }
            if(TextUtils.isEmpty(entity)){
                entity = "";
            }
            map.put("json", jsonString);
            map.put("customEntityStr", entity);
        }catch (Exception ex){
            ToastUtils.showShortCenterToast(BidProjectTenderDefinedEditActivity.this, "数据获取失败");
            ex.printStackTrace();
        }
        map.put("companycode", mCompanyCode);
        //判断是否需要选择下一节点审批人
        boolean isNeedPicker = flowId == oldFlowId ? isOldRangePerson == 1 : isRangePerson == 1;
        if (isNeedPicker) {//显示选择审批人
            setLoadingDiaLog(false);
            // Saving is re-enabled because the picker now owns the request. It may be cancelled
            // without any reply coming back.
            sumbittype = true;
            //调取选取下一步审批人
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, flowId, myWorkFlowId, 26).
                    getView("/mobilehandle/tender/tenderProject.ashx?action=turntender&type=0&flowId=" + flowId + "&projectId=" + projectId, map, 20872);
            return;
        }
        setLoadingDiaLog(true);
        // Posts the form to port 20872, whose reply refreshes other screens and may submit the
        // flow.
        _Volley().volleyStringRequest_POST("/mobilehandle/tender/tenderProject.ashx?action=turntender&type=0&flowId="+flowId+"&projectId="+projectId, 20872, map, BidProjectTenderDefinedEditActivity.this);
    }
    /**
     * 获取自定义模板信息
     * @param mInfoList 客户信息
     */
    private void getDefineCustomerObject(List<BidCustomAttrs> mInfoList, JSONObject object) {
        for (int i=0;i<mInfoList.size();i++){
            BidCustomAttrs customerInfo = mInfoList.get(i);
            if (customerInfo.type==1||customerInfo.type==2||customerInfo.type==8||customerInfo.type==9){
                object.put(customerInfo.keyName, customerInfo.inputStr);
            }else {
                if (customerInfo.keyName.equals("accountBank")){
                    object.put(customerInfo.keyName, customerInfo.inputStr);
                }else {
                    object.put(customerInfo.keyName, customerInfo.choiseId== 0 ? customerInfo.choiseIdStr: customerInfo.choiseId);
                }
            }
        }
    }
    //附件信息
    private void getFileObject(List<BidCustomAttrs> projectInfo, JSONObject object) {
        for (int i=0;i<projectInfo.size();i++){
            BidCustomAttrs singleBeam = projectInfo.get(i);
            object.put(singleBeam.keyName,singleBeam.choiseIdStr);
        }
    }

    /**
     * 获取自定义模板信息
     * @param customerInfo 客户信息
     */
    private JSONArray getDefineCustomerArray(List<BidCustomAttrs> customerInfo) {
        JSONArray jsonArray = new JSONArray();
        for (int i=0;i<customerInfo.size();i++){
            BidCustomAttrs info = customerInfo.get(i);
            // Only custom rows, with keyId 0 or less, are sent. Text-like types send inputStr as
            // remark; choice types send choiseIdStr alone.
            if (info.keyId<=0){
                JSONObject object = new JSONObject();
                // ID is the row's customLabelDataID and customLableInfo its id, as read from
                // labels in Bind.
                object.put("ID", info.customLabelDataID);
                object.put("number", info.number);
                object.put("type", info.type);
                object.put("title", info.name);
                object.put("customLableInfo", info.id);
                object.put("customLableItemInfo", info.choiseId);
                if (info.type==1||info.type==2||info.type==8||info.type==9){
                    object.put("remark", info.inputStr);
                }else {
                    object.put("remark", info.choiseIdStr);
                }
                jsonArray.add(object);
            }
        }
        return jsonArray;
    }

    /**
     * 获取参与单位信息
     * @param mInfoList 参与单位
     */
    private JSONArray getUnitsArray(List<ParticipatingUnits> mInfoList) {
        JSONArray jsonArray = new JSONArray();
        for (int i=0;i<mInfoList.size();i++){
            ParticipatingUnits singleBeam = mInfoList.get(i);
            JSONObject object = new JSONObject();
            object.put("ID", singleBeam.id);
            object.put("name", singleBeam.name);
            object.put("sort", i+1);
            object.put("tenderPrice", singleBeam.tenderPrice);
            object.put("tenderDuration", singleBeam.tenderDuration);
            object.put("businessScore", singleBeam.businessScore);
            object.put("creditScore", singleBeam.creditScore);
            object.put("skillScore", singleBeam.skillScore);
            object.put("totalScore", singleBeam.totalScore);
            object.put("remark", singleBeam.remark);
            jsonArray.add(object);
        }
        return jsonArray;
    }
}
