package com.mobile.cloudcubic.utils.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点：id、父 id、数据（info）
 */
public class Node {
    private int id;
    private int pId;
    private Object info;
    private boolean isExpand = false;
    private List<Node> children = new ArrayList<Node>();
    private Node parent;

    public Node(int id, int pId, Object info) {
        this.id = id;
        this.pId = pId;
        this.info = info;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public Object getInfo() {
        return info;
    }

    public List<Node> getChildren() {
        return children;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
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
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** 收起时一并收起所有子节点 */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
    }
}
