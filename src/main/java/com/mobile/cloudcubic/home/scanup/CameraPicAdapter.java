/*
 * Shows a list of in-memory bitmaps as numbered thumbnails in a RecyclerView and can overlay an
 * upload-progress badge on a row. A full bind draws the picture, numbers the row from 1, routes
 * click and long-click to the registered listener and hides the badge. A bind with an integer
 * payload changes only the badge. The fields set, anim and currentPosition are shared by all rows,
 * so one animated progress ring runs at a time. addItemClickListener has to be called before a
 * thumbnail is tapped, because the click handlers call the listener directly.
 */
package com.mobile.cloudcubic.home.scanup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class CameraPicAdapter extends RecyclerView.Adapter<CameraPicAdapter.PicViewHolder> {
    private IPicItemClickListener iPicItemClickListener;
    private List<Bitmap> bitmapList;
    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * True when no progress animation is running. A percent payload starts a new ring only while
     * this is true or when the row differs from currentPosition. The 100 and -1 payloads set it
     * back to true.
     */
    private boolean set = true;
    /**
     * The ring last started on a progress row; it is stopped when that upload finishes or is
     * cleared.
     */
    private AnimationDrawable anim;
    private int currentPosition;

    public CameraPicAdapter(Context context, List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item root's layout parameters from the XML are not applied, and
        // the RecyclerView's layout manager supplies its defaults.
        return new PicViewHolder(layoutInflater.inflate(R.layout.home_scanup_pic_item, null));
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {
        Bitmap bitmap = bitmapList.get(position);
        // Before the view has been laid out, the ImageView reports 0 for width and height, which
        // sends scaleBitmap to its half-size branch.
        holder.imageView.setImageBitmap(scaleBitmap(bitmap,
                holder.imageView.getWidth(), holder.imageView.getHeight()));
        // Numbers rows from 1, so position 0 shows "1".
        holder.numberTv.setText((position + 1) + "");
        // The listener receives the position captured at bind time.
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
        // Holders are reused for other rows, so a full bind clears any badge left over from an
        // earlier upload state.
        holder.progressTv.setVisibility(View.GONE);
        holder.progressTv.setBackgroundDrawable(null);
    }

    /**
     * Returns the bitmap unchanged, at 70% or at 50% per side. The target width and height only
     * choose which of these applies; they are never the output size. For example, a 1000x800
     * bitmap in a 300x300 view gives 700x560. The same bitmap with a width of 0 gives 500x400. A
     * 200x150 bitmap in a 300x300 view is returned unchanged.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix;
        Bitmap newbit = null;
        if (width != 0 && height != 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w > width || h > height) {
                matrix = new Matrix();
                float scaleWidth = (float) (0.7);   //按比例缩小
                float scaleHeight = (float) (0.7);
                matrix.setScale(scaleWidth, scaleHeight);
                // With filter set to true, the downscale is smoothed and a new bitmap is built
                // from the whole source.
                newbit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            } else {
                newbit = bitmap;
            }

        } else {
            matrix = new Matrix();
            float scaleWidth = (float) (0.5);
            float scaleHeight = (float) (0.5);
            matrix.setScale(scaleWidth, scaleHeight);
            newbit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return newbit;
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind, which is what RecyclerView sends when
        // notifyItemChanged was called without a payload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // The first payload is cast to Integer. 100 marks the upload done, -1 hides the badge,
            // and any other value is shown as a percentage.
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
                // A ring already running on the same row is kept, and only its text is refreshed.
                // A new ring is loaded and started when none is running or when progress moves to
                // another row, for example from row 0 at 80% to row 1 at 5%.
                if (set || currentPosition != position) {
                    holder.progressTv.setVisibility(View.VISIBLE);
                    holder.progressTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_anim));
                    // The drawable just set is read back and cast to AnimationDrawable, so
                    // circle_anim has to inflate to one.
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
        // A null list counts as empty.
        return bitmapList == null ? 0 : bitmapList.size();
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void addItemClickListener(IPicItemClickListener iPicItemClickListener) {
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
