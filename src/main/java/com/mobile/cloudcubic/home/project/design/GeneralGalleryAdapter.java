/*
 * Binds a list of Sketch items to grid cells, each showing an image loaded from the item's path,
 * its title, and a panorama badge when isPanorama is 1. Clicks go through the base RecycleAdapter:
 * each cell view is registered together with its position. onClick reads that position back from
 * the view's tag and passes it to the registered item listener, if there is one.
 */
package com.mobile.cloudcubic.home.project.design;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class GeneralGalleryAdapter extends RecycleAdapter {
    private Context mContext;
    private List<Sketch> general;
    /**
     * The context must be an Activity, since each holder casts it to one to measure the screen
     * width.
     */
    public GeneralGalleryAdapter(Context context, List<Sketch> general) {
        super(context, general);
        mContext = context;
        this.general = general;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflate(R.layout.home_project_desgin_sketch_item, parent);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        Sketch s= general.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The badge is shown only when the value is exactly 1 and hidden for any other value; both
        // branches are needed because holders are reused across rows.
        if(s.isPanorama==1){
            viewHolder.panoramaView.setVisibility(View.VISIBLE);
            viewHolder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
        }else{
            viewHolder.panoramaView.setVisibility(View.GONE);
        }
        ImageFileIconUtils.mImageViewMainIcon(context, s.path, viewHolder.gallery_item_img);
        viewHolder.gallery_item_text.setText(s.title);
        setOnClickListener(viewHolder.view, position);
    }

    @Override
    public void onClick(View v) { // 点击事件
        v.getId();
        if (null != onItem) {
            // The tag must be an Integer position; a view without one fails the cast or the
            // unboxing.
            onItem.onItemClick((Integer) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View view;
        public View panoramaView;
        ImageView gallery_item_img;
        TextView gallery_item_text;

        public ViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            panoramaView=itemView.findViewById(R.id.panorama_view);
            gallery_item_img = itemView.findViewById(R.id.img_sketch_item);
            gallery_item_text = itemView.findViewById(R.id.text_sketch_item);
            // The image is made square at 0.305 of the width, so three cells take about 0.915 of
            // it, which leaves room for spacing in the activity's three-column grid.
            DynamicView.dynamicSizeLinear(
                    (int) (DynamicView.dynamicWidth((Activity) mContext) * 0.305),
                    (int) (DynamicView.dynamicWidth((Activity) mContext) * 0.305), gallery_item_img);
        }
    }
}
