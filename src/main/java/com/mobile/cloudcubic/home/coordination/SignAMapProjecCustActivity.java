/*
 * Runs a sign-in screen built on an AMap 2D map. The launching intent supplies the project id, a
 * mode number, the company point, the fence radius and any known WiFi MACs. The map draws a
 * circular fence around the company point, and the location client reports a fix every three
 * seconds, from which the distance to that point is computed. In mode 2 the screen also follows
 * WiFi state changes, and for some app pack types it loads the fence and MAC settings from the
 * server. Submitting first uploads the chosen photos (request 20840), then posts the sign-in
 * (request 20872), and on success opens the sign list. Camera shots are watermarked before they
 * join the image picker.
 */
package com.mobile.cloudcubic.home.coordination;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.MapContainer;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.FileUtils;
import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增无经纬度打卡项目定位时打卡
 */
public class SignAMapProjecCustActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
        ,View.OnClickListener,LocationSource
         ,AMapLocationListener ,AMap.InfoWindowAdapter {

    private MapView mapView;
    private AMap aMap;
    private ScrollView mScrollView;
    private UiSettings mUiSettings;
    private LinearLayout l_main;
    private TextView txt_signtime,txt_location,im_location;
    private LinearLayout mSignLinear; //专供展示、工地 区分
    private LinearLayout mChoiseProjectLinear; //选择项目专供 项目经理、总经理
    /**
     * Company point. Every map use passes lng first, as the LatLng latitude, and lat second. From
     * the bundle, lat holds "latitude" and lng holds "longitude"; the server settings path fills
     * them the other way round.
     */
    private double lat;
    private double lng;
    private Button update_tijiao,mCompanyAddressBtn;
    /**
     * Guard against a second submit. The submit click clears it, and it is set true again in
     * onFailure and on a successful post outside mode 4.
     */
    private Boolean sumbitcontrol=true;
    private ImageSelectView mSelectView;
    private String getAddress="";
    /**
     * Mode from the bundle. 1 is a project sign-in, 2 adds WiFi signing and the office/field
     * choice, 3 only sends a location, and 4 just shows the server's reply message.
     */
    private int num=1;
    /**
     * Lets only the first successful fix write the address into the two text views; later fixes
     * update getAddress alone.
     */
    private boolean isAddress=true;
    private EditText identbeizhu_ed;
    /**
     * 0 for office and 1 for field, following the radio buttons. It is forced to 1 when isInner is
     * 0, and it is only sent in mode 2.
     */
    private int isinnerSign=0;
    private RadioGroup radio_group;
    private RadioButton raButtonOffice;
    private RadioButton raButtonField;
    private TextView mSignExplainTx; //签到都解析
    /**
     * Fence radius in metres, used both for the drawn circle and as the distance threshold in the
     * hint text.
     */
    private int salaryRange;
    private String mCompanyName;
    private TextView mAddressTx,mAddressHintTx; //签到地址
    private RelativeLayout mAddressRela;
    /**
     * Latest device fix, set in onLocationChanged and sent with the sign-in and the static-map
     * URI.
     */
    private double latitude;
    private  double longitude;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    private File mTempImageFile; //拍照图片
    private static final String TAG = "ImageSelector";
    private static final int CAMERA_REQUEST_CODE = 695;
    /**
     * Straight-line metres from the latest fix to the company point, sent as "distance".
     */
    private float distance;
    private int isPhoto; //是否开启强制拍照
    private ArrayList<String> mWifiMacAddress; //所有已加WiFi的MAC地址
    private int isInner; //是否使用考勤机
    private int isAddMac; //用户是否已设置WiFi打卡
    private TextView choiseProjectTx;
    private int id; //项目编号


    /**
     * Called by PermissionUtils for request code 100 after the location permissions are granted,
     * and repeats the WiFi read that init does in mode 2.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 100:
                    // In mode 2 on WiFi, the BSSID goes into mWifiSsid and the SSID is shown
                    // without its quotes. The hint is hidden before showMacHint, so only a MAC
                    // match reveals it.
                    if(num == 2){
                        if(Utils.isWifi(SignAMapProjecCustActivity.this)){
                            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            mWifiSsid = wifiInfo.getBSSID();
                            mWifiName = wifiInfo.getSSID();
                            mAddressTx.setText(mWifiName.replace("\"",""));
                            mAddressHintTx.setVisibility(View.GONE);
                            showMacHint();
                            mAddressRela.setVisibility(View.VISIBLE);
                        }
                    }else {
                        mAddressHintTx.setVisibility(View.GONE);
                        mAddressRela.setVisibility(View.GONE);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Scratch list rebuilt after each camera shot from the picker's current images plus the new
     * file.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both extras default to -1 when absent, so -1 never matches the isInner == 0 branch.
        isInner = getIntent().getIntExtra("isInner",-1);
        isPhoto = getIntent().getIntExtra("isPhoto",-1);
        // Project id, mode, company point, radius and company name all come from the "data"
        // bundle.
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        num = bundle.getInt("num"); //1新增sign
        lat = bundle.getDouble("latitude");
        lng = bundle.getDouble("longitude");
        salaryRange = bundle.getInt("salaryRange");
        mCompanyName = bundle.getString("companyName");
        mWifiMacAddress = getIntent().getStringArrayListExtra("wifiMac");
        if(mWifiMacAddress == null){
            mWifiMacAddress = new ArrayList<>();
        }
        mScrollView = findViewById(R.id.mScrollew);
        mapView = findViewById(R.id.map);
        // The map view must receive onCreate with the saved state before init calls getMap.
        mapView.onCreate(savedInstanceState);
        int mapHeight = getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams mapLinearParams = (RelativeLayout.LayoutParams) mapView
                .getLayoutParams();
        // The map takes 30% of the display height; a 2000 px display gives 600 px.
        mapLinearParams.height = (int) (mapHeight*0.3f);
        mapView.setLayoutParams(mapLinearParams);
        mAddressTx = findViewById(R.id.address_tx);
        mAddressHintTx = findViewById(R.id.address_hint_tx);
        mAddressRela = findViewById(R.id.address_rela);
        // init writes into the address views in mode 2, so those three lookups must come before
        // it.
        init();
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        MapContainer mapContainer = findViewById(R.id.map_ct);
        mapContainer.setScrollView(mScrollView);
        mCompanyAddressBtn = findViewById(R.id.company_address_btn);
        RelativeLayout.LayoutParams tixintParams = (RelativeLayout.LayoutParams) mCompanyAddressBtn.getLayoutParams();
        // The top margin from Utils.getUISize with 0.155 and a 9 dp right margin place the company
        // button over the map.
        tixintParams.setMargins(0,Utils.getUISize(this,0.155),Utils.dip2px(this,9),0);
        mCompanyAddressBtn.setLayoutParams(tixintParams);
        update_tijiao = findViewById(R.id.update_tijiao);
        txt_signtime = findViewById(R.id.txt_signtime);
        txt_location = findViewById(R.id.txt_location);
        im_location = findViewById(R.id.im_location);
        mSignExplainTx = findViewById(R.id.sign_explain_tx);
        identbeizhu_ed=findViewById(R.id.identbeizhu_ed);
        l_main=findViewById(R.id.l_main);
        mSignLinear = findViewById(R.id.sign_office_field);
        radio_group = findViewById(R.id.radio_office_field);
        raButtonOffice = findViewById(R.id.sign_office);
        raButtonField = findViewById(R.id.sign_field);
        mChoiseProjectLinear = findViewById(R.id.choiseproject_linear);
        choiseProjectTx = findViewById(R.id.txt_choiseproject);
        // A value of 0 fixes the sign-in as field (isinnerSign 1), hides the office option, drops
        // the field button's radio mark and shows the project chooser.
        if(isInner == 0){
            isinnerSign = 1;
            raButtonOffice.setVisibility(View.GONE);
            raButtonField.setButtonDrawable(0);
            mChoiseProjectLinear.setVisibility(View.VISIBLE);
            mChoiseProjectLinear.setOnClickListener(this);
        }
        radio_group.setOnCheckedChangeListener(this);
        mSelectView = findViewById(R.id.imgage_select_view); //选择图片控件
        mSelectView.setGridNum(3);
        mSelectView.setChoiseType(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {//拍摄点击的后续操作
                // The cap of three photos matches the three-column grid; a fourth shot is refused
                // before the camera opens.
                if(mSelectView.getResults().size() == 3){ //达到上限
                    DialogBox.alert(SignAMapProjecCustActivity.this,"只能添加3张照片");
                    return ;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if(intent.resolveActivity(getPackageManager()) != null){
                    // If createTmpFile throws, the error is only logged and the existence check
                    // below decides whether the camera starts.
                    try {
                        mTempImageFile = FileUtils.createTmpFile(SignAMapProjecCustActivity.this);
                    }catch (IOException e){
                        Log.e(TAG, "launchCamera: ", e);
                    }
                    if(mTempImageFile != null && mTempImageFile.exists()){
                        // From Android Q on, a FileProvider content URI with the authority package
                        // name plus ".FileProvider" and a write grant is used; older versions pass
                        // a plain file URI.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            Uri mCameraPictureUri = FileProvider.getUriForFile(SignAMapProjecCustActivity.this,
                                    getPackageName() + ".FileProvider", mTempImageFile);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPictureUri);
                        }else {
                            Uri mCameraPictureUri = Uri.fromFile(mTempImageFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPictureUri);
                        }
                        try {
                            startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        }catch (Exception e){// 部分手机未开启相机权限直接调用时会出现异常
                            ToastUtils.showShortToast(SignAMapProjecCustActivity.this,"无法启动相机，请检查相机权限！");
                            e.printStackTrace();
                        }
                    }else {
                        ToastUtils.showShortToast(SignAMapProjecCustActivity.this,"请检查手机文件管理中的相机文件是否存在，具体为文件管理内的根目录/DCIM/Camera");
                    }
                }else {
                    ToastUtils.showShortToast(SignAMapProjecCustActivity.this,"无法启动相机！");
                }
            }
        });
        update_tijiao.setOnClickListener(this);
        mCompanyAddressBtn.setOnClickListener(this);
        // In mode 2, pack types other than 1 and no higher than 4 use the bundle values and show
        // the WiFi and fence controls. All other pack types fetch those settings through request
        // 357, which onSuccess handles.
        if(num == 2){
            if(ProjectDisUtils.getAppPackType() != 1 && ProjectDisUtils.getAppPackType() <= 4) {
                mCompanyAddressBtn.setVisibility(View.VISIBLE);
                mSignExplainTx.setVisibility(View.VISIBLE);
                mSignLinear.setVisibility(View.VISIBLE);
                isAddMac = bundle.getInt("isAddMac");
                // When isAddMac is 0, an operation icon is shown; tapping it runs onIntentClick,
                // which opens the WiFi setup screen.
                if(isAddMac == 0){
                    setOperationImage(R.mipmap.icon_all_attendance_set);
                }
            }else {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/wifiMac.ashx?action=signsettingdata",357,this);
            }
        }else{
            mCompanyAddressBtn.setVisibility(View.GONE);
            mSignExplainTx.setVisibility(View.GONE);
        }
        // Mode 3 hides the submit button and the sign-in block, showing "完成" as the action that
        // finishes with the location.
        if(num != 3) setTitleContent("新增签到");
        else if(num==3){//发送位置
            l_main.setVisibility(View.VISIBLE);
            update_tijiao.setVisibility(View.GONE);
            setOperationContent("完成");
            setTitleContent("发送位置");
            LinearLayout mapsign_liner=findViewById(R.id.mapsign_liner);
            mapsign_liner.setVisibility(View.GONE);
        }
        // Without fine location, a non-cancelable dialog either requests both location permissions
        // with mPermissionGrant as the callback or closes the screen.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            new AlertDialog(this).builder().setTitle("应用权限")
                    .setMsg("使用签到功能需获取定位用以上传当前签到位置信息").setCancelable(false)
                    .setPositiveButton("获取权限", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtils.requestCustomerMultiPermissions(SignAMapProjecCustActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    mPermissionGrant);
                        }
                    }).setNegativeButton("不使用功能", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionUtils together with mPermissionGrant, the same callback
        // passed when the request was made.
        PermissionUtils.requestPermissionsResult(this, requestCode,
                permissions,
                grantResults, mPermissionGrant);
    }

    /**
     * Called once from onCreate. It fetches the map on the first call, sets zoom 17, and turns on
     * the my-location layer with this activity as the LocationSource, which is how activate gets
     * called.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mUiSettings.setScaleControlsEnabled (true);//显示比例尺
        mUiSettings.setZoomControlsEnabled (true);//显示放大缩小按钮
        mUiSettings.setCompassEnabled(false);//不显示地图指南针
        aMap.setLocationSource(this);
        mUiSettings.setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mUiSettings.setScrollGesturesEnabled(true); // 设置地图是否可以手势滑动
        mUiSettings.setZoomGesturesEnabled(true); // 设置地图是否可以手势缩放大小
        aMap.setInfoWindowAdapter(this);
        // The fence and marker are drawn only when lng is above zero, so a missing bundle value
        // (0.0) draws nothing. The marker also needs a company name.
        if(lng > 0){//设置圆形地理围栏
            LatLng centerLatLng = new LatLng(lng, lat);
            aMap.addCircle(new CircleOptions()
                    .center(centerLatLng) //设置圆形的中心点
                    .radius(salaryRange) //设置圆形的半径，单位米
                    .fillColor(Color.argb(30,0,184,169)) //设置圆的填充颜色
                    .strokeColor(Color.argb(255, 0,184,169))//设置圆形的边框颜色
                    .strokeWidth(2)); //设置圆形的边框宽度
            if(!TextUtils.isEmpty(mCompanyName)){//显示本公司
                aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(new LatLng(lng, lat))
                        .title(mCompanyName)
                        .icon(BitmapDescriptorFactory.fromBitmap(convertResToBmMarke(R.mipmap.icon_map_company)))
                        .snippet(mCompanyName)
                        .draggable(false))
                        .showInfoWindow();
            }
        }
        // The receiver is registered only in mode 2, and onDestroy unregisters it under the same
        // test so the two calls stay paired.
        if(num == 2){//开启WiFi状态广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mReceiver, filter);
            if(Utils.isWifi(SignAMapProjecCustActivity.this)){
                WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                mWifiSsid = wifiInfo.getBSSID();
                mWifiName = wifiInfo.getSSID();
                mAddressTx.setText(mWifiName.replace("\"",""));
                mAddressHintTx.setVisibility(View.GONE);
                showMacHint();
                mAddressRela.setVisibility(View.VISIBLE);
            }
        }else {
            mAddressHintTx.setVisibility(View.GONE);
            mAddressRela.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, mWifiSsid holds the access point's BSSID, while mWifiName holds the SSID
     * as the platform returns it, quotes included.
     */
    private String mWifiSsid = "";
    private String mWifiName = "";

    @Override
    public View getInfoWindow(Marker marker) {
        // Builds the whole info window: the marker title centred on the blue hint background, with
        // a 30 dp bottom margin. getInfoContents returns the same view.
        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.mipmap.icon_common_bluehint);
        tv.setTextColor(getResources().getColor(R.color.wuse37));
        tv.setGravity(Gravity.CENTER);
        tv.setText(marker.getTitle());
        tv.setTextSize(13f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置LayoutParams(也就是设置宽高)
        params.setMargins(0, 0, 0, Utils.dip2px(this,30));
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * 自定义infowinfow窗口
     */
    @Override
    public View getInfoContents(Marker marker) {
        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.mipmap.icon_common_bluehint);
        tv.setTextColor(getResources().getColor(R.color.wuse37));
        tv.setGravity(Gravity.CENTER);
        tv.setText(marker.getTitle());
        tv.setTextSize(13f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置LayoutParams(也就是设置宽高)
        params.setMargins(0, 0, 0, Utils.dip2px(this,30));
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * 添加公司地址标记
     */
    private Bitmap convertResToBmMarke(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id, options);
        return ThumbnailUtils.extractThumbnail(bitmap, (int) (DynamicView.dynamicWidth(this) * 0.085f), (int) (DynamicView.dynamicWidth(this) * 0.085f));
    }

    private void setUpMap() {
        // Uses a custom blue-dot icon with a transparent, zero-width accuracy circle, so only the
        // icon marks the fix.
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)); // 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_sign_amapcust_activity);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // 20840 is the photo upload reply, and its result string is sent as "imageurl". The post
        // that follows uses request 20872.
        if(requestCode==20840){
            if(mSelectView.getResults().size()>0){
                setLoadingContent("数据提交中");
            }
            String phonecode="";
            // storcode is always empty here, so phonecode is the Android ID. If reading that
            // throws, the device id is used, and it stays "" if both throw.
            try {
                String storcode= "";
                if (TextUtils.isEmpty(storcode)){
                    phonecode = Utils.getAndroidId(this);
                }
            }catch (Exception e){
                e.printStackTrace();
                try {
                    phonecode=Utils.getDeviceId(this);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
            // Empty text falls back to "" and an empty memo to the default "签到".
            String address =txt_location.getText()==null?"":txt_location.getText().toString();
            String memo=identbeizhu_ed.getText()==null?"":identbeizhu_ed.getText().toString();
            if(memo.equals("")) memo="签到";
            String phoneType = android.os.Build.BRAND+android.os.Build.MODEL;
            Map<String, String> map = new HashMap<String, String>();
            map.put("memo",  memo);
            map.put("address",address);
            // signInMac is sent only while the hint is visible, which showMacHint allows only on a
            // stored-MAC match.
            if(mAddressHintTx.getVisibility() == View.VISIBLE) {
                map.put("signInMac", mWifiSsid);
            }
            try {
                map.put("PhoneCode123",""+Utils.getDeviceId(this));
            }catch (Exception e){
                e.printStackTrace();
            }
            map.put("imageurl",result);
            map.put("fromPhone",phoneType);
            map.put("PhoneCode",""+phonecode);
            map.put("distance",""+distance);
            map.put("latitude",""+latitude);
            map.put("longitude",""+longitude);
            // The office/field flag is only meaningful in WiFi mode, so other modes leave it out.
            if(num == 2) {
                map.put("isinnerSign",""+isinnerSign);
            }
            // The project id is appended to the query; it is 0 until one arrives in the bundle or
            // from the chooser.
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysigninadd.ashx?type=add&phoneType=ios&projectId="+id,20872,map,this);
        }else if(requestCode == 20872){
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Mode 4 only shows the server message. The other modes remove any open
            // SignListActivity and open a fresh one with the same mode, passing the id only in
            // mode 1.
            if(num == 4){
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else {
                SysApplication.getInstance().removeActivity(SignListActivity.class);
                Intent intent = new Intent(this, SignListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "签到列表");
                intent.putExtra("isInner",isInner);
                if (num == 1) {
                    bundle.putInt("id", id);
                }
                bundle.putInt("num", num);
                intent.putExtra("data", bundle);
                intent.putExtra("signoldnew", 1);
                sumbitcontrol = true;
                DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
            }
        }else if(requestCode == 357){
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int status = jsonObject.getIntValue("status");
            if(status == 200){
                JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
                isAddMac = dataJson.getIntValue("isAddMac");
                if(isAddMac == 0){
                    setOperationImage(R.mipmap.icon_all_attendance_set);
                }
                // A non-numeric lat or lng throws here. That is reported through alertFins and
                // stops the rest of the settings from loading.
                // The company point is kept as the fence and distance read it: latitude in lng,
                // longitude in lat.
                try {
                    lng = dataJson.getDoubleValue("lat");
                    lat = dataJson.getDoubleValue("lng");
                }catch (Exception e){
                    DialogBox.alertFins(this,"签到位置设置有误，请联系客服");
                    return ;
                }
                salaryRange = dataJson.getIntValue("salaryRange");
                mCompanyName = dataJson.getString("companyName");
                // Only the circle is redrawn from server values; no company marker is added on
                // this path.
                if(lng > 0){//设置圆形地理围栏
                    aMap.addCircle(new CircleOptions()
                            .center(new LatLng(lng, lat))
                            .radius(salaryRange)
                            .fillColor(Color.argb(30,0,184,169))
                            .strokeColor(Color.argb(255, 0,184,169))
                            .strokeWidth(2));
                }
                // Server MACs are appended to any from the intent, and null rows are skipped.
                JSONArray macRows = JSON.parseArray(dataJson.getString("macRows"));
                if(macRows != null){
                    for(int i = 0; i < macRows.size();i++){
                        JSONObject obj = JSON.parseObject(macRows.get(i).toString());
                        if(obj == null) continue;
                        mWifiMacAddress.add(obj.getString("macAddress"));
                    }
                }
                // Re-runs the prefix match now that the MACs are loaded.
                if(!TextUtils.isEmpty(mWifiSsid)){
                    showMacHint();
                }
            }else {
                // A status other than 200 closes the screen and toasts the server message.
                finish();
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        sumbitcontrol = true;
        setLoadingDiaLog(false);
        if(requestCode==20840) {
            Config.setRequestFailure(this, result);
        }else {
            Config.setRequestFailureResponse(this, result);
        }
    }
    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if(num==3){//发送位置
            Uri.Builder builder= Uri.parse("http://restapi.amap.com/v3/staticmap?").buildUpon();
            builder.appendQueryParameter("size", "240*150").appendQueryParameter("key", "YOUR_AMAP_KEY").appendQueryParameter("zoom", "16")
                    .appendQueryParameter("markers", "mid,,A:" + longitude + "," + latitude).appendQueryParameter("location", longitude + "," + latitude);
            Uri uri = builder.build();
            finish();
        }
        if(num == 2 && isAddMac == 0){//添加无经纬度打卡项目的WiFi
            startActivity(new Intent(this,AddWifiSignInActivity.class));
        }
    }

    @Override
    protected void onResume() {//建议使用mapView.onResume()实现地图生命周期管理
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {//建议使用mapView.onPause()实现地图生命周期管理
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client so no fixes arrive while paused.
        deactivate();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {//建议使用mapView.onSaveInstanceState()实现地图生命周期管理
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {//建议使用mapView.onDestroy()实现地图生命周期管理
        super.onDestroy();
        mapView.onDestroy();
        // Clears the image key that submit sets to "qiandao" before uploading.
        SharePreferencesUtils.setBasePreferencesStr(this,"image_key_value","");
        if(mSelectView.getResults().size()>0){
            System.gc();
        }
        if(num == 2){
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the office/field group changes isinnerSign; any other group just moves the map logo
        // to the bottom left.
        if(group.getId() == R.id.radio_office_field){
            if(raButtonOffice.getId() == checkedId){
                isinnerSign = 0;
            }
            if(raButtonField.getId() == checkedId){
                isinnerSign = 1;
            }
        } else {
            //设置地图logo位置
            if (aMap != null) {
                mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
            }
        }
    }
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.company_address_btn:
                try {
                    // A bounds of a single point with 15 px padding centres the camera on the
                    // company point. Exceptions from the bounds are logged and ignored.
                    LatLngBounds bounds = new LatLngBounds.Builder().include(AMapUtil.convertToLatLng(new LatLonPoint(lng, lat))).build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,15));
                }catch (Exception e){
                    Log.e("SignActivity",e.toString());
                }
                break;
            case R.id.update_tijiao:
                // Forced photo applies only when a project id is set and the stored flag
                // permission_params_signphoto is 1.
                if(this.id != 0) {
                    if (SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_signphoto") == 1 &&
                            mSelectView.getResults().size() == 0) {
                        ToastUtils.showShortCenterToast(this, "外勤签到已开启强制拍照");
                        return;
                    }
                }
                // Only one upload runs at a time. The empty picker list is still uploaded, so its
                // reply drives the post.
                if(sumbitcontrol){
                    sumbitcontrol=false;
                    if(mSelectView.getResults().size()>0){
                        SharePreferencesUtils.setBasePreferencesStr(this,"image_key_value","qiandao");
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(),20840,this);
                }
                break;
            case R.id.choiseproject_linear: //选择项目
                // Opens the project chooser; onActivityResult reads its reply under request 14424
                // with result code 5414.
                Intent intent = new Intent(this, ChoseProjectActivity.class);
                intent.putExtra("isSign",1);
                startActivityForResult(intent,14424);
                break;
            default:break;
        }

    }

    /**
     * 广播，接受网络状态改变的反馈，是否断开连接
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context content, Intent intent) {
            // On disconnect, the WiFi info is cleared and both address rows are hidden. On
            // connect, the info is read again, except when the SSID is "<unknown ssid>", the
            // platform's value when none is available.
            if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
                NetworkInfo netInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if(netInfo.getState().equals(NetworkInfo.State.DISCONNECTED)){
                    System.out.println("wifi网络连接断开");
                    mWifiSsid = "";
                    mWifiName = "";
                    mAddressTx.setText(mWifiName);
                    mAddressHintTx.setVisibility(View.GONE);
                    mAddressRela.setVisibility(View.GONE);
                }else if(netInfo.getState().equals(NetworkInfo.State.CONNECTED)){
                    WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    System.out.println("连接到网络 " + wifiInfo.getSSID());
                    if(wifiInfo.getSSID().equals("<unknown ssid>")){
                        return ;
                    }
                    mWifiSsid = wifiInfo.getBSSID();
                    mWifiName = wifiInfo.getSSID();
                    mAddressTx.setText(mWifiName.replace("\"",""));
                    mAddressHintTx.setVisibility(View.GONE);
                    showMacHint();
                    mAddressRela.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if(amapLocation.getErrorCode() == 10){
            DialogBox.alertFins(this,"定位启动失败，请重新打开尝试");
            return;
        }
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latitude = amapLocation.getLatitude();		  //获取纬度
                longitude = amapLocation.getLongitude();		  //获取经度
                // For example, with salaryRange 200, a distance of 150 says sign-in is possible,
                // while 250.5 shows a 50.5 m gap.
                distance = AMapUtils.calculateLineDistance(
                        new LatLng(latitude,
                                longitude),new LatLng(lng,
                                lat));
                if(distance<salaryRange) {
                    mSignExplainTx.setText("注:非WiFi签到定位点必须置于圆圈范围内才能内勤签到,非WiFi距离范围(可签到)");
                }else {
                    mSignExplainTx.setText("注:非WiFi签到定位点必须置于圆圈范围内才能内勤签到,非WiFi距离圆圈范围差("+(distance-salaryRange)+"米)");
                }
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                Date date = new Date(amapLocation.getTime());
                txt_signtime.setText(df.format(date));
                getAddress=amapLocation.getAddress();
                String getCountry=amapLocation.getCountry();
                String getProvince=amapLocation.getProvince();
                String getCity=amapLocation.getCity();
                String getDistrict=amapLocation.getDistrict();
                String  getStreet1=amapLocation.getStreet();
                String strStreetNum=amapLocation.getStreetNum();
                String strCityCode=amapLocation.getCityCode();
                String strAdCode=amapLocation.getAdCode();
                // Without a formatted address, one is built from city, district, street and street
                // number.
                if(getAddress == null || getAddress.equals("")){
                    getAddress = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum();
                }
                // Later fixes still refresh getAddress, which the camera watermark uses.
                if(isAddress){
                    isAddress=false;
                    txt_location.setText(getAddress);
                    im_location.setText(getAddress);
                }
            }else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                // When the error text contains "12", fixes are stopped. Mode 2 suggests the WiFi
                // sign-in alternative; other modes use alertFins.
                if(errText.indexOf("12") != -1){
                    mlocationClient.stopLocation();
                    if(num == 2) { //可以无经纬打卡
                        DialogBox.alert(this,"缺少定位权限，请进入设置→应用管理→"+getResources().getString(R.string.activity_name)+"→权限管理→点击定位允许访问或" +
                                "使用无定位WiFi签到");
                    }else {
                        DialogBox.alertFins(this,"缺少定位权限，请进入设置→应用管理→"+getResources().getString(R.string.activity_name)+"→权限管理→点击定位允许访问");
                    }
                }else {
                    DialogBox.alert(this,"定位启动失败，请重新打开尝试或使用无定位WiFi签到");
                }
                Log.e("AmapErr",errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(1000*3);
            try {
                mLocationOption.setLocationCacheEnable(false);
            }catch (Exception e){
                Log.e("SignAMapLocation","关闭缓存失败");
            }
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }
    @Override
    public void deactivate() {
        // Clearing the client lets the next activate create a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Shows the hint when the connected access point matches a stored MAC. A BSSID such as
     * "aa:bb:cc:dd:ee:ff" (17 chars) loses its last 6 chars, so "aa:bb:cc:dd" is searched for in
     * each stored MAC, and any access point sharing the first four octets counts as a match. A
     * null or short BSSID throws, which ends the search with the hint as it was. The hint's
     * visibility decides whether signInMac goes out with the sign-in.
     */
    private void showMacHint() {
        for(int i = 0; i < mWifiMacAddress.size();i++){
            if(!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
                try {
                    // This only sets the hint visible; callers hide it first, so a non-match
                    // leaves it hidden.
                    if(mWifiMacAddress.get(i).contains(mWifiSsid.substring(0, mWifiSsid.length() - 6))){
                        mAddressHintTx.setVisibility(View.VISIBLE);
                        break;
                    }
                }catch (Exception e){
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CAMERA_REQUEST_CODE ){
            // Without a photo taken or a temp file there is nothing to decode, so the result is ignored.
            if(resultCode != RESULT_OK || mTempImageFile == null){
                // The loop keeps deleting the temp file until it is gone, then clears the
                // reference.
                while (mTempImageFile != null && mTempImageFile.exists()){
                    if(mTempImageFile.delete()){
                        mTempImageFile = null;
                    }
                }
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath());
            int degree = WaterMarkImagesSelectorActivity.readPictureDegree(mTempImageFile.getAbsolutePath());
            Bitmap rotateBitmap = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(bitmap, degree);
            Bitmap zoomBitmap;
            try {
                // Each side is cut to a fifth, so 4000×3000 becomes 800×600. If scaling throws,
                // the method returns and the shot isn't added.
                zoomBitmap = WaterMarkUtils.zoomBitmap(rotateBitmap,rotateBitmap.getWidth()/5,rotateBitmap.getHeight()/5);
            }catch (Exception e){
                return ;
            }
            bitmap.recycle();
            if(!rotateBitmap.isRecycled()){
                rotateBitmap.recycle();
            }
            // 在照片上添加文字及图标
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            // toStrs[0] is the date and toStrs[1] the "HH:mm" time.
            String[] toStrs = sdf.format(curDate).split(" ");
            //地址图标水印
            Bitmap mAddressIconImg = WaterMarkUtils.getReadBitMap(this,R.drawable.icon_location_address);
            int mAddressIconWidth = mAddressIconImg.getWidth();
            Bitmap mAddressIcon = null;
            // For brands whose name contains "Le", the icon divisor is larger (3.7 versus 2),
            // which gives a smaller icon.
            if(Build.BRAND.contains("Le")){
                int width = (int) (mAddressIconWidth/3.7);
                mAddressIcon = Bitmap.createScaledBitmap(mAddressIconImg,width,width,true);
            }else {
                mAddressIcon = Bitmap.createScaledBitmap(mAddressIconImg,mAddressIconWidth / 2,mAddressIconWidth / 2,true);
            }
            // Icons are stacked at offsets 68 (address), 110 (company) and 148 (time). Each step
            // recycles the previous bitmap and the icons it used.
            Bitmap addressBitmap = WaterMarkUtils.createWaterMaskLeftBottom(this,zoomBitmap,mAddressIcon,5,68);
            zoomBitmap.recycle();
            mAddressIcon.recycle();
            mAddressIconImg.recycle();
            //公司图标水印
            Bitmap mCompanyIconImg = WaterMarkUtils.getReadBitMap(this,R.drawable.icon_pho_company);
            int mCompanyIconWidth = mCompanyIconImg.getWidth();
            Bitmap mCompanyIcon = null;
            if(Build.BRAND.contains("Le")){
                int width = (int) (mCompanyIconWidth/3.8);
                mCompanyIcon = Bitmap.createScaledBitmap(mCompanyIconImg,width,width,true);
            }else {
                int width = (int) (mCompanyIconWidth/2.1);
                mCompanyIcon = Bitmap.createScaledBitmap(mCompanyIconImg,width,width,true);
            }
            Bitmap companyBitmap = WaterMarkUtils.createWaterMaskLeftBottom(this,addressBitmap,mCompanyIcon,5,110);
            addressBitmap.recycle();
            mCompanyIcon.recycle();
            mCompanyIconImg.recycle();
            //时间图标水印
            Bitmap mTimeIconImg = WaterMarkUtils.getReadBitMap(this,R.drawable.icon_location_time);
            int mTimeIconWidth = mTimeIconImg.getWidth();
            Bitmap mTimeIcon = null;
            if(Build.BRAND.contains("Le")){
                int width = (int) (mTimeIconWidth/3.8);
                mTimeIcon = Bitmap.createScaledBitmap(mTimeIconImg,width,width,true);
            }else {
                int width = (int) (mTimeIconWidth/2.1);
                mTimeIcon = Bitmap.createScaledBitmap(mTimeIconImg,width,width,true);
            }
            Bitmap timeBitmap = WaterMarkUtils.createWaterMaskLeftBottom(this,companyBitmap,mTimeIcon,5,148);
            companyBitmap.recycle();
            mTimeIcon.recycle();
            mTimeIconImg.recycle();

            // The date, weekday and time are drawn in white at size 20 beside the time icon.
            Bitmap dateBitmap = WaterMarkUtils.drawTextToLeftBottom(this, timeBitmap,
                                toStrs[0] + "  " +
                               WaterMarkUtils.getWeek() + "  " + toStrs[1], 20, Color.WHITE, 45, 153);
            timeBitmap.recycle();
            //公司
            bitmap = WaterMarkUtils.drawTextToLeftBottom(this, dateBitmap,
                    SharePreferencesUtils.getBasePreferencesStr(this,"permission_params_companyname"), 20, Color.WHITE, 45, 115);
            // Mode 1 adds the camera project name from the Cloudcubic_CameraProject preferences,
            // then the address; other modes add only the address.
            if(num == 1){
                bitmap = WaterMarkUtils.addWaterMark1(this,
                        WaterMarkUtils.addWaterMark1(this,bitmap,getSharedPreferences("Cloudcubic_CameraProject",Context.MODE_PRIVATE).getString("Camera_project",""),98),
                        getAddress,68);
            }else
                bitmap = WaterMarkUtils.addWaterMark1(this,bitmap,getAddress,98);
            // The watermarked image overwrites the temp file as JPEG at quality 100.
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mTempImageFile.getAbsolutePath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                bitmap.recycle();
                fos.flush();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(fos != null){
                    try {
                        fos.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
            //原来的结果集清空
            mResults.clear();
            for(int i = 0; i < mSelectView.getResults().size(); i++){
                mResults.add(mSelectView.getResults().get(i));
            }
            // A media scan broadcast makes the new file visible to the gallery.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTempImageFile)));
            mResults.add(mTempImageFile.getAbsolutePath());
            mSelectView.setResults(mResults);
        }else if(requestCode == 14424){
            // Only result code 5414 carries a choice; it replaces the project id used in the post
            // URL and shows the project's name.
            if(resultCode == 5414){
                id = data.getIntExtra("projectId",0);
                choiseProjectTx.setText(data.getStringExtra("projectName"));
            }
        }
    }
}
