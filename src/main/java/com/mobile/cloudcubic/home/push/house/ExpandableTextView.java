/*
 * A vertical pair of a content TextView and a clickable toggle TextView, where the toggle's own
 * text is the state: "全文" means collapsed to six lines and "收起" means fully shown. A click flips
 * the state through show and then reports the new toggle text to the optional listener. That text
 * can be stored and passed back to setText to restore the state when a row is rebound.
 */
package com.mobile.cloudcubic.home.push.house;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可展开的正文: 折叠时最多显示 6 行, 点“全文”展开, 点“收起”折叠
 */
public class ExpandableTextView extends LinearLayout {
    private static final String EXPAND = "全文";
    private static final String COLLAPSE = "收起";
    private static final int MAX_LINES = 6;
    private final TextView mContent;
    private final TextView mToggle;
    private OnIsExtend mListener;

    public interface OnIsExtend {
        /** @param text 当前按钮文字 (“全文”为折叠, “收起”为展开) */
        void onClick(String text);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mToggle = new TextView(context);
        mToggle.setTextColor(Color.parseColor("#3399ff"));
        addView(mContent);
        addView(mToggle);
        mToggle.setOnClickListener(v -> {
            // The state is read from the toggle's text, so the listener receives the text after
            // the flip, for example "收起" after expanding.
            show(EXPAND.equals(mToggle.getText().toString()) ? COLLAPSE : EXPAND);
            if (mListener != null) {
                mListener.onClick(mToggle.getText().toString());
            }
        });
    }

    public void setOnExtendListener(OnIsExtend listener) {
        mListener = listener;
    }

    /**
     * @param text   正文
     * @param list   所在列表
     * @param extend 展开状态 (“全文”或“收起”)
     */
    public void setText(String text, ListView list, String extend) {
        mContent.setText(text);
        // Anything other than "收起", including null, restores the collapsed state.
        show(COLLAPSE.equals(extend) ? COLLAPSE : EXPAND);
    }

    private void show(String state) {
        mToggle.setText(state);
        // Integer.MAX_VALUE lifts the line limit for the expanded state.
        mContent.setMaxLines(EXPAND.equals(state) ? MAX_LINES : Integer.MAX_VALUE);
    }
}
