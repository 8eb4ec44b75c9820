/*
 * Builds and submits a client review form for one repair record, loading configurable form fields
 * from the server into a RecyclerView and reading the reviewer's choices from toggles, a
 * satisfaction rank picker and a remark box. onCreate wires the views, creates the adapter, then
 * requests the field list, which Bind turns into CustomAttrs rows. Row taps go through onItemClick
 * to pickers or dialogs, and their answers are written back into mOtherList at the shared position
 * index, either directly or through EventBus events. The submit button posts to a Handler that
 * validates the form and then builds the JSON sent by submitBase. Every network reply comes back
 * to onSuccess or onFailure and is routed by its integer tag.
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
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the adapter's row callback listener, so taps, input changes and picker results
 * for the custom-field list come back to this activity.
 */
public class CreateClientReviewActivity extends BaseActivity implements
        View.OnClickListener, AddRepairOrderAdapter.AddCustomerItemClickListener {

    /**
     * Sent as feeCheckResult on submit; switched only by the pass_added_follow_up1 and
     * no_pass_added_follow_up1 clicks, and starts at 1 to match the initial selected state.
     */
    private int setType = 1; // 0不适用，1适用
    /**
     * Sent as questionFinishResult on submit; switched only by the pass_added_follow_up and
     * no_pass_added_follow_up clicks.
     */
    private int siteType = 1; // 0不合格，1合格

    /**
     * Read from the launching intent, defaulting to 0; passed to the data pickers and included in
     * the submit payload.
     */
    private int projectId;

    /**
     * Repair record id from the intent; used by the custom-field, rank and review requests.
     */
    private int repairDataId;

    private View passView;
    private View noPassView;
    private View passView1;
    private View noPassView1;
    private RecyclerViewRelease mOtherRecycler;
    /**
     * Rows backing the adapter; Bind rebuilds the list in place so the adapter keeps the same list
     * reference.
     */
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    private AddRepairOrderAdapter mOtherAdapter;

    /**
     * Index of the row last touched; the date dialog and the CopyPeople event use it later to know
     * which row to update, so it must be set before any picker opens.
     */
    private int position;
    /**
     * Set to 3 by onItemClick; the CopyPeople handler applies a result only when it holds 3.
     */
    private int checkPeopleIndex;
    /**
     * Id of the chosen satisfaction rank; stays 0 until a sheet item is picked, and _submit
     * refuses to go on while it is 0.
     */
    private int typeId;

    /**
     * Guards against sending the review twice: _submit clears it before calling submitBase, and
     * onSuccess and onFailure set it back to true for any tag.
     */
    private Boolean mSubmitType = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);// 在当前的activity中注册
        // Registered here and unregistered in onDestroy; needed for the two onEventMainThread
        // handlers.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Both ids fall back to 0 when the extra is missing.
        projectId = intent.getIntExtra("projectId", 0);
        repairDataId = intent.getIntExtra("repairDataId", 0);
        // 注册广播
        IntentFilter mFilter = new IntentFilter("RepairReceiver");
        receiver = new ContractBroadcastReceiver();
        registerReceiver(receiver, mFilter);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        passView1 = findViewById(R.id.pass_view1);
        noPassView1 = findViewById(R.id.no_pass_view1);
        findViewById(R.id.pass_added_follow_up1).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up1).setOnClickListener(this);
        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1); // 纵向列表
        mOtherRecycler.setNestedScrollingEnabled(false);
        // The adapter must exist before getData, because Bind ends with
        // mOtherAdapter.notifyDataSetChanged().
        initSwap();
        getData();
    }

    /**
     * 获取自定义字段填写信息
     */
    private void getData() {
        // The loading dialog is closed again in onSuccess or onFailure; a 355 failure closes the
        // screen.
        setLoadingDiaLog(true);
        _Volley()
                .ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/GetCustomField",
                        355, mapParameter(
                                put("id", repairDataId), put("number", 27)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_create_client_review_activity);
    }

    @Override
    protected void onBackClick(View mBack_bt) {
        finish();
    }

    @Override
    protected void onIntentClick(View mIntent_bt) {

    }

    /**
     * 提交线程
     */
    private Handler mHandler = new Handler() {
        // The message code is never read, so any message sent to this handler runs the full submit
        // check.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    @Override
    protected String setTitleString() {
        return "客户回访";
    }

    @Override
    public void onClick(View mView) {
        // The four toggle cases only swap the two icons of their pair and set the matching flag;
        // nothing is sent until submit.
        switch (mView.getId()) {
            case R.id.pass_added_follow_up: // 是否合格
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                siteType = 1;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                siteType = 0;
                break;
            case R.id.pass_added_follow_up1: // 是否适用
                passView1.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView1.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                setType = 1;
                break;
            case R.id.no_pass_added_follow_up1:
                passView1.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView1.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                setType = 0;
                break;
            case R.id.repair_type_linear: // 满意度评价选择
                setLoadingDiaLog(true);
                // The picker is built only when the reply arrives under tag 357, so it always
                // shows the ranks the server currently returns.
                _Volley().ok_http_netCodeRequest_GET_JSON(
                        "/api/AfterSaleRepair/GetAppraiseRank?id=" + repairDataId, 357, this);
                break;
            case R.id.submit_btn://点击提交按钮
                // Submission goes through mHandler instead of calling _submit directly; the value
                // 294 is not examined.
                mHandler.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Re-enables submitting for every tag, including the replies to the field and rank
        // requests.
        mSubmitType = true;
        setLoadingDiaLog(false);
        // Tag 355 is the custom-field load; a non-200 status is shown through DialogBox.alertFins
        // and no rows are bound.
        if (tag == 355) { //获取自定义信息
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if(tag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair", "ClientReview"}, true);//通知刷新维修列表
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));

            }
        } else if (tag == 357) {//获取满意度评价选择类型
            // Tag 357 fills the rank picker; when the status is not 200 nothing is shown and only
            // the loading dialog closes.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A null array means no data field, and the server message is shown in place of
                // the sheet.
                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                if (jsonArray != null) {
                    //满意度评价选择
                    ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(this)
                            .builder().setCancelable(false).setCanceledOnTouchOutside(false);
                    // One sheet item is added per rank object in server order; null entries are
                    // skipped, so an array of 4 with one null shows 3 items.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        final JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                        if (obj != null) {
                            mActionSheetDialog.addSheetItem(obj.getString("name"),
                                    ActionSheetDialog.SheetItemColor.Grad,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Each listener holds its own obj, so the pick stores
                                            // that entry's id in typeId and its name in the
                                            // chose_type label.
                                            typeId = obj.getIntValue("id");
                                            getTextView(R.id.chose_type)
                                                    .setText(obj.getString("name"));
                                        }
                                    });
                        }
                    }
                    mActionSheetDialog.show();
                } else {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
            }
        }
    }

    /**
     * Any failed request resets the submit guard and reports the error through
     * Config.setRequestFailure.
     */
    @Override
    public void onFailure(Object error, int tag) {
        mSubmitType = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        // Without the field list the form cannot be built, so a failed 355 load closes the
        // activity.
        if (tag == 355)
            finish();
    }

    /**
     * 获取自定义字段填写信息 绑定数据
     */
    public void Bind(String json){
        // Expects data.customList to be an array of field objects; a missing array leaves the list
        // empty and the adapter shows no rows.
        JSONObject temp = JSON.parseObject(json);
        String customList = temp.getString("data");
        JSONObject data = JSON.parseObject(customList);
        //绑定自定义字段
        mOtherList.clear();
        JSONArray customArray = JSON
                .parseArray(data.getString("customList"));
        if (customArray != null) {
            for (int i = 0; i < customArray.size(); i++) {
                JSONObject customObject = JSON.parseObject(customArray
                        .get(i).toString());
                if (customObject != null) {
                    CustomAttrs bean = new CustomAttrs();
                    bean.id = customObject.getIntValue("id");
                    bean.name = customObject.getString("title");
                    bean.inputHint = customObject
                            .getString("defaultContent");
                    bean.type = customObject.getIntValue("type");
                    // getType with over 1 yields isinput 1 for types 1, 2 and 9; any other type
                    // keeps its own number, for example type 5 gives isinput 5, so only text-like
                    // rows are read back from their EditText.
                    bean.isinput = getType(
                            customObject.getIntValue("type"), 1);// 是否可填写
                    bean.auIcon = getDefineTypeIcon(bean.type); // 辅助图标
                    bean.auStr = ""; // 辅助内容，如手机号，邮箱
                    bean.inputStr = ""; // 文本框中输入的内容
                    bean.isRequired = customObject.getIntValue("checkNull"); // 0否，1为是（必填）
                    bean.ishide = customObject.getIntValue("status");// 显示，隐藏
                    // 0为显示，1为隐藏
                    bean.number = customObject.getIntValue("number"); // 模块
                    bean.customLabelDataID = customObject
                            .getIntValue("customLabelDataID");// (自定义字段值ID)
                    bean.choiseId = customObject
                            .getIntValue("customLableItemInfo"); // （单选下拉，多选下拉id）
                    bean.choiseIdStr = customObject
                            .getString("muliteItemID"); // （多选id组合）
                    bean.code = customObject.getString("code"); // 编码(用于交底地点和语音)
                    // Overwrites the empty inputStr set above, so each row starts with the
                    // server's remark as its current value.
                    bean.inputStr = customObject.getString("remark");
                    bean.childList = new ArrayList<>();
                    JSONArray muliteArray = customObject
                            .getJSONArray("childRows");
                    // childRows becomes the row's childList; a missing or empty array leaves an
                    // empty list, not null.
                    if (muliteArray != null && muliteArray.size() > 0) {
                        for (int m = 0; m < muliteArray.size(); m++) {
                            final JSONObject muliteObject = muliteArray
                                    .getJSONObject(m);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = muliteObject.getIntValue("id");
                            childBean.checkStatus = muliteObject.getIntValue("isCheck");
                            childBean.remark = muliteObject.getString("remark");
                            childBean.code = muliteObject.getString("code");
                            childBean.labelData = muliteObject.getString("selectCustomLabelData");
                            bean.childList.add(childBean);
                        }
                    }
                    mOtherList.add(bean);
                }
            }
        }
        // Refreshes all rows at once because the whole list was replaced.
        mOtherAdapter.notifyDataSetChanged();
    }

    /**
     * Links mOtherList, the adapter and the recycler, and registers this activity for the row
     * callbacks.
     */
    private void initSwap() {
        //填写自定义字段
        mOtherAdapter = new AddRepairOrderAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }

    /**
     * Saves the index first so that later callbacks from pickers write to this row.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.other_details_recycler) {
                checkPeopleIndex = 3;
                // Passes the row's type, keyId and keyName; getDefineTypeIntent decides from keyId
                // whether this is a built-in field or a custom one.
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList.get(position).keyName, mOtherList, mOtherAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position,
                                String mMobile) {
        this.position = position;
    }

    /**
     * Pulls text from every visible row back into mOtherList, not only the row that changed.
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position,
                               String inputStr) {
        try {
            if (mRecyView.getId() == R.id.other_details_recycler) {
                for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                    // Rows are matched to list entries by child index, which holds only when every
                    // row is on screen; if the counts differ the loop stops at once and nothing is
                    // read.
                    if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                        if (mOtherList.get(i).isinput == 1) {
                            LinearLayout mChild = (LinearLayout) mOtherRecycler
                                    .getChildAt(i);
                            // Assumes each text row is a LinearLayout whose second child holds the
                            // input_edit field; another layout throws and shows the format alert.
                            LinearLayout tagLinear = (LinearLayout) mChild.getChildAt(1);
                            EditText key_et = (EditText) tagLinear.findViewById(R.id.input_edit);
                            CustomAttrs bean = mOtherList.get(i);
                            bean.inputStr = key_et.getText().toString();
                            mOtherList.set(i, bean);
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 选择用户，或者相关单据
     *
     */
    private void getDefineTypeIntent(int type, final int keyId, String keyName, final List<CustomAttrs> mList, final AddRepairOrderAdapter mAdapter) {
        // keyId above 0 marks a built-in field routed by keyName; 0 or less goes to
        // RepairCustomerData as a custom field type.
        if (keyId > 0) {
            switch (keyName) {
                case "RepairType"://维修类型
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 4).putExtra("projectId", projectId), 360);
                    break;
                case "ChannelSource"://渠道来源
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 2).putExtra("projectId", projectId), 310);
                    break;
                case "Priority"://优先级
                    startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 3).putExtra("projectId", projectId), 359);
                    break;
                case "ServiceDate"://服务日期
                    new DateTimeDialog(this).setOnDateTimePickerListen(
                            new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String dateTime) {
                                    // Writes into the row saved in the position field when the
                                    // item was clicked, then redraws the list.
                                    CustomAttrs bean = mList.get(CreateClientReviewActivity.this.position);
                                    bean.inputStr = dateTime;
                                    mList.set(CreateClientReviewActivity.this.position, bean);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }).show();
                    break;
                default:
                    // Unknown built-in keys fall through to the same helper used for custom
                    // fields, with the saved position.
                    RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, this);
                    break;
            }
        } else {
            RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, this);
        }
    }

    /**
     * 选择用户返回信息处理
     */
    public void onEventMainThread(CopyPeople event) {
        // Handles people picked for a row: stringId goes to choiseIdStr and name to inputStr of
        // the saved position, and only that row is redrawn.
        try {
            // Events with an empty name or id, or that arrive when checkPeopleIndex is not 3, are
            // ignored.
            if (event != null && !TextUtils.isEmpty(event.name)
                    && !TextUtils.isEmpty(event.stringId) && checkPeopleIndex == 3) {
                CustomAttrs bean = mOtherList.get(position);
                bean.choiseIdStr = event.stringId;
                bean.inputStr = event.name;
                mOtherList.set(position, bean);
                mOtherAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }

    }

    /**
     * Only the exact string Refresh reloads the custom fields; other strings are ignored.
     */
    public void onEventMainThread(String mBoolean) {
        if (!TextUtils.isEmpty(mBoolean) && mBoolean.equals("Refresh")) {
            getData();
        }
    }

    /**
     * Registered for the RepairReceiver action; when that action arrives it takes no action.
     */
    class ContractBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("RepairReceiver")) {

            }
        }
    }

    private ContractBroadcastReceiver receiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending submit message so _submit cannot run after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        System.gc();
        // Unregistering is wrapped in try so a receiver that is not registered does not throw from
        // onDestroy.
        try {//注销广播
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void _submit(){//提交
        // Checks run in order: rank chosen, remark filled, row input read back, required rows
        // filled; the first that fails shows a toast and stops.
        if(typeId == 0) {
            ToastUtils.showShortCenterToast(this, "请选择满意度评价");
            return;
        }
        if(TextUtils.isEmpty(getTextView(R.id.remark_ed).getText().toString())) {
            ToastUtils.showShortCenterToast(this, "请输入备注");
            return;
        }
        setLoadingDiaLog(true);
        try {
            //获取更新的自定义项
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                // Same read-back as onInputContent, so text typed in a row is saved even if no
                // input callback ran; the loop quits when list size and child count differ.
                if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout mChild = (LinearLayout) mOtherRecycler
                                .getChildAt(i);
                        LinearLayout tagLinear = (LinearLayout) mChild.getChildAt(1);
                        EditText key_et = (EditText) tagLinear.findViewById(R.id.input_edit);
                        CustomAttrs bean = mOtherList.get(i);
                        bean.inputStr = key_et.getText().toString();
                        mOtherList.set(i, bean);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        boolean isShow = false;
        String msg = "";
        //检查自定义字段
        for (int i = 0; i < mOtherList.size(); i++) {
            // isRequired values 1 and 2 both count as mandatory; the first empty inputStr stops
            // the scan with a single message.
            if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) && (TextUtils.isEmpty(mOtherList.get(i).inputStr))) {
                isShow = true;
                msg = "必填项不能为空！";
                break;
            }
        }
        if (isShow) {
            ToastUtils.showShortCenterToast(this, msg);
            setLoadingDiaLog(false);
        } else {
            // When the guard is already false a submit is in flight, and this tap does nothing
            // beyond the loading dialog set above.
            if (mSubmitType) {
                mSubmitType = false;
                submitBase();
            }
        }
    }

    /**
     * 提交数据
     */
    private void submitBase() {
        // Builds one JSON object from the toggles, rank, remark and custom rows, and sends it as a
        // string in the With_array parameter under tag 20872.
        setLoadingContent("数据提交中");
        JSONObject mData = new JSONObject();
        mData.put("projectId", projectId);
        mData.put("id", repairDataId);
        mData.put("questionFinishResult", siteType);
        mData.put("feeCheckResult", setType);
        mData.put("appraiseRankID", typeId);
        mData.put("remark", getTextView(R.id.remark_ed).getText().toString());
        try {
            // The custom rows are nested as a JSON string inside mData, not as an array.
            JSONArray muliteArray= getDefineCustomerArray(mOtherList);
            mData.put("customLabel", muliteArray.toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
            return;
        }
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ClientReview",
                20872, mapParameter(put("With_array", mData.toString())), this);
    }

    /**
     * 获取自定义字段
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList){
        // Turns each custom row into an id and value pair; built-in rows with keyId above 0 are
        // left out.
        JSONArray muliteArray = new JSONArray(); //获取自定义字段
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs bean = mInfoList.get(i);
            if(bean.keyId > 0) //不是自定义项，不处理
                continue;
            JSONObject muliteItem = new JSONObject();
            muliteItem.put("id", bean.id);
            // Types 1, 2, 8 and 9 send typed text, 4 and 6 send the joined id string, and all
            // others send the single choice id, so a type 3 row sends its choiseId number.
            if (bean.type == 1 || bean.type == 2 || bean.type == 8 || bean.type == 9) {//（文本，多文本，地址,手机号）
                muliteItem.put("value", bean.inputStr);
            } else if (bean.type == 4 || bean.type == 6) {//（部门多选,人员多选）
                muliteItem.put("value", bean.choiseIdStr);
            } else {
                muliteItem.put("value", bean.choiseId);
            }
            muliteArray.add(muliteItem);
        }
        return muliteArray;
    }

    /**
     * Maps a field type to its helper icon: types 3 to 7 and 13 get the more arrow, 8 gets the
     * clock, and 1, 2, 9 or any unlisted type stay transparent.
     */
    private int getDefineTypeIcon(int type) {
        int mResId = R.drawable.transparent;
        switch (type) {
            case 1:
            case 2:
            case 9:
                mResId = R.drawable.transparent;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 13:
                mResId = R.mipmap.icon_all_more;
                break;
            case 8:
                mResId = R.mipmap.time2;
                break;
        }
        return mResId;
    }

    /**
     * For types 1, 2 and 9 returns 0 when over is 0 and 1 otherwise; every other type is returned
     * unchanged.
     */
    private int getType(int type, int over) {
        int mType = type;
        switch (type) {
            case 1:
            case 2:
            case 9:
                if (over == 0)
                    mType = 0;
                else {
                    mType = 1;
                }
                break;
        }
        return mType;
    }

}
