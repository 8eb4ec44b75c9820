package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.ProcessEntity;

import java.util.ArrayList;

/**
 * 流程节点：节点名称（可编辑）、审核人员（点击修改）、删除
 */
public class ProcessNodeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ProcessEntity> mList;
    private OperationProcessNode listener;

    public interface OperationProcessNode {
        void delete(int position);

        void edit(int position);
    }

    public ProcessNodeAdapter(Context context, ArrayList<ProcessEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setOprationListener(OperationProcessNode listener) {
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
        ProcessEntity entity = mList.get(position);
        LinearLayout row = new LinearLayout(mContext);
        row.setPadding(30, 20, 30, 20);
        EditText name = new EditText(mContext);
        name.setId(R.id.node_name_edit);
        name.setHint("节点名称");
        name.setText(entity.nodeName);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView person = new TextView(mContext);
        person.setId(R.id.approval_role_name_tx);
        person.setHint("审核人");
        person.setText(entity.addAuditStatus);
        person.setPadding(20, 0, 20, 0);
        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.edit(position);
            }
        });
        row.addView(person);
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
