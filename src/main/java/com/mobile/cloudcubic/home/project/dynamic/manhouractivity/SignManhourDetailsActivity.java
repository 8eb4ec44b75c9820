/*
 * Drives the screen where a worker signs in or out of a work site, showing a live clock, a map
 * with the device position, the current stay time and a list of past sign records. onCreate reads
 * the intent extras, sets up the map and clock, and calls getData; the 357 response goes through
 * Bind, which decides whether the ring button reads sign-in, sign-out or is hidden, and refills
 * the record list. The map calls activate to start location, and each good fix stores the
 * coordinates and address that signSubmit later posts. Tapping the ring either submits at once or
 * first opens the camera (request 732), uploads the photos (20840) and submits with the upload
 * result; the sign reply (20872) shows its message and reloads the details.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.SignManhourDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignDetailsEntity;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.MessageWindow;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SignManhourDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, LocationSource, AMapLocationListener, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private TextView mStayTx, mRemarkOnCardTx, mCurrentTimeTx, mThistimeSignnameTx;
    private RelativeLayout mTheOuterRingRela;
    private LinearLayout mTheInnerRingLinear;
    private TextView signRemarkTx;
    private ListViewScroll mSignList;
    //为1时标题显示签到详情
    private int mSignType;
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    //定位需要的声明
    private AMapLocationClient mlocationClient;//定位发起端
    private AMapLocationClientOption mLocationOption;//定位参数
    private OnLocationChangedListener mListener;//定位监听
    /**
     * Built on the thread that creates the activity, so timer ticks posted here update the clock
     * view on that thread rather than the timer thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private Timer mTimer;
    private SignManhourDetailsAdapter mAdapter;
    private ArrayList<SignDetailsEntity> mList = new ArrayList<>();
    //1 签到，2 不显示打卡按钮，其余为签离
    private int isSignIn;
    //签退id
    private String signId;
    private String isWorker;
    private String exId = "";
    private String mAddrStr = "";
    private double longitude;//经度
    private double latitude;//纬度
    /**
     * Guards against double submission: signSubmit clears it, and onSuccess, onFailure or a
     * missing address set it back to true.
     */
    private Boolean sumbittype = true;
    private int isForceUploadFile;//1 强制拍照上传
    private String postMobileStr;//签到人手机号
    /**
     * Holds the BSSID of the connected access point, not its name, and is posted as signoutmac; it
     * stays empty when the device is not on Wi-Fi.
     */
    private String mWifiSsid = "";
    private String cspId;
    private int scancodeIntent;//识别扫码跳入签到

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        cspId = getIntent().getStringExtra("cspId");
        scancodeIntent = getIntent().getIntExtra("scancodeIntent", 0);
        exId = getIntent().getStringExtra("exId");
        signId = getIntent().getStringExtra("signId");
        isWorker = getIntent().getStringExtra("isWorker");
        postMobileStr = getIntent().getStringExtra("mobile");
        // Defaulted to an empty string so the isWorker.equals("0") test in Bind has a non-null
        // value to call.
        if (TextUtils.isEmpty(isWorker)) {
            isWorker = "";
        }
        // With no mobile number passed in, the signed-in user's name from Utils is used as the
        // number sent to the server.
        if (TextUtils.isEmpty(postMobileStr)) {
            postMobileStr = Utils.getUsername(this);
        }
        mSignType = getIntent().getIntExtra("signType", 0);
        if (mSignType == 1) {
            setTitleContent("签到详情");
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);//刷新
        // Pull works in both directions, but only pull-down reloads; pull-up just ends the
        // refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mStayTx = (TextView) findViewById(R.id.stay_tx);
        mRemarkOnCardTx = (TextView) findViewById(R.id.remark_on_card_tx);
        mCurrentTimeTx = (TextView) findViewById(R.id.current_time_tx);
        mThistimeSignnameTx = (TextView) findViewById(R.id.thistime_signnametx);
        if (!TextUtils.isEmpty(postMobileStr)) {
            mThistimeSignnameTx.setVisibility(View.VISIBLE);
        }
        mTheOuterRingRela = (RelativeLayout) findViewById(R.id.the_outer_ring_rela);
        mTheOuterRingRela.setOnClickListener(this);
        mTheInnerRingLinear = (LinearLayout) findViewById(R.id.the_inner_ring_linear);
        signRemarkTx = (TextView) findViewById(R.id.sign_remark_tx);
        signRemarkTx.setOnClickListener(this);
        mSignList = (ListViewScroll) findViewById(R.id.sign_list);
        mAdapter = new SignManhourDetailsAdapter(this, mList);
        mSignList.setAdapter(mAdapter);

        // The ring backgrounds are assumed to be GradientDrawables; the cast fails if the layout
        // gives them another drawable type.
        GradientDrawable outerRelaDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
        outerRelaDrawable.setColor(Color.parseColor("#181F79FF"));
        GradientDrawable innerLinearDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
        innerLinearDrawable.setColor(Color.parseColor("#1F79FF"));

        mapView = (MapView) findViewById(R.id.amap);
        // Must run before init, which asks this view for its map.
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        init();
        getTime();
        if (Utils.isWifi(SignManhourDetailsActivity.this)) {
            //获取当前Wifi的BSSID
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Read once here, so a network change after the screen opens is not reflected in later
            // submissions.
            mWifiSsid = wifiInfo.getBSSID();
        }
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Posts the worker mobile, sign id, exId and cspId; onSuccess routes the reply to Bind by
        // request code 357.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ConstructionScheduleDetail/workersigndetail", 357,
                mapParameter(
                        put("mobile", postMobileStr),
                        put("id", signId),
                        put("exid", exId),
                        put("cspid", cspId)
                ), this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up loads nothing more; it only ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    private void getTime() {
        // Ticks immediately and then every 1000 ms; each tick formats the time on the timer thread
        // and posts only the text update to the handler. Cancelled in onDestroy.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = new Date();
                final String times = sdf.format(date);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentTimeTx.setText(times);
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map and its style are set up only on the first call; the zoom and UI settings below
        // are applied on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
            setUpMap();
        }
        // Zoom level 17 is set before the first fix, so the camera starts close in.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mUiSettings.setScaleControlsEnabled(true);  //控制比例尺控件是否显示
        mUiSettings.setZoomControlsEnabled(true); //控制缩放按钮是否显示
        mUiSettings.setCompassEnabled(false);   //控制指南针是否显示
        aMap.setLocationSource(this);  //设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true); //设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true); //定位按钮是否可点击
        mUiSettings.setScrollGesturesEnabled(true);   //设置地图是否可以手动移动
        mUiSettings.setZoomGesturesEnabled(true); //设置地图是否可以手动改变大小
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        //设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // Registers this activity as the location source, which leads the map to call activate
        // once my-location is enabled.
        aMap.setLocationSource(this);  //设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true); //设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true); //定位按钮是否可点击
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply ends the refresh and loading state and re-arms submission before routing:
        // 20840 is a photo upload whose result string goes to signSubmit as the image value, 357
        // is the detail load, and any other code (the 20872 sign call) shows the server message
        // and reloads.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        sumbittype = true;
        if (requestCode == 20840) {
            // The raw upload response becomes the signinimage field of the sign request.
            signSubmit(result);
        } else if (requestCode == 357) {
            Bind(result);
        } else {
            JSONObject object = Utils.jsonIsTrue(result);
            ToastUtils.showShortCenterToast(SignManhourDetailsActivity.this, object.getString("msg"));
            getData();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        mScrollView.onRefreshComplete();
        // Re-armed so the user can retry a failed sign request.
        sumbittype = true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(SignManhourDetailsActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_manhouractivity_signmanhourdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "签到";
    }

    @Override
    protected void onBackClick(View v) {
        // When the screen was opened from a scan, the list and progress screens in the app's
        // activity stack are closed too, so going back does not land on them.
        if (scancodeIntent == 1) {
            SysApplication.getInstance().removeActivity(SinglePlanOrNodeProgressDetailsActivity.class);
            SysApplication.getInstance().removeActivity(SignManhourListActivity.class);
        }
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回
            if (scancodeIntent == 1) {
                SysApplication.getInstance().removeActivity(SinglePlanOrNodeProgressDetailsActivity.class);
                SysApplication.getInstance().removeActivity(SignManhourListActivity.class);
            }
            this.finish();
            // Returning false after finish marks the back key as not handled here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onIntentClick(View v) {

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
        // Stops and destroys the location client; activate creates a new one when the map asks for
        // location again.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mapView.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (aMap != null)
            mUiSettings.setLogoPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 732 is the camera request sent from onClick; the chosen file paths come back under
        // selector_results.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> imagePaths = intent.getStringArrayListExtra("selector_results");
            // The upload text is only set when there are paths, but the dialog and upload run even
            // for an empty list.
            if (imagePaths.size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            // The response arrives in onSuccess with code 20840 and is passed on to signSubmit.
            _Volley().volleyUpload(imagePaths, 20840, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_remark_tx:
                View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_window_project_signmanhour_describe, null);
                TextView projectTx = (TextView) view.findViewById(R.id.content_project_remark);
                ImageView imageView = (ImageView) view.findViewById(R.id.noimg_content);
                // An empty remark hides the text and shows the empty-state image; otherwise the
                // joined reminders from Bind are shown.
                if (signRemarkTx.getText().toString().equals("")) {
                    projectTx.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    projectTx.setText(signRemarkTx.getText().toString());
                    projectTx.setVisibility(View.VISIBLE);
                }
                MessageWindow window = new MessageWindow(this, view, R.style.window_style);
                // The popup spans the full width and half the height.
                window.setWindowSize(1f, 0.5f);
                window.show(mScrollView, 0, 0);
                break;
            case R.id.the_outer_ring_rela://签到签退
                // When the server requires photos, signing waits for the camera result; otherwise
                // it submits with an empty image value.
                if (isForceUploadFile == 1) {
                    Intent intent = new Intent(SignManhourDetailsActivity.this, ContinuityCameraNewActivity.class);
                    // Allows up to 3 photos, with a minimum size of 100 * 1000 = 100000, starting
                    // from an empty selection, with watermark flag 1.
                    intent.putExtra("selector_max_image_number", 3);
                    intent.putExtra("selector_min_image_size", 100 * 1000);
                    intent.putExtra("selector_show_camera", true);
                    ArrayList<String> ImageList = new ArrayList<String>();
                    intent.putStringArrayListExtra("selector_initial_selected_list", ImageList);
                    intent.putExtra("isWaterMark", 1);
                    startActivityForResult(intent, 732);
                } else {
                    signSubmit("");
                }
                break;
        }
    }

    private void signSubmit(String imageStr) {
        // Only one submission runs at a time; the flag is reset by onSuccess or onFailure, or
        // below when no address is known yet.
        if (sumbittype) {
            sumbittype = false;
            String phonestr = "";
            try {
                if (TextUtils.isEmpty(phonestr)) {
                    phonestr = Utils.getAndroidId(this);
                } else {
                    phonestr = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    phonestr = Utils.getDeviceId(this);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    phonestr = "";
                }
            }
            // Fields common to both sign-in and sign-out: image, the v marker, the access point
            // BSSID, device brand plus model, and the device code.
            Map<String, Object> map = new HashMap<>();
            map.put("signinimage", imageStr);
            map.put("v", "1");
            map.put("signoutmac", mWifiSsid);
            map.put("outfromPhone", Build.BRAND + Build.MODEL);
            map.put("phonecode", phonestr + "");
            // mAddrStr stays empty until onLocationChanged gets a good fix, so signing is refused
            // until then and the flag is re-armed for a retry.
            if (mAddrStr.equals("")) {
                DialogBox.alert(this, "正在定位地址，请稍后再提交");
                sumbittype = true;
                return;
            }
            setLoadingDiaLog(true);
            if (isSignIn == 1) {
                // Coordinates are posted as "longitude,latitude", for example "113.2,23.1".
                map.put("signinxy", longitude + "," + latitude);
                map.put("signinaddress", mAddrStr);
                map.put("mobile", postMobileStr + "");
                _Volley().volleyStringRequest_POST("/newmobilehandle/workerSign.ashx?action=sign&cspid="+cspId, 20872, map, this);
            } else {
                // Any isSignIn other than 1 reaches here as a sign-out that carries the current
                // signId; the button is hidden for 2 in Bind, so a tap normally cannot submit with
                // that value.
                map.put("signoutxy", longitude + "," + latitude);
                map.put("signoutaddress", mAddrStr);
                map.put("mobile", postMobileStr + "");
                _Volley().volleyStringRequest_POST("/newmobilehandle/workerSign.ashx?action=signout&id=" + signId+"&cspid="+cspId, 20872, map, this);
            }


        }
    }

    //绑定数据
    public void Bind(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // Only status 200 refreshes the screen; any other status shows the server message in a
        // dialog and leaves the old data in place.
        if (object.getIntValue("status") == 200) {
            JSONObject object_data = JSON.parseObject(object.getString("data"));
            // The list is cleared before parsing so a reload replaces the records instead of
            // appending to them.
            mList.clear();
            isForceUploadFile = object_data.getIntValue("isForceUploadFile");
            isSignIn = object_data.getIntValue("isSignIn");
            signId = object_data.getString("id");
            mThistimeSignnameTx.setText(object_data.getString("personnelName"));
            //为2 或者 isWorker 为 0 时不显示打卡按钮
            if (isSignIn == 2 || isWorker.equals("0")) {
                mTheOuterRingRela.setVisibility(View.GONE);
            } else {
                if (isSignIn == 1) {
                    mRemarkOnCardTx.setText("签到");
                } else {
                    mRemarkOnCardTx.setText("签离");
                }
                mTheOuterRingRela.setVisibility(View.VISIBLE);
            }
            mStayTx.setText(object_data.getString("stayTime"));
            JSONArray jsonArray = JSON.parseArray(object_data.getString("signRemindList"));
            // Cleared first so reminders from an earlier load do not stay; entries are joined by
            // newlines, so ["a","b"] becomes "a\nb".
            signRemarkTx.setText("");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    if (i == 0) {
                        signRemarkTx.setText(jsonArray.get(i).toString());
                    } else {
                        signRemarkTx.setText(signRemarkTx.getText().toString() + "\n" + jsonArray.get(i).toString());
                    }
                }
            }
            JSONArray array = JSON.parseArray(object_data.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    SignDetailsEntity entity = new SignDetailsEntity();
                    entity.id = object1.getIntValue("id");
                    entity.signStage = object1.getString("str");
                    // "上" labels the record as a sign-in time and any other non-empty value as a
                    // sign-out time; an empty stage leaves the label unset.
                    if (!TextUtils.isEmpty(entity.signStage)) {
                        if (entity.signStage.equals("上")) {
                            entity.signIsUpDown = "签到时间";
                        } else {
                            entity.signIsUpDown = "签离时间";
                        }
                    }
                    entity.signTime = object1.getString("signTime");
                    entity.signAddress = object1.getString("signAddress");
                    JSONArray signImgArray = JSON.parseArray(object1.getString("signImg"));
                    // Always an empty list rather than null, so the adapter gets a list even when
                    // a record has no images.
                    entity.imageRows = new ArrayList<>();
                    if (signImgArray != null) {
                        for (int j = 0; j < signImgArray.size(); j++) {
                            // Blank image entries are skipped; the others are turned into full
                            // URLs by Utils.getImageFileUrl.
                            if (!TextUtils.isEmpty(signImgArray.get(j).toString())) {
                                PicsItems items = new PicsItems();
                                items.setImg_url(Utils.getImageFileUrl(signImgArray.get(j).toString()));
                                entity.imageRows.add(items);
                            }
                        }
                    }
                    mList.add(entity);
                }
            }
            // Redraws the list after all rows are added, including when the rows are null and the
            // list is left empty.
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(SignManhourDetailsActivity.this, object.getString("msg"));
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map's listener is saved so each fix can be passed back to draw the position dot.
        mListener = onLocationChangedListener;
        // A client is only created when none exists, so repeated calls do not start a second
        // location loop.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // Requests a new fix every 30000 ms, which is 30 seconds.
            mLocationOption.setInterval(30000);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore any fix that arrives after this.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulled so the next activate builds a fresh client.
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored while the source is deactivated.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Stored for signSubmit, which posts them with the address.
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                mAddrStr = amapLocation.getAddress();
                if (TextUtils.isEmpty(mAddrStr)) {
                    // When the fix has no full address, the city, district, street and street
                    // number are joined with no separators.
                    mAddrStr = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum();
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                // A failed fix shows a dialog and logs the error code and text; a second alert
                // pointing to the app's permission settings is added when the text contains "12".
                DialogBox.alertFins(SignManhourDetailsActivity.this, "定位启动失败，请重新打开尝试");
                Log.e("AmapErr", errText);
                if (errText.indexOf("12") != -1) {
                    DialogBox.alert(SignManhourDetailsActivity.this, "缺少定位权限，请进入设置→应用管理→" + getResources().getString(R.string.activity_name) + "→权限管理→点击定位允许访问");
                }
            }
        }
    }

}
