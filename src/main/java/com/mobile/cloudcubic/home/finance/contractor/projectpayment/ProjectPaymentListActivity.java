/*
 * Shows a paged, searchable list of project payment records loaded from the Finance handler, and
 * opens a record's details screen when a row is tapped. getData builds a POST from the search
 * keyword, the applied filter selections and the paging index, and onSuccess routes the reply by
 * request flag into Bind, which fills mList for ProjectPaymentListAdapter. On the first page Bind
 * also builds the filter modules once, and the tab callbacks and onItemClick then edit those
 * shared lists and the timeId, rangeId and postId fields before asking for page one again.
 * Pull-down resets every filter and pull-up asks for the next page, and an EventBus string event
 * also reloads page one.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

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
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentListAdapter;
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
 * Acts as its own click, list item and filter tab listener, so onClick and onItemClick branch on
 * the id of the view or list that fired.
 */
public class ProjectPaymentListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {
    private SideslipListView gencenter_list;
    private Button mStickBtn, mAmapLoc;
    private PullToRefreshScrollView mScrollView;
    private ProjectPaymentListAdapter recordAdapter;

    /**
     * Rows backing recordAdapter; cleared only when page one is bound, so pulled-up pages are
     * appended after the rows already shown.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    /**
     * 1-based page number sent with every request; onFailure steps it back so a failed load-more
     * can be pulled again for the same page.
     */
    private int pageIndex = 1;
    /**
     * keyWord is sent as is; postType and postName come from the tapped position row and are
     * combined with postId into the position parameter.
     */
    private String url, keyWord = "", postType, postName;
    private SearchView searchView;
    /**
     * Stays true once the filter modules have been parsed, so later page-one loads keep the user's
     * selection state; a pull-down sets it back to false to rebuild them.
     */
    private boolean isAddScreen;
    /**
     * timeId starts at 3 and goes back to 3 on pull-down, while rangeId and postId start at 0; a
     * postId of 0 means no user is picked and the position parameter is left out.
     */
    private int timeId = 3, rangeId, postId;
    private ScreenTermTabView tabBtn;

    /**
     * Tells which filter tab currently has the panel open (1 = open); setClearNumberScreen sets
     * them together so at most one is 1, and onItemClick uses them to tell which filter a tapped
     * row belongs to.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    private RelativeLayout mListRela;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private ListView mTypeList, mChildList;
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter; // 一级范围
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>(); // 所有类型Module
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>(); // 二级范围
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>(); // 当前展示的范围
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>(); // 职务下的用户
    /**
     * Pending multi-select choices from the secondary filter panel, keyed by module name;
     * mTypeAdapter gets this same map in onCreate.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Applied copy of selectId taken when the submit button is pressed; getData reads only this
     * map, so ticking items without submitting changes no request.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();
    private AllCustomerScreenAdapter mTypeAdapter;
    private View mViewList;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    /**
     * Set to 1 when the refresh event arrives.
     */
    private int isSendBR = 0; // 收到刷新事件时置1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for onEventMainThread; onDestroy unregisters with the same instance.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (SideslipListView) this.findViewById(R.id.gencenter_list);
        mStickBtn = (Button) this.findViewById(R.id.stick_btn);
        mAmapLoc = (Button) this.findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search_view);
        // An optional searchStr extra fills the search box on entry, but the first getData below
        // still sends the empty keyWord.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);

        // The tab bar is set up with a single time tab and then hidden, so the tab callbacks below
        // run only if the bar is shown somewhere else.
        tabBtn.setSettingTable(1, 0, 0, 0);
        tabBtn.setContent("时间", "", "", "");
        tabBtn.setVisibility(View.GONE);
        tabBtn.setOnTabClick(this);
        //一级范围相关初始化控件
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes any "&keyword=" prefix from the text so only the raw search term goes
                // into the keyWord parameter; the search restarts at page one but keeps the
                // current filters.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        // Relative handler path; the request helper is given it together with the page index and
        // Config.pageSize.
        url = "/newmobilehandle/Finance.ashx?action=projectpaylist";
        recordAdapter = new ProjectPaymentListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both gestures handled below: pull-down reloads and pull-up loads
        // more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the search text, both selection maps and every single-choice
                // filter, so the reload returns the unfiltered first page.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 3;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                // Clearing this makes Bind parse the filter modules again from the page-one reply,
                // so selection marks kept in mScreenEntity are dropped as well.
                isAddScreen = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Moves to the next page before asking; if that request fails, onFailure steps the
                // index back.
                pageIndex++;
                getData();
            }
        });
        // The adapter gets selectId itself, so ticks made in the panel go straight into the
        // pending map that the submit button later copies.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList); // 一级范围的adapter
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList); // 职务下用户的adapter
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // Loads page one with no filters; its reply also builds the filter modules, because
        // isAddScreen starts false.
        getData();


    }

    /**
     * 请求网络数据*
     */
    public void getData() {
        // Each secondary filter reads the applied map and sends an empty string when the module
        // was never chosen, so the server always gets every key.
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        // The same customer type selection is sent twice, under projecttype and under
        // newProjectType.
        map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        // The single-choice filters are sent as numbers turned into text; a scope of 0 is sent as
        // "0", not left out.
        map.put("datefiltertype", timeId + "");
        map.put("scope", rangeId + "");

        // Sent as postType and postId joined by a pipe, for example type "a" and user 12 give
        // "a|12", and only once a user under a position has been picked.
        if (postId > 0) {
            map.put("position", postType + "|" + postId);
        }
        // Flag 355 tags this request so onSuccess sends its reply to Bind.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex,
                Config.pageSize, 355, map, this);
    }

    /**
     * 返回刷新
     */
    public void onEventMainThread(String str) {
        // Any other string posted on the bus is ignored; the matching event reloads page one and
        // keeps the current search and filters.
        if (str.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目付款";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int flag) {
        // Both the loading dialog and the pull gesture are ended first, whatever the flag or
        // status, so neither stays spinning after a server error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Each reply is checked for status 200 before use; with any other status the server
        // message is shown in a dialog instead.
        if (flag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(ProjectPaymentListActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 357) {
            // A 357 reply rebuilds the secondary filter options and then reloads the list, so the
            // options refresh before the rows do.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                mScreenTypeBind(jsonObject);
                getData();
            } else {
                DialogBox.alertFins(ProjectPaymentListActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 20872) {
            // On success a true value is posted on the EventBus before the server message is
            // shown.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(ProjectPaymentListActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(ProjectPaymentListActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 732) {
            // On success a short toast shows the server message and the current page is loaded
            // again.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(ProjectPaymentListActivity.this, jsonObject.getString("msg"));
                getData();
            } else {
                DialogBox.alert(ProjectPaymentListActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // The dialog and the pull gesture are ended here too, so a failed request does not leave
        // them active.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
        // Undoes the increment from pull-up; for example a failed request for page 3 leaves
        // pageIndex at 2, so the next pull-up asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        // If the first page fails while nothing is listed, the screen closes instead of staying
        // empty; a failed search or filter reload that keeps old rows does not close it.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * 绑定列表数据*
     **/
    public void Bind(String result) {
        JSONObject chilJson = JSON.parseObject(JSON.parseObject(result)
                .getString("data"));

        // Page one replaces the rows, while any later page is appended below those already loaded.
        if (pageIndex == 1) {
            mList.clear();
            // The filter modules come with the list reply, so they are parsed only on the first
            // page-one load after start or after a pull-down.
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(chilJson);
            }
        }
        // A missing rows array adds nothing, but the adapter is still notified, so a page-one
        // reply with no rows shows an empty list.
        JSONArray chilArray = JSON.parseArray(chilJson.getString("rows"));
        if (chilArray != null) {
            for (int i = 0; i < chilArray.size(); i++) {
                JSONObject jsonMap = JSON.parseObject(chilArray.get(i)
                        .toString());
                if (jsonMap == null) {
                    continue;
                }
                AllCustomerList mMap = new AllCustomerList();
                mMap.id = jsonMap.getIntValue("id");
                mMap.projectName = jsonMap.getString("projectfullname");
                // The customer label is a fixed caption for the partner company name rather than a
                // value from the reply.
                mMap.customerName = "合作单位:";
                mMap.companyname = jsonMap.getString("companyname");
                mMap.gcName = jsonMap.getString("clerkname");
                // Each role caption is set only when that role's name is present, so the adapter
                // gets an empty caption next to an empty name; for example no clerkname gives
                // business "".
                if (!TextUtils.isEmpty(mMap.gcName)) {
                    mMap.business = "业务:";
                } else {
                    mMap.business = "";
                }
                mMap.jlName = jsonMap.getString("designername");
                if (!TextUtils.isEmpty(mMap.jlName)) {
                    mMap.design = "设计:";
                } else {
                    mMap.design = "";
                }
                mMap.exName = jsonMap.getString("servicename");
                if (!TextUtils.isEmpty(mMap.exName)) {
                    mMap.service = "客服:";
                } else {
                    mMap.service = "";
                }
                mList.add(mMap);
            }
        }
        // One notify after the whole page is added redraws the list once per reply.
        recordAdapter.notifyDataSetChanged();
    }

    /* 处理数据 */
    public void mScreenBind(JSONObject datajson) {
        // Rebuilds the primary filter modules, such as time, range and position, from the
        // screeModule array; each module keeps its own item list, which setScreenData copies into
        // the visible list.
        mScreenEntity.clear();
        // 公共筛选
        JSONArray chilArray1 = JSON.parseArray(datajson.getString("screeModule"));
        if (chilArray1 != null) {
            for (int i = 0; i < chilArray1.size(); i++) {
                JSONObject temp = JSON.parseObject(chilArray1.get(i).toString());
                if (temp == null) {
                    continue;
                }
                AllCustomerEntity entity = new AllCustomerEntity();
                entity.name = temp.getString("name");
                entity.mScreenList = new ArrayList<>();
                JSONArray chilArray = JSON.parseArray(temp.getString("chilModuleRows"));
                if (chilArray != null) {
                    for (int j = 0; j < chilArray.size(); j++) {
                        JSONObject jsonMap = JSON.parseObject(chilArray.get(j).toString());
                        if (jsonMap == null) {
                            continue;
                        }
                        ChangeScreen mMap = new ChangeScreen();
                        // Position items carry a type and a nested list of users for the
                        // third-level list, but no id of their own; the user ids are what later
                        // become postId.
                        if (temp.getString("name").equals("职务")) {
                            mMap.name = jsonMap.getString("str");
                            mMap.type = jsonMap.getString("type");
                            mMap.userList = new ArrayList<>();
                            JSONArray userArray = JSON.parseArray(jsonMap.getString("userRows"));
                            if (userArray != null) {
                                for (int m = 0; m < userArray.size(); m++) {
                                    JSONObject userMap = JSON.parseObject(userArray.get(m).toString());
                                    if (userMap == null) {
                                        continue;
                                    }
                                    ChangeScreen mChangeScreen = new ChangeScreen();
                                    mChangeScreen.id = userMap.getIntValue("id");
                                    mChangeScreen.name = userMap.getString("userName");
                                    mMap.userList.add(mChangeScreen);
                                }
                            }
                        } else {
                            // Every other module item is a plain choice with an id, starting
                            // unselected and with an empty user list.
                            mMap.id = jsonMap.getIntValue("id");
                            mMap.name = jsonMap.getString("str");
                            mMap.state = 0;
                            mMap.userList = new ArrayList<>();
                        }
                        entity.mScreenList.add(mMap);
                    }
                }
                mScreenEntity.add(entity);
            }
        }
    }

    /* 处理数据 */
    public void mScreenTypeBind(JSONObject json) {
        // Builds the multi-select module list from the 357 reply and refreshes the panel adapter,
        // which reads the same list.
        mScreenTypeEntity.clear();
        JSONObject chilJson1 = JSON.parseObject(json.getString("data"));
        // 公共筛选
        JSONArray chilArray = JSON.parseArray(chilJson1.getString("rows"));
        if (chilArray != null) {
            for (int i = 0; i < chilArray.size(); i++) {
                JSONObject jsonMap = JSON.parseObject(chilArray.get(i)
                        .toString());
                if (jsonMap == null) {
                    continue;
                }
                AllCustomerEntity entity = new AllCustomerEntity();
                entity.name = jsonMap.getString("moduleStr");
                // Each module is given a number of 3 except the activity module, which gets 1; the
                // value is stored on the entity for the adapter.
                entity.number = 3;
                if (jsonMap.getString("moduleStr").equals("参与活动")) {
                    entity.number = 1;
                }
                entity.mScreenList = new ArrayList<>();
                JSONArray chilArray1 = JSON.parseArray(jsonMap
                        .getString("chilModuleArr"));
                if (chilArray1 != null) {
                    for (int j = 0; j < chilArray1.size(); j++) {
                        JSONObject temp = JSON.parseObject(chilArray1.get(j)
                                .toString());
                        if (temp == null) {
                            continue;
                        }
                        ChangeScreen mMap = new ChangeScreen();
                        mMap.id = temp.getIntValue("id");
                        mMap.name = temp.getString("str");
                        mMap.state = 0;
                        entity.mScreenList.add(mMap);
                    }
                }
                mScreenTypeEntity.add(entity);
            }
        }
        // Item states all start at 0 here, so options rebuilt from a reply show nothing ticked,
        // whatever selectId still holds.
        mTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定点击事件*
     **/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stick_btn: // 置顶
                // Scrolls the outer pull-to-refresh view, not the list, because the list sits
                // inside that scroll view.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri: // 地图定位
                startActivity(new Intent(ProjectPaymentListActivity.this, InstalledMapActivity.class));
                break;
            case R.id.list_view: // 关闭筛选面板
                // Tapping the dim area below the panel closes it without applying anything and
                // resets the tab flags, so the next tab tap opens its panel again.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx: // 清空二级范围的筛选
                // Unticks every option shown and empties the pending map, but leaves
                // mSubmitSelectId alone, so the list stays filtered until submit is pressed.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn: //二级筛选
                // Copies the pending ticks into the applied map before reloading page one, so
                // getData sends exactly what was ticked.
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
        // Each tab toggles its panel: the first tap loads that module's items into the primary
        // list and opens the panel, and a second tap on the same tab closes it.
        mTypeList.setVisibility(View.VISIBLE);// 切换一级菜单
        mTypeChildView.setVisibility(View.GONE); // 切换二级菜单
        mChildList.setVisibility(View.GONE); // 切换三级菜单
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
        mTypeList.setVisibility(View.VISIBLE);// 切换一级菜单
        mTypeChildView.setVisibility(View.GONE); // 切换二级菜单
        mChildList.setVisibility(View.GONE); // 切换三级菜单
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
        // The user list under positions is shown again on reopening when a user is already picked,
        // so the earlier choice stays visible.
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
        // This tab shows the multi-select panel instead of the single-choice lists, and its
        // options come from mScreenTypeEntity rather than setScreenData.
        mTypeList.setVisibility(View.GONE);// 切换一级菜单
        mChildList.setVisibility(View.GONE); // 切换三级菜单
        mTypeChildView.setVisibility(View.VISIBLE); // 切换二级菜单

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
     * Sets all four open-tab flags at once; passing all zeros marks every panel as closed.
     */
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        isScreen1 = screen1;
        isScreen2 = screen2;
        isScreen3 = screen3; // 点击的是职务
        isScreen4 = screen4;
    }

    /**
     * Fills the shared visible list with the items of the first module whose name matches; with no
     * match the list keeps its old content.
     */
    private void setScreenData(String mkType) {
        for (int j = 0; j < mScreenEntity.size(); j++) {
            if (mScreenEntity.get(j).name.equals(mkType)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(j).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Writes the visible list back into the matching module so a selection mark survives when
     * another tab's items take over the shared list.
     */
    private void setScreenDataState(String mkType) {
        for (int j = 0; j < mScreenEntity.size(); j++) {
            if (mScreenEntity.get(j).name.equals(mkType)) {
                mScreenEntity.get(j).mScreenList.clear();
                mScreenEntity.get(j).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * For every module, the first item whose name equals the given position name gets its user
     * list replaced with the visible user list, keeping the picked user's mark for the next visit.
     */
    private void setScreenUserDataState(String mkType) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(mkType)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unticks every user under every position of the named module, so picking a user leaves only
     * one marked across all positions.
     */
    private void setScreenUserDataClearState(String mkType) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(mkType)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int m = 0; m < mScreenEntity.get(i).mScreenList.get(j).userList.size(); m++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(m).state = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Unticks only the items in the visible list, leaving the single-choice filter with just the
     * row tapped next marked.
     */
    private void setScreenDataClearState() {
        for (int j = 0; j < mScreenList.size(); j++) {
            mScreenList.get(j).state = 0;
        }
    }

    /**
     * 列表 点击事件*
     **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The same handler serves three lists, told apart by the id of the list that fired.
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList mMap = null;
            // A position past the end of mList, which can happen with empty or extra views, is
            // logged and turned into a toast instead of a crash.
            try {
                mMap = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (mMap == null) {
                ToastUtils.showShortToast(ProjectPaymentListActivity.this, "该记录暂无详情！");
                return;
            }
            Intent intent = new Intent(ProjectPaymentListActivity.this,
                    ProjectPaymentDetailsActivity.class);
            intent.putExtra("id", mMap.id);
            startActivity(intent);
        } else if (parent.getId() == R.id.type_list) { // 一级范围
            // Time and range each apply at once: mark the tapped row, save the marks back to the
            // module, close the panel and reload page one with the new id.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen mScreen = mScreenList.get(position);
                timeId = mScreen.id;
                mScreen.state = 1;
                mScreenList.set(position, mScreen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen mScreen = mScreenList.get(position);
                rangeId = mScreen.id;
                mScreen.state = 1;
                mScreenList.set(position, mScreen);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) { // 点击职务
                mChildList.setVisibility(View.VISIBLE); // 展示职务下用户的view
                setScreenDataClearState();
                ChangeScreen mScreen = mScreenList.get(position);
                postName = mScreen.name;
                postType = mScreen.type;
                mUserList.clear();
                mUserList.addAll(mScreen.userList);
                mScreen.state = 1;
                mScreenList.set(position, mScreen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) { //点击用户
            // Picking a user applies the position filter: earlier user marks are cleared, the user
            // id becomes postId, the marks are saved under postName and page one is reloaded.
            setScreenUserDataClearState("职务");
            ChangeScreen mScreen = mUserList.get(position);
            postId = mScreen.id;
            mScreen.state = 1;
            mUserList.set(position, mScreen);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex = 1;
            getData();
        }
    }

    /* 侧滑菜单 **/
    void initSwipeMenu() {
        // Only rows whose view type is 2 get the single swipe button; other rows show no menu.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (menu.getViewType() == 2) {
                    createMenu(menu);
                }
            }

            //跟单
            private void createMenu(SwipeMenu menu) {
                // The button is 70 dp wide with grey background and white text.
                SwipeMenuItem item = new SwipeMenuItem(
                        getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                item.setWidth(Utils.dp2px(ProjectPaymentListActivity.this,
                        70));
                item.setTitle("跟单");
                item.setTitleSize(15);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }

        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final int position,
                                                   SwipeMenu menu, int index) {
                        AllCustomerList arrList = null;
                        try {
                            // Looks the row up by the given position, and a position outside mList
                            // ends the handling without opening anything.
                            arrList = mList.get(position);
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("AllCustomerListActivity", e.toString());
                        }
                        if (arrList == null) {
                            return false;
                        }
                        // Index 0 is the only button added by the creator, so any tap on it opens
                        // the log screen for the row's id, passed inside a Bundle under the data
                        // extra.
                        switch (index) {
                            case 0: // 跟单
                                Intent intent = new Intent(ProjectPaymentListActivity.this, DocumentaryLogActivity.class);
                                Bundle bd = new Bundle();
                                bd.putString("title", "跟单日志");
                                bd.putInt("id", arrList.id);
                                bd.putInt("num", 2);
                                intent.putExtra("data", bd);
                                startActivity(intent);
                                break;
                        }
                        // Returns false in every case, including after opening the log screen.
                        return false;
                    }
                });
    }

    /* 初始化一级范围控件 */
    private void initScreenView() {
        // Must run before the adapters are attached in onCreate, since those calls use the lists
        // found here.
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);

        mTypeList = (ListView) findViewById(R.id.type_list);
        mChildList = (ListView) findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view); //二级范围
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);


        // The dim area, the clear text and the submit button all go to onClick, which tells them
        // apart by view id.
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter panel first, with the same steps as tapping the dim area, and
        // only closes the screen when no panel is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
            // Returning false here keeps the default back handling from running after the panel is
            // closed or finish is called.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the loaded rows and unregisters from the EventBus so refresh events stop reaching
        // this finished screen.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
