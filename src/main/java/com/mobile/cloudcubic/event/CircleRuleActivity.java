/*
 * Static rules screen: it sets the event_circlerule_main layout and the title, registers itself
 * with SysApplication, and finishes on back. It sends no requests, so the empty onSuccess and
 * onFailure callbacks have nothing to handle.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

public class CircleRuleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.event_circlerule_main);	
	}
	
	@Override
	protected String setTitleString() {
		return "规则";
	}
	
	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	public void onSuccess(String result, int requestCode) {

	}

	@Override
	public void onFailure(Object cause, int requestCode) {
		
	}

}
