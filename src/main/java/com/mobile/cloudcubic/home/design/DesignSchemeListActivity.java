/*
 * Shows a paged, pull-to-refresh list of design projects with keyword search, a tab-driven filter
 * panel and a row of removable filter chips. Startup first fetches the "more" filter categories
 * (request 357); its success calls getData, whose page response (request 355) fills the list and,
 * on the first page-one load only, builds the tab filter categories. Tab picks write timeId,
 * rangeId, postType and postId, which getData sends directly. The "more" panel edits a draft map
 * (selectId) that is copied into mSubmitSelectId on submit. Any change of search, filter or chip
 * resets pageIndex to 1 so Bind replaces the list instead of appending.
 */
package com.mobile.cloudcubic.home.design;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.basedata.HelpIntentManager;
import com.mobile.cloudcubic.customer_haier.user.design.DesignSchemeDetailsActivity;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives its own button clicks, row clicks from three lists, the four filter-tab callbacks and
 * the delete callback of the filter-chip adapter.
 */
public class DesignSchemeListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    /**
     * Main project list; its adapter reads mList, so every change to mList is followed by
     * notifyDataSetChanged.
     */
    private SideslipListView gencenter_list;
    private List<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private PullToRefreshScrollView mScrollView;
    private DesignSchemeListAdapter recordAdapter;
    /**
     * One-based page number sent with each list request; Bind clears mList only when it is 1, so
     * any larger value appends rows.
     */
    private int pageIndex = 1;
    private String url;
    /**
     * Search text sent as the "keyword" parameter; empty means no keyword filter.
     */
    private String keyWord = "";

    private Button mStickBtn;//置顶
    private Button mAmapLoc;//地图定位

    private ScreenTermTabView tabBtn;

    //搜索
    private SearchView searchView;

    private RelativeLayout mListRela;
    private ListView mTypeList;
    private View mViewList;

    private ListView mChildList;
    /**
     * Set once the tab filter categories have been built from a page-one response, so later
     * page-one loads keep the user's tab picks; pull-down clears it to rebuild them.
     */
    private boolean isAddScreen;

    private TextView mClearScreenTx;
    private Button mSubmitBtn;

    /**
     * Items shown in the tab panel's left list; filled from the matching mScreenEntity category by
     * setScreenData and written back by setScreenDataState.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    /**
     * Users of the post picked in the 职务 tab, shown in the child list.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    /**
     * Tab filter categories (时间, 范围, 职务, ...) parsed from the "screeModule" part of the list
     * response.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();

    /**
     * Draft picks of the "more" panel, keyed by category name; this map is handed to
     * AllCustomerScreenAdapter, and no request reads it until submit copies it.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();
    /**
     * Applied "more" filters read by getData and shown as chips; each value is the id string of
     * the chosen item.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();

    /**
     * Categories of the "more" panel, parsed from the 357 response by mScreenTypeBind.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();//全部集合
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    private AllCustomerScreenAdapter mTypeAdapter;

    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    /**
     * Open-tab flags; setClearNumberScreen writes all four together, so at most one is 1, and
     * onItemClick uses it to tell which tab's list was tapped.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;// 0什么都没有 1已点击过

    /**
     * Selected time, range and user ids; 0 means no filter, and postId 0 also sends an empty
     * position.
     */
    private int timeId, postId;
    private String postName, postType;
    private int rangeId;
    /**
     * Chips for the applied "more" filters, rebuilt from mSubmitSelectId after submit or delete.
     */
    private List<FilterSet> mFilterList = new ArrayList<FilterSet>();
    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;
    private LinearLayout haier_user_linear;
    private CircleImageView user_circleimg;
    private TextView user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application-wide activity list.
        SysApplication.getInstance().addActivity(this);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));

        // Hooks up the help entry for this screen.
        setHelpView(HelpIntentManager.DeSignListBase, HelpIntentManager.DeSignList);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        // 置顶与地图
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // Labels of the four tabs, in the order tabLeft, tabCenter, tabRight and tabRight1 are
        // called.
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);
        // The tab bar starts hidden; the filter panel still works whenever the tab callbacks are
        // invoked.
        tabBtn.setVisibility(View.GONE);
        haier_user_linear = (LinearLayout) findViewById(R.id.haier_user_linear);
        user_circleimg = (CircleImageView) findViewById(R.id.user_circleimg);
        user_name = (TextView) findViewById(R.id.user_name);
        //包名
        if (ProjectDisUtils.getAppPackType() == 13) {
            setOperationImage(R.mipmap.icon_all_search_sel);
            searchView.setVisibility(View.GONE);
            haier_user_linear.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(this).displayMyImage(SharePreferencesUtils.getBasePreferencesStr(this, "userinfoimg"), user_circleimg, R.mipmap.icon_haier_home_default_head_h);
            user_name.setText(SharePreferencesUtils.getBasePreferencesStr(this, "userinfoname"));
        }

        // Horizontal strip of filter chips; it is hidden whenever mFilterList is empty.
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置 RecyclerView 布局方式为水平布局
        mFilterSetRCView.setLayoutManager(linearLayoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        // Must run before the adapters below are attached, because it looks up mTypeChildList,
        // mTypeList and mChildList; without it those fields are null.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {// 实现接口
                pageIndex = 1;
                // Strips the "&keyword=" prefix the search view may return, so "&keyword=abc"
                // becomes "abc".
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        // List endpoint; getData posts the page, page size and filter map to it.
        url = "/mobileHandle/client/myclientList.ashx?action=designproject";

        recordAdapter = new DesignSchemeListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        // Prepares the empty-state view of the project list.
        ScrollConstants.setListViewEmpty(gencenter_list, DesignSchemeListActivity.this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled: pull-down resets and reloads, pull-up fetches the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        // 上下拉事件
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {// 下拉刷新
                // Pull-down resets every filter source (keyword, drafts, applied map, tab ids,
                // post) and the chips, then re-requests the filter categories; their success calls
                // getData with page 1.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                // Cleared so the next page-one response rebuilds the tab filter categories.
                isAddScreen = false;

                mFilterList.clear();
                mFilterSetAdapter.notifyDataSetChanged();
                // Always true here because the list was just cleared; the chip strip is hidden.
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }

                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=designmorescreen", 357,
                        DesignSchemeListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {// 上拉加载
                // The page number is raised before the request; Bind appends because pageIndex is
                // no longer 1.
                pageIndex++;
                getData();
            }
        });

        // The "more" panel adapter gets both the category list and the draft map selectId.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        // This activity handles item clicks of both panel lists; onItemClick tells them apart by
        // view id.
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        // Startup request for the "more" filter categories; the list itself is only requested
        // after it succeeds.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=designmorescreen", 357, this);
    }

    /**
     * Builds the list request from every filter source and posts it with pageIndex and
     * Config.pageSize; the answer arrives in onSuccess as request 355. Absent "more" filters are
     * sent as empty strings, not left out.
     */
    public void getData() {
        setLoadingDiaLog(true);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyword", keyWord);
        map.put("state", mSubmitSelectId.get("状态") == null ? "" : mSubmitSelectId.get("状态"));
        map.put("contracttype", mSubmitSelectId.get("合同类型") == null ? "" : mSubmitSelectId.get("合同类型"));
        map.put("flowstatus", mSubmitSelectId.get("流程状态") == null ? "" : mSubmitSelectId.get("流程状态"));
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        // Tab ids are always sent; 0 means the tab has no pick.
        map.put("datetimescree", "" + timeId);
        map.put("scope", "" + rangeId);//跟进范围
        // A chosen user is sent as type and id joined by a bar, e.g. postType "2" and postId 15
        // give "2|15"; with no user the parameter is empty.
        if (postId > 0)
            map.put("position", postType + "|" + postId);
        else
            map.put("position", "");
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate and initScreenView look up.
        setContentView(R.layout.home_project_myconstructionsitelist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Only pack type 13 uses the toolbar button; it opens the search screen with request code
        // 294 and no transition animation.
        if (ProjectDisUtils.getAppPackType() == 13) {
            Intent intent = new Intent(this, ProjectSearchActivity.class);
            startActivityForResult(intent, 294);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the search screen's result code 338, then reloads page 1 with the returned
        // text minus its "&keyword=" prefix.
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        }
    }

    @Override
    public void onSuccess(String result, int requestType) {
        // Every response first hides the loading dialog and ends any pull-refresh animation,
        // whatever its type or status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Request 355 is a list page; a non-200 status shows the server message instead of
        // binding.
        if (requestType == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (requestType == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                mScreenTypeBind(object);
                getData();
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (requestType == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(DesignSchemeListActivity.this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestType) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any failed request closes the screen, then reports the error.
        finish();
        Config.setRequestFailure(this, error);
    }

    /**
     * Parses one list page into AllCustomerList rows. On page 1 the list is cleared first and,
     * only on the first page-one bind since startup or the last pull-down, the tab categories are
     * built from the same data. Rows are appended in server order; null array entries are skipped.
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        JSONObject list = JSON.parseObject(jsonObject.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(list);
            }
        }
        JSONArray array = JSON.parseArray(list.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                AllCustomerList customerEntity = null;
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    customerEntity = new AllCustomerList();
                    customerEntity.id = object.getIntValue("id");
                    // The display name joins three fields with no separator, e.g. "A" + "3" + "01"
                    // gives "A301".
                    customerEntity.projectName = object.getString("propertyName") + object.getString("floorCode") + object.getString("roomCode");
                    customerEntity.lables = new ArrayList<FlowLayoutEntity>();
                    // Each flow entry becomes a label with its text, background colour and text
                    // colour.
                    JSONArray array1 = JSON.parseArray(object.getString("projectFlowRows"));
                    if (array1 != null) {
                        for (int j = 0; j < array1.size(); j++) {
                            JSONObject object1 = JSON.parseObject(array1.get(j).toString());
                            if (object1 != null) {
                                FlowLayoutEntity entity = new FlowLayoutEntity();
                                entity.lable = object1.getString("flowNameStr");
                                entity.backColor = object1.getString("color");
                                entity.textColor = object1.getString("fontColor");
                                customerEntity.lables.add(entity);
                            }
                        }
                    }

                    customerEntity.projectType = object.getIntValue("projectType");
                    customerEntity.letterTime = object.getString("letterTime");
                    customerEntity.dayOrTime = object.getString("dayOrTime");
                    customerEntity.blanceTime = object.getString("blanceTime");
                    customerEntity.customerName = object.getString("clientNameStr");
                    customerEntity.business = object.getString("clerkNameStr");
                    customerEntity.design = object.getString("designNameStr");
                    customerEntity.service = object.getString("serviceNameStr");
                    customerEntity.custType = object.getString("blanceTimeColor");
                    // Every row carries the same total taken from the page-level "dataRecord".
                    customerEntity.custSum = list.getIntValue("dataRecord");
                    mList.add(customerEntity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
        // The title counts rows loaded so far, not the server total: two pages of 10 rows show
        // "方案设计(20)". An empty result leaves the previous title.
        if (mList.size() > 0)
            setTitleContent("方案设计(" + mList.size() + ")");
    }

    /**
     * Rebuilds the tab filter categories from "screeModule". Items of the 职务 category keep their
     * type and a nested user list from "userRows"; items of other categories keep an id and start
     * unselected with an empty user list, so later code can read userList of any item.
     */
    public void mScreenBind(JSONObject object) {
        mScreenEntity.clear();
        JSONArray array = JSON.parseArray(object.getString("screeModule"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject childObject = JSON.parseObject(array.get(i).toString());
                if (childObject != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = childObject.getString("name");
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray childArray = JSON.parseArray(childObject.getString("chilModuleRows"));
                    if (childArray != null)
                        for (int j = 0; j < childArray.size(); j++) {
                            JSONObject childObject1 = JSON.parseObject(childArray.get(j).toString());
                            if (childObject1 != null) {
                                ChangeScreen screen = new ChangeScreen();
                                // Compares the parent category name, so every item under 职务 takes
                                // the post branch; a category without a name would throw here.
                                if (childObject.getString("name").equals("职务")) {
                                    screen.name = childObject1.getString("str");
                                    screen.type = childObject1.getString("type");
                                    screen.userList = new ArrayList<ChangeScreen>();
                                    JSONArray childArray1 = JSON.parseArray(childObject1.getString("userRows"));
                                    if (childArray1 != null)
                                        for (int k = 0; k < childArray1.size(); k++) {
                                            JSONObject childObject2 = JSON.parseObject(childArray1.get(k).toString());
                                            if (childObject2 != null) {
                                                ChangeScreen screen1 = new ChangeScreen();
                                                screen1.id = childObject2.getIntValue("id");
                                                screen1.name = childObject2.getString("userName");
                                                screen.userList.add(screen1);
                                            }
                                        }
                                } else {
                                    screen.id = childObject1.getIntValue("id");
                                    screen.name = childObject1.getString("str");
                                    screen.state = 0;
                                    screen.userList = new ArrayList<ChangeScreen>();
                                }
                                entity.mScreenList.add(screen);
                            }
                        }
                    mScreenEntity.add(entity);
                }
            }
        }
    }

    /**
     * Rebuilds the "more" panel categories from data.rows of the 357 response; every item starts
     * unselected (state 0).
     */
    public void mScreenTypeBind(JSONObject object) {
        mScreenTypeEntity.clear();

        JSONObject object1 = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(object1.getString("rows"));

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject childObject = JSON.parseObject(array.get(i).toString());
                if (childObject != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = childObject.getString("moduleStr");
                    // number is 3 for every category except one named 活动, which gets 1.
                    entity.number = 3;
                    if (childObject.getString("moduleStr").equals("活动"))
                        entity.number = 1;

                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray childArray = JSON.parseArray(childObject.getString("chilModuleArr"));
                    if (childArray != null)
                        for (int j = 0; j < childArray.size(); j++) {
                            JSONObject childObject1 = JSON.parseObject(childArray.get(j).toString());
                            if (childObject1 != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = childObject1.getIntValue("id");
                                screen.name = childObject1.getString("str");
                                screen.state = 0;
                                entity.mScreenList.add(screen);
                            }
                        }
                    mScreenTypeEntity.add(entity);
                }
            }
        }
        // The adapter shares mScreenTypeEntity, so it only needs a refresh.
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn:
                // Scrolls the pull-to-refresh container, not the list view, back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                Intent intent = new Intent(DesignSchemeListActivity.this, InstalledMapActivity.class);
                startActivity(intent);
                break;
            // Clears only the draft: item marks and selectId go, but mSubmitSelectId and the
            // current list stay until submit.
            case R.id.clear_screen_tx://清空
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            // Tapping the shade behind the panel closes it without applying anything.
            case R.id.list_view://幕布
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Applies the draft: it replaces the applied map, reloads page 1 and rebuilds the
            // chips.
            case R.id.submit_btn://提交
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();

                mFilterList.clear();
                // Each chip's value is the name of the item whose id matches the applied id, e.g.
                // {"状态":"4"} with an item id 4 in 状态 gives a chip 状态 showing that item's name.
                // With no match the value is left as FilterSet sets it.
                for (String key : mSubmitSelectId.keySet()) {
                    FilterSet filterSet = new FilterSet();
                    filterSet.key = key;
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(key))
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(key)))
                                    filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                            }
                    }
                    mFilterList.add(filterSet);
                }

                mFilterSetAdapter.notifyDataSetChanged();
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    /**
     * Callback from a chip; keys that are not applied are ignored.
     */
    @Override
    public void delete(String key) {
        if (mSubmitSelectId.containsKey(key)) {
            // Unmarks every item in each category that has a draft key, not only the removed one.
            for (String key1 : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key1))
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                        }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            // Only the removed key leaves the submitted map; the drafts are reset to what stays
            // submitted, and the list reloads with it.
            mSubmitSelectId.remove(key);
            selectId.clear();
            selectId.putAll(mSubmitSelectId);

            // Rebuilds the chips the same way as submit, from the remaining applied filters.
            mFilterList.clear();
            for (String key2 : mSubmitSelectId.keySet()) {
                FilterSet filterSet = new FilterSet();
                filterSet.key = key2;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key2))
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(key2)))
                                filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                        }
                }
                mFilterList.add(filterSet);
            }

            mFilterSetAdapter.notifyDataSetChanged();
            if (mFilterList.size() == 0) {
                mFilterSetRCView.setVisibility(View.GONE);
            } else {
                mFilterSetRCView.setVisibility(View.VISIBLE);
            }
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void tabLeft() {// 时间
        // 时间 uses the single left list; the "more" view and user list are hidden.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);

        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            // If no category named 时间 exists, mScreenList keeps whatever it held before.
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {// 范围
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);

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
    public void tabRight() {// 职务
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        // The user list reopens only if a user was already picked for a post.
        if (postId > 0)
            mChildList.setVisibility(View.VISIBLE);
        else
            mChildList.setVisibility(View.GONE);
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
    public void tabRight1() {// 更多
        // 更多 shows the "more" panel, whose adapter is fed by mTypeChildList rather than
        // mScreenList.
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    /**
     * Sets all four open flags at once, which keeps at most one tab marked open.
     */
    private void setClearNumberScreen(int isScreen1, int isScreen2, int isScreen3, int isScreen4) {
        this.isScreen1 = isScreen1;
        this.isScreen2 = isScreen2;
        this.isScreen3 = isScreen3;
        this.isScreen4 = isScreen4;
    }

    /**
     * Loads the items of the named tab category into mScreenList; addAll copies references, so
     * marking an item there also marks it in mScreenEntity.
     */
    private void setScreenData(String key) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(key)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the named category's items with the current contents of mScreenList, keeping the
     * category and the panel in step.
     */
    private void setScreenDataState(String key) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(key)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * In each category, the first item with the given name gets its user list replaced by
     * mUserList.
     */
    private void setScreenUserDataState(String key) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(key)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unmarks every user of every item in the named category, so at most one user stays selected
     * after a new pick.
     */
    private void setScreenUserDataClearState(String key) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(key)) {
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
     * Unmarks every item in the panel list before a new pick, giving single selection.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View convertView, int position, long id) {

        // Row tap: stores the project id and name for other screens, then opens its details.
        if (adapter.getId() == R.id.gencenter_list) {
            AllCustomerList customerEntity = null;
            // A position outside mList leaves the row null and shows a toast instead of opening
            // details.
            try {
                customerEntity = mList.get(position);
            } catch (IndexOutOfBoundsException exception) {
                Log.e("AllCustomerListActivity", exception.toString());
            }

            if (customerEntity == null) {
                ToastUtils.showShortToast(this, "该设计暂无详情！");
                return;
            }

            SharePreferencesUtils.setBasePreferencesInteger(this, "ProjectId", customerEntity.id);
            Config.setCameraProjectAddress(this, customerEntity.projectName);
            Intent intent = new Intent(DesignSchemeListActivity.this, DesignSchemeDetailsActivity.class);
            intent.putExtra("projectId", customerEntity.id);
            startActivity(intent);
        } else if (adapter.getId() == R.id.type_list) {
            // Picks a time: single-select mark, store its id, close the panel and reload page 1.
            if (isScreen1 == 1) {// 时间
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                timeId = entity.id;
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen2 == 1) {//范围
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                rangeId = entity.id;
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {//职务
                // Picking a post keeps the panel open so a user can be chosen from its list and
                // clears the earlier user pick. Only a post whose name contains "不限" reloads
                // straight away.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                postName = entity.name;
                postType = entity.type;
                // postId returns to 0, so until a user is picked getData sends an empty position.
                postId = 0;
                setScreenUserDataClearState("职务");
                mUserList.clear();
                mUserList.addAll(entity.userList);
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();

                if (!TextUtils.isEmpty(postName) && postName.contains("不限")) {
                    postId = 0;
                    pageIndex = 1;
                    getData();
                }
            }
        } else if (adapter.getId() == R.id.child_list) {//职务
            setScreenUserDataClearState("职务");
            ChangeScreen entity = mUserList.get(position);
            postId = entity.id;
            entity.state = 1;
            mUserList.set(position, entity);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex = 1;
            getData();
        }
    }


    // 筛选界面
    private void initScreenView() {
        // Looks up the filter-panel views and wires the shade, clear and submit clicks to onClick.
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);

        mTypeList = (ListView) findViewById(R.id.type_list);
        mChildList = (ListView) findViewById(R.id.child_list);

        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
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
        // Back first closes an open filter panel; only when it is closed does it finish the
        // screen.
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
        // Empties the list's backing rows when the screen is destroyed.
        mList.clear();
    }

    @Override
    protected String setTitleString() {
        // Default title, replaced by the "title" extra when present and by the row count after
        // each bind.
        return "方案设计";
    }
}
