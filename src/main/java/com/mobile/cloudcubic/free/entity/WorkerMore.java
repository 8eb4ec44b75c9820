/*
 * Serializable record of a project a worker is bound to, so it can travel in Intent extras.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 工人绑定的项目信息
 */
public class WorkerMore implements java.io.Serializable {
	public int id;
	public int projectId;
	public String name;
	public String costInfo;
	public String remark;
	public int count;// 评分
	public int isNew;// 是否新增的
}
