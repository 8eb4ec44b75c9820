/*
 * Image picker built on ImageSelectView. It adds a setter for the maximum image count, a submit
 * check that reports whether any image is selected and can trigger an upload callback, and an
 * activity-result entry that uses the view's own context as the Activity.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

/**
 * 选图控件：提交时有图片则先回调 upLoading 上传图片
 */
public class PhotoView extends ImageSelectView {

    public interface UpLoadListenner {
        void upLoading();
    }

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxNum(int max) {
        setGridNum(max);
    }

    /**
     * 有已选图片时返回 true，且 canSubmit 为 true 时回调 upLoading；没有图片返回 false
     */
    public boolean upLoad(boolean canSubmit, UpLoadListenner listenner) {
        if (getResults().size() == 0) {
            return false;
        }
        if (canSubmit && listenner != null) {
            listenner.upLoading();
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The view's context is cast to Activity, so this view must be created with an Activity
        // context.
        onActivityResult((Activity) getContext(), requestCode, resultCode, data);
    }
}
