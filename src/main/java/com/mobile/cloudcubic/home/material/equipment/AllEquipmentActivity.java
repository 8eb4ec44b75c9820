/*
 * Shows a paged, searchable list of devices fetched from the server, and lets the user narrow it
 * by brand, category, status and storehouse. On creation the activity first requests the filter
 * tree (request 357). When that succeeds, it builds the status and storehouse option groups and
 * the brand and category trees, then makes the first list request (355). Every list request goes
 * through getData, which posts the keyword, the four filter ids and pageIndex; Bind then replaces
 * the list for page 1 or appends later pages. The four isScreen flags record which filter tab's
 * drop-down panel is open, and the tab, item and back-key handlers close the panel by setting them
 * all to zero.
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
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.equipment.adapter.AllEquipmentAdapter;
import com.mobile.cloudcubic.home.material.equipment.entity.AllEquipment;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述:所有设备
 */
public class AllEquipmentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {

	private SideslipListView gencenter_list;
	private AllEquipmentAdapter recordAdapter;
	/**
	 * Backing list shared with recordAdapter; Bind changes it in place and then notifies the
	 * adapter, so the field must not be reassigned.
	 */
	private ArrayList<AllEquipment> mList = new ArrayList<>();
	private Button mStickBtn, mAmapLoc;
	/**
	 * 1-based page to request next. Pull-down and every filter change reset it to 1, pull-up and
	 * the AllEquipment event increase it, and onFailure steps it back so a failed page is retried.
	 */
	private int pageIndex = 1;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Search text sent as keyWord; empty means no keyword filter. Pull-down clears it.
	 */
	private String keyWord = "";
	private SearchView searchView;
	private String url;
	/**
	 * Set to 1 once an AllEquipment event has asked for another page; from then on each failed
	 * request also broadcasts the current list.
	 */
	private int isSendBR;
	private ScreenTermTabView tabBtn;
	private ListView mTypeList, mChildList, mBrandList, mCategoryList;
	private ListViewScroll mTypeChildList;
	private TextView mClearScreenTx;
	private Button mSubmitBtn;
	private RelativeLayout mListRela;
	private View mViewList;
	private ScrollView mTypeChildView;
	private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
	private AllCustomerScreenAdapter mTypeAdapter;
	private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
	private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
	/**
	 * mScreenList holds the options currently shown in mTypeList, copied from one group of
	 * mScreenEntity by setScreenData; mUserList backs mChildList.
	 */
	private ArrayList<ChangeScreen> mScreenList = new ArrayList<>(), mUserList = new ArrayList<>();
	/**
	 * Filter ids posted by getData; 0 means no filter on that field.
	 */
	private int brandId, categoryId, statusId, storehouseId;
	/**
	 * Choices made in the mTypeChildList panel, shared with mTypeAdapter; submit copies them into
	 * mSubmitSelectId.
	 */
	private HashMap<String, String> selectId = new HashMap<>();
	private HashMap<String, String> mSubmitSelectId = new HashMap<>();
	private String postType, postName;
	/**
	 * At most one flag is 1 at a time, because setClearNumberScreen writes all four together and
	 * the tab handlers only ever reset their own flag to 0.
	 */
	private int isScreen1, isScreen2, isScreen3, isScreen4;// 1代表有操作筛选
	/**
	 * Guards the one-time build of filter groups from the 357 response; pull-down resets it.
	 */
	private boolean isAddScreen;

	/**
	 * Flat id/pid lists for the brand tree (mDatas) and the category tree (mDatas1), each headed
	 * by an "all" entry with id 0.
	 */
	private List<FrameWork> mDatas = new ArrayList<>(), mDatas1 = new ArrayList<>();
	private TreeListViewAdapter mBrandAdapter, mCategoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy; while registered, onEventMainThread
		// receives string events.
		EventBus.getDefault().register(this);
		SysApplication.getInstance().addActivity(this);
		setOperationImage(R.mipmap.icon_all_add);
		gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
		mStickBtn = (Button) findViewById(R.id.stick_btn);
		mAmapLoc = (Button) findViewById(R.id.amap_locentri);
		mStickBtn.setOnClickListener(this);
		mAmapLoc.setOnClickListener(this);
		mAmapLoc.setVisibility(View.GONE);

		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("请输入编号、名称、型号等");
		searchView.setHintImage(R.drawable.serach3);
		tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
		tabBtn.setContent("品牌", "类别", "状态", "仓库");
		tabBtn.setOnTabClick(this);
		// Must run before the adapters below are attached, because it looks up mTypeChildList,
		// mTypeList and mChildList.
		initScreenView();
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				pageIndex = 1;
				// Removes any "&keyword=" text from the search input; for example "&keyword=pump"
				// becomes "pump". A new search always restarts at page 1.
				keyWord = editcon.replace("&keyword=", "");
				getData();
			}
		});

		// Endpoint used by getData for the paged device list.
		url = "/newmobilehandle/deviceManagement.ashx?action=devicelist";
		recordAdapter = new AllEquipmentAdapter(this, mList);
		gencenter_list.setAdapter(recordAdapter);

		ScrollConstants.setListViewEmpty(gencenter_list, this);
		gencenter_list.setOnItemClickListener(this);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down is a full reset: the keyword, all four filter ids, the selected option
				// states and both panel selection maps are cleared before page 1 is reloaded.
				keyWord = "";
				pageIndex = 1;
				searchView.setClear();
				selectId.clear();
				mSubmitSelectId.clear();
				brandId = 0;
				categoryId = 0;
				statusId = 0;
				storehouseId = 0;
				postName = "";
				postType = "";
				for (AllCustomerEntity entity : mScreenEntity) {
					for (ChangeScreen option : entity.mScreenList) {
						option.state = 0;
					}
				}
				// Only has an effect if mScreenEntity contains a group named 职务.
				setScreenUserDataClearState("职务");
				// Lets a later filter-tree response rebuild the groups; this handler itself only
				// requests the list.
				isAddScreen = false;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Bind appends this page rather than replacing the list, because pageIndex is now
				// above 1.
				pageIndex = pageIndex + 1;
				getData();
			}
		});

		mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
		mTypeChildList.setAdapter(mTypeAdapter);

		mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
		mTypeList.setAdapter(mScreenAdapter);
		mTypeList.setOnItemClickListener(this);

		mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
		mChildList.setAdapter(mScreenUserAdapter);
		mChildList.setOnItemClickListener(this);

		setLoadingDiaLog(true);
		// The filter tree is loaded first. Its success handler issues the first list request, so
		// the list is not fetched directly here.
		_Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=filtertotree&type=0", 357, this);
	}

	/**
	 * Posts the current keyword and filter ids for page pageIndex, with Config.pageSize rows per
	 * page; the response comes back to onSuccess with code 355. Ids are sent as strings, so an
	 * unset filter goes out as "0".
	 */
	public void getData() {
		setLoadingDiaLog(true);
		HashMap<String, String> map = new HashMap<>();
		map.put("keyWord", keyWord);
		map.put("brandInfo", brandId + "");
		map.put("category", categoryId + "");
		map.put("state", statusId + "");
		map.put("storehouse", storehouseId + "");
		_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
	}

	/**
	 * Handles the "AllEquipment" event by flagging isSendBR and loading the next page; other
	 * strings are ignored.
	 */
	public void onEventMainThread(String event) {
		if (event.equals("AllEquipment")) {
			isSendBR = 1;
			pageIndex = pageIndex + 1;
			getData();
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_equipment_allequipment_activity);
	}

	@Override
	protected String setTitleString() {
		return "全部设备";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Opens a sheet for adding a device. Both entries launch CreateInLibraryEquipmentActivity,
		// with type 1 for an in-stock device and 0 for one not yet purchased.
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.addSheetItem("新增在库设备", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				startActivity(new Intent(AllEquipmentActivity.this, CreateInLibraryEquipmentActivity.class).putExtra("type", 1));
			}
		});
		dialog.addSheetItem("新增未购设备", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				startActivity(new Intent(AllEquipmentActivity.this, CreateInLibraryEquipmentActivity.class).putExtra("type", 0));
			}
		});
		dialog.show();
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// The loading dialog and the pull-to-refresh indicator are finished for both request codes
		// before the result is examined.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (requestCode == 355) {// 获取列表数据
			JSONObject object = Utils.jsonIsTrue(result);
			// Any status other than 200 shows the server's msg in a dialog and leaves the list
			// unchanged.
			if (object.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alertFins(this, object.getString("msg"));
			}
		} else if (requestCode == 357) {// 筛选数据
			JSONObject object = Utils.jsonIsTrue(result);
			if (object.getIntValue("status") == 200) {
				JSONObject data = JSON.parseObject(object.getString("data"));
				// Groups and trees are built only once, even if this response arrives again; the
				// list request below is issued every time.
				if (!isAddScreen) {
					isAddScreen = true;
					mScreenBind(data);
					BindType1(result);
				}
				getData();
			} else {
				DialogBox.alertFins(this, object.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// With isSendBR set, the current list is broadcast under com.cloudcubic.mobile.refresh,
		// limited to this package, before the error is reported.
		if (isSendBR == 1) {
			sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
		}
		Config.setRequestFailure(AllEquipmentActivity.this, error);
		// Undoes the increment from pull-up or the event so the same page is requested next time;
		// for example, a failed page 3 leaves pageIndex at 2.
		if (pageIndex > 1) {
			pageIndex = pageIndex - 1;
		}
		// If the first page failed and nothing is shown, the activity closes.
		if (pageIndex == 1 && mList.size() == 0) {
			finish();
		}
	}

	/**
	 * Rebuilds AllEquipment rows from data.rows. Page 1 replaces the list and later pages append,
	 * so pageIndex must already hold the page just fetched. A missing rows array adds nothing, but
	 * the list is still cleared on page 1.
	 */
	public void Bind(String result) {
		JSONObject object = JSON.parseObject(result);
		JSONObject data = JSON.parseObject(object.getString("data"));
		if (pageIndex == 1) {
			mList.clear();
		}
		JSONArray array = JSON.parseArray(data.getString("rows"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				// Each row is re-parsed from its string form, and a null row is skipped.
				JSONObject json = JSON.parseObject(array.get(i).toString());
				if (json != null) {
					AllEquipment entity = new AllEquipment();
					entity.id = json.getIntValue("id");
					entity.type = json.getIntValue("type");
					entity.name = json.getString("name");
					entity.number = json.getString("number");
					entity.categoryName = json.getString("categoryName");
					entity.brandName = json.getString("brandName");
					entity.barCode = json.getString("barCode");
					entity.status = json.getIntValue("status");
					entity.statusStr = json.getString("statusStr");
					entity.statusStrcolor = json.getString("statusStrcolor");
					entity.statusStrbgcolor = json.getString("statusStrbgcolor");
					entity.storehouseName = json.getString("storehouseName");
					entity.projectName = json.getString("projectName");
					mList.add(entity);
				}
			}
		}
		recordAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the 状态 (status) and 仓库 (storehouse) option groups from statusRows and storehouseRows,
	 * replacing any earlier groups. Each option starts unselected, with a non-null, empty
	 * userList.
	 */
	public void mScreenBind(JSONObject result) {
		mScreenEntity.clear();
		AllCustomerEntity mScreen = new AllCustomerEntity();
		mScreen.name = "状态";
		mScreen.mScreenList = new ArrayList<>();
		JSONArray array = JSON.parseArray(result.getString("statusRows"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject json = JSON.parseObject(array.get(i).toString());
				if (json != null) {
					ChangeScreen screen = new ChangeScreen();
					screen.id = json.getIntValue("id");
					screen.name = json.getString("name");
					screen.state = 0;
					screen.userList = new ArrayList<>();
					mScreen.mScreenList.add(screen);
				}
			}
		}
		mScreenEntity.add(mScreen);

		AllCustomerEntity mScreen1 = new AllCustomerEntity();
		mScreen1.name = "仓库";
		mScreen1.mScreenList = new ArrayList<>();
		JSONArray array1 = JSON.parseArray(result.getString("storehouseRows"));
		if (array1 != null) {
			for (int i = 0; i < array1.size(); i++) {
				JSONObject json = JSON.parseObject(array1.get(i).toString());
				if (json != null) {
					ChangeScreen screen = new ChangeScreen();
					screen.id = json.getIntValue("id");
					screen.name = json.getString("name");
					screen.state = 0;
					screen.userList = new ArrayList<>();
					mScreen1.mScreenList.add(screen);
				}
			}
		}
		mScreenEntity.add(mScreen1);
	}

	/**
	 * Rebuilds the panel groups behind mTypeAdapter from data.rows. Each row's moduleStr names a
	 * group and its chilModuleArr supplies the options, named by str. The number field is 3, or 1
	 * for the group named 参与活动.
	 */
	public void mScreenTypeBind(JSONObject result) {
		mScreenTypeEntity.clear();
		JSONArray mArray = JSON.parseArray(JSON.parseObject(result.getString("data")).getString("rows"));
		if (mArray != null) {
			for (int i = 0; i < mArray.size(); i++) {
				JSONObject mJson = JSON.parseObject(mArray.get(i).toString());
				if (mJson != null) {
					AllCustomerEntity mScreen = new AllCustomerEntity();
					mScreen.name = mJson.getString("moduleStr");
					mScreen.number = 3;
					if (mJson.getString("moduleStr").equals("参与活动")) {
						mScreen.number = 1;
					}
					mScreen.mScreenList = new ArrayList<>();
					JSONArray array = JSON.parseArray(mJson.getString("chilModuleArr"));
					if (array != null) {
						for (int j = 0; j < array.size(); j++) {
							JSONObject json = JSON.parseObject(array.get(j).toString());
							if (json != null) {
								ChangeScreen screen = new ChangeScreen();
								screen.id = json.getIntValue("id");
								screen.name = json.getString("str");
								screen.state = 0;
								mScreen.mScreenList.add(screen);
							}
						}
					}
					mScreenTypeEntity.add(mScreen);
				}
			}
		}
		mTypeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stick_btn:// 回到顶部
			// Scrolls the wrapping ScrollView, since the device list sits inside it.
			mScrollView.getRefreshableView().smoothScrollTo(0, 0);
			break;
		// Tapping the area behind the panel closes it without changing any filter.
		case R.id.list_view:
			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			break;
		case R.id.clear_screen_tx:
			// Resets only the panel's pending choices; the list is not reloaded until submit.
			for (int i = 0; i < mScreenTypeEntity.size(); i++) {
				for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
					mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
				}
			}
			selectId.clear();
			mTypeAdapter.notifyDataSetChanged();
			break;
		case R.id.submit_btn:// 提交筛选结果
			// The submitted copy is kept separate, so later taps in the panel do not change it
			// until the next submit.
			mSubmitSelectId.clear();
			mSubmitSelectId.putAll(selectId);

			pageIndex = 1;
			getData();

			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			break;
		case R.id.amap_locentri:// 跳转地图
			startActivity(new Intent(this, InstalledMapActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void tabLeft() {
		mBrandList.setVisibility(View.VISIBLE);
		mCategoryList.setVisibility(View.GONE);
		mTypeList.setVisibility(View.GONE);
		mChildList.setVisibility(View.GONE);
		mTypeChildView.setVisibility(View.GONE);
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
		mBrandList.setVisibility(View.GONE);
		mCategoryList.setVisibility(View.VISIBLE);
		mTypeList.setVisibility(View.GONE);
		mChildList.setVisibility(View.GONE);
		mTypeChildView.setVisibility(View.GONE);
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
		mChildList.setVisibility(View.GONE);
		mBrandList.setVisibility(View.GONE);
		mCategoryList.setVisibility(View.GONE);
		if (isScreen3 == 0) {
			setClearNumberScreen(0, 0, 1, 0);
			setScreenData("状态");
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen3 = 0;
		}
	}

	@Override
	public void tabRight1() {
		mTypeList.setVisibility(View.VISIBLE);
		mTypeChildView.setVisibility(View.GONE);
		mChildList.setVisibility(View.GONE);
		mBrandList.setVisibility(View.GONE);
		mCategoryList.setVisibility(View.GONE);
		if (isScreen4 == 0) {
			setClearNumberScreen(0, 0, 0, 1);
			setScreenData("仓库");
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen4 = 0;
		}
	}

	/**
	 * Writes all four open-tab flags at once; (0, 0, 0, 0) means no panel is open.
	 */
	private void setClearNumberScreen(int clear1, int clear2, int clear3, int clear4) {
		isScreen1 = clear1;
		isScreen2 = clear2;
		isScreen3 = clear3;
		isScreen4 = clear4;
	}

	// 设置筛选数据
	private void setScreenData(String name) {
		// Copies references, so changing an option's state in mScreenList also changes it in the
		// group. A name with no matching group leaves mScreenList as it was.
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if (mScreenEntity.get(i).name.equals(name)) {
				mScreenList.clear();
				mScreenList.addAll(mScreenEntity.get(i).mScreenList);
				mScreenAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	// 设置筛选改变选中状态
	private void setScreenDataState(String name) {
		// Writes mScreenList back into the named group; if no group matches the name, nothing
		// changes.
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if (mScreenEntity.get(i).name.equals(name)) {
				mScreenEntity.get(i).mScreenList.clear();
				mScreenEntity.get(i).mScreenList.addAll(mScreenList);
				mScreenAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	// 设置筛选改变员工选中状态
	private void setScreenUserDataState(String name) {
		// The break leaves only the inner loop, so matching options in later groups are updated
		// too.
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

	// 设置筛选员工全部为未选中状态
	private void setScreenUserDataClearState(String name) {
		// Clears the users under every option of the first group named name.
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

	// 设置筛选数据都为未选中状态
	private void setScreenDataClearState() {
		// Enforces single selection: every shown option is unselected before the tapped one is
		// marked.
		for (int i = 0; i < mScreenList.size(); i++) {
			mScreenList.get(i).state = 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Three lists share this listener, and the parent's id chooses the branch.
		if (parent.getId() == R.id.gencenter_list) {
			AllEquipment mEntity = null;
			// A position outside mList is logged and answered with a toast instead of opening the
			// details screen.
			try {
				mEntity = mList.get(position);
			} catch (IndexOutOfBoundsException e) {
				Log.e("AllEquipmentActivity", e.toString());
			}
			if (mEntity == null) {
				ToastUtils.showShortToast(this, "该设备暂无详情！");
				return;
			}
			startActivity(new Intent(this, EquipmentDetailsActivity.class).putExtra("id", mEntity.id).putExtra("type", mEntity.type));
		} else if (parent.getId() == R.id.type_list) {
			// The open-tab flag decides which filter id the tapped option sets. Example: with the
			// storehouse tab open (isScreen4 == 1), tapping an option with id 7 sets storehouseId
			// to 7, marks only that option, saves the states into the 仓库 group, closes the panel
			// and reloads page 1.
			if (isScreen1 == 1) {
				setScreenDataClearState();
				ChangeScreen mEntity = mScreenList.get(position);
				brandId = mEntity.id;
				pageIndex = 1;
				mEntity.state = 1;
				mScreenList.set(position, mEntity);
				setScreenDataState("品牌");
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				getData();
			} else if (isScreen2 == 1) {
				setScreenDataClearState();
				ChangeScreen mEntity = mScreenList.get(position);
				categoryId = mEntity.id;
				pageIndex = 1;
				mEntity.state = 1;
				mScreenList.set(position, mEntity);
				setScreenDataState("类别");
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				getData();
			} else if (isScreen3 == 1) {
				setScreenDataClearState();
				ChangeScreen mEntity = mScreenList.get(position);
				statusId = mEntity.id;
				pageIndex = 1;
				mEntity.state = 1;
				mScreenList.set(position, mEntity);
				setScreenDataState("状态");
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				getData();
			} else if (isScreen4 == 1) {
				setScreenDataClearState();
				ChangeScreen mEntity = mScreenList.get(position);
				storehouseId = mEntity.id;
				pageIndex = 1;
				mEntity.state = 1;
				mScreenList.set(position, mEntity);
				setScreenDataState("仓库");
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				getData();
			}
		} else if (parent.getId() == R.id.child_list) {
			// Single selection among users: clear all, mark the tapped one, then copy mUserList
			// into the option named postName.
			setScreenUserDataClearState("职务");
			ChangeScreen mEntity = mUserList.get(position);
			mEntity.state = 1;
			mUserList.set(position, mEntity);
			setScreenUserDataState(postName);
			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			getData();
		}
	}

	private void initScreenView() {
		// Binds the drop-down panel views and routes taps on its background, clear text and submit
		// button to onClick.
		mListRela = (RelativeLayout) findViewById(R.id.list_rela);
		mTypeList = (ListView) findViewById(R.id.type_list);
		mChildList = (ListView) findViewById(R.id.child_list);
		mBrandList = (ListView) findViewById(R.id.material_brand_list);
		mCategoryList = (ListView) findViewById(R.id.material_type_list);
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

	public void BindType1(String result) {
		// Turns data.brandrows and data.categoryRows into flat id/pid lists for the two trees.
		// Each list starts with a root entry of id 0 and pid 0: 全部品牌 for brands, 全部分类 for
		// categories. Both lists are cleared first, so a repeated call does not duplicate entries.
		JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
		mDatas.clear();
		mDatas1.clear();
		FrameWork mObjects = new FrameWork();
		mObjects.setId(0);
		mObjects.setpId(0);
		MemberInfo mInfo = new MemberInfo();
		mInfo.name = "全部品牌";
		mObjects.setInfo(mInfo);
		mDatas.add(mObjects);
		FrameWork mObjects1 = new FrameWork();
		mObjects1.setId(0);
		mObjects1.setpId(0);
		MemberInfo mInfo1 = new MemberInfo();
		mInfo1.name = "全部分类";
		mObjects1.setInfo(mInfo1);
		mDatas1.add(mObjects1);

		JSONArray brandArray = JSON.parseArray(object.getString("brandrows"));
		if (brandArray != null) {
			for (int i = 0; i < brandArray.size(); i++) {
				JSONObject mJson = JSON.parseObject(brandArray.get(i).toString());
				if (mJson != null) {
					FrameWork mObject = new FrameWork();
					mObject.setId(mJson.getIntValue("id"));
					mObject.setpId(mJson.getIntValue("pid"));
					MemberInfo mChildInfo = new MemberInfo();
					mChildInfo.name = mJson.getString("name");
					mObject.setInfo(mChildInfo);
					mDatas.add(mObject);
				}
			}
		}

		JSONArray brandArray1 = JSON.parseArray(object.getString("categoryRows"));
		if (brandArray1 != null) {
			for (int i = 0; i < brandArray1.size(); i++) {
				JSONObject mJson = JSON.parseObject(brandArray1.get(i).toString());
				if (mJson != null) {
					FrameWork mObject = new FrameWork();
					mObject.setId(mJson.getIntValue("id"));
					mObject.setpId(mJson.getIntValue("pid"));
					MemberInfo mChildInfo = new MemberInfo();
					mChildInfo.name = mJson.getString("name");
					mObject.setInfo(mChildInfo);
					mDatas1.add(mObject);
				}
			}
		}
		initScreen();
	}

	/**
	 * Creates the brand and category tree adapters over mDatas and mDatas1. Tapping a node sets
	 * the matching filter id and tab label, resets to page 1, reloads the list and closes the
	 * panel. Exceptions while building an adapter are only printed.
	 */
	private void initScreen() {
		try {
			mBrandAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(mBrandList, this, mDatas, 1);
			mBrandAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				@Override
				public void onClick(Node node, int position) {
					brandId = node.getId();
					tabBtn.setLeft(node.getName().name);
					// The all-brands entry maps to 0, which getData sends as no brand filter.
					if (node.getName().name.equals("全部品牌")) {
						brandId = 0;
					}
					pageIndex = 1;
					getData();
					setClearNumberScreen(0, 0, 0, 0);
					mListRela.setVisibility(View.GONE);
					tabBtn.setClearStyle();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBrandList.setAdapter(mBrandAdapter);

		try {
			mCategoryAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(mCategoryList, this, mDatas1, 1);
			mCategoryAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				@Override
				public void onClick(Node node, int position) {
					categoryId = node.getId();
					tabBtn.setCenter(node.getName().name);
					if (node.getName() != null) {
						if (node.getName().name.equals("全部类别")) {
							categoryId = 0;
						}
					} else {
						categoryId = 0;
					}
					pageIndex = 1;
					getData();
					setClearNumberScreen(0, 0, 0, 0);
					mListRela.setVisibility(View.GONE);
					tabBtn.setClearStyle();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		mCategoryList.setAdapter(mCategoryAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open filter panel; only when no panel is open does it finish the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mListRela.getVisibility() == View.VISIBLE) {
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
			} else {
				finish();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mList.clear();
		// Matches the register call in onCreate, so events stop reaching this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}
