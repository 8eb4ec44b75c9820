/*
 * A form that moves the customers passed in by Intent to a chosen company, with an optional person
 * to notify. onCreate reads requestUrl, ids and custList, then shows the customer count and the
 * first customer's name, phone and project. Clicks open the customer list, a notify-party picker
 * (request 10003) or SelectCompanyActivity (request 355). onActivityResult stores the chosen
 * company in projectNameId and the party in partyId. Submit is refused until a company is set,
 * then posts ids and pushid with the company id added to requestUrl. On success it broadcasts
 * "BatchCustomerList" on the EventBus.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description   转移公司
 */
public class SwitchoverCompanyActivity extends BaseActivity implements View.OnClickListener {

    private TextView project_address;
    private TextView cust_phone_tx;
    private TextView cust_name_tx;
    private LinearLayout mFindCustomerLinear;
    private TextView selectCustomerTx;
    private LinearLayout selectEstateLinear;
    private TextView selectUserTx;
    private LinearLayout remindingPeopleLinear;
    private TextView remindingPeopleTx;
    private Button submit_titx;
    private String requestUrl;
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    /**
     * Set only by a 355/293 result. 0 means no company is chosen, and submit stops with a toast.
     */
    private int projectNameId;
    /**
     * Sent as the "ids" form field. It is "" when the Intent has none.
     */
    private String ids;
    /**
     * Starts as "" so pushid is an empty string until a party is chosen.
     */
    private String partyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
        // With no requestUrl the customer list is also dropped, so the count reads 0 and the
        // header fields below stay empty.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "";
            mList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(ids)) {
            ids = "";
        }
        setTitleContent(getIntent().getStringExtra("title"));
        project_address = (TextView) findViewById(R.id.project_address);
        cust_phone_tx = (TextView) findViewById(R.id.cust_phone_tx);
        cust_name_tx = (TextView) findViewById(R.id.cust_name_tx);
        mFindCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);
        mFindCustomerLinear.setOnClickListener(this);
        selectCustomerTx = (TextView) findViewById(R.id.select_customer_tx);
        selectCustomerTx.setText("已选" + mList.size() + "个客户");
        selectEstateLinear = (LinearLayout) findViewById(R.id.select_estate_linear);
        selectEstateLinear.setOnClickListener(this);
        selectUserTx = (TextView) findViewById(R.id.select_estate_tx);
        //通知人
        remindingPeopleLinear = (LinearLayout) findViewById(R.id.reminding_people_linear);
        remindingPeopleLinear.setOnClickListener(this);
        remindingPeopleTx = (TextView) findViewById(R.id.reminding_people_tx);
        // An empty list makes get(0) throw. The exception is caught, leaving name, phone and
        // project blank instead of crashing.
        try {
            cust_name_tx.setText(mList.get(0).customerName);
            cust_phone_tx.setText(mList.get(0).customerMobile);
            project_address.setText(mList.get(0).projectName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        submit_titx = (Button) findViewById(R.id.submit_titx);
        submit_titx.setOnClickListener(this);

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            // 200 broadcasts "BatchCustomerList" so list screens can reload, then shows msg
            // through alertFins. 500 shows msg through alert. Any other status only hides the
            // loading dialog.
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post("BatchCustomerList");
                DialogBox.alertFins(SwitchoverCompanyActivity.this, json.getString("msg"));
            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(SwitchoverCompanyActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_switchover_activity);
    }

    @Override
    protected String setTitleString() {
        return "转移公司";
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
            case R.id.find_customer_linear://客户列表
                // Started without a result code, so nothing picked there comes back to this
                // screen.
                startActivity(new Intent(this, SelectBatchCustomerListActivity.class).putExtra("custList", mList));
                break;
            case R.id.reminding_people_linear://通知人
                Intent mIntent = new Intent(this, NotifyPartyActivity.class);
                Bundle bundle = new Bundle();
                // The picker's arguments go inside a Bundle stored under the "data" key, not as
                // top-level extras.
                bundle.putInt("num", 6);
                bundle.putInt("projectId", 0);
                mIntent.putExtra("data", bundle);
                startActivityForResult(mIntent, 10003);
                break;
            case R.id.select_estate_linear://选择公司
                startActivityForResult(new Intent(this, SelectCompanyActivity.class), 355);
                break;
            case R.id.submit_titx:
                // projectNameId is still 0 until the company picker returns, so submitting first
                // only shows the toast.
                if (projectNameId == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择公司");
                    return;
                }

                Map<String, String> mMap = new HashMap<>();
                mMap.put("ids", ids);
                mMap.put("pushid", partyId);
                // The company id is added to requestUrl after "&", while ids and pushid go in the
                // POST body. The reply comes back to onSuccess with code 20872.
                _Volley().volleyStringRequest_POST(requestUrl + "&branchOfficeInfo=" + projectNameId, 20872, mMap, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 355 needs result 293, and request 10003 needs result 256. Any other pair, such
        // as backing out of a picker, leaves the earlier choice unchanged.
        if (requestCode == 355 && resultCode == 293) {
            projectNameId = data.getIntExtra("projectNameId", 0);
            selectUserTx.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 10003 && resultCode == 256) {
            partyId = data.getStringExtra("partyId");
            remindingPeopleTx.setText(data.getStringExtra("partyName"));
        }
    }
}
