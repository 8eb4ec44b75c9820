/*
 * Adds load-more detection to RecyclerViewRelease. When scrolling stops with the last row visible,
 * onMore fires once, and further triggers are blocked until onStaggRefreshFinish clears the flag.
 * setRefreshing(true) sets the same flag and calls onRefresh, so callers must call
 * onStaggRefreshFinish after either kind of load.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可刷新的列表：滑到底部时回调 onMore，刷新完成后调用 onStaggRefreshFinish
 */
public class RecyclerViewLayout extends RecyclerViewRelease {
    private RefreshRecyclerListener mRefreshListener;
    private boolean isRefreshing;

    public RecyclerViewLayout(Context context) {
        super(context);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshRecyclerListener(RefreshRecyclerListener listener) {
        this.mRefreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.isRefreshing = refreshing;
        if (refreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /*刷新或加载完成*/
    public void onStaggRefreshFinish() {
        isRefreshing = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a LinearLayoutManager, GridLayoutManager included as its subclass, can report the
        // last visible row; other managers never trigger onMore.
        if (state == RecyclerView.SCROLL_STATE_IDLE && !isRefreshing && mRefreshListener != null
                && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null) {
            int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            // With 20 items the last index is 19, so showing row 19 triggers loading; an empty
            // list also triggers it, since -1 >= 0 - 1.
            if (last >= getAdapter().getItemCount() - 1) {
                isRefreshing = true;
                mRefreshListener.onMore();
            }
        }
    }
}
