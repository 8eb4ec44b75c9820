/*
 * Shows a paged list of projects that still need measuring, loaded by POST from a server endpoint,
 * and filtered by tab panels for time, range and post, plus a "more" multi-group panel. Startup
 * and pull-down both fetch the filter options first (flag 357); only when that succeeds does
 * getData request a list page (flag 355), which Bind parses. The first list page also carries the
 * time, range and post groups, which mScreenBind parses once per reset, guarded by isAddScreen.
 * Every list request reads shared state: pageIndex, keyWord, timeId, rangeId, postType/postId and
 * the submitted selections in mSubmitSelectId. The isScreen1..isScreen4 flags record which tab
 * panel is open, and item clicks are routed by them.
 */
package com.mobile.cloudcubic.home.design;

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
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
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

/**
 * Acts as its own click, item-click and tab-click listener, so onClick, onItemClick and the four
 * tab methods dispatch on view ids and open-panel flags.
 */
public class DesignNeedToMeasureListActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,ScreenTermTabView.onScreenTabCick {
	/**
	 * Backs recordAdapter. Bind clears it on page 1 and appends on later pages, and this same list
	 * is put into the refresh broadcast.
	 */
	private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
	private AllCustomerSignthebillListAdapter recordAdapter;
	private SideslipListView gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * 1-based page number. Pull-up and the EventBus event increment it; search, filter changes and
	 * pull-down reset it to 1; onFailure steps it back.
	 */
	private int pageIndex = 1;
	private SearchView searchView;
	private String keyWord = "";
	/**
	 * While false, the next first page also rebuilds the time/range/post groups; pull-down sets it
	 * back to false so those panels are rebuilt.
	 */
	private boolean isAddScreen;// 是否添加了条件
	private Button mStickBtn;
	private Button mAmapLoc;
	/**
	 * Set to 1 by the "AllCustomerList" event; from then on, every successful list page and every
	 * failure broadcasts mList.
	 */
	private int isSendBR;
	/**
	 * Relative list endpoint, posted with paging by getData under flag 355.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is needed for onEventMainThread to receive String events; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		SysApplication.getInstance().addActivity(this);

		// An optional "title" extra replaces the default title from setTitleString.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			setTitleContent(getIntent().getStringExtra("title"));
		}
		gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
		mStickBtn = (Button) findViewById(R.id.stick_btn);
		mAmapLoc = (Button) findViewById(R.id.amap_locentri);
		mStickBtn.setOnClickListener(this);
		mAmapLoc.setOnClickListener(this);

		// Hidden from the start, so the amap_locentri branch of onClick only runs if this button
		// is shown again.
		mAmapLoc.setVisibility(View.GONE);

		searchView = (SearchView) findViewById(R.id.search_view);

		searchView.setHint("搜索项目名称或客户姓名、电话");
		searchView.setHintImage(R.drawable.serach3);

		// Tab clicks arrive as tabLeft, tabCenter, tabRight and tabRight1, in the same order as
		// these four labels.
		tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
		tabBtn.setContent("时间", "范围", "职务", "更多");
		tabBtn.setOnTabClick(this);

		// Must run before the adapters below are attached, since it looks up mTypeChildList,
		// mTypeList and mChildList.
		initScreenView();
		searchView.setOnSearchClick(new SearchView.onSearch() {

			@Override
			public void startSearch(String editcon) {
				pageIndex = 1;
				// Removes any "&keyword=" text from the search input, so "&keyword=abc" is sent as
				// "abc".
				keyWord = editcon.replace("&keyword=", "");
				getData();
			}

		});
		url = "/mobileHandle/myproject/myprojectlist.ashx?action=shouldbemeasured";
		recordAdapter = new AllCustomerSignthebillListAdapter(
				DesignNeedToMeasureListActivity.this, mList);
		gencenter_list.setAdapter(recordAdapter);
		initSwipeMenu();
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		gencenter_list.setOnItemClickListener(this);
		
		// 下拉刷新
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull-down (full reset) and pull-up (next page).
		ScrollConstants.setScrollInit(mScrollView,
				PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down is a full reset: it clears the search, pending and submitted
				// selections, the single-choice filters and the post choice, then refetches the
				// filter options, and that response calls getData for page 1.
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
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype="
						+ 3 + "&isMeasure=1", 357, DesignNeedToMeasureListActivity.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Loads the next page; Bind appends because pageIndex is above 1, and onFailure
				// rolls the increment back.
				pageIndex++;
				getData();
			}

		});
		// The "more" panel adapter shares mScreenTypeEntity and the pending selection map
		// selectId; submit copies selectId into mSubmitSelectId.
		mTypeAdapter = new AllCustomerScreenAdapter(
				DesignNeedToMeasureListActivity.this, mScreenTypeEntity, selectId);
		mTypeChildList.setAdapter(mTypeAdapter);
		// Shows mScreenList, the items of whichever time, range or post group is currently open.
		mScreenAdapter = new ChangeScreenAdapter(
				DesignNeedToMeasureListActivity.this, mScreenList);
		mTypeList.setAdapter(mScreenAdapter);
		mTypeList.setOnItemClickListener(this);

		// Shows mUserList, the people under the post chosen in mTypeList.
		mScreenUserAdapter = new ChangeScreenAdapter(
				DesignNeedToMeasureListActivity.this, mUserList);
		mChildList.setAdapter(mScreenUserAdapter);
		mChildList.setOnItemClickListener(this);
		// The first load starts with the filter options; the list itself is only requested after
		// that response succeeds.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(
				"/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype="
						+ 3 + "&isMeasure=1", 357, this);
	}

	/**
	 * Builds the list query from current state. Filters come only from mSubmitSelectId, so
	 * unsubmitted choices in selectId have no effect, and a missing group is sent as an empty
	 * string.
	 */
	public void getData() {
		setLoadingDiaLog(true);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("keyWord", keyWord);
		param.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
		// projecttype and newProjectType both carry the same submitted group value.
		param.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
		param.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
		param.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
		param.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
		param.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
		param.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
		param.put("newstate", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
		param.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
		param.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
		// timeId and rangeId go out as decimal text, 0 when nothing was chosen.
		param.put("datetimescree", timeId+ "");
		param.put("scope", rangeId + "");
		// Position is sent only once a person is picked, as "type|id"; for example postType "2"
		// and postId 15 give "2|15".
		if(postId > 0){
			param.put("position", postType+"|"+postId);
		}
		// The page number and Config.pageSize are passed separately, and the reply returns to
		// onSuccess with flag 355.
		_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, param, this);

	}

	/**
	 * Receives String events on the main thread; "AllCustomerList" loads the next page and
	 * switches on result broadcasting.
	 */
	public void onEventMainThread(String events) {
		if (events.equals("AllCustomerList")) {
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
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	protected String setTitleString() {
		return "需做测量";
	}

	@Override
	public void onSuccess(String json, int flag) {
		// The dialog and pull indicator are closed before branching, so they stop for every flag
		// and status.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (flag == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(json);
			if (jsonObject.getIntValue("status") == 200) {
				Bind(json);
				// The broadcast is limited to this app's package and carries the whole current
				// list, not just the new page.
				if (isSendBR == 1) {
					sendBroadcast(new Intent()
							.putExtra("customerList", mList).setAction(
									"com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
				}

			} else {
				DialogBox.alertFins(DesignNeedToMeasureListActivity.this,
						jsonObject.getString("msg"));
			}
		} else if (flag == 357) {
			JSONObject jsonObject = Utils.jsonIsTrue(json);
			if (jsonObject.getIntValue("status") == 200) {
				// Panels must be filled before the list loads, so getData is chained from this
				// branch.
				mScreenTypeBind(jsonObject);
				getData();
			} else {
				DialogBox.alertFins(DesignNeedToMeasureListActivity.this,
						jsonObject.getString("msg"));
			}
		} else if (flag == 20872) {
			JSONObject jsonObject = Utils.jsonIsTrue(json);
			if (jsonObject.getIntValue("status") == 200) {
				// Posts a Boolean true on EventBus before showing the server message.
				EventBus.getDefault().post(true);
				DialogBox.alertFins(DesignNeedToMeasureListActivity.this,
						jsonObject.getString("msg"));
			} else {
				DialogBox.alert(DesignNeedToMeasureListActivity.this,
						jsonObject.getString("msg"));
			}
		} else if (flag == 732) {
			JSONObject jsonObject = Utils.jsonIsTrue(json);
			if (jsonObject.getIntValue("status") == 200) {
				// On success, shows the message and reloads using the current pageIndex.
				ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
				getData();
			} else {
				DialogBox.alert(DesignNeedToMeasureListActivity.this,
						jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object json, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (isSendBR == 1) {
			sendBroadcast(new Intent().putExtra("customerList", mList)
					.setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
		}
		Config.setRequestFailure(DesignNeedToMeasureListActivity.this, json);
		// Undoes a pull-up so the next pull retries the same page; a failed page 3 leaves
		// pageIndex at 2.
		if (pageIndex > 1) {
			pageIndex--;
		}
		// A failed first load with nothing listed closes the screen; this also covers a failed
		// filter request at startup.
		if (pageIndex == 1 && mList.size() == 0) {
			finish();
		}
	}

	/**
	 * Parses one list page. Rows live under data.rows, and on page 1 the same data object also
	 * carries screeModule for the tab panels.
	 */
	public void Bind(String json) {
		JSONObject demoJson = JSON.parseObject(json);
		JSONObject jsonArray = JSON.parseObject(demoJson.getString("data"));
		if (pageIndex == 1) {// 如果是首页，清空原有的列表
			mList.clear();
			if (!isAddScreen) {// 如果条件没有添加到列表，就添加到列表
				isAddScreen = true;
				mScreenBind(jsonArray);
			}

		}
		// A missing rows array adds nothing, but on page 1 the list has already been cleared and
		// the adapter is still notified.
		JSONArray jsonarray = JSON.parseArray(jsonArray.getString("rows"));
		for (int i = 0; null != jsonarray && i < jsonarray.size(); i++) {
			JSONObject demo = JSON.parseObject(jsonarray.get(i).toString());
			if (null == demo) {
				continue;
			}
			AllCustomerList customerList = new AllCustomerList();
			customerList.id = demo.getIntValue("projectId");
			// The display name joins property, floor and room codes with no separator.
			customerList.projectName = demo.getString("propertyName")
					+ demo.getString("floorCode")
					+ demo.getString("roomCode");
			customerList.customerName = demo.getString("clientname");
			customerList.companycode = demo.getString("companyCode");
			customerList.customerMobile = demo.getString("contactMobile");
			customerList.time = demo.getString("converDateTime");
			customerList.createName = demo.getString("createName");
			customerList.business = demo.getString("clerkUserName");
			customerList.design = demo.getString("designerName");
			customerList.service = demo.getString("serviceName");
			customerList.companyname = demo.getString("companyname");
			// This screen fills these three names with empty strings, and fills custType the same
			// way below.
			customerList.gcName = "";
			customerList.jlName = "";
			customerList.exName = "";
			customerList.custTypeInt = demo.getIntValue("projectType");
			customerList.lables = new ArrayList<FlowLayoutEntity>();
			JSONArray flowArray = JSON.parseArray(demo
					.getString("projectFlowRows"));
			if (flowArray != null) {
				for (int j = 0; j < flowArray.size(); j++) {
					JSONObject flowJSON = JSON.parseObject(flowArray.get(j)
							.toString());
					if (flowJSON == null) {
						continue;
					}
					FlowLayoutEntity layoutEntity = new FlowLayoutEntity();
					layoutEntity.lable = flowJSON.getString("flowNameStr");
					layoutEntity.backColor = flowJSON.getString("color");
					layoutEntity.textColor = flowJSON.getString("fontColor");
					customerList.lables.add(layoutEntity);// 标签
				}
			}
			customerList.custType = "";
			customerList.stress = demo.getString("level");
			customerList.measure = demo.getString("measurementStr");// 测量状态
			customerList.negotiateCount = demo.getIntValue("talkCount");// 洽谈次数
			customerList.negotiate = demo.getString("talkCountStr");
			// totalCount is page-level data, so every row on the page stores the same total.
			customerList.custSum = jsonArray.getIntValue("totalCount");
			mList.add(customerList);

		}
		// Notified once per page, after all rows are added.
		recordAdapter.notifyDataSetChanged();
	}

	private ListViewScroll mTypeChildList;//筛选右边分类displayItem
	private ScrollView mTypeChildView;// 右边的分类
	private AllCustomerScreenAdapter mTypeAdapter;
	private ListView mTypeList;// 类型
	private ListView mChildList;// 职务子类
	private ChangeScreenAdapter mScreenAdapter;// 筛选左边
	private ChangeScreenAdapter mScreenUserAdapter;// 筛选右边
	private Button mSubmitBtn;// 提交
	private TextView mClearScreenTx;// 清空筛选条件
	private View mViewList;// 空白区域

	private RelativeLayout mListRela;// tab下拉筛选
	private ScreenTermTabView tabBtn; //tab
	/**
	 * isScreen1 to isScreen4 are 1 only while their panel is open; setClearNumberScreen sets at
	 * most one of them, so opening one tab closes the others.
	 */
	private int isScreen1;// 是否显示时间
	private int isScreen2;// 是否显示范围
	private int isScreen3;// 是否显示职务
	private int isScreen4;// 是否显示所有筛选条件

	/**
	 * timeId, rangeId and postId are 0 when unset; getData sends the first two as-is and postId
	 * only when above 0.
	 */
	private int timeId; // 时间id
	private int rangeId;// 查看范围id
	private int postId;// 职务下人员id
	private String postName;// 职务级别名称
	private String postType;// 职务类型

	private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();// 筛选类型
	/**
	 * Groups for the "more" panel, rebuilt by mScreenTypeBind from each 357 response.
	 */
	private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();// 筛选全部类型
	private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();// 筛选左边数据源
	private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();// 筛选右边数据源
	/**
	 * Pending "more" panel choices keyed by group name; they are not applied until submit copies
	 * them into mSubmitSelectId.
	 */
	private HashMap<String, String> selectId = new HashMap<String, String>();
	private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();// 已提交的筛选条件

	/**
	 * 时间、范围、职务筛选数据源加载
	 */
	public void mScreenBind(JSONObject jsonObject) {
		// Rebuilds the time, range and post groups from screeModule. Post children carry a type
		// and a userRows list of people; other children carry an id and state 0 plus an empty
		// userList, so later loops over userList never meet null.
		mScreenEntity.clear();
		JSONArray jsonarray = JSON.parseArray(jsonObject
				.getString("screeModule"));
		for (int i = 0; null != jsonarray && i < jsonarray.size(); i++) {
			JSONObject demo = JSON.parseObject(jsonarray.get(i).toString());
			if (null == demo) {
				continue;
			}
			AllCustomerEntity entity = new AllCustomerEntity();
			entity.name = demo.getString("name");
			entity.mScreenList = new ArrayList<ChangeScreen>();
			JSONArray arr = JSON.parseArray(demo
					.getString("chilModuleRows"));
			for (int j = 0; null != arr && j < arr.size(); j++) {
				JSONObject obj = JSON.parseObject(arr.get(j).toString());
				if (null == obj) {
					continue;
				}
				ChangeScreen screen = new ChangeScreen();
				if(demo.getString("name").equals("职务")){
					screen.name = obj.getString("str");
					screen.type = obj.getString("type");
					screen.userList = new ArrayList<ChangeScreen>();
					JSONArray arr1 = JSON.parseArray(obj
							.getString("userRows"));
					for (int k = 0; null != arr1 && k < arr1.size(); k++) {
						JSONObject obj1 = JSON.parseObject(arr1.get(k).toString());
						if (obj1 == null) {
							continue;
						}
						ChangeScreen screen1 = new ChangeScreen();
						screen1.id = obj1.getIntValue("id");
						screen1.name = obj1.getString("userName");
						screen.userList.add(screen1);
					}
				}else{
					screen.id = obj.getIntValue("id");
					screen.name = obj.getString("str");
					screen.state = 0;
					screen.userList = new ArrayList<ChangeScreen>();
				}
				entity.mScreenList.add(screen);
			}
			mScreenEntity.add(entity);
		}
	}

	public void mScreenTypeBind(JSONObject jsonObject) {
		// Rebuilds the "more" panel groups from the 357 response's data.rows. Each group's
		// children come from chilModuleArr with state 0, so old selections are dropped.
		mScreenTypeEntity.clear();
		JSONObject demoJson = JSON.parseObject(jsonObject
				.getString("data"));
		JSONArray jsonarray = JSON.parseArray(demoJson.getString("rows"));
		for (int i = 0; null != jsonarray && i < jsonarray.size(); i++) {
			JSONObject demo = JSON.parseObject(jsonarray.get(i).toString());
			if (null == demo) {
				continue;
			}
			AllCustomerEntity entity = new AllCustomerEntity();
			entity.name = demo.getString("moduleStr");
			// Only the project-status group is marked multiple-choice.
			if(entity.name.equals("项目状态")){
				entity.isMultipleChoice = 1;
			}
			// number is 3 for every group except the activity group, which gets 1.
			entity.number = 3;
			if(demo.getString("moduleStr").equals("参与活动")){
				entity.number = 1;
			}
			entity.mScreenList = new ArrayList<ChangeScreen>();
			JSONArray arr = JSON.parseArray(demo
					.getString("chilModuleArr"));
			for (int j = 0; null != arr && j < arr.size(); j++) {
				JSONObject obj = JSON.parseObject(arr.get(j).toString());
				if (null == obj) {
					continue;
				}
				ChangeScreen screen = new ChangeScreen();
				screen.id = obj.getIntValue("id");
				screen.name = obj.getString("str");
				screen.state = 0;
				entity.mScreenList.add(screen);
			}
			mScreenTypeEntity.add(entity);
		}
		// Needed because mScreenTypeEntity is the list mTypeAdapter draws from.
		mTypeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amap_locentri:// 高德地图
			Intent intent = new Intent(DesignNeedToMeasureListActivity.this,
					InstalledMapActivity.class);
			startActivity(intent);
			break;
		case R.id.clear_screen_tx:// 清空面板数据
			// Clears every item's state and the pending selectId, but leaves mSubmitSelectId as
			// is, so the shown list doesn't change until submit.
			for (int i = 0; i < mScreenTypeEntity.size(); i++) {
				for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
					mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
				}
			}
			selectId.clear();
			mTypeAdapter.notifyDataSetChanged();
			break;
		case R.id.list_view:// 筛选中中空白区域消失
			// Tapping the empty area closes the panel without applying anything.
			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			break;
		case R.id.stick_btn:
			mScrollView.getRefreshableView().smoothScrollTo(0, 0);
			break;
		case R.id.submit_btn:
			// Replaces the submitted filters with the pending ones, then reloads from page 1 and
			// closes the panel.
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
		if(postId > 0){
			mChildList.setVisibility(View.VISIBLE);
		}else{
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
	 * Sets one open-state flag per tab, in tab order: time, range, post, more.
	 */
	private void setClearNumberScreen(int i, int k, int k1, int k2) {// tab筛选菜单清空

		isScreen1 = i;
		isScreen2 = k;
		isScreen3 = k1;
		isScreen4 = k2;
	}

	/**
	 * Copies the named group's items into mScreenList; no match leaves mScreenList unchanged. Only
	 * references are copied, so state changes also reach mScreenEntity.
	 */
	private void setScreenData(String state) {// 时间、范围、职务数据选择加载
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if (mScreenEntity.get(i).name.equals(state)) {
				mScreenList.clear();
				mScreenList.addAll(mScreenEntity.get(i).mScreenList);
				mScreenAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Writes mScreenList back into the group with this name, keeping the chosen item's state.
	 */
	private void setScreenDataState(String state) {// 时间、范围、职务数据源回复
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if (mScreenEntity.get(i).name.equals(state)) {
				mScreenEntity.get(i).mScreenList.clear();
				mScreenEntity.get(i).mScreenList.addAll(mScreenList);
				mScreenAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Replaces the userList of each item named state with mUserList. The break only leaves the
	 * inner loop, so a match in every group is updated.
	 */
	private void setScreenUserDataState(String state) {// 职务人员数据源回复
		for (int i = 0; i < mScreenEntity.size(); i++) {
			for (int k = 0; k < mScreenEntity.get(i).mScreenList.size(); k++) {
				if ( mScreenEntity.get(i).mScreenList.get(k).name.equals(state)) {
					mScreenEntity.get(i).mScreenList.get(k).userList.clear();
					mScreenEntity.get(i).mScreenList.get(k).userList.addAll(mUserList);
					mScreenUserAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Clears the state of every person under the first group with this name, so only one person
	 * stays marked.
	 */
	private void setScreenUserDataClearState(String state) {
		for(int i = 0;i< mScreenEntity.size();i++){ 
			if(!mScreenEntity.get(i).name.equals(state)){
				continue;
			}
			for(int k = 0;k< mScreenEntity.get(i).mScreenList.size();k++){
				for(int j = 0;j< mScreenEntity.get(i).mScreenList.get(k).userList.size();j++){
					mScreenEntity.get(i).mScreenList.get(k).userList.get(j).state = 0;
				}
			}
			break;
		}
	}

	/**
	 * Runs before marking the clicked item, so each of these panels keeps a single selection.
	 */
	private void setScreenDataClearState() {// 重置点击事件
		for (int i = 0; i < mScreenList.size(); i++) {
			mScreenList.get(i).state = 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// Each of the three lists is told apart by its parent id.
		if (parent.getId() == R.id.gencenter_list) {// 列表
			AllCustomerList mcustomerEntity = null;
			try {
				// A position outside mList, for example a footer or empty view, leaves the entity
				// null and shows a toast instead.
				mcustomerEntity = mList.get(postion);
			} catch (IndexOutOfBoundsException e) {
				Log.e("AllCustomerListActivity", e.toString());
			}
			if (mcustomerEntity == null) {
				ToastUtils.showShortToast(DesignNeedToMeasureListActivity.this,
						"该客户暂无详情！");
				return;
			}
			// Stores the project name through Config before opening MeasureListActivity for that
			// projectId.
			Config.setCameraProjectAddress(DesignNeedToMeasureListActivity.this,
					mcustomerEntity.projectName);
			Intent intent1 = new Intent(DesignNeedToMeasureListActivity.this,
					MeasureListActivity.class);
			intent1.putExtra("projectId", mcustomerEntity.id);
			startActivity(intent1);
		} else if (parent.getId() == R.id.type_list) {// 类型

			// Time is single-choice: it records the id, marks the item, writes it back, closes the
			// panel and reloads page 1.
			if (isScreen1 == 1) {// 时间
				setScreenDataClearState();
				ChangeScreen entity = mScreenList.get(postion);
				timeId = entity.id;
				pageIndex = 1;
				entity.state = 1;
				mScreenList.set(postion, entity);
				setScreenDataState("时间");
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				getData();
			} else if (isScreen2 == 1) {// 查看范围
				setScreenDataClearState();
				ChangeScreen entity = mScreenList.get(postion);
				rangeId = entity.id;
				pageIndex = 1;
				entity.state = 1;
				mScreenList.set(postion, entity);
				setScreenDataState("范围");
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				getData();
			} else if (isScreen3 == 1) {// 职务
				// Choosing a post loads nothing. It only shows that post's people and sets postId
				// to 0, so position is dropped from the next request until a person is picked.
				mChildList.setVisibility(View.VISIBLE);
				setScreenDataClearState();
				ChangeScreen entity = mScreenList.get(postion);
				postName = entity.name;
				postType = entity.type;
				postId = 0;
				setScreenUserDataClearState("职务");
				mUserList.clear();
				mUserList.addAll(entity.userList);
				entity.state = 1;
				mScreenList.set(postion, entity);
				setScreenDataState("职务");
				mScreenUserAdapter.notifyDataSetChanged();
			}

		} else if (parent.getId() == R.id.child_list) {// 职务
			// Picking a person sets postId, writes the marked list back under postName, closes the
			// panel and reloads page 1.
			setScreenUserDataClearState("职务");
			ChangeScreen entity = mUserList.get(postion);
			postId = entity.id;
			pageIndex = 1;
			entity.state = 1;
			mUserList.set(postion, entity);
			setScreenUserDataState(postName);
			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			getData();
		}
	}

	/**
	 * Only rows whose view type is 2 get a swipe menu, with a single grey 70dp item.
	 */
	void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 只有类型为2的条目才有跟单菜单
				if (menu.getViewType() == 2) {
					createMenu(menu);
				}
			}

			private void createMenu(SwipeMenu menu) {
				SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
				item2.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
				item2.setWidth(Utils
						.dp2px(DesignNeedToMeasureListActivity.this, 70));
				item2.setTitle("跟单");
				item2.setTitleSize(15);
				item2.setTitleColor(Color.WHITE);
				menu.addMenuItem(item2);
			}
		};
		// set creator
		gencenter_list.setMenuCreator(creator);

		// listener item click event
		gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				AllCustomerList mcustomerEntity = null;
				try {
					mcustomerEntity = mList.get(position);
				} catch (IndexOutOfBoundsException e) {
					Log.e("AllCustomerListActivity", e.toString());
				}
				if (mcustomerEntity == null) {
					return false;
				}
				switch (index) {
				case 0:
					Intent intent1 = new Intent(
							DesignNeedToMeasureListActivity.this,
							DocumentaryLogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "跟单日志");
					bundle.putInt("id", mcustomerEntity.id);
					bundle.putInt("num", 2);
					intent1.putExtra("data", bundle);
					startActivity(intent1);
					break;
				}
				// Returns false for every item click, including a row that cannot be found.
				return false;
			}
		});
	}

	/**
	 * Looks up the filter overlay's views and routes the empty area, clear and submit buttons to
	 * onClick.
	 */
	private void initScreenView() {// 筛选界面加载控件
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open filter overlay and otherwise finishes; both cases return
		// false.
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
	    mList.clear();
		// Matches the registration in onCreate, so events stop once the activity is gone.
		EventBus.getDefault().unregister(this);		
	}

}
