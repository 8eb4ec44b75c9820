/*
 * Shows a full-screen AMap 2D map of nearby companies fetched from the server and lets the user
 * open one company's details. On the first good location fix, and later whenever the camera stops
 * while no request or selection is pending, it sends a GET with the point's longitude as x and
 * latitude as y. Bind parses the rows into mDeco and clears the map. addMarkersToMap then makes
 * one marker per row, titled with its index, and moves the rows into mCompany. Marker taps, the
 * custom info window and info-window taps all map a marker back to its company through that title
 * index. The isChange flag, shared by the camera, marker, map-click and network callbacks, keeps
 * loads from overlapping, and isLocation lets only the first fix, or the first after the locate
 * button, trigger a load.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.home.push.decoration.utils.AmapConstants;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;

/**
 * Acts as its own listener for every map, location and network callback, so all of them share the
 * fields below.
 */
public class MarkerActivity extends BottomActivity implements AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, View.OnClickListener,
        AMap.InfoWindowAdapter, LocationSource, AMap.OnMapClickListener, AMapLocationListener, AMap.OnCameraChangeListener ,HttpManagerIn
{
    private MapView mapView;
    private AMap aMap;
    private Button markerButton;
    private UiSettings mUiSettings;
    /**
     * Per-row scratch values used only while Bind builds star icons: the raw score, then its
     * fractional half-star part.
     */
    private float isRathing, isRathingSum;// 评星0.5的情况
    /**
     * Number of full stars for the row being parsed: the whole part of the score divided by two.
     */
    private int isRathingIndex;// 评星
    /**
     * Five drawable ids, one per star position, allocated fresh for each parsed row.
     */
    private int[] ratingBar = null;// 星星评论选项
    private Button loint;
    /**
     * Staging list filled by Bind and emptied by addMarkersToMap once its rows are moved to
     * mCompany.
     */
    private ArrayList<mDecoCom> mDeco;
    /**
     * Rows behind the markers now on screen; a marker's title is its index here, so this list must
     * stay in step with the markers.
     */
    private ArrayList<mDecoCom> mCompany;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * isLocation is true once a fix has triggered a load; isChange blocks camera-driven loads
     * while a request is in flight or a marker is selected.
     */
    private boolean isLocation, isChange;// 是否定位
    /**
     * Server path with its action query; each request appends &x=longitude&y=latitude.
     */
    private String url;
    private LatLonPoint mPoint;
    private AMapLocation mLocation;
    /**
     * Last tapped marker, kept so its enlarged icon can be restored when another marker or the map
     * is tapped.
     */
    private Marker markerReset;// 重置Marker

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏

        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_push_decoration_marker_activity);

        mapView = (MapView) findViewById(R.id.map);
        // MapView gets its lifecycle onCreate, with the saved state, before init() asks it for the
        // map.
        mapView.onCreate(savedInstanceState);
        url = "/mobileHandle/company/company.ashx?action=companyCoordinate";
        mDeco = new ArrayList<>();
        mCompany = new ArrayList<>();
        init();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        markerButton = (Button) findViewById(R.id.marker_button);
        loint = (Button) findViewById(R.id.position_loc);
        loint.setOnClickListener(this);
        markerButton.setOnClickListener(this);
        // Sets the map up only once; setUpMap needs both aMap and mUiSettings assigned.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义系统定位小蓝点
        mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否可见
        mUiSettings.setZoomControlsEnabled(false); // 设置默认控件缩放按钮是否可见
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromBitmap(convertResToBm(R.drawable.icon_locationaddress_nor)));// 设置小蓝点的图标
        // A fully transparent fill and a zero stroke width hide the accuracy circle, leaving only
        // the icon.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeColor(getResources().getColor(R.color.not_background));
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Starting zoom only; onMapLoaded moves the camera again once the map has loaded.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        // With this activity as location source and the layer enabled, the map calls activate() to
        // start fixes, which come back through onLocationChanged.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMapClickListener(this);// 地图点击事件
        aMap.setOnMarkerDragListener(this);// 设置marker可拖放
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        // Camera-finish events drive every marker load after the first one.
        aMap.setOnCameraChangeListener(this);// 视角变化监听事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it.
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
        // Lets the map restore its state when onCreate receives the bundle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and destroys the location client before the map view itself is destroyed.
        deactivate();
        mapView.onDestroy();
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        // Emptied first because Bind has just cleared the map and titles restart at zero.
        mCompany.clear();
        for (int i = 0; i < mDeco.size(); i++) {
            mDecoCom com = mDeco.get(i);
            // LatLng takes latitude first, so the row's y is latitude and x is longitude, matching
            // the query sent. Title and snippet are the row index, which the tap handlers parse
            // back into mCompany; the third row gets title "2".
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(new LatLng(Double.valueOf(InstalledMapActivity.isPosition(com.getY())),
                            Double.valueOf(InstalledMapActivity.isPosition(com.getX()))))
                    .title(i + "").icon(BitmapDescriptorFactory.fromBitmap(
                            convertResToBm(R.drawable.icon_companyaddress_nor)))
                    .snippet(i + "").draggable(false));
        }

        // Re-sends the last fix to the map's listener after Bind cleared the map, so the location
        // layer is redrawn without waiting for a new fix.
        if (mLocation != null && mListener != null) {
            mListener.onLocationChanged(mLocation);// 定位
        }

        // Rows move to mCompany in the order the markers were numbered, so title i finds row i.
        for (int i = 0; i < mDeco.size(); i++) {
            mCompany.add(mDeco.get(i));
        }
        mDeco.clear();
        // Reopens camera-driven loads now that the response is drawn.
        isChange = false;
    }

    /**
     * Decodes at half width and height (inSampleSize 2), then scales and centre-crops to a square
     * of 0.1 times DynamicView.dynamicWidth(this); if that returns 1080, the side is 108 px. Used
     * for the location icon and unselected company markers.
     */
    private Bitmap convertResToBm(int ids) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bt = ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeResource(this.getResources(), ids, options),
                (int) (DynamicView.dynamicWidth(this) * 0.1f),
                (int) (DynamicView.dynamicWidth(this) * 0.1f));// 设置所需图片的大小
        return bt;
    }

    /**
     * Same decode as convertResToBm but 0.135 times the width, so a selected marker stands out;
     * with 1080 that is 145 px after truncation.
     */
    private Bitmap convertResToBmMarke(int ids) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bt = ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeResource(this.getResources(), ids, options),
                (int) (DynamicView.dynamicWidth(this) * 0.135f),
                (int) (DynamicView.dynamicWidth(this) * 0.135f));// 设置所需图片的大小
        return bt;
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Blocks camera-finish loads while a marker is selected, since a load clears the map and
        // the selection with it; a map click or a finished request lifts the block.
        isChange = true;
        if (marker.getTitle() != null) {
            // Restores the previously selected marker to the small normal icon before enlarging
            // this one.
            if (markerReset != null) {
                markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(
                        convertResToBm(R.drawable.icon_companyaddress_nor)));
            }
            marker.setIcon(BitmapDescriptorFactory
                    .fromBitmap(convertResToBmMarke(R.drawable.icon_companyaddress_sel)));
            markerReset = marker;
        } else {
            return false;
        }
        // Both branches return false, which leaves the map's default marker-click handling in
        // place.
        return false;
    }

    /**
     * marker弹跳
     */
    public void jumpPoint(final Marker marker) {
        // Animates the given marker from 100 px above AmapConstants.SHENZHEN9 on screen down to
        // that point with a bounce over 1500 ms; the marker's own position is not used.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(AmapConstants.SHENZHEN9);
        // The start point is 100 px higher on screen, converted back to map coordinates with the
        // current projection.
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // elapsed/duration is the animation fraction; the interpolator maps it to t, where
                // t = 0 is the raised start and t = 1 is SHENZHEN9.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // Linear blend of the two points; at t = 0.5 the marker sits halfway in both
                // latitude and longitude.
                double lng = t * AmapConstants.SHENZHEN9.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * AmapConstants.SHENZHEN9.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                aMap.invalidate();
                // Reposts every 16 ms, about one frame, while the interpolated value is below 1.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        String title = marker.getTitle();
        // The title is the row index set in addMarkersToMap; it must parse as an int and fall
        // within mCompany.
        mDecoCom mDecotion = mCompany.get(Integer.valueOf(title));
        Intent mintent = new Intent();
        Bundle bundle = new Bundle();
        mintent.setClass(this, CompanyDetailsActivity.class);
        bundle.putInt("id", mDecotion.getId());
        bundle.putString("x", mDecotion.getX());
        bundle.putString("y", mDecotion.getY());
        // The id, x and y go into one Bundle stored under the extra key "data".
        mintent.putExtra("data", bundle);
        startActivity(mintent);
    }

    /**
     * 对marker拖放做出响应
     */
    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在同一高度
        LatLngBounds bounds = new LatLngBounds.Builder().include(AmapConstants.SHENZHEN1)
                .include(AmapConstants.SHENZHEN2).include(AmapConstants.SHENZHEN3)
                .include(AmapConstants.SHENZHEN4).build();
        // Frames the four SHENZHEN constants with 13 px padding once the map has loaded.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 13));
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Both info-window callbacks inflate the same layout and fill it through render.
        View infoContent = getLayoutInflater()
                .inflate(R.layout.home_push_decoration_markers_window, null);
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater()
                .inflate(R.layout.home_push_decoration_markers_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        // The title again indexes mCompany, so render depends on addMarkersToMap having numbered
        // this marker.
        String title = marker.getTitle();
        LinearLayout marwindowinfo_size = (LinearLayout) view.findViewById(R.id.marwindowinfo_size);
        TextView companyNameTx = ((TextView) view.findViewById(R.id.companyname_tx));
        TextView commissionTx = ((TextView) view.findViewById(R.id.commission_interval_tx));
        TextView evaluateTx = ((TextView) view.findViewById(R.id.evaluate_tx));
        GridView mGridView = (GridView) view.findViewById(R.id.imecompany_rat);
        View member_view = view.findViewById(R.id.member_view);
        View bond_view = view.findViewById(R.id.bond_view);
        View pcend_view = view.findViewById(R.id.pcend_view);
        // Window width is fixed at 0.9 times DynamicView.dynamicWidth(this); height wraps the
        // content.
        DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(this) * 0.9f),
                LinearLayout.LayoutParams.WRAP_CONTENT, marwindowinfo_size);

        mDecoCom mDecotion = mCompany.get(Integer.valueOf(title));
        companyNameTx.setText(mDecotion.getCompanyName());
        // Commission text shows tc only when isopencloudserver is 0 and tc is non-empty; every
        // other case shows the not-set text.
        if (mDecotion.getIsopencloudserver() == 0) {
            // 为空获取暂未设定
            if (mDecotion.getTc().equals("")) {
                commissionTx.setText("提成区间：" + "暂未设定");
            } else {
                commissionTx.setText("提成区间：" + mDecotion.getTc());
            }
        } else {
            commissionTx.setText("提成区间：" + "暂未设定");
        }
        // The star row is built by RathingAdapter from the row's getIsavg() value.
        mGridView.setAdapter(new RathingAdapter(this, mDecotion.getIsavg(), R.layout.all_rathing_item));
        evaluateTx.setText(mDecotion.getCommentCount() + "人评价");
        // 按会员等级显示标识
        switch (mDecotion.getUser_level()) {
            // Levels 0 to 5 choose which of the three badges show and their icons: 0 hides all, 1
            // shows only the member badge, 2 and 3 add the bond badge, and 4 and 5 show all three.
            case 0:
                member_view.setVisibility(View.GONE);
                bond_view.setVisibility(View.GONE);
                pcend_view.setVisibility(View.GONE);
                break;
            case 1:
                member_view.setVisibility(View.VISIBLE);
                member_view.setBackgroundResource(R.drawable.icon_software_nor);
                bond_view.setVisibility(View.GONE);
                pcend_view.setVisibility(View.GONE);
                break;
            case 2:
                member_view.setVisibility(View.VISIBLE);
                bond_view.setVisibility(View.VISIBLE);
                member_view.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
                bond_view.setBackgroundResource(R.drawable.icon_bond_nor);
                pcend_view.setVisibility(View.GONE);
                break;
            case 3:
                member_view.setVisibility(View.VISIBLE);
                bond_view.setVisibility(View.VISIBLE);
                member_view.setBackgroundResource(R.drawable.icon_goldmedal_nor);
                bond_view.setBackgroundResource(R.drawable.icon_bond_nor);
                pcend_view.setVisibility(View.GONE);
                break;
            case 4:
                member_view.setVisibility(View.VISIBLE);
                bond_view.setVisibility(View.VISIBLE);
                pcend_view.setVisibility(View.VISIBLE);
                member_view.setBackgroundResource(R.drawable.icon_silvemedal_nor);
                bond_view.setBackgroundResource(R.drawable.icon_bond_nor);
                pcend_view.setBackgroundResource(R.drawable.icon_software_nor);
                break;
            case 5:
                member_view.setVisibility(View.VISIBLE);
                bond_view.setVisibility(View.VISIBLE);
                pcend_view.setVisibility(View.VISIBLE);
                member_view.setBackgroundResource(R.drawable.icon_diamonds_nor);
                bond_view.setBackgroundResource(R.drawable.icon_bond_nor);
                pcend_view.setBackgroundResource(R.drawable.icon_software_nor);
                break;
            // Any other level leaves the badge views as the layout inflated them.
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.marker_button) {
            finish();
        } else if (i == R.id.position_loc) {
            // The toast appears on every press, before any new fix arrives.
            Toast toast = Toast.makeText(getApplicationContext(), "定位成功",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if (mlocationClient != null) {
                // Clearing isLocation makes the next good fix send a fresh load around the new
                // position.
                isLocation = false;
                mlocationClient.startLocation();// 主动定位服务
            }
            // Moves the camera to the last stored fix, mPoint, not the one just requested, with 15
            // px padding.
            LatLngBounds bounds = new LatLngBounds.Builder().include(
                    AMapUtil.convertToLatLng(mPoint)).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
        }
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // Re-enables camera-driven loads that a marker tap had blocked.
        isChange = false;
        if (markerReset != null) {
            markerReset.hideInfoWindow();
            markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(
                    convertResToBm(R.drawable.icon_companyaddress_nor)));
        }
    }

    /**
     * 开启展示定位事件方法
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this when the location layer is enabled; fixes are forwarded to the
        // listener passed in.
        mListener = listener;
        // The client is built only once; later calls just replace the listener. High-accuracy mode
        // is set before starting.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();// 启动定位服务
        }
    }

    /**
     * 停止定位事件
     */
    @Override
    public void deactivate() {
        // The listener is cleared first, so a late fix is dropped by the null check in
        // onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();//停止定位服务
            mlocationClient.onDestroy();//销毁定位客户端，销毁定位资源，即将移除定位监听之前调用。
        }
        // Nulling the client lets a later activate() build a new one.
        mlocationClient = null;
    }

    /**
     * 定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored while no listener is registered, for example after deactivate.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // Only fixes with error code 0 are kept; mLocation and mPoint hold the latest one.
                mLocation = amapLocation;
                mListener.onLocationChanged(amapLocation);// 显示定位层并且可以触发定位
                mPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Only the first good fix, or the first after the locate button, loads companies;
                // later fixes just move the location icon.
                if (!isLocation) {
                    isLocation = true;
                    // x is longitude and y is latitude; request code 357 is shared with camera
                    // loads, so onSuccess treats both alike.
                    HttpClientManager.getInstance().volleyRequest_GET(url + "&x=" + amapLocation.getLongitude()
                            + "&y=" + amapLocation.getLatitude(), 357, this);
                }
            } else {
                // A failed fix is only logged with its code and info; the stored fix and the flags
                // stay unchanged.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation
                        .getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onSuccess(String resultJson, int requestCode) {
        // requestCode is not checked; every response goes through Bind.
        Bind(resultJson);
    }

    @Override
    public void onFailure(Object resultJson, int requestCode) {
        // Reopens camera-driven loads after a failed request; isLocation stays true, so the next
        // fix does not retry.
        isChange = false;
    }

    /**
     * 视角变化中回调
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 视角变化结束回调，按新的地图中心请求数据
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // isChange stays true from here until the response or a failure resets it. Camera moves in between
        // do not start another request.
        if (!isChange) {
            isChange = true;
            // Centred on the camera target rather than on the device location.
            HttpClientManager.getInstance().volleyRequest_GET(url + "&x=" + cameraPosition.target.longitude
                    + "&y=" + cameraPosition.target.latitude, 357, this);
        }
    }

    /**
     * 数据绑定
     *
     * @param resultJson
     */
    public void Bind(String resultJson) {
        // Utils.jsonIsTrue turns the body into a JSONObject; only status 200 counts as success.
        JSONObject jsObj = Utils.jsonIsTrue(resultJson);
        if (jsObj.getIntValue("status") == 200) {// 验证成功
            String data = jsObj.getString("data");
            JSONObject jsData = JSON.parseObject(data);
            String dataGet = jsData.getString("rows");
            // The payload nests as data, then rows, a JSON array of companies.
            JSONArray ilist = JSON.parseArray(dataGet);
            if (ilist != null && ilist.size() > 0) {
                for (int i = 0; i < ilist.size(); i++) {
                    JSONObject item = JSON.parseObject(ilist.get(i).toString());
                    // Null entries are skipped, so a marker's index can differ from the row's
                    // position in the response.
                    if (item != null) {
                        int id = item.getIntValue("id");
                        String companyName = item.getString("companyName");
                        String logo = item.getString("logo");
                        int userLevel = item.getIntValue("user_level");
                        int isopencloudserver = item.getIntValue("isopencloudserver");
                        String x = item.getString("x");
                        String y = item.getString("y");
                        String distance = item.getString("distance");
                        String complaintMobile = item.getString("complaintmobile");
                        String tc = item.getString("tc");
                        isRathingSum = item.getIntValue("avgscore");// 评星分数总和
                        // The cast binds before the division, so the index is the integer half of
                        // the score. For example, 7 gives index 3 and remainder 3.5 - 3 = 0.5; 8
                        // gives 4 and 0.
                        isRathing = isRathingSum / 2 - (isRathingIndex = (int) isRathingSum / 2);// 获得不足一星的浮点数
                        ratingBar = new int[5];
                        // Positions below isRathingIndex get the full icon. The next one gets the
                        // half icon if there is a half star, and zeroing isRathing keeps it to one
                        // half icon. The rest are empty, so 7 gives full, full, full, half, empty,
                        // and 10 or more fills all five.
                        for (int j = 0; j < 5; j++) {
                            if (j < isRathingIndex) {
                                ratingBar[j] = R.drawable.icon_comment_sel;
                            } else {
                                if (isRathing != 0) {
                                    isRathing = 0;
                                    ratingBar[j] = R.drawable.icon_comment_sel2;
                                } else {
                                    ratingBar[j] = R.drawable.icon_comment_nor;
                                }
                            }
                        }
                        int commentCount = item.getIntValue("commentCount");

                        // Each row gets its own ratingBar array, since a new one is allocated per
                        // row.
                        mDecoCom mDecoCom = new mDecoCom(id, companyName, logo, userLevel,
                                isopencloudserver, x, y, distance, complaintMobile, tc,
                                isRathingIndex, commentCount, ratingBar);
                        mDeco.add(mDecoCom);
                    }
                }
            }
            // Runs even when rows is empty, so a success with no rows removes every marker and
            // empties mCompany.
            aMap.clear();// 清理地图数据
            addMarkersToMap();// 添加markers到地图里
        } else {
            String errorMsg = jsObj.getString("msg");
            // On any other status the server's msg goes to Config.setRequestFailure and
            // camera-driven loads are reopened; markers already on the map stay.
            Config.setRequestFailure(this, errorMsg);
            isChange = false;
        }
    }
}
