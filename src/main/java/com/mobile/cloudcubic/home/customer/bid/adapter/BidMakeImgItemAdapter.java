/*
 * Shows a grid of attachment thumbnails from a list of FileProjectDynamic entries. An entry with
 * fileType 1 acts as the add button and the other entries are files. Tapping the add entry opens
 * the image selector for a result with request code 732. Tapping a file opens an action sheet that
 * previews it as a photo, or as a panorama in a web view. The delete icon only passes the position
 * to ImgDelete and leaves the list to the caller. Positions reach every handler through view tags
 * set at bind time.
 */
package com.mobile.cloudcubic.home.customer.bid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BidMakeImgItemAdapter extends RecyclerView.Adapter<BidMakeImgItemAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private List<FileProjectDynamic> mList;
    /**
     * Typed as Activity because the add entry starts the selector with startActivityForResult, and
     * preview calls overridePendingTransition.
     */
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, taps on the delete icon do nothing.
     */
    private ImgDelete imgDelete;

    public BidMakeImgItemAdapter(Activity context, List<FileProjectDynamic> list) {
        this.mList = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public interface ImgDelete {
        void onDelete(int pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout params from the XML are dropped and the
        // RecyclerView supplies its own.
        return new ViewHolder(inflater.inflate(R.layout.home_customer_bid_bidprojectapprovaldefinedadd_file_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        holder.delView.setTag(position);
        holder.delView.setOnClickListener(this);
        // The add entry hides its delete icon and loads its icon through a res: URI built from the
        // drawable's resource id.
        if (mList.get(position).fileType == 1) {
            holder.delView.setVisibility(View.GONE);
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.icon_adjunction_n)).build();
            holder.imageView.setImageURI(uri);
        } else {
            holder.delView.setVisibility(View.VISIBLE);
            File file;
            // The two remote tests use contains, so the domain or the http/https scheme may sit
            // anywhere in the string, and both go to ImageFileIconUtils. Anything else is taken as
            // a local path, and a path with no file behind it shows default_image.
            if (mList.get(position).url.contains(Utils.mIncluteDomain)) {
                ImageFileIconUtils.mImageViewMainIcon(holder.imageView.getContext(), mList.get(position).url, holder.imageView);
            } else if (mList.get(position).url.contains("http://") || mList.get(position).url.contains("https://")) {
                ImageFileIconUtils.mImageViewMainIcon(holder.imageView.getContext(), mList.get(position).url, holder.imageView);
            } else {
                file = new File(mList.get(position).url);
                DraweeUtils.showThumb((file.exists() ? Uri.fromFile(file) : FileUtils.getUriByResId(R.drawable.default_image)), holder.imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes whenever entries before it are added or
        // removed.
        return position;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from bind time. It is final so the sheet listeners below can
        // capture it, and they look the entry up in mList again only when the sheet item is
        // tapped.
        final int parentPosition = (int) v.getTag();
        if (v.getId() == R.id.delete_img_simple) {
            if (imgDelete != null) {
                imgDelete.onDelete(parentPosition);
            }
        } else {
            if (mList.get(parentPosition).fileType == 1) { //添加按钮
                Intent intent = new Intent(context, ImagesSelectorActivity.class);
                // Allows nine picks minus the count of entries other than one, never below 0. With
                // four entries, 9 - 3 = 6 more may be chosen. From eleven entries on, the raw
                // value is negative and is clamped to 0.
                intent.putExtra("selector_max_image_number", (9 - (mList.size() - 1)) < 0 ? 0 : (9 - (mList.size() - 1)));
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                // The chosen paths come back in the Activity's onActivityResult under request code
                // 732, not through this adapter.
                context.startActivityForResult(intent, 732);
            } else {
                ActionSheetDialog dialog = new ActionSheetDialog(context).builder();
                dialog.setTitle("选择的照片或文件").setCancelable(true)
                        .setCanceledOnTouchOutside(true);
                // isPanorama 1 replaces the plain preview with a web view that loads panoramaStr
                // instead of url.
                if (mList.get(parentPosition).isPanorama == 1) { //全景
                    dialog.addSheetItem("全景预览", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class).putExtra("title", "全景预览").putExtra("path", mList.get(parentPosition).panoramaStr));
                        }
                    }).show();
                } else {
                    dialog.addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The viewer gets a one-item list opened at index 0, so only this file
                            // is shown, not the whole grid. overridePendingTransition(0, 0) turns
                            // off the switch animation.
                            List<PicsItems> ivlist = new ArrayList<>();
                            PicsItems item = new PicsItems();
                            item.setImg_url(mList.get(parentPosition).url);
                            ivlist.add(item);
                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 0);
                            bundle.putString("title", "预览");
                            intent.putExtra("data", bundle);
                            intent.putExtra("img_data", (Serializable) ivlist);
                            context.startActivity(intent);
                            context.overridePendingTransition(0, 0);
                        }
                    }).show();
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int pos = (int) v.getTag();
        if (mList.get(pos).fileType == 1) {

        }
        return false;
    }

    public void setImgDelete(ImgDelete imgDelete) {
        this.imgDelete = imgDelete;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View delView;
        public SimpleDraweeView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            delView = convertView.findViewById(R.id.delete_img_simple);
            imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_simple);
            // Each thumbnail is a square whose side is a third of the width from
            // DynamicView.dynamicWidth, after taking off 10dp and two more 10dp gaps. If that
            // width were 1080px and 10dp were 30px, the side would be (1080 - 30 - 60) / 3 =
            // 330px.
            int radiusWith = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 10) * 2) / 3;
            RelativeLayout.LayoutParams mLayoutImg = new RelativeLayout.LayoutParams(radiusWith, radiusWith);
            // Three thumbnails with these 10dp right margins use up the same 30dp that was taken
            // off above.
            mLayoutImg.rightMargin = Utils.dip2px(context, 10);
            mLayoutImg.topMargin = Utils.dip2px(context, 10);
            mLayoutImg.bottomMargin = Utils.dip2px(context, 10);
            imageView.setLayoutParams(mLayoutImg);
        }
    }
}
