/*
 * Reuses the parent's node picker for design templates by switching the endpoint prefix to the
 * design schedule handler and reporting isDesign as 1.
 */
package com.mobile.cloudcubic.free.template.design;

import com.mobile.cloudcubic.free.template.GetProgressNodeActivity;

/**
 * 添加进度节点（设计模板）：同施工模板的节点选择，走设计进度模板接口，“下级”仍打开本页
 */
public class GeDesigntProgressNodeActivity extends GetProgressNodeActivity {

    @Override
    protected String handler() {
        return "/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=";
    }

    @Override
    protected int isDesign() {
        return 1;
    }
}
