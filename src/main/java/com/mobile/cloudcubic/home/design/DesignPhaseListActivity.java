/*
 * Shows a paged list of design-stage projects with a search box, pull-to-refresh, three
 * single-pick filter tabs and a multi-group "更多" filter panel. onCreate first requests the filter
 * configuration (tag 357). Its success fills the "更多" groups through mScreenTypeBind and then
 * calls getData, whose response (tag 355) goes to Bind. On the first page, Bind also builds the
 * "时间", "范围" and "职务" tab options once through mScreenBind. The tab callbacks open and close the
 * shared panel mListRela through the isScreen1..4 flags, of which at most one is 1. Item clicks
 * and submit write the chosen ids into fields that getData sends, then reload from page 1.
 */
package com.mobile.cloudcubic.home.design;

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
import com.mobile.cloudcubic.basedata.HelpIntentManager;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDetailsActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives clicks from three lists, which onItemClick tells apart by view id: the project rows,
 * the tab options in type_list, and the people in child_list. It also receives tab taps from
 * ScreenTermTabView and chip removals from FilterSetListAdapter.
 */
public class DesignPhaseListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    private SideslipListView gencenter_list;
    /**
     * Rows currently shown. A page-1 response replaces them and any later page is appended.
     */
    private List<AllCustomerList> mList = new ArrayList<>();
    /**
     * Chips for the applied "更多" selections. Only setFilterData and pull-down fill or empty this
     * list.
     */
    private List<FilterSet> mFilterList = new ArrayList<>();
    private DesignPhaseListAdapter recordAdapter;
    private PullToRefreshScrollView mScrollView;
    private Button mStickBtn, mAmapLoc;
    /**
     * Endpoint of the project list, set once in onCreate and posted to by getData.
     */
    private String url;
    /**
     * One-based page number. Every new query resets it to 1 and pull-up increases it by one.
     */
    private int pageIndex = 1;
    private String keyWord = "";//搜索关键字
    private SearchView searchView;
    private ScreenTermTabView tabBtn;
    private LinearLayout haier_user_linear;
    private CircleImageView user_circleimg;
    private TextView user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A non-empty "title" extra replaces the default title returned by setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) setTitleContent(getIntent().getStringExtra("title"));
        setHelpView(HelpIntentManager.DeSignListBase, HelpIntentManager.DeSignList);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        // Prefills the search box from the "searchStr" extra of the launching intent.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);
        haier_user_linear = (LinearLayout) findViewById(R.id.haier_user_linear);
        user_circleimg = (CircleImageView) findViewById(R.id.user_circleimg);
        user_name = (TextView) findViewById(R.id.user_name);
        // For app pack type 13 the search box is hidden. Instead, the title-bar operation icon
        // opens ProjectSearchActivity (see onIntentClick), and the user's avatar and name are read
        // from preferences.
        if (ProjectDisUtils.getAppPackType() == 13) {
            setOperationImage(R.mipmap.icon_all_search_sel);
            searchView.setVisibility(View.GONE);
            haier_user_linear.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(DesignPhaseListActivity.this).displayMyImage(SharePreferencesUtils.getBasePreferencesStr(DesignPhaseListActivity.this, "userinfoimg"),
                    user_circleimg, R.mipmap.icon_haier_home_default_head_h);
            user_name.setText(SharePreferencesUtils.getBasePreferencesStr(DesignPhaseListActivity.this, "userinfoname"));
        }
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        // Filter chips lay out in one scrolling row.
        linearLayout.setOrientation(RecyclerView.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(linearLayout);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        // Must run before the adapters below are attached, because it is what assigns
        // mTypeChildList, mTypeList and mChildList.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Any "&keyword=" in the returned text is removed, so "&keyword=abc" becomes
                // "abc". The list then reloads from page 1 with the current filters kept.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        url = "/mobileHandle/client/myclientList.ashx?action=designproject";//我的设计列表
        recordAdapter = new DesignPhaseListAdapter(DesignPhaseListActivity.this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        //下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both gestures: pull down to reset and reload, pull up to fetch the
        // next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down returns the screen to its initial state: no keyword, no pending or
                // applied selections, no time, range or post filter, and no chips. It then
                // refetches the filter configuration, whose success calls getData, so one
                // pull-down produces two requests in sequence.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = rangeId = postId = 0;
                postName = postType = "";
                // Clearing this makes the next page-1 list response rebuild the tab options from
                // its "screeModule".
                isAddScreen = false;
                mFilterList.clear();
                mFilterSetAdapter.notifyDataSetChanged();
                // With the chip list just emptied, this hides the chip bar.
                if (mFilterList.size() == 0) mFilterSetRCView.setVisibility(View.GONE);
                else mFilterSetRCView.setVisibility(View.VISIBLE);
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=designmorescreen&v=1", 357, DesignPhaseListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Bind appends this page to mList because pageIndex is no longer 1.
                pageIndex += 1;
                getData();
            }
        });

        // The "更多" group adapter is given the same selectId map that submit copies into
        // mSubmitSelectId.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        // mScreenAdapter shows mScreenList, the options of whichever tab is open.
        // mScreenUserAdapter shows mUserList, the people under the picked post.
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // Initial load: the configuration is requested first, and the list request is sent only
        // after it succeeds.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=designmorescreen&v=1", 357, DesignPhaseListActivity.this);
    }

    /**
     * Posts one page of the list with every active filter. A group missing from mSubmitSelectId is
     * sent as an empty string. timeId and rangeId are always sent, as "0" when none is picked. The
     * response arrives in onSuccess with tag 355.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> hmap = new HashMap<String, String>();
        hmap.put("keyword", keyWord);
        // Values are stored in mSubmitSelectId under the group's display name. The multiple-choice
        // "状态" group may hold several ids joined by commas, as setFilterData reads them.
        hmap.put("newstate", mSubmitSelectId.get("状态") == null ? "" : mSubmitSelectId.get("状态"));
        hmap.put("contracttype", mSubmitSelectId.get("合同类型") == null ? "" : mSubmitSelectId.get("合同类型"));
        hmap.put("flowstatus", mSubmitSelectId.get("流程状态") == null ? "" : mSubmitSelectId.get("流程状态"));
        hmap.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        hmap.put("datetimescree", "" + timeId);
        hmap.put("scope", "" + rangeId);
        // A picked person is sent as type and id joined by "|", so postType "2" with postId 15
        // gives "2|15". If only a post is picked, or nothing at all, position is empty.
        if (postId > 0) hmap.put("position", postType + "|" + postId);
        else hmap.put("position", "");
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, hmap, DesignPhaseListActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_myconstructionsitelist_activity);
    }

    @Override
    protected String setTitleString() {
        return "设计阶段";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Only pack type 13 shows this operation icon. Any result comes back to onActivityResult under
     * request code 294.
     */
    @Override
    protected void onIntentClick(View view) {
        if (ProjectDisUtils.getAppPackType() == 13) {
            startActivityForResult(new Intent(this, ProjectSearchActivity.class), 294);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 338 from that search screen is applied. Its "searchStr" extra is
        // stripped of "&keyword=" the same way the inline search does, then the list reloads from
        // page 1.
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Every response ends the loading dialog and the refresh animation first, whatever its tag
        // or status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            JSONObject jObject = Utils.jsonIsTrue(result);
            if (jObject.getIntValue("status") == 200) {
                Bind(result);
            } else DialogBox.alertFins(DesignPhaseListActivity.this, jObject.getString("msg"));
        } else if (flag == 357) {
            JSONObject jObject = Utils.jsonIsTrue(result);
            if (jObject.getIntValue("status") == 200) {
                mScreenTypeBind(jObject);
                getData();
            } else DialogBox.alertFins(DesignPhaseListActivity.this, jObject.getString("msg"));
        } else if (flag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object paramObject, int flage) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any failed request closes this screen before the failure is reported through
        // Config.setRequestFailure.
        finish();
        Config.setRequestFailure(DesignPhaseListActivity.this, paramObject);
    }

    /**
     * Turns one list response into rows. On page 1 the old rows are dropped and, the first time
     * since isAddScreen was cleared, the tab options are built from "screeModule" of the same
     * "data" object. A null "rows" array appends nothing, but the adapter is still notified, so an
     * empty first page shows an empty list.
     */
    public void Bind(String jsonStr) {
        JSONObject callObject = JSON.parseObject(jsonStr);
        JSONObject rows2 = JSON.parseObject(callObject.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(rows2);
            }
        }
        JSONArray rows = JSONArray.parseArray(rows2.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject rowsObject = JSON.parseObject(rows.get(i).toString());
                if (rowsObject != null) {
                    AllCustomerList list = new AllCustomerList();
                    list.id = rowsObject.getIntValue("id");
                    // The display name joins three fields with no separator, so "A", "3" and "301"
                    // give "A3301". The same name is later saved as the camera project address.
                    list.projectName = rowsObject.getString("propertyName") + rowsObject.getString("floorCode") + rowsObject.getString("roomCode");
                    list.lables = new ArrayList<FlowLayoutEntity>();
                    // Each flow entry becomes a coloured label with its own text, background and
                    // font colour. A missing array leaves the label list empty.
                    JSONArray projectFlowRows = JSON.parseArray(rowsObject.getString("projectFlowRows"));
                    if (projectFlowRows != null) {
                        for (int j = 0; j < projectFlowRows.size(); j++) {
                            JSONObject flowJSON = JSON.parseObject(projectFlowRows.get(j).toString());
                            if (flowJSON != null) {
                                FlowLayoutEntity entity = new FlowLayoutEntity();
                                entity.lable = flowJSON.getString("flowNameStr");
                                entity.backColor = flowJSON.getString("color");
                                entity.textColor = flowJSON.getString("fontColor");
                                list.lables.add(entity);
                            }
                        }
                    }
                    list.projectType = rowsObject.getIntValue("projectType");
                    list.letterTime = rowsObject.getString("letterTime");
                    list.dayOrTime = rowsObject.getString("dayOrTime");
                    list.blanceTime = rowsObject.getString("blanceTime");
                    list.customerName = rowsObject.getString("clientNameStr");
                    list.business = rowsObject.getString("clerkNameStr");
                    list.design = rowsObject.getString("designNameStr");
                    list.service = rowsObject.getString("serviceNameStr");
                    list.custType = rowsObject.getString("blanceTimeColor");
                    // Every row carries the response's total record count "dataRecord", not a
                    // per-row value.
                    list.custSum = rows2.getIntValue("dataRecord");
                    mList.add(list);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Fills mScreenEntity with the groups shown under the first three tabs, each named by its
     * "name" field. For the "职务" group, each option keeps a "type" and a nested list of people
     * built from "userRows" (id and userName), but has no id of its own. Options in other groups
     * take an id, start unselected and get an empty userList. This lets
     * setScreenUserDataClearState and setScreenUserDataState walk userList on any option without a
     * null check.
     */
    public void mScreenBind(JSONObject rows) {
        mScreenEntity.clear();
        JSONArray row = JSON.parseArray(rows.getString("screeModule"));
        if (row != null) {
            for (int i = 0; i < row.size(); i++) {
                JSONObject client = JSON.parseObject(row.get(i).toString());
                if (client != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = client.getString("name");
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray array = JSON.parseArray(client.getString("chilModuleRows"));
                    if (array != null) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject arrayJSON = JSON.parseObject(array.get(j).toString());
                            if (arrayJSON != null) {
                                ChangeScreen screen = new ChangeScreen();
                                if (client.getString("name").equals("职务")) {
                                    screen.name = arrayJSON.getString("str");
                                    screen.type = arrayJSON.getString("type");
                                    screen.userList = new ArrayList<ChangeScreen>();
                                    JSONArray userRows = JSON.parseArray(arrayJSON.getString("userRows"));
                                    if (userRows != null) {
                                        for (int k = 0; k < userRows.size(); k++) {
                                            JSONObject userRowsJSON = JSON.parseObject(userRows.get(k).toString());
                                            if (userRowsJSON != null) {
                                                ChangeScreen userScreen = new ChangeScreen();
                                                userScreen.id = userRowsJSON.getIntValue("id");
                                                userScreen.name = userRowsJSON.getString("userName");
                                                screen.userList.add(userScreen);
                                            }
                                        }
                                    }
                                } else {
                                    screen.id = arrayJSON.getIntValue("id");
                                    screen.name = arrayJSON.getString("str");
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
     * Fills mScreenTypeEntity with the groups of the "更多" panel from data.rows. The "状态" group is
     * flagged as multiple choice, which setFilterData depends on to split comma-joined ids. number
     * is 3 for every group except "活动", which gets 1. All options start unselected, and the panel
     * adapter is refreshed at the end.
     */
    public void mScreenTypeBind(JSONObject rows) {
        mScreenTypeEntity.clear();
        JSONObject jsonObject = JSON.parseObject(rows.getString("data"));
        JSONArray row = JSON.parseArray(jsonObject.getString("rows"));
        if (row != null) {
            for (int i = 0; i < row.size(); i++) {
                JSONObject client = JSON.parseObject(row.get(i).toString());
                if (client != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = client.getString("moduleStr");
                    if (entity.name.equals("状态")) entity.isMultipleChoice = 1;
                    entity.number = 3;
                    if (client.getString("moduleStr").equals("活动")) {
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray array = JSON.parseArray(client.getString("chilModuleArr"));
                    if (array != null) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject arrayJSON = JSON.parseObject(array.get(j).toString());
                            if (arrayJSON != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = arrayJSON.getIntValue("id");
                                screen.name = arrayJSON.getString("str");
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
            case R.id.stick_btn:
                // Scrolls the outer pull-to-refresh ScrollView, which holds the list, back to its
                // top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.clear_screen_tx:
                // Clearing the "更多" panel unmarks every option and empties the pending selectId.
                // The applied mSubmitSelectId, and with it the list and chips, stay unchanged
                // until submit is pressed.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                        mScreenTypeEntity.get(i).mScreenList.get(k).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.list_view://阴影
                // Tapping the shaded area closes whichever panel is open without applying
                // anything.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            case R.id.submit_btn:
                // The pending picks are copied rather than shared, so later edits in the panel
                // cannot change the applied query until the next submit. Submitting after a clear
                // empties the applied set and hides the chip bar.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setFilterData();
                //清空选中状态
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    /**
     * A key that is not in mSubmitSelectId does nothing. Afterwards selectId becomes a copy of the
     * remaining submitted selections, so any picks made in the panel but never submitted are
     * discarded.
     */
    @Override
    public void delete(String key) {
        // Removing a chip clears the selection marks of every group that still has a key in
        // selectId, not only the removed one. It then removes that key from the submitted set,
        // resubmits the rest and reloads from page 1.
        if (mSubmitSelectId.containsKey(key)) {
            for (String string : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(string)) {
                        for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                            mScreenTypeEntity.get(i).mScreenList.get(k).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            mSubmitSelectId.remove(key);
            selectId.clear();
            selectId.putAll(mSubmitSelectId);
            setFilterData();
            pageIndex = 1;
            getData();
        }
    }

    /**
     * Rebuilds the filter chips from mSubmitSelectId and shows the chip bar only when there is one.
     */
    private void setFilterData() {
        // Each submitted key becomes one chip, whether or not a matching group is found. With no
        // matching group, the chip's value stays unset.
        mFilterList.clear();
        for (String string : mSubmitSelectId.keySet()) {
            FilterSet set = new FilterSet();
            set.key = string;
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if (mScreenTypeEntity.get(i).name.equals(string)) {
                    for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                        // For a multiple-choice group the names are joined with "-" in the order
                        // the options are listed, not in the order the ids are stored. For
                        // example, "5,3" with option 3 "A" listed before option 5 "B" gives "A-B".
                        if (mScreenTypeEntity.get(i).isMultipleChoice == 1) {
                            String[] names = mSubmitSelectId.get(string).split(",");
                            if (names.length > 0) {
                                for (String name : names) {
                                    if (!TextUtils.isEmpty(name) && name.equals(mScreenTypeEntity.get(i).mScreenList.get(k).id + "")) {
                                        if (TextUtils.isEmpty(set.value)) {
                                            set.value = mScreenTypeEntity.get(i).mScreenList.get(k).name;
                                        } else {
                                            set.value += "-" + mScreenTypeEntity.get(i).mScreenList.get(k).name;
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // For a single-choice group the chip shows the name of the option
                            // whose id, as text, equals the stored value.
                            if ((mScreenTypeEntity.get(i).mScreenList.get(k).id + "").equals(mSubmitSelectId.get(string)))
                                set.value = mScreenTypeEntity.get(i).mScreenList.get(k).name;
                        }
                    }
                }
            }
            mFilterList.add(set);
        }
        mFilterSetAdapter.notifyDataSetChanged();
        if (mFilterList.size() == 0) mFilterSetRCView.setVisibility(View.GONE);
        else mFilterSetRCView.setVisibility(View.VISIBLE);
    }

    /**
     * First tab, "时间". Its options go into mScreenList. Because setClearNumberScreen zeroes the
     * other flags, tapping this tab while another tab's panel is open switches straight to it.
     * Tapping it again while it is open closes the panel and resets the tab style.
     */
    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {//点击的选中
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    /**
     * Second tab, "范围". It behaves like tabLeft, but with its own flag and options.
     */
    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2 == 0) {//点击的选中
            setClearNumberScreen(0, 1, 0, 0);
            setScreenData("范围");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    /**
     * Third tab, "职务". The people list next to the posts stays visible only if a person is already
     * picked, that is, when postId is above zero.
     */
    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        if (postId > 0) mChildList.setVisibility(View.VISIBLE);
        else mChildList.setVisibility(View.GONE);
        if (isScreen3 == 0) {//点击的选中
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
     * Fourth tab, "更多". It shows the scroll view holding the group list instead of the option
     * lists. No setScreenData call is needed here, because its groups are already bound by
     * mScreenTypeBind.
     */
    @Override
    public void tabRight1() {
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen4 == 0) {//点击的选中
            setClearNumberScreen(0, 0, 0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    /**
     * Records which tab's panel is open. All zeros means closed, and every caller passes at most
     * one 1.
     */
    private void setClearNumberScreen(int numberID1, int numberID2, int numberID3, int numberID4) {
        this.isScreen1 = numberID1;
        this.isScreen2 = numberID2;
        this.isScreen3 = numberID3;
        this.isScreen4 = numberID4;
    }

    /**
     * Loads the options of group str into mScreenList. addAll copies references, so marking an
     * option here also marks it inside mScreenEntity. If no group matches, the previous contents
     * stay.
     */
    private void setScreenData(String str) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(str)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Puts the contents of mScreenList back into group str. Since mScreenList was loaded from that
     * same group, the list ends up holding the same option objects with their new marks.
     */
    private void setScreenDataState(String str) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(str)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the people list of the option named str, searched across all groups, with
     * mUserList. It is called with postName after a person is picked.
     */
    private void setScreenUserDataState(String str) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int k = 0; k < mScreenEntity.get(i).mScreenList.size(); k++) {
                if (mScreenEntity.get(i).mScreenList.get(k).name.equals(str)) {
                    mScreenEntity.get(i).mScreenList.get(k).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(k).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unmarks every person under every option of group str, so at most one person is marked once a
     * new one is picked.
     */
    private void setScreenUserDataClearState(String str) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(str)) {
                for (int k = 0; k < mScreenEntity.get(i).mScreenList.size(); k++) {
                    for (int j = 0; j < mScreenEntity.get(i).mScreenList.get(k).userList.size(); j++) {
                        mScreenEntity.get(i).mScreenList.get(k).userList.get(j).state = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Unmarks every option of the open tab before one is marked, which keeps each tab
     * single-choice.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList projectList = null;
            try {
                // A position outside mList is caught and logged, and then handled by the null
                // check below.
                projectList = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (projectList == null) {
                ToastUtils.showShortToast(DesignPhaseListActivity.this, "该设计暂无详情！");
                return;
            }

            // The picked project's id and name are saved to preferences before either detail
            // screen opens.
            SharePreferencesUtils.setBasePreferencesInteger(this, "ProjectId", projectList.id);
            Config.setCameraProjectAddress(DesignPhaseListActivity.this, projectList.projectName);
            SharePreferencesUtils.setBasePreferencesStr(DesignPhaseListActivity.this, "mProjectName", projectList.projectName);
            // Projects open ProjectDetailsActivity when the stored permission flag is 1. Otherwise
            // they open DesignSummaryActivity. Both use FLAG_ACTIVITY_CLEAR_TOP.
            if (SharePreferencesUtils.getBasePreferencesInteger(DesignPhaseListActivity.this, "permission_params_projecthome") == 1) {//项目首页
                Intent intent = new Intent(DesignPhaseListActivity.this, ProjectDetailsActivity.class);
                intent.putExtra("projectId", projectList.id);
                intent.putExtra("projectType", projectList.projectType);
                intent.putExtra("pd_details", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(DesignPhaseListActivity.this, DesignSummaryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("projectType", projectList.projectType);
                intent.putExtra("requestMobile", Utils.usermobile);
                intent.putExtra("versionname", Utils.versionname);
                intent.putExtra("projectId", projectList.id);
                startActivity(intent);
            }
        } else if (parent.getId() == R.id.type_list) {
            // The open tab decides what a picked option means. For time and range, the option's id
            // becomes the filter, the panel closes and the list reloads from page 1.
            if (isScreen1 == 1) {//时间
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                timeId = screen.id;
                pageIndex = 1;
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("时间");

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {//范围
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                rangeId = screen.id;
                pageIndex = 1;
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("范围");

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {//职务
                // Picking a post shows its people, drops the earlier person pick and does not
                // query yet. A name containing "不限" is the exception: it queries at once.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                postName = screen.name;
                postType = screen.type;
                // postId is reset, so any reload before a person is picked sends an empty position
                // for this post.
                postId = 0;
                setScreenUserDataClearState("职务");
                mUserList.clear();
                // mUserList now holds the post's own person objects, so marks made in child_list
                // land in that post's userList as well.
                mUserList.addAll(screen.userList);
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(postName) && postName.contains("不限")) {
                    postId = 0;
                    pageIndex = 1;
                    getData();
                }
            }
        } else if (parent.getId() == R.id.child_list) {
            // Picking a person unmarks everyone under "职务", marks this person, stores their id as
            // postId, closes the panel and reloads. getData then sends postType and postId
            // together.
            setScreenUserDataClearState("职务");
            ChangeScreen screen = mUserList.get(position);
            postId = screen.id;
            pageIndex = 1;
            screen.state = 1;
            mUserList.set(position, screen);
            setScreenUserDataState(postName);


            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /**
     * Open-tab flags, at most one of which is 1. Each tab callback reads its own flag to decide
     * between opening and closing the panel.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    /**
     * True once the tab options have been built from a list response. Only pull-down sets it back
     * to false.
     */
    private boolean isAddScreen;

    /**
     * Overlay holding the option lists and the "更多" panel. Back presses and the shaded area check
     * or close it.
     */
    private RelativeLayout mListRela;
    private ListView mTypeList, mChildList;
    private ScrollView mTypeChildView;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private AllCustomerScreenAdapter mTypeAdapter;
    private ListViewScroll mTypeChildList;
    private View mViewList;

    /**
     * Groups for the "时间", "范围" and "职务" tabs, taken from the list response.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Groups for the "更多" panel, taken from the configuration response.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Working copy of the open tab's options, shown in type_list.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    private ChangeScreenAdapter mScreenAdapter;
    /**
     * People under the currently picked post, shown in child_list.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    private ChangeScreenAdapter mScreenUserAdapter;

    /**
     * The id of the picked time option. 0 means none is picked, and it is sent as "0".
     */
    private int timeId;
    private int rangeId;
    /**
     * The id of the picked person. 0 means no person is picked, which is what makes getData send
     * an empty position.
     */
    private int postId;
    private String postName, postType;

    /**
     * Pending "更多" picks, keyed by group name. Submit copies them into mSubmitSelectId, which is
     * the applied set that getData and setFilterData read.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();

    /**
     * Looks up the panel views and attaches this activity as click listener for the shade, the
     * clear text and the submit button. onCreate calls it before any adapter is set on these
     * views.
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
        // Back first closes an open filter panel and only finishes the screen when none is open.
        // In both cases false is returned for the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the row list when the screen is destroyed.
        mList.clear();
    }
}
