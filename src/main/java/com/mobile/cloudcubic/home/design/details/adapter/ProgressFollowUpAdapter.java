/*
 * Shows follow-up records grouped by type. Each FollowUpDetails row gets a title with its count, a
 * nested ListViewScroll filled by a ProgressFollowUpDetailsAdapter over its chilRows, and an
 * optional link to see all. This adapter registers itself as each nested adapter's
 * ReplyCommentListener. As a result, reply taps inside a group and taps on the see-all link both
 * open ProgressTranslateFollowUpActivity with a type and the shared mId.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressTranslateFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class ProgressFollowUpAdapter extends BaseAdapter implements ProgressFollowUpDetailsAdapter.ReplyCommentListener, View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;
    private List<FollowUpDetails> lists;
    /**
     * Record id shared by every group; forwarded to each nested adapter and to
     * ProgressTranslateFollowUpActivity.
     */
    private int mId;

    public ProgressFollowUpAdapter(Context context, List<FollowUpDetails> lists, int id) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mId = id;
    }

    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.home_design_details_progressdetails_followup_item, null);
            holder = new ViewHolder();
            holder.mTitle = (TextView) view.findViewById(R.id.rectification_title);
            holder.mList = (ListViewScroll) view.findViewById(R.id.rectification_list);
            holder.mFindAllFollowup = (TextView) view.findViewById(R.id.find_all_followup);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // typeStr must be non-null. A "跟进" group with count 4 is titled "跟进 4"; any other typeStr
        // gets "结果" appended, e.g. typeStr X with count 4 gives "X结果 4".
        if (lists.get(position).typeStr.equals("跟进"))
            holder.mTitle.setText(lists.get(position).typeStr + " " + lists.get(position).count);
        else
            holder.mTitle.setText(lists.get(position).typeStr + "结果 " + lists.get(position).count);
        // A new nested adapter is built on each bind. It carries the group's type, so its rows
        // pick their stamp and add button from it, and it is wired back to this adapter for reply
        // taps.
        holder.mList.setAdapter(new ProgressFollowUpDetailsAdapter(context, lists.get(position).chilRows,
                lists.get(position).type, mId)
                .setReplyCommentListener(this));
        // The link shows only for more than three records and only when type is not 2. For
        // example, count 4 with type 1 shows it, while count 4 with type 2, or count 3, hides it.
        // The tag is refreshed on each bind so it matches the current position.
        if (lists.get(position).count > 3 && lists.get(position).type != 2) {
            holder.mFindAllFollowup.setVisibility(View.VISIBLE);
            holder.mFindAllFollowup.setTag(position);
            holder.mFindAllFollowup.setOnClickListener(this);
        } else
            holder.mFindAllFollowup.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onClickInfo(int type, int id) {
        // The item id argument is not forwarded; the activity receives the callback's type and
        // this adapter's mId.
        this.context.startActivity(new Intent(this.context, ProgressTranslateFollowUpActivity.class)
                .putExtra("type", type).putExtra("id", mId));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_all_followup:
                // Position comes from the tag set in getView; the group's type is sent as the
                // "type" extra.
                int position = (int) view.getTag();
                this.context.startActivity(new Intent(this.context, ProgressTranslateFollowUpActivity.class)
                        .putExtra("type", lists.get(position).type).putExtra("id", mId));
                break;
        }
    }

    class ViewHolder {
        public TextView mTitle;
        public ListViewScroll mList;
        public TextView mFindAllFollowup;
    }
}
