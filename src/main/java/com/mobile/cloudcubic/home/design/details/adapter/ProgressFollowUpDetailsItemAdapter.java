/*
 * Shows the replies under one follow-up as a RecyclerView list, where each row is a single
 * CommentListTextView holding one CommentInfo built from a FollowUpDeatilsReplyItem. The adapter
 * is also that view's comment listener, and it registers itself once per ViewHolder. Taps on a
 * name, the comment body or empty space all open ProgressTranslateFollowUpActivity for the one
 * parent id and type given to the constructor. A tap on the image link either starts a panorama
 * viewer for each panorama image or opens PhotoViewActivity with the remaining images.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressTranslateFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;

import java.util.ArrayList;
import java.util.List;

public class ProgressFollowUpDetailsItemAdapter extends RecyclerView.Adapter<ProgressFollowUpDetailsItemAdapter.ViewHolder> implements CommentListTextView.onCommentListener {

    private LayoutInflater inflater;
    private Context context;
    private List<FollowUpDeatilsReplyItem> mList;
    /**
     * Parent follow-up id sent as the "id" extra by every navigation callback; it is shared by all
     * rows and is not the id of the tapped reply.
     */
    private int id;

    /**
     * Forwarded unchanged as the "type" extra to ProgressTranslateFollowUpActivity.
     */
    private int mType;

    public ProgressFollowUpDetailsItemAdapter(Context context, List<FollowUpDeatilsReplyItem> list, int id, int mType) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.id = id;
        this.mType = mType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means any layout params on the item layout's root are not
        // applied against the RecyclerView.
        return new ViewHolder(inflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_comment_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind builds a fresh one-entry list, so setData replaces whatever a recycled holder
        // showed before.
        List<CommentListTextView.CommentInfo> list = new ArrayList<>();
        // There are four cases: plain comment or reply to someone, each with or without images; an
        // empty replyUserName marks a plain comment.
        if (mList.get(position).replyUserName.equals("")) {
            holder.commentMessage.setTalkStr("");
            if (mList.get(position).imageRows.size() == 0) {
                list.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark).setNickname(mList.get(position).userName + "：").setTonickname("").setID(position));
            } else {
                // With images, a trailing space separates the remark from the find string, which
                // the view shows as the tappable image link, and its icon bounds are set to a 17dp
                // square.
                list.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark + " ").setFindStr("的查看图片").setNickname(mList.get(position).userName + "：").setTonickname("").setID(position));
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        } else {
            // For a reply the colon moves from the author's name to the target's name, so the row
            // reads author, talk string, target, colon, remark.
            holder.commentMessage.setTalkStr("回复");
            if (mList.get(position).imageRows.size() == 0) {
                list.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark).setNickname(mList.get(position).userName).setTonickname(mList.get(position).replyUserName + "：").setID(position));
            } else {
                list.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark + " ").setFindStr("的查看图片").setNickname(mList.get(position).userName).setTonickname(mList.get(position).replyUserName + "：").setID(position));
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        }
        // The row index stored as each entry's ID is what ties the displayed entry back to mList.
        holder.commentMessage.setData(list);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public void onNickNameClick(int p, CommentListTextView.CommentInfo mInfo) {
        // Each name and comment tap opens the same screen with the same extras, whichever row was
        // tapped.
        Intent intent = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onToNickNameClick(int p, CommentListTextView.CommentInfo mInfo) {
        Intent intent = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onCommentItemClick(int p, CommentListTextView.CommentInfo mInfo) {
        Intent intent = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onFindImgClick(int position) {
        // Only non-panorama images are collected here, with their urls expanded by
        // Utils.getImageFileUrl.
        ArrayList<PicsItems> stringArrayList = new ArrayList<>();
        for (int j = 0; j < mList.get(position).imageRows.size(); j++) {
            // Each panorama image starts its own viewer right away, so two panoramas start two
            // activities, and a mix of panoramas and photos also opens the photo viewer
            // afterwards.
            if (mList.get(position).imageRows.get(j).isPanorama == 1) {
                context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class).putExtra("path", mList.get(position).imageRows.get(j).panoramaStr).putExtra("title", mList.get(position).imageRows.get(j).shareTitle));
            } else {
                PicsItems item = new PicsItems();
                item.setImg_url(Utils.getImageFileUrl(mList.get(position).imageRows.get(j).url));
                stringArrayList.add(item);
            }
        }
        // If every image was a panorama, the list stays empty and no photo viewer is opened.
        if (stringArrayList.size() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The photo viewer always opens on the first collected image.
            bundle.putInt("position", 0);
            bundle.putString("title", "文件预览");
            intent.putExtra("data", bundle);
            intent.putExtra("img_data", stringArrayList);
            intent.setClass(context, PhotoViewActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onOtherClick() {
        Intent intent = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CommentListTextView commentMessage;

        public ViewHolder(View convertView) {
            super(convertView);
            commentMessage = (CommentListTextView) convertView.findViewById(R.id.follow_up_comment_message);
            // One listener per holder is enough because every callback reads its row from the
            // arguments it receives, not from the holder.
            commentMessage.setonCommentListener(ProgressFollowUpDetailsItemAdapter.this);
        }
    }
}
