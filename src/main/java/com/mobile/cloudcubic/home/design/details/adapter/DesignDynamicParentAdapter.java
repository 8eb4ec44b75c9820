/*
 * Reuses the project dynamic list adapter unchanged for design dynamics. The constructor only
 * forwards the context, the ProjectDynamicBean rows and the request callback to its parent.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicBean;
import com.mobile.cloudcubic.network.HttpManagerIn;

import java.util.List;

/**
 * 设计动态列表（与项目动态同一适配器）
 */
public class DesignDynamicParentAdapter extends DynamicParentAdapter {

    public DesignDynamicParentAdapter(Context context, List<ProjectDynamicBean> lists, HttpManagerIn callIn) {
        super(context, lists, callIn);
    }
}
