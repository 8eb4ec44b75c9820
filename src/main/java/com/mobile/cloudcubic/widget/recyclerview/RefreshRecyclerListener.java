/*
 * Callbacks for a full refresh and for loading the next page.
 */
package com.mobile.cloudcubic.widget.recyclerview;

/*下拉刷新/上拉加载回调*/
public interface RefreshRecyclerListener {
    void onRefresh();

    void onMore();
}
