/*
 * Binds a list of Attach items to square tiles in a RecyclerView. Items with a pdf suffix and
 * paths with known document markers get a fixed type icon, and any other item loads its picture
 * through ImagerLoaderUtil. Each tile's view carries its position as a tag. A tap forwards that
 * position, together with the grid passed in, to the listener set by setFileOnItemClickListener.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;

import java.util.List;

public class QuoteGalleryAdapter extends RecycleAdapter {

    private Context mContext;
    private List<Attach> general;
    /**
     * Passed to the listener as the parent view on each click.
     */
    private RecyclerView picsGrid;

    public QuoteGalleryAdapter(Context context, List<Attach> general, RecyclerView picsGrid) {
        super(context, general);
        this.mContext = context;
        this.general = general;
        this.picsGrid = picsGrid;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_project_quotebook_quoteimage_item, parent);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Attach innerItem = general.get(position);
        // This is an exact, case-sensitive match on the suffix, so "PDF" falls to the other
        // branch.
        if (innerItem.getHouzhui().equals("pdf")) {
            viewHolder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.gallery_item_img.setImageResource(R.drawable.icon_pdf_nor);
            viewHolder.gallery_item_img.setBackgroundResource(R.drawable.quoteframe);
        } else {
            // Holders are recycled, so the defaults saved in the constructor are restored here;
            // otherwise a tile that last showed a pdf would keep its centred icon and frame.
            viewHolder.gallery_item_img.setScaleType(viewHolder.defaultScaleType);
            viewHolder.gallery_item_img.setBackground(viewHolder.defaultBackground);
            // The checks run in order and use contains, so ".docx" matches ".doc", and a path with
            // several markers gets the first matching icon.
            if (innerItem.getImagePath().contains(".ppt")) {
                viewHolder.gallery_item_img.setImageResource(R.drawable.icon_ppt_nor);
            } else if (innerItem.getImagePath().contains(".doc")) {
                viewHolder.gallery_item_img.setImageResource(R.drawable.icon_word_nor);
            } else if (innerItem.getImagePath().contains(".xls")) {
                viewHolder.gallery_item_img.setImageResource(R.drawable.icon_excel_nor);
            } else if (innerItem.getImagePath().contains(".dwg")) {
                viewHolder.gallery_item_img.setImageResource(R.mipmap.icon_cad_nor);
            } else if (innerItem.getImagePath().contains(".html")) {
                viewHolder.gallery_item_img.setImageResource(R.mipmap.icon_html_nor);
            } else {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(innerItem.getImagePath(), viewHolder.gallery_item_img);
            }
        }
        // The tag is read back in onClick as the item position.
        viewHolder.view.setTag(position);
        viewHolder.view.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the default case exists, so every click goes to the listener; with no listener set,
        // a tap does nothing.
        switch (view.getId()) {
            default:
                if (onItemm != null) {
                    onItemm.onItemClick(picsGrid, (int) view.getTag());
                }
                break;
        }
    }

    public RecyclerViewOnItemListener onItemm = null;

    public void setFileOnItemClickListener(RecyclerViewOnItemListener onItemClickListener) {
        onItemm = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public ImageView gallery_item_img;
        private ImageView.ScaleType defaultScaleType;
        private Drawable defaultBackground;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            gallery_item_img = (ImageView) view.findViewById(R.id.gallery_item_img);
            // Scale type and background are captured before any binding changes them, so they can
            // be restored for non-pdf items.
            defaultScaleType = gallery_item_img.getScaleType();
            defaultBackground = gallery_item_img.getBackground();
            // The context must be an Activity or this cast fails; the side is 30% of the width,
            // e.g. 1080 gives 324.
            DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth((Activity) mContext) * 0.3),
                    (int) (DynamicView.dynamicWidth((Activity) mContext) * 0.3), gallery_item_img);
        }
    }
}
