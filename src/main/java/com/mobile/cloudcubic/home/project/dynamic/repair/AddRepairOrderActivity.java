/*
 * Builds and submits a new repair order form for a project. The form layout comes from the server:
 * getData asks for it, and Bind turns the reply into two lists of CustomAttrs rows. The fixed
 * fields go into mInfoList and the custom labels into mOtherList, each shown by its own
 * AddRepairOrderAdapter. Tapping a row opens a picker, and the result comes back through
 * onActivityResult or a CopyPeople EventBus event into the row at the shared position index.
 * Submitting copies typed text out of the row views and checks the repair type and required rows.
 * It then either uploads the images first and saves with their paths, or saves at once, and the
 * save reply hands the selected images to UploadPicsUtils.setImageTerm.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.AddRepairOrderAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.RepairCustomerData;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增维修单
 */
public class AddRepairOrderActivity extends BaseActivity implements View.OnClickListener, AddRepairOrderAdapter.AddCustomerItemClickListener {
    private RecyclerViewRelease mCustomerInfo, mOtherRecycler;
    private AddRepairOrderAdapter mInfoAdapter, mOtherAdapter;
    /**
     * Index of the row last tapped in either list. onActivityResult and the CopyPeople event write
     * picker results to this index, so onItemClick must set it before a picker opens.
     */
    private int position; //点击的cell
    /**
     * Rows of the two form sections. The adapters built in initSwap hold these same list objects,
     * so Bind clears and refills them in place rather than replacing them.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>(), mOtherList = new ArrayList<>();
    private ContractBroadcastReceiver receiver;
    private ImageSelectView mSelectView;
    /**
     * projectId stays 0 until it comes from the intent or the project picker. typeId is the repair
     * type picked from the top row; _submit refuses to go on while it is 0, and submitBase sends
     * it as taskId.
     */
    private int projectId, typeId;
    private Button mCustomerAddBtn;
    /**
     * Tells the CopyPeople handler which list a pending person pick belongs to: 0 for mInfoList, 3
     * for mOtherList. onItemClick sets it from the list that was tapped.
     */
    private int checkPeopleIndex;//选择联系人集合0基本信息
    private Boolean mSubmitType = true;
    //触发提交的Handler：
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handleMessage ignores msg.what, so any message sent here runs _submit. The Handler
            // is created with the activity on the main thread, so the submit runs on the main
            // looper after the click handler that sent it has returned.
            _submit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registers for EventBus so the onEventMainThread methods get person picks and refresh
        // requests. onDestroy unregisters both this and the broadcast receiver.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        IntentFilter filter = new IntentFilter("RepairReceiver");
        receiver = new ContractBroadcastReceiver();
        registerReceiver(receiver, filter);

        findViewById(R.id.repair_type_linear).setOnClickListener(this);//维修类型
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);
        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        initSwap();

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.transparent);
        // The picker is capped at 9 images to match the grid and starts from the current
        // selection. Its result arrives under request code 732 and replaces the selection.
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddRepairOrderActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });

        // With a projectId from the intent the form loads at once. Otherwise the project row is
        // shown, and picking a project (request 355) sets projectId and then loads the form.
        if (projectId > 0) {
            getData();
        } else {
            findViewById(R.id.project_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.project_linear).setOnClickListener(this);
        }
    }

    /**
     * 请求数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // The reply comes to onSuccess under code 355 and goes to Bind. A failure under the same
        // code closes the screen in onFailure. The id sent is 0, the same value submitBase sends.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/GetRepairForm", 355, mapParameter(put("projectId", projectId), put("id", 0)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_add_repair_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增维修单";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repair_type_linear://选择维修类型
                // Request 309: its result sets typeId and the label, which _submit needs before it
                // will continue.
                startActivityForResult(new Intent(AddRepairOrderActivity.this, ChoseRepairDataActivity.class).putExtra("type", 1).putExtra("projectId", projectId), 309);
                break;
            case R.id.project_linear:
                // Here 355 is the request code for the project picker's activity result. It is
                // separate from the 355 network code that getData uses, because the two arrive
                // through different callbacks.
                startActivityForResult(new Intent(this, SelectProjectActivity.class).putExtra("type", 4), 355);
                break;
            case R.id.submit_btn://提交数据
                // Submission goes through mHandler rather than calling _submit directly.
                mHandler.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int mWhat) {
        // Every reply except the image upload reply (20840), which goes on to the save request,
        // re-enables submission.
        if (mWhat != 20840) mSubmitType = true;
        setLoadingDiaLog(false);
        if (mWhat == 355) {//维修单表单数据
            com.alibaba.fastjson.JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(AddRepairOrderActivity.this, object.getString("msg"));
            }

        } else if (mWhat == 20872) {
            com.alibaba.fastjson.JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // On success, project_repair is broadcast. Then the selected image paths, the
                // reply's addUrl and projectName, and the title go to
                // UploadPicsUtils.setImageTerm. A return of 2 offers to open UploadPicsActivity;
                // any other value just shows msg through alertFins.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair"}, true);
                int type = UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), object.getString("addUrl"), object.getString("projectName"), getTitleContent());
                if (type == 2) {
                    DialogBox.alertCloseIntent(this, object.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片", new Intent(AddRepairOrderActivity.this, UploadPicsActivity.class));
                } else {
                    DialogBox.alertFins(AddRepairOrderActivity.this, object.getString("msg"));
                }

            } else if (object.getIntValue("status") == 400) {
                // A 400 reply carries data.newcode, which replaces the text of the first row with
                // keyId 1 (the serial number row). mSubmitType was already set back to true above,
                // so the user can submit again. If data is absent, the resulting exception is
                // caught and only logged.
                DialogBox.alert(this, object.getString("msg"));
                com.alibaba.fastjson.JSONObject objectData = com.alibaba.fastjson.JSON.parseObject(object.getString("data"));
                try {
                    for (int i = 0; i < mInfoList.size(); i++) {
                        if (mInfoList.get(i).keyId == 1) {//流水号
                            CustomAttrs mData = mInfoList.get(i);
                            mData.inputStr = objectData.getString("newcode");
                            mInfoList.set(i, mData);
                            mInfoAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }

        } else if (mWhat == 20840) {
            // The upload reply string itself becomes the imagePath of the save. The loading dialog
            // was closed above, and submitBase opens it again.
            submitBase(result);
        }
    }

    @Override
    public void onFailure(Object result, int mWhat) {
        // Any failure re-enables submission. A failed form load (355) closes the screen, since
        // there is no form to fill.
        mSubmitType = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
        if (mWhat == 355) {
            finish();
        }
    }

    //区域填充数组
    public void Bind(String resultData) {
        // The data field is read as text and parsed again. systemList rows then fill mInfoList and
        // customList rows fill mOtherList.
        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(resultData).getString("data"));
        // Both lists are cleared first, so a reload after a project change or a Refresh event
        // replaces the form instead of adding to it.
        mInfoList.clear();
        mOtherList.clear();
        com.alibaba.fastjson.JSONArray systemArray = com.alibaba.fastjson.JSON.parseArray(object.getString("systemList"));
        if (systemArray != null) {
            for (int i = 0; i < systemArray.size(); i++) {
                com.alibaba.fastjson.JSONObject systemObject =com.alibaba.fastjson.JSON.parseObject(systemArray.get(i).toString());
                if (systemObject != null) {
                    CustomAttrs mData = new CustomAttrs();
                    mData.id = systemObject.getIntValue("ID");
                    mData.keyId = systemObject.getIntValue("keyId");
                    // A row without a keyId gets one built from the keyName length plus sort. For
                    // example, keyName Person (6 letters) with sort 3 gives 9. A keyId above 0
                    // sends the row through the keyName switch in getDefineTypeIntent.
                    if (mData.keyId == 0) {
                        mData.keyId = systemObject.getString("keyName").length() + systemObject.getIntValue("sort");
                    }
                    mData.name = systemObject.getString("title");
                    mData.keyName = systemObject.getString("keyName");
                    mData.inputHint = systemObject.getString("placeholder");
                    mData.custType = systemObject.getIntValue("type");
                    mData.type = systemObject.getIntValue("type");
                    // custType and type both keep the raw type. isinput comes from getType with
                    // the row status, so a text row with status 0 gets isinput 0 and its text is
                    // never read back from the views.
                    mData.isinput = getType(systemObject.getIntValue("type"), systemObject.getIntValue("status"));
                    mData.auIcon = getDefineTypeIcon(mData.type);//选择类型的小图标
                    mData.auStr = "";
                    mData.inputStr = systemObject.getString("value");
                    mData.choiseIdStr = Utils.setEmpty(systemObject.getString("valueid"));
                    // TextUtils.isEmpty treats null as empty, so a missing value becomes an empty
                    // string before the required check in _submit.
                    if (TextUtils.isEmpty(mData.inputStr)) {
                        mData.inputStr = "";
                    }
                    mData.isRequired = systemObject.getIntValue("checkNull");
                    mData.ishide = systemObject.getIntValue("status");
                    mData.number = systemObject.getIntValue("number");
                    mData.category = systemObject.getIntValue("category");
                    mData.childList = new ArrayList<>();
                    // System rows read options from chilrows and take the option text from name.
                    // Custom rows below use childRows and remark, and also keep code and the
                    // selected label data.
                    com.alibaba.fastjson.JSONArray json = systemObject.getJSONArray("chilrows");
                    if (json != null && json.size() > 0) {
                        for (int j = 0; j < json.size(); j++) {
                            com.alibaba.fastjson.JSONObject json2 = json.getJSONObject(j);
                            CalendrCustomChildBean newBean = new CalendrCustomChildBean();
                            newBean.id = json2.getIntValue("id");
                            newBean.checkStatus = json2.getIntValue("isCheck");
                            newBean.remark = json2.getString("name");
                            newBean.code = "";
                            newBean.labelData = "";
                            mData.childList.add(newBean);
                        }
                    }

                    mInfoList.add(mData);
                }
            }
        }
        // notifyDataSetChanged is needed because the list changed in place behind the adapter.
        mInfoAdapter.notifyDataSetChanged();
        //自定义报卡标签
        com.alibaba.fastjson.JSONArray customArray = com.alibaba.fastjson.JSON.parseArray(object.getString("customList"));
        if (customArray != null) {
            for (int i = 0; i < customArray.size(); i++) {
                com.alibaba.fastjson.JSONObject customObject =com.alibaba.fastjson.JSON.parseObject(customArray.get(i).toString());
                if (customObject != null) {
                    CustomAttrs mData = new CustomAttrs();
                    mData.id = customObject.getIntValue("id");
                    mData.name = customObject.getString("title");
                    mData.inputHint = customObject.getString("defaultContent");
                    mData.type = customObject.getIntValue("type");
                    // Custom rows pass a fixed status of 1 to getType, so their text types always
                    // count as input rows. ishide still stores the server status.
                    mData.isinput = getType(customObject.getIntValue("type"), 1);
                    mData.auIcon = getDefineTypeIcon(mData.type);//选择类型的小图标
                    mData.auStr = "";
                    mData.inputStr = "";
                    mData.isRequired = customObject.getIntValue("checkNull");
                    mData.ishide = customObject.getIntValue("status");
                    mData.number = customObject.getIntValue("number");
                    mData.customLabelDataID = customObject.getIntValue("customLabelDataID");
                    mData.choiseId = customObject.getIntValue("customLableItemInfo");
                    // getDefineCustomerArray later sends choiseIdStr for types 4 and 6 and
                    // choiseId for the other picker types. inputStr is set to empty above and then
                    // replaced here by remark.
                    mData.choiseIdStr = customObject.getString("muliteItemID");
                    mData.code = customObject.getString("code");
                    mData.inputStr = customObject.getString("remark");
                    mData.childList = new ArrayList<>();
                    com.alibaba.fastjson.JSONArray json = customObject.getJSONArray("childRows");
                    if (json != null && json.size() > 0) {
                        for (int j = 0; j < json.size(); j++) {
                            com.alibaba.fastjson.JSONObject json2 = json.getJSONObject(j);
                            CalendrCustomChildBean newBean = new CalendrCustomChildBean();
                            newBean.id = json2.getIntValue("id");
                            newBean.checkStatus = json2.getIntValue("isCheck");
                            newBean.remark = json2.getString("remark");
                            newBean.code = json2.getString("code");
                            newBean.labelData = json2.getString("selectCustomLabelData");
                            mData.childList.add(newBean);
                        }
                    }
                    mOtherList.add(mData);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();
    }

    /**
     * 创建区域
     */

    private void initSwap() {
        // Both sections share this activity as click listener, and the callbacks tell them apart
        // by the RecyclerViewRelease id. This must run before Bind, which notifies these adapters;
        // onCreate calls it before getData.
        mInfoAdapter = new AddRepairOrderAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mOtherAdapter = new AddRepairOrderAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择照片
        if (requestCode == 732) {
            // A cancelled image picker leaves the current selection untouched.
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(images);
            }
        } else if (requestCode == 310 && resultCode == 293) {//来源
            CustomAttrs mData = mInfoList.get(position);
            mData.choiseId = data.getIntExtra("id", 0);
            mData.choiseIdStr = data.getIntExtra("id", 0) + "";
            mData.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mData);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 359 && resultCode == 293) {//优先级
            CustomAttrs mData = mInfoList.get(position);
            mData.choiseId = data.getIntExtra("id", 0);
            mData.choiseIdStr = data.getIntExtra("id", 0) + "";
            mData.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mData);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 360 && resultCode == 293) {
            CustomAttrs mData = mInfoList.get(position);
            mData.choiseId = data.getIntExtra("id", 0);
            mData.choiseIdStr = data.getIntExtra("id", 0) + "";
            mData.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mData);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 361 && resultCode == 5414) {//常见案例
            CustomAttrs mData = mInfoList.get(position);
            mData.choiseId = data.getIntExtra("id", 0);
            mData.choiseIdStr = data.getIntExtra("id", 0) + "";
            mData.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mData);
            mInfoAdapter.notifyItemChanged(position);
        } else if (requestCode == 309 && resultCode == 293) {//维修类型
            // The chosen repair type only updates typeId and the label; it does not touch any list
            // row.
            typeId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_type).setText(data.getStringExtra("name"));
        } else if (requestCode == 355 && resultCode == 293) {//关联项目
            // A new project replaces projectId and reloads the form, and Bind then drops the
            // values already entered.
            projectId = data.getIntExtra("projectId", 0);
            getTextView(R.id.project_tv).setText(data.getStringExtra("projectName"));
            getData();
        }
    }

    @Override
    public void onItemClick(final RecyclerViewRelease mRecyView, int postion) {
        // Both lists share this single position field, so only one picker result can be pending at
        // a time.
        position = postion;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // checkPeopleIndex records which section was tapped, for a person pick that
                // returns later through the CopyPeople event.
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList.get(position).keyName, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList.get(position).keyName, mOtherList, mOtherAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int postion) {
        // Only the row index is recorded here.
        position = postion;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int postion, String mobile) {
        position = postion;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int postion, String content) {
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Row views are read by index, which lines up with list indexes only when every
                // row has a view attached. If the counts differ, the loop stops at once and
                // inputStr keeps its last value. Each row view is a LinearLayout whose second
                // child holds input_edit.
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() != mCustomerInfo.getChildCount()) {//数量不同则不读取输入框数据
                        break;
                    }
                    if (mInfoList.get(i).isinput == 1) {
                        LinearLayout linearLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        linearLayout = (LinearLayout) linearLayout.getChildAt(1);
                        EditText inputEt = (EditText) linearLayout.findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mInfoList.get(i);
                        customAttrs.inputStr = inputEt.getText().toString();
                        mInfoList.set(i, customAttrs);
                    }
                }
            } else if (mRecyView.getId() == R.id.other_details_recycler) {
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    if (mOtherList.size() != mOtherRecycler.getChildCount()) {//数量不同则不读取输入框数据
                        break;
                    }
                    if (mOtherList.get(i).isinput == 1) {//输入框的数据
                        LinearLayout linearLayout = (LinearLayout) mOtherRecycler.getChildAt(i);
                        linearLayout = (LinearLayout) linearLayout.getChildAt(1);
                        EditText inputEt = (EditText) linearLayout.findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mOtherList.get(i);
                        customAttrs.inputStr = inputEt.getText().toString();
                        mOtherList.set(i, customAttrs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A cast failure from a row layout of another shape lands here and shows an alert
            // instead of crashing.
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }


    /**
     * 统一点击事件处理（如果keyId>0，则按照一定的规则跳转）
     */
    private void getDefineTypeIntent(int type, int keyId, final String keyType, final List<CustomAttrs> mList, final AddRepairOrderAdapter mAdapter) {
        // A keyId above 0 with one of the four known keyNames opens that picker with type code 2,
        // 7, 3 or 4. Every other row, including any with keyId 0 or below, goes to
        // RepairCustomerData.getDefineTypeIntent with the list, adapter and position.
        if (keyId > 0) {
            switch (keyType) {
                case "ChannelSource"://来源
                    startActivityForResult(new Intent(AddRepairOrderActivity.this, ChoseRepairDataActivity.class).putExtra("type", 2).putExtra("projectId", projectId), 310);
                    break;
                case "CommonProblem"://常见案例
                    startActivityForResult(new Intent(this, SelectCommonProblemActivity.class).putExtra("type", 7).putExtra("projectId", projectId), 361);
                    break;
                case "Priority"://优先级
                    startActivityForResult(new Intent(AddRepairOrderActivity.this, ChoseRepairDataActivity.class).putExtra("type", 3).putExtra("projectId", projectId), 359);
                    break;
                case "RepairType"://维修类型
                    startActivityForResult(new Intent(AddRepairOrderActivity.this, ChoseRepairDataActivity.class).putExtra("type", 4).putExtra("projectId", projectId), 360);
                    break;
                default:
                    RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, this);
                    break;
            }
        } else {
            RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, this);
        }
    }

    //选人成功
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            // A pick with an empty name or id is ignored. The id string goes to choiseIdStr and
            // the name to inputStr of the row at position, in the list chosen by checkPeopleIndex.
            // choiseId is left as it was, and getDefineCustomerObject sends choiseIdStr whenever
            // choiseId is 0.
            if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                if (checkPeopleIndex == 0) {//基本信息
                    CustomAttrs mData = mInfoList.get(position);
                    mData.choiseIdStr = copyPeople.stringId;
                    mData.inputStr = copyPeople.name;
                    mInfoList.set(position, mData);
                    mInfoAdapter.notifyItemChanged(position);

                } else if (checkPeopleIndex == 3) {//其它信息
                    CustomAttrs mData = mOtherList.get(position);
                    mData.choiseIdStr = copyPeople.stringId;
                    mData.inputStr = copyPeople.name;
                    mOtherList.set(position, mData);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    //刷新表单数据
    public void onEventMainThread(String mString) {
        // Only the exact string Refresh reloads the form; any other String event is ignored.
        if (!TextUtils.isEmpty(mString) && mString.equals("Refresh")) {
            getData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        // Removing the handler's messages stops a queued submit message from running after the
        // screen is gone. unregisterReceiver is wrapped because it throws if the receiver is not
        // registered.
        mHandler.removeCallbacksAndMessages(null);
        System.gc();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    class ContractBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            action.equals("RepairReceiver");
        }
    }


    private void _submit() {
        // The repair type is checked before the loading dialog opens, so this early return has
        // nothing to close.
        if (typeId == 0) {
            ToastUtils.showShortCenterToast(this, "请选择维修类型");
            return;
        }
        // The loading dialog opens here, and every early return below closes it again.
        setLoadingDiaLog(true);
        //读取输入框内容
        try {
            // Uses the same view reading as onInputContent, repeated for both sections so the
            // latest text is read just before validation.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() != mCustomerInfo.getChildCount()) {//数量不同则不读取输入框数据
                    break;
                }
                if (mInfoList.get(i).isinput == 1) {
                    LinearLayout linearLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                    linearLayout = (LinearLayout) linearLayout.getChildAt(1);
                    EditText inputEt = (EditText) linearLayout.findViewById(R.id.input_edit);
                    CustomAttrs customAttrs = mInfoList.get(i);
                    customAttrs.inputStr = inputEt.getText().toString();
                    mInfoList.set(i, customAttrs);
                }
            }
            //读取输入框内容
            for (int j = 0; j < mOtherRecycler.getChildCount(); j++) {
                if (mOtherList.size() != mOtherRecycler.getChildCount()) {//数量不同则不读取输入框数据
                    break;
                }
                if (mOtherList.get(j).isinput == 1) {
                    LinearLayout linearLayout = (LinearLayout) mOtherRecycler.getChildAt(j);
                    linearLayout = (LinearLayout) linearLayout.getChildAt(1);
                    EditText inputEt = (EditText) linearLayout.findViewById(R.id.input_edit);
                    CustomAttrs customAttrs = mOtherList.get(j);
                    customAttrs.inputStr = inputEt.getText().toString();
                    mOtherList.set(j, customAttrs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        Boolean rBoolean = false;
        String rStr = "";
        for (int i = 0; i < mInfoList.size(); i++) {
            // Both 1 and 2 mark a row as required. The first empty required row stops the scan of
            // its section, and one generic message is shown. Picker rows pass this check through
            // inputStr, which each picker fills with the picked name.
            if (mInfoList.get(i).isRequired == 1 || mInfoList.get(i).isRequired == 2) {//必填项
                if (TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                    rBoolean = true;
                    rStr = "必填项不能为空！";
                    break;
                }
            }
        }

        for (int j = 0; j < mOtherList.size(); j++) {
            if (mOtherList.get(j).isRequired == 1 || mOtherList.get(j).isRequired == 2) {//必填项
                if (TextUtils.isEmpty(mOtherList.get(j).inputStr)) {
                    rBoolean = true;
                    rStr = "必填项不能为空！";
                    break;
                }
            }
        }

        if (rBoolean) {
            ToastUtils.showShortCenterToast(this, rStr);
            setLoadingDiaLog(false);
            return;
        }

        // Duplicate-submit guard. The flag is set back to true by any reply but the image upload's,
        // by onFailure or by a save that cannot be built, so a second tap before then does nothing.
        if (mSubmitType) {//防止重复提交
            mSubmitType = false;
            int type;
            // More images than Config.fileLimitSize go through UploadPicsUtils.getOffLine, and
            // fewer go through getIsWifi. A result of 1 uploads the images now; 2 saves without
            // uploading.
            if (mSelectView.getResults().size() > Config.fileLimitSize) {
                type = UploadPicsUtils.getOffLine(this, mSelectView.getResults().size());
            } else {
                type = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            }
            if (type == 1) {//先上传图片
                // The upload call runs even with no images selected; only the loading text depends
                // on the count. Its reply under 20840 continues in submitBase.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            } else if (type == 2) {//提交数据
                submitBase("");
            }
        }


    }

    private void submitBase(String imgpath) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        com.alibaba.fastjson.JSONObject jsonBase = new com.alibaba.fastjson.JSONObject();
        // The body holds projectId, id 0, taskId from the repair type, the fixed fields added by
        // getDefineCustomerObject, and imagePath from the upload reply (an empty string when
        // saving directly). customLabel is the custom rows as a JSON array string.
        jsonBase.put("projectId", projectId);
        jsonBase.put("id", 0);
        jsonBase.put("taskId", typeId);
        getDefineCustomerObject(mInfoList, jsonBase);
        jsonBase.put("imagePath", imgpath);
        com.alibaba.fastjson.JSONArray jsonArray;
        try {
            jsonArray = getDefineCustomerArray(mOtherList);
            jsonBase.put("customLabel", jsonArray.toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
            mSubmitType = true;
            return;
        }

        setLoadingDiaLog(true);
        // The whole body travels as one string parameter, With_array, and the reply comes back
        // under 20872.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/SaveRepair", 20872, mapParameter(put("With_array", jsonBase.toString())), this);

    }

    private void getDefineCustomerObject(List<CustomAttrs> mList, com.alibaba.fastjson.JSONObject jsonObject) {
        for (int i = 0; i < mList.size(); i++) {
            CustomAttrs customAttrs = mList.get(i);
            String keyStr = "";
            // Maps each known keyName to its request field; for example, ProblemDescription is
            // sent as remark.
            if (customAttrs.keyName.equals("ChannelSource")) {//来源
                keyStr = "channelSource";
            } else if (customAttrs.keyName.equals("Priority")) {
                keyStr = "priority";
            } else if (customAttrs.keyName.equals("RepairType")) {//维修类型
                keyStr = "repairType";
            } else if (customAttrs.keyName.equals("CommonProblem")) {//常见案例
                keyStr = "commonProblem";
            } else if (customAttrs.keyName.equals("Person")) {//姓名
                keyStr = "person";
            } else if (customAttrs.keyName.equals("Telephone")) {//手机
                keyStr = "telephone";
            } else if (customAttrs.keyName.equals("ServiceDate")) {//日期
                keyStr = "serviceDate";
            } else if (customAttrs.keyName.equals("ProblemDescription")) {//备注
                keyStr = "remark";
            }
            // Types 1, 2, 8 and 9 send their text. commonProblem also sends its text (the picked
            // name) rather than an id. Other rows send choiseId, or choiseIdStr when choiseId is
            // 0: a source picked with id 5 sends 5, while a person pick, which sets only
            // choiseIdStr, sends that string.
            if (customAttrs.type == 1 || customAttrs.type == 2 || customAttrs.type == 8 || customAttrs.type == 9) {//输入数据
                jsonObject.put(keyStr, customAttrs.inputStr);
            } else {
                if (keyStr.equals("commonProblem")) {
                    jsonObject.put(keyStr, customAttrs.inputStr);
                } else {
                    jsonObject.put(keyStr, customAttrs.choiseId == 0 ? customAttrs.choiseIdStr : customAttrs.choiseId);
                }

            }
        }
    }


    private com.alibaba.fastjson.JSONArray getDefineCustomerArray(List<CustomAttrs> mList) {
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            CustomAttrs mBean = mList.get(i);
            // Only rows with keyId 0 or below are sent. Bind assigns no keyId to the customList
            // rows that make up mOtherList.
            if (mBean.keyId <= 0) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("id", mBean.id);
                // Text types send inputStr, types 4 and 6 send the id string choiseIdStr, and any
                // other type sends the int choiseId.
                if (mBean.type == 1 || mBean.type == 2 || mBean.type == 8 || mBean.type == 9) {
                    jsonObject.put("value", mBean.inputStr);
                } else {//多选项需要使用ID做拼接
                    if (mBean.type == 4 || mBean.type == 6) {//多选
                        jsonObject.put("value", mBean.choiseIdStr);
                    } else {
                        jsonObject.put("value", mBean.choiseId);
                    }
                }

                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;

    }

    /**
     * 获取选择类型的小图标
     */
    private int getDefineTypeIcon(int type) {
        // Types 1, 2 and 9, and any type not listed, get the transparent icon. Types 3 to 7 and 13
        // get the more icon, and type 8 the time icon.
        int iconInt = R.drawable.transparent;
        if (type == 1 || type == 2 || type == 9) {
            iconInt = R.drawable.transparent;
        } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7 || type == 13) {
            iconInt = R.mipmap.icon_all_more;
        } else if (type == 8) {
            iconInt = R.mipmap.time2;
        }
        return iconInt;
    }

    //获取字符的类型
    private int getType(int type, int ishide) {
        // Only types 1, 2 and 9 change: status 0 gives 0 and any other status gives 1, so isinput
        // is 1 exactly for text rows whose status is not 0. Other types pass through unchanged,
        // e.g. 4 stays 4 and 8 stays 8. None of them equals 1, so those rows are never read from
        // the views.
        int mtype = type;
        if (mtype == 1 || mtype == 2 || mtype == 9) {//输入框和多行文本及手机号
            if (ishide == 0) {//不展示
                mtype = 0;
            } else {
                mtype = 1;
            }
        }
        return mtype;
    }

}
