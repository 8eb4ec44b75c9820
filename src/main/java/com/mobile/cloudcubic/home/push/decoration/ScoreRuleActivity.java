/*
 * Shows one of two static text pages, chosen by "num" in the launching "data" bundle: 1 is the
 * scoring rules, 2 is the order-rate explanation. onCreateView reads num and picks the layout, and
 * onCreate sets the matching title afterwards. The request callbacks do nothing.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 评 分 规 则
 * 
 */
public class ScoreRuleActivity extends BaseActivity{

	/**
	 * Any value other than 1 or 2 sets no layout and no title.
	 */
	private int num;
	
	@Override
	protected String setTitleString() {
		// No fixed title; onCreate sets it from num.
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// num is read here after super.onCreate; it is assigned only in onCreateView.
		if(num==1){
			setTitleContent("评分规则");	
		}else if(num==2){
			setTitleContent("成单率说明");
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getBundleExtra("data");
		num = bundle.getInt("num");
		if(num==1){
			setContentView(R.layout.home_push_decoration_scorerule_main);
		}else if(num==2){
			setContentView(R.layout.home_push_decoration_singleratedescription_main);
		}
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}
	
	@Override
	public void onSuccess(String result, int tag) {

	}

	@Override
	public void onFailure(Object error, int tag) {
		
	}
}
