/*
 * Loads the remaining days, the authorized employee count and the purchasable packages. The user
 * picks one package, the screen asks the server for an order number, and that order is handed to
 * the payment receiver. Responses are told apart by code: 355 is the package load, 732 the order
 * request, and 20872 triggers a reload. mRows and mNames are filled together, so a checked list
 * position indexes the raw package row. The pay receiver lives from onCreate to onDestroy.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.activity.CallAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.pay.OrderPayReceiver;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值中心（装企通卡包：IP 电话未购买或已过期时打开）：显示剩余天数与授权员工，
 * 选套餐下单后交给支付宝或微信支付；支付结果（广播）回报订单状态，成功时重新加载
 */
public class CardPackageActivity extends BaseActivity implements View.OnClickListener {
    private static final String HANDLER = "/mobileHandle/myproject/mobileflowup.ashx?action=";
    /**
     * Raw package rows, kept at the same indexes as the display names in mNames.
     */
    private final List<JSONObject> mRows = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mPackageList;
    /**
     * This stays null until the first load succeeds, and it is passed on to the authorized
     * employees screen.
     */
    private String residueDay;
    private OrderPayReceiver mPayReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mPackageList = (ListView) findViewById(R.id.package_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mNames);
        mPackageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mPackageList.setAdapter(mAdapter);
        findViewById(R.id.authorized_tx).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        // The receiver is created before the first request so a pay call always has it. It is
        // unregistered in onDestroy.
        mPayReceiver = new OrderPayReceiver(this, this);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(HANDLER + "cardpackage", 355, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.authorized_tx) {
            startActivity(new Intent(this, CallAuthorizedEmployeesActivity.class)
                    .putExtra("branchOfficeInfo", PermissionUtils.getSignPermission(this, "permission_params_main_branchOfficeInfo") + "")
                    .putExtra("residueDay", residueDay));
            return;
        }
        // In single-choice mode this returns INVALID_POSITION while no package has been ticked.
        int checked = mPackageList.getCheckedItemPosition();
        if (checked == ListView.INVALID_POSITION) {
            DialogBox.alert(this, "请选择要购买的套餐");
            return;
        }
        setLoadingDiaLog(true);
        // The chosen package's id travels in the query string, and the form body is empty.
        _Volley().volleyStringRequest_POST(HANDLER + "getorderno&packageId=" + mRows.get(checked).getIntValue("id"), 732, new HashMap<String, String>(), this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (code == 355) {
            // Any status other than 200 shows the server message and leaves the current package
            // list untouched.
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(this, json.getString("msg"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            residueDay = data.getString("residueDay");
            ((TextView) findViewById(R.id.residue_day_tx)).setText("装企通剩余 " + residueDay + " 天");
            ((TextView) findViewById(R.id.authorized_tx)).setText("授权员工（" + data.getIntValue("authorizedCount") + "人）");
            // Both lists are cleared and refilled in one loop so their indexes keep matching. A
            // missing rows array leaves an empty list.
            mRows.clear();
            mNames.clear();
            JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                mRows.add(rows.getJSONObject(i));
                // Each label is the name, two spaces, then the price with a currency sign. For
                // example, a row with name Basic and money 99 shows as Basic  ￥99.
                mNames.add(rows.getJSONObject(i).getString("name") + "  ￥" + rows.getJSONObject(i).getString("money"));
            }
            mAdapter.notifyDataSetChanged();
        } else if (code == 732) {
            // Status 200 without an order number gets a generic retry toast. Any other status
            // shows the server message instead.
            if (json.getIntValue("status") != 200 || TextUtils.isEmpty(json.getString("orderNo"))) {
                ToastUtils.showShortCenterToast(this, json.getIntValue("status") == 200 ? "订单获取失败，请重试" : json.getString("msg"));
                return;
            }
            // The checked state of the Alipay radio button is passed to the receiver, together
            // with the fixed payment subject text.
            mPayReceiver.pay(json, ((RadioButton) findViewById(R.id.alipay_rb)).isChecked(), "装企通费用");
        } else if (code == 20872) {
            getData();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver created in onCreate.
        mPayReceiver.unregister();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_cardpackage_activity);
    }

    @Override
    protected String setTitleString() {
        return "充值中心";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
