/*
 * Shows a list of image file paths as thumbnails in a RecyclerView, each with a delete icon.
 * Binding decodes the file at the row's position at reduced size. Tapping the delete icon removes
 * that path from the list passed to the constructor, which the adapter shares with its caller, and
 * then redraws every row.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;

import java.lang.ref.SoftReference;
import java.util.List;

public class ReplyPicAdapter extends RecyclerView.Adapter<ReplyPicAdapter.PictureHolder> {

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;


    public ReplyPicAdapter(Context context, List<String> list){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(inflater.inflate(R.layout.home_workreport_daily_reply_pic_item,null));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, final int position) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height, so a 4000×3000 photo becomes a
        // 2000×1500 bitmap, and RGB_565 stores 2 bytes per pixel instead of 4.
        op.inSampleSize =2 ;
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        SoftReference<Bitmap> sr_bm = new SoftReference <Bitmap>(
                BitmapFactory.decodeFile(list.get(position),op));
        Bitmap bitmap = sr_bm.get();
        holder.iv.setImageBitmap(bitmap);
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound; notifyDataSetChanged
                // rebinds every row, so each delete listener is recreated with its row's current
                // index.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public class PictureHolder extends RecyclerView.ViewHolder{

        ImageView iv,deleteIv;

        public PictureHolder(View view) {
            super(view);
            iv=(ImageView)view.findViewById(R.id.iv);
            deleteIv=(ImageView)view.findViewById(R.id.iv_delete);
        }
    }
}
