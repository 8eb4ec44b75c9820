/*
 * Shows the subway lines of a city passed in the launching Intent's "data" bundle and returns the
 * line the user picks. onCreate builds the request address from the city, binds an empty list to
 * the adapter and sends the first GET request. A pull-down clears the list and sends the same
 * request again, while a pull-up only ends the refresh. onSuccess passes a status-200 reply to
 * Bind, which appends one Choice per row. Tapping a line opens ChoiceActivity for a result, and a
 * reply with result code 100 is passed back to the caller under "subway" before this screen
 * closes.
 */
package com.mobile.cloudcubic.home.push.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

public class MetroActivity extends BaseActivity {
	/**
	 * Result code given to setResult when a subway is passed back; REQUEST_CODE (256) tags the
	 * ChoiceActivity launch.
	 */
	private static final int RESUEST_CODE = 10012;
	private ChoiceAdapter adapter;
	private ListViewScroll gencenter_list;
	/**
	 * Backing list shared by reference with the adapter: Bind appends to it and a pull-down clears
	 * it, and the adapter shows either change only after notifyDataSetChanged.
	 */
	private List<Choice> setStrat;
	private static final int REQUEST_CODE = 256;
	private PullToRefreshScrollView mScrollView;
	private String url,city,subway="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching Intent must carry a "data" bundle; if it does not, getBundleExtra returns
		// null and the getString call throws.
		Bundle bundle =this.getIntent().getBundleExtra("data");
		city=bundle.getString("city");
		gencenter_list = (ListViewScroll) this.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		// The city value is joined into the query string exactly as received.
		url = "/mobileHandle/houseresource/houseresuorce.ashx?action=subwayline&city="+city;
		setStrat = new ArrayList<Choice>();
		adapter = new ChoiceAdapter(this, setStrat, R.layout.home_house_choice_item);
		gencenter_list.setAdapter(adapter);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The list is cleared before the request because Bind only appends; without this,
				// a refresh would add the reply's rows after the old ones.
				setStrat.clear();
				adapter.notifyDataSetChanged();
				setLoadingDiaLog(true);
				// Uses request id 355, the same as the first load; onSuccess handles both the same
				// way and never reads the id.
				_Volley().volleyRequest_GET(url, 355, MetroActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-up has no next page to load here, so it only releases the refresh
				// indicator.
				mScrollView.onRefreshComplete();
			}
		});
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Both callbacks hide the dialog and end the refresh, so the indicator stops whether the
		// request succeeds or fails.
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(result);
		// Any status other than 200 shows the server's "msg" in an alert and leaves the list as it
		// is.
		if (json.getIntValue("status") == 200) {
			Bind(result);
		} 
		else {
			DialogBox.alert(this, json.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designteam_main);
	}

	@Override
	protected String setTitleString() {
		return "地铁";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	public void Bind(String result) {
		// The reply is parsed in layers: the outer object, then its "data" string as an object,
		// then that object's "row" string as an array. A missing or empty array adds nothing, but
		// the adapter is still notified.
		JSONObject jsonobject = JSON.parseObject(JSON.parseObject(result).getString("data"));
		JSONArray array = JSON.parseArray(jsonobject.getString("row"));
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				// Each element is parsed again from its string form, and null results are skipped.
				// A missing "lineNum" comes back as 0 from getIntValue.
				JSONObject json = JSON.parseObject(array.get(i).toString());
				if(json!=null){
					Choice choice = new Choice(json.getIntValue("lineNum"),json.getString("lineName"));
					setStrat.add(choice);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply from the line picker with result code 100 is forwarded. Any other result
		// leaves this screen open.
		if (requestCode == REQUEST_CODE && resultCode == 100) {
			// The picker's "bway" extra is sent on to this screen's caller as "subway", with
			// result code 10012.
			subway = data.getStringExtra("bway");
			Intent intent = new Intent();
			intent.putExtra("subway", subway);
			setResult(RESUEST_CODE,intent);
			finish();
		}
	}
	
	/**
	 * Adapter for the line list. It is also the click listener for each row's name text.
	 */
	private class ChoiceAdapter extends BaseAdapter implements View.OnClickListener {
		private List<Choice> material;
		private int resourceId;
		private LayoutInflater inflater;
		private Activity mContext;
		
		class ViewHolder {
			TextView nameStr;
			CheckBox check;
			View choice;
		}
		public ChoiceAdapter(Activity mContext, List<Choice> material, int resourceId) {
			this.material = material;
			this.mContext = mContext;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int position) {
			return material.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Choice contentent = (Choice) getItem(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				viewHolder = new ViewHolder();
				viewHolder.nameStr = (TextView) convertView.findViewById(R.id.listview_name);
				viewHolder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
				viewHolder.choice = convertView.findViewById(R.id.choice_view);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.nameStr.setText(contentent.getNameStr());
			// The row position is kept in the name view's tag so the shared onClick can find the
			// tapped Choice. It is set again on every bind because row views are reused.
			viewHolder.nameStr.setTag(position);
			viewHolder.nameStr.setOnClickListener(this);
			// The check box is always hidden and the choice view always shown, so a reused row
			// never keeps another state.
			viewHolder.check.setVisibility(View.GONE);
			viewHolder.choice.setVisibility(View.VISIBLE);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			Integer tag = (Integer) v.getTag();
			Choice choice = this.material.get(tag);
			// Sends num 4, the tapped line's number and the city in a "data" bundle. The launch
			// goes through the outer activity's startActivityForResult, so the reply arrives in
			// onActivityResult.
			Intent intent = new Intent(mContext,ChoiceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("num", 4);
			bundle.putInt("linenum", choice.getLineNum());
			bundle.putString("city", city);
			intent.putExtra("data", bundle);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}
	
	/**
	 * Holds one subway line: the number sent to ChoiceActivity and the name shown in the row.
	 */
	private class Choice {
		private int lineNum;
		private String nameStr;
		public int getLineNum() {
			return lineNum;
		}
		public String getNameStr() {
			return nameStr;
		}
		public Choice(int lineNum, String nameStr) {
			this.lineNum = lineNum;
			this.nameStr = nameStr;
		}
	}
}
