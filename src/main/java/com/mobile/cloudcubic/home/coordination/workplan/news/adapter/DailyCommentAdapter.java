/*
 * Shows a list of comments as rows of a list adapter, each with avatar, name, time, HTML-processed
 * text, an optional three-column image grid and an optional nested list of replies drawn by
 * DailyCommentItemAdapter. getView builds or reuses a ViewHolder, stores the row position in the
 * tags of the clickable views and binds the item's fields. The adapter itself handles those
 * clicks: onClick reads the position back from the tag and either opens AddCommentActivity for a
 * reply or hands the comment id to the ReplyCommentListener set through setReplyCommentListener.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddCommentActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

public class DailyCommentAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater mInflater;
    private List<FollowUpDeatilsItem> lists;
    private ReplyCommentListener listener;
    /**
     * Daily id sent as the "id" extra to AddCommentActivity and handed to every nested reply
     * adapter.
     */
    private int mDailyId;

    public DailyCommentAdapter(Context context, List<FollowUpDeatilsItem> lis, int dailyId) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lis;
        this.mDailyId = dailyId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked to bind from it.
        return lists == null ? 0 : lists.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The item is read before the view is inflated, so the list must still hold this position.
        FollowUpDeatilsItem item = lists.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the row's root element are
            // not applied.
            convertView = mInflater.inflate(R.layout.home_design_details_progress_customcontent_followup_item, null);
            holder = new ViewHolder();
            holder.mMsgTv = convertView.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = convertView.findViewById(R.id.gridview_comment_message);
            holder.mListView = convertView.findViewById(R.id.listview_comment_message);
            holder.nameTv = convertView.findViewById(R.id.name_dynamic);
            holder.headIv = convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = convertView.findViewById(R.id.date_dynamic);
            holder.mReplycount = convertView.findViewById(R.id.replycount);
            holder.mReplyLinear = convertView.findViewById(R.id.reply_linear);
            holder.mReplyFollowView = convertView.findViewById(R.id.reply_follow_view);
            holder.mStatusView = convertView.findViewById(R.id.status_view);
            // Listeners are attached once, at inflation; a recycled row still works because
            // onClick resolves the item from the tag set on every bind.
            holder.mReplyFollowView.setOnClickListener(this);
            holder.mReplyLinear.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows must point at the current position
        holder.mReplyFollowView.setTag(position);
        holder.mReplyLinear.setTag(position);
        // isReply equal to 1 hides the reply button, and INVISIBLE keeps its space so the row
        // layout does not shift.
        if (item.isReply == 1) {
            holder.mReplyFollowView.setVisibility(View.INVISIBLE);
        } else {
            holder.mReplyFollowView.setVisibility(View.VISIBLE);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(item.avatar, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(item.userName);
        holder.dateTv.setText(item.createTime);
        holder.mMsgTv.setText(Utils.isContentHtml(item.remark));
        // Only counts above 2 show the label: 3 replies shows it with 3, while 2 hides it and
        // clears its text; the listener and position tag are attached only in this branch.
        if (item.replyCount > 2) {
            holder.mReplycount.setVisibility(View.VISIBLE);
            holder.mReplycount.setText("共" + item.replyCount + "条回复");
            holder.mReplycount.setTag(position);
            holder.mReplycount.setOnClickListener(this);
        } else {
            holder.mReplycount.setVisibility(View.GONE);
            holder.mReplycount.setText("");
        }
        // A new GridLayoutManager and image adapter are built on every bind; the cast needs the
        // adapter to have been constructed with an Activity context.
        if (item.imageRows != null && item.imageRows.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            holder.mGridView.setLayoutManager(layoutManager);
            DynamicImgItemAdapter adapter = new DynamicImgItemAdapter((Activity) context, item.imageRows);
            holder.mGridView.setAdapter(adapter);
            holder.mGridView.setTag(position);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        // Replies get their own adapter, carrying the daily id so a tap on a reply opens
        // AddCommentActivity for the same daily.
        if (item.replyRows != null && item.replyRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            holder.mListView.setLayoutManager(manager);
            DailyCommentItemAdapter adapter = new DailyCommentItemAdapter(context, item.replyRows, mDailyId);
            holder.mListView.setAdapter(adapter);
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        // The status view is hidden on every row.
        holder.mStatusView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is unboxed to int; every view sharing this listener is given its position tag in
        // getView.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.reply_follow_view:
                // The comment's own id goes out as "replyId", next to the daily id, so the new
                // comment is added as a reply to this one.
                context.startActivity(new Intent(context, AddCommentActivity.class).putExtra("id", mDailyId).putExtra("replyId",lists.get(position).id));
                break;
            case R.id.reply_linear:
            case R.id.replycount:
                if (listener != null) {
                    // Passes type 0 and the comment id; without a registered listener the tap does
                    // nothing.
                    listener.onClickInfo(0, lists.get(position).id);
                }
                break;
        }
    }

    class ViewHolder {
        public MessageTextView mMsgTv;
        public RecyclerView mGridView;
        public RecyclerView mListView;
        public CircleImageView headIv;
        public TextView nameTv;
        public TextView dateTv;
        public TextView mReplycount;
        public LinearLayout mReplyLinear;
        public View mStatusView;
        public View mReplyFollowView;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public DailyCommentAdapter setReplyCommentListener(ReplyCommentListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ReplyCommentListener {
        void onClickInfo(int type, int id);
    }
}
