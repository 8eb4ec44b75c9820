/*
 * Makes the carousel look endless by reporting a very large page count and choosing the image by
 * modulo. Views come from a two-row ImageView array, and each full cycle of pages alternates
 * between the rows. For example, with 3 images, page 5 uses row 1, index 2 and page 6 uses row 0,
 * index 0, so pages from neighbouring cycles never share one view object.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 首页轮播图：页数很大，第 n 页显示第 n % 图片数 张；两套 ImageView 交替使用，相邻页不会共用同一个 View
 */
public class HomeViewPagerAdapter extends PagerAdapter {

    private ImageView[][] mImageViews;
    private int[] mImageRes;

    public HomeViewPagerAdapter(ImageView[][] imageViews, int[] imageRes) {
        this.mImageViews = imageViews;
        this.mImageRes = imageRes;
    }

    @Override
    public int getCount() {
        // With zero or one image the real count is returned, so a single image does not scroll.
        // With zero images no page exists, so the division in getView is never reached.
        return mImageRes.length <= 1 ? mImageRes.length : Integer.MAX_VALUE / 2;
    }

    private ImageView getView(int position) {
        return mImageViews[(position / mImageRes.length) % 2][position % mImageRes.length];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = getView(position);
        // The view may still be attached from an earlier page, and a View can have only one
        // parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
