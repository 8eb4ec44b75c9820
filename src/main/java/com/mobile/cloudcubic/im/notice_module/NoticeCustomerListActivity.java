/*
 * Shows a paged, searchable customer list fetched from the server, and lets the user narrow it
 * with tab screens (time, range or source, and a post with a sub-list of people) and with a
 * multi-group "more" panel whose applied choices show as removable chips. getData builds the POST
 * form from the keyword, ids, the tab selections and the applied filter map. onSuccess routes each
 * reply by request id: 355 fills the list through Bind, which also builds the tab screen groups on
 * a first-page load; 732 removes a row; 5682 and 5475 drive the flow-selection step of the arrival
 * dialog. pageIndex, isAddScreen, selectId and mSubmitSelectId are shared by these steps, so
 * resets such as pageIndex = 1 must happen before getData is called. Pull gestures, the search box
 * and EventBus strings trigger reloads.
 */
package com.mobile.cloudcubic.im.notice_module;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.customer.batch.AllBatchCustomerListActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.customer.report.ReportArrivalActivity;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.ipmobile.activity.CustomerFollowActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeCustomerListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScreenTermTabView.onScreenTabCick,
        FilterSetListAdapter.onFilterSetCick {
    /**
     * Swipe-capable list of customer rows; its adapter reads mList directly, so every change to
     * mList needs a notifyDataSetChanged.
     */
    private SideslipListView gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private AllCustomerSignthebillListAdapter recordAdapter;
    /**
     * Rows on screen, grown page by page. Bind clears it on page 1, and the position of each list
     * click or swipe action is an index into it.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private Button mStickBtn, mSubmitBtn, mAmapLoc;
    /**
     * One-based page number sent with each list request. Pull-up adds one, search and pull-down
     * reset it to 1, and onFailure takes a failed increment back.
     */
    private int pageIndex = 1;
    private SearchView searchView;
    // 接口地址 标识
    private String url;
    /**
     * Search text sent as "keywords"; an empty string means no search.
     */
    private String keyWord = "";
    /**
     * Total record count taken from "dataRecord" in the last list reply.
     */
    private int smscount;
    private ScreenTermTabView tabBtn;
    /**
     * mTypeList shows the options of the open tab; mChildList shows the people under the chosen
     * post option.
     */
    private ListView mTypeList, mChildList;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    private RelativeLayout mListRela;
    private View mViewList;
    /**
     * Tab screen groups parsed from "screeModule" on a first-page load; each group's name ("时间",
     * "范围", "来源", "职务") is the key setScreenData looks up.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    /**
     * Groups for the "more" panel, filled by mScreenTypeBind. An option's state field marks
     * whether it is shown as selected.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    private AllCustomerScreenAdapter mTypeAdapter;
    private TextView mClearScreenTx;
    /**
     * Open-tab flags, one per tab. setClearNumberScreen sets at most one of them to 1, and tapping
     * a tab whose flag is already 1 closes the panel instead of reopening it.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    /**
     * Options of the tab that is open now. It holds the same objects as the matching mScreenEntity
     * group, and setScreenDataState writes the list back into that group.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    /**
     * Ids of the chosen time, range or source, and person. Each stays 0 until picked; 0 is still
     * sent for time and range, while position is sent only when postId is above 0.
     */
    private int timeId, rangeId, postId;
    /**
     * Set to 1 by the "AllCustomerList" event and never cleared here. From then on every list
     * reply and every failure broadcasts the whole mList.
     */
    private int isSendBR;
    /**
     * Guards mScreenBind so the tab groups are built only once per session of page-1 loads.
     * Pull-down clears it so the next page-1 reply rebuilds them.
     */
    private boolean isAddScreen;
    /**
     * Pending "more" choices, keyed by group name, with the option id as a string. It is handed to
     * mTypeAdapter and only reaches the request after it is copied into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Sent as "idArr". onCreate replaces a missing extra with "", so the parameter is never null.
     */
    private String ids;
    private String projectType;
    private String postName, postType;
    private String companyCode;
    /**
     * When 1, getData adds isip=1 and a row tap opens the follow screen with the whole list.
     */
    private int isNetWorkMobile;//IM过来
    private int projectId;

    /**
     * Arrival dialog built by builder; the cancel and submit handlers dismiss it.
     */
    private Dialog dialog;
    /**
     * Person ids returned by the personnel picker. They stay "0" until a pick arrives and are sent
     * as serviceId and designerId.
     */
    private String mSeriveId = "0", mDesignId = "0";
    /**
     * Tells onActivityResult which field a picked person fills: 1 for service, 2 for design.
     */
    private int checkSend;
    private TextView mCheckTime, mServiceTx, mDesignTx;
    private LinearLayout diabg;
    /**
     * Row index removed from mList when a 732 reply reports status 200.
     */
    private int delPosition;
    private int isFree;
    /**
     * Row under flow submission, the chosen flow id, and the flow count and enable flag read from
     * the flow check reply.
     */
    private int positionInt, processId, workFlowCount, isChonseFlow;
    private Dialog mProcessDialog;
    private LinearLayout mProcessDiabg;
    private ListView companyList;
    private GroupEditionAdapter editionAdapter;
    /**
     * Flows offered in the flow dialog. setProcessList pre-checks the first one.
     */
    private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();
    private Button mChoiseProcessBtn;

    /**
     * Chips for the applied filters, rebuilt from mSubmitSelectId after each submit or delete.
     */
    private List<FilterSet> mFilterList = new ArrayList<FilterSet>();
    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;

    /**
     * Applied copy of selectId and the only map getData reads, so panel picks take effect only
     * after submit or a chip delete.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it onEventMainThread never receives the
        // reload strings.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        isNetWorkMobile = getIntent().getIntExtra("isNetWorkMobile", 0);
        companyCode = getIntent().getStringExtra("companyCode");
        projectType = getIntent().getStringExtra("num");
        projectType = "8";
        ids = getIntent().getStringExtra("ids");
        isFree = getIntent().getIntExtra("isFree", 0);

        setTitleContent(getIntent().getStringExtra("title"));

        // Turns a null or empty extra into "" so getData always sends idArr as a string.
        if (TextUtils.isEmpty(ids)) ids = "";

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);

        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        searchView = (SearchView) this.findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // Type "1" lists label the middle tab as source and call setSettingTable; every other type
        // labels it range.
        if (projectType.equals("1")) {
            tabBtn.setSettingTable(1, 1, 0, 0);
            tabBtn.setContent("时间", "来源", "职务", "更多");
        } else {
            tabBtn.setContent("时间", "范围", "职务", "更多");
        }
        // The tab bar is hidden, but its click callbacks are still wired so the tab methods work
        // once it is shown.
        tabBtn.setVisibility(View.GONE);
        tabBtn.setOnTabClick(this);

        // Horizontal strip of filter chips. Its adapter shares mFilterList, so chip changes only
        // appear after notifyDataSetChanged.
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager mLnManager = new LinearLayoutManager(this);
        mLnManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(mLnManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        // Must run before the screen adapters are attached below, because it assigns mTypeList,
        // mChildList and mTypeChildList; calling setAdapter earlier would hit null views.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Page 1 makes Bind clear the old rows instead of appending the search result
                // after them.
                pageIndex = 1;
                // Removes any "&keyword=" fragment from the text so only the search term is sent
                // as "keywords".
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        url = "/mobileHandle/users/message.ashx?action=getbulidinglist";

        recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);

        // Gives the list its empty-state view for when mList has no rows.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        // The long-press arrival action applies only to type "6" lists, whose rows carry
        // treasureId and isReach.
        if (projectType.equals("6")) gencenter_list.setOnItemLongClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reload) as well as pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clears the search and the isAddScreen guard so the page-1 reply rebuilds the tab
                // groups as well as the rows.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                isAddScreen = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the next page; if the request fails, onFailure takes this increment
                // back.
                pageIndex++;
                getData();
            }
        });

        // The adapter gets selectId so the "more" panel can show and record pending picks.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // First load, page 1.
        getData();
    }

    /**
     * EventBus delivers strings on the main thread. "AllCustomerList" loads the next page (for
     * example page 3 becomes 4) and turns on broadcasting; "ArrivalCustomerList" reloads from page
     * 1; any other string is ignored.
     */
    public void onEventMainThread(String str) {
        if (str.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        } else if (str.equals("ArrivalCustomerList")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "我的客户";
    }

    /**
     * Opens the batch screen with the same search, tab ids and applied filters (mSubmitSelectId,
     * not the pending selectId). Its isFree comes from stored preferences rather than from this
     * screen's extra.
     */
    @Override
    protected void onIntentClick(View view) {
        Intent intent = new Intent(this, AllBatchCustomerListActivity.class);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("projectType", projectType);
        intent.putExtra("postType", postType);
        intent.putExtra("timeId", timeId);
        intent.putExtra("rangeId", rangeId);
        intent.putExtra("postId", postId);
        intent.putExtra("groupId", getIntent().getIntExtra("groupId", 0));
        intent.putExtra("selectId", mSubmitSelectId);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("num", projectType);
        intent.putExtra("value", getIntent().getStringExtra("value"));
        intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_companyisfree"));
        startActivity(intent);
    }

    /**
     * Builds the list request from the current state. Each "more" group name maps to one server
     * field and sends "" when absent; for example mSubmitSelectId {客户类型=5} sends newProjectType=5
     * and every other filter field empty.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("companycode", TextUtils.isEmpty(companyCode) ? "" : companyCode);
        hashMap.put("keywords", keyWord);
        hashMap.put("idArr", ids);
        hashMap.put("projecttype", projectType);
        // 客户类型
        hashMap.put("newProjectType", (mSubmitSelectId.get("客户类型") == null) ? "" : mSubmitSelectId.get("客户类型"));
        //竞争对手
        hashMap.put("opponent", (mSubmitSelectId.get("竞争对手") == null) ? "" : mSubmitSelectId.get("竞争对手"));
        //报备状态
        hashMap.put("treasurestate", (mSubmitSelectId.get("报备状态") == null) ? "" : mSubmitSelectId.get("报备状态"));
        // 到店状态
        hashMap.put("isReach", (mSubmitSelectId.get("到店状态") == null) ? "" : mSubmitSelectId.get("到店状态"));
        //测量状态
        hashMap.put("measurement", (mSubmitSelectId.get("测量状态") == null) ? "" : mSubmitSelectId.get("测量状态"));
        //洽谈次数
        hashMap.put("talkcount", (mSubmitSelectId.get("洽谈次数") == null) ? "" : mSubmitSelectId.get("洽谈次数"));
        //重要程度
        hashMap.put("leve", (mSubmitSelectId.get("重要程度") == null) ? "" : mSubmitSelectId.get("重要程度"));
        //项目状态
        hashMap.put("state", (mSubmitSelectId.get("项目状态") == null) ? "" : mSubmitSelectId.get("项目状态"));
        //参与活动
        hashMap.put("active", (mSubmitSelectId.get("参与活动") == null) ? "" : mSubmitSelectId.get("参与活动"));
        //来源类型
        hashMap.put("source", (mSubmitSelectId.get("来源类型") == null) ? "" : mSubmitSelectId.get("来源类型"));

        // When no time is chosen, timeId is sent as "0".
        hashMap.put("datetimescree", "" + timeId);
        // For type "1" the middle tab id is sent as "source", replacing any 来源类型 value put above;
        // for other types it goes to "scope".
        if (projectType.equals("1"))
            hashMap.put("source", "" + rangeId);
        else hashMap.put("scope", "" + rangeId);
        if (isNetWorkMobile == 1) hashMap.put("isip", "1");
        if (projectType.equals("1"))
            hashMap.put("templates", "" + getIntent().getIntExtra("groupId", 0));
        // Sent only after a person is picked; for example postType "2" and postId 15 give "2|15".
        if (postId > 0) hashMap.put("position", postType + "|" + postId);
        // Type "1" also adds the template id to the URL. Request id 355 sends the reply to Bind
        // through onSuccess.
        if (projectType.equals("1"))
            _Volley().volleyStringRequest_POST_PAGE(url + "&templates=" + getIntent().getIntExtra("groupId", 0),
                    pageIndex, Config.pageSize, 355, hashMap, this);
        else
            _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, hashMap, this);
    }

    @Override
    public void onSuccess(String response, int id) {
        // The loading dialog and the pull spinner are stopped before the switch, so they end
        // whatever the request id was.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (id) {
            case 355:
                JSONObject jsonObject = Utils.jsonIsTrue(response);
                // Only status 200 binds rows. Any other status shows the server msg through
                // DialogBox.alertFins.
                if (jsonObject.getIntValue("status") == 200) {
                    Bind(response);
                    // Sends the whole current list to listeners of the refresh action, limited to
                    // this app's package.
                    if (isSendBR == 1)
                        sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh.list").setPackage(getPackageName()));
                } else {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
                break;
            case 357:
                JSONObject result = Utils.jsonIsTrue(response);
                if (result.getIntValue("status") == 200) {
                    // After the "more" groups are bound, the list is reloaded with the current
                    // filters.
                    mScreenTypeBind(result);
                    getData();
                } else {
                    DialogBox.alertFins(this, result.getString("msg"));
                }
                break;
            case 20872:
                JSONObject jsonresult = Utils.jsonIsTrue(response);
                if (jsonresult.getIntValue("status") == 200) {
                    // Posts Boolean true on EventBus before showing the server message.
                    EventBus.getDefault().post(true);
                    DialogBox.alertFins(this, jsonresult.getString("msg"));
                } else {
                    DialogBox.alert(this, jsonresult.getString("msg"));
                }
                break;
            case 732:
                JSONObject jsonObject1 = Utils.jsonIsTrue(response);
                if (jsonObject1.getIntValue("status") == 200) {
                    ToastUtils.showShortCenterToast(this, jsonObject1.getString("msg"));
                    // The row is removed locally without a reload; pageIndex goes back to 1 so the
                    // next pull-up asks for page 2.
                    pageIndex = 1;
                    mList.remove(delPosition);
                    recordAdapter.notifyDataSetChanged();
                } else {
                    DialogBox.alert(this, jsonObject1.getString("msg"));
                }
                break;
            // 客户提交流程审核
            case 5682: {
                JSONObject jsonObject2 = Utils.jsonIsTrue(response);
                if (jsonObject2.getIntValue("status") == 200) {
                    // Status 200 hands the full response to setProcessData, which decides the next
                    // flow request.
                    setProcessData(response);
                } else
                    ToastUtils.showShortToast(this, jsonObject2.getString("msg"));
            }
            break;
            // 客户提交流程公司列表
            case 5475: {
                JSONObject jsonObject2 = Utils.jsonIsTrue(response);
                if (jsonObject2.getIntValue("status") == 200) {
                    // Status 200 fills the flow choices and opens the flow dialog.
                    setProcessList(response);
                } else
                    ToastUtils.showShortToast(this, jsonObject2.getString("msg"));
            }
            break;
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        // The spinners are stopped and the broadcast still fires, so listeners get the current
        // list even when the load fails.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1)
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh.list").setPackage(getPackageName()));
        Config.setRequestFailure(this, error);
        // Undoes the pull-up increment so the same page is asked for again; for example a failed
        // page 4 leaves pageIndex at 3.
        if (pageIndex > 1) pageIndex--;
        // When even page 1 fails with nothing on screen, the activity closes; a failed later page
        // keeps the rows already shown.
        if (pageIndex == 1 && mList.size() == 0) finish();
    }

    /**
     * Reads the "data" field as a JSON string and parses it again. Page 1 clears the rows first,
     * and only the first such load (isAddScreen false) builds the tab groups.
     */
    public void Bind(String result) {
        JSONObject json = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(json);
            }
        }
        smscount = json.getIntValue("dataRecord");
        JSONArray mArray = JSON.parseArray(json.getString("rows"));
        // A missing "rows" array appends nothing, but the adapter is still notified, so a page-1
        // reply with no rows shows an empty list.
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject itemJson = JSON.parseObject(mArray.get(i).toString());
                if (itemJson != null) {
                    AllCustomerList mCliententity = new AllCustomerList();
                    mCliententity.id = itemJson.getIntValue("id");
                    // isShow is read from the top-level data, not from the row, so every row on a
                    // page carries the same view-permission flag.
                    mCliententity.isShow = json.getIntValue("isShow");
                    mCliententity.projectName = itemJson.getString("ProjectName");
                    mCliententity.customerName = itemJson.getString("Name");
                    mCliententity.customerMobile = itemJson.getString("clientMobile");
                    // Fields this reply does not carry are set to empty strings (and
                    // negotiateCount to -1) instead of being left null.
                    mCliententity.letterTime = "";
                    mCliententity.time = "";
                    mCliententity.area = "";
                    mCliententity.createName = "";
                    mCliententity.business = "";
                    mCliententity.design = "";
                    mCliententity.service = "";
                    mCliententity.reportDesign = "";
                    mCliententity.reportService = "";
                    mCliententity.gcName = itemJson.getString("memo");
                    mCliententity.jlName = "";
                    mCliententity.exName = "";
                    mCliententity.custTypeInt = itemJson.getIntValue("ProjectType");
                    mCliententity.lables = new ArrayList<>();
                    // Types "8" and "6" take projectTypeStr as the type label. Type "6" also keeps
                    // treasureId, isReach and isExpired, which the arrival actions read.
                    if (projectType.equals("8"))
                        mCliententity.custType = itemJson.getString("projectTypeStr");
                    else if (projectType.equals("6")) {
                        mCliententity.custType = itemJson.getString("projectTypeStr");
                        mCliententity.treasureId = itemJson.getIntValue("treasureId");
                        mCliententity.isReach = itemJson.getIntValue("isReach");
                        mCliententity.isExpired = itemJson.getIntValue("isExpired");
                    } else
                        mCliententity.custType = "";
                    mCliententity.stress = "";
                    mCliententity.measure = "";
                    mCliententity.negotiateCount = -1;
                    mCliententity.negotiate = "";
                    // Each row copies the total count from the top-level "totalCount".
                    mCliententity.custSum = json.getIntValue("totalCount");
                    mList.add(mCliententity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mScreenEntity from "screeModule": one entry per group, with its options parsed from
     * "chilModuleRows".
     */
    public void mScreenBind(JSONObject result) {
        mScreenEntity.clear();
        JSONArray mArray = JSON.parseArray(result.getString("screeModule"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject itemResult = JSON.parseObject(mArray.get(i).toString());
                if (itemResult != null) {
                    AllCustomerEntity mEntity = new AllCustomerEntity();
                    mEntity.name = itemResult.getString("name");
                    mEntity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray childarray = JSON.parseArray(itemResult.getString("chilModuleRows"));
                    if (childarray != null) {
                        for (int j = 0; j < childarray.size(); j++) {
                            JSONObject chiJson = JSON.parseObject(childarray.get(j).toString());
                            if (chiJson != null) {
                                ChangeScreen mChange = new ChangeScreen();
                                // Options in the "职务" group carry a str and a type plus a nested
                                // "userRows" list of people, but no id. Options in other groups
                                // carry id and str, start at state 0 and get an empty user list.
                                if (itemResult.getString("name").equals("职务")) {
                                    mChange.name = chiJson.getString("str");
                                    mChange.type = chiJson.getString("type");
                                    mChange.userList = new ArrayList<ChangeScreen>();
                                    JSONArray userArray = JSON.parseArray(chiJson.getString("userRows"));
                                    if (userArray != null) {
                                        for (int k = 0; k < userArray.size(); k++) {
                                            JSONObject userJson = JSON.parseObject(userArray.get(k).toString());
                                            if (userJson != null) {
                                                ChangeScreen mUserChange = new ChangeScreen();
                                                mUserChange.id = userJson.getIntValue("id");
                                                mUserChange.name = userJson.getString("userName");
                                                mChange.userList.add(mUserChange);
                                            }
                                        }
                                    }
                                } else {
                                    mChange.id = chiJson.getIntValue("id");
                                    mChange.name = chiJson.getString("str");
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
     * Rebuilds the "more" panel groups from data.rows. Each group's name comes from "moduleStr"
     * and its options from "chilModuleArr", all starting unselected.
     */
    public void mScreenTypeBind(JSONObject result) {
        mScreenTypeEntity.clear();
        JSONObject data = JSON.parseObject(result.getString("data"));
        JSONArray mArray = JSON.parseArray(data.getString("rows"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject itemResult = JSON.parseObject(mArray.get(i).toString());
                if (itemResult != null) {
                    AllCustomerEntity mEntity = new AllCustomerEntity();
                    mEntity.name = itemResult.getString("moduleStr");
                    // number is 3 for every group except "参与活动", which gets 1; mTypeAdapter reads
                    // this field.
                    mEntity.number = 3;
                    if (itemResult.getString("moduleStr").equals("参与活动"))
                        mEntity.number = 1;
                    mEntity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray childarray = JSON.parseArray(itemResult.getString("chilModuleArr"));
                    if (childarray != null) {
                        for (int j = 0; j < childarray.size(); j++) {
                            JSONObject chiJson = JSON.parseObject(childarray.get(j).toString());
                            if (chiJson != null) {
                                ChangeScreen mChange = new ChangeScreen();
                                mChange.id = chiJson.getIntValue("id");
                                mChange.name = chiJson.getString("str");
                                mChange.state = 0;
                                mEntity.mScreenList.add(mChange);
                            }
                        }
                    }
                    mScreenTypeEntity.add(mEntity);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn:
                // Scrolls the scroll view holding the list back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            case R.id.list_view: //隐藏筛选列表
                // All open-tab flags go to 0 so the next tab tap opens its panel again instead of
                // toggling it shut.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx: //清空筛选
                // Resets every option's state and empties the pending map. mSubmitSelectId is
                // untouched, so the list is not reloaded until the user submits.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn: //提交筛选
                // Copies the pending picks into the applied map and reloads from page 1 before the
                // chips are rebuilt.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();

                // Each chip key is a group name. Its value is the name of the option in that group
                // whose id, as a string, equals the stored value; for example 重要程度="3" shows the
                // name of option id 3. With no match the chip's value stays unset.
                mFilterList.clear();
                for (String key : mSubmitSelectId.keySet()) {
                    FilterSet fSet = new FilterSet();
                    fSet.key = key;
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(key)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(key))) {
                                    fSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                }
                            }
                        }
                    }
                    mFilterList.add(fSet);
                }
                mFilterSetAdapter.notifyDataSetChanged();

                // The chip strip is hidden when no filter is applied.
                if (mFilterList.size() == 0) mFilterSetRCView.setVisibility(View.GONE);
                else mFilterSetRCView.setVisibility(View.VISIBLE);

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.check_time_linear: // 选择到店时间
                new DateTimeDialog(this)
                        .setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                            @Override
                            public void getDateTime(String content) {
                                // The picked text goes into mCheckTime, which submitValid requires
                                // to be non-empty.
                                mCheckTime.setText(content);
                            }
                        }).show();
                break;
            case R.id.service_linear: // 选择客服
                checkSend = 1;
                // The view tag holds the row position set in builder. The picker's reply comes
                // back to onActivityResult under request code 16.
                projectId = mList.get((int) v.getTag()).id;
                Intent service = new Intent(this, XZPersonnelActivity.class);
                Bundle mService = new Bundle();
                mService.putInt("num", 1);
                mService.putInt("id", projectId);
                service.putExtra("data", mService);
                startActivityForResult(service, 16);
                break;
            case R.id.design_linear: // 选择设计
                checkSend = 2;
                projectId = mList.get((int) v.getTag()).id;
                Intent design = new Intent(this, XZPersonnelActivity.class);
                Bundle mDesign = new Bundle();
                mDesign.putInt("num", 1);
                mDesign.putInt("id", projectId);
                design.putExtra("data", mDesign);
                startActivityForResult(design, 16);
                break;
            case R.id.cancel_tx: //取消
                dialog.dismiss();
                break;
            case R.id.submit_tx: //提交到店
            case R.id.submit_valid_tx: //提交有效
                // Both buttons share the submit path; the "valid" button passes type 1, which adds
                // the flow check after the arrival update.
                int positon = (int) v.getTag();
                submitValid(positon, v.getId() == R.id.submit_valid_tx ? 1 : 0);
                break;
            case R.id.determine_btn: {
                setLoadingDiaLog(true);
                setLoadingContent("提交数据中");
                // Sends the row at positionInt with the flow picked in the flow dialog
                // (processId), then closes that dialog.
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="
                        + mList.get(positionInt).id + "&action=youxiao&flowId=" + processId, 563, this);
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
            }
            break;
        }
    }

    @Override
    public void delete(String item) {
        if (selectId.containsKey(item)) {
            // Zeroes the option states of every group that currently has a pending key, then
            // refreshes the panel.
            for (String key : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();

            // After the key is removed, the applied map is replaced with what remains, the chips
            // are rebuilt the same way as on submit, and the list is reloaded.
            selectId.remove(item);
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);

            mFilterList.clear();
            for (String key : mSubmitSelectId.keySet()) {
                FilterSet fSet = new FilterSet();
                fSet.key = key;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(key))) {
                                fSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                            }
                        }
                    }
                }
                mFilterList.add(fSet);
            }
            mFilterSetAdapter.notifyDataSetChanged();

            if (mFilterList.size() == 0) mFilterSetRCView.setVisibility(View.GONE);
            else mFilterSetRCView.setVisibility(View.VISIBLE);

            getData();
        }
    }

    @Override
    public void tabLeft() {
        // Shows the option list and hides the "more" panel and the people list.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        // First tap opens the panel with the time options and marks tab 1 open; a second tap while
        // it is open closes the panel and clears the flag.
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
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            // The middle tab loads the source group for type "1" and the range group otherwise.
            if (projectType.equals("1"))
                setScreenData("来源");
            else setScreenData("范围");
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
        // The people list stays visible only when a person was already picked (postId above 0).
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
    public void tabRight1() {
        // The "more" tab only swaps panels; its content is what mScreenTypeBind put in
        // mScreenTypeEntity.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One handler serves three lists, told apart by the parent's view id.
        switch (parent.getId()) {
            case R.id.gencenter_list: {
                if (isNetWorkMobile == 1) {
                    // IM mode opens the follow screen with the full list and the tapped index.
                    startActivity(new Intent(this, CustomerFollowActivity.class)
                            .putExtra("mChoiseIndex", position)
                            .putExtra("resingleId", mList.get(position).custTypeInt)
                            .putExtra("customerList", mList));
                } else {
                    AllCustomerList mEntity = null;
                    // A position past the end of mList, such as a tap on a footer, leaves mEntity
                    // null and shows a toast.
                    try {
                        mEntity = mList.get(position);
                    } catch (IndexOutOfBoundsException exception) {
                        Log.e("AllCustomerListActivity", exception.toString());
                    }
                    if (mEntity == null) {
                        ToastUtils.showShortToast(this, "该客户暂无详情！");
                        return;
                    }
                    // Rows whose isShow is 0 cannot open details.
                    if (mEntity.isShow == 0) { // 查看客户权限
                        ToastUtils.showShortToast(this, "没有查看客户详情的权限！");
                        return;
                    }
                    Config.setCameraProjectAddress(this, mEntity.projectName);
                    Intent intent = new Intent(this, CustomerDefineDetailsNewActivity.class);
                    intent.putExtra("id", mEntity.id);
                    intent.putExtra("isFree", isFree);
                    // Reported types 2 and 6 open as custType 1 and others as 3; a type "6" list
                    // overrides this with 2. For example custTypeInt 6 in a type "8" list gives 1.
                    if (mEntity.custTypeInt == 2 || mEntity.custTypeInt == 6)
                        intent.putExtra("custType", 1);
                    else
                        intent.putExtra("custType", 3);
                    if (projectType.equals("6"))
                        intent.putExtra("custType", 2);
                    intent.putExtra("number", "" + mEntity.custTypeInt);
                    intent.putExtra("custlistType", projectType);
                    startActivity(intent);
                }
            }
            break;
            case R.id.type_list:
                // The open tab decides what the tapped option sets. Time and range clear the old
                // marks, mark the pick, write the options back into their group, close the panel
                // and reload.
                if (isScreen1 == 1) {
                    setScreenDataClearState();
                    ChangeScreen mChange = mScreenList.get(position);
                    timeId = mChange.id;
                    mChange.state = 1;
                    mScreenList.set(position, mChange);
                    setScreenDataState("时间");
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                    getData();
                } else if (isScreen2 == 1) {
                    setScreenDataClearState();
                    ChangeScreen mChange = mScreenList.get(position);
                    rangeId = mChange.id;
                    mChange.state = 1;
                    mScreenList.set(position, mChange);
                    if (projectType.equals("1"))
                        setScreenDataState("来源");
                    else setScreenDataState("范围");
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                    getData();
                } else if (isScreen3 == 1) {
                    mChildList.setVisibility(View.VISIBLE);
                    setScreenDataClearState();
                    ChangeScreen mChange = mScreenList.get(position);
                    postName = mChange.name;
                    postType = mChange.type;
                    mUserList.clear();
                    mUserList.addAll(mChange.userList);
                    mChange.state = 1;
                    mScreenList.set(position, mChange);
                    setScreenDataState("职务");
                    mScreenUserAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.child_list:
                // Clears the person marks across the post group and marks the picked person.
                // mUserList is then written back into the option named postName, the panel closes
                // and the list reloads with the new position.
                setScreenUserDataClearState("职务");
                ChangeScreen changeChange = mUserList.get(position);
                postId = changeChange.id;
                changeChange.state = 1;
                mUserList.set(position, changeChange);
                setScreenUserDataState(postName);

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();

                getData();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // The dialog offers cancel or confirm depending on the row's current isReach. Returning
        // true consumes the long press so the normal click does not also fire.
        if (mList.get(position).isReach == 1) {
            showListDialog(position, "取消到店");
        } else {
            showListDialog(position, "确认到店");
        }
        return true;
    }

    /**
     * Adds swipe actions to the list. The first action is always 跟单; types "1" to "3" add 弃单, type
     * "6" adds 到店操作 and 删除, and type "4" adds 删除.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose view type is 2 get a menu.
                if (menu.getViewType() == 2) {
                    createMenu(menu);
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem first = new SwipeMenuItem(getApplicationContext());
                first.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                first.setWidth(Utils.dp2px(NoticeCustomerListActivity.this, 70));
                first.setTitle("跟单");
                first.setTitleSize(15);
                first.setTitleColor(Color.WHITE);
                menu.addMenuItem(first);

                if (projectType.equals("1") || projectType.equals("2") || projectType.equals("3")) {
                    SwipeMenuItem four = new SwipeMenuItem(getApplicationContext());
                    four.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    four.setWidth(Utils.dp2px(NoticeCustomerListActivity.this, 70));
                    four.setTitle("弃单");
                    four.setTitleSize(15);
                    four.setTitleColor(Color.WHITE);
                    menu.addMenuItem(four);
                }

                if (projectType.equals("6")) {
                    SwipeMenuItem arrivalCustomer = new SwipeMenuItem(getApplicationContext());
                    arrivalCustomer.setBackground(new ColorDrawable(Color.rgb(
                            0xFF, 0xA3, 0x20)));
                    arrivalCustomer.setWidth(Utils.dp2px(NoticeCustomerListActivity.this, 90));
                    arrivalCustomer.setTitle("到店操作");
                    arrivalCustomer.setTitleSize(15);
                    arrivalCustomer.setTitleColor(Color.WHITE);
                    menu.addMenuItem(arrivalCustomer);

                    SwipeMenuItem second = new SwipeMenuItem(getApplicationContext());
                    second.setBackground(new ColorDrawable(Color.rgb(
                            0xF9, 0x3F, 0x25)));
                    second.setWidth(Utils.dp2px(NoticeCustomerListActivity.this, 70));
                    second.setTitle("删除");
                    second.setTitleSize(15);
                    second.setTitleColor(Color.WHITE);
                    menu.addMenuItem(second);
                } else if (projectType.equals("4")) {
                    SwipeMenuItem second = new SwipeMenuItem(getApplicationContext());
                    second.setBackground(new ColorDrawable(Color.rgb(
                            0xF9, 0x3F, 0x25)));
                    second.setWidth(Utils.dp2px(NoticeCustomerListActivity.this, 70));
                    second.setTitle("删除");
                    second.setTitleSize(15);
                    second.setTitleColor(Color.WHITE);
                    menu.addMenuItem(second);
                }
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The index comes from the order in which items were added: 0 is the log, 1 is 到店,
                // 弃单 or 删除 by type, and 2 is 删除 for type "6".
                AllCustomerList mEntity = null;
                try {
                    mEntity = mList.get(position);
                } catch (IndexOutOfBoundsException exception) {
                    Log.e("AllCustomerListActivity", exception.toString());
                }
                if (mEntity == null)
                    return false;
                switch (index) {
                    case 0: // 跟单日志
                        Intent follow = new Intent(NoticeCustomerListActivity.this, DocumentaryLogActivity.class);
                        Bundle mFollow = new Bundle();
                        mFollow.putString("title", "跟单日志");
                        mFollow.putInt("id", mEntity.id);
                        mFollow.putInt("num", 2);
                        follow.putExtra("data", mFollow);
                        startActivity(follow);
                        break;
                    case 1: // 到店、弃单
                        if (projectType.equals("6")) {
                            if (mList.get(position).isReach == 1) {
                                showListDialog(position, "取消到店");
                            } else {
                                showListDialog(position, "确认到店");
                            }
                        } else if (projectType.equals("4")) {
                            // For type "4", index 1 is the delete item. delPosition is set first
                            // so the 732 reply removes the right row.
                            setLoadingDiaLog(true);
                            delPosition = position;
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=delqidan&id=" + mList.get(position).id, 732, NoticeCustomerListActivity.this);
                        } else {
                            // For types "1" to "3", index 1 opens the discard screen for this
                            // customer.
                            Intent mDisposable = new Intent(NoticeCustomerListActivity.this, DisposableActivity.class);
                            Bundle mData = new Bundle();
                            mData.putInt("id", mEntity.id);
                            mData.putInt("num", 1);
                            mDisposable.putExtra("data", mData);
                            startActivity(mDisposable);
                        }
                        break;
                    case 2: {
                        setLoadingDiaLog(true);
                        // Index 2 exists only for type "6" and deletes the report; its 732 reply
                        // removes the row at delPosition.
                        delPosition = position;
                        if (projectType.equals("6"))
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, NoticeCustomerListActivity.this);
                        else
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, NoticeCustomerListActivity.this);
                    }
                    break;
                }
                return false;
            }
        });
    }

    private void initScreenView() {
        // Looks up the filter panel views and routes taps on the dim area, the clear button and
        // the submit button to onClick.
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

    private void showListDialog(final int position, String content) {
        // A one-item dialog; the item's text is only a label. The tap handler re-reads isReach to
        // choose the action.
        final String[] items = {content};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("到店操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("treasureId", "" + mList.get(position).treasureId);
                // A reached row is reset at once with isReach=0 through request 732. An unreached
                // row opens the arrival report screen with the row's ids and names instead.
                if (mList.get(position).isReach == 1) {
                    hashMap.put("isReach", "0");
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, hashMap, NoticeCustomerListActivity.this);
                } else {
                    hashMap.put("isReach", "1");
                    Intent add = new Intent(NoticeCustomerListActivity.this, ReportArrivalActivity.class);
                    add.putExtra("projectId", mList.get(position).id);
                    add.putExtra("custTypeInt", mList.get(position).custTypeInt);
                    add.putExtra("reportService", mList.get(position).reportService);
                    add.putExtra("reportDesign", mList.get(position).reportDesign);
                    add.putExtra("treasureId", mList.get(position).treasureId);
                    add.putExtra("isReach", mList.get(position).isReach);
                    startActivity(add);
                }
            }
        });
        listDialog.show();
    }

    private void builder(int position) {
        View view = null;
        try {
            // Inflates the arrival dialog for one row; if inflation fails or gives null, no dialog
            // is shown.
            view = LayoutInflater.from(this).inflate(R.layout.home_customer_arrival_dialog, null);
            if (view == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        LinearLayout mCheckTimeLinear = (LinearLayout) view.findViewById(R.id.check_time_linear);
        mCheckTime = (TextView) view.findViewById(R.id.check_time);
        LinearLayout mServiceLinear = (LinearLayout) view.findViewById(R.id.service_linear);
        mServiceTx = (TextView) view.findViewById(R.id.service_tx);
        LinearLayout mDesignLinear = (LinearLayout) view.findViewById(R.id.design_linear);
        mDesignTx = (TextView) view.findViewById(R.id.design_tx);
        TextView mCustomServiceTx = (TextView) view.findViewById(R.id.custom_service_tx);
        TextView mCustomDesignTx = (TextView) view.findViewById(R.id.custom_design_tx);
        mCustomServiceTx.setText(Utils.getCustomName(this, "custom_params_serviceStr"));
        mCustomDesignTx.setText(Utils.getCustomName(this, "custom_params_designStr"));
        // Pre-fills the service and design names from the row's report fields.
        mServiceTx.setText(mList.get(position).reportService);
        mDesignTx.setText(mList.get(position).reportDesign);
        TextView cancelTx = (TextView) view.findViewById(R.id.cancel_tx);
        TextView submit = (TextView) view.findViewById(R.id.submit_tx);
        View mViewValid = view.findViewById(R.id.valid_view);
        TextView mSubmitValid = (TextView) view.findViewById(R.id.submit_valid_tx);
        // Rows of type 3 hide the "valid" button and its divider, leaving only the plain submit.
        if (mList.get(position).custTypeInt == 3) {
            mViewValid.setVisibility(View.GONE);
            mSubmitValid.setVisibility(View.GONE);
            submit.setTextColor(getResources().getColor(R.color.wuse37));
        }
        mCheckTimeLinear.setOnClickListener(this);
        mServiceLinear.setOnClickListener(this);
        // Tags carry the row position so onClick can find the row from the tapped view.
        mServiceLinear.setTag(position);
        mDesignLinear.setOnClickListener(this);
        mDesignLinear.setTag(position);
        cancelTx.setOnClickListener(this);
        submit.setOnClickListener(this);
        submit.setTag(position);
        mSubmitValid.setOnClickListener(this);
        mSubmitValid.setTag(position);

        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The dialog cannot be closed by back or an outside tap, only by the cancel or submit
        // actions.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is 85% of the screen width; for example 1080 px gives 918.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private void submitValid(final int position, final int type) {
        // An arrival time is required before anything is sent.
        if (TextUtils.isEmpty(mCheckTime.getText().toString())) {
            ToastUtils.showShortCenterToast(this, "请选择到店时间");
            return;
        }
        // When neither the row nor the dialog names a service person or a designer, the user must
        // confirm; both branches then send the same request.
        if (TextUtils.isEmpty(mList.get(position).service)
                && TextUtils.isEmpty(mList.get(position).design)
                && TextUtils.isEmpty(mServiceTx.getText().toString())
                && TextUtils.isEmpty(mDesignTx.getText().toString())) {
            new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("treasureId", "" + mList.get(position).treasureId);
                            // Flips the row's reach flag: 1 is sent as 0, anything else as 1,
                            // together with the picked time and person ids.
                            if (mList.get(position).isReach == 1) {
                                hashMap.put("isReach", "0");
                            } else {
                                hashMap.put("isReach", "1");
                            }
                            hashMap.put("reachDateTime", mCheckTime.getText().toString());
                            hashMap.put("serviceId", mSeriveId);
                            hashMap.put("designerId", mDesignId);
                            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, hashMap, NoticeCustomerListActivity.this);
                            // The "valid" path also stores the row in positionInt and asks whether
                            // a flow must be chosen (request 5682).
                            if (type == 1) {
                                positionInt = position;
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=14&projectid=" + projectId, 5682, NoticeCustomerListActivity.this);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            // Same request as the confirm path, sent without asking.
            setLoadingDiaLog(true);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("treasureId", "" + mList.get(position).treasureId);
            if (mList.get(position).isReach == 1) {
                hashMap.put("isReach", "0");
            } else {
                hashMap.put("isReach", "1");
            }
            hashMap.put("reachDateTime", mCheckTime.getText().toString());
            hashMap.put("serviceId", mSeriveId);
            hashMap.put("designerId", mDesignId);
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, hashMap, NoticeCustomerListActivity.this);
            if (type == 1) {
                positionInt = position;
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=14&projectid=" + projectId, 5682, NoticeCustomerListActivity.this);
            }
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the personnel picker (request 16) with result code 256 is accepted; checkSend
        // chooses the field it fills.
        if (requestCode == 16) {
            if (resultCode == 256) {
                if (checkSend == 1) {
                    mSeriveId = data.getStringExtra("addId");
                    mServiceTx.setText(data.getStringExtra("addName"));
                } else if (checkSend == 2) {
                    mDesignId = data.getStringExtra("addId");
                    mDesignTx.setText(data.getStringExtra("addName"));
                }
            }
        }
    }

    /**
     * Callers pass a single 1 to mark which tab is open, or all zeros to mark none.
     */
    private void setClearNumberScreen(int i, int j, int k, int p) {
        isScreen1 = i;
        isScreen2 = j;
        isScreen3 = k;
        isScreen4 = p;
    }

    /**
     * Copies the options of the first group named key into mScreenList. These are the same
     * objects, so state changes show in both lists; if no group matches, the list keeps its old
     * contents.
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
     * Replaces the options of the first group named key with mScreenList's contents.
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
     * Finds options by name in every group and replaces each match's user list with mUserList. The
     * break leaves only the inner loop, so other groups are still searched.
     */
    private void setScreenUserDataState(String key) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int m = 0; m < mScreenEntity.get(i).mScreenList.size(); m++) {
                if (mScreenEntity.get(i).mScreenList.get(m).name.equals(key)) {
                    mScreenEntity.get(i).mScreenList.get(m).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(m).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Zeroes the state of every person under every option of the first group named key.
     */
    private void setScreenUserDataClearState(String key) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(key)) {
                for (int m = 0; m < mScreenEntity.get(i).mScreenList.size(); m++) {
                    for (int n = 0; n < mScreenEntity.get(i).mScreenList.get(m).userList.size(); n++) {
                        mScreenEntity.get(i).mScreenList.get(m).userList.get(n).state = 0;
                    }
                }
                break;
            }
        }
    }

    private void setScreenDataClearState() {
        // Clears the marks on the open tab's options before a new pick is marked.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open filter panel and finishes the activity only when none is
            // open.
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else
                finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the rows and drops the EventBus registration made in onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a fresh flow dialog each time it is called. Its list height comes from
     * Utils.getUISize with 0.5, and the confirm button goes to onClick's determine_btn case.
     */
    private void mProcessBuilder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = view.findViewById(R.id.company_list);
        mChoiseProcessBtn = view.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.getUISize(this, 0.5)));
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap makes that flow the chosen processId and checks only that item.
                processId = editionlist.get(i).id;
                for (int j = 0; j < editionlist.size(); j++) {
                    GroupEdition mEdition = editionlist.get(j);
                    mEdition.ischeck = false;
                    editionlist.set(j, mEdition);
                }
                GroupEdition mEdition = editionlist.get(i);
                mEdition.ischeck = true;
                editionlist.set(i, mEdition);
                editionAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setProcessData(String response) {
        JSONObject result = Utils.jsonIsTrue(response);
        JSONObject objectData = JSON.parseObject(result.getString("data"));
        // workFlowCount, isEnable and the default workFlowId decide the next step.
        workFlowCount = objectData.getIntValue("workFlowCount");
        isChonseFlow = objectData.getIntValue("isEnable");
        processId = objectData.getIntValue("workFlowId");
        // With no flows but choosing enabled, the server message is shown and nothing is
        // submitted.
        if (workFlowCount == 0 && isChonseFlow == 1) {
            DialogBox.alert(NoticeCustomerListActivity.this, objectData.getString("msgStr"));
            return;
        }
        // More than one flow fetches the list to choose from (request 5475).
        if (workFlowCount > 1) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + mList.get(positionInt).id + "&type=14", 5475, this);
        } else {
            // With at most one flow and choosing enabled, the default flow id is sent; for example
            // count 1, isEnable 1 and workFlowId 9 send flowId=9.
            if (isChonseFlow == 1) { //请选择流程
                setLoadingDiaLog(true);
                setLoadingContent("提交数据中");
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="
                        + mList.get(positionInt).id + "&action=youxiao&flowId=" + processId, 563, this);
            } else {
                // With choosing disabled the request carries no flowId.
                setLoadingDiaLog(true);
                setLoadingContent("提交数据中");
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="
                        + mList.get(positionInt).id + "&action=youxiao", 563, this);
            }
        }
    }

    private void setProcessList(String response) {
        editionlist.clear();
        JSONObject result = Utils.jsonIsTrue(response);
        JSONObject resultData = JSON.parseObject(result.getString("data"));
        JSONArray mArray = JSON.parseArray(resultData.getString("row"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject object = JSON.parseObject(mArray.get(i).toString());
                GroupEdition editItem = new GroupEdition();
                // The first flow is pre-checked and becomes processId, so confirming without a tap
                // submits it.
                if (i == 0) {
                    processId = object.getIntValue("id");
                    editItem.ischeck = true;
                } else
                    editItem.ischeck = false;
                editItem.id = object.getIntValue("id");
                editItem.company = object.getString("name");
                editionlist.add(editItem);
            }
        }
        // An empty list shows a toast and opens no dialog.
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
            return;
        }
        // The dialog and its adapter are rebuilt over editionlist before the dialog is shown.
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }
}
