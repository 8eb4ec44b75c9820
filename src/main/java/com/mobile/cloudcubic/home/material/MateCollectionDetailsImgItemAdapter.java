/*
 * Fills the material detail image grid from a list it shares with the activity, where the last
 * entry with fileType 1 is the add-image tile. Each cell keeps its position as a tag, and the
 * click handler reads that tag to find its entry. Tapping the tile opens the image picker with
 * request code 732, which the hosting activity handles in onActivityResult, or shows a toast when
 * uploading is disabled. Tapping any other cell offers a preview of every non-tile entry.
 */
package com.mobile.cloudcubic.home.material;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.squareup.picasso.Picasso;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片展示，适配器
 * */
public class MateCollectionDetailsImgItemAdapter extends RecyclerView.Adapter<MateCollectionDetailsImgItemAdapter.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {

    private List<FileProjectDynamic> mList;

    /**
     * 布局实例化器
     */
    private LayoutInflater inflater;
    private Activity context;



    public MateCollectionDetailsImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; the ViewHolder then sets the image size itself.
        View view = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is stored as a tag because one listener object serves every cell and reads
        // it back to find the entry.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.icon_material_img);
        } else {
            // A non-null url with fileType 1 is the upload tile and shows the fixed add icon;
            // other entries get a file-type icon or the image from their url.
            if (mList.get(position).fileType == 1) {
                Picasso.with(context).load(R.mipmap.icon_adjunction_nor).into(holder.imageView);
            } else {
                ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);

            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // Three equal squares per row: screen width minus 10dp and two 5dp gaps, divided by 3;
            // on a 1080px screen at density 3 that is (1080 - 30 - 30) / 3 = 340px.
            int ww = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ww, ww);
            params.rightMargin = Utils.dip2px(context, 5);
            params.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(params);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        final int parentPosition = (Integer) view.getTag();
        if (mList.get(parentPosition).fileType == 1) {
            // isUpload and isUploadStr come from the detail response; 0 shows the server's message
            // instead of the picker.
            if (mList.get(parentPosition).isUpload == 0) {
                ToastUtils.showShortCenterToast(context, mList.get(parentPosition).isUploadStr);
            } else {
                Intent intent = new Intent(context, ImagesSelectorActivity.class);
                // max select image amount
                intent.putExtra("selector_max_image_number", 9);
                // min image size
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                // start the selector
                context.startActivityForResult(intent, 732);
            }
        } else {
            new ActionSheetDialog(context).builder()
                    .setTitle("选择的照片或文件")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The upload tile is left out of the preview list; since it is
                                    // always last, every other entry keeps its index, so
                                    // parentPosition still points to the item that was tapped.
                                    List<FileProjectDynamic> dataList = new ArrayList<>();
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).fileType != 1) {
                                            dataList.add(mList.get(i));
                                        }
                                    }
                                    FileLoaderUtil.getInstance(context).mFindFile(dataList, parentPosition,"文件预览");
                                }
                            }).show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (Integer) v.getTag();
        if (mList.get(position).fileType == 1) {

        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is rebuilt.
        return position;
    }
}
