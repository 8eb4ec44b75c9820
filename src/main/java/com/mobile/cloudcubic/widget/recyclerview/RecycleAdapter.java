/*
 * Base RecyclerView adapter over a raw List. The framework's two-argument create and bind calls
 * are forwarded to abstract one-argument create and three-argument bind methods that subclasses
 * implement, and the item count follows the list size. Row clicks go through the adapter itself as
 * the shared click listener: setOnClickListener stores the row position as the view tag, and
 * onClick passes that position to the RefreshRecyclerOnItemListener given to
 * setOnItemClickListener.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 通用适配器：子类只需创建和绑定 ViewHolder，行点击通过 onItem 回调位置
 */
public abstract class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List listData;
    protected RefreshRecyclerOnItemListener onItem;
    protected boolean isLayoutType = true;

    public RecycleAdapter(Context context, List list) {
        this.context = context;
        this.listData = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * Receives the value of getItemViewType, which is 0 for every row unless a subclass overrides
     * it.
     */
    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return listData == null ? 0 : listData.size();
    }

    public List getListData() {
        return listData;
    }

    /*加载行布局*/
    protected View inflate(int layoutId, ViewGroup parent) {
        return layoutInflater.inflate(layoutId, parent, false);
    }

    /**
     * The type argument is ignored; this inflates exactly like the two-argument form.
     */
    protected View inflate(int layoutId, ViewGroup parent, int type) {
        return layoutInflater.inflate(layoutId, parent, false);
    }

    /*点击的行位置保存在 tag 中*/
    protected void setOnClickListener(View view, int position) {
        view.setTag(position);
        view.setOnClickListener(this);
    }

    public void setIsLayoutType(boolean isLayoutType) {
        this.isLayoutType = isLayoutType;
    }

    public void setOnItemClickListener(RefreshRecyclerOnItemListener listener) {
        this.onItem = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving before a listener is set, or on views whose tag is not an Integer, are
        // dropped silently.
        if (onItem != null && v.getTag() instanceof Integer) {
            onItem.onItemClick((Integer) v.getTag());
        }
    }
}
