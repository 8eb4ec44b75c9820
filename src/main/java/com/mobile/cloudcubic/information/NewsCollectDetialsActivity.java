/*
 * Shows one collected news item in a WebView and lets the user toggle its favourite state from the
 * title-bar button. The id and an iscollect flag arrive in the "data" bundle. iscollect picks both
 * the first icon and the URL in collect, which onIntentClick sends. Each reply then sets the icon
 * and the next URL from the returned message, so the button alternates between the add request and
 * the request without type=add.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class NewsCollectDetialsActivity extends BaseActivity{
	private int id;
	public InformationModel info;
	private WebView webview;
	public TextView textnewsinfotitle,textnewsinfocontent;
	public Drawable bmreurnall;
	/**
	 * Request URL sent on the next button press. It carries type=add while the item is shown as
	 * not collected, and leaves it out while the item is shown as collected.
	 */
	private String collect;
	private int iscollect;// 是否收藏
	WebViewClient webClient = new WebViewClient() {
		// Hides the loading dialog once the page has loaded.
		public void onPageFinished(WebView view, String url) {
			setLoadingDiaLog(false);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the page load instead of continuing it.
			handler.cancel();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		Bundle bundel = intent.getBundleExtra("data");
		id = bundel.getInt("id");
		iscollect = bundel.getInt("iscollect");
		// 0 means not collected. Any other value, such as the 1 sent from the favourites list,
		// shows the selected icon.
		if (iscollect == 0) {
			setOperationImage(R.mipmap.icon_all_collection_nor);
			collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id="+ id;
		} else {
			setOperationImage(R.mipmap.icon_all_collection_sel);
			collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
		}
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Mixed-content mode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webview.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		String url = Utils.getHost() + "/mobileHandle/users/newsinfolist.aspx?id="+ id;
		webview.loadUrl(url);
		webview.setWebViewClient(webClient);
	}

	@Override
	protected String setTitleString() {
		return "新闻内容";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		if (!Utils.isUser(NewsCollectDetialsActivity.this)) {
			// A user who is not logged in is sent to the login screen with loginError set to 5,
			// and no request is made.
			Utils.loginError = 5;
			startActivity(new Intent(NewsCollectDetialsActivity.this,DecorateLoginActivity.class));
		} else {
			_Volley().volleyRequest_GET(collect, 20872, NewsCollectDetialsActivity.this);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_could_news_info_webview);
	}

	@Override
	public void onSuccess(String result, int code) {
		JSONObject jsonCollect = JSON.parseObject(result);
		// Only the two exact messages for a new or an existing favourite count as collected. Any
		// other message, including an error, sets the icon back and makes the next press an add
		// request.
		if (jsonCollect.getString("msg").equals("收藏成功!") || jsonCollect.getString("msg").equals("该记录已收藏!")) {
			setOperationImage(R.mipmap.icon_all_collection_sel);
			collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
		} else {
			setOperationImage(R.mipmap.icon_all_collection_nor);
			collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
		}
		DialogBox.alert(NewsCollectDetialsActivity.this, jsonCollect.getString("msg"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the WebView's child views before destroying it when the activity ends.
		webview.removeAllViews();
		webview.destroy();
	}

	@Override
	public void onFailure(Object result, int flag) {
		
	}
}
