/*
 * Shows department members with a check image, avatar, name, company and an optional coloured
 * position badge. Every field is set on each bind, so recycled rows do not keep a previous
 * member's look. Selection state is only read from checkId and is not changed here.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 角色设置---赋给用户人员
 */
public class AuthorizedEmployeesMemberAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<DepartmentMember> mList;

    public AuthorizedEmployeesMemberAdapter(Context context, List<DepartmentMember> mlist) {
        mContext = context;
        mList = mlist;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View converview, ViewGroup arg2) {
        ViewHolder holder = null;
        if (converview == null) {
            converview = mInflater.inflate(R.layout.free_roles_authorizedemployees_member_item, null);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) converview.findViewById(R.id.checked_selected_item);
            holder.memberHead = (ImageActi) converview.findViewById(R.id.member_head);
            holder.name = (TextView) converview.findViewById(R.id.member_name);
            holder.company = (TextView) converview.findViewById(R.id.company_tx);
            holder.posi = (TextView) converview.findViewById(R.id.position_tx);

            converview.setTag(holder);
        } else {
            holder = (ViewHolder) converview.getTag();
        }

        // checkId 1 shows selected_work; any other value shows uncheck_work.
        if (mList.get(position).checkId == 1) {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.selected_work));
        } else {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));
        }

        //头像
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img, holder.memberHead,
                R.drawable.userhead_portrait);

        holder.name.setText(mList.get(position).name);

        holder.company.setText(mList.get(position).company);
        // positionStr must not be null, since equals is called on it; an empty string hides the
        // badge.
        if (!mList.get(position).positionStr.equals("")) {
            holder.posi.setVisibility(View.VISIBLE);
            holder.posi.setText(mList.get(position).positionStr);
            // The background is reset and then mutated so this row's colour does not spread to
            // other views using shape_depart_green. Color.rgb takes colorR, colorG and colorB,
            // each expected in 0–255; for example, 0, 150, 136 gives 0xFF009688.
            holder.posi.setBackgroundResource(R.drawable.shape_depart_green);
            ((GradientDrawable) holder.posi.getBackground().mutate()).setColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
        } else {
            // Hidden rather than left blank, so an empty position takes no space in the row.
            holder.posi.setVisibility(View.GONE);
        }

        return converview;
    }

    class ViewHolder {
        public ImageView checkedIv;
        public ImageActi memberHead;
        public TextView name;
        public TextView company;
        public TextView posi;
    }
}
