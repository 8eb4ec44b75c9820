/*
 * Shows a paged list of equipment processing records for the device id passed in the launching
 * intent, with a keyword search, pull-to-refresh and pull-to-load-more, and a filter panel opened
 * from the tab bar. Startup first requests a filter tree (request 357). Its groups are built once
 * into mScreenEntity, and then the first record page is requested (request 355). Tab taps set one
 * of the isScreen flags and copy the matching group's options into the shared mScreenList.
 * onItemClick reads those flags to decide which filter id to store before reloading page 1.
 * Tapping a record opens ProcessingDetailsActivity with that record's id and type.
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

public class AllProcessingRecordActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {

    /**
     * Set after the first filter-tree response has been bound, so later 357 responses only trigger
     * a reload without rebuilding the groups; pull-down refresh clears it.
     */
    private boolean isAddScreen;
    /**
     * Backing list shared with recordAdapter; Bind clears it for page 1 and appends for later
     * pages, and onFailure broadcasts it.
     */
    private ArrayList<AllEquipment> mList = new ArrayList<>();
    private Button mStickBtn, mAmapLoc;
    private SideslipListView gencenter_list;
    private SearchView searchView;
    private PullToRefreshScrollView mScrollView;
    private AllCollectionReturnAdapter recordAdapter;
    /**
     * pageIndex is 1-based and is undone by onFailure when a later page fails; isSendBR becomes 1
     * once an "AllEquipment" event has arrived; deviceInfo comes from the intent extra, defaulting
     * to 0.
     */
    private int pageIndex = 1, isSendBR, deviceInfo;
    private String url, keyWord = "";

    private ScreenTermTabView tabBtn;
    private RelativeLayout mListRela;
    private ListView mTypeList, mChildList;
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    private ScrollView mTypeChildView;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private AllCustomerScreenAdapter mTypeAdapter;
    private ListViewScroll mTypeChildList;
    private View mViewList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // Read before url is built, because the list url embeds this value as its deviceInfo query
        // parameter.
        deviceInfo = getIntent().getIntExtra("deviceInfo",0);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = findViewById(R.id.stick_btn);
        mAmapLoc = findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入单据编号搜索");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "状态", "", "");
        tabBtn.setSettingTable(1, 1, 0, 0);
        tabBtn.setOnTabClick(this);

        // Must run before the adapters are attached further down, since mTypeList, mChildList and
        // mTypeChildList are only looked up inside initScreenView.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Strips any "&keyword=" text the search view puts around the input, so only the
                // typed words go into the keyWord form field.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        url="/newmobilehandle/deviceManagement.ashx?action=handlelist&deviceInfo="+deviceInfo;

        recordAdapter = new AllCollectionReturnAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,
                true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets every filter: keyword, stored time, state and post ids, both
                // selection maps, the state marks on every option in every group, and the user
                // marks under the 职务 group, then reloads page 1.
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
                for (AllCustomerEntity entity : mScreenEntity) {
                    for (ChangeScreen option : entity.mScreenList) {
                        option.state = 0;
                    }
                }
                setScreenUserDataClearState("职务");
                // Cleared so that a later filter-tree response would rebuild the groups; this
                // refresh itself only calls getData.
                isAddScreen = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page; if that request fails, onFailure steps pageIndex
                // back so the same page is asked for again.
                pageIndex++;
                getData();
            }
        });

        // The type adapter receives selectId itself, so selections it records land in the map that
        // the submit button later copies.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        // Startup only asks for the filter tree; onSuccess for code 357 then calls getData, so the
        // first record page always follows the filter data.
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=filtertotree&type=3", 357, this);
    }

    /**
     * Posts the current page with Config.pageSize rows. The form carries only the keyword, timeId
     * as dateScreen and rangeId as stateScreen, so a chosen time option with id 2 is sent as
     * dateScreen=2. The reply arrives in onSuccess with code 355.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> but = new HashMap<>();
        but.put("keyWord", keyWord);
        but.put("dateScreen",""+timeId);
        but.put("stateScreen", ""+rangeId);
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, but, this);
    }

    /**
     * EventBus string events land here on the main thread; an "AllEquipment" event loads the next
     * page and marks isSendBR so a later failure broadcasts the current list.
     */
    public void onEventMainThread(String data) {
        if (data.equals("AllEquipment")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "处理记录";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_equipment_allequipment_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Both request codes first hide the loading dialog and end any pull-to-refresh animation, then
     * act only when the reply status is 200 and otherwise show the server's msg text.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(object.getString("data"));
                // Groups are built only once; later 357 replies skip straight to reloading
                // records.
                if (!isAddScreen) {
                    isAddScreen = true;
                    mScreenBind(data);
                }
                getData();
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        }
    }

    /**
     * After a failure the list is broadcast in-package when an "AllEquipment" event was seen, then
     * the page number is rolled back. If that leaves page 1 with nothing loaded, the screen closes
     * instead of staying empty.
     */
    @Override
    public void onFailure(Object obj, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).
                    setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, obj);
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (pageIndex == 1 && mList.size() == 0)
            finish();
    }

    /**
     * Turns a 355 reply's data.rows into AllEquipment items. Page 1 replaces the list and later
     * pages append to it; a missing rows array leaves the list as it is and still refreshes the
     * adapter.
     */
    public void Bind(String result) {
        JSONObject jsonobj = JSON.parseObject(result);
        JSONObject object = JSON.parseObject(jsonobj.getString("data"));
        if (pageIndex == 1) mList.clear();
        JSONArray array = JSON.parseArray(object.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = JSON.parseObject(array.get(i).toString());
                if (item != null) {
                    AllEquipment customer = new AllEquipment();
                    customer.id = item.getIntValue("id");
                    customer.type = item.getIntValue("type");
                    customer.name = item.getString("name");
                    customer.number = item.getString("billNo");
                    // The record fields are placed into the AllEquipment slots the shared adapter
                    // displays: billNo goes to number, managerName to brandName and statusStr to
                    // barCode, with the type text prefixed by a label.
                    customer.categoryName = "单据类别："+item.getString("typeStr");
                    customer.brandName = item.getString("managerName");
                    customer.barCode = item.getString("statusStr");
                    mList.add(customer);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mScreenEntity from screeModuleRows, one entity per group with its options from
     * chilModuleRows.
     */
    public void mScreenBind(JSONObject object) {
        mScreenEntity.clear();
        JSONArray array = JSON.parseArray(object.getString("screeModuleRows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = JSON.parseObject(array.get(i).toString());
                if (item != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = item.getString("name");
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray rows = JSON.parseArray(item.getString("chilModuleRows"));
                    if (rows != null) {
                        for (int j = 0; j < rows.size(); j++) {
                            JSONObject row = JSON.parseObject(rows.get(j).toString());
                            if (row != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                // Options in the 职务 group carry a type and a nested userRows list,
                                // which becomes that option's userList of selectable users.
                                // Options in other groups keep their id, start unselected and get
                                // an empty userList, so later loops over userList never see null.
                                if (item.getString("name").equals("职务")) {
                                    changeScreen.name = row.getString("str");
                                    changeScreen.type = row.getString("type");
                                    changeScreen.userList = new ArrayList<>();
                                    JSONArray userarray = JSON.parseArray(row.getString("userRows"));
                                    if (userarray != null) {
                                        for (int k = 0; k < userarray.size(); k++) {
                                            JSONObject user = JSON.parseObject(userarray.get(k).toString());
                                            if (user != null) {
                                                ChangeScreen change = new ChangeScreen();
                                                change.id = user.getIntValue("id");
                                                change.name = user.getString("userName");
                                                changeScreen.userList.add(change);
                                            }
                                        }
                                    }
                                } else {
                                    changeScreen.id = row.getIntValue("id");
                                    changeScreen.name = row.getString("str");
                                    changeScreen.state = 0;
                                    changeScreen.userList = new ArrayList<>();
                                }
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
     * Builds mScreenTypeEntity from data.rows: one entity per moduleStr with its chilModuleArr
     * options, all unselected. number is 1 for the 参与活动 module and 3 for every other module.
     */
    public void mScreenTypeBind(JSONObject object) {
        mScreenTypeEntity.clear();
        object = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(object.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = JSON.parseObject(array.get(i).toString());
                if (item != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = item.getString("moduleStr");
                    entity.number = 3;
                    if (item.getString("moduleStr").equals("参与活动")) {
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray rows = JSON.parseArray(item.getString("chilModuleArr"));
                    if (rows != null) {
                        for (int j = 0; j < rows.size(); j++) {
                            JSONObject row = JSON.parseObject(rows.get(j).toString());
                            if (row != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                changeScreen.id = row.getIntValue("id");
                                changeScreen.name = row.getString("str");
                                changeScreen.state = 0;
                                entity.mScreenList.add(changeScreen);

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
            // Submit snapshots the working selections into mSubmitSelectId, reloads page 1, clears
            // all tab flags and hides the panel.
            case R.id.submit_btn:
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Unmarks every option in the type groups and empties selectId, but does not reload;
            // the list changes only on submit.
            case R.id.clear_screen_tx:
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            // Tapping the area behind the panel closes it the same way a second tab tap would,
            // leaving filters unchanged.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.stick_btn:
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the filter panel is open, back only closes it; otherwise the activity finishes. In
        // both cases the key is reported as not handled.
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
        // Pairs with the register call in onCreate so EventBus stops delivering to this destroyed
        // activity.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    //时间
    private int timeId;
    //状态
    private int rangeId;
    // 职务
    private int postId;
    private String postName, postType;
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    /**
     * Toggle flags for the four tabs; at most one is 1 at a time, and onItemClick uses them to
     * tell which group the shared type list is currently showing.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    /**
     * mScreenList holds the options of whichever group is open in mTypeList, and mUserList holds
     * the users of the post chosen in the 职务 group for mChildList.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    /**
     * selectId collects working choices from the type adapter; mSubmitSelectId holds the copy
     * taken on submit.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();

    /**
     * First tap opens the panel with the 时间 options and sets flags (1,0,0,0); a second tap while
     * isScreen1 is 1 hides the panel and clears that flag.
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
     * The user column is shown only if a user was already picked (postId above 0), so reopening
     * the tab keeps the earlier choice visible.
     */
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

    /**
     * Shows the scrolling type-filter view instead of the option lists; it loads no group data
     * because that view is fed from mScreenTypeEntity.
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

    /**
     * Every caller passes at most one 1, which keeps the single-open-tab rule; (0,0,0,0) marks the
     * panel as closed.
     */
    private void setClearNumberScreen(int number1, int number2, int number3, int number4) {
        isScreen1 = number1;
        isScreen2 = number2;
        isScreen3 = number3;
        isScreen4 = number4;
    }

    /**
     * Copies the named group's options into mScreenList. ArrayList.addAll copies references, so
     * state changes made through mScreenList also change the same objects in mScreenEntity. An
     * unknown name leaves the list as it was.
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
     * Writes mScreenList back into the named group's option list, replacing its contents, after a
     * selection has been marked.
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
     * Replaces the userList of every option whose name matches with the current mUserList
     * contents; the break only leaves the inner loop, so all groups are searched.
     */
    private void setScreenUserDataState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(name)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unmarks every user under each option of the first group with the given name, so only one
     * user can show as chosen.
     */
    private void setScreenUserDataClearState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Unmarks every option shown in mScreenList before a new one is marked, giving single
     * selection within a group.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gencenter_list) {
            AllEquipment message = null;
            // A position past the end of mList leaves message null and falls through to the toast
            // below, instead of opening the details screen.
            try {
                message = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllEquipmentActivity", e.toString());
            }
            if (message == null) {
                ToastUtils.showShortToast(this, "该设备暂无详情！");
                return;
            } else {
                startActivity(new Intent(this, ProcessingDetailsActivity.class)
                .putExtra("id",message.id).putExtra("type",message.type));
            }
        } else if (parent.getId() == R.id.type_list) {
            // For the 时间 tab the chosen option's id becomes timeId. It alone is marked, the group
            // is written back, the panel closes and page 1 is reloaded with the new dateScreen
            // value.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen change = mScreenList.get(position);
                timeId = change.id;
                pageIndex = 1;
                change.state = 1;
                mScreenList.set(position, change);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen change = mScreenList.get(position);
                rangeId = change.id;
                pageIndex = 1;
                change.state = 1;
                mScreenList.set(position, change);
                setScreenDataState("状态");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen change = mScreenList.get(position);
                postName = change.name;
                postType = change.type;
                mUserList.clear();
                mUserList.addAll(change.userList);
                change.state = 1;
                mScreenList.set(position, change);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {
            setScreenUserDataClearState("职务");
            ChangeScreen change = mUserList.get(position);
            postId = change.id;
            change.state = 1;
            mUserList.set(position, change);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /**
     * Looks up the filter panel views and sets this activity as click listener for the backdrop,
     * clear text and submit button; onCreate depends on these lookups before attaching adapters.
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
}
