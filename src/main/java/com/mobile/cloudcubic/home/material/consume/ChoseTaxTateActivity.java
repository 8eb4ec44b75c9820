/*
 * Shows a paged, pull-to-refresh list of tax rate names for one project. The user can pick a rate,
 * which returns its id and name to the calling screen, or add a new rate through a dialog. List
 * requests use request id 355 and add requests use 20872, and onSuccess branches on that id.
 * checkId and checklist are parallel lists filled together, so a clicked row's position also
 * indexes its id. pageIndex is shared by the pull handlers and the callbacks: it is changed before
 * a page request and rolled back when that request fails.
 */
package com.mobile.cloudcubic.home.material.consume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoseTaxTateActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	private SearchView searchView;
	/**
	 * Kept index-aligned with checklist: each parsed row adds to both lists, and page 1 clears
	 * both together.
	 */
	private List<Integer> checkId=new ArrayList<>();
	private List<String> checklist=new ArrayList<>();
	private String url;
	/**
	 * 1-based page number sent with every list request, with Config.pageSize rows per page.
	 */
	private int pageIndex=1;
	private EditText nameEt;
	private View closeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setOperationImage(R.mipmap.icon_all_add);
		// If the projectId extra is missing, 0 is sent in the query.
		url="/mobilehandle/publicHandler.ashx?action=configlist&type=10&projectId="+getIntent().getIntExtra("projectId", 0);
		searchView=(SearchView) findViewById(R.id.search_view);
		searchView.setVisibility(View.GONE);
		gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH turns on pull-down to reload and pull-up to load the next page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				searchView.setClear();
				// Resetting to 1 makes onSuccess clear the lists before adding rows, so the reload
				// replaces rather than appends.
				pageIndex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ChoseTaxTateActivity.this);
			}
			
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Advanced before the request, so onSuccess and onFailure see the page that was
				// asked for; on failure they step it back, for example from 3 to 2.
				pageIndex++;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ChoseTaxTateActivity.this);
			}
		});
		gencenter_list.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ChoseTaxTateActivity.this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_process_choiseproject_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// A fresh dialog view is inflated on each tap, and nameEt and closeView are reassigned to
		// that dialog's views, which onClick and the text watcher then use.
		View inv = inflater.inflate(R.layout.home_material_consume_newcomsumptionlist_input_taxtate_main, null);
		nameEt=(EditText) inv.findViewById(R.id.material_tax_rate);
		nameEt.addTextChangedListener(new EditChangedListener());
		closeView=inv.findViewById(R.id.close_view);
		closeView.setOnClickListener(this);
		final AlertDialog alertDg = new AlertDialog(this).builder();
		alertDg.setTitle("新增税率").setView(inv).setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
							
							public void onClick(View view) {
								// Only empty input is rejected; the text is otherwise sent as
								// typed under the key name.
								if(nameEt.getText().toString().length()==0){
									ToastUtils.showShortCenterToast(ChoseTaxTateActivity.this, "请输入税率");
									return;
								}
								Map<String, String> paramsValue=new HashMap<String, String>();
								paramsValue.put("name", nameEt.getText().toString());
								setLoadingDiaLog(true);
								HttpClientManager.getInstance().volleyStringRequest_POST(
										"/mobilehandle/publicHandler.ashx?action=addcommonconfig&type=10", 20872,paramsValue, ChoseTaxTateActivity.this);
								alertDg.dismiss();
							}
						}, 1).setNegativeButton("取消", new View.OnClickListener() {

					
					public void onClick(View v) {

					}
				});
		alertDg.show();	
		
	}

	@Override
	public void onSuccess(String jsonString, int id) {
		setLoadingDiaLog(false);
		// Runs for both request ids, so the pull animation ends whichever request finished.
		mScrollView.onRefreshComplete();
		if(id==355){
			JSONObject jsonObject = Utils.jsonIsTrue(jsonString);
			if(jsonObject.getIntValue("status")==200){
				// Page 1 replaces the lists, and any later page appends to them.
				if(pageIndex==1){
					checkId.clear();
					checklist.clear();
				}
				// Rows are read from data.rows. A null entry is skipped in both lists, so they
				// stay aligned.
				JSONArray arr=JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
				if(arr!=null){
					for (int i = 0; i < arr.size(); i++) {
						JSONObject object=JSON.parseObject(arr.get(i).toString());
						if(object==null){
							continue;
						}
						checkId.add(object.getIntValue("id"));
						checklist.add(object.getString("name"));
					}
				}
				// A new adapter over the whole accumulated list is set after every page, so
				// earlier pages stay visible.
				gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
			}else{
				// A rejected page is not counted, so the next pull-up asks for the same page
				// again.
				if(pageIndex>1) pageIndex--;
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}else if(id==20872){
			
			JSONObject jsonObject = Utils.jsonIsTrue(jsonString);
			if(jsonObject.getIntValue("status")==200){
				ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
				// After a successful add, the list reloads from page 1 so the new rate appears.
				pageIndex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ChoseTaxTateActivity.this);
			}else{
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object msg, int id) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only list requests roll back the page; a failed add leaves pageIndex alone.
		if(id==355 && pageIndex>1) pageIndex--;
		Config.setRequestFailure(this, msg);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();
		intent.putExtra("id", checkId.get(position));
		intent.putExtra("name", checklist.get(position));
		// Result code 5414 carries the id and name found at the same position in the parallel
		// lists.
		setResult(5414,intent);
		finish();
	}
	
	/**
	 * Holds a reference to the list it is given, so it shows checklist as onSuccess fills it.
	 */
	private class ChangeProcessAdapter extends BaseAdapter {

		private Activity mContext;
		private List<String> general;

		public ChangeProcessAdapter(Activity context, List<String> dictList) {
			this.mContext = context;
			this.general = dictList;
		}

		public int getCount() {
			return general.size();
		}

		public Object getItem(int position) {
			return general.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused: a ViewHolder is stored in the tag when the row is first
			// inflated and read back later.
			if(convertView == null)  {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.name_tx);
				convertView.setTag(viewHolder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.name.setText(general.get(position));
			return convertView;
		}
		class ViewHolder {
			public TextView name;
		}
	}

	@Override
	public void onClick(View view) {
		// Clearing the text triggers afterTextChanged, which then hides this clear button.
		if(view.getId()==R.id.close_view){
			nameEt.setText("");
		}
	}

	@Override
	protected String setTitleString() {
		return "选择税率";
	}
	
	/**
	 * Shows the clear button only while the tax rate field holds text.
	 */
	class EditChangedListener implements TextWatcher {
		private CharSequence temp = "";

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable edit) {
			try {
				// For example, typing "1" shows the button, and deleting it back to "" makes the
				// button invisible while it still takes up its space.
				if (edit.toString().length() > 0) {
					closeView.setVisibility(View.VISIBLE);
				} else {
					closeView.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
			}
		}
	}
	
}
