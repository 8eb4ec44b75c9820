/*
 * Touch handling shared by the zoomable image views. Each view gets one instance, which passes
 * every event to a pinch detector and a tap/scroll detector and applies the result directly as the
 * view's scale and translation. Scale lives in one field and changes only through setScale, which
 * keeps it between 1 and 4 and clears any pan when it returns to 1.
 */
package com.mobile.cloudcubic.photo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 图片缩放手势：双指缩放（1-4倍）、放大后拖动、双击复原；单击和长按交给回调
 */
class ZoomGesture {
    interface Listener {
        void onSingleTap();

        void onLongPress();
    }

    private final View view;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    ZoomGesture(final View view, final Listener listener) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.onSingleTap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) listener.onLongPress();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: any zoom above 1 resets to 1, otherwise the view zooms to
                // 2.
                setScale(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // The view scales about its centre, so it can pan by half its extra size on
                    // each side; a width of 1000 at scale 2 allows panning of ±500.
                    float maxX = view.getWidth() * (scale - 1) / 2;
                    float maxY = view.getHeight() * (scale - 1) / 2;
                    // dx is the previous position minus the current one, so subtracting it makes
                    // the image follow the finger.
                    view.setTranslationX(Math.max(-maxX, Math.min(maxX, view.getTranslationX() - dx)));
                    view.setTranslationY(Math.max(-maxY, Math.min(maxY, view.getTranslationY() - dy)));
                }
                return true;
            }
        });
    }

    private void setScale(float s) {
        scale = Math.max(1f, Math.min(4f, s));
        view.setScaleX(scale);
        view.setScaleY(scale);
        if (scale == 1f) {
            view.setTranslationX(0);
            view.setTranslationY(0);
        }
    }

    boolean isZoomed() {
        return scale > 1f;
    }

    /*放大时拦截触摸（不让 ViewPager 翻页）*/
    boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (view.getParent() != null) {
            // While zoomed, or during a multi-finger pinch, parents such as a pager may not take
            // the events; at scale 1 with one finger they can.
            view.getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Always consumes the event so the detectors keep receiving the whole gesture.
        return true;
    }
}
