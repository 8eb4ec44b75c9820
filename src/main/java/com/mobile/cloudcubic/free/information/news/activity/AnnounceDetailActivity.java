package com.mobile.cloudcubic.free.information.news.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 公告/资讯详情（extra：id 或 newsIdStr，title 页面标题，typeId 类型）：标题、发布人与时间、正文
 */
public class AnnounceDetailActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_information_announcedetail_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        int id = getIntent().getIntExtra("id", 0);
        String newsId = id > 0 ? String.valueOf(id) : getIntent().getStringExtra("newsIdStr");
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detail&id=" + Uri.encode(newsId == null ? "" : newsId)
                + "&typeid=" + getIntent().getIntExtra("typeId", 0), Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONObject obj = JSON.parseObject(json.getString("data"));
        ((TextView) findViewById(R.id.announce_title_tx)).setText(obj.getString("title"));
        ((TextView) findViewById(R.id.announce_info_tx)).setText(obj.getString("userName") + "  " + obj.getString("createTime"));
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
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? "公告详情" : title;
    }
}
