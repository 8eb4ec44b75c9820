/*
 * Shows a list of picture addresses as RecyclerView thumbnails and opens an image viewer when one
 * is tapped. Each bound item loads its thumbnail through ImageFileIconUtils. A tap wraps every
 * address into a FileProjectDynamic and passes the whole set to FileLoaderUtil, with the tapped
 * index, so the viewer can start at that picture. The adapter keeps the caller's list and reads it
 * at bind and tap time.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyReportPicturAdapter extends RecyclerView.Adapter<DailyReportPicturAdapter.DailyPictureHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list;

    public DailyReportPicturAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DailyPictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the size attributes on the item layout's root are not applied as
        // layout params.
        return new DailyPictureHolder(inflater.inflate(R.layout.home_workreport_daily_picture_item,null));
    }

    @Override
    public void onBindViewHolder(DailyPictureHolder holder, final int position) {

        // position is captured as final, so the click opens the index this holder had when it was
        // last bound.
        ImageFileIconUtils.mImageViewMainIcon(context,list.get(position),holder.iv);
        //查看图片
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list is rebuilt on each tap, in the same order, so position still
                // points at the tapped picture.
                List<FileProjectDynamic> lists = new ArrayList<FileProjectDynamic>();
                for(int i = 0; i < list.size(); i ++) {
                    FileProjectDynamic it = new FileProjectDynamic();
                    it.url = list.get(i);
                    lists.add(it);
                }
                FileLoaderUtil.getInstance(context).mFindFile(lists, position, "图片查看");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so onBindViewHolder never reads it.
        return list==null ? 0:list.size();
    }

    public class DailyPictureHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        public DailyPictureHolder(View itemView) {
            super(itemView);
            this.iv = itemView.findViewById(R.id.iv);
        }
    }
}
