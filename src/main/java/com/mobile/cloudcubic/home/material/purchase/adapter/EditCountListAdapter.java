/*
 * Base adapter for rows with a quantity field and plus and minus buttons. Subclasses supply the
 * row texts and the count accessors for their item type. getView tags the EditText and both
 * buttons with the row position. onClick and the text watcher use that tag to find the item and
 * report to CountCallBack. Button taps change the count here, while typed text is only passed on
 * through input and end.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 可加减、输入数量的申购列表（home_material_purchase_editmateriallist_item），子类只给出行文字和数量字段
 */
public abstract class EditCountListAdapter<T> extends BaseAdapter implements View.OnClickListener {
    protected Context mContext;
    protected List<T> mList;
    /**
     * Optional: while null, button taps are ignored and typed text is not reported.
     */
    protected CountCallBack icallBack;

    public EditCountListAdapter(Context mContext, List<T> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /** 名称、规格、型号、价格、单位 */
    protected abstract void setTexts(View convertview, T item);

    protected abstract double getCount(T item);

    protected abstract void setCount(T item, double count);

    /** 行的其它点击（默认无） */
    protected void bindItem(View convertview, int position) {
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            convertview = LayoutInflater.from(mContext).inflate(R.layout.home_material_purchase_editmateriallist_item, null);
            final EditText number = (EditText) convertview.findViewById(R.id.material_number);
            // The watcher is added once per inflated view. It reads the position from the tag when
            // the event fires, because the view is reused for other rows.
            number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (icallBack != null && number.getTag() != null)
                        icallBack.input((Integer) number.getTag(), s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (icallBack != null && number.getTag() != null)
                        icallBack.end((Integer) number.getTag(), s.toString());
                }
            });
        }
        T item = mList.get(position);
        setTexts(convertview, item);
        EditText number = (EditText) convertview.findViewById(R.id.material_number);
        // Clearing the tag before setText makes the watcher skip this programmatic change, so
        // binding a row is never reported as input.
        number.setTag(null);
        number.setText(Utils.setExcludeZero(getCount(item)));
        // Set after the text so that later user edits report this row's position.
        number.setTag(position);
        View reduce = convertview.findViewById(R.id.material_count_reduce);
        View add = convertview.findViewById(R.id.material_count_add);
        reduce.setTag(position);
        add.setTag(position);
        reduce.setOnClickListener(this);
        add.setOnClickListener(this);
        bindItem(convertview, position);
        return convertview;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, the buttons do not even change the count.
        if (icallBack == null) return;
        int position = (Integer) v.getTag();
        T item = mList.get(position);
        // Any view other than the reduce button is treated as add.
        if (v.getId() == R.id.material_count_reduce) {
            // The decrement never goes below 0. For example, 2.5 becomes 1.5, 0.5 becomes 0, and 0
            // stays 0.
            setCount(item, getCount(item) >= 1 ? getCount(item) - 1 : 0);
            // The item is updated and the list redrawn before the callback runs, so the callback
            // sees the new count.
            notifyDataSetChanged();
            icallBack.subtract(position);
        } else {
            setCount(item, getCount(item) + 1);
            notifyDataSetChanged();
            icallBack.operation(position);
        }
    }

    public interface CountCallBack {
        void edit(int position);

        void input(int position, String number);

        void operation(int position);

        void subtract(int position);

        void delete(int position);

        void end(int position, String number);

        void itemIntent(int position);
    }
}
