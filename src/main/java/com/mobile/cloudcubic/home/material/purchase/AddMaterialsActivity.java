/*
 * Collects a new material's fields from seven text inputs and posts them to the goods dictionary
 * add endpoint. Only the name is required; every other field is sent trimmed and may be empty. On
 * status 200 the new id from data.id is returned with result code 293 under the key googsId, and
 * the screen closes. Any other status shows the server message and keeps the form open.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
 * 新增材料：选材页的“新增材料”打开（请求码 355）。把材料加入材料库（goodsdictionary），
 * 成功后以 293 回传新材料 id（googsId），选材页带上它重新查询
 */
public class AddMaterialsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Only the submit button gets a listener here; back is handled through onBackClick.
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        // Values are read at click time, so each press sends the current contents of every field.
        params.put("goodsName", ((EditText) findViewById(R.id.goods_name_et)).getText().toString().trim());
        params.put("j_spec", ((EditText) findViewById(R.id.goods_spec_et)).getText().toString().trim());
        params.put("j_barCode", ((EditText) findViewById(R.id.goods_barcode_et)).getText().toString().trim());
        params.put("unitName", ((EditText) findViewById(R.id.goods_unit_et)).getText().toString().trim());
        params.put("brandName", ((EditText) findViewById(R.id.goods_brand_et)).getText().toString().trim());
        params.put("j_salePrice", ((EditText) findViewById(R.id.goods_price_et)).getText().toString().trim());
        params.put("j_remark", ((EditText) findViewById(R.id.goods_remark_et)).getText().toString().trim());
        // Checked after the map is built. An empty or whitespace-only name stops here, and no
        // request is sent.
        if (TextUtils.isEmpty(params.get("goodsName"))) {
            ToastUtils.showShortCenterToast(this, "请输入材料名称");
            return;
        }
        setLoadingDiaLog(true);
        // onSuccess does not check request code 20872; it treats every reply as the answer to this
        // add.
        _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdictionary.ashx?action=add", 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        ToastUtils.showShortCenterToast(this, obj.getString("msg"));
        // Uses result code 293 rather than RESULT_OK, so the caller has to match 293 to pick up
        // the id.
        setResult(293, new Intent().putExtra("googsId", obj.getJSONObject("data").getIntValue("id")));
        finish();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_addmaterials_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增材料";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Left empty, so the title bar's action does nothing on this screen.
     */
    @Override
    protected void onIntentClick(View view) {
    }
}
