/*
 * Shows a paged list of billing records fetched from "/api/Invoice/GetList" and narrows it with a
 * multi-tab filter panel whose options come from "/api/Invoice/GetFilterModule". On start, and
 * again on pull-down, the filter module is requested first (tag 357); its success fills the two
 * option trees and only then loads page 1 (tag 355), which Bind turns into list rows. The date,
 * category and status tabs each hold one single-select id that is sent straight to the server. The
 * "more" tab edits the selectId map, which takes effect only when copied to mSubmitSelectId by
 * submit or chip delete. Every response arrives in onSuccess or onFailure and is routed by its
 * integer tag.
 */
package com.mobile.cloudcubic.home.finance_new.invoicing.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.finance_new.invoicing.adapter.InvoicingListNewAdapter;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.mine.workorder.news.entity.WorkOrderList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Receives its own clicks, list and grid item clicks, the four tab callbacks from
 * ScreenTermTabView (tabLeft, tabCenter, tabRight, tabRight1) and chip deletions from
 * FilterSetListAdapter through delete(key).
 */
public class InvoicingListNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
	/**
	 * isScreen1..isScreen4 record which tab's panel is open (1 = open, at most one set at a time
	 * through setClearNumberScreen); rangeId is the category filter sent as "billType" in GetList,
	 * while billType keeps the value passed in by the Intent.
	 */
	private int isScreen1, isScreen2, isScreen3, isScreen4, billType, rangeId;//是否筛选
	private boolean isAddScreen;
	/**
	 * Rows shown by recordAdapter; the same list instance is handed to the adapter, so it is
	 * cleared and refilled in place and never replaced.
	 */
	private ArrayList<WorkOrderList> mList = new ArrayList<>();//列表
	private PullToRefreshScrollView mScrollView;//刷新
	private ListViewScroll genCenter_list;
	private InvoicingListNewAdapter recordAdapter;
	private List<FilterSet> mFilterList = new ArrayList<>();//筛选集合
	private FilterSetListAdapter mFilterSetAdapter;
	private RecyclerView mFilterSetRCView;
	/**
	 * One-based page number; pull-up increments it, onFailure rolls it back, and every filter
	 * change resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * keyWord comes from the search screen; billId and fromModule come from the Intent and are
	 * turned into "" in onCreate so getData never posts null and the filter URL test has a defined
	 * value.
	 */
	private String keyWord = "", billId, fromModule;//搜索关键字
	/**
	 * timeId is the selected date-range option id (sent as dateRange, and the value 5 enables the
	 * manual date buttons); postId is sent as auditState; dateId and moreId are set by item
	 * clicks.
	 */
	private int timeId, dateId, postId, moreId;//时间筛选
	/**
	 * Filter groups from the filter module used by the date, category and status tabs, looked up
	 * by group name (tab1..tab4).
	 */
	private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
	/**
	 * Only the groups named "类型", "客户类别", "归档类别" and "合作方式", shown in the "more" grid through
	 * mTypeAdapter and used to turn selected ids back into chip labels.
	 */
	private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
	private GridView mTypeList, mChildList;
	private ScrollView mTypeChildView;
	/**
	 * mScreenList and mUserList hold the same ChangeScreen objects as the group they were copied
	 * from, so setting state on an entry here also changes it inside mScreenEntity.
	 */
	private ArrayList<ChangeScreen> mScreenList = new ArrayList<>(), mUserList = new ArrayList<>();
	private AllCustomerScreenTextAdapter mScreenAdapter, mScreenUserAdapter;//全部客户状态类型分类
	private ScreenTermTabView tabBtn;
	private RelativeLayout mListRela;
	private TextView mClearScreenTx, mScreenNameTx, screenTx;
	private Button mSubmitBtn;
	private ListViewScroll mTypeChildList;
	private AllCustomerScreenAdapter mTypeAdapter;//全部客户状态类型分类
	private View mViewList;
	/**
	 * Both maps use a group name as key and an option id, as a string, as value; selectId is the
	 * working selection shared with mTypeAdapter, mSubmitSelectId is the applied one read by
	 * getData and shown as chips.
	 */
	private HashMap<String, String> selectId = new HashMap<>(), mSubmitSelectId = new HashMap<>();//选择的数值
	/**
	 * These names must match the group "name" values returned by the filter module, because
	 * setScreenData and setScreenDataState find groups by exact string equality.
	 */
	private String tab1 = "单据日期", tab2 = "单据类别", tab3 = "状态", tab4 = "类型";//导航栏名称

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Registration lets onEventMainThread receive posted strings; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		SysApplication.getInstance().addActivity(this);
		setOperationImage(R.mipmap.icon_all_search_sel);//点击事件按钮
		// rangeId starts as the incoming billType (0 when the extra is absent), so the first list
		// request is already filtered by the category this screen was opened for.
		rangeId = billType = getIntent().getIntExtra("billType", 0);
		billId = getIntent().getStringExtra("billId");
		fromModule = getIntent().getStringExtra("fromModule");
		if (TextUtils.isEmpty(billId)) billId = "";
		if (TextUtils.isEmpty(fromModule)) fromModule = "";

		setTitleContent(getIntent().getStringExtra("title"));
		genCenter_list = findViewById(R.id.gencenter_list);
		tabBtn = findViewById(R.id.tabBtn_view);
		// The visible tab labels are shorter than tab1..tab4, which are used as group lookup keys
		// rather than display text.
		tabBtn.setContent("日期", "类别", "状态", "更多");
		tabBtn.setOnTabClick(this);
		findViewById(R.id.stick_btn).setOnClickListener(this);

		mFilterSetRCView = findViewById(R.id.filter_set_rcview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mFilterSetRCView.setLayoutManager(linearLayoutManager);
		mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
		mFilterSetAdapter.setOnSetClick(this);
		mFilterSetRCView.setAdapter(mFilterSetAdapter);

		// Must run before the adapters below are attached, because it assigns mTypeList,
		// mChildList and mTypeChildList; calling it later would leave those fields null at
		// setAdapter.
		initScreenView();//筛选区

		recordAdapter = new InvoicingListNewAdapter(this, mList);
		genCenter_list.setAdapter(recordAdapter);
		ScrollConstants.setListViewEmpty(genCenter_list, this);
		genCenter_list.setOnItemClickListener(this);

		mScrollView = findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down is a full reset: keyword, page, both selection maps and every filter
				// id are cleared, then the filter module is fetched again, and its tag-357 success
				// rebinds the options and calls getData, so the list reloads only after the
				// options arrive.
				keyWord = "";
				pageIndex = 1;
				selectId.clear();
				mSubmitSelectId.clear();
				timeId = 0;
				dateId = 0;
				rangeId = 0;
				postId = 0;
				moreId = 0;
				isAddScreen = false;
				setLoadingDiaLog(true);
				// The billType query value is "0" when billId is empty and the Intent's billType
				// otherwise; for example billId "" gives billType=0, while billId "12" with
				// billType 2 gives billType=2.
				_Volley().ok_http_netCodeRequest_GET_JSON("/api/Invoice/GetFilterModule?billType=" + (TextUtils.isEmpty(billId) ? "0" : billType), 357, InvoicingListNewActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Loads the next page with the current filters; Bind appends it because pageIndex
				// is no longer 1.
				pageIndex += 1;
				getData();
			}
		});

		// mTypeAdapter receives the selectId map itself, not a copy, so the working selection it
		// works with is the one submit and delete read.
		mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
		mTypeChildList.setAdapter(mTypeAdapter);

		mScreenAdapter = new AllCustomerScreenTextAdapter(this, mScreenList);
		mTypeList.setAdapter(mScreenAdapter);
		mTypeList.setOnItemClickListener(this);
		mScreenUserAdapter = new AllCustomerScreenTextAdapter(this, mUserList);
		mChildList.setAdapter(mScreenUserAdapter);
		mChildList.setOnItemClickListener(this);

		// Starts the initial chain: filter module (357), then the first list page (355) from
		// inside onSuccess.
		setLoadingDiaLog(true);
		_Volley().ok_http_netCodeRequest_GET_JSON("/api/Invoice/GetFilterModule?billType=" + (TextUtils.isEmpty(billId) ? "0" : billType), 357, InvoicingListNewActivity.this);
	}

	//数据加载
	private void getData() {
		// Posts one page of the list with every active filter; begin and end dates are read from
		// the date buttons' current text, missing mSubmitSelectId keys become "", and dateType is
		// always 1. The response is handled in onSuccess under tag 355.
		setLoadingDiaLog(true);
		_Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Invoice/GetList", pageIndex, Config.pageSize, 355,
				mapParameter(
						put("dateRange", timeId),
						put("billType", rangeId),
						put("auditState", postId),
						put("dateType", 1),
						put("fromModule", fromModule),
						put("billId", billId),
						put("beginDate", getTextView(R.id.date_begin_btn).getText().toString()),
						put("endDate", getTextView(R.id.date_end_btn).getText().toString()),
						put("invoiceType", mSubmitSelectId.get("类型") == null ? "" : mSubmitSelectId.get("类型")),
						put("customerType", mSubmitSelectId.get("客户类别") == null ? "" : mSubmitSelectId.get("客户类别")),
						put("archiveCategory", mSubmitSelectId.get("归档类别") == null ? "" : mSubmitSelectId.get("归档类别")),
						put("cooperationType", mSubmitSelectId.get("合作方式") == null ? "" : mSubmitSelectId.get("合作方式")),
						put("keyword", keyWord)),
				this);
	}

	/**
	 * Any other component posting the string "AllInvoicing" reloads the first page with the
	 * current filters; other strings are ignored.
	 */
	public void onEventMainThread(String string) {
		if (string.equals("AllInvoicing")) {
			pageIndex = 1;
			getData();
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_new_invoicing_activity_invoicing_list_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Opens the search screen with type 16 under request code 294; the keyword comes back in
		// onActivityResult when the result code is 338.
		startActivityForResult(new Intent(this, ProjectSearchActivity.class).putExtra("type", 16), 294);
		overridePendingTransition(0, 0);
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// Runs for every tag, so the pull-to-refresh indicator stops whichever request finished.
		mScrollView.onRefreshComplete();//刷新完成
		if (tag == 355) {
			JSONObject obj = Utils.jsonIsTrue(result);
			if (obj.getIntValue("status") == 200) {
				Bind(result);
			} else DialogBox.alertFins(this, obj.getString("msg"));
		} else if (tag == 357) {
			JSONObject obj = Utils.jsonIsTrue(result);
			if (obj.getIntValue("status") == 200) {
				mScreenTypeBind(obj);
				mScreenBind(obj);
				getData();//获取筛选后的数据
			} else DialogBox.alertFins(this, obj.getString("msg"));
		} else if (tag == 5717) {
			JSONObject obj = Utils.jsonIsTrue(result);
			if (obj.getIntValue("status") == 200) {
				mScreenTypeBind(obj);
			} else DialogBox.alertFins(this, obj.getString("msg"));
		} else if (tag == 20872) {
			JSONObject json = Utils.jsonIsTrue(result);
			if (json.getIntValue("status") == 200) {
				ToastUtils.showShortCenterToast(this, json.getString("msg"));
				getData();
			} else DialogBox.alert(this, json.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();//刷新完成
		Config.setRequestFailure(this, obj);
		if (pageIndex > 1) {
			pageIndex = pageIndex - 1;
		}
		// Closes the screen only when nothing is on screen after a first-page failure; a failed
		// reload with rows already shown keeps the activity open.
		if (pageIndex == 1 && mList.size() == 0) {
			finish();
		}
	}

	/**
	 * Page 1 replaces the rows and later pages append. Each item maps billType 1 to the "开票" label
	 * in blue and any other value to "收票" in orange, and state 0, 2 and 3 to fixed texts with any
	 * other state left blank. For example {billType:2, state:3} becomes "收票" and "待审核".
	 */
	public void Bind(String result) {
		JSONObject json = JSON.parseObject(result);
		if (pageIndex == 1) {
			mList.clear();
			if (!isAddScreen) {
				isAddScreen = true;
			}
		}
		JSONArray arr = JSON.parseArray(json.getString("data"));
		if (arr != null) {
			for (int i = 0; i < arr.size(); i++) {
				JSONObject item = JSON.parseObject(arr.get(i).toString());
				if (item != null) {
					WorkOrderList mlist = new WorkOrderList();
					mlist.id = item.getIntValue("id");
					mlist.billType = item.getIntValue("billType");
					if (mlist.billType == 1) {
						mlist.reminderStr = "开票";
						mlist.statusStrbgcolor = "#1F79FF";
						mlist.statusStrcolor = "#1F79FF";
					} else {
						mlist.reminderStr = "收票";
						mlist.statusStrbgcolor = "#FA9016";
						mlist.statusStrcolor = "#FA9016";
					}
					mlist.title = item.getString("invoiceApplyNo");
					if (item.getIntValue("state") == 0) {
						mlist.statusStr = "待提交";
					} else if (item.getIntValue("state") == 2) {
						mlist.statusStr = "已审核";
					} else if (item.getIntValue("state") == 3) {
						mlist.statusStr = "待审核";
					} else mlist.statusStr = "";
					mlist.color = item.getString("stateColor");
					mlist.name = item.getString("projectAddress");
					// The amount is shown with a fixed prefix, so an invoiceAmount of "150.00"
					// appears as "开票金额¥150.00".
					mlist.categoryname = "开票金额¥" + item.getString("invoiceAmount");
					mlist.companyName = item.getString("createUserName");
					mlist.add_time = item.getString("createTime");
					mList.add(mlist);
				}
			}
		}
		recordAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds mScreenEntity from "data": each group keeps its name and its childArray entries as
	 * options built from "id" and "str", all starting unselected. A group with no childArray keeps
	 * an empty option list.
	 */
	public void mScreenBind(JSONObject result) {
		mScreenEntity.clear();
		JSONArray arr = JSON.parseArray(result.getString("data"));
		if (arr != null) {
			for (int i = 0; i < arr.size(); i++) {
				JSONObject item = JSON.parseObject(arr.get(i).toString());
				if (item != null) {
					AllCustomerEntity allEntity = new AllCustomerEntity();
					allEntity.name = item.getString("name");
					allEntity.mScreenList = new ArrayList<>();
					JSONArray arr2 = JSON.parseArray(item.getString("childArray"));
					if (arr2 != null) {
						for (int j = 0; j < arr2.size(); j++) {
							JSONObject item2 = JSON.parseObject(arr2.get(j).toString());
							if (item2 != null) {
								ChangeScreen entity = new ChangeScreen();
								entity.id = item2.getIntValue("id");
								entity.name = item2.getString("str");
								entity.state = 0;//0未选中 1选中
								entity.userList = new ArrayList<>();
								allEntity.mScreenList.add(entity);
							}
						}
					}
					mScreenEntity.add(allEntity);
				}
			}
		}
	}

	/**
	 * Rebuilds only the four "more" groups, skipping any other name; "类型" gets number 2 and the
	 * other three get 4. It then calls _ErgodicScreenTab so the chips and working selection match
	 * the applied selection against the new options.
	 */
	public void mScreenTypeBind(JSONObject result) {
		mScreenTypeEntity.clear();
		JSONArray arr = JSON.parseArray(result.getString("data"));
		if (arr != null) {
			for (int i = 0; i < arr.size(); i++) {
				JSONObject item = JSON.parseObject(arr.get(i).toString());
				if (item != null) {
					AllCustomerEntity allEntity = new AllCustomerEntity();
					allEntity.name = item.getString("name");
					if (allEntity.name.equals("类型") || allEntity.name.equals("客户类别") || allEntity.name.equals("归档类别") || allEntity.name.equals("合作方式")) {
						if (allEntity.name.equals("类型")) {
							allEntity.number = 2;
						} else allEntity.number = 4;
						allEntity.mScreenList = new ArrayList<>();
						JSONArray arr2 = JSON.parseArray(item.getString("childArray"));
						if (arr2 != null) {
							for (int j = 0; j < arr2.size(); j++) {
								JSONObject item2 = JSON.parseObject(arr2.get(j).toString());
								if (item2 != null) {
									ChangeScreen entity = new ChangeScreen();
									entity.id = item2.getIntValue("id");
									entity.name = item2.getString("str");
									entity.state = 0;//0未选中 1选中
									allEntity.mScreenList.add(entity);
								}
							}
						}
						mScreenTypeEntity.add(allEntity);
					}
				}
			}
		}
		mTypeAdapter.notifyDataSetChanged();
//		筛选展示
		_ErgodicScreenTab();
	}

	/**
	 * <p>功能说明：遍历选中的筛选数据展示</p>
	 */
	private void _ErgodicScreenTab() {
		// Discards unsubmitted edits by resetting selectId to the applied set, then builds one
		// chip per applied key. The chip value is the name of the option whose id, as a string,
		// equals the stored value; for example {"类型":"7"} with an option id 7 named "X" gives chip
		// 类型 = X. Chip order follows HashMap iteration order.
		selectId.clear();
		selectId.putAll(mSubmitSelectId);
		mFilterList.clear();
		for (String setString : mSubmitSelectId.keySet()) {
			FilterSet filerSet = new FilterSet();
			filerSet.key = setString;
			for (int i = 0; i < mScreenTypeEntity.size(); i++) {
				if (mScreenTypeEntity.get(i).name.equals(setString)) {
					for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
						if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(setString)))
							filerSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
					}
				}
			}
			mFilterList.add(filerSet);
		}
		mFilterSetAdapter.notifyDataSetChanged();
		// The chip strip is hidden when nothing is applied, so it takes no space.
		if (mFilterList.size() == 0) {
			mFilterSetRCView.setVisibility(View.GONE);
		} else {
			mFilterSetRCView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Reset clears every filter id, every highlighted option in the tab lists and "more"
			// groups, and both maps, then rebuilds the now empty chips; it does not reload the
			// list.
			case R.id.clear_screen_tx://重置
				timeId = 0;
				rangeId = 0;
				postId = 0;
				moreId = 0;
				dateId = 0;
				setScreenDataClearState();//选择状态清空
				setScreenDataUserClearState();
				mScreenAdapter.notifyDataSetChanged();
				mScreenUserAdapter.notifyDataSetChanged();
				for (int i = 0; i < mScreenTypeEntity.size(); i++) {
					for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
						mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
					}
				}
				selectId.clear();
				mSubmitSelectId.clear();
				_ErgodicScreenTab();
				mTypeAdapter.notifyDataSetChanged();
				break;
			case R.id.date_begin_btn://开始日期
				// The date buttons open a picker only while the date option with id 5 is selected;
				// otherwise the tap is ignored and the button text stays as it is.
				if (timeId == 5)
					setDate(getTextView(R.id.date_begin_btn));
				break;
			case R.id.date_end_btn://结束日期
				if (timeId == 5)
					setDate(getTextView(R.id.date_end_btn));
				break;
			// Tapping the dimmed area outside the panel closes it and clears the open-tab flags
			// and tab highlighting.
			case R.id.list_view://空白
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				break;
			case R.id.stick_btn:
				// Both actions open NewInvoicingActivity, with billType 1 or 2, the same values
				// Bind labels as "开票" and "收票".
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
				actionSheetDialog.builder();
				actionSheetDialog.setCancelable(true);
				actionSheetDialog.setCanceledOnTouchOutside(true);
				actionSheetDialog.addSheetItem("新增开票", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						startActivity(new Intent(InvoicingListNewActivity.this, NewInvoicingActivity.class).putExtra("billType", 1));
					}
				});
				actionSheetDialog.addSheetItem("新增收票", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startActivity(new Intent(InvoicingListNewActivity.this, NewInvoicingActivity.class).putExtra("billType", 2));
					}
				});
				actionSheetDialog.show();
				break;
			case R.id.submit_btn://提交
				// The working selection is copied into mSubmitSelectId before getData, because
				// getData reads only the applied map. The chip strip is then rebuilt and the panel
				// closed.
				pageIndex = 1;
				mSubmitSelectId.clear();
				mSubmitSelectId.putAll(selectId);
				getData();
				mFilterList.clear();
				for (String setString : mSubmitSelectId.keySet()) {
					FilterSet filerSet = new FilterSet();
					filerSet.key = setString;
					for (int i = 0; i < mScreenTypeEntity.size(); i++) {
						if (mScreenTypeEntity.get(i).name.equals(setString)) {
							for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
								if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(setString)))
									filerSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
							}
						}
					}
					mFilterList.add(filerSet);
				}
				mFilterSetAdapter.notifyDataSetChanged();
				if (mFilterList.size() == 0) {
					mFilterSetRCView.setVisibility(View.GONE);
				} else {
					mFilterSetRCView.setVisibility(View.VISIBLE);
				}
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				break;
			default:
				break;
		}
	}

	/**
	 * <p>功能说明：日期选择</p>
	 */
	private void setDate(final TextView textView) {
		// Setting the default locale to the device configuration makes the picker and date
		// formatting follow the current device language.
		Locale.setDefault(getResources().getConfiguration().locale);
		final Calendar c = Calendar.getInstance();
		DatePickerDialog dp = new DatePickerDialog(this,
				android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,
								  int monthOfYear, int dayOfMonth) {
				// The chosen date goes into the shared Calendar and is formatted into the button
				// text, which getData later sends as beginDate or endDate.
				c.set(year, monthOfYear, dayOfMonth);
				textView.setText((String) DateFormat.format("yyy-MM-dd", c));
			}
		}, c.get(Calendar.YEAR), // 传入年份
				c.get(Calendar.MONTH), // 传入月份
				c.get(Calendar.DAY_OF_MONTH) // 传入天数
		);
		// Clears the dialog window's background, so only the Holo picker itself is drawn.
		dp.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dp.setTitle("选择时间");
		dp.show();
	}

	@Override
	public void delete(String key) {
		// A key that is not selected does nothing. Otherwise the options of the removed group are
		// un-highlighted, the key is removed, the chips are rebuilt and page 1 is reloaded.
		if (selectId.containsKey(key)) {
			for (int i = 0; i < mScreenTypeEntity.size(); i++) {
				if (mScreenTypeEntity.get(i).name.equals(key)) {
					for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
						mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
					}
				}
			}
			mTypeAdapter.notifyDataSetChanged();
			selectId.remove(key);
//	  清空
			mSubmitSelectId.clear();
			mSubmitSelectId.putAll(selectId);
			mFilterList.clear();
			for (String setString : mSubmitSelectId.keySet()) {
				FilterSet filerSet = new FilterSet();
				filerSet.key = setString;
				for (int i = 0; i < mScreenTypeEntity.size(); i++) {
					if (mScreenTypeEntity.get(i).name.equals(setString)) {
						for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
							if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(setString)))
								filerSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
						}
					}
				}
				mFilterList.add(filerSet);
			}
			mFilterSetAdapter.notifyDataSetChanged();
			if (mFilterList.size() == 0) {
				mFilterSetRCView.setVisibility(View.GONE);
			} else {
				mFilterSetRCView.setVisibility(View.VISIBLE);
			}
//			重新获取数据
			pageIndex = 1;
			getData();
		}
	}

	//日期
	@Override
	public void tabLeft() {
		// Each tab toggles: when its flag is 0 it shows its group's options, sets only its own
		// flag and opens the panel; a second tap closes the panel and clears the flag. This tab
		// also shows the manual date row.
		mTypeList.setVisibility(View.VISIBLE);
		mTypeChildView.setVisibility(View.GONE);
		mChildList.setVisibility(View.GONE);
		screenTx.setText(tab1);
		screenTx.setVisibility(View.VISIBLE);
		mScreenNameTx.setVisibility(View.GONE);
		findViewById(R.id.date_time_linear).setVisibility(View.VISIBLE);
		if (isScreen1 == 0) {
			setClearNumberScreen(1, 0, 0, 0);
			setScreenData(tab1);
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen1 = 0;
		}
	}

	//类别
	@Override
	public void tabCenter() {
		// Same toggle for the category group; the date row is hidden because only the date tab
		// uses it.
		mTypeList.setVisibility(View.VISIBLE);
		mTypeChildView.setVisibility(View.GONE);
		mChildList.setVisibility(View.GONE);
		screenTx.setVisibility(View.VISIBLE);
		mScreenNameTx.setVisibility(View.GONE);
		findViewById(R.id.date_time_linear).setVisibility(View.GONE);
		if (isScreen2 == 0) {
			setClearNumberScreen(0, 1, 0, 0);
			setScreenData(tab2);
			screenTx.setText(tab2);
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen2 = 0;
		}
	}


	//状态
	@Override
	public void tabRight() {
		// Same toggle for the status group, whose selection is sent as auditState.
		mTypeList.setVisibility(View.VISIBLE);
		mTypeChildView.setVisibility(View.GONE);
		mChildList.setVisibility(View.GONE);
		screenTx.setVisibility(View.VISIBLE);
		mScreenNameTx.setVisibility(View.GONE);
		findViewById(R.id.date_time_linear).setVisibility(View.GONE);
		if (isScreen3 == 0) {
			setClearNumberScreen(0, 0, 1, 0);
			setScreenData(tab3);
			screenTx.setText(tab3);
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen3 = 0;
		}
	}

	//更多
	@Override
	public void tabRight1() {
		// The "more" tab swaps the single-column list for the multi-group grid (mTypeChildView)
		// backed by mScreenTypeEntity.
		mTypeList.setVisibility(View.GONE);
		mTypeChildView.setVisibility(View.VISIBLE);
		mChildList.setVisibility(View.GONE);
		screenTx.setVisibility(View.GONE);
		mScreenNameTx.setVisibility(View.GONE);
		findViewById(R.id.date_time_linear).setVisibility(View.GONE);
		if (isScreen4 == 0) {
			setClearNumberScreen(0, 0, 0, 1);
			setScreenData(tab4);
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen4 = 0;
		}
	}

	//2.设置筛选点击的区域
	private void setClearNumberScreen(int oneNumber, int twoNumber, int threeNumber, int fourNumber) {
		// onItemClick checks these flags in order 1 to 4, so the open tab decides which filter id
		// a type_list click changes.
		isScreen1 = oneNumber;
		isScreen2 = twoNumber;
		isScreen3 = threeNumber;
		isScreen4 = fourNumber;
	}

	/**
	 * <p>功能说明：改变list的选中状态颜色</p>
	 */
	private void setScreenData(String content) {
		// Copies the matching group's option references into the shown list; if no group has that
		// name, the shown list keeps its previous contents.
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if (mScreenEntity.get(i).name.equals(content)) {
				mScreenList.clear();
				mScreenList.addAll(mScreenEntity.get(i).mScreenList);
				mScreenAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * <p>功能说明：改变list的选中状态颜色</p>
	 */
	private void setScreenUserData(String content) {
		// Same lookup as setScreenData but fills mUserList for the child grid.
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if (mScreenEntity.get(i).name.equals(content)) {
				mUserList.clear();
				mUserList.addAll(mScreenEntity.get(i).mScreenList);
				mScreenUserAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * <p>功能说明：筛选状态状态改变</p>
	 */
	private void setScreenDataState(String content) {
		// Writes the shown options back into the named group; because both lists hold the same
		// objects, the group ends up with the same entries in the same order.
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if (mScreenEntity.get(i).name.equals(content)) {
				mScreenEntity.get(i).mScreenList.clear();
				mScreenEntity.get(i).mScreenList.addAll(mScreenList);
				mScreenAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * <p>功能说明：筛选人员状态改变</p>
	 */
	private void setScreenDataUserState(String content) {
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if (mScreenEntity.get(i).name.equals(content)) {
				mScreenEntity.get(i).mScreenList.clear();
				mScreenEntity.get(i).mScreenList.addAll(mUserList);
				mScreenUserAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * <p>功能说明：筛选状态状态改变</p>
	 */
	private void setScreenDataClearState() {
		// Clearing every shown option before setting one keeps each tab single-select.
		for (int j = 0; j < mScreenList.size(); j++) {
			mScreenList.get(j).state = 0;
		}
	}

	/**
	 * <p>功能说明：筛选人员状态改变</p>
	 */
	private void setScreenDataUserClearState() {
		for (int j = 0; j < mUserList.size(); j++) {
			mUserList.get(j).state = 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row opens InvoicingBillingActivity with that row's id and billType.
		if (parent.getId() == R.id.gencenter_list) {
			WorkOrderList workOrder = mList.get(position);
			try {
				Intent intent = new Intent(this, InvoicingBillingActivity.class);
				intent.putExtra("billId", workOrder.id);
				intent.putExtra("billType", workOrder.billType);
				startActivity(intent);
			} catch (IndexOutOfBoundsException e) {
				Log.e("AllCustomerListActivity", e.toString());
			}
		} else if (parent.getId() == R.id.type_list) {
			// Each tab branch toggles one option: the old state is saved, all options are cleared,
			// then the clicked one is either selected and its id stored or, if it was already
			// selected, the id goes back to 0. For example tapping the selected option id 3 again
			// sets timeId to 0. A date choice does not reload the list by itself.
			if (isScreen1 == 1) {
				ChangeScreen screen = mScreenList.get(position);
				int state = screen.state;
				setScreenDataClearState();
				if (state == 0) {
					timeId = screen.id;
					screen.state = 1;
				} else {
					timeId = 0;
					screen.state = 0;
				}
				mScreenList.set(position, screen);
				setScreenDataState(tab1);
				mScreenAdapter.notifyDataSetChanged();
			} else if (isScreen2 == 1) {
				ChangeScreen screen = mScreenList.get(position);
				int state = screen.state;
				setScreenDataClearState();
				if (state == 0) {
					rangeId = screen.id;
					screen.state = 1;
				} else {
					rangeId = 0;
					screen.state = 0;
				}
				mScreenList.set(position, screen);
				setScreenDataState(tab2);
				// Choosing category 2 re-fetches the "more" options for billType=2; any other
				// choice, including deselecting, falls back to the startup URL value. Tag 5717
				// rebinds only mScreenTypeEntity, while the list reloads at the same time through
				// getData.
				if (rangeId == 2) {
					setLoadingDiaLog(true);
					_Volley().ok_http_netCodeRequest_GET_JSON("/api/Invoice/GetFilterModule?billType=" + rangeId, 5717, InvoicingListNewActivity.this);
				} else {
					setLoadingDiaLog(true);
					_Volley().ok_http_netCodeRequest_GET_JSON("/api/Invoice/GetFilterModule?billType=" + (TextUtils.isEmpty(billId) ? "0" : billType), 5717, InvoicingListNewActivity.this);
				}
				// A new selection closes the panel at once, while a deselection keeps it open and
				// redraws the cleared highlight.
				if (screen.state == 1) {
					setClearNumberScreen(0, 0, 0, 0);
					mListRela.setVisibility(View.GONE);
					tabBtn.setClearStyle();
				} else {
					mScreenAdapter.notifyDataSetChanged();
				}
				pageIndex = 1;
				getData();
			} else if (isScreen3 == 1) {
				ChangeScreen screen = mScreenList.get(position);
				int state = screen.state;
				setScreenDataClearState();
				if (state == 0) {
					postId = screen.id;
					screen.state = 1;
				} else {
					postId = 0;
					screen.state = 0;
				}
				mScreenList.set(position, screen);
				setScreenDataState(tab3);
				// A status choice applies at once through postId and a page-1 reload, closing the
				// panel only when an option is now selected.
				if (screen.state == 1) {
					setClearNumberScreen(0, 0, 0, 0);
					mListRela.setVisibility(View.GONE);
					tabBtn.setClearStyle();
				} else {
					mScreenAdapter.notifyDataSetChanged();
				}
				pageIndex = 1;
				getData();
			} else if (isScreen4 == 1) {
				ChangeScreen screen = mScreenList.get(position);
				int state = screen.state;
				setScreenDataClearState();
				if (state == 0) {
					moreId = screen.id;
					screen.state = 1;
				} else {
					moreId = 0;
					screen.state = 0;
				}
				mScreenList.set(position, screen);
				setScreenDataState(tab4);
				if (screen.state == 1) {
					setClearNumberScreen(0, 0, 0, 0);
					mListRela.setVisibility(View.GONE);
					tabBtn.setClearStyle();
				} else {
					mScreenAdapter.notifyDataSetChanged();
				}
				pageIndex = 1;
				getData();
			}
		} else if (parent.getId() == R.id.child_list) {
			// Same toggle for the child grid, storing the id in dateId and writing the options
			// back into the group named "禁用状态".
			ChangeScreen screen = mUserList.get(position);
			int state = screen.state;
			setScreenDataUserClearState();
			if (state == 0) {
				dateId = screen.id;
				screen.state = 1;
			} else {
				dateId = 0;
				screen.state = 0;
			}
			mUserList.set(position, screen);
			setScreenDataUserState("禁用状态");
			mScreenUserAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * <p>功能说明：多级筛选框视图</p>
	 */
	private void initScreenView() {
		// Binds the panel's views and click handlers to this activity's onClick; the "more" grid
		// height is set from Utils.getUISize with the factor 1.15.
		mListRela = findViewById(R.id.list_rela);
		mTypeList = findViewById(R.id.type_list);
		mChildList = findViewById(R.id.child_list);
		mTypeChildView = findViewById(R.id.typechild_view);
		mClearScreenTx = findViewById(R.id.clear_screen_tx);
		screenTx = findViewById(R.id.screen_tx);
		mScreenNameTx = findViewById(R.id.screen_name_tx);
		screenTx.setOnClickListener(this);
		findViewById(R.id.date_begin_btn).setOnClickListener(this);
		findViewById(R.id.date_end_btn).setOnClickListener(this);
		mScreenNameTx.setOnClickListener(this);
		mSubmitBtn = findViewById(R.id.submit_btn);
		mTypeChildList = findViewById(R.id.typechild_list);
		mViewList = findViewById(R.id.list_view);
		mViewList.setOnClickListener(this);
		mClearScreenTx.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
		linearParams.height = Utils.getUISize(this, 1.15);
		mTypeChildView.setLayoutParams(linearParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A search result strips "&keyword=" from "searchStr", so "&keyword=abc" becomes "abc",
		// then reloads the first page with that keyword.
		if (requestCode == 294 && resultCode == 338) {
			pageIndex = 1;
			keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
			getData();
		} else if (requestCode == 16 && resultCode == 256) {
			final String addId = data.getStringExtra("addId");
			new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要分派该人员？").setCancelable(false).setPositiveButton("确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String workorderidStr = "";
							for (int i = 0; i < mList.size(); i++) {
								if (mList.get(i).isAssignment == 1) {
									if (TextUtils.isEmpty(workorderidStr)) {
										workorderidStr = "" + mList.get(i).id;
									} else {
										workorderidStr = workorderidStr + "," + mList.get(i).id;
									}
								}
							}
							setLoadingDiaLog(true);
							_Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=assign&workorderidstr=" + workorderidStr + "&userid" + "=" + addId, 20872, InvoicingListNewActivity.this);
						}
					}
			).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open filter panel; only when no panel is open does it finish the
		// activity. The key is handled here without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mListRela.getVisibility() == View.VISIBLE) {
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
			} else finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared row list and drops the EventBus registration taken in onCreate.
		mList.clear();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected String setTitleString() {
		// Fixed title string supplied to BaseActivity; onCreate also sets a title from the
		// Intent's "title" extra.
		return "开票收票";
	}
}
