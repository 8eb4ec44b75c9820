/*
 * Shows a paged list of projects fetched from the djprojectlist finance endpoint, with a keyword
 * search and a drop-down filter panel whose options arrive with the first page of results. getData
 * builds the POST parameters from the shared filter fields (keyWord, timeId, rangeId, postType,
 * postId) and from pageIndex. The reply comes back through onSuccess under flag 355, and Bind
 * turns it into list rows; on the first unfiltered load, Bind also fills the filter groups through
 * mScreenBind. Tab clicks open the panel and copy one group into mScreenList, and item clicks in
 * the panel set a filter field, reset pageIndex to 1 and reload. Pull-down clears every filter and
 * reloads page one, pull-up asks for the next page, and tapping a project opens its deposit list.
 */
package com.mobile.cloudcubic.home.finance.owner.deposit;

import android.content.Intent;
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
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectListAdapter;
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
 * Acts as the click listener for its own buttons and both panel lists, and as the callback for the
 * four filter tabs. One onItemClick serves the project list, the option list and the user list,
 * and tells them apart by the parent view id.
 */
public class ProjectListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {

    private SideslipListView gencenter_list;
    private Button mStickBtn;
    private Button mAmapLoc;
    private PullToRefreshScrollView mScrollView;

    private ProjectListAdapter recordAdapter;
    /**
     * Rows shown in the project list. The list is passed to the adapter at creation, then cleared
     * or appended to in place, with the adapter notified afterwards.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    /**
     * One-based page number sent with each request. It is reset to 1 whenever a filter or keyword
     * changes, raised by pull-up and by the AllCustomerList event, and lowered again by onFailure
     * when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * False until the filter groups have been parsed from a first page. Bind reads screeModule
     * only while this is false, and pull-down sets it back so the next page one rebuilds the
     * groups.
     */
    private boolean isAddScreen;//是否是第一次加载筛选 布局

    private String url;
    private Button mSubmitBtn;
    private TextView mClearScreenTx;
    private ListView mTypeList;//职务列表
    private ListView mChildList;//用户列表
    private RelativeLayout mListRela;
    private View mViewList;

    private ScrollView mTypeChildView;//参与活动
    private ListViewScroll mTypeChildList;

    /*这些变量用来记录点击选择状态*/
    private int isScreen1;
    /**
     * Together with isScreen1, these flags mark which of the four tabs owns the open panel.
     * setClearNumberScreen writes all four at once, so at most one is 1, and onItemClick reads
     * them to decide which filter a tapped option sets.
     */
    private int isScreen2;
    private int isScreen3;
    private int isScreen4;

    private String keyWord = "";//查询关键字
    /**
     * Master copy of the filter groups parsed from screeModule, each with its options.
     * setScreenData copies out of it, and the setScreen...State methods write back into it.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    /**
     * Groups built by mScreenTypeBind and shown in the multi-select view; their option states are
     * reset by the clear button.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();//参与动态
    /**
     * Options of the group whose tab is open. setScreenData fills it, and mTypeList shows it.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    /**
     * Users under the position option picked last, shown in mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();//用户集合
    private AllCustomerScreenAdapter mTypeAdapter;

    private ChangeScreenAdapter mScreenAdapter;
    private ChangeScreenAdapter mScreenUserAdapter;
    /**
     * Ids of the chosen time option, range option and user. A value of 0 means nothing is chosen,
     * and getData sends the position only when postId is above 0.
     */
    private int timeId, rangeId, postId;
    private String postName;//岗位名称
    private String postType;//岗位类型(权限)

    /**
     * Picks from the multi-select panel. The map is handed to mTypeAdapter, emptied by the clear
     * button and by pull-down, and copied into mSubmitSelectId when submit is pressed.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();//选择筛选提交用的

    @Override
    protected String setTitleString() {
        return "项目列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives String
        // events posted on the default bus while the activity lives.
        EventBus.getDefault().register(this);

        SysApplication.getInstance().addActivity(this);
        // A title passed in the intent replaces the default one; a missing or empty extra keeps
        // the default.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search_view);
        // Prefills the search box from the searchStr extra of the starting intent.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setSettingTable(1, 1, 0, 0);
        // The first two tab slots get labels and the last two stay empty. The tab labelled 项目 is
        // served by tabCenter, which loads the 范围 group.
        tabBtn.setContent("时间", "项目", "", "");
        tabBtn.setOnTabClick(this);

        // Must run before the adapters below are attached, because it looks up mTypeList,
        // mChildList and mTypeChildList. Calling setAdapter on them while they are still null
        // would throw a NullPointerException.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search starts again from page one. Any "&keyword=" text in the string is
                // removed, so only the remaining words are sent as keyWord.
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        // Endpoint for every getData call. It is set before the first getData at the end of
        // onCreate.
        url = "/newmobilehandle/Finance.ashx?action=djprojectlist";
        recordAdapter = new ProjectListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id
                .pullScrollview);
        // Mode BOTH enables both pull-down refresh and pull-up paging, handled by the listener
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase
                .Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets the search, every filter id and name, and both selection maps,
                // so the reload is an unfiltered page one that also rebuilds the filter groups.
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
                isAddScreen = false;//再次加载筛选 布局
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {

                // Asks for the next page. Bind appends the rows because pageIndex is no longer 1,
                // and onFailure steps the number back if this load fails.
                pageIndex++;
                getData();
            }
        });
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        // Both panel lists send clicks to onItemClick, which checks the parent id to see which
        // list was tapped.
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);//职务点击

        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);//职务的用户点击

        // First load, with no keyword and all ids at 0. Page one comes back unfiltered, and Bind
        // reads the filter groups from it.
        getData();

    }

    /**
     * 获取数据
     */
    public void getData() {
        // Shows the loading dialog; onSuccess and onFailure hide it again.
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        // The ids are sent as text, so an unpicked time or range goes out as "0".
        map.put("keyWord", keyWord);
        map.put("datetimescree", timeId + "");
        map.put("scope", rangeId + "");
        // The post filter is sent only once a person has been picked, as type and id joined by "|".
        if (postId > 0) {
            map.put("position", postType + "|" + postId);
        }
        // Flag 355 tags the reply so that onSuccess hands it to Bind. pageIndex and
        // Config.pageSize select which slice of rows the server returns.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    /*发送广播*/
    private int isSendBR;//1发送广播

    /*客户处理章选择后的事件*/
    public void onEventMainThread(String str) {
        // Only the "AllCustomerList" event is handled. It turns on broadcasting and loads the
        // following page. After that, every later page load, whether it succeeds or fails,
        // broadcasts the whole mList with the com.cloudcubic.mobile.refresh action, since isSendBR
        // stays 1 once set.
        if (str.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The views looked up in onCreate and initScreenView all come from this layout.
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog and the pull-to-refresh indicator are stopped first, whatever the
        // flag or status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            // Utils.jsonIsTrue gives the parsed reply. Status 200 counts as success; any other
            // status shows the server's msg in a dialog.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
                // The broadcast carries mList after Bind has updated it, and setPackage limits
                // delivery to this app.
                if (isSendBR == 1) {
                    sendBroadcast(new Intent().putExtra("customerList", mList)
                            .setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (flag == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                mScreenTypeBind(json);
                getData();
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (flag == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // On success of flag 20872, a Boolean true is posted on the default EventBus
                // before the message is shown.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (flag == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // On success of flag 732, the message is shown as a toast and the list is reloaded
                // with the current pageIndex.
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Listeners of the refresh broadcast still get the current list when a load fails.
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList)
                    .setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, result);
        // A failed page beyond the first is undone, so the next pull-up asks for the same page
        // again. For example, a failed page 3 leaves pageIndex at 2, and the next pull-up requests
        // 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // When page one fails and nothing has been loaded yet, the activity closes instead of
        // staying empty.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /*客户list的绑定数据*/
    public void Bind(String result) {
        // The rows and the filter groups both sit inside the reply's data string, which is parsed
        // a second time as its own object.
        JSONObject jsonObject = JSON.parseObject(result);
        JSONObject json = JSON.parseObject(jsonObject.getString("data"));
        // Page one replaces the list; any other page is appended to the rows already shown.
        if (pageIndex == 1) {
            mList.clear();
            // Groups are parsed only on the first page-one load after start or after pull-down. A
            // filter pick also reloads page one, and skipping the parse then keeps the options and
            // their checked states intact.
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(json);
            }
        }
        JSONArray array = JSON.parseArray(json.getString("rows"));
        // When rows is absent, no rows are added, but the adapter is still notified, so a cleared
        // page one shows an empty list.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is re-parsed from its string form, and null entries are skipped.
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    AllCustomerList item = new AllCustomerList();
                    item.id = object.getIntValue("id");
                    item.projectName = object.getString("projectFullName");

                    // customerName holds a fixed label rather than a name, and companyname holds
                    // the partner company shown with it.
                    item.customerName = "合作单位:";
                    item.companyname = object.getString("companyName");


                    item.gcName = object.getString("clerkName");//本来是gcName 字段，公用了字段
                    // Each role label is set only when its name is non-empty, so a null or empty
                    // clerk, designer or service name leaves its label blank too.
                    if (!TextUtils.isEmpty(item.gcName)) {
                        item.business = "业务:";
                    } else {
                        item.business = "";
                    }
                    item.jlName = object.getString("designerName");//本来是jlName字段，公用了字段
                    if (!TextUtils.isEmpty(item.jlName)) {
                        item.design = "设计:";
                    } else {
                        item.design = "";
                    }
                    item.exName = object.getString("serviceName");//本来是exName字段，公用了字段
                    if (!TextUtils.isEmpty(item.exName)) {
                        item.service = "客服:";
                    } else {
                        item.service = "";
                    }

                    mList.add(item);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();

    }

    /*筛选，如果返回的有筛选就更新筛选的选项*/
    public void mScreenBind(JSONObject json) {
        // Rebuilds the groups from scratch, so earlier checked states are lost. Bind calls it only
        // while isAddScreen is false.
        mScreenEntity.clear();
        // Each screeModule entry becomes one group, and the group's chilModuleRows become its
        // options.
        JSONArray array = JSON.parseArray(json.getString("screeModule"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    AllCustomerEntity item = new AllCustomerEntity();
                    item.name = object.getString("name");
                    item.mScreenList = new ArrayList<>();
                    JSONArray childarray = JSON.parseArray(object.getString("chilModuleRows"));
                    if (childarray != null) {
                        for (int j = 0; j < childarray.size(); j++) {
                            JSONObject childobject = JSON.parseObject(childarray.get(j).toString());
                            if (childobject != null) {
                                ChangeScreen childitem = new ChangeScreen();
                                // Options in the 职务 group carry a type and their own userRows list
                                // instead of an id. The chosen type and user id later form the
                                // position parameter in getData.
                                if (object.getString("name").equals("职务")) {//职务是有用户的
                                    childitem.name = childobject.getString("str");
                                    childitem.type = childobject.getString("type");//有可能是类型，类型则是用来调用不同的职务动态
                                    childitem.userList = new ArrayList<>();
                                    JSONArray userarray = JSON.parseArray(childobject.getString("userRows"));
                                    if (userarray != null) {
                                        for (int k = 0; k < userarray.size(); k++) {
                                            JSONObject userobject = JSON.parseObject(userarray.get(k).toString());
                                            if (userobject != null) {
                                                ChangeScreen item2 = new ChangeScreen();
                                                item2.id = userobject.getIntValue("id");
                                                item2.name = userobject.getString("userName");
                                                childitem.userList.add(item2);
                                            }
                                        }
                                    }
                                } else {
                                    // Options in every other group keep an id, which becomes
                                    // timeId or rangeId when picked. They start unchecked and get
                                    // an empty user list.
                                    childitem.id = childobject.getIntValue("id");
                                    childitem.name = childobject.getString("str");
                                    childitem.state = 0;
                                    childitem.userList = new ArrayList<>();
                                }
                                item.mScreenList.add(childitem);
                            }
                        }
                    }
                    mScreenEntity.add(item);
                }
            }
        }
    }

    /*参与动态*/
    public void mScreenTypeBind(JSONObject json) {
        // Clears and rebuilds the multi-select groups from data.rows of a flag 357 reply, then
        // refreshes mTypeAdapter.
        mScreenTypeEntity.clear();
        JSONObject jsonObject = JSON.parseObject(json.getString("data"));
        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    AllCustomerEntity item = new AllCustomerEntity();
                    item.name = object.getString("moduleStr");
                    // Every group starts at 3, and only the group whose moduleStr is 参与活动 is
                    // switched to 1.
                    item.number = 3;//没有勾勾
                    if (object.getString("moduleStr").equals("参与活动")) {
                        item.number = 1;//多选
                    }
                    item.mScreenList = new ArrayList<>();
                    // Each chilModuleArr entry becomes an unchecked option holding its id and its
                    // str text.
                    JSONArray childarray = JSON.parseArray(object.getString("chilModuleArr"));
                    if (childarray != null) {
                        for (int j = 0; j < childarray.size(); j++) {
                            JSONObject childobject = JSON.parseObject(childarray.get(j).toString());
                            if (childobject != null) {
                                ChangeScreen childitem = new ChangeScreen();
                                childitem.id = childobject.getIntValue("id");
                                childitem.name = childobject.getString("str");
                                childitem.state = 0;
                                item.mScreenList.add(childitem);
                            }
                        }
                    }
                    mScreenTypeEntity.add(item);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn:
                // Scrolls the inner ScrollView of the pull-to-refresh view back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            case R.id.list_view://筛选的半透明布局点击
                // Tapping the dimmed area closes the panel and clears the tab style without
                // changing any filter or reloading.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.submit_btn://参与活动的提交按钮
                // The panel picks are copied into mSubmitSelectId, and the list reloads from page
                // one with the panel closed.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx://参与活动的清空按钮
                // Unchecks every option in every multi-select group and empties selectId, but does
                // not reload the list.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void tabLeft() {
        // Each tab first shows the view it needs and hides the others. Its isScreen flag then
        // decides between opening and closing, so a second tap on the same tab closes the panel,
        // while a tap on another tab opens it.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            // Copies the 时间 group's options into mScreenList. If no group has that name, mTypeList
            // keeps whatever it showed before.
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
            // The center tab loads the options of the 范围 group.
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
        // The user list is shown only once a user has been picked, so reopening the tab shows the
        // earlier users beside the positions.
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
        // The fourth tab shows the multi-select view instead of the option list, and it does not
        // call setScreenData.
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
     * The parameters map to isScreen1 through isScreen4 in order. Callers pass a single 1 to mark
     * the open tab, or all zeros when the panel closes.
     */
    private void setClearNumberScreen(int star, int tag, int post, int type) {
        isScreen1 = star;
        isScreen2 = tag;
        isScreen3 = post;
        isScreen4 = type;
    }

    private void setScreenData(String Name) {
        // Looks the group up by name; the first match wins, and the adapter is notified only when
        // a match is found.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(Name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /*点击完毕之后设置选择*/
    private void setScreenDataState(String Name) {
        // Puts mScreenList back into the named group after a pick. mScreenList was copied from
        // that same group, so clear and addAll restore the same option objects, now carrying their
        // new checked state.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(Name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /*点击完职务的用户，设置职务用户的状态*/
    private void setScreenUserDataState(String Name) {
        // Searches every group for an option named Name and replaces that option's user list with
        // mUserList. The break leaves only the inner loop, so later groups are still searched.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(Name)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /*清空用户的状态*/
    private void setScreenUserDataClearState(String Name) {
        // Unchecks every user under every option of the named group, so after the next pick only
        // one user across all positions is checked.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(Name)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
                    }
                }
                break;
            }
        }
    }

    /*点击一次筛选，恢复所有点击状态为未点击*/
    private void setScreenDataClearState() {
        // Unchecks the options currently shown, so that the next pick leaves exactly one checked.
        // The objects are shared with the group in mScreenEntity, so the group sees the change as
        // well.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;//设置所有状态为未点击，0
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The project list, the option list and the user list all arrive here, and the parent id
        // chooses the branch.
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList item = null;
            // A position outside mList is caught and logged, and the user gets a no-details toast
            // instead of a crash.
            try {
                item = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (item == null) {
                ToastUtils.showShortToast(this, "该记录暂无详情！");
                return;
            }

            // Opens the deposit list for the tapped project and passes its id.
            Intent intent = new Intent(this, ProjectDepositListActivity.class);
            intent.putExtra("id", item.id);//项目保证金列表
            startActivity(intent);
        } else if (parent.getId() == R.id.type_list) {
            // In the 时间 group, a pick replaces the previous one, sets timeId, closes the panel and
            // reloads page one; the 范围 branch below does the same for rangeId. For example,
            // picking an option with id 2 sends datetimescree as "2" with page 1.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen item = mScreenList.get(position);
                timeId = item.id;
                item.state = 1;//0-->1
                mScreenList.set(position, item);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen item = mScreenList.get(position);
                rangeId = item.id;
                item.state = 1;//0-->1
                mScreenList.set(position, item);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {//点击职务，要显示用户了
                // Picking a position does not reload. It stores the position's name and type,
                // shows its users, and waits for a user pick to set postId.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen item = mScreenList.get(position);
                postName = item.name;
                postType = item.type;
                mUserList.clear();
                mUserList.addAll(item.userList);
                item.state = 1;//0-->1
                mScreenList.set(position, item);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {//职务的用户点击
            // A user pick unchecks every user under 职务, checks this one, stores its id as postId
            // and reloads page one. getData then sends position as postType|postId; for example, a
            // type "t" with id 12 gives "t|12".
            setScreenUserDataClearState("职务");
            ChangeScreen item = mUserList.get(position);
            postId = item.id;
            item.state = 1;//0-->1
            mUserList.set(position, item);
            //显示职务下面用户的状态
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex = 1;
            getData();
        }
    }

    private SearchView searchView;   //搜索控件
    private ScreenTermTabView tabBtn; //筛选控件


    /*初始化 筛选 布局*/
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
        // The dimmed background and the panel's clear and submit buttons all go to onClick, which
        // tells them apart by view id.
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the base handling is not called. An open filter panel is closed first,
        // and the activity finishes only when the panel is already hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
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
        // Empties mList, and the EventBus registration from onCreate is undone below so that no
        // more events reach this activity.
        mList.clear();

        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

}
