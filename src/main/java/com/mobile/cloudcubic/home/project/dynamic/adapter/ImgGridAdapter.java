/*
 * Fills a grid of image thumbnails from PicsItems and sizes each cell as a square so that three
 * fit across the screen width. Each thumbnail carries its position as a view tag, and the adapter
 * itself handles the clicks. Panorama items open a web view with their panorama link. All other
 * items go to a file preview over the whole list, starting at the tapped index. Overlays mark
 * panoramas and .mp4 videos, and a caption shows when the item has a title.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

public class ImgGridAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PicsItems> imageRows;
    /**
     * 0 when the one-list constructor is used; only the value 1 switches getView to the wider cell
     * formula.
     */
    private int isFollow;

    public ImgGridAdapter(Context context, ArrayList<PicsItems> imageRows) {
        this.context = context;
        this.imageRows = imageRows;
        inflater = LayoutInflater.from(context);
    }

    public ImgGridAdapter(Context context, ArrayList<PicsItems> imageRows,int isFollow) {
        this.context = context;
        this.imageRows = imageRows;
        this.isFollow=isFollow;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageRows == null ? 0 : imageRows.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
            viewHolder = new ViewHolder();
            viewHolder.panoramaView = view.findViewById(R.id.panorama_view);
            viewHolder.imageView = (ImageActi) view.findViewById(R.id.indiv1_img);
            viewHolder.fileName = (TextView) view.findViewById(R.id.file_name);
            // The cell size is computed only when a view is first inflated, so recycled views keep
            // the size they were given.
            int width = context.getResources().getDisplayMetrics().widthPixels;//屏幕宽
            int height=context.getResources().getDisplayMetrics().heightPixels;//屏幕高
            Log.i("TAG",height+"屏幕的宽高:"+width);
            int grided_left=(int) context.getResources().getDimension(R.dimen.grid_left);
            int grided_right=(int) context.getResources().getDimension(R.dimen.grid_right);
            int grid_h=(int) context.getResources().getDimension(R.dimen.grid_h);
            int follow_up_w=(int) context.getResources().getDimension(R.dimen.follow_up_w);
            if(isFollow==1){
                // Example with a 1080px screen, density 3, follow_up_w 120px, grid margins 30px
                // each and grid_h 15px: (1080+90-120-30-30-30)/3 = 320px per side.
                int comp=(width+ Utils.dp2px(context,30)-follow_up_w-grided_left-grided_right-grid_h*2)/3;
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(comp, comp);
                viewHolder.imageView.setLayoutParams(layoutParams1);
            }else{
                // The same example without the extra 30dp gives (1080-120-30-30-30)/3 = 290px;
                // integer division drops any remainder.
                int comp=(width-follow_up_w-grided_left-grided_right-grid_h*2)/3;
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(comp, comp);
                viewHolder.imageView.setLayoutParams(layoutParams1);
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.imageView.setVisibility(View.VISIBLE);
        ImageFileIconUtils.mImageViewMainIcon(context, imageRows.get(position).getImg_url(), viewHolder.imageView, R.drawable.defaultproject);
        // The tag is refreshed on every bind so a recycled view reports its current position to
        // onClick.
        viewHolder.imageView.setTag(position);
        viewHolder.imageView.setOnClickListener(this);
        // The panorama flag is checked first, so a panorama shows its own mark even if its URL
        // contains ".mp4"; the video mark depends on that substring alone.
        if(imageRows.get(position).isPanorama==1){//全景图标识
            viewHolder.panoramaView.setVisibility(View.VISIBLE);
            viewHolder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
        }else if(imageRows.get(position).getImg_url().contains(".mp4")){//视频标识
            viewHolder.panoramaView.setVisibility(View.VISIBLE);
            viewHolder.panoramaView.setBackgroundResource(R.mipmap.icon_video_preview);
        } else{
            viewHolder.panoramaView.setVisibility(View.GONE);
        }
        // A null or empty title hides the caption; TextUtils.isEmpty treats both the same.
        if(TextUtils.isEmpty(imageRows.get(position).getTitle())){
            viewHolder.fileName.setVisibility(View.GONE);
        }else{
            viewHolder.fileName.setVisibility(View.VISIBLE);
            viewHolder.fileName.setText(imageRows.get(position).getTitle());
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag set in getView.
        if(imageRows.get((int) view.getTag()).isPanorama==1){//跳转到全景图
            context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class)
                    .putExtra("path",imageRows.get((int) view.getTag()).panoramaStr)
                    .putExtra("title",imageRows.get((int) view.getTag()).shareTitle));
        }else{
            // The preview list is rebuilt from every item, panoramas included, so an index in
            // imageRows is the same index in the list passed to mFindFile.
            int position=(int) view.getTag();
            List<FileProjectDynamic> list=new ArrayList<>();
            for(int i=0;i<imageRows.size();i++){
                FileProjectDynamic item=new FileProjectDynamic();
                item.url=imageRows.get(i).getImg_url();
                list.add(item);
            }
            FileLoaderUtil.getInstance(context).mFindFile(list, position, "详情预览");
        }
    }

    class ViewHolder {
        public View panoramaView;//全景
        public ImageActi imageView;//图片
        public TextView fileName;//文件名称
    }
}
