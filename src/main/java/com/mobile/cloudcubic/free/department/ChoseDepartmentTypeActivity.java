/*
 * Loads the list of department types from the server and returns the one the user taps to the
 * calling activity. The GET request tagged 355 is sent in onCreate and again on pull-down.
 * onSuccess fills two parallel lists of ids and names and sets a fresh ChangeProcessAdapter over
 * the names. onItemClick uses the tapped position to read both lists and returns them through
 * setResult before finishing.
 */
package com.mobile.cloudcubic.free.department;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**部门类别
 *
 */
public class ChoseDepartmentTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	/**
	 * checklist and checkId are parallel: index i holds the name and id of the same row, and that
	 * index is also the list position.
	 */
	private List<String> checklist;
	private List<Integer> checkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
		checkId=new ArrayList<Integer>();
		checklist=new ArrayList<String>();
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants. setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down shows the loading dialog again and repeats the first request.
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=depttypelist", 355,ChoseDepartmentTypeActivity.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up only ends the refresh animation, since there is no paging.
				mScrollView.onRefreshComplete();
			}
		});
		gencenter_list.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=depttypelist", 355,this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkprocesstype_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {}

	@Override
	protected String setTitleString() {
		return "部门类别";
	}
	
	
	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if(tag==355){
			// On status 200 both lists are cleared and refilled from data.rows, and rows that
			// parse to null are skipped. Any other status shows msg in an alert.
			JSONObject object=Utils.jsonIsTrue(result);
			if(object.getIntValue("status")==200){
				checkId.clear();
				checklist.clear();
				JSONObject dataObject=JSON.parseObject(object.getString("data"));
				JSONArray jsonArray=JSON.parseArray(dataObject.getString("rows"));
				if(jsonArray!=null){
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
						if (obj != null) {
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("name"));
						}
					}
				}
				// A new adapter is set after every successful load. It holds checklist itself, so
				// its row count follows that list.
				gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
			}else{
				DialogBox.alert(this, object.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, result);
	}

	/**
	 * Shows one text row per type name and nothing else; the ids stay in checkId.
	 */
	private class ChangeProcessAdapter extends BaseAdapter {
		private List<String> general;
		private Activity mContext;

		public ChangeProcessAdapter(Activity context,List<String> general) {
			mContext = context;
			this.general = general;
		}

		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position; the type id comes from checkId.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row view is inflated only once and then reused. The ViewHolder stored in its
			// tag saves a findViewById call on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
				ViewHolder vh = new ViewHolder();
				vh.name = (TextView) convertView.findViewById(R.id.name_tx);
				convertView.setTag(vh);
			}
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.name.setText(general.get(position));
			return convertView;
		}

		class ViewHolder {
			public TextView name;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();
		// Because the two lists are parallel, one position gives both the id and the name. Result
		// code 0x738 must match what the caller checks for.
		intent.putExtra("depttypeId", checkId.get(position));
		intent.putExtra("depttypeName", checklist.get(position));
		setResult(0x738, intent);
		finish();
	}
}
