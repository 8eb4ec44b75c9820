/*
 * Shows files uploaded with a change as square thumbnails in a RecyclerView, with a panorama badge
 * and the file name under each. Each holder sizes its image once at creation from the screen width
 * and dimension resources, and binding only fills the icon, badge and name. Taps are handled by
 * the adapter itself: the position is read from the image's tag, then a panorama item opens the
 * panorama web page screen and any other item opens the file preview over the whole list.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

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
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

/**
 * 变更详情上传的图片ImageView
 */
public class ChangeImgItemAdapter extends RecyclerView.Adapter<ChangeImgItemAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Must be an Activity because onClick starts activities with it and the holder reads display
     * metrics from it.
     */
    private Activity context;
    private LayoutInflater inflater;
    private List<FileProjectDynamic> mList;

    public ChangeImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Non-static so it can read the outer context while sizing the image.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView fileName;
        public View panoramaView;

        /**
         * Cell size is screen width minus the follow-up offset, both grid margins and two
         * horizontal gaps, divided by three; e.g. 1080 px minus 120 px of dimensions leaves 960,
         * so each image is 320 × 320 px. Using the same value for width and height keeps
         * thumbnails square.
         */
        public ViewHolder(View view) {
            super(view);
            panoramaView = view.findViewById(R.id.panorama_view);
            imageView = (ImageView) view.findViewById(R.id.indiv_img);
            fileName = (TextView) view.findViewById(R.id.file_name);
            //详情图片的计算
            // 屏幕宽度
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // GridView距离父控件的左边距
            int grid_left = (int) context.getResources().getDimension(R.dimen.grid_left);
            // GridView距离屏幕的右边距
            int grid_right = (int) context.getResources().getDimension(R.dimen.grid_right);
            // 水平方向的间距
            int grid_h = (int) context.getResources().getDimension(R.dimen.grid_h);
            // 跟进照片左边的左边距
            int follow_up_w = (int) context.getResources().getDimension(R.dimen.follow_up_w);

            // 表格控件的总宽度
            int width = screenWidth - follow_up_w - grid_left - grid_right - grid_h * 2;
            // 求得每列的宽度(除去水平间距（这里可能造成精度损失，某些手机可能会差1px）)
            int perWidth = width / 3;

            // 设置高度
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(perWidth, perWidth);
            // 设置约束
            imageView.setLayoutParams(params);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item root's own layout attributes are not applied as layout
        // params; the image size comes from the params set in the holder.
        View view = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position tag is refreshed on each bind so a recycled image reports its current row.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        //判断能否获取到全景
        if (mList.get(position).isPanorama == 1) {
            holder.panoramaView.setVisibility(View.VISIBLE);
            holder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
        } else {
            holder.panoramaView.setVisibility(View.GONE);
        }
        holder.fileName.setText(mList.get(position).fileName);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Ids equal positions, so an item's id changes if it moves in the list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onClick(View view) {
        // Only isPanorama equal to 1 opens the panorama screen, passing panoramaStr as path and
        // shareTitle as title; any other value falls back to the preview of the whole list at the
        // tapped index.
        if (mList.get((Integer) view.getTag()).isPanorama == 1) {
            context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class)
                    .putExtra("path", mList.get((Integer) view.getTag()).panoramaStr)
                    .putExtra("title", mList.get((Integer) view.getTag()).shareTitle));
        } else {
            int position = (Integer) view.getTag();
            FileLoaderUtil.getInstance(context).mFindFile(mList, position, "详情预览");
        }
    }


}
