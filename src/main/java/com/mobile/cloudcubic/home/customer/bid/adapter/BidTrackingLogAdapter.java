/*
 * Shows a tracking log with one row per NewLog, each with its month, its year and a nested list of
 * that entry's memos. Each bind builds a fresh BidTrackingLogItemAdapter for the nested list and
 * passes it the memo row layout and this adapter's project id.
 */
package com.mobile.cloudcubic.home.customer.bid.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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

/*****
 *  投标记录
 */
public class BidTrackingLogAdapter extends BaseAdapter {

    private List<NewLog> newlog;
    private int resourceId;
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Not used here except to forward it to each nested item adapter.
     */
    private int projectId;

    public BidTrackingLogAdapter(Activity context, List<NewLog> newlog, int resource ,
                                 int projectId) {
        mContext = context;
        resourceId = resource;
        this.newlog = newlog;
        this.projectId=projectId;
        inflater = (LayoutInflater) context.getSystemService(context
                .LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        NewLog data;
        data = (NewLog) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // The layout id comes from the constructor, so it must contain the month, year and
            // docu_list views.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.tx1 = (TextView) convertView.findViewById(R.id.monthlogtime);
            holder.tx2 = (TextView) convertView.findViewById(R.id.yearlogtime);
            holder.list = (ListViewScroll) convertView.findViewById(R.id.docu_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(data.month);
        // Only the last character of the month gets size 30; an empty month would give a start of
        // −1 and make setSpan throw.
        spannableBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 30, null, null),
                data.month.length() - 1,
                data.month.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tx1.setText(spannableBuilder);
        holder.tx2.setText(data.year);
        // Divider color and 1-pixel height are set again on every bind, because recycled rows
        // arrive with their old list.
        holder.list.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.wuse24)));
        holder.list.setDividerHeight(1);
        // A new item adapter is built on every bind, so scrolling replaces the nested list's
        // adapter each time a row is reused.
        holder.list.setAdapter(new BidTrackingLogItemAdapter(mContext,
                data.memos, R.layout.home_customer_documentarylog_newdoculog , projectId));

        return convertView;
    }

    class ViewHolder {

        ListViewScroll list;
        TextView tx1;
        TextView tx2;
    }
}
