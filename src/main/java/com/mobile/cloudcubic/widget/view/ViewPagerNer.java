/*
 * Image carousel. setImagesUrl installs a fresh adapter that creates one centre-cropped ImageView
 * per page, loads it with Picasso from the URL built by Utils.getImageFileUrl, and forwards clicks
 * with the page index. Pages are added to and removed from the container as the pager creates and
 * destroys them.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * 图片轮播：左右滑动查看图片，点击图片回调序号
 */
public class ViewPagerNer extends ViewPager {

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public ViewPagerNer(Context context) {
        super(context);
    }

    public ViewPagerNer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagesUrl(final String[] urls, final OnImageClickListener listener) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null array yields an empty pager instead of failing.
                return urls == null ? 0 : urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This works because instantiateItem returns the page view itself as its key
                // object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(getContext()).load(Utils.getImageFileUrl(urls[position])).into(iv);
                // With a null listener the pages are not clickable; the captured position is the
                // page's index in urls.
                if (listener != null) {
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onImageClick(position);
                        }
                    });
                }
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view so pages far from the current one do not pile up in the
                // container.
                container.removeView((View) object);
            }
        });
    }
}
