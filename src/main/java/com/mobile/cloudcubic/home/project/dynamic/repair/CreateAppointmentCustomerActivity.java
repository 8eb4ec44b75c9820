/*
 * A screen that books a customer appointment for a repair record. The user opens a date-time
 * picker tied to the chose_time view and then submits. The submit posts the repair id and that
 * text to BookingCustomers with code 20872. The typetrue flag lets only one submit be in flight.
 * On success the screen broadcasts to "project_repair" and "ServiceProcess" and shows the server
 * message through alertFins.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

public class CreateAppointmentCustomerActivity extends BaseActivity implements View.OnClickListener {

	private int projectId, repairDataId;
	/**
	 * True while no booking request is pending. Submit sets it to false, and both onSuccess and
	 * onFailure set it back to true.
	 */
	private boolean typetrue = true;

	@Override
	protected String setTitleString() {
		return "预约客户";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		// Sent as "id" in the booking request, with 0 when the extra is missing.
		repairDataId = getIntent().getIntExtra("repairDataId", 0);
		findViewById(R.id.repair_type_linear).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_project_dynamic_repair_create_appointmentcustomer_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	public void onSuccess(String result, int flag) {
		// Reset before the flag is checked, so any response, even with an unhandled code,
		// re-enables submit.
		typetrue = true;
		setLoadingDiaLog(false);
		switch (flag) {
		case 20872:
			JSONObject dataResult4 = Utils.jsonIsTrue(result);
			if (dataResult4.getIntValue("status") == 200) {
				// Both broadcast names are sent before the success message is shown.
				BRConstants.sendBroadcastActivity(CreateAppointmentCustomerActivity.this,
						new String[]{"project_repair", "ServiceProcess"}, true);
				DialogBox.alertFins(CreateAppointmentCustomerActivity.this, dataResult4.getString("msg"));
			} else {
				DialogBox.alert(CreateAppointmentCustomerActivity.this, dataResult4.getString("msg"));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(Object msg, int flag) {
		typetrue = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(CreateAppointmentCustomerActivity.this, msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.repair_type_linear:
				// The picker is given the chose_time view id, and that view's text is later read
				// as the booking time.
				ControlGroupUtils.showDataTimeDialog(CreateAppointmentCustomerActivity.this,R.id.chose_time);
				break;

			case R.id.submit_btn:
				// An empty time shows a toast and sends nothing, leaving typetrue unchanged.
				if (TextUtils.isEmpty(getTextView(R.id.chose_time).getText().toString())) {
					ToastUtils.showShortCenterToast(CreateAppointmentCustomerActivity.this,"请选择预约时间");
					return;
				}
				// Repeated taps while a request is pending fall through without sending a second
				// booking.
				if (typetrue) {
					typetrue = false;
					setLoadingDiaLog(true);
					_Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/BookingCustomers", 20872,
							mapParameter(put("id", repairDataId),
									put("bookDateStr", getTextView(R.id.chose_time).getText().toString())),
							CreateAppointmentCustomerActivity.this);
				}
				break;
		}
	}
}
