/*
 * Shows a paged list of reward and penalty records for one project, fetched from the server and
 * filtered by type, status and a search keyword. getData builds each request from the shared
 * fields pageIndex, type, state, keyWord, projectId and objType, and onSuccess hands replies
 * tagged 355 to Bind, which rebuilds or extends datas and refreshes the list. Pull-down, the
 * filter panel's submit button, a returned search and a "Refresh" EventBus message each trigger a
 * refetch, while pull-up asks for the next page. One drop-down panel is shared by the type and
 * status tabs, and isScreen1 and isScreen2 record which option list it is showing.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class RewardAndPunishmentListActivity extends BaseObjectActivity implements android.widget.AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, View.OnClickListener {
    /**
     * Rows shown by the adapter; Bind clears or appends to this list and then calls
     * notifyDataSetChanged.
     */
    private List<RewardAndPunishment> datas = new ArrayList<>();
    private RewardAndPunishmentListRecyclerAdapter mAdapter;
    private RecyclerView mListView;
    private PullToRefreshScrollView mScrollView;//刷新层
    private RelativeLayout mListRela;//条件选择页面
    private GridView mTypeList;//条件选择内容
    private View mViewList;//层以外阴影
    private AllCustomerScreenTextAdapter mScreenAdapter;
    /**
     * Options for the type tab; mStateList holds the status tab options. Both are rebuilt by
     * mScreenTypeBind and shown one at a time in mTypeList.
     */
    private ArrayList<ChangeScreen> mDeviceList = new ArrayList<>();//类型集合
    private ArrayList<ChangeScreen> mStateList = new ArrayList<>();//状态集合
    private ImageView nocontent_img;
    /**
     * Each is 1 while the panel shows its list (isScreen1 for type, isScreen2 for status).
     * setClearNumberScreen only ever sets one of them to 1 at a time.
     */
    private int isScreen1, isScreen2;
    private ScreenTermTabView tabBtn;//条件筛选
    //数据
    private int pageIndex = 1;
    /**
     * Replaced in onCreate by the "projectId" extra, which falls back to 0 when the extra is
     * absent.
     */
    private int projectId = -1;//项目ID
    private int objType;//addType
    private String keyWord = "";
    /**
     * type starts at 0 and state at -1. Both go straight into the category and status query
     * parameters, and clearing the filter sets both to 0.
     */
    private int type,state = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so onEventMainThread only
        // receives messages while the activity exists.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        // objType is sent as objtype on every list request and passed on as addType when adding a
        // record.
        objType = getIntent().getIntExtra("objtype", 0);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        setTitleContent(getIntent().getStringExtra("title"));
        setOperationImage(R.mipmap.icon_all_add);
        setOperationImage1(R.mipmap.icon_all_search_sel);
        initView();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_news_rewardandounishmentlist_activity);
    }

    private void initView() {
        // Only the first two tabs are enabled. Their clicks arrive in tabLeft (type) and tabCenter
        // (status).
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("类型", "状态", "", "");
        tabBtn.setSettingTable(1, 1, 0, 0);
        tabBtn.setOnTabClick(this);
        mListView = (RecyclerView) findViewById(R.id.recycler_refresh);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        // The RecyclerView does not scroll on its own because it sits inside the pull-to-refresh
        // scroll view, which does all the scrolling and paging.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(manager);
        mAdapter = new RewardAndPunishmentListRecyclerAdapter(this, datas, projectId);
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(false);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up, which map to the two callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Page 1 makes Bind clear datas before adding the new rows.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Moves to the next page before fetching. If the request fails, onFailure steps
                // pageIndex back.
                pageIndex++;
                getData();
            }
        });
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (GridView) findViewById(R.id.type_list);
        mTypeList.setOnItemClickListener(this);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        findViewById(R.id.clear_screen_tx).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        // The option lists must exist before a tab opens, because tabLeft and tabCenter hand them
        // to the panel adapter.
        mScreenTypeBind();
        getData();
    }

    //列表
    public void getData() {
        HashMap<String, String> params = new HashMap<>();
        // Only the keyword goes in the POST body. Project, type and status filters travel in the
        // query string, and the page is passed separately.
        params.put("keyword", keyWord);
        setLoadingDiaLog(true);
        // Tag 355 is what onSuccess checks before parsing the reply as the list.
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/projectaccountsdetail.ashx?action=detaillistv1"
                + "&projectid=" + projectId + "&objtype=" + objType + "&category="+type+"&status="+state+ "&v=1", pageIndex, Config.pageSize, 355, params, this);
    }


    /**
     * Any message other than "Refresh" is ignored. "Refresh" reloads from page 1.
     */
    public void onEventMainThread(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.equals("Refresh")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "赏罚";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
//新增
        startActivity(new Intent(RewardAndPunishmentListActivity.this, AddOnSiteInspectionActivity.class)
                .putExtra("projectId", projectId).putExtra("title", getIntent().getStringExtra("title"))
                .putExtra("addType", objType));

    }

    @Override
    protected void onIntentClick1(View v) {
        // Request code 294 is matched in onActivityResult, together with result code 338, to pick
        // up the search keyword.
        startActivityForResult(new Intent(this, ProjectSearchActivity.class).putExtra("type", 5), 294);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Ends the pull animation for any tag. The loading dialog is only closed for tag 355.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            // Only status 200 is bound. Otherwise the server's msg is shown and the list stays as
            // it was.
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the pull-up increment so the same page is retried. For example, a failed load of
        // page 3 leaves pageIndex at 2, so the next pull-up requests 3 again. Page 1 is never
        // lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    //列表
    private void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        JSONObject dataObject = JSON.parseObject(json.getString("data"));
        // A first-page load replaces the list. Later pages are appended.
        if (pageIndex == 1) datas.clear();
        // A missing rows array adds nothing, but the adapter is still notified and the empty-state
        // view is still updated below.
        JSONArray dataArray = JSON.parseArray(dataObject.getString("rows"));
        if (dataArray != null) {
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject obj = JSON.parseObject(dataArray.get(i).toString());
                if (obj != null) {
                    RewardAndPunishment entity = new RewardAndPunishment();
                    entity.id = obj.getIntValue("id");
                    entity.status = obj.getIntValue("status");
                    entity.type = obj.getIntValue("type");
                    // Type 2 gets the reward amount label. Every other type value gets the fine
                    // amount label.
                    if(entity.type==2){
                        entity.typeStr="奖励金额：";
                    }else {
                        entity.typeStr="罚款金额：";
                    }
                    entity.name = obj.getString("personnelName");
                    entity.money=obj.getString("amount");
                    entity.statusStr=obj.getString("statusStr");
                    entity.remark=obj.getString("remark");
                    entity.time=obj.getString("createTime");
                    // Picks the status badge colours for statuses 0 to 3. Any other status leaves
                    // both colour fields as RewardAndPunishment initialises them.
                    if (entity.status == 0) {
                        entity.statusfont = "#565656";
                        entity.statusback = "#E6E6E6";
                    } else if (entity.status == 1) {
                        entity.statusfont = "#FF37B1FA";
                        entity.statusback = "#FFB7E2FD";
                    } else if (entity.status == 2) {
                        entity.statusfont = "#FFF5574E";
                        entity.statusback = "#FFFACBC8";
                    } else if (entity.status == 3) {
                        entity.statusfont = "#FFFB8201";
                        entity.statusback = "#FFFDD8B1";
                    }
                    entity.statusfont=obj.getString("statusColor");
                    //图片
                    JSONArray ReplyImageRows = JSON.parseArray(obj.getString("imageRows"));
                    // Always non-null, even when the record has no imageRows, so the adapter gets
                    // an empty list rather than null.
                    entity.imageRows = new ArrayList<>();
                    if (ReplyImageRows != null) {
                        for (int t = 0; t < ReplyImageRows.size(); t++) {
                            JSONObject imageRowsObj = JSON.parseObject(ReplyImageRows.get(t).toString());
                            if (imageRowsObj != null) {
                                FileProjectDynamic entityImg = new FileProjectDynamic();
                                entityImg.url = imageRowsObj.getString("path");
                                entity.imageRows.add(entityImg);
                            }
                        }
                    }
                    datas.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Swaps the list for the no-content image when nothing has been loaded, including after a
        // filtered first page returns no rows.
        if (datas.size() == 0) {
            mListView.setVisibility(View.GONE);
            nocontent_img.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }
    }

    public void mScreenTypeBind() {
        // The lists are refilled with new objects, so selection marks set on the previous entries
        // are dropped.
        mDeviceList.clear();
        mStateList.clear();
        // Ids are sent as category: 2 is the reward option, 1 the punishment option. When
        // getAppPackType() returns 13, only the punishment label wording changes.
        Integer[] typeId = new Integer[]{2, 1};
        String fine="处罚";
        if(ProjectDisUtils.getAppPackType()== 13){
            fine="惩罚";
        }
        String[] typeStr = new String[]{"奖赏", fine};
        for (int i = 0; i < typeId.length; i++) {
            ChangeScreen entity = new ChangeScreen();
            entity.id = typeId[i];
            entity.name = typeStr[i];
            mDeviceList.add(entity);
        }
        // Status ids sent as the status parameter, in display order: 1, 5, 2.
        Integer[] staustId = new Integer[]{1, 5, 2};
        String[] staustStr = new String[]{"待提交", "待审核", "已审核"};
        for (int i = 0; i < staustId.length; i++) {
            ChangeScreen entity = new ChangeScreen();
            entity.id = staustId[i];
            entity.name = staustStr[i];
            mStateList.add(entity);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mTypeList shows whichever list is open, so the isScreen flags decide whether a tap sets
        // type or state.
        if (parent.getId() == R.id.type_list) {
            if (isScreen1 == 1) {
                ChangeScreen entity = mDeviceList.get(position);
                int state = entity.state;
                pageIndex = 1;
                // All marks are cleared first, so at most one option per list is selected.
                setScreenDataClearState(mDeviceList);
                // Tapping an unselected option selects it and takes its id; tapping the selected
                // one clears it to 0. For example, tapping the reward option sets type to 2, and
                // tapping it again sets type back to 0.
                if (state == 0) {
                    type = entity.id;
                    entity.state = 1;
                } else {
                    type = 0;
                    entity.state = 0;
                }
                mDeviceList.set(position, entity);
                mScreenAdapter.notifyDataSetChanged();
            } else if (isScreen2 == 1) {
                ChangeScreen entity = mStateList.get(position);
                int state = entity.state;
                pageIndex = 1;
                setScreenDataClearState(mStateList);
                if (state == 0) {
                    this.state = entity.id;
                    entity.state = 1;
                } else {
                    this.state = 0;
                    entity.state = 0;
                }
                mStateList.set(position, entity);
                mScreenAdapter.notifyDataSetChanged();
            }
        } else {
            startActivity(new Intent(RewardAndPunishmentListActivity.this, RewardDetailsActivity.class)
                    .putExtra("projectId", projectId).putExtra("id", datas.get(position).id));

        }
    }
    private void setScreenDataClearState(ArrayList<ChangeScreen> mStateList2) {

        for (int i = 0; i < mStateList2.size(); i++) {
            mStateList2.get(i).state = 0;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the panel and refetches with the current type and state. pageIndex was
            // already reset to 1 when an option was tapped.
            case R.id.submit_btn:
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
                break;
            // Tapping the shadow only closes the panel. The chosen type and state are kept and
            // applied on the next fetch.
            case R.id.list_view:
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                setClearNumberScreen(0, 0);

                break;
            // Resets the filters and the option marks but does not refetch or close the panel;
            // that happens on submit.
            case R.id.clear_screen_tx:
                type = 0;
                state = 0;
                mScreenTypeBind();
                mScreenAdapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void tabLeft() {
        // Opens the panel with a new adapter over the type list, or closes it when the type list
        // is already showing.
        if (isScreen1 == 0) {
            ((TextView) findViewById(R.id.screen_tx)).setText("类型");
            setClearNumberScreen(1, 0);
            mScreenAdapter = new AllCustomerScreenTextAdapter(RewardAndPunishmentListActivity.this, mDeviceList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {
        // Same toggle as tabLeft, but for the status list.
        if (isScreen2 == 0) {
            ((TextView) findViewById(R.id.screen_tx)).setText("状态");
            setClearNumberScreen(0, 1);
            mScreenAdapter = new AllCustomerScreenTextAdapter(RewardAndPunishmentListActivity.this, mStateList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    private void setClearNumberScreen(int screen1, int screen2) {
        isScreen1 = screen1;
        isScreen2 = screen2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open filter panel and only finishes the activity when no panel
            // is showing. The back key returns false in both cases.
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's 338 result starts a new keyword search, from page 1.
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            // The search screen returns the keyword with an "&keyword=" prefix, which is stripped
            // here before it is posted.
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        }
    }
}
