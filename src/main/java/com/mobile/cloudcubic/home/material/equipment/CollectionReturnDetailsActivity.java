/*
 * Shows a read-only detail screen for one equipment use/return record. onCreate reads the record
 * id from the intent, prepares a recycler list and an image grid, and sends a GET request tagged
 * 357. onSuccess sends a successful reply to Bind, which fills the shared mInfoList with fifteen
 * read-only rows, may append an approval-flow row, sets the remark text and image URLs, and then
 * refreshes the adapter once. Tapping the approval row opens the approval screen, and the
 * top-right image opens a tracking log keyed by billId, which is only set after Bind has run.
 */
package com.mobile.cloudcubic.home.material.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.material.equipment.adapter.CreateInLibraryEquipmentAdapter;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：设备领用归还记录 详情
 */
public class CollectionReturnDetailsActivity extends BaseActivity implements CreateInLibraryEquipmentAdapter.AddCustomerItemClickListener {
	/**
	 * Both come from intent extras and default to 0 when absent; id selects which record the
	 * request loads.
	 */
	private int type, id;
	/**
	 * Stays 0 until Bind parses the reply, so opening the tracking log before loading finishes
	 * passes orderId 0.
	 */
	private int billId;
	private TextView remark_input_edit;
	//设备基本信息
	private RecyclerViewRelease mCustomerInfo;
	private CreateInLibraryEquipmentAdapter mInfoAdapter;
	/**
	 * The adapter is built over this same list instance, so Bind adds rows here directly and then
	 * calls notifyDataSetChanged.
	 */
	private List<CustomAttrs> mInfoList = new ArrayList<>();
	private ImageSelectView mSelectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setOperationImage(R.mipmap.icon_trace_log);
		type = getIntent().getIntExtra("type", 0);//付值
		id = getIntent().getIntExtra("id", 0);//付值
		remark_input_edit = (TextView) findViewById(R.id.remark_input_edit);
		mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
		mCustomerInfo.setLinearLayoutManager(this, 1);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))//判断是否传的标题
			setTitleContent(getIntent().getStringExtra("title"));

		mInfoAdapter = new CreateInLibraryEquipmentAdapter(this, mInfoList, mCustomerInfo);
		mCustomerInfo.setAdapter(mInfoAdapter);
		mInfoAdapter.setOnItemClickListener(this);

		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		mSelectView.setGridNum(9);
		mSelectView.clearMargin();
		mSelectView.setClientUrlStyle();
		mSelectView.clearStyle(R.color.white);

		// The dialog is hidden again in both onSuccess and onFailure, whichever one the request
		// triggers.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=usedetail&id=" + id, 357, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_equipment_equipmentdetails_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		Intent it = new Intent(this, EquipmentTrackingLogActivity.class);
		// Uses the billId from the loaded detail, not the id received in the intent.
		it.putExtra("orderId", billId);
		it.putExtra("logType", 1);
		it.putExtra("submitType", 3);
		startActivity(it);
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// The tag tells the replies apart: 357 is the detail load, and 20872 posts "AllEquipment"
		// on the event bus when it succeeds.
		if (tag == 357) {
			JSONObject object = Utils.jsonIsTrue(result);
			// Only status 200 counts as success; any other status shows the server's msg in a
			// dialog instead of binding.
			if (object.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alertFins(this, object.getString("msg"));
			}
		} else if (tag == 20872) {
			JSONObject object = Utils.jsonIsTrue(result);
			if (object.getIntValue("status") == 200) {
				EventBus.getDefault().post("AllEquipment");
				DialogBox.alertFins(this, object.getString("msg"));
			} else {
				ToastUtils.showShortToast(this, object.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	private void Bind(String result) {
		// The data field is read as a string and parsed a second time into an object.
		JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
		billId = object.getIntValue("billId");
		// The titles and values must stay the same length and order, because getListData walks the
		// titles and reads values at the same index; a shorter value array would throw.
		String[] mInfoTitles = {"设备名称", "设备编号", "设备类别", "单据编号", "单据日期", "品牌", "型号", "单位","领用日期","部门","经手人","归还状态","审核状态","制单人","审核人"};
		String[] mInfohinit = new String[15];
		mInfohinit[0] = object.getString("name");
		mInfohinit[1] = object.getString("number");
		mInfohinit[2] = object.getString("categoryName");
		mInfohinit[3] = object.getString("billNo");
		mInfohinit[4] = object.getString("date");
		mInfohinit[5] = object.getString("brandName");
		mInfohinit[6] = object.getString("barCode");
		mInfohinit[7] = object.getString("unitName");
		mInfohinit[8] = object.getString("useDate");
		mInfohinit[9] = object.getString("department");
		mInfohinit[10] = object.getString("managerName");
		mInfohinit[11] = object.getString("returnStateStr");
		mInfohinit[12] = object.getString("statusStr");
		mInfohinit[13] = object.getString("createBy");
		mInfohinit[14] = object.getString("auditUser");
		getListData(mInfoList, mInfoTitles, mInfohinit);//显示设备基本信息
		//审批流程
		if (object.getIntValue("myWorkFlowId") > 0) {
			CustomAttrs attrs = new CustomAttrs();
			// onItemClick looks for keyId 5000 together with type 3, and choiseId carries the
			// workflow id to the next screen.
			attrs.keyId = 5000;
			attrs.name = "[" + object.getString("nodeName") + "]";
			attrs.inputHint = "";
			attrs.type = 3;
			attrs.isRequired = 0;
			attrs.isinput = 3;
			attrs.auIcon = R.drawable.arrow;
			attrs.auStr = "";
			attrs.choiseId = object.getIntValue("myWorkFlowId");
			attrs.choiseIdStr = "";
			attrs.inputStr = "查看审批流程";
			mInfoList.add(attrs);
		}

		remark_input_edit.setText(object.getString("description"));
		// If imageRows is missing, parseArray yields null and the image grid is left untouched.
		JSONArray imaArray = JSON.parseArray(object.getString("imageRows"));
		if (imaArray != null) {
			ArrayList<String> listPath = new ArrayList<>();
			for (int i = 0; i < imaArray.size(); i++) {
				// Null entries are skipped, and each remaining entry's path is turned into a full
				// URL.
				JSONObject obj = imaArray.get(i) == null ? null : JSON.parseObject(imaArray.get(i).toString());
				if (obj != null) {
					listPath.add(Utils.getImageFileUrl(obj.getString("path")));
				}
			}
			mSelectView.setResults(listPath);
		}
		mInfoAdapter.notifyDataSetChanged();
	}

	/**
	 * 按标题和内容生成只读的信息条目
	 *
	 * @param mInfoList
	 */
	public static void getListData(List<CustomAttrs> mInfoList, String[] mInfoTitles, String[] mInfohinit) {
		// Each row gets keyId i + 4000, for example 4000 for i = 0 and 4014 for i = 14, except
		// index 7, which gets 3005. Only the last row gets an empty mMoreAttrs list.
		for (int i = 0; i < mInfoTitles.length; i++) {
			CustomAttrs customAttrs = new CustomAttrs();
			if (i == 7) {
				customAttrs.keyId = 3005;
			} else {
				customAttrs.keyId = i + 4000;
			}
			customAttrs.mSubmitParameters = "";
			customAttrs.name = mInfoTitles[i];
			customAttrs.inputHint = "";
			customAttrs.type = 11;
			customAttrs.isRequired = 0;
			customAttrs.isinput = 11;
			customAttrs.auIcon = R.drawable.transparent;
			customAttrs.auStr = "";
			customAttrs.choiseId = 0;
			customAttrs.choiseIdStr = "";
			customAttrs.inputStr = mInfohinit[i];
			if ((mInfoTitles.length - 1) == i) {
				customAttrs.mMoreAttrs = new ArrayList<>();//自定义字段
			}
			mInfoList.add(customAttrs);
		}
	}

	@Override
	public void onItemClick(RecyclerViewRelease mRecyView, int position) {
		// position indexes mInfoList, so only the approval row built in Bind responds and taps on
		// the plain info rows do nothing.
		if (mInfoList.get(position).type == 3 && mInfoList.get(position).keyId == 5000) {
			//查看审批流程
			Intent intent = new Intent(this, ChangeApprovalProcessActivity.class);
			intent.putExtra("type", 16);
			intent.putExtra("deviceType", 1);
			intent.putExtra("id", mInfoList.get(position).choiseId);
			startActivity(intent);
		}
	}

	@Override
	protected String setTitleString() {
		return "领用归还记录详情";
	}

	/**
	 * The screen is read-only, so the check, input, auxiliary and phone callbacks required by the
	 * listener interface are left empty.
	 */
	@Override
	public void onContentCheck(RecyclerViewRelease mRecyView, int position) {

	}

	@Override
	public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {

	}

	@Override
	public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {

	}

	@Override
	public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String number) {

	}
}
