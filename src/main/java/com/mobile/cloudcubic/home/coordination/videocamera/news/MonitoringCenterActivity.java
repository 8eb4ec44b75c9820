/*
 * Shows a paged, filterable list of monitoring cameras from the server, and sends a tap on a
 * device to the matching live, playback or share flow. initView wires a search box,
 * pull-to-refresh and two filter tabs, which set keyWord, projectId, state and pageIndex before
 * calling getData. onSuccess routes each server reply by its integer flag: device list, filter
 * options, access token, live start and share URL. Bind parses list pages into datas, which
 * mAdapter renders. Devices whose code contains "Z" are registered with GlnkClient so that
 * onChanged can update their online flag, and onDestroy removes them again. Other devices go to
 * PlayActivity or VodActivity, whose requests use the token cached in ReiniotUtils.token.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.coordination.china_mobile.GlnkPlayActivity;
import com.mobile.cloudcubic.home.coordination.china_mobile.entity.ChinaMobileDevice;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.MonitoringCenterAdapter;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.PlayActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.VodActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.Snippet;
import com.mobile.cloudcubic.home.coordination.videocamera.news_two.VideoCameraWebViewActivity;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import glnk.client.GlnkClient;
import glnk.io.OnDeviceStatusChangedListener;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitoringCenterActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, View.OnClickListener, MonitoringCenterAdapter.IntentFace, OnDeviceStatusChangedListener {
    private SideslipListView gencenter_list;
    /**
     * Backing list shared with mAdapter. Bind clears it only for page 1 and appends later pages,
     * and click positions index straight into it.
     */
    private List<Equipment> datas = new ArrayList<Equipment>();
    private ScreenTermTabView tabBtn;
    private MonitoringCenterAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page sent by getData. Search, pull-down, filter picks and the "Refresh" event
     * reset it to 1, and pull-up increments it.
     */
    private int pageIndex = 1;
    private SearchView searchView;
    /**
     * Search text posted as keyWords. The empty string applies no keyword filter.
     */
    private String keyWord = "";
    private ListView mTypeList;
    private RelativeLayout mListRela;
    /**
     * Each is 1 while its filter panel (device or state) is open and 0 otherwise. onItemClick
     * checks isScreen1 first to decide which option list a tap on type_list belongs to.
     */
    private int isScreen1;
    private int isScreen2;
    /**
     * Rebuilt each time a tab opens, over either mDeviceList or mStateList.
     */
    private ChangeScreenAdapter mScreenAdapter;
    private View mViewList;
    /**
     * Options parsed from "deviceFliter". The id of the picked entry becomes projectId.
     */
    private ArrayList<ChangeScreen> mDeviceList = new ArrayList<ChangeScreen>();
    /**
     * Options parsed from "deviceStateFliter". The id of the picked entry becomes state.
     */
    private ArrayList<ChangeScreen> mStateList = new ArrayList<ChangeScreen>();
    /**
     * Both start at -1 and are sent as-is in the list query until a filter option is picked.
     */
    private int projectId = -1;
    private int state = -1;
    /**
     * Row chosen for playback. The flag 294 live-request callbacks read it later, so it must still
     * point at the same row when the response arrives.
     */
    private int pos;
    /**
     * Row being shared. It is read when the flag 5476 reply arrives.
     */
    private int position;
    /**
     * Static Volley queue used for requests that need a custom Authorization header. Because it is
     * static, it outlives any one activity instance.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Created on first use from the application context, so the queue does not hold a reference to
     * this activity.
     */
    private static RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(MyApp.getContextObject());
        }
        return sRequestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView so that "Refresh" events reach onEventMainThread. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // The title extra overrides the default title only when it is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        initView();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // initView finds its views in this layout, so the layout must be set before initView runs.
        setContentView(R.layout.home_coordination_videocamera_news_monitoringcenter_activity);
    }

    /**
     * 加载主界面
     */
    private void initView() {
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // Labels read "all devices" and "all states". Only the left and center tabs are handled,
        // through tabLeft and tabCenter.
        tabBtn.setContent("全部设备", "全部状态", "", "");
        tabBtn.setSettingTable(1, 1, 0, 0);
        tabBtn.setOnTabClick(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索设备名称或序列号或项目");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search restarts at page 1. Any "&keyword=" fragment is stripped, so
                // "&keyword=cam" becomes "cam".
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mAdapter = new MonitoringCenterAdapter(this, datas);
        gencenter_list.setAdapter(mAdapter);
        mAdapter.setInterface(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both callbacks: pull-down reloads page 1, and pull-up fetches the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> listView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> listView) {
                // Because pageIndex is now above 1, Bind appends the new rows instead of replacing
                // the list.
                pageIndex++;
                getData();
            }
        });
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (ListView) findViewById(R.id.type_list);
        // Shares the listener with gencenter_list. onItemClick tells the two lists apart by the
        // parent's view id.
        mTypeList.setOnItemClickListener(this);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        // Lets Glnk status pushes reach onChanged. The listener is cleared in onDestroy.
        GlnkClient.getInstance().setOnDeviceStatusChangedListener(this);
        // Three requests start together, and their replies may arrive in any order. onSuccess
        // separates them by flag: 355 for the list, 20872 for the filters, 357 for the token.
        getData();
        /**
         * 获取分类
         */
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=fliter", 20872, this);
        /**
         * 获取token
         */
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=tokenv1", 357, this);
    }

    /**
     * 获取列表
     */
    public void getData() {
        Map<String, String> smap = new HashMap<String, String>();
        smap.put("keyWords", keyWord);
        setLoadingDiaLog(true);
        // projectId and state go in the query string, and the keyword goes in the POST body. The
        // page number and Config.pageSize go to the paging helper, and the reply returns as flag
        // 355. The loading dialog is hidden in that branch or in onFailure.
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/camera/mokancamera.ashx?action=listv1&projectid=" + projectId + "&state=" + state, pageIndex, Config.pageSize, 355, smap, this);
    }

    public void onEventMainThread(String str) {
        // Only the exact string "Refresh" reloads from page 1. Other strings posted on the bus are
        // ignored.
        if (!TextUtils.isEmpty(str) && str.equals("Refresh")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (GlnkClient.getInstance() != null) {
            // The listener is cleared first so that no status pushes arrive while the
            // registrations are being removed.
            GlnkClient.getInstance().setOnDeviceStatusChangedListener(null);
        }
        // Mirrors Bind: each code containing "Z" is unregistered with every "Z" removed, so "Z123"
        // becomes "123".
        for (int i = 0; i < datas.size(); i++) {
            if (!datas.get(i).deviceCode.contains("Z")) {
                continue;
            }
            if (GlnkClient.getInstance() != null) {
                GlnkClient.getInstance().removeGid(datas.get(i).deviceCode.replace("Z", ""));
            }
        }
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        // Default title, "monitoring center", used when no title extra is given.
        return "监控中心";
    }

    @Override
    public void onSuccess(String result, int flag) {
        JSONObject object = null;
        // Runs for every flag, so the pull-to-refresh spinner also stops on token and share
        // replies.
        mScrollView.onRefreshComplete();
        if (flag == 732) {
            object = Utils.jsonIsTrue(result);
            try {
                // The header value is the type, a space, then the token. For example, type
                // "Bearer" and token "abc" give "Bearer abc".
                ReiniotUtils.token = object.getString("token_type") + " " + object.getString("access_token");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flag == 357) {
            object = Utils.jsonIsTrue(result);
            try {
                if (object.getIntValue("status") == 200) {
                    JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                    ReiniotUtils.token = jsonObject.getString("tokentype") + " " + jsonObject.getString("token");
                } else {
                    ToastUtils.showShortCenterToast(this, object.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flag == 294) {
            object = Utils.jsonIsTrue(result);
            try {
                if (object.getIntValue("status") == 200) {
                    JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                    ReiniotUtils.token = jsonObject.getString("tokentype") + " " + jsonObject.getString("token");
                    setLoadingDiaLog(true);
                    StringRequest request = new StringRequest(Request.Method.POST, "https://api.reiniot.com/v1/devices/" + datas.get(pos).deviceCode + "/live", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Any open PlayActivity is removed first, so at most one player is in
                            // the app's activity list.
                            SysApplication.getInstance().removeActivity(PlayActivity.class);
                            Intent intent = new Intent(MonitoringCenterActivity.this, PlayActivity.class);
                            intent.putExtra("sn", datas.get(pos).deviceCode);
                            intent.putExtra("deviceName", datas.get(pos).name);
                            startActivity(intent);
                            dimss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dimss();
                            Config.setRequestFailureResponse(MonitoringCenterActivity.this, volleyError);
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", ReiniotUtils.token);
                            return headers;
                        }
                    };
                    // A 20-second timeout with zero retries, so the POST is sent only once.
                    request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    getRequestQueue().add(request);
                } else {
                    ToastUtils.showShortCenterToast(this, object.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flag == 355) {
            this.setLoadingDiaLog(false);
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
                /**
                 * 获取token
                 */
                _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=tokenv1", 357, this);
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (flag == 20872) {//分类
            this.setLoadingDiaLog(false);
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                mScreenTypeBind(object);
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (flag == 5476) {
            setLoadingDiaLog(false);
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                try {
                    new ShareUtils(this)
                            .builder().getShareDialog("监控摄像头分享", datas.get(position).name,
                                    object.getString("url"), R.mipmap.ic_launcher_cloudcubic)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShareUtils(this)
                            .builder().getShareDialog("监控摄像头分享", datas.get(position).name,
                                    object.getString("url"), R.mipmap.ic_launcher_cloudcubic)
                            .show();
                }
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        }
    }

    /**
     * 共享
     */
    @Override
    public void onShareClick(int position) {
        // Saved so the 5476 reply can find the row. The request goes to a host built from the
        // row's companyCode, with the device code, action and the current username.
        this.position = position;
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("devicode", datas.get(position).deviceCode);
        map.put("action", "getcamarashareurl");
        map.put("mobile", Utils.getUsername(this));
        _Volley().volleyRequest_POST("https://" + datas.get(position).companyCode + ".vendorcloud.example/ajaxsql/GetDocumentList.ashx", 5476, map, this);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Shared by all requests, so any failure hides the dialog and stops the refresh spinner.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * Re-parses the raw reply and reads data.rows. On page 1, a missing rows array leaves datas
     * empty. Null entries are skipped.
     */
    private void Bind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        jsonObject = JSON.parseObject(jsonObject.getString("data"));
        if (pageIndex == 1) {
            datas.clear();
        }
        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    Equipment equipment = new Equipment();
                    equipment.id = obj.getIntValue("id");
                    equipment.projectid = obj.getIntValue("projectid");
                    equipment.name = obj.getString("deviceName");
                    equipment.projectName = obj.getString("projectName");
                    equipment.companyCode = obj.getString("companyCode");
                    equipment.deadline = obj.getString("deadline");
                    equipment.op = obj.getString("op");
                    equipment.lastday = obj.getString("lastday");
                    equipment.isEdit = obj.getIntValue("isEdit");
                    equipment.isPay = obj.getIntValue("isPay");
                    equipment.isShowZoomBtn = obj.getIntValue("isShowZoomBtn");
                    equipment.isShare = obj.getIntValue("isShare");
                    equipment.status = obj.getIntValue("status");
                    equipment.deviceCode = obj.getString("deviceCode");
                    equipment.username = obj.getString("username");
                    equipment.userpwd = obj.getString("userpwd");
                    equipment.isonline = obj.getIntValue("isonline");
                    equipment.imgUrl = obj.getString("image");
                    equipment.networktype1 = obj.getString("networktype1");
                    equipment.networktype1icon = obj.getString("networkimg1");
                    equipment.networklevel1 = obj.getString("networklevel1");
                    equipment.networktype2 = obj.getString("networktype2");
                    equipment.networktype2icon = obj.getString("networkimg2");
                    equipment.networklevel2 = obj.getString("networklevel2");
                    equipment.playbackURL = obj.getString("playbackURL");
                    // "Z" devices are registered with GlnkClient without the "Z". onChanged,
                    // onItemClick and onDestroy apply the same strip.
                    if (equipment.deviceCode.contains("Z")) {
                        if (GlnkClient.getInstance() != null) {
                            GlnkClient.getInstance().addGID(equipment.deviceCode.replace("Z", ""));
                        }
                    }
                    datas.add(equipment);
                }
            }
        }
        // Notified once, after the whole page has been added.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 分类筛选
     */
    public void mScreenTypeBind(JSONObject object) {
        // Both lists are cleared first, so a repeated filter fetch does not duplicate options.
        // Only id and name are filled in.
        mDeviceList.clear();
        mStateList.clear();
        JSONObject jsonObject = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(jsonObject.getString("deviceFliter"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    ChangeScreen screen = new ChangeScreen();
                    screen.id = obj.getIntValue("id");
                    screen.name = obj.getString("name");
                    this.mDeviceList.add(screen);
                }
            }
        }
        JSONArray array2 = JSON.parseArray(jsonObject.getString("deviceStateFliter"));
        if (array2 != null) {
            for (int i = 0; i < array2.size(); i++) {
                JSONObject obj = JSON.parseObject(array2.get(i).toString());
                if (obj != null) {
                    ChangeScreen screen = new ChangeScreen();
                    screen.id = obj.getIntValue("id");
                    screen.name = obj.getString("name");
                    this.mStateList.add(screen);
                }
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // Taps on the option list apply a filter; any other list is the device list.
        if (parent.getId() == R.id.type_list) {
            //筛选设备
            if (isScreen1 == 1) {
                // Clears every mark and then marks the picked option, so exactly one shows as
                // selected. The panel then closes and page 1 reloads with the new projectId, while
                // the state filter keeps its value.
                setScreenDataClearState();
                pageIndex = 1;
                ChangeScreen screen = mDeviceList.get(position);
                projectId = screen.id;
                screen.state = 1;
                mDeviceList.set(position, screen);
                mScreenAdapter.notifyDataSetChanged();
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                //筛选状态
                setStateDataClearState();
                pageIndex = 1;
                ChangeScreen screen = mStateList.get(position);
                state = screen.id;
                screen.state = 1;
                mStateList.set(position, screen);
                mScreenAdapter.notifyDataSetChanged();
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }
        } else {
            // Rows with lastday "0" or isonline other than 1 do nothing when tapped.
            if (datas.get(position).lastday.equals("0")) {
                return;
            }
            if (datas.get(position).isonline!=1){
              return;
            }
            // "Z" devices play through GlnkPlayActivity. gid and name are both the code without
            // "Z", and the credentials come from the row.
            if (datas.get(position).deviceCode.contains("Z")) {
                Intent intent = new Intent(MonitoringCenterActivity.this, GlnkPlayActivity.class);
                intent.putExtra("_id", "1");
                ChinaMobileDevice mDevice = new ChinaMobileDevice();
                mDevice.id = "1";
                mDevice.gid = datas.get(position).deviceCode.replace("Z", "");
                mDevice.name = datas.get(position).deviceCode.replace("Z", "");
                mDevice.username = datas.get(position).username;
                mDevice.passwd = datas.get(position).userpwd;
                intent.putExtra("mDevice", mDevice);
                startActivity(intent);
            } else {
                pos = position;
                // A preference keyed by deviceCode holds an elapsedRealtime timestamp. If it is
                // empty, the player opens immediately.
                if (TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(MonitoringCenterActivity.this, datas.get(pos).deviceCode))) {
                    SysApplication.getInstance().removeActivity(PlayActivity.class);
                    Intent intent = new Intent(MonitoringCenterActivity.this, PlayActivity.class);
                    intent.putExtra("sn", datas.get(pos).deviceCode);
                    intent.putExtra("deviceName", datas.get(pos).name);
                    intent.putExtra("isShowZoomBtn", datas.get(pos).isShowZoomBtn);
                    startActivity(intent);
                    dimss();
                } else {
                    long time;
                    try {
                        time = Long.parseLong(SharePreferencesUtils.getBasePreferencesStr(MonitoringCenterActivity.this, datas.get(pos).deviceCode));
                        //当超过2分钟的话加入
                        if (SystemClock.elapsedRealtime() - time > 2 * 60 * 1000) {
                            SysApplication.getInstance().removeActivity(PlayActivity.class);
                            Intent intent = new Intent(MonitoringCenterActivity.this, PlayActivity.class);
                            intent.putExtra("sn", datas.get(pos).deviceCode);
                            intent.putExtra("deviceName", datas.get(pos).name);
                            intent.putExtra("isShowZoomBtn", datas.get(pos).isShowZoomBtn);
                            startActivity(intent);
                            dimss();
                        } else {
                            DialogBox.alert(MonitoringCenterActivity.this, "您已观看较长时间，请休息2分钟之后再观看监控");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        SysApplication.getInstance().removeActivity(PlayActivity.class);
                        Intent intent = new Intent(MonitoringCenterActivity.this, PlayActivity.class);
                        intent.putExtra("sn", datas.get(pos).deviceCode);
                        intent.putExtra("deviceName", datas.get(pos).name);
                        startActivity(intent);
                        dimss();
                    }
                }
            }
        }
    }

    @Override
    public void onVodClick(final int position) {
        // Codes containing "D", "E" or "F" open their playbackURL in a web view. All others
        // request today's recording list with the cached token.
        if (datas.get(position).deviceCode.contains("D") || datas.get(position).deviceCode.contains("E") || datas.get(position).deviceCode.contains("F")) {
            startActivity(new Intent(this, VideoCameraWebViewActivity.class).putExtra("path", datas.get(position).playbackURL));
        } else {
            setLoadingDiaLog(true);
            StringRequest request = new StringRequest(Request.Method.POST, Utils.getHost() + "/mobileHandle/camera/mokancamera.ashx?action=getvodlistv1", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    JSONObject object = Utils.jsonIsTrue(s);
                    if (object.getIntValue("status") == 200) {
                        JSONObject o = JSON.parseObject(object.getString("data"));
                        Intent intent = new Intent(MonitoringCenterActivity.this, VodActivity.class);
                        intent.putExtra("sn", datas.get(position).deviceCode);
                        try {
                            // Only the first ten characters of start and end are parsed as
                            // integers. If parsing fails, the extra is omitted.
                            intent.putExtra("start", Integer.valueOf(o.getString("start").substring(0, 10)));
                            intent.putExtra("end", Integer.valueOf(o.getString("end").substring(0, 10)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        List<Snippet> snippets = new ArrayList<Snippet>();
                        JSONArray array = JSON.parseArray(o.getString("playback_list"));
                        if (array != null) {
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject obj = JSON.parseObject(array.get(i).toString());
                                Snippet snippet = new Snippet();
                                try {
                                    // A snippet whose times fail to parse is still added, with its
                                    // fields left at their defaults.
                                    snippet.setStart(Integer.valueOf(obj.getString("start").substring(0, 10)));
                                    snippet.setEnd(Integer.valueOf(obj.getString("end").substring(0, 10)));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                snippets.add(snippet);
                            }
                        }
                        // The snippets travel to VodActivity as one JSON string built by Gson.
                        intent.putExtra("snippets", new Gson().toJson(snippets));
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortCenterToast(MonitoringCenterActivity.this, object.getString("msg"));
                    }
                    // The dialog is hidden after both a 200 reply and an error message.
                    dimss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dimss();
                    Config.setRequestFailureResponse(MonitoringCenterActivity.this, volleyError);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Built when Volley sends the request, so position is read at that moment. On
                    // an exception, the map may be partly filled.
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        params.put("play_date", DateTimeUtil.getCurrentDateString());
                        params.put("deviceCode", datas.get(position).deviceCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", ReiniotUtils.token);
                    return headers;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            getRequestQueue().add(request);
        }
    }

    /**
     * Hides the loading dialog. The Volley callbacks and player launches call it.
     */
    public void dimss() {
        setLoadingDiaLog(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Tapping the dimmed overlay closes the panel and resets both open flags.
        if (i == R.id.list_view) {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            setClearNumberScreen(0, 0);
        }
    }

    @Override
    public void tabLeft() {
        // Toggles the device panel. Opening sets the flags to (1,0) and binds mDeviceList; closing
        // resets only isScreen1.
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0);
            mScreenAdapter = new ChangeScreenAdapter(this, mDeviceList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void tabCenter() {
        // Toggles the state panel. Opening sets the flags to (0,1) and binds mStateList; closing
        // resets only isScreen2.
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1);
            mScreenAdapter = new ChangeScreenAdapter(this, mStateList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    /**
     * 全部分类
     */
    private void setScreenDataClearState() {
        // Unmarks every device option, so the picked one can be marked on its own.
        for (int i = 0; i < mDeviceList.size(); i++) {
            mDeviceList.get(i).state = 0;
        }
    }

    /**
     * 全部状态
     */
    private void setStateDataClearState() {
        // Unmarks every state option, so the picked one can be marked on its own.
        for (int i = 0; i < mStateList.size(); i++) {
            mStateList.get(i).state = 0;
        }
    }

    /**
     * 点击筛选0关闭
     */
    private void setClearNumberScreen(int s, int t) {
        // s is the device-panel flag and t the state-panel flag, where 1 means open.
        isScreen1 = s;
        isScreen2 = t;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel, otherwise it finishes the activity. Either way
        // it returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设备在线状况
     */
    @Override
    public void onChanged(String gid, int status) {
        boolean isonline = false;
        // -2 or 0 means offline and 1 or 2 means online. Any other status also counts as offline,
        // because isonline starts as false.
        if (status == -2 || status == 0) {
            isonline = false;
        } else if (status == 1 || status == 2) {
            isonline = true;
        }
        // Updates only the first "Z" row whose stripped code equals gid. The adapter is refreshed
        // even when no row matches.
        for (int j = 0; j < datas.size(); j++) {
            if (!datas.get(j).deviceCode.contains("Z")) {
                continue;
            }
            if (gid != null && datas.get(j).deviceCode.replace("Z", "").equals(gid)) {
                Equipment e = datas.get(j);
                e.isonline = isonline == true ? 1 : 0;
                datas.set(j, e);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStAuthResult(String s) {

    }

    @Override
    public void onPushSvrInfo(String s, String s1, int i) {

    }

    @Override
    public void onDevStVersion(String s, int i) {

    }

    @Override
    public void onDevVersion(String s, String s1) {

    }

    @Override
    public void onDevFunInfo(String s, String s1) {

    }

    @Override
    public void onDevLbsSvrTimeStamp(String s, int i) {

    }

    @Override
    public void onDevNewLbs(String s, int i) {

    }

    @Override
    public void onStDevList(String s, String s1) {

    }

    @Override
    public void onDevDoorDellWebDomain(String s, String s1, int i) {

    }

}
