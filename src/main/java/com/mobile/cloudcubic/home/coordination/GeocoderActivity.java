/*
 * Shows one location on a map by reverse-geocoding a latitude/longitude pair with the AMap search
 * service. Coordinates come either from the launching intent's "data" bundle or, when num is 3,
 * from the server's sign-in detail for signid (request code 357). Either path stores latLonPoint
 * and calls getAddress. The asynchronous result arrives in onRegeocodeSearched, which centres the
 * camera and places regeoMarker at that stored point. getLatlon covers the forward direction,
 * placing geoMarker at the first match, and the MapView lifecycle calls are forwarded from the
 * activity.
 */
package com.mobile.cloudcubic.home.coordination;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 地理编码和反编码
 */
public class GeocoderActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {

    /**
     * Marker for forward-geocoding results; init creates both markers once.
     */
    private Marker geoMarker;
    private Marker regeoMarker;

    private String longitude;
    private String latitude;
    private String addressId;
    private String signId;
    /**
     * Point last sent to reverse geocoding. The callback positions the marker from this field, not
     * from the result, so it must be set before getAddress is called.
     */
    private LatLonPoint latLonPoint;
    /**
     * Selects the coordinate source; 3 means fetch the coordinates from the server by sign-in id.
     */
    private int num;

    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The intent must carry a "data" bundle, because num and addressId are read from it
        // directly.
        Bundle bundle = getIntent().getBundleExtra("data");
        num = bundle.getInt("num");
        addressId = bundle.getString("addressId");
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate with the saved state before init fetches its map.
        mapView.onCreate(savedInstanceState);
        init();
        setLoadingDiaLog(true);
        setLoadingContent("获取地址中");
        if (num == 3) {
            signId = bundle.getString("signid");
            // projectId is sent empty; only the sign-in id identifies the record.
            _Volley().volleyRequest_GET("/mobileHandle/myproject/mysignindetail.ashx?projectId=&singinId=" + signId, 357, this);
        } else {
            longitude = bundle.getString("longitude");
            latitude = bundle.getString("latitude");
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                // LatLonPoint takes latitude first. Double.valueOf throws NumberFormatException on
                // non-numeric strings. Missing coordinates just close the loading dialog and leave
                // the map unmoved.
                latLonPoint = new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
                getAddress(latLonPoint);
            } else {
                dismissDialog();
            }
        }
    }

    private void init() {
        // Markers are added only while aMap is still null, that is, the first time; the search
        // object and its listener are recreated on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            geoMarker = aMap.addMarker(new MarkerOptions().
                    anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
            regeoMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 357) {
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                // The keys are read exactly as the server sends them: singinlongitude and
                // signinlatitude.
                longitude = object.getString("singinlongitude");
                latitude = object.getString("signinlatitude");
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    latLonPoint = new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
                    getAddress(latLonPoint);
                } else {
                    dismissDialog();
                }
            } else {
                dismissDialog();
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_geocoder_activity);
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
        return "位置信息";
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each activity lifecycle call is forwarded so the map's rendering keeps in step with the
        // screen, and onDestroy releases it.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 显示进度条对话框
     */
    public void showDialog() {
        setLoadingDiaLog(true);
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissDialog() {
        setLoadingDiaLog(false);
    }

    /**
     * 响应地理编码
     */
    public void getLatlon(final String name) {
        showDialog();
        // An empty city means the name is searched without limiting it to one city.
        GeocodeQuery query = new GeocodeQuery(name, "");
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        showDialog();
        // Searches within 200 metres of the point, using coordinates in the AMap system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        dismissDialog();
        // Only rCode 1000 is handled as success; any other code is shown in a toast with its value
        // appended.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Uses the first match only and zooms to level 15.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                geoMarker.setPosition(AMapUtil.convertToLatLng(address
                        .getLatLonPoint()));
                geoMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AMapUtil.convertResToBmMarke(this, R.drawable.icon_companyaddress_sel)));
                geoMarker.setDraggable(false);
            } else {
                Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "地理位置有误" + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissDialog();
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Zooms to level 16 on the stored latLonPoint. The formatted address is only
                // checked for presence and is not displayed.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 16));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
                regeoMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AMapUtil.convertResToBmMarke(this, R.drawable.icon_companyaddress_sel)));
                regeoMarker.setDraggable(false);
            } else {
                Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "地理位置有误" + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Object error, int code) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mback_btn:
                finish();
                break;
        }
    }
}
