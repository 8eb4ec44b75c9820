/*
 * Shows one entry's replies, each as a single CommentListTextView line built from one CommentInfo.
 * When replyUserName is empty, the line carries the author name followed by "：" and the remark.
 * Otherwise the talk string is set to "回复" and the target name carries the "：". A "的查看图片" link is
 * added when the reply has images. Each holder registers this adapter as its comment listener.
 * Clicks on the nickname, the target nickname, the comment body or other areas all open
 * RectificationInfoDetailsActivity for the parent entry. The image link opens PhotoViewActivity
 * with every image of that reply.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.rectification.RectificationInfoDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进回复列表适配器
 */

public class FollowUpDetailsItemAdapter extends RecyclerView.Adapter<FollowUpDetailsItemAdapter.ViewHolder> implements CommentListTextView.onCommentListener {
    private LayoutInflater inflater;
    private List<FollowUpDeatilsReplyItem> mList;
    private Context context;
    private int mType;
    /**
     * This is the parent entry's id from FollowUpDetailsAdapter; every details launch sends it as
     * "trackId".
     */
    private int id;

    public FollowUpDetailsItemAdapter(Context context, List<FollowUpDeatilsReplyItem> mList, int id, int type) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.id = id;
        this.mType = type;
    }

    @Override
    public FollowUpDetailsItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_comment_item, null);
        FollowUpDetailsItemAdapter.ViewHolder viewHolder = new FollowUpDetailsItemAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // setData takes a list, but each row holds exactly one CommentInfo, describing the reply
        // at this position.
        List<CommentListTextView.CommentInfo> TempList = new ArrayList<>();
        final CommentListTextView mMsgTvComment = holder.commentMessage;
        // An empty replyUserName marks a direct comment; the talk string is cleared here so a
        // recycled holder does not keep "回复" from a previous reply.
        if (mList.get(position).replyUserName.equals("")) {
            holder.commentMessage.setTalkStr("");
            // imageRows must be non-null for every reply, since its size is read without a check.
            if (mList.get(position).imageRows.size() == 0) {
                TempList.add(new CommentListTextView.CommentInfo().
                        setComment(mList.get(position).remark).setNickname(mList.get(position).userName + "：").setTonickname("").setID(position));
            } else {
                TempList.add(new CommentListTextView.CommentInfo().
                        setComment(mList.get(position).remark + " ").setFindStr("的查看图片").setNickname(mList.get(position).userName + "：").setTonickname("").setID(position));
                // The link icon size, 17dp square, is set only on rows that have images.
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        } else {
            holder.commentMessage.setTalkStr("回复");
            if (mList.get(position).imageRows.size() == 0) {
                TempList.add(new CommentListTextView.CommentInfo().
                        setComment(mList.get(position).remark).setNickname(mList.get(position).userName).setTonickname(mList.get(position).replyUserName + "：").setID(position));
            } else {
                TempList.add(new CommentListTextView.CommentInfo().
                        setComment(mList.get(position).remark + " ").setFindStr("的查看图片").setNickname(mList.get(position).userName).setTonickname(mList.get(position).replyUserName + "：").setID(position));
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        }
        mMsgTvComment.setData(TempList);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
        Intent mIntent = new Intent(context, RectificationInfoDetailsActivity.class);
        mIntent.putExtra("type", mType);
        // These launches send 0 as "id" and identify the parent only through "trackId", unlike
        // FollowUpAdapter, which sends the rectification id.
        mIntent.putExtra("id", 0);
        //父级id
        mIntent.putExtra("trackId", id);
        context.startActivity(mIntent);
    }

    @Override
    public void onToNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
        Intent mIntent = new Intent(context, RectificationInfoDetailsActivity.class);
        mIntent.putExtra("type", mType);
        mIntent.putExtra("id", 0);
        //父级id
        mIntent.putExtra("trackId", id);
        context.startActivity(mIntent);
    }

    @Override
    public void onCommentItemClick(int position, CommentListTextView.CommentInfo mInfo) {
        Intent mIntent = new Intent(context, RectificationInfoDetailsActivity.class);
        mIntent.putExtra("type", mType);
        mIntent.putExtra("id", 0);
        //父级id
        mIntent.putExtra("trackId", id);
        context.startActivity(mIntent);
    }

    @Override
    public void onFindImgClick(int position) {
        ArrayList<PicsItems> mPicsList = new ArrayList<>();
        // Builds one PicsItems for each image of the reply at this position, passing each url
        // through Utils.getImageFileUrl.
        for (int i = 0; i < mList.get(position).imageRows.size(); i++) {
            PicsItems items = new PicsItems();
            items.setImg_url(Utils.getImageFileUrl(mList.get(position).imageRows.get(i).url));
            mPicsList.add(items);
        }
        Intent dIntent = new Intent();
        Bundle mBundle = new Bundle();
        // Starting index 0 means the viewer always opens on the reply's first image.
        mBundle.putInt("position", 0);
        mBundle.putString("title", "整改预览");
        dIntent.putExtra("data", mBundle);
        dIntent.putExtra("img_data", mPicsList);
        dIntent.setClass(context, PhotoViewActivity.class);
        context.startActivity(dIntent);
    }

    @Override
    public void onOtherClick() {
        Intent mIntent = new Intent(context, RectificationInfoDetailsActivity.class);
        mIntent.putExtra("type", mType);
        mIntent.putExtra("id", 0);
        //父级id
        mIntent.putExtra("trackId", id);
        context.startActivity(mIntent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CommentListTextView commentMessage;

        public ViewHolder(View convertView) {
            super(convertView);
            commentMessage = (CommentListTextView) convertView.findViewById(R.id.follow_up_comment_message);
            // The listener is set once per holder at creation; because the adapter itself listens,
            // the callbacks use this adapter's mList, id and mType.
            commentMessage.setonCommentListener(FollowUpDetailsItemAdapter.this);
        }
    }
}
