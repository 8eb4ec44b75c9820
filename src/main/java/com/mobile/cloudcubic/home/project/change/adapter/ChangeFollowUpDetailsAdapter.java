/*
 * A ListView adapter for change follow-up records. Each row shows the avatar, name, date and
 * remark, a three-column image grid, and a nested list of replies drawn by
 * ChangeFollowUpDetailsItemAdapter. Rows reuse a ViewHolder, and each bind stores the row position
 * as a tag on the clickable views so the single onClick can find the record. Tapping the reply
 * count or the reply area passes the record id to ReplyCommentListener. The reply button opens
 * AddFollowUpActivity using the projectId and id set by setProjectId.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.annotation.SuppressLint;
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
import com.mobile.cloudcubic.home.project.change.AddFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/**
 * 变更跟进列表
 */
public class ChangeFollowUpDetailsAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private List<FollowUpDeatilsItem> lists;
	private LayoutInflater mInflater;

	/**
	 * The listener is optional. Clicks are dropped when it has not been set.
	 */
	private ReplyCommentListener listener;
	private int projectId;
	private int id;

	public ChangeFollowUpDetailsAdapter(Context context,List<FollowUpDeatilsItem> lists){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.lists = lists;
	}

	/**
	 * Call this before rows are bound. getView passes projectId into each nested reply adapter,
	 * and both values are 0 until this is set.
	 */
	public void setProjectId(int projectId,int id){
		this.projectId = projectId;
		this.id = id;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId are stubs. Rows are reached through lists and the position tags
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		FollowUpDeatilsItem item = lists.get(position);
		ViewHolder mHolder;
		if(view==null){
			view = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_item, null);
			mHolder=new ViewHolder();
			mHolder.mMsgTv = (MessageTextView) view.findViewById(R.id.msg_tv_coment_message);
			mHolder.mGridView = (RecyclerView) view.findViewById(R.id.gridview_comment_message);
			mHolder.mListView = (RecyclerView) view.findViewById(R.id.listview_comment_message);
			mHolder.nameTv = (TextView)view.findViewById(R.id.name_dynamic);
			mHolder.headIv = (CircleImageView)view.findViewById(R.id.head_dynamic);
			mHolder.dateTv = (TextView)view.findViewById(R.id.date_dynamic);

			mHolder.mReplycount =  (TextView) view.findViewById(R.id.replycount);
			mHolder.mReplyLinear =  (LinearLayout) view.findViewById(R.id.reply_linear);
			mHolder.mReplyFollowView =  view.findViewById(R.id.reply_follow_view);
			mHolder.mStatusView =  view.findViewById(R.id.status_view);

			// Listeners are attached only when a view is created. Recycled views pick up their
			// current position from the tags set on every bind below.
			mHolder.mReplyFollowView.setOnClickListener(this);
			mHolder.mReplyLinear.setOnClickListener(this);

			view.setTag(mHolder);
		}else{
			mHolder=(ViewHolder)view.getTag();
		}
		mHolder.mReplyFollowView.setTag(position);
		mHolder.mReplyLinear.setTag(position);
		ImagerLoaderUtil.getInstance(context).displayMyImage(item.avatar,mHolder.headIv,R.drawable.userhead_portrait);
		mHolder.nameTv.setText(item.userName);
		mHolder.dateTv.setText(item.createTime);
		mHolder.mMsgTv.setText(item.remark);
		// The count shows only when there are more than 2 replies. For example, replyCount 5 shows
		// "共5条回复", while 2 or fewer hides the view.
		if(item.replyCount > 2){
			mHolder.mReplycount.setVisibility(View.VISIBLE);
			mHolder.mReplycount.setText("共"+item.replyCount+"条回复");
			mHolder.mReplycount.setTag(position);
			mHolder.mReplycount.setOnClickListener(this);
		}else{
			mHolder.mReplycount.setVisibility(View.GONE);
			mHolder.mReplycount.setText("");
		}
		if (item.imageRows != null && item.imageRows.size() > 0){
			mHolder.mGridView.setVisibility(View.VISIBLE);
			// A new layout manager and image adapter are created on every bind. The context is
			// cast to Activity for DynamicImgItemAdapter.
			GridLayoutManager linearLayoutManager = new GridLayoutManager(context,3);
			mHolder.mGridView.setLayoutManager(linearLayoutManager);
			mHolder.mGridView.setAdapter(new DynamicImgItemAdapter((Activity)context,item.imageRows));
			mHolder.mGridView.setTag(position);
		}else{
			mHolder.mGridView.setVisibility(View.GONE);
		}
		if (item.replyRows != null && item.replyRows.size() > 0){
			mHolder.mListView.setVisibility(View.VISIBLE);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
			mHolder.mListView.setLayoutManager(linearLayoutManager);
			// The nested adapter receives the record's id and projectId, which it puts into the
			// detail screens it opens.
			mHolder.mListView.setAdapter(new ChangeFollowUpDetailsItemAdapter(context, item.replyRows,item.id,projectId));
		}else{
			mHolder.mListView.setVisibility(View.GONE);
		}
		mHolder.mStatusView.setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onClick(View view) {
		// The tag is the Integer position set in getView, so every view routed here must carry
		// that tag.
		int position = (int) view.getTag();
		switch (view.getId()){
			case R.id.replycount:
				// The record's id, not the row position, is passed as the argument.
				if(listener != null) listener.onClickInfo(lists.get(position).id);
				break;
			case R.id.reply_linear:
				if(listener != null) listener.onClickInfo(lists.get(position).id);
				break;
			case R.id.reply_follow_view:
				Intent intent = new Intent(context, AddFollowUpActivity.class);
				// projectId travels under the key commentId, and the tapped record's id travels as
				// replyId.
				intent.putExtra("commentId", projectId);
				intent.putExtra("id", id);
				intent.putExtra("replyId", lists.get(position).id);
				context.startActivity(intent);
				break;
		}
	}

	public ChangeFollowUpDetailsAdapter setReplyCommentListener(ReplyCommentListener setlistener) {
		listener = setlistener;
		return this;
	}

	public interface ReplyCommentListener {
		void onClickInfo(int position);
	}

	class ViewHolder {
		public TextView nameTv;
		public CircleImageView headIv;
		public TextView dateTv;
		public MessageTextView mMsgTv;
		public RecyclerView mGridView;
		public RecyclerView mListView;
		public TextView mReplycount;
		public LinearLayout mReplyLinear;
		public View mReplyFollowView;
		public View mStatusView;
	}
}
