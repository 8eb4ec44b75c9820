/*
 * A RecyclerView adapter that draws each reply as a single CommentListTextView line. The line
 * holds the nickname, an optional "回复" with the target nickname, the remark, and a "的查看图片" link
 * when the reply has images. Each ViewHolder registers the adapter as its comment listener. Clicks
 * on the nickname, target nickname, comment and other areas all open
 * ChangeFollowInfoDetailsActivity with the parent record id and projectId. The image link opens
 * PhotoViewActivity with that reply's images.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.ChangeFollowInfoDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 变更跟进详情列表
 */
public class ChangeFollowUpDetailsItemAdapter extends RecyclerView.Adapter<ChangeFollowUpDetailsItemAdapter.ViewHolder> implements CommentListTextView.onCommentListener{
	private Context context;
	private List<FollowUpDeatilsReplyItem> mList;
	private LayoutInflater inflater;
	private int projectId;
	private int id;
	
	public ChangeFollowUpDetailsItemAdapter(Context context,List<FollowUpDeatilsReplyItem> list,int id,int projectId){
		this.mList = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.id = id;
		this.projectId = projectId;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The layout is inflated without a parent view.
		return new ViewHolder(inflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_comment_item,null));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		List<CommentListTextView.CommentInfo> data = new ArrayList<>();
		// An empty replyUserName marks a direct comment. It gets no talk string, and the colon
		// goes after the nickname. Otherwise "回复" is set and the colon goes after the target
		// nickname. replyUserName and imageRows must be non-null here.
		if(mList.get(position).replyUserName.equals("")){
			holder.commentMessage.setTalkStr("");
			if (mList.get(position).imageRows.size() == 0){
					data.add(new CommentListTextView.CommentInfo()
							.setComment(mList.get(position).remark)
							.setNickname(mList.get(position).userName+"：")
							.setTonickname("")
							.setID(position));
			}else{
				// When the reply has images, a trailing space is added to the remark, the find
				// string is set, and the icon is sized to 17dp square.
				data.add(new CommentListTextView.CommentInfo()
						.setComment(mList.get(position).remark+" ")
						.setFindStr("的查看图片")
						.setNickname(mList.get(position).userName+"：")
						.setTonickname("")
						.setID(position));
				holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
			}
		}else{
			holder.commentMessage.setTalkStr("回复");
			if (mList.get(position).imageRows.size() == 0){
				data.add(new CommentListTextView.CommentInfo()
						.setComment(mList.get(position).remark)
						.setNickname(mList.get(position).userName)
						.setTonickname(mList.get(position).replyUserName+"：")
						.setID(position));
			}else{
				data.add(new CommentListTextView.CommentInfo()
						.setComment(mList.get(position).remark+" ")
						.setFindStr("的查看图片")
						.setNickname(mList.get(position).userName)
						.setTonickname(mList.get(position).replyUserName+"：")
						.setID(position));
				holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
			}
		}
		// Each row gets a list with exactly one CommentInfo. Its ID is the row position, which the
		// callbacks receive.
		holder.commentMessage.setData(data);
	}

	@Override
	public int getItemCount() {
		// mList must not be null, since its size is read directly.
		return mList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
		Intent intent = new Intent(context, ChangeFollowInfoDetailsActivity.class);
		intent.putExtra("projectId",projectId);
		intent.putExtra("id",id);
		context.startActivity(intent);
	}

	@Override
	public void onToNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
		Intent intent = new Intent(context, ChangeFollowInfoDetailsActivity.class);
		intent.putExtra("projectId", projectId);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	public void onCommentItemClick(int position, CommentListTextView.CommentInfo mInfo) {
		Intent intent = new Intent(context, ChangeFollowInfoDetailsActivity.class);
		intent.putExtra("projectId", projectId);
		intent.putExtra("id",id);
		context.startActivity(intent);
	}

	@Override
	public void onFindImgClick(int position) {
		// Builds the viewer list from the clicked reply's images, filling in only each image's
		// full URL. The viewer opens at index 0 under the title "变更预览".
		ArrayList<PicsItems> datas = new ArrayList<>();
		for (int i = 0; i < mList.get(position).imageRows.size(); i++) {
			PicsItems items = new PicsItems();
			items.setImg_url(Utils.getImageFileUrl(mList.get(position).imageRows.get(i).url));
			datas.add(items);
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", 0);
		bundle.putString("title","变更预览");
		intent.putExtra("data", bundle);
		intent.putExtra("img_data", datas);
		intent.setClass(context, PhotoViewActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onOtherClick() {
		Intent intent = new Intent(context, ChangeFollowInfoDetailsActivity.class);
		intent.putExtra("projectId", projectId);
		intent.putExtra("id",id);
		context.startActivity(intent);
	}


	class ViewHolder extends RecyclerView.ViewHolder{
		public CommentListTextView commentMessage;

		public ViewHolder(View view) {
			super(view);
			commentMessage = (CommentListTextView) view.findViewById(R.id.follow_up_comment_message);
			// The adapter is attached as listener once per holder, so every bound row reports its
			// clicks back here.
			commentMessage.setonCommentListener(ChangeFollowUpDetailsItemAdapter.this);
		}
	}
}
