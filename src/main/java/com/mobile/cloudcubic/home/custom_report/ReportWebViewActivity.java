/*
 * Shows a report or document given as the "path" extra in a web view. onCreate sets up the web
 * settings, then chooses a route: a path containing ".pdf" goes to FileLoaderUtil, an http path to
 * an Office file opens through an online Office viewer with the path URL-encoded, any other http
 * path loads directly, and anything else is rendered as an HTML string. For web loads the loading
 * dialog is hidden 1.5 s after onPageFinished, or at once on a main-frame error. A 20 s watchdog
 * reports failure if no page has finished by then; isProcess is the flag these callbacks share.
 * onDestroy hides the web view and destroys it after the zoom-controls timeout.
 */
package com.mobile.cloudcubic.home.custom_report;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 网页url
 */
public class ReportWebViewActivity extends BottomActivity implements View.OnClickListener {
    private X5WebView webView;
    /**
     * Set true when a page finishes loading or when the path is a PDF; the 20 s watchdog reads it
     * to decide whether to report failure.
     */
    private boolean isProcess;
    private View signView;
    private String pathStr;
    private LoadingDialog mDialog;
    /**
     * Bound to the looper of the thread running onCreate (the main thread), so posted runnables
     * run on the UI thread. onDestroy clears everything it holds.
     */
    Handler handler = new Handler(Looper.myLooper());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_custom_report_reportwebview_activity);

        // Missing path: shows a toast and returns before any setup, so webView and mDialog stay
        // null. onDestroy null-checks both.
        if (getIntent().getStringExtra("path")==null){
            ToastUtils.showShortToast(this,"路径获取失败");
            finish();
            return;
        }
        pathStr = getIntent().getStringExtra("path") == null?"":getIntent().getStringExtra("path");
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);

        signView = findViewById(R.id.back_view);
        signView.setOnClickListener(this);
        webView = (X5WebView) this.findViewById(R.id.webView_web);
        WebSettings webSettings = webView.getSettings();
        //设置UserAgent
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "iPhone");
        // 设置脚本是否允许访问文件数据
        webSettings.setAllowFileAccess(true);
        //支持缩放，是下面那个的前提。
        webSettings.setSupportZoom(false);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 不允许弹出多个窗口
        webSettings.setSupportMultipleWindows(false);
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 开启缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 设置在js中是否允许访问地理位置
        webSettings.setGeolocationEnabled(true);
        // 设置缓存大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 获取Cache存储位置
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        // 获取数据库存储位置
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        // 地理位置数据库存储位置
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView webView, String s) {
                isProcess = true;
                // Keeps the dialog up for 1500 ms after the page finishes. Posting through handler
                // lets onDestroy cancel it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingDiaLog(false);
                    }
                }, 1500);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only failures of the main document close the dialog and show the toast; failing
                // sub-resources such as images are ignored.
                if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
                    setLoadingDiaLog(false);
                    ToastUtils.showShortToast(ReportWebViewActivity.this,"获取失败");
                }
            }
        });
        // The 20000 ms watchdog only hides the dialog and shows the toast; it does not stop the
        // load. PDFs set isProcess beforehand, so they never trigger it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isProcess){
                    setLoadingDiaLog(false);
                    ToastUtils.showShortToast(ReportWebViewActivity.this,"获取失败");
                }
            }
        }, 20000);
        // Replaces the earlier setSupportZoom(false), so zoom is enabled on every route.
        webSettings.setSupportZoom(true);
        // Each test uses contains rather than a suffix match, so ".pdf" or "http" anywhere in the
        // path picks that route. The PDF test comes first, so a PDF link never reaches the web
        // view.
        if (pathStr.contains(".pdf")){
            isProcess = true;
            FileLoaderUtil.getInstance(this).mFindFile(pathStr);
        }else {
            if (pathStr.contains("http")) {
                mDialog.setText("页面获取中");
                setLoadingDiaLog(true);
                if(pathStr.contains(".doc") || pathStr.contains(".docx") ||
                        pathStr.contains(".xls") || pathStr.contains(".xlsx") ||
                        pathStr.contains(".ppt") || pathStr.contains(".pptx")) {
                    webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(pathStr));
                }else
                    webView.loadUrl(pathStr);
            }else {
                webSettings.setDisplayZoomControls(true);
                webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                // A path without "http" is treated as HTML markup in UTF-8 and shown with the
                // largest text size and zoom controls.
                webView.loadData(pathStr,"text/html", "utf-8");
            }
        }

    }
    /**
     * Uses this activity's own LoadingDialog. It logs and does nothing once mDialog is null, which
     * happens when the path was missing or after onDestroy.
     */
    protected void setLoadingDiaLog(boolean show) {
        if (mDialog == null){
            Log.i("BaseActivity.this","对话框为空！");
            return;
        }else {
            if(show)
                mDialog.show();
            else
                mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending dialog and watchdog runnables so they do not run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        try {
            if (mDialog!=null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (webView  != null){
                webView.getSettings().setBuiltInZoomControls(true);
                webView.setVisibility(View.GONE);
                // Destruction waits for the system zoom-controls timeout, so it happens only after
                // any built-in zoom controls would have timed out.
                long time = ViewConfiguration.getZoomControlsTimeout();
                Log.i("time==",""+time);
                // The Timer fires on a background thread, so it sends message 342 to mHander,
                // which runs destroy on the main thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHander.sendEmptyMessage(342);
                    }
                }, time);
            }
        }catch (Exception e){
            Log.e("OfficeWebView",e.toString());
        }
    }
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Any exception from destroy is swallowed, so a failure at this late point cannot
                // crash the app.
                webView.destroy();
            }catch (Exception e){};
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_view){
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web view's history first; the activity closes only when there is
        // no page left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
