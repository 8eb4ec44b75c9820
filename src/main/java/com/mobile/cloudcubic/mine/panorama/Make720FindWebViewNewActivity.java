/*
 * Opens the path extra in a com.tencent.smtt WebView with JavaScript and DOM storage turned on,
 * and shows the loading dialog until a page finishes loading. When the title extra is present it
 * replaces the default title. The back key steps back through web history before it leaves the
 * page. No server requests are made here, so the request callbacks are empty.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 720°全景 / VR 链接 / 文档预览（extra：path 链接，title 标题）
 */
public class Make720FindWebViewNewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing path becomes an empty string so that loadUrl never gets null.
        String pathStr = getIntent().getStringExtra("path") == null ? "" : getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView_web);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // Wide viewport together with overview mode fits wide pages to the screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog opened just before loadUrl once the page has loaded.
                setLoadingDiaLog(false);
            }
        });
        setLoadingDiaLog(true);
        webView.loadUrl(pathStr);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_panorama_make720findwebview_activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the WebView has history to go back to; otherwise the
        // base activity handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onBackClick(View view) {
        // The back button in the title bar finishes the page directly, without stepping through
        // web history.
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "全景预览";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object errorMsg, int requestCode) {
    }
}
