/*
 * Shows where people signed in over a day, week or month on an AMap 2D map, with a horizontal list
 * of people below it. onCreate builds two request paths from the intent extras and fetches the
 * first page of people (tag 357). Bind fills responlist for the list and markerlist for the map.
 * Picking a person fetches that person's sign-in points (tag 355), and getData replaces markerlist
 * with them. Markers are drawn only by addMarkersToMap, and the isChange flag links marker
 * redraws, map taps and camera moves so that a finished camera move re-queries the selected person
 * around the new map centre.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

import android.annotation.SuppressLint;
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
import android.net.Uri;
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
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.home.push.decoration.utils.AmapConstants;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到历史分布地图页面
 */
public class SignHistoryMapActivity extends BaseActivity implements  AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener,
        View.OnClickListener, AMap.InfoWindowAdapter,LocationSource,
        AMap.OnMapClickListener, AMapLocationListener, AMap.OnCameraChangeListener, SignHistoryMapAdapter.RecyClick{

    private TextView history_tx,range_tx,no_signrecord;
    private LinearLayout sign_history_linear;
    private RecyclerView responRecyv;//人物图片
    private SignHistoryMapAdapter responAdapter;
    /**
     * pageIndex is the page of the people list last requested, starting at 1. totalCount is filled
     * only by getData, for the selected person's header. isProject is sent to the server as
     * projectid.
     */
    private int pageIndex=1,totalCount,isProject;
    /**
     * url pages through everyone's sign-ins and singleUrl fetches one person's points; both carry
     * the period type, time and project id from the intent. userMobile holds the selected person's
     * UserName, and an empty value means nobody is selected, which stops camera-driven re-queries.
     */
    private String url,singleUrl, userMobile = "",timeStr,userName="";
    private int intentType=0;//0按天 1按周 2按月
    /**
     * responlist backs the people list and grows across pages; markerlist is what the map draws
     * and is replaced by each response.
     */
    private ArrayList<SignHistoryPeopleInfo> responlist=new ArrayList<>();
    private ArrayList<SignHistoryPeopleInfo> markerlist = new ArrayList<>();

    private AMap aMap;
    private MapView mapView;
    private UiSettings mUiSettings;// 定义一个UiSettings对象
    private Button markerButton,loint;
    private Marker markerReset;// 最近一次点击的marker对象
    /**
     * When isChange is false, the next finished camera move re-queries the selected person.
     * isLocation is cleared when the locate button restarts location and set again by the next
     * successful fix.
     */
    private boolean isChange,isLocation;//是否重新加载点位完成
    private AMapLocation mLocation;
    private LatLonPoint mPoint;
    /**
     * latitude and longitude hold the coordinates of the entry last passed through layoutView. mX
     * and mY are the longitude and latitude of the last successful fix and stay 0.0 until one
     * arrives.
     */
    private double longitude,latitude,mX,mY;

    /**
     * mListener is the map's location callback, handed over in activate and dropped in deactivate;
     * while it is null, fixes from the client are ignored.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mapView = findViewById(R.id.map);
        // The MapView must get its own onCreate with the saved state before init calls getMap on
        // it.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        intentType=getIntent().getIntExtra("intentType",0);
        timeStr=getIntent().getStringExtra("timeStr");
        isProject=getIntent().getIntExtra("isProject",0);

        //按天：/mobileHandle/myproject/Fieldcheckin.ashx?action=historical&type=0&time=&projectid=
        //按周：/mobileHandle/myproject/Fieldcheckin.ashx?action=historical&type=1&time=&projectid=
        //按月：/mobileHandle/myproject/Fieldcheckin.ashx?action=historical&type=2&time=&projectid=
        //查询单人时间范围内的轨迹：/mobileHandle/myproject/Fieldcheckin.ashx?action=site&type=0&time=&projectid=&username=&x=&y=
        url="/mobileHandle/myproject/Fieldcheckin.ashx?action=historical&type="+intentType+"&time="+timeStr+"&projectid="+isProject;
        // The per-person parameters username, x and y are appended at request time, in
        // onClick(int) and onCameraChangeFinish.
        singleUrl="/mobileHandle/myproject/Fieldcheckin.ashx?action=site&type="+intentType+"&time="+timeStr+"&projectid="+isProject;

        init();
        // Week and month show timeStr as it is; a single day gets DateTimeUtil.getShortWeek's
        // result in front of the date string.
        if (intentType==1||intentType==2){
            range_tx.setText(timeStr);
        }else {
            range_tx.setText(DateTimeUtil.getShortWeek(timeStr)+" "+timeStr);
        }

        setLoadingDiaLog(true);
        // The first page asks for 50 rows, while later pages from the scroll listener use
        // Config.pageSize. Tag 357 routes the reply to Bind.
        HttpClientManager.getInstance().volleyStringRequest_GET_PAGE(url,pageIndex,50, 357,SignHistoryMapActivity.this);
    }

    private void init(){
        history_tx=findViewById(R.id.history_tx);
        range_tx=findViewById(R.id.range_tx);
        no_signrecord=findViewById(R.id.no_signrecord);
        sign_history_linear=findViewById(R.id.sign_history_linear);
        sign_history_linear.setOnClickListener(this);
        responRecyv=findViewById(R.id.recyv_respon);
        responRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        responAdapter=new SignHistoryMapAdapter(SignHistoryMapActivity.this,responlist);
        responRecyv.setAdapter(responAdapter);
        responRecyv.addItemDecoration(new RecyvItemDecoration(this,18,18,2));
        // pageIndex is advanced before the request; onFailure steps it back for tag 357 so the
        // same page is requested again on the next load.
        responRecyv.setOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                setLoadingDiaLog(true);
                pageIndex++;
                HttpClientManager.getInstance().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, SignHistoryMapActivity.this);
            }
        });
        // The adapter reports selection and deselection back through onClick(int) and
        // onClickCancel.
        responAdapter.setRecyClick(this);

        markerButton = findViewById(R.id.marker_button);
        loint = findViewById(R.id.position_loc);//定位
        loint.setOnClickListener(this);
        markerButton.setOnClickListener(this);

        // getMap and setUpMap run only while aMap is still null, so the map listeners are
        // registered once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
            setUpMap();
        }
    }

    private void setUpMap() {
        // The built-in location and zoom buttons are turned off; the layout's own position_loc and
        // marker_button take their place.
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location icon is a transparent image scaled to 10% of the screen width, and the
        // accuracy circle has a zero-alpha fill and zero stroke width. The location layer
        // therefore draws nothing visible while it still tracks the device.
        Bitmap bitmap = convertResToBm(R.drawable.transparent);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeColor(getResources().getColor(R.color.not_background));//设置圆形的边框颜色
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        // Registering this activity as the location source makes the map call activate, which
        // creates and starts the AMapLocationClient.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        // Camera callbacks drive the per-person re-query in onCameraChangeFinish.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location is stopped before the MapView is destroyed. deactivate also nulls mListener, so
        // any late fix is dropped.
        deactivate();
        mapView.onDestroy();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
         setContentView(R.layout.home_coordination_attendance_gofield_fragment_signhistorymap_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 标题
     */
    @Override
    protected String setTitleString() {
        return "签到历史分布";
    }

    /**
     * Draws every entry of markerlist. Each measureSize call only starts an avatar load, so
     * markers appear later, one per completed load, in completion order. getData and onClickCancel
     * clear the map first; Bind does so only for page 1, so markers from earlier pages stay.
     */
    private void addMarkersToMap() {
        for (int i = 0; i <markerlist.size() ; i++) {
            measureSize(this,i);
        }
        // The last fix is replayed to the map's location listener so the location layer is redrawn
        // after the map has been cleared. Any exception from that call is swallowed.
        if(mLocation != null) {
            if (mListener != null) {
                try {
                    mListener.onLocationChanged(mLocation);
                } catch (Exception e) {
                }
            }
        }
        // Arms onCameraChangeFinish to re-query once after this redraw.
        isChange=false;
    }

    /**
     * Inflates a fresh marker layout for each entry and sizes it to the screen, so every marker
     * keeps its own view while its avatar loads.
     */
    public void measureSize(Activity activity, final int num) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.home_coordination_attendance_gofield_fragment_signhistorymap_markers_window, null);
        WindowManager manager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        layoutView(view,width,height,num);
    }

    public void layoutView(final View rootView,final int width, final int height,final int num) {
        // Width is forced to the screen width and height may grow up to the screen height. The
        // second layout call then pins the view to its measured size, which viewConversionBitmap
        // later reads through getWidth and getHeight.
        rootView.layout(0, 0,width, height);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        rootView.measure(widthSpec, heightSpec);
        rootView.layout(0, 0, rootView.getMeasuredWidth(),
                rootView.getMeasuredHeight());
        LinearLayout size = rootView.findViewById(R.id.routemarwindowinfo_size);
        ImageView iv_head = rootView.findViewById(R.id.iv_head);
        TextView name_tx=rootView.findViewById(R.id.name_tx);
        SignHistoryPeopleInfo item=markerlist.get(num);
        // Entries from getData have isChose 1. They are labelled with their 1-based position plus
        // a status word and background chosen by isException; for example, index 0 is shown as 1
        // with that suffix. Other entries show the person's name on the light background.
        if (item.isChose==1){
            if (item.isException==1){
                size.setBackgroundResource(R.mipmap.icon_bth_address_distribution_light_n);
                name_tx.setText((num + 1)+"(正常)");
            }else {
                size.setBackgroundResource(R.mipmap.icon_bth_address_distribution_red_n);
                name_tx.setText((num + 1)+"(异常)");
            }
        }else {
            size.setBackgroundResource(R.mipmap.icon_bth_address_distribution_light_n);
            name_tx.setText(item.Name);
        }
        // Stores this entry's coordinates in the shared fields, so after a full loop they hold the
        // last entry's values.
        latitude=item.Latitude;
        longitude=item.Longitude;

        // The marker bitmap is built only when the avatar has finished loading. It is drawn from
        // rootView rather than from the view given to the callback, so the whole layout, including
        // the label, is captured.
        SimpleImageLoadingListener loadListener = new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, rootView, loadedImage);
                // 头像加载完成后，将布局转为图片生成marker
                viewSaveToImage(rootView,num);
            }
        };
        ImagerLoaderUtil.getInstance(this).displayMyImage(item.Img,iv_head,loadListener);
    }

    /**
     * The entry is read again when the callback fires, so it reflects markerlist at that moment;
     * an index past its current end throws inside the try and is only printed. The title is set to
     * the index so onMarkerClick's null check passes and the marker is remembered.
     */
    private void viewSaveToImage(View view,int num) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 把一个View转换成图片
        Bitmap cachebmp = viewConversionBitmap(view);
        try {
            SignHistoryPeopleInfo itemxx=markerlist.get(num);
            // Anchor 0.5,0.5 centres the rendered bitmap on the sign-in point, and draggable false
            // keeps the drag callbacks idle.
            aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(itemxx.Latitude,itemxx.Longitude))
                    .title(num+"")
                    .icon(BitmapDescriptorFactory.fromBitmap(cachebmp))//最关键的代码，将上套方格赋值在marker上
                    .snippet(num+"")
                    .draggable(false));
            cachebmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.destroyDrawingCache();
    }

    // 把一个View转换成图片
    public Bitmap viewConversionBitmap(View v) {
        // Draws the view at its current laid-out size into an ARGB_8888 bitmap. The view must
        // already be laid out, because a zero width or height makes createBitmap throw.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * 将资源图片缩放为屏幕宽度10%的方形图片
     */
    private Bitmap convertResToBm(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes the resource at half its width and height. extractThumbnail then
        // centre-crops and scales it to a square; for example, if DynamicView.dynamicWidth returns
        // 1080, the square is 108 pixels.
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmapOutput = BitmapFactory.decodeResource(this.getResources(),resId,options);
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(bitmapOutput,(int) (DynamicView.dynamicWidth(this) * 0.1f), (int) (DynamicView.dynamicWidth(this) * 0.1f));
        return bitmap;
    }

    /**
     * 将资源图片缩放为屏幕宽度13.5%的方形图片
     */
    private Bitmap convertResToBmMarke(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmapOutput = BitmapFactory.decodeResource(this.getResources(),resId,options);
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(bitmapOutput,(int) (DynamicView.dynamicWidth(this) * 0.135f), (int) (DynamicView.dynamicWidth(this) * 0.135f));
        return bitmap;
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // isChange is set first so the camera move that follows a marker tap does not trigger a
        // re-query. Markers without a title are not remembered, and returning false in both cases
        // leaves the map's default tap handling in place.
        isChange=true;
        if (marker.getTitle() == null) {
            return false;
        }
        markerReset=marker;
        return false;
    }

    /**
     * marker弹跳动画
     */
    public void jumpPoint(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 1500;
        final Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(AmapConstants.SHENZHEN9);
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        // 使用BounceInterpolator可实现有弹跳效果
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);   // 计算动画执行的进度，取值范围为0~1，通过不同的Interpolator，可以使动画具备不同的效果
                double lng = t * AmapConstants.SHENZHEN9.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * AmapConstants.SHENZHEN9.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));   // 修改marker的位置
                aMap.invalidate();// 刷新地图
                if (t < 1.0) {
                    handler.postDelayed(this, 16);  // 每隔16ms刷新一次
                }
            }
        });
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        // Once the map has loaded, the camera is fitted to four fixed points from AmapConstants
        // with 13 pixels of padding, replacing the zoomTo(13) set in setUpMap.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(AmapConstants.SHENZHEN1)
                .include(AmapConstants.SHENZHEN2)
                .include(AmapConstants.SHENZHEN3)
                .include(AmapConstants.SHENZHEN4)
                .build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,13));
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 监听拖动marker时事件回调
     */
    @Override
    public void onMarkerDrag(Marker marker) {
    }

    /**
     * 监听拖动marker结束事件回调
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    /**
     * 监听开始拖动marker事件回调
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getLayoutInflater().inflate(R.layout.home_coordination_attendance_gofield_fragment_signhistorymap_markers_window, null);
        render(marker, infoContent);
        return infoContent;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Because this returns a non-null view, the map uses it as the whole info window rather
        // than asking getInfoContents.
        View infoWindow = getLayoutInflater().inflate(R.layout.home_coordination_attendance_gofield_fragment_signhistorymap_markers_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        // Hides the routemarwindowinfo_size block, whose background layoutView sets, so a tapped
        // marker's info window shows the rest of the marker layout.
        LinearLayout size = view.findViewById(R.id.routemarwindowinfo_size);
        size.setVisibility(View.GONE);
    }

    /**
     * 点击事件回调
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.position_loc:
                // The toast is shown right away. Location is restarted with isLocation cleared,
                // and the camera moves to mPoint, which still holds the previous fix because
                // startLocation reports asynchronously.
                ToastUtils.showShortCenterToast(this, "定位成功");
                if (mlocationClient != null) {
                    isLocation=false;
                    mlocationClient.startLocation();
                }
                // Any exception while building the single-point bounds or moving the camera is
                // only logged, and the camera stays where it was.
                try {
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(AMapUtil.convertToLatLng(mPoint))
                            .build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
                } catch (Exception e) {
                    Log.e("InstalledMapActivity", e.toString());
                }
                break;
            case R.id.marker_button:
                finish();
                break;
            case R.id.sign_history_linear:
                // Passes the selected person's UserName, display name and period string on to the
                // detail screen; after onClickCancel, userMobile is empty.
                Intent signIntent=new Intent(SignHistoryMapActivity.this,FieldSignStatisticsDetailsActivity.class);
                signIntent.putExtra("UserName",userMobile);
                signIntent.putExtra("name",userName);
                signIntent.putExtra("timeStr",timeStr);
                startActivity(signIntent);
                break;
        }
    }

    /**
     * 调用高德地图导航
     */
    private void comMinimapRoute(String type) {
        Uri uri;
        try {
            uri = Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat=&slon=&dev=1&t=" + type);
            Intent intent = Intent.getIntent(uri.toString());
            startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    /**
     * 调用百度地图导航
     */
    private void comBaiduRoute(String type) {
        Uri uri;
        String sL=mY+","+mX;
        String dL=latitude+","+longitude;
        String mode= "&mode="+type;
        try {
            uri = Uri.parse("intent://map/direction?origin=latlng:"+sL+"|name:我的位置&destination=latlng:"+dL+"|name:"+mode+"&referer=Autohome|GasStation#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
            Intent intent = Intent.getIntent(uri.toString());
            startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    /**
     * 判断手机是否安装了指定包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 1、地图任意位置被点击时回调
     * 2、参数说明：点击地图的位置经纬度
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // A map tap re-arms the camera re-query and hides the info window of the last tapped
        // marker.
        isChange=false;
        if (markerReset != null) {
            markerReset.hideInfoWindow();
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The client is created only when none exists; after deactivate nulls it, the next
        // activate builds a new one. Only high-accuracy mode is set here.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//开始定位
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clears the listener first, so onLocationChanged ignores any fix that arrives while the
        // client stops.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // Error code 0 is success. The fix is stored three ways: mLocation for replay in
            // addMarkersToMap, mPoint as latitude then longitude for the locate button, and mX as
            // longitude with mY as latitude for the per-person query.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mLocation=amapLocation;
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mPoint =new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()) ;
                mX=amapLocation.getLongitude();
                mY=amapLocation.getLatitude();
                if (!isLocation){
                    isLocation=true;
                }
            } else {
                // A failure only logs the code and text; the coordinates stored earlier stay in
                // use.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 地图移动完成后，按地图中心重新查询当前选中人员的签到点
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs at most once each time isChange is armed. It flips the flag and, when a person is
        // selected, asks for that person's points around the new centre, with x as longitude and y
        // as latitude. The reply goes to getData, which redraws and re-arms the flag.
        if (!isChange){
            isChange=true;
            if (!TextUtils.isEmpty(userMobile)){
                HttpClientManager.getInstance().volleyRequest_GET(singleUrl+"&username="+userMobile+"&x="+cameraPosition.target.longitude+"&y="+cameraPosition.target.latitude, 355, this);
            }
        }
    }

    /**
     * 选择
     */
    @Override
    public void onClick(int type) {
        // type is the adapter position in responlist. The first query for the chosen person is
        // centred on the last device fix, or 0.0,0.0 before any fix has arrived.
        setLoadingDiaLog(true);
        userMobile=responlist.get(type).UserName;
        userName=responlist.get(type).Name;
        HttpClientManager.getInstance().volleyRequest_GET(singleUrl+"&username="+userMobile+"&x="+mX+"&y="+mY, 355, this);
    }

    @Override
    public void onClickCancel(int type) {
        // Clearing userMobile stops camera re-queries. markerlist is then refilled with every
        // loaded person, and the map is redrawn from scratch.
        userMobile="";
        markerlist.clear();
        for (int i = 0; i < responlist.size(); i++) {
            markerlist.add(responlist.get(i));
        }
        aMap.clear();
        addMarkersToMap();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Tag 357 is the paged people list, and tag 355 is one person's points.
        if (tag==357){
            Bind(result);
        }else if (tag==355){
            getData(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // Only failures of the paged list roll pageIndex back, and page 1 is never rolled below 1.
        if (tag == 357 && pageIndex > 1) pageIndex--;
        Config.setRequestFailureResponse(this, error);
    }

    public void Bind(String result){
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        int status = jsonObject.getIntValue("status");
        // A non-200 status shows the server message and leaves the lists, map and adapter
        // untouched.
        if (status != 200) {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            return;
        }

        JSONObject jo = JSON.parseObject(jsonObject.getString("data"));
        JSONArray ja = JSON.parseArray(jo.getString("rows"));
        if (ja != null) {
            // Only page 1 empties the people list and the map. Later pages append to responlist,
            // while markerlist holds only this page's rows, so addMarkersToMap draws just the new
            // ones on top of the old markers.
            if (pageIndex == 1) {
                responlist.clear();
                aMap.clear();
            }
            markerlist.clear();
            // Each row is added to both lists as the same object; isChose is not set here.
            for (int i = 0; i < ja.size(); i++) {
                JSONObject childJs = JSON.parseObject(ja.get(i).toString());
                if (childJs != null) {
                    SignHistoryPeopleInfo item=new SignHistoryPeopleInfo();
                    item.id=childJs.getIntValue("id");
                    item.UserName=childJs.getString("UserName");
                    item.Name=childJs.getString("Name");
                    item.Img=childJs.getString("Img");
                    item.Longitude=childJs.getDoubleValue("Longitude");
                    item.Latitude=childJs.getDoubleValue("Latitude");
                    responlist.add(item);
                    markerlist.add(item);
                }
            }
        }
        responAdapter.notifyDataSetChanged();
        // If the list is empty after the update, the people list is swapped for the no-record
        // text.
        if (responlist.size()==0){
            no_signrecord.setVisibility(View.VISIBLE);
            responRecyv.setVisibility(View.GONE);
        }else {
            no_signrecord.setVisibility(View.GONE);
            responRecyv.setVisibility(View.VISIBLE);
        }
        addMarkersToMap();
    }

    public void getData(String result){
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        int status = jsonObject.getIntValue("status");
        if (status != 200) {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            return;
        }

        JSONObject jo = JSON.parseObject(jsonObject.getString("data"));
        // totalCount is the server's count for the header and does not depend on how many rows are
        // drawn.
        totalCount=jo.getIntValue("totalCount");
        JSONArray ja = JSON.parseArray(jo.getString("rows"));
        if (ja != null) {
            markerlist.clear();
            for (int i = 0; i < ja.size(); i++) {
                JSONObject childJs = JSON.parseObject(ja.get(i).toString());
                if (childJs != null) {
                    SignHistoryPeopleInfo item=new SignHistoryPeopleInfo();
                    item.isException=childJs.getIntValue("IsException");
                    // isChose 1 makes layoutView number these points. The avatar comes from the
                    // Avatar field rather than Img.
                    item.isChose=1;
                    item.UserName=childJs.getString("UserName");
                    item.Name=childJs.getString("Name");
                    item.Img=childJs.getString("Avatar");
                    item.Longitude=childJs.getDoubleValue("Longitude");
                    item.Latitude=childJs.getDoubleValue("Latitude");
                    markerlist.add(item);
                }
            }
        }
        // The header shows the selected name, the period and the count, and the row that opens the
        // detail screen becomes visible.
        history_tx.setText(userName+" "+timeStr+"签到"+totalCount+"次");
        sign_history_linear.setVisibility(View.VISIBLE);
        // The map is cleared so only the chosen person's points remain.
        aMap.clear();
        addMarkersToMap();
    }

    /**
     * Fires onLoadMore when the last item is fully visible and the item count differs from the
     * count at the previous trigger. For example, with 50 items and position 49 fully visible, it
     * fires and stores 50; further scrolling at the end does nothing until the next page raises
     * the count, say to 70.
     */
    public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
        private int lastPosition;
        private int lastItemCount;//记录上一次的item总数，避免重复触发加载
        private LinearLayoutManager layoutManager;
        private int itemCount;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only LinearLayoutManager is handled; any other manager just logs an error on each
            // scroll.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                itemCount = layoutManager.getItemCount();
                lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastItemCount != itemCount && lastPosition == itemCount - 1) {
                    lastItemCount = itemCount;//记下本次的item总数，数据未增加前不再触发加载
                    onLoadMore();
                }
            } else Log.e("OnLoadMoreListener", "The OnLoadMoreListener only support LinearLayoutManager");
        }

        public abstract void onLoadMore();
    }
}
