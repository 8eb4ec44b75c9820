/*
 * Shows a paged list of equipment collection and return records from a device-management endpoint,
 * with keyword search, pull-to-refresh, pull-up paging and drop-down filter panels. On creation it
 * first requests the filter tree (request code 357). A successful reply builds the filter modules
 * once and then starts the list request (355), whose rows become AllEquipment entries for the
 * adapter. Picks in the time and status panels set timeId and rangeId, which getData posts along
 * with keyWord and pageIndex. The flags isScreen1 to isScreen4 record which panel is open, and
 * picked states are written back into mScreenEntity so they survive reopening a panel.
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

/**
 * Acts as the click listener for its own buttons, the item listener for the record list and both
 * filter lists, and the callback target for the four ScreenTermTabView tabs.
 */
public class AllCollectionReturnActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {
    private SideslipListView gencenter_list;
    private ArrayList<AllEquipment> mList = new ArrayList<AllEquipment>();
    private AllCollectionReturnAdapter recordAdapter;
    /**
     * pageIndex starts at 1 and goes up by one per pull-up; timeId and rangeId are the picked time
     * and status option ids, and 0 is what the pull-down reset uses for no pick; isSendBR becomes
     * 1 once an EventBus page request has arrived; postId is the picked user from the 职务 panel.
     */
    private int pageIndex = 1,rangeId,isSendBR,postId,timeId;
    private String keyWord = "";
    private Button mStickBtn, mAmapLoc;
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    /**
     * url is built in onCreate from deviceInfo before any request goes out; postName and postType
     * hold the 职务 option picked last.
     */
    private String url,postName,postType;
    /**
     * Read from the launching intent and 0 when the extra is absent; it becomes part of the list
     * url.
     */
    private int deviceInfo;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_equipment_allequipment_activity);
    }
    @Override
    protected String setTitleString() {
        return "领用归还记录";
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected void onIntentClick(View v) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive string events; onDestroy removes it.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        deviceInfo = this.getIntent().getIntExtra("deviceInfo",0);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        // The location button is hidden here, though onClick still handles it if it is shown.
        mAmapLoc.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入单据编号搜索");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // Only the time and status tabs get titles; the other two are passed empty strings.
        tabBtn.setContent("时间","状态","","");
        tabBtn.setSettingTable(1,1,0,0);
        tabBtn.setOnTabClick(this);
        // Has to run before the filter adapters are attached further down, because it finds
        // mTypeList, mChildList and mTypeChildList.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes any "&keyword=" text from the entry, so "&keyword=AB12" is sent as
                // "AB12", and the search restarts at page 1.
                keyWord = editcon.replace("&keyword=","");
                getData();
            }
        });
        url = "/newmobilehandle/deviceManagement.ashx?action=uselist&deviceInfo="+deviceInfo;
        recordAdapter = new AllCollectionReturnAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both pull-down, which resets and reloads, and pull-up, which loads
        // the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down resets every filter: the keyword and search box, both selection
                // maps, the time, status and post ids and names, the state of each option in every
                // module, and the picked users under 職務 as well.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType= "";
                for (AllCustomerEntity entity : mScreenEntity) {
                    for (ChangeScreen option : entity.mScreenList) {
                        option.state = 0;
                    }
                }
                setScreenUserDataClearState("职务");
                // With isAddScreen false, a later filter-tree reply would rebuild mScreenEntity;
                // this path only reloads the list.
                isAddScreen = false;
                getData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // If this page request fails, onFailure moves pageIndex back, so the next pull
                // asks for the same page again.
                pageIndex++;
                getData();
            }
        });
        // mTypeAdapter shares the selectId map, so what it changes is seen here; mScreenAdapter
        // shows mScreenList, the options of the open panel; mScreenUserAdapter shows mUserList,
        // the users of the picked 职务 option.
        mTypeAdapter = new AllCustomerScreenAdapter(this,mScreenTypeEntity,selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this,mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this,mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // The list request is sent from the success path of this reply, so records load only after
        // the filter tree returns.
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=filtertotree&type=1", 357, this);//初始化数据
    }
    //获取列表
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        map.put("dateScreen",timeId+"");
        map.put("stateScreen",rangeId+"");
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }
    /**
     * Any other tag is ignored; the "AllEquipment" tag sets isSendBR and asks for the next page.
     */
    public void onEventMainThread(String tag) {
        if(tag.equals("AllEquipment")){
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }
    @Override
    public void onSuccess(String response, int requstCode) {
        // Both request codes hide the loading dialog and stop the refresh animation before their
        // replies are read.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requstCode == 355) {
            JSONObject result = Utils.jsonIsTrue(response);
            if (result.getIntValue("status") == 200) {
                Bind(response);
            } else {
                DialogBox.alertFins(this, result.getString("msg"));
            }
        }else if(requstCode == 357){
            JSONObject result = Utils.jsonIsTrue(response);
            if (result.getIntValue("status") == 200) {
                JSONObject resultObject = JSON.parseObject(result.getString("data"));
                // The filter modules are built only on the first good reply; getData runs every
                // time.
                if (!isAddScreen) {
                    isAddScreen = true;
                    mScreenBind(resultObject);
                }
                getData();
            } else {
                DialogBox.alertFins(this, result.getString("msg"));
            }
        }
    }
    @Override
    public void onFailure(Object response, int requstCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(isSendBR == 1){
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, response);
        // Moves back the page that failed, for example from 3 to 2, but never below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // A failure with nothing loaded on the first page closes the screen.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }
    /**
     * Page 1 replaces the list and later pages append to it. Rows are mapped onto the adapter's
     * AllEquipment fields: billNo goes to number, the return state goes to categoryName with the
     * "归还状态：" label, managerName to brandName and statusStr to barCode. A missing rows array or a
     * null row is skipped.
     */
    public void Bind(String json) {
        JSONObject result = JSON.parseObject(json);
        JSONObject dataObject = JSON.parseObject(result.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONArray jsonArray = JSON.parseArray(dataObject.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    AllEquipment allEquipment=new AllEquipment();
                    allEquipment.id = object.getIntValue("id");
                    allEquipment.type = object.getIntValue("type");
                    allEquipment.name = object.getString("name");
                    allEquipment.number = object.getString("billNo");
                    allEquipment.categoryName = "归还状态：" + object.getString("returnStateStr");
                    allEquipment.brandName = object.getString("managerName");
                    allEquipment.barCode = object.getString("statusStr");
                    mList.add(allEquipment);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }
    /**
     * Rebuilds mScreenEntity from screeModuleRows, one module per row, each holding its
     * chilModuleRows as options. Options in the module named 职务 keep name, type and a user list
     * from userRows and leave id at its default. Options in other modules keep id and name, start
     * unpicked and get an empty user list, so the user-list helpers can walk every option without
     * null checks.
     */
    public void mScreenBind(JSONObject dataObject){
        mScreenEntity.clear();
        JSONArray moduleArr = JSON.parseArray(dataObject.getString("screeModuleRows"));
        if(moduleArr!=null) {
            for (int i = 0; i < moduleArr.size(); i++) {
                JSONObject chjson = JSON.parseObject(moduleArr.get(i).toString());
                if (chjson != null) {
                    AllCustomerEntity moduleEntity = new AllCustomerEntity();
                    moduleEntity.name = chjson.getString("name");
                    moduleEntity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray infoArr = JSON.parseArray(chjson.getString("chilModuleRows"));
                    if (infoArr != null) {
                        for (int k = 0; k < infoArr.size(); k++) {
                            JSONObject infojson = JSON.parseObject(infoArr.get(k).toString());
                            if (infojson != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                if(chjson.getString("name").equals("职务")){
                                    changeScreen.name = infojson.getString("str");
                                    changeScreen.type = infojson.getString("type");
                                    changeScreen.userList = new ArrayList<ChangeScreen>();
                                    JSONArray userArr = JSON.parseArray(infojson.getString("userRows"));
                                    if(userArr!=null){
                                        for (int u = 0; u < userArr.size(); u++) {
                                            JSONObject userjson = JSON.parseObject(userArr.get(u).toString());
                                            if (userjson != null) {
                                                ChangeScreen userScreen = new ChangeScreen();
                                                userScreen.id = userjson.getIntValue("id");
                                                userScreen.name = userjson.getString("userName");
                                                changeScreen.userList.add(userScreen);
                                            }
                                        }
                                    }
                                }else{
                                    changeScreen.id = infojson.getIntValue("id");
                                    changeScreen.name = infojson.getString("str");
                                    changeScreen.state = 0;
                                    changeScreen.userList = new ArrayList<ChangeScreen>();
                                }
                                moduleEntity.mScreenList.add(changeScreen);
                            }
                        }
                    }
                    mScreenEntity.add(moduleEntity);
                }
            }
        }
    }
    /**
     * Fills mScreenTypeEntity from data.rows. Each module gets number 3, except one whose
     * moduleStr is 参与活动, which gets 1, and all its chilModuleArr options start unpicked before
     * mTypeAdapter is refreshed.
     */
    public void mScreenTypeBind(JSONObject dataObject){
        mScreenTypeEntity.clear();
        JSONObject resultObject = JSON.parseObject(dataObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(resultObject.getString("rows"));
        if(jsonArray!=null){
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    AllCustomerEntity allCustomerEntity=new AllCustomerEntity();
                    allCustomerEntity.name = object.getString("moduleStr");
                    allCustomerEntity.number = 3;
                    if(object.getString("moduleStr").equals("参与活动")){
                        allCustomerEntity.number = 1;
                    }
                    allCustomerEntity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray objectArr = JSON.parseArray(object.getString("chilModuleArr"));//标签
                    if(objectArr!=null){
                        for (int j = 0; j < objectArr.size(); j++) {
                            JSONObject objectjson = JSON.parseObject(objectArr.get(j).toString());
                            if (objectjson != null) {
                                ChangeScreen changeScreen = new ChangeScreen();
                                changeScreen.id = objectjson.getIntValue("id");
                                changeScreen.name = objectjson.getString("str");
                                changeScreen.state = 0;//默认都不选择
                                allCustomerEntity.mScreenList.add(changeScreen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(allCustomerEntity);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn://搜索
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx://清除所选条件
                // Unpicks every option in mScreenTypeEntity and empties selectId; the list is not
                // reloaded until submit is pressed.
                for(int i=0;i<mScreenTypeEntity.size();i++){
                    for(int j=0;j<mScreenTypeEntity.get(i).mScreenList.size();j++){
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            // A tap on the overlay behind the panel clears every open flag and closes the panel
            // without reloading.
            case R.id.list_view://筛选
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.stick_btn://置顶
                // Scrolls the inner ScrollView back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
        }
    }
    TextView mClearScreenTx;
    Button mSubmitBtn;
    private boolean isAddScreen;
    private RelativeLayout mListRela;
    private ChangeScreenAdapter mScreenAdapter,mScreenUserAdapter;
    private ListView mTypeList,mChildList;
    private  View mViewList;
    /**
     * mScreenEntity holds all filter modules; mScreenList holds the option objects of the open
     * panel, as the same references and not copies, so changing an option's state changes it in
     * the module too.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    private ScreenTermTabView tabBtn;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    /**
     * setClearNumberScreen sets these flags, and at most one of them is 1 at a time, naming the
     * panel that is open.
     */
    private int isScreen1,isScreen2,isScreen3,isScreen4;
    /**
     * selectId is the working selection that mTypeAdapter edits; mSubmitSelectId is its copy taken
     * on submit.
     */
    private HashMap<String,String> selectId = new HashMap<String, String>();
    private HashMap<String,String> mSubmitSelectId = new HashMap<String, String>();
    private AllCustomerScreenAdapter mTypeAdapter;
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
    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        // The user column shows again only when a user has already been picked.
        if(postId>0){
            mChildList.setVisibility(View.VISIBLE);
        }else{
            mChildList.setVisibility(View.GONE);
        }
        if (isScreen3 == 0) {
            setClearNumberScreen(0,0,1,0);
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
        // The fourth tab shows the mTypeChildView list (mTypeAdapter) instead of the option and
        // user lists, and it loads no module data.
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen4 == 0) {
            setClearNumberScreen(0,0,0,1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }
    private void setClearNumberScreen(int i,int j,int k,int l){
        isScreen1 = i;
        isScreen2 = j;
        isScreen3 = k;
        isScreen4 = l;
    }
    /**
     * Copies the option references of the first module with this name into mScreenList; with no
     * such module, mScreenList keeps what it held before.
     */
    private void setScreenData(String name){
        for(int i=0;i<mScreenEntity.size();i++){
            if(mScreenEntity.get(i).name.equals(name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Writes mScreenList back into the module with this name, so the picked state is kept for the
     * next time the panel opens.
     */
    private void setScreenDataState(String name){
        for(int i=0;i<mScreenEntity.size();i++){
            if(mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Replaces the user list of each option with this name by mUserList. The break leaves only the
     * inner loop, so the search goes on through every module.
     */
    private void setScreenUserDataState(String name){
        for(int i=0;i<mScreenEntity.size();i++){
            for(int j=0;j<mScreenEntity.get(i).mScreenList.size();j++){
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
     * Unpicks every user under every option of the first module with this name.
     */
    private void setScreenUserDataClearState(String name){
        for(int i=0;i<mScreenEntity.size();i++){
            if(mScreenEntity.get(i).name.equals(name)) {
                for(int j=0;j<mScreenEntity.get(i).mScreenList.size();j++){
                    for (int k=0;k<mScreenEntity.get(i).mScreenList.get(j).userList.size();k++){
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state=0;
                    }
                }
                break;
            }
        }
    }
    /**
     * Unpicks the options of the open panel; since they are shared references, the owning module's
     * states are cleared as well.
     */
    private void setScreenDataClearState(){
        for(int i=0;i<mScreenList.size();i++){
            mScreenList.get(i).state=0;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Clicks are routed by list id: the record list opens details, type_list picks an option
        // and child_list picks a user.
        if(adapterView.getId() == R.id.gencenter_list){
            AllEquipment equipment = null;
            // An index outside mList is logged and treated as a missing record, so a toast is
            // shown instead of a crash.
            try {
                equipment = mList.get(i);
            }catch (IndexOutOfBoundsException e){
                Log.e("AllEquipmentActivity",e.toString());
            }
            if(equipment == null){
                ToastUtils.showShortToast(this,"该设备暂无详情！");
                return;
            }
            startActivity(new Intent(this, CollectionReturnDetailsActivity.class)
                    .putExtra("id",equipment.id)
                    .putExtra("type",equipment.type));
        }else if(adapterView.getId() == R.id.type_list){
            // The open-panel flag decides which filter the tap sets. Time and status allow a
            // single pick: clear, mark, store back, close and reload from page 1.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(i);
                timeId = changeScreen.id;
                pageIndex = 1;
                changeScreen.state = 1;
                mScreenList.set(i, changeScreen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(i);
                rangeId = changeScreen.id;
                pageIndex = 1;
                changeScreen.state = 1;
                mScreenList.set(i, changeScreen);
                setScreenDataState("状态");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen changeScreen = mScreenList.get(i);
                postName = changeScreen.name;
                postType = changeScreen.type;
                mUserList.clear();
                mUserList.addAll(changeScreen.userList);
                changeScreen.state = 1;
                mScreenList.set(i, changeScreen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        }else if(adapterView.getId() == R.id.child_list){
            // Unpicks all users under 职务, marks the tapped user and keeps its id in postId.
            // mUserList is written back under the option named postName, then the panel closes and
            // the list reloads.
            setScreenUserDataClearState("职务");
            ChangeScreen changeScreen = mUserList.get(i);
            postId = changeScreen.id;
            changeScreen.state = 1;
            mUserList.set(i, changeScreen);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }
    private void initScreenView(){
        // All filter-panel views are found here once and used by every tab and click handler.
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
    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // Back first closes an open filter panel; only with no panel shown does it finish the
        // screen, and both branches return false.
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
        super.onDestroy();
        // Clears the records and unregisters from EventBus, which pairs with the registration in
        // onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

}
