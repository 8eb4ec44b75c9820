/*
 * Runs the home tab: it loads the signed-in user's role flags and grouped shortcut sections from
 * the server, or a default shortcut grid for guests, and shows them in a pull-to-zoom list. Every
 * request passes this fragment and an int tag, and onSuccess or onFailure branch on that tag. A
 * 355 reply that succeeds goes through setpermission, which writes the flags to preferences,
 * rebuilds homEntity and modulars, and then asks for the company list (357) and the badge counts
 * (5714). The 5714 reply merges counts into those same lists and rebuilds the adapter. Two
 * one-shot AMap clients fill in the city and coordinates, and static flags in Utils make onResume
 * reload the page.
 */
package com.mobile.cloudcubic.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.entity.Permission;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.fragment.adapter.HomeAdapter;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationHomeAdapter;
import com.mobile.cloudcubic.home.ChoseCompanyActivity;
import com.mobile.cloudcubic.home.HomeNewSearchActivity;
import com.mobile.cloudcubic.home.PullToZoomListView;
import com.mobile.cloudcubic.home.city.CityPickerActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.v2.V2TIMManager;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own scroll, click, list-item and HTTP callback, so every request in this class hands
 * over `this` and an int tag that onSuccess and onFailure switch on.
 */
public class FragmentHome extends Fragment implements AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener, HttpManagerIn {
    private TextView sweep_tx; //扫一扫
    private TextView sign_tx; //考勤签到
    private TextView searchtoser_tx;
    private TextView samllarch_tx;
    private TextView news_tx;
    private TextView code_tx;
    private TextView messagenum_tx;

    /**
     * Reset to 0 by any 355 or 20840 reply. onFailure returns early once it reaches 2, so a run of
     * failures sends at most two fallback default-module requests. Example: first failure 0→1 and
     * a request, second 1→2 and a request, third returns.
     */
    private int mReconnectCount;    //首页主要数据接口重试次数

    private RelativeLayout head_search_rela; //搜索
    private RelativeLayout message_rela;
    private PullToZoomListView homeList;
    private LinearLayout titletop;
    /**
     * Device width in pixels, read in Adaptation. Every header size and the header-bottom estimate
     * in onScroll are fractions of it.
     */
    private int mScreenWidth;
    /**
     * Height of the floating title bar, measured once in Adaptation. onScroll compares the
     * header's remaining visible height against it.
     */
    private int mTitleHeight;
    /**
     * Set in onCreateView before the first request. Every reload of the signed-in page requests
     * this URL with tag 355.
     */
    private String mHomeUrl = "";  //首页接口

    /**
     * Rebuilt by setpermission on each successful 355 reply and holds a single Permission built
     * from ten of the status flags.
     */
    private ArrayList<Permission> per_list;
    /**
     * Company picked in the switch dialog: setComapany preselects the first row, onItemClick
     * replaces it, and the determine button sends the id and code and shows the name.
     */
    private String entityCompanyName;
    private int entityCompanyId;
    private String entityCompanyCode; // 选中公司编号
    /**
     * Top shortcut tiles passed to the adapters. setpermission, setDefaultmodule, bIdentity and
     * the fallback paths each finish the list with an id -1 "addgd" entry.
     */
    private ArrayList<HomeModular> modulars = new ArrayList<>();
    /**
     * Notice text and link from the last 355 reply, kept so the 5714 count refresh can rebuild the
     * adapter with the same notice.
     */
    private String noticestr = "";
    private String noticeUrl = "";

    private Activity mContext;

    private AlertDialog alertDia;

    /**
     * Scratch arrays. setpermission allocates a fresh set for each server group, so every Home
     * keeps its own arrays; the *Identity builders overwrite pics and names on each call.
     */
    private int[] pics;//首页模块图片资源
    private String[] names;//首页模块名
    private String[] menucode;//首页模块权限码
    private String[] iconStr;//首页模块图标
    private int[] ids;//首页模块id
    private int[] dataIds;
    /**
     * All of these flags are read from the 355 reply in setpermission. fastjson's getIntValue
     * gives 0 for a missing key, so an absent flag counts as off.
     */
    private int jianliStatus;//监理（0:不显示;1:显示）
    private int wlStatus;//物料(1:显示)
    private int cloudStatus;//云客(1:显示)
    private int clientStatus;//客户(1:显示)
    private int jingliStatus;//公全版项目经理(2行政人员)(1显示)
    private int nbStatus;//拟报（0:不显示;1:显示）
    private int gongchengguanli;//工程管理（0:不显示;1:显示）
    private int gcjingliStatus;//工程经理（0:不显示;1:显示）
    private int zongjingli;//总经理
    private int isOpenERP;//财务ERP(1开启ERP)
    private int isapplyStatus;//申请单
    private int isFree;//是否是免费版（0 否 1是）

    /**
     * Either 0 or 1, set by setComapany. onCity opens the city picker only when it is above 0;
     * otherwise it sends guests to login and signed-in users to the company chooser.
     */
    private int companySize = 0;
    /**
     * Holds branchOfficeInfo from the 355 reply, which setpermission also stores as a permission;
     * it stays 1 until the first successful reply.
     */
    private int companyCode = 1;

    /**
     * Company-switch dialog views, created by builder(). The determine button and list rows call
     * back into onClick and onItemClick.
     */
    private Dialog dialog;
    private LinearLayout diabg;
    private Button determineBtn;
    private ListView companyList;//公司切换列表
    /**
     * City name with every "市" removed, written by both the AMap city callback and the
     * reverse-geocode callback.
     */
    private String city = "";

    /**
     * Written by the AMap coordinate callback and by updateWithNewLocation, whichever fires last.
     */
    private double latitude;//纬度
    private double longitude;//经度
    /**
     * Fetched lazily on the first getLocationInfo call and kept for the listener, which uses it to
     * remove itself.
     */
    private LocationManager locationManager;//定位服务
    /**
     * Created in onCreateView before any location fix can arrive, because updateWithNewLocation
     * calls it without a null check.
     */
    private GeocodeSearch geocoderSearch;
    private LatLonPoint latLonPoint;

    /**
     * Grouped sections from the 355 reply. setpermission clears and refills it, bIdentity empties
     * it, and onResume only refreshes counts when it holds at least one section.
     */
    private ArrayList<Home> homEntity = new ArrayList<Home>();
    private Home entity;

    //网络不可用提示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogBox.alert(getActivity(), "当前网络不可用，请开启网络");
        }
    };

    /**
     * Maps an adapter position to the height and top of that row as last seen in onScroll;
     * getScrollY sums it to estimate the scroll offset.
     */
    private SparseArray recordSp = new SparseArray<>(0);
    /**
     * Position of the first visible row from the latest onScroll; getScrollY adds up the rows
     * above it.
     */
    private int mCurrentfirstVisibleItem = 0;
    /**
     * Starts as a placeholder until setpermission stores the reply's wxid. Only the guest and
     * fallback adapters receive it.
     */
    private String wxid_username = "gh_placeholder";

    /**
     * mLocationClient comes from initLocation and feeds the city; mCoordinateClient comes from
     * getLocation and feeds the coordinates. onDestroyView destroys both.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClient mCoordinateClient;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Makes the status bar translucent from KITKAT on, so the header draws under it. onScroll
        // adds the status-bar height when it decides whether to show the title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Fixed before any request below, since both the initial load and pull-to-refresh read it.
        mHomeUrl = "/mobileHandle/ccuser/newusrmain.ashx?action=yzlistv6";
        mContext = getActivity();
        View view = inflater.inflate(R.layout.main_home, container, false);
        // Must run before setMessageText, which uses message_rela bound here, and it sets
        // mScreenWidth, which the adapters need.
        Adaptation(view);
        homeList = (PullToZoomListView) view.findViewById(R.id.home_mainlist);
        // If Picasso throws, the header image is set straight from the drawable so the banner is
        // never left empty.
        try {
            Picasso.with(getActivity()).load(R.mipmap.topbannerpics).into(homeList.getHeaderImageView());
        } catch (Exception e) {
            homeList.getHeaderImageView().setImageResource(R.drawable.topbannerpics);
        }
        // onScroll stores row geometry in recordSp on every scroll; the title-bar logic depends on
        // it.
        homeList.setOnScrollListener(this);
        homeList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-to-refresh uses the same guest/user split as the first load: guests get the default
        // modules and cleared badges, users get a full 355 reload.
        homeList.setOnRefreshListener(new PullToZoomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!Utils.isUser(getActivity())) {
                    HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840,FragmentHome.this);
                    setMessageText(0);
                    homeList.setMessageText(0, 0);
                } else {
                    HttpClientManager.getInstance().volleyRequest_GET(mHomeUrl, 355, FragmentHome.this);
                }
            }

            @Override
            public void onCity() {
                if (companySize > 0) {
                    Intent it = new Intent(getActivity(), CityPickerActivity.class);
                    Bundle bu = new Bundle();
                    bu.putInt("num", 1);
                    it.putExtra("data", bu);
                    startActivity(it);
                } else {
                    if (!Utils.isUser(getActivity())) {
                        Utils.loginError = 5;
                        startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), ChoseCompanyActivity.class);
                        startActivityForResult(intent, 293);
                    }
                }

            }
        });
        // Badges are cleared in both branches so stale counts never show. For a signed-in user
        // they stay cleared until setMessAge runs.
        if (!Utils.isUser(getActivity())) {
            HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840,FragmentHome.this);
            setMessageText(0);
            homeList.setMessageText(0, 0);
        } else {
            setMessageText(0);
            homeList.setMessageText(0, 0);
            HttpClientManager.getInstance().volleyRequest_GET(mHomeUrl, 355, FragmentHome.this);
        }

        geocoderSearch = new GeocodeSearch(getActivity());
        // Reverse-geocode results from updateWithNewLocation land here. The listener is set before
        // either location client starts.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            /**
             * 逆地理编码查询结果回调
             */
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only result code 1000 is treated as a result; any other code is shown raw in a
                // toast.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        // An empty city falls back to the province. Province, city and district
                        // are stored together as a group, and a failure there is only logged so
                        // the upload below still runs.
                        String addressName = result.getRegeocodeAddress().getCity();
                        if (addressName.equals("")) {
                            addressName = result.getRegeocodeAddress().getProvince();
                        }
                        try {
                            SharePreferencesUtils.setBasePreferencesStrGroup(getActivity(), new String[]{"province","city","area"}, new String[]{result.getRegeocodeAddress().getProvince()
                                    ,result.getRegeocodeAddress().getCity(),result.getRegeocodeAddress().getDistrict()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Removes every "市", for example "杭州市" becomes "杭州".
                        city = addressName.replace("市", "");
                        // Reports the device brand plus model and the resolved place name.
                        // onSuccess has no branch for tag 75078, so only a failure, through
                        // onFailure's generic report, affects this class.
                        Map<String, String> map = new HashMap<>();
                        map.put("machinename", Build.BRAND + Build.MODEL);
                        map.put("address",addressName);
                        Log.e("pushdata", "onRegeocodeSearched: "+map );
                        HttpClientManager.getInstance().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setcommonmachine",
                                75078, map, FragmentHome.this);
                    } else {
                        Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), String.valueOf(rCode), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Forward-geocode replies only give feedback when they fail: a non-1000 code or an
                // empty address list produces a toast.
                if (rCode == 1000) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                                + address.getFormatAddress();
                    } else {
                        Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), String.valueOf(rCode), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Receives String events in onEventBackgroundThread. It is paired with the unregister in
        // onDestroy, not onDestroyView, so it spans the whole fragment life.
        EventBus.getDefault().register(this);
        // Both AMap requests are one-shot: initLocation resolves the city, and getLocation
        // resolves coordinates and the address string.
        initLocation();
        getLocation();
        // Falls back to the application context when the activity lookup throws, so the stored
        // city label can still be shown.
        SharedPreferences set = null;
        try {
            set = getActivity().getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
        } catch (Exception e) {
            set = MyApp.getContextObject().getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
            Log.e("Fragment_City", e.toString());
        }
        if (set != null) {
            // Shows the saved city with the literal suffix "city", the same suffix
            // onEventBackgroundThread uses. Company names get "company" instead.
            if (!set.getString("citys", "").equals("")) {
                homeList.setAddressText(set.getString("citys", "") + "city");
            }
        }
        //检测网络是否可用
        try {
            // The connectivity check runs off the main thread, and only a failed check posts to
            // the handler, which shows the alert.
            new Thread(new Runnable() {
                public void run() {
                    if (!isOnline()) {
                        handler.sendEmptyMessage(0x123);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Online means the device has a connected network.
     */
    public static boolean isOnline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) MyApp.getContextObject().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * EventBus hands String events to this method off the main thread, so the label change is
     * posted to the list view. Only the "city" event acts, and the suffix is the event string
     * itself.
     */
    public void onEventBackgroundThread(String result) {
        if (result.equals("city")) {
            SharedPreferences set = getActivity().getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
            if (!set.getString("citys", "").equals("")) {
                final String addressText = set.getString("citys", "") + result;
                homeList.post(new Runnable() {
                    @Override
                    public void run() {
                        homeList.setAddressText(addressText);
                    }
                });
            }
        }
    }


    /**
     * One-shot, high-accuracy coordinate fix with the location cache turned off.
     */
    private void getLocation() { // 获取当前坐标
        try {
            AMapLocationClient locationClient = new AMapLocationClient(getActivity());
            mCoordinateClient = locationClient;
            AMapLocationClientOption option = new AMapLocationClientOption();
            // If the cache or interval setting throws, it is only logged and the fix still starts
            // with the remaining options.
            try {
                option.setLocationCacheEnable(false);//设置定位缓存，清除缓存，防止连续定位得到缓存地址
                option.setInterval(30 * 60 * 1000);//设置时间间隔，默认2秒
            } catch (Exception e) {
                Log.e("SignAMapLocation","关闭缓存失败");
            }
            //设置定位模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            //设置定位参数
            locationClient.setLocationOption(option);
            // 设置定位监听
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {

                        // Error code 0 means success. Coordinates are saved as longitude then
                        // latitude joined by a comma, for example "120.1,30.2". On failure a toast
                        // appears and the stored address is cleared, so screens reading it don't
                        // use a stale place.
                        if (aMapLocation.getErrorCode() == 0) {

                            latitude = aMapLocation.getLatitude();
                            longitude = aMapLocation.getLongitude();
                            SharePreferencesUtils.setBasePreferencesStr(getActivity(),"permission_params_locationaddress",aMapLocation.getAddress());
                            SharePreferencesUtils.setBasePreferencesStr(getActivity(),"latitude,longitude", FragmentHome.this.longitude +","+FragmentHome.this.latitude);
                        } else {
                            ToastUtils.showShortCenterToast(getActivity(),"定位失败，请检查定位是否开启");
                            SharePreferencesUtils.setBasePreferencesStr(getActivity(),"permission_params_locationaddress","");
                        }
                    }
                }
            });
            //启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String result, int type) {
        // The status is saved under "yzlist" before branching, so other screens can see the
        // outcome of the identity check whatever it is.
        if (type == 355) {//判断身份
            JSONObject jSon = Utils.jsonIsTrue(result);
            mReconnectCount=0;
            try{
                SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"yzlist",jSon.getIntValue("status"));
            }catch (Exception e){
                e.printStackTrace();
            }
            // Counts (5714) are requested only after setpermission has rebuilt homEntity and
            // modulars, because the count merge looks up dataIds in those lists.
            if (jSon.getIntValue("status") == 200) {
                setpermission(result);
                HttpClientManager.getInstance().volleyRequest_GET_NOT_HINT("/mobilehandle/ccuser/newusrmain.ashx?action=getcount", 5714, this);
            } else if (jSon.getIntValue("status") == 501) {//选择公司
                AlertDialog alertDia = new AlertDialog(getActivity());
                alertDia.builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(jSon.getString("msg")).setCancelable(false).
                        setNegativeButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), ChoseCompanyActivity.class);
                                intent.putExtra("initChoise", 1);
                                startActivityForResult(intent, 293);
                            }
                        }).show();
            } else if (jSon.getIntValue("status") == 502) {//集团账号 总部ies==0
                AlertDialog alertDia = new AlertDialog(getActivity());
                alertDia.builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(jSon.getString("msg")).setCancelable(false).
                        setNegativeButton("切换公司", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), ChoseCompanyActivity.class);
                                intent.putExtra("initChoise", 1);
                                startActivityForResult(intent, 293);
                            }
                        })
                        .setPositiveButton("注销登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/androidProcessTemp.ashx?action=list", 339, FragmentHome.this);
                                    SharedPreferences set = getActivity().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);// 获取数据缓存
                                    SharedPreferences.Editor edit = set.edit();
                                    edit.putString("username", "");
                                    edit.putString("erpusername", "");
                                    edit.putString("userpwd", "");
                                    edit.putString("token", "");
                                    edit.putString("ipmobiletoken", "");
                                    edit.putString("uid", "");
                                    edit.commit();
                                    // The in-memory cookie string is cleared alongside the stored
                                    // copies, so requests sent after this no longer carry the old
                                    // session.
                                    Utils.cookies = "";
                                    SharedPreferences cookies = getActivity().getSharedPreferences("cookie_cloudcubic", android.content.Context.MODE_PRIVATE);
                                    SharedPreferences.Editor sharedata = cookies.edit();
                                    sharedata.putString("cookies", "");
                                    sharedata.commit();
                                    SharedPreferences cookies_incidentals = getActivity().getSharedPreferences("cookie_cloudcubic_incidental", android.content.Context.MODE_PRIVATE);
                                    SharedPreferences.Editor sharea = cookies_incidentals.edit();
                                    sharea.putString("cookies_incidental", "");
                                    sharea.putString("cookies_incidental1", "");
                                    sharea.commit();
                                    // A null callback means the result of the IM logout is not
                                    // observed.
                                    V2TIMManager.getInstance().logout(null);
                                    ProjectDisUtils.startIntentLogin(getActivity());
                                    // bIdentity shows the hard-coded guest grid at once. The
                                    // default-module request that follows replaces it when its
                                    // reply succeeds.
                                    bIdentity();
                                    HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, FragmentHome.this);
                                    setMessageText(0);
                                    homeList.setMessageText(0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).show();
            } else if (jSon.getIntValue("status") == 503) {//总部无公司
                AlertDialog alertDia = new AlertDialog(getActivity());
                alertDia.builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(jSon.getString("msg")).setCancelable(false).
                        setNegativeButton("注销登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/androidProcessTemp.ashx?action=list", 339, FragmentHome.this);
                                    SharedPreferences set = getActivity().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);// 获取数据缓存
                                    SharedPreferences.Editor edit = set.edit();
                                    edit.putString("username", "");
                                    edit.putString("erpusername", "");
                                    edit.putString("userpwd", "");
                                    edit.putString("token", "");
                                    edit.putString("ipmobiletoken", "");
                                    edit.putString("uid", "");
                                    edit.commit();
                                    Utils.cookies = "";
                                    SharedPreferences cookies = getActivity().getSharedPreferences("cookie_cloudcubic", android.content.Context.MODE_PRIVATE);
                                    SharedPreferences.Editor sharedata = cookies.edit();
                                    sharedata.putString("cookies", "");
                                    sharedata.commit();
                                    SharedPreferences cookies_incidentals = getActivity().getSharedPreferences("cookie_cloudcubic_incidental", android.content.Context.MODE_PRIVATE);
                                    SharedPreferences.Editor sharea = cookies_incidentals.edit();
                                    sharea.putString("cookies_incidental", "");
                                    sharea.putString("cookies_incidental1", "");
                                    sharea.commit();
                                    V2TIMManager.getInstance().logout(null);
                                    ProjectDisUtils.startIntentLogin(getActivity());
                                    bIdentity();
                                    HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, FragmentHome.this);
                                    setMessageText(0);
                                    homeList.setMessageText(0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
            } else if (jSon.getIntValue("status") == 504) {//所有集团公司到期
                modulars = new ArrayList<HomeModular>();
                modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
                homeList.setAdapter(homeAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus ,wxid_username)));
                SharePreferencesUtils.setBasePreferencesStr(getActivity(),"yzlistStr",jSon.getString("msg"));
                DialogBox.alert(getActivity(), jSon.getString("msg"));
            }else{
                HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, this);
                setMessageText(0);
                homeList.setMessageText(0, 0);
                    DialogBox.alert(getActivity(), jSon.getString("msg"));

            }
        } else if (type == 20840) {
            JSONObject jSon = Utils.jsonIsTrue(result);
            mReconnectCount=0;
            if (jSon.getIntValue("status") == 200) {//默认       setpermission
               setDefaultmodule(result);
            }else{
                bIdentity();
                setMessageText(0);
                homeList.setMessageText(0, 0);
                DialogBox.alert(getActivity(), jSon.getString("msg"));
            }
        } else if (type == 357) {
//	    	请求列表
            JSONObject jSon = Utils.jsonIsTrue(result);
            if (jSon.getIntValue("status") == 200) {
                setComapany(result);
            } else {
                DialogBox.alert(getActivity(), jSon.getString("msg"));
            }
        } else if (type == 732) {
            JSONObject jSon = Utils.jsonIsTrue(result);
            if (jSon.getIntValue("status") == 200) {
                setMessAge(result);
            } else {
                DialogBox.alert(getActivity(), jSon.getString("msg"));
            }
        } else if (type == 5714) {
            JSONObject jSon = Utils.jsonIsTrue(result);
            if (jSon.getIntValue("status") == 200) {
                JSONObject jsonObject = jSon.getJSONObject("data");
                // A reply without data returns before the adapter is rebuilt, so the previous
                // counts stay on screen.
                if (jsonObject == null) {
                    return;
                }
                JSONArray obj = JSON.parseArray(jsonObject.getString("rows"));
                if (obj != null) {
                    for (int i = 0; i < obj.size(); i++) {
                        JSONObject object = JSON.parseObject(obj.get(i).toString());
                        for (int j = 0; j < homEntity.size(); j++) {
                            Home entity = homEntity.get(j);
                            // dataCount and the dataIdList are treated as parallel arrays;
                            // setpermission fills both from the same chilRows, so they are the
                            // same length.
                            for (int k = 0; k < entity.getDataIdList().length; k++) {
                                if(entity.getDataIdList()[k] == object.getIntValue("dataId")){
                                    entity.dataCount[k] = object.getIntValue("dataCount");
                                    break;
                                }
                            }
                            // Writes back the same object it just changed, so the list's contents
                            // end up unchanged apart from the new counts.
                            homEntity.set(j, entity);
                        }
                        for (int j = 0; j < modulars.size(); j++) {
                            HomeModular entity = modulars.get(j);
                            if(entity.dataIds == object.getIntValue("dataId")){
                                entity.dataCount = object.getIntValue("dataCount");
                                break;
                            }
                            modulars.set(j, entity);
                        }
                    }
                }
                // The adapter is rebuilt with the notice fields stored by setpermission, because
                // this reply carries no notice.
                try {
                    homeList.setAdapter(homeAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus ,noticestr, noticeUrl)));
                } catch (Exception e) {
                    Log.e("FragmentHome", e.toString());
                }
            } else {
                DialogBox.alert(getActivity(), jSon.getString("msg"));
            }
        } else if (type == 20872) {
            JSONObject jSon = Utils.jsonIsTrue(result);
            if (jSon.getIntValue("status") == 200) {
                HttpClientManager.getInstance().volleyRequest_GET(mHomeUrl, 355, this);
                // 发送通知
                BRConstants.sendBroadcastActivity(mContext,new String[]{"Organization"});
            }
        }else if(type == 339){//进程入栈
            JSONObject jSon = Utils.jsonIsTrue(result);
            if (jSon.getIntValue("status") == 200) {
                JSONArray obj = JSON.parseArray(JSON.parseObject(jSon.getString("data")).getString("rows"));
                if(obj != null){
                    for (int i = 0; i <obj.size() ; i++) {
                        JSONObject object = JSON.parseObject( obj.get(i).toString());
                        if(object != null){
                            try{
                                android.os.Process.killProcess(object.getIntValue("process"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
            // Runs whatever the status. For any pack type other than 1 that is at most 4, both
            // main flags go to 1, and onResume reloads this tab when it sees MAIN_HOME at 1.
            if(ProjectDisUtils.getAppPackType() != 1 && ProjectDisUtils.getAppPackType() <= 4){
                Utils.MAIN_HOME = 1;
                Utils.MAIN_USER =1;
            }

        }
    }

    @Override
    public void onFailure(Object msg, int type) {
        // Every failed request is reported, but only the home (355) and default-module (20840)
        // requests go on to the fallback below.
        Config.setRequestFailure(getActivity(), msg);

        if (type == 355  || type == 20840) {
            if (mReconnectCount ==2) return;
            mReconnectCount++;
            try {
                // Shows a "全部"-only grid and the last chosen company name at once, then retries
                // the default modules.
                modulars = new ArrayList<HomeModular>();
                modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));

                homeList.setAdapter(homeAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus,wxid_username)));
                if(!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "choseCompanyStr"))){ // 获取上次选中公司
                    homeList.setAddressText(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "choseCompanyStr"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840,this);
            setMessageText(0);
            homeList.setMessageText(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        /*解除EventBus注册*/
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clients are set to null after onDestroy so a later pass never destroys the same client
        // twice.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mCoordinateClient != null) {
            mCoordinateClient.onDestroy();
            mCoordinateClient = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MAIN_HOME at 1 means a reload was asked for elsewhere. It is set to 2 first so the
        // reload happens once per request.
        if (Utils.MAIN_HOME == 1) {
            Utils.MAIN_HOME = 2;
            if (!Utils.isUser(getActivity())) {
                HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840,FragmentHome.this);
                setMessageText(0);
                homeList.setMessageText(0, 0);
            } else {
                HttpClientManager.getInstance().volleyRequest_GET(mHomeUrl, 355, this);
            }
        }
        // A separate flag that forces a 355 reload. If MAIN_HOME also asked for one, a signed-in
        // user gets two 355 requests on this resume.
        if (Utils.ISHOMEMODULAR == 1) {
            Utils.ISHOMEMODULAR = 0;
            HttpClientManager.getInstance().volleyRequest_GET(mHomeUrl, 355, this);
        }
        // Counts are refreshed on each resume once sections exist, using the no-hint request so no
        // alert is shown.
        if (homEntity != null && homEntity.size() > 0) {
            HttpClientManager.getInstance().volleyRequest_GET_NOT_HINT("/mobilehandle/ccuser/newusrmain.ashx?action=getcount", 5714, this);
        }
    }

    /**
     * Binds the header views and sizes them as fractions of the screen width. Example with a 1080
     * px screen: the search bar is 102 px high (0.095 × 1080 = 102.6, cut to int) and the badge is
     * 43 px square.
     */
    private void Adaptation(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        titletop = (LinearLayout) view.findViewById(R.id.title_viewgrop1);
        head_search_rela = (RelativeLayout) view.findViewById(R.id.head_search_rela1);
        message_rela = (RelativeLayout) view.findViewById(R.id.message_rela1);
        searchtoser_tx = (TextView) view.findViewById(R.id.searchtoser_tx1);
        samllarch_tx = (TextView) view.findViewById(R.id.samllarch_tx1);
        news_tx = (TextView) view.findViewById(R.id.news_tx1);
        code_tx = (TextView) view.findViewById(R.id.code_tx1);
        sweep_tx = (TextView) view.findViewById(R.id.sweep_tx1);
        sign_tx = (TextView) view.findViewById(R.id.sign_tx1);
        messagenum_tx = (TextView) view.findViewById(R.id.messagenum_tx1);

        searchtoser_tx.setOnClickListener(this);
        news_tx.setOnClickListener(this);
        code_tx.setOnClickListener(this);
        sweep_tx.setOnClickListener(this);
        sign_tx.setOnClickListener(this);
        // The badge sits 7% of the width in from the right, enough to overlap the news icon next
        // to it.
        DynamicView.dynamicMarginRela(0, 0, (int) (mScreenWidth * 0.07f), 0, messagenum_tx);
        DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.095f), head_search_rela);
        DynamicView.dynamicPadding((int) (mScreenWidth * 0.07f), (int) (mScreenWidth * 0.018f), (int) (mScreenWidth * 0.09f), (int) (mScreenWidth * 0.018f), head_search_rela);
        DynamicView.dynamicPadding(0, (int) (mScreenWidth * 0.008f), 0, 0, message_rela);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.04f), (int) (mScreenWidth * 0.04f), messagenum_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), RelativeLayout.LayoutParams.MATCH_PARENT, samllarch_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.06f), RelativeLayout.LayoutParams.MATCH_PARENT, news_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), RelativeLayout.LayoutParams.MATCH_PARENT, code_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), RelativeLayout.LayoutParams.MATCH_PARENT, sweep_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.061f), RelativeLayout.LayoutParams.MATCH_PARENT, sign_tx);
        // Both specs are UNSPECIFIED with size 0, so the title bar reports its natural height
        // before it is laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        titletop.measure(w, h);

        // Measured without constraints; onScroll compares against it.
        mTitleHeight = titletop.getMeasuredHeight();
    }

    /**
     * 0 hides the badge, 1 to 9 show the digit, above 9 shows "9+". Example: 11 gives "9+". A
     * negative value shows as written.
     */
    private void setMessageText(int number) {
        if (number == 0) {
            message_rela.setVisibility(View.GONE);
        } else {
            if (number > 9) {
                message_rela.setVisibility(View.VISIBLE);
                messagenum_tx.setText("9+");
            } else {
                message_rela.setVisibility(View.VISIBLE);
                messagenum_tx.setText(number + "");
            }
        }
    }

    /**
     * Builds the company-switch dialog without showing it. It returns quietly if inflation fails,
     * sizes the list to Utils.getUISize(…, 0.5) and the box to 85% of the dynamic width, and
     * attaches the adapter only if setpermission has created one.
     */
    void builder() {
        View view;
        try {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.home_groupedition_dialog, null);
            if(view == null){
                return;
            }
        } catch (Exception e) {
            return;
        }
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        determineBtn = (Button) view.findViewById(R.id.determine_btn);
        LinearLayout.LayoutParams list_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.5));
        companyList.setLayoutParams(list_lp);
        dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(getActivity()) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        diabg.setLayoutParams(dialogParams);
        if (editionAdapter != null) {
            companyList.setAdapter(editionAdapter);
        }
        determineBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * Every header action except the determine button needs a signed-in user. Guests are sent to
     * login with loginError 5 instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sweep_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent shIntent = new Intent(v.getContext(), CaptuActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("num", 1);
                    shIntent.putExtra("data", b);
                    startActivity(shIntent);
                }
                break;
            case R.id.sign_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    /*考勤签到*/
                    startActivity(new Intent(v.getContext(), SignActivity.class));
                }
                break;
            case R.id.news_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                }
                break;
            case R.id.code_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent aIntent = new Intent(v.getContext(), ShowCodeActivity.class);
                    Bundle a = new Bundle();
                    a.putInt("num", 2);
                    aIntent.putExtra("data", a);
                    startActivity(aIntent);
                }
                break;
            case R.id.searchtoser_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    /*全局搜索*/
                    startActivity(new Intent(getActivity(), HomeNewSearchActivity.class));
                }
                break;
            // Sends the selected company id and code with tag 20872 and updates the label at once.
            // The page reloads only when the 20872 reply comes back with status 200.
            case R.id.determine_btn:
                Map<String, String> params = new HashMap<String, String>();
                params.put("branchOfficeInfo", entityCompanyId + "");
                params.put("companycode", entityCompanyCode);
                HttpClientManager.getInstance().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany", 20872, params, this);
                homeList.setAddressText(entityCompanyName + "company");
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Built-in grid for guests and failed loads. It empties homEntity, so no sections show, and
     * sets main_role to 0 before adding the trailing "全部" tile.
     */
    private void bIdentity() {
        homEntity.clear();
        modulars.clear();
        modulars.add(getEntity(1, 2, "1010100", "cb_icon01", "所有客户"));
        modulars.add(getEntity(2, 3, "1010200", "cb_icon02", "客户录入"));
        modulars.add(getEntity(3, 4, "1010300", "cb_icon03", "我要跟单"));
        modulars.add(getEntity(4, 6, "1020100", "cb_icon04", "设计阶段"));
        modulars.add(getEntity(5, 7, "1020200", "cb_icon05", "需做测量"));
        modulars.add(getEntity(6, 9, "1030100", "cb_icon06", "我的工地"));
        modulars.add(getEntity(7, 10, "1030200", "cb_icon07", "派工管理"));
        modulars.add(getEntity(9, 13, "1040100", "cb_icon09", "上下班打卡"));
        modulars.add(getEntity(11, 15, "1040300", "cb_icon11", "申请审批"));
        modulars.add(getEntity(12, 16, "1040400", "cb_icon12", "工作汇报"));
        modulars.add(getEntity(30, 37, "1010500", "cb_icon30", "龙虎榜"));
        modulars.add(getEntity(10, 38, "1040200", "cb_icon10", "外出签到"));
        modulars.add(getEntity(32, 41, "1040800", "cb_icon32", "考勤签到"));

        Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
        try {
            homeList.setAdapter(homeAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus,wxid_username)));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }

    }

    /**
     * Picks one tile set by role in a fixed order: clientStatus, then jingliStatus, then nbStatus
     * or jianliStatus, then wlStatus or cloudStatus, else the default list. Only the first match
     * counts. Tiles carry drawable ids, not server ids, and a free edition (isFree 1) drops the
     * design-plan and budget tiles.
     */
    private ArrayList<HomeModular> getIdentityModule() {
        modulars = new ArrayList<HomeModular>();
        if (clientStatus == 1) {//客户模块
            modulars = new ArrayList<HomeModular>();
            modulars.add(getEntity(R.mipmap.cb_icon04, "设计阶段"));
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));//监控中心
            modulars.add(getEntity(R.mipmap.cb_icon36, "材料签收"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else if (jingliStatus == 1) {//公全版项目经理(2行政人员)
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon07, "派工管理"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));//监控中心
            modulars.add(getEntity(R.mipmap.cb_icon34, "装修规范"));
            modulars.add(getEntity(R.mipmap.cb_icon35, "材料申购"));
            modulars.add(getEntity(R.mipmap.cb_icon36, "材料签收"));
            modulars.add(getEntity(R.mipmap.cb_icon37, "材料库"));
            modulars.add(getEntity(R.mipmap.cb_icon09, "考勤打卡"));
            modulars.add(getEntity(R.mipmap.cb_icon10, "外勤签到"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else if (nbStatus == 1 || jianliStatus == 1) {//拟报、监理
            modulars.add(getEntity(R.mipmap.cb_icon01, "所有客户"));
            modulars.add(getEntity(R.mipmap.cb_icon02, "录入新客户"));
            modulars.add(getEntity(R.mipmap.cb_icon03, "我要跟单"));
            modulars.add(getEntity(R.mipmap.cb_icon04, "设计阶段"));
            modulars.add(getEntity(R.mipmap.cb_icon05, "需做测量"));
            modulars.add(getEntity(R.mipmap.cb_icon09, "考勤打卡"));
            modulars.add(getEntity(R.mipmap.cb_icon10, "外勤签到"));
            if (isFree != 1) {//1是免费版 其他为不免费
                modulars.add(getEntity(R.drawable.c280, "设计方案"));//设计方案
                modulars.add(getEntity(R.mipmap.cb_icon33, "工程预算"));//工程预算
            }

            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon07, "派工管理"));
            modulars.add(getEntity(R.mipmap.cb_icon12, "工作汇报"));
            modulars.add(getEntity(R.mipmap.cb_icon11, "申请审批"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else if (wlStatus == 1 || cloudStatus == 1) {//云客

            modulars.add(getEntity(R.mipmap.cb_icon25, "我的客源"));
            modulars.add(getEntity(R.mipmap.cb_icon26, "客源录入"));
            modulars.add(getEntity(R.mipmap.cb_icon27, "业务链"));
            modulars.add(getEntity(R.mipmap.cb_icon28, "我的佣金"));
            modulars.add(getEntity(R.mipmap.cb_icon29, "账户明细"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else {//客户
            modulars = new ArrayList<HomeModular>();
            modulars.add(getEntity(R.mipmap.cb_icon01, "所有客户"));
            modulars.add(getEntity(R.mipmap.cb_icon02, "录入新客户"));
            modulars.add(getEntity(R.mipmap.cb_icon03, "我要跟单"));
            modulars.add(getEntity(R.mipmap.cb_icon04, "设计阶段"));
            modulars.add(getEntity(R.mipmap.cb_icon05, "需做测量"));
            modulars.add(getEntity(R.mipmap.cb_icon09, "考勤打卡"));
            modulars.add(getEntity(R.mipmap.cb_icon10, "外勤签到"));
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon07, "派工管理"));
            modulars.add(getEntity(R.mipmap.cb_icon12, "工作汇报"));
            modulars.add(getEntity(R.mipmap.cb_icon11, "申请审批"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        }
        return modulars;
    }



    /**
     * Fills only the name and drawable id; the id, dataIds and menucode fields keep HomeModular's
     * defaults.
     */
    private HomeModular getEntity(int pic, String name) {
        HomeModular modular = new HomeModular();
        modular.name = name;
        modular.pics = pic;
        return modular;
    }

    /**
     * Leaves dataCount at its default. The five-argument form is used for built-in tiles, whose
     * counts come later from the 5714 merge.
     */
    private HomeModular getEntity(int id, int dataId, String code, String icon, String name) {
        HomeModular modular = new HomeModular();
        modular.ids = id;
        modular.dataIds = dataId;
        modular.menucode = code;
        modular.name = name;
        modular.iconStr = icon;
        return modular;
    }

    private HomeModular getEntity(int id, int dataId, String code, String icon, String name,int dataCount) {
        HomeModular modular = new HomeModular();
        modular.ids = id;
        modular.dataIds = dataId;
        modular.menucode = code;
        modular.name = name;
        modular.iconStr = icon;
        modular.dataCount = dataCount;
        return modular;
    }

    /**
     * Records the first visible row's height and top, then decides whether to show the title bar.
     * Example with a 1080 px screen: the header is taken as 555 px; with a 60 px status bar and an
     * estimated scroll of 400, 555 − 460 = 95, and the bar shows if 95 ≤ mTitleHeight.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstVisiableChildView = view.getChildAt(0);
        if (firstVisiableChildView != null) {
            int itemHeight = view.getChildAt(0).getHeight();
            ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
            if (itemRecod == null) {
                itemRecod = new ItemRecod();
            }
            itemRecod.height = itemHeight;
            itemRecod.top = firstVisiableChildView.getTop();
            // SparseArray.append replaces the entry when the key is already there, so each
            // position keeps only its latest geometry.
            recordSp.append(firstVisibleItem, itemRecod);
        }
        // The background is set to an opaque dark grey on every scroll event; only visibility
        // changes with position.
        titletop.setBackgroundColor(Color.argb(255, 57, 58, 62));
        if ((int) (mScreenWidth * 0.5142857142857142) -//头布局高度
                (Utils.getStatusBarHeight(getActivity()) + getScrollY()) <= mTitleHeight) {
            titletop.setVisibility(View.VISIBLE);
        } else {
            titletop.setVisibility(View.GONE);
        }

        // Hands the same estimate to the list view so its header logic matches the title-bar
        // decision above.
        homeList.setScrollY(getScrollY());
        View titleView = view.findViewById(R.id.title_viewgrop1);
        Utils.initAfterSetContentView(getActivity(), titleView);

        Log.i("MainActivity.this", "滚动距离为：" + getScrollY());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Pixel height and top of one list row as last seen in onScroll; top is negative once the row
     * has partly scrolled off.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * Estimates the list's scroll offset from the rows recorded in onScroll. It adds the heights
     * of every row above the first visible one, then subtracts that row's top. Example: rows 0 and
     * 1 recorded at 300 and 120 px, and the first visible row 2 at top -40, give 300 + 120 + 40 =
     * 460. A row above that was never recorded comes back null from the SparseArray and is
     * skipped.
     */
    private int getScrollY() {
        int height = 0;
        try {
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                if (itemRecod != null) {
                    height += itemRecod.height;
                }
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        } catch (Exception e) {
            // Any exception while summing gives a fixed 255 instead of breaking the scroll
            // callback.
            return 255;
        }
    }

    /**
     * Created in setpermission before the 357 request and filled by setComapany. onItemClick
     * indexes into it by list position.
     */
    private List<GroupEdition> editionlist;

    private GroupEditionAdapter editionAdapter;

    /**
     * Resolves only the city and stops the client after the first successful fix. A failed fix is
     * silently ignored, leaving city as it was.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        String addressName = amapLocation.getCity();
                        if (addressName.equals("")) {
                            addressName = amapLocation.getProvince();
                        }
                        try {
                            SharePreferencesUtils.setBasePreferencesStrGroup(getActivity(), new String[]{"province","city","area"}, new String[]{amapLocation.getProvince()
                                    ,amapLocation.getCity(),amapLocation.getDistrict()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        city = addressName.replace("市", "");

                        try {
                            // Stops updates but keeps the client; onDestroyView destroys it.
                            if (mLocationClient != null) {
                                mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        mLocationClient.startLocation();
    }

    /**
     * Device-location path, started only when the company list comes back empty. It asks for the
     * best enabled coarse, low-power provider and falls back to the network provider if that call
     * throws.
     */
    private void getLocationInfo() {
        if (locationManager == null) {
            try {
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            } catch (Exception e) {
                homeList.setAddressText("未定位");
                return;
            }
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);//设置为粗略精度
        criteria.setAltitudeRequired(false);//不获取海拔信息
        criteria.setCostAllowed(true);//是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW);  //对电量的要求
        criteria.setBearingRequired(false);//是否返回方位信息
        String provider;
        try {
            provider = locationManager.getBestProvider(criteria, true);
        } catch (Exception e) {
            provider = LocationManager.NETWORK_PROVIDER; //设置网络定位
        }

        // Returns without a location if neither the fine nor the coarse permission is held;
        // nothing here requests them.
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // The last known fix is used at once (updateWithNewLocation ignores null), then
            // updates are requested every 1000 ms or 2 m.
            Location location = locationManager.getLastKnownLocation(provider);
            updateWithNewLocation(location);
            locationManager.requestLocationUpdates(provider, 1000, 2, mLocationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes itself on the first update, so the request above yields at most one fresh fix. It
     * returns without updating if neither permission is held.
     */
    LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(final Location location) {
            try {
                if (locationManager != null) {
                    if (ActivityCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    locationManager.removeUpdates(mLocationListener);
                }
                updateWithNewLocation(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    };

    /**
     * A null fix is ignored. Otherwise the list gets the coordinates and a reverse-geocode query
     * goes out with a 200 m radius in AMap coordinates; its result arrives in onRegeocodeSearched.
     */
    private void updateWithNewLocation(Location location) {
        if (location != null) {
            latitude = location.getLatitude(); //获取纬度
            longitude = location.getLongitude(); //获取经度
            latLonPoint = new LatLonPoint(latitude, longitude);
            homeList.setCoordinate(latitude, longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        }
    }

    /**
     * Fills editionlist and preselects the first row as the pending company. Example: isGroup 0
     * with an empty companyCode sets companySize 1, so onCity opens the city picker. A non-empty
     * code saves and shows choseChilCompanyName with the "company" suffix and returns before the
     * adapter notify.
     */
    private void setComapany(String result) {
        JSONObject obj = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        JSONArray array = JSON.parseArray(obj.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                GroupEdition entity_ge = new GroupEdition();
                if (i == 0) {
                    /*公司ID*/
                    entityCompanyId = object.getIntValue("id");
                    entityCompanyName = object.getString("companyName");
                    entityCompanyCode = object.getString("companyCode");
                    entity_ge.ischeck = true;
                } else {
                    entity_ge.ischeck = false;
                }
                entity_ge.id = (object.getIntValue("id"));
                entity_ge.company = (object.getString("companyName"));
                entity_ge.companyCode = object.getString("companyCode");
                editionlist.add(entity_ge);
            }
        }
        // No companies at all starts the device-location fallback and treats the account as
        // resolved (companySize 1).
        if (editionlist.size() == 0) {
            getLocationInfo();
            companySize = 1;
        } else {
            String punCode =obj.getString("companyCode");
            if(punCode == null){
                punCode = "";
            }
            if(obj.getIntValue("isGroup") == 1){//统一集团
                if(punCode.equals("")){

                    // The field keeps one dialog instance, so repeated loads rebuild its title and
                    // message instead of creating a new dialog.
                    if(alertDia == null){
                        alertDia = new AlertDialog(getActivity()).builder();
                    }
                    alertDia.setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg("第一次登录集团版请先选择该帐号支持的分公司，否则您无法查看所需要数据。").setCancelable(false).
                            setNegativeButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), ChoseCompanyActivity.class);
                                    intent.putExtra("initChoise", 1);
                                    startActivityForResult(intent, 293);
                                }
                            });
                    alertDia.show();
                    // A group account without a chosen branch keeps companySize at 0, so onCity
                    // opens the chooser rather than the city picker.
                    companySize = 0;
                }else{
                    companySize = 0;
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(), "choseCompanyStr", obj.getString("choseChilCompanyName") + "company");
                    homeList.setAddressText(obj.getString("choseChilCompanyName") + "company");
                    return;
                }
            }else{
                if(punCode.equals("")){
                    companySize = 1;
                }else{
                    companySize = 0;
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(), "choseCompanyStr", obj.getString("choseChilCompanyName") + "company");
                    homeList.setAddressText(obj.getString("choseChilCompanyName") + "company");
                    return;
                }
            }

        }
        // Only reached when the list is empty, when a group account has no chosen branch, or when
        // a non-group account has no code.
        if(editionAdapter != null){
            editionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Count fields filled by setMessAge from the count reply; only some of them feed the badge.
     */
    private int pointShop;

    /*业务链*/
    private int bussinessChain;
    /*跟单*/
    private int client;
    /*工程*/
    private int projectCount;
    /*材料申购*/
    private int materialapply;
    /*财务*/
    private int financial;

    private int yewulianCount;

    private int commissionCount;
    /*宝镜待审批数量*/
    private int treasureCount;
    /*跟单待审批数量*/
    private int trackinglogCount;
    /*工程预算待审批数量*/
    private int pieSingleInfoCount;
    /*材料待审批数量*/
    private int yhItemNotPassCount;
    /*待打分工地数量*/
    private int needGradeCount;
    /*正在施工工地数量*/
    private int constructionScheduleCount;
    /*动材领料未确认数量*/
    private int CLPSIsNotConfiromCount;
    /*动材退料未确认数量*/
    private int aGoodsIsNotConfirmCount;
    /*博客未读数量*/
    private int noteCount;
    /**
     * Reads every count, then picks the badge total by role. Cloud users (cloudStatus 1) see
     * bussinessChain. Others see client + projectCount + materialapply + noteCount, for example 3
     * + 2 + 0 + 6 = 11, shown as "9+".
     */
    private void setMessAge(String result) {
        JSONObject obj = JSON.parseObject(JSON.parseObject(result).getString("data"));

        pointShop = obj.getIntValue("pointShop");
        bussinessChain = obj.getIntValue("bussinessChain");
        client = obj.getIntValue("client");
        projectCount = obj.getIntValue("projectCount");
        materialapply = obj.getIntValue("materialapply");
        financial = obj.getIntValue("financial");
        yewulianCount = obj.getIntValue("yewulianCount");
        commissionCount = obj.getIntValue("commissionCount");

        /*宝镜待审批数量*/
        treasureCount = obj.getIntValue("treasureCount");
        /*跟单待审批数量*/
        trackinglogCount = obj.getIntValue("trackinglogCount");
        /*工程预算待审批数量*/
        pieSingleInfoCount = obj.getIntValue("pieSingleInfoCount");
        /*材料待审批数量*/
        yhItemNotPassCount = obj.getIntValue("yhItemNotPassCount");

        /*待打分工地数量*/
        needGradeCount = obj.getIntValue("needGradeCount");
        /*正在施工工地数量*/
        constructionScheduleCount = obj.getIntValue("constructionScheduleCount");
        /*动材领料未确认数量*/
        CLPSIsNotConfiromCount = obj.getIntValue("CLPSIsNotConfiromCount");
        /*动材退料未确认数量*/
        aGoodsIsNotConfirmCount = obj.getIntValue("aGoodsIsNotConfirmCount");
        /*博客未读数量*/
        noteCount = obj.getIntValue("noteCount");

        // The reads inside both branches repeat values already read above, so the totals depend
        // only on the branch chosen.
        if (cloudStatus == 1) {
            pointShop = obj.getIntValue("pointShop");
            commissionCount = obj.getIntValue("commissionCount");
            yewulianCount = obj.getIntValue("yewulianCount");
            setMessageText(bussinessChain);
            homeList.setMessageText(bussinessChain, cloudStatus);
        } else {

            noteCount = obj.getIntValue("noteCount");
            trackinglogCount = obj.getIntValue("trackinglogCount");
            treasureCount = obj.getIntValue("treasureCount");
            pieSingleInfoCount = obj.getIntValue("pieSingleInfoCount");
            yhItemNotPassCount = obj.getIntValue("yhItemNotPassCount");
            needGradeCount = obj.getIntValue("needGradeCount");
            CLPSIsNotConfiromCount = obj.getIntValue("CLPSIsNotConfiromCount");
            aGoodsIsNotConfirmCount = obj.getIntValue("aGoodsIsNotConfirmCount");
            pointShop = obj.getIntValue("pointShop");
            int allget = client + projectCount + materialapply + noteCount;
            setMessageText(allget);
            homeList.setMessageText(allget, cloudStatus);
        }
    }

    /**
     * Builds the guest tile list straight from the reply's rows with their counts and leaves
     * homEntity alone. When homEntity is empty, main_role becomes 1. The notice comes straight
     * from this reply and is not stored in the fields.
     */
    private void setDefaultmodule(String result) {
        JSONObject jSon = JSON.parseObject(result);
        modulars = new ArrayList<HomeModular>();
        JSONArray jsArray = JSON.parseArray(jSon.getJSONObject("data").getString("rows"));
        if (jsArray != null) {
            for (int i = 0; i < jsArray.size(); i++) {
                JSONObject model = JSON.parseObject(jsArray.get(i).toString());

                    modulars.add(getEntity(model.getIntValue("id"), model.getIntValue("dataId"), model.getString("menucode"),//模块
                            model.getString("yzicon"), model.getString("title") , model.getIntValue("dataCount")));

            }
        }
        if (homEntity.size() == 0) {//身份判断来控制首页模块数量
            Utils.setPermission(getActivity(), "permission_params_main_role", 1);
        } else {
            Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        }
        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部",0));
        try {
            homeList.setAdapter(homeAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus , jSon.getString("noticestr"), jSon.getString("noticeUrl"))));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
    }
    /*设置首页身份权限*/
    private void setpermission(String result) {
        per_list = new ArrayList<Permission>();
        JSONObject jSon = JSON.parseObject(result);
        // Flags are read before anything else in this method because the adapter, the stored
        // permissions and the Permission object below all use them.
        jianliStatus = jSon.getIntValue("jianliStatus");//监理（0:不显示;1:显示）
        wlStatus = jSon.getIntValue("wlStatus");//物料(1:显示)
        cloudStatus = jSon.getIntValue("cloudStatus");//云客(1:显示)
        // Also published on Utils, so other screens see the cloud flag without parsing this reply.
        Utils.cloudreg = cloudStatus;
        clientStatus = jSon.getIntValue("clientStatus");//客户(1:显示)
        jingliStatus = jSon.getIntValue("jingliStatus");//公全版项目经理(2行政人员)(1显示)
        nbStatus = jSon.getIntValue("nbStatus");//拟报(1:显示)
        gongchengguanli = jSon.getIntValue("gongchengguanli");
        zongjingli = jSon.getIntValue("zongjingli");
        isOpenERP = jSon.getIntValue("isOpenERP");//财务ERP(1开启ERP)
        isapplyStatus = jSon.getIntValue("isapplyStatus");//申请单
        gcjingliStatus = jSon.getIntValue("gongchengjingli");//工程经理(1显示)
        isFree = jSon.getIntValue("isFree");

        // Replaces the placeholder; a reply without wxid leaves it null.
        wxid_username = jSon.getString("wxid");
        /*是否弹出弹窗*/
        if(jSon.getIntValue("isWindow") == 1){
            HomePopupUtils.mProcessBuilder(getActivity(),jSon.getString("title"),jSon.getString("content"),jSon.getIntValue("newsId"),jSon.getString("newstype"),jSon.getIntValue("newstypeId"));
        }
        // The fee notice appears unless the current username equals an entry of the fixed list.
        // The loop doesn't stop early, but any match sets remind, so the outcome is the same.
        if(jSon.getIntValue("isRemind") == 1){
            String[] strings = {"15200000005","15200000006","15200000007","15200000008","15200000010",
                    "13300000005","13300000006","13300000007","13300000008","13300000010",
                    "13300000011","13300000012","13300000013","13300000014","13300000015",
                    "13300000020","13900000003","13900000005","13900000010"};
            boolean remind = false;
            for(int i = 0;i < strings.length ;i++){
                if(Utils.getUsername(mContext).equals(strings[i])){
                    remind = true;
                }
            }
            if(!remind){
                new AlertDialog(mContext).builder()
                        .setTitle("续交服务费通知")
                        .setMsgHtml(jSon.getString("remindStr"))
                        .setCancelable(false)
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }

        }
        // Persists per-company settings that other screens read from preferences rather than from
        // this reply.
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"permission_params_signphoto",jSon.getIntValue("isPhoto"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_nb", nbStatus);
        SharePreferencesUtils.setBasePreferencesStr(getActivity(),"permission_params_companyname",jSon.getString("choseChilCompanyName"));
        SharePreferencesUtils.setBasePreferencesStr(getActivity(),"realName",jSon.getString("realName"));

        SharePreferencesUtils.setBasePreferencesStr(getActivity(),"permission_params_watermark",jSon.getString("waterMark"));
        SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_companycode", jSon.getString("companyCode"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_companyisfree", isFree);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isSignEditWifi", jSon.getIntValue("isAddMac"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isClientStatus", clientStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isProjectManager", jingliStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isProjectExManager", jSon.getIntValue("jingli"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isClient", clientStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_iswl", wlStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_localBranchOfficeInfo", jSon.getIntValue("localBranchOfficeInfo"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"innerUserId", jSon.getIntValue("innerUserId"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"localInnerUserId", jSon.getIntValue("localInnerUserId"));
        // A limit of 0 is stored as 50 and any other value as is. Example: 0 gives 50, 20 gives
        // 20.
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"FileSize", jSon.getIntValue("isLimitUploadSize") == 0 ? 50 :jSon.getIntValue("isLimitUploadSize") );   //文件上传大小
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"isShowLZ", jSon.getIntValue("isShowLZ"));
        // Parallel with the value array below, index for index. Example:
        // custom_params_materialsStr takes stuffUserStr and custom_params_budget takes
        // budgetUserStr, so both arrays must change together.
        String[] customNameInterval = {"custom_params_clerkStr", "custom_params_designStr",
                "custom_params_gcStr", "custom_params_jlStr",
                "custom_params_serviceStr", "custom_params_exStr",
                "custom_params_clerkManagerStr", "custom_params_designManagerStr",
                "custom_params_serviceManagerStr", "custom_params_gcManagerStr",
                "custom_params_materialsStr", "custom_params_budget"};

        String[] customNameIntervalValue = {jSon.getString("clerkStr"), jSon.getString("designStr"),
                jSon.getString("gcStr"), jSon.getString("jlStr"),
                jSon.getString("serviceStr"), jSon.getString("exStr"),
                jSon.getString("clerkManagerStr"), jSon.getString("designManagerStr"),
                jSon.getString("serviceManagerStr"), jSon.getString("gcManagerStr"),
                jSon.getString("stuffUserStr"), jSon.getString("budgetUserStr")};
        Utils.setCustomName(getActivity(), customNameInterval, customNameIntervalValue);
        // Any non-zero isIPMobileRole is stored as 1. Example: 2 gives 1.
        if(jSon.getIntValue("isIPMobileRole") == 0){
            Utils.setIPMobile(getActivity(), "boolean_params_card", 0);
        }else{
            Utils.setIPMobile(getActivity(), "boolean_params_card", 1);
        }
        if(jSon.getIntValue("isSign") == 0){
            PermissionUtils.setSignPermission(getActivity(),"boolean_params_sign",0);
        }else{
            PermissionUtils.setSignPermission(getActivity(),"boolean_params_sign",1);
        }
        // The ten flags are passed in the order the Permission constructor takes them.
        Permission per = new Permission(jianliStatus, wlStatus, cloudStatus, clientStatus, jingliStatus, nbStatus, gongchengguanli, zongjingli, isOpenERP, isapplyStatus);
        per_list.add(per);
        companyCode = jSon.getIntValue("branchOfficeInfo");//公司id
        SharePreferencesUtils.setBasePreferencesStr(getActivity(),"permission_params_sms_keyname",jSon.getString("companykeyname"));//短信名称
        SharePreferencesUtils.setBasePreferencesStr(getActivity(),"permission_params_watermark_logo",jSon.getString("logo"));//添加logo水印
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"permission_params_isShow_ContinuityCameraWaterMarkTitleContent4",jSon.getIntValue("isShowWaterMarkLogo"));//是否显示logo水印
        PermissionUtils.setSignPermission(getActivity(),"permission_params_main_branchOfficeInfo",companyCode);
        PermissionUtils.setSignPermission(getActivity(),"permission_params_main_isflow",jSon.getIntValue("isShowFlow"));


        // Hands the whole reply to PermissionTable, so any key it reads must be present in this
        // reply.
        PermissionTable.setPermissionTable(getActivity(),jSon);
        /*企业微信*/
        Config.QW_APPID = jSon.getString("qwappid");
        Config.QW_AGENTID = jSon.getString("qwagentid");
        Config.QW_SCHEMA = jSon.getString("qwschema");
        // The list and adapter are created before the 357 request goes out, because setComapany
        // appends to editionlist when that reply arrives.
        editionlist = new ArrayList<GroupEdition>();

        try {
            editionAdapter = new GroupEditionAdapter(getActivity(), R.layout.home_groupedition_dialog_item, editionlist);
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }

        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 357, this);

        // Sections are rebuilt from scratch on every successful load, so a group dropped by the
        // server vanishes.
        homEntity.clear();
        JSONArray jsArray = JSON.parseArray(jSon.getJSONObject("group").getString("rows"));
        if (jsArray != null) {

            for (int i = 0; i < jsArray.size(); i++) {
                JSONObject model = JSON.parseObject(jsArray.get(i).toString());
                JSONArray chilArray = JSON.parseArray(model.getString("chilRows"));
                if (chilArray != null) {

                    // Fresh arrays for each group keep one section's ids and names from being
                    // overwritten by the next group.
                    ids = new int[chilArray.size()];
                    dataIds = new int[chilArray.size()];
                    int[] dataCount = new int[chilArray.size()];
                    menucode = new String[chilArray.size()];
                    iconStr = new String[chilArray.size()];
                    names = new String[chilArray.size()];
                    for (int j = 0; j < chilArray.size(); j++) {
                        JSONObject modelj = JSON.parseObject(chilArray.get(j).toString());
                        ids[j] = modelj.getIntValue("id");
                        dataCount[j] = modelj.getIntValue("dataCount");
                        dataIds[j] = modelj.getIntValue("dataId");
                        menucode[j] = modelj.getString("menucode");
                        iconStr[j] = modelj.getString("yzicon");
                        names[j] = modelj.getString("title");
                    }
                    // Rounds the tile count up to a multiple of 3 for full grid rows. Example: 7
                    // tiles give 9 cells, 6 give 6.
                    int gridViewSize = 0;
                    int remainder = ids.length % 3;

                    if (remainder == 0) {
                        gridViewSize = ids.length;
                    } else {
                        gridViewSize = ids.length + (3 - remainder);
                    }
                    entity = new Home(model.getString("title"), model.getString("remark"), ids, dataIds, iconStr, names, menucode, gridViewSize);
                    entity.setMinePics(ids);
                    entity.dataCount = (dataCount);
                    homEntity.add(entity);
                }
            }
        }
        modulars = new ArrayList<HomeModular>();
        // Top tiles come from defaultMainData with their counts, replacing whatever modulars held
        // before.
        JSONArray jsArrayChil = JSON.parseArray(jSon.getJSONObject("defaultMainData").getString("chilRows"));
        if (jsArrayChil != null) {
            for (int j = 0; j < jsArrayChil.size(); j++) {
                JSONObject modelj = JSON.parseObject(jsArrayChil.get(j).toString());
                modulars.add(getEntity(modelj.getIntValue("id"), modelj.getIntValue("dataId"), modelj.getString("menucode"),//模块
                        modelj.getString("yzicon"), modelj.getString("title") , modelj.getIntValue("dataCount")));
            }
        }
        // main_role is 1 when the server sent no sections and 0 when it sent any.
        if (homEntity.size() == 0) {//身份判断来控制首页模块数量
            Utils.setPermission(getActivity(), "permission_params_main_role", 1);
        } else {
            Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        }
        noticestr = jSon.getString("noticestr");
        noticeUrl = jSon.getString("noticeUrl");
        // The trailing "全部" tile gets an explicit count of 0 so it never shows a badge.
        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部",0));
        try {
            homeList.setAdapter(homeAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus , noticestr ,noticeUrl)));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
        /*监控进入*/
        Utils.setPermission(getActivity(), "permission_params_inspection_role", nbStatus);
        /*物料进入*/
        Utils.ISSEARCH = wlStatus;

    }


    /**
     * Fixed five-tile push section with grid size 6; it overwrites the shared pics and names
     * arrays.
     */
    private Home pushIdentity(Home entity) {

        pics = new int[]{R.mipmap.cb_icon25, R.mipmap.cb_icon26, R.mipmap.cb_icon27,
                R.mipmap.cb_icon28, R.mipmap.cb_icon29};
        names = new String[]{"我的客源", "客源录入", "业务链", "我的佣金", "账户明细"};
        return new Home("推送", "将您身边的装修资源推送给您认同的合作渠道", pics, names,
                6);
    }

    /**
     * Fixed two-tile board section; its grid size of 6 leaves four empty cells.
     */
    private Home boosIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon44, R.mipmap.cb_icon45};
        names = new String[]{"客户分析", "工地分析"};
        return new Home("BOOS看板", "老板专属  掌控全面", pics, names,
                6);
    }

    private Home cdnnIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon12, R.mipmap.cb_icon09,
                R.mipmap.cb_icon10, R.mipmap.cb_icon24, R.mipmap.cb_icon11};
        names = new String[]{"工作汇报", "考勤打卡", "外勤签到", "监控中心", "申请审批"};
        return new Home("协同", "柔性管理  提升效率  去除壁垒",
                pics, names,
                6);
    }

    private Home custIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon01, R.mipmap.cb_icon02,
                R.mipmap.cb_icon03, R.mipmap.cb_icon23,
                R.mipmap.cb_icon31, R.mipmap.cb_icon30};
        names = new String[]{"所有客户", "录入新客户", "我要跟单", "装企通", "短信平台", "龙虎榜"};
        return new Home("客户", "实时掌握客户跟进细节，提升客户转化率", pics, names,
                6);
    }

    /**
     * A free edition (isFree 1) drops the budget tile, leaving two tiles in a three-cell grid.
     */
    private Home designIdentity(Home entity) {
        if (isFree != 1) {
            pics = new int[]{R.mipmap.cb_icon04, R.mipmap.cb_icon05
                    , R.mipmap.cb_icon33};
            names = new String[]{"设计阶段", "需做测量", "工程预算"};
            return new Home("设计", "测量、方案设计、客户洽谈等进度实时推进，便捷查看", pics, names,
                    3);
        } else {
            pics = new int[]{R.mipmap.cb_icon04, R.mipmap.cb_icon05};
            names = new String[]{"设计阶段", "需做测量"};
            return new Home("设计", "测量、方案设计、客户洽谈等进度实时推进，便捷查看", pics, names,
                    3);
        }
    }

    /**
     * Supervisors, general managers and engineering managers get three tiles. A client-only role
     * (clientStatus 1, nbStatus 0, jingliStatus 0) loses the dispatch tile. Every other case gets
     * the same three tiles as the first branch.
     */
    private Home projectIdentity(Home entity) {
        if (jianliStatus == 1 || zongjingli == 1 || gongchengguanli == 1) {
            pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon07
                    , R.mipmap.cb_icon34};
            names = new String[]{"我的工地", "派工管理", "装修规范"};
            return new Home("工程", "责任细分 全程监管 互动评分", pics, names,
                    3);
        } else if (clientStatus == 1 && nbStatus == 0 && jingliStatus == 0) {
            pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon34};
            names = new String[]{"我的工地", "装修规范"};
            return new Home("工程", "责任细分 全程监管 互动评分", pics, names,
                    3);
        } else {
            pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon07
                    , R.mipmap.cb_icon34};
            names = new String[]{"我的工地", "派工管理", "装修规范"};
            return new Home("工程", "责任细分 全程监管 互动评分", pics, names,
                    3);
        }
    }

    private Home projectCustIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon34};
        names = new String[]{"我的工地", "装修规范"};
        return new Home("工程", "责任细分 全程监管 互动评分", pics, names,
                3);

    }

    private Home mateIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon38, R.mipmap.cb_icon35,
                R.mipmap.cb_icon36, R.mipmap.cb_icon37};
        names = new String[]{"项目材料", "材料申购", "材料签收", "材料库"};
        return new Home("材料", "标准化进销存系统 “零”库存操作",
                pics, names, 6);
    }

    /**
     * Adds tiles per role in a fixed order and pads the grid to a multiple of 3. Example: wlStatus
     * 1 and jingliStatus 1 give 2 + 3 + 2 = 7 tiles, so 9 cells. No matching role gives 0 tiles
     * and 0 cells.
     */
    private Home financeIdentity(Home entity) {
        List<Integer> itemPics = new ArrayList<Integer>();
        List<String> itemStr = new ArrayList<>();
        if (wlStatus == 1) {
            itemPics.add(R.mipmap.cb_icon28);
            itemPics.add(R.mipmap.cb_icon29);
            itemStr.add("我的佣金");
            itemStr.add("账户明细");
        }
        if (clientStatus == 1) {
            itemPics.add(R.mipmap.cb_icon39);
            itemPics.add(R.mipmap.cb_icon40);
            itemStr.add("项目付款");
            itemStr.add("付款通知");
        }
        if (nbStatus == 1 || jingliStatus == 1) {
            itemPics.add(R.mipmap.cb_icon41);
            itemPics.add(R.mipmap.cb_icon42);
            itemPics.add(R.mipmap.cb_icon43);
            itemStr.add("材料费用");
            itemStr.add("项目结算");
            itemStr.add("维修基金");
        }
        if (jingliStatus == 1) {
            itemPics.add(R.mipmap.cb_icon46);
            itemPics.add(R.mipmap.cb_icon47);
            itemStr.add("合作保证金");
            itemStr.add("财务流水");
        }
        pics = new int[itemPics.size()];
        names = new String[itemStr.size()];
        for (int i = 0; i < itemPics.size(); i++) {
            pics[i] = itemPics.get(i);
        }
        for (int i = 0; i < itemStr.size(); i++) {
            names[i] = itemStr.get(i);
        }
        int gridViewSize = 0;
        int remainder = itemStr.size() % 3;

        if (remainder == 0) {
            gridViewSize = itemStr.size();
        } else {
            gridViewSize = itemStr.size() + (3 - remainder);
        }
        return new Home("财务", "财务规范灵活对接 成本精细控制",
                pics, names, gridViewSize);
    }

    /*判断是否有权限操作，true有权限，false没权限*/
    private boolean isOk(int type) {
        // Types 0 to 6 each test their own flags; any other type returns false. Example: type 6
        // with only zongjingli 1 returns true.
        boolean isOk = false;
        switch (type) {
            case 0://（材料）物流库存权限
                if (wlStatus == 1) {
                    isOk = true;
                }
                break;
            case 1:// (财务）erp财务权限
                if (isOpenERP == 1) {
                    isOk = true;
                }
                break;
            case 2: //（工程）集团、公全版经理
                if (zongjingli == 1 || nbStatus == 1) {
                    isOk = true;
                }
                break;
            case 3:// (客户）客户标签 登陆、项目经理等角色
                if (nbStatus == 1 || clientStatus == 1 || jingliStatus == 1) {
                    isOk = true;
                }
                break;
            case 4: //(客户）公海池角色
                if (clientStatus == 1 || zongjingli == 1 || jingliStatus == 1 || gcjingliStatus == 1) {
                    isOk = true;
                }
                break;
            case 5:// （报表）是否拟报项目经理
                if (wlStatus == 1 || clientStatus == 1 || jingliStatus == 1 || zongjingli == 1) {
                    isOk = true;
                }
                break;
            case 6:// (报表)
                if (gongchengguanli == 1 || zongjingli == 1) {
                    isOk = true;
                }
                break;
        }
        return isOk;
    }

    /**
     * 首页列表: 装修版(版本类型 1 及 4 以上, DecorationMainActivity 的首页)用装修版首页 DecorationHomeAdapter
     */
    private android.widget.ListAdapter homeAdapter(HomeAdapter classic) {
        // For decoration packs the passed adapter is dropped, and the decoration adapter gets
        // neither the notice strings nor wxid.
        if (ProjectDisUtils.getAppPackType() == 1 || ProjectDisUtils.getAppPackType() > 4) {
            return new DecorationHomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus);
        }
        return classic;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 293:
                /*公司切换*/
                if (resultCode == 291) {
                    HttpClientManager.getInstance().volleyRequest_GET(mHomeUrl, 355, this);
                    // 发送通知
                    BRConstants.sendBroadcastActivity(mContext,new String[]{"Organization"});

                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        // Records the tapped company as pending. Nothing is sent until the determine button is
        // pressed.
        entityCompanyId = editionlist.get(position).id;
        entityCompanyName = editionlist.get(position).company;
        entityCompanyCode = editionlist.get(position).companyCode;

        //改变list数据
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition entity = editionlist.get(i);
            entity.ischeck = false;
            editionlist.set(i, entity);
        }
        GroupEdition entity = editionlist.get(position);
        entity.ischeck = true;
        editionlist.set(position, entity);

        if(editionAdapter != null)
            editionAdapter.notifyDataSetChanged();
    }

}
