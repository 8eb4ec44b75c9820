/*
 * Builds reply rows from OrderReplyInfo entries, each with author name, time, content, avatar and
 * a three-column picture grid. getView inflates mine_workorder_detail_item once per recycled view
 * and caches its child views in a ViewHolder kept as the tag. It then fills every field from the
 * entry at the given position. The name's color depends on the entry's issys flag.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderReplyInfo> list;

    public ReplyAdapter(Context context, List<OrderReplyInfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.mine_workorder_detail_item, null);
            holder = new ViewHolder();
            holder.pictureRecyv = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
            holder.ratingView = (RatingView) convertView.findViewById(R.id.ratingView);
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderReplyInfo replyInfo = this.list.get(position);
        holder.nameTv.setText(replyInfo.name);
        holder.timeTv.setText(replyInfo.time);
        holder.contentTv.setText(replyInfo.content);
        String str = replyInfo.issys;
        char c = '\uffff';
        // 48 and 49 are the String hash codes of "0" and "1"; the equals checks confirm the actual
        // match.
        switch (str.hashCode()) {
            case 48:
                if (str.equals("0")) {
                    c = 0;
                    break;
                }
                break;
            case 49:
                if (str.equals("1")) {
                    c = 1;
                    break;
                }
                break;
        }
        // Flag "0" applies purpose_important_color_212121 and flag "1" applies red. Any other
        // value sets no color, so the name keeps whatever color the view already had.
        if (c == 0) {
            holder.nameTv.setTextColor(this.context.getResources().getColor(R.color.purpose_important_color_212121));
        } else if (c == 1) {
            holder.nameTv.setTextColor(this.context.getResources().getColor(R.color.red));
        }
        // Passes the reply's headUrl, the avatar view and the userhead_portrait drawable to the
        // shared ImagerLoaderUtil instance.
        ImagerLoaderUtil.getInstance(this.context).displayMyImage(replyInfo.headUrl, holder.ivHead, R.drawable.userhead_portrait);
        // A new three-column GridLayoutManager and a new PictureAdapter over pisList are set on
        // every call, so a recycled row's grid is rebuilt for its current entry.
        holder.pictureRecyv.setLayoutManager(new GridLayoutManager(this.context, 3));
        holder.pictureRecyv.setAdapter(new PictureAdapter(this.context, replyInfo.pisList));
        return convertView;
    }

    private class ViewHolder {
        TextView contentTv;
        CircleImageView ivHead;
        TextView nameTv;
        RecyclerView pictureRecyv;
        RatingView ratingView;
        TextView timeTv;

        private ViewHolder() {
        }
    }
}
