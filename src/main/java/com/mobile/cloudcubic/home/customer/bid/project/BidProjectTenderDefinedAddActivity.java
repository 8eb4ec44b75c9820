/*
 * Loads a server-defined form for registering a project's transfer to tender and lets the user
 * fill in its basic, tender, bid, custom-label and attachment sections. It then uploads any picked
 * images, saves the form and can submit it to an approval flow. Bind turns the form reply into
 * BidCustomAttrs rows kept in five lists, and each list is shown by its own adapter. A row click
 * records the row and its section in fields, then starts a picker activity or requests an option
 * list. Replies return by request code to onActivityResult, onSuccess or onFailure, and saving
 * runs _submit, then submitBase after the image upload, then the flow submission.
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.app.Activity;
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
 * 转投标登记信息 - 自定义
 */
public class BidProjectTenderDefinedAddActivity extends BaseActivity implements View.OnClickListener,
        BidProjectDefinedAddAdapter.AddCustomerItemClickListener, BidFileAttachmentAdapter.AddCustomerItemClickListener {
    private Button mCustomerAddBtn;
    private TextView mEditSortTx, mCheckUnitMoreTx, mCheckUnitCountTx, mSaveAddProjectTx, mCheckProcessTx;
    private EditText mRemarkInputEdit;
    private RecyclerViewRelease mProjectDetails, mBiddingRecycler, mBidRecyclers, mOtherRecycler, mAttachmentRecy;
    private BidProjectDefinedAddAdapter mDetailsAdapter;
    /**
     * Rows of the basic-information section, filled by Bind from reportRows. Its adapter and the
     * text harvest in _submit read and write this same list in place.
     */
    private List<BidCustomAttrs> mDetailsList = new ArrayList<>();
    private BidProjectDefinedAddAdapter mBiddingAdapter;
    /**
     * Tender-section rows from zbRows. getClickedList returns this list when checkPeopleIndex is
     * 2.
     */
    private List<BidCustomAttrs> mBiddingList = new ArrayList<>();
    private BidProjectDefinedAddAdapter mBidAdapter;
    /**
     * Bid-section rows from tbRows, each carrying a child list built from chilrows. This list is
     * chosen when checkPeopleIndex is 4.
     */
    private List<BidCustomAttrs> mBidList = new ArrayList<>();
    private BidProjectDefinedAddAdapter mOtherAdapter;
    /**
     * Custom-label rows from labels. Unlike the other sections they are not merged into the main
     * json object; submitBase sends them separately, through getDefineCustomerArray, as
     * customEntityStr.
     */
    private List<BidCustomAttrs> mOtherList = new ArrayList<>();
    /**
     * Attachment rows from filesRows. The attachment screen's result string is stored in
     * choiseIdStr and the file count in inputStr, and getFileObject sends choiseIdStr under each
     * row's keyName.
     */
    private List<BidCustomAttrs> imageRows = new ArrayList<>();
    /**
     * Grid of extra pictures. Its selected paths are what _submit uploads, and they are also
     * passed back to the picker when it is reopened.
     */
    private ImageSelectView mSelectView;
    private BidFileAttachmentAdapter mAdapter;
    /**
     * choiseMould tells getDesignType and getUnitType which list and title an option-list reply
     * belongs to. checkPeopleIndex names the section last clicked (1, 2, 4 or 6). flowId is the
     * process chosen on the flow screen and is 0 until one is chosen. isRangePerson, when 1,
     * routes saving and flow submission through the reviewer picker.
     */
    private int choiseMould, projectId, flowId, checkPeopleIndex, isRangePerson;
    /**
     * Guards against duplicate uploads: _submit uploads only while this is true, and it clears the
     * flag before it starts.
     */
    private Boolean sumbittype = true;
    private String mCompanyCode = "";
    /**
     * position is the index of the row last clicked in whichever section, and every picker result
     * and option reply uses it to find the row to update. isAddType is 0 for a plain save and 1
     * for save-then-submit-flow; the save reply reads it.
     */
    private int position,isAddType;
    /**
     * Participating units edited on the unit screens. The whole list is replaced when those
     * screens return, and getUnitsArray serialises it on save.
     */
    private List<ParticipatingUnits> mProjectMore = new ArrayList<>();
    /**
     * Any message, whatever its what value, makes this handler run _submit on a later pass of the
     * main loop. The click handler therefore returns before validation and upload start.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Pairs with the unregister in onDestroy. It enables the two onEventMainThread handlers,
        // one for picked staff and one for refresh strings.
        EventBus.getDefault().register(this);
        // Defaults to 0 when the caller passes nothing. projectId goes into every request URL and
        // to the flow screen.
        projectId = getIntent().getIntExtra("projectId", 0);
        mSaveAddProjectTx = (TextView) findViewById(R.id.save_add_project_tx);
        mSaveAddProjectTx.setVisibility(View.VISIBLE);
        mSaveAddProjectTx.setOnClickListener(this);
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mRemarkInputEdit = (EditText) findViewById(R.id.remark_input_edit);
        mEditSortTx = (TextView) findViewById(R.id.edit_sort_tx);
        mCheckUnitCountTx = (TextView) findViewById(R.id.check_unit_count_tx);
        mCheckUnitMoreTx = (TextView) findViewById(R.id.check_unit_more_tx);
        mEditSortTx.setOnClickListener(this);
        mCheckUnitCountTx.setOnClickListener(this);
        mCheckUnitMoreTx.setOnClickListener(this);
        mCheckProcessTx = (TextView) findViewById(R.id.check_process_tx);
        mCheckProcessTx.setOnClickListener(this);
        //1 = 纵向列表
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        // Nested scrolling is turned off on all five lists so that they scroll with the outer
        // page. The harvest loops in _submit and onInputContent read only rows that exist as child
        // views.
        mProjectDetails.setNestedScrollingEnabled(false);
        mBiddingRecycler = (RecyclerViewRelease) findViewById(R.id.project_bidding_recycler);
        mBiddingRecycler.setLinearLayoutManager(this, 1);
        mBiddingRecycler.setNestedScrollingEnabled(false);
        mBidRecyclers = (RecyclerViewRelease) findViewById(R.id.bid_details_recycler);
        mBidRecyclers.setLinearLayoutManager(this, 1);
        mBidRecyclers.setNestedScrollingEnabled(false);
        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        mAttachmentRecy = (RecyclerViewRelease) findViewById(R.id.attachment_recy);
        mAttachmentRecy.setLinearLayoutManager(this, 1);
        mAttachmentRecy.setNestedScrollingEnabled(false);
        // The adapters must exist before getData is called, because Bind calls
        // notifyDataSetChanged on each of them.
        initSwap();
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine matches the selector_max_image_number passed to the image picker below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(BidProjectTenderDefinedAddActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current selection lets the picker reopen with earlier picks still
                // checked. The result for request 732 replaces the grid contents in
                // onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // Requests the form definition. The reply is handled in onSuccess under code 355.
        getData();
    }

    private void getData() {
        // Shows the loading dialog, which onSuccess and onFailure hide. If this load fails,
        // onFailure closes the screen.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=getturndetailform&type=0&projectId=" + projectId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_bidprojecttenderdefinedadd_activity);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "转投标登记信息";
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both save buttons only set isAddType and post to the handler. The same _submit path
        // therefore serves plain save (0) and save-then-submit-flow (1).
        switch (v.getId()) {
            case R.id.save_add_project_tx://保存
                isAddType = 0;
                mHander.sendEmptyMessage(294);
                break;
            case R.id.customer_add_btn://保存并提交流程
                isAddType = 1;
                mHander.sendEmptyMessage(294);
                break;
            case R.id.edit_sort_tx://编辑排序
                // Sends the current unit list for reordering. The reordered list comes back under
                // request 293.
                startActivityForResult(new Intent(BidProjectTenderDefinedAddActivity.this, BidCheckCompanyActivity.class).putExtra("projectMore", (Serializable) mProjectMore), 293);
                break;
            case R.id.check_unit_more_tx:
            case R.id.check_unit_count_tx://查看多个投标单位
                // moretype 1 is echoed back, and onActivityResult checks it before accepting the
                // returned unit list.
                startActivityForResult(new Intent(BidProjectTenderDefinedAddActivity.this, BidCheckParticipatingUnitsActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 1), 291);
                break;
            case R.id.check_process_tx://查看流程
                intent = new Intent(BidProjectTenderDefinedAddActivity.this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                // The chosen flow comes back as processId and name under request 296.
                intent.putExtra("type", 25);
                startActivityForResult(intent, 296);
                break;
        }
    }

    /**
     * 回调成功方法
     */
    @Override
    public void onSuccess(String result, int code) {
        // The save and flow responses re-enable submission. Every response hides the loading
        // dialog.
        if (code == 20872 || code == 732) {
            sumbittype = true;
        }
        setLoadingDiaLog(false);
        // Form-definition reply. On status 200, Bind rebuilds every section; on any other status,
        // the server message is shown in a dialog.
        if (code == 355) {//获取自定义填写信息
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200)
                Bind(result);
            else DialogBox.alertFins(this, object.getString("msg"));
        } else if (code == 20872) {//保存
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // After a successful save, other screens are told to refresh through an EventBus
                // string and through broadcasts carrying the four listed names.
                EventBus.getDefault().post("BidAllProjectList");
                BRConstants.sendBroadcastActivity(BidProjectTenderDefinedAddActivity.this, new String[]{"BidProjectInfo", "BidProjectLiaison", "BidProjectBidInfo", "BidProjectOpeningInfo"});
                // isAddType 1 goes on to flow submission with the same projectId and flowId. When
                // isRangePerson is 1, the reviewer picker sends that request instead, and its
                // reply still comes back under 732.
                if (isAddType == 1) {
                    if (isRangePerson == 1) {
                        setLoadingDiaLog(false);
                        sumbittype = true;
                        SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(BidProjectTenderDefinedAddActivity.this, getLoadingDialog(), projectId, flowId, 26).getView("/mobilehandle/tender/tenderProject.ashx?action=zrtbsubmitflow&projectId=" + projectId + "&flowId=" + flowId, new HashMap<String, String>(), 732);
                    } else _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=zrtbsubmitflow&projectId=" + projectId + "&flowId=" + flowId, 732, this);
                    ToastUtils.showShortCenterToast(BidProjectTenderDefinedAddActivity.this, object.getString("msg"));
                } else DialogBox.alertFins(this, object.getString("msg"));
            } else ToastUtils.showShortCenterToast(BidProjectTenderDefinedAddActivity.this, object.getString("msg"));
        } else if (code == 732) {//提交流程
            JSONObject object = Utils.jsonIsTrue(result);
            // Flow reply. Status 200 ends with a message dialog. Status 801 stores the reply's
            // node id in preferences and builds the reviewer picker, which resends the same
            // submission under 732.
            if (object.getIntValue("status") == 200)
                DialogBox.alertFins(this, object.getString("msg"));
            else if (object.getIntValue("status") == 801) {
                isRangePerson = object.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(BidProjectTenderDefinedAddActivity.this, "rangePersonnodeId", object.getIntValue("rangePersonnodeId"));
                SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(BidProjectTenderDefinedAddActivity.this, getLoadingDialog(), projectId, flowId, 26).getView("/mobilehandle/tender/tenderProject.ashx?action=zrtbsubmitflow&projectId=" + projectId + "&flowId=" + flowId, new HashMap<String, String>(), 732);
                // isRangePerson is set from the reply and then cleared once the picker is built,
                // so it is 0 when this branch ends.
                isRangePerson = 0;
            } else ToastUtils.showShortCenterToast(this, object.getString("msg"));
        } else if (code == 20840) submitBase(result);
        else if (code == 357) {
            // A reply under 357 only reports a message when its status is not 200; success is
            // silent.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, object.getString("msg"));
            }
        } else if (code == 390) getDesignType(result);
        else if (code == 391) getUnitType(result);
    }

    @Override
    public void onFailure(Object error, int code) {
        // Any failure re-enables submission and hides the dialog. If the form itself failed to
        // load, the screen closes, because no rows exist to edit.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(BidProjectTenderDefinedAddActivity.this, error);
        if (code == 355) finish();
    }

    /**
     * 公用类型选择数据
     */
    private void getDesignType(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONArray jsonArray = object.getJSONObject("data").getJSONArray("rows");
            // A reply without a rows array leaves everything unchanged.
            if (jsonArray != null) {
                // Builds parallel name and id arrays so that index i in both refers to the same
                // option, which lets choiseSingleData map the picked name back to its id. For
                // example, rows {id 4, name A} and {id 9, name B} give ids {4, 9} and names {A,
                // B}.
                String[] stringArr = new String[jsonArray.size()];
                Integer[] integerArr = new Integer[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    integerArr[i] = jsonObject.getIntValue("id");
                    stringArr[i] = jsonObject.getString("name");
                }
                // An empty rows array shows a "nothing to choose" toast instead of opening an
                // empty picker.
                if (stringArr.length == 0) {
                    ToastUtils.showShortCenterToast(BidProjectTenderDefinedAddActivity.this, "暂无内容可选");
                } else {
                    // Modes 0 and 1 (keys 3 and 5) update the section last clicked, with a title
                    // built from that row's name. Modes 2 to 10 each target a fixed section list.
                    // Any other mode leaves the reply unused.
                    if (choiseMould == 0 || choiseMould == 1)
                        BidProjectOperation.choiseSingleData(getClickedList(), getClickedAdapter(), stringArr, integerArr, "请选择" + getClickedList().get(position).name, position, BidProjectTenderDefinedAddActivity.this);
                    else if (choiseMould == 2)//招标方式
                        BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, stringArr, integerArr, "请选择招标方式", position, BidProjectTenderDefinedAddActivity.this);
                    else if (choiseMould == 3)//报名方式
                        BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, stringArr, integerArr, "请选择报名方式", position, BidProjectTenderDefinedAddActivity.this);
                    else if (choiseMould == 4)//投标单位
                        BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, stringArr, integerArr, "请选择投标单位", position, BidProjectTenderDefinedAddActivity.this);
                    else if (choiseMould == 5)//合作方式
                        BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, stringArr, integerArr, "请选择合作方式", position, BidProjectTenderDefinedAddActivity.this);
                    else if (choiseMould == 6)//招标内容
                        BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, stringArr, integerArr, "请选择招标内容", position, BidProjectTenderDefinedAddActivity.this);
                    else if (choiseMould == 7)//招标范围
                        BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, stringArr, integerArr, "请选择招标范围", position, BidProjectTenderDefinedAddActivity.this);
                    else if (choiseMould == 8)//中标法则
                        BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, stringArr, integerArr, "请选择中标法则", position, BidProjectTenderDefinedAddActivity.this);
                    else if (choiseMould == 9)//保证金方式
                        BidProjectOperation.choiseSingleData(mBidList, mBidAdapter, stringArr, integerArr, "请选择保证金方式", position, BidProjectTenderDefinedAddActivity.this);
                    else if (choiseMould == 10)//开户银行
                        BidProjectOperation.choiseSingleData(mBidList, mBidAdapter, stringArr, integerArr, "请选择开户银行", position, BidProjectTenderDefinedAddActivity.this);
                }
            }
        }
    }

    /**
     * 投标单位
     */
    private void getUnitType(String result) {
        // Same shape as getDesignType, but ids are read as strings from the upper-case ID field
        // and passed as a String array.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONArray jsonArray = object.getJSONObject("data").getJSONArray("rows");
            if (jsonArray != null) {
                String[] stringArr = new String[jsonArray.size()];
                String[] idsArr = new String[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    idsArr[i] = jsonObject.getString("ID");
                    stringArr[i] = jsonObject.getString("name");
                }
                if (stringArr.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                } else {
                    // Mode 4 applies a unit choice and mode 11 a competitor choice.
                    if (choiseMould == 4)//投标单位
                        BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, stringArr, idsArr, "请选择投标单位", position, this);
                    else if (choiseMould == 11)//竞争对手
                        BidProjectOperation.choiseSingleData(getClickedList(), getClickedAdapter(), stringArr, idsArr, "请选择竞争对手", position, this);
                }
            }
        }
    }

    /**
     * checkPeopleIndex 2, 4 and 6 select the tender, bid and custom-label lists. Any other value,
     * including 1 and the initial 0, falls back to the basic list.
     */
    private List<BidCustomAttrs> getClickedList() {
        return checkPeopleIndex == 2 ? mBiddingList : checkPeopleIndex == 4 ? mBidList : checkPeopleIndex == 6 ? mOtherList : mDetailsList;
    }

    /**
     * Mirrors getClickedList, so the list and its adapter always come from the same section.
     */
    private BidProjectDefinedAddAdapter getClickedAdapter() {
        return checkPeopleIndex == 2 ? mBiddingAdapter : checkPeopleIndex == 4 ? mBidAdapter : checkPeopleIndex == 6 ? mOtherAdapter : mDetailsAdapter;
    }

    /**
     * 绑定数据
     */
    public void Bind(String results) {
        // The data field is re-parsed from its string form, and each section array is then read
        // from it in the same way.
        JSONObject json = JSON.parseObject(results);
        JSONObject object = JSON.parseObject(json.getString("data"));
        // The node id is kept in preferences under rangePersonnodeId. The 801 branch of onSuccess
        // overwrites it, and onDestroy resets it to 0.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", object.getIntValue("rangePersonnodeId"));
        // Every list is cleared before filling, so a reload from the Refresh event replaces rows
        // instead of appending duplicates.
        mDetailsList.clear();
        mBiddingList.clear();
        mBidList.clear();
        mOtherList.clear();
        imageRows.clear();
        mProjectMore.clear();
        // The units are reset too, so the count label shows 0个 until the unit screen returns a
        // list.
        mCheckUnitCountTx.setText(mProjectMore.size() + "个");
        JSONArray array = JSON.parseArray(object.getString("reportRows"));//基本信息
        // When a section is absent and parsing gives null, its list stays empty, but its adapter
        // is still notified.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    BidCustomAttrs attrs = new BidCustomAttrs();
                    attrs.id = obj.getIntValue("ID");
                    attrs.keyId = obj.getIntValue("keyId");
                    attrs.name = obj.getString("title");
                    attrs.keyName = obj.getString("keyName");
                    attrs.inputHint = obj.getString("placeholder");
                    attrs.type = obj.getIntValue("type");
                    // isinput is 1 for text types 1, 2 and 9 and equals the raw type otherwise.
                    // Only rows with isinput 1 are read back from their EditText on save.
                    attrs.isinput = getType(obj.getIntValue("type"));
                    attrs.auIcon = getDefineTypeIcon(attrs.type, attrs.keyId);
                    // Display and typed values start empty. Picker results and the save-time
                    // harvest fill inputStr later.
                    attrs.auStr = "";
                    attrs.inputStr = "";
                    attrs.isRequired = obj.getIntValue("checkNull");//===是否必选
                    attrs.ishide = obj.getIntValue("status");//===是否显示
                    attrs.number = obj.getIntValue("number");
                    attrs.category = obj.getIntValue("category");
                    mDetailsList.add(attrs);
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();
        JSONArray array1 = JSON.parseArray(object.getString("zbRows"));//招标信息
        if (array1 != null) {
            for (int i = 0; i < array1.size(); i++) {
                JSONObject obj = JSON.parseObject(array1.get(i).toString());
                if (obj != null) {
                    BidCustomAttrs attrs = new BidCustomAttrs();
                    attrs.id = obj.getIntValue("ID");
                    attrs.keyId = obj.getIntValue("keyId");
                    attrs.name = obj.getString("title");
                    attrs.keyName = obj.getString("keyName");
                    attrs.inputHint = obj.getString("placeholder");
                    attrs.type = obj.getIntValue("type");
                    attrs.isinput = getType(obj.getIntValue("type"));
                    attrs.auIcon = getDefineTypeIcon(attrs.type, attrs.keyId);
                    attrs.auStr = "";
                    attrs.inputStr = "";
                    attrs.isRequired = obj.getIntValue("checkNull");//===是否必选
                    attrs.ishide = obj.getIntValue("status");//===是否显示
                    attrs.number = obj.getIntValue("number");
                    attrs.category = obj.getIntValue("category");
                    mBiddingList.add(attrs);
                }
            }
        }
        mBiddingAdapter.notifyDataSetChanged();
        JSONArray array2 = JSON.parseArray(object.getString("tbRows"));//投标信息
        if (array2 != null) {
            for (int i = 0; i < array2.size(); i++) {
                JSONObject obj = JSON.parseObject(array2.get(i).toString());
                if (obj != null) {
                    BidCustomAttrs attrs = new BidCustomAttrs();
                    attrs.id = obj.getIntValue("ID");
                    attrs.keyId = obj.getIntValue("keyId");
                    attrs.name = obj.getString("title");
                    attrs.keyName = obj.getString("keyName");
                    attrs.inputHint = obj.getString("placeholder");
                    attrs.type = obj.getIntValue("type");
                    attrs.isinput = getType(obj.getIntValue("type"));
                    attrs.auIcon = getDefineTypeIcon(attrs.type, attrs.keyId);
                    attrs.auStr = "";
                    attrs.inputStr = "";
                    attrs.isRequired = obj.getIntValue("checkNull");//===是否必选
                    attrs.ishide = obj.getIntValue("status");//===是否显示
                    attrs.number = obj.getIntValue("number");
                    attrs.category = obj.getIntValue("category");
                    // Bid rows also carry option children from chilrows, each with its checked
                    // state. Their code and labelData are set to empty strings here.
                    attrs.childList = new ArrayList<>();
                    JSONArray jsonArray = obj.getJSONArray("chilrows");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int k = 0; k < jsonArray.size(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = jsonObject.getIntValue("id");
                            childBean.checkStatus = jsonObject.getIntValue("isCheck");
                            childBean.remark = jsonObject.getString("name");
                            childBean.code = "";
                            childBean.labelData = "";
                            attrs.childList.add(childBean);
                        }
                    }
                    mBidList.add(attrs);
                }
            }
        }
        mBidAdapter.notifyDataSetChanged();
        JSONArray array3 = JSON.parseArray(object.getString("labels"));//其他信息
        if (array3 != null) {
            for (int i = 0; i < array3.size(); i++) {
                JSONObject obj = JSON.parseObject(array3.get(i).toString());
                if (obj != null) {
                    BidCustomAttrs attrs = new BidCustomAttrs();
                    // Custom-label rows use the lower-case id and defaultContent fields and are
                    // marked isEditSource 1. Bind never assigns their keyId or keyName, so keyId
                    // keeps the entity's default, which getDefineCustomerArray tests.
                    attrs.id = obj.getIntValue("id");
                    attrs.name = obj.getString("title");
                    attrs.isEditSource = 1;
                    attrs.inputHint = obj.getString("defaultContent");
                    attrs.type = obj.getIntValue("type");
                    attrs.isinput = getType(obj.getIntValue("type"));
                    attrs.auIcon = getDefineTypeIcon(attrs.type, attrs.keyId);
                    attrs.auStr = "";
                    attrs.inputStr = "";
                    attrs.isRequired = obj.getIntValue("checkNull");//===是否必选
                    attrs.ishide = obj.getIntValue("status");//===是否显示
                    attrs.number = obj.getIntValue("number");
                    attrs.customLabelDataID = obj.getIntValue("customLabelDataID");
                    // Saved selections are loaded into the row: choiseId holds the single item,
                    // choiseIdStr the multi-item ids, and inputStr the remark, which replaces the
                    // empty string set above.
                    attrs.choiseId = obj.getIntValue("customLableItemInfo");
                    attrs.choiseIdStr = obj.getString("muliteItemID");
                    attrs.code = obj.getString("code");
                    attrs.inputStr = obj.getString("remark");
                    attrs.childList = new ArrayList<>();
                    // Children here come from childRows, not chilrows as in the bid section, and
                    // they keep their code and selected label data.
                    JSONArray jsonArray = obj.getJSONArray("childRows");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int k = 0; k < jsonArray.size(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = jsonObject.getIntValue("id");
                            childBean.checkStatus = jsonObject.getIntValue("isCheck");
                            childBean.remark = jsonObject.getString("remark");
                            childBean.code = jsonObject.getString("code");
                            childBean.labelData = jsonObject.getString("selectCustomLabelData");
                            attrs.childList.add(childBean);
                        }
                    }
                    mOtherList.add(attrs);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();
        JSONArray array4 = JSON.parseArray(object.getString("filesRows"));//上传附件
        if (array4 != null) {
            for (int i = 0; i < array4.size(); i++) {
                JSONObject obj = JSON.parseObject(array4.get(i).toString());
                if (obj != null) {
                    // Attachment rows are built like basic rows. Their file results are filled in
                    // later by the attachment screen under request 4097.
                    BidCustomAttrs attrs = new BidCustomAttrs();
                    attrs.id = obj.getIntValue("ID");
                    attrs.keyId = obj.getIntValue("keyId");
                    attrs.name = obj.getString("title");
                    attrs.keyName = obj.getString("keyName");
                    attrs.inputHint = obj.getString("placeholder");
                    attrs.type = obj.getIntValue("type");
                    attrs.isinput = getType(obj.getIntValue("type"));
                    attrs.auIcon = getDefineTypeIcon(attrs.type, attrs.keyId);
                    attrs.auStr = "";
                    attrs.inputStr = "";
                    attrs.isRequired = obj.getIntValue("checkNull");//===是否必选
                    attrs.ishide = obj.getIntValue("status");//===是否显示
                    attrs.number = obj.getIntValue("number");
                    attrs.category = obj.getIntValue("category");
                    imageRows.add(attrs);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initSwap() {
        // Each adapter gets its list and its own recycler, and all five report clicks to this
        // activity. The recycler's id later tells onItemClick and onInputContent which section
        // fired.
        mDetailsAdapter = new BidProjectDefinedAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mProjectDetails.setAdapter(mDetailsAdapter);
        mBiddingAdapter = new BidProjectDefinedAddAdapter(this, mBiddingList, mBiddingRecycler);
        mBiddingAdapter.setOnItemClickListener(this);
        mBiddingRecycler.setAdapter(mBiddingAdapter);
        mBidAdapter = new BidProjectDefinedAddAdapter(this, mBidList, mBidRecyclers);
        mBidAdapter.setOnItemClickListener(this);
        mBidRecyclers.setAdapter(mBidAdapter);
        mOtherAdapter = new BidProjectDefinedAddAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
        mAdapter = new BidFileAttachmentAdapter(this, imageRows, mAttachmentRecy);
        mAdapter.setOnItemClickListener(this);
        mAttachmentRecy.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 732 here is the image picker. It is separate from the network reply code 732
        // handled in onSuccess.
        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> returnpaths = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(returnpaths);
            }
        } else if (requestCode == 297 && resultCode == 294) {//负责人
            // The responsible-person result fills two rows. First, the first basic row with keyId
            // 11 gets the mobile value with its spaces removed, so "1 2 3" becomes "123". Then the
            // clicked row gets the name.
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 11) {
                    BidCustomAttrs attrs = mDetailsList.get(i);
                    attrs.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mDetailsList.set(i, attrs);
                    break;
                }
            }
            BidCustomAttrs attrs = mDetailsList.get(position);
            attrs.inputStr = data.getStringExtra("name");
            mDetailsList.set(position, attrs);
            try {
                mDetailsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 257 && resultCode == 5414) {//联系人选取列表
            // The contact and staff pickers both store an id string in choiseIdStr and a display
            // name in inputStr on the clicked basic row. For these non-text rows,
            // getDefineCustomerObject sends choiseIdStr when choiseId is 0.
            BidCustomAttrs attrs = mDetailsList.get(position);
            attrs.choiseIdStr = data.getStringExtra("liaisonId");
            attrs.inputStr = data.getStringExtra("liaisonName");
            mDetailsList.set(position, attrs);
            mDetailsAdapter.notifyItemChanged(position);
        } else if (requestCode == 256 && resultCode == 256) {//选择员工
            BidCustomAttrs attrs = mDetailsList.get(position);
            attrs.choiseIdStr = data.getStringExtra("addId");
            attrs.inputStr = data.getStringExtra("addName");
            mDetailsList.set(position, attrs);
            mDetailsAdapter.notifyItemChanged(position);
        } else if (requestCode == 4097 && resultCode == 5426) {//附件回调
            // Attachment result. The screen's result string goes into choiseIdStr for the save,
            // the chosen files are kept so they are passed back when the row is opened again, and
            // inputStr shows the count; size 3 gives 3个.
            BidCustomAttrs attrs = imageRows.get(position);
            attrs.choiseIdStr = data.getStringExtra("result");
            attrs.imageRows = (ArrayList) data.getSerializableExtra("imageRows");
            attrs.inputStr = data.getIntExtra("size", 0) + "个";
            imageRows.set(position, attrs);
            mAdapter.notifyItemChanged(position);
        } else if (requestCode == 291 && resultCode == 4691) {//多个投标单位
            // Only moretype 1 replaces the list and refreshes the count label. The sort screen's
            // result (293) replaces the list without touching the label.
            if (data.getIntExtra("moretype", 1) == 1) {
                mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
                mCheckUnitCountTx.setText(mProjectMore.size() + "个");
            }
        } else if (requestCode == 293 && resultCode == 4691) {//编辑排序
            mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
        } else if (requestCode == 296 && resultCode == 293) {//流程
            // Stays 0 when the extra is missing. flowId is placed in both the save URL and the
            // flow-submission URL.
            flowId = data.getIntExtra("processId", 0);
            mCheckProcessTx.setText(data.getStringExtra("name"));
        } else if (requestCode == 294 && resultCode == 5414) {//投标单位
            BidCustomAttrs attrs = mDetailsList.get(position);
            // The unit picker's projectId extra is stored both as choiseId and as its string form,
            // so getDefineCustomerObject sends the integer whenever it is non-zero.
            attrs.choiseId = data.getIntExtra("projectId", 0);
            attrs.choiseIdStr = data.getIntExtra("projectId", 0) + "";
            attrs.inputStr = data.getStringExtra("projectName");
            mDetailsList.set(position, attrs);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // position and checkPeopleIndex are stored before any picker opens, because results and
        // replies arrive later and use them to find the row.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
            } else if (mRecyView.getId() == R.id.project_bidding_recycler) {
                checkPeopleIndex = 2;
                getDefineTypeIntent(mBiddingList.get(position).type, mBiddingList.get(position).keyId, mBiddingList, mBiddingAdapter);
            } else if (mRecyView.getId() == R.id.bid_details_recycler) {
                checkPeopleIndex = 4;
                getDefineTypeIntent(mBidList.get(position).type, mBidList.get(position).keyId, mBidList, mBidAdapter);
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                checkPeopleIndex = 6;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
            } else if (mRecyView.getId() == R.id.attachment_recy) {//附件
                // Attachment rows open the file screen with the row's title and its current files.
                // Its result comes back under request 4097.
                startActivityForResult(new Intent(BidProjectTenderDefinedAddActivity.this, BidMakeImageFileActivity.class)
                        .putExtra("title", imageRows.get(position).name)
                        .putExtra("imageRows", imageRows.get(position).imageRows), 4097);
            }
        } catch (Exception e) {
            // An out-of-range position or any other failure is only printed, and the screen is
            // left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Only records the row position, so that a later result can target this row.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.project_details_recycler) {//项目基本信息
                int keyId = mDetailsList.get(position).keyId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        // Only records the row position, so that a later result can target this row.
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {

        try {
            // Instead of storing the text passed in, re-reads the EditText of every text row in
            // the section that fired. The harvest runs only when the list size equals the
            // recycler's child count; otherwise it stops at once and inputStr is left untouched.
            if (mRecyView.getId() == R.id.project_details_recycler) {//项目基本信息
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {
                            //手机输入或文本输入
                            LinearLayout layout = (LinearLayout) mProjectDetails.getChildAt(i);
                            // Expects each row's root to be a LinearLayout whose first child is a
                            // LinearLayout holding input_edit. Any other structure throws, and the
                            // catch below shows a format alert.
                            LinearLayout layoutLeft = (LinearLayout) layout.getChildAt(0);
                            EditText contentEdit = (EditText) layoutLeft.findViewById(R.id.input_edit);
                            BidCustomAttrs attrs = mDetailsList.get(i);
                            attrs.inputStr = contentEdit.getText().toString();
                            mDetailsList.set(i, attrs);
                        }
                    } else break;
                }
            } else if (mRecyView.getId() == R.id.project_bidding_recycler) {//招标信息

                for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                    if (mBiddingList.size() == mBiddingRecycler.getChildCount()) {
                        if (mBiddingList.get(i).isinput == 1) {
                            //手机输入或文本输入
                            LinearLayout layout = (LinearLayout) mBiddingRecycler.getChildAt(i);
                            LinearLayout layoutLeft = (LinearLayout) layout.getChildAt(0);
                            EditText contentEdit = (EditText) layoutLeft.findViewById(R.id.input_edit);
                            BidCustomAttrs attrs = mBiddingList.get(i);
                            attrs.inputStr = contentEdit.getText().toString();
                            mBiddingList.set(i, attrs);
                        }
                    } else break;
                }
            } else if (mRecyView.getId() == R.id.bid_details_recycler) {//投标信息
                for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                    if (mBidList.size() == mBidRecyclers.getChildCount()) {
                        if (mBidList.get(i).isinput == 1) {
                            //手机输入或文本输入
                            LinearLayout layout = (LinearLayout) mBidRecyclers.getChildAt(i);
                            LinearLayout layoutLeft = (LinearLayout) layout.getChildAt(0);
                            EditText contentEdit = (EditText) layoutLeft.findViewById(R.id.input_edit);
                            BidCustomAttrs attrs = mBidList.get(i);
                            attrs.inputStr = contentEdit.getText().toString();
                            mBidList.set(i, attrs);
                        }
                    } else break;
                }
            } else if (mRecyView.getId() == R.id.other_details_recycler) {//其他信息
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                        if (mOtherList.get(i).isinput == 1) {
                            //手机输入或文本输入
                            LinearLayout layout = (LinearLayout) mOtherRecycler.getChildAt(i);
                            LinearLayout layoutLeft = (LinearLayout) layout.getChildAt(0);
                            EditText contentEdit = (EditText) layoutLeft.findViewById(R.id.input_edit);
                            BidCustomAttrs attrs = mOtherList.get(i);
                            attrs.inputStr = contentEdit.getText().toString();
                            mOtherList.set(i, attrs);
                        }
                    } else break;
                }
            } else if (mRecyView.getId() == R.id.attachment_recy) {//附件
                for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                    if (imageRows.size() == mAttachmentRecy.getChildCount()) {
                        if (imageRows.get(i).isinput == 1) {
                            //手机输入或文本输入
                            LinearLayout layout = (LinearLayout) mAttachmentRecy.getChildAt(i);
                            LinearLayout layoutLeft = (LinearLayout) layout.getChildAt(0);
                            EditText contentEdit = (EditText) layoutLeft.findViewById(R.id.input_edit);
                            BidCustomAttrs attrs = imageRows.get(i);
                            attrs.inputStr = contentEdit.getText().toString();
                            imageRows.set(i, attrs);
                        }
                    } else break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 调起选择项
     */
    private void getDefineTypeIntent(int type, int keyId, final List<BidCustomAttrs> mList, final BidProjectDefinedAddAdapter mAdapter) {
        // Positive keyIds are built-in fields handled by the switch, and unlisted positive keys do
        // nothing. Zero or negative keys are custom fields, handed to BidProjectOperation by type.
        if (keyId > 0) {//选择
            switch (keyId) {
                // Keys that need a server option list set choiseMould, show the loading dialog and
                // request under 390, or 391 for competitors. getDesignType or getUnitType later
                // uses choiseMould to route the reply.
                case 3:
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=1", 390, this);
                    break;
                case 13://招标方式
                    choiseMould = 2;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=2", 390, this);
                    break;
                case 14://报名方式
                    choiseMould = 3;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=3", 390, this);
                    break;
                case 15://投标单位
                    choiseMould = 4;
                    // choiseMould 4 is set, but the unit result arrives through onActivityResult
                    // under request 294, which writes straight to the basic list.
                    startActivityForResult(new Intent(this, ParticipatingUnitsActivity.class).putExtra("title", "投标单位"), 294);
                    break;
                case 16://合作方式
                    choiseMould = 5;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=4", 390, this);
                    break;
                case 17://选择员工
                    Intent intent = new Intent(BidProjectTenderDefinedAddActivity.this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 1);
                    intent.putExtra("data", bundle);
                    // The staff picker's result returns under request 256 and is written to the
                    // clicked basic row.
                    startActivityForResult(intent, 256);
                    break;
                case 1://客户
                    startActivityForResult(new Intent(BidProjectTenderDefinedAddActivity.this, CheckCustomerActivity.class), 305);
                    break;
                case 5://来源
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=sourcelist", 390, this);
                    break;
                case 47://联系人
                    startActivityForResult(new Intent(BidProjectTenderDefinedAddActivity.this, CheckLiaisonActivity.class), 257);
                    break;
                case 27://招标内容
                    choiseMould = 6;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=5", 390, this);
                    break;
                case 28://招标范围
                    choiseMould = 7;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=6", 390, this);
                    break;
                case 29://中标法则
                    choiseMould = 8;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=7", 390, this);
                    break;
                case 32://保证金
                    choiseMould = 9;
                    // The deposit key skips the network: BidProjectOperation handles the row by
                    // type, while choiseMould 9 is still recorded.
                    BidProjectOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
                    break;
                case 35://开户银行
                    choiseMould = 10;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=banklist", 390, this);
                    break;
                case 41://竞争对手
                    choiseMould = 11;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=competitorlist", 391, this);
                    break;
                case 12:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 36:
                case 44://选择日期
                    // All date keys share one picker, which opens on the current date.
                    Calendar c = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // mList is the section captured when the dialog was built, but
                            // position is read from the field when the date is set.
                            BidCustomAttrs attrs = mList.get(position);
                            // DatePicker months are zero-based, hence the +1. Values are not
                            // zero-padded, so month index 2 and day 5 are written as year-3-5.
                            attrs.inputStr = year + "-" + (month + 1) + "-" + day;
                            mList.set(position, attrs);
                            mAdapter.notifyItemChanged(position);
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    // Blocking descendant focus keeps the picker's number fields from taking focus
                    // and raising the keyboard.
                    dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    dialog.show();
                    break;
            }
        } else {
            BidProjectOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }

    public void onEventMainThread(CopyPeople bean) {//更新选择的人员
        try {
            // Receives staff posted as CopyPeople through EventBus. The name and the id must both
            // be non-empty. Only the row at position in the basic (1) or custom-label (6) section
            // is updated; picks for any other section are ignored.
            if (bean != null && !TextUtils.isEmpty(bean.name) && !TextUtils.isEmpty(bean.stringId)) {
                if (checkPeopleIndex == 1) {
                    BidCustomAttrs attrs = mDetailsList.get(position);
                    attrs.choiseIdStr = bean.stringId;
                    attrs.inputStr = bean.name;
                    mDetailsList.set(position, attrs);
                    mDetailsAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 6) {
                    BidCustomAttrs attrs = mOtherList.get(position);
                    attrs.choiseIdStr = bean.stringId;
                    attrs.inputStr = bean.name;
                    mOtherList.set(position, attrs);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(BidProjectTenderDefinedAddActivity.this, "选取人员失败");
        }
    }

    public void onEventMainThread(String str) {//刷新接收
        // Only the exact string Refresh reloads the form. The BidAllProjectList string this screen
        // posts after saving does not match.
        if (!TextUtils.isEmpty(str) && str.equals("Refresh")) {
            getData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared node id so that the value set by Bind or by an 801 reply does not
        // outlive this screen.
        SharePreferencesUtils.setBasePreferencesInteger(BidProjectTenderDefinedAddActivity.this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
        this.mDetailsList.clear();
        // Dropping queued handler messages stops a pending _submit from running after the activity
        // is gone.
        mHander.removeCallbacksAndMessages(null);
        System.gc();
    }

    private void _submit() {
        // Runs in three stages: copy the typed text out of the visible rows of all five sections,
        // check required fields, then start the image upload whose reply continues in submitBase.
        setLoadingDiaLog(true);
        try {
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                // A section is harvested only when every row has a child view, meaning the list
                // size equals the child count. Otherwise the loop breaks on its first step, and
                // earlier inputStr values stand.
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput == 1) {
                        //手机输入或文本输入
                        LinearLayout layout = (LinearLayout) mProjectDetails.getChildAt(i);
                        LinearLayout layoutLeft = (LinearLayout) layout.getChildAt(0);
                        EditText contentEdit = (EditText) layoutLeft.findViewById(R.id.input_edit);
                        BidCustomAttrs attrs = mDetailsList.get(i);
                        attrs.inputStr = contentEdit.getText().toString();
                        mDetailsList.set(i, attrs);
                    }
                } else break;
            }
            for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                if (mBiddingList.size() == mBiddingRecycler.getChildCount()) {
                    if (mBiddingList.get(i).isinput == 1) {
                        //手机输入或文本输入
                        LinearLayout layout = (LinearLayout) mBiddingRecycler.getChildAt(i);
                        LinearLayout layoutLeft = (LinearLayout) layout.getChildAt(0);
                        EditText contentEdit = (EditText) layoutLeft.findViewById(R.id.input_edit);
                        BidCustomAttrs attrs = mBiddingList.get(i);
                        attrs.inputStr = contentEdit.getText().toString();
                        mBiddingList.set(i, attrs);
                    }
                } else break;
            }
            for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                if (mBidList.size() == mBidRecyclers.getChildCount()) {
                    if (mBidList.get(i).isinput == 1) {
                        //手机输入或文本输入
                        LinearLayout layout = (LinearLayout) mBidRecyclers.getChildAt(i);
                        LinearLayout layoutLeft = (LinearLayout) layout.getChildAt(0);
                        EditText contentEdit = (EditText) layoutLeft.findViewById(R.id.input_edit);
                        BidCustomAttrs attrs = mBidList.get(i);
                        attrs.inputStr = contentEdit.getText().toString();
                        mBidList.set(i, attrs);
                    }
                } else break;
            }
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                    if (mOtherList.get(i).isinput == 1) {
                        //手机输入或文本输入
                        LinearLayout layout = (LinearLayout) mOtherRecycler.getChildAt(i);
                        LinearLayout layoutLeft = (LinearLayout) layout.getChildAt(0);
                        EditText contentEdit = (EditText) layoutLeft.findViewById(R.id.input_edit);
                        BidCustomAttrs attrs = mOtherList.get(i);
                        attrs.inputStr = contentEdit.getText().toString();
                        mOtherList.set(i, attrs);
                    }
                } else break;
            }
            for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                if (imageRows.size() == mAttachmentRecy.getChildCount()) {
                    if (imageRows.get(i).isinput == 1) {
                        //手机输入或文本输入
                        LinearLayout layout = (LinearLayout) mAttachmentRecy.getChildAt(i);
                        LinearLayout layoutLeft = (LinearLayout) layout.getChildAt(0);
                        EditText contentEdit = (EditText) layoutLeft.findViewById(R.id.input_edit);
                        BidCustomAttrs attrs = imageRows.get(i);
                        attrs.inputStr = contentEdit.getText().toString();
                        imageRows.set(i, attrs);
                    }
                } else break;
            }
        }catch(Exception e){
            // A row layout other than the expected one aborts the save with an alert and hides the
            // dialog; sumbittype is not changed.
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }

        // A row counts as required when isRequired is 1 or 2, and one empty inputStr in any of the
        // four row sections sets the error. Attachment rows are not checked. For example, a row
        // with isRequired 2 and an empty inputStr blocks the save, while an isRequired 0 row never
        // does.
        String errorStr = "必填项不能为空！";
        Boolean isError = false;
        for (int i = 0; i < mDetailsList.size(); i++) {
            if (mDetailsList.get(i).isRequired == 1 ||mDetailsList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                    isError = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mBiddingList.size(); i++) {
            if (mBiddingList.get(i).isRequired == 1 ||mBiddingList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mBiddingList.get(i).inputStr)) {
                    isError = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mBidList.size(); i++) {
            if (mBidList.get(i).isRequired == 1 ||mBidList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mBidList.get(i).inputStr)) {
                    isError = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if (mOtherList.get(i).isRequired == 1 ||mOtherList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                    isError = true;
                    break;
                }
            }
        }
        if (isError) {
            ToastUtils.showShortCenterToast(BidProjectTenderDefinedAddActivity.this, errorStr);
            setLoadingDiaLog(false);
            return;
        }
        // sumbittype blocks a second upload while one is in flight; the save or flow response and
        // onFailure set it back to true.
        if (sumbittype) {
            sumbittype = false;
            // volleyUpload is called whether or not images were picked, and its reply under 20840
            // is what continues to submitBase.
            if (mSelectView.getResults().size() > 0) setLoadingContent("上传图片中");
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    private void submitBase(String imgpath) {
        // The loading text changes only when images were picked, matching _submit.
        if (mSelectView.getResults().size() > 0) setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<String, String>();
        String jsonstr = "";
        String customerEntityStr = "";
        JSONObject jsonObject = new JSONObject();
        // The basic, tender and bid sections, plus the attachments, are merged into one flat
        // object keyed by each row's keyName. A later section with the same keyName overwrites the
        // earlier value.
        getDefineCustomerObject(mDetailsList, jsonObject);
        getDefineCustomerObject(mBiddingList, jsonObject);
        getDefineCustomerObject(mBidList, jsonObject);
        getFileObject(imageRows, jsonObject);
        jsonObject.put("memo", mRemarkInputEdit.getText().toString());
        // The upload reply text is passed through unchanged as otherfiles when it is non-empty.
        if (!TextUtils.isEmpty(imgpath)) jsonObject.put("otherfiles", imgpath);
        try {
            // The units, the main json and the custom labels are built inside the try. On failure
            // a toast is shown, but the request still goes out with whatever the map already
            // holds.
            jsonObject.put("units", getUnitsArray(mProjectMore));
            jsonstr = jsonObject.toString();
            customerEntityStr = getDefineCustomerArray(mOtherList).toString();
            map.put("json", TextUtils.isEmpty(jsonstr) ? "" : jsonstr);
            map.put("customEntityStr", TextUtils.isEmpty(customerEntityStr) ? "" : customerEntityStr);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(BidProjectTenderDefinedAddActivity.this, "数据获取失败");
            e.printStackTrace();
        }
        map.put("companycode", mCompanyCode);
        // With isRangePerson 1, the reviewer picker sends the save with the same map and URL, so
        // its reply still arrives as 20872. The dialog and the upload guard are released first.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, flowId, 26).getView("/mobilehandle/tender/tenderProject.ashx?action=turntender&type=0&flowId=" + flowId + "&projectId=" + projectId, map, 20872);
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobilehandle/tender/tenderProject.ashx?action=turntender&type=0&flowId=" + flowId + "&projectId=" + projectId, 20872, map, this);
        }
    }

    private void getDefineCustomerObject(List<BidCustomAttrs> mInfoList, JSONObject jsonObject) {
        // Text types 1, 2, 8 and 9 send the typed or picked text. Every other type sends choiseId
        // when it is non-zero and choiseIdStr otherwise. For example, type 3 with choiseId 7 puts
        // 7, and with choiseId 0 and choiseIdStr "12,15" it puts "12,15".
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs attrs = mInfoList.get(i);
            if (attrs.type == 1 || attrs.type == 2 || attrs.type == 8 || attrs.type == 9) {
                jsonObject.put(attrs.keyName, attrs.inputStr);
            } else {
                jsonObject.put(attrs.keyName, attrs.choiseId == 0 ? attrs.choiseIdStr : attrs.choiseId);
            }
        }
    }

    private void getFileObject(List<BidCustomAttrs> imageRows, JSONObject jsonObject) {
        // Each attachment row sends its choiseIdStr under its keyName. A row whose screen was
        // never opened sends the value the entity holds by default.
        for (int i = 0; i < imageRows.size(); i++) {
            BidCustomAttrs attrs = imageRows.get(i);
            jsonObject.put(attrs.keyName, attrs.choiseIdStr);
        }
    }

    private JSONArray getDefineCustomerArray(List<BidCustomAttrs> mInfoList) {
        JSONArray array = new JSONArray();
        // Only rows with keyId <= 0 are sent, and Bind never sets keyId on rows from labels. ID
        // carries the saved label data id, and customLableInfo carries the label definition id.
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs attrs = mInfoList.get(i);
            if (attrs.keyId <= 0) {
                //自定义内容传参
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", attrs.customLabelDataID);
                jsonObject.put("number", attrs.number);
                jsonObject.put("type", attrs.type);
                jsonObject.put("title", attrs.name);
                jsonObject.put("customLableInfo", attrs.id);
                jsonObject.put("customLableItemInfo", attrs.choiseId);
                if (attrs.type == 1 || attrs.type == 2 || attrs.type == 8 || attrs.type == 9) {
                    // For text types, remark is the typed text in inputStr.
                    jsonObject.put("remark", attrs.inputStr);
                } else jsonObject.put("remark", attrs.choiseIdStr);
                array.add(jsonObject);
            }
        }
        return array;
    }

    /**
     * 多个投标
     */
    private JSONArray getUnitsArray(List<ParticipatingUnits> mInfoList) {
        JSONArray array = new JSONArray();
        // sort is the list position plus one, so the order left by the sort screen becomes 1, 2, 3
        // and onward in the saved data.
        for (int i = 0; i < mInfoList.size(); i++) {
            ParticipatingUnits units = mInfoList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", units.id);
            jsonObject.put("name", units.name);
            jsonObject.put("sort", i + 1);
            jsonObject.put("tenderPrice", units.tenderPrice);
            jsonObject.put("tenderDuration", units.tenderDuration);
            jsonObject.put("businessScore", units.businessScore);
            jsonObject.put("creditScore", units.creditScore);
            jsonObject.put("skillScore", units.skillScore);
            jsonObject.put("totalScore", units.totalScore);
            jsonObject.put("remark", units.remark);
            array.add(jsonObject);
        }
        return array;
    }

    /**
     * 选择图标
     */
    private int getDefineTypeIcon(int type, int keyId) {
        // Types 1, 2 and 9 get the transparent image, 3 to 7 the arrow, and 8 the time2 image. Any
        // other type also falls back to transparent.
        if (type == 1 || type == 2 || type == 9) {
            return R.drawable.transparent;
        } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
            return R.drawable.arrow;
        } else if (type == 8) return R.mipmap.time2;
        return R.drawable.transparent;
    }

    /**
     * 匹配输入状态
     */
    private int getType(int type) {
        // Maps text types 1, 2 and 9 to 1 and returns every other type unchanged. For example, 9
        // gives 1 and 8 stays 8, so date rows are not read from an EditText.
        if (type == 1 || type == 2 || type == 9) {
            return 1;
        } else return type;
    }
}
