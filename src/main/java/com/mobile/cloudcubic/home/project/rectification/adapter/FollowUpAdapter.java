/*
 * Lists follow-up groups in a ListView; the class comment names them follow-up, review and
 * receipt. Each row shows a title built from the group's typeStr and count. Below the title is a
 * nested ListViewScroll filled by a fresh FollowUpDetailsAdapter for the group's chilRows and
 * type. This adapter registers itself as the listener of every inner adapter, so reply clicks from
 * any row come back to onClickInfo. onClickInfo opens RectificationInfoDetailsActivity with the
 * clicked type, the clicked entry id as trackId, and the rectification id held here.
 * setRectificationId changes that id for later clicks.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.rectification.RectificationInfoDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

/**
 * 跟进，复查，回执
 */

public class FollowUpAdapter extends BaseAdapter implements FollowUpDetailsAdapter.ReplyCommentListener {
    private Context context;
    private LayoutInflater mInflater;
    private List<FollowUpDetails> lists;
    /**
     * This single rectification id is shared by all rows and sent as the "id" extra, while the
     * clicked entry's own id travels separately as "trackId".
     */
    private int mRectificationId;

    /**
     * 构造
     *
     * @param mContext
     * @param lists
     */
    public FollowUpAdapter(Context mContext, List<FollowUpDetails> lists, int id) {
        this.context = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.lists = lists;
        mRectificationId=id;
    }
    
    public void setRectificationId(int id) {
        mRectificationId = id;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which reads lists without a check, is reached
        // only when there are rows.
        return lists == null ? 0 : lists.size();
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_item, null);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.rectification_title);
            holder.mList = (ListViewScroll) convertView.findViewById(R.id.rectification_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the "跟进" type omits the "结果" suffix; for example typeStr "复查" with count 3 gives
        // the title "复查结果 3".
        if (lists.get(position).typeStr.equals("跟进")) {
            holder.mTitle.setText(lists.get(position).typeStr + " " + lists.get(position).count);
        } else {
            holder.mTitle.setText(lists.get(position).typeStr + "结果" + " " + lists.get(position).count);
        }

        //                        回复（回复，评论） 内容adapter
        FollowUpDetailsAdapter mFollowUpDetailsAdapter = new FollowUpDetailsAdapter(context, lists.get(position).chilRows, lists.get(position).type).setReplyCommentListener(this);
        holder.mList.setAdapter(mFollowUpDetailsAdapter);

        return convertView;
    }

    class ViewHolder {
        public TextView mTitle;
        public ListViewScroll mList;
    }

    @Override
    public void onClickInfo(int type, int id) {
        Intent mIntent = new Intent(context, RectificationInfoDetailsActivity.class);
        mIntent.putExtra("type", type);
        mIntent.putExtra("id", mRectificationId);
        mIntent.putExtra("trackId", id);
        context.startActivity(mIntent);
    }
}
