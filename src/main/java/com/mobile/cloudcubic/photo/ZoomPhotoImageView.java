/*
 * Zoomable Fresco view that aligns its image to the start (top-left) instead of the centre.
 */
package com.mobile.cloudcubic.photo;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 长图（高于屏幕）：按宽度铺满显示，可缩放
 */
public class ZoomPhotoImageView extends ZoomPhotoView {

    public ZoomPhotoImageView(Context context) {
        this(context, null);
    }

    public ZoomPhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces the centred scale type chosen by ZoomPhotoView.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
    }
}
