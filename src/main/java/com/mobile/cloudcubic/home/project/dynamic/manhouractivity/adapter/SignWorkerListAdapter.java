/*
 * Shows a flat list of per-person sign records, using the same row layout as the expandable sign
 * list's children. Each row has an avatar, name, stay time, and sign-in and sign-out times, with
 * each time prefixed by its own label. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourListEntity;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class SignWorkerListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; getCount reads it directly, so it must not be null.
     */
    private List<SignManhourListEntity> general;

    public SignWorkerListAdapter(Context mContext, List<SignManhourListEntity> general) {
        this.mContext = mContext;
        this.general = general;
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself, so a click handler can read the tapped record.
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder hold;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_child_item, null);
            hold = new ViewHolder();
            hold.img = (ImageActi) convertView.findViewById(R.id.member_head);
            hold.name = (TextView) convertView.findViewById(R.id.name_tx);
            hold.staytime = (TextView) convertView.findViewById(R.id.staytime_tx);
            hold.signtime = (TextView) convertView.findViewById(R.id.signtime_tx);
            hold.signouttime = (TextView) convertView.findViewById(R.id.signout_tx);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        // The avatar comes from the entity's img field, falling back to the default portrait
        // drawable.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(general.get(position).img, hold.img, R.drawable.userhead_portrait);
        hold.name.setText(general.get(position).name);
        hold.staytime.setText(general.get(position).staytime);
        // Unlike the expandable list's child rows, both times get a label here: 签到： before sign-in
        // and 签离： before sign-out.
        hold.signtime.setText("签到：" + general.get(position).signtime);
        hold.signouttime.setText("签离：" + general.get(position).signouttime);
        return convertView;
    }

    /**
     * Child views are cached here once, when the row is inflated.
     */
    class ViewHolder {
        public ImageActi img;
        public TextView name;
        public TextView staytime;
        public TextView signtime;
        public TextView signouttime;
    }
}
