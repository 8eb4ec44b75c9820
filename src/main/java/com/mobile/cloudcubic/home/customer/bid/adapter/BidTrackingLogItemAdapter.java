/*
 * Shows a list of tracking-log entries as rows. Each row has the avatar, author, time, memo and
 * next tracking date, an optional reply block, and two optional image grids. The adapter also
 * listens for clicks on both grids and on the reply area. A grid tap rebuilds the photo list from
 * that grid's tag and opens the photo viewer at the tapped index. A reply tap reads the row
 * position stored in the view's tag and opens the add-log screen for a reply to that entry's
 * trackingLogId. The thedatas field is shared and is refilled by each grid tap just before the
 * viewer is started.
 */
package com.mobile.cloudcubic.home.customer.bid.adapter;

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
import com.mobile.cloudcubic.home.customer.bid.BidTrackingLogAddActivity;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class BidTrackingLogItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Activity mContext;
    private int resourceId;
    /**
     * Held by reference, not copied, so getCount, getView and onClick read whatever the caller's
     * list currently holds.
     */
    private List<DocuLog> newlog;
    /**
     * Rebuilt on every grid tap and sent to the photo viewer as the img_data extra.
     */
    private ArrayList<PicsItems> thedatas;
    /**
     * Passed unchanged to the add-log screen when replying.
     */
    private int projectId;
    private LayoutInflater inflater;
    public BidTrackingLogItemAdapter(Activity context, List<DocuLog> newlog, int resourceId, int projectId) {
        this.mContext = context;
        this.resourceId = resourceId;
        this.newlog = newlog;
        this.projectId = projectId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return newlog.size();
    }

    @Override
    public Object getItem(int position) {
        return newlog.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Entries have no stable id of their own, so the row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DocuLog log = (DocuLog) getItem(position);
        ViewHolder holder;
        // Views are recycled, so the child lookups run once per inflated row and are cached in the
        // tag. Every later bind must reset each field, because a recycled row still shows the
        // previous entry's data.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.imgavatars = (CircleImageView) convertView.findViewById(R.id.img_circle);// 头像
            holder.tx1 = (TextView) convertView.findViewById(R.id.text_mname);// 用户名,
            holder.tx2 = (TextView) convertView.findViewById(R.id.text_time);// 时间
            holder.tx3 = (TextView) convertView.findViewById(R.id.text_conten);// 内容
            holder.tx4 = (TextView) convertView.findViewById(R.id.text_nexttime);// 下次跟踪时间
            holder.tx5 = (TextView) convertView.findViewById(R.id.textup_conten);// 回复时的内容
            holder.tx6 = (TextView) convertView.findViewById(R.id.textup_nexttime);// 回复时的下次跟踪时间
            holder.huifu = (LinearLayout) convertView.findViewById(R.id.huifu_linear);// 回复的线型布局
            holder.list1 = (GridViewScroll) convertView.findViewById(R.id.newdoculog_grid);// 图片1
            holder.list2 = (GridViewScroll) convertView.findViewById(R.id.newdoculogup_grid);// 图片2
            holder.reply_rela = (RelativeLayout) convertView.findViewById(R.id.reply_rela);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Falls back to the default portrait drawable when the entry has no avatar.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(log.avatars, holder.imgavatars, R.drawable.userhead_portrait);
        holder.tx1.setText(log.userName);
        holder.tx2.setText(log.createTime);
        // A memo that starts with "回复@" is a reply. The mention from "@" up to the first
        // full-width colon "：" is coloured. For "回复@ab：ok", "@" is at 2 and "：" at 5, so the span
        // covers indices 2 to 4, which is "@ab".
        if (log.memo.indexOf("回复@") == 0) {
            String fullText = log.memo;
            SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
            int blue = mContext.getResources().getColor(R.color.wuse37);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(blue);
            // If the memo has no "：", indexOf returns -1 and no span is set. A colon placed before
            // the "@" is skipped the same way.
            if (log.memo.indexOf("：") > log.memo.indexOf("@")) {
                builder.setSpan(blueSpan, log.memo.indexOf("@"), log.memo.indexOf("："), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tx3.setText(builder);
        } else {
            holder.tx3.setText(Utils.isContentHtml(log.memo));
        }
        // The reply block is shown only when replyMemo is non-empty. The reply texts below are
        // still set either way.
        if (log.replyMemo.length() > 0) {
            holder.huifu.setVisibility(View.VISIBLE);
        } else {
            holder.huifu.setVisibility(View.GONE);
        }
        holder.tx4.setText(log.nextTrackingDate);
        holder.tx5.setText(log.replyMemo);
        holder.tx6.setText(log.replyNextTrackingDate);
        if (log.imageRows.length > 0) {
            holder.list1.setVisibility(View.VISIBLE);
            // The URL array is stored on the grid itself so onItemClick can rebuild the full photo
            // list from the tapped parent. Cells are square, at 20% of dynamicWidth here and 19%
            // for the reply grid.
            holder.list1.setTag(log.imageRows);
            holder.list1.setAdapter(new GalleryImageAdapter(mContext, log.imageRows, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.2), (int) (DynamicView.dynamicWidth(mContext) * 0.2), R.drawable.loadin));
            holder.list1.setOnItemClickListener(this);
        } else {
            holder.list1.setVisibility(View.GONE);
        }

        if (log.replyImageRows.length > 0) {
            holder.list2.setVisibility(View.VISIBLE);
            holder.list2.setTag(log.replyImageRows);
            holder.list2.setAdapter(new GalleryImageAdapter(mContext, log.replyImageRows, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.19), (int) (DynamicView.dynamicWidth(mContext) * 0.19), R.drawable.loadin));
            holder.list2.setOnItemClickListener(this);
        } else {
            holder.list2.setVisibility(View.GONE);
        }
        // The position is stored again on every bind because recycled rows would otherwise keep an
        // older row's index.
        holder.reply_rela.setTag(position);
        holder.reply_rela.setOnClickListener(this);
        return convertView;
    }

    class ViewHolder {
        CircleImageView imgavatars;
        TextView tx1;
        TextView tx2;
        TextView tx3;
        TextView tx4;
        TextView tx5;
        TextView tx6;
        GridViewScroll list1;
        GridViewScroll list2;
        LinearLayout huifu;
        RelativeLayout reply_rela;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's id tells the two grids apart. Both branches turn each URL in the grid's tag
        // array into a PicsItems in the same order, so the tapped position matches an index in
        // thedatas.
        switch (parent.getId()) {
            case R.id.newdoculog_grid:
                String[] srte = (String[]) parent.getTag();
                thedatas = new ArrayList<>();
                for (int i = 0; i < srte.length; i++) {
                    PicsItems items = new PicsItems();
                    items.setImg_url("" + srte[i]);
                    thedatas.add(items);// 赋值给全局变量
                }
                break;
            case R.id.newdoculogup_grid:
                String[] images = (String[]) parent.getTag();
                thedatas = new ArrayList<>();
                for (int i = 0; i < images.length; i++) {
                    PicsItems items = new PicsItems();
                    items.setImg_url("" + images[i]);
                    thedatas.add(items);// 赋值给全局变量
                }
                break;
        }
        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        Bundle sbundle = new Bundle();
        // The tapped position becomes the photo viewer's starting image.
        sbundle.putInt("position", position);
        sbundle.putString("title", "跟踪日志");
        intent.putExtra("data", sbundle);
        intent.putExtra("img_data", thedatas);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, BidTrackingLogAddActivity.class);
        // logType 2 together with replyId opens the add screen as a reply to the tapped entry.
        intent.putExtra("logType", 2);
        intent.putExtra("projectId", projectId);
        intent.putExtra("replyId", newlog.get((int) v.getTag()).trackingLogId);
        mContext.startActivity(intent);
    }
}
