/*
 * Renders a list of follow-up standard entries as single-item comment views, one per FollowUpWords
 * row, and relays taps back to the host. getView turns each row's remark and image paths into a
 * CommentInfo. The comment view then calls back through onCommentListener, which this adapter
 * implements. A tap on the text notifies the optional OnFollowCliok listener and then copies the
 * text into the optional remark box. A tap on the image link opens PhotoViewActivity with all of
 * that row's paths.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;
import com.mobile.cloudcubic.widget.view.MessageEditText;

import java.util.ArrayList;
import java.util.List;

public class FollowUpWordAdapter extends BaseAdapter implements CommentListTextView.onCommentListener {

    /**
     * Must be an Activity because onFindImgClick starts PhotoViewActivity from it.
     */
    private Activity mContext;
    private OnFollowCliok onFollowCliok;
    private List<FollowUpWords> general;
    /**
     * Null when the two-argument constructor is used, in which case onCommentItemClick skips
     * filling the remark box.
     */
    private MessageEditText remarkTv;

    public FollowUpWordAdapter(Activity context, List<FollowUpWords> mGeneral, MessageEditText remark) {
        mContext = context;
        general = mGeneral;
        remarkTv = remark;
    }

    public FollowUpWordAdapter(Activity context, List<FollowUpWords> mGeneral) {
        mContext = context;
        general = mGeneral;
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_followupword_talking_item, null);
            mHolder = new ViewHolder();
            mHolder.commentMessage = convertView.findViewById(R.id.follow_up_comment_message);
            // The listener is attached only when a view is inflated; recycled views keep their
            // holder and listener, so every row reports through this adapter.
            mHolder.commentMessage.setonCommentListener(this);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        List<CommentListTextView.CommentInfo> commentArray = new ArrayList<>();
        // Clears text left over from the row this recycled view showed before, ahead of setData.
        mHolder.commentMessage.setTalkStr("");
        // Rows without image paths show only the remark; rows with paths get a trailing space, the
        // image-link text and a 17dp square icon size.
        if (general.get(position).path.size() == 0) {
            // setID stores the row position so callbacks can be mapped back to an entry in
            // general.
            commentArray.add(new CommentListTextView.CommentInfo().setComment(general.get(position).remark).setNickname("").setTonickname("").setID(position));
        } else {
            commentArray.add(new CommentListTextView.CommentInfo().setComment(general.get(position).remark + " ").setFindStr("的查看图片").setNickname("").setTonickname("").setID(position));
            mHolder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(mContext, 17), Utils.dip2px(mContext, 17)));
        }
        mHolder.commentMessage.setData(commentArray, position);
        // Only the last row gets 12dp for the fourth margin argument; every other row gets 0
        // there, while the first three stay at 12dp.
        if (position == (general.size() - 1)) {
            DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 12), Utils.dip2px(mContext, 12), Utils.dip2px(mContext, 12), Utils.dip2px(mContext, 12), mHolder.commentMessage);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 12), Utils.dip2px(mContext, 12), Utils.dip2px(mContext, 12), 0, mHolder.commentMessage);
        }
        return convertView;
    }

    @Override
    public void onNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {

    }

    @Override
    public void onToNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {

    }

    @Override
    public void onCommentItemClick(int position, CommentListTextView.CommentInfo mInfo) {
        // The host is told the row position before the remark box is changed.
        if (onFollowCliok != null) {//选中跟进标准后 如进度，质量标准 表示有数据返回并且发送给父控件
            onFollowCliok.click(position);
        }
        if (remarkTv != null) {//选中跟进标准后 如进度，质量标准 填充备注输入框
            // The CommentInfo text wins when present; for a row with images that text is the
            // remark plus the space added in getView, so a remark "abc" arrives as "abc ".
            if (mInfo != null)
                remarkTv.setSelection(mInfo.getComment());
            else
                remarkTv.setSelection(general.get(position).remark);
        }
    }

    @Override
    public void onFindImgClick(int position) {
        // Each stored path becomes a full image URL through Utils.getImageFileUrl; the viewer
        // opens at index 0 with a fixed preview title, whichever image is tapped.
        ArrayList<PicsItems> list = new ArrayList<>();
        for (int i = 0; i < general.get(position).path.size(); i++) {
            PicsItems item = new PicsItems();
            item.setImg_url(Utils.getImageFileUrl(general.get(position).path.get(i)));
            list.add(item);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putString("title", "跟进标准预览");
        intent.putExtra("data", bundle);
        intent.putExtra("img_data", list);
        intent.setClass(mContext, PhotoViewActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onOtherClick() {

    }

    class ViewHolder {
        public CommentListTextView commentMessage;
    }

    public void setOnFollowCliok(OnFollowCliok onFollowCliok) {
        this.onFollowCliok = onFollowCliok;
    }

    /**
     * Implemented by the host and set through setOnFollowCliok; until then taps only affect the
     * remark box.
     */
    public interface OnFollowCliok {//选择跟进标准后如进度，质量标准等有图片的选择返回给父控件用做视图显示判断
        void click(int position);
    }
}
