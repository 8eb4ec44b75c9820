/*
 * Loads one project's bid-opening registration form from the server and lets the user edit and
 * save it, optionally also starting an approval workflow. onCreate looks up the views, builds one
 * adapter per field section in initSwap, then getData requests the form; onSuccess hands the reply
 * to Bind, which refills the section lists and refreshes their adapters. Row clicks record the row
 * index in position and open a picker, a server list, a date dialog or a child screen, and the
 * results come back through onActivityResult, getDesignType, getUnitType or the CopyPeople event.
 * Either save button posts a message to mHander, whose handler runs _submit: it copies typed text
 * into the lists, checks required fields, uploads selected images, and submitBase posts the form.
 * When "save and start" was chosen, the save reply then submits the workflow, possibly through a
 * reviewer-selection screen.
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
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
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
 * 开标登记信息修改
 */
public class BidProjectOpeningDefinedEditActivity extends BaseActivity implements View.OnClickListener,
        BidProjectDefinedAddAdapter.AddCustomerItemClickListener, BidFileAttachmentAdapter.AddCustomerItemClickListener {

    /**
     * Button for "save and start": its click sets isAddType to 1, so a successful save goes on to
     * submit the workflow.
     */
    private Button mCustomerAddBtn;

    /**
     * One recycler per form section plus one for attachments. Their view ids, not the adapters,
     * tell onItemClick, onInputContent and the other callbacks which section raised the event.
     */
    private RecyclerViewRelease mCustomerInfo, mProjectDetails, mBiddingRecycler, mOutreachRecyclers, mResultRecyclers,
            mBidRecyclers, mOtherRecycler, mAttachmentRecy;
    /**
     * Each section adapter is built in initSwap over the matching list and recycler below.
     * mAdapter shows the attachment rows held in imageRows.
     */
    private BidProjectDefinedAddAdapter mInfoAdapter, mDetailsAdapter, mBiddingAdapter, mOutreachAdapter, mBidAdapter, mResultAdapter, mOtherAdapter;
    private BidFileAttachmentAdapter mAdapter;

    /**
     * Field rows for each section, filled by Bind from the server's row arrays. Bind clears and
     * refills these same list objects rather than replacing them, then notifies the adapter built
     * on each one in initSwap.
     */
    private List<BidCustomAttrs> mInfoList = new ArrayList<>(), mDetailsList = new ArrayList<>(),
            mBiddingList = new ArrayList<>(), mOutreachList = new ArrayList<>(),mBidList = new ArrayList<>(), mResultList = new ArrayList<>(),
            mOtherList = new ArrayList<>();

    /**
     * Image picker grid. onCreate hides it, but _submit still uploads whatever getResults returns,
     * and submitBase sends the upload result as otherfiles.
     */
    private ImageSelectView mSelectView;
    private EditText mRemarkInputEdit;
    /**
     * Attachment field rows. In each row, imageRows holds the files and choiseIdStr holds their
     * paths joined by commas, which getFileObject sends under the row's keyName.
     */
    private List<BidCustomAttrs> imageRows = new ArrayList<>();
    /**
     * position is the row index of the last click, read again when a picker result arrives.
     * choiseMould picks the target list and title for a server list reply. checkPeopleIndex picks
     * the section for a CopyPeople event. flowId is the workflow chosen now and processOldId the
     * one loaded. isOldRangePerson and isRangePerson are their reviewer flags. isAddType is 0 for
     * save and 1 for save and start.
     */
    private int position, choiseMould, checkPeopleIndex, flowId, isAddType, processOldId,projectId,myWorkFlowId,isOldRangePerson,isRangePerson;
    private LinearLayout bidLinear, biddingLinear, unitsLinear, fileLinear;
    private TextView mEditSortTx, mCheckUnitCountTx, mCheckUnitMoreTx, mCheckProcessTx, mSaveAddProjectTx;
    /**
     * Gate for the upload in _submit. It is set to false when an upload starts and back to true by
     * the save or flow reply, by any failure, and before the reviewer screen is handed a request.
     */
    private Boolean sumbittype = true;
    /**
     * Sent as companycode with every save. No other line in this class assigns it.
     */
    private String mCompanyCode = "";

    /**
     * Bidding companies read from unitRows. The company and ranking screens replace this list, and
     * getUnitsArray turns it into the units array.
     */
    private List<ParticipatingUnits> mProjectMore = new ArrayList<>();//项目投标公司
    /**
     * JSON key under which submitBase puts the remark text typed in mRemarkInputEdit.
     */
    private String mSubmitRemarkParameter = "clientDescription";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with the application's activity registry, and next with EventBus so
        // the two onEventMainThread methods receive CopyPeople and String events. onDestroy
        // unregisters from EventBus.
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);

        // Defaults to 0 when the extra is missing. Every server URL in this class carries this id.
        projectId = getIntent().getIntExtra("projectId", 0);
        bidLinear = findViewById(R.id.bid_linear);
        biddingLinear = findViewById(R.id.bidding_linear);
        unitsLinear = findViewById(R.id.units_linear);
        fileLinear = findViewById(R.id.file_linear);

        // A non-empty title extra replaces the default title that setTitleString returns.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        mSaveAddProjectTx = findViewById(R.id.save_add_project_tx);
        // The top-bar save text is made visible here. Its click saves without starting the
        // workflow.
        mSaveAddProjectTx.setVisibility(View.VISIBLE);
        mSaveAddProjectTx.setOnClickListener(this);

        mCustomerAddBtn = findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        //备注输入框
        mRemarkInputEdit = findViewById(R.id.remark_input_edit);
        mEditSortTx = findViewById(R.id.edit_sort_tx);
        mCheckUnitCountTx = findViewById(R.id.check_unit_count_tx);
        mCheckUnitMoreTx = findViewById(R.id.check_unit_more_tx);
        mEditSortTx.setOnClickListener(this);
        mCheckUnitCountTx.setOnClickListener(this);
        mCheckUnitMoreTx.setOnClickListener(this);
        mCheckProcessTx = findViewById(R.id.check_process_tx);
        mCheckProcessTx.setOnClickListener(this);


        //客户自定义信息录入---资料录入
        mCustomerInfo = findViewById(R.id.customer_info_recycler);
        // Each section recycler gets the same setup. Nested scrolling is turned off so the lists
        // move with the outer page rather than scrolling on their own.
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);
        //客户项目明细---项目明细录入
        mProjectDetails = findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        mProjectDetails.setNestedScrollingEnabled(false);
        //客户自定义信息录入---开标项目招标信息录入
        mBiddingRecycler = findViewById(R.id.project_bidding_recycler);
        mBiddingRecycler.setLinearLayoutManager(this, 1);
        mBiddingRecycler.setNestedScrollingEnabled(false);
        //客户自定义信息录入---开标-外联人员录入
        mOutreachRecyclers = findViewById(R.id.outreach_details_recycler);
        mOutreachRecyclers.setLinearLayoutManager(this, 1);
        mOutreachRecyclers.setNestedScrollingEnabled(false);
        //客户自定义信息录入---开标-投标登记录入
        mBidRecyclers = findViewById(R.id.bid_details_recycler);
        mBidRecyclers.setLinearLayoutManager(this, 1);
        mBidRecyclers.setNestedScrollingEnabled(false);
        //客户自定义信息录入---开标-公告中标信息录入
        mResultRecyclers = findViewById(R.id.bidding_details_recycler);
        mResultRecyclers.setLinearLayoutManager(this, 1);
        mResultRecyclers.setNestedScrollingEnabled(false);
        //客户自定义信息录入---开标-其他信息
        mOtherRecycler = findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        //客户自定义信息录入---附件信息录入
        mAttachmentRecy = findViewById(R.id.attachment_recy);
        mAttachmentRecy.setLinearLayoutManager(this, 1);
        mAttachmentRecy.setNestedScrollingEnabled(false);
        // The adapters must exist before getData's reply arrives, because Bind calls
        // notifyDataSetChanged on each of them.
        initSwap();

        //附件
        mSelectView = findViewById(R.id.imgage_select_view);
        // The grid size matches the limit of 9 passed to the image selector below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(BidProjectOpeningDefinedEditActivity.this, ImagesSelectorActivity.class);
                // 设置数据选择的最大数
                intent.putExtra("selector_max_image_number", 9);
                // 最小图片的大小 100KB
                intent.putExtra("selector_min_image_size", 100000);
                // 第一张图片显示相机图标
                intent.putExtra("selector_show_camera", true);
                // 默认选择图片,回传选择的图片时传入的参数. 是一个ArrayList<String>
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // The selector result comes back to onActivityResult under request 0x2DC, where
                // the paths are loaded into the grid. The network reply code 0x2dc is a separate
                // channel and does not reach that method.
                startActivityForResult(intent, 0x2DC);
            }
        });
        // Three of the sections are shown here. The image grid is hidden, so its results are
        // normally empty when _submit uploads them.
        mSelectView.clearStyle(R.color.white);

        biddingLinear.setVisibility(View.VISIBLE);
        unitsLinear.setVisibility(View.VISIBLE);
        fileLinear.setVisibility(View.VISIBLE);
        mSelectView.setVisibility(View.GONE);
        // Starts the form load. The edit screen has nothing to show until Bind runs on its reply.
        getData();
    }

    /**
     * 获取开标详情信息
     */
    private void getData() {
        // The loading dialog stays up until onSuccess or onFailure closes it. A failed load with
        // request code 0x163 also finishes the screen.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=getturndetailform&type=1&projectId="+projectId, 0x163, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The views that onCreate looks up, all the section recyclers included, come from this
        // layout.
        setContentView(R.layout.home_customer_bid_bidprojectopeningdefinedadd_activity);
    }

    @Override
    protected void onBackClick(View v) {
        // Back leaves at once. Edits not yet saved are dropped.
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        // Default title, used unless the launching intent supplies a non-empty title extra.
        return "开标登记信息";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_add_project_tx:
                //保存
                isAddType = 0;
                mHander.sendEmptyMessage(0x126);
                break;
            case R.id.customer_add_btn:
                //保存并发起
                isAddType = 1;
                mHander.sendEmptyMessage(0x126);
                break;
            case R.id.edit_sort_tx:
                //投标方排名
                startActivityForResult(new Intent(this, BidCheckCompanyActivity.class).putExtra("projectMore", (Serializable) mProjectMore), 0x125);
                break;
            case R.id.check_unit_count_tx:
            case R.id.check_unit_more_tx:
                //项目投标公司
                startActivityForResult(new Intent(this, BidCheckParticipatingUnitsActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 1).putExtra("floatingRate", 0), 0x123);
                break;
            case R.id.check_process_tx:
                //流程
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 26);
                startActivityForResult(intent, 0x128);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The save and flow responses re-enable submitting. Every response closes the loading
        // dialog.
        if (requestCode == 0x5188 || requestCode == 0x2dc) {
            sumbittype = true;
        }
        setLoadingDiaLog(false);
        // Reply to the form load started by getData.
        if (requestCode == 0x163) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Bind parses the raw reply again and reads its data object.
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 0x5188) {
            //保存数据并提交流程
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Tells other screens to reload. This activity's own String handler also receives
                // the post but only reacts to "Refresh", so nothing here reloads.
                EventBus.getDefault().post("BidAllProjectList");
                BRConstants.sendBroadcastActivity(this,new String[]{"BidProjectInfo","BidProjectLiaison","BidProjectBidInfo","BidProjectOpeningInfo"});
                // Only a "save and start" click goes on to workflow submission. A plain save shows
                // the server message.
                if (isAddType==1){
                    //如果为保存并发起则要查看是否需要选择审核人
                    Boolean isPerson=false;
                    // Picks which reviewer flag applies. Example: the form loaded workFlow 7 with
                    // isRangePerson 1, and the user then picks flow 9 whose flag is 0. flowId 9
                    // differs from processOldId 7, so isRangePerson 0 is used and the flow is
                    // submitted directly.
                    if (flowId==processOldId) {
                        //若操作待选人的流程和原流程相同
                        if (isOldRangePerson==1){
                            isPerson=true;
                        }
                    }else {
                        if (isRangePerson==1){
                            isPerson=true;
                        }
                    }
                    if (isPerson){
                        // The loading dialog is closed and the gate reset before the reviewer
                        // screen takes over. That screen sends the submit request itself and
                        // reports under 0x2dc.
                        setLoadingDiaLog(false);
                        sumbittype=true;
                        SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, flowId, myWorkFlowId,26).getView("/mobilehandle/tender/tenderProject.ashx?action=kbdjsubmitflow&projectId=" + projectId + "&flowId=" + flowId, new HashMap<String, Object>(), 0x2dc);
                    }else {
                        // Direct workflow submit, handled under 0x2dc below.
                        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=kbdjsubmitflow&projectId=" + projectId + "&flowId=" + flowId, 0x2dc, this);
                    }
                    // This toast shows the save message right away, before the workflow submit
                    // reply arrives.
                    ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
                }else {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } else {
                // A rejected save only shows a toast. The gate was already reset at the top of
                // this method, so the user can submit again.
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            }
        } else if (requestCode == 0x2dc) {
            //提交到流程
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }else {
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            }
        }else if (requestCode == 0x5168) {
            //保存提交
            submitBase(result);
        }else if (requestCode == 0x165) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        }else if (requestCode == 0x186) {
            // Options list fetched by getDefineTypeIntent under 0x186. choiseMould, set just
            // before the request, decides which row receives the choice.
            getDesignType(result);
        }else if (requestCode == 0x187) {
            getUnitType(result);
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Any failed request reopens the submit gate and closes the loading dialog.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
        // Without the loaded form there is nothing to edit, so a failed load closes the screen.
        if (requestCode==0x163) {
            finish();
        }
    }

    /**
     * 获取项目来源、类别数据
     *
     * @param result
     */
    private void getDesignType(String result) {
        // Builds name and id arrays from data.rows with matching indexes and shows a single-choice
        // list for the row at position. If rows is absent nothing happens. If it is empty, a toast
        // is shown.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("rows");
            if (jsonArray != null) {
                // name[i] and idInt[i] come from the same server row, so the choice index picks a
                // name together with its id.
                String[] name = new String[jsonArray.size()];
                Integer[] idInt = new Integer[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    idInt[i] = obj.getIntValue("id");
                    name[i] = obj.getString("name");
                }
                if (name.length == 0) {
                    ToastUtils.showShortCenterToast(this,"暂无内容可选");
                    return;
                }
                // choiseMould selects the target list and prompt. Example: a details row with
                // keyId 13 sets choiseMould to 2, so the reply fills mDetailsList at position
                // under the "请选择招标方式" prompt.
                if (choiseMould == 0) {
                    //项目类别
                    BidProjectOperation.choiseSingleData(mInfoList, mInfoAdapter, name, idInt, "请选择项目类别", position, this);
                } else if (choiseMould == 1) {
                    //项目来源
                    BidProjectOperation.choiseSingleData(mInfoList, mInfoAdapter, name, idInt, "请选择项目来源", position, this);
                } else if (choiseMould == 2) {
                    //招标方式
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, idInt, "请选择招标方式", position, this);
                } else if (choiseMould == 3) {
                    //报名方式
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, idInt, "请选择报名方式", position, this);
                }else if (choiseMould == 4) {
                    //投标单位
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, idInt, "请选择投标单位", position, this);
                } else if (choiseMould == 5) {
                    //合作方式
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, idInt, "请选择合作方式", position, this);
                }else if (choiseMould == 6) {
                    //招标内容
                    BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, name, idInt, "请选择招标内容", position, this);
                }else if (choiseMould == 7) {
                    //招标范围
                    BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, name, idInt, "请选择招标范围", position, this);
                }else if (choiseMould == 8) {
                    //中标法则
                    BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, name, idInt, "请选择中标法则", position, this);
                }else if (choiseMould == 9) {
                    //保证金方式
                    BidProjectOperation.choiseSingleData(mBidList, mBidAdapter, name, idInt, "请选择保证金方式", position, this);
                }else if (choiseMould == 10) {
                    //开户银行
                    BidProjectOperation.choiseSingleData(mBidList, mBidAdapter, name, idInt, "请选择开户银行", position, this);
                }else if (choiseMould == 11) {
                    //公告中标单位
                    BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, name, idInt, "请选择公告中标单位", position, this);
                }else if (choiseMould == 12) {
                    //是否中标
                    BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, name, idInt, "请选择中标状态", position, this);
                }
            }
        }
    }

    /**
     * 获取投标单位、公告中标单位数据
     *
     * @param result
     */
    private void getUnitType(String result) {
        // Works like getDesignType, but ids are read as strings from the "ID" key, and only
        // choiseMould 4 (bidding unit in the details list) or 11 (announced winner in the result
        // list) has an effect.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("rows");
            if (jsonArray != null) {
                String[] name = new String[jsonArray.size()];
                String[] idInt = new String[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    idInt[i] = obj.getString("ID");
                    name[i] = obj.getString("name");
                }
                if (name.length == 0) {
                    ToastUtils.showShortCenterToast(this,"暂无内容可选");
                    return;
                }
                if (choiseMould == 4) {
                    //投标单位
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, idInt, "请选择投标单位", position, this);
                }else if (choiseMould == 11) {
                    //公告中标单位
                    BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, name, idInt, "请选择公告中标单位", position, this);
                }
            }
        }
    }

    /**
     * 数据绑定
     *
     * @param json
     */
    public void Bind(String json) {
        // Fills every section from the data object of the reply. Because all lists are cleared
        // first, a later "Refresh" event reloads the form without duplicating rows.
        JSONObject reList = JSON.parseObject(json);

        json = reList.getString("data");
        JSONObject obj = JSON.parseObject(json);
        // flowId and processOldId both start at the loaded workflow, so the two compare equal and
        // isOldRangePerson applies until the user picks another flow.
        flowId=obj.getIntValue("workFlow");
        processOldId=obj.getIntValue("workFlow");
        myWorkFlowId=obj.getIntValue("myWorkFlow");
        isOldRangePerson=obj.getIntValue("isRangePerson");
        mCheckProcessTx.setText(obj.getString("workFlowName"));
        mInfoList.clear();
        mDetailsList.clear();
        mBiddingList.clear();
        mOutreachList.clear();
        mBidList.clear();
        mResultList.clear();
        mOtherList.clear();
        imageRows.clear();
        mProjectMore.clear();
        // The list was just cleared, so this shows a count of zero until the unitRows loop below
        // overwrites the text.
        mCheckUnitCountTx.setText(mProjectMore.size() + "个");


        // baseRows fill the first section. Only these rows and the custom labels get isEditSource
        // 1, and only these rows copy type into custType.
        JSONArray jsonArray = JSON.parseArray(obj.getString("baseRows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonInfo = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonInfo != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonInfo.getIntValue("ID");
                    info.keyId = jsonInfo.getIntValue("keyId");
                    info.isEditSource=1;
                    info.name = jsonInfo.getString("title");
                    info.keyName = jsonInfo.getString("keyName");
                    info.inputHint = jsonInfo.getString("placeholder");
                    info.custType = jsonInfo.getIntValue("type");
                    info.type = jsonInfo.getIntValue("type");
                    // isinput is 1 for the text types 1, 2 and 9 and the raw type otherwise. Only
                    // rows with isinput 1 have their EditText copied back by onInputContent and
                    // _submit. Example: type 8 gives isinput 8 and the time icon.
                    info.isinput = getType(jsonInfo.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type,info.keyId);
                    info.auStr = "";
                    info.inputStr = jsonInfo.getString("value");
                    // When valueid is absent, the string concatenation yields the text "null", not
                    // an empty string.
                    info.choiseIdStr = "" + jsonInfo.getString("valueid");
                    // _submit treats checkNull values 1 and 2 as required. status is stored as
                    // ishide for the adapter.
                    info.isRequired = jsonInfo.getIntValue("checkNull");
                    info.ishide = jsonInfo.getIntValue("status");
                    info.number=jsonInfo.getIntValue("number");
                    info.category=jsonInfo.getIntValue("category");
                    mInfoList.add(info);
                }
            }
        }

        mInfoAdapter.notifyDataSetChanged();

        // reportRows fill the details section with the same field mapping, minus isEditSource and
        // custType.
        jsonArray = JSON.parseArray(obj.getString("reportRows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonInfo = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonInfo != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonInfo.getIntValue("ID");
                    info.keyId = jsonInfo.getIntValue("keyId");
                    info.name = jsonInfo.getString("title");
                    info.keyName = jsonInfo.getString("keyName");
                    info.inputHint = jsonInfo.getString("placeholder");
                    info.type = jsonInfo.getIntValue("type");
                    info.isinput = getType(jsonInfo.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type,info.keyId);
                    info.auStr = "";
                    info.inputStr = jsonInfo.getString("value");
                    info.choiseIdStr = "" + jsonInfo.getString("valueid");
                    info.isRequired = jsonInfo.getIntValue("checkNull");
                    info.ishide = jsonInfo.getIntValue("status");
                    info.number=jsonInfo.getIntValue("number");
                    info.category=jsonInfo.getIntValue("category");
                    mDetailsList.add(info);
                }
            }
        }

        mDetailsAdapter.notifyDataSetChanged();

        // zbRows fill the tender-information section with the same mapping.
        jsonArray = JSON.parseArray(obj.getString("zbRows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonInfo = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonInfo != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonInfo.getIntValue("ID");
                    info.keyId = jsonInfo.getIntValue("keyId");
                    info.name = jsonInfo.getString("title");
                    info.keyName = jsonInfo.getString("keyName");
                    info.inputHint = jsonInfo.getString("placeholder");
                    info.type = jsonInfo.getIntValue("type");
                    info.isinput = getType(jsonInfo.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type,info.keyId);
                    info.auStr = "";
                    info.inputStr = jsonInfo.getString("value");
                    info.choiseIdStr = "" + jsonInfo.getString("valueid");
                    info.isRequired = jsonInfo.getIntValue("checkNull");
                    info.ishide = jsonInfo.getIntValue("status");
                    info.number=jsonInfo.getIntValue("number");
                    info.category=jsonInfo.getIntValue("category");
                    mBiddingList.add(info);
                }
            }
        }

        mBiddingAdapter.notifyDataSetChanged();

        // tbRows fill the bid section. Unlike the sections above, each row also carries the child
        // options from chilrows.
        jsonArray = JSON.parseArray(obj.getString("tbRows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonInfo = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonInfo != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonInfo.getIntValue("ID");
                    info.keyId = jsonInfo.getIntValue("keyId");
                    info.name = jsonInfo.getString("title");
                    info.keyName = jsonInfo.getString("keyName");
                    info.inputHint = jsonInfo.getString("placeholder");
                    info.type = jsonInfo.getIntValue("type");
                    info.isinput = getType(jsonInfo.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type,info.keyId);
                    info.auStr = "";
                    info.inputStr = jsonInfo.getString("value");
                    info.choiseIdStr = "" + jsonInfo.getString("valueid");
                    info.isRequired = jsonInfo.getIntValue("checkNull");
                    info.ishide = jsonInfo.getIntValue("status");
                    info.number=jsonInfo.getIntValue("number");
                    info.category=jsonInfo.getIntValue("category");

                    // The child list is created even when chilrows is missing or empty, so these
                    // rows never hold a null childList.
                    info.childList=new ArrayList<>();
                    JSONArray jArray=jsonInfo.getJSONArray("chilrows");
                    if (jArray!=null&&jArray.size()>0){
                        for (int j = 0; j < jArray.size(); j++) {
                            JSONObject jsonObject= jArray.getJSONObject(j);
                            CalendrCustomChildBean childBean=new CalendrCustomChildBean();
                            childBean.id=jsonObject.getIntValue("id");
                            childBean.checkStatus=jsonObject.getIntValue("isCheck");
                            // The option's name is stored as remark. code and labelData are blank
                            // because the tbRows children carry neither.
                            childBean.remark=jsonObject.getString("name");
                            childBean.code="";
                            childBean.labelData="";
                            info.childList.add(childBean);
                        }
                    }
                    mBidList.add(info);
                }
            }
        }

        mBidAdapter.notifyDataSetChanged();

        // resultRows fill the published-result section. These are the only rows that submitBase
        // turns into keyed JSON fields.
        jsonArray = JSON.parseArray(obj.getString("resultRows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonInfo = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonInfo != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonInfo.getIntValue("ID");
                    info.keyId = jsonInfo.getIntValue("keyId");
                    info.name = jsonInfo.getString("title");
                    info.keyName = jsonInfo.getString("keyName");
                    info.inputHint = jsonInfo.getString("placeholder");
                    info.type = jsonInfo.getIntValue("type");
                    info.isinput = getType(jsonInfo.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type,info.keyId);
                    info.auStr = "";
                    info.inputStr = jsonInfo.getString("value");
                    info.choiseIdStr = "" + jsonInfo.getString("valueid");
                    info.isRequired = jsonInfo.getIntValue("checkNull");
                    info.ishide = jsonInfo.getIntValue("status");
                    info.number=jsonInfo.getIntValue("number");
                    info.category=jsonInfo.getIntValue("category");
                    mResultList.add(info);
                }
            }
        }

        mResultAdapter.notifyDataSetChanged();

        // wluserRows fill the liaison section with the same mapping.
        jsonArray = JSON.parseArray(obj.getString("wluserRows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonInfo = JSONObject.parseObject(jsonArray.get(i).toString());
                if (jsonInfo != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonInfo.getIntValue("ID");
                    info.keyId = jsonInfo.getIntValue("keyId");
                    info.name = jsonInfo.getString("title");
                    info.keyName = jsonInfo.getString("keyName");
                    info.inputHint = jsonInfo.getString("placeholder");
                    info.type = jsonInfo.getIntValue("type");
                    info.isinput = getType(jsonInfo.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type,info.keyId);
                    info.auStr = "";
                    info.inputStr = jsonInfo.getString("value");
                    info.choiseIdStr = "" + jsonInfo.getString("valueid");
                    info.isRequired = jsonInfo.getIntValue("checkNull");
                    info.ishide = jsonInfo.getIntValue("status");
                    info.number=jsonInfo.getIntValue("number");
                    info.category=jsonInfo.getIntValue("category");

                    mOutreachList.add(info);
                }
            }
        }
        mOutreachAdapter.notifyDataSetChanged();

        // unitRows set the company count text from each row's value, so the last row wins. Their
        // chilrows become the ParticipatingUnits appended to mProjectMore.
        jsonArray = JSON.parseArray(obj.getString("unitRows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonInfo = JSONObject.parseObject(jsonArray.get(i).toString());
                if (jsonInfo != null) {
                    mCheckUnitCountTx.setText(jsonInfo.getString("value"));
                    JSONArray unitArray=JSON.parseArray(jsonInfo.getString("chilrows"));
                    if (unitArray!=null){
                        for (int j = 0; j < unitArray.size(); j++) {
                            JSONObject unitObj= unitArray.getJSONObject(j);
                            if (unitObj!=null){
                                ParticipatingUnits data = new ParticipatingUnits();
                                data.id = unitObj.getString("ID");
                                data.name = unitObj.getString("name");
                                data.bidder = unitObj.getString("bidder");
                                // sort is read from the server, but getUnitsArray sends a position
                                // based on list order, not this value.
                                data.sort = unitObj.getIntValue("sort");
                                data.lowerRate = unitObj.getString("lowerRate");
                                data.tenderPrice = unitObj.getString("tenderPrice");
                                data.tenderDuration = unitObj.getString("tenderDuration");
                                data.businessScore = unitObj.getString("businessScore");
                                data.creditScore = unitObj.getString("creditScore");
                                data.skillScore = unitObj.getString("skillScore");
                                data.totalScore = unitObj.getString("totalScore");
                                data.remark = unitObj.getString("remark");
                                mProjectMore.add(data);
                            }
                        }
                    }
                }
            }
        }

        // otherRows only supply the remark text. With several rows, the last row's value is the
        // one left in the box.
        jsonArray = JSON.parseArray(obj.getString("otherRows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonInfo = JSONObject.parseObject(jsonArray.get(i).toString());
                if (jsonInfo != null) {
                    mRemarkInputEdit.setText(jsonInfo.getString("value"));
                }
            }
        }

        //自定义栏位
        jsonArray = JSON.parseArray(obj.getString("labels"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonInfo = JSONObject.parseObject(jsonArray.get(i).toString());
                if (jsonInfo != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonInfo.getIntValue("id");
                    info.name = jsonInfo.getString("title");
                    info.isEditSource=1;
                    info.inputHint = jsonInfo.getString("defaultContent");
                    info.type = jsonInfo.getIntValue("type");
                    info.isinput = getType(jsonInfo.getIntValue("type"));
                    // getDefineTypeIcon ignores its keyId argument, so the icon depends on the
                    // type alone.
                    info.auIcon = getDefineTypeIcon(info.type,info.keyId);
                    info.auStr = "";
                    info.inputStr = "";
                    info.isRequired = jsonInfo.getIntValue("checkNull");
                    info.ishide = jsonInfo.getIntValue("status");
                    info.number = jsonInfo.getIntValue("number");

                    // customLabelDataID goes back to the server as the row's ID in
                    // getDefineCustomerArray. id goes back as customLableInfo.
                    info.customLabelDataID=jsonInfo.getIntValue("customLabelDataID");
                    info.choiseId=jsonInfo.getIntValue("customLableItemInfo");
                    info.choiseIdStr=jsonInfo.getString("muliteItemID");
                    info.code=jsonInfo.getString("code");
                    // The blank inputStr set above is replaced by the saved remark, which
                    // text-type labels send back as their remark.
                    info.inputStr=jsonInfo.getString("remark");

                    // Label children keep the remark, code and selected-data fields, unlike the
                    // tbRows children.
                    info.childList=new ArrayList<>();
                    JSONArray jArray=jsonInfo.getJSONArray("childRows");
                    if (jArray!=null&&jArray.size()>0){
                        for (int j = 0; j < jArray.size(); j++) {
                            JSONObject jsonObject= jArray.getJSONObject(j);
                            CalendrCustomChildBean childBean=new CalendrCustomChildBean();
                            childBean.id=jsonObject.getIntValue("id");
                            childBean.checkStatus=jsonObject.getIntValue("isCheck");
                            childBean.remark=jsonObject.getString("remark");
                            childBean.code=jsonObject.getString("code");
                            childBean.labelData=jsonObject.getString("selectCustomLabelData");
                            info.childList.add(childBean);
                        }
                    }
                    mOtherList.add(info);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();

        //附件列表
        jsonArray = JSON.parseArray(obj.getString("filesRows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonInfo = JSONObject.parseObject(jsonArray.get(i).toString());
                if (jsonInfo != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonInfo.getIntValue("ID");
                    info.keyId = jsonInfo.getIntValue("keyId");
                    info.name = jsonInfo.getString("title");
                    info.keyName = jsonInfo.getString("keyName");
                    info.inputHint = jsonInfo.getString("placeholder");
                    info.type = jsonInfo.getIntValue("type");
                    info.isinput = getType(jsonInfo.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type,info.keyId);
                    info.auStr = "";
                    info.inputStr = "";
                    info.isRequired = jsonInfo.getIntValue("checkNull");
                    info.ishide = jsonInfo.getIntValue("status");
                    info.number=jsonInfo.getIntValue("number");
                    info.category=jsonInfo.getIntValue("category");

                        JSONArray infos = JSON.parseArray(jsonInfo.getString("chilrows"));
                        if (infos != null) {
                            for (int k = 0; k < infos.size(); k++) {
                                JSONObject jsonFileObject = infos.getJSONObject(k);
                                if (jsonFileObject != null) {
                                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                                    // TextUtils.isEmpty is true for both null and "", so the first
                                    // path is never preceded by a comma.
                                    if (TextUtils.isEmpty(info.choiseIdStr)){
                                        info.choiseIdStr=jsonFileObject.getString("path");
                                    }else {
                                        info.choiseIdStr=info.choiseIdStr+","+jsonFileObject.getString("path");
                                    }
                                    fileProjectDynamic.url = jsonFileObject.getString("path");
                                    info.imageRows.add(fileProjectDynamic);
                                }
                            }
                        }
                        // The row shows its file count, for example "2个" for two files.
                        info.inputStr = info.imageRows.size() + "个";
                    imageRows.add(info);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }


    /**
     * 初始化事件
     */
    private void initSwap() {
        // Each adapter gets this activity as its click listener and is given its own recycler,
        // which it passes back in the callbacks. That is how the section of a click is found.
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

        mAdapter = new BidFileAttachmentAdapter(this, imageRows,mAttachmentRecy);
        mAdapter.setOnItemClickListener(this);
        mAttachmentRecy.setAdapter(mAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image selector result. The paths are only applied when the selector returns RESULT_OK.
        if (requestCode == 0x2DC) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
            }
        } else {
            if (requestCode == 0x128 && resultCode == 0x125) {
                //流程
                flowId = data.getIntExtra("processId", 0);
                isRangePerson =data.getIntExtra("isRangePerson",0);
                mCheckProcessTx.setText(data.getStringExtra("name"));
            }else if (requestCode == 0x126 && resultCode == 5414  ) {
                //投标单位选择
                BidCustomAttrs fitting = mDetailsList.get(position);
                fitting.choiseId = data.getIntExtra("projectId", 0);
                fitting.choiseIdStr = "" + data.getIntExtra("projectId", 0);
                fitting.inputStr = data.getStringExtra("projectName");
                mDetailsList.set(position, fitting);
                mDetailsAdapter.notifyDataSetChanged();
            }else if (requestCode == 0x127 && resultCode == 5414) {
                //公告中标单位选择
                BidCustomAttrs fitting = mResultList.get(position);
                fitting.choiseId = data.getIntExtra("projectId", 0);
                fitting.choiseIdStr = "" + data.getIntExtra("projectId", 0);
                fitting.inputStr = data.getStringExtra("projectName");
                mResultList.set(position, fitting);
                mResultAdapter.notifyDataSetChanged();
            }else if (requestCode == 0x123 && resultCode == 4691) {
                //投标公司项目选择
                int moretype = data.getIntExtra("moretype", 1);
                if (moretype == 1) {
                    mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
                    mCheckUnitCountTx.setText(mProjectMore.size() + "个");
                }
            }else if (requestCode == 0x125 && resultCode == 4691) {
                //投标公司排序
                mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
            }
            else if (requestCode == 0x131 && resultCode == 5414) {
                //客户信息选择
                BidCustomAttrs fitting = mInfoList.get(position);
                fitting.choiseId = data.getIntExtra("projectId", 0);
                fitting.choiseIdStr = "" + data.getIntExtra("projectId", 0);
                fitting.inputStr = data.getStringExtra("projectName");
                mInfoList.set(position, fitting);
                mInfoAdapter.notifyItemChanged(position);
            }else if (requestCode == 0x101 && resultCode == 5414) {
                //外联人员选择
                BidCustomAttrs fitting = mOutreachList.get(position);
                fitting.choiseIdStr = data.getStringExtra("liaisonId");
                fitting.inputStr = data.getStringExtra("liaisonName");
                mOutreachList.set(position, fitting);
                mOutreachAdapter.notifyItemChanged(position);
            }else if (requestCode == 0x1325 && resultCode == 0x125 ) {
                //负责人选择
                BidCustomAttrs fitting = mInfoList.get(position);
                fitting.choiseIdStr = "" + data.getIntExtra("choseId", 0);
                fitting.inputStr = data.getStringExtra("choseName");
                mInfoList.set(position, fitting);
                mInfoAdapter.notifyItemChanged(position);
            }else if (requestCode == 0x100 && resultCode == 0x100) {
                //人员选择
                BidCustomAttrs fitting =mDetailsList.get(position);
                fitting.choiseIdStr = data.getStringExtra("addId");
                fitting.inputStr = data.getStringExtra("addName");
                mDetailsList.set(position, fitting);
                mDetailsAdapter.notifyItemChanged(position);
            }
            //附件选择
            else if (requestCode == 0x1001 && resultCode == 5426) {
                // Attachment files returned by the file screen. The joined result string, the file
                // list and the count label replace the row's values.
                BidCustomAttrs fitting = imageRows.get(position);
                fitting.choiseIdStr = data.getStringExtra("result");
                fitting.imageRows = (ArrayList<FileProjectDynamic>) data.getSerializableExtra("imageRows");
                fitting.inputStr = data.getIntExtra("size", 0) + "个";
                imageRows.set(position, fitting);
                mAdapter.notifyItemChanged(position);
            }else if (requestCode == 0x128 && resultCode == 0x126) {
                // Puts the returned mobile number, with spaces removed, into the first info row
                // with keyId 4, then puts the name into the clicked row. Example: "12 34" is
                // stored as "1234".
                for (int i = 0; i < mInfoList.size(); i++) {
                    if (mInfoList.get(i).keyId == 4){
                        BidCustomAttrs info = mInfoList.get(i);
                        info.inputStr = data.getStringExtra("mobile").replace(" ", "");
                        mInfoList.set(i, info);
                        break;
                    }
                }
                BidCustomAttrs info = mInfoList.get(position);
                info.inputStr = data.getStringExtra("name");
                mInfoList.set(position, info);
                try {
                    mInfoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 0x129 && resultCode == 0x126) {
                // Same pattern for the details list: the mobile goes into the first row with keyId
                // 11, and the name into the row at position.
                for (int i = 0; i < mDetailsList.size(); i++) {
                    if (mDetailsList.get(i).keyId==11) {
                        BidCustomAttrs info = mDetailsList.get(i);
                        info.inputStr = data.getStringExtra("mobile").replace(" ", "");
                        mDetailsList.set(i,info);
                        break;
                    }
                }
                BidCustomAttrs info = mDetailsList.get(position);
                info.inputStr = data.getStringExtra("name");
                mDetailsList.set(position,info);
                try {
                    mDetailsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        //自定义栏位明细选择器
        this.position = position;
        try {
            if (mRecyView.getId()==R.id.customer_info_recycler){
                // checkPeopleIndex numbers the sections from 0 to 6 in this order.
                // onEventMainThread(CopyPeople) uses it to find the list to update.
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId,mInfoList, mInfoAdapter);
            }else if (mRecyView.getId()==R.id.project_details_recycler){
                checkPeopleIndex = 1;
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId,mDetailsList, mDetailsAdapter);
            }else if (mRecyView.getId()==R.id.project_bidding_recycler){
                checkPeopleIndex = 2;
                getDefineTypeIntent(mBiddingList.get(position).type, mBiddingList.get(position).keyId,mBiddingList, mBiddingAdapter);
            }else if (mRecyView.getId()==R.id.outreach_details_recycler){
                checkPeopleIndex = 3;
                getDefineTypeIntent(mOutreachList.get(position).type, mOutreachList.get(position).keyId,mOutreachList, mOutreachAdapter);
            }else if (mRecyView.getId()==R.id.bid_details_recycler){
                checkPeopleIndex = 4;
                getDefineTypeIntent(mBidList.get(position).type, mBidList.get(position).keyId,mBidList, mBidAdapter);
            }else if (mRecyView.getId()==R.id.bidding_details_recycler){
                checkPeopleIndex = 5;
                getDefineTypeIntent(mResultList.get(position).type, mResultList.get(position).keyId,mResultList, mResultAdapter);
            }else if (mRecyView.getId()==R.id.other_details_recycler){
                checkPeopleIndex = 6;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId,mOtherList, mOtherAdapter);
            }else if (mRecyView.getId()==R.id.attachment_recy){
                // Attachment rows open the file screen with their current files. Its result comes
                // back under 0x1001.
                startActivityForResult(new Intent(this, BidMakeImageFileActivity.class).putExtra("title", imageRows.get(position).name).putExtra("imageRows", imageRows.get(position).imageRows), 0x1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick( RecyclerViewRelease mRecyView,int position) {
        // Only stores the clicked row index. The keyId values read below are not passed on.
        this.position=position;
        try {
            if (mRecyView.getId()==R.id.customer_info_recycler){
                int keyId = mInfoList.get(position).keyId;
            }else if (mRecyView.getId()==R.id.project_details_recycler){
                int keyId = mDetailsList.get(position).keyId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest( RecyclerViewRelease mRecyView,int position, String info) {
        // Only stores the row index.
        this.position = position;
    }

    @Override
    public void onInputContent( RecyclerViewRelease mRecyView,int position, String info) {
        // Copies the text of every on-screen input row in the section that fired back into its
        // list. Row i is read from child view i only when the list size equals the child count.
        // Example: five rows with four views attached copies nothing.
        try {
            if (mRecyView.getId()==R.id.customer_info_recycler){
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput==1) {
                            // Every row layout is expected to be a LinearLayout whose first child
                            // is a LinearLayout holding input_edit. A different layout throws,
                            // which shows the alert below.
                            EditText editText = ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                            BidCustomAttrs customer = mInfoList.get(i);
                            customer.inputStr = editText.getText().toString();
                            mInfoList.set(i, customer);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.project_details_recycler){
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput==1) {
                            EditText editText = ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                            BidCustomAttrs customer = mDetailsList.get(i);
                            customer.inputStr = editText.getText().toString();
                            mDetailsList.set(i, customer);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.project_bidding_recycler){
                for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                    if (mBiddingList.size() == mBiddingRecycler.getChildCount()) {
                        if (mBiddingList.get(i).isinput==1) {
                            EditText editText = ((LinearLayout) ((LinearLayout) mBiddingRecycler.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                            BidCustomAttrs customer = mBiddingList.get(i);
                            customer.inputStr = editText.getText().toString();
                            mBiddingList.set(i, customer);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.outreach_details_recycler){
                for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                    if (mOutreachList.size() == mOutreachRecyclers.getChildCount()) {
                        if (mOutreachList.get(i).isinput==1) {
                            EditText editText = ((LinearLayout) ((LinearLayout) mOutreachRecyclers.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                            BidCustomAttrs customer = mOutreachList.get(i);
                            customer.inputStr = editText.getText().toString();
                            mOutreachList.set(i, customer);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.bid_details_recycler){
                for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                    if (mBidList.size() == mBidRecyclers.getChildCount()) {
                        if (mBidList.get(i).isinput==1) {
                            EditText editText = ((LinearLayout) ((LinearLayout) mBidRecyclers.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                            BidCustomAttrs customer = mBidList.get(i);
                            customer.inputStr = editText.getText().toString();
                            mBidList.set(i, customer);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.bidding_details_recycler){
                for (int i = 0; i < mResultRecyclers.getChildCount(); i++) {
                    if (mResultList.size() == mResultRecyclers.getChildCount()) {
                        if (mResultList.get(i).isinput==1) {
                            EditText editText = ((LinearLayout) ((LinearLayout) mResultRecyclers.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                            BidCustomAttrs customer = mResultList.get(i);
                            customer.inputStr = editText.getText().toString();
                            mResultList.set(i, customer);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.other_details_recycler){
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                        if (mOtherList.get(i).isinput==1) {
                            EditText editText = ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                            BidCustomAttrs customer = mOtherList.get(i);
                            customer.inputStr = editText.getText().toString();
                            mOtherList.set(i, customer);
                        }
                    }
                }
            }else if (mRecyView.getId()==R.id.attachment_recy){
                for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                    if (imageRows.size() == mAttachmentRecy.getChildCount()) {
                        if (imageRows.get(i).isinput==1) {
                            EditText editText = ((LinearLayout) ((LinearLayout) mAttachmentRecy.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                            BidCustomAttrs customer = imageRows.get(i);
                            customer.inputStr = editText.getText().toString();
                            imageRows.set(i, customer);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 自定义类型选择【如单选、部门\联系人】
     *
     * @param type
     */
    private void getDefineTypeIntent(int type, final int keyId, final List<BidCustomAttrs> mList, final BidProjectDefinedAddAdapter mAdapter) {
        // keyId above 0 means a fixed server field handled by the switch. Other rows are custom
        // labels, and BidProjectOperation handles them by type. A positive keyId with no case does
        // nothing.
        if (keyId>0){
            switch (keyId) {
                case 1:
                    //客户名称
                    startActivityForResult(new Intent(this, CheckCustomerActivity.class), 0x131);
                    break;
                case 3:
                    //项目类别
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    // Loads the options list. The reply returns as 0x186 to getDesignType, which
                    // uses the choiseMould set here.
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=1", 0x186, this);
                    break;
                case 5:
                    //项目来源
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=sourcelist", 0x186, this);
                    break;
                case 13:
                    //招标方式
                    choiseMould = 2;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=2", 0x186, this);
                    break;
                case 14:
                    //报名方式
                    choiseMould = 3;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=3", 0x186, this);
                    break;
                case 15:
                    //投标单位
                    choiseMould = 4;
                    // Opens the unit picker under 0x126. This number is also the mHander message
                    // code, but activity results never reach mHander, so the two do not meet.
                    startActivityForResult(new Intent(this, ParticipatingUnitsActivity.class).putExtra("title", "投标单位"), 0x126);
                    break;
                case 16:
                    //合作方式
                    choiseMould = 5;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=4", 0x186, this);
                    break;
                case 17:
                    //人员选择
                    Intent intent = new Intent(this, XZPersonnelActivity.class);
                    // The personnel screen gets its settings in a Bundle under the "data" key and
                    // returns the choice under 0x100.
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 1);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, 0x100);
                    break;
                case 27:
                    //招标内容
                    choiseMould = 6;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=5", 0x186, this);
                    break;
                case 28:
                    //招标范围
                    choiseMould = 7;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=6", 0x186, this);
                    break;
                case 29:
                    //中标法则
                    choiseMould = 8;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=7", 0x186, this);
                    break;
                case 32:
                    //保证金方式
                    choiseMould = 9;
                    // Bank-guarantee rows are passed to BidProjectOperation like custom labels,
                    // though choiseMould is still set.
                    BidProjectOperation.getDefineTypeIntent(type, mList, mAdapter,this, position);
                    break;
                case 47:
                    //外联人员
                    startActivityForResult(new Intent(this, CheckLiaisonActivity.class), 0x101);
                    break;
                case 43:
                    //是否中标
                    choiseMould = 12;
                    // The win status uses a fixed local list: 1 means "won" and 2 means "not won".
                    // No server request is made.
                    String[] name=new String[]{"已中标","未中标"};
                    Integer[] idInt=new Integer[]{1,2};
                    BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, name, idInt, "请选择中标状态", position, this,1);
                    break;
                case 35:
                    //开户银行
                    choiseMould = 10;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=banklist",0x186,  this);
                    break;
                case 41:
                    //公告中标单位
                    choiseMould = 11;
                    startActivityForResult(new Intent(this, ParticipatingUnitsActivity.class).putExtra("title", "公告中标单位"), 0x127);
                    break;
                case 12:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 36:
                case 44:
                    //日期选择
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog pickerDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // The row is looked up when the date is set, using position as it is
                            // at that moment.
                            BidCustomAttrs fitting = mList.get(position);
                            fitting.inputStr = year + "-" + (month + 1) + "-" + day;
                            mList.set(position, fitting);
                            mAdapter.notifyItemChanged(position);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    // Blocking descendant focus stops the picker's inner fields from taking focus,
                    // so the date can only be changed with the picker controls.
                    pickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    pickerDialog.show();
                    break;
            }
        }else {
            //自定义栏位
            BidProjectOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }

    /**
     * 人员信息回传
     *
     * @param obj
     */
    public void onEventMainThread(CopyPeople obj) {
        try {
            if (obj!=null){
                // A person without a name or id is ignored. Only sections 0, 1, 2, 3 and 6 are
                // handled, and other index values change nothing.
                if (!TextUtils.isEmpty(obj.name)&&!TextUtils.isEmpty(obj.stringId)){
                    if (checkPeopleIndex==0){
                        // Writes the picked person into the row at position of the section that
                        // checkPeopleIndex names. Both values come from the last onItemClick.
                        BidCustomAttrs fitting = mInfoList.get(position);
                        fitting.choiseIdStr =  obj.stringId;
                        fitting.inputStr = obj.name;
                        mInfoList.set(position, fitting);
                        mInfoAdapter.notifyItemChanged(position);
                    }else if (checkPeopleIndex==1){
                        BidCustomAttrs fitting = mDetailsList.get(position);
                        fitting.choiseIdStr =  obj.stringId;
                        fitting.inputStr = obj.name;
                        mDetailsList.set(position, fitting);
                        mDetailsAdapter.notifyItemChanged(position);
                    }else if (checkPeopleIndex==2){
                        BidCustomAttrs fitting = mBiddingList.get(position);
                        fitting.choiseIdStr =  obj.stringId;
                        fitting.inputStr = obj.name;
                        mBiddingList.set(position, fitting);
                        mBiddingAdapter.notifyItemChanged(position);
                    }else if (checkPeopleIndex==3){
                        BidCustomAttrs fitting = mOutreachList.get(position);
                        fitting.choiseIdStr =  obj.stringId;
                        fitting.inputStr = obj.name;
                        mOutreachList.set(position, fitting);
                        mOutreachAdapter.notifyItemChanged(position);
                    }else if (checkPeopleIndex==6){
                        BidCustomAttrs fitting = mOtherList.get(position);
                        fitting.choiseIdStr =  obj.stringId;
                        fitting.inputStr = obj.name;
                        mOtherList.set(position, fitting);
                        mOtherAdapter.notifyItemChanged(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here, such as a stale position, shows a toast instead of closing the
            // screen.
            ToastUtils.showShortCenterToast(this,"选取人员失败");
        }
    }

    /**
     * 刷新数据
     *
     * @param obj
     */
    public void onEventMainThread(String obj) {
        if (!TextUtils.isEmpty(obj)) {
            // Only "Refresh" reloads the form. Other strings, including the "BidAllProjectList"
            // this screen posts, are ignored.
            if (obj.equals("Refresh")) {
                getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed screen. Removing the handler's messages
        // keeps a queued _submit from running after destroy.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacksAndMessages(null);
        System.gc();
    }

    /**
     * 开标登记信息编辑
     */
    private void _submit() {
        // Runs the save in four steps: copy the typed text into the lists, check the required
        // fields, upload the selected images, and let the upload reply call submitBase. A copy
        // failure closes the loading dialog and stops early.
        setLoadingDiaLog(true);
        try {
            // Same copy rule as onInputContent, applied to all sections in turn, so text typed
            // since the last input event is not lost.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput==1) {
                        EditText editText = ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs customer = mInfoList.get(i);
                        customer.inputStr = editText.getText().toString();
                        mInfoList.set(i, customer);
                    }
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput==1) {
                        EditText editText = ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs customer = mDetailsList.get(i);
                        customer.inputStr = editText.getText().toString();
                        mDetailsList.set(i, customer);
                    }
                }
            }
            for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                if (mBiddingList.size() == mBiddingRecycler.getChildCount()) {
                    if (mBiddingList.get(i).isinput==1) {
                        EditText editText = ((LinearLayout) ((LinearLayout) mBiddingRecycler.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs customer = mBiddingList.get(i);
                        customer.inputStr = editText.getText().toString();
                        mBiddingList.set(i, customer);
                    }
                }
            }
            for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                if (mOutreachList.size() == mOutreachRecyclers.getChildCount()) {
                    if (mOutreachList.get(i).isinput==1) {
                        EditText editText = ((LinearLayout) ((LinearLayout) mOutreachRecyclers.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs customer = mOutreachList.get(i);
                        customer.inputStr = editText.getText().toString();
                        mOutreachList.set(i, customer);
                    }
                }
            }
            for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                if (mBidList.size() == mBidRecyclers.getChildCount()) {
                    if (mBidList.get(i).isinput==1) {
                        EditText editText = ((LinearLayout) ((LinearLayout) mBidRecyclers.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs customer = mBidList.get(i);
                        customer.inputStr = editText.getText().toString();
                        mBidList.set(i, customer);
                    }
                }
            }
            for (int i = 0; i < mResultRecyclers.getChildCount(); i++) {
                if (mResultList.size() == mResultRecyclers.getChildCount()) {
                    if (mResultList.get(i).isinput==1) {
                        EditText editText = ((LinearLayout) ((LinearLayout) mResultRecyclers.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs customer = mResultList.get(i);
                        customer.inputStr = editText.getText().toString();
                        mResultList.set(i, customer);
                    }
                }
            }
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                    if (mOtherList.get(i).isinput==1) {
                        EditText editText = ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs customer = mOtherList.get(i);
                        customer.inputStr = editText.getText().toString();
                        mOtherList.set(i, customer);
                    }
                }
            }
            for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                if (imageRows.size() == mAttachmentRecy.getChildCount()) {
                    if (imageRows.get(i).isinput==1) {
                        EditText editText = ((LinearLayout) ((LinearLayout) mAttachmentRecy.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        BidCustomAttrs customer = imageRows.get(i);
                        customer.inputStr = editText.getText().toString();
                        imageRows.set(i, customer);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }

        // Each section loop breaks at its first error, but the later loops still run, so info ends
        // up as the last error found. Example: a bad mobile in the info list, then an empty
        // required details row, shows the required-field message.
        Boolean isNull = false;
        String info = "必填项不能为空！";
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs fitting = mInfoList.get(i);
            if (fitting.isRequired == 1 || fitting.isRequired == 2) {
                if (TextUtils.isEmpty(fitting.inputStr)) {
                    isNull = true;
                    info = "必填项不能为空！";
                    break;
                }
            }
            // Only info rows with keyId 7 or 10 are checked as mobile numbers, and only when they
            // are not empty.
            if (fitting.keyId>0&&(fitting.keyId==7||fitting.keyId==10)) {
                if (!TextUtils.isEmpty(fitting.inputStr)) {
                    if (!Validator.isMobile(fitting.inputStr)) {
                        isNull = true;
                        info = "手机号码格式不正确，请检查！";
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < mDetailsList.size(); i++) {
            BidCustomAttrs fitting = mDetailsList.get(i);
            if (fitting.isRequired == 1 || fitting.isRequired == 2) {
                if (TextUtils.isEmpty(fitting.inputStr)) {
                    isNull = true;
                    info = "必填项不能为空！";
                    break;
                }
            }
        }
        for (int i = 0; i < mBiddingList.size(); i++) {
            BidCustomAttrs fitting = mBiddingList.get(i);
            if (fitting.isRequired == 1 || fitting.isRequired == 2) {
                if (TextUtils.isEmpty(fitting.inputStr)) {
                    isNull = true;
                    info = "必填项不能为空！";
                    break;
                }
            }
        }
        for (int i = 0; i < mOutreachList.size(); i++) {
            BidCustomAttrs fitting = mOutreachList.get(i);
            if (fitting.isRequired == 1 || fitting.isRequired == 2) {
                if (TextUtils.isEmpty(fitting.inputStr)) {
                    isNull = true;
                    info = "必填项不能为空！";
                    break;
                }
            }
        }
        for (int i = 0; i < mBidList.size(); i++) {
            BidCustomAttrs fitting = mBidList.get(i);
            if (fitting.isRequired == 1 || fitting.isRequired == 2) {
                if (TextUtils.isEmpty(fitting.inputStr)) {
                    isNull = true;
                    info = "必填项不能为空！";
                    break;
                }
            }
        }
        for (int i = 0; i < mResultList.size(); i++) {
            BidCustomAttrs fitting = mResultList.get(i);
            if (fitting.isRequired == 1 || fitting.isRequired == 2) {
                if (TextUtils.isEmpty(fitting.inputStr)) {
                    isNull = true;
                    info = "必填项不能为空！";
                    break;
                }
            }
        }

        for (int i = 0; i < mOtherList.size(); i++) {
            BidCustomAttrs fitting = mOtherList.get(i);
            if (fitting.isRequired == 1 || fitting.isRequired == 2) {
                if (TextUtils.isEmpty(fitting.inputStr)) {
                    isNull = true;
                    info = "必填项不能为空！";
                    break;
                }
            }
        }

        // When a check fails, nothing is uploaded and the dialog is closed, so the user can
        // correct the fields and press save again.
        if (isNull) {
            ToastUtils.showShortCenterToast(this,info);
            setLoadingDiaLog(false);
        } else {
            // sumbittype blocks a second upload while one is in flight. The save or flow response
            // and any failure set it back to true, so a failed or finished request opens the way
            // for the next submit.
            if (sumbittype) {
                sumbittype = false;
                // The loading text changes only when there are images to upload. An empty list is
                // still sent, and its reply under 0x5168 continues the save.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                _Volley().volleyUpload(mSelectView.getResults(), 0x5168, this);
            }
        }
    }


    /**
     * Runs _submit for any message it gets. The save clicks post message 0x126 here rather than
     * calling _submit directly.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * 保存开标登记信息
     */
    private void submitBase(String imgpath) {
        // Builds the save request from the upload reply. json holds the result-section fields, the
        // attachment paths, the remark, otherfiles and units. customEntityStr holds the custom
        // labels.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        getDefineCustomerObject(mResultList, jsonObject);
        getFileObject(imageRows, jsonObject);
        jsonObject.put(mSubmitRemarkParameter, mRemarkInputEdit.getText().toString());

        // otherfiles is added only when the upload returned some paths.
        if (!TextUtils.isEmpty(imgpath)) {
            jsonObject.put("otherfiles", imgpath);
        }
        String json = "", customEntityStr = "";

        // If building these parts throws, a toast is shown, but the request still goes out without
        // the json and customEntityStr entries.
        try {
            jsonObject.put("units", getUnitsArray(mProjectMore));
            json = jsonObject.toString();
            JSONArray jsonArray = getDefineCustomerArray(mOtherList);
            customEntityStr = jsonArray.toString();
            json = TextUtils.isEmpty(json) ? "" : json;
            customEntityStr = TextUtils.isEmpty(customEntityStr) ? "" : customEntityStr;
            map.put("json", json);
            map.put("customEntityStr", customEntityStr);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }
        map.put("companycode", mCompanyCode);

        // Same reviewer rule as the 0x5188 reply: compare the current flow with the loaded one and
        // use that flow's flag.
        Boolean isPerson=false;
        if (flowId==processOldId) {
            //若操作待选人的流程和原流程相同
            if (isOldRangePerson==1){
                isPerson=true;
            }
        }else {
            if (isRangePerson==1){
                isPerson=true;
            }
        }
        // With reviewer selection, the reviewer screen sends this map to the save URL itself and
        // reports back as 0x5188. That is why the dialog and the gate are reset first.
        if (isPerson){
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, flowId, myWorkFlowId,26).getView("/mobilehandle/tender/tenderProject.ashx?action=turntender&v=2&type=1&flowId=" + flowId+"&projectId="+projectId, map, 0x5188);
        }else {
            // Without reviewer selection the form is posted directly, and the reply arrives in
            // onSuccess as 0x5188.
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobilehandle/tender/tenderProject.ashx?action=turntender&v=2&type=1&flowId=" + flowId+"&projectId="+projectId, 0x5188,  map, this);
        }
    }

    /**
     * 获取自定义基本栏位
     */
    private void getDefineCustomerObject(List<BidCustomAttrs> mInfoList, JSONObject jsonObject) {
        // Text types 1, 2, 8 and 9, and the accountBank field, send their shown text. Other types
        // send choiseId when it is non-zero, otherwise choiseIdStr. Example: choiseId 12 sends the
        // number 12, and choiseId 0 with choiseIdStr "3,5" sends "3,5".
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs info = mInfoList.get(i);
            if (info.type == 1 || info.type == 2 || info.type == 8 || info.type == 9) {
                jsonObject.put(info.keyName, info.inputStr);
            } else {
                if (info.keyName.equals("accountBank")) {
                    //开户银行存的值
                    jsonObject.put(info.keyName, info.inputStr);
                } else {
                    jsonObject.put(info.keyName, info.choiseId == 0 ? info.choiseIdStr : info.choiseId);
                }

            }
        }
    }

    /**
     * 获取附件自定义基本栏位
     */
    private void getFileObject(List<BidCustomAttrs> imageRows, JSONObject jsonObject) {
        // Each attachment row puts its comma-joined paths under its keyName, so two rows with the
        // same keyName leave only the later value.
        for (int i = 0; i < imageRows.size(); i++) {
            BidCustomAttrs info = imageRows.get(i);
            jsonObject.put(info.keyName, info.choiseIdStr);
        }
    }


    /**
     * 获取自定义栏位
     *
     * @return
     */
    private JSONArray getDefineCustomerArray(List<BidCustomAttrs> mInfoList) {
        // Only rows with keyId zero or less become custom label entries. ID carries
        // customLabelDataID, and customLableInfo carries the label id from Bind.
        JSONArray array = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs info = mInfoList.get(i);
            if (info.keyId<=0) {
                JSONObject object = new JSONObject();
                object.put("ID", info.customLabelDataID);
                object.put("number", info.number);
                object.put("type", info.type);
                object.put("title", info.name);
                object.put("customLableInfo", info.id);

                object.put("customLableItemInfo", info.choiseId);
                if (info.type==1|| info.type==2 ||info.type==8|| info.type==9){
                    // For text types the remark is inputStr alone. For other types it is
                    // choiseIdStr alone.
                    object.put("remark", info.inputStr);
                }else {
                    object.put("remark", info.choiseIdStr);
                }
                array.add(object);
            }
        }
        return array;
    }


    /**
     * 项目投标公司排序
     *
     * @return
     */
    private JSONArray getUnitsArray(List<ParticipatingUnits> mInfoList) {
        // sort is rewritten from list position starting at 1, so the order from the ranking screen
        // is what gets saved. Example: three companies are sent with sort 1, 2 and 3. A null
        // lowerRate is sent as "".
        JSONArray array = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            ParticipatingUnits info = mInfoList.get(i);
            JSONObject object = new JSONObject();
            object.put("ID", info.id);
            object.put("name", info.name);
            object.put("bidder", info.bidder);
            object.put("sort", i + 1);
            object.put("lowerRate", info.lowerRate == null ? "" : info.lowerRate);
            object.put("tenderPrice", info.tenderPrice);
            object.put("tenderDuration", info.tenderDuration);
            object.put("businessScore", info.businessScore);
            object.put("creditScore", info.creditScore);
            object.put("skillScore", info.skillScore);
            object.put("totalScore", info.totalScore);
            object.put("remark", info.remark);

            array.add(object);
        }
        return array;
    }


    /**
     * 判断是否是下拉框之类的布局，有则显示提示标签
     */
    private int getDefineTypeIcon(int type,int keyId) {
        // Types 3 to 7 get the arrow icon, type 8 gets the time icon, and all other types get the
        // transparent drawable. keyId does not change the result.
        if(type == 1 || type == 2 ||type == 9){
            return R.drawable.transparent;
        } else if(type == 3 || type == 4 ||type == 5 ||type == 6 ||type == 7){
            return R.drawable.arrow;
        }else if(type == 8){
            return R.mipmap.time2;
        } else {
            return R.drawable.transparent;
        }
    }

    /**
     * 获取编辑类型（类型 1、2、9 为输入框，返回 1）
     */
    private int getType(int type) {
        // Example: type 2 maps to 1, and type 5 is returned as 5. Callers then test isinput == 1
        // to find the text inputs.
        if (type == 1 || type == 2 || type==9) {
            return 1;
        } else {
            return type;
        }
    }
}
