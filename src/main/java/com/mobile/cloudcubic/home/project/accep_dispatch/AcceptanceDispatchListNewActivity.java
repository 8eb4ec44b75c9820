/*
 * Shows a paged, filterable list of acceptance dispatch projects split into three status tabs.
 * onCreate wires the views and first sends the tab request (type 357). Its success handler builds
 * the title tabs, selects tab 0 and calls getData, whose POST reply (type 355) Bind parses into
 * mList for the list adapter. getData reads shared state: pageIndex, generalIndex, keyWord,
 * mSubmitSelectId, timeId, rangeId, postId and postType. Every path that changes this state
 * therefore sets it first and then calls getData. The first page of results also carries the
 * filter modules, which are parsed once into mScreenEntity and shown through the panel's type and
 * child lists.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch;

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
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.accep_dispatch.adapter.AcceptanceDispatchListAdapter;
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
 * Acts as its own click, item-click and tab listener. onItemClick tells the callers apart by the
 * parent view id, so one handler serves the result list and both filter lists.
 */
public class AcceptanceDispatchListNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenButtonTabView.onScreenTabCick {

    /**
     * Endpoint prefix that ends in tabIndex=; getData appends generalIndex, so tab 1 requests
     * ...&tabIndex=1.
     */
    private String url;
    /**
     * Rows shown by recordAdapter. They are replaced when page 1 arrives, appended for later
     * pages, and sent whole in the refresh broadcast.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    private AcceptanceDispatchListAdapter recordAdapter;
    private SideslipListView gencenter_list;
    /**
     * Page number that starts at 1. It is reset to 1 for every new query, raised on pull-up or the
     * AllManagementList event, and stepped back by one when a request fails.
     */
    private int pageIndex = 1;
    private Button mStickBtn,mSubmitBtn,mAmapLoc;
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private String keyWord = "";
    private ScreenButtonTabView tabBtn;
    private RelativeLayout mListRela;
    private ListView mTypeList,mChildList;
    private WorkersTitleBarAdapter mTitleAdapter;
    private TextView mClearScreenTx;
    private AllCustomerScreenAdapter mTypeAdapter;
    private ChangeScreenAdapter mScreenAdapter,mScreenUserAdapter;
    private View mViewList;
    /**
     * Filter categories parsed from the first result page. Each holds its options, and the options
     * of the 职务 category hold nested user lists.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Options of the category currently shown in type_list. They are the same ChangeScreen objects
     * as in the matching mScreenEntity entry, so a state change is visible in both.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    /**
     * Pending multi-select choices, shared with mTypeAdapter. They are copied into mSubmitSelectId
     * only when the submit button is pressed.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();
    /**
     * Applied filter values that getData reads, keyed by category name.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();
    /**
     * Current tab id (0, 1 or 2), appended to url by getData.
     */
    private int generalIndex = 0;
    private RecyclerView mTitleRecyclerview;
    private List<AllTitleBar> mTitleBar = new ArrayList<AllTitleBar>();
    /**
     * Makes Bind parse the filter modules only from the first page-1 reply after a reset;
     * pull-down sets it back to false so they are reloaded.
     */
    private boolean isAddScreen;
    /**
     * Chosen time, range and user ids, where 0 means nothing chosen. timeId and rangeId are sent
     * as "0" in that case, while postId 0 leaves out the position parameter.
     */
    private int timeId,rangeId,postId;
    private String postType,postName;
    /**
     * Set to 1 by the AllManagementList event. From then on, each list reply or failure broadcasts
     * mList.
     */
    private int isSendBR;
    /**
     * Flags for the category that type_list shows. onItemClick takes the branch of the first flag
     * equal to 1.
     */
    private int isScreen1,isScreen2,isScreen3,isScreen4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread gets posts only
        // while the activity exists.
        EventBus.getDefault().register(this);//注册
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);

        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        // The map button starts hidden; its click case still opens InstalledMapActivity if it is
        // ever shown.
        mAmapLoc.setVisibility(View.GONE);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        // The labels match the three titles built for type 357; tabLeft, tabCenter and tabRight
        // map them to tab ids 0, 1 and 2.
        tabBtn.setContent("未派单","未审核","已审核");
        tabBtn.setOnTabClick(this);

        mTitleRecyclerview = (RecyclerView) findViewById(R.id.title_recyclerview);
        // Must run before the adapters below are attached, because it looks up mTypeChildList,
        // mTypeList and mChildList, which are null until then.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes a literal "&keyword=" from the search text, so "&keyword=abc" becomes
                // "abc", and restarts at page 1.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        url = "/newmobilehandle/applyAccept.ashx?action=list&tabIndex=";
        recordAdapter = new AcceptanceDispatchListAdapter(this,mList);
        gencenter_list.setAdapter(recordAdapter);
        // Gives the result list its empty-state view through the shared ScrollConstants helper.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down is a full reset. It clears the search text, the pending and applied
                // filters and the time, range and user choices, and resets isAddScreen so Bind
                // parses the filter modules again from the new first page.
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
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // If this request fails, onFailure steps pageIndex back, so the next pull-up asks
                // for the same page again.
                pageIndex++;
                getData();
            }
        });

        // The adapter gets the same selectId map, so choices made in the panel land straight in
        // the pending map.
        mTypeAdapter = new AllCustomerScreenAdapter(this,mScreenTypeEntity,selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this,mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this,mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // The list itself is not requested here. The 357 success handler calls getData after
        // building the tabs; if this request fails with nothing loaded, onFailure closes the
        // activity.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=getpietab", 357, this);
    }
    /**
     * Builds the POST body from the applied filters and sends it for the current tab and page as
     * request type 355. onSuccess passes the reply to Bind.
     */
    public void getData(){
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        // A category with no applied value is sent as an empty string. The same 客户类型 value goes
        // out under both projecttype and newProjectType.
        map.put("projecttype",mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("newProjectType",mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("opponent",mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        map.put("treasurestate",mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        map.put("talkcount",mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        map.put("leve",mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        // Time and range are always sent, as "0" when nothing is chosen.
        map.put("datetimescree", ""+timeId);
        map.put("scope", ""+rangeId);
        // position is sent only after a user was picked under 职务, as type and id joined by a bar;
        // postType "2" with postId 15 gives "2|15".
        if (postId > 0){
            map.put("position",  postType + "|"+ postId);
        }
        _Volley().volleyStringRequest_POST_PAGE(url + generalIndex, pageIndex, Config.pageSize, 355, map, this);
    }
    /**
     * EventBus delivers String posts here on the main thread. Only AllManagementList has an
     * effect: it loads the next page and turns on the refresh broadcast for this and every later
     * reply.
     */
    public void onEventMainThread(String str)
    {
        if (str.equals("AllManagementList")){
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_workmanagementlist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Swaps the title recycler view and the tab button view, so only one of the two tab rows
        // is visible at a time.
        if (mTitleRecyclerview.getVisibility() == View.VISIBLE){
            mTitleRecyclerview.setVisibility(View.GONE);
            tabBtn.setVisibility(View.VISIBLE);
        }else{
            mTitleRecyclerview.setVisibility(View.VISIBLE);
            tabBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(String result, int type) {
        // Runs for every request code, so the loading dialog and the pull-to-refresh indicator are
        // always closed first.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (type == 355) {
            JSONObject JsonRecord = Utils.jsonIsTrue(result);
            if (JsonRecord.getIntValue("status") == 200) {
                Bind(result);
                // The broadcast is limited to this app's package and carries the whole accumulated
                // mList, not only the new page.
                if (isSendBR == 1){
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else
                DialogBox.alertFins(AcceptanceDispatchListNewActivity.this, JsonRecord.getString("msg"));

        } else if (type == 357) {
            JSONObject JsonRecord = Utils.jsonIsTrue(result);
            if (JsonRecord.getIntValue("status") == 200) {
                // The tabs come from these fixed arrays, not from the reply body; only the reply's
                // status is checked.
                int[] typeId = {0, 1, 2};
                String[] typeName = {"未派单", "未审核", "已审核"};
                mTitleBar.clear();
                for (int i = 0; i < 3; i++) {
                    AllTitleBar entity = new AllTitleBar();
                    entity.id = typeId[i];
                    entity.name = typeName[i];
                    // The first tab is marked checked and becomes generalIndex, so the first list
                    // request asks for tab 0.
                    if (i == 0){
                        generalIndex = entity.id;
                        entity.isCheck = 1;
                    }
                    mTitleBar.add(entity);
                }
                if (mTitleBar.size() > 1) {
                    //每个标题占一列，且不可纵向滚动
                    GridLayoutManager layoutManager = new GridLayoutManager(this, mTitleBar.size()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    mTitleRecyclerview.setLayoutManager(layoutManager);
                    mTitleAdapter = new WorkersTitleBarAdapter(this, mTitleBar);
                    mTitleAdapter.setAllTitleBarFace(new WorkersTitleBarAdapter.AllTitleBarFace() {
                        @Override
                        public void getClick(int position) {
                            // Tapping the tab that is already active does nothing, so no request
                            // is repeated.
                            if (mTitleBar.get(position).id == generalIndex)
                                return;
                            // Clears every check flag before marking the tapped title, so exactly
                            // one title shows as selected.
                            for (int i = 0; i < mTitleBar.size(); i++) {
                                AllTitleBar entity = mTitleBar.get(i);
                                entity.isCheck = 0;
                                mTitleBar.set(i, entity);
                            }
                            AllTitleBar entity = mTitleBar.get(position);
                            entity.isCheck = 1;
                            mTitleBar.set(position, entity);
                            mTitleAdapter.notifyDataSetChanged();

                            // A new tab starts at page 1, so Bind replaces mList instead of
                            // appending to it.
                            pageIndex = 1;
                            generalIndex = mTitleBar.get(position).id;
                            getData();
                        }
                    });
                    mTitleRecyclerview.setAdapter(mTitleAdapter);
                } else {
                    mTitleRecyclerview.setVisibility(View.GONE);
                }
                // Only now is the first list page requested, after the tabs and generalIndex are
                // set.
                getData();
            } else
                DialogBox.alertFins(AcceptanceDispatchListNewActivity.this, JsonRecord.getString("msg"));
        } else if (type == 20872) {
            JSONObject JsonRecord = Utils.jsonIsTrue(result);
            if (JsonRecord.getIntValue("status") == 200){
                // On success, posts true on EventBus so other registered screens can react, then
                // shows the server message through DialogBox.alertFins; failures use
                // DialogBox.alert.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(AcceptanceDispatchListNewActivity.this, JsonRecord.getString("msg"));
            } else
                DialogBox.alert(AcceptanceDispatchListNewActivity.this, JsonRecord.getString("msg"));
        } else if (type == 732) {
            JSONObject JsonRecord = Utils.jsonIsTrue(result);
            if (JsonRecord.getIntValue("status") == 200){
                ToastUtils.showShortCenterToast(this, JsonRecord.getString("msg"));
                // After a successful action, the current page is requested again so the list shows
                // the change.
                getData();
            }else{
                DialogBox.alert(this, JsonRecord.getString("msg"));
            }
        }
    }
    @Override
    public void onFailure(Object result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Also broadcasts when isSendBR is on, so a listener waiting for the refresh gets an
        // answer even when the request fails.
        if (isSendBR == 1){
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this,result);
        // Undoes the page step of a failed load; a failed request for page 3 leaves pageIndex at
        // 2, and page 1 stays 1.
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        // If nothing was loaded on the first page, including when the 357 tab request fails, the
        // activity closes instead of showing an empty screen.
        if (pageIndex == 1 && mList.size() == 0)
            finish();
    }

    /**
     * Parses data.rows into AllCustomerList rows and appends them to mList. Entries that parse to
     * null are skipped; a missing rows array adds nothing, but the adapter is still refreshed.
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        String listString = jsonObject.getString("data");
        JSONObject cloudData = JSON.parseObject(listString);
        // Page 1 replaces the list, and only then can the filter modules be parsed; later pages
        // append.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen){
                isAddScreen = true;
                mScreenBind(cloudData);
            }
        }

        JSONArray array = JSON.parseArray(cloudData.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject chid = JSON.parseObject(array.get(i).toString());
                if (chid != null) {
                    AllCustomerList list = new AllCustomerList();
                    list.id = chid.getIntValue("id") ;
                    list.projectName = chid.getString("cspName");
                    list.customerName = chid.getString("clientName");
                    list.companyname = chid.getString("projectAddress");
                    // Manager and supervisor names get fixed label prefixes, so a null name shows
                    // as the prefix followed by "null".
                    list.business = "项目经理:"+chid.getString("programManager");
                    list.design = "验收监理:"+chid.getString("gcsupervisionName");
                    list.lables = new ArrayList<>();
                    // Each projectFlowRows entry becomes one label with its own text, background
                    // colour and font colour.
                    JSONArray lableArray = JSON.parseArray(chid.getString("projectFlowRows"));
                    if (lableArray != null){
                        for (int j = 0; j < lableArray.size(); j++) {
                            JSONObject object = JSON.parseObject(lableArray.get(j).toString());
                            if (object!=null){
                                FlowLayoutEntity entity = new FlowLayoutEntity();
                                entity.lable = object.getString("flowNameStr");
                                entity.backColor = object.getString("color");
                                entity.textColor = object.getString("fontColor");
                                list.lables.add(entity);
                            }
                        }
                    }
                    list.custType = "";
                    // Every row carries the same totalCount from the reply, not a count of its
                    // own.
                    list.custSum = cloudData.getIntValue("totalCount");
                    list.status = chid.getIntValue("status") ;
                    list.statusStr = chid.getString("label");
                    // An empty or missing colour falls back to white text on a #1F79FF background.
                    list.statusfontcolor = TextUtils.isEmpty(chid.getString("color")) ? "#ffffff" : chid.getString("color");
                    list.statusbackcolor = TextUtils.isEmpty(chid.getString("bgcolor")) ? "#1F79FF" : chid.getString("bgcolor");
                    mList.add(list);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mScreenEntity from data.screeModule, one entry per module with its child options.
     * Null entries at either level are skipped.
     */
    public void mScreenBind(JSONObject cloudList){
        mScreenEntity.clear();
        JSONArray screens = JSON.parseArray(cloudList.getString("screeModule"));
        if (screens != null) {
            for (int k = 0; k < screens.size(); k++) {
                JSONObject cloudScreen = JSON.parseObject(screens.get(k).toString());
                if (cloudScreen != null){
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = cloudScreen.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray chid = JSON.parseArray(cloudScreen.getString("chilModuleRows"));
                    if (chid != null) {
                        for (int i = 0; i < chid.size(); i++) {
                            JSONObject screenJson = JSON.parseObject(chid.get(i).toString());
                            if (screenJson != null) {
                                ChangeScreen screenEntity = new ChangeScreen();
                                // Options of the 职务 module get a type string and users taken from
                                // userRows, but no id of their own. Options of other modules get
                                // an id, state 0 and an empty user list.
                                if (cloudScreen.getString("name").equals("职务")){
                                    screenEntity.name = screenJson.getString("str");
                                    screenEntity.type = screenJson.getString("type");
                                    screenEntity.userList = new ArrayList<>();
                                    JSONArray userArray = JSON.parseArray(screenJson.getString("userRows"));
                                    if (userArray != null) {
                                        for (int j = 0; j < userArray.size(); j++) {
                                            JSONObject userJson = JSON.parseObject(userArray.get(j).toString());
                                            if (userJson != null) {
                                                ChangeScreen userEntity = new ChangeScreen();
                                                userEntity.id = userJson.getIntValue("id");
                                                userEntity.name = userJson.getString("userName");
                                                screenEntity.userList.add(userEntity);
                                            }
                                        }
                                    }
                                } else {
                                    screenEntity.id = screenJson.getIntValue("id");
                                    screenEntity.name = screenJson.getString("str");
                                    screenEntity.state = 0;
                                    screenEntity.userList = new ArrayList<>();
                                }
                                entity.mScreenList.add(screenEntity);
                            }
                        }
                    }
                    mScreenEntity.add(entity);
                }
            }
        }
    }
    /**
     * Rebuilds mScreenTypeEntity for the multi-select panel from data.rows of the given reply. It
     * uses moduleStr as the category name and chilModuleArr as its options, all unselected, then
     * refreshes mTypeAdapter.
     */
    public void mScreenTypeBind(JSONObject result){
        mScreenTypeEntity.clear();
        JSONObject ojss = JSON.parseObject(result.getString("data"));
        JSONArray screens = JSON.parseArray(ojss.getString("rows"));
        if (screens != null) {
            for (int k = 0; k < screens.size(); k++) {
                JSONObject cloudScreen = JSON.parseObject(screens.get(k).toString());
                if (cloudScreen != null){
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = cloudScreen.getString("moduleStr");
                    // number is 3 for each category except 参与活动, which gets 1; the value travels
                    // to mTypeAdapter through the entities.
                    entity.number = 3;
                    if (cloudScreen.getString("moduleStr").equals("参与活动")){
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<>();
                    JSONArray chid = JSON.parseArray(cloudScreen.getString("chilModuleArr"));
                    if (chid != null) {
                        for (int i = 0; i < chid.size(); i++) {
                            JSONObject screenJson = JSON.parseObject(chid.get(i).toString());
                            if (screenJson != null) {
                                ChangeScreen screenEntity = new ChangeScreen();
                                screenEntity.id = screenJson.getIntValue("id");
                                screenEntity.name = screenJson.getString("str");
                                screenEntity.state = 0;
                                entity.mScreenList.add(screenEntity);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stick_btn:
                // Scrolls the pull-to-refresh scroll view back to its top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this,InstalledMapActivity.class));
                break;
            // Tapping the area outside the panel closes it without applying anything and resets
            // the category flags.
            case R.id.list_view:
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx:
                // Resets every option's state and the pending selectId map. mSubmitSelectId keeps
                // the applied filters until submit is pressed.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Copies the pending choices into the applied map, reloads from page 1 and closes
                // the panel.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    @Override
    public void tabLeft() {
        // Each tab method sets its fixed tab id and reloads from page 1. Unlike the title-bar
        // click, it sends a request even when that tab is already active.
        pageIndex = 1;
        generalIndex = 0;
        getData();
    }

    @Override
    public void tabCenter() {
        pageIndex = 1;
        generalIndex = 1;
        getData();
    }

    @Override
    public void tabRight() {
        pageIndex = 1;
        generalIndex = 2;
        getData();
    }
    /**
     * Sets all four category flags together; every place that closes the panel passes zeros, so no
     * category stays active.
     */
    private void setClearNumberScreen(int Screen1,int Screen2,int Screen3,int Screen4) {
        isScreen1 = Screen1;
        isScreen2 = Screen2;
        isScreen3 = Screen3;
        isScreen4 = Screen4;
    }
    private void setScreenData(String type){
        // Loads the options of the first category with a matching name into mScreenList for
        // type_list. If no name matches, mScreenList keeps its old contents.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(type)){
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
    private void setScreenDataState(String type){
        // Writes mScreenList back into the matching category, so the chosen state survives when
        // another category is shown.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(type)){
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
    private void setScreenUserDataState(String type){
        // Copies mUserList into the user list of each option with a matching name. The break
        // leaves only the inner loop, so same-named options in other categories are updated too.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(type)){
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    private void setScreenUserDataClearState(String type){
        // Clears the selection of every user under every option of the named category, so only one
        // user across all positions can stay selected.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(type)){
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int l = 0; l < mScreenEntity.get(i).mScreenList.get(j).userList.size(); l++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(l).state = 0;
                    }
                }
                break;
            }
        }
    }
    private void setScreenDataClearState(){
        // Unselects every option in mScreenList before a new one is marked, which makes the choice
        // single-select.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }
    /**
     * @ parent---父容器
     * @            view---子控件
     * @            position---子控件序号
     * @            id---子控件的ID索引值
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Result-list rows open the detail screen. type_list and child_list clicks set a time,
        // range or user filter, depending on the active category flag.
        if (parent.getId() == R.id.gencenter_list){
            AllCustomerList entity = null;
            // A position with no matching row in mList is caught and answered with a toast instead
            // of a crash.
            try {
                entity = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (entity == null) {
                ToastUtils.showShortToast(this, "该客户暂无详情！");
                return;
            }
            // Saves the project name through Config.setCameraProjectAddress, then opens the detail
            // screen with the row id as projectId.
            Config.setCameraProjectAddress(this,entity.projectName);
            Intent acceptanceIntent = new Intent(this,AcceptanceDispatchDetailsActivity.class);
            acceptanceIntent.putExtra("projectId", entity.id);
            startActivity(acceptanceIntent);
        } else if (parent.getId() == R.id.type_list){
            // Time choice: unmark the other options, store the option id as timeId, write the
            // state back under 时间, close the panel and reload.
            if (isScreen1 == 1){
                setScreenDataClearState();
                ChangeScreen screenEntity = mScreenList.get(position);
                timeId = screenEntity.id;
                screenEntity.state = 1;
                mScreenList.set(position,screenEntity);
                setScreenDataState("时间");
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1){
                setScreenDataClearState();
                ChangeScreen screenEntity = mScreenList.get(position);
                rangeId = screenEntity.id;
                screenEntity.state = 1;
                mScreenList.set(position,screenEntity);
                setScreenDataState("范围");
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1){
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen screenEntity = mScreenList.get(position);
                postName = screenEntity.name;
                postType = screenEntity.type;
                mUserList.clear();
                mUserList.addAll(screenEntity.userList);
                screenEntity.state = 1;
                mScreenList.set(position,screenEntity);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list){
            // Picking a user sets postId, which getData sends together with postType. The previous
            // user choice under 职务 is cleared first, and the new state is written back under the
            // remembered postName.
            setScreenUserDataClearState("职务");
            ChangeScreen screenEntity = mUserList.get(position);
            postId = screenEntity.id;
            screenEntity.state = 1;
            mUserList.set(position,screenEntity);
            setScreenUserDataState(postName);
            setClearNumberScreen(0,0,0,0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }
    /**
     * Builds a swipe menu with one grey 跟单 item, only for rows whose view type is 2; tapping the
     * item opens DocumentaryLogActivity for that row.
     */
    void initSwipeMenu() {
        // create menu item
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //getViewType 若不同类型打开不同状态
                if (menu.getViewType() == 2) {
                    createMenu(menu);
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // The item is 70 dp wide, converted to pixels for this screen's density.
                item.setWidth(Utils.dp2px(AcceptanceDispatchListNewActivity.this, 70));
                item.setTitle("跟单");
                item.setTitleSize(15);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);

        // step 2. listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                AllCustomerList entity = null;
                try {
                    // As with row clicks, an out-of-range position is caught and the tap is
                    // ignored.
                    entity = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (entity == null) {
                    return false;
                }
                switch (index) {
                    case 0://跟单日志
                        Intent documentaryIntent = new Intent(AcceptanceDispatchListNewActivity.this, DocumentaryLogActivity.class);
                        // The extras go into a Bundle stored under the key data, not directly on
                        // the intent.
                        Bundle documentaryBundle = new Bundle();
                        documentaryBundle.putString("title", "跟单日志");
                        documentaryBundle.putInt("id", entity.id);
                        documentaryBundle.putInt("num", 2);
                        documentaryIntent.putExtra("data", documentaryBundle);
                        startActivity(documentaryIntent);
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Looks up the filter panel views and routes the outside area, the clear text and the submit
     * button to onClick.
     */
    private void initScreenView() {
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
        // Back closes the filter panel if it is open and otherwise finishes the activity.
        // Returning false means super.onKeyDown is not called for the back key.
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE){
                setClearNumberScreen(0,0,0,0);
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
        // Empties mList and unregisters from EventBus, matching the register call in onCreate.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }
    @Override
    protected String setTitleString() {
        // Title given to BaseActivity; onCreate also calls setTitleContent with the intent's title
        // extra when it is not empty.
        return "验收派单";
    }
}
