/*
 * Binds a list of DocuLog tracking-log entries to list rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. getView fills the avatar, name, time, memo, next-tracking
 * date and an optional reply block, and attaches two picture grids whose tags hold that entry's
 * image URL arrays. The adapter itself is the listener for every row. Taps on a grid come back to
 * onItemClick, which turns the tagged array into PicsItems and opens PhotoViewActivity. Taps on a
 * row's reply area come to onClick, which reads the row position from the tag and opens
 * OrderTrackingLogAddActivity to write a reply.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.adapter.GalleryImageAdapter;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogAddActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单跟踪日志适配器
 *
 */
public class OrderTrackingLogItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Used for resources, image loading and starting the photo and reply screens.
     */
    private Activity mContext;
    private int resourceId;//资源id
    private List<DocuLog> newlog;//数据集
    private LayoutInflater inflater;
    /**
     * Rebuilt on each thumbnail tap in onItemClick and sent as the "img_data" extra; between taps
     * it still holds the last tapped grid's list.
     */
    private ArrayList<PicsItems> thedatas;
    private int projectId;//工程id
    /**
     * Only the five-argument constructor sets this; with the four-argument one it stays 0, and
     * onClick sends 0 as "submitType".
     */
    private int submitType;//表单类型
    /**
     * generalpurposeItem is the row layout resource that getView inflates for each new row.
     */
    public OrderTrackingLogItemAdapter(Activity context, List<DocuLog> newlog, int generalpurposeItem, int projectId) {
        this.mContext = context;
        this.resourceId = generalpurposeItem;
        this.newlog = newlog;
        this.projectId = projectId;
        // The inflater is fetched once here and reused for every row getView creates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public OrderTrackingLogItemAdapter(Activity context, List<DocuLog> newlog, int generalpurposeItem,int projectId,int submitType) {
        this.mContext = context;
        this.resourceId = generalpurposeItem;
        this.newlog = newlog;
        this.projectId = projectId;
        this.submitType = submitType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so the count follows whatever the caller's list holds
        // when the adapter is asked again.
        return newlog.size();
    }

    @Override
    public Object getItem(int position) {
        return newlog.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id; nothing here supplies stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocuLog log = (DocuLog) getItem(position);
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder then caches the
        // findViewById results for later binds.
        if (null == convertView) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();

            holder.imgavatars = (CircleImageView) convertView.findViewById(R.id.img_circle);
            holder.userNameTx = (TextView) convertView.findViewById(R.id.text_mname);
            holder.createTimeTx = (TextView) convertView.findViewById(R.id.text_time);
            holder.contentTx = (TextView) convertView.findViewById(R.id.text_conten);
            holder.nextTrackingDateTx = (TextView) convertView.findViewById(R.id.text_nexttime);
            holder.replyTx = (TextView) convertView.findViewById(R.id.textup_conten);
            holder.replyNextTrackingDateTx = (TextView) convertView.findViewById(R.id.textup_nexttime);

            holder.huifu = (LinearLayout) convertView.findViewById(R.id.huifu_linear);

            holder.imageGrid = (GridViewScroll) convertView.findViewById(R.id.newdoculog_grid);
            holder.replyImageGrid = (GridViewScroll) convertView.findViewById(R.id.newdoculogup_grid);

            holder.reply_rela = (RelativeLayout) convertView.findViewById(R.id.reply_rela);
            // The holder is stored as the tag so a recycled row can skip the lookups in the branch
            // below.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Falls back to the userhead_portrait drawable as the placeholder avatar.
        ImagerLoaderUtil.getInstance(this.mContext).displayMyImage(log.avatars, holder.imgavatars, R.drawable.userhead_portrait);
        holder.userNameTx.setText(log.userName);//用户名字
        holder.createTimeTx.setText(log.createTime);//创建时间
        // Only a memo that begins exactly with "回复@" (indexOf equals 0) takes the coloured path;
        // every other memo goes through Utils.isContentHtml.
        if (log.memo.indexOf("回复@") == 0) {//内容
            //用于改变字体颜色
            String htmlText = log.memo;
            SpannableStringBuilder styledText = new SpannableStringBuilder(htmlText);
            int color = mContext.getResources().getColor(R.color.wuse37);
            // Colours from the '@' up to, but not including, the full-width colon '：'. A memo
            // without '：' after the '@' is shown uncoloured.
            if (log.memo.indexOf("：") > log.memo.indexOf("@")) {
                // Example: for the memo "回复@A：ok", '@' is at index 2 and '：' at index 4, so the
                // span covers "@A" (end exclusive).
                styledText.setSpan(new ForegroundColorSpan(color), log.memo.indexOf("@"), log.memo.indexOf("："), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.contentTx.setText(styledText);
        } else {
            holder.contentTx.setText(Utils.isContentHtml(log.memo));//内容
        }
        //是否有回复
        if(log.replyMemo.length()>0){
           // Both branches set visibility because a recycled row may still show the previous
           // entry's reply block.
           holder.huifu.setVisibility(View.VISIBLE);
        }else{
            holder.huifu.setVisibility(View.GONE);
        }
        holder.nextTrackingDateTx.setText(log.nextTrackingDate);//下次跟踪时间
        // The reply texts are set even when the block is hidden, so stale text never remains in a
        // recycled row.
        holder.replyTx.setText(log.replyMemo);//回复
        holder.replyNextTrackingDateTx.setText(log.replyNextTrackingDate);//回复的下次跟踪时间


        // The grid's tag holds this entry's URL array, which onItemClick reads back; a new
        // GalleryImageAdapter is built on every bind.
        if (log.imageRows.length > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.imageGrid.setTag(log.imageRows);
            // Thumbnails are 20% of DynamicView.dynamicWidth on each side, truncated by the int
            // cast; for a width of 1080 that gives 216.
            holder.imageGrid.setAdapter(new GalleryImageAdapter(mContext, log.imageRows, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.20), (int) (DynamicView.dynamicWidth(mContext) * 0.20), R.drawable.loadin));
            holder.imageGrid.setOnItemClickListener(this);
        } else {
            // Hiding matters for recycled rows that previously showed pictures.
            holder.imageGrid.setVisibility(View.GONE);
        }

        if (log.replyImageRows.length > 0) {
            holder.replyImageGrid.setVisibility(View.VISIBLE);
            holder.replyImageGrid.setTag(log.replyImageRows);
            // Reply thumbnails use 19% of the width, for example 205 when the width is 1080.
            holder.replyImageGrid.setAdapter(new GalleryImageAdapter(mContext, log.replyImageRows, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.19), (int) (DynamicView.dynamicWidth(mContext) * 0.19), R.drawable.loadin));
            holder.replyImageGrid.setOnItemClickListener(this);
        } else {
            holder.replyImageGrid.setVisibility(View.GONE);
        }
        // onClick reads this position back to find the entry being replied to.
        holder.reply_rela.setTag(position);//回复参数
        holder.reply_rela.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] data = null;
        // The grid's view id tells which URL array (log or reply) was tapped; both branches build
        // the list the same way.
        switch (parent.getId()) {
            case R.id.newdoculog_grid:
                data = (String[]) parent.getTag();
                thedatas = new ArrayList<PicsItems>();
                for (int i = 0; i < data.length; i++) {
                    PicsItems item = new PicsItems();
                    // Concatenating with "" turns each element into a String, so a null element
                    // becomes "null".
                    item.setImg_url("" + data[i]);
                    thedatas.add(item);
                }
                break;
            case R.id.newdoculogup_grid:
                data = (String[]) parent.getTag();
                thedatas = new ArrayList<PicsItems>();
                for (int i = 0; i < data.length; i++) {
                    PicsItems item = new PicsItems();
                    item.setImg_url("" + data[i]);
                    thedatas.add(item);
                }
                break;
        }
        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        Bundle b = new Bundle();// 设置数据
        // position is the index of the tapped thumbnail, so the viewer opens at that picture.
        b.putInt("position", position);// 位置
        b.putString("title", "跟踪日志");//标题
        intent.putExtra("data", b);
        // The ArrayList is passed as a Serializable extra.
        intent.putExtra("img_data", thedatas);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // This adapter registers itself as a click listener only on reply_rela, so every click
        // arriving here is a reply request.
        Intent intent = new Intent(mContext, OrderTrackingLogAddActivity.class);
        //日志类型，2回复
        intent.putExtra("logType",2);
        intent.putExtra("submitType",submitType);//表单类型
        intent.putExtra("projectId",projectId);//工程id
        // The Integer tag is unboxed to find the entry; its trackingLogId is sent as the reply
        // target.
        intent.putExtra("replyId",newlog.get((int) v.getTag()).trackingLogId);//跟踪日志id
        mContext.startActivity(intent);
    }

    /**
     * One holder is made per inflated row and holds the views getView refills on each bind.
     */
    class ViewHolder {
        CircleImageView imgavatars;
        TextView userNameTx;//用户名字
        TextView createTimeTx;//创建时间
        TextView contentTx;//内容
        TextView nextTrackingDateTx;//下次跟踪时间
        TextView replyTx;//回复
        TextView replyNextTrackingDateTx;//回复的下次跟踪时间

        GridViewScroll imageGrid;
        GridViewScroll replyImageGrid;

        RelativeLayout reply_rela;//回复布局
        LinearLayout huifu;//有回复时展示

    }
}
