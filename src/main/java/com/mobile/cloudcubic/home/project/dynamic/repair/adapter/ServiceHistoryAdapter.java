/*
 * Reuses the dispatch-person list for service history, changing only the second line of each row
 * to the time and remark.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TaskDispatching;

import java.util.ArrayList;

/**
 * 服务历史：每行显示内容和时间
 */
public class ServiceHistoryAdapter extends TaskDispatchingAdapter {

    public ServiceHistoryAdapter(Context context, ArrayList<TaskDispatching> list) {
        super(context, list);
    }

    @Override
    protected String secondLine(TaskDispatching item) {
        // Null parts become empty and the remark gets two leading spaces only when present, e.g. a
        // time with a null remark shows just the time.
        return (item.time == null ? "" : item.time) + (item.remark == null ? "" : "  " + item.remark);
    }
}
