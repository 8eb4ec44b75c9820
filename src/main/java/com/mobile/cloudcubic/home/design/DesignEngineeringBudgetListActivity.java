/*
 * Shows a paged, searchable list of customer records under the "工程预算" title, with pull-to-refresh
 * and a four-tab filter panel (time, range, post, more). Loading is chained: onCreate and
 * pull-down first request the "more" filter definitions (id 357); onSuccess binds them and only
 * then calls getData, whose page request (id 355) is parsed by Bind. The first page-1 response
 * also builds the time/range/post filter groups once through mScreenBind. Filter ids, keyWord and
 * pageIndex are shared fields that every reload reads, so each handler that changes a filter
 * resets pageIndex to 1 before calling getData. An EventBus "AllCustomerList" message loads the
 * next page and turns on broadcasting of mList after each later response or failure.
 */
package com.mobile.cloudcubic.home.design;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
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
import java.util.HashMap;

/**
 * 工程预算列表
 */
public class DesignEngineeringBudgetListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {
    /**
     * Swipe-menu list backed by recordAdapter over mList; its item clicks and swipe-menu clicks
     * both index straight into mList.
     */
    private SideslipListView gencenter_list;
    /**
     * Rows of every loaded page: Bind clears it only when a page-1 response arrives and appends
     * otherwise.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    /**
     * 1-based page number sent with each list request; search, refresh and filter choices reset it
     * to 1, pull-up and the EventBus message raise it, and onFailure lowers it again.
     */
    private int pageIndex = 1;
    private AllCustomerSignthebillListAdapter recordAdapter;
    private PullToRefreshScrollView mScrollView;
    private Button mAmapLoc, mStickBtn;
    private ScreenTermTabView tabBtn;
    private ListView mTypeList, mChildList;
    private ListViewScroll mTypeChildList;
    private Button mSubmitBtn;
    private TextView mClearScreenTx;
    /**
     * While a panel is open, only the flag for its tab is 1, because every opening goes through
     * setClearNumberScreen; each tab handler reads its own flag to decide between opening and
     * closing.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;//（时间、范围、职务、更多）
    private SearchView searchView;
    /**
     * Sent as keyWord; an empty string applies no text search.
     */
    private String keyWord = "";
    private AllCustomerScreenAdapter mTypeAdapter;
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    private RelativeLayout mListRela;
    /**
     * Time/range/post groups built by mScreenBind; setScreenData copies a group's options into
     * mScreenList for display.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();//设置筛选项数据集合p
    /**
     * "More" filter groups from the morescreen response, shown by mTypeAdapter inside
     * mTypeChildView.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();//设置筛选项数据集合p
    /**
     * Options of the open time/range/post tab; addAll copies references, so these are the same
     * ChangeScreen objects held in mScreenEntity.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();//设置筛选项数据集合
    /**
     * Users of the post option picked last; mScreenUserAdapter shows them in mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();//设置筛选项数据集合（职务用来放人员信息）
    private ScrollView mTypeChildView;
    private View mViewList;
    /**
     * Zero means no choice; timeId and rangeId are always sent, while postId is sent only when it
     * is above zero.
     */
    private int timeId, rangeId, postId;//时间Id、范围id、职务Id
    /**
     * postName finds the post option again in setScreenUserDataState; postType becomes the prefix
     * of the position parameter.
     */
    private String postName, postType;
    /**
     * Pending "more" selections, keyed by group name and shared with mTypeAdapter; they take
     * effect only when submit copies them into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();
    private String url;
    /**
     * Applied "more" selections that getData reads, keyed by the Chinese group names used there.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();
    /**
     * Set to 1 only by the EventBus message and not reset anywhere in this class, so from then on
     * every list response and every failure broadcasts mList.
     */
    private int isSendBR;
    /**
     * Lets Bind build the time/range/post groups once; pull-down sets it false so the next page-1
     * response rebuilds them.
     */
    private boolean isAddScreen;//判断筛选器项数据是否已加载过（true.已经加载）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes onEventMainThread receive posted String messages; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);

        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        // The map button is hidden, so its click case in onClick is not reached from the screen.
        mAmapLoc.setVisibility(View.GONE);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);

        // Must run before the filter adapters are attached further down, because it assigns
        // mTypeChildList, mTypeList and mChildList; calling setAdapter first would throw a
        // NullPointerException.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Strips an "&keyword=" prefix the search view may put on its text; a new search
                // restarts at page 1 but keeps the current filters.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        // getData posts to this url, so it must be set before the first list request, which comes
        // only after the 357 response.
        this.url = "/mobileHandle/client/myclientList.ashx?action=list";
        recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down (full reset) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops the keyword, all applied and pending filters and the post
                // choice, then reloads the filter definitions; the 357 response calls getData, so
                // the list reloads without filters at page 1.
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
                isAddScreen = false;
                setLoadingDiaLog(true);
                // The morescreen request always asks for projecttype 5; its response is handled
                // under id 357.
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=" + 5, 357, DesignEngineeringBudgetListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // If this page fails, onFailure steps pageIndex back so the next pull-up asks for
                // the same page again.
                pageIndex += 1;
                getData();
            }
        });

        //筛选项
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        // The "more" panel list shows mScreenTypeEntity, which mScreenTypeBind refills in place
        // and then notifies this adapter.
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);//时间、范围、职务
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);//职务人员
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        // Initial load: filter definitions first, with the list request chained from onSuccess, so
        // the "more" groups exist before any rows are shown.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=" + 5, 357, this);
    }


    /**
     * Builds the POST parameters from the shared filter state. Each "more" parameter is looked up
     * in mSubmitSelectId by group name and becomes "" when that group has no entry; projecttype
     * and newProjectType both take the 客户类型 value. The request carries pageIndex and
     * Config.pageSize and returns to onSuccess with id 355.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("keyWord", keyWord);
        mMap.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        mMap.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        mMap.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        mMap.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        mMap.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        mMap.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        mMap.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        mMap.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        mMap.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        mMap.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        mMap.put("datetimescree", timeId + "");
        mMap.put("scope", rangeId + "");
        // Example: postType "T" with postId 12 sends position "T|12"; with postId 0 the key is
        // left out, so choosing a post without a user does not filter.
        if (postId > 0) {
            mMap.put("position", postType + "|" + postId);
        }
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, mMap, this);
    }

    /**
     * Only the "AllCustomerList" message acts; it loads the page after the current one and turns
     * on broadcasting of the list that comes back.
     */
    public void onEventMainThread(String message) {
        if (message.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex = pageIndex + 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "工程预算";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Dispatches on the request id. 355 is a list page and 357 the filter definitions, which lead
     * into getData. A 20872 success posts true on EventBus, and a 732 success shows a toast and
     * reloads the current page.
     */
    @Override
    public void onSuccess(String result, int id) {
        // The loading dialog and refresh indicator stop before the id check, so they end for every
        // response, including an error status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (id == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
                if (isSendBR == 1) {
                    // Sends the whole accumulated mList as an extra, limited to this app's package
                    // by setPackage.
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else {
                // A non-200 status on a list page shows the server message through
                // DialogBox.alertFins.
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (id == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                mScreenTypeBind(json);
                // The list is fetched only after the filter groups are bound, which keeps the 357
                // to 355 order.
                getData();
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (id == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (id == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    /**
     * Stops the indicators and still broadcasts when broadcasting is on. A failed later page is
     * stepped back: a pull-up from 2 to 3 that fails leaves pageIndex at 2. When a page-1 request
     * fails and no rows are loaded, the activity closes.
     */
    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, error);
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Parses the response's data object. On page 1 it clears mList and, the first time since
     * creation or the last pull-down, builds the time/range/post groups from the same payload. It
     * then maps each row to an AllCustomerList and notifies the adapter.
     */
    public void Bind(String result) {
        JSONObject mJson = JSON.parseObject(result);
        JSONObject mData = JSON.parseObject(mJson.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (isAddScreen == false) {
                isAddScreen = true;
                mScreenBind(mData);
            }
        }
        // The null checks mean a missing rows array or row adds nothing; the adapter is still
        // notified, so a cleared page 1 shows empty.
        JSONArray mArray = JSON.parseArray(mData.getString("rows"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject data = JSON.parseObject(mArray.get(i).toString());
                if (data != null) {
                    AllCustomerList mListData = new AllCustomerList();
                    mListData.id = data.getIntValue("id");
                    // The project name is the property name, floor code and room code joined with
                    // no separator.
                    mListData.projectName = data.getString("propertyName") + data.getString("floorCode") + data.getString("roomCode");
                    mListData.customerName = data.getString("clientName");
                    mListData.customerMobile = data.getString("clientMobile");
                    mListData.time = data.getString("converDateTime");
                    mListData.createName = data.getString("createName");
                    mListData.business = data.getString("clerkUserName");
                    mListData.design = data.getString("designerName");
                    mListData.service = data.getString("serviceName");
                    mListData.gcName = data.getString("gcName");
                    mListData.jlName = data.getString("jlName");
                    mListData.exName = data.getString("exName");
                    mListData.custTypeInt = data.getIntValue("projectType");

                    // Each flow entry becomes a label whose text, background colour and font
                    // colour strings are passed on unchanged to the entity.
                    mListData.lables = new ArrayList<FlowLayoutEntity>();
                    JSONArray mFlow = JSON.parseArray(data.getString("projectFlowRows"));
                    if (mFlow != null) {
                        for (int j = 0; j < mFlow.size(); j++) {
                            JSONObject flowData = JSON.parseObject(mFlow.get(j).toString());
                            if (flowData != null) {
                                FlowLayoutEntity mEntity = new FlowLayoutEntity();
                                mEntity.lable = flowData.getString("flowNameStr");
                                mEntity.backColor = flowData.getString("color");
                                mEntity.textColor = flowData.getString("fontColor");
                                mListData.lables.add(mEntity);
                            }
                        }
                    }

                    // custType is left empty; onItemClick relies on custTypeInt instead.
                    mListData.custType = "";
                    mListData.stress = data.getString("level");
                    mListData.measure = data.getString("measurementStr");
                    mListData.negotiateCount = data.getIntValue("talkCount");
                    mListData.negotiate = data.getString("talkCountStr");
                    // dataRecord comes from the response-level data object, so every row of a page
                    // carries the same total.
                    mListData.custSum = mData.getIntValue("dataRecord");
                    mList.add(mListData);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mScreenEntity from screeModule. Options of the 职务 group keep a type and a user list
     * from userRows but no id; options of other groups get an id, state 0 and an empty userList.
     * Because every option ends up with a non-null userList, the nested loops in
     * setScreenUserDataClearState can walk each option alike. mScreenAdapter is not notified here,
     * since mScreenList is only filled when a tab opens.
     */
    public void mScreenBind(JSONObject data) {
        mScreenEntity.clear();
        JSONArray mArray = JSON.parseArray(data.getString("screeModule"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject mData = JSON.parseObject(mArray.get(i).toString());
                if (mData != null) {
                    AllCustomerEntity mEntity = new AllCustomerEntity();
                    mEntity.name = mData.getString("name");
                    mEntity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray mList = JSON.parseArray(mData.getString("chilModuleRows"));
                    if (mList != null) {
                        for (int j = 0; j < mList.size(); j++) {
                            JSONObject mScreen = JSON.parseObject(mList.get(j).toString());
                            if (mScreen != null) {
                                ChangeScreen mChange = new ChangeScreen();
                                // The group name is checked for every option, so the whole 职务
                                // group takes the post-and-user shape.
                                if (mData.getString("name").equals("职务")) {
                                    mChange.name = mScreen.getString("str");
                                    mChange.type = mScreen.getString("type");

                                    mChange.userList = new ArrayList<ChangeScreen>();
                                    JSONArray mUser = JSON.parseArray(mScreen.getString("userRows"));
                                    if (mUser != null) {
                                        for (int k = 0; k < mUser.size(); k++) {
                                            JSONObject mUserData = JSON.parseObject(mUser.get(k).toString());
                                            if (mUserData != null) {
                                                ChangeScreen mUserChange = new ChangeScreen();
                                                mUserChange.id = mUserData.getIntValue("id");
                                                mUserChange.name = mUserData.getString("userName");
                                                mChange.userList.add(mUserChange);
                                            }
                                        }
                                    }
                                } else {
                                    mChange.id = mScreen.getIntValue("id");
                                    mChange.name = mScreen.getString("str");
                                    mChange.state = 0;
                                    mChange.userList = new ArrayList<ChangeScreen>();
                                }
                                mEntity.mScreenList.add(mChange);
                            }
                        }
                    }
                    mScreenEntity.add(mEntity);
                }
            }
        }
    }

    /**
     * Rebuilds the "more" groups from data.rows of the morescreen response. Each group gets number
     * 3, except 参与活动, which gets 1; the adapter reads this value. All options start unselected, so
     * a pull-down reload also clears the visible selections.
     */
    public void mScreenTypeBind(JSONObject data) {
        mScreenTypeEntity.clear();
        JSONObject mData = JSON.parseObject(data.getString("data"));
        JSONArray mArray = JSON.parseArray(mData.getString("rows"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject object = JSON.parseObject(mArray.get(i).toString());
                if (object != null) {
                    AllCustomerEntity mEntity = new AllCustomerEntity();
                    mEntity.name = object.getString("moduleStr");
                    mEntity.number = 3;
                    if (object.getString("moduleStr").equals("参与活动")) {
                        mEntity.number = 1;
                    }
                    mEntity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray mList = JSON.parseArray(object.getString("chilModuleArr"));
                    if (mList != null) {
                        for (int j = 0; j < mList.size(); j++) {
                            JSONObject mScreen = JSON.parseObject(mList.get(j).toString());
                            if (mScreen != null) {
                                ChangeScreen mChange = new ChangeScreen();
                                mChange.id = mScreen.getIntValue("id");
                                mChange.name = mScreen.getString("str");
                                mChange.state = 0;
                                mEntity.mScreenList.add(mChange);
                            }
                        }
                    }
                    mScreenTypeEntity.add(mEntity);
                }
            }
        }
        // mTypeAdapter holds this same list object, so one notify shows the rebuilt groups.
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn://返回顶部
                // Scrolls the inner ScrollView of the pull-to-refresh wrapper back to its top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            case R.id.clear_screen_tx://清除选项
                // Clearing only resets the pending selections; mSubmitSelectId keeps the applied
                // filters until the next submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn://提交筛选
                // Replaces the applied filters with the pending ones, reloads from page 1 and
                // closes the panel with all tab flags reset.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.list_view://阴影
                // Tapping the shade closes the panel without applying the pending "more"
                // selections.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            default:
                break;
        }
    }

    @Override
    public void tabLeft() {//时间
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            // When no time group exists yet, mScreenList keeps whatever it showed before.
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {//范围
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
    public void tabRight() {//职务
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        // The user list reappears only when a user was already chosen, and then shows mUserList
        // from that choice.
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
    public void tabRight1() {//更多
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
     * 设置筛选菜单显示、隐藏
     *
     * @param screen1
     * @param screen2
     * @param screen3
     * @param screen4
     */
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        isScreen1 = screen1;//时间
        isScreen2 = screen2;//范围
        isScreen3 = screen3;//职务
        isScreen4 = screen4;//更多
    }

    /**
     * 显示筛选项数据（时间、范围、职务）
     *
     * @param name
     */
    private void setScreenData(String name) {
        // Copies the first group with a matching name; the break stops after it, and mScreenList
        // stays unchanged when nothing matches.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 设置筛选项数据是否选中状态
     *
     * @param name
     */
    private void setScreenDataState(String name) {
        // Puts mScreenList back as the content of the named group; the items are the same objects,
        // so state changes made through mScreenList are already visible there.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 设置筛选人员数据是否选中状态
     *
     * @param name
     */
    private void setScreenUserDataState(String name) {
        // Finds a post option by its name in any group and replaces its user list with mUserList,
        // so the picked user's state is kept with that option.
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

    /**
     * 设置筛选项职务人员选中状态
     *
     * @param name
     */
    private void setScreenUserDataClearState(String name) {
        // Resets every user under every option of the named group, so at most the user picked next
        // shows as selected across all posts.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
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
     * 设置筛选项数据是否选中状态
     */
    private void setScreenDataClearState() {
        // Resets only the open tab's options; because the objects are shared, this also clears
        // them in mScreenEntity.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    /**
     * Branches on which list was tapped: the main list, the time/range/post list, or the user
     * list.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int potion, long l) {
        if (adapterView.getId() == R.id.gencenter_list) {
            AllCustomerList lis = null;
            try {
                // A position outside mList is caught and logged, and leads to the "no details"
                // toast instead of opening a detail screen.
                lis = mList.get(potion);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (lis == null) {
                ToastUtils.showShortToast(this, "该客户暂无详情！");
                return;
            }
            Config.setCameraProjectAddress(this, lis.projectName);
            Intent intent = new Intent(this, CustomerDefineDetailsNewActivity.class);
            intent.putExtra("id", lis.id);
            // custTypeInt 2 or 6 opens the detail screen with custType 1 and any other value with
            // custType 3; the raw value is also passed as the string extra number.
            if (lis.custTypeInt == 2 || lis.custTypeInt == 6) {
                intent.putExtra("custType", 1);
            } else {
                intent.putExtra("custType", 3);
            }
            intent.putExtra("number", lis.custTypeInt + "");
            startActivity(intent);
        } else if (adapterView.getId() == R.id.type_list) {
            // Time and range are single-choice: the picked option is the only one marked, its id
            // is stored, the panel closes and page 1 reloads.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen mChange = mScreenList.get(potion);
                timeId = mChange.id;
                pageIndex = 1;
                mChange.state = 1;
                mScreenList.set(potion, mChange);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen mChange = mScreenList.get(potion);
                rangeId = mChange.id;
                pageIndex = 1;
                mChange.state = 1;
                mScreenList.set(potion, mChange);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                // Choosing a post does not reload. It sets postId to 0, so the position filter is
                // dropped until a user is picked, clears earlier user marks and lists this post's
                // users with the panel still open.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen mChange = mScreenList.get(potion);
                postName = mChange.name;
                postType = mChange.type;
                postId = 0;
                setScreenUserDataClearState("职务");
                mUserList.clear();
                mUserList.addAll(mChange.userList);
                mChange.state = 1;
                mScreenList.set(potion, mChange);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (adapterView.getId() == R.id.child_list) {
            // Picking a user stores its id as postId, records the mark on the post option named by
            // postName, closes the panel and reloads page 1.
            setScreenUserDataClearState("职务");
            ChangeScreen mChange = mUserList.get(potion);
            postId = mChange.id;
            pageIndex = 1;
            mChange.state = 1;
            mUserList.set(potion, mChange);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /**
     * Adds a one-item swipe menu, only to rows whose view type is 2 as reported by the adapter.
     * Item index 0 opens the follow-up log for that row with title, id and num 2 in a Bundle. A
     * position outside mList returns before any screen opens.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 2:
                        createMenu(menu);
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                item2.setWidth(Utils.dp2px(DesignEngineeringBudgetListActivity.this, 70));
                item2.setTitle("跟单");
                item2.setTitleSize(15);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);
        // listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                AllCustomerList lis = null;
                try {
                    lis = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (lis == null) {
                    return false;
                }
                switch (index) {
                    case 0:
                        Intent intent = new Intent(DesignEngineeringBudgetListActivity.this, DocumentaryLogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "跟单日志");
                        bundle.putInt("id", lis.id);
                        bundle.putInt("num", 2);
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 初始化筛选布局控件
     */
    private void initScreenView() {
        // Looks up the filter panel views and registers this activity as the click listener for
        // the shade, the clear text and the submit button, which onClick tells apart by view id.
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (ListView) findViewById(R.id.type_list);//时间、范围、职务
        mChildList = (ListView) findViewById(R.id.child_list);//职务人员
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);//筛选项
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
        // Back first closes an open filter panel and resets the tab flags; only a second back
        // finishes the activity. Both paths return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the rows and unregisters from EventBus, matching the register call in onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
