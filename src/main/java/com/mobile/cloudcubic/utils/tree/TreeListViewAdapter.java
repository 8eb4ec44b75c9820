/*
 * Concrete tree adapter for records with public fields id, pId and info. toNode reads these by
 * reflection into a Node. Row clicks reach an optional onTreeNodeClickListener after the expand
 * toggle. setData rebuilds both node lists from new records, and subclasses still supply
 * getConvertView.
 */
package com.mobile.cloudcubic.utils.tree;

import android.content.Context;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 树形列表：数据类需有 int 字段 id、pId 和数据字段 info；点击展开/收起
 */
public abstract class TreeListViewAdapter<T> extends TreeAdapterBase<T, Node> {
    private onTreeNodeClickListener onTreeNodeClickListener;

    public interface onTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(onTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    /** 换数据后刷新 */
    public void setData(List<T> datas) throws IllegalArgumentException, IllegalAccessException {
        // New nodes are created, so expand state goes back to defaultExpandLevel and earlier
        // toggles are lost.
        mAllNodes = getSortedNodes(datas);
        mNodes = filterVisibleNode(mAllNodes);
        notifyDataSetChanged();
    }

    /** 当前显示的最深层级 */
    public int getMaxlevel() {
        // Uses TreeNode.getLevel, where roots are 0, and looks only at visible rows. An empty list
        // and a list of roots alone both return 0.
        int max = 0;
        for (Node node : mNodes) {
            max = Math.max(max, node.getLevel());
        }
        return max;
    }

    @Override
    protected void onNodeClick(Node node, int position) {
        if (onTreeNodeClickListener != null) {
            onTreeNodeClickListener.onClick(node, position);
        }
    }

    @Override
    protected Node toNode(T t) throws IllegalAccessException {
        // getField sees only public fields, including inherited ones. getInt accepts int and
        // widens byte, short and char fields, and throws IllegalArgumentException for other types.
        return new Node(field(t, "id").getInt(t), field(t, "pId").getInt(t), field(t, "info").get(t));
    }

    private static Field field(Object t, String name) throws IllegalAccessException {
        try {
            return t.getClass().getField(name);
        } catch (NoSuchFieldException e) {
            // Reported as IllegalAccessException, the checked type that toNode declares, with the
            // class and field name in the message.
            throw new IllegalAccessException(t.getClass().getName() + " has no public field " + name);
        }
    }
}
