/*
 * Plain data holder for an audit role with role and approval ids and selection flags.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 审核角色
 */
public class AuditRoles {
	public String name;
	public String auditRole;
	public String roleHint;
	public int roleId;
	public int approvalId;
	public int isSelect;
	public int isCheck;
}
