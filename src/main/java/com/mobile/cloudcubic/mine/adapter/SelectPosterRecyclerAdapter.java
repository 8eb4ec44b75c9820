/*
 * Lists poster templates as cards with a preview image, a name and the number of points needed.
 * The points text is hidden when the switch value is 1. The tapped position is passed to a
 * PosterOnClick listener. The adapter is itself each row's click listener: positions go into view
 * tags at bind time and come back out in onClick. Every bind sizes the preview from the screen
 * through Utils.getUISize, which needs the context cast to Activity.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.PosterDataEntity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 选择海报模版
 * */
public class SelectPosterRecyclerAdapter extends RecyclerView.Adapter<SelectPosterRecyclerAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<PosterDataEntity> list;
    private PosterOnClick onClick;
    /**
     * Set once in the constructor: 1 hides the price text on every card, and any other value shows
     * it.
     */
    private int isSwicth;

    public SelectPosterRecyclerAdapter(Context context, List<PosterDataEntity> lists, int is) {
        this.context = context;
        this.list = lists;
        this.isSwicth = is;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.mine_selectposter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        // Applied on each bind, with 0.3 for the first size and 0.45 for the second, so all
        // previews share one screen-relative size. The cast throws ClassCastException if the
        // context is not an Activity.
        DynamicView.dynamicSizeLinear(Utils.getUISize((Activity) context, 0.3), Utils.getUISize((Activity) context, 0.45), holder.headIv);
        ImagerLoaderUtil.getInstance(context).displayMyImage(list.get(position).zoomPath, holder.headIv, R.drawable.ic_launcher);
        holder.posternameTx.setText(list.get(position).name);
        if (isSwicth == 1) {
            holder.posterpriceTx.setVisibility(View.GONE);
        } else {
            // For example, an integral of 20 shows as "20积分".
            holder.posterpriceTx.setText(list.get(position).integral + "积分"); //需要积分
            holder.posterpriceTx.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (onClick != null) {
            // Only the position is passed, not the entity; with no listener set, taps do nothing.
            onClick.click(position);
        }
    }

    public interface PosterOnClick {
        void click(int position);
    }

    public void setOnClick(PosterOnClick oc) {
        onClick = oc;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the itemView field of RecyclerView.ViewHolder with the same view.
         */
        public View itemView;
        public ImageView headIv;
        public TextView posternameTx;
        public TextView posterpriceTx;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            posternameTx = (TextView) itemView.findViewById(R.id.postername_tx);
            posterpriceTx = (TextView) itemView.findViewById(R.id.posterprice_tx);

        }
    }
}
