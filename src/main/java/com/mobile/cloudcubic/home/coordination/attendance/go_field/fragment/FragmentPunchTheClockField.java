package com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.SignAddressEntity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.FieldPunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignOutActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.adapter.PunchTheClockFieldAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockApprovalAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseFrontApprovalActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CalendarSelectorView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MapContainer;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.FileUtils;
import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ru.alexbykov.nopermission.PermissionHelper;

public class FragmentPunchTheClockField extends NoBarBaseFragment implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener,
        LocationSource, AMapLocationListener, AMap.InfoWindowAdapter, CalendarSelectorView.CalendarLinstens, PunchTheClockFieldAdapter.SignOnclick, AdapterView.OnItemClickListener {
    private Activity mActivity;
    private View mIconSignView;
    private TextView mAddressTx;
    private TextView mAddressHintTx;
    private TextView mCardMonthTx;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private double lat;
    private double lng;
    private CalendarSelectorView mCalendarSelectView;
    private String mChoiseTime;
    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private Timer mTimer;
    private TextView mCurrentTimeTx;
    private ListViewScroll mSignList;
    private PunchTheClockFieldAdapter mAdapter;
    private ArrayList<SignRecord> mList = new ArrayList<>();
    private AlertDialog alert;
    private int attendanceState;
    private int attendanceType;
    private ImageView mNoContentImg;
    private TextView mNoContentTx;
    private double latitude;
    private double longitude;
    private ScrollView mScrollView;
    private String mMarkerRemark = "";
    private RelativeLayout mTheOuterRingRela;
    private LinearLayout mTheInnerRingLinear;
    private ListViewScroll mApprovalList;
    private PunchTheClockApprovalAdapter mApprovalAdapter;
    private ArrayList<SignRecord> mAppList = new ArrayList<>();
    private long mLoactionTime;
    private int isProject;
    private String projectName;
    private FieldPunchTheClockStatisticsActivity.TouchListener mTouchListener;
    private boolean initRange;
    private Circle mRangeCircle;
    private TextView mSignCountTx;
    private TextView mShiftTx;
    private ArrayList<String> mWifiMacAddress = new ArrayList<>();
    private TextView mRemarkOnCardTx;
    private String mLoactionAddress = "";
    private String imageUrl = "";
    private int isSetRange;
    private float distance;
    private boolean initSignRange;
    private int signId;
    private int position;
    private EditText mInputEdit;
    private ImageSelectView mSelectView;
    private int salaryRange;
    private File mTempImageFile;
    private ArrayList<String> mResults = new ArrayList<>();
    private PermissionHelper permissionHelper;
    private int isover = 0;
    private String mWifiSsid = "";
    private String mWifiName = "";
    private int hasAttendanceGroup;
    private ActionSheetDialog mActionSheet = null;
    private int isInner;
    private ArrayList<InitiateApproval> applist = new ArrayList<>();
    private ArrayList<SignAddressEntity> addressList = new ArrayList<>();
    private int isinnerSign;
    private boolean isClickSubimtBtn = false;
    private int isHoliday;
    private String lastWorkSignOutDate;
    private boolean isGoneWifiHint = true;
    private boolean isConnectWifi = true;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_punchtheclockfield_fragment, container, false);
        mActivity = getActivity();
        // isProject and projectName come from the arguments. A missing isProject reads as 0, which
        // turns off the range check.
        isProject = getArguments().getInt("isProject");
        projectName = getArguments().getString("projectName");

        //1.地图
        mScrollView = (ScrollView) view.findViewById(R.id.mScrollew);
        mapView = (MapView) view.findViewById(R.id.map);
        // MapView needs onCreate with the saved state before init calls getMap.
        mapView.onCreate(savedInstanceState);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
        // The map takes 30% of the height reported by DynamicView.
        linearParams.height = (int) (DynamicView.dynamicHeight(getActivity()) * 0.3f);
        mapView.setLayoutParams(linearParams);
        init();
        mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        MapContainer mapContainer = (MapContainer) view.findViewById(R.id.map_ct);
        mapContainer.setScrollView(mScrollView);

        //2.头部数据
        mIconSignView = view.findViewById(R.id.icon_sign_view);
        //3.签到
        mAddressTx = (TextView) view.findViewById(R.id.address_tx);
        mAddressHintTx = (TextView) view.findViewById(R.id.address_hint_tx);
        mCardMonthTx = (TextView) view.findViewById(R.id.card_month_tx);
        mCalendarSelectView = (CalendarSelectorView) view.findViewById(R.id.calendarselect_view);
        mCalendarSelectView.setCalendarLinstens(this);
        mRemarkOnCardTx = (TextView) view.findViewById(R.id.remark_on_card_tx);
        mCurrentTimeTx = (TextView) view.findViewById(R.id.current_time_tx);
        //4.签到记录
        mShiftTx = (TextView) view.findViewById(R.id.shift_tx);
        mSignCountTx = (TextView) view.findViewById(R.id.sign_count_tx);
        //5.审批流程
        mApprovalList = (ListViewScroll) view.findViewById(R.id.approval_list);
        mApprovalAdapter = new PunchTheClockApprovalAdapter(getActivity(), mAppList);
        mApprovalList.setAdapter(mApprovalAdapter);
        mApprovalList.setOnItemClickListener(this);
        //6.签到列表
        mSignList = (ListViewScroll) view.findViewById(R.id.sign_list);
        mAdapter = new PunchTheClockFieldAdapter(getActivity(), mList);
        mAdapter.setSignOnClick(this);
        mSignList.setAdapter(mAdapter);
        //7.提示图片
        mNoContentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        mNoContentTx = (TextView) view.findViewById(R.id.nocontent_text);
        mNoContentImg.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.common_bg_notscheduling));
        mNoContentTx.setText("管理员今日未给你排班");
        DynamicView.dynamicSizeLinear(Utils.getUISize(getActivity(), 0.8), Utils.getUISize(getActivity(), 0.4), mNoContentImg);
        //8.提交签到
        mTheOuterRingRela = (RelativeLayout) view.findViewById(R.id.the_outer_ring_rela);
        mTheOuterRingRela.setOnClickListener(this);
        mTheInnerRingLinear = (LinearLayout) view.findViewById(R.id.the_inner_ring_linear);
        GradientDrawable outerDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
        outerDrawable.setColor(Color.parseColor("#1800b8a9"));
        GradientDrawable innerDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
        innerDrawable.setColor(Color.parseColor("#00b8a9"));

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. mChoiseTime has no zero padding, so the 5th
        // of March ends in "-3-5".
        mCardMonthTx.setText(calendar.get(Calendar.MONTH) + 1 + "月");
        mChoiseTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        getTime();
        regFilter();
        setLoadingDiaLog(true);
        Map<String, String> parame = new HashMap<>();
        parame.put("attendancetime", mChoiseTime);
        _Volley().volleyStringRequest_POST(listUrl(),
                355, parame, this);
        // Errors from the GPS prompt are only logged, so view setup continues.
        try {
            initGPS();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks when either location or camera is missing; the request also includes coarse
        // location.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog(getContext()).builder().setTitle("应用权限").setMsg("使用签到模块涉及功能需要获取以下权限，分别是：\n1.获取定位权限用以提供在打卡位置提交。\n2.获取相机权限用以记录打卡拍照上传云端。").setCancelable(false).setPositiveButton("获取权限", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtils.requestCustomerMultiPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, mPermissionGrant);
                }
            }).show();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        // Clears the image preference that the upload retry sets.
        SharePreferencesUtils.setBasePreferencesStr(mActivity, "image_key_value", "");
        if (mTouchListener != null) {
            ((FieldPunchTheClockStatisticsActivity) getActivity()).unRegisterMyTouchListener(mTouchListener);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply, whatever its code, clears the submit flag and hides the loading dialog
        // before dispatch.
        isClickSubimtBtn = false;
        setLoadingDiaLog(false);
        if (requestCode == 20872
                || requestCode == 732) {
            //提交
            setLoadingContent("数据加载中");
            JSONObject jb = Utils.jsonIsTrue(result);
            if (jb.getIntValue("status") == 200) { //成功
                BRConstants.sendBroadcastActivity(getActivity(), new String[]{"CloudCubic.notify"});
                imageUrl = "";
                // Reset so the next submission does not carry the confirmation of this one.
                isover = 0;
                if (requestCode == 732) {
                    ToastUtils.showShortCenterToast(getContext(), jb.getString("msg"));
                } else {
                    LinearLayout ll = new LinearLayout(mActivity);
                    ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setGravity(Gravity.CENTER_HORIZONTAL);
                    ImageView imgView = new ImageView(mActivity);
                    ll.addView(imgView);
                    DynamicView.dynamicSizeLinear(Utils.getUISize(mActivity, 0.5), Utils.getUISize(mActivity, 0.45), imgView);
                    if (attendanceState == 1) {//签到
                        imgView.setImageBitmap(Utils.readBitMap(mActivity, R.mipmap.punch_bg_punchin));
                    } else {
                        imgView.setImageBitmap(Utils.readBitMap(mActivity, R.mipmap.punch_bg_punchout));
                    }
                    new AlertDialog(mActivity).builder().setTitle(mCurrentTimeTx.getText().toString())
                            .setMsg("打卡成功")
                            .setBackGround(12, mActivity.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt))
                            .setView(ll, mActivity).setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
                // mInputEdit and mSelectView are created in regFilter, which onCreate calls before
                // the first request.
                mInputEdit.setText("");
                mSelectView.setResults(new ArrayList<String>());
                setLoadingDiaLog(true);
                setLoadingContent("数据加载中");
                Map<String, String> parame = new HashMap<>();
                parame.put("attendancetime", mChoiseTime);
                // The reload is tagged 355 so setContent parses the reply, the same as the initial
                // list load, even though it hits another endpoint.
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail&projectid=" + isProject,
                        355, parame, this);
                if (getActivity() != null) {
                    BRConstants.sendBroadcastActivity(getActivity(), new String[]{"signlist"});
                }
            } else if (jb.getIntValue("status") == 501) {

                // Status 501 asks the user to confirm. Confirming sets isover to 1 and resubmits
                // with the same imageUrl, so the photos are not uploaded again. Cancelling clears
                // imageUrl, so the next attempt uploads afresh.
                try {
                    new AlertDialog(getActivity()).builder()
                            .setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]")
                            .setMsg(jb.getString("msg"))
                            .setCancelable(false)
                            .setNegativeButton(jb.getString("leftBtnTxt"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imageUrl = "";
                                }
                            })
                            .setPositiveButton(jb.getString("rightBtnTxt"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isover = 1;
                                    submitParames(attendanceState);
                                }
                            }).show();
                } catch (Exception e) {
                    // If building the dialog titled with the app name throws, the same dialog is
                    // rebuilt with a fixed title.
                    e.printStackTrace();
                    new AlertDialog(getActivity()).builder()
                            .setTitle("[签到打卡]")
                            .setMsg(jb.getString("msg"))
                            .setCancelable(false)
                            .setNegativeButton(jb.getString("leftBtnTxt"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imageUrl = "";
                                }
                            })
                            .setPositiveButton(jb.getString("rightBtnTxt"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isover = 1;
                                    submitParames(attendanceState);
                                }
                            }).show();
                }
            } else {
                imageUrl = "";
                isover = 0;
                ToastUtils.showShortCenterToast(getActivity(), jb.getString("msg"));
            }
        } else if (355 == requestCode) {
            setContent(result);
        } else if (357 == requestCode) {
            setApproval(result);
        } else if (20840 == requestCode || 20963 == requestCode) {
            // For both upload codes the response body itself becomes imageUrl, and the submit is
            // chained from here. A photo check-in is therefore sent only after its photos are
            // uploaded.
            imageUrl = result;
            submitParames(attendanceState);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        isClickSubimtBtn = false;
        setLoadingDiaLog(false);
        // The first failure of the photo upload (20840) sets the image preference and retries once
        // as 20963. A failure of that retry is only reported, so there is at most one automatic
        // retry.
        if (20840 == requestCode) {
            SharePreferencesUtils.setBasePreferencesStr(mActivity, "image_key_value", "qiandao");
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20963, this);
        }
        if (requestCode == 20963) {
            Config.setRequestFailure(getActivity(), error);
        } else if (requestCode == 20872) {
            setLoadingContent("数据加载中");
            Config.setRequestFailure(getActivity(), error);
        } else {
            Config.setRequestFailure(getActivity(), error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.the_outer_ring_rela://提交打卡
                if (mActivity instanceof PunchTheClockStatisticsActivity) {//考勤打卡直接签到/签退
                    setSubmitData();
                    break;
                }
                // The range check applies only when the server set isSetRange to 1 and a project
                // id is present. distance and setRange are in metres. For example, standing 230.5
                // m from a 200 m centre shows "超出…30.5米". Equality passes the check.
                if (isSetRange == 1 && isProject > 0) {
                    if (distance > salaryRange) {
                        ToastUtils.showShortCenterToast(getActivity(), "当前项目签到位置超出设置规定范围" + (distance - salaryRange) + "米");
                        return;
                    }
                }
                startActivity(new Intent(getActivity(), FieldSignActivity.class).putExtra("isProject", isProject)
                        .putExtra("projectName", projectName)
                        .putExtra("address", mLoactionAddress).putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("time", mLoactionTime));
                break;
            default:
                break;
        }
    }

    /** 考勤打卡列出当天考勤记录，外勤签到列出外勤签到记录 */
    private String listUrl() {
        return (mActivity instanceof PunchTheClockStatisticsActivity ? "/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail&projectid="
                : "/mobileHandle/myproject/Fieldcheckin.ashx?action=signinlist&projectid=") + isProject;
    }

    /**
     * Picks between the photo dialog and a direct submit. When the range is known, attendanceType
     * 1 needs a photo and 0 submits directly. When the range is unknown and no WiFi matched, only
     * isInner 1 proceeds, and it goes through the photo dialog. An unknown attendanceState resets
     * the submit flag.
     */
    private void setSubmitData() {
        if (attendanceState == 1) {//签到
            if (initSignRange) {//获取到范围
                if (attendanceType == 1) {//拍照
                    alert.show();
                } else if (attendanceType == 0) {//未拍照
                    submitParames(attendanceState);
                }
            } else {//未获取到范围
                if (isGoneWifiHint) {
                    if (isInner == 1) {
                        alert.show();
                    } else {
                        isClickSubimtBtn = false;
                    }
                } else {
                    if (attendanceType == 1) {//拍照
                        alert.show();
                    } else if (attendanceType == 0) {//未拍照
                        submitParames(attendanceState);
                    }
                }
            }
        } else if (attendanceState == 2) {//签退
            if (initSignRange) {//获取到范围
                if (attendanceType == 1) {//拍照
                    alert.show();
                } else if (attendanceType == 0) {//未拍照
                    submitParames(attendanceState);
                }
            } else {//未获取到范围
                if (isGoneWifiHint) {
                    if (isInner == 1) {
                        alert.show();
                    }
                } else {
                    if (attendanceType == 1) {//拍照
                        alert.show();
                    } else if (attendanceType == 0) {//未拍照
                        submitParames(attendanceState);
                    }
                }
            }
        } else {
            isClickSubimtBtn = false;
        }
    }

    private void submitParames(int upDownInt) {
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        String deviceId = "";
        // getDeviceId can throw when the permission is missing. An empty result falls back to the
        // Android ID, and an exception falls back to Utils.getDeviceId.
        try {
            deviceId = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Utils.getAndroidId(getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = Utils.getDeviceId(getActivity());
        }
        String address = "";
        if (mAddressTx.getText() == null) {
        } else {
            address = mAddressTx.getText().toString();
        }
        String memo = "";
        if (mInputEdit.getText() == null) {
        } else {
            memo = mInputEdit.getText().toString();
        }
        // The server always receives a non-empty memo; blank input becomes "签到".
        if (memo.equals("")) {
            memo = "签到";
        }
        String fromPhone = Build.BRAND + Build.MODEL;
        Map<String, String> parames = new HashMap<>();
        parames.put("memo", memo);
        parames.put("imageurl", imageUrl);
        parames.put("attendancetime", mChoiseTime);
        parames.put("wifiname", TextUtils.isEmpty(mWifiName) ? "" : mWifiName);
        // The isover key is left out entirely unless the user confirmed a 501 prompt.
        if (isover == 1) {//是否确认上传
            parames.put("isover", isover + "");
        }
        // 1 means sign-in. Every other value is sent as a sign-out.
        if (upDownInt == 1) {//签到
            parames.put("address", mLoactionAddress);
            if (!isGoneWifiHint) {
                parames.put("signInMac", mWifiSsid);
            }
            parames.put("fromPhone", fromPhone);
            parames.put("PhoneCode", deviceId);
            parames.put("distance", distance + "");
            parames.put("latitude", latitude + "");
            parames.put("longitude", longitude + "");
            parames.put("isinnerSign", isinnerSign + "");
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=sign&type=add&phoneType=ios",
                    20872, parames, this);
        } else {//签退
            parames.put("signoutaddress", mLoactionAddress);
            if (!isGoneWifiHint) {
                parames.put("signuutMac", mWifiSsid);
            }
            parames.put("isinnerSign", isinnerSign + "");
            parames.put("signoutmac", mWifiSsid);
            parames.put("distance", distance + "");
            parames.put("latitude", latitude + "");
            parames.put("longitude", longitude + "");
            parames.put("isInnerSignOut", isinnerSign + "");
            parames.put("outfromPhone", Build.BRAND + Build.MODEL);
            parames.put("outphonecode", deviceId + "");
            // A value above 2 is a sign-in record id, not a state. The request carries
            // leavereset=1 and signinId=upDownInt and replies as 732. Values 1 and 2 use the
            // signId loaded by setContent and reply as 20872.
            if (upDownInt > 2) {//离开重置
                parames.put("leavereset", "1");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=sign&phoneType=ios&signinId=" + upDownInt,
                        732, parames, this);
            } else {
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=sign&phoneType=ios&signinId=" + signId,
                        20872, parames, this);
            }
        }
    }

    @Override
    public void refresh(int signId) {
        // The parameter is an index into mList, not a sign id.
        startActivity(new Intent(getActivity(), FieldSignOutActivity.class).putExtra("signId", mList.get(signId).id)
                .putExtra("latitude", latitude).putExtra("longitude", longitude)
                .putExtra("time", mList.get(signId).timeStr)
                .putExtra("SigninLatitude", mList.get(signId).SigninLatitude)
                .putExtra("SigninLongitude", mList.get(signId).SigninLongitude)
                .putExtra("address", mLoactionAddress));
    }

    @Override
    public void carsh(int position) {
        // Stored in the field because the action-sheet handlers built in setApproval read it when
        // an item is tapped.
        this.position = position;
        // exceptiontype 1 opens the record's own approval flow. More than one flow opens the
        // process chooser; a front work id opens front approval; otherwise the approval process
        // screen opens directly.
        if (mList.get(position).exceptiontype == 1) {//申请类型
            if (mList.get(position).workFlowInfoCount > 1) {
                Intent rintent = new Intent(mActivity, ChoiseProcessActivity.class);
                rintent.putExtra("fromId", mList.get(position).fromId);
                rintent.putExtra("id", mList.get(position).idd);
                rintent.putExtra("title", mList.get(position).workFlowName);
                rintent.putExtra("type", 1);
                rintent.putExtra("isSign", 1);
                rintent.putExtra("signCardBeginTime", mChoiseTime);
                rintent.putExtra("signState", mList.get(position).signState);
                rintent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                // On non-holidays startSignTime is the last work sign-out date; on holidays it is
                // the first record's date. endSignTime is the record's work time when signState is
                // 5 or less, otherwise its own sign date.
                if (mList.size() > 0) {
                    if (isHoliday == 0) {
                        rintent.putExtra("startSignTime", lastWorkSignOutDate);
                    } else {
                        rintent.putExtra("startSignTime", mList.get(0).signDateStr);
                    }
                    if (mList.get(position).signState <= 5) {
                        rintent.putExtra("endSignTime", mList.get(position).workSignDate);
                    } else {
                        rintent.putExtra("endSignTime", mList.get(position).signDateStr);
                    }
                }
                startActivity(rintent);
            } else {
                if (mList.get(position).isFrontWork > 0) {
                    Intent intent = new Intent(mActivity, ChoiseFrontApprovalActivity.class);
                    intent.putExtra("fromId", mList.get(position).fromId);
                    intent.putExtra("id", mList.get(position).idd);
                    intent.putExtra("frontId", mList.get(position).isFrontWork);
                    intent.putExtra("title", mList.get(position).workFlowName);
                    intent.putExtra("isSign", 1);
                    intent.putExtra("signCardBeginTime", mChoiseTime);
                    intent.putExtra("signState", mList.get(position).signState);
                    intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                    if (mList.size() > 0) {
                        if (isHoliday == 0) {
                            intent.putExtra("startSignTime", lastWorkSignOutDate);
                        } else {
                            intent.putExtra("startSignTime", mList.get(0).signDateStr);
                        }
                        if (mList.get(position).signState <= 5) {
                            intent.putExtra("endSignTime", mList.get(position).workSignDate);
                        } else {
                            intent.putExtra("endSignTime", mList.get(position).signDateStr);
                        }
                    }
                    startActivity(intent);
                } else {
                    Intent gintent = new Intent(mActivity, ApprovalProcessActivity.class);
                    // This screen receives idd as "fromId" and fromId as "id", the reverse of the
                    // two screens above.
                    gintent.putExtra("fromId", mList.get(position).idd);
                    gintent.putExtra("id", mList.get(position).fromId);
                    gintent.putExtra("title", mList.get(position).workFlowName);
                    gintent.putExtra("signDateStr", mList.get(position).signDateStr);
                    gintent.putExtra("signCardBeginTime", mChoiseTime);
                    gintent.putExtra("signState", mList.get(position).signState);
                    gintent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                    if (mList.size() > 0) {
                        if (isHoliday == 0) {
                            gintent.putExtra("startSignTime", lastWorkSignOutDate);
                        } else {
                            gintent.putExtra("startSignTime", mList.get(0).signDateStr);
                        }
                        if (mList.get(position).signState <= 5) {
                            gintent.putExtra("endSignTime", mList.get(position).workSignDate);
                        } else {
                            gintent.putExtra("endSignTime", mList.get(position).signDateStr);
                        }
                    }
                    gintent.putExtra("isHoliday", isHoliday);
                    startActivity(gintent);
                }
            }
        } else {//非申请类型
            // The form list is fetched only once; later taps reuse the sheet already built.
            if (mActionSheet != null) {
                mActionSheet.show(1);
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getsysworkflowform",
                        357, this);
            }
        }
    }

    @Override
    public void findDetails(int position) {
        LinearLayout layout = new LinearLayout(this.mActivity);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(mActivity.getResources().getColor(R.color.background_white));
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView textContent = ViewUtils.getTextView(mActivity, 546223,
                mActivity.getResources().getColor(R.color.wuse41), 13, -1, -2, "");
        textContent.setPadding(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10),
                Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10));
        // The memo is rendered as HTML; the images are set after the dialog is shown.
        textContent.setText(Utils.isContentHtml(mList.get(position).memo));
        layout.addView(textContent);
        ImageSelectView selectView = new ImageSelectView(this.mActivity);
        //选择图片的控件
        selectView.clearStyle(R.color.white);
        selectView.clearMargin();
        selectView.setGridNum(3);
        selectView.setClientUrlStyle();
        layout.addView(selectView);
        new AlertDialog(mActivity).builder().setTitle("打卡备注").setBackGround().setView(layout, mActivity).setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
        selectView.setResults(mList.get(position).mImageList);
    }

    @Override
    public void getMonth(String month) {
        mCardMonthTx.setText(month);
    }

    @Override
    public void getTime(String time) {
        mChoiseTime = time;
        setLoadingDiaLog(true);
        setLoadingContent("数据加载中");
        Map<String, String> parame = new HashMap<>();
        parame.put("attendancetime", mChoiseTime);
        _Volley().volleyStringRequest_POST(listUrl(),
                355, parame, this);
    }

    /**
     * Applies the day's attendance data. fastjson getIntValue and getDoubleValue return 0 for
     * missing keys, so absent fields read as 0.
     */
    private void setContent(String result) {
        JSONObject jb = Utils.jsonIsTrue(result);
        if (jb.getIntValue("status") == 200) {
            JSONObject jo = JSON.parseObject(jb.getString("data"));
            signId = jo.getIntValue("signId");
            isSetRange = jo.getIntValue("isSetRange");
            lat = jo.getDoubleValue("latitude");
            lng = jo.getDoubleValue("longitude");
            salaryRange = jo.getIntValue("setRange");
            JSONArray ja = JSON.parseArray(jo.getString("addressList"));
            if (ja != null) {
                addressList.clear();
                for (int i = 0; i < ja.size(); i++) {
                    JSONObject j = JSON.parseObject(ja.get(i).toString());
                    if (j != null) {
                        SignAddressEntity sign = new SignAddressEntity();
                        sign.ID = j.getIntValue("ID");
                        sign.name = j.getString("name");
                        sign.address = j.getString("address");
                        sign.distance = j.getIntValue("distance");
                        try {
                            sign.lat = j.getDoubleValue("lat");
                            sign.lng = j.getDoubleValue("lng");
                        } catch (Exception e) {
                            ToastUtils.showShortCenterToast(getActivity(), "签到位置设置有误，请联系客服");
                        }
                        // Sign-address circles are drawn only on the first load that carries an
                        // addressList. initRange then stays true for the fragment's life, while
                        // the list itself is refilled on every load.
                        if (!initRange) {
                            // A latitude of 0 (missing or unparsed) skips the circle, but the
                            // entry is still kept in addressList.
                            if (sign.lat > 0) {
                                LatLng location = new LatLng(sign.lat, sign.lng);
                                CircleOptions ooCircle = new CircleOptions().center(location).radius(sign.distance)
                                        .fillColor(Color.argb(30, 0, 184, 169)).strokeColor(Color.argb(255, 0, 184, 169)).strokeWidth(2);
                                aMap.addCircle(ooCircle);
                            }
                        }
                        addressList.add(sign);
                    }
                }
                initRange = true;
            }
            // The main circle uses the project centre and setRange in metres, and it replaces the
            // previous main circle on every successful load.
            LatLng location = new LatLng(lat, lng);
            CircleOptions ooCircle = new CircleOptions().center(location).radius(salaryRange)
                    .fillColor(Color.argb(30, 0, 184, 169)).strokeColor(Color.argb(255, 0, 184, 169)).strokeWidth(2);
            if (mRangeCircle != null) {
                mRangeCircle.remove();
            }
            mRangeCircle = aMap.addCircle(ooCircle);
            mSignCountTx.setText(jo.getString("totalCount"));
            mShiftTx.setText(jo.getString("workStateStr"));
            attendanceState = jo.getIntValue("attendanceState");
            attendanceType = jo.getIntValue("attendanceType");
            isInner = jo.getIntValue("isInner");
            hasAttendanceGroup = jo.getIntValue("hasAttendanceGroup");
            isHoliday = jo.getIntValue("isHoliday");
            lastWorkSignOutDate = jo.getString("lastWorkSignOutDate");
            mNoContentTx.setText(jo.getString("attendanceTipStr"));
            // A successful load always hides the "not scheduled" placeholder and shows the submit
            // ring.
            mSignList.setVisibility(View.VISIBLE);
            mTheOuterRingRela.setVisibility(View.VISIBLE);
            mNoContentImg.setVisibility(View.GONE);
            mNoContentTx.setVisibility(View.GONE);
            JSONArray flow = JSON.parseArray(jo.getString("sysFlowList"));
            if (flow != null) {
                mAppList.clear();
                for (int i = 0; i < flow.size(); i++) {
                    JSONObject j = JSON.parseObject(flow.get(i).toString());
                    SignRecord record = new SignRecord();
                    record.id = j.getIntValue("flowID");
                    record.signType = j.getIntValue("flowType");
                    record.memoStr = j.getString("flowTitle");
                    // Date and work text are joined with no separator.
                    record.signStateRemark = j.getString("flowDateStr") + j.getString("flowWorkStr");
                    mAppList.add(record);
                }
            }
            mApprovalAdapter.notifyDataSetChanged();
            //签到记录
            JSONArray json = JSON.parseArray(jo.getString("rows"));
            if (json != null) {
                mList.clear();
                for (int j = 0; j < json.size(); j++) {
                    JSONObject jt = JSON.parseObject(json.get(j).toString());
                    SignRecord record = new SignRecord();
                    record.id = jt.getIntValue("ID");
                    record.signDate = jt.getString("SigninDate");
                    record.timeStr = jt.getString("Time");
                    record.userName = jt.getString("ClientName");
                    record.signStateStr = jt.getString("FromPhone") + "(" + jt.getString("PhoneCode") + ")";
                    record.signAddress = jt.getString("SignInAdress");
                    record.SigninLatitude = jt.getDoubleValue("SigninLatitude");
                    record.SigninLongitude = jt.getDoubleValue("SigninLongitude");
                    record.lables = new ArrayList<>();
                    JSONArray remarks = JSON.parseArray(jt.getString("Remark"));
                    if (remarks != null) {
                        for (int k = 0; k < remarks.size(); k++) {
                            JSONObject ji = JSON.parseObject(remarks.get(k).toString());
                            if (ji != null) {
                                FlowLayoutEntity entity = new FlowLayoutEntity();
                                entity.lable = ji.getString("flowNameStr");
                                entity.backColor = ji.getString("color");
                                entity.textColor = ji.getString("fontColor");
                                record.lables.add(entity);
                            }
                        }
                    }
                    record.mImageList = new ArrayList<>();
                    mList.add(record);
                }
            }
            mAdapter.notifyDataSetChanged();
            // Always-scroll keeps the list pinned to the newest record whenever the data changes.
            mSignList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            DialogBox.alertFins(getActivity(), jb.getString("msg"));
        }
    }

    private void setApproval(String result) {
        JSONObject jb = Utils.jsonIsTrue(result);
        if (jb.getIntValue("status") == 200) {
            JSONObject jo = JSON.parseObject(jb.getString("data"));
            // The sheet is created once and items are appended on each call. The list is requested
            // only while mActionSheet is null.
            if (mActionSheet == null) {
                mActionSheet = new ActionSheetDialog(mActivity);
                mActionSheet.builder();
                mActionSheet.setCancelable(true);
                mActionSheet.setCanceledOnTouchOutside(true);
            }
            JSONArray array = JSON.parseArray(jo.getString("rows"));
            if (array != null) {
                applist.clear();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject json = JSON.parseObject(array.get(i).toString());
                    InitiateApproval approval = new InitiateApproval();
                    approval.id = json.getIntValue("id");
                    approval.name = json.getString("formName");
                    approval.isFrontWork = json.getIntValue("isFrontWork");
                    approval.fromId = json.getString("workFlowFromId");
                    approval.workFlowName = json.getString("workFlowName");
                    approval.workFlowInfoCount = json.getIntValue("workFlowInfoCount");
                    approval.signCardTomorrowTime = json.getIntValue("signCardTomorrowTime");
                    applist.add(approval);
                    // Each item captures its own JSON row. signState and endSignTime read mList at
                    // the position field when the item is tapped, not when the sheet was built.
                    mActionSheet.addSheetItem(json.getString("workFlowName"), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (json.getIntValue("workFlowInfoCount") > 1) {
                                        Intent intent = new Intent(mActivity, ChoiseProcessActivity.class);
                                        intent.putExtra("fromId", json.getString("workFlowFromId"));
                                        intent.putExtra("id", json.getIntValue("id"));
                                        intent.putExtra("title", json.getString("workFlowName"));
                                        intent.putExtra("type", 1);
                                        intent.putExtra("isSign", 1);
                                        intent.putExtra("signCardBeginTime", mChoiseTime);
                                        intent.putExtra("signState", mList.get(position).signState);
                                        intent.putExtra("signCardTomorrowTime", json.getIntValue("signCardTomorrowTime"));
                                        if (mList.size() > 0) {
                                            if (isHoliday == 0) {
                                                intent.putExtra("startSignTime", lastWorkSignOutDate);
                                            } else {
                                                intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                            }
                                            if (mList.get(position).signState <= 5) {
                                                intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                            } else {
                                                // Unlike carsh, the fallback end time is the last
                                                // record's date, not the tapped record's.
                                                intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
                                            }
                                        }
                                        startActivity(intent);
                                    } else {
                                        if (json.getIntValue("isFrontWork") > 0) {
                                            Intent intent = new Intent(mActivity, ChoiseFrontApprovalActivity.class);
                                            intent.putExtra("fromId", json.getString("workFlowFromId"));
                                            intent.putExtra("id", json.getIntValue("id"));
                                            intent.putExtra("frontId", json.getIntValue("isFrontWork"));
                                            intent.putExtra("title", json.getString("workFlowName"));
                                            intent.putExtra("isSign", 1);
                                            intent.putExtra("signCardBeginTime", mChoiseTime);
                                            intent.putExtra("signState", mList.get(position).signState);
                                            intent.putExtra("signCardTomorrowTime", json.getIntValue("signCardTomorrowTime"));
                                            if (mList.size() > 0) {
                                                if (isHoliday == 0) {
                                                    intent.putExtra("startSignTime", lastWorkSignOutDate);
                                                } else {
                                                    intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                                }
                                                if (mList.get(position).signState <= 5) {
                                                    intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                                } else {
                                                    intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
                                                }
                                            }
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(mActivity, ApprovalProcessActivity.class);
                                            intent.putExtra("fromId", json.getIntValue("id"));
                                            intent.putExtra("id", json.getString("workFlowFromId"));
                                            intent.putExtra("title", json.getString("workFlowName"));
                                            intent.putExtra("signCardBeginTime", mChoiseTime);
                                            intent.putExtra("signState", mList.get(position).signState);
                                            intent.putExtra("signCardTomorrowTime", json.getIntValue("signCardTomorrowTime"));
                                            if (mList.size() > 0) {
                                                if (isHoliday == 0) {
                                                    intent.putExtra("startSignTime", lastWorkSignOutDate);
                                                } else {
                                                    intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                                }
                                                if (mList.get(position).signState <= 5) {
                                                    intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                                } else {
                                                    intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
                                                }
                                            }
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                }
            }
            mActionSheet.show();
        } else {
            ToastUtils.showShortCenterToast(getActivity(), jb.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ApprovalDetailsNewActivity.class);
        intent.putExtra("id", mAppList.get(position).id);
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping location on pause also destroys the client; see activate.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (aMap != null) {
            mUiSettings.setLogoPosition(0);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 10 shows a dialog and stops, even when no listener is attached.
        if (amapLocation.getErrorCode() == 10) {
            DialogBox.alertFins(getActivity(), "定位启动失败，请重新打开尝试");
            return;
        }
        // mListener is null after deactivate, so fixes arriving after a pause are ignored.
        if (mListener != null) {
            if (amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                // Also written to static fields on the host activity, where other screens can read
                // them.
                FieldPunchTheClockStatisticsActivity.latitude = amapLocation.getLatitude();
                FieldPunchTheClockStatisticsActivity.longitude = amapLocation.getLongitude();
                LatLng mLatLng = new LatLng(latitude, longitude);
                LatLng defaultLatLng = new LatLng(lat, lng);
                // Straight-line metres from this fix to the centre loaded by setContent. Until
                // that load, lat and lng are 0, so the distance is measured from 0,0 until a later
                // fix recomputes it.
                distance = AMapUtils.calculateLineDistance(mLatLng, defaultLatLng);
                String country = amapLocation.getCountry();// 国家信息
                String province = amapLocation.getProvince();// 省信息
                String city = amapLocation.getCity();// 城市信息
                String district = amapLocation.getDistrict();// 城区信息
                String street = amapLocation.getStreet();// 街道信息
                String streetNum = amapLocation.getStreetNum();// 街道门牌号信息
                String cityCode = amapLocation.getCityCode();// 城市编码
                String adCode = amapLocation.getAdCode();// 地区编码
                mLoactionTime = amapLocation.getTime();
                mAddressTx.setText(amapLocation.getAddress());
                mLoactionAddress = amapLocation.getAddress();
                // The address is saved to preferences as well as kept in mLoactionAddress, which
                // the sign screens and the photo watermark use.
                SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_locationaddress", mLoactionAddress);
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                int id = errText.indexOf("12");
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built only when none exists. deactivate destroys it and sets it to null, so
        // the next activate builds a fresh one with the same options.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            // Requests a fix every 2000 ms with the location cache turned off, so each reading is
            // new rather than a cached position. A failure to turn off the cache is only logged.
            mLocationOption.setInterval(2000);
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
            try {
                mLocationOption.setLocationCacheEnable(false);
            } catch (Exception e) {
                Log.e("SignAMapLocation", "关闭缓存失败");
            }
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mlocationClient.setLocationOption(mLocationOption);
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.startLocation();
            }
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView text = new TextView(getActivity());
        // Red style when the title contains "未进入考勤范围", blue otherwise. The bubble text is the
        // marker title.
        if (marker.getTitle().contains("未进入考勤范围")) {
            text.setBackgroundResource(R.mipmap.icon_common_redhint);
            text.setTextColor(Color.parseColor("#f6564d"));
        } else {
            text.setBackgroundResource(R.mipmap.icon_common_bluehint);
            text.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
        }
        text.setGravity(Gravity.CENTER);
        text.setText(marker.getTitle());
        text.setTextSize(13);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(getActivity(), 30));
        text.setLayoutParams(layoutParams);
        return text;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Builds the same bubble as getInfoWindow.
        TextView text = new TextView(getActivity());
        if (marker.getTitle().contains("未进入考勤范围")) {
            text.setBackgroundResource(R.mipmap.icon_common_redhint);
            text.setTextColor(Color.parseColor("#f6564d"));
        } else {
            text.setBackgroundResource(R.mipmap.icon_common_bluehint);
            text.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
        }
        text.setGravity(Gravity.CENTER);
        text.setText(marker.getTitle());
        text.setTextSize(13);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(getActivity(), 30));
        text.setLayoutParams(layoutParams);
        return text;
    }

    /**
     * Updates the clock every second. The timer thread posts to handler because the view must be
     * updated on that handler's looper.
     */
    private void getTime() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            public void run() {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = new Date();
                final String times = sdf.format(date);
                handler.post(new Runnable() {
                    public void run() {
                        mCurrentTimeTx.setText(times);
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        if (isRegrise) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    private boolean isRegrise;

    /**
     * Besides registering the receiver, this builds the remark dialog, its EditText and the photo
     * picker. alert, mInputEdit and mSelectView stay null until it runs.
     */
    public void regFilter() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("SignRefresh");
        localIntentFilter.addAction("SignOut");
        localIntentFilter.addAction("GPSLocation");
        localIntentFilter.addAction("Photo_callback");
        localIntentFilter.addAction("File_callback");
        // Registered as not exported, so only this app's broadcasts reach the receiver. isRegrise
        // records the registration so onDestroy unregisters only when this ran.
        ContextCompat.registerReceiver(getActivity(), mReceiver, localIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegrise = true;

        LinearLayout layout = new LinearLayout(mActivity);
        layout.setBackgroundColor(mActivity.getResources().getColor(R.color.background_white));
        layout.setOrientation(LinearLayout.VERTICAL);

        mInputEdit = ViewUtils.getEditText(mActivity, 54652,
                mActivity.getResources().getColor(R.color.wuse41),
                13, 0, -2, "请输入备注", 5);
        mInputEdit.setPadding(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10));
        layout.addView(mInputEdit);
        mSelectView = new ImageSelectView(this.mActivity);
        //选择图片的控件
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearMargin();
        mSelectView.setGridNum(3);
        mSelectView.setChoiseType(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {

            @Override
            public void click() {//拍照
                // Allows at most three photos; the camera button refuses a fourth.
                if (mSelectView.getResults().size() == 3) {
                    DialogBox.alert(mActivity, "只能添加3张照片");
                    return;
                }
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    try {
                        mTempImageFile = FileUtils.createTmpFile(mActivity);
                    } catch (IOException e) {
                        Log.e("mActivity", "launchCamera: ", e);
                    }

                    if (mTempImageFile != null && mTempImageFile.exists()) {
                        //通过FileProvider创建文件对应的Uri
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            Uri photoURI = FileProvider.getUriForFile(requireContext()
                                    , requireActivity().getPackageName() + ".FileProvider",mTempImageFile);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        }else{
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempImageFile));
                        }
                        try {
                            startActivityForResult(cameraIntent, 695);
                        } catch (Exception e) {
                            ToastUtils.showShortToast(mActivity, "无法启动相机，请检查相机权限！");
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShortToast(mActivity, "请检查手机文件管理中的相机文件是否存在，具体为文件管理内的根目录/DCIM/Camera");
                    }
                } else {
                    ToastUtils.showShortToast(mActivity, "无法启动相机！");
                }
            }
        });
        layout.addView(mSelectView);
        alert = new AlertDialog(mActivity);
        alert.builder().setTitle("打卡备注").setBackGround().setView(layout, mActivity).setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A photo is mandatory in this dialog. With none selected, the flag is
                        // reset and nothing is sent.
                        if (mSelectView.getResults().size() == 0) {
                            isClickSubimtBtn = false;
                            ToastUtils.showShortCenterToast(mActivity, "当前为拍照打卡，请先拍照后在确定");
                            return;
                        }
                        if (mSelectView.getResults().size() > 0) {
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        // The upload reply arrives in onSuccess as 20840, which stores imageUrl
                        // and submits.
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, FragmentPunchTheClockField.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickSubimtBtn = false;
            }
        });
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("SignRefresh")) {//刷新
                setLoadingDiaLog(true);
                Map<String, String> parame = new HashMap<>();
                parame.put("attendancetime", mChoiseTime);
                _Volley().volleyStringRequest_POST(listUrl(),
                        355, parame, FragmentPunchTheClockField.this);
            } else if (intent.getAction().equals("SignOut")) {//签退
                // Same range rule as the sign-in button, applied before opening the sign-out
                // screen.
                if (isSetRange == 1 && isProject > 0) {
                    if (distance > salaryRange) {
                        ToastUtils.showShortCenterToast(getActivity(), "当前项目签到位置超出设置规定范围" + (distance - salaryRange) + "米");
                        return;
                    }
                }
                startActivity(new Intent(getActivity(), FieldSignOutActivity.class)
                        .putExtra("signId", intent.getIntExtra("signId", 0))
                        .putExtra("latitude", latitude).putExtra("longitude", longitude)
                        .putExtra("time", intent.getStringExtra("time"))
                        .putExtra("SigninLatitude", intent.getDoubleExtra("SigninLatitude", 0))
                        .putExtra("SigninLongitude", intent.getDoubleExtra("SigninLongitude", 0))
                        .putExtra("address", mLoactionAddress));
            } else if (intent.getAction().equals("Photo_callback")) {//签到拍照回调
                if (mTempImageFile != null) {
                    Bitmap bmp = null;
                    Bitmap rotateBitmap = null;
                    boolean rotated = false;
                    try {
                        bmp = BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath());
                        //这里查看照片的方向
                        int degree = WaterMarkImagesSelectorActivity.readPictureDegree(mTempImageFile.getAbsolutePath());
                        //旋转照片，把旋转过的bmp返回，旋转后照片很大，所以要做缩放处理
                        rotateBitmap = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(bmp, degree);
                        rotated = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If decoding or rotation threw, watermarking is skipped and the unmodified
                    // file is still added below.
                    if (rotated) {
                        try {
                            // Shrinks the rotated photo to a fifth of each side before
                            // watermarking. For example, 4000×3000 becomes 800×600, a 25th of the
                            // pixels.
                            Bitmap newBmp = WaterMarkUtils.zoomBitmap(rotateBitmap, rotateBitmap.getWidth() / 5,
                                    rotateBitmap.getHeight() / 5);
                            FileOutputStream fos = null;
                            try {
                                bmp.recycle();
                                // Guarded so an already recycled bitmap is not recycled a second
                                // time.
                                if(!rotateBitmap.isRecycled()){
                                    rotateBitmap.recycle();
                                }
                                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                String date = sDateFormat.format(new Date(System.currentTimeMillis()));
                                // The "yyyy-MM-dd HH:mm" text splits on the space into the date
                                // [0] and the time [1], which go into separate watermark lines.
                                String[] arryStr = date.split(" ");
                                //添加地址图标
                                Bitmap readBitMap = WaterMarkUtils.getReadBitMap(mActivity, R.drawable.icon_location_address);
                                int widthYear = readBitMap.getWidth();
                                Bitmap scaledAddress;
                                // The address icon width is divided by 3.7 when Build.BRAND
                                // contains "Le" and by 1.7 otherwise. A 60 px icon becomes 16 px
                                // or 35 px.
                                if (Build.BRAND.contains("Le")) {
                                    double widthDouble = widthYear / 3.7;
                                    int width = (int) widthDouble;
                                    scaledAddress = Bitmap.createScaledBitmap(readBitMap, width, width, true);
                                } else {
                                    double widthDouble = widthYear / 1.7;
                                    int width = (int) widthDouble;
                                    scaledAddress = Bitmap.createScaledBitmap(readBitMap, width, width, true);
                                }
                                Bitmap newBmp1 = WaterMarkUtils.createWaterMaskLeftBottom(mActivity, newBmp, scaledAddress, 5, 38);
                                newBmp.recycle();
                                readBitMap.recycle();
                                scaledAddress.recycle();
                                //添加时间
                                Bitmap readBitMap1 = WaterMarkUtils.getReadBitMap(mActivity, R.drawable.icon_location_time);
                                int widthTime = readBitMap1.getWidth();
                                Bitmap scaledTime;
                                // The time icon uses 3.8 and 1.8. A 60 px icon becomes 15 px or 33
                                // px.
                                if (Build.BRAND.contains("Le")) {
                                    double widthDouble = widthTime / 3.8;
                                    int width = (int) widthDouble;
                                    scaledTime = Bitmap.createScaledBitmap(readBitMap1, width, width, true);
                                } else {
                                    double widthDouble = widthTime / 1.8;
                                    int width = (int) widthDouble;
                                    scaledTime = Bitmap.createScaledBitmap(readBitMap1, width, width, true);
                                }
                                Bitmap newBmp2 = WaterMarkUtils.createWaterMaskLeftBottom(mActivity, newBmp1, scaledTime, 5, 80);
                                newBmp1.recycle();
                                readBitMap1.recycle();
                                scaledTime.recycle();
                                Bitmap newBmp3 = WaterMarkUtils.drawTextToBottomCenter(mActivity, newBmp2, arryStr[1], 45, Color.WHITE, 160);
                                newBmp2.recycle();
                                Bitmap newBmp4 = WaterMarkUtils.drawTextToLeftBottom(mActivity, newBmp3, SharePreferencesUtils.getBasePreferencesStr(mActivity,
                                        "permission_params_companyname"), 20, Color.WHITE, 10, 123);
                                Bitmap newBmp5 = WaterMarkUtils.drawTextToLeftBottom(mActivity, newBmp4, arryStr[0] + "  " + WaterMarkUtils.getWeek(), 20, Color.WHITE, 45, 85);

                                // The address line is stamped only once a location fix has
                                // produced an address.
                                if (mActivity != null && !TextUtils.isEmpty(mLoactionAddress) && newBmp5 != null) {
                                    newBmp5 = WaterMarkUtils.addWaterMark1(mActivity, newBmp5, mLoactionAddress, 68);
                                }
                                try {
                                    //这里把imageFile写入bitMap，在另存为
                                    fos = new FileOutputStream(mTempImageFile.getAbsolutePath());
                                    newBmp5.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    newBmp5.recycle();
                                    fos.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // A failure while scaling returns without adding the photo to the
                            // selection.
                            return;
                        }
                    }
                    // Copies the current selection and appends the new path, keeping earlier
                    // photos in order.
                    mResults.clear();
                    for (int i = 0; i < mSelectView.getResults().size(); i++) {
                        mResults.add(mSelectView.getResults().get(i));
                    }
                    //刷新图库
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTempImageFile)));
                    mResults.add(mTempImageFile.getAbsolutePath());
                    mSelectView.setResults(mResults);
                }
            } else if (intent.getAction().equals("File_callback")) {
                // Keeps calling delete until it succeeds and the field is set to null.
                while (mTempImageFile != null && mTempImageFile.exists()) {//文件存在
                    boolean result = mTempImageFile.delete();//删除文件
                    if (result) { //重置临时文件
                        mTempImageFile = null;
                    }
                }
            }
        }
    };

    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(false);
        aMap.setLocationSource(this);//设置了定位的监听
        mUiSettings.setMyLocationButtonEnabled(true);//显示默认的定位按钮
        aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
        //地图的一些属性设置
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setZoomGesturesEnabled(true);
        aMap.setInfoWindowAdapter(this); //点标记
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_myplace));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//是否显示定位按钮
        aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
    }

    /**
     * 获取当前已连接的wifi名字
     */
    public String getWIFISSID(Activity activity) {
        String ssid = "unknown id";
        // API 26 and below, and API 28, read the SSID from WifiManager. API 27 reads it from the
        // active network's extra info. API 29 and above, or API 27 without a connected network,
        // get "unknown id". Quotes are stripped except below API 19.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            WifiManager mWifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return info.getSSID();
            } else {
                return info.getSSID().replace("\"", "");
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            ConnectivityManager connManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getExtraInfo() != null) return info.getExtraInfo().replace("\"", "");
            }
        }
        return ssid;
    }

    private void getWifiSSid() {
        permissionHelper.check(Manifest.permission.ACCESS_FINE_LOCATION).run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to both permission helpers. Errors from PermissionUtils are only
        // logged.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PermissionUtils.requestPermissionsResult(getActivity(), requestCode, permissions, grantResults, mPermissionGrant);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 100:
                    if (Utils.isWifi(getActivity())) {
                        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        mWifiSsid = wifiInfo.getBSSID();
                        mWifiName = wifiInfo.getSSID();
                        mAddressTx.setText(mWifiName.replace("\"", ""));
                        //当前WiFi其他网络
                        mAddressHintTx.setVisibility(View.VISIBLE);
                        mAddressHintTx.setText("当前WiFi未关联考勤组，只能定位签到");
                        // Defaults to "not an attendance WiFi". Only a MAC match below sets
                        // isGoneWifiHint to false, which makes submitParames send the BSSID as
                        // signInMac or signuutMac.
                        isGoneWifiHint = true;
                        mIconSignView.setBackgroundResource(R.mipmap.icon_punch_wifi);
                        //判断是否属于wifi范围
                        for (int i = 0; i < mWifiMacAddress.size(); i++) {//当前WiFi的MAC存在考勤组范围,显示信息
                            if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
                                try {
                                    String strAfMacAddr = mWifiMacAddress.get(i).toLowerCase();
                                    String strWifiMacAddr = mWifiSsid.toLowerCase();
                                    // Drops the last six characters of the connected BSSID and
                                    // searches for the rest inside each configured MAC address.
                                    // For "aa:bb:cc:dd:ee:ff" (17 characters) it keeps the first
                                    // 11, "aa:bb:cc:dd", so any access point that shares those
                                    // four octets counts as in range.
                                    strWifiMacAddr = strWifiMacAddr.substring(0, mWifiSsid.length() - 6);
                                    if (strAfMacAddr.contains(strWifiMacAddr)) {
                                        mAddressHintTx.setVisibility(View.VISIBLE);
                                        mAddressHintTx.setText("当前已进入Wifi打卡范围（可签到）");
                                        isGoneWifiHint = false;
                                        break;
                                    }
                                } catch (Exception e) {
                                    // A null BSSID, or one shorter than six characters, throws
                                    // here. The loop then stops and isGoneWifiHint stays true, so
                                    // signing falls back to location only.
                                    break;
                                }
                            }
                        }
                        break;
                    } else {
                        mAddressHintTx.setVisibility(View.GONE);
                        isConnectWifi = true;
                    }
            }
        }
    };

    private void initGPS() {
        LocationManager alm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The prompt appears only when the GPS provider is off and isLocationEnabled returns true.
        // On 4.4 and later that means a location mode other than high accuracy.
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        if (!isLocationEnabled()) {
            return;
        }
        new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("应用发现GPS定位未开启，请将其打开提高定位精度及获取WIFI信息")
                .setCancelable(false)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
            }
        }).show();
    }

    /**
     * 安卓4.4以上判断定位模式是否不是高精度模式，以下判断是否有允许的定位提供者
     */
    public boolean isLocationEnabled() {
        //安卓4.4以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(getActivity().getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                // True for any mode other than high accuracy, including off. A missing setting
                // returns false.
                return locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            //安卓4.4以下
            String locationProviders =
                    Settings.Secure.getString(
                            getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before 4.4, true when any location provider is allowed.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void signBtnChange() {

    }

    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either GPS or network location is on.
        if (isGpsProvider || isNetWorkProvider) {
            return true;
        }
        return false;
    }

    /**
     * 强制帮用户打开GPS
     */
    public static final void openGPS(Context context) {
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private void onNeverAskAgain() {

    }

    private void onDenied() {
    }

    private void onSuccess() {
    }
}
