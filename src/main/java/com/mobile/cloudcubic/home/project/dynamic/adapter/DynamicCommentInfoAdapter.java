/*
 * Fills a ListView with one row per ReplyRows comment: author, time, avatar, a styled text line, a
 * three-column picture grid and a reply button. Rows are recycled through convertView, with the
 * InfoViewHolder kept as the view's tag so view lookups happen once per inflated row. The reply
 * button opens no screen; it sends a broadcast with action InputViewDynamicFollow carrying the
 * comment's ids, for whichever receiver registers that action.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.home.customer.news.adapter.PicItemDecoration;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * Rows are read straight from commentContents by position.
 */
public class DynamicCommentInfoAdapter extends BaseAdapter {
    private Context context;
    private List<ReplyRows> commentContents;
    private LayoutInflater layoutInflater;

    public DynamicCommentInfoAdapter(Context context,
                                     List<ReplyRows> commentContents) {
        this.context = context;
        this.commentContents = commentContents;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return commentContents == null ? 0 : commentContents.size();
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
        InfoViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder in its tag
        // is reused, so every field below must be set again on each call.
        if (convertView == null) {
            holder = new InfoViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.home_customer_comment_item, null);
            holder.line = convertView.findViewById(R.id.line);
            holder.recyvPicture = convertView.findViewById(R.id.recyv_picture);
            holder.contentTv = convertView.findViewById(R.id.tv_content);
            holder.nameTv = convertView.findViewById(R.id.tv_name);
            holder.timeTv = convertView.findViewById(R.id.tv_time);
            holder.headIV = convertView.findViewById(R.id.iv_head);
            holder.replyIv = convertView.findViewById(R.id.iv_reply);
            convertView.setTag(holder);
        } else {
            holder = (InfoViewHolder) convertView.getTag();
        }
        // The divider is hidden on the last row only: with four comments, position 3 hides it and
        // positions 0 to 2 show it.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.nameTv.setText(commentContents.get(position).userName);
        String name = "";
        String content;
        name = commentContents.get(position).replyUserName;
        // IsReply 1 builds userName, the reply marker, replyUserName, a full-width colon and the
        // remark; any other value leaves out the marker and target, giving only author, colon and
        // remark.
        if (commentContents.get(position).IsReply == 1) {
            content = commentContents.get(position).userName + "回复" + name + "：" + commentContents.get(position).remark;
        } else {
            content = commentContents.get(position).userName + "：" + commentContents.get(position).remark;
        }
        holder.timeTv.setText(commentContents.get(position).replyTime);
        ImagerLoaderUtil.getInstance(context).displayMyImage(commentContents.get(position).replyHead, holder.headIV, R.drawable.userhead_portrait);
        SpannableStringBuilder styledText = new SpannableStringBuilder(content);
        // LinkMovementMethod lets clickable spans in the text respond to taps.
        holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // For a reply with a non-empty name, the two characters just after userName are greyed. In the reply
        // format these are the reply marker: for userName "A" that is the span from index 1 to 3.
        if (commentContents.get(position).IsReply == 1 && !name.equals("")) {
            int indexPosition = commentContents.get(position).userName.length();
            styledText.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt)),
                    indexPosition, indexPosition + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Only the first occurrence of "@" plus the author name is colored blue: for userName A
        // and a non-reply remark "@A ok" the content is A, colon, "@A ok", so the mention starts
        // at index 2 and the span covers 2 to 4.
        String at = "@" + commentContents.get(position).userName;
        if (content.contains(at)) {
            int index = content.indexOf(at);
            styledText.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare)),
                    index, index + at.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.contentTv.setText(styledText);
        // A new grid layout manager, decoration and PictureAdapter are set on every bind so the
        // grid shows the current comment's picList.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        holder.recyvPicture.setLayoutManager(manager);
        holder.recyvPicture.addItemDecoration(new PicItemDecoration(0));
        PictureAdapter adapter = new PictureAdapter(context, commentContents.get(position).picList, true);
        holder.recyvPicture.setAdapter(adapter);
        // A new listener replaces the old one on each bind and captures the final position, so it
        // reads the comment this row shows now.
        holder.replyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentBoard = new Intent();
                intentBoard.setAction("InputViewDynamicFollow");
                intentBoard.putExtra("parentmarkId", commentContents.get(position).id);
                intentBoard.putExtra("replayUserId", commentContents.get(position).fromUserID);
                intentBoard.putExtra("userName", commentContents.get(position).userName);
                intentBoard.putExtra("projectid", commentContents.get(position).projectid);
                // isSecondLevel is 1 when the current user wrote this comment and 2 otherwise.
                if (commentContents.get(position).currentUserID == commentContents.get(position).fromUserID) {
                    intentBoard.putExtra("isSecondLevel", 1);
                } else {
                    intentBoard.putExtra("isSecondLevel", 2);
                }
                // Sent as a broadcast through the context, not started as an activity.
                context.sendBroadcast(intentBoard);
            }
        });
        return convertView;
    }

    private class InfoViewHolder {
        TextView nameTv, contentTv, timeTv;
        CircleImageView headIV;
        ImageView replyIv;
        View line;
        RecyclerView recyvPicture;
    }
}
