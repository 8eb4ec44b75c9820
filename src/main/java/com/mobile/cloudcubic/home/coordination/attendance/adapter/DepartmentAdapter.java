/*
 * Supplies rows for a department attendance list. It inflates each row, caches its classify,
 * count, next and checkbox views in a holder, and makes the adapter itself the click handler of
 * the "next" text. Clicking that text opens DepartmentDetailActivity with no extras, so every row
 * opens the same screen.
 */
package com.mobile.cloudcubic.home.coordination.attendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.activity.DepartmentDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;

import java.util.List;

/**
 * 部门考勤统计
 */
public class DepartmentAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<DepartmentInfo> departmentInfoList;
    private LayoutInflater layoutInflater;

    public DepartmentAdapter(Context context, List<DepartmentInfo> departmentInfoList) {
        this.context = context;
        this.departmentInfoList = departmentInfoList;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return departmentInfoList == null ? 0 : departmentInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_department_item, null);
            viewHolder = new DepartViewHolder();
            viewHolder.classifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            viewHolder.countTv = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.nextTv = (TextView) convertView.findViewById(R.id.tv_next);
            viewHolder.checkCb = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DepartViewHolder) convertView.getTag();
        }
        // The listener is set on each bind, not only on inflation; it is the same adapter instance
        // each time, so re-setting it changes nothing.
        viewHolder.nextTv.setOnClickListener(this);
        return convertView;
    }

    /**
     * 进入部门详情
     */
    @Override
    public void onClick(View v) {
        // Starts from the adapter's context. The clicked view and its position are ignored, so no
        // department identity is passed to the new screen.
        Intent intent = new Intent(context, DepartmentDetailActivity.class);
        context.startActivity(intent);
    }

    private class DepartViewHolder {
        TextView classifyTv, countTv, nextTv;
        CheckBox checkCb;
    }
}
