/*
 * Lists approval process nodes, each row holding an editable node name, a reviewer label that can
 * be tapped, and a delete label. Typing in the name writes straight back into the ProcessEntity,
 * so the caller reads the edited names from its own list without any callback. Tapping the
 * reviewer label fires the edit callback with the row position, and the delete label fires the
 * delete callback.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.ProcessEntity;

import java.util.ArrayList;

/**
 * 流程节点：节点名称（可编辑）、审核人员（点击修改）、删除
 */
public class ProcessNodeAdapter extends EditDeleteListAdapter<ProcessEntity> {
    /** 流程节点的编辑（审核人）、删除回调 */
    public interface OperationProcessNode extends Operation {
    }

    public ProcessNodeAdapter(Context context, ArrayList<ProcessEntity> list) {
        super(context, list);
    }

    public void setOprationListener(OperationProcessNode listener) {
        setOperation(listener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProcessEntity entity = mList.get(position);
        LinearLayout row = new LinearLayout(mContext);
        row.setPadding(30, 20, 30, 20);
        EditText name = new EditText(mContext);
        // Every row reuses the same two ids, so a lookup by id only makes sense within a single
        // row.
        name.setId(R.id.node_name_edit);
        name.setHint("节点名称");
        // The stored name is set before the watcher is attached, so loading it does not cause a
        // write-back.
        name.setText(entity.nodeName);
        // The watcher is tied to the entity fetched for this position, so each keystroke updates
        // that entity and no other.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                entity.nodeName = s.toString();
            }
        });
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView person = new TextView(mContext);
        person.setId(R.id.approval_role_name_tx);
        person.setHint("审核人");
        // A null or empty addAuditStatus leaves the label blank, so the hint is shown.
        person.setText(entity.addAuditStatus);
        person.setPadding(20, 0, 20, 0);
        person.setOnClickListener(editClick(position));
        row.addView(person);
        addDelete(row, position);
        return row;
    }
}
