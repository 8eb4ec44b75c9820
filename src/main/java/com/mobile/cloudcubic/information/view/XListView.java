/*
 * Extends the list with a tap-to-refresh header row and a hidden loading footer. The mRefreshing
 * and mLoading flags block repeat callbacks until the owner calls stopRefresh or stopLoadMore.
 * Load-more fires only after setPullLoadEnable(true) and setXListViewListener.
 */
package com.mobile.cloudcubic.information.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.information.view.lib.internal.PLA_AdapterView;

/**
 * 可刷新的图片列表: 第 0 行为“刷新”头 (点击刷新), 滑到底部时加载更多
 */
public class XListView extends PLA_AdapterView<ListAdapter> implements AbsListView.OnScrollListener {
    private IXListViewListener mListener;
    private final TextView mHeader;
    private final XListViewFooter mFooter;
    private boolean mPullLoadEnable;
    private boolean mLoading;
    /**
     * Set when the header is tapped and cleared only by stopRefresh, so further taps are ignored
     * until then.
     */
    private boolean mRefreshing;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // Converts 10dp to pixels; at density 2.0 this gives 20px.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        mHeader.setPadding(pad, pad, pad, pad);
        mHeader.setText("点击刷新");
        mHeader.setOnClickListener(v -> {
            if (mListener != null && !mRefreshing) {
                mRefreshing = true;
                mHeader.setText("正在刷新...");
                mListener.onRefresh();
            }
        });
        // The header is not selectable, but it still takes adapter position 0, so every data row
        // is shifted by one.
        addHeaderView(mHeader, null, false);
        mFooter = new XListViewFooter(context);
        mFooter.setVisibility(View.GONE);
        addFooterView(mFooter, null, false);
        // The list registers itself as its own scroll listener; a later setOnScrollListener call
        // from elsewhere would replace it and stop load-more.
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setText("点击刷新");
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 用户滑动停在底部时加载下一页
        if (scrollState == SCROLL_STATE_IDLE && mPullLoadEnable && !mLoading && mListener != null
                && getLastVisiblePosition() >= getCount() - 1) {
            // The flag is set before the callback, so a second idle event cannot start another
            // load.
            mLoading = true;
            mFooter.setVisibility(View.VISIBLE);
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
