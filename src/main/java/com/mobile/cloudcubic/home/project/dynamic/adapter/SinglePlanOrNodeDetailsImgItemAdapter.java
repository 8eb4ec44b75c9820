/*
 * Shows project file attachments as a RecyclerView grid of thumbnails with file names. Each
 * thumbnail carries its position as a tag and uses this adapter as its click and long-click
 * listener, so onClick looks the entry up again from that tag. An entry with fileType 1 opens the
 * image selector for a result. Other entries open a preview over the list of all entries whose
 * fileType is not 1, unless the tapped entry is marked as not viewable.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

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
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.squareup.picasso.Picasso;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class SinglePlanOrNodeDetailsImgItemAdapter extends RecyclerView.Adapter<SinglePlanOrNodeDetailsImgItemAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener{
    /**
     * An Activity is required, not just a Context, because onClick starts the selector with
     * startActivityForResult.
     */
    private Activity context;
    private LayoutInflater inflater;
    private List<FileProjectDynamic> mList;

    public SinglePlanOrNodeDetailsImgItemAdapter(Activity context, List<FileProjectDynamic> list) {
        mList = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public SinglePlanOrNodeDetailsImgItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SinglePlanOrNodeDetailsImgItemAdapter.ViewHolder holder, int position) {
        // onClick and onLongClick read this position tag back. It is set on every bind so that a
        // recycled holder points at its current entry.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        // File names are capped at 90 dp wide, converted to pixels.
        holder.fileName.setMaxWidth(Utils.dp2px(context, 90));
        holder.fileName.setText(mList.get(position).fileName);
        // Each bind passes Utils.getUISize(context, 0.21) for both sides to
        // DynamicView.dynamicSizeRela. This runs after the holder's constructor has already set
        // its own layout params.
        DynamicView.dynamicSizeRela(Utils.getUISize(context, 0.21), Utils.getUISize(context, 0.21), holder.imageView);

        // A null url goes to ImagerLoaderUtil with R.drawable.defaultproject. When a url is
        // present, fileType 1 shows the fixed icon_adjunction_nor through Picasso, and other types
        // get an icon that ImageFileIconUtils picks from the url.
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url,
                    holder.imageView, R.drawable.defaultproject);
        } else {
            if (mList.get(position).fileType == 1) {
                Picasso.with(context).load( R.mipmap.icon_adjunction_nor).into(holder.imageView);
            } else {
                ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int obj = (int) view.getTag();
        if (mList.get(obj).fileType == 1) {//跳转文件筛选器
            // The selector is started with request code 732, so its result returns to the hosting
            // activity's onActivityResult. The extras set the maximum count, minimum size and
            // camera option, plus an empty initial selection.
            Intent intent = new Intent(context, WaterMarkImagesSelectorActivity.class);
            intent.putExtra("selector_max_image_number", 9);
            intent.putExtra("selector_min_image_size", 100000);
            intent.putExtra("selector_show_camera", true);
            intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
            context.startActivityForResult(intent, 732);
        } else {
            // Entries with fileType 1 are left out of the list handed to the preview, and the
            // tapped position obj is passed unchanged as the start index.
            List<FileProjectDynamic> mFilelist = new ArrayList<>();
            for (int j = 0;j< mList.size();j++) {
                if (mList.get(j).fileType != 1) {
                    mFilelist.add(mList.get(j));
                }
            }
            // An entry flagged with notViewImage 1 shows its notViewImageErrorMsg in a centered
            // toast and opens no preview.
            if (mList.get(obj).notViewImage == 1) {
                ToastUtils.showShortCenterToast(context, mList.get(obj).notViewImageErrorMsg);
                return;
            }
            FileLoaderUtil.getInstance(context).mFindFile(mFilelist, obj, "文件预览");
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns false in every case, so the long press is not consumed.
        int obj = (int) view.getTag();
        if (mList.get(obj).fileType == 1) {
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView fileName;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.indiv_img);
            fileName = (TextView) itemView.findViewById(R.id.file_name);
            // Gives three square cells per row: the width from DynamicView.dynamicWidth, minus 10
            // dp and two 5 dp gaps, divided by 3. If that width is 1080 px and dip2px gives 30 and
            // 15, each cell is (1080 - 30 - 30) / 3 = 340 px. The 5 dp right and bottom margins
            // space the cells apart.
            int mWidth = (DynamicView.dynamicWidth( context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(mWidth, mWidth);
            relativeParams.rightMargin = Utils.dip2px( context, 5);
            relativeParams.bottomMargin = Utils.dip2px( context, 5);
            imageView.setLayoutParams(relativeParams);
        }
    }
}
