/*
 * Shows a paged, searchable list of maintenance (检修) records for one device and lets the user
 * filter it by time and status through a drop-down screening panel. onCreate first requests the
 * filter tree (request code 357). Its success handler builds the screening options once and then
 * calls getData, which posts the keyword, time filter, status filter and page (request code 355);
 * Bind turns the returned rows into list entries. Tab taps, option clicks, pull-to-refresh and the
 * back key share the isScreen flags, pageIndex and the selected ids, and each of them either opens
 * the panel or closes it and reloads. An EventBus message can also load the next page, and a
 * failed request then broadcasts the current list.
 */
package com.mobile.cloudcubic.home.material.equipment;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.equipment.adapter.AllCollectionReturnAdapter;
import com.mobile.cloudcubic.home.material.equipment.entity.AllEquipment;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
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

public class AllMaintenanceRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
        , ScreenTermTabView.onScreenTabCick {

    /**
     * Record list. Its rows come from mList through recordAdapter, and tapping a row opens the
     * record's details.
     */
    private SideslipListView gencenter_list;
    private Button mStickBtn;
    private Button mAmapLoc;
    private ArrayList<AllEquipment> mList = new ArrayList<>();
    private AllCollectionReturnAdapter recordAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page sent with every list request. Page 1 replaces mList in Bind, and higher pages
     * append to it.
     */
    private int pageIndex = 1;
    /**
     * Search text sent as keyWord. The search box sets it, and pull-down clears it.
     */
    private String keyWord = "";
    private SearchView searchView;
    /*****************搜索条件********************/
    private ScreenTermTabView tabBtn;
    /**
     * Screening groups parsed from the filter tree, such as 时间, 状态 and 职务, each holding its own
     * option list.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    /**
     * Options of the group currently shown in mTypeList. They are the same objects as in the
     * matching mScreenEntity group, so a state set here is seen there too.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    /**
     * Users of the 职务 option picked last, shown in mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    private AllCustomerScreenAdapter mTypeAdapter;
    private ListViewScroll mTypeChildList;
    private ScrollView mTypeChildView;
    private String postType, postName;
    /**
     * Ids of the chosen time option, status option and user. Zero means no choice, which is the
     * value pull-down restores.
     */
    private int timeId, rangeId, postId;
    /**
     * Marks which tab's panel is open (1) or closed (0). setClearNumberScreen writes all four at
     * once, so at most one is 1 after any of its calls.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    private RelativeLayout mListRela;
    private View mViewList;
    private ListView mTypeList, mChildList;
    private HashMap<String, String> selectId = new HashMap<>();
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private String url;
    private int deviceInfo;
    /**
     * Set once the filter tree has been bound, so a later filter response does not rebuild it.
     * Pull-down clears it again.
     */
    private boolean isAddScreen;
    /**
     * Set to 1 when an EventBus message triggers a page load. onFailure then broadcasts mList.
     */
    private int isSendBR;//是否发送广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives posts only
        // while the activity lives.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // Device whose records are listed. It defaults to 0 when the intent has no extra and is
        // baked into url below.
        deviceInfo = getIntent().getIntExtra("deviceInfo", 0);
        gencenter_list = findViewById(R.id.gencenter_list);
        mStickBtn = findViewById(R.id.stick_btn);
        mAmapLoc = findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);
        searchView = findViewById(R.id.search_view);//条件搜索 框
        searchView.setHint("请输入单据编号搜索");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = findViewById(R.id.tabBtn_view);//条件显示 按钮
        tabBtn.setContent("时间", "状态", "", "");
        tabBtn.setSettingTable(1, 1, 0, 0);
        tabBtn.setOnTabClick(this);

        // Must run before the adapters are attached below, because it is what assigns mTypeList,
        // mChildList and mTypeChildList.
        initScreenView();//初始化搜索条件view
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search always restarts at page 1, so Bind clears the old rows before
                // adding the results.
                pageIndex = 1;
                // Strips a "&keyword=" prefix if the search view includes one. For example
                // "&keyword=JX01" becomes "JX01".
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        url = "/newmobilehandle/deviceManagement.ashx?action=overhaullist&deviceInfo=" + deviceInfo;
        recordAdapter = new AllCollectionReturnAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets every filter to its empty state, so the reload shows the
                // unfiltered first page: keyword, page, both selection maps, the three ids and the
                // post name and type.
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
                // Clears the checked state of every option in every group, so no stale tick shows
                // when the panel reopens.
                for (AllCustomerEntity entity : mScreenEntity) {
                    for (ChangeScreen option : entity.mScreenList) {
                        option.state = 0;
                    }
                }
                setScreenUserDataClearState("职务");
                // Lets the next filter-tree response rebuild the groups. The reload below only
                // asks for records.
                isAddScreen = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Next page. If the request fails, onFailure steps pageIndex back so the same page
                // is asked for again.
                pageIndex++;
                getData();
            }
        });
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // Loads the filter tree first. The record list is requested only after this response
        // succeeds (header 357 in onSuccess).
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=filtertotree&type=2", 357, this);
    }

    /**
     * Sends only the keyword, time id and status id as form fields; the page and page size go
     * through the paging request. The response comes back to onSuccess under header 355.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyWord", keyWord);
        map.put("dateScreen", timeId + "");
        map.put("stateScreen", rangeId + "");
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * Reacts only to the exact message "AllEquipment" by loading the next page and arming the
     * failure broadcast.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("AllEquipment")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_equipment_allequipment_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }


    @Override
    public void onSuccess(String result, int header) {
        // Both request codes share this path, so the loading dialog and refresh animation stop
        // before the result is examined.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (header == 355) {
            // A status other than 200 shows the server's msg in an alert instead of binding rows.
            JSONObject mObject = Utils.jsonIsTrue(result);
            if (mObject.getIntValue("status") == 200)
                Bind(result);
            else
                DialogBox.alertFins(this, mObject.getString("msg"));
        } else if (header == 357) {
            JSONObject mObject = Utils.jsonIsTrue(result);
            if (mObject.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(mObject.getString("data"));
                // Builds the screening groups only on the first successful response. Every success
                // still goes on to request the record list.
                if (!isAddScreen) {
                    isAddScreen = true;
                    mScreenBind(json);
                }
                getData();
            } else
                DialogBox.alertFins(this, mObject.getString("msg"));

        }
    }

    @Override
    public void onFailure(Object result, int header) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Hands the current list to other screens through a package-scoped broadcast, but only
        // after an EventBus-triggered load.
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, result);
        // Undoes the increment made by pull-up or by the EventBus handler, so the failed page is
        // retried next time. For example pageIndex 3 becomes 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // A failed first load with no rows closes the screen instead of showing an empty list.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Reads data.rows from the response and maps each row onto AllEquipment fields the adapter
     * displays. billNo goes to number, the manager name to brandName and statusStr to barCode.
     */
    public void Bind(String result) {
        JSONObject mResult = JSON.parseObject(result);
        JSONObject mObject = JSON.parseObject(mResult.getString("data"));
        // Page 1 replaces the list and later pages append, so pull-up keeps earlier rows.
        if (pageIndex == 1)
            mList.clear();
        JSONArray array = JSON.parseArray(mObject.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    AllEquipment beans = new AllEquipment();
                    beans.id = object.getIntValue("id");
                    beans.type = object.getIntValue("type");
                    beans.name = object.getString("name");
                    beans.number = object.getString("billNo");
                    // Prefixes the result text. For example an overhaulStateStr of "合格" is shown
                    // as "检修结果：合格".
                    beans.categoryName = "检修结果：" + object.getString("overhaulStateStr");
                    beans.brandName = object.getString("managerName");
                    beans.barCode = object.getString("statusStr");
                    mList.add(beans);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }


    /**
     * Turns data.screeModuleRows into mScreenEntity, one group per entry with its chilModuleRows
     * as options. Options of the group named 职务 carry a type and a nested list of users from
     * userRows instead of an id.
     */
    public void mScreenBind(JSONObject mObject) {
        mScreenEntity.clear();
        JSONArray array = JSON.parseArray(mObject.getString("screeModuleRows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = object.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray scoreArray = JSON.parseArray(object.getString("chilModuleRows"));
                    if (scoreArray != null) {
                        for (int j = 0; j < scoreArray.size(); j++) {
                            JSONObject scoreObject = JSON.parseObject(scoreArray.get(j).toString());
                            if (scoreObject != null) {
                                ChangeScreen screen = new ChangeScreen();
                                // The group's own name decides the shape. 职务 options read str,
                                // type and userRows, while every other option reads id and str and
                                // starts unchecked.
                                if (object.getString("name").equals("职务")) {
                                    screen.name = scoreObject.getString("str");
                                    screen.type = scoreObject.getString("type");
                                    screen.userList = new ArrayList<>();
                                    JSONArray userArray = JSON.parseArray(scoreObject.getString("userRows"));
                                    if (userArray != null) {
                                        for (int child = 0; child < userArray.size(); child++) {
                                            JSONObject userObject = JSON.parseObject(userArray.get(child).toString());
                                            if (userObject != null) {
                                                ChangeScreen userScreen = new ChangeScreen();
                                                userScreen.id = userObject.getIntValue("id");
                                                userScreen.name = userObject.getString("userName");
                                                // Each user keeps its id and userName. The id is
                                                // what a tap in the child list stores in postId.
                                                screen.userList.add(userScreen);
                                            }
                                        }
                                    }
                                } else {
                                    screen.id = scoreObject.getIntValue("id");
                                    screen.name = scoreObject.getString("str");
                                    screen.state = 0;
                                    screen.userList = new ArrayList<>();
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
     * Fills mScreenTypeEntity from data.rows in the given response, using moduleStr as the group
     * name and chilModuleArr as its options, then refreshes the grid adapter.
     */
    public void mScreenTypeBind(JSONObject mObject) {
        mScreenTypeEntity.clear();
        JSONObject jsonType = JSON.parseObject(mObject.getString("data"));
        JSONArray typeArray = JSON.parseArray(jsonType.getString("rows"));
        if (typeArray != null) {
            for (int t = 0; t < typeArray.size(); t++) {
                JSONObject object = JSON.parseObject(typeArray.get(t).toString());
                if (object != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = object.getString("moduleStr");
                    // Each group gets number 3, except "参与活动", which gets 1. The value is read by
                    // AllCustomerScreenAdapter.
                    entity.number = 3;
                    if (object.getString("moduleStr").equals("参与活动"))
                        entity.number = 1;
                    entity.mScreenList = new ArrayList<>();
                    JSONArray scoreArray = JSON.parseArray(object.getString("chilModuleArr"));
                    if (scoreArray != null) {
                        for (int j = 0; j < scoreArray.size(); j++) {
                            JSONObject scoreObject = JSON.parseObject(scoreArray.get(j).toString());
                            if (scoreObject != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = scoreObject.getIntValue("id");
                                screen.name = scoreObject.getString("str");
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn://返回顶部
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            // Tapping the dimmed area around the panel closes it and resets every tab flag and tab
            // style.
            case R.id.list_view://列表
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.amap_locentri://地图
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            case R.id.clear_screen_tx: //清除
                // Unchecks every option in the grid groups and empties selectId, but leaves
                // mSubmitSelectId (the last submitted choice) unchanged.
                for (int s = 0; s < mScreenTypeEntity.size(); s++) {
                    for (int j = 0; j < mScreenTypeEntity.get(s).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(s).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn://搜索
                // Copies the draft choice in selectId into mSubmitSelectId, then reloads from page
                // 1 and closes the panel.
                mSubmitSelectId.clear();//记录搜索条件
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }


    /**
     * Left tab (时间) toggles: the first tap shows the time options in mTypeList, and a second tap
     * while open hides the panel. For example, tapping twice leaves isScreen1 at 0 and the panel
     * hidden.
     */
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

    /**
     * Centre tab (状态) works like the left tab but loads the status group and uses isScreen2.
     */
    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            setScreenData("状态");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    /**
     * Shows the 职务 group. The user list beside it stays visible only if a user has already been
     * picked (postId > 0).
     */
    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        if (postId > 0)
            mChildList.setVisibility(View.VISIBLE);
        else
            mChildList.setVisibility(View.GONE);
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
     * Shows the grid panel (mTypeChildView) instead of the option lists, toggled by isScreen4.
     */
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

    private void setClearNumberScreen(int s1, int s2, int s3, int s4) {
        isScreen1 = s1;
        isScreen2 = s2;
        isScreen3 = s3;
        isScreen4 = s4;
    }

    /**
     * Copies the options of the group with this name into mScreenList for display. If no group
     * matches, the list keeps its previous content.
     */
    private void setScreenData(String name) {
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
     * Writes mScreenList back into the named group. The objects are shared, so this keeps the
     * group's order and states in line with what was tapped.
     */
    private void setScreenDataState(String name) {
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
     * Replaces the user list of every option with this name, in any group, with mUserList. The
     * break only ends the inner loop.
     */
    private void setScreenUserDataState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int s = 0; s < mScreenEntity.get(i).mScreenList.size(); s++) {
                if (mScreenEntity.get(i).mScreenList.get(s).name.equals(name)) {
                    mScreenEntity.get(i).mScreenList.get(s).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(s).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unchecks every user under every option of the named group, so at most one user stays checked
     * once a new tap sets its state.
     */
    private void setScreenUserDataClearState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                for (int s = 0; s < mScreenEntity.get(i).mScreenList.size(); s++) {
                    for (int c = 0; c < mScreenEntity.get(i).mScreenList.get(s).userList.size(); c++) {
                        mScreenEntity.get(i).mScreenList.get(s).userList.get(c).state = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Unchecks only the options now on display. Because they are shared objects, their group loses
     * its previous choice as well.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++)
            mScreenList.get(i).state = 0;
    }

    /**
     * listview item 点击事件
     *
     * @param parent   view
     * @param view     view
     * @param position 条目位置
     * @param id       条目id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a record row opens its details. A position outside mList, such as a footer or
        // empty view, shows a toast instead of crashing.
        if (parent.getId() == R.id.gencenter_list) {
            AllEquipment bean = null;
            try {
                bean = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllEquipmentActivity", e.toString());
            }
            if (bean == null) {
                ToastUtils.showShortToast(this, "该设备暂无详情！");
                return;
            }
            startActivity(new Intent(this, MaintenanceDetailsActivity.class).putExtra("id", bean.id).putExtra("type", bean.type));

        } else if (parent.getId() == R.id.type_list) {
            // The open tab decides what an option tap means. Time and status taps store the id,
            // close the panel and reload page 1. A 职务 tap keeps the panel open and fills the user
            // list.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                timeId = screen.id;
                pageIndex = 1;
                screen.state = 1;
                // Setting the same object back at its index leaves the list's content unchanged.
                // setScreenDataState then copies the updated list into the group.
                mScreenList.set(position, screen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                rangeId = screen.id;
                pageIndex = 1;
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("状态");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                // Keeps the post's name so that a later user tap can find this option again
                // through setScreenUserDataState.
                postName = screen.name;
                postType = screen.type;
                mUserList.clear();
                mUserList.addAll(screen.userList);
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }

        } else if (parent.getId() == R.id.child_list) {
            // A user tap clears every checked user first, stores the user's id as postId, marks it
            // and reloads with the panel closed.
            setScreenUserDataClearState("职务");
            ChangeScreen screen = mUserList.get(position);
            postId = screen.id;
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
     * Finds the panel views and wires the dimmed area, clear text and submit button to onClick.
     * typechild_view is looked up twice, and both lookups assign the same field.
     */
    private void initScreenView() {
        mListRela = findViewById(R.id.list_rela);
        mTypeList = findViewById(R.id.type_list);
        mChildList = findViewById(R.id.child_list);
        mTypeChildView = findViewById(R.id.typechild_view);
        mClearScreenTx = findViewById(R.id.clear_screen_tx);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mTypeChildView = findViewById(R.id.typechild_view);
        mTypeChildList = findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel and only finishes the activity when no panel is
        // shown. Returning false keeps the key from reaching the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else
                finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Empties the list and unregisters from EventBus, matching the registration in onCreate.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "检修记录";
    }
}
