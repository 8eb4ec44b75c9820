/*
 * onCreate shows the prize name and the needed, owned and remaining amounts from the "data"
 * bundle, and hides the address row when num is 3. submit checks the balance and the required
 * fields again and posts one exchange request. onSuccess shows the server message in one of two
 * dialogs, depending on the status.
 */
package com.mobile.cloudcubic.mine;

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

/**
 * 兑换详情: 所需与现有的积分(流量), 填写收货信息 (流量奖品只填充值手机号) 后提交兑换
 * data: num 1.积分 3.流量, jifen 现有, money 所需, prizesid, prizesname
 */
public class ExchangeDetailsActivity extends BaseActivity {

    /**
     * Kept so that submit reads the same amounts and ids the screen was opened with.
     */
    private Bundle data;
    private int num;
    private EditText nameEdit, phoneEdit, addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        data = getIntent().getBundleExtra("data");
        num = data.getInt("num");
        // Any num other than 3 is labelled as points.
        String unit = num == 3 ? "流量" : "积分";
        int jifen = data.getInt("jifen");
        int money = data.getInt("money");
        ((TextView) findViewById(R.id.prize_name_tx)).setText(data.getString("prizesname", ""));
        ((TextView) findViewById(R.id.money_tx)).setText("所需" + unit + "：" + money);
        ((TextView) findViewById(R.id.jifen_tx)).setText("现有" + unit + "：" + jifen);
        ((TextView) findViewById(R.id.surplus_tx)).setText("兑换后剩余：" + (jifen - money));
        nameEdit = (EditText) findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        if (num == 3) {
            // 流量直接充到手机号, 无需收货人与地址
            findViewById(R.id.address_linear).setVisibility(View.GONE);
            phoneEdit.setHint("请输入充值手机号");
        }
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Equal amounts pass: owned 300 and needed 300 leaves 0 and is allowed.
        if (data.getInt("jifen") < data.getInt("money")) {
            ToastUtils.showShortCenterToast(this, (num == 3 ? "流量" : "积分") + "不足");
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        // The phone is always required; name and address are required only when num is not 3.
        if (TextUtils.isEmpty(phone) || (num != 3 && (TextUtils.isEmpty(nameEdit.getText().toString().trim())
                || TextUtils.isEmpty(addressEdit.getText().toString().trim())))) {
            ToastUtils.showShortCenterToast(this, "请填写完整的兑换信息");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("prizesid", data.getInt("prizesid") + "");
        map.put("num", num + "");
        map.put("mobile", phone);
        // Name and address are sent even when num is 3, as whatever text those fields hold.
        map.put("name", nameEdit.getText().toString().trim());
        map.put("address", addressEdit.getText().toString().trim());
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/users/exchange.ashx?action=exchange", Config.SUBMIT_CODE, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // Status 200 shows msg through alertFins; any other status shows it through alert.
        if (obj.getIntValue("status") == 200) {
            DialogBox.alertFins(this, obj.getString("msg"));
        } else {
            DialogBox.alert(this, obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // requestCode is not checked because this screen sends only the submit request.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_exchangedetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "兑换详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
