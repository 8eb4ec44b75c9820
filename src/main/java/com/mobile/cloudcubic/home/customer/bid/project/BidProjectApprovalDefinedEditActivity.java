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
import com.mobile.cloudcubic.home.customer.bid.entity.Liaison;
import com.mobile.cloudcubic.home.customer.bid.entity.ParticipatingUnits;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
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
 * 项目编辑
 */
public class BidProjectApprovalDefinedEditActivity extends BaseActivity implements View.OnClickListener, BidProjectDefinedAddAdapter.AddCustomerItemClickListener, BidFileAttachmentAdapter.AddCustomerItemClickListener {

    /**
     * Each section has its own RecyclerViewRelease, a BidProjectDefinedAddAdapter and a
     * BidCustomAttrs list. onItemClick and onInputContent tell the sections apart by the
     * recycler's view id, so these ids must stay distinct.
     */
    private RecyclerViewRelease mCustomerInfo;//客户信息
    private RecyclerViewRelease mProjectDetails;//立项详情
    private RecyclerViewRelease mBiddingRecycler;//招标信息
    private RecyclerViewRelease mOutreachRecyclers;//外联信息
    private RecyclerViewRelease mBidRecyclers;//投标信息
    /**
     * onCreate makes these containers visible according to number. The shown code never hides them
     * again, so a later reload keeps whatever onCreate chose.
     */
    private LinearLayout bidLinear, biddingLinear, unitsLinear, fileLinear;
    private RecyclerViewRelease mResultRecyclers;//招标结果
    private RecyclerViewRelease mOtherRecycler;//其他信息
    private RecyclerViewRelease mAttachmentRecy;//附件
    private ImageSelectView mSelectView;

    /**
     * initSwap creates these adapters once over the list fields below. Bind and the result
     * handlers then change those same list objects and call notify, so the list fields are cleared
     * and refilled but never replaced.
     */
    private BidProjectDefinedAddAdapter mInfoAdapter;
    private BidProjectDefinedAddAdapter mDetailsAdapter;
    private BidProjectDefinedAddAdapter mBiddingAdapter;
    private BidProjectDefinedAddAdapter mBidAdapter;
    private BidProjectDefinedAddAdapter mResultAdapter;
    private BidFileAttachmentAdapter mAdapter;
    private BidProjectDefinedAddAdapter mOutreachAdapter;
    private BidProjectDefinedAddAdapter mOtherAdapter;

    /**
     * Every row stores both the shown text (inputStr) and the chosen id (choiseIdStr or choiseId).
     * getDefineCustomerObject decides which of the two is sent for each row.
     */
    private List<BidCustomAttrs> mInfoList = new ArrayList<>();
    private List<BidCustomAttrs> mDetailsList = new ArrayList<>();
    private List<BidCustomAttrs> mBiddingList = new ArrayList<>();
    private List<BidCustomAttrs> mOutreachList = new ArrayList<>();
    private List<BidCustomAttrs> mBidList = new ArrayList<>();
    private List<BidCustomAttrs> mResultList = new ArrayList<>();
    private List<BidCustomAttrs> mOtherList = new ArrayList<>();

    /**
     * Holds the attachment rows shown by BidFileAttachmentAdapter, not image URLs. Each row keeps
     * its own files in its imageRows field and their comma-joined paths in choiseIdStr, which
     * getFileObject sends.
     */
    private List<BidCustomAttrs> imageRows = new ArrayList<>();
    private int projectId;
    private int clientId;
    /**
     * Stage code used to choose the visible sections and the title. It is sent as projecttype in
     * both the load GET and the edit POST. onCreate turns "1" into "2", and getUnitsArray leaves
     * out lowerRate when it is "3".
     */
    private String number = "1";
    /**
     * Submit guard: _submit sets it to false before uploading and only uploads while it is true.
     * onSuccess sets it back for mark 20872, and onFailure sets it back for any mark.
     */
    private Boolean sumbittype = true;

    private TextView mSaveAddProjectTx;
    private Button mCustomerAddBtn;
    private EditText mRemarkInputEdit;//外联记录
    private TextView mEditSortTx;//参与单位
    private TextView mCheckUnitCountTx;//多少个
    private TextView mCheckUnitMoreTx;//查看更多
    /**
     * Only this initial value is ever assigned here. submitBase sends it as companycode.
     */
    private String mCompanyCode = "";//公司code
    /**
     * Set by onClick before the handler runs _submit: 0 for the submit button, which ends in an
     * alert after success; 1 for save, which reloads the form and shows a toast instead.
     */
    private int isAddType;//提交类型 单次提交还是多次保存
    /**
     * Chooses which list, adapter and prompt title a mark 390 or 391 reply fills.
     * getDefineTypeIntent sets it just before the request, so a second lookup started before the
     * first reply would send that first reply to the wrong field.
     */
    private int choiseMould;
    /**
     * Set by onItemClick from 0 to 6 in section order. onEventMainThread(CopyPeople) uses it to
     * pick the list that a chosen person is written into.
     */
    private int checkPeopleIndex;//选择人员类型
    /**
     * Index of the last tapped row inside whichever section was tapped. Every asynchronous result
     * (activity results, lookup replies, date dialogs, people events) writes to this index, so it
     * must not change between the tap and the answer.
     */
    private int position;//记录编辑位置信息

    /**
     * Participating units shown only as a count. Bind appends the server's units, and the 291 and
     * 293 results replace the whole list object. getUnitsArray serializes it at submit time.
     */
    private List<ParticipatingUnits> mProjectMore = new ArrayList<>();//参与单位
    /**
     * Any message runs _submit, whatever its what value; onClick always sends 294. Going through
     * the handler runs the submit after the click has been dispatched, and onDestroy removes
     * pending messages so it cannot run after the screen is gone.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * Default title. onCreate replaces it for every known stage code.
     */
    @Override
    protected String setTitleString() {
        return "立项项目编辑";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with SysApplication and with EventBus so the two onEventMainThread methods get
        // people picks and "Refresh" strings. onDestroy unregisters from EventBus.
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);

        // Both ids default to 0 when absent and go unchanged into the load URL and, for projectId,
        // into the edit URL.
        clientId = getIntent().getIntExtra("clientId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Replaces the default "1". The stage chain below and getData both call methods on it, so
        // callers have to pass this extra.
        number = getIntent().getStringExtra("number");
        bidLinear = findViewById(R.id.bid_linear);
        biddingLinear = findViewById(R.id.bidding_linear);
        unitsLinear = findViewById(R.id.units_linear);
        fileLinear = findViewById(R.id.file_linear);

        // A caller-supplied title is applied first, but the stage chain below overwrites it for
        // numbers 1 to 5, so it only stays for other stage codes.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // The save text and the submit button both lead to _submit, and differ only in the
        // isAddType they set.
        mSaveAddProjectTx = findViewById(R.id.save_add_project_tx);
        mSaveAddProjectTx.setVisibility(View.VISIBLE);
        mSaveAddProjectTx.setOnClickListener(this);
        mCustomerAddBtn = findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        mRemarkInputEdit = findViewById(R.id.remark_input_edit);
        mEditSortTx = findViewById(R.id.edit_sort_tx);
        mCheckUnitCountTx = findViewById(R.id.check_unit_count_tx);
        mCheckUnitMoreTx = findViewById(R.id.check_unit_more_tx);
        mEditSortTx.setOnClickListener(this);
        mCheckUnitCountTx.setOnClickListener(this);
        mCheckUnitMoreTx.setOnClickListener(this);
        //recycle设置
        mCustomerInfo = findViewById(R.id.customer_info_recycler);
        // Nested scrolling is turned off on every section list so each one scrolls with the outer
        // page instead of on its own.
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);//滑动
        mProjectDetails = findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);//立项信息
        mProjectDetails.setNestedScrollingEnabled(false);//滑动
        mBiddingRecycler = findViewById(R.id.project_bidding_recycler);//招标信息
        mBiddingRecycler.setLinearLayoutManager(this, 1);
        mBiddingRecycler.setNestedScrollingEnabled(false);//滑动
        mOutreachRecyclers = findViewById(R.id.outreach_details_recycler);//外联信息
        mOutreachRecyclers.setLinearLayoutManager(this, 1);
        mOutreachRecyclers.setNestedScrollingEnabled(false);//滑动
        mBidRecyclers = findViewById(R.id.bid_details_recycler);//投标信息
        mBidRecyclers.setLinearLayoutManager(this, 1);
        mBidRecyclers.setNestedScrollingEnabled(false);//滑动
        mResultRecyclers = findViewById(R.id.bidding_details_recycler);//中标结果信息
        mResultRecyclers.setLinearLayoutManager(this, 1);
        mResultRecyclers.setNestedScrollingEnabled(false);//滑动
        mOtherRecycler = findViewById(R.id.other_details_recycler);//其他信息
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);//滑动
        mAttachmentRecy = findViewById(R.id.attachment_recy);//附件
        mAttachmentRecy.setLinearLayoutManager(this, 1);
        mAttachmentRecy.setNestedScrollingEnabled(false);//滑动
        // The adapters have to exist before getData's reply reaches Bind, which calls
        // notifyDataSetChanged on each of them.
        initSwap();
        mSelectView = findViewById(R.id.imgage_select_view);
        // The grid holds up to 9 images, which is the same 9 the camera click uses to work out how
        // many more the picker may return.
        mSelectView.setGridNum(9);
        // Splits the current grid into server images and local picks. A result counts as a server
        // image when Utils.mIncluteDomainUrl is true; those go into gallPics and reduce the
        // picker's limit. Local picks are passed as the picker's initial selection so they can be
        // kept or removed. For example, 3 server images and 2 local files give a limit of 6 and an
        // initial list of 2.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> editlist = new ArrayList<>();
                int paths = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        editlist.add(mSelectView.getResults().get(i));
                    } else {
                        paths++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(BidProjectApprovalDefinedEditActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - paths);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", editlist);
                // The reply comes back to onActivityResult with request code 732, where gallPics
                // is put in front of the picker's results.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // Stage codes "4" and "5" show all four extra containers and hide the image grid, "3"
        // shows the bid and units containers, and "2" shows none of them. "1" is changed to "2",
        // so the load and edit requests never carry 1.
        if (number.equals("4")) {//未中标
            setTitleContent("未中标项目编辑");
            bidLinear.setVisibility(View.VISIBLE);
            biddingLinear.setVisibility(View.VISIBLE);
            unitsLinear.setVisibility(View.VISIBLE);
            fileLinear.setVisibility(View.VISIBLE);
            mSelectView.setVisibility(View.GONE);
        } else if (number.equals("5")) {//已中标
            setTitleContent("中标项目编辑");
            bidLinear.setVisibility(View.VISIBLE);
            biddingLinear.setVisibility(View.VISIBLE);
            unitsLinear.setVisibility(View.VISIBLE);
            fileLinear.setVisibility(View.VISIBLE);
            mSelectView.setVisibility(View.GONE);
        } else if (number.equals("3")) {//投标
            setTitleContent("投标项目编辑");
            bidLinear.setVisibility(View.VISIBLE);
            unitsLinear.setVisibility(View.VISIBLE);
        } else if (number.equals("2")) {//立项
            setTitleContent("立项项目编辑");
        } else if (number.equals("1")) {
            setTitleContent("立项项目编辑");
            number = "2";
        }
        // The form loads only after the views and adapters are ready. It is loaded again after a
        // successful save and on a "Refresh" event.
        getData();
    }

    /**
     * Shows the loading dialog and fetches the form definition with current values for this stage,
     * client and project. onSuccess hides the dialog for any mark and sends a status 200 reply on
     * mark 355 to Bind. onFailure on this mark closes the screen, since there is no form to edit.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=getdetailform&version=1&type=1&projecttype=" + number + "&clientId=" + clientId + "&projectId=" + projectId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_bidprojectapprovaldefinedadd_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_unit_count_tx://查看更多
            case R.id.check_unit_more_tx://查看更多
                if (number.equals("3")) {
                    // The units list is passed by value through the Intent. onActivityResult takes
                    // a new list back on result 4691 instead of changing this one in place.
                    startActivityForResult(new Intent(BidProjectApprovalDefinedEditActivity.this, BidCheckParticipatingUnitsActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 1).putExtra("floatingRate", 1), 291);
                } else {
                    startActivityForResult(new Intent(BidProjectApprovalDefinedEditActivity.this, BidCheckParticipatingUnitsActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 1), 291);
                }
                break;
            case R.id.customer_add_btn://提交
                isAddType = 0;
                mHander.sendEmptyMessage(294);
                break;
            case R.id.edit_sort_tx://参与单位
                // The 293 result replaces mProjectMore but does not refresh mCheckUnitCountTx,
                // unlike the 291 result.
                startActivityForResult(new Intent(this, BidCheckCompanyActivity.class).putExtra("projectMore", (Serializable) mProjectMore), 293);
                break;
            case R.id.save_add_project_tx://保存
                isAddType = 1;
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int mark) {
        // The save response re-opens the submit guard. Any response hides the loading dialog.
        if (mark == 20872) {
            sumbittype = true;
        }
        setLoadingDiaLog(false);
        if (mark == 355) {//数据获取
            // Status 200 hands the raw string to Bind, which parses it again itself. Any other
            // status shows the server's msg in an alert.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (mark == 20872) {//编辑提交
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // On success, other screens are told to refresh through an EventBus string and a
                // broadcast with four names. Then save (isAddType 1) reloads this form from the
                // server and shows a toast, while submit shows an alert.
                EventBus.getDefault().post("BidAllProjectList");
                BRConstants.sendBroadcastActivity(this, new String[]{"BidProjectInfo", "BidProjectLiaison", "BidProjectBidInfo", "BidProjectOpeningInfo"});
                if (isAddType == 1) {
                    getData();
                    ToastUtils.showShortCenterToast(this, object.getString("msg"));
                } else {
                    DialogBox.alertFins(this, object.getString("msg"));
                }
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (mark == 20840) {//上传图片
            // The upload reply carries the uploaded image paths. submitBase uses that text as the
            // new part of otherfiles and then posts the edit.
            submitBase(result);
        } else if (mark == 357) {
            // Any reply that is not status 200 is shown as a short toast; a successful reply does
            // nothing more.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, object.getString("msg"));
            }
        } else if (mark == 390) {//自定义单选选择
            // Both lookup replies are turned into a single-choice dialog whose target field is
            // chosen by choiseMould and position.
            getDesignType(result);
        } else if (mark == 391) {//自定义单选选择公司接口
            getUnitType(result);
        }
    }

    @Override
    public void onFailure(Object ex, int mark) {
        // Every failed request opens the submit guard again and hides the loading dialog, so the
        // user can retry after an upload or edit error.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, ex);
        if (mark == 355) {
            finish();
        }
    }

    /**
     * 单选数据
     *
     * @param result 数据
     */
    private void getDesignType(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONArray array = object.getJSONObject("data").getJSONArray("rows");
            if (array != null) {
                String[] typeStr = new String[array.size()];
                Integer[] typeValue = new Integer[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    JSONObject mCrObject = array.getJSONObject(i);
                    typeValue[i] = mCrObject.getIntValue("id");
                    typeStr[i] = mCrObject.getString("name");
                }
                if (typeStr.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                    return;
                }
                // Modes 0 and 1 go to the project info list, 2 to 5 to the approval details, 6 to
                // 8 to the bidding list, 9 and 10 to the bid list, and 11 and 12 to the result
                // list. Any other value, including a negative one, shows nothing.
                if (choiseMould == 0) {
                    BidProjectOperation.choiseSingleData(mInfoList, mInfoAdapter, typeStr, typeValue, "请选择项目类别", position, this);
                } else if (choiseMould == 1) {
                    BidProjectOperation.choiseSingleData(mInfoList, mInfoAdapter, typeStr, typeValue, "请选择项目来源", position, this);
                } else if (choiseMould == 2) {
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, typeStr, typeValue, "请选择招标方式", position, this);
                } else if (choiseMould == 3) {
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, typeStr, typeValue, "请选择报名方式", position, this);
                } else if (choiseMould == 4) {
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, typeStr, typeValue, "请选择投标单位", position, this);
                } else if (choiseMould == 5) {
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, typeStr, typeValue, "请选择合作方式", position, this);
                } else if (choiseMould == 6) {
                    BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, typeStr, typeValue, "请选择招标内容", position, this);
                } else if (choiseMould == 7) {
                    BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, typeStr, typeValue, "请选择招标范围", position, this);
                } else if (choiseMould == 8) {
                    BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, typeStr, typeValue, "请选择中标法则", position, this);
                } else if (choiseMould == 9) {
                    BidProjectOperation.choiseSingleData(mBidList, mBidAdapter, typeStr, typeValue, "请选择保证金方式", position, this);
                } else if (choiseMould == 10) {
                    BidProjectOperation.choiseSingleData(mBidList, mBidAdapter, typeStr, typeValue, "请选择开户银行", position, this);
                } else if (choiseMould == 11) {
                    BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, typeStr, typeValue, "请选择公告中标单位", position, this);
                } else if (choiseMould == 12) {
                    BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, typeStr, typeValue, "请选择中标状态", position, this);
                }
            }
        }
    }

    /**
     * 选择单位
     *
     * @param result 数据
     */
    private void getUnitType(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONArray array = object.getJSONObject("data").getJSONArray("rows");
            if (array != null) {
                String[] typeStr = new String[array.size()];
                String[] typeValue = new String[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    JSONObject mCrObject = array.getJSONObject(i);
                    typeValue[i] = mCrObject.getString("ID");
                    typeStr[i] = mCrObject.getString("name");
                }
                if (typeStr.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                    return;
                }
                if (choiseMould == 4) {
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, typeStr, typeValue, "请选择投标单位", position, this);
                } else if (choiseMould == 11) {
                    BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, typeStr, typeValue, "请选择公告中标单位", position, this);
                }
            }
        }
    }

    /**
     * 数据处理
     *
     * @param datas
     */
    public void Bind(String datas) {
        JSONObject mCrObject = JSON.parseObject(datas);
        JSONObject obj = JSON.parseObject(mCrObject.getString("data"));
        mInfoList.clear();
        mDetailsList.clear();
        mBiddingList.clear();
        mOutreachList.clear();
        mBidList.clear();
        mResultList.clear();
        mOtherList.clear();
        imageRows.clear();
        mProjectMore.clear();
        // Base rows are the only ones with isEditSource and custType set, and they start with
        // choiseId = clientId.
        JSONArray array = JSON.parseArray(obj.getString("baseRows"));//基础资料
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject mObj = JSON.parseObject(array.get(i).toString());
                if (mObj != null) {
                    BidCustomAttrs mCrInfo = new BidCustomAttrs();
                    mCrInfo.id = mObj.getIntValue("ID");
                    mCrInfo.keyId = mObj.getIntValue("keyId");
                    mCrInfo.isEditSource = 1;
                    mCrInfo.name = mObj.getString("title");
                    mCrInfo.keyName = mObj.getString("keyName");
                    mCrInfo.inputHint = mObj.getString("placeholder");
                    mCrInfo.custType = mObj.getIntValue("type");
                    mCrInfo.type = mObj.getIntValue("type");
                    // isinput is 1 for types 1, 2 and 9 and equals the type otherwise. Only rows
                    // with isinput 1 are later read back from their EditText.
                    mCrInfo.isinput = getType(mObj.getIntValue("type"));
                    mCrInfo.auIcon = getDefineTypeIcon(mCrInfo.type, mCrInfo.keyId);
                    mCrInfo.auStr = "";
                    // At submit, getDefineCustomerObject sends choiseId whenever it is nonzero. So
                    // for non-input base rows the client id is sent unless a picker sets choiseId
                    // itself, as the customer picker (305) does.
                    mCrInfo.choiseId = clientId;
                    mCrInfo.inputStr = mObj.getString("value");
                    mCrInfo.choiseIdStr = "" + mObj.getString("valueid");
                    mCrInfo.isRequired = mObj.getIntValue("checkNull");
                    mCrInfo.ishide = mObj.getIntValue("status");
                    mCrInfo.number = mObj.getIntValue("number");
                    mCrInfo.category = mObj.getIntValue("category");
                    mInfoList.add(mCrInfo);
                }
            }
        }
        mInfoAdapter.notifyDataSetChanged();
        // Approval details, bidding and result rows use the same mapping as the base rows but
        // leave choiseId at its default, so at submit their choiseIdStr is sent unless a picker
        // sets choiseId.
        JSONArray array1 = JSON.parseArray(obj.getString("reportRows"));//立项信息
        if (array1 != null) {
            for (int i = 0; i < array1.size(); i++) {
                JSONObject mObj = JSON.parseObject(array1.get(i).toString());
                if (mObj != null) {
                    BidCustomAttrs mCrInfo = new BidCustomAttrs();
                    mCrInfo.id = mObj.getIntValue("ID");
                    mCrInfo.keyId = mObj.getIntValue("keyId");
                    mCrInfo.name = mObj.getString("title");
                    mCrInfo.keyName = mObj.getString("keyName");
                    mCrInfo.inputHint = mObj.getString("placeholder");
                    mCrInfo.type = mObj.getIntValue("type");
                    mCrInfo.isinput = getType(mObj.getIntValue("type"));
                    mCrInfo.auIcon = getDefineTypeIcon(mCrInfo.type, mCrInfo.keyId);
                    mCrInfo.auStr = "";
                    mCrInfo.inputStr = mObj.getString("value");
                    mCrInfo.choiseIdStr = "" + mObj.getString("valueid");
                    mCrInfo.isRequired = mObj.getIntValue("checkNull");
                    mCrInfo.ishide = mObj.getIntValue("status");
                    mCrInfo.number = mObj.getIntValue("number");
                    mCrInfo.category = mObj.getIntValue("category");
                    mDetailsList.add(mCrInfo);
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();
        JSONArray array2 = JSON.parseArray(obj.getString("zbRows"));//招标信息
        if (array2 != null) {
            for (int i = 0; i < array2.size(); i++) {
                JSONObject mObj = JSON.parseObject(array2.get(i).toString());
                if (mObj != null) {
                    BidCustomAttrs mCrInfo = new BidCustomAttrs();
                    mCrInfo.id = mObj.getIntValue("ID");
                    mCrInfo.keyId = mObj.getIntValue("keyId");
                    mCrInfo.name = mObj.getString("title");
                    mCrInfo.keyName = mObj.getString("keyName");
                    mCrInfo.inputHint = mObj.getString("placeholder");
                    mCrInfo.type = mObj.getIntValue("type");
                    mCrInfo.isinput = getType(mObj.getIntValue("type"));
                    mCrInfo.auIcon = getDefineTypeIcon(mCrInfo.type, mCrInfo.keyId);
                    mCrInfo.auStr = "";
                    mCrInfo.inputStr = mObj.getString("value");
                    mCrInfo.choiseIdStr = "" + mObj.getString("valueid");
                    mCrInfo.isRequired = mObj.getIntValue("checkNull");
                    mCrInfo.ishide = mObj.getIntValue("status");
                    mCrInfo.number = mObj.getIntValue("number");
                    mCrInfo.category = mObj.getIntValue("category");
                    mBiddingList.add(mCrInfo);
                }
            }
        }
        mBiddingAdapter.notifyDataSetChanged();
        // Bid rows also carry child options from chilrows and may lock the row before them.
        JSONArray array3 = JSON.parseArray(obj.getString("tbRows"));//投标信息
        if (array3 != null) {
            for (int i = 0; i < array3.size(); i++) {
                JSONObject mObj = JSON.parseObject(array3.get(i).toString());
                if (mObj != null) {
                    BidCustomAttrs mCrInfo = new BidCustomAttrs();
                    mCrInfo.id = mObj.getIntValue("ID");
                    mCrInfo.keyId = mObj.getIntValue("keyId");
                    mCrInfo.name = mObj.getString("title");
                    mCrInfo.keyName = mObj.getString("keyName");
                    mCrInfo.inputHint = mObj.getString("placeholder");
                    mCrInfo.type = mObj.getIntValue("type");
                    mCrInfo.isinput = getType(mObj.getIntValue("type"));
                    mCrInfo.auIcon = getDefineTypeIcon(mCrInfo.type, mCrInfo.keyId);
                    mCrInfo.auStr = "";
                    mCrInfo.inputStr = mObj.getString("value");
                    mCrInfo.choiseIdStr = "" + mObj.getString("valueid");
                    // When a row has keyId 32 and value id "3", the bid row added just before it
                    // gets isNoEdit = 1. If that row is first in the list, get(-1) throws, and the
                    // catch prints the error and goes on with the rest of the row.
                    try {
                        if (mCrInfo.keyId == 32) {
                            if (mCrInfo.choiseIdStr.equals("3")) {//上一项设为不可编辑
                                BidCustomAttrs bidCustomAttrs = mBidList.get(i - 1);
                                bidCustomAttrs.isNoEdit = 1;
                                mBidList.set(i - 1, bidCustomAttrs);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCrInfo.isRequired = mObj.getIntValue("checkNull");
                    mCrInfo.ishide = mObj.getIntValue("status");
                    mCrInfo.number = mObj.getIntValue("number");
                    mCrInfo.category = mObj.getIntValue("category");
                    // Every bid row gets a fresh child list, empty when chilrows is absent. Each
                    // child keeps its id, check state and name in remark, and code and labelData
                    // are blank.
                    mCrInfo.childList = new ArrayList<>();
                    JSONArray mCkArray = mObj.getJSONArray("chilrows");
                    if (mCkArray != null && mCkArray.size() > 0) {
                        for (int k = 0; k < mCkArray.size(); k++) {
                            JSONObject mFuObject = mCkArray.getJSONObject(k);
                            CalendrCustomChildBean mChildBean = new CalendrCustomChildBean();
                            mChildBean.id = mFuObject.getIntValue("id");
                            mChildBean.checkStatus = mFuObject.getIntValue("isCheck");
                            mChildBean.remark = mFuObject.getString("name");
                            mChildBean.code = "";
                            mChildBean.labelData = "";
                            mCrInfo.childList.add(mChildBean);
                        }
                    }
                    mBidList.add(mCrInfo);
                }
            }
        }
        mBidAdapter.notifyDataSetChanged();
        JSONArray array4 = JSON.parseArray(obj.getString("resultRows"));//招标结果
        if (array4 != null) {
            for (int i = 0; i < array4.size(); i++) {
                JSONObject mObj = JSON.parseObject(array4.get(i).toString());
                if (mObj != null) {
                    BidCustomAttrs mCrInfo = new BidCustomAttrs();
                    mCrInfo.id = mObj.getIntValue("ID");
                    mCrInfo.keyId = mObj.getIntValue("keyId");
                    mCrInfo.name = mObj.getString("title");
                    mCrInfo.keyName = mObj.getString("keyName");
                    mCrInfo.inputHint = mObj.getString("placeholder");
                    mCrInfo.type = mObj.getIntValue("type");
                    mCrInfo.isinput = getType(mObj.getIntValue("type"));
                    mCrInfo.auIcon = getDefineTypeIcon(mCrInfo.type, mCrInfo.keyId);
                    mCrInfo.auStr = "";
                    mCrInfo.inputStr = mObj.getString("value");
                    mCrInfo.choiseIdStr = "" + mObj.getString("valueid");
                    mCrInfo.isRequired = mObj.getIntValue("checkNull");
                    mCrInfo.ishide = mObj.getIntValue("status");
                    mCrInfo.number = mObj.getIntValue("number");
                    mCrInfo.category = mObj.getIntValue("category");
                    mResultList.add(mCrInfo);
                }
            }
        }
        mResultAdapter.notifyDataSetChanged();
        // Outreach rows also carry the chosen contacts from chilrows. These are appended to the
        // row's mLiaisonList, which the 257 result later replaces and keyId 47 passes to the
        // contact picker.
        JSONArray array5 = JSON.parseArray(obj.getString("wluserRows"));//外联记录
        if (array5 != null) {
            for (int i = 0; i < array5.size(); i++) {
                JSONObject mObj = JSON.parseObject(array5.get(i).toString());
                if (mObj != null) {
                    BidCustomAttrs mCrInfo = new BidCustomAttrs();
                    mCrInfo.id = mObj.getIntValue("ID");
                    mCrInfo.keyId = mObj.getIntValue("keyId");
                    mCrInfo.name = mObj.getString("title");
                    mCrInfo.keyName = mObj.getString("keyName");
                    mCrInfo.inputHint = mObj.getString("placeholder");
                    mCrInfo.type = mObj.getIntValue("type");
                    mCrInfo.isinput = getType(mObj.getIntValue("type"));
                    mCrInfo.auIcon = getDefineTypeIcon(mCrInfo.type, mCrInfo.keyId);
                    mCrInfo.auStr = "";
                    mCrInfo.inputStr = mObj.getString("value");
                    mCrInfo.choiseIdStr = "" + mObj.getString("valueid");
                    mCrInfo.isRequired = mObj.getIntValue("checkNull");
                    mCrInfo.ishide = mObj.getIntValue("status");
                    mCrInfo.number = mObj.getIntValue("number");
                    mCrInfo.category = mObj.getIntValue("category");
                    JSONArray array6 = JSON.parseArray(mObj.getString("chilrows"));
                    if (array6 != null) {
                        for (int m = 0; m < array6.size(); m++) {
                            JSONObject mString = array6.getJSONObject(m);
                            if (mString != null) {
                                Liaison liaison = new Liaison();
                                liaison.name = mString.getString("name");
                                liaison.first = mString.getIntValue("first");
                                liaison.mobile = mString.getString("mobile");
                                liaison.id = mString.getString("ID");
                                mCrInfo.mLiaisonList.add(liaison);
                            }
                        }
                    }
                    mOutreachList.add(mCrInfo);
                }
            }
        }
        mOutreachAdapter.notifyDataSetChanged();
        // Every unit row sets the count text, so with several rows the last value shown wins.
        // Their children are all appended to mProjectMore in server order, which getUnitsArray
        // later renumbers.
        JSONArray array7 = JSON.parseArray(obj.getString("unitRows"));//参与单位
        if (array7 != null) {
            for (int i = 0; i < array7.size(); i++) {
                JSONObject mObj = JSON.parseObject(array7.get(i).toString());
                if (mObj != null) {
                    mCheckUnitCountTx.setText(mObj.getString("value"));
                    JSONArray array6 = JSON.parseArray(mObj.getString("chilrows"));
                    if (array6 != null) {
                        for (int m = 0; m < array6.size(); m++) {
                            JSONObject mString = array6.getJSONObject(m);
                            if (mString != null) {
                                ParticipatingUnits mUnits = new ParticipatingUnits();
                                mUnits.id = mString.getString("ID");
                                mUnits.name = mString.getString("name");
                                mUnits.bidder = mString.getString("bidder");
                                mUnits.sort = mString.getIntValue("sort");
                                mUnits.lowerRate = mString.getString("lowerRate");
                                mUnits.tenderPrice = mString.getString("tenderPrice");
                                mUnits.tenderDuration = mString.getString("tenderDuration");
                                mUnits.businessScore = mString.getString("businessScore");
                                mUnits.creditScore = mString.getString("creditScore");
                                mUnits.skillScore = mString.getString("skillScore");
                                mUnits.totalScore = mString.getString("totalScore");
                                mUnits.remark = mString.getString("remark");
                                mProjectMore.add(mUnits);
                            }
                        }
                    }
                }
            }
        }
        // Each entry overwrites the remark box, so only the last entry's value stays. submitBase
        // sends the box as clientDescription.
        JSONArray array8 = JSON.parseArray(obj.getString("otherRows"));//外联内容
        if (array8 != null) {
            for (int i = 0; i < array8.size(); i++) {
                JSONObject mObj = JSON.parseObject(array8.get(i).toString());
                if (mObj != null) {
                    mRemarkInputEdit.setText(mObj.getString("value"));
                }
            }
        }
        // Custom label fields go into mOtherList. inputStr and choiseIdStr are each set twice:
        // remark and muliteItemID replace value and valueid. keyId is never read from this JSON,
        // and getDefineCustomerArray only sends rows whose keyId is at most 0.
        JSONArray array9 = JSON.parseArray(obj.getString("labels"));//自定义资料
        if (array9 != null) {
            for (int i = 0; i < array9.size(); i++) {
                JSONObject mObj = JSON.parseObject(array9.get(i).toString());
                if (mObj != null) {
                    BidCustomAttrs mCrInfo = new BidCustomAttrs();
                    mCrInfo.id = mObj.getIntValue("id");
                    mCrInfo.name = mObj.getString("title");
                    mCrInfo.isEditSource = 1;
                    mCrInfo.inputHint = mObj.getString("defaultContent");
                    mCrInfo.type = mObj.getIntValue("type");
                    mCrInfo.isinput = getType(mObj.getIntValue("type"));
                    mCrInfo.auIcon = getDefineTypeIcon(mCrInfo.type, mCrInfo.keyId);
                    mCrInfo.auStr = "";
                    mCrInfo.inputStr = mObj.getString("value");
                    mCrInfo.choiseIdStr = "" + mObj.getString("valueid");
                    mCrInfo.isRequired = mObj.getIntValue("checkNull");
                    mCrInfo.ishide = mObj.getIntValue("status");
                    mCrInfo.number = mObj.getIntValue("number");
                    mCrInfo.customLabelDataID = mObj.getIntValue("customLabelDataID");
                    mCrInfo.choiseId = mObj.getIntValue("customLableItemInfo");
                    mCrInfo.choiseIdStr = mObj.getString("muliteItemID");
                    mCrInfo.code = mObj.getString("code");
                    mCrInfo.inputStr = mObj.getString("remark");
                    mCrInfo.childList = new ArrayList<>();
                    // Child rows here keep remark, code and selectCustomLabelData from childRows.
                    // The bid section reads chilrows instead and leaves these fields blank.
                    JSONArray mCkArray = mObj.getJSONArray("childRows");
                    if (mCkArray != null && mCkArray.size() > 0) {
                        for (int k = 0; k < mCkArray.size(); k++) {
                            JSONObject mFuObject = mCkArray.getJSONObject(k);
                            CalendrCustomChildBean mChildBean = new CalendrCustomChildBean();
                            mChildBean.id = mFuObject.getIntValue("id");
                            mChildBean.checkStatus = mFuObject.getIntValue("isCheck");
                            mChildBean.remark = mFuObject.getString("remark");
                            mChildBean.code = mFuObject.getString("code");
                            mChildBean.labelData = mFuObject.getString("selectCustomLabelData");
                            mCrInfo.childList.add(mChildBean);
                        }
                    }
                    mOtherList.add(mCrInfo);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();
        // Attachment rows build choiseIdStr by adding each child path, comma-separated, after the
        // valueid text, and show the file count in inputStr. For example, valueid "x" with child
        // paths p1 and p2 gives "x,p1,p2" and "2个"; with an empty valueid it gives "p1,p2".
        JSONArray array10 = JSON.parseArray(obj.getString("filesRows"));//附件
        if (array10 != null) {
            for (int i = 0; i < array10.size(); i++) {
                JSONObject mObj = JSON.parseObject(array10.get(i).toString());
                if (mObj != null) {
                    BidCustomAttrs mCrInfo = new BidCustomAttrs();
                    mCrInfo.id = mObj.getIntValue("ID");
                    mCrInfo.keyId = mObj.getIntValue("keyId");
                    mCrInfo.name = mObj.getString("title");
                    mCrInfo.keyName = mObj.getString("keyName");
                    mCrInfo.inputHint = mObj.getString("placeholder");
                    mCrInfo.type = mObj.getIntValue("type");
                    mCrInfo.isinput = getType(mObj.getIntValue("type"));
                    mCrInfo.auIcon = getDefineTypeIcon(mCrInfo.type, mCrInfo.keyId);
                    mCrInfo.auStr = "";
                    mCrInfo.inputStr = mObj.getString("value");
                    mCrInfo.choiseIdStr = "" + mObj.getString("valueid");
                    mCrInfo.isRequired = mObj.getIntValue("checkNull");
                    mCrInfo.ishide = mObj.getIntValue("status");
                    mCrInfo.number = mObj.getIntValue("number");
                    mCrInfo.category = mObj.getIntValue("category");
                    JSONArray array6 = JSON.parseArray(mObj.getString("chilrows"));
                    if (array6 != null) {
                        for (int m = 0; m < array6.size(); m++) {
                            JSONObject mString = array6.getJSONObject(m);
                            if (mString != null) {
                                FileProjectDynamic fileUrl = new FileProjectDynamic();
                                if (TextUtils.isEmpty(mCrInfo.choiseIdStr)) {
                                    mCrInfo.choiseIdStr = mString.getString("path");
                                } else {
                                    mCrInfo.choiseIdStr = mCrInfo.choiseIdStr + "," + mString.getString("path");
                                }
                                fileUrl.url = mString.getString("path");
                                mCrInfo.imageRows.add(fileUrl);
                            }
                        }
                    }
                    mCrInfo.inputStr = mCrInfo.imageRows.size() + "个";
                    imageRows.add(mCrInfo);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        JSONObject mImgObject = JSON.parseObject(obj.getString("imageRows"));
        // The other images are read from imageRows.otherfiles. Each path becomes a URL through
        // Utils.getImageFileUrl, and submitBase later removes Utils.getHost() from such entries
        // before sending them.
        JSONArray imgArray = JSON.parseArray(mImgObject.getString("otherfiles"));
        if (imgArray != null) {
            gallPics.clear();
            for (int j = 0; j < imgArray.size(); j++) {
                JSONObject imgObj = JSON.parseObject(imgArray.get(j).toString());
                if (imgObj != null) {
                    // Server images are added to gallPics after it is cleared. The view
                    // gets the whole list, and only when otherfiles is present.
                    gallPics.add(Utils.getImageFileUrl(imgObj.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
    }

    /**
     * 初始化列表
     */
    private void initSwap() {
        mInfoAdapter = new BidProjectDefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);//客户信息
        mDetailsAdapter = new BidProjectDefinedAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);//立项资料
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
        mBiddingAdapter = new BidProjectDefinedAddAdapter(this, mBiddingList, mBiddingRecycler);
        mBiddingAdapter.setOnItemClickListener(this);//招标信息
        mBiddingRecycler.setAdapter(mBiddingAdapter);
        mBidAdapter = new BidProjectDefinedAddAdapter(this, mBidList, mBidRecyclers);
        mBidAdapter.setOnItemClickListener(this);//投标信息
        mResultAdapter = new BidProjectDefinedAddAdapter(this, mResultList, mResultRecyclers);
        mResultAdapter.setOnItemClickListener(this);//投标结果
        mBidRecyclers.setAdapter(mBidAdapter);
        mResultRecyclers.setAdapter(mResultAdapter);
        mOutreachAdapter = new BidProjectDefinedAddAdapter(this, mOutreachList, mOutreachRecyclers);
        mOutreachAdapter.setOnItemClickListener(this);//外联资料
        mOtherAdapter = new BidProjectDefinedAddAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);//其他资料
        mOutreachRecyclers.setAdapter(mOutreachAdapter);
        mOtherRecycler.setAdapter(mOtherAdapter);
        mAdapter = new BidFileAttachmentAdapter(this, imageRows, mAttachmentRecy);
        mAdapter.setOnItemClickListener(this);//附件
        mAttachmentRecy.setAdapter(mAdapter);
    }

    /**
     * Server images currently in the grid. Bind refills it, the camera click rebuilds it, and the
     * 732 result puts it in front of the picker's return so server images survive a pick.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New grid contents are the server images followed by the picker's selection, which
        // replaces the earlier local picks. For example, gallPics [r1] and returned [l1, l2] give
        // [r1, l1, l2]. A cancelled picker leaves the grid unchanged.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> editList = data.getStringArrayListExtra("selector_results");
                ArrayList<String> results = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    results.add(gallPics.get(i));
                }
                for (int i = 0; i < editList.size(); i++) {
                    results.add(editList.get(i));
                }
                mSelectView.setResults(results);
            }
        } else if (requestCode == 296 && resultCode == 294) {//客户
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 4) {//获取联系方式
                    BidCustomAttrs mCrInfo = mInfoList.get(i);
                    mCrInfo.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, mCrInfo);
                    break;
                }
            }
            BidCustomAttrs mCrInfo = mInfoList.get(position);
            mCrInfo.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mCrInfo);
            try {
                mInfoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 297 && resultCode == 294) {//客户
            // Same as the previous branch for the approval details, with the number going to the
            // keyId 11 row.
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 11) {//获取联系方式
                    BidCustomAttrs mCrInfo = mDetailsList.get(i);
                    mCrInfo.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mDetailsList.set(i, mCrInfo);
                    break;
                }
            }
            BidCustomAttrs mCrInfo = mDetailsList.get(position);
            mCrInfo.inputStr = data.getStringExtra("name");
            mDetailsList.set(position, mCrInfo);
            try {
                mDetailsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4901 && resultCode == 293) {//选择类别
            BidCustomAttrs mCrInfo = mInfoList.get(position);
            mCrInfo.choiseIdStr = "" + data.getIntExtra("choseId", 0);
            mCrInfo.inputStr = data.getStringExtra("choseName");
            mInfoList.set(position, mCrInfo);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 256 && resultCode == 256) {//选择人员
            BidCustomAttrs mCrInfo = mDetailsList.get(position);
            mCrInfo.choiseIdStr = data.getStringExtra("addId");
            mCrInfo.inputStr = data.getStringExtra("addName");
            mDetailsList.set(position, mCrInfo);
            mDetailsAdapter.notifyItemChanged(position);
        } else if (requestCode == 305 && resultCode == 5414) {//选择客户
            BidCustomAttrs mCrInfo = mInfoList.get(position);
            mCrInfo.choiseId = data.getIntExtra("projectId", 0);
            mCrInfo.choiseIdStr = "" + data.getIntExtra("projectId", 0);
            mCrInfo.inputStr = data.getStringExtra("projectName");
            mInfoList.set(position, mCrInfo);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 257 && resultCode == 5414) {//选择联系人
            // The contact ids and names go into the row, and its liaison list is replaced by the
            // returned checklist, which is what the next keyId 47 tap passes back to the picker.
            BidCustomAttrs mCrInfo = mOutreachList.get(position);
            mCrInfo.choiseIdStr = data.getStringExtra("liaisonId");
            mCrInfo.inputStr = data.getStringExtra("liaisonName");
            mCrInfo.mLiaisonList.clear();
            mCrInfo.mLiaisonList.addAll((List<Liaison>) data.getSerializableExtra("checklist"));
            mOutreachList.set(position, mCrInfo);
            mOutreachAdapter.notifyItemChanged(position);
        } else if (requestCode == 4097 && resultCode == 5426) {//附件
            // The file screen returns the joined paths, the new file list and its size, and the
            // row shows the size as a count.
            BidCustomAttrs mFyInfo = imageRows.get(position);
            mFyInfo.choiseIdStr = data.getStringExtra("result");
            mFyInfo.imageRows = (ArrayList<FileProjectDynamic>) data.getSerializableExtra("imageRows");
            mFyInfo.inputStr = data.getIntExtra("size", 0) + "个";
            imageRows.set(position, mFyInfo);
            mAdapter.notifyItemChanged(position);
        } else if (requestCode == 291 && resultCode == 4691) {//选择参与单位
            // A missing moretype counts as 1, so the list is replaced unless the screen returns
            // another value. The count text is then rebuilt from the new size, for example 4 units
            // gives "4个".
            if (data.getIntExtra("moretype", 1) == 1) {
                mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
                mCheckUnitCountTx.setText(mProjectMore.size() + "个");
            }
        } else if (requestCode == 293 && resultCode == 4691) {//参与单位
            mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
        } else if (requestCode == 294 && resultCode == 5414) {//投标单位
            BidCustomAttrs mCrInfo = mDetailsList.get(position);
            mCrInfo.choiseId = data.getIntExtra("projectId", 0);
            mCrInfo.choiseIdStr = "" + data.getIntExtra("projectId", 0);
            mCrInfo.inputStr = data.getStringExtra("projectName");
            mDetailsList.set(position, mCrInfo);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 295 && resultCode == 5414) {//公告中标单位
            BidCustomAttrs mCrInfo = mResultList.get(position);
            mCrInfo.choiseId = data.getIntExtra("projectId", 0);
            mCrInfo.choiseIdStr = "" + data.getIntExtra("projectId", 0);
            mCrInfo.inputStr = data.getStringExtra("projectName");
            mResultList.set(position, mCrInfo);
            mResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 自定义资料点击事件
     *
     * @param mRecyView recycleview
     * @param position  下标
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);//项目信息
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);//立项信息
            } else if (mRecyView.getId() == R.id.project_bidding_recycler) {
                checkPeopleIndex = 2;
                getDefineTypeIntent(mBiddingList.get(position).type, mBiddingList.get(position).keyId, mBiddingList, mBiddingAdapter);//招投标信息
            } else if (mRecyView.getId() == R.id.outreach_details_recycler) {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mOutreachList.get(position).type, mOutreachList.get(position).keyId, mOutreachList, mOutreachAdapter);//外联记录
            } else if (mRecyView.getId() == R.id.bid_details_recycler) {
                checkPeopleIndex = 4;
                getDefineTypeIntent(mBidList.get(position).type, mBidList.get(position).keyId, mBidList, mBidAdapter);//投标信息
            } else if (mRecyView.getId() == R.id.bidding_details_recycler) {
                checkPeopleIndex = 5;
                getDefineTypeIntent(mResultList.get(position).type, mResultList.get(position).keyId, mResultList, mResultAdapter);//中标结果信息
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                checkPeopleIndex = 6;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);//其他信息
            } else if (mRecyView.getId() == R.id.attachment_recy) {//附件
                startActivityForResult(new Intent(this, BidMakeImageFileActivity.class).putExtra("title", imageRows.get(position).name).putExtra("imageRows", imageRows.get(position).imageRows), 4097);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义资料辅助点击事件
     *
     * @param mRecyView recycleview
     * @param position  下标
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Only records the tapped row, so that results arriving later for this row land at the
        // right index.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                int mItemId = mInfoList.get(position).keyId;
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                int mItemId = mDetailsList.get(position).keyId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义资料电话事件
     *
     * @param mRecyView recycleview
     * @param position  下标
     * @param mobile    电话
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        // Only stores the row index. The mobile value is not used here.
        this.position = position;
    }

    /**
     * 自定义资料输入事件
     *
     * @param mRecyView recycleview
     * @param position  下标
     * @param content   内容
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {//项目信息
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            LinearLayout fatherLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                            LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                            EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                            /*替换模板信息*/
                            BidCustomAttrs mCrInfo = mInfoList.get(i);
                            mCrInfo.inputStr = mHintText.getText().toString();
                            mInfoList.set(i, mCrInfo);
                        }
                    } else {
                        break;
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {//立项信息
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {
                            LinearLayout fatherLayout = (LinearLayout) mProjectDetails.getChildAt(i);
                            LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                            EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                            /*替换模板信息*/
                            BidCustomAttrs mCrInfo = mDetailsList.get(i);
                            mCrInfo.inputStr = mHintText.getText().toString();
                            mDetailsList.set(i, mCrInfo);
                        }
                    } else {
                        break;
                    }
                }
            } else if (mRecyView.getId() == R.id.project_bidding_recycler) {//招标信息
                for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                    if (mBiddingList.size() == mBiddingRecycler.getChildCount()) {
                        if (mBiddingList.get(i).isinput == 1) {
                            LinearLayout fatherLayout = (LinearLayout) mBiddingRecycler.getChildAt(i);
                            LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                            EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                            /*替换模板信息*/
                            BidCustomAttrs mCrInfo = mBiddingList.get(i);
                            mCrInfo.inputStr = mHintText.getText().toString();
                            mBiddingList.set(i, mCrInfo);
                        }
                    } else {
                        break;
                    }
                }
            } else if (mRecyView.getId() == R.id.outreach_details_recycler) {//外联信息
                for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                    if (mOutreachList.size() == mOutreachRecyclers.getChildCount()) {
                        if (mOutreachList.get(i).isinput == 1) {
                            LinearLayout fatherLayout = (LinearLayout) mOutreachRecyclers.getChildAt(i);
                            LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                            EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                            /*替换模板信息*/
                            BidCustomAttrs mCrInfo = mOutreachList.get(i);
                            mCrInfo.inputStr = mHintText.getText().toString();
                            mOutreachList.set(i, mCrInfo);
                        }
                    } else {
                        break;
                    }
                }
            } else if (mRecyView.getId() == R.id.bid_details_recycler) {//投标信息
                for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                    if (mBidList.size() == mBidRecyclers.getChildCount()) {
                        if (mBidList.get(i).isinput == 1) {
                            LinearLayout fatherLayout = (LinearLayout) mBidRecyclers.getChildAt(i);
                            LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                            EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                            /*替换模板信息*/
                            BidCustomAttrs mCrInfo = mBidList.get(i);
                            mCrInfo.inputStr = mHintText.getText().toString();
                            mBidList.set(i, mCrInfo);
                        }
                    } else {
                        break;
                    }
                }
            } else if (mRecyView.getId() == R.id.bidding_details_recycler) {//中标结果信息
                for (int i = 0; i < mResultRecyclers.getChildCount(); i++) {
                    if (mResultList.size() == mResultRecyclers.getChildCount()) {
                        if (mResultList.get(i).isinput == 1) {
                            LinearLayout fatherLayout = (LinearLayout) mResultRecyclers.getChildAt(i);
                            LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                            EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                            /*替换模板信息*/
                            BidCustomAttrs mCrInfo = mResultList.get(i);
                            mCrInfo.inputStr = mHintText.getText().toString();
                            mResultList.set(i, mCrInfo);
                        }
                    } else {
                        break;
                    }
                }
            } else if (mRecyView.getId() == R.id.other_details_recycler) {//其他信息
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                        if (mOtherList.get(i).isinput == 1) {
                            LinearLayout fatherLayout = (LinearLayout) mOtherRecycler.getChildAt(i);
                            LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                            EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                            /*替换模板信息*/
                            BidCustomAttrs mCrInfo = mOtherList.get(i);
                            mCrInfo.inputStr = mHintText.getText().toString();
                            mOtherList.set(i, mCrInfo);
                        }
                    } else {
                        break;
                    }
                }
            } else if (mRecyView.getId() == R.id.attachment_recy) {//附件内容
                for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                    if (imageRows.size() == mAttachmentRecy.getChildCount()) {
                        if (imageRows.get(i).isinput == 1) {
                            LinearLayout fatherLayout = (LinearLayout) mAttachmentRecy.getChildAt(i);
                            LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                            EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                            /*替换模板信息*/
                            BidCustomAttrs mFyInfo = imageRows.get(i);
                            mFyInfo.inputStr = mHintText.getText().toString();
                            imageRows.set(i, mFyInfo);
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(BidProjectApprovalDefinedEditActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 打开对应的选择
     */
    private void getDefineTypeIntent(final int type, final int keyId, final List<BidCustomAttrs> mList, final BidProjectDefinedAddAdapter mAdapter) {
        if (keyId > 0) {//数据接口获取
            if (keyId == 1) {//选择客户
                startActivityForResult(new Intent(this, CheckCustomerActivity.class), 305);
            } else if (keyId == 3) {//项目类别
                choiseMould = 0;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=1", 390, this);
            } else if (keyId == 5) {//项目来源
                choiseMould = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=sourcelist", 390, this);
            } else if (keyId == 13) {//招标方式
                choiseMould = 2;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=2", 390, this);
            } else if (keyId == 14) {//报名方式
                choiseMould = 3;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=3", 390, this);
            } else if (keyId == 17) {//选择人员
                Intent mInt = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                mInt.putExtra("data", bundle);
                startActivityForResult(mInt, 256);
            } else if (keyId == 15) {//投标单位
                choiseMould = 4;
                startActivityForResult(new Intent(this, ParticipatingUnitsActivity.class).putExtra("title", "投标单位"), 294);
            } else if (keyId == 16) {//合作方式
                choiseMould = 5;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=4", 390, this);
            } else if (keyId == 27) {//招标内容
                choiseMould = 6;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=5", 390, this);
            } else if (keyId == 28) {//招标范围
                choiseMould = 7;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=6", 390, this);
            } else if (keyId == 29) {//中标法则
                choiseMould = 8;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=7", 390, this);
            } else if (keyId == 32) {//保证金方式
                choiseMould = 9;
                // keyId 32 records mode 9 but still lets BidProjectOperation handle the field by
                // type, unlike the other lookup fields.
                BidProjectOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
            } else if (keyId == 36 || keyId == 44) {//日期选择
                // The dialog opens on today's date. The listener reads position and writes into
                // mList when a date is chosen, not when the dialog opens. Months are zero-based,
                // so +1 is added, and nothing is zero-padded: month index 2 and day 5 give
                // "Y-3-5".
                final Calendar ca = Calendar.getInstance();
                DatePickerDialog mDatePicker = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        BidCustomAttrs mCrInfo = mList.get(position);
                        mCrInfo.inputStr = year + "-" + (month + 1) + "-" + day;
                        mList.set(position, mCrInfo);
                        mAdapter.notifyItemChanged(position);
                    }
                }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus keeps the soft keyboard from opening on the picker's
                // number fields, so a date can only be changed by scrolling.
                mDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDatePicker.show();
            } else if (keyId == 35) {//开户银行
                choiseMould = 10;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=banklist", 390, this);
            } else if (keyId == 41) {//公告中标单位
                choiseMould = 11;
                startActivityForResult(new Intent(this, ParticipatingUnitsActivity.class).putExtra("title", "公告中标单位"), 295);
            } else if (keyId == 47) {//选择联系人
                startActivityForResult(new Intent(this, CheckLiaisonActivity.class).putExtra("checklist", (Serializable) mList.get(position).mLiaisonList), 257);
            } else if (keyId == 43) {//中标状态
                choiseMould = 12;
                // For stages "4" and "5" the win status is not offered, so the tap does nothing.
                // Otherwise the two fixed choices map to values 1 and 2 and are written into
                // mResultList at position.
                if (number.equals("4") || number.equals("5")) {
                    return;
                }
                String[] typeStr = {"已中标", "未中标"};
                Integer[] typeValue = {1, 2};
                BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, typeStr, typeValue, "请选择中标状态", position, this, 1);
            } else if (keyId == 12 || keyId == 18 || keyId == 19 || keyId == 20 || keyId == 21 || keyId == 22 || keyId == 23) {//日期选择
                Calendar ca = Calendar.getInstance();
                DatePickerDialog mDatePicker = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        BidCustomAttrs mCrInfo = mList.get(position);
                        mCrInfo.inputStr = year + "-" + (month + 1) + "-" + day;
                        mList.set(position, mCrInfo);
                        mAdapter.notifyItemChanged(position);
                    }
                }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
                mDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDatePicker.show();
            }
        } else {//没有接口获取的直接打开
            // Custom fields are opened by type through BidProjectOperation, which gets the section
            // list, adapter and row index to write its result into.
            BidProjectOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }


    /**
     * 人员获取
     *
     * @param mUser  人员model
     */
    public void onEventMainThread(CopyPeople mUser) {
       try {
           if (mUser != null && !TextUtils.isEmpty(mUser.name) && !TextUtils.isEmpty(mUser.stringId)) {
               // The target list is picked by checkPeopleIndex as set in onItemClick: 0 goes to
               // mInfoList, 1 to mDetailsList, 2 to mBiddingList, 3 to mOutreachList and 6 to
               // mOtherList. Values 4 and 5 change nothing.
               if ( checkPeopleIndex == 0) {//客户信息人员
                   BidCustomAttrs mCrInfo = mInfoList.get(position);
                   mCrInfo.choiseIdStr = mUser.stringId;
                   mCrInfo.inputStr = mUser.name;
                   mInfoList.set(position, mCrInfo);
                   mInfoAdapter.notifyItemChanged(position);
               } else if (checkPeopleIndex == 1) {//立项信息人员
                   BidCustomAttrs mCrInfo = mDetailsList.get(position);
                   mCrInfo.choiseIdStr = mUser.stringId;
                   mCrInfo.inputStr = mUser.name;
                   mDetailsList.set(position, mCrInfo);
                   mDetailsAdapter.notifyItemChanged(position);
               } else if (checkPeopleIndex == 2) {//招标信息人员
                   BidCustomAttrs mCrInfo = mBiddingList.get(position);
                   mCrInfo.choiseIdStr = mUser.stringId;
                   mCrInfo.inputStr = mUser.name;
                   mBiddingList.set(position, mCrInfo);
                   mBiddingAdapter.notifyItemChanged(position);
               } else if (checkPeopleIndex == 3) {//外联记录人员
                   BidCustomAttrs mCrInfo = mOutreachList.get(position);
                   mCrInfo.choiseIdStr = mUser.stringId;
                   mCrInfo.inputStr = mUser.name;
                   mOutreachList.set(position, mCrInfo);
                   mOutreachAdapter.notifyItemChanged(position);
               } else if (checkPeopleIndex == 6) {//其他信息人员
                   BidCustomAttrs mCrInfo = mOtherList.get(position);
                   mCrInfo.choiseIdStr = mUser.stringId;
                   mCrInfo.inputStr = mUser.name;
                   mOtherList.set(position, mCrInfo);
                   mOtherAdapter.notifyItemChanged(position);
               }
           }
       }catch (Exception e){
           e.printStackTrace();
           ToastUtils.showShortCenterToast(this,"选取人员失败");
       }
    }

    /**
     * 获取消息 刷新
     *
     * @param mString 消息
     */
    public void onEventMainThread(String mString) {
        if (!TextUtils.isEmpty(mString) && mString.equals("Refresh")) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacksAndMessages(null);
        System.gc();
    }

    /**
     * 处理自定义提交信息
     */
    private void _submit() {
        /*获取信息*/
        boolean isEditInfo = false;
        setLoadingDiaLog(true);
        try {
            // These loops repeat onInputContent's copy for all sections at once, so text typed
            // since the last input event is not lost. Any layout that does not match stops the
            // submit with the format alert.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        LinearLayout fatherLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                        EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                        /*替换模板信息*/
                        BidCustomAttrs mCrInfo = mInfoList.get(i);
                        mCrInfo.inputStr = mHintText.getText().toString();
                        mInfoList.set(i, mCrInfo);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {//立项信息
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput == 1) {
                        LinearLayout fatherLayout = (LinearLayout) mProjectDetails.getChildAt(i);
                        LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                        EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                        /*替换模板信息*/
                        BidCustomAttrs mCrInfo = mDetailsList.get(i);
                        mCrInfo.inputStr = mHintText.getText().toString();
                        mDetailsList.set(i, mCrInfo);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {//招标信息
                if (mBiddingList.size() == mBiddingRecycler.getChildCount()) {
                    if (mBiddingList.get(i).isinput == 1) {
                        LinearLayout fatherLayout = (LinearLayout) mBiddingRecycler.getChildAt(i);
                        LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                        EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                        /*替换模板信息*/
                        BidCustomAttrs mCrInfo = mBiddingList.get(i);
                        mCrInfo.inputStr = mHintText.getText().toString();
                        mBiddingList.set(i, mCrInfo);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {//外联信息
                if (mOutreachList.size() == mOutreachRecyclers.getChildCount()) {
                    if (mOutreachList.get(i).isinput == 1) {
                        LinearLayout fatherLayout = (LinearLayout) mOutreachRecyclers.getChildAt(i);
                        LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                        EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                        /*替换模板信息*/
                        BidCustomAttrs mCrInfo = mOutreachList.get(i);
                        mCrInfo.inputStr = mHintText.getText().toString();
                        mOutreachList.set(i, mCrInfo);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {//投标信息
                if (mBidList.size() == mBidRecyclers.getChildCount()) {
                    if (mBidList.get(i).isinput == 1) {
                        LinearLayout fatherLayout = (LinearLayout) mBidRecyclers.getChildAt(i);
                        LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                        EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                        /*替换模板信息*/
                        BidCustomAttrs mCrInfo = mBidList.get(i);
                        mCrInfo.inputStr = mHintText.getText().toString();
                        mBidList.set(i, mCrInfo);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mResultRecyclers.getChildCount(); i++) {//中标结果信息
                if (mResultList.size() == mResultRecyclers.getChildCount()) {
                    if (mResultList.get(i).isinput == 1) {
                        LinearLayout fatherLayout = (LinearLayout) mResultRecyclers.getChildAt(i);
                        LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                        EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                        /*替换模板信息*/
                        BidCustomAttrs mCrInfo = mResultList.get(i);
                        mCrInfo.inputStr = mHintText.getText().toString();
                        mResultList.set(i, mCrInfo);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {//其他信息
                if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout fatherLayout = (LinearLayout) mOtherRecycler.getChildAt(i);
                        LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                        EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                        /*替换模板信息*/
                        BidCustomAttrs mCrInfo = mOtherList.get(i);
                        mCrInfo.inputStr = mHintText.getText().toString();
                        mOtherList.set(i, mCrInfo);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {//附件
                if (imageRows.size() == mAttachmentRecy.getChildCount()) {
                    if (imageRows.get(i).isinput == 1) {
                        LinearLayout fatherLayout = (LinearLayout) mAttachmentRecy.getChildAt(i);
                        LinearLayout secondLayout = (LinearLayout) fatherLayout.getChildAt(0);
                        EditText mHintText = secondLayout.findViewById(R.id.input_edit);
                        /*替换模板信息*/
                        BidCustomAttrs mCrInfo = imageRows.get(i);
                        mCrInfo.inputStr = mHintText.getText().toString();
                        imageRows.set(i, mCrInfo);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(BidProjectApprovalDefinedEditActivity.this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        /*判断必填项是否填写完毕*/
        String alertMxg = "必填项不能为空！";
        //客户信息
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs mCrCustom = mInfoList.get(i);
            if ((mCrCustom.isRequired == 1 || mCrCustom.isRequired == 2) && TextUtils.isEmpty(mCrCustom.inputStr)) {
                isEditInfo = true;
                break;
            } else {//不能为空或者是空手机号时添加判断
                if (mCrCustom.keyId > 0) {
                    if (mCrCustom.keyId == 7 || mCrCustom.keyId == 10) {
                        if (!TextUtils.isEmpty(mCrCustom.inputStr)) {
                            if (!Validator.isMobile(mCrCustom.inputStr)) {
                                alertMxg = "手机号码格式不正确，请检查！";
                                isEditInfo = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Each section stops at its own first failure, and later failing sections set the message
        // back to the empty-field text. So when info has a bad mobile number and details has an
        // empty required field, the empty-field message is shown. Attachment rows and
        // participating units are not checked.
        for (int i = 0; i < mDetailsList.size(); i++) {
            if ((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                alertMxg = "必填项不能为空！";
                isEditInfo = true;
                break;
            }
        }
        for (int i = 0; i < mBiddingList.size(); i++) {
            if ((mBiddingList.get(i).isRequired == 1 || mBiddingList.get(i).isRequired == 2) && TextUtils.isEmpty(mBiddingList.get(i).inputStr)) {
                alertMxg = "必填项不能为空！";
                isEditInfo = true;
                break;
            }
        }
        for (int i = 0; i < mOutreachList.size(); i++) {
            if ((mOutreachList.get(i).isRequired == 1 || mOutreachList.get(i).isRequired == 2) && TextUtils.isEmpty(mOutreachList.get(i).inputStr)) {
                alertMxg = "必填项不能为空！";
                isEditInfo = true;
                break;
            }
        }
        for (int i = 0; i < mBidList.size(); i++) {
            if ((mBidList.get(i).isRequired == 1 || mBidList.get(i).isRequired == 2) && TextUtils.isEmpty(mBidList.get(i).inputStr)) {
                alertMxg = "必填项不能为空！";
                isEditInfo = true;
                break;
            }
        }
        for (int i = 0; i < mResultList.size(); i++) {
            if ((mResultList.get(i).isRequired == 1 || mResultList.get(i).isRequired == 2) && TextUtils.isEmpty(mResultList.get(i).inputStr)) {
                alertMxg = "必填项不能为空！";
                isEditInfo = true;
                break;
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) && TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                alertMxg = "必填项不能为空！";
                isEditInfo = true;
                break;
            }
        }
        if (isEditInfo) {/*必填项为空*/
            ToastUtils.showShortCenterToast(BidProjectApprovalDefinedEditActivity.this, alertMxg);
            setLoadingDiaLog(false);
        } else {
            // sumbittype blocks a second upload while one is in flight. It is set back to true by
            // the edit response and by onFailure for every request mark.
            if (sumbittype) {
                sumbittype = false;
                // The text changes only when there are images, but the upload call is made even
                // for an empty grid. Its reply (mark 20840) is what leads to submitBase, so this
                // call is needed for every submit.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }

    /**
     * 提交操作
     */
    private void submitBase(String imgpath) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }

        Map<String, String> maps = new HashMap<>();
        JSONObject json = new JSONObject();//自定义param参数

        getDefineCustomerObject(mInfoList, json);//获取项目信息
        getDefineCustomerObject(mDetailsList, json);//获取立项信息
        getDefineCustomerObject(mBiddingList, json);//获取招标信息
        getDefineCustomerObject(mOutreachList, json);//获取外联资料
        getDefineCustomerObject(mBidList, json);//投标信息
        getDefineCustomerObject(mResultList, json);//招标结果

        getFileObject(imageRows, json);//获取附件

        json.put("clientDescription", mRemarkInputEdit.getText().toString());//外联内容

        // Existing remote images are sent as comma-joined paths with Utils.getHost() removed,
        // followed by the new upload paths. When the upload returned nothing, only the kept remote
        // images are sent.
        String image = "";
        // For example, the grid [host/a.jpg, a local file] with upload reply /u/b.jpg gives
        // "/a.jpg,/u/b.jpg". Local entries are left out here, because the upload reply stands for
        // them.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (image.equals("")) {
                    image += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    image += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (TextUtils.isEmpty(imgpath)) {
            json.put("otherfiles", image);
        } else if (image.equals("")) {
            json.put("otherfiles", imgpath);
        } else {
            json.put("otherfiles", image + "," + imgpath);
        }

        try {
            json.put("units", getUnitsArray(mProjectMore));//参与单位
            String params = json.toString();       //自定义param参数

            JSONArray mExCutom = getDefineCustomerArray(mOtherList);//自定义额外添加的标签

            // Both values are sent as form fields next to companycode. The reply (mark 20872)
            // reopens the submit guard in onSuccess.
            maps.put("json", TextUtils.isEmpty(params) ? "" : params);//项目信息集合
            maps.put("customEntityStr", TextUtils.isEmpty(mExCutom.toString()) ? "" : mExCutom.toString());//自定义集合

        } catch (Exception e) {
            ToastUtils.showShortCenterToast(BidProjectApprovalDefinedEditActivity.this, "数据获取失败");
            e.printStackTrace();
        }
        maps.put("companycode", mCompanyCode);//公司编码
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobilehandle/tender/tenderProject.ashx?action=edit&v=2&projecttype=" + number + "&projectId=" + projectId, 20872, maps, this);
    }

    /**
     * 获取自定义数据(基础资料)
     *
     * @param mInfoList 集合
     */
    private void getDefineCustomerObject(List<BidCustomAttrs> mInfoList, JSONObject json) {
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs mCr = mInfoList.get(i);
            if (mCr.type == 1 || mCr.type == 2 || mCr.type == 8 || mCr.type == 9)//直接输入
            {
                json.put(mCr.keyName, mCr.inputStr);
            } else {
                if(mCr.keyName.equals("accountBank")){
                    json.put(mCr.keyName, mCr.inputStr);
                }else {
                    json.put(mCr.keyName, mCr.choiseId == 0 ? mCr.choiseIdStr : mCr.choiseId);
                }
            }
        }
    }

    /**
     * 获取自定义数据(附件)
     *
     * @param mInfoList 集合
     */
    private void getFileObject(List<BidCustomAttrs> mInfoList, JSONObject json) {
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs mCr = mInfoList.get(i);
            json.put(mCr.keyName, mCr.choiseIdStr);
        }
    }

    /**
     * 获取自定义数据(自定义资料)
     *
     * @param mInfoList 集合
     */
    private JSONArray getDefineCustomerArray(List<BidCustomAttrs> mInfoList) {
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs mCr = mInfoList.get(i);
            if (mCr.keyId <= 0) {
                JSONObject json = new JSONObject();
                json.put("ID", mCr.customLabelDataID);//自定义id
                json.put("number", mCr.number);
                json.put("type", mCr.type);
                json.put("title", mCr.name);
                json.put("customLableInfo", mCr.id);//自定义table
                json.put("customLableItemInfo", mCr.choiseId);//自定义内容
                if (mCr.type == 1 || mCr.type == 2 || mCr.type == 8 || mCr.type == 9) {//直接输入
                    // For input types the remark is inputStr alone. Other types send choiseIdStr
                    // alone.
                    json.put("remark", mCr.inputStr);
                } else {
                    json.put("remark", mCr.choiseIdStr);
                }
                mJsonArray.add(json);
            }
        }
        return mJsonArray;
    }

    /**
     * 获取提交的units数据
     *
     * @param mInfoList 集合
     */
    private JSONArray getUnitsArray(List<ParticipatingUnits> mInfoList) {
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            ParticipatingUnits mCr = mInfoList.get(i);
            JSONObject json = new JSONObject();
            json.put("ID", mCr.id);
            json.put("name", mCr.name);
            json.put("bidder", mCr.bidder);
            json.put("sort", i + 1);
            if (!number.equals("3"))
                json.put("lowerRate", mCr.lowerRate == null ? "" : mCr.lowerRate);
            json.put("tenderPrice", mCr.tenderPrice);
            json.put("tenderDuration", mCr.tenderDuration);
            json.put("businessScore", mCr.businessScore);
            json.put("creditScore", mCr.creditScore);
            json.put("skillScore", mCr.skillScore);
            json.put("totalScore", mCr.totalScore);
            json.put("remark", mCr.remark);
            mJsonArray.add(json);
        }
        return mJsonArray;
    }

    /**
     * 根据类型获取自定义icon
     *
     * @param type  类型
     * @param keyId 字段id
     * @return 图片资源
     */
    private int getDefineTypeIcon(int type, int keyId) {
        if (type == 1 || type == 2 || type == 9) {
            return R.drawable.transparent;
        } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
            return R.drawable.arrow;
        } else if (type == 8) {
            return R.mipmap.time2;
        }
        return R.drawable.transparent;
    }

    /**
     * 根据类型获取是否为输入项
     *
     * @param type 类型
     * @return 输入项返回1，否则返回类型
     */
    private int getType(int type) {
        // For example, type 2 gives 1 and type 8 gives 8. A date field therefore counts as direct
        // input at submit but is never read from an EditText; its text comes only from the date
        // dialog.
        if (type == 1 || type == 2 || type == 9) {
            return 1;
        }
        return type;
    }


}
