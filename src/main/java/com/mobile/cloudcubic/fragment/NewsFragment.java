/*
 * Shows a paged news list with pull-to-refresh in both directions. Each load calls initData, which
 * sends a GET for the current page. onSuccess parses the reply into setlist, which appends rows to
 * the list the adapter shares, and onFailure rolls the page back. The index field is the shared
 * page cursor: pull-down resets it to 1 and clears the rows, pull-up advances it, and a static
 * flag checked in onResume forces a fresh reload from page 1. Tapping a row opens the detail
 * screen for that item.
 */
package com.mobile.cloudcubic.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.information.adapter.NewsAdapter;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.information.entity.NewsResult;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private NewsAdapter listAdapter;
	private ArrayList<NewsModel> newlist;
	private ListViewScroll prlistview;//新闻列表
	/**
	 * Page cursor starting at 1, sent as page_index and kept in step with the rows already shown.
	 */
	private int index=1;
	private PullToRefreshScrollView mScrollView;// 整个滚动控件

	@Override
	protected String setTitleString() {
		return "新闻";
	}
	@Override
	protected void onIntentClick(View view) {
	}
	@Override
	protected void onBackClick(View view) {
	}
	@Override
	public void onResume() {
		super.onResume();
		// Utils.MAIN_NEWS is shared static state. A value of 1 triggers one full reload and is
		// reset to 2, so later resumes keep the current rows until something sets it to 1 again.
		if(Utils.MAIN_NEWS==1){
			Utils.MAIN_NEWS=2;
			newlist.clear();
			listAdapter.notifyDataSetChanged();
			index=1;
			initData();
		}
	}
	@Override
	public void onSuccess(String result, int mark) {
		setLoadingDiaLog(false);
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		// Only status 200 reaches setlist. Any other status ends the refresh animation here and
		// shows the server's msg text.
		if (jsonObject.getIntValue("status") == 200) {
			setlist(JSON.parseObject(result, NewsResult.class));
		} else {
			mScrollView.onRefreshComplete();
			DialogBox.alert(getActivity(), jsonObject.getString("msg"));
		}
	}
	@Override
	public void onFailure(Object error, int mark) {
		setLoadingDiaLog(false);
		// Rolls back the page advanced by a failed pull-up, so the next pull-up retries it: if
		// page 3 fails, index returns to 2 and the next pull-up asks for 3 again. Page 1 is never
		// lowered.
		if (index > 1) {
			index--;
		}
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}
	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mation_could_news_main, container, false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
		}
		newlist=new ArrayList<NewsModel>();
		prlistview=(ListViewScroll)view.findViewById(R.id.could_news_mainlist);
		mScrollView = view.findViewById(R.id.pullScrollview);
        listAdapter=new NewsAdapter(getActivity(), newlist);
		prlistview.setAdapter(listAdapter);
		ScrollConstants.setListViewEmpty(prlistview, getActivity());
		// Mode BOTH enables both pull-down and pull-up, which the listener below handles.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing the rows before loading makes setlist treat the reply as a first page
                // and insert the headline row again.
                index = 1;
                newlist.clear();
                listAdapter.notifyDataSetChanged();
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
		return view;
	}
	/**
	 * 填充新闻列表，首次加载时先加入头条
	 * @param newsdate
	 */
	public void setlist(NewsResult newsdate){
		// An empty list means a first page, so the top headline is added first as item type 1.
		// Later pages find rows present and only append.
		if(newlist.size()==0){
			newlist.clear();
			NewsModel model=new NewsModel();
			model.setItemType(1);
			model.setId(newsdate.top.id);
			model.settoptitle(newsdate.top.title);
			model.setIscollect(newsdate.top.iscollect);
			model.settopimg(newsdate.top.img_url);
			model.settoptitme(newsdate.top.add_time);
			newlist.add(model);
		}

		// Regular items use item type 0 and go after any rows already loaded, so page order
		// follows request order.
		if(newsdate.data.items!=null){
			for (int i = 0; i < newsdate.data.items.size(); i++) {
				NewsModel models=new NewsModel();
				models.setDate(newsdate.data.items.get(i).add_time);
				models.setImgurl(newsdate.data.items.get(i).img_url);
				models.setItemType(0);
				models.setText(newsdate.data.items.get(i).zhaiyao);
				models.setIscollect(newsdate.data.items.get(i).iscollect);
				models.setTitle(newsdate.data.items.get(i).title);
				models.setId(newsdate.data.items.get(i).id);
				newlist.add(models);
			}
		}
		if(newlist.size() > 0){
			listAdapter.setDataSource(newlist);
			listAdapter.notifyDataSetChanged();
            mScrollView.onRefreshComplete();
		}
	}
	private void initData() {
		setLoadingDiaLog(true);
		int channelid = 1;
		// The channel is fixed at 1 and the page size comes from Config. 355 is the request mark,
		// which onSuccess does not inspect.
		_Volley().volleyRequest_GET(
				"/mobileHandle/news/news.ashx?action=newList&channelid=" + channelid + "&page_index=" + index + "&page_size=" + Config.pageSize,
				355, this);
	}

	@SuppressWarnings("unused")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsModel models=new NewsModel();
		models= newlist.get(position);
		Bundle bundle = new Bundle();
		Bundle data = new Bundle();
		// The whole model travels serialized under the key com.tutor.objecttran.ser, while the id
		// and collect state go in a nested Bundle under data.
		bundle.putSerializable("com.tutor.objecttran.ser", models);
		data.putInt("id", models.getId());
		data.putInt("iscollect", models.getIscollect());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.putExtra("data", data);
		intent.setClass(getActivity(), NewsinfoActivity.class);
		startActivity(intent);
	}


}
