/*
 * Binds follow-up feedback records (FollowBenas) into RecyclerView rows showing avatar, name,
 * date, HTML-converted content, an optional coloured status badge, a horizontal picture strip and
 * a nested comment list. Every clickable view is tagged with its row position, so the single
 * adapter instance can serve as listener for all rows and recover the row in onClick or
 * onItemClick. Text clicks go to a FollowListens callback, which stays null until setFollowListens
 * is called. Picture taps open a preview of that row's images starting at the tapped one.
 */
package com.mobile.cloudcubic.mine.workorder.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicFollowInfoCommentTextAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces itself, so no per-row listener objects are created; the row
 * is read back from the view tag instead.
 */
public class FollowUpFeedbackRecordRecyclerAdapter extends RecycleAdapter
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private List<FollowBenas> mList;
	private Context context;

	/**
	 * Only the three-argument constructor sets this; it stays 0 otherwise, which keeps the top
	 * divider hidden on every row.
	 */
	private int positionMore;

	public FollowUpFeedbackRecordRecyclerAdapter(Context context, List<FollowBenas> list) {
		super(context, list);
		this.context = context;
		this.mList = list;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Passing positionMore as 1 makes row 0 show the divider line; any other value hides it
	 * everywhere.
	 */
	public FollowUpFeedbackRecordRecyclerAdapter(Context context, List<FollowBenas> list, int positionMore) {
		super(context, list);
		this.context = context;
		this.positionMore = positionMore;
		this.mList = list;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflate(R.layout.mine_workorder_myworkorder_details_follow_info_recycler_item, parent);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int type) {
		final ViewHolder holder = (ViewHolder) viewHolder;
		// Both branches set visibility because holders are recycled, and a divider shown for row 0
		// would otherwise reappear on a later row.
		if (positionMore == 1 && position == 0) {
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.lineView.setVisibility(View.GONE);
		}
		ImagerLoaderUtil.getInstance(context).displayMyImage(
				mList.get(position).headUrl, holder.headIv, R.drawable.userhead_portrait);
		holder.nameTv.setText(mList.get(position).name);
		holder.dateTv.setText(mList.get(position).date);
		holder.mMsgTv.setText(Utils.isContentHtml(mList.get(position).content));
		// Position tags are read back as int in onClick; each tagged view here routes to
		// onClickFollow except findAllContentTx.
		holder.mMsgTv.setTag(position);
		holder.mMsgTv.setOnClickListener(this);
		holder.nameTv.setTag(position);
		holder.nameTv.setOnClickListener(this);
		holder.dateTv.setTag(position);
		holder.dateTv.setOnClickListener(this);
		holder.click_item.setTag(position);
		holder.click_item.setOnClickListener(this);
		holder.findAllContentTx.setTag(position);
		holder.findAllContentTx.setOnClickListener(this);
		holder.findAllContentTx.setText("共" + mList.get(position).replyCount + "条回复 >");
		// With no replies the "N replies >" link is hidden; any positive count shows it.
		if (mList.get(position).replyCount == 0) {//看全部回复文字
			holder.findAllContentTx.setVisibility(View.GONE);
		} else {
			holder.findAllContentTx.setVisibility(View.VISIBLE);
		}
		if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
			holder.annex_rela.setVisibility(View.VISIBLE);
			// Three or more pictures also show the shaded overlay and the count label over the
			// strip.
			if (mList.get(position).pics.size() >= 3) {
				holder.annex_bg_view.setVisibility(View.VISIBLE);
				holder.annex_linear.setVisibility(View.VISIBLE);
			} else {
				holder.annex_bg_view.setVisibility(View.GONE);
				holder.annex_linear.setVisibility(View.GONE);
			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams();
			//设置图片的宽度
			int gridViewWidth = (DynamicView.dynamicWidth((Activity) context) * (mList.get(position).pics.size() > 3
					? (mList.get(position).pics.size() > 6 ? (mList.get(position).pics.size() > 9 ? 4 : 3) : 2) : 1)) -
					(mList.get(position).pics.size() * Utils.dp2px(context, 25));//图片之间的距离
			// Counts not divisible by 3 replace the value above with W/3 per picture; W/3 is
			// integer division first, so 2 pictures give (W/3)*2 minus 50dp.
			if (mList.get(position).pics.size() % 3 != 0) {
				gridViewWidth = (DynamicView.dynamicWidth((Activity) context) / 3 * mList.get(position).pics.size()) -
						(mList.get(position).pics.size() * Utils.dp2px(context, 25));
			}
			params.width = gridViewWidth;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			//设置阴影的高宽
			DynamicView.dynamicSizeRela(Utils.dp2px(context, 60),
					Utils.getUISize((Activity) context, 0.255), holder.annex_bg_view);
			holder.mGridView.setLayoutParams(params);//设置图片的宽度
			// One column per picture keeps all images on a single row, sized by the width computed
			// above.
			holder.mGridView.setNumColumns(mList.get(position).pics.size());//有多少张图片就显示多少张
			holder.mGridView.setHorizontalSpacing(10);
			// A fresh grid adapter is built on every bind, so a recycled holder never shows the
			// previous row's pictures.
			ImgGridAdapter gridAdapter = new ImgGridAdapter(context, mList.get(position).pics);
			holder.mGridView.setAdapter(gridAdapter);
			// The grid's tag carries the row position because onItemClick only receives the
			// picture index within the grid.
			holder.mGridView.setTag(position);
			holder.mGridView.setOnItemClickListener(this);
			holder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
		} else {
			holder.annex_rela.setVisibility(View.GONE);
		}
		// An empty comment list hides the nested list; otherwise a new comment adapter is attached
		// for this row.
		if (mList.get(position).commentContents.size() == 0) {
			holder.listViewScroll.setVisibility(View.GONE);
		} else {
			holder.listViewScroll.setVisibility(View.VISIBLE);
			DynamicFollowInfoCommentTextAdapter textAdapter = new DynamicFollowInfoCommentTextAdapter(context,
					mList.get(position).commentContents);
			holder.listViewScroll.setAdapter(textAdapter);
		}
		// Resetting the background from the resource undoes colours applied to a recycled holder,
		// and mutate() below keeps the colour change from affecting other views that share the
		// same drawable state.
		holder.info.setBackgroundResource(R.drawable.shape_all_finance_status);
		if (!TextUtils.isEmpty(mList.get(position).confirmStr)) {
			holder.info.setVisibility(View.VISIBLE);
			holder.info.setText(" " + mList.get(position).confirmStr + " ");
			// Colour strings may arrive with or without a leading '#'; a missing or unparsable
			// value is caught and logged, leaving the badge partly styled but still visible.
			try {
				GradientDrawable bgColor = (GradientDrawable) holder.info.getBackground().mutate();
				if (!mList.get(position).confirmStrbgcolor.contains("#")) {//加上#颜色编码
					bgColor.setColor(Color.parseColor("#" + mList.get(position).confirmStrbgcolor));
				} else {
					bgColor.setColor(Color.parseColor(mList.get(position).confirmStrbgcolor));
				}
				// Zero-width transparent stroke removes any border the shape resource draws.
				bgColor.setStroke(0, Color.TRANSPARENT);
				if (!mList.get(position).confirmStrcolor.contains("#")) {//加上#颜色编码
					holder.info.setTextColor(Color.parseColor("#" + mList.get(position).confirmStrcolor));
				} else {
					holder.info.setTextColor(Color.parseColor(mList.get(position).confirmStrcolor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.info.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Every view that reaches here had an Integer position tag set in onBindViewHolder.
		int posionClick = (int) view.getTag();
		switch (view.getId()) {
			// Only the reply-count link requests the full reply list; every other tagged view in
			// the row is treated as a click on the record itself.
			case R.id.find_all_content_tx:
				if (null != listens) {
					listens.onClickMoreFollow(posionClick);
				}
				break;
			default:
				if (null != listens) {
					listens.onClickFollow(posionClick);
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		//预览图片
		int posionClik = (int) adapterView.getTag();
		// Each picture becomes a FileProjectDynamic holding only its URL, and the tapped grid
		// index selects the first image to show in the preview.
		List<FileProjectDynamic> fileProjectDynamics = new ArrayList<>();
		for (int i = 0; i < mList.get(posionClik).pics.size(); i++) {
			FileProjectDynamic projectDynamic = new FileProjectDynamic();
			projectDynamic.url = mList.get(posionClik).pics.get(i).getImg_url();
			fileProjectDynamics.add(projectDynamic);
		}
		FileLoaderUtil.getInstance(context).mFindFile(fileProjectDynamics, position, "详情预览");
	}

	public void setFollowListens(FollowListens followListens) {
		listens = followListens;
	}

	/**
	 * Clicks are silently dropped while this is null.
	 */
	private FollowListens listens;

	/**
	 * 功能:动态列表接口
	 */
	public interface FollowListens {
		/**
		 * Receives the row position of a clicked record.
		 */
		void onClickFollow(int positionClick);

		/**
		 * Receives the row position whose reply-count link was clicked.
		 */
		void onClickMoreFollow(int positionClick);
	}

	/**
	 * Looks up each child view once per inflated row so that binding does no view searches.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		private TextView annex_size_tx;

		private RelativeLayout annex_rela;
		private LinearLayout annex_linear;
		private View annex_bg_view;
		private CircleImageView headIv;
		private TextView nameTv;
		private MyGridView mGridView;
		private TextView info;
		private MessageTextView mMsgTv;
		private TextView dateTv;
		private TextView findAllContentTx;
		private LinearLayout click_item;
		private View lineView;
		private ListViewScroll listViewScroll;

		public ViewHolder(View convertView) {
			super(convertView);
			annex_size_tx = (TextView) convertView.findViewById(R.id.annex_size_tx);
			annex_rela = (RelativeLayout) convertView.findViewById(R.id.annex_rela);
			annex_linear = (LinearLayout) convertView.findViewById(R.id.annex_linear);
			annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
			mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
			listViewScroll = convertView.findViewById(R.id.lv_commtent);
			mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
			nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
			info = (TextView) convertView.findViewById(R.id.order_info);
			headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
			dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
			findAllContentTx = (TextView) convertView.findViewById(R.id.find_all_content_tx);
			click_item = (LinearLayout) convertView.findViewById(R.id.click_item);
			lineView = convertView.findViewById(R.id.line_view);
		}
	}
}
