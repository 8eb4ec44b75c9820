/*
 * Shows a list of image cells for making a 720° panorama and routes their clicks and name edits
 * back to the host. An item with fileType 1 is an "add" cell that opens a multi-image selector for
 * result with request code 732. Every other item shows a local-file thumbnail, a delete button, an
 * editable name and, when isProportion is 0, a format hint. The adapter is itself the click and
 * long-click listener for every cell and finds the item through the position stored in each view's
 * tag. Deletes and name edits go to the ImgDelete callback set through setImgDelete; the adapter
 * never changes mList itself.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Make720PanoramaImgItemAdapter extends RecyclerView.Adapter<Make720PanoramaImgItemAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private Activity context;
    private List<FileProjectDynamic> mList;
    private LayoutInflater inflater;
    private ImgDelete imgDelete;

    public Make720PanoramaImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the item root's layout_ attributes from XML are not applied, and
        // RecyclerView supplies default layout params.
        return new ViewHolder(inflater.inflate(R.layout.mine_panorama_make720panorama_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Tags are rewritten on every bind, so a recycled view always carries its current position
        // for the shared listener.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);

        holder.delView.setTag(position);
        holder.delView.setOnClickListener(this);
        // fileType 1 marks the "add" cell: it gets a fixed add icon and a plain label instead of a
        // thumbnail, a delete button and an editable name.
        if (mList.get(position).fileType == 1) {
            holder.delView.setVisibility(View.GONE);
            holder.format_hint_tx.setVisibility(View.GONE);
            // A "res" scheme URI whose path is the resource id, so the drawee loads the mipmap
            // from app resources.
            holder.imageView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.icon_add_picter)).build());
            holder.input_panoramaname_tx.setVisibility(View.VISIBLE);
            holder.input_panoramaname_ed.setVisibility(View.GONE);
        } else {
            holder.input_panoramaname_ed.setVisibility(View.VISIBLE);
            holder.input_panoramaname_tx.setVisibility(View.GONE);
            holder.delView.setVisibility(View.VISIBLE);
            // isProportion 0 shows the format hint on that image; any other value hides it.
            if (mList.get(position).isProportion == 0) {
                holder.format_hint_tx.setVisibility(View.VISIBLE);
            } else {
                holder.format_hint_tx.setVisibility(View.GONE);
            }
            // If the local file at url is gone, the default drawable is shown instead.
            File file = new File(mList.get(position).url);
            DraweeUtils.showThumb(file.exists() ? Uri.fromFile(file) : FileUtils.getUriByResId(R.drawable.default_image), holder.imageView);
        }
        // The tag must be set before setText, because setText fires AttTextWatcher, which reads
        // the tag; set afterwards, onChange would get a recycled view's old position. So binding
        // itself reports each item's fileName through onChange.
        holder.input_panoramaname_ed.setTag(position);
        holder.input_panoramaname_ed.setText(mList.get(position).fileName);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Every clickable view gets an Integer position tag in onBindViewHolder, so this cast
        // holds for all views wired here.
        final int parentPosition = (Integer) v.getTag();
        //删除
        if (v.getId() == R.id.delete_img_simple) {
            if (imgDelete != null) {
                imgDelete.onDelete(parentPosition);
            }
        } else {
            if (mList.get(parentPosition).fileType == 1) {
                // At most 15 images: maxNum is 15 minus the items already present other than one.
                // With 6 items, 15 - 5 = 10 more can be picked, and the value is clamped at 0.
                int maxSize = 15;
                Intent intent = new Intent(context, ImagesSelectorActivity.class);
                int maxNum = maxSize - (mList.size() - 1);
                if (maxNum < 0) {
                    maxNum = 0;
                }
                intent.putExtra("selector_max_image_number", maxNum);
                intent.putExtra("selector_min_image_size", 100 * 1000); // 100k
                intent.putExtra("selector_show_camera", true);
                ArrayList<String> paths = new ArrayList<>();
                // The selector always starts with nothing preselected.
                intent.putStringArrayListExtra("selector_initial_selected_list", paths);

                // Code 732 is the request code that
                // Make720PanoramaViewPagerActivity.onActivityResult checks before rebroadcasting
                // the selection.
                context.startActivityForResult(intent, 732);
            } else {
                ActionSheetDialog dialog = new ActionSheetDialog(context).builder();
                dialog.setTitle("选择的照片或文件").setCancelable(true).setCanceledOnTouchOutside(true);
                // isPanorama 1 gives a single "全景预览" sheet item that opens panoramaStr in the web
                // view. Any other value gives a plain "预览" item that opens the photo viewer.
                if (mList.get(parentPosition).isPanorama == 1) {
                    dialog.addSheetItem("全景预览", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class).putExtra("title", "全景预览")
                                    .putExtra("path", mList.get(parentPosition).panoramaStr));
                        }
                    }).show();
                } else {
                    dialog.addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Only the photo viewer opens. It gets a one-item list holding this
                            // image's local path, so its start position is 0.
                            List<PicsItems> itemsList = new ArrayList<>();
                            PicsItems picsItems = new PicsItems();
                            picsItems.setImg_url(mList.get(parentPosition).url);
                            itemsList.add(picsItems);
                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            Bundle bun = new Bundle();
                            bun.putInt("position", 0);
                            bun.putString("title", "预览");
                            intent.putExtra("data", bun);
                            intent.putExtra("img_data", (Serializable) itemsList);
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
        // Returning false leaves the long press unconsumed, so releasing it can still trigger
        // onClick on the same view.
        final int parentPosition = (Integer) v.getTag();
        if (mList.get(parentPosition).fileType == 1) {

        } else {

        }
        return false;
    }

    /**
     * Inner, not static, because it uses the adapter's context to size the cell from the screen
     * width.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public View delView;
        public TextView format_hint_tx, input_panoramaname_tx;
        public EditText input_panoramaname_ed;

        public ViewHolder(View convertView) {
            super(convertView);

            // Each holder gets one watcher bound to its own EditText. The watcher reads the
            // field's current tag when it fires, so it stays right after the holder is rebound.
            delView = convertView.findViewById(R.id.delete_img_simple);
            format_hint_tx = convertView.findViewById(R.id.format_hint_tx);
            input_panoramaname_tx = convertView.findViewById(R.id.input_panoramaname_tx);
            input_panoramaname_ed = convertView.findViewById(R.id.input_panoramaname_ed);
            input_panoramaname_ed.addTextChangedListener(new AttTextWatcher(input_panoramaname_ed));
            imageView = convertView.findViewById(R.id.img_simple);

            // The thumbnail is a square one quarter of the width left after 10 dp and two 5 dp
            // gaps. For a 1080 px screen where dip2px gives 10 px per 5 dp and 20 px per 10 dp,
            // (1080 - 20 - 20) / 4 = 260 px.
            int width = DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 4, width / 4);
            layoutParams.rightMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(layoutParams);

            // These casts assume the XML parents are RelativeLayout for the delete view and hint,
            // and LinearLayout for the name views. Changing a parent type in the layout throws
            // ClassCastException here.
            RelativeLayout.LayoutParams delViewParams = (RelativeLayout.LayoutParams) delView.getLayoutParams();
            delViewParams.rightMargin = Utils.dip2px(context, 5);
            delView.setLayoutParams(delViewParams);

            RelativeLayout.LayoutParams formatHintTxParams = (RelativeLayout.LayoutParams) format_hint_tx.getLayoutParams();
            formatHintTxParams.rightMargin = Utils.dip2px(context, 5);
            format_hint_tx.setLayoutParams(formatHintTxParams);

            LinearLayout.LayoutParams inputPanoramanameEdParams = (LinearLayout.LayoutParams) input_panoramaname_ed.getLayoutParams();
            inputPanoramanameEdParams.rightMargin = Utils.dip2px(context, 5);
            inputPanoramanameEdParams.bottomMargin = Utils.dip2px(context, 15);
            input_panoramaname_ed.setLayoutParams(inputPanoramanameEdParams);

            LinearLayout.LayoutParams inputPanoramaNameTxParams = (LinearLayout.LayoutParams) input_panoramaname_tx.getLayoutParams();
            inputPanoramaNameTxParams.rightMargin = Utils.dip2px(context, 5);
            inputPanoramaNameTxParams.bottomMargin = Utils.dip2px(context, 15);

            input_panoramaname_tx.setLayoutParams(inputPanoramaNameTxParams);
        }
    }

    // 在编辑框中输入文字
    private class AttTextWatcher implements TextWatcher {
        /**
         * The watcher keeps its EditText so that afterTextChanged can read that field's position
         * tag.
         */
        EditText input_panoramaname_ed = null;

        public AttTextWatcher(EditText input_panoramaname_ed) {
            this.input_panoramaname_ed = input_panoramaname_ed;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing is reported until a callback is set, and every change, including the setText
            // made during binding, is reported with the full current text.
            if (imgDelete != null) {
                int position = (Integer) input_panoramaname_ed.getTag();
                imgDelete.onChange(position, s.toString());
            }
        }
    }

    public void setImgDelete(ImgDelete imgDelete) {
        this.imgDelete = imgDelete;
    }

    /**
     * The host must update mList and notify the adapter after onDelete; onChange gets the position
     * and the name text after each edit.
     */
    interface ImgDelete {
        void onDelete(int position);

        void onChange(int position, String str);
    }

    /**
     * Ids are the positions themselves, so an item's id changes when an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
