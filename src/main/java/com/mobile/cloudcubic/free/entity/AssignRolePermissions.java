/*
 * Recursive permission group: children holds leaf entries and assign nests further groups.
 */
package com.mobile.cloudcubic.free.entity;

import java.util.List;

/**
 * 角色权限分组（children 为权限项，assign 为下一级分组）
 */
public class AssignRolePermissions {
	public String name;
	public List<AssignRoleChild> children;
	public List<AssignRolePermissions> assign;
}
