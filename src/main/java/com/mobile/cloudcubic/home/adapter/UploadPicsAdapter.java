/*
 * Lists groups of cached pictures waiting for upload, one PicsFile per row, each with a project
 * name, a summary line and a thumbnail. The thumbnail comes from the file at picsImgStr when that
 * file exists, and otherwise from the default image resource. Tapping the thumbnail wraps each of
 * the group's file paths in a PicsItems and opens UploadPhotoActivity to preview them starting
 * from the first picture.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.photo.UploadPhotoActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上传图片
 */
public class UploadPicsAdapter extends BaseAdapter {

    private ArrayList<PicsFile> picsFiles;
    private int resourceId;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference and must not be null, and each entry needs a non-null filePath
     * list, as getView reads its size.
     */
    public UploadPicsAdapter(Context context,int sudokuItem,ArrayList<PicsFile> uploadPics){
        this.resourceId = sudokuItem;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.picsFiles = uploadPics;
    }

    @Override
    public int getCount() {
        return picsFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null){
            convertView = inflater.inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.pics = convertView.findViewById(R.id.uploadpics_img);
            viewHolder.projectNameTx = convertView.findViewById(R.id.project_name_tx);
            viewHolder.fileSize = convertView.findViewById(R.id.file_size);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.projectNameTx.setText(picsFiles.get(position).projectNameStr);
        // The summary joins name, picture count and size with three spaces, so name "a", three
        // paths and size "1MB" read "a   3张   1MB".
        viewHolder.fileSize.setText(picsFiles.get(position).nameStr + "   " + picsFiles.get(position).filePath.size() + "张" + "   " +picsFiles.get(position).fileSize);
        // A null path and a path to a missing file both fall back to the default image.
        if (picsFiles.get(position).picsImgStr == null){
            DraweeUtils.showThumb(FileUtils.getUriByResId(R.drawable.default_image), viewHolder.pics);
        } else {
            File file = new File(picsFiles.get(position).picsImgStr);
            Uri uri = file.exists() ? Uri.fromFile(file) : FileUtils.getUriByResId(R.drawable.default_image);
            DraweeUtils.showThumb(uri, viewHolder.pics);
        }
       // A new listener is set on every bind so that it captures this call's position, replacing
       // the one a recycled view carried.
       viewHolder.pics.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ArrayList<PicsItems> itemsList = new ArrayList<>();
               // Each path becomes one PicsItems with only its image url set, kept in list order.
               for (int i  = 0; i < picsFiles.get(position).filePath.size(); i++){
                   PicsItems items = new PicsItems();
                   items.setImg_url(picsFiles.get(position).filePath.get(i));
                   itemsList.add(items);
               }
               // Uses the view's context, since the adapter keeps no context of its own.
               Intent intent = new Intent(viewHolder.pics.getContext(), UploadPhotoActivity.class);
               Bundle bundle = new Bundle();
               // The preview starts at the first picture whichever row was tapped; the row only
               // decides which group is shown.
               bundle.putInt("position", 0);
               bundle.putString("title", "缓存图片预览");
               intent.putExtra("data", bundle);
               // An ArrayList goes in through the Serializable overload of putExtra, so every
               // PicsItems must be serializable.
               intent.putExtra("img_data", itemsList);
               viewHolder.pics.getContext().startActivity(intent);
           }
       });
        return convertView;
    }

    class ViewHolder implements Serializable {
        SimpleDraweeView pics;
        TextView projectNameTx,fileSize;
    }
}
