/*
 * Loads a project's cooperation companies from the server, turns each into a FrameWork node with
 * its id, parent id and name, and shows them as a tree. The first request is sent from onCreate,
 * and a pull-down sends it again; both replies reach onSuccess under tag 355. Each successful
 * reply rebuilds the node list and the adapter from scratch. Tapping a node returns its id and
 * name to the caller with result code 293 and closes the screen.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SinglePlanNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/***
 * 指定合作公司
 * 
 */
public class DesignatedPartnerCheckActivity extends BaseActivity {
	private ListViewScroll mTree;
	private List<FrameWork> mDatas = new ArrayList<FrameWork>();
	private TreeListViewAdapter mAdapter;
	private PullToRefreshScrollView mScrollView;
	private String url;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// A missing "id" extra yields 0, which is still sent as projectid.
		id = getIntent().getIntExtra("id", 0);
		// Built once, so every pull-down re-requests exactly the same project.
		url = "/mobileHandle/client/myclientdetail.ashx?action=loadcooperationcompany&projectid="
				+ id;
		mTree = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but pull-up only ends the refresh below, so there is
		// no paging.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(mTree, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url, 355, DesignatedPartnerCheckActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_myhander_main);
	}

	@Override
	public void onSuccess(String message, int tag) {
		// Both indicators stop before the tag or status is checked, so an error reply also ends
		// the spinner.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (tag == 355) {// 获取列表
			JSONObject object = Utils.jsonIsTrue(message);
			if (object.getIntValue("status") == 200) {
				// Clearing first makes a pull-down replace the list instead of appending
				// duplicates.
				mDatas.clear();
				// "data" holds an object whose "branchOfficeList" is the array; if the array is
				// null or empty the cleared list gives an empty tree.
				JSONArray array = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("branchOfficeList"));
				if (array != null && array.size() > 0) {
					for (int i = 0; i < array.size(); i++) {
						JSONObject json = JSON.parseObject(array.get(i).toString());
						if (json != null) {
							FrameWork entity = new FrameWork();
							// getIntValue yields 0 for a missing key, so an entry without
							// "parentId" gets parent 0.
							entity.setId(json.getIntValue("id"));
							entity.setpId(json.getIntValue("parentId"));
							MemberInfo info = new MemberInfo();
							info.name = json.getString("name");
							entity.setInfo(info);
							mDatas.add(entity);
						}
					}
				}
				try {
					// If construction throws, the trace is printed and mAdapter keeps its earlier
					// value, null on the first load, which is then set below.
					mAdapter = new SinglePlanNodeSimpleTreeAdapter<FrameWork>(mTree, this, mDatas, 10);
					mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

						@Override
						public void onClick(Node node, int position) {
							Intent intent = new Intent();
							// The name extra comes from the node's MemberInfo, filled from "name"
							// above.
							intent.putExtra("id", node.getId());
							intent.putExtra("name", node.getName().name);
							// The calling screen must check result code 293 to read these extras.
							setResult(293, intent);
							finish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				mTree.setAdapter(mAdapter);
			} else {// 异常
				DialogBox.alert(this, object.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

	@Override
	protected String setTitleString() {
		return "指定合作公司";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}
}
