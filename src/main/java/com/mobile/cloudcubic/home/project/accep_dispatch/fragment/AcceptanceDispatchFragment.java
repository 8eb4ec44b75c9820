/*
 * Shows a paged, filterable list of acceptance-dispatch records split into three states (not
 * dispatched, not reviewed, reviewed). Startup requests the header endpoint (code 357); on success
 * the fixed three-entry title bar is built, the first state selected, and getData fires the list
 * POST (code 355), whose rows Bind parses. getData sends the keyword, the committed filter map
 * mSubmitSelectId and the time, range and position ids, and appends generalIndex to the URL.
 * Filter groups from the first page-1 response drive a panel where selectId is staged and copied
 * on submit, while time, range and position picks reload at once. Pull-down clears every filter
 * and reloads page 1, pull-up fetches the next page, and a failure rolls pageIndex back.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.accep_dispatch.AcceptanceDispatchDetailsActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.adapter.AcceptanceDispatchListAdapter;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersTitleBarAdapter;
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
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//验收派单
public class AcceptanceDispatchFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenButtonTabView.onScreenTabCick {
    private Button mStickBtn, mAmapLoc;//返回顶部、地图定位
    private SideslipListView gencenter_list;//客户集合
    /**
     * Rows shown by recordAdapter; page 1 replaces them, later pages append. The same list is sent
     * in the refresh broadcast and cleared in onDestroyView.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    private AcceptanceDispatchListAdapter recordAdapter;

    private PullToRefreshScrollView mScrollView;
    private TextView mClearScreenTx;//清空筛选
    private Button mSubmitBtn;//提交
    /**
     * Guards mScreenBind so the filter model is parsed only from the first page-1 response after
     * creation or after a pull-down reset, not on every reload.
     */
    private boolean isAddScreen;
    private SearchView searchView;//搜索
    /**
     * One-based page number sent with each list request; pull-up and the EventBus refresh
     * increment it, tab or filter changes reset it to 1, and onFailure steps it back.
     */
    private int pageIndex = 1;
    private String keyWord = "";//搜索字段
    private ScreenButtonTabView tabBtn;//筛选菜单
    private RelativeLayout mListRela;
    private View mViewList;
    private ListView mTypeList, mChildList;//筛选内容
    /**
     * Filter groups parsed from "screeModule", looked up by group name such as "时间", "范围" or "职务";
     * their child items carry the selection state the panel shows.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();//筛选模式
    /**
     * Groups filled by mScreenTypeBind and shown through mTypeAdapter in mTypeChildList; the clear
     * button resets the state of every child item here.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();//筛选模式
    private AllCustomerScreenAdapter mTypeAdapter;//筛选适配器
    private ListViewScroll mTypeChildList;//筛选内容
    private ScrollView mTypeChildView;
    private ChangeScreenAdapter mScreenAdapter;//时间/范围筛选适配器
    private ChangeScreenAdapter mScreenUserAdapter;//职务筛选适配器

    /**
     * Working copy of one group's children shown in mTypeList; addAll copies references, so state
     * set here also marks the group's own items before setScreenDataState writes the list back.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();//时间/范围筛选
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();//成员筛选

    /**
     * onItemClick on type_list tests isScreen1, then isScreen2, then isScreen3 to decide whether a
     * tap sets the time, range or position filter; setClearNumberScreen(0, 0, 0, 0) resets them
     * whenever the panel closes.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;//默认为0，1为时间，2为范围，3为职务
    /**
     * Zero means no filter: timeId and rangeId are always sent, as "0" when unset, while postId is
     * sent only when above zero.
     */
    private int timeId, rangeId, postId;//时间/范围/人员id
    private String postName, postType;//职务，成员分类

    private String url;
    /**
     * Appended to url as the tabIndex query value, so the title bar and the tab view both pick
     * which state's records load.
     */
    private int generalIndex = 0;//0未派单，1未审核，2已审核
    private RecyclerView mTitleRecyclerview;//顶部头部
    private WorkersTitleBarAdapter mTitleAdapter;//顶部头部
    private List<AllTitleBar> mTitleBar = new ArrayList<>();//顶部头部
    /**
     * Staged choices keyed by group name; the same map instance is handed to mTypeAdapter, and
     * only the submit button copies it into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<>();//筛选数据
    /**
     * Committed filters that getData reads; an absent key becomes an empty parameter.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();//提交筛选数据

    /**
     * Set to 1 by the refresh event; from then on each list response or failure broadcasts mList.
     */
    private int isSendBR;
    /**
     * Inflated root kept so initScreenView can look up the filter panel views after inflation.
     */
    private View view = null;

    /**
     * Inflates the layout, wires search, tabs, list and pull-to-refresh, then issues the header
     * request; the list itself is first loaded only from the 357 success handler.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_accep_dispatch_fragment_acceptancedispatch_fragment, null);
        // Registration pairs with the unregister in onDestroyView; it lets onEventMainThread
        // receive String events.
        EventBus.getDefault().register(this);
        gencenter_list = view.findViewById(R.id.gencenter_list);
        mStickBtn = view.findViewById(R.id.stick_btn);
        mAmapLoc = view.findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        // The map-location button is wired but hidden, so its click case in onClick is reachable
        // only if it is shown again.
        mAmapLoc.setVisibility(View.GONE);
        searchView = view.findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = view.findViewById(R.id.tabBtn_view);
        tabBtn.setContent("未派单", "未审核", "已审核");
        tabBtn.setOnTabClick(this);
        mTitleRecyclerview = view.findViewById(R.id.title_recyclerview);
        // Must run before the adapter setup below, because it assigns mTypeList, mChildList and
        // mTypeChildList from the inflated view.
        initScreenView();//筛选布局
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // A search text of "&keyword=abc" becomes "abc" here; a new search restarts at
                // page 1.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        // Ends with "tabIndex=" so getData can append generalIndex, giving "...tabIndex=1" for the
        // not-reviewed state.
        url = "/newmobilehandle/applyAccept.ashx?action=list&tabIndex=";
        recordAdapter = new AcceptanceDispatchListAdapter(getContext(), mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        gencenter_list.setOnItemClickListener(this);

        mScrollView = view.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions: down resets and reloads, up appends the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops the keyword, staged and committed filters, time, range and
                // position choices, and isAddScreen, so the next page-1 response rebuilds the
                // filter model.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();//筛选数据
                mSubmitSelectId.clear();//筛选数据
                timeId = postId = rangeId = 0;
                postType = postName = "";
                isAddScreen = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Next page; if the request fails, onFailure decrements pageIndex so a later
                // pull-up asks for the same page again.
                pageIndex++;
                getData();
            }
        });
        // The type adapter gets selectId itself, so the clear button's selectId.clear() and the
        // submit copy see the same map.
        mTypeAdapter = new AllCustomerScreenAdapter(getContext(), mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(getActivity(), mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        // Both filter lists share this fragment's onItemClick, which tells them apart by parent
        // id.
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(getActivity(), mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // Shows the loader and requests the header data with code 357; onSuccess then builds the
        // title bar and calls getData.
        setLoadingDiaLog(true);//加载提示框出现
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=getpietab", 357, this);//顶部头部
        return view;
    }

    /**
     * Builds the list POST: each filter parameter reads mSubmitSelectId by its Chinese group name,
     * or "" when absent, and the page, page size and code 355 go to the paged request helper.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyWord", keyWord);
        map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        // The "客户类型" choice is sent under both projecttype and newProjectType.
        map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        map.put("datetimescree", "" + timeId);
        map.put("scope", "" + rangeId);
        // Position is sent as type and id joined by a bar: postType "2" with postId 15 gives
        // "2|15"; with postId 0 the key is left out.
        if (postId > 0)
            map.put("position", postType + "|" + postId);
        _Volley().volleyStringRequest_POST_PAGE(url + generalIndex, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * 刷新列表
     */
    public void onEventMainThread(String isRefresh) {
        // Only the "AllManagementList" event is handled; it advances pageIndex, so the reply is
        // appended as the next page, and it turns on the broadcast of mList.
        if (isRefresh.equals("AllManagementList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply first hides the loader and ends any pull refresh before the result is
        // handled by request code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // On status 200, code 732 toasts the message and reloads the list at the current page,
        // while code 20872 posts Boolean true on EventBus and shows the message in a finishing
        // alert; other statuses show the message.
        if (code == 732 || code == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {//成功
                if (code == 732) {
                    ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
                    getData();
                } else {
                    // A Boolean event; this fragment's String handler does not receive it.
                    EventBus.getDefault().post(true);
                    DialogBox.alertFins(getActivity(), json.getString("msg"));
                }
            } else {
                DialogBox.alert(getActivity(), json.getString("msg"));
            }
        } else if (code == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {//成功
                // Rows are bound before the broadcast so receivers get the updated mList.
                Bind(result);
                if (isSendBR == 1) {
                    try {
                        // setPackage limits delivery to this app's own package; any exception is
                        // printed so the list still shows.
                        getActivity().sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getActivity().getPackageName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                DialogBox.alertFins(getActivity(), json.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {//成功
                // The tab set is fixed here: ids 0, 1, 2 match generalIndex values, and the
                // response's content beyond its status is not read.
                int[] id = {0, 1, 2};
                String[] name = {"未派单", "未审核", "已审核"};
                mTitleBar.clear();
                for (int i = 0; i < 3; i++) {
                    AllTitleBar entity = new AllTitleBar();
                    entity.id = id[i];
                    entity.name = name[i];
                    // The first entry starts selected and sets generalIndex to 0.
                    if (i == 0) {
                        generalIndex = entity.id;
                        entity.isCheck = 1;
                    }
                    mTitleBar.add(entity);
                }
                // With the three fixed entries this branch runs, giving a three-column grid that
                // cannot scroll vertically.
                if (mTitleBar.size() > 1) {
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), mTitleBar.size()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    mTitleRecyclerview.setLayoutManager(layoutManager);
                    mTitleAdapter = new WorkersTitleBarAdapter(getActivity(), mTitleBar);
                    mTitleAdapter.setAllTitleBarFace(new WorkersTitleBarAdapter.AllTitleBarFace() {
                        @Override
                        public void getClick(int position) {
                            // Tapping the selected entry does nothing, which avoids a duplicate
                            // reload.
                            if (mTitleBar.get(position).isCheck == 1) {
                                return;
                            }
                            // Single selection: every entry is unchecked, then only the tapped one
                            // is checked.
                            for (int i = 0; i < mTitleBar.size(); i++) {
                                AllTitleBar entity = mTitleBar.get(i);
                                entity.isCheck = 0;
                                mTitleBar.set(i, entity);
                            }
                            AllTitleBar entity = mTitleBar.get(position);
                            entity.isCheck = 1;
                            mTitleBar.set(position, entity);
                            mTitleAdapter.notifyDataSetChanged();
                            // A state switch restarts at page 1 and takes generalIndex from the
                            // entry's id.
                            pageIndex = 1;
                            generalIndex = mTitleBar.get(position).id;
                            getData();
                        }
                    });
                    mTitleRecyclerview.setAdapter(mTitleAdapter);
                } else {
                    mTitleRecyclerview.setVisibility(View.GONE);
                }
                // First list load, after generalIndex has been set.
                getData();
            } else {
                DialogBox.alertFins(getActivity(), json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        // Failure also completes the refresh and, once the refresh event has been seen, still
        // broadcasts the current list.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1) {
            getActivity().sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getActivity().getPackageName()));
        }
        Config.setRequestFailure(getActivity(), result);
        // Rolls back the page step: a pull-up from page 2 to 3 that fails returns pageIndex to 2;
        // page 1 is never lowered.
        if (pageIndex > 1)
            pageIndex--;
    }

    public void Bind(String result) {
        // "data" is read as a string and parsed again into an object.
        JSONObject json = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // Page 1 replaces the list, and the filter model is built from it only while isAddScreen
        // is false.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(json);
            }
        }
        // A missing "rows" gives null, leaving the list as it stands, which is empty on page 1,
        // before the adapter is notified.
        JSONArray array = JSON.parseArray(json.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is parsed again from its string form, and null results are skipped.
                JSONObject arrayJson = JSON.parseObject(array.get(i).toString());
                if (arrayJson != null) {
                    AllCustomerList entity = new AllCustomerList();
                    entity.id = arrayJson.getIntValue("id");
                    entity.projectName = arrayJson.getString("cspName");
                    entity.customerName = arrayJson.getString("clientName");
                    // The address goes into companyname, and the manager and supervisor names get
                    // fixed Chinese label prefixes.
                    entity.companyname = arrayJson.getString("projectAddress");
                    entity.business = "项目经理:" + arrayJson.getString("programManager");
                    entity.design = "验收监理:" + arrayJson.getString("gcsupervisionName");
                    entity.lables = new ArrayList<>();
                    // Flow tags come from "projectFlowRows", each carrying its label text,
                    // background and font color.
                    JSONArray arrayLabel = JSON.parseArray(arrayJson.getString("projectFlowRows"));
                    if (arrayLabel != null) {
                        for (int j = 0; j < arrayLabel.size(); j++) {
                            JSONObject arrayLabelJson = JSON.parseObject(arrayLabel.get(j).toString());
                            if (arrayLabelJson != null) {
                                FlowLayoutEntity labelEntity = new FlowLayoutEntity();
                                labelEntity.lable = arrayLabelJson.getString("flowNameStr");
                                labelEntity.backColor = arrayLabelJson.getString("color");
                                labelEntity.textColor = arrayLabelJson.getString("fontColor");
                                entity.lables.add(labelEntity);
                            }
                        }
                    }
                    entity.custType = "";
                    // Every row carries the response's totalCount.
                    entity.custSum = json.getIntValue("totalCount");
                    entity.status = arrayJson.getIntValue("status");
                    entity.statusStr = arrayJson.getString("label");
                    // An empty "color" falls back to white text and an empty "bgcolor" to
                    // "#1F79FF" for the status badge.
                    entity.statusfontcolor = TextUtils.isEmpty(arrayJson.getString("color")) ? "#ffffff" : arrayJson.getString("color");
                    entity.statusbackcolor = TextUtils.isEmpty(arrayJson.getString("bgcolor")) ? "#1F79FF" : arrayJson.getString("bgcolor");
                    mList.add(entity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选数据
     */
    public void mScreenBind(JSONObject json) {
        // Rebuilds mScreenEntity from "screeModule": children of the "职务" group keep their type
        // and a nested user list from "userRows", while other groups' children keep an id and
        // start unselected.
        mScreenEntity.clear();
        JSONArray array = JSON.parseArray(json.getString("screeModule"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject arrayJson = JSON.parseObject(array.get(i).toString());
                if (arrayJson != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = arrayJson.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray arrayTwo = JSON.parseArray(arrayJson.getString("chilModuleRows"));
                    if (arrayTwo != null) {
                        for (int j = 0; j < arrayTwo.size(); j++) {
                            JSONObject arrayTwoJson = JSON.parseObject(arrayTwo.get(j).toString());
                            if (arrayTwoJson != null) {
                                ChangeScreen screen = new ChangeScreen();
                                // The branch is chosen by the parent group's name, so only the
                                // position group gets users.
                                if (arrayJson.getString("name").equals("职务")) {
                                    screen.name = arrayTwoJson.getString("str");
                                    screen.type = arrayTwoJson.getString("type");
                                    screen.userList = new ArrayList<>();
                                    JSONArray arrayThree = JSON.parseArray(arrayTwoJson.getString("userRows"));
                                    if (arrayThree != null) {
                                        for (int k = 0; k < arrayThree.size(); k++) {
                                            JSONObject arrayThreeJson = JSON.parseObject(arrayThree.get(k).toString());
                                            if (arrayThreeJson != null) {
                                                ChangeScreen screenUser = new ChangeScreen();
                                                screenUser.id = arrayThreeJson.getIntValue("id");
                                                screenUser.name = arrayThreeJson.getString("userName");
                                                screen.userList.add(screenUser);
                                            }
                                        }
                                    }
                                } else {
                                    screen.id = arrayTwoJson.getIntValue("id");
                                    screen.name = arrayTwoJson.getString("str");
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

    public void mScreenTypeBind(JSONObject json) {
        // Reads "data.rows" from the full response, not from "data" alone, and rebuilds
        // mScreenTypeEntity, then refreshes the type adapter.
        mScreenTypeEntity.clear();
        JSONArray array = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject arrayJson = JSON.parseObject(array.get(i).toString());
                if (arrayJson != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = arrayJson.getString("moduleStr");
                    // number is 3 for every group except "参与活动", which gets 1.
                    entity.number = 3;
                    if (arrayJson.getString("moduleStr").equals("参与活动")) {
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<>();
                    JSONArray arrayTwo = JSON.parseArray(arrayJson.getString("chilModuleArr"));
                    if (arrayTwo != null) {
                        for (int j = 0; j < arrayTwo.size(); j++) {
                            JSONObject arrayTwoJson = JSON.parseObject(arrayTwo.get(j).toString());
                            if (arrayTwoJson != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = arrayTwoJson.getIntValue("id");
                                screen.name = arrayTwoJson.getString("str");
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
            // Clears only the staged choices and item states; the committed filters stay until
            // submit.
            case R.id.clear_screen_tx://清空
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();//筛选数据
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn://提交
                // Commits the staged filters, reloads from page 1 and closes the panel.
                mSubmitSelectId.clear();//筛选数据
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Tapping the backdrop closes the panel without applying staged choices.
            case R.id.list_view://list黑色背景
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.stick_btn://返回顶部
                // Scrolls the inner ScrollView of the pull-to-refresh wrapper back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri://定位
                startActivity(new Intent(getActivity(), InstalledMapActivity.class));
                break;
        }
    }

    @Override
    public void tabLeft() {
        pageIndex = 1;
        generalIndex = 0;
        getData();
    }

    @Override
    public void tabCenter() {
        pageIndex = 1;
        generalIndex = 1;
        getData();
    }

    @Override
    public void tabRight() {
        pageIndex = 1;
        generalIndex = 2;
        getData();
    }

    /**
     * Called with zeros whenever the filter panel closes.
     */
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        //默认为0，1为时间，2为范围，3为职务
        isScreen1 = screen1;
        isScreen2 = screen2;
        isScreen3 = screen3;
        isScreen4 = screen4;
    }

    /**
     * Loads the children of the group named title into mScreenList; if no group matches,
     * mScreenList keeps its old content.
     */
    private void setScreenData(String title) {
        //时间/范围
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(title)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes mScreenList back into the group named title, replacing that group's children.
     */
    private void setScreenDataState(String title) {
        //时间/范围
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(title)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Finds, in any group, the child whose name equals title and replaces its users with
     * mUserList; break leaves only the inner loop, so later groups are still scanned.
     */
    private void setScreenUserDataState(String title) {
        //人员
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(title)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unselects every user under every child of the group named title, so one user stays selected
     * after the next pick.
     */
    private void setScreenUserDataClearState(String title) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(title)) {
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
     * Unselects every item in mScreenList before one is marked, which keeps each group to a single
     * choice.
     */
    private void setScreenDataClearState() {
        //时间/范围/人员
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A lookup beyond the list is caught and logged, and a toast is shown instead; otherwise
        // the project name is saved through Config before the details screen opens with the row's
        // id.
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList entity = null;
            try {
                entity = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (entity == null) {
                ToastUtils.showShortToast(getActivity(), "该验收暂无详情！");
                return;
            }
            Config.setCameraProjectAddress(getActivity(), entity.projectName);
            Intent intent = new Intent(getActivity(), AcceptanceDispatchDetailsActivity.class);
            intent.putExtra("projectId", entity.id);
            startActivity(intent);
        } else if (parent.getId() == R.id.type_list) {//时间/职务
            // A time pick stores timeId, marks the item, writes it back to "时间", closes the panel
            // and reloads.
            if (isScreen1 == 1) {//时间/范围
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                timeId = screen.id;
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {//时间/范围
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                rangeId = screen.id;
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {//职务
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                postName = screen.name;
                postType = screen.type;
                mUserList.clear();
                mUserList.addAll(screen.userList);
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {//人员
            // A user pick unselects all users in the position group, stores postId, writes the
            // users back under postName, closes the panel and reloads.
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
     * 左滑跟单
     */
    void initSwipeMenu() {
        // Only rows whose view type is 2 get a swipe menu; its single item has index 0, which
        // opens the follow-up log with the title, the row id and num 2 in a Bundle under "data".
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (menu.getViewType() == 2) {
                    createMenu(menu);
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getActivity());
                item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // Width of 70 dp, converted to pixels for this device.
                item1.setWidth(Utils.dp2px(getActivity(), 70));
                item1.setTitle("跟单");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                AllCustomerList entity = null;
                try {
                    entity = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (entity == null) {
                    return false;
                }
                switch (index) {
                    case 0:// 跟单日志
                        Intent intent = new Intent(getContext(), DocumentaryLogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "跟单日志");
                        bundle.putInt("id", entity.id);
                        bundle.putInt("num", 2);
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                        break;
                }
                // Returns false whether or not a row was found.
                return false;
            }
        });
    }

    /**
     * Looks up the filter panel views from the inflated root and routes the clear, submit and
     * backdrop clicks to onClick.
     */
    private void initScreenView() {
        mListRela = view.findViewById(R.id.list_rela);
        mTypeList = view.findViewById(R.id.type_list);
        mChildList = view.findViewById(R.id.child_list);
        mTypeChildView = view.findViewById(R.id.typechild_view);
        mClearScreenTx = view.findViewById(R.id.clear_screen_tx);
        mSubmitBtn = view.findViewById(R.id.submit_btn);
        mTypeChildView = view.findViewById(R.id.typechild_view);
        mTypeChildList = view.findViewById(R.id.typechild_list);
        mViewList = view.findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    /**
     * Created with an empty argument Bundle; the fragment reads no arguments.
     */
    public static AcceptanceDispatchFragment newInstance() {
        Bundle args = new Bundle();
        AcceptanceDispatchFragment fragment = new AcceptanceDispatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No deferred loading here; the first request is issued from onCreate.
     */
    @Override
    protected void executeLoad() {

    }

    /**
     * Clears the rows and unregisters from EventBus, pairing with the registration in onCreate.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
