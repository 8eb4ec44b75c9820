/*
 * Item decoration that pads every side of each item by space / 2 pixels.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/*网格间距：每项四周留 space 像素的一半*/
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division drops an odd remainder: space 9 gives 4 per side, so neighbouring items
        // end up 8 pixels apart.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
