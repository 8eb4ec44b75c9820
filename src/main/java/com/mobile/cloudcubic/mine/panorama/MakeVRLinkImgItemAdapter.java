/*
 * Backs a RecyclerView of image tiles, where each FileProjectDynamic in the shared list becomes
 * one tile. A tile is either an add placeholder (fileType 1) or a picture loaded from a local file
 * path. onBindViewHolder stores the row position as the tag on the image and delete views and
 * registers the adapter itself as their listener. onClick reads that tag back to pick the row and
 * then does one of three things: forwards a delete to the registered ImgDelete, launches the image
 * selector, or shows an action sheet. Picker results return to the hosting Activity under request
 * code 732.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建720全景图的适配器
 */

public class MakeVRLinkImgItemAdapter extends RecyclerView.Adapter<MakeVRLinkImgItemAdapter.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {

    /**
     * The Activity is required, not just a Context, because the picker is started with
     * startActivityForResult and the transition is changed with overridePendingTransition.
     */
    private Activity context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, not copied, so the caller's changes show up here once the
     * adapter is notified.
     */
    private List<FileProjectDynamic> mList;
    /**
     * Stays null until setImgDelete is called; while it is null, taps on the delete icon do
     * nothing.
     */
    private ImgDelete imgDelete;

    public MakeVRLinkImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The id is the position itself, so ids follow the row rather than the item and change when
     * rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A callback that receives the row position taken from the delete view's tag; the adapter
     * never removes anything from mList itself.
     */
    interface ImgDelete {
        void onDelete(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.mine_panorama_make720panorama_item, null));
    }

    /**
     * Tags and listeners are set again on every bind, because recycled holders would otherwise
     * keep the position of whatever row they showed before.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);

        holder.delView.setTag(position);
        holder.delView.setOnClickListener(this);

        // fileType 1 marks the add tile: it has no delete icon and shows a bundled icon through a
        // res-scheme URI instead of a file.
        if (mList.get(position).fileType == 1) {
            holder.delView.setVisibility(View.GONE);
            holder.format_hint_tx.setVisibility(View.GONE);
            holder.imageView.setImageURI((new Uri.Builder()).scheme("res").path(String.valueOf(R.mipmap.icon_add_picter1)).build());
            holder.input_panoramaname_tx.setVisibility(View.GONE);
            holder.input_panoramaname_ed.setVisibility(View.GONE);
        } else {
            // Both the name label and the name field are hidden in both branches, so neither is
            // ever visible in this adapter.
            holder.input_panoramaname_ed.setVisibility(View.GONE);
            holder.input_panoramaname_tx.setVisibility(View.GONE);
            holder.delView.setVisibility(View.VISIBLE);
            holder.format_hint_tx.setVisibility(View.GONE);
            File file = new File(mList.get(position).url);
            // If the path no longer exists on disk, a default drawable is shown instead of
            // failing, so a deleted or moved file still renders a tile.
            Uri uri = file.exists() ? Uri.fromFile(file) : FileUtils.getUriByResId(R.drawable.default_image);
            DraweeUtils.showThumb(uri, holder.imageView);
        }
        // The name is written into the hidden field on every bind, so a recycled holder never
        // keeps another row's text.
        holder.input_panoramaname_ed.setText(mList.get(position).fileName);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the child views once and sizes the image square so that four tiles fit across the
     * screen width.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView format_hint_tx, input_panoramaname_tx;
        public View delView;
        public EditText input_panoramaname_ed;
        public SimpleDraweeView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            delView = convertView.findViewById(R.id.delete_img_simple);
            format_hint_tx = convertView.findViewById(R.id.format_hint_tx);
            input_panoramaname_tx = convertView.findViewById(R.id.input_panoramaname_tx);
            input_panoramaname_ed = convertView.findViewById(R.id.input_panoramaname_ed);
            imageView = convertView.findViewById(R.id.img_simple);

            // The screen width minus one 10-unit gap and two 5-unit gaps (both converted by
            // Utils.dip2px) is split into four. For example, with 1080 px, dip2px(10)=30 and
            // dip2px(5)=15, this gives (1080 - 30 - 30) / 4 = 255.
            int width = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 4;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            layoutParams.rightMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(layoutParams);

            // These casts assume the item layout puts the delete icon and the hint in a
            // RelativeLayout, and the name views in a LinearLayout; a different parent type would
            // throw ClassCastException here.
            RelativeLayout.LayoutParams delLayoutParams = (RelativeLayout.LayoutParams) delView.getLayoutParams();
            delLayoutParams.rightMargin = Utils.dip2px(context, 5);
            delView.setLayoutParams(delLayoutParams);

            RelativeLayout.LayoutParams fLayoutParams = (RelativeLayout.LayoutParams) format_hint_tx.getLayoutParams();
            fLayoutParams.rightMargin = Utils.dip2px(context, 5);
            format_hint_tx.setLayoutParams(fLayoutParams);

            LinearLayout.LayoutParams edLayoutParams = (LinearLayout.LayoutParams) input_panoramaname_ed.getLayoutParams();
            edLayoutParams.rightMargin = Utils.dip2px(context, 5);
            edLayoutParams.bottomMargin = Utils.dip2px(context, 15);
            input_panoramaname_ed.setLayoutParams(edLayoutParams);

            LinearLayout.LayoutParams txLayoutParams = (LinearLayout.LayoutParams) input_panoramaname_tx.getLayoutParams();
            txLayoutParams.rightMargin = Utils.dip2px(context, 5);
            txLayoutParams.bottomMargin = Utils.dip2px(context, 15);
            input_panoramaname_tx.setLayoutParams(txLayoutParams);
        }
    }

    /**
     * Handles taps on both the image and the delete icon, telling them apart by view id, since
     * both use this listener.
     */
    @Override
    public void onClick(View v) {
        // The position comes from the tag set at bind time, so it is only as current as the last
        // bind.
        final int parentPosition = (int) v.getTag();
        if (v.getId() == R.id.delete_img_simple) {
            if (imgDelete != null) {
                imgDelete.onDelete(parentPosition);
            }
        } else {
            // On the add tile, the selector opens straight away with a limit of one image, the
            // camera shown and no preselected images.
            if (mList.get(parentPosition).fileType == 1) {
                Intent intent = new Intent(context, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 1);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                context.startActivityForResult(intent, 732);
            } else {
                // For a picture tile, an action sheet is built that can be cancelled by the back
                // key or by touching outside it.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context).builder().setCancelable(true)
                        .setCanceledOnTouchOutside(true);
                // Panorama tiles get only the first (replace) item, which launches the same
                // selector with the same extras and request code as the add tile.
                if (mList.get(parentPosition).isPanorama == 1) {
                    actionSheetDialog.addSheetItem("更换封面", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(context, ImagesSelectorActivity.class);
                                    intent.putExtra("selector_max_image_number", 1);
                                    intent.putExtra("selector_min_image_size", 100000);
                                    intent.putExtra("selector_show_camera", true);
                                    intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                                    context.startActivityForResult(intent, 732);
                                }
                            }).show();
                } else {
                    // Other tiles get the same replace item here, but show() is deferred until the
                    // second item has also been added.
                    actionSheetDialog.addSheetItem("更换封面", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(context, ImagesSelectorActivity.class);
                                    intent.putExtra("selector_max_image_number", 1);
                                    intent.putExtra("selector_min_image_size", 100000);
                                    intent.putExtra("selector_show_camera", true);
                                    intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                                    context.startActivityForResult(intent, 732);
                                }
                            });
                    actionSheetDialog.addSheetItem("查看大图", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The viewer is given a one-element list holding this tile's
                                    // path, and is opened at index 0 with a preview title.
                                    ArrayList<PicsItems> picsItems = new ArrayList<>();
                                    PicsItems items = new PicsItems();
                                    items.setImg_url(mList.get(parentPosition).url);
                                    picsItems.add(items);
                                    Intent intent = new Intent(context, PhotoViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("position", 0);
                                    bundle.putString("title", "预览");
                                    intent.putExtra("data", bundle);
                                    intent.putExtra("img_data", picsItems);
                                    context.startActivity(intent);
                                    // Passing 0 for both animations makes the viewer appear
                                    // without a transition animation.
                                    context.overridePendingTransition(0, 0);
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Returns false on every path, so a long press is never consumed and the tap listener still
     * decides what happens.
     */
    @Override
    public boolean onLongClick(View v) {
        final int parentPosition = (int) v.getTag();
        if (mList.get(parentPosition).fileType == 1) return false;
        return false;
    }

    /**
     * Registers the delete callback; it can be set or replaced at any time because onClick reads
     * the field on each tap.
     */
    public void setImgDelete(ImgDelete imgDelete) {
        this.imgDelete = imgDelete;
    }
}
