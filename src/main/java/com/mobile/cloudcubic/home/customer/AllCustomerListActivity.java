/*
 * Runs a paged, pull-to-refresh customer list for the kind passed in the "num" extra (held in
 * projectType), with a four-tab filter panel, a row of chips for submitted filters, per-row swipe
 * menus and arrival and workflow dialogs. onCreate asks for the filter configuration (tag 357) and
 * the client-type labels (tag 75107); the first reply builds the "more" panel, seeds default picks
 * and calls getData, and the second installs the swipe menu. getData posts one page (tag 355), and
 * Bind turns the reply into mList rows. Panel picks collect in selectId, only the copy in
 * mSubmitSelectId is sent or shown as chips, and every reply returns through onSuccess or
 * onFailure keyed by its request tag.
 */
package com.mobile.cloudcubic.home.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerCustomerDateScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.customer.batch.AllBatchCustomerListActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.customer.report.ReportArrivalActivity;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.ipmobile.activity.CustomerFollowActivity;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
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
import java.util.Map;

/**
 * 我的 客户
 */

public class AllCustomerListActivity extends BaseObjectActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {

    /**
     * Which person picker was opened last: service_linear sets 1 and design_linear sets 2.
     * onActivityResult reads it to decide whether the returned id and name fill mSeriveId and
     * mServiceTx or mDesignId and mDesignTx.
     */
    private int checkSend;
    /**
     * Id of the customer row acted on last. A swipe-menu tap and a service or designer pick each
     * set it. The assignment screen, the workflow check and the reviewer flow all read it.
     */
    private int projectId;

    /**
     * Guards mScreenBind so the time, range and personnel tabs are built from the first page-1
     * list reply only. Pull-down resets it to false so the next page-1 reply rebuilds them.
     */
    private boolean isAddScreen;
    /**
     * Open-panel flags for the time, range/source, personnel and "more" tabs, always written
     * together through setClearNumberScreen. A flag of 1 means that tab's panel is showing. A
     * second tap on the same tab closes the panel and sets the flag back to 0. onItemClick also
     * uses these flags to tell which tab a type_list tap belongs to.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    private LinearLayout diabg;
    private TextView mServiceTx, mDesignTx;

    private GroupEditionAdapter editionAdapter;
    private Dialog dialog;
    private TextView mCheckTime;
    private ScreenTermTabView tabBtn;
    /**
     * When 1, a row tap opens CustomerFollowActivity with the whole list instead of the detail
     * screen, and getData adds isip=1 to the request.
     */
    private int isNetWorkMobile; // 网络电话 0为否 1为是

    private Button mAmapLoc;

    /***筛选***/
    private TextView screenTx, screenTypeTx, mScreenNameTx, mClearScreenTx;
    private GridView mTypeList, mChildList, mChildTypeList;
    private ListViewScroll mTypeChildList;
    private ScrollView mTypeChildView;
    /**
     * mScreenAdapter and mScreenTypeAdapter draw the two grids of the time, range and personnel
     * tabs. mScreenUserAdapter draws the people of the chosen post.
     */
    private AllCustomerScreenTextAdapter mScreenAdapter, mScreenUserAdapter, mScreenTypeAdapter;
    /**
     * Backs the "more" panel from mScreenTypeEntity. It is given the selectId map itself, so it
     * and this activity work on the same map instance.
     */
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Draws the custom date-range rows kept in mCustomerTimeModule. It shares the same selectId
     * instance.
     */
    private AllCustomerCustomerDateScreenAdapter mCustomerTimeModuleAdapter;
    /**
     * mScreenEntity holds the time, range/source and "职务" tab data from the "screeModule" part of
     * the first list reply. mScreenTypeEntity holds the "more" panel entries from the morescreen
     * configuration reply.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>(), mScreenTypeEntity = new ArrayList<>();
    /**
     * Working lists shown by the grids for the open tab. mScreenList and mScreenTypeList are
     * refilled from an mScreenEntity entry by setScreenData, and mUserList holds the people of the
     * selected post. All of them hold the same element objects as the entries they were copied
     * from.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>(), mUserList = new ArrayList<>(), mScreenTypeList = new ArrayList<>();
    /**
     * Both maps are keyed by filter name. selectId holds what is picked in the panel, and
     * mSubmitSelectId is the copy that getData sends and the chips show. Multi-choice values are
     * comma-separated ids. A custom date module keeps its start under "customerData-"+name+id and
     * its end under "customerData-"+id+name. "时间区间" holds the arrival start and "到店日期时间" holds the
     * arrival end.
     */
    private HashMap<String, String> selectId = new HashMap<>(), mSubmitSelectId = new HashMap<>();
    /**
     * One entry per custom date field from "customeTimeModule". Each entry has a single row with
     * id 123456 that carries the start and end placeholder labels.
     */
    private ArrayList<AllCustomerEntity> mCustomerTimeModule = new ArrayList<>();
    private ListView mCustomerList;
    private View mViewList;
    private Button mSubmitBtn;
    private RelativeLayout mListRela;
    /**
     * Single choices from the time, range/source and personnel grids, where 0 means nothing is
     * chosen. getData sends them as datetimescree, as source or scope, and as position.
     */
    private int timeId, rangeId, postId;
    /**
     * Name and type of the post last tapped in the personnel grid. postType becomes the prefix of
     * the position parameter, and postName finds the post whose user list is written back after a
     * person is picked.
     */
    private String postName, postType;
    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;
    private List<FilterSet> mFilterList = new ArrayList<>();
    /**
     * Read from the configuration reply. When it is 1, projectType is "2" or "8" and the stored
     * company code matches, id 3 of "项目类型" is preselected.
     */
    private int isShowBranchProject;
    /***筛选参数***/
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    /**
     * Row list for mList. It takes item clicks always, long clicks only for kind "6", and a swipe
     * menu once the client-type reply arrives.
     */
    private SideslipListView genCenter_list;
    /**
     * Page requested by getData, starting at 1. Pull-up and the "AllCustomerList" event raise it,
     * and a failed list request lowers it again. Bind clears mList only when this is 1.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView mScrollView;
    private Button mStickBtn;
    private AllCustomerSignthebillListAdapter recordAdapter;
    private String url;
    /**
     * Structured search criteria returned by ProjectSearchActivity. Pull-down clears them.
     */
    private String customerkeywordjson = "";
    private String keyWord = "";
    /**
     * Type of the item picked in child_type_list. It is sent as positionfilter, and "" means none.
     */
    private String positionfilter = "";

    private SearchView searchView;

    private int isFree;
    private String mSeriveId = "0", mDesignId = "0";
    private int position;
    /**
     * Row index that a successful tag-732 reply removes from mList. The arrival edits set -1 so
     * that their success only shows a toast.
     */
    private int delPosition;
    /**
     * Label for the qidan swipe item. The client-type reply replaces the default with its
     * qidanClient value, and menu titles use only its first two characters when it is longer than
     * that.
     */
    private String qidan = "弃单";
    /**
     * Record total (dataRecord) from the last list reply.
     */
    private int smscount;
    /**
     * Once the "AllCustomerList" event sets it to 1, nothing here resets it. From then on every
     * list reply and every failure broadcasts mList.
     */
    private int isSendBR; // 1 为加载完成后发送列表广播

    /**
     * Customer kind from the "num" extra. The code compares it with "1", "2", "3", "4", "6", "8"
     * and "9", so the extra has to be present.
     */
    private String projectType;

    // 全部客户列表按客户类型创建的侧滑菜单
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        // Menu builder held in the creator field and installed by allInitSwipeMenu for kinds "8"
        // and "9". It builds items from the row's view type. "跟单" always comes first and "分配"
        // always last. Unless projectType is "9", view type 1 adds the qidan item, 3 adds "删除",
        // and 4 adds "到店操作" then "删除". For example, view type 4 under "8" gives [跟单, 到店操作, 删除,
        // 分配], so index 1 opens the arrival dialog.
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem newItem = new SwipeMenuItem(getApplicationContext());
            newItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
            newItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
            newItem.setTitle("跟单");
            newItem.setTitleSize(15);
            newItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(newItem);

            if (!projectType.equals("9")) {
                int viewType = menu.getViewType();
                if (viewType == 1) {
                    SwipeMenuItem emptyItem = new SwipeMenuItem(getApplicationContext());
                    emptyItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    emptyItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    // Shortens a long label to two characters. A four-character qidanClient value
                    // shows only its first two, and a label of two characters or less is used
                    // whole. The catch falls back to the full text.
                    if (!TextUtils.isEmpty(qidan) && qidan.length() > 2) {
                        try {
                            emptyItem.setTitle(qidan.substring(0, 2));
                        } catch (Exception e) {
                            e.printStackTrace();
                            emptyItem.setTitle(qidan);
                        }
                    } else {
                        emptyItem.setTitle(qidan);
                    }
                    emptyItem.setTitleSize(15);
                    emptyItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(emptyItem);
                } else if (viewType == 3) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    deleteItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(15);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                } else if (viewType == 4) {
                    SwipeMenuItem openItem1 = new SwipeMenuItem(getApplicationContext());
                    openItem1.setBackground(new ColorDrawable(Color.rgb(255, 163, 32)));
                    openItem1.setWidth(Utils.dp2px(AllCustomerListActivity.this, 90));
                    openItem1.setTitle("到店操作");
                    openItem1.setTitleSize(15);
                    openItem1.setTitleColor(Color.WHITE);
                    menu.addMenuItem(openItem1);

                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    deleteItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(15);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            }

            SwipeMenuItem splitOrderItem = new SwipeMenuItem(getApplicationContext());
            splitOrderItem.setBackground(new ColorDrawable(Color.rgb(20, 164, 244)));
            splitOrderItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
            splitOrderItem.setTitle("分配");
            splitOrderItem.setTitleSize(15);
            splitOrderItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(splitOrderItem);
        }

        private void createMenu(SwipeMenu menu) {
            AllCustomerList itemList;
            try {
                itemList = mList.get(position - 1);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
                itemList = null;
            }
            if (itemList == null) {
                return;
            }
            if (itemList.custTypeInt == 1 || itemList.custTypeInt == 2 || itemList.custTypeInt == 3) {
                SwipeMenuItem emptyItem = new SwipeMenuItem(getApplicationContext());
                emptyItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                emptyItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                if (!TextUtils.isEmpty(qidan) && qidan.length() > 2) {
                    try {
                        emptyItem.setTitle(qidan.substring(0, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        emptyItem.setTitle(qidan);
                    }
                } else {
                    emptyItem.setTitle(qidan);
                }
                emptyItem.setTitleSize(15);
                emptyItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(emptyItem);
            }
            if (itemList.custTypeInt == 6) {
                SwipeMenuItem openItem1 = new SwipeMenuItem(getApplicationContext());
                openItem1.setBackground(new ColorDrawable(Color.rgb(255, 163, 32)));
                openItem1.setWidth(Utils.dp2px(AllCustomerListActivity.this, 90));
                openItem1.setTitle("到店操作");
                openItem1.setTitleSize(15);
                openItem1.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem1);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            } else if (itemList.custTypeInt == 4) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration must come before any event can arrive and is paired with
        // unregister in onDestroy. onEventMainThread then receives the string events.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);

        setOperationImage1(R.mipmap.icon_all_search_sel);
        setOperationImage(R.mipmap.icon_all_xrj);

        // All launch options come from the intent. isFree is passed on to the detail screen, and
        // "title" and "value" are passed on to the batch screen.
        isNetWorkMobile = getIntent().getIntExtra("isNetWorkMobile", 0);
        projectType = getIntent().getStringExtra("num");
        isFree = getIntent().getIntExtra("isFree", 0);

        setTitleContent(getIntent().getStringExtra("title"));

        setHelpView("client", getIntent().getStringExtra("value"));

        genCenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // Kind "1" gets a different tab setup, and its second tab reads "来源" instead of "范围".
        // tabCenter and setScreenData look up the mScreenEntity entry under that same label, so
        // the text must match the server's module name.
        if (projectType.equals("1")) {
            tabBtn.setSettingTable(1, 0, 1, 1);
            tabBtn.setContent("时间", "来源", "人员", "更多");
        } else {
            tabBtn.setContent("时间", "范围", "人员", "更多");
        }
        tabBtn.setOnTabClick(this);

        // Horizontal chip row of submitted filters. Removing a chip calls delete(key), and the row
        // is hidden whenever there are no chips.
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(layoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        // Must run before the adapters further down are attached, because it looks up
        // mTypeChildList, mCustomerList and the grids.
        initScreenView();

        // A search restarts at page 1 and drops any "&keyword=" fragment from the typed text. It
        // keeps the filters and customerkeywordjson as they are.
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");// 过滤掉分类查询
                getData();
            }
        });

        // Kind "6" reads the report list endpoint and every other kind reads the plain list
        // endpoint. getData appends "&v=1", plus the templates id for kind "1".
        if (projectType.equals("6")) {
            url = "/mobileHandle/client/myclientList.ashx?action=reportlist&projecttype=6";
        } else {
            url = "/mobileHandle/client/myclientList.ashx?action=list";
        }

        // Kind "9" hides the batch operation button, and onIntentClick returns at once for it.
        if (projectType.equals("9")) {
            setOperationContent("");
            setOperationImage(0);
        }

        // Kinds "8" and "9" use the adapter constructor that takes 8. The same two kinds also get
        // the creator field menu, and Bind fills gcName and custType differently for them.
        if (projectType.equals("8") || projectType.equals("9")) {
            recordAdapter = new AllCustomerSignthebillListAdapter(this, mList, 8);
        } else {
            recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
        }

        genCenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(genCenter_list, this);//设置ListView为空控件
        genCenter_list.setOnItemClickListener(this);
        // A long press opens the arrival dialog, so it is enabled only for the kind whose rows
        // carry treasureId and isReach.
        if (projectType.equals("6")) {
            genCenter_list.setOnItemLongClickListener(this);
        }

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are on: pulling down resets and reloads, and pulling up loads the
        // next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        //添加上拉下拉的监听
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets the keyword, the search JSON, every tab choice and both
                // selection maps, then asks for the configuration again instead of the list. The
                // 357 reply rebuilds the "more" panel, restores the default picks, and only then
                // calls getData for page 1, where Bind clears the old rows.
                keyWord = "";
                customerkeywordjson = "";
                pageIndex = 1;
                searchView.setClear();
                // 清空筛选数据
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                isAddScreen = false;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&version=1&v=5&projecttype=" + projectType, 357, AllCustomerListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request is sent. onFailure lowers it again
                // for a failed tag-355 request, so the same page is asked for on the next pull.
                pageIndex++;
                getData();
            }

        });

        // These adapters are built after initScreenView has found their views. Both receive the
        // selectId instance, so submit_btn later copies whatever they hold.
        mTypeAdapter = new AllCustomerScreenAdapter(AllCustomerListActivity.this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mCustomerTimeModuleAdapter = new AllCustomerCustomerDateScreenAdapter(this, mCustomerTimeModule, selectId);
        mCustomerList.setAdapter(mCustomerTimeModuleAdapter);

        // mTypeList, mChildTypeList and mChildList all route their taps to onItemClick, which
        // tells them apart by view id.
        mScreenAdapter = new AllCustomerScreenTextAdapter(AllCustomerListActivity.this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenTypeAdapter = new AllCustomerScreenTextAdapter(AllCustomerListActivity.this, mScreenTypeList);
        mChildTypeList.setAdapter(mScreenTypeAdapter);
        mChildTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new AllCustomerScreenTextAdapter(AllCustomerListActivity.this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // Two independent requests. The 357 reply sets up the "more" panel and starts the first
        // getData, and the 75107 reply sets qidan and installs the swipe menu. Neither depends on
        // the other finishing first.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&version=1&v=5&projecttype=" + projectType, 357, this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=clienttype", 75107, this);
    }

    /**
     * 公共传值
     */
    public void getData() {
        // Builds the whole list query from mSubmitSelectId, never from selectId, so picks still
        // pending in the open panel are not sent. Each known filter name maps to a server field
        // and is sent as "" when it has no entry. For example, if only "客户类型" is "2,5",
        // multiplyProjectType is "2,5" and every other field is "".
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyWord", keyWord);
        params.put("customerkeywordjson", customerkeywordjson);
        params.put("projecttype", projectType);
        params.put("multiplyProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        params.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        params.put("newtreasureState", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        params.put("isReach", mSubmitSelectId.get("到店状态") == null ? "" : mSubmitSelectId.get("到店状态"));
        params.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        params.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        params.put("levestr", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        params.put("projectStatusstr", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        params.put("projectStagestr", mSubmitSelectId.get("项目阶段") == null ? "" : mSubmitSelectId.get("项目阶段"));
        params.put("cooperationtype", mSubmitSelectId.get("项目类型") == null ? "" : mSubmitSelectId.get("项目类型"));
        params.put("otherStatus", mSubmitSelectId.get("其他") == null ? "" : mSubmitSelectId.get("其他"));
        params.put("activestr", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        params.put("sourcestr", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        params.put("customerTypestr", mSubmitSelectId.get("客户类别") == null ? "" : mSubmitSelectId.get("客户类别"));
        params.put("reachDateType", mSubmitSelectId.get("到店日期") == null ? "" : mSubmitSelectId.get("到店日期"));
        params.put("reachBeginDate", mSubmitSelectId.get("时间区间") == null ? "" : mSubmitSelectId.get("时间区间"));
        params.put("reachEndDate", mSubmitSelectId.get("到店日期时间") == null ? "" : mSubmitSelectId.get("到店日期时间"));

        // Adds one object for each custom-field entry whose name is a submitted key. Map keys are
        // unique, so each entry matches at most once. For example, an entry with CustomFieldId 7
        // submitted as "3,4" gives an object with id 7 and childIds "3,4". Custom fields without a
        // submitted key send nothing.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mScreenTypeEntity.size(); i++) {
            if (mScreenTypeEntity.get(i).isCustomField == 1) {
                for (Map.Entry<String, String> entry : mSubmitSelectId.entrySet()) {
                    if (mScreenTypeEntity.get(i).name.equals(entry.getKey())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", mScreenTypeEntity.get(i).CustomFieldId);
                        jsonObject.put("type", mScreenTypeEntity.get(i).CustomFieldType);
                        jsonObject.put("number", mScreenTypeEntity.get(i).CustomFieldNumber);
                        jsonObject.put("childIds", entry.getValue() == null ? "" : entry.getValue());
                        jsonArray.add(jsonObject);
                    }
                }
            }
        }
        params.put("customercheckjson", jsonArray.toString());

        // Sends one object for every custom date module, even one with no dates picked, with
        // begindate and enddate set to "" when unset. For a module named N with id 12, the begin
        // date is read from "customerData-N12" and the end date from "customerData-12N".
        JSONArray jsonCustomer = new JSONArray();
        for (int i = 0; i < mCustomerTimeModule.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", mCustomerTimeModule.get(i).CustomFieldId);
            jsonObject.put("type", mCustomerTimeModule.get(i).CustomFieldType);
            jsonObject.put("number", mCustomerTimeModule.get(i).CustomFieldNumber);
            jsonObject.put("begindate", mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).name + mCustomerTimeModule.get(i).CustomFieldId) == null ? "" : mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).name + mCustomerTimeModule.get(i).CustomFieldId));
            jsonObject.put("enddate", mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name) == null ? "" : mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name));
            jsonCustomer.add(jsonObject);
        }

        params.put("customerdatejson", jsonCustomer.toString());
        // The tab choices go out as plain numbers, where 0 means none. rangeId goes out as source
        // for kind "1" and as scope otherwise, matching the second tab's label.
        params.put("datetimescree", timeId + "");
        params.put("v", "2");
        if (projectType.equals("1")) {
            params.put("source", rangeId + "");
        } else {
            params.put("scope", rangeId + "");
        }
        params.put("positionfilter", positionfilter);

        if (isNetWorkMobile == 1)
            params.put("isip", "1");
        if (projectType.equals("1"))
            params.put("templates", getIntent().getIntExtra("groupId", 0) + "");

        // position is sent only when a person is chosen. For example, postType "2" with postId 35
        // gives "2|35".
        if (postId > 0) {
            params.put("position", postType + "|" + postId);
        }

        // Kind "1" also sends its templates id in the URL. Every kind asks for page pageIndex of
        // Config.pageSize rows under tag 355.
        if (projectType.equals("1")) {
            _Volley().volleyStringRequest_POST_PAGE(url + "&v=1&templates=" + getIntent().getIntExtra("groupId", 0), pageIndex, Config.pageSize, 355, params, this);
        } else {
            _Volley().volleyStringRequest_POST_PAGE(url + "&v=1", pageIndex, Config.pageSize, 355, params, this);
        }
    }

    /**
     * String events from EventBus. "AllCustomerList" fetches the next page and turns on
     * broadcasting of mList after each reply. "ArrivalCustomerList" reloads page 1. Any other
     * string is ignored.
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
        // Sets the layout that every findViewById in onCreate and initScreenView relies on.
        setContentView(R.layout.home_customer_allcustomerlist_new_activity);
    }

    @Override
    protected String setTitleString() {
        return "我的客户";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Does nothing for kind "9", whose button is hidden. Otherwise it passes the submitted
        // filter state (mSubmitSelectId and the tab ids) to the batch screen, so that screen
        // starts from the same query. isFree there comes from a stored preference, not from the
        // launch extra.
        if (projectType.equals("9")) return;
        Intent intent = new Intent(AllCustomerListActivity.this, AllBatchCustomerListActivity.class);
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
        intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(AllCustomerListActivity.this, "permission_params_companyisfree"));
        startActivity(intent);
    }

    @Override
    protected void onIntentClick1(View view) {
        // Opens the search screen with request code 294. onActivityResult handles it only when the
        // result code is 338.
        startActivityForResult(new Intent(AllCustomerListActivity.this, ProjectSearchActivity.class).putExtra("type", 1), 294);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Every reply first hides the loading state and ends any pull gesture. It is then routed
        // by the tag its request was sent with: 355 list page, 357 filter configuration, 75107
        // client-type labels, 563 submit results, 732 row edits and deletes, 5682 workflow check,
        // 5475 flow list and 5481 assignment rights.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
                // After the "AllCustomerList" event, each successful page sends the full mList to
                // receivers of the refresh action. setPackage limits the broadcast to this app.
                if (isSendBR == 1) {
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh.list").setPackage(getPackageName()));
                }
            } else {
                DialogBox.alertFins(AllCustomerListActivity.this, json.getString("msg"));
            }
        } else if (tag == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // The first list load happens only here, after the configuration is bound, so it
                // already carries the default picks that mScreenTypeBind seeds.
                mScreenTypeBind(json);
                getData();
            } else {
                DialogBox.alertFins(AllCustomerListActivity.this, json.getString("msg"));
            }
        } else if (tag == 75107) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // The swipe menu is installed even when this reply fails, and then it uses the
                // default qidan label. Kinds "8" and "9" get the field creator, which picks items
                // per row view type. Every other kind gets initSwipeMenu, which picks items by
                // projectType.
                JSONObject object = json.getJSONObject("data");
                qidan = object.getString("qidanClient");
                SharePreferencesUtils.setBasePreferencesStr(this, "youxiaoClient", object.getString("youxiaoClient"));
                SharePreferencesUtils.setBasePreferencesStr(this, "youxiaoClientShort", object.getString("youxiaoClientShort"));
            }
            if (projectType.equals("8") || projectType.equals("9")) {
                allInitSwipeMenu();
            } else {
                initSwipeMenu();
            }
        } else if (tag == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Posts a Boolean true on EventBus. The String handler in this class does not
                // receive it.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (tag == 563) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                ToastUtils.showShortToast(AllCustomerListActivity.this, json.getString("msg"));
            } else {
                DialogBox.alert(AllCustomerListActivity.this, json.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(AllCustomerListActivity.this, json.getString("msg"));
                // Removes the deleted row locally instead of reloading. pageIndex is kept, so the
                // next pull-up requests the following page.
                if (delPosition >= 0) {
                    mList.remove(delPosition);
                    recordAdapter.notifyDataSetChanged();
                }
            } else {
                DialogBox.alert(AllCustomerListActivity.this, json.getString("msg"));
            }
        } else if (tag == 5682) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The workflow check reply decides between asking for a flow list and submitting
                // at once. The flow-list reply fills and opens the selection dialog.
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (tag == 5475) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setProcessList(result);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (tag == 5481) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Reads the assignment rights for the customer in projectId. When every tested
                // flag is 0 it shows "暂无分配权限". Otherwise it opens CustomerDistributionActivity
                // with each flag and that projectId.
                JSONObject object = jsonObject.getJSONObject("data");
                final int assignClerk = object.getIntValue("assignClerk");
                int assignDesign = object.getIntValue("assignDesign");
                final int assignService = object.getIntValue("assignService");
                int assignSourceService = object.getIntValue("assignService");
                int assignMaterialClerk = object.getIntValue("assignMaterialClerk");
                int assignJL = object.getIntValue("assignJL");
                int assignYWJL = object.getIntValue("assignYWJL");
                int assignSJJL = object.getIntValue("assignSJJL");
                int assignKFJL = object.getIntValue("assignKFJL");
                int assignGCJL = object.getIntValue("assignGCJL");
                int assignYSY = object.getIntValue("assignYSY");
                int assignGcsupervision = object.getIntValue("assignGcsupervision");
                if ((assignClerk == 0) && (assignDesign == 0) && (assignService == 0) && (assignMaterialClerk == 0)
                        && (assignYWJL == 0) && (assignSJJL == 0) && (assignKFJL == 0) && (assignGCJL == 0) && (assignYSY == 0) && (assignGcsupervision == 0)) {
                    DialogBox.alert(AllCustomerListActivity.this, "暂无分配权限");
                } else {
                    Intent intent = new Intent(AllCustomerListActivity.this, CustomerDistributionActivity.class);
                    intent.putExtra("isSqpd", object.getIntValue("isSqpd"));
                    intent.putExtra("isSqpdStr", object.getString("isSqpdStr"));
                    intent.putExtra("assignClerk", assignClerk);
                    intent.putExtra("assignFZClerk", object.getIntValue("assignClerk"));
                    intent.putExtra("assignDesign", assignDesign);
                    intent.putExtra("assignFZDesign", object.getIntValue("assignDesign"));
                    intent.putExtra("assignFZService", assignSourceService);
                    intent.putExtra("assignService", assignService);
                    intent.putExtra("assignJL", assignJL);
                    intent.putExtra("assignMaterialclerk", assignMaterialClerk);
                    intent.putExtra("assignYWJL", assignYWJL);
                    intent.putExtra("assignSJJL", assignSJJL);
                    intent.putExtra("assignKFJL", assignKFJL);
                    intent.putExtra("assignGCJL", assignGCJL);
                    intent.putExtra("assignYSY", assignYSY);
                    intent.putExtra("assignGcsupervision", assignGcsupervision);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                }
            } else {
                ToastUtils.showShortToast(AllCustomerListActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object volleyError, int tag) {
        // The broadcast is sent on failure too, so receivers waiting after the "AllCustomerList"
        // event still get the current list.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh.list").setPackage(getPackageName()));
        }
        Config.setRequestFailure(AllCustomerListActivity.this, volleyError);
        // Steps back the increment made by pull-up, so the failed page is requested again on the
        // next pull. This runs only for the list request. If page 1 is current and nothing is
        // loaded, the screen closes.
        if (tag == 355 && pageIndex > 1)
            pageIndex--;
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * 绑定listview
     */
    public void Bind(String result) {
        // The rows sit inside the "data" string of the reply and are parsed a second time. On page
        // 1 the list is cleared, and only the first such load after a reset builds the tab data.
        // Later pages just append.
        JSONObject j1 = JSON.parseObject(result);
        JSONObject json = JSON.parseObject(j1.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(json);
            }
        }
        smscount = json.getIntValue("dataRecord");

        JSONArray array = JSON.parseArray(json.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    AllCustomerList customerList = new AllCustomerList();
                    customerList.id = object.getIntValue("id");
                    // isShow and custSum come from the reply envelope, so every row on a page gets
                    // the same values. When isShow is 0, onItemClick refuses to open the detail
                    // screen.
                    customerList.isShow = json.getIntValue("isShow");
                    // Joins three address parts with no separator. A part missing from the row
                    // appears as the text "null", as Java string concatenation does.
                    customerList.projectName = object.getString("propertyName") + object.getString("floorCode") + object.getString("roomCode");
                    customerList.customerName = object.getString("clientName");
                    customerList.realClientName = object.getString("realClientName");
                    customerList.customerMobile = object.getString("clientMobile");
                    customerList.letterTime = object.getString("letterTime");
                    customerList.time = object.getString("converDateTime");
                    customerList.area = object.getString("area");
                    customerList.createName = object.getString("createName");
                    customerList.business = object.getString("clerkUserName");
                    customerList.design = object.getString("designerName");
                    customerList.service = object.getString("serviceName");
                    customerList.reportDesign = object.getString("dName");
                    customerList.reportService = object.getString("sName");
                    // The row's projectType number becomes custTypeInt. It controls the swipe
                    // actions for kinds "8" and "9", the custType extra of the detail screen, and
                    // the resingle parameter of the assignment request.
                    customerList.custTypeInt = object.getIntValue("projectType");
                    customerList.isCooperation = object.getIntValue("iscooperation");
                    customerList.cooperationStr = object.getString("newcooperationStr");
                    // Kinds "8" and "9" take gcName from its own field. Other kinds fill it from
                    // memo.
                    if (projectType.equals("8") || projectType.equals("9")) {
                        customerList.gcName = object.getString("gcName");
                    } else {
                        customerList.gcName = object.getString("memo");
                    }
                    customerList.jlName = object.getString("jlName");
                    customerList.exName = object.getString("exName");
                    customerList.lables = new ArrayList<>();
                    JSONArray flowArr = JSON.parseArray(object.getString("projectFlowRows"));
                    if (flowArr != null) {
                        for (int j = 0; j < flowArr.size(); j++) {
                            JSONObject flowObject = JSON.parseObject(flowArr.get(j).toString());
                            if (flowObject != null) {
                                FlowLayoutEntity layoutEntity = new FlowLayoutEntity();
                                layoutEntity.lable = flowObject.getString("flowNameStr");
                                layoutEntity.backColor = flowObject.getString("color");
                                layoutEntity.textColor = flowObject.getString("fontColor");
                                customerList.lables.add(layoutEntity);
                            }
                        }
                    }
                    // Only kind "6" rows get treasureId, isReach and isExpired, which the arrival
                    // dialog and the edittreasure requests read. Kinds other than "6", "8" and "9"
                    // get an empty type label.
                    if (projectType.equals("8") || projectType.equals("9")) {
                        customerList.custType = object.getString("projectTypeStr");
                    } else if (projectType.equals("6")) {
                        customerList.custType = object.getString("projectTypeStr");
                        customerList.treasureId = object.getIntValue("treasureId");
                        customerList.isReach = object.getIntValue("isReach");
                        customerList.isExpired = object.getIntValue("isExpired");
                    } else {
                        customerList.custType = "";
                    }
                    customerList.stress = object.getString("level");
                    customerList.measure = object.getString("measurementStr");
                    customerList.negotiateCount = object.getIntValue("talkCount");
                    customerList.negotiate = object.getString("talkCountStr");
                    customerList.custSum = json.getIntValue("dataRecord");
                    mList.add(customerList);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    public void mScreenBind(JSONObject json) {
        // Each custom date module gets one placeholder row with id 123456. The clear and delete
        // handlers look for that id to restore the "开始时间" and "结束时间" labels.
        mCustomerTimeModule.clear();
        JSONArray customeTimeModuleArray = JSON.parseArray(json.getString("customeTimeModule"));
        if (customeTimeModuleArray != null) {
            for (int i = 0; i < customeTimeModuleArray.size(); i++) {
                JSONObject customeTimeModuleObject = JSON.parseObject(customeTimeModuleArray.get(i).toString());
                if (customeTimeModuleObject != null) {
                    AllCustomerEntity customerEntity = new AllCustomerEntity();
                    customerEntity.name = customeTimeModuleObject.getString("name");
                    customerEntity.CustomFieldId = customeTimeModuleObject.getIntValue("id");
                    customerEntity.CustomFieldType = customeTimeModuleObject.getIntValue("type");
                    customerEntity.CustomFieldNumber = customeTimeModuleObject.getIntValue("number");
                    customerEntity.mScreenList = new ArrayList<>();
                    ChangeScreen changeScreen = new ChangeScreen();
                    changeScreen.id = 123456;
                    changeScreen.CustomFieldId = customeTimeModuleObject.getIntValue("id");
                    changeScreen.CustomFieldHint = customeTimeModuleObject.getString("name");
                    changeScreen.name = "开始时间";
                    changeScreen.nameTx = "结束时间";
                    changeScreen.state = 0;
                    changeScreen.isCheckTime = 1;
                    customerEntity.mScreenList.add(changeScreen);
                    mCustomerTimeModule.add(customerEntity);
                }
            }
        }
        mCustomerTimeModuleAdapter.notifyDataSetChanged();
        // Each "screeModule" entry becomes a tab source. For "职务", every child is a post that
        // carries its own user list. Two separate object trees are built, one for mScreenList and
        // one for mScreenTypeList, so toggling one grid never marks the other. For any other
        // module, mScreenTypeList gets a blank entry for each child.
        mScreenEntity.clear();
        JSONArray array = JSON.parseArray(json.getString("screeModule"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    AllCustomerEntity customerEntity = new AllCustomerEntity();
                    customerEntity.name = object.getString("name");
                    customerEntity.mScreenList = new ArrayList<>();
                    customerEntity.mScreenTypeList = new ArrayList<>();
                    JSONArray modulearr = JSONArray.parseArray(object.getString("chilModuleRows"));
                    if (modulearr != null) {
                        for (int j = 0; j < modulearr.size(); j++) {
                            JSONObject moduleObject = JSONObject.parseObject(modulearr.get(j).toString());
                            if (moduleObject != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                ChangeScreen screen = new ChangeScreen();
                                if (object.getString("name").equals("职务")) {
                                    changeScreen.name = moduleObject.getString("str");
                                    changeScreen.type = moduleObject.getString("type");
                                    changeScreen.userList = new ArrayList<>();

                                    screen.name = moduleObject.getString("str");
                                    screen.type = moduleObject.getString("type");
                                    screen.userList = new ArrayList<>();

                                    JSONArray userArr = JSON.parseArray(moduleObject.getString("userRows"));
                                    if (userArr != null) {
                                        for (int k = 0; k < userArr.size(); k++) {
                                            JSONObject userObject = JSON.parseObject(userArr.get(k).toString());
                                            if (userObject != null) {
                                                ChangeScreen userScreen = new ChangeScreen();
                                                userScreen.id = userObject.getIntValue("id");
                                                userScreen.name = userObject.getString("userName");
                                                changeScreen.userList.add(userScreen);


                                                ChangeScreen screenChild = new ChangeScreen();
                                                screenChild.id = userObject.getIntValue("id");
                                                screenChild.name = userObject.getString("userName");
                                                screen.userList.add(screenChild);
                                            }
                                        }
                                    }

                                } else {
                                    changeScreen.id = moduleObject.getIntValue("id");
                                    changeScreen.name = moduleObject.getString("str");
                                    changeScreen.state = 0;
                                    changeScreen.userList = new ArrayList<>();
                                }
                                customerEntity.mScreenList.add(changeScreen);
                                customerEntity.mScreenTypeList.add(screen);
                            }
                        }
                    }
                    mScreenEntity.add(customerEntity);
                }
            }
        }
    }

    public void mScreenTypeBind(JSONObject json) {
        // Rebuilds the "more" panel from the configuration reply and seeds selectId with default
        // picks. It does not clear selectId first, because pull-down has already cleared it and at
        // the first load it is empty.
        mScreenTypeEntity.clear();
        json = JSON.parseObject(json.getString("data"));
        isShowBranchProject = json.getIntValue("isShowBranchProject");
        JSONArray array = JSON.parseArray(json.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    AllCustomerEntity customerEntity = new AllCustomerEntity();
                    customerEntity.name = object.getString("moduleStr");
                    customerEntity.moduleIDStr = object.getString("moduleIDStr");
                    customerEntity.isCustomField = object.getIntValue("IsCustomField");
                    customerEntity.CustomFieldType = object.getIntValue("CustomFieldType");
                    customerEntity.CustomFieldNumber = object.getIntValue("CustomFieldNumber");
                    customerEntity.CustomFieldId = object.getIntValue("CustomFieldId");
                    customerEntity.isExtend = 1;
                    // Built-in modules are multi-choice only when their name is one of the seven
                    // listed, and custom modules follow IsCustomMultipleCheck. The submit and
                    // delete handlers split multi-choice values on commas when they build chip
                    // text.
                    if (customerEntity.isCustomField == 0) {
                        if (customerEntity.name.equals("项目状态") || customerEntity.name.equals("项目阶段") || customerEntity.name.equals("参与活动")
                                || customerEntity.name.equals("其他") || customerEntity.name.equals("来源类型") || customerEntity.name.equals("客户类别")
                                || customerEntity.name.equals("客户类型")) {
                            customerEntity.isMultipleChoice = 1;
                        }
                    } else {
                        customerEntity.isMultipleChoice = object.getIntValue("IsCustomMultipleCheck");
                    }
                    // number is 4 for every entry except "参与活动", which gets 2. The added "时间区间"
                    // entry gets 1.
                    customerEntity.number = 4;
                    if (object.getString("moduleStr").equals("参与活动")) {
                        customerEntity.number = 2;
                    }
                    customerEntity.mScreenList = new ArrayList<>();
                    JSONArray modulearr = JSONArray.parseArray(object.getString("chilModuleArr"));
                    if (modulearr != null) {
                        for (int j = 0; j < modulearr.size(); j++) {
                            JSONObject moduleObject = JSONObject.parseObject(modulearr.get(j).toString());
                            if (moduleObject != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                changeScreen.id = moduleObject.getIntValue("id");
                                changeScreen.name = moduleObject.getString("str");
                                changeScreen.state = 0;
                                // Default picks. "其他" id 4 is always preselected. For kind "6",
                                // "报备状态" id 2 and "到店状态" id 1 are preselected. For other kinds the
                                // stored "项目类型" id is preselected. For example, with projectType
                                // "2" and a stored customer_project_type2 of 3, child 3 is marked
                                // and selectId gets "项目类型" → "3".
                                if (customerEntity.name.equals("其他") && changeScreen.id == 4) {
                                    changeScreen.state = 1;
                                    selectId.put(customerEntity.name, changeScreen.id + "");
                                }
                                if (projectType.equals("6")) {
                                    if (customerEntity.name.equals("报备状态")) {
                                        if (changeScreen.id == 2) {
                                            changeScreen.state = 1;
                                            selectId.put(customerEntity.name, changeScreen.id + "");
                                        }
                                    } else if (customerEntity.name.equals("到店状态")) {
                                        if (changeScreen.id == 1) {
                                            changeScreen.state = 1;
                                            selectId.put(customerEntity.name, changeScreen.id + "");
                                        }
                                    }
                                } else {
                                    if (customerEntity.name.equals("项目类型")) {
                                        // The stored value is written by submit_btn and set back
                                        // to 0 when the "项目类型" chip is deleted. Because of the 0
                                        // check, a cleared choice seeds nothing.
                                        if (SharePreferencesUtils.getBasePreferencesInteger(this, "customer_project_type" + projectType) != 0) {
                                            if (changeScreen.id == SharePreferencesUtils.getBasePreferencesInteger(AllCustomerListActivity.this, "customer_project_type" + projectType)) {
                                                changeScreen.state = 1;
                                                selectId.put(customerEntity.name, changeScreen.id + "");
                                            }
                                        }
                                    }
                                }

                                // An extra default that applies only when the branch flag is 1,
                                // projectType is "2" or "8", and the stored company code equals
                                // the literal. It can overwrite the "项目类型" default set above.
                                if (isShowBranchProject == 1 && (projectType.equals("2") || projectType.equals("8"))) {
                                    if (SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode").equals("HTZS")) {
                                        if (customerEntity.name.equals("项目类型") && changeScreen.id == 3) {
                                            changeScreen.state = 1;
                                            selectId.put(customerEntity.name, changeScreen.id + "");
                                        }
                                    }
                                }
                                customerEntity.mScreenList.add(changeScreen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(customerEntity);
                    // Adds a "时间区间" entry right after "到店日期" so the panel shows a start–end row
                    // there. Its value is the arrival start, and the end is kept under "到店日期时间",
                    // as getData sends them.
                    if (customerEntity.name.equals("到店日期")) {
                        AllCustomerEntity customerEntity2 = new AllCustomerEntity();
                        customerEntity2.name = "时间区间";
                        customerEntity2.number = 1;
                        customerEntity2.mScreenList = new ArrayList<>();
                        ChangeScreen changeScreen = new ChangeScreen();
                        changeScreen.id = 123456;
                        changeScreen.name = "开始时间";
                        changeScreen.nameTx = "结束时间";
                        changeScreen.state = 0;
                        changeScreen.isCheckTime = 1;
                        customerEntity2.mScreenList.add(changeScreen);
                        mScreenTypeEntity.add(customerEntity2);
                    }
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
        // Publishes the seeded defaults as submitted filters and chips before getData runs.
        _ErgodicScreenTab();
    }

    private void _ErgodicScreenTab() {
        // Copies the panel picks into the submitted map and rebuilds one chip per key. A chip's
        // text is the name of the child whose id equals the whole value, so a comma-separated
        // multi-choice value leaves its text unset. The chip row is hidden when there are no
        // chips.
        mSubmitSelectId.clear();
        mSubmitSelectId.putAll(selectId);
        mFilterList.clear();
        for (String s : mSubmitSelectId.keySet()) {
            FilterSet item = new FilterSet();
            item.key = s;
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if (mScreenTypeEntity.get(i).name.equals(s)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(s))) {
                            item.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                        }
                    }
                }
            }
            mFilterList.add(item);
        }
        mFilterSetAdapter.notifyDataSetChanged();
        if (mFilterList.size() == 0) {
            mFilterSetRCView.setVisibility(View.GONE);
        } else {
            mFilterSetRCView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener covers the arrival dialog, the filter panel controls, the scroll-to-top and
        // map buttons, and the flow dialog's confirm button.
        switch (v.getId()) {
            case R.id.cancel_tx:
                dialog.dismiss();
                break;
            case R.id.submit_tx:
                // The tag on both submit views is the row position set in builder. Mode 0 only
                // records the arrival. Mode 1 also starts the workflow check.
                submitValid((int) v.getTag(), 0);
                break;
            case R.id.submit_valid_tx:
                submitValid((int) v.getTag(), 1);
                break;
            case R.id.check_time_linear:
                // The picked time goes into mCheckTime, which submitValid requires to be
                // non-empty.
                new DateTimeDialog(AllCustomerListActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String time) {
                        mCheckTime.setText(time);
                    }
                }).show();
                break;
            case R.id.service_linear:
                // The row position comes from the view tag. The result returns under request 16,
                // and with result code 256 onActivityResult fills the service id and name, because
                // checkSend is 1.
                checkSend = 1;
                projectId = mList.get((int) v.getTag()).id;
                Intent intent = new Intent(AllCustomerListActivity.this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", projectId);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 16);
                break;
            case R.id.design_linear:
                // Same flow as the service picker, but checkSend is 2, so the result fills the
                // designer id and name.
                checkSend = 2;
                projectId = mList.get((int) v.getTag()).id;
                Intent intent1 = new Intent(AllCustomerListActivity.this, XZPersonnelActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("num", 1);
                bundle1.putInt("id", projectId);
                intent1.putExtra("data", bundle1);
                startActivityForResult(intent1, 16);
                break;
            case R.id.list_view:  // 关闭筛选
                // A tap on the dimmed area closes the panel without applying the pending picks.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx:  // 清空筛选
                // Resets every tab choice, every date placeholder and every grid state, and
                // empties both maps, but sends no request. The panel stays open, and the next list
                // load goes out without these filters.
                timeId = 0;
                for (int i = 0; i < mCustomerTimeModule.size(); i++) {
                    for (int j = 0; j < mCustomerTimeModule.get(i).mScreenList.size(); j++) {
                        mCustomerTimeModule.get(i).mScreenList.get(j).state = 0;
                        if (mCustomerTimeModule.get(i).mScreenList.get(j).id == 123456) {
                            mCustomerTimeModule.get(i).mScreenList.get(j).name = "开始时间";
                            mCustomerTimeModule.get(i).mScreenList.get(j).nameTx = "结束时间";
                        }
                    }
                }
                mCustomerTimeModuleAdapter.notifyDataSetChanged();
                rangeId = 0;
                postId = 0;
                positionfilter = "";
                setScreenDataClearState();
                mScreenAdapter.notifyDataSetChanged();
                setScreenDataUserClearState();
                mScreenUserAdapter.notifyDataSetChanged();
                setScreenTypeDataClearState();
                mScreenTypeAdapter.notifyDataSetChanged();
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                        if (mScreenTypeEntity.get(i).mScreenList.get(j).id == 123456) {
                            mScreenTypeEntity.get(i).mScreenList.get(j).name = "开始时间";
                            mScreenTypeEntity.get(i).mScreenList.get(j).nameTx = "结束时间";
                        }
                    }
                }

                selectId.clear();
                mSubmitSelectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Applying the panel first stores the chosen "项目类型" id per projectType, so the
                // next mScreenTypeBind preselects it, and a 0 stored here seeds nothing. It then
                // copies selectId into mSubmitSelectId and reloads page 1.
                mSubmitSelectId.clear();
                if (Utils.setInteger(selectId.get("项目类型")) > 0) {
                    SharePreferencesUtils.setBasePreferencesInteger(AllCustomerListActivity.this, "customer_project_type" + projectType, Utils.setInteger(selectId.get("项目类型")));
                } else if (Utils.setInteger(selectId.get("项目类型")) == 0) {
                    SharePreferencesUtils.setBasePreferencesInteger(AllCustomerListActivity.this, "customer_project_type" + projectType, Utils.setInteger(selectId.get("项目类型")));
                }
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();

                mFilterList.clear();
                for (String s : mSubmitSelectId.keySet()) {
                    FilterSet item = new FilterSet();
                    item.key = s;
                    // Chip text for a custom date module is "start — end" on the start key, and
                    // the end key gets no chip of its own. If the start is S and no end is set,
                    // the text is "S — ".
                    if (s.contains("customerData-")) {
                        boolean isCheck = false;
                        for (int i = 0; i < mCustomerTimeModule.size(); i++) {
                            if (("customerData-" + mCustomerTimeModule.get(i).name + mCustomerTimeModule.get(i).CustomFieldId).equals(s)) {
                                item.value = mSubmitSelectId.get(s) + " — " + (mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name) == null ? "" : mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name));
                                break;
                            } else if (("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name).equals(s)) {
                                // 结束时间已并入开始时间的标签
                                isCheck = true;
                                break;
                            }
                        }
                        if (isCheck) {
                            continue;
                        }
                    } else if (s.equals("时间区间")) {
                        item.value = mSubmitSelectId.get(s) + " — " + (mSubmitSelectId.get("到店日期时间") == null ? "" : mSubmitSelectId.get("到店日期时间"));
                    } else if (s.equals("到店日期时间")) {
                        continue;
                    } else {
                        for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                            if (mScreenTypeEntity.get(i).name.equals(s)) {
                                for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                    // Multi-choice names are joined with "-" in the order of the
                                    // module's child list, not the order of the value. For
                                    // example, value "5,2" against children [2:A, 5:B] gives
                                    // "A-B".
                                    if (mScreenTypeEntity.get(i).isMultipleChoice == 1) {
                                        String[] StatusArr = mSubmitSelectId.get(s).split(",");
                                        if (StatusArr.length > 0) {
                                            for (String String : StatusArr) {
                                                if (TextUtils.isEmpty(String))
                                                    continue;
                                                if (String.equals("" + mScreenTypeEntity.get(i).mScreenList.get(j).id)) {
                                                    if (TextUtils.isEmpty(item.value)) {
                                                        item.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                        break;
                                                    } else {
                                                        item.value = item.value + "-" + mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(s))) {
                                            item.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mFilterList.add(item);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                // Closing the panel after applying clears every open flag and resets the tab
                // styles.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            case R.id.stick_btn:
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.determine_btn:
                // processId is set by setProcessList for the first flow or by a tap in the flow
                // list. While it is 0 the dialog stays open.
                if (processId == 0) {
                    ToastUtils.showShortToast(this, "请先选择流程");
                    return;
                }
                // With checkType 28, a flow that needs a chosen reviewer goes through
                // SelectNodeReviewerManager, and any other flow is submitted directly. Both
                // results return under tag 563.
                if (checkType == 28) {
                    // 是否需要审择人员
                    boolean isCheckPerson = isRangePerson == 1;
                    if (isCheckPerson) {  //选择审核人
                        // 跳转选择审核人员
                        SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, 0, 7)
                                .getView("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submitflowsq&flowid=" + processId + "&projectId=" + projectId, new HashMap<>(), 563);
                    } else {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submitflowsq&flowid="
                                + processId + "&projectId=" + projectId, 563, this);
                    }
                } else {
                    // The arrival path (checkType 14) submits the youxiao action for the row in
                    // positionInt with the chosen flow id.
                    setLoadingDiaLog(true);
                    setLoadingContent("提交数据中");
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="
                            + mList.get(positionInt).id + "&action=youxiao&flowId=" + processId, 563, this);
                }
                // The flow dialog closes once a request has been sent, on every branch that gets
                // past the processId check.
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void delete(String key) {
        // Runs when a chip is removed. It clears that filter's grid state, removes its key, and
        // then re-submits everything in selectId. Any pick made in the panel but not yet applied
        // is therefore sent too.
        if (selectId.containsKey(key)) {
            String tyep = "";
            for (String s : selectId.keySet()) {
                if (!s.equals(key)) continue;
                // Either the start key or the end key of a custom date module finds the module.
                // Both rows are reset, and tyep receives the end key so it can be removed along
                // with the key.
                if (s.contains("customerData-")) {
                    for (int i = 0; i < mCustomerTimeModule.size(); i++) {
                        if (("customerData-" + mCustomerTimeModule.get(i).name + mCustomerTimeModule.get(i).CustomFieldId).equals(s)
                                || ("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name).equals(s)) {
                            tyep = "customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name;
                            for (int j = 0; j < mCustomerTimeModule.get(i).mScreenList.size(); j++) {
                                mCustomerTimeModule.get(i).mScreenList.get(j).state = 0;
                                if (mCustomerTimeModule.get(i).mScreenList.get(j).id == 123456) {
                                    mCustomerTimeModule.get(i).mScreenList.get(j).name = "开始时间";
                                    mCustomerTimeModule.get(i).mScreenList.get(j).nameTx = "结束时间";
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(s)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                                // Only the "时间区间" entry gets its placeholder labels back. Other
                                // entries just have their states cleared.
                                if (s.equals("时间区间")) {
                                    mScreenTypeEntity.get(i).mScreenList.get(j).name = "开始时间";
                                    mScreenTypeEntity.get(i).mScreenList.get(j).nameTx = "结束时间";
                                }
                            }
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            mCustomerTimeModuleAdapter.notifyDataSetChanged();

            if (selectId.containsKey(key)) {
                selectId.remove(key);
            }
            if (selectId.containsKey(tyep)) {
                selectId.remove(tyep);
            }
            // The arrival end date is kept under its own key and has to go together with "时间区间".
            if (key.equals("时间区间")) {
                selectId.remove("到店日期时间");
            }
            // Setting the stored project type to 0 stops the next mScreenTypeBind from
            // preselecting it again.
            if (key.equals("项目类型")) {
                SharePreferencesUtils.setBasePreferencesInteger(AllCustomerListActivity.this, "customer_project_type" + projectType, 0);
            }

            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            // Rebuilds the chips with the same rules as submit_btn, then reloads page 1.
            for (String s : mSubmitSelectId.keySet()) {
                FilterSet item = new FilterSet();
                item.key = s;
                if (s.contains("customerData-")) {
                    boolean isCheck = false;
                    for (int i = 0; i < mCustomerTimeModule.size(); i++) {
                        if (("customerData-" + mCustomerTimeModule.get(i).name + mCustomerTimeModule.get(i).CustomFieldId).equals(s)) {
                            item.value = mSubmitSelectId.get(s) + " — " + (mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name) == null ? "" : mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name));
                            break;
                        } else if (("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name).equals(s)) {
                            // 结束时间已并入开始时间的标签
                            isCheck = true;
                            break;
                        }
                    }
                    if (isCheck) {
                        continue;
                    }
                } else if (s.equals("时间区间")) {
                    item.value = mSubmitSelectId.get(s) + " — " + (mSubmitSelectId.get("到店日期时间") == null ? "" : mSubmitSelectId.get("到店日期时间"));
                } else if (s.equals("到店日期时间")) {
                    continue;
                } else {
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(s)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                if (mScreenTypeEntity.get(i).isMultipleChoice == 1) {
                                    String[] StatusArr = mSubmitSelectId.get(s).split(",");
                                    if (StatusArr.length > 0) {
                                        for (String String : StatusArr) {
                                            if (TextUtils.isEmpty(String))
                                                continue;
                                            if (String.equals("" + mScreenTypeEntity.get(i).mScreenList.get(j).id)) {
                                                if (TextUtils.isEmpty(item.value)) {
                                                    item.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                    break;
                                                } else {
                                                    item.value = item.value + "-" + mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(s))) {
                                        item.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                    }
                                }
                            }
                        }
                    }
                }
                mFilterList.add(item);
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

    /**
     * 左侧筛选点击
     */
    @Override
    public void tabLeft() {
        // The time tab shows the "时间" options in mTypeList. The custom date list is shown only
        // when custom date modules exist, and only on this tab.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        mChildTypeList.setVisibility(View.GONE);
        screenTx.setText("时间");
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        screenTypeTx.setVisibility(View.GONE);
        if (mCustomerTimeModule.size() > 0) {
            findViewById(R.id.customer_list).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.customer_list).setVisibility(View.GONE);
        }

        // First tap opens and fills this tab's panel. A tap while it is open closes it. The same
        // toggle is used by every tab.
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

    /**
     * 中间筛选点击
     */
    @Override
    public void tabCenter() {
        // The second tab loads the "来源" entry for kind "1" and the "范围" entry for other kinds,
        // matching the tab label set in onCreate.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        mChildTypeList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        screenTypeTx.setVisibility(View.GONE);
        findViewById(R.id.customer_list).setVisibility(View.GONE);

        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            if (projectType.equals("1")) {
                setScreenData("来源");
                screenTx.setText("来源");
            } else {
                setScreenData("范围");
                screenTx.setText("范围");
            }
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    /**
     * 右侧筛选点击
     */
    @Override
    public void tabRight() {
        // The personnel tab shows the posts of "职务" and a second grid from mScreenTypeList. The
        // people grid stays visible only while a person is chosen.
        mTypeList.setVisibility(View.VISIBLE);
        mChildTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);

        screenTx.setText("类别（单选）");
        mScreenNameTx.setText("人员");
        screenTypeTx.setText("未分配");
        screenTx.setVisibility(View.VISIBLE);
        screenTypeTx.setVisibility(View.VISIBLE);
        if (postId > 0) {
            mChildList.setVisibility(View.VISIBLE);
            mScreenNameTx.setVisibility(View.VISIBLE);
        } else {
            mChildList.setVisibility(View.GONE);
            mScreenNameTx.setVisibility(View.GONE);
        }
        findViewById(R.id.customer_list).setVisibility(View.GONE);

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

    /**
     * 右侧第二个筛选点击
     */
    @Override
    public void tabRight1() {
        // The "more" tab shows only the scroll view that holds the mTypeAdapter list, and hides
        // every grid.
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        mChildTypeList.setVisibility(View.GONE);
        screenTx.setVisibility(View.GONE);
        mScreenNameTx.setVisibility(View.GONE);
        screenTypeTx.setVisibility(View.GONE);
        findViewById(R.id.customer_list).setVisibility(View.GONE);

        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    private void setClearNumberScreen(int s1, int s2, int s3, int s4) {
        // (0,0,0,0) means no panel is open. onItemClick uses these flags to know which tab owns a
        // type_list tap.
        isScreen1 = s1;
        isScreen2 = s2;
        isScreen3 = s3;
        isScreen4 = s4;
    }

    private void setScreenData(String name) {
        // Puts the named entry's items into the working lists. They are the same objects, so later
        // state changes on the grid items also change the entry's items. Only the first entry with
        // that name is used.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();

                mScreenTypeList.clear();
                mScreenTypeList.addAll(mScreenEntity.get(i).mScreenTypeList);
                mScreenTypeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenDataState(String name) {
        // Writes the working lists back into the named entry so a later setScreenData shows the
        // same choices.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();

                mScreenEntity.get(i).mScreenTypeList.clear();
                mScreenEntity.get(i).mScreenTypeList.addAll(mScreenTypeList);
                mScreenTypeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenUserDataState(String name) {
        // Writes the people list back into every post named name, across all entries. The break
        // ends only the inner loop.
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
        // Clears the chosen flag on every person under every post of the named entry. Only one
        // person is marked across all posts at a time.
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

    private void setScreenDataClearState() {
        // Clears the grid before a tap marks a new item, so each of these grids allows only one
        // choice.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    private void setScreenDataUserClearState() {
        for (int i = 0; i < mUserList.size(); i++) {
            mUserList.get(i).state = 0;
        }
    }

    private void setScreenTypeDataClearState() {
        for (int i = 0; i < mScreenTypeList.size(); i++) {
            mScreenTypeList.get(i).state = 0;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Registered only for kind "6". The single action offered depends on isReach. Returning
        // true consumes the press so no item click follows.
        if (mList.get(position).isReach == 1) {
            showListDialog(position, "取消到店");
        } else {
            showListDialog(position, "确认到店");
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row list, the tab grid, the people grid and the second grid all land here and are
        // told apart by view id.
        if (adapterView.getId() == R.id.gencenter_list) {
            // In network-phone mode the whole list and the tapped index go to
            // CustomerFollowActivity, and the isShow check is skipped.
            if (isNetWorkMobile == 1) {
                startActivity(new Intent(AllCustomerListActivity.this, CustomerFollowActivity.class).putExtra("mChoiseIndex", position).putExtra("resingleId", mList.get(position).custTypeInt).putExtra("customerList", mList));
                return;
            }
            AllCustomerList mItem = null;
            try {
                mItem = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (mItem == null) {
                ToastUtils.showShortToast(AllCustomerListActivity.this, "该客户暂无详情！");
                return;
            }
            if (mItem.isShow == 0) {
                ToastUtils.showShortToast(AllCustomerListActivity.this, "没有查看客户详情的权限！");
                return;
            }
            Config.setCameraProjectAddress(this, mItem.projectName);
            Intent intent = new Intent(AllCustomerListActivity.this, CustomerDefineDetailsNewActivity.class);
            intent.putExtra("id", mItem.id);
            intent.putExtra("isFree", isFree);
            // custType is 1 for custTypeInt 2 or 6 and 3 otherwise, and kind "6" overrides it to
            // 2. For example, custTypeInt 4 under kind "2" gives 3.
            if (mItem.custTypeInt == 2 || mItem.custTypeInt == 6) {
                intent.putExtra("custType", 1);
            } else {
                intent.putExtra("custType", 3);
            }
            if (projectType.equals("6")) {
                intent.putExtra("custType", 2);
            }
            intent.putExtra("number", mItem.custTypeInt + "");
            intent.putExtra("custlistType", projectType);
            startActivity(intent);
        } else if (adapterView.getId() == R.id.type_list) {
            // A tap on the chosen time clears it, leaving timeId at 0. Without custom date modules
            // the choice is applied at once: the list reloads and the panel closes on a selection.
            // With modules, only the grid changes, and the choice goes out with the next getData,
            // such as the one from submit_btn.
            if (isScreen1 == 1) {
                ChangeScreen screen = mScreenList.get(position);
                int state = screen.state;
                setScreenDataClearState();
                if (state == 0) {
                    timeId = screen.id;
                    screen.state = 1;
                } else {
                    timeId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                if (mCustomerTimeModule.size() == 0) {
                    if (screen.state == 1) {
                        setScreenDataState("时间");
                        setClearNumberScreen(0, 0, 0, 0);
                        mListRela.setVisibility(View.GONE);
                        tabBtn.setClearStyle();
                    } else {
                        mScreenAdapter.notifyDataSetChanged();
                    }

                    pageIndex = 1;
                    getData();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
            } else if (isScreen2 == 1) {
                // A range or source tap always reloads page 1. The panel closes only when an item
                // becomes selected.
                ChangeScreen screen = mScreenList.get(position);
                int state = screen.state;
                setScreenDataClearState();
                if (state == 0) {
                    rangeId = screen.id;
                    screen.state = 1;
                } else {
                    rangeId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                if (projectType.equals("1")) {
                    setScreenDataState("来源");
                } else {
                    setScreenDataState("范围");
                }
                if (screen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {

                // Tapping a post only shows its people and sends nothing. Deselecting it sets
                // postId to 0 but keeps postName and postType.
                mScreenNameTx.setVisibility(View.VISIBLE);
                mChildList.setVisibility(View.VISIBLE);

                ChangeScreen screen = mScreenList.get(position);
                int state = screen.state;
                setScreenDataClearState();
                mUserList.clear();
                if (state == 0) {
                    postName = screen.name;
                    postType = screen.type;
                    mUserList.addAll(screen.userList);
                    screen.state = 1;
                } else {
                    postId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                if (screen.state == 1) {
                    setScreenDataState("职务");
                    mScreenUserAdapter.notifyDataSetChanged();
                    mScreenNameTx.setVisibility(View.VISIBLE);
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                    mScreenUserAdapter.notifyDataSetChanged();
                    mScreenNameTx.setVisibility(View.GONE);
                }
            }
        } else if (adapterView.getId() == R.id.child_list) {
            // Choosing a person reloads page 1 with the position parameter. The selection is
            // written back under the post named in postName so it survives the next setScreenData.
            setScreenUserDataClearState("职务");
            ChangeScreen screen = mUserList.get(position);
            if (screen.state == 0) {
                postId = screen.id;
                screen.state = 1;
            } else {
                postId = 0;
                screen.state = 0;
            }
            mUserList.set(position, screen);
            if (screen.state == 1) {
                setScreenUserDataState(postName);
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                mScreenUserAdapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            getData();
        } else if (adapterView.getId() == R.id.child_type_list) {
            // The second grid's chosen type is sent as positionfilter, and a second tap clears it.
            // The list reloads either way.
            ChangeScreen screen = mScreenTypeList.get(position);
            int state = screen.state;
            setScreenTypeDataClearState();
            if (state == 0) {
                positionfilter = screen.type;
                screen.state = 1;
            } else {
                positionfilter = "";
                screen.state = 0;
            }
            mScreenTypeList.set(position, screen);
            if (screen.state == 1) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                mScreenTypeAdapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            getData();
        }
    }

    /***部分筛选***/
    private void initScreenView() {
        // Finds the filter panel views and routes their clicks to onClick. The heights of the
        // "more" scroll view and the custom date list come from Utils.getUISize with factors 1.15
        // and 0.9.
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (GridView) findViewById(R.id.type_list);
        mChildList = (GridView) findViewById(R.id.child_list);
        mChildTypeList = (GridView) findViewById(R.id.child_type_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        screenTx = (TextView) findViewById(R.id.screen_tx);
        mScreenNameTx = (TextView) findViewById(R.id.screen_name_tx);
        screenTypeTx = (TextView) findViewById(R.id.screen_type_tx);
        screenTx.setOnClickListener(this);
        mScreenNameTx.setOnClickListener(this);
        screenTypeTx.setOnClickListener(this);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mCustomerList = (ListView) findViewById(R.id.customer_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
        layoutParams.height = Utils.getUISize(AllCustomerListActivity.this, 1.15);
        mTypeChildView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mCustomerList.getLayoutParams();
        layoutParams1.height = Utils.getUISize(AllCustomerListActivity.this, 0.9);
        mCustomerList.setLayoutParams(layoutParams1);
    }

    void initSwipeMenu() {
        //创建一个侧滑菜单的对象
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Only rows whose adapter view type is 2 get a menu. The items depend on projectType:
            // "2" gives [跟单, qidan, 分配], "6" gives [跟单, 到店操作, 删除, 分配], and "4" gives [跟单, 删除].
            @Override
            public void create(SwipeMenu menu) {
                int viewType = menu.getViewType();
                if (viewType == 2) {
                    createMenu(menu);
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem newItem = new SwipeMenuItem(getApplicationContext());
                newItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                newItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                newItem.setTitle("跟单");
                newItem.setTitleSize(15);
                newItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(newItem);

                if (projectType.equals("1") || projectType.equals("2") || projectType.equals("3")) {
                    SwipeMenuItem emptyItem = new SwipeMenuItem(getApplicationContext());
                    emptyItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    emptyItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    if (!TextUtils.isEmpty(qidan) && qidan.length() > 2) {
                        try {
                            emptyItem.setTitle(qidan.substring(0, 2));
                        } catch (Exception e) {
                            e.printStackTrace();
                            emptyItem.setTitle(qidan);
                        }
                    } else {
                        emptyItem.setTitle(qidan);
                    }
                    emptyItem.setTitleSize(15);
                    emptyItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(emptyItem);
                }

                if (projectType.equals("6")) {
                    SwipeMenuItem openItem1 = new SwipeMenuItem(getApplicationContext());
                    openItem1.setBackground(new ColorDrawable(Color.rgb(255, 163, 32)));
                    openItem1.setWidth(Utils.dp2px(AllCustomerListActivity.this, 90));

                    openItem1.setTitle("到店操作");
                    openItem1.setTitleSize(15);
                    openItem1.setTitleColor(Color.WHITE);
                    menu.addMenuItem(openItem1);


                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    deleteItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(15);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                } else if (projectType.equals("4")) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    deleteItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(15);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }

                if (!projectType.equals("4")) {
                    SwipeMenuItem splitOrderItem = new SwipeMenuItem(getApplicationContext());
                    splitOrderItem.setBackground(new ColorDrawable(Color.rgb(20, 164, 244)));
                    splitOrderItem.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    splitOrderItem.setTitle("分配");
                    splitOrderItem.setTitleSize(15);
                    splitOrderItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(splitOrderItem);
                }
            }
        };

        // set creator
        genCenter_list.setMenuCreator(creator);

        // step 2. listener item click event
        genCenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The "分配" item is matched by title before the index switch, so a given index can
                // mean different items for different kinds. For example, under "2" index 2 is "分配"
                // and never reaches case 2. Index 1 opens the arrival dialog for "6", deletes
                // through delqidan for "4", and opens DisposableActivity for the rest.
                AllCustomerList itemList = null;
                try {
                    itemList = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (itemList == null) {
                    return false;
                }
                projectId = mList.get(position).id;
                if (menu.getMenuItem(index).getTitle().equals("分配")) { // 分配权限
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=getassignpower&projectid=" + mList.get(position).id + "&resingle=" + mList.get(position).custTypeInt, 5481, AllCustomerListActivity.this);
                    return false;
                }
                switch (index) {
                    case 0:
                        Intent followIntent = new Intent(AllCustomerListActivity.this, DocumentaryLogActivity.class);
                        Bundle followBundle = new Bundle();
                        followBundle.putString("title", "跟单日志");
                        followBundle.putInt("id", itemList.id);
                        followBundle.putInt("num", 2);
                        followIntent.putExtra("data", followBundle);
                        startActivity(followIntent);
                        break;
                    case 1:
                        if (projectType.equals("6")) {
                            if (mList.get(position).isReach == 1) {
                                showListDialog(position, "取消到店");
                            } else {
                                showListDialog(position, "确认到店");
                            }
                        } else {
                            if (projectType.equals("4")) {
                                setLoadingDiaLog(true);
                                // delPosition is set before sending, so a successful 732 reply
                                // removes exactly this row.
                                delPosition = position;
                                //删除项目
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=delqidan&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                            } else {
                                Intent emtpyIntent = new Intent(AllCustomerListActivity.this, DisposableActivity.class);
                                Bundle followBundle1 = new Bundle();
                                followBundle1.putInt("id", itemList.id);
                                followBundle1.putInt("num", 1);
                                emtpyIntent.putExtra("data", followBundle1);
                                startActivity(emtpyIntent);
                            }
                        }
                        break;
                    case 2:
                        // Index 2 is reached only for kind "6", where it is "删除". Its success also
                        // removes the row at delPosition.
                        setLoadingDiaLog(true);
                        delPosition = position;
                        if (projectType.equals("6")) {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                        } else {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                        }
                        break;
                }
                return false;
            }
        });
    }

    void allInitSwipeMenu() {
        // Uses the same tap handling as initSwipeMenu, but branches on the row's own custTypeInt
        // instead of projectType, because kinds "8" and "9" mix customer types in one list.
        genCenter_list.setMenuCreator(creator);
        genCenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                AllCustomerList itemList = null;
                try {
                    itemList = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (itemList == null) {
                    return false;
                }
                projectId = mList.get(position).id;
                if (menu.getMenuItem(index).getTitle().equals("分配")) { // 分配权限
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=getassignpower&projectid=" + mList.get(position).id + "&resingle=" + mList.get(position).custTypeInt, 5481, AllCustomerListActivity.this);
                    return false;
                }
                // The custTypeInt values 6 and 4 here play the roles that projectType "6" and "4"
                // play in initSwipeMenu.
                int custType = mList.get(position).custTypeInt;
                switch (index) {
                    case 0:
                        Intent followIntent = new Intent(AllCustomerListActivity.this, DocumentaryLogActivity.class);
                        Bundle followBundle = new Bundle();
                        followBundle.putString("title", "跟单日志");
                        followBundle.putInt("id", itemList.id);
                        followBundle.putInt("num", 2);
                        followIntent.putExtra("data", followBundle);
                        startActivity(followIntent);
                        break;
                    case 1:
                        if (custType == 6) {
                            if (mList.get(position).isReach == 1) {
                                showListDialog(position, "取消到店");
                            } else {
                                showListDialog(position, "确认到店");
                            }
                        } else {
                            if (custType == 4) {
                                setLoadingDiaLog(true);
                                delPosition = position;
                                //删除项目
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=delqidan&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                            } else {
                                Intent emtpyIntent = new Intent(AllCustomerListActivity.this, DisposableActivity.class);
                                Bundle followBundle1 = new Bundle();
                                followBundle1.putInt("id", itemList.id);
                                followBundle1.putInt("num", 1);
                                emtpyIntent.putExtra("data", followBundle1);
                                startActivity(emtpyIntent);
                            }
                        }
                        break;
                    case 2:
                        setLoadingDiaLog(true);
                        delPosition = position;
                        if (custType == 6) {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                        } else {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void showListDialog(final int position, String titleStr) {
        // Offers one action named by titleStr. For a row already marked as arrived, it posts
        // isReach 0 with delPosition set to -1, so the row stays and only a message shows. For any
        // other row it opens ReportArrivalActivity with that row's data.
        final String[] items = {titleStr};
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("到店操作")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("treasureId", mList.get(position).treasureId + "");
                        if (mList.get(position).isReach == 1) {
                            params.put("isReach", "0");
                            delPosition = -1;
                            setLoadingDiaLog(true);
                            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, params, AllCustomerListActivity.this);
                        } else {
                            params.put("isReach", "1");
                            Intent intent = new Intent(AllCustomerListActivity.this, ReportArrivalActivity.class);
                            intent.putExtra("projectId", mList.get(position).id);
                            intent.putExtra("custTypeInt", mList.get(position).custTypeInt);
                            intent.putExtra("reportService", mList.get(position).reportService);
                            intent.putExtra("reportDesign", mList.get(position).reportDesign);
                            intent.putExtra("treasureId", mList.get(position).treasureId);
                            intent.putExtra("isReach", mList.get(position).isReach);
                            startActivity(intent);
                        }
                    }
                }).show();
    }

    /**
     * Inflates the arrival dialog and shows the row's report service and designer names. It tags
     * the service and designer pickers and both submit views with the row position, which onClick
     * casts back to int. For custTypeInt 3 the second submit option is hidden.
     */
    private void builder(int position) {
        View view;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.home_customer_arrival_dialog, null);
        } catch (Exception e) {
            return;
        }
        if (view == null) {
            return;
        }
        diabg = view.findViewById(R.id.lLayout_diabg);

        LinearLayout checkTimeLinear = view.findViewById(R.id.check_time_linear);
        mCheckTime = view.findViewById(R.id.check_time);

        LinearLayout serviceLinear = view.findViewById(R.id.service_linear);
        mServiceTx = view.findViewById(R.id.service_tx);
        LinearLayout designLinear = (LinearLayout) view.findViewById(R.id.design_linear);
        mDesignTx = view.findViewById(R.id.design_tx);

        TextView customServiceTx = view.findViewById(R.id.custom_service_tx);
        customServiceTx.setText(Utils.getCustomName(this, "custom_params_serviceStr"));
        TextView customDesignTx = view.findViewById(R.id.custom_design_tx);
        customDesignTx.setText(Utils.getCustomName(AllCustomerListActivity.this, "custom_params_designStr"));
        mServiceTx.setText(mList.get(position).reportService);
        mDesignTx.setText(mList.get(position).reportDesign);

        TextView cancelTx = view.findViewById(R.id.cancel_tx);
        TextView submitTx = view.findViewById(R.id.submit_tx);
        View validView = view.findViewById(R.id.valid_view);
        TextView submitValTx = view.findViewById(R.id.submit_valid_tx);
        if (mList.get(position).custTypeInt == 3) {
            validView.setVisibility(View.GONE);
            submitValTx.setVisibility(View.GONE);
            submitTx.setTextColor(getResources().getColor(R.color.wuse37));
        }
        checkTimeLinear.setOnClickListener(this);
        serviceLinear.setOnClickListener(this);
        serviceLinear.setTag(position);
        designLinear.setOnClickListener(this);
        designLinear.setTag(position);
        cancelTx.setOnClickListener(this);
        submitTx.setOnClickListener(this);
        submitTx.setTag(position);
        submitValTx.setOnClickListener(this);
        submitValTx.setTag(position);

        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (DynamicView.dynamicWidth(this) * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT);
        diabg.setLayoutParams(layoutParams);
        dialog.show();
    }

    private void submitValid(final int position, final int type) {
        // Set to -1 first, so the 732 reply never removes a row. An empty time stops everything
        // with a toast.
        delPosition = -1;
        if (TextUtils.isEmpty(mCheckTime.getText().toString())) {
            ToastUtils.showShortCenterToast(AllCustomerListActivity.this, "请选择到店时间");
            return;
        }
        // Asks for confirmation only when the row and the dialog both have no service and no
        // designer. Either way it posts the flipped isReach with the time, mSeriveId and
        // mDesignId, which are "0" unless a picker returned one.
        if (TextUtils.isEmpty(mList.get(position).service) && TextUtils.isEmpty(mList.get(position).design) && TextUtils.isEmpty(mServiceTx.getText().toString()) && TextUtils.isEmpty(mDesignTx.getText().toString())) {
            new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？").setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("treasureId", mList.get(position).treasureId + "");
                    if (mList.get(position).isReach == 1) {
                        params.put("isReach", "0");
                    } else {
                        params.put("isReach", "1");
                    }
                    params.put("reachDateTime", mCheckTime.getText().toString());
                    params.put("serviceId", mSeriveId);
                    params.put("designerId", mDesignId);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, params, AllCustomerListActivity.this);

                    // Mode 1 also asks whether a flow must be chosen, using checkType 14 and the
                    // projectId field as last set. The reply goes to setProcessData, which uses
                    // positionInt for the row.
                    if (type == 1) {
                        // 先判断是否需要选择流程
                        checkType = 14;
                        positionInt = position;
                        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse"
                                + "&type=" + checkType + "&projectid=" + projectId, 5682, AllCustomerListActivity.this);
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("treasureId", mList.get(position).treasureId + "");
            if (mList.get(position).isReach == 1) {
                params.put("isReach", "0");
            } else {
                params.put("isReach", "1");
            }
            params.put("reachDateTime", mCheckTime.getText().toString());
            params.put("serviceId", mSeriveId);
            params.put("designerId", mDesignId);
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, params, this);
            if (type == 1) {
                // 先判断是否需要选择流程
                checkType = 14;
                positionInt = position;
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse"
                        + "&type=" + checkType + "&projectid=" + projectId, 5682, AllCustomerListActivity.this);
            }
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 256 from the person picker fills whichever side checkSend names. A 338
        // result from the search screen restarts at page 1 with the returned keyword and search
        // JSON.
        if (requestCode == 16 && resultCode == 256) {
            if (checkSend == 1) {
                mSeriveId = data.getStringExtra("addId");
                mServiceTx.setText(data.getStringExtra("addName"));
            } else if (checkSend == 2) {
                mDesignId = data.getStringExtra("addId");
                mDesignTx.setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");// 过滤掉分类查询
            customerkeywordjson = data.getStringExtra("customerkeywordjson");
            getData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter panel first and closes the screen only when no panel is
        // showing.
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
        // Unregistering here matches the register call in onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * State of the flow selection dialog. positionInt is the row being submitted, and checkType is
     * 14 from submitValid or 28 in the reviewer branch. workFlowCount, isChonseFlow, processId and
     * isRangePerson are filled by the workflow replies and by taps in the flow list.
     */
    private LinearLayout mProcessDiabg;
    private ListView companyList;
    private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();
    private Button mChoiseProcessBtn;
    private int positionInt, checkType, workFlowCount, isChonseFlow, processId, isRangePerson;
    private Dialog mProcessDialog;

    private void mProcessBuilder() {
        // Builds a new dialog over editionlist on each call. A tap marks exactly one flow and
        // stores its id and reviewer flag for the confirm button.
        View processView = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) processView.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) processView.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) processView.findViewById(R.id.determine_btn);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(AllCustomerListActivity.this, 0.5));
        companyList.setLayoutParams(layoutParams1);
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(processView);
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (DynamicView.dynamicWidth(AllCustomerListActivity.this) * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT);
        mProcessDiabg.setLayoutParams(layoutParams);
        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                processId = editionlist.get(index).id;
                isRangePerson = editionlist.get(index).isRangePerson;
                for (int i = 0; i < editionlist.size(); i++) {
                    GroupEdition edition = editionlist.get(i);
                    edition.ischeck = false;
                    editionlist.set(i, edition);
                }
                GroupEdition edition = editionlist.get(index);
                edition.ischeck = true;
                editionlist.set(index, edition);
                editionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 判断是否有流程
     *
     * @param result
     */
    private void setProcessData(String result) {
        // When there are no flows and flows are enabled, it alerts and stops. With more than one
        // flow it asks for the list under 5475. Otherwise it submits at once, adding flowId only
        // when flows are enabled. For example, a count of 1, enabled, with workFlowId 9 submits
        // with flowId=9.
        JSONObject jsonObject = JSONObject.parseObject(Utils.jsonIsTrue(result).getString("data"));
        workFlowCount = jsonObject.getIntValue("workFlowCount"); //工作流数量
        isChonseFlow = jsonObject.getIntValue("isEnable");       //流程是否启用
        processId = jsonObject.getIntValue("workFlowId");        //流程 id
        if (workFlowCount == 0 && isChonseFlow == 1) {
            DialogBox.alert(AllCustomerListActivity.this, jsonObject.getString("msgStr"));
            return;
        }
        if (workFlowCount > 1) {  // 多个流程 获取流程列表供选择
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&" + "projectId=" + mList.get(positionInt).id + "&type=" + checkType, 5475, AllCustomerListActivity.this);

        } else { // 直接提交
            if (isChonseFlow == 1) { // 于流程有关的提交
                setLoadingDiaLog(true);
                setLoadingContent("提交数据中");
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + mList.get(positionInt).id + "&action=youxiao&flowId=" + processId, 563, this);
            } else { // 流程未开启
                setLoadingDiaLog(true);
                setLoadingContent("提交数据中");
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + mList.get(positionInt).id + "&action=youxiao", 563, this);
            }

        }
    }

    /**
     * 设置 流程 选择
     *
     * @param result
     */
    private void setProcessList(String result) {
        // The first flow is preselected and its id and reviewer flag are stored, so confirming
        // without a tap submits it. An empty list shows a toast and no dialog.
        editionlist.clear();
        JSONObject jsonObject = JSONObject.parseObject(Utils.jsonIsTrue(result).getString("data"));
        JSONArray array = JSON.parseArray(jsonObject.getString("row"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                GroupEdition edition = new GroupEdition();
                if (i == 0) {
                    isRangePerson = object.getIntValue("isRangePerson");
                    processId = object.getIntValue("id"); // 暂存返回的第一个id
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = object.getIntValue("id");
                edition.isRangePerson = object.getIntValue("isRangePerson");
                edition.company = object.getString("name");
                editionlist.add(edition);
            }
        }
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
            return;
        }
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    public boolean onTapDown(MotionEvent ev, ListView listview) {
        Rect rect = new Rect();
        float y = ev.getY();
        int position = 0;
        try {
            listview.getChildAt(0).getGlobalVisibleRect(rect);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (listview.getFirstVisiblePosition() == 0) {
            if (y > rect.height()) {
                y -= rect.height();
                position = (int) (y / listview.getChildAt(1).getHeight()) + 1;
            } else {
                return false;
            }
        } else {
            if (y > rect.height()) {
                y -= rect.height();
                position = (int) (y / listview.getChildAt(1).getHeight()) + 1;
            }
        }
        ViewGroup vg = (ViewGroup) listview.getChildAt(position);
        if (this.position != position) {
            this.position = position;
        }
        return false;
    }
}
