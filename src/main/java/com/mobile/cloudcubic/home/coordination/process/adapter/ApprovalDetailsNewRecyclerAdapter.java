/*
 * Binds each approval step (a FlowItem from mList) into a timeline row showing avatar, name, node
 * name, time and duration, opinion text, signature image, a horizontal strip of attached images, a
 * nested reply list and a coloured status badge. The adapter is itself the click listener for
 * every row's views, and each such view carries its row position as its tag, which onClick and
 * onItemClick read back to index mList. Tapping the signature opens PhotoViewActivity, and tapping
 * a grid image hands that row's image URLs to FileLoaderUtil. Other clicks reach the FollowListens
 * set through setFollowListens; until one is set they are ignored.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprovalDetailsNewRecyclerAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    /**
     * The same list is handed to the superclass; every position given to onBindViewHolder and
     * every tag read in the click handlers indexes into it.
     */
    private List<FlowItem> mList;
    /**
     * Stays null until setFollowListens is called, so onClick checks it before each callback.
     */
    private FollowListens listens;
    public ApprovalDetailsNewRecyclerAdapter(Context context, List<FlowItem> mList) {
        super(context,mList);
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflate(R.layout.home_coordination_process_approval_details_new_recycler_item, parent);
        return new ViewHolder(itemView);
    }

    /**
     * Rebinds every piece of a recycled row on each call, setting visibility both ways, so nothing
     * shown for an earlier position survives into this one.
     */
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        ViewHolder vHolder = (ViewHolder)holder;
        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).headUrl, vHolder.headIv, R.drawable.userhead_portrait);
        vHolder.nameTv.setText(mList.get(position).userName);
        if(TextUtils.isEmpty(mList.get(position).userName)){
            vHolder.nameTv.setVisibility(View.GONE);
        }else {
            vHolder.nameTv.setVisibility(View.VISIBLE);
        }
        vHolder.dateTv.setText(mList.get(position).NodeName);
        // Made visible first because the branch below hides it only when both addtime and
        // waitDateStr are empty. Otherwise it shows addtime alone, the duration label alone, or
        // both joined by two spaces.
        vHolder.dateTimeTv.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(mList.get(position).addtime)){
            if(TextUtils.isEmpty(mList.get(position).waitDateStr)){
                vHolder.dateTimeTv.setVisibility(View.GONE);
            }else {
                vHolder.dateTimeTv.setText("耗时"+mList.get(position).waitDateStr);
            }
        }else {
            if(TextUtils.isEmpty(mList.get(position).waitDateStr)){
                vHolder.dateTimeTv.setText(mList.get(position).addtime);
            }else {
                vHolder.dateTimeTv.setText(mList.get(position).addtime+"  耗时"+mList.get(position).waitDateStr);
            }
        }

        if(TextUtils.isEmpty(mList.get(position).ApprovalIdea)){
            vHolder.mMsgTv.setVisibility(View.GONE);
        }else {
            vHolder.mMsgTv.setVisibility(View.VISIBLE);
        }
        vHolder.mMsgTv.setText(mList.get(position).ApprovalIdea);
        // The position tag must be set on each clickable view here, because onClick casts getTag()
        // to int and would fail on a view left untagged.
        vHolder.mSignImg.setTag(position);
        vHolder.mSignImg.setOnClickListener(this);
        if(TextUtils.isEmpty(mList.get(position).signImg)){
            vHolder.mSignImg.setVisibility(View.GONE);
        }else {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).signImg, vHolder.mSignImg, R.drawable.transparent);
            vHolder.mSignImg.setVisibility(View.VISIBLE);
        }
        vHolder.mMsgTv.setTag(position);
        vHolder.mMsgTv.setOnClickListener(this);
        vHolder.nameTv.setTag(position);
        vHolder.nameTv.setOnClickListener(this);
        vHolder.dateTv.setTag(position);
        vHolder.dateTv.setOnClickListener(this);
        vHolder.click_item.setTag(position);
        vHolder.click_item.setOnClickListener(this);

        // A null or empty imageRowsPath hides the whole attachment block; the extra background
        // view and the linear overlay appear only when there are three or more images.
        if (mList.get(position).imageRowsPath != null && mList.get(position).imageRowsPath.size() > 0) {
            vHolder.annex_rela.setVisibility(View.VISIBLE);
            if (mList.get(position).imageRowsPath.size() >= 3) {
                vHolder.annex_bg_view.setVisibility(View.VISIBLE);
                vHolder.annex_linear.setVisibility(View.VISIBLE);
            } else {
                vHolder.annex_bg_view.setVisibility(View.GONE);
                vHolder.annex_linear.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vHolder.mGridView.getLayoutParams();
            // Rows from image count: 1-3 give 1, 4-6 give 2, 7-9 give 3, more give one per three
            // images, rounded up. The value only feeds the multiple-of-3 width below.
            int row = 1;
            if (mList.get(position).imageRowsPath.size() <= 3)
                row = 1;
            else if (mList.get(position).imageRowsPath.size() <= 6)
                row = 2;
            else if (mList.get(position).imageRowsPath.size() <= 9)
                row = 3;
            else
                row = (mList.get(position).imageRowsPath.size() + 2) / 3;
            // With W the value from DynamicView.dynamicWidth and d the pixels for 25dp, 6 images
            // give row 2 and a width of 2W - 6d. Because W times size/3 equals size times W/3
            // apart from integer rounding, both branches of the next line scale with the image
            // count in the same way.
            int gridWidth = DynamicView.dynamicWidth((Activity) context) * row - (mList.get(position).imageRowsPath.size() * Utils.dp2px(context, 25));
            // Used when the count is not a multiple of three. For example, 5 images give (W/3)*5 -
            // 5d.
            linearParams.width = (mList.get(position).imageRowsPath.size() % 3) != 0 ? (DynamicView.dynamicWidth((Activity) context) / 3) * mList.get(position).imageRowsPath.size()
                    - (mList.get(position).imageRowsPath.size() * Utils.dp2px(context, 25))
                    : gridWidth;
            linearParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(context, 60), Utils.getUISize((Activity) context, 0.255), vHolder.annex_bg_view);
            vHolder.mGridView.setLayoutParams(linearParams);
            // The column count equals the image count, so every image sits in a single horizontal
            // row inside the width set above.
            vHolder.mGridView.setNumColumns(mList.get(position).imageRowsPath.size());
            vHolder.mGridView.setHorizontalSpacing(10);
            vHolder.mGridView.setAdapter(new ImgGridAdapter(context, mList.get(position).imageRowsPath));
            // The grid is tagged with the row position, because onItemClick receives only the item
            // index within the grid and needs the tag to find the FlowItem.
            vHolder.mGridView.setTag(position);
            vHolder.mGridView.setOnItemClickListener(this);
            vHolder.annex_size_tx.setText("共 " + mList.get(position).imageRowsPath.size() + " 张");
        } else {
            vHolder.annex_rela.setVisibility(View.GONE);
        }

        // A new adapter is built on each bind from this step's replysList. The layout manager
        // created in ViewHolder disables vertical scrolling, so the reply list lays out inside the
        // row.
        vHolder.mListView.setAdapter(new RejectCommentRecyclerAdapter(context,mList.get(position).replysList));

        // The badge background is reset from the shared resource before mutate() is called. Its
        // colour can then be changed for this view alone without tinting other views that use the
        // same drawable.
        vHolder.info.setBackgroundResource(R.drawable.shape_all_finance_status);
        if (!TextUtils.isEmpty( mList.get(position).confirmStr)) {
            vHolder.info.setVisibility(View.VISIBLE);
            vHolder.info.setText(" " + mList.get(position).confirmStr + " ");
            try {
                GradientDrawable statusGrad = (GradientDrawable) vHolder.info.getBackground().mutate();
                // Colours may come with or without a leading '#'; one is prepended when missing so
                // that Color.parseColor accepts the value.
                if (mList.get(position).confirmStrbgcolor.contains("#"))
                    statusGrad.setColor(Color.parseColor(mList.get(position).confirmStrbgcolor));
                else
                    statusGrad.setColor(Color.parseColor("#" + mList.get(position).confirmStrbgcolor));
                statusGrad.setStroke(0, 0);
                if (mList.get(position).confirmStrcolor.contains("#"))
                    vHolder.info.setTextColor(Color.parseColor(mList.get(position).confirmStrcolor));
                else
                    vHolder.info.setTextColor(Color.parseColor("#" + mList.get(position).confirmStrcolor));
            } catch (Exception e) {
                // Any failure to read or parse the colours leaves the badge visible with the text
                // already set; the exception is only printed.
                e.printStackTrace();
            }
        } else
            vHolder.info.setVisibility(View.GONE);

        // The last step hides the vertical connector line, so the timeline ends at the final row.
        if(mList.size()-1==position){
            vHolder.line_vertical.setVisibility(View.GONE);
        }else {
            vHolder.line_vertical.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Every view routed here must carry an Integer tag; the signature, message, name, date and
        // whole-row views are all tagged in onBindViewHolder.
        int tag = (int)v.getTag();
        switch (v.getId()) {
            case R.id.find_all_content_tx://加载更多
                if(listens!=null)
                    listens.onClickMoreFollow(tag);
                break;
            // Shows this row's signature as a one-item gallery opened at index 0. The list travels
            // as a Serializable extra, and a Bundle carries the start position and the title.
            case R.id.sign_img://图片详情
                List<PicsItems> arrays = new ArrayList<>();
                PicsItems som2 = new PicsItems();
                som2.setImg_url(mList.get((int)v.getTag()).signImg);
                arrays.add(som2);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "审批签名");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", (Serializable) arrays);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
                break;
            // Clicks on any other id, such as the whole row, name, date or message, report the row
            // position through onClickFollow.
            default:
                if(listens!=null)
                    listens.onClickFollow(tag);
                break;
        }
    }

    /**
     * The grid's tag gives the row, and the position parameter is the tapped image. All of that
     * row's image URLs are copied into FileProjectDynamic objects so the viewer can open at the
     * tapped one among them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int tag = (int)parent.getTag();
        List<FileProjectDynamic> list = new ArrayList<>();
        for (int i = 0; i < mList.get(tag).imageRowsPath.size(); i++) {
            FileProjectDynamic file = new FileProjectDynamic();
            file.url = mList.get(tag).imageRowsPath.get(i).getImg_url();
            list.add(file);
        }
        FileLoaderUtil.getInstance(context).mFindFile(list, position, "审批详情");
    }

    /**
     * Looks up every child view once per inflated row, so that onBindViewHolder only sets data and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nameTv;
        private TextView dateTimeTv;
        private CircleImageView headIv;
        private TextView dateTv;
        private MessageTextView mMsgTv;
        private ImageView mSignImg;
        private TextView annex_size_tx;
        private MyGridView mGridView;
        private RelativeLayout annex_rela;
        private LinearLayout annex_linear;
        private View annex_bg_view;
        private LinearLayout click_item;
        private TextView info;
        private View line_vertical;
        private RecyclerView mListView;
        public ViewHolder(View convertView) {
            super(convertView);
            annex_size_tx = (TextView) convertView.findViewById(R.id.annex_size_tx);
            annex_rela = (RelativeLayout) convertView.findViewById(R.id.annex_rela);
            annex_linear = (LinearLayout) convertView.findViewById(R.id.annex_linear);
            annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
            mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
            mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            info  = (TextView) convertView.findViewById(R.id.order_info);
            headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            dateTimeTv = (TextView) convertView.findViewById(R.id.date_time_tx);
            mSignImg = (ImageView) convertView.findViewById(R.id.sign_img);
            click_item = (LinearLayout) convertView.findViewById(R.id.click_item);
            line_vertical = convertView.findViewById(R.id.line_vertical);
            mListView = convertView.findViewById(R.id.recycler_refresh);
            // 取消RecyclerView滑动
            mListView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
    }

    /**
     * Row-level callbacks, each receiving the index into mList of the clicked row.
     */
    public interface FollowListens{
        void onClickMoreFollow(int position);
        void onClickFollow(int position);
    }

    /**
     * Replaces any earlier listener; passing null stops the follow callbacks.
     */
    public void setFollowListens(FollowListens listens){
        this.listens = listens;
    }
}
