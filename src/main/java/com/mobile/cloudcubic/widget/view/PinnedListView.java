/*
 * List view that expands all rows inside a ScrollView and declares an adapter contract for marking
 * which view types are section headers.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * 分组列表：适配器标明哪些行类型是分组头（嵌套在ScrollView中，展开全部行）
 */
public class PinnedListView extends ListViewScroll {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedListView(Context context) {
        super(context);
    }

    public PinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
