/*
 * Renders each reply under a follow-up entry as one styled line of text plus an optional nested
 * list of its attachments. getView composes the text from the commenter name, the replied-to name
 * and the remark, colors parts of it with spans, and installs a click listener that broadcasts the
 * reply's ids so an input view elsewhere can start a response. Attachments go to a
 * ProjectDynamicFileAdapter inside a RecyclerView that does not scroll on its own. Two span
 * classes are also defined: one opens a photo viewer for a reply's picture list, the other draws
 * an image vertically centered on the text line.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DynamicFollowInfoCommentTextAdapter extends BaseAdapter {
    private final String TAG = "CommentTextAdapter";
    private Context context;
    /**
     * May be null, giving zero rows; each element's attaRows must be non-null because getView
     * reads its size.
     */
    private List<ReplyRows> replyRowses;
    private LayoutInflater layoutInflater;

    public DynamicFollowInfoCommentTextAdapter(Context lContext, List<ReplyRows> mArrays) {
        this.context = lContext;
        this.replyRowses = mArrays;
        layoutInflater = LayoutInflater.from(lContext);
    }

    @Override
    public int getCount() {
        return replyRowses == null ? 0 : replyRowses.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;

        // Child views are looked up once per new row and kept in a TextViewHolder on the row's
        // tag; recycled rows reuse them.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_project_followinfo_textitem, null);
            holder = new TextViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            holder.mListView = (RecyclerView) convertView.findViewById(R.id.listview_projectdynamic);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        final String personName = replyRowses.get(position).userName;//评论者名称
        final String personName2 = replyRowses.get(position).replyUserName;//被回复者名称
        final String info = replyRowses.get(position).remark;//评论内容
        String commentInfo;
        // IsReply == 1 produces "commenter + joining word + replied-to name + colon + remark"; any
        // other value produces "commenter + colon + remark".
        if (replyRowses.get(position).IsReply == 1) {//是1是二级评论，不为1是一级评论
            commentInfo = personName + "回复" + personName2 + "：" + info;
        } else {
            commentInfo = personName + "：" + info;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(commentInfo);
        // Set on every bind so spans attached to the text can receive taps.
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());

        if (replyRowses.get(position).IsReply == 1 && !personName2.equals("")) {
            // The span starts right after the commenter name and covers the two-character joining
            // word, graying it. Example: a commenter name of 3 characters grays characters 3 to 5.
            // Only applied when the replied-to name is not empty.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt)), personName.length(), personName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Only the first occurrence of "@" plus the commenter name is colored, since indexOf
        // returns the earliest match.
        String att = "@" + personName;
        if (commentInfo.contains(att)) {
            int index = commentInfo.indexOf(att);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare)), index, index + att.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.textView.setText(builder);

        // Two broadcasts with identical extras go out, one with action "InputViewDynamic" and one
        // with "InputView", so a receiver registered for either action gets the tap. isSecondLevel
        // is 1 when the current user wrote this reply (currentUserID equals fromUserID) and 2
        // otherwise.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setAction("InputViewDynamic");
                mIntent.putExtra("parentmarkId", replyRowses.get(position).id);
                mIntent.putExtra("replayUserId", replyRowses.get(position).fromUserID);
                mIntent.putExtra("userName", replyRowses.get(position).userName);
                mIntent.putExtra("projectid", replyRowses.get(position).projectid);
                if (replyRowses.get(position).currentUserID == replyRowses.get(position).fromUserID) {
                    mIntent.putExtra("isSecondLevel", 1);
                } else {
                    mIntent.putExtra("isSecondLevel", 2);
                }
                context.sendBroadcast(mIntent);
                Intent intent = new Intent();
                intent.setAction("InputView");
                intent.putExtra("parentmarkId", replyRowses.get(position).id);
                intent.putExtra("replayUserId", replyRowses.get(position).fromUserID);
                intent.putExtra("userName", replyRowses.get(position).userName);
                intent.putExtra("projectid", replyRowses.get(position).projectid);
                if (replyRowses.get(position).currentUserID == replyRowses.get(position).fromUserID) {
                    intent.putExtra("isSecondLevel", 1);
                } else {
                    intent.putExtra("isSecondLevel", 2);
                }
                context.sendBroadcast(intent);
            }
        });

        // The nested list gets a layout manager whose canScrollVertically is false and has nested
        // scrolling disabled, so it lays out every attachment and leaves scrolling to the outer
        // list. A new adapter is created on each bind.
        if (replyRowses.get(position).attaRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;//禁止滑动
                }
            };
            holder.mListView.setNestedScrollingEnabled(false);
            holder.mListView.setLayoutManager(linearLayoutManager);
            holder.mListView.setAdapter(new ProjectDynamicFileAdapter(context, replyRowses.get(position).attaRows));
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class TextViewHolder {
        TextView textView;
        RecyclerView mListView;
    }

    /**
     * Clicking opens PhotoViewActivity on the reply's picList, each url resolved through
     * Utils.getImageFileUrl and wrapped in PicsItems, always starting at the first picture.
     */
    private class TextClick extends ClickableSpan {

        int position;

        public TextClick(int mPosition) {
            this.position = mPosition;
        }

        @Override
        public void onClick(View widget) {
            List<String> fileUrls = replyRowses.get(position).picList;

            Intent intent = new Intent(context,
                    PhotoViewActivity.class);
            ArrayList<PicsItems> imgList = new ArrayList<>();
            for (int i = 0; i < fileUrls.size(); i++) {
                PicsItems itemBean = new PicsItems();
                itemBean.setImg_url(Utils.getImageFileUrl(fileUrls.get(i)));
                imgList.add(itemBean);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putString("title", "图片详情");
            intent.putExtra("data", bundle);
            intent.putExtra("img_data", imgList);
            context.startActivity(intent);
        }

        /**
         * Only the text color is set; without the base call, ClickableSpan's default link color
         * and underline are not applied.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare)); //设置文字颜色
        }
    }

    private class MiddleSpan extends ImageSpan {
        public MiddleSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            // Centers the drawable between the text's ascent and descent around baseline y.
            // Example: y = 100, ascent = -40, descent = 10, drawable bottom 30 gives (200 - 30) /
            // 2 - 15 = 70, so the 30 px image spans 70 to 100 with center 85, midway between 60
            // and 110.
            int transY = (y + y + paintMetrics.descent + paintMetrics.ascent) / 2 - b.getBounds().bottom / 2;
            // save and restore keep the translation from leaking into later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
