/*
 * Collects a property name and a detailed address, geocodes the address with the AMap search SDK,
 * and returns the first match to the caller. The confirm button in the top right checks both
 * fields and starts an asynchronous query. onGeocodeSearched then either shows a failure toast and
 * stays on the page, or packs the name, address, a province/city/district string and coordinates
 * into a result with code 339 and finishes. Reverse geocoding and the HTTP callbacks have empty
 * bodies.
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 选择楼盘地址：带入已填名称（inputAddress），填详细地址后由高德地理编码定位，
 * 确定后返回 339（name、address、province 为 省/市/区、latitude、longitude）
 */
public class ChoseMapAddressActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private EditText mNameEdit;
    private EditText mAddressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        // The screen reuses the add-field layout, so its two text fields serve as the name and
        // address fields, and the address field is made visible explicitly.
        mNameEdit = (EditText) findViewById(R.id.field_name_edit);
        mNameEdit.setHint("请输入楼盘名称");
        // The name is prefilled from the launching screen, and a missing extra leaves the field
        // empty.
        mNameEdit.setText(getIntent().getStringExtra("inputAddress"));
        mAddressEdit = (EditText) findViewById(R.id.child_name_edit);
        mAddressEdit.setHint("请输入详细地址");
        mAddressEdit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_addfield_activity);
    }

    @Override
    protected void onIntentClick(View view) {
        // Both fields are trimmed before the check, so input of only spaces counts as empty and no
        // query is sent.
        if (TextUtils.isEmpty(mNameEdit.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请输入楼盘名称");
            return;
        }
        if (TextUtils.isEmpty(mAddressEdit.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请输入详细地址");
            return;
        }
        setLoadingDiaLog(true);
        // A new GeocodeSearch is created on each tap with this activity as its listener. The
        // loading dialog shown just before it is closed in onGeocodeSearched on every outcome.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Only the address text is geocoded, with an empty city argument, so no city limit is
        // given; the name is just passed back.
        geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(mAddressEdit.getText().toString().trim(), ""));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        setLoadingDiaLog(false);
        // 1000 为高德检索成功；定位不到时留在本页，不带回 0 坐标
        if (i != 1000 || geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                || geocodeResult.getGeocodeAddressList().size() == 0
                || geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint() == null) {
            ToastUtils.showShortCenterToast(this, "未能定位该地址，请检查后重试");
            return;
        }
        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
        // When the result has an empty city, the province takes its place, so the joined string
        // still has three parts.
        String city = TextUtils.isEmpty(address.getCity()) ? address.getProvince() : address.getCity();
        Intent intent = new Intent();
        intent.putExtra("name", mNameEdit.getText().toString().trim());
        intent.putExtra("address", mAddressEdit.getText().toString().trim());
        // For example, province A, an empty city and district C give "A/A/C".
        intent.putExtra("province", address.getProvince() + "/" + city + "/" + address.getDistrict());
        // The coordinates come from the first match only and are sent as doubles.
        intent.putExtra("latitude", address.getLatLonPoint().getLatitude());
        intent.putExtra("longitude", address.getLatLonPoint().getLongitude());
        // Callers must check for result code 339, not RESULT_OK, before reading these extras.
        setResult(339, intent);
        finish();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    @Override
    protected String setTitleString() {
        return "选择地址";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }
}
