/*
 * Binds a list of PicsItems to picture cells, using the compact or the normal item layout
 * depending on the small flag given to the constructor. Tapping an item with isPanorama == 1 opens
 * Make720FindWebViewNewActivity with that item's panoramaStr and shareTitle. Tapping any other
 * item gathers the URLs of all items into FileProjectDynamic entries and passes them, together
 * with the tapped index, to FileLoaderUtil for preview. Each cell shows the panorama badge and the
 * file name only when they apply.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowPictureAdapter extends RecyclerView.Adapter<FollowPictureAdapter.FollowPictureHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<PicsItems> imageRows;
    /**
     * Stays false with the two-argument constructor, which selects the normal item layout.
     */
    private boolean smallIs = false;

    public class FollowPictureHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;
        Space leftSpace;
        public View panoramaView;
        public TextView fileName;

        public FollowPictureHolder(View itemView) {
            super(itemView);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
            leftSpace = (Space) itemView.findViewById(R.id.space_left);
            panoramaView = itemView.findViewById(R.id.panorama_view);
            fileName = itemView.findViewById(R.id.file_name);
        }
    }

    public FollowPictureAdapter(Context context, List<PicsItems> stringList) {
        this.context = context;
        this.imageRows = stringList;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Passing small as true makes onCreateViewHolder use home_picture_follow_item_small.
     */
    public FollowPictureAdapter(Context context, List<PicsItems> stringList, boolean small) {
        this.context = context;
        this.imageRows = stringList;
        layoutInflater = LayoutInflater.from(context);
        this.smallIs = small;
    }

    @Override
    public FollowPictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (smallIs) {
            return new FollowPictureHolder(layoutInflater.inflate(R.layout.home_picture_follow_item_small, null));
        }
        return new FollowPictureHolder(layoutInflater.inflate(R.layout.home_follow_picture_item, null));
    }

    @Override
    public void onBindViewHolder(FollowPictureHolder holder, final int position) {
        ImageFileIconUtils.mImageViewMainIcon(context, imageRows.get(position).getImg_url(), holder.pictureIv);
        holder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageRows.get(position).isPanorama == 1) {
                    context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class)
                            .putExtra("path", imageRows.get(position).panoramaStr)
                            .putExtra("title", imageRows.get(position).shareTitle));
                } else {
                    // Every item goes into the preview list, panoramas included, so the tapped
                    // position lines up; e.g. tapping the third of five items passes 5 URLs with
                    // start index 2.
                    List<FileProjectDynamic> fileProjectDynamicList = new ArrayList<>();
                    for (int i = 0; i < imageRows.size(); i++) {
                        FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                        fileProjectDynamic.url = imageRows.get(i).getImg_url();
                        fileProjectDynamicList.add(fileProjectDynamic);
                    }
                    FileLoaderUtil loaderUtil=FileLoaderUtil.getInstance(context);
                    loaderUtil.mFindFile(fileProjectDynamicList,position,"详情预览");
                }
            }
        });
        // The left spacer is shown only before the first item.
        if (position == 0) {
            holder.leftSpace.setVisibility(View.VISIBLE);
        } else {
            holder.leftSpace.setVisibility(View.GONE);
        }
        if (imageRows.get(position).isPanorama == 1) {
            holder.panoramaView.setVisibility(View.VISIBLE);
            holder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
        } else {
            holder.panoramaView.setVisibility(View.GONE);
        }
        // Items with an empty or null title hide the name label.
        if (TextUtils.isEmpty(imageRows.get(position).getTitle())) {
            holder.fileName.setVisibility(View.GONE);
        } else {
            holder.fileName.setVisibility(View.VISIBLE);
            holder.fileName.setText(imageRows.get(position).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return imageRows == null ? 0 : imageRows.size();
    }
}
