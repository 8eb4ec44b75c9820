/*
 * Image view that drops its drawable whenever it leaves the window, so a detached list row stops
 * holding its image and rebinding must set the image again.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表中的图片：移出窗口时释放图片
 */
public class RecyclableImageView extends androidx.appcompat.widget.AppCompatImageView {

    public RecyclableImageView(Context context) {
        super(context);
    }

    public RecyclableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setImageDrawable(null);
    }
}
