/*
 * Image view that fits its picture in the centre and lets ZoomGesture handle all touches, with a
 * single tap calling onClick and a long press calling onClickButton with this view.
 */
package com.mobile.cloudcubic.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可缩放的网络图片：单击回调 onClick，长按回调 onClickButton
 */
public class ZoomImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * May be null; each callback checks it before calling.
     */
    private ICoallBack mCallBack;
    private final ZoomGesture mGesture;

    public interface ICoallBack {
        void onClick();

        void onClickButton(ZoomImageView imageView);
    }

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mGesture = new ZoomGesture(this, new ZoomGesture.Listener() {
            @Override
            public void onSingleTap() {
                if (mCallBack != null) mCallBack.onClick();
            }

            @Override
            public void onLongPress() {
                if (mCallBack != null) mCallBack.onClickButton(ZoomImageView.this);
            }
        });
    }

    public void setonClick(ICoallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is not called, so listeners set with setOnClickListener get no clicks
        // from touches; use setonClick instead.
        return mGesture.onTouchEvent(event);
    }
}
