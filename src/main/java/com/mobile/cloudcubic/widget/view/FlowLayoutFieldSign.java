/*
 * Lays out colored text labels left to right and wraps to a new row when the width runs out.
 * setLables replaces all children with inflated TextViews, and onMeasure counts rows to compute a
 * wrap height. onLayout then places each child, using the same horizontal and row gaps read from
 * the LineBreakLayout attributes. The measured height uses the first child's height for every row,
 * so labels are expected to share one height.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.List;

/**
 * 表单模块流式布局
 */
public class FlowLayoutFieldSign extends ViewGroup {
    //布局左右占用的距离
    private int LEFT_RIGHT_SPACE;
    //布局上下占用的距离
    private int ROW_SPACE;

    /**
     * This constructor leaves both gaps at 0, while the attribute constructors default them to 10
     * px.
     */
    public FlowLayoutFieldSign(Context context) {
        super(context);
    }

    public FlowLayoutFieldSign(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute index 0 is the horizontal gap and index 1 the row gap; the array is recycled
        // once both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        LEFT_RIGHT_SPACE = a.getDimensionPixelSize(0, 10);
        ROW_SPACE = a.getDimensionPixelSize(1, 10);
        a.recycle();
    }

    public FlowLayoutFieldSign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        LEFT_RIGHT_SPACE = a.getDimensionPixelSize(0, 10);
        ROW_SPACE = a.getDimensionPixelSize(1, 10);
        a.recycle();
    }

    public void setLables(List<FlowLayoutEntity> datas) {
        // Every call starts from no children, so a null or empty list leaves the layout empty.
        removeAllViews();
        if (datas != null && datas.size() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            //已经存在的标签
            for (FlowLayoutEntity lable : datas) {
                TextView mLableView = (TextView) layoutInflater.inflate(R.layout.all_flowlayout_view, null);
                mLableView.setText(lable.lable);
                // 更改文字颜色
                if (TextUtils.isEmpty(lable.textColor)) {
                    // Colors are stored without the leading #. An empty value falls back to white,
                    // and a malformed one makes Color.parseColor throw IllegalArgumentException.
                    mLableView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mLableView.setTextColor(Color.parseColor("#" + lable.textColor));
                }
                // 更改背景颜色
                if (TextUtils.isEmpty(lable.backColor)) {
                    mLableView.setBackgroundColor(Color.parseColor("#501F79FF"));
                } else {
                    mLableView.setBackgroundColor(Color.parseColor("#" + lable.backColor));
                }
                addView(mLableView);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // warp_content
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Only a non-EXACTLY height is computed from the row count.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int height = heightSize;

        if (heightMode != MeasureSpec.EXACTLY) {

            int childCount = getChildCount();

            if (childCount <= 0) {
                height = 0;
            } else {
                // remainingWidth is the width left in the current row. A child fits if that is at least
                // its width. The gap is then taken off after every child, including the first one
                // on a new row.
                int remainingWidth = widthSize;
                int row = 1;
                int childWidth;
                for (int i = 0; i < childCount; i++) {
                    childWidth = getChildAt(i).getMeasuredWidth();
                    if (remainingWidth >= childWidth) {
                        remainingWidth -= childWidth;
                    } else {
                        row++;
                        remainingWidth = (widthSize - childWidth);
                    }
                    remainingWidth -= LEFT_RIGHT_SPACE;
                }
                int childHeight = getChildAt(0).getMeasuredHeight();
                // Example: with width 300, children 100, 120 and 90 wide, and gap 10, the
                // remaining width goes 300→190, then 70→60. The 90-wide child no longer fits, so
                // row becomes 2 and the height is two child heights plus one ROW_SPACE.
                height = childHeight * row + (row - 1) * ROW_SPACE;
            }
        }
        setMeasuredDimension(widthSize, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap limit is the view's own width, so a child wraps once its right edge passes it,
        // as assumed by onMeasure.
        int childLeft = 0;
        int childTop = 0;
        int row = 0;
        int layoutWidth = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View mChild = getChildAt(i);
            int mChildWidth = mChild.getMeasuredWidth();
            int mChildHeight = mChild.getMeasuredHeight();
            childLeft = childLeft + mChildWidth;
            // childLeft is the right edge of the child being placed, and childTop is the bottom of
            // its row. With height 40 and ROW_SPACE 10, row 1 has its bottom at 90 and its top at
            // 50.
            childTop = mChildHeight + (mChildHeight + ROW_SPACE) * row;
            //判断是否要换到下一行显示
            if (childLeft > layoutWidth) {
                row++;
                // A wrapped child starts at x 0, so its right edge equals its own width.
                childLeft = mChildWidth;
                childTop = mChildHeight + (mChildHeight + ROW_SPACE) * row;
            }
            mChild.layout(childLeft - mChildWidth, childTop - mChildHeight, childLeft, childTop);
            // The gap is added after placement so that the next child's left edge starts one gap
            // to the right.
            childLeft = childLeft + LEFT_RIGHT_SPACE;
        }
    }
}
