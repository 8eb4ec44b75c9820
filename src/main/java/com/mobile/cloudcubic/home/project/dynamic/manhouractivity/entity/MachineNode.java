/*
 * A node in the machine category tree that carries a display name and picks its arrow icon from
 * whether it is expanded.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.tree.TreeNode;

/**
 * 机械分类树节点
 */
public class MachineNode extends TreeNode<MachineNode> {
    private String name;

    public MachineNode(int id, int pId, String name) {
        super(id, pId);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        // Down arrow when expanded, right arrow when collapsed.
        return isExpand() ? R.drawable.icon_down_nor : R.drawable.acust_right;
    }
}
