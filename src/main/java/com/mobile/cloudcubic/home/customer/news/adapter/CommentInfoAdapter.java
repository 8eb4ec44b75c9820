/*
 * Fills a ListView with reply records. Each row shows the author, time, head image, reply text
 * with coloured parts, a three-column picture grid and a reply button. getView reuses convertView
 * and keeps the looked-up views in an InfoViewHolder stored as the view's tag, so inflation and
 * findViewById run only for new rows. The reply text is built from replyUserName and remark, then
 * coloured with spans before it is set. Tapping the reply button opens AddNewLogActivity for that
 * record.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class CommentInfoAdapter extends BaseAdapter {
    private List<ReplyRows> commentContents;
    private Context context;
    private LayoutInflater layoutInflater;

    public CommentInfoAdapter(Context context, List<ReplyRows> commentContents) {
        this.context = context;
        this.commentContents = commentContents;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return commentContents == null ? 0 : commentContents.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        InfoViewHolder holder;
        if (convertView == null) {
            holder = new InfoViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_customer_comment_item, null);
            holder.line = convertView.findViewById(R.id.line);
            holder.recyvPicture = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.headIV = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.replyIv = (ImageView) convertView.findViewById(R.id.iv_reply);
            convertView.setTag(holder);
        } else {
            holder = (InfoViewHolder) convertView.getTag();
        }
        // Only the last row drops its divider, using GONE so it takes no space. Other rows reset
        // it to VISIBLE because the views are recycled.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.nameTv.setText(commentContents.get(position).userName);
        // replyUserName must not be null, since equals is called on it. An empty value shows the
        // remark alone; otherwise the name is put in front of the remark.
        String formatName = commentContents.get(position).replyUserName;
        String content = "";
        if (formatName.equals("")) {
            content = commentContents.get(position).remark;
        } else {
            content = formatName + commentContents.get(position).remark;
        }
        holder.timeTv.setText(commentContents.get(position).replyTime);

        ImagerLoaderUtil.getInstance(context).displayMyImage(commentContents.get(position).replyHead, holder.headIV, R.drawable.userhead_portrait);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // LinkMovementMethod lets the TextView pass touches to spans inside its text.
        holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The gray span covers exactly the prefix. For a replyUserName of "Wang:" it runs from
        // character 0 to 5.
        if (!formatName.equals("")) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt)), 0, formatName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Only the first match of "@" plus the author's own name turns blue, because indexOf finds
        // the earliest one. For userName "Li" and content "ok @Li", the span runs from 3 to 6.
        String atString = "@" + commentContents.get(position).userName;
        if (content.contains(atString)) {
            int start = content.indexOf(atString);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare)), start, start + atString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.contentTv.setText(spannableStringBuilder);
        // The grid gets a new layout manager and adapter on every bind, so a recycled row shows
        // this record's picList and not the previous one's.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.recyvPicture.setLayoutManager(gridLayoutManager);
        holder.recyvPicture.addItemDecoration(new PicItemDecoration(0));
        holder.recyvPicture.setAdapter(new PictureAdapter(context, commentContents.get(position).picList, true));

        // The final position lets the listener read the record of the row as it was bound. Each
        // bind replaces the previous listener.
        holder.replyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, AddNewLogActivity.class);
                // The target activity gets id, replyId and num inside a Bundle stored under the
                // "data" extra, not as top-level extras. num is always 2.
                bundle.putInt("id", commentContents.get(position).id);
                bundle.putInt("replyId", commentContents.get(position).replyId);
                bundle.putInt("num", 2);
                intent.putExtra("data",bundle);
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    private class InfoViewHolder {
        TextView contentTv, nameTv, timeTv;
        CircleImageView headIV;
        ImageView replyIv;
        View line;
        RecyclerView recyvPicture;
    }
}
