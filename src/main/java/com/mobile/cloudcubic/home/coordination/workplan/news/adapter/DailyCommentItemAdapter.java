/*
 * Draws the replies under one comment as a RecyclerView list, each row a CommentListTextView fed a
 * single CommentInfo built from the reply. Whether replyUserName is empty picks between a plain
 * "name: text" form and a form linking the author to the person answered; replies with images also
 * get a find string and an icon size. The adapter is both the row click listener and the
 * CommentListTextView listener: a tap on a row, either name or the text opens AddCommentActivity
 * with the parent id and that reply's replyId, while image and other taps do nothing.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddCommentActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;

import java.util.ArrayList;
import java.util.List;

public class DailyCommentItemAdapter  extends RecyclerView.Adapter<DailyCommentItemAdapter.ViewHolder> implements View.OnClickListener, CommentListTextView.onCommentListener {

    private Context context;
    private LayoutInflater inflater;
    private List<FollowUpDeatilsReplyItem> mList;
    /**
     * Daily id from the parent adapter, sent as the "id" extra on every reply tap.
     */
    private int id;

    public DailyCommentItemAdapter(Context context, List<FollowUpDeatilsReplyItem> list,int pid) {
        mList = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        id = pid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new ViewHolder(inflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_comment_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        List<CommentListTextView.CommentInfo> datas = new ArrayList<>();
        // replyUserName must be non-null. Empty means a direct reply, so the talk string is
        // cleared and the colon goes after the author's name; otherwise a talk string sits between
        // the names and the colon moves after the answered name.
        if(mList.get(i).replyUserName.equals("")){
            holder.commentMessage.setTalkStr("");
            // imageRows must be non-null; with no images the remark is shown as is, with images it
            // gets a trailing space plus a find string.
            if(mList.get(i).imageRows.size()==0){
                // setID(i) makes the row position the commentId that the callbacks below use to
                // index mList.
                datas.add(new CommentListTextView.CommentInfo().setComment(mList.get(i).remark).setNickname(mList.get(i).userName+"："+"").setTonickname("").setID(i));
            }else{
                datas.add(new CommentListTextView.CommentInfo().setComment(mList.get(i).remark+" ").setFindStr("的查看图片").setNickname(mList.get(i).userName+"：").setTonickname("").setID(i));
                // The icon drawn for the find string is bounded to a 17 by 17 rectangle converted
                // through Utils.dip2px.
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        }else{
            holder.commentMessage.setTalkStr("回复");
            if(mList.get(i).imageRows.size()==0){
                datas.add(new CommentListTextView.CommentInfo().setComment(mList.get(i).remark).setNickname(mList.get(i).userName).setTonickname(mList.get(i).replyUserName+"：").setID(i));
            }else{
                datas.add(new CommentListTextView.CommentInfo().setComment(mList.get(i).remark+" ").setFindStr("的查看图片").setNickname(mList.get(i).userName).setTonickname(mList.get(i).replyUserName+"：").setID(i));
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        }
        // Data is set after the talk string and icon size so both apply to this item.
        holder.commentMessage.setData(datas);
        holder.commentMessage.setonCommentListener(this);
        // The position tag is what onClick reads back to find the reply.
        holder.view.setTag(i);
        holder.view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onClick(View v) {
       int i = (int) v.getTag();
        // Sends the reply's replyId, not its list position, so the new comment answers that reply.
        context.startActivity(new Intent(context, AddCommentActivity.class).putExtra("id", id).putExtra("replyId", mList.get(i).replyId));
    }

    /**
     * Taps on the image find string are ignored.
     */
    @Override
    public void onFindImgClick(int pos) {

    }
    @Override
    public void onNickNameClick(int commentId, CommentListTextView.CommentInfo commentInfo) {
        // commentId is the position stored through setID in onBindViewHolder.
        context.startActivity(new Intent(context, AddCommentActivity.class).putExtra("id", id).putExtra("replyId", mList.get(commentId).replyId));
    }
    @Override
    public void onToNickNameClick(int commentId, CommentListTextView.CommentInfo commentInfo) {
        context.startActivity(new Intent(context, AddCommentActivity.class).putExtra("id", id).putExtra("replyId", mList.get(commentId).replyId));
    }
    @Override
    public void onCommentItemClick(int commentId, CommentListTextView.CommentInfo commentInfo) {
        context.startActivity(new Intent(context, AddCommentActivity.class).putExtra("id", id).putExtra("replyId", mList.get(commentId).replyId));
    }

    @Override
    public void onOtherClick() {

    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public View view;
        public CommentListTextView commentMessage;

        public ViewHolder(View v) {
            super(v);
            view=v;
            commentMessage =  (CommentListTextView)v.findViewById(R.id.follow_up_comment_message);
        }
    }
}
