/*
 * Zoomable image view that adds nothing to ZoomPhotoView; its two constructors only forward to the
 * parent, one for creation in code and one for XML inflation.
 */
package com.mobile.cloudcubic.continuitycamera.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.cloudcubic.photo.ZoomPhotoView;

/**
 * 连拍时查看已拍照片（可缩放，Fresco 加载）
 */
public class ZoomFrescoView extends ZoomPhotoView {

    public ZoomFrescoView(Context context) {
        super(context);
    }

    public ZoomFrescoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
