/*
 * Turns the design node picker into an add form. It reads the extra names used by the design
 * screens, shows the name field, shows the weight field only when weight is on, and adds name,
 * weight and level to the submitted fields.
 */
package com.mobile.cloudcubic.free.template.design;

import android.text.TextUtils;
import android.view.View;

import java.util.Map;

/**
 * 设计模板层级的“添加”：在 parentNodeId 下输入新节点名称（开启权重时还有权重），或勾选已有进度节点加入，
 * 节点层级为 currentLevel；提交后发 "TemplateNode" 事件刷新层级页
 */
public class AddDesignProgressNodeActivity extends GeDesigntProgressNodeActivity {
    private int currentLevel, isOpenWeight;

    @Override
    protected void readExtras() {
        // These extra names differ from the parent's, e.g. "templateid" and "parentNodeId".
        tempateId = getIntent().getIntExtra("templateid", 0);
        parentId = getIntent().getIntExtra("parentNodeId", 0);
        currentLevel = getIntent().getIntExtra("currentLevel", 0);
        isOpenWeight = getIntent().getIntExtra("isOpenWeight", 0);
        String templateName = getIntent().getStringExtra("templateName");
        if (!TextUtils.isEmpty(templateName)) {
            setTitleContent("添加节点（" + templateName + "）");
        }
        mNameEdit.setVisibility(View.VISIBLE);
        mWeightEdit.setVisibility(isOpenWeight == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void putFields(Map<String, String> map) {
        map.put("name", mNameEdit.getText().toString().trim());
        // Weight is sent even when its field is hidden. Level goes as text, e.g. 2 becomes "2".
        map.put("weight", mWeightEdit.getText().toString().trim());
        map.put("level", currentLevel + "");
    }
}
