/*
 * Builds and submits the add-staff form as four lists of CustomAttrs (basic, post, other and
 * custom fields), each shown by its own StaffAddAdapter, with this activity as the listener for
 * all four. onCreate seeds the first three lists locally, binds the adapters and requests server
 * defaults (code 355), which Bind merges in. Row taps set the shared position index and dispatch
 * by keyId to a dialog, a picker screen, a date picker or a lookup request. Results come back
 * through onActivityResult, the "AddMember" broadcast, EventBus CopyPeople events or code 390
 * responses, and each writes into the row at position. Submitting copies on-screen text into the
 * lists, validates it, collects rows by keyId in mSubmitMap and posts them as named parameters
 * (code 20872).
 */
package com.mobile.cloudcubic.free.staff;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.free.adapter.StaffAddAdapter;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.free.roles.CheckRoleAuthorizeActivity;
import com.mobile.cloudcubic.free.staff.utils.StaffContentProvider;
import com.mobile.cloudcubic.free.staff.utils.StaffOperation;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加员工（免费版）
 */

public class AddStaffActivity extends BaseActivity implements View.OnClickListener, StaffAddAdapter.AddCustomerItemClickListener {
    private RecyclerViewRelease mCustomerInfo;//基本信息
    private RecyclerViewRelease mProjectDetails;//岗位信息
    private RecyclerViewRelease mOtherRecy;//其它
    private LinearLayout mCustomLinear;//自定义面板
    private RecyclerViewRelease mCustomRecy;//自定义字段

    /**
     * One adapter per list. Each gets this activity as its click listener, so every callback tells
     * the sections apart by the recycler view's ID.
     */
    private StaffAddAdapter mInfoAdapter, mDetailsAdapter, mOtherAdapter, mCustomAdapter;

    private Button mCustomerAddBtn;

    /**
     * Each list is both the adapter's data and the store that submission reads. Entries are edited
     * in place and then written back with set at the same index.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();//基本信息
    private List<CustomAttrs> mDetailsList = new ArrayList<>();//岗位信息
    private List<CustomAttrs> mOtherList = new ArrayList<>();//其它
    private List<CustomAttrs> mCustomList = new ArrayList<>();//自定义

    /**
     * Filled only inside _submit, keyed by keyId. A later row with the same keyId replaces an
     * earlier one, and submitBase reads values back by fixed keyId ranges.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();//封装所有录入数据
    /**
     * Set false just before the add request is sent, and set true again by any network success or
     * failure callback. While false, _submit validates but posts nothing.
     */
    private Boolean sumbittype = true;//是否允许提交
    /**
     * Set by every onInputContent callback and cleared at the end of Bind. backEdit reads it to
     * decide whether to ask before closing.
     */
    private Boolean isInputEdit = false;//是否有编辑

    /**
     * Replaced as a whole by the attachment screen's result (request 291), and sent back to that
     * screen when the attachment row is tapped again. submitBase maps its entries by index to
     * seven path parameters.
     */
    private List<AttachmentEntity> imageRows = new ArrayList<>();//存储附件文件
    /**
     * 0 for job title and 1 for attendance group. Both use the same lookup request (code 390), so
     * this value only picks the dialog title in getDesignType.
     */
    private int choiseMould;//选择模块
    /**
     * Row index of the last click, long press helper, check or input event. Every asynchronous
     * result writes into this index, so a newer click overwrites the target of any pending result.
     */
    private int position;//当前操作的下标标识
    /**
     * Greater than zero when the caller passes a department to preselect through the
     * "departmentId" and "name" extras.
     */
    private int isIntent;//是否带入部门跳转进入

    /**
     * Registers the department broadcast before the views exist, so a selection made by a child
     * screen always arrives. The three fixed lists are filled before initSwap, so each adapter
     * starts with its rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        regFilter();
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);

        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        mProjectDetails.setNestedScrollingEnabled(false);

        mOtherRecy = (RecyclerViewRelease) findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, 1);
        mOtherRecy.setNestedScrollingEnabled(false);

        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        mCustomRecy = (RecyclerViewRelease) findViewById(R.id.custom_recycler);
        mCustomRecy.setLinearLayoutManager(this, 1);
        mCustomRecy.setNestedScrollingEnabled(false);

        // The second argument selects the field group: 1 for basic, 2 for post and 3 for other.
        // The custom list stays empty until Bind.
        StaffContentProvider.getListData(mInfoList, 1);
        StaffContentProvider.getListData(mDetailsList, 2);
        StaffContentProvider.getListData(mOtherList, 3);

        isIntent = getIntent().getIntExtra("isIntent", 0);
        if (isIntent > 0) {
            try {
                // Index 0 of the post list is treated as the department row. The catch covers an
                // empty list, in which case no prefill happens.
                CustomAttrs mAttrs = mDetailsList.get(0);
                mAttrs.choiseId = getIntent().getIntExtra("departmentId", 0);
                mAttrs.inputStr = getIntent().getStringExtra("name");
                mDetailsList.set(0, mAttrs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Adapters must exist before getData, because Bind, called from the response, notifies
        // them directly.
        initSwap();
        getData();
    }

    /**
     * 请求数据
     */
    private void getData() {
        // Response code 355 leads to Bind on status 200. On failure the activity finishes, because
        // the form cannot be built without these defaults.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=customerfiled", 355, AddStaffActivity.this);
    }

    /**
     * The layout is set here and not in onCreate, so the findViewById calls in onCreate depend on
     * the base class calling this first.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaff_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加员工";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        backEdit();
    }

    /**
     * Back is consumed without calling super, so the key only closes the screen through backEdit
     * and its unsaved-changes prompt.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEdit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no edits since the last bind it closes at once. Otherwise a non-cancelable dialog lets
     * the user confirm or stay, and the cancel button does nothing.
     */
    private void backEdit() {
        if (!isInputEdit) {
            finish();
            return;
        }
        new AlertDialog(AddStaffActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您目前编辑的内容尚未保存\n是否确定要退出？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_add_btn://提交（保存）员工信息
                // Submission is routed through mHander, whose handler calls _submit for any
                // message. The 294 value is not otherwise read.
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    /**
     * Dispatches on the request code. 355 is the initial defaults, 20872 is the add request, 357
     * is any uniqueness or client check, and 390 is the title or attendance-group list. Every
     * response re-enables submission and hides the loading dialog first.
     */
    @Override
    public void onSuccess(String json, int code) {
        sumbittype = true;
        setLoadingDiaLog(false);
        if (code == 355) {//请求初始数据填充
            JSONObject mObject = Utils.jsonIsTrue(json);
            if (mObject.getIntValue("status") == 200) {
                Bind(json);
            } else {
                DialogBox.alertFins(AddStaffActivity.this, mObject.getString("msg"));
            }
        } else if (code == 20872) {//提交添加
            JSONObject mObject = Utils.jsonIsTrue(json);
            if (mObject.getIntValue("status") == 200) {
                // A successful add shows the server message in a dialog that finishes the
                // activity. A rejected add only shows a toast, so the form stays editable for
                // another try.
                DialogBox.alertFins(AddStaffActivity.this, mObject.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(AddStaffActivity.this, mObject.getString("msg"));
            }
        }else if (code == 357) {//手机号、用户登录名验证
            JSONObject mObject = Utils.jsonIsTrue(json);
            if (mObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, mObject.getString("msg"));
            }
        }else if (code == 390) {//选择职称、考勤组
            getDesignType(json);
        }
    }

    /**
     * Only a failed defaults request (355) closes the screen. Failed checks, lookups or adds leave
     * the form open after the shared failure handling.
     */
    @Override
    public void onFailure(Object json, int code) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddStaffActivity.this, json);
        if (code == 355) {
            finish();
        }
    }

    /**
     * 功能描述：选择职称、考勤组
     *
     * @param json
     */
    private void getDesignType(String json) {
        // Reads data.rows into parallel arrays of names and ids in the same order, so a pick at
        // index k maps name k to id k. An empty list shows a toast and opens no dialog. A missing
        // rows array does nothing.
        JSONObject mObject = Utils.jsonIsTrue(json);
        if (mObject.getIntValue("status") == 200) {
            JSONArray mArray = mObject.getJSONObject("data").getJSONArray("rows");
            if (mArray != null) {
                int mLength = mArray.size();
                String[] mName = new String[mLength];
                Integer[] mTypeInt = new Integer[mArray.size()];
                for (int i = 0; i < mArray.size(); i++) {
                    JSONObject mbject = mArray.getJSONObject(i);
                    mTypeInt[i] = mbject.getIntValue("id");
                    mName[i] = mbject.getString("name");
                }
                if (mLength == 0) {
                    ToastUtils.showShortCenterToast(AddStaffActivity.this, "暂无内容可选");
                    return;
                }

                // The choice is written into mDetailsList at position, the row that started the
                // lookup. Any choiseMould other than 0 or 1 leaves the result unused.
                if (choiseMould == 0) {
                    StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, mName, mTypeInt, "请选择职称", position, AddStaffActivity.this);
                } else if (choiseMould == 1) {
                    StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, mName, mTypeInt, "请选择考勤组", position, AddStaffActivity.this);
                }
            }
        }
    }


    /**
     * 功能描述：查询数据填充
     *
     * @param json
     */
    public void Bind(String json) {
        // The response's data field is itself parsed as a JSON object. Missing keys inside the try
        // stop the remaining defaults at the first failure, but the custom fields below are still
        // bound.
        JSONObject mJsonObject = JSON.parseObject(JSON.parseObject(json).getString("data"));
        //trialRows      试用期限
        //userTypeRows   成员类型
        try {
            // Index 1 of the basic list receives the server-generated code, so the basic list
            // layout must keep that field second.
            CustomAttrs mAttrs = mInfoList.get(1);
            mAttrs.inputStr = mJsonObject.getString("code");
            mInfoList.set(1,mAttrs);
            mInfoAdapter.notifyItemChanged(1);

            // trialRows fills the trial-period options in the post list (mode 4), and userTypeRows
            // fills the member-type options in the other list (mode 2). Each list is refreshed
            // only when its array is present.
            if (JSON.parseArray(mJsonObject.getString("trialRows"))!=null) {
                StaffContentProvider.getListData(JSON.parseArray(mJsonObject.getString("trialRows")), mDetailsList, 4);
                mDetailsAdapter.notifyDataSetChanged();
            }
            if (JSON.parseArray(mJsonObject.getString("userTypeRows"))!=null) {
                StaffContentProvider.getListData(JSON.parseArray(mJsonObject.getString("userTypeRows")), mOtherList, 2);
                mOtherAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Custom field definitions from the same object become the custom list. The custom header
        // and list are hidden when it is empty, for example when no fields are defined.
        StaffContentProvider.getListData(mJsonObject, mCustomList);
        mCustomAdapter.notifyDataSetChanged();
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
        // Cleared after all server values are in, so leaving right after load finishes without the
        // unsaved-changes prompt.
        isInputEdit = false;
    }

    /**
     * 功能描述：初始化显示不同的数据
     */
    private void initSwap() {
        // All four adapters share this activity as listener. Each adapter also receives its own
        // recycler view, which is what the callbacks later return to identify the section.
        mInfoAdapter = new StaffAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new StaffAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mOtherAdapter = new StaffAddAdapter(this, mOtherList, mOtherRecy);
        mOtherAdapter.setOnItemClickListener(this);
        mCustomAdapter = new StaffAddAdapter(this, mCustomList, mCustomRecy);
        mCustomAdapter.setOnItemClickListener(this);

        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
        mOtherRecy.setAdapter(mOtherAdapter);
        mCustomRecy.setAdapter(mCustomAdapter);
    }


    /**
     * Each branch matches a request code with the result code that its child screen returns. A
     * mismatched pair, such as a cancel, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contact picker result. The picked mobile, with spaces removed, goes into whichever basic
        // row has keyId 1004. The picked name goes into the row at position, which is the row
        // whose helper button opened the picker.
        if (requestCode == 296 && resultCode == 294) {//手机通信录选择跳转赋值回填
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 1004) {
                    CustomAttrs mAttrs = mInfoList.get(i);
                    mAttrs.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, mAttrs);
                    break;
                }
            }
            CustomAttrs mAttrs = mInfoList.get(position);
            mAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mAttrs);
            try {
                mInfoAdapter.notifyDataSetChanged();
                // The name is checked with checktype 2 right away. Both checks answer on code 357,
                // so only a failing one shows a message.
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" +
                        mInfoList.get(position).inputStr + "&checktype=2", 357, AddStaffActivity.this);
                // The adapter does not check a mobile put in by a bind, so the picked one is checked here.
                if (data.getStringExtra("mobile").replace(" ", "").length() == 11) {
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" +
                            data.getStringExtra("mobile").replace(" ", "") + "&checktype=0", 357, AddStaffActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4645 && resultCode == 4648) {//选择跳转赋值回填
            CustomAttrs mAttrs = mDetailsList.get(position);
            mAttrs.choiseIdStr = data.getStringExtra("competeId");
            mAttrs.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, mAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 291 && resultCode == 4691) {//查询当前附件填充设置
            // The returned list replaces the current one as a whole. It is not merged.
            imageRows = (List<AttachmentEntity>) data.getSerializableExtra("imagePath");
        } else if (requestCode == 5682 && resultCode == 4947) {//更多设置值更新（面版赋值回填）
            // moretype echoes the value sent when the panel was opened: 1 for basic (key 1011), 2
            // for post (key 2013) and 3 for other (key 3001). A value of 0 is reported as a failed
            // save, and nothing is written.
            int mType = data.getIntExtra("moretype", 0);
            if (mType == 0) {
                ToastUtils.showShortCenterToast(AddStaffActivity.this, "保存失败");
                return;
            }
            ToastUtils.showShortCenterToast(AddStaffActivity.this, "保存成功");
            if (mType == 1) {
                CustomAttrs mAttrs = mInfoList.get(position);
                mAttrs.mMoreAttrs.clear();
                // The row's extra attributes are replaced in place. _submit later copies them into
                // mSubmitMap under their own keyIds.
                mAttrs.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                mInfoList.set(position, mAttrs);
            } else if (mType == 2) {
                CustomAttrs mAttrs = mDetailsList.get(position);
                mAttrs.mMoreAttrs.clear();
                mAttrs.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                mDetailsList.set(position, mAttrs);
            } else if (mType == 3) {
                CustomAttrs mAttrs = mOtherList.get(position);
                mAttrs.mMoreAttrs.clear();
                mAttrs.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                mOtherList.set(position, mAttrs);
            }
        } else if (requestCode == 565 && resultCode == 598) {//选择角色权限
            CustomAttrs mAttrs = mDetailsList.get(position);
            mAttrs.choiseId = data.getIntExtra("roleId", 0);
            mAttrs.inputStr = data.getStringExtra("rolename");
            mDetailsList.set(position, mAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Stores position and, in checkPeopleIndex, which list a later person-selection event should
     * fill. Row taps are then dispatched mostly by keyId in getDefineTypeIntent. Index errors are
     * caught and only logged.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int mPosition) {//整行点击（设置）
        position = mPosition;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {//基本信息
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(mPosition).type, mInfoList.get(mPosition).keyId, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.project_details_recycler) {//岗位信息
                checkPeopleIndex = 1;
                // keyId 10 in the post list opens the address screen with request 355, which
                // onActivityResult has no branch for.
                if (mDetailsList.get(mPosition).keyId == 10) {
                    startActivityForResult(new Intent(AddStaffActivity.this, RealEstateAddressActivity.class), 355);
                } else {
                    getDefineTypeIntent(mDetailsList.get(mPosition).type, mDetailsList.get(mPosition).keyId, mDetailsList, mDetailsAdapter);
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                checkPeopleIndex = 2;
                // keyId 3002 is the attachment row. The current attachments are passed in so the
                // screen can show and edit them, and they come back with result 4691.
                if (mOtherList.get(mPosition).keyId == 3002) {//附件
                    startActivityForResult(new Intent(AddStaffActivity.this, AddAttachmentActivity.class)
                            .putExtra("imagePath", (Serializable) imageRows), 291);
                } else {
                    getDefineTypeIntent(mOtherList.get(mPosition).type, mOtherList.get(mPosition).keyId, mOtherList, mOtherAdapter);
                }
            } else {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mCustomList.get(mPosition).type, mCustomList.get(mPosition).keyId, mCustomList, mCustomAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the helper icon at the right of a row. Only two cases act: the contact picker for
     * basic keyId 1001, and the password visibility toggle for post keyId 2010.
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int mPosition) {//右侧辅助点击
        position = mPosition;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (mInfoList.get(mPosition).keyId == 1001) {//手机通信录选择
                    startActivityForResult(new Intent(AddStaffActivity.this, MobilePhoneAddressBookActivity.class), 296);
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler && mDetailsList.get(mPosition).keyId == 2010) {//密码显示/隐藏
                // isPass 1 means the password is shown. Each tap flips it and swaps the icon to
                // match, for example 1 becomes 0 with the hide icon.
                if (mDetailsList.get(mPosition).isPass == 1) {
                    CustomAttrs mAttrs = mDetailsList.get(mPosition);
                    mAttrs.isPass = 0;
                    mAttrs.auIcon = R.mipmap.register_icon_hide_n;
                    mDetailsList.set(mPosition, mAttrs);
                } else {
                    CustomAttrs mAttrs = mDetailsList.get(mPosition);
                    mAttrs.isPass = 1;
                    mAttrs.auIcon = R.mipmap.register_icon_show_n;
                    mDetailsList.set(mPosition, mAttrs);
                }
                mDetailsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Basic rows with keyId 1004 are checked for duplicates with checktype 0. Any other recycler
     * view falls through to a post-list check for keyId 19, which uses a different endpoint.
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int mPosition, String mobile) {//手机号重复验证
        position = mPosition;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (mInfoList.get(mPosition).keyId == 1004) {
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" +
                            mobile + "&checktype=0", 357, AddStaffActivity.this);
                }
            } else if (mDetailsList.get(mPosition).keyId == 19) {
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" +
                        mobile + "&projectid=1", 357, AddStaffActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the server checks for a finished entry. Empty basic fields are skipped, keyId 1002 is
     * checked with checktype 1, and keyId 1001 with checktype 2.
     */
    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int mPosition) {//录入内容校验
        position = mPosition;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (TextUtils.isEmpty(mInfoList.get(mPosition).inputStr)) {
                    return;
                }
                if (mInfoList.get(mPosition).keyId == 1002) {
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" +
                            mInfoList.get(mPosition).inputStr + "&checktype=1", 357, AddStaffActivity.this);
                } else if (mInfoList.get(mPosition).keyId == 1001) {
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" +
                            mInfoList.get(mPosition).inputStr + "&checktype=2", 357, AddStaffActivity.this);
                } else if (mInfoList.get(mPosition).keyId == 1007) {//身份证号带出下一项的出生日期
                    try {
                        String idCard = mInfoList.get(mPosition).inputStr;
                        // Derives the next row, the birth date, from the ID number. A 15-character
                        // value yields "19" plus characters 6–7, then 8–9 and 10–11. Longer values
                        // use characters 6–9, 10–11 and 12–13, so characters 6–13 reading 19900307
                        // give "1990.03.07". Shorter values leave the birth date alone.
                        if (idCard.length() >= 15) {
                            int next = mPosition + 1;
                            CustomAttrs mAttrs = mInfoList.get(next);
                            mAttrs.inputStr = idCard.length() == 15
                                    ? "19" + idCard.substring(6, 8) + "." + idCard.substring(8, 10) + "." + idCard.substring(10, 12)
                                    : idCard.substring(6, 10) + "."
                                    + idCard.substring(10, 12) + "."
                                    + idCard.substring(12, 14);
                            mInfoList.set(next, mAttrs);
                            mInfoAdapter.notifyItemChanged(next);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the form as edited, then copies the text of every input row in the affected section
     * from its on-screen EditText into inputStr.
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int mPosition, String inputValue) {
        isInputEdit = true;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {//录入数据转换
                // Rows are read by child index, so the copy only runs when every row of the list
                // is laid out as a child. With fewer children, for example when rows are scrolled
                // off, the whole section is skipped and keeps its previous values.
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() != mCustomerInfo.getChildCount()) {
                        break;
                    }
                    if (mInfoList.get(i).isinput == 1) {
                        // Relies on each input row's layout being a LinearLayout whose first child
                        // is a LinearLayout containing input_edit. A cast or lookup failure lands
                        // in the catch below and shows the format alert.
                        LinearLayout inputlinear = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout linearLayout = (LinearLayout) inputlinear.getChildAt(0);
                        EditText mEditText = (EditText) linearLayout.findViewById(R.id.input_edit);
                        CustomAttrs mAttrs = mInfoList.get(i);
                        mAttrs.inputStr = mEditText.getText().toString();
                        mInfoList.set(i, mAttrs);
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() != mProjectDetails.getChildCount()) {
                        break;
                    }
                    if (mDetailsList.get(i).isinput == 1) {
                        LinearLayout inputlinear = (LinearLayout) mProjectDetails.getChildAt(i);
                        LinearLayout linearLayout = (LinearLayout) inputlinear.getChildAt(0);
                        EditText mEditText = (EditText) linearLayout.findViewById(R.id.input_edit);
                        CustomAttrs mAttrs = mDetailsList.get(i);
                        mAttrs.inputStr = mEditText.getText().toString();
                        mDetailsList.set(i, mAttrs);
                    }
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                    if (mOtherList.size() != mOtherRecy.getChildCount()) {
                        break;
                    }
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout inputlinear = (LinearLayout) mOtherRecy.getChildAt(i);
                        LinearLayout linearLayout = (LinearLayout) inputlinear.getChildAt(0);
                        EditText mEditText = (EditText) linearLayout.findViewById(R.id.input_edit);
                        CustomAttrs mAttrs = mOtherList.get(i);
                        mAttrs.inputStr = mEditText.getText().toString();
                        mOtherList.set(i, mAttrs);
                    }
                }
            } else {
                for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                    if (mCustomList.size() != mCustomRecy.getChildCount()) {
                        break;
                    }
                    if (mCustomList.get(i).isinput == 1) {
                        LinearLayout inputlinear = (LinearLayout) mCustomRecy.getChildAt(i);
                        LinearLayout linearLayout = (LinearLayout) inputlinear.getChildAt(0);
                        EditText mEditText = (EditText) linearLayout.findViewById(R.id.input_edit);
                        CustomAttrs mAttrs = mCustomList.get(i);
                        mAttrs.inputStr = mEditText.getText().toString();
                        mCustomList.set(i, mAttrs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(AddStaffActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 跳转不同界面请求
     *
     * @param mType
     */
    private void getDefineTypeIntent(int mType, final int keyId, final List<CustomAttrs> mDatalist, final StaffAddAdapter mAdapter) {
        // A positive keyId is a built-in field handled here. Custom fields (keyId 0 or below) are
        // handed to StaffOperation with their type. All writes target the row at position in the
        // list and adapter passed in.
        if (keyId > 0) {//默认类型
            if (keyId == 1003) {//性别
                // Single-choice dialogs store the chosen option in the row. For sex, submitBase
                // later sends "0" for "男" and "1" otherwise.
                StaffOperation.choiseSingleData(mDatalist, mAdapter, new String[]{"男", "女"}, "请选择性别", position, AddStaffActivity.this);
            } else if (keyId == 1006) {//最高学历
                StaffOperation.choiseSingleData(mDatalist, mAdapter, new String[]{"其它", "初中", "中专", "高中", "大专", "本科", "硕士", "博士"}, "请选择学历", position, AddStaffActivity.this);
            } else if (keyId == 1011) {//设置面版类型
                // Each more-settings panel is opened with the current extra attributes, its
                // moretype and the row name as title. The panel returns them under request 5682.
                startActivityForResult(new Intent(AddStaffActivity.this, AddStaffMoreActivity.class)
                        .putExtra("morelist", (Serializable) mInfoList.get(position).mMoreAttrs)
                        .putExtra("moretype", 1).putExtra("title", mInfoList.get(position).name), 5682);
            } else if (keyId == 1008) {//出生日期
                // The picker opens on today's date. DatePicker months are zero-based, so the
                // listener adds one: month 2 and day 7 give "year.3.7".
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(AddStaffActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        CustomAttrs customAttrs = mDatalist.get(position);
                        customAttrs.inputStr = year + "." + (month + 1) + "." + dayOfMonth;
                        mDatalist.set(position, customAttrs);
                        if(keyId==2005){
                            CustomAttrs mTimeAttrs = mDatalist.get(position + 1);
                            CustomAttrs mAttrs = mDatalist.get(position + 2);
                            mAttrs.inputStr = StaffContentProvider.dataNextMonth(year + "." + (month + 1) + "." + dayOfMonth, mTimeAttrs.choiseId);
                            mDatalist.set(position + 2, mAttrs);
                            mAdapter.notifyItemChanged(position + 2);
                        }
                        mAdapter.notifyItemChanged(position);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Blocks focus inside the picker so the value is set by scrolling only and no
                // keyboard appears.
                dialog.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                dialog.show();
            } else if (keyId == 1009) {//婚姻状况
                StaffOperation.choiseSingleData(mDatalist, mAdapter, new String[]{"保密", "未婚", "已婚", "离异"}, "请选择婚姻状况", position, AddStaffActivity.this);
            } else if (keyId == 2008) {//招聘来源
                StaffOperation.choiseSingleData(mDatalist, mAdapter, new String[]{"内部招聘", "社会招聘", "校园招聘"}, "请选择招聘来源", position, AddStaffActivity.this);
            } else if (keyId == 2006) {//试用期限
                StaffOperation.getDefineTypeIntent(mType, mDatalist,mAdapter, AddStaffActivity.this,position);
            } else if (keyId == 3001) {//更多
                startActivityForResult(new Intent(AddStaffActivity.this, AddStaffMoreActivity.class)
                        .putExtra("morelist", (Serializable) mOtherList.get(position).mMoreAttrs)
                        .putExtra("moretype", 3).putExtra("title", mOtherList.get(position).name), 5682);
            } else if (keyId == 3003) {
                StaffOperation.getDefineTypeIntent(mType, mDatalist, mAdapter, AddStaffActivity.this, position);
            } else if (keyId == 2001) {//部门
                // Started without a result. The chosen department comes back through the
                // "AddMember" broadcast and is written into the post row at position.
                startActivity(new Intent(AddStaffActivity.this,CheckMemberDepartmentActivity.class));
            } else if (keyId == 2002) {//角色权限
                startActivityForResult(new Intent(AddStaffActivity.this, CheckRoleAuthorizeActivity.class), 565);
            } else if (keyId == 2011) {//使用期限
                StaffOperation.choiseSingleData(mDatalist, mAdapter, new String[]{"不限",
                        "3天", "5天", "7天", "15天", "1个月", "3个月"}, "请选择使用期限", position, AddStaffActivity.this);
            } else if (keyId == 2012) {//账号启用状态
                StaffOperation.choiseSingleData(mDatalist, mAdapter, new String[]{"禁用", "启用"}, "请选择账号启用状态", position, AddStaffActivity.this);
            } else if (keyId == 2013) {//更多岗位信息
                startActivityForResult(new Intent(AddStaffActivity.this, AddStaffMoreActivity.class)
                        .putExtra("morelist", (Serializable) mDetailsList.get(position).mMoreAttrs)
                        .putExtra("moretype", 2).putExtra("title", mDetailsList.get(position).name), 5682);
            } else if (keyId == 2003) {//职称
                // Job title and attendance group use the same lookup. choiseMould tells
                // getDesignType which dialog title to show when the code 390 response arrives.
                choiseMould = 0;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo", 390, AddStaffActivity.this);
            } else if (keyId == 2004) {//考勤组
                choiseMould = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo", 390, AddStaffActivity.this);
            } else if (keyId == 2005) {//入职时间，同时推算转正日期
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(AddStaffActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        CustomAttrs customAttrs = mDatalist.get(position);
                        customAttrs.inputStr = year + "." + (month + 1) + "." + dayOfMonth;
                        mDatalist.set(position, customAttrs);

                        CustomAttrs mTimeAttrs = mDatalist.get(position + 1);
                        CustomAttrs mAttrs = mDatalist.get(position + 2);
                        // The formal date is computed from the chosen date and the trial row's
                        // choiseId. If no trial period has been chosen yet, the trial row's
                        // default choiseId is used.
                        mAttrs.inputStr = StaffContentProvider.dataNextMonth(year + "." + (month + 1) + "." + dayOfMonth, mTimeAttrs.choiseId);
                        mDatalist.set(position + 2, mAttrs);
                        mAdapter.notifyItemChanged(position + 2);
                        mAdapter.notifyItemChanged(position);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                dialog.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                dialog.show();
            }
        } else {
            StaffOperation.getDefineTypeIntent(mType, mDatalist,mAdapter, AddStaffActivity.this,position);
        }
    }

    /**
     * 0 to 3 for basic, post, other and custom. It is set by onItemClick and read by
     * onEventMainThread to pick the target list.
     */
    private int checkPeopleIndex;//当前选择人员所在的列表

    /**
     * 功能描述：选择人员回填
     *
     * @param copyPeople
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        // EventBus person-selection callback. It writes the person's string id and name into the
        // row at position of the list chosen by checkPeopleIndex. Events with an empty name or id
        // are ignored.
        try {
            if (copyPeople != null) {
                if (!TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                    if (checkPeopleIndex == 0) {
                        CustomAttrs customAttrs = mInfoList.get(position);
                        customAttrs.choiseIdStr = copyPeople.stringId;
                        customAttrs.inputStr = copyPeople.name;
                        mInfoList.set(position, customAttrs);
                        mInfoAdapter.notifyItemChanged(position);
                    } else if (checkPeopleIndex == 1) {
                        CustomAttrs customAttrs = mDetailsList.get(position);
                        customAttrs.choiseIdStr = copyPeople.stringId;
                        customAttrs.inputStr = copyPeople.name;
                        mDetailsList.set(position, customAttrs);
                        mDetailsAdapter.notifyItemChanged(position);
                    } else if (checkPeopleIndex == 2) {
                        CustomAttrs customAttrs = mOtherList.get(position);
                        customAttrs.choiseIdStr = copyPeople.stringId;
                        customAttrs.inputStr = copyPeople.name;
                        mOtherList.set(position, customAttrs);
                        mOtherAdapter.notifyItemChanged(position);
                    } else {
                        CustomAttrs customAttrs = mCustomList.get(position);
                        customAttrs.choiseIdStr = copyPeople.stringId;
                        customAttrs.inputStr = copyPeople.name;
                        mCustomList.set(position, customAttrs);
                        mCustomAdapter.notifyItemChanged(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(AddStaffActivity.this, "选取人员失败");
        }
    }

    /**
     * 接收部门选择结果
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            // Only the "AddMember" action is registered, and it carries a numeric department id
            // and name for the post row at position.
            if (intent.getAction().equals("AddMember")) {
                CustomAttrs mAttrs = mDetailsList.get(position);
                mAttrs.choiseId = intent.getIntExtra("departmentId", 0);
                mAttrs.inputStr = intent.getStringExtra("name");
                mDetailsList.set(position, mAttrs);
                mDetailsAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 功能描述：注册广播
     */
    public void regFilter() {
        // Called from onCreate and paired with unregisterReceiver in onDestroy. The receiver is
        // therefore live for the whole life of the activity, including while child screens are on
        // top.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AddMember");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Clearing the lists after super.onDestroy drops the form data along with the adapters'
        // backing rows.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();
        mHander.removeCallbacks(null);
        unregisterReceiver(mReceiver);
        System.gc();
    }

    /**
     * Any message runs _submit on the main thread, where the views it reads must be accessed.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * 功能描述：提交数据
     */
    private void _submit() {//读取数据填充提交
        // Submission runs in three stages: copy the visible input text into the lists, validate
        // and collect rows into mSubmitMap, then post through submitBase. Each failure path hides
        // the loading dialog it opened.
        setLoadingDiaLog(true);
        try {//填充数据
            // This is the same child-index copy that onInputContent does. It is repeated here so
            // that text typed since the last input callback is included.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() != mCustomerInfo.getChildCount()) {
                    break;
                }
                if (mInfoList.get(i).isinput == 1) {
                    LinearLayout inputlinear = (LinearLayout) mCustomerInfo.getChildAt(i);
                    LinearLayout linearLayout = (LinearLayout) inputlinear.getChildAt(0);
                    EditText mEditText = (EditText) linearLayout.findViewById(R.id.input_edit);
                    CustomAttrs mAttrs = mInfoList.get(i);
                    mAttrs.inputStr = mEditText.getText().toString();
                    mInfoList.set(i, mAttrs);
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() != mProjectDetails.getChildCount()) {
                    break;
                }
                if (mDetailsList.get(i).isinput == 1) {
                    LinearLayout inputlinear = (LinearLayout) mProjectDetails.getChildAt(i);
                    LinearLayout linearLayout = (LinearLayout) inputlinear.getChildAt(0);
                    EditText mEditText = (EditText) linearLayout.findViewById(R.id.input_edit);
                    CustomAttrs mAttrs = mDetailsList.get(i);
                    mAttrs.inputStr = mEditText.getText().toString();
                    mDetailsList.set(i, mAttrs);
                }
            }
            for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                if (mOtherList.size() != mOtherRecy.getChildCount()) {
                    break;
                }
                if (mOtherList.get(i).isinput == 1) {
                    LinearLayout inputlinear = (LinearLayout) mOtherRecy.getChildAt(i);
                    LinearLayout linearLayout = (LinearLayout) inputlinear.getChildAt(0);
                    EditText mEditText = (EditText) linearLayout.findViewById(R.id.input_edit);
                    CustomAttrs mAttrs = mOtherList.get(i);
                    mAttrs.inputStr = mEditText.getText().toString();
                    mOtherList.set(i, mAttrs);
                }
            }
            for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                if (mCustomList.size() != mCustomRecy.getChildCount()) {
                    break;
                }
                if (mCustomList.get(i).isinput == 1) {
                    LinearLayout inputlinear = (LinearLayout) mCustomRecy.getChildAt(i);
                    LinearLayout linearLayout = (LinearLayout) inputlinear.getChildAt(0);
                    EditText mEditText = (EditText) linearLayout.findViewById(R.id.input_edit);
                    CustomAttrs mAttrs = mCustomList.get(i);
                    mAttrs.inputStr = mEditText.getText().toString();
                    mCustomList.set(i, mAttrs);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(AddStaffActivity.this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }

        // Defaults to the empty-required message. Only email or ID-card format errors replace it.
        // The first failure stops the loop for its section, but later sections still run their own
        // checks.
        String mArrtString = "必填项不能为空！";
        boolean isarre = false;
        mSubmitMap.clear();
        //封装数据验证为空
        for (int i = 0; i < mInfoList.size(); i++) {//基本信息
            CustomAttrs mAttrs = mInfoList.get(i);
            // isRequired values 1 and 2 both mark a field as mandatory. An optional empty field is
            // still added to mSubmitMap, so submitBase sends it as an empty string.
            if ((mAttrs.isRequired == 1 || mAttrs.isRequired == 2) && TextUtils.isEmpty(mAttrs.inputStr)) {
                isarre = true;
                break;
            } else {
                if (mAttrs.keyId > 0) {
                    // Format checks only apply to non-empty values. For example, an empty optional
                    // email passes, while text without a valid email format stops the submit.
                    if (mAttrs.keyId == 1005) {//存在录入邮箱格式验证
                        if (!TextUtils.isEmpty(mAttrs.inputStr) && !Validator.isEmail(mAttrs.inputStr.toString())) {
                            isarre = true;
                            mArrtString = "邮箱格式不正确，请检查！";
                            break;
                        }
                    } else if (mAttrs.keyId == 1007) {//身份证验证
                        if (!TextUtils.isEmpty(mAttrs.inputStr) && !Validator.isIDCard(mAttrs.inputStr.toString())) {
                            isarre = true;
                            mArrtString = "身份证格式不正确，请检查！";
                            break;
                        }
                    }
                }
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                // Extra basic attributes from the more panel (key 1011) are added under their own
                // keyIds, which submitBase reads as 4001 to 4007.
                if (mAttrs.keyId == 1011) {//更多基本信息
                    for (int j = 0; j < mInfoList.get(i).mMoreAttrs.size(); j++) {
                        mSubmitMap.put(mInfoList.get(i).mMoreAttrs.get(j).keyId, mInfoList.get(i).mMoreAttrs.get(j));
                    }
                }
            }
        }

        // Post, other and custom sections only check required fields. Their extra panels (2013 and
        // 3001) contribute keys read later as 5001 to 5004 and 6001 to 6004.
        for (int i = 0; i < mDetailsList.size(); i++) {//岗位信息
            if ((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                isarre = true;
                mArrtString = "必填项不能为空！";
                break;
            } else {
                mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
                if (mDetailsList.get(i).keyId == 2013) {//更多岗位信息
                    for (int j = 0; j < mDetailsList.get(i).mMoreAttrs.size(); j++) {
                        mSubmitMap.put(mDetailsList.get(i).mMoreAttrs.get(j).keyId, mDetailsList.get(i).mMoreAttrs.get(j));
                    }
                }
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {//其它信息
            if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) && TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                isarre = true;
                mArrtString = "必填项不能为空！";
                break;
            } else {
                mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
                if (mOtherList.get(i).keyId == 3001) {//账户信息更多
                    for (int j = 0; j < mOtherList.get(i).mMoreAttrs.size(); j++) {
                        mSubmitMap.put(mOtherList.get(i).mMoreAttrs.get(j).keyId, mOtherList.get(i).mMoreAttrs.get(j));
                    }
                }
            }
        }


        for (int i = 0; i < mCustomList.size(); i++) {//自定义字段
            if ((mCustomList.get(i).isRequired == 1 || mCustomList.get(i).isRequired == 2) && TextUtils.isEmpty(mCustomList.get(i).inputStr)) {
                isarre = true;
                mArrtString = "必填项不能为空！";
                break;
            } else {
                mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
            }
        }

        if (isarre) {
            ToastUtils.showShortCenterToast(AddStaffActivity.this, mArrtString);
            setLoadingDiaLog(false);
            return;
        }
        // Validation always runs, but the post is only sent when no add request is pending.
        if (sumbittype) {
            sumbittype = false;
            submitBase();
        }
    }

    /**
     * 功能描述：员工信息提交（保存）
     */
    private void submitBase() {//提交基础数据
        // Turns mSubmitMap into form parameters. Each name array is read by index, and the index
        // plus a fixed offset gives the keyId. A missing row or null value becomes "" for text
        // fields, or "0" for id fields.
        Map<String, String> mPosstMap = new HashMap<String, String>();
        // Basic names map to keyIds 1001 to 1010 in order, so "name" reads key 1001 and "idcard"
        // reads key 1007. The last entry switches to the more-basic names at keys 4001 to 4007.
        String[] mInfoString = {"name", "code", "sex", "mobile", "email", "education", "idcard", "birthyday", "marital", "nation", "更多基本信息"};
        String[] mInfoStringto = {"graduateschool", "specialty", "graduateDate", "address", "domicile", "emergencyuser", "emergencytelephone"};
        for (int i = 0; i < mInfoString.length; i++) {
            if (mInfoString[i].equals("更多基本信息")) {//更多基本信息面板
                for (int j = 0; j < mInfoStringto.length; j++) {
                    mPosstMap.put(mInfoStringto[j], mSubmitMap.get(j + 4001) == null || mSubmitMap.get(j + 4001).inputStr == null ? "" : mSubmitMap.get(j + 4001).inputStr);
                }
            } else if (mInfoString[i].equals("sex")) {
                // Sex is sent as "0" when the value is "男", missing or null, and as "1" for any
                // other text.
                mPosstMap.put(mInfoString[i], mSubmitMap.get(i + 1000 + 1) == null || mSubmitMap.get(i + 1000 + 1).inputStr == null ||
                        mSubmitMap.get(i + 1000 + 1).inputStr.equals("男") ? "0" : "1");
            } else {
                mPosstMap.put(mInfoString[i], mSubmitMap.get(i + 1000 + 1) == null || mSubmitMap.get(i + 1000 + 1).inputStr == null ? "" : mSubmitMap.get(i + 1000 + 1).inputStr);
            }
        }
        // Post names map to keyIds 2001 to 2012, with the last entry switching to keys 5001 to
        // 5004. The department, role, title and attendance ids (indexes 0 to 3), trial (5) and
        // limit (10) send the row's numeric choiseId. The other entries send text.
        String[] mDetailsString = {"departmentid", "roleid", "tradesinfo", "attendance", "jointime", "trial", "formalitydate",
                "recruitsource", "loginaccounts", "loginpassword", "limit", "isenable", "更多岗位信息"};
        String[] mDetailsStringto = {"begintime", "endtime", "shortCode", "tell"};
        for (int i = 0; i < mDetailsString.length; i++) {
            if (mDetailsString[i].equals("更多岗位信息")) {//更多岗位信息面板
                for (int j = 0; j < mDetailsStringto.length; j++) {
                    // The extra post values have every "点" removed before sending.
                    mPosstMap.put(mDetailsStringto[j], mSubmitMap.get(j + 5001) == null || mSubmitMap.get(j + 5001).inputStr == null ? "" : mSubmitMap.get(j + 5001).inputStr.replace("点", ""));
                }
            } else if (i >= 4 && i != 5 && i != 10) {
                if (mDetailsString[i].equals("isenable")) {//账号启用状态
                    // Account status sends choiseId, the same as the id branch below, so a missing
                    // row or a zero id gives "0".
                    mPosstMap.put(mDetailsString[i], mSubmitMap.get(i + 1 + 2000) == null || mSubmitMap.get(i + 1 + 2000).choiseId == 0 ? "0" : "" + mSubmitMap.get(i + 1 + 2000).choiseId);
                } else {
                    mPosstMap.put(mDetailsString[i], mSubmitMap.get(i + 1 + 2000) == null || mSubmitMap.get(i + 1 + 2000).inputStr == null ? "" : mSubmitMap.get(i + 1 + 2000).inputStr);
                }
            } else {
                mPosstMap.put(mDetailsString[i], mSubmitMap.get(i + 1 + 2000) == null || mSubmitMap.get(i + 1 + 2000).choiseId == 0 ? "0" : "" + mSubmitMap.get(i + 1 + 2000).choiseId);
            }
        }

        // Other-section names: account details come from keys 6001 to 6004, attachments from
        // imageRows, nature from the string id of key 3003, and remark from the text of key 3004.
        String[] mOtherString = {"账户信息", "附件", "nature", "remark"};
        String[] mOtherStringto = {"idcardpath", "vitapth", "otherpath", "diploma", "zigezheng", "laowuhetong", "tijianreport"};
        String[] mInfoStringtofind = {"bankName", "bankAccount", "security", "fund"};

        for (int i = 0; i < mOtherString.length; i++) {
            if (mOtherString[i].equals("账户信息")) {//账户
                for (int j = 0; j < mInfoStringtofind.length; j++) {
                    mPosstMap.put(mInfoStringtofind[j], mSubmitMap.get(j + 1 + 6000) == null
                            || mSubmitMap.get(j + 1 + 6000).inputStr == null ? "" : mSubmitMap.get(j + 1 + 6000).inputStr);
                }
            } else if (mOtherString[i].equals("附件")) {//附件
                // Attachment paths are matched to the seven parameter names by index, and are only
                // sent when imageRows is not empty. The file host and API host prefixes are
                // removed, so only the relative path is posted.
                for (int j = 0; j < mOtherStringto.length && imageRows.size() != 0; j++) {
                    mPosstMap.put(mOtherStringto[j], imageRows.get(j).stringsPath == null ? "" : imageRows.get(j).stringsPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
                }
            } else if (mOtherString[i].equals("nature")) {
                mPosstMap.put(mOtherString[i], mSubmitMap.get(i + 1 + 3000) == null
                        || mSubmitMap.get(i + 1 + 3000).choiseIdStr == null ? "" : mSubmitMap.get(i + 1 + 3000).choiseIdStr);
            } else {
                mPosstMap.put(mOtherString[i], mSubmitMap.get(i + 1 + 3000) == null
                        || mSubmitMap.get(i + 1 + 3000).inputStr == null ? "" : mSubmitMap.get(i + 1 + 3000).inputStr);
            }
        }
        try {
            // Custom-type rows from the custom and post lists are sent as one JSON array string.
            // If building it fails, the post still goes out without customEntityStr.
            String customEntityArray = getDefineCustomerArray(mCustomList, mDetailsList).toString();//封装自定义字段数据
            mPosstMap.put("customEntityStr", !TextUtils.isEmpty(customEntityArray) ? customEntityArray : "");
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(AddStaffActivity.this, "数据获取失败");
            e.printStackTrace();
        }
        setLoadingDiaLog(true);
        // The response arrives as code 20872 in onSuccess, which also re-enables submission.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=add", 20872, mPosstMap, this);
    }

    /**
     * 功能描述：获取自定义数据元素
     *
     * @param list
     * @return
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> list, List<CustomAttrs> mprojectlist) {
        // Collects rows with keyId 0 or below, first from the custom list and then from the post
        // list, into one array. Each entry carries the stored data id, number, type, title, label
        // id and chosen item id.
        JSONArray mArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            CustomAttrs mAttrs = list.get(i);
            if (mAttrs.keyId <= 0) {
                JSONObject mObject = new JSONObject();
                mObject.put("ID", mAttrs.customLabelDataID);
                mObject.put("number", mAttrs.number);
                mObject.put("type", mAttrs.type);
                mObject.put("title", mAttrs.name);
                mObject.put("customLableInfo", mAttrs.id);
                mObject.put("customLableItemInfo", mAttrs.choiseId);
                // For types 1, 2, 8 and 9 the remark joins choiseIdStr and the typed text. Every
                // other type sends only choiseIdStr.
                if (mAttrs.type == 1 || mAttrs.type == 2 || mAttrs.type == 8 || mAttrs.type == 9) {
                    mObject.put("remark", mAttrs.choiseIdStr + mAttrs.inputStr);
                } else {
                    mObject.put("remark", mAttrs.choiseIdStr);
                }
                mArray.add(mObject);
            }
        }
        for (int i = 0; i < mprojectlist.size(); i++) {
            CustomAttrs mAttrs = mprojectlist.get(i);
            if (mAttrs.keyId <= 0) {
                JSONObject mObject = new JSONObject();
                mObject.put("ID", mAttrs.customLabelDataID);
                mObject.put("number", mAttrs.number);
                mObject.put("type", mAttrs.type);
                mObject.put("title", mAttrs.name);
                mObject.put("customLableInfo", mAttrs.id);
                mObject.put("customLableItemInfo", mAttrs.choiseId);
                if (mAttrs.type == 1 || mAttrs.type == 2 || mAttrs.type == 8 || mAttrs.type == 9) {
                    mObject.put("remark", mAttrs.choiseIdStr + mAttrs.inputStr);
                } else {
                    mObject.put("remark", mAttrs.choiseIdStr);
                }
                mArray.add(mObject);
            }
        }
        // An empty array is returned when no custom-type rows exist. Its string form, "[]", is
        // what the caller sends.
        return mArray;

    }


}
