/*
 * Shows a paged list of worker labor-cost bills loaded from the server, with a filter panel,
 * removable filter chips and keyword search that narrow each list request. At start and on every
 * pull-down the screen first requests the filter definitions (flag 357), builds its option groups
 * from them, and only then requests page 1 of the list (flag 355); pull-up asks for the next page,
 * and Bind either replaces or appends rows depending on pageIndex. The chosen filters live in the
 * int ids timeId, dateId, postId and moreId, in the selectId/mSubmitSelectId maps and in the two
 * date button texts, and getData reads them all when it builds the POST body. The four tab
 * callbacks share one panel, mListRela, refilling its grids from mScreenEntity; the
 * isScreen1..isScreen4 flags record which tab is open so grid clicks know which id to change. The
 * create button asks the server for create data (flag 732) and opens one of two create screens
 * depending on the reply.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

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
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostCreateNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostDetailNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.adapter.LaborCostListNewAdapter;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.mine.workorder.news.entity.WorkOrderList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the listener for its own clicks, for item clicks on three lists (the bill list, the
 * option grid and the date-option grid), for the four filter tabs and for chip deletion from the
 * filter-set row.
 */
public class LaborCostListNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    /**
     * 列表View
     */
    private ListViewScroll genCenter_list;
    /**
     * Adapter
     */
    private LaborCostListNewAdapter recordAdapter;
    /**
     * 数据源
     */
    private ArrayList<WorkOrderList> mList = new ArrayList<>();
    /**
     * Pull-to-refresh wrapper around the list; onSuccess and onFailure both call onRefreshComplete
     * so the spinner stops whatever the request outcome.
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * 1-based page number sent with every list request; Bind clears mList only when it is 1,
     * pull-up raises it before fetching, and onFailure lowers it again after a failed page.
     */
    private int pageIndex = 1;
    /**
     * Search text sent as keyWord; set from the search screen's result and emptied on pull-down.
     */
    private String keyWord = "";
    /**
     * 选中Tab
     */
    private ScreenTermTabView tabBtn;
    /**
     * Area that closes the filter panel when tapped (handled by the list_view case in onClick).
     */
    private View mViewList;
    /**
     * mTypeList shows mScreenList, the options of the open tab; mChildList shows mUserList, the
     * 申报日期 options, and is visible only on the date tab.
     */
    private GridView mTypeList, mChildList;
    /**
     * Scroll container around mTypeChildList, used only by the 客户类别 tab; initScreenView sets its
     * height.
     */
    private ScrollView mTypeChildView;
    /**
     * The filter panel; its visibility decides whether Back closes it or finishes the screen.
     */
    private RelativeLayout mListRela;
    private TextView mClearScreenTx, screenTx, mScreenNameTx;
    private Button mSubmitBtn;
    /**
     * mScreenAdapter backs mTypeList with mScreenList and mScreenUserAdapter backs mChildList with
     * mUserList.
     */
    private AllCustomerScreenTextAdapter mScreenAdapter, mScreenUserAdapter;
    private AllCustomerScreenAdapter mTypeAdapter;
    private ListViewScroll mTypeChildList;
    /**
     * Group names used to find option groups in mScreenEntity and as panel titles; they must equal
     * the server's group names, while tabBtn shows shorter captions for three of them.
     */
    private String tab1 = "日期类型", tab2 = "客户类别", tab3 = "状态", tab4 = "付款状态";
    /**
     * 筛选判断
     **/
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    /**
     * Every filter group from screeModule with its options; the tab panels copy from it, and
     * selection state is written back to it after each grid click.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Holds only the 客户类别 group, marked multiple choice, shown through mTypeAdapter in
     * mTypeChildList and used to turn selected ids into chip names.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Working copy of the open tab's options; setScreenData refills it, and its entries are the
     * same ChangeScreen objects as in mScreenEntity because addAll copies references.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Working copy of the 申报日期 options for the date tab's second grid, filled the same way as
     * mScreenList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    /**
     * Pending 客户类别 choice keyed by group name; the same map object is handed to mTypeAdapter, and
     * nothing here reaches the server until it is copied into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Snapshot of selectId taken on submit, chip delete or filter rebind; getData reads the 客户类别
     * value from here, so panel changes not yet submitted are not sent.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();
    /**
     * 状态
     **/
    private int timeId, dateId, rangeId, moreId, postId;
    /**
     * Horizontal row of chips for the submitted filters, one FilterSet per key of mSubmitSelectId;
     * hidden whenever the chip list is empty.
     */
    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;
    private List<FilterSet> mFilterList = new ArrayList<>();
    /**
     * 是否添加过筛选
     **/
    private boolean isAddScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus string events handled by onEventMainThread; onDestroy unregisters
        // so the finished screen is not called afterwards.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_all_search_sel);
        genCenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // Captions shown on the four tabs; the lookups by group name use tab1..tab4, not these
        // captions.
        tabBtn.setContent("日期", "类别", tab3, "更多");
        tabBtn.setOnTabClick(this);
        findViewById(R.id.stick_btn).setOnClickListener(this);
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(linearLayoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        // Must run before the adapters below are attached, because it assigns mTypeChildList,
        // mTypeList and mChildList; without it those calls would hit null views.
        initScreenView();
        recordAdapter = new LaborCostListNewAdapter(this, mList);
        genCenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(genCenter_list, this);
        genCenter_list.setOnItemClickListener(this);
        //自定义下拉刷新和加载初始化
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down refresh and pull-up paging on the same view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//PULL_FROM_START 顶部刷新  底部加载PULL_FROM_END
                // Pull-down drops the keyword, every filter id and both selection maps, then
                // reloads the filter definitions; the list request follows from the 357 reply, so
                // page 1 is fetched with no filters and freshly rebuilt options whose states are
                // all 0.
                keyWord = "";
                pageIndex = 1;
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                dateId = 0;
                rangeId = 0;
                postId = 0;
                moreId = 0;
                isAddScreen = false;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrderNew.ashx?action=grgfscreen", 357, LaborCostListNewActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the request; if it fails, onFailure steps it back so
                // the same page is asked for again next time.
                pageIndex++;
                getData();
            }
        });
        // mTypeAdapter receives the selectId map itself, so choices it records are visible here
        // without a copy.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new AllCustomerScreenTextAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new AllCustomerScreenTextAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // First load follows the same order as pull-down: filter definitions (357) first, and the
        // list request only after they arrive.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrderNew.ashx?action=grgfscreen", 357, LaborCostListNewActivity.this);
    }

    /**
     * Sends the current page and page size with every filter value; a missing 客户类别 entry becomes
     * an empty string, and the begin and end dates are read straight from the date button texts,
     * whatever they currently show.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST_PAGE("/newmobilehandle/newRequestOrderNew.ashx?action=grgflist", pageIndex, Config.pageSize, 355, mapStringParameter(
                put("grgfstatus", postId), put("clientypeStr", mSubmitSelectId.get("客户类别") == null ? "" : mSubmitSelectId.get("客户类别")),
                put("dateType", timeId), put("datetimescree", dateId), put("begindate", getTextView(R.id.date_begin_btn).getText().toString()), put("enddate", getTextView(R.id.date_end_btn).getText().toString()),
                put("paystatus", moreId), put("keyWord", keyWord)), LaborCostListNewActivity.this);
    }

    public void onEventMainThread(String event) {
        // A "LaborCost" event reloads page 1 while keeping the current filters and keyword.
        if (event.equals("LaborCost")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_labor_cost_list_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        //跳转到搜索功能界面
        Intent it = new Intent(this, ProjectSearchActivity.class).putExtra("type", 12);
        startActivityForResult(it, 294);
        // Passing 0 and 0 turns off the transition animation for the search screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog and refresh spinner are stopped before the flag is checked, so every
        // reply ends them.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            // Only status 200 counts as success; any other status shows the server's msg in a
            // dialog.
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (flag == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // mScreenTypeBind is given the whole reply and parses data itself, while
                // mScreenBind gets the parsed data object; both must finish before getData so the
                // list request uses the rebuilt selections.
                mScreenTypeBind(object);
                mScreenBind(JSON.parseObject(object.getString("data")));
                getData();
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (flag == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                // Reloads with the current pageIndex after the success toast, so the page the user
                // is on is fetched again.
                getData();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // canAddMultiplyWorker equal to 1 opens the newer create screen, any other value
                // the older one; both receive the whole reply as "json" and the project name
                // stored in preferences.
                if (object.getIntValue("canAddMultiplyWorker") == 1) {
                    Intent it = new Intent(this, WorkerCostCreateNewActivity.class).putExtra("projectAddress", SharePreferencesUtils.getBasePreferencesStr(this, "mProjectName"));
                    it.putExtra("json", result);
                    startActivity(it);
                } else {
                    Intent it = new Intent(this, WorkerCostCreateActivity.class).putExtra("projectAddress", SharePreferencesUtils.getBasePreferencesStr(this, "mProjectName"));
                    it.putExtra("json", result);
                    startActivity(it);
                }
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    /**
     * A failed list request steps pageIndex back so the next pull-up asks for the same page again,
     * e.g. a failed page 3 leaves pageIndex at 2. If that leaves page 1 with nothing shown, the
     * screen closes rather than staying empty.
     */
    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
        if (flag == 355 && pageIndex > 1) {
            pageIndex--;
        }
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Page 1 replaces the list and any later page appends, e.g. with 10 rows shown, page 2
     * returning 10 more leaves 20; isCreate 0 hides the create button and any other value shows
     * it.
     */
    public void Bind(String json) {
        JSONObject object = JSON.parseObject(json);
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) isAddScreen = true;
        }
        // The rows sit under data.rows; a missing rows array leaves the list unchanged apart from
        // the page-1 clear.
        JSONObject rowsObject = JSON.parseObject(object.getString("data"));
        if (rowsObject.getIntValue("isCreate") == 0) {
            findViewById(R.id.stick_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.stick_btn).setVisibility(View.VISIBLE);
        }
        JSONArray jsonArr = JSON.parseArray(rowsObject.getString("rows"));
        if (jsonArr != null) {
            int length = jsonArr.size();
            for (int i = 0; i < length; i++) {
                JSONObject object_temp = JSON.parseObject(jsonArr.get(i).toString());
                if (object_temp != null) {
                    WorkOrderList wrokList = new WorkOrderList();
                    wrokList.id = object_temp.getIntValue("id");
                    wrokList.projectId = object_temp.getIntValue("projectId");
                    wrokList.status = object_temp.getIntValue("status");
                    // Label and both status colors are fixed for every row; the other fields are
                    // mapped from the server row, e.g. billNo to title, projectName to code,
                    // totalStr to categoryname and bankUser to payeeName.
                    wrokList.reminderStr = "工人工费";
                    wrokList.statusStrcolor = "#FF3D3E";
                    wrokList.statusStrbgcolor = "#FF3D3E";
                    wrokList.color = object_temp.getString("color");
                    wrokList.statusStr = object_temp.getString("statusStr");
                    wrokList.title = object_temp.getString("billNo");
                    wrokList.code = object_temp.getString("projectName");
                    wrokList.add_time = object_temp.getString("createTime");
                    wrokList.categoryname = object_temp.getString("totalStr");
                    wrokList.companyName = object_temp.getString("createUserName");
                    wrokList.payeeName = object_temp.getString("bankUser");
                    mList.add(wrokList);
                }
            }
        }
        // Refreshes the list even when no rows were added, so a cleared page 1 shows as empty.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选判断
     **/
    public void mScreenBind(JSONObject json) {
        // Rebuilds mScreenEntity from data.screeModule, one group per entry with its
        // chilModuleRows options; every option starts with state 0, so earlier highlights in the
        // tab grids are lost on each rebind.
        mScreenEntity.clear();
        JSONArray jsonArr = JSON.parseArray(json.getString("screeModule"));
        if (jsonArr != null) {
            int length = jsonArr.size();
            for (int i = 0; i < length; i++) {
                JSONObject object_temp = JSON.parseObject(jsonArr.get(i).toString());
                if (object_temp != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = object_temp.getString("name");
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    // A group without chilModuleRows keeps an empty option list rather than null,
                    // so later loops over mScreenList stay valid.
                    JSONArray jsonArray = JSON.parseArray(object_temp.getString("chilModuleRows"));
                    if (jsonArray != null) {
                        int size = jsonArray.size();
                        for (int i2 = 0; i2 < size; i2++) {
                            JSONObject object = JSON.parseObject(jsonArray.get(i2).toString());
                            if (object != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                changeScreen.id = object.getIntValue("id");
                                changeScreen.name = object.getString("str");
                                changeScreen.state = 0;
                                changeScreen.userList = new ArrayList<>();
                                entity.mScreenList.add(changeScreen);
                            }
                        }
                    }
                    mScreenEntity.add(entity);
                }
            }
        }
    }

    /** 筛选判断**/
    public void mScreenTypeBind(JSONObject json) {
        // Parses the reply's data object itself and keeps only the group named 客户类别, marked
        // multiple choice with number 4, for the list in mTypeChildView; groups with any other
        // name are skipped.
        mScreenTypeEntity.clear();
        JSONObject jsonObject = JSON.parseObject(json.getString("data"));
        JSONArray jsonArr = JSON.parseArray(jsonObject.getString("screeModule"));
        if (jsonArr != null) {
            int length = jsonArr.size();
            for (int i = 0; i < length; i++) {
                JSONObject object_temp = JSON.parseObject(jsonArr.get(i).toString());
                if (object_temp != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = object_temp.getString("name");
                    if (entity.name.equals("客户类别")) {
                        entity.isMultipleChoice = 1;
                        entity.number = 4;
                        entity.mScreenList = new ArrayList<ChangeScreen>();
                        JSONArray jsonArray = JSON.parseArray(object_temp.getString("chilModuleRows"));
                        if (jsonArray != null) {
                            int size = jsonArray.size();
                            for (int i2 = 0; i2 < size; i2++) {
                                JSONObject object = JSON.parseObject(jsonArray.get(i2).toString());
                                if (object != null) {
                                    ChangeScreen changeScreen = new ChangeScreen();
                                    changeScreen.id = object.getIntValue("id");
                                    changeScreen.name = object.getString("str");
                                    changeScreen.state = 0;
                                    entity.mScreenList.add(changeScreen);
                                }
                            }
                        }
                        mScreenTypeEntity.add(entity);
                    }
                }
            }
        }
        // After the group is rebuilt, the chip row is rebuilt from selectId, which also refreshes
        // mSubmitSelectId before the list request.
        mTypeAdapter.notifyDataSetChanged();
        _ErgodicScreenTab();
    }

    /**
     * 遍历筛选条件Tab
     **/
    private void _ErgodicScreenTab() {
        // Copies the pending choice into the submitted one and makes one chip per key; a chip's
        // value is the name of the option whose id, as a string, equals the whole stored value,
        // e.g. stored "3" matches option id 3, and with no match the value stays unset.
        mSubmitSelectId.clear();
        mSubmitSelectId.putAll(selectId);
        mFilterList.clear();
        for (String key : mSubmitSelectId.keySet()) {
            FilterSet filterSet = new FilterSet();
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
        // The chip row is hidden when there are no submitted filters and shown otherwise.
        if (mFilterList.size() == 0) {
            mFilterSetRCView.setVisibility(View.GONE);
        } else {
            mFilterSetRCView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears every id and every option highlight, plus both selection maps, but sends no
            // request; the list only changes on the next submit or refresh, and the date button
            // texts are left as they are.
            case R.id.clear_screen_tx:
                timeId = 0;
                rangeId = 0;
                postId = 0;
                moreId = 0;
                dateId = 0;
                setScreenDataClearState();
                setScreenDataUserClearState();
                mScreenAdapter.notifyDataSetChanged();
                mScreenUserAdapter.notifyDataSetChanged();
                // Resets the 客户类别 options separately, because they live in mScreenTypeEntity
                // rather than in the working grid lists.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mSubmitSelectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.stick_btn:
                setLoadingDiaLog(true);
                // Requests create data with an empty projectId; the reply is handled under flag
                // 732.
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getusercostcode&version=1&projectId=", 732, this);
                break;
            case R.id.submit_btn:
                // Submit snapshots the pending choice, reloads page 1, rebuilds the chips and then
                // closes the panel.
                pageIndex = 1;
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
                                // For the multiple-choice group the stored value is split on
                                // commas and each option whose id is among the parts adds its
                                // name, joined with "-"; e.g. "7,2" with option 2 "A" listed
                                // before option 7 "B" gives "A-B", since names follow the option
                                // list's order, not the stored order.
                                if (mScreenTypeEntity.get(i).isMultipleChoice == 1) {
                                    String[] split = mSubmitSelectId.get(key).split(",");
                                    if (split.length > 0) {
                                        for (String value : split) {
                                            if (!TextUtils.isEmpty(value) && value.equals("" + mScreenTypeEntity.get(i).mScreenList.get(j).id)) {
                                                if (TextUtils.isEmpty(filterSet.value)) {
                                                    filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                } else {
                                                    filterSet.value = filterSet.value + "-" + mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(key))) {
                                        filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                    }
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
                // Zeroing all tab flags marks the panel closed, so the next tab tap opens it
                // rather than toggling it shut.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.date_begin_btn://起始时间
                // The date pickers open only when dateId is 5; for any other 申报日期 choice the tap
                // is ignored.
                if (dateId == 5) setDate(getTextView(R.id.date_begin_btn));
                break;
            case R.id.date_end_btn://结束时间
                if (dateId == 5) setDate(getTextView(R.id.date_end_btn));
                break;
            // Tapping outside the panel closes it without sending a request.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    /** 日历 **/
    private void setDate(final TextView textView) {
        // Locale.setDefault changes the default locale for the whole process, not just this
        // dialog.
        Locale.setDefault(getResources().getConfiguration().locale);
        // The picker opens on today's date; the same Calendar is updated with the chosen day
        // before formatting.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                // The formatted date is written into the button text, which getData later sends as
                // begindate or enddate.
                String format = (String) DateFormat.format("yyy-MM-dd", c);
                textView.setText(format);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // A transparent window background leaves only the Holo dialog's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    @Override
    public void delete(String position) {
        // The argument is a group-name key from a chip, not an index; a key absent from selectId
        // changes nothing and sends no request.
        if (selectId.containsKey(position)) {
            // Clears the highlight of every option in each group that has a key in selectId, not
            // only in the group being removed.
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
            // After removal the chips are rebuilt from the remaining keys and page 1 is reloaded
            // with the reduced filters.
            selectId.remove(position);
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            for (String key : mSubmitSelectId.keySet()) {
                FilterSet filterSet = new FilterSet();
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
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.VISIBLE);
        screenTx.setText(tab1);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.VISIBLE);
        findViewById(R.id.date_time_linear).setVisibility(View.VISIBLE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            // The first grid gets the tab1 group and the second the 申报日期 group, both copied from
            // mScreenEntity.
            setScreenData(tab1);
            setScreenUserData("申报日期");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.GONE);
        mTypeChildView.setVisibility(View.VISIBLE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.GONE);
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

    private void setClearNumberScreen(int tab1, int tab2, int tab3, int tab4) {
        // Callers pass at most one 1; all zeros means no tab is open, which onItemClick relies on
        // to choose a branch.
        isScreen1 = tab1;
        isScreen2 = tab2;
        isScreen3 = tab3;
        isScreen4 = tab4;
    }

    /**
     * 筛选判断
     **/
    private void setScreenData(String name) {
        // Copies the first group whose name matches into the working list; with no match the list
        // keeps its previous contents.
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
     * 筛选判断
     **/
    private void setScreenUserData(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mUserList.clear();
                mUserList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 筛选判断
     **/
    private void setScreenDataState(String name) {
        // Writes the working list back into the matching group; the entries are the same objects,
        // so this keeps the stored group in step with the grid.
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
     * 筛选判断
     **/
    private void setScreenDataUserState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mUserList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 筛选判断
     **/
    private void setScreenDataClearState() {
        // Clears every highlight in the open grid before a tap sets one, which keeps these tabs
        // single choice.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    /**
     * 筛选判断
     **/
    private void setScreenDataUserClearState() {
        for (int i = 0; i < mUserList.size(); i++) {
            mUserList.get(i).state = 0;
        }
    }

    /** 列表点击 **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A bill-list tap opens the detail screen with the row's projectId, id and status, and
        // type 1.
        if (parent.getId() == R.id.gencenter_list) {
            WorkOrderList temp = mList.get(position);
            try {
                Intent it = new Intent(this, WorkerCostDetailNewActivity.class);
                it.putExtra("projectId", temp.projectId);
                it.putExtra("id", temp.id);
                it.putExtra("state", temp.status);
                it.putExtra("type", 1);
                startActivity(it);
            } catch (IndexOutOfBoundsException ioe) {
                Log.e("AllCustomerListActivity", ioe.toString());
            }
        } else if (parent.getId() == R.id.type_list) {
            // The open tab is found by testing the flags in order 1 to 4; with none set, a grid
            // tap does nothing.
            if (isScreen1 == 1) {
                ChangeScreen jobPosition = mScreenList.get(position);
                // The old state decides the toggle: tapping an unselected option selects it and
                // stores its id, tapping the selected one clears it and stores 0, e.g. two taps on
                // id 4 leave timeId at 0.
                int state = jobPosition.state;
                setScreenDataClearState();
                if (state == 0) {
                    timeId = jobPosition.id;
                    jobPosition.state = 1;
                } else {
                    timeId = 0;
                    jobPosition.state = 0;
                }
                mScreenList.set(position, jobPosition);
                // The date tab only records the choice; the request waits for submit.
                setScreenDataState(tab1);
                mScreenAdapter.notifyDataSetChanged();
            } else if (isScreen2 == 1) {
                ChangeScreen jobPosition = mScreenList.get(position);
                int state = jobPosition.state;
                setScreenDataClearState();
                if (state == 0) {
                    rangeId = jobPosition.id;
                    jobPosition.state = 1;
                } else {
                    rangeId = 0;
                    jobPosition.state = 0;
                }
                mScreenList.set(position, jobPosition);
                setScreenDataState(tab2);
                // Selecting closes the panel, deselecting keeps it open and redraws the grid;
                // either way page 1 is reloaded at once.
                if (jobPosition.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {
                ChangeScreen jobPosition = mScreenList.get(position);
                int state = jobPosition.state;
                setScreenDataClearState();
                if (state == 0) {
                    postId = jobPosition.id;
                    jobPosition.state = 1;
                } else {
                    postId = 0;
                    jobPosition.state = 0;
                }
                mScreenList.set(position, jobPosition);
                setScreenDataState(tab3);
                if (jobPosition.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                getData();
            } else if (isScreen4 == 1) {
                ChangeScreen jobPosition = mScreenList.get(position);
                int state = jobPosition.state;
                setScreenDataClearState();
                if (state == 0) {
                    moreId = jobPosition.id;
                    jobPosition.state = 1;
                } else {
                    moreId = 0;
                    jobPosition.state = 0;
                }
                mScreenList.set(position, jobPosition);
                setScreenDataState(tab4);
                if (jobPosition.state == 1) {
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
            // A 申报日期 tap toggles dateId the same way, which also decides whether the date buttons
            // open a picker.
            ChangeScreen jobPosition = mUserList.get(position);
            int state = jobPosition.state;
            setScreenDataUserClearState();
            if (state == 0) {
                dateId = jobPosition.id;
                jobPosition.state = 1;
            } else {
                dateId = 0;
                jobPosition.state = 0;
            }
            mUserList.set(position, jobPosition);
            setScreenDataUserState("申报日期");
            mScreenUserAdapter.notifyDataSetChanged();
        }
    }

    /** 初始化筛选View **/
    private void initScreenView() {
        // Finds the panel views and wires their clicks to onClick.
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (GridView) findViewById(R.id.type_list);
        mChildList = (GridView) findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        screenTx = (TextView) findViewById(R.id.screen_tx);
        mScreenNameTx = (TextView) findViewById(R.id.screen_name_tx);
        screenTx.setOnClickListener(this);
        findViewById(R.id.date_begin_btn).setOnClickListener(this);
        findViewById(R.id.date_end_btn).setOnClickListener(this);
        mScreenNameTx.setOnClickListener(this);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // Sets the height of mTypeChildView from Utils.getUISize with factor 1.15.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
        mParams.height = Utils.getUISize(this, 1.15);
        mTypeChildView.setLayoutParams(mParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //顶部搜索功能返回
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel and only finishes the screen when the panel is
        // already closed; returning false here keeps the default handling from running.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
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
        // Empties the list and drops the EventBus registration made in onCreate.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        // Title shown in the screen's header bar.
        return "工人工费";
    }
}
