/*
 * Shows a paged list of service complaint records for one tab and project, with two drop-down
 * filters, pull-to-refresh paging, opening a record's detail, creating a new record and a swipe
 * action that sends a delete request. Every list load goes through getData, which builds its query
 * from the shared filter fields (typeId, scoreId, scoretype, projectid, indexId) and pageIndex.
 * onSuccess sorts server replies by the request code passed with each call. The filter tree in
 * mScreenEntity is built by mScreenBind from the 355 reply, so the tab panels have no options
 * until that reply has arrived; mScreenList and mUserList hold the options of whichever panel is
 * open.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintCreateActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.adapter.ServiceComplaintHomeAdapter;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.ComplaintInfo;
import com.mobile.cloudcubic.mine.ownercomplaint.service.ServiceComplaintDetailActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 维修服务      社区服务首页
 */
public class ServiceComplaintHomeFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener, ScreenTermTabView.onScreenTabCick {
    /**
     * mScreenAdapter draws mScreenList into mTypeList (parent options); mScreenUserAdapter draws
     * mUserList into mChildList (child options of the chosen parent).
     */
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    private ScreenTermTabView tabBtn;
    private PullToRefreshScrollView pullScrollview;
    private RelativeLayout mListRela;
    private SideslipListView questionLv;
    private ListView mTypeList, mChildList;
    private ServiceComplaintHomeAdapter adapter;

    /**
     * contentLine and noConentRela are always toggled as a pair: the content view shows when list
     * has rows and the empty view shows otherwise.
     */
    private LinearLayout contentLine;
    private TextView submitTv2;/*提交按钮*/
    private RelativeLayout noConentRela;
    /**
     * Tapping this view closes the filter panel without changing any filter.
     */
    private View mViewList;

    /**
     * Taken from the arguments; 99 shows tv_submit, and any non-zero value lets executeLoad start
     * loading.
     */
    private int index;//判断页面的索引
    /**
     * Rows accumulated across pages; a reply for page 1 clears it before adding, so later pages
     * append.
     */
    private ArrayList<ComplaintInfo> list = new ArrayList<ComplaintInfo>();
    /**
     * Reset to 1 on pull-down and on every filter change, and incremented on pull-up.
     */
    private int pageIndex = 1;//当前页
    /**
     * Sent as tabindex; a tab whose id is 0 loads as soon as its view is created.
     */
    private int indexId;//状态id
    /**
     * Filter tree with two groups, "问题类型" and "评价状态". Each group's mScreenList holds parent
     * options and each option's userList holds its children; the state field on each entry records
     * the selection and is copied back here when a panel changes.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    /**
     * Set to 1 while the "问题类型" panel is open. onItemClick reads only this flag, so any click made
     * while it is 0 counts as a "评价状态" choice.
     */
    private int isScreen1;/*判断当前点击第一个头*/
    private int isScreen2;/*判断当前点击第2个头*/

    private int projectid;//项目id
    /**
     * Sent as categoryid; set only from a child pick, or reset to 0 by the parent "不限".
     */
    private int typeId;//问题类型
    /**
     * Sent as scoretype; it holds the id of the chosen "评价状态" parent (0, 1 or 2).
     */
    private int scoretype;//评价状态
    /**
     * Sent as score; set from a star child under "已评价" and reset to 0 whenever a "评价状态" parent is
     * picked.
     */
    private int scoreId;//评分
    /**
     * Names of the chosen parents, used to look up their children again and to write child
     * selection back into the tree.
     */
    private String typeStr, scoreStr;

    private TextView tv_submit;
    private String projectName;
    /**
     * Row index of the pending delete request, or -1 when there is none.
     */
    private int removePosition=-1;


    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_servicecomplainthome_fragment, container, false);
        // Paired with the unregister call in onDestroy, so events reach this fragment only while
        // it exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Bundle.getInt gives 0 for a missing key, so the two-argument newInstance leaves
        // projectid at 0 and projectName null.
        index = bundle.getInt("index");
        indexId = bundle.getInt("id");
        projectid = bundle.getInt("projectid");
        projectName = bundle.getString("projectName");
        initView(view);

        if (index == 99) {
            tv_submit.setVisibility(View.VISIBLE);
        }
        //状态id为0的页签在创建时直接加载
        if (indexId == 0) {
            // Loads the first page and asks for the category tree, whose reply (code 355) fills
            // mScreenEntity.
            getData();
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=getcategoryv1&fromtype=1&projectid=" + projectid, 355, this);
        }
        return view;
    }

    @Override
    protected void executeLoad() {
        // Makes the same two requests as onCreate, but only when index is non-zero.
        if (index != 0) {
            getData();
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=getcategoryv1&fromtype=1&projectid=" + projectid, 355, this);
        }
    }

    /**
     * Example: indexId 2, typeId 5, scoreId 0, scoretype 0 and projectid 7 give
     * "tabindex=2&categoryid=5&score=0&scoretype=0&projectid=7", with pageIndex and
     * Config.pageSize passed separately. The reply comes back to onSuccess under code 732.
     */
    private void getData() {
        // The dialog is hidden again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/client/myclientadvice.ashx?action=getadvicelistv1&fromtype=1&tabindex="
                + indexId + "&categoryid=" + typeId + "&score=" + scoreId + "&scoretype=" + scoretype + "&projectid=" + projectid, pageIndex, Config.pageSize, 732, this);
    }

    private void initView(View view) {
        tabBtn = (ScreenTermTabView) view.findViewById(R.id.tabBtn_view);
        // Only the first two tabs get labels; tabRight and tabRight1 have empty bodies.
        tabBtn.setContent("问题类型", "评价状态", "", "");
        tabBtn.setSettingTable(1, 1, 0, 0);
        tabBtn.setOnTabClick(this);

        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        mListRela = (RelativeLayout) view.findViewById(R.id.list_rela);
        mTypeList = (ListView) view.findViewById(R.id.type_list);
        mChildList = (ListView) view.findViewById(R.id.child_list);

        mViewList = view.findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);

        pullScrollview = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setAppBarScroll(getActivity(), pullScrollview);
        // With Mode.BOTH, pulling down calls onPullDownToRefresh and pulling up calls
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        submitTv2 = (TextView) view.findViewById(R.id.tv_submit2);
        questionLv = (SideslipListView) view.findViewById(R.id.lv_question);
        ScrollConstants.setListViewEmpty(questionLv, getActivity());
        noConentRela = (RelativeLayout) view.findViewById(R.id.real_nocontent);
        contentLine = (LinearLayout) view.findViewById(R.id.line_content);

        submitTv2.setOnClickListener(this);
        // This is the same list that onSuccess fills before it calls notifyDataSetChanged.
        adapter = new ServiceComplaintHomeAdapter(getContext(), list);
        questionLv.setAdapter(adapter);
        // All three lists share one onItemClick, which tells them apart by the parent view's id.
        questionLv.setOnItemClickListener(this);

        mScreenAdapter = new ChangeScreenAdapter(getActivity(), mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(getActivity(), mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
    }

    /**
     * Any Integer posted on the EventBus, whatever its value, reloads the list after 500 ms using
     * the current pageIndex. A page-1 reload replaces the rows; a later page appends.
     */
    @SuppressLint("HandlerLeak")
    public void onEventMainThread(Integer mInteger) {
        // The Handler is created on the main thread here, so getData also runs there.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                getData();
            }
        }.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        // Hides the pull indicator at once; the loading dialog covers the wait for the reply.
        refreshView.onRefreshComplete();
        // Going back to page 1 makes the reply clear the list instead of appending to it.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        refreshView.onRefreshComplete();
        // Because the new value is above 1, the reply is appended to the rows already loaded.
        pageIndex++;
        getData();
    }

    @Override
    public void tabLeft() {//问题分类
        // Opens or closes the "问题类型" panel. If a category child was already chosen, the child list
        // reappears with the children of typeStr.
        mTypeList.setVisibility(View.VISIBLE);
        if (typeId > 0) {
            mChildList.setVisibility(View.VISIBLE);
            setScreenUserList("问题类型", typeStr);
        } else {
            mChildList.setVisibility(View.GONE);
        }
        // When isScreen1 is 0 the panel is opened and this tab becomes the active one; when it is
        // 1 the panel is closed, so a second tap on the same tab toggles it shut.
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0);
            setScreenData("问题类型");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {//评价状态
        // Mirrors tabLeft for "评价状态"; scoreId is above 0 only after a star child has been picked.
        mTypeList.setVisibility(View.VISIBLE);
        if (scoreId > 0) {
            mChildList.setVisibility(View.VISIBLE);
            setScreenUserList("评价状态", scoreStr);
        } else {
            mChildList.setVisibility(View.GONE);
        }
        if (isScreen2 == 0) {
            // Clearing isScreen1 here means a later tap on the left tab opens its panel instead of
            // closing it.
            setClearNumberScreen(0, 1);
            setScreenData("评价状态");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    @Override
    public void tabRight() {
    }

    @Override
    public void tabRight1() {
    }

    /**
     * (1,0) means the left panel is open, (0,1) the centre panel, and (0,0) that both are closed.
     */
    private void setClearNumberScreen(int isScreen1, int isScreen2) {
        this.isScreen1 = isScreen1;
        this.isScreen2 = isScreen2;
    }

    /**
     * Loads the children of the named parent in the named group into the child list.
     */
    private void setScreenUserList(String name, String parentName) {
        // Searches the group by name and then the option by name. The first match fills mUserList
        // and returns; if nothing matches, mUserList keeps its old children.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    ChangeScreen screen = mScreenEntity.get(i).mScreenList.get(j);
                    if (screen.name.equals(parentName)) {
                        mUserList.clear();
                        mUserList.addAll(screen.userList);
                        mScreenUserAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 筛选改变内容
     *
     * @param name
     */
    private void setScreenData(String name) {
        // ArrayList.addAll copies references, so state changes made through mScreenList also reach
        // the entries inside mScreenEntity.
        for (int i = 0; i < mScreenEntity.size(); i++) {//改变筛选的状态
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 修改筛选的状态
     *
     * @param name
     */
    private void setScreenDataState(String name) {
        // Puts the option list of the named group back from mScreenList after a parent has been
        // chosen.
        for (int i = 0; i < mScreenEntity.size(); i++) {//改变筛选的状态
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * 修改筛选的状态
     *
     * @param name
     */
    private void setScreenUserDataState(String name) {
        // The break leaves only the inner loop, so in every group the first option with this name
        // gets its children replaced by mUserList.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(name)) {
                    //改变筛选的状态
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Clears the state of every child under every option in the named group, so only one child in
     * the whole group is marked after the next pick.
     */
    private void setScreenUserDataClearState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        ///清空子类别的选中状态
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * 清空筛选框状态
     */
    private void setScreenDataClearState() {
        // Unmarks every parent option on screen before the newly clicked one is marked.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.type_list) {
            mChildList.setVisibility(View.VISIBLE);
            ChangeScreen entity;
            setScreenDataClearState();
            // The tapped row is a parent option, so its children become the new child list.
            entity = mScreenList.get(position);
            if (isScreen1 == 1) {//问题分类
                typeStr = entity.name;
            } else {
                scoreStr = entity.name;
            }
            mUserList.clear();
            mUserList.addAll(entity.userList);
            entity.state = 1;
            mScreenList.set(position, entity);
            if (isScreen1 == 1) {
                setScreenDataState("问题类型");
                // "不限" (id 0) clears the category filter and reloads at once; any other category
                // waits until a child is picked.
                if (entity.id == 0) {
                    typeId = 0;
                    pageIndex = 1;
                    setClearNumberScreen(0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                    getData();
                }
            } else {
                setScreenDataState("评价状态");
                // Example: picking "待评价" sends scoretype=1&score=0 and reloads at once. "已评价" (id
                // 2) only shows its star children, and a later pick of "4星满意" sends
                // scoretype=2&score=4.
                scoretype = entity.id;
                scoreId = 0;
                if (entity.id == 0 || entity.id == 1) {
                    pageIndex = 1;
                    setClearNumberScreen(0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                    getData();
                }
            }
            mScreenUserAdapter.notifyDataSetChanged();
        } else if (parent.getId() == R.id.child_list) {
            ChangeScreen entity;
            // Unmarks every child on screen before the tapped one is marked.
            for (int i = 0; i < mUserList.size(); i++) {
                entity = mUserList.get(i);
                entity.state = 0;
                mUserList.set(i, entity);
            }
            if (isScreen1 == 1) {
                setScreenUserDataClearState("问题类型");
                entity = mUserList.get(position);
                typeId = entity.id;
                entity.state = 1;
                mUserList.set(position, entity);
                // Copies the marked child list back into the option named typeStr, so the mark is
                // still there when the panel is reopened.
                setScreenUserDataState(typeStr);
            } else {
                setScreenUserDataClearState("评价状态");
                entity = mUserList.get(position);
                scoreId = entity.id;
                entity.state = 1;
                mUserList.set(position, entity);
                setScreenUserDataState(scoreStr);
            }

            // A child pick always closes the panel and reloads from page 1.
            setClearNumberScreen(0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();

            pageIndex = 1;
            getData();
        } else {
            // Any other list here is questionLv, so the tap opens that record's detail, passing
            // pjstatus under the key "juadgeStatus".
            Intent intent = new Intent(getContext(), ServiceComplaintDetailActivity.class);
            intent.putExtra("id", list.get(position).id);
            intent.putExtra("juadgeStatus", list.get(position).pjstatus);
            startActivity(intent);
        }

    }

    @Override
    public void onSuccess(String result, int action) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg in an alert, whatever the request code.
        if (object.getIntValue("status") == 200) {
            if (action == 732) {
                // Only a page-1 reply clears the list; if page 1 returns no rows, the empty view
                // is shown.
                if (pageIndex == 1) {
                    list.clear();
                }
                JSONObject json = object.getJSONObject("data");
                JSONArray array = json.getJSONArray("rows");
                if (null != array && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        json = array.getJSONObject(i);
                        ComplaintInfo complaintInfo = new ComplaintInfo();
                        complaintInfo.id = json.getIntValue("id");
                        complaintInfo.projectid = json.getIntValue("projectid");
                        // The summary text is read from "zhaiyao" into content.
                        complaintInfo.content = json.getString("zhaiyao");
                        complaintInfo.time = json.getString("createTime");
                        complaintInfo.statusid = json.getIntValue("status");
                        complaintInfo.pjstatus = json.getIntValue("pjstatus");
                        complaintInfo.statusStr = json.getString("strstatus");
                        complaintInfo.strpj = json.getString("strpj");
                        list.add(complaintInfo);
                    }
                }
                if (list.size() > 0) {
                    contentLine.setVisibility(View.VISIBLE);
                    noConentRela.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    contentLine.setVisibility(View.GONE);
                    noConentRela.setVisibility(View.VISIBLE);
                }
            } else if (action == 355) {//类型
                // The "data" object is handed to mScreenBind to rebuild the filter tree.
                JSONObject json = object.getJSONObject("data");
                mScreenBind(json);
            } else if(action==20872){//删除
                ToastUtils.showShortToast(getContext(), object.getString("msg"));
                // Removes the row only when a delete is pending and its index is still within the
                // list.
                if(removePosition!=-1&&removePosition<list.size()){
                    list.remove(removePosition);
                    adapter.notifyDataSetChanged();
                }
                if (list.size() > 0) {
                    contentLine.setVisibility(View.VISIBLE);
                    noConentRela.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    contentLine.setVisibility(View.GONE);
                    noConentRela.setVisibility(View.VISIBLE);
                }
            }
        } else {
            DialogBox.alert(getActivity(), object.getString("msg"));
        }
    }

    /**
     * 分配全部属性
     *
     * @param json
     */
    public void mScreenBind(JSONObject json) {
        // Rebuilds both groups from new objects, which drops any earlier selection marks. "问题类型"
        // starts with "不限" (id 0) and then adds one option per server row with its children.
        // "评价状态" is fixed: 不限 0, 待评价 1 and 已评价 2, where only 已评价 has children (不限 0 and the stars
        // 5 down to 1).
        mScreenEntity.clear();
        AllCustomerEntity entity = new AllCustomerEntity();
        entity.name = "问题类型";
        entity.mScreenList = new ArrayList<ChangeScreen>();
        ChangeScreen screen = new ChangeScreen();
        screen.id = 0;
        screen.name = "不限";
        screen.userList = new ArrayList<ChangeScreen>();
        entity.mScreenList.add(screen);
        // Rows and children that come back null are skipped, so a missing tree leaves only the
        // "不限" option.
        JSONArray array = JSON.parseArray(json.getString("row"));
        if (null != array) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (null != object) {
                    screen = new ChangeScreen();
                    screen.id = object.getIntValue("cate_id");
                    screen.name = object.getString("cate_name");
                    screen.userList = new ArrayList<ChangeScreen>();
                    JSONArray userArray = JSON.parseArray(object.getString("children"));
                    if (null != userArray) {
                        for (int j = 0; j < userArray.size(); j++) {
                            JSONObject userobj = JSON.parseObject(userArray.get(j).toString());
                            if (null != userobj) {
                                ChangeScreen subEntity = new ChangeScreen();/**类别子类 */
                                subEntity.id = userobj.getIntValue("child_id");
                                subEntity.name = userobj.getString("name");
                                screen.userList.add(subEntity);
                            }
                        }
                    }
                    entity.mScreenList.add(screen);
                }
            }
        }
        mScreenEntity.add(entity);
        entity = new AllCustomerEntity();
        entity.name = "评价状态";
        entity.mScreenList = new ArrayList<ChangeScreen>();
        screen = new ChangeScreen();
        screen.id = 0;
        screen.name = "不限";
        screen.userList = new ArrayList<ChangeScreen>();
        entity.mScreenList.add(screen);
        screen = new ChangeScreen();
        screen.id = 1;
        screen.name = "待评价";
        screen.userList = new ArrayList<ChangeScreen>();
        entity.mScreenList.add(screen);
        screen = new ChangeScreen();
        screen.id = 2;
        screen.name = "已评价";
        screen.userList = new ArrayList<ChangeScreen>();
        ChangeScreen screenEntity = new ChangeScreen();
        screenEntity.id = 0;
        screenEntity.name = "不限";
        screen.userList.add(screenEntity);
        screenEntity = new ChangeScreen();
        screenEntity.id = 5;
        screenEntity.name = "5星非常好";
        screen.userList.add(screenEntity);
        screenEntity = new ChangeScreen();
        screenEntity.id = 4;
        screenEntity.name = "4星满意";
        screen.userList.add(screenEntity);
        screenEntity = new ChangeScreen();
        screenEntity.id = 3;
        screenEntity.name = "3星一般";
        screen.userList.add(screenEntity);
        screenEntity = new ChangeScreen();
        screenEntity.id = 2;
        screenEntity.name = "2星不好";
        screen.userList.add(screenEntity);
        screenEntity = new ChangeScreen();
        screenEntity.id = 1;
        screenEntity.name = "1星差评";
        screen.userList.add(screenEntity);
        entity.mScreenList.add(screen);
        mScreenEntity.add(entity);
    }

    @Override
    public void onFailure(Object error, int action) {
        // Clearing the pending index means a failed delete can never remove a row later on.
        removePosition=-1;
        setLoadingDiaLog(false);
        Config.setRequestFailure(getContext(), error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.list_view:
                // Closes the filter panel and resets both tab flags without reloading.
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.tv_submit:
            case R.id.tv_submit2:
                // Both submit buttons open the create screen with isService set to 1 and the
                // current project.
                Intent intent = new Intent(getContext(), ComplaintCreateActivity.class);
                intent.putExtra("isService", 1);
                intent.putExtra("projectId", projectid);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
        }
    }

    /**
     * 加滑动删除
     */
    private void initSwipeMenu() {
        // Adds one swipe action, "撤销", to each row. Tapping it stores the row position and sends a
        // delete request for that row's id under code 20872; onSuccess then removes the row.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            // step 2. create menu items;
            private void createMenu(SwipeMenu swipeMenu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // Makes the action 80 dp wide, converted to pixels for this screen.
                item1.setWidth(Utils.dp2px(getActivity(), 80));
                item1.setTitle("撤销");
                item1.setTitleSize(14);
                item1.setTitleColor(Color.WHITE);
                swipeMenu.addMenuItem(item1);
            }
        };
        // set creator
        questionLv.setMenuCreator(creator);
        // step 2. listener item click event
        questionLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                setLoadingDiaLog(true);
                // Stored so that onSuccess knows which row to drop once the server confirms.
                removePosition=position;
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=deltousulist&fromtype=1&id="
                        + list.get(position).id, 20872, ServiceComplaintHomeFragment.this);
                return false;
            }
        });
    }

    /**
     * 创建带页签参数的实例
     *
     * @param index
     * @param id
     * @return
     */
    public ServiceComplaintHomeFragment newInstance(Integer index, int id) {
        // Puts only index and id into the arguments, so projectid reads as 0 and projectName as
        // null in onCreate.
        Bundle mBundle = new Bundle();
        mBundle.putInt("index", index);
        mBundle.putInt("id", id);
        ServiceComplaintHomeFragment mFragment = new ServiceComplaintHomeFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    /**
     * 创建带页签与项目参数的实例
     *
     * @param index
     * @param id
     * @return
     */
    public ServiceComplaintHomeFragment newInstance(Integer index, int id, int projectid, String projectName) {
        // Also puts projectid and projectName into the arguments; both are sent with the create
        // screen and projectid is used in every request.
        Bundle mBundle = new Bundle();
        mBundle.putInt("index", index);
        mBundle.putInt("id", id);
        mBundle.putInt("projectid", projectid);
        mBundle.putString("projectName", projectName);
        ServiceComplaintHomeFragment mFragment = new ServiceComplaintHomeFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
