/*
 * Lists comments, each with name, time, text, a three-column image grid and a nested list of child
 * replies. Tapping a comment row or a child reply row hands a Replys to the listener set through
 * setReplyInter. For a child reply, a new Replys is built from the child's id and name. In the
 * nested list, the fifth child shows a link that opens CommentReplyDetailsActivity with the parent
 * comment's id, but only when that child's isReply is 0. The nested adapter is an inner class, so
 * it shares the outer inflater and listener.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CommentReplyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyImgItemAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RejectCommentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<Replys> list;
	/**
	 * Stays null until setReplyInter is called, and taps are ignored while it is null.
	 */
	private ReplyInter replyInter;

	public RejectCommentAdapter(Context context, List<Replys> list) {
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (list == null) ? 0 : list.size();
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
		InfoViewHolder holder;
		// Finds the child views only for a new row and stores them in the tag; recycled rows read
		// the holder back.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.home_coordination_process_adapter_rejectcomment_item, null);
			holder = new InfoViewHolder();

			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
			holder.replyLv = (ListView) convertView.findViewById(R.id.lv_reply);
			holder.picRecyv = (RecyclerView) convertView.findViewById(R.id.recyv_reply_pic);

			convertView.setTag(holder);
		} else {
			holder = (InfoViewHolder) convertView.getTag();
		}

		final Replys replys = list.get(position);
		holder.nameTv.setText(replys.name);
		holder.timeTv.setText(replys.time);
		holder.contentTv.setText(replys.content);

		// A new three-column manager is made on every bind. Vertical scrolling is turned off so
		// the image grid does not scroll on its own inside the list row.
		GridLayoutManager manager = new GridLayoutManager(context, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		holder.picRecyv.setLayoutManager(manager);
		// A null imageRows is replaced by an empty list that is stored back on the model. The
		// image adapter therefore never gets null, and later binds reuse that list. The size
		// passed comes from Utils.getUISize with factor 0.17.
		holder.picRecyv.setAdapter(new ReplyImgItemAdapter((Activity) context, replys.imageRows == null ? (replys.imageRows = new ArrayList<FileProjectDynamic>()) : replys.imageRows, Utils.getUISize((Activity) context, 0.17)));

		// Visibility is set both ways because rows are recycled. The adapter is still set when the
		// list is hidden.
		if (replys.childReplies.size() == 0) {
			holder.replyLv.setVisibility(View.GONE);
		} else {
			holder.replyLv.setVisibility(View.VISIBLE);
		}
		holder.replyLv.setAdapter(new ReplyChildAdapter(context, replys.childReplies, replys.id));

		// The listener is set again on every bind and captures this position's Replys, so a
		// recycled row reports the comment it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replyInter != null) {
					replyInter.reply(replys);
				}
			}
		});

		return convertView;
	}

	public void setReplyInter(ReplyInter replyInter) {
		this.replyInter = replyInter;
	}

	public interface ReplyInter {
		void reply(Replys replys);
	}

	/**
	 * Builds the rows of one comment's reply list and keeps the parent comment id for the details
	 * link.
	 */
	private class ReplyChildAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<ChildReply> childReplies;
		private int replysId;

		public ReplyChildAdapter(Context context, ArrayList<ChildReply> childReplies, int replysId) {
			this.context = context;
			this.childReplies = childReplies;
			this.replysId = replysId;
		}

		@Override
		public int getCount() {
			return (childReplies == null) ? 0 : childReplies.size();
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
			// Inflates a new view on every call and ignores convertView, so nothing from an
			// earlier position, such as a shown image grid, carries over.
			convertView = layoutInflater.inflate(R.layout.home_workreport_daily_reply_childitem, null);
			TextView tvReply = (TextView) convertView.findViewById(R.id.tv_reply);
			TextView replycount = (TextView) convertView.findViewById(R.id.replycount);
			// Only index 4, the fifth child, can show the link, and only if its isReply is 0;
			// every other row hides it.
			if (position == 4 && childReplies.get(position).isReply == 0) {
				replycount.setVisibility(View.VISIBLE);
				replycount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, CommentReplyDetailsActivity.class);
						intent.putExtra("replysId", replysId);
						context.startActivity(intent);
					}
				});
			} else {
				replycount.setVisibility(View.GONE);
			}

			final ChildReply childReply = childReplies.get(position);
			String huiFu = "回复";
			final String replyUser = childReply.replyUserName + ":";
			final String name = childReply.name;
			String nei_rong = childReply.content;
			// The text joins the name, the reply word, the replied-to user with a colon, and the
			// content.
			String replyText = name + huiFu + replyUser + nei_rong;

			SpannableString style = new SpannableString(replyText);
			// Example: name "Al", a two-character reply word, replyUser "Bo:", content "hi" gives
			// length 9. The spans are [0,2) blue for the name, [2,4) dark for the word, [4,6) blue
			// for "Bo" (7 minus 1) and [7,9) dark for the content, so the colon at 6 gets no span.
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4275AA")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.purpose_important_color_212121)), name.length(), (name + huiFu).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4275AA")), (name + huiFu).length(), (huiFu + replyUser + name).length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.purpose_important_color_212121)), (huiFu + replyUser + name).length(), replyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvReply.setText(style);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only id and name are filled, so the outer listener handles a child reply the
					// same way as a top-level comment.
					Replys replys = new Replys();
					replys.id = childReply.id;
					// Removes every occurrence of the reply word from the name.
					replys.name = name.replace("回复", "");

					if (replyInter != null) {
						replyInter.reply(replys);
					}
				}
			});

			// The image grid is shown only when this child has images.
			if (childReply.imageRows.size() > 0) {
				RecyclerView psimg = (RecyclerView) convertView.findViewById(R.id.recyv_reply_pic);
				psimg.setVisibility(View.VISIBLE);
				psimg.setLayoutManager(new GridLayoutManager(context, 3) {
					@Override
					public boolean canScrollVertically() {
						return false;
					}
				});

				psimg.setAdapter(new ReplyImgItemAdapter((Activity) context, childReply.imageRows, Utils.getUISize((Activity) context, 0.17)));
			}

			return convertView;
		}
	}

	/**
	 * Caches the views of one comment row.
	 */
	private class InfoViewHolder {
		TextView nameTv;
		TextView timeTv;
		TextView contentTv;
		ListView replyLv;
		RecyclerView picRecyv;
	}
}
