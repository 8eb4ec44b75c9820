/*
 * Renders department members, each with either a photo or a coloured surname badge, followed by
 * their name, a position/company line and a call time. A null list yields zero rows.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class CallTimeEmployeesAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;

    private List<DepartmentMember> markList;

    public CallTimeEmployeesAdapter(Context context,List<DepartmentMember> markList) {
        this.context = context;
        this.markList = markList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means getView, which reads markList without a check, is
        // never called in that case.
        return markList==null ? 0 : markList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_ipmobile_activity_calltimeemployees_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mProgressPersonHead = (CircleImageView) convertView.findViewById(R.id.progress_person_head);
            viewHolder.progressSurname = (TextView) convertView.findViewById(R.id.progress_surname);

            viewHolder.personnameTv = (TextView) convertView.findViewById(R.id.person_name_tx);
            viewHolder.departmentName = (TextView) convertView.findViewById(R.id.department_name_tx);
            viewHolder.calltime = (TextView) convertView.findViewById(R.id.call_time_tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With no image, the surname text is shown on its own background. That background must be
        // a GradientDrawable or the cast fails. colorValue is expected without a leading '#', so
        // "FF8800" becomes "#FF8800". An invalid value makes parseColor throw
        // IllegalArgumentException.
        if(TextUtils.isEmpty(markList.get(position).img)) {
            viewHolder.progressSurname.setText(markList.get(position).surname);
            viewHolder.progressSurname.setVisibility(View.VISIBLE);
            viewHolder.mProgressPersonHead.setVisibility(View.GONE);
            GradientDrawable myGrad = (GradientDrawable) viewHolder.progressSurname.getBackground();
            myGrad.setColor(Color.parseColor("#" + markList.get(position).colorValue));
        }else{
            viewHolder.progressSurname.setVisibility(View.GONE);
            viewHolder.mProgressPersonHead.setVisibility(View.VISIBLE);
            // The photo is loaded through ImagerLoaderUtil, with userhead_portrait passed as the
            // fallback drawable.
            ImagerLoaderUtil.getInstance(context).displayMyImage(markList.get(position).img, viewHolder.mProgressPersonHead, R.drawable.userhead_portrait);
        }
        viewHolder.personnameTv.setText(markList.get(position).name);
        // With an empty position, only the company is shown. Otherwise, positionStr "Manager" and
        // company "Sales" give "Manager(Sales)".
        if (TextUtils.isEmpty(markList.get(position).positionStr)){
            viewHolder.departmentName.setText(markList.get(position).company);
        }else{
            viewHolder.departmentName.setText(markList.get(position).positionStr + "(" +markList.get(position).company + ")");
        }
        viewHolder.calltime.setText(markList.get(position).time);
        return convertView;
    }
    class ViewHolder {
        public CircleImageView mProgressPersonHead;
        public TextView progressSurname;
        public TextView personnameTv;
        public TextView departmentName;
        public TextView calltime;
    }
    @Override
    public void onClick(View view) {

    }
}
