/*
 * Shows a document named by the "path" extra and lets the user start a signing flow for it.
 * onCreate picks one of three routes. A path containing ".pdf" is handed to FileLoaderUtil. An
 * http path is loaded into the X5 web view, with office extensions going through an online viewer.
 * Any other path is rendered as HTML markup. The loading dialog shown for http loads is closed by
 * the web view client or by a 20 s watchdog, both posted on one main-thread handler that onDestroy
 * clears before it hides the web view and destroys it after the zoom-controls timeout.
 */
package com.mobile.cloudcubic.home.e_sign_treasure;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

public class ESignPDFWebViewActivity extends BaseActivity implements View.OnClickListener {
    private X5WebView webView;
    private LoadingDialog mDialog;//加载对话框
    /**
     * Set only by onPageFinished and read by the 20 s watchdog, so it tells whether any page
     * finished before the timeout.
     */
    private boolean isProcess;//记录页面是否成功
    private LinearLayout mMake720TitleLinear;
    private String pathStr;
    private View signView;
    /**
     * The field is initialised while the activity is constructed on the main thread, so this
     * handler posts its runnables to the UI thread where the dialog can be touched.
     */
    Handler handler = new Handler(Looper.myLooper());


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_e_sign_pdfwebview_activity);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // With no path there is nothing to show; finish plus return keeps the rest of setup from
        // running against a null path.
        if (getIntent().getStringExtra("path") == null){
            ToastUtils.showShortToast(this,"路径获取失败");
            finish();
            return;
        }
        pathStr = getIntent().getStringExtra("path") == null ? "" : getIntent().getStringExtra("path");

        // The caller may pass a title; when it is absent the default PDF viewer title is used.
        setTitleContent(getIntent().getStringExtra("title") == null ? "PDF查看" : getIntent().getStringExtra("title"));
        setOperationContent("下载");
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        mMake720TitleLinear = findViewById(com.mobile.cloudcubic.R.id.make_720_title_linear);

        signView = findViewById(R.id.sign_view);
        signView.setOnClickListener(this);
        // The order matters. An id of 0 hides the sign button, but module 2 then forces it visible
        // even when the id is 0.
        if (getIntent().getIntExtra("id", 0) == 0){
            signView.setVisibility(View.GONE);
        }
        if (getIntent().getIntExtra("module", 0) == 2){
            signView.setVisibility(View.VISIBLE);
        }

        webView = (X5WebView) findViewById(com.mobile.cloudcubic.R.id.webView_web);
        final WebSettings mWebSet = webView.getSettings();
        //自定义浏览器的userAgenString
        String oldAgent = mWebSet.getUserAgentString();
        // The marker is appended directly with no separator, so a stock agent ending in
        // "Safari/537.36" becomes "...Safari/537.36iPhone".
        String sysAgent = oldAgent + "iPhone";
        mWebSet.setUserAgentString(sysAgent);

        // 设置是否允许WebView使用File协议
        webView.getSettings().setAllowFileAccess(true);
        // This value is overridden by the setSupportZoom(true) call further down, which runs
        // before any load and is the one in effect.
        mWebSet.setSupportZoom(false);
        // 启用内置缩放装置
        mWebSet.setBuiltInZoomControls(true);
        // 是否支持多窗口
        mWebSet.setSupportMultipleWindows(false);

        mWebSet.setJavaScriptEnabled(true);
        mWebSet.setUseWideViewPort(true);
        mWebSet.setLoadWithOverviewMode(true);
        mWebSet.setAppCacheEnabled(true);
        mWebSet.setDomStorageEnabled(true);
        mWebSet.setGeolocationEnabled(true);
        mWebSet.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates each directory if it is absent.
        mWebSet.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        mWebSet.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        mWebSet.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE)
                .getPath());

        // Both callbacks end the loading dialog. A finished page waits 1.5 s first and records
        // success for the watchdog, while an error closes it at once and shows the failure toast.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView arg0, String arg1) {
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
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(ESignPDFWebViewActivity.this, "获取失败");


            }
        });

        // Watchdog. It is posted on every branch, but pdf paths never finish a page here and are
        // skipped. If no page has finished after 20000 ms (20 s), it dismisses the dialog and shows the failure toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isProcess && !pathStr.contains(".pdf")) {
                    setLoadingDiaLog(false);
                    ToastUtils.showShortToast(ESignPDFWebViewActivity.this, "获取失败");
                }
            }
        }, 20000);

        // Re-enables zoom after the earlier setSupportZoom(false), so pages loaded below can be
        // zoomed.
        webView.getSettings().setSupportZoom(true);//支持缩放
        //如果是pdf
        if (pathStr.contains(".pdf")) {
            // No page is loaded into the web view on this route and no dialog is shown, which is
            // why the watchdog skips pdf paths.
            FileLoaderUtil.getInstance(this).mFindFile(pathStr);
        }
        //其他文件打开
        else {
            if (pathStr.contains("http")){
                mDialog.setText("页面获取中");
                setLoadingDiaLog(true);
                // These are substring tests, so ".doc" already matches ".docx". The path is
                // appended to the viewer URL as the encoded src parameter.
                if (pathStr.contains(".doc") || pathStr.contains(".docx") || pathStr.contains(".xls") || pathStr.contains(".xlsx") || pathStr.contains(".ppt") || pathStr.contains(".pptx")) {
                    webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(pathStr));
                }else {
                    webView.loadUrl(pathStr);
                }
            }else {
                // A path without "http" is treated as HTML text, not a location. For example
                // "<p>hi</p>" is drawn as a paragraph in the largest text size.
                mWebSet.setDisplayZoomControls(true);
                mWebSet.setTextSize(WebSettings.TextSize.LARGEST);
                webView.loadData(pathStr, "text/html", "utf-8");
            }
        }

    }

    /**
     * Tolerates a missing dialog because onDestroy sets mDialog to null. A late call then only
     * logs and returns instead of throwing.
     */
    protected void setLoadingDiaLog(boolean state) {
        if (mDialog == null) {
            Log.i("BaseActivity.this", "对话框为空！");
            return;
        }
        if (state)
            mDialog.show();
        else
            mDialog.dismiss();
    }

    protected String setTitleString() {

        return "";
    }

    @Override
    public void onSuccess(String t, int id) {
    }

    @Override
    public void onFailure(Object t, int id) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 1.5 s dismiss and the 20 s watchdog so neither runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (webView != null) {
                // The view is hidden now, and the actual destroy is deferred until the
                // zoom-controls timeout has passed.
                this.webView.getSettings().setBuiltInZoomControls(true);
                this.webView.setVisibility(View.GONE);
                // 去除缩放按钮
                long time = ViewConfiguration.getZoomControlsTimeout();
                Log.i("time==", time + "");
                // The TimerTask runs on the timer's background thread, so it only sends a message
                // to mHander, which performs the destroy on the main thread. The timer cancels
                // itself after its single run.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        mHander.sendEmptyMessage(342);
                        timer.cancel();
                    }
                };
                timer.schedule(task, time);
            }
        } catch (Exception e) {
            Log.e("OfficeWebView", e.toString());
        }
    }

    /**
     * Created with the no-argument constructor on the main thread, so messages from the timer
     * thread are handled on the UI thread. The message's what value is not inspected, and any
     * failure of destroy is swallowed.
     */
    private android.os.Handler mHander = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                webView.destroy();//延迟销毁WebView
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the title bar is hidden to give the document the whole screen, and it is
        // restored in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            mMake720TitleLinear.setVisibility(View.GONE);//隐藏表头
        } else {
            mMake720TitleLinear.setVisibility(View.VISIBLE);//显示表头

        }
    }


    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Reads the separate "downPath" extra rather than pathStr, so the file that is handed off
        // can differ from the one on display.
        FileLoaderUtil.getInstance(this).mFindFile(getIntent().getStringExtra("downPath"));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's history. Only when there is no earlier page does it fall
        // through to the default handling that closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sign_view://选择签署方式
                // An AccountStatus of 200 enables signing. Any other value, including a missing
                // extra that defaults to 0, shows the AccountMsg text in an alert instead.
                if (getIntent().getIntExtra("AccountStatus", 0) == 200){
                    new ActionSheetDialog(ESignPDFWebViewActivity.this).builder()
                            .setTitle("请选择签署方式")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("个人签署", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Both sheet items forward the same projectId, typeId, id,
                                    // module and templateId extras and differ only in title and
                                    // signtype (0 personal, 1 company).
                                    startActivity(new Intent(ESignPDFWebViewActivity.this,
                                            CreateLaunchSignActivity.class)
                                            .putExtra("title","个人签署方资料")//title
                                            .putExtra("signtype", 0)//签署类型，0个人，1公司
                                            .putExtra("projectId",getIntent().getIntExtra("projectId",0))
                                            .putExtra("typeId",getIntent().getIntExtra("typeId", 0))
                                            .putExtra("id",getIntent().getIntExtra("id", 0))
                                            .putExtra("module",getIntent().getIntExtra("module", 0))
                                            .putExtra("templateId",getIntent().getIntExtra("templateId", 0))
                                    );
                                }
                            })
                            .addSheetItem("公司签署", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startActivity(new Intent(ESignPDFWebViewActivity.this,
                                    CreateLaunchSignActivity.class)
                                            .putExtra("title","公司签署方资料")//title
                                            .putExtra("signtype", 1)//签署类型，0个人，1公司
                                            .putExtra("projectId",getIntent().getIntExtra("projectId",0))
                                            .putExtra("typeId",getIntent().getIntExtra("typeId", 0))
                                            .putExtra("id",getIntent().getIntExtra("id", 0))
                                            .putExtra("module",getIntent().getIntExtra("module", 0))
                                            .putExtra("templateId",getIntent().getIntExtra("templateId", 0))
                                    );
                                }
                            })
                            .show();
                }else
                    DialogBox.alert(this, getIntent().getStringExtra("AccountMsg"));
                break;
        }
    }

}
