/*
 * Shows a paged list of project payment records with server-side filters, a multi-select mode and
 * creation of invoices from the checked rows. Startup and pull-down both fetch the filter
 * configuration first (net code 357), and only its success handler calls getData, so each list
 * request (355) follows a fresh filter load. The chosen filters live in the int ids timeId,
 * dateId, rangeId, postId and moreId and in the selectId/mSubmitSelectId maps, and getData sends
 * whatever they hold at that moment. Every network reply returns through onSuccess or onFailure,
 * where the net code tells the requests apart.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.mobile.cloudcubic.home.finance_new.project_payment.adapter.ProjectPaymentListNewAdapter;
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

public class ProjectPaymentListNewActivity extends BaseObjectActivity implements OnClickListener, AdapterView.OnItemClickListener
        , ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    private ListViewScroll genCenter_list;
    /**
     * Rows shown in the list. The list is handed to recordAdapter, and each change made here is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<WorkOrderList> mList = new ArrayList<>();
    private ProjectPaymentListNewAdapter recordAdapter;
    private PullToRefreshScrollView mScrollView;
    private ScreenTermTabView tabBtn;
    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;
    private List<FilterSet> mFilterList = new ArrayList<>();
    /**
     * 1-based page sent by getData. Any change to the filters or the search resets it to 1,
     * pull-up raises it, and a failed page request lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Search text from the search screen, sent as "keyword". Pull-down clears it; filter changes
     * keep it.
     */
    private String keyWord = "";
    private GridView mTypeList, mChildList;
    private ScrollView mTypeChildView;
    private AllCustomerScreenAdapter mTypeAdapter;
    private AllCustomerScreenTextAdapter mScreenAdapter, mScreenUserAdapter;
    private ListViewScroll mTypeChildList;
    /**
     * Filter groups parsed from the config reply, each with its options. Opening a tab copies one
     * group into mScreenList or mUserList by matching the group name.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Groups shown by mTypeAdapter: the supplier group from mScreenTypeBind, plus the time-range
     * entry that mScreenBind adds when a "单据日期" group exists. It is also the lookup table used to
     * label the filter chips.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * mScreenList backs the type_list grid and mUserList backs the child_list grid. Each holds the
     * options of the group currently opened in its grid.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>(), mUserList = new ArrayList<>();
    /**
     * selectId is given to mTypeAdapter and holds choices not yet applied, keyed by group name
     * with the option id as a string. mSubmitSelectId is the applied copy made on submit, and the
     * chip row is built from it.
     */
    private HashMap<String, String> selectId = new HashMap<>(), mSubmitSelectId = new HashMap<>();
    private TextView screenTx, mClearScreenTx, mScreenNameTx, allSelectTx;
    private Button mSubmitBtn;
    private RelativeLayout mListRela;
    private View mViewList, selectView;
    // 筛选标签的展开状态
    private int isScreen1 = 0, isScreen2 = 0, isScreen3 = 0, isScreen4 = 0;
    /**
     * 1 while multi-select mode is on and 0 otherwise. It is passed to recordAdapter at creation
     * and on every switch.
     */
    private int isAssignment;
    /**
     * Id of the chosen option in each filter group, with 0 when nothing is chosen. getData sends
     * timeId as dateType, dateId as dateRange, rangeId as gatherBillType, postId as auditStatus
     * and moreId as sid.
     */
    private int timeId, dateId, rangeId, postId, moreId;
    /**
     * Set to true once a first page has been bound; pull-down sets it back to false.
     */
    private boolean isAddScreen;
    private TextView submitMoreTx;
    /**
     * Group names for the tabs. setScreenData and setScreenDataState look up groups in
     * mScreenEntity by these exact strings, so the names the server sends must match them.
     */
    private String tab1 = "日期类型", tab2 = "付款类型", tab3 = "状态", tab4 = "供应商";
    /**
     * Comma-separated ids of the checked rows. It is built when the invoice button is pressed and
     * read again when the 732 check succeeds.
     */
    private String billId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives refresh
        // events only while the screen exists.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        setOperationImage1(R.mipmap.icon_all_search_sel);
        setOperationImage(R.mipmap.icon_all_xrj);
        genCenter_list = (ListViewScroll) this.findViewById(R.id.gencenter_list);
        tabBtn = (ScreenTermTabView) this.findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "类型", tab3, "更多");
        tabBtn.setOnTabClick(this);
        this.findViewById(R.id.stick_btn).setOnClickListener(this);
        mFilterSetRCView = (RecyclerView) this.findViewById(R.id.filter_set_rcview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(manager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        selectView = this.findViewById(R.id.select_view);
        allSelectTx = (TextView) this.findViewById(R.id.all_select_tx);
        selectView.setOnClickListener(this);
        allSelectTx.setOnClickListener(this);
        submitMoreTx = (TextView) this.findViewById(R.id.submit_more_tx);
        submitMoreTx.setOnClickListener(this);
        submitMoreTx.setText("新增收票");
        // Must run before the adapters below are attached, because it assigns mTypeChildList,
        // mTypeList and mChildList; those fields are null until it runs.
        initScreenView();
        // Created while isAssignment is still 0, so the list starts in normal mode.
        recordAdapter = new ProjectPaymentListNewAdapter(this, mList, isAssignment);
        genCenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(genCenter_list, this);
        genCenter_list.setOnItemClickListener(this);
        // Assigned before any request starts, because onSuccess and onFailure both call
        // onRefreshComplete on it.
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down is a full reset: keyword, page, both selection maps and every filter
                // id go back to empty before the config is fetched again. The 357 reply then
                // rebuilds the chip row from the now-empty applied map, which hides it, and calls
                // getData.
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
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Financial/GetPaidMoreScreen", 357, ProjectPaymentListNewActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the next page. If it fails, onFailure steps pageIndex back, so the next
                // pull-up asks for the same page again.
                pageIndex = pageIndex + 1;
                getData();
            }
        });
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new AllCustomerScreenTextAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new AllCustomerScreenTextAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // First load: the config request goes out first, and its success handler starts the first
        // list request.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/Financial/GetPaidMoreScreen", 357, ProjectPaymentListNewActivity.this);
    }

    /**
     * Sends the current filter ids, the keyword, pageIndex and Config.pageSize. The reply arrives
     * in onSuccess as net code 355. beginDate and endDate are read from the button texts at call
     * time, so whatever those buttons show is sent, even when no range is chosen.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Financial/GetPaidList", pageIndex, Config.pageSize, 355, mapParameter(
                put("auditStatus", postId),
                put("gatherBillType", rangeId),
                put("dateType", timeId),
                put("dateRange", dateId),
                put("beginDate", getTextView(R.id.date_begin_btn).getText().toString()),
                put("endDate", getTextView(R.id.date_end_btn).getText().toString()),
                put("sid", moreId),
                put("keyword", keyWord)), ProjectPaymentListNewActivity.this);
    }

    /**
     * EventBus callback for string events. Only "AllPaymentOrder" acts: it reloads the list from
     * page 1 and keeps the current filters and keyword.
     */
    public void onEventMainThread(String event) {
        if (event.equals("AllPaymentOrder")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout that supplies every id this class looks up with findViewById.
        this.setContentView(R.layout.home_finance_new_project_payment_activity_pay_list_activity);
    }

    @Override
    protected void onBackClick(View view) {
        //退出模式
        if (isAssignment == 1) {
            isAssignment = 0;
            setOperationImage1(R.mipmap.icon_all_search_sel);
            setOperationImage(R.mipmap.icon_all_xrj);
            recordAdapter.setIsAssignment(isAssignment);
            for (int i = 0; i < mList.size(); i++) {
                WorkOrderList detail = mList.get(i);
                detail.isAssignment = 0;
                mList.set(i, detail);
            }
            recordAdapter.notifyDataSetChanged();
            this.findViewById(R.id.bottom_linear).setVisibility(View.GONE);
        } else {
            this.finish();
        }
    }

    @Override
    protected void onIntentClick(View view) {
        //多选
        if (isAssignment == 0) {
            isAssignment = 1;
            setOperationImage1(0);
            setOperationImage(R.mipmap.icon_all_search_sel);
            recordAdapter.setIsAssignment(isAssignment);
            for (int i = 0; i < mList.size(); i++) {
                WorkOrderList detail = mList.get(i);
                detail.isAssignment = 0;
                mList.set(i, detail);
            }
            recordAdapter.notifyDataSetChanged();
            selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            allSelectTx.setText("全选");
            submitMoreTx.setText("新增收票 (0)");
            this.findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
        } else {
            // Request code 294 is matched in onActivityResult, which reads the keyword only when
            // the result code is 338.
            startActivityForResult(new Intent(this, ProjectSearchActivity.class).putExtra("type", 9), 294);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onIntentClick1(View view) {
        // 搜索
        startActivityForResult(new Intent(this, ProjectSearchActivity.class).putExtra("type", 9), 294);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(String data, int netCode) {
        // Closes the loading dialog and the pull-refresh indicator for every reply, whatever its
        // net code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 355 is the list page requested by getData; Bind replaces the list on page 1 and appends
        // to it on later pages.
        if (netCode == 355) {
            JSONObject json = Utils.jsonIsTrue(data);
            if (json.getIntValue("status") == 200) {
                //解析列表数据
                Bind(data);
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (netCode == 357) {
            JSONObject json = Utils.jsonIsTrue(data);
            if (json.getIntValue("status") == 200) {
                // mScreenTypeBind must run before mScreenBind. It clears mScreenTypeEntity, and
                // mScreenBind then appends the time-range entry to that same list, so the opposite
                // order would wipe that entry. The list is requested only after both have run.
                mScreenTypeBind(json);
                mScreenBind(JSON.parseObject(json.getString("data")));
                getData();
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (netCode == 20872) {
            JSONObject json = Utils.jsonIsTrue(data);
            if (json.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (netCode == 732) {
            JSONObject json = Utils.jsonIsTrue(data);
            if (json.getIntValue("status") == 200) {
                startActivity(new Intent(this, NewInvoicingActivity.class).putExtra("billType", 2)
                        .putExtra("intentType", 3).putExtra("isMultipleChoice", 1).putExtra("isPaymentType", 2).putExtra("billId", billId));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int netCode) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
        // Only a failed list request rolls the page back. For example, if the pull-up from page 2
        // to 3 fails, pageIndex returns to 2, so the next pull-up asks for page 3 again.
        if (netCode == 355 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        // 首页无数据时失败则关闭
        if (pageIndex == 1 && mList.size() == 0) {
            ProjectPaymentListNewActivity.this.finish();
        }
    }

    /**
     * 解析列表数据
     */
    public void Bind(String data) {
        JSONObject json = JSON.parseObject(data);
        // Page 1 replaces the list; later pages are appended.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
            }
        }
        // If parseArray yields null, no rows are added; the list stays as it is, or stays empty on
        // page 1, and the adapter is still notified.
        JSONArray jsonArray = JSON.parseArray(json.getString("data"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    WorkOrderList list = new WorkOrderList();
                    list.id = object.getIntValue("id");
                    list.status = object.getIntValue("status");
                    list.statusStr = object.getString("state");
                    list.statusStrcolor = object.getString("color");// 字体颜色
                    list.statusStrbgcolor = object.getString("bgcolor");// 背景颜色
                    list.color = object.getString("stateColor");
                    // "type" holds the bill kind. onItemClick compares it with "付款申请" to choose
                    // the billType passed to the detail screen.
                    list.reminderStr = object.getString("type");
                    list.statusStrcolor = object.getString("color");
                    list.statusStrbgcolor = object.getString("bgcolor");
                    list.title = object.getString("costCode");
                    list.code = object.getString("projectName");
                    list.add_time = object.getString("createTime");
                    // Joins two raw strings from the reply. For example, realPrice "100" and
                    // allprice "300" give "本次付款¥100/应付金额¥300"; a missing field appears as "null",
                    // because Java concatenates a null String that way.
                    list.categoryname = "本次付款¥" + object.getString("realPrice") + "/应付金额¥" + object.getString("allprice");
                    list.companyName = object.getString("createBy");
                    list.payeeName = object.getString("bankUser");
                    mList.add(list);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 解析筛选的数据
     * mScreenBind
     */
    public void mScreenBind(JSONObject json) {
        // Rebuilds mScreenEntity from "screeModule", reading each group's options from
        // "childArray". Every option starts unselected (state 0) with an empty userList.
        mScreenEntity.clear();
        JSONArray jsonArray = JSON.parseArray(json.getString("screeModule"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    AllCustomerEntity customerEntity = new AllCustomerEntity();
                    customerEntity.name = object.getString("name");
                    customerEntity.mScreenList = new ArrayList<>();
                    JSONArray screenArray = JSON.parseArray(object.getString("childArray"));
                    if (screenArray != null) {
                        for (int j = 0; j < screenArray.size(); j++) {
                            JSONObject obj = JSON.parseObject(screenArray.get(j).toString());
                            if (obj != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = obj.getIntValue("id");
                                screen.name = obj.getString("str");
                                screen.state = 0;
                                screen.userList = new ArrayList<>();
                                customerEntity.mScreenList.add(screen);
                            }
                        }
                    }
                    mScreenEntity.add(customerEntity);
                    // A "单据日期" group also adds a "时间区间" entry with number 1 and a single option
                    // that carries both the start and end labels and id 123456. It goes into
                    // mScreenTypeEntity, not mScreenEntity.
                    if (customerEntity.name.equals("单据日期")) {
                        AllCustomerEntity dateEntity = new AllCustomerEntity();
                        dateEntity.name = "时间区间";
                        dateEntity.number = 1;
                        dateEntity.mScreenList = new ArrayList<>();
                        ChangeScreen screen = new ChangeScreen();
                        screen.id = 123456;
                        screen.name = "开始时间";
                        screen.nameTx = "结束时间";
                        screen.state = 0;
                        screen.isCheckTime = 1;// 区别日历使用
                        dateEntity.mScreenList.add(screen);
                        mScreenTypeEntity.add(dateEntity);
                    }
                }
            }
        }
    }

    /**
     * Receives the whole reply rather than its data object, so it parses "data" itself. It keeps
     * only the "供应商" group, reads that group's options from "chilModuleArr" and sets its number to
     * 4. At the end it rebuilds the chip row from selectId.
     */
    public void mScreenTypeBind(JSONObject json) {
        mScreenTypeEntity.clear();
        JSONObject jsonObject = JSON.parseObject(json.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("screeModule"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    AllCustomerEntity customerEntity = new AllCustomerEntity();
                    customerEntity.name = object.getString("name");
                    if (customerEntity.name.equals("供应商")) {
                        customerEntity.number = 4;
                        customerEntity.mScreenList = new ArrayList<>();
                        JSONArray screenArray = JSON.parseArray(object.getString("chilModuleArr"));
                        if (screenArray != null) {
                            for (int j = 0; j < screenArray.size(); j++) {
                                JSONObject obj = JSON.parseObject(screenArray.get(j).toString());
                                if (obj != null) {
                                    ChangeScreen screen = new ChangeScreen();
                                    screen.id = obj.getIntValue("id");
                                    screen.name = obj.getString("str");
                                    screen.state = 0;
                                    customerEntity.mScreenList.add(screen);
                                }
                            }
                        }
                        mScreenTypeEntity.add(customerEntity);
                    }
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
        _ErgodicScreenTab();
    }

    /**
     * Copies the pending selection into the applied map and builds one chip per key. A chip's
     * value is the name of the option, in the group of the same name, whose id as a string equals
     * the stored value; for example, key "供应商" with value "15" shows the supplier whose id is 15.
     * If no group or option matches, the chip's value is never set. The row is hidden when there
     * are no chips.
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add button: an action sheet with two entries, both opening NewPaymentOrderActivity.
            // "新增付款单" passes billType 1 and "新增付款申请" passes billType 2.
            case R.id.stick_btn://新增
                final ActionSheetDialog dialogs = new ActionSheetDialog(this);
                dialogs.builder();
                dialogs.setCancelable(true);
                dialogs.setCanceledOnTouchOutside(true);
                dialogs.addSheetItem("新增付款单", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startActivity(new Intent(ProjectPaymentListNewActivity.this, NewPaymentOrderActivity.class).putExtra("billType", 1));
                            }
                        });
                dialogs.addSheetItem("新增付款申请", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startActivity(new Intent(ProjectPaymentListNewActivity.this, NewPaymentOrderActivity.class).putExtra("billType", 2));
                            }
                        });
                dialogs.show();
                break;
            case R.id.select_view:
            case R.id.all_select_tx:
                // Select-all decides by its own label text. "全选" checks every loaded row and sets
                // the counter to mList.size(), so 20 loaded rows give "新增收票 (20)". Any other label
                // unchecks all rows and resets the counter to 0. Rows not yet loaded are not
                // affected.
                if (allSelectTx.getText().toString().equals("全选")) {
                    for (int i = 0; i < mList.size(); i++) {
                        WorkOrderList detail = mList.get(i);
                        detail.isAssignment = 1;
                        mList.set(i, detail);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    allSelectTx.setText("取消全选");
                    submitMoreTx.setText("新增收票 (" + mList.size() + ")");

                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        WorkOrderList detail = mList.get(i);
                        detail.isAssignment = 0;
                        mList.set(i, detail);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                    allSelectTx.setText("全选");
                    submitMoreTx.setText("新增收票 (0)");
                }
                recordAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_more_tx://新增收票
                // Counts the checked rows and joins the ids above 0 with commas. For example,
                // checked ids 12, 0 and 37 give a count of 3 and billId "12,37". With at least one
                // checked row the server check (732) runs first; with none, the invoice screen
                // opens directly with only billType 2.
                billId = "";
                int isAssment = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1) {
                        isAssment += 1;
                        if (mList.get(i).id > 0) {
                            if (TextUtils.isEmpty(billId)) {
                                billId = mList.get(i).id + "";
                            } else {
                                billId = billId + "," + mList.get(i).id;
                            }
                        }
                    }
                }
                if (isAssment > 0) {
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/CheckCanSP", 732, mapParameter(
                            put("id", billId)), ProjectPaymentListNewActivity.this);
                } else {
                    startActivity(new Intent(this, NewInvoicingActivity.class).putExtra("billType", 2));
                }
                break;
            // Clear resets every filter id, the option states in both grids and in the type
            // groups, and both selection maps. It sends no request, so the list keeps its current
            // rows until a submit or another reload.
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
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mSubmitSelectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            // Tapping list_view closes the filter panel and resets the tab flags and styles
            // without applying anything.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.submit_btn:
                // Submit applies the pending selection: it copies selectId into mSubmitSelectId,
                // reloads from page 1, rebuilds the chips the same way _ErgodicScreenTab does, and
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
            case R.id.date_begin_btn:
                // The date buttons open a picker only while dateId is 5; with any other dateId a
                // tap does nothing. Their text is still sent by getData either way.
                if (dateId == 5) {
                    setDate(getTextView(R.id.date_begin_btn));
                }
                break;
            case R.id.date_end_btn:
                if (dateId == 5) {
                    setDate(getTextView(R.id.date_end_btn));
                }
                break;
            default:
                break;
        }
    }

    private void setDate(final TextView textView) {
        // Sets the JVM default locale to the app's configured locale before the Calendar and the
        // picker are created.
        Locale.setDefault(getResources().getConfiguration().locale);
        // The Calendar starts at the current time, so the picker opens on today. The same instance
        // is then set to the picked date and formatted into the tapped button.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                textView.setText((String) DateFormat.format("yyy-MM-dd", c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Makes the dialog window's own background transparent, so only the Holo dialog theme is
        // drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    /**
     * 删除
     */
    @Override
    public void delete(String obj) {
        // Called when a chip is removed, and does nothing unless obj is a key of selectId. Before
        // removing obj, it resets state on every option of each group whose name is still a key of
        // selectId. It then removes obj, rebuilds the applied map and the chips from what remains,
        // and reloads from page 1.
        if (selectId.containsKey(obj)) {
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
            selectId.remove(obj);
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
        // The time tab is the only one that shows the child grid and the date row: the top grid
        // gets the "日期类型" options and the child grid the "时间" options. Every tab works as a
        // toggle. A closed tab marks itself as the only open one and shows the panel; an open tab
        // hides the panel and resets its own flag.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.VISIBLE);
        screenTx.setText(tab1);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.VISIBLE);
        this.findViewById(R.id.date_time_linear).setVisibility(View.VISIBLE);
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
        // Works like the time tab, but with the child grid and date row hidden; it loads the
        // "付款类型" options into the top grid.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        this.findViewById(R.id.date_time_linear).setVisibility(View.GONE);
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
        // Works like the type tab, but loads the "状态" options into the top grid.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        this.findViewById(R.id.date_time_linear).setVisibility(View.GONE);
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
        // Loads the "供应商" options into the top grid. setScreenData searches mScreenEntity, not
        // mScreenTypeEntity, and if no group matches, the grid keeps the options it last showed.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        this.findViewById(R.id.date_time_linear).setVisibility(View.GONE);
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
     * Callers pass a single 1 when a panel opens, or all zeros when it closes. onItemClick reads
     * these flags to decide which filter a top-grid tap sets.
     */
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        isScreen1 = screen1;
        isScreen2 = screen2;
        isScreen3 = screen3;
        isScreen4 = screen4;
    }

    private void setScreenData(String screen) {
        // Copies the options of the first group with the given name into mScreenList. If no group
        // matches, mScreenList is left unchanged.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screen)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenUserData(String screen) {
        // Does the same as setScreenData, but for mUserList and the child grid.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screen)) {
                mUserList.clear();
                mUserList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenDataState(String screen) {
        // Writes mScreenList back into the named group, so the chosen state survives switching
        // tabs. The group's list is cleared and refilled in place with the same option objects.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screen)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenDataUserState(String screen) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screen)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mUserList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenDataClearState() {
        // Clears the state in the open top grid only. Each single-choice branch calls it before
        // marking the tapped option.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    private void setScreenDataUserClearState() {
        for (int i = 0; i < mUserList.size(); i++) {
            mUserList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap toggles the row's check and recounts while multi-select is on; otherwise it
        // opens the detail screen.
        if (parent.getId() == R.id.gencenter_list) {
            WorkOrderList list = mList.get(position);
            if (isAssignment == 1) {
                if (list.isAssignment == 1) {
                    list.isAssignment = 0;
                    // Unchecking any row resets the select-all label, so the next tap on it checks
                    // all rows again.
                    allSelectTx.setText("全选");
                } else {
                    list.isAssignment = 1;
                }
                // The count is recomputed over all loaded rows; for example, 3 checked rows out of
                // 10 show "新增收票 (3)".
                int assment = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1) {
                        assment += 1;
                    }
                }
                submitMoreTx.setText("新增收票 (" + assment + ")");
                mList.set(position, list);
                recordAdapter.notifyDataSetChanged();
            } else {
                try {
                    Intent intent = new Intent(this, PaymentOrderActivity.class);
                    intent.putExtra("id", list.id);
                    // The detail's billType comes from the row's "type" text: "付款申请" gives 2 and
                    // any other value gives 1.
                    if (list.reminderStr.equals("付款申请")) {
                        intent.putExtra("billType", 2);
                    } else {
                        intent.putExtra("billType", 1);
                    }
                    startActivity(intent);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
            }
        } else if (parent.getId() == R.id.type_list) {
            // Top-grid taps are routed by whichever tab flag is 1. Each branch is single choice:
            // all options are cleared, then the tapped one is selected unless it was already
            // selected. For example, tapping the option whose id is in timeId a second time sets
            // timeId to 0.
            if (isScreen1 == 1) {
                ChangeScreen screen = mScreenList.get(position);
                int state = screen.state;
                setScreenDataClearState();
                // The date-type choice only records timeId and redraws. Nothing is sent until
                // submit.
                if (state == 0) {
                    timeId = screen.id;
                    screen.state = 1;
                } else {
                    timeId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                setScreenDataState(tab1);
                mScreenAdapter.notifyDataSetChanged();
            } else if (isScreen2 == 1) {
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
                setScreenDataState(tab2);
                // Choosing a type closes the panel; deselecting keeps it open and redraws. Either
                // way the list reloads from page 1 at once.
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
                ChangeScreen screen = mScreenList.get(position);
                int state = screen.state;
                setScreenDataClearState();
                if (state == 0) {
                    postId = screen.id;
                    screen.state = 1;
                } else {
                    postId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                setScreenDataState(tab3);
                // Same close-or-redraw rule as the type tab, applied to postId.
                if (screen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }

                pageIndex = 1;
                getData();
            } else if (isScreen4 == 1) {
                ChangeScreen screen = mScreenList.get(position);
                int state = screen.state;
                setScreenDataClearState();
                if (state == 0) {
                    moreId = screen.id;
                    screen.state = 1;
                } else {
                    moreId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                setScreenDataState(tab4);
                // Same close-or-redraw rule, applied to moreId.
                if (screen.state == 1) {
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
            // Child-grid taps choose the "时间" option into dateId; a value of 5 unlocks the date
            // buttons. No request is sent until submit.
            ChangeScreen screen = mUserList.get(position);
            int state = screen.state;
            setScreenDataUserClearState();
            if (state == 0) {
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
     * 新搜索项目加载initScreenView
     */
    private void initScreenView() {
        mListRela = (RelativeLayout) this.findViewById(R.id.list_rela);
        mTypeList = (GridView) this.findViewById(R.id.type_list);
        mChildList = (GridView) this.findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) this.findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) this.findViewById(R.id.clear_screen_tx);
        screenTx = (TextView) this.findViewById(R.id.screen_tx);
        mScreenNameTx = (TextView) this.findViewById(R.id.screen_name_tx);
        screenTx.setOnClickListener(this);
        this.findViewById(R.id.date_begin_btn).setOnClickListener(this);
        this.findViewById(R.id.date_end_btn).setOnClickListener(this);
        mScreenNameTx.setOnClickListener(this);
        mSubmitBtn = (Button) this.findViewById(R.id.submit_btn);
        mTypeChildList = (ListViewScroll) this.findViewById(R.id.typechild_list);
        mViewList = this.findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        //更改子类item大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
        layoutParams.height = (Utils.getUISize(this, 1.15));
        mTypeChildView.setLayoutParams(layoutParams);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search result "searchStr" carries a "&keyword=" prefix, which is stripped; for
        // example, "&keyword=abc" becomes "abc". The list then reloads from page 1 with the
        // current filters.
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        } else if (requestCode == 16 && resultCode == 256) {
            // After the user confirms, the checked row ids are joined with commas (for example
            // "5,9") and sent with the returned addId as request 20872.
            final String exId = data.getStringExtra("addId");
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要分派该人员？").setCancelable(false)
                    .setPositiveButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String idStr = "";
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).isAssignment == 1) {
                                    if (TextUtils.isEmpty(idStr)) {
                                        idStr = mList.get(i).id + "";
                                    } else {
                                        idStr = idStr + "," + mList.get(i).id;
                                    }
                                }
                            }
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=assign&workorderidstr=" + idStr + "&userid=" + exId, 20872, ProjectPaymentListNewActivity.this);
                        }
                    }).setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled in three steps: an open filter panel closes first, then
        // multi-select mode is left, and only then does the screen finish. super.onKeyDown is not
        // called for this key.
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
                        WorkOrderList detail = mList.get(i);
                        detail.isAssignment = 0;
                        mList.set(i, detail);
                    }
                    recordAdapter.notifyDataSetChanged();
                    this.findViewById(R.id.bottom_linear).setVisibility(View.GONE);
                } else {
                    this.finish();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mList.clear();
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        // Title text shown in the bar.
        return "项目付款";
    }

}
