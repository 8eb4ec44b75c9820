/*
 * Inflates a display-only form of the input bar and fills its emoji frame with the emoji pager
 * from the Rong IM kit's EmojiTab. init widens the input row to the screen width, sizes the emoji
 * frame to DynamicView's width and 38% of the screen height, and adds the pager inside it at that
 * same width. No listeners are attached, so visibility stays as the layout defines it.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;

import io.rong.imkit.emoticon.EmojiTab;

public class InputViewClick extends LinearLayout {
    private Activity context;
    // emoji

    private View emojiView;

    private ViewGroup emojiGroup;

    private View input_rl;

    public InputViewClick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public InputViewClick(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputViewClick(Context context) {
        this(context, null);
    }


    private void init(Context context) {
        // The cast requires an Activity context, which DynamicView.dynamicWidth receives.
        this.context = (Activity) context;
        // 替换视图
        View inputView = inflate(context, R.layout.widget_input_view_click_progress, this);
        View inputContent = findViewById(R.id.edit_input_text);

        emojiView = inputView.findViewById(R.id.emoji_view);
        emojiGroup = (ViewGroup) inputView.findViewById(R.id.emoji_frame_view);
        input_rl = inputView.findViewById(R.id.input_rl);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) input_rl.getLayoutParams();
        linearParams.width = getResources().getDisplayMetrics().widthPixels;
        emojiView.setTouchDelegate(new TouchDelegate(new Rect(10, 10, 10, 10), emojiView));
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams2.width = DynamicView.dynamicWidth(this.context);
        // Example: on a 1920-pixel-high screen the frame is (int) (1920 * 0.38f) = 729 pixels
        // tall.
        linearParams2.height = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.38f);
        emojiGroup.setLayoutParams(linearParams2);
        // A new EmojiTab is created only to obtain its pager view.
        View emojiOne = new EmojiTab().obtainTabPager(context);
        LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams1.width = DynamicView.dynamicWidth(this.context);
        emojiOne.setLayoutParams(linearParams1);
        emojiGroup.addView(emojiOne);
    }
}
