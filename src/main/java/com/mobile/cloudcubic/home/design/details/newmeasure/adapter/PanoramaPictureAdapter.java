/*
 * Shows FileProjectDynamic pictures in a RecyclerView and marks panorama entries with an overlay
 * icon. Tapping an entry with isPanorama equal to 1 opens Make720FindWebViewNewActivity, passing
 * the entry's panoramaStr as "path" and shareTitle as "title". Tapping any other entry hands the
 * whole list and the tapped index to FileLoaderUtil.mFindFile.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

public class PanoramaPictureAdapter extends RecyclerView.Adapter<PanoramaPictureAdapter.PictureHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<FileProjectDynamic> stringList;

    public PanoramaPictureAdapter(Context context, List<FileProjectDynamic> stringList) {
        this.context = context;
        this.stringList = stringList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup viewGroup, int postion) {
        return new PictureHolder(layoutInflater.inflate(R.layout.home_design_details_measure_detail_item, null));
    }

    @Override
    public void onBindViewHolder(PictureHolder pictureHolder, final int i) {
        ImageFileIconUtils.mImageViewMainIcon(context, stringList.get(i).url, pictureHolder.pictureIv);
        // Only the value 1 counts as a panorama. The overlay's visibility is set in both branches
        // because holders are reused, and a reused holder could otherwise keep the previous
        // entry's overlay.
        if (stringList.get(i).isPanorama == 1) {
            pictureHolder.panoramaView.setVisibility(View.VISIBLE);
            pictureHolder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
        } else {
            pictureHolder.panoramaView.setVisibility(View.GONE);
        }
        // The click listener captures the bound index i and reads the entry from the list again at
        // tap time, rather than holding a copy of the entry.
        pictureHolder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stringList.get(i).isPanorama == 1) {
                    context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class).putExtra("path", stringList.get(i).panoramaStr).putExtra("title", stringList.get(i).shareTitle));
                } else {
                    // The whole list is passed along with the tapped index, not just the single
                    // file.
                    FileLoaderUtil.getInstance(context).mFindFile(stringList, i, "图片查看");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return stringList == null ? 0 : stringList.size();
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;
        public View panoramaView;

        public PictureHolder(View itemView) {
            super(itemView);
            panoramaView = itemView.findViewById(R.id.panorama_view);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
