/*
 * Fresco image view that fits its picture in the centre and passes every touch to ZoomGesture; a
 * single tap goes to the optional onClick callback, and a long press is ignored.
 */
package com.mobile.cloudcubic.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放的本地图片（Fresco 加载，支持 res:// 默认图）：单击回调 onClick
 */
public class ZoomPhotoView extends SimpleDraweeView {
    private ICoallBack mCallBack;
    private final ZoomGesture mGesture;

    public interface ICoallBack {
        void onClick();
    }

    public ZoomPhotoView(Context context) {
        this(context, null);
    }

    public ZoomPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mGesture = new ZoomGesture(this, new ZoomGesture.Listener() {
            @Override
            public void onSingleTap() {
                if (mCallBack != null) mCallBack.onClick();
            }

            // Long press does nothing here, unlike ZoomImageView.
            @Override
            public void onLongPress() {
            }
        });
    }

    public void setOnClick(ICoallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skips SimpleDraweeView's own touch handling, so standard click listeners are not
        // triggered by touches.
        return mGesture.onTouchEvent(event);
    }
}
