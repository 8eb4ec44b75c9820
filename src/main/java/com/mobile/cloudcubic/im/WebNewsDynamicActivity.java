/*
 * Shows a web page whose address arrives in the "url" intent extra, with JavaScript enabled and a
 * wide-viewport, fit-to-screen layout. When the WebView reports a load error, showErrorPage puts a
 * no-content view in place above it.
 */
package com.mobile.cloudcubic.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

/**
 * web信息最新动态详情
 */
public class WebNewsDynamicActivity extends BaseActivity {
	private WebView webView;
	/**
	 * Set to true once the error view has been inserted.
	 */
	boolean mIsErrorPage;
	private String url;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_businesrules_main);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Read once in onCreate; setUpView loads it directly.
		url=getIntent().getStringExtra("url");
		webView=(WebView) findViewById(R.id.webView_web);
		setUpView();
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {}

	private void setUpView(){
		webView.loadUrl(url);
		WebSettings st=webView.getSettings();
//		是否使用JS
		st.setJavaScriptEnabled(true);
//		是否显示以图片方式2种缩放
		st.setUseWideViewPort(true);
//		页面是否加载完全显示
		st.setLoadWithOverviewMode(true);		
		// This client is what routes load errors to showErrorPage.
		webView.setWebViewClient(webClient);

	}

	@Override
	public void onSuccess(String result, int what) {}

	@Override
	public void onFailure(Object error, int what) {}

	@Override
	protected String setTitleString() {
		return "最新动态";
	}
//	加载网页监听
	WebViewClient webClient = new WebViewClient() {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			showErrorPage();
		}

		@Override
		public void onPageFinished(WebView view, String url) {}

	};
//	网页加载异常
	protected void showErrorPage() {
		// The WebView's parent must be a LinearLayout, or this cast throws.
		LinearLayout webParentView = (LinearLayout) webView.getParent();
		// Removes children from the front until only the last one is left, so any earlier views
		// are dropped, including an error view from a previous failure.
		while (true) {
			if (webParentView.getChildCount()>1) {
				webParentView.removeViewAt(0);
			}else {
				break;
			}
		}
		View view = LayoutInflater.from(this).inflate(R.layout.all_nocontent, null);
		ImageView nocontent=(ImageView) view.findViewById(R.id.nocontent_img);
		RelativeLayout.LayoutParams relativeParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 1.0));
		nocontent.setLayoutParams(relativeParams);
		nocontent.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Index 0 puts the no-content view ahead of the remaining child, filling the parent's
		// width and height.
		webParentView.addView(view, 0, linearParams);
		mIsErrorPage = true;
	}
}
