/*
 * Shows one project's location as a marker on an AMap 2D map, together with the device's own
 * location, and hands route planning off to an installed external navigation app. onCreate builds
 * a single Installed record from the launching intent's extras. addMarkersToMap turns that record
 * into a marker whose title is its index into mCompany, and the marker-click, info-window and
 * info-window-click callbacks all look the record up by that title. The activity is its own
 * LocationSource: activate starts a high-accuracy location client, onLocationChanged stores each
 * good fix in mPoint, mX and mY, and deactivate stops the client. render copies the shown
 * project's coordinates and name into latitude, longitude and companyAddress, which the two route
 * methods read.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.home.push.decoration.utils.AmapConstants;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图定位
 */
public class MyConstructionNavigationMapActivity extends BottomActivity implements AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,
        AMap.OnMapLoadedListener, View.OnClickListener,AMap.InfoWindowAdapter,LocationSource,AMap.OnMapClickListener,AMapLocationListener, AMap.OnCameraChangeListener, HttpManagerIn {

    /**
     * mDeco holds records waiting to become markers; addMarkersToMap moves them into mCompany,
     * whose indices are what the marker titles refer to.
     */
    private ArrayList<Installed> mDeco;
    private ArrayList<Installed> mCompany;
    private UiSettings mUiSettings;
    //当前定位点
    private LatLonPoint mPoint;
    /**
     * Last successful fix, kept so addMarkersToMap can replay it to the map's location listener.
     */
    private AMapLocation mLocation;
    private Button markerButton;
    private AMap aMap;
    private MapView mapView;
    /**
     * Marker currently drawn with the enlarged selected icon; it is set back to the normal icon
     * when another marker is clicked or the map is clicked.
     */
    private Marker markerReset;
    /**定位监听*/
    private LocationSource.OnLocationChangedListener mListener;
    /**定位服务*/
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private Button loint;
    /**
     * mX and mY are set only by onLocationChanged and serve as the route origin in comBaiduRoute;
     * both stay 0.0 until the first successful fix.
     */
    private double mX;//当前的经度
    private double mY;//当前的纬度

    /**
     * Chooser panel for the navigation apps. The info window's access_route button shows it, and
     * either app choice or navi_view hides it.
     */
    private RelativeLayout navi_rela;

    private TextView navi_view;
    private ImageActi routeMinNavi,routeBaiNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_push_decoration_marker_activity);
        mapView = (MapView) findViewById(R.id.map);
        // Forwards the lifecycle to the MapView; it must run before init calls mapView.getMap().
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        mDeco = new ArrayList<>();
        mCompany = new ArrayList<>();
        // init assigns aMap, so it has to run before aMap.clear() further down.
        init();
        navi_rela = (RelativeLayout) findViewById(R.id.navi_rela);
        navi_view = (TextView) findViewById(R.id.navi_view);

        routeMinNavi = (ImageActi) findViewById(R.id.img_navi_item1);
        routeBaiNavi = (ImageActi) findViewById(R.id.img_navi_item2);
        routeMinNavi.setOnClickListener(this);
        routeBaiNavi.setOnClickListener(this);
        navi_view.setOnClickListener(this);
        // Builds the one project record from the intent extras, with Longitude going to x and
        // Latitude to y. A missing coordinate extra stays null and is later read as "0" by
        // isPosition.
        Installed installed = new Installed();
        installed.id = getIntent().getIntExtra("projectId",0);
        installed.projectName = getIntent().getStringExtra("projectName");
        installed.clientName = getIntent().getStringExtra("clientName");
        installed.isdetail = 1;
        installed.x = getIntent().getStringExtra("Longitude");
        installed.y = getIntent().getStringExtra("Latitude");
        installed.mobile = getIntent().getStringExtra("PT_mobile");
        mDeco.add(installed);
        // The map is cleared first so only this project's marker is shown.
        aMap.clear();
        addMarkersToMap();
    }

    /**初始化监听器*/
    private void init() {
        markerButton = (Button) findViewById(R.id.marker_button);
        loint = (Button) findViewById(R.id.position_loc);
        loint.setOnClickListener(this);
        markerButton.setOnClickListener(this);
        // Guard so the map is fetched and configured only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }

    }


    /**设置一些amap的属性*/
    private void setUpMap() {
        mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mUiSettings.setZoomControlsEnabled(false);// 隐藏地图缩放控制，默认显示
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location dot uses a scaled drawable; the transparent fill and zero stroke width
        // leave no visible accuracy circle.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory// 定位点图标
                .fromBitmap(convertResToBm(R.drawable.icon_locationaddress_nor)));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeColor(getResources().getColor(R.color.not_background));
        myLocationStyle.strokeWidth(0f);

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Initial zoom level; onMapLoaded later moves the camera to the preset bounds.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));//设定当前屏幕的缩放级别
        // Registering this activity as the location source makes the map call activate, which
        // starts the location client.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapClickListener(this);//地图点击事件
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

        aMap.setOnCameraChangeListener(this);//屏幕更改监听
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client before the map view is destroyed.
        deactivate();
        mapView.onDestroy();
    }

    /**
     * 给地图添加标记点
     */
    private void addMarkersToMap() {
        // Each mDeco record becomes a marker whose title and snippet are its index i. mCompany is
        // cleared here and refilled in the same order, so title i always matches mCompany.get(i).
        // Example: the single record from onCreate gets title "0", which maps to mCompany.get(0).
        mCompany.clear();
        for (int i = 0; i < mDeco.size(); i++) {
            Installed dto = mDeco.get(i);
            // LatLng takes latitude first, so y is passed before x.
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).visible(true)
                    .position(new LatLng(Double.valueOf(isPosition(dto.y)),//设置这个标记点当前地址
                            Double.valueOf(isPosition(dto.x))))
                    .title(i + "") // 设置基本信息
                    .icon(BitmapDescriptorFactory// 标记点定位图标
                            .fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)))
                    .snippet(i + "") // 显示多行文字
                    .draggable(false));// 设置是否可以拖动
        }
        // 定位
        if (mLocation != null && mListener != null) {
            // If a fix already exists, it is pushed to the map so the location dot appears; any
            // exception from the listener is swallowed.
            try {
                mListener.onLocationChanged(mLocation);
            } catch (Exception e) {

            }
        }
        for (int j = 0; j < mDeco.size(); j++) {
            mCompany.add(mDeco.get(j));
        }
        // mDeco is emptied so a later call adds only newly queued records.
        mDeco.clear();
    }
    //判断这个地址经纬度是否有返回
    public static String isPosition(String x) {
        // Null or empty becomes "0", so Double.valueOf gets a number for a missing coordinate; any
        // other string is returned unchanged for the caller to parse.
        if (x == null || x.equals("")) {
            x = "0";
        }
        return x;
    }
    /**
     * 把resources中的图片缩放为标记图标
     */
    private Bitmap convertResToBm(int resId) {
        // Decodes at half resolution (inSampleSize 2), then ThumbnailUtils centre-crops and scales
        // the bitmap to a square 10% of the width from DynamicView.dynamicWidth. Example: a width
        // of 1080 gives a 108×108 icon.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId, options);
        return ThumbnailUtils.extractThumbnail(bmp, (int)(DynamicView.dynamicWidth(this) * 0.1f), (int)(DynamicView.dynamicWidth(this) *0.1f));
    }
    /**
     * 把resources中的图片缩放为选中状态的标记图标
     */
    private Bitmap convertResToBmMarke(int resId) {
        // Same as convertResToBm, but the square side is 13.5% of the width: 1080 × 0.135 = 145.8,
        // truncated to 145 px.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId, options);
        return ThumbnailUtils.extractThumbnail(bmp, (int)(DynamicView.dynamicWidth(this) * 0.135f), (int)(DynamicView.dynamicWidth(this) *0.135f));
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // A marker without a title is left untouched; returning false does not consume the click,
        // so the map's default click handling still runs.
        if (marker.getTitle() == null) {
            return false;
        }
        // The previous selection goes back to the normal icon before the clicked marker gets the
        // enlarged selected icon.
        if (markerReset != null){
            markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
        }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBmMarke(R.drawable.icon_companyaddress_sel)));
        markerReset = marker;
        return false;
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        // 将地图视野移到预设区域
        LatLngBounds bounds = new LatLngBounds.Builder().include(AmapConstants.SHENZHEN1)
                .include(AmapConstants.SHENZHEN2).include(AmapConstants.SHENZHEN3)
                .include(AmapConstants.SHENZHEN4).build();
        // 第二个参数为四周留空宽度
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 13));
    }
    /**
     * marker弹起跳跃动画
     */
    public void jumpPoint(final Marker marker) {
        // Drops the marker from 100 px above the screen point of AmapConstants.SHENZHEN9 onto that
        // point over 1500 ms, using a bounce curve. The Runnable posts itself every 16 ms until
        // the interpolated value reaches 1.0.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(AmapConstants.SHENZHEN9);
        // A negative y offset moves the point up the screen, and it is converted back to map
        // coordinates as the start position.
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // Linear mix of start and target: t = 0 gives the start point, t = 1 the target,
                // and t = 0.5 the midpoint. The bounce interpolator makes t rise and dip back
                // before settling.
                double lng = t * AmapConstants.SHENZHEN9.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * AmapConstants.SHENZHEN9.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                aMap.invalidate();
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    //点击了信息窗口的时候
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The title is the marker's index into mCompany, so the click opens the details screen for
        // that record's project id, with the arguments bundled under "data".
        String title = marker.getTitle();
        Installed installed = mCompany.get(Integer.valueOf(title));
        //点击马克点进入详情本地
        Intent intent = new Intent(MyConstructionNavigationMapActivity.this,IProjectActivity.class);
        Bundle arguments = new Bundle();
        arguments.putString("title","项目详情");  //项目详情
        arguments.putInt("id",installed.id);
        arguments.putInt("num", 1);
        intent.putExtra("data", arguments);
        startActivity(intent);
    }

    /**
     * 自定义view 展示到大地图上
     */
    @Override
    public View getInfoContents(final Marker marker) {
        View infoContent = getLayoutInflater().inflate(R.layout.home_push_decoration_installed_markers_window, null);
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // Because a non-null view is returned here, the map uses it as the whole info window;
        // getInfoContents builds the same view.
        View infoWindow = getLayoutInflater().inflate(R.layout.home_push_decoration_installed_markers_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义InfoWindow窗口
     */
    public void render(Marker marker, View view) {
        // Looks up the record by marker title and sizes the window to 90% of the dynamic width. As
        // a side effect it stores that record's coordinates and name for the route methods, and it
        // routes the window's button to onClick.
        String title = marker.getTitle();
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.routemarwindowinfo_size);
        TextView titleTx = (TextView) view.findViewById(R.id.routetitle_tx);
        TextView snippetTx = (TextView) view.findViewById(R.id.routesipnnt_tx);
        Button button = (Button) view.findViewById(R.id.access_route);
        DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(this)*0.9f),LinearLayout.LayoutParams.WRAP_CONTENT,layout);
        Installed installed = mCompany.get(Integer.valueOf(title));
        titleTx.setText(installed.projectName);
        snippetTx.setText("姓名："+installed.clientName + "  电话："+ installed.mobile);

        // These fields always hold the values of the marker whose window was rendered last; a
        // missing coordinate becomes 0.0 through isPosition.
        latitude = Double.valueOf(isPosition(installed.y));
        longitude = Double.valueOf(isPosition(installed.x));
        companyAddress = installed.projectName;
        button.setOnClickListener(this);
    }

    /**
     * Written only by render, so before any info window has been shown they are 0.0, 0.0 and null.
     */
    private double latitude;//纬度
    private double longitude;//经度
    private String companyAddress;

    /**
     * marker 的可拖拽事件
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



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.marker_button:
                finish();
                break;
            case R.id.position_loc:
                // The toast is shown before the request and the camera move, whatever their
                // outcome.
                ToastUtils.showShortCenterToast(MyConstructionNavigationMapActivity.this, "定位成功");
                // The client is null after deactivate, so a new request is made only while the
                // client exists.
                if (mlocationClient != null) {
                    mlocationClient.startLocation();
                }
                try {
                    // Bounds made from the single current point. Any exception from converting
                    // mPoint or moving the camera is logged, and the camera stays where it was.
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(AMapUtil.convertToLatLng(mPoint)).build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
                } catch (Exception e) {
                    Log.e("InstalledMapActivity",e.toString());
                }
                break;
            // This is the button inside the info window; it only reveals the app chooser panel.
            case R.id.access_route:
                navi_rela.setVisibility(View.VISIBLE);
                break;

            case R.id.img_navi_item1:
                navi_rela.setVisibility(View.GONE);
                // The route is launched only if the package is installed; otherwise an alert is
                // shown, and the panel is already hidden in both cases.
                if (isAvilible(MyConstructionNavigationMapActivity.this,"com.autonavi.minimap")) {
                    comMinimapRoute("2");
                }else {
                    DialogBox.alert(this,"未安装高德地图");
                }
                break;
            case R.id.img_navi_item2:
                navi_rela.setVisibility(View.GONE);
                if (isAvilible(MyConstructionNavigationMapActivity.this, "com.baidu.BaiduMap")) {
                    comBaiduRoute("driving");
                }else {
                    DialogBox.alert(this,"未安装百度地图");
                }
                break;

            case R.id.navi_view:
                navi_rela.setVisibility(View.GONE);
                break;

        }
    }
    /**
     * 跳转高德地图
     */
    private void comMinimapRoute(String method) {
        // Builds a route URI that leaves the start coordinates empty and gives the destination
        // from latitude, longitude and the URI-encoded companyAddress, with method as the travel
        // type. If parsing throws URISyntaxException, it is logged and nothing is started.
        try {
            Intent intent =
                    Intent.getIntent("amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=我的位置"
                            + "&did=BGVIS2" + "&dlat=" + latitude + "&dlon=" + longitude + "&dname="
                            + Uri.encode(companyAddress) + "&dev=1&t=" + method);
            startActivity(intent);


        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    /**
     * 跳转百度地图
     */
    private void comBaiduRoute(String method){
        try {
            // Parses an intent: URI whose #Intent;…;end part sets the scheme and target package.
            // The origin is mY,mX (latitude, longitude) from the last fix, and the destination is
            // latitude,longitude from render. Both are 0.0 if no fix or no rendered window exists
            // yet.
            Intent intent = Intent
                    .getIntent("intent://map/direction?"
                            + "origin="
                            + "latlng:"
                            + mY
                            + ","
                            + mX
                            + "|name:我的位置&destination="
                            + "latlng:"
                            + latitude
                            + ","
                            + longitude
                            + "|name:"+Uri.encode(companyAddress)+"&mode=" + method + "&referer=Autohome|GasStation#Intent;"
                            + "scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);

        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }
    /**
     * 判断应用是否安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Collects the package name of every installed package and checks the list for an exact
        // match; a null package list yields false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
    /**
     * 对地图进行点击事件
     */
    @Override
    public void onMapClick(LatLng point) {
        // With nothing selected there is nothing to undo. Otherwise the info window is hidden and
        // the normal icon restored, while markerReset keeps pointing at that marker.
        if (markerReset == null) {
            return;
        }
        markerReset.hideInfoWindow();
        markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);

            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The listener is cleared first so onLocationChanged ignores late callbacks. The client is
        // then stopped, destroyed and nulled so that activate builds a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    //是否定位成功
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Callbacks are ignored while deactivated or for a null location. An error code of 0 means
        // success; any other code is only logged, and the stored fix is kept.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mLocation = amapLocation;
                mListener.onLocationChanged(amapLocation);// 显示系统箭头
                // LatLonPoint takes latitude first; mX keeps the longitude and mY the latitude for
                // the route origin.
                mPoint = new LatLonPoint(amapLocation.getLatitude(),amapLocation.getLongitude());
                mX = amapLocation.getLongitude();
                mY = amapLocation.getLatitude();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition point) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition point) {

    }

    /**
     * One project marker's data. x is the longitude and y the latitude, both as strings from the
     * intent and parsed through isPosition.
     */
    public class Installed{
        public String projectName;
        public int id;
        public String clientName;
        public String mobile;
        public String x;
        public String y;
        public int isdetail;
    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object error, int flag) {

    }
}
