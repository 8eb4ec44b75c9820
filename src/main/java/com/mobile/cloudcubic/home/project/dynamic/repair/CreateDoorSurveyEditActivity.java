/*
 * Loads one after-sale door-survey repair record from the server, shows its question category,
 * remark, custom field rows and images, and lets the user edit them and save them back. Loading
 * posts request 355, and its reply goes through Bind into the fields, mOtherList and the image
 * selector. Saving runs in a fixed order. The submit button queues a handler message, _submit
 * checks the fields and uploads images (20840), and submitBase then posts the save (20872). Row
 * clicks record position and checkPeopleIndex first, so that date picks and EventBus person
 * choices that arrive later write into that row.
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
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:编辑上门勘察修补单
 */
public class CreateDoorSurveyEditActivity extends BaseActivity implements View.OnClickListener, AddRepairOrderAdapter.AddCustomerItemClickListener {
    /**
     * Registered for the "RepairReceiver" action in onCreate and unregistered in onDestroy.
     */
    private ContractBroadcastReceiver receiver;//接受广播
    private RecyclerViewRelease mOtherRecycler;//其他信息列表
    private AddRepairOrderAdapter mOtherAdapter;//其它信息适配器
    /**
     * The same list instance is handed to the adapter, so edits made in place here are what the
     * adapter shows after a notify call.
     */
    private List<CustomAttrs> mOtherList = new ArrayList<>();//其它信息
    private int projectId;//项目id
    private int repairDataId;//售后维修id
    /**
     * True while no image upload is in flight. _submit sets it false. onSuccess (except for the
     * upload reply), onFailure and the customLabel error in submitBase set it back to true.
     */
    private Boolean mSubmitType = true;//提交状态
    /**
     * Must be set before a date dialog or person picker returns, because those callbacks read it
     * at the moment the result arrives.
     */
    private int position;//列表item操作位置
    /**
     * onEventMainThread(CopyPeople) applies a chosen person only while this is 3.
     */
    private int checkPeopleIndex;//人员选取操作标识（3:勘察人员）
    /**
     * Zero means no category chosen, and _submit stops on it.
     */
    private int typeId;// 问题类别
    private int taskId;//待办任务id
    /**
     * Every message runs _submit on the main thread whatever its what value. The submit button
     * sends 294.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };
    private ImageSelectView mSelectView;//上传图片视图
    /**
     * Holds full URLs of images already on the server. Bind fills it from imageList, the camera
     * click rebuilds it from the selector, and onActivityResult puts these entries first.
     */
    private ArrayList<String> gallPics = new ArrayList<>();//放之前的图片list

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initSwap runs before getData, so mOtherAdapter exists by the time Bind calls
        // notifyDataSetChanged. Missing extras default to 0.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        taskId = getIntent().getIntExtra("taskId", 0);
        repairDataId = getIntent().getIntExtra("repairDataId", 0);
        IntentFilter filter = new IntentFilter("RepairReceiver");
        receiver = new ContractBroadcastReceiver();
        registerReceiver(receiver, filter);
        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        initSwap();

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current selector entries. Those that include the domain URL are
                // already uploaded and go to gallPics. Local paths go to selectList to be
                // preselected in the picker.
                gallPics.clear();
                ArrayList<String> selectList = new ArrayList<>();
                int selectNumber = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        selectList.add(mSelectView.getResults().get(i));
                    } else {
                        selectNumber++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(CreateDoorSurveyEditActivity.this, ImagesSelectorActivity.class);
                // The picker's limit is the total cap minus the uploaded count. With a cap of 9
                // and 3 uploaded images, up to 6 may be chosen. Once the uploaded count reaches or
                // passes the cap, number equals that count, so the limit is 0.
                int number;
                if (selectNumber >= Config.fileMaxSize) {
                    number = selectNumber;
                } else {
                    number = Config.fileMaxSize;
                }
                // 最大选择图片数量
                intent.putExtra("selector_max_image_number", number - selectNumber);
                // 最小选择图片数量
                intent.putExtra("selector_min_image_size", 100000);
                // 是否显示相机
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", selectList);
                // The result arrives in onActivityResult under request code 732.
                startActivityForResult(intent, 732);
            }
        });
        getData();
    }

    /** 获取上门勘察修补单数据 */
    private void getData() {
        // Posts the record id, taskId and operType 1 under request code 355. The loading dialog
        // opened here is closed in onSuccess or onFailure. This is also rerun when a "Refresh"
        // event arrives.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/InvestigationTab", 355, mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 1)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_create_door_survey_activity);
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
        // The category row opens the chooser with type 5 and request code 309. Submit goes through
        // mHandler rather than calling _submit directly.
        switch (v.getId()) {
            case R.id.repair_type_linear://问题类别
                startActivityForResult(new Intent(CreateDoorSurveyEditActivity.this,
                        ChoseRepairDataActivity.class).putExtra("type", 5)
                        .putExtra("repairDataId", repairDataId), 309);
                break;
            case R.id.submit_btn://提交
                mHandler.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int method) {
        // The image upload reply (20840) goes on to the save request, so it keeps the guard closed.
        if (method != 20840) mSubmitType = true;
        // The loading dialog closes for every reply, the upload reply included. submitBase reopens
        // it before the save request.
        setLoadingDiaLog(false);
        if (method == 355) {//获取数据
            JSONObject object = Utils.jsonIsTrue(result);
            // A status of 200 means success. Any other status shows the server's msg in a dialog.
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(CreateDoorSurveyEditActivity.this, object.getString("msg"));
            }
        } else if (method == 20872) {//提交数据
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // After a successful save, a broadcast with these two type strings and true goes
                // out through BRConstants before the server message is shown.
                String[] mType = new String[]{"project_repair", "Survey"};
                BRConstants.sendBroadcastActivity(CreateDoorSurveyEditActivity.this, mType, true);
                DialogBox.alertFins(CreateDoorSurveyEditActivity.this, object.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(CreateDoorSurveyEditActivity.this, object.getString("msg"));
            }
        } else if (method == 20840) {//上传照片
            // The upload reply body becomes the new image paths that submitBase merges into
            // imagePath.
            submitBase(result);
        }
    }

    @Override
    public void onFailure(Object failure, int method) {
        // Any failure, the upload's included, reopens the guard so the user can submit again.
        mSubmitType = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(CreateDoorSurveyEditActivity.this, failure);
        // If the initial load fails, the screen closes, since there is no record to edit.
        if (method == 355) {
            finish();
        }
    }

    /**
     * @Description 绑定数据
     * @params [result]
     * @result void
     */
    public void Bind(String result) {
        JSONObject mInfo = com.alibaba.fastjson.JSON.parseObject(JSON.parseObject(result).getString("data"));
        // If the server sends no category, this stays 0 and saving is blocked until the user picks
        // one.
        typeId = mInfo.getIntValue("questionCategoryId");
        getTextView(R.id.chose_type).setText(mInfo.getString("questionCategoryName"));
        getTextView(R.id.remark_ed).setText(mInfo.getString("remark"));

        // Cleared first so that a "Refresh" reload replaces the rows instead of adding duplicates.
        mOtherList.clear();
        JSONArray defineArray = com.alibaba.fastjson.JSON.parseArray(mInfo.getString("customList"));
        if (defineArray != null) {
            for (int i = 0; i < defineArray.size(); i++) {
                // Elements that parse to null are skipped, so the list can be shorter than the
                // array.
                JSONObject mObj = com.alibaba.fastjson.JSON.parseObject(defineArray.get(i).toString());
                if (mObj != null) {
                    CustomAttrs mNew = new CustomAttrs();
                    mNew.id = mObj.getIntValue("id");
                    mNew.name = mObj.getString("title");
                    mNew.inputHint = mObj.getString("defaultContent");
                    mNew.type = mObj.getIntValue("type");
                    // getType with 1 yields 1 for types 1, 2 and 9 and the type number otherwise.
                    // So isinput is 1 only for text rows, which are the rows whose EditText gets
                    // copied back on input or submit.
                    mNew.isinput = getType(mObj.getIntValue("type"), 1);
                    mNew.auIcon = getDefineTypeIcon(mNew.type);
                    mNew.auStr = "";
                    mNew.inputStr = "";
                    mNew.isRequired = mObj.getIntValue("checkNull");
                    mNew.ishide = mObj.getIntValue("status");
                    mNew.number = mObj.getIntValue("number");
                    mNew.customLabelDataID = mObj.getIntValue("customLabelDataID");
                    mNew.choiseId = mObj.getIntValue("customLableItemInfo");
                    mNew.choiseIdStr = mObj.getString("muliteItemID");
                    mNew.code = mObj.getString("code");
                    // inputStr ends up holding the server's remark. The required-field check and,
                    // for types 1, 2, 8 and 9, getDefineCustomerArray read it.
                    mNew.inputStr = mObj.getString("remark");
                    mNew.childList = new ArrayList<>();
                    JSONArray childDatas = mObj.getJSONArray("childRows");
                    // A missing or empty childRows leaves childList empty, not null.
                    if (childDatas != null && childDatas.size() > 0) {
                        for (int j = 0; j < childDatas.size(); j++) {
                            JSONObject jsonObject = childDatas.getJSONObject(j);
                            CalendrCustomChildBean mChild = new CalendrCustomChildBean();
                            mChild.id = jsonObject.getIntValue("id");
                            mChild.checkStatus = jsonObject.getIntValue("isCheck");
                            mChild.remark = jsonObject.getString("remark");
                            mChild.code = jsonObject.getString("code");
                            mChild.labelData = jsonObject.getString("selectCustomLabelData");
                            mNew.childList.add(mChild);
                        }
                    }
                    mOtherList.add(mNew);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();

        // Images are replaced only when imageList is present. In that case gallPics gets full URLs
        // built from each path and becomes the selector's contents.
        JSONArray mImgList = com.alibaba.fastjson.JSON.parseArray(mInfo.getString("imageList"));
        if (mImgList != null) {
            gallPics.clear();
            for (int i = 0; i < mImgList.size(); i++) {
                JSONObject mObj = com.alibaba.fastjson.JSON.parseObject(mImgList.get(i).toString());
                if (mObj != null) {
                    gallPics.add(Utils.getImageFileUrl(mObj.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
    }

    /**
     * @Description 初始化其他信息列表
     * @result void
     */
    private void initSwap() {
        // The adapter shares mOtherList, and this activity receives its row callbacks.
        mOtherAdapter = new AddRepairOrderAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }

    /**
     * 监听返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> resultPathList = data.getStringArrayListExtra("selector_results");
                // Server images come first, then the picker's results. For example, gallPics [u1,
                // u2] with a picker result [p1] gives [u1, u2, p1].
                ArrayList<String> from = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    from.add(gallPics.get(i));
                }
                for (int i = 0; i < resultPathList.size(); i++) {
                    String s = resultPathList.get(i);
                    from.add(s);
                }
                mSelectView.setResults(from);
            }
        } else if (requestCode == 309 && resultCode == 293) {
            // The category chooser answers with result code 293. A missing id gives 0, which keeps
            // saving blocked.
            typeId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_type).setText(data.getStringExtra("name"));
        }
    }

    /**
     * @Description item点击回调接口
     * @params [mRecyView, position]
     * @result void
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Stores the row index before routing, so that results arriving later from the date dialog
        // or the person picker land in this row.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.other_details_recycler) {
                // Marks the next CopyPeople event as a person choice for this row.
                checkPeopleIndex = 3;//勘察人员
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList.get(position).keyName, mOtherList, mOtherAdapter);
            }
        } catch (Exception e) {
            // Any exception while routing the click is printed, and the click is ignored.
            e.printStackTrace();
        }
    }

    /**
     * @Description 回调接口
     * @params [mRecyView, position]
     * @result void
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Only records the row index for later callbacks.
        this.position = position;
    }

    /**
     * @Description 回调接口
     * @params [mRecyView, position]
     * @result void
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String phone) {
        this.position = position;
    }

    /**
     * @Description 回调接口
     * @params [mRecyView, position]
     * @result void
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String inputStr) {
        // The position and inputStr arguments are not used. Every text row's EditText is read back
        // into mOtherList instead.
        try {
            if (mRecyView.getId() == R.id.other_details_recycler) {
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    // Copying happens only while every list item is a laid-out child, since row i
                    // is matched to child i. When the counts differ, nothing is copied.
                    if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                        if (mOtherList.get(i).isinput == 1) {
                            // Each row is a LinearLayout whose second child is a LinearLayout
                            // holding input_edit.
                            LinearLayout mLayout = (LinearLayout) ((LinearLayout) mOtherRecycler
                                    .getChildAt(i)).getChildAt(1);
                            EditText mEdit = (EditText) mLayout
                                    .findViewById(R.id.input_edit);

                            CustomAttrs mNew = mOtherList.get(i);
                            mNew.inputStr = mEdit.getText().toString();
                            mOtherList.set(i, mNew);

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A cast or lookup failure while reading the row views shows this alert, and the text
            // read so far is kept.
            DialogBox.alert(CreateDoorSurveyEditActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 跳转的共通方法
     *
     * @param type
     * @param keyId
     * @param keyName
     * @param mList
     * @param mAdapter
     */
    private void getDefineTypeIntent(int type, int keyId, String keyName, final List<CustomAttrs> mList, final AddRepairOrderAdapter mAdapter) {
        // Rows with keyId > 0 are routed by keyName. Every other row is handed to
        // RepairCustomerData with the current position.
        if (keyId > 0) {
            switch (keyName) {
                case "ChannelSource"://渠道来源
                    startActivityForResult(new Intent(CreateDoorSurveyEditActivity.this,
                            ChoseRepairDataActivity.class).putExtra("type", 2)
                            .putExtra("projectId", projectId), 310);
                    break;
                case "ServiceDate":
                    // position is read when the date is picked, not when the dialog opens, and the
                    // picked string replaces the row's inputStr.
                    new DateTimeDialog(CreateDoorSurveyEditActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                        @Override
                        public void getDateTime(String str) {
                            CustomAttrs mNew = mList.get(position);
                            mNew.inputStr = str;
                            mList.set(position, mNew);
                            mAdapter.notifyDataSetChanged();
                        }
                    }).show();
                    break;
                case "RepairType"://维修分类
                    startActivityForResult(new Intent(CreateDoorSurveyEditActivity.this,
                            ChoseRepairDataActivity.class).putExtra("type", 4)
                            .putExtra("projectId", projectId), 360);
                    break;
                case "Priority"://优先级
                    startActivityForResult(new Intent(CreateDoorSurveyEditActivity.this,
                            ChoseRepairDataActivity.class).putExtra("type", 3)
                            .putExtra("projectId", projectId), 359);
                    break;
                default:
                    RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, CreateDoorSurveyEditActivity.this);
                    break;
            }
        } else {
            // Rows with keyId of 0 or less take the same shared route as unmatched key names.
            RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, CreateDoorSurveyEditActivity.this);
        }
    }

    /**
     * @Description eventbus调用方法（接收选择人员、部门）
     * @params [mCopy]
     * @result void
     */
    public void onEventMainThread(CopyPeople mCopy) {
        try {
            // Events with no name or no stringId are ignored.
            if (mCopy == null || TextUtils.isEmpty(mCopy.name) || TextUtils.isEmpty(mCopy.stringId)) {

            } else {
                if (checkPeopleIndex == 3) {//勘察人员
                    // The chosen id goes into choiseIdStr and the display name into inputStr, and
                    // only this row is redrawn.
                    CustomAttrs mNew = mOtherList.get(position);
                    mNew.choiseIdStr = mCopy.stringId;
                    mNew.inputStr = mCopy.name;
                    mOtherList.set(position, mNew);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(CreateDoorSurveyEditActivity.this, "选取人员失败");
        }
    }

    /**
     * @Description eventbus调用方法（接收是否刷新数据）
     * @params [mCopy]
     * @result void
     */
    public void onEventMainThread(String mCopy) {
        // Only the exact string "Refresh" reloads the record.
        if (!TextUtils.isEmpty(mCopy) && mCopy.equals("Refresh")) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued submit messages are removed so that _submit cannot run after the screen is gone.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        System.gc();
        // unregisterReceiver throws when the receiver is not registered, so the exception is
        // caught and printed.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 提交数据
     * @params []
     * @result void
     */
    private void _submit() {
        // Checked before the loading dialog opens, so no dialog is left showing.
        if (typeId == 0) {
            ToastUtils.showShortCenterToast(CreateDoorSurveyEditActivity.this, "请选择问题类别");
            return;
        }
        setLoadingDiaLog(true);
        try {
            // Repeats the copy done in onInputContent, so the latest typed text is validated and
            // sent even if no input callback fired.
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout mLayout = (LinearLayout) ((LinearLayout) mOtherRecycler
                                .getChildAt(i)).getChildAt(1);
                        EditText mEdit = (EditText) mLayout
                                .findViewById(R.id.input_edit);
                        CustomAttrs mNew = mOtherList.get(i);
                        mNew.inputStr = mEdit.getText().toString();
                        mOtherList.set(i, mNew);

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(CreateDoorSurveyEditActivity.this, "填写信息获取失败，请检查数据格式！");
            // The dialog opened above is closed on every early return.
            setLoadingDiaLog(false);
            return;
        }
        boolean defineBol = false;
        String defineStr = "";
        for (int i = 0; i < mOtherList.size(); i++) {
            // Required values are 1 and 2. The first empty required row stops the scan with one
            // shared message.
            if ((mOtherList.get(i).isRequired == 1 ||
                    mOtherList.get(i).isRequired == 2) &&
                    TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                defineBol = true;
                defineStr = "必填项不能为空！";
                break;
            }
        }
        if (defineBol) {
            ToastUtils.showShortCenterToast(CreateDoorSurveyEditActivity.this, defineStr);
            setLoadingDiaLog(false);
            return;
        }
        // mSubmitType blocks a second upload while one is in flight. onSuccess and onFailure reset
        // it for every request code but the upload's own reply.
        if (mSubmitType) {
            mSubmitType = false;
            // The upload call is made even when the list is empty. submitBase runs only from the
            // 20840 reply.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * 提交基本资料
     *
     * @param imgpath 上传图片接口返回图片信息
     */
    private void submitBase(String imgpath) {
        // Builds the save body from the current fields, then posts it. This runs only after an
        // upload reply.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        JSONObject mBase = new JSONObject();
        mBase.put("projectId", projectId);
        mBase.put("id", repairDataId);
        mBase.put("questionCategoryId", typeId);
        mBase.put("remark", getTextView(R.id.remark_ed).getText().toString());
        String url = "";
        // Keeps only already-uploaded entries, with the host removed, joined by commas. With host
        // H and results [H + "/a.jpg", a local path], url becomes "/a.jpg".
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (url.equals("")) {
                    url += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    url += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // New upload paths are appended after the earlier ones. For example, "/a.jpg" plus "c.jpg"
        // gives "/a.jpg,c.jpg". With no earlier images only the new paths are sent: "c.jpg".
        if (imgpath.equals("")) {
            // An empty upload reply sends just the kept earlier paths.
            mBase.put("imagePath", url);
        } else if (url.equals("")) {
            mBase.put("imagePath", imgpath);
        } else {
            mBase.put("imagePath", url + "," + imgpath);
        }

        try {
            // customLabel is sent as a JSON string. If building it fails, the guard is reopened
            // and nothing is posted.
            mBase.put("customLabel", getDefineCustomerArray(mOtherList).toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(CreateDoorSurveyEditActivity.this, "数据获取失败");
            e.printStackTrace();
            mSubmitType = true;
            return;
        }
        // The dialog was closed in onSuccess, so it is reopened here. The whole body goes as one
        // string under With_array with request code 20872.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/EditInvestigation", 20872, mapParameter(put("With_array", mBase.toString())), this);
    }

    /**
     * @Description 获取自定义数组
     * @params [mInfoList]自定义集合
     * @result com.alibaba.fastjson.JSONArray
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList) {
        // Only rows with keyId <= 0 are sent. Each row becomes an id plus a value chosen by its
        // type. For example, id 7 of type 4 with choiseIdStr "3,5" gives {"id":7,"value":"3,5"}.
        JSONArray mArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs mAttrs = mInfoList.get(i);
            if (mAttrs.keyId <= 0) {
                JSONObject object = new JSONObject();
                object.put("id", mAttrs.id);
                if (mAttrs.type == 1
                        || mAttrs.type == 2
                        || mAttrs.type == 8
                        || mAttrs.type == 9) {//单行/多行文本，时间
                    // Text and time rows send their typed or picked string.
                    object.put("value", mAttrs.inputStr);
                } else if (mAttrs.type == 4 || mAttrs.type == 6) {//多选，多选下拉
                    // Multi-choice rows send the comma list of chosen ids.
                    object.put("value", mAttrs.choiseIdStr);
                } else {//数字/单选/下拉
                    // Every other type sends the single chosen id as a number.
                    object.put("value", mAttrs.choiseId);
                }
                mArray.add(object);
            }
        }
        return mArray;
    }

    /**
     * @param number
     * @Description 右边按钮图标
     * @params [number]
     * @result int
     */
    private int getDefineTypeIcon(int number) {
        // Text types 1, 2 and 9 get no visible icon. Type 8 gets the time icon. Types 3 to 7 and
        // 13 get the arrow icon. Anything else gets no icon.
        if (number == 1 || number == 2 || number == 9) {//文本
            return R.drawable.transparent;
        } else if (number == 8) {//时间
            return R.mipmap.time2;
        } else if (number == 3 || number == 4 || number == 5 || number == 6 || number == 7 || number == 13) {//单选，多选，部门，人员
            return R.mipmap.icon_all_more;
        } else {
            return R.drawable.transparent;
        }
    }

    /**
     * @param number
     * @Description 是否需要填写
     * @params [number]
     * @result int
     */
    private int getType(int number, int isInput) {
        // Text types return 1 unless isInput is 0. Other types return their own number, for
        // example 8 gives 8 and 3 gives 3, so only text types can compare equal to 1.
        if (number == 1 || number == 2 || number == 9) {
            if (isInput == 0) {
                return 0;
            }
            return 1;
        }
        return number;
    }

    class ContractBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RepairReceiver")) {
            }
        }
    }

    @Override
    protected String setTitleString() {
        // Title shown in the base activity's header.
        return "编辑上门勘察";
    }
}
