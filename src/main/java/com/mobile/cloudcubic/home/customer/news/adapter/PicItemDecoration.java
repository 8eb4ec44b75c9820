/*
 * Adds space pixels to the right and bottom of each item and none to the left or top; with space
 * 10, neighbours sit 10 pixels apart and the last column and row also get a 10-pixel margin.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片列表间距
 */
public class PicItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public PicItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        outRect.bottom = space;
    }
}
