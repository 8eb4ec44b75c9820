/*
 * Shows one row per AttachmentEntity: its name plus an image-picker grid capped at 9 images. The
 * camera button opens an action sheet that starts either a continuous-camera screen or a gallery
 * selector. Either one is started for a result on the host AddAttachmentActivity, and
 * currentPosition records which row asked. getCurrentPosition exposes that row and getList exposes
 * the backing list. Edits made inside the grid are written into the entity's imageRows through the
 * change listener. An update carrying a payload only pushes imageRows to the grid and skips the
 * full bind.
 */
package com.mobile.cloudcubic.home.customer.bid.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

/**
 * 附件adapter
 */
public class BidAttachmentAdapter extends RecyclerView.Adapter<BidAttachmentAdapter.ViewHolder> {

    /**
     * The same list object given by the caller and returned by getList, so changes made here are
     * seen through both.
     */
    private List<AttachmentEntity> picsDataList;
    private Context context;
    private int currentPosition;//点击图片的下标
    /**
     * When 1, rows whose entity has no images are collapsed on every bind.
     */
    private int isEdit;

    public BidAttachmentAdapter(Context context, List<AttachmentEntity> picsDataList, int isEdit) {
        this.isEdit = isEdit;
        this.picsDataList = picsDataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_customer_bid_bidprojectapprovaldefinedadd_attachment_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {

        //适用于编辑
        if (isEdit == 1) {
            // This check runs before both bind paths, so full and payload updates both re-check
            // it. imageRows must be non-null.
            if (picsDataList.get(position).imageRows.size() == 0) {
                holder.setVisibility(false);
            } else {
                holder.setVisibility(true);
            }
        }

        // An empty payload list means a full rebind. Any payload only resets the grid images and
        // keeps the name, listeners and style from the earlier bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.imageSelectView.setResults(picsDataList.get(position).imageRows);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        AttachmentEntity mBean = picsDataList.get(position);

        holder.attachmentTx.setText(mBean.name);
        // A null state compares as "", and so does a view with no tag.
        String state = mBean.state == null ? "" : mBean.state;
        Object tag = holder.imageSelectView.getTag() != null ? holder.imageSelectView.getTag() : "";
        // Images are pushed when the view is bound to another entity, or when the entity's state
        // differs from the state last stored on this view.
        if (holder.boundBean != mBean || !state.equals(tag)) {
            // Example: a holder last bound to A that now gets B pushes the images. The same entity
            // with state "1" stored and "2" now also pushes. The same entity with null state and
            // null tag compares "" to "" and skips, leaving the grid's selection untouched.
            holder.imageSelectView.setResults(picsDataList.get(position).imageRows);
            // Stores the raw state, possibly null. The tag read above maps null to "", so it still
            // matches a null state on the next bind.
            holder.imageSelectView.setTag(mBean.state);
            holder.boundBean = mBean;
        }
        //图片是否显示添加按钮 showType 0：显示添加按钮  1：不显示添加按钮
        if (mBean.showType == 1) {
            holder.imageSelectView.setImageIconGone(View.GONE);
        } else {
            holder.imageSelectView.setImageIconGone(View.VISIBLE);
        }
        holder.imageSelectView.setImageIcon(R.mipmap.icon_adjunction_nor);
        holder.imageSelectView.clearMargin();//清除默认间距
        // Nine grid cells, matching the 9-image cap in both picker intents and in the sheet title.
        holder.imageSelectView.setGridNum(9);
        holder.imageSelectView.clearStyle(R.color.trans); //清除默认样式
        //设置拍照监听
        holder.imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Stores the position captured at this bind, before the sheet opens, so it names
                // the row whose camera button was tapped.
                currentPosition = position;
                // The title shows the current count over the cap, e.g. "[3/9]" with three images
                // picked.
                new ActionSheetDialog(context).builder().setTitle("选择照片来源[" + holder.imageSelectView.getResults().size() + "/9]")
                                .setCancelable(true).setCanceledOnTouchOutside(true)
                                .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The cast needs context to be an AddAttachmentActivity,
                                        // or it throws ClassCastException. The result comes back
                                        // to that activity under request code 732. The current
                                        // selection is passed as the initial list.
                                        Intent intent1 = new Intent(context, ContinuityCameraNewActivity.class);
                                        intent1.putExtra("selector_max_image_number", 9);
                                        intent1.putExtra("selector_min_image_size", 100000);
                                        intent1.putExtra("selector_show_camera", true);
                                        intent1.putStringArrayListExtra("selector_initial_selected_list", holder.imageSelectView.getResults());
                                        ((AddAttachmentActivity) context).startActivityForResult(intent1, 732);
                                    }
                                })
                                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Uses the same extras and the same request code 732 as
                                        // the camera item, so both sources return results the same
                                        // way.
                                        Intent intent = new Intent(context, ImagesSelectorActivity.class);
                                        intent.putExtra("selector_max_image_number", 9);
                                        intent.putExtra("selector_min_image_size", 100000);
                                        intent.putExtra("selector_show_camera", true);
                                        intent.putStringArrayListExtra("selector_initial_selected_list", holder.imageSelectView.getResults());
                                        ((AddAttachmentActivity) context).startActivityForResult(intent, 732);
                                    }
                                }).show();
            }
        });
        holder.imageSelectView.setonPicListChange(new ImageSelectViewResult.onPicListChange() {
            @Override
            public void change(ArrayList<String> picList) {
                //图片刷新
                mBean.imageRows = picList;
                // picList replaces the entity's imageRows, and set() stores the same entity back
                // at its index.
                picsDataList.set(position, mBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return picsDataList.size();
    }

    public List<AttachmentEntity> getList() {
        return picsDataList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 附件名称
         */
        TextView attachmentTx;
        /**
         * 附件选择图片
         */
        ImageSelectViewResult imageSelectView;
        /**
         * Entity whose images were last pushed to imageSelectView.
         */
        AttachmentEntity boundBean;


        public ViewHolder(View itemView) {
            super(itemView);
            attachmentTx = itemView.findViewById(R.id.attachment_tx);
            imageSelectView = itemView.findViewById(R.id.imgage_select_view);
        }

        /**
         * Hiding also sets the size to 0×0 so the RecyclerView gives the row no space. Showing
         * restores wrap-content height and full width, and the new params take effect through
         * setLayoutParams.
         */
        public void setVisibility(boolean show) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();//取itemView当前的布局参数
            if (show) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);//使设置好的布局参数应用到控件上
        }
    }

    /**
     * Returns the row whose camera button was last tapped, or 0 before any tap.
     */
    public int getCurrentPosition() {
        return currentPosition;

    }

}
