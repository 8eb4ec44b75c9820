/*
 * A form that moves the customers passed in by Intent to an estate picked in
 * SelectRealEstateActivity. onCreate reads requestUrl, ids and custList, then shows the customer
 * count and the first customer's name, phone and project. The estate row opens the picker with
 * request 355. A 293 result stores the estate id in projectNameId and shows its region and name.
 * Submit is refused while projectNameId is 0, then posts ids with qzgroupid added to requestUrl. A
 * 200 reply broadcasts "BatchCustomerList" and shows the server message.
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description   楼盘转移
 */
public class TransferOfRealEstateActivity extends BaseActivity implements View.OnClickListener {

    private TextView project_address;
    private TextView cust_phone_tx;
    private TextView cust_name_tx;
    private LinearLayout mFindCustomerLinear;
    private TextView selectCustomerTx;
    private LinearLayout selectEstateLinear;
    private TextView selectUserTx;
    private Button submit_titx;
    private String requestUrl;
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    /**
     * Estate id from the picker. 0 means none is chosen, and submit is blocked.
     */
    private int projectNameId;
    private String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
        // Without requestUrl the customer list is also emptied, so the screen shows "已选0个客户".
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
        // get(0) throws on an empty list. The catch keeps the screen open with blank customer
        // fields.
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
            // Only 200 and 500 give feedback: 200 broadcasts a refresh and shows msg with
            // alertFins, and 500 shows msg with alert.
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post("BatchCustomerList");
                DialogBox.alertFins(TransferOfRealEstateActivity.this, json.getString("msg"));
            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(TransferOfRealEstateActivity.this, json.getString("msg"));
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
        setContentView(R.layout.home_customer_batch_transfer_activity);
    }

    @Override
    protected String setTitleString() {
        return "楼盘转移";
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
                // Opens the customer list for viewing only. No result is expected back.
                startActivity(new Intent(this, SelectBatchCustomerListActivity.class).putExtra("custList", mList));
                break;
            case R.id.select_estate_linear://选择楼盘
                startActivityForResult(new Intent(this, SelectRealEstateActivity.class), 355);
                break;
            case R.id.submit_titx:
                if (projectNameId == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择楼盘");
                    return;
                }

                Map<String, String> mMap = new HashMap<>();
                mMap.put("ids", ids);
                // The estate id goes into the query string as qzgroupid, and ids goes in the POST
                // body. The reply is handled by onSuccess under code 20872.
                _Volley().volleyStringRequest_POST(requestUrl + "&qzgroupid=" + projectNameId, 20872, mMap, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 355 && resultCode == 293) {
            projectNameId = data.getIntExtra("projectNameId", 0);
            // SelectRealEstateActivity always sends "pca" as "province/city/county", so it is
            // never null here.
            String mPca = data.getStringExtra("pca");
            // The slashes are removed and the name is added after the region. With the picker's
            // blank fields, "//" becomes "", so only the estate name shows.
            selectUserTx.setText(mPca.replace("/", "") + data.getStringExtra("projectName"));
        }
    }
}
