/*
 * A form screen that creates or edits a house listing. onCreate binds eight text fields and, in
 * edit mode (num 2), first fetches the listing to prefill them. submit validates the fields and
 * posts them to an add or edit action chosen by num. onSuccess tells the two responses apart by
 * request code: it either closes with the server message or fills the form from the fetched row.
 * The bundle in the extra "data" must be present, since onCreate reads it directly.
 */
package com.mobile.cloudcubic.home.push.house;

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

/**
 * 发布/编辑房源。data: num 1 发布出售或出租 (type: 0 新房, 1 二手房, 2 出租, 3 商铺写字楼),
 * num 2 编辑已有房源 (id), num 3 求租求售; title 为标题栏文字
 */
public class AddAvailabilityActivity extends BaseActivity {

    /**
     * Base handler path; each request appends its action name and parameters.
     */
    private static final String URL = "/mobileHandle/houseresource/houseresuorce.ashx?action=";
    private Bundle data;
    private EditText titleEdit, houseTypeEdit, areaEdit, priceEdit, addressEdit, otherEdit, contentEdit, mobileEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        data = getIntent().getBundleExtra("data");
        if (data.getString("title") != null) {
            setTitleContent(data.getString("title"));
        }
        titleEdit = (EditText) findViewById(R.id.title_edit);
        houseTypeEdit = (EditText) findViewById(R.id.housetype_edit);
        areaEdit = (EditText) findViewById(R.id.area_edit);
        priceEdit = (EditText) findViewById(R.id.price_edit);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        otherEdit = (EditText) findViewById(R.id.other_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Only edit mode loads existing data, and its GETDATA_CODE response falls through to the
        // field-filling branch of onSuccess. A missing num reads as 0 from getInt, which takes the
        // add path in submit with relase_type "0".
        if (data.getInt("num") == 2) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(URL + "detail&id=" + data.getInt("id"), Config.GETDATA_CODE, this);
        }
    }

    private void submit() {
        // Title and mobile are the only required fields, and input made only of whitespace counts
        // as empty after trim.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim()) || TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
            ToastUtils.showShortCenterToast(this, "请填写标题和联系电话");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("title", titleEdit.getText().toString().trim());
        map.put("houseType", houseTypeEdit.getText().toString().trim());
        map.put("area", areaEdit.getText().toString().trim());
        map.put("price", priceEdit.getText().toString().trim());
        map.put("address", addressEdit.getText().toString().trim());
        map.put("other", otherEdit.getText().toString().trim());
        map.put("content", contentEdit.getText().toString().trim());
        map.put("mobile", mobileEdit.getText().toString().trim());
        String url;
        // Edit sends only the form fields; relase_type and type are added only when creating a new
        // listing.
        if (data.getInt("num") == 2) {
            url = URL + "edit&id=" + data.getInt("id");
        } else {
            url = URL + "add";
            // 求租求售为 1, 出售与出租为 0 (我的房圈按它分栏)
            map.put("relase_type", data.getInt("num") == 3 ? "1" : "0");
            // type defaults to an empty string when the caller did not pass one.
            map.put("type", data.getString("type", ""));
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(url, Config.SUBMIT_CODE, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // Any non-200 status, for either request, shows the server message and leaves the form as
        // it is.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        if (requestCode == Config.SUBMIT_CODE) {
            // 我的房圈回到前台时重新加载
            Utils.ISDISCIP = 1;
            DialogBox.alertFins(this, obj.getString("msg"));
            return;
        }
        // This is reached only for the detail load. The first element of data.row fills each field
        // from the key of the same name that submit posts.
        JSONObject row = obj.getJSONObject("data").getJSONArray("row").getJSONObject(0);
        titleEdit.setText(row.getString("title"));
        houseTypeEdit.setText(row.getString("houseType"));
        areaEdit.setText(row.getString("area"));
        priceEdit.setText(row.getString("price"));
        addressEdit.setText(row.getString("address"));
        otherEdit.setText(row.getString("other"));
        contentEdit.setText(row.getString("content"));
        mobileEdit.setText(row.getString("mobile"));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_house_addavailability_activity);
    }

    @Override
    protected String setTitleString() {
        return "发布房源";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
