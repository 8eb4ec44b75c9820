/*
 * Divider for a RecyclerView: getItemOffsets reserves a gap under each item, and onDraw paints a
 * light grey bar into that gap, inset from the left and right.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：左右缩进 leftDp/rightDp，高 heightPx 像素
 */
public class RecyvItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mLeft;
    private final int mRight;
    private final int mHeight;

    /**
     * Insets are given in dp and converted to pixels with truncation, while the height is already
     * in pixels. For example, leftDp 16 at density 2.5 gives 40px.
     */
    public RecyvItemDecoration(Context context, int leftDp, int rightDp, int heightPx) {
        float density = context.getResources().getDisplayMetrics().density;
        mLeft = (int) (leftDp * density);
        mRight = (int) (rightDp * density);
        mHeight = heightPx;
        mPaint.setColor(Color.rgb(0xF0, 0xF0, 0xF0));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last included, gets mHeight pixels of bottom space, which is exactly
        // where onDraw paints.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Uses the current layout bounds of each visible child, so the bar follows the child's
            // left, right and bottom edges.
            c.drawRect(child.getLeft() + mLeft, child.getBottom(), child.getRight() - mRight,
                    child.getBottom() + mHeight, mPaint);
        }
    }
}
