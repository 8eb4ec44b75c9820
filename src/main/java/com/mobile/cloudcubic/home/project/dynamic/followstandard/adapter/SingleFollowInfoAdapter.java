/*
 * Lists follow-up records, each row showing the user's name, the creation time, a head image and a
 * nested list of standard items. getView reuses rows through a FollowViewHolder stored as the view
 * tag. On every call it gives the nested list a fresh StandardInfoAdapter built from that record's
 * standardInfoList.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

/**
 * 项目动态 单条跟踪信息 adapter
 */

public class SingleFollowInfoAdapter extends BaseAdapter {

    private Context context;
    private List<FollowInfo> followInfoList;
    private LayoutInflater layoutInflater;

    public SingleFollowInfoAdapter(Context context, List<FollowInfo> followInfoList) {
        this.followInfoList = followInfoList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list is treated as empty.
        return followInfoList == null ? 0 : followInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position; rows read
        // followInfoList directly by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowViewHolder followViewHolder;
        if(convertView == null) {
            followViewHolder = new FollowViewHolder();
            // Inflating with a null parent means the XML layout parameters of the item root are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.home_project_dynamic_single_flollow_item,null);
            followViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            followViewHolder.createTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
            followViewHolder.headIv = (CircleImageView) convertView.findViewById(R.id.iv_head);
            followViewHolder.standardInfoLv = (ListViewScroll) convertView.findViewById(R.id.lv_standard_info);
            convertView.setTag(followViewHolder);
        }
        else{
            followViewHolder = (FollowViewHolder) convertView.getTag();
        }
        // The nested list is disabled, and its adapter is replaced on every bind, so a recycled
        // row never keeps an earlier record's standard items.
        followViewHolder.standardInfoLv.setEnabled(false);
        followViewHolder.standardInfoLv.setAdapter(new StandardInfoAdapter(this.context,this.followInfoList.get(position).standardInfoList));
        followViewHolder.nameTv.setText(this.followInfoList.get(position).userName);
        followViewHolder.createTimeTv.setText(this.followInfoList.get(position).createTime);
        // Loads headUrl into the circular view, passing userhead_portrait as the default drawable.
        ImagerLoaderUtil.getInstance(this.context).displayMyImage(this.followInfoList.get(position).headUrl,followViewHolder.headIv, R.drawable.userhead_portrait);
        return convertView;
    }


    /**
     * Caches the four row views so a recycled row skips findViewById.
     */
    private class FollowViewHolder{
        TextView nameTv;
        TextView createTimeTv;
        CircleImageView headIv;
        ListViewScroll standardInfoLv;
    }
}
