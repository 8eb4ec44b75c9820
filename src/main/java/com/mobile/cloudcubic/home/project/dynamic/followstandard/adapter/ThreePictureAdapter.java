/*
 * Shows a preview grid of picture URLs, capped at three cells, and loads each one through
 * ImageFileIconUtils. Tapping any cell wraps every URL in the list, not just the first three, into
 * FileProjectDynamic entries. It then hands those entries to FileLoaderUtil together with the
 * tapped position.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.util.Log;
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

/**
 * 标准项中预览三张图片
 */

public class ThreePictureAdapter extends RecyclerView.Adapter<ThreePictureAdapter.PictureHolder> {
    /**
     * Set only by the three-argument constructor; otherwise it stays false.
     */
    private boolean checkAllPic = false;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> stringList;

    public ThreePictureAdapter(Context context, List<String> stringList) {
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
    }

    public ThreePictureAdapter(Context context, List<String> stringList,boolean checkAllPic) {
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
        this.checkAllPic = checkAllPic;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML layout parameters of the item root are not
        // applied.
        PictureHolder pictureHolder = new PictureHolder(layoutInflater.inflate(R.layout.home_customer_picture_item,null));
        return pictureHolder;
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, final int position) {
        Log.e("picture","onBindViewHolder: "+this.stringList.get(position));
        ImageFileIconUtils.mImageViewMainIcon(this.context,this.stringList.get(position),holder.pictureIv);
        holder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time from the current stringList. Only positions 0 to 2 are ever
                // shown, so the tapped position refers to the same URL in this full list.
                List<FileProjectDynamic> fileProjectDynamicList = new ArrayList<>();
                for(int i = 0;i < stringList.size() ; i++){
                    FileProjectDynamic temp = new FileProjectDynamic();
                    temp.url = stringList.get(i);
                    fileProjectDynamicList.add(temp);
                }
                FileLoaderUtil.getInstance(ThreePictureAdapter.this.context).mFindFile(fileProjectDynamicList,position,"图片查看");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at three: e.g. five URLs give 3 cells, two give 2, and a null list gives
        // 0.
        if(this.stringList != null&&this.stringList.size()>3){
            return 3;
        }
        return this.stringList == null ? 0 : this.stringList.size();
    }

    /**
     * Holds the single image view of each grid cell.
     */
    public class PictureHolder extends RecyclerView.ViewHolder{
        ImageView pictureIv;


        public PictureHolder(View itemView) {
            super(itemView);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
