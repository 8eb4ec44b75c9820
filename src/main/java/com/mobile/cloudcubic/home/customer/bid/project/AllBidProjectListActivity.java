/*
 * Shows a paged list of bid projects from the server and lets the user narrow it with a five-tab
 * filter bar plus a removable chip strip. onCreate wires the views and requests the "more" filter
 * categories (request 357). That response fills mScreenTypeEntity and then calls getData, which
 * posts the keyword, filters and page (request 355). Bind turns each 355 response into list rows,
 * and on the first page of each refresh cycle mScreenBind also builds the tab filter groups in
 * mScreenEntity. Tab picks live in timeId, rangeId, postId and projectId; "more" picks move from
 * selectId to mSubmitSelectId on submit. The isScreen1 to isScreen5 flags record which panel is
 * open.
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.bid.BidTrackingLogActivity;
import com.mobile.cloudcubic.home.customer.bid.adapter.AllBidProjectListAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.customer.report.ReportArrivalActivity;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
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
import com.mobile.cloudcubic.widget.view.ScreenTermTabNewView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 投标项目列表
 */
public class AllBidProjectListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScreenTermTabNewView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {

    /**
     * Horizontal strip of chips, one per applied "more" filter. It is hidden whenever mFilterList
     * is empty, and removing a chip calls delete.
     */
    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;
    /**
     * Rebuilt from mSubmitSelectId by the submit button, _ErgodicScreenTab and delete.
     */
    private List<FilterSet> mFilterList = new ArrayList<FilterSet>();

    /**
     * mTypeList shows the options of the open tab (mScreenList). mChildList shows the second level
     * (mUserList) for the 职务 and 项目 tabs.
     */
    private ListView mTypeList, mChildList;
    /**
     * Shows the "more" categories in mScreenTypeEntity through mTypeAdapter.
     */
    private ListViewScroll mTypeChildList;
    private ScrollView mTypeChildView;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    /**
     * Container of every filter panel. Its visibility decides whether the back key closes a panel
     * or finishes the activity.
     */
    private RelativeLayout mListRela;

    /**
     * Page numbers start at 1. Setting it to 1 makes Bind replace the list instead of appending,
     * pull-up adds 1, and a failed request takes 1 back off.
     */
    private int pageIndex = 1;
    /**
     * Base list endpoint. getData appends the projecttype parameter to it.
     */
    private String url;

    private AllCustomerScreenAdapter mTypeAdapter;
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    /**
     * Tab filter groups (时间, 范围, 职务, 项目) parsed from the screeModule field of a page-1 list
     * response by mScreenBind.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();

    private Button mStickBtn, mAmapLoc;
    private SearchView searchView;
    private ScreenTermTabNewView tabBtn;
    /**
     * "More" filter categories parsed from the getmorescreen response by mScreenTypeBind.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    /**
     * Working copy of the open tab's options. It holds the same ChangeScreen objects as the
     * matching group in mScreenEntity, so a state change here also shows in that group.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    /**
     * Second-level entries (users or projects) of the first-level row picked in the 职务 or 项目
     * panel.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    /**
     * Pending "more" picks, keyed by category name with the option id as a string. The map is
     * handed to mTypeAdapter, while this activity only clears it, removes keys from it and copies
     * it.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();
    /**
     * Applied "more" picks, the only map getData reads. It changes only by copying selectId, so
     * picks take effect on submit, chip removal or a filter-option reload.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();

    private PullToRefreshScrollView mScrollView;
    /**
     * Each flag is 1 while its tab panel is open. setClearNumberScreen sets at most one of them,
     * and onItemClick uses them to tell which panel was tapped.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4, isScreen5;
    /**
     * Ensures mScreenBind runs once per refresh cycle. It is set by the first page-1 Bind and
     * cleared again on pull-down.
     */
    private boolean isAddScreen;

    private AllBidProjectListAdapter recordAdapter;
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    private String keyWord = "";
    private View mViewList;
    /**
     * The tab selections are ids that default to 0 for "none". delPosition is the row that the 732
     * success handler removes. isSendBR is only ever set to 1, so once the event sets it, every
     * later list response and failure broadcasts the list.
     */
    private int timeId, rangeId, projectId, postId, delPosition, isSendBR;
    /**
     * number comes from the "num" extra and is sent as the project-type parameter. postName holds
     * the name of the first-level row picked in the 职务 or 项目 panel, and is later used to write
     * child states back.
     */
    private String postType, postName, projectType, number;
    private SideslipListView genCenter_list;

    /**
     * Wiring runs in a fixed order. initScreenView must run before the adapters are attached
     * below, and the filter-option request is sent last so the list request waits for its reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onEventMainThread receive String events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_all_add);
        // equals is called on this value a few lines below, so the activity needs the "num" extra
        // to start.
        number = getIntent().getStringExtra("num");
        setTitleContent(getIntent().getStringExtra("title"));
        setHelpView("client", getIntent().getStringExtra("value"));
        genCenter_list = findViewById(R.id.gencenter_list);
        mStickBtn = findViewById(R.id.stick_btn);
        mAmapLoc = findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        searchView = findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = findViewById(R.id.tabBtn_view);
        // For number "4" the fourth tab gets a 0 in setSettingTable and an empty label. Every
        // other number shows all five labels.
        if (number.equals("4")) {
            tabBtn.setSettingTable(1, 1, 1, 0, 1);
            tabBtn.setContent("时间", "范围", "职务", "", "更多");
        } else {
            tabBtn.setContent("时间", "范围", "职务", "项目", "更多");
        }
        tabBtn.setOnTabClick(this);
        mFilterSetRCView = findViewById(R.id.filter_set_rcview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(linearLayoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        // Looks up the filter-panel views that the adapters attached below depend on.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search always starts again from page 1.
                pageIndex = 1;
                // replace strips every "&keyword=" fragment, so only the bare search text reaches
                // getData.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        url = "/mobilehandle/tender/tenderProject.ashx?action=list";
        recordAdapter = new AllBidProjectListAdapter(this, mList);
        genCenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(genCenter_list, this);
        genCenter_list.setOnItemClickListener(this);
        mScrollView = findViewById(R.id.pullScrollview);
        // BOTH enables pull-down refresh and pull-up paging on the same scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                keyWord = "";
                // Pull-down resets the keyword, every tab id and both "more" maps, then refetches
                // the filter options. The list itself reloads when the 357 reply calls getData.
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                rangeId = 0;
                postId = 0;
                projectId = 0;
                postName = "";
                projectType = "";
                postType = "";
                // Cleared so that the next page-1 Bind rebuilds the tab filter groups.
                isAddScreen = false;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=getmorescreen&projectType=" + number, 357, AllBidProjectListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the next page. onFailure steps the page back if the request fails.
                pageIndex++;
                getData();
            }
        });
        // The adapter receives the same selectId map that submit, clear and delete work on.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // Same request as pull-down. The first list request is sent only after this reply arrives.
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=getmorescreen&projectType=" + number, 357, AllBidProjectListActivity.this);
        // Attaches the swipe menu and its click handler to the project list.
        allInitSwipeMenu();
    }

    //获取数据
    public void getData() {
        // Builds the POST form from every current filter and requests page pageIndex under id 355.
        // Bind handles the reply.
        setLoadingDiaLog(true);
        HashMap<String, String> mHash = new HashMap<String, String>();
        mHash.put("keyword", keyWord);
        // Each "more" value is looked up by its category display name, and a missing key sends "".
        // For example, {项目类别: "12"} yields projectcategory=12.
        mHash.put("projectcategory", mSubmitSelectId.get("项目类别") == null ? "" : mSubmitSelectId.get("项目类别"));
        mHash.put("turnstate", mSubmitSelectId.get("转投标状态") == null ? "" : mSubmitSelectId.get("转投标状态"));
        mHash.put("tendertype", mSubmitSelectId.get("招标方式") == null ? "" : mSubmitSelectId.get("招标方式"));
        mHash.put("applytype", mSubmitSelectId.get("报名方式") == null ? "" : mSubmitSelectId.get("报名方式"));
        mHash.put("tendercontent", mSubmitSelectId.get("招标内容") == null ? "" : mSubmitSelectId.get("招标内容"));
        mHash.put("tenderscope", mSubmitSelectId.get("招标范围") == null ? "" : mSubmitSelectId.get("招标范围"));
        mHash.put("cooperationtype", mSubmitSelectId.get("合作方式") == null ? "" : mSubmitSelectId.get("合作方式"));
        mHash.put("deposittype", mSubmitSelectId.get("保证金方式") == null ? "" : mSubmitSelectId.get("保证金方式"));
        mHash.put("openstate", mSubmitSelectId.get("开标状态") == null ? "" : mSubmitSelectId.get("开标状态"));
        mHash.put("tenderrules", mSubmitSelectId.get("中标法则") == null ? "" : mSubmitSelectId.get("中标法则"));
        mHash.put("depositstate", mSubmitSelectId.get("保证金状态") == null ? "" : mSubmitSelectId.get("保证金状态"));
        mHash.put("turnstate", mSubmitSelectId.get("转投标状态") == null ? "" : mSubmitSelectId.get("转投标状态"));
        mHash.put("project_type", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        // The tab ids are sent even when they are 0, which is the "none chosen" value.
        mHash.put("datetimescree", timeId + "");
        mHash.put("scope", rangeId + "");
        // Always sent as "type|id". After a reset this is "|0", and after picking project 9 under
        // type "3" it is "3|9".
        mHash.put("projectstate", projectType + "|" + projectId);
        // position is sent only after a user has been picked in the 职务 panel, for example "2|15".
        if (postId > 0) {
            mHash.put("position", postType + "|" + postId);
        }
        // The project type is appended to the URL, while paging goes through the page and pageSize
        // arguments.
        _Volley().volleyStringRequest_POST_PAGE(url + "&projecttype=" + number, pageIndex, Config.pageSize, 355, mHash, AllBidProjectListActivity.this);
    }

    /**
     * EventBus calls this method on the main thread for every String posted. "BidAllProjectList"
     * fetches the next page and enables list broadcasts, and "ArrivalCustomerList" reloads from
     * page 1.
     */
    public void onEventMainThread(String eventData) {
        if (eventData.equals("BidAllProjectList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        } else if (eventData.equals("ArrivalCustomerList")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout before the base class lets onCreate look up views.
        setContentView(R.layout.home_customer_bid_allprojectlist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The add button opens the project creation screen for the same project type.
        startActivity(new Intent(AllBidProjectListActivity.this, BidProjectApprovalDefinedAddActivity.class).putExtra("number", number));
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (id == 355) {
            JSONObject jsonResult = Utils.jsonIsTrue(result);
            if (jsonResult.getIntValue("status") == 200) {
                // Bind runs before the broadcast, so the broadcast carries the updated mList.
                Bind(result);
                if (isSendBR == 1) {
                    // The intent is limited to this app's own package and carries the current
                    // list.
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else DialogBox.alert(this, jsonResult.getString("msg"));
        } else if (id == 357) {
            JSONObject jsonResult = Utils.jsonIsTrue(result);
            if (jsonResult.getIntValue("status") == 200) {
                // Rebuilds the "more" categories and syncs mSubmitSelectId from selectId first, so
                // the getData call that follows sends the right filters.
                mScreenTypeBind(jsonResult);
                getData();
            } else DialogBox.alert(this, jsonResult.getString("msg"));
        } else if (id == 20872) {
            JSONObject jsonResult = Utils.jsonIsTrue(result);
            if (jsonResult.getIntValue("status") == 200) {
                // Posts a Boolean true to EventBus subscribers before showing the message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, jsonResult.getString("msg"));
            } else DialogBox.alert(this, jsonResult.getString("msg"));
        } else if (id == 732) {
            JSONObject jsonResult = Utils.jsonIsTrue(result);
            if (jsonResult.getIntValue("status") == 200) {
                // This branch handles the delete requests and the isReach edit sent from
                // showListDialog.
                ToastUtils.showShortCenterToast(this, jsonResult.getString("msg"));
                pageIndex = 1;
                // Removes the row saved in delPosition, so any request sent with id 732 must set
                // it first. pageIndex drops to 1 and page 1 is reloaded.
                mList.remove(delPosition);
                recordAdapter.notifyDataSetChanged();
                getData();
            } else DialogBox.alert(this, jsonResult.getString("msg"));
        }
    }


    @Override
    public void onFailure(Object error, int id) {
        // Undoes the loading UI the same way onSuccess does, still broadcasts if enabled, and
        // reports the error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, error);
        // Undoes the pull-up increment. For example, a failed load of page 3 returns pageIndex to
        // 2, and page 1 never goes lower.
        if (pageIndex > 1) {
            --pageIndex;
        }
        // When the first page fails and nothing has been loaded yet, the activity closes.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }


    /**
     * 公共绑定数据
     */
    public void Bind(String result) {
        // The data field is read as a string and parsed again into an object holding rows,
        // dataRecord and screeModule.
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // Page 1 replaces the list, and the tab groups are parsed only on the first page-1 reply
        // after creation or a pull-down.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(jsonObject);
            }
        }
        // A missing rows field adds nothing, but the adapter is still notified, so a cleared page
        // 1 shows empty.
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json = JSON.parseObject(jsonArray.get(i).toString());
                if (json != null) {
                    AllCustomerList mInfo = new AllCustomerList();
                    mInfo.id = json.getIntValue("projectId");
                    mInfo.projectType = json.getIntValue("projectType");
                    mInfo.projectName = json.getString("projectName");
                    mInfo.customerName = json.getString("clientName");
                    mInfo.createName = json.getString("businessManager");
                    mInfo.business = json.getString("wlUser");
                    // dataRecord is read from the page object, so every row carries the same
                    // total.
                    mInfo.custSum = jsonObject.getIntValue("dataRecord");
                    // projectType chooses which two detail lines the row gets. Types 4 and 5 also
                    // set the actual tender time, and any other type leaves these fields unset.
                    String type = json.getString("projectType");
                    // For example, type "4" gives time "公告中标单位：" plus the winning unit, and
                    // letterTime lists the winner's rank and our own.
                    if (type.equals("4")) {
                        mInfo.blanceTime = json.getString("realTenderTime");
                        mInfo.time = "公告中标单位：" + json.getString("winTenderUnitName");
                        mInfo.letterTime = "中标者排名：" + json.getString("winTenderRank") + "     我司排名：" + json.getString("selfRank");
                    } else if (type.equals("5")) {
                        mInfo.blanceTime = json.getString("realTenderTime");
                        mInfo.time = "公告中标工期：" + json.getString("winTenderDuration");
                        mInfo.letterTime = "预计开工时间：" + json.getString("planBeginTime");
                    } else if (type.equals("2")) {
                        mInfo.time = "预计开标时间：" + json.getString("planTenderTime");
                        mInfo.letterTime = "交标截止时间：" + json.getString("tenderEndTime");
                    } else if (type.equals("3")) {
                        mInfo.time = "预计开标时间：" + json.getString("planTenderTime");
                        mInfo.letterTime = "预计交保证金时间：" + json.getString("planDepositTime");
                    }
                    // Each row always gets a label list, which stays empty when labelRow is
                    // absent.
                    mInfo.lables = new ArrayList<FlowLayoutEntity>();
                    JSONArray labels = JSON.parseArray(json.getString("labelRow"));
                    if (labels != null) {
                        for (int l = 0; l < labels.size(); l++) {
                            JSONObject labelJson = JSON.parseObject(labels.get(l).toString());
                            if (labelJson != null) {
                                FlowLayoutEntity labelEntity = new FlowLayoutEntity();
                                labelEntity.lable = labelJson.getString("name");
                                labelEntity.backColor = labelJson.getString("bgcolor");
                                labelEntity.textColor = labelJson.getString("color");
                                mInfo.lables.add(labelEntity);
                            }
                        }
                    }
                    mList.add(mInfo);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the tab filter groups from screeModule. The 职务 rows read str, type and userRows, the
     * 项目 rows read name, type and chilModuleArr, and every other group gets flat id/str options
     * with an empty child list.
     */
    public void mScreenBind(JSONObject jsonObject) {
        // Cleared first, so a second call replaces the groups rather than duplicating them.
        mScreenEntity.clear();
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("screeModule"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json = JSON.parseObject(jsonArray.get(i).toString());
                if (json != null) {
                    AllCustomerEntity screenEntity = new AllCustomerEntity();
                    screenEntity.name = json.getString("name");
                    screenEntity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray screenJsonArray = JSON.parseArray(json.getString("chilModuleRows"));
                    if (screenJsonArray != null) {
                        for (int j = 0; j < screenJsonArray.size(); j++) {
                            JSONObject screenJson = JSON.parseObject(screenJsonArray.get(j).toString());
                            if (screenJson != null) {
                                ChangeScreen screenInfo = new ChangeScreen();
                                // The branch depends on the group's display name, which must match
                                // the strings that tabRight and tabRight1 pass to setScreenData.
                                if (json.getString("name").equals("职务")) {
                                    screenInfo.name = screenJson.getString("str");
                                    screenInfo.type = screenJson.getString("type");
                                    screenInfo.userList = new ArrayList<ChangeScreen>();
                                    JSONArray screenUserJsonArray = JSON.parseArray(screenJson.getString("userRows"));
                                    if (screenUserJsonArray != null) {
                                        for (int k = 0; k < screenUserJsonArray.size(); k++) {
                                            JSONObject screenUserJson = JSON.parseObject(screenUserJsonArray.get(k).toString());
                                            if (screenUserJson != null) {
                                                ChangeScreen screenUserInfo = new ChangeScreen();
                                                screenUserInfo.id = screenUserJson.getIntValue("id");
                                                screenUserInfo.name = screenUserJson.getString("userName");
                                                screenInfo.userList.add(screenUserInfo);
                                            }
                                        }
                                    }
                                } else if (json.getString("name").equals("项目")) {
                                    screenInfo.name = screenJson.getString("name");
                                    screenInfo.type = screenJson.getString("type");
                                    screenInfo.userList = new ArrayList<ChangeScreen>();
                                    JSONArray screenProjectJsonArray = JSON.parseArray(screenJson.getString("chilModuleArr"));
                                    if (screenProjectJsonArray != null) {
                                        for (int k = 0; k < screenProjectJsonArray.size(); k++) {
                                            JSONObject screenProjectJson = JSON.parseObject(screenProjectJsonArray.get(k).toString());
                                            if (screenProjectJson != null) {
                                                ChangeScreen screenProjectInfo = new ChangeScreen();
                                                screenProjectInfo.id = screenProjectJson.getIntValue("id");
                                                screenProjectInfo.name = screenProjectJson.getString("str");
                                                screenInfo.userList.add(screenProjectInfo);
                                            }
                                        }
                                    }
                                } else {
                                    screenInfo.id = screenJson.getIntValue("id");
                                    screenInfo.name = screenJson.getString("str");
                                    // Flat options start unselected, and a tap sets state 1.
                                    screenInfo.state = 0;
                                    screenInfo.userList = new ArrayList<ChangeScreen>();
                                }
                                screenEntity.mScreenList.add(screenInfo);
                            }
                        }
                    }
                    mScreenEntity.add(screenEntity);
                }
            }
        }
    }

    /**
     * Parses the getmorescreen reply into the "more" categories. Each category gets its option
     * list, and number is 3 for every category except 参与活动, which gets 1.
     */
    public void mScreenTypeBind(JSONObject jsonObject) {
        mScreenTypeEntity.clear();
        // Replaces the parameter with the parsed inner data object that holds rows.
        jsonObject = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json = JSON.parseObject(jsonArray.get(i).toString());
                if (json != null) {
                    AllCustomerEntity screenEntity = new AllCustomerEntity();
                    screenEntity.name = json.getString("moduleStr");
                    screenEntity.number = 3;
                    if (json.getString("moduleStr").equals("参与活动"))
                        screenEntity.number = 1;
                    screenEntity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray screenJsonArray = JSON.parseArray(json.getString("chilModuleArr"));
                    if (screenJsonArray != null) {
                        for (int j = 0; j < screenJsonArray.size(); j++) {
                            JSONObject screenJson = JSON.parseObject(screenJsonArray.get(j).toString());
                            if (screenJson != null) {
                                ChangeScreen screenInfo = new ChangeScreen();
                                // The id is later compared as a string with the values in selectId
                                // to find an option's display name.
                                screenInfo.id = screenJson.getIntValue("id");
                                screenInfo.name = screenJson.getString("str");
                                screenInfo.state = 0;
                                screenEntity.mScreenList.add(screenInfo);
                            }
                        }
                    }
                    mScreenTypeEntity.add(screenEntity);
                }
            }
        }
        // The list is refreshed before the chip sync, which then copies selectId into the applied
        // map.
        mTypeAdapter.notifyDataSetChanged();
        _ErgodicScreenTab();
    }

    @Override
    public void onClick(View v) {
        // Handles the top button, the map button and the panel's backdrop, clear and submit
        // controls.
        switch (v.getId()) {

            case R.id.stick_btn://会到顶端
                // Scrolls the pull-to-refresh content back to its top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            // Tapping the backdrop closes any open panel without applying anything.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Unmarks every "more" option and empties the pending picks. mSubmitSelectId is left
            // alone, so the list keeps its applied filters until submit.
            case R.id.clear_screen_tx:
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Applies the pending picks and reloads. getData reads only mSubmitSelectId, so it
                // can run before the chips are rebuilt.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                getData();
                mFilterList.clear();
                // One chip per applied category. Its value is the name of the option whose id
                // string equals the stored value, and it stays unset if no option matches.
                for (String key : mSubmitSelectId.keySet()) {
                    FilterSet listFilterSet = new FilterSet();
                    listFilterSet.key = key;
                    for (int j = 0; j < mScreenTypeEntity.size(); j++) {
                        if (mScreenTypeEntity.get(j).name.equals(key)) {
                            for (int k = 0; k < mScreenTypeEntity.get(j).mScreenList.size(); k++) {
                                if (("" + mScreenTypeEntity.get(j).mScreenList.get(k).id).equals(mSubmitSelectId.get(key))) {
                                    listFilterSet.value = mScreenTypeEntity.get(j).mScreenList.get(k).name;
                                }
                            }
                        }
                    }
                    mFilterList.add(listFilterSet);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                // The chip strip is shown only when at least one filter is applied.
                if (mFilterList.size() == 0)
                    mFilterSetRCView.setVisibility(View.GONE);
                else mFilterSetRCView.setVisibility(View.VISIBLE);
                // Closes the panel after applying.
                setClearNumberScreen(0, 0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    /**
     * Copies the pending picks into the applied map and rebuilds the chip strip without requesting
     * the list. At launch selectId is empty, so the strip is hidden.
     */
    private void _ErgodicScreenTab() {
        mSubmitSelectId.clear();
        mSubmitSelectId.putAll(selectId);
        mFilterList.clear();
        for (String key : mSubmitSelectId.keySet()) {
            FilterSet listFilterSet = new FilterSet();
            listFilterSet.key = key;
            for (int j = 0; j < mScreenTypeEntity.size(); j++) {
                if (mScreenTypeEntity.get(j).name.equals(key)) {
                    for (int k = 0; k < mScreenTypeEntity.get(j).mScreenList.size(); k++) {
                        if (("" + mScreenTypeEntity.get(j).mScreenList.get(k).id).equals(mSubmitSelectId.get(key))) {
                            listFilterSet.value = mScreenTypeEntity.get(j).mScreenList.get(k).name;
                        }
                    }
                }
            }
            mFilterList.add(listFilterSet);
        }
        mFilterSetAdapter.notifyDataSetChanged();
        if (mFilterList.size() == 0)
            mFilterSetRCView.setVisibility(View.GONE);
        else mFilterSetRCView.setVisibility(View.VISIBLE);
    }

    @Override
    public void delete(String title) {
        if (selectId.containsKey(title)) {
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if (mScreenTypeEntity.get(i).name.equals(title)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            selectId.remove(title);
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            for (String key : mSubmitSelectId.keySet()) {
                FilterSet listFilterSet = new FilterSet();
                listFilterSet.key = key;
                for (int j = 0; j < mScreenTypeEntity.size(); j++) {
                    if (mScreenTypeEntity.get(j).name.equals(key)) {
                        for (int k = 0; k < mScreenTypeEntity.get(j).mScreenList.size(); k++) {
                            if (("" + mScreenTypeEntity.get(j).mScreenList.get(k).id).equals(mSubmitSelectId.get(key))) {
                                listFilterSet.value = mScreenTypeEntity.get(j).mScreenList.get(k).name;
                            }
                        }
                    }
                }
                mFilterList.add(listFilterSet);
            }
            mFilterSetAdapter.notifyDataSetChanged();
            if (mFilterList.size() == 0)
                mFilterSetRCView.setVisibility(View.GONE);
            else mFilterSetRCView.setVisibility(View.VISIBLE);
            getData();
        }
    }

    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0, 0);
            // Loads the 时间 options into mScreenList before the panel becomes visible.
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
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0, 0);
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
        if (postId > 0) mChildList.setVisibility(View.VISIBLE);
        else mChildList.setVisibility(View.GONE);
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0, 0);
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
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1, 0);
            setScreenData("项目");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    @Override
    public void tabRight1New() {
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen5 == 0) {
            setClearNumberScreen(0, 0, 0, 0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen5 = 0;
        }
    }

    /**
     * Marks the single open panel with 1, or closes all panels when called with every argument 0.
     */
    private void setClearNumberScreen(int map1, int map2, int map3, int map4, int map5) {
        //设置第几次点击
        isScreen1 = map1;
        isScreen2 = map2;
        isScreen3 = map3;
        isScreen4 = map4;
        isScreen5 = map5;
    }

    //读取新数据
    private void setScreenData(String screenName) {
        // Copies the named group's options into the working list. If no group has that name,
        // mScreenList keeps its previous contents.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screenName)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //存盘数据
    private void setScreenDataState(String screenName) {
        // Writes the working list back into the named group. The elements are the same objects, so
        // state changes made through mScreenList survive.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screenName)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Finds each first-level row with this name and replaces its children with mUserList. break
     * leaves only the inner loop, so a same-named row in another group is replaced too.
     */
    private void setScreenUserDataState(String screenName) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(screenName)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    //清空选中状态
    private void setScreenUserDataClearState(String screenName) {
        // Unmarks every child of every row in the named group, so only one child across that whole
        // group stays selected.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screenName)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
                    }
                }
                break;
            }
        }
    }

    //清空选中状态
    private void setScreenDataClearState() {
        // Unmarks the working list, which also unmarks the group's copies because the objects are
        // shared.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (mList.get(position).isReach == 1)
            showListDialog(position, "取消到店");
        else showListDialog(position, "确认到店");
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList listInfo = null;
            try {
                // The lookup is guarded because the position can fall outside mList, and that case
                // shows a toast instead.
                listInfo = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (listInfo == null) {
                ToastUtils.showShortToast(AllBidProjectListActivity.this, "该客户暂无详情！");
                return;
            }

            // Records the project name before opening the details screen with the row's id and
            // type.
            Config.setCameraProjectAddress(AllBidProjectListActivity.this, listInfo.projectName);
            startActivity(new Intent(AllBidProjectListActivity.this, BidProjectDetailsActivity.class).
                    putExtra("clientId", listInfo.id).putExtra("number", listInfo.projectType + ""));
        } else if (parent.getId() == R.id.type_list) {
            // A 时间 tap marks one option, stores its id, writes the states back, closes the panel
            // and reloads.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(position);
                timeId = changeScreen.id;
                changeScreen.state = 1;
                mScreenList.set(position, changeScreen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(position);
                rangeId = changeScreen.id;
                changeScreen.state = 1;
                mScreenList.set(position, changeScreen);
                setClearNumberScreen(0, 0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(position);
                postName = changeScreen.name;
                postType = changeScreen.type;
                mUserList.clear();
                mUserList.addAll(changeScreen.userList);
                changeScreen.state = 1;
                mScreenList.set(position, changeScreen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            } else if (isScreen4 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(position);
                postName = changeScreen.name;
                projectType = changeScreen.type;
                mUserList.clear();
                mUserList.addAll(changeScreen.userList);
                changeScreen.state = 1;
                mScreenList.set(position, changeScreen);
                setScreenDataState("项目");
                mScreenUserAdapter.notifyDataSetChanged();
            }

        } else if (parent.getId() == R.id.child_list) {
            // The chosen user's id becomes postId, and postType comes from the earlier row tap, so
            // getData sends "type|id".
            if (isScreen3 == 1) {
                setScreenUserDataClearState("职务");
                ChangeScreen changeScreen = mUserList.get(position);
                postId = changeScreen.id;
                changeScreen.state = 1;
                mUserList.set(position, changeScreen);
                setScreenUserDataState(postName);

                setClearNumberScreen(0, 0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen4 == 1) {
                // The chosen project's id becomes projectId, and getData sends it with projectType
                // as "type|id".
                setScreenUserDataClearState("项目");
                ChangeScreen changeScreen = mUserList.get(position);
                projectId = changeScreen.id;
                changeScreen.state = 1;
                mUserList.set(position, changeScreen);
                setScreenUserDataState(postName);

                setClearNumberScreen(0, 0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }
        }
    }

    /**
     * Every row gets 跟单 at index 0. View type 4 adds 到店操作 and then falls through to add 删除 as
     * well, view type 3 adds only 删除, and other types keep just 跟单.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getApplicationContext());
            openItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
            // Converts the width from dp for the current screen density.
            openItem.setWidth(Utils.dp2px(AllBidProjectListActivity.this, 70));
            openItem.setTitle("跟单");
            openItem.setTitleSize(15);
            openItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(openItem);
            switch (menu.getViewType()) {
                case 4:
                    SwipeMenuItem openItem1 = new SwipeMenuItem(
                            getApplicationContext());
                    openItem1.setBackground(new ColorDrawable(Color.rgb(255, 163, 32)));
                    openItem1.setWidth(Utils.dp2px(AllBidProjectListActivity.this, 90));
                    openItem1.setTitle("到店操作");
                    openItem1.setTitleSize(15);
                    openItem1.setTitleColor(Color.WHITE);
                    menu.addMenuItem(openItem1);
                    // 继续添加删除项
                case 3:
                    SwipeMenuItem openItem2 = new SwipeMenuItem(
                            getApplicationContext());
                    openItem2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    openItem2.setWidth(Utils.dp2px(AllBidProjectListActivity.this, 70));
                    openItem2.setTitle("删除");
                    openItem2.setTitleSize(15);
                    openItem2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(openItem2);
                    break;
            }
        }
    };

    /**
     * Installs the swipe menu creator and routes menu taps by item index.
     */
    void allInitSwipeMenu() {
        genCenter_list.setMenuCreator(creator);
        genCenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                AllCustomerList listInfo = null;
                try {
                    // An out-of-range position leaves listInfo null, and the tap is ignored.
                    listInfo = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (listInfo == null) return false;
                switch (index) {
                    case 0:   //跟单
                        startActivity(new Intent(AllBidProjectListActivity.this, BidTrackingLogActivity.class).putExtra("clientId", listInfo.id).putExtra("logType", 1));
                        break;
                    case 1: //到达
                        // custTypeInt 6 opens the arrival dialog, 4 sends a delete request, and
                        // any other value opens DisposableActivity with the row id and num 1.
                        if (listInfo.custTypeInt == 6) {
                            if (mList.get(position).isReach == 1)
                                showListDialog(position, "取消到店");
                            else showListDialog(position, "确认到店");
                        } else if (listInfo.custTypeInt == 4) {
                            setLoadingDiaLog(true);
                            // Saved before the request so the 732 success branch removes this row.
                            delPosition = position;
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=delqidan&id=" + mList.get(position).id, 732, AllBidProjectListActivity.this);
                        } else {
                            Intent intent = new Intent(AllBidProjectListActivity.this, DisposableActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", listInfo.id);
                            bundle.putInt("num", 1);
                            intent.putExtra("data", bundle);
                            startActivity(intent);
                        }
                        break;
                    case 2: //删除
                        setLoadingDiaLog(true);
                        // Saved first, because onSuccess removes mList[delPosition] when the
                        // delete reports status 200.
                        delPosition = position;
                        if (listInfo.custTypeInt == 6) {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllBidProjectListActivity.this);
                        } else {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllBidProjectListActivity.this);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the filter-panel views and registers this activity for the backdrop, clear and
     * submit taps.
     */
    private void initScreenView() {
        //筛选
        mListRela = findViewById(R.id.list_rela);
        mTypeList = findViewById(R.id.type_list);
        mChildList = findViewById(R.id.child_list);
        mTypeChildView = findViewById(R.id.typechild_view);
        mClearScreenTx = findViewById(R.id.clear_screen_tx);
        mSubmitBtn = findViewById(R.id.submit_btn);
        // Looks up the same view again, leaving mTypeChildView unchanged.
        mTypeChildView = findViewById(R.id.typechild_view);
        mTypeChildList = findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    /**
     * Shows a one-item dialog. A row already marked reached posts isReach 0 under id 732, and any
     * other row opens ReportArrivalActivity with the row's report fields.
     */
    private void showListDialog(final int position, final String title) {
        final String selectList[] = new String[]{title};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(AllBidProjectListActivity.this);
        listDialog.setTitle("到店操作");
        listDialog.setItems(selectList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> mHash = new HashMap<String, String>();
                mHash.put("treasureId", mList.get(position).treasureId + "");
                if (mList.get(position).isReach == 1) {
                    mHash.put("isReach", "0");
                    setLoadingDiaLog(true);
                    // The reply goes through the 732 branch of onSuccess.
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, mHash, AllBidProjectListActivity.this);
                } else {
                    mHash.put("isReach", "1");
                    // The row's identifiers and current isReach go to the arrival report screen,
                    // which handles this case.
                    Intent intent = new Intent(AllBidProjectListActivity.this, ReportArrivalActivity.class);
                    intent.putExtra("projectId", mList.get(position).id);
                    intent.putExtra("custTypeInt", mList.get(position).custTypeInt);
                    intent.putExtra("reportService", mList.get(position).reportService);
                    intent.putExtra("reportDesign", mList.get(position).reportDesign);
                    intent.putExtra("treasureId", mList.get(position).treasureId);
                    intent.putExtra("isReach", mList.get(position).isReach);
                    startActivity(intent);
                }
            }
        });
        listDialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //用于确定按键动作,Back键的动作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the row list and unregisters from EventBus so no more events reach this finished
        // activity.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "投标客户";
    }
}
