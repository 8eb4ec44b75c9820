/*
 * Shows a paged list of payment application records from a server endpoint, with keyword search,
 * pull-to-refresh, checkbox selection of rows and drop-down filter panels. On start, initView
 * requests the filter configuration under code 357; onSuccess binds the type filters and then
 * calls getData, whose code-355 response goes to Bind, which fills mList and, on the first page of
 * a refresh cycle, builds the time, range and position panels through mScreenBind. The chosen
 * filters live in fields (timeId, rangeId, postType, postId, mSubmitSelectId) that every getData
 * call reads, and pageIndex is shared by search, paging, filtering and failure rollback. The
 * isScreen flags record which panel is open, and onItemClick reads them to decide what a tap in
 * the shared type_list means. A "PaymentApplyList" EventBus string loads the next page and turns
 * on broadcasting of the list after each later response.
 */
package com.mobile.cloudcubic.home.finance.supplier.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.supplier.adapter.PaymentApplyListAdapter;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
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

/**
 * Acts as the click listener for its own buttons, the item-click listener for the record list and
 * both filter lists, and the receiver of tabLeft, tabCenter and tabRight from the filter tab bar.
 */
public class PaymentApplyListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenButtonTabView.onScreenTabCick {

    /**
     * Time filter tab views, plus the check bar with its select-all toggle, selected count and
     * extra action text.
     */
    private LinearLayout tableftLinear, mCheckLinear, mAllChoiseLinear;
    private TextView tableft, mSelectedTx, mBackFundMoenyTx;
    private View tableftView, mAllChoiseView;
    /**
     * Overlay that holds every filter panel; whether it is VISIBLE decides what the time tab and
     * the back key do.
     */
    private RelativeLayout mListRela;
    private ListView mTypeList;
    private ListView mChildList;
    /**
     * Record list bound to recordAdapter, which reads mList.
     */
    private SideslipListView gencenter_list;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private View mViewList;
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private PaymentApplyListAdapter recordAdapter;
    private ScreenButtonTabView tabBtn;
    /**
     * Flags for the open filter panel: 1 means that panel is showing. setClearNumberScreen writes
     * all four at once, so only one is 1 when it is called with a single 1.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;

    /**
     * Rows on screen. Bind clears it when page 1 arrives and appends for later pages.
     */
    private ArrayList<ProjectPayment> mList = new ArrayList<>();
    /**
     * Page number starting at 1. It is raised before a next-page load and lowered again in
     * onFailure.
     */
    private int pageIndex = 1;
    /**
     * keyWord is the search text sent with every list request. url is the list endpoint that
     * getData passes to the paged POST with pageIndex and Config.pageSize.
     */
    private String keyWord = "", url;
    /**
     * Single-choice filter groups (time, range, position) built by mScreenBind from the first list
     * page. Each item's state marks the chosen option.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Multi-choice type filter groups built by mScreenTypeBind from the code-357 response and
     * shown by mTypeAdapter in mTypeChildList.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Options of the open single-choice group, as shown by mTypeList. It is filled by
     * setScreenData.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Users under the chosen position, shown by mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    /**
     * selectId holds pending type-filter choices edited through mTypeAdapter. mSubmitSelectId is
     * the copy taken on submit, and it is the only map getData reads, so edits take effect only
     * after submit.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();
    private AllCustomerScreenAdapter mTypeAdapter;
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    /**
     * Makes mScreenBind run once per refresh cycle. Pull-down sets it back to false so the panels
     * are rebuilt.
     */
    private boolean isAddScreen;
    /**
     * Chosen filter ids; 0 means none chosen. The position filter is sent only when postId is
     * above 0.
     */
    private int timeId, rangeId, postId;
    /**
     * postName is the chosen position entry, used to find where to write user selections back.
     * postType is the prefix of the position parameter.
     */
    private String postName, postType;
    /**
     * Set to 1 by the EventBus event. From then on, each successful list load and each failure
     * broadcasts mList, and nothing in this class sets it back to 0.
     */
    private int isSendBR;

    //选中的全部条目
    private ArrayList<String> mCheckId = new ArrayList<>();

    //0全选 1取消全选
    private int selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for onEventMainThread. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // A non-empty "title" extra replaces the default title from setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));

        initView();
    }

    /**
     * Binds views and wires adapters and listeners, then fires the filter configuration request.
     * The first list load waits for that response in onSuccess.
     */
    private void initView() {
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);

        //搜索框
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        //筛选条
        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        // Sets the tab bar labels; the third label is empty.
        tabBtn.setSettingTable(1, 1, 0);
        tabBtn.setContent("待付款单", "付款记录", "");
        tabBtn.setOnTabClick(this);

        //时间筛选
        tableftLinear = (LinearLayout) findViewById(R.id.timesrccen_linear);
        tableft = (TextView) findViewById(R.id.timesrccen_tx);
        tableftView = findViewById(R.id.timesrccen_view);
        tableftLinear.setOnClickListener(this);

        //勾选模块
        mCheckLinear = (LinearLayout) findViewById(R.id.check_linear);
        mAllChoiseLinear = (LinearLayout) findViewById(R.id.all_choise_linear);
        mAllChoiseView = findViewById(R.id.all_choise_view);
        mSelectedTx = (TextView) findViewById(R.id.selected_tx);
        mBackFundMoenyTx = (TextView) findViewById(R.id.back_fund_moeny_tx);

        //全选、取消全选
        mAllChoiseLinear.setOnClickListener(this);
        mBackFundMoenyTx.setOnClickListener(this);

        //筛选
        initScreenView();

        // A search always restarts at page 1 with the current filters.
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Strips any "&keyword=" marker from the entered text, so "&keyword=abc" is sent
                // as "abc".
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        url = "/mobileHandle/myproject/myprojectlist.ashx?action=newpiesingleinfo&tabIndex=";

        // The adapter is given mList itself, so changes to mList appear after
        // notifyDataSetChanged.
        recordAdapter = new PaymentApplyListAdapter(this, mList);
        // Row checkbox callback: it flips isCheck on the row at position and keeps mCheckId in
        // step.
        recordAdapter.setFundBack(new PaymentApplyListAdapter.FundBack() {
            @Override
            public void getChoise(int position) {
                // Unchecking removes the row's id string. List.remove(Object) drops only the first
                // match.
                if (mList.get(position).isCheck == 1) {
                    ProjectPayment projectPayment = mList.get(position);
                    projectPayment.isCheck = 0;
                    mList.set(position, projectPayment);
                    mCheckId.remove("" + mList.get(position).id);
                } else {
                    ProjectPayment projectPayment = mList.get(position);
                    projectPayment.isCheck = 1;
                    mList.set(position, projectPayment);
                    // Removes before adding so an id is never listed twice; checking row id 42
                    // leaves exactly one "42".
                    mCheckId.remove("" + mList.get(position).id);
                    mCheckId.add("" + mList.get(position).id);
                }
                recordAdapter.notifyDataSetChanged();
                // The label counts mCheckId, not checked rows in mList.
                mSelectedTx.setText("已选" + mCheckId.size());
            }
        });
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);

        //刷新设置
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH mode turns on pull-down (full refresh) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets the search, all filters, the position choice and the checked
                // ids before reloading. Nothing is kept from earlier choices.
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
                mCheckId.clear();
                setLoadingDiaLog(true);
                // Reloads the filter configuration. Its success handler rebuilds the type groups
                // and then calls getData for page 1.
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=3", 357, PaymentApplyListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page; onFailure undoes the increment if the request
                // fails.
                pageIndex = pageIndex + 1;
                getData();
            }
        };
        mScrollView.setOnRefreshListener(onRefreshListener2);

        // These lists come from initScreenView, which initView calls earlier. Moving that call
        // below this point would leave them null.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        // mTypeAdapter writes choices into selectId, the map it was given.
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        // Taps in mTypeList and mChildList both reach onItemClick, which tells them apart by
        // parent id.
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // First request of the screen. The list load is chained from its response.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=3", 357, PaymentApplyListActivity.this);
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Builds the POST parameters from the current search and submitted filters, and sends them
        // under code 355, which Bind handles.
        setLoadingDiaLog(true);
        HashMap<String, String> paramsContent = new HashMap<String, String>();
        paramsContent.put("keyWord", keyWord);
        // Filter keys are the Chinese group labels. A group missing from mSubmitSelectId sends an
        // empty string, and both project type parameters get the same value.
        paramsContent.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        paramsContent.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        paramsContent.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        paramsContent.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        paramsContent.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        paramsContent.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        paramsContent.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        paramsContent.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        paramsContent.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        paramsContent.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        // Time and range ids go as decimal strings, so an unset filter sends "0".
        paramsContent.put("datetimescree", timeId + "");
        paramsContent.put("scope", rangeId + "");
        // The position parameter is "type|id". For postType "X" and postId 7 it is "X|7".
        if (postId > 0)
            paramsContent.put("position", postType + "|" + postId);
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, paramsContent, PaymentApplyListActivity.this);
    }

    /**
     * EventBus delivers posted Strings here on the main thread. Only "PaymentApplyList" is acted
     * on.
     */
    public void onEventMainThread(String str) {
        if (str.equals("PaymentApplyList")) {
            // From here on, results are broadcast to other screens; the next page is loaded and
            // appended.
            isSendBR = 1;
            pageIndex = pageIndex + 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout with the list, pull-to-refresh scroll view, search bar, tab bar and filter
        // overlay.
        setContentView(R.layout.home_finance_supplier_apply_paymentapplylist_activity);
    }

    @Override
    protected String setTitleString() {
        // Default title, used when no "title" extra is given.
        return "付款申请";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Routes each server response by the request code it was sent with. Both loading indicators
     * stop first, whatever the code.
     */
    @Override
    public void onSuccess(String msg, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(msg);
            // Only status 200 counts as success; any other status shows the server's msg in a
            // dialog.
            if (jsonObject.getIntValue("status") == 200) {
                Bind(msg);
                // Broadcasts the current mList under action "com.cloudcubic.mobile.refresh",
                // limited to this app's package by setPackage.
                if (isSendBR == 1)
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
            } else DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else if (flag == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(msg);
            if (jsonObject.getIntValue("status") == 200) {
                // The type groups must be bound before the first list load, which Bind then
                // extends with the single-choice panels.
                mScreenTypeBind(jsonObject);
                getData();
            } else DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else if (flag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(msg);
            if (jsonObject.getIntValue("status") == 200) {
                // On success, posts Boolean true on EventBus for other subscribers before showing
                // the message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(PaymentApplyListActivity.this, jsonObject.getString("msg"));
            } else
                DialogBox.alert(PaymentApplyListActivity.this, jsonObject.getString("msg"));
        } else if (flag == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(msg);
            if (jsonObject.getIntValue("status") == 200) {
                // On success, shows the message and reloads the current page with the current
                // filters.
                ToastUtils.showShortCenterToast(PaymentApplyListActivity.this, jsonObject.getString("msg"));
                getData();
            } else
                DialogBox.alert(PaymentApplyListActivity.this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object msg, int flag) {
        // Failure also stops both indicators, so a failed pull does not leave the spinner running.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The broadcast is sent on failure too, so a listener waiting on the event still gets the
        // list as it stands.
        if (isSendBR == 1)
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        Config.setRequestFailure(this, msg);
        // Undoes the page increment from pull-up or the event. A failed load of page 3 sets
        // pageIndex back to 2.
        if (pageIndex > 1)
            pageIndex = pageIndex - 1;
        // If the first page failed and nothing is listed, the screen closes.
        if (pageIndex == 1 && mList.size() == 0) finish();
    }

    /**
     * Parses data.rows into ProjectPayment rows. Page 1 replaces the list, and later pages append
     * to it.
     */
    public void Bind(String msg) {
        JSONObject jsonObject1 = JSON.parseObject(msg);
        JSONObject jsonObject2 = JSON.parseObject(jsonObject1.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            // The single-choice panels come from the first page of each refresh cycle only, not
            // from later pages.
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(jsonObject2);
            }
        }
        //---------------获取列表--------------
        JSONArray jsonArray = JSON.parseArray(jsonObject2.getString("rows"));
        // A missing or null rows array leaves the list as it is, so page 1 shows empty and a later
        // page adds nothing.
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                if (null != jsonObject) {
                    ProjectPayment mCostModel = new ProjectPayment();
                    mCostModel.id = jsonObject.getIntValue("id");
                    // Every row from this endpoint is marked as checkable for the adapter. isCheck
                    // is left at its default.
                    mCostModel.isNeedCheck = 1;
                    //楼盘、楼层、房号
                    mCostModel.name = jsonObject.getString("propertyName") + jsonObject.getString("floorCode") + jsonObject.getString("roomCode");
                    //付款内容
                    mCostModel.content = jsonObject.getString("content");
                    //提交日期
                    mCostModel.money1 = jsonObject.getString("converDateTime");
                    //申请人
                    mCostModel.money2 = jsonObject.getString("createName");
                    // Display name joins property, floor and room with no separator. fastjson
                    // returns null for a missing key, which concatenates as the text "null".
                    mList.add(mCostModel);
                }
            }
        }
        // One refresh after the whole page is parsed.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mScreenEntity from screeModule. Each module becomes a group, and each of its
     * chilModuleRows becomes an option.
     */
    public void mScreenBind(JSONObject jsonObject1) {
        mScreenEntity.clear();
        JSONArray jsonArray1 = JSON.parseArray(jsonObject1.getString("screeModule"));
        if (null != jsonArray1) {
            for (int j = 0; j < jsonArray1.size(); j++) {
                JSONObject jsonObject2 = JSON.parseObject(jsonArray1.get(j).toString());
                if (null != jsonObject2) {
                    AllCustomerEntity allCustomerEntity = new AllCustomerEntity();
                    allCustomerEntity.name = jsonObject2.getString("name");
                    allCustomerEntity.mScreenList = new ArrayList<>();
                    JSONArray chilModuleJArray = JSON.parseArray(jsonObject2.getString("chilModuleRows"));
                    if (null != chilModuleJArray) {
                        for (int i = 0; i < chilModuleJArray.size(); i++) {
                            JSONObject chilModuleJObject = JSON.parseObject(chilModuleJArray.get(i).toString());
                            if (null != chilModuleJObject) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                // Entries of the group named "职务" (position) carry a type and a
                                // nested user list from userRows, and their own id is left unset.
                                // Options of every other group carry an id and start unchosen.
                                if (jsonObject2.getString("name").equals("职务")) {
                                    changeScreen.name = chilModuleJObject.getString("str");
                                    changeScreen.type = chilModuleJObject.getString("type");
                                    changeScreen.userList = new ArrayList<>();
                                    JSONArray userJArray = JSON.parseArray(chilModuleJObject.getString("userRows"));
                                    if (null != userJArray) {
                                        for (int u = 0; u < userJArray.size(); u++) {
                                            JSONObject userJObject = JSON.parseObject(userJArray.get(u).toString());
                                            if (null != userJObject) {
                                                ChangeScreen user = new ChangeScreen();
                                                // Each user keeps the id that becomes postId when
                                                // picked in onItemClick.
                                                user.id = userJObject.getIntValue("id");
                                                user.name = userJObject.getString("userName");
                                                changeScreen.userList.add(user);
                                            }
                                        }
                                    }
                                } else {
                                    changeScreen.id = chilModuleJObject.getIntValue("id");
                                    changeScreen.name = chilModuleJObject.getString("str");
                                    changeScreen.state = 0;
                                    changeScreen.userList = new ArrayList<>();
                                }
                                allCustomerEntity.mScreenList.add(changeScreen);
                            }
                        }
                    }
                    // Groups are added in server order, and setScreenData later looks them up by
                    // name.
                    mScreenEntity.add(allCustomerEntity);
                }
            }
        }
    }

    /**
     * Rebuilds the multi-choice type groups from data.rows of the code-357 response. All options
     * start unchosen.
     */
    public void mScreenTypeBind(JSONObject jsonObject1) {
        mScreenTypeEntity.clear();
        JSONObject jsonObject2 = JSON.parseObject(jsonObject1.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonObject2.getString("rows"));
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                if (null != jsonObject) {
                    AllCustomerEntity mCustomer = new AllCustomerEntity();
                    mCustomer.name = jsonObject.getString("moduleStr");
                    // number is 3 for every group except the one labelled "参与活动", which gets 1.
                    // The value is stored on the entity for the adapter.
                    mCustomer.number = 3;
                    if (jsonObject.getString("moduleStr").equals("参与活动"))
                        mCustomer.number = 1;
                    mCustomer.mScreenList = new ArrayList<>();
                    JSONArray childJsonArray = JSON.parseArray(jsonObject.getString("chilModuleArr"));
                    if (null != childJsonArray) {
                        for (int j = 0; j < childJsonArray.size(); j++) {
                            JSONObject childJsonObject = JSON.parseObject(childJsonArray.get(j).toString());
                            if (null != childJsonObject) {
                                ChangeScreen allScreen = new ChangeScreen();
                                allScreen.id = childJsonObject.getIntValue("id");
                                allScreen.name = childJsonObject.getString("str");
                                allScreen.state = 0;
                                mCustomer.mScreenList.add(allScreen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(mCustomer);
                }
            }
        }
        // Redraws mTypeChildList so rebuilt groups appear with no choices marked.
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps on the time tab, check bar, filter panel buttons and the overlay
        // backdrop.
        switch (v.getId()) {
            case R.id.timesrccen_linear:
                // With the overlay hidden, opens the time panel, or closes it if its flag is still
                // set. With the overlay shown, closes it and restores the tab's normal color.
                if (mListRela.getVisibility() == View.GONE) {
                    mTypeList.setVisibility(View.VISIBLE);
                    mTypeChildView.setVisibility(View.GONE);
                    mChildList.setVisibility(View.GONE);
                    // isScreen1 is 0 unless the time panel was opened before and not closed
                    // through a reset.
                    if (isScreen1 == 0) {
                        setClearNumberScreen(1, 0, 0, 0);
                        setScreenData("时间");
                        mListRela.setVisibility(View.VISIBLE);
                    } else {
                        mListRela.setVisibility(View.GONE);
                        tabBtn.setClearStyle();
                        isScreen1 = 0;
                    }
                    tableft.setTextColor(getResources().getColor(R.color.wuse37));
                    tableftView.setBackgroundResource(R.drawable.icon_down_sel);
                } else {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tableft.setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
                    tableftView.setBackgroundResource(R.drawable.icon_down_nor);
                }
                break;
            case R.id.all_choise_linear:
                //全选
                if (selectType == 0) {
                    // selectType 0 means the next tap selects all rows on screen, and 1 means it
                    // clears them.
                    mAllChoiseView.setBackgroundResource(R.drawable.selected_work);
                    selectType = 1;
                    // Marks every listed row, with a remove before each add so an id already in
                    // mCheckId is not added twice.
                    for (int i = 0; i < mList.size(); i++) {
                        ProjectPayment projectPayment = mList.get(i);
                        projectPayment.isCheck = 1;
                        mList.set(i, projectPayment);

                        //全删
                        mCheckId.remove(mList.get(i).id + "");
                        //全加
                        mCheckId.add(mList.get(i).id + "");
                    }
                } else {
                    //取消全选
                    mAllChoiseView.setBackgroundResource(R.drawable.uncheck_work);
                    // Clearing removes only the ids of rows now in mList. Ids of rows not in mList
                    // stay counted.
                    selectType = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        ProjectPayment projectPayment = mList.get(i);
                        projectPayment.isCheck = 0;
                        mList.set(i, projectPayment);

                        //全删
                        mCheckId.remove(mList.get(i).id + "");
                    }
                }
                recordAdapter.notifyDataSetChanged();
                // The count shown is the size of mCheckId after the change.
                mSelectedTx.setText("已选" + mCheckId.size());
                break;
            case R.id.back_fund_moeny_tx:
                // Opens InstalledMapActivity with no extras.
                Intent intent = new Intent(this, InstalledMapActivity.class);

                startActivity(intent);
                break;
            case R.id.clear_screen_tx:
                // Clears marks on every type option and the pending selectId. mSubmitSelectId is
                // untouched, so the list keeps its filters until submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++)
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++)
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            // Tapping the backdrop closes any open panel without changing a filter.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tableft.setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);
                tabBtn.setClearStyle();
                break;
            case R.id.submit_btn:
                // Copies the pending choices into the submitted map that getData reads, reloads
                // page 1, then closes the panel.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            default:
                break;
        }
    }

    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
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
            setScreenData("范围");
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
        if (postId > 0) mChildList.setVisibility(View.VISIBLE);
        else mChildList.setVisibility(View.GONE);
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
     * Sets all four panel flags in one call. (0,0,0,0) marks every panel as closed.
     */
    private void setClearNumberScreen(int s1, int s2, int s3, int s4) {
        this.isScreen1 = s1;
        this.isScreen2 = s2;
        this.isScreen3 = s3;
        this.isScreen4 = s4;
    }

    /**
     * Copies the options of the first group with that name into mScreenList. If no group matches,
     * mScreenList keeps its old contents.
     */
    private void setScreenData(String string) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(string)) {
                mScreenList.clear();
                // addAll copies references, so state changes on mScreenList items also change the
                // same objects in mScreenEntity.
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes mScreenList back into the group with that name, replacing that group's list contents.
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

    /**
     * Replaces the user list of each entry named string with mUserList. break leaves only the
     * inner loop, so entries with that name in other groups are updated too.
     */
    private void setScreenUserDataState(String string) {
        for (int i = 0; i < mScreenEntity.size(); i++)
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(string)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
    }

    /**
     * Unmarks every user under every entry of the named group, so one user at most is marked
     * across all positions.
     */
    private void setScreenUserDataClearState(String string) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(string)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++)
                    for (int u = 0; u < mScreenEntity.get(i).mScreenList.get(j).userList.size(); u++)
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(u).state = 0;
                break;
            }
        }
    }

    /**
     * Unmarks the options on screen before one is marked. This makes the time, range and position
     * panels single-choice.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++)
            mScreenList.get(i).state = 0;
    }

    /**
     * Routes taps by list id: a record row, an option in the shared type list, or a user in the
     * child list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent.getId() == R.id.gencenter_list) {
            ProjectPayment customerEntity = null;
            // A position outside mList is caught and logged, then handled as a missing row by the
            // toast below.
            try {
                customerEntity = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (customerEntity == null) {
                ToastUtils.showShortToast(this, "该客户暂无详情！");
                return;
            }
            // Passes the row's combined property, floor and room name to Config.
            Config.setCameraProjectAddress(this, customerEntity.name);
        } else if (parent.getId() == R.id.type_list) {
            // Which panel is open decides what the tap means; the first flag set to 1 wins.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(position);
                // A time choice stores the option id, marks it, writes the state back to the "时间"
                // group, closes the panel and reloads page 1.
                this.timeId = changeScreen.id;
                changeScreen.state = 1;
                mScreenList.set(position, changeScreen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(position);
                this.rangeId = changeScreen.id;
                changeScreen.state = 1;
                mScreenList.set(position, changeScreen);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(position);
                // postName and postType are kept so a later user pick can write back and build the
                // "type|id" parameter.
                this.postName = changeScreen.name;
                this.postType = changeScreen.type;
                mUserList.clear();
                mUserList.addAll(changeScreen.userList);
                changeScreen.state = 1;
                mScreenList.set(position, changeScreen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {
            // A user pick clears user marks in all positions, stores the user id as postId, writes
            // the mark back under postName, closes the panel and reloads page 1.
            setScreenUserDataClearState("职务");
            ChangeScreen changeScreen = mUserList.get(position);
            this.postId = changeScreen.id;
            changeScreen.state = 1;
            mUserList.set(position, changeScreen);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex = 1;
            getData();
        }
    }

    /**
     * Finds the filter overlay views and wires its three click targets. It must run before
     * initView sets adapters on these lists.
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
        // Back first closes an open filter overlay and finishes the activity only when none is
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else finish();
            // super is not called for back, so BaseActivity's own back handling does not also run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, balancing the register in onCreate.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
