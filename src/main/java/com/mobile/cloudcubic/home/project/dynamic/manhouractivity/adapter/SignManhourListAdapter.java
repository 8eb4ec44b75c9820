/*
 * Backs a two-level expandable list of sign-in records. Each group is a SignManhourList: its
 * timeInterval labels the header and its signchildList supplies one child row per person. Group
 * and child views are recycled through holders stored as view tags. Every bind rewrites each text
 * and the image from the current data.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourList;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class SignManhourListAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

    private Activity mContext;
    /**
     * Held by reference; the group count and child counts read it live, so each group's
     * signchildList must be non-null.
     */
    private List<SignManhourList> general;

    public SignManhourListAdapter(Activity context, List<SignManhourList> general) {
        this.mContext = context;
        this.general = general;
    }


    @Override
    public int getGroupCount() {
        return general.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return general.get(groupPosition).signchildList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids. The base class's getCombinedChildId packs group and child into
        // one long, so the same child index in different groups yields different ids.
        return getCombinedChildId(groupPosition,childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, so they are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder grouphold;
        if (convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_item,null);
            grouphold=new GroupViewHolder();
            grouphold.time= (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(grouphold);
        }else{
            grouphold= (GroupViewHolder) convertView.getTag();
        }
        // The header shows only the group's time interval. isExpanded is not read, so expanded and
        // collapsed headers look the same.
        grouphold.time.setText(general.get(groupPosition).timeInterval);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder childhold;
        if (convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_child_item,null);
            childhold=new ViewHolder();
            childhold.img= (ImageActi) convertView.findViewById(R.id.member_head);
            childhold.name= (TextView) convertView.findViewById(R.id.name_tx);
            childhold.staytime= (TextView) convertView.findViewById(R.id.staytime_tx);
            childhold.signtime= (TextView) convertView.findViewById(R.id.signtime_tx);
            childhold.signouttime= (TextView) convertView.findViewById(R.id.signout_tx);
            convertView.setTag(childhold);
        }else{
            childhold= (ViewHolder) convertView.getTag();
        }
        // The avatar loads from the child's img URL, with the default portrait drawable passed to
        // the loader as fallback.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(general.get(groupPosition).signchildList.get(childPosition).img, childhold.img, R.drawable.userhead_portrait);
        childhold.name.setText(general.get(groupPosition).signchildList.get(childPosition).name);
        childhold.staytime.setText(general.get(groupPosition).signchildList.get(childPosition).staytime);
        // Only the sign-in time gets the 签到： prefix here; the sign-out text is shown exactly as
        // stored.
        childhold.signtime.setText("签到：" + general.get(groupPosition).signchildList.get(childPosition).signtime);
        childhold.signouttime.setText(general.get(groupPosition).signchildList.get(childPosition).signouttime);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks from the list.
        return true;
    }

    /**
     * Holds the header's single text view.
     */
    class GroupViewHolder{
        public TextView time;
    }
    /**
     * Holds the child layout's views, looked up once per inflated child row.
     */
    class ViewHolder{
        public ImageActi img;
        public TextView name;
        public TextView staytime;
        public TextView signtime;
        public TextView signouttime;
    }

    @Override
    public void onClick(View v) {

    }
}
