/*
 * Shows a grid of file thumbnails for a list of FileProjectDynamic entries, picking each icon from
 * the entry's url through ImageFileIconUtils. Each holder sizes its image as a square derived from
 * the screen width. A tap hands the whole list and the tapped position to FileLoaderUtil for
 * preview.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

public class DailyImageFileAdapter extends RecyclerView.Adapter<DailyImageFileAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Must be non-null, since getItemCount and the bind read it directly.
     */
    private List<FileProjectDynamic> mList;
    private Activity context;
    private LayoutInflater inflater;

    public DailyImageFileAdapter(Activity context, List<FileProjectDynamic> list) {
        this.mList = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent; the holder then sets the image's size itself.
        return new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position tag read back in onClick to know which file was tapped.
        viewHolder.imageView.setTag(i);
        viewHolder.imageView.setOnClickListener(this);
        ImageFileIconUtils.mImageViewMainIcon(context, mList.get(i).url, viewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // The previewer gets the full list and the index of the tapped file.
        FileLoaderUtil.getInstance(context).mFindFile(mList, position, "文件预览");
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            this.imageView =  (ImageView) v.findViewById(R.id.indiv_img);
            // Square thumbnail sized from the screen width minus paddings and margins
            int itemSize = (int) ((DynamicView.dynamicWidth(context) - Utils.dip2px(context,10) - Utils.dip2px(context,5) * 2) / 4.3);
            // If the screen width is 1080 and 10dp and 5dp convert to 30 and 15 pixels, (1080 − 30
            // − 30) / 4.3 ≈ 237.2, cast down to 237 for both width and height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            // 5dp right and bottom margins leave gaps between neighbouring thumbnails.
            params.rightMargin = Utils.dip2px(context,5);
            params.bottomMargin = Utils.dip2px(context,5);
            this.imageView.setLayoutParams(params);
        }
    }
}
