/*
 * TextView that renders a list of comments as one span-built text, one comment per line. Each
 * nickname, reply-target nickname, comment body and view-image label is its own ClickableSpan.
 * setData builds the text from CommentInfo entries, and each span's Runnable calls the matching
 * onCommentListener method with an index that is either a fixed position or the entry's ID. A flag
 * set by span clicks lets the view's own click listener report taps outside the spans through
 * onOtherClick.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 评论列表文字：昵称 [回复 对方昵称] 内容 [图标 查看图片]，各段可点击
 */
public class CommentListTextView extends androidx.appcompat.widget.AppCompatTextView {
    private String mTalkStr = "回复";
    private Rect mIconSize;
    private onCommentListener mListener;
    /**
     * Set when a span handles a tap, so the view's click listener skips onOtherClick for that tap;
     * the listener clears it afterwards, ready for the next tap.
     */
    private boolean mSpanClicked;

    public interface onCommentListener {
        void onNickNameClick(int position, CommentInfo mInfo);

        void onToNickNameClick(int position, CommentInfo mInfo);

        void onCommentItemClick(int position, CommentInfo mInfo);

        void onFindImgClick(int position);

        void onOtherClick();
    }

    public CommentListTextView(Context context) {
        super(context);
        init();
    }

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the spans do
        // not respond.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the color a tapped span would otherwise flash.
        setHighlightColor(Color.TRANSPARENT);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点在各段文字以外
                if (!mSpanClicked && mListener != null) {
                    mListener.onOtherClick();
                }
                mSpanClicked = false;
            }
        });
    }

    public void setTalkStr(String talkStr) {
        // null becomes empty, in which case a reply prints the two nicknames next to each other
        // with nothing between them.
        mTalkStr = talkStr == null ? "" : talkStr;
    }

    public void setIconSize(Rect iconSize) {
        mIconSize = iconSize;
    }

    public void setonCommentListener(onCommentListener listener) {
        mListener = listener;
    }

    public void setData(List<CommentInfo> list) {
        setData(list, -1);
    }

    /*position 为查看图片时回调的行号，-1 时用每条的 ID*/
    public void setData(List<CommentInfo> list, int position) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            final CommentInfo info = list.get(i);
            // With the default -1, each entry reports its own ID; a position of 0 or more is
            // shared by every entry, so setData(list, 3) makes all spans report 3.
            final int index = position >= 0 ? position : info.getID();
            if (i > 0) {
                builder.append("\n");
            }
            // These Runnables call mListener without a null check; append runs them only after
            // checking the listener.
            append(builder, info.getNickname(), Color.rgb(0x03, 0x7B, 0xFF), new Runnable() {
                public void run() {
                    mListener.onNickNameClick(index, info);
                }
            });
            if (info.getTonickname() != null && info.getTonickname().length() > 0) {
                // The reply word is plain, unclickable text, and no spaces are added around it.
                builder.append(mTalkStr);
                append(builder, info.getTonickname(), Color.rgb(0x03, 0x7B, 0xFF), new Runnable() {
                    public void run() {
                        mListener.onToNickNameClick(index, info);
                    }
                });
            }
            append(builder, info.getComment(), getCurrentTextColor(), new Runnable() {
                public void run() {
                    mListener.onCommentItemClick(index, info);
                }
            });
            if (info.getFindStr() != null && info.getFindStr().length() > 0) {
                Runnable find = new Runnable() {
                    public void run() {
                        mListener.onFindImgClick(index);
                    }
                };
                Drawable icon = getResources().getDrawable(android.R.drawable.ic_menu_gallery);
                // Without an icon size the drawable has no bounds, so the icon is skipped and only
                // the clickable label is added.
                if (mIconSize != null) {
                    icon.setBounds(mIconSize);
                    int start = builder.length();
                    // A one-character placeholder that the ImageSpan draws the icon over; it is
                    // not clickable.
                    builder.append("图");
                    builder.setSpan(new ImageSpan(icon), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                append(builder, info.getFindStr(), Color.rgb(0x03, 0x7B, 0xFF), find);
            }
        }
        setText(builder);
    }

    private void append(SpannableStringBuilder builder, String text, final int color, final Runnable click) {
        // Null or empty segments add no text and no span, so a missing nickname or comment simply
        // drops out of the line.
        if (text == null || text.length() == 0) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mSpanClicked = true;
                if (mListener != null) {
                    click.run();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                // Stops links from being underlined; each span paints in its own color.
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Holder for one comment line with chainable setters; the segments for tonickname and findStr
     * appear only when those fields are non-empty.
     */
    public static class CommentInfo {
        private int ID;
        private String nickname;
        private String tonickname;
        private String comment;
        private String findStr;

        public int getID() {
            return ID;
        }

        public CommentInfo setID(int ID) {
            this.ID = ID;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public CommentInfo setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public String getTonickname() {
            return tonickname;
        }

        public CommentInfo setTonickname(String tonickname) {
            this.tonickname = tonickname;
            return this;
        }

        public String getComment() {
            return comment;
        }

        public CommentInfo setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public String getFindStr() {
            return findStr;
        }

        public CommentInfo setFindStr(String findStr) {
            this.findStr = findStr;
            return this;
        }
    }
}
