/*
 * Builds and submits a new customer report form for one project. onCreate reads the project, clerk
 * and date limit from the launching Intent, pre-fills the transfer date and meeting time, and
 * wires every field to a picker screen. Picker results come back through onActivityResult and fill
 * the state fields that submission later reads. Submit validates the form, uploads the chosen
 * images, then chains requests through onSuccess by tag: the upload result (20840) triggers the
 * form save (20872), and a successful save triggers a push-message request (732). The sumbittype
 * flag blocks a second submit until a callback reopens it.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.customer.report.CreatedWaySelectionActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** 新建报备 */
public class NewReportTransferActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Holds the picked image paths; getResults() is both the initial selection handed to the
	 * picker and the list uploaded on submit.
	 */
	private ImageSelectView mSelectView; // 图片选择
	/**
	 * projectid and projectType come from the Intent and go into the save URL; clerkId starts from
	 * the Intent and is replaced by the personnel picker; reachstate stays 0 until the arrival-way
	 * picker returns.
	 */
	private int projectType, projectid, clerkId, reachstate;
	/**
	 * Passed to DateTimeDialog.setMax as the upper bound for the expected meeting time.
	 */
	private String maxBaoBeiDate; // 到点时间的最大值
	/**
	 * Submit gate: set false when an upload starts and set back to true in every onSuccess and
	 * onFailure.
	 */
	private Boolean sumbittype = true;
	private EditText remark_edit; // 报备信息
	private Switch mOpenCustomerSw;
	private TextView assignSalesmanTx, transferDateTx,
			startBtn, mArrivalBtn, mCopyBtn, mRemindBtn;
	/**
	 * Sent as copyuser in both the save request and the push-message request; stays empty until
	 * the copy picker returns.
	 */
	private String mCopyId = ""; // 抄送人员的ID
	private LinearLayout report_linear;
	/**
	 * Handed back to NotifyPartyActivity so earlier choices show as selected; replaced as a whole
	 * on each result.
	 */
	private ArrayList<Plan> isPlans = new ArrayList<>();// 已经选择了的抄送人

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Missing extras fall back to 0 for the ids and type.
		projectid = getIntent().getIntExtra("projectId", 0);
		maxBaoBeiDate=getIntent().getStringExtra("maxBaoBeiDate");
		clerkId = getIntent().getIntExtra("clerkId", 0);
		projectType = getIntent().getIntExtra("projectType", 0);
		remark_edit = (EditText) findViewById(R.id.jilu_edit);
		transferDateTx = (TextView) findViewById(R.id.transfer_date_tx); // 交办日期
		assignSalesmanTx = (TextView) findViewById(R.id.assign_salesman_tx); // 制单业务员
		assignSalesmanTx.setText(getIntent().getStringExtra("clerkName"));
		mOpenCustomerSw = (Switch) findViewById(R.id.open_customer_sw);
		report_linear = (LinearLayout) findViewById(R.id.report_linear);
		// Besides showing or hiding the report section, the checked state makes the remark and the
		// meeting time mandatory on submit and is sent as ischeckReach.
		mOpenCustomerSw
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							report_linear.setVisibility(View.VISIBLE);
						} else {
							report_linear.setVisibility(View.GONE);
						}
					}
				});
		findViewById(R.id.submit_tx).setOnClickListener(this);

		// 交办日期
		transferDateTx = (TextView) findViewById(R.id.transfer_date_tx);
		startBtn = (TextView) findViewById(R.id.startDate_bt);
		mArrivalBtn = (TextView) findViewById(R.id.arrival_button);
		mCopyBtn = (TextView) findViewById(R.id.copy_button);
		mRemindBtn = (TextView) findViewById(R.id.remind_button);
		transferDateTx.setOnClickListener(this);
		assignSalesmanTx.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		mArrivalBtn.setOnClickListener(this);
		mCopyBtn.setOnClickListener(this);
		mRemindBtn.setOnClickListener(this);
		// The transfer date is filled to day precision and the meeting time to minute precision
		// from the current clock; these strings are posted verbatim as moveDate and treasureDate.
		try {
			Date d = new Date();
			DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			transferDateTx.setText(f.format(d));
			Date date = new Date();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			startBtn.setText(df.format(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		// Nine grid cells match the picker's limit of nine images set below.
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() { // 点击添加照片的回调
				Intent intent = new Intent(NewReportTransferActivity.this,
						ImagesSelectorActivity.class);
				// 最多选择图片数
				intent.putExtra("selector_max_image_number", 9);
				// 最小图片大小
				intent.putExtra("selector_min_image_size", 100000);
				// 设置是否展示相机
				intent.putExtra("selector_show_camera", true);
				// 选择的图片
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView
						.getResults());
				// Request code 732 is matched in onActivityResult, which loads selector_results
				// back into mSelectView.
				startActivityForResult(intent, 732);
			}
		});
		mSelectView.clearStyle(R.color.white);
	}

	@Override
	public void onSuccess(String result, int tag) {
		// Each response first reopens the submit gate and hides the dialog, so the save step shows
		// the dialog again before its own request.
		sumbittype = true;
		setLoadingDiaLog(false);
		// Tag 20840 marks the image upload as finished; the form fields are posted next under tag
		// 20872.
		if (tag == 20840) {
			setLoadingDiaLog(true);
			Map<String, String> map = new HashMap<String, String>();
			map.put("moveDate", transferDateTx.getText().toString());
			map.put("clerk", "" + clerkId);
			// Switch on posts "1", off posts "0".
			map.put("ischeckReach",
					String.valueOf((mOpenCustomerSw.isChecked()) ? 1 : 0));
			map.put("reachstate", "" + reachstate);
			map.put("treasureDate", startBtn.getText().toString());
			map.put("copyuser", mCopyId);
			map.put("remarks", remark_edit.getText().toString());
			// projectid and projectType travel in the query string, and the other fields in the
			// POST body.
			_Volley().volleyStringRequest_POST(
					"/mobileHandle/client/myclientdetail.ashx?projectid="
							+ projectid
							+ "&action=youxiaov2&systemfieldupdate=1&isnew=1"
							+ "&projectType=" + projectType, 20872, map, this);

		} else if (tag == 20872) {
			// Tag 20872 is the save response; status 200 means the record was created.
			JSONObject statusJson = Utils.jsonIsTrue(result);
			if (statusJson.getIntValue("status") == 200) {
				// Notifies other screens listening for this action that data changed.
				BRConstants.sendBroadcastActivity(this, new String[] { "com.cloudcubic.mobile.refresh"});
				Map<String, String> map = new HashMap<String, String>();
				map.put("copyuser", mCopyId);
				// The id returned by the save ties the push message to the new record.
				map.put("id", "" + statusJson.getIntValue("id"));
				map.put("projectid", "" + projectid);
				// The push response comes back with tag 732, which matches neither branch, so it
				// only resets the gate and the dialog.
				_Volley().volleyStringRequest_POST(
						"/mobileHandle/client/myclienttreasure.ashx?action=pushmessage",
						732, map, this);
				// The result dialog is shown right away and does not wait for the push request.
				DialogBox.alertFins(this, statusJson.getString("msg"));
			} else {
				sumbittype = true;
				ToastUtils
						.showShortCenterToast(this, statusJson.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result, int tag) {
		// A failure at any step (upload, save or push) reopens the gate, so the user can submit
		// again.
		sumbittype = true;
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(NewReportTransferActivity.this,
				Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_report_transfer_main);
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each picker uses its own request code, handled in onActivityResult: 16 personnel, 291
		// arrival way, 10003 copy recipients.
		switch (v.getId()) {
			case R.id.assign_salesman_tx: // 交办人员
				intent = new Intent(NewReportTransferActivity.this,
						XZPersonnelActivity.class);
				Bundle b_as = new Bundle();
				b_as.putInt("num", 25);
				b_as.putInt("id", projectid);
				b_as.putInt("checkSend", 0);
				intent.putExtra("data", b_as);
				intent.putExtra("empty_distribution", 0);
				startActivityForResult(intent, 16);
				break;
			case R.id.transfer_date_tx: // 交办日期
				ControlGroupUtils.showDataTimeDialog(this, R.id.transfer_date_tx);
				break;

			case R.id.startDate_bt: // 预计见面时间
				// The chosen time is written straight into startBtn, and setMax keeps the choice
				// at or before maxBaoBeiDate.
				new DateTimeDialog(NewReportTransferActivity.this)
						.setOnDateTimePickerListen(
								new DateTimeDialog.GetDateTimeListen() {

									@Override
									public void getDateTime(String time) {
										startBtn.setText(time);
									}
								}).setMax(maxBaoBeiDate);
				break;
			case R.id.submit_tx: // 提交
				// Checks run in order: the copy recipient is required only when the stored company
				// code equals the fixed value; the remark and meeting time are required only with
				// the switch on. The first failing check shows a toast and returns before any
				// request.
				if ((SharePreferencesUtils.getBasePreferencesStr(this,
						"permission_params_companycode")).equals("ZJJWM")) {
					if (TextUtils.isEmpty(mCopyId)) {
						Toast.makeText(getApplicationContext(), "请选择到店提醒人", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (mOpenCustomerSw.isChecked()
						&& remark_edit.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请填写报备信息", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mOpenCustomerSw.isChecked()
						&& (startBtn.getText().length() == 0)) {
					Toast.makeText(getApplicationContext(), "请选择预计见面时间", Toast.LENGTH_SHORT).show();
					return;
				}
				// While an upload or save is in flight, repeated taps do nothing.
				if (sumbittype) {
					sumbittype = false;
					// The loading text changes only when images were picked; the upload call is
					// made either way, and the form is saved only from its 20840 success callback.
					if (mSelectView.getResults().size() > 0) {
						setLoadingContent("上传图片中");
					}
					_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
				}
				break;
			case R.id.arrival_button: // 到店方式
				intent = new Intent(NewReportTransferActivity.this,
						CreatedWaySelectionActivity.class);
				intent.putExtra("projectId", projectid);
				startActivityForResult(intent, 291);
				break;
			case R.id.copy_button: // 抄送人员
				intent = new Intent(NewReportTransferActivity.this,
						NotifyPartyActivity.class);
				Bundle b = new Bundle();
				b.putInt("num", 6);
				intent.putExtra("data", b);
				// Passes the current choices so the picker opens with them selected.
				intent.putExtra("plans", isPlans);
				startActivityForResult(intent, 10003);
				break;
		}

	}

	@Override
	protected String setTitleString() {
		return "客户详情";
	}

	/**
	 * 处理选择页面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code expects its own result code: 732 RESULT_OK, 10003 and 16 expect 256,
		// 291 expects 10001. Any other result leaves the state unchanged.
		if (requestCode == 732) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> results = data
						.getStringArrayListExtra("selector_results");
				mSelectView.setResults(results);
			}
		} else if (requestCode == 10003) {
			if (resultCode == 256) {
				// Clearing and then adding all replaces the earlier selection instead of merging
				// with it.
				ArrayList<Plan> plans = (ArrayList<Plan>) data.getSerializableExtra("plans");
				isPlans.clear();
				isPlans.addAll(plans);
				mCopyId = data.getStringExtra("partyId");
				mCopyBtn.setText(data.getStringExtra("partyName"));
			}
		} else if (requestCode == 291) { // 到店方式
			if (resultCode == 10001) {
				reachstate = data.getIntExtra("reachstate", 0);
				mArrivalBtn.setText(data.getStringExtra("reachstateName"));
			}
		} else if (requestCode == 16) { // 交办人员
			if (resultCode == 256) {
				// addId arrives as a string and is converted with Utils.setInteger before it is
				// posted as clerk.
				clerkId = Utils.setInteger(data.getStringExtra("addId"));
				assignSalesmanTx.setText(data.getStringExtra("addName"));
			}
		}
	}

}
