/*
 * Lists the company's progress templates through the shared single-pick list, labels each row as
 * design or construction, and opens the matching node screen for the picked row. Because
 * reloadEvent returns "ProgressTemplate", the base list reloads whenever that exact string is
 * posted.
 */
package com.mobile.cloudcubic.free.template;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.template.design.NewsDesignTemplateNodeChildActivity;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 进度模板：公司的施工与设计进度模板，点施工模板进入模板节点（TemplateNodeActivity），
 * 点设计模板（isDesign 1）进入设计模板层级（NewsDesignTemplateNodeChildActivity）；模板改名或删除后（"ProgressTemplate"）重新加载
 */
public class ProgressTemplateSetActivity extends SimpleCheckListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty "title" extra replaces the default title from setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
    }

    @Override
    protected String reloadEvent() {
        return "ProgressTemplate";
    }

    @Override
    protected String getUrl() {
        return "/newmobilehandle/ContructionProjectTemplate.ashx?action=list";
    }

    @Override
    protected String getRowName(JSONObject row) {
        // Example: name "A" with isDesign 1 gives "A（设计）"; a missing isDesign reads as 0 through
        // fastjson's getIntValue and gives the construction suffix.
        return row.getString("name") + (row.getIntValue("isDesign") == 1 ? "（设计）" : "（施工）");
    }

    @Override
    protected void onCheck(JSONObject row) {
        // Each target gets its own extra names, spelled exactly as written here. The design screen
        // also gets parent 0, which opens it at the top level.
        if (row.getIntValue("isDesign") == 1) {
            startActivity(new Intent(this, NewsDesignTemplateNodeChildActivity.class).putExtra("tempateid", row.getIntValue("id"))
                    .putExtra("tempatetitle", row.getString("name")).putExtra("prentId", 0));
        } else {
            startActivity(new Intent(this, TemplateNodeActivity.class).putExtra("tempateId", row.getIntValue("id"))
                    .putExtra("templateTitle", row.getString("name")));
        }
    }

    @Override
    protected String setTitleString() {
        return "进度模板";
    }
}
