/*
 * Shows the files attached to a project dynamic entry as a grid of square thumbnails, one cell per
 * FileProjectDynamic in the list. getView inflates a cell once and sizes its image to a third of
 * the usable screen width. On every bind it loads the thumbnail, marks panorama or .mp4 entries
 * with an overlay icon, and shows the file name when there is one. Each thumbnail stores its
 * position as its tag and sends clicks to onClick. onClick either opens the panorama page or
 * passes the whole list and the index to FileLoaderUtil for preview.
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
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;

/**
 * The adapter is also the click listener for every thumbnail, so one instance handles the clicks
 * of all cells.
 */
public class ImgGridFileAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FileProjectDynamic> imageRows;
    private int isFollow;//1 时图片宽度按跟进布局计算

    /**
     * This constructor leaves isFollow at 0, so cells take the narrower width without the 30dp
     * allowance.
     */
    public ImgGridFileAdapter(Context context, ArrayList<FileProjectDynamic> imageRows) {
        this.context = context;
        this.imageRows = imageRows;
        this.inflater = LayoutInflater.from(context);
    }

    public ImgGridFileAdapter(Context context, ArrayList<FileProjectDynamic> imageRows,int isFollow) {
        this.context = context;
        this.imageRows = imageRows;
        this.isFollow=isFollow;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an exception.
        return imageRows == null ? 0 : imageRows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Sizing happens only when a cell is first inflated; recycled cells keep the width that
        // was set at that time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);

            holder = new ViewHolder();
            holder.panoramaView=convertView.findViewById(R.id.panorama_view);
            holder.imageView = (ImageActi) convertView.findViewById(R.id.indiv1_img);
            holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            int mPhonewidth = context.getResources().getDisplayMetrics().widthPixels;
            int mPhoneheight = context.getResources().getDisplayMetrics().heightPixels;
            Log.i("TAG", mPhoneheight + "屏幕的宽高:" + mPhonewidth);
            int gridLeft = (int) context.getResources().getDimension(R.dimen.grid_left);
            int gridRight = (int) context.getResources().getDimension(R.dimen.grid_right);
            int gridWidth = (int) context.getResources().getDimension(R.dimen.grid_h);
            int gridFollowUp = (int) context.getResources().getDimension(R.dimen.follow_up_w);
            // Both branches split what remains after the follow-up inset, both grid margins and
            // the two gaps between three cells; the follow layout adds 30dp back. With a 1080px
            // screen, follow_up_w 100, grid_left and grid_right 20 and grid_h 10, the default
            // gives (1080-100-20-20-20)/3 = 306px. At 3x density the follow layout gives
            // (1080+90-160)/3 = 336px. Integer division drops the remainder.
            if (isFollow == 1) {
                int newWidth = (mPhonewidth + Utils.dp2px(context,30) - gridFollowUp - gridLeft - gridRight-gridWidth*2) / 3;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, newWidth);
                holder.imageView.setLayoutParams(params);
            } else {
                int newWidth = (mPhonewidth - gridFollowUp - gridLeft - gridRight-gridWidth*2) / 3;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, newWidth);
                holder.imageView.setLayoutParams(params);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView.setVisibility(View.VISIBLE);

        ImageFileIconUtils.mImageViewMainIcon(context, imageRows.get(position).url, holder.imageView, R.drawable.defaultproject);
        // onClick reads this position tag back to find the item, so it has to be refreshed on
        // every bind of a recycled cell.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        // The panorama flag wins: a flagged entry shows the panorama badge even if its url
        // contains .mp4. Otherwise any url containing .mp4 gets the video badge, and the overlay
        // is hidden for everything else.
        if(imageRows.get(position).isPanorama==1){
            holder.panoramaView.setVisibility(View.VISIBLE);
            holder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
        }else if(imageRows.get(position).url.contains(".mp4")){
            holder.panoramaView.setVisibility(View.VISIBLE);
            holder.panoramaView.setBackgroundResource(R.mipmap.icon_video_preview);
        }else {
            holder.panoramaView.setVisibility(View.GONE);
        }
        // A null or empty name hides the label with GONE, so it takes no space in the cell.
        if(TextUtils.isEmpty(imageRows.get(position).fileName)){
            holder.fileName.setVisibility(View.GONE);
        }else {
            holder.fileName.setVisibility(View.VISIBLE);
            holder.fileName.setText(imageRows.get(position).fileName);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView gives the list index. Panorama entries open the web page with the
        // item's panoramaStr as path and shareTitle as title. All other entries pass the full list
        // together with the tapped index.
        if(imageRows.get(((Integer) v.getTag())).isPanorama==1){
            context.startActivity(new Intent(context, Make720FindWebViewNewActivity.class).putExtra("path",imageRows.get(((Integer) v.getTag())).panoramaStr).putExtra("title",imageRows.get(((Integer) v.getTag())).shareTitle));
        }else {
            int tag = (Integer) v.getTag();
            FileLoaderUtil.getInstance(context).mFindFile(imageRows, tag, "详情预览");
        }

    }

    /**
     * Holds the three child views of a cell so that binds skip findViewById.
     */
    class ViewHolder {
        public ImageActi imageView;
        public View panoramaView;
        public TextView fileName;
    }
}
