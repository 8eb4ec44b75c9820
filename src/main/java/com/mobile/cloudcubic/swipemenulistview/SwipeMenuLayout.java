/*
 * A list row that holds the adapter's content view and a horizontal strip of menu buttons in one
 * FrameLayout. The list view moves it through swipe, openMenu and closeMenu. These clamp offset to
 * between 0 and the sum of the item widths, then request a new layout. onLayout shifts the content
 * left by offset and places the strip just past its right edge, so both slide together and the
 * strip comes into view. Button clicks report this row and the button's index back to the owning
 * SwipeMenuListView.
 */
package com.mobile.cloudcubic.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表的一行：子视图0为行内容，子视图1为右侧菜单；左滑 offset 像素露出菜单
 */
public class SwipeMenuLayout extends FrameLayout {
    private View mContentView;
    private LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private SwipeMenuListView mListView;
    private int position;
    private int offset;

    public SwipeMenuLayout(View contentView, SwipeMenu menu, SwipeMenuListView listView) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenu = menu;
        mListView = listView;
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons are added in menu order. The index captured for each one is the value
        // onMenuItemClick later receives, starting at 0.
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItem(item, index++);
        }
        // Content that has no layout params gets full width and wrapped height, instead of the
        // container's default params.
        if (contentView.getLayoutParams() == null) {
            contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(contentView);
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The row is handed to an AbsListView, so it carries AbsListView params with wrapped
        // height.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addItem(SwipeMenuItem item, final int index) {
        LinearLayout parent = new LinearLayout(getContext());
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackground(item.getBackground());
        if (item.getIcon() != null) {
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(item.getIcon());
            parent.addView(iv);
        }
        // A null or empty title adds no TextView, so an icon-only button keeps just the centered
        // image.
        if (item.getTitle() != null && item.getTitle().length() > 0) {
            TextView tv = new TextView(getContext());
            tv.setText(item.getTitle());
            tv.setGravity(Gravity.CENTER);
            if (item.getTitleSize() > 0) {
                tv.setTextSize(item.getTitleSize());
            }
            tv.setTextColor(item.getTitleColor());
            parent.addView(tv);
        }
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.onMenuItemClick(SwipeMenuLayout.this, index);
            }
        });
        // Each button gets exactly its item's width and the strip's full height.
        mMenuView.addView(parent, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    public LinearLayout getMenuView() {
        return mMenuView;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Used when the wrapped adapter returns a different view for a recycled row; the same instance
     * is left alone. Inserting at index 0 keeps the content as child 0 and the menu strip as child
     * 1, so the strip still draws above the content.
     */
    void setContentView(View contentView) {
        if (contentView != mContentView) {
            removeView(mContentView);
            mContentView = contentView;
            addView(contentView, 0);
        }
    }

    /**
     * Recomputed from the items on every call; for example, widths 180 and 200 give 380.
     */
    public int getMenuWidth() {
        int w = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            w += item.getWidth();
        }
        return w;
    }

    /*左滑距离，0 到菜单宽度*/
    void swipe(int dis) {
        // Example with a 380-pixel menu: dis -20 gives 0 and dis 500 gives 380, so the content
        // never moves right or past the menu.
        offset = Math.max(0, Math.min(dis, getMenuWidth()));
        // The new offset only moves the children when onLayout runs again, which requestLayout
        // triggers.
        requestLayout();
        invalidate();
    }

    int getOffset() {
        return offset;
    }

    public boolean isOpen() {
        // The offset > 0 test keeps a row with no menu width from counting as open.
        return offset > 0 && offset >= getMenuWidth();
    }

    public void openMenu() {
        swipe(getMenuWidth());
    }

    public void closeMenu() {
        swipe(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content's measured height becomes the row height, and the strip is measured exactly
        // to that height and the menu width.
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Under UNSPECIFIED the spec size carries no limit, so the content's own measured width is
        // used instead.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = mContentView.getMeasuredWidth();
        }
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        // Example: width 1080 and offset 380 place the content at -380..700 and the menu at
        // 700..1080.
        mContentView.layout(-offset, 0, w - offset, mContentView.getMeasuredHeight());
        mMenuView.layout(w - offset, 0, w - offset + getMenuWidth(), mContentView.getMeasuredHeight());
    }
}
