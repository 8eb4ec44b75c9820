/*
 * Shows the regions of one project stage, as the server returns them, and lets the user delete the
 * selected ones in one request or rename a single row through a dialog. The GET tagged 355 refills
 * the shared materials list, and the adapter reads that list directly. Selected rows are tracked
 * as IDs in selIds, which row taps, the title-bar select-all and the delete request all share. A
 * successful rename (732) or delete (20872) calls getData again, so the list always comes back
 * from the server. Each reload also posts the materials list on EventBus.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @模块功能描述 甲方-编辑&删除
 */
public class EditAndDeleteActivity extends BaseActivity implements OnClickListener  {

	/**
	 * The activity itself, used as the context for toasts, dialogs and the adapter.
	 */
	private  Context context = this;
	private Button deleteBt;
	/**
	 * Read from the intent extras, defaulting to 0 when absent, and appended to every request URL.
	 */
	private int projectId,stageId;
	private boolean isSelectAll = false;
	private ArrayList<AreaMaterial> materials;
	/**
	 * Holds the IDs of the checked rows; check icons are drawn from it, not from any flag on
	 * AreaMaterial.
	 */
	private List<String> selIds;
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll mListScroll;
	private EditeAndDeleteAdapter mAdapter;
	/**
	 * mDialog and nameEt are assigned in builder and read by the rename cases of onClick, so those
	 * cases rely on builder having run first.
	 */
	private Dialog mDialog;
	private EditText nameEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
	}

	private void init(){
		deleteBt = (Button)findViewById(R.id.delete_edit_and_delete_bt);
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
		mListScroll = (ListViewScroll)findViewById(R.id.listview_edit_and_delete);

		// Title-bar action; tapping it reaches onIntentClick.
		setOperationContent("全选");

		// Both pull directions are enabled, but only pulling down reloads; pulling up just ends
		// the refresh animation because there is no paging.
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		deleteBt.setOnClickListener(this);
		materials = new ArrayList<AreaMaterial>();
		selIds = new ArrayList<String>();
		// The adapter gets the same list instance, so clearing and refilling materials in
		// onSuccess shows up after notifyDataSetChanged.
		mAdapter = new EditeAndDeleteAdapter(context, materials);
		mListScroll.setAdapter(mAdapter);

		projectId = getIntent().getIntExtra("projectId", 0);
		stageId = getIntent().getIntExtra("stageId", 0);
		getData();
	}

	private void getData(){
		setLoadingDiaLog(true);
		// Tag 355 routes the response to the list branch of onSuccess.
		_Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=regionList&projectId="+projectId+"&stageId="+stageId, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Supplies the layout that the findViewById calls in init look up.
		this.setContentView(R.layout.home_material_owner_edit_and_delete_view);


	}

	@Override
	protected String setTitleString() {
		return "编辑/删除";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Select-all state is recomputed from the sizes on every tap, so it stays right after
		// single rows are toggled. If every non-system row is already selected, this clears the
		// selection. Otherwise it adds only the non-system IDs that are missing, so no ID is
		// listed twice.
		int selectable = 0;
		for(int i=0;i<materials.size();i++){
			if(materials.get(i).isSystem != 1){
				selectable++;
			}
		}
		// Example: with 5 rows, one of them system, selectable is 4. With 4 IDs selected the tap
		// clears them; with 2 selected it adds the other 2.
		isSelectAll = selIds.size() == selectable;
		if(isSelectAll){
			isSelectAll = false;
			selIds.clear();
		}else{
			isSelectAll = true;
			for(int i=0;i<materials.size();i++){
				if(materials.get(i).isSystem != 1 && !selIds.contains(materials.get(i).ID)){
					selIds.add(materials.get(i).ID);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(String result, int requestTag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject object = Utils.jsonIsTrue(result);
		// Any non-200 status shows the server message and stops here for all three tags, so after
		// a failed delete selIds keeps its IDs.
		if (object.getIntValue("status")!=200) {
			DialogBox.alert(context, object.getString("msg"));
			return;
		}

		if(requestTag == 355){
			if(materials.size() >0){
				materials.clear();
			}
			// The body is parsed again along result → data → rows; each row's name, isChonse, id
			// and isSystem are copied, and missing or empty rows leave the list empty.
			JSONObject json = JSON.parseObject(result);
			JSONObject json2 = JSON.parseObject(json.getString("data"));
			JSONArray array = JSON.parseArray(json2.getString("rows"));
			if(array != null && array.size() >0){
				for(int i=0;i<array.size();i++){
					JSONObject json3 = JSON.parseObject(array.get(i).toString());
					AreaMaterial materil = new AreaMaterial();
					materil.areaName = json3.getString("name");
					materil.isChonse = json3.getIntValue("isChonse");
					materil.ID = json3.getString("id");
					materil.isSystem = json3.getIntValue("isSystem");
					materials.add(materil);
				}
			}
			mAdapter.notifyDataSetChanged();
			mScrollView.onRefreshComplete();
			// Posts the same list instance so subscribers elsewhere see the refreshed regions.
			EventBus.getDefault().post(materials);
		}else if(requestTag == 732){
			JSONObject json = JSON.parseObject(result);
			ToastUtils.showShortToast(this, json.getString("msg"));
			// After a rename the list is reloaded so the new name comes from the server.
			getData();
		}else if(requestTag == 20872){
			JSONObject json = JSON.parseObject(result);
			ToastUtils.showShortToast(context, json.getString("msg"));
			// The deleted IDs no longer exist on the server, so the selection is emptied before
			// reloading.
			selIds.clear();
			getData();
		}
	}

	@Override
	public void onFailure(Object error, int requestTag) {
		// Both indicators are stopped so the screen is not left loading; reporting the error is
		// left to Config.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this,error);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.delete_edit_and_delete_bt:
				if(selIds == null || selIds.size() == 0){
					ToastUtils.showShortToast(this, "请选择最少一项");
					return;
				}

				new AlertDialog(context).builder()
						.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
						.setMsg("您确定要删除该材料信息？").setCancelable(false)
						.setPositiveButton("确定", new OnClickListener() {
							public void onClick(View v) {
								// Joins the IDs with commas and adds none after the last; for
								// example, ["7","9","12"] gives "7,9,12".
								String ids = "";
								for(int i =0;i<selIds.size();i++){
									if(i != selIds.size()-1){
										ids = ids + selIds.get(i) + ",";
									}else{
										ids = ids + selIds.get(i);
									}
								}
								Log.i("TAG", "要删除的数据:"+ids);
								Map<String, String> map = new HashMap<String, String>();
								map.put("regionIdStr", ids);
								setLoadingDiaLog(true);
								// Sent as the form field regionIdStr; tag 20872 routes the reply
								// to the delete branch.
								_Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleRegion&projectId="+projectId+"&stageId="+stageId, 20872, map, EditAndDeleteActivity.this);
							}
						})
						.setNegativeButton("取消", new OnClickListener() {
							public void onClick(View v) {
							}
						}).show();
				break;
			case R.id.query_added_area_name_dialog:
				// The row index stored on the confirm button by builder when the dialog opened.
				int position = (Integer) v.getTag();
				String areaName = nameEt.getText().toString().trim();
				Log.i("TAG", "要修改的名称:"+areaName);
				if(TextUtils.isEmpty(areaName)){
					ToastUtils.showShortToast(this, "品类材料名称不能为空");
					return;
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", areaName);setLoadingDiaLog(true);
				// The dialog closes right after the request is sent, before any reply, so the new
				// name only appears once the 732 reply triggers a reload.
				_Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=editRegion&projectId="+projectId+"&regionId="+materials.get(position).ID+"&stageId="+stageId, 732, map, this);
				mDialog.cancel();
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.close_added_area_name_dialog:
				// The close icon only dismisses the dialog; no request is sent.
				mDialog.cancel();
				break;
		}
	}

	/**
	 * 修改名称对话框
	 */
	void builder(int position){
		// A new view and dialog are built on each call, replacing nameEt and mDialog, so onClick
		// always reads the latest dialog.
		View view = LayoutInflater.from(EditAndDeleteActivity.this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
		ImageView colseIv = (ImageView)view.findViewById(R.id.close_added_area_name_dialog);
		TextView tittleTv = (TextView)view.findViewById(R.id.title_area_name_dialog);
		nameEt = (EditText)view.findViewById(R.id.name_added_area_name_dialog);
		Button queryBut = (Button)view.findViewById(R.id.query_added_area_name_dialog);

		tittleTv.setText("修改品类名称");
		nameEt.setText(materials.get(position).areaName);
		// Places the cursor after the current name so the user can edit it at once.
		nameEt.setSelection(materials.get(position).areaName.length());

		mDialog = new Dialog(this, R.style.AlertDialogStyle);
		mDialog.setContentView(view);
		// Back and outside taps are disabled, leaving the close icon and confirm button as the
		// only ways out.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		// Both buttons go to the activity's onClick, and the row position travels in the confirm
		// button's tag.
		colseIv.setOnClickListener(this);
		queryBut.setTag(position);
		queryBut.setOnClickListener(this);
	}

	/**
	 * Only getCount uses mList; getView and onClick read the outer materials and selIds directly.
	 */
	class EditeAndDeleteAdapter extends BaseAdapter  implements OnClickListener{
		private LayoutInflater mInflater;
		private Context mContext;
		private List<AreaMaterial> mList;

		public EditeAndDeleteAdapter(Context cont,List<AreaMaterial> list){
			mContext = cont;mList = list;
			mInflater = LayoutInflater.from(cont);
		}
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are found by position tags rather than through getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder ;
			// A holder is created once per inflated view and reused when the view is recycled.
			if (view ==null) {
				view = mInflater.inflate(R.layout.home_material_owner_edite_and_delete_item, null);
				holder = new ViewHolder();
				view.setTag(holder);
				holder.checkedIv = (ImageView)view.findViewById(R.id.checked_edit_and_delete_item);
				holder.nameTv = (TextView)view.findViewById(R.id.name_edit_and_delete_item);
				holder.mEditBt = (Button)view.findViewById(R.id.button_edit_and_delete_item);
				holder.contentLl = (LinearLayout)view.findViewById(R.id.content_edit_and_delete_item);
			}else {
				holder = (ViewHolder)view.getTag();
			}
			holder.nameTv.setText(materials.get(position).areaName);
			// A row is shown as checked when its ID is in selIds.
			if(selIds.contains(materials.get(position).ID)){
				holder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
			}else{
				holder.checkedIv.setImageResource(R.drawable.uncheck_work);
			}
			// Tags and listeners are reset on every bind because a recycled view may now show a
			// different position.
			holder.mEditBt.setTag(position);
			holder.mEditBt.setOnClickListener(this);
			holder.contentLl.setTag(position);
			holder.contentLl.setOnClickListener(this);
			return view;
		}

		class ViewHolder{
			ImageView checkedIv;
			TextView nameTv;
			Button mEditBt;
			LinearLayout contentLl;
		}
		@Override
		public void onClick(View v) {
			// Both clickable views carry their row position as an Integer tag set in getView.
			int position = (Integer) v.getTag();
			switch(v.getId()){
				case R.id.button_edit_and_delete_item:
					// The edit button opens the rename dialog for any row, including system rows.
					builder(position);
					break;
				case R.id.content_edit_and_delete_item:
					// Rows with isSystem == 1 cannot be toggled by tapping. Select-all in
					// onIntentClick skips these rows too.
					if(materials.get(position).isSystem == 1){
						ToastUtils.showShortToast(context, "该品类名称不能删除");
						return;
					}
					// Tapping a row toggles its ID: it is added if absent and removed if present,
					// so no ID is listed twice.
					if(!selIds.contains(materials.get(position).ID)){
						selIds.add(materials.get(position).ID);
					}else{
						selIds.remove(materials.get(position).ID);
					}
					mAdapter.notifyDataSetChanged();
					break;
			}
		}
	}
}
