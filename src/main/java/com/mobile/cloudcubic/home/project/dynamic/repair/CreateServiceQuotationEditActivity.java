/*
 * Loads a repair order's service quotation rows from the server, lets the user add, delete and
 * edit rows in a scrolling list, and posts the whole list back. Each row's typed values live in
 * the list's views until getInputData copies them into mList, so every handler that changes or
 * reads mList calls that sync first. The adapter callbacks, picker results in onActivityResult and
 * both server replies all work on mList. positionId carries a row index from the edit or post
 * callback to the matching picker result. Request flag 355 is the initial load and 20872 the save.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.ServiceQuotationAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.ServiceQuotation;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

//服务报价编辑
public class CreateServiceQuotationEditActivity extends BaseActivity implements View.OnClickListener{
	private int projectId;
	private int repairDataId;
	private int taskId;
	private ListViewScroll childList;
	private LinearLayout mAddNodeLinear;
	private TextView mAddAuxiliaryTx;
	/**
	 * Backing rows for the adapter; after a successful load it holds at least one row, and a row's
	 * typed edits reach it only through getInputData.
	 */
	private ArrayList<ServiceQuotation> mList = new ArrayList<>();
	private ServiceQuotationAdapter mAdapter = null;
	/**
	 * Index of the row whose picker was last opened; onActivityResult writes the picked service or
	 * post into this row, so it must still point at that row when the result returns.
	 */
	private int positionId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		taskId = getIntent().getIntExtra("taskId", 0);
		repairDataId = getIntent().getIntExtra("repairDataId",0);
		childList = (ListViewScroll) findViewById(R.id.child_list);
		mAddNodeLinear =  (LinearLayout) findViewById(R.id.add_node_linear);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		mAddAuxiliaryTx = (TextView) findViewById(R.id.add_auxiliary_tx);
		mAddNodeLinear.setOnClickListener(this);
		mAdapter = new ServiceQuotationAdapter(this, mList);
		//增删改监听
		mAdapter.setOprationListener(new ServiceQuotationAdapter.OperationServiceQuotation() {
			@Override
			public void add(int position) {
				mAddNodeLinear.setVisibility(View.GONE);
				getInputData();
				ServiceQuotation serviceQuotation = new ServiceQuotation();
				serviceQuotation.id = 0;
				serviceQuotation.name = "";
				serviceQuotation.remark = "";
				serviceQuotation.price = "";
				serviceQuotation.count = "";
				serviceQuotation.money = "";
				serviceQuotation.postStr = "";
				// Label is the add-button text with the fixed prefix removed, plus a 1-based row
				// number; with two rows already in mList the new row gets suffix 3.
				serviceQuotation.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加新的","")+(mList.size()+1);
				mList.add(serviceQuotation);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void delete(int position) {
				// Sync has to run before the removal, while view positions still line up with list
				// indices.
				getInputData();
				mList.remove(position);
				mAdapter.notifyDataSetChanged();
				ToastUtils.showShortCenterToast(CreateServiceQuotationEditActivity.this,"删除成功");
				// With no rows left, the standalone add button is the only way to add a row, so it
				// is shown then and hidden otherwise.
				if(mList.size() == 0){
					mAddNodeLinear.setVisibility(View.VISIBLE);
				}else{
					mAddNodeLinear.setVisibility(View.GONE);
				}
			}

			@Override
			public void edit(int position) {
				// Remembered here because the picker result arrives later in onActivityResult,
				// which needs to know which row to update.
				positionId = position;
				Intent intent2 = new Intent(CreateServiceQuotationEditActivity.this, ChoseServiceNameActivity.class);
				intent2.putExtra("projectId", projectId);
				intent2.putExtra("positionId", position);
				startActivityForResult(intent2, 0X10);//跳转服务名称选择
			}

			@Override
			public void post(int position) {
				positionId = position;
			}

			// Recomputes the receivable when price or count changed: both are read before and
			// after syncing from the views, and the method returns if neither moved. With price
			// 12.5 and count 4 the money becomes the product 50 in string form; if either value is
			// not above zero, the money already typed is kept. Any exception is printed and the
			// row left as it is.
			public void input(int position, String result) {
				try {
					ServiceQuotation quotation = mList.get(position);
					Double updatePrice = Utils.setDouble(quotation.price);//原单价
					Double updateCount = Utils.setDouble(quotation.count);//原数量
					getInputData();
					// Re-read after the sync so the comparison and product use the values now in
					// the views.
					quotation = mList.get(position);
					if(updatePrice == Utils.setDouble(quotation.price) && updateCount == Utils.setDouble(quotation.count))
						return;
					//设置应收
					if(Utils.setDouble(quotation.price) > 0 && Utils.setDouble(quotation.count) > 0){
						quotation.money = DoubleArithUtil.mul(Utils.setDouble(quotation.price),Utils.setDouble(quotation.count))+"";
						mList.set(position, quotation);
						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public void end(int position, String result){
				// A lone decimal point is not yet a number, so it is not stored as the row's
				// money.
				if(result.equals(".")) return;
				ServiceQuotation receivableLib = mList.get(position);
				receivableLib.money = result;
				mList.set(position,receivableLib);
			}
		});
		childList.setAdapter(mAdapter);
		setLoadingDiaLog(true);
		// Loads the existing rows for this repair order; the reply arrives in onSuccess under flag
		// 355.
		_Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ServiceQuotationTab",355
				, mapParameter(put("id",repairDataId),put("taskId",taskId),put("operType",1)),this);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_repair_create_service_quotation_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected String setTitleString() {
		return "编辑服务报价";
	}

	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		// On a successful save, listeners registered for the ServiceQuotation name are told to
		// refresh before this screen closes.
		if(flag == 20872){//提交
			JSONObject object = Utils.jsonIsTrue(result);
			if(object.getIntValue("status")==200){
			    BRConstants.sendBroadcastActivity(this,new String[]{"ServiceQuotation"},true);
				ToastUtils.showShortToast(CreateServiceQuotationEditActivity.this,object.getString("msg"));
				finish();
			}else {
				DialogBox.alert(CreateServiceQuotationEditActivity.this,object.getString("msg"));
			}
		}else if(flag == 355){//获取
			JSONObject object = Utils.jsonIsTrue(result);
			if(object.getIntValue("status")==200){
				JSONObject msgObject = JSON.parseObject(object.getString("data"));
				// serviceData is itself a JSON string inside data; a null or empty array leaves
				// mList empty.
				JSONArray jsonArray = JSON.parseArray(msgObject.getString("serviceData"));
				mList.clear();
				if(jsonArray != null && jsonArray.size() >0){
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ServiceQuotation costLibrary = new ServiceQuotation();
						costLibrary.id = jsonObject.getIntValue("tid");
						costLibrary.hireId = jsonObject.getIntValue("serverId");
						costLibrary.name = jsonObject.getString("serverName");
						costLibrary.price = jsonObject.getString("price");
						costLibrary.count = jsonObject.getString("number");
						costLibrary.money = jsonObject.getString("realAmount");
						costLibrary.remark = jsonObject.getString("remark");
						// Loaded rows get the label without a row number, unlike rows added later.
						costLibrary.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加新的","");
						mList.add(costLibrary);
					}
				}
				// A blank row is added when the server returns none, so there is always a row to
				// fill in; its id 0 is sent as tid on save.
				if(mList.size() == 0){
					ServiceQuotation serviceQuotation = new ServiceQuotation();
					serviceQuotation.id = 0;
					serviceQuotation.name = "";
					serviceQuotation.remark = "";
					serviceQuotation.price = "";
					serviceQuotation.count = "";
					serviceQuotation.money = "";
					serviceQuotation.postStr = "";
					serviceQuotation.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加新的","");
					mList.add(serviceQuotation);
				}
				mAdapter.notifyDataSetChanged();
			}else {
				DialogBox.alertFins(CreateServiceQuotationEditActivity.this,object.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(CreateServiceQuotationEditActivity.this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_collection_plan_tx:
			case R.id.submit_btn:
				//提交
				getInputData();
				boolean hasMissingInput = false;
				String promptStr = "";
				// Stops at the first row with a gap and reports only that gap, checked in the
				// order service, price, count, money; hireId 0 means no service has been picked
				// for the row.
				for(int i=0;i<mList.size();i++){
					if(mList.get(i).hireId == 0){
						promptStr = "请选择服务名称";
						hasMissingInput = true;
						break;
					}else if(TextUtils.isEmpty(mList.get(i).price)){
						promptStr = "请输入单价";
						hasMissingInput = true;
						break;
					}else if(TextUtils.isEmpty(mList.get(i).count)){
						promptStr = "请输入数量";
						hasMissingInput = true;
						break;
					}else if(TextUtils.isEmpty(mList.get(i).money)){
						promptStr = "请输入应收金额";
						hasMissingInput = true;
						break;
					}
				}
				if(hasMissingInput){
					ToastUtils.showShortCenterToast(CreateServiceQuotationEditActivity.this,promptStr);
					return;
				}
				requestSubmitData();
				break;
			case R.id.add_node_linear://新增服务报价
				mAddNodeLinear.setVisibility(View.GONE);
				getInputData();
				// Unlike the adapter's add callback, id is not set here.
				ServiceQuotation serviceQuotation = new ServiceQuotation();
				serviceQuotation.name = "";
				serviceQuotation.remark = "";
				serviceQuotation.price = "";
				serviceQuotation.count = "";
				serviceQuotation.money = "";
				serviceQuotation.postStr = "";
				serviceQuotation.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加新的","")+(mList.size()+1);
				mList.add(serviceQuotation);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
	//提交
	private void requestSubmitData(){
		// Every row is sent; blank price, count and money become "0" and a blank remark an empty
		// string, while tid and serverId are taken from the row as they are.
		JSONArray tabArray =new JSONArray();
		for (int i = 0; i < mList.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tid",mList.get(i).id);
			jsonObject.put("serverId",mList.get(i).hireId);
			jsonObject.put("price",TextUtils.isEmpty(mList.get(i).price)? "0":mList.get(i).price);
			jsonObject.put("number",TextUtils.isEmpty(mList.get(i).count)? "0":mList.get(i).count);
			jsonObject.put("realAmount", TextUtils.isEmpty(mList.get(i).money)?"0":mList.get(i).money);
			jsonObject.put("remark",TextUtils.isEmpty(mList.get(i).remark)?"":mList.get(i).remark);
			tabArray.add(jsonObject);
		}
		JSONObject object = new JSONObject();
		object.put("projectId",projectId);
		object.put("id",repairDataId);
		object.put("operType",1);
		try {
			// The rows travel as a JSON string inside the outer object, which is itself sent as a
			// string under With_array.
			object.put("serverDataJson",tabArray.toString());
		} catch (Exception e) {
			ToastUtils.showShortCenterToast(CreateServiceQuotationEditActivity.this,"数据获取失败");
			e.printStackTrace();
			return;
		}
		setLoadingDiaLog(true);
		setLoadingContent("数据提交中");
		_Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/SaveServiceQuotation",20872
				,mapParameter(put("With_array",object.toString())),this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Service picker result: only the id and name are taken, both written into the row at
		// positionId after syncing typed values.
		if(requestCode == 0x10 && resultCode == 5414){//选择服务名称
			getInputData();
			ServiceQuotation serviceQuotation = mList.get(positionId);
			serviceQuotation.hireId = data.getIntExtra("id",0);
			serviceQuotation.name = data.getStringExtra("name");
			mList.set(positionId, serviceQuotation);
			mAdapter.notifyDataSetChanged();
		}else if(requestCode == 1589 && resultCode == 0X738){//岗位
			getInputData();
			ServiceQuotation costLibrary = mList.get(positionId);
			costLibrary.postId = data.getIntExtra("jobId", 0);
			costLibrary.postStr = data.getStringExtra("jobName");
			mList.set(positionId, costLibrary);
			mAdapter.notifyDataSetChanged();
		}
	}

	//获取数据
	private void getInputData() {
		// Copies each row view's text back into the mList entry with the same index. If the list
		// size and the child count differ, it returns before copying anything, keeping indices in
		// range. hireId and postId are never read from the views, so only picker results change
		// them.
		for (int i = 0; i < childList.getChildCount(); i++) {
			if(mList.size() != childList.getChildCount()) return;//避免数组越界
			LinearLayout childViewHolder = (LinearLayout)childList.getChildAt(i);
			EditText remarkEdit = (EditText) childViewHolder.findViewById(R.id.rece_name_edit);
			EditText priceEdit = (EditText) childViewHolder.findViewById(R.id.price_edit);
			EditText countEdit = (EditText) childViewHolder.findViewById(R.id.count_edit);
			EditText moneyEdit = (EditText) childViewHolder.findViewById(R.id.receivable_money_edit);
			TextView nameTx = (TextView) childViewHolder.findViewById(R.id.rece_pro_name_tx);
			TextView postTx = (TextView) childViewHolder.findViewById(R.id.rece_pro_post_tx);
			ServiceQuotation serviceQuotation = mList.get(i);
			serviceQuotation.name= nameTx.getText().toString();
			serviceQuotation.remark = remarkEdit.getText().toString();
			serviceQuotation.price= priceEdit.getText().toString();
			serviceQuotation.count= countEdit.getText().toString();
			serviceQuotation.money = moneyEdit.getText().toString();
			serviceQuotation.postStr = postTx.getText().toString();
			mList.set(i, serviceQuotation);
		}
	}
}
