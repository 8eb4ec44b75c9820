/*
 * Builds an editable bid-opening registration form for one project from a field layout the server
 * sends, then validates it and posts it back. onCreate wires eight vertical recycler sections to
 * adapters, and getData loads the layout, which Bind splits into one BidCustomAttrs list per
 * section. Tapping a row goes through onItemClick and getDefineTypeIntent, which open a picker
 * screen, a server option list or a date dialog chosen by the row's keyId; results come back
 * through onActivityResult, onSuccess or EventBus and are written into the row at the shared
 * position field. Both save buttons post to a Handler that runs _submit, which copies typed text
 * out of the visible rows, checks required fields and uploads images before submitBase sends the
 * JSON. The isAddType flag decides whether a successful save goes on to start a review flow.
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
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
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
 * 自定义开标登记-【相当于新增】
 */
public class BidProjectOpeningDefinedAddActivity extends BaseActivity implements View.OnClickListener,
        BidProjectDefinedAddAdapter.AddCustomerItemClickListener, BidFileAttachmentAdapter.AddCustomerItemClickListener {
    /**
     * One recycler per form section. The view id of each is what onItemClick and onInputContent
     * compare against to tell which section a callback came from.
     */
    private RecyclerViewRelease mCustomerInfo, mProjectDetails, mBiddingRecycler, mOutreachRecyclers, mBidRecyclers,
            mResultRecyclers, mOtherRecycler, mAttachmentRecy;
    /**
     * Tappable labels for unit sorting, unit selection, the review process choice and the top save
     * action. mCheckUnitCountTx also shows the participating-unit count, such as "2个".
     */
    private TextView mEditSortTx, mCheckUnitCountTx, mCheckUnitMoreTx, mCheckProcessTx, mSaveAddProjectTx;
    private EditText mRemarkInputEdit;
    private Button mCustomerAddBtn;
    /**
     * Each list is handed to its adapter in initSwap as the same instance. Changing entries in the
     * list and then calling notify on that adapter is how every picker result reaches the screen.
     */
    private List<BidCustomAttrs> mInfoList = new ArrayList<>();
    private BidProjectDefinedAddAdapter mInfoAdapter;
    private List<BidCustomAttrs> mDetailsList = new ArrayList<>();
    private BidProjectDefinedAddAdapter mDetailsAdapter;
    private List<BidCustomAttrs> mBiddingList = new ArrayList<>();
    private BidProjectDefinedAddAdapter mBiddingAdapter;
    private List<BidCustomAttrs> mOutreachList = new ArrayList<>();
    private BidProjectDefinedAddAdapter mOutreachAdapter;
    private List<BidCustomAttrs> mBidList = new ArrayList<>();
    private BidProjectDefinedAddAdapter mBidAdapter;
    private List<BidCustomAttrs> mResultList = new ArrayList<>();
    private BidProjectDefinedAddAdapter mResultAdapter;
    private List<BidCustomAttrs> mOtherList = new ArrayList<>();
    private BidProjectDefinedAddAdapter mOtherAdapter;
    /**
     * Attachment field rows, not images. Each row's own imageRows holds the files chosen in
     * BidMakeImageFileActivity, and its choiseIdStr holds the result string that getFileObject
     * sends.
     */
    private List<BidCustomAttrs> imageRows = new ArrayList<>();
    private BidFileAttachmentAdapter mAdapter;
    /**
     * position is the index of the row tapped last, shared by all sections; every activity result
     * and event writes into that index of whichever list its branch picks. checkPeopleIndex
     * records which section was tapped, choiseMould which option list a 390 or 391 response fills,
     * and flowId and isRangePerson come from the process screen.
     */
    private int position, isAddType, flowId, checkPeopleIndex = 0, isRangePerson, projectId, choiseMould;
    /**
     * The grid is capped at 9 and hidden in onCreate, but _submit still uploads whatever its
     * results list holds.
     */
    private ImageSelectView mSelectView;//图片库
    /**
     * Submit guard. _submit sets it to false before uploading, and the save or flow response, or
     * any failure callback, sets it back to true, so a second tap while a request is pending sends nothing.
     */
    private Boolean sumbittype = true;
    /**
     * Section containers. onCreate makes the bidding, units and file containers visible; bidLinear
     * keeps the visibility the layout gives it.
     */
    private LinearLayout bidLinear, biddingLinear, unitsLinear, fileLinear;
    /**
     * Sent as the companycode parameter in submitBase; no code in this class assigns it after this
     * initialiser.
     */
    private String mCompanyCode = "";
    /**
     * Participating units. The unit and sort screens each return a whole new list that replaces
     * this one, and the order of the list becomes the sort field in getUnitsArray.
     */
    private List<ParticipatingUnits> mProjectMore = new ArrayList<>();//参与单位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application-wide holder.
        SysApplication.getInstance().addActivity(this);
        // This registration lets both onEventMainThread handlers receive CopyPeople and String
        // events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Defaults to 0 when the extra is missing. The value goes into every request URL and into
        // the process and reviewer screens.
        projectId = getIntent().getIntExtra("projectId", 0);
        bidLinear = (LinearLayout) findViewById(R.id.bid_linear);
        biddingLinear = (LinearLayout) findViewById(R.id.bidding_linear);
        unitsLinear = (LinearLayout) findViewById(R.id.units_linear);
        fileLinear = (LinearLayout) findViewById(R.id.file_linear);
        String activityName = getIntent().getStringExtra("title");
        // The caller's title is used only when it is non-empty; otherwise the title set from
        // setTitleString stays.
        if (!TextUtils.isEmpty(activityName)) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        mSaveAddProjectTx = (TextView) findViewById(R.id.save_add_project_tx);
        // The top save action is hidden by default in the layout and is shown here; it saves
        // without starting a flow.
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
        // Each section list gets a vertical linear layout and has nested scrolling turned off, so
        // its rows move with the page's scroll instead of the list scrolling on its own.
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mCustomerInfo.setNestedScrollingEnabled(false);
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mProjectDetails.setNestedScrollingEnabled(false);
        mBiddingRecycler = (RecyclerViewRelease) findViewById(R.id.project_bidding_recycler);
        mBiddingRecycler.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mBiddingRecycler.setNestedScrollingEnabled(false);
        mOutreachRecyclers = (RecyclerViewRelease) findViewById(R.id.outreach_details_recycler);
        mOutreachRecyclers.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mOutreachRecyclers.setNestedScrollingEnabled(false);
        mBidRecyclers = (RecyclerViewRelease) findViewById(R.id.bid_details_recycler);
        mBidRecyclers.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mBidRecyclers.setNestedScrollingEnabled(false);
        mResultRecyclers = (RecyclerViewRelease) findViewById(R.id.bidding_details_recycler);
        mResultRecyclers.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mResultRecyclers.setNestedScrollingEnabled(false);
        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mOtherRecycler.setNestedScrollingEnabled(false);
        mAttachmentRecy = (RecyclerViewRelease) findViewById(R.id.attachment_recy);
        mAttachmentRecy.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mAttachmentRecy.setNestedScrollingEnabled(false);
        // Adapters must exist before getData's response arrives, because Bind calls
        // notifyDataSetChanged on each of them.
        initSwap();

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        // The camera button opens the multi-image selector with activity request code 732. The
        // same number is also the network code for the flow submit, but network responses arrive
        // in onSuccess and this one arrives in onActivityResult, so they do not meet.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(BidProjectOpeningDefinedAddActivity.this, ImagesSelectorActivity.class);
                // The selector is limited to 9 images to match the grid size set above.
                intent.putExtra("selector_max_image_number", 9);//图片数量
                intent.putExtra("selector_min_image_size", 100000);//图片大小
                intent.putExtra("selector_show_camera", true);//相机
                // The current picks are passed as the starting selection, so reopening the
                // selector shows the images already chosen.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());//传入已选
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // These sections are shown for this screen while the image grid is hidden. An empty grid
        // still goes through the upload step in _submit.
        biddingLinear.setVisibility(View.VISIBLE);
        unitsLinear.setVisibility(View.VISIBLE);
        fileLinear.setVisibility(View.VISIBLE);
        mSelectView.setVisibility(View.GONE);
        // Loads the field layout last, after all views and adapters are ready.
        getData();
    }

    private void getData() {
        // The loading dialog is turned off in onSuccess or onFailure.
        setLoadingDiaLog(true);
        // Request 355 asks for the type 1 layout of this project. On success Bind fills every
        // section; on failure the screen closes.
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=getturndetailform&type=1&projectId=" + projectId,
                355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_bidprojectopeningdefinedadd_activity);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        // Leaves without saving; nothing typed is kept.
        finish();
    }

    @Override
    protected String setTitleString() {
        // Default title, replaced in onCreate when a "title" extra is present.
        return "开标登记信息";
    }

    @Override
    public void onClick(View view) {
        // Routes the fixed buttons by view id. Section rows reach the activity through the adapter
        // callbacks instead.
        switch (view.getId()) {
            case R.id.edit_sort_tx:
                // Opens the sort screen with the current unit list as request 293. The result
                // replaces mProjectMore but leaves the count label alone, because sorting does not
                // change the count.
                startActivityForResult(new Intent(BidProjectOpeningDefinedAddActivity.this, BidCheckCompanyActivity.class).putExtra("projectMore", (Serializable) mProjectMore), 293);
                break;
            case R.id.check_unit_count_tx:
            case R.id.check_unit_more_tx:
                // Both unit labels open the same selection screen as request 291 with moretype 1.
                // The result updates the count label only when moretype comes back as 1.
                startActivityForResult(new Intent(BidProjectOpeningDefinedAddActivity.this, BidCheckParticipatingUnitsActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 1), 291);
                break;
            case R.id.save_add_project_tx:
                // isAddType 0 means save only: a successful save then shows the server message and
                // does not start a flow.
                isAddType = 0;
                // Both save paths go through mHander, which runs _submit for any message; the what
                // value 294 is not read.
                mHander.sendEmptyMessage(294);
                break;
            case R.id.customer_add_btn:
                // isAddType 1 makes a successful save go on to start the review flow. The plain
                // save button sets it back to 0.
                isAddType = 1;
                mHander.sendEmptyMessage(294);
                break;
            case R.id.check_process_tx:
                // Process picker for type 26, request 296. Result code 293 sets flowId,
                // isRangePerson and the label; result code 294 on the same request code is handled
                // as a contact choice instead.
                Intent intent = new Intent(BidProjectOpeningDefinedAddActivity.this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 26);
                startActivityForResult(intent, 296);
                break;
        }
    }

    /**
     * Response dispatcher keyed by request code. 355 is the form load, 20840 the upload, 20872 the
     * save, 732 the flow submit, 390/391 the option lists, and 357 only reports errors. The loading
     * dialog is reset first, and the save and flow responses re-enable submitting.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 20872 || requestCode == 732) {
            sumbittype = true;
        }
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            // Utils.jsonIsTrue parses the reply. A status of 200 counts as success, and any other
            // status shows the server's msg.
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                // Bind parses the raw result again on its own instead of reusing job.
                Bind(result);
            } else {
                DialogBox.alertFins(this, job.getString("msg"));
            }
        } else if (requestCode == 20872) {//提交新建开标
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                // Tells other screens to refresh their project list. This screen's own String
                // handler reacts only to "Refresh", so this post does not reload the form here.
                EventBus.getDefault().post("BidAllProjectList");
                // Broadcasts refresh requests to the four bid detail screens named in the array.
                BRConstants.sendBroadcastActivity(BidProjectOpeningDefinedAddActivity.this, new String[]{"BidProjectInfo", "BidProjectLiaison", "BidProjectBidInfo", "BidProjectOpeningInfo"});// 刷新投标基础信息界面
                // Only the "submit" button chains into the flow. flowId is the value the process
                // screen last returned, or 0 if it was never opened.
                if (isAddType == 1) {
                    // When the chosen process wants reviewers picked per node, the flow request is
                    // handed to SelectNodeReviewerManager with the flow URL, empty params and code
                    // 732. The dialog and the guard are reset first because the manager takes over
                    // from here.
                    if (isRangePerson == 1) {
                        setLoadingDiaLog(false);
                        sumbittype = true;
                        SelectNodeReviewerManager.getInstance()
                                .SelectNodeReviewerInit(BidProjectOpeningDefinedAddActivity.this, getLoadingDialog(), projectId, flowId, 26)
                                .getView("/mobilehandle/tender/tenderProject.ashx?action=kbdjsubmitflow&projectId=" + projectId + "&flowId=" + flowId, new HashMap<String, String>(), 732);
                    } else {
                        // With no node reviewers needed, the flow start is a plain GET whose reply
                        // comes back as 732.
                        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=kbdjsubmitflow&projectId=" + projectId + "&flowId=" + flowId,
                                732, this);
                    }
                    // The save message is shown as a toast while the flow request is still
                    // pending; the 732 reply shows its own message.
                    ToastUtils.showShortCenterToast(BidProjectOpeningDefinedAddActivity.this, job.getString("msg"));
                } else {
                    // The save-only path ends with the server's message.
                    DialogBox.alertFins(this, job.getString("msg"));
                }
            } else {
                // A rejected save shows the message; the guard was already reset above, so the
                // user can correct the form and tap again.
                ToastUtils.showShortCenterToast(BidProjectOpeningDefinedAddActivity.this, job.getString("msg"));
            }
        } else if (requestCode == 732) {//校审流程
            // Reply of the flow start, sent either directly or through the reviewer manager.
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                DialogBox.alertFins(this, job.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(BidProjectOpeningDefinedAddActivity.this, job.getString("msg"));
            }
        } else if (requestCode == 20840) {//上传文件
            // The raw upload reply is passed through as the image value; submitBase adds it as
            // otherfiles only when it is non-empty.
            submitBase(result);
        } else if (requestCode == 390) {
            // Option list replies; choiseMould, set before each request, decides which field
            // receives the pick.
            getDesignType(result);
        } else if (requestCode == 391) {
            getUnitType(result);
        } else if (requestCode == 357) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") != 200) {
                ToastUtils.showShortToast(BidProjectOpeningDefinedAddActivity.this, job.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request, option lists included, re-enables submitting and hides the dialog.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        // Without the form layout there is nothing to edit, so a failed 355 closes the screen.
        if (requestCode == 355)
            finish();
    }

    /**
     * 开标基础数据返回
     */
    private void getDesignType(String result) {
        // Turns an option list reply into two parallel arrays, names and int ids, where index i in
        // one matches index i in the other.
        JSONObject job = Utils.jsonIsTrue(result);
        if (job.getIntValue("status") == 200) {
            JSONArray jsonRows = job.getJSONObject("data").getJSONArray("rows");
            // When rows is absent nothing happens, and no toast is shown.
            if (jsonRows != null) {
                String[] stcs = new String[jsonRows.size()];
                Integer[] intId = new Integer[jsonRows.size()];
                for (int i = 0; i < jsonRows.size(); i++) {
                    JSONObject job2 = jsonRows.getJSONObject(i);
                    intId[i] = job2.getIntValue("id");
                    stcs[i] = job2.getString("name");
                }
                // An empty list gets a toast instead of an empty picker.
                if (stcs.length == 0) {
                    ToastUtils.showShortCenterToast(BidProjectOpeningDefinedAddActivity.this, "暂无内容可选");
                } else {
                    // choiseMould was set in getDefineTypeIntent just before the request. It
                    // selects the target list, its adapter and the prompt, with position as the
                    // tapped row; for example 2 writes into mDetailsList with the tender-method
                    // prompt.
                    if (choiseMould == 0) {
                        BidProjectOperation.choiseSingleData(mInfoList, mInfoAdapter, stcs, intId, "请选择项目类别", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 1) {
                        BidProjectOperation.choiseSingleData(mInfoList, mInfoAdapter, stcs, intId, "请选择项目来源", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 2) {
                        BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, stcs, intId, "请选择招标方式", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 3) {//报名方式
                        BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, stcs, intId, "请选择报名方式", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 4) {//投标单位
                        BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, stcs, intId, "请选择投标单位", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 5) {//合作方式
                        BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, stcs, intId, "请选择合作方式", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 6) {
                        BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, stcs, intId, "请选择招标内容", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 7) {//招标范围
                        BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, stcs, intId, "请选择招标范围", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 8) {
                        BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, stcs, intId, "请选择中标法则", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 9) {
                        BidProjectOperation.choiseSingleData(mBidList, mBidAdapter, stcs, intId, "请选择保证金方式", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 10) {
                        BidProjectOperation.choiseSingleData(mBidList, mBidAdapter, stcs, intId, "请选择开户银行", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 11) {
                        BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, stcs, intId, "请选择公告中标单位", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 12) {
                        BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, stcs, intId, "请选择中标状态", position, BidProjectOpeningDefinedAddActivity.this);
                    }
                }
            }
        }
    }

    private void getUnitType(String result) {
        // Same flow as getDesignType, but the ids are kept as strings read from the upper-case
        // "ID" key.
        JSONObject job = Utils.jsonIsTrue(result);
        if (job.getIntValue("status") == 200) {
            JSONArray jsonRows = job.getJSONObject("data").getJSONArray("rows");
            if (jsonRows != null) {
                String[] stcs = new String[jsonRows.size()];
                String[] intId = new String[jsonRows.size()];
                for (int i = 0; i < jsonRows.size(); i++) {
                    JSONObject job2 = jsonRows.getJSONObject(i);
                    intId[i] = job2.getString("ID");
                    stcs[i] = job2.getString("name");
                }
                if (stcs.length == 0) {
                    ToastUtils.showShortCenterToast(BidProjectOpeningDefinedAddActivity.this, "暂无内容可选");
                } else {
                    // Only the bid unit and announced winning unit choices are handled here; any
                    // other choiseMould leaves the reply unused.
                    if (choiseMould == 4) {
                        BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, stcs, intId, "请选择投标单位", position, BidProjectOpeningDefinedAddActivity.this);
                    } else if (choiseMould == 11) {
                        BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, stcs, intId, "请选择公告中标单位", position, BidProjectOpeningDefinedAddActivity.this);
                    }
                }
            }
        }
    }

    public void Bind(String result) {
        // The data member is read as a string and parsed again into an object holding one array
        // per section.
        JSONObject job2 = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // All lists are cleared before they are filled, so a reload from the "Refresh" event
        // replaces rows instead of appending them and drops any unsaved edits.
        mInfoList.clear();
        mDetailsList.clear();
        mBiddingList.clear();
        mOutreachList.clear();
        mBidList.clear();
        mResultList.clear();
        mOtherList.clear();
        imageRows.clear();
        mProjectMore.clear();

        // The unit list was just cleared, so this always shows "0个" after a load.
        mCheckUnitCountTx.setText(mProjectMore.size() + "个");
        //基础信息
        JSONArray baseRows = JSON.parseArray(job2.getString("baseRows"));
        if (baseRows != null) {
            for (int i = 0; i < baseRows.size(); i++) {
                // Each element is turned back into text and parsed again as an object; a null
                // result skips the row.
                JSONObject jsonObject = JSON.parseObject(baseRows.get(i).toString());
                if (jsonObject != null) {
                    BidCustomAttrs entity = new BidCustomAttrs();
                    entity.id = jsonObject.getIntValue("ID");
                    entity.keyId = jsonObject.getIntValue("keyId");
                    // isEditSource is set to 1 only for base rows and custom labels.
                    entity.isEditSource = 1;
                    entity.name = jsonObject.getString("title");
                    entity.keyName = jsonObject.getString("keyName");
                    entity.inputHint = jsonObject.getString("placeholder");
                    // custType is filled only for base rows.
                    entity.custType = jsonObject.getIntValue("type");
                    entity.type = jsonObject.getIntValue("type");
                    // getType folds types 1, 2 and 9 into 1, which marks the row as a text box
                    // that _submit reads back. For example type 2 gives 1, and type 8 stays 8.
                    entity.isinput = getType(jsonObject.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    // inputStr starts empty, so any required row fails the _submit check until the
                    // user fills it.
                    entity.auStr = "";
                    entity.inputStr = "";
                    // _submit treats both 1 and 2 as required.
                    entity.isRequired = jsonObject.getIntValue("checkNull");
                    entity.ishide = jsonObject.getIntValue("status");
                    entity.number = jsonObject.getIntValue("number");//顺序
                    entity.category = jsonObject.getIntValue("category");
                    mInfoList.add(entity);
                }
            }
        }
        mInfoAdapter.notifyDataSetChanged();

        //项目详情
        JSONArray reportRows = JSON.parseArray(job2.getString("reportRows"));
        if (reportRows != null) {
            for (int i = 0; i < reportRows.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(reportRows.get(i).toString());
                if (jsonObject != null) {
                    BidCustomAttrs entity = new BidCustomAttrs();
                    entity.id = jsonObject.getIntValue("ID");
                    entity.keyId = jsonObject.getIntValue("keyId");
                    entity.name = jsonObject.getString("title");
                    entity.keyName = jsonObject.getString("keyName");
                    entity.inputHint = jsonObject.getString("placeholder");
                    entity.type = jsonObject.getIntValue("type");
                    entity.isinput = getType(jsonObject.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";
                    entity.isRequired = jsonObject.getIntValue("checkNull");
                    entity.ishide = jsonObject.getIntValue("status");
                    entity.number = jsonObject.getIntValue("number");//顺序
                    entity.category = jsonObject.getIntValue("category");
                    mDetailsList.add(entity);
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();

        //邀请投标
        JSONArray biddingRows = JSON.parseArray(job2.getString("zbRows"));
        if (biddingRows != null) {
            for (int i = 0; i < biddingRows.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(biddingRows.get(i).toString());
                if (jsonObject != null) {
                    BidCustomAttrs entity = new BidCustomAttrs();
                    entity.id = jsonObject.getIntValue("ID");
                    entity.keyId = jsonObject.getIntValue("keyId");
                    entity.name = jsonObject.getString("title");
                    entity.keyName = jsonObject.getString("keyName");
                    entity.inputHint = jsonObject.getString("placeholder");
                    entity.type = jsonObject.getIntValue("type");
                    entity.isinput = getType(jsonObject.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";
                    entity.isRequired = jsonObject.getIntValue("checkNull");
                    entity.ishide = jsonObject.getIntValue("status");
                    entity.number = jsonObject.getIntValue("number");//顺序
                    entity.category = jsonObject.getIntValue("category");
                    mBiddingList.add(entity);
                }
            }
        }
        mBiddingAdapter.notifyDataSetChanged();

        //投标信息
        JSONArray tbRows = JSON.parseArray(job2.getString("tbRows"));
        if (tbRows != null) {
            for (int i = 0; i < tbRows.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(tbRows.get(i).toString());
                if (jsonObject != null) {
                    BidCustomAttrs entity = new BidCustomAttrs();
                    entity.id = jsonObject.getIntValue("ID");
                    entity.keyId = jsonObject.getIntValue("keyId");
                    entity.name = jsonObject.getString("title");
                    entity.keyName = jsonObject.getString("keyName");
                    entity.inputHint = jsonObject.getString("placeholder");
                    entity.type = jsonObject.getIntValue("type");
                    entity.isinput = getType(jsonObject.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";
                    entity.isRequired = jsonObject.getIntValue("checkNull");
                    entity.ishide = jsonObject.getIntValue("status");
                    entity.number = jsonObject.getIntValue("number");//顺序
                    entity.category = jsonObject.getIntValue("category");
                    // childList is always created, even when chilrows is absent, so code reading
                    // it gets an empty list rather than null.
                    entity.childList = new ArrayList<>();
                    JSONArray chilrows = jsonObject.getJSONArray("chilrows");
                    if (chilrows != null && chilrows.size() > 0) {
                        for (int childIndex = 0; childIndex < chilrows.size(); childIndex++) {
                            JSONObject job3 = chilrows.getJSONObject(childIndex);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = job3.getIntValue("id");
                            bean.checkStatus = job3.getIntValue("isCheck");
                            bean.remark = job3.getString("name");
                            // Children of these rows have no code or label data, so both are set
                            // to empty strings.
                            bean.code = "";
                            bean.labelData = "";
                            entity.childList.add(bean);
                        }
                    }
                    mBidList.add(entity);
                }
            }
        }
        mBidAdapter.notifyDataSetChanged();

        //中标信息
        JSONArray resultRows = JSON.parseArray(job2.getString("resultRows"));
        if (resultRows != null) {
            for (int i = 0; i < resultRows.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(resultRows.get(i).toString());
                if (jsonObject != null) {
                    BidCustomAttrs entity = new BidCustomAttrs();
                    entity.id = jsonObject.getIntValue("ID");
                    entity.keyId = jsonObject.getIntValue("keyId");
                    entity.name = jsonObject.getString("title");
                    entity.keyName = jsonObject.getString("keyName");
                    entity.inputHint = jsonObject.getString("placeholder");
                    entity.type = jsonObject.getIntValue("type");
                    entity.isinput = getType(jsonObject.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";
                    entity.isRequired = jsonObject.getIntValue("checkNull");
                    entity.ishide = jsonObject.getIntValue("status");
                    entity.number = jsonObject.getIntValue("number");//顺序
                    entity.category = jsonObject.getIntValue("category");
                    mResultList.add(entity);
                }
            }
        }
        mResultAdapter.notifyDataSetChanged();

        //外联单位信息
        JSONArray wluserRows = JSON.parseArray(job2.getString("wluserRows"));
        if (wluserRows != null) {
            for (int i = 0; i < wluserRows.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(wluserRows.get(i).toString());
                if (jsonObject != null) {
                    BidCustomAttrs entity = new BidCustomAttrs();
                    entity.id = jsonObject.getIntValue("ID");
                    entity.keyId = jsonObject.getIntValue("keyId");
                    entity.name = jsonObject.getString("title");
                    entity.keyName = jsonObject.getString("keyName");
                    entity.inputHint = jsonObject.getString("placeholder");
                    entity.type = jsonObject.getIntValue("type");
                    entity.isinput = getType(jsonObject.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";
                    entity.isRequired = jsonObject.getIntValue("checkNull");
                    entity.ishide = jsonObject.getIntValue("status");
                    entity.number = jsonObject.getIntValue("number");//顺序
                    entity.category = jsonObject.getIntValue("category");
                    mOutreachList.add(entity);
                }
            }
        }
        mOutreachAdapter.notifyDataSetChanged();

        //自定义标签数据
        JSONArray labels = JSON.parseArray(job2.getString("labels"));
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(labels.get(i).toString());
                if (jsonObject != null) {
                    BidCustomAttrs entity = new BidCustomAttrs();
                    entity.id = jsonObject.getIntValue("id");
                    entity.name = jsonObject.getString("title");
                    entity.isEditSource = 1;
                    entity.inputHint = jsonObject.getString("defaultContent");
                    entity.type = jsonObject.getIntValue("type");
                    entity.isinput = getType(jsonObject.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";
                    entity.isRequired = jsonObject.getIntValue("checkNull");
                    entity.ishide = jsonObject.getIntValue("status");
                    entity.number = jsonObject.getIntValue("number");//顺序
                    // The stored label record id is sent back as ID in getDefineCustomerArray,
                    // next to the label id itself.
                    entity.customLabelDataID = jsonObject.getIntValue("customLabelDataID");
                    entity.choiseId = jsonObject.getIntValue("customLableItemInfo");
                    entity.choiseIdStr = jsonObject.getString("muliteItemID");
                    entity.code = jsonObject.getString("code");
                    // The empty inputStr set just above is replaced by the saved remark, so a
                    // label that already has a value opens prefilled.
                    entity.inputStr = jsonObject.getString("remark");
                    entity.childList = new ArrayList<>();
                    // Label children are read from "childRows", not "chilrows", and keep their
                    // code and selected label data.
                    JSONArray chilrows = jsonObject.getJSONArray("childRows");
                    if (chilrows != null && chilrows.size() > 0) {
                        for (int childIndex = 0; childIndex < chilrows.size(); childIndex++) {
                            JSONObject job3 = chilrows.getJSONObject(childIndex);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = job3.getIntValue("id");
                            bean.checkStatus = job3.getIntValue("isCheck");
                            bean.remark = job3.getString("remark");
                            bean.code = job3.getString("code");
                            bean.labelData = job3.getString("selectCustomLabelData");
                            entity.childList.add(bean);
                        }
                    }
                    mOtherList.add(entity);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();

        //附件信息
        JSONArray filesRows = JSON.parseArray(job2.getString("filesRows"));
        if (filesRows != null) {
            for (int i = 0; i < filesRows.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(filesRows.get(i).toString());
                if (jsonObject != null) {
                    BidCustomAttrs entity = new BidCustomAttrs();
                    entity.id = jsonObject.getIntValue("ID");
                    entity.keyId = jsonObject.getIntValue("keyId");
                    entity.name = jsonObject.getString("title");
                    entity.keyName = jsonObject.getString("keyName");
                    entity.inputHint = jsonObject.getString("placeholder");
                    entity.type = jsonObject.getIntValue("type");
                    entity.isinput = getType(jsonObject.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";
                    entity.isRequired = jsonObject.getIntValue("checkNull");
                    entity.ishide = jsonObject.getIntValue("status");
                    entity.number = jsonObject.getIntValue("number");//顺序
                    entity.category = jsonObject.getIntValue("category");
                    imageRows.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initSwap() {
        // Every section adapter gets its own list and recycler, and this activity as listener.
        // Callbacks pass the recycler back, and its id identifies the section.
        mInfoAdapter = new BidProjectDefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new BidProjectDefinedAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);

        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);

        mBiddingAdapter = new BidProjectDefinedAddAdapter(this, mBiddingList, mBiddingRecycler);
        mBiddingAdapter.setOnItemClickListener(this);
        mBiddingRecycler.setAdapter(mBiddingAdapter);

        mBidAdapter = new BidProjectDefinedAddAdapter(this, mBidList, mBidRecyclers);
        mBidAdapter.setOnItemClickListener(this);
        mResultAdapter = new BidProjectDefinedAddAdapter(this, mResultList, mResultRecyclers);
        mResultAdapter.setOnItemClickListener(this);
        mBidRecyclers.setAdapter(mBidAdapter);
        mResultRecyclers.setAdapter(mResultAdapter);

        mOutreachAdapter = new BidProjectDefinedAddAdapter(this, mOutreachList, mOutreachRecyclers);
        mOutreachAdapter.setOnItemClickListener(this);

        mOtherAdapter = new BidProjectDefinedAddAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);

        mOutreachRecyclers.setAdapter(mOutreachAdapter);
        mOtherRecycler.setAdapter(mOtherAdapter);

        // Attachment rows use a separate adapter class but report to the same onItemClick and
        // onInputContent.
        mAdapter = new BidFileAttachmentAdapter(this, imageRows, mAttachmentRecy);
        mAdapter.setOnItemClickListener(this);
        mAttachmentRecy.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 732 here is the image selector launched from the grid's camera button.
        if (requestCode == 732) {//图片选择
            if (resultCode == RESULT_OK) {
                // The returned paths replace the grid's whole selection.
                ArrayList<String> mImageList = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mImageList);//返回图片
            }
        } else {
            // On request 296, result 294 carries a name and a mobile. The mobile, with spaces
            // removed, goes into the base row whose keyId is 4 (for example "12 34" becomes
            // "1234"), and the name goes into the tapped row.
            if (requestCode == 296 && resultCode == 294) {
                for (int i = 0; i < mInfoList.size(); i++) {
                    if (mInfoList.get(i).keyId == 4) {
                        BidCustomAttrs entity = mInfoList.get(i);
                        entity.inputStr = data.getStringExtra("mobile").replace(" ", "");
                        mInfoList.set(i, entity);
                        break;
                    }
                }
                // position still refers to the row tapped before the screen opened; that row
                // receives the name.
                BidCustomAttrs entity = mInfoList.get(position);
                entity.inputStr = data.getStringExtra("name");
                mInfoList.set(position, entity);
                try {
                    mInfoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 297 && resultCode == 294) {
                // Same handling as above for the details list, where the mobile goes into the row
                // whose keyId is 11.
                for (int i = 0; i < mDetailsList.size(); i++) {
                    if (mDetailsList.get(i).keyId == 11) {
                        BidCustomAttrs entity = mDetailsList.get(i);
                        entity.inputStr = data.getStringExtra("mobile").replace(" ", "");
                        mDetailsList.set(i, entity);
                        break;
                    }
                }
                BidCustomAttrs entity = mDetailsList.get(position);
                entity.inputStr = data.getStringExtra("name");
                mDetailsList.set(position, entity);
                try {
                    mDetailsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 4901 && resultCode == 293) {
                // The picked int id is stored as text in choiseIdStr, so a returned 7 becomes "7".
                BidCustomAttrs entity = mInfoList.get(position);
                entity.choiseIdStr = data.getIntExtra("choseId", 0) + "";
                entity.inputStr = data.getStringExtra("choseName");
                mInfoList.set(position, entity);
                mInfoAdapter.notifyItemChanged(position);// 只刷新选择负责人那一个
            } else if (requestCode == 256 && resultCode == 256) {//选择人员
                // Person picker opened for keyId 17 with num 1. Its result is stored in
                // mDetailsList at position.
                BidCustomAttrs entity = mDetailsList.get(position);
                entity.choiseIdStr = data.getStringExtra("addId");
                entity.inputStr = data.getStringExtra("addName");
                mDetailsList.set(position, entity);
                mDetailsAdapter.notifyItemChanged(position);// 只刷新选择负责人那一个
            } else if (requestCode == 305 && resultCode == 5414) {//选择客户
                // Customer picker opened for keyId 1. Both choiseId and its text form are stored,
                // so getDefineCustomerObject sends the int when it is non-zero.
                BidCustomAttrs entity = mInfoList.get(position);
                entity.choiseId = data.getIntExtra("projectId", 0);
                entity.choiseIdStr = data.getIntExtra("projectId", 0) + "";
                entity.inputStr = data.getStringExtra("projectName");
                mInfoList.set(position, entity);
                mInfoAdapter.notifyItemChanged(position);// 只刷新选择客户那一个
            } else if (requestCode == 257 && resultCode == 5414) {
                // Liaison picker opened for keyId 47; the result goes into the outreach list.
                BidCustomAttrs entity = mOutreachList.get(position);
                entity.choiseIdStr = data.getStringExtra("liaisonId");
                entity.inputStr = data.getStringExtra("liaisonName");
                mOutreachList.set(position, entity);
                mOutreachAdapter.notifyItemChanged(position);// 只刷新选择联络人那一个
            } else if (requestCode == 4097 && resultCode == 5426) {//选择图片
                // Attachment editor result. choiseIdStr holds the result string to send, imageRows
                // keeps the files so the editor can reopen with them, and inputStr shows the
                // count, such as 3 giving "3个".
                BidCustomAttrs entity = imageRows.get(position);
                entity.choiseIdStr = data.getStringExtra("result");
                entity.imageRows = (ArrayList) data.getSerializableExtra("imageRows");
                entity.inputStr = data.getIntExtra("size", 0) + "个";
                imageRows.set(position, entity);
                mAdapter.notifyItemChanged(position);// 只刷新选择图片
            } else if (requestCode == 291 && resultCode == 4691) {
                // moretype defaults to 1 when the extra is missing, so the list and count are then
                // still updated.
                if (data.getIntExtra("moretype", 1) == 1) {
                    mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
                    mCheckUnitCountTx.setText(mProjectMore.size() + "个");
                }
            } else if (requestCode == 293 && resultCode == 4691) {//排序
                // Only the order changes here; getUnitsArray turns that order into the sort
                // numbers.
                mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
            } else if (requestCode == 296 && resultCode == 293) {//校审流程
                // Holds the chosen process. isRangePerson 1 makes both the save and the flow start
                // go through SelectNodeReviewerManager.
                flowId = data.getIntExtra("processId", 0);
                isRangePerson = data.getIntExtra("isRangePerson", 0);
                mCheckProcessTx.setText(data.getStringExtra("name"));
            } else if (requestCode == 294 && resultCode == 5414) {//投标单位
                // Bid unit picker opened for keyId 15. Request code 294 here is an activity result
                // and is unrelated to the handler message 294.
                BidCustomAttrs entity = mDetailsList.get(position);
                entity.choiseId = data.getIntExtra("projectId", 0);
                entity.choiseIdStr = data.getIntExtra("projectId", 0) + "";
                entity.inputStr = data.getStringExtra("projectName");
                mDetailsList.set(position, entity);
                mDetailsAdapter.notifyDataSetChanged();
            } else if (requestCode == 295 && resultCode == 5414) {//公告中标单位
                // Announced winning unit picker opened for keyId 41; the result goes into
                // mResultList.
                BidCustomAttrs entity = mResultList.get(position);
                entity.choiseId = data.getIntExtra("projectId", 0);
                entity.choiseIdStr = data.getIntExtra("projectId", 0) + "";
                entity.inputStr = data.getStringExtra("projectName");
                mResultList.set(position, entity);
                mResultAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int po) {
        // Stored before the section branch so every later result or event writes to this row.
        position = po;
        // Any exception, such as an index past the end of a list, is only printed.
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // checkPeopleIndex tells onEventMainThread(CopyPeople) which list a chosen person
                // goes into, from 0 for base info to 6 for custom labels.
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
            } else if (mRecyView.getId() == R.id.project_bidding_recycler) {
                checkPeopleIndex = 2;
                getDefineTypeIntent(mBiddingList.get(position).type, mBiddingList.get(position).keyId, mBiddingList, mBiddingAdapter);
            } else if (mRecyView.getId() == R.id.outreach_details_recycler) {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mOutreachList.get(position).type, mOutreachList.get(position).keyId, mOutreachList, mOutreachAdapter);
            } else if (mRecyView.getId() == R.id.bid_details_recycler) {
                checkPeopleIndex = 4;
                getDefineTypeIntent(mBidList.get(position).type, mBidList.get(position).keyId, mBidList, mBidAdapter);
            } else if (mRecyView.getId() == R.id.bidding_details_recycler) {
                checkPeopleIndex = 5;
                getDefineTypeIntent(mResultList.get(position).type, mResultList.get(position).keyId, mResultList, mResultAdapter);
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                checkPeopleIndex = 6;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
            } else if (mRecyView.getId() == R.id.attachment_recy) {
                // Attachment rows skip getDefineTypeIntent and open the attachment editor with the
                // row's current files, answered as request 4097.
                startActivityForResult(new Intent(BidProjectOpeningDefinedAddActivity.this, BidMakeImageFileActivity.class).putExtra("title",
                        imageRows.get(position).name).putExtra("imageRows", imageRows.get(position).imageRows),
                        4097);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Only records the tapped row for later results; the branches read the row's keyId without
        // acting on it.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                int keyId = mInfoList.get(position).keyId;
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                int keyId = mDetailsList.get(position).keyId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int pos, String phoneNumber) {
        // Only the tapped row is recorded; the phone number passed in is not used.
        position = pos;
    }

    // 读取输入框类型的内容
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        // The content argument is not used. Instead every visible row's EditText in the calling
        // section is read again, the same way _submit does.
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    // Child view i matches list row i only when every row has a view, which is why
                    // the sizes must be equal. For example 5 rows with 4 views on screen copies
                    // nothing.
                    if (mInfoList.size() == mCustomerInfo.getChildCount() && mInfoList.get(i).isinput == 1) {//设置类型输入框的值
                        View linear2 = mCustomerInfo.getChildAt(i);
                        // Assumes each row view is a LinearLayout whose first child contains
                        // input_edit. Any other shape throws, and the catch below shows an alert.
                        View linear3 = ((LinearLayout) linear2).getChildAt(0);
                        EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mInfoList.get(i);
                        entity.inputStr = editText.getText().toString();
                        mInfoList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount() && mDetailsList.get(i).isinput == 1) {//设置类型输入框的值
                        View linear2 = mProjectDetails.getChildAt(i);
                        View linear3 = ((LinearLayout) linear2).getChildAt(0);
                        EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mDetailsList.get(i);
                        entity.inputStr = editText.getText().toString();
                        mDetailsList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.project_bidding_recycler) {
                for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                    if (mBiddingList.size() == mBiddingRecycler.getChildCount() && mBiddingList.get(i).isinput == 1) {//设置类型输入框的值
                        View linear2 = mBiddingRecycler.getChildAt(i);
                        View linear3 = ((LinearLayout) linear2).getChildAt(0);
                        EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mBiddingList.get(i);
                        entity.inputStr = editText.getText().toString();
                        mBiddingList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.outreach_details_recycler) {
                for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                    if (mOutreachList.size() == mOutreachRecyclers.getChildCount() && mOutreachList.get(i).isinput == 1) {//设置类型输入框的值
                        View linear2 = mOutreachRecyclers.getChildAt(i);
                        View linear3 = ((LinearLayout) linear2).getChildAt(0);
                        EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mOutreachList.get(i);
                        entity.inputStr = editText.getText().toString();
                        mOutreachList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.bid_details_recycler) {
                for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                    if (mBidList.size() == mBidRecyclers.getChildCount() && mBidList.get(i).isinput == 1) {//设置类型输入框的值
                        View linear2 = mBidRecyclers.getChildAt(i);
                        View linear3 = ((LinearLayout) linear2).getChildAt(0);
                        EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mBidList.get(i);
                        entity.inputStr = editText.getText().toString();
                        mBidList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.bidding_details_recycler) {
                for (int i = 0; i < mResultRecyclers.getChildCount(); i++) {
                    if (mResultList.size() == mResultRecyclers.getChildCount() && mResultList.get(i).isinput == 1) {//设置类型输入框的值
                        View linear2 = mResultRecyclers.getChildAt(i);
                        View linear3 = ((LinearLayout) linear2).getChildAt(0);
                        EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mResultList.get(i);
                        entity.inputStr = editText.getText().toString();
                        mResultList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if (mOtherList.size() == mOtherRecycler.getChildCount() && mOtherList.get(i).isinput == 1) {//设置类型输入框的值
                        View linear2 = mOtherRecycler.getChildAt(i);
                        View linear3 = ((LinearLayout) linear2).getChildAt(0);
                        EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = mOtherList.get(i);
                        entity.inputStr = editText.getText().toString();
                        mOtherList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.attachment_recy) {
                for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                    if (imageRows.size() == mAttachmentRecy.getChildCount() && imageRows.get(i).isinput == 1) {//设置类型输入框的值
                        View linear2 = mAttachmentRecy.getChildAt(i);
                        View linear3 = ((LinearLayout) linear2).getChildAt(0);
                        EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                        BidCustomAttrs entity = imageRows.get(i);
                        entity.inputStr = editText.getText().toString();
                        imageRows.set(i, entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(BidProjectOpeningDefinedAddActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 跳转自定义字段输入内容
     *
     * @param type 类型
     */
    private void getDefineTypeIntent(int type, int keyId, final List<BidCustomAttrs> mList, final BidProjectDefinedAddAdapter mAdapter) {
        // Fields with a positive keyId have fixed behaviour chosen by keyId. Custom labels and
        // other rows with keyId 0 or below go to the generic BidProjectOperation handler by type.
        // A positive keyId with no branch, such as 2, does nothing.
        if (keyId > 0) {
            if (keyId == 1) {//开标记录-选择客户
                startActivityForResult(new Intent(BidProjectOpeningDefinedAddActivity.this, CheckCustomerActivity.class), 305);
            } else if (keyId == 3) {//项目类别
                // Each server option list sets choiseMould first, because the 390 reply is routed
                // by that value and not by the request.
                choiseMould = 0;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=1",
                        390, this);
            } else if (keyId == 5) {//项目来源
                choiseMould = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=sourcelist",
                        390, this);
            } else if (keyId == 13) {//招标方式
                choiseMould = 2;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=2",
                        390, this);
            } else if (keyId == 14) {//报名方式
                choiseMould = 3;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=3",
                        390, this);
            } else if (keyId == 15) {//投标单位
                choiseMould = 4;
                // Bid unit picker; the result comes back on request 294 with result 5414.
                startActivityForResult(new Intent(BidProjectOpeningDefinedAddActivity.this, ParticipatingUnitsActivity.class).putExtra("title", "投标单位"), 294);
            } else if (keyId == 16) {//合作方式
                choiseMould = 5;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=4",
                        390, this);
            } else if (keyId == 17) {//选择人员
                Intent intent_com = new Intent(BidProjectOpeningDefinedAddActivity.this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                intent_com.putExtra("data", bundle);
                startActivityForResult(intent_com, 256);
            } else if (keyId == 27) {//招标内容
                choiseMould = 6;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=5",
                        390, this);
            } else if (keyId == 28) {//招标范围
                choiseMould = 7;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=6",
                        390, this);
            } else if (keyId == 29) {//中标法则
                choiseMould = 8;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=7",
                        390, this);
            } else if (keyId == 32) {//保证金方式
                choiseMould = 9;
                // The deposit method uses the generic type handler for the tapped row instead of a
                // server list.
                BidProjectOperation.getDefineTypeIntent(type, mList, mAdapter, BidProjectOpeningDefinedAddActivity.this, position);
            } else if (keyId == 35) {//开户银行
                choiseMould = 10;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=banklist",
                        390, this);
            } else if (keyId == 36 || keyId == 44) {//选择日期
                // Both keyId 36 and keyId 44 open a date dialog that starts on today's date.
                Calendar ca = Calendar.getInstance();
                DatePickerDialog selectBeginDateDialog = new DatePickerDialog(BidProjectOpeningDefinedAddActivity.this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                // position is read when the date is set. The text has no zero
                                // padding and the month gets +1 because Calendar months start at
                                // 0, so monthOfYear 0 is written as 1.
                                BidCustomAttrs entity = mList.get(position);
                                entity.inputStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                mList.set(position, entity);
                                mAdapter.notifyItemChanged(position);// 只刷新该项
                            }
                        }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
                // Blocking focus on the picker's children keeps its inner text fields from taking
                // focus and opening the keyboard.
                selectBeginDateDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                selectBeginDateDialog.show();
            } else if (keyId == 41) {//公告中标单位
                choiseMould = 11;
                startActivityForResult(new Intent(BidProjectOpeningDefinedAddActivity.this, ParticipatingUnitsActivity.class).putExtra("title", "公告中标单位"), 295);
            } else if (keyId == 43) {//中标状态
                choiseMould = 12;
                // The win status uses a fixed local choice of ids 1 and 2 and always writes into
                // mResultList at position.
                String[] stcs = new String[]{"已中标", "未中标"};
                Integer[] intId = new Integer[]{1, 2};
                BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, stcs, intId, "请选择中标状态",
                        position, BidProjectOpeningDefinedAddActivity.this, 1);
            } else if (keyId == 47) {//联络人
                // Liaison picker; the result comes back on request 257.
                startActivityForResult(new Intent(BidProjectOpeningDefinedAddActivity.this, CheckLiaisonActivity.class), 257);
            }
        } else {
            // Non-fixed fields, including custom labels, are handled by their type alone.
            BidProjectOperation.getDefineTypeIntent(type, mList, mAdapter, BidProjectOpeningDefinedAddActivity.this, position);
        }
    }

    /**
     * The chosen person is written to the list picked by checkPeopleIndex at the stored position.
     * It is skipped unless both name and stringId are non-empty. Index 2 writes mBiddingList, 3
     * writes mOutreachList, and indices 4 and 5 are ignored.
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        // position and checkPeopleIndex both come from the last onItemClick, so the person lands
        // on the row that was tapped.
        try {
            if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                if (checkPeopleIndex == 0) {
                    BidCustomAttrs entity = mInfoList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mInfoList.set(position, entity);
                    mInfoAdapter.notifyItemChanged(position);// 只刷新选择负责人那一个
                } else if (checkPeopleIndex == 1) {
                    BidCustomAttrs entity = mDetailsList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mDetailsList.set(position, entity);
                    mDetailsAdapter.notifyItemChanged(position);// 只刷新选择负责人那一个
                } else if (checkPeopleIndex == 2) {
                    BidCustomAttrs entity = mBiddingList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mBiddingList.set(position, entity);
                    mBiddingAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 3) {//联络人
                    BidCustomAttrs entity = mOutreachList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mOutreachList.set(position, entity);
                    mOutreachAdapter.notifyItemChanged(position);// 只刷新选择联络人那一个
                } else if (checkPeopleIndex == 6) {//自定义
                    BidCustomAttrs entity = mOtherList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mOtherList.set(position, entity);
                    mOtherAdapter.notifyItemChanged(position);// 只刷新选择负责人那一个
                }
            }
        } catch (Exception e) {
            // An index error, for example from a list that was reloaded in the meantime, ends in a
            // toast instead of a crash.
            e.printStackTrace();
            ToastUtils.showShortCenterToast(BidProjectOpeningDefinedAddActivity.this, "选取人员失败");
        }
    }

    public void onEventMainThread(String type) {
        // Only "Refresh" reloads the form, through Bind, which clears every list. Any other
        // string, including the "BidAllProjectList" this screen posts, is ignored.
        if (!TextUtils.isEmpty(type) && type.equals("Refresh")) {
            getData();//返回刷新界面
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus no longer calls into a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        // Drops any queued submit message so _submit cannot run after the screen is gone.
        mHander.removeCallbacksAndMessages(null);
        System.gc();//手动回收内存
    }

    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * _submit runs on the UI thread where views can be read.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    private void _submit() {
        // Three phases: copy typed text out of visible rows, check required fields and mobile
        // numbers, then upload images. Each failure turns the dialog back off and returns.
        setLoadingDiaLog(true);
        try {
            // Same rule as onInputContent: text is copied only when a section's row count equals
            // its visible child count. Otherwise the values stored by earlier onInputContent calls
            // are used.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount() && mInfoList.get(i).isinput == 1) { //设置类型输入框的值
                    View linear2 = mCustomerInfo.getChildAt(i);
                    View linear3 = ((LinearLayout) linear2).getChildAt(0);
                    EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                    BidCustomAttrs entity = mInfoList.get(i);
                    entity.inputStr = editText.getText().toString();
                    mInfoList.set(i, entity);
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount() && mDetailsList.get(i).isinput == 1) {//设置类型输入框的值
                    View linear2 = mProjectDetails.getChildAt(i);
                    View linear3 = ((LinearLayout) linear2).getChildAt(0);
                    EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                    BidCustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = editText.getText().toString();
                    mDetailsList.set(i, entity);
                }
            }
            for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                if (mBiddingList.size() == mBiddingRecycler.getChildCount() && mBiddingList.get(i).isinput == 1) {//设置类型输入框的值
                    View linear2 = mBiddingRecycler.getChildAt(i);
                    View linear3 = ((LinearLayout) linear2).getChildAt(0);
                    EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                    BidCustomAttrs entity = mBiddingList.get(i);
                    entity.inputStr = editText.getText().toString();
                    mBiddingList.set(i, entity);
                }
            }
            for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                if (mOutreachList.size() == mOutreachRecyclers.getChildCount() && mOutreachList.get(i).isinput == 1) {//设置类型输入框的值
                    View linear2 = mOutreachRecyclers.getChildAt(i);
                    View linear3 = ((LinearLayout) linear2).getChildAt(0);
                    EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                    BidCustomAttrs entity = mOutreachList.get(i);
                    entity.inputStr = editText.getText().toString();
                    mOutreachList.set(i, entity);
                }
            }
            for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                if (mBidList.size() == mBidRecyclers.getChildCount() && mBidList.get(i).isinput == 1) {//设置类型输入框的值
                    View linear2 = mBidRecyclers.getChildAt(i);
                    View linear3 = ((LinearLayout) linear2).getChildAt(0);
                    EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                    BidCustomAttrs entity = mBidList.get(i);
                    entity.inputStr = editText.getText().toString();
                    mBidList.set(i, entity);
                }
            }
            for (int i = 0; i < mResultRecyclers.getChildCount(); i++) {
                if (mResultList.size() == mResultRecyclers.getChildCount() && mResultList.get(i).isinput == 1) {//设置类型输入框的值
                    View linear2 = mResultRecyclers.getChildAt(i);
                    View linear3 = ((LinearLayout) linear2).getChildAt(0);
                    EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                    BidCustomAttrs entity = mResultList.get(i);
                    entity.inputStr = editText.getText().toString();
                    mResultList.set(i, entity);
                }
            }
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecycler.getChildCount() && mOtherList.get(i).isinput == 1) {//设置类型输入框的值
                    View linear2 = mOtherRecycler.getChildAt(i);
                    View linear3 = ((LinearLayout) linear2).getChildAt(0);
                    EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                    BidCustomAttrs entity = mOtherList.get(i);
                    entity.inputStr = editText.getText().toString();
                    mOtherList.set(i, entity);
                }
            }
            for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                if (imageRows.size() == mAttachmentRecy.getChildCount() && imageRows.get(i).isinput == 1) {//设置类型输入框的值
                    View linear2 = mAttachmentRecy.getChildAt(i);
                    View linear3 = ((LinearLayout) linear2).getChildAt(0);
                    EditText editText = (EditText) linear3.findViewById(R.id.input_edit);
                    BidCustomAttrs entity = imageRows.get(i);
                    entity.inputStr = editText.getText().toString();
                    imageRows.set(i, entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(BidProjectOpeningDefinedAddActivity.this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }

        // tag records that some check failed. A later loop can overwrite msg: a bad mobile in base
        // info followed by a blank required field in details shows the required-field message.
        String msg = "";
        Boolean tag = false;
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs bid = mInfoList.get(i);
            // The first empty required field stops this section's loop; later sections are still
            // checked.
            if (bid.isRequired == 1 || bid.isRequired == 2) {//必填验证
                if (TextUtils.isEmpty(bid.inputStr)) {
                    msg = "必填项不能为空！";
                    tag = true;
                    break;
                }
            }
            if (bid.keyId > 0) {//手机判断验证
                // Rows with keyId 7 or 10 are checked with Validator.isMobile only when not empty,
                // so an empty optional phone passes.
                if (bid.keyId == 7 || bid.keyId == 10) {
                    if (!TextUtils.isEmpty(bid.inputStr)) {
                        if (!Validator.isMobile(bid.inputStr)) {
                            msg = "手机号码格式不正确，请检查！";
                            tag = true;
                            break;
                        }
                    }
                }
            }
        }

        // The remaining sections only get the required check. The attachment rows are not checked.
        for (int i = 0; i < mDetailsList.size(); i++) {
            if (mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) {//必填验证
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                    msg = "必填项不能为空！";
                    tag = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mBiddingList.size(); i++) {
            if (mBiddingList.get(i).isRequired == 1 || mBiddingList.get(i).isRequired == 2) {//必填验证
                if (TextUtils.isEmpty(mBiddingList.get(i).inputStr)) {
                    msg = "必填项不能为空！";
                    tag = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mOutreachList.size(); i++) {
            if (mOutreachList.get(i).isRequired == 1 || mOutreachList.get(i).isRequired == 2) {//必填验证
                if (TextUtils.isEmpty(mOutreachList.get(i).inputStr)) {
                    msg = "必填项不能为空！";
                    tag = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mBidList.size(); i++) {
            if (mBidList.get(i).isRequired == 1 || mBidList.get(i).isRequired == 2) {//必填验证
                if (TextUtils.isEmpty(mBidList.get(i).inputStr)) {
                    msg = "必填项不能为空！";
                    tag = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mResultList.size(); i++) {
            if (mResultList.get(i).isRequired == 1 || mResultList.get(i).isRequired == 2) {//必填验证
                if (TextUtils.isEmpty(mResultList.get(i).inputStr)) {
                    msg = "必填项不能为空！";
                    tag = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if (mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) {//必填验证
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                    msg = "必填项不能为空！";
                    tag = true;
                    break;
                }
            }
        }
        if (tag) {
            ToastUtils.showShortCenterToast(BidProjectOpeningDefinedAddActivity.this, msg);
            setLoadingDiaLog(false);
            return;
        }
        // A tap while a request is pending is ignored; the dialog stays up until the pending reply
        // turns it off.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            // The upload is sent even with an empty image list, so every save passes through the
            // 20840 reply before submitBase runs.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);// 上传图片
        }
    }

    /**
     * 提交数据
     */
    private void submitBase(String image) {
        // The label changes only when images were uploaded, which mirrors the label set in
        // _submit.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<>();
        // Of the form sections, the json object holds only mResultList's fields, the attachment
        // values, the remark, the uploaded files and the units; mOtherList goes separately as
        // customEntityStr.
        JSONObject json = new JSONObject();
        getDefineCustomerObject(mResultList, json);//中标结果数据
        getFileObject(imageRows, json);//文件
        json.put("memo", mRemarkInputEdit.getText().toString());//备注说明
        // The upload reply is added only when non-empty, so a save with no images has no
        // otherfiles key.
        if (!TextUtils.isEmpty(image)) {
            json.put("otherfiles", image);
        }
        // If building json fails, a toast is shown but the request is still sent, without the json
        // and customEntityStr entries.
        try {
            json.put("units", getUnitsArray(mProjectMore));// 参与单位
            String jsonStr = json.toString();
            String customEntityStr = getDefineCustomerArray(mOtherList).toString();//自定义标签字段
            params.put("json", TextUtils.isEmpty(jsonStr) ? "" : jsonStr);//开标根基础数据结果
            params.put("customEntityStr", TextUtils.isEmpty(customEntityStr) ? "" : customEntityStr);//自定义标签字段
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(BidProjectOpeningDefinedAddActivity.this, "数据获取失败");
            e.printStackTrace();
        }
        params.put("companycode", mCompanyCode);
        // With node reviewers needed, the save request is handed to SelectNodeReviewerManager with
        // the POST URL, params and code 20872. Dialog and guard are reset first because the
        // manager takes over.
        if (isRangePerson == 1) {//需选择节点审核人
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerManager.getInstance()
                    .SelectNodeReviewerInit(BidProjectOpeningDefinedAddActivity.this, getLoadingDialog(), projectId, flowId, 26)
                    .getView("/mobilehandle/tender/tenderProject.ashx?action=turntender&v=1&type=1&flowId=" + flowId + "&projectId=" + projectId,
                            params, 20872);
        } else {
            // A plain POST whose reply arrives as 20872, where isAddType decides whether the flow
            // follows.
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobilehandle/tender/tenderProject.ashx?action=turntender&v=1&type=1&flowId=" + flowId + "&projectId=" + projectId,
                    20872, params, this);
        }
    }

    //以对象方式添加数据，以key,value形式
    private void getDefineCustomerObject(List<BidCustomAttrs> mInfoList, JSONObject json) {
        // Each row is stored under its keyName; a repeated keyName keeps the last row's value.
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs addBean = mInfoList.get(i);
            // Types 1, 2, 8 and 9 send the text; other types send the choice. For example type 3
            // with choiseId 7 sends 7, and with choiseId 0 and choiseIdStr "4,5" it sends "4,5".
            if (addBean.type == 1 || addBean.type == 2 || addBean.type == 8 || addBean.type == 9) {//只获取输入框内容
                json.put(addBean.keyName, addBean.inputStr);
            } else {
                if (addBean.choiseId == 0) {
                    json.put(addBean.keyName, addBean.choiseIdStr);
                } else {
                    json.put(addBean.keyName, addBean.choiseId);
                }
            }
        }
    }

    private void getFileObject(List<BidCustomAttrs> imageRows, JSONObject json) {
        for (int i = 0; i < imageRows.size(); i++) {
            BidCustomAttrs entity = imageRows.get(i);
            // Each attachment row sends its editor result string under its keyName.
            json.put(entity.keyName, entity.choiseIdStr);
        }
    }

    //自定义字段根key,value（其他的，随便添加的）
    private JSONArray getDefineCustomerArray(List<BidCustomAttrs> mInfoList) {
        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < mInfoList.size(); j++) {
            BidCustomAttrs addBean = mInfoList.get(j);
            // Only rows with keyId 0 or below are sent, which in this form are the custom labels,
            // whose keyId is not set by Bind.
            if (addBean.keyId <= 0) {//只获取自定义标签数据
                JSONObject object = new JSONObject();
                // ID is the stored label record id from Bind; customLableInfo is the label's own
                // id.
                object.put("ID", addBean.customLabelDataID);
                object.put("number", addBean.number);/*排序号*/
                object.put("type", addBean.type);
                object.put("title", addBean.name);
                object.put("customLableInfo", addBean.id);/*标签models ID*/
                object.put("customLableItemInfo", addBean.choiseId);/*标签models ID*/
                // Text types send their typed text as remark; other types send choiseIdStr, so a
                // choice label sends its selected ids.
                if (addBean.type == 1 || addBean.type == 2 || addBean.type == 8 || addBean.type == 9) {//只获取输入框内容
                    object.put("remark", addBean.inputStr);
                } else {
                    object.put("remark", addBean.choiseIdStr);
                }
                jsonArray.add(object);
            }
        }
        return jsonArray;
    }

    private JSONArray getUnitsArray(List<ParticipatingUnits> mInfoList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            ParticipatingUnits addBean = mInfoList.get(i);
            JSONObject object = new JSONObject();
            object.put("ID", addBean.id);
            object.put("name", addBean.name);
            // sort is the position in the list plus one, so the third unit after sorting gets 3.
            object.put("sort", i + 1);
            // A missing lowerRate is sent as an empty string; the other numeric fields are put as
            // they are.
            object.put("lowerRate", addBean.lowerRate == null ? "" : addBean.lowerRate);
            object.put("tenderPrice", addBean.tenderPrice);
            object.put("tenderDuration", addBean.tenderDuration);
            object.put("businessScore", addBean.businessScore);
            object.put("creditScore", addBean.creditScore);
            object.put("skillScore", addBean.skillScore);
            object.put("totalScore", addBean.totalScore);
            object.put("remark", addBean.remark);
            jsonArray.add(object);
        }
        return jsonArray;
    }

    /**
     * 获取右边图标
     *
     * @param type  字段类型
     * @param keyId 字段key
     * @return 图标资源ID
     */
    private int getDefineTypeIcon(int type, int keyId) {
        // Types not listed below, such as 10, keep the transparent icon.
        int auxIcon = R.drawable.transparent;
        switch (type) {
            case 1:
            case 2:
            case 9:
                auxIcon = R.drawable.transparent;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // Types 3 to 7 get an arrow, since tapping them opens a choice.
                auxIcon = R.drawable.arrow;
                break;
            case 8:
                // Type 8 gets the time icon and is sent as text by getDefineCustomerObject, but it
                // is not read back from an EditText because getType keeps it as 8.
                auxIcon = R.mipmap.time2;// 时间
                break;
        }
        return auxIcon;
    }

    /**
     * return 1是纯输入框；其他为特殊功能
     */
    private int getType(int type) {
        // Types 1, 2 and 9 all become 1, the value _submit and onInputContent check before reading
        // an EditText; every other type is returned unchanged, so a 1 result always means a text
        // row.
        if (type == 1 || type == 2 || type == 9) {
            return 1;
        }
        return type;
    }
}
