/*
 * Shows the project's templates as two-line rows and opens OwnerTemplateSetActivity for the tapped
 * one, passing projectId, the parsed id and the row's text1 as the title. The screen registers
 * with EventBus in onCreate and unregisters in onDestroy. While registered, a templateEdit string
 * event reloads the list and is passed on as ChecktemplateEdit.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.TwoLineRowsActivity;

import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 描述:编辑业主选材模板：选材模板页的“编辑”打开（projectId）。列出模板，点一个模板去改名或删除
 * （OwnerTemplateSetActivity），改好后刷新本页与选材模板页
 */
public class CheckOwnerTemplateEditActivity extends TwoLineRowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getUrl() {
        return "/mobileHandle/materialcategory/clientchosematerial.ashx?action=templatelist&projectId=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected String[] lines(JSONObject row) {
        return new String[]{row.getString("name"), "修改名称 / 删除"};
    }

    @Override
    protected void onRowClick(Map<String, String> row) {
        // The receiver must read the key tempateId exactly as written here. parseInt throws if the
        // row id is not numeric.
        startActivity(new Intent(this, OwnerTemplateSetActivity.class).putExtra("projectId", getIntent().getIntExtra("projectId", 0))
                .putExtra("tempateId", Integer.parseInt(row.get("id"))).putExtra("templateTitle", row.get("text1")));
    }

    /** 模板改名或删除后 */
    public void onEventMainThread(String event) {
        if ("templateEdit".equals(event)) {
            // Reloads this list, then posts ChecktemplateEdit for other subscribers. Because that
            // name differs from templateEdit, this screen does not react to its own post.
            initData();
            EventBus.getDefault().post("ChecktemplateEdit");
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        return "编辑选材模板";
    }
}
