/*
 * Shows a paged, searchable and filterable list of monitoring cameras loaded from the server, and
 * opens live view, recorded playback or a share dialog for a chosen device. initView wires the
 * views and sends three requests: the list, the filter options and a video token. Every reply from
 * the base request helper comes back to onSuccess, which uses the integer tag to decide whether to
 * rebuild datas, the three filter lists or the shared ReiniotUtils.token. One overlay ListView
 * serves all three filter tabs; the isScreen flags record which tab opened it, and onItemClick
 * reads them to pick the filter it sets before reloading page 1. Playback and live-start calls go
 * through a separate Volley queue that sends the token in an Authorization header and is stopped
 * in onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.event.ShareUtils;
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

import glnk.io.OnDeviceStatusChangedListener;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the listener for list clicks, filter tabs, overlay taps, adapter share
 * and playback buttons, and device status events, so all of these callbacks read and change the
 * same fields below.
 */
public class VideoMonitoringFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, View.OnClickListener, MonitoringCenterAdapter.IntentFace, OnDeviceStatusChangedListener {

    private ScreenTermTabView tabBtn;// 筛选头部view
    private SearchView searchView;// 搜索view
    private PullToRefreshScrollView mScrollView;
    private SideslipListView gencenter_list;

    /**
     * Backing list of mAdapter; positions passed to the click, share and playback callbacks index
     * into it. Bind clears it only for page 1, so later pages are appended.
     */
    private List<Equipment> datas = new ArrayList<Equipment>();
    private MonitoringCenterAdapter mAdapter;

    private RelativeLayout mListRela;
    private ListView mTypeList;
    /**
     * Replaced each time a filter tab opens, so onItemClick always notifies the adapter over the
     * list that is currently shown.
     */
    private ChangeScreenAdapter mScreenAdapter;

    /**
     * One-based page number shared by search, pull-down, pull-up and filter changes; pull-up
     * raises it before the request, and a failed list request lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Sent as the keyWords form field of every list request; an empty string means no search term.
     */
    private String keyWord = "";
    private View mViewList;
    /**
     * Index in datas of the device whose live view is being opened; the asynchronous tag 294 reply
     * reads it, so it must still point at that device when the reply arrives.
     */
    private int pos;

    private ArrayList<ChangeScreen> mProjectList = new ArrayList<ChangeScreen>();
    private ArrayList<ChangeScreen> mDeviceList = new ArrayList<ChangeScreen>();
    private ArrayList<ChangeScreen> mStateList = new ArrayList<ChangeScreen>();
    /**
     * A value of -1 means no filter on that field; the values are written straight into the list
     * request query string.
     */
    private int projectId = -1, deviceFliter1 = -1, state = -1;

    /**
     * Each flag is 1 while its tab's option list is open in the overlay; setClearNumberScreen sets
     * all three at once, so at most one is 1.
     */
    private int isScreen1;
    private int isScreen2;
    private int isScreen3;
    /**
     * Index in datas of the device whose share link was requested; read when the tag 5476 reply
     * arrives.
     */
    private int position;
    /**
     * Created on first use by the live-start or playback request and shared by both, so repeated
     * taps reuse one queue.
     */
    private RequestQueue mVodQueue;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_monitoringvideo_fragment, container, false);
        // Registration lets onEventMainThread receive posted strings; it is undone in onDestroy so
        // a destroyed fragment gets no events.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    private void initView(View v) {
        tabBtn = (ScreenTermTabView) v.findViewById(R.id.tabBtn_view);
        // Labels and settings for the three filter tabs; the fourth label is empty and its setting
        // is 0. The bar then starts hidden, while its option lists still load in the background.
        tabBtn.setContent("全部项目", "全部设备", "全部状态", "");
        tabBtn.setSettingTable(1, 1, 1, 0);
        tabBtn.setOnTabClick(this);
        tabBtn.setVisibility(View.GONE);

        searchView = (SearchView) v.findViewById(R.id.search_view);
        searchView.setHint("搜索设备名称或序列号或项目");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Resetting the page first makes Bind replace the list instead of appending to it.
                pageIndex = 1;
                // Removes any "&keyword=" text from the entered string so only the term itself is
                // posted.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        gencenter_list = (SideslipListView) v.findViewById(R.id.gencenter_list);
        mAdapter = new MonitoringCenterAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        mAdapter.setInterface(this);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        gencenter_list.setOnItemClickListener(this);// 设置监听

        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down (reload page 1) and pull-up (load the next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Raised before the request; onSuccess and onFailure lower it again if that page
                // fails, so the next pull-up asks for the same page.
                pageIndex++;
                getData();
            }
        });
        mListRela = (RelativeLayout) v.findViewById(R.id.list_rela);
        mTypeList = (ListView) v.findViewById(R.id.type_list);
        mTypeList.setOnItemClickListener(this);
        mViewList = v.findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);

        // The three requests run at the same time and may answer in any order; onSuccess tells
        // them apart only by tags 355, 20872 and 357.
        getData();
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=fliter", 20872, this); // 筛选项目、监控设备、状态
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=tokenv1", 357, this);  // 获取视频token值
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The keyword goes in the POST body; the filters go in the URL and paging is passed to the
        // helper. For example, with state 2 and no other filters the URL ends
        // "projectid=-1&state=2&deviceFliter1=-1".
        HashMap<String, String> map = new HashMap<>();
        map.put("keyWords", keyWord);

        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/camera/mokancamera.ashx?action=listv1&version=1&projectid=" + projectId + "&state=" + state + "&deviceFliter1=" + deviceFliter1, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * A posted "Refresh" string reloads page 1; null, empty or any other string is ignored.
     */
    public void onEventMainThread(String refresh) {
        if (!TextUtils.isEmpty(refresh) && refresh.equals("Refresh")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the queue's dispatchers and drops the reference so that any later request builds a
        // new queue.
        if (mVodQueue != null) {
            mVodQueue.stop();
            mVodQueue = null;
        }
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).deviceCode.contains("Z");
        }
    }

    @Override
    public void onSuccess(String result, int Tag) {
        // Called for every tag, so the pull indicator also resets when a token or filter reply is
        // the one that arrives.
        mScrollView.onRefreshComplete();
        JSONObject json = null;
        // Stores the token as type and value joined by one space, for example "Bearer abc"; a
        // missing or unparsable reply is printed and the previous token is kept.
        if (Tag == 732) {
            json = Utils.jsonIsTrue(result);
            try {
                ReiniotUtils.token = json.getString("token_type") + " " + json.getString("access_token");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Tag == 357) {              // 获取token
            json = Utils.jsonIsTrue(result);
            try {
                if (json.getIntValue("status") == 200) {
                    json = JSON.parseObject(json.getString("data"));
                    ReiniotUtils.token = json.getString("tokentype") + " " + json.getString("token");
                } else {
                    ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Tag == 294) {
            json = Utils.jsonIsTrue(result);
            try {
                if (json.getIntValue("status") == 200) {
                    json = JSON.parseObject(json.getString("data"));
                    ReiniotUtils.token = json.getString("tokentype") + " " + json.getString("token");

                    setLoadingDiaLog(true);
                    StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://api.reiniot.com/v1/devices/" + datas.get(pos).deviceCode + "/live", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Removes any PlayActivity that is already open before a new one
                            // starts, so only one live view is open at a time.
                            SysApplication.getInstance().removeActivity(PlayActivity.class);
                            Intent intent = new Intent(getActivity(), PlayActivity.class);
                            intent.putExtra("sn", datas.get(pos).deviceCode);
                            intent.putExtra("deviceName", datas.get(pos).name);
                            startActivity(intent);
                            dimss();
                        }
                    }, new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError arg0) {
                            dimss();
                            Config.setRequestFailureResponse(getActivity(), arg0);
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", ReiniotUtils.token);
                            return headers;
                        }
                    };
                    // Sets a 20-second timeout with no retries, so a slow device fails once
                    // instead of starting its stream several times.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
                    // One request queue is kept for these calls and stopped in onDestroy.
                    if (mVodQueue == null) {
                        mVodQueue = Volley.newRequestQueue(MyApp.getContextObject());
                    }
                    mVodQueue.add(stringRequest);
                } else {
                    ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Tag == 355) {
            setLoadingDiaLog(false);
            json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
                _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=tokenv1", 357, this);  // 获取视频token值
            } else {
                // Undoes the pull-up increment. For example, if page 3 fails, pageIndex goes back
                // to 2 and the next pull-up asks for page 3 again.
                if (pageIndex > 1) pageIndex--;
                ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
            }
        } else if (Tag == 20872) {
            setLoadingDiaLog(false);
            json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                mScreenTypeBind(json);
            } else {
                ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
            }
        } else if (Tag == 5476) {
            setLoadingDiaLog(false);
            json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                try {
                    ShareUtils build = new ShareUtils(getActivity()).builder();
                    build.getShareDialog("监控摄像头分享", datas.get(position).name, json.getString("url"), R.mipmap.ic_launcher_cloudcubic).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ShareUtils build = new ShareUtils(getActivity()).builder();
                    build.getShareDialog("监控摄像头分享", datas.get(position).name, json.getString("url"), R.mipmap.ic_launcher_cloudcubic).show();
                }
            } else {
                ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
            }
        }
    }

    /**
     * 摄像头分享
     */
    @Override
    public void onShareClick(int position) {
        // Kept in a field because the reply arrives later in onSuccess under tag 5476.
        this.position = position;
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("devicode", datas.get(position).deviceCode);
        map.put("action", "getcamarashareurl");
        map.put("mobile", Utils.getUsername(getActivity()));
        // The host is built from the device's own companyCode, so the request goes to that
        // company's server and not to the default host.
        _Volley().volleyRequest_POST("https://" + datas.get(position).companyCode + ".app-host.example/ajaxsql/GetDocumentList.ashx", 5476, map, this);
    }

    @Override
    public void onFailure(Object response, int Tag) {
        // Any failure hides the loading dialog and ends the pull indicator; only a failed list
        // page (tag 355) moves pageIndex back.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (Tag == 355 && pageIndex > 1) pageIndex--;
        Config.setRequestFailure(getActivity(), response);
    }

    /**
     * 绑定列表数据
     */
    private void Bind(String result) {
        // The rows come from data.rows in the response; a missing rows array leaves datas as it
        // is, which for page 1 means empty.
        JSONObject json = JSON.parseObject(result);
        json = JSON.parseObject(json.getString("data"));
        if (pageIndex == 1) {
            datas.clear();
        }
        JSONArray array = JSON.parseArray(json.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Each row is parsed again as its own object; null rows are skipped, so datas can
                // be shorter than the array.
                json = JSON.parseObject(array.get(i).toString());
                if (json != null) {
                    Equipment item = new Equipment();
                    item.id = json.getIntValue("id");
                    item.projectid = json.getIntValue("projectid");
                    item.type = json.getIntValue("type");
                    item.brandInfo = json.getIntValue("brandInfo");
                    item.name = json.getString("deviceName");
                    item.projectName = json.getString("projectName");
                    item.companyCode = json.getString("companyCode");
                    item.deadline = json.getString("deadline");
                    item.op = json.getString("op");
                    item.lastday = json.getString("lastday");
                    item.isEdit = json.getIntValue("isEdit");
                    item.isPay = json.getIntValue("isPay");
                    item.isShowZoomBtn = json.getIntValue("isShowZoomBtn");
                    item.isShare = json.getIntValue("isShare");
                    item.status = json.getIntValue("status");
                    item.deviceCode = json.getString("deviceCode");
                    item.username = json.getString("username");
                    item.userpwd = json.getString("userpwd");
                    item.isonline = json.getIntValue("isonline");
                    item.imgUrl = json.getString("image");
                    item.networktype1 = json.getString("networktype1");
                    item.networktype1icon = json.getString("networkimg1");
                    item.networklevel1 = json.getString("networklevel1");
                    item.networktype2 = json.getString("networktype2");
                    item.networktype2icon = json.getString("networkimg2");
                    item.networklevel2 = json.getString("networklevel2");
                    item.playbackURL = json.getString("playbackURL");
                    datas.add(item);
                }
            }

        }
        // Notified once after every row is added, so the adapter redraws a single time per page.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取筛选项目、监控设备、状态JA数据
     */
    public void mScreenTypeBind(JSONObject json) {
        // All three lists are cleared first, so a reply without one of the arrays leaves that tab
        // empty. The adapters built in the tab methods wrap these same list objects.
        mProjectList.clear();
        mDeviceList.clear();
        mStateList.clear();

        JSONObject data = JSON.parseObject(json.getString("data"));
        // The deviceFliter array fills the project tab, deviceFliter1 fills the device tab and
        // deviceStateFliter fills the state tab.
        JSONArray deviceFliter = JSON.parseArray(data.getString("deviceFliter"));
        if (deviceFliter != null) {
            for (int i = 0; i < deviceFliter.size(); i++) {
                json = JSON.parseObject(deviceFliter.get(i).toString());
                if (json != null) {
                    ChangeScreen item = new ChangeScreen();
                    item.id = json.getIntValue("id");
                    item.name = json.getString("name");
                    mProjectList.add(item);
                }
            }
        }
        JSONArray deviceFliter1 = JSON.parseArray(data.getString("deviceFliter1"));
        if (deviceFliter1 != null) {
            for (int i = 0; i < deviceFliter1.size(); i++) {
                json = JSON.parseObject(deviceFliter1.get(i).toString());
                if (json != null) {
                    ChangeScreen item = new ChangeScreen();
                    item.id = json.getIntValue("id");
                    item.name = json.getString("name");
                    mDeviceList.add(item);
                }
            }
        }
        JSONArray deviceStateFliter = JSON.parseArray(data.getString("deviceStateFliter"));
        if (deviceStateFliter != null) {
            for (int i = 0; i < deviceStateFliter.size(); i++) {
                json = JSON.parseObject(deviceStateFliter.get(i).toString());
                if (json != null) {
                    ChangeScreen item = new ChangeScreen();
                    item.id = json.getIntValue("id");
                    item.name = json.getString("name");
                    mStateList.add(item);
                }
            }
        }
    }

    // =============================================================ListView子项点击监听
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int p, long arg3) {
        // The overlay list and the device list share this handler; for the overlay, the open
        // isScreen flag decides which filter p belongs to.
        if (arg0.getId() == R.id.type_list) {
            if (isScreen1 == 1) {
                // Clears the old mark so only the chosen item shows as selected, then stores its
                // id as the filter and reloads page 1 with the overlay closed.
                setProjectDataClearState();
                pageIndex = 1;
                ChangeScreen item = mProjectList.get(p);
                this.projectId = item.id;
                item.state = 1;
                mProjectList.set(p, item);
                mScreenAdapter.notifyDataSetChanged();
                setClearNumberScreen(0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                pageIndex = 1;
                ChangeScreen item = mDeviceList.get(p);
                this.deviceFliter1 = item.id;
                item.state = 1;
                mDeviceList.set(p, item);
                mScreenAdapter.notifyDataSetChanged();
                setClearNumberScreen(0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
                // Asks for the filter options again with the chosen device filter; the reply
                // rebuilds all three lists and clears their marks.
                _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=fliter&deviceFliter1=" + deviceFliter1, 20872, this); // 筛选项目、监控设备、状态
            } else if (isScreen3 == 1) {
                setStateDataClearState();
                pageIndex = 1;
                ChangeScreen item = mStateList.get(p);
                this.state = item.id;
                item.state = 1;
                mStateList.set(p, item);
                mScreenAdapter.notifyDataSetChanged();// 状态
                setClearNumberScreen(0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }
        } else {
            // A device opens only when lastday is not "0" and isonline is 1; in any other case the
            // tap does nothing.
            if (!datas.get(p).lastday.equals("0")) {
                if (datas.get(p).isonline == 1) {
                    if (datas.get(p).brandInfo == 0) {
                        ToastUtils.showShortCenterToast(getActivity(), "无效设备");
                        return;
                    }
                    pos = p;
                    // The preference stored under the device code holds the elapsedRealtime
                    // reading at which viewing last ended; when it is empty the player opens at
                    // once.
                    if (TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(getActivity(), datas.get(pos).deviceCode))) {
                        SysApplication.getInstance().removeActivity(PlayActivity.class);
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("sn", datas.get(pos).deviceCode);
                        intent.putExtra("brandInfo", datas.get(pos).brandInfo);
                        intent.putExtra("deviceName", datas.get(pos).name);
                        intent.putExtra("isShowZoomBtn", datas.get(pos).isShowZoomBtn);
                        startActivity(intent);
                        dimss();
                    } else {
                        try {
                            // 上次观看结束的时间点，两分钟内不允许再次观看
                            long time = Long.parseLong(SharePreferencesUtils.getBasePreferencesStr(getActivity(), datas.get(pos).deviceCode));
                            // Both values use the same clock in milliseconds. For example, if the
                            // stored value is 1,000,000 and now is 1,090,000, the difference of
                            // 90,000 is at most 120,000, so the rest alert is shown; at 1,130,000
                            // the player opens.
                            if (SystemClock.elapsedRealtime() - time > 120000) {
                                SysApplication.getInstance().removeActivity(PlayActivity.class);
                                Intent intent = new Intent(getActivity(), PlayActivity.class);
                                intent.putExtra("sn", datas.get(pos).deviceCode);
                                intent.putExtra("brandInfo", datas.get(pos).brandInfo);
                                intent.putExtra("deviceName", datas.get(pos).name);
                                intent.putExtra("isShowZoomBtn", datas.get(pos).isShowZoomBtn);
                                startActivity(intent);
                                dimss();
                            } else {
                                DialogBox.alert(getActivity(), "您已观看较长时间，请休息2分钟之后再观看监控");
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            SysApplication.getInstance().removeActivity(PlayActivity.class);
                            Intent intent = new Intent(getActivity(), PlayActivity.class);
                            intent.putExtra("sn", datas.get(pos).deviceCode);
                            intent.putExtra("brandInfo", datas.get(pos).brandInfo);
                            intent.putExtra("deviceName", datas.get(pos).name);
                            intent.putExtra("isShowZoomBtn", datas.get(pos).isShowZoomBtn);
                            startActivity(intent);
                            dimss();
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击录像回放
     */
    @Override
    public void onVodClick(final int position) {
       // Brand 2 plays back in a web view from the row's playbackURL, brand 0 is rejected as an
       // invalid device, and any other brand asks the server for today's recording list.
       if (datas.get(position).brandInfo == 2) {
            startActivity(new Intent(getActivity(), VideoCameraWebViewActivity.class).putExtra("path", datas.get(position).playbackURL));
        } else if (datas.get(position).brandInfo == 0) {
            ToastUtils.showShortCenterToast(getActivity(), "无效设备");
        } else {
            setLoadingDiaLog(true);
            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, Utils.getHost() + "/mobileHandle/camera/mokancamera.ashx?action=getvodlistv1", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject json = Utils.jsonIsTrue(response);
                    if (json.getIntValue("status") == 200) {
                        json = JSON.parseObject(json.getString("data"));
                        Intent intent = new Intent(getActivity(), VodActivity.class);
                        intent.putExtra("sn", datas.get(position).deviceCode);
                        try {
                            // Keeps only the first ten characters before parsing, so
                            // "1700000000123" becomes 1700000000. If either value is missing or
                            // unparsable, that extra is simply not set.
                            intent.putExtra("start", Integer.valueOf(json.getString("start").substring(0, 10)));
                            intent.putExtra("end", Integer.valueOf(json.getString("end").substring(0, 10)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each snippet is added even when its times fail to parse, and then keeps
                        // the values it was created with. The list is passed to VodActivity as a
                        // Gson JSON string.
                        List<Snippet> snippets = new ArrayList<>();
                        JSONArray playback_list = JSON.parseArray(json.getString("playback_list"));
                        if (playback_list != null) {
                            for (int i = 0; i < playback_list.size(); i++) {
                                json = JSON.parseObject(playback_list.get(i).toString());
                                Snippet snippet = new Snippet();
                                try {
                                    snippet.setStart(Integer.valueOf(json.getString("start").substring(0, 10)));
                                    snippet.setEnd(Integer.valueOf(json.getString("end").substring(0, 10)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                snippets.add(snippet);
                            }
                        }
                        intent.putExtra("snippets", new Gson().toJson(snippets));
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
                    }
                    // Runs after both the success and the status-error branches, so the loading
                    // dialog always closes once a reply arrives.
                    dimss();
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError arg0) {
                    dimss();
                    Config.setRequestFailureResponse(getActivity(), arg0);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    try {
                        // An exception while building the params is printed, and whatever entries
                        // were already added are sent.
                        params.put("play_date", DateTimeUtil.getCurrentDateString());
                        params.put("deviceCode", datas.get(position).deviceCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The token stored by the latest token reply is read when the request is sent,
                    // not when it is built.
                    headers.put("Authorization", ReiniotUtils.token);
                    return headers;
                }
            };
            // A 20-second timeout with no retries, the same as the live-start request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
            if (mVodQueue == null) {
                mVodQueue = Volley.newRequestQueue(MyApp.getContextObject());
            }
            mVodQueue.add(stringRequest);
        }
    }

    /**
     * Hides the loading dialog; it is called from request callbacks and after an activity is
     * started.
     */
    public void dimss() {
        setLoadingDiaLog(false);
    }

    /**
     * ListView的底色点击监听
     */
    @Override
    public void onClick(View v) {
        // Tapping the dimmed area behind the overlay closes it and clears all three flags, so the
        // next tab tap opens a list again.
        if (v.getId() == R.id.list_view) {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            setClearNumberScreen(0, 0, 0);
        }
    }

    /**
     * 全部项目
     */
    @Override
    public void tabLeft() {
        // Works as a toggle: the first tap sets only the project flag, binds a new adapter over
        // mProjectList and shows the overlay; a second tap hides the overlay and clears the flag.
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0);
            mScreenAdapter = new ChangeScreenAdapter(getActivity(), mProjectList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    /**
     * 全部设备
     */
    @Override
    public void tabCenter() {
        // Same toggle as tabLeft, for the device list and isScreen2.
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0);
            mScreenAdapter = new ChangeScreenAdapter(getActivity(), mDeviceList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    /**
     * 全部状态
     */
    @Override
    public void tabRight() {
        // Same toggle as tabLeft, for the state list and isScreen3.
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1);
            mScreenAdapter = new ChangeScreenAdapter(getActivity(), mStateList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3 = 0;
        }
    }

// =============================================================筛选点击事件

    /**
     * 全部项目
     */
    private void setProjectDataClearState() {
        // Sets every project item's state to 0 so that, after the chosen item is set to 1, exactly
        // one item shows as selected.
        for (int i = 0; i < mProjectList.size(); i++) {
            mProjectList.get(i).state = 0;
        }
    }

    /**
     * 全部设备
     */
    private void setScreenDataClearState() {
        // Same reset for the device options before a new device filter is marked.
        for (int i = 0; i < mDeviceList.size(); i++) {
            mDeviceList.get(i).state = 0;
        }
    }

    /**
     * 全部状态
     */
    private void setStateDataClearState() {
        // Same reset for the state options before a new state filter is marked.
        for (int i = 0; i < mStateList.size(); i++) {
            mStateList.get(i).state = 0;
        }
    }

    /**
     * 上方筛选tab
     */
    private void setClearNumberScreen(int num1, int num2, int num3) {
        // Sets all three flags together; onItemClick and the tab toggles use them to know which
        // option list is in the overlay.
        isScreen1 = num1;
        isScreen2 = num2;
        isScreen3 = num3;
    }

    /**
     * Of the device-status callbacks, only onChanged acts; this and the other empty ones ignore
     * their events.
     */
    @Override
    public void onDevFunInfo(String gid, String funInfo) {

    }

    @Override
    public void onDevStVersion(String gid, int stVersion) {

    }

    @Override
    public void onDevNewLbs(String gid, int lbs) {

    }

    @Override
    public void onDevVersion(String gid, String version) {

    }

    @Override
    public void onPushSvrInfo(String gid, String ip, int port) {

    }

    @Override
    public void onDevDoorDellWebDomain(String gid, String domain, int port) {

    }

    @Override
    public void onDevLbsSvrTimeStamp(String gid, int timeStamp) {

    }

    @Override
    public void onChanged(String gid, int status) {
        // A status change only redraws the rows; datas itself is not changed here.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStAuthResult(String gid) {

    }

    @Override
    public void onStDevList(String gid, String devList) {

    }

    /**
     * The fourth tab was given setting 0 in initView, and this callback has no action.
     */
    @Override
    public void tabRight1() {

    }

    /**
     * Empty; loading starts from initView and the refresh listeners instead.
     */
    @Override
    protected void executeLoad() {

    }

}
