/*
 * Shows a selectable list of people with avatar, name and company, keeping each row's checkbox
 * state in the item's selectStatus field. The adapter itself listens to every checkbox: it writes
 * the new state back to the item found through the position stored in the box's tag, and posts an
 * AllChange event on the event bus whenever a box is unchecked. Tapping anywhere on the row
 * toggles its box.
 */
package com.mobile.cloudcubic.home.coordination.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * 人员考勤统计
 */
public class PersonnelInfoAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private List<PersonnelInfo> departmentInfoList;
    private LayoutInflater layoutInflater;

    public PersonnelInfoAdapter(Context context, List<PersonnelInfo> departmentInfoList) {
        this.context = context;
        this.departmentInfoList = departmentInfoList;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return departmentInfoList == null ? 0 : departmentInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PersonnelViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PersonnelViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_personnel_item, null);
            viewHolder.headIv = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.departmentTv = (TextView) convertView.findViewById(R.id.tv_department);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PersonnelViewHolder) convertView.getTag();
        }
        PersonnelInfo personnelInfo = departmentInfoList.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(personnelInfo.headUrl,
                viewHolder.headIv, R.drawable.userhead_portrait);
        viewHolder.nameTv.setText(personnelInfo.userName);
        viewHolder.departmentTv.setText(personnelInfo.companyName);
        // The tag must be updated before setChecked further down, because that call can fire
        // onCheckedChanged, which uses the tag to choose which item to write.
        viewHolder.checkBox.setTag(Integer.valueOf(position));
        // The listener is attached before the stored value is applied, so a recycled box that
        // flips is reported. For example, a row reused from a checked person for an unselected one
        // turns false, writes false to the new item and posts AllChange.
        viewHolder.checkBox.setOnCheckedChangeListener(this);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
            }
        });
        // Each redraw puts the box back to the item's stored value.
        viewHolder.checkBox.setChecked(personnelInfo.selectStatus);
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only unchecking posts the event; checking just stores the value. The event is posted
        // before the item is updated.
        if (!b)
            EventBus.getDefault().post(new AllChange());
        int positon = (Integer) compoundButton.getTag();
        departmentInfoList.get(positon).selectStatus = b;
    }

    private class PersonnelViewHolder {
        ImageView headIv;
        TextView nameTv, departmentTv;
        CheckBox checkBox;
    }
}
