/*
 * Shows a paged list of collection bills from the finance API. Around it sit a drop-down filter
 * panel, a strip of chips for the applied selections, keyword search through a separate screen and
 * a multi-select mode that starts invoicing. Startup first requests the filter module, and its
 * success callback rebuilds the filter groups before it calls getData, so the list always loads
 * after the filters exist. The chosen filter ids live in int fields and in the selectId map, and
 * getData reads them, the two date button texts and keyWord on every call. pageIndex is shared by
 * every loader: 1 makes Bind replace the rows, and higher values append the next page.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.NewInvoicingActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.adapter.ProjectCollectionListNewAdapter;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.mine.workorder.news.entity.WorkOrderList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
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
 * 收款列表
 */
public class ProjectCollectionListNewActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {


    /**
     * Holds the bill rows. Its item clicks either toggle a row's check or open the bill, depending
     * on isAssignment.
     */
    private ListViewScroll genCenter_list;
    private ProjectCollectionListNewAdapter recordAdapter;
    /**
     * Rows shown by recordAdapter. Bind clears it when pageIndex is 1 and appends otherwise, and
     * every row's check flag is reset when multi-select mode is entered or left.
     */
    private ArrayList<WorkOrderList> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private ScreenTermTabView tabBtn;//筛选栏
    /**
     * One chip per key of mSubmitSelectId. The chips are rebuilt from scratch after each apply,
     * chip removal or filter reload.
     */
    private List<FilterSet> mFilterList = new ArrayList<>();//筛选详情
    private FilterSetListAdapter mFilterSetAdapter;//筛选详情适配器
    private RecyclerView mFilterSetRCView;

    /**
     * 1-based page number sent with the list request. Pull-up increments it before loading, and
     * any reset to 1 makes the next Bind replace the rows instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Set from the search screen's result and cleared on pull-down. It is sent as the keyword
     * parameter.
     */
    private String keyWord = "";//查询
    /**
     * 0 for normal browsing and 1 while rows can be checked for invoicing. onIntentClick sets it,
     * and onBackClick and onKeyDown clear it.
     */
    private int isAssignment;//是否处于多选开票状态
    private View selectView;
    private TextView allSelectTx;

    private TextView submitMoreTx;
    /**
     * Comma-joined ids of the checked rows. It is built on each invoice tap and passed to the
     * invoicing screen once the server check succeeds.
     */
    private String billId = "";//开发票的收款单id
    //筛选
    private GridView mChildList;
    /**
     * Container of the filter panel. Its visibility is the open or closed state that onKeyDown
     * checks first.
     */
    private RelativeLayout mListRela;
    //筛选标识，1代表选中。
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private GridView mTypeList;
    private TextView mClearScreenTx, mScreenNameTx;//清空筛选条件
    private Button mSubmitBtn;//确定提交
    private View mViewList;
    private AllCustomerScreenTextAdapter mScreenAdapter;//筛选分类tab
    private AllCustomerScreenAdapter mTypeAdapter; //筛选状态适配器
    private AllCustomerScreenTextAdapter mScreenUserAdapter;//筛时间适配器
    /**
     * Every filter group from the filter module, matched by group name. Tab panels copy a group's
     * children out of it and write them back after each tap, so a pick survives switching tabs.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Only the group named 供应商, tagged with number 4. It backs mTypeAdapter and supplies the chip
     * labels.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Children of the group shown in the type grid for the open tab.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Children of the 时间 group, shown in the date grid while the date tab is open.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    private TextView screenTx;//筛选分类
    /**
     * Draft selections keyed by group name, with the chosen child id as a string. The map is
     * handed to mTypeAdapter, and this class itself only clears it or removes keys from it.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Applied copy of selectId, taken on submit, on chip removal and on filter reload. The chips
     * are built from it.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();

    /**
     * The five filter ids start here, and 0 means no choice for that field. Pull-down and the
     * clear button put all of them back to 0.
     */
    private int timeId;//日期类型
    private int dateId;//日期范围
    private int rangeId;//收款类型
    private int postId;//审核状态
    private int moreId;//供应商


    /**
     * These must equal the name fields the filter module returns, because setScreenData and
     * setScreenDataState match on them. The tab bar itself shows shorter captions.
     */
    private String tab1 = "日期类型", tab2 = "收款类型", tab3 = "状态", tab4 = "供应商";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered so onEventMainThread can reload the list. onDestroy unregisters it.
        EventBus.getDefault().register(ProjectCollectionListNewActivity.this);
        SysApplication.getInstance().addActivity(this);

        // Normal-mode header: image1 opens search and the other button enters multi-select.
        // onIntentClick swaps them.
        setOperationImage1(R.mipmap.icon_all_search_sel);
        setOperationImage(R.mipmap.icon_all_xrj);//更多

        genCenter_list = findViewById(R.id.gencenter_list);


        tabBtn = findViewById(R.id.tabBtn_view);
        // Captions only. The first, second and fourth differ from the lookup names in tab1, tab2
        // and tab4.
        tabBtn.setContent("日期", "类型", tab3, "更多");
        tabBtn.setSettingTable(1, 1, 1, 0);
        tabBtn.setOnTabClick(this);


        // Opens the action sheet for creating a new bill.
        findViewById(R.id.stick_btn).setOnClickListener(this);

        //选中的筛选列表
        mFilterSetRCView = findViewById(R.id.filter_set_rcview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProjectCollectionListNewActivity.this);
        // Horizontal strip of chips, one per applied selection.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(linearLayoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(ProjectCollectionListNewActivity.this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        selectView = findViewById(R.id.select_view);
        allSelectTx = findViewById(R.id.all_select_tx);//全选
        selectView.setOnClickListener(this);
        allSelectTx.setOnClickListener(this);


        submitMoreTx = findViewById(R.id.submit_more_tx);//新增开票
        submitMoreTx.setOnClickListener(this);
        submitMoreTx.setText("新增开票");


        // Must run before the adapters below are attached, because it assigns mTypeChildList,
        // mTypeList and mChildList. Running it later would leave them null when setAdapter is
        // called.
        initScreenView();

        //列表
        recordAdapter = new ProjectCollectionListNewAdapter(ProjectCollectionListNewActivity.this, mList, isAssignment);
        genCenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(genCenter_list, ProjectCollectionListNewActivity.this);
        genCenter_list.setOnItemClickListener(ProjectCollectionListNewActivity.this);

        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled: pull-down resets everything and pull-up loads the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops the keyword, both selection maps and all five filter ids, then
                // reloads the filter module. Its success callback calls getData, so the list comes
                // back unfiltered on page 1.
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
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/FinancialGetReceive/GetFilterModule", ROUTE_GETFILTERMODULE, ProjectCollectionListNewActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Moves to the next page before loading. If the request fails, onFailure steps it
                // back.
                pageIndex++;
                getData();
            }
        });


        // Hands the selectId map to the adapter. The chips and delete read the same map.
        mTypeAdapter = new AllCustomerScreenAdapter(ProjectCollectionListNewActivity.this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new AllCustomerScreenTextAdapter(ProjectCollectionListNewActivity.this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(ProjectCollectionListNewActivity.this);

        mScreenUserAdapter = new AllCustomerScreenTextAdapter(ProjectCollectionListNewActivity.this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(ProjectCollectionListNewActivity.this);


        // Initial load: filters first, then the list, chained through onSuccess.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/FinancialGetReceive/GetFilterModule", ROUTE_GETFILTERMODULE, ProjectCollectionListNewActivity.this);
    }

    /**
     * Tags that route each response in onSuccess and onFailure.
     */
    private final int ROUTE_GETLIST = 355;//收款单列表
    private final int ROUTE_GETFILTERMODULE = 357;//筛选条件
    private final int ROUTE_WORKERASSIGN = 20872;//分配
    private final int ROUTE_CHECKCANKP = 732;//开票

    /**
     * 获取列表
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Every call posts the whole filter state at once: audit status, bill type, date type,
        // date range, the two date button texts and the keyword. Example: with only a status
        // chosen, auditStatus carries its id and the other ids go as 0.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/FinancialGetReceive/GetList", pageIndex, Config.pageSize, ROUTE_GETLIST,
                mapParameter(put("auditStatus", postId), put("gatherBillType", rangeId), put("dateType", timeId),
                        put("dateRange", dateId), put("beginDate", getTextView(R.id.date_begin_btn).getText().toString()), put("endDate", getTextView(R.id.date_end_btn).getText().toString()), put("keyword", keyWord)),
                ProjectCollectionListNewActivity.this);
    }

    /**
     * EventBus delivers posted Strings here on the main thread. Only the AllCollectionOrder
     * message reloads, and it resets to page 1 so Bind replaces the rows.
     */
    public void onEventMainThread(String CollectionOrderList) {
        if (CollectionOrderList.equals("AllCollectionOrder")) {
            //刷新列表
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_pay_list_activity);
    }

    @Override
    protected void onBackClick(View view) {
        // Leaving multi-select restores the normal header icons, unchecks every row and hides the
        // bottom bar. In normal mode back closes the screen.
        if (isAssignment == 1) {
            isAssignment = 0;
            setOperationImage1(R.mipmap.icon_all_search_sel);
            setOperationImage(R.mipmap.icon_all_xrj);

            recordAdapter.setIsAssignment(isAssignment);
            for (int j = 0; j < mList.size(); j++) {//单选置位
                WorkOrderList checkin = mList.get(j);
                checkin.isAssignment = 0;
                mList.set(j, checkin);
            }
            recordAdapter.notifyDataSetChanged();
            findViewById(R.id.bottom_linear).setVisibility(View.GONE);
        } else
            finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The first tap enters multi-select. image1 gets resource 0, this button takes the search
        // icon, all rows start unchecked and the bottom bar shows a zero count. In multi-select
        // the same button opens search with request code 294.
        if (isAssignment == 0) {
            isAssignment = 1;
            setOperationImage1(0);
            setOperationImage(R.mipmap.icon_all_search_sel);

            recordAdapter.setIsAssignment(isAssignment);
            for (int j = 0; j < mList.size(); j++) {//单选置位
                WorkOrderList checkin = mList.get(j);
                checkin.isAssignment = 0;
                mList.set(j, checkin);
            }
            recordAdapter.notifyDataSetChanged();
            selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            allSelectTx.setText("全选");
            submitMoreTx.setText("新增开票 (0)");
            findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
        } else {
            // Request code 294 pairs with result code 338 in onActivityResult.
            startActivityForResult(new Intent(ProjectCollectionListNewActivity.this, ProjectSearchActivity.class).putExtra("type", 11), 294);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onIntentClick1(View view) {
        // Opens the search screen with type 11 and request code 294, in either mode.
        startActivityForResult(new Intent(ProjectCollectionListNewActivity.this, ProjectSearchActivity.class).putExtra("type", 11), 294);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(String policyResults, int tag) {
        // Every response first hides the loading dialog and ends any running pull, so neither
        // stays stuck whichever route answered.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object;
        if (tag == ROUTE_GETLIST) {//收款单列表
            object = Utils.jsonIsTrue(policyResults);
            // Status 200 means success. Any other status shows the server's msg.
            if (object.getIntValue("status") == 200) {
                Bind(policyResults);
            } else {
                DialogBox.alertFins(ProjectCollectionListNewActivity.this, object.getString("msg"));
            }
        } else if (tag == ROUTE_GETFILTERMODULE) {//筛选条件
            object = Utils.jsonIsTrue(policyResults);
            if (object.getIntValue("status") == 200) {
                // The supplier group is bound before the main groups, and mScreenTypeBind also
                // rebuilds the chips from selectId. The list request goes out only after both are
                // rebuilt.
                mScreenTypeBind(object);
                mScreenBind(object);
                getData();
            } else {
                DialogBox.alertFins(ProjectCollectionListNewActivity.this, object.getString("msg"));
            }
        } else if (tag == ROUTE_WORKERASSIGN) {//分配
            object = Utils.jsonIsTrue(policyResults);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(ProjectCollectionListNewActivity.this, object.getString("msg"));
                // Reloads with the current pageIndex rather than resetting it.
                getData();
            } else {
                DialogBox.alert(ProjectCollectionListNewActivity.this, object.getString("msg"));
            }
        } else if (tag == ROUTE_CHECKCANKP) {//开发票
            object = Utils.jsonIsTrue(policyResults);
            if (object.getIntValue("status") == 200) {
                // The server accepted the checked bills, so the invoicing screen opens in multiple
                // choice mode with the billId list built in onClick.
                startActivity(new Intent(ProjectCollectionListNewActivity.this, NewInvoicingActivity.class).putExtra("billType", 1).
                        putExtra("intentType", 4).putExtra("isMultipleChoice", 1).putExtra("isPaymentType", 1).putExtra("billId", billId));
            } else {
                DialogBox.alert(ProjectCollectionListNewActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(ProjectCollectionListNewActivity.this, error);
        // A failed list request undoes the pull-up's page step, so the next pull-up asks for the
        // same page again. If the first page failed and nothing is listed yet, the screen closes.
        if (tag == ROUTE_GETLIST && pageIndex > 1) {
            pageIndex--;
        }
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    public void Bind(String string) {
        // Expects the whole response text, with the rows under data.
        JSONObject jsonObject = JSON.parseObject(string);
        JSONArray msgArray;
        // Page 1 starts fresh so a reload never duplicates rows. If data is absent, page 1 ends
        // empty and later pages add nothing.
        if (pageIndex == 1)
            mList.clear();
        if (pageIndex == 1) {
            // Marks that a first page has been bound. Pull-down sets it back to false.
            if (!isAddScreen)
                isAddScreen = true;
        }
        msgArray = JSON.parseArray(jsonObject.getString("data"));
        if (null != msgArray) {
            for (int i = 0; i < msgArray.size(); i++) {
                JSONObject item = JSON.parseObject(msgArray.get(i).toString());
                if (item != null) {
                    WorkOrderList entity = new WorkOrderList();
                    entity.id = item.getIntValue("id");
                    entity.status = item.getIntValue("state");
                    // Example: state 0 gives 待提交, state 3 gives 待审核, and any other value, such as
                    // 1, gives 已审核.
                    entity.statusStr = (item.getIntValue("state") == 0 ? "待提交" : (item.getIntValue("state") == 3 ? "待审核" : "已审核"));
                    entity.statusStrcolor = item.getString("typeColor");
                    entity.statusStrbgcolor = item.getString("typeColor");
                    entity.color = item.getString("stateColor");
                    // type 0 gives the plain collection bill label and any other value the advance
                    // one. onItemClick reads this label back to choose billType.
                    entity.reminderStr = item.getIntValue("type") == 0 ? "收款单" : "预收款单";
                    entity.title = item.getString("costCode");
                    entity.code = item.getString("projectName");
                    entity.add_time = item.getString("createTime");
                    // Example: current 500 and should 800 give 本次收款¥500/应收金额¥800. Both amounts are
                    // used exactly as the server sends them.
                    entity.categoryname = "本次收款¥" + (item.getString("currentReceiveMoney")) + "/应收金额¥" +  (item.getString("shouldReceiveMoney"));
                    entity.companyName = item.getString("createUserName");
                    entity.payeeName = item.getString("paymentUser");
                    mList.add(entity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    //筛选状态
    public void mScreenBind(JSONObject jsonObject) {
        // Rebuilds every filter group with all children unselected, so picks stored in the old
        // group objects are dropped.
        mScreenEntity.clear();
        JSONArray msgArray = JSON.parseArray(jsonObject.getString("data"));
        if (null != msgArray) {
            for (int i = 0; i < msgArray.size(); i++) {
                JSONObject item = JSON.parseObject(msgArray.get(i).toString());
                if (item != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();

                    entity.name = item.getString("name");

                    entity.mScreenList = new ArrayList<>();

                    // Each child's id becomes the filter id sent to the server, and str becomes
                    // its caption.
                    JSONArray array = JSON.parseArray(item.getString("childArray"));
                    if (null != array) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject itemObject = JSON.parseObject(array.get(j).toString());
                            if (itemObject != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = itemObject.getIntValue("id");
                                screen.name = itemObject.getString("str");
                                screen.state = 0;
                                screen.userList = new ArrayList<>();

                                entity.mScreenList.add(screen);
                            }
                        }
                    }

                    mScreenEntity.add(entity);
                }
            }
        }

    }

    //二级筛选
    public void mScreenTypeBind(JSONObject jsonObject) {
        // Keeps only the group named 供应商 and skips every other group. Its children start
        // unselected.
        mScreenTypeEntity.clear();
        JSONArray msgArray = JSON.parseArray(jsonObject.getString("data"));
        if (null != msgArray) {
            for (int i = 0; i < msgArray.size(); i++) {
                JSONObject item = JSON.parseObject(msgArray.get(i).toString());
                if (item != null) {

                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = item.getString("name");

                    if (entity.name.equals("供应商")) {
                        entity.number = 4;

                        entity.mScreenList = new ArrayList<>();
                        JSONArray array = JSON.parseArray(item.getString("childArray"));
                        if (null != array) {
                            for (int j = 0; j < array.size(); j++) {
                                JSONObject itemObject = JSON.parseObject(array.get(j).toString());
                                if (itemObject != null) {
                                    ChangeScreen screen = new ChangeScreen();
                                    screen.id = itemObject.getIntValue("id");
                                    screen.name = itemObject.getString("str");
                                    screen.state = 0;

                                    entity.mScreenList.add(screen);
                                }
                            }
                        }
                        mScreenTypeEntity.add(entity);
                    }
                }
            }

        }
        // Refreshes the supplier list, then rebuilds the chips, since labels for keys still in
        // selectId must be looked up again in the new group objects.
        mTypeAdapter.notifyDataSetChanged();
        _ErgodicScreenTab();


    }


    /**
     * 遍历tab添加选中查询条件显示
     */
    private void _ErgodicScreenTab() {
        // Applies the draft selections as they stand. Each key becomes a chip labelled with the
        // name of the child whose id matches, and a key with no matching child gets a chip whose
        // value stays unset. Example: selectId {供应商: 7}, with a child of id 7 named A, gives one
        // chip 供应商 / A.
        mSubmitSelectId.clear();
        mSubmitSelectId.putAll(selectId);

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
        // Hides the strip when nothing is applied so it takes no room.
        if (mFilterList.size() == 0) {
            mFilterSetRCView.setVisibility(View.GONE);
        } else {
            mFilterSetRCView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_view:
            case R.id.all_select_tx:
                // The label text decides the direction, so it must stay in step with the row
                // flags. Unchecking a single row in onItemClick resets it to 全选.
                if (allSelectTx.getText().toString().equals("全选")) {
                    for (int j = 0; j < mList.size(); j++) {//全选
                        WorkOrderList checkin = mList.get(j);
                        checkin.isAssignment = 1;
                        mList.set(j, checkin);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    allSelectTx.setText("取消全选");
                    // Select all counts every loaded row, including rows from earlier pages.
                    submitMoreTx.setText("新增开票 (" + mList.size() + ")");
                } else {
                    for (int j = 0; j < mList.size(); j++) {//取消全选
                        WorkOrderList checkin = mList.get(j);
                        checkin.isAssignment = 0;
                        mList.set(j, checkin);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                    allSelectTx.setText("全选");
                    submitMoreTx.setText("新增开票 (0)");
                }
                recordAdapter.notifyDataSetChanged();
                break;
            case R.id.clear_screen_tx:
                // Clears the ids, both maps and every checkmark but sends no request. The list
                // keeps its current rows until submit or another reload.
                timeId = dateId = rangeId = postId = moreId = 0;
                setScreenDataClearState();
                setScreenDataUserClearState();
                mScreenAdapter.notifyDataSetChanged();
                mScreenUserAdapter.notifyDataSetChanged();
                for (int j = 0; j < mScreenTypeEntity.size(); j++) {
                    for (int i = 0; i < mScreenTypeEntity.get(j).mScreenList.size(); i++) {
                        mScreenTypeEntity.get(j).mScreenList.get(i).state = 0;
                    }
                }
                selectId.clear();
                mSubmitSelectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Applies the filters: copies the draft into the applied map and reloads page 1.
                // Then it rebuilds the chips the same way _ErgodicScreenTab does, closes the panel
                // and resets the tab bar.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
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
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }

                // Sets all flags to 0 so the next tab tap opens its panel instead of closing it.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Tapping list_view closes the panel without applying anything.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.submit_more_tx://新增开票
                // Collects the checked rows. number counts every checked row, while billId takes
                // only ids above 0. Example: checked ids 12 and 30 give billId 12,30 and number 2.
                billId = "";
                int number = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1) {
                        number++;
                        if (mList.get(i).id > 0) {
                            if (TextUtils.isEmpty(billId)) {
                                billId = "" + mList.get(i).id;
                            } else {
                                billId += "," + mList.get(i).id;
                            }

                        }
                    }
                }
                // The server check runs first. The invoicing screen opens only from its success
                // callback.
                if (number > 0) {
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/CheckCanKP", ROUTE_CHECKCANKP, mapParameter(
                            put("id", billId)), ProjectCollectionListNewActivity.this);
                } else {
                    ToastUtils.showShortCenterToast(ProjectCollectionListNewActivity.this, "请选择收款单据");
                }
                break;
            case R.id.date_begin_btn://开始日期
                // The date buttons accept picks only while dateId is 5. With any other range their
                // text stays as it is and is still sent by getData.
                if (dateId == 5)
                    setDate(getTextView(R.id.date_begin_btn));
                break;
            case R.id.date_end_btn://结束日期
                if (dateId == 5)
                    setDate(getTextView(R.id.date_end_btn));
                break;
            case R.id.stick_btn://新增收款单/预收款单
                // Lets the user pick which kind of bill to create. billType 1 and 2 match the
                // values used when a bill's detail is opened.
                ActionSheetDialog sheetDialog = new ActionSheetDialog(ProjectCollectionListNewActivity.this);
                sheetDialog.builder();
                sheetDialog.setCancelable(true);
                sheetDialog.setCanceledOnTouchOutside(true);
                sheetDialog.addSheetItem("新增收款单", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startActivity(new Intent(ProjectCollectionListNewActivity.this, NewCollectionOrderActivity.class)
                                        .putExtra("billType", 1));
                            }
                        });
                sheetDialog.addSheetItem("新增预收款单", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startActivity(new Intent(ProjectCollectionListNewActivity.this, NewCollectionOrderActivity.class)
                                        .putExtra("billType", 2));
                            }
                        });
                sheetDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 日期选择器
     */
    private void setDate(final TextView textView) {
        // Sets the process default locale to the configuration's locale before the picker is
        // built.
        Locale.setDefault(getResources().getConfiguration().locale);
        // The picker opens at today's date each time, not at the date already shown in the button.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(ProjectCollectionListNewActivity.this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                String format = "yyy-MM-dd";
                // The picked date goes into the button text, which getData later reads as
                // beginDate or endDate.
                textView.setText(DateFormat.format(format, c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        Window dialogWindow = datePickerDialog.getWindow();
        // Gives the dialog window a transparent background so only the themed dialog body shows.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.setTitle("选择时间");
        datePickerDialog.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Three lists share this handler, and the parent view id tells them apart.
        int mId = parent.getId();
        if (mId == R.id.gencenter_list) {
            WorkOrderList entity = mList.get(position);
            // In multi-select a tap toggles the row and recounts every checked row for the button
            // caption. Unchecking a row also turns the header label back to 全选.
            if (isAssignment == 1) {//多选
                if (entity.isAssignment == 1) {
                    entity.isAssignment = 0;
                    allSelectTx.setText("全选");
                } else {
                    entity.isAssignment = 1;
                }
                int number = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1) {
                        number++;
                    }
                }
                submitMoreTx.setText("新增开票 (" + number + ")");

                mList.set(position, entity);
                recordAdapter.notifyDataSetChanged();
            } else {//详情
                try {
                    Intent intent = new Intent(this, CollectionOrderActivity.class);
                    intent.putExtra("id", entity.id);
                    intent.putExtra("reminderStr", entity.reminderStr);
                    // The detail screen needs billType: 2 for advance bills and 1 otherwise, taken
                    // from the label Bind derived from type.
                    if (entity.reminderStr.equals("预收款单"))//1 收款单 2预收款单
                        intent.putExtra("billType", 2);
                    else
                        intent.putExtra("billType", 1);
                    this.startActivity(intent);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
            }
        } else if (parent.getId() == R.id.type_list) {
            // The branch that runs depends on the open tab's flag. Each branch is single choice:
            // it remembers the tapped row's state and clears every row. A row that was unselected
            // is then selected and its id stored, while a row that was selected leaves all clear
            // and stores 0. Example: tapping the selected status row sets postId to 0.
            if (isScreen1 == 1) {
                //时间
                ChangeScreen screen = this.mScreenList.get(position);
                int status = screen.state;
                setScreenDataClearState();
                if (status == 0) {
                    timeId = screen.id;
                    screen.state = 1;
                } else {
                    timeId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                // Writes the visible rows back into the group so the pick survives switching tabs.
                // A date type pick does not reload and waits for submit.
                setScreenDataState(tab1);
                mScreenAdapter.notifyDataSetChanged();

            } else if (isScreen2 == 1) {
                //收款类型
                ChangeScreen screen = this.mScreenList.get(position);
                int status = screen.state;

                setScreenDataClearState();
                if (status == 0) {
                    rangeId = screen.id;
                    screen.state = 1;
                } else {
                    rangeId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                setScreenDataState(tab2);
                // Type, status and more picks reload page 1 at once. A new selection also closes
                // the panel, while an unselect keeps it open and only refreshes the grid.
                pageIndex = 1;

                if (screen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                getData();
            } else if (isScreen3 == 1) {
                //状态
                ChangeScreen screen = this.mScreenList.get(position);
                int status = screen.state;
                setScreenDataClearState();
                if (status == 0) {
                    postId = screen.id;
                    screen.state = 1;
                } else {
                    postId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                setScreenDataState(tab3);
                pageIndex = 1;

                if (screen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                getData();
            } else if (isScreen4 == 1) {
                //更多
                ChangeScreen screen = this.mScreenList.get(position);
                int status = screen.state;

                setScreenDataClearState();
                if (status == 0) {
                    moreId = screen.id;
                    screen.state = 1;
                } else {
                    moreId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                setScreenDataState(tab4);
                pageIndex = 1;

                if (screen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                getData();
            }
        } else if (parent.getId() == R.id.child_list) {
            //日期 时间
            ChangeScreen screen = this.mUserList.get(position);
            int status = screen.state;
            setScreenDataUserClearState();
            if (status == 0) {
                dateId = screen.id;
                screen.state = 1;
            } else {
                dateId = 0;
                screen.state = 0;
            }
            mUserList.set(position, screen);
            setScreenDataUserState("时间");
            mScreenUserAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Sets all four tab flags in one call. Every caller passes at most one 1.
     */
    private void setClearNumberScreen(int number1, int number2, int number3, int number4) {
        this.isScreen1 = number1;
        this.isScreen2 = number2;
        this.isScreen3 = number3;
        this.isScreen4 = number4;

    }

    /**
     * 遍历状态
     */
    private void setScreenData(String name) {
        // Copies the named group's child objects into mScreenList. Only references are copied, so
        // state changes on the visible rows also change the group's objects. If no group has that
        // name, mScreenList keeps what it showed before.
        for (int i = 0; i < this.mScreenEntity.size(); i++) {
            if (this.mScreenEntity.get(i).name.equals(name)) {
                this.mScreenList.clear();
                this.mScreenList.addAll(this.mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Works like setScreenData but fills the date grid's mUserList.
     */
    private void setScreenUserData(String name) {
        for (int i = 0; i < this.mScreenEntity.size(); i++) {
            if (this.mScreenEntity.get(i).name.equals(name)) {
                this.mUserList.clear();
                this.mUserList.addAll(this.mScreenEntity.get(i).mScreenList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the group's children with the visible list, keeping the order and states left by
     * the last tap. The first group with a matching name is used.
     */
    private void setScreenDataState(String name) {
        for (int i = 0; i < this.mScreenEntity.size(); i++) {
            if (this.mScreenEntity.get(i).name.equals(name)) {
                this.mScreenEntity.get(i).mScreenList.clear();
                this.mScreenEntity.get(i).mScreenList.addAll(this.mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenDataUserState(String name) {
        for (int i = 0; i < this.mScreenEntity.size(); i++) {
            if (this.mScreenEntity.get(i).name.equals(name)) {
                this.mScreenEntity.get(i).mScreenList.clear();
                this.mScreenEntity.get(i).mScreenList.addAll(this.mUserList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Clears checkmarks only on the rows currently shown. Because these are the same objects as
     * the group's children, the group's copies clear too.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < this.mScreenList.size(); i++) {
            this.mScreenList.get(i).state = 0;
        }
    }

    private void setScreenDataUserClearState() {
        // Works like setScreenDataClearState but for the date grid rows.
        for (int i = 0; i < this.mUserList.size(); i++) {
            this.mUserList.get(i).state = 0;
        }
    }


    /**
     * 初始化头部筛选条件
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
        findViewById(R.id.date_begin_btn).setOnClickListener(this);
        findViewById(R.id.date_end_btn).setOnClickListener(this);
        mScreenNameTx.setOnClickListener(this);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mTypeChildList = findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

        // Sizes the secondary list's height through Utils.getUISize with factor 1.15.
        LinearLayout.LayoutParams mViewParms = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
        mViewParms.height = Utils.getUISize(ProjectCollectionListNewActivity.this, 1.15);
        mTypeChildView.setLayoutParams(mViewParms);
    }


    /**
     * 筛选Tab点击事件
     */
    @Override
    public void tabLeft() {
        // The date tab is the only one that shows the child grid and the date row. A tap opens the
        // panel when this tab's flag is 0 and loads both its groups, and a second tap closes it.
        // Unlike the other tabs, the heading text is set even when closing.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.VISIBLE);
        screenTx.setText(tab1);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.VISIBLE);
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
        // Type, status and more share this layout: one grid, no child grid and no date row. A
        // second tap on the same tab closes the panel.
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
        // Same open or close toggle as tabCenter, for the status group named by tab3.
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
        // Same open or close toggle, for the group named by tab4, with picks stored in moreId.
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
     * 筛选列表
     */
    @Override
    public void delete(String name) {
        // Runs when a chip is removed, and a name not in selectId does nothing. Otherwise every
        // row of every group named in selectId is unchecked, not just the removed group's rows.
        // The key is then removed, the applied map and chips are rebuilt, and page 1 reloads.
        if (selectId.containsKey(name)) {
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

            selectId.remove(name);
            pageIndex = 1;
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);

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
            if (mFilterList.size() == 0) {
                mFilterSetRCView.setVisibility(View.GONE);
            } else {
                mFilterSetRCView.setVisibility(View.VISIBLE);
            }
            getData();
        }

    }

    /**
     * Set when page 1 binds and cleared on pull-down.
     */
    private boolean isAddScreen;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Search result: the returned text may carry an &keyword= prefix, which is stripped. For
        // example, &keyword=abc becomes abc. Page 1 then reloads.
        if (requestCode == 294 && resultCode == 338) {//搜索
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        } else if (requestCode == 16 && resultCode == 256) {//人员选择返回
            final String exId = data.getStringExtra("addId");
            new AlertDialog(ProjectCollectionListNewActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要分派该人员？")
                    .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = "";
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isAssignment == 1) {
                            if (TextUtils.isEmpty(id)) {
                                id = mList.get(i).id + "";
                            } else {
                                id += "," + mList.get(i).id;
                            }
                        }
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=assign&workorderidstr=" + id + "&userid=" + exId, ROUTE_WORKERASSIGN,
                            ProjectCollectionListNewActivity.this);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter panel first, then leaves multi-select, and only then closes
        // the screen. Back events are handled here and not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else if (isAssignment == 1) {
                isAssignment = 0;
                setOperationImage1(R.mipmap.icon_all_search_sel);
                setOperationImage(R.mipmap.icon_all_xrj);

                recordAdapter.setIsAssignment(isAssignment);
                for (int j = 0; j < mList.size(); j++) {//单选置位
                    WorkOrderList checkin = mList.get(j);
                    checkin.isAssignment = 0;
                    mList.set(j, checkin);
                }
                recordAdapter.notifyDataSetChanged();
                findViewById(R.id.bottom_linear).setVisibility(View.GONE);
            } else
                finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the rows and unregisters from EventBus, matching the registration in onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "项目收款";
    }
}
