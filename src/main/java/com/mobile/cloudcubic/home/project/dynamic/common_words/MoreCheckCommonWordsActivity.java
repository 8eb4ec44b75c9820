/*
 * Shows a paged, pull-to-refresh list of reply phrases for one type, lets the user tick several
 * and delete them in one request, and starts MoreAddCommonLanguageActivity to edit editable rows.
 * getData requests a page with code 355, and onSuccess either replaces or extends wordslist,
 * refreshes the adapter and posts the list on EventBus. selIds holds the ticked ids as strings and
 * is shared by the select-all action, row clicks, the adapter's check icons and the delete
 * confirmation. A successful delete (code 20872) posts "Follow", clears the selection and reloads
 * page one. A "Choose" event also reloads page one.
 */
package com.mobile.cloudcubic.home.project.dynamic.common_words;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择常用语--更多-多选
 */
public class MoreCheckCommonWordsActivity extends BaseActivity implements
		View.OnClickListener{
	private Context context = this;
	private EditeAndDeleteAdapter mAdapter;
	/**
	 * The adapter holds this same list object, so it must be cleared and filled in place, never
	 * reassigned, or the list view stops tracking it.
	 */
	private ArrayList<FollowUpWords> wordslist = new ArrayList<>();
	/**
	 * Recomputed from selIds at the start of every onIntentClick, so its stored value only matters
	 * inside that call.
	 */
	private boolean isSelectAll = false;
	private TextView deletetxTx;
	private Button deleteBt;
	private ListViewScroll mListScroll;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Ids are kept as strings so that contains and remove match by equals on ""+id; remove(String)
	 * removes the element, not an index.
	 */
	private List<String> selIds = new ArrayList<String>();
	/**
	 * A value of 1 makes onSuccess replace the list; higher values append the next page.
	 */
	private int pageIndex = 1;//页数
	/**
	 * Read from the intent with default 0 and sent as both type and fromtype in the list request.
	 */
	private int typeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Pairs with unregister in onDestroy; string events arrive in onEventMainThread.
		EventBus.getDefault().register(this);
		init();
	}
	private void init() {	
		deletetxTx = (TextView)findViewById(R.id.deletetx_tx);
		deleteBt = (Button)findViewById(R.id.delete_edit_and_delete_bt);
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
		mListScroll = (ListViewScroll)findViewById(R.id.listview_edit_and_delete);

		setOperationContent("全选");

		// BOTH enables pull-down (reload) and pull-up (next page).
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to 1 makes onSuccess clear wordslist before adding rows.
				pageIndex = 1;
				getData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				pageIndex++;
				getData();
			}
		});
		deleteBt.setOnClickListener(this);
		mAdapter = new EditeAndDeleteAdapter(context, wordslist);
		mListScroll.setAdapter(mAdapter);
		// Must be read before getData below, which puts it in the URL.
		typeId = getIntent().getIntExtra("typeId",0);
		deletetxTx.setVisibility(View.GONE);
		getData();//获取常用语列表
	}
	/*获取常用语列表*/
	private void getData(){
		setLoadingDiaLog(true);
		// Request code 355 routes the reply to the list branch of onSuccess.
		_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&type=" + typeId+"&fromtype=" + typeId, pageIndex,Config.pageSize, 355, this);
	}
	public void onEventMainThread(String event){
		if (event.equals("Choose")){
			pageIndex = 1;
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_owner_edit_and_delete_view);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		/*全选/全反*/
		int selectable = 0;
		// Counts rows that may be ticked; rows with isDel 1 can never be selected.
		for (FollowUpWords w : wordslist) {
			if (w.isDel != 1) selectable++;
		}
		// Example: three rows, one with isDel 1, and two ids ticked gives 2 == 2, so the tap
		// clears the selection; with one id ticked it adds the missing one. An empty list gives 0
		// == 0 and clears an already empty selection.
		if (selIds.size() == selectable){
			isSelectAll = true;
		}else{
			isSelectAll = false;
		}
		if (isSelectAll) {
			isSelectAll = false;
			selIds.clear();
		} else {
			isSelectAll = true;
			for (int i = 0; i < wordslist.size(); i++) {
				if (wordslist.get(i).isDel != 1 && !selIds.contains(wordslist.get(i).id + "")) {
					selIds.add(wordslist.get(i).id + "");
				}
			}			
		}
		mAdapter.notifyDataSetChanged();
	}

	class EditeAndDeleteAdapter extends BaseAdapter implements  View.OnClickListener{

		private LayoutInflater mInflater;

		private List<FollowUpWords> mList;
		private Context mContext;

		public EditeAndDeleteAdapter(Context context, List<FollowUpWords> list){
			this.mContext = context;
			this.mList = list;
			mInflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			// A null list shows as empty instead of throwing.
			return mList == null ? 0 : mList.size();		
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_material_owner_edite_and_delete_item,null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_edit_and_delete_item);
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_edit_and_delete_item);
				holder.mEditBt = (Button) convertView.findViewById(R.id.button_edit_and_delete_item);
				holder.contentLl = (LinearLayout)convertView.findViewById(R.id.content_edit_and_delete_item);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}	
			// Views are reused, so the icon and edit button are reset on every bind, not only when
			// inflating.
			holder.nameTv.setText(mList.get(position).remark);
			/*选中样式*/
			if(selIds.contains(""+mList.get(position).id)){
				holder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
			}else{
				holder.checkedIv.setImageResource(R.drawable.uncheck_work);
			}
			// The edit button appears only for rows with isEdit 0.
			if(mList.get(position).isEdit==0){
				/*编辑*/
				holder.mEditBt.setVisibility(View.VISIBLE);
				// The position tag is what onClick reads to find the row.
				holder.mEditBt.setTag(position);
				holder.mEditBt.setOnClickListener(this);
			}else{
				holder.mEditBt.setVisibility(View.GONE);
			}
			/*选中*/
			holder.contentLl.setTag(position);
			holder.contentLl.setOnClickListener(this);			
			return convertView;
		}
		@Override
		public void onClick(View view) {
			// Both clickable views carry an Integer position tag set in getView.
			int position = (Integer) view.getTag();
			switch (view.getId()){
				case R.id.button_edit_and_delete_item://编辑
					Intent intent = new Intent(MoreCheckCommonWordsActivity.this,MoreAddCommonLanguageActivity.class);
					// typeData 1 tells the editor to load the given id.
					intent.putExtra("typeData",1);//标识，1编辑
					intent.putExtra("id",mList.get(position).id);//编辑id
					intent.putExtra("typeId",typeId);
					startActivity(intent);
					break;
				case R.id.content_edit_and_delete_item://选择
					// Rows with isDel 1 are refused with a toast and never enter selIds.
					if(wordslist.get(position).isDel==1){
						ToastUtils.showShortToast(context,"该常用语不能删除");
					}else{
						if(!selIds.contains(""+wordslist.get(position).id)){
							selIds.add(""+wordslist.get(position).id);
						}else{
							// Tapping a ticked row unticks it.
							selIds.remove(""+wordslist.get(position).id);
						}
						mAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
		class ViewHolder{
			ImageView checkedIv;
			TextView nameTv;
			Button mEditBt;
			LinearLayout contentLl;
		}
	}
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Stops the refresh indicator for both request codes, including the delete reply.
		mScrollView.onRefreshComplete();
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if(jsonObject.getIntValue("status")==200){
			if (requestCode==355){
				if (pageIndex==1){
					wordslist.clear();
				}
				// The "data" field is a JSON string whose "rows" field holds the array of phrases.
				JSONArray jsonArray= JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
				if (jsonArray!=null && jsonArray.size()>0){
					for (int i=0;i<jsonArray.size();i++){
						JSONObject jsonObject1 = JSON.parseObject(jsonArray.get(i).toString());
						if (jsonObject1!=null){
							FollowUpWords followUpWords = new FollowUpWords();
							followUpWords.id = jsonObject1.getIntValue("id");
							followUpWords.remark = jsonObject1.getString("remark");
							followUpWords.isDel = jsonObject1.getIntValue("isDel");
							followUpWords.isEdit = jsonObject1.getIntValue("isEdit");
							wordslist.add(followUpWords);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				// Posts the whole list object, so subscribers see the same instance this screen
				// keeps changing.
				EventBus.getDefault().post(wordslist);
			}else if (requestCode==20872){
				// The message is read from the raw result, not from the object returned by
				// Utils.jsonIsTrue.
				JSONObject jsonObj = JSON.parseObject(result);
				ToastUtils.showShortToast(context,jsonObj.getString("msg"));
				EventBus.getDefault().post("Follow");
				// The deleted ids no longer exist, so the selection is emptied before reloading
				// page one.
				selIds.clear();
				pageIndex = 1;
				getData();//获取常用语列表
			}
		}else{
			// Any status other than 200 shows the server message in a dialog.
			DialogBox.alert(context,jsonObject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object Obj, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// pageIndex is left as it was when a request fails.
		Config.setRequestFailure(this,Obj);
	}

	public void onClick(View view) {
		switch (view.getId()){
			case R.id.delete_edit_and_delete_bt:
				// Deleting needs at least one ticked id.
				if(selIds==null||selIds.size()==0){
					ToastUtils.showShortToast(this,"请选择最少一项");
				}else{
					new AlertDialog(context).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
							.setMsg("您确定要删除该常用语？")
							.setCancelable(false)
							.setPositiveButton("确定",new View.OnClickListener() {
								public void onClick(View v) {
									// Joins the ids with commas without a trailing one;
									// ["4","9","12"] becomes "4,9,12".
									String id="";
									for(int i=0;i<selIds.size();i++){
										if(i!=selIds.size()-1){
											id+=selIds.get(i)+",";
										}else{
											id+=selIds.get(i);
										}
									}
									setLoadingDiaLog(true);
									// Code 20872 routes the reply to the delete branch of
									// onSuccess.
									_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=delete&idStr="+id,
											20872,MoreCheckCommonWordsActivity.this);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {

								public void onClick(View v) {

								}
							}).show();
				}
				break;
		}
	}

	@Override
	protected String setTitleString() {
		return "选择更多常用语";
	}
}
