/*
 * Plain data holder for one permission entry: id, name and an integer check flag.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 角色权限项
 */
public class AssignRoleChild {
	public int id;
	public String name;
	public int isCheck;
}
