/*
 * Shows the 会签二维码 titled screen with a fixed layout, registers with SysApplication and finishes on
 * back; init, the request callbacks and the title-bar action have empty bodies, so only the
 * layout's own content appears.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 会签二维码
 *
 **/

public class SignQRCodeActivity extends BaseActivity {

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_project_sign_qr_code_activity);
	}

	@Override
	protected String setTitleString() {
		return "会签二维码";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	public void onSuccess(String object, int tag) {
	}

	@Override
	public void onFailure(Object msg, int tag) {
	}

	private void init() {
	}
}
