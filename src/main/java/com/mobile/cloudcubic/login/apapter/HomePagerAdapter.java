/*
 * Pager adapter over a fixed list of ready-made views. Each page object is the View itself:
 * instantiateItem adds it to the pager and returns it, and isViewFromObject matches by identity.
 */
package com.mobile.cloudcubic.login.apapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 登录首页的滑动页
 */
public class HomePagerAdapter extends PagerAdapter {

    private List<View> views;

    public HomePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView throws if the view already has a parent, so each view may sit in only one
        // container at a time.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
