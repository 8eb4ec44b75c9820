/*
 * Adds its own item-click interface to ListView. setOnItemClickListener wraps it in the platform
 * listener and passes this view as the parent.
 */
package com.mobile.cloudcubic.information.view.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 图片墙列表的基类: 按单列排列, 点击回调带上本列表
 */
public class PLA_AdapterView<T extends ListAdapter> extends ListView {

    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Passing null clears the platform listener; otherwise each click is forwarded with this
        // list as parent.
        super.setOnItemClickListener(listener == null ? null
                : (android.widget.AdapterView.OnItemClickListener) (parent, view, position, id) -> listener.onItemClick(PLA_AdapterView.this, view, position, id));
    }
}
