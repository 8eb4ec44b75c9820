/*
 * Loads the material requisition records for one goods id and parent id with a GET request, turns
 * each JSON item into a Material and shows them through MaterialAdapter in a list inside a
 * pull-to-refresh scroll view. The activity's material list is shared by Bind, the adapter (which
 * holds the same list object) and the click handlers, and onSuccess clears it before every rebind.
 * Pulling down re-sends the same request, while pulling up only ends the refresh indicator.
 * Tapping a row opens BillOfMaterialActivity for that record's sbID, and tapping the clsq_rela
 * layout opens MaterialDetailsActivity for the first record's repertoryId.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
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

/*材料领用*/
public class MaterialListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Cleared in onSuccess before Bind refills it, so a pull-down refresh replaces the rows
	 * instead of appending them; the adapter and both click handlers index this same list.
	 */
	private List<Material> material = new ArrayList<Material>();
	
	private RelativeLayout clsq_rela;
	
	private ListViewScroll gencenter_list;
	
	private String url,goodsId;
	
	/**
	 * Read from the incoming bundle and used twice: as the pId query parameter and as the "id"
	 * extra forwarded to MaterialDetailsActivity.
	 */
	private int id;
	
	
	private PullToRefreshScrollView mScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(MaterialListActivity.this);//Activity加入到栈
		// The caller must put a "data" bundle on the intent; if a key is absent, getInt gives 0
		// and getString gives null, and string concatenation then writes the text null into the
		// url.
		Bundle bundle=getIntent().getBundleExtra("data");
		goodsId = bundle.getString("goodsId");
		id=bundle.getInt("id");
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,MaterialListActivity.this);
		clsq_rela = (RelativeLayout) findViewById(R.id.clsq_rela);
		clsq_rela.setOnClickListener(this);
		
		// Built once, so every initData call, including each pull-down refresh, sends exactly the
		// same query.
		url = "/mobileHandle/financial/materialmoney.ashx?action=sbList&goodsId="+goodsId+"&pId="+id;
		initData();
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both pull directions, and the listener below handles each one.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// Nothing more is loaded on pull-up; the indicator is only dismissed, so the
					// screen shows a single page of results.
					mScrollView.onRefreshComplete();
			}
		});
		}
	/*数据请求*/
	private void initData(){
			// The loading dialog is hidden again in both onSuccess and onFailure, so each request
			// is paired with one hide.
			setLoadingDiaLog(true);
			// The request code 355 comes back to onSuccess, where it selects the branch that
			// parses this list.
			_Volley().volleyRequest_GET(url, 355, MaterialListActivity.this);//网络配置
	}
	
	/** 网络请求成功以后回调  */
	  public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Ends the pull indicator for every response, whatever its request code or status, so a
		// refresh never stays spinning once a reply arrives.
		mScrollView.onRefreshComplete();
		  if (requestCode == 355){/*材料领用页面*/
			  JSONObject jsonObject= Utils.jsonIsTrue(result);
			  // Any status other than 200 shows the server's msg in an alert and leaves the
			  // previously shown rows unchanged.
			  if(jsonObject.getIntValue("status")==200){
				  material.clear();
				  Bind(result);
			  }else{
				  DialogBox.alert(MaterialListActivity.this, jsonObject.getString("msg"));
			  }
		}
	}
  	/** 网络请求失败  */
    public void onFailure(Object error, int requestCode) {
    	setLoadingDiaLog(false);
    	mScrollView.onRefreshComplete();
    	Config.setRequestFailure(MaterialListActivity.this, error);
     }
	@Override
	protected void onIntentClick(View v) {
		
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_materiallist_main);
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clsq_rela:/*材料领用 布局*/
			// Without this guard, get(0) would throw when nothing has loaded yet or the last reply
			// had no items.
			if (material.isEmpty()) {
				break;
			}
			// Only the first record is used here, so when several records are listed the detail
			// screen always opens for the first one.
			Material materials=material.get(0);
			Intent intent = new Intent(MaterialListActivity.this, MaterialDetailsActivity.class);
			Bundle materialBundle=new Bundle();
			materialBundle.putString("reperId", materials.getRepertoryId());
			materialBundle.putInt("id", id);
			materialBundle.putInt("num", 2);
			intent.putExtra("data", materialBundle);
			startActivity(intent);
			break;
		}
	}
	
	
	/**
	 * Holds the fields of one item exactly as parsed; every field except sbID stays a string,
	 * including the quantities.
	 */
	private class Material{
			private int sbID;
		   	private String totalQty,saleBillDate,year,monthday,time,number,repertoryId,expend;
			public int getSbID() {
				return sbID;
			}
			public void setSbID(int sbID) {
				this.sbID = sbID;
			}
			
			public String getTotalQty() {
				return totalQty;
			}
			public void setTotalQty(String totalQty) {
				this.totalQty = totalQty;
			}
			public String getSaleBillDate() {
				return saleBillDate;
			}
			public void setSaleBillDate(String saleBillDate) {
				this.saleBillDate = saleBillDate;
			}
			public String getYear() {
				return year;
			}
			public void setYear(String year) {
				this.year = year;
			}
			public String getMonthday() {
				return monthday;
			}
			public void setMonthday(String monthday) {
				this.monthday = monthday;
			}
			public String getTime() {
				return time;
			}
			public void setTime(String time) {
				this.time = time;
			}
			public String getNumber() {
				return number;
			}
			public void setNumber(String number) {
				this.number = number;
			}
			public String getRepertoryId() {
				return repertoryId;
			}
			public void setRepertoryId(String repertoryId) {
				this.repertoryId = repertoryId;
			}
			public String getExpend() {
				return expend;
			}
			public void setExpend(String expend) {
				this.expend = expend;
			}
			public Material( int sbID,String totalQty, String saleBillDate, String year, String monthday, String time,
					String number, String repertoryId, String expend) {
				this.sbID = sbID;
				this.totalQty = totalQty;
				this.saleBillDate = saleBillDate;
				this.year = year;
				this.monthday = monthday;
				this.time = time;
				this.number = number;
				this.repertoryId = repertoryId;
				this.expend = expend;
			}
			
	}
	
	/**
	 * Keeps the list reference it was given, not a copy, so it always reflects the activity's
	 * material list.
	 */
	private class MaterialAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater inflater;
		private List<Material> material;
		private int resourceId;
		private Resources resources;
		public MaterialAdapter(Context mContext,List<Material> material,int resourceId){
				this.mContext=mContext;
				this.material=material;
				this.resourceId=resourceId;
				resources=mContext.getResources();
				inflater = (LayoutInflater) mContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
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
			Material coheMaterials =(Material)getItem(position);
		
			//声明控件对象
		  	TextView year_tx,month_tx,cohetitle_tx,coheconter_tx,zaojiaoname,zaojiamoney,yjinname,yjinmoney;
			ViewHolder vh;
			// A new row inflates the layout and looks up its eight TextViews once, storing them in
			// a ViewHolder tag; a recycled row reads them back from that tag and skips
			// findViewById.
			if(convertView==null){
				convertView = inflater.inflate(resourceId, null);
				year_tx = (TextView) convertView.findViewById(R.id.year_tx);
				month_tx = (TextView) convertView.findViewById(R.id.month_tx);
				cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
				coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
				zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
				zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
				yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
				yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
				vh =new ViewHolder(
						year_tx,
						month_tx,
						cohetitle_tx,
						coheconter_tx,
						zaojiaoname,
						zaojiamoney,
						yjinname,
						yjinmoney
						);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder)convertView.getTag();
				year_tx =vh.year_tx;
				month_tx =vh.month_tx;
				cohetitle_tx =vh.cohetitle_tx;
				coheconter_tx =vh.coheconter_tx;
				zaojiaoname =vh.zaojiaoname;
				zaojiamoney =vh.zaojiamoney;
				yjinname =vh.yjinname;
				yjinmoney =vh.yjinmoney;
			}
			
		
		   year_tx.setText(coheMaterials.getYear());//年
		   month_tx.setText(coheMaterials.getMonthday());//月
		   cohetitle_tx.setText("单据("+coheMaterials.getNumber()+")");//单据--单号
		   
		   
		   // The content line is hidden for every row; only the date, the bill number and the two
		   // quantity pairs are shown.
		   coheconter_tx.setVisibility(View.GONE);
		   zaojiaoname.setText("数量"+":");
		   zaojiamoney.setTextColor(resources.getColor(R.color.wuse7));
		   // Removes a ".00000" suffix so whole numbers appear without decimals: "12.00000"
		   // becomes "12", while "12.50000" has no such substring and is shown unchanged.
		   zaojiamoney.setText(""+coheMaterials.getExpend().replace(".00000",""));//数量:单据情况
		   yjinname.setText("本单"+":");
		   // Uses the same suffix stripping as above, applied to totalQty.
		   yjinmoney.setText(""+coheMaterials.getTotalQty().replace(".00000",""));//本单：合同数量
		   yjinmoney.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
			return convertView;
		  }
		  
		  class ViewHolder{
			  public ViewHolder(
					 TextView year_tx, TextView month_tx, TextView cohetitle_tx,TextView coheconter_tx, 
					  TextView zaojiaoname, TextView zaojiamoney, TextView yjinname, TextView yjinmoney) {
				  	this.year_tx=year_tx;
				  	this.month_tx=month_tx;
				  	this.cohetitle_tx=cohetitle_tx;
				  	this.coheconter_tx=coheconter_tx;
				  	this.zaojiaoname=zaojiaoname;
				  	this.zaojiamoney=zaojiamoney;
				  	this.yjinname=yjinname;
				  	this.yjinmoney=yjinmoney;
				}
			  
			  TextView year_tx,month_tx,cohetitle_tx,coheconter_tx,zaojiaoname,zaojiamoney,yjinname,yjinmoney;
			  
		   }
		}
	
	
		/**
		 * Parses the whole response again, appends one Material per item to the shared list, then
		 * installs a new adapter and a new click listener on each call.
		 */
		public void Bind(String strdata){
			JSONObject everyJson = JSON.parseObject(strdata);
			if(everyJson.getIntValue("status")==200){
				JSONObject daJsonObject = JSON.parseObject(everyJson.getString("data"));
				JSONArray jsonArray = JSON.parseArray(daJsonObject.getString("items"));
				// When items is missing or empty, the loop is skipped but the adapter is still set
				// on the empty list, so the list ends up with no rows.
				if (jsonArray != null && jsonArray.size() > 0) {
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jobject = JSON.parseObject(jsonArray.get(i).toString());
							if(jobject!=null){
								// fastjson's getIntValue returns 0 when the key is missing, so a
								// record without sbID opens the bill screen with id 0.
								int sbID =  jobject.getIntValue("sbID");
								String totalQty = jobject.getString("totalQty");
								String saleBillDate = jobject.getString("saleBillDate");
								String year =jobject.getString("year");
								String monthday=jobject.getString("monthday");
								String time =jobject.getString("time");
								String number = jobject.getString("number");
								String repertoryId = jobject.getString("repertoryId");
								String expend = jobject.getString("expend");
								Material mat=new Material(sbID,totalQty, saleBillDate, year,monthday,time,number,repertoryId,expend);
								material.add(mat);
							}
					}
				}
				// Each call replaces the previous adapter, so the list always shows the current
				// contents of material.
				gencenter_list.setAdapter(new MaterialAdapter(MaterialListActivity.this, material, R.layout.home_all_modularlist_item3));
				gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The click position indexes material directly, which stays valid because
						// the adapter is built on this same list.
						Material materials=material.get(position);
						Intent intent = new Intent(MaterialListActivity.this, BillOfMaterialActivity.class);
						Bundle materialBundle=new Bundle();
						materialBundle.putString("title","配送详情" );
						// The record's own sbID is passed as "id", not the activity's id field.
						materialBundle.putInt("id", materials.getSbID());
						materialBundle.putInt("num", 2);
						intent.putExtra("data", materialBundle);
						startActivity(intent);
					}
				});
				
				String cName = daJsonObject.getString("cName");
				int totalsize = daJsonObject.getIntValue("totalsize");
				int pageCount = daJsonObject.getIntValue("pageCount");
			}else{		
					DialogBox.alert(MaterialListActivity.this, everyJson.getString("msg"));
			}
		}
		
		protected String setTitleString() {
			return "材料领料清单";
		}
	
}
