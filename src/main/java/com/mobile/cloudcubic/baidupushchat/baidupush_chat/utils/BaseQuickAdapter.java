/*
 * Base RecyclerView adapter that owns the data list and the item count; subclasses create and bind
 * the view holders. Each mutator changes the list and then sends the matching change notification.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类: 数据增删与子控件点击回调
 */
public abstract class BaseQuickAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    protected List<T> mData;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(List<T> data) {
        // A null argument becomes an empty list, so getItemCount does not fail on it.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public List<T> getData() {
        return mData;
    }

    public void replaceData(Collection<? extends T> data) {
        // When handed the adapter's own list, clearing first would empty it before the copy, so
        // that case only notifies.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
