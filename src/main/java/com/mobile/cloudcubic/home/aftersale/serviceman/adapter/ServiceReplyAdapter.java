/*
 * Binds a list of Replys into RecyclerView rows showing the author's name, time, evaluation text,
 * content and avatar. The avatar is loaded through ImagerLoaderUtil, with a portrait drawable
 * passed as the default. The first item is laid out differently from the rest: it shows the
 * evaluation line with its rating view and hides the content text. Every later item hides the
 * evaluation line.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.List;

public class ServiceReplyAdapter extends RecyclerView.Adapter<ServiceReplyAdapter.InfoViewHolder> {

    private Context context;
    private List<Replys> list;
    private LayoutInflater layoutInflater;

    public ServiceReplyAdapter(Context context, List<Replys> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ServiceReplyAdapter.InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item the RecyclerView's layout
        // params without adding it; RecyclerView attaches the view itself.
        View view = layoutInflater.inflate(R.layout.home_after_sale_serviceman_consult_detail_reply_item, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        // Position must be within the list's bounds; the list is read directly.
        Replys replys = list.get(position);
        holder.nameTv.setText(replys.name);
        holder.timeTv.setText(replys.time);
        holder.evaluationTv.setText(replys.evaluate);
        if (TextUtils.isEmpty(replys.content)) {
            holder.contentTv.setVisibility(View.GONE);
        } else {
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.contentTv.setText(replys.content);
        }
        // Both branches set the evaluation line's visibility because holders are recycled. A
        // holder first bound at position 0 and later rebound at position 5 must have that line
        // hidden again.
        if (position == 0) {
            holder.contentTv.setVisibility(View.GONE);
            holder.juadgeLine.setVisibility(View.VISIBLE);

            holder.ratingView.setCanTouch(false);
            holder.ratingView.setSelection(3);
        } else {
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.juadgeLine.setVisibility(View.GONE);
        }
        // The image is requested on every bind, so a recycled holder's avatar is replaced by the
        // current reply's image or the default.
        ImagerLoaderUtil.getInstance(context).displayMyImage(replys.headUrl, holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the item's child views once, when the holder is created, so binding only sets their
     * contents.
     */
    protected class InfoViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView contentTv, nameTv, timeTv, evaluationTv;
        LinearLayout juadgeLine;
        RatingView ratingView;

        public InfoViewHolder(View view) {
            super(view);
            headIv = (ImageView) view.findViewById(R.id.iv_head);
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            timeTv = (TextView) view.findViewById(R.id.tv_time);
            contentTv = (TextView) view.findViewById(R.id.tv_content);
            evaluationTv = (TextView) view.findViewById(R.id.tv_evaluate);
            juadgeLine = (LinearLayout) view.findViewById(R.id.line_juadge);
            ratingView = (RatingView) view.findViewById(R.id.ratingView);
        }
    }
}
