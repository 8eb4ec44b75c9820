/*
 * Binds reject-reason comments into a RecyclerView. Each item shows name, time and text, plus an
 * attachment area with a single row of images when the item has image paths. The grid width comes
 * from the image count and DynamicView's dynamic width, less 25dp per image. Tapping an image goes
 * through onItemClick, which collects all of that comment's image URLs and hands them, with the
 * tapped position, to FileLoaderUtil.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:审批详情驳回原因评论
 */
public class RejectCommentRecyclerAdapter extends RecyclerView.Adapter<RejectCommentRecyclerAdapter.ViewHolder> implements AdapterView.OnItemClickListener{


    /**
     * The constructor turns a null list into an empty one, so getItemCount and binding never see
     * null.
     */
    private List<Replys> mList;
    private Context context;
    private LayoutInflater inflater;

    public RejectCommentRecyclerAdapter(Context context, List<Replys> mList) {
        this.mList = mList;
        if (mList==null){
            this.mList = new ArrayList<>();
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.home_coordination_process_approval_details_rejectcomment_item, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTv.setText(mList.get(position).name);
        holder.timeTv.setText(mList.get(position).time);
        holder.contentTv.setText(mList.get(position).content);

        // A null or empty path list hides the whole attachment area; otherwise it is shown and
        // laid out below.
        if (mList.get(position).imageRowsPath==null || mList.get(position).imageRowsPath.size()<=0){
            holder.annex_rela.setVisibility(View.GONE);
        }
        else {
            holder.annex_rela.setVisibility(View.VISIBLE);
            // Three or more images show the background view and the overlay layout, and fewer hide
            // them. Both cases are set because holders are recycled.
            if (mList.get(position).imageRowsPath.size()>=3){
                holder.annex_bg_view.setVisibility(View.VISIBLE);
                holder.annex_linear.setVisibility(View.VISIBLE);
            }
            else {
                holder.annex_bg_view.setVisibility(View.GONE);
                holder.annex_linear.setVisibility(View.GONE);
            }
            //设置GridView的列数
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams();
            // The base width is the dynamic width times a band factor: 1 for up to 3 images, 2 for
            // up to 6, 3 for up to 9, and one more per further three. Then 25dp per image is
            // subtracted.
            int screenWidth = DynamicView.dynamicWidth((Activity) context) * (mList.get(position).imageRowsPath.size() <= 3 ? 1 : (mList.get(position).imageRowsPath.size()  <= 6 ? 2 : (mList.get(position).imageRowsPath.size()  <= 9 ? 3 : (mList.get(position).imageRowsPath.size() + 2) / 3)));
            // This width is kept only when the count is a multiple of 3. For example, 6 images
            // with dynamic width W give band factor 2, so 2W − 6×25dp.
            int gridviewWidth = screenWidth - (mList.get(position).imageRowsPath.size() * (Utils.dp2px(context,25)));//限制gridview宽度
            //图片数不是3的倍数时按每张三分之一屏宽计算
            if (mList.get(position).imageRowsPath.size()%3!=0){
                gridviewWidth = ((DynamicView.dynamicWidth((Activity) context))/3)*(mList.get(position).imageRowsPath.size()) - (mList.get(position).imageRowsPath.size() * (Utils.dp2px(context,25)));//限制gridview宽度
            }
            lp.width = gridviewWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The background view is sized again on every bind from 60dp and Utils.getUISize with
            // factor 0.255.
            DynamicView.dynamicSizeRela( Utils.dp2px(context,60),Utils.getUISize((Activity) context,0.255),holder.annex_bg_view);

            holder.mGridView.setLayoutParams(lp);
            // The column count equals the image count, so all images sit in one row inside the
            // computed width.
            holder.mGridView.setNumColumns(mList.get(position).imageRowsPath.size());
            holder.mGridView.setHorizontalSpacing(10);
            holder.mGridView.setAdapter(new ImgGridAdapter(context, mList.get(position).imageRowsPath));
            // Stores the adapter position so onItemClick can find which comment's images were
            // tapped.
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
            // Shows the total number of images.
            holder.annex_size_tx.setText("共 "+mList.get(position).imageRowsPath.size()+" 张");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the comment index from the grid's tag; position is the image index within that
        // grid.
        int groupIndex = (int) parent.getTag();
        List<FileProjectDynamic> playList = new ArrayList<>();
        // Each image becomes a FileProjectDynamic with only its url set. The list keeps the grid's
        // order, so the tapped position indexes it directly.
        for (int i = 0; i < mList.get(groupIndex).imageRowsPath.size(); i++) {
            FileProjectDynamic videoBean = new FileProjectDynamic();
            videoBean.url = mList.get(groupIndex).imageRowsPath.get(i).getImg_url();
            playList.add(videoBean);
        }
        FileLoaderUtil.getInstance(context).mFindFile(playList,position,"审批详情");
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        private MyGridView mGridView;
        //评论信息
        private RelativeLayout annex_rela;
        private View annex_bg_view;
        private LinearLayout annex_linear;
        private TextView annex_size_tx;
        public ViewHolder(View convertView) {
            super(convertView);
            nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            annex_size_tx = (TextView)convertView.findViewById(R.id.annex_size_tx);
            annex_rela = (RelativeLayout)convertView.findViewById(R.id.annex_rela);
            annex_linear = (LinearLayout)convertView.findViewById(R.id.annex_linear);
            annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
            mGridView = (MyGridView)convertView.findViewById(R.id.gridview_comment_message);
        }
    }
}
