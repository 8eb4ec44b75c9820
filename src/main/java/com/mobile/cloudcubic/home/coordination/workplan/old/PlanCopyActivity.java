/*
 * Shows a read-only list of people, each with an avatar and a name, fetched from the server for
 * one record. onCreate reads id and shareid from the "data" bundle extra and binds the private
 * adapter to the shared isPlans list. It then posts the getUser request with request code 20872.
 * Pulling down clears the list and sends the same request again, while pulling up only ends the
 * refresh. Both callbacks hide the loading dialog and the refresh indicator. A 200 status hands
 * the raw response to Bind, which appends the rows and redraws the list.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanCopyActivity extends BaseActivity {
	private PullToRefreshScrollView mScrollView;

	private ListViewScroll gencenter_list;
	private PlanCopyAdapter adapter;
	/**
	 * The adapter holds this same list object, so Bind appending and pull-down clearing only
	 * appear after notifyDataSetChanged is called.
	 */
	private List<Plan> isPlans;
	private int id;
	private String shareid;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// getBundleExtra returns null when the intent has no "data" extra, and the next line would
		// then throw.
		Bundle bundle = getIntent().getBundleExtra("data");
		id = bundle.getInt("id");
		shareid = bundle.getString("shareid");
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		Map<String, String> param = new HashMap<String, String>();
		// shareid travels in the POST body under the key shireId, while id is sent in the query
		// string.
		param.put("shireId", shareid);
		isPlans = new ArrayList<Plan>();
		adapter = new PlanCopyAdapter(this, isPlans, R.layout.home_coordination_workplan_plancopyitem);
		gencenter_list.setAdapter(adapter);
		setLoadingDiaLog(true);
		// onSuccess checks for request code 20872. pageSize=1000 asks for up to 1000 rows in one
		// page, and no further pages are ever requested.
		_Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&type=detail&id=" + id, 20872, param, this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Bind only appends, so the list must be emptied first or every pull-down would
				// duplicate the rows.
				isPlans.clear();
				adapter.notifyDataSetChanged();
				Map<String, String> param = new HashMap<String, String>();
				param.put("shireId", shareid);
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&type=detail&id=" + id, 20872, param, PlanCopyActivity.this);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up loads nothing and only resets the indicator.
				mScrollView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onSuccess(String returnData, int resultCode) {
		setLoadingDiaLog(false);
		// The indicator is reset on every response, including the first load, where no pull was in
		// progress.
		mScrollView.onRefreshComplete();
		// Responses with any other request code are ignored.
		if (resultCode == 20872) {
			JSONObject responseJson = Utils.jsonIsTrue(returnData);
			// Any status other than 200 shows the server's msg in a dialog and leaves the list as
			// it was.
			if (responseJson.getIntValue("status") == 200) {
				Bind(returnData);
			} else {
				DialogBox.alert(this, responseJson.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int resultCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designteam_main);

	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected String setTitleString() {
		return "抄送人员";
	}

	/**
	 * Private nested adapter that draws Plan entries. It is separate from the top-level
	 * PlanCopyAdapter in this package, which draws URL strings.
	 */
	private class PlanCopyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Plan> material;
		private Activity mContext;
		private int resourceId;

		public PlanCopyAdapter(Activity context, List<Plan> objects, int resourceId) {
			material = objects;
			mContext = context;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			ViewHolder holder = null;
			Plan design = (Plan) getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.img = convertView.findViewById(R.id.img_userplan);
				holder.name = convertView.findViewById(R.id.plan_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The avatar URL and the userhead_portrait drawable are passed to the image loader on
			// every bind, because no tag check skips reloads here.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(design.getAvtars(), holder.img, R.drawable.userhead_portrait);
			holder.name.setText(design.getName());
			return convertView;
		}

		class ViewHolder {
			ImageActi img;
			TextView name;
		}

	}

	/**
	 * Expects a body shaped like {data: {rows: [...]}}. The "data" value is read back as text and
	 * parsed again, and "rows" likewise. Each row's id, name, isCheked, pinyin and avatars keys
	 * fill the Plan constructor in that order.
	 */
	public void Bind(String data) {
		JSONObject obj = JSON.parseObject(data);
		JSONObject obj1 = JSON.parseObject(obj.getString("data"));
		JSONArray arr = JSON.parseArray(obj1.getString("rows"));
		// A null or empty rows array adds nothing, but the adapter is still notified below.
		if (arr != null && arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				// Each element is turned back into text and parsed again; elements that parse to
				// null are skipped.
				JSONObject objitem = JSON.parseObject(arr.get(i).toString());
				if (objitem != null) {
					Plan material = new Plan(objitem.getIntValue("id"), objitem.getString("name"), objitem.getIntValue("isCheked"), objitem.getString("pinyin"), objitem.getString("avatars"));
					isPlans.add(material);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
