/*
 * Shows a paged, filterable list of customer projects and lets each row open a detail screen, a
 * follow-up log or an abandon screen. onCreate requests two things: the "more" filter groups
 * (request 357) and the abandon label (request 75107). A successful 357 response binds those
 * groups and then calls getData. getData posts the keyword, the applied filters and the time,
 * range and post choices for the current pageIndex (request 355), and Bind appends the returned
 * rows. The first page-1 response also builds the time, range and post filter groups. Responses
 * are routed by request id in onSuccess. The tab handlers and onItemClick share the isScreen1..4
 * open-panel flags. They also share the pending selectId and applied mSubmitSelectId maps, and the
 * timeId, rangeId and postId choices.
 */
package com.mobile.cloudcubic.home.customer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 客户列表（客户下所有的项目）
 */

public class AllIWantDocumentaryListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {

    /**
     * Main result list. Row taps go to onItemClick. Its swipe menu is configured only when
     * initSwipeMenu runs after the 75107 response.
     */
    private SideslipListView gencenter_list;
    /**
     * Rows shown by recordAdapter. Bind clears it on page 1 and appends on later pages. The whole
     * list is also sent as a broadcast extra when isSendBR is 1.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    /**
     * pageIndex is 1-based. Pull-up and the EventBus event increment it, a new search or filter
     * resets it to 1, and onFailure steps it back when above 1. isSendBR is only ever set to 1 in
     * this class; once set, every later list response or failure broadcasts mList.
     */
    private int pageIndex = 1,isSendBR;
    private SearchView searchView;
    /**
     * keyWord is the search text with "&keyword=" removed and is sent on every list request. url
     * is the list endpoint and is assigned in onCreate before the first getData call.
     */
    private String keyWord = "",url;
    private ScreenTermTabView tabBtn;
    private RelativeLayout mListRela;
    private ListView mTypeList, mChildList;
    private ScrollView mTypeChildView;
    private TextView mClearScreenTx;
    private Button mSubmitBtn, mStickBtn, mAmapLoc;
    /**
     * isScreen1..4 mark which panel (time, range, post, more) is open: 1 means open and 0 means
     * closed. They are always set together through setClearNumberScreen, so at most one is 1 at a
     * time. When timeId is 0, getData sends the typed date range instead of a preset.
     */
    private int isScreen1, isScreen2, isScreen3,isScreen4, timeId, rangeId, postId;//timeId:最近天数；rangeId:我的所属、我负责、我参与  0：全部
    /**
     * Filled from the tapped post row. postType is later joined with postId as the "position"
     * request parameter.
     */
    private String postName,postType;//岗位名称,岗位类型标识
    private ListViewScroll mTypeChildList;
    private AllCustomerScreenAdapter mTypeAdapter;
    private View mViewList;
    private AllCustomerSignthebillListAdapter recordAdapter;
    /**
     * mScreenEntity holds the time, range and post groups parsed from the first list page.
     * mScreenTypeEntity holds the "more" groups from request 357, which are shown through
     * mTypeAdapter.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>(),mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    /**
     * mScreenList is the group currently shown in type_list, copied out of mScreenEntity.
     * mUserList holds the users of the chosen post, shown in child_list.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>(),mUserList = new ArrayList<ChangeScreen>();
    private ChangeScreenAdapter mScreenAdapter,mScreenUserAdapter;
    /**
     * selectId is handed to mTypeAdapter as the pending "more" selection. Submit copies it into
     * mSubmitSelectId, and getData reads that map by group title such as "客户类型". A missing key is
     * sent as an empty string.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>(), mSubmitSelectId = new HashMap<String, String>();
    /**
     * Stays false until a page-1 list response has built mScreenEntity, so the time, range and
     * post groups are parsed once. Pull-down resets it so they are rebuilt.
     */
    private boolean isAddScreen;//是否需要加载筛选条件
    /**
     * Title of the second swipe item. It keeps this default unless the 75107 response succeeds.
     */
    private String qidan = "弃单";//弃单文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive posted strings; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search_view);
        // Prefills the search box from the launching intent's "searchStr" extra.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        //筛选
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);

        // Must run before the adapters below are attached, because it looks up mTypeChildList,
        // mTypeList and mChildList; without it those fields would still be null at setAdapter.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // A new search restarts at page 1 and strips the "&keyword=" prefix the search
                // view may include, so only the typed text is sent.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        // Assigned before any getData call. The first list load only happens from the 357
        // response, which arrives after onCreate finishes.
        url = "/mobileHandle/myproject/myprojectlist.ashx?action=merchandislist";
        recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both gestures: pull-down resets everything and pull-up loads the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Pull-down clears the search, the pending and applied filter maps, the three ids,
                // the post fields and both date texts. It also resets isAddScreen so the next
                // page-1 response rebuilds the time, range and post groups. It then re-requests
                // the filter groups (357), whose success handler reloads the list, so the list is
                // never fetched directly here.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = rangeId = postId = 0;
                postName = postType = "";
                getTextView(R.id.date_begin_btn).setText("");
                getTextView(R.id.date_end_btn).setText("");
                isAddScreen = false;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=0", 357, AllIWantDocumentaryListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request. If the request fails, onFailure steps
                // it back so the next pull retries the same page.
                pageIndex += 1;
                getData();
            }

        });
        //筛选条件
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        // Both filter lists route taps to onItemClick, which tells them apart by parent id.
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // Two startup requests. The 357 response leads to getData. The 75107 response calls
        // initSwipeMenu whatever its status, so the swipe menu exists only after that response
        // arrives.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=0", 357, AllIWantDocumentaryListActivity.this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=clienttype", 75107, this);//公共调用(客户类型)
    }



    /**
     * 加载列表数据
     */
    public void getData(){
        // Every filter parameter is read from mSubmitSelectId, never from selectId, so unsubmitted
        // "more" picks have no effect. "客户类型" feeds both projecttype and newProjectType.
        setLoadingDiaLog(true);
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("keyWord", keyWord);
        mHashMap.put("projecttype",mSubmitSelectId.get("客户类型")==null?"":mSubmitSelectId.get("客户类型"));
        mHashMap.put("newProjectType",mSubmitSelectId.get("客户类型")==null?"":mSubmitSelectId.get("客户类型"));
        mHashMap.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        mHashMap.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        mHashMap.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        mHashMap.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        mHashMap.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        mHashMap.put("state",mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));//项目状态
        mHashMap.put("active",mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));//参与活动
        mHashMap.put("source",mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));//来源类型
        // When no preset time is chosen (timeId 0), the begin and end texts are sent as typed,
        // possibly empty. A preset replaces them: for example, timeId 7 sends datetimescree "7"
        // and no dates.
        if (timeId == 0) {
            mHashMap.put("beginDate", getTextView(R.id.date_begin_btn).getText().toString());
            mHashMap.put("endDate", getTextView(R.id.date_end_btn).getText().toString());
        }
        if (timeId > 0) {
            mHashMap.put("datetimescree", "" + timeId);
        }
        // scope is sent on every request; 0 means all, per the field comment.
        mHashMap.put("scope", "" + rangeId);
        // Only sent once a user has been picked. For example, postType "T" and postId 12 give
        // position "T|12".
        if (postId > 0) {
            mHashMap.put("position", postType + "|" + postId);
        }
        // The page number and Config.pageSize go with the request; the reply arrives in onSuccess
        // under id 355.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, mHashMap, AllIWantDocumentaryListActivity.this);
    }
    /**
     * Reacts only to the string "AllCustomerList". It turns on broadcasting and loads the next
     * page, so the list grows by one page for each such event.
     */
    public void onEventMainThread(String event) {
        if (event.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allwantdocumentarylist_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "我要跟单";
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // List page. On status 200 the rows are bound. If isSendBR is 1, the whole mList is
        // broadcast with a refresh action, limited to this app's package by setPackage.
        if (id == 355) {
            JSONObject o = Utils.jsonIsTrue(result);
            if (o.getIntValue("status") == 200) {
                Bind(result);
                if(isSendBR == 1){
                    sendBroadcast(new Intent().putExtra("customerList",(mList)).setAction("com.cloudcubic.mobile.refresh.list").setPackage(getPackageName()));
                }
            } else {
                DialogBox.alert(this,o.getString("msg"));
            }
        } else if (id == 75107) {//公共调用(客户类型)
            JSONObject o = Utils.jsonIsTrue(result);
            if (o.getIntValue("status") == 200) {
                // The label is replaced only on status 200; otherwise the default "弃单" stays.
                // initSwipeMenu runs in both cases.
                qidan = o.getJSONObject("data").getString("qidanClient");
            }
            initSwipeMenu();
        } else if (id == 357) {
            JSONObject o = Utils.jsonIsTrue(result);
            if (o.getIntValue("status") == 200) {
                // Filter groups are rebuilt before the list is fetched, so every pull-down reload
                // and the first load pass through here.
                mScreenTypeBind(o);
                getData();//获取数据
            } else {
                DialogBox.alert(this,o.getString("msg"));
            }
        } else if (id == 20872) {
            // On status 200, Boolean true is posted on EventBus and the server message is shown;
            // any other status only shows the message.
            JSONObject o = Utils.jsonIsTrue(result);
            if (o.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alert(this,o.getString("msg"));
            } else {
                DialogBox.alert(this,o.getString("msg"));
            }
        } else if (id == 732) {
            JSONObject o = Utils.jsonIsTrue(result);
            // On success, a toast is shown and the list is refetched at the current pageIndex.
            if (o.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, o.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this,o.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int id) {
        // Mirrors the success cleanup. The current mList is still broadcast when isSendBR is 1, so
        // a waiting receiver gets a reply even on failure. The page is then rolled back: for
        // example, a pull-up from page 1 to 2 that fails returns pageIndex to 1.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(isSendBR == 1){
            sendBroadcast(new Intent().putExtra("customerList",(mList)).setAction("com.cloudcubic.mobile.refresh.list").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, result);
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    public void Bind(String j) {
        JSONObject o = JSON.parseObject(j);
        JSONObject oo = JSON.parseObject(o.getString("data"));
        // On page 1 the old rows are cleared. The time, range and post groups are built from the
        // same response only the first time, guarded by isAddScreen.
        if (pageIndex == 1) {
            mList.clear();
            if (isAddScreen == false) {
                isAddScreen = true;
                mScreenBind(oo);
            }
        }
        JSONArray oj = JSON.parseArray(oo.getString("rows"));
        if (oj != null) {
            for (int i = 0; i < oj.size(); i++) {
                // Each row is re-parsed from its string form; null entries are skipped.
                JSONObject oi = JSON.parseObject(oj.get(i).toString());
                if (oi != null) {
                    AllCustomerList ma = new AllCustomerList();
                    ma.id = oi.getIntValue("projectId");
                    // isShow and totalCount come from the page-level object, so every row of a
                    // page carries the same values. An isShow of 0 blocks the detail screen in
                    // onItemClick.
                    ma.isShow = oo.getIntValue("isShow");
                    // String concatenation turns any missing part into the text "null", for
                    // example "Tower" + null + "101" gives "Towernull101".
                    ma.projectName = oi.getString("propertyName") + oi.getString("floorCode") + oi.getString("roomCode");
                    ma.customerName = oi.getString("clientname");
                    ma.customerMobile = oi.getString("contactMobile");
                    ma.time = oi.getString("converDateTime");//带时间的转换
                    ma.createName = oi.getString("createName");//创建人
                    ma.business = oi.getString("clerkUserName");
                    ma.design = oi.getString("designerName");
                    ma.service = oi.getString("serviceName");
                    ma.gcName = oi.getString("gcName");
                    ma.jlName = oi.getString("jlName");
                    ma.exName = oi.getString("exName");
                    ma.custTypeInt = oi.getIntValue("projectType");//客户类型，整型

                    ma.lables = new ArrayList<>();
                    // projectFlowRows become coloured labels. A missing array leaves lables as an
                    // empty list rather than null.
                    JSONArray ojArray = JSON.parseArray(oi.getString("projectFlowRows"));
                    if (ojArray != null) {
                        for (int j2 = 0; j2 < ojArray.size(); j2++) {
                            JSONObject oj2 = JSON.parseObject(ojArray.get(j2).toString());
                            if (oj2 != null) {
                                FlowLayoutEntity entity = new FlowLayoutEntity();
                                entity.lable = oj2.getString("flowNameStr");
                                entity.backColor = oj2.getString("color");
                                entity.textColor = oj2.getString("fontColor");
                                ma.lables.add(entity);
                            }
                        }
                    }
                    // custType is left empty; navigation uses the numeric custTypeInt instead.
                    ma.custType = "";
                    ma.stress = oi.getString("level");
                    ma.measure = oi.getString("measurementStr");//测量状态
                    ma.negotiateCount = oi.getIntValue("talkCount");//洽谈次数，数字
                    ma.negotiate = oi.getString("talkCountStr");//洽谈次数，字符
                    ma.custSum = oo.getIntValue("totalCount");
                    mList.add(ma);
                }
            }
        }
        // Notified once after all rows of the page are appended.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选视图数据
     */
    public void mScreenBind(JSONObject o) {
        // Builds the time, range and post groups from screeModule. Options of the "职务" group carry
        // a type and a nested user list built from userRows, and have no id. Options of every
        // other group get an id, state 0 and an empty userList, so later loops over userList never
        // meet null.
        mScreenEntity.clear();
        JSONArray oj = JSON.parseArray(o.getString("screeModule"));
        if (oj != null) {
            for (int i = 0; i < oj.size(); i++) {
                JSONObject ob = JSON.parseObject(oj.get(i).toString());
                if (ob != null) {
                    AllCustomerEntity s = new AllCustomerEntity();
                    s.name = ob.getString("name");//标题
                    s.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray ojArray = JSON.parseArray(ob.getString("chilModuleRows"));
                    if (ojArray != null) {
                        for (int j = 0; j < ojArray.size(); j++) {
                            JSONObject oj2 = JSON.parseObject(ojArray.get(j).toString());
                            if (oj2 != null) {
                                ChangeScreen change = new ChangeScreen();
                                if (ob.getString("name").equals("职务")) {
                                    change.name = oj2.getString("str");//标题名称
                                    change.type = oj2.getString("type");//岗位类型标识
                                    change.userList = new ArrayList<ChangeScreen>();
                                    JSONArray ojArray2 = JSON.parseArray(oj2.getString("userRows"));
                                    if (ojArray2 != null) {
                                        for (int j3 = 0; j3 < ojArray2.size(); j3++) {
                                            JSONObject oj3 = JSON.parseObject(ojArray2.get(j3).toString());
                                            if (oj3 != null) {
                                                // Each user keeps its id, which becomes postId when
                                                // picked in child_list.
                                                ChangeScreen change2 = new ChangeScreen();
                                                change2.id = oj3.getIntValue("id");
                                                change2.name = oj3.getString("userName");//标题名称
                                                change.userList.add(change2);
                                            }
                                        }
                                    }
                                } else {
                                    change.id = oj2.getIntValue("id");
                                    change.name = oj2.getString("str");//标题名称
                                    change.state = 0;
                                    change.userList = new ArrayList<ChangeScreen>();
                                }
                                s.mScreenList.add(change);
                            }
                        }
                    }
                    mScreenEntity.add(s);
                }
            }
        }
    }

    /**
     * 筛选视图数据
     */
    public void mScreenTypeBind(JSONObject o) {
        // Builds the "more" groups from data.rows. Each group gets number 3, except "参与活动", which
        // gets 1, and isExtend 1. Its options start unselected with state 0. The list is cleared
        // first so a pull-down reload replaces the groups instead of appending.
        mScreenTypeEntity.clear();
        JSONObject objData = JSON.parseObject(o.getString("data"));
        JSONArray oj = JSON.parseArray(objData.getString("rows"));
        if (oj != null) {
            for (int i = 0; i < oj.size(); i++) {
                JSONObject ob = JSON.parseObject(oj.get(i).toString());
                if (ob != null) {
                    AllCustomerEntity s = new AllCustomerEntity();
                    s.name = ob.getString("moduleStr");//标题
                    s.number = 3;
                    if (ob.getString("moduleStr").equals("参与活动")) {
                        s.number = 1;
                    }
                    s.isExtend = 1;
                    s.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray ojArray = JSON.parseArray(ob.getString("chilModuleArr"));
                    if (ojArray != null) {
                        for (int j = 0; j < ojArray.size(); j++) {
                            JSONObject oj2 = JSON.parseObject(ojArray.get(j).toString());
                            if (oj2 != null) {
                                ChangeScreen change = new ChangeScreen();
                                change.id = oj2.getIntValue("id");
                                change.name = oj2.getString("str");//标题名称
                                change.state = 0;
                                s.mScreenList.add(change);
                            }
                        }
                    }
                    mScreenTypeEntity.add(s);
                }
            }
        }
        // The adapter shares mScreenTypeEntity, so this refresh is enough.
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn:
                // The "stick" button scrolls the list back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                // Opens the map screen; this button is hidden in onCreate.
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            case R.id.date_begin_btn:
                // Dates can be picked only while no preset time is chosen, because getData sends
                // dates only when timeId is 0.
                if (timeId == 0) {
                    setDate(getTextView(R.id.date_begin_btn));
                }
                break;
            case R.id.date_end_btn:
                if (timeId == 0) {
                    setDate(getTextView(R.id.date_end_btn));
                }
                break;
            case R.id.clear_screen_tx:
                // Resets the ids, every option state in the "more" groups, both date texts, both
                // maps, and the states in the lists currently shown (mScreenList and mUserList).
                // It does not reload the list; the cleared filters apply on the next submit or
                // choice.
                timeId = 0;
                rangeId = 0;
                postId = 0;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int t = 0; t < mScreenTypeEntity.get(i).mScreenList.size(); t++) {
                        mScreenTypeEntity.get(i).mScreenList.get(t).state = 0;
                    }
                }
                getTextView(R.id.date_begin_btn).setText("");
                getTextView(R.id.date_end_btn).setText("");
                setScreenDataClearState();
                mScreenAdapter.notifyDataSetChanged();
                setScreenDataUserClearState();
                mScreenUserAdapter.notifyDataSetChanged();
                selectId.clear();
                mSubmitSelectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Submit replaces the applied filters with the pending ones and restarts at page
                // 1. It then closes the panel and resets the tab style.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.list_view:
                // Tapping the dimmed area closes the panel without applying pending picks.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    private void setDate(final TextView textView) {
        // Makes the default locale match the resource configuration before the calendar and picker
        // are built.
        Locale.setDefault(getResources().getConfiguration().locale);
        final Calendar c = Calendar.getInstance();
        // The picker opens on today. The chosen date is written into the given TextView, where
        // getData later reads it.
        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                textView.setText(DateFormat.format("yyy-MM-dd", c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // A transparent window background drops the dialog's default frame behind the Holo theme.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    @Override
    public void tabLeft() {
        // Each tab handler works as a toggle. If its flag is 0, it marks only itself open, loads
        // its group into mScreenList and shows the panel. Otherwise it hides the panel and clears
        // its flag. Only the time tab shows the date row.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.VISIBLE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            setScreenData("范围");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.GONE);
        // The user sublist reappears only if a user was already picked (postId > 0), so a reopened
        // post panel shows the earlier choice.
        if (postId > 0) {
            mChildList.setVisibility(View.VISIBLE);
        } else {
            mChildList.setVisibility(View.GONE);
        }
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0);
            setScreenData("职务");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3 = 0;
        }
    }

    @Override
    public void tabRight1() {
        // The "more" tab shows the scrolling mTypeChildView instead of type_list. It calls no
        // setScreenData because its content comes from mScreenTypeEntity.
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.GONE);
        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }

    }

    private void setClearNumberScreen(int s1, int s2, int s3,int s4) {
        // Callers pass at most one 1, which lets onItemClick's if/else chain tell which panel the
        // tapped type_list row belongs to.
        isScreen1 = s1;
        isScreen2 = s2;
        isScreen3 = s3;
        isScreen4 = s4;
    }

    private void setScreenData(String name) {
        // Copies the options of the first group with a matching name into mScreenList; if no name
        // matches, mScreenList is left as it was. The option objects are shared, so state changes
        // on them are seen by both lists.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenDataState(String name) {
        // Writes mScreenList back into the group of that name, so a selection is still marked when
        // the panel is reopened.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenUserDataState(String name) {
        // Matches by option name across all groups and replaces that option's users with
        // mUserList. The break leaves only the inner loop, so a same-named option in a later group
        // is updated too.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(name)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void setScreenUserDataClearState(String name) {
        // Sets the state of every user under every option of the named group to 0; only the first
        // group with that name is changed.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int j2 = 0; j2 < mScreenEntity.get(i).mScreenList.get(j).userList.size(); j2++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(j2).state = 0;
                    }
                }
                break;
            }
        }
    }

    private void setScreenDataClearState() {
        // Unmarks every option in the list currently shown in type_list.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    private void setScreenDataUserClearState() {
        // Unmarks every user in the list currently shown in child_list.
        for (int j = 0; j < mUserList.size(); j++) {
            mUserList.get(j).state = 0;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // A tap on a result row opens its details. A position outside mList is caught and handled
        // like a missing row, which shows a toast and stops there.
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList list = null;
            try {
                list = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if(list == null){
                ToastUtils.showShortToast(AllIWantDocumentaryListActivity.this, "该客户暂无详情！");
                return;
            }
            if(list.isShow == 0){
                ToastUtils.showShortToast(AllIWantDocumentaryListActivity.this, "没有查看客户详情的权限！");
                return;
            }
            Config.setCameraProjectAddress(this, list.projectName);
            Intent overAll = new Intent(AllIWantDocumentaryListActivity.this, CustomerDefineDetailsNewActivity.class);
            overAll.putExtra("id", list.id);
            // Customer types 2 and 6 open details with custType 1, and any other type uses 3. For
            // example, type 6 gives 1 and type 4 gives 3. The raw type is also passed as a string
            // under two keys.
            if (list.custTypeInt == 2 || list.custTypeInt == 6) {
                overAll.putExtra("custType", 1);
            } else {
                overAll.putExtra("custType", 3);
            }
            overAll.putExtra("number", ""+list.custTypeInt);
            overAll.putExtra("custlistType", ""+list.custTypeInt);
            startActivity(overAll);
        } else if (parent.getId() == R.id.type_list) {
            // In the time panel only one option stays marked. A non-zero id applies at once on
            // page 1. Id 0 keeps the panel open with the date row, so the dates are entered and
            // then applied by submit.
            if (isScreen1 == 1) {//时间
                setScreenDataClearState();
                ChangeScreen c = mScreenList.get(position);
                timeId = c.id;
                c.state = 1;
                mScreenList.set(position, c);
                setScreenDataState("时间");
                if (timeId != 0) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                    pageIndex = 1;
                    getData();
                }
            } else if (isScreen2 == 1) {//范围
                // A range choice marks one option, closes the panel and reloads from page 1
                // immediately.
                setScreenDataClearState();
                ChangeScreen c = mScreenList.get(position);
                rangeId = c.id;
                c.state = 1;
                mScreenList.set(position, c);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {
                // Picking a post only fills child_list with its users and records postName and
                // postType. The list reloads when a user is picked.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen c = mScreenList.get(position);
                postName = c.name;
                postType = c.type;
                mUserList.clear();
                mUserList.addAll(c.userList);
                c.state = 1;
                mScreenList.set(position, c);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {
            // Unmarks every user under "职务", marks the tapped user and takes its id as postId. The
            // selection is written back under postName, then the panel closes and the list reloads
            // from page 1.
            setScreenUserDataClearState("职务");
            ChangeScreen c = mUserList.get(position);
            postId = c.id;
            c.state = 1;
            mUserList.set(position, c);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex = 1;
            getData();
        }

    }

    /**
     * <p>滑动菜单之配置</p>
     */
    void initSwipeMenu() {
        // Menu items are added only for rows whose view type is 2. Index 0 of the menu is "跟单" and
        // index 1 is the abandon item; onMenuItemClick relies on this order.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (menu.getViewType() == 2) {
                    createMenu(menu);
                }
            }

            private void createMenu(SwipeMenu menu) {
                // 跟单
                SwipeMenuItem defItem = new SwipeMenuItem(getApplicationContext());
                defItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                defItem.setWidth(Utils.dp2px(AllIWantDocumentaryListActivity.this, 70));
                defItem.setTitle("跟单");
                defItem.setTitleSize(15);
                defItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(defItem);

                // 弃单
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(Utils.dp2px(AllIWantDocumentaryListActivity.this, 70));
                // Labels longer than two characters are cut to their first two. For example,
                // "ABCD" shows "AB", while the default "弃单" is kept whole.
                if (!TextUtils.isEmpty(qidan) && qidan.length() > 2) {
                    try {
                        deleteItem.setTitle(qidan.substring(0, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        deleteItem.setTitle(qidan);
                    }
                } else {
                    deleteItem.setTitle(qidan);
                }
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);
        // listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                AllCustomerList list = null;
                try {
                    // A position outside mList is caught. The null row then makes the handler
                    // return without opening anything.
                    list = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (list == null) {
                    return false;
                }
                switch (index) {
                    case 0://跟单日志
                        // Opens the follow-up log with title "跟单日志", the project id and num 2,
                        // packed in a Bundle under "data".
                        Intent intentMRecord = new Intent(AllIWantDocumentaryListActivity.this, DocumentaryLogActivity.class);
                        Bundle bundleMRecord = new Bundle();
                        bundleMRecord.putString("title","跟单日志");
                        bundleMRecord.putInt("id",list.id);
                        bundleMRecord.putInt("num",2);
                        intentMRecord.putExtra("data", bundleMRecord);
                        startActivity(intentMRecord);
                        break;
                    case 1://弃单
                        // Opens the abandon screen with the project id and num 1, passed the same
                        // way.
                        Intent intentBook = new Intent(AllIWantDocumentaryListActivity.this, DisposableActivity.class);
                        Bundle bundleBook = new Bundle();
                        bundleBook.putInt("id",list.id);
                        bundleBook.putInt("num",1);
                        intentBook.putExtra("data", bundleBook);
                        startActivity(intentBook);
                        break;
                }
                return false;
            }
        });
    }

    private void initScreenView() {
        // Looks up the filter panel views and wires their clicks to onClick.
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (ListView) findViewById(R.id.type_list);
        mChildList = (ListView) findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        findViewById(R.id.date_begin_btn).setOnClickListener(this);
        findViewById(R.id.date_end_btn).setOnClickListener(this);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // The "more" panel height is set through Utils.getUISize(this, 1.15) rather than the
        // layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
        layoutParams.height = Utils.getUISize(this, 1.15);
        mTypeChildView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel and clears the tab flags. Only a second back with
        // the panel hidden finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the rows and unregisters from EventBus, matching the register call in onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
