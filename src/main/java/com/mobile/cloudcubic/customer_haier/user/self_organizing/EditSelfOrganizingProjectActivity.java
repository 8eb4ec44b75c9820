/*
 * Collects the fields for a new project under an existing client and posts them to the server. On
 * start it loads the project detail to prefill the client's name and mobile, and only then loads
 * the list of lead sources. The rows live in two CustomAttrs lists, basic info and group info,
 * each shown by its own adapter. Taps come back through the adapter listener and pick a path by
 * row type: personnel picker, date dialog, source sheet or phone book. Each path writes its result
 * into the row at the shared position field. Submitting copies the typed text into the rows,
 * validates them, and maps them by keyId onto the form parameters.
 */
package com.mobile.cloudcubic.customer_haier.user.self_organizing;

import android.app.DatePickerDialog;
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

public class EditSelfOrganizingProjectActivity extends BaseActivity implements View.OnClickListener, CreateSelfOrganizingAdapter.AddCustomerItemClickListener {
    private Button mCustomerAddBtn;    //发起项目
    private RecyclerViewRelease mCustomerInfo;    //基本信息
    private RecyclerViewRelease mGroupInfo;    //小组信息
    private CreateSelfOrganizingAdapter mInfoAdapter;    //基本信息适配器
    private List<CustomAttrs> mInfoList = new ArrayList<>();    //基本信息数据源
    private CreateSelfOrganizingAdapter mGroupAdapter;    //小组信息适配器
    private List<CustomAttrs> mGroupList = new ArrayList<>();    //小组信息数据源
    /**
     * Index of the last row tapped in either list. The date, source-sheet and activity-result
     * callbacks all write to this index, so a result lands on whichever row was tapped most
     * recently.
     */
    private int position;    //选择的是哪一个
    /**
     * keyId to row map rebuilt on every submit. A later row with the same keyId replaces an
     * earlier one, and the group rows are added after the info rows.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();    //汇总的数据
    private int projectId;//项目id
    private int clientId;//客户编号id
    /**
     * Lead sources filled by the list request (id 732). It stays empty until the detail request
     * succeeds, and while it is empty a source row does nothing.
     */
    private List<Source> mSourceList = new ArrayList<>();

    /**
     * The message's what value is ignored. Any message runs the submit on the main thread after
     * the current event finishes.
     */
    private Handler mHander = new Handler() {//提交数据

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both ids default to 0 when the starter put no extra. clientId ends up in the submit URL.
        projectId = getIntent().getIntExtra("projectId", 0);
        clientId = getIntent().getIntExtra("clientId", 0);

        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);    //发起项目
        mCustomerAddBtn.setOnClickListener(this);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);    //基本信息
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);

        mGroupInfo = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);    //小组信息
        mGroupInfo.setLinearLayoutManager(this, 1);
        mGroupInfo.setNestedScrollingEnabled(false);

        // The adapters must exist before the detail request, because Bind calls
        // notifyDataSetChanged on them.
        initSwap();
        setLoadingDiaLog(true);
        // Request id 355 routes the reply in onSuccess. The source list is requested from there,
        // so the two loads always run in that order.
        _Volley().volleyRequest_GET("/haier/add_client.ashx?action=detail&projectid=" + projectId + "&resingle=" + getIntent().getStringExtra("number") + "&isnew=1", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.haier_user_selforganizing_activity);
    }


    @Override
    protected void onBackClick(View v) {
        finish();
    }    //标题栏返回

    @Override
    protected void onIntentClick(View v) {
    }            //标题栏右侧按钮

    @Override
    protected String setTitleString() {
        return "添加项目";
    }            //主标题内容

    @Override
    public void onClick(View view) {    //点击事件
        switch (view.getId()) {
            case R.id.customer_add_btn:    //发起项目
                // The click posts a message instead of submitting directly, so the submit runs on
                // a later pass of the main looper.
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String json, int id) {
        setLoadingDiaLog(false);

        // Replies are told apart by the request id passed to the Volley call: 20872 is the submit,
        // 732 the source list, 355 the project detail.
        if (id == 20872) {
            JSONObject object = Utils.jsonIsTrue(json);
            if (object.getIntValue("status") == 200) {
                // The event post is wrapped in its own try, so a failure there still lets the
                // toast show and the screen close.
                try {
                    EventBus.getDefault().post("project_Change");//通知项目已变更
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "发起成功");
                finish();
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (id == 732) {
            getCheckData(json);
        } else if (id == 355) {
            JSONObject object = Utils.jsonIsTrue(json);
            if (object.getIntValue("status") == 200) {
                Bind(json);
                // A failed detail load shows the server's message and never requests the source
                // list.
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", 732, this);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    /**
     * Reads data.rows from the detail reply. It prefills the first two info slots with the
     * client's name and mobile; the other four keys are empty and all six numbers are 0. The group
     * rows are then built fresh and both adapters are refreshed.
     */
    private void Bind(String json) {
        JSONObject object = JSON.parseObject(json);
        object = JSON.parseObject(object.getString("data"));
        JSONObject rows = JSON.parseObject(object.getString("rows"));
        String keys[] = {rows.getString("clientname"), rows.getString("clientMobile"), "", "", "", ""};
        Integer number[] = {0, 0, 0, 0, 0, 0};
        OrganizingContentProvider.getListDataEdit(mInfoList, keys, number);
        mInfoAdapter.notifyDataSetChanged();


        OrganizingContentProvider.getListGroupData(mGroupList);
        mGroupAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFailure(Object json, int id) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, json);
    }

    /**
     * Sources are replaced only on a 200 status. Clearing first keeps a repeated load from
     * duplicating the sheet entries; any other status leaves the old list as it is.
     */
    private void getCheckData(String json) {
        JSONObject object = Utils.jsonIsTrue(json);
        if (object.getIntValue("status") == 200) {    //请求成功
            JSONArray jsonArray = object.getJSONObject("data").getJSONArray("source");
            mSourceList.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                Source source = new Source();
                source.name = itemObject.getString("sourceName");
                source.id = itemObject.getIntValue("id");
                mSourceList.add(source);
            }
        }
    }

    //初始化适配器
    private void initSwap() {
        mInfoAdapter = new CreateSelfOrganizingAdapter(this, mInfoList, mCustomerInfo);    //基本信息
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);

        mGroupAdapter = new CreateSelfOrganizingAdapter(this, mGroupList, mGroupInfo);    //小组信息
        mGroupAdapter.setOnItemClickListener(this);
        mGroupInfo.setAdapter(mGroupAdapter);
    }

    //item的点击事件
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {    //基本信息
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else {    //小组信息
                getDefineTypeIntent(mGroupList.get(position).type, mGroupList.get(position).keyId, mGroupList, mGroupAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
    }

    //辅助按钮点击事件
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {    //基本信息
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
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String bookName) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {    //基本信息
                if (mInfoList.get(position).keyId == 4001) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {    //基本信息
                EditText editText = null;
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    // The copy runs only when every row has a child view. Child i is assumed to
                    // show list row i, with the EditText inside the child's first LinearLayout; if
                    // the counts differ, nothing is copied.
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            LinearLayout inputLin = (LinearLayout) mCustomerInfo.getChildAt(i);
                            inputLin = (LinearLayout) inputLin.getChildAt(0);
                            editText = (EditText) inputLin.findViewById(R.id.input_edit);
                            CustomAttrs attrs = mInfoList.get(i);
                            attrs.inputStr = editText.getText().toString();
                            mInfoList.set(i, attrs);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }


    /**
     * Branches on the row type. Type 6 opens the personnel picker, type 8 a date dialog and type 3
     * the source sheet; any other type does nothing. mList and mAdapter let the date and source
     * callbacks update whichever list was tapped.
     */
    private void getDefineTypeIntent(int type, int defineId, final List<CustomAttrs> mList, final CreateSelfOrganizingAdapter mAdapter) {
        if (type == 6) {    //人员选择
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle dataNew = new Bundle();
            // defineId 5001 to 5008 each choose a checkSend value; an id outside that range sends
            // no checkSend. For example, 5003 and 5007 both send 4.
            dataNew.putInt("num", 25);
            if (defineId == 5001) {
                dataNew.putInt("checkSend", 13);
            } else if (defineId == 5002) {
                dataNew.putInt("checkSend", 1);
            } else if (defineId == 5003) {
                dataNew.putInt("checkSend", 4);
            } else if (defineId == 5004) {
                dataNew.putInt("checkSend", 5);
            } else if (defineId == 5005) {
                dataNew.putInt("checkSend", 7);
            } else if (defineId == 5006) {
                dataNew.putInt("checkSend", 6);
            } else if (defineId == 5007) {
                dataNew.putInt("checkSend", 4);
            } else if (defineId == 5008) {
                dataNew.putInt("checkSend", 9);
            }
            intent.putExtra("data", dataNew);

            // Request code 16 is matched with result code 256 in onActivityResult.
            startActivityForResult(intent, 16);
        } else if (type == 8) {        //时间
            // The dialog opens on today's date from the device calendar.
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                    CustomAttrs attrs = mList.get(position);
                    // DatePicker months count from 0, hence the +1. Nothing is zero-padded, so
                    // month index 2 and day 5 are stored as "3" and "5" in a year-3-5 string.
                    attrs.inputStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    mList.set(position, attrs);
                    mAdapter.notifyItemChanged(position);                // 刷新列表
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Blocking descendant focus keeps the picker's number fields from taking focus and
            // raising the keyboard, so the date is changed by scrolling.
            datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            datePickerDialog.show();
        } else if (type == 3) {    //线索来源
            // If the source list has not loaded or came back empty, tapping the row shows nothing.
            if (mSourceList.size() > 0) {
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setTitle("请选择客户来源");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                for (int i = 0; i < mSourceList.size(); i++) {
                    // Each listener captures its own index copy, so an entry's click reads its own
                    // source rather than the final loop value.
                    final int finalI = i;
                    dialog.addSheetItem(mSourceList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    CustomAttrs attrs = mList.get(position);
                                    // The source id is stored both as an int and as a string,
                                    // because the submit reads choiseIdStr for the source field.
                                    // The name is kept as the shown text.
                                    attrs.choiseId = mSourceList.get(finalI).id;
                                    attrs.choiseIdStr = mSourceList.get(finalI).id + "";
                                    attrs.inputStr = mSourceList.get(finalI).name;
                                    mList.set(position, attrs);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                }
                dialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked ids and names go into the group row at the stored position. The whole group
        // list is refreshed, not just that row.
        if (requestCode == 16 && resultCode == 256) {    //人员选择
            CustomAttrs attrs = mGroupList.get(position);
            attrs.choiseIdStr = data.getStringExtra("addId");
            attrs.inputStr = data.getStringExtra("addName");
            mGroupList.set(position, attrs);
            mGroupAdapter.notifyDataSetChanged();
        } else if (requestCode == 296 && resultCode == 294) {    //手机通讯录选择
            // The number goes into the first row with keyId 4002, with spaces removed, so "1 2 3"
            // becomes "123". If there is no such row, only the name is set.
            int i = 0;
            for (; i < mInfoList.size(); i++) {    //手机号码
                if (mInfoList.get(i).keyId == 4002) {
                    CustomAttrs attrs = mInfoList.get(i);
                    attrs.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, attrs);
                    break;
                }
            }
            // The position was set by the auxiliary tap on the 4001 row, so the contact's name
            // lands there.
            CustomAttrs attrs = mInfoList.get(position);
            attrs.inputStr = data.getStringExtra("name");    //用户名称
            mInfoList.set(position, attrs);
            try {
                mInfoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 355 && resultCode == 293) {    //地址选择
            // Every row with keyId 4005 gets the address, with its spaces removed.
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 4005) {    //项目地址
                    CustomAttrs attrs = mInfoList.get(i);
                    attrs.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                    mInfoList.set(i, attrs);
                }
            }
            mInfoAdapter.notifyDataSetChanged();
        }
    }

    private void _submit() {//提交数据
        try {
            EditText editText = null;
            String hint = "";    //提示用语
            boolean isTure = false;
            // The same view-to-row copy as onInputContent runs here again, so text typed since the
            // last callback is not lost.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {    //基本信息
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        LinearLayout inputLin = (LinearLayout) mCustomerInfo.getChildAt(i);
                        inputLin = (LinearLayout) inputLin.getChildAt(0);
                        editText = (EditText) inputLin.findViewById(R.id.input_edit);
                        CustomAttrs attrs = mInfoList.get(i);
                        attrs.inputStr = editText.getText().toString();
                        mInfoList.set(i, attrs);
                    }
                }
            }
            try {
                closeInputMethod();
            } catch (Exception e) {
                e.printStackTrace();
            }


            mSubmitMap.clear();    //所有信息提交的数据
            for (int i = 0; i < mInfoList.size(); i++) {
                CustomAttrs customAttrs = mInfoList.get(i);
                // Required flags 1 and 2 are handled the same way. An empty or null input stops
                // validation at that row.
                if (customAttrs.isRequired == 1 || customAttrs.isRequired == 2) {
                    if (TextUtils.isEmpty(customAttrs.inputStr)) {
                        isTure = true;
                        hint = "必填项不能为空！";
                        break;
                    }
                }
                // A mobile number is checked only when one was entered. An empty 4002 row passes
                // unless it is marked required.
                if (customAttrs.keyId > 0 && customAttrs.keyId == 4002 && !TextUtils.isEmpty(customAttrs.inputStr)) {
                    if (!Validator.isMobile(customAttrs.inputStr)) {
                        isTure = true;
                        hint = "手机号码格式不正确，请检查！";
                        break;
                    }
                }
                // A row is added only after it passes, so a failing row and every info row after
                // it stay out of the map. The group rows below are still added, but the submit
                // returns before they are used.
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            }


            for (int i = 0; i < mGroupList.size(); i++) {
                mSubmitMap.put(mGroupList.get(i).keyId, mGroupList.get(i));
            }


            if (isTure) {
                ToastUtils.showShortCenterToast(this, hint);
                // The loading dialog is closed here because validation can stop the submit without
                // any request being sent.
                setLoadingDiaLog(false);
                return;
            }
            Map<String, String> pram = new HashMap<>();
            // Each key at index i reads the row with keyId 4001+i: name is 4001, phone 4002,
            // projectaddress 4005 and trackTime 4007. Two keys differ. source takes choiseIdStr
            // from 4006, and mearea at i=3 reads keyId 400001+3 = 400004 instead.
            String key1[] = {"name", "phone", "propertyName", "mearea", "projectaddress", "source", "trackTime"};
            for (int i = 0; i < key1.length; i++) {
                if (key1[i].equals("source")) { //线索来源是choiseId
                    // A missing row or a null field is sent as an empty string, so every key is
                    // always present in the form.
                    pram.put(key1[i], mSubmitMap.get(4001 + i) != null && mSubmitMap.get(4001 + i).choiseIdStr != null ? mSubmitMap.get(4001 + i).choiseIdStr : "");
                } else if (key1[i].equals("mearea")) {    //测量面积
                    pram.put(key1[i], mSubmitMap.get(400001 + i) != null && mSubmitMap.get(400001 + i).inputStr != null ? mSubmitMap.get(400001 + i).inputStr : "");
                } else {
                    pram.put(key1[i], mSubmitMap.get(4001 + i) != null && mSubmitMap.get(4001 + i).inputStr != null ? mSubmitMap.get(4001 + i).inputStr : "");
                }
            }
            // These keys map to keyIds 5001 to 5008 in order (zjid is 5001 and quanwu is 5008),
            // and each sends the chosen ids as a string.
            String key2[] = {"zjid", "designer", "kongtiao", "dinuan", "jingshui", "xinfeng", "chugui", "quanwu"};    //选择
            for (int i = 0; i < key2.length; i++) {
                pram.put(key2[i], mSubmitMap.get(5001 + i) != null && mSubmitMap.get(5001 + i).choiseIdStr != null ? mSubmitMap.get(5001 + i).choiseIdStr : "");
            }
            setLoadingDiaLog(true);

            // The reply comes back to onSuccess under id 20872. On status 200 a change event is
            // posted and the screen closes.
            _Volley().volleyStringRequest_POST("/haier/add_client.ashx?action=addproject&clientid=" + clientId, 20872, pram, this);
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");

        }
    }

    private void closeInputMethod() {    //隐藏底部键盘
        // The decor view's window token is used so the keyboard hides whichever input currently
        // has focus.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = im.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            // HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly open.
            im.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The info rows are dropped and pending handler work is cleared when the screen is
        // destroyed. System.gc only requests a collection.
        mInfoList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }
}
