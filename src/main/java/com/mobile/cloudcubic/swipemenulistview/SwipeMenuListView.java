/*
 * A ListView whose rows can be dragged left to show per-row menu buttons. setAdapter wraps the
 * given adapter so every row becomes a SwipeMenuLayout, with its menu built when the row is first
 * created. dispatchTouchEvent waits until movement passes the touch slop, then treats the gesture
 * as horizontal or vertical. A horizontal drag cancels normal list handling, blocks parent
 * interception and moves the touched row. On release the row snaps fully open or closed.
 * mTouchView tracks the single row being handled, and a touch elsewhere closes it.
 */
package com.mobile.cloudcubic.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.mobile.cloudcubic.widget.view.ListViewScroll;

/**
 * 可左滑出菜单的ListView：每行由 SwipeMenuCreator 建菜单，点击菜单项回调行位置和菜单项序号（从0开始）；
 * 按普通 ListView 测量, 子类 SideslipListView 展开全部行
 */
public class SwipeMenuListView extends ListViewScroll {
    /**
     * The three states of the current gesture: undecided, claimed as a horizontal swipe, or left
     * to the list as vertical scrolling.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The row hit by the latest ACTION_DOWN or opened by smoothOpenMenu. It is null when the touch
     * landed outside a swipe row.
     */
    private SwipeMenuLayout mTouchView;
    private float mDownX;
    private float mDownY;
    /**
     * The row's offset at ACTION_DOWN, so a drag that starts on an open row continues from its
     * current position.
     */
    private int mStartOffset;
    private int mTouchState;
    /**
     * Distance in pixels a finger must move before a gesture is classified.
     */
    private int mTouchSlop;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        expandAll = false;
        // The platform's scaled slop, so the threshold follows screen density.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through unwrapped. The original adapter can still be reached through the
        // wrapper's getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /*菜单项被点击：回调后返回 false 时收起菜单*/
    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        // With no listener, keep stays false, so any button click just closes the menu.
        boolean keep = false;
        if (mOnMenuItemClickListener != null) {
            // The position is the one set by the last getView bind of this row, so it is the row's
            // adapter position at that time.
            keep = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        }
        if (!keep) {
            layout.closeMenu();
        }
    }

    public void smoothOpenMenu(int position) {
        // Only rows on screen can be opened. For any other position getChildAt returns null or a
        // view that is not a row, and nothing happens.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            // Closes a different row opened earlier, so this method leaves at most one tracked row
            // open.
            if (mTouchView != null && mTouchView != view) {
                mTouchView.closeMenu();
            }
            mTouchView = (SwipeMenuLayout) view;
            mTouchView.openMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a horizontal swipe is claimed, move events are taken from child views and handled
        // here.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_X) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                // Off any row pointToPosition gives INVALID_POSITION (-1). getChildAt then gets a
                // negative index and returns null, so touched is null.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View view = getChildAt(position - getFirstVisiblePosition());
                SwipeMenuLayout touched = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
                // A different row left open, even partly, closes as soon as a touch starts
                // somewhere else.
                if (mTouchView != null && mTouchView != touched && mTouchView.getOffset() > 0) {
                    mTouchView.closeMenu();
                }
                mTouchView = touched;
                mStartOffset = mTouchView == null ? 0 : mTouchView.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mTouchState == TOUCH_STATE_NONE) {
                    // Vertical movement is checked first, so a move that passes the slop on both
                    // axes in the same event becomes a scroll.
                    if (Math.abs(dy) > mTouchSlop) {
                        mTouchState = TOUCH_STATE_Y;
                    } else if (Math.abs(dx) > mTouchSlop && mTouchView != null && mTouchView.getMenuWidth() > 0) {
                        mTouchState = TOUCH_STATE_X;
                        // Stops an enclosing scrolling parent from taking over the rest of this
                        // gesture.
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // A copy of the event, turned into ACTION_CANCEL, goes through normal
                        // dispatch. This makes the list and the pressed row drop any press, click
                        // or long press already under way.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mTouchState == TOUCH_STATE_X) {
                    // A leftward drag gives negative dx, so the offset grows. For example, start 0
                    // and dx -150 give 150, and swipe clamps the result to the menu width.
                    mTouchView.swipe((int) (mStartOffset - dx));
                    // Consuming the move keeps it from scrolling the list.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchState = TOUCH_STATE_NONE;
                    // Example with a 380-pixel menu: releasing at 200 opens it (200 > 190), while
                    // releasing at 190 closes it.
                    if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.openMenu();
                    } else {
                        mTouchView.closeMenu();
                    }
                    // The release is consumed here, so a swipe never turns into an item click.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /*把每行包进 SwipeMenuLayout*/
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // The creator runs only for new rows, so a recycled row keeps the menu it was built
            // with. ListView reuses a row only for an item of the same view type. A recycled row
            // is always closed before it is rebound.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.closeMenu();
                // The row's current content is offered as convertView, and setContentView swaps it
                // only if the adapter returns a different view.
                layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
            } else {
                View contentView = mAdapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                // The view type is stored before create, so the creator can choose items by view
                // type.
                menu.setViewType(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(contentView, menu, SwipeMenuListView.this);
            }
            // Updated on every bind, so menu clicks report the position the row currently shows.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        /**
         * This and the remaining methods delegate unchanged, so counts, ids, view types and
         * data-change notifications all come from the wrapped adapter.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * Return true to keep the menu open after the click. position is the adapter position and
         * index is the button's 0-based order.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
