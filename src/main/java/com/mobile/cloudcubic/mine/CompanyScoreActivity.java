/*
 * Lists the reviews of one company, split into three tabs chosen by the three buttons, inside a
 * pull-to-refresh scroll view. A tab click or a pull-down clears the shared row and icon lists and
 * calls getData with the current tab index, and onSuccess hands the reply to Bind. Bind builds one
 * Rows per review from the JSON and replaces the list adapter; ScoreAdapter shows each review and
 * gives it a PingFenAdapter grid of rating icons. The top-right action opens ImeCompanyActivity
 * for the same company.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.mine.entity.Rows;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**用户点评**/
public class CompanyScoreActivity extends BaseActivity implements View.OnClickListener{
	private Button genleft,gencenter,genright;//3个按钮
	private ListViewScroll gencenter_list;//点评列表
	private PullToRefreshScrollView mScrollView;
	/**
	 * Current tab, 0 to 2, sent as tabIndex and reused on pull-down refresh.
	 */
	private int tabindex=0;//标记具体的第几列表格0是第一列 
	/**
	 * Reviews collected by Bind; it is swapped for a new list before each load so old reviews are
	 * not kept.
	 */
	private List<Rows> row;//点评的列表数据
	/**
	 * Icon list of the review being parsed; Bind replaces it after each review.
	 */
	private List<ImagePath> setStrat;//点评的图片集合	
	private int id;//公司id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The company id arrives inside a Bundle extra named "data", not as a top-level extra.
		Bundle data=getIntent().getBundleExtra("data");
		id=data.getInt("id");//公司id
		genleft=(Button) findViewById(R.id.genleft_btn);//第一个按钮
		gencenter=(Button) findViewById(R.id.gencenter_btn);//第二个按钮
		genright=(Button) findViewById(R.id.genright_btn);//第三个按钮
		gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);//点评列表
		row=new ArrayList<Rows>();//点评的列表数据
		setStrat=new ArrayList<ImagePath>();//点评的图片集合	
		genleft.setText("好评");//第一个按钮的文字
		gencenter.setText("中评");//第二个按钮文字
		genright.setText("差评");//第三个按钮文字	
		setOperationImage(R.mipmap.icon_all_add);
		genleft.setOnClickListener(this);
		gencenter.setOnClickListener(this);
		genright.setOnClickListener(this);
		getData(tabindex);
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are on, but only pull-down loads again.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, this);	
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Reloads the current tab from scratch.
				initData();
			}		
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {				
				// Only ends the pull animation; no further page is requested.
				mScrollView.onRefreshComplete();	
			}
		});
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_companyscore_main);			
	}
	@Override
	protected void onBackClick(View view) {		
		finish();
	}
	@Override
	protected void onIntentClick(View view) {
		// Passes the company id and num 1 in a "data" Bundle, the same shape this screen reads.
		Intent intent = new Intent(CompanyScoreActivity.this,ImeCompanyActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("id", id);//公司id
		bundle.putInt("num", 1);
		intent.putExtra("data", bundle);
		startActivity(intent);	
	}
	@Override
	public void onSuccess(String url, int flag) {
		setLoadingDiaLog(false);
		// Ends any running pull animation before binding the result.
		mScrollView.onRefreshComplete();
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		Bind(url);
	}
	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
	private void initData(){
		// New lists make sure the reload does not add to the reviews already shown.
		row=new ArrayList<Rows>();//点评的列表数据
		setStrat=new ArrayList<ImagePath>();//点评的图片集合		
		getData(tabindex);
	}
	
	
	@Override
	public void onClick(View v) {
		Resources rs=getResources();
		int xxt=v.getId();
		// Each case marks its button active and the other two inactive, clears the lists, saves
		// the tab and loads it.
		switch (xxt) {
		case R.id.genleft_btn:
			genleft.setTextColor(rs.getColor(R.color.color2));
			genleft.setBackgroundResource(R.drawable.agenleftbk);
			gencenter.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			genright.setBackgroundResource(R.drawable.agenhidebk);
			row=new ArrayList<Rows>();//点评的列表数据
			setStrat=new ArrayList<ImagePath>();//点评的图片集合	
			tabindex=0;
			getData(0);
			break;
		case R.id.gencenter_btn:
			genleft.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(rs.getColor(R.color.color2));
			gencenter.setBackgroundResource(R.drawable.agencenterbk);
			genright.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			genright.setBackgroundResource(R.drawable.agenhidebk);
			row=new ArrayList<Rows>();//点评的列表数据
			setStrat=new ArrayList<ImagePath>();//点评的图片集合	
			tabindex=1;
			getData(1);
			break;
		case R.id.genright_btn:
			genleft.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(rs.getColor(R.color.Blue_Btn_Tx_Stare));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(rs.getColor(R.color.color2));
			genright.setBackgroundResource(R.drawable.agenrightbk);
			row=new ArrayList<Rows>();//点评的列表数据
			setStrat=new ArrayList<ImagePath>();//点评的图片集合	
			tabindex=2;			
			getData(2);
			break;
		}
	}
	/**
	 * Shows the loading dialog and requests the reviews of the company for the given tab with
	 * request code 355.
	 */
	private void getData(int indexnum) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/project/companycomment.ashx?companyid="+this.id+"&tabIndex="+indexnum, 
				355,this);
	}
	/**
	 * Builds Rows from the "rows" array of a status-200 reply and binds them; any other status
	 * shows "msg" in a dialog.
	 */
	public void Bind(String result){
		JSONObject resultJson=Utils.jsonIsTrue(result);
		if(resultJson.getIntValue("status")==200){
			JSONObject dataJson=JSON.parseObject(resultJson.getString("data"));
			int page=dataJson.getIntValue("page");//页数
			int total=dataJson.getIntValue("total");
			int records=dataJson.getIntValue("records");
			int applystate=dataJson.getIntValue("applystate");
			int hp=dataJson.getIntValue("hp");
			int companyid=dataJson.getIntValue("companyid");
			String companyname=dataJson.getString("companyname");
			JSONArray rowsArray=dataJson.getJSONArray("rows");
			// With a missing or empty array the adapter below is still set, with whatever row
			// holds.
			if(rowsArray!=null&&rowsArray.size()>0){
				for(int j=0;j<rowsArray.size();j++){			
					JSONObject reviewJson=JSON.parseObject(rowsArray.get(j).toString());//循环列表
					if(reviewJson!=null){
						int id=reviewJson.getIntValue("id");
					
						JSONArray iconArray=reviewJson.getJSONArray("setStratImgPath");//评分图标	
						// A review is added only when it has at least one rating icon; one with an
						// empty icon array is skipped.
						if(iconArray.size()>0){
							for(int k=0;k<iconArray.size();k++){
								JSONObject iconJson=JSON.parseObject(iconArray.get(k).toString());//循环列表
								if(iconJson!=null){
									String  path=iconJson.getString("path");
									String  text=iconJson.getString("text");
									ImagePath sp=new ImagePath(path,text);
									setStrat.add(sp);
								}		
							}
							
							String avggrade=reviewJson.getString("avggrade");//平均评分
							String remark=reviewJson.getString("remark");//点评内容
							String createtime=reviewJson.getString("createtime");//点评时间
							String username=reviewJson.getString("username");//点评人员
							// Gets the icon list filled just above.
							Rows sp=new Rows(id,setStrat,avggrade,remark,createtime,username);
							row.add(sp);
						}
						// A new list, so the next review's icons are not added to the list just
						// passed to Rows.
						setStrat=new ArrayList<ImagePath>();
					}					
				}
			}
			// A new adapter is set on each bind instead of refreshing the old one.
			gencenter_list.setAdapter(new ScoreAdapter(CompanyScoreActivity.this,row,R.layout.mine_companyscore_item));
		}else {
			DialogBox.alert(CompanyScoreActivity.this, resultJson.getString("msg"));
		}		
	}
	/**
	 * Shows one review per Rows, reusing row views through a ViewHolder kept in the view tag.
	 */
	private class ScoreAdapter extends BaseAdapter
	{
		private  Context mContext;
		private  List<Rows> row;
		private  int resourceId;
		private LayoutInflater inflater;
		public ScoreAdapter(Context context,List<Rows> row, int walletItem )
		{
		mContext = context;
		this.row = row;
		this.resourceId = walletItem;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {		
			return row.size();
		}
		@Override
		public Object getItem(int position) {
			return row.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Rows rows = (Rows) getItem(position);
			ViewHolder holder = null;
			if(convertView==null){
				convertView = inflater.inflate(resourceId, null);
				holder=new ViewHolder();
				holder.pingsum_linear=(GridViewScroll) convertView.findViewById(R.id.pingsum_grid);
				holder.cohetitle_tx=(TextView) convertView.findViewById(R.id.pingname_tx);
				holder.coheconter_tx=(TextView) convertView.findViewById(R.id.pingcont_tx);
				holder.cohephone_tx=(TextView) convertView.findViewById(R.id.pingtime_tx);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}	
			List<ImagePath> path=rows.getSetStratImgPath();
			// Each call builds a new grid adapter over this review's icon list, so a reused row
			// shows the right icons.
			holder.pingsum_linear.setAdapter(new PingFenAdapter(mContext, path, R.layout.mine_imgsamll_item));
			holder.cohetitle_tx.setText(rows.getUsername());
			// The remark goes through Utils.isContentHtml before it is shown.
			holder.coheconter_tx.setText(Utils.isContentHtml(rows.getRemark()));
			holder.cohephone_tx.setText(rows.getCreatetime());
			return convertView;
		}
		class ViewHolder{
			GridViewScroll pingsum_linear;//图片
			TextView cohetitle_tx;//标题
			TextView coheconter_tx;//内容
			TextView cohephone_tx;//日期
		}
	}
	/**
	 * Grid adapter for one review's rating icons; each cell loads an image from the icon's path.
	 */
	private class PingFenAdapter extends BaseAdapter
	{
		private  Context mContext;
		private  List<ImagePath> path;
		private  int resourceId;
		private LayoutInflater inflater;
		public PingFenAdapter(Context mContext,List<ImagePath> path, int imgItem )
		{
		this.mContext = mContext;
		this.path = path;
		this.resourceId = imgItem;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {		
			return path.size();
		}
		@Override
		public Object getItem(int position) {
			return path.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ImagePath item = (ImagePath) getItem(position);
			ViewHolder holder = null;
			if(convertView==null){
				convertView = inflater.inflate(resourceId, null);
				ImageView img=(ImageView) convertView.findViewById(R.id.pingfen_img);
				holder=new ViewHolder(img);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}	
			// The JSON path is relative, so a fixed host is put in front; xx3 is the placeholder
			// while the image loads or if it fails.
			String facepath="http://m.app.example/"+item.getPath();
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(facepath, holder.coherent_img, R.drawable.xx3);
			return convertView;
		}
		class ViewHolder{
			ImageView coherent_img;
			public ViewHolder(ImageView img) {
				coherent_img=img;
			}
		}
	}
	@Override
	protected String setTitleString() {
		return "用户点评";
	}
}
