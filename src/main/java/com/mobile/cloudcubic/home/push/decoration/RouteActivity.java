/*
 * Marks a company on an AMap 2D map and hands route planning to the AMap app. onCreate reads the
 * "data" bundle, fills the name and address text, and adds a marker only when both latitude and
 * longitude strings are non-empty. The activity forwards onCreate, onResume, onPause,
 * onSaveInstanceState and onDestroy to the MapView. The button calls navigate, which opens an
 * amapuri route intent and shows a toast when no app can handle it.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 公司地址: 地图上标出公司 (data: latitude, longitude, company_name, company_address),
 * “导航”交给高德地图规划到公司的路线
 */
public class RouteActivity extends BaseActivity {

    private MapView mapView;
    /**
     * Kept from onCreate so navigate can reuse the coordinates and address.
     */
    private Bundle data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The "data" bundle extra must be present.
        data = getIntent().getBundleExtra("data");
        ((TextView) findViewById(R.id.company_name_tx)).setText(data.getString("company_name"));
        ((TextView) findViewById(R.id.company_address_tx)).setText(data.getString("company_address"));
        mapView = (MapView) findViewById(R.id.route_map);
        // MapView needs the saved state passed in here, and every later lifecycle call forwarded
        // below.
        mapView.onCreate(savedInstanceState);
        // Without both coordinates the map shows no marker and the camera is not moved.
        if (!TextUtils.isEmpty(data.getString("latitude")) && !TextUtils.isEmpty(data.getString("longitude"))) {
            LatLng company = new LatLng(Double.parseDouble(data.getString("latitude")), Double.parseDouble(data.getString("longitude")));
            AMap aMap = mapView.getMap();
            aMap.addMarker(new MarkerOptions().position(company).title(data.getString("company_name")).snippet(data.getString("company_address")));
            // Centres on the company at zoom level 15.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(company, 15));
        }
        findViewById(R.id.navi_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate();
            }
        });
    }

    /** 起点留给高德地图 (我的位置), 终点为公司 */
    private void navigate() {
        // The origin is left to the AMap app; only the destination is given, by raw dlat and dlon
        // plus the address passed through Uri.encode.
        Uri uri = Uri.parse("amapuri://route/plan/?sname=我的位置&dlat=" + data.getString("latitude") + "&dlon=" + data.getString("longitude")
                + "&dname=" + Uri.encode(data.getString("company_address")) + "&dev=0&t=0");
        // ActivityNotFoundException means no installed app handles the amapuri scheme, so a short
        // toast is shown instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortCenterToast(this, "未安装高德地图");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super, as MapView requires.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state into the same bundle that onCreate later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map together with the activity.
        mapView.onDestroy();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_route_activity);
    }

    @Override
    protected String setTitleString() {
        return "公司地址";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    /**
     * Empty because this screen sends no network requests.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }
}
