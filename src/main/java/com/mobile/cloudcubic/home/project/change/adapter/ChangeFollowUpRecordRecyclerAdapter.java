/*
 * Binds follow-up communication records of a change into a RecyclerView, one row per FollowBenas
 * entry, showing author, date, message text, a reply counter, a single-row picture strip and
 * nested comments. Each clickable view carries its row index as a tag, and the adapter itself is
 * the click listener, so onClick and onItemClick read that tag back to find the record. Row clicks
 * go to a FollowListens set through setFollowListens, while picture taps open a file preview
 * directly. The list passed in is kept by reference and read again on every bind.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.app.Activity;
import android.content.Context;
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

/*
* 变更沟通同步记录的滚动栏
* */
public class ChangeFollowUpRecordRecyclerAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Used for image loading, sizing and previews; the picture sizing casts it to Activity, so
	 * binding a row with pictures throws ClassCastException unless the adapter was built with an
	 * Activity context.
	 */
	private Context context;
	/**
	 * Only the value 1 matters: it shows the divider line on the first row. The two-argument
	 * constructor leaves it at 0, so that form never shows the divider.
	 */
	private int positionMore;
	private List<FollowBenas> mList;

	public ChangeFollowUpRecordRecyclerAdapter(Context context, List<FollowBenas> mList) {
		super(context, mList);
		this.context = context;
		this.mList = mList;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Passing 1 as position turns on the divider above the first row.
	 */
	public ChangeFollowUpRecordRecyclerAdapter(Context context, List<FollowBenas> mList, int position) {
		super(context, mList);
		this.context = context;
		this.positionMore = position;
		this.mList = mList;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflate(R.layout.home_project_change_changedetails_follow_info_recycler_item, parent);
		return new ViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		if (positionMore == 1 && position == 0) {
			viewHolder.lineView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lineView.setVisibility(View.GONE);
		}
		ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).headUrl, viewHolder.headIv, R.drawable.userhead_portrait);
		viewHolder.nameTv.setText(mList.get(position).name);
		viewHolder.dateTv.setText(mList.get(position).date);
		// With no reply target the content is shown as is; otherwise it is prefixed with the reply
		// marker and the replied user's name in a blue HTML font, and both forms go through
		// Utils.isContentHtml before display.
		if (TextUtils.isEmpty(mList.get(position).replyUserName)) {
			viewHolder.mMsgTv.setText(Utils.isContentHtml("" + mList.get(position).content));
		} else {
			viewHolder.mMsgTv.setText(Utils.isContentHtml("回复<font color='#1F79FF'>" + mList.get(position).replyUserName + "</font>：" + mList.get(position).content));
		}


		// Tags and listeners are reset on every bind because holders are recycled; a stale tag
		// would send the click to the record this holder showed before.
		viewHolder.mMsgTv.setTag(position);
		viewHolder.mMsgTv.setOnClickListener(this);
		viewHolder.nameTv.setTag(position);
		viewHolder.nameTv.setOnClickListener(this);
		viewHolder.dateTv.setTag(position);
		viewHolder.dateTv.setOnClickListener(this);
		viewHolder.click_item.setTag(position);
		viewHolder.click_item.setOnClickListener(this);
		viewHolder.findAllContentTx.setTag(position);
		viewHolder.findAllContentTx.setOnClickListener(this);
		// The counter text is always set but hidden when replyCount is 0, so the link appears only
		// for records that have replies.
		viewHolder.findAllContentTx.setText("共" + mList.get(position).replyCount + "条回复 >");
		if (mList.get(position).replyCount == 0) {
			viewHolder.findAllContentTx.setVisibility(View.GONE);
		} else {
			viewHolder.findAllContentTx.setVisibility(View.VISIBLE);
		}

		//设置附件的九宫格

		if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
			viewHolder.annex_rela.setVisibility(View.VISIBLE);
			// The background view and linear overlay appear only from three pictures up; one or
			// two pictures show the grid alone.
			if (mList.get(position).pics.size() >= 3) {
				viewHolder.annex_bg_view.setVisibility(View.VISIBLE);
				viewHolder.annex_linear.setVisibility(View.VISIBLE);
			} else {
				viewHolder.annex_bg_view.setVisibility(View.GONE);
				viewHolder.annex_linear.setVisibility(View.GONE);
			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mGridView.getLayoutParams();
			// num rises by one for every three pictures: 1–3 gives 1, 4–6 gives 2, 7–9 gives 3,
			// and so on.
			int num = mList.get(position).pics.size() > 3 ? (mList.get(position).pics.size() > 6 ? (mList.get(position).pics.size() > 9 ? (mList.get(position).pics.size() + 2) / 3 : 3) : 2) : 1;
			// left is the width used when the count divides by three: num full dynamic widths
			// minus 25 dp per picture. With a width of 1080 px and 25 dp = 75 px, 3 pictures give
			// 1080 − 225 = 855 px and 6 give 2160 − 450 = 1710 px.
			int left = (DynamicView.dynamicWidth((Activity) context) * num) - mList.get(position).pics.size() * Utils.dp2px(context, 25);
			// Other counts take a third of the width per picture instead: 2 pictures give 360 × 2
			// − 150 = 570 px, 4 give 360 × 4 − 300 = 1140 px.
			params.width = mList.get(position).pics.size() % 3 != 0 ? (DynamicView.dynamicWidth((Activity) context) / 3) * mList.get(position).pics.size() - mList.get(position).pics.size() * Utils.dp2px(context, 25) : left;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			DynamicView.dynamicSizeRela(Utils.dp2px(context, 60), Utils.getUISize((Activity) context, 0.255), viewHolder.annex_bg_view);
			viewHolder.mGridView.setLayoutParams(params);
			//根据图片数量设置列数
			viewHolder.mGridView.setNumColumns(mList.get(position).pics.size());
			viewHolder.mGridView.setHorizontalSpacing(10);
			// A new ImgGridAdapter is built on each bind so a recycled grid never shows the
			// previous record's pictures.
			ImgGridAdapter adapter = new ImgGridAdapter(context, mList.get(position).pics);
			viewHolder.mGridView.setAdapter(adapter);
			// The grid's tag lets onItemClick find the record, since the position it receives is
			// only the picture index inside the grid.
			viewHolder.mGridView.setTag(position);
			viewHolder.mGridView.setOnItemClickListener(this);
			viewHolder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
		} else {
			viewHolder.annex_rela.setVisibility(View.GONE);
		}
		//添加评论内容
		if (mList.get(position).commentContents.size() == 0) {
			viewHolder.listViewScroll.setVisibility(View.GONE);
		} else {
			viewHolder.listViewScroll.setVisibility(View.VISIBLE);
			DynamicFollowInfoCommentTextAdapter comment_adapter = new DynamicFollowInfoCommentTextAdapter(context, mList.get(position).commentContents);
			viewHolder.listViewScroll.setAdapter(comment_adapter);
		}
		viewHolder.replyView.setTag(position);
		viewHolder.replyView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		switch (view.getId()) {
			// Only the reply counter goes to onClickMoreFollow; every other tagged view (message,
			// name, date, item area, reply view) goes to onClickFollow. Nothing happens until a
			// listener is set.
			case R.id.find_all_content_tx:
				if (listens != null) {
					listens.onClickMoreFollow(position);
				}
				break;
			default:
				if (listens != null) {
					listens.onClickFollow(position);
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		//点击预览图片进行查看
		int position = (Integer) adapterView.getTag();
		// Preview entries carry only each picture's image URL, in grid order, so the tapped index
		// i points at the same picture in the preview.
		List<FileProjectDynamic> files = new ArrayList<>();
		for (int a = 0; a < mList.get(position).pics.size(); a++) {
			FileProjectDynamic files2 = new FileProjectDynamic();
			files2.url = mList.get(position).pics.get(a).getImg_url();
			files.add(files2);
		}
		//文件部分资源
		FileLoaderUtil.getInstance(context).mFindFile(files, i, "详情预览");
	}


	//回调接口
	private FollowListens listens;

	public void setFollowListens(FollowListens lis) {
		listens = lis;
	}

	/**
	 * Positions passed are indexes into the list given at construction.
	 */
	public interface FollowListens {
		void onClickFollow(int position);

		void onClickMoreFollow(int position);
	}

	/**
	 * Looks up the row's views once per inflation; the ids come from the item layout inflated in
	 * onCreateViewHolder.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		private TextView annex_size_tx;
		private RelativeLayout annex_rela;
		private LinearLayout annex_linear;
		private View annex_bg_view;
		private MyGridView mGridView;
		private MessageTextView mMsgTv;
		private CircleImageView headIv;
		private TextView nameTv;
		private TextView dateTv;
		private ListViewScroll listViewScroll;
		private View lineView;
		private View replyView;
		private TextView findAllContentTx;
		private LinearLayout click_item;

		public ViewHolder(View view) {
			super(view);
			annex_size_tx = (TextView) view.findViewById(R.id.annex_size_tx);
			annex_rela = (RelativeLayout) view.findViewById(R.id.annex_rela);
			annex_linear = (LinearLayout) view.findViewById(R.id.annex_linear);
			annex_bg_view = view.findViewById(R.id.annex_bg_view);
			mGridView = (MyGridView) view.findViewById(R.id.gridview_comment_message);
			listViewScroll = (ListViewScroll) view.findViewById(R.id.lv_commtent);
			mMsgTv = (MessageTextView) view.findViewById(R.id.msg_tv_coment_message);
			nameTv = (TextView) view.findViewById(R.id.name_dynamic);
			replyView = view.findViewById(R.id.reply_view);
			headIv = (CircleImageView) view.findViewById(R.id.head_dynamic);
			dateTv = (TextView) view.findViewById(R.id.date_dynamic);

			findAllContentTx = (TextView) view.findViewById(R.id.find_all_content_tx);
			click_item = (LinearLayout) view.findViewById(R.id.click_item);
			lineView = view.findViewById(R.id.line_view);
		}
	}
}
