/*
 * Shows HTML text for a construction process, passed in the gyContent extra, in a WebView.
 * onCreate renders it at once without any network request; onSuccess and onFailure only hide the
 * loading dialog and show an alert or the failure message.
 */
package com.mobile.cloudcubic.home.project.dynamic.node;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 *
 * 施工工艺内容展示
 */
public class GyActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        webView = (WebView)findViewById(R.id.webView_web);
        // A single-column layout with an initial scale of 300 percent fits the passed markup to
        // the view width and shows it enlarged.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setInitialScale(300);//显示的大小
        String gyContent = getIntent().getStringExtra("gyContent");
        // With no base URL, relative links in the markup have nothing to resolve against; the
        // content is loaded as UTF-8 text/html.
        webView.loadDataWithBaseURL(null,gyContent,"text/html","UTF-8",null);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_registration_main);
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
        return "施工工艺";
    }

    @Override
    public void onSuccess(String result, int what) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, "程序异常，请联系客服");
        }
    }

    @Override
    public void onFailure(Object error, int what) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
