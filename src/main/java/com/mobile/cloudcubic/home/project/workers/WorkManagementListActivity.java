/*
 * Shows a paged, filterable list of dispatch-work projects, with one tab per work category fetched
 * from the server. onCreate wires the views and first requests the category tabs (request 357).
 * When they arrive, the first tab's id becomes generalIndex and getData loads page 1 of the list
 * (request 355). Bind parses that response into mList and, on page 1, also parses the filter
 * groups once. Search, pull-to-refresh, tab taps and filter picks all change shared state
 * (keyWord, pageIndex, generalIndex, the submitted filter map and the time, range and post ids)
 * and then call getData again.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkManagementListAdapter;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersTitleBarAdapter;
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
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as click listener for the stick, map and filter-panel buttons, and as item-click listener
 * for the project list and both filter lists; onItemClick tells these lists apart by the id of the
 * parent view.
 */
public class WorkManagementListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenButtonTabView.onScreenTabCick{

    private PullToRefreshScrollView mScrollView;
    /**
     * Rows of the project list. The adapter is built over this same list, so Bind changes it in
     * place and only needs notifyDataSetChanged afterwards.
     */
    private ArrayList<AllCustomerList> mList  = new ArrayList<>();
    private SideslipListView gencenter_list;//侧滑删除listview
    private Button mStickBtn;
    private Button mAmapLoc;
    private SearchView searchView;
    private ScreenButtonTabView tabBtn;
    private String url;
    private WorkManagementListAdapter recordAdapter;
    /**
     * One-based page number sent with every list request. It is reset to 1 whenever the query
     * changes, raised by pull-up or by the event bus, and stepped back by onFailure.
     */
    private int pageIndex = 1;
    /**
     * Tab id appended to the list url as tabIndex. It is replaced by the first server tab once
     * request 357 succeeds, by a tapped tab, or by the fixed values 2, 0 and 1 from the three
     * screen tabs. Values above 1 block the swipe assign action.
     */
    private int generalIndex = 2;

    private String keyWord = "";
    private RelativeLayout mListRela;
    private ListView mTypeList, mChildList;
    private ScrollView mTypeChildView;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    private ListViewScroll mTypeChildList;//二级列表
    private AllCustomerScreenAdapter mTypeAdapter;
    private View mViewList;
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    /**
     * Flags that pick which branch onItemClick takes for the first-level filter list: time, range
     * or post. setClearNumberScreen resets all of them to 0 whenever the panel closes.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    /**
     * Set to 1 by the event bus. From then on, every completed list request, whether it succeeds
     * or fails, broadcasts mList.
     */
    private int isSendBR;
    /**
     * selectId is the draft selection shown by the type adapter. mSubmitSelectId is the copy that
     * getData actually sends; only the submit button fills it, and pull-down refresh empties it.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();

    /**
     * Single-choice filters picked from the first-level list; 0 means not set. postId is sent only
     * when it is above 0.
     */
    private int timeId, rangeId, postId;
    private String postName, postType;

    private RecyclerView mTitleRecyclerview;
    private WorkersTitleBarAdapter mTitleAdapter;

    private List<AllTitleBar> mTitleBar = new ArrayList<>();
    /**
     * Guards Bind so the filter groups are parsed from a first-page response only once, until
     * pull-down refresh clears the flag.
     */
    private boolean isAddScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; onEventMainThread is the method that receives the
        // posted strings.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);

        //标题栏
        searchView = (SearchView)findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户、设计师、承包方");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("待派工", "未接工", "已接工");
        tabBtn.setOnTabClick(this);

        mTitleRecyclerview = (RecyclerView)findViewById(R.id.title_recyclerview);
        //筛选
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes any "&keyword=" fragment from the entered text, then reloads from the
                // first page.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        //设置gencenter_list数据
        url = "/mobileHandle/myproject/myprojectlist.ashx?action=newpiesingleinfo&tabIndex=";
        recordAdapter = new WorkManagementListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        //设置ScrollViews
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH mode lets the user pull down to reset and reload, and pull up to fetch the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down is a full reset: the search text, draft and submitted filters, the
                // time, range and post ids, and the filter-group parse flag are all cleared before
                // page 1 is fetched.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = rangeId = postId = 0;
                postName = postType = "";
                isAddScreen = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the request. If the request fails, onFailure lowers it
                // again, so the next pull tries the same page.
                pageIndex ++;
                getData();
            }
        });

        // mTypeChildList, mTypeList and mChildList are assigned by initScreenView earlier in
        // onCreate, so that call must come before these adapters are set. The type adapter shares
        // selectId, so picks it records land in the draft map that submit later copies.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // The list itself is not requested yet. The tabs come first, because the list url needs
        // the id of the first tab.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=getpietab", 357, this);
    }

    /**
     * Builds the POST form from the current state and requests one page of the list for the active
     * tab; the response arrives in onSuccess under id 355. Each filter key gets the submitted
     * value for its group, or an empty string, so the server always receives every key.
     */
    public void getData() {
        setLoadingDiaLog(true);

        HashMap<String, String> map = new HashMap<>();
        map.put("keyWord", keyWord);

        map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        // The same customer-type selection is sent under two keys.
        map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));

        //筛选条件
        map.put("datetimescree", timeId + "");	//时间
        // The time and range ids are sent as strings even when they are 0.
        map.put("scope", rangeId + "");//范围
        // Sent as type and id joined by a bar: for example, postType "3" with postId 12 gives
        // "3|12". The key is left out entirely while no user has been picked.
        if(postId > 0){ map.put("position", postType+"|"+postId+""); }

        // The tab id completes the url: for example, generalIndex 0 gives "...&tabIndex=0", with
        // pageIndex and the page size passed alongside.
        _Volley().volleyStringRequest_POST_PAGE(url + generalIndex, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * Only the "AllManagementList" string reacts. It fetches the next page and arms the broadcast
     * of the updated list.
     */
    public void onEventMainThread(String event) {
        if(event.equals("AllManagementList")){
            isSendBR = 1;
            pageIndex ++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_workmanagementlist_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        // Stops the pull indicator for every request id, so a pull never keeps spinning after a
        // response.
        mScrollView.onRefreshComplete();
        if(id == 355) {
            JSONObject objectOne = Utils.jsonIsTrue(result);
            if (objectOne.getIntValue("status") == 200) {
                Bind(result);
                // Delivers the whole row list to receivers of the refresh action inside this app's
                // own package, since setPackage limits delivery to it.
                if (isSendBR == 1) {
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else {
                DialogBox.alertFins(this, objectOne.getString("msg"));
            }
        } else if(id == 357){
            JSONObject objectOne = Utils.jsonIsTrue(result);
            if (objectOne.getIntValue("status") == 200) {
                // The tab rows come from data.rows. A null array leaves mTitleBar unchanged, and
                // the size check below then decides what happens.
                JSONObject dataObject = JSON.parseObject(objectOne.getString("data"));
                JSONArray arr = JSON.parseArray(dataObject.getString("rows"));
                if (arr != null) {
                    mTitleBar.clear();
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject o = arr.getJSONObject(i);
                        AllTitleBar bar = new AllTitleBar();
                        bar.id =  o.getIntValue("id");
                        bar.name = o.getString("name");
                        // The first tab starts checked, and its id becomes the tab for the first
                        // list load. For example, rows with ids 5 and 7 give generalIndex 5 and a
                        // two-column bar.
                        if(i == 0) {
                            generalIndex = bar.id ;
                            bar.isCheck = 1;
                        }
                        mTitleBar.add(bar);
                    }
                }

                // With no tabs there is nothing to load, so a toast is shown and the activity
                // closes before any list request is made.
                if(mTitleBar.size() == 0){
                    generalIndex = -1;
                    ToastUtils.showShortCenterToast(this, "没有派工可选，请前往配置");
                    finish();
                    return;
                }

                // The bar appears only for two or more tabs. It uses one grid column per tab, and
                // vertical scrolling is turned off so it stays a single fixed row; with one tab,
                // the bar is hidden.
                if(mTitleBar.size()>1) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, mTitleBar.size()){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    mTitleRecyclerview.setLayoutManager(gridLayoutManager);
                    mTitleAdapter = new WorkersTitleBarAdapter(this, mTitleBar);

                    mTitleAdapter.setAllTitleBarFace(new WorkersTitleBarAdapter.AllTitleBarFace() {
                        @Override
                        public void getClick(int position) {
                            // Tapping the tab that is already checked does nothing, which avoids a
                            // needless reload.
                            if(mTitleBar.get(position).isCheck == 1){
                                return;
                            }
                            //标题栏
                            for (int i = 0; i < mTitleBar.size(); i++) {
                                AllTitleBar bar = mTitleBar.get(i);
                                bar.isCheck = 0;
                                mTitleBar.set(i, bar);
                            }
                            AllTitleBar bar = mTitleBar.get(position);
                            bar.isCheck = 1;
                            mTitleBar.set(position, bar);
                            mTitleAdapter.notifyDataSetChanged();

                            pageIndex = 1;
                            generalIndex = mTitleBar.get(position).id;
                            getData();
                        }
                    });
                    mTitleRecyclerview.setAdapter(mTitleAdapter);
                }else{
                    mTitleRecyclerview.setVisibility(View.GONE);
                }
                // Runs for one tab or many, after the bar is set up, and loads page 1 of the
                // selected tab.
                getData();
            } else {
                DialogBox.alertFins(this, objectOne.getString("msg"));
            }
        } else if(id == 20872) {
            JSONObject objects = Utils.jsonIsTrue(result);
            if (objects.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, objects.getString("msg"));
            } else {
                DialogBox.alert(this, objects.getString("msg"));
            }
        } else if(id == 732) {
            JSONObject objects = Utils.jsonIsTrue(result);
            if (objects.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, objects.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, objects.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The broadcast is sent on failure too, so listeners receive the list as it stands.
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, error);
        // Undoes the increment made by pull-up or the event bus; page 1 is never lowered. For
        // example, if page 3 fails, pageIndex goes back to 2 and the next pull-up asks for page 3
        // again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // If the first page fails while nothing is shown, the screen closes rather than staying
        // empty.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Parses a list response into AllCustomerList rows appended to mList. Page 1 replaces the list
     * and, the first time after a reset, also builds the filter groups from the same data object;
     * later pages only append.
     */
    public void Bind(String result){
        JSONObject object = JSON.parseObject(result);
        JSONObject childObject = JSON.parseObject(object.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(childObject);
            }
        }
        // A missing rows array adds nothing, but the adapter is still refreshed.
        JSONArray array = JSON.parseArray(childObject.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = JSON.parseObject(array.get(i).toString());
                if (o != null) {
                    AllCustomerList customer = new AllCustomerList();
                    customer.id = o.getIntValue("projectId");
                    customer.projectName = o.getString("projectname");
                    customer.customerName = o.getString("clientName");
                    customer.customerMobile = o.getString("clientMobile");
                    customer.time = o.getString("converDateTime");

                    customer.createName = o.getString("createName");
                    // The company name is read only on tabs other than 2; on tab 2 it stays unset.
                    if(generalIndex != 2) {
                        customer.companyname = o.getString("companyname");
                    }

                    customer.business = o.getString("clerkUserName");
                    customer.design = o.getString("designerName");
                    customer.service = o.getString("serviceName");
                    customer.gcName = o.getString("gcName");
                    customer.jlName = o.getString("jlName");
                    customer.exName = o.getString("exName");

                    customer.custTypeInt = o.getIntValue("projectType");
                    //其他信息
                    customer.lables = new ArrayList<FlowLayoutEntity>();
                    // Each row's labels come from projectFlowRows, and each label carries its own
                    // text, background colour and font colour. Null entries are skipped.
                    JSONArray labArr = JSON.parseArray(o.getString("projectFlowRows"));
                    if(labArr != null) {
                        for (int j = 0; j < labArr.size(); j++) {
                            JSONObject labObject = JSON.parseObject(labArr.get(j).toString());
                            if (labObject != null) {
                                FlowLayoutEntity layoutEntity = new FlowLayoutEntity();
                                layoutEntity.lable = labObject.getString("flowNameStr");
                                layoutEntity.backColor = labObject.getString("color");
                                layoutEntity.textColor = labObject.getString("fontColor");
                                customer.lables.add(layoutEntity);
                            }
                        }
                    }
                    customer.custType = "";
                    customer.stress = o.getString("level");
                    customer.measure = o.getString("measurementStr");
                    customer.negotiateCount = o.getIntValue("talkCount");
                    customer.negotiate = o.getString("talkCountStr");
                    // The total is read from the page object, not the row, so every row carries
                    // the same overall count.
                    customer.custSum = childObject.getIntValue("totalCount");
                    customer.isRead = o.getString("readstatus");
                    customer.status = o.getIntValue("status");
                    customer.statusStr = o.getString("statusStr");
                    // An empty font or background colour falls back to white text on the blue
                    // default.
                    customer.statusfontcolor = TextUtils.isEmpty(o.getString("fontColor"))? "#ffffff" : o.getString("fontColor");
                    customer.statusbackcolor = TextUtils.isEmpty(o.getString("backColor"))? "#1F79FF" : o.getString("backColor");
                    mList.add(customer);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mScreenEntity from screeModule, one group per entry. The group named "职务" holds
     * posts, each with a type and a nested list of users from userRows. Every other group holds
     * flat items with an id, state 0 and an empty user list, so later loops over userList never
     * meet null.
     */
    public void mScreenBind(JSONObject object) {
        mScreenEntity.clear();
        JSONArray listArray = JSON.parseArray(object.getString("screeModule"));
        if (listArray != null) {
            for (int i = 0; i < listArray.size(); i++) {
                JSONObject o = JSON.parseObject(listArray.get(i).toString());
                if (o != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = o.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray arr = JSON.parseArray(o.getString("chilModuleRows"));
                    if (arr != null) {
                        for (int j = 0; j < arr.size(); j++) {
                            JSONObject obj = JSON.parseObject(arr.get(j).toString());
                            if (obj != null) {
                                ChangeScreen screen = new ChangeScreen();
                                // The check uses the parent group's name, so every item in that
                                // group takes the post branch.
                                if (o.getString("name").equals("职务")) {
                                    screen.name = obj.getString("str");
                                    screen.type = obj.getString("type");
                                    screen.userList = new ArrayList<>();
                                    JSONArray array = JSON.parseArray(obj.getString("userRows"));
                                    if (array != null) {
                                        for (int k = 0; k < array.size(); k++) {
                                            JSONObject object1 = JSON.parseObject(array.get(k).toString());
                                            if (object1 != null) {
                                                ChangeScreen changeScreen = new ChangeScreen();
                                                changeScreen.id = object1.getIntValue("id");
                                                changeScreen.name = object1.getString("userName");
                                                screen.userList.add(changeScreen);
                                            }
                                        }
                                    }
                                } else {
                                    screen.id = obj.getIntValue("id");
                                    screen.name = obj.getString("str");
                                    screen.state = 0;
                                    screen.userList = new ArrayList<>();
                                }
                                entity.mScreenList.add(screen);
                            }
                        }
                    }
                    mScreenEntity.add(entity);
                }
            }
        }
    }

    /**
     * Builds the multi-select groups for the type adapter from data.rows. Each group gets number
     * 3, except the "参与活动" group, which gets 1; items start unselected, and the adapter is
     * refreshed at the end.
     */
    public void mScreenTypeBind(JSONObject object) {
        mScreenTypeEntity.clear();
        JSONObject bObject = JSON.parseObject(object.getString("data"));
        JSONArray listArray = JSON.parseArray(bObject.getString("rows"));
        if (listArray != null) {
            for (int i = 0; i < listArray.size(); i++) {
                JSONObject o = JSON.parseObject(listArray.get(i).toString());
                if (o != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = o.getString("moduleStr");
                    entity.number = 3;
                    if (o.getString("moduleStr").equals("参与活动")) {
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray arr = JSON.parseArray(o.getString("chilModuleArr"));
                    if (arr != null) {
                        for (int j = 0; j < arr.size(); j++) {
                            JSONObject obj = JSON.parseObject(arr.get(j).toString());
                            if (obj != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = obj.getIntValue("id");
                                screen.name = obj.getString("str");
                                screen.state = 0;
                                entity.mScreenList.add(screen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(entity);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn: // 置顶
                // Smoothly scrolls the refreshable scroll view back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri: // 楼盘地图
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;

            // Tapping the area outside the filter lists closes the panel without applying
            // anything.
            case R.id.list_view:
                /* 空白区域 */
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Clears only the draft: item states and selectId are reset, but the submitted map and
            // the current list stay as they are until submit.
            case R.id.clear_screen_tx: /* 清除筛选条件 */
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn: /* 提交筛选 */
                // Replaces the submitted filters with the draft, reloads from page 1, and closes
                // the panel.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);

                pageIndex = 1;
                getData();

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    /*
    筛选标题栏
     */
    @Override
    public void tabLeft() {
        // Each screen tab sets a fixed tab id and reloads page 1. Search text and filters are
        // kept.
        generalIndex = 2;
        pageIndex = 1;
        getData();
    }

    @Override
    public void tabCenter() {
        pageIndex = 1;
        generalIndex = 0;
        getData();
    }

    @Override
    public void tabRight() {
        pageIndex = 1;
        generalIndex = 1;
        getData();
    }

    /*
   设置筛选条件清空
    */
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        // Called with all zeros wherever the panel closes, so no first-level branch stays armed.
        isScreen1 = screen1;
        isScreen2 = screen2;
        isScreen3 = screen3;
        isScreen4 = screen4;
    }

    /*
    设置值
     */
    private void setScreenData(String title) {
        // Copies the items of the named group into mScreenList for display. An unknown title
        // leaves the displayed list unchanged.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(title)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes the displayed items back into the named group, so the marked choice survives when
     * another group is shown.
     */
    private void setScreenDataState(String title) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(title)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Copies mUserList into the post item whose name matches. The break leaves only the inner
     * loop, so a matching name in every group is updated.
     */
    private void setScreenUserDataState(String title) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(title)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Resets the state of every user under every post of the named group, so only the next pick
     * stays marked.
     */
    private void setScreenUserDataClearState(String title) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(title)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Unmarks every displayed item, which keeps the first-level list single-choice.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // An out-of-range position is caught and treated as a missing row, so a toast is shown
        // instead of opening the details screen.
        if(parent.getId() == R.id.gencenter_list){
            AllCustomerList customerList = null;
            try {
                customerList = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (customerList == null) {
                ToastUtils.showShortToast(this, "该客户暂无详情！");
                return;
            }
            Config.setCameraProjectAddress(this, customerList.projectName);
            Intent intent = new Intent(this, WorkMangementDetailsActivity.class);
            intent.putExtra("projectId", customerList.id);
            startActivity(intent);

        }else if(parent.getId() == R.id.type_list){

            // Time and range picks take effect at once: the item is marked and written back, the
            // panel closes, and the list reloads.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                timeId = screen.id;
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();

                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                rangeId = screen.id;
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();

                getData();
            } else if (isScreen3 == 1) {
                // Picking a post only opens the second-level user list and fills it with that
                // post's users. No request is sent until a user is chosen there.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                postName = screen.name;
                postType = screen.type;
                mUserList.clear();
                mUserList.addAll(screen.userList);
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }

        }else if(parent.getId() == R.id.child_list){
            // Choosing a user sets postId, marks only that user, and stores the marks back under
            // the post name. Then the panel closes and the list reloads, sending the position
            // filter.
            setScreenUserDataClearState("职务");
            ChangeScreen screen = mUserList.get(position);
            postId = screen.id;
            screen.state = 1;
            mUserList.set(position, screen);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /**
     * 侧滑菜单初始化
     */
    void initSwipeMenu() {
        // Gives swiped rows a single assign action, which opens ChoseDistributionActivity with
        // that row's project id.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose adapter view type is 2 get the action; other types get an empty
                // menu.
                switch (menu.getViewType()) {
                    case 2:
                        createMenu(menu);
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem delItem = new SwipeMenuItem(getApplicationContext());
                delItem.setBackground(new ColorDrawable(Color.rgb(0x14, 0xa4, 0xf4)));
                delItem.setWidth(Utils.dp2px(WorkManagementListActivity.this, 70));
                delItem.setTitle("分配");
                delItem.setTitleSize(15);
                delItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(delItem);
            }
        };

        gencenter_list.setMenuCreator(creator);
        // step 2. listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Tabs with an id above 1, such as the fixed tab 2, refuse assignment with a
                // toast.
                if(generalIndex > 1){
                    ToastUtils.showShortCenterToast(WorkManagementListActivity.this, "派工状态下无法分配");
                    return false;
                }
                AllCustomerList customerList = null;
                try {
                    customerList = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (customerList == null) {
                    return false;
                }
                switch (index) {
                    case 0:
                        Intent intent = new Intent(WorkManagementListActivity.this, ChoseDistributionActivity.class);
                        intent.putExtra("projectId", customerList.id);
                        startActivity(intent);
                        break;
                }
                // Returns false on every path.
                return false;
            }
        });
    }

    /**
     * Finds the filter-panel views and routes the outside area, the clear text and the submit
     * button to onClick.
     */
    private void initScreenView() {
        // 放置整个筛选
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        // 筛选类型一级列表
        mTypeList = (ListView) findViewById(R.id.type_list);
        // 二级列表
        mChildList = (ListView)findViewById(R.id.child_list);
        // 二级列表view
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        // 清除筛选
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        // 提交筛选
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel; only when the panel is hidden does it finish the
        // activity. Both paths return false.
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
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        // Title returned to the base activity. onCreate sets a different one when the intent
        // carries a non-empty "title" extra.
        return "派工管理";
    }

    @Override
    protected void onDestroy() {
        // Clears the rows and unregisters from the event bus, which ends delivery to
        // onEventMainThread.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
