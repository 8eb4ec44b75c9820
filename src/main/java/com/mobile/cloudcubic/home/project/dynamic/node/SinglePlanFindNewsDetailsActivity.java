/*
 * Opens the web page from the url extra in an X5WebView, under the title from the title extra,
 * with a loading dialog and a timeout. onCreate configures the settings and the client, shows the
 * dialog and starts loading. onPageFinished sets isProcess and hides the dialog 1.5 seconds later,
 * while a task posted on handler reports failure if isProcess is still false after 20 seconds.
 * onDestroy clears handler's pending tasks, hides the view and, after the zoom-controls timeout,
 * has mHander destroy it. The back key steps back through the page history before leaving the
 * screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.node;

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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

public class SinglePlanFindNewsDetailsActivity extends BaseActivity {

    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setTitleContent(getIntent().getStringExtra("title"));
        webView = (X5WebView) findViewById(R.id.webView_web);
        WebSettings settings = webView.getSettings();
        // Appends the text iPhone directly to the default user agent, with no separator.
        settings.setUserAgentString(settings.getUserAgentString() + "iPhone");
        settings.setAllowFileAccess(true);  //设置可以访问文件
        settings.setSupportZoom(false);//禁止缩放
        settings.setBuiltInZoomControls(true); //设置支持缩放
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptEnabled(true);             			    // 设置WebView 加载的页面的JavaScript 是否可用
        settings.setUseWideViewPort(true);  		                    // 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation storage go in private app directories that getDir
        // creates on demand.
        settings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Marks the load as finished so the 20-second check does nothing; the dialog is
                // hidden 1.5 seconds later.
                isProcess = true;
                handler.postDelayed(new Runnable() {
                    public void run() {
                        setLoadingDiaLog(false);
                    }
                }, 1500);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors in sub-resources are ignored; only a failing main-frame request hides the
                // dialog and shows the toast.
                if (request == null || !request.isForMainFrame()) {
                    return;
                }
                //加载失败时进行的操作
                setLoadingDiaLog(false);
                //弹出错误信息
                ToastUtils.showShortToast(SinglePlanFindNewsDetailsActivity.this, "获取失败");
            }
        });
        /*超时仍未加载完成时提示失败*/
        handler.postDelayed(new Runnable() {
            // Fires 20 seconds after onCreate; if no page has finished by then, the dialog is
            // closed and a failure toast is shown, but the load itself is not stopped.
            public void run() {
                //判断是否加载完成
                if (isProcess == false) {
                    //取消等待框
                    setLoadingDiaLog(false);
                    //弹出错误信息
                    ToastUtils.showShortToast(SinglePlanFindNewsDetailsActivity.this, "获取失败");
                }
            }
        }, 20000);
        // Comes after the earlier setSupportZoom(false), so zoom support ends up enabled.
        settings.setSupportZoom(true);//支持缩放
        setLoadingContent("页面获取中");
        setLoadingDiaLog(true);
        //加载需要显示的网页
        webView.loadUrl(getIntent().getStringExtra("url"));

    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_panorama_make720findwebview_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "知识";
    }

    @Override
    public void onSuccess(String url, int what) {

    }

    @Override
    public void onFailure(Object error, int what) {

    }

    @Override
    protected void onDestroy() {
        // Removing pending tasks first keeps the delayed dialog hide and the 20-second check from
        // running after the screen closes.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        try {
            setLoadingDiaLog(false);
            if (webView != null) {
                webView.getSettings().setBuiltInZoomControls(true);

                webView.setVisibility(View.GONE);
                // The view is destroyed only after the zoom-controls timeout. The Timer task runs
                // on a background thread, so it sends message 342 to mHander and does not touch
                // the view itself.
                long timeout = ViewConfiguration.getZoomControlsTimeout();
                String msg = "" + timeout;
                Log.i("time==", msg);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHander.sendEmptyMessage(342);
                    }
                }, timeout);
            }
        } catch (Exception e) {
            Log.e("OfficeWebView", e.toString());
        }
    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that creates the
     * activity; any message it receives destroys webView, and exceptions are swallowed.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; only when none is left is
        // the normal back handling used.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            //goBack()表示返回WebView的上一页面
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //延时任务
    Handler handler = new Handler(Looper.myLooper());
    /**
     * Stays false until the first onPageFinished; the 20-second check reads it.
     */
    private boolean isProcess;
}
