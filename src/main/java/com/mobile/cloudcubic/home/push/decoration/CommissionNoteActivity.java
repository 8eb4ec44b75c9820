/*
 * Shows commission rules for the id passed in the intent, in two grids: one for the tiers in the
 * server's rows and one for the single designTc rate. onCreate sets up both grids and a
 * pull-to-refresh scroll view, then calls getData, and a pull-down repeats the same request.
 * onSuccess passes a 200 response to Bind, which builds Commission objects and sets a
 * CommissionAdapter on each grid, using the setStrat field for both lists in turn. The adapter
 * lays cells out as a two-column grid, hides dividers on right-hand and trailing cells, and shows
 * amounts in units of ten thousand through isFolat. The action button opens BusinessRulesActivity.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.home.push.BusinessRulesActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/** 提成说明 **/
public class CommissionNoteActivity extends BaseActivity {
	private PullToRefreshScrollView mScrollView;
	/**
	 * Shared list buffer: getData gives it a fresh list, Bind fills it with the server rows for
	 * the first grid, then replaces it with a one-row list for the second grid.
	 */
	private List<Commission> setStrat;// 基本提成
	private GridViewScroll commgrid;
	private GridViewScroll decommision_grid;
	/**
	 * Read from the "data" bundle extra in onCreate and appended to url on every request, so the
	 * intent must carry that bundle.
	 */
	private int id;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle localBundle = getIntent().getBundleExtra("data");
		id = localBundle.getInt("id");
		commgrid = (GridViewScroll) findViewById(R.id.commision_grid);
		decommision_grid = (GridViewScroll) findViewById(R.id.decommision_grid);
		ScrollConstants.setGridViewEmpty(commgrid, this);
		ScrollConstants.setGridViewEmpty(decommision_grid, this);
		setOperationContent("规则");
		url = "/mobileHandle/company/company.ashx?action=tcList&id=";
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down refetches; pull-up just ends the
		// refresh so the view does not stay in its loading state.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {getData(url);}
			
			@Override public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		getData(url);
	}
	
	private void getData(String url) {
		// A fresh list is needed because Bind leaves setStrat holding the single design row;
		// without this reset, a refresh would append the server rows after that row in the first
		// grid.
		setStrat = new ArrayList<Commission>();
		setLoadingDiaLog(true);
		// 355 is the request code handed back as the id argument of onSuccess and onFailure;
		// neither callback reads it.
		_Volley().volleyRequest_GET(url + id, 355, this);
	}
	@Override
	public void onSuccess(String result, int id) {
		setLoadingDiaLog(false);
		// The refresh is ended on both success and failure, otherwise a pull-down would leave the
		// spinner showing.
		mScrollView.onRefreshComplete();
		JSONObject dataInfo = Utils.jsonIsTrue(result);
		// Any other status shows the server's msg in a dialog and leaves both grids as they were.
		if (dataInfo.getIntValue("status") == 200) {
			Bind(result);
		} else {
			DialogBox.alert(CommissionNoteActivity.this,
					dataInfo.getString("msg"));
		}
	}
	@Override
	public void onFailure(Object error, int id) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_commissionnote_main);
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
		Intent rules = new Intent(this, BusinessRulesActivity.class);
		startActivity(rules);
	}
	@Override
	protected String setTitleString() {
		return "提成说明";
	}
	/**
	 * One commission tier: the raw begin and end amounts as server text, plus the rate text; the
	 * adapter converts the amounts only when drawing.
	 */
	private class Commission {
		private String beginprice;
		private String endprice;
		private String tctype;
		public String getBeginprice() {return beginprice;}
		public String getEndprice() {return endprice;}
		public String getTctype() {return tctype;}
		public Commission(String beginprice, String endprice, String tctype) {
			this.beginprice = beginprice;
			this.endprice = endprice;
			this.tctype = tctype;
		}
	}
	/**
	 * Expects the response's data object to hold a rows array of tiers and a designTc rate; if
	 * rows is missing or empty, the first grid still gets an adapter, with no items.
	 */
	public void Bind(String dataresult) {
		//解析数据;
		JSONObject object = JSON.parseObject(JSON.parseObject(dataresult).getString("data"));
		String designTc = object.getString("designTc");//设计提成
		String rules = object.getString("rows");
		JSONArray rowsarray = JSON.parseArray(rules);
		JSONObject rowsdata;
		Commission com;
		String beginprice, endprice,tctype;
		if (rowsarray != null && rowsarray.size() > 0) {
			for (int i = 0; i < rowsarray.size(); i++) {
				rowsdata = JSON.parseObject(rowsarray.get(i).toString());
				if (rowsdata != null) {
					beginprice = rowsdata.getString("beginprice");
					endprice = rowsdata.getString("endprice");
					tctype = rowsdata.getString("tctype");
					com = new Commission(beginprice, endprice, tctype);
					setStrat.add(com);
				}
			}
		}
		commgrid.setAdapter(new CommissionAdapter(this, setStrat,R.layout.home_push_decoration_commission_item));
		setStrat = new ArrayList<Commission>();
		// The design rate has no tiers, so it is shown as one fixed range; through isFolat these
		// bounds read as "0万-999万" (0.0 becomes "0", 999.0 becomes "999").
		com = new Commission("0.0000", "9990000.0000", designTc);
		setStrat.add(com);
		decommision_grid.setAdapter(new CommissionAdapter(this, setStrat,R.layout.home_push_decoration_commission_item));
	}
	private class CommissionAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Commission> material;
		private int resourceId;
		public CommissionAdapter(Context context, List<Commission> strings, int res) {
			material = strings;
			resourceId = res;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return material.size();
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Object getItem(int position) {
			return material.get(position);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			Commission cc = (Commission) getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				TextView title_name = (TextView) convertView.findViewById(R.id.percentage);
				TextView content_sum = (TextView) convertView.findViewById(R.id.amountrange);//布置的范围
				View bottomxianciview = convertView.findViewById(R.id.bottomxianciview);
				View rightxianciview = convertView.findViewById(R.id.rightxianciview);
				holder = new ViewHolder(title_name,content_sum,bottomxianciview,rightxianciview);
				convertView.setTag(holder);
				view = convertView;
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Holders are recycled, so visibility is set in both branches; otherwise a reused view
			// would keep the divider state of the cell it was last used for.
			if (position % 2 == 1) {//判断item在一行的右侧还是左侧
				holder.rightxianciview.setVisibility(View.GONE);//如果在右侧不显示
			}else {
				holder.rightxianciview.setVisibility(View.VISIBLE);
			}
			// Example: with 3 items, position 2 is a left cell and also the last one, so its
			// bottom line is hidden; with 4 items the last is position 3, a right cell, and it
			// keeps the line.
			if ((position+1)%2==1&&(position+1)==material.size()) {//如果是最左侧的而且刚好是最后一个,不显示底部线
				holder.bottomxianciview.setVisibility(View.GONE);
			} else {
				holder.bottomxianciview.setVisibility(View.VISIBLE);//否则显示
			}
			// The rate is shown without its percent sign, so "5%" displays as "5".
			holder.title_name.setText(""+cc.getTctype().replace("%", ""));//提成
			holder.content_sum.setText(isFolat(cc.getBeginprice()) + "万-"+ isFolat(cc.getEndprice()) + "万");//范围布置
			return view;
		}
		class ViewHolder {
			TextView title_name, //名称
					 content_sum;//布置的范围
			View bottomxianciview,rightxianciview;
			public ViewHolder(TextView title_name,TextView content_sum,View bottomxianciview,View rightxianciview) {
				this.title_name = title_name;
				this.content_sum = content_sum;
				this.bottomxianciview = bottomxianciview;
				this.rightxianciview = rightxianciview;
			}
		}
		/**
		 * Divides the amount by 10000 as a float to give the 万 figure. If the resulting text
		 * contains ".0", every ".0" is removed, e.g. "50000.0000" gives 5.0 and then "5".
		 * Otherwise the last three characters are cut, e.g. "12345" gives "1.2345" and then "1.2".
		 * A non-numeric price throws NumberFormatException.
		 */
		public String isFolat(String price) {
			float mm = Float.valueOf(price) / 10000;
			String dd = String.valueOf(Float.valueOf(price) / 10000);
			if (dd.indexOf(".0") > -1) {
				mm = Float.valueOf(price) / 10000;
				dd = String.valueOf(mm);
				dd = dd.replace(".0", "");
			} else {
				mm = Float.valueOf(price) / 10000;
				dd = String.valueOf(mm);
				dd = dd.substring(0, dd.length() - 3);
			}
			return dd;
		}
	}
}
