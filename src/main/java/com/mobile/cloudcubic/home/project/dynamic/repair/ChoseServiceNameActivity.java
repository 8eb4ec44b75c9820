/*
 * A service-name picker that pages through the GetConlist endpoint with "type" 41 and the caller's
 * projectId, and returns the tapped row's "id" and "name" with result code 5414. Each response
 * with code 355 fills checkId and checklist, two parallel lists kept index-aligned, and then sets
 * a new adapter over checklist. pageIndex is reset by pull-down, advanced by pull-up and rolled
 * back when a page request fails. A response with code 20872 reloads from page 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class ChoseServiceNameActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private ListViewScroll gencenter_list;
	private List<String> checklist = new ArrayList<>();
	/**
	 * Parallel to checklist: index i in both lists describes the same row, so they are always
	 * cleared and filled together.
	 */
	private List<Integer> checkId = new ArrayList<Integer>();//id,数字下标
	private SearchView searchView;
	private PullToRefreshScrollView mScrollView;
	private View closeView;
	private EditText nameEt;
	private int projectId;
	private String url;
	private int pageIndex = 1;

	@Override
	protected String setTitleString() {
		return "服务名称";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// getData re-reads the same extra with this value as its default, so both reads give the
		// same id.
		projectId = getIntent().getIntExtra("projectId", 0);
		url = "/api/CommanManage/GetConlist";
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setVisibility(View.GONE);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
		ScrollConstants.setListViewEmpty(gencenter_list, ChoseServiceNameActivity.this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					 PullToRefreshBase<ScrollView> refreshView) {
				searchView.setClear();
				pageIndex = 1;
				getData();
			}
			@Override
			public void onPullUpToRefresh(
					 PullToRefreshBase<ScrollView> refreshView) {
				// Every pull-up requests the next page, and the response appends to the lists
				// because pageIndex is above 1.
				pageIndex = pageIndex + 1;
				getData();
			}
		});
		gencenter_list.setOnItemClickListener(this);
		getData();
	}

	private void getData() {
		 setLoadingDiaLog(true);
		 // The literal 41 is sent as "type" on every request, and the response comes back with
		 // code 355.
		 _Volley().ok_http_netCodeRequest_POST_JSON_PAGE(url, pageIndex,Config.pageSize, 355,
				 mapParameter(put("type", 41),put("projectId", getIntent().getIntExtra("projectId", projectId))), this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_coordination_process_choiseproject_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		
	}

	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		switch (flag) {
		case 355:
			JSONObject dataResult = Utils.jsonIsTrue(result);
			if (dataResult.getIntValue("status") == 200) {
				// On page 1 both lists are cleared together, so the old ids and names go at the
				// same time.
				if (pageIndex == 1) {
					checkId.clear();
					checklist.clear();
				}
				JSONArray dataArray=JSON.parseArray(dataResult.getString("data"));
					if (dataArray != null) {
						for (int i = 0; i < dataArray.size(); i++) {
							JSONObject obj = JSON.parseObject(dataArray.get(i).toString());
							if (obj != null) {
								// The id and the name are added in the same step, which keeps each
								// name at the same index as its id.
								checkId.add(obj.getIntValue("id"));
								checklist.add(obj.getString("name"));
							}
						}
					}
				// Each successful response sets a fresh adapter over the full checklist, so
				// appended pages show without any notify call.
				ChangeProcessAdapter serviceAdapter = new ChangeProcessAdapter(ChoseServiceNameActivity.this,checklist);
				gencenter_list.setAdapter(serviceAdapter);
			} else {
				// A failed page request undoes the pull-up increment. For example, page 2 failing
				// sets pageIndex back to 1.
				if (pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				DialogBox.alert(ChoseServiceNameActivity.this,
						dataResult.getString("msg"));
			}
			break;
		
		case 20872:
			JSONObject dataResult6 = Utils.jsonIsTrue(result);
			if (dataResult6.getIntValue("status") == 200) {
				ToastUtils.showShortCenterToast(ChoseServiceNameActivity.this, dataResult6.getString("msg"));
				pageIndex=1;
				setLoadingDiaLog(true);
				// This reload uses code 355, so its response is handled by the list branch above,
				// and page 1 replaces the rows.
				_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ChoseServiceNameActivity.this);
			} else {
				DialogBox.alert(ChoseServiceNameActivity.this,
						dataResult6.getString("msg"));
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
		// Only the list request changes the page, so only a failure with code 355 rolls it back.
		if (flag == 355 && pageIndex > 1) {
			pageIndex = pageIndex - 1;
		}
		Config.setRequestFailure(ChoseServiceNameActivity.this, msg);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close_view) {
			nameEt.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?>  parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		// Both parallel lists are indexed by the tapped position, giving the matching id and name.
		intent.putExtra("id", checkId.get(position));
		intent.putExtra("name", checklist.get(position));
		setResult(5414, intent);
		finish();
	}

	private class ChangeProcessAdapter extends BaseAdapter {																				

		class ViewHolder {
			public TextView name;
		}

		private Activity mContext;
		private List<String> general;

		public ChangeProcessAdapter(Activity context, List<String> generals) {
			mContext = context;
			general = generals;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_project_change_projectchange_process_item, null);
				final ViewHolder viewHolder = new ViewHolder();
				viewHolder.name = (TextView) view.findViewById(R.id.name_tx);
				
				view.setTag(viewHolder);

			}
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.name.setText(general.get(position));

			return view;
		}
	}
	

/**
 * A text watcher that shows closeView when the text is non-empty and hides it (INVISIBLE) when the
 * text is empty. As an inner class it reads the activity's closeView field.
 */
class EditChangedListener implements TextWatcher {
	private CharSequence temp = "";// 监听前的文本

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		temp = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any exception raised while toggling the visibility is caught and ignored, so the text
		// change itself still completes.
		try {
		if (s.toString().length() > 0) {
			closeView.setVisibility(View.VISIBLE);
		} else {
			closeView.setVisibility(View.INVISIBLE);
		}
		} catch (Exception e) {
		}
	}

}
}
