/*
 * Binds the follow-up items of one group to rows of the rectification follow-up layout, with the
 * same row content as ProgressDetailsCustomContentFollowUpAdapter: avatar, name, time, remark, an
 * optional image grid, nested replies and a stamp chosen by mType. ProgressFollowUpAdapter creates
 * one per group and sets itself as the listener. Click listeners are attached once per inflated
 * row. Row positions are written into the clickable views' tags on every bind, and onClick reads
 * them to find the item.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

public class ProgressFollowUpDetailsAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;
    private List<FollowUpDeatilsItem> lists;
    /**
     * Only 1, 2 and 5 change the row: 2 and 5 hide the add button, and 1 and 2 show a stamp.
     */
    private int mType;
    /**
     * Handed to each nested reply adapter and sent as "id" when adding a follow-up.
     */
    private int mId;
    /**
     * Null until setReplyCommentListener is called; reply taps are dropped while it is null.
     */
    private ReplyCommentListener listener;

    public ProgressFollowUpDetailsAdapter(Context context, List<FollowUpDeatilsItem> lists, int type, int id) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mType = type;
        this.mId = id;
    }

    @Override
    public int getCount() {
        // Zero rows for a null list, so getView never reads from a null list.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Callers use lists directly; no item object or stable id is provided.
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        final FollowUpDeatilsItem item = lists.get(position);
        if (view == null) {
            view = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_item, null);
            holder = new ViewHolder();
            holder.mMsgTv = (MessageTextView) view.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = (RecyclerView) view.findViewById(R.id.gridview_comment_message);
            holder.mListView = (RecyclerView) view.findViewById(R.id.listview_comment_message);
            holder.nameTv = (TextView) view.findViewById(R.id.name_dynamic);
            holder.headIv = (CircleImageView) view.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) view.findViewById(R.id.date_dynamic);
            holder.mReplycount = (TextView) view.findViewById(R.id.replycount);
            holder.mReplyLinear = (LinearLayout) view.findViewById(R.id.reply_linear);
            holder.mReplyFollowView = view.findViewById(R.id.reply_follow_view);
            holder.mStatusView = view.findViewById(R.id.status_view);
            // One listener instance serves all rows, so wiring at inflation is enough; only the
            // tags change per bind.
            holder.mReplyFollowView.setOnClickListener(this);
            holder.mReplyLinear.setOnClickListener(this);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        // Positions are refreshed on each bind, because this view may have been recycled from
        // another row.
        holder.mReplyFollowView.setTag(position);
        holder.mReplyLinear.setTag(position);

        // The add button is hidden for groups of type 2 or 5.
        if (mType == 2 || mType == 5)
            holder.mReplyFollowView.setVisibility(View.GONE);
        else
            holder.mReplyFollowView.setVisibility(View.VISIBLE);

        ImagerLoaderUtil.getInstance(context).displayMyImage(item.avatar, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(item.userName);
        holder.dateTv.setText(item.createTime);
        holder.mMsgTv.setText(item.remark);
        // The threshold is strictly greater than two: replyCount 3 shows "共3条回复", and replyCount 2
        // hides the link. Its listener is attached here rather than at inflation, so it becomes
        // clickable only once a row with more than two replies is bound.
        if (item.replyCount > 2) {
            holder.mReplycount.setVisibility(View.VISIBLE);
            holder.mReplycount.setText("共" + item.replyCount + "条回复");
            holder.mReplycount.setTag(position);
            holder.mReplycount.setOnClickListener(this);
        } else {
            holder.mReplycount.setVisibility(View.GONE);
            holder.mReplycount.setText("");
        }
        //评论的图片状态改变
        if (item.imageRows != null && item.imageRows.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            // Three columns; a fresh manager and adapter on each bind keep recycled rows from
            // showing stale images.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            holder.mGridView.setLayoutManager(gridLayoutManager);
            holder.mGridView.setAdapter(new DynamicImgItemAdapter((Activity) context, item.imageRows));
            holder.mGridView.setTag(position);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        // A null or empty replyRows hides the nested list.
        if (item.replyRows != null && item.replyRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            holder.mListView.setLayoutManager(manager);
            holder.mListView.setAdapter(new ProgressFollowUpDetailsItemAdapter(context, item.replyRows, mId, mType));
        } else
            holder.mListView.setVisibility(View.GONE);

        // mType 1 always gets icon_receipt_stamp_nor. mType 2 uses icon_by_seal_nor only when
        // stateStr is exactly "通过", and icon_pass_stamp_nor otherwise. All other types hide the
        // stamp.
        if (mType == 1) {
            holder.mStatusView.setVisibility(View.VISIBLE);
            holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_receipt_stamp_nor)));
        } else if (mType == 2) {
            holder.mStatusView.setVisibility(View.VISIBLE);
            if (item.stateStr != null && item.stateStr.equals("通过"))
                holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_by_seal_nor)));
            else
                holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_pass_stamp_nor)));
        } else
            holder.mStatusView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Reads the Integer position placed in the tag during getView.
        int position = (int) view.getTag();
        switch (view.getId()) {
            // Forwards mType and the tapped item's id; ProgressFollowUpAdapter uses the type to
            // open the reply screen.
            case R.id.reply_linear:
            case R.id.replycount:
                //查看回复列表
                if (listener != null)
                    listener.onClickInfo(mType, lists.get(position).id);
                break;
            // Opens the add screen for the tapped item, with typeId 2, mId, and the item id as
            // moduleid.
            case R.id.reply_follow_view:
                //添加跟进
                this.context.startActivity(new Intent(this.context, ProgressAddFollowUpActivity.class)
                        .putExtra("typeId", 2).putExtra("id", mId).putExtra("moduleid", lists.get(position).id));
                break;
        }
    }

    public interface ReplyCommentListener {
        void onClickInfo(int type, int id);
    }

    /**
     * Chainable, as ProgressFollowUpAdapter uses it right after construction.
     */
    public ProgressFollowUpDetailsAdapter setReplyCommentListener(ReplyCommentListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Caches the child views found at inflation.
     */
    class ViewHolder {
        public CircleImageView headIv;
        public TextView nameTv;
        public TextView dateTv;
        public MessageTextView mMsgTv;
        public RecyclerView mGridView;
        public RecyclerView mListView;
        public TextView mReplycount;
        public LinearLayout mReplyLinear;
        public View mReplyFollowView, mStatusView;
    }
}
