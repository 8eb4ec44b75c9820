/*
 * Displays the insurance page in an X5 WebView. A "path" containing "http" is loaded as a URL
 * behind a loading dialog; any other text is rendered as inline HTML with the largest text size.
 * The dialog closes 1.5 s after a page finishes or on a main-frame error, and a 20 s check shows a
 * failure toast if no page has finished. weixin, alipays and tel links are handed to other apps.
 * On destroy the activity broadcasts "Insurance", hides the view and destroys it after the
 * zoom-controls timeout.
 */
package com.mobile.cloudcubic.home.project.dynamic.insurance.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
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
 * explain:保险
 */
public class InsuranceWebViewActivity extends BaseActivity {
    private X5WebView webView;
    private String pathStr;
    private LoadingDialog mDialog;
    /**
     * Bound to the looper of the thread running the constructor; both delayed runnables are posted
     * here and removed in onDestroy.
     */
    Handler handler = new Handler(Looper.myLooper());
    /**
     * Set by the first finished page of any kind; read only by the 20-second check.
     */
    private boolean isProcess;

    /**
     * The title bar, hidden in landscape by onConfigurationChanged.
     */
    private LinearLayout mMake720TitleLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // A missing path becomes "", which contains no "http", so an empty HTML document is
        // loaded.
        pathStr = getIntent().getStringExtra("path") == null ? "" : getIntent().getStringExtra("path");
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));

        mMake720TitleLinear = (LinearLayout) findViewById(R.id.make_720_title_linear);

        webView = (X5WebView) findViewById(R.id.webView_web);
        WebSettings setting = webView.getSettings();
        // "iPhone" is appended directly to the default user agent, with no separating space.
        String mUserAgent = setting.getUserAgentString() + "iPhone";
        setting.setUserAgentString(mUserAgent);
        setting.setAllowFileAccess(true); // 允许访问文件
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(true);//设置此属性，可任意比例缩放
        setting.setSupportMultipleWindows(false); //不新建窗口载入
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        String appCachePath = getDir("appcache", MODE_PRIVATE).getPath();
        setting.setDomStorageEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setAppCacheMaxSize(Long.MAX_VALUE);
        setting.setAppCacheEnabled(true);
        setting.setAppCachePath(appCachePath);
        setting.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        setting.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is set at once, but the dialog closes only 1.5 seconds later.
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
                // Errors from subresources and null requests are ignored; only a failing main
                // frame closes the dialog and shows the toast.
                if (webResourceRequest == null || !webResourceRequest.isForMainFrame()) {
                    return;
                }
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(InsuranceWebViewActivity.this, "获取失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                String parseUrl = urlString;
                if (parseUrl == null) {
                    return false;
                }
                // These schemes open through an ACTION_VIEW intent. If starting it throws, for
                // example when no app handles the link, false lets the WebView handle the url
                // itself.
                try {
                    // 微信、支付宝、电话链接交给外部应用处理
                    if (parseUrl.startsWith("weixin://")
                            || parseUrl.startsWith("alipays://")
                            || parseUrl.startsWith("tel://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parseUrl));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Every other url is loaded in this same view, and true tells the WebView the load
                // was handled here.
                view.loadUrl(urlString);
                return true;
            }
        });

        // The check only reports the failure; it does not stop a page that is still loading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isProcess) {
                    setLoadingDiaLog(false);
                    ToastUtils.showShortToast(InsuranceWebViewActivity.this, "获取失败");
                }
            }
        }, 20 * 1000);


        // Overrides the setSupportZoom(false) set earlier, so zoom ends up enabled for both load
        // paths.
        setting.setSupportZoom(true);
        if (pathStr.contains("http")) {
            mDialog.setText("页面获取中");
            setLoadingDiaLog(true);
            webView.loadUrl(pathStr);
        } else {
            setting.setDisplayZoomControls(true);
            setting.setTextSize(WebSettings.TextSize.LARGEST);
            webView.loadData(pathStr, "text/html", "utf-8");
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_panorama_make720findwebview_activity);
    }

    @Override
    protected void onBackClick(View backImage) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object errorMsg, int requestCode) {

    }

    @Override
    protected void onIntentClick(View view) {
        // Sharing runs only when the caller sets "isSuffix" to 1, which InsuranceActivity's launch
        // does not do.
        if (getIntent().getIntExtra("isSuffix", 0) == 1)
            new ShareUtils(this).builder().getShareDialog("施工甘特图", SharePreferencesUtils.getBasePreferencesStr(this, "mProjectName"),
                    pathStr, R.mipmap.ic_launcher_cloudcubic).show();
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through the web history and closes the activity only when no earlier
        // page exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  //监控返回键
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setLoadingDiaLog(boolean load) {
        // mDialog is null after onDestroy, so a late call only logs.
        if (mDialog == null) {
            Log.i("BaseActivity.this", "对话框为空！");
            return;
        } else {
            if (load)
                mDialog.show();
            else
                mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 1.5-second and 20-second runnables so they cannot touch the dialog
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        try {
            BRConstants.sendBroadcastActivity(this, new String[]{"Insurance"});

            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (webView != null) {
                webView.getSettings().setBuiltInZoomControls(true);
                webView.setVisibility(View.GONE);
                // The view is destroyed after the zoom-controls timeout: the Timer thread posts
                // message 342 to mHander, which runs destroy on the thread that created that
                // handler.
                long mLong = ViewConfiguration.getZoomControlsTimeout();
                Log.i("time==", mLong + "");
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHander.sendEmptyMessage(342);
                    }
                }, mLong);
            }
        } catch (Exception ex) {
            Log.e("OfficeWebView", ex.toString());
        }
    }

    /**
     * Created with the activity; every message, whatever its code, destroys webView, and
     * exceptions from destroy are ignored.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                webView.destroy();
            } catch (Exception ex) {
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and any other orientation shows it again; this needs the
        // orientation change to be routed here rather than recreating the activity.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mMake720TitleLinear.setVisibility(View.GONE);
        } else {
            mMake720TitleLinear.setVisibility(View.VISIBLE);
        }
    }
}
