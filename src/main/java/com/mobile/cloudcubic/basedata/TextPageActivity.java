/*
 * Abstract screen that shows one rich-text page. onCreate shows the loading dialog and sends a GET
 * to the subclass's pageUrl(). onSuccess then fills the title, the author/time line and the HTML
 * body from the response's data object. A non-200 status shows msg through DialogBox.alertFins
 * instead of filling the views, and a network failure goes to Config.setRequestFailure. The bar
 * title comes from the launching intent, falling back to defaultTitle().
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 图文页（公告、协议、操作说明）：按 pageUrl() 取 data 的 title、userName/createTime、content(html) 显示；
 * 页面标题取 extra "title"（或 Bundle "data" 里的 title），没有则用 defaultTitle()
 */
public abstract class TextPageActivity extends BaseActivity {

    /**
     * Request path of the page; fetched once, in onCreate.
     */
    protected abstract String pageUrl();

    /**
     * Title used when the intent supplies none, or an empty one.
     */
    protected abstract String defaultTitle();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.all_textpage_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(pageUrl(), Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Both callbacks hide the loading dialog before anything else, so it closes on every
        // outcome.
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        // The fields read below may be absent from data and then come back as null.
        JSONObject obj = JSON.parseObject(json.getString("data"));
        ((TextView) findViewById(R.id.announce_title_tx)).setText(obj.getString("title"));
        TextView info = (TextView) findViewById(R.id.announce_info_tx);
        // Joins userName and createTime with two spaces and skips a missing part; e.g. userName
        // "A" with no createTime gives "A  ", trailing spaces included.
        String by = (TextUtils.isEmpty(obj.getString("userName")) ? "" : obj.getString("userName") + "  ")
                + (TextUtils.isEmpty(obj.getString("createTime")) ? "" : obj.getString("createTime"));
        info.setText(by);
        // With both parts empty the line is hidden, so no blank gap is left.
        info.setVisibility(by.length() == 0 ? View.GONE : View.VISIBLE);
        // Null or empty content sets "" instead of passing null to Html.fromHtml.
        String content = obj.getString("content");
        ((TextView) findViewById(R.id.announce_content_tx)).setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        Bundle data = getIntent().getBundleExtra("data");
        // A Bundle extra "data" wins: when present, its "title" is used even if null, and the
        // plain "title" extra is ignored.
        String title = data != null ? data.getString("title") : getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? defaultTitle() : title;
    }
}
