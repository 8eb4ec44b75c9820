/*
 * Loads an existing repair receipt for editing, lets the user change the handling remark, the
 * before-service and after-service photo groups, the people to remind and a list of custom fields,
 * then saves it. onCreate reads the ids from the intent and calls getData, and the response to
 * request 355 is bound into the views and into mOtherList by Bind. Saving runs as a chain through
 * onSuccess: _submit validates and uploads the before photos (20840), that response starts the
 * after-photo upload (20841), and its response drives submitBase, which posts the edit (20872).
 * The mSubmitType flag blocks a second chain until a final response or a failure arrives. The
 * position field is shared by the list callbacks, the date dialog and the EventBus person handler.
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
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CreateFillInTheReceiptEditActivity extends BaseActivity implements
        View.OnClickListener, AddRepairOrderAdapter.AddCustomerItemClickListener {
    /**
     * Ids from the launch intent, each 0 when the extra is missing; repairDataId and taskId go
     * into the load request, projectId and repairDataId into the save body.
     */
    private int projectId,taskId,repairDataId;
    private RecyclerViewRelease mOtherRecycler;
    /**
     * Custom field rows shown by mOtherAdapter; rebuilt by Bind, edited in place by the list
     * callbacks and serialized by getDefineCustomerArray when saving.
     */
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    private AddRepairOrderAdapter mOtherAdapter;
    private ContractBroadcastReceiver receiver;
    /**
     * Submit guard: true means a new upload chain may start; _submit sets it false and onSuccess
     * or onFailure set it back.
     */
    private Boolean mSubmitType=true;
    private int isContinuity;//连续拍照对应的图片组：0服务前，1服务后
    /**
     * teamPersonId is sent as remindPeoples and holds comma-separated "userType|userId" pairs
     * after Bind; beforePhotoImagePath holds the response string of the before-photo upload.
     */
    private String teamPersonId="",mPartyDepartmentId="",beforePhotoImagePath="";
    private ImageSelectView mSelectView;
    private ImageSelectView mSelectAfterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Needed for the onEventMainThread handlers below to receive events; undone in onDestroy.
        EventBus.getDefault().register(this);
        projectId=getIntent().getIntExtra("projectId",0);
        taskId=getIntent().getIntExtra("taskId",0);
        repairDataId=getIntent().getIntExtra("repairDataId",0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("RepairReceiver");
        registerReceiver(receiver = new ContractBroadcastReceiver(), filter);
        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        // Must run before the load response reaches Bind, which calls notifyDataSetChanged on the
        // adapter created here.
        initSwap();
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                isContinuity=0;
                // gallPics is rebuilt from what the view shows now: entries that
                // Utils.mIncluteDomainUrl accepts as server URLs are kept in gallPics, the rest go
                // to the selector as its initial selection so the user can keep or drop them.
                gallPics.clear();
                ArrayList<String> mList = new ArrayList<>();
                int medth = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        mList.add(mSelectView.getResults().get(i));
                    } else {
                        medth++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                // Selector limit is 9 minus the server photos, never below zero; for example 3
                // server photos give max 9 and a limit of 6, while 11 give max 11 and a limit of
                // 0.
                int max = medth >= 9 ? medth : 9;
                Intent intent = new Intent(CreateFillInTheReceiptEditActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", max - medth);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mList);
                // The choice comes back to onActivityResult with code 732, where gallPics is put
                // ahead of it.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.setOnContinuityCameraClick(new ImageSelectView.onContinuityCamera() {
            @Override
            public void click() {
                isContinuity=0;
            }
        });

        mSelectAfterView = (ImageSelectView) findViewById(R.id.imgage_select_view1);
        mSelectAfterView.clearMargin();
        mSelectAfterView.clearStyle(R.color.transparent);
        mSelectAfterView.setGridNum(9);
        mSelectAfterView.setWaterMark(1);
        mSelectAfterView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Same split as the before group, but into gallPicsAgain and with result code 733.
                gallPicsAgain.clear();
                ArrayList<String> mList = new ArrayList<>();
                int medth = 0;
                for (int i = 0; i < mSelectAfterView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectAfterView.getResults().get(i))) {
                        mList.add(mSelectAfterView.getResults().get(i));
                    } else {
                        medth++;
                        gallPicsAgain.add(mSelectAfterView.getResults().get(i));
                    }
                }
                int max = medth >= 9 ? medth : 9;
                Intent intent = new Intent(CreateFillInTheReceiptEditActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", max - medth);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mList);
                startActivityForResult(intent, 733);
            }
        });
        mSelectAfterView.setOnContinuityCameraClick(new ImageSelectView.onContinuityCamera() {
            @Override
            public void click() {
                isContinuity=1;
            }
        });
        // Starts the load; the screen is filled once request 355 succeeds.
        getData();
    }
    private void getData() {
        setLoadingDiaLog(true);
        // The response arrives in onSuccess with code 355; a failure of this request closes the
        // screen in onFailure.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/FillReceiptTab", 355,
                mapParameter(put("id", repairDataId),put("taskId", taskId),put("operType",1)), this);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_create_fill_in_the_receipt_activity);
    }
    @Override
    protected void onBackClick(View view) {
        finish();
    }
    @Override
    protected String setTitleString() {
        return "编辑填写回单";
    }
    @Override
    protected void onIntentClick(View view) {

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repair_type_linear:
                // Opens the person picker with the earlier picked Plans as mSelectedList, so it
                // starts from the current choice; the result returns with code 10003 and
                // resultCode 256.
                startActivityForResult(new Intent(CreateFillInTheReceiptEditActivity.this,
                        PersonSelectorActivity.class).putExtra("projectId", projectId)
                        .putExtra("type", 8).putExtra("noCheckTab", 0).putExtra("isCopy", 2).putExtra("fromType", 1)
                        .putExtra("isMultiple", true)
                        .putExtra("noCheckGYS",0)
                        .putExtra("isCopyUser", 1).putExtra("isCopy", 2).putExtra("mSelectedList", isPlans), 10003);
                break;
            case R.id.submit_btn:
                // Submitting goes through mHandler instead of calling _submit directly; onDestroy
                // clears the handler's queue, so a queued submit is dropped when the screen is
                // destroyed.
                mHandler.sendEmptyMessage(0X126);
                break;
        }
    }
    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is reset for every response; the submit guard only for the final
        // ones, so it stays false while the photo uploads (20840, 20841) are running.
        if (requestCode != 20840 && requestCode != 20841) {
            mSubmitType=true;
        }
        setLoadingDiaLog(false);
        // A non-200 load status shows the server message through DialogBox.alertFins instead of
        // binding.
        if (requestCode == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        }else if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // On success other screens are told through a "FillInTheReceipt" broadcast before
                // the server message is shown; a rejected save only toasts, and since the guard
                // was re-armed above the user can submit again.
                BRConstants.sendBroadcastActivity(this, new String[]{"FillInTheReceipt"}, true);
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        }else if (requestCode == 20840) {
            // The before-photo upload's response is kept for submitBase, then the after-photo
            // upload starts; the loading text changes only when the after group has photos.
            beforePhotoImagePath=result;
            setLoadingDiaLog(true);
            if (mSelectAfterView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            _Volley().volleyUpload(mSelectAfterView.getResults(), 20841, this);
        }else if(requestCode==20841){
            // The after-photo upload's response is passed as beforePath and merged into
            // afterPhotoImagePath there.
            submitBase(result);
        }
    }
    @Override
    public void onFailure(Object paramObject, int status) {
        // Any failure, including an upload in the chain, re-arms the guard so the user can retry;
        // only a failed load (355) closes the screen, since there is nothing to edit then.
        mSubmitType=true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, paramObject);
        if (status == 355) {
            finish();
        }
    }
    /**
     * Parses "data", which is read as a string and parsed again, into the remark, both photo
     * groups, the remind people and the custom fields. A missing photo array leaves that group as
     * it was; a missing remind list blanks the shown names but keeps teamPersonId; mOtherList is
     * always cleared and refilled.
     */
    public void Bind(String result) {
        JSONObject mObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        getTextView(R.id.remark_ed).setText(mObject.getString("dealMsg"));
        JSONArray mBeforesJsonArray=JSON.parseArray(mObject.getString("beforePhotoImageList"));
        if(mBeforesJsonArray!=null){
            // Paths become full image URLs through Utils.getImageFileUrl; gallPics then also
            // serves as the server part that onActivityResult merges with new selections.
            gallPics.clear();
            for (int i = 0; i < mBeforesJsonArray.size(); i++) {
                JSONObject ob = JSON.parseObject(mBeforesJsonArray.get(i).toString());
                if(ob!=null){
                    gallPics.add(Utils.getImageFileUrl(ob.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        JSONArray mAfterJsonArray=JSON.parseArray(mObject.getString("afterPhotoImageList"));
        if(mAfterJsonArray!=null){
            gallPicsAgain.clear();
            for (int i = 0; i < mAfterJsonArray.size(); i++) {
                JSONObject ob = JSON.parseObject(mAfterJsonArray.get(i).toString());
                if(ob!=null){
                    gallPicsAgain.add(Utils.getImageFileUrl(ob.getString("path")));
                }
            }
            mSelectAfterView.setResults(gallPicsAgain);
        }
        JSONArray mJArray=JSON.parseArray(mObject.getString("remindPeoplesRows"));
        String names="";
        if(mJArray!=null){
            for (int i = 0; i < mJArray.size(); i++) {
                JSONObject json= mJArray.getJSONObject(i);
                // The first entry starts both strings and later ones append; rows (userType 2,
                // userId 15, name A) and (1, 7, B) give teamPersonId "2|15,1|7" and names "A、B".
                if(TextUtils.isEmpty(names)){
                    teamPersonId=json.getString("userType")+"|"+json.getString("userId");
                    names=json.getString("userName");
                }else{
                    teamPersonId+=","+json.getString("userType")+"|"+json.getString("userId");
                    names+="、"+json.getString("userName");
                }
            }
        }
        getTextView(R.id.chose_type).setText(names);
        mOtherList.clear();
        JSONArray mCustomList = JSON.parseArray(mObject.getString("customList"));
        if (mCustomList != null) {
            for (int i = 0; i < mCustomList.size(); i++) {
                JSONObject mOneObject = JSON.parseObject(mCustomList.get(i).toString());
                if (mOneObject != null) {
                    CustomAttrs mOneAttrs = new CustomAttrs();
                    mOneAttrs.id = mOneObject.getIntValue("id");
                    mOneAttrs.name = mOneObject.getString("title");
                    mOneAttrs.inputHint = mOneObject.getString("defaultContent");
                    mOneAttrs.type = mOneObject.getIntValue("type");
                    // With keyboardType 1, getType returns 1 for text types 1, 2 and 9 and the raw
                    // type otherwise, so only text rows are read back from their EditTexts in
                    // _submit and onInputContent.
                    mOneAttrs.isinput = getType(mOneObject.getIntValue("type"), 1);
                    mOneAttrs.auIcon = getDefineTypeIcon(mOneAttrs.type);
                    mOneAttrs.auStr = "";
                    mOneAttrs.inputStr = "";
                    mOneAttrs.isRequired=mOneObject.getIntValue("checkNull");
                    mOneAttrs.ishide=mOneObject.getIntValue("status");
                    mOneAttrs.number=mOneObject.getIntValue("number");
                    mOneAttrs.customLabelDataID=mOneObject.getIntValue("customLabelDataID");
                    mOneAttrs.choiseId=mOneObject.getIntValue("customLableItemInfo");
                    mOneAttrs.choiseIdStr=mOneObject.getString("muliteItemID");
                    mOneAttrs.code = mOneObject.getString("code");
                    // The stored remark replaces the empty inputStr, so the field opens with its
                    // saved text, and this value is what the required-field check in _submit sees.
                    mOneAttrs.inputStr = mOneObject.getString("remark");
                    mOneAttrs.childList=new ArrayList<>();
                    // Each child row keeps its id, checked state, remark, code and
                    // selectCustomLabelData in a CalendrCustomChildBean.
                    JSONArray childArray = mOneObject.getJSONArray("childRows");
                    if (childArray != null && childArray.size() > 0) {
                        for (int a = 0; a < childArray.size(); a++) {
                            JSONObject json= childArray.getJSONObject(a);
                            CalendrCustomChildBean bean=new CalendrCustomChildBean();
                            bean.id=json.getIntValue("id");
                            bean.checkStatus=json.getIntValue("isCheck");
                            bean.remark=json.getString("remark");
                            bean.code=json.getString("code");
                            bean.labelData=json.getString("selectCustomLabelData");
                            mOneAttrs.childList.add(bean);
                        }
                    }
                    mOtherList.add(mOneAttrs);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();
    }
    /**
     * Set to 3 by onItemClick; onEventMainThread(CopyPeople) applies a picked person only while it
     * is 3.
     */
    private int checkPeopleIndex;
    //初始化自定义字段列表
    private void initSwap() {
        // The adapter is given mOtherList itself, so in-place edits show up after the notify calls
        // made elsewhere.
        mOtherAdapter = new AddRepairOrderAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }
    private ArrayList<Plan> isPlans = new ArrayList<>();
    /**
     * Server photos of the before and after groups, filled by Bind and rebuilt on each camera
     * click; onActivityResult puts them ahead of newly selected photos.
     */
    private ArrayList<String> gallPics=new ArrayList<>(),gallPicsAgain=new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==732){
            if (resultCode == RESULT_OK) {
                // The merged list is server photos first, then the selector result; 2 server
                // photos plus 3 selected local ones give 5 entries. Local photos were passed in as
                // the initial selection, so they come back only if still chosen.
                ArrayList<String> mList = data.getStringArrayListExtra("selector_results");
                ArrayList<String> medits=new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    medits.add(gallPics.get(i));
                }
                for (int i = 0; i < mList.size(); i++) {
                    medits.add(mList.get(i));
                }
                mSelectView.setResults(medits);
            }
        }else if (requestCode==733){
            if (resultCode == RESULT_OK) {
                ArrayList<String> mList = data.getStringArrayListExtra("selector_results");
                ArrayList<String> medits=new ArrayList<>();
                for (int i = 0; i < gallPicsAgain.size(); i++) {
                    medits.add(gallPicsAgain.get(i));
                }
                for (int i = 0; i < mList.size(); i++) {
                    medits.add(mList.get(i));
                }
                mSelectAfterView.setResults(medits);
            }
        } else if (requestCode == 10003 && resultCode == 256) {
            // A pick replaces isPlans, teamPersonId and the department id; a missing department is
            // stored as "" and the shown names come from "partyName".
            ArrayList<Plan> mPlans = (ArrayList<Plan>) data.getSerializableExtra("plans");
            isPlans.clear();
            isPlans.addAll(mPlans);
            teamPersonId = data.getStringExtra("partyId");
            mPartyDepartmentId = data.getStringExtra("partyDepartId");
            if(TextUtils.isEmpty(mPartyDepartmentId)){
                mPartyDepartmentId="";
            }
            getTextView(R.id.chose_type).setText(data.getStringExtra("partyName"));
        }
    }
    //条目点击
    @Override
    public void onItemClick(RecyclerViewRelease view, int position) {
        // The position is stored for later callbacks that fire after this method returns: the date
        // dialog, the EventBus person handler and RepairCustomerData.
        this.position=position;
        try {
            if (view.getId() == R.id.other_details_recycler) {
                checkPeopleIndex = 3;
                // Any exception here, such as an out-of-range position, is only printed.
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList.get(position).keyName, mOtherList, mOtherAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private int position;
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease view, int position) {
        this.position=position;
    }
    @Override
    public void onMobileRequest(RecyclerViewRelease view, int position, String mobile) {
        this.position=position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease view, int position, String content) {
        try {
            if (view.getId() == R.id.other_details_recycler) {
                // Copies typed text only when the recycler has as many children as mOtherList has
                // rows, so child i matches row i; otherwise nothing is copied. Each row must have
                // a LinearLayout at child 1 holding input_edit, or the cast fails and the alert is
                // shown.
                for (int i = 0; i < mOtherRecycler.getChildCount() && mOtherList.size() == mOtherRecycler.getChildCount(); i++) {
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout mReLayout = (LinearLayout) mOtherRecycler.getChildAt(i);
                        LinearLayout mInsideLayout = (LinearLayout) mReLayout.getChildAt(1);
                        EditText mEdit = (EditText) mInsideLayout.findViewById(R.id.input_edit);
                        CustomAttrs customAttrs = mOtherList.get(i);
                        customAttrs.inputStr = mEdit.getText().toString();
                        mOtherList.set(i, customAttrs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }
    /**
     * 公共头字段拓展信息跳转页面
     */
    private void getDefineTypeIntent(int type, final int keyId, String keyname, final List<CustomAttrs> mAttrsList, final AddRepairOrderAdapter adapter) {
        // Fields with keyId above 0 and a known keyName get their own picker; every other field is
        // handled by RepairCustomerData.getDefineTypeIntent with the stored position.
        if (keyId > 0) {
            switch (keyname) {
                case "ChannelSource"://来源
                    // Source, priority and fault type use picker types 2, 3 and 4 with result
                    // codes 310, 359 and 360.
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 2)
                            .putExtra("projectId", projectId),310);
                    break;
                case "Priority"://优先级
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 3)
                            .putExtra("projectId", projectId),359);
                    break;
                case "RepairType"://故障类型
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 4)
                            .putExtra("projectId", projectId),360);
                    break;
                case "ServiceDate":
                    DateTimeDialog mTimeDialog = new DateTimeDialog(this);
                    mTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                        @Override
                        public void getDateTime(String result) {
                            // Uses the position field as it is when the dialog returns, writing
                            // the picked date into that row's inputStr.
                            CustomAttrs customAttrs = mAttrsList.get(position);
                            customAttrs.inputStr = result;
                            mAttrsList.set(position, customAttrs);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    mTimeDialog.show();
                    break;
                default:
                    RepairCustomerData.getDefineTypeIntent(type, keyId, mAttrsList, adapter, position, this);
                    break;
            }
        } else {
            RepairCustomerData.getDefineTypeIntent(type, keyId, mAttrsList, adapter, position, this);
        }
    }

    public void onEventMainThread(CopyPeople tea) {
            try {
                // Applies a person picked elsewhere only when name and stringId are both set and
                // the pick started from the custom list; the id goes to choiseIdStr, which
                // getDefineCustomerArray sends for types 4 and 6, and the name to inputStr for
                // display.
                if (tea != null && !TextUtils.isEmpty(tea.name) && !TextUtils.isEmpty(tea.stringId) && checkPeopleIndex == 3) {
                    CustomAttrs customAttrs = mOtherList.get(position);
                    customAttrs.choiseIdStr = tea.stringId;
                    customAttrs.inputStr = tea.name;
                    mOtherList.set(position, customAttrs);
                    mOtherAdapter.notifyItemChanged(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortCenterToast(this, "选取人员失败");
            }
    }
    public void onEventMainThread(String result) {
        // Only the exact string "Refresh" reloads the whole screen through getData; other strings
        // are ignored.
        if (!TextUtils.isEmpty(result) && result.equals("Refresh")) {
            getData();
        }
    }
    /**
     * Registered in onCreate for the "RepairReceiver" action and unregistered in onDestroy.
     */
    class ContractBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            action.equals("RepairReceiver");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any queued submit message so _submit cannot run on a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        System.gc();
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; the catch only prints it.
            unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Every message, whatever its what value, runs _submit.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };
    /**
     * 基础信息填写校验
     */
    private void _submit(){
        // Checks run in order: remark, after-photo count, syncing custom inputs, required fields;
        // the loading dialog appears only after the first two pass and is hidden on each later
        // early return.
        if (TextUtils.isEmpty(getTextView(R.id.remark_ed).getText().toString())) {
            ToastUtils.showShortCenterToast(this,"请输入处理信息");
            return;
        }
        if(mSelectAfterView.getResults().size()==0){
            ToastUtils.showShortCenterToast(this,"请添加服务后照片");
            return;
        }
        setLoadingDiaLog(true);
        boolean checkInfo = false, isNull = false;
        String message = "";
        try {
            // Same sync as onInputContent, so the latest typed text is checked and saved even when
            // no input callback fired.
            for (int i = 0; i < mOtherRecycler.getChildCount() && mOtherList.size() == mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.get(i).isinput == 1) {
                    LinearLayout mReLayout = (LinearLayout) mOtherRecycler.getChildAt(i);
                    LinearLayout mInsideLayout = (LinearLayout) mReLayout.getChildAt(1);
                    EditText mEdit = (EditText) mInsideLayout.findViewById(R.id.input_edit);
                    CustomAttrs customAttrs = mOtherList.get(i);
                    customAttrs.inputStr = mEdit.getText().toString();
                    mOtherList.set(i, customAttrs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        for (int a = 0; a < mOtherList.size(); a++) {
            // isRequired 1 or 2 counts as required; the first empty inputStr stops the scan with
            // one generic message. For non-text rows inputStr holds the display text set by
            // pickers or the saved remark.
            if (mOtherList.get(a).isRequired==1 || mOtherList.get(a).isRequired==2) {
                if (TextUtils.isEmpty(mOtherList.get(a).inputStr)) {
                    isNull = true;
                    message = "必填项不能为空！";
                    break;
                }
            }
        }
        checkInfo = isNull;
        if (checkInfo) {
            ToastUtils.showShortCenterToast(this, message);
            setLoadingDiaLog(false);
            return;
        }
        // Only one upload chain can start at a time; the guard comes back through onSuccess's
        // final responses or onFailure.
        if(mSubmitType){
            mSubmitType=false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            // The whole before list is passed, even when empty; the response is handled under code
            // 20840 in onSuccess.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }
    /**
     * 基础信息提交
     */
    private void submitBase(String beforePath){
        setLoadingContent("数据提交中");
        JSONObject mObject=new JSONObject();
        mObject.put("projectId",projectId);
        mObject.put("id",repairDataId);
        mObject.put("dealMsg",getTextView(R.id.remark_ed).getText().toString());
        mObject.put("remindPeoples",teamPersonId);
        // img collects the entries accepted as server URLs, with Utils.getHost() removed to leave
        // relative paths, joined by commas.
        String img = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (img.equals("")) {
                    img += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    img += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Server paths come first, then the upload response: img "p1,p2" with upload "p3" gives
        // "p1,p2,p3"; an empty img gives only the upload response, an empty upload response only
        // img.
        if(beforePhotoImagePath.equals("")){
            mObject.put("beforePhotoImagePath",img);
        }else{
            mObject.put("beforePhotoImagePath",img.equals("")?beforePhotoImagePath:img+","+beforePhotoImagePath);
        }
        String imgAgain = "";
        for (int i = 0; i < mSelectAfterView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectAfterView.getResults().get(i))) {
                if (imgAgain.equals("")) {
                    imgAgain += mSelectAfterView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    imgAgain += "," + mSelectAfterView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Same merge for the after group, using the 20841 upload response carried in beforePath.
        if(beforePath.equals("")){
            mObject.put("afterPhotoImagePath",imgAgain);
        }else{
            mObject.put("afterPhotoImagePath",imgAgain.equals("")?beforePath:imgAgain+","+beforePath);
        }
        try {
            // If building the custom array throws, the guard is re-armed and no request is sent.
            mObject.put("customLabel", getDefineCustomerArray(mOtherList).toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
            mSubmitType=true;
            return;
        }
        setLoadingDiaLog(true);
        // The whole body goes as one JSON string in With_array; the reply comes back as code
        // 20872.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/EditFillReceipt", 20872, mapParameter(put("With_array", mObject.toString())), this);
    }
    /**
     * 拓展信息数据处理
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList) {
        // Rows with keyId above 0 are skipped; each other row becomes {id, value}. A type 2 row
        // with inputStr "abc" gives value "abc", a type 4 or 6 row gives its choiseIdStr, and a
        // type 3 row gives the integer choiseId.
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs datas = mInfoList.get(i);
            if (datas.keyId > 0) {
                continue;
            } else {
                JSONObject boys = new JSONObject();
                boys.put("id", datas.id);
                if (datas.type == 1 || datas.type == 2 || datas.type == 8 || datas.type == 9) {
                    boys.put("value", datas.inputStr);
                } else if (datas.type == 4 || datas.type == 6) {
                    boys.put("value", datas.choiseIdStr);
                } else {
                    boys.put("value", datas.choiseId);
                }
                mJsonArray.add(boys);
            }
        }
        return mJsonArray;
    }
    private int getDefineTypeIcon(int type) {
        // Text types 1, 2 and 9 and unknown types get the transparent drawable, choice types 3, 4,
        // 5, 6, 7 and 13 the "more" icon, and date type 8 the time icon.
        if (type == 1 || type == 2 || type == 9) {
            return R.drawable.transparent;
        } else if (type == 3 || type == 13 || type == 5 || type == 6 || type == 4 || type == 7) {
            return R.mipmap.icon_all_more;
        } else if (type == 8) {
            return R.mipmap.time2;
        } else {
            return R.drawable.transparent;
        }
    }
    private int getType(int type, int keyboardType) {
        //文本类字段按 keyboardType 返回 0/1，其余返回原类型
        if (type == 1 || type == 2 || type == 9) {
            if (keyboardType == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return type;
        }
    }
}
