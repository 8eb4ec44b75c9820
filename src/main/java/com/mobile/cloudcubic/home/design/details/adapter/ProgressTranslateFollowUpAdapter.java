/*
 * Builds the top-level follow-up list for a ListView, one row per FollowUpDeatilsItem, with an
 * avatar, name, time, message, an image grid and a nested reply list. Each row reuses a cached
 * ViewHolder from the view's tag and rebinds everything on each getView call. The image grid and
 * the reply list get new RecyclerView adapters on each bind, and the reply list is given the row's
 * id and the shared mType. Row taps either go to an optional ReplyCommentListener with mType and
 * the row id, or open ProgressAddFollowUpActivity to add a follow-up.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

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
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.adapter.FollowUpDetailsItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/**
 * Acts as the click listener for every row's reply views and reads the row index from each view's
 * tag.
 */
public class ProgressTranslateFollowUpAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<FollowUpDeatilsItem> lists;
    private LayoutInflater mInflater;
    private ReplyCommentListener listener;//回复

    /**
     * Passed to the listener and to each nested reply adapter so they all use the same type.
     */
    private int mType;

    public ProgressTranslateFollowUpAdapter(Context context, List<FollowUpDeatilsItem> list, int mType) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        lists = list;
        this.mType = mType;
    }

    /**
     * A null list shows as an empty ListView instead of throwing.
     */
    public int getCount() {
        return (lists == null) ? 0 : lists.size();
    }


    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final FollowUpDeatilsItem item = lists.get(position);
        ViewHolder holder = null;
        View view;
        // Inflation, view lookup and listener registration happen only for new rows; recycled rows
        // reuse the holder stored in the view's tag.
        if (convertView == null) {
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
            holder.mReplyFollowView.setOnClickListener(this);
            holder.mReplyLinear.setOnClickListener(this);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // 复用的行也要指向当前位置
        holder.mReplyFollowView.setTag(position);
        holder.mReplyLinear.setTag(position);
        // 设置用户图片头像
        ImagerLoaderUtil.getInstance(context).displayMyImage(item.avatar, holder.headIv, R.drawable.userhead_portrait);
        // 设置用户名称
        holder.nameTv.setText(item.userName);
        // 设置时间
        holder.dateTv.setText(item.createTime);
        // An empty replyUserName means a plain message; otherwise the message is shown as a reply
        // to that user.
        if (item.replyUserName.equals("")) {
            holder.mMsgTv.setText(item.remark);
        } else {
            holder.mMsgTv.setCommentMessage("回复" + item.replyUserName, "", item.remark);
        }
        // The total label appears only above 2 replies; for example, a replyCount of 5 shows the
        // label with 5, while 2 or fewer hides it.
        if (item.replyCount > 2) {
            holder.mReplycount.setVisibility(View.VISIBLE);
            holder.mReplycount.setText("共" + item.replyCount + "条回复");
            holder.mReplycount.setTag(position);
            holder.mReplycount.setOnClickListener(this);
        } else {
            holder.mReplycount.setVisibility(View.GONE);
            // The text is cleared and the view hidden so a recycled row does not keep another
            // row's count.
            holder.mReplycount.setText("");
        }
        // The grid gets a new 3-column manager and adapter on each bind; the cast requires the
        // context to be an Activity.
        if (item.imageRows != null && item.imageRows.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 3);
            holder.mGridView.setLayoutManager(linearLayoutManager);
            DynamicImgItemAdapter dynamicImgItemAdapter = new DynamicImgItemAdapter((Activity) context, item.imageRows);
            holder.mGridView.setAdapter(dynamicImgItemAdapter);
            holder.mGridView.setTag(position);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        if (item.replyRows != null && item.replyRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager instance = new LinearLayoutManager(context);
            holder.mListView.setLayoutManager(instance);
            // Nested replies are bound with this row's id and mType, so their taps open details
            // for this follow-up.
            FollowUpDetailsItemAdapter followUpDetailsItemAdapter = new FollowUpDetailsItemAdapter(context, item.replyRows, item.id, mType);
            holder.mListView.setAdapter(followUpDetailsItemAdapter);
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        // The status view is always hidden, and the background is reset on each bind, so recycled
        // rows look the same.
        holder.mStatusView.setVisibility(View.GONE);
        view.setBackgroundColor(context.getResources().getColor(R.color.background_white));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every view routed here has an Integer position tag set in getView.
        int position = (int) v.getTag();
        switch (v.getId()) {
            // The reply count label and the reply area do the same thing, and without a listener
            // both do nothing.
            case R.id.replycount:
                if (listener != null) {
                    listener.onClickInfo(mType, lists.get(position).id);
                }
                break;
            case R.id.reply_linear:
                if (listener != null) {
                    listener.onClickInfo(mType, lists.get(position).id);
                }
                break;
            case R.id.reply_follow_view:
                // Opens the add screen with typeId 2 and the tapped row's id.
                Intent intent = new Intent(context, ProgressAddFollowUpActivity.class);
                intent.putExtra("typeId", 2);
                intent.putExtra("id", lists.get(position).id);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Receives the adapter's mType and the id of the tapped follow-up.
     */
    public interface ReplyCommentListener {
        public void onClickInfo(int type, int id);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ProgressTranslateFollowUpAdapter setReplyCommentListener(ReplyCommentListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Caches one row's views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView nameTv;
        public TextView dateTv;
        public TextView mReplycount;//查看回复
        public RecyclerView mListView;//回复列表
        public RecyclerView mGridView;//图片列表
        public LinearLayout mReplyLinear;//查看回复布局
        public View mReplyFollowView;//回复跟进
        public View mStatusView;//跟进状态时间
        public CircleImageView headIv;
        public MessageTextView mMsgTv;
    }
}
