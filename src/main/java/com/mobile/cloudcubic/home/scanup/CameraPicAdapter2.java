/*
 * Shows up to nine images, given as file paths, as numbered thumbnails in a RecyclerView and can
 * overlay an upload-progress badge on a row. Each file is decoded down-sampled on every full bind.
 * A full bind draws the image, numbers it from 1, routes click and long-click to the registered
 * listener and hides the badge. A bind with an integer payload changes only the badge. The set,
 * anim and currentPosition fields are shared across rows, so a single progress animation runs at a
 * time, and the listener has to be registered before a thumbnail is tapped.
 */
package com.mobile.cloudcubic.home.scanup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;

import java.io.File;
import java.util.List;

public class CameraPicAdapter2 extends RecyclerView.Adapter<CameraPicAdapter2.PicViewHolder> {
    private IPicItemClickListener iPicItemClickListener;
    /**
     * File paths of the images. Entries after the ninth are never shown because of the cap in
     * getItemCount.
     */
    private List<String> bitmapList;
    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * Cleared while a progress ring is running and set again by the 100 and -1 payloads. While it
     * is false, a new ring starts only when progress moves to a different row.
     */
    private boolean set = true;
    private AnimationDrawable anim;
    private int currentPosition;

    public CameraPicAdapter2(Context context, List<String> bitmapList) {
        this.bitmapList = bitmapList;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing a null parent leaves the item root's XML layout parameters unapplied, so the
        // layout manager's defaults are used.
        return new PicViewHolder(layoutInflater.inflate(R.layout.home_scanup_pic_item, null));
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {
        // Decoding happens synchronously on the main thread during binding. A path with no file
        // yields null, which leaves the ImageView empty.
        Bitmap bitmap = getBitmap(bitmapList.get(position));
        holder.imageView.setImageBitmap(bitmap);
        // Shows 1-based numbers, so position 0 reads "1".
        holder.numberTv.setText((position + 1) + "");
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iPicItemClickListener.click(position);
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                iPicItemClickListener.longClick(position);
                return true;
            }
        });
        // Holders are recycled, so a full bind removes any badge left from another row's upload.
        holder.progressTv.setVisibility(View.GONE);
        holder.progressTv.setBackgroundDrawable(null);
    }

    /**
     * inSampleSize defaults to 2. Above 209715 bytes it becomes length / 209715, rounded to the
     * nearest whole number and never below 2. For example, 1,000,000 bytes gives 5. A
     * 300,000-byte file gets 2, the same as a file under the threshold gets.
     */
    private Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        File file = new File(path);
        // Returns null without decoding when nothing exists at the path.
        if (file.exists()) {
            int scale = 2;
            long newSize = 209715;
            if (file.length() > newSize) {
                scale = Math.max(scale, (int) (file.length() / (double) newSize + 0.5));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each side is divided by about this factor, so the pixel count falls by about its
            // square. With 2, a 4000x3000 photo decodes to 2000x1500.
            options.inSampleSize = scale;//通过修改inSampleSize修改图片文件的大小
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView hands over an empty list when no payload accompanied the change, and that
        // case is routed to the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // The first payload has to be an Integer. 100 shows the finished badge, -1 hides it,
            // and anything else is shown as a percentage.
            int sum = (int) payloads.get(0);
            if (sum == 100) {
                holder.progressTv.setVisibility(View.VISIBLE);
                holder.progressTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_00000));
                holder.progressTv.setText("完成");
                set = true;
                if (anim != null)
                    anim.stop();
            } else if (sum == -1) {
                holder.progressTv.setVisibility(View.GONE);
                holder.progressTv.setBackgroundDrawable(null);
                set = true;
                if (anim != null)
                    anim.stop();
            } else {
                holder.progressTv.setText(sum + "%");
                // The running ring is kept on the same row, and only the text updates. A fresh
                // ring starts when none is running or when progress has moved to another row.
                if (set || currentPosition != position) {
                    holder.progressTv.setVisibility(View.VISIBLE);
                    holder.progressTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_anim));
                    // The background just set is cast back to AnimationDrawable, which requires
                    // circle_anim to be an animation drawable.
                    anim = (AnimationDrawable) holder.progressTv.getBackground();
                    anim.start();
                    set = false;
                    currentPosition = position;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at nine: 12 paths show 9 rows, 5 paths show 5, and a null list shows
        // none.
        return bitmapList == null ? 0 : bitmapList.size() <= 9 ? bitmapList.size() : 9;
    }

    public void addItemClickListener(IPicItemClickListener iPicItemClickListener) {
        // Keeps a single listener; a later call replaces the earlier one.
        this.iPicItemClickListener = iPicItemClickListener;
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView numberTv;
        private TextView progressTv;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pics_img);
            numberTv = itemView.findViewById(R.id.tv_number);
            progressTv = itemView.findViewById(R.id.tv_progress);
        }
    }

    public interface IPicItemClickListener {
        void click(int position);

        void longClick(int position);
    }

}
