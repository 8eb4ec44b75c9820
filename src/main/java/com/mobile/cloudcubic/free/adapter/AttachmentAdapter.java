/*
 * Binds attachment categories to a RecyclerView, with each row pairing a name and an image picker
 * view for up to 9 images. Tapping a row's camera icon records that row in currentPosition and
 * offers continuous capture or album selection. Both are started from AddAttachmentActivity with
 * request code 732 and the row's current images preselected. The picker's change listener writes
 * the new image list back into the entity, so getList returns the edited data. A bind with a
 * payload only refreshes the images, and in edit mode (isEdit 1) rows without images are
 * collapsed.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.free.staff.AddAttachmentActivity;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {
    private List<AttachmentEntity> picsDataList;
    private Context context;
    /**
     * When 1, rows whose entity has no images are collapsed on each bind.
     */
    private int isEdit;
    /**
     * Row whose camera icon was tapped last; stays 0 until the first tap.
     */
    private int currentPosition;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView attachmentTx;
        ImageSelectViewResult imageSelectView;
        /**
         * Entity this holder last loaded images for, compared in the full bind so a picker that
         * already shows them is not reset.
         */
        AttachmentEntity boundEntity;

        public ViewHolder(View view) {
            super(view);
            attachmentTx = view.findViewById(R.id.attachment_tx);
            imageSelectView = view.findViewById(R.id.imgage_select_view);
        }


        /**
         * GONE alone keeps the row's layout params, so the size is also set to 0, and showing
         * restores wrap-content height and full width. The params are RecyclerView.LayoutParams
         * because onCreateViewHolder inflates with the parent.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    public AttachmentAdapter(Context context, List<AttachmentEntity> picsDataList, int isEdit) {
        this.isEdit = isEdit;
        this.picsDataList = picsDataList;
        this.context = context;
    }

    @Override
    public AttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.free_staff_addattachment_item, parent, false);
        return new AttachmentAdapter.ViewHolder(view);
    }

    // 使用局部刷新
    @Override
    public void onBindViewHolder(AttachmentAdapter.ViewHolder holder, int position, List<Object> payloads) {
        // Runs for both full and partial binds. For example, isEdit 1 with 0 images hides the row,
        // while any other isEdit leaves visibility untouched.
        if (isEdit == 1) {
            if (picsDataList.get(position).imageRows.size() == 0) {
                holder.setVisibility(false);
            } else {
                holder.setVisibility(true);
            }
        }

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A payload bind only swaps in the entity's current images and keeps the name, icon
            // and listeners from the last full bind.
            holder.imageSelectView.setResults(picsDataList.get(position).imageRows);
        }
    }

    @Override
    public void onBindViewHolder(final AttachmentAdapter.ViewHolder holder, final int position) {
        final AttachmentEntity entity = picsDataList.get(position);
        holder.attachmentTx.setText(entity.name);

        // The tag holds the state last pushed into this view. Results are reset only when the
        // holder was bound to another entity or the entity's state differs, e.g. state "a" with
        // tag "a" on the same entity keeps the view's current images. A null state compares as "".
        String st = entity.state == null ? "" : entity.state;
        Object tag = holder.imageSelectView.getTag() != null ? holder.imageSelectView.getTag() : "";
        boolean equals = holder.boundEntity == entity && st.equals(tag);

        if (!equals) {
            holder.imageSelectView.setResults(picsDataList.get(position).imageRows);
            // The raw state, possibly null, is stored, and the next bind reads a null tag as "",
            // which matches a null state.
            holder.imageSelectView.setTag(entity.state);
            holder.boundEntity = entity;
        }

        //0可编辑 1不可编辑
        if (entity.showType == 1) {
            // showType 1 hides the add icon; any other value shows it.
            holder.imageSelectView.setImageIconGone(View.GONE);
        } else {
            holder.imageSelectView.setImageIconGone(View.VISIBLE);
        }

        holder.imageSelectView.setImageIcon(R.mipmap.icon_adjunction_nor);
        holder.imageSelectView.clearMargin();
        holder.imageSelectView.setGridNum(9);
        holder.imageSelectView.clearStyle(R.color.trans);
        // The listener and the position it captures are replaced on every full bind.
        holder.imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Recorded before the dialog opens, so getCurrentPosition names this row while
                // either picker is open.
                currentPosition = position;
                // The title counts the images already chosen; for example, 3 images show "[3/9]".
                new ActionSheetDialog(context) //照片来源
                        .builder().setTitle("选择照片来源[" + holder.imageSelectView.getResults().size() + "/9]")
                        .setCancelable(true).setCanceledOnTouchOutside(true)
                        //连续拍照
                        .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Sets a limit of 9 images and a minimum size of 100 * 1000 =
                                // 100000, with the row's current images as the initial selection.
                                // The context must be an AddAttachmentActivity, or the cast throws
                                // ClassCastException.
                                Intent intent = new Intent(context, ContinuityCameraNewActivity.class);
                                intent.putExtra("selector_max_image_number", 9);
                                intent.putExtra("selector_min_image_size", 100 * 1000);
                                intent.putExtra("selector_show_camera", true);
                                intent.putStringArrayListExtra("selector_initial_selected_list", holder.imageSelectView.getResults());
                                ((AddAttachmentActivity) context).startActivityForResult(intent, 732);
                            }
                        })
                        .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Uses the same extras and request code 732 as continuous capture,
                                // so the two sources cannot be told apart by request code.
                                Intent intent = new Intent(context, ImagesSelectorActivity.class);
                                intent.putExtra("selector_max_image_number", 9);
                                intent.putExtra("selector_min_image_size", 100 * 1000);
                                intent.putExtra("selector_show_camera", true);
                                intent.putStringArrayListExtra("selector_initial_selected_list", holder.imageSelectView.getResults());
                                ((AddAttachmentActivity) context).startActivityForResult(intent, 732);
                            }
                        }).show();
            }
        });

        holder.imageSelectView.setonPicListChange(new ImageSelectViewResult.onPicListChange() {
            @Override
            public void change(ArrayList<String> results) {
                // The picker's list replaces imageRows, and set writes the same entity back at the
                // position captured at bind time.
                entity.imageRows = results;
                picsDataList.set(position, entity);
            }
        });
    }

    /**
     * Returns the adapter's own list, which holds the image lists written back by the change
     * listeners.
     */
    public List<AttachmentEntity> getList() {
        return picsDataList;
    }

    @Override
    public int getItemCount() {
        return picsDataList.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
