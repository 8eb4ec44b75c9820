/*
 * Lists materials from the goods dictionary together with their stock, driven by
 * TwoLineRowsActivity. That base class calls getUrl to build the request and lines to produce each
 * row's two text lines. Tapping a row opens the detail page with the row's id. The title bar
 * button opens the category filter, and the data bundle it sends back decides which category
 * getUrl asks for.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.TwoLineRowsActivity;

import java.util.Map;

/**
 * 材料进出单（模块 1080300，num 2 全部材料）：列出材料库的材料与库存，点开看材料详情；
 * 筛选按材料分类（MateScreenActivity 选中分类后以 num 1 与分类 id 再打开本页）
 */
public class MaterialCollectionBdActivity extends TwoLineRowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("title") != null) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        setOperationContent("筛选");
    }

    @Override
    protected String getUrl() {
        Bundle data = getIntent().getBundleExtra("data");
        // Only a data bundle with num 1 carries a category filter. A missing bundle or any other
        // num gives 0: num 1 with id 7 requests categoryId=7, and everything else requests
        // categoryId=0.
        int category = data != null && data.getInt("num") == 1 ? data.getInt("id") : 0;
        return "/mobileHandle/materialapply/goodsdictionary.ashx?action=list&categoryId=" + category;
    }

    @Override
    protected String[] lines(JSONObject row) {
        // Fields missing from a row come back null from getString, and Java string concatenation
        // turns them into the text null.
        return new String[]{row.getString("goodsName"), "规格：" + row.getString("j_spec") + "  库存：" + row.getString("currentInventory")
                + row.getString("unitName") + "  分类：" + row.getString("categoryName")};
    }

    @Override
    protected void onRowClick(Map<String, String> row) {
        Bundle bundle = new Bundle();
        // Integer.parseInt throws if the row has no id or a non-numeric one.
        bundle.putInt("id", Integer.parseInt(row.get("id")));
        startActivity(new Intent(this, MateCollectionDetailsActivity.class).putExtra("data", bundle));
    }

    @Override
    protected void onIntentClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("num", 1);
        startActivity(new Intent(this, MateScreenActivity.class).putExtra("data", bundle));
    }

    @Override
    protected String setTitleString() {
        return "材料进出单";
    }
}
