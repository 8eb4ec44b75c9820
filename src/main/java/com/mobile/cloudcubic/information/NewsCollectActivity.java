/*
 * Shows the user's collected news as a pull-to-refresh list and opens a chosen item in the detail
 * screen. Each load sends one GET for the whole favourites list. onSuccess hands a status-200
 * reply to NewsBind, which appends one NewsCollect per item to newlist and binds a fresh adapter
 * over that same list. The list is cleared and reloaded on every onResume and on pulls in either
 * direction, so returning from the detail screen shows the server's current favourites. newlist is
 * shared by reference between the activity, the adapter and the click listener.
 */
package com.mobile.cloudcubic.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsCollectActivity extends BaseActivity {
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll prlistview;
	/**
	 * Rows for the list. NewsBind appends to it, and it is the same object the adapter reads, so
	 * clearing it and then calling notifyDataSetChanged empties the visible list at once.
	 */
	private ArrayList<NewsCollect> newlist;
	private NewsCollectAdapter mAdapter;
	
	@Override
	protected String setTitleString() {
		return "新闻收藏";
	}

	@Override
	protected void onBackClick(View v) {
		
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		newlist = new ArrayList<NewsCollect>();
		prlistview = (ListViewScroll) findViewById(R.id.could_news_mainlist);
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both the pull-down and pull-up gestures, and both lead to the same
		// reload below.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		ScrollConstants.setListViewEmpty(prlistview, NewsCollectActivity.this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The list request carries no page, so each reply holds every favourite. Both
				// pulls empty the list first so the reload replaces the rows.
				newlist.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up does the same full reload as pull-down, because there are no further
				// pages to fetch.
				onPullDownToRefresh(refreshView);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is the first load as well. Clearing
		// first keeps rows from being appended a second time when the user comes back from another
		// screen.
		newlist.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		initData();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_could_news_main);
	}

	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		// Ends the pull animation whether or not the reply is a success; onFailure does the same.
		mScrollView.onRefreshComplete();
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		// The flag is not checked because this screen sends only request 355.
		if (jsonObject.getIntValue("status") == 200) {
			NewsBind(result);
		} else {
			DialogBox.alert(NewsCollectActivity.this, jsonObject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(NewsCollectActivity.this, Config.RequestFailure);
	}
	
	private void NewsBind(String data) {
		JSONObject json = JSON.parseObject(data);
		if (json.getIntValue("status") == 200) {
			// data is a JSON object whose items array holds the rows. If that array is missing or
			// empty, newlist stays empty, but the adapter is still rebound, so the list shows no
			// rows.
			JSONObject pageObj = JSON.parseObject(json.getString("data"));
		    JSONArray pageArr = pageObj.getJSONArray("items");
			if (pageArr != null && pageArr.size() > 0) {
				for (int i = 0; i < pageArr.size(); i++) {
		            // Each element is serialised back to text and parsed into its own object, and
		            // a null result is skipped.
		            JSONObject pageJson = JSON.parseObject(pageArr.get(i).toString());
					if (pageJson != null) {
						int id = pageJson.getIntValue("id");
						String title = pageJson.getString("title");
						String zhaiyao = pageJson.getString("zhaiyao");
						String img_url = pageJson.getString("img_url");
						String add_time = pageJson.getString("add_time");
						String w = pageJson.getString("w");
						String h = pageJson.getString("h");
						NewsCollect new1 = new NewsCollect(id, title, zhaiyao, img_url, add_time, w, h);
						newlist.add(new1);
					}
		        }
			}
			// A new adapter is built on every reply. It wraps the same newlist rather than a copy,
			// so later clear calls reach it.
			mAdapter = new NewsCollectAdapter(this, newlist, R.layout.mation_could_news_listcont);
			prlistview.setAdapter(mAdapter);
			prlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes newlist directly. The detail screen gets the id and
					// iscollect 1 in a bundle under "data", so it opens with the selected icon and
					// a request URL without type=add.
					NewsCollect newModel = newlist.get(position);
					Intent data = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("id", newModel.getId());
					bundle.putInt("iscollect", 1);
					data.putExtra("data", bundle);
					data.setClass(NewsCollectActivity.this, NewsCollectDetialsActivity.class);
					startActivity(data);
				}
			});
		} else {
			DialogBox.alert(NewsCollectActivity.this, json.getString("msg"));
		}
	}
	
	/**
	 * Binds each NewsCollect to a row of the given layout: the image from img_url, then title,
	 * zhaiyao and add_time.
	 */
	private class NewsCollectAdapter extends BaseAdapter {
		private Context mContext;// 上下文
		private int resourceId;// 布局id
		private ArrayList<NewsCollect> newlist;
		private LayoutInflater inflater;

		public NewsCollectAdapter(Context mContext,ArrayList<NewsCollect> newlist, int imgItem) {
			this.mContext = mContext;
			this.newlist = newlist;
			this.resourceId = imgItem;
			this.inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
		}

		public int getCount() {
			return newlist.size();
		}

		public Object getItem(int position) {
			return newlist.get(position);
		}

		/**
		 * The position doubles as the id; the click listener reads newlist by position instead.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			NewsCollect imageItem = (NewsCollect) getItem(position);
			ViewHolder holder;
			// Inflates and caches the four child views only for a new row. Recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.leftnewsimg = (ImageActi) convertView.findViewById(R.id.left_news_img);
				holder.txtnewsconttitle = (TextView) convertView.findViewById(R.id.txt_news_conttitle);
				holder.txtnewscont = (TextView) convertView.findViewById(R.id.txt_news_cont);
				holder.txtnewsdate = (TextView) convertView.findViewById(R.id.txt_news_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(
					imageItem.getImg_url(),
					holder.leftnewsimg);
			holder.txtnewsconttitle.setText(imageItem.getTitle());
			holder.txtnewscont.setText(imageItem.getZhaiyao());
			holder.txtnewsdate.setText(imageItem.getAdd_time());
			return convertView;
		}

		class ViewHolder {
			ImageView leftnewsimg;
			TextView txtnewsconttitle, txtnewscont, txtnewsdate;
		}
	}
	
	/**
	 * Holds one favourite from the list reply; its fields are set only by the constructor.
	 */
	private class NewsCollect implements Serializable{
		private int id;
		public int getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getZhaiyao() {
			return zhaiyao;
		}
		public String getImg_url() {
			return img_url;
		}
		public String getAdd_time() {
			return add_time;
		}
		public String getW() {
			return w;
		}
		public String getH() {
			return h;
		}
		private String title;
		private String zhaiyao;
		private String img_url;
		private String add_time;
		private String w;
		private String h;
		public NewsCollect(int id,String title,String zhaiyao,String img_url,String add_time,String w,String h){
			this.id = id;
			this.title = title;
			this.zhaiyao = zhaiyao;
			this.img_url = img_url;
			this.add_time = add_time;
			this.w = w;
			this.h = h;
		}
	}
	
	private void initData() {
		// Request code 355 comes back as the flag in onSuccess or onFailure. Both of them hide the
		// loading dialog and end the pull.
		_Volley().volleyRequest_GET("/mobileHandle/users/collect.ashx?action=newsList", 355, NewsCollectActivity.this);
	}
}
