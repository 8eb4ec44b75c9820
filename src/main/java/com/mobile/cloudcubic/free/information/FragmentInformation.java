/*
 * Shows one category of company news as a list that pages downward, and opens a detail screen on
 * tap. `newInstance` stores the category id and title in the arguments. The "内部新闻" tab loads in
 * `onCreate`; every other tab loads in `executeLoad`, so each starts with exactly one request.
 * Pull-down and list broadcasts reload page 1, and pull-up asks for the next page. A failed
 * request steps the page number back. Every request uses code 355, so all responses reach
 * `setContent`, which replaces the list on page 1 and appends on later pages.
 */
package com.mobile.cloudcubic.free.information;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.free.adapter.InformationAdapter;
import com.mobile.cloudcubic.free.entity.Information;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerOnItemListener;

import java.util.ArrayList;
import java.util.List;

/** 公司资讯*/
public class FragmentInformation extends SingleBaseFragment implements RefreshRecyclerOnItemListener,
		PullToRefreshBase.OnRefreshListener2,HttpManagerIn{
	private PullToRefreshScrollView mScrollView;  
	private ImageView nocontentImg;//没有内容显示图片
	private String title;
	private RecyclerView gencenter_list;
	/**
	 * Backing list shared with `InformationAdapter`; it is changed in place and then followed by
	 * `notifyDataSetChanged`.
	 */
	private List<Information> setEntity = new ArrayList<Information>();
	//适配器
	private InformationAdapter adapter;
	//分页当前页
	private int pageIndex = 1;
	//分页单页显示条数
	private int pageSize = 20;
	private int id;
	/**
	 * Set once `regFilter` has registered `mReceiver`; `onDestroy` unregisters only when it is
	 * true.
	 */
	private boolean isRegrise=false;
	public FragmentInformation() {
    }
	/**
	 * Keeping id and title in the arguments Bundle lets them be read back when the fragment is
	 * recreated.
	 */
	public static FragmentInformation newInstance(int id,String title) {
    	Bundle args = new Bundle();
		args.putInt("id", id);
    	args.putString("title", title);
    	FragmentInformation fragment = new FragmentInformation();
        fragment.setArguments(args);
        return fragment;
    }
	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.free_information_information_all_fragment, container, false);
		Bundle args = getArguments();
		if (args != null) {
			id = args.getInt("id");
			title = args.getString("title");
		}
		initView(view);
		// The "内部新闻" tab fetches here, while `executeLoad` skips that title, so this tab is never
		// requested twice on first display.
		if(title.equals("内部新闻")){
			setLoadingDiaLog(true);
			HttpClientManager.getInstance().volleyRequest_GET(
					"/newmobilehandle/NewsInfos.ashx?action=list&typeid="+ id +
					"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, this);
		}
		return view;
	}
	@Override
	protected void executeLoad() {
		// 首个页签在 onCreateView 之前就已可见并加载, 先读参数
		if (title==null && getArguments() != null) {
			id = getArguments().getInt("id");
			title = getArguments().getString("title");
		}
		// Without a title the category is unknown, so no request is sent.
		if (title==null) {
			return;
		}
		// Mirrors the check in `onCreate`: every title other than "内部新闻" makes its first request
		// here.
		if(!title.equals("内部新闻")){
			setLoadingDiaLog(true);
			HttpClientManager.getInstance().volleyRequest_GET(
					"/newmobilehandle/NewsInfos.ashx?action=list&typeid="+ id +
							"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		regFilter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegrise) {
			requireActivity().unregisterReceiver(mReceiver);
		}
	}
	//注册刷新列表的广播
	public void regFilter() {
		IntentFilter intentF = new IntentFilter();
		intentF.addAction("FreeInformation");
		// Two actions are accepted. A plain "FreeInformation" broadcast reloads every news
		// fragment, while an id-suffixed action reloads only that category. For example, id 5 also
		// listens for "FreeInformation5".
		intentF.addAction("FreeInformation" + id);
		getActivity().registerReceiver(mReceiver, intentF);
		isRegrise=true;
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("FreeInformation" + id) || intent.getAction().equals("FreeInformation")) {
				// Resetting to page 1 makes `setContent` clear the list, so the reload replaces
				// the rows rather than appending to them.
				pageIndex = 1;
				setLoadingDiaLog(true);
				HttpClientManager.getInstance().volleyRequest_GET(
						"/newmobilehandle/NewsInfos.ashx?action=list&typeid="+ id +
								"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, FragmentInformation.this);
			}
		}
	};
	private void initView(View view) {
		gencenter_list = (RecyclerView)view.findViewById(R.id.gencenter_list);
		nocontentImg = (ImageView) view
				.findViewById(R.id.nocontent_img);
		// The empty-state image's height comes from `Utils.getUISize` with factor 0.54; its width
		// fills the parent.
		nocontentImg
				.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, Utils
								.getUISize(getActivity(), 0.54)));
		mScrollView=(PullToRefreshScrollView)view.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);
		adapter = new InformationAdapter(getActivity(),setEntity);
		adapter.setIsLayoutType(false);
		adapter.setOnItemClickListener(this);
		LinearLayoutManager mLayoutManager=new LinearLayoutManager(getActivity());
		gencenter_list.setLayoutManager(mLayoutManager);
		gencenter_list.setAdapter(adapter);
	}
	/**
	 * Bound to the looper of the thread that creates the fragment, so the delayed runnable runs on
	 * that same thread.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	@Override
	public void onItemClick(int position) {
		setLoadingDiaLog(true);
		//延时隐藏加载框
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mGoneDialog();
			}
		}, 3500);
		Intent intent=new Intent(getActivity(),NewsDetailsActivity.class);
		// The position comes from the adapter and indexes `setEntity` directly, so it must match
		// the list as the adapter last saw it.
		intent.putExtra("newsId",setEntity.get(position).id);
		intent.putExtra("title",setEntity.get(position).name);
		getActivity().startActivity(intent);
	}
	private void mGoneDialog() {
		setLoadingDiaLog(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		setLoadingDiaLog(true);
		HttpClientManager.getInstance().volleyRequest_GET(
				"/newmobilehandle/NewsInfos.ashx?action=list&typeid="+ id +
						"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With a page size of 20, going from page 1 to 2 requests the second block of 20 rows,
		// which `setContent` then appends.
		pageIndex += 1;
		setLoadingDiaLog(true);
		HttpClientManager.getInstance().volleyRequest_GET(
				"/newmobilehandle/NewsInfos.ashx?action=list&typeid="+ id +
						"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, this);
	}

    @Override
	public void onSuccess(String str,int what) {
		// Any exception from hiding the dialog is swallowed, so the refresh still completes and
		// the response is still parsed.
		try {
			setLoadingDiaLog(false);
		} catch (Exception e) {
		}
		mScrollView.onRefreshComplete();
		if (what == 355) {
			setContent(str);
		}
    }
    @Override
	public void onFailure(Object error,int what) {
		try {
			setLoadingDiaLog(false);
		} catch (Exception e) {
		}
		mScrollView.onRefreshComplete();
		// Undoes the increment from pull-up so the next pull-up asks for the same page again. For
		// example, a failed request for page 3 sets the index back to 2. Page 1 is never lowered.
		if (what == 355 && pageIndex > 1) {
			pageIndex -= 1;
		}
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

	/**
	 * 填充数据
	 * 
	 * @param as
	 */
	private void setContent(String as) {
		JSONObject json = null;
		json = Utils.jsonIsTrue(as);
		if(json.getIntValue("status")==200){
		// Only page 1 clears the list; later pages append to it, so rows add up across pull-ups.
		if(pageIndex==1){
			setEntity.clear();
		}
		JSONObject data = JSON.parseObject(json.getString("data"));
		JSONArray jsonArray=JSON.parseArray(data.getString("rows"));
		// A missing "rows" array adds nothing. On page 1 this leaves the list empty, and the
		// empty-state image is then shown.
		if (jsonArray!=null) {
			for(int i=0;i<jsonArray.size();i++){
				JSONObject job = JSON.parseObject(jsonArray.get(i).toString());
				Information obj = new Information();
				obj.id = job.getIntValue("id");//资讯id
				obj.name = job.getString("name");//资讯名称
				obj.content = job.getString("content");//内容
				obj.userName = job.getString("userName");//发布者
				obj.createTime = job.getString("createTime");//发布时间
				obj.isRead = job.getIntValue("isRead");//是否已读
				obj.isExmine = job.getIntValue("status");//审核状态
				obj.isgq = job.getIntValue("isOverdue");//是否过期
				setEntity.add(obj);
			  }
		    }
		// Switches between the empty-state image and the list based on the total row count, not on
		// this page's rows.
		if (setEntity.size() == 0) {
			nocontentImg.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		} else {
			nocontentImg.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		  }
		  adapter.notifyDataSetChanged();
		}else{
			// On a non-200 status the server's message is shown, and the page index is left as it
			// is. The view state is then recomputed from the rows already held.
			DialogBox.alert(getActivity(), json.getString("msg"));
			if (setEntity.size() == 0) {
				nocontentImg.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontentImg.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
		}
	}

}
