/*
 * Shows a bottom-anchored dialog listing a project's client projects, loaded page by page, and
 * lets the user pick one or open the create-project screen. The order of use is the constructor,
 * then builder() to inflate the view and create the dialog, list and adapter, then
 * getShareDialog() to store the ids and load page 1, then show(). Server replies come back through
 * onSuccess/onFailure on this same object and fill projectList, the list the adapter was given, so
 * only notifyDataSetChanged is needed. Picking a project sends a broadcast with its id, saves its
 * name through Config, and closes the dialog.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedEditProjectActivity;
import com.mobile.cloudcubic.home.customer.entity.ProjectListEntity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This object is itself the click, item-click, pull-to-refresh and HTTP listener, so every
 * callback shares the fields below.
 */
public class ChoiceOtherProjectUtils implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, HttpManagerIn {
	private Context mContext;
	private Dialog dialog;
	private Display display;
	private LoadingDialog mDialog;
	private PullToRefreshScrollView mScrollView;
	/**
	 * getShareDialog resets pageIndex to 1, so the first load sends page 1. Only page 1
	 * clears the list.
	 */
	private int pageIndex, id, clientId, customerType;
	private ArrayList<ProjectListEntity> projectList = new ArrayList<>();
	private ChoiceOtherProjectAdapter mAdapter;
	private String number;

	public ChoiceOtherProjectUtils(Context context) {
		this.mContext = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Kept only to give the dialog its full screen width in builder().
		display = windowManager.getDefaultDisplay();
		mDialog = new LoadingDialog(mContext, R.style.LodingDialogStyle);
	}

	public ChoiceOtherProjectUtils builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.home_customer_addcustom_news_definedetails_choice_project_utils_main, null);
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);
		// 定义Dialog布局和参数
		dialog = new Dialog(mContext, R.style.InputDialogStyle);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		dialog.setContentView(view);
		view.findViewById(R.id.add_project_linear).setOnClickListener(this);
		ListViewScroll mListView = (ListViewScroll) view.findViewById(R.id.listviewscroll_area_material_view);
		// The context must be an Activity here and below, or the cast throws.
		ScrollConstants.setListViewEmpty(mListView, (Activity) mContext);
		// The adapter holds this same projectList instance, which getDateList fills in place.
		mAdapter = new ChoiceOtherProjectAdapter(mContext, projectList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		final Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = display.getWidth(); // 宽度
		lp.height = Utils.getUISize((Activity) mContext, 1.5); // 高度
		// Together with x = 0 and y = 0, this pins a screen-wide sheet to the bottom edge.
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		return this;
	}

	/**
	 * builder() must have run first, since the reply touches mScrollView and mAdapter. Returns
	 * this so show() can be chained.
	 */
	public ChoiceOtherProjectUtils getShareDialog(int id, String number, int clientId, int customerType) {
		this.id = id;
		this.number = number;
		this.clientId = clientId;
		this.customerType = customerType;
		pageIndex = 1;
		getData();
		return this;
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		setLoadingDiaLog(true);
		mDialog.setText("数据加载中");
		HashMap map = new HashMap<>();
		// The project id goes in the URL and the page number and Config.pageSize go through the
		// paging call; the map stays empty.
		HttpClientManager.getInstance().volleyStringRequest_POST_PAGE("/mobileHandle/client/myclientdetail.ashx?action=clientprojectlist&projectid=" + id, pageIndex, Config.pageSize, 355, map, this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Incremented before sending; onFailure steps it back.
		pageIndex = pageIndex + 1;
		getData();
	}

	@Override
	public void onSuccess(String message, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (tag == 355) {
			JSONObject o = Utils.jsonIsTrue(message);
			if (o.getIntValue("status") == 200) {
				// The full message is parsed again inside getDateList rather than reusing o.
				getDateList(message);
			} else {
				// 异常
				dismiss();
				DialogBox.alert(mContext, o.getString("msg"));
			}
		}
	}

	/**
	 * 
	 * 设置列表数据
	 */
	private void getDateList(String result) {
		JSONObject object = Utils.jsonIsTrue(result);
		// E.g. pages 1 and 2 give page 1's rows followed by page 2's; a pull-down sets page 1
		// again and replaces them.
		if (pageIndex == 1) {
			projectList.clear();
		}
		// Here "data" is the array itself; if it is null nothing is added, but page 1 has still
		// been cleared.
		JSONArray array = JSON.parseArray(object.getString("data"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject json = array.getJSONObject(i);
				if (json != null) {
					ProjectListEntity entity = new ProjectListEntity();
					entity.id = json.getIntValue("id");
					// A value of 1 marks the project that onItemClick refuses to pick.
					entity.isCurrentProject = json.getIntValue("isCurrentProject");
					entity.name = json.getString("projectName");
					entity.address = json.getString("address");
					projectList.add(entity);
				}
			}

		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Object error, int tag) {
		// A failed request stops the spinners, and a failed pull-up steps the page back so it is
		// asked for again. No message is shown and the list is kept.
		if (pageIndex > 1) {
			pageIndex = pageIndex - 1;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
	}

	/**
	 * loading 窗口
	 **/
	private void setLoadingDiaLog(boolean type) {
		if (mDialog == null)
			return;
		if (type) {
			mDialog.show();
		} else {
			mDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the create-project button is registered with this listener.
		switch (v.getId()) {
		case R.id.add_project_linear:// 立即创建项目
			Intent intent = new Intent(mContext, CustomerDefinedEditProjectActivity.class);
			intent.putExtra("projectId", id);
			intent.putExtra("number", number);
			intent.putExtra("clientId", clientId);
			intent.putExtra("customerType", customerType);
			// The dialog stays open behind the started screen.
			mContext.startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the current project does nothing and leaves the dialog open.
		if (projectList.get(position).isCurrentProject == 1) {
			return;
		}
		// Any receiver registered for this action gets the chosen project's id and its flag.
		mContext.sendBroadcast(new Intent("com.cloudcubic.mobile.refresh_choice").putExtra("id", projectList.get(position).id).putExtra("isCurrentProject", projectList.get(position).isCurrentProject));
		try {
			// A failure here is only printed, so the dialog still closes.
			Config.setCameraProjectAddress(mContext, projectList.get(position).name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismiss();
	}

	public void show() {
		// Any exception from showing, including a null dialog before builder(), is caught and
		// ignored.
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	public void dismiss() {
		// Exceptions are ignored here too, so the error path in onSuccess can call this whether or
		// not the dialog is showing.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
