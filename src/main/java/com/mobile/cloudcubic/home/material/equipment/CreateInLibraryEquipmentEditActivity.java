/*
 * Loads one equipment record by id, shows its fixed fields and its custom label fields in two
 * lists, lets the user edit them through inline inputs, pickers, broadcasts and event-bus
 * callbacks, and posts the edited record back. onCreate requests the record, and onSuccess hands
 * the reply to Bind, which fills mInfoList and mGroupList for the two adapters and seeds the image
 * selector. Most picker results are written into the row held in the shared position field, so the
 * click that opened a picker must set it before the result arrives. Submitting copies on-screen
 * text back into the lists, recomputes the depreciation fields, checks required rows, uploads the
 * images, and only then posts the form from submitBase.
 */
package com.mobile.cloudcubic.home.material.equipment;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.mobile.cloudcubic.home.material.equipment.adapter.CreateInLibraryEquipmentAdapter;
import com.mobile.cloudcubic.home.material.equipment.utils.EquipmentContentProvider;
import com.mobile.cloudcubic.home.material.equipment.utils.EquipmentOperation;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.utils.BRConstants;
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
 * 编辑在库设备
 */

public class CreateInLibraryEquipmentEditActivity extends BaseActivity implements View.OnClickListener, CreateInLibraryEquipmentAdapter.AddCustomerItemClickListener {
    private Button mCustomerAddBtn;//添加
    private RecyclerViewRelease mCustomerInfo;//基本信息

    /**
     * Fixed device rows built by EquipmentContentProvider in Bind. Their order decides which
     * values the depreciation passes have already read, and their indexes are what position means
     * for the upper list.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();//数据
    /**
     * Custom label rows parsed from the labels array in Bind. Only rows whose keyId is not above
     * zero go into the custom payload built by getDefineCustomerArray.
     */
    private List<CustomAttrs> mGroupList = new ArrayList<>();//数据
    private CreateInLibraryEquipmentAdapter mInfoAdapter;//基本信息适配器
    /**
     * Rebuilt on each _submit from both lists and keyed by keyId, so a later row with the same
     * keyId replaces an earlier one. submitBase builds its own map and does not read this one.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>(); // 数据提交
    /**
     * Set to false just before the image upload starts, and back to true in onSuccess and
     * onFailure. A second tap while a request is in flight still validates, but it starts no
     * second upload.
     */
    private Boolean sumbittype = true;//是否可提交

    private EditText mRemarkInputEdit;//备注
    private ImageSelectView mSelectView;//图片选取器
    /**
     * Holds images that already carry the server domain. Bind fills it, and the camera click
     * rebuilds it, so onActivityResult can put these remote images ahead of the newly picked local
     * ones.
     */
    private ArrayList<String> gallPics = new ArrayList<>();//已上传的网络图片地址
    /**
     * Row index shared by all callbacks. onItemClick, onAuxiliaryClick and onMobileRequest set it,
     * while date, activity-result, broadcast and EventBus handlers later write into that row. It
     * may index either list depending on which list was clicked.
     */
    private int position;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives while this screen
     * exists.
     */
    private MyBroadCast broadCast;
    private RecyclerViewRelease mGroupInfo;//自定义信息
    private CreateInLibraryEquipmentAdapter mGroupAdapter;//自定义信息适配器

    /**
     * Any message runs _submit, because the message's what value is ignored. onClick posts one, so
     * submission runs from the main-thread queue rather than inside the click call.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };
    /**
     * id is the device record id, sent both in the detail GET and in the edit POST. Both values
     * fall back to 0 when the intent extra is absent.
     */
    private int type, id;//编辑类型0未购设备  1在库设备

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Subscribes onEventMainThread(CopyPeople), which delivers people picked for a custom row.
        // It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);

        mRemarkInputEdit = (EditText) findViewById(R.id.remark_input_edit);//备注
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);//提交
        mCustomerAddBtn.setOnClickListener(this);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);

        mGroupInfo = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mGroupInfo.setLinearLayoutManager(this, 1);
        mGroupInfo.setNestedScrollingEnabled(false);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);//图片选取器
        // Nine matches the cap given to the image selector below, where the number of remote
        // images already shown is subtracted from it.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images into remote ones, which have a domain and are kept in
                // gallPics, and local ones, which are handed to the selector as its initial
                // selection. With 3 remote and 2 local images, the selector gets a cap of 6 and a
                // starting list of the 2 local paths.
                gallPics.clear();
                ArrayList<String> mSelectPathList = new ArrayList<>();//未加域名的图片，本地图片
                int mCamreCount = 0;//网络图片数量
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        mSelectPathList.add(mSelectView.getResults().get(i));
                    } else {
                        mCamreCount++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(CreateInLibraryEquipmentEditActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - mCamreCount);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectPathList);
                // Request code 732 is matched in onActivityResult, which puts gallPics ahead of
                // the selector's returned paths.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.setAllImage(R.mipmap.icon_adjunction_nor);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);

        // The type and brand pickers are started with startActivity, not for a result. Their
        // choice comes back as one of these two broadcast actions, and MyBroadCast writes it into
        // mInfoList at position.
        broadCast = new MyBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ChoseType");//选择设备类型
        filter.addAction("ChoseBrand");//选择设备品牌
        registerReceiver(broadCast, filter);

        // For type 1 no title is set here, so the screen keeps the title from setTitleString.
        if (type == 0)
            setTitleContent("编辑未购设备");//标题

        // The adapters are attached before the detail request goes out, so Bind can notify them
        // when the asynchronous reply arrives.
        initSwap();
        setLoadingDiaLog(true);
        // The reply comes back to onSuccess with request code 357. There it is either bound or
        // shown as an alert that closes the screen.
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=devicedetail&id=" + id
                , 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_equipment_createinlibraryequipment_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }


    @Override
    protected String setTitleString() {
        return "编辑在库设备";
    }

    @Override
    public void onClick(View view) {
        // The submit button is the only view routed here. It only queues a message, and mHander
        // then calls _submit.
        switch (view.getId()) {
            case R.id.customer_add_btn:
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply resets sumbittype and hides the loading dialog before routing by request
        // code. This is why the upload branch can call submitBase, which shows the dialog again.
        sumbittype = true;
        setLoadingDiaLog(false);
        // Three request codes meet here: 357 is the detail load, 20840 is the image upload that
        // leads into submitBase, and 20872 is the final edit POST.
        if (requestCode == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200)
                Bind(result);
            else
                DialogBox.alertFins(this, object.getString("msg"));
        } else if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // After a successful edit, the device lists are told to refresh through EventBus
                // and a DetailsRes broadcast before the screen closes.
                EventBus.getDefault().post("AllEquipment");//全部设备
                BRConstants.sendBroadcastActivity(this, new String[]{"DetailsRes"});
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, object.getString("msg"));

                finish();
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (requestCode == 20840) {
            // The raw upload reply is passed on unparsed. submitBase appends it to the remote
            // image paths as the imagePath value.
            submitBase(result);
        }
    }

    @Override
    public void onFailure(Object msg, int requestCode) {
        // Resetting sumbittype here lets the user retry after any failed load, upload or POST.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, msg); //请求失败处理
    }

    /**
     * Turns the detail reply into rows. The data object fills mInfoList, remark fills the note
     * box, imageRows seeds the image selector, and labels become custom rows in mGroupList. Each
     * list's adapter is notified once, after that list is filled.
     */
    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        JSONObject object = JSON.parseObject(json.getString("data"));
        // The string array and the integer array line up by index. Category, parent, brand and
        // unit names sit beside their ids, and the free-text values sit beside 0.
        EquipmentContentProvider.getListDataEdit(mInfoList, new String[]{object.getString("name"),
                object.getString("number"), object.getString("categoryName"), object.getString("ParentName"), object.getString("brandName"), object.getString("barCode"),
                object.getString("unitName")},
                new Integer[]{0, 0, object.getIntValue("category"), object.getIntValue("parentInfo"), object.getIntValue("brandInfo"), 0, object.getIntValue("unitInfo")});
        // Only type 1, an in-library device, adds the purchase, value, depreciation, inspection
        // and storehouse rows that the depreciation passes work on. For type 0 those passes find
        // none of these rows.
        if (type == 1)
            EquipmentContentProvider.getListOneDataEdit(mInfoList, new String[]{object.getString("buyDate"),
                            object.getString("rawValue"), object.getString("planServiceLife"), object.getString("realServiceLife"),
                            object.getString("planScrapValue"), object.getString("deValue"), object.getString("amortizeCost"),
                            object.getString("currentValue"), object.getString("deValueRate"), object.getString("planCost"),
                            object.getString("checkCycle"), object.getString("lastCheckDate"), object.getString("storehouseName")},
                    new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, object.getIntValue("storehouse")});
        mInfoAdapter.notifyDataSetChanged();

        mRemarkInputEdit.setText(object.getString("remark"));

        // Image paths are turned into full URLs before being added to gallPics. The camera click
        // therefore counts them as remote and keeps them out of the selector's list.
        JSONArray imageRows = JSON.parseArray(object.getString("imageRows"));
        if (imageRows != null) {
            for (int j = 0; j < imageRows.size(); j++) {
                // Null array entries are skipped, so a reply containing nulls adds only the real
                // images.
                JSONObject obj = imageRows.get(j) == null ? null : JSON.parseObject(imageRows.get(j).toString());
                if(obj!=null)
                    gallPics.add(Utils.getImageFileUrl(obj.getString("path")));
            }
            mSelectView.setResults(gallPics);
        }

        // Each label becomes a custom row, and its type code decides whether the row takes typed
        // input (through EquipmentContentProvider.getType) and which icon it shows.
        JSONArray parseArray = JSON.parseArray(object.getString("labels"));
        if (parseArray != null) {
            for (int i = 0; i < parseArray.size(); i++) {
                JSONObject obj = JSON.parseObject(parseArray.get(i).toString());
                if (obj != null) {
                    CustomAttrs customAttrs = new CustomAttrs();
                    customAttrs.id = obj.getIntValue("id");
                    customAttrs.name = obj.getString("title");
                    customAttrs.inputHint = obj.getString("defaultContent");
                    customAttrs.type = obj.getIntValue("type"); //表单类型（1文本 2数字 3选项卡 4人员组件 5部门组件 6项目组件 7客戶组件  8日期  9手机号）
                    customAttrs.isinput = EquipmentContentProvider.getType(obj.getIntValue("type"));//是否输入(0不可输入，1可输入)
                    customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                    customAttrs.auStr = "";
                    // inputStr is cleared here, and then a few lines below it is replaced by the
                    // label's remark.
                    customAttrs.inputStr = "";
                    customAttrs.isRequired = ((obj.getIntValue("checkNull")));//是否判空
                    customAttrs.ishide = ((obj.getIntValue("status")));//是否隐藏
                    customAttrs.number = ((obj.getIntValue("number")));// 序号
                    customAttrs.customLabelDataID = ((obj.getIntValue("customLabelDataID")));//关联表单数据
                    customAttrs.choiseId = ((obj.getIntValue("customLableItemInfo")));//选项卡类型的选择项id
                    customAttrs.choiseIdStr = ((obj.getString("muliteItemID")));//多选项id
                    customAttrs.inputStr = ((obj.getString("remark")));//内容
                    customAttrs.childList = new ArrayList<>();

                    // Second-level entries are copied as they are into childList. A missing or
                    // empty childRows leaves the list empty but not null.
                    JSONArray childRows = obj.getJSONArray("childRows");//二级标签集合
                    if (null != childRows && childRows.size() > 0) {
                        for (int j = 0; j < childRows.size(); j++) {
                            JSONObject childRow = childRows.getJSONObject(j);
                            CalendrCustomChildBean model = new CalendrCustomChildBean();
                            model.id = childRow.getIntValue("id");
                            model.checkStatus = childRow.getIntValue("isCheck");
                            model.remark = childRow.getString("remark");
                            model.code = childRow.getString("code");
                            model.labelData = childRow.getString("selectCustomLabelData");
                            customAttrs.childList.add(model);
                        }
                    }
                    mGroupList.add(customAttrs);
                }
            }
        }
        mGroupAdapter.notifyDataSetChanged();
    }


    /**
     * Both lists use the same adapter class with this activity as listener. Each adapter also
     * holds its RecyclerView, which the callbacks hand back, and the callbacks compare its view id
     * to tell the lists apart.
     */
    private void initSwap() {

        mInfoAdapter = new CreateInLibraryEquipmentAdapter(this, mInfoList, mCustomerInfo);//系统自带信息
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);

        mGroupAdapter = new CreateInLibraryEquipmentAdapter(this, mGroupList, mGroupInfo);//自定义信息
        mGroupAdapter.setOnItemClickListener(this);
        mGroupInfo.setAdapter(mGroupAdapter);
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // position is stored before dispatch so that whatever picker opens next can find this row
        // when its result comes back.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // The row's type and keyId choose the picker. Rows with keyId above zero are fixed
                // fields handled here, and the rest go to EquipmentOperation.
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else {
                getDefineTypeIntent(mGroupList.get(position).type, mGroupList.get(position).keyId, mGroupList, mGroupAdapter);
            }
        } catch (Exception e) {
            // Any failure, such as an index outside the list, is only logged, and no picker opens.
            e.printStackTrace();
        }
    }//跳页选择类型

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Only a fixed row with keyId 4001 has an auxiliary action. It opens the phone
                // address book with request code 296, which onActivityResult handles together with
                // result code 294.
                switch (mInfoList.get(position).keyId) {
                    case 4001:
                        startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//辅助按钮

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
    }//复选框事件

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
        //EditText失去焦点后同步所有输入内容
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Row views are read by child index, which only matches list indexes when every
                // row is laid out. If the counts differ, the loop stops at once and inputStr keeps
                // its older values.
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            //获取RecyclerView的每一行item的对象
                            LinearLayout servicesItemLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                            LinearLayout mInLayout = (LinearLayout) servicesItemLayout.
                                    getChildAt(0);
                            //获取每行item中每个EditText的内容，并更新内容
                            EditText et_name = (EditText) mInLayout
                                    .findViewById(R.id.input_edit);
                            CustomAttrs customAttrs = mInfoList.get(i);
                            customAttrs.inputStr = et_name.getText().toString();
                            mInfoList.set(i, customAttrs);
                        }
                    } else {
                        break;
                    }
                }
                // Only edits to these six fields recompute derived values, and the check uses the
                // position argument from the adapter. An edit to currentValue, or to any other
                // row, changes nothing else.
                if (mInfoList.get(position).mSubmitParameters.equals("rawValue") //原值
                        || mInfoList.get(position).mSubmitParameters.equals("planServiceLife")//预计使用年限
                        || mInfoList.get(position).mSubmitParameters.equals("realServiceLife")//已使用期限
                        || mInfoList.get(position).mSubmitParameters.equals("deValueRate")//折旧率
                        || mInfoList.get(position).mSubmitParameters.equals("deValue")//累计折旧
                        || mInfoList.get(position).mSubmitParameters.equals("planScrapValue")) {//预计报废值

                    // Each of these defaults to "0" until its row is reached in list order. An
                    // empty inputStr skips the steps that need it, and a non-numeric one throws
                    // inside that step's try, so the previous value is kept.
                    String rawValue = "0";//原值
                    String planServiceLife = "0";//预计使用年限
                    String realServiceLife = "0";//已使用期限
                    String deValueRate = "0";//折旧率
                    String deValue = "0";//累计折旧
                    String scrapRatio = "0";//报废值占原值比例

                    // A single pass in list order, so rawValue must come before planScrapValue,
                    // and planServiceLife before deValueRate. If they come later, the default "0"
                    // is used instead of the typed value.
                    for (int i = 0; i < mInfoList.size(); i++) {
                        if (mInfoList.get(i).mSubmitParameters.equals("rawValue"))//原值
                            rawValue = mInfoList.get(i).inputStr;
                        else if (mInfoList.get(i).mSubmitParameters.equals("planServiceLife")) //预计使用年限
                            planServiceLife = mInfoList.get(i).inputStr;
                        else if (mInfoList.get(i).mSubmitParameters.equals("realServiceLife")) //已使用期限
                            realServiceLife = mInfoList.get(i).inputStr;
                        else if (mInfoList.get(i).mSubmitParameters.equals("planScrapValue")) {//预计报废值
                            if (!TextUtils.isEmpty(rawValue) && !TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                                try {
                                    // The scrap ratio is the planned scrap value over the original
                                    // value. For an original value of 12000 and a scrap value of
                                    // 600, the ratio is 0.05.
                                    scrapRatio = (Double.valueOf(mInfoList.get(i).inputStr) / Double.valueOf(rawValue)) + "";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (mInfoList.get(i).mSubmitParameters.equals("deValueRate")) { //折旧率
                            if (!TextUtils.isEmpty(scrapRatio) && !TextUtils.isEmpty(planServiceLife)) {
                                try {
                                    CustomAttrs customAttrs = mInfoList.get(i);
                                    // This is the monthly rate in percent: (1 − ratio) / (years ×
                                    // 12) × 100. With a ratio of 0.05 and 5 years, that is 0.95 /
                                    // 60 × 100 ≈ 1.583 before Utils.mPlanDf formats it, and the
                                    // result replaces what the user typed in the rate row.
                                    deValueRate = Utils.mPlanDf.format((1 - Double.valueOf(scrapRatio)) / (Double.valueOf(planServiceLife) * 12) * 100) + "";
                                    customAttrs.inputStr = deValueRate;
                                    mInfoList.set(i, customAttrs);
                                    mInfoAdapter.notifyItemChanged(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Accumulated depreciation is recomputed unless the edited row is deValue
                    // itself. The loop stops after the first deValue row it recomputes.
                    for (int i = 0; i < mInfoList.size(); i++) {
                        if (mInfoList.get(i).mSubmitParameters.equals("deValue")) { //累计折旧
                            // position is the edited row passed in by the adapter. When that row
                            // is the deValue row itself, the typed value is kept and only used to
                            // derive currentValue, instead of being overwritten by the formula.
                            if (mInfoList.get(position).mSubmitParameters.equals("deValue")) {//当前编辑的是累计折旧
                                deValue = mInfoList.get(i).inputStr;
                                continue;
                            }
                            if (!TextUtils.isEmpty(rawValue) && !TextUtils.isEmpty(deValueRate) && !TextUtils.isEmpty(realServiceLife)) {
                                try {
                                    CustomAttrs customAttrs = mInfoList.get(i);
                                    // Original value × rate / 100 × months used. For 12000, about
                                    // 1.583 percent and 24 months, this gives about 4560,
                                    // depending on how mPlanDf rounded the rate.
                                    deValue = Utils.mPlanDf.format(Double.valueOf(rawValue) * (Double.valueOf(deValueRate) / 100) * Double.valueOf(realServiceLife)) + "";
                                    customAttrs.inputStr = deValue;
                                    mInfoList.set(i, customAttrs);
                                    mInfoAdapter.notifyItemChanged(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }

                    for (int i = 0; i < mInfoList.size(); i++) {
                        // The current value is the original value minus accumulated depreciation.
                        // It is not formatted, so 12000 − 4560 is stored as the double's own text,
                        // 7440.0.
                        if (mInfoList.get(i).mSubmitParameters.equals("currentValue")) { //现值
                            if (!TextUtils.isEmpty(rawValue) && !TextUtils.isEmpty(deValue)) {
                                try {
                                    CustomAttrs customAttrs = mInfoList.get(i);
                                    customAttrs.inputStr = Double.valueOf(rawValue) - Double.valueOf(deValue) + "";
                                    mInfoList.set(i, customAttrs);
                                    mInfoAdapter.notifyItemChanged(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                // The same copy-back as for the fixed list, without any derived fields, because
                // custom rows have no calculations.
                for (int i = 0; i < mGroupInfo.getChildCount(); i++) {
                    if (mGroupList.size() == mGroupInfo.getChildCount()) {
                        if (mGroupList.get(i).isinput == 1) {
                            //获取RecyclerView的每一行item的对象
                            LinearLayout servicesItemLayout = (LinearLayout) mGroupInfo.getChildAt(i);
                            LinearLayout mInLayout = (LinearLayout) servicesItemLayout.
                                    getChildAt(0);
                            //获取每行item中每个EditText的内容，并更新内容
                            EditText et_name = (EditText) mInLayout
                                    .findViewById(R.id.input_edit);
                            CustomAttrs customAttrs = mGroupList.get(i);
                            customAttrs.inputStr = et_name.getText().toString();
                            mGroupList.set(i, customAttrs);
                        }
                    } else {
                        break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected failure above, such as a row layout cast failing, ends here as a
            // generic format alert. Values already copied or recomputed are kept.
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * Rows with keyId above zero are fixed fields. For those, type 3 opens a picker chosen by
     * keyId, and type 8 opens a date dialog. Rows with keyId zero or below go to
     * EquipmentOperation with the current position.
     */
    private void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> listCustom, final CreateInLibraryEquipmentAdapter
                                             adapter) {
        if (keyId > 0) {
            switch (type) {
                case 3: //选项卡
                    // Type and brand are started without a result code, because their choices come
                    // back through MyBroadCast. The parent, unit and supplier pickers return
                    // through onActivityResult with result code 293.
                    if (keyId == 4002)//类型
                        startActivity(new Intent(this, CheckEquipmentTypeActivity.class));
                    else if (keyId == 4003)//所属
                        startActivityForResult(new Intent(this, CheckEquipmentBelongingToActivity.class), 403);
                    else if (keyId == 4004)//品牌
                        startActivity(new Intent(this, CheckEquipmentBrandActivity.class));
                    else if (keyId == 4006)//单位
                        startActivityForResult(new Intent(this, CheckEquipmentUnitActivity.class), 387);
                    else if (keyId == 4512)//供货商
                        startActivityForResult(new Intent(this, SelectPurchaseOrderSupplierActivity.class)
                                .putExtra("projectId", 0).putExtra("type", 1), 357);
                    break;
                // Type 8 rows get a date dialog that opens on today. Its listener closes over
                // listCustom and adapter, so the chosen date goes into whichever list was clicked,
                // at the position current when the date is set.
                case 8:
                    Calendar mCalendar = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            CustomAttrs customAttrs = listCustom.get(position);
                            // The picker's month is zero-based, so 1 is added. Day and month are
                            // not zero-padded, which means the first month's fifth day is stored
                            // ending in -1-5.
                            customAttrs.inputStr = year + "-" + (month + 1) + "-" + day;
                            listCustom.set(position, customAttrs);
                            adapter.notifyItemChanged(position);
                        }
                    }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
                    // Blocking descendant focus keeps the picker's inner text fields from taking
                    // keyboard focus, so the date is changed only by the picker controls.
                    dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    dialog.show();
                    break;
            }
        } else {
            // Custom rows leave it to EquipmentOperation, which is given the current position.
            // Their results come back through the 16/256 branch below or through
            // onEventMainThread.
            EquipmentOperation.getDefineTypeIntent(type, listCustom, adapter, this, position);  //自定义跳页选择
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches both the request code and the result code a picker returns. Apart
        // from the image branch, every branch writes into mInfoList or mGroupList and then
        // notifies that list's adapter.
        if (requestCode == 732) { //多图
            if (resultCode == RESULT_OK) {
                ArrayList<String> mPathList = data.getStringArrayListExtra("selector_results");
                ArrayList<String> list = new ArrayList<>();
                // The new image list is gallPics followed by every path the selector returned, and
                // it replaces the selector view's results.
                for (int i = 0; i < gallPics.size(); i++) {
                    list.add(gallPics.get(i));
                }
                for (int i = 0; i < mPathList.size(); i++) {
                    list.add(mPathList.get(i));
                }
                mSelectView.setResults(list);
            }
        } else if (requestCode == 16 && resultCode == 256) {//选择多人
            CustomAttrs customAttrs = mGroupList.get(position);
            customAttrs.choiseIdStr = data.getStringExtra("addId");
            customAttrs.inputStr = data.getStringExtra("addName");
            mGroupList.set(position, customAttrs);
            mGroupAdapter.notifyDataSetChanged();
        } else if (requestCode == 296 && resultCode == 294) {
            for (int i = 0; i < mInfoList.size(); i++) {
                // The first fixed row with keyId 4002 gets the picked number with its spaces
                // removed. The loop stops there, so any later row with that keyId is left
                // unchanged.
                if (mInfoList.get(i).keyId == 4002) {//手机号
                    CustomAttrs customAttrs = mInfoList.get(i);
                    customAttrs.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, customAttrs);
                    break;
                }
            }

            // The contact name goes into the row whose auxiliary button was tapped, which
            // onAuxiliaryClick stored in position.
            CustomAttrs customAttrs = mInfoList.get(position);//姓名
            customAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, customAttrs);

            try {
                mInfoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 355 && resultCode == 293) {
            for (int i = 0; i < mInfoList.size(); i++) {
                // Unlike the other branches, this one writes into every fixed row with keyId 4004,
                // with spaces removed, because the loop does not stop at the first match.
                if (mInfoList.get(i).keyId == 4004) {
                    CustomAttrs customAttrs = mInfoList.get(i);
                    customAttrs.inputStr = data.getStringExtra("projectAddress").replace(" ", "");

                    mInfoList.set(i, customAttrs);
                }
            }
            mInfoAdapter.notifyDataSetChanged();
        } else if (requestCode == 387 && resultCode == 293) {//单位
            CustomAttrs customAttrs = mInfoList.get(position);
            // The id is kept both as an int and as a string. submitBase sends choiseIdStr for type
            // 3 rows whenever it is non-empty.
            customAttrs.choiseId = data.getIntExtra("choseId", 0);
            customAttrs.choiseIdStr = "" + data.getIntExtra("choseId", 0);
            customAttrs.inputStr = data.getStringExtra("choseName");
            mInfoList.set(position, customAttrs);
            try {
                mInfoAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 403 && resultCode == 293) {//所属
            CustomAttrs customAttrs = mInfoList.get(position);
            customAttrs.choiseId = data.getIntExtra("choseId", 0);
            customAttrs.choiseIdStr = "" + data.getIntExtra("choseId", 0);
            customAttrs.inputStr = data.getStringExtra("choseName");
            mInfoList.set(position, customAttrs);
            try {
                mInfoAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 357 && resultCode == 293) {//供货商
            CustomAttrs customAttrs = mInfoList.get(position);
            customAttrs.choiseId = data.getIntExtra("projectNameId", 0);
            customAttrs.choiseIdStr = "" + data.getIntExtra("projectNameId", 0);
            customAttrs.inputStr = data.getStringExtra("projectName");
            mInfoList.set(position, customAttrs);
            try {
                mInfoAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the visible inputs back, recomputes the depreciation chain, hides the keyboard and
     * checks required rows. Only if every required row has text and no submission is pending does
     * it start the image upload that leads to submitBase.
     */
    private void _submit() {
        setLoadingDiaLog(true);
        try {
            // Row text is copied back before anything else, because an EditText that still has
            // focus has not gone through onInputContent yet.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        //获取RecyclerView的每一行item的对象
                        LinearLayout servicesItemLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout mInLayout = (LinearLayout) servicesItemLayout.
                                getChildAt(0);
                        //获取每行item中每个EditText的内容，并更新内容
                        EditText et_name = (EditText) mInLayout
                                .findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mInfoList.get(i);
                        customAttrs.inputStr = et_name.getText().toString();
                        mInfoList.set(i, customAttrs);
                    }
                } else {
                    break;
                }

            }

            for (int i = 0; i < mGroupInfo.getChildCount(); i++) {
                if (mGroupList.size() == mGroupInfo.getChildCount()) {
                    if (mGroupList.get(i).isinput == 1) {
                        //获取RecyclerView的每一行item的对象
                        LinearLayout servicesItemLayout = (LinearLayout) mGroupInfo.getChildAt(i);
                        LinearLayout mInLayout = (LinearLayout) servicesItemLayout.
                                getChildAt(0);
                        //获取每行item中每个EditText的内容，并更新内容
                        EditText et_name = (EditText) mInLayout
                                .findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mGroupList.get(i);
                        customAttrs.inputStr = et_name.getText().toString();
                        mGroupList.set(i, customAttrs);
                    }
                } else {
                    break;
                }

            }

            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        //获取RecyclerView的每一行item的对象
                        LinearLayout servicesItemLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout mInLayout = (LinearLayout) servicesItemLayout.
                                getChildAt(0);
                        //获取每行item中每个EditText的内容，并更新内容
                        EditText et_name = (EditText) mInLayout
                                .findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mInfoList.get(i);
                        customAttrs.inputStr = et_name.getText().toString();
                        mInfoList.set(i, customAttrs);
                    }
                } else {
                    break;
                }
            }

            // The same three passes as in onInputContent, so values typed since the last focus
            // loss are recomputed before they are sent. The row-order rules stated there apply
            // here as well.
            String rawValue = "0";//原值
            String planServiceLife = "0";//预计使用年限
            String realServiceLife = "0";//已使用期限
            String deValueRate = "0";//折旧率
            String deValue = "0";//累计折旧
            String scrapRatio = "0";//报废值占原值比例
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).mSubmitParameters.equals("rawValue"))//原值
                    rawValue = mInfoList.get(i).inputStr;
                else if (mInfoList.get(i).mSubmitParameters.equals("planServiceLife")) //预计使用年限
                    planServiceLife = mInfoList.get(i).inputStr;
                else if (mInfoList.get(i).mSubmitParameters.equals("realServiceLife")) //已使用期限
                    realServiceLife = mInfoList.get(i).inputStr;
                else if (mInfoList.get(i).mSubmitParameters.equals("planScrapValue")) {//预计报废值
                    if (!TextUtils.isEmpty(rawValue) && !TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                        try {
                            scrapRatio = (Double.valueOf(mInfoList.get(i).inputStr) / Double.valueOf(rawValue)) + "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mInfoList.get(i).mSubmitParameters.equals("deValueRate")) { //折旧率
                    if (!TextUtils.isEmpty(scrapRatio) && !TextUtils.isEmpty(planServiceLife)) {
                        try {
                            CustomAttrs customAttrs = mInfoList.get(i);
                            deValueRate = (Utils.mPlanDf.format(((1 - Double.valueOf(scrapRatio)) / (Double.valueOf(planServiceLife) * 12)) * 100) + "");
                            customAttrs.inputStr = (deValueRate);
                            mInfoList.set(i, customAttrs);
                            mInfoAdapter.notifyItemChanged(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).mSubmitParameters.equals("deValue")) { //累计折旧
                    // Unlike onInputContent, this checks the position field, which holds the row
                    // of the last click callback rather than the row last typed into. A typed
                    // deValue is kept only when that clicked row is deValue.
                    if (mInfoList.get(position).mSubmitParameters.equals("deValue")) {//当前编辑的是累计折旧
                        deValue = mInfoList.get(i).inputStr;
                        continue;
                    }
                    if (!TextUtils.isEmpty(rawValue) && !TextUtils.isEmpty(deValueRate) && !TextUtils.isEmpty(realServiceLife)) {
                        try {
                            CustomAttrs customAttrs = mInfoList.get(i);
                            deValue = (Utils.mPlanDf.format(Double.valueOf(rawValue) * (Double.valueOf(deValueRate) / 100) * Double.valueOf(realServiceLife)) + "");
                            customAttrs.inputStr = (deValue);
                            mInfoList.set(i, customAttrs);
                            mInfoAdapter.notifyItemChanged(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }

            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).mSubmitParameters.equals("currentValue")) { //现值
                    if (!TextUtils.isEmpty(rawValue) && !TextUtils.isEmpty(deValue)) {
                        try {
                            CustomAttrs customAttrs = mInfoList.get(i);
                            customAttrs.inputStr = (Double.valueOf(rawValue) - Double.valueOf(deValue) + "");
                            mInfoList.set(i, customAttrs);
                            mInfoAdapter.notifyItemChanged(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }

            try {
                // Hiding the keyboard is done inside its own try, so a failure there is logged and
                // does not stop the submission.
                closeInputMethod();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSubmitMap.clear();
            // isComplete becomes true when a required row is empty, even though its name suggests
            // otherwise. Rows with isRequired 1 or 2 count as required.
            boolean isComplete = false;
            String mContent = "必填项不能为空！";
            for (int i = 0; i < mInfoList.size(); i++) {
                CustomAttrs customAttrs = mInfoList.get(i);
                if (customAttrs.isRequired == 1 || customAttrs.isRequired == 2) {
                    if (TextUtils.isEmpty(customAttrs.inputStr)) {
                        isComplete = true;
                        // Stopping at the first empty required row is enough, because the form is
                        // rejected anyway and mSubmitMap is not sent.
                        break;
                    }
                }
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            }

            for (int i = 0; i < mGroupList.size(); i++) {
                CustomAttrs customAttrs = mGroupList.get(i);
                if (customAttrs.isRequired == 1 || customAttrs.isRequired == 2) {
                    if (TextUtils.isEmpty(customAttrs.inputStr)) {
                        isComplete = true;
                        break;
                    }
                }
                mSubmitMap.put(mGroupList.get(i).keyId, mGroupList.get(i));
            }


            // A rejected form closes the loading dialog and leaves sumbittype unchanged, so fixing
            // the field and tapping again submits normally.
            if (isComplete) {
                ToastUtils.showShortCenterToast(this, mContent);
                setLoadingDiaLog(false);
                return;
            }

            // While a request is pending, validation still runs, but no second upload begins.
            if (sumbittype) {
                sumbittype = false;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // The whole image list, remote and local, is handed to the upload call. Its reply
                // arrives as request code 20840 and is passed to submitBase.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);//上传图片
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }


    /**
     * Builds the form from both lists, the remark, the id and type, and the image paths. It then
     * posts it with request code 20872, whose reply onSuccess handles by refreshing the lists and
     * closing the screen.
     */
    private void submitBase(String result) {
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");

        Map<String, String> map = new HashMap<String, String>();
        // 基础信息
        for (int i = 0; i < mInfoList.size(); i++) {
            // Type 3 rows send their selected id, using choiseIdStr when it has text and choiseId
            // otherwise. All other rows send inputStr under their mSubmitParameters name.
            if (mInfoList.get(i).type == 3) {
                if (TextUtils.isEmpty(mInfoList.get(i).choiseIdStr))
                    map.put(mInfoList.get(i).mSubmitParameters, mInfoList.get(i).choiseId + "");
                else
                    map.put(mInfoList.get(i).mSubmitParameters, mInfoList.get(i).choiseIdStr);
            } else
                map.put(mInfoList.get(i).mSubmitParameters, mInfoList.get(i).inputStr);
        }

        try {
            // Custom rows are sent as one JSON array string under customEntityStr.
            String mCustomerEntityStr = getDefineCustomerArray(mGroupList).toString();
            map.put("customEntityStr", TextUtils.isEmpty(mCustomerEntityStr) ? "" : mCustomerEntityStr);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
            // onSuccess has already reset sumbittype and hidden the dialog before this call, so
            // returning here leaves the form ready for another tap.
            return;
        }
        map.put("id", id + "");
        map.put("type", type + "");
        map.put("remark", mRemarkInputEdit.getText().toString());
        // Remote images have Utils.getHost() stripped and are joined with commas. Two remote
        // images whose paths are /a.jpg and /b.jpg become "/a.jpg,/b.jpg", and local paths are
        // left out here.
        String mPath = "";
        for (int j = 0; j < mSelectView.getResults().size(); j++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(j))) {
                if (mPath.equals("")) {
                    mPath += mSelectView.getResults().get(j).replace(Utils.getHost(), "");
                } else {
                    mPath += "," + mSelectView.getResults().get(j).replace(Utils.getHost(), "");
                }
            }

        }
        // The upload reply is added after the remote paths. An empty reply sends only the remote
        // paths, and with no remote paths the reply is sent alone.
        if (result.equals(""))
            map.put("imagePath", mPath);
        else
            map.put("imagePath", mPath.equals("") ? result : mPath + "," + result);

        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/deviceManagement.ashx?action=deviceedit", 20872, map, this);
    }

    /**
     * Turns each custom row into one JSON object carrying its label data id, order number, type,
     * title, label id and selected item. The rows that are skipped are those whose keyId is above
     * zero.
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> listCustom) {
        JSONArray array = new JSONArray();

        for (int i = 0; i < listCustom.size(); i++) {
            CustomAttrs customAttrs = listCustom.get(i);
            if (customAttrs.keyId > 0)
                continue;
            JSONObject customObject = new JSONObject();
            customObject.put("ID", customAttrs.customLabelDataID);
            customObject.put("number", customAttrs.number);
            customObject.put("type", customAttrs.type);
            customObject.put("title", customAttrs.name);
            customObject.put("customLableInfo", customAttrs.id);
            customObject.put("customLableItemInfo", customAttrs.choiseId);
            // Text, number, date and phone rows send choiseIdStr and inputStr joined as one
            // remark. All other types send only choiseIdStr.
            if (customAttrs.type == 1 || customAttrs.type == 2 || customAttrs.type == 8 || customAttrs.type == 9)
                customObject.put("remark", customAttrs.choiseIdStr + customAttrs.inputStr);//文本、数字、日期、手机号拼接输入内容
            else
                customObject.put("remark", customAttrs.choiseIdStr);

            array.add(customObject);
        }
        return array;
    }

    /**
     * The keyboard is hidden only when the input method manager reports it is active, using the
     * window token of the decor view.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    /**
     * Receives people picked for a custom row through EventBus on the main thread and writes their
     * ids and names into the group row at position.
     */
    public void onEventMainThread(CopyPeople people) {
        try {
            // An empty name or id is ignored, so a cancelled or blank pick leaves the row as it
            // was.
            if (people != null && !TextUtils.isEmpty(people.name) && !TextUtils.isEmpty(people.stringId)) {
                CustomAttrs customAttrs = mGroupList.get(position);
                customAttrs.choiseIdStr = people.stringId;
                customAttrs.inputStr = people.name;
                mGroupList.set(position, customAttrs);
                mGroupAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    /**
     * Undoes both registrations made in onCreate, so neither broadcasts nor EventBus events reach
     * a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadCast);
        EventBus.getDefault().unregister(this);//解除订阅
        mInfoList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }

    /**
     * Handles the ChoseType and ChoseBrand actions registered in onCreate. Either way it stores
     * the chosen id, as int and string, and the name in the fixed row at position.
     */
    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ChoseType")) {//设备类型
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = intent.getIntExtra("choseId", 0);
                customAttrs.choiseIdStr = "" + intent.getIntExtra("choseId", 0);
                customAttrs.inputStr = intent.getStringExtra("choseName");
                mInfoList.set(position, customAttrs);
                try {
                    mInfoAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("ChoseBrand")) {
                CustomAttrs customAttrs = mInfoList.get(position);
                customAttrs.choiseId = intent.getIntExtra("choseId", 0);
                customAttrs.choiseIdStr = "" + intent.getIntExtra("choseId", 0);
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

    /**
     * Chooses a row icon. keyId 1 always gets the contacts icon. Type 8, or type 3 to 7 with keyId
     * 6, gets the time icon. Type 3 to 7 with keyId 32 gets none, and the rest of types 3 to 7 get
     * an arrow. Types 1, 2, 9 and any other type get a transparent image.
     */
    private int getDefineTypeIcon(int type, int keyId) {

        int image = R.drawable.transparent;
        if (keyId == 1)
            image = R.mipmap.icon_forms_tcontacts_n;
        else if (type == 1 ||
                type == 2 ||
                type == 9) {
            image = R.drawable.transparent;
        } else if (type == 3 || type == 4 || type == 5 ||
                type == 6 || type == 7) {
            if (keyId == 6) {
                image = R.mipmap.time2;
            } else if (keyId == 32)
                image = R.drawable.transparent;
            else
                image = R.drawable.arrow;
        } else if (type == 8) {
            image = R.mipmap.time2;
        } else {
            image = R.drawable.transparent;
        }

        return image;
    }
}
