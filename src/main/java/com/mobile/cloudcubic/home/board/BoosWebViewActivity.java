/*
 * Shows the web page named by the launching Intent's "path" extra in an embedded WebView, with the
 * base activity's loading dialog covering the load until a page finishes. onCreate checks the path
 * before touching the view, configures the settings and client, then starts the load. The hardware
 * back key and the title-bar back action share onBackClick, which walks the WebView history before
 * closing. The WebView is destroyed in onDestroy.
 */
package com.mobile.cloudcubic.home.board;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * BOSS看板网页版：在页内打开 extra path 指向的看板页面，标题为 extra title；返回键先回退网页
 */
public class BoosWebViewActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // An empty or missing path shows a toast and closes the screen before mWebView is
        // assigned, which is why the back and destroy methods check it for null.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShortToast(this, "路径获取失败");
            finish();
            return;
        }
        mWebView = (WebView) findViewById(R.id.board_webview);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are switched on so script-driven pages can run; wide viewport
        // with overview mode scales the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // onPageFinished hides the dialog opened just below; it also runs for each later page
        // navigated to inside the view.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setLoadingDiaLog(false);
            }
        });
        setLoadingDiaLog(true);
        mWebView.loadUrl(path);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_boss_webview_activity);
    }

    @Override
    protected void onBackClick(View view) {
        // Each back press steps one page back in the WebView history, and the screen only closes
        // once there is nothing left to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through the same history-first logic instead of the default
        // finish.
        onBackClick(null);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        return "BOSS看板";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object result, int requestCode) {
    }
}
