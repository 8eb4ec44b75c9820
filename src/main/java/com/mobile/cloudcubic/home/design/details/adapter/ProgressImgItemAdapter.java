/*
 * Shows a grid of attachment tiles for a design progress entry and turns taps on them into action
 * sheets. Rows whose fileType is 1 are drawn with a fixed icon. Tapping one either shows an alert
 * or offers photo selection, file upload and panorama creation, and the results come back to the
 * hosting Activity's onActivityResult. Other rows offer a panorama or file preview and, unless it
 * is turned off with setShowDelete, a delete request whose response goes to the hosting Activity
 * as an HttpManagerIn. cspId and projectId must be set through setCspId before the panorama item
 * is tapped, or both stay 0.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.chose_file.CloudFileManagerActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.mine.panorama.Make720PanoramaActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.squareup.picasso.Picasso;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A single adapter instance is the click and long-click listener for all tiles, and it finds the
 * row through the position stored in the view's tag.
 */
public class ProgressImgItemAdapter extends RecyclerView.Adapter<ProgressImgItemAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private LayoutInflater inflater;
    private Activity context;
    private List<FileProjectDynamic> mList;
    private int cspId;
    private int projectId;
    /**
     * Delete is offered for any value other than 1, including the default 0.
     */
    private int noShowDelete;

    public ProgressImgItemAdapter(Activity context, List<FileProjectDynamic> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * These values are only read when the panorama sheet item is tapped, so calling this after
     * binding is fine as long as it happens before that tap.
     */
    public void setCspId(int cspId, int projectId) {
        this.cspId = cspId;
        this.projectId = projectId;
    }

    public void setShowDelete(int noDelete) {
        this.noShowDelete = noDelete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.home_design_details_progressdetails_image_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the tag is reset on each bind to keep onClick pointing at the
        // current row.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        if (mList.get(position).isPanorama == 1) {
            holder.panoramaView.setVisibility(View.VISIBLE);
            holder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
        } else {
            holder.panoramaView.setVisibility(View.GONE);
        }
        holder.fileName.setText(mList.get(position).fileName);
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        } else {
            // fileType 1 rows ignore their url and always show the fixed icon; onClick treats
            // these same rows as the entry that opens the upload menu.
            if (mList.get(position).fileType == 1) {
                Picasso.with(context).load(R.mipmap.icon_adjunction_nor).into(holder.imageView);
            } else {
                ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // Relies on onBindViewHolder having stored an Integer position as the tag.
        final int parentPosition = (int) v.getTag();
        if (mList.get(parentPosition).fileType == 1) {
            // When isDwg is 1, only the alert is shown and no upload menu opens.
            if (mList.get(parentPosition).isDwg == 1) {
                DialogBox.alert(context, "系统限制了只允许上传dwg格式文件！");
            } else {
                // The sheet starts with the two fixed items, and the panorama item is added below
                // once its label is worked out.
                final ActionSheetDialog dialog = new ActionSheetDialog(context).builder().setTitle("选择的照片或文件").setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照或从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Started for a result on the hosting Activity, so the chosen
                                // images arrive in its onActivityResult with request code 732.
                                Intent intent = new Intent(context, WaterMarkImagesSelectorActivity.class);
                                // max number of images to be selected
                                intent.putExtra("selector_max_image_number", 9);
                                // min size of image which will be shown; to filter tiny images (mainly icons)
                                intent.putExtra("selector_min_image_size", 100000);
                                // show camera or not
                                intent.putExtra("selector_show_camera", true);
                                // pass current selected images as the initial value
                                intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                                // start the selector
                                context.startActivityForResult(intent, 732);
                            }
                        }).addSheetItem("选择文件上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Also capped at 9 selections; the result returns with request code 1.
                        Intent intent = new Intent(context, CloudFileManagerActivity.class);
                        intent.putExtra("selectSize", 9);
                        context.startActivityForResult(intent, 1);
                    }
                });

                String mTitle = "制作720°全景";
                ActionSheetDialog.SheetItemColor mSheetItemColor = ActionSheetDialog.SheetItemColor.Blue;

                // Any failure while reading the stored quota falls back to the default blue label,
                // so the sheet still opens.
                try {
                    int panoramamakecount = SharePreferencesUtils.getBasePreferencesInteger(context, "permission_params_panoramamakecount");

                    // For example, a stored count of 3 gives the label with 3 remaining in blue,
                    // while 0 or a negative count gives the purchase label in orange; both labels
                    // launch the same activity.
                    if (panoramamakecount > 0) {
                        mTitle = "制作720°全景" + "（剩余" + SharePreferencesUtils.getBasePreferencesInteger(context, "permission_params_panoramamakecount") + "次）";
                        mSheetItemColor = ActionSheetDialog.SheetItemColor.Blue;
                    } else {
                        mTitle = "购买全景次数";
                        mSheetItemColor = ActionSheetDialog.SheetItemColor.Orange;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mTitle = "制作720°全景";
                    mSheetItemColor = ActionSheetDialog.SheetItemColor.Blue;
                }

                dialog.addSheetItem(mTitle, mSheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Sends the cspId and projectId last given to setCspId.
                        context.startActivity(new Intent(context, Make720PanoramaActivity.class).putExtra("cspId", cspId).putExtra("projectId", projectId));
                    }
                }).show();
            }
        } else {
            // For a normal file or image the sheet is built empty, and its items depend on
            // isPanorama and noShowDelete.
            final ActionSheetDialog dialog = new ActionSheetDialog(context).builder().setTitle("选择的照片或文件").setCancelable(true).setCanceledOnTouchOutside(true);
            if (mList.get(parentPosition).isPanorama == 1) {
                dialog.addSheetItem("全景预览", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Reads the row at tap time through the captured final position, so the
                        // panorama path and title are those of the tapped tile.
                        context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class).putExtra("path", mList.get(parentPosition).panoramaStr).putExtra("title", mList.get(parentPosition).shareTitle));
                    }
                });
            } else {
                dialog.addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The preview list drops every fileType 1 row and keeps the rest in order;
                        // parentPosition is passed to mFindFile unchanged.
                        List<FileProjectDynamic> list = new ArrayList<>();
                        for (int j = 0; j < mList.size(); j++) {
                            if (mList.get(j).fileType != 1) {
                                list.add(mList.get(j));
                            }
                        }
                        FileLoaderUtil.getInstance(context).mFindFile(list, parentPosition, "文件预览");
                    }
                });
            }
            if (noShowDelete != 1) {
                dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The context must implement HttpManagerIn or this cast throws when the
                        // item is tapped. The response is routed there under 20872, and mList is
                        // not changed here.
                        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=deleteattach&id=" + mList.get(parentPosition).id,
                                20872, (HttpManagerIn) context);
                    }
                });
            }
            dialog.show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        final int parentPosition = (int) v.getTag();
        if (mList.get(parentPosition).fileType == 1) {
        } else {
        }
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View panoramaView;
        public ImageView imageView;
        public TextView fileName;

        public ViewHolder(View convertView) {
            super(convertView);
            panoramaView = convertView.findViewById(R.id.panorama_view);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            fileName = (TextView) convertView.findViewById(R.id.file_name);
            // 设置显示图片的大小
            int pHeight = DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2;
            // The tile side is one third of the width DynamicView.dynamicWidth reports after
            // removing 10dp plus two 5dp gaps; for example, with a width of 1080 and dip2px(10)=30
            // and dip2px(5)=15, that gives (1080-30-30)/3 = 340 px.
            int pWidth = pHeight / 3;
            // Both sides use pWidth, so every tile is square.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pWidth, pWidth);
            // The right and bottom margins of 5dp space the tiles apart within the row.
            params.rightMargin = Utils.dip2px(context, 5);
            params.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(params);
        }
    }
}
