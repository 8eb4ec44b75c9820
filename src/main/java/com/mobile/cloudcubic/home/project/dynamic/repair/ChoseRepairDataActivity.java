/*
 * A picker screen that loads a list of id/name entries from the server and returns the tapped
 * entry's "id" and "name" to the caller with result code 293. The "type" extra picks the title and
 * endpoint. Types 1, 4, 5 and 6 fetch one unpaged list with GET. Types 2 and 3 page through a POST
 * that sends typeId and projectId. Responses with code 355 fill mList, which the adapter reads
 * directly, and pageIndex decides between replacing and appending rows. For types 2, 3 and 5 the
 * header button opens an add dialog, and a successful add (code 5717) reloads from page 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class ChoseRepairDataActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private View v;
	private ListViewScroll gencenter_list;
	private RealEstateAdapter mAdapter;
	/**
	 * The adapter is given this same list instance, so onSuccess only changes its contents and
	 * calls notifyDataSetChanged instead of swapping lists.
	 */
	private List<PropertiesEntity> mList = new ArrayList<PropertiesEntity>();
	private SearchView searchView;
	private String keyWords = "";
	private PullToRefreshScrollView mScrollView;
	private AlertDialog alertDialog;
	private AlertDialog.Builder albuilder;
	private EditText  mLableNameEdit;
	/**
	 * typeId is sent as the "type" parameter of the paged POST. Only types 2 and 3 set it; the GET
	 * types never send it.
	 */
	private int type,isAdd,typeId;
	private String url,hintStr;
	/**
	 * One-based page number. Value 1 makes the next list response replace mList, and any higher
	 * value makes it append.
	 */
	private int pageIndex = 1;

	@Override
	protected String setTitleString() {
		return "选择";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		type = getIntent().getIntExtra("type", 0);
		hintStr = "";
		// Types 2, 3 and 5 also show the add icon and set hintStr, which becomes part of the add
		// dialog's title, hint and empty-input toast.
		if (type == 1) {
			setTitleContent("选择维修类型");
			url = "/api/AfterSaleRepair/GetRepairTaskData";
		}else if (type == 2) {
			setTitleContent("选择来源渠道");
			url = "/api/CommanManage/GetConlist";
			setOperationImage(R.mipmap.icon_all_add);
			hintStr = "来源渠道";
			typeId = 42;
		}else if (type == 3) {
			setTitleContent("选择优先级");
			url = "/api/CommanManage/GetConlist";
			setOperationImage(R.mipmap.icon_all_add);
			hintStr = "优先级";
			typeId = 40;
		}else if (type == 4 ) {
			setTitleContent("选择工程维修板块");
			url = "/api/AfterSaleRepair/GetRepairTypeData";
		}else if (type == 5  ) {
			setTitleContent("选择问题类别");
			// The repair record id goes into the query string and defaults to 0 when the extra is
			// absent.
			url = "/api/AfterSaleRepair/GetQuestionTypeData?id="+getIntent().getIntExtra("repairDataId", 0);
			setOperationImage(R.mipmap.icon_all_add);
			hintStr = "问题类别";
		}
		// This is a separate if rather than an else-if, but only type 6 matches it, so it never
		// overrides the branches above.
		if (type == 6) {
			setTitleContent("选择维修类型");
			url = "/api/AfterSaleRepair/GetInternalSettlementRepairType";
		}
		searchView = (SearchView) findViewById(R.id.search_view);
		findViewById(R.id.add_address).setVisibility(View.GONE);
		searchView.setHint("请输入名称搜索");
		searchView.setHintImage(R.drawable.serach3);
		searchView.setVisibility(View.GONE);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both pull-down (reload) and pull-up (next page) gestures.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
		ScrollConstants.setListViewEmpty(gencenter_list, ChoseRepairDataActivity.this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					 PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down clears any search text and returns to page 1, so the response
				// replaces the whole list.
				searchView.setClear();
				keyWords = "";
				pageIndex = 1;
				getData();
			}
			@Override
			public void onPullUpToRefresh(
					 PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up moves to the next page on paged types, and its rows are appended because
				// pageIndex is no longer 1; unpaged types reload the whole list.
				if (!(type == 1||type == 4 ||type == 5||type == 6)) {
					pageIndex = pageIndex + 1;
				}
				getData();
			}
		});
		searchView.setOnSearchClick(new SearchView.onSearch() {

			@Override
			public void startSearch(String editcon) {
				// A new search starts again from page 1 so the results replace the current rows
				// instead of being appended.
				pageIndex = 1;
				keyWords = editcon.replace("&keyword=", "");
				getData();
			}
		});
		mAdapter = new RealEstateAdapter(ChoseRepairDataActivity.this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		getData();
	}

	private void getData() {
		 setLoadingDiaLog(true);
		 // GET for the unpaged types, and a paged POST with pageIndex and Config.pageSize for the
		 // rest. projectId defaults to 0. Both use code 355, so onSuccess handles them in the same
		 // branch.
		 if(type == 1||type == 4 ||type == 5||type == 6){
			 _Volley().ok_http_netCodeRequest_GET_JSON(url, 355, this);
		 }else{
			 _Volley().ok_http_netCodeRequest_POST_JSON_PAGE(url, pageIndex,Config.pageSize, 355,
					 mapParameter(put("type", typeId),put("projectId", getIntent().getIntExtra("projectId", 0))), this);
		 } 
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_customer_realestateaddress_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// isAdd 0 marks the dialog as add mode, which selects the "add" title and the per-type add
		// endpoint in onClick.
		if (type==2) {
			isAdd = 0;
			showEditSignDialog();
		}else if (type==3) {
			isAdd = 0;
			showEditSignDialog();
		}else if(type ==5 ){
			isAdd = 0;
			showEditSignDialog();
		}
	}

	private void showEditSignDialog() {
		// The dialog and its view are built on the first open and reused afterwards. The title and
		// hint are therefore set only once, from the isAdd and hintStr values of that first open.
		if (alertDialog == null) {
			albuilder = new AlertDialog.Builder(ChoseRepairDataActivity.this,R.style.DialogStyle);
			alertDialog = albuilder.create();
			v = LayoutInflater.from(ChoseRepairDataActivity.this).inflate(
					R.layout.edit_sign_dialog, null);

			TextView tv = (TextView) v.findViewById(R.id.lable_title_tx);
			if (isAdd==0) {
				tv.setText("新增"+hintStr);
			}else {
				tv.setText("编辑"+hintStr);
			}

			v.findViewById(R.id.iv_close).setOnClickListener(this);

			mLableNameEdit = (EditText) v.findViewById(R.id.et_sign_name);
			mLableNameEdit.setHint("请输入"+hintStr);
			mLableNameEdit.setText("");

			v.findViewById(R.id.setting_relative).setVisibility(View.GONE);
			v.findViewById(R.id.tv_off).setOnClickListener(this);
			alertDialog.setCanceledOnTouchOutside(true);
			
			v.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mLableNameEdit.setText("");
				}
			});
		}

		// The content view is set after show(), once the dialog window exists, replacing the
		// default AlertDialog layout. Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText open the
		// soft keyboard.
		alertDialog.show();
		alertDialog.setContentView(v);
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	@Override
	public void onSuccess(String result, int flag) {
		// The loading dialog and refresh indicator are cleared first, whatever the request code.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		switch (flag) {
		case 355:
			JSONObject dataResult = Utils.jsonIsTrue(result);
			if (dataResult.getIntValue("status") == 200) {
				// Page 1 replaces the rows, and later pages append. For example, a pull-up to page
				// 2 returning 5 items turns 20 rows into 25 if Config.pageSize is 20.
				if (pageIndex == 1) {
					mList.clear();
				}
				JSONArray dataArray=JSON.parseArray(dataResult.getString("data"));
					if (dataArray != null) {
						for (int i = 0; i < dataArray.size(); i++) {
							// Each element is re-parsed from its string form, and null entries are
							// skipped. Only "id" and "name" are kept.
							JSONObject obj = JSON.parseObject(dataArray.get(i).toString());
							if (obj != null) {
								PropertiesEntity entity = new PropertiesEntity();
								entity.id = obj.getIntValue("id");
								entity.propterName = obj.getString("name");
								mList.add(entity);
							}
						}
					}
				mAdapter.notifyDataSetChanged();
			} else {
				// Rolls back the page advanced by a pull-up, so the next pull-up asks for the same
				// page again. For example, page 3 fails and pageIndex returns to 2.
				if (pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				DialogBox.alert(ChoseRepairDataActivity.this,
						dataResult.getString("msg"));
			}
			break;
		case 5717:
			JSONObject dataResult3 = Utils.jsonIsTrue(result);
			// Add succeeded: the server message is shown and the list is reloaded from page 1, so
			// the new entry appears among the fetched rows.
			if (dataResult3.getIntValue("status") == 200) {
				ToastUtils.showShortCenterToast(ChoseRepairDataActivity.this, dataResult3.getString("msg"));
				pageIndex=1;
				getData();
			} else {
				DialogBox.alert(ChoseRepairDataActivity.this,
						dataResult3.getString("msg"));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(Object msg, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only the list request moves the page, so only a failure with code 355 rolls it back.
		if (flag == 355 && pageIndex > 1) {
			pageIndex = pageIndex - 1;
		}
		Config.setRequestFailure(ChoseRepairDataActivity.this, msg);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_off){
			// Empty input stops here with a toast, and the dialog stays open with nothing sent.
			if (TextUtils.isEmpty(mLableNameEdit.getText().toString())) {
				ToastUtils.showShortCenterToast(ChoseRepairDataActivity.this, hintStr+"不能为空");
				return;
			}
			setLoadingDiaLog(true);
			// Each add endpoint receives only the entered name. Type 2 posts to AddRepairSource,
			// type 3 to AddRepairPriority and type 5 to AddQuestionType, and all answer with code
			// 5717.
			if (isAdd==0) {
				if (type==2) {
					_Volley().ok_http_netCodeRequest_POST_JSON(
							"/api/AfterSaleRepair/AddRepairSource", 5717,
							mapParameter(put("name",
									mLableNameEdit.getText().toString())),
							ChoseRepairDataActivity.this);
				}else if(type==3){
					_Volley().ok_http_netCodeRequest_POST_JSON(
							"/api/AfterSaleRepair/AddRepairPriority", 5717,
							mapParameter(put("name",
									mLableNameEdit.getText().toString())),
							ChoseRepairDataActivity.this);
				}else if(type==5){
					_Volley().ok_http_netCodeRequest_POST_JSON(
							"/api/AfterSaleRepair/AddQuestionType", 5717,
							mapParameter(put("name",
									mLableNameEdit.getText().toString())),
							ChoseRepairDataActivity.this);
				}

			}else {
				_Volley().ok_http_netCodeRequest_POST_JSON(
						"/api/CommanManage/AddQuickReplyType", 5717,
						mapParameter(put("name",
								mLableNameEdit.getText().toString())),
						ChoseRepairDataActivity.this);
			}
			// The input is cleared and the dialog dismissed right after sending, without waiting
			// for the response.
			mLableNameEdit.setText("");
			alertDialog.dismiss();
			
		}else if (v.getId() == R.id.iv_close) {
			mLableNameEdit.setText("");
			alertDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?>  parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		// Position indexes mList directly, which matches the displayed row because the adapter
		// renders the same list.
		intent.putExtra("id", mList.get(position).id);
		intent.putExtra("name", mList.get(position).propterName);
		setResult(293, intent);
		finish();
	}

	private class RealEstateAdapter extends BaseAdapter {																				

		class ViewHolder {
			public TextView name;
		}

		private Activity mContext;
		private List<PropertiesEntity> mList;

		public RealEstateAdapter(Activity context, List<PropertiesEntity> mLists) {
			mContext = context;
			mList = mLists;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id. The entity's own id is read from mList in
			// onItemClick instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Rows are inflated only when no recycled view is passed in. The holder stored as the
			// tag lets reused rows skip findViewById.
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_project_change_projectchange_process_item, null);
				final ViewHolder viewHolder = new ViewHolder();
				viewHolder.name = (TextView) view.findViewById(R.id.name_tx);
				view.setTag(viewHolder);

			}
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.name.setText(mList.get(position).propterName);
			return view;
		}
	}

}
