/*
 * Shows follow-up/feedback records (FollowBenas) as rows with avatar, name, date, content, an
 * image grid, a nested comment list and an optional colored status badge. It reports taps on the
 * row body to a FollowListens callback. getView builds fresh nested adapters for images and
 * comments on each bind and tags the clickable views with the row position; onClick and
 * onItemClick read that tag to find the record. Text taps are only forwarded and are ignored until
 * setFollowListens supplies a listener. Image taps are handled here by building a preview list for
 * FileLoaderUtil.
 */
package com.mobile.cloudcubic.mine.workorder.news.adapter;

import android.content.Context;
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
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicFollowInfoCommentTextAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FollowUpFeedbackRecordAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<FollowBenas> followBenases;
    /**
     * 1 shows the separator line above the first row only; the two-argument constructor leaves it
     * at 0, which hides the line in all rows.
     */
    private int positionMore;

    public FollowUpFeedbackRecordAdapter(Context ct, List<FollowBenas> followList) {
        this.context = ct;
        this.followBenases = followList;
        layoutInflater = LayoutInflater.from(ct);
    }

    public FollowUpFeedbackRecordAdapter(Context ct, List<FollowBenas> followList, int positionMore) {
        this.context = ct;
        this.positionMore = positionMore;
        this.followBenases = followList;
        layoutInflater = LayoutInflater.from(ct);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.mine_workorder_myworkorder_details_follow_info_item, null);
            holder = new ViewHolder();
            holder.mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
            holder.listViewScroll = (ListViewScroll) convertView.findViewById(R.id.lv_commtent);
            holder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            holder.info = (TextView) convertView.findViewById(R.id.order_info);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            holder.findAllContentTx = (TextView) convertView.findViewById(R.id.find_all_content_tx);
            holder.click_item = (LinearLayout) convertView.findViewById(R.id.click_item);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The else branch is needed so a recycled first row does not keep its line when shown at
        // another position.
        if (positionMore == 1 && position == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(followBenases.get(position).headUrl, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(followBenases.get(position).name);
        holder.dateTv.setText(followBenases.get(position).date);
        holder.mMsgTv.setText(Utils.isContentHtml(followBenases.get(position).content));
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
        // The label is built before the visibility check, e.g. replyCount 3 gives "共3条回复 >". A
        // count of 0 hides the link.
        holder.findAllContentTx.setText("共" + followBenases.get(position).replyCount + "条回复" + " >");
        if (followBenases.get(position).replyCount == 0) {
            holder.findAllContentTx.setVisibility(View.GONE);
        } else {
            holder.findAllContentTx.setVisibility(View.VISIBLE);
        }
        // The grid is tagged with the row position because onItemClick receives only the image's
        // index within the grid, not the row.
        if (followBenases.get(position).pics != null && followBenases.get(position).pics.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            ImgGridAdapter imgGridAdapter = new ImgGridAdapter(context, followBenases.get(position).pics, 1);
            holder.mGridView.setAdapter(imgGridAdapter);
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        // commentContents must be non-null, since its size is read without a null check.
        if (followBenases.get(position).commentContents.size() == 0) {
            holder.listViewScroll.setVisibility(View.GONE);
        } else {
            holder.listViewScroll.setVisibility(View.VISIBLE);
            holder.listViewScroll.setAdapter(new DynamicFollowInfoCommentTextAdapter(context, followBenases.get(position).commentContents));
        }
        // The shape is reset before the visibility check, so each bind starts from the resource;
        // mutate below then recolors only this row's copy.
        holder.info.setBackgroundResource(R.drawable.shape_all_finance_status);
        if (!TextUtils.isEmpty(followBenases.get(position).confirmStr)) {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setText(" " + followBenases.get(position).confirmStr + " ");
            try {
                GradientDrawable myGrad = (GradientDrawable) holder.info.getBackground().mutate();
                // Colors without '#' get it prepended, e.g. "33AA55" becomes "#33AA55". A null or
                // unparsable value is caught, leaving the default colors while the text set above
                // stays.
                if (followBenases.get(position).confirmStrbgcolor.contains("#")) {
                    myGrad.setColor(Color.parseColor(followBenases.get(position).confirmStrbgcolor));
                } else {
                    myGrad.setColor(Color.parseColor("#" + followBenases.get(position).confirmStrbgcolor));
                }
                //设置边框的粗细,颜色
                myGrad.setStroke(0, 0);
                if (followBenases.get(position).confirmStrcolor.contains("#")) {
                    holder.info.setTextColor(Color.parseColor(followBenases.get(position).confirmStrcolor));
                } else {
                    holder.info.setTextColor(Color.parseColor("#" + followBenases.get(position).confirmStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.info.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView nameTv;//名字
        private TextView info;
        private TextView dateTv;//时间
        private CircleImageView headIv;//头像
        private MessageTextView mMsgTv;
        private MyGridView mGridView;
        private TextView findAllContentTx;
        private LinearLayout click_item;
        private ListViewScroll listViewScroll;
        private View lineView;
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener got an Integer tag in getView, so the cast holds for
        // all handled ids.
        int position = (int) v.getTag();
        switch (v.getId()) {
            // Taps on the message, name, item area or date all fall through to the same
            // onClickFollow call.
            case R.id.msg_tv_coment_message://回复
            case R.id.name_dynamic://名称
            case R.id.click_item:
            case R.id.date_dynamic://时间
                if(listens != null){
                    listens.onClickFollow(position);
                }
                break;
            case R.id.find_all_content_tx:
                //查询所有回复
                if(listens != null){
                    listens.onClickMoreFollow(position);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // idx is the row from the grid's tag, while position is the tapped image within that row.
        // For example, tapping the third image of row 5 gives idx 5 and position 2. Each picture's
        // URL is copied into a FileProjectDynamic, and the list and index are passed to the viewer
        // with the title "详情预览".
        int idx = (int) parent.getTag();
        List<FileProjectDynamic> fileDynamics = new ArrayList<FileProjectDynamic>();
        for (int i = 0; i < followBenases.get(idx).pics.size(); i++) {
            FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
            fileProjectDynamic.url = followBenases.get(idx).pics.get(i).getImg_url();
            fileDynamics.add(fileProjectDynamic);
        }
        FileLoaderUtil.getInstance(context).mFindFile(fileDynamics, position, "详情预览");
    }

    /**
     * Stays null until setFollowListens is called; onClick checks it before every callback.
     */
    private FollowListens listens;

    public void setFollowListens(FollowListens listens) {
        this.listens = listens;
    }

    /**
     * onClickFollow reports taps on a row's body and onClickMoreFollow taps on its reply-count
     * link; both receive the row position.
     */
    public interface FollowListens {
        void onClickFollow(int position);

        void onClickMoreFollow(int position);
    }
}
