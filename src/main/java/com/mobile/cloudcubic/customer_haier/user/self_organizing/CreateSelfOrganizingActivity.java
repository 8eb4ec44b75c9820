/*
 * Builds a form for creating a client record with a team of participants, then posts it to the
 * server. Two lists of CustomAttrs rows, customer info and group, are filled by
 * OrganizingContentProvider and shown through two CreateSelfOrganizingAdapter instances that call
 * back into this activity. Tapping a row opens a person picker, a date dialog or a source sheet
 * depending on the row type, and the shared position field remembers which row the answer belongs
 * to. Source choices come from a GET request sent in onCreate. The add button routes through a
 * Handler to _submit, which copies typed text, validates it, maps rows by keyId to form fields and
 * posts them.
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
 * @information 海尔-自组建
 **/
public class CreateSelfOrganizingActivity extends BaseActivity implements View.OnClickListener,
        CreateSelfOrganizingAdapter.AddCustomerItemClickListener {

    /**
     * Holds the customer rows; its view id is how the shared adapter callbacks tell the two lists
     * apart, since any other recycler is treated as the group list.
     */
    private RecyclerViewRelease mCustomerInfo;
    private RecyclerViewRelease mGroupInfo;

    private Button mCustomerAddBtn;

    private CreateSelfOrganizingAdapter mInfoAdapter;
    private CreateSelfOrganizingAdapter mGroupAdapter;

    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mGroupList = new ArrayList<>();

    /**
     * Rows of both lists keyed by keyId, rebuilt on every submit; when two rows share a keyId the
     * later put wins, and group rows are put after info rows.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();

    /**
     * Filled only from the tag 732 response, so it stays empty until that arrives and source rows
     * do nothing when tapped before then.
     */
    private List<Source> mSourceList = new ArrayList<Source>();

    /**
     * Index of the row last tapped in either list; the date, sheet and activity-result handlers
     * all write to this index, so another tap before an answer returns redirects that answer to
     * the new row.
     */
    private int position;

    @Override
    protected String setTitleString() {
        return "工作室自组建";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mCustomerInfo.setNestedScrollingEnabled(false);
        mGroupInfo = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mGroupInfo.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mGroupInfo.setNestedScrollingEnabled(false);

        // Lists are filled before initSwap so each adapter starts with its rows.
        OrganizingContentProvider.getListData(mInfoList);
        OrganizingContentProvider.getListGroupData(mGroupList);
        initSwap();
        // The reply comes back through onSuccess with tag 732 and is parsed by getCheckData.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", 732, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.haier_user_selforganizing_activity);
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
        if (view.getId() == R.id.customer_add_btn) {
            // mHander ignores the message code and calls _submit for any message, so this only
            // defers the submit to a later pass of the main loop.
            mHander.sendEmptyMessage(294);
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Runs for both tags, though only the submit path turns the loading dialog on.
        setLoadingDiaLog(false);
        if (tag == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                try {
                    // Kept inside its own try so a failure here does not stop the toast and
                    // finish.
                    EventBus.getDefault().post("project_Change");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showShortCenterToast(CreateSelfOrganizingActivity.this,
                        R.mipmap.icon_prompt_one_nor, "发起成功");
                finish();
            } else {
                // On a non-200 status the screen stays open with the server message, so the user
                // can correct the form and submit again.
                ToastUtils.showShortCenterToast(CreateSelfOrganizingActivity.this, json.getString("msg"));
            }
        } else if (tag == 732) {
            getCheckData(result);
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(CreateSelfOrganizingActivity.this, result);
    }

    /**
     * Reads data.source into mSourceList, clearing it first so a repeated response does not
     * duplicate entries; a non-200 status leaves the previous list as it was.
     */
    private void getCheckData(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("source");
            mSourceList.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Source item = new Source();
                item.name = jsonObject.getString("sourceName");
                item.id = jsonObject.getIntValue("id");
                mSourceList.add(item);
            }
        }
    }

    private void initSwap() {
        // Both adapters get this activity as listener and their own recycler, so each callback
        // reports which list was touched.
        mInfoAdapter = new CreateSelfOrganizingAdapter(CreateSelfOrganizingActivity.this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mGroupAdapter = new CreateSelfOrganizingAdapter(CreateSelfOrganizingActivity.this, mGroupList, mGroupInfo);
        mGroupAdapter.setOnItemClickListener(this);
        mGroupInfo.setAdapter(mGroupAdapter);
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Stored before dispatch because the dialogs and onActivityResult read this field later
        // rather than taking the index as an argument.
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
                if (mInfoList.get(position).keyId == 4001) {//客户名称
                    // The address book answers with request 296, which fills both this name row
                    // and the phone row.
                    Intent intent = new Intent(CreateSelfOrganizingActivity.this, MobilePhoneAddressBookActivity.class);
                    startActivityForResult(intent, 296);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String result) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (mInfoList.get(position).keyId == 4001) {//客户名称

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        // Copies the text of every input row from its EditText back into mInfoList, not only the
        // edited row. It only copies when each row has a laid-out child view, so child i matches
        // row i; it assumes each row view is a LinearLayout whose first child holds input_edit.
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            LinearLayout linearLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                            LinearLayout mLlNumber = (LinearLayout) linearLayout.getChildAt(0);
                            EditText mEdChoiceContent = (EditText) mLlNumber.findViewById(R.id.input_edit);
                            CustomAttrs info = mInfoList.get(i);
                            info.inputStr = mEdChoiceContent.getText().toString();
                            mInfoList.set(i, info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Cast or lookup failures from an unexpected row layout end up here.
            DialogBox.alert(CreateSelfOrganizingActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * Chooses the editor by row type: 6 opens the person picker, 8 a date dialog, 3 the source
     * sheet, and any other type does nothing. dataList and adapter are those of the tapped list,
     * so date and sheet answers go back into the same list.
     */
    private void getDefineTypeIntent(int typeId, int keyId, final List<CustomAttrs> dataList, final CreateSelfOrganizingAdapter adapter) {
        //6=人员选择
        if (typeId == 6) {
            Intent intent = new Intent(CreateSelfOrganizingActivity.this, XZPersonnelActivity.class);
            Bundle data = new Bundle();
            // Each keyId from 5001 to 5008 sends its own checkSend value in the "data" Bundle; any
            // other keyId sends only num.
            data.putInt("num", 25);
            if (keyId == 5001) {
                data.putInt("checkSend", 13);
            } else if (keyId == 5002) {
                data.putInt("checkSend", 01);
            } else if (keyId == 5003) {
                data.putInt("checkSend", 04);
            } else if (keyId == 5004) {
                data.putInt("checkSend", 05);
            } else if (keyId == 5005) {
                data.putInt("checkSend", 07);
            } else if (keyId == 5006) {
                data.putInt("checkSend", 06);
            } else if (keyId == 5007) {
                data.putInt("checkSend", 04);
            } else if (keyId == 5008) {
                data.putInt("checkSend", 9);
            }
            intent.putExtra("data", data);
            // The answer comes back as request 16 and is always written into mGroupList at the
            // stored position.
            startActivityForResult(intent, 16);
        } else if (typeId == 8) { //8=时间
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog mDialogDate = new DatePickerDialog(CreateSelfOrganizingActivity.this,//上下文
                    R.style.DatePickerDialog,//声明的style
                    new DatePickerDialog.OnDateSetListener() {
                        /*datePicker控件值改变监听
                         *P1:控件
                         *P2:年
                         *P3:月
                         *P4:日
                         */
                        public void onDateSet(DatePicker dPicker, int year, int month, int day) {
                            // position is read when the date is chosen, not when the dialog
                            // opened.
                            CustomAttrs info = dataList.get(position);
                            // DatePicker months start at 0, so a month index of 2 is written as 3;
                            // month and day are not zero-padded.
                            info.inputStr = year + "-" + (month + 1) + "-" + day;
                            dataList.set(position, info);
                            adapter.notifyItemChanged(position);
                        }
                        //这里是月是0到11，进行格式化时应为(p2+1)
                    },
                    calendar.get(Calendar.YEAR),//默认显示年
                    calendar.get(Calendar.MONTH),//默认显示月
                    calendar.get(Calendar.DAY_OF_MONTH));//默认显示日
            // Stops the picker's child fields from taking focus, so they cannot be edited by
            // typing.
            mDialogDate.getDatePicker().setDescendantFocusability(
                    DatePicker.FOCUS_BLOCK_DESCENDANTS);
            mDialogDate.show();
        } else if (typeId == 3 && mSourceList.size() > 0) {//3=客户来源
            ActionSheetDialog mDialogMore = new ActionSheetDialog(CreateSelfOrganizingActivity.this);
            mDialogMore.builder();
            mDialogMore.setTitle("请选择客户来源");
            mDialogMore.setCancelable(true);
            mDialogMore.setCanceledOnTouchOutside(true);
            for (int k = 0; k < mSourceList.size(); k++) {
                // The loop index is copied into a final local so each anonymous listener keeps its
                // own entry; the which argument is not used.
                final int between = k;
                mDialogMore.addSheetItem(mSourceList.get(k).name, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CustomAttrs info = dataList.get(position);
                                // The id is kept both as an int and as a string, and _submit sends
                                // the string form for "source".
                                info.choiseId = mSourceList.get(between).id;
                                info.choiseIdStr = "" + mSourceList.get(between).id;
                                info.inputStr = mSourceList.get(between).name;
                                dataList.set(position, info);
                                adapter.notifyItemChanged(position);
                            }
                        });
            }
            mDialogMore.show();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Person picker result: addId and addName go into the group row that started the pick.
        if (requestCode == 16 && resultCode == 256) {
            CustomAttrs info = mGroupList.get(position);
            info.choiseIdStr = data.getStringExtra("addId");
            info.inputStr = data.getStringExtra("addName");
            mGroupList.set(position, info);
            mGroupAdapter.notifyDataSetChanged();
        } else if (requestCode == 296 && resultCode == 294) {//客户电话
            // Only the first row with keyId 4002 receives the phone number, because of the break.
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 4002) {
                    CustomAttrs item = mInfoList.get(i);
                    // Spaces are stripped from the number before storing it.
                    item.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, item);
                    break;
                }
            }

            // The name goes into the row at position, which onAuxiliaryClick set to the 4001 row.
            CustomAttrs item1 = mInfoList.get(position);
            item1.inputStr = data.getStringExtra("name");
            mInfoList.set(position, item1);
            try {
                mInfoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 355 && resultCode == 293) {//项目地址
            // There is no break here, unlike the phone case, so every row with keyId 4005 gets the
            // address.
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 4005) {
                    CustomAttrs item = mInfoList.get(i);
                    item.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                    mInfoList.set(i, item);
                }
            }
            mInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Syncs typed text into mInfoList, closes the keyboard, validates, then builds the POST body.
     * Validation stops at the first failure and shows one prompt. On success the keyId-keyed rows
     * are turned into named form fields and sent with tag 20872.
     */
    private void _submit() {
        try {
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                // If any row has no child view, the copy stops, since child indexes would no
                // longer line up with rows.
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        LinearLayout linearLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout mLlNumber = (LinearLayout) linearLayout.getChildAt(0);
                        EditText mEdChoiceContent = (EditText) mLlNumber.findViewById(R.id.input_edit);
                        CustomAttrs info = mInfoList.get(i);
                        info.inputStr = mEdChoiceContent.getText().toString();
                        mInfoList.set(i, info);
                    }
                } else {
                    break;
                }
            }

            try {
                closeInputMethod();//关闭软键盘
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared so rows from an earlier failed attempt do not carry over.
            mSubmitMap.clear();
            String prompt = "";
            boolean promptTag = false;
            for (int i = 0; i < mInfoList.size(); i++) {
                CustomAttrs choiceTypeInfo = mInfoList.get(i);
                // isRequired values 1 and 2 are both treated as mandatory; an empty inputStr fails
                // either one.
                if ((choiceTypeInfo.isRequired == 1 || choiceTypeInfo.isRequired == 2)
                        && TextUtils.isEmpty(choiceTypeInfo.inputStr)) {
                    promptTag = true;
                    prompt = "必填项不能为空！";
                    break;
                } else if (choiceTypeInfo.keyId > 0 && choiceTypeInfo.keyId == 4002
                        && !TextUtils.isEmpty(choiceTypeInfo.inputStr)
                        && !Validator.isMobile(choiceTypeInfo.inputStr)) {
                    prompt = "手机号码格式不正确，请检查！";
                    promptTag = true;
                    break;
                }
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            }

            // Group rows are added even when validation failed, but the method returns right after
            // without using them.
            for (int i = 0; i < mGroupList.size(); i++) {
                mSubmitMap.put(mGroupList.get(i).keyId, mGroupList.get(i));
            }

            if (promptTag) {
                ToastUtils.showShortCenterToast(CreateSelfOrganizingActivity.this, prompt);
                setLoadingDiaLog(false);
                return;
            }

            Map<String, String> submitMap = new HashMap<>();
            // Each field's keyId is its index plus 4001: name 4001, phone 4002, propertyName 4003,
            // projectaddress 4005, trackTime 4007.
            String[] groupStr = new String[]{"name", "phone", "propertyName", "mearea", "projectaddress", "source", "trackTime"};
            for (int i = 0; i < groupStr.length; i++) {
                if (groupStr[i].equals("source")) {
                    // source is index 5, so it reads row 4006 and sends the chosen id string
                    // rather than the visible name.
                    int value = i + 1 + 4000;
                    submitMap.put(groupStr[i], mSubmitMap.get(value) != null &&
                            mSubmitMap.get(value).choiseIdStr != null ? mSubmitMap.get(value).choiseIdStr : "");
                } else if (groupStr[i].equals("mearea")) {
                    // mearea is index 3, so this reads keyId 400004, not 4004.
                    int value = i + 1 + 400000;
                    submitMap.put(groupStr[i], mSubmitMap.get(value) != null &&
                            mSubmitMap.get(value).inputStr != null ? mSubmitMap.get(value).inputStr : "");
                } else {
                    int value = i + 1 + 4000;
                    // A missing row or a null inputStr is sent as an empty string.
                    submitMap.put(groupStr[i], mSubmitMap.get(value) != null &&
                            mSubmitMap.get(value).inputStr != null ? mSubmitMap.get(value).inputStr : "");
                }
            }

            String[] participantsStr = new String[]{"zjid", "designer", "kongtiao", "dinuan", "jingshui", "xinfeng", "chugui", "quanwu"};
            for (int i = 0; i < participantsStr.length; i++) {
                // zjid maps to 5001 and so on up to quanwu at 5008, the same keyIds that set
                // checkSend in the person picker, and each sends the picked id string.
                int value = i + 1 + 5000;
                submitMap.put(participantsStr[i], mSubmitMap.get(value) != null &&
                        mSubmitMap.get(value).choiseIdStr != null ? mSubmitMap.get(value).choiseIdStr : "");
            }

            setLoadingDiaLog(true);
            // The reply is handled in onSuccess under tag 20872.
            _Volley().volleyStringRequest_POST("/haier/add_client.ashx?action=add", 20872, submitMap, this);
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(CreateSelfOrganizingActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide call only runs when the input method reports itself active.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private Handler mHander = new Handler() {
        // Every message, whatever its code, triggers a submit.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mInfoList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }
}
