/*
 * Base ListView adapter that puts the view-holder pattern in one place. A subclass supplies a row
 * view, builds a holder from it, and fills the holder for an item. getView calls initConvertView
 * and bindHolder only for a new row, keeps the holder in the row's tag and reuses it when the row
 * is recycled, while bindViewData runs for every row.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类创建条目视图、ViewHolder 并绑定数据
 */
public abstract class NewBaseAdapter<T, VH> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    /**
     * Created once from the context for subclasses to inflate rows with.
     */
    protected LayoutInflater mInflat;

    public NewBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        this.mInflat = LayoutInflater.from(context);
    }

    public abstract View initConvertView(ViewGroup parent);

    public abstract VH bindHolder(View convertView);

    public abstract void bindViewData(VH holder, T t, int position);

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = initConvertView(parent);
            holder = bindHolder(convertView);
            // The root view's tag must stay the holder; if a subclass sets another tag on it, the
            // cast when the row is recycled fails.
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindViewData(holder, list.get(position), position);
        return convertView;
    }
}
