/*
 * Builds and submits a bid project entry form whose fields come from the server. `onCreate` reads
 * the project type (`number`), shows the matching sections and calls `getData`. The flag 355
 * response reaches `Bind`, which refills seven field lists and an attachment list, each shown by
 * its own adapter. A tap on a row stores its index in `position` and goes through
 * `getDefineTypeIntent`. That opens a date dialog, a server-backed choice list (flag 390, routed
 * by `choiseMould`), or another activity whose answer returns through `onActivityResult` or an
 * EventBus event and is written into the row at `position`. Both submit controls post a message
 * that runs `_submit`, which copies typed text into the rows, validates them and uploads picked
 * images (flag 20840). The upload response leads to `submitBase`, which posts the form as JSON
 * (flag 20872).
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
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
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
 * 标讯自定义新建
 */
public class BidProjectApprovalDefinedAddActivity extends BaseActivity implements View.OnClickListener,
        BidProjectDefinedAddAdapter.AddCustomerItemClickListener, BidFileAttachmentAdapter.AddCustomerItemClickListener {

    /**
     * Rows of the customer section, filled from "baseRows". Each `BidCustomAttrs` holds a field's
     * server config (`keyId`, `keyName`, type, required flag) plus its current value in `inputStr`
     * and `choiseId`/`choiseIdStr`.
     */
    private List<BidCustomAttrs> mInfoList = new ArrayList<>();
    /**
     * Rows of the project details section, filled from "reportRows" and bound to
     * `mDetailsAdapter`.
     */
    private List<BidCustomAttrs> mDetailsList = new ArrayList<>();
    /**
     * Rows of the bidding section, filled from "zbRows".
     */
    private List<BidCustomAttrs> mBiddingList = new ArrayList<>();
    /**
     * Rows of the outreach staff section, filled from "wluserRows"; rows picked with `keyId` 47
     * also carry a liaison list.
     */
    private List<BidCustomAttrs> mOutreachList = new ArrayList<>();
    /**
     * Rows of the tender section, filled from "tbRows"; each row may carry child options in
     * `childList`.
     */
    private List<BidCustomAttrs> mBidList = new ArrayList<>();
    /**
     * Rows of the opening and award section, filled from "resultRows"; the award-status and
     * announced-winner pickers write here.
     */
    private List<BidCustomAttrs> mResultList = new ArrayList<>();
    /**
     * Custom label rows, filled from "labels"; unlike the other sections they are posted as a
     * separate array under "customEntityStr".
     */
    private List<BidCustomAttrs> mOtherList = new ArrayList<>();
    /**
     * Attachment rows, filled from "filesRows"; each row's `choiseIdStr` holds the file result
     * returned by the file picker and is posted under the row's `keyName`.
     */
    private List<BidCustomAttrs> imageRows = new ArrayList<>();
    /**
     * Each recycler shows exactly one of the lists above; `onItemClick` and `onInputContent` tell
     * sections apart by the recycler's view id.
     */
    private RecyclerViewRelease mCustomerInfo, mProjectDetails, mBiddingRecycler, mOutreachRecyclers, mBidRecyclers, mResultRecyclers, mOtherRecycler, mAttachmentRecy;
    /**
     * Seven instances of the same adapter class, one per field section; all report clicks back to
     * this activity.
     */
    private BidProjectDefinedAddAdapter mInfoAdapter, mDetailsAdapter, mBiddingAdapter, mOutreachAdapter, mBidAdapter, mResultAdapter, mOtherAdapter;
    /**
     * Adapter for the attachment rows; inside `getDefineTypeIntent` a parameter of the same name
     * hides this field.
     */
    private BidFileAttachmentAdapter mAdapter;
    /**
     * `choiseMould` is set just before a choice-list request so `getDesignType` and `getUnitType`
     * know which list, adapter and prompt to use. `isAddType` is 1 for the save text and 0 for the
     * add button, and decides what happens after a successful save.
     */
    private int choiseMould, clientId, projectId, isAddType;

    /**
     * `position` is the index of the row last tapped in any section; every later picker result
     * writes into that index of its target list. `checkPeopleIndex` records which section that row
     * belongs to, for the `CopyPeople` event.
     */
    private int position, checkPeopleIndex;
    /**
     * Guard for the upload and save chain; `_submit` only starts an upload while it is true.
     */
    private Boolean sumbittype = true;
    /**
     * Image picker grid; its chosen paths are uploaded before the form and the upload result is
     * sent as "otherfiles".
     */
    private ImageSelectView mSelectView;
    /**
     * `mCompanyCode` is sent as "companycode" with the save. `number` is the project type code;
     * `onCreate` replaces the default with the intent's "number" extra and calls `equals` on it,
     * so callers must set that extra.
     */
    private String mCompanyCode = "", number = "1";
    /**
     * Participating units chosen in the unit picker; the save sends them as "units" in list order.
     * `Bind` clears it, and picker results replace the whole list object.
     */
    private List<ParticipatingUnits> mProjectMore = new ArrayList<>();
    private TextView mEditSortTx, mCheckUnitCountTx, mCheckUnitMoreTx, mSaveAddProjectTx;
    private EditText mRemarkInputEdit;
    private Button mCustomerAddBtn;
    /**
     * Containers for the bid, bidding, units and file sections; `onCreate` makes them visible
     * according to `number`.
     */
    private LinearLayout bidLinear, biddingLinear, unitsLinear, fileLinear;
    /**
     * Any message on this handler, whatever its what value, runs `_submit` on the main thread;
     * both submit controls send what 294.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * Reads intent extras, binds views and adapters, chooses visible sections by `number`, then
     * loads the form. `initSwap` runs before `getData` so the adapters exist by the time `Bind`
     * notifies them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets the `onEventMainThread` methods receive `CopyPeople` and String
        // events; `onDestroy` unregisters.
        EventBus.getDefault().register(this);
        // Both ids default to 0 when the extra is missing and are passed unchanged into the form
        // request query.
        clientId = getIntent().getIntExtra("clientId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        number = getIntent().getStringExtra("number");
        bidLinear = (LinearLayout) findViewById(R.id.bid_linear);
        biddingLinear = (LinearLayout) findViewById(R.id.bidding_linear);
        unitsLinear = (LinearLayout) findViewById(R.id.units_linear);
        fileLinear = (LinearLayout) findViewById(R.id.file_linear);
        // The intent title is applied first, but the branches below overwrite it for numbers 1 to
        // 5, so it only remains for other values.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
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
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        // With nested scrolling off, scroll gestures go to the enclosing container rather than to
        // each short list; the same is done for every section below.
        mCustomerInfo.setNestedScrollingEnabled(false);
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        mProjectDetails.setNestedScrollingEnabled(false);
        mBiddingRecycler = (RecyclerViewRelease) findViewById(R.id.project_bidding_recycler);
        mBiddingRecycler.setLinearLayoutManager(this, 1);
        mBiddingRecycler.setNestedScrollingEnabled(false);
        mOutreachRecyclers = (RecyclerViewRelease) findViewById(R.id.outreach_details_recycler);
        mOutreachRecyclers.setLinearLayoutManager(this, 1);
        mOutreachRecyclers.setNestedScrollingEnabled(false);
        mBidRecyclers = (RecyclerViewRelease) findViewById(R.id.bid_details_recycler);
        mBidRecyclers.setLinearLayoutManager(this, 1);
        mBidRecyclers.setNestedScrollingEnabled(false);
        mResultRecyclers = (RecyclerViewRelease) findViewById(R.id.bidding_details_recycler);
        mResultRecyclers.setLinearLayoutManager(this, 1);
        mResultRecyclers.setNestedScrollingEnabled(false);
        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        mAttachmentRecy = (RecyclerViewRelease) findViewById(R.id.attachment_recy);
        mAttachmentRecy.setLinearLayoutManager(this, 1);
        mAttachmentRecy.setNestedScrollingEnabled(false);
        initSwap();
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine grid cells, matching the maximum of nine images requested from the selector below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // 打开选择,本次允许选择的数量
                Intent intent = new Intent(BidProjectApprovalDefinedAddActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                // 最少图片大小
                intent.putExtra("selector_min_image_size", 100000);
                //是否展示相机
                intent.putExtra("selector_show_camera", true);
                // 最初始加载的图片
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 is handled in `onActivityResult`, which replaces the grid's
                // results with the selector's list.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // Types "4" and "5" show all four extra sections and hide the image grid; "3" shows the
        // bid and units sections; "2" adds nothing. "1" is rewritten to "2", so both the form
        // request and the save use projecttype=2.
        if (number.equals("4")) {
            setTitleContent("未中标项目录入");
            bidLinear.setVisibility(View.VISIBLE);
            biddingLinear.setVisibility(View.VISIBLE);
            unitsLinear.setVisibility(View.VISIBLE);
            fileLinear.setVisibility(View.VISIBLE);
            mSelectView.setVisibility(View.GONE);
        } else if (number.equals("5")) {
            setTitleContent("中标项目录入");
            bidLinear.setVisibility(View.VISIBLE);
            biddingLinear.setVisibility(View.VISIBLE);
            unitsLinear.setVisibility(View.VISIBLE);
            fileLinear.setVisibility(View.VISIBLE);
            mSelectView.setVisibility(View.GONE);
        } else if (number.equals("3")) {
            setTitleContent("投标项目录入");
            bidLinear.setVisibility(View.VISIBLE);
            unitsLinear.setVisibility(View.VISIBLE);
        } else if (number.equals("2")) {
            setTitleContent("立项项目录入");
        } else if (number.equals("1")) {
            setTitleContent("立项项目录入");
            number = "2";
        }
        getData();
    }

    /**
     * Requests the form layout with flag 355; success goes to `Bind`, and failure closes the
     * screen in `onFailure`. For example, number "3", clientId 12 and projectId 0 produce
     * "...projecttype=3&clientId=12&projectId=0". It is also called after a save with `isAddType`
     * 1 and on a "Refresh" event, and each call rebuilds every list.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=getdetailform&version=1&type=0&projecttype=" + number + "&clientId=" + clientId + "&projectId=" + projectId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_bidprojectapprovaldefinedadd_activity);
    }

    @Override
    protected void onBackClick(View v) {
        // Back closes the screen directly; values entered but not saved are dropped.
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_add_project_tx://保存新增项目
                // With `isAddType` 1, a successful save reloads an empty form and shows a toast
                // instead of the dialog.
                isAddType = 1;
                // The message is handled by `mHander`, which calls `_submit`.
                mHander.sendEmptyMessage(294);
                break;
            case R.id.edit_sort_tx://编辑排序
                // Request 293 returns the same units in a new order; `onActivityResult` replaces
                // `mProjectMore` without touching the count text, since the count is unchanged.
                startActivityForResult(new Intent(BidProjectApprovalDefinedAddActivity.this, BidCheckCompanyActivity.class).putExtra("projectMore", (Serializable) mProjectMore), 293);
                break;
            case R.id.check_unit_count_tx:
            case R.id.check_unit_more_tx:
                // Both branches use request 291. For type "3" the extra `floatingRate` flag is
                // added, matching `getUnitsArray`, which leaves out `lowerRate` for that type.
                if (number.equals("3")) {
                    startActivityForResult(new Intent(BidProjectApprovalDefinedAddActivity.this, BidCheckParticipatingUnitsActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 1).putExtra("floatingRate", 1), 291);
                } else {
                    startActivityForResult(new Intent(BidProjectApprovalDefinedAddActivity.this, BidCheckParticipatingUnitsActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 1), 291);
                }
                break;
            case R.id.customer_add_btn:
                // With `isAddType` 0, a successful save is reported with `DialogBox.alertFins`
                // instead of reloading.
                isAddType = 0;
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The save response reopens the submit guard before its status is read, so a rejected save
        // can be retried.
        if (flag == 20872) {
            sumbittype = true;
        }
        // Every response hides the loading dialog. After the upload response (20840), `submitBase`
        // shows it again for the save request.
        setLoadingDiaLog(false);
        if (flag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only status 200 rebuilds the form; any other status shows the server's message
            // through `alertFins`.
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (flag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On a saved form, the list screen is notified by an EventBus string and four
                // broadcast names are sent so other project screens can refresh.
                EventBus.getDefault().post("BidAllProjectList");
                BRConstants.sendBroadcastActivity(BidProjectApprovalDefinedAddActivity.this, new String[]{"BidProjectInfo", "BidProjectLiaison", "BidProjectBidInfo", "BidProjectOpeningInfo"});
                if (isAddType == 1) {
                    getData();
                    ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                } else {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (flag == 20840) {
            // The upload response is passed as a raw string; `submitBase` adds it as "otherfiles"
            // when it is non-empty.
            submitBase(result);
        } else if (flag == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            // Only a non-200 status produces feedback here; success is silent.
            if (object.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, object.getString("msg"));
            }
        } else if (flag == 390) {//获取设计分类
            getDesignType(result);
        } else if (flag == 391) {//获取单位列表
            getUnitType(result);
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
        if (flag == 355) {
            finish();
        }
    }

    /**
     * @param result:设计类型
     */
    private void getDesignType(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray array = jsonObject.getJSONObject("data").getJSONArray("rows");
            if (array != null) {
                String[] name = new String[array.size()];
                Integer[] url = new Integer[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    url[i] = object.getIntValue("id");
                    name[i] = object.getString("name");
                }
                if (name.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                    return;
                }
                // `choiseMould` 0 and 1 target the customer list, 2 to 5 the details list, 6 to 8
                // the bidding list, 9 and 10 the tender list, and 11 and 12 the result list; any
                // other value opens nothing.
                if (choiseMould == 0) {
                    BidProjectOperation.choiseSingleData(mInfoList, mInfoAdapter, name, url, "请选择项目类别", position, this);
                } else if (choiseMould == 1) {
                    BidProjectOperation.choiseSingleData(mInfoList, mInfoAdapter, name, url, "请选择项目来源", position, this);
                } else if (choiseMould == 2) {
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, url, "请选择招标方式", position, this);
                } else if (choiseMould == 3) {
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, url, "请选择报名方式", position, this);
                } else if (choiseMould == 4) {
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, url, "请选择投标单位", position, this);
                } else if (choiseMould == 5) {
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, url, "请选择合作方式", position, this);
                } else if (choiseMould == 6) {
                    BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, name, url, "请选择招标内容", position, this);
                } else if (choiseMould == 7) {
                    BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, name, url, "请选择招标范围", position, this);
                } else if (choiseMould == 8) {
                    BidProjectOperation.choiseSingleData(mBiddingList, mBiddingAdapter, name, url, "请选择中标法则", position, this);
                } else if (choiseMould == 9) {
                    BidProjectOperation.choiseSingleData(mBidList, mBidAdapter, name, url, "请选择保证金方式", position, this);
                } else if (choiseMould == 10) {
                    BidProjectOperation.choiseSingleData(mBidList, mBidAdapter, name, url, "请选择开户银行", position, this);
                } else if (choiseMould == 11) {
                    BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, name, url, "请选择公告中标单位", position, this);
                } else if (choiseMould == 12) {
                    BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, name, url, "请选择中标状态", position, this);
                }
            }
        }
    }

    /**
     * @param result:单位列表
     */
    private void getUnitType(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray array = jsonObject.getJSONObject("data").getJSONArray("rows");
            if (array != null) {
                String[] name = new String[array.size()];
                String[] url = new String[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    url[i] = object.getString("ID");
                    name[i] = object.getString("name");
                }
                if (name.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                    return;
                }
                if (choiseMould == 4) {
                    BidProjectOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, url, "请选择投标单位", position, this);
                } else if (choiseMould == 11) {
                    BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, name, url, "请选择公告中标单位", position, this);
                }
            }
        }
    }


    /**
     * Rebuilds every section from the form response. All lists, including `mProjectMore`, are
     * cleared first so a reload after saving or on "Refresh" does not stack duplicate rows; the
     * unit count then reads "0个". Each section is filled in place, so the adapters created in
     * `initSwap` keep pointing at the current data.
     */
    public void Bind(String result) {
        // "data" is read as a string and parsed again into its own object.
        JSONObject dataobj = JSON.parseObject(JSON.parseObject(result).getString("data"));
        mInfoList.clear();
        mDetailsList.clear();
        mBiddingList.clear();
        mOutreachList.clear();
        mBidList.clear();
        mResultList.clear();
        mOtherList.clear();
        imageRows.clear();
        mProjectMore.clear();
        mCheckUnitCountTx.setText(mProjectMore.size() + "个");
        //客户信息
        JSONArray baseRows = JSON.parseArray(dataobj.getString("baseRows"));
        if (baseRows != null) {
            for (int i = 0; i < baseRows.size(); i++) {
                JSONObject jsonobject = JSON.parseObject(baseRows.get(i).toString());
                if (jsonobject != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonobject.getIntValue("ID");
                    info.keyId = jsonobject.getIntValue("keyId");
                    // Only the customer rows and the custom label rows are marked with
                    // `isEditSource` 1.
                    info.isEditSource = 1;
                    info.name = jsonobject.getString("title");
                    info.keyName = jsonobject.getString("keyName");
                    info.inputHint = jsonobject.getString("placeholder");
                    info.custType = jsonobject.getIntValue("type");
                    info.type = jsonobject.getIntValue("type");
                    // `getType` maps types 1, 2 and 9 to 1; only rows with `isinput` 1 have their
                    // EditText text copied back by `onInputContent` and `_submit`.
                    info.isinput = getType(jsonobject.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                    info.auStr = "";
                    info.inputStr = "";
                    // Every customer row starts with `choiseId` equal to `clientId`. For a
                    // non-text field the save sends `choiseId` whenever it is non-zero, so with
                    // clientId 12 an untouched choice field posts 12.
                    info.choiseId = clientId;
                    info.choiseIdStr = clientId + "";
                    // `checkNull` values 1 and 2 both make the field required in `_submit`.
                    info.isRequired = jsonobject.getIntValue("checkNull");
                    info.ishide = jsonobject.getIntValue("status");
                    info.number = jsonobject.getIntValue("number");
                    info.category = jsonobject.getIntValue("category");
                    mInfoList.add(info);
                }
            }
        }
        mInfoAdapter.notifyDataSetChanged();
        //项目信息
        JSONArray reportRows = JSON.parseArray(dataobj.getString("reportRows"));
        if (reportRows != null) {
            for (int i = 0; i < reportRows.size(); i++) {
                JSONObject jsonobject = JSON.parseObject(reportRows.get(i).toString());
                if (jsonobject != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonobject.getIntValue("ID");
                    info.keyId = jsonobject.getIntValue("keyId");
                    info.name = jsonobject.getString("title");
                    info.keyName = jsonobject.getString("keyName");
                    info.inputHint = jsonobject.getString("placeholder");
                    info.type = jsonobject.getIntValue("type");
                    info.isinput = getType(jsonobject.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                    info.auStr = "";
                    info.inputStr = "";
                    info.isRequired = jsonobject.getIntValue("checkNull");
                    info.ishide = jsonobject.getIntValue("status");
                    info.number = jsonobject.getIntValue("number");
                    info.category = jsonobject.getIntValue("category");
                    mDetailsList.add(info);
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();
        //招标信息
        JSONArray zbRows = JSON.parseArray(dataobj.getString("zbRows"));
        if (zbRows != null) {
            for (int i = 0; i < zbRows.size(); i++) {
                JSONObject jsonobject = JSON.parseObject(zbRows.get(i).toString());
                if (jsonobject != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonobject.getIntValue("ID");
                    info.keyId = jsonobject.getIntValue("keyId");
                    info.name = jsonobject.getString("title");
                    info.keyName = jsonobject.getString("keyName");
                    info.inputHint = jsonobject.getString("placeholder");
                    info.type = jsonobject.getIntValue("type");
                    info.isinput = getType(jsonobject.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                    info.auStr = "";
                    info.inputStr = "";
                    info.isRequired = jsonobject.getIntValue("checkNull");
                    info.ishide = jsonobject.getIntValue("status");
                    info.number = jsonobject.getIntValue("number");
                    info.category = jsonobject.getIntValue("category");
                    mBiddingList.add(info);
                }
            }
        }
        mBiddingAdapter.notifyDataSetChanged();
        //投标信息
        JSONArray tbRows = JSON.parseArray(dataobj.getString("tbRows"));
        if (tbRows != null) {
            for (int i = 0; i < tbRows.size(); i++) {
                JSONObject jsonobject = JSON.parseObject(tbRows.get(i).toString());
                if (jsonobject != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonobject.getIntValue("ID");
                    info.keyId = jsonobject.getIntValue("keyId");
                    info.name = jsonobject.getString("title");
                    info.keyName = jsonobject.getString("keyName");
                    info.inputHint = jsonobject.getString("placeholder");
                    info.type = jsonobject.getIntValue("type");
                    info.isinput = getType(jsonobject.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                    info.auStr = "";
                    info.inputStr = "";
                    info.isRequired = jsonobject.getIntValue("checkNull");
                    info.ishide = jsonobject.getIntValue("status");
                    info.number = jsonobject.getIntValue("number");
                    info.category = jsonobject.getIntValue("category");
                    // Tender rows carry their options under "chilrows"; the option text goes into
                    // `remark`, while `code` and `labelData` are left empty.
                    info.childList = new ArrayList<>();
                    JSONArray childRows = jsonobject.getJSONArray("chilrows");
                    if (childRows != null && childRows.size() > 0) {
                        for (int j = 0; j < childRows.size(); j++) {
                            JSONObject object = childRows.getJSONObject(j);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = object.getIntValue("id");
                            bean.checkStatus = object.getIntValue("isCheck");
                            bean.remark = object.getString("name");
                            bean.code = "";
                            bean.labelData = "";
                            info.childList.add(bean);
                        }
                    }
                    mBidList.add(info);
                }
            }
        }
        mBidAdapter.notifyDataSetChanged();
        //开标、中标信息
        JSONArray resultRows = JSON.parseArray(dataobj.getString("resultRows"));
        if (resultRows != null) {
            for (int i = 0; i < resultRows.size(); i++) {
                JSONObject jsonobject = JSON.parseObject(resultRows.get(i).toString());
                if (jsonobject != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonobject.getIntValue("ID");
                    info.keyId = jsonobject.getIntValue("keyId");
                    info.name = jsonobject.getString("title");
                    info.keyName = jsonobject.getString("keyName");
                    info.inputHint = jsonobject.getString("placeholder");
                    info.type = jsonobject.getIntValue("type");
                    info.isinput = getType(jsonobject.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                    info.auStr = "";
                    info.inputStr = "";
                    info.isRequired = jsonobject.getIntValue("checkNull");
                    info.ishide = jsonobject.getIntValue("status");
                    info.number = jsonobject.getIntValue("number");
                    info.category = jsonobject.getIntValue("category");
                    mResultList.add(info);
                }
            }
        }
        mResultAdapter.notifyDataSetChanged();
        //外联人员
        JSONArray wluserRows = JSON.parseArray(dataobj.getString("wluserRows"));
        if (wluserRows != null) {
            for (int i = 0; i < wluserRows.size(); i++) {
                JSONObject jsonobject = JSON.parseObject(wluserRows.get(i).toString());
                if (jsonobject != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonobject.getIntValue("ID");
                    info.keyId = jsonobject.getIntValue("keyId");
                    info.name = jsonobject.getString("title");
                    info.keyName = jsonobject.getString("keyName");
                    info.inputHint = jsonobject.getString("placeholder");
                    info.type = jsonobject.getIntValue("type");
                    info.isinput = getType(jsonobject.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                    info.auStr = "";
                    info.inputStr = "";
                    info.isRequired = jsonobject.getIntValue("checkNull");
                    info.ishide = jsonobject.getIntValue("status");
                    info.number = jsonobject.getIntValue("number");
                    info.category = jsonobject.getIntValue("category");
                    mOutreachList.add(info);
                }
            }
        }
        mOutreachAdapter.notifyDataSetChanged();
        //自定义标签
        JSONArray labelList = JSON.parseArray(dataobj.getString("labels"));
        if (labelList != null) {
            for (int i = 0; i < labelList.size(); i++) {
                JSONObject jsonobject = JSON.parseObject(labelList.get(i).toString());
                if (jsonobject != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonobject.getIntValue("id");
                    info.name = jsonobject.getString("title");
                    info.isEditSource = 1;
                    info.inputHint = jsonobject.getString("defaultContent");
                    info.type = jsonobject.getIntValue("type");
                    info.isinput = getType(jsonobject.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                    info.auStr = "";
                    info.inputStr = "";
                    info.isRequired = jsonobject.getIntValue("checkNull");
                    info.ishide = jsonobject.getIntValue("status");
                    info.number = jsonobject.getIntValue("number");
                    // Stored answers are loaded back into the row: the data id, selected item id,
                    // multi-item ids, code and remark. `inputStr`, set empty above, is overwritten
                    // here with the stored remark.
                    info.customLabelDataID = jsonobject.getIntValue("customLabelDataID");
                    info.choiseId = jsonobject.getIntValue("customLableItemInfo");
                    info.choiseIdStr = jsonobject.getString("muliteItemID");
                    info.code = jsonobject.getString("code");
                    info.inputStr = jsonobject.getString("remark");
                    info.childList = new ArrayList<>();
                    // Label options come from "childRows", unlike the tender rows' "chilrows", and
                    // keep their own code and selected-data string.
                    JSONArray childRows = jsonobject.getJSONArray("childRows");
                    if (childRows != null && childRows.size() > 0) {
                        for (int j = 0; j < childRows.size(); j++) {
                            JSONObject object = childRows.getJSONObject(j);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = object.getIntValue("id");
                            bean.checkStatus = object.getIntValue("isCheck");
                            bean.remark = object.getString("remark");
                            bean.code = object.getString("code");
                            bean.labelData = object.getString("selectCustomLabelData");
                            info.childList.add(bean);
                        }
                    }
                    mOtherList.add(info);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();
        //其他附件
        JSONArray filesRows = JSON.parseArray(dataobj.getString("filesRows"));
        if (filesRows != null) {
            for (int i = 0; i < filesRows.size(); i++) {
                JSONObject jsonobject = JSON.parseObject(filesRows.get(i).toString());
                if (jsonobject != null) {
                    BidCustomAttrs info = new BidCustomAttrs();
                    info.id = jsonobject.getIntValue("ID");
                    info.keyId = jsonobject.getIntValue("keyId");
                    info.name = jsonobject.getString("title");
                    info.keyName = jsonobject.getString("keyName");
                    info.inputHint = jsonobject.getString("placeholder");
                    info.type = jsonobject.getIntValue("type");
                    info.isinput = getType(jsonobject.getIntValue("type"));
                    info.auIcon = getDefineTypeIcon(info.type, info.keyId);
                    info.auStr = "";
                    info.inputStr = "";
                    info.isRequired = jsonobject.getIntValue("checkNull");
                    info.ishide = jsonobject.getIntValue("status");
                    info.number = jsonobject.getIntValue("number");
                    info.category = jsonobject.getIntValue("category");
                    imageRows.add(info);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Creates one adapter per list and attaches it to its recycler, with this activity as the
     * click listener for all of them. The adapters hold the list objects created at field
     * initialisation, so those lists must be cleared and refilled, never replaced.
     */
    private void initSwap() {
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

        mAdapter = new BidFileAttachmentAdapter(this, imageRows, mAttachmentRecy);
        mAdapter.setOnItemClickListener(this);
        mAttachmentRecy.setAdapter(mAdapter);
    }

    @Override
    protected String setTitleString() {
        // Default title handed to the base class; `onCreate` replaces it through `setTitleContent`
        // when the intent or `number` supplies one.
        return "立项项目录入";
    }


    /**
     * Each branch matches a request code with the result code its picker returns, and writes into
     * the row at `position` of a fixed list. The list is fixed by the branch, not by the section
     * that was tapped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            // A cancelled selector leaves the current images in place; only `RESULT_OK` replaces
            // them.
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> paths = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(paths);
            }

        } else if (requestCode == 296 && resultCode == 294) {//选取电话
            // Contact pick for the customer section: the row with `keyId` 4 gets the phone with
            // spaces removed ("12 34" becomes "1234"), and the tapped row gets the name.
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 4) {//联系方式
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
        } else if (requestCode == 297 && resultCode == 294) {//选取电话
            // Same as the customer branch, but within the details list the phone goes to the row
            // with `keyId` 11.
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 11) {//客户电话
                    BidCustomAttrs info = mDetailsList.get(i);
                    info.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mDetailsList.set(i, info);
                    break;
                }
            }
            BidCustomAttrs info = mDetailsList.get(position);
            info.inputStr = data.getStringExtra("name");
            mDetailsList.set(position, info);
            try {
                mDetailsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4901 && resultCode == 293) {//员工组织架构列表
            BidCustomAttrs info = mInfoList.get(position);
            // The picked id arrives as an int and is stored in text form, so the save sends it
            // through `choiseIdStr` while `choiseId` stays as before.
            info.choiseIdStr = data.getIntExtra("choseId", 0) + "";
            info.inputStr = data.getStringExtra("choseName");
            mInfoList.set(position, info);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 256 && resultCode == 256) {//员工选取
            // Result of the staff picker opened for `keyId` 17 with request 256; id and name text
            // go into the details row at `position`.
            BidCustomAttrs info = mDetailsList.get(position);
            info.choiseIdStr = data.getStringExtra("addId");
            info.inputStr = data.getStringExtra("addName");
            mDetailsList.set(position, info);
            mDetailsAdapter.notifyItemChanged(position);
        } else if (requestCode == 305 && resultCode == 5414) {//客户信息选取
            // Result of the customer picker (`keyId` 1, request 305); both `choiseId` fields take
            // the returned id, which is 0 if the extra is missing.
            BidCustomAttrs info = mInfoList.get(position);
            info.choiseId = data.getIntExtra("projectId", 0);
            info.choiseIdStr = data.getIntExtra("projectId", 0) + "";
            info.inputStr = data.getStringExtra("projectName");
            mInfoList.set(position, info);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 257 && resultCode == 5414) {//联系人选取列表
            // Result of the liaison picker (`keyId` 47); the returned checked list replaces the
            // row's `mLiaisonList`, which is passed back in on the next open so earlier choices
            // start selected.
            BidCustomAttrs info = mOutreachList.get(position);
            info.choiseIdStr = data.getStringExtra("liaisonId");
            info.inputStr = data.getStringExtra("liaisonName");
            info.mLiaisonList.clear();
            info.mLiaisonList.addAll((List) data.getSerializableExtra("checklist"));
            mOutreachList.set(position, info);
            mOutreachAdapter.notifyItemChanged(position);
        } else if (requestCode == 4097 && resultCode == 5426) {//文件选取列表
            // The file result string is what the save sends for this row; `imageRows` is kept for
            // reopening, and the shown text is the count, for example size 3 gives "3个".
            BidCustomAttrs info = imageRows.get(position);
            info.choiseIdStr = data.getStringExtra("result");
            info.imageRows = (ArrayList) data.getSerializableExtra("imageRows");
            info.inputStr = data.getIntExtra("size", 0) + "个";
            imageRows.set(position, info);
            mAdapter.notifyItemChanged(position);
        } else if (requestCode == 291 && resultCode == 4691) {//参与单位返回
            // `moretype` defaults to 1 when absent, so the units list and its count text are
            // replaced unless the picker returns another value.
            if (data.getIntExtra("moretype", 1) == 1) {
                mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
                mCheckUnitCountTx.setText(mProjectMore.size() + "个");
            }
        } else if (requestCode == 293 && resultCode == 4691) {//参与单位排序返回
            // Only the order changes here; `getUnitsArray` numbers "sort" from this order.
            mProjectMore = (List<ParticipatingUnits>) data.getSerializableExtra("projectMore");
        } else if (requestCode == 294 && resultCode == 5414) {//投标单位选取
            // Result of the bidding-unit picker (`keyId` 15, request 294) into the details list;
            // the request code is independent of the handler's message what 294.
            BidCustomAttrs info = mDetailsList.get(position);
            info.choiseId = data.getIntExtra("projectId", 0);
            info.choiseIdStr = data.getIntExtra("projectId", 0) + "";
            info.inputStr = data.getStringExtra("projectName");
            mDetailsList.set(position, info);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 295 && resultCode == 5414) {//公告中标单位选取
            // Result of the announced-winner picker (`keyId` 41, request 295) into the result
            // list.
            BidCustomAttrs info = mResultList.get(position);
            info.choiseId = data.getIntExtra("projectId", 0);
            info.choiseIdStr = data.getIntExtra("projectId", 0) + "";
            info.inputStr = data.getStringExtra("projectName");
            mResultList.set(position, info);
            mResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * `position` and `checkPeopleIndex` are stored before dispatch, because picker results and
     * events arrive later and read both fields. Any exception, such as an out-of-range index, is
     * only logged.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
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
                // Attachment rows open the file screen with the row title and its current files,
                // under request 4097.
                startActivityForResult(new Intent(BidProjectApprovalDefinedAddActivity.this, BidMakeImageFileActivity.class).putExtra("title", imageRows.get(position).name).putExtra("imageRows", imageRows.get(position).imageRows), 4097);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {//客户信息
                int keyId = mInfoList.get(position).keyId;

            } else if (mRecyView.getId() == R.id.project_details_recycler) {//项目信息
                int keyId = mDetailsList.get(position).keyId;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, final String mobile) {
        this.position = position;
    }

    /**
     * Copies the text of the visible input boxes of the reporting section into their rows. Row i
     * is assumed to be child i, with its EditText inside the child's first LinearLayout. The copy
     * only happens when the recycler has exactly one child per row; for example, 5 rows with 5
     * children are all copied, while 5 rows with 4 children copy nothing. Other sections are left
     * alone, and any exception shows an alert.
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {//解决输入法与列表异常
                        if (mInfoList.get(i).isinput == 1) {
                            LinearLayout linear = (LinearLayout) mCustomerInfo.getChildAt(i);
                            linear = (LinearLayout) linear.getChildAt(0);
                            EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                            BidCustomAttrs info = mInfoList.get(i);
                            info.inputStr = edit.getText().toString();
                            mInfoList.set(i, info);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {//解决输入法与列表异常
                        if (mDetailsList.get(i).isinput == 1) {
                            LinearLayout linear = (LinearLayout) mProjectDetails.getChildAt(i);
                            linear = (LinearLayout) linear.getChildAt(0);
                            EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                            BidCustomAttrs info = mDetailsList.get(i);
                            info.inputStr = edit.getText().toString();
                            mDetailsList.set(i, info);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.project_bidding_recycler) {
                for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                    if (mBiddingList.size() == mBiddingRecycler.getChildCount()) {//解决输入法与列表异常
                        if (mBiddingList.get(i).isinput == 1) {
                            LinearLayout linear = (LinearLayout) mBiddingRecycler.getChildAt(i);
                            linear = (LinearLayout) linear.getChildAt(0);
                            EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                            BidCustomAttrs info = mBiddingList.get(i);
                            info.inputStr = edit.getText().toString();
                            mBiddingList.set(i, info);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.outreach_details_recycler) {
                for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                    if (mOutreachList.size() == mOutreachRecyclers.getChildCount()) {//解决输入法与列表异常
                        if (mOutreachList.get(i).isinput == 1) {
                            LinearLayout linear = (LinearLayout) mOutreachRecyclers.getChildAt(i);
                            linear = (LinearLayout) linear.getChildAt(0);
                            EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                            BidCustomAttrs info = mOutreachList.get(i);
                            info.inputStr = edit.getText().toString();
                            mOutreachList.set(i, info);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.bid_details_recycler) {
                for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                    if (mBidList.size() == mBidRecyclers.getChildCount()) {//解决输入法与列表异常
                        if (mBidList.get(i).isinput == 1) {
                            LinearLayout linear = (LinearLayout) mBidRecyclers.getChildAt(i);
                            linear = (LinearLayout) linear.getChildAt(0);
                            EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                            BidCustomAttrs info = mBidList.get(i);
                            info.inputStr = edit.getText().toString();
                            mBidList.set(i, info);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.bidding_details_recycler) {
                for (int i = 0; i < mResultRecyclers.getChildCount(); i++) {
                    if (mResultList.size() == mResultRecyclers.getChildCount()) {//解决输入法与列表异常
                        if (mResultList.get(i).isinput == 1) {
                            LinearLayout linear = (LinearLayout) mResultRecyclers.getChildAt(i);
                            linear = (LinearLayout) linear.getChildAt(0);
                            EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                            BidCustomAttrs info = mResultList.get(i);
                            info.inputStr = edit.getText().toString();
                            mResultList.set(i, info);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if (mOtherList.size() == mOtherRecycler.getChildCount()) {//解决输入法与列表异常
                        if (mOtherList.get(i).isinput == 1) {
                            LinearLayout linear = (LinearLayout) mOtherRecycler.getChildAt(i);
                            linear = (LinearLayout) linear.getChildAt(0);
                            EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                            BidCustomAttrs info = mOtherList.get(i);
                            info.inputStr = edit.getText().toString();
                            mOtherList.set(i, info);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.attachment_recy) {
                for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                    if (imageRows.size() == mAttachmentRecy.getChildCount()) {//解决输入法与列表异常
                        if (imageRows.get(i).isinput == 1) {
                            LinearLayout linear = (LinearLayout) mAttachmentRecy.getChildAt(i);
                            linear = (LinearLayout) linear.getChildAt(0);
                            EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                            BidCustomAttrs info = imageRows.get(i);
                            info.inputStr = edit.getText().toString();
                            imageRows.set(i, info);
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
     * Fixed fields (`keyId` above 0) are dispatched by `keyId`; custom fields (`keyId` 0 or less)
     * are handed to `BidProjectOperation` by type. The `mAdapter` parameter here hides the
     * attachment adapter field.
     */
    private void getDefineTypeIntent(int type, int keyId, final List<BidCustomAttrs> mList, final BidProjectDefinedAddAdapter mAdapter) {
        if (keyId > 0) {
            switch (keyId) {
                case 1://客户选择
                    startActivityForResult(new Intent(this, CheckCustomerActivity.class), 305);
                    break;
                case 3://项目类别
                    // Server-backed pickers set `choiseMould`, show the loading dialog and request
                    // with flag 390. Because `choiseMould` is one field, the dialog that opens
                    // matches the most recent tap.
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=1", 390, this);
                    break;
                case 5://项目来源
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=sourcelist", 390, this);
                    break;
                case 43://中标状态
                    // Award status choices are fixed by `number`: type "4" offers only value 2,
                    // type "5" only value 1, and other types offer both. The choice is written
                    // into the result list whatever list was passed in.
                    choiseMould = 12;
                    switch (number) {
                        case "4":
                            String[] name = {"未中标"};
                            Integer[] values = {2};
                            BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, name, values, "请选择中标状态", position, this, 0);
                            break;
                        case "5":
                            String[] name2 = {"已中标"};
                            Integer[] values2 = {1};
                            BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, name2, values2, "请选择中标状态", position, this, 1);
                            break;
                        default:
                            String[] name3 = {"已中标", "未中标"};
                            Integer[] values3 = {1, 2};
                            BidProjectOperation.choiseSingleData(mResultList, mResultAdapter, name3, values3, "请选择中标状态", position, this, 1);
                            break;
                    }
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
                    // Opens the unit picker under request 294; its answer is written into the
                    // details list.
                    startActivityForResult(new Intent(this, ParticipatingUnitsActivity.class).putExtra("title", "投标单位"), 294);
                    break;
                case 16://合作方式
                    choiseMould = 5;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=configlist&type=4", 390, this);
                    break;
                case 17://人员选择
                    Intent intent = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    // `num` 1 is passed to the staff picker; its answer comes back under request
                    // 256 into the details list.
                    bundle.putInt("num", 1);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, 256);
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
                    // The deposit field is handled like a custom field, by type, through the
                    // shared helper.
                    BidProjectOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
                    break;
                case 35://开户银行
                    choiseMould = 10;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=banklist", 390, this);
                    break;
                case 12:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 36:
                // Date fields open a picker set to today. The stored text is year-month-day with
                // the 0-based month plus one and no zero padding, so month index 0 and day 7 give
                // "<year>-1-7".
                case 44://日期选择
                    Calendar calendar = Calendar.getInstance();
                    final DatePickerDialog dpd = new DatePickerDialog(this, R.style.DatePickerDialog,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // `position` is read when the date is confirmed and applied to
                                    // the list and adapter passed in with the tap.
                                    BidCustomAttrs info = mList.get(position);
                                    info.inputStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                                    mList.set(position, info);
                                    mAdapter.notifyItemChanged(position);
                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    // Blocking descendant focus keeps the picker's inner text fields from taking
                    // focus and raising the keyboard.
                    dpd.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    dpd.show();
                    break;
                case 41://公告中标单位
                    choiseMould = 11;
                    startActivityForResult(new Intent(this, ParticipatingUnitsActivity.class).putExtra("title", "公告中标单位"), 295);
                    break;
                case 47://外联人员
                    // The row's current liaison list is passed so the picker can start with those
                    // entries checked.
                    startActivityForResult(new Intent(this, CheckLiaisonActivity.class).putExtra("checklist", (Serializable) mList.get(position).mLiaisonList), 257);
                    break;
                default:
                    break;
            }
        } else {
            // Custom fields go to the shared helper, which works on the given list and adapter at
            // `position`.
            BidProjectOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }


    /**
     * Updates the row last clicked. checkPeopleIndex 0, 1, 2, 3 and 6 write into the customer,
     * details, bidding, outreach and other lists; any other index is ignored. Events without both a name
     * and a stringId are dropped.
     */
    public void onEventMainThread(final CopyPeople mPeople) {
        // An index that is out of range for the chosen list is caught here and shown as a toast
        // instead of crashing.
        try {
            if (mPeople != null && !TextUtils.isEmpty(mPeople.name) && !TextUtils.isEmpty(mPeople.stringId)) {
                if (checkPeopleIndex == 0) {
                    BidCustomAttrs info = mInfoList.get(position);
                    info.choiseIdStr = mPeople.stringId;
                    info.inputStr = mPeople.name;
                    mInfoList.set(position, info);
                    mInfoAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 1) {
                    BidCustomAttrs info = mDetailsList.get(position);
                    info.choiseIdStr = mPeople.stringId;
                    info.inputStr = mPeople.name;
                    mDetailsList.set(position, info);
                    mDetailsAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 2) {
                    BidCustomAttrs info = mBiddingList.get(position);
                    info.choiseIdStr = mPeople.stringId;
                    info.inputStr = mPeople.name;
                    mBiddingList.set(position, info);
                    mBiddingAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 3) {
                    BidCustomAttrs info = mOutreachList.get(position);
                    info.choiseIdStr = mPeople.stringId;
                    info.inputStr = mPeople.name;
                    mOutreachList.set(position, info);
                    mOutreachAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 6) {
                    BidCustomAttrs info = mOtherList.get(position);
                    info.choiseIdStr = mPeople.stringId;
                    info.inputStr = mPeople.name;
                    mOtherList.set(position, info);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    /**
     * EventBus delivers every String event here, including the "BidAllProjectList" string this
     * screen posts after saving; only "Refresh" reloads the form, which drops any unsaved entries.
     */
    public void onEventMainThread(String mRefresh) {
        if (!TextUtils.isEmpty(mRefresh)) {
            if (mRefresh.equals("Refresh")) {
                getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in `onCreate`; pending handler messages are
        // removed so a queued submit cannot run after destroy.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacksAndMessages(null);
        System.gc();
    }

    /**
     * Runs the submit chain: copy typed text from every section, validate required and phone
     * fields, then upload the picked images. The form itself is posted from the upload response in
     * `submitBase`. The loading dialog is shown at once and hidden again on every early exit.
     */
    private void _submit() {
        setLoadingDiaLog(true);
        String warnMsg = "";
        boolean isSubmit = false;
        try {
            // Same copy as `onInputContent`, applied to all eight recyclers, so values typed
            // without a later input callback are still saved.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {//解决输入法与列表异常
                    if (mInfoList.get(i).isinput == 1) {
                        LinearLayout linear = (LinearLayout) mCustomerInfo.getChildAt(i);
                        linear = (LinearLayout) linear.getChildAt(0);
                        EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                        BidCustomAttrs info = mInfoList.get(i);
                        info.inputStr = edit.getText().toString();
                        mInfoList.set(i, info);
                    }
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {//解决输入法与列表异常
                    if (mDetailsList.get(i).isinput == 1) {
                        LinearLayout linear = (LinearLayout) mProjectDetails.getChildAt(i);
                        linear = (LinearLayout) linear.getChildAt(0);
                        EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                        BidCustomAttrs info = mDetailsList.get(i);
                        info.inputStr = edit.getText().toString();
                        mDetailsList.set(i, info);
                    }
                }
            }
            for (int i = 0; i < mBiddingRecycler.getChildCount(); i++) {
                if (mBiddingList.size() == mBiddingRecycler.getChildCount()) {//解决输入法与列表异常
                    if (mBiddingList.get(i).isinput == 1) {
                        LinearLayout linear = (LinearLayout) mBiddingRecycler.getChildAt(i);
                        linear = (LinearLayout) linear.getChildAt(0);
                        EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                        BidCustomAttrs info = mBiddingList.get(i);
                        info.inputStr = edit.getText().toString();
                        mBiddingList.set(i, info);
                    }
                }
            }
            for (int i = 0; i < mOutreachRecyclers.getChildCount(); i++) {
                if (mOutreachList.size() == mOutreachRecyclers.getChildCount()) {//解决输入法与列表异常
                    if (mOutreachList.get(i).isinput == 1) {
                        LinearLayout linear = (LinearLayout) mOutreachRecyclers.getChildAt(i);
                        linear = (LinearLayout) linear.getChildAt(0);
                        EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                        BidCustomAttrs info = mOutreachList.get(i);
                        info.inputStr = edit.getText().toString();
                        mOutreachList.set(i, info);
                    }
                }
            }
            for (int i = 0; i < mBidRecyclers.getChildCount(); i++) {
                if (mBidList.size() == mBidRecyclers.getChildCount()) {//解决输入法与列表异常
                    if (mBidList.get(i).isinput == 1) {
                        LinearLayout linear = (LinearLayout) mBidRecyclers.getChildAt(i);
                        linear = (LinearLayout) linear.getChildAt(0);
                        EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                        BidCustomAttrs info = mBidList.get(i);
                        info.inputStr = edit.getText().toString();
                        mBidList.set(i, info);
                    }
                }
            }
            for (int i = 0; i < mResultRecyclers.getChildCount(); i++) {
                if (mResultList.size() == mResultRecyclers.getChildCount()) {//解决输入法与列表异常
                    if (mResultList.get(i).isinput == 1) {
                        LinearLayout linear = (LinearLayout) mResultRecyclers.getChildAt(i);
                        linear = (LinearLayout) linear.getChildAt(0);
                        EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                        BidCustomAttrs info = mResultList.get(i);
                        info.inputStr = edit.getText().toString();
                        mResultList.set(i, info);
                    }
                }
            }
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecycler.getChildCount()) {//解决输入法与列表异常
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout linear = (LinearLayout) mOtherRecycler.getChildAt(i);
                        linear = (LinearLayout) linear.getChildAt(0);
                        EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                        BidCustomAttrs info = mOtherList.get(i);
                        info.inputStr = edit.getText().toString();
                        mOtherList.set(i, info);
                    }
                }
            }
            for (int i = 0; i < mAttachmentRecy.getChildCount(); i++) {
                if (imageRows.size() == mAttachmentRecy.getChildCount()) {//解决输入法与列表异常
                    if (imageRows.get(i).isinput == 1) {
                        LinearLayout linear = (LinearLayout) mAttachmentRecy.getChildAt(i);
                        linear = (LinearLayout) linear.getChildAt(0);
                        EditText edit = (EditText) linear.findViewById(R.id.input_edit);
                        BidCustomAttrs info = imageRows.get(i);
                        info.inputStr = edit.getText().toString();
                        imageRows.set(i, info);
                    }
                }
            }
        } catch (Exception e) {
            // A failed copy aborts the whole submit before validation, leaving the guard and lists
            // unchanged.
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // Each section loop stops at its first problem, but later sections still run. `isSubmit`
        // true means a check failed and nothing is sent, and the last message written wins. For
        // example, a bad phone in the customer list followed by an empty required detail shows the
        // required-field message.
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs bean = mInfoList.get(i);
            if (bean.isRequired == 1 || bean.isRequired == 2) {
                if (TextUtils.isEmpty(bean.inputStr)) {
                    warnMsg = "必填项不能为空！";
                    isSubmit = true;
                    break;
                }
            }
            // In the customer list, rows with `keyId` 7 or 10 must pass `Validator.isMobile` when
            // filled; an empty value only fails if the row is required.
            if (bean.keyId > 0 && (bean.keyId == 7 || bean.keyId == 10)) {
                if (!TextUtils.isEmpty(bean.inputStr)) {
                    if (Validator.isMobile(bean.inputStr) == false) {
                        warnMsg = "手机号码格式不正确，请检查！";
                        isSubmit = true;
                        break;
                    }
                }
            }
        }
        // The remaining sections only check required fields; attachment rows are not validated.
        for (int i = 0; i < mDetailsList.size(); i++) {
            if (mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                    warnMsg = "必填项不能为空！";
                    isSubmit = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mBiddingList.size(); i++) {
            if (mBiddingList.get(i).isRequired == 1 || mBiddingList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mBiddingList.get(i).inputStr)) {
                    warnMsg = "必填项不能为空！";
                    isSubmit = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mOutreachList.size(); i++) {
            if (mOutreachList.get(i).isRequired == 1 || mOutreachList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mOutreachList.get(i).inputStr)) {
                    warnMsg = "必填项不能为空！";
                    isSubmit = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mBidList.size(); i++) {
            if (mBidList.get(i).isRequired == 1 || mBidList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mBidList.get(i).inputStr)) {
                    warnMsg = "必填项不能为空！";
                    isSubmit = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mResultList.size(); i++) {
            if (mResultList.get(i).isRequired == 1 || mResultList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mResultList.get(i).inputStr)) {
                    warnMsg = "必填项不能为空！";
                    isSubmit = true;
                    break;
                }
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if (mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                    warnMsg = "必填项不能为空！";
                    isSubmit = true;
                    break;
                }
            }
        }
        if (isSubmit) {
            ToastUtils.showShortCenterToast(this, warnMsg);
            setLoadingDiaLog(false);
        } else {
            // sumbittype stops a second upload from starting while one is pending. It is set back
            // to true by the save response and by every failure.
            if (sumbittype == true) {
                sumbittype = false;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }

    /**
     * Collects the six field sections into one flat JSON object keyed by each row's `keyName`; a
     * later section overwrites an earlier key with the same name. Attachment ids, the remark text,
     * optional upload result and units are added to that object. The custom labels go separately
     * as "customEntityStr", and the whole map is posted with flag 20872.
     */
    private void submitBase(String result) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        getDefineCustomerObject(mInfoList, jsonObject);
        getDefineCustomerObject(mDetailsList, jsonObject);
        getDefineCustomerObject(mBiddingList, jsonObject);
        getDefineCustomerObject(mOutreachList, jsonObject);
        getDefineCustomerObject(mBidList, jsonObject);
        getDefineCustomerObject(mResultList, jsonObject);
        // Attachment rows add their file result strings under their own `keyName`.
        getFileObject(imageRows, jsonObject);
        jsonObject.put("clientDescription", mRemarkInputEdit.getText().toString());
        if (!TextUtils.isEmpty(result)) {
            // "otherfiles" is only added when the upload returned a non-empty string.
            jsonObject.put("otherfiles", result);
        }
        try {
            // If any step in this block throws, a toast is shown and the POST below still goes
            // out, without the "json" and "customEntityStr" entries, because both are put last.
            jsonObject.put("units", getUnitsArray(mProjectMore));
            String mapJson = jsonObject.toString();
            String filedJson = getDefineCustomerArray(mOtherList).toString();
            map.put("json", TextUtils.isEmpty(mapJson) ? "" : mapJson);
            map.put("customEntityStr", TextUtils.isEmpty(filedJson) ? "" : filedJson);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }
        map.put("companycode", mCompanyCode);
        setLoadingDiaLog(true);
        // Saved under the current `number`, so a form opened with "1" is saved as projecttype=2.
        _Volley().volleyStringRequest_POST("/mobilehandle/tender/tenderProject.ashx?action=add&v=2&projecttype=" + number, 20872, map, this);
    }

    /**
     * Writes one entry per row into the shared object. Types 1, 2, 8 and 9 send the typed or
     * picked text, and so does the "accountBank" key. Other rows send `choiseId` when it is
     * non-zero, otherwise `choiseIdStr`: choiseId 12 gives 12, while choiseId 0 with "5,9" gives
     * "5,9". Rows that are not text types need a non-null `keyName`, because of the `equals` call.
     */
    private void getDefineCustomerObject(List<BidCustomAttrs> mInfoList, JSONObject jsonObject) {
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs bean = mInfoList.get(i);
            if (bean.type == 1 || bean.type == 2 || bean.type == 8 || bean.type == 9) {
                jsonObject.put(bean.keyName, bean.inputStr);
            } else {
                if (bean.keyName.equals("accountBank")) {
                    jsonObject.put(bean.keyName, bean.inputStr);
                } else {
                    jsonObject.put(bean.keyName, bean.choiseId == 0 ? bean.choiseIdStr : bean.choiseId);
                }
            }
        }
    }


    /**
     * Each attachment row sends its `choiseIdStr` as is; a row never opened sends whatever value
     * it started with.
     */
    private void getFileObject(List<BidCustomAttrs> mInfoList, JSONObject jsonObject) {
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs bean = mInfoList.get(i);
            jsonObject.put(bean.keyName, bean.choiseIdStr);
        }
    }

    //自定义招投标字段
    private JSONArray getDefineCustomerArray(List<BidCustomAttrs> mInfoList) {
        // Only rows with `keyId` 0 or less are sent. Each entry carries the stored data id, order
        // number, type, title, label id and selected item id, plus a remark built below.
        JSONArray array = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            BidCustomAttrs bean = mInfoList.get(i);
            if (bean.keyId <= 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", bean.customLabelDataID);
                jsonObject.put("number", bean.number);
                jsonObject.put("type", bean.type);
                jsonObject.put("title", bean.name);
                jsonObject.put("customLableInfo", bean.id);
                jsonObject.put("customLableItemInfo", bean.choiseId);
                if (bean.type == 1 || bean.type == 2 || bean.type == 8 || bean.type == 9) {
                    // For text and date types, the remark is the typed or picked text in inputStr.
                    jsonObject.put("remark", bean.inputStr);
                } else {
                    // For choice types the remark is the selected ids string instead of free text.
                    jsonObject.put("remark", bean.choiseIdStr);
                }
                array.add(jsonObject);
            }
        }
        return array;
    }

    /**
     * Serialises the participating units in list order with a 1-based "sort", so three units get
     * 1, 2 and 3. `lowerRate` is left out for type "3" and sent as "" when null for other types.
     */
    private JSONArray getUnitsArray(List<ParticipatingUnits> mInfoList) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            ParticipatingUnits bean = mInfoList.get(i);
            JSONObject object = new JSONObject();
            object.put("ID", bean.id);
            object.put("name", bean.name);
            object.put("bidder", bean.bidder);
            object.put("sort", i + 1);
            if (!number.equals("3")) {
                object.put("lowerRate", bean.lowerRate == null ? "" : bean.lowerRate);
            }
            object.put("tenderPrice", bean.tenderPrice);
            object.put("tenderDuration", bean.tenderDuration);
            object.put("businessScore", bean.businessScore);
            object.put("creditScore", bean.creditScore);
            object.put("skillScore", bean.skillScore);
            object.put("totalScore", bean.totalScore);
            object.put("remark", bean.remark);
            array.add(object);
        }
        return array;
    }

    /**
     * Chooses the trailing icon from the type alone; `keyId` is ignored. Types 1, 2 and 9 get no
     * visible icon, 3 to 7 get an arrow, 8 gets the time icon, and any other type also gets none.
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
     * Collapses the text-entry types 1, 2 and 9 to 1 and returns any other type unchanged; for
     * example 9 gives 1 and 8 gives 8, so only text rows get `isinput` 1.
     */
    private int getType(int type) {
        if (type == 1 || type == 2 || type == 9) {
            return 1;
        } else {
            return type;
        }
    }
}
