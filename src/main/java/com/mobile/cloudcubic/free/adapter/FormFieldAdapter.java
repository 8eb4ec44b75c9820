package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.free.entity.FormField;

import java.util.ArrayList;

/**
 * 审批模板的表单字段：字段名（类型），点击编辑，删除
 */
public class FormFieldAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FormField> mList;
    private OperationField listener;

    public interface OperationField {
        void edit(int position);

        void delete(int position);
    }

    public FormFieldAdapter(Context context, ArrayList<FormField> list) {
        mContext = context;
        mList = list;
    }

    public void setOprationListener(OperationField listener) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FormField field = mList.get(position);
        LinearLayout row = new LinearLayout(mContext);
        row.setPadding(30, 25, 30, 25);
        TextView name = new TextView(mContext);
        name.setText(field.fieldName + "（" + field.typeName + "）");
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.edit(position);
            }
        });
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView delete = new TextView(mContext);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.delete(position);
            }
        });
        row.addView(delete);
        return row;
    }
}
