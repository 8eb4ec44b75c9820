/*
 * Shows a paged, filterable list of work orders. When launched with an assignment flag of 1, it
 * also lets the user tick orders and hand them to a chosen employee. On start and on pull-down the
 * activity first fetches the filter configuration (task 357). That success handler builds the tab
 * options and type modules and only then calls getData, so the list request (task 355) always
 * follows the filters. The four tabs each keep one chosen id in the fields that getData sends. The
 * type panel writes into selectId, which submit, chip delete and the chip builder copy into
 * mSubmitSelectId. Assignment goes through PersonSelectorActivity, a confirmation dialog and an
 * assign request (task 20872) that reloads page 1.
 */
package com.mobile.cloudcubic.mine.workorder.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.mine.workorder.news.adapter.AllMyWorkOrderAdapter;
import com.mobile.cloudcubic.mine.workorder.news.entity.WorkOrderList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own listener for buttons, both option grids and the order list, which onItemClick
 * tells apart by view id. It also handles the four screen tabs and the filter chip delete
 * callback.
 */
public class AllMyWorkOrderActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    /**
     * List endpoint path, built once in onCreate with the assignment flag already in the query.
     * getData appends one more query parameter before each request.
     */
    private String url;
    private ListViewScroll genCenter_list;
    private AllMyWorkOrderAdapter recordAdapter;
    /**
     * Rows shared with recordAdapter. Bind clears them only for page 1 and appends on later pages.
     * The selection loops read and write each row's isAssignment flag.
     */
    private ArrayList<WorkOrderList> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;

    private int moreId, postId, rangeId, timeId;// 标签手动选中的值，优先级、类型、状态、时间
    /**
     * Set to true by the first page bound after a reset and cleared again by pull-down refresh.
     */
    private boolean isAddScreen;
    /**
     * Permission flags read from every list response in Bind. onIntentClick checks isCreate before
     * isAssign, and Bind forces both to 0 in assignment mode.
     */
    private int isCreate, isAssign;
    private RelativeLayout mListRela;
    private GridView mTypeList;
    private TextView mScreenNameTx;
    private TextView mClearScreenTx, screenTx;
    private Button mSubmitBtn;
    private String postName;
    private ListViewScroll mTypeChildList;
    private ScrollView mTypeChildView;
    private View mViewList;
    private GridView mChildList;
    private ScreenTermTabView tabBtn;
    private String tab1 = "时间", tab2 = "状态", tab3 = "类型", tab4 = "优先级";
    private RecyclerView mFilterSetRCView;
    private List<FilterSet> mFilterList = new ArrayList<>();// 筛选条件集合
    private FilterSetListAdapter mFilterSetAdapter;
    /**
     * Page number starting at 1. Pull-up increments it before the request, and onFailure steps it
     * back so the failed page is asked for again.
     */
    private int pageIndex = 1;
    private String keyWord = "";
    /**
     * Tab option modules parsed from screeModule. setScreenData copies the entries of the module
     * whose name equals a tab title into mScreenList.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Type modules parsed from the rows array of the filter response. The chip builders resolve a
     * selected id to its display name by searching these.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Entries of the tab panel currently open. They are the same objects as in the matching
     * mScreenEntity module, so state changes on them show in both.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();// 多级筛选值
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    private AllCustomerScreenTextAdapter mScreenAdapter, mScreenUserAdapter;
    private AllCustomerScreenAdapter mTypeAdapter;// 筛选类型
    /**
     * Working selection of the type panel, keyed by module name with the chosen id as a string. It
     * reaches the chips only once copied into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<>();// 筛选的值
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();// 赛选的提交值
    /**
     * Which tab's panel is open. setClearNumberScreen sets at most one of them to 1, and the
     * option grid click uses the first one equal to 1 to decide which id to change.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    private int isAssignment;//0:正常录入，1分派工单
    private View selectView;
    private TextView allSelectTx;
    private TextView submitMoreTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the refresh event reaches
        // onEventMainThread only while the activity lives.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the extra is missing, which gives the plain list without selection
        // controls.
        isAssignment = getIntent().getIntExtra("isAssignment", 0);
        genCenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        tabBtn = findViewById(R.id.tabBtn_view);
        tabBtn.setContent(tab1, tab2, tab3, tab4);
        tabBtn.setOnTabClick(this);
        findViewById(R.id.stick_btn).setOnClickListener(this);
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The filter chips lay out in one row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(layoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        // The selection views are looked up and wired only in assignment mode, so selectView,
        // allSelectTx and submitMoreTx stay null otherwise. The code that touches them runs only
        // from clicks available in that mode.
        if (isAssignment == 1) {//工单分派
            selectView = findViewById(R.id.select_view);
            allSelectTx = (TextView) findViewById(R.id.all_select_tx);
            selectView.setOnClickListener(this);
            allSelectTx.setOnClickListener(this);
            findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
            submitMoreTx = (TextView) findViewById(R.id.submit_more_tx);
            submitMoreTx.setOnClickListener(this);
        }
        // Must run before the adapters below are attached, because it assigns mTypeChildList,
        // mTypeList and mChildList.
        initScreenView();
        // Both modes use the same endpoint; only the isAssign query value changes.
        url = "/mobileHandle/workorder/workorderhandler.ashx?action=list&version=1&isAssign=" + isAssignment;
        recordAdapter = new AllMyWorkOrderAdapter(this, mList, isAssignment);
        genCenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(genCenter_list, this);
        genCenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down is a full reset: keyword, page, both selection maps, the four tab ids
                // and postName are cleared. The filter config is then fetched again, and its
                // success handler reloads page 1.
                keyWord = "";
                pageIndex = 1;
                selectId.clear();//清除选中数据,下拉刷新所有数据
                mSubmitSelectId.clear();
                //筛选条件清空
                timeId = 0;
                rangeId = 0;
                postId = 0;
                moreId = 0;
                postName = "";
                isAddScreen = false;
                // The dialog is closed again in onSuccess or onFailure for whichever task answers.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=screelist&version=1", 357, AllMyWorkOrderActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The next page uses the current keyword and tab ids. If this request fails,
                // onFailure lowers pageIndex again.
                pageIndex++;
                getData();
            }
        });
        // The type adapter is handed selectId itself, so the selections it shows and the map later
        // read by submit are the same object.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new AllCustomerScreenTextAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new AllCustomerScreenTextAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // Only the filter config is requested here. The first list request is sent from onSuccess
        // once task 357 succeeds.
        _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=screelist&version=1", 357, AllMyWorkOrderActivity.this);
    }

    //获取列表数据
    public void getData() {
        // Sends the keyword and the four tab ids as form fields, each id converted to a string,
        // with 0 meaning no choice for that tab.
        setLoadingDiaLog(true);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("keyWord", keyWord);
        hashMap.put("timeid", "" + timeId);
        hashMap.put("status", "" + rangeId);//状态
        hashMap.put("categoryid", "" + postId);//类型
        hashMap.put("priority", "" + moreId);//优先
        // Task 355 routes the reply to Bind. The page number and Config.pageSize travel as
        // separate arguments, not in this map.
        _Volley().volleyStringRequest_POST_PAGE(url + "&v=1", pageIndex, Config.pageSize, 355, hashMap, this);
    }

    // 收到刷新事件后重新加载列表
    public void onEventMainThread(String msg) {
        // Only the exact string AllWorkOrder triggers a reload; any other posted string is
        // ignored. Page 1 makes Bind replace the list rather than append.
        if (msg.equals("AllWorkOrder")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_myworkorderlist_new_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "我的工单";
    }

    @Override
    protected void onIntentClick(View v) {
        // With neither permission the operation button shows the search icon (see Bind), so it
        // opens search with request 294. Otherwise creation is checked before assignment when both
        // flags are 1.
        if (isCreate == 0 && isAssign == 0) {
            startActivityForResult(new Intent(this, ProjectSearchActivity.class).putExtra("type", 3), 294);
            overridePendingTransition(0, 0);
        } else {
            if (isCreate == 1) {
                startActivity(new Intent(this, NewWorkOrderActivity.class));
            } else if (isAssign == 1) {
                // Opens a second instance of this activity in assignment mode instead of switching
                // the current one.
                startActivity(new Intent(this, AllMyWorkOrderActivity.class).putExtra("isAssignment", 1));
            }
        }

    }

    @Override
    protected void onIntentClick1(View v) {
        // Always opens search with the same request code 294, so onActivityResult treats both
        // search entry points alike.
        startActivityForResult(new Intent(this, ProjectSearchActivity.class).putExtra("type", 3), 294);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(String url, int taskId) {
        // The loading dialog and the pull-to-refresh spinner are closed for every task id before
        // the response is parsed.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (taskId == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(url);
            if (jsonObject.getIntValue("status") == 200) {
                // Bind parses the raw response string again instead of reusing jsonObject.
                Bind(url);
            } else {
                DialogBox.alertFins(AllMyWorkOrderActivity.this, jsonObject.getString("msg"));
            }
        } else if (taskId == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(url);
            if (jsonObject.getIntValue("status") == 200) {
                // Order matters here. mScreenTypeBind parses the data field itself and rebuilds
                // the chips from selectId. mScreenBind receives the already parsed data for the
                // tab options. getData then loads the list against those filters.
                mScreenTypeBind(jsonObject);
                mScreenBind(JSON.parseObject(jsonObject.getString("data")));
                getData();
            } else {
                DialogBox.alertFins(AllMyWorkOrderActivity.this, jsonObject.getString("msg"));
            }
        } else if (taskId == 20872) {//分派任务
            JSONObject jsonObject = Utils.jsonIsTrue(url);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                // After a successful assignment page 1 is reloaded, which replaces every row with
                // freshly built objects.
                pageIndex = 1;
                getData();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object msg, int taskId) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, msg);
        // Example: pull-up moved pageIndex from 2 to 3 and the request failed. It returns to 2, so
        // the next pull-up asks for page 3 again.
        if (pageIndex > 1) pageIndex--;
        // A failure on the first page with nothing shown closes the screen instead of leaving an
        // empty list.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    //数据适配
    public void Bind(String contString) {
        JSONObject jsonObject = JSON.parseObject(contString);
        // Page 1 replaces the list; later pages append to it.
        if (pageIndex == 1) {//第一页清空数据
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
            }
        }
        JSONObject object = jsonObject.getJSONObject("data");
        isCreate = object.getIntValue("isCreate");//0不显示  1显示
        isAssign = object.getIntValue("isAssign");//0不显示  1显示
        // In assignment mode both permission buttons are suppressed, so only the search icon is
        // offered.
        if (isAssignment == 1) {
            isCreate = 0;
            isAssign = 0;
        }
        // When both flags are 1, both calls run and the assign image is set second.
        if (isCreate == 1) {
            setOperationImage(R.mipmap.icon_all_add);
        }
        if (isAssign == 1) {
            setOperationImage(R.mipmap.icon_workorder_assignment);
        }
        // With no permission the search icon takes the first button and the second is set with 0.
        // Otherwise search moves to the second button.
        if (isCreate == 0 && isAssign == 0) {
            setOperationImage(R.mipmap.icon_all_search_sel);
            setOperationImage1(0);
        } else {
            setOperationImage1(R.mipmap.icon_all_search_sel);
        }
        // A missing rows array leaves page 1 empty or a later page unchanged, and the adapter is
        // still notified.
        JSONArray jsonArray = JSON.parseArray(object.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element is turned back into text and parsed again. Null elements are
                // skipped.
                JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                if (obj != null) {
                    WorkOrderList workOrderList = new WorkOrderList();
                    workOrderList.id = obj.getIntValue("id");
                    workOrderList.code = obj.getString("code");
                    workOrderList.statusid = obj.getIntValue("statusid");
                    workOrderList.status = obj.getIntValue("status");
                    workOrderList.statusStr = obj.getString("statusStr");//状态
                    workOrderList.color = obj.getString("statusStrcolor");
                    workOrderList.reminderStr = obj.getString("reminderStr");
                    workOrderList.statusStrcolor = obj.getString("color");
                    workOrderList.statusStrbgcolor = obj.getString("bgcolor");
                    workOrderList.title = obj.getString("title");
                    workOrderList.add_time = obj.getString("add_time");
                    workOrderList.content = obj.getString("content");
                    workOrderList.categoryname = obj.getString("categoryname");
                    workOrderList.companyName = obj.getString("companyName");
                    workOrderList.isReminder = obj.getIntValue("isReminder");
                    workOrderList.projectId = obj.getIntValue("projectId");
                    workOrderList.cspId = obj.getIntValue("cspId");
                    workOrderList.schedulebtnShow = obj.getIntValue("schedulebtnType");
                    workOrderList.reminderbtnShow = obj.getIntValue("reminderbtnShow");//催办是否显示  1：显示
                    workOrderList.feedbackbtnShow = obj.getIntValue("feedbackbtnShow");//反馈工单是否显示 1：显示
                    workOrderList.evaluatebtnShow = obj.getIntValue("evaluatebtnShow");//评价是否显示  1:显示
                    mList.add(workOrderList);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    //筛选条件
    public void mScreenBind(JSONObject jsonObject) {
        // Rebuilds the tab option modules from scratch, so any previously highlighted entry
        // objects are replaced.
        mScreenEntity.clear();
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("screeModule"));
        if (jsonArray != null) {//筛选条件列表，有多个筛选标题
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    AllCustomerEntity customerEntity = new AllCustomerEntity();
                    customerEntity.name = object.getString("name");
                    customerEntity.mScreenList = new ArrayList<>();
                    // A module without a chilModuleRows array is still added, with an empty entry
                    // list.
                    JSONArray typeArray = JSON.parseArray(object.getString("chilModuleRows"));//筛选标题包含的筛选list
                    if (typeArray != null) {
                        for (int j = 0; j < typeArray.size(); j++) {
                            JSONObject typeObject = JSON.parseObject(typeArray.get(j).toString());
                            if (typeObject != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                // Entries under the module whose name equals this literal are read
                                // differently. They carry a type string and a list of users from
                                // userRows instead of an id, and their state is not assigned here.
                                if (object.getString("name").equals("职务")) {
                                    changeScreen.name = typeObject.getString("str");
                                    changeScreen.type = typeObject.getString("type");
                                    changeScreen.userList = new ArrayList<>();
                                    //职务下的人员列表
                                    JSONArray userArray = JSON.parseArray(typeObject.getString("userRows"));
                                    if (userArray != null) {
                                        for (int k = 0; k < userArray.size(); k++) {
                                            JSONObject userObject = JSON.parseObject(userArray.get(k).toString());
                                            if (userObject != null) {
                                                ChangeScreen userScreen = new ChangeScreen();
                                                userScreen.id = userObject.getIntValue("id");
                                                userScreen.name = userObject.getString("userName");
                                                changeScreen.userList.add(userScreen);
                                            }
                                        }
                                    }
                                } else {
                                    // Entries of every other module get an id, start unselected
                                    // and have an empty user list.
                                    changeScreen.id = typeObject.getIntValue("id");
                                    changeScreen.name = typeObject.getString("str");
                                    changeScreen.state = 0;
                                    changeScreen.userList = new ArrayList<>();
                                }
                                customerEntity.mScreenList.add(changeScreen);
                            }
                        }
                    }
                    mScreenEntity.add(customerEntity);
                }
            }
        }
    }

    //筛选类型
    public void mScreenTypeBind(JSONObject jsonObject) {
        // Rebuilds the type modules, then refreshes the panel and the chip row. The chips are
        // resolved against these new modules.
        mScreenTypeEntity.clear();
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        //筛选列表
        JSONArray jsonArray = JSON.parseArray(object.getString("rows"));//筛选列表
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                if (obj != null) {
                    AllCustomerEntity customerEntity = new AllCustomerEntity();
                    customerEntity.name = obj.getString("moduleStr");
                    //是否多选
                    if (customerEntity.name.equals("项目状态") || customerEntity.name.equals("项目阶段") || customerEntity.name.equals("参与活动") || customerEntity.name.equals("其他") || customerEntity.name.equals("重要程度") || customerEntity.name.equals("来源类型")) {
                        customerEntity.isMultipleChoice = 1;
                    }
                    // Each module gets 4 by default and 2 for the one named here. The adapter
                    // decides what the number means.
                    customerEntity.number = 4;
                    if (obj.getString("moduleStr").equals("参与活动")) {
                        customerEntity.number = 2;
                    }
                    customerEntity.mScreenList = new ArrayList<>();
                    JSONArray typeArray = JSON.parseArray(obj.getString("chilModuleArr"));//筛选列表
                    if (typeArray != null) {
                        for (int j = 0; j < typeArray.size(); j++) {
                            JSONObject typeObject = JSON.parseObject(typeArray.get(j).toString());
                            if (typeObject != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                changeScreen.id = typeObject.getIntValue("id");
                                changeScreen.name = typeObject.getString("str");
                                changeScreen.state = 0;
                                customerEntity.mScreenList.add(changeScreen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(customerEntity);
                    // Right after the module with this name, a synthetic time-range module is
                    // inserted. It holds one entry with start and end labels, a fixed id and
                    // isCheckTime set to 1.
                    if (customerEntity.name.equals("到店日期")) {
                        AllCustomerEntity customerCheckEntity = new AllCustomerEntity();
                        customerCheckEntity.name = "时间区间";
                        customerCheckEntity.number = 1;
                        customerCheckEntity.mScreenList = new ArrayList<>();
                        ChangeScreen changeScreen = new ChangeScreen();
                        changeScreen.id = 123456;
                        changeScreen.name = "开始时间";
                        changeScreen.nameTx = "结束时间";
                        changeScreen.state = 0;
                        changeScreen.isCheckTime = 1;
                        customerCheckEntity.mScreenList.add(changeScreen);
                        mScreenTypeEntity.add(customerCheckEntity);
                    }
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
        _ErgodicScreenTab();
    }

    //遍历筛选的结果
    private void _ErgodicScreenTab() {
        // Commits the working selection and builds one chip per committed key. The keys come from
        // a HashMap, so chip order follows the map's iteration order, not the panel order.
        mSubmitSelectId.clear();
        mSubmitSelectId.putAll(selectId);//筛选条件  值
        mFilterList.clear();
        Iterator iter = mSubmitSelectId.keySet().iterator();
        while (iter.hasNext()) {
            FilterSet filterSet = new FilterSet();
            String key = (String) iter.next();
            filterSet.key = key;
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if (mScreenTypeEntity.get(i).name.equals(key)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        // Ids are compared as strings, for example entry id 7 matches a stored
                        // value of "7". A key with no matching module or entry leaves the chip
                        // value unassigned.
                        if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(key))) {
                            filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                        }
                    }
                }
            }
            mFilterList.add(filterSet);
        }
        mFilterSetAdapter.notifyDataSetChanged();
        // The chip row is hidden when there are no committed filters.
        if (mFilterList.size() == 0) {
            mFilterSetRCView.setVisibility(View.GONE);
        } else {
            mFilterSetRCView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int i;
        switch (v.getId()) {
            case R.id.select_view://全选
            case R.id.all_select_tx://全选
                // The label text records the mode. While it reads the select-all text, every
                // loaded row is ticked; otherwise every row is unticked.
                if (allSelectTx.getText().toString().equals("全选")) {
                    for (i = 0; i < mList.size(); i++) {
                        WorkOrderList workOrderList = mList.get(i);
                        workOrderList.isAssignment = 1;
                        mList.set(i, workOrderList);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    allSelectTx.setText("取消全选");
                    // The count covers only rows already loaded, for example 40 after two pages of
                    // 20, not a server total.
                    submitMoreTx.setText("分派工单 (" + mList.size() + ")");
                } else {
                    for (i = 0; i < mList.size(); i++) {
                        WorkOrderList workOrderList = mList.get(i);
                        workOrderList.isAssignment = 0;
                        mList.set(i, workOrderList);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                    allSelectTx.setText("全选");
                    submitMoreTx.setText("分派工单 (0)");
                }
                recordAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_more_tx://分派
                // Rows are counted again here rather than read from the label. The picker opens
                // only when at least one row is ticked, and its result comes back as request 16.
                int selectCount = 0;
                for (i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1) selectCount++;
                }
                if (selectCount > 0) {
                    startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("type", 2)
                            .putExtra("noCheckTab", 1)
                            .putExtra("isCopy", 2)
                            .putExtra("isSecondLevel", 2)
                            .putExtra("fromType", 2)
                            .putExtra("url", "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=2")
                            .putExtra("title", "在职员工"), 16);
                } else {
                    ToastUtils.showShortCenterToast(this, "请选择需要分派的工单");
                }
                break;
            case R.id.stick_btn://置顶
                // Scrolls the inner ScrollView back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.clear_screen_tx://重置筛选条件
                // Reset clears the tab ids, the highlighted tab options, the type entry states and
                // both selection maps. It sends no request; the list reloads on a later submit or
                // tab choice.
                timeId = 0;
                rangeId = 0;
                postId = 0;
                moreId = 0;
                setScreenDataClearState();
                mScreenAdapter.notifyDataSetChanged();
                for (int j = 0; j < mScreenTypeEntity.size(); j++) {
                    for (int i1 = 0; i1 < mScreenTypeEntity.get(j).mScreenList.size(); i1++) {
                        mScreenTypeEntity.get(j).mScreenList.get(i1).state = 0;
                    }
                }
                selectId.clear();
                mSubmitSelectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.list_view://关闭筛选面板
                // Tapping this area closes the panel and clears all four tab flags, so the next
                // tab tap opens its panel again.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.submit_btn://提交筛选条件
                // Submit commits selectId and reloads page 1. It then rebuilds the chips the same
                // way _ErgodicScreenTab does and closes the panel.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                mFilterList.clear();
                Iterator iter = mSubmitSelectId.keySet().iterator();
                while (iter.hasNext()) {
                    FilterSet filterSet = new FilterSet();
                    String key = (String) iter.next();
                    filterSet.key = key;
                    for (int z = 0; z < mScreenTypeEntity.size(); z++) {
                        if (mScreenTypeEntity.get(z).name.equals(key)) {
                            for (int j = 0; j < mScreenTypeEntity.get(z).mScreenList.size(); j++) {
                                if (("" + mScreenTypeEntity.get(z).mScreenList.get(j).id).equals(mSubmitSelectId.get(key))) {
                                    filterSet.value = mScreenTypeEntity.get(z).mScreenList.get(j).name;
                                }
                            }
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
            default:
                break;
        }
    }


    //删除筛选条件
    @Override
    public void delete(String id) {
        //将选中的筛选条件置空
        if (selectId.containsKey(id)) {
            // Nothing happens when the chip's key is no longer in selectId. Otherwise the loop
            // unticks every entry in each type module whose name is a selected key.
            Iterator iter = selectId.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            // The key is removed only after the reset loop, so that loop still visits the deleted
            // module. The rest is then recommitted, the chips rebuilt and the list reloaded.
            selectId.remove(id);
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            Iterator selectIter = mSubmitSelectId.keySet().iterator();
            while (selectIter.hasNext()) {
                FilterSet filterSet = new FilterSet();
                String key = (String) selectIter.next();
                filterSet.key = key;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(key))) {
                                filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                            }
                        }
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
            // The reload uses the tab ids and keyword, which deleting a chip leaves unchanged.
            getData();
        }
    }

    //点击第一个tab
    @Override
    public void tabLeft() {
        // Every tab shows the option grid and hides the type panel and user grid before its toggle
        // check.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        // This tab sets the header text before the toggle check; the other three set it only in
        // the opening branch.
        screenTx.setText(tab1);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        // A closed tab opens with its options and becomes the only open flag; tapping the same tab
        // again closes the panel. For example, tapping time and then status opens status, because
        // setClearNumberScreen zeroed isScreen1.
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData(tab1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    //点击第二个tab
    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            setScreenData(tab2);
            screenTx.setText(tab2);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    //点击第三个tab
    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0);
            setScreenData(tab3);
            screenTx.setText(tab3);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3 = 0;
        }
    }

    //点击第四个tab
    @Override
    public void tabRight1() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1);
            setScreenData(tab4);
            screenTx.setText(tab4);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    //选中tab
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        // Passing four zeros marks every panel closed.
        isScreen1 = screen1;
        isScreen2 = screen2;
        isScreen3 = screen3;
        isScreen4 = screen4;
    }

    //将上一次选择的值展示
    private void setScreenData(String tabTitle) {
        // Copies references, so the entries in mScreenList are the module's own objects. With no
        // module of that title, mScreenList keeps the previous tab's entries.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(tabTitle)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //更改选中值
    private void setScreenDataState(String tabTitle) {
        // Writes the panel entries back into the module with that title.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(tabTitle)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //修改用户名值---即分类下面用户状态值
    private void setScreenUserDataState(String tabTitle) {
        // The break only leaves the inner loop, so matching entries in later modules are updated
        // too.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(tabTitle)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    //用户数据清空
    private void setScreenUserDataClearState(String tabTitle) {
        // Unticks every user under the named module. The break stops after the first module with
        // that name.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(tabTitle)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
                    }
                }
                break;
            }
        }
    }

    //筛选  全不选
    private void setScreenDataClearState() {
        // Single-choice reset for the open tab. The option click handlers call it before ticking
        // the new choice.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int j;
        // In assignment mode a row tap toggles its tick and recounts. Otherwise it opens the
        // details screen with the row id.
        if (adapterView.getId() == R.id.gencenter_list) {
            WorkOrderList workOrderList = mList.get(position);
            if (isAssignment == 1) {
                if (workOrderList.isAssignment == 1) {
                    workOrderList.isAssignment = 0;
                    // Unticking any row switches the label back to the select-all text, so the
                    // next press of it ticks every row.
                    allSelectTx.setText("全选");
                } else {
                    workOrderList.isAssignment = 1;
                }
                int index = 0;
                for (j = 0; j < mList.size(); j++) {
                    if (mList.get(j).isAssignment == 1) index++;
                }
                submitMoreTx.setText("分派工单 (" + index + ")");
                // The same object is stored back at its own index, so the list keeps the toggled
                // row.
                mList.set(position, workOrderList);
                recordAdapter.notifyDataSetChanged();
            } else {
                try {
                    Intent intent = new Intent(this, WorkOrderDetailsActivity.class);
                    intent.putExtra("id", workOrderList.id);
                    startActivity(intent);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
            }
        } else if (adapterView.getId() == R.id.type_list) {
            // The open tab decides which id the tapped option sets: time, status, type or
            // priority.
            if (isScreen1 == 1) {
                ChangeScreen changeScreen = mScreenList.get(position);
                // The prior state is read before all entries are cleared. Tapping the selected
                // entry deselects it and sets the id to 0, while tapping another entry moves the
                // single selection. Example: a status entry with id 3 tapped twice gives rangeId
                // 3, then 0.
                int isChoice = changeScreen.state;
                setScreenDataClearState();
                if (isChoice == 0) {
                    timeId = changeScreen.id;
                    changeScreen.state = 1;
                } else {
                    timeId = 0;
                    changeScreen.state = 0;
                }
                mScreenList.set(position, changeScreen);
                // A new selection closes the panel; a deselection keeps it open and only refreshes
                // the grid. In both cases the list is requested again.
                if (changeScreen.state == 1) {
                    setScreenDataState(tab1);
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                getData();
            } else if (isScreen2 == 1) {
                ChangeScreen changeScreen = mScreenList.get(position);
                int isChoice = changeScreen.state;
                setScreenDataClearState();
                if (isChoice == 0) {
                    rangeId = changeScreen.id;
                    changeScreen.state = 1;
                } else {
                    rangeId = 0;
                    changeScreen.state = 0;
                }
                mScreenList.set(position, changeScreen);
                setScreenDataState(tab2);
                if (changeScreen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                getData();
            } else if (isScreen3 == 1) {
                ChangeScreen changeScreen = mScreenList.get(position);
                int isChoice = changeScreen.state;
                setScreenDataClearState();
                if (isChoice == 0) {
                    postId = changeScreen.id;
                    changeScreen.state = 1;
                } else {
                    postId = 0;
                    changeScreen.state = 0;
                }
                mScreenList.set(position, changeScreen);
                setScreenDataState(tab3);
                if (changeScreen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                getData();
            } else if (isScreen4 == 1) {
                ChangeScreen changeScreen = mScreenList.get(position);
                int isChoice = changeScreen.state;
                setScreenDataClearState();
                if (isChoice == 0) {
                    moreId = changeScreen.id;
                    changeScreen.state = 1;
                } else {
                    moreId = 0;
                    changeScreen.state = 0;
                }
                mScreenList.set(position, changeScreen);
                setScreenDataState(tab4);
                if (changeScreen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                getData();
            }
        } else if (adapterView.getId() == R.id.child_list) {
            // The user grid works on mUserList. A ticked user's id goes into postId, the same
            // field the type tab sets.
            setScreenUserDataClearState("职务");
            ChangeScreen changeScreen = mUserList.get(position);
            if (changeScreen.state == 0) {
                postId = changeScreen.id;
                changeScreen.state = 1;
            } else {
                postId = 0;
                changeScreen.state = 0;
            }
            mUserList.set(position, changeScreen);
            if (changeScreen.state == 1) {
                // The ticked users are written back under the entry whose name equals postName.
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

    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (GridView) findViewById(R.id.type_list);
        mChildList = (GridView) findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        screenTx = (TextView) findViewById(R.id.screen_tx);
        mScreenNameTx = (TextView) findViewById(R.id.screen_name_tx);
        screenTx.setOnClickListener(this);
        mScreenNameTx.setOnClickListener(this);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        LinearLayout.LayoutParams linearParams;
        // Forces the type panel's height to a value from Utils.getUISize. The cast requires the
        // view's parent to be a LinearLayout.
        linearParams = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = Utils.getUISize(this, 1.15);// 控件的高强制设定
        mTypeChildView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 338 from the search screen carries searchStr. The query prefix is stripped to
        // leave the bare keyword, and page 1 is reloaded.
        if (requestCode == 294 && resultCode == 338) {//手动搜索
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        } else if (requestCode == 16 && resultCode == 256) {//分派工单
            // addId from the person picker is sent as userid once the user confirms.
            String exId = data.getStringExtra("addId");
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您确定要分派该人员？")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String idStr = "";
                            // Collects ticked row ids into a comma list; for example, rows 5 and 9
                            // ticked give 5,9. The reply is handled as task 20872 in onSuccess.
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).isAssignment == 1) {
                                    if (TextUtils.isEmpty(idStr)) {
                                        idStr = "" + mList.get(i).id;
                                    } else {
                                        idStr += "," + mList.get(i).id;
                                    }
                                }
                            }
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=assign&workorderidstr="
                                    + idStr + "&userid=" + exId, 20872, AllMyWorkOrderActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                // The cancel handler is empty, so declining leaves the ticked rows as they are.
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open filter panel first and finishes only when none is open. In both
            // cases false is returned after handling it.
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
            return false;
        }
        // Other keys keep the base class behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the rows and unregistering here balances the registration done in onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
