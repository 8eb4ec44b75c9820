/*
 * Shows project sites on an AMap map, loaded from the server around the user's location or the map
 * center, and sends the user to the AMap or Baidu Maps app for a route to a chosen site. Data
 * flows from a location fix or a camera stop into a GET request, then through onSuccess and Bind
 * into mDeco, and addMarkersToMap places it on the map and moves it into mCompany. Each marker's
 * title is its index in mCompany, which render and onInfoWindowClick use to find the row. The
 * isChange and isLocation flags limit how often requests are sent.
 */
package com.mobile.cloudcubic.home.push.decoration;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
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
import com.mobile.cloudcubic.home.project.IProjectActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.home.push.decoration.utils.AmapConstants;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 安装地图
 */
public class InstalledMapActivity extends BottomActivity implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener
        , AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter, LocationSource, AMap.OnMapClickListener,
        AMapLocationListener, AMap.OnCameraChangeListener, HttpManagerIn{

    private MapView mapView;
    private AMap aMap;
    /**
     * Marker shown with the enlarged selected icon; onMarkerClick and onMapClick put it back to
     * the normal icon.
     */
    private Marker markerReset;
    private Button markerButton;
    private Button loint;// 定位
    /**
     * Rows parsed by Bind that are not yet on the map; addMarkersToMap empties it after placing
     * them.
     */
    private ArrayList<Installed> mDeco;// 集合数组
    /**
     * Rows currently shown as markers, in marker-title order; a title "3" means mCompany.get(3).
     */
    private ArrayList<Installed> mCompany;// 集合数组
    /**
     * While true, a camera stop sends no request; it is set on a marker click or when a request is
     * sent, and cleared by addMarkersToMap, onFailure, a failed status in Bind, or a map click.
     */
    private boolean isChange;// 检测单击地图
    private OnLocationChangedListener mListener;//定位相关
    private AMapLocationClient mlocationClient;//定位相关
    private AMapLocationClientOption mLocationOption;//定位相关
    private AMapLocation mLocation;
    /**
     * False until the first good fix has sent a request; the locate button sets it back to false
     * so the next fix sends another one.
     */
    private boolean isLocation;//滑动地图点击定位
    /**
     * Base query string; onLocationChanged and onCameraChangeFinish append "&x=" longitude and
     * "&y=" latitude.
     */
    private String url;
    /**
     * Last good fix; the locate button moves the camera to it, and it stays null until the first
     * fix.
     */
    private LatLonPoint mPoint;
    private UiSettings mUiSettings;//定义一个UiSettings对象

    private String companyAddress;
    /**
     * latitude and longitude hold the route destination taken from the last rendered info window;
     * mX is the last fix's longitude and mY its latitude, both 0.0 before any fix.
     */
    private double latitude, longitude, mX, mY;
    /**
     * Panel for choosing a navigation app; the route button shows it and every panel click hides
     * it.
     */
    private RelativeLayout navi_rela;
    private TextView navi_view;
    private ImageActi routeMinNavi;
    private ImageActi routeBaiNavi;

    /**
     * An intentType of 1 limits the list to the projectId from the intent; any other value,
     * including the default 0, asks for the full list.
     */
    private int intentType, projectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_push_decoration_marker_activity);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate before init calls getMap, so this comes first.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        mDeco = new ArrayList<Installed>();
        mCompany = new ArrayList<Installed>();
        intentType = getIntent().getIntExtra("intentType",0);
        projectId = getIntent().getIntExtra("projectId",0);
        if(intentType==1){
            url = "/mobileHandle/myproject/projectMap.ashx?action=maplist&projectId="+projectId;
        }else{
            url = "/mobileHandle/myproject/projectMap.ashx?action=maplist";
        }
        init();
        navi_rela = (RelativeLayout) findViewById(R.id.navi_rela);
        navi_view = (TextView) findViewById(R.id.navi_view);
        routeMinNavi = (ImageActi) findViewById(R.id.img_navi_item1);
        routeBaiNavi = (ImageActi) findViewById(R.id.img_navi_item2);
        routeMinNavi.setOnClickListener(this);
        routeBaiNavi.setOnClickListener(this);
        navi_view.setOnClickListener(this);
    }
    /**
     * 初始化AMap对象
     */
    private void init() {
        markerButton = (Button) findViewById(R.id.marker_button);
        loint = (Button) findViewById(R.id.position_loc);
        loint.setOnClickListener(this);
        markerButton.setOnClickListener(this);
        // Setting up only while aMap is null keeps listeners and the location style from being
        // applied twice.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
            setUpMap();
        }
    }

    private void setUpMap() {
        mUiSettings.setMyLocationButtonEnabled(false);// 不显示定位按钮
        mUiSettings.setZoomControlsEnabled(false);// 不显示缩放按钮
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromBitmap(convertResToBm(R.drawable.icon_locationaddress_nor)));// 设置定位蓝点的Style
        // A transparent fill and a zero-width stroke hide the accuracy circle, so only the custom
        // icon marks the user.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeColor(getResources().getColor(R.color.not_background));
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Starts at zoom 13; onMapLoaded later fits the view to the fixed bounds.
        CameraUpdate mUpdate = CameraUpdateFactory.zoomTo(13);
        aMap.moveCamera(mUpdate);
        // Registering this class as the location source makes the map call activate, which starts
        // the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        aMap.setOnCameraChangeListener(this);
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        // Stops and frees the location client before the map view is destroyed, so no fix arrives
        // afterwards.
        deactivate();
        mapView.onDestroy();
    }
    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        // Clears mCompany first so the indexes written as titles below start at 0 and match the
        // rows copied in afterwards.
        mCompany.clear();

        for(int i = 0; i< mDeco.size();i++){
            Installed obj = mDeco.get(i);
            // Position is latitude from y and longitude from x; a missing coordinate becomes 0, so
            // a row with no y and x = "114.1" lands at (0, 114.1).
            aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f).position(new LatLng(Double.valueOf(isPosition(obj.y)), Double.valueOf(isPosition(obj.x))))
                    .title(i + "").icon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)))
                    .snippet(i + "").draggable(false));
        }

        // Passes the last fix back to the map's location listener after aMap.clear in Bind, so the
        // location indicator comes back; any exception here is ignored.
        if (mLocation !=null && mListener != null){
            try {
               mListener.onLocationChanged(mLocation);
            }catch (Exception e) {

            }
        }

        // Copies rows in the same order, keeping marker title i equal to mCompany index i.
        for(int i = 0; i< mDeco.size();i++){
            mCompany.add(mDeco.get(i));
        }
        mDeco.clear();
        // Lets the next camera stop load data again.
        isChange = false;
    }

    /**
     * Returns "0" for null or empty input so Double.valueOf does not throw; any other text is
     * returned as is and can still fail to parse.
     */
    public static String isPosition(String pat){
        if(pat==null||pat.equals("")){
            return "0";
        }
        return pat;
    }
    // 收缩图标
    @SuppressWarnings("deprecation")
    private Bitmap convertResToBm(int drawResId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),drawResId, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, (int) (DynamicView.dynamicWidth(this) * 0.1f), (int) (DynamicView.dynamicWidth(this) * 0.1f));
        return bitmap;
    }
    // 放大图标
    @SuppressWarnings("deprecation")
    private Bitmap convertResToBmMarke(int drawResId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),drawResId, options);
        // Same as convertResToBm, but 13.5% of the width; 1080 gives 145 px after truncation.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, (int) (DynamicView.dynamicWidth(this) * 0.135f), (int) (DynamicView.dynamicWidth(this) * 0.135f));
        return bitmap;
    }
    /**
     * 方法必须重写
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Set before anything else so the camera move that follows a marker click does not reload
        // the list.
        isChange = true;
        // Markers with no title get the map's default handling only; every site marker gets an
        // index title in addMarkersToMap.
        if (marker.getTitle() == null) {
            return false;
        } else {
            if (markerReset != null) {
                markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
            }
            // Enlarges the clicked marker after shrinking the one clicked before, so at most one
            // marker looks selected.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBmMarke(R.drawable.icon_companyaddress_sel)));
            markerReset = marker;
            // Returning false lets the map carry on with its default handling, including showing
            // the info window built by getInfoWindow.
            return false;
        }
    }
    /**
     * 实现marker跳动动画
     */
    public void jumpPoint(final Marker marker) {
        // Drops the marker onto the fixed point SHENZHEN9, starting 100 px above it on screen,
        // over 1500 ms with a bounce curve.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(AmapConstants.SHENZHEN9);
        // A negative y offset moves the start point up the screen by 100 px before it is turned
        // back into a LatLng.
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is the bounced progress for the elapsed share of the duration; at 750 ms the
                // input is 0.5, and the position is t of the way from the start point to
                // SHENZHEN9.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * AmapConstants.SHENZHEN9.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * AmapConstants.SHENZHEN9.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                aMap.invalidate();// 刷新地图
                // Schedules another frame every 16 ms until the interpolated progress reaches 1.0.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
    /**
     * 方法必须重写
     */
    @SuppressWarnings("static-access")
    @Override
    public void onInfoWindowClick(Marker marker) {
        String title = marker.getTitle(); // 获取集合对应的下标
        // The title is the index written in addMarkersToMap, so this relies on mCompany not
        // changing between marker placement and the click.
        Installed obj = mCompany.get(Integer.valueOf(title));
        Intent intent = new Intent(this, IProjectActivity.class);
        Bundle bd = new Bundle();
        bd.putString("title", "项目详情");
        bd.putInt("id", obj.id);
        bd.putInt("num", 1);
        intent.putExtra("data", bd);
        startActivity(intent);
    }
    /**
     * 当地图加载完成后，放大地图视角刚好包含所有的数据点
     */
    @Override
    public void onMapLoaded() {
        // Fits the camera to four fixed points from AmapConstants, with 13 px of padding, no
        // matter which sites were loaded.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(AmapConstants.SHENZHEN1);
        boundsBuilder.include(AmapConstants.SHENZHEN2);
        boundsBuilder.include(AmapConstants.SHENZHEN3);
        boundsBuilder.include(AmapConstants.SHENZHEN4);
        LatLngBounds bounds = boundsBuilder.build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 13));
    }
    /**
     * 方法必须重写
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Fills the same layout as getInfoWindow, through render.
        View infoContent = getLayoutInflater().inflate(R.layout.home_push_decoration_installed_markers_window, null);
        render(marker, infoContent);
        return infoContent;
    }
    /**
     * 方法必须重写
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Returns a fully custom window built from the marker's row.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.home_push_decoration_installed_markers_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }
    /**
     * 自定义infowinfow窗口
     */
    @SuppressWarnings("deprecation")
    public void render(Marker marker, View view) {
        // Besides filling the view, render saves this row's coordinates and project name as the
        // route destination used by the navigation buttons.
        String title = marker.getTitle(); // 获取集合对应的下标
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.routemarwindowinfo_size);
        TextView titleUI = ((TextView) view.findViewById(R.id.routetitle_tx));
        TextView routesipnnt = ((TextView) view.findViewById(R.id.routesipnnt_tx));
        Button accessRoute = (Button) view.findViewById(R.id.access_route);
        // Window width is 90% of the width from DynamicView, with height fitted to the content.
        DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(this) * 0.9f), LinearLayout.LayoutParams.WRAP_CONTENT, linear);
        Installed obj = mCompany.get(Integer.valueOf(title));
        titleUI.setText(obj.projectName);
        routesipnnt.setText("姓名：" +obj.clientName + "  电话：" + obj.mobile);
        // Latitude comes from y and longitude from x, the same mapping as the marker position.
        latitude = Double.valueOf(isPosition(obj.y));
        longitude = Double.valueOf(isPosition(obj.x));
        companyAddress = obj.projectName;
        // The route button in the window opens the navigation panel through onClick.
        accessRoute.setOnClickListener(this);
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.marker_button: // 返回
                finish();
                break;
            case R.id.access_route:
                navi_rela.setVisibility(View.VISIBLE);
                break;
            case R.id.img_navi_item1:
                navi_rela.setVisibility(View.GONE);
                // Checks the package list before launching, because the amapuri scheme needs the
                // AMap app installed.
                boolean isAmapInstalled=isAvilible(this, "com.autonavi.minimap");
                if (isAmapInstalled) {
                    // Passes "2" as the route type in the t parameter.
                    comMinimapRoute("2");
                } else {
                    DialogBox.alert(this, "未安装高德地图");
                }
                break;
            case R.id.img_navi_item2:
                navi_rela.setVisibility(View.GONE);
                boolean isBaiduMapInstalled=isAvilible(this, "com.baidu.BaiduMap");
                if (isBaiduMapInstalled) {
                    comBaiduRoute("driving");
                } else {
                    DialogBox.alert(this, "未安装百度地图");
                }
                break;
            case R.id.navi_view:
                navi_rela.setVisibility(View.GONE);
                break;
            case R.id.position_loc:
                // The toast appears before any fix arrives, so it does not confirm that locating
                // worked.
                ToastUtils.showShortCenterToast(InstalledMapActivity.this,"定位成功");
                if (mlocationClient != null) {
                    // Clearing isLocation makes the next good fix send a new request for nearby
                    // sites.
                    isLocation = false;
                    mlocationClient.startLocation();
                }
                // Moves the camera to the last fix with 15 px padding; while mPoint is null this
                // throws and only gets logged.
                try {
                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    boundsBuilder.include(AMapUtil.convertToLatLng(mPoint));
                    LatLngBounds bounds = boundsBuilder.build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
                }catch (Exception e){
                    Log.e("InstalledMapActivity",e.toString());
                }
                break;
        }
    }
    private void comMinimapRoute(String type) {//高德地图路线
        try {
            // Leaves the start coordinates empty with the name "我的位置", and uses the destination
            // saved by render; the project name is URI-encoded.
            Intent intent = Intent
                    .getIntent("amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=我的位置&did=BGVIS2&dlat="
                            + latitude
                            + "&dlon="
                            + longitude
                            + "&dname="
                            + Uri.encode(companyAddress)
                            + "&dev=1&t=" + type);
            startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }
    private void comBaiduRoute(String type) {//百度地图路线
        try {
            // Origin is latitude,longitude from the last fix (mY, mX), so before any fix it is
            // 0.0,0.0.
            String mLatitude = mY + "," + mX + "|name:我的位置";
            // Destination comes from the last info window rendered; the name is URI-encoded
            // because it can hold characters that would break the query.
            String mLongitude = latitude + "," + longitude + "|name:" + Uri.encode(companyAddress);

            Intent intent = Intent
                    .getIntent("intent://map/direction?" +
                            "origin=latlng:"
                            + mLatitude
                            + "&destination=latlng:"
                            + mLongitude
                            + "&mode=" + type
                            + "&referer=Autohome|GasStation"
                            + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }
    /** 检测手机上是否安装了指定的软件 * @param context * @param packageName：应用包名 * @return */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Gathers every installed package name, then contains gives true only for an exact
            // match; a null package list gives false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onMarkerDragEnd(Marker arg0) {
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onMarkerDrag(Marker arg0) {
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onMarkerDragStart(Marker arg0) {
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing isChange lets the next camera stop reload the list.
        isChange = false;
        if (markerReset != null) {
            markerReset.hideInfoWindow();
            // markerReset keeps its reference, so the next marker click resets it again, which
            // does no harm.
            markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
        }
    }
    /**
     * 定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map's listener is kept so each fix can move the location indicator.
        mListener = listener;
        // Creates the client only once; a second activate just swaps the listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位
            mlocationClient.startLocation();
        }
    }
    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Nulling the client lets a later activate build a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
    /**
     * 定位监听函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive with no listener attached are dropped, and so are null fixes; an error
        // code other than 0 is logged.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mLocation = amapLocation;
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                mX = amapLocation.getLongitude();
                mY = amapLocation.getLatitude();
                // Only the first good fix after start-up, or after the locate button, sends a
                // request; later fixes only update the indicator and fields.
                if(!isLocation) {
                    isLocation = true;
                    HttpClientManager.getInstance().volleyRequest_GET(url + "&x=" + amapLocation.getLongitude() + "&y=" + amapLocation.getLatitude(), 0x165, this);
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }
    @Override
    public void onSuccess(String result,int code) {
        // The request code is not checked, because both requests use the same one and the same
        // handling.
        Bind(result);
    }
    @Override
    public void onFailure(Object result, int code) {
        // Reopens the camera-stop gate so a later move can retry.
        isChange = false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Each finished camera move that passes the gate below asks for the sites around the new map
     * center.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // isChange acts as a gate: one camera stop triggers one request, and later stops are
        // ignored until addMarkersToMap, a failed reply or a map click resets the flag. A marker click also sets
        // it, so a camera move that follows a marker click does not reload the list.
        if(!isChange) {
            isChange = true;
            HttpClientManager.getInstance().volleyRequest_GET(url + "&x="+cameraPosition.target.longitude+"&y="+cameraPosition.target.latitude, 0x165,this);
        }
    }

    /**
     * 绑定数据
     * @param result
     */
    public void Bind(String result) {
        // A status other than 200 shows the server message, reopens the gate and leaves the map as
        // it was.
        JSONObject object = Utils.jsonIsTrue(result);
        if(object.getIntValue("status")!=200){
            Config.setRequestFailure(this,object.getString("msg"));
            isChange = false;
            return;
        }
        JSONObject jsonObject = JSON.parseObject(object.getString("data"));
        // The list is in data.row; when it is missing or empty, no rows are added but the map is
        // still cleared.
        JSONArray array = JSON.parseArray(jsonObject.getString("row"));
        int len = 0; Installed obj;
        if(array != null && array.size() > 0){
            len = array.size();
            JSONObject jo;
            for (int i = 0; i < len; i++) {
                // Each element is parsed again from its string form; null results are skipped.
                jo = JSON.parseObject(array.get(i).toString());
                if(jo != null){
                    obj = new Installed();
                    obj.id = jo.getIntValue("id");
                    obj.projectName = jo.getString("projectName");
                    obj.clientName = jo.getString("clientName");
                    obj.isdetail = jo.getIntValue("isdetail");
                    obj.x = jo.getString("x");
                    obj.y = jo.getString("y");
                    obj.mobile = jo.getString("PT_mobile");
                    mDeco.add(obj);
                }
            }
        }
        // Removes all old markers before placing the new list, so markers and mCompany indexes
        // stay matched.
        aMap.clear();
        addMarkersToMap();
    }

    /**
     * One row from the server; x and y are kept as longitude and latitude strings, and mobile is
     * read from the PT_mobile field.
     */
    public class Installed {
        public int id;
        public String projectName;
        public String clientName;
        public int isdetail;
        public String mobile;
        public String x;
        public String y;
    }
}
