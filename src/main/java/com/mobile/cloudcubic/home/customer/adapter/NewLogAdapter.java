/*
 * Binds a list of NewLog entries to rows that each show a month and year header above a nested
 * list of memos. For each row, getView reuses or inflates the caller's layout, restyles the last
 * character of the month text, and installs a fresh DocuLogAdapter over that entry's memos. A long
 * press on a memo opens an action sheet and then a second confirming sheet. Confirming sends a GET
 * request naming that memo's trackingLogId. The response goes to the hosting Activity, which must
 * implement HttpManagerIn.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class NewLogAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NewLog> newlog;
	private Activity mContext;
	/**
	 * Row layout supplied by the caller and inflated for each new row.
	 */
	private int resourceId;
	/**
	 * Passed unchanged to every nested DocuLogAdapter.
	 */
	private int projectId;

	public NewLogAdapter(Activity context, List<NewLog> newlog,
	                     int generalpurposeItem, int projectId) {
		mContext = context;
		resourceId = generalpurposeItem;
		this.newlog = newlog;
		this.projectId=projectId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return newlog.size();
	}

	@Override
	public Object getItem(int position) {
		return newlog.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final so the long-press listeners created below capture this row's entry.
		final NewLog entity =(NewLog) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.tx1 =  (TextView) convertView
					.findViewById(R.id.monthlogtime);
			holder.tx2 =  (TextView) convertView
					.findViewById(R.id.yearlogtime);
			holder.list = (ListViewScroll) convertView
					.findViewById(R.id.docu_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpannableStringBuilder builder=new SpannableStringBuilder(entity.month);
		// The span covers only the final character of the month text and draws it at 30 pixels in
		// normal style. For example, a month of "March" restyles only "h". The month must hold at
		// least one character, because the span starts at length minus one.
		TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.NORMAL, 30, null,
						null);
		builder.setSpan(span, entity.month.length() - 1, entity.month.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.tx1.setText(builder);
		holder.tx2.setText(entity.year);
		// Divider colour and 1px height are set again on every bind, because the row view may be
		// recycled.
		holder.list.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.wuse24)));
		holder.list.setDividerHeight(1);
		// A new nested adapter is built on every bind, so a recycled row shows the current entry's
		// memos rather than the previous entry's.
		holder.list.setAdapter(new DocuLogAdapter(mContext, entity.memos,
				R.layout.home_customer_documentarylog_newdoculog,
				projectId));
		// Replaced on every bind so the listener captures the current entity, not the entity the
		// recycled row showed before.
		holder.list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int positionone, long id) {
				ActionSheetDialog dialog = new ActionSheetDialog(mContext)
						.builder().setCancelable(false).setCanceledOnTouchOutside(false);
				dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								ActionSheetDialog dialog = new ActionSheetDialog(mContext)
										.builder().setTitle("删除我的跟进").setCancelable(false).setCanceledOnTouchOutside(false);
								dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												// positionone indexes entity.memos, the same list
												// the nested adapter displays, to pick which
												// tracking log the request names.
												String url =  "/mobileHandle/client/mymerchandisdetail.ashx?action=deletetrackinglog&trackingLogId="+entity.memos.get(positionone).trackingLogId;
												// Request code 4965 tags the response for the
												// Activity's HttpManagerIn callback. The cast
												// requires the Activity to implement that interface.
												HttpClientManager.getInstance().volleyRequest_GET(url, 4965,(HttpManagerIn) mContext);
											}
										}).show();
							}
						});
				dialog.show();
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tx1;
		TextView tx2;
		ListViewScroll list;
	}
}
