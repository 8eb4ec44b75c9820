/*
 * Shows a paged, multi-selectable list of customers of one project type and applies batch
 * operations or arrival changes to the chosen rows. onCreate reads the type and any committed
 * filters from the intent, then requests the "more" filter groups (flag 357) and the client-state
 * labels (flag 75107). The 357 response fills the filter groups and calls getData, which posts the
 * keyword, committed filters and custom-field JSON as a paged request (flag 355). Each 355
 * response is parsed by Bind and then triggers a request for the operation modules (flag 4662),
 * which label the bottom buttons and the "more" sheet. All responses come back through onSuccess,
 * which routes them by integer flag. Filter state is split between draft choices in selectId,
 * committed choices in mSubmitSelectId and the tab filter ids timeId, rangeId and postId.
 */
package com.mobile.cloudcubic.home.customer.batch;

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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllBatchCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerCustomerDateScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.customer.report.ReportArrivalActivity;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsSendActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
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

/***
 * 所有批量客户的列表
 */
public class AllBatchCustomerListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    /**
     * Main customer list; it also hosts the long-click and swipe-menu actions on rows.
     */
    private SideslipListView gencenter_list;// 显示加载列表
    private AllBatchCustomerSignthebillListAdapter recordAdapter;//平台客户的适配器
    /**
     * Rows of every page loaded so far; Bind clears it only when page 1 is loaded, so later pages
     * are appended.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<>();//客户列表的集合
    private Button mStickBtn;//置顶
    private Button mAmapLoc;
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page number sent with the list request; new searches and filter changes set it to
     * 1, pull-up adds 1, and a failed list request above page 1 steps it back.
     */
    private int pageIndex = 1;
    /**
     * Base list endpoint chosen in onCreate from projectType: type "6" uses the report-list
     * action, every other type the plain list action.
     */
    private String url;
    private SearchView searchView;//搜索的Veiw
    /**
     * Custom-field search JSON returned by ProjectSearchActivity and sent unchanged by getData;
     * pull-down refresh empties it.
     */
    private String customerkeywordjson = "";//自定义字段的拼接
    private String keyWord = "";//搜索的关键字
    private ScreenTermTabView tabBtn;//tab选择栏目
    /**
     * Horizontal strip of chips, one per committed filter, rebuilt after submit and after a chip
     * is deleted.
     */
    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;
    /**
     * Chip data for mFilterSetRCView; each entry has the filter key and a readable value built
     * from the committed selection.
     */
    private List<FilterSet> mFilterList = new ArrayList<>();

    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private ListView mCustomerList;
    /**
     * Dimmed area around the filter panel; tapping it closes the panel without applying the draft
     * choices.
     */
    private View mViewList;//列表点击框
    private TextView mClearScreenTx;
    private TextView screenTx, mScreenNameTx;
    private Button mSubmitBtn;

    private AllCustomerCustomerDateScreenAdapter mCustomerTimeModuleAdapter;
    private AllCustomerScreenAdapter mTypeAdapter;
    private AllCustomerScreenTextAdapter mScreenAdapter, mScreenUserAdapter;
    private RelativeLayout mListRela;
    private GridView mTypeList, mChildList;

    /**
     * Tab filter groups parsed by mScreenBind; setScreenData finds a group by its name and copies
     * its rows into mScreenList for display.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();//时间、范围、职务的筛选
    /**
     * Groups of the "more" panel parsed by mScreenTypeBind; getData also scans it for custom
     * fields to build customercheckjson.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();//筛选类型
    /**
     * Rows of the tab group currently shown; it holds the same ChangeScreen objects as the group
     * in mScreenEntity, so state changes show up in both.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * People under the job row currently selected in the third tab, shown in mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    /**
     * Id of the chosen row in the second tab, or 0 for none; getData sends it as "source" for type
     * "1" and as "scope" otherwise.
     */
    private int rangeId;
    /**
     * Id of the chosen row in the time tab, or 0 for none; sent as datetimescree.
     */
    private int timeId;
    /**
     * Id of the chosen person under a job, or 0; only a value above 0 adds the position parameter
     * to the list request.
     */
    private int postId;
    /**
     * One flag per tab panel: 1 means that panel is open; setClearNumberScreen sets them together
     * so that in every call shown at most one is 1.
     */
    private int isScreen1;
    private int isScreen2;
    private int isScreen3;
    private int isScreen4;
    /**
     * Name and type of the selected job row; postType forms the prefix of the position parameter
     * and postName finds the row whose people list is saved back.
     */
    private String postName, postType;

    /**
     * selectId holds draft choices of the "more" panel and is shared with its adapters;
     * mSubmitSelectId holds the committed choices getData reads. Keys are group names, or
     * "customerData-" plus field name plus id for a custom date's start and "customerData-" plus
     * id plus name for its end.
     */
    private HashMap<String, String> selectId = new HashMap<>(), mSubmitSelectId = new HashMap<>();
    /**
     * Custom date fields from the list response; each gets one start/end row, and getData always
     * sends one customerdatejson entry per field.
     */
    private ArrayList<AllCustomerEntity> mCustomerTimeModule = new ArrayList<>();//自定义字段日期的判断
    /**
     * Set once the tab filter groups have been parsed from a page-1 response, so later pages do
     * not rebuild them; pull-down refresh clears it.
     */
    private boolean isAddScreen;//是否添加筛选
    /**
     * Total record count from the last list response.
     */
    private int smscount;//短信数量
    private String projectType;//类型
    /**
     * Set to 1 by the "AllCustomerList" event; from then on every list success and every failure
     * broadcasts mList.
     */
    private int isSendBR;//是否发送广播
    private LinearLayout diabg;
    private Dialog dialog;
    /**
     * Which person picker is open: 1 for customer service, 2 for designer; onActivityResult uses
     * it to decide which id and label to fill.
     */
    private int checkSend;//选择客服与设计师

    private TextView mCheckTime;
    private TextView mServiceTx;
    private TextView mDesignTx;
    /**
     * Ids returned by the person pickers, sent as serviceId and designerId when an arrival is
     * submitted; "0" until a picker returns.
     */
    private String mSeriveId = "0";
    private String mDesignId = "0";
    /**
     * Id of the row last used by a person picker or a swipe-menu action; submitValid also puts it
     * into the workflow check URL.
     */
    private int projectId;
    /**
     * Row index removed from mList when a flag-732 request succeeds; -1 means the request keeps
     * every row.
     */
    private int delPosition;
    private int isNetWorkMobile;
    private LinearLayout bottomLinear;
    /**
     * Remaining SMS count from the operation-module response, passed to the SMS screen as
     * smsSurplus.
     */
    private int residuecount;
    private TextView allSelectTx, sendSmsTx, slipTx, moreTx;
    /**
     * Batch operations from the 4662 response; when there are more than two, the first two go to
     * the bottom buttons and are removed, so the sheet lists only the rest.
     */
    private List<AllTitleBar> mOperationList = new ArrayList<>();
    private int isFree;

    /**
     * Label of the abandoned state; the 75107 response replaces this default, and the swipe menu
     * uses it, cut to its first two characters when longer.
     */
    private String qidan = "弃单";
    //----------提交流程-----------
    private LinearLayout mProcessDiabg;
    private Dialog mProcessDialog;
    private Button mChoiseProcessBtn;
    /**
     * Workflow id to submit with the "youxiao" action: the server default, the first listed
     * workflow, or the one tapped in the workflow dialog.
     */
    private int processId;
    /**
     * Workflow count and approval switch from the 5683 response; setProcessData combines them to
     * choose between an alert, a workflow list and a direct submit.
     */
    private int workFlowCount;//流程数量
    private int isChonseFlow = 0;//是否开启流程审批
    private ListView companyList;
    /**
     * Row index of the arrival whose workflow is being submitted, set in submitValid and read by
     * setProcessData and the confirm button.
     */
    private int positionInt;
    private GroupEditionAdapter editionAdapter;
    /**
     * Workflow choices shown by mProcessDialog; exactly one entry has ischeck true after
     * setProcessList or a tap.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus string events handled by onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);

        setOperationImage(R.mipmap.icon_all_search_sel);
        // Intent extras set the mode: isNetWorkMobile adds isip=1 to list requests, and
        // projectType picks endpoints, labels, tabs and swipe items.
        isNetWorkMobile = getIntent().getIntExtra("isNetWorkMobile", 0);
        projectType = getIntent().getStringExtra("num");
        isFree = getIntent().getIntExtra("isFree", 0);
        setTitleContent(getIntent().getStringExtra("title"));
        setHelpView("client", getIntent().getStringExtra("value"));
        keyWord = getIntent().getStringExtra("keyWord");
        // projectType must be present: the switch below and many equals calls on it throw
        // NullPointerException for a null string.
        projectType = getIntent().getStringExtra("projectType");

        postType = getIntent().getStringExtra("postType");
        projectType.equals("8");
        timeId = getIntent().getIntExtra("timeId", 0);
        rangeId = getIntent().getIntExtra("rangeId", 0);
        postId = getIntent().getIntExtra("postId", 0);

        // Filters committed by the caller are applied from the first request on; a missing extra
        // becomes an empty map so getData's lookups return null and send "".
        mSubmitSelectId = (HashMap<String, String>) getIntent().getSerializableExtra("selectId");
        if (mSubmitSelectId == null) {
            mSubmitSelectId = new HashMap<>();
        }

        bottomLinear = findViewById(R.id.bottom_linear);
        allSelectTx = findViewById(R.id.all_select_tx);
        sendSmsTx = findViewById(R.id.send_sms_tx);
        slipTx = findViewById(R.id.slip_tx);
        moreTx = findViewById(R.id.more_tx);
        allSelectTx.setOnClickListener(this);
        sendSmsTx.setOnClickListener(this);
        slipTx.setOnClickListener(this);
        moreTx.setOnClickListener(this);

        // Default labels for the bottom buttons by type; the 75107 and 4662 responses may later
        // replace this text.
        switch (projectType) {
            case "1":
                slipTx.setText("转目标");
                break;
            case "2":
            case "3":
            case "7":
                slipTx.setText("转弃单");
                break;
            case "4":
                sendSmsTx.setVisibility(View.GONE);
                slipTx.setText("转潜在");
                moreTx.setText("删除");
                moreTx.setTextColor(getResources().getColor(R.color.wuse388));
                break;
            case "5":
                slipTx.setText("分配业务员");
                break;
            case "6":
                slipTx.setText("分配业务员");
                break;
            case "8":
                slipTx.setText("转移公司");
                moreTx.setVisibility(View.GONE);
                break;
        }
        gencenter_list = findViewById(R.id.gencenter_list);
        mStickBtn = findViewById(R.id.stick_btn);
        mAmapLoc = findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);

        searchView = findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = findViewById(R.id.tabBtn_view);
        // Type "1" shows a source tab in the second slot, and the second-tab choice is sent as
        // "source"; other types show a scope tab.
        if (projectType.equals("1")) {
            tabBtn.setSettingTable(1, 0, 0, 1);
            tabBtn.setContent("时间", "来源", "人员", "更多");
        } else {
            tabBtn.setContent("时间", "范围", "人员", "更多");
        }
        tabBtn.setOnTabClick(this);

        mFilterSetRCView = findViewById(R.id.filter_set_rcview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(manager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        initScreenView();//筛选的控件
        //搜索项目的关键字
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        if (projectType.equals("6")) {
            url = "/mobileHandle/client/myclientList.ashx?action=reportlist&projecttype=6";
        } else {
            url = "/mobileHandle/client/myclientList.ashx?action=list";
        }
        recordAdapter = new AllBatchCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        // Sets the empty-state view shown when the list has no rows.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        // Long-click opens the arrival dialog, so it is only enabled for type "6" rows, which
        // carry treasureId and isReach.
        if (projectType.equals("6")) {
            gencenter_list.setOnItemLongClickListener(this);
        }

        mScrollView = findViewById(R.id.pullScrollview);
        // BOTH enables pull-down to reset and reload and pull-up to fetch the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                allSelectTx.setText("全选");
                keyWord = "";
                customerkeywordjson = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                mFilterList.clear();
                mFilterSetAdapter.notifyDataSetChanged();
                mFilterSetRCView.setVisibility(View.GONE);
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                // Cleared so the next page-1 response parses the tab filter groups again.
                isAddScreen = false;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&version=1&v=4&projecttype="
                        + projectType, 357, AllBatchCustomerListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                pageIndex += 1;
                getData();
            }
        });

        // These adapters get selectId itself, so taps in the "more" panel write draft choices
        // straight into that map.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mCustomerTimeModuleAdapter = new AllCustomerCustomerDateScreenAdapter(this, mCustomerTimeModule, selectId);
        mCustomerList.setAdapter(mCustomerTimeModuleAdapter);
        mScreenAdapter = new AllCustomerScreenTextAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new AllCustomerScreenTextAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // Two startup requests run in parallel, and onSuccess tells them apart by flag; the list
        // itself is only requested once the 357 response has arrived.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&version=1&v=4&projecttype=" + projectType, 357, this);

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=clienttype", 75107, this);

    }

    /**
     * 获取数据
     */
    public void getData() {
        // Builds the POST parameters for the current page from the search terms, committed
        // filters, tab ids and custom fields, and sends them with flag 355.
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        map.put("customerkeywordjson", customerkeywordjson);
        map.put("projecttype", projectType);
        // Each committed "more" group is mapped to a server parameter, and a group with no
        // selection sends "". Multiple-choice groups hold comma-joined ids, e.g. "2,5".
        map.put("multiplyProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        map.put("newtreasureState", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        map.put("isReach", mSubmitSelectId.get("到店状态") == null ? "" : mSubmitSelectId.get("到店状态"));

        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        map.put("levestr", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        map.put("projectStatusstr", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("projectStagestr", mSubmitSelectId.get("项目阶段") == null ? "" : mSubmitSelectId.get("项目阶段"));
        map.put("cooperationtype", mSubmitSelectId.get("项目类型") == null ? "" : mSubmitSelectId.get("项目类型"));
        map.put("activestr", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        map.put("sourcestr", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        map.put("customerTypestr", mSubmitSelectId.get("客户类别") == null ? "" : mSubmitSelectId.get("客户类别"));
        map.put("otherStatus", mSubmitSelectId.get("其他") == null ? "" : mSubmitSelectId.get("其他"));
        // The arrival-date filter uses three keys: the date type under its group name, the start
        // of the synthetic range group, and its end under a separate key.
        map.put("reachDateType", mSubmitSelectId.get("到店日期") == null ? "" : mSubmitSelectId.get("到店日期"));
        map.put("reachBeginDate", mSubmitSelectId.get("时间区间") == null ? "" : mSubmitSelectId.get("时间区间"));
        map.put("reachEndDate", mSubmitSelectId.get("到店日期时间") == null ? "" : mSubmitSelectId.get("到店日期时间"));


        // For every custom-field group with a committed selection, adds one object with the field
        // id, type, number and the selected ids; keys in the map are unique, so each group matches
        // at most once.
        JSONArray array = new JSONArray();
        for (int i = 0; i < mScreenTypeEntity.size(); i++) {
            if (mScreenTypeEntity.get(i).isCustomField == 1) {
                for (Object o : mSubmitSelectId.entrySet()) {
                    if (mScreenTypeEntity.get(i).name.equals(((Map.Entry<String, String>) o).getKey())) {
                        JSONObject object = new JSONObject();
                        object.put("id", mScreenTypeEntity.get(i).CustomFieldId);
                        object.put("type", mScreenTypeEntity.get(i).CustomFieldType);
                        object.put("number", mScreenTypeEntity.get(i).CustomFieldNumber);
                        object.put("childIds", ((Map.Entry<String, String>) o).getValue() == null ? "" : ((Map.Entry<String, String>) o).getValue());
                        array.add(object);


                    }
                }
            }
        }
        map.put("customercheckjson", array.toString());
        JSONArray array1 = new JSONArray();
        // Every custom date field is sent, even with no dates. For a field named "X" with id 7,
        // begindate comes from key "customerData-X7" and enddate from "customerData-7X".
        for (int i = 0; i < mCustomerTimeModule.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("id", mCustomerTimeModule.get(i).CustomFieldId);
            object.put("type", mCustomerTimeModule.get(i).CustomFieldType);
            object.put("number", mCustomerTimeModule.get(i).CustomFieldNumber);
            object.put("begindate", mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).name + mCustomerTimeModule.get(i).CustomFieldId) == null ? "" : mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).name + mCustomerTimeModule.get(i).CustomFieldId));
            object.put("enddate", mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name) == null ? "" : mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name));
            array1.add(object);

        }
        map.put("customerdatejson", array1.toString());
        map.put("datetimescree", timeId + "");
        if (projectType.equals("1")) {
            map.put("source", rangeId + "");
        } else {
            map.put("scope", rangeId + "");
        }
        if (isNetWorkMobile == 1) {
            map.put("isip", "1");
        }
        if (projectType.equals("1")) {
            map.put("templates", getIntent().getIntExtra("groupId", 0) + "");
        }
        // Sent as type and id joined by a bar: a job of type "a" with person id 15 gives "a|15".
        if (postId > 0) {//工作角色
            map.put("position", postType + "|" + postId);//角色
        }

        // 缓存
        map.put("requestCache", "customerIndex");

        // Type "1" also carries the groupId extra as templates in the URL; pageIndex and
        // Config.pageSize are handed to the paged POST helper.
        if (projectType.equals("1")) {
            _Volley().volleyStringRequest_POST_PAGE(url + "&v=2&templates="
                    + getIntent().getIntExtra("groupId", 0), pageIndex, Config.pageSize, 355, map, this);
        } else {
            _Volley().volleyStringRequest_POST_PAGE(url + "&v=2", pageIndex, Config.pageSize, 355, map, this);
        }
    }

    /**
     * Handles string events on the main thread. "AllCustomerList" fetches the next page and turns
     * on broadcasting of the list; the other two names reload from page 1, and any other string is
     * ignored.
     */
    public void onEventMainThread(String dateMsg) {
        if (dateMsg.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex += 1;
            getData();

        } else if (dateMsg.equals("ArrivalCustomerList")) {
            pageIndex = 1;
            getData();
        } else if (dateMsg.equals("BatchCustomerList")) {
            pageIndex = 1;
            getData();
        }

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allbatchcustomerlist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        //搜索项目名称或客户姓名、电话
        Intent intent = new Intent(this, ProjectSearchActivity.class);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 294);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(String successJson, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Flag 355 is a list page: Bind parses it, then the operation modules are requested again,
        // so the bottom buttons are rebuilt after every page.
        if (flag == 355) {
            JSONObject jb = Utils.jsonIsTrue(successJson);
            if (jb.getIntValue("status") == 200) {
                Bind(successJson);
                if (isSendBR == 1) {
                    // Sends the whole loaded list to receivers of this action inside the app's own
                    // package.
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=getoperatemodule&projecttype=" + projectType, 4662, this);

            } else {
                DialogBox.alertFins(this, jb.getString("msg"));
            }
        } else if (flag == 357) {
            JSONObject jb = Utils.jsonIsTrue(successJson);
            if (jb.getIntValue("status") == 200) {
                mScreenTypeBind(jb);
                getData();
            } else {
                DialogBox.alertFins(this, jb.getString("msg"));
            }

        } else if (flag == 75107) {
            JSONObject jb = Utils.jsonIsTrue(successJson);
            if (jb.getIntValue("status") == 200) {
                JSONObject jsonObject = jb.getJSONObject("data");
                qidan = jsonObject.getString("qidanClient");
                switch (projectType) {
                    case "1":
                        slipTx.setText("转" + jsonObject.getString("mubiaoClient"));
                        break;
                    case "2":
                    case "3":
                    case "7":
                        slipTx.setText("转" + qidan);
                        break;
                    case "4":
                        sendSmsTx.setVisibility(View.GONE);
                        slipTx.setText("转" + jsonObject.getString("qianzaiClient"));
                        moreTx.setText("删除");
                        moreTx.setTextColor(getResources().getColor(R.color.wuse388));
                        break;
                    case "5":
                        slipTx.setText("分配业务员");
                        break;
                    case "6":
                        slipTx.setText("分配业务员");
                        break;
                    case "8":
                        slipTx.setText("转移公司");
                        moreTx.setVisibility(View.GONE);
                        break;
                }
            }

        } else if (flag == 20872) {
            JSONObject jb = Utils.jsonIsTrue(successJson);
            if (jb.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, jb.getString("msg"));
            } else {
                DialogBox.alert(this, jb.getString("msg"));
            }

        } else if (flag == 732) {
            JSONObject jb = Utils.jsonIsTrue(successJson);
            if (jb.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jb.getString("msg"));
                // pageIndex is set to 1 without a reload, so the next pull-up asks for page 2.
                pageIndex = 1;
                // An arrival change (delPosition -1) removes no row.
                if (delPosition >= 0) {
                    mList.remove(delPosition);
                    recordAdapter.notifyDataSetChanged();
                }
            } else {
                DialogBox.alert(this, jb.getString("msg"));
            }

        } else if (flag == 4662) {
            // Flag 4662 lists the batch operations; each keeps its key, its title and the URL
            // AllBatchCustomerUtils maps from the key.
            JSONObject jb = Utils.jsonIsTrue(successJson);
            if (jb.getIntValue("status") == 200) {
                mOperationList.clear();
                JSONObject jsonObject = JSON.parseObject(jb.getString("data"));
                residuecount = jsonObject.getIntValue("residuecount");
                JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject json = JSON.parseObject(array.get(i).toString());
                        if (json != null) {
                            AllTitleBar bill = new AllTitleBar();
                            bill.keyName = json.getString("key");
                            bill.keyUrl = AllBatchCustomerUtils.getOperationURL(json.getString("key"));
                            bill.name = json.getString("title");
                            mOperationList.add(bill);
                        }
                    }
                }
                try {
                    bottomLinear.setVisibility(View.VISIBLE);
                    // Layout by count: 0 hides the bar, 1 shows it on the first button only, 2
                    // uses both buttons, and above 2 the first two go on the buttons and the rest
                    // into the "more" sheet. E.g. 5 operations leave 3 in the sheet.
                    if (mOperationList.size() > 2 || mOperationList.size() == 0) {
                        if (mOperationList.size() > 2) {
                            moreTx.setVisibility(View.VISIBLE);
                            sendSmsTx.setText(mOperationList.get(0).name);
                            sendSmsTx.setTag(mOperationList.get(0));
                            slipTx.setText(mOperationList.get(1).name);
                            slipTx.setTag(mOperationList.get(1));
                            // Removing index 0 twice drops the two operations now bound to
                            // buttons, so the sheet cannot repeat them.
                            mOperationList.remove(0);
                            mOperationList.remove(0);
                        } else {
                            bottomLinear.setVisibility(View.GONE);
                        }
                    } else {
                        moreTx.setVisibility(View.GONE);
                        sendSmsTx.setText(mOperationList.get(0).name);
                        sendSmsTx.setTag(mOperationList.get(0));
                        if (mOperationList.size() == 1) {
                            slipTx.setVisibility(View.GONE);
                        } else {
                            slipTx.setText(mOperationList.get(1).name);
                            slipTx.setTag(mOperationList.get(1));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogBox.alert(this, jb.getString("msg"));
            }

        } else if (flag == 5682) {
            JSONObject jb = Utils.jsonIsTrue(successJson);
            if (jb.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jb.getString("msg"));
            } else {
                DialogBox.alert(this, jb.getString("msg"));
            }

        } else if (flag == 5683) {
            JSONObject jb = Utils.jsonIsTrue(successJson);
            if (jb.getIntValue("status") == 200) {
                setProcessData(successJson);
            } else {
                ToastUtils.showShortToast(this, jb.getString("msg"));
            }
        } else if (flag == 5475) {
            JSONObject jb = Utils.jsonIsTrue(successJson);
            if (jb.getIntValue("status") == 200) {
                setProcessList(successJson);
            } else {
                ToastUtils.showShortToast(this, jb.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object failuredata, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, failuredata);
        // A failed page fetch steps back one page, so the next pull-up asks for the same page
        // again; e.g. a failed page 3 leaves pageIndex at 2.
        if (flag == 355 && pageIndex > 1) {
            pageIndex -= 1;
        }
        // A failure of any request while on page 1 with no rows closes the screen, e.g. when the
        // startup filter request fails.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * 客户的解析
     */
    public void Bind(String successJson) {
        // Parses a list page into mList. On page 1 it clears the rows first, and on the first
        // page-1 response after start or pull-down it also parses the tab filter groups from the
        // same data.
        JSONObject jb = JSON.parseObject(successJson);
        JSONObject jsonObject = JSON.parseObject(jb.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(jsonObject);
            }

        }
        // dataRecord is the total record count; it is stored here and on every row as custSum.
        smscount = jsonObject.getIntValue("dataRecord");
        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        if (array != null) {
            if (array.size() > 0) {
                // New rows arrive unselected, so the select-all label goes back to select-all
                // whenever a page brings rows.
                allSelectTx.setText("全选");
            }
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = JSON.parseObject(array.get(i).toString());
                if (json != null) {
                    AllCustomerList customerlist = new AllCustomerList();
                    customerlist.id = json.getIntValue("id");
                    // isShow is read from the page object, not the row, so all rows of a page get
                    // the same value.
                    customerlist.isShow = jsonObject.getIntValue("isShow");
                    customerlist.projectName = json.getString("propertyName") + json.getString("floorCode") + json.getString("roomCode");
                    customerlist.customerName = json.getString("clientName");
                    customerlist.customerMobile = json.getString("clientMobile");
                    customerlist.letterTime = json.getString("letterTime");//出信时间
                    customerlist.time = json.getString("converDateTime");//创建时间
                    customerlist.createName = json.getString("createName");//创建人
                    customerlist.business = json.getString("clerkUserName");//业务员
                    customerlist.design = json.getString("designerName");//设计
                    customerlist.service = json.getString("serviceName");//客服
                    customerlist.reportDesign = json.getString("dName");//报备设计师
                    customerlist.reportService = json.getString("sName");//报备客服
                    customerlist.gcName = json.getString("gcName");//工程经理
                    customerlist.jlName = json.getString("jlName");//监理
                    customerlist.exName = json.getString("exName");//拓展
                    customerlist.custTypeInt = json.getIntValue("projectType");
                    customerlist.lables =new ArrayList<>();
                    // Each row's flow labels carry their text, background colour and font colour
                    // as strings from the server.
                    JSONArray lableArray = JSON.parseArray(json.getString("projectFlowRows"));
                    if (lableArray != null) {
                        for (int j = 0; j < lableArray.size(); j++) {
                            JSONObject lableJson = JSON.parseObject(lableArray.get(j).toString());
                            if (lableJson != null) {
                                FlowLayoutEntity lable = new FlowLayoutEntity();
                                lable.lable = lableJson.getString("flowNameStr");
                                lable.backColor = lableJson.getString("color");
                                lable.textColor = lableJson.getString("fontColor");
                                customerlist.lables.add(lable);
                            }
                        }
                    }
                    // Type-specific fields: "8" keeps the type text, and "6" keeps the report id,
                    // arrival and expiry flags that the arrival and delete actions use.
                    if (projectType.equals("8")) {
                        customerlist.custType = json.getString("projectTypeStr");
                    } else if (projectType.equals("6")) {
                        customerlist.treasureId = json.getIntValue("treasureId");
                        customerlist.isReach = json.getIntValue("isReach");
                        customerlist.isExpired = json.getIntValue("isExpired");
                    } else {
                        customerlist.custType = "";
                    }
                    customerlist.stress = json.getString("level");//重要程度
                    customerlist.measure = json.getString("measurementStr");//测量状态
                    customerlist.negotiateCount = json.getIntValue("talkCount");//洽谈次数
                    customerlist.negotiate = json.getString("talkCountStr");//洽谈的次数的返回
                    customerlist.custSum = jsonObject.getIntValue("dataRecord");
                    mList.add(customerlist);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();

    }

    /**
     * 筛选日期的解析
     */
    public void mScreenBind(JSONObject jsonObject) {
        mCustomerTimeModule.clear();
        JSONArray array1 = JSON.parseArray(jsonObject.getString("customeTimeModule"));
        if (array1 != null) {
            for (int i = 0; i < array1.size(); i++) {
                JSONObject timeObj = JSON.parseObject(array1.get(i).toString());
                if (timeObj != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = timeObj.getString("name");
                    entity.CustomFieldId = timeObj.getIntValue("id");
                    entity.CustomFieldType = timeObj.getIntValue("type");
                    entity.CustomFieldNumber = timeObj.getIntValue("number");
                    entity.mScreenList = new ArrayList<>();
                    ChangeScreen screen = new ChangeScreen();
                    screen.id = 123456;
                    screen.CustomFieldId = timeObj.getIntValue("id");
                    screen.CustomFieldHint = timeObj.getString("name");
                    screen.name = "开始时间";
                    screen.nameTx = "结束时间";
                    screen.state = 0;
                    screen.isCheckTime = 1;
                    entity.mScreenList.add(screen);

                    mCustomerTimeModule.add(entity);
                }

            }

        }
        // Refreshes the custom date list before the tab groups are rebuilt.
        mCustomerTimeModuleAdapter.notifyDataSetChanged();
        mScreenEntity.clear();
        JSONArray array = JSON.parseArray(jsonObject.getString("screeModule"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = JSON.parseObject(array.get(i).toString());
                if (json != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = json.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray childArray = JSON.parseArray(json.getString("chilModuleRows"));
                    if (childArray != null) {
                        for (int j = 0; j < childArray.size(); j++) {
                            JSONObject json1 = JSON.parseObject(childArray.get(j).toString());
                            if (json1 != null) {
                                ChangeScreen screen = new ChangeScreen();
                                // Rows of the job group keep their type and a list of people with
                                // ids; rows of other groups keep their own id, start unselected
                                // and get an empty people list.
                                if (json.getString("name").equals("职务")) {
                                    screen.name = json1.getString("str");
                                    screen.type = json1.getString("type");
                                    screen.userList = new ArrayList<>();
                                    JSONArray postArray = JSON.parseArray(json1.getString("userRows"));
                                    if (postArray != null) {
                                        for (int k = 0; k < postArray.size(); k++) {
                                            JSONObject postJson = JSON.parseObject(postArray.get(k).toString());
                                            if (postJson != null) {
                                                ChangeScreen changeScreen = new ChangeScreen();
                                                changeScreen.id = postJson.getIntValue("id");
                                                changeScreen.name = postJson.getString("userName");
                                                screen.userList.add(changeScreen);
                                            }
                                        }
                                    }
                                } else {
                                    screen.id = json1.getIntValue("id");
                                    screen.name = json1.getString("str");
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
     * 更多筛选类型的解析
     */
    public void mScreenTypeBind(JSONObject jsonObject) {
        mScreenTypeEntity.clear();
        JSONObject json = JSON.parseObject(jsonObject.getString("data"));
        JSONArray array = JSON.parseArray(json.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject json1 = JSON.parseObject(array.get(i).toString());
                if (json1 != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = json1.getString("moduleStr");
                    entity.moduleIDStr = json1.getString("moduleIDStr");
                    entity.isCustomField = json1.getIntValue("IsCustomField");
                    entity.CustomFieldType = json1.getIntValue("CustomFieldType");
                    entity.CustomFieldNumber = json1.getIntValue("CustomFieldNumber");
                    entity.CustomFieldId = json1.getIntValue("CustomFieldId");
                    entity.isExtend = 1;
                    if (entity.name.equals("项目状态") || entity.name.equals("项目阶段") ||
                            entity.name.equals("参与活动") || entity.name.equals("其他") ||
                            entity.name.equals("重要程度") || entity.name.equals("来源类型") || entity.name.equals("客户类别") || entity.name.equals("客户类型")) {
                        entity.isMultipleChoice = 1;
                    }
                    entity.number = 4;
                    if (json1.getString("moduleStr").equals("参与活动")) {
                        entity.number = 2;
                    }
                    entity.mScreenList = new ArrayList<>();
                    JSONArray array1 = JSON.parseArray(json1.getString("chilModuleArr"));
                    if (array1 != null) {
                        for (int j = 0; j < array1.size(); j++) {
                            JSONObject json2 = JSON.parseObject(array1.get(j).toString());
                            if (json2 != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = json2.getIntValue("id");
                                screen.name = json2.getString("str");
                                screen.state = 0;
                                entity.mScreenList.add(screen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(entity);

                    //到店日期的时间区间
                    if (entity.name.equals("到店日期")) {
                        AllCustomerEntity entity1 = new AllCustomerEntity();
                        entity1.name = "时间区间";
                        entity1.number = 1;
                        entity1.mScreenList = new ArrayList<>();
                        ChangeScreen screen = new ChangeScreen();
                        screen.id = 123456;
                        screen.name = "开始时间";
                        screen.nameTx = "结束时间";
                        screen.state = 0;
                        screen.isCheckTime = 1;
                        entity1.mScreenList.add(screen);

                        mScreenTypeEntity.add(entity1);
                    }
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Scrolls the inner scroll view back to the top.
            case R.id.stick_btn:// 置顶
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(AllBatchCustomerListActivity.this, InstalledMapActivity.class));
                break;
            // Closes the filter panel and clears the tab highlight without applying the draft.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Resets every tab id, every row state, and the date rows' placeholder texts, then
            // clears both the draft and the committed maps. It does not reload the list or clear
            // the chips; that happens on the next submit or pull-down.
            case R.id.clear_screen_tx:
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
                setScreenDataClearState();
                mScreenAdapter.notifyDataSetChanged();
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
            // Commits the draft choices, reloads the list, then rebuilds the chips from the
            // committed map and closes the panel.
            case R.id.submit_btn:
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                getData();
                mFilterList.clear();
                for (String key : mSubmitSelectId.keySet()) {        //遍历map中的键
                    FilterSet set = new FilterSet();
                    set.key = key;
                    // For a custom date only the start key makes a chip, showing "start — end";
                    // the end key sets isBreak and is skipped, so each date field gives one chip.
                    if (key.contains("customerData-")) {
                        int isBreak = 0;
                        for (int i = 0; i < mCustomerTimeModule.size(); i++) {
                            if (("customerData-" + mCustomerTimeModule.get(i).name + mCustomerTimeModule.get(i).CustomFieldId).equals(key)) {
                                set.value = mSubmitSelectId.get(key) + " — " + (mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name) == null ? "" : mSubmitSelectId.get("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name));
                                break;
                            } else if (("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name).equals(key)) {
                                isBreak = 1;
                                break;
                            }
                        }
                        if (isBreak == 1) {
                            continue;
                        }
                    } else if (key.equals("时间区间")) {
                        set.value = mSubmitSelectId.get(key) + " — " + (mSubmitSelectId.get("到店日期时间") == null ? "" : mSubmitSelectId.get("到店日期时间"));
                    } else if (key.equals("到店日期时间")) {
                        continue;
                    } else {
                        for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                            if (mScreenTypeEntity.get(i).name.equals(key)) {
                                for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                    // A multiple-choice value is a comma list of ids whose row
                                    // names are joined with "-": "2,5" with rows 2 "A" and 5 "B"
                                    // gives "A-B". A single choice shows the name of the row whose
                                    // id equals the value.
                                    if (mScreenTypeEntity.get(i).isMultipleChoice == 1) {
                                        String[] ids = mSubmitSelectId.get(key).split(",");
                                        if (ids.length > 0) {
                                            for (String id : ids) {
                                                if (!TextUtils.isEmpty(id) && id.equals(mScreenTypeEntity.get(i).mScreenList.get(j).id + "")) {
                                                    if (TextUtils.isEmpty(set.value)) {
                                                        set.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                    } else {
                                                        set.value += ("-" + mScreenTypeEntity.get(i).mScreenList.get(j).name);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(key))) {
                                            set.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                        }
                                    }

                                }
                            }
                        }
                    }
                    mFilterList.add(set);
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
            // The date picker writes into the arrival dialog's time field, which submitValid
            // requires to be non-empty.
            case R.id.check_time_linear:// 处理时间
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override

                    public void getDateTime(String dataTime) {
                        mCheckTime.setText(dataTime);
                    }

                }).show();
                break;
            // The tag holds the row position set in builder; the picker's result comes back with
            // request code 16 and checkSend decides which field it fills.
            case R.id.service_linear:// 选择客服
                checkSend = 1;
                projectId = mList.get((int) view.getTag()).id;
                Intent intent = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", projectId);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 16);
                break;
            case R.id.design_linear:          // 选择设计师
                checkSend = 2;
                projectId = mList.get((int) view.getTag()).id;
                Intent intent1 = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("num", 1);
                bundle1.putInt("id", projectId);
                intent1.putExtra("data", bundle1);
                startActivityForResult(intent1, 16);
                break;
            case R.id.cancel_tx:// 取消
                dialog.dismiss();
                break;
            // Both confirm buttons call submitValid with the row position from their tag; the
            // second one also sets isValid to 1, which starts the workflow check.
            case R.id.submit_tx:// 确定
                submitValid((int) view.getTag(), 0);
                break;
            case R.id.submit_valid_tx:// 确认并有效
                submitValid((int) view.getTag(), 1);
                break;
            // Submits the workflow picked in the dialog for the arrival row at positionInt, then
            // closes the dialog.
            case R.id.determine_btn:// 提交选中的流程
                setLoadingDiaLog(true);
                setLoadingContent("提交数据中");
                _Volley().volleyRequest_GET(
                        "/mobileHandle/client/myclientdetail.ashx?" +
                                "projectid=" + mList.get(positionInt).id + "&action=youxiao" +
                                "&flowId=" + processId
                        , 563, this);
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
            // The button text decides the direction: select-all marks every loaded row, and the
            // other text clears every row.
            case R.id.all_select_tx:
                if (allSelectTx.getText().toString().equals("全选")) {
                    for (int i = 0; i < mList.size(); i++) {
                        AllCustomerList customerlist = mList.get(i);
                        customerlist.isSelect = 1;
                        mList.set(i, customerlist);
                    }
                    allSelectTx.setText("取消全选");
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        AllCustomerList customerlist = mList.get(i);
                        customerlist.isSelect = 0;
                        mList.set(i, customerlist);
                    }
                    allSelectTx.setText("全选");
                }
                recordAdapter.notifyDataSetChanged();

                break;
            // The tag holds the operation bound by the 4662 response; if none was bound the tag is
            // null and the exception is caught and printed, so the tap does nothing.
            case R.id.send_sms_tx:
                try {
                    AllTitleBar bill = (AllTitleBar) sendSmsTx.getTag();
                    requestData(bill.name, bill.keyName, bill.keyUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.slip_tx:
                try {
                    AllTitleBar bill = (AllTitleBar) slipTx.getTag();
                    requestData(bill.name, bill.keyName, bill.keyUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Lists the operations that remain after the first two were taken for the buttons;
            // each sheet item runs its own operation.
            case R.id.more_tx:
                if (mOperationList.size() == 0) {
                    return;
                }
                ActionSheetDialog dialog = new ActionSheetDialog(AllBatchCustomerListActivity.this);
                dialog.builder();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                for (int i = 0; i < mOperationList.size(); i++) {
                    AllTitleBar bill = mOperationList.get(i);
                    dialog.addSheetItem(bill.name, ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    requestData(bill.name, bill.keyName, bill.keyUrl);
                                }
                            });
                }
                dialog.show();
                break;
        }
    }

    /**
     * 请求数据 keyname名称 key关键字 url地址
     */
    private void requestData(String keyname, String key, String url) {
        try {
            // Selected customers are added to the static list SmsSendActivity reads, and the
            // remaining SMS count is passed along.
            if (key.equals("FSDX")) { // 发送短信
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect == 1) {
                        SmsCustomerBean smsCustomerBean = new SmsCustomerBean();
                        smsCustomerBean.id = mList.get(i).id;
                        smsCustomerBean.name = mList.get(i).customerName;
                        smsCustomerBean.img = "";
                        smsCustomerBean.mobile = mList.get(i).customerMobile;
                        smsCustomerBean.pinyin = "";
                        smsCustomerBean.isSelect = true;
                        SmsSendActivity.allSelectList.add(smsCustomerBean);
                    }
                }
                Intent intent = new Intent(this, SmsSendActivity.class);
                intent.putExtra("isCustomer", true);
                intent.putExtra("isReceiver", true);
                intent.putExtra("smsSurplus", residuecount);
                startActivity(intent);
            } else if (key.equals("SC") && projectType.equals("6")) {// 删除报备
                setLoadingDiaLog(true);
                // Report deletes join treasureId values, not row ids. With nothing selected the
                // ids string stays "".
                String ids = "";
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect == 1) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = mList.get(i).treasureId + "";
                        } else {
                            ids = ids + "," + mList.get(i).treasureId;
                        }
                    }
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("ids", ids);
                _Volley().volleyStringRequest_POST(url + "&projecttype=" + projectType, 5682, map, this);
            } else {
                if (!AllBatchCustomerUtils.requestIntent(this, mList, key, url, projectType, keyname)) {
                    setLoadingDiaLog(true);
                    // Selected row ids are comma-joined: rows 12 and 40 give "12,40".
                    String ids = "";
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isSelect == 1) {
                            if (TextUtils.isEmpty(ids)) {
                                ids = mList.get(i).id + "";
                            } else {
                                ids = ids + "," + mList.get(i).id;
                            }
                        }
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ids", ids);
                    _Volley().volleyStringRequest_POST(url + "&projecttype=" + projectType, 5682, map, this);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void delete(String id) {
        if (selectId.containsKey(id)) {
            String selectName = "";
            for (String key : selectId.keySet()) {
                if (key.contains("customerData-")) {
                    for (int i = 0; i < mCustomerTimeModule.size(); i++) {
                        if (("customerData-" + mCustomerTimeModule.get(i).name + mCustomerTimeModule.get(i).CustomFieldId).equals(key) ||
                                ("customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name).equals(key)) {
                            selectName = "customerData-" + mCustomerTimeModule.get(i).CustomFieldId + mCustomerTimeModule.get(i).name;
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
                        if (mScreenTypeEntity.get(i).name.equals(key)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                            }
                        }
                    }
                }

            }
            mTypeAdapter.notifyDataSetChanged();
            selectId.remove(id);
            if (selectId.containsKey(selectName)) {
                selectId.remove(selectName);
            }
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            for (String key : mSubmitSelectId.keySet()) {        //遍历map中的键
                FilterSet set = new FilterSet();
                set.key = key;
                // Here a chip value is found only by comparing a single row id with the committed
                // value.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(key))) {
                                set.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                            }
                        }
                    }
                }
                mFilterList.add(set);
            }
            mFilterSetAdapter.notifyDataSetChanged();
            if (mFilterList.size() == 0) {
                mFilterSetRCView.setVisibility(View.GONE);
            } else {
                mFilterSetRCView.setVisibility(View.VISIBLE);
            }
            getData();
        }
    }

    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setText("时间");
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        if (mCustomerTimeModule.size() > 0) {
            findViewById(R.id.customer_list).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.customer_list).setVisibility(View.GONE);
        }

        // A first tap opens the panel and marks it open; a second tap while open closes it and
        // clears the flag.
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
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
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

    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        screenTx.setText("类别（单选）");
        screenTx.setVisibility(View.VISIBLE);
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

    @Override
    public void tabRight1() {
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.GONE);
        mScreenNameTx.setVisibility(View.GONE);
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

    /**
     * Sets all four panel flags together; every call shown passes at most one 1.
     */
    private void setClearNumberScreen(int s1, int s2, int s3, int s4) {
        isScreen1 = s1;
        isScreen2 = s2;
        isScreen3 = s3;
        isScreen4 = s4;
    }

    /**
     * 获取数据
     */
    private void setScreenData(String name) {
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
     * 保存数据
     */
    private void setScreenDataState(String name) {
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
     * 保存数据  （职务：xxx）  XXX
     */
    private void setScreenUserDataState(String name) {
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
     * 清除职务下人员的选中状态
     */
    private void setScreenUserDataClearState(String name) {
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
     * 清除选中状态
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }


    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView,
                                   View view, int position, long l) {
        if (mList.get(position).isReach==1){
            showListDialog(position,"取消到店");
        }else {
            showListDialog(position, "确认到店");
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId() == R.id.gencenter_list) {
            AllCustomerList customerlist = null;
            // A position outside mList leaves customerlist null, and the user gets a toast instead
            // of a crash.
            try {
                customerlist = mList.get(i);
            } catch (IndexOutOfBoundsException ex) {
                Log.e("AllCustomerListActivity", ex.toString());
            }
            if (customerlist == null) {
                ToastUtils.showShortToast(this,"该客户无法获取，请重新加载尝试！");
            } else {
                if (customerlist.isSelect == 1) {
                    customerlist.isSelect = 0;
                    allSelectTx.setText("全选");
                } else {
                    customerlist.isSelect = 1;
                }
                mList.set(i, customerlist);
                recordAdapter.notifyDataSetChanged();
            }


        } else if (adapterView.getId() == R.id.type_list) {
            // Time tab: single choice, and tapping the chosen row clears it. Without custom date
            // fields the change applies at once and reloads, closing the panel only when a row was
            // chosen; with them only the grid is redrawn.
            if (isScreen1 == 1) {
                ChangeScreen mScreen = mScreenList.get(i);
                int state = mScreen.state;
                setScreenDataClearState();
                if (state == 0) {
                    timeId = mScreen.id;
                    mScreen.state = 1;
                } else {
                    timeId = 0;
                    mScreen.state = 0;
                }
                mScreenList.set(i, mScreen);
                if (mCustomerTimeModule.size() == 0) {
                    if (mScreen.state == 1) {
                        setScreenDataState("时间");
                        setClearNumberScreen(0, 0, 0, 0);
                        mListRela.setVisibility(View.GONE);
                        tabBtn.setClearStyle();
                    } else {
                        mScreenAdapter.notifyDataSetChanged();
                    }
                    getData();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
            } else if (isScreen2 == 1) {
                ChangeScreen mScreen = mScreenList.get(i);
                int state = mScreen.state;
                setScreenDataClearState();
                if (state == 0) {
                    rangeId = mScreen.id;
                    mScreen.state = 1;
                } else {
                    rangeId = 0;
                    mScreen.state = 0;
                }
                mScreenList.set(i, mScreen);
                if (projectType.equals("1")) {
                    setScreenDataState("来源");
                } else {
                    setScreenDataState("范围");
                }
                if (mScreen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                getData();
            } else if (isScreen3 == 1) {
                mScreenNameTx.setVisibility(View.VISIBLE);
                mChildList.setVisibility(View.VISIBLE);
                ChangeScreen mScreen = mScreenList.get(i);
                int state = mScreen.state;
                setScreenDataClearState();
                mUserList.clear();
                if (state == 0) {
                    postName = mScreen.name;
                    postType = mScreen.type;
                    mUserList.addAll(mScreen.userList);
                    mScreen.state = 1;
                } else {
                    postId = 0;
                    mScreen.state = 0;
                }
                mScreenList.set(i, mScreen);
                if (mScreen.state == 1) {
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
            ChangeScreen mScreen = mUserList.get(i);
            int state = mScreen.state;
            setScreenUserDataClearState("职务");
            if (state == 0) {
                postId = mScreen.id;
                mScreen.state = 1;
            } else {
                postId = 0;
                mScreen.state = 0;
            }
            mUserList.set(i, mScreen);
            if (mScreen.state == 1) {
                setScreenUserDataState(postName);
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                mScreenUserAdapter.notifyDataSetChanged();
            }
            getData();
        }
    }

    /**
     * Builds swipe menus only for list items of view type 2. Items are in this order: follow-up;
     * the abandon item for types 1–3, or arrival and delete for type 6, or delete for type 4; and
     * assign for every type except 4.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (menu.getViewType() == 2) {
                    createMenu(menu);
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                item1.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                item1.setTitle("跟单");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);

                if (projectType.equals("1") || projectType.equals("2") || projectType.equals("3")) {
                    SwipeMenuItem item3 = new SwipeMenuItem(getApplicationContext());
                    item3.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    item3.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                    // The abandon title is the server label cut to its first two characters when
                    // longer; an empty or short label is used as it is.
                    if (TextUtils.isEmpty(qidan) || qidan.length() <= 2) {
                        item3.setTitle(qidan);
                    } else {
                        try {
                            item3.setTitle(qidan.substring(0, 2));
                        } catch (Exception e) {
                            e.printStackTrace();
                            item3.setTitle(qidan);
                        }
                    }
                    item3.setTitleSize(15);
                    item3.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item3);
                }

                if (projectType.equals("6")) {
                    SwipeMenuItem deloperation = new SwipeMenuItem(getApplicationContext());
                    deloperation.setBackground(new ColorDrawable(Color.rgb(0xFF, 163, 32)));
                    deloperation.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 90));
                    deloperation.setTitle("到店操作");
                    deloperation.setTitleSize(15);
                    deloperation.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deloperation);

                    SwipeMenuItem delItem = new SwipeMenuItem(getApplicationContext());
                    delItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    delItem.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                    delItem.setTitle("删除");
                    delItem.setTitleSize(15);
                    delItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(delItem);
                } else if (projectType.equals("4")) {
                    SwipeMenuItem delItem = new SwipeMenuItem(getApplicationContext());
                    delItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    delItem.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                    delItem.setTitle("删除");
                    delItem.setTitleSize(15);
                    delItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(delItem);
                }


                if (!projectType.equals("4")) {
                    SwipeMenuItem item4 = new SwipeMenuItem(getApplicationContext());
                    item4.setBackground(new ColorDrawable(Color.rgb(0x14, 0xA4, 0xF4)));
                    item4.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                    item4.setTitle("分配");
                    item4.setTitleSize(15);
                    item4.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item4);
                }
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu itemmenu, int index) {
                AllCustomerList customerlist = null;
                try {
                    customerlist = mList.get(position);
                } catch (IndexOutOfBoundsException ex) {
                    Log.e("AllCustomerListActivity", ex.toString());
                }
                if (customerlist == null) {
                    return false;
                }
                projectId = mList.get(position).id;
                if (itemmenu.getMenuItem(index).getTitle().equals("分配")) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=getassignpower&projectid="
                            + mList.get(position).id + "&resingle=" + mList.get(position).custTypeInt, 5481, AllBatchCustomerListActivity.this);
                    return false;
                }
                switch (index) {
                    case 0://跟单
                        Intent intent = new Intent(AllBatchCustomerListActivity.this, DocumentaryLogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "跟单日志");
                        bundle.putInt("id", customerlist.id);
                        bundle.putInt("num", 2);
                        intent.putExtra("data", bundle);
                        startActivity(intent);

                        break;
                    // Index 1 means arrival for type 6, delete abandoned for type 4, and the
                    // abandon screen for types 1–3.
                    case 1:
                        if (projectType.equals("6")) {
                            if (mList.get(position).isReach == 1) {
                                showListDialog(position, "取消到店");
                            } else {
                                showListDialog(position, "确认到店");
                            }
                        } else if (projectType.equals("4")) {
                            setLoadingDiaLog(true);
                            delPosition = position;
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=delqidan&id=" + mList.get(position).id, 732, AllBatchCustomerListActivity.this);
                        } else {
                            Intent intents = new Intent(AllBatchCustomerListActivity.this, DisposableActivity.class);
                            Bundle bundles = new Bundle();
                            bundles.putInt("id", customerlist.id);
                            bundles.putInt("num", 1);
                            intents.putExtra("data", bundles);
                            startActivity(intents);
                        }
                        break;
                    // Index 2 is reached only for type 6, where it is delete; delPosition lets the
                    // 732 response remove the row.
                    case 2://删除
                        setLoadingDiaLog(true);
                        delPosition = position;
                        if (projectType.equals("6")) {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllBatchCustomerListActivity.this);

                        } else {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllBatchCustomerListActivity.this);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 筛选
     */
    private void initScreenView() {
        mListRela = findViewById(R.id.list_rela);
        mTypeList = findViewById(R.id.type_list);
        mChildList = findViewById(R.id.child_list);
        mTypeChildView = findViewById(R.id.typechild_view);
        mClearScreenTx = findViewById(R.id.clear_screen_tx);
        screenTx = findViewById(R.id.screen_tx);
        mScreenNameTx = findViewById(R.id.screen_name_tx);
        screenTx.setOnClickListener(this);
        mScreenNameTx.setOnClickListener(this);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mTypeChildList = findViewById(R.id.typechild_list);
        mCustomerList = findViewById(R.id.customer_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = Utils.getUISize(this, 1.15);// 按屏幕比例设置高度
        mTypeChildView.setLayoutParams(linearParams);
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mCustomerList.getLayoutParams(); //取控件当前的布局参数
        linearParams1.height = Utils.getUISize(this, 0.9);// 按屏幕比例设置高度
        mCustomerList.setLayoutParams(linearParams1);
    }

    /***
     * 提示框
     */

    private void showListDialog(final int position, String name) {
        final String[] items = {name};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(this);
        listDialog.setTitle("到店操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("treasureId", mList.get(position).treasureId + "");
                if (mList.get(position).isReach == 1) {//已到店
                    map.put("isReach", "0");
                    delPosition = -1;
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id,
                            732, map, AllBatchCustomerListActivity.this);
                } else {
                    map.put("isReach", "1");
                    // 跳转到报备到店
                    Intent intent = new Intent(AllBatchCustomerListActivity.this, ReportArrivalActivity.class);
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

    /***
     * 确认到店的对话框
     */
    private void builder(int position) {
        View outerView;
        try {
            outerView = LayoutInflater.from(this).inflate(R.layout.home_customer_arrival_dialog, null);
            if (outerView == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        diabg = (LinearLayout) outerView.findViewById(R.id.lLayout_diabg);
        LinearLayout mCheckTimeLinear = (LinearLayout) outerView.findViewById(R.id.check_time_linear);
        mCheckTime = (TextView) outerView.findViewById(R.id.check_time);
        LinearLayout mServiceLinear = (LinearLayout) outerView.findViewById(R.id.service_linear);
        mServiceTx = (TextView) outerView.findViewById(R.id.service_tx);
        LinearLayout gcLinear = (LinearLayout) outerView.findViewById(R.id.design_linear);
        mDesignTx = (TextView) outerView.findViewById(R.id.design_tx);
        TextView serviceTx = (TextView) outerView.findViewById(R.id.custom_service_tx);
        TextView designTx = (TextView) outerView.findViewById(R.id.custom_design_tx);
        serviceTx.setText(Utils.getCustomName(this, "custom_params_serviceStr"));
        designTx.setText(Utils.getCustomName(this, "custom_params_designStr"));
        mServiceTx.setText(mList.get(position).reportService);
        mDesignTx.setText(mList.get(position).reportDesign);
        TextView cancelTx = (TextView) outerView.findViewById(R.id.cancel_tx);
        TextView submitTx = (TextView) outerView.findViewById(R.id.submit_tx);
        View validView = outerView.findViewById(R.id.valid_view);
        TextView validTx = (TextView) outerView.findViewById(R.id.submit_valid_tx);
        if (mList.get(position).custTypeInt == 3) {//客户列表客户没有有效
            validView.setVisibility(View.GONE);
            validTx.setVisibility(View.GONE);
            submitTx.setTextColor(getResources().getColor(R.color.wuse37));
        }
        mCheckTimeLinear.setOnClickListener(this);
        mServiceLinear.setOnClickListener(this);
        mServiceLinear.setTag(position);
        gcLinear.setOnClickListener(this);
        gcLinear.setTag(position);
        cancelTx.setOnClickListener(this);
        submitTx.setOnClickListener(this);
        submitTx.setTag(position);

        validTx.setOnClickListener(this);
        validTx.setTag(position);
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(outerView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (0.85 * DynamicView.dynamicWidth(this)), LinearLayout
                .LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Posts an arrival change for the row, toggling isReach and sending the chosen time and the
     * service and designer ids with flag 732. With isValid 1 it also starts the workflow check
     * (5683). A missing time stops it, and when neither the row nor the dialog has a service or
     * designer the user must confirm first.
     */
    private void submitValid(final int position, final int isValid) {
        delPosition = -1;
        if (TextUtils.isEmpty(mCheckTime.getText().toString())) {
            ToastUtils.showShortCenterToast(this, "请选择到店时间");
            return;
        }
        if (TextUtils.isEmpty(mList.get(position).service) && TextUtils.isEmpty(mList.get(position).design) &&
                TextUtils.isEmpty(mServiceTx.getText().toString()) && TextUtils.isEmpty(mDesignTx.getText().toString())) {
            // Same request as the else branch, run only after the user confirms going on with no
            // service or designer.
            new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle(
                    getResources().getString(R.string.activity_name))
                    .setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？").setPositiveButton("确认", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setLoadingDiaLog(true);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("treasureId", mList.get(position).treasureId + "");
                    if (mList.get(position).isReach == 1) {//已到店
                        map.put("isReach", "0");
                    } else {
                        map.put("isReach", "1");
                    }
                    map.put("reachDateTime", mCheckTime.getText().toString());
                    map.put("serviceId", mSeriveId);
                    map.put("designerId", mDesignId);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id,
                            732, map, AllBatchCustomerListActivity.this);
                    if (isValid == 1) {
                        positionInt = position;
                        _Volley().volleyRequest_GET(
                                "/newmobilehandle/projectChange.ashx?" +
                                        "action=checkischonse&type=14" +
                                        "&projectid=" + projectId, 5683,
                                AllBatchCustomerListActivity.this);
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            setLoadingDiaLog(true);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("treasureId", mList.get(position).treasureId + "");
            if (mList.get(position).isReach == 1) {//已到店
                map.put("isReach", "0");
            } else {
                map.put("isReach", "1");
            }
            map.put("reachDateTime", mCheckTime.getText().toString());
            map.put("serviceId", mSeriveId);
            map.put("designerId", mDesignId);
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id,
                    732, map, this);
            if (isValid == 1) {
                positionInt = position;
                _Volley().volleyRequest_GET(
                        "/newmobilehandle/projectChange.ashx?" +
                                "action=checkischonse&type=14" +
                                "&projectid=" + projectId, 5683,
                        this);
            }
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent requestdata) {
        super.onActivityResult(requestCode, resultCode, requestdata);
        // Code 16 with result 256 is a person picker: addId and addName fill the field chosen by
        // checkSend. Code 294 with result 338 is the search screen, whose terms reload from page
        // 1.
        if (requestCode == 16 && resultCode == 256) {
            if (checkSend == 1) {
                mSeriveId = requestdata.getStringExtra("addId");
                mServiceTx.setText(requestdata.getStringExtra("addName"));

            } else if (checkSend == 2) {
                mDesignId = requestdata.getStringExtra("addId");
                mDesignTx.setText(requestdata.getStringExtra("addName"));
            }
        } else if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            keyWord = requestdata.getStringExtra("searchStr").replace("&keyword=", "");
            customerkeywordjson = requestdata.getStringExtra("customerkeywordjson");
            getData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel and only finishes when none is open; both paths
        // return false.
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
        mList.clear();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Builds a new workflow dialog each time it is called, with a list half the screen size tall.
     * A tap checks one entry and sets processId, and the confirm button goes through onClick's
     * determine_btn case.
     */
    private void mProcessBuilder() {
        // 加载自定义布局
        View outerView = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) outerView.findViewById(R.id.lLayout_diabg);//布局
        companyList = (ListView) outerView.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) outerView.findViewById(R.id.determine_btn);

        companyList.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.getUISize(this, 0.5)));
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item,editionlist);

        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(outerView);
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (0.85 * DynamicView.dynamicWidth(this)), LinearLayout.LayoutParams.WRAP_CONTENT));

        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                processId = editionlist.get(position).id;
                for (int i = 0; i < editionlist.size(); i++) {
                    GroupEdition edition = editionlist.get(i);
                    edition.ischeck = false;
                    editionlist.set(i, edition);
                }
                GroupEdition edition = editionlist.get(position);
                edition.ischeck = true;
                editionlist.set(position, edition);
                editionAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Chooses the workflow step. No workflows with approval on shows the server message; more than
     * one requests the list (5475). Otherwise it submits at once, with flowId set to the default
     * workflow id when approval is on and without it when off. E.g. count 1 with approval on sends
     * the default id.
     */
    private void setProcessData(String json) {
        JSONObject jb = Utils.jsonIsTrue(json);
        JSONObject jsonObject = JSON.parseObject(jb.getString("data"));
        workFlowCount = jsonObject.getIntValue("workFlowCount");//流程的数量
        isChonseFlow = jsonObject.getIntValue("isEnable");//0否，1是
        processId = jsonObject.getIntValue("workFlowId");//默认的ID
        if (workFlowCount == 0 && isChonseFlow == 1) {
            DialogBox.alert(this, jsonObject.getString("msgStr"));

        } else if (workFlowCount > 1) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?" +
                    "action=flowlist&projectId=" + mList.get(positionInt).id
                    + "&type=14", 5475, this);
        } else {
            if (isChonseFlow == 1) {
                setLoadingDiaLog(true);
                setLoadingContent("提交数据中");
                _Volley().volleyRequest_GET(
                        "/mobileHandle/client/myclientdetail.ashx?" +
                                "projectid=" + mList.get(positionInt).id + "&action=youxiao" +
                                "&flowId=" + processId
                        , 563, this);
            } else {
                setLoadingDiaLog(true);
                setLoadingContent("提交数据中");
                _Volley().volleyRequest_GET(
                        "/mobileHandle/client/myclientdetail.ashx?" +
                                "projectid=" + mList.get(positionInt).id + "&action=youxiao"
                        , 563, this);
            }
        }
    }


    /**
     * Fills the workflow choices with the first entry preselected and its id in processId; an
     * empty list gives a toast instead of the dialog.
     */
    private void setProcessList(String json) {
        editionlist.clear();
        JSONObject jb = Utils.jsonIsTrue(json);
        JSONObject data = JSON.parseObject(jb.getString("data"));
        JSONArray array = JSON.parseArray(data.getString("row"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                GroupEdition edition = new GroupEdition();
                if (i == 0) {
                    processId = object.getIntValue("id");
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = object.getIntValue("id");
                edition.company = object.getString("name");
                editionlist.add(edition);
            }
        }
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
        } else {
            mProcessBuilder();
            editionAdapter.notifyDataSetChanged();
            mProcessDialog.show();
        }

    }


    @Override
    protected String setTitleString() {
        return "我的客户";
    }

}
