/*
 * Lets the user pick a reach state (shown as 到店方式) for a project and returns it to the calling
 * screen. The list is loaded by a GET routed as request code 355 and reloaded on pull-down. Adding
 * through onIntentClick, and editing or deleting through the swipe menu, all POST with request
 * code 20872. Any successful POST triggers a reload. Tapping a row finishes with result code
 * 10001, carrying the chosen id and name. A list posted on the EventBus replaces the rows; the
 * activity registers in onCreate and unregisters in onDestroy.
 */
package com.mobile.cloudcubic.home.customer.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.InputAlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatedWaySelectionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout mAddedLl;
	private PullToRefreshScrollView mScrollView;
    private SideslipListView mListScroll;
	private AreaMaterialAdapter mAdapter;
	private ArrayList<AreaMaterial> materials;
	private List<String> selIds;
	/**
	 * Defaults to 0 when the extra is missing. It is appended to every request URL.
	 */
	private int projectId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives lists only
		// while the activity exists.
		EventBus.getDefault().register(this);
		setOperationImage(R.mipmap.icon_all_add);
		projectId = getIntent().getIntExtra("projectId", 0);
		init();
	}

	private void init() {
		mAddedLl = (LinearLayout) findViewById(R.id.added_area_material);
		mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (SideslipListView) this.findViewById(R.id.listviewscroll_area_material_view);
        ScrollConstants.setListViewEmpty(mListScroll,this);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getData();
			}

			// The list is fetched in one request with no paging parameter. Pull-up therefore only
			// ends the refresh animation.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mScrollView.onRefreshComplete();
			}
		});

		mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
		// The adapter keeps this same list object in its own materials field. Clearing and
		// refilling it in onSuccess changes what the adapter shows without creating a new adapter.
		materials = new ArrayList<AreaMaterial>();
		selIds = new ArrayList<String>();
        mAdapter = new AreaMaterialAdapter(this, materials);
        mListScroll.setAdapter(mAdapter);
		initSwipeMenu();
		getData();
	}

	private void getData() {
        // The request code 355 is what onSuccess uses to route this list response.
        String url = "/mobileHandle/client/myclienttreasure.ashx?action=reachstatelist&projectId=" + projectId;
        _Volley().volleyRequest_GET(url, 355, this);
	}

	void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}

			private void createMenu(SwipeMenu menu) {
				// 编辑
				SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
				editItem.setBackground(new ColorDrawable(Color.rgb(0xfa, 0x90, 0x16)));
				editItem.setWidth(Utils.dp2px(CreatedWaySelectionActivity.this, 70));
				editItem.setTitle("编辑");
				editItem.setTitleSize(15);
				editItem.setTitleColor(Color.WHITE);
				// Item order matters: edit is added first, so it has menu index 0, and
				// onMenuItemClick treats any other index as delete.
				menu.addMenuItem(editItem);

				// 删除
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x3d, 0x3e)));
				deleteItem.setWidth(Utils.dp2px(CreatedWaySelectionActivity.this, 70));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);

			}
		};

		mListScroll.setMenuCreator(creator);

		mListScroll.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				if(index==0){
					new InputAlertDialog(CreatedWaySelectionActivity.this)
							.builder("编辑到店方式","到店方式" , new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The dialog hands back the typed name in the clicked view's
									// tag. Empty input only shows a toast and sends nothing.
									String text = (String) v.getTag();
									if(TextUtils.isEmpty(text)){
										ToastUtils.showShortToast(CreatedWaySelectionActivity.this, "到店方式名称不能为空");
									}else if(mAdapter!=null&&!TextUtils.isEmpty(text)){
										Map<String, String> map = new HashMap<String, String>();
										map.put("name", text);
										setLoadingDiaLog(true);
										// The edit request carries the new name in the POST body
										// and the swiped row's string ID in the URL. position is
										// the row captured when the menu was opened.
										String url = "/mobileHandle/client/myclienttreasure.ashx?action=editreachstate&projectId="+ projectId +"&id="+materials.get(position).ID;
										_Volley().volleyStringRequest_POST(url, 20872, map,CreatedWaySelectionActivity.this);
									}
								}
							});
				}else{
					new AlertDialog(CreatedWaySelectionActivity.this).builder()
							.setTitle("["+getResources().getString(R.string.activity_name)+"]")
							.setMsg("您确定要删除该到店方式？")
							.setCancelable(false)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									setLoadingDiaLog(true);
									Map<String, String> map = new HashMap<String, String>();
									// Delete sends the single row's string ID in the ids field.
									map.put("ids", materials.get(position).ID);
									String url = "/mobileHandle/client/myclienttreasure.ashx?action=deletereachstate&projectId="+projectId;
									_Volley().volleyStringRequest_POST(url, 20872, map, CreatedWaySelectionActivity.this);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
				return false;
			}
		});
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_report_createdwayselection_activity);
	}

	@Override
	protected String setTitleString() {
		return "选择方式";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		new InputAlertDialog(this)
				.builder("新增到店方式","到店方式" , new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String text = (String) v.getTag();
						if(TextUtils.isEmpty(text)){
							ToastUtils.showShortToast(CreatedWaySelectionActivity.this, "到店方式名称不能为空");
						}else if(mAdapter!=null&&!TextUtils.isEmpty(text)){
							Map<String, String> map = new HashMap<String, String>();
							map.put("name", text);
							setLoadingDiaLog(true);
							String url = "/mobileHandle/client/myclienttreasure.ashx?action=addreachstate&projectId="+projectId;
							_Volley().volleyStringRequest_POST(url, 20872, map,CreatedWaySelectionActivity.this);
						}
					}
				});
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// The loading dialog and refresh indicator are cleared first, on every response, including
		// error statuses.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonobject = Utils.jsonIsTrue(result);
		// For either request code, a non-200 status shows the server msg and stops without
		// touching the list.
		if (jsonobject.getIntValue("status") != 200) {
			DialogBox.alert(this, jsonobject.getString("msg"));
			mScrollView.onRefreshComplete();
			return;
		}

		if (requestCode == 355) {
			// Clears the old rows before refilling, so a reload does not duplicate entries.
			if(materials != null && materials.size()>0){
                materials.clear();
			}
			// The data object is parsed again from the raw result, and its rows array becomes the
			// list. A missing or empty rows array leaves the list empty but still notifies the
			// adapter.
			JSONObject dataObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
				JSONArray resultArray = JSON.parseArray(dataObject.getString("rows"));
				if (resultArray != null && resultArray.size() > 0) {
					for (int i = 0; i < resultArray.size(); i++) {
						JSONObject obj = JSON.parseObject(resultArray.get(i).toString());
						AreaMaterial areaMaterial = new AreaMaterial();
						areaMaterial.areaName = obj.getString("name");
						areaMaterial.isChonse = obj.getIntValue("isChonse");
						// The id is kept twice. The int id is returned in onItemClick, and the
						// string ID goes into edit and delete requests. For example, a row
						// {"id":5,"name":"A","isChonse":1} gives id 5, ID "5" and a checked state.
						areaMaterial.id = obj.getIntValue("id");
						areaMaterial.ID = obj.getString("id");
                        materials.add(areaMaterial);
					}
				}
				mAdapter.notifyDataSetChanged();
				return;
		} else if(requestCode == 20872){
			// After an add, edit or delete succeeds, the server message is shown and the whole
			// list is fetched again.
			ToastUtils.showShortToast(this, JSON.parseObject(result).getString("msg"));
			getData();
		}


	}

	@Override
	public void onFailure(Object error, int requestCode) {
		// Failures also end the loading dialog and refresh so neither stays on screen.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.added_area_material://编辑/删除到店方式，改后的列表由 EventBus 传回
				startActivity(new Intent(this, EditAndDeleteWayActivity.class).putExtra("projectId", projectId));
				break;
			default:
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The caller reads reachstate as the int id and reachstateName as the row name.
		data.putExtra("reachstate", materials.get(position).id);
		data.putExtra("reachstateName", materials.get(position).areaName);
		setResult(10001, data);
		finish();
	}

	/**
	 * Copies the posted rows into materials instead of adopting listAfer, because the existing
	 * adapter reads from materials. mAdapter is built in init, so after onCreate only the notify
	 * branch runs.
	 */
	public void onEventMainThread(ArrayList<AreaMaterial> listAfer) {
		materials.clear();
		materials.addAll(listAfer);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
            mAdapter = new AreaMaterialAdapter(this, listAfer);
			if (mListScroll != null)
			mListScroll.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Its materials field shadows the activity's field of the same name. Constructed with the
	 * activity's list, both names refer to the same object.
	 */
	class AreaMaterialAdapter extends BaseAdapter {
		public AreaMaterialAdapter(Context context, List<AreaMaterial> list) {
			mContext = context;
			materials = list;
			mInflater = LayoutInflater.from(mContext);
		}

		private List<AreaMaterial> materials;
		private Context mContext;
		private LayoutInflater mInflater;

		@Override
		public int getCount() {
			return null == materials ? 0 : materials.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_material_owner_area_material_list_item, null);
				holder = new ViewHolder();
				holder.isCheckedIv = (ImageView) convertView.findViewById(R.id.ischecked_iv_item);
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
			holder.nameTv.setText(materials.get(position).areaName);
			// An isChonse of 1 selects the checked image and records the row's ID in selIds. The
			// contains check keeps selIds free of duplicates, since getView runs again on every
			// scroll.
			if(materials.get(position).isChonse==1){
                holder.isCheckedIv.setImageResource(R.drawable.selected_work);
				if(!selIds.contains(materials.get(position).ID))
					selIds.add(materials.get(position).ID);
			}else{
                holder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
			}
            // The check icon is hidden with GONE for every row after its image is chosen, so the
            // list shows only names.
            holder.isCheckedIv.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			private TextView nameTv;
			private ImageView isCheckedIv;
		}
	}
}
