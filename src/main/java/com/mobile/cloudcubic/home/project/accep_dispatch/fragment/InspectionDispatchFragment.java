/*
 * Shows a paged, filterable list of inspection dispatch records and opens a record's details on
 * tap. onCreate wires the views and first requests the filter groups (request code 357); when they
 * arrive, mScreenBind stores them in mScreenEntity and getData asks for the first page (code 355),
 * which Bind turns into mList rows. The left and center tabs open a drop-down panel filled from
 * mScreenEntity, and picking an entry sets timeId or rangeId, restarts at page 1 and reloads. The
 * page number is shared state: pull-down resets it and every filter, pull-up advances it, and a
 * failed request rolls it back. EventBus registration in onCreate is paired with unregistration in
 * onDestroyView.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.fragment;

import android.app.Activity;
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
import com.mobile.cloudcubic.home.project.accep_dispatch.InspectionDispatchDetailsActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.adapter.InspectionDispatchListAdapter;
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
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:巡检调度列表界面
 */
public class InspectionDispatchFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {
    /**
     * Tab strip whose left and center tabs toggle the filter drop-down through the tabLeft and
     * tabCenter callbacks.
     */
    private ScreenTermTabView tabBtn;
    private SideslipListView gencenter_list;
    private Button mStickBtn, mAmapLoc;
    private RecyclerView mTitleRecyclerview;
    private SearchView searchView;
    private WorkersTitleBarAdapter mTitleAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Rows shown by recordAdapter. Bind clears it only for page 1 and appends on later pages, and
     * the whole list is sent as the "customerList" broadcast extra.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private InspectionDispatchListAdapter recordAdapter;
    /**
     * One-based page number sent with each list request. Page 1 makes Bind replace the rows
     * instead of appending to them.
     */
    private int pageIndex = 1;
    /**
     * Appended to url as the tabIndex value. It starts at 0, and tabRight sets it to 2.
     */
    private int generalIndex = 0;
    /**
     * Search term sent as "keyWord". It is cleared by pull-down refresh.
     */
    private String keyWord = "";
    /**
     * Request path ending in an open query parameter; getData appends generalIndex to it.
     */
    private String url;

    /**
     * Top-level filter groups, each holding its own entry list. setScreenData reads from these
     * groups and setScreenDataState writes back into them, so selection marks survive closing the
     * panel.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();//筛选条件
    private ListView mTypeList, mChildList;//一级条件列表、二级条件列表
    private RelativeLayout mListRela;//筛选条件布局
    private TextView mClearScreenTx;
    private View mViewList;

    private ChangeScreenAdapter mScreenAdapter,//筛选条件数据适配器
            mScreenUserAdapter;//职务人数据适配器
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();//筛选类型条件
    /**
     * Entries currently shown in mTypeList. They are copied from one group by setScreenData;
     * ArrayList.addAll shares the element objects, so a state change on an entry is seen in both
     * lists.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();//筛选条件集合
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();//职务人集合
    /**
     * A value of 1 marks which drop-down is open. onItemClick uses these flags to decide what a
     * tap in type_list means, and setClearNumberScreen always sets all four together.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4, isSendBR;//筛选状态
    private Button mSubmitBtn;//筛选提交按钮

    private AllCustomerScreenAdapter mTypeAdapter;
    private ListViewScroll mTypeChildList;
    private ScrollView mTypeChildView;
    /**
     * Working selection, shared with mTypeAdapter. It only reaches a request after the submit
     * button copies it into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();//筛选类型选中
    /**
     * Selection that getData actually sends. It is filled only on submit and cleared by pull-down
     * refresh.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();//筛选提交类型选中
    private List<AllTitleBar> mTitleBar = new ArrayList<AllTitleBar>();
    private View view = null;
    /**
     * Ids picked in the drop-downs, sent as state, sort and position. A value of 0 means nothing
     * is picked, and position is omitted unless postId is above 0.
     */
    private int timeId, rangeId, postId;
    private String postName, postType;
    private boolean isAddScreen;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // Must be assigned before initScreenView runs, because that method looks up the panel
        // views through this field.
        view = inflater.inflate(R.layout.home_project_accep_dispatch_fragment_inspectiondispatch_fragment, null);
        // Lets onEventMainThread receive posted strings. The matching unregister call is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        gencenter_list = (SideslipListView) view.findViewById(R.id.gencenter_list);
        mStickBtn = (Button) view.findViewById(R.id.stick_btn);
        mAmapLoc = (Button) view.findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);

        //搜索栏
        searchView = (SearchView) view.findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        //tab
        tabBtn = view.findViewById(R.id.tabBtn_view);
        //中间选项组修改内容
        tabBtn.setContent("巡检状态","巡检排序","","");
        //设置点击后对应的效果 类型1箭头向下 2箭头向上
        tabBtn.setSettingTable(1,1,0,0);
        //tab选项点击返回
        tabBtn.setOnTabClick(this);
        //是否显示tab
        tabBtn.setVisibility(View.VISIBLE);

        mTitleRecyclerview = view.findViewById(R.id.title_recyclerview);
        mTitleRecyclerview.setVisibility(View.GONE);

        // Assigns mTypeList, mChildList and mTypeChildList. Their adapters are set further down,
        // so this call has to come first or those fields would still be null.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search restarts at page 1 so Bind drops the previous results instead of
                // appending to them.
                pageIndex = 1;
                // Removes any "&keyword=" text so only the term itself is sent; for example,
                // "&keyword=abc" becomes "abc".
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        url = "/newmobilehandle/applyAccept.ashx?action=checklist&tabIndex=";
        recordAdapter = new InspectionDispatchListAdapter(getContext(), mList);
        gencenter_list.setAdapter(recordAdapter);
        // The empty view for the list is set up by ScrollConstants.
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both gestures handled below: pull-down reloads from scratch and
        // pull-up loads the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down returns the list to its unfiltered first page by resetting the
                // keyword, both selection maps, every picked id and the post fields. generalIndex
                // is not touched here.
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
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the next page. If the request fails, onFailure decrements pageIndex
                // again so the same page is asked for next time.
                pageIndex += 1;
                getData();
            }
        });

        // The adapter receives the same selectId map, so clearing that map in onClick changes what
        // the adapter sees.
        mTypeAdapter = new AllCustomerScreenAdapter(getContext(), mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new ChangeScreenAdapter(getActivity(), mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(getActivity(), mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // The first request fetches the filter groups. The first getData happens only after this
        // request succeeds, so the list is not requested while the drop-downs have no data.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/applyAccept.ashx?action=screemodule", 357, this);
        return view;
    }

    /**
     * 获取全部巡检数据
     */
    public void getData() {
        // The dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyWord", keyWord);
        // A selection that was never submitted is sent as an empty string rather than left out of
        // the request.
        map.put("projecttype", mSubmitSelectId.get("巡检状态") == null ? "" : mSubmitSelectId.get("巡检状态"));
        map.put("newProjectType", mSubmitSelectId.get("排序") == null ? "" : mSubmitSelectId.get("排序"));
        // Sent as "0" when no status is picked, and likewise "0" for sort.
        map.put("state", timeId + "");
        map.put("sort", rangeId + "");
        if (postId > 0) {
            // Sent as type and id joined by a bar; for example, postType "2" and postId 15 give
            // "2|15".
            map.put("position", postType + "|" + postId);
        }
        // The page number and Config.pageSize travel as separate paging arguments. The 355 code
        // routes the response to the list branch of onSuccess.
        _Volley().volleyStringRequest_POST_PAGE(url + generalIndex, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * Reacts only to the string "AllManagementList". It turns on broadcasting for this and every
     * later list response and loads the next page.
     */
    public void onEventMainThread(String str) {
        if (str.equals("AllManagementList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    /**
     * 请求数据回调
     *
     * @param json 所有回调参数
     * @param reqCode The callback code
     */
    @Override
    public void onSuccess(String json, int reqCode) {
        // The loading dialog and refresh indicator are finished for every request code before the
        // response is dispatched.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (reqCode == 355) {//获取巡检调度数据
            JSONObject jso = Utils.jsonIsTrue(json);
            if (jso.getIntValue("status") == 200) {
                // Bind parses the raw string again and reads its "data" object.
                Bind(json);
                if (isSendBR == 1) {
                    // setPackage limits delivery of the refreshed list to receivers in this app.
                    getActivity().sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getActivity().getPackageName()));
                }
            } else {
                DialogBox.alertFins(getActivity(), jso.getString("msg"));
            }
        } else if (reqCode == 357) {//获取筛选栏数据
            JSONObject jso = Utils.jsonIsTrue(json);
            if (jso.getIntValue("status") == 200) {
                // Filter groups come from the "data" object. The list is requested only after they
                // are stored, so the drop-downs and the rows appear together.
                mScreenBind(JSON.parseObject(jso.getString("data")));
                getData();
            } else {
                DialogBox.alertFins(getActivity(), jso.getString("msg"));
            }
        } else if (reqCode == 20872) {
            JSONObject jso = Utils.jsonIsTrue(json);
            if (jso.getIntValue("status") == 200) {
                // On success, posts true on EventBus before showing the message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(getActivity(), jso.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jso.getString("msg"));
            }
        } else if (reqCode == 732) {
            JSONObject jso = Utils.jsonIsTrue(json);
            if (jso.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(getActivity(), jso.getString("msg"));
                // Reloads the current page after the toast.
                getData();
            } else {
                DialogBox.alert(getActivity(), jso.getString("msg"));
            }
        }
    }

    /**
     * 请求失败回调
     *
     * @param object
     * @param reqCode The callback code
     */
    @Override
    public void onFailure(final Object object, int reqCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The list is broadcast even on failure, so a receiver that triggered the load still gets
        // the rows already held.
        if (isSendBR == 1) {
            getActivity().sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getActivity().getPackageName()));
        }
        Config.setRequestFailure(getActivity(), object);
        // Undoes the increment made by pull-up or the event handler. For example, a failed request
        // for page 3 leaves pageIndex at 2, so the next pull-up asks for page 3 again; page 1 is
        // never decremented.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    /**
     * 分页数据
     *
     * @param json 返回的数据
     */
    public void Bind(String json) {
        JSONObject jso = JSON.parseObject(json);
        jso = JSON.parseObject(jso.getString("data"));
        // Page 1 replaces the rows; any later page is appended.
        if (pageIndex == 1) {
            mList.clear();
        }
        // If "rows" is missing, nothing is added, but the adapter is still notified below.
        JSONArray jsonArray = JSON.parseArray(jso.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonItem = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonItem != null) {
                    AllCustomerList item = new AllCustomerList();
                    // Server fields are stored under differently named AllCustomerList fields: for
                    // example, "planDate" goes into companyname and "clientName" into gcName. The
                    // list adapter gets them under these field names.
                    item.id = jsonItem.getIntValue("checkid");
                    item.projectName = jsonItem.getString("projectAddress");
                    item.customerName = jsonItem.getString("gcsupervisionName");
                    item.companyname = jsonItem.getString("planDate");
                    item.business = jsonItem.getString("name");
                    item.service = jsonItem.getString("realDate");
                    item.gcName = jsonItem.getString("clientName");
                    item.jlName = jsonItem.getString("programManager");
                    item.bgcolor = jsonItem.getString("color");

                    // Each row's flow labels are built from "projectFlowRows", and each label gets
                    // its own text, background and font colors.
                    item.lables = new ArrayList<>();
                    JSONArray listflow = JSON.parseArray(jsonItem.getString("projectFlowRows"));
                    if (listflow != null) {
                        for (int k = 0; k < listflow.size(); k++) {
                            JSONObject tempObject = JSON.parseObject(listflow.get(k).toString());
                            if (tempObject != null) {
                                FlowLayoutEntity entity = new FlowLayoutEntity();
                                entity.lable = tempObject.getString("flowNameStr");
                                entity.backColor = tempObject.getString("color");
                                entity.textColor = tempObject.getString("fontColor");
                                item.lables.add(entity);
                            }
                        }
                    }
                    item.custType = "";
                    // The total count from the page wrapper is copied onto every row.
                    item.custSum = jso.getIntValue("totalCount");
                    item.status = jsonItem.getIntValue("status");
                    item.statusStr = jsonItem.getString("label");
                    // Empty colors fall back to white text on a blue background. The status font
                    // color comes from the same "color" field as bgcolor.
                    item.statusfontcolor = TextUtils.isEmpty(jsonItem.getString("color")) ? "#ffffff" : jsonItem.getString("color");
                    item.statusbackcolor = TextUtils.isEmpty(jsonItem.getString("bgcolor")) ? "#1F79FF" : jsonItem.getString("bgcolor");

                    mList.add(item);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选数据
     *
     * @param json 返回的完整数据
     */
    public void mScreenBind(JSONObject json) {
        // Replaces all filter groups with the ones in the response.
        mScreenEntity.clear();
        JSONArray jsonArray = JSON.parseArray(json.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonItem = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonItem != null) {
                    AllCustomerEntity item = new AllCustomerEntity();
                    item.name = jsonItem.getString("name");
                    item.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray tempArray = JSON.parseArray(jsonItem.getString("chilModuleRows"));
                    if (tempArray != null) {
                        for (int j = 0; j < tempArray.size(); j++) {
                            JSONObject tempObject = JSON.parseObject(tempArray.get(j).toString());
                            if (tempObject != null) {
                                ChangeScreen itemChild = new ChangeScreen();
                                // The group named "职务" has a different child shape. Its children
                                // carry a type and a nested user list, and have no id; children of
                                // all other groups get an id and start unselected with state 0.
                                if (jsonItem.getString("name").equals("职务")) {
                                    itemChild.name = tempObject.getString("str");
                                    itemChild.type = tempObject.getString("type");
                                    itemChild.userList = new ArrayList<ChangeScreen>();
                                    JSONArray temArray = JSON.parseArray(tempObject.getString("userRows"));
                                    if (temArray != null) {
                                        for (int k = 0; k < temArray.size(); k++) {
                                            JSONObject tempObjects = JSON.parseObject(temArray.get(k).toString());
                                            if (tempObjects != null) {
                                                ChangeScreen item1 = new ChangeScreen();
                                                item1.id = tempObjects.getIntValue("id");
                                                item1.name = tempObjects.getString("userName");
                                                itemChild.userList.add(item1);
                                            }
                                        }
                                    }
                                } else {
                                    itemChild.id = tempObject.getIntValue("id");
                                    itemChild.name = tempObject.getString("str");
                                    itemChild.state = 0;
                                    itemChild.userList = new ArrayList<ChangeScreen>();
                                }
                                item.mScreenList.add(itemChild);
                            }
                        }
                    }
                    mScreenEntity.add(item);
                }
            }
        }
    }

    public void mScreenTypeBind(JSONObject json) {
        mScreenTypeEntity.clear();
        JSONObject jso = JSON.parseObject(json.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jso.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonItem = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonItem != null) {
                    AllCustomerEntity item = new AllCustomerEntity();
                    item.name = jsonItem.getString("moduleStr");
                    item.number = 3;
                    if (jsonItem.getString("moduleStr").equals("参与活动"))
                        item.number = 1;
                    item.mScreenList = new ArrayList<>();
                    JSONArray tempArray = JSON.parseArray(jsonItem.getString("chilModuleArr"));
                    if (tempArray != null) {
                        for (int j = 0; j < tempArray.size(); j++) {
                            JSONObject tempObject = JSON.parseObject(tempArray.get(j).toString());
                            if (tempObject != null) {
                                ChangeScreen itemChild = new ChangeScreen();
                                itemChild.id = tempObject.getIntValue("id");
                                itemChild.name = tempObject.getString("str");
                                itemChild.state = 0;
                                item.mScreenList.add(itemChild);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stick_btn://置顶
                // Scrolls the pull-to-refresh content back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(getActivity(), InstalledMapActivity.class));
                break;
            case R.id.clear_screen_tx:
                // Clears every mark in the type filter list and the working selection.
                // mSubmitSelectId is left as it is, so the rows do not change until submit is
                // pressed.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            // Copies the working selection into the submitted one and reloads page 1. There is no
            // break, so execution continues into the list_view case and the panel closes.
            case R.id.submit_btn:
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
            case R.id.list_view:
                // Tapping the backdrop closes the panel, clears every open flag and resets the tab
                // arrows.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    @Override
    public void tabLeft() {
        //tab左
        //ListView伪装tab下拉内容
        mTypeList.setVisibility(View.VISIBLE);//一级条件布局显示
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);//二级条件布局隐藏
        // Acts as a toggle. When closed, it marks this drop-down open, loads the "巡检状态" group into
        // mScreenList and shows the panel; when open, it hides the panel and clears the flag.
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData("巡检状态");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {
        //tab中
        mTypeList.setVisibility(View.VISIBLE);//一级条件布局显示
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);//二级条件布局隐藏
        // Same toggle as tabLeft, but it loads the group named "排序".
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            setScreenData("排序");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            isScreen2 = 0;
            tabBtn.setClearStyle();
        }
    }

    @Override
    public void tabRight() {
        //tab右
        pageIndex = 1;
        // Switches the tabIndex sent with every later request to 2 and reloads from page 1.
        // Nothing in the pull-down path sets it back.
        generalIndex = 2;
        getData();
    }
    /**
     * Callers pass at most one 1, so only one drop-down counts as open at a time.
     */
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        isScreen1 = screen1;
        isScreen2 = screen2;
        isScreen3 = screen3;
        isScreen4 = screen4;
    }

    private void setScreenData(String name) {
        // Loads the first group whose name matches. If no group matches, mScreenList and the
        // adapter keep their previous content.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenDataState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            // Writes mScreenList, including its new selection mark, back into the matching group
            // so reopening the drop-down shows the choice.
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenUserDataState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                // Matches on the child entry's name. The break only leaves the inner loop, so the
                // next group is still searched for the same name.
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(name)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void setScreenUserDataClearState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            // Clears the state of every user under every entry of the named group, so only one
            // user ends up marked.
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

    private void setScreenDataClearState() {
        // Single-select: every entry is unmarked before the tapped one is marked.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    /**
     * ListView 子项点击事件回调
     *
     * @param parent
     * @param view
     * @param i      （item位置）
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList item = null;
            // A position past the end of mList leaves item null and shows the "no details" toast
            // instead of crashing.
            try {
                item = mList.get(i);
            } catch (IndexOutOfBoundsException ex) {
                Log.e("AllCustomerListActivity", ex.toString());
            }
            if (item == null) {
                ToastUtils.showShortToast(getActivity(), "该巡检暂无详情！");
            } else {
                // Stores the project address through Config before the details screen opens.
                Config.setCameraProjectAddress(getActivity(), item.projectName);
                Intent mIntent = new Intent(getActivity(), InspectionDispatchDetailsActivity.class);
                // The row id is passed under the "projectId" extra.
                mIntent.putExtra("projectId", item.id);
                startActivity(mIntent);
            }
        } else if (parent.getId() == R.id.type_list) {
            // A tap in the first-level list is read according to which drop-down is open.
            if (isScreen1 == 1) {
                // Marks the tapped status, stores its id as timeId and saves the mark back into
                // the group. It then closes the panel and reloads from page 1.
                setScreenDataClearState();
                ChangeScreen item = mScreenList.get(i);
                pageIndex = 1;
                timeId = item.id;
                item.state = 1;
                mScreenList.set(i, item);
                setScreenDataState("巡检状态");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                // Same flow as the status branch, but the tapped id becomes rangeId.
                setScreenDataClearState();
                ChangeScreen item = mScreenList.get(i);
                pageIndex = 1;
                rangeId = item.id;
                item.state = 1;
                mScreenList.set(i, item);
                setScreenDataState("排序");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                // Keeps the panel open and shows the second-level list with the users of the
                // tapped entry. It stores postName and postType for the user tap that follows.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen item = mScreenList.get(i);
                postName = item.name;
                postType = item.type;
                mUserList.clear();
                mUserList.addAll(item.userList);
                item.state = 1;
                mScreenList.set(i, item);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {
            // Clears earlier user marks in the "职务" group, marks the tapped user and uses its id
            // as postId. It writes the mark back under postName, then closes the panel and
            // reloads.
            setScreenUserDataClearState("职务");
            ChangeScreen item = mUserList.get(i);
            postId = item.id;
            item.state = 1;
            mUserList.set(i, item);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /**
     * 手机左右拉动菜单
     */
    void initSwipeMenu() {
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
                SwipeMenuItem addItem = new SwipeMenuItem(getActivity());
                addItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                addItem.setWidth(Utils.dp2px(getActivity(), 70));
                addItem.setTitle("跟单");
                addItem.setTitleSize(15);
                addItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(addItem);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                AllCustomerList item = null;
                try {
                    item = mList.get(position);
                } catch (IndexOutOfBoundsException ex) {
                    Log.e("AllCustomerListActivity", ex.toString());
                }
                if (item == null) {
                    return false;
                }
                switch (index) {
                    case 0:
                        //跟单
                        Intent mIntent1 = new Intent(getContext(), DocumentaryLogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "跟单日志");
                        bundle.putInt("id", item.id);
                        bundle.putInt("num", 2);
                        mIntent1.putExtra("data", bundle);
                        startActivity(mIntent1);
                        break;
                }
                return false;
            }
        });
    }

    private void initScreenView() {
        // Looks up the panel views through the inflated root.
        mListRela = (RelativeLayout) view.findViewById(R.id.list_rela);
        mTypeList = (ListView) view.findViewById(R.id.type_list);
        mChildList = (ListView) view.findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) view.findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) view.findViewById(R.id.clear_screen_tx);
        mSubmitBtn = (Button) view.findViewById(R.id.submit_btn);
        mTypeChildView = (ScrollView) view.findViewById(R.id.typechild_view);
        mTypeChildList = (ListViewScroll) view.findViewById(R.id.typechild_list);

        mViewList = view.findViewById(R.id.list_view);
        // The backdrop, clear text and submit button all go to onClick, which tells them apart by
        // view id.
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the rows and unregisters from EventBus, pairing with the register call in
        // onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新建巡检派单后刷新列表
        if (requestCode == 5475 && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void tabRight1() {

    }

    /**
     * Creates the fragment with an empty arguments bundle. Nothing in the fragment reads
     * arguments.
     */
    public static InspectionDispatchFragment newInstance() {
        Bundle args = new Bundle();
        InspectionDispatchFragment fragment = new InspectionDispatchFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
