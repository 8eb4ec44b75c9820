/*
 * Binds a list of ReplyRows into rows that show avatar, nickname, time and content, with each
 * row's child replies in a nested list. Tapping a row's reply area opens PostReplyActivity with
 * the id given to the constructor, the tapped reply's id and a fixed num of 4. The row position,
 * stored as the reply area's tag, links the click back to its entry in the list.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.entity.ReplyRows;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class ReplyRowAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ReplyRows> material;
    private LayoutInflater inflater;
    private int resourceId;
    private Activity mContext;
    /**
     * Passed unchanged as the "id" extra on every reply launch; it is the same for all rows.
     */
    private int id;

    public ReplyRowAdapter(Activity context, List<ReplyRows> material, int generalpurposeItem, int id) {
        super();
        this.material = material;
        this.mContext = context;
        this.resourceId = generalpurposeItem;
        this.id = id;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return material.size();
    }

    @Override
    public Object getItem(int position) {
        return material.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ReplyRows findRows = (ReplyRows) getItem(position);
        // Views are looked up only for a newly inflated row and cached in a ViewHolder set as that
        // row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.img_circle = (CircleImageView) convertView.findViewById(R.id.img_circle);
            holder.text_mname = (TextView) convertView.findViewById(R.id.text_mname);
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            holder.text_conten = (TextView) convertView.findViewById(R.id.text_conten);
            holder.job_list = (ListViewScroll) convertView.findViewById(R.id.job_list);
            holder.reply_rela = (RelativeLayout) convertView.findViewById(R.id.reply_rela);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image loader is given userhead_portrait as the drawable for this avatar.
        ImagerLoaderUtil.getInstance(holder.img_circle.getContext()).displayMyImage(findRows.getAvatar(), holder.img_circle, R.drawable.userhead_portrait);
        holder.text_mname.setText(findRows.getNickname());
        holder.text_conten.setText(findRows.getReplycontent());
        holder.text_time.setText(findRows.getCreatetime());

        // A fresh ChildRowAdapter is set on each bind, so a recycled row never keeps the previous
        // entry's children. When there are none, the nested list is hidden.
        if (findRows.getChildRow().size() > 0) {
            holder.job_list.setVisibility(View.VISIBLE);
            holder.job_list.setAdapter(new ChildRowAdapter(mContext, findRows.getChildRow(), R.layout.home_push_house_jobdetailsitemlist));
        } else {
            holder.job_list.setVisibility(View.GONE);
        }

        // onClick reads this position to pick the reply.
        holder.reply_rela.setTag(position);
        holder.reply_rela.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        intent.setClass(mContext, PostReplyActivity.class);
        args.putInt("id", id);
        // The tag must be the Integer set in getView; it indexes material directly.
        Integer tag = (Integer) v.getTag();
        ReplyRows replyrow = material.get(tag);
        args.putInt("replyId", replyrow.getId());
        args.putInt("num", 4);
        intent.putExtra("data", args);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        CircleImageView img_circle;
        TextView text_mname;
        TextView text_time;
        TextView text_conten;
        ListViewScroll job_list;
        RelativeLayout reply_rela;
    }
}
