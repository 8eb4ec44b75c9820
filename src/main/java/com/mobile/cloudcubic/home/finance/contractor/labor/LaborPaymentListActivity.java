/*
 * Shows a paged list of labor-payment projects fetched by POST, and lets the user search, pull to
 * refresh, load more, filter, and open a project's payment screen or follow-up log. getData builds
 * the request from the keyword, the page number and the filter state held in fields. onSuccess
 * routes each reply by its request code; a list reply goes through Bind, which fills mList and, on
 * the first page, builds the filter options once. The filter panel reuses one pair of lists for
 * every tab, so the tab toggles (isScreen1..4) choose which field a tapped option writes. Each
 * filter choice resets to page one and reloads.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentListAdapter;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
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
 * Picks up the title, layout and network callbacks (onSuccess, onFailure, _Volley) from
 * BaseActivity, and takes tab, click and list-item events for both the project list and the filter
 * lists.
 */
public class LaborPaymentListActivity extends BaseActivity  implements AdapterView.OnItemClickListener,View.OnClickListener, ScreenTermTabView.onScreenTabCick {
    private SearchView searchView;
    private LaborPaymentListAdapter recordAdapter;
    private PullToRefreshScrollView mScrollView;
    private SideslipListView gencenter_list;
    /**
     * Rows shown by recordAdapter; it is updated in place by clearing and appending, then the
     * adapter is notified.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private Button mStickBtn;
    private Button mAmapLoc;
    /**
     * One-based page number sent with each request; page 1 replaces the list and higher pages
     * append to it.
     */
    private int pageIndex=1;
    /**
     * Search text sent as the keyWord parameter; empty means no text filter.
     */
    private String keyWord="";
    //筛选
    private ScreenTermTabView tabBtn;
    /**
     * Toggles for the four filter tabs: 1 means that tab's panel is open, and onItemClick uses
     * them to decide which filter a tapped option sets.
     */
    private int isScreen1,isScreen2,isScreen3,isScreen4;
    private ListView mTypeList,mChildList;
    private ScrollView mTypeChildView;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    /**
     * Chosen filter ids; zero means no choice, and postId is only sent when above zero.
     */
    private int timeId,rangeId,postId;
    /**
     * Name and type of the chosen position group; postType is sent before postId in the position
     * parameter.
     */
    private String postName,postType;
    private RelativeLayout mListRela;
    /**
     * Filter modules (time, range, position) parsed from the first-page reply; mScreenList is
     * filled from these.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity=new ArrayList<>();
    /**
     * Category filter modules shown in the type-child list, filled by mScreenTypeBind.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity=new ArrayList<>();
    /**
     * Options of the module whose tab is open; it holds the same entries as that module, so state
     * set here is kept on the module.
     */
    private ArrayList<ChangeScreen> mScreenList=new ArrayList<>();
    /**
     * Users of the position group tapped last, shown in the child list.
     */
    private ArrayList<ChangeScreen> mUserList=new ArrayList<>();
    private ChangeScreenAdapter mScreenAdapter,mScreenUserAdapter;
    private ListViewScroll mTypeChildList;
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Pending category picks that the adapter edits; they are only sent after the submit button
     * copies them into mSubmitSelectId.
     */
    private HashMap<String,String> selectId=new HashMap<>();
    private HashMap<String,String> mSubmitSelectId=new HashMap<>();
    /**
     * Set once the filter modules are parsed so later page-1 replies do not rebuild them;
     * pull-down resets it to allow a rebuild.
     */
    private boolean isAddScreen;
    private View mViewList;
    /**
     * Set to 1 by the EventBus handler; from then on each reply, success or failure, broadcasts
     * the current list.
     */
    private int isSendBR;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration here is balanced by the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // An intent title replaces the default one only when it is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (SideslipListView)findViewById(R.id.gencenter_list);
        mStickBtn=(Button)findViewById(R.id.stick_btn);
        mAmapLoc=(Button)findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);

        searchView = (SearchView)findViewById(R.id.search_view);
        // Pre-fills the search box with any search text passed in the intent.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        //筛选
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // The filter tab bar is set up with only a time label and then hidden.
        tabBtn.setSettingTable(0, 0,0,0);
        tabBtn.setContent("时间","","","");
        tabBtn.setOnTabClick(this);
        tabBtn.setVisibility(View.GONE);
        // Must run before the filter adapters below are attached, because it looks up mTypeList,
        // mChildList and mTypeChildList.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search always restarts from page one, so Bind clears the old rows.
                pageIndex=1;
                // Strips the query prefix that the search view may add, for example "&keyword=abc"
                // becomes "abc".
                keyWord = editcon.replace("&keyword=","");
                getData();
            }
        });

        // Endpoint for every list request made by getData.
        url = "/newmobilehandle/Finance.ashx?action=laowuprojectlist";
        recordAdapter = new LaborPaymentListAdapter(this,mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (refresh) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops the keyword and every submitted and pending filter before
                // reloading page one, so the list returns to its unfiltered state.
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
                // Lets the next page-1 reply rebuild the filter modules.
                isAddScreen=false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the next page; onFailure steps it back if the request fails.
                pageIndex++;
                getData();
            }
        });

        // The category adapter receives selectId so it can record the user's pending picks.
        mTypeAdapter=new AllCustomerScreenAdapter(this,mScreenTypeEntity,selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter=new ChangeScreenAdapter(this,mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter=new ChangeScreenAdapter(this,mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // First load; its page-1 reply also builds the filter modules.
        getData();

    }


    /**
     * Issues the list request tagged 355, which onSuccess routes to Bind. Each category filter is
     * looked up in mSubmitSelectId by its Chinese module name and sent as an empty string when
     * absent. The time and range ids are always sent as text, so a value of 0 goes out as "0".
     */
    public void getData(){
        // The loading dialog is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("keyWord", keyWord);
        // The customer-type pick is sent under two parameter names.
        maps.put("projecttype", mSubmitSelectId.get("客户类型")==null?"":mSubmitSelectId.get("客户类型"));
        maps.put("newProjectType", mSubmitSelectId.get("客户类型")==null?"":mSubmitSelectId.get("客户类型"));
        maps.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        maps.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        maps.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        maps.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        maps.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        maps.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        maps.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        maps.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        maps.put("datetimescree", timeId+"");
        maps.put("scope", rangeId+"");
        // Position goes out as "type|id", for example type "2" and user 15 give "2|15"; with no
        // user chosen the parameter is left out.
        if (postId>0){
            maps.put("position", postType + "|" + postId);
        }
        // The page index and Config.pageSize go along with the filters; 355 is the tag that comes
        // back in onSuccess.
        _Volley().volleyStringRequest_POST_PAGE(url,pageIndex,Config.pageSize,355,maps,this);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the shared customer-list layout whose view ids this activity looks up.
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "劳务付款";
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    /**
     * Stops the spinner and the refresh animation first, then handles the reply by its request
     * tag; each branch checks the JSON status for 200 and shows the reply's msg otherwise.
     */
    @Override
    public void onSuccess(String result, int resultCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (resultCode ==355){//客户列表
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
                // Once the EventBus handler has set isSendBR, the updated list is broadcast to
                // receivers within this app's package.
                if (isSendBR==1){
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }

            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }else if (resultCode ==357){//筛选
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A category-filter reply rebuilds the type lists and then reloads the project
                // list.
                mScreenTypeBind(jsonObject);
                getData();
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }else if (resultCode == 20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200) {
                // On success this branch posts true on the EventBus before showing the message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (resultCode==732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200){
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
                // Reloads the list at the current page after the success toast.
                getData();
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int resultCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR==1){
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, result);
        // Undoes the pageIndex++ from a pull-up or the EventBus handler so the same page is asked
        // for again; for example, a failed page 3 leaves pageIndex at 2.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        // If nothing was ever loaded and the first page failed, the activity closes instead of
        // showing an empty list.
        if (pageIndex==1){
            if (mList.size()==0){
                finish();
            }
        }
    }

    /**
     * Reads the reply's data object. On page 1 it clears mList and, on the first pass only, parses
     * the filter modules. It then turns each entry of rows into an AllCustomerList and appends it.
     * A missing rows array leaves the list as it is, which on page 1 means empty.
     */
    public void Bind(String result){
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // Only page 1 replaces the rows; later pages append to what is already shown.
        if (pageIndex==1){
            mList.clear();
            //=================筛选
            if (!isAddScreen){
                isAddScreen=true;
                mScreenBind(jsonObject);
            }
            //===============
        }
        JSONArray subMenuArray = JSON.parseArray(jsonObject.getString("rows"));
        if (subMenuArray != null) {
            for (int j = 0; j < subMenuArray.size(); j++) {
                JSONObject subJsonObject = JSON.parseObject(subMenuArray.get(j).toString());
                if (subJsonObject != null) {
                    AllCustomerList entity=new AllCustomerList();
                    entity.id=subJsonObject.getIntValue("id");
                    entity.projectName=subJsonObject.getString("projectFullName");
                    entity.customerName=subJsonObject.getString("clientName");
                    entity.companyname=subJsonObject.getString("companyName");
                    entity.allPrice=subJsonObject.getString("allPrice");
                    entity.realPrice=subJsonObject.getString("realPrice");
                    entity.exName=subJsonObject.getString("clerkName");
                    // A role label is set only when that role's name is present, so rows without a
                    // clerk, service or designer name show no dangling label.
                    if (!TextUtils.isEmpty(entity.exName)){
                        entity.business="业务:";
                    }else{
                        entity.business="";
                    }
                    entity.gcName=subJsonObject.getString("serviceName");
                    if (!TextUtils.isEmpty(entity.gcName)){
                        entity.service="客服:";
                    }else{
                        entity.service="";
                    }
                    entity.jlName=subJsonObject.getString("designerName");
                    if (!TextUtils.isEmpty(entity.jlName)){
                        entity.design="设计:";
                    }else{
                        entity.design="";
                    }
                    mList.add(entity);
                }
            }
        }
        // One notify after all rows are added refreshes the list.
        recordAdapter.notifyDataSetChanged();
    }

    //筛选
    public void mScreenBind(JSONObject jsonObject){
        mScreenEntity.clear();
        JSONArray moduleArray = JSON.parseArray(jsonObject.getString("screeModule"));
        if (moduleArray != null) {
            for (int j = 0; j < moduleArray.size(); j++) {
                JSONObject moduleObject = JSON.parseObject(moduleArray.get(j).toString());
                if (moduleObject != null) {
                    AllCustomerEntity entity=new AllCustomerEntity();
                    entity.name=moduleObject.getString("name");
                    entity.mScreenList=new ArrayList<>();
                    JSONArray chilArray = JSON.parseArray(moduleObject.getString("chilModuleRows"));
                    if (chilArray != null) {
                        for (int i = 0; i < chilArray.size(); i++) {
                            JSONObject chilObject = JSON.parseObject(chilArray.get(i).toString());
                            if (chilObject != null) {
                                ChangeScreen mEntity=new ChangeScreen();
                                // Compares the module name again for each child; a module named
                                // "职务" takes the position branch.
                                if (moduleObject.getString("name").equals("职务")){
                                    mEntity.name=chilObject.getString("str");
                                    mEntity.type=chilObject.getString("type");
                                    mEntity.userList=new ArrayList<>();
                                    JSONArray userArray = JSON.parseArray(chilObject.getString("userRows"));
                                    if (userArray != null) {
                                        for (int k = 0; k < userArray.size(); k++) {
                                            JSONObject userObject = JSON.parseObject(userArray.get(k).toString());
                                            if (userObject != null) {
                                                ChangeScreen cEntity=new ChangeScreen();
                                                cEntity.id=userObject.getIntValue("id");
                                                cEntity.name=userObject.getString("userName");
                                                mEntity.userList.add(cEntity);
                                            }
                                        }
                                    }
                                }else{
                                    mEntity.id=chilObject.getIntValue("id");
                                    mEntity.name=chilObject.getString("str");
                                    mEntity.state=0;
                                    // An empty user list keeps the later loops over userList from
                                    // meeting null on non-position options.
                                    mEntity.userList=new ArrayList<>();
                                }
                                entity.mScreenList.add(mEntity);
                            }
                        }
                    }
                    mScreenEntity.add(entity);
                }
            }
        }
    }
    //筛选
    public void mScreenTypeBind(JSONObject jsonObject){
        mScreenTypeEntity.clear();
        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
        JSONArray moduleArray = JSON.parseArray(dataObject.getString("rows"));
        if (moduleArray != null) {
            for (int j = 0; j < moduleArray.size(); j++) {
                JSONObject moduleObject = JSON.parseObject(moduleArray.get(j).toString());
                if (moduleObject != null) {
                    AllCustomerEntity entity=new AllCustomerEntity();
                    entity.name=moduleObject.getString("moduleStr");
                    entity.number=3;
                    if (moduleObject.getString("moduleStr").equals("参与活动")){
                        entity.number=1;
                    }
                    entity.mScreenList=new ArrayList<>();
                    JSONArray chilArray = JSON.parseArray(moduleObject.getString("chilModuleArr"));
                    if (chilArray != null) {
                        for (int i = 0; i < chilArray.size(); i++) {
                            JSONObject chilObject = JSON.parseObject(chilArray.get(i).toString());
                            if (chilObject != null) {
                                ChangeScreen mEntity=new ChangeScreen();
                                mEntity.id=chilObject.getIntValue("id");
                                mEntity.name=chilObject.getString("str");
                                mEntity.state=0;
                                entity.mScreenList.add(mEntity);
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
            case R.id.stick_btn:
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this,InstalledMapActivity.class));
                break;
            //清空筛选的内容
            case R.id.clear_screen_tx:
                for (int i=0;i<mScreenTypeEntity.size();i++){
                    for (int j=0;j<mScreenTypeEntity.get(i).mScreenList.size();j++){
                        mScreenTypeEntity.get(i).mScreenList.get(j).state=0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            //选择内容
            case R.id.submit_btn:
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            //关闭筛选列表事件
            case R.id.list_view:
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1==0){
            setClearNumberScreen(1,0,0,0);
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1=0;
        }
    }

    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2==0){
            setClearNumberScreen(0,1,0,0);
            setScreenData("范围");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2=0;
        }
    }

    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        // The user list stays visible when a user was already chosen, so the current pick is still
        // shown.
        if (postId>0){
            mChildList.setVisibility(View.VISIBLE);
        }else{
            mChildList.setVisibility(View.GONE);
        }
        if (isScreen3==0){
            setClearNumberScreen(0,0,1,0);
            setScreenData("职务");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3=0;
        }
    }

    @Override
    public void tabRight1() {
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen4==0){
            setClearNumberScreen(0,0,0,1);
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4=0;
        }
    }

    /**
     * Sets all four tab toggles at once, so at most one tab is marked open when a single 1 is
     * passed.
     */
    private void setClearNumberScreen(int s1,int s2,int s3,int s4){
        isScreen1=s1;
        isScreen2=s2;
        isScreen3=s3;
        isScreen4=s4;
    }

    /**
     * Copies the options of the first module with this name into the shared mScreenList; if none
     * matches, mScreenList keeps its old contents.
     */
    private void setScreenData(String name){
        for (int i=0;i<mScreenEntity.size();i++){
            if (mScreenEntity.get(i).name.equals(name)){
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes the shared mScreenList back into the first module with this name, so selection marks
     * survive switching tabs.
     */
    private void setScreenDataState(String name){
        for (int i=0;i<mScreenEntity.size();i++){
            if (mScreenEntity.get(i).name.equals(name)){
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the user list of every option with this name with mUserList; the break only leaves
     * the inner loop, so matches in later modules are updated too.
     */
    private void setScreenUserDataState(String name){
        for (int i=0;i<mScreenEntity.size();i++){
            for (int j=0;j<mScreenEntity.get(i).mScreenList.size();j++){
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(name)){
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    /**
     * Clears the user marks under every option of the named module, so only one user across all
     * position groups stays marked.
     */
    private void setScreenUserDataClearState(String name){
        for (int i=0;i<mScreenEntity.size();i++){
            if (mScreenEntity.get(i).name.equals(name)){
                for (int j=0;j<mScreenEntity.get(i).mScreenList.size();j++){
                    for (int k=0;k<mScreenEntity.get(i).mScreenList.get(j).userList.size();k++){
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state=0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Unmarks every option shown now, making each filter tab single-choice.
     */
    private void setScreenDataClearState(){
        for (int i=0;i<mScreenList.size();i++){
            mScreenList.get(i).state=0;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList entity = null;
            try {
                // A tapped position outside mList is logged and treated as a row without details.
                entity = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (entity == null) {
                ToastUtils.showShortToast(this, "该记录暂无详情！");
                return;
            }
            // Opens the payment screen for the tapped project, passing its id.
            Intent intent = new Intent(this, LaborPaymentActivity.class);
            intent.putExtra("id",entity.id);
            startActivity(intent);
        } else if (parent.getId() == R.id.type_list) {
            // Tabs 1 and 2 work the same way: mark the tapped option alone, keep its id as the
            // time or range filter, store the marks on the module, close the panel, and reload
            // from page one.
            if (isScreen1==1){
                setScreenDataClearState();
                ChangeScreen screen=mScreenList.get(position);
                timeId=screen.id;
                screen.state=1;
                mScreenList.set(position,screen);
                setScreenDataState("时间");
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex=1;
                getData();
            }else if (isScreen2==1){
                setScreenDataClearState();
                ChangeScreen screen=mScreenList.get(position);
                rangeId=screen.id;
                screen.state=1;
                mScreenList.set(position,screen);
                setScreenDataState("范围");
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex=1;
                getData();
            }else if (isScreen3==1){
                // A position tap only shows that group's users and remembers its name and type;
                // the list reloads only after a user is picked.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen screen=mScreenList.get(position);
                postName=screen.name;
                postType=screen.type;
                mUserList.clear();
                mUserList.addAll(screen.userList);
                screen.state=1;
                mScreenList.set(position,screen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        }else if (parent.getId()==R.id.child_list){
            // Picking a user sets postId, which turns on the position parameter in getData. The
            // mark is stored back under the group named by postName, then the panel closes and the
            // list reloads from page one.
            setScreenUserDataClearState("职务");
            ChangeScreen screen=mUserList.get(position);
            postId=screen.id;
            screen.state=1;
            mUserList.set(position,screen);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex=1;
            getData();
        }
    }


    /**
     * Adds a follow-up swipe action to rows and opens the follow-up log when it is tapped.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose view type is 2 get the swipe menu.
                if (menu.getViewType() == 2) {
                    createMenu(menu);
                }
            }

            private void createMenu(SwipeMenu menu) {
                // Single grey menu item 70dp wide with the follow-up title in white at size 15.
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                item1.setWidth(Utils.dp2px(LaborPaymentListActivity.this, 70));
                // set item title
                item1.setTitle("跟单");
                // set item title fontsize
                item1.setTitleSize(15);
                // set item title font color
                item1.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item1);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);
        // listener item click event
        gencenter_list.setOnMenuItemClickListener((position, menu, index) -> {
            // Swipes on a position outside mList are logged and ignored.
            AllCustomerList entity = null;
            try {
                entity = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (entity==null){
                return false;
            }
            // item event
            if (index==0){//跟单
                Intent intent = new Intent(LaborPaymentListActivity.this, DocumentaryLogActivity.class);
                Bundle data = new Bundle();
                data.putString("title", "跟单日志");
                data.putInt("id", entity.id);
                data.putInt("num",2);
                intent.putExtra("data", data);
                startActivity(intent);
            }
            // Returns false in every case once the action is handled.
            return false;
        });

    }

    /**
     * Looks up the filter panel views and wires the clear, submit and close-area clicks to
     * onClick.
     */
    private void initScreenView(){
        mListRela=(RelativeLayout)findViewById(R.id.list_rela);
        mTypeList=(ListView)findViewById(R.id.type_list);
        mChildList=(ListView)findViewById(R.id.child_list);
        mTypeChildView=(ScrollView)findViewById(R.id.typechild_view);
        mClearScreenTx=(TextView)findViewById(R.id.clear_screen_tx);
        mSubmitBtn=(Button)findViewById(R.id.submit_btn);
        mTypeChildView=(ScrollView)findViewById(R.id.typechild_view);
        mTypeChildList=(ListViewScroll)findViewById(R.id.typechild_list);
        mViewList=findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    //手机返回键关闭筛选的列表
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility()==View.VISIBLE){
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            }else{
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the rows and unregisters from the EventBus registered in onCreate.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    //接收通知刷新客户列表
    public void onEventMainThread(String change) {
        if (change.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }


}
