/*
 * Builds a form for recording a new piece of equipment and posts it to the device-management
 * endpoint. Two lists of CustomAttrs rows back two RecyclerViews: mInfoList holds the fixed fields
 * supplied by EquipmentContentProvider, and mGroupList holds custom labels fetched from the server
 * in onCreate. Row edits arrive through adapter callbacks, a date picker, activity results,
 * broadcasts and EventBus events, and each of these writes into the row indexed by the shared
 * position field. On submit the form copies typed text into the rows, derives depreciation
 * figures, checks required rows, uploads the selected images, and only then posts the field map
 * with the path returned by the upload.
 */
package com.mobile.cloudcubic.home.material.equipment;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.news.entity.Source;
import com.mobile.cloudcubic.home.material.equipment.adapter.CreateInLibraryEquipmentAdapter;
import com.mobile.cloudcubic.home.material.equipment.utils.EquipmentContentProvider;
import com.mobile.cloudcubic.home.material.equipment.utils.EquipmentOperation;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增在库设备
 *
 */
public class CreateInLibraryEquipmentActivity extends BaseActivity implements View.OnClickListener, CreateInLibraryEquipmentAdapter.AddCustomerItemClickListener {

    /**
     * Its text is sent as the "remark" parameter in submitBase, after the info rows, so it
     * replaces any info row whose parameter is also named remark.
     */
    private EditText mRemarkInputEdit;

    /**
     * mCustomerInfo shows mInfoList and mGroupInfo shows mGroupList; the shared adapter callbacks
     * tell the two apart by comparing the RecyclerView id with R.id.customer_info_recycler.
     */
    private RecyclerViewRelease mCustomerInfo, mGroupInfo;

    private Button mCustomerAddBtn;

    /**
     * Index of the row being edited, set when a row or its auxiliary control is tapped and read
     * later by the date listener, onActivityResult, MyBroadCast and onEventMainThread, so it must
     * still point at the right row when those arrive. The same field indexes whichever list was
     * tapped.
     */
    private int position;
    //选择照片
    private ImageSelectView mSelectView;
    private CreateInLibraryEquipmentAdapter mInfoAdapter;
    private CreateInLibraryEquipmentAdapter mGroupAdapter;
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mGroupList = new ArrayList<>();
    //接口数据提交
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * Guard against double submission: _submit only starts an upload while it is true and clears
     * it first, and both onSuccess and onFailure set it back to true so the user can retry.
     */
    private Boolean sumbittype = true;
    private List<Source> mSourceList = new ArrayList<>();
    /**
     * Registered in onCreate for the ChoseType and ChoseBrand actions and unregistered in
     * onDestroy.
     */
    private MyBroadCast broadCast;
    //在库设备类型
    private int type;
    /**
     * Read from the launching intent; when it is 1, a successful save sets result code 293 with a
     * googsId extra of 0 before finishing.
     */
    private int auxiliary;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive CopyPeople events; it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // type picks the field set and is sent back unchanged with the save; 1 adds the
        // getListOneData rows and keeps the default title from setTitleString, while any other
        // value, including the missing-extra default 0, sets the alternate title.
        type = getIntent().getIntExtra("type", 0);
        auxiliary = getIntent().getIntExtra("auxiliary", 0);

        mRemarkInputEdit = (EditText) findViewById(R.id.remark_input_edit);
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);

        mGroupInfo = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mGroupInfo.setLinearLayoutManager(this, 1);
        mGroupInfo.setNestedScrollingEnabled(false);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Grid of up to 9 images, the same maximum passed to the image selector below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Opens the multi-image selector with request code 732, seeded with the current
                // selection; onActivityResult replaces the shown images with what the selector
                // returns.
                Intent intent = new Intent(CreateInLibraryEquipmentActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.setAllImage(R.mipmap.icon_adjunction_nor);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        //注册广播
        broadCast = new MyBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ChoseType");
        intentFilter.addAction("ChoseBrand");
        // From TIRAMISU on, a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending ChoseType or ChoseBrand to this
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadCast, intentFilter);
        }

        // The fixed rows must be in mInfoList before initSwap builds the adapters, and the
        // adapters must exist before the label request completes, because Bind refreshes
        // mGroupAdapter.
        EquipmentContentProvider.getListData(mInfoList);
        if (type == 1) {
            EquipmentContentProvider.getListOneData(mInfoList);
        } else {
            //设置标题title
            setTitleContent("新增未购设备");
        }
        initSwap();
        //获取自定义数据接口
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=getlabels", 732, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_equipment_createinlibraryequipment_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增在库设备";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_add_btn:
                // Submission is posted to mHander as message 294 rather than run inline, so
                // _submit executes on a later turn of the main message loop.
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    /**
     * A Handler built without a Looper binds to the thread creating the activity, here the main
     * thread; it reacts only to message 294.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 294:
                    _submit();
                    break;
            }
        }
    };

    @Override
    public void onSuccess(String result, int method) {
        sumbittype = true;
        setLoadingDiaLog(false);
        if (method == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Posts the string event "AllEquipment" so that any EventBus subscriber for String
                // events can react before this screen closes.
                EventBus.getDefault().post("AllEquipment");
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, jsonObject.getString("msg"));
                if (auxiliary == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("googsId", 0);
                    setResult(293, intent);
                }
                finish();
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (method == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else {
            if (method == 20840) {
                submitBase(result);
            }
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        // Resetting the guard here re-enables the submit button's path after a network error, so
        // the same form can be sent again.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * 自定义数据绑定
     *
     * @param result
     */
    public void Bind(String result) {
        // Reads data.labels from the response and appends one CustomAttrs per non-null entry to
        // mGroupList, copying the entry's childRows into childList as CalendrCustomChildBean
        // items. A missing labels array leaves the list unchanged but still refreshes the adapter.
        // Rows are appended, not replaced, so a second call would add them again.
        JSONObject jsonObject = JSON.parseObject(result);
        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(dataObject.getString("labels"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    CustomAttrs customAttrs = new CustomAttrs();
                    customAttrs.id = object.getIntValue("id");
                    customAttrs.name = object.getString("title");
                    customAttrs.inputHint = object.getString("defaultContent");
                    customAttrs.type = object.getIntValue("type");
                    // isinput comes from the label type through EquipmentContentProvider.getType;
                    // rows with isinput 1 are the ones whose EditText text is copied back in
                    // onInputContent and _submit.
                    customAttrs.isinput = EquipmentContentProvider.getType(object.getIntValue("type"));
                    customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                    customAttrs.auStr = "";             //辅助标记
                    customAttrs.inputStr = "";            //选择内容
                    customAttrs.isRequired = object.getIntValue("checkNull");             //是否必填
                    customAttrs.ishide = object.getIntValue("status");                //是否隐藏
                    customAttrs.number = object.getIntValue("number");
                    customAttrs.customLabelDataID = object.getIntValue("customLabelDataID");
                    customAttrs.choiseId = object.getIntValue("customLableItemInfo");
                    customAttrs.choiseIdStr = object.getString("muliteItemID");
                    // Replaces the empty string set above with the server remark; fastjson returns
                    // null when the key is absent, so inputStr can be null and then counts as
                    // empty in the required check.
                    customAttrs.inputStr = object.getString("remark");
                    customAttrs.childList = new ArrayList<>();
                    JSONArray cArray = object.getJSONArray("childRows");
                    if (cArray != null && cArray.size() > 0) {
                        for (int c = 0; c < cArray.size(); c++) {
                            JSONObject jsonObject1 = cArray.getJSONObject(c);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = jsonObject1.getIntValue("id");
                            childBean.checkStatus = jsonObject1.getIntValue("isCheck");
                            childBean.remark = jsonObject1.getString("remark");
                            childBean.code = jsonObject1.getString("code");
                            childBean.labelData = jsonObject1.getString("selectCustomLabelData");
                            customAttrs.childList.add(childBean);
                        }
                    }
                    mGroupList.add(customAttrs);
                }
            }
        }
        mGroupAdapter.notifyDataSetChanged();
    }

    private void initSwap() {
        // Both adapters use this activity as their listener, so every callback receives the
        // RecyclerView and must check its id to know which list the position belongs to.
        mInfoAdapter = new CreateInLibraryEquipmentAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mGroupAdapter = new CreateInLibraryEquipmentAdapter(this, mGroupList, mGroupInfo);
        mGroupAdapter.setOnItemClickListener(this);
        mGroupInfo.setAdapter(mGroupAdapter);
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else {
                getDefineTypeIntent(mGroupList.get(position).type, mGroupList.get(position).keyId, mGroupList, mGroupAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {

    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (mInfoList.get(position).keyId == 4001) {
                    Intent intent = new Intent(this, MobilePhoneAddressBookActivity.class);
                    startActivityForResult(intent, 296);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                int keyId = mInfoList.get(position).keyId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Text is copied only when the number of laid-out children equals the list size,
                // so child index i matches list index i; otherwise nothing is copied. Each child
                // must be a LinearLayout whose first child is a LinearLayout holding
                // R.id.input_edit, or the cast throws and the outer catch shows the format alert.
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount() && mInfoList.get(i).isinput == 1) {
                        LinearLayout outLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout inLayout = (LinearLayout) outLayout.getChildAt(0);
                        EditText mInputDetail = (EditText) inLayout.findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mInfoList.get(i);
                        customAttrs.inputStr = mInputDetail.getText().toString();
                        mInfoList.set(i, customAttrs);
                    }
                }
                // Recalculation is triggered only by the six depreciation inputs; editing
                // currentValue itself does not trigger it.
                if (mInfoList.get(position).mSubmitParameters.equals("rawValue") ||
                        mInfoList.get(position).mSubmitParameters.equals("planServiceLife") ||
                        mInfoList.get(position).mSubmitParameters.equals("realServiceLife") ||
                        mInfoList.get(position).mSubmitParameters.equals("deValueRate") ||
                        mInfoList.get(position).mSubmitParameters.equals("deValue") ||
                        mInfoList.get(position).mSubmitParameters.equals("planScrapValue")) {
                    String originalValue = "0";
                    String serviceLife = "0";     //实际使用年限
                    String defaultServiceLife = "0";       //预计使用年限
                    String deValue = "0";
                    String deValueRate = "0";
                    String residue = "0";
                    // One pass in list order: residue needs rawValue already read, and deValueRate
                    // needs residue and planServiceLife already read, so a row placed later still
                    // holds its "0" default when used. Example: rawValue 12000 and planScrapValue
                    // 1200 give residue 0.1; planServiceLife 5 gives (1 - 0.1) / (5 * 12) * 100 =
                    // 1.5 before Utils.mPlanDf formats it.
                    for (int i = 0; i < mInfoList.size(); i++) {
                        if (mInfoList.get(i).mSubmitParameters.equals("rawValue")) {
                            originalValue = mInfoList.get(i).inputStr;
                        } else if (mInfoList.get(i).mSubmitParameters.equals("planServiceLife")) {
                            defaultServiceLife = mInfoList.get(i).inputStr;
                        } else if (mInfoList.get(i).mSubmitParameters.equals("realServiceLife")) {
                            serviceLife = mInfoList.get(i).inputStr;
                        } else if (mInfoList.get(i).mSubmitParameters.equals("planScrapValue")) {
                            if (!TextUtils.isEmpty(originalValue) && !TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                                try {
                                    // Double.valueOf throws on non-numeric text; the catch leaves
                                    // residue at its earlier value and the pass continues.
                                    residue = Double.valueOf(mInfoList.get(i).inputStr) / Double.valueOf(originalValue) + "";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (mInfoList.get(i).mSubmitParameters.equals("deValueRate")) {
                            //折旧率 = (1-残值率)/(预计使用年限*12)*100
                            if (!TextUtils.isEmpty(residue) && !TextUtils.isEmpty(defaultServiceLife)) {
                                try {
                                    CustomAttrs customAttrs = mInfoList.get(i);
                                    deValueRate = Utils.mPlanDf.format((1 - Double.valueOf(residue)) / (Double.valueOf(defaultServiceLife) * 12) * 100) + "";
                                    customAttrs.inputStr = deValueRate;
                                    mInfoList.set(i, customAttrs);
                                    mInfoAdapter.notifyItemChanged(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // deValue = rawValue * rate / 100 * realServiceLife; continuing the example,
                    // realServiceLife 24 gives 12000 * 0.015 * 24 = 4320. When the edited row is
                    // deValue itself, the typed amount is kept and used for currentValue instead.
                    // The loop stops at the first deValue row it computes or fails to parse.
                    for (int i = 0; i < mInfoList.size(); i++) {
                        if (mInfoList.get(i).mSubmitParameters.equals("deValue")) {
                            if (!mInfoList.get(position).mSubmitParameters.equals("deValue")) {
                                if (!TextUtils.isEmpty(originalValue) && !TextUtils.isEmpty(deValueRate) && !TextUtils.isEmpty(serviceLife)) {
                                    try {
                                        CustomAttrs customAttrs = mInfoList.get(i);
                                        customAttrs.inputStr = Utils.mPlanDf.format(Double.valueOf(originalValue) * (Double.valueOf(deValueRate) / 100) * Double.valueOf(serviceLife)) + "";
                                        deValue = customAttrs.inputStr;
                                        mInfoList.set(i, customAttrs);
                                        mInfoAdapter.notifyItemChanged(i);
                                        break;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            } else {
                                deValue = mInfoList.get(i).inputStr;
                            }
                        }
                    }

                    // currentValue = rawValue - deValue, written as plain Double text with no
                    // formatter, so 12000 - 4320 becomes "7680.0"; only the first currentValue row
                    // is updated.
                    for (int i = 0; i < mInfoList.size(); i++) {
                        if (mInfoList.get(i).mSubmitParameters.equals("currentValue")) {
                            if (!TextUtils.isEmpty(originalValue) && !TextUtils.isEmpty(deValue)) {
                                try {
                                    CustomAttrs customAttrs = mInfoList.get(i);
                                    customAttrs.inputStr = (Double.valueOf(originalValue) - Double.valueOf(deValue)) + "";
                                    mInfoList.set(i, customAttrs);
                                    mInfoAdapter.notifyItemChanged(i);
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Custom-label rows get the same text copying, with the same count and layout
                // conditions, but no derived values.
                for (int i = 0; i < mGroupInfo.getChildCount(); i++) {
                    if (mGroupList.size() == mGroupInfo.getChildCount() && mGroupList.get(i).isinput == 1) {
                        LinearLayout outLayout = (LinearLayout) mGroupInfo.getChildAt(i);
                        LinearLayout inLayout = (LinearLayout) outLayout.getChildAt(0);
                        EditText mInputDetail = (EditText) inLayout.findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mGroupList.get(i);
                        customAttrs.inputStr = mInputDetail.getText().toString();
                        mGroupList.set(i, customAttrs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }

    }

    /**
     * Rows with a positive keyId are fixed fields handled here; all others go to
     * EquipmentOperation.getDefineTypeIntent with the current position. Type 8 opens a date picker
     * and type 3 opens a picker screen chosen by keyId. Keys 4002 and 4004 start without a request
     * code, so nothing returns to onActivityResult for them; 4003, 4006 and 4512 return there with
     * codes 403, 387 and 357. Other types and keys do nothing.
     */
    private void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> list, final CreateInLibraryEquipmentAdapter adapter) {
        if (keyId > 0) {
            if (type == 8) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The listener reads the position field when the date is set, not when the
                        // dialog opened. DatePicker months are zero-based, hence month + 1, and
                        // parts are not zero-padded, so March 5 is stored as year-3-5.
                        CustomAttrs customAttrs = list.get(position);
                        customAttrs.inputStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                        list.set(position, customAttrs);
                        adapter.notifyItemChanged(position);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                DatePicker dp = datePickerDialog.getDatePicker();
                // Blocking descendant focus keeps the picker's inner text fields from taking focus
                // and raising the keyboard.
                dp.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialog.show();


            } else if (type == 3) {
                if (keyId == 4002) {
                    Intent jumpAddProject = new Intent(this, CheckEquipmentTypeActivity.class);
                    startActivity(jumpAddProject);
                } else if (keyId == 4003) {
                    Intent intent = new Intent(this, CheckEquipmentBelongingToActivity.class);
                    startActivityForResult(intent, 403);
                } else if (keyId == 4004) {
                    Intent intent = new Intent(this, CheckEquipmentBrandActivity.class);
                    startActivity(intent);
                } else if (keyId == 4006) {
                    Intent intent = new Intent(this, CheckEquipmentUnitActivity.class);
                    startActivityForResult(intent, 387);
                } else if (keyId == 4512) {
                    Intent intent = new Intent(this, SelectPurchaseOrderSupplierActivity.class);
                    intent.putExtra("projectId", 0);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 357);
                }
            }
        } else {
            EquipmentOperation.getDefineTypeIntent(type, list, adapter, this, position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // The selector was seeded with the current images, so its result replaces the
                // whole selection rather than adding to it.
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(images);
            }
        } else {
            if (requestCode == 16 && resultCode == 256) {
                CustomAttrs customAttrs = mGroupList.get(position);
                customAttrs.choiseIdStr = data.getStringExtra("addId");
                customAttrs.inputStr = data.getStringExtra("addName");
                mGroupList.set(position, customAttrs);
                mGroupAdapter.notifyDataSetChanged();
            } else if (requestCode == 296 && resultCode == 294) {
                // Sets the first keyId 4002 row to the returned mobile with spaces removed, then
                // sets the tapped row to the returned name.
                for (int i = 0; i < mInfoList.size(); i++) {
                    if (mInfoList.get(i).keyId == 4002) {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 355 && resultCode == 293) {

                // Every keyId 4004 row receives projectAddress with spaces removed; this loop does
                // not stop at the first match.
                for (int i = 0; i < mInfoList.size(); i++) {
                    if (mInfoList.get(i).keyId == 4004) {
                        CustomAttrs customAttrs = mInfoList.get(i);
                        customAttrs.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                        mInfoList.set(i, customAttrs);
                    }
                }

                mInfoAdapter.notifyDataSetChanged();
            } else if (requestCode == 387 && resultCode == 293) {
                // The unit (387), belonging (403) and supplier (357) replies each store an id in
                // choiseId and a label in inputStr; for type 3 rows submitBase sends choiseId when
                // choiseIdStr is empty.
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = data.getIntExtra("choseId", 0);
                customAttrs.inputStr = data.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                try {
                    mInfoAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 403 && resultCode == 293) {
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = data.getIntExtra("choseId", 0);
                customAttrs.inputStr = data.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                try {
                    mInfoAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 357 && resultCode == 293) {
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = data.getIntExtra("projectNameId", 0);
                customAttrs.inputStr = data.getStringExtra("projectName");
                mInfoList.set(position, customAttrs);
                try {
                    mInfoAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 提交数据 检查收集集合
     */
    private void _submit() {
        // Runs in a fixed order: copy EditText text into the rows, recompute the derived
        // depreciation rows, hide the keyboard, check required rows, then start the image upload
        // whose response leads to submitBase. The loading dialog is shown first and hidden again
        // if a required row is empty.
        setLoadingDiaLog(true);
        try {
            //读取输入框内容
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount() && mInfoList.get(i).isinput == 1) {
                    LinearLayout outLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                    LinearLayout inLayout = (LinearLayout) outLayout.getChildAt(0);
                    EditText mInputDetail = (EditText) inLayout.findViewById(R.id.input_edit);
                    CustomAttrs customAttrs = mInfoList.get(i);
                    customAttrs.inputStr = mInputDetail.getText().toString();
                    mInfoList.set(i, customAttrs);
                }
            }
            for (int i = 0; i < mGroupInfo.getChildCount(); i++) {
                if (mGroupList.size() == mGroupInfo.getChildCount() && mGroupList.get(i).isinput == 1) {
                    LinearLayout outLayout = (LinearLayout) mGroupInfo.getChildAt(i);
                    LinearLayout inLayout = (LinearLayout) outLayout.getChildAt(0);
                    EditText mInputDetail = (EditText) inLayout.findViewById(R.id.input_edit);
                    CustomAttrs customAttrs = mGroupList.get(i);
                    customAttrs.inputStr = mInputDetail.getText().toString();
                    mGroupList.set(i, customAttrs);
                }
            }

            // Repeats the derivation from onInputContent so values typed since the last change
            // callback are included; the deValue override here tests the row at the position
            // field, the last row tapped.
            String originalValue = "0";
            String serviceLife = "0";     //实际使用年限
            String defaultServiceLife = "0";       //预计使用年限
            String deValue = "0";
            String residue = "0";
            String deValueRate = "0";
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).mSubmitParameters.equals("rawValue")) {
                    originalValue = mInfoList.get(i).inputStr;
                } else if (mInfoList.get(i).mSubmitParameters.equals("planServiceLife")) {
                    defaultServiceLife = mInfoList.get(i).inputStr;
                } else if (mInfoList.get(i).mSubmitParameters.equals("realServiceLife")) {
                    serviceLife = mInfoList.get(i).inputStr;
                } else if (mInfoList.get(i).mSubmitParameters.equals("planScrapValue")) {
                    if (!TextUtils.isEmpty(originalValue) && !TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                        try {
                            residue = Double.valueOf(mInfoList.get(i).inputStr) / Double.valueOf(originalValue) + "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mInfoList.get(i).mSubmitParameters.equals("deValueRate")) {
                    //折旧率 = (1-残值率)/(预计使用年限*12)*100
                    if (!TextUtils.isEmpty(residue) && !TextUtils.isEmpty(defaultServiceLife)) {
                        try {
                            CustomAttrs customAttrs = mInfoList.get(i);
                            deValueRate = Utils.mPlanDf.format((1 - Double.valueOf(residue)) / (Double.valueOf(defaultServiceLife) * 12) * 100) + "";
                            customAttrs.inputStr = deValueRate;
                            mInfoList.set(i, customAttrs);
                            mInfoAdapter.notifyItemChanged(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).mSubmitParameters.equals("deValue")) {
                    if (!mInfoList.get(position).mSubmitParameters.equals("deValue")) {
                        if (!TextUtils.isEmpty(originalValue) && !TextUtils.isEmpty(deValueRate) && !TextUtils.isEmpty(serviceLife)) {
                            try {
                                CustomAttrs customAttrs = mInfoList.get(i);
                                customAttrs.inputStr = Utils.mPlanDf.format(Double.valueOf(originalValue) * (Double.valueOf(deValueRate) / 100) * Double.valueOf(serviceLife)) + "";
                                deValue = customAttrs.inputStr;
                                mInfoList.set(i, customAttrs);
                                mInfoAdapter.notifyItemChanged(i);
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    } else {
                        deValue = mInfoList.get(i).inputStr;
                    }
                }
            }

            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).mSubmitParameters.equals("currentValue")) {
                    if (!TextUtils.isEmpty(originalValue) && !TextUtils.isEmpty(deValue)) {
                        try {
                            CustomAttrs customAttrs = mInfoList.get(i);
                            customAttrs.inputStr = (Double.valueOf(originalValue) - Double.valueOf(deValue)) + "";
                            mInfoList.set(i, customAttrs);
                            mInfoAdapter.notifyItemChanged(i);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
            try {
                closeInputMethod();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // mSubmitMap is rebuilt keyed by keyId, so rows sharing a keyId overwrite one another
            // and the last wins. A row is required when isRequired is 1 or 2; the first required
            // row whose inputStr is null or empty stops that list's scan and blocks the
            // submission.
            mSubmitMap.clear();
            String errorInfo = "必填项不能为空！";    //必填项是否有空
            boolean submitType = false;
            for (int i = 0; i < mInfoList.size(); i++) {
                CustomAttrs customAttrs = mInfoList.get(i);
                if (customAttrs.isRequired == 1 || customAttrs.isRequired == 2) {
                    if (TextUtils.isEmpty(customAttrs.inputStr)) {
                        submitType = true;
                        break;
                    }
                }
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            }

            for (int i = 0; i < mGroupList.size(); i++) {
                CustomAttrs customAttrs1 = mGroupList.get(i);
                if (customAttrs1.isRequired == 1 || customAttrs1.isRequired == 2) {
                    if (TextUtils.isEmpty(customAttrs1.inputStr)) {
                        submitType = true;
                        break;
                    }
                }
                mSubmitMap.put(mGroupList.get(i).keyId, mGroupList.get(i));
            }
            if (submitType) {
                ToastUtils.showShortCenterToast(CreateInLibraryEquipmentActivity.this, errorInfo);
                setLoadingDiaLog(false);
                return;
            }
            // Only one upload may be in flight. volleyUpload is called even with no images, and
            // its response under code 20840 continues to submitBase; the upload message is shown
            // only when images exist.
            if (sumbittype) {
                sumbittype = false;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }

    }

    /**
     * 新增在库设备数据提交
     */
    private void submitBase(String path) {
        // Builds the POST map from every info row keyed by mSubmitParameters, so two rows with the
        // same parameter name keep only the later value. Type 3 rows send choiseIdStr when set,
        // else choiseId as text; other rows send inputStr. Custom labels go as one JSON string
        // under customEntityStr, and type, remark and imagePath are put last, replacing any info
        // row with those names.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < mInfoList.size(); i++) {
            if (mInfoList.get(i).type == 3) {
                if (TextUtils.isEmpty(mInfoList.get(i).choiseIdStr)) {
                    map.put(mInfoList.get(i).mSubmitParameters, mInfoList.get(i).choiseId + "");
                } else {
                    map.put(mInfoList.get(i).mSubmitParameters, mInfoList.get(i).choiseIdStr);
                }
            } else {
                map.put(mInfoList.get(i).mSubmitParameters, mInfoList.get(i).inputStr);
            }
        }
        try {
            String defineCustomer = getDefineCustomerArray(mGroupList).toString();
            map.put("customEntityStr", TextUtils.isEmpty(defineCustomer) ? "" : defineCustomer);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
            return;
        }
        map.put("type", type + "");
        map.put("remark", mRemarkInputEdit.getText().toString());
        map.put("imagePath", path);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/deviceManagement.ashx?action=deviceadd", 20872, map, this);
    }

    /**
     * 集合数据对象转JSON数据
     *
     * @param list
     * @return
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> list) {
        // Serialises only rows whose keyId is 0 or below, which leaves out the fixed fields with
        // positive keys. For types 1, 2, 8 and 9 the remark joins choiseIdStr and inputStr; for
        // every other type it holds choiseIdStr alone.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            CustomAttrs conDetailAttrs = list.get(i);
            if (conDetailAttrs.keyId <= 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", conDetailAttrs.customLabelDataID);
                jsonObject.put("number", conDetailAttrs.number);
                jsonObject.put("type", conDetailAttrs.type);
                jsonObject.put("title", conDetailAttrs.name);
                jsonObject.put("customLableInfo", conDetailAttrs.id);
                jsonObject.put("customLableItemInfo", conDetailAttrs.choiseId);
                if (conDetailAttrs.type == 1 || conDetailAttrs.type == 2 || conDetailAttrs.type == 8 || conDetailAttrs.type == 9) {
                    jsonObject.put("remark", conDetailAttrs.choiseIdStr + conDetailAttrs.inputStr);
                } else {
                    jsonObject.put("remark", conDetailAttrs.choiseIdStr);
                }
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }

    /**
     * 关闭输入法键盘
     */
    private void closeInputMethod() {
        // isActive() with no argument reports whether the input method is active for any view; the
        // keyboard is hidden through the decor view's window token, and a null decor view would
        // throw, which _submit catches.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            // 隐藏键盘
            imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 选取人员回调数据
     *
     * @param p
     */
    public void onEventMainThread(CopyPeople p) {
        // EventBus delivers CopyPeople here on the main thread by this method name; the person's
        // id and name go into the group row at position, and an event missing either value is
        // ignored. Any CopyPeople posted while this screen is registered lands in the last tapped
        // row.
        try {
            if (p != null && !TextUtils.isEmpty(p.name) && !TextUtils.isEmpty(p.stringId)) {
                CustomAttrs customAttrs = mGroupList.get(position);
                customAttrs.choiseIdStr = p.stringId;
                customAttrs.inputStr = p.name;
                mGroupList.set(position, customAttrs);
                mGroupAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    /**
     * 获取定制数据类图标
     *
     * @param type  数据类型
     * @param keyId 数据ID
     * @return 对应数据类图标
     */
    private int getDefineTypeIcon(int type, int keyId) {
        // keyId 1 takes precedence over type. Types 1, 2 and 9 get the transparent drawable; types
        // 3 to 7 get the arrow, except keyId 6, which gets time2, and keyId 32, which gets none;
        // type 8 gets time2; any other type falls through to transparent.
        if (keyId == 1) {
            return R.mipmap.icon_forms_tcontacts_n;
        }
        if (type == 1 || type == 2 || type == 9) {
            return R.drawable.transparent;
        } else if (type == 3 ||
                type == 4 ||
                type == 5 ||
                type == 6 ||
                type == 7) {
            if (keyId == 6) {
                return R.mipmap.time2;
            } else if (keyId == 32) {
                return R.drawable.transparent;
            } else {
                return R.drawable.arrow;
            }
        } else if (type == 8) {
            return R.mipmap.time2;
        }
        return R.drawable.transparent;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate; without them the receiver and EventBus would
        // keep references to the destroyed activity and keep delivering to it.
        super.onDestroy();
        unregisterReceiver(broadCast);
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }

    /**
     * Both actions store choseId (default 0) in choiseId and as text in choiseIdStr, and choseName
     * in inputStr, for the info row at position; the now non-empty choiseIdStr is what submitBase
     * sends for that type 3 row.
     */
    class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("ChoseType")) {
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = intent.getIntExtra("choseId",0);
                customAttrs.choiseIdStr ="" + intent.getIntExtra("choseId",0);
                customAttrs.inputStr = intent.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                try {
                    mInfoAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("ChoseBrand")) {
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = intent.getIntExtra("choseId",0);
                customAttrs.choiseIdStr ="" + intent.getIntExtra("choseId",0);
                customAttrs.inputStr = intent.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                try {
                    mInfoAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
