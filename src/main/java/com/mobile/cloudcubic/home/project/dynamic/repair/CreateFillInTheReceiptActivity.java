/*
 * Lets a user fill in the receipt for one repair record: it loads the record's custom fields,
 * collects a handling note, co-workers and before and after photos, and posts them. onCreate reads
 * projectId and repairDataId from the intent and requests the field list (request 355), which Bind
 * turns into CustomAttrs rows shown by AddRepairOrderAdapter. The submit button goes through
 * mHandler to _submit, which validates and then chains three requests through onSuccess: the
 * before-photo upload (20840), the after-photo upload (20841) and the FillReceipt post (20872).
 * Item clicks, picker results and EventBus events share position, checkPeopleIndex and mOtherList,
 * so each result is written into the row that was clicked last.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.AddRepairOrderAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.RepairCustomerData;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, row listener and network callback, since it passes
 * itself to every _Volley request and to the adapter.
 */
@SuppressWarnings({"NullableProblems", "DefaultLocale"})
public class CreateFillInTheReceiptActivity extends BaseActivity implements View.OnClickListener, AddRepairOrderAdapter.AddCustomerItemClickListener {

    // Comes from the intent, 0 when absent, and is sent to the pickers and in the submitted JSON.
    private int projectId;
    private AddRepairOrderAdapter mOtherAdapter;
    private RecyclerViewRelease mOtherRecycler;
    // Shared with the adapter by reference, so Bind, the pickers and the event handlers change it
    // in place and then notify the adapter.
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    private ImageSelectView mSelectView;
    private ImageSelectView mSelectAfterView;
    private ContractBroadcastReceiver receiver;
    // Decides where a 732 picker result goes: 0 puts it in the before view, any other value in the
    // after view.
    private int isContinuity;
    // Guards _submit so the photo upload chain starts only when this is true. Every failure and
    // every final response sets it back to true; the intermediate upload steps keep it false.
    private Boolean mSubmitType = true; //重复提交标记
    // Sent as "id" both when loading the fields and when posting the receipt.
    private int repairDataId; //报修Id
    // Index of the last clicked row; the date dialog, the person event and RepairCustomerData
    // write their results into this row.
    private int position;
    // Set to 3 by a field-list click, and onEventMainThread(CopyPeople) only applies a person when
    // it holds 3.
    private int checkPeopleIndex;


    // Filled from the "partyId" extra of the person picker and posted as remindPeoples; stays
    // empty if nobody is chosen.
    private String teamPersonId = "";//协同人员id
    // Ignores the message's what value, so any message posted here runs _submit on the main
    // thread.
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * 采用Broadcast作为通知机制
     */
    class ContractBroadcastReceiver extends BroadcastReceiver {
        // When Event is published, onReceive method is called
        @Override
        public void onReceive(Context c, Intent i) {
            if (i.getAction().equals("RepairReceiver")){
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);

        // Both ids default to 0 when the launching intent leaves them out.
        projectId = getIntent().getIntExtra("projectId", 0);
        repairDataId = getIntent().getIntExtra("repairDataId", 0);
        IntentFilter filter = new IntentFilter("RepairReceiver");
        receiver = new ContractBroadcastReceiver();
        // Registered here and unregistered in onDestroy.
        registerReceiver(receiver, filter);

        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mOtherRecycler = findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        // mOtherRecycler must be found first because the adapter is built with it, and the adapter
        // must exist before Bind notifies it.
        initSwap();

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);//添加水印
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Routes the coming 732 result to the before view.
                isContinuity = 0;
                Intent intent = new Intent(CreateFillInTheReceiptActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passes the current selection so the picker opens with it; the result replaces
                // the whole list rather than adding to it.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.setOnContinuityCameraClick(new ImageSelectView.onContinuityCamera() {
            @Override
            public void click() {
                // A continuity shot on the before view also sets 0, so 732 results keep going to
                // the before view.
                isContinuity = 0;
            }
        });
        mSelectAfterView = findViewById(R.id.imgage_select_view1);
        mSelectAfterView.clearMargin();
        mSelectAfterView.clearStyle(R.color.transparent);
        mSelectAfterView.setGridNum(9);
        mSelectAfterView.setWaterMark(1);//添加水印
        mSelectAfterView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreateFillInTheReceiptActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectAfterView.getResults());
                // Request 733 always fills the after view, whatever isContinuity holds.
                startActivityForResult(intent, 733);
            }
        });
        mSelectAfterView.setOnContinuityCameraClick(new ImageSelectView.onContinuityCamera() {
            @Override
            public void click() {
                // After this, a later 732 result is written to the after view instead of the
                // before view.
                isContinuity = 1;
            }
        });

        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The answer arrives as request 355; a failure closes the screen in onFailure.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/GetCustomField", 355, mapParameter(
                put("id", repairDataId),
                put("number", 26)
        ), this);
    }

    @Override
    protected String setTitleString() {
        return "填写回单";
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_create_fill_in_the_receipt_activity);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }


    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repair_type_linear: //选取协同人员
                // The answer is handled only when it comes back with result code 256; isPlans is
                // sent so the earlier choice shows as selected.
                startActivityForResult(new Intent(this, PersonSelectorActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("type", 8)
                        .putExtra("noCheckTab", 0)
                        .putExtra("isCopy", 2)
                        .putExtra("fromType", 1)
                        .putExtra("isMultiple", true)
                        .putExtra("noCheckGYS", 0)
                        .putExtra("isCopyUser", 1)
                        .putExtra("isCopy", 2)
                        .putExtra("mSelectedList", isPlans), 10003);
                break;
            case R.id.submit_btn: //提交

                // _submit runs on a later pass of the main looper, and onDestroy drops a message
                // that is still queued.
                mHandler.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Kept false while the photo uploads are running, so another tap cannot start a new chain.
        if (requestCode != 20840 && requestCode != 20841) {
            mSubmitType = true;
        }
        setLoadingDiaLog(false);
        // A 200 status rebuilds the rows through Bind; any other status shows the server message
        // in a dialog.
        if (requestCode == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this,object.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            // Only a 200 status broadcasts the change; otherwise a toast shows the message and the
            // form stays, with mSubmitType already true so the user can resubmit.
            if (object.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair", "FillInTheReceipt"}, true);
                DialogBox.alertFins(this, object.getString("msg"));
            }else {
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
            }
        } else if (requestCode == 20840) {
            // The server's reply to the before upload is kept as-is for submitBase. That upload
            // runs even with no before photos, and only then is the loading text left unchanged.
            beforePhotoImagePath = result;
            setLoadingDiaLog(true);
            if (mSelectAfterView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            // The after list is non-empty here because _submit refuses to start without after
            // photos.
            _Volley().volleyUpload(mSelectAfterView.getResults(), 20841, this);
        } else if (requestCode == 20841) {
            // The reply to the after upload becomes afterPhotoImagePath directly.
            submitBase(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failure, even between the two uploads, re-arms the guard, so the next tap restarts
        // the chain from the before upload.
        mSubmitType = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        if (requestCode == 355) {
            // Without the field list the form cannot be filled, so a failed load closes the
            // screen.
            this.finish();
        }
    }

    public void Bind(String result) {
        // The whole reply is parsed again to reach "data"; a missing "data" makes jsonObject null
        // and the next line throws.
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));

        mOtherList.clear();
        // A missing or null "customList" leaves mOtherList empty after the clear, so the adapter
        // shows no rows.
        JSONArray array = JSON.parseArray(jsonObject.getString("customList"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    CustomAttrs attrs = new CustomAttrs();
                    attrs.id = object.getIntValue("id");
                    attrs.name = object.getString("title");
                    attrs.inputHint = object.getString("defaultContent");
                    attrs.type = object.getIntValue("type");
                    // getType is always called with 1 here, so isinput is 1 for types 1, 2 and 9
                    // and equals the type otherwise; only text rows have isinput 1, and only those
                    // are read back from their EditText.
                    attrs.isinput = getType(object.getIntValue("type"), 1);
                    attrs.auIcon = getDefineTypeIcon(attrs.type);
                    attrs.auStr = "";
                    attrs.inputStr = "";
                    // _submit treats checkNull values 1 and 2 as required.
                    attrs.isRequired = object.getIntValue("checkNull");
                    attrs.ishide = object.getIntValue("status");
                    attrs.number = object.getIntValue("number");
                    attrs.customLabelDataID = object.getIntValue("customLabelDataID");
                    attrs.choiseId = object.getIntValue("customLableItemInfo");
                    attrs.choiseIdStr = object.getString("muliteItemID");
                    attrs.code = object.getString("code");
                    // Replaces the empty string set above with the server's remark, which is null
                    // when the key is absent; the required check counts null as empty.
                    attrs.inputStr = object.getString("remark");
                    attrs.childList = new ArrayList<>();
                    JSONArray childArray = object.getJSONArray("childRows");
                    if (childArray != null && childArray.size() > 0) {
                        for (int j = 0; j < childArray.size(); j++) {
                            CalendrCustomChildBean calendrCustomChildBean;
                            JSONObject jsonObject1 = childArray.getJSONObject(j);
                            calendrCustomChildBean = new CalendrCustomChildBean();
                            calendrCustomChildBean.id = jsonObject1.getIntValue("id");
                            calendrCustomChildBean.checkStatus = jsonObject1.getIntValue("isCheck");
                            calendrCustomChildBean.remark = jsonObject1.getString("remark");
                            calendrCustomChildBean.code = jsonObject1.getString("code");
                            calendrCustomChildBean.labelData = jsonObject1.getString("selectCustomLabelData");
                            attrs.childList.add(calendrCustomChildBean);
                        }
                    }
                    mOtherList.add(attrs);
                }
            }
        }
        // One notify covers the whole rebuild because the same list object was cleared and
        // refilled.
        mOtherAdapter.notifyDataSetChanged();
    }

    private void initSwap() {
        mOtherAdapter = new AddRepairOrderAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = i.getStringArrayListExtra("selector_results");
                // Example: after the after view's continuity button sets 1, a 732 result fills the
                // after view instead.
                if (isContinuity == 0) {
                    mSelectView.setResults(images);
                } else {
                    mSelectAfterView.setResults(images);
                }
            }
        } else if (requestCode == 733) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = i.getStringArrayListExtra("selector_results");
                mSelectAfterView.setResults(images);
            }
        }else if (requestCode == 10003 && resultCode == 256){  //抄送
            // The contents of isPlans are replaced rather than the list object, so the next picker
            // launch sends the new selection.
            ArrayList<Plan> plans = (ArrayList<Plan>) i.getSerializableExtra("plans");
            isPlans.clear();
            isPlans.addAll(plans);
            teamPersonId = i.getStringExtra("partyId");
            mPartyDepartmentId  = i.getStringExtra("partyDepartId");
            // A missing department id is stored as "" rather than null.
            if (TextUtils.isEmpty(mPartyDepartmentId)) {
                mPartyDepartmentId = "";
            }
            getTextView(R.id.chose_type).setText(i.getStringExtra("partyName"));
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease parent, int index) {
        // Stored before dispatch, since the picker results and callbacks read position later.
        this.position = index;
        try {
            if (parent.getId() == R.id.other_details_recycler) {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mOtherList.get(index).type, mOtherList.get(index).keyId, mOtherList.get(index).keyName, mOtherList, mOtherAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease parent, int index) {
        // Only records the row; no action is taken here.
        this.position = index;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease parent, int index, String phone) {
        this.position = index;
    }

    @Override
    public void onInputContent(RecyclerViewRelease parent, int index, String string) {
        // Ignores index and string and instead re-reads every text row, so mOtherList holds the
        // latest typed values.
        try {
            if (parent.getId() == R.id.other_details_recycler) {
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    // Copies only when each row has a child view, so child i matches list item i;
                    // with 5 fields but 4 attached views nothing is copied.
                    if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                        if (mOtherList.get(i).isinput == 1) {
                            // Expects each row to be a LinearLayout whose second child holds
                            // input_edit; any other layout throws and shows the alert below.
                            LinearLayout linear = (LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(1);
                            EditText ed = linear.findViewById(R.id.input_edit);
                            CustomAttrs attrs = mOtherList.get(i);
                            attrs.inputStr = ed.getText().toString();
                            mOtherList.set(i, attrs);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    private void getDefineTypeIntent(int type, int keyId, String keyName, final List<CustomAttrs> mList, final AddRepairOrderAdapter mAdapter) {
        // A positive keyId with one of the three named keys opens that picker, and ServiceDate
        // opens a date dialog; every other row goes to RepairCustomerData.
        if (keyId > 0) {
            switch (keyName) {
                case "ChannelSource": //渠道
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 2).putExtra("projectId", projectId), 310);
                    break;
                case "Priority": //优先级
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 3).putExtra("projectId", projectId), 359);
                    break;
                case "RepairType": //类型
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 4).putExtra("projectId", projectId), 360);
                    break;
                case "ServiceDate": //服务日期
                    // position is read when the date is picked, not when the dialog opens, so it
                    // goes into whichever row is current at that moment.
                    new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                        @Override
                        public void getDateTime(String string) {
                            CustomAttrs attrs = mList.get(position);
                            attrs.inputStr = string;
                            mList.set(position, attrs);
                            mAdapter.notifyDataSetChanged();
                        }
                    }).show();
                    break;
                default:
                    RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, this);
                    break;
            }
        } else {
            RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, this);
        }
    }


    // The current co-worker selection: sent to the person picker and replaced by its result.
    private ArrayList<Plan> isPlans = new ArrayList<>();
    // Set by the before-upload step and read by submitBase, so it is only valid during a submit
    // chain.
    private String beforePhotoImagePath = "";

    /**
     * 接收选择的人员
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            // Events missing a name or an id are ignored.
            if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                // checkPeopleIndex is never cleared, so after the first row click every later
                // person event writes to the last clicked row.
                if (checkPeopleIndex == 3) { //自定义
                    CustomAttrs attrs = mOtherList.get(position);
                    attrs.choiseIdStr = copyPeople.stringId;
                    attrs.inputStr = copyPeople.name;
                    mOtherList.set(position, attrs);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }
    @SuppressWarnings("unused")
    public void onEventMainThread(String message) {
        // Reloads the field list; Bind resets each inputStr to the server remark, so values typed
        // but not sent are lost.
        if (!TextUtils.isEmpty(message) && message.equals("Refresh")) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a queued submit message so _submit cannot run after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        //请求回收内存
        System.gc();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped.
            this.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String mPartyDepartmentId = "";//协同部门id

    // Runs the cheap checks first, then copies typed text into mOtherList, then the required
    // check, and only then starts the upload chain; each early return hides the loading dialog it
    // showed.
    private void _submit() {
        if (TextUtils.isEmpty(getTextView(R.id.remark_ed).getText().toString())) {
            ToastUtils.showShortCenterToast(this, "请输入处理信息");
            return;
        }

        // After photos are mandatory; before photos are optional and may upload as an empty list.
        if (mSelectAfterView.getResults().size() == 0) {
            ToastUtils.showShortCenterToast(this, "请添加服务后照片");
            return;
        }
        setLoadingDiaLog(true);

        boolean stop = false;
        String textString = "";
        try {
            // Same copy as onInputContent, so text typed without firing that callback is still
            // sent.
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout linear = (LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(1);
                        EditText ed = linear.findViewById(R.id.input_edit);
                        CustomAttrs attrs = mOtherList.get(i);
                        attrs.inputStr = ed.getText().toString();
                        mOtherList.set(i, attrs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }

        // Stops at the first required field that is empty; example: isRequired 2 with inputStr
        // null sets stop and shows the message.
        for (int i = 0; i < mOtherList.size(); i++) {
            if (mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                    stop = true;
                    textString = "必填项不能为空！";
                    break;
                }
            }
        }

        if (stop) {
            ToastUtils.showShortCenterToast(this, textString);
            setLoadingDiaLog(false);
            return;
        }

        // While a chain is running the flag is false, so a second tap starts no new upload.
        if (mSubmitType) {
            mSubmitType = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    // Runs as the third step, after both uploads, and sends the whole form as one JSON string
    // under With_array.
    private void submitBase(String imgPath) {
        setLoadingContent("数据提交中");
        JSONObject object = new JSONObject();
        object.put("projectId", projectId);
        object.put("id", repairDataId);
        object.put("dealMsg", getTextView(R.id.remark_ed).getText().toString());
        // Empty when no co-worker was chosen.
        object.put("remindPeoples", teamPersonId);
        object.put("beforePhotoImagePath",beforePhotoImagePath);
        object.put("afterPhotoImagePath",imgPath);
        try {
            // The field array is sent as a string inside the outer JSON, not as a nested array.
            object.put("customLabel", getDefineCustomerArray(mOtherList).toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
            // Re-arms the guard so the user can retry.
            mSubmitType = true;
            return;
        }

        setLoadingDiaLog(true);
        // The reply comes back as request 20872 in onSuccess.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/FillReceipt",20872, mapParameter(
                put("With_array", object.toString())
        ), this);
    }

    /**
     * 获取自定义字段数组
     *
     * @param mInfoList 自定义字段列表
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs attrs = mInfoList.get(i);
            // Only rows whose keyId is 0 or less are sent as custom labels.
            if (attrs.keyId <= 0) {
                JSONObject object = new JSONObject();
                object.put("id", attrs.id);
                // Text and date types send the typed text; example: a type 4 row sends its
                // choiseIdStr, which Bind took from "muliteItemID".
                if (attrs.type == 1 || attrs.type == 2 || attrs.type == 8 || attrs.type == 9) {
                    object.put("value", attrs.inputStr);
                } else if (attrs.type == 4 || attrs.type == 6) {
                    object.put("value", attrs.choiseIdStr);
                } else {
                    object.put("value", attrs.choiseId);
                }
                array.add(object);
            }
        }
        return array;
    }

    // Text types get no icon, choice types 3 to 7 and 13 get the more arrow, type 8 gets the
    // clock, and any other type falls back to transparent.
    private int getDefineTypeIcon(int type) {
        if (type == 1 || type == 2 || type == 9) {
            return R.drawable.transparent;
        } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7 || type == 13) {
            return R.mipmap.icon_all_more;
        } else if (type == 8) {
            return R.mipmap.time2;
        }
        return R.drawable.transparent;
    }

    // Returns 1 for text types 1, 2 and 9 unless isRequired is 0, and passes every other type
    // through unchanged.
    private int getType(int type, int isRequired) {
        // 文本类型
        if (type == 1 || type == 2 || type == 9) {
            // 录入或输入
            return isRequired == 0 ? 0 : 1;
        }
        return type;
    }
}
