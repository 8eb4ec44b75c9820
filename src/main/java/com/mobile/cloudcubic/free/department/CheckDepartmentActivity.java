/*
 * Lets the user pick one department from a server-side list and hands the choice back to another
 * screen. onCreate sends a GET request tagged 355, and pull-down refresh sends it again; onSuccess
 * passes the reply to Bind, which rebuilds mDepartList, the list that mDepartAdapter displays.
 * onItemClick keeps at most one row checked and records its id and name in selectId and
 * selectName. The operation button in onIntentClick sends those two values in an AddSetUp
 * broadcast and then removes the activity from SysApplication.
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.CheckDepartmentAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**上级部门
 *
 */
public class CheckDepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll department_list;
	private CheckDepartmentAdapter mDepartAdapter;
	/**
	 * Shared with mDepartAdapter: Bind clears and refills this same list object, so the adapter
	 * picks up new rows once notifyDataSetChanged is called.
	 */
	private List<Department> mDepartList = new ArrayList<Department>();
	/**
	 * Read from the launching intent and 0 when absent; in that case the first load leaves the
	 * departmentId parameter out.
	 */
	private int departmentId;  
	/**
	 * 0 means nothing is chosen; onIntentClick refuses to confirm while it is 0.
	 */
	private int selectId=0;//被选中id
	private String selectName;//被选中部门名称
	private String mTitleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		departmentId = getIntent().getIntExtra("departmentId", 0);
		mTitleName=getIntent().getStringExtra("name");
		if(mTitleName!=null&&!mTitleName.equals("")){
			setTitleContent(mTitleName);
		}
		setOperationContent( "选择");
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down always appends departmentId, even when it is 0, unlike the first load
				// further down.
				_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId="+departmentId, 355, CheckDepartmentActivity.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// There is no paging here, so pull-up only ends the refresh animation.
				mScrollView.onRefreshComplete();
			}
		});
		department_list=(ListViewScroll) findViewById(R.id.deparment_list);//部门列表
		ScrollConstants.setListViewTextEmpty(department_list, this);
		mDepartAdapter=new CheckDepartmentAdapter(this, mDepartList);
		department_list.setAdapter(mDepartAdapter);
		department_list.setOnItemClickListener(this);
		// The dialog is hidden again in onSuccess or onFailure.
		setLoadingDiaLog(true);
		if(departmentId>0){
			_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId="+departmentId, 355, this);
		}else{
			_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_department_checkdepartment_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		if(selectId==0){
			ToastUtils.showShortToast(this, "请选择一个部门");
			return;
		}
		// The choice leaves as a broadcast with action AddSetUp rather than through setResult, so
		// it only reaches a receiver registered for that action.
		Intent intent=new Intent();
		intent.putExtra("departmentId", selectId);
		intent.putExtra("name", selectName);
		intent.setAction("AddSetUp");
		sendBroadcast(intent);
		// Undoes the addActivity registration made in onCreate.
		SysApplication.getInstance().removeActivity(CheckDepartmentActivity.class);
	}

	@Override
	protected String setTitleString() {
		return "选择上级部门";
	}

	@Override
	public void onSuccess(String result, int tag) {
		// Both callbacks clear the dialog and the refresh state first, so a pull-down does not
		// stay spinning on either outcome.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (tag == 355) {
			Bind(result);
		}
	}

	@Override
	public void onFailure(Object result, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, result);
	}

	public void Bind(String result) {
		// Expects status, data and data.rows, where each row carries id, name and personCount. On
		// status 200 the list is rebuilt with every item unchecked; any other status shows msg
		// through alertFins.
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") == 200) {
			mDepartList.clear();
			JSONObject strObject = JSON.parseObject(jsonObject.getString("data"));
			JSONArray jsonArray = JSON.parseArray(strObject.getString("rows"));
			if(jsonArray!=null){
				if(jsonArray.size()>0){
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
						// Rows that parse to null are skipped, so the list can be shorter than
						// rows.
						if (obj != null) {
							Department department=new Department();
							department.id=obj.getIntValue("id");
							department.name=obj.getString("name");
							department.number=obj.getIntValue("personCount");
							department.checkId=0;
							mDepartList.add(department);
						}
					}
				}
			}
			// An empty result hides the list view instead of drawing zero rows.
			if(mDepartList.size()==0){
				department_list.setVisibility(View.GONE);
			}else{
				department_list.setVisibility(View.VISIBLE);
				mDepartAdapter.notifyDataSetChanged();
			}
		} else {
			DialogBox.alertFins(this, jsonObject.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Department department=mDepartList.get(position);
		// Tapping the checked row unchecks it and clears the selection. Tapping any other row
		// unchecks all rows first, so with A checked, tapping B leaves only B checked and sets
		// selectId to B.id.
		if(department.checkId==1){
			department.checkId=0;
			selectId=0;
			selectName="";
		}else{
			for (int i = 0; i <mDepartList.size(); i++) {
				Department departments=mDepartList.get(i);
				departments.checkId=0;
			}
			department.checkId=1;
			selectId=department.id;
			selectName=department.name;
		}
		mDepartList.set(position, department);
		// Redraws the rows so the adapter shows the new checkId flags.
		mDepartAdapter.notifyDataSetChanged();
	}
}
