/*
 * Shows a worker's clock-in and clock-out details for one project and lets the user clock in or
 * out from the current map position. executeLoad posts a detail request, and onSuccess routes each
 * response by request code: detail responses go to Bind, which fills the header, the reminder text
 * and the list adapter, while submit responses show the server message and reload. An AMap
 * location client, created when the map calls activate, keeps latitude, longitude and mAddrStr
 * current, and signSubmit refuses to send until an address exists. The sumbittype flag blocks a
 * second submit until a response or failure arrives, and a broadcast with action
 * "project_sign_file_info" triggers a reload.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.news.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.SignManhourListActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.SignManhourDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignDetailsEntity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.MessageWindow;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：签到工时详情
 */
public class SignManhourDetailsFragment extends SingleBaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        LocationSource, AMapLocationListener {

    /**
     * Request codes passed with each network call and matched in onSuccess; a code other than the
     * first two falls to its default branch, which toasts the server message and reloads.
     */
    private static final int REQUEST_GET_SIGNMANHOURDETAIL = 357;
    private static final int REQUEST_SIGN_POST_PHOTO = 20840;
    private static final int REQUEST_SIGNMANHOUR_SUBMIT = 20872;

    /**
     * cspId, scancodeIntent and mSignType come from the arguments; isForceUploadFile and isSignIn
     * are overwritten on every Bind, where isSignIn 1 selects clock-in, 2 hides the punch button
     * and any other value selects clock-out.
     */
    private int cspId, scancodeIntent, isForceUploadFile, isSignIn,mSignType;//是否强签
    private String exId = "";  //计划索引ID
    /**
     * Replaced in Bind by the record's "id" field, so after the first load the sign-out URL uses
     * the id returned by the server.
     */
    private String signId = ""; // 签到oid
    /**
     * Empty until the first successful location fix; signSubmit treats an empty value as still
     * locating and refuses to submit.
     */
    private String mAddrStr = "";
    /**
     * True while a submit may start; signSubmit sets it false, and onSuccess or onFailure set it
     * back to true.
     */
    private Boolean sumbittype = true;
    /**
     * Holds the BSSID read in onCreate when on Wi-Fi and is sent as "signoutmac"; it stays empty
     * otherwise.
     */
    private String mWifiSsid = "";
    /**
     * Compared with "0" in Bind to decide whether the punch button is hidden.
     */
    private String isWorker = "";//是否是工人 0：工人; 1:管理，
    /**
     * Sent as "mobile" with both the detail request and the submit; onCreate falls back to the
     * logged-in username when no argument supplies it.
     */
    private String postMobileStr;//扫码手机

    private NestedScrollView mScrollView;

    //头部
    private TextView mStayTx, mRemarkOnCardTx, mCurrentTimeTx, mThistimeSignnameTx/*本次打卡签到人*/;
    private TextView mFindSignlistTx/*查看本月签到次数，试用最后一个月*/, signRemarkTx/*签到备注*/;
    //drawable
    private RelativeLayout mTheOuterRingRela;
    private LinearLayout mTheInnerRingLinear;

    //列表
    private ListViewScroll mSignList;

    /**
     * Backs mAdapter; Bind clears and refills it, then notifies the adapter.
     */
    private ArrayList<SignDetailsEntity> mList = new ArrayList<>();
    private SignManhourDetailsAdapter mAdapter;


    /**
     * Registered with the host activity in onCreate and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private SignBroad broad;//广播

    private UiSettings mUiSettings;//定义一个UiSettings对象
    /**
     * 高德地图
     */
    private AMap aMap;
    private MapView mapView;
    private AMapLocationClient mlocationClient;//定位发起端

    /**
     * Updated on each successful fix and sent as "longitude,latitude", longitude first.
     */
    private double latitude;
    private double longitude;

    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores every fix while it is
     * null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;//定位参数

    /**
     * Only request code 100 is handled, and it starts the location client only if activate has
     * already created it; other codes are ignored.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 100://定位
                    if (mlocationClient != null) {
                        mlocationClient.startLocation();//启动定位
                    }
                    break;
            }
        }
    };

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourdetails_fragment, container, false);
        // With newInstance only cspId is in the bundle, so exId, signId and mobile read back null
        // and the int keys other than cspId read 0.
        if (getArguments() != null) {
            cspId = getArguments().getInt("cspId");
            scancodeIntent = getArguments().getInt("scancodeIntent");
            exId = getArguments().getString("exId");

            signId = getArguments().getString("signId");
            postMobileStr = getArguments().getString("mobile");
            mSignType = getArguments().getInt("signType");
        }
        // Registering here means the receiver lives from view creation until onDestroy, so a
        // broadcast during that span reloads the details.
        broad = new SignBroad();
        IntentFilter intentFilter = new IntentFilter("project_sign_file_info");
        getActivity().registerReceiver(broad, intentFilter);

        if (TextUtils.isEmpty(isWorker)) {
            isWorker = "";
        }


        if (TextUtils.isEmpty(postMobileStr)) {
            //设置默认打卡手机号
            postMobileStr = Utils.getUsername(getActivity());
        }
        mScrollView = view.findViewById(R.id.NestedScrollView);

        //head
        mStayTx = view.findViewById(R.id.stay_tx);
        mRemarkOnCardTx = view.findViewById(R.id.remark_on_card_tx);
        mCurrentTimeTx = view.findViewById(R.id.current_time_tx);
        mThistimeSignnameTx = view.findViewById(R.id.thistime_signnametx);
        mFindSignlistTx = view.findViewById(R.id.find_signlist_tx);
        mFindSignlistTx.setOnClickListener(this);
        signRemarkTx = view.findViewById(R.id.sign_remark_tx);
        signRemarkTx.setOnClickListener(this);
        // The name line appears only when a mobile is known; its text is filled later by Bind from
        // "personnelName".
        if (!TextUtils.isEmpty(postMobileStr)) {
            mThistimeSignnameTx.setVisibility(View.VISIBLE);
        }

        //drawable
        mTheOuterRingRela = (RelativeLayout) view.findViewById(R.id.the_outer_ring_rela);
        mTheOuterRingRela.setOnClickListener(this);
        mTheInnerRingLinear = (LinearLayout) view.findViewById(R.id.the_inner_ring_linear);

        //list
        mSignList = (ListViewScroll) view.findViewById(R.id.sign_list);
        mAdapter = new SignManhourDetailsAdapter(getActivity(), mList);
        mSignList.setAdapter(mAdapter);

        // The layout backgrounds must be GradientDrawable shapes or these casts throw; the outer
        // ring gets the inner ring's blue with alpha 0x18, about 9 percent opacity.
        GradientDrawable myGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
        myGrad.setColor(Color.parseColor("#181F79FF"));
        GradientDrawable myInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
        myInnerGrad.setColor(Color.parseColor("#1F79FF"));


        mapView = view.findViewById(R.id.amap);
        // Must run before init, which calls mapView.getMap.
        mapView.onCreate(savedInstanceState);// 此方法必须调用


        // init sets this fragment as the location source, which lets the map call activate and
        // start the location client.
        init();

        getTime();


        // The BSSID is read once here, so a Wi-Fi change after creation is not reflected in later
        // submits.
        boolean isWifi = Utils.isWifi(getActivity());
        if (isWifi) {
            WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mWifiSsid = wifiInfo.getBSSID();
        }
        return view;
    }

    /**
     * Shows the loading dialog and posts v, mobile, id, exid and cspid as JSON; the response
     * reaches Bind through onSuccess.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ConstructionScheduleDetail/workersigndetail", REQUEST_GET_SIGNMANHOURDETAIL,
                mapParameter(put("v", 1), put("mobile", postMobileStr), put("id", signId), put("exid", exId), put("cspid", cspId)), this);
    }

    /**
     * Loads the details, then, if fine location is not granted, shows a dialog that cannot be
     * cancelled and whose button requests fine and coarse location through mPermissionGrant.
     */
    @Override
    protected void executeLoad() {
        getData();

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog(getContext()).builder().setTitle("应用权限").setMsg("使用签到模块涉及功能需要获取定位权限用以提供在打卡位置提交。")
                    .setCancelable(false).setPositiveButton("获取权限",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION};
                            PermissionUtils.requestCustomerMultiPermissions(getActivity(), permissions, mPermissionGrant);
                        }
                    }).show();
        }
    }

    //当前时间刷新
    private Handler handler = new Handler(Looper.myLooper());
    private Timer mTimer;

    /**
     * Cancels any earlier timer so repeated calls do not stack, then ticks every 1000 ms with no
     * delay, setting the clock text such as 09:05:07.
     */
    private void getTime() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                Date date = new Date();
                final String times = df.format(date);
                // The TextView is touched only on the handler's thread, not the Timer thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentTimeTx.setText(times);
                    }
                });
            }
        }, 0, 1000);// 不延迟开始，每1秒执行一次
    }


    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null guard makes getMap and setUpMap run once per fragment instance; the settings
        // below are reapplied on each call.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象

            setUpMap();
        }
        // Zoom level 17 is set before the first fix arrives.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mUiSettings.setScaleControlsEnabled(true);// 设置比例尺
        mUiSettings.setZoomControlsEnabled(true);//通过AMap对象设置是否显示缩放按钮，默认显示
        mUiSettings.setCompassEnabled(false);// 设置指南针

        // Together with setMyLocationEnabled(true) this makes the map call activate, which creates
        // and starts the location client.
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        // 设置滑动手势
        mUiSettings.setScrollGesturesEnabled(true);
        // 设置缩放手势
        mUiSettings.setZoomGesturesEnabled(true);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() { //自定义系统定位小蓝点
        // Replaces the default location dot with the location_marker drawable and a translucent
        // blue accuracy circle with a 1 px black border.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }


    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is cleared and sumbittype reset before dispatch, so the photo branch
        // passes signSubmit's guard.
        setLoadingDiaLog(false);
        sumbittype = true;
        switch (code) {
            // The upload response string is passed unchanged as the image value of the clock-in or
            // clock-out submit.
            case REQUEST_SIGN_POST_PHOTO:
                signSubmit(result);
                break;
            case REQUEST_GET_SIGNMANHOURDETAIL:
                Bind(result);
                break;
            // Reached by the submit code; the reload refreshes the button label, stay time and
            // list to the new state.
            default:
                JSONObject object = Utils.jsonIsTrue(result);
                ToastUtils.showShortCenterToast(getActivity(), object.getString("msg"));

                getData();
                break;
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Resetting the flag lets the user retry a submit after a network failure.
        sumbittype = true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /*
     *方法必须重写
     * */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /*
     *方法必须重写
     * */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client and clears mListener, so no fixes are handled
        // while paused.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // Cancels the clock timer and drops pending posts so no setText runs after destruction,
        // then releases the map and unregisters the receiver.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        getActivity().unregisterReceiver(broad);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Only moves the map logo to the bottom left, and only once the map exists.
        if (aMap != null) {
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        }

    }

    /**
     * Not an override; other code must call it with the picker result, whose "selector_results"
     * paths are uploaded under REQUEST_SIGN_POST_PHOTO so the upload response then feeds
     * signSubmit.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");

        // The upload text replaces the loading message only when at least one path was picked; the
        // dialog is shown either way.
        if (pathList.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        // 签到图片上传登记
        _Volley().volleyUpload(pathList, REQUEST_SIGN_POST_PHOTO, this);


    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.the_outer_ring_rela://点击打卡按钮

                // When the server forces a photo, the camera opens for up to 3 watermarked images;
                // otherwise the punch submits at once with an empty image value.
                if (isForceUploadFile == 1) {
                    intent = new Intent(requireContext(), ContinuityCameraNewActivity.class);
                    intent.putExtra("selector_max_image_number", 3);
                    intent.putExtra("selector_min_image_size", 100000);
                    intent.putExtra("selector_show_camera", true);
                    intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                    intent.putExtra("isWaterMark", 1);
                    ((Activity) requireContext()).startActivityForResult(intent, 732);
                } else {
                    // 打卡上传登记
                    signSubmit("");
                }
                break;
            case R.id.find_signlist_tx://查看本月签到次数，试用最后一个月
                // Only cspId is passed to the list screen.
                intent = new Intent(getActivity(), SignManhourListActivity.class);
                intent.putExtra("cspId", cspId);
                startActivity(intent);
                break;
            case R.id.sign_remark_tx://签到备注

                View mView = null;
                mView = LayoutInflater.from(getContext()).inflate(R.layout.home_project_dynamic_window_project_signmanhour_describe, null);

                TextView mContent = mView.findViewById(R.id.content_project_remark);
                ImageView noContentImg = mView.findViewById(R.id.noimg_content);
                // An empty reminder shows the no-content image instead of the text view.
                if (signRemarkTx.getText().toString().equals("")) {
                    mContent.setVisibility(View.GONE);
                    noContentImg.setVisibility(View.VISIBLE);

                } else {
                    mContent.setText(signRemarkTx.getText().toString());
                    mContent.setVisibility(View.VISIBLE);
                }


                // 创建备注弹窗
                final MessageWindow mapTypeWindow = new MessageWindow(getActivity(),
                        mView, R.style.window_style);

                // The popup is shown anchored on the scroll view at offset 0,0.
                mapTypeWindow.setWindowSize(1.0f, 0.5f);
                // 显示弹窗

                mapTypeWindow.show(mScrollView, 0, 0);

                break;
        }
    }


    /**
     * Guarded by sumbittype so taps during a pending request do nothing; the device code tries the
     * telephony device id, then the Android id when that is empty, and Utils.getDeviceId if the
     * telephony call throws.
     */
    private void signSubmit(final String result) {
        if (sumbittype) {
            sumbittype = false;
            String phoneCode = "";
            try {
                phoneCode = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (TextUtils.isEmpty(phoneCode)) {
                    phoneCode = Utils.getAndroidId(getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    phoneCode = Utils.getDeviceId(getActivity());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
            //打卡上传登记
            Map<String, String> map = new HashMap<>();
            map.put("v", "1");
            map.put("signoutmac", mWifiSsid);
            map.put("outfromPhone", Build.BRAND + Build.MODEL);
            // Appending "" turns a null device code into the text "null" rather than passing null.
            map.put("phonecode", phoneCode + "");

            // Checked after the flag is cleared, so the flag is restored before returning to allow
            // a retry once a fix arrives.
            if (mAddrStr.equals("")) {
                DialogBox.alert(getActivity(), "正在定位地址，请稍后再提交");
                sumbittype = true;
                return;
            }
            // The loading dialog appears only after the address check, so it never covers the
            // locating alert.
            setLoadingDiaLog(true);
            // For example, with cspId 12 and signId "345", clock-out posts to
            // workerSign.ashx?action=signout&id=345&cspid=12, while clock-in omits the id.
            if (isSignIn == 1) {
                //上班打卡
                map.put("signinimage", result);
                map.put("signinxy", longitude + "," + latitude);
                map.put("signinaddress", mAddrStr);
                map.put("mobile", postMobileStr + "");
                _Volley().volleyStringRequest_POST("/newmobilehandle/workerSign.ashx?action=sign&cspid=" + cspId, REQUEST_SIGNMANHOUR_SUBMIT, map, this);
            } else {
                //下班打卡
                map.put("signoutimage", result);
                map.put("signoutxy", longitude + "," + latitude);
                map.put("signoutaddress", mAddrStr);
                map.put("mobile", postMobileStr + "");
                _Volley().volleyStringRequest_POST("/newmobilehandle/workerSign.ashx?action=signout&id=" + signId + "&cspid=" + cspId, REQUEST_SIGNMANHOUR_SUBMIT, map, this);
            }

        }

    }


    /**
     * 全部信息
     *
     * @param response
     */
    public void Bind(String response) {
        // Only status 200 updates the screen; any other status shows the server message and leaves
        // the list and fields unchanged.
        JSONObject jsonObject = Utils.jsonIsTrue(response);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            mList.clear();

            isForceUploadFile = object.getIntValue("isForceUploadFile");
            isSignIn = object.getIntValue("isSignIn");
            signId = object.getString("id");

            mThistimeSignnameTx.setText(object.getString("personnelName"));//签到人名字

            // Status 2 or a worker flag of "0" hides the punch button; otherwise its label follows
            // isSignIn.
            if (isSignIn == 2 || isWorker.equals("0")) {
                //不显示打卡按钮
                mTheOuterRingRela.setVisibility(View.GONE);
            } else {
                if (isSignIn == 1) {
                    mRemarkOnCardTx.setText("上班签到");
                } else {
                    mRemarkOnCardTx.setText("下班签离");
                }
                mTheOuterRingRela.setVisibility(View.VISIBLE);
            }
            mStayTx.setText(object.getString("stayTime"));

            // Reminders are joined by newlines, so ["a","b"] becomes "a\nb"; a missing array
            // leaves the text empty and the view hidden.
            JSONArray array = JSON.parseArray(object.getString("signRemindList"));
            signRemarkTx.setText("");


            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    if (i == 0) {
                        signRemarkTx.setText(array.get(i).toString());
                    } else {
                        signRemarkTx.setText(signRemarkTx.getText().toString() + "\n" + array.get(i).toString());
                    }

                }
            }
            if (TextUtils.isEmpty(signRemarkTx.getText().toString())) {
                signRemarkTx.setVisibility(View.GONE);
            } else {
                signRemarkTx.setVisibility(View.VISIBLE);
            }

            //签到列表
            JSONArray rows = JSON.parseArray(object.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject rowObject = rows.getJSONObject(i);
                    SignDetailsEntity mModel = new SignDetailsEntity();

                    mModel.id = rowObject.getIntValue("id");

                    mModel.signStage = rowObject.getString("str");
                    // A "str" of "上" labels the row clock-in and any other non-empty value
                    // clock-out; an empty or missing value leaves the label unset.
                    if (!TextUtils.isEmpty(mModel.signStage)) {
                        if (mModel.signStage.equals("上")) {
                            mModel.signIsUpDown = "上班签到";
                        } else {
                            mModel.signIsUpDown = "下班签到";
                        }
                    }
                    mModel.signTime = rowObject.getString("signTime");
                    mModel.signAddress = rowObject.getString("signAddress");

                    JSONArray array_img = JSON.parseArray(rowObject.getString("signImg"));
                    mModel.imageRows = new ArrayList<PicsItems>();
                    if (array_img != null) {
                        for (int i_img = 0; i_img < array_img.size(); i_img++) {
                            // Blank image entries are skipped, and the others are turned into full
                            // URLs by Utils.getImageFileUrl.
                            if (!TextUtils.isEmpty(array_img.get(i_img).toString())) {
                                PicsItems mImgModel = new PicsItems();
                                mImgModel.setImg_url(Utils.getImageFileUrl(array_img.get(i_img).toString()));
                                mModel.imageRows.add(mImgModel);
                            }
                        }
                    }
                    mList.add(mModel);

                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        }


    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Fixes are ignored while mListener is null, that is, before activate or after deactivate.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                // Passing the fix to the map's listener moves the location dot; the stored
                // coordinates feed the next submit.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();

                mAddrStr = amapLocation.getAddress();
                // When the SDK gives no full address, city, district, street and street number are
                // joined without separators.
                if (TextUtils.isEmpty(mAddrStr)) {
                    mAddrStr = amapLocation.getCity()// 城市
                            + amapLocation.getDistrict()// 城区
                            + amapLocation.getStreet()// 街道
                            + amapLocation.getStreetNum();// 门牌号
                }

            } else {
                // A failed fix only toasts and logs the error code and info; the last good
                // coordinates and address are kept.
                String errText = "定位失败," + amapLocation.getErrorCode()
                        + ": " + amapLocation.getErrorInfo();

                ToastUtils.showShortCenterToast(getActivity(), "定位启动失败，请重新打开尝试");
                Log.e("AmapErr", errText);
                if (errText.indexOf("12") > 0) {

                }

            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The client is built only when none exists, with a 30 second interval and high-accuracy
        // mode, then started at once.
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            //向AMapLocationClient对象注册监听
            mlocationClient = new AMapLocationClient(getContext());
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //定位间隔
            mLocationOption.setInterval(30 * 1000);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }


    @Override
    public void deactivate() {
        // The client is destroyed and nulled, so the next activate builds a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * 广播
     */
    class SignBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reloads the details, which refreshes the list and the punch
            // state.
            if (intent.getAction().equals("project_sign_file_info")) {
                getData();
            }
        }
    }

    /**
     * Sets only cspId, so signId and exId read null in onCreate until Bind supplies the server's
     * id.
     */
    public static SignManhourDetailsFragment newInstance(int cspId) {
        Bundle bundle = new Bundle();
        bundle.putInt("cspId", cspId);
        SignManhourDetailsFragment signManhourDetailsFragment = new SignManhourDetailsFragment();
        signManhourDetailsFragment.setArguments(bundle);
        return signManhourDetailsFragment;
    }

}
