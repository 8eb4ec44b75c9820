/*
 * Tree-list node whose payload is a MemberInfo, held in the field called name. icon starts at -1,
 * the value decorate in TreeListViewAdapter also gives leaves, until decorate sets a drawable.
 */
package com.mobile.cloudcubic.free.framework.tree.bean;

import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.utils.tree.TreeNode;

/**
 * 树形列表的节点（数据为 MemberInfo，带展开/收起图标）
 */
public class Node extends TreeNode<Node> {
	private MemberInfo name;
	private int icon = -1;

	public Node(int id, int pId, MemberInfo name) {
		super(id, pId);
		this.name = name;
	}

	public MemberInfo getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
