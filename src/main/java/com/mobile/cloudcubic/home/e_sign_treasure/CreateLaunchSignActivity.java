/*
 * Collects a signer's details in a form list and submits a "createsign" request to the contract
 * management endpoint. In onCreate, a GET with request code 355 fetches the signer's name, mobile,
 * code and certificate-type options. onSuccess uses that reply to build the rows of mInfoList,
 * which LaunchSignAdapter shows in the recycler. Pressing the add button posts a Handler message
 * that runs _submit. _submit copies the typed text back into the list, validates it and posts it
 * with request code 20872. onSuccess handles that reply by posting an EventBus event and closing
 * the screen.
 */
package com.mobile.cloudcubic.home.e_sign_treasure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.e_sign_treasure.utils.ESignTreasureContentProvider;
import com.mobile.cloudcubic.home.e_sign_treasure.utils.ESignTreasureOperation;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the click listener for the submit button and the row callback target for
 * LaunchSignAdapter, so every row interaction funnels back into mInfoList.
 */
public class CreateLaunchSignActivity extends BaseActivity implements View.OnClickListener, LaunchSignAdapter.AddCustomerItemClickListener {
    private Button mCustomerAddBtn;
    private RecyclerViewRelease mCustomerInfo;
    /**
     * position holds the most recently tapped row and is passed to ESignTreasureOperation.
     * signtype comes from the intent, is sent as IsUseOrg, and when it equals 1 the organisation
     * certificate options are also filled in.
     */
    private int position,signtype;
    private LaunchSignAdapter mInfoAdapter;
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    /**
     * Rebuilt on every submit, keyed by each row's keyId; rows sharing a keyId overwrite one
     * another and only keys 4001 to 4010 are read back.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * Handles every message the same way, whatever its what value, by running _submit on the main
     * thread.
     */
    private Handler mHander = new Handler() {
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
        // Defaults to 0 when the extra is absent, which sends IsUseOrg=0 and skips the
        // organisation certificate list.
        signtype = getIntent().getIntExtra("signtype",0);
        setTitleContent(getIntent().getStringExtra("title"));
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);

        initSwap();
        setLoadingDiaLog(true);
        // For typeId 3, 4 or 5 the query also carries useType=1 and the contract id; any other
        // value, including the default 0, sends only the project id.
        if (getIntent().getIntExtra("typeId", 0) == 3 || getIntent().getIntExtra("typeId", 0) == 4 || getIntent().getIntExtra("typeId", 0) == 5) {
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=certificatetlist&projectId=" +
                    getIntent().getIntExtra("projectId", 0) + "&useType=1" + "&contractId=" + getIntent().getIntExtra("id", 0),
                    355, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=certificatetlist&projectId=" +
                    getIntent().getIntExtra("projectId", 0), 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaffmore_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_add_btn:
                // Submits through the handler rather than calling _submit directly; onDestroy
                // clears pending messages so a queued submit cannot run after the screen is gone.
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Request codes route the replies: 355 is the initial certificate list from onCreate,
        // 20872 is the signing submission from _submit.
        if (code == 355) {
            JSONObject jo = Utils.jsonIsTrue(result);
            if (jo.getIntValue("status") == 200) {
                JSONObject jss = JSON.parseObject(jo.getString("data"));
                // The provider receives the list, signtype, and the name and mobile from the
                // reply. Later steps index rows 1 and 6 directly, so the code relies on the rows
                // being in that order.
                ESignTreasureContentProvider.getListData(mInfoList, signtype, jss.getString("name"), jss.getString("mobile"));
                try {
                    // Row 1 first takes the reply's code as its text. If the certificateType array
                    // below has entries, its first name replaces that text.
                    CustomAttrs attrs = mInfoList.get(1);
                    attrs.inputStr = jss.getString("code");
                    mInfoList.set(1, attrs);
                    mInfoAdapter.notifyItemChanged(1);
                    //可选择的数据
                    if (JSON.parseArray(jss.getString("certificateType")) != null) {
                        JSONArray ja = JSON.parseArray(jss.getString("certificateType"));
                        if (ja != null) {
                            try {
                                CustomAttrs childAttrs = mInfoList.get(1);
                                childAttrs.childList = new ArrayList<>();
                                for (int i = 0; i < ja.size(); i++) {
                                    JSONObject jsss = ja.getJSONObject(i);
                                    CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                                    childBean.id = i;
                                    childBean.checkStatus = 0;
                                    childBean.remark = jsss.getString("name");
                                    childBean.code = jsss.getString("value");
                                    childBean.labelData = "";
                                    childAttrs.childList.add(childBean);
                                    if (i == 0) {
                                        childAttrs.inputStr = childBean.remark;
                                        childAttrs.choiseIdStr = childBean.code;
                                    }
                                }
                                mInfoList.set(1, childAttrs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Only when signtype is 1 are organisation certificate options loaded into row
                    // 6, using the same selection scheme as row 1.
                    if (signtype == 1) {
                        if (JSON.parseArray(jss.getString("orgCertificateType")) != null) {
                            JSONArray ja = JSON.parseArray(jss.getString("orgCertificateType"));
                            if (ja != null) {
                                try {
                                    CustomAttrs childAttrs = mInfoList.get(6);
                                    childAttrs.childList = new ArrayList<>();
                                    for (int i = 0; i < ja.size(); i++) {
                                        JSONObject jsss = ja.getJSONObject(i);
                                        CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                                        childBean.id = i;
                                        childBean.checkStatus = 0;
                                        childBean.remark = jsss.getString("name");
                                        childBean.code = jsss.getString("value");
                                        childBean.labelData = "";
                                        childAttrs.childList.add(childBean);
                                        if (i == 0) {
                                            childAttrs.inputStr = childBean.remark;
                                            childAttrs.choiseIdStr = childBean.code;
                                        }
                                    }
                                    mInfoList.set(6, childAttrs);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // A full refresh is needed because rows 1 and 6 were replaced. If the list has
                    // fewer rows than indexed, the outer catch skips this refresh.
                    mInfoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-200 status shows the server message through alertFins.
                DialogBox.alertFins(this, jo.getString("msg"));
            }
        } else if (code == 20872) {
            //发起签署
            JSONObject jo = Utils.jsonIsTrue(result);
            // On success the "project_Change" event is posted before the screen finishes, so
            // subscribers can reload. A failure in posting is caught and does not stop the finish.
            if (jo.getIntValue("status") == 200) {
                try {
                    EventBus.getDefault().post("project_Change");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "发起成功");
                finish();
            } else {
                // The server message is shown and the form stays open with its input kept.
                ToastUtils.showShortCenterToast(this, jo.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // Hides the loading dialog first so it is not left on screen, then lets Config report the
        // error.
        Config.setRequestFailure(this, error);
    }

    private void initSwap() {
        // The adapter shares mInfoList by reference, so changes made in onSuccess and _submit are
        // what it renders once notified.
        mInfoAdapter = new LaunchSignAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // The tapped row index is stored before dispatch because ESignTreasureOperation receives
        // this.position rather than the argument.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                //根据type观察数据的内容从而进入相应的填写页面
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Only the row with keyId 1001 opens the phone address book, using request code
                // 296.
                if (mInfoList.get(position).keyId == 1001) {
                    //调用通讯录获取联系人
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
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                int keyId = mInfoList.get(position).keyId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {


    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Reads every input row straight from its on-screen EditText. Child index j is
                // assumed to equal list index j, which is only checked as far as the list size
                // equalling the child count. If some rows are not laid out, nothing is copied.
                for (int j = 0; j < mCustomerInfo.getChildCount(); j++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(j).isinput == 1) {
                            // The cast chain expects each row view to be a LinearLayout whose
                            // first child is a LinearLayout holding input_edit. Any other layout
                            // throws and lands in the catch, which shows the alert.
                            LinearLayout mLayout = (LinearLayout) mCustomerInfo.getChildAt(j);
                            LinearLayout mLinear = (LinearLayout) mLayout.getChildAt(0);
                            EditText contentEdit = (EditText) mLinear.findViewById(R.id.input_edit);
                            CustomAttrs attrs = mInfoList.get(j);
                            attrs.inputStr = contentEdit.getText().toString();
                            mInfoList.set(j, attrs);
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
     * 区分点击进入的页面
     *
     * @param type  根据type观察数据的内容从而进入相应的填写页面
     * @param keyId 点击项的keyId
     */
    private void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> mList, final LaunchSignAdapter mAdapter) {
        // Delegates to ESignTreasureOperation using this.position. The keyId argument is not
        // forwarded.
        ESignTreasureOperation.getDefineTypeIntent(type, mList, mAdapter, this, this.position);
    }

    /**
     * 发起签署
     */
    private void _submit() {
        try {
            // Repeats the copy done in onInputContent so text typed since the last callback is
            // captured before validation.
            for (int j = 0; j < mCustomerInfo.getChildCount(); j++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(j).isinput == 1) {
                        LinearLayout mLayout = (LinearLayout) mCustomerInfo.getChildAt(j);
                        LinearLayout mLinear = (LinearLayout) mLayout.getChildAt(0);
                        EditText contentEdit = (EditText) mLinear.findViewById(R.id.input_edit);
                        CustomAttrs attrs = mInfoList.get(j);
                        attrs.inputStr = contentEdit.getText().toString();
                        mInfoList.set(j, attrs);
                    }
                }
            }
            // A failure to hide the keyboard is caught here so it does not stop the submission.
            try {
                closeInputMethod();
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isBL = false;
            String reminder = "";
            // Cleared so values from an earlier submit attempt that failed validation do not carry
            // over.
            mSubmitMap.clear();
            for (int i = 0; i < mInfoList.size(); i++) {
                // Validation stops at the first failing row and reports only that one problem.
                // Rows checked before it are already in mSubmitMap, but the map is discarded when
                // isBL is set.
                CustomAttrs attrs = mInfoList.get(i);
                //判断是否为必填项
                if ((attrs.isRequired == 1 || attrs.isRequired == 2) && TextUtils.isEmpty(attrs.inputStr)) {
                    reminder = "必填项不能为空！";
                    isBL = true;
                    break;
                } else if (attrs.keyId > 0) {
                    //自定义字段判断是否符合格式
                    if (attrs.keyId == 4003) {
                        //身份证
                        if (!TextUtils.isEmpty(attrs.inputStr) && !Validator.isIDCard(attrs.inputStr)) {
                            reminder = "身份证格式不正确，请检查！";
                            isBL = true;
                            break;
                        }
                    } else if (attrs.keyId == 4004) {
                        //手机
                        if (!TextUtils.isEmpty(attrs.inputStr) && !Validator.isMobile(attrs.inputStr)) {
                            reminder = "手机号码格式不正确，请检查！";
                            isBL = true;
                            break;
                        }
                    } else if (attrs.keyId == 4005) {
                        //邮箱
                        if (!TextUtils.isEmpty(attrs.inputStr) && !Validator.isEmail(attrs.inputStr)) {
                            reminder = "邮箱格式不正确，请检查！";
                            isBL = true;
                            break;
                        }
                    }
                    // Format checks run only on non-empty text, so an optional empty ID card,
                    // mobile or email field passes and is still added.
                    this.mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                } else {
                    // Rows with keyId 0 or below skip the format checks but are still stored, so
                    // several of them collapse onto one map entry.
                    this.mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                }


            }
            if (isBL) {
                ToastUtils.showShortCenterToast(this, reminder);
                setLoadingDiaLog(false);
            } else {
                Map<String, String> map = new HashMap<>();
                // signtype is sent as a decimal string, for example "1" for organisation signing.
                map.put("IsUseOrg", signtype + "");
                String str[] = {"Name", "IdType", "IdNumber", "mobile", "Email", "OrgName", "OrgIdType", "OrgIdNumber", "OrgLegalName", "OrgLegalIdNumber"};
                // 字段keyId依次为4001起
                for (int i = 0; i < str.length; i++) {
                    // Array index i maps to keyId 4001 + i. For example, IdType at index 1 reads
                    // keyId 4002's choiseIdStr, while IdNumber at index 2 reads keyId 4003's
                    // inputStr. The two type fields send the chosen option code, not the display
                    // text.
                    if (str[i].equals("IdType")) {
                        map.put(str[i], mSubmitMap.get(i + 1 + 4000) != null && mSubmitMap.get(i + 1 + 4000).choiseIdStr != null ? mSubmitMap.get(i + 1 + 4000).choiseIdStr : "");
                    } else if (str[i].equals("OrgIdType")) {
                        map.put(str[i], mSubmitMap.get(i + 1 + 4000) != null && mSubmitMap.get(i + 1 + 4000).choiseIdStr != null ? mSubmitMap.get(i + 1 + 4000).choiseIdStr : "");
                    } else {
                        // A missing row or null text becomes an empty string, so all ten keys are
                        // always present in the posted map.
                        map.put(str[i], mSubmitMap.get(i + 1 + 4000) != null && mSubmitMap.get(i + 1 + 4000).inputStr != null ? mSubmitMap.get(i + 1 + 4000).inputStr : "");
                    }
                }
                // Shown again here because the validation failure branch above turns the loading
                // dialog off.
                setLoadingDiaLog(true);
                // Record, template, type, project and module ids travel in the query string and
                // default to 0 when absent. The form fields go in the POST body, and the reply
                // arrives in onSuccess under code 20872.
                _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=createsign&id="
                        + getIntent().getIntExtra("id", 0) + "&templateId=" + getIntent().getIntExtra("templateId", 0) + "&type=" +
                        getIntent().getIntExtra("typeId", 0) + "&projectId=" + getIntent().getIntExtra("projectId", 0) +
                        "&module=" + getIntent().getIntExtra("module", 0), 20872, map, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 隐藏键盘
     */
    private void closeInputMethod() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports active, using the decor view's
        // window token.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getWindow().peekDecorView()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInfoList.clear();
        // Passing null removes every pending callback and message, including a queued submit
        // message, so _submit cannot run against a destroyed activity.
        mHander.removeCallbacksAndMessages(null);
        System.gc();
    }

}
