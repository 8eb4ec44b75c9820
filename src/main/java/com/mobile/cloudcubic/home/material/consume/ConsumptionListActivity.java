/*
 * Shows a paged, filterable list of consumption records, loading each page by POST and opening a
 * record's details when a row is tapped. getData builds the request from the current keyword, page
 * index and three filter ids. onSuccess passes list responses (action 355) to Bind, which fills
 * mList and, on the first page-1 load only, has mScreenBind build the filter groups. The tab
 * callbacks open the panel for one group, and onItemClick stores the chosen id, resets to page 1
 * and reloads. Paging state rolls back on failure so the same page is fetched again.
 */
package com.mobile.cloudcubic.home.material.consume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.consume.adapter.ConsumptionListAdapter;
import com.mobile.cloudcubic.home.material.consume.entity.ConsumptionList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GeneralTab;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消耗单列表
 * */
public class ConsumptionListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GeneralTab.onTabCick {
  /**
   * Search text posted in the request body; a search sets it and a pull-down refresh resets it to
   * empty.
   */
  private String keyWord="";
  private SearchView searchView;
  private ListViewScroll gencenter_list;
  private PullToRefreshScrollView mScrollView;
  private ConsumptionListAdapter adapter;
  private List<ConsumptionList> mList = new ArrayList<ConsumptionList>();
  /**
   * One-based page number: pull-up raises it, a failed list load lowers it back, and any new
   * search, filter or return from the add screen resets it to 1.
   */
  private int pageIndex = 1;

  private String url;
  private GeneralTab tabBtn;
  private RelativeLayout mListRela;
  private ListView mTypeList;
  private ListView mChildList;
  private View mViewList;
  /**
   * Set once the first page-1 response has built the filter groups, so later page-1 reloads keep
   * the options and their selection states.
   */
  private boolean isAddScreen;
  /**
   * Filter groups from the server, found by display name, which must equal the tab labels used in
   * setScreenData.
   */
  private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
  /**
   * Options of the open group, shown by mTypeList; copied from its group by setScreenData and
   * copied back by setScreenDataState.
   */
  private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
  /**
   * People under the job option last tapped, shown by mChildList.
   */
  private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
  private ChangeScreenAdapter mScreenAdapter;
  private ChangeScreenAdapter mScreenUserAdapter;
  /**
   * Open-panel flags, one per tab; setClearNumberScreen keeps at most one at 1, and onItemClick
   * reads them to know which filter a tapped option sets.
   */
  private int isScreen1, isScreen2,isScreen3;
  /**
   * Name of the job option last tapped; it is used to find the option whose person list gets the
   * new selection.
   */
  private String postName,postType;
  /**
   * The first three are filter ids sent as query parameters; isCreate comes from each list
   * response, and 1 enables the add action.
   */
  private int timeId, postId, rangeId,isCreate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SysApplication.getInstance().addActivity(this);
    // A non-empty title extra replaces the default title from setTitleString.
    if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
      setTitleContent(getIntent().getStringExtra("title"));
    }
    url = "/newmobilehandle/LaborExpendHandler.ashx?action=list";
    searchView = findViewById(R.id.search_view);
    searchView.setHintImage(R.drawable.serach3);
    searchView.setOnSearchClick(new SearchView.onSearch() {
      @Override
      public void startSearch(String editcon) {
        pageIndex = 1;
        // Strips any "&keyword=" fragment so that only the bare search words are posted.
        keyWord = editcon.replace("&keyword=", "");
        getData();
      }
    });
    searchView.setHint("请输入单据号、备注或制单人搜索");
    gencenter_list = findViewById(R.id.gencenter_list);
    ScrollConstants.setListViewEmpty(gencenter_list, this);
    adapter = new ConsumptionListAdapter(this, mList,this);
    gencenter_list.setAdapter(adapter);
    gencenter_list.setOnItemClickListener(this);
    mScrollView = findViewById(R.id.pullScrollview);
    // Mode.BOTH turns on pull-down (reload) and pull-up (next page).
    ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
    mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Clears the search but keeps timeId, postId and rangeId, so a refresh stays filtered.
        searchView.setClear();
        keyWord = "";
        pageIndex = 1;
        getData();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Bind appends this page's rows because pageIndex is above 1.
        pageIndex += 1;
        getData();
      }
    });

    tabBtn = findViewById(R.id.tabBtn_view);
    tabBtn.setContent("单据日期", "全部职务", "所有状态");
    tabBtn.setClearStyle();
    tabBtn.setOnTabClick(this);
    // Has to run before the adapters are set below, since it looks up mTypeList and mChildList.
    initScreenView();
    mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
    mTypeList.setAdapter(mScreenAdapter);
    mTypeList.setOnItemClickListener(this);
    mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
    mChildList.setAdapter(mScreenUserAdapter);
    mChildList.setOnItemClickListener(this);
    // This first load also supplies the filter options through Bind and mScreenBind.
    getData();
  }

  private void initScreenView() {
    mListRela = findViewById(R.id.material_list_rela);
    mTypeList = findViewById(R.id.type_list);
    mChildList = findViewById(R.id.child_list);
    mViewList = findViewById(R.id.material_list_view);
    mViewList.setOnClickListener(this);
    mChildList.setOnItemClickListener(this);
  }

  /**
   * 获取数据
   */
  private void getData() {
    setLoadingDiaLog(true);
    HashMap map = new HashMap<>();
    map.put("keyWord", keyWord);
    // For example, with timeId 2, postId 15 and rangeId 0 the path ends
    // "action=list&datetimescree=2&position=15&state=0", and the page number and size go along
    // with it.
    _Volley().volleyStringRequest_POST_PAGE(url+"&datetimescree=" + timeId + "&position=" + postId + "&state=" + rangeId, pageIndex, Config.pageSize, 355, map, this);
  }

  @Override
  public void onSuccess(String result, int action) {
    setLoadingDiaLog(false);
    // Stops the pull animation whatever the outcome, so the view can be pulled again.
    mScrollView.onRefreshComplete();
    JSONObject jsonObject = Utils.jsonIsTrue(result);
    if (action == 355) {
      if (jsonObject.getIntValue("status") == 200) {
        Bind(result);
      } else {
        // Undoes the pull-up increment, so the next pull asks for the same page again; for
        // example, page 4 fails and pageIndex goes back to 3.
        if (pageIndex > 1) {
          pageIndex -= 1;
        }
        DialogBox.alert(this, jsonObject.getString("msg"));
      }
    } else if (action==5717){
      pageIndex = 1;
      getData();
      ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
    }
  }

  @Override
  public void onFailure(Object result, int action) {
    setLoadingDiaLog(false);
    mScrollView.onRefreshComplete();
    // Only list requests roll the page back; page 1 never drops below 1.
    if (action == 355 && pageIndex > 1) {
      pageIndex -= 1;
    }
    Config.setRequestFailure(this, result);
  }


  @Override
  protected void onCreateView(Bundle savedInstanceState) {
    setContentView(R.layout.home_material_consumption_list_main);
  }

  @Override
  protected void onBackClick(View v) {
    finish();
  }

  @Override
  protected void onIntentClick(View v) {
    // The add screen opens only after the server has granted creation with isCreate 1.
    if (isCreate == 1) {
      startActivityForResult(new Intent(this, NewConsumptionListActivity.class), 355);
    }
  }

  /**
   * 获取新增回执
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result 293 from the add screen means a record was added, so the list reloads from page 1.
    if (requestCode == 355 && resultCode == 293) {
      pageIndex = 1;
      getData();
    }
  }

  public void Bind(String result) {
    JSONObject object = JSON.parseObject(result);
    JSONObject rowsObject = JSON.parseObject(object.getString("data"));
    // Read on every page, but the add icon is only set when the value is 1 and is never removed.
    isCreate = rowsObject.getIntValue("isCreate");
    if (isCreate == 1) {
      setOperationImage(R.mipmap.icon_all_add);
    }
    JSONArray array = JSON.parseArray(rowsObject.getString("rows"));
    // Page 1 replaces the list; later pages append to it.
    if (pageIndex == 1) {
      mList.clear();
      if (!isAddScreen){
        isAddScreen = true;
        mScreenBind(rowsObject);
      }
    }
    if (array != null) {
      for (int i = 0; i < array.size(); i++) {
        // Each row is parsed on its own; null entries are skipped, and missing numeric fields read
        // as 0.
        JSONObject json = JSON.parseObject(array.get(i).toString());
        if (json != null) {
          ConsumptionList list=new ConsumptionList();
          list.id=json.getIntValue("id");
          list.projectId=json.getIntValue("projectId");
          list.operateBtn=json.getIntValue("operateBtn");
          list.numberStr=json.getString("billNo");
          list.projectName=json.getString("projectName");
          list.name=json.getString("createUserName");
          list.createDate=json.getString("createTime");
          list.status=json.getIntValue("status");
          list.statusStr=json.getString("statusStr");
          list.fontColor=json.getString("color");
          list.totalQty=json.getDoubleValue("totalQty");
          list.totalAmount=json.getDoubleValue("totalAmount");
          list.date=json.getString("date");
          list.remark=json.getString("remark");
          mList.add(list);
        }
      }
    }
    // The adapter holds mList itself, so this refresh is enough to show the new rows.
    adapter.notifyDataSetChanged();
  }

  /***
   * 筛选数据
   */
  public void mScreenBind(JSONObject jsonObject) {
    // Rebuilds the groups from "screeModule"; each group's "chilModuleRows" become its options.
    mScreenEntity.clear();
    JSONArray screenArray = JSON.parseArray(jsonObject.getString("screeModule"));
    if (screenArray != null) {
      for (int j = 0; j < screenArray.size(); j++) {
        JSONObject screenjson = JSON.parseObject(screenArray.get(j).toString());
        if (screenjson != null) {
          AllCustomerEntity cust=new AllCustomerEntity();
          cust.name=screenjson.getString("name");
          cust.mScreenList = new ArrayList<ChangeScreen>();
          JSONArray listArray = JSON.parseArray(screenjson.getString("chilModuleRows"));
          if (listArray != null) {
            for (int k = 0; k < listArray.size(); k++) {
              JSONObject listjson = JSON.parseObject(listArray.get(k).toString());
              if (listjson != null) {
                ChangeScreen screen=new ChangeScreen();
                // Job options carry a type and a nested "userRows" person list and get no id here;
                // all other options take their id from the row and start unselected.
                if (screenjson.getString("name").equals("全部职务")) {
                  screen.name=listjson.getString("str");
                  screen.type=listjson.getString("type");
                  screen.userList=new ArrayList<ChangeScreen>();
                  JSONArray userArray = JSON.parseArray(listjson.getString("userRows"));
                  if (userArray != null) {
                    for (int o = 0; o < userArray.size(); o++) {
                      JSONObject userjson = JSON.parseObject(userArray.get(o).toString());
                      if (userjson != null) {
                        ChangeScreen userscreen=new ChangeScreen();
                        userscreen.id=userjson.getIntValue("id");
                        userscreen.name=userjson.getString("userName");
                        screen.userList.add(userscreen);
                      }
                    }
                  }
                } else {
                  screen.id=listjson.getIntValue("id");
                  screen.name=listjson.getString("str");
                  screen.state=0;
                  screen.userList=new ArrayList<ChangeScreen>();
                }
                cust.mScreenList.add(screen);
              }
            }
          }
          mScreenEntity.add(cust);
        }
      }
    }
  }

  /***
   * 点击单据日期
   */
  @Override
  public void tabLeft() {
    mTypeList.setVisibility(View.VISIBLE);
    mChildList.setVisibility(View.GONE);
    // Each tab toggles: a closed tab opens its own panel and marks itself the only open tab, while
    // tapping the open tab again closes the panel.
    if (isScreen1 == 0) {
      setClearNumberScreen(1, 0, 0,0);
      setScreenData("单据日期");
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
    // Shows the person list again when a person was chosen before, since postId above 0 only comes
    // from a person tap.
    if(postId > 0){
      mChildList.setVisibility(View.VISIBLE);
    }else {
      mChildList.setVisibility(View.GONE);
    }
    if (isScreen2 == 0) {
      setClearNumberScreen(0, 1, 0,0);
      setScreenData("全部职务");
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
    mChildList.setVisibility(View.GONE);
    if (isScreen3 == 0) {
      setClearNumberScreen(0, 0, 1,0);
      setScreenData("所有状态");
      mListRela.setVisibility(View.VISIBLE);
    } else {
      mListRela.setVisibility(View.GONE);
      tabBtn.setClearStyle();
      isScreen3 = 0;
    }
  }

  private void setClearNumberScreen(int i, int j, int k, int l) {
    // Sets all three open flags in one call, so exactly the requested tab, or none, counts as
    // open.
    isScreen1 = i;
    isScreen2 = j;
    isScreen3 = k;
  }

  /***
   * 筛选内容
   */
  private void setScreenData(String name) {
    // Shows the named group's options; with no match, mScreenList keeps the previous group's
    // options.
    for (int i = 0; i < mScreenEntity.size(); i++) {
      if (mScreenEntity.get(i).name.equals(name)) {
        mScreenList.clear();
        mScreenList.addAll(mScreenEntity.get(i).mScreenList);
        mScreenAdapter.notifyDataSetChanged();
        break;
      }
    }
  }

  /***
   * 筛选状态改变
   */
  private void setScreenDataState(String name) {
    // Saves the shown options, with their states, back into the named group so the selection shows
    // when the panel reopens.
    for (int i = 0; i < mScreenEntity.size(); i++) {
      if (mScreenEntity.get(i).name.equals(name)) {
        mScreenEntity.get(i).mScreenList.clear();
        mScreenEntity.get(i).mScreenList.addAll(mScreenList);
        mScreenAdapter.notifyDataSetChanged();
        break;
      }
    }
  }

  /***
   * 人员状态改变
   */
  private void setScreenUserDataState(String name) {
    // The break leaves only the inner loop, so in every group the first option with this name gets
    // its person list replaced.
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

  /***
   * 清除人员状态
   */
  private void setScreenUserDataClearState(String name) {
    // Clears the selection of every person under every option of the named group, so only one
    // person stays marked across all job options.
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

  /***
   * 清除状态
   */
  private void setScreenDataClearState() {
    // Clears the states of the shown options before one is marked, so only one option stays
    // selected.
    for (int i = 0; i < mScreenList.size(); i++) {
      mScreenList.get(i).state = 0;
    }
  }

  @Override
  public void onClick(View v) {
    // The view behind the panel closes the panel without changing any filter.
    if (v.getId() == R.id.material_list_view) {
      setClearNumberScreen(0, 0, 0,0);
      mListRela.setVisibility(View.GONE);
      tabBtn.setClearStyle();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The open flag decides which filter a tapped option sets: date first, then status, then job.
    if (parent.getId() == R.id.type_list) {
      if (isScreen1 == 1) {
        setScreenDataClearState();
        ChangeScreen screen = mScreenList.get(position);
        timeId = screen.id;
        pageIndex = 1;
        screen.state = 1;
        mScreenList.set(position, screen);
        setScreenDataState("单据日期");
        setClearNumberScreen(0, 0, 0,0);
        mListRela.setVisibility(View.GONE);
        tabBtn.setClearStyle();
        getData();
      } else if (isScreen3 == 1){
        setScreenDataClearState();
        ChangeScreen screen = mScreenList.get(position);
        rangeId = screen.id;
        pageIndex = 1;
        screen.state = 1;
        mScreenList.set(position, screen);
        setScreenDataState("所有状态");
        setClearNumberScreen(0, 0, 0,0);
        mListRela.setVisibility(View.GONE);
        tabBtn.setClearStyle();
        getData();
      }else if (isScreen2 == 1) {
        // A job tap only shows its people and does not reload; the filter takes effect once a
        // person is picked.
        mChildList.setVisibility(View.VISIBLE);
        setScreenDataClearState();
        ChangeScreen screen = mScreenList.get(position);
        postName = screen.name;
        postType = screen.type;
        mUserList.clear();
        mUserList.addAll(screen.userList);
        screen.state = 1;
        mScreenList.set(position, screen);
        setScreenDataState("全部职务");
        mScreenUserAdapter.notifyDataSetChanged();
      }
    }else if (parent.getId() == R.id.child_list) {
      // A person tap sets postId to that person's id, closes the panel and reloads from page 1.
      setScreenUserDataClearState("全部职务");
      ChangeScreen screen = mUserList.get(position);
      postId = screen.id;
      pageIndex = 1;
      screen.state = 1;
      mUserList.set(position, screen);
      setScreenUserDataState(postName);
      setClearNumberScreen(0, 0, 0,0);
      mListRela.setVisibility(View.GONE);
      tabBtn.setClearStyle();
      getData();
    }else {
      // Any other list is the record list; the details screen gets the record's id and status.
      ConsumptionList list = mList.get(position);
      Intent intent =new Intent(this, ConsumptionListSDetailsActivity.class);
      intent.putExtra("id", list.id);
      intent.putExtra("state", list.status);
      startActivity(intent);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back closes an open filter panel first; only when none is open does it finish the screen.
      if (mListRela.getVisibility() == View.VISIBLE) {
        setClearNumberScreen(0, 0, 0,0);
        mListRela.setVisibility(View.GONE);
        tabBtn.setClearStyle();
      } else {
        finish();
      }
      // Returns without calling super for the back key, so only the handling above runs.
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected String setTitleString() {
    return "消耗单列表";
  }
}
