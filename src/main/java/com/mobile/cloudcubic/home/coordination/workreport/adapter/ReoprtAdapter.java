/*
 * Report list adapter that passes the context and ReportInfo rows straight to MissionAdapter and
 * adds nothing of its own.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;

import java.util.List;

/**
 * 汇报列表，行样式与任务列表相同
 */
public class ReoprtAdapter extends MissionAdapter {

    public ReoprtAdapter(Context context, List<ReportInfo> list) {
        super(context, list);
    }
}
