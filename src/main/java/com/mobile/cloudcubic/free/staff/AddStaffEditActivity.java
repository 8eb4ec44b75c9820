/*
 * Loads one employee's record into an editable form and posts the edited record back to the
 * server. onCreate fills four row lists (basic info, post details, other info, custom labels) with
 * default rows, then asks for the field configuration (tag 355); only after it succeeds is the
 * employee's detail requested (tag 732), so options are filled before values. Pickers,
 * sub-screens, broadcasts and EventBus events write into the row at the shared index position.
 * Pressing the add button queues a handler message that reads the visible inputs, checks required
 * fields and builds a keyId-indexed map; submitBase turns that map into a flat parameter map for
 * the edit request (tag 20872).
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
import com.mobile.cloudcubic.utils.BRConstants;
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
import java.util.Random;

/**
 * Each recycler has its own adapter and row list, and the activity registers itself as every
 * adapter's item listener, so callbacks tell sections apart by the recycler's view id.
 */
public class AddStaffEditActivity extends BaseActivity implements View.OnClickListener, StaffAddAdapter.AddCustomerItemClickListener {
    private Button mCustomerAddBtn;
    private LinearLayout mCustomLinear;
    private RecyclerViewRelease mCustomerInfo, mProjectDetails, mOtherRecy, mCustomRecy;
    private StaffAddAdapter mInfoAdapter, mDetailsAdapter, mOtherAdapter, mCustomAdapter;

    /**
     * Rows for the basic-info section; the keyIds used later are 1001–1011, and 4001–4007 for the
     * sub-rows under the 1011 row.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    /**
     * Rows for the post section; keyIds 2001–2013, and 5001–5004 for the sub-rows under the 2013
     * row.
     */
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    /**
     * Rows for the other-info section; keyIds 3001–3004, and 6001–6004 for the sub-rows under the
     * 3001 row.
     */
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    /**
     * Rows for server-defined custom labels; they are loaded from the detail response and may be
     * empty, in which case the section is hidden.
     */
    private List<CustomAttrs> mCustomList = new ArrayList<>();
    //按keyId存放待提交的字段，包含更多信息中的子项
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * Employee id from the launching intent, defaulting to 0; it goes into both the userdetail
     * query and the edit URL.
     */
    private int memberId;
    /**
     * sumbittype blocks a second submit until a response or failure resets it to true; isInputEdit
     * marks unsaved typing and decides whether leaving asks for confirmation.
     */
    private Boolean sumbittype = true,isInputEdit = false;
    /**
     * Shared across asynchronous callbacks: position is the row last tapped, checkPeopleIndex is
     * the section it belongs to (0 info, 1 details, 2 other, 3 custom), and choiseMould chooses
     * the title for the list returned by tag 390.
     */
    private int choiseMould, position, checkPeopleIndex;
    /**
     * Attachment groups; DetailsBind adds seven in a fixed order, and submitBase reads them by
     * index 0–6.
     */
    private List<AttachmentEntity> imageRows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the app-wide activity list held by SysApplication.
        SysApplication.getInstance().addActivity(this);
        memberId = getIntent().getIntExtra("memberId", 0);
        // The receiver is registered before any row can be tapped, so the department picker's
        // "AddMember" broadcast can reach it; onDestroy unregisters it.
        regFilter();
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mCustomerInfo.setNestedScrollingEnabled(false);//禁用recyclerview滑动
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mProjectDetails.setNestedScrollingEnabled(false);//禁用recyclerview滑动
        mOtherRecy = (RecyclerViewRelease) findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mOtherRecy.setNestedScrollingEnabled(false);//禁用recyclerview滑动
        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        mCustomRecy = (RecyclerViewRelease) findViewById(R.id.custom_recycler);
        mCustomRecy.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mCustomRecy.setNestedScrollingEnabled(false);//禁用recyclerview滑动
        // The numbers 1, 2 and 3 pick which default row set StaffContentProvider puts into each
        // list, before any server data arrives.
        StaffContentProvider.getListData(mInfoList, 1);
        StaffContentProvider.getListData(mDetailsList, 2);
        StaffContentProvider.getListData(mOtherList, 3);
        // Adapters are bound now so the default rows show while loading; DetailsBind calls this
        // again later.
        initSwap();
        getData();
    }

    /**
     * Only the first of two chained requests; the userdetail request is sent from onSuccess once
     * this one returns status 200.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=customerfiled", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaff_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        backEdit();
    }

    /**
     * The back key is consumed here and super is not called, so the activity closes only through
     * backEdit.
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
     * Closes at once when nothing has been typed since the last load; otherwise asks for
     * confirmation, and cancelling keeps the screen open.
     */
    private void backEdit() {
        if (!isInputEdit){
            finish();
            return;
        }
        new AlertDialog(this).builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您目前编辑的内容尚未保存\n是否确定要退出？").setCancelable(false)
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
    protected String setTitleString() {
        return "编辑员工信息";
    }

    @Override
    public void onClick(View view) {
        // The submit goes through the handler instead of running directly; the message is only
        // queued here, and _submit runs from the handler's handleMessage.
        if (view.getId() == R.id.customer_add_btn) {
            mHander.sendEmptyMessage(294);
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Every response, whatever its tag, unlocks submitting and hides the loading dialog;
        // branches that start another request show the dialog again.
        sumbittype = true;
        setLoadingDiaLog(false);
        // Tag 355 is the field configuration. It must succeed before the employee detail (tag 732)
        // is requested, so that Bind's option rows exist when DetailsBind writes values and ids
        // into them.
        if (tag == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
                setLoadingDiaLog(true);
                this._Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=userdetail&id=" + memberId, 732, this);
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                DetailsBind(result);
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post("Employee");
                BRConstants.sendBroadcastActivity(this,
                        new String[]{"MemberDetails"});
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }
        } else if (tag == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, json.getString("msg"));
            }
        } else if (tag == 390) {
            getDesignType(result);
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
        // Without the field configuration the form cannot be built, so a failure on 355 closes the
        // screen; other failures only show the request error.
        if (tag == 355) {
            this.finish();
        }
    }

    /**
     * 根据职称总类，获取具体数据
     *
     * @param result
     */
    private void getDesignType(String result) {
        // Turns the tag 390 response into two parallel arrays, where choiseId[i] is the id for the
        // label choisestring[i]. A null rows array does nothing, and an empty one gives a toast.
        // The picker writes into mDetailsList at position, and choiseMould only changes its title.
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONArray json_rows = json.getJSONObject("data").getJSONArray("rows");
            if (json_rows != null) {
                String[] choisestring = new String[json_rows.size()];
                Integer[] choiseId = new Integer[json_rows.size()];
                for (int i = 0; i < json_rows.size(); i++) {
                    JSONObject json_cc = json_rows.getJSONObject(i);
                    choiseId[i] = json_cc.getIntValue("id");
                    choisestring[i] = json_cc.getString("name");
                }
                if (choisestring.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                    return;
                }
                if (choiseMould == 0) {
                    StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, choisestring, choiseId, "请选择职称", position, this);
                } else if (choiseMould == 1) {
                    StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, choisestring, choiseId, "请选择考勤组", position, this);
                }
            }
        }
    }

    /**
     * Handles the field-configuration response: it puts the server-supplied code into info row 1,
     * which is assumed to be the code row. It also appends trial-period options to the post list
     * and employee-type options to the other list. Any exception is printed and the form keeps
     * what it had.
     */
    public void Bind(String json) {
        JSONObject json_rows = JSON.parseObject(JSON.parseObject(json).getString("data"));
        try {
            CustomAttrs mCust = mInfoList.get(1);
            mCust.inputStr = json_rows.getString("code");
            mInfoList.set(1, mCust);
            mInfoAdapter.notifyItemChanged(1);
            // Each rows string is parsed twice, once for the null check and once for the data; a
            // missing key gives null, so that section is left untouched.
            if (JSON.parseArray(json_rows.getString("trialRows")) != null) {
                StaffContentProvider.getListData(JSON.parseArray(json_rows.getString("trialRows")), mDetailsList, 4);
                mDetailsAdapter.notifyDataSetChanged();
            }
            if (JSON.parseArray(json_rows.getString("userTypeRows")) != null) {
                StaffContentProvider.getListData(JSON.parseArray(json_rows.getString("userTypeRows")), mOtherList, 2);
                mOtherAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from the userdetail response. Each content list is ordered to match its
     * section's rows one to one, and each labels list fills the sub-rows behind that section's
     * "more" row. getListEditData does the pairing, so a changed row order needs the same change
     * here.
     */
    public void DetailsBind(String json) {
        JSONObject json_rows = JSON.parseObject(JSON.parseObject(json).getString("data"));
        List<String> content1 = new ArrayList<>();
        List<String> labels1 = new ArrayList<>();
        content1.add(json_rows.getString("userName"));
        content1.add(json_rows.getString("code"));
        content1.add(json_rows.getString("sexStr"));
        content1.add(json_rows.getString("mobile"));
        content1.add(json_rows.getString("email"));
        content1.add(json_rows.getString("education"));
        content1.add(json_rows.getString("identityCard"));
        content1.add(json_rows.getString("birthday"));
        content1.add(json_rows.getString("marital"));
        content1.add(json_rows.getString("nation"));
        // Placeholder for the "more basic info" row itself; its seven sub-row values come from
        // labels1.
        content1.add(""); //更多信息
        labels1.add(json_rows.getString("graduateSchool"));
        labels1.add(json_rows.getString("specialty"));
        labels1.add(json_rows.getString("graduateDate"));
        labels1.add(json_rows.getString("address"));
        labels1.add(json_rows.getString("domicile"));
        labels1.add(json_rows.getString("emergencyUser"));
        labels1.add(json_rows.getString("emergencyTelephone"));
        StaffContentProvider.getListEditData(mInfoList, content1, labels1);

        List<String> content2 = new ArrayList<>();
        List<String> labels2 = new ArrayList<>();
        content2.add(json_rows.getString("departmentName"));
        content2.add(json_rows.getString("roleName"));
        content2.add(json_rows.getString("tradesinfoName"));
        content2.add(json_rows.getString("entryDate"));
        content2.add(json_rows.getString("trialStr"));
        content2.add(json_rows.getString("formalityDate"));
        content2.add(json_rows.getString("recruitSource"));
        content2.add(json_rows.getString("loginAccounts"));
        content2.add(json_rows.getString("loginPassword"));
        content2.add(json_rows.getString("limitStr"));
        content2.add(json_rows.getString("isEnableStr"));
        content2.add("");//更多岗位信息
        // Hours are shown with a "点" suffix; submitBase removes it again, so a server value of 9
        // shows as "9点" and is sent back as "9".
        labels2.add(json_rows.getString("beginTime") + "点");
        labels2.add(json_rows.getString("endtime") + "点");
        labels2.add(json_rows.getString("shortcode"));
        labels2.add(json_rows.getString("tell"));
        StaffContentProvider.getListEditData(mDetailsList, content2, labels2);
        // Picker rows hold their selected id in choiseId, which the text value alone does not
        // give. submitBase sends choiseId for keyIds 2001–2004, 2006, 2011 and 2012.
        for (int i = 0; i < mDetailsList.size(); i++) {
            CustomAttrs mCust = mDetailsList.get(i);
            if (mCust.keyId == 2001) {
                //部门
                mCust.choiseId = json_rows.getIntValue("departmentId");
            } else if (mCust.keyId == 2002) {
                //角色
                mCust.choiseId = json_rows.getIntValue("roleId");
            } else if (mCust.keyId == 2003) {
                //设计类型
                mCust.choiseId = json_rows.getIntValue("tradesinfo");
            } else if (mCust.keyId == 2012) {
                //账号启用状态
                mCust.choiseId = json_rows.getIntValue("isEnable");
            }
            mDetailsList.set(i, mCust);
        }
        List<String> content3 = new ArrayList<>();
        List<String> labels3 = new ArrayList<>();
        content3.add("");//账户信息
        content3.add(""); //附件
        // The nature row gets "id|label" in one string; the row code is expected to split it, and
        // submitBase sends the nature row's choiseIdStr.
        content3.add(json_rows.getString("nature") + "|" + json_rows.getString("natureStr"));
        content3.add(json_rows.getString("remark"));

        labels3.add(json_rows.getString("bankAccountName"));
        labels3.add(json_rows.getString("bankAccount"));
        labels3.add(json_rows.getString("security"));
        labels3.add(json_rows.getString("fund"));

        StaffContentProvider.getListEditData(mOtherList, content3, labels3);
        // The labels and response keys are paired by index; submitBase's attachmentField array
        // uses the same order for the upload keys.
        String[] filedName = {"身份证", "个人简历", "其它资料", "毕业证", "资格证", "劳动合同", "体检报告"};//附件名称
        String[] connect = {"idcardPathRows", "vitaPathRows", "otherPathRows", "diplomaPathRows", "zigezhengPathRows", "laowuhetongPathRows", "tijianReportPathRows"};//附件字段
        for (int i = 0; i < 7; i++) {
            AttachmentEntity imageRow = new AttachmentEntity();
            imageRow.name = filedName[i];
            JSONArray json_image = JSON.parseArray(json_rows.getString(connect[i]));
            if (json_image != null) {
                for (int m = 0; m < json_image.size(); m++) {
                    // Each element is re-parsed from its string form; an element that parses to
                    // null is skipped.
                    JSONObject json_str = JSON.parseObject(json_image.get(m).toString());
                    if (json_str != null) {
                        // state receives two random numbers joined as text, for example 42 and 7
                        // give "427". It changes each time a file is found, so groups with files
                        // end up with a non-empty state.
                        imageRow.state = new Random().nextInt(100) + "" + new Random().nextInt(100);
                        imageRow.imageRowsId.add(json_str.getIntValue("id"));
                        // uploadPath becomes a comma-joined list of full file URLs, for example
                        // "a" then "a,b", while imageRows and imageRowsId keep the same files as
                        // separate entries in the same order.
                        if (TextUtils.isEmpty(imageRow.uploadPath))
                            imageRow.uploadPath = Utils.getImageFileUrl(json_str.getString("path"));
                        else
                            imageRow.uploadPath = imageRow.uploadPath + "," + Utils.getImageFileUrl(json_str.getString("path"));
                        imageRow.imageRows.add(Utils.getImageFileUrl(json_str.getString("path")));
                    }
                }
            }
            imageRows.add(imageRow);
        }
        // New adapters are built after the lists are filled, so every section redraws with the
        // loaded values before the custom section is added.
        initSwap();
        StaffContentProvider.getListData(json_rows, mCustomList);
        mCustomAdapter.notifyDataSetChanged();
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
        // Values that came from loading are not user edits, so a back press right after loading
        // closes without a prompt.
        isInputEdit = false;
    }

    /**
     * 交换数据
     */
    private void initSwap() {
        // Creates a fresh adapter for each section and binds it to its recycler. Every callback
        // from the four adapters then lands in this activity, and existing adapter references are
        // replaced.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the phone address book opened by the auxiliary button on row 1001. The
        // mobile, with spaces removed, goes to the 1004 row; the name goes to the tapped row and
        // is then checked for duplicates with checktype=2.
        if (requestCode == 296 && resultCode == 294) {
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 1004) {
                    CustomAttrs mCust = mInfoList.get(i);
                    mCust.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, mCust);
                    break;
                }
            }
            // position still points at the 1001 row because onAuxiliaryClick stored it before
            // starting the address book.
            CustomAttrs mCust = mInfoList.get(position);
            mCust.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mCust);
            try {
                mInfoAdapter.notifyDataSetChanged();
                this._Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2", 357, this);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (requestCode == 4645 && resultCode == 4648) {
            CustomAttrs mCust = mDetailsList.get(position);
            mCust.choiseIdStr = data.getStringExtra("competeId");
            mCust.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, mCust);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 291 && resultCode == 4691) {//添加附件
            // The attachment screen returns the whole list, which replaces the current one;
            // submitBase later reads entries 0–6 of this returned list.
            imageRows = (List<AttachmentEntity>) data.getSerializableExtra("imagePath");
        } else if (requestCode == 5682 && resultCode == 4947) {
            // moretype echoes the value sent when AddStaffMoreActivity was started (1 info, 2
            // details, 3 other); 0 means nothing was saved. The rows are changed in place, and no
            // adapter is notified.
            int moreType = data.getIntExtra("moretype", 0);
            if (moreType == 0) {
                ToastUtils.showShortCenterToast(this, "保存失败");
                return;
            } else {
                ToastUtils.showShortCenterToast(this, "保存成功");
            }
            //更多信息编辑后，重新添加进来数据
            if (moreType == 1) {
                CustomAttrs mCust = mInfoList.get(position);
                mCust.mMoreAttrs.clear();
                mCust.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                mInfoList.set(position, mCust);
            } else if (moreType == 2) {
                CustomAttrs mCust = mDetailsList.get(position);
                mCust.mMoreAttrs.clear();
                mCust.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                mDetailsList.set(position, mCust);
            } else if (moreType == 3) {
                CustomAttrs mCust = mOtherList.get(position);
                mCust.mMoreAttrs.clear();
                mCust.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                mOtherList.set(position, mCust);
            }
        } else if (requestCode == 565 && resultCode == 598) {
            // Role picker result: the role id goes to choiseId, which submitBase sends as roleid
            // through key 2002, and the role name is what the row shows.
            CustomAttrs mCust = mDetailsList.get(position);
            mCust.choiseId = data.getIntExtra("roleId", 0);
            mCust.inputStr = data.getStringExtra("rolename");
            mDetailsList.set(position, mCust);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // position and checkPeopleIndex are stored before any picker starts, because results,
        // broadcasts and EventBus events come back later and only these fields say which row to
        // change.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                this.checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                // Rows with keyId 10 open the address picker with request code 355. All other rows
                // go through getDefineTypeIntent, which chooses behaviour by keyId or by type.
                if (mDetailsList.get(position).keyId == 10) {
                    startActivityForResult(new Intent(this, RealEstateAddressActivity.class), 355);
                } else {
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                this.checkPeopleIndex = 2;
                // The attachment row (3002) passes the current groups in edit mode; the result
                // comes back with request 291.
                if (mOtherList.get(position).keyId == 3002) {
                    Intent intent = new Intent(this, AddAttachmentActivity.class);
                    intent.putExtra("imagePath", (Serializable) imageRows);
                    intent.putExtra("isEdit", 1);
                    startActivityForResult(intent, 291);
                } else {
                    getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
                }
            } else {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {//辅助点击按钮，打开对应功能
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Only the name row (1001) has an auxiliary action: opening the address book to
                // fill in the name and mobile.
                if (mInfoList.get(position).keyId == 1001) {
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        this.position = position;
        try {
            mRecyView.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {//校验内容是否重复
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                    return;
                } else if (mInfoList.get(position).keyId == 1002) {
                    this._Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=1", 357, this);
                } else if (mInfoList.get(position).keyId == 1001) {
                    this._Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2", 357, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {//输入内容
        // Any input marks the form as changed, so leaving now asks for confirmation.
        isInputEdit = true;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Values are read straight from the on-screen EditTexts. The loop runs only when
                // every row has a child view, because child n is taken to be row n; when some rows
                // are not laid out, nothing is copied.
                for (int n = 0; n < mCustomerInfo.getChildCount() && mInfoList.size() == mCustomerInfo.getChildCount(); n++) {
                    if (mInfoList.get(n).isinput == 1) {
                        LinearLayout view = (LinearLayout) mCustomerInfo.getChildAt(n);
                        EditText editText = (EditText) ((LinearLayout) view.getChildAt(0))
                                .findViewById(R.id.input_edit);
                        CustomAttrs mCust = mInfoList.get(n);
                        mCust.inputStr = editText.getText().toString();
                        mInfoList.set(n, mCust);
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                for (int n = 0; n < mProjectDetails.getChildCount() && mDetailsList.size() == mProjectDetails.getChildCount(); n++) {
                    if (mDetailsList.get(n).isinput == 1) {
                        LinearLayout view = (LinearLayout) mProjectDetails.getChildAt(n);
                        EditText editText = (EditText) ((LinearLayout) view.getChildAt(0))
                                .findViewById(R.id.input_edit);
                        CustomAttrs mCust = mDetailsList.get(n);
                        mCust.inputStr = editText.getText().toString();
                        mDetailsList.set(n, mCust);
                    }
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                for (int n = 0; n < mOtherRecy.getChildCount() && mOtherList.size() == mOtherRecy.getChildCount(); n++) {
                    if (mOtherList.get(n).isinput == 1) {
                        LinearLayout view = (LinearLayout) mOtherRecy.getChildAt(n);
                        EditText editText = (EditText) ((LinearLayout) view.getChildAt(0))
                                .findViewById(R.id.input_edit);
                        CustomAttrs mCust = mOtherList.get(n);
                        mCust.inputStr = editText.getText().toString();
                        mOtherList.set(n, mCust);
                    }
                }
            } else {
                for (int n = 0; n < mCustomRecy.getChildCount() && mCustomList.size() == mCustomRecy.getChildCount(); n++) {
                    if (mCustomList.get(n).isinput == 1) {
                        LinearLayout view = (LinearLayout) mCustomRecy.getChildAt(n);
                        EditText editText = (EditText) ((LinearLayout) view.getChildAt(0))
                                .findViewById(R.id.input_edit);
                        CustomAttrs mCust = mCustomList.get(n);
                        mCust.inputStr = editText.getText().toString();
                        mCustomList.set(n, mCust);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 根据不同的类型，处理相应的事件
     *
     * @param type
     */
    private void getDefineTypeIntent(int type, final int keyId, final List<CustomAttrs> mList, final StaffAddAdapter mAdapter) {
        if (keyId > 0) {
            switch (keyId) {
                case 2001://部门
                    // The department picker is started without a result; its choice comes back as
                    // the "AddMember" broadcast handled by mReceiver.
                    startActivity(new Intent(this, CheckMemberDepartmentActivity.class));
                    return;
                case 2002://角色
                    startActivityForResult(new Intent(this, CheckRoleAuthorizeActivity.class),
                            565);
                    return;
                case 2003://职称
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    this._Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo",
                            390, this);
                    return;
                case 2004://考勤组
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    // Job title (2003) and attendance group (2004) load the same list from the
                    // server; choiseMould only changes the title shown by getDesignType.
                    this._Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo",
                            390, this);
                    return;
                case 1008://出生日期
                case 2005://入职时间
                    Calendar instance = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(this,
                            R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePickerDialog, int year, int month, int day) {
                            CustomAttrs mCust = mList.get(position);
                            // DatePicker months start at zero, so month 0 is stored as 1. The text
                            // has the form year.month.day with no zero padding.
                            mCust.inputStr = year + "." + (month + 1) + "." + day;
                            mList.set(position, mCust);
                            // 入职时间变更后，按试用期重新计算转正日期
                            if (keyId == 2005) {
                                // Entering a hire date (2005) also sets the regular-staff date.
                                // The row after it is taken to be the trial row (2006), whose
                                // choiseId is the month count, and the row after that the
                                // regular-staff date row (2007), which gets the hire date moved
                                // forward by that many months.
                                CustomAttrs mCust1 = mList.get(position + 1);
                                CustomAttrs mCust2 = mList.get(position + 2);
                                mCust2.inputStr = StaffContentProvider.dataNextMonth(year + "." + (month + 1) + "." + day, mCust1.choiseId);
                                mList.set(position + 2, mCust2);
                                mAdapter.notifyItemChanged(position + 2);
                            }
                            mAdapter.notifyItemChanged(position);
                        }
                    }, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
                            instance.get(Calendar.DAY_OF_MONTH));
                    // Blocking descendant focus stops the picker's fields from opening the
                    // keyboard, so dates are chosen only by scrolling.
                    dialog.getDatePicker().setDescendantFocusability(
                            DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    dialog.show();
                    return;
                case 2011://使用期限
                    StaffOperation.choiseSingleData(mList, mAdapter,
                            new String[]{"不限", "3天", "5天", "7天", "15天", "1个月", "3个月"},
                            "请选择使用期限", position, this);
                    return;
                case 2012://账号启用状态
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"禁用", "启用"}, "请选择账号启用状态", position, this);
                    return;
                case 3003://员工性质
                case 2006://试用期
                    // Employee nature and trial period use StaffOperation's type-based handling,
                    // the same path as custom rows.
                    StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
                    return;
                case 1011://更多基本信息
                    // The three "more" rows (1011, 2013, 3001) pass their sub-rows and a moretype
                    // of 1, 2 or 3; onActivityResult uses that moretype to decide which list gets
                    // the edited sub-rows.
                    startActivityForResult(
                            new Intent(this, AddStaffMoreActivity.class).putExtra("morelist", (Serializable) mInfoList.get(position).mMoreAttrs).putExtra("moretype", 1).putExtra("title", mInfoList.get(position).name),
                            5682);
                    return;
                case 3001://账户信息
                    startActivityForResult(
                            new Intent(this, AddStaffMoreActivity.class).putExtra("morelist", (Serializable) mOtherList.get(position).mMoreAttrs).putExtra("moretype", 3).putExtra("title", mOtherList.get(position).name),
                            5682);
                    return;
                case 1003://性别
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"男", "女"}, "请选择性别", position, this);
                    return;
                case 1006://学历
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"其它", "初中",
                            "中专", "高中", "大专", "本科", "硕士", "博士"}, "请选择学历", position, this);
                    return;
                case 2008://招聘来源
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"内部招聘", "社会招聘", "校园招聘"}, "请选择招聘来源", position, this);
                    return;
                case 2013://更多岗位信息包含的参数逐个添加
                    startActivityForResult(new Intent(this, AddStaffMoreActivity.class).putExtra("morelist", (Serializable) mDetailsList.get(position).mMoreAttrs).putExtra("moretype", 2).putExtra("title", mDetailsList.get(position).name), 5682);
                    return;
                case 1009://婚姻状况
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"保密", "未婚", "已婚", "离异"}, "请选择婚姻状况", position, this);
                    return;
                default:
                    break;
            }
        } else {
            StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }

    /**
     * 员工
     */
    public void onEventMainThread(CopyPeople cPeople) {
        try {
            if (cPeople != null && !TextUtils.isEmpty(cPeople.name) && !TextUtils.isEmpty(cPeople.stringId)) {
                if (checkPeopleIndex == 0) {
                    CustomAttrs mCust = mInfoList.get(position);
                    mCust.choiseIdStr = cPeople.stringId;
                    mCust.inputStr = cPeople.name;
                    mInfoList.set(position, mCust);
                    mInfoAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 1) {
                    CustomAttrs mCust = mDetailsList.get(position);
                    mCust.choiseIdStr = cPeople.stringId;
                    mCust.inputStr = cPeople.name;
                    mDetailsList.set(position, mCust);
                    mDetailsAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 2) {
                    CustomAttrs mCust = mOtherList.get(position);
                    mCust.choiseIdStr = cPeople.stringId;
                    mCust.inputStr = cPeople.name;
                    mOtherList.set(position, mCust);
                    mOtherAdapter.notifyItemChanged(position);
                } else {
                    CustomAttrs mCust = mCustomList.get(position);
                    mCust.choiseIdStr = cPeople.stringId;
                    mCust.inputStr = cPeople.name;
                    mCustomList.set(position, mCust);
                    mCustomAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddMember");
        this.registerReceiver(mReceiver, filter);
    }


    /**
     * Writes the chosen department's id and name into the post row at position; this depends on
     * position still pointing at the department row tapped before the picker opened.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("AddMember")) {
                CustomAttrs mCust = mDetailsList.get(position);
                mCust.choiseId = intent.getIntExtra("departmentId", 0);
                mCust.inputStr = intent.getStringExtra("name");
                mDetailsList.set(position, mCust);
                mDetailsAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Along with the receiver unregistration below, this detaches the activity from the
        // broadcast and event sources that write into the lists.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();
        this.mHander.removeCallbacks(null);
        this.unregisterReceiver(mReceiver);
        System.gc();
    }

    /**
     * Every message, whatever its what value, starts a submit; the only sender is the add button,
     * with 294.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * 提交数据
     */
    private void _submit() {
        // Validates and collects the form. Visible inputs are copied into the rows first, so text
        // typed without an input callback is still included. Each section stops at its first
        // failure, but later sections still run. The toast shows the message from the last section
        // that failed.
        setLoadingDiaLog(true);
        try {
            for (int n = 0; n < mCustomerInfo.getChildCount() && mInfoList.size() == mCustomerInfo.getChildCount(); n++) {
                if (mInfoList.get(n).isinput == 1) {
                    LinearLayout view = (LinearLayout) mCustomerInfo.getChildAt(n);
                    EditText editText = (EditText) ((LinearLayout) view.getChildAt(0))
                            .findViewById(R.id.input_edit);
                    CustomAttrs mCust = mInfoList.get(n);
                    mCust.inputStr = editText.getText().toString();
                    mInfoList.set(n, mCust);
                }
            }
            for (int n = 0; n < mProjectDetails.getChildCount() && mDetailsList.size() == mProjectDetails.getChildCount(); n++) {
                if (mDetailsList.get(n).isinput == 1) {
                    LinearLayout view = (LinearLayout) mProjectDetails.getChildAt(n);
                    EditText editText = (EditText) ((LinearLayout) view.getChildAt(0))
                            .findViewById(R.id.input_edit);
                    CustomAttrs mCust = mDetailsList.get(n);
                    mCust.inputStr = editText.getText().toString();
                    mDetailsList.set(n, mCust);
                }
            }
            for (int n = 0; n < mOtherRecy.getChildCount() && mOtherList.size() == mOtherRecy.getChildCount(); n++) {
                if (mOtherList.get(n).isinput == 1) {
                    LinearLayout view = (LinearLayout) mOtherRecy.getChildAt(n);
                    EditText editText = (EditText) ((LinearLayout) view.getChildAt(0))
                            .findViewById(R.id.input_edit);
                    CustomAttrs mCust = mOtherList.get(n);
                    mCust.inputStr = editText.getText().toString();
                    mOtherList.set(n, mCust);
                }
            }
            for (int n = 0; n < mCustomRecy.getChildCount() && mCustomList.size() == mCustomRecy.getChildCount(); n++) {
                if (mCustomList.get(n).isinput == 1) {
                    LinearLayout view = (LinearLayout) mCustomRecy.getChildAt(n);
                    EditText editText = (EditText) ((LinearLayout) view.getChildAt(0))
                            .findViewById(R.id.input_edit);
                    CustomAttrs mCust = mCustomList.get(n);
                    mCust.inputStr = editText.getText().toString();
                    mCustomList.set(n, mCust);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        String content = "必填项不能为空！";
        Boolean isNo = false;
        // The map is rebuilt on each attempt, so values from an earlier failed submit do not carry
        // over. Sub-rows of the "more" rows go in under their own keyIds (4001–4007, 5001–5004,
        // 6001–6004), beside their parent rows.
        mSubmitMap.clear();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs mList = mInfoList.get(i);
            // isRequired values 1 and 2 both mean required, and an empty inputStr fails them.
            // Email (1005) and ID card (1007) are format-checked only when filled, so a blank
            // optional email passes.
            if ((mList.isRequired == 1 || mList.isRequired == 2)
                    && TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                isNo = true;
                break;
            } else {
                if (mList.keyId > 0) {//判断邮箱，身份证
                    if (mList.keyId == 1005) {//判断邮箱格式
                        if (!TextUtils.isEmpty(mList.inputStr)) {
                            if (!Validator.isEmail(mList.inputStr)) {
                                isNo = true;
                                content = "邮箱格式不正确，请检查！";
                                break;
                            }
                        }
                    } else if (mList.keyId == 1007) {//判断身份证格式
                        if (!TextUtils.isEmpty(mList.inputStr)) {
                            if (!Validator.isIDCard(mList.inputStr)) {
                                isNo = true;
                                content = "身份证格式不正确，请检查！";
                                break;
                            }
                        }
                    }
                }
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                if (mList.keyId == 1011) {
                    for (int m = 0; m < mInfoList.get(i).mMoreAttrs.size(); m++) {
                        mSubmitMap.put(mInfoList.get(i).mMoreAttrs.get(m).keyId, mInfoList.get(i).mMoreAttrs.get(m));
                    }
                }
            }
        }

        for (int i = 0; i < mDetailsList.size(); i++) {
            if ((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) &&
                    TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                isNo = true;
                content = "必填项不能为空！";
                break;
            } else {
                mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
                if (mDetailsList.get(i).keyId == 2013) {
                    for (int m = 0; m < mDetailsList.get(i).mMoreAttrs.size(); m++) {
                        mSubmitMap.put(mDetailsList.get(i).mMoreAttrs.get(m).keyId, mDetailsList.get(i).mMoreAttrs.get(m));
                    }
                }
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) &&
                    TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                isNo = true;
                content = "必填项不能为空！";
                break;
            } else {
                mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
                if (mOtherList.get(i).keyId == 3001) {
                    for (int m = 0; m < mOtherList.get(i).mMoreAttrs.size(); m++) {
                        mSubmitMap.put(mOtherList.get(i).mMoreAttrs.get(m).keyId, mOtherList.get(i).mMoreAttrs.get(m));
                    }
                }
            }
        }

        // Custom rows go into the map too, but submitBase reads only positive keys; the custom
        // data are sent through getDefineCustomerArray, which reads the lists directly.
        for (int i = 0; i < mCustomList.size(); i++) {
            if ((mCustomList.get(i).isRequired == 1 || mCustomList.get(i).isRequired == 2) &&
                    TextUtils.isEmpty(mCustomList.get(i).inputStr)) {
                isNo = true;
                content = "必填项不能为空！";
                break;
            }
            mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
        }

        if (isNo) {
            ToastUtils.showShortCenterToast(this, content);
            setLoadingDiaLog(false);
            return;
        }
        // Only one edit request is in flight at a time; sumbittype is reset in onSuccess or
        // onFailure.
        if (sumbittype) {
            sumbittype = false;
            submitBase();
        }
    }

    /**
     * 提交基本信息
     */
    private void submitBase() {
        Map<String, String> params = new HashMap<>();
        String[] field = {"name", "code", "sex", "mobile", "email", "education", "idcard", "birthyday",
                "marital", "nation", "更多基本信息"};//基本信息标题
        String[] fieldSecond = {"graduateschool", "specialty", "graduateDate", "address",
                "domicile", "emergencyuser", "emergencytelephone"};//二级标题

        for (int i = 0; i < field.length; i++) {
            if (field[i].equals("更多基本信息")) {
                for (int m = 0; m < fieldSecond.length; m++) {
                    params.put(fieldSecond[m], mSubmitMap.get(4000 + (m + 1)) != null &&
                            mSubmitMap.get(4000 + (m + 1)).inputStr != null ?
                            mSubmitMap.get(4000 + (m + 1)).inputStr : "");

                }
            } else if (field[i].equals("sex")) {
                // Sex is sent as "1" only when the 1003 row holds a value other than "男"; "男", a
                // missing row or a null value all give "0".
                params.put(field[i],
                        mSubmitMap.get(1000 + (1 + i)) != null
                                && mSubmitMap.get(1000 + (1 + i)).inputStr != null
                                && !mSubmitMap.get(1000 + (1 + i)).inputStr
                                .equals("男") ? "1" : "0");
            } else {
                params.put(
                        field[i],
                        mSubmitMap.get(1000 + (1 + i)) != null
                                && mSubmitMap.get(1000 + (1 + i)).inputStr != null ? mSubmitMap.get(1000 + (1 + i)).inputStr
                                : "");
            }
        }

        String tradesinfo;
        field = new String[]{"departmentid", "roleid", "tradesinfo", "attendance", "jointime",
                "trial", "formalitydate", "recruitsource", "loginaccounts", "loginpassword",
                "limit", "isenable", "更多岗位信息"};
        String[] fieldLast = new String[]{"begintime", "endtime", "shortCode", "tell"};//三级标题
        for (int i = 0; i < field.length; i++) {
            if (field[i].equals("更多岗位信息")) {
                for (int m = 0; m < fieldLast.length; m++) {
                    params.put(
                            fieldLast[m],
                            mSubmitMap.get(5000 + (1 + m)) != null
                                    && mSubmitMap.get(5000 + (1 + m)).inputStr != null ?
                                    mSubmitMap.get(5000 + (1 + m)).inputStr.replace("点", "") : "");
                }

            } else if (i < 4 || i == 5 || i == 10) {
                params.put(field[i],
                        mSubmitMap.get(2000 + (1 + i)) != null
                                && mSubmitMap.get(2000 + (1 + i)).choiseId != 0 ?
                                mSubmitMap.get(2000 + (1 + i)).choiseId + "" : "0");
            } else if (field[i].equals("isenable")) {
                params.put(field[i],
                        mSubmitMap.get(2000 + (1 + i)) != null
                                && mSubmitMap.get(2000 + (1 + i)).choiseId != 0 ?
                                mSubmitMap.get(2000 + (1 + i)).choiseId + "" : "0");
            } else {
                params.put(
                        field[i],
                        mSubmitMap.get(2000 + (1 + i)) != null
                                && mSubmitMap.get(2000 + (1 + i)).inputStr != null
                                ? mSubmitMap.get(2000 + (1 + i)).inputStr
                                : "");
            }
        }

        field = new String[]{"账户信息", "附件", "nature", "remark"};//三级标题
        String[] attachmentField = {"idcardpath", "vitapth", "otherpath", "diploma", "zigezheng", "laowuhetong", "tijianreport"};//附件字段
        fieldSecond = new String[]{"bankName", "bankAccount", "security", "fund"};//二级标题

        for (int i = 0; i < field.length; i++) {
            if (field[i].equals("账户信息")) {
                for (int m = 0; m < fieldSecond.length; m++) {
                    params.put(
                            fieldSecond[m],
                            mSubmitMap.get(6000 + (1 + m)) != null
                                    && mSubmitMap.get(6000 + (1 + m)).inputStr != null
                                    ? mSubmitMap.get(6000 + (1 + m)).inputStr
                                    : "");
                }

            } else if (field[i].equals("附件")) {
                // Runs only when groups exist and then reads indexes 0–6, so a non-empty imageRows
                // needs at least seven groups. A newly picked path (stringsPath) is used first,
                // with both host prefixes removed; otherwise the loaded uploadPath, with the file
                // host removed.
                for (int m = 0; m < attachmentField.length && imageRows.size() != 0; m++) {
                    params.put(attachmentField[m], imageRows.get(m).stringsPath == null ? imageRows.get(m).uploadPath == null ? "" : imageRows.get(m).uploadPath.replace(Utils.FileHost, "")
                            : imageRows.get(m).stringsPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
                }

            } else if (field[i].equals("nature")) {
                // For "nature", i=2 gives key 3003, and the id part (choiseIdStr) is sent;
                // "remark", i=3, gives key 3004 and is sent as text.
                params.put(
                        field[i],
                        mSubmitMap.get(3000 + (1 + i)) != null
                                && mSubmitMap.get(3000 + (1 + i)).choiseIdStr != null
                                ? mSubmitMap.get(3000 + (1 + i)).choiseIdStr
                                : "");
            } else {
                params.put(
                        field[i],
                        mSubmitMap.get(3000 + (1 + i)) != null
                                && mSubmitMap.get(3000 + (1 + i)).inputStr != null
                                ? mSubmitMap.get(3000 + (1 + i)).inputStr
                                : "");
            }

        }
        try {
            // Custom rows come from both the custom list and the post list. fastjson serializes an
            // empty array as "[]", which is non-empty text, so customEntityStr is "[]" when there
            // are no custom rows.
            String customerArray = getDefineCustomerArray(mCustomList, mDetailsList).toString();
            //判断自定义属性是否存在，如果存在，则将其添加至提交字段中
            if (!TextUtils.isEmpty(customerArray)) {
                tradesinfo = customerArray;
            } else {
                tradesinfo = "";
            }
            params.put("customEntityStr", tradesinfo);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }
        setLoadingDiaLog(true);
        this._Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=edit&userid=" + memberId, 20872, params, this);
    }

    /**
     * 设置自定义
     *
     * @return
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mProjectList) {
        JSONArray custom = new JSONArray();
        for (int n = 0; n < mInfoList.size(); n++) {
            CustomAttrs item = mInfoList.get(n);
            if (item.keyId <= 0) {
                JSONObject html = new JSONObject();
                html.put("ID", item.customLabelDataID);
                html.put("number", item.number);
                html.put("type", item.type);
                html.put("title", item.name);
                html.put("customLableInfo", item.id);
                html.put("customLableItemInfo", item.choiseId);
                if (item.type == 1 || item.type == 2 || item.type == 8 || item.type == 9)
                    html.put("remark", item.choiseIdStr
                            + item.inputStr);
                else
                    html.put("remark", item.choiseIdStr);
                custom.add(html);
            }
        }
        for (int n = 0; n < mProjectList.size(); n++) {
            CustomAttrs item = mProjectList.get(n);
            if (item.keyId <= 0) {
                JSONObject html = new JSONObject();
                html.put("ID", item.customLabelDataID);
                html.put("number", item.number);
                html.put("type", item.type);
                html.put("title", item.name);
                html.put("customLableInfo", item.id);
                html.put("customLableItemInfo", item.choiseId);
                if (item.type == 1 || item.type == 2 || item.type == 8 || item.type == 9)
                    html.put("remark", item.choiseIdStr
                            + item.inputStr);
                else
                    html.put("remark", item.choiseIdStr);
                custom.add(html);
            }
        }
        return custom;
    }

}
