/*
 * Concrete TreeNode carrying an untyped info payload, which TreeListViewAdapter fills by
 * reflection.
 */
package com.mobile.cloudcubic.utils.tree;

/**
 * 树形列表的节点：id、父 id、数据（info）
 */
public class Node extends TreeNode<Node> {
    private Object info;

    public Node(int id, int pId, Object info) {
        super(id, pId);
        this.info = info;
    }

    public Object getInfo() {
        return info;
    }
}
