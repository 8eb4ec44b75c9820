/*
 * Plain data holder for what one organization-tree node displays: a department name or a user's
 * details.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 组织架构树节点上的人员/部门信息
 */
public class MemberInfo {
	public String name;// 部门名称
	public String userName;// 用户姓名
	public String avatars;// 用户头像
	public String departmentName;// 所在部门
	public String departmentaName;
	public String roleName;
	public String companyCode;
	public int isChonse;
}
