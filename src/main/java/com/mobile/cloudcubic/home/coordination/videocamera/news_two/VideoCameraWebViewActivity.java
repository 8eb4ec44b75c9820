/*
 * Shows a playback page from the "path" intent extra in an X5 web view. An http(s) path is loaded
 * as a URL behind a loading dialog, and any other text is rendered as inline HTML. The dialog is
 * closed 1.5 s after the page finishes, at once on an error, or by a 20-second watchdog that
 * checks the isProcess flag. onDestroy clears the handler, hides the web view and destroys it
 * through mHander once the zoom-controls timeout has passed; the network callbacks and the title
 * action are left empty.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news_two;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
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
 * Function: WebView
 */

public class VideoCameraWebViewActivity extends BaseActivity {
    private X5WebView webView;
    private LoadingDialog mDialog;
    private String pathStr;
    /**
     * Created on the main thread with the activity, so delayed dismissals and the watchdog run on
     * the UI thread until onDestroy clears them.
     */
    Handler handler = new Handler(Looper.myLooper());
    private LinearLayout mMake720TitleLinear;
    private boolean isProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // A missing extra becomes "", which has no scheme and is therefore loaded as empty inline
        // HTML.
        pathStr = getIntent().getStringExtra("path") == null ? "" : getIntent().getStringExtra("path");
        setTitleContent("回放");

        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        mMake720TitleLinear = (LinearLayout) findViewById(R.id.make_720_title_linear);
        webView = findViewById(R.id.webView_web);
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // The token is appended with no separator, so pages that inspect the user agent see it.
        settings.setUserAgentString(userAgent + "iPhone");
        settings.setAllowFileAccess(false);
        // 允许使用缩放控件
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        // 不允许弹出新窗口
        settings.setSupportMultipleWindows(false);

        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // 开启本地dom存储
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        // 开启地理定位
        settings.setGeolocationEnabled(true);

        // Load cache size
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Set cache file path
        settings.setAppCachePath(this.getDir("appcache", 0).getPath());
        // Set database storage path
        settings.setDatabasePath(this.getDir("databases", 0).getPath());
        // Set geographic location database storage path
        settings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // isProcess is set before the delayed dismiss, so the watchdog no longer reports
                // failure once any page has finished.
                isProcess = true;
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
                // The error path does not set isProcess.
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(VideoCameraWebViewActivity.this, "获取失败");
            }
        });

        //设置定时器
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isProcess) {
                    setLoadingDiaLog(false);
                    ToastUtils.showShortToast(VideoCameraWebViewActivity.this, "获取失败");
                }
            }
        }, 1000 * 20);
        // Overrides the earlier setSupportZoom(false), so zoom is enabled for both branches below.
        settings.setSupportZoom(true);
        if (isWebUrl(pathStr)) {
            mDialog.setText("页面获取中");
            setLoadingDiaLog(true);
            webView.loadUrl(pathStr);
        } else {
            settings.setDisplayZoomControls(true);
            settings.setTextSize(WebSettings.TextSize.LARGEST);
            webView.loadData(pathStr, "text/html", "utf-8");
        }
    }

    private static boolean isWebUrl(String path) {
        String scheme = Uri.parse(path.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void setLoadingDiaLog(boolean is) {
        // Guards calls made after onDestroy has released the dialog.
        if (mDialog == null) {
            Log.i("BaseActivity.this", "对话框为空！");
        } else {
            if (is) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending runnables so none of them reach the dialog after it is nulled below.
        handler.removeCallbacksAndMessages(null);
        try {
            long time;
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (webView != null) {
                //隐藏 标准版 架子
                webView.getSettings().setBuiltInZoomControls(true);
                webView.setVisibility(View.GONE);
                // Destroy is put off by the zoom-controls timeout after the view is hidden, since
                // the zoom controls were enabled on it.
                time = android.view.ViewConfiguration.getZoomControlsTimeout();
                Log.i("time==", time + "");
                new Timer().schedule(new TimerTask() {
                    public void run() {
                        // The Timer thread only sends a message; mHander runs destroy on the
                        // thread that created it.
                        mHander.sendEmptyMessage(342);
                    }
                }, time);
            }
        } catch (Exception e) {
            Log.e("OfficeWebView", e.toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the title row in landscape and restores it in any other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //选择了横屏显示信息  他竖屏时候参数
            mMake720TitleLinear.setVisibility(View.GONE);
        } else {
            mMake720TitleLinear.setVisibility(View.VISIBLE);
        }
    }

    /*主要创建主布局和初始化组件使用*/
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_panorama_make720findwebview_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    @Override
    protected void onIntentClick(View v) {
    }

    // 延时销毁 WebView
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
        // Back steps back through the web history while possible, then falls back to default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
