package com.mobile.cloudcubic.free.framework.tree.bean;

import com.mobile.cloudcubic.free.entity.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点
 */
public class Node {
	private int id;
	private int pId;
	private MemberInfo name;
	private int level;
	private boolean isExpand = false;
	private int icon = -1;
	private List<Node> children = new ArrayList<Node>();
	private Node parent;

	public Node(int id, int pId, MemberInfo name) {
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

	public MemberInfo getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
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
		return children.size() == 0;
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
