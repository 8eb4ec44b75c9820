/*
 * Edits an existing customer report. On create it loads the project's client detail and fills the
 * form with the report date, arrival state, reporting user, remark and reminder recipients. Picker
 * screens opened from the buttons return through onActivityResult, which updates the shared fields
 * reachstate, userId, mCopyId and isPlans. Submitting first uploads the selected images (tag
 * 20840). That response string is then sent as the image path in the edit POST (tag 20872), and on
 * success a refresh broadcast and a push-message POST follow. The sumbittype flag blocks a second
 * submit until a failure resets it.
 */
package com.mobile.cloudcubic.home.customer.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewReportEditActivity extends BaseActivity implements View.OnClickListener {

	private TextView startBtn;
	private TextView mArrivalBtn, mCopyBtn, mRemindBtn;
	private ImageSelectView mSelectView;
	private EditText remark_edit;
	/**
	 * True while a submit may start. Set false when a submit begins and set back to true only by
	 * onFailure or a non-200 edit response, so after a successful edit it stays false.
	 */
	private Boolean sumbittype = true;
	private int projectid;
	private int id;//编辑用到的id
	/**
	 * Comma-separated reminder recipient IDs, for example "3,7". It is built in setContent or
	 * replaced by the NotifyPartyActivity result; an empty string means no recipient.
	 */
	private String mCopyId = "";
	/**
	 * Starts from the intent extra, is overwritten by treasureUserID from the detail response, and
	 * later by the XZPersonnelActivity pick.
	 */
	private String userId = "";
	/**
	 * Arrival state id, set from reachStateID in the detail response or from the
	 * CreatedWaySelectionActivity result, and sent with the edit request.
	 */
	private int reachstate;
	/**
	 * Holds the same recipients as mCopyId, as Plan objects, so NotifyPartyActivity receives the
	 * current selection.
	 */
	private ArrayList<Plan> isPlans = new ArrayList<>();

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_report_main);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The "data" bundle extra must be present; a null bundle makes getInt throw.
		Bundle bundle = getIntent().getBundleExtra("data");
		projectid = bundle.getInt("projectId");
		userId = getIntent().getStringExtra("userId");
		remark_edit = (EditText) findViewById(R.id.jilu_edit);
		startBtn = (TextView) this.findViewById(R.id.startDate_bt);
		mArrivalBtn = (TextView) this.findViewById(R.id.arrival_button);
		mCopyBtn = (TextView) this.findViewById(R.id.copy_button);
		mRemindBtn = (TextView) this.findViewById(R.id.remind_button);
		mRemindBtn.setText(getIntent().getStringExtra("userName"));
		findViewById(R.id.submit_tx).setOnClickListener(this);
		startBtn.setOnClickListener(this);
		mArrivalBtn.setOnClickListener(this);
		mCopyBtn.setOnClickListener(this);
		mRemindBtn.setOnClickListener(this);
		// Placeholder that the submit check compares against. The next step replaces it with the
		// current time, so it stays only if formatting throws.
		startBtn.setText("请选择");
		try {
			Date date = new Date();
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			startBtn.setText(sdf.format(date));
		} catch (Exception e) {
			e.printStackTrace();
		}

		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(NewReportEditActivity.this, ImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", 9);
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				// Request code 732 is handled in onActivityResult, which passes the chosen paths
				// back to the image view.
				startActivityForResult(intent, 732);
			}
		});
		mSelectView.clearStyle(R.color.white);

		setLoadingDiaLog(true);
		// Tag 355 routes the response to setContent. The extras custlistType and number are
		// forwarded as resingle and projectType.
		_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=clientdetail&projectid=" + projectid + "&resingle=" + getIntent().getStringExtra("custlistType") + "&projectType=" + getIntent().getStringExtra("number") + "&systemfieldupdate=1", 355, this);
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// Tag 20872 is the edit response, 20840 the image upload and 355 the detail load. Any
		// other tag, such as the push-message reply, only hides the loading dialog.
		if (tag == 20872) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				BRConstants.sendBroadcastActivity(NewReportEditActivity.this, new String[]{"com.cloudcubic.mobile.refresh"});
				Map<String, String> param = new HashMap<>();
				param.put("copyuser", mCopyId);
				// Uses the id returned by the edit response, not the id field.
				param.put("id", jsonObject.getIntValue("id") + "");
				param.put("projectid", projectid + "");
				_Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=pushmessage", 732, param, NewReportEditActivity.this);
				DialogBox.alertFins(NewReportEditActivity.this, jsonObject.getString("msg"));
			} else {
				sumbittype = true;
				ToastUtils.showShortCenterToast(NewReportEditActivity.this, jsonObject.getString("msg"));
			}
		} else if (tag == 20840) {
			// The dialog was hidden at the top of onSuccess, but the edit POST is still pending,
			// so it is shown again.
			setLoadingDiaLog(true);
			try {
				setLoadingDiaLog(true);
				Map<String, String> param = new HashMap<>();
				param.put("treasureuserid", userId);
				param.put("copyuser", mCopyId);
				param.put("path", result);
				param.put("remarks", remark_edit.getText().toString());
				// The date text contains a space and a colon, so it is URL-encoded. reachstate and
				// id come from setContent or the arrival picker.
				_Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edit&projectid=" + projectid + "&reachstate=" + reachstate + "&id=" + id + "&treasureDate=" + URLEncoder.encode(startBtn.getText().toString(), "UTF-8"), 20872, param, NewReportEditActivity.this);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (tag == 355) {
			setContent(result);
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		// Any failed request, including the detail load or push message, re-enables submitting.
		sumbittype = true;
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(NewReportEditActivity.this, Config.RequestFailure);
	}

	@Override
	protected String setTitleString() {
		return "编辑报备";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.arrival_button:
				// Only result code 10001 from this screen is applied (request 291).
				startActivityForResult(new Intent(NewReportEditActivity.this, CreatedWaySelectionActivity.class).putExtra("projectId", projectid), 291);
				break;
			case R.id.startDate_bt:
				new DateTimeDialog(NewReportEditActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
					@Override
					public void getDateTime(String dateTime) {
						startBtn
								.setText(dateTime);
					}
				}).show();
				break;
			case R.id.copy_button:
				Intent notifyIntent = new Intent(NewReportEditActivity.this, NotifyPartyActivity.class);
				Bundle bundlee = new Bundle();
				bundlee.putInt("num", 6);
				notifyIntent.putExtra("data", bundlee);
				notifyIntent.putExtra("plans", isPlans);
				// Only result code 256 is applied, replacing both isPlans and mCopyId.
				startActivityForResult(notifyIntent, 10003);
				break;
			case R.id.remind_button:
				Intent xzIntent = new Intent(this, XZPersonnelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 1);
				xzIntent.putExtra("data", bundle);
				// Request and result code are both 256, and they are matched together in
				// onActivityResult.
				startActivityForResult(xzIntent, 256);
				break;
			case R.id.submit_tx:
				// Validation order is reminder recipient, then remark, then date. The recipient
				// check applies only when the stored company code is "ZJJWM".
				if (SharePreferencesUtils.getBasePreferencesStr(NewReportEditActivity.this, "permission_params_companycode").equals("ZJJWM") && TextUtils.isEmpty(mCopyId)) {
					Toast.makeText(getApplicationContext(), "请选择到店提醒人", Toast.LENGTH_SHORT).show();
				} else if (remark_edit.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请填写报备信息",
							Toast.LENGTH_SHORT).show();
				} else if (startBtn.getText().equals("请选择")) {
					Toast.makeText(getApplicationContext(), "请选择日期",
							Toast.LENGTH_SHORT).show();
				} else {
					if (sumbittype) {
						sumbittype = false;
						// The loading text changes only when images exist. The upload is called
						// even with an empty list, because its response is what triggers the edit
						// POST.
						if (mSelectView.getResults().size() > 0) {
							setLoadingContent("上传图片中");
						}
						_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
					}
				}
				break;
		}
	}

	/**
	 * 设置内容值显示
	 */
	private void setContent(String result) {
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") == 200) {
			// Expects data.reportDetail in the response; all form fields and the id used for
			// editing come from it.
			jsonObject = jsonObject.getJSONObject("data").getJSONObject("reportDetail");
			startBtn.setText(jsonObject.getString("treasureDate"));
			id = jsonObject.getIntValue("reportId");
			reachstate = jsonObject.getIntValue("reachStateID");
			mArrivalBtn.setText(jsonObject.getString("reachState"));
			userId = jsonObject.getString("treasureUserID");
			mRemindBtn.setText(jsonObject.getString("treasureUserName"));
			remark_edit.setText(jsonObject.getString("remark"));
			Utils.setEditCursorLast(remark_edit);

			String nameStr = "";
			isPlans.clear();
			// Each entry is appended to mCopyId and nameStr, the first without a separator. IDs
			// are joined with "," and names with a full-width comma, so IDs 3 then 7 give "3,7".
			JSONArray jArray = JSON.parseArray(jsonObject.getString("treasureRemindArray"));
			if (jArray != null) {
				for (int i = 0; i < jArray.size(); i++) {
					JSONObject object = JSON.parseObject(jArray.get(i).toString());
					if (mCopyId.equals("")) {
						mCopyId += object.getIntValue("ID");
						nameStr += object.getString("Name");
					} else {
						mCopyId += "," + object.getIntValue("ID");
						nameStr += "，" + object.getString("Name");
					}
					isPlans.add(new Plan(object.getIntValue("ID"), object.getString("Name"), 1, "", "", ""));
				}
			}
			mCopyBtn.setText(nameStr);

		} else {
			DialogBox.alertFins(NewReportEditActivity.this, jsonObject.getString("msg"));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch checks its own result code. A different code, such as a cancel, leaves the
		// current values unchanged.
		if (requestCode == 732) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> path = data.getStringArrayListExtra("selector_results");
				mSelectView.setResults(path);
			}
		} else if (requestCode == 10003) {
			if (resultCode == 256) {
				// The returned list replaces the previous selection wholesale rather than merging
				// with it.
				ArrayList<Plan> plans = (ArrayList<Plan>) data.getSerializableExtra("plans");
				isPlans.clear();
				isPlans.addAll(plans);
				mCopyId = data.getStringExtra("partyId");
				mCopyBtn.setText(data.getStringExtra("partyName"));
			}
		} else if (requestCode == 291) {
			//到店状态选择
			if (resultCode == 10001) {
				// Defaults to 0 when the extra is absent.
				reachstate = data.getIntExtra("reachstate", 0);
				mArrivalBtn.setText(data.getStringExtra("reachstateName"));
			}
		} else if (requestCode == 256 && resultCode == 256) {
			userId = data.getStringExtra("addId");
			mRemindBtn.setText(data.getStringExtra("addName"));
		}
	}
}
