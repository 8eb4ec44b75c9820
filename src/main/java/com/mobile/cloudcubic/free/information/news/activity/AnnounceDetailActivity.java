/*
 * Builds the detail URL for TextPageActivity. A positive int "id" extra wins; otherwise the string
 * "newsIdStr" is used, and an empty id is sent when neither is present. typeId defaults to 0.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.net.Uri;

import com.mobile.cloudcubic.basedata.TextPageActivity;

/**
 * 公告/资讯详情（extra：id 或 newsIdStr，title 页面标题，typeId 类型）：标题、发布人与时间、正文
 */
public class AnnounceDetailActivity extends TextPageActivity {

    @Override
    protected String pageUrl() {
        int id = getIntent().getIntExtra("id", 0);
        String newsId = id > 0 ? String.valueOf(id) : getIntent().getStringExtra("newsIdStr");
        // Uri.encode keeps characters such as & or spaces in a string id from breaking the query.
        return "/newmobilehandle/NewsInfos.ashx?action=detail&id=" + Uri.encode(newsId == null ? "" : newsId)
                + "&typeid=" + getIntent().getIntExtra("typeId", 0);
    }

    @Override
    protected String defaultTitle() {
        return "公告详情";
    }
}
