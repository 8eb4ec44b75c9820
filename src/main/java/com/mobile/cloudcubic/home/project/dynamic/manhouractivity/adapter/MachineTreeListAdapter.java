package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 机械分类树：数据类需有 public int 字段 id、pId 和 String 字段 name
 */
public abstract class MachineTreeListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<MachineNode> mAllNodes = new ArrayList<>();
    private List<MachineNode> mNodes = new ArrayList<>();

    public MachineTreeListAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        for (T t : datas) {
            try {
                mAllNodes.add(new MachineNode(t.getClass().getField("id").getInt(t), t.getClass().getField("pId").getInt(t), String.valueOf(t.getClass().getField("name").get(t))));
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException(e);
            }
        }
        for (MachineNode n : mAllNodes) {
            for (MachineNode m : mAllNodes) {
                if (m != n && m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
            n.setExpand(level(n) < defaultExpandLevel);
        }
        filter();
    }

    private int level(MachineNode node) {
        return node.getParent() == null ? 0 : level(node.getParent()) + 1;
    }

    private void filter() {
        mNodes.clear();
        for (MachineNode node : mAllNodes) {
            boolean visible = true;
            for (MachineNode p = node.getParent(); p != null; p = p.getParent()) {
                visible &= p.isExpand();
            }
            if (visible) {
                mNodes.add(node);
            }
        }
    }

    public void expandOrCollapse(int position) {
        MachineNode n = mNodes.get(position);
        if (n.getChildren().size() > 0) {
            n.setExpand(!n.isExpand());
            filter();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(MachineNode node, int position, View convertView, ViewGroup parent);
}
