/*
 * Renders each follow-up entry with avatar, name, time and remark. It adds an optional
 * three-column image grid backed by DynamicImgItemAdapter, an optional reply list backed by
 * FollowUpDetailsItemAdapter, and a stamp whose image depends on mType and the entry's stateStr.
 * Clicks on the reply-count label, the reply icon row and the reply/follow view all reach onClick,
 * which finds the entry by the position stored in the view's tag. The first two forward the type
 * and entry id to the registered ReplyCommentListener. The last opens
 * AddRectificationFollowOfReviewOfReceiptActivity to add a reply. setReplyCommentListener returns
 * this so the owner can chain it onto the constructor.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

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
import com.mobile.cloudcubic.home.project.rectification.AddRectificationFollowOfReviewOfReceiptActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

public class FollowUpDetailsAdapter extends BaseAdapter implements android.view.View.OnClickListener {
    /**
     * This must be an Activity whenever an entry has images, since the grid setup casts it to
     * Activity for DynamicImgItemAdapter.
     */
    private Context context;
    private LayoutInflater mInflater;
    private List<FollowUpDeatilsItem> lists;
    /**
     * Null until setReplyCommentListener is called; reply-count and reply-icon clicks are ignored
     * while it is null.
     */
    private ReplyCommentListener listener;
    /**
     * The group's module type: it selects the stamp and is passed on to the reply list, to the
     * listener, and as "moduleid" when adding a reply.
     */
    private int mType;


    public FollowUpDetailsAdapter(Context mContext, List<FollowUpDeatilsItem> lists, int type) {
        this.context = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.lists = lists;
        this.mType = type;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        //绑定布局
        final FollowUpDeatilsItem item = lists.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_item, null);
            holder = new ViewHolder();
            holder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = (RecyclerView) convertView.findViewById(R.id.gridview_comment_message);
            holder.mListView = (RecyclerView) convertView.findViewById(R.id.listview_comment_message);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            holder.mReplycount = (TextView) convertView.findViewById(R.id.replycount);
            holder.mReplyLinear = (LinearLayout) convertView.findViewById(R.id.reply_linear);
            holder.mReplyFollowView = convertView.findViewById(R.id.reply_follow_view);
            holder.mStatusView = convertView.findViewById(R.id.status_view);

            // Listeners are attached once, at inflation; the position tags are refreshed on every
            // bind below, so a recycled view reports its current entry.
            holder.mReplyFollowView.setOnClickListener(this);
            holder.mReplyLinear.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mReplyFollowView.setTag(position);
        holder.mReplyLinear.setTag(position);
        //开始赋值
        ImagerLoaderUtil.getInstance(context).displayMyImage(item.avatar, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(item.userName);
        holder.dateTv.setText(item.createTime);
        holder.mMsgTv.setText(item.remark);
        // The total-count label appears only above two replies: a count of 2 shows nothing, while
        // 3 shows "共3条回复".
        if (item.replyCount > 2) {
            holder.mReplycount.setVisibility(View.VISIBLE);
            holder.mReplycount.setText("共" + item.replyCount + "条回复");
            holder.mReplycount.setTag(position);
            holder.mReplycount.setOnClickListener(this);
        } else {
            // Hiding and clearing the label keeps a recycled row from showing a stale count; a
            // gone view also cannot receive the click.
            holder.mReplycount.setVisibility(View.GONE);
            holder.mReplycount.setText("");
        }
        //赋值图片
        if (item.imageRows != null && item.imageRows.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManger = new GridLayoutManager(context, 3);
            holder.mGridView.setLayoutManager(layoutManger);
            DynamicImgItemAdapter adapter = new DynamicImgItemAdapter((Activity) context, item.imageRows);
            holder.mGridView.setAdapter(adapter);
            holder.mGridView.setTag(position);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        if (item.replyRows != null && item.replyRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManger = new LinearLayoutManager(context);
            holder.mListView.setLayoutManager(layoutManger);
            // The entry's id becomes the parent id of the nested replies, which they send as
            // trackId when clicked.
            FollowUpDetailsItemAdapter adapter = new FollowUpDetailsItemAdapter(context, item.replyRows, item.id, mType);
            holder.mListView.setAdapter(adapter);
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        //小印章
        if (mType == 1) {
            //收到回执
            holder.mStatusView.setVisibility(View.VISIBLE);
            holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_receipt_stamp_nor)));
        } else if (mType == 2) {
            holder.mStatusView.setVisibility(View.VISIBLE);
            // This is an exact string comparison: any stateStr other than "通过", including an empty
            // one, gets the second stamp.
            if (item.stateStr.equals("通过")) {
                holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_by_seal_nor)));
            } else {
                holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_pass_stamp_nor)));
            }
        } else {
            holder.mStatusView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView dateTv, nameTv, mReplycount;
        public CircleImageView headIv;
        public MessageTextView mMsgTv;
        public RecyclerView mGridView, mListView;
        public LinearLayout mReplyLinear;
        public View mReplyFollowView, mStatusView;
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener has its position tag set in getView, so the Integer
        // cast finds the bound entry.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            // The reply-count label and the reply icon row trigger the same callback with the
            // module type and entry id.
            case R.id.replycount:
                if (listener != null) {
                    listener.onClickInfo(mType, lists.get(position).id);
                }
                break;
            case R.id.reply_follow_view:
                //进入回复和评论
                Intent mIntent = new Intent(context, AddRectificationFollowOfReviewOfReceiptActivity.class);
                // The entry id and mType go to the reply screen as "id" and "moduleid", with
                // "typeId" fixed at 4.
                mIntent.putExtra("typeId", 4);
                mIntent.putExtra("id", lists.get(position).id);
                mIntent.putExtra("moduleid", mType);
                context.startActivity(mIntent);
                break;
            case R.id.reply_linear:
                //点击回复图标
                if (listener != null) {
                    listener.onClickInfo(mType, lists.get(position).id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by FollowUpAdapter, which turns the type and entry id into a details screen
     * launch.
     */
    public interface ReplyCommentListener {
        void onClickInfo(int type, int id);
    }

    //供给外面调用
    public FollowUpDetailsAdapter setReplyCommentListener(ReplyCommentListener lis) {
        listener = lis;
        return this;
    }
}
