/*
 * Shows a paged list of receivable bills loaded from the server, with four filter tabs and a
 * multi-select mode that gathers bills for NewCollectionActivity. Startup sends the filter-module
 * request (flag 357). Its success binds the filter groups and then loads page 1 of the list (flag
 * 355). A pull-down resets every filter and repeats that chain, and a pull-up fetches the next
 * page. Filter choices live in the int ids sent by getData and in the selectId/mSubmitSelectId
 * maps that feed the tag row. Every response is routed by its int flag in onSuccess and onFailure.
 */
package com.mobile.cloudcubic.home.finance_new.collection.activity;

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
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.finance_new.collection.adapter.CollectionListNewAdapter;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click, item-click, filter-tab and tag-delete listener. Each callback branches on
 * a view id or on the isScreen flags, so one method can serve several widgets.
 */
public class CollectionListNewActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {

    /**
     * Read from the launching intent and then toggled by onIntentClick, onBackClick and onKeyDown.
     * While it is 1, row taps mark rows instead of opening details, and the bottom bar with
     * select-all and submit is shown.
     */
    private int isAssignment;// 0 正常状态  1分派状态
    private ListViewScroll genCenter_list;// 数据列表
    /**
     * Each row's own isAssignment field is its selection mark. The select-all, count and submit
     * logic all scan this list for rows where it equals 1.
     */
    private ArrayList<WorkOrderList> mList = new ArrayList<>();// 数据列表信息集合
    private PullToRefreshScrollView mScrollView;// 下拉刷新控件
    /**
     * Page numbers start at 1. A pull-up increments it before requesting, onFailure undoes that
     * for list requests, and Bind clears the list only when it is 1.
     */
    private int pageIndex = 1;// 数据起始页数
    private RecyclerView mFilterSetRCView;//筛选设置展示(标签)列表
    private List<FilterSet> mFilterList = new ArrayList<>();//筛选所有的标签
    private String keyWord = "";// 搜索字符

    private TextView mClearScreenTx, screenTx, mScreenNameTx;// 清除筛选,筛选(状态)
    private RelativeLayout mListRela;// 列表
    private GridView mTypeList, mChildList;// 第一栏目
    private ScrollView mTypeChildView;// 父层布局
    private ListViewScroll mTypeChildList;// 第二栏目
    private View mViewList;// 列表
    private Button mSubmitBtn;// 提交
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();// 筛选的数据集合信息
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();// 筛选的数据类别
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();// 筛选的数据集合
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();// 筛选的数据集合(人员)
    /**
     * Working selection of the type-filter groups, keyed by group name with the chosen option id
     * as a string. It is also handed to mTypeAdapter, so the adapter and this class share one map.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();//筛选值
    /**
     * Snapshot of selectId taken when filters are applied or a tag is deleted. The tag row is
     * always rebuilt from this copy, not from selectId.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();//筛选值(提交)
    /**
     * These labels are matched by name against the filter groups that mScreenBind stores. If no
     * group has the same name, setScreenData leaves the panel showing whatever it showed before.
     */
    private String tab1 = "单据日期", tab2 = "客户类别", tab3 = "收款状态", tab4 = "完工状态";
    private boolean isAddScreen;

    private AllCustomerScreenTextAdapter mScreenAdapter, mScreenUserAdapter;// 筛选的文本
    private CollectionListNewAdapter recordAdapter;// 数据列表
    private AllCustomerScreenAdapter mTypeAdapter;// 筛选的不同类别
    private View selectView;//全选状态
    private TextView allSelectTx;//全选文本
    private TextView submitMoreTx;// 新增收款
    private FilterSetListAdapter mFilterSetAdapter;// 筛选标签
    /**
     * setClearNumberScreen sets at most one of these to 1, which marks the open filter tab.
     * onItemClick on type_list uses them to decide which id an option tap updates, and each tab
     * method uses its own flag to toggle the panel.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    private ScreenTermTabView tabBtn;
    /**
     * Sent by getData as receiveState (postId), disabledState (dateId), dateRange (timeId),
     * customerType (rangeId) and finishState (moreId). 0 is the value every reset writes.
     */
    private int rangeId, postId, moreId, dateId, timeId;// 筛选选项ID
    /**
     * Copied from the first marked row in submit_more_tx and passed to NewCollectionActivity.
     * projectName takes that row's cName.
     */
    private int cId, projectId;
    /**
     * byTypeIDStr holds the comma-joined ids of marked rows whose byTypeID is 15. Whether it is
     * empty decides if bill details must be fetched before opening NewCollectionActivity.
     */
    private String byTypeIDStr, projectName;
    /**
     * Cleared at the start of every submit, then filled from marked rows and from fetched details.
     * It is passed as a Serializable extra.
     */
    private List<BillReceipt> mBillList = new ArrayList<>();// 新增收款账单集合

    /**
     * Registers for bus events (unregistered in onDestroy), builds the tab bar, tag row, bottom
     * bar, list and pull-to-refresh, then requests the filter module. The list itself loads only
     * after that response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0, the normal browsing mode, when the launcher passes no value.
        isAssignment = getIntent().getIntExtra("isAssignment", 0);
        setOperationImage1(R.mipmap.icon_all_search_sel);
        setOperationImage(R.mipmap.icon_all_xrj);
        // 数据集合
        genCenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        tabBtn = findViewById(R.id.tabBtn_view);
        // Four short labels on the tab bar. The panels they open use the longer tab1..tab4 names.
        tabBtn.setContent("日期", "类别", "状态", "更多");
        tabBtn.setOnTabClick(this);
        findViewById(R.id.stick_btn).setVisibility(View.GONE);

        mFilterSetRCView = findViewById(R.id.filter_set_rcview);
        LinearLayoutManager filterSetLayoutManager = new LinearLayoutManager(CollectionListNewActivity.this);
        filterSetLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(filterSetLayoutManager);
        // The adapter is given mFilterList itself. The tag code therefore clears and refills that
        // same list, then calls notifyDataSetChanged, and never replaces the reference.
        mFilterSetAdapter = new FilterSetListAdapter(CollectionListNewActivity.this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        // 底部全选及新增收款
        selectView = findViewById(R.id.select_view);
        allSelectTx = (TextView) findViewById(R.id.all_select_tx);
        selectView.setOnClickListener(this);
        allSelectTx.setOnClickListener(this);
        submitMoreTx = (TextView) findViewById(R.id.submit_more_tx);
        submitMoreTx.setOnClickListener(this);
        // Must run before the adapter setup below, because mTypeChildList, mTypeList and
        // mChildList are first assigned inside initScreenView.
        initScreenView();
        recordAdapter = new CollectionListNewAdapter(this, mList, isAssignment);
        genCenter_list.setAdapter(recordAdapter);
        // Makes the list show its default empty-state picture when it has no rows.
        ScrollConstants.setListViewEmpty(genCenter_list, this);// 设置列表无数据默认显示图
        genCenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reset and reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down drops the keyword, the filter maps and every filter id, then starts
                // over from the filter module. Its success calls mScreenBind, which sets dateId
                // again, before getData runs.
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
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/FinancialShouldGathering/GetFilterModule", 357, CollectionListNewActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request. If the request fails, onFailure steps
                // it back so the next pull asks for the same page again.
                pageIndex++;
                getData();
            }
        });
        // Receives selectId so the type groups can reflect and change the current selection.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new AllCustomerScreenTextAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new AllCustomerScreenTextAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // Flag 357 routes the reply to mScreenBind followed by getData.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/FinancialShouldGathering/GetFilterModule", 357, this);// 获取模块筛选
    }

    // 获取列表信息
    private void getData() {
        // Posts the current page with every filter id, the keyword, and the begin/end dates read
        // from the two date buttons' text. dateType is always 1. Example: postId 3 and timeId 5 go
        // out as receiveState 3 and dateRange 5.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/FinancialShouldGathering/GetList", pageIndex, Config.pageSize, 355, mapParameter(
                put("receiveState", postId), put("disabledState", dateId), put("dateType", 1), put("dateRange", timeId), put("customerType", rangeId), put("beginDate", getTextView(R.id.date_begin_btn).getText().toString()),
                put("endDate", getTextView(R.id.date_end_btn).getText().toString()), put("finishState", moreId), put("keyword", keyWord)), this);
    }

    // 设置更新
    public void onEventMainThread(String method) {
        // Any other event string is ignored. "AllCollection" reloads from page 1, so Bind replaces
        // the rows instead of appending.
        if (method.equals("AllCollection")) {// 新增
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_collection_activity_collection_list_activity);
    }

    @Override
    protected String setTitleString() {
        // Title shown in the base activity's header.
        return "应收款";
    }

    @Override
    protected void onBackClick(View v) {
        // In selection mode, back leaves it: the icons are restored, every mark is cleared, the
        // adapter is told the mode, and the bottom bar is hidden. Outside selection mode, back
        // closes the screen.
        if (isAssignment == 1) {
            isAssignment = 0;
            setOperationImage1(R.mipmap.icon_all_search_sel);
            setOperationImage(R.mipmap.icon_all_xrj);
            recordAdapter.setIsAssignment(isAssignment);
            for (int i = 0; i < mList.size(); i++) {
                WorkOrderList workOrderList = mList.get(i);
                workOrderList.isAssignment = 0;
                mList.set(i, workOrderList);
            }
            recordAdapter.notifyDataSetChanged();
            findViewById(R.id.bottom_linear).setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    // 进入选择状态或搜索
    @Override
    protected void onIntentClick(View v) {
        // The first tap on this icon enters selection mode. Once in that mode, the same icon opens
        // the search screen with request code 294, and onActivityResult reads the keyword from it.
        if (isAssignment == 0) {
            isAssignment = 1;
            setOperationImage1(0);
            setOperationImage(R.mipmap.icon_all_search_sel);
            recordAdapter.setIsAssignment(isAssignment);
            for (int i = 0; i < mList.size(); i++) {
                WorkOrderList workOrderList = mList.get(i);
                // Existing marks are cleared on entry so the list matches the "新增收款 (0)" count and
                // the unchecked select-all state set below.
                workOrderList.isAssignment = 0;
                mList.set(i, workOrderList);
            }
            recordAdapter.notifyDataSetChanged();
            selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            allSelectTx.setText("全选");
            submitMoreTx.setText("新增收款 (0)");
            findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
        } else {
            startActivityForResult(new Intent(this, ProjectSearchActivity.class).putExtra("type", 14), 294);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onIntentClick1(View v) {
        // The second header icon always opens the search screen, in either mode.
        startActivityForResult(new Intent(this, ProjectSearchActivity.class).putExtra("type", 14), 294);
        overridePendingTransition(0, 0);
    }

    /**
     * 请求数据成功
     */
    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog and refresh indicator are dismissed before routing, so every flag
        // below starts from a settled UI.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // List page: the rows are bound only when status is 200. Otherwise the server message is
        // shown with alertFins.
        if (flag == 355) {
            JSONObject jSONObject = Utils.jsonIsTrue(result);
            if (jSONObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, jSONObject.getString("msg"));
            }
        } else if (flag == 357) {
            JSONObject jSONObject = Utils.jsonIsTrue(result);
            if (jSONObject.getIntValue("status") == 200) {
                mScreenBind(jSONObject);
                getData();
            } else {
                DialogBox.alertFins(this, jSONObject.getString("msg"));
            }
        } else if (flag == 20872) {
            JSONObject jSONObject = Utils.jsonIsTrue(result);
            if (jSONObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jSONObject.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, jSONObject.getString("msg"));
            }
        } else if (flag == 732) {// 检测项目收款状态
            JSONObject jSONObject = Utils.jsonIsTrue(result);
            if (jSONObject.getIntValue("status") == 200) {
                if (TextUtils.isEmpty(byTypeIDStr)) {
                    startActivity(new Intent(this, NewCollectionActivity.class).putExtra("billType", 1).putExtra("projectId", projectId).putExtra("projectName", projectName).putExtra("cId", cId)
                            .putExtra("mBillList", (Serializable) mBillList));// 应收款信息
                } else {// 收款类单据需获取详情
                    // 账单详情
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialShouldGathering/GetProjectGatheringDetail", 5717, mapParameter(
                            put("ids", byTypeIDStr)), this);
                }
            } else {
                DialogBox.alert(this, jSONObject.getString("msg"));
            }
        } else if (flag == 5717) {
            JSONObject jSONObject = Utils.jsonIsTrue(result);
            if (jSONObject.getIntValue("status") == 200) {
                getByTypeBind(result);
                startActivity(new Intent(this, NewCollectionActivity.class).putExtra("billType", 1).putExtra("projectId", projectId).putExtra("projectName", projectName).putExtra("cId", cId)
                        .putExtra("mBillList", (Serializable) mBillList));// 应收款信息
            } else {
                DialogBox.alert(this, jSONObject.getString("msg"));
            }
        }
    }

    /**
     * 请求数据失败
     */
    @Override
    public void onFailure(Object result, int flag) {
        // Failures of every flag reach this path, so the dialog and refresh state are reset here
        // too.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
        // Only a failed list request undoes the pull-up increment. The page never drops below 1.
        if (flag == 355 && pageIndex > 1) {
            pageIndex--;
        }
        // Closes the screen when nothing has been shown yet, e.g. a failed filter-module request
        // at startup. It also fires for flags 732 or 5717 when the list is empty on page 1.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * 收款单据详情绑定
     */
    public void getByTypeBind(String result) {
        // Appends to mBillList without clearing it, because submit_more_tx already cleared it and
        // added the bills that need no fetch. A null data array adds nothing.
        JSONObject jSONObject = JSON.parseObject(result);
        JSONArray jSONArray = JSON.parseArray(jSONObject.getString("data"));// 列表数据
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.size(); i++) {
                JSONObject job = JSON.parseObject(jSONArray.get(i).toString());
                // Elements that do not parse to an object are skipped.
                if (job == null) continue;
                BillReceipt billReceipt = new BillReceipt();
                billReceipt.id = job.getIntValue("dataId");
                billReceipt.byType = job.getIntValue("byTypeID");
                billReceipt.title = job.getString("byTypeStr");
                billReceipt.isShowYSHXBtn = job.getIntValue("isShowYSHXBtn");
                billReceipt.projectId = job.getIntValue("projectId");
                billReceipt.name = job.getString("projectName");
                billReceipt.paidStr = job.getString("receivablePrice");
                billReceipt.VATAmountStr = job.getString("realPrice");
                billReceipt.unpaidStr = job.getString("noPrice");
                billReceipt.preparerStr = job.getString("discountPrice");
                // The take* fields receive the same server strings as paidStr, VATAmountStr,
                // preparerStr and unpaidStr above.
                billReceipt.takeReceivablePrice = job.getString("receivablePrice");
                billReceipt.takeRealPrice = job.getString("realPrice");
                billReceipt.takeDiscountPrice = job.getString("discountPrice");
                // Only the discount is also stored as a number, converted by Utils.setDouble.
                billReceipt.discountPrice = Utils.setDouble(job.getString("discountPrice"));
                billReceipt.takeNoPrice = job.getString("noPrice");
                billReceipt.gatheringType = job.getIntValue("gatheringType");
                billReceipt.allprice = job.getString("allprice");
                billReceipt.remark = job.getString("remark");
                // Overwrites the projectId set from "projectId" above, so each bill ends up with
                // the gatheringProject value.
                billReceipt.projectId = job.getIntValue("gatheringProject");
                billReceipt.projectName = job.getString("gatheringProjectName");
                billReceipt.projectGathering = job.getIntValue("projectGathering");
                mBillList.add(billReceipt);
            }
        }
    }

    /**
     * 列表数据绑定
     */
    public void Bind(String result) {
        // Page 1 replaces the rows. Any later page appends to them, so pull-up paging grows the
        // list.
        JSONObject jSONObject = JSON.parseObject(result);
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                // The flag is set once the first page binds. The pull-down handler resets it to
                // false.
                isAddScreen = true;
            }
        }
        JSONArray jSONArray = JSON.parseArray(jSONObject.getString("data"));// 列表数据
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.size(); i++) {
                WorkOrderList workOrderList;
                JSONObject job = JSON.parseObject(jSONArray.get(i).toString());
                // Elements that do not parse to an object are skipped, so the row count can be
                // lower than the array size.
                if (job == null) continue;
                workOrderList = new WorkOrderList();
                workOrderList.id = job.getIntValue("id");
                workOrderList.dataId = job.getIntValue("dataId");
                workOrderList.byTypeID = job.getIntValue("byTypeID");
                workOrderList.byTypeStr = job.getString("byTypeStr");
                // defineType decides whether a row can be marked (only 1 can) and must match
                // across marked rows at submit.
                workOrderList.defineType = job.getIntValue("defineType");
                workOrderList.title = job.getString("title");
                workOrderList.cId = job.getIntValue("cId");
                workOrderList.projectId = job.getIntValue("projectId");
                workOrderList.name = job.getString("projectName");// 项目名称
                workOrderList.cName = job.getString("cName");
                // Display text built from two amounts. Example: receivablePrice "100.00" and
                // noPrice "40.00" give "总金额¥100.00 / 未收金额¥40.00".
                workOrderList.categoryname = "总金额¥" + job.getString("receivablePrice") + " / 未收金额¥" + job.getString("noPrice");
                workOrderList.companyName = job.getString("createByName");
                // Kept as payeeName. submit_more_tx requires every marked row to carry the same
                // value here.
                workOrderList.payeeName = job.getString("paymentUser");//付款人员
                workOrderList.add_time = job.getString("createDate");
                workOrderList.isShowYSHXBtn = job.getIntValue("isShowYSHXBtn");
                workOrderList.receivablePrice = job.getString("receivablePrice");
                workOrderList.noPrice = job.getString("noPrice");
                workOrderList.realPrice = job.getString("realPrice");
                workOrderList.discountPrice = job.getString("discountPrice");
                workOrderList.gatheringType = job.getIntValue("gatheringType");
                workOrderList.allprice = job.getString("allprice");
                workOrderList.remark = job.getString("remark");
                workOrderList.custmoUserID = job.getIntValue("custmoUserID");
                // The gathering project is kept apart from projectId. submit_more_tx copies it
                // into the bill's projectId.
                workOrderList.project_C_Id = job.getIntValue("gatheringProject");
                workOrderList.project_C_Name = job.getString("gatheringProjectName");
                mList.add(workOrderList);
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 收款条件筛选数据
     **/
    public void mScreenBind(JSONObject jSONObject) {
        // Rebuilds the filter groups from scratch on every call. A null data array returns with
        // the groups left empty.
        mScreenEntity.clear();
        JSONArray jSONArray = JSON.parseArray(jSONObject.getString("data"));// 列表数据
        if (jSONArray == null) return;
        for (int i = 0; i < jSONArray.size(); i++) {
            JSONObject job = JSON.parseObject(jSONArray.get(i).toString());
            if (job == null) continue;
            AllCustomerEntity allCustomerEntity = new AllCustomerEntity();
            allCustomerEntity.name = job.getString("name");
            allCustomerEntity.mScreenList = new ArrayList<>();
            JSONArray jSONArray1 = JSON.parseArray(job.getString("childArray"));
            if (jSONArray1 != null) {
                for (int j = 0; j < jSONArray1.size(); j++) {
                    JSONObject job1 = JSON.parseObject(jSONArray1.get(j).toString());
                    if (job1 == null) continue;
                    ChangeScreen changeScreen = new ChangeScreen();
                    changeScreen.id = job1.getIntValue("id");
                    changeScreen.name = job1.getString("str");
                    // The option named "未禁用" starts selected and its id goes into dateId, so the
                    // first list load already filters on it. If several options carry that name,
                    // the last one parsed wins.
                    if (changeScreen.name.equals("未禁用")){// 右边侧默认未禁用状态位
                        dateId = changeScreen.id;
                        changeScreen.state = 1;
                    }else{
                        changeScreen.state = 0;
                    }
                    // Each option starts with an empty user list.
                    changeScreen.userList = new ArrayList<>();
                    allCustomerEntity.mScreenList.add(changeScreen);
                }
            }
            mScreenEntity.add(allCustomerEntity);
        }
    }

    /**
     * 类别筛选
     **/
    public void mScreenTypeBind(JSONObject jSONObject) {
        // Reads the group array from data.screeModule and keeps only groups named "供应商", each
        // tagged with number 4. It then refreshes the type adapter and rebuilds the tag row from
        // the current selection.
        mScreenTypeEntity.clear();
        String screeArray = JSON.parseObject(jSONObject.getString("data")).getString("screeModule");
        JSONArray jSONArray = JSON.parseArray(screeArray);// 列表数据
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.size(); i++) {
                JSONObject job = JSON.parseObject(jSONArray.get(i).toString());
                if (job == null) continue;
                AllCustomerEntity allCustomerEntity = new AllCustomerEntity();
                allCustomerEntity.name = job.getString("name");// 类别名称
                if (allCustomerEntity.name.equals("供应商")) {// 供应商
                    allCustomerEntity.number = 4;
                    allCustomerEntity.mScreenList = new ArrayList<>();
                    JSONArray jSONArray1 = JSON.parseArray(job.getString("chilModuleArr"));
                    if (jSONArray1 != null) {
                        for (int j = 0; j < jSONArray1.size(); j++) {
                            JSONObject job1 = JSON.parseObject(jSONArray1.get(j).toString());
                            if (job1 == null) continue;
                            ChangeScreen changeScreen = new ChangeScreen();
                            changeScreen.id = job1.getIntValue("id");
                            changeScreen.name = job1.getString("str");
                            changeScreen.state = 0;
                            allCustomerEntity.mScreenList.add(changeScreen);
                        }
                    }
                    mScreenTypeEntity.add(allCustomerEntity);
                }

            }
        }
        mTypeAdapter.notifyDataSetChanged();
        _ErgodicScreenTab();
    }

    // 根据已选筛选值生成筛选标签
    private void _ErgodicScreenTab() {
        // Copies selectId into mSubmitSelectId, then adds one tag per key. Each tag's value is the
        // name of the option in the same-named group whose id, as a string, equals the stored
        // value. Example: key "供应商" with value "8" shows the option whose id is 8. With no match,
        // the value stays unset.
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
        // The tag row is hidden whenever no filter is selected.
        if (mFilterList.size() == 0) {
            mFilterSetRCView.setVisibility(View.GONE);
        } else {
            mFilterSetRCView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles every click in the activity: select-all, clearing filters, the date buttons, the
     * dimmed backdrop, applying filters and starting a new collection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //全选
            case R.id.select_view:
            // Both the checkbox image and its label run the same toggle.
            case R.id.all_select_tx:
                // The label text holds the state: "全选" means the next tap marks every loaded row
                // with defineType 1. The count shown is the number of marked rows.
                if (allSelectTx.getText().toString().equals("全选")) {
                    int selectCount = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        WorkOrderList workOrderList = mList.get(i);
                        if (workOrderList.defineType == 1) {
                            workOrderList.isAssignment = 1;
                            selectCount++;
                        }
                        mList.set(i, workOrderList);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    allSelectTx.setText("取消全选");
                    submitMoreTx.setText("新增收款 (" + selectCount + ")");

                } else {
                    // Cancelling clears the mark on every loaded row, whatever its defineType, and
                    // resets the count to 0.
                    for (int i = 0; i < mList.size(); i++) {
                        WorkOrderList workOrderList = mList.get(i);
                        workOrderList.isAssignment = 0;
                        mList.set(i, workOrderList);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                    allSelectTx.setText("全选");
                    submitMoreTx.setText("新增收款 (0)");
                }
                recordAdapter.notifyDataSetChanged();
                break;
            // Resets every filter id, including the dateId default from mScreenBind, and clears
            // the option states in the shown lists, the stored groups, the type groups and both
            // selection maps. No request is sent here: the rows stay until the next submit or
            // reload.
            case R.id.clear_screen_tx:
                timeId = 0;
                rangeId = 0;
                postId = 0;
                moreId = 0;
                dateId = 0;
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
            // The date pickers respond only while the selected date-range option's id is 5.
            // Otherwise the tap does nothing.
            case R.id.date_begin_btn:
                if (timeId == 5)
                    setDate(getTextView(R.id.date_begin_btn));
                break;
            case R.id.date_end_btn:
                if (timeId == 5)
                    setDate(getTextView(R.id.date_end_btn));
                break;
            // Tapping the dimmed area under the panel closes it and clears the open-tab flags
            // without changing any selection.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Applies the filters: the snapshot is taken, page 1 is requested, the tags are
            // rebuilt with the same matching rule as _ErgodicScreenTab, and the panel is closed.
            case R.id.submit_btn:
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
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Collects the marked rows into mBillList for a new collection. Only rows sharing one
            // payee and one defineType are accepted. Depending on the project ids and byTypeID-15
            // ids found, the screen opens directly or only after requests 5717 or 732.
            case R.id.submit_more_tx:// 新增收款
                // These counters are reset on every tap, so repeated submits never carry earlier
                // results over.
                int billNumber = 0;
                String worksnameStr = "", worksnameStr1 = "";
                byTypeIDStr = "";
                cId = 0;
                mBillList.clear();
                boolean isOne = false, isOne1 = false;
                int firstDefineType = 0, otherDefineType = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1) {
                        billNumber++;
                        // The first marked row fixes the reference payee and defineType that every
                        // later marked row is compared with.
                        if (billNumber == 1) {
                            worksnameStr = mList.get(i).payeeName;
                            firstDefineType = mList.get(i).defineType;
                        } else {
                            // A different payee stops the scan at once. isOne then shows an alert
                            // and nothing is opened.
                            if (!mList.get(i).payeeName.equals(worksnameStr)) {
                                isOne = true;
                                break;
                            }
                            // A different defineType also stops the scan. Its value is kept so the
                            // alert can name both bill types.
                            if (firstDefineType != mList.get(i).defineType) {// defineType 1 项目收款 2 其它收款 3 项目退款
                                otherDefineType = mList.get(i).defineType;
                                isOne1 = true;
                                break;
                            }
                        }
                        // cId starts at 0 on each tap, so the first marked row supplies cId,
                        // projectId and projectName.
                        if (cId == 0) {
                            cId = mList.get(i).cId;
                            projectId = mList.get(i).projectId;
                            projectName = mList.get(i).cName;
                        }
                        // Positive project ids are joined with commas, and duplicates are kept.
                        // Example: marked rows with projectId 12, 0 and 12 give "12,12".
                        if (mList.get(i).projectId > 0) {// 所选数据的项目id
                            if (TextUtils.isEmpty(worksnameStr1)) {
                                worksnameStr1 = mList.get(i).projectId + "";
                            } else {
                                worksnameStr1 = worksnameStr1 + "," + mList.get(i).projectId;
                            }
                        }
                        // Bills with byTypeID 15 add their row id, not dataId, to the list whose
                        // details are fetched in request 5717.
                        if (mList.get(i).byTypeID == 15) {// 收款单据需获取详情
                            if (TextUtils.isEmpty(byTypeIDStr)) {
                                byTypeIDStr = mList.get(i).id + "";
                            } else {
                                byTypeIDStr = byTypeIDStr + "," + mList.get(i).id;
                            }
                        }
                        // Those bills come into mBillList only through getByTypeBind, after their
                        // details arrive.
                        if (mList.get(i).byTypeID == 15) {// 收款单据不直接加入账单
                            continue;
                        }
                        BillReceipt billReceipt = new BillReceipt();
                        billReceipt.id = mList.get(i).dataId;
                        billReceipt.byType = mList.get(i).byTypeID;
                        billReceipt.title = mList.get(i).byTypeStr;
                        billReceipt.isShowYSHXBtn = mList.get(i).isShowYSHXBtn;
                        // The customer user id goes into sqr, and the payee name into numberStr.
                        billReceipt.sqr = mList.get(i).custmoUserID;
                        billReceipt.numberStr = mList.get(i).payeeName;
                        billReceipt.projectId = mList.get(i).projectId;
                        billReceipt.name = mList.get(i).name;
                        billReceipt.paidStr = mList.get(i).receivablePrice;
                        billReceipt.VATAmountStr = mList.get(i).realPrice;
                        billReceipt.unpaidStr = mList.get(i).noPrice;
                        billReceipt.preparerStr = mList.get(i).discountPrice;
                        billReceipt.takeReceivablePrice = mList.get(i).receivablePrice;
                        billReceipt.takeRealPrice = mList.get(i).realPrice;
                        billReceipt.takeDiscountPrice = mList.get(i).discountPrice;
                        billReceipt.discountPrice = Utils.setDouble(mList.get(i).discountPrice);
                        billReceipt.takeNoPrice = mList.get(i).noPrice;
                        billReceipt.gatheringType = mList.get(i).gatheringType;
                        billReceipt.allprice = mList.get(i).allprice;
                        billReceipt.remark = mList.get(i).remark;
                        // The bill's projectId ends up as the gathering project id, replacing the
                        // value set a few lines above.
                        billReceipt.projectId = mList.get(i).project_C_Id;
                        billReceipt.projectName = mList.get(i).project_C_Name;
                        mBillList.add(billReceipt);
                    }
                }
                // With nothing marked, only a toast is shown.
                if (billNumber > 0) {
                    if (isOne) {
                        DialogBox.alert(CollectionListNewActivity.this, "只能选择同一收款方的收款单据");
                    } else if (isOne1) {
                        String[] type = {"项目收款单", "其它收款单", "项目退款单"};
                        // The type names are picked by defineType minus 1, so both values must be
                        // 1 to 3. Example: 2 against 3 reads "不能同时选择其它收款单与项目退款单".
                        DialogBox.alert(CollectionListNewActivity.this, "不能同时选择" + type[firstDefineType - 1] + "与" + type[otherDefineType - 1]);
                    } else {
                        // No project ids and no receipt ids means mBillList is complete, so the
                        // screen opens without any request.
                        if (TextUtils.isEmpty(worksnameStr1) && TextUtils.isEmpty(byTypeIDStr)) {
                            startActivity(new Intent(this, NewCollectionActivity.class).putExtra("billType", 1).putExtra("projectId", projectId).putExtra("projectName", projectName).putExtra("cId", cId)
                                    .putExtra("mBillList", (Serializable) mBillList));// 应收款信息
                        } else {
                            // Only receipt ids present: the payment check is skipped and the
                            // details are fetched. When project ids are present, 732 runs first
                            // and its success decides whether 5717 follows.
                            if (TextUtils.isEmpty(worksnameStr1)) {
                                // 账单详情
                                setLoadingDiaLog(true);
                                _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialShouldGathering/GetProjectGatheringDetail", 5717, mapParameter(
                                        put("ids", byTypeIDStr)), this);
                            } else {
                                setLoadingDiaLog(true);
                                _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialShouldGathering/CheckProjectPaymentState", 732, mapParameter(
                                        put("projectId", worksnameStr1)), this);
                            }
                        }
                    }
                } else {
                    ToastUtils.showShortCenterToast(this, "请选择需要收款的单据");
                }
                break;
        }
    }

    /**
     * 点击日期选择
     */
    private void setDate(final TextView textView) {
        // The picker starts on today's date. Its listener writes the chosen date into the given
        // button, and getData later reads that text as beginDate or endDate.
        Locale.setDefault(getResources().getConfiguration().locale);
        final Calendar c = Calendar.getInstance();
        // The Holo light dialog theme with a transparent window background shows only the picker
        // panel.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                String format = "yyy-MM-dd";
                textView.setText((String) DateFormat.format(format, c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.setTitle("选择时间");
        datePickerDialog.show();
    }

    /**
     * Called when a filter tag is removed. Unknown keys are ignored. For a known key, every option
     * in that group is unchecked, the key is dropped, the tags are rebuilt, and the list reloads
     * from page 1.
     */
    @Override
    public void delete(String key) {
        if (selectId.containsKey(key)) {
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if (mScreenTypeEntity.get(i).name.equals(key)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            selectId.remove(key);
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            for (String string : mSubmitSelectId.keySet()) {
                FilterSet filterSet = new FilterSet();
                filterSet.key = string;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(string)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(string))) {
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

    // 单据日期
    @Override
    public void tabLeft() {
        // Toggles the date panel. When closed, it opens, loads the tab1 group into the grid and
        // shows the begin/end date row. When already open, it closes.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setText(tab1);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.VISIBLE);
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

    // 客户类别
    @Override
    public void tabCenter() {
        // Same toggle for the customer-type tab. The date row is hidden because it belongs only to
        // the date tab.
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

    // 收款状态
    @Override
    public void tabRight() {
        // Same toggle for the receipt-state tab, using tab3.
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

    // 完工状态及禁用状态
    @Override
    public void tabRight1() {
        // The "more" tab shows two grids: tab4 options on top and the "禁用状态" options in the child
        // grid, whose picks set dateId.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.VISIBLE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setText("禁用状态");
        mScreenNameTx.setVisibility(View.VISIBLE);
        findViewById(R.id.date_time_linear).setVisibility(View.GONE);
        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1);
            setScreenData(tab4);
            setScreenUserData("禁用状态");
            screenTx.setText(tab4);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    /**
     * Writing all four flags together keeps at most one tab marked as open. Passing all zeros
     * marks every tab closed.
     */
    private void setClearNumberScreen(int tabId1, int tabId2, int tabId3, int tabId4) {
        isScreen1 = tabId1;
        isScreen2 = tabId2;
        isScreen3 = tabId3;
        isScreen4 = tabId4;
    }

    /**
     * Copies the matching group's option objects into mScreenList. Because the objects are shared,
     * a state change on a shown option also changes the stored group.
     */
    private void setScreenData(String string) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(string)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same as setScreenData, but fills the child grid's list.
     */
    private void setScreenUserData(String string) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(string)) {
                mUserList.clear();
                mUserList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes the shown options back into the named group, keeping it in step after a tap replaces
     * an entry.
     */
    private void setScreenDataState(String string) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(string)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenDataUserState(String string) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(string)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mUserList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Unchecks every shown option so the next pick leaves exactly one option selected.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    private void setScreenDataUserClearState() {
        for (int i = 0; i < mUserList.size(); i++) {
            mUserList.get(i).state = 0;
        }
    }

    /**
     * Routes taps from three views: rows of the bill list, options in the main filter grid, and
     * options in the disabled-state grid.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView.getId() == R.id.gencenter_list) {
            final WorkOrderList workOrderList = mList.get(position);
            if (isAssignment == 1) {
                // In selection mode, only defineType 1 rows can be marked. Others show a toast and
                // stay as they are.
                if (workOrderList.defineType != 1) {
                    ToastUtils.showShortCenterToast(this, "该单据不支持做项目收款");
                    return;
                }
                if (workOrderList.isAssignment == 1) {
                    workOrderList.isAssignment = 0;
                    // Unmarking any row sets the label back to "全选", so the next select-all tap
                    // marks rows instead of clearing them.
                    allSelectTx.setText("全选");
                } else {
                    workOrderList.isAssignment = 1;
                }
                // The count is recomputed from the whole list rather than adjusted, so it always
                // matches the marked rows.
                int newState = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1) {
                        newState++;
                    }
                }
                submitMoreTx.setText("新增收款 (" + newState + ")");
                mList.set(position, workOrderList);
                recordAdapter.notifyDataSetChanged();
            } else {
                try {
                    // Outside selection mode, a tap opens the bill's detail screen with its ids
                    // and type.
                    Intent intent = new Intent(CollectionListNewActivity.this, CollectionDetailsActivity.class);
                    intent.putExtra("billId", workOrderList.id);
                    intent.putExtra("dataId", workOrderList.dataId);
                    intent.putExtra("bytypeId", workOrderList.byTypeID);
                    intent.putExtra("byTypeStr", workOrderList.byTypeStr);
                    startActivity(intent);
                } catch (IndexOutOfBoundsException ex) {
                    Log.e("AllCustomerListActivity", ex.toString());
                }
            }
        } else if (adapterView.getId() == R.id.type_list) {
            // Date-range options behave as a single choice: tapping the selected option clears
            // timeId. No reload happens here, so the date row can still be edited before submit.
            if (isScreen1 == 1) {
                ChangeScreen changeScreen = mScreenList.get(position);
                int state = changeScreen.state;
                setScreenDataClearState();
                if (state == 0) {// 选中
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
                int state = changeScreen.state;
                setScreenDataClearState();
                if (state == 0) {// 选中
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
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {
                ChangeScreen changeScreen = mScreenList.get(position);
                int state = changeScreen.state;
                setScreenDataClearState();
                if (state == 0) {// 选中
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
                pageIndex = 1;
                getData();
            } else if (isScreen4 == 1) {
                ChangeScreen changeScreen = mScreenList.get(position);
                int state = changeScreen.state;
                setScreenDataClearState();
                if (state == 0) {// 选中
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
                pageIndex = 1;
                getData();
            }
        } else if (adapterView.getId() == R.id.child_list) {
            // The disabled-state grid updates only dateId and its stored group. The list reloads
            // only on the next submit or reload.
            ChangeScreen changeScreen = mUserList.get(position);
            int state = changeScreen.state;
            setScreenDataUserClearState();
            if (state == 0) {// 选中
                dateId = changeScreen.id;
                changeScreen.state = 1;
            } else {
                dateId = 0;
                changeScreen.state = 0;
            }
            mUserList.set(position, changeScreen);
            setScreenDataUserState("禁用状态");
            mScreenUserAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the filter panel views and listeners. The type-child scroll area gets its height from
     * Utils.getUISize with a factor of 1.15.
     */
    private void initScreenView() {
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
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
        params.height = Utils.getUISize(this, 1.15);
        mTypeChildView.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns its text with a "&keyword=" prefix, which is removed. Example:
        // "&keyword=abc" becomes "abc", and page 1 is loaded with it.
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        } else if (requestCode == 16 && resultCode == 256) {
            // After the user confirms, the ids of all marked rows are joined with commas and sent
            // with the chosen user id. Flag 20872 handles the reply.
            final String exId = data.getStringExtra("addId");
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要分派该人员？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newStrId = "";
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isAssignment == 1) {
                            if (TextUtils.isEmpty(newStrId)) {
                                newStrId = mList.get(i).id + "";
                            } else {
                                newStrId = newStrId + "," + mList.get(i).id;
                            }
                        }
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=assign&workorderidstr=" + newStrId +
                            "&userid=" + exId, 20872, CollectionListNewActivity.this);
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
        // Back closes an open filter panel first. Otherwise it leaves selection mode, or closes
        // the screen when not in that mode. For the back key, super.onKeyDown is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                if (isAssignment == 1) {
                    isAssignment = 0;
                    setOperationImage1(R.mipmap.icon_all_search_sel);
                    setOperationImage(R.mipmap.icon_all_xrj);
                    recordAdapter.setIsAssignment(isAssignment);
                    for (int i = 0; i < mList.size(); i++) {
                        WorkOrderList workOrderList = mList.get(i);
                        workOrderList.isAssignment = 0;
                        mList.set(i, workOrderList);
                    }
                    recordAdapter.notifyDataSetChanged();
                    findViewById(R.id.bottom_linear).setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The row list is emptied and the bus registration from onCreate is removed.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

}
