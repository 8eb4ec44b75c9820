/*
 * Supplies square picture cells for a grid from a list of PicsItems, loading each picture from its
 * URL through ImageFileIconUtils. The cell side is worked out once per newly inflated view from
 * the screen width and four dimension resources. Recycled views keep that size through the
 * ViewHolder stored in their tag. Binding reads imageRows by position directly, since getItem and
 * getItemId return only fixed values.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;

public class MessageImgGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PicsItems> imageRows;
    private Context context;

    public MessageImgGridAdapter(Context context, ArrayList<PicsItems> imagesRows) {
        super();
        this.context = context;
        this.imageRows = imagesRows;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the grid stays empty instead of failing in getView.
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
        // Sizing happens only on inflation; a recycled view already carries the layout params set
        // here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
            int screenWidth = mDisplayMetrics.widthPixels;
            int height = mDisplayMetrics.heightPixels; // 手机屏幕的高度px
            Log.i("TAG",height + "屏幕的宽高:" + screenWidth);
            int grid_leftDimension = (int) context.getResources().getDimension(R.dimen.grid_left);
            int grid_rightDimension = (int) context.getResources().getDimension(R.dimen.grid_right);
            int grid_H = (int) context.getResources().getDimension(R.dimen.grid_h);
            int grid_W = (int) context.getResources().getDimension(R.dimen.follow_up_w);

            // Three equal cells share what is left of the screen width after the fixed widths and
            // two gaps. Example: a screen width of 1080 with grid_W 100, left 30, right 30 and
            // grid_H 20 gives (1080-100-30-30-40)/3 = 293; integer division drops the remainder.
            int width = (screenWidth - grid_W - grid_leftDimension - grid_rightDimension - grid_H * 2) / 3;
            RelativeLayout.LayoutParams mRelativeParamsCommon = new RelativeLayout.LayoutParams(width, width);//宽高相同
            holder.imageView.setLayoutParams(mRelativeParamsCommon);
            // The holder is kept in the tag so recycled views skip findViewById and the size
            // calculation.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is bounded by getCount, so it always indexes a non-null imageRows.
        ImageFileIconUtils.mImageViewMainIcon(context, imageRows.get(position).getImg_url(), holder.imageView);
        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
    }
}
