/*
 * Shows the user's own housing listings and a housing feed in two ListViews. Both are loaded in
 * pages from one server handler, and row actions are sent back to the same handler. Every request
 * goes through _Volley(), and every answer arrives in onSuccess or onFailure, told apart by flag:
 * 355 is a page of own listings, 357 a page of the feed, and 732 a single action. ListingsBind and
 * Bind parse each page and append it to the list behind an adapter, so a reload must clear that
 * list and reset its page counter first. A "num" of 2 in the launch bundle opens a mode that shows
 * only the feed.
 */
package com.mobile.cloudcubic.home.push.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.adapter.HousingReAdapter;
import com.mobile.cloudcubic.home.push.house.adapter.ListingsAdapter;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.information.view.XListViewFooter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own scroll listener for gencenter_list only. gen_list gets an anonymous
 * listener in onCreate, and each list keeps its own page counter, gate flag and scroll positions.
 */
public class MyListingsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private Button disleft_btn, discipcenter_btn, disright_btn, nocontent_btn;
	/**
	 * gen_list shows own listings (listings, LisAdapter), and gencenter_list shows the feed
	 * (housings, HouAdapter).
	 */
	private ListView gencenter_list, gen_list;
	private List<Housing> housings, listings;
	private HousingReAdapter HouAdapter;
	private ListingsAdapter LisAdapter;
	/**
	 * Both URLs are built once in onCreate while the counters are still 1, so requesttype always
	 * asks for the first feed page. Later pages build their URLs inline.
	 */
	private String requestUrl, requesttype;
	private TextView nocontent_tx;
	private RelativeLayout nocontent_img;
	private ImageView nocontent;
	private LinearLayout mylistcollect;
	/**
	 * Scratch fields that get new arrays for every parsed row, so each Housing receives arrays
	 * built for its own row.
	 */
	private String[] lable = null;
	private String[] images = null;
	/**
	 * pageIndex counts own-listings pages (flag 355) and pageIndex1 counts feed pages (flag 357).
	 * Both are reset to 1 before every full reload.
	 */
	private int pageIndex = 1, pageIndex1 = 1;
	/**
	 * index names the active tab: 1 is own listings with relase_type 0, 3 is own listings with
	 * relase_type 1, and 2 is the feed, which favorites mode also fixes. relase_type goes with
	 * every 355 request, so later pages keep the current tab's filter.
	 */
	private int pageSize = 20, index = 1, relase_type = 0;
	/**
	 * loadfinish and loadfinish1 gate paging. While true, reaching the bottom sends no request.
	 * The scroll handler sets them true before requesting, so a second idle event cannot fire a
	 * duplicate page. The Bind methods set them false again, and onSuccess sets them back to true
	 * when a page arrives empty, which ends paging. A failed later page takes its step back, so
	 * the same page is asked for again.
	 */
	private boolean loadfinish = true, loadfinish1 = true, isTopHouse = false;
	/**
	 * One footer is shared by both lists. onSuccess removes it from both, so it disappears
	 * whichever list it was added to.
	 */
	private XListViewFooter footView;
	/**
	 * Comes from the launch bundle. 2 selects favorites mode; any other value gives the normal
	 * mode, including 0 when the bundle lacks the key. The value stays 1 when there is no bundle.
	 */
	private int num = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		footView = new XListViewFooter(this);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getBundleExtra("data");
			if (bundle != null) {
				num = bundle.getInt("num");
			}
		}
		initView();
		// In favorites mode index is fixed at 2, so item clicks, onResume and action reloads all
		// work on the feed.
		if (num == 2) {
			index = 2;
			setTitleContent("房圈收藏");
			mylistcollect.setVisibility(View.GONE);
			gen_list.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		} else {
			// Only normal mode shows the add icon, and onIntentClick checks num as well.
			setOperationImage(R.mipmap.icon_all_add);
		}
		gencenter_list.setOnScrollListener(this);
		// Pages own listings with loadfinish1 and pageIndex, mirroring the activity's own
		// listener, which pages the feed.
		gen_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// lastItem1 equals totalItemCount1 when the last row, counting footers, is on
				// screen. The check runs only once scrolling has come to rest.
				if (lastItem1 == totalItemCount1
						&& scrollState == SCROLL_STATE_IDLE) {
					if (!loadfinish1) {
						loadfinish1 = true;
						gencenter_list.addFooterView(footView);
						footView.setVisibility(View.VISIBLE);
						// The counter is raised before the request so the URL asks for the next
						// page. undoPage lowers it again if that page fails.
						pageIndex++;
						setLoadingDiaLog(true);
						_Volley().volleyRequest_GET(
								"/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex="
										+ pageIndex + "&pageSize=" + pageSize
										+ "&relase_type=" + relase_type,
								355, MyListingsActivity.this);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem1 = firstVisibleItem + visibleItemCount;
				totalItemCount1 = totalItemCount;
			}
		});
		// initData must run before the first request, because onSuccess appends to the lists and
		// adapters it creates.
		initData();
		requestUrl = "/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex="
				+ pageIndex + "&pageSize=" + pageSize;
		requesttype = "/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=my"
				+ "&pageIndex=" + pageIndex1 + "&pageSize=" + pageSize;
		setLoadingDiaLog(true);
		// Favorites mode asks only for the feed. Normal mode asks for the first page of both
		// lists, and the two answers may come back in either order.
		if (num == 2) {
			_Volley().volleyRequest_GET(requesttype, 357,
					MyListingsActivity.this);
		} else {
			_Volley().volleyRequest_GET(requestUrl + "&relase_type="
					+ relase_type, 355, MyListingsActivity.this);
			_Volley().volleyRequest_GET(requesttype, 357,
					MyListingsActivity.this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ISDISCIP is a static in Utils that a successful action in onSuccess sets. The next
		// resume of this screen therefore reloads the active list from page 1 once and clears the
		// flag.
		if (Utils.ISDISCIP == 1) {
			Utils.ISDISCIP = 0;
			Utils.ISHOUSERE = 1;
			if (index == 1 || index == 3) {
				listings.clear();
				pageIndex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						"/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex="
								+ pageIndex + "&pageSize=" + pageSize
								+ "&relase_type=" + relase_type,
						355, MyListingsActivity.this);
			} else {
				housings.clear();
				pageIndex1 = 1;
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(requesttype, 357,
						MyListingsActivity.this);
			}
		}
	}

	private void initData() {
		housings = new ArrayList<Housing>();
		listings = new ArrayList<Housing>();
		HouAdapter = new HousingReAdapter(this, housings,
				R.layout.home_push_house_housingre_item, gencenter_list, true);
		LisAdapter = new ListingsAdapter(this, listings,
				R.layout.home_push_house_listings_item);
		gencenter_list.setAdapter(HouAdapter);
		gen_list.setAdapter(LisAdapter);
		gencenter_list.setOnItemClickListener(this);
		gen_list.setOnItemClickListener(this);
		HouAdapter
				.setOnCollectListener(new HousingReAdapter.OnIsCollectListener() {

					@Override
					public void onExtendClick(int id) {
					}

					@Override
					public void onCopyClick(int id) {
						// isTopHouse marks a top action started from the feed, so that its success
						// also reloads own listings.
						isTopHouse = true;
						setLoadingDiaLog(true);
						_Volley()
								.volleyRequest_GET(
										"/mobileHandle/houseresource/houseresuorce.ashx?action=top&id="
												+ id, 732,
										MyListingsActivity.this);
					}

					@Override
					public void onClick(int id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.setClass(MyListingsActivity.this,
								PostReplyActivity.class);
						bundle.putInt("id", id);
						bundle.putInt("num", 3);
						intent.putExtra("data", bundle);
						startActivity(intent);
					}

					@Override
					public void onCollectClick(int id, int isCollect) {
						// isCollect 0 sends collect_add and any other value sends collect_cancle.
						// Both answer under flag 732 and so end in a reload.
						if (isCollect == 0) {
							setLoadingDiaLog(true);
							_Volley()
									.volleyRequest_GET(
											"/mobileHandle/houseresource/houseresuorce.ashx?action=collect_add"
													+ "&id=" + id,
											732,
											MyListingsActivity.this);
						} else {
							setLoadingDiaLog(true);
							_Volley()
									.volleyRequest_GET(
											"/mobileHandle/houseresource/houseresuorce.ashx?action=collect_cancle"
													+ "&id=" + id,
											732,
											MyListingsActivity.this);
						}
					}

					@Override
					public void onHisoryClick(int createby, String nickName) {
						Intent intent = new Intent(MyListingsActivity.this,
								HistoryRecordActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", nickName);
						bundle.putInt("createby", createby);
						intent.putExtra("data", bundle);
						startActivity(intent);
					}

				});
		LisAdapter
				.setOnListingListener(new ListingsAdapter.OnIsListingListener() {

					@Override
					public void onExtendListingClick(int id) {
						// Expanding a row redraws only that row in place instead of notifying the
						// whole adapter.
						updateSingleRowLis(gen_list, id);
					}

					@Override
					public void onCopyClick(int id) {
						// Sends the same top request as the feed's but leaves isTopHouse unset, so
						// a success reloads only the active tab.
						setLoadingDiaLog(true);
						_Volley()
								.volleyRequest_GET(
										"/mobileHandle/houseresource/houseresuorce.ashx?action=top&id="
												+ id, 732,
										MyListingsActivity.this);
					}

					@Override
					public void onDeleteClick(final int id) {
						// Delete and withdraw first ask in a dialog that cannot be cancelled. Only
						// the confirm button sends the request; the cancel button does nothing.
						new AlertDialog(MyListingsActivity.this).builder()
								.setTitle(
										"["
												+ getResources().getString(
														R.string.activity_name)
												+ "]").setMsg("您确定要删除该房源信息？")
								.setCancelable(false)
								.setPositiveButton("确定", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										setLoadingDiaLog(true);
										_Volley()
												.volleyRequest_GET(
														"/mobileHandle/houseresource/houseresuorce.ashx?action=delete"
																+ "&id=" + id,
														732,
														MyListingsActivity.this);
									}
								})
								.setNegativeButton("取消", new View.OnClickListener() {

									@Override
									public void onClick(View v) {

									}
								}).show();
					}

					@Override
					public void onListingClick(int id, String typeStr) {
						// Tapping a listing passes num 2 and the listing id. The add sheet instead
						// passes num 1 or 3 and no id.
						Intent intent = new Intent(MyListingsActivity.this,
								AddAvailabilityActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("num", 2);
						bundle.putInt("id", id);
						bundle.putString("title", typeStr);
						intent.putExtra("data", bundle);
						startActivity(intent);
					}

					@Override
					public void onAntitrialClick(final int id) {
						new AlertDialog(MyListingsActivity.this).builder()
								.setTitle(
										"["
												+ getResources().getString(
														R.string.activity_name)
												+ "]").setMsg("您确定要撤回该房源信息？")
								.setCancelable(false)
								.setPositiveButton("确定", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										setLoadingDiaLog(true);
										_Volley()
												.volleyRequest_GET(
														"/mobileHandle/houseresource/houseresuorce.ashx?action=anti"
																+ "&id=" + id,
														732,
														MyListingsActivity.this);
									}
								})
								.setNegativeButton("取消", new View.OnClickListener() {

									@Override
									public void onClick(View v) {

									}
								}).show();
					}

					@Override
					public void onReleaseClick(int id) {
						setLoadingDiaLog(true);
						_Volley()
								.volleyRequest_GET(
										"/mobileHandle/houseresource/houseresuorce.ashx?action=release"
												+ "&id=" + id,
										732,
										MyListingsActivity.this);
					}

				});
	}

	// 更新单个房源列表
	private void updateSingleRowLis(ListView view, int Id) {
		// Only rows on screen are checked, so a listing scrolled out of view is left alone, and
		// the first match ends the search. Example: first visible position 5, last 9, and a match
		// at 7 means child 2 is handed to getView to rebind.
		if (view != null) {
			int start = view.getFirstVisiblePosition();
			int end = view.getLastVisiblePosition();
			for (int i = start; i <= end; i++) {
				if (Id == ((Housing) view.getItemAtPosition(i)).getId()) {
					View convertView = view.getChildAt(i - start);
					LisAdapter.getView(i, convertView, view);
					return;
				}
			}
		}
	}

	void initView() {
		disleft_btn = (Button) findViewById(R.id.discipleft_btn);
		discipcenter_btn = (Button) findViewById(R.id.discipcenter_btn);
		disright_btn = (Button) findViewById(R.id.discipright_btn);
		gencenter_list = (ListView) findViewById(R.id.gencenter_list);
		gen_list = (ListView) findViewById(R.id.gen_list);
		nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
		nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
		mylistcollect = (LinearLayout) findViewById(R.id.mylistcollect);
		nocontent = (ImageView) findViewById(R.id.nocontent_img);
		// The placeholder container and its image take the full screen width and 65% of the screen
		// height. For example, a screen 1920 pixels high gives (int) 1248.0, which is 1248.
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this),
				(int) (DynamicView.dynamicHeight(this) * 0.65), nocontent_img);
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this),
				(int) (DynamicView.dynamicHeight(this) * 0.65), nocontent);
		nocontent_btn.setText("添加房源");
		nocontent_tx.setText("暂时没有房源噢");
		setTitleContent("我的房圈");
		disleft_btn.setOnClickListener(this);
		discipcenter_btn.setOnClickListener(this);
		disright_btn.setOnClickListener(this);
		nocontent_btn.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String result, int flag) {
		// The loading dialog and paging footer are cleared before the status check, so they go
		// away on every answer, errors included.
		setLoadingDiaLog(false);
		footView.setVisibility(View.GONE);
		gen_list.removeFooterView(footView);
		gencenter_list.removeFooterView(footView);
		JSONObject json = Utils.jsonIsTrue(result);
		// A non-200 status covers both lists with the empty placeholder and rolls back any page
		// counter the request had raised.
		if (json.getIntValue("status") != 200) {
			nocontent_img.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
			gen_list.setVisibility(View.GONE);
			DialogBox.alert(this, "程序异常，请联系客服!");
			undoPage(flag);
			return;
		}
		switch (flag) {
		case 355:
			JSONObject json1 = Utils.jsonIsTrue(result);
			if (json1.getIntValue("status") == 200) {
				JSONObject dataJson = JSON.parseObject(json1.getString("data"));
				JSONArray array = JSON.parseArray(dataJson.getString("row"));
				// ListingsBind runs before the size check. It reopens paging, and an empty page
				// then closes it again, so swapping these two steps would keep paging open
				// forever.
				ListingsBind(result);
				if (array.size() == 0) {
					loadfinish1 = true;
				}
			} else {
				DialogBox.alert(MyListingsActivity.this,
						json1.getString("msg"));
			}
			break;
		case 357:
			JSONObject json3 = Utils.jsonIsTrue(result);
			if (json3.getIntValue("status") == 200) {
				JSONObject dataJson = JSON.parseObject(json3.getString("data"));
				JSONArray array = JSON.parseArray(dataJson.getString("row"));
				// Same order as for own listings: Bind reopens feed paging, and an empty page
				// closes it.
				Bind(result);
				if (array.size() == 0) {
					loadfinish = true;
				}
			} else {
				DialogBox.alert(MyListingsActivity.this,
						json3.getString("msg"));
			}
			break;
		case 732:
			JSONObject json7 = Utils.jsonIsTrue(result);
			if (json7.getIntValue("status") == 200) {
				// Setting ISDISCIP makes the next onResume reload the active list once more.
				Utils.ISDISCIP = 1;
				DialogBox.alert(MyListingsActivity.this,
						json7.getString("msg"));
				// After any successful action, the list behind the active tab is cleared and
				// reloaded from the server from page 1, so rows reflect the new state.
				if (index == 1 || index == 3) {
					listings.clear();
					pageIndex = 1;
					_Volley()
							.volleyRequest_GET(
									"/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex="
											+ pageIndex + "&pageSize=" + pageSize
											+ "&relase_type=" + relase_type, 355,
									MyListingsActivity.this);
				} else {
					housings.clear();
					pageIndex1 = 1;
					_Volley()
							.volleyRequest_GET(
									"/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=my"
											+ "&pageIndex=" + pageIndex1 + "&pageSize=" + pageSize,
									357, MyListingsActivity.this);
				}
				// This reload comes on top of the active-tab reload above, so after a top action
				// from the feed both lists start over from page 1. The flag is cleared only on
				// this success path.
				if (isTopHouse) {
					isTopHouse = false;
					listings.clear();
					pageIndex = 1;
					_Volley()
							.volleyRequest_GET(
									"/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex="
											+ pageIndex + "&pageSize=" + pageSize
											+ "&relase_type=" + relase_type, 355,
									MyListingsActivity.this);
				}
			} else {
				DialogBox.alert(MyListingsActivity.this,
						json7.getString("msg"));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(Object result, int flag) {
		// Any failure covers both lists with the placeholder and lets Config report the error.
		// undoPage then restores the page counter.
		setLoadingDiaLog(false);
		nocontent_img.setVisibility(View.VISIBLE);
		gencenter_list.setVisibility(View.GONE);
		gen_list.setVisibility(View.GONE);
		Config.setRequestFailure(this, result);
		undoPage(flag);
	}

	// 翻页失败时退回页码并重新允许翻页
	private void undoPage(int flag) {
		// Example: own listings showed page 1, a scroll raised pageIndex to 2, and that request
		// failed. pageIndex returns to 1 and loadfinish1 opens, so the next scroll asks for page 2
		// again. A failed first page or a failed action leaves the counters and flags as they
		// were.
		if (flag == 355 && pageIndex > 1) {
			pageIndex--;
			loadfinish1 = false;
		} else if (flag == 357 && pageIndex1 > 1) {
			pageIndex1--;
			loadfinish = false;
		}
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_house_mylistings_main);
	}

	@Override
	protected void onBackClick(View view) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// Favorites mode has no add icon, and the add sheet is never opened from it.
		if (num != 2) {
			isDiaAlert();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discipleft_btn:
			// Switching to an own-listings tab clears listings and loads page 1 with that tab's
			// relase_type. The chosen button gets wuse37 and acust_left, and the other two get
			// wuse41 and acust_right.
			index = 1;
			pageIndex = 1;
			relase_type = 0;
			listings.clear();
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(
					"/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex="
							+ pageIndex + "&pageSize=" + pageSize
							+ "&relase_type=" + relase_type, 355,
					MyListingsActivity.this);
			gen_list.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
			disright_btn
					.setTextColor(getResources().getColor(R.color.wuse41));
			disright_btn.setBackgroundResource(R.drawable.acust_right);
			discipcenter_btn.setTextColor(getResources()
					.getColor(R.color.wuse41));
			discipcenter_btn.setBackgroundResource(R.drawable.acust_right);
			disleft_btn.setTextColor(getResources().getColor(R.color.wuse37));
			disleft_btn.setBackgroundResource(R.drawable.acust_left);
			break;
		case R.id.discipcenter_btn:
			index = 3;
			pageIndex = 1;
			relase_type = 1;
			listings.clear();
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(
					"/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex="
							+ pageIndex + "&pageSize=" + pageSize
							+ "&relase_type=" + relase_type, 355,
					MyListingsActivity.this);
			gen_list.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
			disleft_btn.setTextColor(getResources().getColor(R.color.wuse41));
			disleft_btn.setBackgroundResource(R.drawable.acust_right);
			disright_btn.setTextColor(getResources().getColor(R.color.wuse41));
			disright_btn.setBackgroundResource(R.drawable.acust_right);
			discipcenter_btn.setTextColor(getResources().getColor(
					R.color.wuse37));
			discipcenter_btn.setBackgroundResource(R.drawable.acust_left);
			break;
		case R.id.discipright_btn:
			// No request is sent: the feed tab shows whatever the 357 requests have already loaded
			// into housings.
			index = 2;
			if (housings.size() == 0) {
				nocontent_img.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontent_img.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
			gen_list.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
			disleft_btn.setTextColor(getResources().getColor(R.color.wuse41));
			disleft_btn.setBackgroundResource(R.drawable.acust_right);
			discipcenter_btn.setTextColor(getResources()
					.getColor(R.color.wuse41));
			discipcenter_btn.setBackgroundResource(R.drawable.acust_right);
			disright_btn.setTextColor(getResources().getColor(R.color.wuse37));
			disright_btn.setBackgroundResource(R.drawable.acust_left);
			break;
		case R.id.nocontent_btn:
			// The placeholder's button opens the same add sheet as the title bar icon.
			isDiaAlert();
			break;
		default:
			break;
		}
	}

	// 弹出对话框
	void isDiaAlert() {
		// The first four entries start AddAvailabilityActivity with num 1, their own label as
		// title and a type string. The last entry passes num 3 and no type.
		new ActionSheetDialog(MyListingsActivity.this).builder()
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("出售新房", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(MyListingsActivity.this,
								AddAvailabilityActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("num", 1);
						bundle.putString("title", "出售新房");
						bundle.putString("type", "0");
						intent.putExtra("data", bundle);
						startActivity(intent);
					}
				})
				.addSheetItem("出售二手房", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(MyListingsActivity.this,
								AddAvailabilityActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("num", 1);
						bundle.putString("title", "出售二手房");
						bundle.putString("type", "1");
						intent.putExtra("data", bundle);
						startActivity(intent);
					}
				})
				.addSheetItem("出售商铺写字楼", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(MyListingsActivity.this,
								AddAvailabilityActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("num", 1);
						bundle.putString("title", "出售商铺写字楼");
						bundle.putString("type", "3");
						intent.putExtra("data", bundle);
						startActivity(intent);
					}
				})
				.addSheetItem("房屋出租", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(MyListingsActivity.this,
								AddAvailabilityActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("num", 1);
						bundle.putString("title", "房屋出租");
						bundle.putString("type", "2");
						intent.putExtra("data", bundle);
						startActivity(intent);
					}
				})
				.addSheetItem("求租求售", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(MyListingsActivity.this,
								AddAvailabilityActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("num", 3);
						bundle.putString("title", "求租求售");
						intent.putExtra("data", bundle);
						startActivity(intent);
					}
				}).show();
	}

	// 显示源列表数据
	public void ListingsBind(String result) {
		// Parses data.row of an own-listings answer; onSuccess has already checked its status.
		JSONObject json = JSON.parseObject(result);
		JSONObject dataJson = JSON.parseObject(json.getString("data"));
		JSONArray array = JSON.parseArray(dataJson.getString("row"));
		for (int i = 0; i < array.size(); i++) {
			JSONObject row = JSON.parseObject(array.get(i).toString());
			// A row that parses to null is skipped, so a page can add fewer items than it held.
			if (row == null) {
				continue;
			}
			JSONArray array1 = JSON.parseArray(row.getString("lableRow"));
			lable = new String[array1.size()];
			for (int j = 0; j < array1.size(); j++) {
				JSONObject row1 = JSON.parseObject(array1.get(j).toString());
				lable[j] = row1.getString("lable");
			}
			JSONArray array2 = JSON.parseArray(row.getString("imageRow"));
			images = new String[array2.size()];
			for (int j = 0; j < array2.size(); j++) {
				JSONObject row2 = JSON.parseObject(array2.get(j).toString());
				// Each image path goes through Utils.getImageFileUrl before it is stored.
				images[j] = Utils.getImageFileUrl(row2.getString("path"));
			}
			Housing h = new Housing(row.getIntValue("id"),
					row.getString("nickName"), row.getString("RealName"),
					row.getString("mobile"), row.getString("avatars"),
					row.getString("typeStr"), row.getString("title"),
					row.getString("houseType"), row.getString("address"),
					row.getString("price"), row.getString("area"),
					row.getString("other"), row.getString("content"), "全文",
					row.getString("createtime"), row.getIntValue("commentCount"),
					row.getIntValue("isCollect"), row.getString("day"),
					row.getString("month"), row.getString("status"),
					row.getString("statusStr"), lable, images);
			h.setIsImage(1);
			listings.add(h);
		}
		// The empty placeholder is decided from the accumulated list, not this page. An empty
		// later page keeps the existing rows visible. While the feed is shown (index 2, also in
		// favorites mode) a reload after a top action leaves the own-listings views hidden.
		if (index != 2) {
			if (listings.size() == 0) {
				nocontent_img.setVisibility(View.VISIBLE);
				gen_list.setVisibility(View.GONE);
			} else {
				nocontent_img.setVisibility(View.GONE);
				gen_list.setVisibility(View.VISIBLE);
			}
		}
		// The adapter is notified only after the whole page is appended, so the list redraws once
		// per page.
		LisAdapter.notifyDataSetChanged();
		if (gen_list.getFooterViewsCount() > 0) {
			gen_list.removeFooterView(footView);
		}
		loadfinish1 = false;
	}

	// 显示房圈列表数据
	public void Bind(String result) {
		// Parses data.row of a feed answer. Unlike ListingsBind, it reads name, createTimeStr,
		// createby and relase_type for each row.
		JSONObject json = JSON.parseObject(result);
		JSONObject dataJson = JSON.parseObject(json.getString("data"));
		JSONArray array = JSON.parseArray(dataJson.getString("row"));
		for (int i = 0; i < array.size(); i++) {
			JSONObject row = JSON.parseObject(array.get(i).toString());
			if (row == null) {
				continue;
			}
			JSONArray array1 = JSON.parseArray(row.getString("lableRow"));
			lable = new String[array1.size()];
			for (int j = 0; j < array1.size(); j++) {
				JSONObject row1 = JSON.parseObject(array1.get(j).toString());
				lable[j] = row1.getString("lable");
			}
			JSONArray array2 = JSON.parseArray(row.getString("imageRow"));
			images = new String[array2.size()];
			for (int j = 0; j < array2.size(); j++) {
				JSONObject row2 = JSON.parseObject(array2.get(j).toString());
				images[j] = Utils.getImageFileUrl(row2.getString("path"));
			}
			Housing h = new Housing(row.getIntValue("id"),
					row.getString("nickName"), row.getString("name"),
					row.getString("mobile"), row.getString("avatars"),
					row.getString("typeStr"), row.getString("title"),
					row.getString("houseType"), row.getString("address"),
					row.getString("price"), row.getString("area"),
					row.getString("other"), row.getString("content"), "全文",
					row.getString("createTimeStr"), row.getIntValue("createby"),
					row.getIntValue("commentCount"),
					row.getIntValue("isCollect"), lable, images,
					row.getIntValue("relase_type"));
			h.setIsImage(1);
			housings.add(h);
		}
		// Only favorites mode sets placeholder visibility here. It hides the outer placeholder and
		// toggles the inner image by whether housings is empty. In normal mode the tab buttons
		// decide the feed's visibility.
		if (num == 2) {
			nocontent_img.setVisibility(View.GONE);
			if (housings.size() == 0) {
				nocontent.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontent.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
		}
		HouAdapter.notifyDataSetChanged();
		if (gencenter_list.getFooterViewsCount() > 0) {
			gencenter_list.removeFooterView(footView);
		}
		loadfinish = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Housing housing;
		// The list is chosen by index rather than by parent, and position indexes straight into
		// it, which holds while the shown list has no header rows.
		if (index == 1) {
			housing = listings.get(position);
		} else if (index == 3) {
			housing = listings.get(position);
		} else {
			housing = housings.get(position);
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, HousingReDetilsActivity.class);
		bundle.putInt("id", housing.getId());
		bundle.putString("title", housing.getTypeStr());
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	private int lastItem, totalItemCount, lastItem1, totalItemCount1;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible 15, 5 visible and 20 items counting the footer give lastItem 20,
		// equal to totalItemCount, so the list is at its bottom.
		lastItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This listener pages the feed in gencenter_list with loadfinish and pageIndex1. Setting
		// loadfinish before the request keeps a second idle event from asking for the same page.
		if (lastItem == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
			if (!loadfinish) {
				loadfinish = true;
				gen_list.addFooterView(footView);
				footView.setVisibility(View.VISIBLE);
				pageIndex1++;
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						"/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=my"
								+ "&pageIndex=" + pageIndex1 + "&pageSize="
								+ pageSize, 357,
						MyListingsActivity.this);
			}
		}
	}

}
