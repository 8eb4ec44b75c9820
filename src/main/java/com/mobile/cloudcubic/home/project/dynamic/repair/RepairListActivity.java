/*
 * Shows a paged, pull-to-refresh list of after-sale repair orders with tab-driven filter menus,
 * and lets the user open an order, create one, or start invoicing for selected orders. Startup
 * first requests the filter definitions (request 357). Their success handler builds the filter
 * category lists and then calls getData, which posts the filter ids, date range, keyword and page
 * number to the list endpoint (request 355); Bind turns that response into mList. The four tab
 * callbacks open one shared filter panel and record the open tab in isScreen1..isScreen4, which
 * onItemClick reads to decide which id a tapped option sets. selectId holds pending category
 * choices, mSubmitSelectId the applied copy, and mFilterList the chips rebuilt from that copy,
 * while every network reply reaches onSuccess or onFailure and is told apart by its integer
 * request code.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.NewInvoicingActivity;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.RepairListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.RepairList;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 售后维修
 */
public class RepairListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    /**
     * Order list; its adapter renders mList, and its item taps are handled in onItemClick under
     * the R.id.gencenter_list branch.
     */
    private ListViewScroll genCenter_list;
    /**
     * Backing rows for the list: cleared when page 1 is bound and appended to for later pages.
     * Each row's isAssignment field doubles as its selection mark (1 = selected).
     */
    private ArrayList<RepairList> mList = new ArrayList<RepairList>();
    private PullToRefreshScrollView mScrollView;
    private RepairListAdapter recordAdapter;
    /**
     * Select-all icon and label; the label text itself ("全选" or "取消全选") is the state the
     * select-all click handler tests.
     */
    private View selectView;
    private TextView allSelectTx, submitMoreTx;

    //帅选选项相关控件
    private ScreenTermTabView tabBtn;//tab的按钮
    /**
     * Visibility of this container tells whether a filter menu is open; onKeyDown checks it to
     * close the menu before anything else.
     */
    private RelativeLayout mListRela;//帅选菜单的父局
    /**
     * Grid showing mScreenList, the options of the category for the currently open tab.
     */
    private GridView mTypeList;
    private TextView screenTx;
    /**
     * Shows mScreenTypeEntity through mTypeAdapter, which shares the selectId map.
     */
    private ListViewScroll mTypeChildList;
    /**
     * Second grid showing mUserList; only tabLeft fills mUserList, from the "时间" category.
     */
    private GridView mChildList;
    private Button mSubmitBtn;
    private TextView mClearScreenTx;
    private TextView mScreenNameTx;
    /**
     * Hidden by every tab callback; its height is fixed in initScreenView.
     */
    private ScrollView mTypeChildView;//二级菜单的父局
    private View mViewList;

    /**
     * One chip per key of mSubmitSelectId; the chip value is the option name whose id matches the
     * stored value.
     */
    private List<FilterSet> mFilterList = new ArrayList<FilterSet>();//帅选选中项的结果测列表
    private FilterSetListAdapter mFilterSetAdapter;
    private RecyclerView mFilterSetRCView;

    //帅选主界面Adapter
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Adapter over mScreenList for the main option grid.
     */
    private AllCustomerScreenTextAdapter mScreenAdapter;
    /**
     * Adapter over mUserList for the second option grid.
     */
    private AllCustomerScreenTextAdapter mScreenUserAdapter;
    //网络返回存储分类
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    /**
     * Categories parsed from each module's "chilModuleArr"; their names are matched against
     * selectId keys to label chips.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    //主
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    //员工或客户
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();

    //一级分类帅选项，默认全部选项
    private int timeId, rangeId, dateId, postId, cooperationType, moreId;
    //一级分类帅选类型
    private int isScreen1, isScreen2, isScreen3, isScreen4;

    //选择的帅选
    private HashMap<String, String> selectId = new HashMap<String, String>();
    /**
     * Applied copy of selectId, refreshed from it on submit, chip deletion and each
     * filter-definition load.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();
    private boolean isAddScreen;
    /**
     * These labels are also the category names looked up in mScreenEntity, so they must match the
     * server's "name" values. The tab bar shows "类型" and "更多" for the second and fourth tabs, but
     * lookups still use tab2 and tab4.
     */
    private String tab1 = "日期", tab2 = "任务类型", tab3 = "状态", tab4 = "客户类别";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are looked up, initScreenView runs before the panel adapters are
        // attached, and the first list load waits for the filter definitions (request 357) to
        // succeed.
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // reload events.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        //设置搜索图标为右上角图标
        setOperationImage(R.mipmap.icon_all_search_sel);
        genCenter_list = findViewById(R.id.gencenter_list);
        tabBtn = findViewById(R.id.tabBtn_view);
        tabBtn.setContent(tab1, "类型", tab3, "更多");
        tabBtn.setOnTabClick(RepairListActivity.this);
        findViewById(R.id.stick_btn).setOnClickListener(RepairListActivity.this);
        mFilterSetRCView = findViewById(R.id.filter_set_rcview);
        LinearLayoutManager mFilterSetManager = new LinearLayoutManager(this);
        mFilterSetManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(mFilterSetManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        selectView = findViewById(R.id.select_view);
        allSelectTx = findViewById(R.id.all_select_tx);
        selectView.setOnClickListener(RepairListActivity.this);
        allSelectTx.setOnClickListener(RepairListActivity.this);
        submitMoreTx = findViewById(R.id.submit_more_tx);
        submitMoreTx.setOnClickListener(RepairListActivity.this);
        submitMoreTx.setText("新增收票");

        // Must run before the adapter setup further down, which uses mTypeChildList, mTypeList and
        // mChildList assigned there.
        initScreenView();

        // isAssignment is still its default 0 here, so the list starts in normal mode where taps
        // open details.
        recordAdapter = new RepairListAdapter(this, mList, isAssignment);
        genCenter_list.setAdapter(recordAdapter);
        // Gives the list its empty-state view when mList has no rows.
        ScrollConstants.setListViewEmpty(genCenter_list, this);
        //设置listview 的点击事件
        genCenter_list.setOnItemClickListener(this);
        mScrollView = findViewById(R.id.pullScrollview);
        //初始PullToRefershScrollView方法
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A full refresh drops the keyword, page, both selection maps and the date, task,
                // status and grade ids, then re-fetches the filter definitions; that reply calls
                // getData, so the list reloads only after the filters are rebuilt.
                keyWord = "";
                pageIndex = 1;
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = dateId = rangeId = postId = moreId = 0;
                isAddScreen = false;
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/GetAfterSaleRepairMoreScreen", 357, RepairListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances the page before loading; if request 355 fails, onFailure steps it back,
                // e.g. a failed load of page 3 leaves pageIndex at 2.
                pageIndex = pageIndex + 1;
                getData();
            }
        });
        // Handed the same selectId map that submit, delete and _ErgodicScreenTab read, so the
        // panel and chips work from one selection.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new AllCustomerScreenTextAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(RepairListActivity.this);
        mScreenUserAdapter = new AllCustomerScreenTextAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(RepairListActivity.this);
        // Initial load: only the filter request is sent here; the list request follows from its
        // success branch in onSuccess.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/GetAfterSaleRepairMoreScreen", 357, RepairListActivity.this);
    }

    /**
     * 1 puts the list in selection mode, where row taps toggle a row's mark instead of opening
     * details; onBackClick and onKeyDown set it back to 0.
     */
    private int isAssignment;
    /**
     * Search text returned by ProjectSearchActivity; sent as "keyWord" on every list request.
     */
    private String keyWord = "";
    /**
     * One-based page number sent with each list request; 1 makes Bind replace the list rather than
     * append.
     */
    private int pageIndex = 1;

    /**
     * Builds the list request from the current int filter ids, where 0 means no choice for that
     * filter, plus the text of the two date buttons and the keyword. The reply comes back as code
     * 355 and goes to Bind. For example, with postId 3, every other id 0 and pageIndex 2, it asks
     * for the second page filtered only by status 3.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/AfterSaleRepair/GetAfterSaleRepairList", pageIndex, Config.pageSize, 355,
                mapParameter(
                        put("status", postId),
                        put("taskId", rangeId),
                        put("dateRange", timeId),
                        put("cooperationType", cooperationType),
                        put("beginDate", getTextView(R.id.date_begin_btn).getText().toString()),
                        put("endDate", getTextView(R.id.date_end_btn).getText().toString()),
                        put("clientGradeId", moreId),
                        put("keyWord", keyWord)
                ), this);
    }

    //更新数据
    public void onEventMainThread(String what) {
        // Only the "AllPaymentOrder" event reloads; it restarts from page 1 so the list is
        // replaced, not appended. Any other string is ignored.
        if (what.equals("AllPaymentOrder")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // onCreate looks up views right after super.onCreate, so this layout has to be in place by
        // then.
        setContentView(R.layout.home_project_dynamic_repair_repair_list_activity);
    }

    @Override
    protected void onBackClick(View v) {
        // In selection mode, back leaves that mode: every row mark is cleared, the header icons
        // are swapped and the bottom bar is hidden. Otherwise the screen closes. onKeyDown repeats
        // this block, so the two must be kept in step.
        if (isAssignment == 1) {
            isAssignment = 0;
            setOperationImage1(R.mipmap.icon_all_search_sel);
            setOperationImage(R.mipmap.icon_all_xrj);
            recordAdapter.setIsAssignment(isAssignment);
            for (int i = 0; i < mList.size(); i++) {
                RepairList map = mList.get(i);
                map.isAssignment = 0;
                mList.set(i, map);
            }
            recordAdapter.notifyDataSetChanged();
            findViewById(R.id.bottom_linear).setVisibility(View.GONE);
        } else
            finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Request code 294 is what onActivityResult matches, together with result code 338, to
        // read the search text.
        startActivityForResult(new Intent(RepairListActivity.this, ProjectSearchActivity.class).putExtra("type", 18), 294);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Each reply first hides the loading dialog and ends the pull animation, so neither stays
        // on screen whichever branch follows.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {//列表（参数：pageIndex当前页，pageSize一页显示多少数据）
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else
                DialogBox.alertFins(this, json.getString("msg"));
        }  else if (code == 357) {//分类帅选项获取
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Order: the type categories are rebuilt first, which also rebuilds the chips from
                // selectId, then the tab categories, and only then the list is requested. Both
                // binders walk the same "screeModule" array but read different child arrays
                // ("chilModuleArr" and "childArray").
                mScreenTypeBind(json);
                mScreenBind(JSON.parseObject(json.getString("data")));
                getData();
            } else
                DialogBox.alertFins(this, json.getString("msg"));

        }  else if (code == 20872) {//批量分派
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                // Reloads the current page so the assignment result shows.
                getData();
            } else
                DialogBox.alert(this, json.getString("msg"));
        } else if (code == 732) {//批量开票验证
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // billId was built in the submit_more_tx click just before request 732 was sent.
                startActivity(new Intent(RepairListActivity.this, NewInvoicingActivity.class)
                        .putExtra("billType", 2)
                        .putExtra("intentType", 3)
                        .putExtra("isMultipleChoice", 1)
                        .putExtra("isPaymentType", 2)
                        .putExtra("billId", billId));
            } else
                DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Failures also clear the loading UI, then Config.setRequestFailure reports the error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
        if (code == 355 && pageIndex > 1) pageIndex = pageIndex - 1;//出错回滚上一页
        // With nothing loaded on the first page the screen closes; this also covers a failed
        // initial filter request (357), since pageIndex is still 1 and mList is empty then.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Page 1 replaces the rows and later pages append. For example, page 1 with 20 items gives 20
     * rows, and page 2 with 5 items gives 25. A missing "data" array adds nothing, but the adapter
     * is still notified.
     */
    public void Bind(String result) {
        JSONObject map = JSON.parseObject(result);
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
            }
        }
        JSONArray arry = JSON.parseArray(map.getString("data"));
        if (arry != null) {
            for (int i = 0; i < arry.size(); i++) {
                JSONObject map1 = JSON.parseObject(arry.get(i).toString());
                if (map1 != null) {
                    RepairList allEntity = new RepairList();
                    allEntity.id = map1.getIntValue("id");
                    // projectId comes from "projectInfo"; TaskNodeDetailsPagerActivity receives it
                    // as "projectId".
                    allEntity.projectId = map1.getIntValue("projectInfo");
                    allEntity.repairDataId = map1.getIntValue("repairDataId");
                    allEntity.taskId = map1.getIntValue("taskId");
                    allEntity.status = map1.getIntValue("status");
                    allEntity.statusStr = map1.getString("statusStr");
                    // Status text and background colours are fixed values, while the row's color
                    // field takes the server's "statusColor".
                    allEntity.statusStrcolor = "#1F79FF";
                    allEntity.statusStrbgcolor = "#1F79FF";
                    allEntity.color = map1.getString("statusColor");
                    allEntity.reminderStr = map1.getString("taskName");
                    allEntity.code = map1.getString("code");
                    // name and projectAddress are both filled from "projectAddress".
                    allEntity.name = map1.getString("projectAddress");
                    allEntity.clientName = map1.getString("clientName");
                    allEntity.content = map1.getString("desc");
                    allEntity.add_time = map1.getString("createTime");
                    allEntity.clerkerName = map1.getString("clerkerName");
                    allEntity.dutyPerson = map1.getString("dutyPerson");
                    allEntity.designerName = map1.getString("designerName");
                    allEntity.externalName = map1.getString("externalName");
                    allEntity.servererName = map1.getString("servererName");
                    allEntity.createName = map1.getString("createName");
                    allEntity.gcName = map1.getString("gcName");
                    allEntity.propertyName = map1.getString("propertyName");
                    allEntity.floorCode = map1.getString("floorCode");
                    allEntity.roomCode = map1.getString("roomCode");
                    allEntity.projectAddress = map1.getString("projectAddress");
                    mList.add(allEntity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the tab categories from the "data" object passed in. Each option's label is "str"
     * and its state starts at 0, so any highlight set in the panel is lost on every refresh.
     * setScreenData and setScreenUserData later find these categories by name.
     */
    public void mScreenBind(JSONObject result) {
        mScreenEntity.clear();
        JSONArray arry1 = JSON.parseArray(result.getString("screeModule"));
        if (arry1 != null) {
            for (int j = 0; j < arry1.size(); j++) {
                JSONObject map2 = JSON.parseObject(arry1.get(j).toString());
                if (map2 != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = map2.getString("name");
                    entity.mScreenList = new ArrayList<ChangeScreen>();//分类
                    JSONArray arry2 = JSON.parseArray(map2.getString("childArray"));
                    if (arry2 != null) {
                        for (int k = 0; k < arry2.size(); k++) {
                            JSONObject map3 = JSON.parseObject(arry2.get(k).toString());
                            if (map3 != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                changeScreen.id = map3.getIntValue("id");
                                changeScreen.name = map3.getString("str");
                                changeScreen.state = 0;//默认0
                                changeScreen.userList = new ArrayList<ChangeScreen>();
                                entity.mScreenList.add(changeScreen);
                            }
                        }
                    }
                    mScreenEntity.add(entity);
                }
            }
        }
    }

    /**
     * Takes the whole response and unwraps "data" itself, unlike mScreenBind, which is given the
     * inner object. It ends by rebuilding the chips so their labels match the freshly parsed
     * option names.
     */
    public void mScreenTypeBind(JSONObject result) {
        mScreenTypeEntity.clear();
        JSONObject map2 = JSON.parseObject(result.getString("data"));//取data层
        JSONArray arry1 = JSON.parseArray(map2.getString("screeModule"));
        if (arry1 != null) {
            for (int j = 0; j < arry1.size(); j++) {
                JSONObject map3 = JSON.parseObject(arry1.get(j).toString());
                if (map3 != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = map3.getString("name");//展开的分类
                    entity.number = 4;
                    entity.mScreenList = new ArrayList<ChangeScreen>();//分类
                    JSONArray arry2 = JSON.parseArray(map3.getString("chilModuleArr"));
                    if (arry2 != null) {
                        for (int k = 0; k < arry2.size(); k++) {
                            JSONObject map4 = JSON.parseObject(arry2.get(k).toString());
                            if (map4 != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                changeScreen.id = map4.getIntValue("id");
                                changeScreen.name = map4.getString("str");
                                changeScreen.state = 0;//默认0
                                entity.mScreenList.add(changeScreen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(entity);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
        _ErgodicScreenTab();
    }

    /***
     * 遍历主帅选key\value
     */
    private void _ErgodicScreenTab() {
        mSubmitSelectId.clear();
        mSubmitSelectId.putAll(selectId);
        mFilterList.clear();
        for (String key : mSubmitSelectId.keySet()) {
            FilterSet filterSet = new FilterSet();
            filterSet.key = key;
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if (mScreenTypeEntity.get(i).name.equals(key)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        // Ids are ints and the map holds strings, so the id is turned into a
                        // string before comparing.
                        if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(key))) {
                            filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                        }
                    }
                }
            }
            mFilterList.add(filterSet);
        }
        mFilterSetAdapter.notifyDataSetChanged();
        if (mFilterList.size() == 0) mFilterSetRCView.setVisibility(View.GONE);
        else mFilterSetRCView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn:
                // Opens the new-order screen; nothing here refreshes the list afterwards.
                startActivity(new Intent(RepairListActivity.this, AddRepairOrderActivity.class));
                break;
            case R.id.all_select_tx:
            case R.id.select_view:
                // Selects all rows when the label reads "全选", otherwise clears all. The count on
                // the invoice button is set to mList.size() or 0 to match.
                if (allSelectTx.getText().toString().equals("全选")) {
                    for (int i = 0; i < mList.size(); i++) {
                        RepairList map = mList.get(i);
                        map.isAssignment = 1;
                        mList.set(i, map);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    allSelectTx.setText("取消全选");
                    submitMoreTx.setText("新增收票 (" + mList.size() + ")");
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        RepairList map = mList.get(i);
                        map.isAssignment = 0;
                        mList.set(i, map);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                    allSelectTx.setText("全选");
                    submitMoreTx.setText("新增收票 (0)");
                }
                recordAdapter.notifyDataSetChanged();
                break;
            case R.id.list_view: //筛选空白页面
                // Tapping the blank area closes the panel without applying anything; the tab flags
                // are reset so the next tab tap opens again.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx://清除筛选条件
                // Resets every filter id and every option state, both in the displayed lists and
                // in the stored categories, and empties both maps. The list and the chips are not
                // refreshed here; that happens on submit.
                timeId = rangeId = postId = moreId = dateId = cooperationType = 0;
                setScreenDataClearState();
                setScreenDataUserClearState();
                for (int i = 0; i < mScreenEntity.size(); i++) {
                    for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                        mScreenEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                mScreenAdapter.notifyDataSetChanged();
                mScreenUserAdapter.notifyDataSetChanged();
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mSubmitSelectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.date_begin_btn:
                // The date buttons open a picker only when the date option with id 5 is chosen;
                // for any other timeId they ignore taps.
                if (timeId == 5) {//自定义
                    setDate(getTextView(R.id.date_begin_btn));
                }
                break;
            case R.id.date_end_btn:
                if (timeId == 5) {//自定义
                    setDate(getTextView(R.id.date_end_btn));
                }
                break;
            case R.id.submit_btn:
                //应用选择的帅选
                pageIndex = 1;
                // The request built by getData comes from the int ids, not from mSubmitSelectId,
                // so rebuilding the chips after it does not change what is sent.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                getData();
                mFilterList.clear();
                for (String key : mSubmitSelectId.keySet()) {
                    FilterSet filterSet = new FilterSet();
                    filterSet.key = key;
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(key)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(key))) {
                                    filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                }
                            }
                        }
                    }
                    mFilterList.add(filterSet);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                if (mFilterList.size() == 0) mFilterSetRCView.setVisibility(View.GONE);
                else mFilterSetRCView.setVisibility(View.VISIBLE);
                // Applying also closes the panel and clears the tab flags.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.submit_more_tx:
                // Collects the marked rows. Rows with positive ids are joined by commas, e.g.
                // marked ids 12 and 40 give "12,40". With no marked rows it opens invoicing
                // directly with billType 2 and no check request; otherwise it sends request 732,
                // whose success opens invoicing with these ids.
                billId = "";
                //统计选中项
                int isCheck = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1) {
                        isCheck++;
                        if (mList.get(i).id > 0) {
                            if (TextUtils.isEmpty(billId))
                                billId = mList.get(i).id + "";
                            else
                                billId = billId + "," + mList.get(i).id;
                        }

                    }
                }
                if (isCheck > 0) {
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/CheckCanSP", 732, mapParameter(
                            put("id", billId)
                    ), this);
                } else
                    startActivity(new Intent(RepairListActivity.this, NewInvoicingActivity.class)
                            .putExtra("billType", 2));
                break;
        }

    }

    /**
     * Written by the submit_more_tx click and read when reply 732 succeeds, so it must not be
     * rebuilt in between.
     */
    private String billId = "";

    /**
     * 回调时间方法显示
     */
    private void setDate(final TextView textView) {
        // 设置默认显示语言
        Locale.setDefault(getResources().getConfiguration().locale);
        // Holds the chosen date; the picker opens on today's date.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The formatted date becomes the button text, which getData later sends as
                // beginDate or endDate.
                c.set(year, monthOfYear, dayOfMonth);
                //格式化成字符串的时间格式
                textView.setText((String) DateFormat.format("yyy-MM-dd", c));
            }
        },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // 透明背景
        dpd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dpd.setTitle("选择时间");
        dpd.show();
    }

    /**
     * 帅选点击事件，删除选中项
     */
    @Override
    public void delete(String key) {
        //存在则清除选中状态
        if (selectId.containsKey(key)) {
            for (String key_dis : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key_dis)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            selectId.remove(key);
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            for (String key2 : mSubmitSelectId.keySet()) {
                FilterSet filterSet2 = new FilterSet();
                filterSet2.key = key2;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key2)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(key2))) {
                                filterSet2.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                            }
                        }
                    }
                }
                mFilterList.add(filterSet2);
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

    //tab菜单点击事件
    @Override
    public void tabLeft() {
        // Date tab: shows the date-range row and fills the main grid from the "日期" category and
        // the second grid from "时间". It toggles: the first tap opens the panel and sets isScreen1
        // to 1, and the next tap closes it and resets the flag.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setText("单据日期");
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.VISIBLE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData(tab1);
            setScreenUserData("时间");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {
        // Same toggle for the second tab, with the date row hidden and the grid filled from the
        // tab2 category.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.GONE);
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

    @Override
    public void tabRight() {
        // Same toggle for the third tab, using the tab3 category.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.GONE);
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

    @Override
    public void tabRight1() {
        // Same toggle for the fourth tab, using the tab4 category.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.GONE);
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

    /**
     * All-zero means the panel is closed. Each shown call sets at most one flag to 1, and
     * onItemClick acts on that flag.
     */
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        isScreen1 = screen1;
        isScreen2 = screen2;
        isScreen3 = screen3;
        isScreen4 = screen4;
    }

    //主帅选
    private void setScreenData(String tab) {
        // Copies the named category's option objects into mScreenList. They are the same objects,
        // so state set through mScreenList also shows in mScreenEntity. If no category matches,
        // mScreenList keeps its previous contents.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(tab)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //子帅选集合对应
    private void setScreenUserData(String tab) {
        // Same as setScreenData but fills mUserList for the second grid.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(tab)) {
                mUserList.clear();
                mUserList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //主帅选集合
    private void setScreenDataState(String tab) {
        // Writes the displayed options back into the named category; mScreenList is a separate
        // list, so clearing the category first does not empty it.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(tab)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //子帅选集合
    private void setScreenDataUserState(String tab) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(tab)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mUserList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //主帅选清空
    private void setScreenDataClearState() {
        // Clears only the displayed main options; the clear-filter click also resets the stored
        // copies.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    //子帅选清空
    private void setScreenDataUserClearState() {
        // Clears only the displayed second-grid options.
        for (int i = 0; i < mUserList.size(); i++) {
            mUserList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on which view was tapped: the order list, the main option grid or the second
        // option grid.
        if (parent.getId() == R.id.gencenter_list) {
            RepairList map = mList.get(position);
            // Selection mode: toggles the row's mark, resets the select-all label on any unmark,
            // recounts marked rows for the invoice button, and returns before any details screen
            // opens.
            if (isAssignment == 1) {
                if (map.isAssignment == 1) {
                    map.isAssignment = 0;
                    allSelectTx.setText("全选");
                } else {
                    map.isAssignment = 1;
                }
                int isCheck = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1)
                        isCheck++;
                }
                submitMoreTx.setText("新增收票 (" + isCheck + ")");
                mList.set(position, map);
                recordAdapter.notifyDataSetChanged();
                return;
            }

            try {
                // Passes the row's ids and code to the details screen.
                Intent intent = new Intent(this, TaskNodeDetailsPagerActivity.class);
                intent.putExtra("projectId", map.projectId);
                intent.putExtra("id", map.id);
                intent.putExtra("billNo", map.code);
                intent.putExtra("repairDataId", map.repairDataId);
                intent.putExtra("taskId", map.taskId);
                startActivity(intent);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
        } else if (parent.getId() == R.id.type_list) {
            // Single choice: the old state is read before all options are cleared, so tapping the
            // selected option deselects it and sets the id to 0. For example, tapping option 2
            // sets timeId to 2, and tapping it again sets timeId back to 0. The date choice does
            // not reload the list; that waits for submit.
            if (isScreen1 == 1) {//日期
                ChangeScreen changeScreen = mScreenList.get(position);
                int screen = changeScreen.state;
                setScreenDataClearState();
                if (screen == 0) {
                    timeId = changeScreen.id;
                    changeScreen.state = 1;
                } else {
                    timeId = 0;
                    changeScreen.state = 0;
                }
                mScreenList.set(position, changeScreen);
                setScreenDataState(tab1);
                mScreenAdapter.notifyDataSetChanged();
            } else if (isScreen2 == 1) {
                ChangeScreen changeScreen = mScreenList.get(position);
                int screen = changeScreen.state;
                setScreenDataClearState();
                if (screen == 0) {
                    rangeId = changeScreen.id;
                    changeScreen.state = 1;
                } else {
                    rangeId = 0;
                    changeScreen.state = 0;
                }
                mScreenList.set(position, changeScreen);
                setScreenDataState(tab2);
                if (changeScreen.state == 1) {//选中后直接收起筛选菜单
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {
                ChangeScreen changeScreen = mScreenList.get(position);
                int screen = changeScreen.state;
                setScreenDataClearState();
                if (screen == 0) {
                    postId = changeScreen.id;
                    changeScreen.state = 1;
                } else {
                    postId = 0;
                    changeScreen.state = 0;
                }
                mScreenList.set(position, changeScreen);
                setScreenDataState(tab3);
                if (changeScreen.state == 1) {//选中后直接收起筛选菜单
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                getData();
            } else if (isScreen4 == 1) {
                ChangeScreen changeScreen = mScreenList.get(position);
                int screen = changeScreen.state;
                setScreenDataClearState();
                if (screen == 0) {
                    moreId = changeScreen.id;
                    changeScreen.state = 1;
                } else {
                    moreId = 0;
                    changeScreen.state = 0;
                }
                mScreenList.set(position, changeScreen);
                setScreenDataState(tab4);
                if (changeScreen.state == 1) {//选中后直接收起筛选菜单
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                getData();
            }
        } else if (parent.getId() == R.id.child_list) {
            // Second grid in the date tab: single-choice toggle of dateId, stored back into the
            // "时间" category.
            if (isScreen1 == 1) {
                ChangeScreen changeScreen = mUserList.get(position);
                int check = changeScreen.state;
                setScreenDataUserClearState();
                if (check == 0) {
                    dateId = changeScreen.id;
                    changeScreen.state = 1;
                } else {
                    dateId = 0;
                    changeScreen.state = 0;
                }
                mUserList.set(position, changeScreen);
                setScreenDataUserState("时间");
                mScreenUserAdapter.notifyDataSetChanged();
            } else if (isScreen4 == 1) {
                ChangeScreen changeScreen = mUserList.get(position);
                int check = changeScreen.state;
                setScreenDataUserClearState();
                if (check == 0) {
                    cooperationType = changeScreen.id;
                    changeScreen.state = 1;
                } else {
                    cooperationType = 0;
                    changeScreen.state = 0;
                }
                mUserList.set(position, changeScreen);
                setScreenDataUserState("更多筛选");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up the panel views and wires their clicks to onClick. The child view's parent must be
     * a LinearLayout, or the LayoutParams cast throws ClassCastException; its height comes from
     * Utils.getUISize with factor 1.15.
     */
    private void initScreenView() {
        mListRela = findViewById(R.id.list_rela);
        mTypeList = findViewById(R.id.type_list);
        mChildList = findViewById(R.id.child_list);
        mTypeChildView = findViewById(R.id.typechild_view);
        mClearScreenTx = findViewById(R.id.clear_screen_tx);
        screenTx = findViewById(R.id.screen_tx);
        mScreenNameTx = findViewById(R.id.screen_name_tx);
        screenTx.setOnClickListener(RepairListActivity.this);
        findViewById(R.id.date_begin_btn).setOnClickListener(this);
        findViewById(R.id.date_end_btn).setOnClickListener(this);
        mScreenNameTx.setOnClickListener(RepairListActivity.this);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mTypeChildList = findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(RepairListActivity.this);
        mClearScreenTx.setOnClickListener(RepairListActivity.this);
        mSubmitBtn.setOnClickListener(RepairListActivity.this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
        params.height = Utils.getUISize(this, 1.15);
        mTypeChildView.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Search result: the "&keyword=" prefix is stripped, e.g. "&keyword=pump" becomes "pump",
        // and page 1 reloads.
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        } else if (requestCode == 16 && resultCode == 256) {
            // Id of the person to assign, read from the "addId" extra.
            final String exId = data.getStringExtra("addId");
            new AlertDialog(this).builder()
                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要分派该人员？")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Joins the ids of the marked rows with commas; the reply returns as
                            // code 20872 and reloads the list on success.
                            String intentId = "";
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).isAssignment == 1) {
                                    if (TextUtils.isEmpty(intentId))
                                        intentId = mList.get(i).id + "";
                                    else
                                        intentId = intentId + "," + mList.get(i).id;
                                }
                            }
                            //批量分派接口开始-----
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=assign&workorderidstr="
                                    + intentId + "&userid=" + exId, 20872, RepairListActivity.this);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter panel first, then leaves selection mode, and only otherwise
        // closes the screen. Returning false after handling means the default back handling in
        // super is never reached.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//表示按返回键
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else if (isAssignment == 1) {
                isAssignment = 0;
                setOperationImage1(R.mipmap.icon_all_search_sel);
                setOperationImage(R.mipmap.icon_all_xrj);
                recordAdapter.setIsAssignment(isAssignment);
                for (int i = 0; i < mList.size(); i++) {
                    RepairList map = mList.get(i);
                    map.isAssignment = 0;
                    mList.set(i, map);
                }
                recordAdapter.notifyDataSetChanged();
                findViewById(R.id.bottom_linear).setVisibility(View.GONE);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the register call in onCreate.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        // Title shown in the BaseActivity header.
        return "售后维修";
    }

}
