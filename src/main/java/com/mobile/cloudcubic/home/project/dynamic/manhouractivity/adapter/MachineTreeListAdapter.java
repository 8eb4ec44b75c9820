/*
 * Turns any list of data objects into a machine category tree for a ListView. toNode reads the
 * public fields id, pId and name by reflection and builds one MachineNode per object, and the base
 * class arranges and expands the tree. A click on a leaf node goes to the listener set through
 * setOnMachineClick.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.widget.ListView;

import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;
import com.mobile.cloudcubic.utils.tree.TreeAdapterBase;

import java.util.List;

/**
 * 机械分类树：数据类需有 public int 字段 id、pId 和 String 字段 name
 */
public abstract class MachineTreeListAdapter<T> extends TreeAdapterBase<T, MachineNode> {

    public MachineTreeListAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    protected MachineNode toNode(T t) throws IllegalAccessException {
        try {
            // If the data class lacks any of the three fields, the NoSuchFieldException is
            // rethrown as IllegalArgumentException. A non-int id or pId makes getInt throw. A null
            // name becomes the text "null" through String.valueOf.
            return new MachineNode(t.getClass().getField("id").getInt(t), t.getClass().getField("pId").getInt(t), String.valueOf(t.getClass().getField("name").get(t)));
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected void onNodeClick(MachineNode node, int position) {
        // Only leaf nodes reach the listener, and with no listener set the click is ignored here.
        if (onMachineClick != null && node.isLeaf()) {
            onMachineClick.onMachine(node);
        }
    }

    /**
     * Stays null until setOnMachineClick is called.
     */
    private OnMachineClick onMachineClick;

    /** 点中一台机械(叶节点) */
    public interface OnMachineClick {
        void onMachine(MachineNode node);
    }

    public void setOnMachineClick(OnMachineClick onMachineClick) {
        this.onMachineClick = onMachineClick;
    }
}
