/*
 * Binds a list of image URL strings to a RecyclerView, with one home_material_remarkpicture_item
 * cell per URL. Each cell hands its URL and a fallback drawable to ImageFileIconUtils. Tapping a
 * cell wraps every URL in a FileProjectDynamic and passes that list, along with the tapped index,
 * to FileLoaderUtil.mFindFile for preview.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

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

/*图片*/
public class RemarkPictureAdapter extends RecyclerView.Adapter<RemarkPictureAdapter.ViewHolder> {
    private Context context;
    private List<String> urlList;

    public RemarkPictureAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_material_remarkpicture_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageFileIconUtils.mImageViewMainIcon(context, urlList.get(position), holder.imageView, R.drawable.icon_nocenten_img);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview list is rebuilt from urlList on each tap, in the same order, so the
                // bound position points at the tapped image. For example, with three URLs and the
                // second one tapped, a three-item list and index 1 are passed.
                List<FileProjectDynamic> fileProjectDynamicList = new ArrayList<>();
                for (int i = 0; i < urlList.size(); i++) {
                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                    fileProjectDynamic.url = urlList.get(i);
                    fileProjectDynamicList.add(fileProjectDynamic);
                }
                FileLoaderUtil.getInstance(context).mFindFile(fileProjectDynamicList, position, "详情预览");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return urlList == null ? 0 : urlList.size();
    }

    /**
     * Holds the cell's single ImageView, which is looked up once per created cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
