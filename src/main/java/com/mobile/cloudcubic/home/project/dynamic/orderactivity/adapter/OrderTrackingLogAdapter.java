/*
 * Shows follow-up log entries grouped by NewLog: one row per group, with month and year labels and
 * a nested ListViewScroll that lists the group's memos through OrderTrackingLogItemAdapter. The
 * caller passes in the row layout. projectId and submitType are not used here; they are only
 * passed on to each nested adapter.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

/**
 * 跟进日志
 */
public class OrderTrackingLogAdapter extends BaseAdapter {
	private Activity mContext;
	private List<NewLog> newlog;
	private int resourceId;
	private LayoutInflater inflater;

	private int projectId;
	/**
	 * This stays 0 when the four-argument constructor is used.
	 */
	private int submitType;

	public OrderTrackingLogAdapter(Activity context, List<NewLog> newlog,
			int generalpurposeItem, int projectId) {

		mContext = context;
		resourceId = generalpurposeItem;
		this.newlog = newlog;
		this.projectId = projectId;
		// An inflater obtained once from the activity and used for every row.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	public OrderTrackingLogAdapter(Activity context, List<NewLog> newlog,
								   int generalpurposeItem, int projectId, int submitType) {

		mContext = context;
		resourceId = generalpurposeItem;
		this.newlog = newlog;
		this.projectId = projectId;
		this.submitType = submitType;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return newlog.size();
	}

	public Object getItem(int position) {
		return newlog.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View contentView,
			ViewGroup viewgroupparent) {
		ViewHolder viewholder = null;
		NewLog date = (NewLog) getItem(position);
		if (contentView == null) {
			contentView = inflater.inflate(resourceId,
					null);
			viewholder = new ViewHolder();
			viewholder.monthTx = (TextView) contentView
					.findViewById(R.id.monthlogtime);
			viewholder.yearTx = (TextView) contentView
					.findViewById(R.id.yearlogtime);
			viewholder.list = (ListViewScroll) contentView
					.findViewById(R.id.docu_list);
			contentView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentView.getTag();
		}
		// Only the last character of the month text gets a 30-pixel size, with family, style and
		// colors left unset. For example, a three-character month gets the span from index 2 to 3.
		// The month must have at least one character, since an empty one would give a start of -1.
		SpannableStringBuilder ss = new SpannableStringBuilder(date.month);
		ss.setSpan(
				new TextAppearanceSpan(null, 0, 30, null, null),
				date.month.length() - 1, date.month.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);;
		viewholder.monthTx.setText(ss);
		viewholder.yearTx.setText(date.year);
		viewholder.list.setDivider(new ColorDrawable(mContext.getResources()
				.getColor(R.color.wuse24)));
		viewholder.list.setDividerHeight(1);
		// A new nested adapter is built on every bind, so a recycled row lists the memos of the
		// group it now shows.
		viewholder.list.setAdapter(new OrderTrackingLogItemAdapter(mContext, date.memos,
				R.layout.home_customer_documentarylog_newdoculog, projectId,submitType));
		return contentView;
	}

	class ViewHolder {
		TextView monthTx;
		TextView yearTx;
		ListViewScroll list;
	}

}
