/*
 * Lists a project's camera devices in a pull-to-refresh list and lets the user open live view,
 * playback or a share link for any row. Device pages come from the camera handler, filtered by the
 * project id and a device-state filter. Each server reply arrives in onSuccess, which dispatches
 * on the request code sent with the call. A device-page reply (355) is bound into the list and
 * then triggers a token request (357), whose result is stored in the shared ReiniotUtils.token and
 * sent later as an Authorization header. A bottom dialog of checkboxes edits the state filter, and
 * the "VideoRefresh" and "screenVideo" broadcasts reload the list or open that dialog.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.MonitoringCenterAdapter;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;
import com.mobile.cloudcubic.home.coordination.videocamera.news.AddDeviceNewActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.GalleryActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.PlayActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.VodActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.Snippet;
import com.mobile.cloudcubic.home.coordination.videocamera.news_two.VideoCameraWebViewActivity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import glnk.io.OnDeviceStatusChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   视频档案
 */
public class VideoFileFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener, MonitoringCenterAdapter.IntentFace , CompoundButton.OnCheckedChangeListener,OnDeviceStatusChangedListener {
    private PullToRefreshScrollView mScrollView;
    private LinearLayout mCreateProgressLinear, mCheckLableLinear;
    private TextView mSortSaveTx,mSubmitTx, mResetTx;
    private View signDialogView;
    /**
     * Backing list shared with the adapter. Bind fills it, and every click callback indexes into
     * it by row position, so rows must stay in adapter order.
     */
    private List<Equipment> datas = new ArrayList<>();
    /**
     * pageIndex is the 1-based page sent to the server. position is the row chosen for sharing,
     * read again when the asynchronous 5476 reply arrives.
     */
    private int pageIndex = 1, position;
    private PBroadcastReceiver receiver;
    private SideslipListView gencenter_list;
    private MonitoringCenterAdapter mAdapter;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private LayoutInflater layoutInflater;
    //状态数组
    private ArrayList<ChangeScreen> mStateList = new ArrayList<>();
    private LableFlowLayout flowLayout;
    /**
     * projectId stays -1 unless the arguments carry "id". state -1 matches the id that setSrceen
     * gives the first filter entry. pos is the row tapped in onItemClick, which the 294 branch
     * reuses.
     */
    private int projectId = -1, state = -1, pos;
    /**
     * Static, so every instance of this fragment shares one queue, created lazily by
     * getRequestQueue.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Registers the receiver here, and onDestroy unregisters it, so the two must stay paired. Apps
     * of pack type 13 load data at this point, and the others wait for executeLoad.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_monitoringcenter_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("id");
        }
        initView(view);
        mSortSaveTx = (TextView) view.findViewById(R.id.sort_save_tx);
        mCreateProgressLinear = (LinearLayout) view.findViewById(R.id.create_progress_linear);
        mCheckLableLinear = (LinearLayout) view.findViewById(R.id.checklable_linear);
        mSortSaveTx.setOnClickListener(this);
        mCreateProgressLinear.setOnClickListener(this);
        mCheckLableLinear.setOnClickListener(this);
        IntentFilter filter = new IntentFilter("VideoRefresh");
        filter.addAction("screenVideo");
        receiver = new PBroadcastReceiver();
        getActivity().registerReceiver(receiver, filter);
        // executeLoad skips pack type 13, so each pack type loads the list, token and filter
        // entries exactly once.
        if (ProjectDisUtils.getAppPackType() == 13) {
            getData();
            _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=tokenv1", 357, this);
            setSrceen();
        }
        // When the Haier condition is 1, the video_linear section is hidden.
        if (ProjectDisUtils.getHaierCondition() == 1) {
            view.findViewById(R.id.video_linear).setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The adapter wraps the same datas list, so a notifyDataSetChanged after Bind shows new rows.
     * setInterface sends share and playback clicks back to this fragment. Mode.BOTH enables
     * pull-down to reload and pull-up to load the next page.
     */
    private void initView(View viwe) {
        gencenter_list = (SideslipListView) viwe.findViewById(R.id.gencenter_list);
        mAdapter = new MonitoringCenterAdapter(getContext(), datas);
        gencenter_list.setAdapter(mAdapter);
        mAdapter.setInterface(this);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) viwe.findViewById(R.id.pullScrollview);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
    }

    /**
     * Loading path for every pack type other than 13, which loads in onCreate instead.
     */
    @Override
    protected void executeLoad() {
        if (ProjectDisUtils.getAppPackType() != 13) {  //该类型不在这里执行
            getData();
            _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=tokenv1", 357, this);
            setSrceen();
        }
    }

    /**
     * Sends the current projectId, state and pageIndex with Config.pageSize under code 355. The
     * loading dialog shown here is hidden in the 355 branch of onSuccess or in onFailure.
     */
    public void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/camera/mokancamera.ashx?action=projectmonitor&version=1" + "&projectid=" + projectId + "&state=" + state, pageIndex, Config.pageSize, 355, this);
    }

    /**
     * Matches registerReceiver in onCreate. Without this call the receiver would outlive the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Back to the first page, so Bind clears the list before adding rows.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page before the request. If the request fails, onFailure steps back, so 2
        // becomes 3 and then returns to 2, and the next pull retries the same page.
        pageIndex += 1;
        getData();
    }

    @Override
    public void onSuccess(String json, int c) {
        // Runs for every code, so the pull spinner stops whichever reply arrives.
        mScrollView.onRefreshComplete();
        String token = "";
        // Builds the token as token_type, a space, then access_token. For example, type "T" and
        // token "X" give "T X".
        if (c == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            try {
                token = jsonObject.getString("token_type") + " " + jsonObject.getString("access_token");
                ReiniotUtils.token = token;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (c == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            try {
                if (jsonObject.getIntValue("status") == 200) {
                    JSONObject jo = JSON.parseObject(jsonObject.getString("data"));
                    token = jo.getString("tokentype") + " " + jo.getString("token");
                    ReiniotUtils.token = token;
                } else {
                    ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (c == 294) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            try {
                if (jsonObject.getIntValue("status") == 200) {
                    JSONObject jo = JSON.parseObject(jsonObject.getString("data"));
                    token = jo.getString("tokentype") + " " + jo.getString("token");
                    ReiniotUtils.token = token;
                    setLoadingDiaLog(true);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.reiniot.com/v1/devices/" + datas.get(pos).deviceCode + "/live", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Every PlayActivity launch in this class calls
                            // SysApplication.removeActivity for PlayActivity first.
                            SysApplication.getInstance().removeActivity(PlayActivity.class);
                            Intent intent = new Intent(getActivity(), PlayActivity.class);
                            intent.putExtra("sn", datas.get(pos).deviceCode);
                            intent.putExtra("token", ReiniotUtils.token);
                            intent.putExtra("deviceName", datas.get(pos).name);
                            startActivity(intent);
                            dimss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dimss();
                            Config.setRequestFailureResponse(getActivity(), volleyError);
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("Authorization", ReiniotUtils.token);
                            return params;
                        }

                    };
                    // Sets a 20-second timeout with zero retries, so a failed request is reported
                    // once through the error listener and never resent.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                            0,
                            1.0f));
                    getRequestQueue().add(stringRequest);
                } else {
                    ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (c == 355) {
            setLoadingDiaLog(false);
            JSONObject data = Utils.jsonIsTrue(json);
            if (data.getIntValue("status") == 200) {
                Bind(json);
                _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=tokenv1", 357, this);
            } else {
                ToastUtils.showShortCenterToast(getActivity(), data.getString("msg"));
            }
        } else if (c == 5476) {
            setLoadingDiaLog(false);
            JSONObject data = Utils.jsonIsTrue(json);
            if (data.getIntValue("status") == 200) {
                try {
                    new ShareUtils(getActivity()).builder().getShareDialog("\u76d1\u63a7\u6444\u50cf\u5934\u5206\u4eab", datas.get(position).name, data.getString("url"), R.mipmap.ic_launcher_cloudcubic).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShareUtils(getActivity()).builder().getShareDialog("\u76d1\u63a7\u6444\u50cf\u5934\u5206\u4eab", datas.get(position).name, data.getString("url"), R.mipmap.ic_launcher_cloudcubic).show();
                }
            } else {
                ToastUtils.showShortCenterToast(getContext(), data.getString("msg"));
            }

        }
    }

    @Override
    public void onShareClick(int position) {
        this.position = position;
        setLoadingDiaLog(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("devicode", datas.get(position).deviceCode);
        maps.put("action", "getcamarashareurl");
        maps.put("mobile", Utils.getUsername(getActivity()));
        _Volley().volleyRequest_POST("https://" + datas.get(position).companyCode + ".tenant-cloud.example/ajaxsql/GetDocumentList.ashx", 5476, maps, this);
    }

    @Override
    public void onFailure(Object response, int c) {
        // Hides the loading dialog and stops the spinner for any failed code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only list requests undo the page step, and page 1 is never decremented. Other failures
        // just show the toast.
        if (c == 355 && pageIndex > 1) pageIndex -= 1;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Reads data.rows from the reply. Page 1 replaces the list and later pages append. If rows is
     * null, nothing is added but the adapter is still notified, and null entries are skipped.
     * fastjson's getIntValue yields 0 for a missing key, and getString yields null.
     */
    private void Bind(String json) {
        JSONObject data = JSON.parseObject(json);
        JSONObject mJsonDatas = JSON.parseObject(data.getString("data"));
        if (pageIndex == 1) {
            datas.clear();
        }
        JSONArray rowss = JSON.parseArray(mJsonDatas.getString("rows"));
        if (rowss != null) {
            for (int i = 0; i < rowss.size(); i++) {
                JSONObject jo = JSON.parseObject(rowss.get(i).toString());
                if (jo != null) {
                    Equipment equipment = new Equipment();
                    equipment.id = jo.getIntValue("id");
                    equipment.projectid = jo.getIntValue("projectid");
                    equipment.type = jo.getIntValue("type");
                    equipment.brandInfo = jo.getIntValue("brandInfo");
                    equipment.name = jo.getString("deviceName");
                    equipment.projectName = jo.getString("projectName");
                    equipment.deadline = jo.getString("deadline");
                    equipment.op = jo.getString("op");
                    equipment.lastday = jo.getString("lastday");
                    equipment.isEdit = jo.getIntValue("isEdit");
                    equipment.isPay = jo.getIntValue("isPay");
                    equipment.isShowZoomBtn = jo.getIntValue("isShowZoomBtn");
                    equipment.isShare = jo.getIntValue("isShare");
                    equipment.status = jo.getIntValue("status");
                    equipment.deviceCode = jo.getString("deviceCode");
                    equipment.isonline = jo.getIntValue("isonline");
                    equipment.imgUrl = jo.getString("image");
                    equipment.networktype1 = jo.getString("networktype1");
                    equipment.networktype1icon = jo.getString("networkimg1");
                    equipment.networklevel1 = jo.getString("networklevel1");
                    equipment.networktype2 = jo.getString("networktype2");
                    equipment.networktype2icon = jo.getString("networkimg2");
                    equipment.networklevel2 = jo.getString("networklevel2");
                    equipment.playbackURL = jo.getString("playbackURL");
                    datas.add(equipment);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose lastday is not "0" and whose isonline is 1 react to a tap. Any other row
        // does nothing.
        if (!datas.get(position).lastday.equals("0") && datas.get(position).isonline == 1) {
            if (datas.get(position).brandInfo == 0) {
                ToastUtils.showShortCenterToast(getActivity(), "\u65e0\u6548\u8bbe\u5907");
            } else {
                // Saves the tapped row so the code below and the 294 branch use the same device.
                pos = position;
                Context context = null;
                // Reads preferences through the package context named by
                // ProjectDisUtils.getPackName(). If that package is not found, it falls back to
                // this fragment's own context.
                try {
                    context = getActivity().createPackageContext(ProjectDisUtils.getPackName(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    context = getContext();
                }
                // If reading the preferences throws, screenTime stays "0", which parses to 0. The
                // time difference then almost always exceeds the limit, so the player opens.
                String screenTime = "0";
                try {

                    screenTime = context.getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).getString(datas.get(pos).deviceCode, "");
                } catch (Exception ignored) {
                }
                // An empty value means no time is stored for this device code (the default is ""),
                // so the player opens directly.
                if (TextUtils.isEmpty(screenTime)) {

                    SysApplication.getInstance().removeActivity(PlayActivity.class);
                    Intent intent = new Intent(getActivity(), PlayActivity.class);
                    intent.putExtra("sn", datas.get(pos).deviceCode);
                    intent.putExtra("brandInfo", datas.get(pos).brandInfo);
                    intent.putExtra("deviceName", datas.get(pos).name);
                    intent.putExtra("isShowZoomBtn", datas.get(pos).isShowZoomBtn);
                    startActivity(intent);
                    dimss();
                } else {   //两次观看间隔须超过2分钟（2分钟= 120000ms ）
                    // The stored value is compared with elapsedRealtime in milliseconds. With
                    // 1,000,000 stored, a tap at 1,100,000 (a gap of 100,000) shows the alert,
                    // while a tap at 1,130,000 (a gap of 130,000) opens the player.
                    try {
                        long time = Long.parseLong(screenTime);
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
                            DialogBox.alert(getActivity(), "\u60a8\u5df2\u89c2\u770b\u8f83\u957f\u65f6\u95f4\uff0c\u8bf7\u4f11\u606f2\u5206\u949f\u4e4b\u540e\u518d\u89c2\u770b\u76d1\u63a7");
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

    @Override
    public void onVodClick(final int position) {
        if (datas.get(position).brandInfo == 2) {
            Intent mIntent = new Intent(getActivity(), VideoCameraWebViewActivity.class);
            mIntent.putExtra("path",datas.get(position).playbackURL);
            startActivity(mIntent);
            return;
        }
        if (datas.get(position).brandInfo == 0) {
            ToastUtils.showShortCenterToast(getActivity(), "\u65e0\u6548\u8bbe\u5907");
        } else {
            setLoadingDiaLog(true);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.getHost() + "/mobileHandle/camera/mokancamera.ashx?action=getvodlistv1", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    JSONObject jsonObject = Utils.jsonIsTrue(s);
                    if (jsonObject.getIntValue("status") == 200) {
                        JSONObject jo = JSON.parseObject(jsonObject.getString("data"));
                        Intent intent = new Intent(getActivity(), VodActivity.class);
                        intent.putExtra("sn", datas.get(position).deviceCode);
                        try {
                            // Keeps the first ten characters of each time before parsing, so
                            // "1700000000123" becomes 1700000000. If parsing fails, the start and
                            // end extras are left out.
                            intent.putExtra("start", Integer.valueOf(jo.getString("start").substring(0, 10)));
                            intent.putExtra("end", Integer.valueOf(jo.getString("end").substring(0, 10)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        List<Snippet> snippetList = new ArrayList<>();
                        JSONArray rowss = JSON.parseArray(jo.getString("playback_list"));
                        if (rowss != null) {
                            for (int i = 0; i < rowss.size(); i++) {
                                // Each playback_list entry becomes one Snippet. A segment whose
                                // times fail to parse is still added, with its fields unset.
                                JSONObject jo1 = JSON.parseObject(rowss.get(i).toString());
                                Snippet snippet = new Snippet();
                                try {
                                    snippet.setStart(Integer.valueOf(jo1.getString("start").substring(0, 10)));
                                    snippet.setEnd(Integer.valueOf(jo1.getString("end").substring(0, 10)));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                snippetList.add(snippet);
                            }
                        }
                        // The segments travel to VodActivity as one Gson JSON string under
                        // "snippets".
                        intent.putExtra("snippets", new Gson().toJson(snippetList));
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortCenterToast(getContext(), jsonObject.getString("msg"));
                    }
                    // Hides the loading dialog whether or not the status was 200.
                    dimss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dimss();
                    Config.setRequestFailureResponse(getActivity(), volleyError);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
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
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", ReiniotUtils.token);
                    return params;
                }

            };
            // Same single-attempt, 20-second policy as the live request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                    0,
                    1.0f));
            getRequestQueue().add(stringRequest);
        }
    }

    /**
     * Synchronized lazy creation of the shared static queue. It is built on the application
     * context, so the queue does not hold this fragment's activity.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(MyApp.getContextObject());
        }
        return sRequestQueue;
    }

    /**
     * Hides the loading dialog. The request listeners call it once a reply or an error arrives.
     */
    public void dimss() {
        setLoadingDiaLog(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_progress_linear:
                //进度相册
                startActivity(new Intent(getActivity(), GalleryActivity.class).putExtra("id", projectId).putExtra("start_time", "").putExtra("end_time", ""));
                break;
            case R.id.sort_save_tx:
                // Opens the add-device screen with a count of 0.
                startActivity(new Intent(getActivity(), AddDeviceNewActivity.class).putExtra("count", 0));
                break;
            case R.id.checklable_linear:
                showSignsDialog();
                break;
            // Nulls the dialog so showSignsDialog rebuilds it from the entries setSrceen has just
            // rebuilt, where only the first entry is checked, and sets state back to -1. Resetting
            // does not reload the list; only submit does.
            case R.id.reset_tx:  // 重置
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
                setSrceen();
                state = -1;
                showSignsDialog();
                break;
            // Keeps the dialog, along with its checkbox states, for the next time it opens, and
            // reloads page 1 with the current state.
            case R.id.submit_tx://提交
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                pageIndex = 1;
                getData();
                break;
        }
    }

    //标签dialog
    private void showSignsDialog() {
        if (alertDialog == null) {
            layoutInflater = LayoutInflater.from(getContext());
            signDialogView = layoutInflater.inflate(R.layout.home_project_dynamic_video_select_sign_dialog, null);  //所有标签弹框的布局文件
            builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            signDialogView.findViewById(R.id.tv_title).setVisibility(View.GONE);
            ((TextView) signDialogView.findViewById(R.id.tv_sign)).setText("\u9009\u62e9\u8bbe\u5907\u72b6\u6001");
            flowLayout = (LableFlowLayout) signDialogView.findViewById(R.id.flow_sign);
            // Clears the freshly inflated flow layout before the boxes are added.
            flowLayout.removeAllViews();
            signDialogView.findViewById(R.id.typechild_list).setVisibility(View.GONE);
            ((TextView) signDialogView.findViewById(R.id.all_titlename)).setText("\u6761\u4ef6\u7b5b\u9009");
            signDialogView.findViewById(R.id.all_back_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            mResetTx = (TextView) signDialogView.findViewById(R.id.reset_tx);
            mSubmitTx = (TextView) signDialogView.findViewById(R.id.submit_tx);
            mResetTx.setOnClickListener(this);
            mSubmitTx.setOnClickListener(this);
            for (int i = 0; i < mStateList.size(); i++) {
                View view1 = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                CheckBox checkBox = (CheckBox) view1.findViewById(R.id.check_sign);
                checkBox.setText(mStateList.get(i).name);
                checkBox.setTag(i);
                if (mStateList.get(i).state == 1) {
                    checkBox.setChecked(true);
                }
                flowLayout.addView(view1);
            }
            // Attaches the listeners only after every box is added, so the single-select loop
            // covers every child.
            checkChange(flowLayout);
        }
        alertDialog.show();
        // The content view is set after show, and the window is then anchored to the bottom and
        // sized to fill the parent in both directions.
        alertDialog.setContentView(signDialogView);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;

        dialogWindow.setAttributes(lp);
    }

    //设置默认数据
    private void setSrceen() {
        String[] mStateArray = {"\u5168\u90e8", "\u5728\u7ebf", "\u79bb\u7ebf", "\u5373\u5c06\u8d85\u671f", "\u5df2\u5230\u671f"}; //all! online! offline! overdue_soon ! expired
        //为筛选列表添加数据
        mStateList.clear();
        for (int i = 0; i < mStateArray.length; i++) {
            ChangeScreen screen = new ChangeScreen();
            screen.id = i - 1;
            if (i == 0) {
                screen.state = 1;
            }
            screen.name = mStateArray[i];
            mStateList.add(screen);
        }
    }

    //多选框选中监听
    private void checkChange(final LableFlowLayout f) {
        for (int i = 0; i < f.getChildCount(); i++) {
            // Holds this box's index so the inner loop can skip the box that was just checked.
            int finalI = i;
            ((CheckBox) f.getChildAt(i).findViewById(R.id.check_sign)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        state = mStateList.get((int) compoundButton.getTag()).id;
                    }
                    //把其他的选项设置成未选择
                    for (int j = 0; j < f.getChildCount(); j++) {
                        CheckBox checkBox = (CheckBox) f.getChildAt(j).findViewById(R.id.check_sign);
                        if (j != finalI && b) {
                            checkBox.setChecked(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i).findViewById(R.id.check_sign);
            if (mStateList.get((int) compoundButton.getTag()).state == 1) {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Stores the id under "id", the key onCreate reads. A fragment created without it keeps
     * projectId at -1.
     */
    public static VideoFileFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        VideoFileFragment fragment = new VideoFileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onChanged(String gid, int status) {
        //只有状态 1、2 视为在线
        boolean online = false;
        if (status == -2 || status == 0) {
            online = false;
        } else if (status == 1 || status == 2) {
            online = true;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).deviceCode.contains("Z")) {
                if (gid != null && datas.get(i).deviceCode.replace("Z", "").equals(gid)) {
                    Equipment equipment = datas.get(i);
                    equipment.isonline = online ? 1 : 0;
                    datas.set(i, equipment);
                    break;
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }


    /**
     * This callback and the ones below it do nothing here.
     */
    @Override
    public void onDevFunInfo(String gid, String funcs) {

    }

    @Override
    public void onDevVersion(String gid, String version) {

    }

    @Override
    public void onDevStVersion(String gid, int version) {

    }

    @Override
    public void onDevNewLbs(String gid, int count) {

    }

    @Override
    public void onDevLbsSvrTimeStamp(String gid, int timestamp) {

    }

    @Override
    public void onPushSvrInfo(String gid, String ip, int port) {

    }

    @Override
    public void onDevDoorDellWebDomain(String gid, String domain, int port) {

    }

    @Override
    public void onStDevList(String gidlist, String do_del_ids) {

    }

    @Override
    public void onStAuthResult(String strAdmin) {

    }

    /**
     * An inner class, so it can reach the fragment's paging state. "VideoRefresh" reloads from
     * page 1, and "screenVideo" opens the filter dialog.
     */
    class PBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("VideoRefresh")) {
                pageIndex = 1;
                getData();
            } else if (intent.getAction().equals("screenVideo")) {
                showSignsDialog();
            }

        }
    }
}
