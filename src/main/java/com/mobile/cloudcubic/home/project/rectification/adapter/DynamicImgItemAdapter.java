/*
 * Shows a list of file records as square thumbnails laid out three per row, each with an optional
 * overlay badge and a file-name caption. onBindViewHolder loads the thumbnail from the record's
 * url and picks the badge. The panorama flag takes priority over an ".mp4" url. It also stores the
 * row position as the image view's tag. onClick reads that tag back. For a panorama it opens the
 * panorama page with the record's panoramaStr and shareTitle; for anything else it hands the whole
 * list and the position to FileLoaderUtil for preview. Each ViewHolder works out its square side
 * length once, from the screen width and dimension resources.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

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
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

/**
 * 动态适配器
 */

public class DynamicImgItemAdapter extends RecyclerView.Adapter<DynamicImgItemAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * Held by reference and read directly by getItemCount and onClick, so it must not be null.
     */
    private List<FileProjectDynamic> mList;
    /**
     * An Activity is needed because clicks start activities from it; the ViewHolder also reads
     * screen metrics and dimensions through it.
     */
    private Activity context;

    public DynamicImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DynamicImgItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout parameters from the XML, so the
        // image sizing is set explicitly in the ViewHolder instead.
        View view = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
        DynamicImgItemAdapter.ViewHolder viewHolder = new DynamicImgItemAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DynamicImgItemAdapter.ViewHolder holder, int position) {
        // The position is rewritten on every bind because holders are recycled; the adapter is the
        // one shared click listener and finds the record only through this tag.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        // The panorama flag is tested first, so a panorama record whose url contains ".mp4" still
        // gets the panorama badge; the ".mp4" test matches anywhere in the url, not just at the
        // end.
        if (mList.get(position).isPanorama == 1) {
            holder.panoramaView.setVisibility(View.VISIBLE);
            holder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
        } else if (mList.get(position).url.contains(".mp4")) {
            holder.panoramaView.setVisibility(View.VISIBLE);
            holder.panoramaView.setBackgroundResource(R.mipmap.icon_video_preview);
        } else {
            // The badge is hidden explicitly, otherwise a recycled holder would keep the badge of
            // its previous record.
            holder.panoramaView.setVisibility(View.GONE);
        }
        holder.fileName.setText(mList.get(position).fileName);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // This uses the same isPanorama == 1 test as binding, so only panorama-badged items open
        // the web view; video items fall through to the preview branch.
        if (mList.get((Integer) v.getTag()).isPanorama == 1) {
            context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class)
                    .putExtra("path", mList.get((Integer) v.getTag()).panoramaStr)
                    .putExtra("title", mList.get((Integer) v.getTag()).shareTitle));
        } else {
            // Every non-panorama record, including ".mp4" videos, is previewed through
            // FileLoaderUtil, which gets the full list plus the index so it can show the clicked
            // file in context.
            int position = (Integer) v.getTag();
            //非全景文件，进入预览界面
            FileLoaderUtil.getInstance(context).mFindFile(mList, position, "详情预览");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View panoramaView;
        public TextView fileName;

        public ViewHolder(View convertView) {
            super(convertView);
            panoramaView = convertView.findViewById(R.id.panorama_view);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            fileName = (TextView) convertView.findViewById(R.id.file_name);
            /**
             * 每一行3张图片，根据屏幕宽度减去左右边距和中间空隙计算图片边长
             */
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int gridLeft = (int) context.getResources().getDimension(R.dimen.grid_left);
            int gridRight = (int) context.getResources().getDimension(R.dimen.grid_right);
            int gridH = (int) context.getResources().getDimension(R.dimen.grid_h);
            // Worked example: with width 1080, follow_up_w 120, gridLeft 30, gridRight 30 and
            // gridH 15, the side is (1080 - 120 - 30 - 30 - 30) / 3 = 290; integer division drops
            // any remainder pixels.
            int imgLong = (width - (int) context.getResources().getDimension(R.dimen.follow_up_w) - gridLeft - gridRight - gridH * 2) / 3;
            /**
             * 作为子项的图片，应该设为正方形，故宽高都设为imglong即可
             */
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgLong, imgLong);
            // Each image's right margin is gridLeft, which spaces the three squares inside a row.
            params.rightMargin = gridLeft;
            imageView.setLayoutParams(params);
            /**
             * 全景图标重叠在图片上，右边距与图片保持一致
             */
            RelativeLayout.LayoutParams panoramaParams = (RelativeLayout.LayoutParams) panoramaView.getLayoutParams();
            // The cast requires the panorama view's parent in the item layout to be a
            // RelativeLayout.
            panoramaParams.rightMargin= gridLeft;
            panoramaView.setLayoutParams(panoramaParams);
        }
    }
}
