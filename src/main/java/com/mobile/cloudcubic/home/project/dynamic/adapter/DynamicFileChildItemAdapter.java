/*
 * Shows a project update's attached files as square thumbnail cells in a RecyclerView and opens a
 * viewer when one is tapped. onBindViewHolder stores each cell's adapter position as the image
 * view's tag and registers the adapter itself as the click listener, so the single onClick
 * recovers the tapped entry from that tag. Panorama entries open a web view activity with the
 * entry's panorama path and title; any other entry hands a url-only copy of the whole list to
 * FileLoaderUtil for paged preview starting at the tapped index.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicFileChildItemAdapter extends RecyclerView.Adapter<DynamicFileChildItemAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied: changes the caller makes to this list reach the adapter, but
     * show on screen only after the caller notifies it.
     */
    private List<FileProjectDynamic> mList;

    public DynamicFileChildItemAdapter(Activity context, List<FileProjectDynamic> mImages) {
        this.mList = mImages;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops any layout params declared on the item's root; the
        // holder sets the image size explicitly instead.
        return new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position tag is the only link between a tapped view and its entry; it is rewritten
        // on every bind because holders are recycled across positions.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView, R.mipmap.icon_upload_pictures_nor);
        // isPanorama == 1 wins: a panorama whose url also contains ".mp4" still gets the panorama
        // badge. Otherwise any url containing ".mp4" anywhere gets the video badge and all others
        // hide it. Every branch sets visibility so a recycled holder never keeps a stale badge.
        if (mList.get(position).isPanorama == 1) {
            holder.panoramaView.setVisibility(View.VISIBLE);
            holder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
        } else {
            if(mList.get(position).url.contains(".mp4")){
                holder.panoramaView.setVisibility(View.VISIBLE);
                holder.panoramaView.setBackgroundResource(R.mipmap.icon_video_preview);
            }else{
                holder.panoramaView.setVisibility(View.GONE);
            }

        }
        // The file name label is hidden for every cell, so only the thumbnail and badge show.
        holder.fileName.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView fileName;
        public View panoramaView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            fileName = (TextView) convertView.findViewById(R.id.file_name);
            panoramaView = convertView.findViewById(R.id.panorama_view);
            // Cell side is a quarter of the width left after the follow-up column, both grid
            // margins and two horizontal gaps. Example: 1080 px screen, followUpW 120, gridLeft
            // and gridRight 30, gridH 15 gives (1080 - 120 - 30 - 30 - 30) / 4 = 870 / 4 = 217
            // after integer truncation.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int gridLeft = (int) context.getResources().getDimension(R.dimen.grid_left);
            int gridRight = (int) context.getResources().getDimension(R.dimen.grid_right);
            int gridH = (int) context.getResources().getDimension(R.dimen.grid_h);
            int followUpW = (int) context.getResources().getDimension(R.dimen.follow_up_w);
            int myWidth = (screenWidth - followUpW - gridLeft - gridRight - gridH * 2) / 4;
            // Same value for width and height keeps the cell square; the
            // RelativeLayout.LayoutParams type requires the image's parent in the item layout to
            // be a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, myWidth);
            imageView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in onBindViewHolder; the cast fails if any other tag
        // was placed on the view.
        if (mList.get(((Integer) v.getTag())).isPanorama == 1) {
            context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class).putExtra("path", mList.get((Integer) v.getTag()).panoramaStr).putExtra("title", mList.get((Integer) v.getTag()).shareTitle));
        } else {
            int index = ((Integer) v.getTag());
            // Every entry, panoramas included, is copied in list order, so index still points at
            // the tapped item in fList. Only url is filled, resolved through
            // Utils.getImageFileUrl.
            List<FileProjectDynamic> fList = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                FileProjectDynamic mData = new FileProjectDynamic();
                mData.url = Utils.getImageFileUrl(mList.get(i).url);
                fList.add(mData);
            }
            FileLoaderUtil.getInstance(context).mFindFile(fList, index, "文件预览");
        }
    }
}
