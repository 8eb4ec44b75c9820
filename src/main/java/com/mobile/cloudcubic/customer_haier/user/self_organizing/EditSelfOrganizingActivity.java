/*
 * Loads a self-organized studio's customer details and its member assignments from the server,
 * lets the user edit them in two lists, and posts the edits back. onCreate requests the detail
 * (code 355). Its success fills both lists through Bind and then requests the customer-source
 * options (code 732), which getCheckData stores in mSourceList. Row taps go through onItemClick to
 * getDefineTypeIntent, which opens a person picker, a date picker or a source sheet. The shared
 * position field tells the later callback which row to update. The add button triggers _submit,
 * which validates the rows, maps them to form fields by keyId, and posts with code 20872.
 */
package com.mobile.cloudcubic.customer_haier.user.self_organizing;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.customer_haier.user.self_organizing.utils.CreateSelfOrganizingAdapter;
import com.mobile.cloudcubic.customer_haier.user.self_organizing.utils.OrganizingContentProvider;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.news.entity.Source;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：海尔 - 客户管理_编辑自组建工作室
 */
public class EditSelfOrganizingActivity extends BaseActivity implements View.OnClickListener, CreateSelfOrganizingAdapter.AddCustomerItemClickListener {

    /**
     * Customer-info rows shown in mCustomerInfo; Bind refills it and the picker callbacks write
     * into it by index.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    /**
     * Member rows shown in mGroupInfo; their choiseIdStr values are submitted as the member ids.
     */
    private List<CustomAttrs> mGroupList = new ArrayList<>();
    /**
     * Empty until the 732 response arrives, and while it is empty the source row opens no sheet.
     */
    private List<Source> mSourceList = new ArrayList<>();  //客户来源
    /**
     * Rebuilt on every submit and keyed by each row's keyId, so a row with a repeated keyId
     * overwrites the earlier one.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();

    private RecyclerViewRelease mCustomerInfo, mGroupInfo;
    private CreateSelfOrganizingAdapter mInfoAdapter, mGroupAdapter;
    private Button mCustomerAddBtn;

    /**
     * Index of the last tapped row. The date, source-sheet and activity-result callbacks read it
     * later, so another tap before they run redirects their update.
     */
    private int position;
    /**
     * Taken from the launching intent and defaults to 0; it is used in both the detail GET and the
     * edit POST.
     */
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);

        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        // Both lists use nested scrolling off, so they scroll with the page rather than on their
        // own.
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);

        mGroupInfo = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mGroupInfo.setLinearLayoutManager(this, 1);
        mGroupInfo.setNestedScrollingEnabled(false);

        // Adapters must exist before the detail request returns, because Bind calls
        // notifyDataSetChanged on them.
        initSwap();

        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/haier/add_client.ashx?action=detail&projectid=" + projectId + "&resingle=" + getIntent().getStringExtra("number") + "&isnew=1",
                355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.haier_user_selforganizing_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑工作室自组建";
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
            case R.id.customer_add_btn:
                // Submission goes through the handler, so _submit runs on a later pass of the main
                // loop rather than inside the click. handleMessage ignores the message code.
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        switch (requestCode) {
            // Response to the edit POST. Only status 200 closes the screen; any other status shows
            // the server message and keeps the user's edits on screen.
            case 20872:
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    try {
                        // The broadcast is wrapped so that a failing post still lets the toast and
                        // finish run.
                        EventBus.getDefault().post("project_Change");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "发起成功");
                    finish();
                } else {
                    ToastUtils.showShortCenterToast(this, object.getString("msg"));
                }
                break;
            case 732:
                getCheckData(result);
                break;
            // The source list is requested only after the detail succeeds. A failed detail shows
            // an alert and leaves mSourceList empty.
            case 355:
                object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    Bind(result);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", 732, this);
                } else {
                    DialogBox.alert(this, object.getString("msg"));
                }
                break;
        }
    }

    /**
     * 绑定数据
     */
    private void Bind(String result) {
        // The payload is nested as data then rows, each read as a string and parsed again.
        JSONObject object = JSON.parseObject(result);
        object = JSON.parseObject(object.getString("data"));
        object = JSON.parseObject(object.getString("rows"));

        // The seven customer values, in this order, go to OrganizingContentProvider with a
        // parallel type array.
        String[] title = new String[]{object.getString("clientname"),
                object.getString("clientMobile"),
                object.getString("propertyName"),
                object.getString("area"),
                object.getString("projectaddress"),
                object.getString("source"),
                object.getString("nextTrackingTime")};

        // Every slot is 0 except the sixth, which carries the stored sourceId beside the source
        // name.
        Integer[] type = new Integer[]{0, 0, 0, 0, 0, object.getIntValue("sourceId"), 0};

        OrganizingContentProvider.getListData(mInfoList, title, type);
        mInfoAdapter.notifyDataSetChanged();

        // Eight member ids, paired slot by slot with the eight names below. _submit sends them
        // back under keys numbered 5001 to 5008.
        Integer[] iType = new Integer[]{object.getIntValue("gcsupervision"),
                object.getIntValue("designer"),
                object.getIntValue("kongtiao"),
                object.getIntValue("dinuan"),
                object.getIntValue("jingshui"),
                object.getIntValue("xinfeng"),
                object.getIntValue("materialClerkId"),
                object.getIntValue("budgeterUserId")};
        String[] iTitle = new String[]{object.getString("gcName"),
                object.getString("designername"),
                object.getString("clerkManagerName"),
                object.getString("designerManagerName"),
                object.getString("gcManagerName"),
                object.getString("serverManagerName"),
                object.getString("materialClerkName"),
                object.getString("budgeterUserName")};

        OrganizingContentProvider.getListGroupData(mGroupList, iTitle, iType);
        mGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Any transport failure only hides the loader and reports it; the screen stays as it was.
     */
    @Override
    public void onFailure(Object object, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, object);
    }

    /**
     * 解析客户来源
     */
    private void getCheckData(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONArray source_array = object.getJSONObject("data").getJSONArray("source");
            // Cleared before refilling, so a repeated 732 response replaces the options rather
            // than appending. A non-200 status leaves the old list untouched.
            mSourceList.clear();
            for (int i = 0; i < source_array.size(); i++) {
                JSONObject sub = source_array.getJSONObject(i);
                Source source = new Source();
                source.name = sub.getString("sourceName");
                source.id = sub.getIntValue("id");
                mSourceList.add(source);
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initSwap() {
        // One adapter class serves both lists. Each receives its own RecyclerView, which comes
        // back in the click callbacks and is matched by id to pick the list.
        mInfoAdapter = new CreateSelfOrganizingAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);

        mGroupAdapter = new CreateSelfOrganizingAdapter(this, mGroupList, mGroupInfo);
        mGroupAdapter.setOnItemClickListener(this);
        mGroupInfo.setAdapter(mGroupAdapter);
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int index) {
        position = index;
        try {
            switch (mRecyView.getId()) {
                case R.id.customer_info_recycler:
                    getDefineTypeIntent(mInfoList.get(index).type, mInfoList.get(index).keyId, mInfoList, mInfoAdapter);
                    break;
                default:
                    // Any recycler other than the customer-info one is treated as the member list.
                    getDefineTypeIntent(mGroupList.get(index).type, mGroupList.get(index).keyId, mGroupList, mGroupAdapter);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int index) {
        position = index;
        try {
            int keyId = 0;
            // Only the customer-info list yields a keyId. For the member list keyId stays 0 and
            // nothing opens.
            switch (mRecyView.getId()) {
                case R.id.customer_info_recycler:
                    keyId = mInfoList.get(index).keyId;
                    break;
            }
            switch (keyId) {
                case 4001:
                    // Opens the address book under request 296. onActivityResult fills the tapped
                    // row with the name and the keyId 4002 row with the number.
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int index, String mobile) {
        position = index;
        try {
            int keyId = 0;
            switch (mRecyView.getId()) {
                case R.id.customer_info_recycler:
                    keyId = mInfoList.get(position).keyId;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int index, String content) {
        try {
            switch (mRecyView.getId()) {
                case R.id.customer_info_recycler:
                    View infoView;
                    EditText editText;
                    // Copies typed text back into the model from the visible rows. It assumes
                    // child i shows row i, so it copies only when the child count equals the list
                    // size; otherwise nothing is saved.
                    for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                        if (mInfoList.size() == mCustomerInfo.getChildCount())
                            if (mInfoList.get(i).isinput == 1) {
                                infoView = mCustomerInfo.getChildAt(i);
                                // The EditText sits inside the first child of the row's outer
                                // LinearLayout. A different row layout throws here and triggers
                                // the alert below.
                                editText = (EditText) ((LinearLayout) ((LinearLayout) infoView).getChildAt(0)).findViewById(R.id.input_edit);
                                CustomAttrs pData = mInfoList.get(i);
                                pData.inputStr = editText.getText().toString();
                                mInfoList.set(i, pData);
                            }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int index) {

    }

    /**
     * Chooses the editor from the row type: 6 opens the personnel picker, 8 a date dialog, and 3
     * the source sheet. Any other type does nothing.
     */
    private void getDefineTypeIntent(int type, int id, final List<CustomAttrs> mList, final CreateSelfOrganizingAdapter mAdapter) {
        if (type == 6) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle data = new Bundle();
            data.putInt("num", 25);
            // Maps the member keyId to a checkSend value for the picker. For example, 5002 sends
            // 1; 5003 and 5007 both send 4, and an unknown id sends none.
            if (id == 5001)
                data.putInt("checkSend", 13);
            else if (id == 5002)
                data.putInt("checkSend", 1);
            else if (id == 5003)
                data.putInt("checkSend", 4);
            else if (id == 5004)
                data.putInt("checkSend", 5);
            else if (id == 5005)
                data.putInt("checkSend", 7);
            else if (id == 5006)
                data.putInt("checkSend", 6);
            else if (id == 5007)
                data.putInt("checkSend", 4);
            else if (id == 5008)
                data.putInt("checkSend", 9);
            intent.putExtra("data", data);
            // Request 16 is answered in onActivityResult, which writes into mGroupList at
            // position. Type 6 therefore only works on member rows.
            startActivityForResult(intent, 16);
        } else if (type == 8) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    CustomAttrs pData = mList.get(position);
                    // DatePicker months are zero-based, hence the +1. No zero padding is added, so
                    // month index 0 and day 5 give "…-1-5".
                    pData.inputStr = year + "-" + (month + 1) + "-" + (day);
                    mList.set(position, pData);
                    mAdapter.notifyItemChanged(position);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = dialog.getDatePicker();
            // Blocking descendant focus stops the picker's fields from taking keyboard input, so
            // the date is chosen by the spinners or calendar only.
            datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            dialog.show();
        } else if (type == 3 && mSourceList.size() > 0) {
            ActionSheetDialog dialogs = new ActionSheetDialog(this);
            dialogs.builder();
            dialogs.setTitle("请选择客户来源");
            dialogs.setCancelable(true);
            dialogs.setCanceledOnTouchOutside(true);
            for (int i = 0; i < mSourceList.size(); i++) {
                // finalI captures the loop index so each sheet item writes its own source into the
                // row.
                final int finalI = i;
                dialogs.addSheetItem(mSourceList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CustomAttrs pData = mList.get(position);
                                // The id is stored both as an int and as a string; _submit sends
                                // only choiseIdStr for the source field.
                                pData.choiseId = mSourceList.get(finalI).id;
                                pData.choiseIdStr = mSourceList.get(finalI).id + "";
                                pData.inputStr = mSourceList.get(finalI).name;
                                mList.set(position, pData);
                                mAdapter.notifyItemChanged(position);
                            }
                        });
            }
            dialogs.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 256 from the personnel picker carries the chosen ids and names as strings.
        // They are stored as-is in choiseIdStr and inputStr.
        if (requestCode == 16 && resultCode == 256) {
            CustomAttrs pData = mGroupList.get(this.position);
            pData.choiseIdStr = data.getStringExtra("addId");
            pData.inputStr = data.getStringExtra("addName");
            mGroupList.set(this.position, pData);
            mGroupAdapter.notifyDataSetChanged();
        } else if (requestCode == 296 && resultCode == 294) {
            // Only the first row with keyId 4002 gets the number; all spaces are removed, so "a b
            // c" becomes "abc".
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 4002) {
                    CustomAttrs pData = mInfoList.get(i);
                    pData.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, pData);
                    break;
                }
            }
            // The tapped row (the keyId 4001 row that opened the address book) receives the
            // contact name.
            CustomAttrs pData = mInfoList.get(this.position);
            pData.inputStr = data.getStringExtra("name");
            mInfoList.set(this.position, pData);
            try {
                mInfoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 355 && resultCode == 293) {
            // Unlike the 4002 case there is no break, so every row with keyId 4005 gets the
            // address.
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 4005) {
                    CustomAttrs pData = mInfoList.get(i);
                    pData.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                    mInfoList.set(i, pData);
                }
            }
            mInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 消息发送，回调
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, whatever its code, triggers a submit.
            _submit();
        }
    };

    private void _submit() {
        try {
            View infoView = null;
            EditText editText = null;

            //客户信息
            for (int v = 0; v < mCustomerInfo.getChildCount(); v++)
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    // Same copy-back as onInputContent, repeated here so text typed since the last
                    // callback is included.
                    if (mInfoList.get(v).isinput == 1) {
                        infoView = mCustomerInfo.getChildAt(v);
                        editText = (EditText) ((LinearLayout) ((LinearLayout) infoView).getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs pData = mInfoList.get(v);
                        pData.inputStr = editText.getText().toString();
                        mInfoList.set(v, pData);
                    }
                }

            // A keyboard failure is caught on its own so that validation still runs.
            try {
                closeInputMethod();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSubmitMap.clear();

            //必填项判断  客户信息
            String error = "";
            boolean errorStatus = false;
            // Stops at the first failure: a required row (isRequired 1 or 2) with empty text, or a
            // non-empty keyId 4002 value that Validator.isMobile rejects.
            for (int i = 0; i < mInfoList.size(); i++) {
                CustomAttrs pData = mInfoList.get(i);
                if ((pData.isRequired == 1 || pData.isRequired == 2) && TextUtils.isEmpty(pData.inputStr)) {
                    errorStatus = true;
                    error = "必填项不能为空！";
                    break;
                } else {
                    if (pData.keyId > 0 && pData.keyId == 4002) {//手机号码格式校验
                        if (!TextUtils.isEmpty(pData.inputStr) && !Validator.isMobile(pData.inputStr)) {
                            errorStatus = true;
                            error = "手机号码格式不正确，请检查！";
                            break;
                        }
                    }
                }
                // Only rows that passed are added, but on an error the method returns before
                // mSubmitMap is read.
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            }

            //工作室成员
            for (int i = 0; i < mGroupList.size(); i++) {
                // Member rows are added without any required-field check, so empty members are
                // sent as empty strings.
                mSubmitMap.put(mGroupList.get(i).keyId, mGroupList.get(i));
            }

            if (errorStatus) {//输出错误提示
                ToastUtils.showShortCenterToast(this, error);
                setLoadingDiaLog(false);
                return;
            }

            /**
             * 提交数据
             */
            Map<String, String> map = new HashMap<>();
            // Field i is read from the row with keyId 4000 + i + 1, e.g. "propertyName" at index 2
            // comes from keyId 4003. A missing row or a null value sends "".
            String[] keyNum = new String[]{"name", "phone", "propertyName", "mearea", "projectaddress", "source", "trackTime"};
            for (int i = 0; i < keyNum.length; i++) {
                if (keyNum[i].equals("source")) {
                    // For "source" at index 5 the id string of keyId 4006 is sent, not its
                    // displayed name.
                    map.put(keyNum[i], mSubmitMap.get(4000 + (i + 1)) == null || mSubmitMap.get(4000 + (i + 1)).choiseIdStr == null ? "" : mSubmitMap.get(4000 + (i + 1)).choiseIdStr);
                } else if (keyNum[i].equals("mearea")) {
                    // "mearea" at index 3 uses the key 400000 + 4 = 400004, not 4004, so the area
                    // comes from the row with that keyId.
                    map.put(keyNum[i], mSubmitMap.get(400000 + (i + 1)) == null || mSubmitMap.get(400000 + (i + 1)).inputStr == null ? "" : mSubmitMap.get(400000 + (i + 1)).inputStr);
                } else {
                    map.put(keyNum[i], mSubmitMap.get(4000 + (i + 1)) == null || mSubmitMap.get(4000 + (i + 1)).inputStr == null ? "" : mSubmitMap.get(4000 + (i + 1)).inputStr);
                }
            }

            //工作室成员
            keyNum = new String[]{"zjid", "designer", "kongtiao", "dinuan", "jingshui", "xinfeng", "chugui", "quanwu"};
            // Member field i is the choiseIdStr of keyId 5000 + i + 1, so "xinfeng" at index 5
            // reads keyId 5006.
            for (int i = 0; i < keyNum.length; i++) {
                map.put(keyNum[i], mSubmitMap.get(5000 + (i + 1)) == null || mSubmitMap.get(5000 + (i + 1)).choiseIdStr == null ? "" : mSubmitMap.get(5000 + (i + 1)).choiseIdStr);
            }

            setLoadingDiaLog(true);
            // The 20872 reply is handled in onSuccess.
            _Volley().volleyStringRequest_POST("/haier/add_client.ashx?action=edit&projectid=" + projectId, 20872, map, this);

        } catch (Exception e) {
            // Any unexpected exception in the copy, validation or mapping steps ends here with one
            // generic alert, and no request is sent.
            e.printStackTrace();
            DialogBox.alert(EditSelfOrganizingActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 关闭软键盘
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active. The decor
        // view's window token is used so that no particular field needs focus.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The customer-info list is emptied when the activity is destroyed.
        mInfoList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }
}
