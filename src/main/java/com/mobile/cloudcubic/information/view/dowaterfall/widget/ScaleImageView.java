/*
 * Stores the image's own width and height and uses them in measuring. Height is set to the
 * measured width times the image's aspect ratio. Until both sizes are positive, normal measuring
 * applies.
 */
package com.mobile.cloudcubic.information.view.dowaterfall.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按图片原始宽高比显示的图片: 宽度占满, 高度按比例
 */
public class ScaleImageView extends AppCompatImageView {
    private int imageWidth;
    private int imageHeight;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageWidth(Integer w) {
        // A null size becomes 0, which turns off the ratio path in onMeasure.
        imageWidth = w == null ? 0 : w;
    }

    public void setImageHeight(Integer h) {
        imageHeight = h == null ? 0 : h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (imageWidth > 0 && imageHeight > 0 && width > 0) {
            // With width 1080 and a 400x300 image, the height is 1080*300/400 = 810; integer
            // division drops any fraction.
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
