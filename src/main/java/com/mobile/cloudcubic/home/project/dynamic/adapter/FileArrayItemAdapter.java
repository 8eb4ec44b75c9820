/*
 * Binds a list of ProjectFile items as tiles with an icon, a name and an optional badge, and
 * forwards each tile tap to a listener together with the RecyclerView passed to the constructor.
 * The receiver reads that RecyclerView's id and tag to tell which grid and row the tap came from,
 * so the argument must be the view this adapter is attached to. Tile size is computed per holder
 * from the screen width so that three tiles fill a row.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;

import java.util.List;

public class FileArrayItemAdapter extends RecycleAdapter {
    /**
     * Stays null until setFileOnItemClickListener is called, and taps are ignored while it is
     * null.
     */
    public RecyclerViewOnItemListener onItemm = null;//实现RecyclerView监听
    private List<ProjectFile> mList;
    private Context mContext;
    private RecyclerView picsGrid;
    public FileArrayItemAdapter(Context context, List<ProjectFile> data, RecyclerView recyclerView) {
        super(context, data);
        mList = data;
        mContext = context;
        picsGrid = recyclerView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflate(R.layout.home_project_dynamic_file_array_child_item, parent);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position, int type) {
        ViewHolder holder = (ViewHolder) baseHolder;
        ImageFileIconUtils.mImageViewMainIcon(mContext,mList.get(position).filePath,holder.fileImg);
        holder.fileName.setText(mList.get(position).fileName);
        // The panorama flag is checked first, so a panorama item shows the panorama badge even if
        // its path is a video. Video detection is a plain substring test for ".mp4" anywhere in
        // filePath.
        if (mList.get(position).isPanorama==1){
            holder.panoramaView.setVisibility(View.VISIBLE);
            holder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
        }else if (mList.get(position).filePath.contains(".mp4")){
            holder.panoramaView.setVisibility(View.VISIBLE);
            holder.panoramaView.setBackgroundResource(R.mipmap.icon_video_preview);
        }else{
            holder.panoramaView.setVisibility(View.GONE);
        }
        // The tag stores the adapter position, which onClick passes on as the index.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public LinearLayout fileArrayLinear;
        public ImageView fileImg;
        public TextView fileName;
        public View panoramaView;
        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            fileArrayLinear = convertView.findViewById(R.id.file_array_linear);
            fileImg = convertView.findViewById(R.id.submit_file_img);
            fileName = convertView.findViewById(R.id.submit_file_name);
            panoramaView = convertView.findViewById(R.id.panorama_view);

            // Usable width is the screen width minus two address_book_spec margins and twice
            // top_bar_height; a third of it is one tile. Example: 1080 px wide, spec 30 px, top
            // bar 135 px gives 1080 - 60 - 270 = 750, so each tile is 250 px wide and 250 px plus
            // 15 dp tall.
            int deviceWidth = mContext.getResources().getDisplayMetrics().widthPixels
                    - (int)mContext.getResources().getDimension(R.dimen.address_book_spec)
                    -(int)mContext.getResources().getDimension(R.dimen.address_book_spec)
                    - (int)mContext.getResources().getDimension(R.dimen.top_bar_height) * 2;
            int itemWidth = deviceWidth / 3;
            LinearLayout.LayoutParams layoutImgParams = new LinearLayout.LayoutParams(itemWidth,itemWidth+Utils.dp2px(mContext, 15));
            fileArrayLinear.setLayoutParams(layoutImgParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                if (onItemm != null) {
                    // Passes picsGrid rather than the tapped view, so the receiver can read the
                    // grid's id and row tag.
                    onItemm.onItemClick(picsGrid, (int)v.getTag());
                }
                break;
        }
    }
    //声明监听
    public void setFileOnItemClickListener(RecyclerViewOnItemListener recyclerViewOnItemListener) {
        onItemm = recyclerViewOnItemListener;
    }
}
