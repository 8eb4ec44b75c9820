/*
 * Generic tree node typed by its own subclass N, so getChildren and getParent return the concrete
 * type. The parent and children links start empty and are filled by TreeAdapterBase, and expand
 * state starts false.
 */
package com.mobile.cloudcubic.utils.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表节点的共用部分：id、父 id、子节点、展开状态（N 为具体节点类）
 */
public class TreeNode<N extends TreeNode<N>> {
    private int id;
    private int pId;
    private boolean isExpand = false;
    private List<N> children = new ArrayList<N>();
    private N parent;

    public TreeNode(int id, int pId) {
        this.id = id;
        this.pId = pId;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public List<N> getChildren() {
        return children;
    }

    public N getParent() {
        return parent;
    }

    public void setParent(N parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 层级：根为0 */
    public int getLevel() {
        // Walks up the parent chain recursively, so a grandchild of a root is level 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** 收起时一并收起所有子节点 */
    public void setExpand(boolean isExpand) {
        // Collapsing cascades through every descendant, while expanding changes only this node.
        // After a collapse and reopen, the children therefore show collapsed.
        this.isExpand = isExpand;
        if (!isExpand) {
            for (N node : children) {
                node.setExpand(false);
            }
        }
    }
}
