/*
 * Shows a paged list of customer projects, with keyword search, pull-down reset, pull-up paging,
 * four filter tabs and a two-button swipe menu on rows. Startup sends two GET requests: tag 357
 * fills the "更多" filter groups and then loads page 1, and tag 75107 supplies the second swipe
 * button's label and then builds the swipe menu. getData posts the shared filter state (keyWord,
 * pageIndex, mSubmitSelectId, timeId, rangeId, postId and postType) under tag 355. Bind appends
 * the returned rows, and on the first page-1 response it also builds the 时间/范围/职务 option groups.
 * Each filter choice resets pageIndex to 1 and calls getData again, and the isScreen flags record
 * which tab's dropdown is open.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles clicks on the backdrop, map, top and filter buttons, taps on the customer, option and
 * user lists, and the four filter tabs through the onScreenTabCick callbacks.
 */
public class AllChangeOrderListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {
    /**
     * mStickBtn scrolls the list back to the top, and mAmapLoc opens the map screen.
     */
    private Button mStickBtn, mAmapLoc;
    private SideslipListView gencenter_list;

    private AllCustomerSignthebillListAdapter recordAdapter;
    private PullToRefreshScrollView mScrollView;

    /**
     * Rows from every page loaded so far; it is cleared only when a page-1 response is bound, and
     * the whole list is what gets broadcast.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    /**
     * One-based page number sent with every list request; pull-up moves it forward and onFailure
     * moves it back by one.
     */
    private int pageIndex = 1;
    private String keyWord = "", url;
    /**
     * Default title for the second swipe button, replaced by data.qidanClient when the tag 75107
     * request succeeds.
     */
    private String qidan = "弃单";
    /**
     * Both come from the launching Intent and are sent as strings with every page request.
     */
    private String ids, companyCode;

    private SearchView searchView;

    private ScreenTermTabView tabBtn;
    private AllCustomerScreenAdapter mTypeAdapter;

    private ListView mTypeList, mChildList;
    /**
     * Overlay that holds every filter dropdown; showing or hiding it opens or closes whichever tab
     * is active.
     */
    private RelativeLayout mListRela;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;

    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;

    /**
     * Tapping this backdrop view closes the overlay without applying anything.
     */
    private View mViewList;

    /**
     * 时间, 范围 and 职务 option groups, built from the list response's screeModule.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    /**
     * "更多" groups from the tag 357 response, shown through mTypeAdapter.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();

    /**
     * Options of the tab that is open now; its items are the same objects held in the matching
     * mScreenEntity group.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    /**
     * Users under the 职务 option chosen last; these items are also shared with that option's
     * userList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;

    //筛选模块是否已加载
    private boolean isAddScreen;

    //筛选类型
    private HashMap<String, String> selectId = new HashMap<String, String>();
    //保存选择筛选类型
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();

    //筛选
    private int timeId, rangeId, postId;
    /**
     * postName is the name of the chosen 职务 option and is used to write the user highlight back;
     * postType is the type of the highlighted option when a user is picked.
     */
    private String postType, postName;

    /**
     * A value of 1 means that tab's dropdown is open. setClearNumberScreen sets all four together,
     * so in this class at most one flag is 1 at a time.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;

    /**
     * Set to 1 by the EventBus event and never reset in this class, so from then on every list
     * response and every failure sends the refresh broadcast.
     */
    private int isSendBR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        ids = getIntent().getStringExtra("ids");
        companyCode = getIntent().getStringExtra("companyCode");
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);

        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        // Fills the search box with any text passed in the Intent.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);

        // Must run before the adapters below are attached, because it looks up mTypeChildList,
        // mTypeList and mChildList.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search always starts again at page 1. Any "&keyword=" text is removed from
                // the value before it is sent.
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        url = "/mobileHandle/myproject/myprojectlist.ashx?action=getprojectlist";

        recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears every filter and the keyword, and sets isAddScreen to false so
                // that the next page-1 Bind rebuilds the 时间/范围/职务 groups. It then reloads the "更多"
                // groups, and that request's success loads page 1.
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
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=0", 357, AllChangeOrderListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page moves forward before the request; if the request fails, onFailure moves
                // it back.
                pageIndex++;
                getData();
            }
        });

        // selectId is passed to the adapter. Pressing submit copies whatever it holds into
        // mSubmitSelectId, which is the map getData reads.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // The first list load does not start here: it waits for this request to succeed, because
        // the 357 branch of onSuccess calls getData.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=0", 357, this);
        //GET CUSTOMER TYPE
        setLoadingDiaLog(true);
        // The swipe menu is built only when this request gets a success callback, whatever status
        // that callback carries.
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=clienttype", 75107, this);
    }

    /**
     * Builds the POST body from the current state and requests page pageIndex with Config.pageSize
     * rows under tag 355. Each "更多" group is looked up by its group name in mSubmitSelectId, and a
     * missing group is sent as an empty string.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> mengMap = new HashMap<String, String>();
        mengMap.put("keyword", keyWord);
        //客户类型
        mengMap.put("projecttype", (mSubmitSelectId.get("客户类型") == null) ? "" : mSubmitSelectId.get("客户类型"));
        mengMap.put("newProjectType", (mSubmitSelectId.get("客户类型") == null) ? "" : mSubmitSelectId.get("客户类型"));
        //竞争对手
        mengMap.put("opponent", (mSubmitSelectId.get("竞争对手") == null) ? "" : mSubmitSelectId.get("竞争对手"));
        //报备状态
        mengMap.put("treasurestate", (mSubmitSelectId.get("报备状态") == null) ? "" : mSubmitSelectId.get("报备状态"));
        //测量状态
        mengMap.put("measurement", (mSubmitSelectId.get("测量状态") == null) ? "" : mSubmitSelectId.get("测量状态"));
        //洽谈次数
        mengMap.put("talkcount", (mSubmitSelectId.get("洽谈次数") == null) ? "" : mSubmitSelectId.get("洽谈次数"));
        //重要程度
        mengMap.put("leve", (mSubmitSelectId.get("重要程度") == null) ? "" : mSubmitSelectId.get("重要程度"));
        //项目状态
        mengMap.put("state", (mSubmitSelectId.get("项目状态") == null) ? "" : mSubmitSelectId.get("项目状态"));
        //参与活动
        mengMap.put("active", (mSubmitSelectId.get("参与活动") == null) ? "" : mSubmitSelectId.get("参与活动"));
        //来源类型
        mengMap.put("source", (mSubmitSelectId.get("来源类型") == null) ? "" : mSubmitSelectId.get("来源类型"));

        // When no time or range option is chosen these are sent as "0".
        mengMap.put("datetimescree", "" + timeId);
        mengMap.put("scope", "" + rangeId);
        mengMap.put("ids", ids+"");
        mengMap.put("companycode", companyCode+"");

        // The position parameter is added only after a user is picked under 职务. For example,
        // postId 15 with type T is sent as "T|15".
        if (postId > 0) {
            mengMap.put("position", postType + "|" + postId);
        }
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, mengMap, this);
    }

    /**
     * Receives String events on the main thread. Only "AllCustomerList" does anything: it loads
     * the next page and turns on the list broadcast.
     */
    public void onEventMainThread(String result) {
        if (result.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "潜在客户";
    }


    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }


    /**
     * Handles responses by request tag, and each one first hides the loading dialog and ends any
     * pull refresh.
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
                if (isSendBR == 1) {
                    // The broadcast is limited to this app's package and carries the whole
                    // accumulated mList, not just the new page.
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction ( "com.cloudcubic.mobile.refresh.list" ).setPackage(getPackageName()) );
                }
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (tag == 75107) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject objectData = object.getJSONObject("data");
                // The label is read from the data object of the response.
                qidan = objectData.getString("qidanClient");
            }
            // Runs whether or not the status is 200, so the default qidan is used when the label
            // is not returned.
            initSwipeMenu();
        } else if (tag == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // The "更多" groups are bound before the page request is sent.
                mScreenTypeBind(object);
                getData();
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // On success, posts Boolean true on EventBus and then shows the server message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                // Reloads the current pageIndex; it does not set it back to 1 first.
                getData();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Also used for page requests, so the loading state ends and an open broadcast is still
        // sent even when loading fails.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction ( "com.cloudcubic.mobile.refresh.list" ).setPackage(getPackageName()) );
        }
        Config.setRequestFailure(this, error);
        // The customer-type label request does not page the list, so its failure leaves the page
        // and the screen as they are.
        if (tag == 75107) {
            return;
        }
        // This rollback and the finish below run for a failure of any other tag, not only list pages.
        // Example: a pull-up from page 2 to 3 fails, and pageIndex goes back to 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // For example, if the very first page fails and no rows were ever loaded, the screen
        // closes.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Parses data from the response. A page-1 response replaces mList, and other pages append to
     * it.
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            // isAddScreen makes the groups build once per startup or pull-down, even though later
            // page-1 reloads happen after filter changes.
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(object);
            }
        }
        JSONArray rows = JSON.parseArray(object.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject object1 = JSON.parseObject(rows.get(i).toString());
                if (object1 != null) {
                    AllCustomerList list = new AllCustomerList();
                    list.id = object1.getIntValue("ID");
                    // isShow and totalCount come from the outer data object, so every row on a
                    // page gets the same values.
                    list.isShow = object.getIntValue("isShow");
                    list.projectName = object1.getString("ProjectName");
                    list.customerName = object1.getString("Name");
                    list.customerMobile = object1.getString("contactMobile");
                    list.time = object1.getString("converDateTime");
                    list.createName = object1.getString("createName");
                    list.business = object1.getString("clerkShowName");
                    list.design = object1.getString("desingerShowName");
                    list.service = object1.getString("serviceName");
                    list.gcName = object1.getString("gcName");
                    list.jlName = object1.getString("jlName");
                    list.exName = object1.getString("exName");
                    list.custTypeInt = object1.getIntValue("projectType");
                    list.lables = new ArrayList<FlowLayoutEntity>();
                    // Each projectFlowRows entry becomes one label with its text, background color
                    // and font color; a missing array leaves the label list empty.
                    JSONArray lableArr = JSON.parseArray(object1.getString("projectFlowRows"));
                    if (lableArr != null) {
                        for (int n = 0; n < lableArr.size(); n++) {
                            JSONObject object2 = JSON.parseObject(lableArr.get(n).toString());
                            if (object2 != null) {
                                FlowLayoutEntity entity = new FlowLayoutEntity();
                                entity.lable = object2.getString("flowNameStr");
                                entity.backColor = object2.getString("color");
                                entity.textColor = object2.getString("fontColor");
                                list.lables.add(entity);
                            }
                        }
                    }
                    // custType is always set to an empty string here; custTypeInt carries the
                    // numeric type.
                    list.custType = "";
                    list.stress = object1.getString("level");
                    list.measure = object1.getString("measurementStr");
                    list.negotiateCount = object1.getIntValue("talkCount");
                    list.negotiate = object1.getString("talkCountStr");
                    list.custSum = object.getIntValue("totalCount");
                    mList.add(list);
                }
            }
        }
        // One notify after the whole page is added, so the list redraws once per response.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mScreenEntity from screeModule. Each module becomes a named group whose options
     * come from chilModuleRows.
     */
    public void mScreenBind(JSONObject object) {
        mScreenEntity.clear();
        JSONArray array1 = JSON.parseArray(object.getString("screeModule"));
        if (array1 != null) {
            for (int i = 0; i < array1.size(); i++) {
                JSONObject object1 = JSON.parseObject(array1.get(i).toString());
                if (object1 != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = object1.getString("name");
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray array2 = JSON.parseArray(object1.getString("chilModuleRows"));
                    if (array2 != null) {
                        for (int j = 0; j < array2.size(); j++) {
                            JSONObject object2 = JSON.parseObject(array2.get(j).toString());
                            if (object2 != null) {
                                ChangeScreen screen = new ChangeScreen();
                                // 职务 options keep a type and a nested list of users (id and
                                // userName) from userRows. The id of the option itself is not
                                // read.
                                if (object1.getString("name").equals("职务")) {
                                    screen.name = object2.getString("str");
                                    screen.type = object2.getString("type");
                                    screen.userList = new ArrayList<ChangeScreen>();
                                    JSONArray array3 = JSON.parseArray(object2.getString("userRows"));
                                    if (array3 != null) {
                                        for (int n = 0; n < array3.size(); n++) {
                                            JSONObject object3 = JSON.parseObject(array3.get(n).toString());
                                            if (object3 != null) {
                                                ChangeScreen screen1 = new ChangeScreen();
                                                screen1.id = object3.getIntValue("id");
                                                screen1.name = object3.getString("userName");
                                                screen.userList.add(screen1);
                                            }
                                        }
                                    }
                                } else {
                                    // Options in every other group get an id, start with state 0
                                    // and have an empty user list.
                                    screen.id = object2.getIntValue("id");
                                    screen.name = object2.getString("str");
                                    screen.state = 0;
                                    screen.userList = new ArrayList<ChangeScreen>();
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
     * Rebuilds the "更多" groups from data.rows, using moduleStr as the group name and chilModuleArr
     * as the options, each with state 0.
     */
    public void mScreenTypeBind(JSONObject object) {
        mScreenTypeEntity.clear();
        JSONObject result = JSON.parseObject(object.getString("data"));
        JSONArray array1 = JSON.parseArray(result.getString("rows"));
        if (array1 != null) {
            for (int i = 0; i < array1.size(); i++) {
                JSONObject object1 = JSON.parseObject(array1.get(i).toString());
                if (object1 != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = object1.getString("moduleStr");
                    // number is 3 for every group except "参与活动", which gets 1.
                    entity.number = 3;
                    if (object1.getString("moduleStr").equals("参与活动")) {
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray array2 = JSON.parseArray(object1.getString("chilModuleArr"));
                    if (array2 != null) {
                        for (int j = 0; j < array2.size(); j++) {
                            JSONObject object2 = JSON.parseObject(array2.get(j).toString());
                            if (object2 != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = object2.getIntValue("id");
                                screen.name = object2.getString("str");
                                screen.state = 0;
                                entity.mScreenList.add(screen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(entity);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the backdrop closes the overlay and drops nothing already applied.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(AllChangeOrderListActivity.this, InstalledMapActivity.class));
                break;
            case R.id.stick_btn:
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.clear_screen_tx:
                // Clears the highlight and pending choices only. mSubmitSelectId is left as it is,
                // so the list keeps its current filters until submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int n = 0; n < mScreenTypeEntity.get(i).mScreenList.size(); n++) {
                        mScreenTypeEntity.get(i).mScreenList.get(n).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Applying the "更多" choices replaces the submitted set completely and reloads from
                // page 1.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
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
        if (postId > 0) {
            mChildList.setVisibility(View.VISIBLE);
        } else {
            mChildList.setVisibility(View.GONE);
        }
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
     * Calls in this class pass at most one 1, which leaves at most one dropdown open.
     */
    private void setClearNumberScreen(int clearScreen1, int clearScreen2, int clearScreen3, int clearScreen4) {
        isScreen1 = clearScreen1;
        isScreen2 = clearScreen2;
        isScreen3 = clearScreen3;
        isScreen4 = clearScreen4;
    }

    /*
            点击 设置阴影菜单数据
             */
    private void setScreenData(String name) {
        // Copies the named group's option objects into mScreenList. A state change on an item then
        // also changes the group's own item. An unknown name leaves the list unchanged.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /*
    点击 设置阴影菜单数据
     */
    private void setScreenDataState(String name) {
        // Writes mScreenList back as the named group's options, so the highlight stays when the
        // tab is opened again.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /*
            点击 设置阴影菜单职务数据
             */
    private void setScreenUserDataState(String name) {
        // Replaces the userList of options whose name matches with the contents of mUserList.
        // break leaves only the inner loop, so in each group only the first match is updated.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int n = 0; n < mScreenEntity.get(i).mScreenList.size(); n++) {
                if (mScreenEntity.get(i).mScreenList.get(n).name.equals(name)) {
                    mScreenEntity.get(i).mScreenList.get(n).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(n).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /*
            点击 修改阴影菜单职务状态
             */
    private void setScreenUserDataClearState(String name) {
        // Resets every user under every option of the named group, so only one user across all
        // posts stays highlighted.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                for (int n = 0; n < mScreenEntity.get(i).mScreenList.size(); n++) {
                    for (int x = 0; x < mScreenEntity.get(i).mScreenList.get(n).userList.size(); x++) {
                        mScreenEntity.get(i).mScreenList.get(n).userList.get(x).state = 0;
                    }
                }
                break;
            }
        }
    }

    /*
           修改点击效果
            */
    private void setScreenDataClearState() {
        // Clears the highlight of every shown option, which keeps the choice to a single option.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    /*
       item点击
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Tapping a customer row opens its details. A position outside mList is logged and shows a
        // toast instead.
        if (adapterView.getId() == R.id.gencenter_list) {
            AllCustomerList list = null;
            try {
                list = mList.get(i);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }

            if (list == null) {
                ToastUtils.showShortToast(this, "该客户暂无详情！");
                return;
            }

            // The project name is stored before the details screen opens.
            Config.setCameraProjectAddress(this, list.projectName);

            Intent intent = new Intent(this, CustomerDefineDetailsNewActivity.class);
            intent.putExtra("id", list.id);
            // Project types 2 and 6 open the details as custType 1, and every other type opens as
            // custType 3.
            if (list.custTypeInt == 2 || list.custTypeInt == 6) {
                intent.putExtra("custType", 1);
            } else {
                intent.putExtra("custType", 3);
            }
            intent.putExtra("number", "1");
            intent.putExtra("custlistType", "1");
            startActivity(intent);

        } else if (adapterView.getId() == R.id.type_list) {
            // Which open flag is 1 decides what the tap means. A time or range tap stores the
            // option id, highlights it, saves it to its group, closes the overlay and reloads from
            // page 1.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(i);
                timeId = screen.id;
                pageIndex = 1;
                screen.state = 1;
                mScreenList.set(i, screen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(i);
                rangeId = screen.id;
                pageIndex = 1;
                screen.state = 1;
                mScreenList.set(i, screen);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                // A 职务 tap does not filter yet. It keeps the overlay open and shows that option's
                // users in the child list, so a user can be picked.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(i);
                postName = screen.name;
                mUserList.clear();
                mUserList.addAll(screen.userList);
                screen.state = 1;
                mScreenList.set(i, screen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (adapterView.getId() == R.id.child_list) {
            // Picking a user sets postId, takes postType from the highlighted 职务 option, saves the
            // highlight under postName, closes the overlay and reloads from page 1.
            setScreenUserDataClearState("职务");
            ChangeScreen screen = mUserList.get(i);
            postId = screen.id;
            for (int n = 0; n < mScreenList.size(); n++) {
                if (mScreenList.get(n).state == 1) {
                    postType = mScreenList.get(n).type;
                    break;
                }
            }
            pageIndex = 1;
            screen.state = 1;
            mUserList.set(i, screen);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    void initSwipeMenu() {

        // Only rows whose view type is 2 get menu items; rows of any other type get none.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 2:
                        createMenu(menu);
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                item1.setWidth(Utils.dp2px(AllChangeOrderListActivity.this, 70));
                item1.setTitle("跟单");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);

                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                item.setWidth(Utils.dp2px(AllChangeOrderListActivity.this, 70));
                // A label longer than two characters is cut to its first two; for example, a
                // four-character label keeps only its first two characters. Shorter or empty
                // labels are used as they are.
                if(!TextUtils.isEmpty(qidan) && qidan.length() > 2){
                    try{
                        item.setTitle(qidan.substring(0, 2));
                    }catch (Exception e){
                        e.printStackTrace();
                        item.setTitle(qidan);
                    }
                }else{
                    item.setTitle(qidan);
                }
                item.setTitleSize(15);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // A position outside mList is logged and the click is ignored.
                AllCustomerList list = null;
                try {
                    list = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }

                if (list == null) {
                    return false;
                }

                switch (index) {
                    case 0:
                        // The first button opens the follow-up log with title, row id and num 2.
                        Intent intent = new Intent(AllChangeOrderListActivity.this, DocumentaryLogActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("title", "跟单日志");
                        mBundle.putInt("id", list.id);
                        mBundle.putInt("num", 2);
                        intent.putExtra("data", mBundle);
                        startActivity(intent);
                        break;
                    case 1:
                        // The second button opens DisposableActivity with the row id and num 1.
                        Intent intent1 = new Intent(AllChangeOrderListActivity.this, DisposableActivity.class);
                        Bundle mBundle1 = new Bundle();
                        mBundle1.putInt("id", list.id);
                        mBundle1.putInt("num", 1);
                        intent1.putExtra("data", mBundle1);
                        startActivity(intent1);
                        break;

                }
                return false;
            }
        });
    }


    /*

    初始化筛选界面

     */

    private void initScreenView() {
        // Finds the overlay views and sends taps on the backdrop, the clear text and the submit
        // button to onClick.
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
        // With the overlay open, back only closes it; otherwise back closes the screen.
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
        // Releases the rows and ends EventBus delivery that was started in onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
