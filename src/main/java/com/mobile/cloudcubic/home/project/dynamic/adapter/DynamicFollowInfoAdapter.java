/*
 * Builds the rows of a project follow-up list: author avatar, name, date, message, picture grid, a
 * nested list of replies, two colored status badges and a "more" button. getView tags every
 * clickable child with the row position and routes all taps to this adapter; onClick dispatches by
 * view id, opening the reply detail screen directly or forwarding to the FollowListens callback
 * set through setFollowListens. Picture grid taps arrive in onItemClick, which reads the row from
 * the grid's tag and the picture index from the click position before opening FileLoaderUtil's
 * preview.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicFollowDetailInfoActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class DynamicFollowInfoAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    /**
     * May be null, in which case getCount reports zero rows; it is held by reference, so the
     * caller's edits show after notifyDataSetChanged.
     */
    private List<FollowBenas> followBenases;
    private LayoutInflater layoutInflater;

    public DynamicFollowInfoAdapter(Context context, List<FollowBenas> lists) {
        this.context = context;
        this.followBenases = lists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return followBenases == null ? 0 : followBenases.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row finds all its children once and stores them in a ViewHolder on the row's tag;
        // recycled rows read them back, so every bind below must reset each visible state
        // explicitly.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_project_dynamic_comment_followinfo_item, null);
            holder = new ViewHolder();
            holder.mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
            holder.listViewScroll = (ListViewScroll) convertView.findViewById(R.id.lv_commtent);
            holder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            holder.findAllContentTx = (TextView) convertView.findViewById(R.id.find_all_content_tx);
            holder.more_view_lienar = (LinearLayout) convertView.findViewById(R.id.more_view_lienar);
            holder.visible_state_tx = (TextView) convertView.findViewById(R.id.visible_state_tx);
            holder.confirm_state_tx = (TextView) convertView.findViewById(R.id.confirm_state_tx);
            holder.click_item = (LinearLayout) convertView.findViewById(R.id.click_item);
            holder.more_view = convertView.findViewById(R.id.more_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This container is hidden on every bind, so it never shows.
        holder.more_view_lienar.setVisibility(View.GONE);
        ImagerLoaderUtil.getInstance(context).displayMyImage(followBenases.get(position).headUrl, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(followBenases.get(position).name);
        holder.dateTv.setText(followBenases.get(position).date);
        holder.mMsgTv.setContentMessage(followBenases.get(position).content);
        // Each clickable child carries the row position as its tag; onClick reads it back to know
        // which entry was tapped, and the tag is refreshed on each bind for recycled rows.
        holder.mMsgTv.setTag(position);
        holder.mMsgTv.setOnClickListener(this);
        holder.nameTv.setTag(position);
        holder.nameTv.setOnClickListener(this);
        holder.dateTv.setTag(position);
        holder.dateTv.setOnClickListener(this);
        holder.more_view.setTag(position);
        holder.more_view.setOnClickListener(this);
        holder.click_item.setTag(position);
        holder.click_item.setOnClickListener(this);
        holder.findAllContentTx.setTag(position);
        holder.findAllContentTx.setOnClickListener(this);
        // The label embeds the reply count, e.g. replyCount 5 shows the text with 5 inserted. It
        // is visible only at 3 or more replies; with fewer, all replies already appear inline.
        holder.findAllContentTx.setText("查看" + followBenases.get(position).replyCount + "条回复>");
        if (followBenases.get(position).replyCount < 3) {
            holder.findAllContentTx.setVisibility(View.GONE);
        } else {
            holder.findAllContentTx.setVisibility(View.VISIBLE);
        }
        if (followBenases.get(position).pics != null && followBenases.get(position).pics.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            // A new ImgGridAdapter is created on each bind. The grid's tag records the row
            // position so onItemClick, which receives only the picture index, can find this row's
            // pictures.
            holder.mGridView.setAdapter(new ImgGridAdapter(context, followBenases.get(position).pics, 1));
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }

        // commentContents must be non-null here, unlike pics, which is null-checked; an empty list
        // hides the nested reply list.
        if (followBenases.get(position).commentContents.size() == 0) {
            holder.listViewScroll.setVisibility(View.GONE);
        } else {
            holder.listViewScroll.setVisibility(View.VISIBLE);
            holder.listViewScroll.setAdapter(new DynamicFollowInfoCommentTextAdapter(context, followBenases.get(position).commentContents));
        }
        // Backgrounds are reset to the shared shape drawable on each bind so a recycled row drops
        // the colors set for the previous entry.
        holder.visible_state_tx.setBackgroundResource(R.drawable.shape_all_finance_status);
        holder.confirm_state_tx.setBackgroundResource(R.drawable.shape_all_finance_status);
        if (!TextUtils.isEmpty(followBenases.get(position).visualStr)) {
            holder.visible_state_tx.setVisibility(View.VISIBLE);
            holder.visible_state_tx.setText(" " + followBenases.get(position).visualStr + " ");
            try {
                // mutate() gives this view its own drawable state, so setColor tints only this
                // badge instead of every view using the same shape resource.
                GradientDrawable gd = (GradientDrawable) holder.visible_state_tx.getBackground().mutate();
                // Colors may arrive with or without a leading '#': "FF8800" becomes "#FF8800"
                // before parsing. A bad value throws inside the try; the badge stays visible with
                // its text, and if the background parse fails the text color is skipped too.
                if (followBenases.get(position).visualStrbgcolor.contains("#")) {
                    gd.setColor(Color.parseColor(followBenases.get(position).visualStrbgcolor));
                } else {
                    gd.setColor(Color.parseColor("#" + followBenases.get(position).visualStrbgcolor));
                }
                // Width 0 removes the shape's border so only the fill color shows.
                gd.setStroke(0, 0);
                if (followBenases.get(position).visualStrcolor.contains("#")) {
                    holder.visible_state_tx.setTextColor(Color.parseColor(followBenases.get(position).visualStrcolor));
                } else {
                    holder.visible_state_tx.setTextColor(Color.parseColor("#" + followBenases.get(position).visualStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.visible_state_tx.setVisibility(View.GONE);
        }
        // Same rules as the visibility badge: shown only for a non-empty string, colors normalized
        // with '#', and parse failures logged without hiding the badge.
        if (!TextUtils.isEmpty(followBenases.get(position).confirmStr)) {
            holder.confirm_state_tx.setVisibility(View.VISIBLE);
            holder.confirm_state_tx.setText(" " + followBenases.get(position).confirmStr + " ");
            try {
                GradientDrawable gd = (GradientDrawable) holder.confirm_state_tx.getBackground().mutate();
                if (followBenases.get(position).confirmStrbgcolor.contains("#")) {
                    gd.setColor(Color.parseColor(followBenases.get(position).confirmStrbgcolor));
                } else {
                    gd.setColor(Color.parseColor("#" + followBenases.get(position).confirmStrbgcolor));
                }
                gd.setStroke(0, 0);
                if (followBenases.get(position).confirmStrcolor.contains("#")) {
                    holder.confirm_state_tx.setTextColor(Color.parseColor(followBenases.get(position).confirmStrcolor));
                } else {
                    holder.confirm_state_tx.setTextColor(Color.parseColor("#" + followBenases.get(position).confirmStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.confirm_state_tx.setVisibility(View.GONE);
        }
        // The more button appears only when isShow is exactly 1; any other value hides it.
        if (followBenases.get(position).isShow == 1) {
            holder.more_view.setVisibility(View.VISIBLE);
        } else {
            holder.more_view.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView nameTv, dateTv, visible_state_tx, confirm_state_tx;
        private LinearLayout more_view_lienar;
        private MessageTextView mMsgTv;
        private ListViewScroll listViewScroll;
        private MyGridView mGridView;
        private CircleImageView headIv;
        private TextView findAllContentTx;
        private LinearLayout click_item;
        private View more_view;
    }

    /**
     * The message, name, date, row container and reply link all share this listener. The link
     * opens the detail screen with cspId, id and projectid; the more button calls onClickVisible;
     * every other tagged view calls onClickFollow. Without a registered listener those two taps do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int position = ((Integer) v.getTag());
        switch (v.getId()) {
            case R.id.find_all_content_tx:
                Intent dtail_data = new Intent(context, DynamicFollowDetailInfoActivity.class);
                dtail_data.putExtra("cspId", followBenases.get(position).cspId);
                dtail_data.putExtra("id", followBenases.get(position).id);
                dtail_data.putExtra("projectid", followBenases.get(position).projectId);
                context.startActivity(dtail_data);
                break;
            case R.id.more_view:
                if (listens != null) {
                    listens.onClickVisible((Integer) v.getTag());
                }
                break;
            default:
                if (listens != null) {
                    listens.onClickFollow((Integer) v.getTag());
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position comes from the grid's tag set in getView; position is the tapped
        // picture's index within that row's pics.
        int dtailPosition = ((Integer) parent.getTag());
        List<FileProjectDynamic> fList = new ArrayList<>();
        // Copies each picture url, without resolving it through Utils, into a fresh list in the
        // same order, so position selects the tapped picture in the preview.
        for (int i = 0; i < followBenases.get(dtailPosition).pics.size(); i++) {
            FileProjectDynamic mData = new FileProjectDynamic();
            mData.url = followBenases.get(dtailPosition).pics.get(i).getImg_url();
            fList.add(mData);
        }
        FileLoaderUtil.getInstance(context).mFindFile(fList, position, "详情预览");
    }

    /*条目点击与更多按钮点击的回调*/
    private FollowListens listens;

    public interface FollowListens {
        void onClickFollow(int position);

        void onClickVisible(int position);
    }

    /**
     * Replaces any earlier listener; pass null to stop forwarding follow and more-button taps.
     */
    public void setFollowListens(FollowListens lis) {
        this.listens = lis;
    }
}
