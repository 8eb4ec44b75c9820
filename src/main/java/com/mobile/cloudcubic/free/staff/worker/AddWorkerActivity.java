/*
 * Screen for adding a worker. Field rows for four sections (basic info, employment details, other
 * info and server-defined custom fields) live in CustomAttrs lists. Each list is shown by its own
 * WorkerAddAdapter and RecyclerView, and every adapter reports clicks back to this activity, which
 * tells the sections apart by RecyclerView id. Pickers, sub-screens, a broadcast receiver and
 * EventBus events write their results into the row at the shared position field, so a row's click
 * must come before its result. On save, the two ID card photos are uploaded first when both are
 * chosen; a Handler message then runs _submit, which copies typed text into the lists, validates
 * them and indexes them by keyId, and submitBase maps fixed keyIds to POST parameters. Network
 * replies return to onSuccess or onFailure tagged by request code, and the sumbittype flag blocks
 * a second upload or submit while one is pending.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.continuitycamera.idcard.CameraIdCardActivity;
import com.mobile.cloudcubic.free.adapter.WorkerAddAdapter;
import com.mobile.cloudcubic.free.entity.WorkerMore;
import com.mobile.cloudcubic.free.staff.CheckMemberTypeActivity;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.free.staff.utils.WorkerContentProvider;
import com.mobile.cloudcubic.free.staff.utils.WorkerOperation;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加工人
 */
public class AddWorkerActivity extends BaseActivity implements View.OnClickListener, WorkerAddAdapter.AddCustomerItemClickListener {
    /**
     * Read from the launching Intent, 0 when the extra is absent, and sent unchanged as the
     * projectId parameter of the add request.
     */
    private int projectId;//项目ID
    /**
     * Its height is set in onCreate from Utils.getUISize with the factor 0.42, while the width
     * fills the parent.
     */
    private LinearLayout mCardAbroadLinear;//证件框父控件
    /**
     * Each view's tag holds the local path of the chosen photo. onIntentClick and onClick test
     * both tags to choose between uploading, submitting directly or asking for the other side, and
     * the two tags are the paths passed to volleyUpload.
     */
    private SimpleDraweeView mCardJustImg, mCardBackImg;//身份证正反图
    private Button mCustomerAddBtn;//添加

    /**
     * Index of the last clicked row in whichever section was touched. Picker results, broadcasts
     * and CopyPeople events all write back into this index, so it must stay unchanged between
     * opening a picker and its result arriving.
     */
    private int position;//当期点击下标
    private RecyclerViewRelease mCustomerInfo;//基本信息
    /**
     * Basic-info rows, filled from WorkerContentProvider section 1; Bind later writes the
     * server-generated code into row 1.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private WorkerAddAdapter mInfoAdapter;

    private RecyclerViewRelease mProjectDetails;//用工详情
    /**
     * Employment-detail rows, filled from section 2; Bind adds rows from trialRows with mode 4.
     */
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    private WorkerAddAdapter mDetailsAdapter;

    private RecyclerViewRelease mOtherRecy;//其它信息
    /**
     * Other-info rows, filled from section 3; Bind adds rows from userTypeRows with mode 2.
     */
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    private WorkerAddAdapter mOtherAdapter;

    private LinearLayout mCustomLinear;//自定义头
    private RecyclerViewRelease mCustomRecy;//自定义内容
    private WorkerAddAdapter mCustomAdapter;
    /**
     * Filled only from the field-config reply in Bind. When it stays empty, both the header and
     * the list are hidden.
     */
    private List<CustomAttrs> mCustomList = new ArrayList<>();//自定义列表
    /**
     * Rebuilt on each _submit and keyed by keyId. submitBase reads it through fixed keys such as
     * 1001, 2004 or 3001. Rows that share a keyId overwrite one another, as custom rows with keys
     * of 0 or less do; only the positive keys are read.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();//填写标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The receiver is registered before any view exists. Its handlers only touch mInfoList,
        // which is already created at field initialisation.
        regFilter();
        projectId = getIntent().getIntExtra("projectId", 0);

        mCardAbroadLinear = (LinearLayout) findViewById(R.id.card_abroad_linear);
        //证件框高度
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.42d), mCardAbroadLinear);
        // The title-bar action labelled 保存 is handled by onIntentClick, which sets mSaveInput to
        // 0, so a successful save shows the reply through DialogBox.alertFins. customer_add_btn
        // sets mSaveInput to 1 instead, and the form is reset for another entry.
        setOperationContent("保存");
        mCardJustImg = (SimpleDraweeView) findViewById(R.id.card_just_img);
        mCardBackImg = (SimpleDraweeView) findViewById(R.id.card_back_img);
        mCardJustImg.setOnClickListener(this);
        mCardBackImg.setOnClickListener(this);
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        //1 为纵向布局
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        // Nested scrolling is switched off on each of the four lists, so none of them runs its own
        // nested scroll against the enclosing layout.
        mCustomerInfo.setNestedScrollingEnabled(false);

        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        mProjectDetails.setNestedScrollingEnabled(false);

        mOtherRecy = (RecyclerViewRelease) findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, 1);
        mOtherRecy.setNestedScrollingEnabled(false);

        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        mCustomRecy = (RecyclerViewRelease) findViewById(R.id.custom_recycler);
        mCustomRecy.setLinearLayoutManager(this, 1);
        mCustomRecy.setNestedScrollingEnabled(false);

        //基本信息
        WorkerContentProvider.getListData(this, mInfoList, 1);
        //用工详情
        WorkerContentProvider.getListData(this, mDetailsList, 2);
        //其它信息
        WorkerContentProvider.getListData(this, mOtherList, 3);
        // When launched with isIntent above 0, the first employment-details row is prefilled from
        // the departmentId and name extras. An empty details list throws here, and the exception
        // is only logged.
        isIntent = getIntent().getIntExtra("isIntent", 0);
        if (isIntent > 0) {
            try {
                CustomAttrs customAttrs = mDetailsList.get(0);
                customAttrs.choiseId = getIntent().getIntExtra("departmentId", 0);
                customAttrs.inputStr = getIntent().getStringExtra("name");
                mDetailsList.set(0, customAttrs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapters must exist before getData runs, because Bind notifies them when the
        // field-config reply arrives.
        initSwap();
        getData();

    }

    //获取数据
    private void getData() {
        setLoadingDiaLog(true);
        // Request 355 fetches the field configuration. onSuccess passes a reply with status 200 to
        // Bind, and onFailure finishes the activity for this code.
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=customerfiled", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addworker_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加工人";
    }

    @Override
    protected void onBackClick(View v) {
        // The toolbar back arrow and the hardware back key share backEdit, so both paths ask
        // before discarding typed input.
        backEdit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here without calling super, so leaving goes only through
        // backEdit and its unsaved-changes prompt.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            backEdit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backEdit() {
        // isInputEdit becomes true on any typed change reported by onInputContent and is reset to
        // false by Bind. Picker results in onActivityResult do not set it, so values chosen only
        // through pickers leave without a prompt.
        if (isInputEdit == false) {
            finish();
        } else {
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您目前添加的内容尚未保存\n是否确定要退出？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        // Cancel only closes the dialog and keeps the form as it is.
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // mSaveInput 0 marks a save from the title bar. If both photos are set, they are uploaded
        // first as request 20840. If neither is set, the code goes straight to _submit through the
        // handler. If only one is set, a toast refuses the save.
        mSaveInput = 0;
        //上传身份证
        if (!TextUtils.isEmpty((String) mCardJustImg.getTag()) && !TextUtils.isEmpty((String) mCardBackImg.getTag())) {
            // The flag is cleared before the upload starts and set again by onSuccess or
            // onFailure, so repeated taps while waiting start no second upload.
            if (sumbittype) {
                sumbittype = false;
                setLoadingContent("上传图片中");
                ArrayList<String> thumbs = new ArrayList<>();
                thumbs.add((String) mCardJustImg.getTag());
                thumbs.add((String) mCardBackImg.getTag());
                _Volley().volleyUpload(thumbs, 20840, this);
            }
        } else if (TextUtils.isEmpty((String) mCardJustImg.getTag()) && TextUtils.isEmpty((String) mCardBackImg.getTag())) {
            // Message 294 goes through mHander, so _submit runs on a later pass of the main loop
            // rather than inside this click.
            mHander.sendEmptyMessage(294);
        } else {
            ToastUtils.showShortCenterToast(this, "请同时上传身份证正反面！");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_add_btn://添加
                // Same flow as onIntentClick, but mSaveInput 1 makes a successful add reply
                // rebuild the three built-in sections for another entry instead of showing the
                // alert.
                mSaveInput = 1;
                //上传身份证
                if (!TextUtils.isEmpty((String) mCardJustImg.getTag()) && !TextUtils.isEmpty((String) mCardBackImg.getTag())) {
                    if (sumbittype) {
                        sumbittype = false;
                        setLoadingContent("上传图片中");
                        ArrayList<String> thumbs = new ArrayList<>();
                        thumbs.add((String) mCardJustImg.getTag());
                        thumbs.add((String) mCardBackImg.getTag());
                        _Volley().volleyUpload(thumbs, 20840, this);
                    }
                } else if (TextUtils.isEmpty((String) mCardJustImg.getTag()) && TextUtils.isEmpty((String) mCardBackImg.getTag())) {
                    mHander.sendEmptyMessage(294);
                } else {
                    ToastUtils.showShortCenterToast(this, "请同时上传身份证正反面！");
                }
                break;
            case R.id.card_just_img://身份证正面
                // cardType tells onActivityResult which photo view receives the picked image: 1
                // means the front, any other value the back.
                cardType = 1;
                getImageChose((String) mCardJustImg.getTag());
                break;
            case R.id.card_back_img://身份证反面
                cardType = 2;
                getImageChose((String) mCardBackImg.getTag());
                break;
        }
    }

    //选择图片
    private void getImageChose(String path) {
        // Opens the image selector for at most one image, with the camera option and an empty
        // initial selection. The reply comes back with RESULT_OK and is handled by the RESULT_OK
        // branch of onActivityResult, which does not check request code 732.
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 1);
        intent.putExtra("selector_min_image_size", 100000);
        intent.putExtra("selector_show_camera", true);
        ArrayList<String> list = new ArrayList<>();
        intent.putStringArrayListExtra("selector_initial_selected_list", list);
        startActivityForResult(intent, 732);
    }

    //请求成功
    @Override
    public void onSuccess(String responses, int requestCode) {
        // Every reply, whatever its code, re-enables submission and hides the loading dialog
        // before the branch for its code runs.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (requestCode == 20840) {//上传文件
            // The raw upload reply is kept as resultPath, and submitBase strips the file host and
            // the app host from it to form the path parameter. The loading dialog is shown again
            // because _submit follows through the handler.
            resultPath = responses;
            setLoadingDiaLog(true);
            mHander.sendEmptyMessage(294);
        } else if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(responses);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(responses);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {//提交信息
            JSONObject jsonObject = Utils.jsonIsTrue(responses);
            if (jsonObject.getIntValue("status") == 200) {
                // Three string events are posted on the default EventBus, one for each of these
                // names, for any subscribers to them.
                EventBus.getDefault().post("WorkerManager");
                EventBus.getDefault().post("WorkerManagement");
                EventBus.getDefault().post("WorkerManagementMember");
                // Add-and-continue mode: the three built-in sections are cleared and refilled from
                // their defaults, then their adapters are notified. The custom list, the photo
                // tags and resultPath are not touched here.
                if (mSaveInput == 1) {
                    mInfoList.clear();
                    mDetailsList.clear();
                    mOtherList.clear();
                    WorkerContentProvider.getListData(this, mInfoList, 1);
                    WorkerContentProvider.getListData(this, mDetailsList, 2);
                    WorkerContentProvider.getListData(this, mOtherList, 3);
                    mInfoAdapter.notifyDataSetChanged();
                    mDetailsAdapter.notifyDataSetChanged();
                    mOtherAdapter.notifyDataSetChanged();
                    ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                } else {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 357) {//检查有效性并提示
            JSONObject jsonObject = Utils.jsonIsTrue(responses);
            // Check replies are only reported when they fail: a status other than 200 shows the
            // server message, and a success shows nothing.
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 390) {//职级列表
            // Reply to the job-level list request started by key 2008.
            getDesignType(responses);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Failures also reopen the submit gate and hide the loading dialog. Only a failed
        // field-config request (355) closes the screen.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        if (requestCode == 355) {
            finish();
        }
    }

    /**
     * Turns the job-level reply into parallel arrays, so index i of designType and designIds
     * describes the same row, and passes both to WorkerOperation.choiseSingleData for the details
     * row at position. A missing rows array does nothing, and an empty one shows a toast.
     * choiseMould only selects the dialog title; key 2008 sets it to 0 before sending the request.
     */
    private void getDesignType(String responses) {
        JSONObject jsonObject = Utils.jsonIsTrue(responses);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray rowsArray = dataObject.getJSONArray("rows");
            if (rowsArray != null) {
                String[] designType = new String[rowsArray.size()];
                Integer[] designIds = new Integer[rowsArray.size()];
                for (int i = 0; i < rowsArray.size(); i++) {
                    JSONObject itemObject = rowsArray.getJSONObject(i);
                    designIds[i] = itemObject.getIntValue("id");
                    designType[i] = itemObject.getString("name");
                }
                if (designType.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                    return;
                }
                if (choiseMould == 0) {
                    WorkerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, designType, designIds, "请选择所学专业", position, this);
                } else if (choiseMould == 1) {
                    WorkerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, designType, designIds, "请选择考勤组", position, this);
                }
            }
        }
    }

    /**
     * 1 for the front photo and 2 for the back, set just before the image selector opens.
     */
    private int cardType;
    /**
     * Gate for uploads and the add request. It is false while one is pending, and every onSuccess
     * or onFailure call sets it back to true.
     */
    private Boolean sumbittype = true;
    /**
     * Reply of the last successful photo upload, or null until one succeeds.
     */
    private String resultPath;

    /**
     * 解析数据
     *
     * @param Json 总数据源
     */
    public void Bind(String Json) {
        // The data object drives the form. Row 1 of basic info receives the server-generated code.
        // The trialRows and userTypeRows arrays, when present, are handed to WorkerContentProvider
        // to extend the details section (mode 4) and the other section (mode 2).
        JSONObject jsonObject1 = JSON.parseObject(Json);
        JSONObject object = JSON.parseObject(jsonObject1.getString("data"));
        try {
            // Index 1 is assumed to exist. If the info list is shorter, the exception skips the
            // trialRows and userTypeRows handling too, and is only logged; the custom list below
            // is still filled.
            CustomAttrs customAttrs = mInfoList.get(1);
            customAttrs.inputStr = object.getString("code");
            mInfoList.set(1, customAttrs);
            mInfoAdapter.notifyItemChanged(1);
            JSONArray array = JSON.parseArray(object.getString("trialRows"));
            if (array != null) {
                WorkerContentProvider.getListData(JSON.parseArray(object.getString("trialRows")), mDetailsList, 4);
                mDetailsAdapter.notifyDataSetChanged();
            }
            JSONArray array2 = JSON.parseArray(object.getString("userTypeRows"));
            if (array2 != null) {
                WorkerContentProvider.getListData(JSON.parseArray(object.getString("userTypeRows")), mOtherList, 2);
                mOtherAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Custom fields are always rebuilt from the data object, and their header and list are
        // shown or hidden to match the result.
        WorkerContentProvider.getListData(object, mCustomList);
        mCustomAdapter.notifyDataSetChanged();
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
        // Values written by Bind count as defaults, so they do not by themselves trigger the exit
        // prompt.
        isInputEdit = false;
    }

    /**
     * Each adapter gets its own list, its own RecyclerView and this activity as its listener. The
     * adapter hands its RecyclerView back in every callback, which is how onItemClick and the
     * other callbacks pick the section by view id.
     */
    private void initSwap() {
        mInfoAdapter = new WorkerAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new WorkerAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mOtherAdapter = new WorkerAddAdapter(this, mOtherList, mOtherRecy);
        mOtherAdapter.setOnItemClickListener(this);
        mCustomAdapter = new WorkerAddAdapter(this, mCustomList, mCustomRecy);
        mCustomAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
        mOtherRecy.setAdapter(mOtherAdapter);
        mCustomRecy.setAdapter(mCustomAdapter);
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // checkPeopleIndex records the clicked section, so a later CopyPeople event lands in the
        // same list; the final else covers mCustomRecy. An out-of-range position throws inside the
        // try and is only logged.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                if (mDetailsList.get(position).keyId == 10) {//地址
                    // Key 10 in details opens the address picker. Code 355 is also the Volley code
                    // of the field-config request, but activity results arrive in onActivityResult
                    // and not in onSuccess, so the two do not meet.
                    startActivityForResult(new Intent(this, RealEstateAddressActivity.class), 355);
                } else {
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                checkPeopleIndex = 2;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
            } else {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Side-icon taps. Key 1001 in basic info opens the phone address book, answered with
        // 296/294. Key 2010 in details toggles isPass between 1 and 0 and swaps auIcon between the
        // show and hide icons to match.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (mInfoList.get(position).keyId == 1001) {//通讯录选择
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                if (mDetailsList.get(position).keyId == 2010) {
                    if (mDetailsList.get(position).isPass == 1) {
                        CustomAttrs customAttrs = mDetailsList.get(position);
                        customAttrs.isPass = 0;
                        customAttrs.auIcon = R.mipmap.register_icon_hide_n;
                        mDetailsList.set(position, customAttrs);
                    } else {
                        CustomAttrs customAttrs = mDetailsList.get(position);
                        customAttrs.isPass = 1;
                        customAttrs.auIcon = R.mipmap.register_icon_show_n;
                        mDetailsList.set(position, customAttrs);
                    }
                    mDetailsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String str) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                    return;
                }
                if (mInfoList.get(position).keyId == 1002 || mInfoList.get(position).keyId == 1011 || mInfoList.get(position).keyId == 1017) {//电话号码检查
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=0&type=1", 357, this);
                } else if (mInfoList.get(position).keyId == 1001) {//检查
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2&type=1", 357, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
        // Runs the same checks as onMobileRequest for basic info, plus two rewrites. Key 100007
        // fills the next row from an ID number, and details key 2004 is regrouped in blocks of
        // four digits.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                    return;
                }
                if (mInfoList.get(position).keyId == 1002 || mInfoList.get(position).keyId == 1011 || mInfoList.get(position).keyId == 1017) {//电话号码检查
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=0&type=1", 357, this);
                } else if (mInfoList.get(position).keyId == 1001) {//检查
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2&type=1", 357, this);
                } else if (mInfoList.get(position).keyId == 100007) {
                    try {
                        // Characters 6–9 become the year, 10–11 the month and 12–13 the day,
                        // joined with dots (YYYYMMDD becomes YYYY.MM.DD) and written to the next
                        // row; a 15-character number gives 19YY.MM.DD from characters 6–11.
                        // Values shorter than 15 characters are left alone. If this is the
                        // last row, the index error is caught.
                        if (mInfoList.get(position).inputStr.length() >= 15) {
                            CustomAttrs customAttrs = mInfoList.get(position + 1);
                            // Worked case: 18 characters 123456198807154321 give 1988.07.15 from
                            // substrings 6–10, 10–12 and 12–14. 15 characters 123456880715432 give
                            // 19 + 88 + .07 + .15, that is 1988.07.15.
                            customAttrs.inputStr = mInfoList.get(position).inputStr.length() == 15
                                    ? "19" + mInfoList.get(position).inputStr.substring(6, 8) + "." + mInfoList.get(position).inputStr.substring(8, 10) + "." + mInfoList.get(position).inputStr.substring(10, 12)
                                    : mInfoList.get(position).inputStr.substring(6, 10) + "." +
                                    mInfoList.get(position).inputStr.substring(10, 12) + "." +
                                    mInfoList.get(position).inputStr.substring(12, 14);
                            mInfoList.set(position + 1, customAttrs);
                            mInfoAdapter.notifyItemChanged(position + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                if (TextUtils.isEmpty(mDetailsList.get(position).inputStr)) {
                    return;
                }
                if (mDetailsList.get(position).keyId == 2004) {
                    try {
                        CustomAttrs customAttrs = mDetailsList.get(position);
                        // Spaces are removed first so that running the grouping again does not
                        // double them. The pattern adds a space after each group of four digits
                        // that is not at the end: 6222020200112233445 becomes 6222 0202 0011 2233
                        // 445, and 1234567812345678 becomes 1234 5678 1234 5678.
                        customAttrs.inputStr = customAttrs.inputStr.replace(" ", "");
                        String bankStr = customAttrs.inputStr.replaceAll("\\d{4}(?!$)", "$0 ");
                        customAttrs.inputStr = bankStr;
                        mDetailsList.set(position, customAttrs);
                        mDetailsAdapter.notifyItemChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String variableContent) {
        // Any typed change marks the form as edited for backEdit. Text is then copied from each
        // visible row's input_edit into inputStr for rows with isinput 1, in the section that
        // reported the change.
        isInputEdit = true;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Child i is read as row i, so copying only happens when the child count equals
                // the list size. Each row view must be a LinearLayout whose first child is a
                // LinearLayout holding input_edit. A different layout throws and shows the format
                // alert.
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            LinearLayout linearLayout1 = (LinearLayout) mCustomerInfo.getChildAt(i);
                            LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
                            EditText editText = (EditText) linearLayout2.findViewById(R.id.input_edit);//编辑框
                            CustomAttrs customAttrs = mInfoList.get(i);
                            customAttrs.inputStr = editText.getText().toString();
                            mInfoList.set(i, customAttrs);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {
                            LinearLayout linearLayout1 = (LinearLayout) mProjectDetails.getChildAt(i);
                            LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
                            EditText editText = (EditText) linearLayout2.findViewById(R.id.input_edit);//编辑框
                            CustomAttrs customAttrs = mDetailsList.get(i);
                            customAttrs.inputStr = editText.getText().toString();
                            mDetailsList.set(i, customAttrs);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                    if (mOtherList.size() == mOtherRecy.getChildCount()) {
                        if (mOtherList.get(i).isinput == 1) {
                            LinearLayout linearLayout1 = (LinearLayout) mOtherRecy.getChildAt(i);
                            LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
                            EditText editText = (EditText) linearLayout2.findViewById(R.id.input_edit);//编辑框
                            CustomAttrs customAttrs = mOtherList.get(i);
                            customAttrs.inputStr = editText.getText().toString();
                            mOtherList.set(i, customAttrs);
                        }
                    }
                }
            } else {
                for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                    if (mCustomList.size() == mCustomRecy.getChildCount()) {
                        if (mCustomList.get(i).isinput == 1) {
                            LinearLayout linearLayout1 = (LinearLayout) mCustomRecy.getChildAt(i);
                            LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
                            EditText editText = (EditText) linearLayout2.findViewById(R.id.input_edit);//编辑框
                            CustomAttrs customAttrs = mCustomList.get(i);
                            customAttrs.inputStr = editText.getText().toString();
                            mCustomList.set(i, customAttrs);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(AddWorkerActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * Extra project rows returned by AddWorkerMoreActivity. They are passed back to it when it is
     * reopened, and sent as the json parameter on submit.
     */
    private List<WorkerMore> mProjectMore = new ArrayList<>();
    //int requestCode 请求码，用于区分跳转的意图
    //int resultCode  返回码，用于区分返回的意图
    //data            返回的意图
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen contact's mobile, with spaces removed, goes into the first basic-info row
        // with key 1002. The name goes into the clicked row, and a name check is then sent without
        // the type=1 parameter that the other checks carry.
        if (requestCode == 296 && resultCode == 294) {//通讯录选择
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 1002) {
                    CustomAttrs customAttrs = mInfoList.get(i);
                    customAttrs.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, customAttrs);
                    break;
                }
            }

            CustomAttrs customAttrs = mInfoList.get(position);
            customAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, customAttrs);
            try {
                mInfoAdapter.notifyDataSetChanged();
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2", 357, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4645 && resultCode == 4648) {
            // A 4648 reply to request 4645 stores competeId as the row's string id and competeName
            // as its text.
            CustomAttrs customAttrs = mDetailsList.get(position);
            customAttrs.choiseIdStr = data.getStringExtra("competeId");
            customAttrs.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, customAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 291 && resultCode == 4691) {//积分
            // A moretype of 1, which is also the default, replaces mProjectMore with the returned
            // list. The score is written to the row just above the clicked one, at position - 1.
            if (data.getIntExtra("moretype", 1) == 1) {
                mProjectMore = (List<WorkerMore>) data.getSerializableExtra("projectMore");
                ToastUtils.showShortCenterToast(this, "保存成功");
            }
            CustomAttrs customAttrs = mDetailsList.get(position - 1);
            customAttrs.inputStr = data.getStringExtra("score");
            mDetailsList.set(position - 1, customAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 565 && resultCode == 598) {
            CustomAttrs customAttrs = mDetailsList.get(position);
            customAttrs.choiseId = data.getIntExtra("roleId", 0);
            customAttrs.inputStr = data.getStringExtra("rolename");
            mDetailsList.set(position, customAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK) {//身份证
            ArrayList<String> images = data.getStringArrayListExtra("selector_results"); // 返回结果
            // An empty selection leaves both photos unchanged. If the returned file no longer
            // exists, the default drawable is shown, but the tag still stores the returned path.
            if (images.size() == 0) return;
            Uri myUri;
            File imageFile = new File(images.get(0));
            if (imageFile.exists()) {
                myUri = Uri.fromFile(imageFile);
            } else {
                myUri = FileUtils.getUriByResId(R.drawable.default_image);
            }
            if (cardType == 1) {
                DraweeUtils.showThumb(myUri, mCardJustImg);
                mCardJustImg.setTag(images.get(0));
            } else {
                DraweeUtils.showThumb(myUri, mCardBackImg);
                mCardBackImg.setTag(images.get(0));
            }
        } else if (requestCode == 4694 && resultCode == 306) {//拍摄证件
            // cardStr from the ID card camera, started by key 3001, is written into the other-info
            // row at position.
            CustomAttrs customAttrs = mOtherList.get(position);
            customAttrs.inputStr = data.getStringExtra("cardStr");
            mOtherList.set(position, customAttrs);
            mOtherAdapter.notifyDataSetChanged();
        } else if (requestCode == 355 && resultCode == 293) {
            // The address picker (key 10) and the supplier picker (key 2009) are both started with
            // 355. A 293 result writes projectNameId and projectName into the details row.
            CustomAttrs customAttrs = mDetailsList.get(position);
            customAttrs.choiseId = data.getIntExtra("projectNameId", 0);
            customAttrs.inputStr = data.getStringExtra("projectName");
            mDetailsList.set(position, customAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 10001 && resultCode == 256) {
            // The returned plans replace isPlans, and partyId and partyName fill the row.
            // submitBase later sends choiseIdStr of key 2010 as exidstr.
            ArrayList<Plan> plans = (ArrayList<Plan>) data.getSerializableExtra("plans");
            isPlans.clear();
            isPlans.addAll(plans);
            CustomAttrs customAttrs = mDetailsList.get(position);
            customAttrs.choiseIdStr = data.getStringExtra("partyId");
            customAttrs.inputStr = data.getStringExtra("partyName");
            mDetailsList.set(position, customAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    private int choiseMould;//0 所学专业 1 考勤组
    /**
     * 0 basic info, 1 details, 2 other, 3 custom; set by onItemClick and read by
     * onEventMainThread.
     */
    private int checkPeopleIndex;
    /**
     * 1 after customer_add_btn and 0 after the title-bar save; read when the add reply (20872)
     * arrives.
     */
    private int mSaveInput;

    /**
     * Chooses the editor for a clicked row by keyId. A key of 0 or below marks a custom field,
     * which WorkerOperation handles according to its type. Fixed keys open a picker screen, a date
     * dialog or a single-choice list, and a key matching none of these does nothing. Keys 1003 and
     * 1005 start their screens with startActivity, so onActivityResult gets no reply from them.
     */
    private void getDefineTypeIntent(final int type, final int keyId, final List<CustomAttrs> mList, final WorkerAddAdapter mAdapter) {
        if (keyId <= 0) {
            WorkerOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        } else if (keyId == 2009) {//供应商
            startActivityForResult(new Intent(this, SelectWorkerSupplierActivity.class), 355);
        } else if (keyId == 1003) {//人员类别
            startActivity(new Intent(this, CheckMemberTypeActivity.class));
        } else if (keyId == 1005) {//工种
            // The clicked basic-info row's current choiseIdStr is passed along as idStr.
            startActivity(new Intent(this, SelectWorkerTypeActivity.class).putExtra("idStr", mInfoList.get(position).choiseIdStr));
        } else if (keyId == 3001) {//身份证
            startActivityForResult(new Intent(this, CameraIdCardActivity.class), 4694);
        } else if (keyId == 2008) {//职级
            choiseMould = 0;
            setLoadingDiaLog(true);
            // The list is fetched on each tap, and getDesignType opens the choice when reply 390
            // arrives.
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=joblevellist", 390, this);
        } else if (keyId == 1004) {//入职日期
            //获取当前日期
            final Calendar calendar = Calendar.getInstance();
            // The dialog opens on today's date. The picker month is zero-based, hence the +1, and
            // the parts are not zero-padded: month index 2 and day 5 give year.3.5.
            DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    CustomAttrs customAttrs = mList.get(position);
                    customAttrs.inputStr = year + "." + (month + 1) + "." + dayOfMonth;
                    mList.set(position, customAttrs);
                    if (keyId == 2005) {
                        CustomAttrs attrs1 = mList.get(position + 1);
                        CustomAttrs customAttrs2 = mList.get(position + 2);
                        customAttrs2.inputStr = WorkerContentProvider.dataNextMonth(year + "." + (month + 1) + "." + dayOfMonth, attrs1.choiseId);
                        mList.set(position + 2, customAttrs2);
                        mAdapter.notifyItemChanged(position + 2);
                    }
                    mAdapter.notifyItemChanged(position);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Blocking descendant focus keeps the picker's inner text fields from taking focus, so
            // the date is changed only through the picker controls.
            dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            dialog.show();
        } else if (keyId == 2002) {//性别
            // submitBase sends 0 when the chosen text is 男 and 1 for anything else.
            WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"男", "女"}, "请选择性别", position, this);
        } else if (keyId == 2003) {//血型
            WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"A", "B", "AB", "O"}, "请选择血型", position, this);
        } else if (keyId == 1008) {//教育程度
            WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"其它", "初中", "中专", "高中", "大专", "本科", "硕士", "博士"}, "请选择学历", position, this);
        } else if (keyId == 2019) {//更多项目
            // The current mProjectMore list, moretype 1 and the row's name as title are passed
            // along. The 4691 reply to code 291 writes the score back.
            startActivityForResult(new Intent(this, AddWorkerMoreActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 1).putExtra("title", mDetailsList.get(position).name), 291);
        } else if (keyId == 2006) {//出生日期
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    CustomAttrs customAttrs = mList.get(position);
                    customAttrs.inputStr = year + "." + (month + 1) + "." + day;
                    mList.set(position, customAttrs);
                    mAdapter.notifyItemChanged(position);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            dialog.show();
        } else if (keyId == 2007) {//是否离职
            WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"在职", "离职"}, "请选择工作状态", position, this);
        } else if (keyId == 2010) {//随同当事
            Intent intent = new Intent(this, WorkerNotifyPartyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 4);
            intent.putExtra("data", bundle);
            // isPlans is passed in, and the plans list in the 256 reply to code 10001 replaces it.
            intent.putExtra("plans", isPlans);
            startActivityForResult(intent, 10001);
        }
    }

    /**
     * Plans chosen on the party screen, kept between openings of that screen.
     */
    private ArrayList<Plan> isPlans = new ArrayList<>();

    /**
     * EventBus handler for a chosen person. Both name and stringId must be non-empty; they go into
     * choiseIdStr and inputStr of the row at position, in the section given by checkPeopleIndex.
     */
    public void onEventMainThread(CopyPeople people) {
        try {
            if (people != null) {
                if (!TextUtils.isEmpty(people.name) && !TextUtils.isEmpty(people.stringId)) {
                    if (checkPeopleIndex == 0) {
                        CustomAttrs customAttrs = mInfoList.get(position);
                        customAttrs.choiseIdStr = people.stringId;
                        customAttrs.inputStr = people.name;
                        mInfoList.set(position, customAttrs);
                        mInfoAdapter.notifyItemChanged(position);
                    } else if (checkPeopleIndex == 1) {
                        CustomAttrs customAttrs = mDetailsList.get(position);
                        customAttrs.choiseIdStr = people.stringId;
                        customAttrs.inputStr = people.name;
                        mDetailsList.set(position, customAttrs);
                        mDetailsAdapter.notifyItemChanged(position);
                    } else if (checkPeopleIndex == 2) {
                        CustomAttrs customAttrs = mOtherList.get(position);
                        customAttrs.choiseIdStr = people.stringId;
                        customAttrs.inputStr = people.name;
                        mOtherList.set(position, customAttrs);
                        mOtherAdapter.notifyItemChanged(position);
                    } else {
                        CustomAttrs customAttrs = mCustomList.get(position);
                        customAttrs.choiseIdStr = people.stringId;
                        customAttrs.inputStr = people.name;
                        mCustomList.set(position, customAttrs);
                        mCustomAdapter.notifyItemChanged(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AddWork carries an int id stored in choiseId, while AddWorkType carries a String id stored
     * in choiseIdStr. Both write to mInfoList at position. submitBase reads choiseId for key 1003
     * (category) and choiseIdStr for key 1005 (typeofworkid).
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("AddWork")) {//工种
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = intent.getIntExtra("workertypeid", 0);
                customAttrs.inputStr = intent.getStringExtra("name");
                mInfoList.set(position, customAttrs);
                mInfoAdapter.notifyDataSetChanged();
            } else if (intent.getAction().equals("AddWorkType")) {
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseIdStr = intent.getStringExtra("workertypeid");
                customAttrs.inputStr = intent.getStringExtra("name");
                mInfoList.set(position, customAttrs);
                mInfoAdapter.notifyDataSetChanged();
            }
        }
    };

    public void regFilter() {
        // Both actions share one receiver, which tells them apart by action string in onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AddWork");
        intentFilter.addAction("AddWorkType");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tear-down in step with onCreate: the receiver registered by regFilter is unregistered
        // here, and the four lists are emptied.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();
        mHander.removeCallbacks(null);
        unregisterReceiver(mReceiver);
        System.gc();
    }

    /**
     * Created on the main thread with its Looper, so _submit runs there. Every message triggers a
     * submit, whatever its what value; both senders use 294.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };
    /**
     * True once the user has typed into any row since the last Bind.
     */
    private Boolean isInputEdit = false;
    /**
     * isIntent extra from the launching Intent; above 0 it turns on the details prefill in
     * onCreate.
     */
    private int isIntent;

    /**
     * 提交信息
     */
    private void _submit() {
        // Entry point for validation and submit, reached only through mHander. It first copies
        // typed text into all four lists as onInputContent does, then validates and fills
        // mSubmitMap, and ends by calling submitBase when the gate is open.
        Boolean actionInfo = false;
        setLoadingDiaLog(true);
        try {
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        LinearLayout linearLayout1 = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
                        EditText editText = (EditText) linearLayout2.findViewById(R.id.input_edit);//编辑框
                        CustomAttrs customAttrs = mInfoList.get(i);
                        customAttrs.inputStr = editText.getText().toString();
                        mInfoList.set(i, customAttrs);
                    }
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput == 1) {
                        LinearLayout linearLayout1 = (LinearLayout) mProjectDetails.getChildAt(i);
                        LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
                        EditText editText = (EditText) linearLayout2.findViewById(R.id.input_edit);//编辑框
                        CustomAttrs customAttrs = mDetailsList.get(i);
                        customAttrs.inputStr = editText.getText().toString();
                        mDetailsList.set(i, customAttrs);
                    }
                }
            }
            for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecy.getChildCount()) {
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout linearLayout1 = (LinearLayout) mOtherRecy.getChildAt(i);
                        LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
                        EditText editText = (EditText) linearLayout2.findViewById(R.id.input_edit);//编辑框
                        CustomAttrs customAttrs = mOtherList.get(i);
                        customAttrs.inputStr = editText.getText().toString();
                        mOtherList.set(i, customAttrs);
                    }
                }
            }
            for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                if (mCustomList.size() == mCustomRecy.getChildCount()) {
                    if (mCustomList.get(i).isinput == 1) {
                        LinearLayout linearLayout1 = (LinearLayout) mCustomRecy.getChildAt(i);
                        LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
                        EditText editText = (EditText) linearLayout2.findViewById(R.id.input_edit);//编辑框
                        CustomAttrs customAttrs = mCustomList.get(i);
                        customAttrs.inputStr = editText.getText().toString();
                        mCustomList.set(i, customAttrs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // isRequired values 1 and 2 both mean required. Each loop stops at its first failure, and
        // rows after it are not added, but later sections are still checked and may overwrite
        // alertStr. For example, an invalid email followed by an empty required details row shows
        // 必填项不能为空！.
        mSubmitMap.clear();
        String alertStr = "必填项不能为空！";
        for (int i = 0; i < mInfoList.size(); i++) {//基本信息
            CustomAttrs customAttrs = mInfoList.get(i);
            if (customAttrs.isRequired == 1 || customAttrs.isRequired == 2) {//必填
                if (TextUtils.isEmpty(customAttrs.inputStr)) {
                    actionInfo = true;
                    break;
                }
            }
            if (customAttrs.keyId > 0) {
                // Email (100005) and ID card (3001) formats are checked only when the field is
                // non-empty, so optional format fields may stay blank.
                if (customAttrs.keyId == 100005) {//邮箱格式
                    if (!TextUtils.isEmpty(customAttrs.inputStr)) {
                        if (!Validator.isEmail(customAttrs.inputStr)) {
                            actionInfo = true;
                            alertStr = "邮箱格式不正确，请检查！";
                            break;
                        }
                    }
                } else if (customAttrs.keyId == 3001) {//身份证格式
                    if (!TextUtils.isEmpty(customAttrs.inputStr)) {
                        if (!Validator.isIDCard(customAttrs.inputStr)) {
                            actionInfo = true;
                            alertStr = "身份证格式不正确，请检查！";
                            break;
                        }
                    }
                }
            }
            // A row is stored only after passing its checks, so a section's map entries stop at
            // its first failing row.
            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
        }

        for (int i = 0; i < mDetailsList.size(); i++) {//用工详情
            if (mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) {//必填
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                    actionInfo = true;
                    alertStr = "必填项不能为空！";
                    break;
                }
            }
            mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
        }

        for (int i = 0; i < mOtherList.size(); i++) {//其它信息
            if (mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) {//必填
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                    actionInfo = true;
                    alertStr = "必填项不能为空！";
                    break;
                }
            }
            mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
        }

        for (int i = 0; i < mCustomList.size(); i++) {//自定义信息
            CustomAttrs customAttrs = mCustomList.get(i);
            if (customAttrs.isRequired == 1 || customAttrs.isRequired == 2) {//必填
                if (TextUtils.isEmpty(customAttrs.inputStr)) {
                    actionInfo = true;
                    alertStr = "必填项不能为空！";
                    break;
                }
            }
            mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
        }
        if (actionInfo) {
            ToastUtils.showShortCenterToast(this, alertStr);
            setLoadingDiaLog(false);
            return;
        }
        // The gate is reopened by every reply. If a request is still pending, nothing is sent and
        // the loading dialog stays up.
        if (sumbittype) {
            sumbittype = false;
            submitBase();
        }
    }

    /**
     * 提交基本信息
     */
    private void submitBase() {
        //设置参数
        Map<String, String> params = new HashMap<>();
        // The name at index i maps to keyId 1000 + i + 1: username 1001, mobile 1002, category
        // 1003, jointime 1004, typeofworkid 1005. The empty names at indexes 8 and 14 skip keys
        // 1009 and 1015. Absent rows send an empty string.
        String[] infoString = {"username", "mobile", "category", "jointime", "typeofworkid", "address", "positionname", "education", "", "emergencyname", "emergencytelephone", "emergencyrelation", "emergencywork", "emergencyaddress", "", "emergencyname2", "emergencytelephone2", "emergencyrelation2", "emergencywork2", "emergencyaddress2"};
        for (int i = 0; i < infoString.length; i++) {
            if (!TextUtils.isEmpty(infoString[i])) {
                // category (1003) sends choiseId, or 0 when the row is absent; typeofworkid (1005)
                // sends choiseIdStr; every other name sends inputStr.
                if (i == 2) {//
                    params.put(infoString[i], mSubmitMap.get(i + 1 + 1000) == null ? "0" : (mSubmitMap.get(i + 1 + 1000).choiseId == 0 ? "0" : mSubmitMap.get(i + 1 + 1000).choiseId) + "");
                } else if (i == 4) {
                    params.put(infoString[i], mSubmitMap.get(i + 1 + 1000) == null ? "" : mSubmitMap.get(i + 1 + 1000).choiseIdStr == null ? "" : mSubmitMap.get(i + 1 + 1000).choiseIdStr);
                } else {
                    params.put(infoString[i], mSubmitMap.get(i + 1 + 1000) == null ? "" : mSubmitMap.get(i + 1 + 1000).inputStr == null ? "" : mSubmitMap.get(i + 1 + 1000).inputStr);
                }
            }
        }
        //项目用工
        String[] detailsString = {"peoples", "sex", "bloodtype", "securitycard", "medicalhistory", "birthday", "isseparation", "joblevel", "supplier", "exidstr", "remark", "", "bankusername", "bankaccount", "bankname", "bankremark"};
        for (int i = 0; i < detailsString.length; i++) {
            if (!TextUtils.isEmpty(detailsString[i])) {
                // Indexes 6, 7 and 8 (keys 2007 to 2009) send choiseId, defaulting to 0.
                // securitycard (2004) has the grouping spaces added by onContentCheck removed.
                // exidstr sends the partyId kept in choiseIdStr, and sex sends 0 only for 男.
                if (i == 6 || i == 7 || i == 8) {//
                    params.put(detailsString[i], mSubmitMap.get(i + 1 + 2000) == null ? "0" : (mSubmitMap.get(i + 1 + 2000).choiseId == 0 ? "0" : mSubmitMap.get(i + 1 + 2000).choiseId) + "");
                } else if (i == 3) {
                    params.put(detailsString[i], mSubmitMap.get(i + 1 + 2000) == null ? "" : (mSubmitMap.get(i + 1 + 2000).inputStr == null ? "" : mSubmitMap.get(i + 1 + 2000).inputStr.replace(" ", "")));
                } else if (detailsString[i].equals("exidstr")) {
                    params.put(detailsString[i], mSubmitMap.get(i + 1 + 2000) != null ? mSubmitMap.get(i + 1 + 2000).choiseIdStr == null ? "" : mSubmitMap.get(i + 1 + 2000).choiseIdStr : "");
                } else if (detailsString[i].equals("sex")) {
                    params.put(detailsString[i], mSubmitMap.get(i + 1 + 2000) != null ? mSubmitMap.get(i + 1 + 2000).inputStr == null ? "0" : ((mSubmitMap.get(i + 1 + 2000).inputStr.equals("男")) ? "0" : "1") : "0");
                } else {
                    params.put(detailsString[i], mSubmitMap.get(i + 1 + 2000) == null ? "" : mSubmitMap.get(i + 1 + 2000).inputStr == null ? "" : mSubmitMap.get(i + 1 + 2000).inputStr);
                }
            }
        }
        String[] cardString = {"idcard", "附件"};
        for (int i = 0; i < cardString.length; i++) {
            // idcard reads key 3001. The 附件 entry instead sends path: the upload reply with
            // Utils.FileHost and Utils.getHost() removed, or empty when no upload has succeeded.
            if (cardString[i].equals("附件")) {//
                params.put("path", resultPath == null ? "" : resultPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
            } else {
                params.put(cardString[i], mSubmitMap.get(i + 1 + 3000) == null ? "" : mSubmitMap.get(i + 1 + 3000).inputStr == null ? "" : mSubmitMap.get(i + 1 + 3000).inputStr);
            }
        }
        params.put("type", "1");
        // Each extra project becomes an object with id, score and remark. An empty list serialises
        // as [], so the json parameter is never empty here.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mProjectMore.size(); i++) {
            WorkerMore workerMore = mProjectMore.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", workerMore.projectId);
            jsonObject.put("score", workerMore.count);
            jsonObject.put("remark", workerMore.remark);
            jsonArray.add(jsonObject);
        }
        String morejson = jsonArray.toString();
        params.put("json", TextUtils.isEmpty(morejson) ? "" : morejson);
        params.put("projectId", projectId + "");
        setLoadingDiaLog(true);
        // The reply comes back as 20872. On success, mSaveInput decides between resetting the form
        // and showing the alert.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=addworker", 20872, params, this);
    }

    /**
     * Builds a JSON array from the custom rows (keyId 0 or below) of two lists, the first list's
     * rows first. Each entry carries the row's data id, number, type, title and label ids. For
     * types 1, 2, 8 and 9, remark joins choiseIdStr and inputStr; other types send choiseIdStr
     * alone.
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> infoList, List<CustomAttrs> detailsList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < infoList.size(); i++) {
            CustomAttrs customAttrs = infoList.get(i);
            if (customAttrs.keyId <= 0) {
                JSONObject object = new JSONObject();
                object.put("ID", customAttrs.customLabelDataID);
                object.put("number", customAttrs.number);
                object.put("type", customAttrs.type);
                object.put("title", customAttrs.name);
                object.put("customLableInfo", customAttrs.id);
                object.put("customLableItemInfo", customAttrs.choiseId);
                if (customAttrs.type == 1 || customAttrs.type == 2 || customAttrs.type == 8 || customAttrs.type == 9) {
                    object.put("remark", customAttrs.choiseIdStr + customAttrs.inputStr);
                } else {
                    object.put("remark", customAttrs.choiseIdStr);
                }
                jsonArray.add(object);
            }
        }

        for (int i = 0; i < detailsList.size(); i++) {
            CustomAttrs customAttrs = detailsList.get(i);
            if (customAttrs.keyId <= 0) {
                JSONObject object = new JSONObject();
                object.put("ID", customAttrs.customLabelDataID);
                object.put("number", customAttrs.number);
                object.put("type", customAttrs.type);
                object.put("title", customAttrs.name);
                object.put("customLableInfo", customAttrs.id);
                object.put("customLableItemInfo", customAttrs.choiseId);
                if (customAttrs.type == 1 || customAttrs.type == 2 || customAttrs.type == 8 || customAttrs.type == 9) {
                    object.put("remark", customAttrs.choiseIdStr + customAttrs.inputStr);
                } else {
                    object.put("remark", customAttrs.choiseIdStr);
                }
                jsonArray.add(object);
            }
        }
        return jsonArray;
    }
}
