/*
 * Shows the detail page for one item in a WebView. The page is loaded from the host path with the
 * "id" extra that FragmentHydropower passes. The activity makes no network requests through its
 * own callbacks, so onSuccess and onFailure do nothing.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

public class HyDropowerActivity extends BaseActivity {
    private WebView webview;//内容
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra gives id 0, which is still put into the URL.
        id = getIntent().getIntExtra("id", 0);
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript is turned on before loadUrl so that it applies to the page being loaded.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(Utils.getHost() + "/mobileHandle/users/newsinfolist.aspx?id=" + id);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_could_news_info_webview);
    }

    @Override
    protected void onBackClick(View v) {
       finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int tag) {

    }

    @Override
    public void onFailure(Object error, int tag) {

    }

    @Override
    protected String setTitleString() {
        return "装修规范详情";
    }
}
