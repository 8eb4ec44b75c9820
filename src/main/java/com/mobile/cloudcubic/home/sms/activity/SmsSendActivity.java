/*
 * Sends an SMS to chosen receivers. onCreate requests the category list, and choosing a category
 * loads its templates. A template chosen through an SmsTemplate event fills the content box and
 * sets templateId. Receivers come from the static allSelectList when the isCustomer extra is true;
 * otherwise they also come from the three member groups, whose user lists are merged into
 * mReceivers without repeating ids. All requests share onSuccess, which tells responses apart by
 * request code. send checks the content, that at least one receiver is selected, and that the
 * count fits the smsSurplus extra before it posts.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsClassifyAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsContentAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsCustomerNodeAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsDepartmentAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.home.sms.bean.SmsDepartment;
import com.mobile.cloudcubic.home.sms.bean.SmsTemplate;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 发送短信：按分类选模板(或自写内容)，选接收人(批量客户页带来的客户，或公司成员/项目成员/全部用户)，
 * 在剩余条数内发送
 */
public class SmsSendActivity extends BaseActivity implements SmsClassifyAdapter.ClassifyChangeListener,
        SmsContentAdapter.SmsContentClickListener, SmsDepartmentAdapter.ItemClickListener, SmsCustomerNodeAdapter.IClick {
    // 已选接收人
    public static ArrayList<SmsCustomerBean> allSelectList = new ArrayList<SmsCustomerBean>();
    /**
     * Every request appends its action name to this path, and for templates and users also a query
     * parameter.
     */
    private static final String URL = "/mobilehandle/users/sms_terrace.ashx?action=";
    /**
     * These codes let onSuccess tell the four responses apart; this class relies only on their
     * being distinct.
     */
    private static final int CODE_TYPE = 355, CODE_TEMPLATE = 356, CODE_USER = 357, CODE_SEND = 20872;
    /**
     * Filled from the typelist response by appending without clearing; typelist is requested only
     * from onCreate.
     */
    private List<SmsType> mTypes = new ArrayList<SmsType>();
    private List<SmsContentBean> mTemplates = new ArrayList<SmsContentBean>();
    /**
     * Groups with local ids 1 to 3, sent as the userlist type; left empty in customer mode, so no
     * group can be chosen there.
     */
    private ArrayList<SmsDepartment> mGroups = new ArrayList<SmsDepartment>();
    /**
     * Starts with the beans from allSelectList and grows with each group loaded; each bean's
     * isSelect flag decides who is sent to.
     */
    private ArrayList<SmsCustomerBean> mReceivers = new ArrayList<SmsCustomerBean>();
    private SmsClassifyAdapter mTypeAdapter;
    private SmsContentAdapter mTemplateAdapter;
    private SmsCustomerNodeAdapter mReceiverAdapter;
    private EditText mContentEt;
    private TextView mCountTx, mReceiverTx;
    /**
     * smsSurplus caps how many receivers one send may select; templateId stays 0 until a template
     * event arrives, then holds the last chosen template's id.
     */
    private int smsSurplus, templateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Templates are chosen through an SmsTemplate event, so this registration is needed for
        // the choice to reach onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Defaults to 0 when the extra is absent, and then any send with a selected receiver fails
        // the balance check.
        smsSurplus = getIntent().getIntExtra("smsSurplus", 0);
        ((TextView) findViewById(R.id.sms_surplus_tx)).setText("剩余短信：" + smsSurplus + "条");
        mContentEt = (EditText) findViewById(R.id.sms_content_et);
        mCountTx = (TextView) findViewById(R.id.sms_count_tx);
        mReceiverTx = (TextView) findViewById(R.id.sms_receiver_tx);
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character of the raw text, including spaces that send later trims
                // off.
                mCountTx.setText(s.length() + "字");
            }
        });
        mTypeAdapter = new SmsClassifyAdapter(this, mTypes);
        mTypeAdapter.setListener(this);
        list(R.id.sms_classify_recycler, mTypeAdapter, LinearLayoutManager.HORIZONTAL);
        mTemplateAdapter = new SmsContentAdapter(this, mTemplates);
        mTemplateAdapter.setListener(this);
        list(R.id.sms_template_recycler, mTemplateAdapter, LinearLayoutManager.VERTICAL);
        // 客户批量发送时接收人已选好；否则按成员分组添加
        if (!getIntent().getBooleanExtra("isCustomer", false)) {
            mGroups.add(group(1, "公司成员"));
            mGroups.add(group(2, "项目成员"));
            mGroups.add(group(3, "全部用户"));
        }
        SmsDepartmentAdapter groupAdapter = new SmsDepartmentAdapter(this, mGroups);
        groupAdapter.setListener(this);
        list(R.id.sms_group_recycler, groupAdapter, LinearLayoutManager.VERTICAL);
        // addAll copies references, so toggling isSelect here changes the same bean objects held
        // in allSelectList.
        mReceivers.addAll(allSelectList);
        mReceiverAdapter = new SmsCustomerNodeAdapter(this, mReceivers);
        mReceiverAdapter.setiClick(this);
        list(R.id.sms_receiver_recycler, mReceiverAdapter, LinearLayoutManager.VERTICAL);
        showReceiverCount();
        findViewById(R.id.sms_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        setLoadingDiaLog(true);
        // The response goes through the CODE_TYPE branch of onSuccess.
        _Volley().volleyRequest_GET(URL + "typelist", CODE_TYPE, this);
    }

    /**
     * Builds one group entry; its id becomes the type value of the userlist request.
     */
    private static SmsDepartment group(int id, String name) {
        SmsDepartment group = new SmsDepartment();
        group.id = id;
        group.name = name;
        return group;
    }

    /**
     * Shared by all four lists: a linear layout in the given orientation, not reversed, with
     * nested scrolling turned off.
     */
    private void list(int id, RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView view = (RecyclerView) findViewById(id);
        view.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        view.setNestedScrollingEnabled(false);
        view.setAdapter(adapter);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_send_activity);
    }

    /** 分类选中：载入该分类的模板 */
    @Override
    public void check(int position) {
        setLoadingDiaLog(true);
        // position indexes mTypes, so the adapter's order must match mTypes; the response replaces
        // mTemplates rather than adding to them.
        _Volley().volleyRequest_GET(URL + "templatelist&typeId=" + mTypes.get(position).id, CODE_TEMPLATE, this);
    }

    /** 模板选中(SmsContentAdapter 发出) */
    public void onEventMainThread(SmsTemplate template) {
        // The id is sent even if the user edits the text afterwards; setText also fires the
        // character-count watcher.
        templateId = template.beanId;
        mContentEt.setText(template.content);
    }

    /** 查看模板全文 */
    @Override
    public void click(int position) {
        // Only shows the full text in a dialog; the content box is filled only by the template
        // event.
        DialogBox.alert(this, mTemplates.get(position).content);
    }

    /** 成员分组：载入该组人员作为可选接收人 */
    @Override
    public void itemClick(int position) {
        setLoadingDiaLog(true);
        // A second group adds its users to those already listed, and onSuccess skips ids already
        // present, so switching groups never removes receivers.
        _Volley().volleyRequest_GET(URL + "userlist&type=" + mGroups.get(position).id, CODE_USER, this);
    }

    @Override
    public void stateChange(SmsCustomerBean bean) {
        // Recounts after a receiver's selection flips so the label stays current.
        showReceiverCount();
    }

    private int selectedCount() {
        int count = 0;
        for (SmsCustomerBean bean : mReceivers) {
            count += bean.isSelect ? 1 : 0;
        }
        return count;
    }

    private void showReceiverCount() {
        mReceiverTx.setText("接收人(已选" + selectedCount() + "人)");
    }

    private void send() {
        // The trimmed text is both checked and sent, so text made only of spaces counts as empty.
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortCenterToast(this, "请选择模板或填写短信内容");
            return;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder mobiles = new StringBuilder();
        // Builds two comma lists in the same order: for selected beans with ids 12 and 15, ids
        // becomes "12,15" and their mobiles sit at matching positions.
        for (SmsCustomerBean bean : mReceivers) {
            if (bean.isSelect) {
                ids.append(ids.length() == 0 ? "" : ",").append(bean.id);
                mobiles.append(mobiles.length() == 0 ? "" : ",").append(bean.mobile);
            }
        }
        if (ids.length() == 0) {
            ToastUtils.showShortCenterToast(this, "请选择接收人");
            return;
        }
        // Compares the number of receivers, not the message length, with the balance: with
        // smsSurplus 2, three selected receivers are refused.
        if (selectedCount() > smsSurplus) {
            DialogBox.alert(this, "剩余短信不足，请先充值");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("templateId", templateId + "");
        map.put("ids", ids.toString());
        map.put("mobiles", mobiles.toString());
        // Sends 1 for the customer batch flow and 0 for member groups.
        map.put("isCustomer", getIntent().getBooleanExtra("isCustomer", false) ? "1" : "0");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(URL + "send", CODE_SEND, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 stops here with the server message, so all lists stay
        // unchanged.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (requestCode == CODE_SEND) {
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            // Cleared only after a successful send, so the next opening of this screen starts
            // without the previous customers.
            allSelectList.clear();
            finish();
            return;
        }
        // Type, template and user responses all carry their rows under data.rows; a missing rows
        // array adds nothing.
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        if (requestCode == CODE_TEMPLATE) {
            // Templates are replaced for each category, while types and receivers are only
            // appended.
            mTemplates.clear();
        }
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (requestCode == CODE_TYPE) {
                SmsType type = new SmsType();
                type.id = row.getIntValue("id");
                type.name = row.getString("name");
                mTypes.add(type);
            } else if (requestCode == CODE_TEMPLATE) {
                SmsContentBean bean = new SmsContentBean();
                bean.beanId = row.getIntValue("id");
                bean.title = row.getString("title");
                bean.content = row.getString("content");
                bean.textLength = bean.content == null ? 0 : bean.content.length();
                mTemplates.add(bean);
            } else {
                SmsCustomerBean bean = new SmsCustomerBean();
                bean.id = row.getIntValue("id");
                bean.name = row.getString("name");
                bean.img = row.getString("avatars");
                bean.mobile = row.getString("mobile");
                // The same number is used as the value sent and as the displayed one.
                bean.showMobile = row.getString("mobile");
                bean.pinyin = row.getString("pinyin");
                // A receiver already listed, including a handed-over one, keeps its existing bean
                // and isSelect state.
                if (!contains(bean.id)) {
                    mReceivers.add(bean);
                }
            }
        }
        // All three adapters are refreshed, whichever response arrived.
        mTypeAdapter.notifyDataSetChanged();
        mTemplateAdapter.notifyDataSetChanged();
        mReceiverAdapter.notifyDataSetChanged();
        showReceiverCount();
    }

    private boolean contains(int id) {
        for (SmsCustomerBean bean : mReceivers) {
            if (bean.id == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failure leaves every list with its last content.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "发送短信";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
