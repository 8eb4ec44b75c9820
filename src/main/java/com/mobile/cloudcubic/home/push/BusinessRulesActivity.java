/*
 * Shows the 业务规则 screen: it asks the server for a page address and loads that page into a WebView.
 * A failed request reports the error through Config and closes the screen.
 */
package com.mobile.cloudcubic.home.push;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class BusinessRulesActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		SysApplication.getInstance().addActivity(this);

		webView = (WebView) findViewById(R.id.webView_web);
		WebSettings webSettings = webView.getSettings();


		//设置WebView自适应屏幕大小
		webSettings.setUseWideViewPort(true);  
		// Wide viewport together with overview mode scales the loaded page to fit the screen
		// width.
		webSettings.setLoadWithOverviewMode(true); 

		setLoadingDiaLog(true);

		// The loading dialog stays up until onSuccess or onFailure hides it. Both callbacks
		// receive 357 as the request code, and neither callback checks it.
		_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=wltcroleimg",357,this);
	}


	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		JSONObject jsobt = Utils.jsonIsTrue(result);
		// A status other than 200 shows the server's msg and returns, which leaves the WebView
		// empty.
		if(jsobt.getIntValue("status") != 200){
			DialogBox.alert(BusinessRulesActivity.this,jsobt.getString("msg"));
			return;
		}
		// data arrives as a JSON string inside the response, so it is parsed a second time before
		// url is read.
		JSONObject data = JSON.parseObject(jsobt.getString("data"));

		//加载需要显示的网页  
		webView.loadUrl(data.getString("url"));  
	}


	@Override
	public void onFailure(Object result, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, result);
		// Closing here leaves the user with no empty page after a failed request.
		finish();
	}

	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_businesrules_main);
	}

	@Override
	protected void onIntentClick(View v) {

	}


	@Override
	protected void onBackClick(View v) {
		finish();
	}


	@Override
	protected String setTitleString() {
		return "业务规则";
	}

}
