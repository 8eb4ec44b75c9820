/*
 * Renders each QuoteBook as a card with its name, creation time and status, an image grid, a PDF
 * grid, an item count and a link to the details screen. The adapter is also the click listener for
 * both grids and for the link. onBindViewHolder tags each of those views with its card position,
 * and onItemClick and onClick read that tag back to find the right QuoteBook. Tapping a grid item
 * opens every file of that grid through FileLoaderUtil, starting at the tapped one. The link
 * starts QuoteBookDetailsActivity with the book id in a "data" bundle, the same shape
 * QuoteBookActivity reads.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;

import java.util.ArrayList;
import java.util.List;

public class QuoteBookAdapter extends RecycleAdapter implements RecyclerViewOnItemListener{
    /**
     * ViewHolder casts this to Activity, so the adapter must be built with an Activity context.
     */
    private android.content.Context mContext;
    /**
     * The same list the activity fills in Bind. Positions here match its indexes.
     */
    private List<QuoteBook> material;
    private ArrayList<PicsItems> thedatas;
    public QuoteBookAdapter(Context mActivity, List<QuoteBook> list) {
        super(mActivity,list);
        material = list;
        this.mContext =mActivity;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View convertView = inflate(R.layout.home_project_quotebook_quote_item, viewGroup);
        RecyclerView.ViewHolder viewHolder = new QuoteBookAdapter.ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int layoutType){
        ViewHolder holder = (ViewHolder) viewHolder;
        QuoteBook mquotebook = material.get(position);
        holder.quotename.setText(mquotebook.getName());
        // Creation time and status text are separated by three spaces.
        holder.statustime.setText(mquotebook.getCreateTime()+"   "+mquotebook.getStatusStr());
        // A count of 0 hides both grids, the link, the count and the divider, and shows only the
        // no-content text. The choice depends on count, not on the list sizes.
        if (mquotebook.getCount()==0){
            holder.nocontent.setVisibility(View.VISIBLE);
            holder.attac_grid.setVisibility(View.GONE);
            holder.pdf_grid.setVisibility(View.GONE);
            holder.seek_find.setVisibility(View.GONE);
            holder.sumcount.setVisibility(View.GONE);
            holder.quotexian.setVisibility(View.GONE);
        }else {
            holder.nocontent.setVisibility(View.GONE);
            if (mquotebook.getAttachment().size()!=0){
                holder.attac_grid.setVisibility(View.VISIBLE);
                // The card position stored here is how onItemClick finds the book behind a tapped
                // grid.
                holder.attac_grid.setTag(position);
                // A new three-column gallery adapter is built on every bind. The grid view itself
                // is passed in, which lets the click callback tell the grids apart.
                QuoteGalleryAdapter adapter = new QuoteGalleryAdapter(mContext,mquotebook.getAttachment(),holder.attac_grid);
                adapter.setIsLayoutType(false);
                adapter.setFileOnItemClickListener(this);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                holder.attac_grid.setLayoutManager(layoutManager);
                holder.attac_grid.setAdapter(adapter);
            }else holder.attac_grid.setVisibility(View.GONE);

            // The PDF grid follows the same rules as the image grid, using the book's PDF list.
            if (mquotebook.getPdfment().size()!=0){
                holder.pdf_grid.setVisibility(View.VISIBLE);
                holder.pdf_grid.setTag(position);
                QuoteGalleryAdapter adapter = new QuoteGalleryAdapter(mContext,mquotebook.getPdfment(),holder.pdf_grid);
                adapter.setIsLayoutType(false);
                adapter.setFileOnItemClickListener(this);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                holder.pdf_grid.setLayoutManager(layoutManager);
                holder.pdf_grid.setAdapter(adapter);
            }else holder.pdf_grid.setVisibility(View.GONE);
            holder.seek_find.setVisibility(View.VISIBLE);
            holder.sumcount.setVisibility(View.VISIBLE);
            holder.quotexian.setVisibility(View.VISIBLE);
            // Shows the total from count. For example, 5 gives "共5个".
            holder.sumcount.setText("共"+mquotebook.getCount()+"个");
            // The position tag lets onClick find the book behind the tapped link.
            holder.seek_find.setTag(position);
            holder.seek_find.setOnClickListener(this);
        }
    }
    @Override
    public void onItemClick(RecyclerView parent, int position) {
        // The grid's tag holds the card position set in onBindViewHolder, and position is the
        // index of the tapped file within that grid.
        QuoteBook mquotebook = material.get((int) parent.getTag());
        // The image grid is recognised by its id. Any other grid is treated as the PDF grid.
        if (parent.getId() == R.id.attac_grid) {
            ArrayList<FileProjectDynamic> thedatas = new ArrayList<>();
            for (int j = 0; j < mquotebook.getAttachment().size(); j++) {
                FileProjectDynamic objects = new FileProjectDynamic();
                // Every file URL in the grid is built, not just the tapped one, so the viewer can
                // page through them all.
                objects.url = Utils.getImageFileUrl(mquotebook.getAttachment().get(j).getImagePath());
                thedatas.add(objects);
            }
            // Receives the whole list plus the tapped index, so viewing starts at the file the
            // user chose.
            FileLoaderUtil.getInstance(mContext).
                    mFindFile(thedatas, position,
                            "报价图");
        } else {
            ArrayList<FileProjectDynamic> thedata = new ArrayList<>();
            for (int j = 0; j < mquotebook.getPdfment().size(); j++) {
                FileProjectDynamic objects = new FileProjectDynamic();
                objects.url = Utils.getImageFileUrl(mquotebook.getPdfment().get(j).getImagePath());
                thedata.add(objects);
            }
            FileLoaderUtil.getInstance(mContext).
                    mFindFile(thedata, position,
                            "报价图");
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in onBindViewHolder maps the link back to its book.
        QuoteBook mquotebook = material.get((int)v.getTag());
        Intent intent = new Intent(mContext, QuoteBookDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id",mquotebook.getId());
        // The id is nested in a "data" bundle, not put directly on the intent.
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView quotename;
        public TextView statustime;
        public RecyclerView attac_grid;
        public RecyclerView pdf_grid;
        public TextView nocontent;
        public View quotexian;
        public TextView sumcount;
        public TextView seek_find;
        public View view;
        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            quotename = (TextView) convertView.findViewById(R.id.quotename);
            statustime = (TextView) convertView.findViewById(R.id.statustime);
            attac_grid = (RecyclerView) convertView.findViewById(R.id.attac_grid);
            pdf_grid = (RecyclerView) convertView.findViewById(R.id.pdf_grid);
            nocontent = (TextView) convertView.findViewById(R.id.nocontent);
            quotexian = convertView.findViewById(R.id.quotexian);
            sumcount = (TextView) convertView.findViewById(R.id.sumcount);
            seek_find = (TextView) convertView.findViewById(R.id.seek_find);
            // Both grids share this params object, so they get the same size. At a measured width
            // of 1000, each grid is 955 wide and 300 tall.
            LinearLayout.LayoutParams attacverticalLayout = (LinearLayout.LayoutParams) attac_grid.getLayoutParams();
            attacverticalLayout.width = (int) (DynamicView.dynamicWidth((Activity) mContext) * 0.955);
            attacverticalLayout.height = (int) (DynamicView.dynamicWidth((Activity) mContext) * 0.3);
            attac_grid.setLayoutParams(attacverticalLayout);
            pdf_grid.setLayoutParams(attacverticalLayout);
            // The no-content text is sized the same way at 0.945 × 0.3 of the width, for example
            // 945 by 300.
            DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth((Activity) mContext) * 0.945),
                    (int) (DynamicView.dynamicWidth((Activity) mContext) * 0.3), nocontent);
        }
    }
}
