/*
 * Gives TextPageActivity the detail URL built from the newsId extra, which is 0 if missing, and a
 * default title.
 */
package com.mobile.cloudcubic.free.information;

import com.mobile.cloudcubic.basedata.TextPageActivity;

/**
 * 资讯详情 (信息发布列表的一行; extra newsId, title): 标题、发布人与时间、正文
 */
public class NewsDetailsActivity extends TextPageActivity {

    @Override
    protected String pageUrl() {
        return "/newmobilehandle/NewsInfos.ashx?action=detail&id=" + getIntent().getIntExtra("newsId", 0);
    }

    @Override
    protected String defaultTitle() {
        return "资讯详情";
    }
}
