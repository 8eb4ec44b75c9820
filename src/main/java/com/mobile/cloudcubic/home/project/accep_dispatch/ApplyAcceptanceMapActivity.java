/*
 * Shows acceptance projects as markers on an AMap 2D map, along with the device's own location.
 * When the intent's id extra is positive, onCreate requests the detail over HTTP with tag 357 and
 * Bind builds markerlist from the reply; otherwise it hides the details panel and takes markerlist
 * from the intent. Both paths end in addMarkersToMap, which gives each marker its list index as
 * title. render parses that title back to look up the entry, so markerlist and the markers on the
 * map must stay in step. Location fixes come from an AMapLocationClient created in activate and
 * released in deactivate.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.SignHistoryPeopleInfo;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.adapter.SignHistoryMapAdapter;
import com.mobile.cloudcubic.home.project.accep_dispatch.entity.AdditionalPatrolProject;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.home.push.decoration.utils.AmapConstants;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请验收项目地图
 */
public class ApplyAcceptanceMapActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener,
        View.OnClickListener, AMap.InfoWindowAdapter, LocationSource, AMap.OnMapClickListener, AMapLocationListener, AMap.OnCameraChangeListener, SignHistoryMapAdapter.RecyClick {

    /**
     * mX holds the last fix's longitude and mY its latitude, both set in onLocationChanged;
     * latitude and longitude are overwritten by render and layoutView with the coordinates of the
     * project last drawn.
     */
    private double mX, mY, latitude, longitude; //当前位置.目的地坐标

    private UiSettings mUiSettings; //aMap控制器

    private AMapLocationClient mlocationClient; //声明AMapLocationClient类对象
    private AMapLocationClientOption mLocationOption; //声明mLocationOption对象
    /**
     * Listener handed over by the map in activate and cleared in deactivate; onLocationChanged and
     * addMarkersToMap only use it while it is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Set false when the locate button restarts the client, and set true again by the next
     * successful fix.
     */
    private boolean isLocation; //判断点击定位是不是第一次
    /**
     * Set true by a marker click or a finished camera move, and set false by a map click or a
     * marker redraw.
     */
    private boolean isChange; //判断点击地图上相应Marker时使用
    /**
     * Last successful fix, replayed to the location listener after markers are redrawn.
     */
    private AMapLocation mLocation;
    /**
     * Same fix as mLocation, used by the locate button to centre the camera; it stays null until
     * the first successful fix.
     */
    private LatLonPoint mPoint;

    /**
     * Last clicked marker that had a title; onMapClick hides its info window.
     */
    private Marker markerReset;

    private Button loint;

    private MapView mapView;// 定义一个地图mapview对象
    private AMap aMap;// 定义一个地图aMap对象

    private TextView node_name_tx, project_address_tx, acceptance_time_tx;

    private String url;
    /**
     * pageIndex starts at 1 and nothing here changes it, so Bind always clears the map before it
     * rebuilds the list.
     */
    private int id, pageIndex = 1; //需要传递的参数数值 项目id

    /**
     * Position in this list is the marker's title and snippet, so the order must not change while
     * markers are shown.
     */
    private ArrayList<AdditionalPatrolProject> markerlist = new ArrayList<>(); //地图标记项目list

    @Override
    protected String setTitleString() {
        return "项目地图";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_accep_dispatch_applyacceptancemap_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        mapView = (MapView) findViewById(R.id.map);
        // The map view must receive the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // A missing extra gives 0, which selects the offline branch below.
        id = getIntent().getIntExtra("id", 0); //页面ID
        url = "/newmobilehandle/applyAccept.ashx?action=detail&v=1.0&id=" + id; //接口
        init();

        // A positive id loads the project from the server; the reply arrives in onSuccess with tag
        // 357.
        if (id > 0) {
            setLoadingDiaLog(true);
            // Requests page pageIndex with a page size of 50; tag 357 routes the response to Bind.
            HttpClientManager.getInstance().volleyStringRequest_GET_PAGE(url, pageIndex, 50, 357, this);
        } else {
            LinearLayout details_linear = findViewById(R.id.details_linear);
            details_linear.setVisibility(View.GONE);

            // Replaces the initial empty list with the caller's list, so the caller must put a
            // serializable ArrayList under this key.
            markerlist = (ArrayList<AdditionalPatrolProject>) getIntent().getSerializableExtra("markerlist");
            addMarkersToMap();
        }
    }

    private void init() {

        node_name_tx = (TextView) findViewById(R.id.node_name_tx);
        project_address_tx = (TextView) findViewById(R.id.project_address_tx);
        acceptance_time_tx = (TextView) findViewById(R.id.acceptance_time_tx);

        loint = (Button) findViewById(R.id.position_loc);
        loint.setOnClickListener(this);

        // The guard ensures the map is fetched and configured only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }

    /**
     * Hides the built-in zoom and locate buttons and makes the location layer invisible. It then
     * registers this activity as the location source, so the map calls activate to start
     * positioning.
     */
    private void setUpMap() {
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A transparent icon, a zero-alpha fill and a zero-width stroke keep the location dot
        // invisible while location updates still reach the map.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.transparent)));// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeColor(getResources().getColor(R.color.not_background));
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Initial zoom; onMapLoaded later replaces the view with fixed bounds.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        // Setting the source before the second enable call lets the map hand its listener to
        // activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        aMap.setOnMapClickListener(this);//监听地图空白点击
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        aMap.setOnCameraChangeListener(this);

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
     * Adds one marker per entry. Entries with isChose 1 get the acceptance icon and all others the
     * inspection icon. Title and snippet are the index as a string, so the third entry gets "2".
     * render later converts that title back into an index.
     */
    private void addMarkersToMap() {
        AdditionalPatrolProject patrolProject;
        for (int i = 0; i < markerlist.size(); i++) {
            patrolProject = markerlist.get(i);
            if (patrolProject.isChose == 1) {
                //选中标注
                aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(patrolProject.lat, patrolProject.lon))
                        .title(i + "").icon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.mipmap.icon_apply_acceptance)))
                        .snippet(i + "").draggable(false));
            } else {
                //普通标注
                aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(patrolProject.lat, patrolProject.lon))
                        .title(i + "").icon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.mipmap.icon_apply_inspection)))
                        .snippet(i + "").draggable(false));
            }
        }
        // Replays the last stored fix to the map's location listener so the location layer gets it
        // again after a redraw; any exception there is swallowed.
        if (mLocation != null && mListener != null) {
            try {
                mListener.onLocationChanged(mLocation);// 显示系统自带定位标记
            } catch (Exception e) {
            }
        }
        // Resets the selection flag after every redraw.
        isChange = false;
    }

    /**
     * Inflates the marker-window layout and sizes it to the full screen, then passes it to
     * layoutView, which turns it into a bitmap marker for the entry at index.
     */
    public void measureSize(Activity activity, int index) {
        //对图层各个组件进行测量,把变形的组件得到正确的控件宽高值
        View view = LayoutInflater.from(activity).inflate(R.layout.home_coordination_attendance_gofield_fragment_signhistorymap_markers_window, null);//因为DecorView的宽高，就是我们手机屏幕的宽高
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        layoutView(view, width, height, index);
    }

    /**
     * First lays the view out at screen size, then measures it with the exact screen width and at
     * most the screen height. The second layout uses the measured size, so getWidth and getHeight
     * match the content before it is drawn to a bitmap.
     */
    public void layoutView(final View markerView, int width, int height, final int index) {
        //指定整个布局的大小和位置
        markerView.layout(0, 0, width, height);
        //要使组件大小变化起作用，就需要重新测量父组件
        markerView.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST));

        //重新指定一次尺寸
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        //确定内容的大小及个组件的大小
        LinearLayout size = (LinearLayout) markerView.findViewById(R.id.routemarwindowinfo_size);
        ImageView ivHead = (ImageView) markerView.findViewById(R.id.iv_head);
        TextView name_tx = (TextView) markerView.findViewById(R.id.name_tx);

        // Both branches set the same background and differ only in the one-character label.
        AdditionalPatrolProject patrolProject = markerlist.get(index);
        if (patrolProject.isChose == 1) {
            //选中标注
            size.setBackgroundResource(R.mipmap.icon_bth_address_distribution_light_n);
            name_tx.setText("验");

        } else {
            //普通标注
            size.setBackgroundResource(R.mipmap.icon_bth_address_distribution_light_n);
            name_tx.setText("检");
        }

        // Records the entry's coordinates as the current destination.
        latitude = patrolProject.lat;
        longitude = patrolProject.lon;

        // The view must already be laid out with a non-zero size here, because
        // viewConversionBitmap creates its bitmap from the view's current size.
        viewSaveToImage(markerView, index);
    }

    /**
     * Draws the prepared view into a bitmap and adds it as a marker. The marker uses the same
     * index-as-title scheme as addMarkersToMap.
     */
    private void viewSaveToImage(View markerView, int index) {
        markerView.setDrawingCacheEnabled(true);
        markerView.setDrawingCacheQuality(1024 * 1024);
        markerView.setDrawingCacheBackgroundColor(Color.WHITE);

        Bitmap cacheBitmap = viewConversionBitmap(markerView);
        try {
            AdditionalPatrolProject patrolProject = markerlist.get(index);
            aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(patrolProject.lat, patrolProject.lon))
                    .title(index + "").icon(BitmapDescriptorFactory.fromBitmap(cacheBitmap))
                    .snippet(index + "")
                    .draggable(false));
            // The bitmap is recycled only after addMarker has been given the descriptor built from
            // it.
            cacheBitmap.recycle();
        } catch (Exception e) {
            // Any failure while adding the marker is printed and the drawing cache is still
            // destroyed below.
            e.printStackTrace();
        }
        markerView.destroyDrawingCache();
    }

    /**
     * Creates an ARGB_8888 bitmap of the view's current width and height and draws the view onto
     * it; a zero width or height makes createBitmap throw.
     */
    public Bitmap viewConversionBitmap(View v) {
        final int w = v.getWidth(), h = v.getHeight();
        final Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * Decodes the resource at half resolution, then centre-crops it to a square of 10% of
     * DynamicView.dynamicWidth; a result of 1080 gives a 108 by 108 icon.
     */
    private Bitmap convertResToBm(int resId) {
        // 选用压缩方式
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 2;
        opt.inJustDecodeBounds = false;
        return ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeResource(getResources(), resId, opt),
                (int) (DynamicView.dynamicWidth(this) * 0.1f), (int) (DynamicView.dynamicWidth(this) * 0.1f));
    }

    /**
     * Same as convertResToBm with a 13.5% square; a width of 1080 gives 145.8, which is truncated
     * to 145.
     */
    private Bitmap convertResToBmMarke(int resId) {
        // 选用压缩方式
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 2;
        opt.inJustDecodeBounds = false;
        return ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeResource(getResources(), resId, opt),
                (int) (DynamicView.dynamicWidth(this) * 0.135f), (int) (DynamicView.dynamicWidth(this) * 0.135f));
    }

    /**
     * Remembers markers that have a title so a later map click can hide their info window. Both
     * paths return false, so the map's default click handling still runs.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        isChange = true;
        if (!(marker.getTitle() == null)) {
            markerReset = marker;
        } else {
            return false;
        }
        return false;
    }

    /**
     * Animates the marker with a bounce over 1500 ms. It starts 100 screen pixels above the
     * constant point SHENZHEN9 and ends on that point. Each 16 ms frame mixes the two positions by
     * the interpolated fraction t, so t of 0.5 places the marker halfway.
     */
    public void jumpPoint(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(AmapConstants.SHENZHEN9);
        // A negative y offset moves the start point up the screen before it is converted back to
        // map coordinates.
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * AmapConstants.SHENZHEN9.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * AmapConstants.SHENZHEN9.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                aMap.invalidate();// 刷新地图
                // The animation keeps reposting itself until the interpolation reaches 1.0.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    @Override
    public void onMapLoaded() {
        // Fits the camera to four constant points with 13 pixels of padding, replacing the zoom
        // set in setUpMap.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(AmapConstants.SHENZHEN1).include(AmapConstants.SHENZHEN2)
                .include(AmapConstants.SHENZHEN3).include(AmapConstants.SHENZHEN4).build();

        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 13));
    }

    /**
     * Builds the same view as getInfoWindow from the shared window layout.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getLayoutInflater().inflate(
                R.layout.home_project_accep_dispatch_applyacceptancemap_markers_window, null);
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindows = getLayoutInflater().inflate(
                R.layout.home_project_accep_dispatch_applyacceptancemap_markers_window, null);
        render(marker, infoWindows);
        return infoWindows;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();

        TextView node_name_tx = ((TextView) view.findViewById(R.id.node_name_tx));
        TextView project_address_tx = ((TextView) view.findViewById(R.id.project_address_tx));
        AdditionalPatrolProject patrolProject = markerlist.get(Integer.valueOf(title));
        node_name_tx.setText(patrolProject.projectName);
        project_address_tx.setText(patrolProject.projectAddress);

        latitude = patrolProject.lat;
        longitude = patrolProject.lon;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.marker_button:
                finish();
                break;
            case R.id.position_loc:
                // The toast is shown before any new fix arrives.
                ToastUtils.showShortCenterToast(this, "定位成功");
                // Restarts positioning only when activate has already created the client.
                if (mlocationClient != null) {
                    isLocation = false;
                    mlocationClient.startLocation();
                }
                // Centres on the last fix using a bounds built from that single point. Any
                // exception from building or applying the bounds is caught and logged.
                try {
                    LatLngBounds latLngBounds = new LatLngBounds.Builder()
                            .include(AMapUtil.convertToLatLng(mPoint))
                            .build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 15));
                } catch (Exception e) {
                    Log.e("InstalledMapActivity", e.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts an activity from a fixed route-planning URI with the travel style appended; a
     * malformed URI is only logged.
     */
    private void comMinimapRoute(String style) {
        try {
            Intent intent = Intent
                    .getIntent("amapuri://route/plan/?sid=BGVIS1&slat=&slon=&dev=1&t=" + style);
            startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    /**
     * Builds an intent URI whose origin is the last fix (mY as latitude, mX as longitude) and
     * whose destination is the latitude and longitude last set by render or layoutView, with style
     * as the travel mode.
     */
    private void comBaiduRoute(String style) {
        try {
            Intent intent = Intent
                    .getIntent("intent://map/direction?"
                            + "origin=latlng:" + mY
                            + "," + mX + "|name:我的位置&"
                            + "destination=latlng:" + latitude
                            + "," + longitude + "|name:"
                            + "&mode=" + style
                            + "&referer=Autohome|GasStation#Intent;"
                            + "scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    /**
     * Collects the package name of every installed package and checks whether packageName is among
     * them. If the package manager returns null, the list stays empty and the result is false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Clears the selection flag and closes the info window of the last clicked marker.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        isChange = false;
        if (markerReset != null) {
            markerReset.hideInfoWindow();
        }
    }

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
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Runs when the map's location layer is enabled. The first call creates a high-accuracy client
     * that reports to onLocationChanged and starts it; later calls only replace the listener.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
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
     * Stops and destroys the client and nulls it, so a later activate builds a fresh one; it is
     * also called from onDestroy.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Fixes are ignored while no map listener is attached.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // An error code of 0 marks a successful fix; other codes are logged with their info
            // text and leave the stored fix unchanged.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mLocation = aMapLocation;
                //设置当前地图显示为当前位置
                mListener.onLocationChanged(aMapLocation);
                // Stores the fix in the three forms used elsewhere: mPoint for the locate button,
                // and mX and mY for the route URI.
                mPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                mX = aMapLocation.getLongitude();
                mY = aMapLocation.getLatitude();
                if (!isLocation) {
                    isLocation = true;
                }
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Marks that the camera finished moving.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (!isChange) {
            isChange = true;
        }
    }

    /**
     * Calls onLoadMore once each time the last item becomes fully visible with an item count not
     * seen at the previous trigger. With 20 items, reaching position 19 fires once and stores 20,
     * and it fires again only after the count changes, say to 40. Layout managers other than
     * LinearLayoutManager are only logged.
     */
    public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
        private int itemCount, lastItemCount, lastPosition;
        private LinearLayoutManager layoutManager;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                itemCount = layoutManager.getItemCount();//数据集总数
                lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastItemCount != itemCount && lastPosition == itemCount - 1) {
                    lastItemCount = itemCount;
                    onLoadMore();
                }
            } else {
                Log.e("OnLoadMoreListener", "The OnLoadMoreListener only support LinearLayoutManager");
            }
        }

        public abstract void onLoadMore();
    }

    /**
     * Only shows the loading dialog.
     */
    @Override
    public void onClick(int position) {
        setLoadingDiaLog(true);
    }

    /**
     * Removes everything from the map and redraws all markers from markerlist.
     */
    @Override
    public void onClickCancel(int postion) {
        aMap.clear();
        addMarkersToMap();
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The dialog is hidden before dispatching, whatever the tag.
        setLoadingDiaLog(false);
        // Tag 357 is the detail request from onCreate; tag 355 goes to getData.
        if (tag == 357) {
            Bind(result);
        } else if (tag == 355) {
            getData(result);
        }
    }

    @Override
    public void onFailure(Object s, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailureResponse(this, s);
    }

    /**
     * Fills the header texts from the detail, then rebuilds markerlist from its rows. Coordinates
     * are set only when their strings are non-empty, so missing ones keep the entity's default.
     * The project itself is then appended last with isChose 1.
     */
    public void Bind(String s) {
        JSONObject jsonObject = Utils.jsonIsTrue(s);
        // Any status other than 200 shows the server's msg text and leaves the map as it is.
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
            node_name_tx.setText(jsonObject1.getString("cspName"));
            project_address_tx.setText(jsonObject1.getString("projectAddress"));
            acceptance_time_tx.setText(jsonObject1.getString("acceptanceDate"));
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("rows"));
            // If rows are missing, markerlist is not cleared and the detail entry is appended to
            // the entries already there.
            if (jsonArray != null) {
                if (pageIndex == 1) {
                    aMap.clear();
                }
                markerlist.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObject2 != null) {
                        AdditionalPatrolProject project = new AdditionalPatrolProject();
                        project.id = jsonObject2.getIntValue("id");//ID
                        project.projectName = jsonObject2.getString("projectName");//项目名称
                        project.projectAddress = jsonObject2.getString("projectAddress");//项目地址
                        project.customerName = jsonObject2.getString("clientName");//客户

                        if (!TextUtils.isEmpty(jsonObject2.getString("lat")))
                            project.lat = jsonObject2.getDoubleValue("lat");
                        if (!TextUtils.isEmpty(jsonObject2.getString("lon")))
                            project.lon = jsonObject2.getDoubleValue("lon");

                        markerlist.add(project);
                    }
                }
            }
            // Appended after the rows, so the highlighted marker takes the last index.
            AdditionalPatrolProject project = new AdditionalPatrolProject();
            project.id = id;
            project.isChose = 1;
            project.projectName = jsonObject1.getString("cspName");//项目名称
            project.projectAddress = jsonObject1.getString("projectAddress");//项目地址
            project.customerName = jsonObject1.getString("clientName");//客户

            if (!TextUtils.isEmpty(jsonObject1.getString("lat")))
                project.lat = jsonObject1.getDoubleValue("lat");
            if (!TextUtils.isEmpty(jsonObject1.getString("lon")))
                project.lon = jsonObject1.getDoubleValue("lon");

            markerlist.add(project);
            addMarkersToMap();
        } else {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
        }
    }

    /**
     * For a status of 200 and non-null rows, clears markerlist and reads each row's exception
     * flag, names, avatar and coordinates into a SignHistoryPeopleInfo, then clears the map and
     * redraws from markerlist.
     */
    public void getData(String s) {
        JSONObject jsonObject = Utils.jsonIsTrue(s);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("rows"));
            if (jsonArray != null) {
                markerlist.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObject2 != null) {
                        SignHistoryPeopleInfo project = new SignHistoryPeopleInfo();
                        project.isException = jsonObject2.getIntValue("IsException");//异常
                        project.isChose = 1;
                        project.UserName = jsonObject2.getString("UserName");
                        project.Name = jsonObject2.getString("Name");
                        project.Img = jsonObject2.getString("Avatar");
                        project.Longitude = jsonObject2.getDoubleValue("Longitude");
                        project.Latitude = jsonObject2.getDoubleValue("Latitude");
                    }
                }
            }
            aMap.clear();
            addMarkersToMap();
        } else {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
        }
    }
}
