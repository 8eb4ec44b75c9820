/*
 * Binds PicsItems into the cells of a RecyclerView through the base RecycleAdapter, which supplies
 * inflate, getListData and context. Each bind passes the item's w and h to the ScaleImageView
 * before the image loads, and prefixes the title with three spaces. The adapter itself is the
 * click listener for every cell: it reads the position stored in the cell's tag and forwards it to
 * the registered ItemClickListener.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.view.dowaterfall.widget.ScaleImageView;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class MapStaggeredAdapter extends RecycleAdapter implements View.OnClickListener {

    //item点击监听事件接口
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, and until then clicks are ignored.
     */
    private ItemClickListener mListener;

    //RecycleView的ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {

        ScaleImageView imageView;

        TextView contentView;

        public ViewHolder(View v) {
            super(v);
            imageView = (ScaleImageView) v.findViewById(R.id.news_pic);
            contentView = (TextView) v.findViewById(R.id.news_title);
        }
    }

    public MapStaggeredAdapter(Context context, List<PicsItems> listData) {
        super(context, listData);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.mation_map_infos_list,parent);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        PicsItems item = (PicsItems) getListData().get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

		// Integer.valueOf parses the size strings, so "640" becomes 640. A non-numeric value
		// throws NumberFormatException.
		viewHolder.imageView.setImageWidth(Integer.valueOf(item.getW()));
		viewHolder.imageView.setImageHeight(Integer.valueOf(item.getH()));
        viewHolder.contentView.setText("   " + item.getTitle());

        ImagerLoaderUtil.getInstance(context).displayMyImage(item.getImg_url(),viewHolder.imageView,R.drawable.loadin);
        // The tag is reset on every bind, so a recycled cell reports its current position when
        // clicked.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The cast unboxes the Integer position that onBindViewHolder stored in the tag.
            mListener.onItemClick((int) v.getTag());
        }
    }

    public void setOnItemClickListener(MapStaggeredAdapter.ItemClickListener listener) {
        this.mListener = listener;
    }

}
