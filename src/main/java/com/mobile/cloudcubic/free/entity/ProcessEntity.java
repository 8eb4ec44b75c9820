/*
 * Plain data holder for one process node: id, name, type and user.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 流程节点
 */
public class ProcessEntity {
	public int id;
	public String nodeName;
	public String addAuditStatus;
	public int processType;
	public int userId;
}
