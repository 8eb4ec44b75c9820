/*
 * Plain data holder for one notice; read, review and expiry states are kept as integer flags.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 公告
 */
public class Information {
	public int id;
	public String name;
	public String content;
	public String userName;
	public String createTime;// 发布时间
	public int isRead;// 是否已读
	public int isExmine;// 审核状态
	public int isgq;// 是否过期
}
