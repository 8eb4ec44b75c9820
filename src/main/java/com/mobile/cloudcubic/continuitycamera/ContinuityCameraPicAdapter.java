package com.mobile.cloudcubic.continuitycamera;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.List;

/**
 * @ 图片适配器
 */
public class ContinuityCameraPicAdapter extends RecyclerView.Adapter<ContinuityCameraPicAdapter.PicViewHolder> {
    /**
     * Holds the caller's list reference without copying it, so later changes to that list appear
     * after a notify call; null is allowed and getItemCount reports it as empty.
     */
    private List<String> photoUrl;
    private LayoutInflater layoutInflater;
    /**
     * Stays null until addItemClickListener is called; both click handlers check for null, so taps
     * before then are ignored.
     */
    private ConIPicItemClickListener iPicItemClickListener;//点击事件
    private Context context;

    public ContinuityCameraPicAdapter(Context context, List<String> mList) {
        photoUrl = mList;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(layoutInflater.inflate(R.layout.continuitycamera_continutitycamera_pic_item, null));
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {
        // Both network branches use the same loader call and placeholder; a string matching
        // neither test, such as a plain file path, goes to the local branch.
        if (photoUrl.get(position).contains(Utils.mIncluteDomain)) {
            ImagerLoaderUtil.getInstance(holder.imageView.getContext()).displayMyImage(photoUrl.get(position), holder.imageView, R.drawable.default_image);
        } else if (photoUrl.get(position).contains("http://")) {//网络图片
            ImagerLoaderUtil.getInstance(holder.imageView.getContext()).displayMyImage(photoUrl.get(position), holder.imageView, R.drawable.default_image);
        } else {//本地图片
            File file = new File(photoUrl.get(position));
            // A path whose file no longer exists shows the bundled default image instead of an
            // empty tile.
            DraweeUtils.showThumb(file.exists() ? Uri.fromFile(file) : FileUtils.getUriByResId(R.drawable.default_image),
                    holder.imageView);
        }
        // Evaluated left to right as int addition and then string concatenation, so position 0
        // gives 0 + 1 = 1 and then "1", not "01".
        holder.numberTv.setText(position + 1 + "");
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iPicItemClickListener != null) {
                    // Passes the position captured when this tile was bound.
                    iPicItemClickListener.click(position);
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (iPicItemClickListener != null) {
                    iPicItemClickListener.longClick(position);
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
        //百分比显示
        holder.progressTv.setVisibility(View.GONE);
        // Clears any background along with hiding the label, so a reused tile never shows progress
        // styling.
        holder.progressTv.setBackgroundDrawable(null);
    }

    @Override
    public int getItemCount() {
        return photoUrl == null ? 0 : photoUrl.size();
    }

    /**
     * Caches the image, number and progress views once per inflated tile, so binding does no view
     * lookups.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private TextView numberTv, progressTv;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gallery_item_img);
            //照片排序数
            numberTv = itemView.findViewById(R.id.tv_number);
            //百分比显示
            progressTv = itemView.findViewById(R.id.tv_progress);

        }
    }


    /**
     * 照片点击事件
     */
    public void addItemClickListener(ConIPicItemClickListener iPicItemClickListener) {
        this.iPicItemClickListener = iPicItemClickListener;
    }


    /**
     * click receives the tapped tile's adapter position, and longClick receives it on a long
     * press.
     */
    public interface ConIPicItemClickListener {
        public void click(int position);


        public void longClick(int position);

    }
}
