/*
 * Binds the rows of a follow-up list for a rectification record. Each row shows the poster's
 * avatar, name and time and the message text, which gets a reply prefix when the item answers
 * someone. It can also show a three-column image grid, a nested list of replies and a reply-count
 * link. All clickable views share the adapter's single onClick, which reads the row position from
 * the view's tag. The reply count and reply area hand the type and item id to an optional
 * ReplyCommentListener, while the follow view opens the reply-entry screen directly.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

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
import com.mobile.cloudcubic.home.project.rectification.AddRectificationFollowOfReviewOfReceiptActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

public class RecfiticationInfoDetailsAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;
    private List<FollowUpDeatilsItem> lists;
    private ReplyCommentListener listener;
    /**
     * Passed through unchanged to the nested reply adapter, to the listener callback and as the
     * "moduleid" extra.
     */
    private int mType;

    /**
     * The list is kept by reference, not copied. Context must be an Activity whenever an item has
     * images, since getView casts it for the image grid adapter.
     */
    public RecfiticationInfoDetailsAdapter(Context context, List<FollowUpDeatilsItem> lists, int type) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowUpDeatilsItem item = lists.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mMsgTv = convertView.findViewById(R.id.msg_tv_coment_message);
            viewHolder.mGridView = convertView.findViewById(R.id.gridview_comment_message);
            viewHolder.mListView = convertView.findViewById(R.id.listview_comment_message);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            viewHolder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            viewHolder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            viewHolder.mReplycount = (TextView) convertView.findViewById(R.id.replycount);
            viewHolder.mReplyLinear = (LinearLayout) convertView.findViewById(R.id.reply_linear);
            viewHolder.mReplyFollowView = convertView.findViewById(R.id.reply_follow_view);
            viewHolder.mStatusView = convertView.findViewById(R.id.status_view);

            // Listeners are attached once per inflated row. Which item a click refers to comes
            // only from the position tags set on each bind.
            viewHolder.mReplyFollowView.setOnClickListener(this);
            viewHolder.mReplyLinear.setOnClickListener(this);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Refresh position tags on every bind so recycled rows report their current position
        viewHolder.mReplyFollowView.setTag(position);
        viewHolder.mReplyLinear.setTag(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(item.avatar, viewHolder.headIv, R.drawable.userhead_portrait);
        viewHolder.nameTv.setText(item.userName);
        viewHolder.dateTv.setText(item.createTime);
        // An empty replyUserName marks a top-level comment shown as plain text. Otherwise
        // setCommentMessage renders "回复" plus the name in front of the remark.
        if (item.replyUserName.equals("")) {
            viewHolder.mMsgTv.setText(item.remark);
        }else{
            viewHolder.mMsgTv.setCommentMessage("回复"+item.replyUserName,"", item.remark);
        }

        // The count link appears only above two replies, e.g. replyCount 5 shows "共5条回复". At 2 or
        // fewer it is hidden and its text cleared, so a recycled row shows no old count.
        if (item.replyCount>2) {
            viewHolder.mReplycount.setVisibility(View.VISIBLE);
            viewHolder.mReplycount.setText("共" + item.replyCount + "条回复");
            viewHolder.mReplycount.setTag(position);
            viewHolder.mReplycount.setOnClickListener(this);
        }else{
            viewHolder.mReplycount.setVisibility(View.GONE);
            viewHolder.mReplycount.setText("");
        }

        // A new GridLayoutManager and adapter are built on every bind. With 3 columns, 4 images
        // lay out as two rows (3 + 1).
        if (item.imageRows!=null&&item.imageRows.size()>0){
            viewHolder.mGridView.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            viewHolder.mGridView.setLayoutManager(manager);
            viewHolder.mGridView.setAdapter(new DynamicImgItemAdapter((Activity)context,item.imageRows));
            viewHolder.mGridView.setTag(position);
        }else{
            viewHolder.mGridView.setVisibility(View.GONE);
        }
        // The nested reply adapter also receives the parent item's id and mType, so replies inside
        // it stay tied to this record.
        if (item.replyRows!=null&&item.replyRows.size()>0){
            viewHolder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager items1 = new LinearLayoutManager(context);
            viewHolder.mListView.setLayoutManager(items1);
            viewHolder.mListView.setAdapter(new FollowUpDetailsItemAdapter(context,item.replyRows,item.id,mType));
        }else{
            viewHolder.mListView.setVisibility(View.GONE);
        }
        // Hidden on every bind regardless of the item.
        viewHolder.mStatusView.setVisibility(View.GONE);
        // Only the first row gets the white background; the others use background_all. Both
        // branches set a colour because views are recycled.
        if (position == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_white));
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_all));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // This is the position stored in getView; the unboxing cast expects an Integer tag.
        int tag = (int) v.getTag();
        switch (v.getId()){
            // Both views fall through to the same listener call with the item's id. When no
            // listener is registered, the click does nothing.
            case R.id.replycount:
            case R.id.reply_linear:
                if (listener!=null){
                    listener.onClickInfo(mType,lists.get(tag).id);
                }
                break;
            case R.id.reply_follow_view:// 添加回复
                // Opens the reply screen with typeId 4, the item id and mType as "moduleid".
                Intent follow = new Intent(context, AddRectificationFollowOfReviewOfReceiptActivity.class);
                follow.putExtra("typeId", 4);
                follow.putExtra("id", lists.get(tag).id);
                follow.putExtra("moduleid", mType);
                context.startActivity(follow);

                break;
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return lists==null?0:lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    class ViewHolder{
        public RecyclerView mListView;
        public RecyclerView mGridView;
        public MessageTextView mMsgTv;
        public TextView mReplycount;
        public TextView dateTv;
        public TextView nameTv;
        public CircleImageView headIv;
        public LinearLayout mReplyLinear;
        public View mStatusView;
        public View mReplyFollowView;
    }
    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RecfiticationInfoDetailsAdapter setReplyCommentListener(ReplyCommentListener lis){
        this.listener = lis;
        return this;
    }

    /**
     * 回复评论监听
     */
    public interface ReplyCommentListener{
        /**
         * Receives the adapter's type and the id of the clicked item.
         */
        void onClickInfo(int type,int id);
    }
}
