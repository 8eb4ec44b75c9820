/*
 * Screen for creating a customer list group: the user fills in name, sort and remark fields and
 * taps the save text, which posts them to the server. onClick checks the input and sends the
 * request under code 20872, and onSuccess matches that code to read the reply. A status of 200
 * shows the server message, sets result 355 for the caller and closes the screen, while any other
 * status keeps the form open with an alert. onFailure only hides the loading dialog and hands the
 * error to Config.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 新建名单组
 *
 */
public class AddCustomerListGroupActivity extends BaseActivity implements View.OnClickListener {
    private TextView save_add_tx;
    private EditText nameEdit;
    private EditText sortEdit;
    private EditText remarkEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // These lookups run after super.onCreate, while the layout is set only in onCreateView, so
        // they depend on that layout being in place by then.
        nameEdit = (EditText) findViewById(R.id.input_group_name);
        sortEdit = (EditText) findViewById(R.id.input_group_sort);
        remarkEdit = (EditText) findViewById(R.id.remark_added_follow_up);

        save_add_tx = (TextView) findViewById(R.id.save_add_tx);
        save_add_tx.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_customer_list_group_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Only replies carrying the request code used in onClick are read; for other codes nothing
        // happens beyond hiding the loading dialog.
        if (code == 20872) {//保存名单组
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                // Result code 355 carries no data; it only tells the opening screen that a group
                // was saved.
                setResult(355);
                finish();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        // Only the name is required; sort and remark are sent as typed, so either may be an empty
        // string.
        if(TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtils.showShortCenterToast(this,"请输入名单组名称");
        }else {
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            Map<String, String> map = new HashMap<>();
            map.put("name", nameEdit.getText().toString());
            map.put("sort", sortEdit.getText().toString());
            map.put("remark", remarkEdit.getText().toString());

            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addqzgroup", 20872, map, this);
        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "创建名单组";
    }
}
