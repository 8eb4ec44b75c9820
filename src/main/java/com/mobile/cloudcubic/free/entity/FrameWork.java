/*
 * Tree record for the organization chart: id and pId link each node to its parent, and info
 * carries what the node displays. TreeListViewAdapter turns each record into a Node.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 组织架构（树形数据，id/pId 连接上下级）
 */
public class FrameWork {
	private int id;
	private int pId;
	private MemberInfo info;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public MemberInfo getInfo() {
		return info;
	}

	public void setInfo(MemberInfo info) {
		this.info = info;
	}
}
