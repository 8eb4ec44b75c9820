/*
 * Collects a duty person and a set of team members through a shared person picker and posts them,
 * with a remark, as a task assignment for a repair order. onActivityResult fills dutyPersonId and
 * teamPersonId from the picker results, and the submit click reads them. typetrue blocks a second
 * submit until the server replies. A successful reply broadcasts a refresh under two names and
 * shows the server message through DialogBox.alertFins.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

//新增任务派工
public class CreateTaskDispatchingActivity extends BaseActivity implements View.OnClickListener{
	private int projectId;
	private int repairDataId;//维修单id
	/**
	 * True when no submit is in flight; the submit click clears it and both onSuccess and
	 * onFailure set it again.
	 */
	private boolean typetrue=true;
	private String teamPersonId = "";//班组人员Id
	private String mPartyDepartmentId = "";//班组部门Id
	/**
	 * "0" means no duty person has been chosen yet; submit refuses to send while it holds that
	 * value.
	 */
	private String dutyPersonId = "0";//责任人Id
	/**
	 * Last team selection, handed back to the picker on the next team click so earlier choices
	 * show as selected.
	 */
	private ArrayList<Plan> isPlans = new ArrayList<>();//班组人员集合
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		repairDataId = getIntent().getIntExtra("repairDataId",0);
		findViewById(R.id.repair_type_linear).setOnClickListener(this);
		findViewById(R.id.repair_source_linear).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_repair_create_taskdispatching_activity);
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
		return "任务派工";
	}

	@Override
	public void onSuccess(String result, int flag) {
		typetrue = true;
		setLoadingDiaLog(false);
		if(flag == 20872){//提交
			JSONObject object = Utils.jsonIsTrue(result);
			if(object.getIntValue("status")==200){
			    BRConstants.sendBroadcastActivity(this, new String[]{"project_repair", "ServiceProcess"},true);
				DialogBox.alertFins(CreateTaskDispatchingActivity.this,object.getString("msg"));
			}else {
				DialogBox.alert(CreateTaskDispatchingActivity.this,object.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int flag) {
		typetrue = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(CreateTaskDispatchingActivity.this, error);
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
			case R.id.repair_type_linear://责任人
				// Single-choice staff picker for the duty person; the result comes back under
				// request code 0x2712.
				intent = new Intent(CreateTaskDispatchingActivity.this, PersonSelectorActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("type", 2);
				intent.putExtra("noCheckTab", 1);
				intent.putExtra("isCopy", 2);
				intent.putExtra("isSecondLevel", 2);
				intent.putExtra("fromType", 1);
				intent.putExtra("url", "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=1"
						+ "&projectid=" + projectId);
				intent.putExtra("title", "在职员工");
				startActivityForResult(intent, 0x2712);
				break;
			case R.id.repair_source_linear://班组
				intent = new Intent(CreateTaskDispatchingActivity.this, PersonSelectorActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("type", 2);
				intent.putExtra("noCheckTab", 1);
				intent.putExtra("isCopy", 2);
				intent.putExtra("isSecondLevel", 2);
				intent.putExtra("fromType", 1);
				intent.putExtra("url", "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=1"
						+ "&projectid=" + projectId);
				intent.putExtra("isMultiple", true);
				// The current team selection is passed in with multiple choice enabled, under the
				// key the picker reads.
				intent.putExtra("mSelectedList", isPlans);
				startActivityForResult(intent, 0x2713);
				break;
			case R.id.submit_btn://提交
				if(dutyPersonId.equals("0")){
					ToastUtils.showShortCenterToast(CreateTaskDispatchingActivity.this,"请选择责任人");
					return;
				}
				if(typetrue){
					typetrue = false;
					setLoadingDiaLog(true);
					// dutyPersonId is converted to an integer; teamPersonId goes as a
					// comma-separated string, which is empty when no team member was picked.
					_Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/TaskAssign",20872
							, mapParameter(put("id",repairDataId),put("dutyPersonId",Utils.setInteger(dutyPersonId)),put("teamPersonId",teamPersonId)
							,put("remark",getTextView(R.id.remark_ed).getText().toString())),this);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x2712 && resultCode == 0x100) {//责任人
			// addId and addName are the picker's single selection; the name is shown in the
			// duty-person field.
			dutyPersonId = data.getStringExtra("addId");
			getTextView(R.id.chose_type).setText(data.getStringExtra("addName"));
		} else if(requestCode == 0x2713 && resultCode == 0x100){//班组人员
			ArrayList<Plan> receivePlans = (ArrayList<Plan>) data.getSerializableExtra("plans");
			// The stored selection is replaced, not merged, and teamPersonId is rebuilt from
			// scratch.
			isPlans.clear();
			isPlans.addAll(receivePlans);
			teamPersonId = "";
			for (int i = 0; i < isPlans.size(); i++) {
				// Only entries with a non-zero id that are not departments are joined; for person
				// 5, department 8 and person 9 the result is "5,9".
				if(isPlans.get(i).getId() != 0 && isPlans.get(i).isDepart == 0){//部门不存入班组人员
					if(teamPersonId.equals("")){
						teamPersonId = String.valueOf(isPlans.get(i).getId());
					}else{
						teamPersonId = teamPersonId+","+String.valueOf(isPlans.get(i).getId());
					}
				}
			}
			mPartyDepartmentId = data.getStringExtra("partyDepartId");
			// A missing department id is stored as an empty string instead of null.
			if(TextUtils.isEmpty(mPartyDepartmentId)) mPartyDepartmentId = "";
			getTextView(R.id.chose_source).setText(data.getStringExtra("partyName"));
		}
	}
}
