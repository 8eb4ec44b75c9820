/*
 * Shows the owner reviews of one company. onCreate reads companyCode and id from the "data"
 * bundle, builds the commentList URL and fetches it with a GET request, both at start and on every
 * pull-down. onSuccess checks for status 200 and passes the raw response to Bind. Bind fills the
 * summary text and the four progress bars, and turns each review row into a CompanyProfile holding
 * a five-entry star drawable array and its image paths. ProfileAdapter renders each profile,
 * nesting a RathingAdapter for the stars and an IndivGridAdapter for the photos; tapping a photo
 * opens PhotoViewActivity with that review's full image list.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.mobile.cloudcubic.mine.ImeCompanyActivity;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 业主评价
 * 
 */
public class OwnerEvaluationActivity extends BaseActivity{

	/**
	 * url is built once in onCreate and reused by every pull-down refresh.
	 */
	private String companyCode,url;
	private int id;
	/**
	 * isRathingIndex, isRathing and isRathingSum are scratch values that Bind overwrites for each
	 * review row; they mean nothing outside that loop.
	 */
	private int isRathingIndex;
	private float isRathing, isRathingSum;

	private PullToRefreshScrollView mScrollView;
	private ListView gencenter_list;
	private TextView avgnum_tx, sumrnum_tx;
	private ProgressBar yanse_blue5, yanse_blue4, yanse_blue3, yanse_blue2;

	/**
	 * Bind allocates a new array for each row, so every CompanyProfile keeps its own star array
	 * rather than sharing one.
	 */
	private int[] ratingBar = null;
	/**
	 * getData replaces this list before each request, so a refresh rebuilds the reviews rather
	 * than appending to the old ones.
	 */
	private List<CompanyProfile> row;
	
	@Override
	protected String setTitleString() {
		return "业主评价";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The operation button drives onIntentClick, which opens ImeCompanyActivity for the same
		// company with num 2.
		setOperationImage(R.mipmap.icon_all_add);
		// The launching Intent must carry a "data" Bundle with companyCode and id; without it,
		// bundle is null and the next line throws.
		Bundle bundle = getIntent().getBundleExtra("data");
		companyCode = bundle.getString("companyCode");
		id = bundle.getInt("id");
		gencenter_list = (ListView) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		initView();
		url = "/mobileHandle/company/company.ashx?action=commentList&companyCode="+companyCode;
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
		// refresh indicator, so there is no paging.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData(url);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		getData(url);
	}

	private void initView() {
		avgnum_tx = (TextView) findViewById(R.id.avgnum_tx);
		sumrnum_tx = (TextView) findViewById(R.id.sumrnum_tx);
		yanse_blue5 = (ProgressBar) findViewById(R.id.yanse_blue5);
		yanse_blue4 = (ProgressBar) findViewById(R.id.yanse_blue4);
		yanse_blue3 = (ProgressBar) findViewById(R.id.yanse_blue3);
		yanse_blue2 = (ProgressBar) findViewById(R.id.yanse_blue2);
	}

	/**
	 * initView's findViewById calls depend on this layout already being set when they run.
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_owenrevaluation_main);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		Intent in = new Intent(OwnerEvaluationActivity.this,ImeCompanyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putInt("num", 2);
		bundle.putString("companyCode", companyCode);
		in.putExtra("data",bundle);
		startActivity(in);
	}
	
	private void getData(String url) {
		// The list is reset before the request goes out, and tag 355 comes back to onSuccess and
		// onFailure, which both ignore it.
		row = new ArrayList<CompanyProfile>();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}
	
	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// The pull indicator is stopped on success and on failure alike, so a refresh never stays
		// stuck spinning.
		mScrollView.onRefreshComplete();
		JSONObject jsonobject = Utils.jsonIsTrue(result);
		if (jsonobject.getIntValue("status") == 200) {
			// Bind parses the raw result again and repeats the status check itself.
			Bind(result);
		}else {
			DialogBox.alert(this,jsonobject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
	
	public void Bind(String result) {
		JSONObject jobj = JSON.parseObject(result);
		if (jobj.getIntValue("status") == 200) {
			JSONObject json = JSON.parseObject(jobj.getString("data"));
			int construtScoreavg = json.getIntValue("construtScoreAvg");
			int serviceScoreAvg = json.getIntValue("serviceScoreAvg");
			int gradeScoreAvg = json.getIntValue("gradeScoreAvg");
			int designScoreAvg = json.getIntValue("designScoreAvg");
			int personCount = json.getIntValue("personCount");
			// allAvg is on a 10-point scale; it is halved for display below.
			int allAvg = json.getIntValue("allAvg");

			JSONArray arrys = json.getJSONArray("row");// 定义返回JSONArray数据
			// When row is null or empty, no adapter is set, so the list keeps whatever it showed
			// before.
			if ((arrys != null) && (arrys.size() > 0)) {
				for (int i = 0; i < arrys.size(); i++) {
					JSONObject personObj = JSON.parseObject(arrys.get(i).toString());// 将每一个数据解析成JSONObject对象
					if (personObj != null) {
						int id = personObj.getIntValue("id");
						String userName = personObj.getString("userName");
						String avatars = personObj.getString("avatars");
						int avgScore = personObj.getIntValue("avgScore");

						// 分数为10分制，每颗星2分，余数显示半星
						isRathingSum = Float.valueOf(avgScore);
						// Score is out of 10 and each star is worth 2. For avgScore 7: index = 3
						// and isRathing = 3.5 - 3 = 0.5, giving full, full, full, half, empty. For
						// 10 the result is five full stars; for 0, five empty ones.
						isRathingIndex = ((int)isRathingSum)/2;
		        		isRathing = isRathingSum/2 - isRathingIndex;
		        		ratingBar = new int[5];
		        		for (int j = 0; j < 5; j++) {
							if(j<isRathingIndex){
								ratingBar[j] = R.drawable.icon_comment_sel;
							}else{
								// isRathing is cleared after the first half star, so at most one
								// half star is drawn and every later slot is empty.
								if(isRathing != 0){
									isRathing = 0;
									ratingBar[j] = R.drawable.icon_comment_sel2;
								}else{
									ratingBar[j] = R.drawable.icon_comment_nor;
								}
							}
						}
						String commentremark = personObj.getString("commentRemark");
						String createtime = personObj.getString("createtime");
						JSONArray imgArrys = JSON.parseArray(personObj.getString("imageRows"));// 定义返回JSONArray数据
						// The array length follows imgArrys, so a null array gives zero images.
						// Slots whose entry parses to null stay null and are drawn as the
						// placeholder by IndivGridAdapter.
						String[] imagePath = new String[imgArrys == null ? 0 : imgArrys.size()];
						if ((imgArrys != null) && (imgArrys.size() > 0)) {
							for (int j = 0; j < imgArrys.size(); j++) {
								JSONObject imgObj = JSON.parseObject(imgArrys.get(j).toString());// 将每一个数据解析成JSONObject对象
								if (imgObj != null) {
									String path = imgObj.getString("path");
									imagePath[j] = path;
								}
							}
						}
						CompanyProfile profile = new CompanyProfile(id, userName, avatars, avgScore, createtime,
								commentremark, imagePath, ratingBar);
						row.add(profile);
					}
					// This runs on every loop pass over the same row list, so after the last pass
					// the list shows every parsed review.
					gencenter_list.setAdapter(new ProfileAdapter(
							OwnerEvaluationActivity.this, row,
							R.layout.home_push_decoration_companydetails_scorelist_item));
				}
			}
			// Halves the 10-point average and rounds half-up to one decimal; for allAvg 9 this
			// gives 4.5.
			float avgnum = new BigDecimal(allAvg/2.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			avgnum_tx.setText(avgnum+"");
			// Each bar takes a raw average: construction on bar 5, design on 4, service on 3,
			// grade on 2.
			yanse_blue5.setProgress(construtScoreavg);
			yanse_blue4.setProgress(designScoreAvg);
			yanse_blue3.setProgress(serviceScoreAvg);
			yanse_blue2.setProgress(gradeScoreAvg);
			sumrnum_tx.setText("共" + personCount + "人");
		}
	}
	
	/**
	 * Binds CompanyProfile rows to the review item layout, reusing views through ViewHolder.
	 */
	private class ProfileAdapter extends BaseAdapter {
		private Context mContext;
		private List<CompanyProfile> material;
		/**
		 * Rebuilt on every photo tap from the tapped review's own image paths.
		 */
		private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
		private int resourceId; // 布局文件编号
		private LayoutInflater inflater;

		public ProfileAdapter(Context context, List<CompanyProfile> material, int resourceId) {
			this.mContext = context;
			this.material = material;
			this.resourceId = resourceId;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return this.material.size();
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
			ViewHolder viewHolder;
			// final so the photo click listener below captures this row's profile.
			final CompanyProfile entity = (CompanyProfile) getItem(position);
			if (convertView == null) {
				// Only a new view is inflated and looked up; recycled views reuse the cached
				// holder.
				convertView = inflater.inflate(resourceId, null);
				viewHolder = new ViewHolder();
				viewHolder.scoretoppic = (CircleImageView) convertView.findViewById(R.id.score_toppic);
				viewHolder.imecot_rat = (GridView) convertView.findViewById(R.id.imecot_rat);
				viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.pingname_tx);
				viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.pingcont_tx);
				viewHolder.cohephone_tx = (TextView) convertView.findViewById(R.id.pingtime_tx);
				viewHolder.indivdual_grid = (GridViewScroll) convertView.findViewById(R.id.indivdual_grid);
				convertView.setTag(viewHolder); // 缓存布局中的多个控件
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), viewHolder.scoretoppic,R.drawable.userhead_portrait);
			viewHolder.cohetitle_tx.setText(entity.getUserName());
			viewHolder.coheconter_tx.setText(entity.getCommentremark());
			viewHolder.cohephone_tx.setText(entity.getCreatetime());
			// Visibility and adapters are reset on every bind because a recycled view may still
			// hold another review's stars and photos.
			viewHolder.imecot_rat.setVisibility(View.VISIBLE);
			viewHolder.imecot_rat.setAdapter(new RathingAdapter(mContext, entity.getAvgPath(),R.layout.all_rathing_item));
			
			// num 1 is the mode in which IndivGridAdapter actually loads images.
			viewHolder.indivdual_grid.setAdapter(new IndivGridAdapter(mContext, entity.getImageRows(),R.layout.home_push_decoration_companydetails_indivgridimg_item,1));
			// The listener is replaced on each bind, so a recycled row opens the current review's
			// photos, not a previous one's.
			viewHolder.indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					datas = new ArrayList<PicsItems>();
					for(int i=0;i<entity.getImageRows().length;i++){
						PicsItems ph = new PicsItems();
						// Each stored path is turned into a full image URL for the viewer.
						ph.setImg_url(Utils.getImageFileUrl(entity.getImageRows()[i]));
						datas.add(ph);
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// position is the tapped photo's index, so the viewer opens on that image
					// within the full list.
					bundle.putInt("position", position);
					bundle.putString("title", "评分详情");
					intent.putExtra("data", bundle);
					intent.putExtra("img_data", datas);
					intent.setClass(mContext, PhotoViewActivity.class);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			CircleImageView scoretoppic;
			GridView imecot_rat;
			TextView cohetitle_tx, coheconter_tx, cohephone_tx;
			GridViewScroll indivdual_grid;
		}
	}

	/**
	 * Immutable holder for one parsed review; set only through the constructor.
	 */
	private class CompanyProfile {
		private String userName, avatars, createtime, commentremark;
		private String[] imageRows;
		/**
		 * Five drawable resource ids (full, half or empty star), built in Bind and shown by
		 * RathingAdapter.
		 */
		private int[] avgPath;
		private int id, avgscore;

		public int[] getAvgPath() {
			return avgPath;
		}

		public int getId() {
			return id;
		}

		public String getUserName() {
			return userName;
		}

		public String getAvatars() {
			return avatars;
		}

		public int getAvgscore() {
			return avgscore;
		}

		public String getCreatetime() {
			return createtime;
		}

		public String getCommentremark() {
			return commentremark;
		}

		public String[] getImageRows() {
			return imageRows;
		}

		public CompanyProfile(int id, String userName, String avatars, int avgscore, String createtime,
				String commentremark, String[] imageRows, int[] avgPaths) {
			this.id = id;
			this.userName = userName;
			this.avatars = avatars;
			this.avgscore = avgscore;
			this.createtime = createtime;
			this.commentremark = commentremark;
			this.imageRows = imageRows;
			this.avgPath = avgPaths;
		}
	}
	
	/**
	 * Shows a review's image paths in a grid, loading the full-size image for each cell.
	 */
	private class IndivGridAdapter extends BaseAdapter {
		private Context mContext;
		private String[] pics;
		private LayoutInflater inflater;
		private int resourceId; // 布局文件编号
		/**
		 * Only 1 loads images; with any other value getView leaves a recycled cell's image as it
		 * was.
		 */
		int num;

		public IndivGridAdapter(Context context, String[] pics, int resid, int num) {
			this.mContext = context;
			this.pics = pics;
			this.num = num;
			this.resourceId = resid;
			this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null path array counts as an empty grid.
			if (pics != null) {
				return pics.length;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return pics[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView datetime_tx;
			ViewHolder holder;
			if (convertView == null) {
				convertView = this.inflater.inflate(resourceId, null);
				// The ImageView is looked up once per new cell and cached in the holder.
				datetime_tx = (ImageView) convertView.findViewById(R.id.indiv_img);
				holder = new ViewHolder(datetime_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				datetime_tx = holder.datatime_tx;
			}
			if (num == 1) {
				// A null path shows the default portrait instead of calling the loader.
				if (pics[position] == null) {
					datetime_tx.setImageResource(R.drawable.userhead_portrait);
				} else {
					// Strips every "_thum" from the path to reach the full image, for example
					// "a_thum.jpg" becomes "a.jpg".
					String path = pics[position].replace("_thum", "");// 获取原图
					ImagerLoaderUtil.getInstance(mContext).displayMyImage(path, datetime_tx,
							R.drawable.userhead_portrait);
				}
			}
			return convertView;
		}

		class ViewHolder {
			ImageView datatime_tx;

			public ViewHolder(ImageView datatime) {
				this.datatime_tx = datatime;
			}

		}
	}

}
