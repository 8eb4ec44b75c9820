/*
 * Shows file entries (FileProjectDynamic) in a RecyclerView grid, each cell an image with its file
 * name. The adapter itself is the click and long-click listener for every image. It stores the
 * cell position as the image's tag while binding and reads it back when an event arrives. Clicks
 * are forwarded to the ClickUpload callback registered through setClickUpload. Each view holder
 * sizes its image once, from the screen width, so that three square cells fit in a row.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @Description:上传图片列表
 */
public class ContactUpLoadImgItemAdapter extends RecyclerView.Adapter<ContactUpLoadImgItemAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private List<FileProjectDynamic> mList;
    private LayoutInflater inflater;
    private Activity context;

    public ContactUpLoadImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position tag is rewritten on every bind because holders are reused; onClick and
        // onLongClick cast it back to an Integer.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        // An entry with a null url is passed to ImagerLoaderUtil with the defaultproject
        // placeholder. Otherwise fileType 1 shows a fixed icon, and other types let
        // ImageFileIconUtils choose the image from the url.
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
            holder.fileName.setText(mList.get(position).fileName);
        } else {
            if (mList.get(position).fileType == 1) {
                Picasso.with(context).load(R.mipmap.icon_adjunction_nor).into(holder.imageView);
            } else {
                ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
            }

            holder.fileName.setText(mList.get(position).fileName);
        }
    }

    @Override
    public int getItemCount() {
        // mList must not be null. It is read by reference, so the adapter has to be notified after
        // the list changes.
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Clicks are dropped while no ClickUpload is registered.
        if (clickUpload != null) {
            clickUpload.click(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (Integer) v.getTag();
        if (mList.get(position).fileType == 1) {
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView fileName;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.indiv_img);
            fileName = (TextView) view.findViewById(R.id.file_name);
            // Cell width is the screen width minus one dip2px(10) and two dip2px(5) gaps, divided
            // by three. For example, with a width of 1080 and dip2px giving 30 and 15, (1080 - 30
            // - 30) / 3 = 340. The same value is used for the height, so each image is square.
            int imgwidthx = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(imgwidthx, imgwidthx);
            // Right and bottom margins of dip2px(5) separate neighbouring cells.
            vl.rightMargin = Utils.dip2px(context, 5);
            vl.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(vl);
        }
    }

    private ClickUpload clickUpload;

    public interface ClickUpload {
        void click(int position);
    }

    public void setClickUpload(ClickUpload clickUpload) {
        this.clickUpload = clickUpload;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
