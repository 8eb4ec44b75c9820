/*
 * Shows a paged, pull-to-refresh list of bid customers with three quick filter tabs (time, range,
 * position) and a "more" panel of multi-section filters shown as removable chips. Startup first
 * requests the filter configuration under code 357. Its reply builds the "more" sections and calls
 * getData, whose paged POST under code 355 is parsed by Bind; on page 1, Bind also builds the
 * quick-filter sections from that same reply. Picks in the "more" panel are staged in selectId and
 * copied into mSubmitSelectId, which getData reads along with timeId, rangeId and postType/postId.
 * Swipe-menu and dialog actions send code 732 requests, and EventBus strings from other screens
 * trigger further loads; every reply returns through onSuccess or onFailure keyed by its code.
 */
package com.mobile.cloudcubic.home.customer.bid.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.bid.BidTrackingLogActivity;
import com.mobile.cloudcubic.home.customer.bid.adapter.AllBidCustomerListAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.customer.report.ReportArrivalActivity;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Acts as the click listener for the filter overlay and buttons and the item-click listener for
 * the customer list and both quick-filter lists, which onItemClick tells apart by parent id. It
 * also takes the four-tab callbacks and the chip delete callback.
 */
public class AllBidCustomerListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener ,AdapterView.OnItemLongClickListener,
        ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    private SideslipListView genCenter_list;
    private PullToRefreshScrollView mScrollView;
    private AllBidCustomerListAdapter recordAdapter;
    /**
     * Rows shown by recordAdapter. Bind appends each page and clears this list only when pageIndex
     * is 1, so the adapter keeps the same list object throughout.
     */
    private ArrayList<AllCustomerList> mList=new ArrayList<>();
    private int isNetWorkMobile;
    private Button mStickBtn;
    private Button mAmapLoc;
    private String url;
    private SearchView searchView;
    private ScreenTermTabView tabBtn;
    /**
     * One-based page that getData requests. Pull-up raises it before loading, and onFailure lowers
     * it again when it is above 1 so the failed page can be asked for again.
     */
    private int pageIndex=1;
    private String keyWord="";
    private int isFree;
    private int isCreate;
    /**
     * Row index stored before a swipe delete request, so that the 732 success branch can drop that
     * row from mList.
     */
    private int delPosition;
    private RelativeLayout mListRela;
    private View mViewList;

    private ListView mTypeList;
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Quick-filter sections (time, range, position), built by mScreenBind from the first page-1
     * list reply. setScreenData copies one section's options into mScreenList for display.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity=new ArrayList<>();
    /**
     * "More" panel sections, built by mScreenTypeBind from the 357 reply. Besides being shown by
     * mTypeAdapter, they are searched by name to find chip labels.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity=new ArrayList<>();
    private ListView mChildList;
    /**
     * Options of the quick-filter tab that is open, backed by mScreenAdapter. addAll copies
     * references, so these are the same ChangeScreen objects held in mScreenEntity, and a state
     * change made here shows up there too.
     */
    private ArrayList<ChangeScreen> mScreenList=new ArrayList<>();
    /**
     * Users under the chosen position option, shown by mScreenUserAdapter in the second column.
     */
    private ArrayList<ChangeScreen> mUserList=new ArrayList<>();
    /**
     * Makes mScreenBind run only for the first page-1 reply. Pull-down sets it back to false, so
     * the next page-1 reply rebuilds the quick-filter sections.
     */
    private boolean isAddScreen;
    /**
     * Open flags for the four tabs, where 1 means that tab's panel is showing. They are only
     * raised through setClearNumberScreen with a single 1, so at most one is set at a time.
     */
    private int isScreen1;
    private int isScreen2;
    private int isScreen3;
    private int isScreen4;
    /**
     * Staged "more" panel picks, keyed by section name, with the chosen option id as a string. The
     * map is handed to mTypeAdapter and takes effect only after it is copied into mSubmitSelectId.
     */
    private HashMap<String,String> selectId=new HashMap<>();
    /**
     * Applied copy of selectId, read by getData. It is refilled from selectId on submit, after
     * each 357 reply and when a chip is deleted.
     */
    private HashMap<String,String> mSubmitSelectId=new HashMap<>();
    /**
     * timeId and rangeId hold the ids of the chosen time and range options and are sent as
     * datetimescree and scope. Zero is the value they are reset to.
     */
    private int timeId;
    private int rangeId;
    /**
     * Id of the user picked under a position option. getData sends a position parameter only while
     * this is above 0.
     */
    private int postId;
    private String postName;
    private String postType;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private ChangeScreenAdapter mScreenAdapter;
    private ChangeScreenAdapter mScreenUserAdapter;
    private RecyclerView mFilterSetRCView;
    /**
     * One chip per key in mSubmitSelectId, shown in the horizontal mFilterSetRCView.
     */
    private List<FilterSet> mFilterList=new ArrayList<>();
    private FilterSetListAdapter mFilterSetAdapter;
    /**
     * Set to 1 by the BidAllCustomerList event and never set back within this class. From then on,
     * every list reply and every failure broadcasts mList.
     */
    private int isSendBR;

    /**
     * Wires up views, adapters and listeners, then fires the filter configuration request. The
     * first list load comes from that request's success branch rather than directly from here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus so that onEventMainThread receives string events; onDestroy
        // unregisters.
        io.rong.eventbus.EventBus.getDefault().register(AllBidCustomerListActivity.this);
        SysApplication.getInstance().addActivity(AllBidCustomerListActivity.this);
        setOperationImage(R.mipmap.icon_all_add);
        // Both extras default to 0 when the starting intent does not carry them.
        isNetWorkMobile=getIntent().getIntExtra("isNetWorkMobile",0);
        isFree=getIntent().getIntExtra("isFree",0);
        setTitleContent(getIntent().getStringExtra("title"));
        setHelpView("client",getIntent().getStringExtra("value"));

        genCenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button)findViewById(R.id.stick_btn);//置顶
        mAmapLoc = (Button)findViewById(R.id.amap_locentri);//地图

        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);

        searchView = (SearchView)findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn=(ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间","范围","职务","更多");
        tabBtn.setSettingTable(1,0,1,1);
        tabBtn.setOnTabClick(this);
        //筛选设置列表
        mFilterSetRCView=findViewById(R.id.filter_set_rcview);

        // Horizontal layout, so the applied-filter chips sit in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mFilterSetRCView.setLayoutManager(linearLayoutManager);
        mFilterSetAdapter=new FilterSetListAdapter(AllBidCustomerListActivity.this,mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        // Must run before the adapters below are attached, because it is what looks up mTypeList,
        // mChildList and mTypeChildList; calling it later would leave those fields null at
        // setAdapter.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search starts again from page 1. replace strips any "&keyword=" prefix so
                // that only the typed text goes into the keyword field, and it leaves the text
                // unchanged when there is none.
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        // url has to be set before the first getData call. That call comes at the earliest from
        // the 357 reply, so setting it here is in time.
        url="/mobilehandle/tender/tenderClient.ashx?action=list";
        recordAdapter=new AllBidCustomerListAdapter(AllBidCustomerListActivity.this,mList);
        genCenter_list.setAdapter(recordAdapter);

        ScrollConstants.setListViewEmpty(genCenter_list,AllBidCustomerListActivity.this);
        genCenter_list.setOnItemClickListener(AllBidCustomerListActivity.this);
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up, which the listener below handles.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down is a full reset: it clears the search text, the staged and applied
                // filters, the quick-filter picks and the isAddScreen guard. It then refetches the
                // configuration, and that reply rebuilds the chips from the now empty selection
                // and reloads page 1.
                keyWord="";
                pageIndex=1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId=0;
                rangeId=0;
                postId=0;
                postName="";
                postType="";
                isAddScreen=false;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/tender/tenderClient.ashx?action=getmorescreen", 357, AllBidCustomerListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Next page. Bind appends its rows, and a failure makes onFailure step the page
                // back.
                pageIndex++;
                getData();
            }
        });

        // selectId is shared with this adapter, so the panel and onClick/delete act on the same
        // map.
        mTypeAdapter=new AllCustomerScreenAdapter(AllBidCustomerListActivity.this,mScreenTypeEntity,selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter=new ChangeScreenAdapter(AllBidCustomerListActivity.this,mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        // The same listener serves both quick-filter lists and the customer list; onItemClick
        // branches on the parent's id.
        mTypeList.setOnItemClickListener(AllBidCustomerListActivity.this);

        mScreenUserAdapter=new ChangeScreenAdapter(AllBidCustomerListActivity.this,mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(AllBidCustomerListActivity.this);

        // Initial configuration request. Its 357 success branch builds the "more" sections and
        // then loads page 1.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderClient.ashx?action=getmorescreen", 357, AllBidCustomerListActivity.this);

        allInitSwipeMenu();
    }

    /**
     * Builds the form from the search text and every applied filter, then posts a request for page
     * pageIndex with Config.pageSize rows under code 355. Bind handles the reply.
     */
    public void getData(){
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyword", keyWord);
        // Keys are the section names sent in the 357 reply. A section with no applied pick sends
        // an empty string instead of null.
        map.put("projecttype", mSubmitSelectId.get("项目类型")==null?"":mSubmitSelectId.get("项目类型"));
        map.put("condition", mSubmitSelectId.get("项目状况")==null?"":mSubmitSelectId.get("项目状况"));
        map.put("source", mSubmitSelectId.get("客户来源")==null?"":mSubmitSelectId.get("客户来源"));
        // Sends 0 while no time or range option has been chosen.
        map.put("datetimescree",timeId+"");
        map.put("scope",rangeId+"");
        // The position parameter joins type and user id with a pipe; for example, type "a" with
        // user 12 gives "a|12".
        if(postId>0){
            map.put("position",postType+"|"+postId);
        }
        _Volley().volleyStringRequest_POST_PAGE(url,pageIndex, Config.pageSize,355, map, AllBidCustomerListActivity.this);
    }

    /**分发eventbus事件,处理接口*/
    public void onEventMainThread(String str) {
        // BidAllCustomerList asks for the next page and switches on the mList broadcast after each
        // reply. ArrivalCustomerList reloads from page 1.
        if (str.equals("BidAllCustomerList")) {
            isSendBR=1;
            pageIndex++;
            getData();
        }else if (str.equals("ArrivalCustomerList")) {
            pageIndex=1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState){setContentView(R.layout.home_customer_allcustomerlist_activity);}

    @Override
    protected String setTitleString(){return "投标客户";}

    @Override
    protected void onBackClick(View view){finish();}

    @Override
    protected void onIntentClick(View view){
        // The operation image set in onCreate opens the add-customer screen.
        startActivity(new Intent(AllBidCustomerListActivity.this,BidCustomerDefinedAddActivity.class));
    }

    /**
     * Routes every reply by its request code. The loading dialog and the pull state are ended
     * first, so they end whichever branch runs.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json=null;
        if (requestCode==355) {
            // Each reply carries a status field; 200 takes the success path, and any other value
            // shows msg in a dialog.
            json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status")==200) {
                Bind(result);
                // The broadcast carries the whole current mList, not just the new page, on the
                // refresh action, and setPackage limits it to this app's package.
                if (isSendBR==1) {
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else {
                DialogBox.alertFins(AllBidCustomerListActivity.this, json.getString("msg"));
            }
        }else if (requestCode==357) {
            json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status")==200) {
                // The "more" sections and chips must exist before the list loads, because getData
                // reads mSubmitSelectId, which mScreenTypeBind refreshes through
                // _ErgodicScreenTab.
                mScreenTypeBind(json);
                getData();
            } else {
                DialogBox.alertFins(AllBidCustomerListActivity.this, json.getString("msg"));
            }
        }else if(requestCode == 20872){
            json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status")==200) {
                // On success, posts Boolean true on EventBus for other subscribers, then shows the
                // server message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(AllBidCustomerListActivity.this, json.getString("msg"));
            } else {
                DialogBox.alert(AllBidCustomerListActivity.this, json.getString("msg"));
            }
        }else if (requestCode == 732) {
            json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status")==200) {
                ToastUtils.showShortCenterToast(AllBidCustomerListActivity.this,json.getString("msg"));
                // Paging restarts and page 1 is reloaded, so the next pull-up asks for page 2.
                pageIndex=1;
                // delPosition was set by the swipe menu before the request. The row is removed at
                // once, and the page-1 reload then clears and refills mList.
                mList.remove(delPosition);
                recordAdapter.notifyDataSetChanged();
                getData();
            } else {
                DialogBox.alert(AllBidCustomerListActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures also broadcast once the event flag is set, so a listener still gets the current
        // mList.
        if (isSendBR==1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(AllBidCustomerListActivity.this, error);
        // Steps back a page that failed. For example, a pull-up from page 2 to 3 that fails leaves
        // pageIndex at 2, so the next pull asks for 3 again.
        if(pageIndex>1){
            pageIndex--;
        }
        // If nothing has loaded yet (page 1 with an empty list), the screen closes instead of
        // showing an empty list.
        if(pageIndex==1&&mList.size()==0){
            finish();
        }
    }

    /**
     * Parses a 355 reply from its data object and records isCreate. On page 1 it clears mList and,
     * only for the first page-1 reply since the last reset, builds the quick-filter sections from
     * the same payload. Rows are then appended.
     */
    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        JSONObject jobject = JSON.parseObject(json.getString("data"));
        isCreate=jobject.getIntValue("isCreate");
        if(pageIndex==1){
            mList.clear();
            if(!isAddScreen){
                isAddScreen=true;
                mScreenBind(jobject);
            }
        }
        // A missing rows array appends nothing, but the adapter is still notified, so a cleared
        // page 1 shows as empty.
        JSONArray jsonArrField = JSON.parseArray(jobject.getString("rows"));
        if (jsonArrField != null) {
            for (int i = 0; i < jsonArrField.size(); i++) {
                JSONObject table = JSON.parseObject(jsonArrField.get(i).toString());
                if (table != null) {
                    AllCustomerList mlist=new AllCustomerList();
                    // Fields are mapped to what the row adapter displays: clientName goes into
                    // projectName, projectCount into customerName, and so on. Labels are set to an
                    // empty list and custType to an empty string.
                    mlist.id=table.getIntValue("clientId");
                    // isShow and dataRecord are read from the data object, not the row, so every
                    // row of a page carries the same two values.
                    mlist.isShow=jobject.getIntValue("isShow");
                    mlist.projectName=table.getString("clientName");
                    mlist.customerName=table.getString("projectCount");
                    mlist.createName=table.getString("businessManager");
                    mlist.business=table.getString("wlUser");
                    mlist.design=table.getString("clientBehalf");
                    mlist.lables=new ArrayList<>();
                    mlist.custType="";
                    mlist.custSum=jobject.getIntValue("dataRecord");
                    mList.add(mlist);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Builds mScreenEntity from screeModule, one section per entry with its chilModuleRows as
     * options. Options in the position section ("职务") carry a type and their own userRows list.
     * Options in other sections carry an id and start unmarked.
     */
    public void mScreenBind(JSONObject jobject){
        mScreenEntity.clear();
        JSONArray array = JSON.parseArray(jobject.getString("screeModule"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if(obj!=null){
                    AllCustomerEntity item=new AllCustomerEntity();
                    item.name=obj.getString("name");
                    item.mScreenList=new ArrayList<>();
                    JSONArray module = JSON.parseArray(obj.getString("chilModuleRows"));
                    if (module != null) {
                        for (int j = 0; j < module.size(); j++) {
                            JSONObject module_table = JSON.parseObject(module.get(j).toString());
                            if (module_table != null) {
                                ChangeScreen screenItem=new ChangeScreen();
                                // Position options get no id of their own. The choice is completed
                                // by picking a user in the second column, and that user's id
                                // becomes postId.
                                if(obj.getString("name").equals("职务")){
                                    screenItem.name=module_table.getString("str");
                                    screenItem.type=module_table.getString("type");
                                    screenItem.userList=new ArrayList<>();
                                    JSONArray user = JSON.parseArray(module_table.getString("userRows"));
                                    if (user != null) {
                                        for (int k = 0; k < user.size(); k++) {
                                            JSONObject user_table = JSON.parseObject(user.get(k).toString());
                                            if (user_table != null) {
                                                ChangeScreen userScreenItem=new ChangeScreen();
                                                userScreenItem.id=user_table.getIntValue("id");
                                                userScreenItem.name=user_table.getString("userName");
                                                screenItem.userList.add(userScreenItem);
                                            }
                                        }
                                    }
                                }else{
                                    screenItem.id=module_table.getIntValue("id");
                                    screenItem.name=module_table.getString("str");
                                    screenItem.state=0;
                                    screenItem.userList=new ArrayList<>();
                                }
                                item.mScreenList.add(screenItem);
                            }
                        }
                    }
                    mScreenEntity.add(item);
                }
            }
        }
    }

    /**
     * Parses the 357 reply into mScreenTypeEntity, one section per row, with moduleStr as its name
     * and chilModuleArr as its options, all starting unmarked. number is 3 for every section
     * except "参与活动", which gets 1.
     */
    public void mScreenTypeBind(JSONObject json){
        mScreenTypeEntity.clear();
        JSONObject jobject = JSON.parseObject(json.getString("data"));
        JSONArray array = JSON.parseArray(jobject.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if(obj!=null){
                    AllCustomerEntity item=new AllCustomerEntity();
                    item.name=obj.getString("moduleStr");
                    item.number=3;
                    if(obj.getString("moduleStr").equals("参与活动")){
                        item.number=1;
                    }
                    item.mScreenList=new ArrayList<>();
                    JSONArray module = JSON.parseArray(obj.getString("chilModuleArr"));
                    if (module != null) {
                        for (int j = 0; j < module.size(); j++) {
                            JSONObject module_table = JSON.parseObject(module.get(j).toString());
                            if (module_table != null) {
                                ChangeScreen screenItem=new ChangeScreen();
                                screenItem.id=module_table.getIntValue("id");
                                screenItem.name=module_table.getString("str");
                                screenItem.state=0;
                                item.mScreenList.add(screenItem);
                            }
                        }
                    }
                    mScreenTypeEntity.add(item);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
        // Applies the staged selection and redraws the chips. After a pull-down reset selectId is
        // empty, so the chip row is hidden.
        _ErgodicScreenTab();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.list_view:
                //空白区域隐藏无样式
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.stick_btn:
                // Scrolls the pull-to-refresh container back to its top.
                mScrollView.getRefreshableView().smoothScrollTo(0,0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(AllBidCustomerListActivity.this, InstalledMapActivity.class));
                break;
            case R.id.clear_screen_tx:
                // Clear unmarks every option and empties only the staged map. The applied filters
                // and the list stay as they are until submit is pressed.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state=0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Submit applies the staged picks and reloads from page 1, then rebuilds the chips
                // from the applied map and closes the overlay.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                mFilterList.clear();
                Set<String> keySet = mSubmitSelectId.keySet();
                for (Iterator key = keySet.iterator(); key.hasNext();) {
                    FilterSet setItem=new FilterSet();
                    setItem.key= (String) key.next();
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if(mScreenTypeEntity.get(i).name.equals(setItem.key)){
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                // Chip label lookup compares the stored value with each option's
                                // id as a string; for example, a stored "5" matches the option
                                // with id 5. With no match, value is never assigned.
                                if((mScreenTypeEntity.get(i).mScreenList.get(j).id+"").equals(mSubmitSelectId.get(setItem.key))){
                                    setItem.value=mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                }
                            }
                        }
                    }
                    mFilterList.add(setItem);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                // The chip row shows only when at least one filter is applied.
                if(mFilterList.size()==0){
                    mFilterSetRCView.setVisibility(View.GONE);
                }else{
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    /**
     * Copies selectId into mSubmitSelectId and rebuilds one chip per applied key, taking each
     * label from mScreenTypeEntity, then hides the chip row if nothing is applied. It does not
     * fetch data.
     */
    private void _ErgodicScreenTab(){
        mSubmitSelectId.clear();
        mSubmitSelectId.putAll(selectId);
        mFilterList.clear();
        Set<String> keySet = mSubmitSelectId.keySet();
        for (Iterator key = keySet.iterator(); key.hasNext();) {
            FilterSet setItem=new FilterSet();
            setItem.key= (String) key.next();
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if(mScreenTypeEntity.get(i).name.equals(setItem.key)){
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        if((mScreenTypeEntity.get(i).mScreenList.get(j).id+"").equals(mSubmitSelectId.get(setItem.key))){
                            setItem.value=mScreenTypeEntity.get(i).mScreenList.get(j).name;
                        }
                    }
                }
            }
            mFilterList.add(setItem);
        }
        mFilterSetAdapter.notifyDataSetChanged();
        if(mFilterList.size()==0){
            mFilterSetRCView.setVisibility(View.GONE);
        }else{
            mFilterSetRCView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chip delete callback. It does nothing unless the key is staged. Otherwise it unmarks every
     * option in that section, drops the key from selectId, copies the remaining picks into
     * mSubmitSelectId, rebuilds the chips and calls getData with the current pageIndex.
     */
    @Override
    public void delete(String key) {
        if(selectId.containsKey(key)){
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if(mScreenTypeEntity.get(i).name.equals(key)){
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state=0;
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            selectId.remove(key);
            mSubmitSelectId.clear();
            // Any other staged picks that were not yet submitted are applied here too, because all
            // of selectId is copied.
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            Set<String> keySet2 = mSubmitSelectId.keySet();
            for (Iterator selectKey = keySet2.iterator(); selectKey.hasNext();) {
                FilterSet setItem=new FilterSet();
                setItem.key= (String) selectKey.next();
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if(mScreenTypeEntity.get(i).name.equals(setItem.key)){
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if((mScreenTypeEntity.get(i).mScreenList.get(j).id+"").equals(mSubmitSelectId.get(setItem.key))){
                                setItem.value=mScreenTypeEntity.get(i).mScreenList.get(j).name;
                            }
                        }
                    }
                }
                mFilterList.add(setItem);
            }
            mFilterSetAdapter.notifyDataSetChanged();
            if(mFilterList.size()==0){
                mFilterSetRCView.setVisibility(View.GONE);
            }else{
                mFilterSetRCView.setVisibility(View.VISIBLE);
            }
            getData();
        }
    }

    /**
     * Toggles the time panel. When it was closed, it marks only tab 1 open, loads the time options
     * into mScreenList and shows the overlay; a second tap hides the overlay and clears flag 1.
     */
    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if(isScreen1==0){
            setClearNumberScreen(1,0,0,0);
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1=0;
        }
    }

    /**
     * Same toggle for the range tab, using flag 2 and the range section.
     */
    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if(isScreen2==0){
            setClearNumberScreen(0,1,0,0);
            setScreenData("范围");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2=0;
        }
    }

    /**
     * Toggles the position panel like the other tabs. The user column stays visible when a user
     * has already been picked (postId above 0), so the earlier choice remains in view.
     */
    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        if(postId>0){
            mChildList.setVisibility(View.VISIBLE);
        }else{
            mChildList.setVisibility(View.GONE);
        }
        if(isScreen3==0){
            setClearNumberScreen(0,0,1,0);
            setScreenData("职务");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3=0;
        }
    }

    /**
     * Toggles the "more" panel. No data is loaded here, because mTypeAdapter already holds
     * mScreenTypeEntity.
     */
    @Override
    public void tabRight1(){
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if(isScreen4==0){
            setClearNumberScreen(0,0,0,1);
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4=0;
        }
    }
    /**
     * Sets all four open flags in one call; a single 1 marks that tab open, and all zeros mark
     * none.
     */
    private void setClearNumberScreen(int index1,int index2,int index3,int index4){
        isScreen1=index1;
        isScreen2=index2;
        isScreen3=index3;
        isScreen4=index4;
    }

    /**
     * Shows the first section with a matching name. If no section matches, mScreenList keeps its
     * previous contents.
     */
    private void setScreenData(String name){
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if(mScreenEntity.get(i).name.equals(name)){
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the named section's option list with the current mScreenList, so the next
     * setScreenData for that tab shows the same marks.
     */
    private void setScreenDataState(String name){
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if(mScreenEntity.get(i).name.equals(name)){
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the user list of every option named name, in any section, with mUserList. The break
     * exits only the inner loop, so later sections are still searched.
     */
    private void setScreenUserDataState(String name){
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if(mScreenEntity.get(i).mScreenList.get(j).name.equals(name)){
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unmarks every user under every option of the first section named name, so that only the next
     * pick remains marked.
     */
    private void setScreenUserDataClearState(String name){
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if(mScreenEntity.get(i).name.equals(name)){
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state=0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Unmarks every option of the open tab. These are the same objects as in mScreenEntity, so the
     * section loses its mark too.
     */
    private void setScreenDataClearState(){
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state=0;
        }
    }

    /**
     * Offers "cancel arrival" when isReach is 1 and "confirm arrival" otherwise, through
     * showListDialog. Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(mList.get(position).isReach==1){
            showListDialog(position,"取消到店");
        }else{
            showListDialog(position,"确认到店");
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        if(parent.getId()==R.id.gencenter_list){
            AllCustomerList attendance = null;
            // An index outside mList is logged and left as null, which shows a toast instead of
            // opening the detail screen.
            try {
                attendance =mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (attendance == null) {
                ToastUtils.showShortToast(AllBidCustomerListActivity.this,"该客户暂无详情！");
                return;
            }
            Config.setCameraProjectAddress(AllBidCustomerListActivity.this,attendance.projectName);
            startActivity(new Intent(AllBidCustomerListActivity.this, BidCustomerDetailsActivity.class).putExtra("clientId", attendance.id));
        }else if(parent.getId()==R.id.type_list){
            // Time pick unmarks all options, marks the chosen one and stores its id, then writes
            // the list back to the section, closes the overlay and reloads.
            if(isScreen1==1){
                setScreenDataClearState();
                ChangeScreen item=mScreenList.get(position);
                timeId=item.id;
                item.state=1;
                mScreenList.set(position,item);
                setScreenDataState("时间");
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }else if(isScreen2==1){
                setScreenDataClearState();
                ChangeScreen item=mScreenList.get(position);
                rangeId=item.id;
                item.state=1;
                mScreenList.set(position,item);
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }else if(isScreen3==1){
                // Position pick does not reload. It records the option's name and type, fills the
                // user column and keeps the overlay open; the filter applies once a user is
                // picked.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen item=mScreenList.get(position);
                postName=item.name;
                postType=item.type;
                mUserList.clear();
                mUserList.addAll(item.userList);
                item.state=1;
                mScreenList.set(position,item);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        }else if(parent.getId()==R.id.child_list){
            // User pick clears every user mark in the position section and marks the chosen user,
            // storing its id in postId. It then writes mUserList back to the option named
            // postName, closes the overlay and reloads.
            setScreenUserDataClearState("职务");
            ChangeScreen item=mUserList.get(position);
            postId=item.id;
            item.state=1;
            mUserList.set(position,item);
            setScreenUserDataState(postName);
            setClearNumberScreen(0,0,0,0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /**
     * Builds swipe actions by row view type. Every row gets follow-up at index 0; type 3 adds
     * delete at index 1, and type 4 adds the arrival action at 1 and delete at 2. Any other type
     * gets follow-up only.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem followUpItem = new SwipeMenuItem(AllBidCustomerListActivity.this.getApplicationContext());
            followUpItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
            // The button widths are 70 dp (90 dp for the arrival button), converted to pixels for
            // the current screen density.
            followUpItem.setWidth(Utils.dp2px(AllBidCustomerListActivity.this,70));
            followUpItem.setTitle("跟单");
            followUpItem.setTitleSize(15);
            followUpItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(followUpItem);
            switch (menu.getViewType()) {
                case 3:
                    SwipeMenuItem deleteItem = new SwipeMenuItem(AllBidCustomerListActivity.this.getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    deleteItem.setWidth(Utils.dp2px(AllBidCustomerListActivity.this,70));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(15);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                    break;
                case 4:
                    SwipeMenuItem arrivalItem = new SwipeMenuItem(AllBidCustomerListActivity.this.getApplicationContext());
                    arrivalItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0xA3, 0x20)));
                    arrivalItem.setWidth(Utils.dp2px(AllBidCustomerListActivity.this,90));
                    arrivalItem.setTitle("到店操作");
                    arrivalItem.setTitleSize(15);
                    arrivalItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(arrivalItem);

                    SwipeMenuItem delItem = new SwipeMenuItem(AllBidCustomerListActivity.this.getApplicationContext());
                    delItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    delItem.setWidth(Utils.dp2px(AllBidCustomerListActivity.this,70));
                    delItem.setTitle("删除");
                    delItem.setTitleSize(15);
                    delItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(delItem);
                    break;
            }
        }
    };

    /**
     * Installs the swipe actions and handles taps by button index. Index 0 opens the tracking log
     * with logType 1. What index 1 does depends on custTypeInt, and index 2 deletes.
     */
    void allInitSwipeMenu() {
        genCenter_list.setMenuCreator(creator);
        genCenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                AllCustomerList attendance = null;
                try {
                    attendance = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                // A row outside mList returns false without doing anything.
                if (attendance == null) {
                    return false;
                } else {
                    Intent intent;
                    switch (index) {
                        case 0:
                            startActivity(new Intent(AllBidCustomerListActivity.this, BidTrackingLogActivity.class).putExtra("clientId",attendance.id).putExtra("logType",1));
                            break;
                        case 1:
                            // At index 1, custTypeInt 6 opens the arrival dialog, 4 sends an
                            // immediate delete under code 732, and any other value opens
                            // DisposableActivity with id and num 1 packed in a bundle under
                            // "data".
                            if(attendance.custTypeInt==6){
                                if(mList.get(position).isReach==1){
                                    showListDialog(position,"取消到店");
                                }else{
                                    showListDialog(position,"确认到店");
                                }
                            }else if (attendance.custTypeInt==4){
                                setLoadingDiaLog(true);
                                // delPosition is stored before the request, so the 732 success
                                // branch removes the right row.
                                delPosition=position;
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=delqidan&id="+mList.get(position).id, 732, AllBidCustomerListActivity.this);
                            }else  {
                                intent = new Intent(AllBidCustomerListActivity.this, DisposableActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", attendance.id);
                                bundle.putInt("num", 1);
                                intent.putExtra("data", bundle);
                                startActivity(intent);
                            }
                            break;
                        case 2:
                            setLoadingDiaLog(true);
                            // Index 2 deletes the row's report under code 732, saving the row
                            // index for the success branch first.
                            delPosition=position;
                            if (attendance.custTypeInt==6){
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id="+mList.get(position).id, 732, AllBidCustomerListActivity.this);
                            }else {
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id="+mList.get(position).id, 732, AllBidCustomerListActivity.this);
                            }
                           break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Looks up the filter overlay views and hooks the dimmed area, the clear text and the submit
     * button to onClick. The lists found here receive their adapters in onCreate.
     */
    private void initScreenView(){
        mListRela=(RelativeLayout) findViewById(R.id.list_rela);
        mTypeList=(ListView) findViewById(R.id.type_list);
        mChildList=(ListView) findViewById(R.id.child_list);

        mTypeChildView=(ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx=(TextView) findViewById(R.id.clear_screen_tx);
        mSubmitBtn=(Button) findViewById(R.id.submit_btn);

        mTypeChildView=(ScrollView) findViewById(R.id.typechild_view);
        mTypeChildList=(ListViewScroll) findViewById(R.id.typechild_list);
        mViewList=findViewById(R.id.list_view);
        mViewList.setOnClickListener(AllBidCustomerListActivity.this);

        mClearScreenTx.setOnClickListener(AllBidCustomerListActivity.this);
        mSubmitBtn.setOnClickListener(AllBidCustomerListActivity.this);
    }

    /**
     * Shows a dialog with a single item labelled name. When the row's isReach is 1, choosing the
     * item posts isReach 0 for its treasureId under code 732. Otherwise it opens
     * ReportArrivalActivity with the row's id, type, report fields, treasureId and isReach.
     */
    private void showListDialog(final int position, String name) {
        final String[] items = {name};
        AlertDialog.Builder listDialog=new AlertDialog.Builder(AllBidCustomerListActivity.this);
        listDialog.setTitle("到店操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The row is read again by position when the item is chosen, so it reflects mList
                // at that moment.
                map.put("treasureId",mList.get(position).treasureId+"");
                if(mList.get(position).isReach==1){
                    map.put("isReach","0");
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId="+mList.get(position).id, 732, map, AllBidCustomerListActivity.this);
                }else{
                    map.put("isReach","1");
                    Intent mintent = new Intent(AllBidCustomerListActivity.this, ReportArrivalActivity.class);
                    mintent.putExtra("projectId", mList.get(position).id);
                    mintent.putExtra("custTypeInt", mList.get(position).custTypeInt);
                    mintent.putExtra("reportService", mList.get(position).reportService);
                    mintent.putExtra("reportDesign", mList.get(position).reportDesign);
                    mintent.putExtra("treasureId", mList.get(position).treasureId);
                    mintent.putExtra("isReach", mList.get(position).isReach);
                    startActivity(mintent);
                }
            }
        });
        listDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter overlay and finishes the screen only when no overlay is
        // showing. Either way it returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mListRela.getVisibility()==View.VISIBLE){
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            }else{
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters from EventBus, pairing the registration in onCreate, and empties mList.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        mList.clear();
        io.rong.eventbus.EventBus.getDefault().unregister(AllBidCustomerListActivity.this);
    }
}
