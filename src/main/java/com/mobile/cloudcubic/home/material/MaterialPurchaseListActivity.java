/*
 * Shows a paged list of projects for material purchase requests and lets the user narrow it by
 * search keyword, by Time/Range/Post tabs and by a "more" panel of other filter categories.
 * Startup first requests the filter categories (request code 357). Only when that succeeds is the
 * first list page requested (code 355) through getData, and the first page's response also builds
 * the tab options once. Chosen filters live in timeId, rangeId, postType/postId and
 * mSubmitSelectId, and getData turns them into POST parameters. Each filter change resets
 * pageIndex to 1. Pull-down clears every filter and restarts this chain, while pull-up or an
 * EventBus string event loads the next page, and tapping a row opens the purchase screen for that
 * project.
 */
package com.mobile.cloudcubic.home.material;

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
import com.mobile.cloudcubic.basedata.HelpIntentManager;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.purchase.MaterialPurchaseActivity;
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

/**
 * 材料申购某一条件的列表
 */
public class MaterialPurchaseListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {
    /**
     * Rows come from mList through recordAdapter. onItemClick tells its clicks apart from the two
     * filter lists by the parent view id.
     */
    private SideslipListView gencenter_list;//列表数据
    /**
     * mStickBtn scrolls the page back to the top, and mAmapLoc opens the map screen. mAmapLoc is
     * hidden right after it is wired in onCreate.
     */
    private Button mStickBtn, mAmapLoc;
    /**
     * Relative list endpoint, set once in onCreate and posted to by getData for every page.
     */
    private String url;

    /**
     * Loaded rows for all pages so far: page 1 clears it and later pages append. The whole list
     * also travels as the "customerList" extra of the refresh broadcast.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    private AllCustomerSignthebillListAdapter recordAdapter;
    /*刷新控件*/
    private PullToRefreshScrollView mScrollView;
    /**
     * pageIndex is 1-based. isSendBR starts at 0; once the "AllCustomerList" event sets it to 1,
     * each successful list response and each failure sends the refresh broadcast.
     */
    private int pageIndex = 1, isSendBR;//开启广播
    /**
     * An empty string means no keyword filter. It is reset on pull-down.
     */
    private String keyWord = "";
    private SearchView searchView;//搜索框

    /*筛选数据*/
    private ScreenTermTabView tabBtn;
    /**
     * Its visibility is the single "filter panel open" state that onKeyDown checks.
     */
    private RelativeLayout mListRela;//具体展示的frame
    private ListView mTypeList, mChildList;//筛选大类与子集拼接的类型的筛选条件
    private ScrollView mTypeChildView;//每一个筛选条件的容器
    private ListViewScroll mTypeChildList;//所有数据筛选的基础数据
    private View mViewList;//整体白色透明区域
    private TextView mClearScreenTx;//清除筛选
    private Button mSubmitBtn;//提交筛选按钮

    /*筛选数据*/
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * setClearNumberScreen keeps at most one of these at 1, so onItemClick knows which tab's
     * options mTypeList is showing.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;//是否打开筛选的View 对应不同的标识数字
    private AllCustomerScreenAdapter mTypeAdapter;//所有客户其余信息的筛选的适配器
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;//基本信息时间，范围的适配器，以及职务人员的适配器
    /**
     * Categories from the morescreen response for the "more" panel. mTypeAdapter draws them and
     * records taps into selectId.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Working list for the open tab. It holds the same ChangeScreen objects as the matching
     * mScreenEntity entry, so state changes made here show up there too.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();//时间，范围，以及下级职务的数据源
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();//下级人员的数据源
    /**
     * Pending "more" choices keyed by category name, shared with mTypeAdapter. They affect
     * requests only after the submit button copies them into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<>();//点击时做标识即可
    /**
     * Keys are the category names, such as "客户类型", that getData looks up. A missing key is sent as
     * an empty parameter.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();//列表走接口请求时使用的标识符
    //筛选类型有
    //客户类型,参与活动,报备状态,测量状态,洽谈次数,重要程度,项目状态,来源类型,竞争对手
    private int timeId;//时间
    /**
     * Option id of the chosen range, sent as "scope".
     */
    private int rangeId;//范围
    /**
     * Id of the chosen person. A value of 0 means no post filter, and getData adds "position" only
     * when it is above 0.
     */
    private int postId;//职务人员的ID
    /**
     * Committed post type, copied from selPostType only when a person is picked. Tapping a post
     * alone therefore does not change the request.
     */
    private String postType;//职务人员的数据类型
    private String selPostType;//已点选但尚未选人员的职务类型
    private String postName;//职务人员的数据名称
    /**
     * Lets Bind build the tab options only from the first page after startup or after a pull-down.
     */
    private boolean isAddScreen;//是否创建了筛选的结构

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive String events; onDestroy undoes it.
        EventBus.getDefault().register(this);//注册事件
        SysApplication.getInstance().addActivity(this);
        setHelpView(HelpIntentManager.DeSignMeasureListBase, HelpIntentManager.DeSignMeasureList);//初始化帮助
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);//列表控件设置
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);//置顶按钮
        mAmapLoc.setOnClickListener(this);//进入地图
        mAmapLoc.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search_view);//搜索控件设置
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);//tab的筛选
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);
        // Must run before the filter adapters are attached below, because it looks up
        // mTypeChildList, mTypeList and mChildList.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {//搜索
            @Override
            public void startSearch(String keyword) {
                pageIndex = 1;
                // Removes any "&keyword=" text from the search string, so "&keyword=abc" becomes
                // "abc". A new search restarts at page 1 with the current filters.
                keyWord = keyword.replace("&keyword=", "");
                getData();//请求列表信息
            }
        });
        url = "/mobileHandle/myproject/myprojectlist.ashx?action=sg";
        recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        // Sets the view shown when the list has no rows.
        ScrollConstants.setListViewEmpty(gencenter_list, this);//列表缺省页设置
        gencenter_list.setOnItemClickListener(this);//条目的点击方法
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down (reset) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//滑动控件初始化
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops the keyword, every pending and submitted filter, and the post
                // choice. Clearing isAddScreen makes the next first page rebuild the tab options.
                keyWord = "";//重置搜索框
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
                // Fetches the filter categories again. Its success branch calls getData, so the
                // list reload comes after the categories are rebound.
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=3", 357, MaterialPurchaseListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the following page. If it fails, onFailure steps pageIndex back so a
                // later pull-up asks for the same page again.
                pageIndex++;
                getData();
            }
        });
        // The adapter gets the same selectId map, so taps in the "more" panel change this
        // activity's pending choices directly.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);//隐藏的列表筛选的初始化
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);//时间，范围，职务初始化时间等
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);//选择职务人员的职务初始化
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        setLoadingDiaLog(true);//加载dialog
        // The list itself is requested only from the 357 success branch, so the categories are
        // always in place before the first page arrives.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=3", 357, this);//请求其余的筛选条件的内容，必须先请求
    }

    /**
     * 请求列表数据
     */
    public void getData() {
        // Shows the loading dialog. onSuccess and onFailure hide it again.
        setLoadingDiaLog(true);
        HashMap<String, String> params = new HashMap<>();//展示列表
        params.put("keyWord", keyWord);
        // The customer-type choice is sent twice, as "projecttype" and as "newProjectType".
        params.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        params.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        params.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        params.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        params.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        params.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        params.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        params.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        params.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        params.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        // Sent as text, so no time choice goes out as "0".
        params.put("datetimescree", timeId + "");
        params.put("scope", rangeId + "");
        if (postId > 0) {
            // For example, postType "2" with postId 15 is sent as "2|15".
            params.put("position", postType + "|" + postId);
        }
        // Request code 355 routes the response to the Bind branch of onSuccess. Config.pageSize
        // sets the number of rows per page.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, this);
    }

    @Override
    protected String setTitleString() {
        return "材料申购";
    }

    /**
     * Called on the main thread for String events. Only "AllCustomerList" acts: it turns
     * broadcasting on and loads the next page.
     */
    public void onEventMainThread(String redPeople) {
        if (redPeople.equals("AllCustomerList")) {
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
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    /**
     * Responses are routed by request code. Every code first hides the loading dialog and ends the
     * pull-to-refresh animation.
     */
    @Override
    public void onSuccess(String json, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (type == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(json);
                if (isSendBR == 1) {
                    // Sends the full row list to receivers of "com.cloudcubic.mobile.refresh" in
                    // this app's package only, because of setPackage.
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (type == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // Posts Boolean true on EventBus before showing the server message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (type == 357) {//筛选的条件数据
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // Filter categories must be bound before the list request so the "more" panel is
                // ready when rows arrive.
                mScreenTypeBind(jsonObject);
                getData();//数据请求
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (type == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                // After a success message the current page is reloaded with the same filters.
                getData();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object json, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The broadcast goes out even when the request fails, carrying whatever rows are loaded.
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, json);//添加缺省页
        // Undoes a pull-up increment. For example, a failed page 3 leaves pageIndex at 2, so the
        // next pull-up retries page 3.
        if (pageIndex > 1)
            pageIndex--;
        // If the first page fails and nothing is loaded, the activity closes.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * 所有客户列表
     */
    public void Bind(String json) {
        JSONObject jsonRows = JSON.parseObject(json);
        String data = jsonRows.getString("data");
        // The "data" field is read as a string and parsed again as its own JSON object holding
        // "rows", "totalCount" and "screeModule".
        JSONObject jsonArr = JSON.parseObject(data);
        // Page 1 replaces the rows instead of appending. Its "screeModule" also feeds the tab
        // options, but only while isAddScreen is still false.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(jsonArr);
            }
        }
        // If "rows" is absent nothing is added, but the adapter is still notified below.
        JSONArray jsonArray = JSON.parseArray(jsonArr.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject Obj = JSON.parseObject(jsonArray.get(i).toString());
                if (Obj != null) {
                    AllCustomerList Items = new AllCustomerList();
                    Items.id = Obj.getIntValue("projectId");
                    // The displayed project name joins the property, floor and room fields with no
                    // separator.
                    Items.projectName = Obj.getString("propertyName") + Obj.getString("floorCode") + Obj.getString("roomCode");
                    Items.customerName = Obj.getString("clientname");
                    Items.companycode = Obj.getString("companyCode");
                    Items.customerMobile = Obj.getString("contactMobile");
                    Items.time = Obj.getString("converDateTime");
                    Items.createName = Obj.getString("createName");
                    Items.business = Obj.getString("clerkUserName");
                    Items.design = Obj.getString("designname");
                    Items.service = Obj.getString("serviceName");
                    Items.companyname = Obj.getString("companyname");
                    // These fields are set to empty values because this list does not fill them.
                    Items.gcName = "";
                    Items.jlName = "";
                    Items.exName = "";
                    Items.lables = new ArrayList<>();
                    Items.custType = "";
                    Items.stress = Obj.getString("level");
                    Items.measure = Obj.getString("measurementStr");
                    Items.negotiateCount = Obj.getIntValue("talkCount");
                    Items.negotiate = Obj.getString("talkCountStr");
                    // The page-level total count is copied into every row.
                    Items.custSum = jsonArr.getIntValue("totalCount");
                    mList.add(Items);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 所有客户顶部筛选数据列表(时间/范围/职务),需请求一下接口获取
     */
    public void mScreenBind(JSONObject obj) {
        // Rebuilds the Time/Range/Post tab options from "screeModule".
        mScreenEntity.clear();
        JSONArray jsonArray = JSON.parseArray(obj.getString("screeModule"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonObject != null) {
                    AllCustomerEntity allCustomerEntity = new AllCustomerEntity();
                    allCustomerEntity.name = jsonObject.getString("name");
                    allCustomerEntity.mScreenList = new ArrayList<>();
                    JSONArray Arr = JSON.parseArray(jsonObject.getString("chilModuleRows"));
                    if (Arr != null) {
                        for (int s = 0; s < Arr.size(); s++) {
                            JSONObject Obj = JSON.parseObject(Arr.get(s).toString());
                            if (Obj != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                // "职务" entries carry a type and a nested list of people from
                                // "userRows". Other entries carry an id and start unselected, with
                                // state 0.
                                if (jsonObject.getString("name").equals("职务")) {
                                    changeScreen.name = Obj.getString("str");
                                    changeScreen.type = Obj.getString("type");
                                    changeScreen.userList = new ArrayList<>();
                                    JSONArray userArr = JSON.parseArray(Obj.getString("userRows"));
                                    if (userArr != null) {
                                        for (int j = 0; j < userArr.size(); j++) {
                                            JSONObject userObj = JSON.parseObject(userArr.get(j).toString());
                                            if (userObj != null) {
                                                ChangeScreen change = new ChangeScreen();
                                                change.id = userObj.getIntValue("id");
                                                change.name = userObj.getString("userName");
                                                changeScreen.userList.add(change);
                                            }
                                        }
                                    }
                                } else {
                                    changeScreen.id = Obj.getIntValue("id");
                                    changeScreen.name = Obj.getString("str");
                                    changeScreen.state = 0;
                                    changeScreen.userList = new ArrayList<>();
                                }
                                allCustomerEntity.mScreenList.add(changeScreen);
                            }
                        }
                    }
                    mScreenEntity.add(allCustomerEntity);
                }
            }
        }
    }

    /**
     * 所有客户其余列表数据筛选(如报备状态/客户类型/竞争对象等),需请求一下接口获取
     */
    public void mScreenTypeBind(JSONObject obj) {
        // Rebuilds the "more" panel from the morescreen response, under
        // data.rows[].chilModuleArr[].
        mScreenTypeEntity.clear();
        JSONObject datObj = JSON.parseObject(obj.getString("data"));
        JSONArray jsonArray = JSON.parseArray(datObj.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonObject != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = jsonObject.getString("moduleStr");
                    // Each category passes 3 to the adapter, except "参与活动", which passes 1.
                    entity.number = 3;
                    if (jsonObject.getString("moduleStr").equals("参与活动")) {
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<>();
                    JSONArray Arr = JSON.parseArray(jsonObject.getString("chilModuleArr"));
                    if (Arr != null) {
                        for (int j = 0; j < Arr.size(); j++) {
                            JSONObject Obj = JSON.parseObject(Arr.get(j).toString());
                            if (Obj != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = Obj.getIntValue("id");
                                screen.name = Obj.getString("str");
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
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            case R.id.stick_btn://置顶
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            /******************************   筛选相关方法   ************************/
            case R.id.list_view://白色透明的区域
                // Tapping the dimmed area closes the panel and resets every tab flag, so the next
                // tab tap opens fresh.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx://二级菜单的清除
                // Clears the marks and pending choices in the "more" panel only. The submitted
                // filters and the list stay as they are until submit is pressed.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn://二级菜单的提交
                // Commits the pending choices, replacing the earlier submission, and reloads from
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
        // Each tab handler toggles: when its flag is 0 it becomes the only open tab, otherwise the
        // panel closes. Tapping another tab while one is open switches to it in one tap.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            // Fills mScreenList with the "时间" options. If no first page has loaded yet, no entry
            // matches and the list keeps its old contents.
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
        // The people column shows right away only when a person has already been chosen.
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
     * 打开一个其余二级菜单
     */
    @Override
    public void tabRight1() {
        // The "more" panel needs no data copy, because its adapter is bound directly to
        // mScreenTypeEntity.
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
     * Sets all four tab flags at once. Callers pass at most a single 1.
     */
    private void setClearNumberScreen(int s1, int s2, int s3, int s4) {
        isScreen1 = s1;
        isScreen2 = s2;
        isScreen3 = s3;
        isScreen4 = s4;
    }

    /**
     * Copies references, not options, so marking an item in mScreenList also marks the stored
     * option. The first entry whose name matches wins.
     */
    private void setScreenData(String nameStr) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(nameStr)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes the working list back into the named category, refilling it with the same objects.
     */
    private void setScreenDataState(String nameStr) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(nameStr)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The break leaves only the inner loop, so every category is searched for an option with this
     * name. That option's people are replaced with mUserList.
     */
    private void setScreenUserDataState(String nameStr) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(nameStr)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unmarks every person under every post, so only one person stays marked after a new pick.
     */
    private void setScreenUserDataClearState(String nameStr) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(nameStr)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int z = 0; z < mScreenEntity.get(i).mScreenList.get(j).userList.size(); z++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(z).state = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Unmarks the options of the open tab. Because these are shared objects, the stored selection
     * is cleared as well.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gencenter_list) {//列表的点击
            AllCustomerList clientItem = null;
            // A position outside mList is caught and treated as a missing item, which shows a
            // toast instead of crashing.
            try {
                clientItem = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (clientItem == null) {
                ToastUtils.showShortToast(this, "该客户暂无详情！");
                return;
            }
            // Stores the project name through Config before opening the purchase screen, which
            // gets only the project id.
            Config.setCameraProjectAddress(this, clientItem.projectName);
            Intent intent = new Intent(this, MaterialPurchaseActivity.class);
            intent.putExtra("projectId", clientItem.id);
            startActivity(intent);
        } else if (parent.getId() == R.id.type_list) {//筛选态
            // Time and range picks mark the one chosen option, store its id, close the panel and
            // reload from page 1.
            if (isScreen1 == 1) {//时间
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(position);
                timeId = changeScreen.id;
                changeScreen.state = 1;
                mScreenList.set(position, changeScreen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen2 == 1) {//范围
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(position);
                rangeId = changeScreen.id;
                changeScreen.state = 1;
                mScreenList.set(position, changeScreen);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {//职务
                // A post tap does not reload. It shows that post's people and keeps the post type
                // pending until a person is picked.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(position);
                postName = changeScreen.name;
                selPostType = changeScreen.type;
                mUserList.clear();
                mUserList.addAll(changeScreen.userList);
                changeScreen.state = 1;
                mScreenList.set(position, changeScreen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {//职务人员更新信息
            // Picking a person commits both the pending post type and the person id, then closes
            // the panel and reloads from page 1.
            setScreenUserDataClearState("职务");
            ChangeScreen changeScreen = mUserList.get(position);
            postId = changeScreen.id;
            postType = selPostType;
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
     * 基础筛选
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
        // These three views route to onClick: the dimmed area, clear and submit.
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel and only otherwise finishes. Returning false
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {//如果筛选的View是显示态，则直接关闭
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
        // Empties the rows and unregisters from EventBus so events no longer reach a destroyed
        // activity.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
