/*
 * Shares the list plumbing and click wiring for editable rows. Subclasses build each row in
 * getView, attach editClick to whatever should open editing, and call addDelete to add a delete
 * label. Both kinds of click report the row position to one Operation listener, which is
 * registered through setOperation; while no listener is set, taps do nothing.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 可编辑、可删除的行列表（表单字段、流程节点、工人项目）共用：点击编辑，行尾“删除”
 */
public abstract class EditDeleteListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    private Operation listener;

    /** 行的编辑、删除回调 */
    public interface Operation {
        void edit(int position);

        void delete(int position);
    }

    protected EditDeleteListAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    protected void setOperation(Operation listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 点击即编辑该行 */
    protected View.OnClickListener editClick(final int position) {
        // The position is captured when the row is bound, so after removing an item the caller
        // should refresh the list so that later rows are bound again with their new indexes.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.edit(position);
            }
        };
    }

    /** 行尾加“删除” */
    protected void addDelete(LinearLayout row, final int position) {
        // A new label is created on every call, so the row passed in must be newly built, or
        // repeated binds would add several delete labels.
        TextView delete = new TextView(mContext);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.delete(position);
            }
        });
        row.addView(delete);
    }
}
