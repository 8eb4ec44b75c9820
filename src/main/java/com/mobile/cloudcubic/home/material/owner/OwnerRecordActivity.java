/*
 * Shows library goods as two-line rows, with the name above the spec and category, and hands the
 * tapped row to the specification screen.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.TwoLineRowsActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StageSpecificationSelectionDetailsActivity;

import java.util.Map;

/**
 * 描述:选材添加材料：区域选材、材料列表与套餐标配的“添加材料”/选材更换打开（projectId、区域 chonseRegionId、
 * stage、typeNumber，更换时 ChoiceType 2 与 id）。列出材料库的材料，点一个进入规格选择，再到材料详情加入区域
 */
public class OwnerRecordActivity extends TwoLineRowsActivity {

    @Override
    protected String getUrl() {
        // categoryId is fixed at 0; only projectId comes from the intent, and it defaults to 0.
        return "/mobileHandle/materialapply/goodsdictionary.ashx?action=list&categoryId=0&projectId=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected String[] lines(JSONObject row) {
        return new String[]{row.getString("goodsName"), "规格：" + row.getString("j_spec") + "  分类：" + row.getString("categoryName")};
    }

    /** 调用方给出的区域、阶段与更换标记随材料一起交给规格选择 */
    @Override
    protected void onRowClick(Map<String, String> row) {
        // putExtras copies every incoming extra first, so goodsId and isAdd, set afterwards,
        // replace any incoming extras with the same names. parseInt throws on a non-numeric id.
        startActivity(new Intent(this, StageSpecificationSelectionDetailsActivity.class).putExtras(getIntent())
                .putExtra("goodsId", Integer.parseInt(row.get("id"))).putExtra("isAdd", true));
    }

    @Override
    protected String setTitleString() {
        return "选择材料";
    }
}
