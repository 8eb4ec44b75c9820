/*
 * Shows a paged news list and opens a tapped item in NewsinfoActivity. Each request asks for page
 * index with Config.pageSize items and uses code 355. Pull-down resets to page 1 and clears the
 * list, and pull-up moves to the next page and appends. setlist puts a top entry (item type 1)
 * first whenever the list is empty, then appends the page's items as type 0 and refreshes the
 * adapter.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.adapter.NewsAdapter;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.information.entity.NewsResult;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListViewScroll prlistview;
	private ArrayList<NewsModel> newlist;
	private NewsAdapter listAdapter;
	private PullToRefreshScrollView mScrollView;
	/**
	 * One-based page number. Pull-up increments it before the request, and pull-down resets it to
	 * 1.
	 */
	private int index=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		prlistview = (ListViewScroll) findViewById(R.id.could_news_mainlist);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		newlist=new ArrayList<NewsModel>();
		listAdapter=new NewsAdapter(this,newlist);
		prlistview.setAdapter(listAdapter);
		ScrollConstants.setListViewEmpty(prlistview,this);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				index=1;
				// Clearing the list lets setlist add the top entry again on the fresh first page.
				newlist.clear();
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				index++;
				initData();
			}
		});
		prlistview.setOnItemClickListener(this);
		registerForContextMenu(prlistview);
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

		// Position 0 is the top entry whenever the list holds one, so list items start at position
		// 1.
		NewsModel nm=newlist.get(index);
        Bundle bd = new Bundle();
        Bundle bds = new Bundle();
        // The whole model goes under a serializable key, while id and iscollect go in the "data"
        // bundle.
        bd.putSerializable("com.tutor.objecttran.ser", nm);
        bds.putInt("id",nm.getId());
        bds.putInt("iscollect", nm.getIscollect());
        Intent intent = new Intent();
		intent.putExtras(bd);
		intent.putExtra("data", bds);
        intent.setClass(NewsActivity.this, NewsinfoActivity.class);

        startActivity(intent);

	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_could_news_main);
	}

	@Override
	protected String setTitleString() {
		return "新闻";
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onSuccess(String result, int id) {
		setLoadingDiaLog(false);
		JSONObject obj = Utils.jsonIsTrue(result);
		// On success setlist stops the refresh, and on any other status it is stopped here before
		// the server's msg is shown.
		if (obj.getIntValue("status") == 200) {
			setlist(JSON.parseObject(result,NewsResult.class));
		}else{
			mScrollView.onRefreshComplete();
			DialogBox.alert(this,obj.getString("msg"));
		}
	}
	@Override
	public void onFailure(Object result, int id) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, result);
	}
	public void setlist(NewsResult newsdate){
		// An empty list means this is the first page. The top entry uses the top title as its top
		// title, title and text.
		if(newlist.size()==0){
			newlist.clear();
			NewsModel newtop=new NewsModel();
			newtop.setItemType(1);
			newtop.setId(newsdate.top.id);
			newtop.settoptitle(newsdate.top.title);
			newtop.setIscollect(newsdate.top.iscollect);
			newtop.settopimg(newsdate.top.img_url);
			newtop.settoptitme(newsdate.top.add_time);
			newtop.setTitle(newsdate.top.title);
			newtop.setText(newsdate.top.title);
			newlist.add(newtop);
		}
		if(newsdate.data.items != null) {
			for (int i = 0; i < newsdate.data.items.size(); i++) {
				NewsModel ne = new NewsModel();
				ne.setDate(newsdate.data.items.get(i).add_time);
				ne.setImgurl(newsdate.data.items.get(i).img_url);
				ne.setItemType(0);
				ne.setText(newsdate.data.items.get(i).zhaiyao);
				ne.setIscollect(newsdate.data.items.get(i).iscollect);
				ne.setTitle(newsdate.data.items.get(i).title);
				ne.setId(newsdate.data.items.get(i).id);
				newlist.add(ne);
			}
		}

		// The top entry is added whenever the list was empty, so the list is never empty here.
		// Each success therefore refreshes the adapter and ends the pull.
		if(newlist.size()>0) {
			listAdapter.setDataSource(newlist);
			listAdapter.notifyDataSetChanged();
			mScrollView.onRefreshComplete();
		}
	}
	private void initData(){
		setLoadingDiaLog(true);
		 _Volley().volleyRequest_GET("/mobileHandle/news/news.ashx?action=newList&channelid=1&page_index="+index+"&page_size="+ Config.pageSize, 355, this);
	}
}
