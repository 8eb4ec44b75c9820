/*
 * Lists form fields as one-line rows that show the name and type. Tapping the name asks the
 * listener to edit that field, and the trailing label asks it to delete the field.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.free.entity.FormField;

import java.util.ArrayList;

/**
 * 审批模板的表单字段：字段名（类型），点击编辑，删除
 */
public class FormFieldAdapter extends EditDeleteListAdapter<FormField> {
    /** 表单字段的编辑、删除回调 */
    public interface OperationField extends Operation {
    }

    public FormFieldAdapter(Context context, ArrayList<FormField> list) {
        super(context, list);
    }

    /**
     * OperationField adds nothing to Operation; it only gives callers a type specific to form
     * fields.
     */
    public void setOprationListener(OperationField listener) {
        setOperation(listener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FormField field = mList.get(position);
        // A fresh row is built on every bind instead of reusing convertView, which keeps addDelete
        // from adding extra labels.
        LinearLayout row = new LinearLayout(mContext);
        row.setPadding(30, 25, 30, 25);
        TextView name = new TextView(mContext);
        name.setText(field.fieldName + "（" + field.typeName + "）");
        name.setOnClickListener(editClick(position));
        // A width of 0 with weight 1 lets the name fill the space left beside the delete label.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addDelete(row, position);
        return row;
    }
}
