/*
 * Shows one news article in a WebView, with buttons to toggle its favourite state and to share it.
 * The article comes from a NewsModel extra or, failing that, from an InformationModel extra, which
 * supplies the id and the share title and text. The favourite icon and collect URL start from the
 * model's iscollect, then a getCollect request (code 357) replaces them with the server's value.
 * The collect button sends code 20872, and onSuccess tells the two replies apart by flag. The
 * loading dialog shown in onCreate is hidden by whichever comes first: page finish, success or
 * failure.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class NewsinfoActivity extends BaseObjectActivity {
	private int id;
	public InformationModel info;
	private WebView webview;
	private String title;// 标题
	private String content;// 内容
	private String urlPath;// 子网页地址
	private String collect;
	private int iscollect;// 是否收藏
	WebViewClient webClient = new WebViewClient() {
		public void onPageFinished(WebView view, String url) {
			setLoadingDiaLog(false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Prefers the NewsModel under this key and reads the InformationModel only when it is
		// absent. With neither extra, it shows a toast and carries on with a new, empty NewsModel.
		NewsModel model = (NewsModel) getIntent().getSerializableExtra("com.tutor.objecttran.ser");
		if (model == null) {
			model = new NewsModel();
			info = (InformationModel) getIntent().getSerializableExtra(FragmentNews.SER_KEY);
			if (info != null) {
				model.setId(info.id);
			} else {
				Toast.makeText(NewsinfoActivity.this, "请求服务器失败！",Toast.LENGTH_SHORT).show();
			}
		}
		id = model.getId();
		setLoadingDiaLog(true);
		// Asks the server whether the item is already collected. The reply overwrites the icon and
		// URL that are set just below from the intent's value.
		_Volley().volleyRequest_GET("/mobileHandle/news/news.ashx?action=getCollect&id=" + id, 357, NewsinfoActivity.this);
		iscollect = model.getIscollect();
		setOperationImage1(R.mipmap.icon_all_share);
		if (iscollect == 0) {
			setOperationImage(R.mipmap.icon_all_collection_nor);
			collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
		} else {
			setOperationImage(R.mipmap.icon_all_collection_sel);
			collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
		}

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// When info is absent it is replaced by an empty model so later reads do not see null, and
		// title and content then come from the NewsModel.
		if (info == null) {
			info = new InformationModel();
			title = model.getTitle();
			content = model.getText();
		} else {
			title = info.title;
			content = info.content;
		}
		// The same page URL is both loaded here and passed to the share dialog.
		urlPath = Utils.getHost() + "/mobileHandle/users/newsinfolist.aspx?id=" + model.getId();
		webview.loadUrl(urlPath);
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
		if (!Utils.isUser(NewsinfoActivity.this)) {
			Utils.loginError = 5;
			startActivity(new Intent(NewsinfoActivity.this,DecorateLoginActivity.class));
		} else {
			// A logged-in user sees the loading dialog before the collect request; onSuccess or
			// onFailure hides it.
			setLoadingContent("添加收藏中");
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(collect, 20872, NewsinfoActivity.this);
		}
	}

	@Override
	protected void onIntentClick1(View v) {
		// Shares the title, content and page URL, using the launcher icon as the image.
		new ShareUtils(NewsinfoActivity.this).builder().getShareDialog(title, content, urlPath, R.mipmap.ic_launcher_cloudcubic).show();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_could_news_info_webview);
	}

	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		if (flag == 357) {
			JSONObject json = Utils.jsonIsTrue(result);
			if(json.getIntValue("status")==200){
				JSONObject objData = JSON.parseObject(json.getString("data"));
				// The server's flag replaces the one from the intent, using the same rule as
				// onCreate: 0 or non-zero.
				iscollect = objData.getIntValue("iscollect");
				if (iscollect == 0) {
					setOperationImage(R.mipmap.icon_all_collection_nor);
					collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
				} else {
					setOperationImage(R.mipmap.icon_all_collection_sel);
					collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
				}
			}else{
				DialogBox.alert(this, json.getString("msg"));
			}
		} else if (flag == 20872) {
			JSONObject jsonCollect = Utils.jsonIsTrue(result);
			// Unlike the 357 reply, the toggle reply is not status-checked. Only the two exact
			// success messages mark the item as collected, and every other message restores the
			// add URL.
			if (jsonCollect.getString("msg").equals("收藏成功!") || jsonCollect.getString("msg").equals("该记录已收藏!")) {
				setOperationImage(R.mipmap.icon_all_collection_sel);
				collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
			} else {
				setOperationImage(R.mipmap.icon_all_collection_nor);
				collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
			}
			DialogBox.alert(NewsinfoActivity.this, jsonCollect.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int flag) {
		setLoadingDiaLog(false);
		// Hides the dialog and leaves the reporting of the failure to Config.setRequestFailure.
		Config.setRequestFailure(NewsinfoActivity.this, result);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the WebView's child views before destroying it, after the base class has run its
		// own onDestroy.
		webview.removeAllViews();
		webview.destroy();
	}
}
