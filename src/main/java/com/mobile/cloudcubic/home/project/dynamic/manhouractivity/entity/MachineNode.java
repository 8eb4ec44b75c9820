package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 机械分类树节点
 */
public class MachineNode {
    private int id;
    private int pId;
    private String name;
    private boolean isExpand;
    private List<MachineNode> children = new ArrayList<>();
    private MachineNode parent;

    public MachineNode(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return isExpand ? R.drawable.icon_down_nor : R.drawable.acust_right;
    }

    public List<MachineNode> getChildren() {
        return children;
    }

    public MachineNode getParent() {
        return parent;
    }

    public void setParent(MachineNode parent) {
        this.parent = parent;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
