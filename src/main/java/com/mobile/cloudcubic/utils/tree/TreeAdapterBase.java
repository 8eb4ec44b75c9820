/*
 * Base ListView adapter that shows a flat list of records as a collapsible tree. It turns each
 * record into a node with toNode and links parents to children by matching pId to id. It then
 * orders the nodes depth first from each root and expands levels up to defaultExpandLevel.
 * mAllNodes keeps that full order, while mNodes holds only the rows whose ancestors are all
 * expanded and is rebuilt after each toggle. A row click toggles first and then calls onNodeClick.
 */
package com.mobile.cloudcubic.utils.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器的共用部分：数据转节点、建父子关系、按层级展开、点击展开或收起
 */
public abstract class TreeAdapterBase<T, N extends TreeNode<N>> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 所有节点 */
    protected List<N> mAllNodes;
    /** 当前显示的节点 */
    protected List<N> mNodes;
    protected int defaultExpandLevel;

    /**
     * toNode and decorate run inside this constructor, before any subclass fields are initialized,
     * so overrides must not rely on them. The listener set here replaces any item click listener
     * already on mTree.
     */
    protected TreeAdapterBase(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.defaultExpandLevel = defaultExpandLevel;
        mAllNodes = getSortedNodes(datas);
        mNodes = filterVisibleNode(mAllNodes);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling first lets onNodeClick see the new expand state. Only rows below the
                // clicked one appear or vanish, so position still names the same node afterwards.
                expandOrCollapse(position);
                onNodeClick(mNodes.get(position), position);
            }
        });
    }

    /** 一条数据转为节点 */
    protected abstract N toNode(T t) throws IllegalAccessException;

    /** 点击节点（展开/收起之后） */
    protected abstract void onNodeClick(N node, int position);

    /** 节点显示前的处理（如展开/收起图标） */
    protected void decorate(N node) {
    }

    public abstract View getConvertView(N node, int position, View convertView, ViewGroup parent);

    /** 展开或收起 */
    public void expandOrCollapse(int position) {
        N n = mNodes.get(position);
        // Leaves have nothing to show or hide, so clicks on them skip the rebuild and refresh.
        if (n != null && !n.isLeaf()) {
            // Collapsing also collapses all descendants through TreeNode.setExpand, so reopening
            // shows only the direct children.
            n.setExpand(!n.isExpand());
            mNodes = filterVisibleNode(mAllNodes);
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

    /**
     * Linking compares every pair of nodes, so the cost grows with the square of the record count.
     */
    protected List<N> getSortedNodes(List<T> datas) throws IllegalAccessException {
        List<N> nodes = new ArrayList<N>();
        for (T t : datas) {
            nodes.add(toNode(t));
        }
        // 建立父子关系
        for (N n : nodes) {
            for (N m : nodes) {
                // m != n stops a record whose pId equals its own id from becoming its own child. A
                // pId that matches no id leaves the node a root. Records in a parent cycle, such
                // as A under B and B under A, have no root and are left out of the result.
                if (m != n && m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        List<N> result = new ArrayList<N>();
        for (N n : nodes) {
            if (n.isRoot()) {
                // Roots count as level 1 here, so defaultExpandLevel 1 expands only roots and 0
                // expands nothing. TreeNode.getLevel, by contrast, counts roots as 0.
                addNode(result, n, 1);
            }
        }
        return result;
    }

    private void addNode(List<N> nodes, N node, int currentLevel) {
        nodes.add(node);
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        // decorate runs once per node here, and again for every visible node on each visibility
        // pass.
        decorate(node);
        for (N child : node.getChildren()) {
            addNode(nodes, child, currentLevel + 1);
        }
    }

    /**
     * Keeps the depth-first input order, so children stay right after their parent.
     */
    protected List<N> filterVisibleNode(List<N> nodes) {
        List<N> result = new ArrayList<N>();
        for (N node : nodes) {
            if (node.isRoot() || isAllParentExpand(node)) {
                decorate(node);
                result.add(node);
            }
        }
        return result;
    }

    private boolean isAllParentExpand(N node) {
        // Checks every ancestor, not just the parent, so a collapsed grandparent hides the row
        // even when the parent's own flag is still true.
        for (N p = node.getParent(); p != null; p = p.getParent()) {
            if (!p.isExpand()) {
                return false;
            }
        }
        return true;
    }
}
