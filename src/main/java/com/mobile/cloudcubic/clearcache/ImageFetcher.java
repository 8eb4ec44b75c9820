/*
 * Wraps Picasso to load a URL into an ImageView, scaled to fit an imageSize square. Every request
 * is tagged with this instance, so setExitTasksEarly pauses or resumes all of its requests
 * together.
 */
package com.mobile.cloudcubic.clearcache;

import android.app.Activity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 列表图片加载：按 imageSize 缩小，加载中显示占位图；setExitTasksEarly(true) 时暂停加载
 */
public class ImageFetcher {
    private final Activity mActivity;
    private final int mImageSize;
    private int mLoadingImage;

    public ImageFetcher(Activity activity, int imageSize) {
        mActivity = activity;
        mImageSize = imageSize;
    }

    public void setLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        if (exitTasksEarly) {
            Picasso.with(mActivity).pauseTag(this);
        } else {
            Picasso.with(mActivity).resumeTag(this);
        }
    }

    public void loadImage(Object data, ImageView imageView) {
        // Null data or a null view does nothing; otherwise data is turned into a string URI.
        if (data == null || imageView == null) {
            return;
        }
        // centerInside together with onlyScaleDown keeps the aspect ratio and never enlarges; e.g.
        // a 100x50 image with size 200 stays 100x50.
        RequestCreator request = Picasso.with(mActivity).load(String.valueOf(data)).tag(this)
                .resize(mImageSize, mImageSize).centerInside().onlyScaleDown();
        // A resource id of 0 means no placeholder has been set.
        if (mLoadingImage != 0) {
            request.placeholder(mLoadingImage);
        }
        request.into(imageView);
    }
}
