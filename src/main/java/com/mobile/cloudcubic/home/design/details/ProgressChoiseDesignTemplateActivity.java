/*
 * Lists design progress templates, lets the user check several, preview one template's steps in a
 * bottom popup, and post the checked IDs so a project gets steps from them. Every response returns
 * to onSuccess and is routed by request code. 355 is the template list (loaded in onCreate, on
 * pull-down and on the "ChecktemplateEdit" event), 732 is one template's details (requested
 * through the adapter's setRequestDetails callback) and 357 is the add-by-template post. The
 * template nodes' checkId, selectlist and selectName are shared between the item click, the detail
 * popup and the submit button. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressChoiseDesignTemplateDetailsAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressChoseTemplateAdapter;
import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressChoiseDesignTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener,ProgressChoseTemplateAdapter.FindTemplateDetails{
	private PullToRefreshScrollView mScrollView;
	private SideslipListView department_list;
	private ProgressChoseTemplateAdapter mDepartAdapter;
	/**
	 * Template nodes shown in the main list; checkId is 1 when checked and 0 when not.
	 */
	private List<TemplateNode> mDepartList = new ArrayList<TemplateNode>();
	/**
	 * Steps of the template currently shown in the popup, refilled by each 732 response.
	 */
	private List<TemplateDetails> mList = new ArrayList<TemplateDetails>();
	
	private int selectId = 0;
	/**
	 * Title for the detail popup; set by setRequestDetails and by checking an item, and cleared by
	 * unchecking one.
	 */
	private String selectName = "";
	/**
	 * IDs of the checked templates in the order they were checked; it is what the submit button
	 * sends.
	 */
	private List<Integer> selectlist = new ArrayList<Integer>();
	private int projectId;
	
	private Button mCheckTemplateBtn;
	private PopupWindow mPopupWindow;
	private ListView mTemplateList;
	private TextView mTemplateName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		EventBus.getDefault().register(this);
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down reloads the whole template list, and Bind then clears every check.
				setLoadingDiaLog(true);
				//获取设计进度模板列表
				_Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplate", 355, ProgressChoiseDesignTemplateActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up only ends the refresh animation; there is no paging.
				mScrollView.onRefreshComplete();
			}
			
		});
		
		department_list= (SideslipListView) findViewById(R.id.template_list);
		mCheckTemplateBtn = (Button) findViewById(R.id.check_template_btn);
		mCheckTemplateBtn.setOnClickListener(this);
		ScrollConstants.setListViewEmpty(department_list, this);
		mDepartAdapter = new ProgressChoseTemplateAdapter(this, mDepartList);
		department_list.setAdapter(mDepartAdapter);
		department_list.setOnItemClickListener(this);
		mDepartAdapter.setFindTemplateLis(this);
		
		LayoutInflater mLayoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = mLayoutInflater.inflate(R.layout.home_design_details_progress_choisedesigntemplate_dialog, null);
		mTemplateName = (TextView)  convertView.findViewById(R.id.design_project_title);
		mTemplateList = (ListView)  convertView.findViewById(R.id.template_list);
		ScrollConstants.setListViewEmpty(mTemplateList, this);
		mPopupWindow = new PopupWindow(convertView, Utils.getUISize(this, 1.0),Utils.getUISize(this, 0.9));
		mPopupWindow.setFocusable(true);  
		mPopupWindow.setOutsideTouchable(true);//设置外部获取焦点  
		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The first list load; its response arrives in onSuccess as 355.
		setLoadingDiaLog(true);
		//获取设计进度模板列表
		_Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplate", 355, this);
		
	}
	
	/**
	 * Delivered on the main thread by EventBus; "ChecktemplateEdit" reloads the list, and Bind
	 * then drops the current selection.
	 */
	public void onEventMainThread(String msg){
		if(msg.equals("ChecktemplateEdit")){
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplate", 355, ProgressChoiseDesignTemplateActivity.this);
		}
	}
	
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			EventBus.getDefault().unregister(this);
		}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_progress_templatelist_activity);
	}

	@Override
	protected String setTitleString() {
		// App pack type 13 gets its own title wording; every other type gets the progress title.
		if(ProjectDisUtils.getAppPackType() == 13){
			return "选择设计可视模板";
		}
		return "选择设计进度模板";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// The loading dialog and refresh animation are ended for every response, not just for list
		// loads.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if(requestCode == 355){
			Bind(result);
		}else if(requestCode == 732){
			getTemplateData(result);
		}else if(requestCode == 357){//新增步骤请求
			JSONObject object = Utils.jsonIsTrue(result);
			if (object.getIntValue("status") == 200) {
				// On success, a broadcast tells the progress screen to reload, and then the
				// closing dialog is shown.
				BRConstants.sendBroadcastActivity(ProgressChoiseDesignTemplateActivity.this,new String[]{"ProgressFragmentReceiver"},true);
				DialogBox.alertFins(ProgressChoiseDesignTemplateActivity.this, object.getString("msg"));
			}else{
				DialogBox.alert(ProgressChoiseDesignTemplateActivity.this, object.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(ProgressChoiseDesignTemplateActivity.this, error);
	}

	/**
	 * Rebuilds the template list with every node unchecked and resets selectId and selectlist.
	 */
	public void Bind(String result){
	    // selectName is not reset here, and on a non-200 status the existing list and selection
	    // are left as they were.
	    JSONObject object = Utils.jsonIsTrue(result);
		if (object.getIntValue("status") == 200) {//成功后操作
			mDepartList.clear();
			selectlist.clear();
			selectId = 0;
	        JSONObject jsonobject2 = JSON.parseObject(object.getString("data"));
	        JSONArray  jsonarry=JSON.parseArray(jsonobject2.getString("rows"));
		    if (jsonarry != null) {
				for(int i=0;i<jsonarry.size();i++){
					// Entries that parse to null are skipped.
					JSONObject jo=JSON.parseObject(jsonarry.get(i).toString());
					if(jo != null){
					TemplateNode mTemplateNode = new TemplateNode();
					mTemplateNode.id = jo.getIntValue("id");
					mTemplateNode.name = jo.getString("name");
					mTemplateNode.checkId = 0;
					mDepartList.add(mTemplateNode);
					}
				}
		    }
		    // An empty result only hides the list; the adapter is not notified.
		    if(mDepartList.size() == 0){
		    	department_list.setVisibility(View.GONE);
		    }else{
		    	department_list.setVisibility(View.VISIBLE);
		    	mDepartAdapter.notifyDataSetChanged();
		    }
		}else {
			DialogBox.alertFins(ProgressChoiseDesignTemplateActivity.this, object.getString("msg"));
		}
	}
	
	/**
	 * Builds the popup for one template: the server's "isWorkFlow" is stored as approval and
	 * "memo" as remark.
	 */
	public void getTemplateData(String result){
		JSONObject object = Utils.jsonIsTrue(result);
		if(object.getIntValue("status") == 200){
			mList.clear();
			JSONObject jsonObject = JSON.parseObject(object.getString("data"));
			JSONArray  jsonarry = JSON.parseArray(jsonObject.getString("rows"));
			if(jsonarry != null) {
				for(int i = 0;i<jsonarry.size();i++){
					JSONObject jo = JSON.parseObject(jsonarry.get(i).toString());
					if(jo != null){
						TemplateDetails details = new TemplateDetails();
						details.id = jo.getIntValue("id");
						details.name = jo.getString("name");
						details.time = jo.getString("time");
						details.approval = jo.getIntValue("isWorkFlow");
						details.formName = jo.getString("formName");
						details.remark = jo.getString("memo");
						mList.add(details);
					}
				}
			}
			// selectName was set in setRequestDetails just before the request, so the popup title
			// names the template whose details were asked for.
			mTemplateName.setText(selectName);
			// A new adapter is made for each response rather than reusing one.
			mTemplateList.setAdapter(new ProgressChoiseDesignTemplateDetailsAdapter(ProgressChoiseDesignTemplateActivity.this, mList));
			// Anchored to the scroll view at the bottom of the window.
			mPopupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
		}else{
			DialogBox.alert(ProgressChoiseDesignTemplateActivity.this, object.getString("msg"));
		}
	}

	 @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.check_template_btn:
				// Nothing is posted when no template is checked.
				if(selectlist.size() == 0){
					ToastUtils.showShortToast(ProgressChoiseDesignTemplateActivity.this, "请选择一个模板");
					return;
				}
				String typeid = "";
				// Joins the IDs in check order, for example a selectlist of [3, 8] gives "3,8".
				for(int i=0;i<selectlist.size();i++){
					if(TextUtils.isEmpty(typeid)){
						typeid = typeid + String.valueOf(selectlist.get(i));
					}else{
						typeid = typeid+","+String.valueOf(selectlist.get(i));
					}
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("typeid", typeid);
				setLoadingDiaLog(true);
				// typeid goes in both the query string and the form body; the reply arrives as
				// 357.
				_Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=additembytemplate&typeid="+typeid+"&projectid="+projectId, 357, map, ProgressChoiseDesignTemplateActivity.this);
				break;
			}
		}

	/**
	 * Toggles one template. Unchecking removes its first matching ID from selectlist and clears
	 * selectId and selectName even if other templates stay checked. Checking appends the ID, for
	 * example checking 5 then 2 gives [5, 2], and unchecking 5 then leaves [2].
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TemplateNode mTemplateNode = mDepartList.get(position);
		if(mTemplateNode.checkId == 1){
			mTemplateNode.checkId = 0;
			selectId = 0;
			selectName = "";
			for (int i = 0; i < selectlist.size(); i++) {
				if(mTemplateNode.id == selectlist.get(i)){
					selectlist.remove(i);
					break;
				}
			}
		}else{
			mTemplateNode.checkId = 1;
			selectId = mTemplateNode.id;
			selectName = mTemplateNode.name;
			selectlist.add(mTemplateNode.id);
		}
		mDepartList.set(position, mTemplateNode);
		mDepartAdapter.notifyDataSetChanged();
	}

	@Override
	public void setRequestDetails(int position) {
		setLoadingDiaLog(true);
		selectName = mDepartList.get(position).name;
		HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplatedetail&typeid="+mDepartList.get(position).id, 732, this);
	}
	
}
